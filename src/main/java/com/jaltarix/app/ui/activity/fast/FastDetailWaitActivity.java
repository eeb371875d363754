/*
 * Shows one fast-report request and lets the user accept it, return it, or send it up to a higher
 * department. initView fills the screen from an entity passed in the intent under "data", if there
 * is one, and fixes id, the key every request uses. initData then asks the server for the upper
 * department and for fresh details; the details overwrite the screen and decide which action
 * buttons show. The return and upload handlers read title, depid and returnDeptName, which only
 * the initData responses set, and a successful return or upload calls initData again so the
 * buttons follow the new server state, while accepting closes the screen.
 */
package com.jaltarix.app.ui.activity.fast;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.entity.UploadPeopleEntity;
import com.jaltarix.app.holder.DeptListHolder;
import com.jaltarix.app.holder.ImageHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FastDetailWaitActivity extends BaseActivity {
    /**
     * Report key sent with every request; the intent's "id" extra sets it, and a passed entity's
     * own id then replaces it.
     */
    String id;
    /**
     * Latest details from the server; set only by a successful details response.
     */
    FastDetailEntity fastDetailEntity;
    /**
     * Entity handed in through the intent; used only to fill the screen before the server answers,
     * and it may be null.
     */
    FastDetailEntity fastDetailEntity_get;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvName, tv_zrname;
    private TextView tv_upload;
    private TextView mTvTime;
    private TextView mTvStatus;
    private TextView mTvType;
    private TextView tv_location, tv_dp;
    private TextView tv_content;
    private TextView tv_title1;
    /**
     * title and depid come from the upper-department response and feed the upload dialog and
     * request; returnDeptName comes from the details response and feeds the return dialog. All
     * three stay null until those responses succeed.
     */
    private String title, depid, returnDeptName;
    private TextView tv_refund, tv_sure;
    XRecyclerView recyclerView, dept_list;

    @Override
    protected void initView() {
        tv_dp = findViewById(R.id.tv_dp);
        mImgBack = findViewById(R.id.img_back);
        tv_upload = findViewById(R.id.tv_upload);
        mTvTitle = findViewById(R.id.tv_title);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_content = findViewById(R.id.tv_content);
        tv_location = findViewById(R.id.tv_location);
        mTvType = findViewById(R.id.tv_type);
        mTvName = findViewById(R.id.tv_name);
        tv_zrname = findViewById(R.id.tv_zrname);
        mTvTime = findViewById(R.id.tv_time);
        mTvStatus = findViewById(R.id.tv_status);
        tv_refund = findViewById(R.id.tv_refund);
        tv_sure = findViewById(R.id.tv_sure);
        recyclerView = findViewById(R.id.recyclerView);
        dept_list = findViewById(R.id.dept_list);

        // The image holder draws the picture grid, and the department holder draws the report list
        // that comes with the details.
        recyclerView.getAdapter().bindHolder(new ImageHolder());
        dept_list.getAdapter().bindHolder(new DeptListHolder());
        recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        // Invoked directly once the three-column grid manager is in place, so the adapter's attach
        // step runs with that manager present.
        recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());
        fastDetailEntity_get = (FastDetailEntity) getIntent().getSerializableExtra("data");
        id = getIntent().getStringExtra("id");
        // Without a passed entity these views stay empty until the details response arrives.
        if (fastDetailEntity_get != null) {
            if (fastDetailEntity_get.getPath() != null && !TextUtils.isEmpty(fastDetailEntity_get.getPath())) {
                // Paths are comma-separated: "a.jpg,b.jpg" gives two grid items, while "," gives
                // an empty array because split drops trailing empty strings, and the grid is then
                // hidden.
                String[] strings = fastDetailEntity_get.getPath().split(",");
                if (strings.length > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    List<BaseItemData> list = new ArrayList<>();
                    for (int i = 0; i < strings.length; i++) {
                        BaseItemData baseItemData = new BaseItemData();
                        baseItemData.setBaseName(strings[i]);
                        list.add(baseItemData);
                    }
                    recyclerView.getAdapter().setData(0, list);

                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // Overrides the "id" extra, so a passed entity decides which report the later requests
            // use.
            id = fastDetailEntity_get.getId() + "";
            // The accept button starts visible; the details response may then hide it.
            tv_sure.setVisibility(View.VISIBLE);
            tv_title1.setText(fastDetailEntity_get.getTitle());
            tv_location.setText("位置：" + fastDetailEntity_get.getLocation());
            tv_dp.setText("上报组织：" + fastDetailEntity_get.getDeptName());
            mTvTime.setText("发布时间：" + fastDetailEntity_get.getCreateTime());
            mTvName.setText("发起人：" + fastDetailEntity_get.getUserName());
            mTvTitle.setText(fastDetailEntity_get.getTitle());
            tv_content.setText(fastDetailEntity_get.getContent());
            // level must be non-null because equals is called on it; "1" and "2" get their own
            // labels and every other value falls to the third label.
            if (fastDetailEntity_get.getLevel().equals("1")) {
                mTvStatus.setText("一般");
            } else if (fastDetailEntity_get.getLevel().equals("2")) {
                mTvStatus.setText("紧急");
            } else {
                mTvStatus.setText("非常紧急");
            }
        }

    }

    @Override
    protected void initListener() {
        // Return flow: the dialog shows returnDeptName and hands back the typed reason, which is
        // sent with the user's department, the report id and the user id.
        tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.return_people(FastDetailWaitActivity.this, returnDeptName, new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String reason) {
                        BaseApi.request(BaseApi.createApi(Api.class).servicefastReportReturn(UserInfoUtils.getUserInfo().getDeptId() + "", id, UserInfoUtils.getUserInfo().getUid(), reason), new Observer<CommonEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(CommonEntity commonEntity) {
                                // Only code 200 counts as success: the server message is shown and
                                // initData re-reads the details so the return and accept buttons
                                // match the new state. Other codes leave the screen unchanged.
                                if (commonEntity.getCode() == 200) {
                                    XToastUtil.showToast(commonEntity.getMsg());
                                    initData();
                                }
                            }

                            // Network or parse failures end here and show the exception message.
                            @Override
                            public void onError(Throwable e) {
                                XToastUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                    }
                }).show();
            }
        });


        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTask();
            }
        });
        // Fixed header text; a successful details response replaces it with the report title.
        mTvTitle.setText("需求详情");

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload flow: the dialog shows title and the request sends depid, so both depend
                // on the upper-department response having succeeded.
                DialogUtils.uopload_people(FastDetailWaitActivity.this, title, new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String reason) {
                        BaseApi.request(BaseApi.createApi(Api.class).servicefastReportUpDept(depid, id, reason, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(CommonEntity commonEntity) {
                                // As with returning, success re-runs initData, and the details
                                // response then hides tv_upload again.
                                if (commonEntity.getCode() == 200) {
                                    XToastUtil.showToast(commonEntity.getMsg());
                                    initData();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                XToastUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }).show();
            }
        });
    }

    /**
     * Accepts the report for the current user and passes a loading dialog to BaseApi.request. On
     * code 200 it shows a success message and closes the screen, so no refresh is needed; other
     * codes keep the screen open with no message.
     */
    private void getTask() {
        BaseApi.request(BaseApi.createApi(Api.class).servicefastReceipt(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.getCode() == 200) {
                    XToastUtil.showSuccess("接单成功");
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, CustomDialogUtil.showLoadDialog(FastDetailWaitActivity.this, "接单中"));
    }

    /**
     * Fires two independent requests whose responses may arrive in either order, and neither reads
     * the other's result. It also runs again after a successful return or upload.
     */
    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).servicefastUpDeptInfo(UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<UploadPeopleEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<UploadPeopleEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    // Stored for the upload dialog and request rather than shown.
                    title = commonEntity.getData().getDeptName();
                    depid = commonEntity.getData().getDeptId();

                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        BaseApi.request(BaseApi.createApi(Api.class).servicefastDetails(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<FastDetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    // The department list is replaced only when the response carries one, so a
                    // null list keeps the earlier rows.
                    if (commonEntity.getData().getReportList() != null) {
                        dept_list.getAdapter().setData(0, commonEntity.getData().getReportList());

                    }
                    fastDetailEntity = commonEntity.getData();
                    // The upload action is hidden every time the details load successfully.
                    tv_upload.setVisibility(View.GONE);
                    // isCanReturn and rstatus must be non-null because equals is called on them.
                    // An rstatus of "1" hides accept with INVISIBLE, which, unlike GONE, keeps its
                    // space in the layout.
                    if (fastDetailEntity.getIsCanReturn().equals("1")) {
                        tv_refund.setVisibility(View.VISIBLE);
                    } else {
                        tv_refund.setVisibility(View.GONE);
                    }
                    if (fastDetailEntity.getRstatus().equals("1")) {
                        tv_sure.setVisibility(View.INVISIBLE);
                    } else {
                        tv_sure.setVisibility(View.VISIBLE);
                    }
                    // Kept for the return dialog.
                    returnDeptName = fastDetailEntity.getReturnDeptName();
                    tv_title1.setText(fastDetailEntity.getTitle());
                    tv_location.setText("位置：" + fastDetailEntity.getLocation());
                    tv_dp.setText("发起组织：" + fastDetailEntity.getDeptName());
                    mTvTime.setText("发布时间：" + fastDetailEntity.getCreateTime());
                    mTvName.setText("发起人：" + fastDetailEntity.getUserName());
                    // Only the server fill sets this line; the intent fill leaves it empty.
                    tv_zrname.setText("责任部门：" + fastDetailEntity.getZrDeptName());
                    mTvTitle.setText(fastDetailEntity.getTitle());
                    tv_content.setText(fastDetailEntity.getContent());
                    // Same level mapping as in initView: anything other than "1" or "2" shows the
                    // third label.
                    if (fastDetailEntity.getLevel().equals("1")) {
                        mTvStatus.setText("一般");
                    } else if (fastDetailEntity.getLevel().equals("2")) {
                        mTvStatus.setText("紧急");
                    } else {
                        mTvStatus.setText("非常紧急");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    protected int getLayout() {
        return R.layout.activity_detail_wait;
    }
}
