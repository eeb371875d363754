/*
 * Displays one suggestion message, fetched using the "id" extra of the launching intent. initView
 * reads the id before initData uses it for the details request, and a 200 reply fills the title,
 * creation time and content labels.
 */
package com.jaltarix.app.ui.user.advice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.StudyEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LeaveDetailActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvTitle1;
    private TextView tvTime;
    private TextView tvContent;
    private String id;

    @Override
    protected void initView() {
        // Null when the intent has no such extra; it is passed to advicedetails unchanged.
        id = getIntent().getStringExtra("id");
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header shows the section name, while tvTitle1 holds the message's own title.
        tvTitle.setText("献策留言");
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).advicedetails(id), new Observer<CommonEntity<StudyEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<StudyEntity> commonEntity) {
                // The labels stay empty for non-200 replies; network errors show their message in
                // a toast instead.
                if (commonEntity.getCode() == 200) {
                    tvTitle1.setText(commonEntity.getData().getTitle());
                    tvTime.setText(commonEntity.getData().getCreateTime());
                    tvContent.setText(commonEntity.getData().getContent());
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
        return R.layout.activity_leave_detail;
    }
}
