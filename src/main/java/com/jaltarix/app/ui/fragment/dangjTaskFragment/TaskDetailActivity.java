/*
 * Shows one task's details, fetched by the id passed in the launching Intent, and lets the user
 * accept the task or open the upload screen. The button's label is set from each detail response
 * and then decides what a tap does: one label opens UploadTaskActivity, any other label sends an
 * accept request that reloads the details on success. Details are fetched again on every onResume,
 * so returning from the upload screen refreshes the page. Any CommonEntity posted on the default
 * EventBus closes the screen.
 */
package com.jaltarix.app.ui.fragment.dangjTaskFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.utils.webView.MyWebViewUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DjTaskDetailEntity;
import com.jaltarix.app.holder.ImageHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailActivity extends BaseActivity {
    /**
     * Task id from the Intent extra "id"; sent with every detail and accept request and passed on
     * to the upload screen.
     */
    private String id;
    /**
     * Intent extra "back"; when it equals "1", each detail response forces the upload button to
     * show the upload label.
     */
    private String back;
    /**
     * Intent extra "type"; only read once in initView to choose the starting visibility of
     * ll_contain.
     */
    private String type;
    private WebView mWebview;

    private LinearLayout ll_contain;

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvUpload;
    private TextView tv_title1;
    private TextView tv_stime;
    private TextView tv_people;
    private TextView tv_des;
    private TextView tv_etime;
    private TextView mTvTime;
    private TextView tv_qj_people;
    private TextView tv_qx_people;

    private XRecyclerView recyclerView;

    /**
     * Wraps mWebview; it is created in initView and used by getData to load the task description
     * and run the style-clearing scripts.
     */
    MyWebViewUtils myWebViewUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDestroy, so events stop arriving
        // once the screen is destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEntity event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        back = getIntent().getStringExtra("back");
        type = getIntent().getStringExtra("type");

        mImgBack = findViewById(R.id.img_back);
        tv_stime = findViewById(R.id.tv_stime);
        tv_etime = findViewById(R.id.tv_etime);
        mTvTitle = findViewById(R.id.tv_title);
        tv_qj_people = findViewById(R.id.tv_qj_people);
        tv_qx_people = findViewById(R.id.tv_qx_people);
        mTvTime = findViewById(R.id.tv_time);
        mWebview = findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.recyclerView);
        mTvUpload = findViewById(R.id.tv_upload);
        ll_contain = findViewById(R.id.ll_contain);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_people = findViewById(R.id.tv_people);
        tv_des = findViewById(R.id.tv_des);

        mTvTitle.setText("任务详情");
        recyclerView.setVisibility(View.GONE);
        // The grid stays hidden until a detail response carries a non-null file list.
        recyclerView.getAdapter().bindHolder(new ImageHolder());
        // Shows file entries three per row.
        recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());
        // This is only the starting state; getData later sets ll_contain from whether doDes is
        // empty, which replaces this choice.
        if (type.equals("1")) {
            ll_contain.setVisibility(View.GONE);
        } else {
            ll_contain.setVisibility(View.VISIBLE);
        }

        myWebViewUtils = new MyWebViewUtils(this, mWebview);
        myWebViewUtils.initWeb();
        myWebViewUtils.setLoadNext(false);
    }

    @Override
    protected void initListener() {

        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the label text that getData last set, so the two Chinese
                // labels here and in getData must stay identical.
                if (mTvUpload.getText().equals("上传资料")) {
                    Intent intent = new Intent(TaskDetailActivity.this, UploadTaskActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("back", back);
                    startActivity(intent);
                } else {
                    // Any label other than the upload label, such as the accept label, sends the
                    // accept request.
                    getTask();
                }

            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 接收任务
     */
    private void getTask() {
        // Sends the task id, the current user's uid and the department id turned into a String;
        // the loading dialog passed as the last argument is shown during the request.
        BaseApi.request(BaseApi.createApi(Api.class).accept(id, UserInfoUtils.getUserInfo().getUid(), UserInfoUtils.getUserInfo().getDeptId() + ""),
                new Observer<CommonEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonEntity result) {
                        // onNext does not check the response code; it shows the toast and reloads
                        // details so the button label follows the new accept state.
                        XToastUtil.showToast("接收成功");
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, CustomDialogUtil.showLoadDialog(this, "接收中"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, such as after leaving
        // UploadTaskActivity, so the shown state tracks the server.
        getData();
    }

    @Override
    protected void initData() {
    }

    /**
     * 获取详情信息
     */
    private void getData() {
        // Detail request keyed by task id and the current user's uid; the view updates below run
        // only when the response code is 200.
        BaseApi.request(BaseApi.createApi(Api.class).taskDetails(id, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity<DjTaskDetailEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonEntity<DjTaskDetailEntity> result) {
                        if (result.getCode() == 200) {
                            // isAccept "0" gives the accept label, and any other value gives the
                            // upload label; the "back" check at the end can still replace this
                            // label.
                            if (result.getData().getIsAccept().equals("0")) {
                                mTvUpload.setText("接收任务");

                            } else {
                                mTvUpload.setText("上传资料");

                            }

                            tv_title1.setText(result.getData().getName());
                            mTvTime.setText("发布时间：" + result.getData().getCreateTime());
                            tv_stime.setText("开始时间：" + result.getData().getBeginTime());
                            tv_etime.setText("结束时间：" + result.getData().getEndTime());
                            tv_des.setText(result.getData().getDoDes());
                            tv_people.setText(result.getData().getJoinUser());
                            myWebViewUtils.loadDataOrUrl(result.getData().getDes(), null);
                            // The description is loaded first and the scripts run once after 2000
                            // ms, which gives the page time to build its p and div elements;
                            // elements added after that keep their inline styles.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    myWebViewUtils.evaluateJavascript(getImgClearStyleJs());
                                    myWebViewUtils.evaluateJavascript(getImgClearStyleJs2());

                                }
                            }, 2000);

                            // An empty or null doDes shows the action button and hides ll_contain;
                            // filled-in doDes hides the button and shows ll_contain instead.
                            if (TextUtils.isEmpty(result.getData().getDoDes())){
                                mTvUpload.setVisibility(View.VISIBLE);
                                ll_contain.setVisibility(View.GONE);
                            }else {
                                mTvUpload.setVisibility(View.GONE);
                                ll_contain.setVisibility(View.VISIBLE);
                            }

                            // Missing leave or absent user lists are shown as "无".
                            if (!TextUtils.isEmpty(result.getData().getLeaveUser())){
                                tv_qj_people.setText(result.getData().getLeaveUser());
                            }else {
                                tv_qj_people.setText("无");

                            }
                            if (!TextUtils.isEmpty(result.getData().getAbsentUser())){
                                tv_qx_people.setText(result.getData().getAbsentUser());
                            }else {
                                tv_qx_people.setText("无");
                            }
                            if (result.getData().getFiles()!=null){

                                // String.split always returns at least one element, so a non-null
                                // value always shows the grid; for example "a.jpg,b.jpg" gives two
                                // items, and an empty string gives one item with an empty name.
                                String[] split = result.getData().getFiles().split(",");
                                if (split.length >0){
                                    recyclerView.setVisibility(View.VISIBLE);

                                    List<BaseItemData> list = new ArrayList<>();
                                    for (int i = 0; i < split.length; i++) {
                                        BaseItemData data = new BaseItemData();
                                        data.setBaseName(split[i]);
                                        list.add(data);
                                    }
                                    // Each entry becomes a BaseItemData holding only the file
                                    // string as its name, in the same order as in the response.
                                    recyclerView.getAdapter().setData(0, list);
                                }

                            }

                            // This runs last, after the doDes check, so when back is "1" the
                            // button is always visible with the upload label, whatever isAccept
                            // and doDes say.
                            if ("1".equals(back)) {//能上传资料
                                mTvUpload.setVisibility(View.VISIBLE);
                                mTvUpload.setText("上传资料");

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

    /**
     * Builds a script that sets the style of every p element to '{}'; under the DOM rules
     * assigning a string to style replaces the inline CSS text, and '{}' holds no declarations, so
     * all inline styles are cleared.
     */
    public static String getImgClearStyleJs() {
        String js = "javascript:(function () {\n" +
                "                var objs = document.getElementsByTagName('p');\n" +
                "                if (objs != null && !(typeof objs == \"undefined\")) {\n" +
                "                    for (var i = 0; i < objs.length; i++) {\n" +
                "                        objs[i].style = '{}';\n" +
                "                        }\n" +
                "                    }\n" +
                "            }());";
        return js;
    }

    /**
     * Same script as getImgClearStyleJs but applied to every div element; getData runs both
     * together.
     */
    public static String getImgClearStyleJs2() {
        String js = "javascript:(function () {\n" +
                "                var objs = document.getElementsByTagName('div');\n" +
                "                if (objs != null && !(typeof objs == \"undefined\")) {\n" +
                "                    for (var i = 0; i < objs.length; i++) {\n" +
                "                        objs[i].style = '{}';\n" +
                "                        }\n" +
                "                    }\n" +
                "            }());";
        return js;
    }

    @Override
    protected int getLayout() {
        // Layout that initView reads its views from; it must contain every id looked up there.
        return R.layout.activity_task_detail;
    }
}
