/*
 * Lets the signed-in user change a password. The old password and the new one typed twice are
 * checked locally, then sent with the stored user's uid through the app's Api. A separate button
 * asks the server to send a code to the stored user's phone. On success it starts a countdown that
 * disables that button for about a minute. The countdown state (count, handler, runnable) is
 * shared between getCode() and the Runnable, which reposts itself every second.
 */
package com.jaltarix.app.ui.user;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 修改密码
 */
@YContentView(R.layout.activity_update_pwd)
public class ForGotPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_title;
    private EditText etSetPwd;
    private EditText etCode;
    private TextView btCode;
    private EditText etPwd;
    private EditText etPwdTwo;
    private Button btnLogin;

    @Override
    protected void initView() {

        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        etSetPwd = (EditText) findViewById(R.id.et_set_pwd);
        etCode = (EditText) findViewById(R.id.et_code);
        btCode = (TextView) findViewById(R.id.bt_code);
        btCode.setOnClickListener(this);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdTwo = (EditText) findViewById(R.id.et_pwd_two);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tv_title.setText("忘记密码");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Seconds left on the code button. The Runnable counts it down and puts it back to 60 once it
     * goes below zero, so the next countdown starts fresh.
     */
    private int count = 60;
    private Handler handler = new Handler();
    /**
     * Each run shows the remaining seconds and reposts itself one second later. Starting at 60 it
     * shows 60S, 59S, ... 0S. The run after 0S finds count at -1, so the button stays disabled for
     * about 61 seconds before it is re-enabled with the resend text.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count >= 0) {
                btCode.setText(count + "S");
                btCode.setEnabled(false);
                count--;
                handler.postDelayed(runnable, 1000);
            } else {
                count = 60;
                btCode.setEnabled(true);
                btCode.setText("重新发送");
                handler.removeCallbacks(runnable);
            }
        }
    };
    private boolean isClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_code:
                getCode();
                break;
            case R.id.btn_login:
                // The checks read trimmed text, so input made only of spaces counts as empty. The
                // first check that fails shows its toast and stops the click.
                if (TextUtils.isEmpty(etSetPwd.getText().toString().trim())) {
                    XToastUtil.showToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString().trim()) || TextUtils.isEmpty(etPwdTwo.getText().toString().trim())) {
                    XToastUtil.showToast("请输入新密码");
                    return;
                }
                // Both new-password fields need at least 6 characters after trimming: "abc12" (5)
                // is rejected and "abc123" (6) passes.
                if (etPwd.getText().toString().trim().length() < 6 || etPwdTwo.getText().toString().trim().length() < 6) {
                    XToastUtil.showToast("密码小于6位数");
                    return;
                }
                sure();

                break;
        }


    }


    private void sure() {
        // Sends the new password, its repeat, the old password and the stored uid, in that order,
        // using the untrimmed text of each field.
        BaseApi.request(BaseApi.createApi(Api.class).updatePwd(etPwd.getText().toString(), etPwdTwo.getText().toString(), etSetPwd.getText().toString(),
                UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // Any response that reaches onNext is announced as a success; the entity's code
                // and message are not read here.
                XToastUtil.showToast("修改成功");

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
     * The code goes to the phone number of the stored user, not to a number typed on this screen.
     * The server message is shown as a toast and the button's countdown starts; failures show
     * nothing.
     */
    private void getCode() {
        BaseApi.request(BaseApi.createApi(Api.class).sendCode(UserInfoUtils.getUserInfo().getPhonenumber()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity entity) {

                XToastUtil.showToast(entity.getMsg());
                // Starts the countdown at once; the button stays disabled until the Runnable runs
                // past zero.
                handler.post(runnable);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
