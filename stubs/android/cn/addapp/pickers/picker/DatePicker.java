/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.picker): only the members this
 * project calls. Year, month and day wheels within the range; the submit button hands the chosen date to the
 * listener (year as four digits, month and day as two).
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class DatePicker extends BasePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Told of each turn of a wheel, with the index in the wheel and the value.
     */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int[] rangeStart = {2000, 1, 1};
    private int[] rangeEnd = {2050, 12, 31};
    private int[] selected;
    private int topPadding;
    private int lineColor;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private DateWheels dateWheels;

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
     * Kept only.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    @Override
    protected View makeWheels() {
        dateWheels = new DateWheels(this, rangeStart, rangeEnd, selected != null ? selected : rangeStart);
        dateWheels.wheelListener = onWheelListener;
        LinearLayout row = wheelRow(dateWheels.yearWheel, dateWheels.monthWheel, dateWheels.dayWheel);
        row.setPadding(0, topPadding, 0, 0);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(dateWheels.getYear(), dateWheels.getMonth(), dateWheels.getDay());
        }
    }
}
