/*
 * Converts between dp, px and sp using the Context's display metrics, and reports the screen size
 * in pixels.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class XScreenUtils {

    /**
     * dp 转 px（四舍五入），如密度 3 时 dip2px(ctx, 40) = 120
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp gives 27.5 +
        // 0.5, cast to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px 转 sp
     */
    public static float px2sp(Context context, float pxValue) {
        // Not rounded, so the result can be fractional.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
