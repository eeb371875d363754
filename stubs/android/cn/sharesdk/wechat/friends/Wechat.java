/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.wechat.friends): only the members this project calls.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    /**
     * The name a share or a log-in names this platform by.
     */
    public static final String NAME = "Wechat";
}
