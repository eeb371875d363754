/*
 * Sets up an AppCompat switch with this library's own thumb and track drawables, no background,
 * fixed spacing and a minimum row height. Each constructor applies the same setup through init.
 */
package com.renvaren.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.renvaren.support.R;

public class BaseUiSwitch extends SwitchCompat {

    public BaseUiSwitch(Context context) {
        super(context);
        init();
    }

    public BaseUiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseUiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundDrawable(null);
        setThumbResource(R.drawable.msdy_baseui_switch_thumb);
        setTrackResource(R.drawable.msdy_baseui_switch_track);
        setSwitchPadding(getResources().getDimensionPixelOffset(R.dimen.padding_default_15dp));
        // Extra padding is added to the padding the layout already set, 15dp on the left and 5dp
        // on the right, so padding given in XML is kept rather than replaced.
        setPadding(getPaddingLeft() + getResources().getDimensionPixelOffset(R.dimen.padding_default_15dp),
                getPaddingTop(),
                getPaddingRight() + getResources().getDimensionPixelOffset(R.dimen.padding_default_5dp),
                getPaddingBottom());
        setMinHeight(getResources().getDimensionPixelOffset(R.dimen.BaseUi_common_item_height));
    }


}
