/*
 * Runs third-party login through ShareSDK and returns the outcome to the JS side. login registers
 * a listener on the chosen platform and asks for the current account's user information. Each
 * listener branch funnels into loginBack, which moves to the UI thread, shows a toast only on
 * failure, and invokes the Callback held by ShareModule if one is set.
 */
package com.renvaren.mob.utils.login;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.react.bridge.Callback;
import com.renvaren.mob.share.ShareModule;
import com.renvaren.mob.utils.pay.AppThreadUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 第三方登录：平台授权并取用户信息。
 * 结果交给 js 端的登录回调（ShareModule.getmCallback()）：成功 (true, 用户信息json)，失败 (false, 原因)
 */
public class ShareLoginUtils {

    /**
     * @param platformName 平台名（QQ.NAME、Wechat.NAME ...）
     */
    public static void login(final Context context, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The platform's user fields, turned into one JSON object string for the JS side.
                loginBack(context, true, new JSONObject(res).toString());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                loginBack(context, false, "授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginBack(context, false, "取消授权");
            }
        });
        // Starts the request; the listener above receives the result.
        platform.showUser(null);
    }

    /**
     * 平台在子线程回调，回到UI线程提示并回调 js 端
     */
    private static void loginBack(final Context context, final boolean success, final String data) {
        AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                }
                Callback callback = ShareModule.getmCallback();
                // A missing JS callback only skips the reply; the failure toast has already been
                // shown.
                if (callback != null) {
                    callback.invoke(success, data);
                }
            }
        });
    }
}
