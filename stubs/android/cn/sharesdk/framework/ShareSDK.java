/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.framework): only the members this project calls.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    /**
     * The platform known by name (QQ.NAME, Wechat.NAME ...).
     */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
