/**
 * Stand-in for the unserved library AndroidPicker (package cn.qqtheme.framework.picker): the dialog the pickers
 * share (cancel and submit texts and a title above the wheels). Not a library type of its own.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

abstract class BasePicker {

    protected final Activity activity;
    private final TextView cancelView;
    private final TextView submitView;
    private final TextView titleView;
    private final LinearLayout top;
    private boolean canceledOnTouchOutside = true;
    private int backgroundColor = Color.WHITE;
    private boolean topLineVisible = true;
    private int selectedTextColor;
    private int unSelectedTextColor;
    private int textSize;
    private int pressedTextColor;
    private int labelTextColor;
    private boolean useWeight;

    BasePicker(Activity activity) {
        this.activity = activity;
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density + 0.5f);
        cancelView = new TextView(activity);
        cancelView.setPadding(padding, padding, padding, padding);
        submitView = new TextView(activity);
        submitView.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(cancelView);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submitView);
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
        root.setBackgroundColor(backgroundColor);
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

        // This is a plain Dialog in its default place on the screen, unlike the library's picker
        // popup, which sits at the bottom of the screen.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        dialog.show();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTitleText(CharSequence titleText) {
        titleView.setText(titleText);
    }

    public void setCancelText(CharSequence cancelText) {
        cancelView.setText(cancelText);
    }

    public void setSubmitText(CharSequence submitText) {
        submitView.setText(submitText);
    }

    public void setCancelTextColor(int cancelTextColor) {
        cancelView.setTextColor(cancelTextColor);
    }

    public void setSubmitTextColor(int submitTextColor) {
        submitView.setTextColor(submitTextColor);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /**
     * Kept only, as are the other looks of the wheels below.
     */
    public void setTextColor(int selectedTextColor, int unSelectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /**
     * A wheel of the numbers from min to max, shown with at least digits digits.
     */
    protected NumberPicker numberWheel(int min, int max, int digits) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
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
}
