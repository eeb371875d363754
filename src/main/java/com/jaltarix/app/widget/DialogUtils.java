/*
 * Static helpers that open cn.addapp.pickers dialogs for choosing a list item, a date, a time or a
 * date-time, and report the choice through a callback. Every method follows one order: create the
 * picker on the context cast to Activity, configure the wheel, call show(), and then fetch the
 * cancel and submit buttons to set their labels and colors and to set the title. List pickers
 * report the picked index and item; the date and time pickers always report index 0 and a string
 * assembled from the picked fields. The two nested interfaces carry results back:
 * setOnBackListener for string results and setOnBackObjListener for arbitrary list elements.
 */
package com.jaltarix.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.addapp.pickers.picker.TimePicker;

import com.renvaren.base.utils.MyTime;
import com.renvaren.base.utils.NumberUtils;
import com.jaltarix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于对化选择
 */

public class DialogUtils {

    /**
     * Shows a single-choice wheel over list and forwards the picked index and item to
     * setOnBackListener. The list is a raw List given to a SinglePicker<String>, so its elements
     * are handled as strings by the callback; mContext must be an Activity or the cast throws
     * ClassCastException.
     */
    public static void getCommonSelect(Context mContext, List list, String title, setOnBackListener setOnBackListener) {
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);

        // The cancel and submit buttons are read through getCancelButton and getSubmitButton only
        // after show(); every method in this class keeps that order.
        picker.show();

