/*
 * Shows a date-and-time chooser built from five NumberPicker wheels inflated from one layout, and
 * hands the chosen moment back as a DataTimeEntity. The constructors look up the views, give the
 * wheels their look, seed them from the current time and then attach listeners. The listeners and
 * setTime/setTime1 keep the int fields in step with the wheels. getSelectTime reads only those
 * fields. When the year or month changes, the day wheel's range is rebuilt from getDay. setType
 * hides wheels for shorter formats, and setRemind fills the unit labels according to that type.
 */
package com.renvaren.base.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvaren.support.R;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Compound view of five NumberPickers. The int fields below hold the chosen date and time and are
 * updated by the pickers' change listeners and by setTime1 and setTime.
 */
public class TimeSelectView extends LinearLayout {
    private Context mContext;
    protected View rootView;
    /**
     * Wheels for year, month (1 to 12), day, hour (0 to 23) and minute (0 to 59); initData sets
     * their ranges.
     */
    private NumberPicker year, monty, day, hour, minute;

    /**
     * Default bounds of the year wheel, applied in initData and replaced through setMinYear and
     * setMaxYear.
     */
    private int minYear = 1900;
    private int maxYear = 3000;

    public TimeSelectView(Context context) {
        super(context);
        // initView must come before initData, because initData sets ranges and values on the
        // pickers that initView looks up.
        initView();
        initData();
    }

