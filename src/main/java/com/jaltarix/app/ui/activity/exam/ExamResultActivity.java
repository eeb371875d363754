/*
 * Shows the outcome of a finished exam. The record id from the intent is posted to examFinish
 * while a loading dialog is shown, and the response fills in the points earned and the counts of
 * right and wrong answers.
 */
package com.jaltarix.app.ui.activity.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.ABCDEentity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ExamResultActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private ImageView mImglogo;
    private TextView mTvPoints;
    private TextView mTvSucNum;
    private LinearLayout mTvSuccess;
    private LinearLayout mRlSuccess;
    private TextView tv_error;
    private String recordId;


    @Override
    protected void initView() {
        // The record id is the one ExamDetailActivity passes on after the last answer.
        recordId=getIntent().getStringExtra("recordId");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mImglogo = (ImageView) findViewById(R.id.imglogo);
        mTvPoints = (TextView) findViewById(R.id.tv_points);
        mTvSucNum = (TextView) findViewById(R.id.tv_suc_num);
        mRlSuccess = (LinearLayout) findViewById(R.id.rl_success);
        mTvSuccess = (LinearLayout) findViewById(R.id.tv_success);
        tv_error = (TextView) findViewById(R.id.tv_error);

    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog goes to BaseApi.request as its third argument; how it is shown and
        // closed is up to BaseApi.
        BaseApi.request(BaseApi.createApi(Api.class).examFinish(recordId), new Observer<CommonEntity<ABCDEentity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<ABCDEentity> listCommonEntity) {

                // integral fills the points line, trueNum the correct count and errorNum the wrong
                // count.
                mTvPoints.setText("您本次考试获得"+listCommonEntity.getData().getIntegral()+"积分");
                mTvSucNum.setText(listCommonEntity.getData().getTrueNum()+"题");
                tv_error.setText(listCommonEntity.getData().getErrorNum()+"题");

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        },CustomDialogUtil.showLoadDialog(this, "成绩获取中"));

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_exam_result;
    }

}
