/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.api): only the members this project calls.
 * The push service itself is not rebuilt: the alias and tags are kept on the device, in the shared preferences
 * "jpush" (keys "alias" and "tags"), and the callback is told they were set (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias)
                .putStringSet("tags", tags)
                .apply();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
