/*
 * Converts text to int with a fallback value, and scales a height so that it keeps an image's
 * aspect ratio.
 */
package com.renvaren.base.utils;

/**
 * 数字工具
 */
public class NumberUtils {

    /**
     * 字符串转int，null或不是整数时返回默认值；"03" 给出 3
     */
    public static int getIntFromString(String value, int defaultValue) {
        try {
            // trim lets " 42 " parse to 42; a null value throws inside the try and so gets the
            // default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 按原图宽高比例求高度：宽 1008，原图 355x160，得到 1008 * 160 / 355
     */
    public static double getMapHeight(int width, double mapWidth, double mapHeight) {
        // 1008 * 160 / 355 ≈ 454.3. A mapWidth of 0 gives Infinity, not an exception.
        return width * mapHeight / mapWidth;
    }
}
