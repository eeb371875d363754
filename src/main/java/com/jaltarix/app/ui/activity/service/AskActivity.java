/*
 * Collects a title and content for a new consultation and submits them for the current user,
 * closing the screen once the server replies with code 200. The submit button stays disabled for
 * the whole round trip. It is enabled again when the input is incomplete, when the request fails
 * and when it completes.
 */
package com.jaltarix.app.ui.activity.service;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AskActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle, mTvSure;
    private EditText mEdTitle, mEdContent;

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mEdContent = (EditText) findViewById(R.id.ed_content);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("我要咨询");
        //点击提交
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the check stops repeated taps from sending
                // duplicates while a request runs; the else branch enables it again at once.
                mTvSure.setEnabled(false);
                // Both fields must be non-empty after trimming, but the untrimmed text is what
                // gets sent.
                if (!TextUtils.isEmpty(mEdTitle.getText().toString().trim()) && !TextUtils.isEmpty(mEdContent.getText().toString().trim())) {
                    upload(mEdTitle.getText().toString(), mEdContent.getText().toString());
                } else {
                    XToastUtil.showToast("请输入完整信息");
                    mTvSure.setEnabled(true);
                }
            }
        });
    }

    private void upload(String title, String content) {
        // The API takes the content before the title, the reverse of this method's parameters. A
        // loading dialog with the submitting text is created and handed to BaseApi.request
        // together with the request.
        BaseApi.request(BaseApi.createApi(Api.class).ask(content, title, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // The server's message is shown for every reply, so a rejected submission still
                // tells the user why. Only code 200 closes the screen.
                XToastUtil.showToast(commonEntity.getMsg());
                int code = commonEntity.getCode();
                if (code == 200) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
                mTvSure.setEnabled(true);
            }

            @Override
            public void onComplete() {
                // Completion also enables the button again, which matters when the reply was not
                // 200 and the screen stays open for another try.
                mTvSure.setEnabled(true);
            }
        }, CustomDialogUtil.showLoadDialog(this, "提交中"));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ask;
    }
}
