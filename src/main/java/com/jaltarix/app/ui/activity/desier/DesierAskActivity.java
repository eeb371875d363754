/*
 * Collects a wish title and content and submits them through makeWish with the current user's uid.
 * The submit button is disabled when tapped, and getData re-enables it on each validation failure,
 * on error and on completion, so taps cannot start a second request while one is pending. A 200
 * response shows the server message and closes the screen.
 */
package com.jaltarix.app.ui.activity.desier;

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

/**
 * 提心愿
 * */
public class DesierAskActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private EditText mEdTitle,mEdContent;
    private TextView mTvSure;
    /**
     * Hold the untrimmed text sent in the latest attempt.
     */
    private String title,content;
    @Override
    protected void initView() {
        mImgBack = (ImageView)findViewById( R.id.img_back);
        mTvTitle = (TextView)findViewById( R.id.tv_title);
        mEdTitle = (EditText)findViewById( R.id.ed_title);
        mEdContent = (EditText)findViewById( R.id.ed_content);
        mTvSure = (TextView)findViewById( R.id.tv_sure);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("提心愿");
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before validation so a double tap can't start two submissions. Each
                // exit path of getData turns it back on.
                mTvSure.setEnabled(false);
                getData();

            }
        });
    }

    @Override
    protected void initData() {

    }
    private void getData(){
        // trim() makes whitespace-only input count as empty, so "   " stops here. A title that
        // passes is stored untrimmed.
        if(TextUtils.isEmpty(mEdTitle.getText().toString().trim())){
            XToastUtil.showToast("请输入标题");
            mTvSure.setEnabled(true);
            return;
        }
        title=mEdTitle.getText().toString();
        // The title is already stored when this check fails, but nothing is sent.
        if(TextUtils.isEmpty(mEdContent.getText().toString().trim())){
            mTvSure.setEnabled(true);
            XToastUtil.showToast("请输入内容");
            return;
        }
        content=mEdContent.getText().toString();

        // makeWish takes content, uid and title in that order. The load dialog created here is
        // passed to BaseApi.request along with the observer.
        BaseApi.request(BaseApi.createApi(Api.class).makeWish(content, UserInfoUtils.getUserInfo().getUid(),title ), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // Any other code shows nothing and keeps the screen open, leaving onComplete to
                // re-enable the button.
                if (commonEntity.getCode()==200) {
                   XToastUtil.showToast(commonEntity.getMsg());
                   finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                XToastUtil.showToast(throwable.getMessage());
                mTvSure.setEnabled(true);
            }

            @Override
            public void onComplete() {
                // Re-enables the button once the request stream completes; a failed request never
                // completes, so onError re-enables it too.
                mTvSure.setEnabled(true);
            }
        },CustomDialogUtil.showLoadDialog(this,"提交中"));
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_desier_ask;
    }
}
