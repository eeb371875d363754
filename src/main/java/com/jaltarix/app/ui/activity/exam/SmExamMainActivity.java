/*
 * Lists exams page by page in a recycler view and lets the user join another exam by scanning a
 * code. On start it requests camera permission through XPermissionUtil, and permission results are
 * passed back to the same helper. initView builds a single tab, binds LinshiExamListHolder to the
 * recycler view and hands paging to a BPageController. initData then installs the request callback
 * and refreshes the list. The scan button asks for confirmation and opens the zxing
 * CaptureActivity under request code 1; the returned string's part after the first '=' goes to the
 * join call, which opens ExamDetailActivity on success.
 */
package com.jaltarix.app.ui.activity.exam;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XPermissionUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.renvaren.base.utils.DialogUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.ExamEntity;
import com.jaltarix.app.entity.TabEntity;
import com.jaltarix.app.holder.LinshiExamListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SmExamMainActivity extends BaseActivity {

    private ImageView mImgBack;

    protected CommonTabLayout tabLayout;
    LinshiExamListHolder examListHolder;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;


    BPageController pageController;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private String type;

    private TextView tv_saoma;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on to XPermissionUtil, the helper that made the camera request
        // in onStart.
        XPermissionUtil.build(this).onRequestPermissionsResult(this, requestCode, grantResults);
    }
    String[] permission = { Manifest.permission.CAMERA};
    /**
     * 应用权限
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the camera check repeats each time the screen becomes visible.
        // The onNext callback is empty, so a grant triggers nothing here, and the scanner is only
        // opened from tv_saoma.
        XPermissionUtil.build(this).checkRun(new XPermissionUtil.OnNext() {
            @Override
            public void onNext() {

            }
        }, permission);
    }

    @Override
    protected void initView() {
        type =  getIntent().getStringExtra("type");
        tabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        mTabEntities.add(new TabEntity("已考题", 0, 0));
        tabLayout.setTabData(mTabEntities);
        mImgBack = (ImageView)findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_saoma = (TextView) findViewById(R.id.tv_saoma);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        examListHolder = new LinshiExamListHolder();
        // Rows are drawn by LinshiExamListHolder, and the page controller created next drives
        // loading for this same recycler view.
        mRecyclerView.getAdapter().bindHolder(examListHolder);
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        tv_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the confirmation comes before the scan, unlike SelectActivity, which
                // confirms after it. Request code 1 is the value onActivityResult checks for.
                DialogUtils.sure(SmExamMainActivity.this, "确定参加考试吗?", new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String text) {
                        Intent intent = new Intent(SmExamMainActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }).show();
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 1) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Bundle.getInt returns 0 when the key is absent, so only results explicitly
                // marked 1 are handled.
                if (bundle.getInt("result_type") == 1) {
                    // For "x=42" the exam id is "42"; "x=42=7" also yields "42"; a string without
                    // '=' splits into one element and returns early.
                    String[] s = bundle.getString("result_string").split("=");
                    // the scanned code is expected to carry the exam id after '='
                    if (s.length < 2) {
                        return;
                    }
                    // No second dialog: the user already confirmed before scanning, so the id goes
                    // straight to joinExam.
                    joinExam(s[1]);

                }
            }
        }
    }
    private void joinExam(String id) {
        // The same join request as in SelectActivity: any successful emission opens
        // ExamDetailActivity with the scanned id without reading the body, and a failure shows its
        // message as a toast.
        BaseApi.request(BaseApi.createApi(Api.class).join(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<ExamEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(CommonEntity<ExamEntity> commonEntity) {
                Intent intent = new Intent(mContext, ExamDetailActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);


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
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmExamMainActivity.this.finish();
            }
        });
    }



    @Override
    protected void initData() {
        getData("1");

    }

    private void getData(String status) {
        // The callback is installed before refresh() is called. The controller supplies the page
        // number and the observer, and the request sends the page as a String together with the
        // user's department id and uid.
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(Api.class).examList(""+ UserInfoUtils.getUserInfo().getDeptId(), "2","3", UserInfoUtils.getUserInfo().getUid(),""+page,"10"), observer);
            }
        });
        pageController.refresh();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_exam;
    }
}
