/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.tencent.qzone): only the members this project calls.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    /**
     * The name a share or a log-in names this platform by.
     */
    public static final String NAME = "QZone";
}
