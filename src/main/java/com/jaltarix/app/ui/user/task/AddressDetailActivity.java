/*
 * Shows one user's profile as read-only text. The "id" intent extra is stored when the views are
 * looked up, and initData sends it in a single userDetails request. The response then fills the
 * name, phone, birth, education, join time, position, village position, department and party
 * fields. The back arrow closes the screen. If the response carries no data, every field keeps its
 * layout text.
 */
package com.jaltarix.app.ui.user.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.UserDetailEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddressDetailActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvBirthday;
    private TextView mTvDy;
    private TextView mTvStudy;
    private TextView mTvTime;
    private TextView mTvJob;
    private TextView mTvOhterjob;
    private TextView mTvDpt;
    /**
     * Comes from the "id" intent extra and is passed to userDetails exactly as read, so it is null
     * when the extra is absent.
     */
    private String id;

    @Override
    protected void initView() {
        // initData sends this value, so it must be read before initData runs.
        id = getIntent().getStringExtra("id");

        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mTvDy = (TextView) findViewById(R.id.tv_dy);
        mTvStudy = (TextView) findViewById(R.id.tv_study);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvJob = (TextView) findViewById(R.id.tv_job);
        mTvOhterjob = (TextView) findViewById(R.id.tv_ohterjob);
        mTvDpt = (TextView) findViewById(R.id.tv_dpt);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is set here rather than in initView, which only works because initView has
        // already found mTvTitle.
        mTvTitle.setText("用户详情");
    }

    @Override
    protected void initData() {

        // The request result arrives in onNext; the Disposable handed to onSubscribe is not kept,
        // so the request is not cancelled when the screen closes.
        BaseApi.request(BaseApi.createApi(Api.class).userDetails(id), new Observer<CommonEntity<UserDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<UserDetailEntity> response) {
                // Every field, the party flag included, depends on this check, so a response
                // without data changes nothing on screen.
                if (null != response.getData()) {
                    // Each getter's string goes straight into its TextView with no formatting or
                    // defaults.
                    mTvName.setText(response.getData().getUserName());
                    mTvPhone.setText(response.getData().getPhonenumber());
                    mTvBirthday.setText(response.getData().getBirth());
                    mTvStudy.setText(response.getData().getEdu());
                    mTvTime.setText(response.getData().getJoinTime());
                    mTvJob.setText(response.getData().getPosition());
                    mTvOhterjob.setText(response.getData().getVillagePosition());
                    mTvDpt.setText(response.getData().getDeptName());

                    // Party membership arrives as a string flag: only "1" shows 是, and any other
                    // value, or none, shows 否.
                    if ("1".equals(response.getData().getIsParty())) {
                        mTvDy.setText("是");
                    } else {
                        mTvDy.setText("否");
                    }
                }
            }

            // A failed request shows no message, so the fields keep their layout text.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayout() {
        // The layout must contain every view id looked up in initView.
        return R.layout.activity_address_detail;
    }
}
