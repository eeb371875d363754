/*
 * Chooses the app's cache directory, preferring external storage when it is mounted, and builds
 * the image cache path under it.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class XFileUtil {

    /**
     * SD 卡是否可用（已挂载可读写）
     */
    public static boolean isCanUseSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 缓存目录：SD 卡可用时为应用的外部缓存目录，否则为内部缓存目录
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (isCanUseSD()) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // directory is the fallback in both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * 图片缓存目录（Glide 磁盘缓存），在缓存目录下的 img
     */
    public static String getCacheImgDir(Context context) {
        return new File(getCacheDir(context), "img").getAbsolutePath();
    }
}
