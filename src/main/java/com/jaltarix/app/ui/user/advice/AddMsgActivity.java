/*
 * A form for submitting a suggestion message with a title and content. The confirm button checks
 * that both fields are non-blank, then uopload posts content, title and user id in that order. On
 * a 200 reply it shows the server's message and closes the screen; LeaveMsgActivity refreshes its
 * list in onResume, so the new message appears there on return.
 */
package com.jaltarix.app.ui.user.advice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class AddMsgActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tv_sure;
    private EditText edTitle;
    private EditText edContent;

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        edTitle = (EditText) findViewById(R.id.ed_title);
        edContent = (EditText) findViewById(R.id.ed_content);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so an empty form reports only the missing title;
                // text of only whitespace counts as empty.
                if (TextUtils.isEmpty(edTitle.getText().toString().trim())){
                    XToastUtil.showToast("请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(edContent.getText().toString().trim())){
                    XToastUtil.showToast("请输入内容");
                    return;
                }
                uopload();
            }
        });
        tvTitle.setText("献策留言");
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the untrimmed text; a reply with any other code leaves the screen open without a
     * message, while a network error shows its text in a toast.
     */
    public void uopload() {
        BaseApi.request(BaseApi.createApi(Api.class).advicesave(edContent.getText().toString(), edTitle.getText().toString(), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.getCode() == 200) {
                    XToastUtil.showToast(commonEntity.getMsg());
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
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_addmsg;
    }
}
