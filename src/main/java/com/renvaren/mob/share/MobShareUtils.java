/*
 * Static entry points for sharing and social login from native code. Each one converts the integer
 * platform code to a platform name with SharePlatformTypeUtils, then hands that name to the share
 * or login helper.
 */
package com.renvaren.mob.share;

import android.content.Context;

import com.renvaren.mob.utils.login.ShareLoginUtils;
import com.renvaren.mob.utils.pay.SharePlatformTypeUtils;
import com.renvaren.mob.utils.share.SharePlatformUtils;

public class MobShareUtils {

    public static void share(Context context, int type, String textTip, String titleUrl, String imageUrl, String text) {
        String sharePlatform = SharePlatformTypeUtils.getSharePlatform(type);
        SharePlatformUtils.startShare(context, sharePlatform, textTip, titleUrl, imageUrl, text);
    }

    public static void login(Context context, int type) {
        String sharePlatform = SharePlatformTypeUtils.getSharePlatform(type);
        ShareLoginUtils.login(context, sharePlatform);
    }

}
