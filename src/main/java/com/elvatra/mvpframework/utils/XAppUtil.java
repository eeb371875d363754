/*
 * Reads facts about the running app from its Context: its own PackageInfo and whether it was built
 * debuggable.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class XAppUtil {

    /**
     * @return 本应用的包信息；取不到时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests no extra sections; if the name is not found the stack trace is
            // printed and null is returned, so callers must check.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否为可调试（debug）安装包
     */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
