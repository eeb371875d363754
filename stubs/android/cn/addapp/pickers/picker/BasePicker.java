/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.picker): the dialog the pickers
 * share (a title with cancel and submit buttons above the wheels). Not a library type of its own.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

abstract class BasePicker {

    protected final Activity activity;
    private final TextView cancelButton;
    private final TextView submitButton;
    private final TextView titleView;
    private final LinearLayout top;
    private Dialog dialog;
    protected boolean canLoop = true;
    private boolean topLineVisible = true;
    private int selectedTextColor = Color.BLACK;
    private boolean lineVisible = true;
    private boolean wheelModeEnable;
    private boolean weightEnable;

    BasePicker(Activity activity) {
        this.activity = activity;
        int padding = dp(12);
        cancelButton = new TextView(activity);
        cancelButton.setText("取消");
        cancelButton.setPadding(padding, padding, padding, padding);
        submitButton = new TextView(activity);
        submitButton.setText("确定");
        submitButton.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(cancelButton);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submitButton);
    }

    /**
     * The wheels, made when the picker is shown.
     */
    protected abstract View makeWheels();

    /**
     * Hands the chosen value to the listener.
     */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (top.getParent() != null) {
            ((ViewGroup) top.getParent()).removeView(top);
        }
        root.addView(top);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(makeWheels());

        dialog = new Dialog(activity);
        dialog.setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        dialog.show();
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public void setTitleTextSize(int titleTextSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
    }

    /**
     * Whether a wheel wraps from its last value to its first.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /**
     * Kept only, as are the other looks of the wheels below.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /**
     * A wheel of the numbers from min to max, shown with at least digits digits.
     */
    protected NumberPicker numberWheel(int min, int max, int digits) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(canLoop);
        final String format = "%0" + digits + "d";
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, format, value);
            }
        });
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    /**
     * Sets value on wheel, kept within the wheel's range (a wheel that can loop would wrap it round).
     */
    protected static void setWithin(NumberPicker wheel, int value) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), value)));
    }

    /**
     * A row of wheels, each taking an equal share of the width.
     */
    protected LinearLayout wheelRow(NumberPicker... wheels) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        for (NumberPicker wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    protected static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    protected int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
