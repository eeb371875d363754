package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the unserved library DateTimePicker (package top.defaults.view): only the members this
 * project calls. A row of wheels (year, month, day, and for type 2 also hour and minute) that keeps the
 * chosen date, never earlier than the start date, and reports each change the user makes.
 */
public class DateTimePickerView extends LinearLayout {
    /** The type that also shows hour and minute; the others show the date only. */
    private static final int TYPE_DATE_TIME = 2;
    private static final int YEAR_SPAN = 100;

    private final NumberPicker year, month, day, hour, minute;
    private int minutesInterval = 1;
    private Calendar startDate;
    private Calendar selectedDate = Calendar.getInstance();
    private OnSelectedDateChangedListener listener;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        hour = addWheel();
        minute = addWheel();
        month.setMinValue(1);
        month.setMaxValue(12);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        setType(TYPE_DATE_TIME);
        setMinutesInterval(1);
    }

    private NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged();
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setType(int type) {
        int visibility = type == TYPE_DATE_TIME ? View.VISIBLE : View.GONE;
        hour.setVisibility(visibility);
        minute.setVisibility(visibility);
    }

    /** The minute wheel offers 0, interval, 2 * interval, ... below 60. */
    public void setMinutesInterval(int interval) {
        minutesInterval = Math.max(1, interval);
        int count = (59 / minutesInterval) + 1;
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format(Locale.getDefault(), "%02d", i * minutesInterval);
        }
        minute.setDisplayedValues(null);
        minute.setMinValue(0);
        minute.setMaxValue(count - 1);
        minute.setDisplayedValues(values);
        showSelectedDate();
    }

    /** The earliest date that can be chosen; a later selection below it is raised to it. */
    public void setStartDate(Calendar date) {
        startDate = (Calendar) date.clone();
        showSelectedDate();
    }

    public void setSelectedDate(Calendar date) {
        selectedDate = (Calendar) date.clone();
        showSelectedDate();
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        this.listener = listener;
    }

    private void onWheelChanged() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year.getValue(), month.getValue() - 1, 1, hour.getValue(), minute.getValue() * minutesInterval);
        // Day 31 turned to a shorter month becomes that month's last day.
        date.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedDate = date;
        showSelectedDate();
        if (listener != null) {
            listener.onSelectedDateChanged((Calendar) selectedDate.clone());
        }
    }

    /** Clamps the selection to the start date and puts it on the wheels. */
    private void showSelectedDate() {
        if (startDate != null && selectedDate.before(startDate)) {
            selectedDate = (Calendar) startDate.clone();
        }
        int selectedYear = selectedDate.get(Calendar.YEAR);
        int firstYear = startDate != null ? startDate.get(Calendar.YEAR) : selectedYear - YEAR_SPAN;
        year.setMinValue(firstYear);
        year.setMaxValue(Math.max(firstYear, selectedYear) + YEAR_SPAN);
        year.setValue(selectedYear);
        month.setValue(selectedDate.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(selectedDate.get(Calendar.DAY_OF_MONTH));
        hour.setValue(selectedDate.get(Calendar.HOUR_OF_DAY));
        minute.setValue(selectedDate.get(Calendar.MINUTE) / minutesInterval);
    }

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar date);
    }
}
