/*
 * Static helpers that open cn.qqtheme.framework wheel dialogs: a single-column picker over a
 * caller's list, and a year-month-day date picker. The string overload of onYearMonthDayPicker
 * parses a "yyyy-MM-dd" text into integer year, month and day, then hands them to the integer
 * overload, which builds and shows the DatePicker. Nothing is returned; choices reach the caller
 * only through the listener it passes in.
 */
package com.jaltarix.app.widget;

import android.app.Activity;
import android.graphics.Color;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.renvaren.base.utils.MyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DialogPickerUtils {

    /**
     * Opens a non-cycling single-choice wheel over data and hands the chosen element to listener
     * with its type T unchanged, so any element type works with no string conversion.
     */
    public static <T> void onSinglePicker(Activity context, String title, List<T> data,
                                          SinglePicker.OnItemPickListener<T> listener) {
        SinglePicker<T> picker = new SinglePicker<T>(context, data);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setOnItemPickListener(listener);
        picker.setTextColor(Color.RED, 0xffbbbbbb);
        picker.setTextSize(18);
        picker.setPressedTextColor(Color.RED);
        picker.setSelectedIndex(0);
        picker.setUseWeight(true);
        picker.setDividerRatio(0);
        picker.setDividerColor(0xffbbbbbb);
        picker.setTitleText(title);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setCancelTextColor(Color.BLACK);
        picker.setSubmitTextColor(Color.BLACK);
        picker.setLabelTextColor(Color.BLACK);
        picker.setBackgroundColor(Color.WHITE);
        picker.setTopLineVisible(false);
        picker.show();
    }


    /**
     * Turns the text date into the three ints the picker needs and delegates; the 1950–2030 range
     * is set by the integer overload, not here.
     */
    public static void onYearMonthDayPicker(Activity the, String title, String timeNow, DatePicker.OnYearMonthDayPickListener listener) {
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sim.parse(timeNow);
            // Each field is formatted from the parsed epoch millis and parsed as an int, so a
            // month text of "03" becomes 3, which is the 1-based month the integer overload passes
            // to setSelectedItem.
            int nowYear = Integer.parseInt(MyTime.getLongToDate("yyyy", date.getTime()));
            int nowMonth = Integer.parseInt(MyTime.getLongToDate("MM", date.getTime()));
            int nowDay = Integer.parseInt(MyTime.getLongToDate("dd", date.getTime()));

            onYearMonthDayPicker(the, title, nowYear, nowMonth, nowDay, listener);

        } catch (ParseException e) {
            // On a ParseException only the stack trace is printed: no picker is shown and listener
            // is never called.
            e.printStackTrace();
        }
    }


    /**
     * Builds and shows the date wheel with the caller's year, month and day as the initial
     * selection; month is 1-based, as the string overload produces it.
     */
    public static void onYearMonthDayPicker(Activity the, String title, int nowYear, int nowMonth, int nowDay, DatePicker.OnYearMonthDayPickListener listener) {
        DatePicker picker = new DatePicker(the);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTitleText(title);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setCancelTextColor(Color.BLACK);
        picker.setSubmitTextColor(Color.BLACK);
        picker.setLabelTextColor(Color.BLACK);
        picker.setBackgroundColor(Color.WHITE);
        picker.setPressedTextColor(Color.RED);
        picker.setTopLineVisible(false);
        picker.setDividerConfig(null);
        picker.setTextColor(Color.RED, 0xffbbbbbb);
        picker.setTextSize(18);
        // The top padding of 10 is converted to pixels for this activity's display via
        // ConvertUtils, so the gap is density-independent.
        picker.setTopPadding(ConvertUtils.toPx(the, 10));
        picker.setRangeStart(1950, 1, 1);
        picker.setRangeEnd(2030, 1, 1);
        picker.setSelectedItem(nowYear, nowMonth, nowDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(listener);
        picker.show();
    }
}
