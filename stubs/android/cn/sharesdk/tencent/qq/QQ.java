/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.tencent.qq): only the members this project calls.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    /**
     * The name a share or a log-in names this platform by.
     */
    public static final String NAME = "QQ";
}
