/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.picker): only the members this
 * project calls. Hour and minute wheels within the range; the submit button hands the chosen time to the
 * listener (both as two digits).
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

public class TimePicker extends BasePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final int mode;
    private int[] rangeStart = {0, 0};
    private int[] rangeEnd = {23, 59};
    private int[] selected;
    private OnTimePickListener onTimePickListener;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;

    /**
     * @param mode kept only: the wheels here always show hours 0 to 23
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int hour, int minute) {
        rangeStart = new int[]{hour, minute};
    }

    public void setRangeEnd(int hour, int minute) {
        rangeEnd = new int[]{hour, minute};
    }

    public void setSelectedItem(int hour, int minute) {
        selected = new int[]{hour, minute};
    }

    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }

    @Override
    protected View makeWheels() {
        int[] start = selected != null ? selected : rangeStart;
        hourWheel = numberWheel(rangeStart[0], rangeEnd[0], 2);
        minuteWheel = numberWheel(0, 59, 2);
        setWithin(hourWheel, start[0]);
        limitMinutes();
        setWithin(minuteWheel, start[1]);
        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                limitMinutes();
            }
        });
        return wheelRow(hourWheel, minuteWheel);
    }

    private void limitMinutes() {
        int hour = hourWheel.getValue();
        minuteWheel.setMinValue(hour == rangeStart[0] ? rangeStart[1] : 0);
        minuteWheel.setMaxValue(hour == rangeEnd[0] ? rangeEnd[1] : 59);
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(twoDigits(hourWheel.getValue()), twoDigits(minuteWheel.getValue()));
        }
    }
}
