/*
 * Maps numeric share or login type codes to ShareSDK platform names.
 */
package com.renvaren.mob.utils.pay;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享/登录平台类型转平台名
 */
public class SharePlatformTypeUtils {

    /**
     * @param type 0 QQ，1 QQ空间，2 微信，3 微信朋友圈，4 脸书
     * @return 平台名，其他类型为 null
     */
    public static String getSharePlatform(int type) {
        switch (type) {
            case 0:
                return QQ.NAME;
            case 1:
                return QZone.NAME;
            case 2:
                return Wechat.NAME;
            case 3:
                return WechatMoments.NAME;
            case 4:
                return Facebook.NAME;
        }
        // Any type outside 0 to 4, for example 5 or -1, falls through to null.
        return null;
    }
}
