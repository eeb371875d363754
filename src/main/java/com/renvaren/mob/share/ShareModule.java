/*
 * React Native bridge module, registered under "Sharemodule", for sharing and third-party login.
 * share and login map an integer code to a ShareSDK platform name and delegate to helper classes.
 * showShare opens a one-key share panel with fixed content aimed at QQ. login passes the static
 * activity rather than the React context, so initActivity must have been called before it. login
 * also keeps the JavaScript callback in a static field that can be read through getmCallback.
 */
package com.renvaren.mob.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renvaren.mob.utils.login.ShareLoginUtils;
import com.renvaren.mob.utils.share.SharePlatformUtils;

public class ShareModule extends ReactContextBaseJavaModule {

    /**
     * Static, so a newer login call overwrites the callback of an earlier one that is still
     * pending.
     */
    private static Callback mCallback;
    private Context context;
    /**
     * Set only by initActivity, and null until then.
     */
    private static Activity mActivity;

    public static Callback getmCallback() {
        return mCallback;
    }

    public static void initActivity(Activity activity) {
        mActivity = activity;
    }

    public ShareModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        context = reactApplicationContext;
    }

    @Override
    public String getName() {
        //返回当前类对应js端的类名，要保持一致
        return "Sharemodule";
    }

    @ReactMethod
    public void share(int type, String textTip, String titleUrl, String imageUrl, String text) {
        // A code outside the mapped range yields null, which is passed on unchecked.
        String sharePlatform = getSharePlatform(type);
        SharePlatformUtils.startShare(context, sharePlatform, textTip, titleUrl, imageUrl, text);
    }

    @ReactMethod
    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl("http://firicon.fir.im/baa18a6d779c597888d685f1159070df5b4f2912");
        oks.setTitleUrl("http://www.baidu.com");
        oks.setText("文字222");
        oks.setTitle("标题111");
        oks.setPlatform(QQ.NAME);
        oks.show(context);
    }

    @ReactMethod
    public void login(int type, Callback callback) {
        mCallback = callback;
        String sharePlatform = getSharePlatform(type);
        // Uses the activity from initActivity, not the React context that share uses.
        ShareLoginUtils.login(mActivity, sharePlatform);
    }

    /**
     * Codes 0 to 4 each return a platform name. Any other value falls out of the switch, so 5 or
     * -1 returns null.
     */
    private String getSharePlatform(int type){
        switch (type){
            case 0:
                //分享QQ
                return QQ.NAME;
            case 1:
                //分享QQ空间
                return QZone.NAME;
            case 2:
                //微信分享
                return Wechat.NAME;
            case 3:
                //微信朋友圈分享
                return WechatMoments.NAME;
            case 4:
                //脸书分享
                return Facebook.NAME;
        }
        return null;
    }
}
