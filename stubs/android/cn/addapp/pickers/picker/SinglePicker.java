/**
 * Stand-in for the unserved library android-pickers (package cn.addapp.pickers.picker): only the members this
 * project calls. The items (as text) to choose one of; the submit button hands the chosen index and item to the
 * listener.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import cn.addapp.pickers.listeners.OnItemPickListener;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> extends BasePicker {

    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private final List<RadioButton> buttons = new ArrayList<>();
    private int textSize = 16;
    private float weightWidth;
    private int unSelectedTextColor;
    private int gravity;
    private int itemWidth;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    /**
     * An index outside the items leaves the first one selected.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    /**
     * In sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Kept only, as are the other looks below.
     */
    public void setWeightWidth(float weightWidth) {
        this.weightWidth = weightWidth;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * The items show here as radio buttons in a scroll view, where the library's SinglePicker
     * turns them on a wheel.
     */
    @Override
    protected View makeWheels() {
        buttons.clear();
        RadioGroup group = new RadioGroup(activity);
        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new RadioButton(activity);
            button.setId(View.generateViewId());
            button.setText(String.valueOf(items.get(i)));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            group.addView(button);
            buttons.add(button);
        }
        if (!buttons.isEmpty()) {
            group.check(buttons.get(selectedIndex >= 0 && selectedIndex < buttons.size() ? selectedIndex : 0).getId());
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(group);
        return scrollView;
    }

    @Override
    protected void onSubmit() {
        for (int index = 0; index < buttons.size(); index++) {
            if (buttons.get(index).isChecked() && onItemPickListener != null) {
                onItemPickListener.onItemPicked(index, items.get(index));
            }
        }
    }
}
