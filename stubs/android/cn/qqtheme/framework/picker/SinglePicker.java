/**
 * Stand-in for the unserved library AndroidPicker (package cn.qqtheme.framework.picker): only the members this
 * project calls. The items (as text) to choose one of; the submit text hands the chosen index and item to the
 * listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> extends BasePicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items;
    private int selectedIndex;
    private boolean cycleDisable;
    private OnItemPickListener<T> onItemPickListener;
    private final List<RadioButton> buttons = new ArrayList<>();
    private float dividerRatio;
    private int dividerColor;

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

    /**
     * true: the wheel stops at its ends instead of wrapping round.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    /**
     * Kept only, as is the divider colour.
     */
    public void setDividerRatio(float dividerRatio) {
        this.dividerRatio = dividerRatio;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    @Override
    protected View makeWheels() {
        buttons.clear();
        RadioGroup group = new RadioGroup(activity);
        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new RadioButton(activity);
            button.setId(View.generateViewId());
            button.setText(String.valueOf(items.get(i)));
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
