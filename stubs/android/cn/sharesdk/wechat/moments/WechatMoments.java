/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.wechat.moments): only the members this project calls.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    /**
     * The name a share or a log-in names this platform by.
     */
    public static final String NAME = "WechatMoments";
}
