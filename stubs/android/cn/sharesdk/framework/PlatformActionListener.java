/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.framework): only the members this project calls.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how a platform action (sign-in, user information) ended.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