        picker.getCancelButton().setText("取消");
        // Cancel text uses the app color resource color_99 and submit text uses R.color.red, both
        // resolved from mContext at call time.
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText(title);
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picker's index and string are forwarded unchanged; the index is the position
                // in list.
                setOnBackListener.setSelect(index, item);

            }
        });
    }


    /**
     * Shares every setting and the callback wiring with the getCommonSelect overload that takes a
     * setOnBackListener; only the method name differs.
     */
    public static void getCommonSelectOfStr(Context mContext, List list, String title, setOnBackListener setOnBackListener) {
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);

        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText(title);
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                setOnBackListener.setSelect(index, item);

            }
        });

    }

    /**
     * Raw SinglePicker and raw OnItemPickListener let list hold elements of any type, and the
     * picked element reaches setOnBackObjListener as an Object without being converted to a
     * string.
     */
    public static void getCommonSelectOfObj(Context mContext, List list, String title, setOnBackObjListener setOnBackListener) {
        SinglePicker picker = new SinglePicker((Activity) mContext, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);

        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText(title);
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                // The element is passed as-is, so callers cast it back to whatever type they put
                // in list.
                setOnBackListener.setSelect(index, item);

            }
        });
    }

    /**
     * Builds a two-entry list in which index 0 is "男" and index 1 is "女", then shows it with a
     * fixed title; the callback gets that index and the entry text.
     */
    public static void getSexSelect(Context mContext, setOnBackListener setOnBackListener) {
        List list = new ArrayList<String>();
        list.add("男");
        list.add("女");
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择性别");
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                setOnBackListener.setSelect(index, item);

            }
        });
    }

    /**
     * Builds a fixed four-entry relation list (index 0 to 3 in insertion order) and shows it
     * centered through Gravity.CENTER; the callback receives the index and entry text.
     */
    public static void getRelashSelect(Context mContext, setOnBackListener setOnBackListener) {
        List list = new ArrayList<String>();
        list.add("爸爸");
        list.add("妈妈");
        list.add("爷爷");
        list.add("奶奶");
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext, list);
        picker.setGravity(Gravity.CENTER);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        // Unselected text color is given here from color_99 and given again further down as
        // 0xFF000000.
        picker.setUnSelectedTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择关系");
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                setOnBackListener.setSelect(index, item);

            }
        });

    }

    /**
     * 默认选中今天
     * @param mContext
     * @param setOnBackListener
     */
    public static void getBirthdaySelect(Context mContext, setOnBackListener setOnBackListener) {
        // Shows a looping year-month-day wheel limited to 1990 through 2050, starting on today's
        // date. The result string goes to setOnBackListener with index fixed at 0.
        DatePicker picker = new DatePicker((Activity) mContext);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1990, 1, 1);
        picker.setRangeEnd(2050, 12, 31);
        // Year, month and day each come from the current time formatted by MyTime and turned into
        // an int by NumberUtils.getIntFromString, which is also given 2019, 1 and 1 respectively.
        picker.setSelectedItem(NumberUtils.getIntFromString(MyTime.getFormatNowTime("yyyy"), 2019), NumberUtils.getIntFromString(MyTime.getFormatNowTime("MM"), 1), NumberUtils.getIntFromString(MyTime.getFormatNowTime("dd"), 1));
        picker.setWeightEnable(true);
        // A fully transparent color (alpha 0), so the divider lines are drawn invisible.
        picker.setLineColor(0x00000000);
        picker.setSelectedTextColor(mContext.getResources().getColor(R.color.red));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The three picked strings are joined with dashes into a "year-month-day" text and
                // passed through MyTime.resetDate with the "yyyy-MM-dd" pattern before reaching
                // the callback.
                String dateStr = MyTime.resetDate("yyyy-MM-dd", year+"-"+month+"-"+day);
                // Index is always 0 here because a date has no list position; callers must read
                // the date string instead.
                setOnBackListener.setSelect(0, dateStr);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {}

            @Override
            public void onMonthWheeled(int index, String month) {}

            @Override
            public void onDayWheeled(int index, String day) {}
        });
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择时间");
        picker.setTitleTextSize(20);
    }

    /**
     * 自定义起始日期
     * @param mContext
     * @param setOnBackListener
     */
    public static void getBirthdaySelect(Context mContext, int startYear, int startMonth, int startDay, setOnBackListener setOnBackListener) {
        // Same settings, range and callback as the no-argument overload; only the initial
        // selection differs, taken from startYear, startMonth and startDay with month 1-based.
        DatePicker picker = new DatePicker((Activity) mContext);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1990, 1, 1);
        picker.setRangeEnd(2050, 12, 31);
        picker.setSelectedItem(startYear, startMonth, startDay);
        picker.setWeightEnable(true);
        picker.setLineColor(0x00000000);
        picker.setSelectedTextColor(mContext.getResources().getColor(R.color.red));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String dateStr = MyTime.resetDate("yyyy-MM-dd", year+"-"+month+"-"+day);
                setOnBackListener.setSelect(0, dateStr);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {}

            @Override
            public void onMonthWheeled(int index, String month) {}

            @Override
            public void onDayWheeled(int index, String day) {}
        });
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择时间");
        picker.setTitleTextSize(20);
    }

    public static void onTimePicker(Context mContext, setOnBackListener setOnBackListener) {
        // Time wheel limited to 9:00 through 18:00, opened on the current hour and minute. The
        // mode argument 4 is passed as given to TimePicker.
        TimePicker picker = new TimePicker((Activity) mContext, 4);
        picker.setRangeStart(9, 0);
        picker.setRangeEnd(18, 0);

        // Hour and minute come from the current time in "HH" and "mm" form, with 9 and 1 given to
        // NumberUtils.getIntFromString alongside them.
        picker.setSelectedItem(NumberUtils.getIntFromString(MyTime.getFormatNowTime("HH"), 9), NumberUtils.getIntFromString(MyTime.getFormatNowTime("mm"), 1));

        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setWheelModeEnable(false);
        picker.setSelectedTextColor(mContext.getResources().getColor(R.color.red));

        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // The result is hour and minute joined by a colon, exactly as the picker supplies
                // the two strings, with index 0.
                setOnBackListener.setSelect(0, hour+":"+minute);
            }
        });
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择时间");
        picker.setTitleTextSize(20);
    }

    /**
     * Differs from getBirthdaySelect in two ways: looping is off, and the range is narrowed to the
     * start of 2019 through the end of 2029. The result format and index 0 are the same.
     */
    public static void getBirthdaySelect2(Context mContext, setOnBackListener setOnBackListener) {
        DatePicker picker = new DatePicker((Activity) mContext);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2019, 1, 1);
        picker.setRangeEnd(2029, 12, 31);
        picker.setSelectedItem(NumberUtils.getIntFromString(MyTime.getFormatNowTime("yyyy"), 2019), NumberUtils.getIntFromString(MyTime.getFormatNowTime("MM"), 1), NumberUtils.getIntFromString(MyTime.getFormatNowTime("dd"), 1));
        picker.setWeightEnable(true);
        picker.setLineColor(0x00000000);
        picker.setSelectedTextColor(mContext.getResources().getColor(R.color.red));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String dateStr = MyTime.resetDate("yyyy-MM-dd", year+"-"+month+"-"+day);
                setOnBackListener.setSelect(0, dateStr);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {}

            @Override
            public void onMonthWheeled(int index, String month) {}

            @Override
            public void onDayWheeled(int index, String day) {}
        });
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择时间");
        picker.setTitleTextSize(20);
    }


    /**
     * Date-time wheel over 2019 through 2029, built with mode 3 passed as given. The initial
     * selection uses today's date and the current minute, but the hour is fixed at 0.
     */
    public static void onDataeTimePicker(Context mContext, setOnBackListener setOnBackListener) {
        DateTimePicker picker = new DateTimePicker((Activity) mContext, 3);
        picker.setDateRangeStart(2019, 1, 1);
        picker.setDateRangeEnd(2029, 12, 31);
        // The fourth argument, the hour, is the literal 0, while the minute comes from the current
        // time with 1 given to getIntFromString.
        picker.setSelectedItem(NumberUtils.getIntFromString(MyTime.getFormatNowTime("yyyy"), 2020), NumberUtils.getIntFromString(MyTime.getFormatNowTime("MM"), 1), NumberUtils.getIntFromString(MyTime.getFormatNowTime("dd"), 1), 0, NumberUtils.getIntFromString(MyTime.getFormatNowTime("mm"), 1));
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setWheelModeEnable(true);
        picker.setSelectedTextColor(mContext.getResources().getColor(R.color.red));
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Joins the five picked strings as "year-month-day hour:minute" and always reports
                // index 0.
                setOnBackListener.setSelect(0, year+"-"+month+"-"+day+" "+hour+":"+minute);
            }
        });
        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText("请选择时间");
        picker.setTitleTextSize(20);
    }


    /**
     * Passes the caller's OnItemPickListener straight to the picker, so the caller receives the
     * library callback directly instead of a setOnBackListener. Text size is 14 and item width is
     * 130, unlike the size 18 used by the other list pickers.
     */
    public static void getCommonSelect(Context mContext, List list, String title, OnItemPickListener onItemPickListener) {
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        picker.setSelectedIndex(8);
        picker.setItemWidth(130);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);

        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText(title);
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(onItemPickListener);
    }

    /**
     * Like the preceding overload, but the caller decides through isCanLoop whether the wheel
     * wraps past the list ends. Text size returns to 18 and no item width is set.
     */
    public static void getCommonSelect(Context mContext, List list, String title, boolean isCanLoop, OnItemPickListener onItemPickListener) {
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext, list);
        picker.setCanLoop(isCanLoop);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFFFF0000);
        picker.setUnSelectedTextColor(0xFF000000);

        picker.show();
        picker.getCancelButton().setText("取消");
        picker.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_99));
        picker.getSubmitButton().setText("确定");
        picker.getSubmitButton().setTextColor(mContext.getResources().getColor(R.color.red));
        picker.setTitleText(title);
        picker.setTitleTextSize(20);
        picker.setOnItemPickListener(onItemPickListener);
    }


    /**
     * Callback for getCommonSelectOfObj. item carries the picked list element.
     */
    public interface setOnBackObjListener {
        /**
         * index is the position of item in the list given to getCommonSelectOfObj.
         */
        void setSelect(int index, Object item);
    }

    /**
     * Result callback shared by the list pickers, which pass the list index and entry text, and by
     * the date and time pickers, which pass index 0 and a formatted string. The parameter is named
     * date but also carries plain list entries.
     */
    public interface setOnBackListener {
        void setSelect(int index, String date);
    }
}
