/*
 * Shows a message's title and body straight from the starting intent, without fetching them, and
 * sends a msgDetail request that sets the message's read state for the current user. The reply's
 * content is ignored, and only a failure is reported, as a toast. The text is on screen before the
 * request completes and stays there if the request fails.
 */
package com.jaltarix.app.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 消息详情: shows the message MsgHolder passes (extras "id", "title", "content") and marks it read,
 * so MyMsgActivity lists it under 已读 when it resumes.
 */
public class MsgDetailActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvMain;
    private TextView mTvContent;
    private String id;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_msg_detail;
    }

    @Override
    protected void initView() {
        // Kept for the msgDetail call in initData; the shown text comes from separate extras.
        id = getIntent().getStringExtra("id");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvMain = (TextView) findViewById(R.id.tv_main);
        mTvContent = (TextView) findViewById(R.id.tv_content);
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
        mTvMain.setText(getIntent().getStringExtra("title"));
        mTvContent.setText(getIntent().getStringExtra("content"));
        // isRead "2" is the read state, the same value MyMsgActivity's 已读 tab lists.
        BaseApi.request(BaseApi.createApi(Api.class).msgDetail(id, "2", UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {

            }

            @Override
            public void onError(Throwable e) {
                // A failure is only shown as a toast and is not retried, so the read state is not
                // set on this visit.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
