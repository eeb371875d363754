/**
 * Stand-in for the unserved library AndroidPicker (package cn.qqtheme.framework.picker): only the members this
 * project calls. Year, month and day wheels within the range; the submit text hands the chosen date to the
 * listener (year as four digits, month and day as two).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends BasePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int[] rangeStart = {2000, 1, 1};
    private int[] rangeEnd = {2050, 12, 31};
    private int[] selected;
    private int topPadding;
    private boolean resetWhileWheel = true;
    private Object dividerConfig;
    private OnYearMonthDayPickListener onDatePickListener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /**
     * Kept only: the wheels keep their month and day when the year turns, as far as the range allows.
     */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    /**
     * Kept only: the wheels here draw no dividers of their own (the project passes null).
     */
    public void setDividerConfig(Object dividerConfig) {
        this.dividerConfig = dividerConfig;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @Override
    protected View makeWheels() {
        int[] start = selected != null ? selected : rangeStart;
        yearWheel = numberWheel(rangeStart[0], rangeEnd[0], 4);
        monthWheel = numberWheel(1, 12, 2);
        dayWheel = numberWheel(1, 31, 2);
        setWithin(yearWheel, start[0]);
        limitMonths();
        setWithin(monthWheel, start[1]);
        limitDays();
        setWithin(dayWheel, start[2]);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                limitMonths();
                limitDays();
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                limitDays();
            }
        });
        // The wheels here carry no labels, where the library's DatePicker by default puts a year,
        // month and day label beside its wheels.
        LinearLayout row = wheelRow(yearWheel, monthWheel, dayWheel);
        row.setPadding(0, topPadding, 0, 0);
        return row;
    }

    private void limitMonths() {
        int year = yearWheel.getValue();
        monthWheel.setMinValue(year == rangeStart[0] ? rangeStart[1] : 1);
        monthWheel.setMaxValue(year == rangeEnd[0] ? rangeEnd[1] : 12);
    }

    private void limitDays() {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(year == rangeStart[0] && month == rangeStart[1] ? rangeStart[2] : 1);
        dayWheel.setMaxValue(year == rangeEnd[0] && month == rangeEnd[1] ? Math.min(rangeEnd[2], days) : days);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(yearWheel.getValue()),
                    String.format(Locale.US, "%02d", monthWheel.getValue()),
                    String.format(Locale.US, "%02d", dayWheel.getValue()));
        }
    }
}
