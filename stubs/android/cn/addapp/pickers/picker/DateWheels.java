/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.picker): the year, month and day
 * wheels DatePicker and DateTimePicker share, kept within the range start and end. Not a library type of its own.
 */
package cn.addapp.pickers.picker;

import android.widget.NumberPicker;

import java.util.Calendar;

final class DateWheels {

    final NumberPicker yearWheel;
    final NumberPicker monthWheel;
    final NumberPicker dayWheel;
    private final int[] start;
    private final int[] end;
    /**
     * Told of each turn of a wheel, when set.
     */
    DatePicker.OnWheelListener wheelListener;

    /**
     * start, end and selected are {year, month, day}, months from 1.
     */
    DateWheels(BasePicker picker, int[] start, int[] end, int[] selected) {
        this.start = start;
        this.end = end;
        yearWheel = picker.numberWheel(start[0], end[0], 4);
        monthWheel = picker.numberWheel(1, 12, 2);
        dayWheel = picker.numberWheel(1, 31, 2);
        BasePicker.setWithin(yearWheel, selected[0]);
        limitMonths();
        BasePicker.setWithin(monthWheel, selected[1]);
        limitDays();
        BasePicker.setWithin(dayWheel, selected[2]);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                limitMonths();
                limitDays();
                if (wheelListener != null) {
                    wheelListener.onYearWheeled(newValue - wheel.getMinValue(), getYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                limitDays();
                if (wheelListener != null) {
                    wheelListener.onMonthWheeled(newValue - wheel.getMinValue(), getMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                if (wheelListener != null) {
                    wheelListener.onDayWheeled(newValue - wheel.getMinValue(), getDay());
                }
            }
        });
    }

    String getYear() {
        return String.valueOf(yearWheel.getValue());
    }

    String getMonth() {
        return BasePicker.twoDigits(monthWheel.getValue());
    }

    String getDay() {
        return BasePicker.twoDigits(dayWheel.getValue());
    }

    private void limitMonths() {
        int year = yearWheel.getValue();
        monthWheel.setMinValue(year == start[0] ? start[1] : 1);
        monthWheel.setMaxValue(year == end[0] ? end[1] : 12);
    }

    private void limitDays() {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(year == start[0] && month == start[1] ? start[2] : 1);
        dayWheel.setMaxValue(year == end[0] && month == end[1] ? Math.min(end[2], days) : days);
    }
}
