/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.api): only the members this project calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Hears the outcome of JPushInterface.setAliasAndTags; code 0 means success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
