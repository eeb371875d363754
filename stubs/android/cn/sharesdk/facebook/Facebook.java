/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.facebook): only the members this project calls.
 */
package cn.sharesdk.facebook;

public class Facebook {
    /**
     * The name a share or a log-in names this platform by.
     */
    public static final String NAME = "Facebook";
}
