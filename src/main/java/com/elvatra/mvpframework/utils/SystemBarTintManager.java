/*
 * Reads the status bar height once, when the manager is built for an activity, and keeps it in an
 * immutable SystemBarConfig for callers to query.
 */
package com.elvatra.mvpframework.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 系统栏信息
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;

    public SystemBarTintManager(Activity activity) {
        mConfig = new SystemBarConfig(activity);
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * 系统栏尺寸
     */
    public static class SystemBarConfig {

        private final int mStatusBarHeight;

        private SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            // getIdentifier returns 0 when the platform has no status_bar_height dimension, and
            // the height then stays 0 instead of throwing.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        /**
         * @return 状态栏高度（px）
         */
        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
