/*
 * Keeps BaseItemData objects, stored as tags on CompoundButtons, in step with the checked state of
 * those buttons, and can allow only one selection across the children of one ViewGroup. Each child
 * of the group is expected to hold a button with the given id whose tag is its item. The listener
 * writes each check change into the item. The two getters later scan the same children and read
 * the selection back from the items, not from the buttons.
 */
package com.renvaren.base.utils.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.renvaren.base.entity.BaseItemData;

import java.util.ArrayList;
import java.util.List;

public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private ViewGroup viewGroup;
	private int compoundButtonId;
	private boolean single;

	public MyOnCheckedChangeListener(ViewGroup viewGroup, int compoundButtonId, boolean single) {
		this.viewGroup = viewGroup;
		this.compoundButtonId = compoundButtonId;
		this.single = single;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 拿到当前点击选择的数据项
		Object tag = buttonView.getTag();
		if (tag instanceof BaseItemData) {
			// 将当前点击选择的数据项改为选中或未选中
			((BaseItemData) tag).setBaseSelect(isChecked);
			// Only a check clears the other buttons, not an uncheck. If this listener is also
			// registered on those buttons, each setChecked(false) re-enters it and marks that item
			// unselected.
			if (isChecked && single) {
				// 将另外所有的项置为未选择
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View childAt = viewGroup.getChildAt(i);
					// Every child must contain a button with this id, because the result is used
					// without a null check.
					CompoundButton compoundButton = childAt.findViewById(compoundButtonId);
					if (compoundButton != buttonView) {
						compoundButton.setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * Returns the first selected item in child order, or null when none is selected; the cast to T
	 * is unchecked.
	 */
	public <T> T getSelectSingleItem() {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childAt = viewGroup.getChildAt(i);
			CompoundButton compoundButton = childAt.findViewById(compoundButtonId);
			Object tag = compoundButton.getTag();
			if (tag instanceof BaseItemData) {
				if (((BaseItemData) tag).isBaseSelect()) {
					return (T) tag;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every selected item in child order and returns an empty list when nothing is
	 * selected.
	 */
	public <T> List<T> getSelectItemList() {
		List<T> list = new ArrayList<>();
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childAt = viewGroup.getChildAt(i);
			CompoundButton compoundButton = childAt.findViewById(compoundButtonId);
			Object tag = compoundButton.getTag();
			if (tag instanceof BaseItemData) {
				if (((BaseItemData) tag).isBaseSelect()) {
					list.add((T) tag);
				}
			}
		}
		return list;
	}

}
