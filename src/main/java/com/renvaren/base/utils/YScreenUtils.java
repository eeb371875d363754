/*
 * Reads display metrics, converts between dp, sp and pixel units, and answers questions about
 * screen size, status bar, fullscreen, orientation and navigation bar. Most methods take their
 * numbers from getShowDisplayMetrics. It reads the window manager's default display and falls back
 * to the context's resource metrics, then to system resources, whenever a reading has a zero size
 * or density. The conversions that return double add 0.5 so that a caller's int cast rounds
 * instead of truncating. The deprecated long versions scale by the physical x dpi instead.
 */
package com.renvaren.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * <h>系统类工具</h>
 */
public class YScreenUtils {

    @Deprecated
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources mResources;
        // A null context falls back to system resources, which getShowDisplayMetrics uses as its
        // last resort.
        if (context == null) {
            mResources = Resources.getSystem();

        } else {
            mResources = context.getResources();
        }
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
        return mDisplayMetrics;
    }

    /**
     * 准确获取当前显示的屏幕信息 （解决导航栏计算不全的问题）;
     * @param context
     * @return
     */
    public static DisplayMetrics getShowDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //创建存放主要显示属性的DisplayMetrics对象;
        DisplayMetrics outMetrics = new DisplayMetrics();
        //给DisplayMetrics对象设置手机当前的屏幕参数
        Display display = wm == null ? null : wm.getDefaultDisplay();
        if (display != null) {
            display.getMetrics(outMetrics);
        }
        // A zero height, width, density or scaledDensity marks the reading as unusable. This
        // happens, for example, when there is no default display and outMetrics keeps the zero
        // fields of a freshly constructed object.
        if (outMetrics.heightPixels == 0
                || outMetrics.widthPixels == 0
                || outMetrics.density == 0.0f
                || outMetrics.scaledDensity == 0.0f
                ) {
            outMetrics = getDisplayMetrics(context);
            if (outMetrics.heightPixels == 0
                    || outMetrics.widthPixels == 0
                    || outMetrics.density == 0.0f
                    || outMetrics.scaledDensity == 0.0f
                    ) {
                // Second fallback: system resources, whose metrics are returned even if they are
                // still zero.
                outMetrics = getDisplayMetrics(null);
            }

        }
        return outMetrics;
    }

    public static double getDensity(Context context) {
        DisplayMetrics displayMetrics = getShowDisplayMetrics(context);
        return displayMetrics.density;
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics displayMetrics = getShowDisplayMetrics(context);
        return displayMetrics.densityDpi;
    }

    public static double getScaledDensity(Context context) {
        DisplayMetrics displayMetrics = getShowDisplayMetrics(context);
        return displayMetrics.scaledDensity;
    }

    /**
     * 将网页px转换为android px;
     * @param context
     * @param html_px
     * @return
     */
    public static double htmlPx2androidPx(Context context,double html_px) {
        // Treats one web px like one dp, and the result is not rounded. Example: density 3.0 and
        // 12 px give 36.0.
        double density = getShowDisplayMetrics(context).density;
        return (density * html_px);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static double dip2px(Context context, double dipValue) {

        double scale =getShowDisplayMetrics(context).density;
        return dip2px(scale, dipValue);
    }

    public static double dip2px(double density, double dipValue) {
        double tem = dipValue * density;
        // The rounding offset takes the sign of the input, so an int cast rounds half away from
        // zero. Example: density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, and -10 dp gives -28.0.
        int s = dipValue >= 0 ? 1 : -1;
        return tem + (s * 0.5d);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static double px2dip(Context context, double pxValue) {
        double scale = getShowDisplayMetrics(context).density;
        return px2dip(scale, pxValue);
    }

    public static double px2dip(double density, double pxValue) {
        double tem = pxValue / density;
        // Uses the same signed offset as dip2px. Example: 100 px at density 2.75 gives 36.36 + 0.5
        // = 36.86, which an int cast turns into 36.
        int s = pxValue >= 0 ? 1 : -1;
        return tem + (s * 0.5d);
    }





    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px;
     * */
    public static double sp2px(Context context, double spValue) {
        double scale = getShowDisplayMetrics(context).scaledDensity;
        return sp2px(scale, spValue);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px;
     * */
    public static double sp2px(double fontScale, double spValue) {
        double  tem = spValue * fontScale;
        // Unlike dip2px, the 0.5 is added whatever the sign. Example: 14 sp at scale 3.0 gives
        // 42.0 + 0.5 = 42.5.
        return tem + 0.5;
    }



    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp;
     * */
    public static double px2sp(Context context, double pxValue) {
        double scale = getShowDisplayMetrics(context).scaledDensity;
        return px2sp(scale, pxValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp;
     * */
    public static double px2sp(double fontScale, double pxValue) {
        double  tem = pxValue / fontScale;
        // Example: 42 px at scale 3.0 gives 14.0 + 0.5 = 14.5, which an int cast makes 14.
        return tem + 0.5;
    }

    /**
     * 获取页面内容区域可见区域大小;
     */
    public static int getScreenHeight(Context context) {
        // Height from getShowDisplayMetrics, which comes from Display.getMetrics rather than
        // getRealSize, so it can be smaller than getRealScreenHeight.
        return getShowDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getShowDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取物理屏幕分配高度;/
     * note:
     * getRealSize在初始化不是一个常量；
     * 有可能初始化的值不对；如果初始化取值可能不正确;
     * */
    public static int getRealScreenHeight(Context context) {
        // getRealSize exists only from API 17. Older versions and a missing display fall back to
        // getScreenHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            Display display;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm == null ? null : wm.getDefaultDisplay();
            if(display==null){
                return getScreenHeight(context);
            }
            Point point = new Point();
            display.getRealSize(point);

            return point.y;
        }else {
            return getScreenHeight(context);
        }
    }


    /**
     * 获取状态栏高度;//
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        if (isFullScreen(activity)) {
            return 0;
        }
        // 25 is a raw pixel count, used as is when the system dimension cannot be found.
        int statusBarHeight = 25; //The default value is 25
        int resourceID;
        // Looks up the framework's own status_bar_height dimension by name in the android package.
        // getIdentifier returns 0 when no such dimension exists.
        resourceID = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceID > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceID);
        }
        return statusBarHeight;
    }

    /**
     * 判断是否是全屏状态;//
     * @param activity
     * @return
     */
    public static boolean isFullScreen(Activity activity) {
        // Masks the window's flags so that only FLAG_FULLSCREEN decides the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }


    /**
     * 重点注意：最好是在window已经绘制完成以后调用;因为部分手机屏幕方向判断不准确;
     * Context context = this; 在activity;
     * context = this.getApplicationContext();在Application;
     * 是否是竖屏;
     *
     */
    public static boolean isVerticalScreen(Context context) {

        final int orientation = context.getResources().getConfiguration().orientation;
        switch (orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                //水平;
                return false;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖直;
                return true;
        }
        // ORIENTATION_UNDEFINED, or any other value, counts as not vertical.
        return false;
    }



    /**
     * 判断当前虚拟导航键是显示;如果无，则不显示;
     */
    public static boolean isNavigationBarShow(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm == null ? null : wm.getDefaultDisplay();
            if(display==null){
                return false;
            }
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // A difference between the full height and the app-usable height is taken as a visible
            // navigation bar.
            return realSize.y != size.y;
        } else {
            // Before API 17, a device with neither a permanent menu key nor a back key is assumed
            // to use on-screen navigation keys.
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !menu && !back;
        }
    }

    /**
     * 为了更精准的将dp转换为Px
     *
     * @param dp
     * @return
     */
    @Deprecated
    public static long dpToPx(Context context, int dp) {
        return Math.round(dp * getPixelScaleFactor(context));
    }

    /**
     * 为了更精准的将Px转换为dp;
     *
     * @return
     */
    @Deprecated
    public static long pxToDp(Context context, int px) {

        return Math.round(px / getPixelScaleFactor(context));
    }

    /**
     * 获取拉伸因子;
     *
     * @return
     */
    private static double getPixelScaleFactor(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the physical x dpi over the 160 dpi baseline instead of the bucketed density.
        // Example: xdpi 403.4 gives about 2.52, so 10 dp becomes round(25.2) = 25.
        return (double) (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * 打印信息;
     * @param activity
     */
    public static void showDip(Activity activity){
        // Logs at error level under one tag: first the display size, then the resource metrics,
        // then the window manager's display metrics.
        String TAG="MSDY";
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        Log.e(TAG,"screenWidth="+screenWidth+"; screenHeight="+screenHeight);

        DisplayMetrics dm = new DisplayMetrics();
        dm = activity.getResources().getDisplayMetrics();

        double density = dm.density;
        int densityDPI = dm.densityDpi;
        double xdpi = dm.xdpi;
        double ydpi = dm.ydpi;

        Log.e(TAG,"xdpi="+xdpi+"; ydpi="+ydpi);
        Log.e(TAG,"density="+density+"; densityDPI="+densityDPI + ";scaledDensity=" + dm.scaledDensity);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.e(TAG,"screenWidth="+screenWidth+"; screenHeight="+screenHeight);

        /**************************************************************************************************/
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);;

        density = dm.density;
        densityDPI = dm.densityDpi;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;

        Log.e(TAG,"xdpi="+xdpi+"; ydpi="+ydpi);
        Log.e(TAG,"density="+density+"; densityDPI="+densityDPI);

        // These hold widthPixels and heightPixels exactly as read, with no division by density.
        int screenWidthDip = dm.widthPixels;
        int screenHeightDip = dm.heightPixels;
        Log.e(TAG,"screenWidthDip="+screenWidthDip+"; screenHeightDip="+screenHeightDip);

        // Multiplies the pixel counts by density, rounds with +0.5 and logs the product. Example:
        // 1080 px at density 3.0 gives 3240.
        screenWidth = (int) (dm.widthPixels * density + 0.5f);
        screenHeight = (int) (dm.heightPixels * density + 0.5f);
        Log.e(TAG,"screenWidth="+screenWidth+"; screenHeight="+screenHeight);
    }


}
