package com.jaltarix.app;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.ui.user.LoginActivity;
import com.renvaren.base.utils.downloadFile.DownLoadFileManagerImpl;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application (named in the manifest). XApplication sets up the framework; this tells
 * it which class the stored user is read back into and which screen a 401 answer opens.
 */
public class MyApp extends XApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // UserInfoUtils casts the stored user to UserInfoEntity, so it must be read back as one.
        X.user().setUserInfoClass(UserInfoEntity.class);
        X.setLoginActivity(LoginActivity.class);
        // The video viewer's downloads need their folder and record database before the first task.
        DownLoadFileManagerImpl.getInstance().init(this);
        // The push SDK is started here, before MainActivity sets the alias.
        JPushInterface.init(this);
    }
}