    public TimeSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public TimeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }


    private void initView() {
        mContext = getContext();
        // Passing this as the parent attaches the layout to this view and returns it, so rootView
        // is this view and each lookup below depends on ids in that layout.
        rootView = View.inflate(mContext, R.layout.time_select_layout2, this);
        year = (NumberPicker) rootView.findViewById(R.id.year);
        monty = (NumberPicker) rootView.findViewById(R.id.monty);
        day = (NumberPicker) rootView.findViewById(R.id.day);
        hour = (NumberPicker) rootView.findViewById(R.id.hour);
        minute = (NumberPicker) rootView.findViewById(R.id.minute);

        text_year = (TextView) rootView.findViewById(R.id.text_year);
        text_monty = (TextView) rootView.findViewById(R.id.text_monty);
        text_day = (TextView) rootView.findViewById(R.id.text_day);
        text_hour = (TextView) rootView.findViewById(R.id.text_hour);
        text_minute = (TextView) rootView.findViewById(R.id.text_minute);

        hour_layout = (LinearLayout) rootView.findViewById(R.id.hour_layout);
        minute_layout = (LinearLayout) rootView.findViewById(R.id.minute_layout);


        // Each wheel gets the same styling: a transparent divider and the text color applied by
        // setNumberPickerDividerColor.
        setNumberPickerDividerColor(mContext, year);
        setNumberPickerDividerColor(mContext, monty);
        setNumberPickerDividerColor(mContext, day);
        setNumberPickerDividerColor(mContext, hour);
        setNumberPickerDividerColor(mContext, minute);
    }


    /**
     * Mirror of the wheels. Month is 1-based here (1 is January), unlike Calendar.MONTH.
     */
    private int yearInt;
    private int montyInt;
    private int dayInt;
    private int hourInt;
    private int minuteInt;

    private void initData() {
        Calendar cal = Calendar.getInstance();
        yearInt = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the 1 to 12 wheel; for example, March
        // gives 2 + 1 = 3.
        montyInt = cal.get(Calendar.MONTH) + 1;
        dayInt = cal.get(Calendar.DATE);
        hourInt = cal.get(Calendar.HOUR_OF_DAY);
        minuteInt = cal.get(Calendar.MINUTE);

        year.setMinValue(minYear);
        year.setMaxValue(maxYear);
        year.setValue(yearInt);
        monty.setMinValue(1);
        monty.setMaxValue(12);
        monty.setValue(montyInt);
        day.setMinValue(1);
        // The day range depends on both year and month. For example, 2024 and 2 give 1 to 29, so
        // the maximum must be set before the day value.
        day.setMaxValue(getDay(yearInt, montyInt));
        day.setValue(dayInt);

        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(hourInt);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        minute.setValue(minuteInt);
        // Listeners are attached only after every wheel has its range and starting value.
        initListener();
    }


    private void initListener() {
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                yearInt = newVal;
                // A new year can only change February's length; for example, moving from 2024 to
                // 2023 lowers the maximum from 29 to 28.
                day.setMaxValue(getDay(yearInt, montyInt));
                // the picker clamps its value silently when the maximum shrinks
                dayInt = day.getValue();
            }
        });

        monty.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                montyInt = newVal;
                // For example, moving from January to April lowers the maximum from 31 to 30, and
                // a chosen 31 no longer fits.
                day.setMaxValue(getDay(yearInt, montyInt));
                // the picker clamps its value silently when the maximum shrinks
                dayInt = day.getValue();
            }
        });

        day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayInt = newVal;
            }
        });

        hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hourInt = newVal;
            }
        });

        minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minuteInt = newVal;
            }
        });
    }

    /**
     * 利用反射 获取
     *
     * @param context
     * @param numberPicker
     */
    private void setNumberPickerDividerColor(Context context, NumberPicker numberPicker) {
        NumberPicker picker = numberPicker;
        // Private NumberPicker fields are found by name. If a name does not exist on the running
        // platform, the loop matches nothing and the picker keeps its default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // A transparent drawable in place of the selection divider hides the lines
                    // around the selected row. Failures are only printed, so styling never stops
                    // construction.
                    pf.set(picker, new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only the first field with this name is changed.
                break;
            }
        }

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // Writes the divider thickness straight into the int field, as 1 pixel.
                    pf.set(picker, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // The editable number inside the picker is an EditText child. The wheel paint, which draws
        // the scrolling rows, and that field get the same color so that all numbers match;
        // invalidate redraws with the new paint.
        int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    try {
                        ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(getResources().getColor(R.color.color_33));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((EditText) child).setTextColor(getResources().getColor(R.color.color_33));
                    numberPicker.invalidate();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 判断这个月有多少天
     *
     * @param year
     * @param monty
     * @return
     */
    public int getDay(int year, int monty) {
        // Month is 1-based. Leap years are divisible by 4 but not by 100, or divisible by 400:
        // 2024 gives 29, 1900 gives 28 and 2000 gives 29. Every other month value, including 0 or
        // 13, falls to 30.
        int day = 0;
        switch (monty) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    public void setMinYear(int year) {
        // The field and the wheel's lower bound are set together, so later reads of minYear match
        // the wheel.
        minYear = year;
        this.year.setMinValue(minYear);

    }

    public void setMaxYear(int year) {
        maxYear = year;
        this.year.setMaxValue(maxYear);
    }

    private LinearLayout hour_layout, minute_layout;

    /**
     * Chooses which wheels are shown: 1 shows all five, 2 hides the minute wheel, and 3 hides the
     * hour area and the minute wheel. Hidden wheels still feed getSelectTime.
     */
    private int type = 1;

    public void setType(int type) {
        this.type = type;
        // The visibility is applied at once; a type other than 1, 2 or 3 changes nothing.
        getShow();
    }

    private void getShow() {
        if (type == 1) {
            minute_layout.setVisibility(VISIBLE);
            minute.setVisibility(VISIBLE);
            hour_layout.setVisibility(VISIBLE);
            minute_layout.setVisibility(VISIBLE);
        } else if (type == 2) {
            minute_layout.setVisibility(GONE);
            minute.setVisibility(GONE);
            hour_layout.setVisibility(VISIBLE);
            minute_layout.setVisibility(VISIBLE);
            text_minute.setText("");
        } else if (type == 3) {
            minute_layout.setVisibility(GONE);
            minute.setVisibility(GONE);
            hour_layout.setVisibility(GONE);
            minute_layout.setVisibility(GONE);
            text_minute.setText("");
            text_hour.setText("");
        }
    }

    private TextView text_year, text_monty, text_day, text_hour, text_minute;

    /**
     * Fills the unit labels beside the wheels. It reads type, so setType should run first. The
     * hour text is kept only for type 1 and the minute text only for type 2; in all other cases
     * those labels are blanked.
     */
    public void setRemind(String text_year, String text_monty, String text_day, String text_hour, String text_minute) {
        this.text_year.setText(text_year);
        this.text_monty.setText(text_monty);
        this.text_day.setText(text_day);
        if (type == 3 || type == 2) {
            this.text_hour.setText("");
        } else {
            this.text_hour.setText(text_hour);
        }

        if (type == 3 || type == 1) {
            this.text_minute.setText("");
        } else {
            this.text_minute.setText(text_minute);
        }
    }

    /**
     * Sets only the date; hour and minute keep their values. The day range is rebuilt from what
     * the year and month wheels actually hold, so the day is bounded by the new month (for
     * example, 2023 and 2 allow 1 to 28).
     */
    public void setTime1(int yearInt, int montyInt, int dayInt) {
        year.setValue(yearInt);
        monty.setValue(montyInt);
        day.setMaxValue(getDay(year.getValue(), monty.getValue()));
        day.setValue(dayInt);
        // setValue does not call the wheels' listeners, so the reported date is taken over here.
        this.yearInt = year.getValue();
        this.montyInt = monty.getValue();
        this.dayInt = day.getValue();
    }

    /**
     * Same steps as setTime1, plus the hour and minute wheels. Every field is then read back from
     * the wheels, so any value a picker adjusted is the value reported.
     */
    public void setTime(int yearInt, int montyInt, int dayInt, int hourInt, int minuteInt) {
        year.setValue(yearInt);
        monty.setValue(montyInt);
        day.setMaxValue(getDay(year.getValue(), monty.getValue()));
        day.setValue(dayInt);

        hour.setValue(hourInt);
        minute.setValue(minuteInt);
        // setValue does not call the wheels' listeners, so the reported time is taken over here.
        this.yearInt = year.getValue();
        this.montyInt = monty.getValue();
        this.dayInt = day.getValue();
        this.hourInt = hour.getValue();
        this.minuteInt = minute.getValue();
    }

    /**
     * Builds the result from the fields, not the wheels. The month goes back to 0-based for
     * Calendar: wheel value 3 becomes 2. time is epoch milliseconds in the default time zone.
     * Seconds and milliseconds come from the current moment, because set with five fields leaves
     * them as they are.
     */
    public DataTimeEntity getSelectTime() {
        DataTimeEntity dataTimeEntity = new DataTimeEntity();
        dataTimeEntity.setYear(yearInt);
        dataTimeEntity.setMonty(montyInt - 1);
        dataTimeEntity.setDay(dayInt);
        dataTimeEntity.setHour(hourInt);
        dataTimeEntity.setMinute(minuteInt);

        Calendar calendar = Calendar.getInstance();
        calendar.set(yearInt, montyInt - 1, dayInt, hourInt, minuteInt);
        dataTimeEntity.setTime(calendar.getTimeInMillis());
        return dataTimeEntity;
    }

    /**
     * Result holder: monty is 0-based like Calendar.MONTH, and time is the epoch-millisecond form
     * of the same fields.
     */
    public static class DataTimeEntity {
        private long time;
        private int year;
        private int monty;
        private int day;
        private int hour;
        private int minute;

        public void setTime(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonty() {
            return monty;
        }

        public void setMonty(int monty) {
            this.monty = monty;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }
    }
}
