/*
 * Holds the logged-in user as one shared instance. It keeps the user in memory and persists it
 * through SPUtils under the key "userInfo". getUserInfo loads the user lazily from storage and
 * creates an empty instance of the class given to setUserInfoClass when nothing is stored, so that
 * class must be set before the first read. A user with an empty uid counts as logged out. The
 * logout and jump methods start the configured login activity from the last activity in the
 * application's list.
 */
package com.elvatra.mvpframework.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.model.IUserInfo;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserController<T extends IUserInfo> {
    /**
     * Guards read(), so two threads that both find userInfo null do not both load it.
     */
    private static Object lock = new Object();
    private static final UserController ourInstance = new UserController();

    public static UserController getInstance() {
        return ourInstance;
    }

    private UserController() {
    }

    public boolean isShowLoginAcitivty = false;

    private IUserInfo userInfo; // 用户信息

    /**
     * 注销登陆
     */
    public void logOut() {
        // Subscribers are told which user left; EventBus cannot post null.
        IUserInfo loggedOut = getUserInfo();
        userInfo = null;
        save();
        EventBus.getDefault().post(loggedOut);
    }

    /**
     * Unlike logOut, this writes an empty string under the key and posts no event. It starts
     * nothing if an instance of the login activity class is already in the list, so repeated 401
     * replies from BaseApi do not stack login screens.
     */
    public void logOutAndStartLogin() {
        userInfo = null;
        SPUtils.save("userInfo", "");
        Class loginActivity = X.getLoginActivity();
        if (loginActivity != null) {
            List<Activity> activities = ((XApplication) X.app()).getActivities();
            for (Activity temp : activities) {
                if (temp.getClass() == loginActivity) {
                    return;
                }
            }
            if (activities.size() > 0) {
                Activity activity = activities.get(activities.size() - 1);
                Intent intent = new Intent(activity, loginActivity);
                activity.startActivity(intent);
            }
        }
    }

    public IUserInfo getUserInfo() {
        // The unlocked check keeps the common path free of locking. The second check, inside the
        // lock, skips a read that another thread has just finished.
        if (userInfo == null) {
            synchronized (lock) {
                if (userInfo == null) {
                    read();
                }
            }
        }
        return userInfo;
    }

    public void setUserInfo(IUserInfo userInfo) {
        if (userInfo == null) {
            this.userInfo = null;
        } else {
            // When the uid matches the current user and the new object has an empty token, the new
            // object takes over the old token. For example, old user u1 with token t1 plus new
            // user u1 with no token stores the new object with token t1.
            if (this.userInfo != null && TextUtils.equals(this.userInfo.getUid(), userInfo.getUid())) {
                String token = this.userInfo.getToken();
                if (TextUtils.isEmpty(userInfo.getToken())) {
                    this.userInfo = userInfo;
                    this.userInfo.setToken(token);
                } else {
                    this.userInfo = userInfo;
                }
            } else {
                this.userInfo = userInfo;
            }
        }
        save();
    }

    public void refreshUserInfo() {
        synchronized (lock) {
            read();
        }
    }

    /**
     * 判断用户是否已经登录
     */
    public boolean isLogin() {
        if (getUserInfo() != null) {
            // read() replaces a missing stored user with a fresh instance, so a non-null user does
            // not by itself mean logged in; the uid decides.
            return !TextUtils.isEmpty(getUserInfo().getUid());
        }
        return false;
    }

    /**
     * 如果已经登录，跳转到下一页，如果没有登录，就跳转登录页面
     */
    public void jumpNext(Runnable runnable) {
        if (isLogin()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            Class loginActivity = X.getLoginActivity();
            if (loginActivity != null) {
                List<Activity> activities = ((XApplication) X.app()).getActivities();
                if (activities.size() > 0) {
                    Activity activity = activities.get(activities.size() - 1);
                    Intent intent = new Intent(activity, loginActivity);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * 如果没有登录，就跳转登录页面
     */
    public boolean notLoginToLogin() {
        boolean isLogin = isLogin();
        // Returns the state from before any logout, so the caller gets false whenever this method
        // started the login flow.
        if (!isLogin) {
            logOutAndStartLogin();
        }
        return isLogin;
    }

    public void save() {
        SPUtils.save("userInfo", userInfo);
    }

    private Class<T> userInfoClass;

    private void read() {
        if (userInfoClass == null) {
            LogUtil.e("请设置用户信息class  X.user().setUserInfoClass(class);");
        }
        userInfo = SPUtils.read("userInfo", userInfoClass);
        if (userInfo == null) {
            try {
                userInfo = userInfoClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

    }

    public void setUserInfoClass(Class<T> userInfoClass) {
        this.userInfoClass = userInfoClass;
    }
}
