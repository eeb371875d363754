/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.api): only the members this project calls.
 * The push service itself is not rebuilt: the alias and tags are kept on the device, in the shared preferences
 * "jpush" (keys "alias" and "tags"), and the callback is told they were set (code 0). A test may set
 * {@link #resultCode} to have the calls answer another code (6002: timed out); then nothing is kept.
 * init keeps that push was started (key "started").
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /**
     * The code setAliasAndTags answers with; 0 (success) unless a test sets it. Not a library member.
     */
    public static int resultCode = 0;

    public static void init(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("started", true).apply();
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (resultCode == 0) {
            context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                    .putString("alias", alias)
                    .putStringSet("tags", tags)
                    .apply();
        }
        if (callback != null) {
            callback.gotResult(resultCode, alias, tags);
        }
    }
}
