/*
 * Formats the current time by a given pattern in the default locale; a fresh SimpleDateFormat per
 * call means no formatter is shared between threads.
 */
package com.elvatra.mvpframework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class XDateUtil {

    /**
     * 当前时间按格式输出，如 getCurrentDate("yyyy-MM-dd") = "2024-05-01"
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
