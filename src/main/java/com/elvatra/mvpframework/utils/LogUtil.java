/*
 * Wraps android.util.Log under one tag, writing debug and error messages only while the static
 * isDebug switch set by setIsDebug is on.
 */
package com.elvatra.mvpframework.utils;

import android.util.Log;

/**
 * 日志工具：只在调试时输出（XApplication 按 BuildConfig.DEBUG 设置）
 */
public class LogUtil {

    private static final String TAG = "XLog";

    /**
     * Starts on, so messages logged before setIsDebug runs still appear.
     */
    private static boolean isDebug = true;

    public static void setIsDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Exception e) {
        if (isDebug) {
            Log.e(TAG, msg, e);
        }
    }
}
