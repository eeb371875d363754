/*
 * Formats epoch milliseconds, the current time, or an existing date string with a SimpleDateFormat
 * pattern in the device's default locale. Each call builds its own formatter, so no formatter
 * object is shared between calls or threads.
 */
package com.renvaren.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class MyTime {

    /**
     * 当前时间按格式输出，例如 "MM" 在三月给出 "03"
     */
    public static String getFormatNowTime(String pattern) {
        return getLongToDate(pattern, System.currentTimeMillis());
    }

    /**
     * 毫秒时间按格式输出
     */
    public static String getLongToDate(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按格式重新输出日期字符串，补齐位数：("yyyy-MM-dd", "2024-3-5") 给出 "2024-03-05"。
     * 无法解析时原样返回。
     */
    public static String resetDate(String pattern, String date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // Parsing and formatting back with the same lenient pattern pads the fields, and it
            // also rolls overflowing fields forward: "2024-13-05" comes back as "2025-01-05".
            return format.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
