package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用数据保留（X.prefer()）：登录名、标志、cookie 等键值
 * <p/>
 * Kept in its own preference file, apart from SPUtils' "Info" file (stored user, chosen host):
 * clear() runs on log-out (SetActivity) and must not take the host setting with it.
 */
public class XPreferenceUtil {

    private static final String NAME = "XPreference";

    private SharedPreferences preferences;

    private XPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static XPreferenceUtil init(Context context) {
        return new XPreferenceUtil(context);
    }

    /**
     * @return 保存的值；没有时为 ""
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * @return 保存的值；没有时为 0
     */
    public float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    /**
     * 清除全部
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
