/*
 * Handles sign-in and is also where logout lands. When it builds its views it finishes the other
 * activities the application tracks and stops the location and Weilan services. The username may
 * be prefilled from the "loginname1" extra, which SetActivity supplies on exit. A login click
 * validates both fields locally and sends them through the app's Api with a loading dialog. On a
 * 200 response it stores the account flags in preferences, installs the user in X.user() and
 * switches to MainActivity, while the forgot-password link opens ForGotPwdActivity.
 */
package com.jaltarix.app.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.ClearEditText;
import com.renvaren.base.utils.storage.SharedPreferencesUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.ui.LocationService;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.WeilanService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

@YContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    private ClearEditText mEtUsername;
    private ClearEditText mEtPassword;
    private TextView btForGot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mEtUsername = (ClearEditText) findViewById(R.id.et_username);
        mEtPassword = (ClearEditText) findViewById(R.id.et_password);
        btForGot = (TextView) findViewById(R.id.bt_forgot);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("loginname1"))) {
            mEtUsername.setText(getIntent().getStringExtra("loginname1"));
        }
        // Finishes every tracked activity except the last one in the list; with a single entry the
        // loop body never runs.
        List<Activity> activities = ((XApplication) X.app()).getActivities();
        if (activities.size() > 0) {
            for (int i = 0; i < activities.size() - 1; i++
            ) {
                activities.get(i).finish();
            }
        }

        // Both services are stopped every time this screen builds its views, whether it was
        // reached at launch or from logout.
        Intent intent = new Intent(this, LocationService.class);

        stopService(intent);

        Intent weilanIntent = new Intent(this, WeilanService.class);

        stopService(weilanIntent);
    }

    @Override
    protected void initListener() {
        SharedPreferencesUtils.getSharedPreferencesUtils(mContext, LoginActivity.class.getName());

        // Passing this compiles only because BaseActivity itself implements View.OnClickListener.
        // Clicks arrive in onClick below, which first lets the base class handle them.
        btForGot.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Fields are passed untrimmed; login() does all the validation.
            case R.id.btn_login:
                String userName = mEtUsername.getText().toString();
                String password = mEtPassword.getText().toString();
                login(userName, password);
                break;
            case R.id.bt_forgot:
                Intent intent = new Intent(this, ForGotPwdActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登录
     */
    private void login(String userName, String password) {
        if (userName.length() == 0) {
            XToastUtil.showToast("请输入账号");
            return;
        }
        // Without extra flags \w matches only ASCII letters, digits and underscore. So "user_01"
        // passes, while "a.b", a name with a space or any 21-character name is rejected; the empty
        // case was already caught above.
        if (!userName.matches("\\w{0,20}")) {
            XToastUtil.showToast("您输入的账号格式有误");
            return;
        }
        if (password.length() == 0) {
            XToastUtil.showToast("请输入密码");
            return;
        }
        // The loading dialog is handed to BaseApi.request along with the observer.
        BaseApi.request(BaseApi.createApi(Api.class).Login(userName, password), new Observer<CommonEntity<UserInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonEntity<UserInfoEntity> commonEntity) {
                        // Only code 200 signs the user in; for any other code nothing in this
                        // observer reacts.
                        if (commonEntity.getCode() == 200) {
                            // "loginname1" keeps the typed username, which SetActivity reads back
                            // on logout to prefill this screen.
                            X.prefer().setString("loginname1", mEtUsername.getText().toString());
                            X.prefer().setString("xunluo", commonEntity.getData().getIsInspector());
                            X.prefer().setString("isParty", commonEntity.getData().getIsParty());
                            X.prefer().setString("fid", commonEntity.getData().getFlatId());
                            X.user().setUserInfo(commonEntity.getData());
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing here takes the login screen off the back stack, so Back
                            // from MainActivity does not return to it.
                            LoginActivity.this.finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
                , CustomDialogUtil.showLoadDialog(this, "登录中..."));
    }


    /**
     * Reads both boxes at the moment it is called and stores the password exactly as typed under
     * its own key.
     */
    public void success() {
        X.prefer().setString("SP_KEY_LOGIN_NAME", mEtUsername.getText().toString());
        X.prefer().setString("SP_KEY_LOGIN_PWD", mEtPassword.getText().toString());
    }

}
