/*
 * Settings screen: it shows the app version and sends clicks from one shared listener to password
 * change, cache clearing and logout. Logout hands control back to LoginActivity, which finishes
 * the other activities and stops the background services. Before finishing, this screen wipes the
 * stored preferences, the saved userInfo string and the in-memory user.
 */
package com.jaltarix.app.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.ui.MainActivity;
import com.renvaren.base.utils.ClearCacheUtils;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;
    private TextView mBtMobile;
    private TextView mBtPwdSet;
    private TextView mBtClean;
    private TextView mBtAbout;
    private TextView mBtExit;
    private TextView tv_ver;

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mBtMobile = (TextView) findViewById(R.id.bt_mobile);
        mBtMobile.setOnClickListener(this);
        mBtPwdSet = (TextView) findViewById(R.id.bt_pwd_set);
        mBtPwdSet.setOnClickListener(this);
        mBtClean = (TextView) findViewById(R.id.bt_clean);
        mBtClean.setOnClickListener(this);
        mBtAbout = (TextView) findViewById(R.id.bt_about);
        mBtAbout.setOnClickListener(this);
        mBtExit = (TextView) findViewById(R.id.bt_exit);
        mBtExit.setOnClickListener(this);
        tv_ver = (TextView) findViewById(R.id.tv_ver);
       // The version label is "v." followed by whatever MainActivity.packageCode returns for this
       // context.
       tv_ver.setText("v."+MainActivity.packageCode(this));
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_pwd_set:
                Intent intent = new Intent(mContext, ForGotPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_clean:
                // The success toast is shown right after the call, without checking any result.
                ClearCacheUtils.deleteCacheDirectory(this, null);
                XToastUtil.showToast("清除成功");
                break;
            case R.id.bt_exit:
                Intent intent1 = new Intent(this, LoginActivity.class);
                // The login name is read before X.prefer().clear() below. Reversing the order
                // would lose it, and LoginActivity would open with an empty username box.
                intent1.putExtra("loginname1",X.prefer().getString("loginname1"));
                startActivity(intent1);
                X.prefer().clear();
                SPUtils.save("userInfo","");
               // The current user is replaced with an empty UserInfoEntity rather than null.
               X.user().setUserInfo(new UserInfoEntity());
               finish();
                break;
        }
    }

}
