/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.picker): only the members this
 * project calls. Year, month and day wheels within the date range, then hour and minute wheels; the submit
 * button hands the chosen date and time to the listener (year as four digits, the others as two).
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

public class DateTimePicker extends BasePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final int mode;
    private int[] dateRangeStart = {2000, 1, 1};
    private int[] dateRangeEnd = {2050, 12, 31};
    private int[] selectedDate;
    private int selectedHour;
    private int selectedMinute;
    private OnYearMonthDayTimePickListener onDateTimePickListener;
    private DateWheels dateWheels;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;

    /**
     * @param mode kept only: the wheels here always show year, month, day, hour and minute
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setDateRangeStart(int year, int month, int day) {
        dateRangeStart = new int[]{year, month, day};
    }

    public void setDateRangeEnd(int year, int month, int day) {
        dateRangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedDate = new int[]{year, month, day};
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener onDateTimePickListener) {
        this.onDateTimePickListener = onDateTimePickListener;
    }

    @Override
    protected View makeWheels() {
        dateWheels = new DateWheels(this, dateRangeStart, dateRangeEnd, selectedDate != null ? selectedDate : dateRangeStart);
        hourWheel = numberWheel(0, 23, 2);
        setWithin(hourWheel, selectedHour);
        minuteWheel = numberWheel(0, 59, 2);
        setWithin(minuteWheel, selectedMinute);
        return wheelRow(dateWheels.yearWheel, dateWheels.monthWheel, dateWheels.dayWheel, hourWheel, minuteWheel);
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(dateWheels.getYear(), dateWheels.getMonth(), dateWheels.getDay(),
                    twoDigits(hourWheel.getValue()), twoDigits(minuteWheel.getValue()));
        }
    }
}
