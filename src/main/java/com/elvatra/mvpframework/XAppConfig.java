/*
 * Keeps the app's directory names as mutable static strings. Building an instance, which X does
 * once at init, sets BASE_DIR from the package name.
 */
package com.elvatra.mvpframework;

import android.app.Application;
import android.content.Context;

import com.elvatra.mvpframework.utils.XAppUtil;

import java.io.File;

/**
 * <p/>功能：配置信息
 */
public class XAppConfig {

    // 根目录
    public static String BASE_DIR = "";
    // 下载
    public static String ROOT_DIR = "download";
    // 缓存图片
    public static String IMAGE_DIR = "images";
    // 缓存文件
    public static String FILE_DIR = "files";
    // 缓存
    public static String CACHE_DIR = "cache";
    // 缓存图片
    public static String CACHE_IMG = CACHE_DIR + "/img";
    // 数据库
    public static String DB_DIR = "db";

    private Context context;

    public XAppConfig(Application context) {
        this.context = context;
        // For package a.b with a slash separator, BASE_DIR becomes /a.b/.
        BASE_DIR = File.separator + XAppUtil.getPackageInfo(context).packageName + File.separator;
    }
}
