/*
 * Static helpers that read colours and dimensions from a context's theme or resources.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class XResUtil {

    public static final int getAttrColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{attr};
        TypedArray array = context.obtainStyledAttributes(typedValue.resourceId, attribute);
        // Falls back to -1 when the attribute yields no colour.
        int color = array.getColor(0, -1);
        array.recycle();
        return color;
    }

    public static final int getColor(Context context, int res) {
        return context.getResources().getColor(res);
    }

    public static final float getDimension(Context context, int res) {
        return context.getResources().getDimension(res);
    }

    public static int getDimensionDp(Context context, int res) {
        // Returns the dimension converted to whole, rounded pixels rather than a dp number.
        return context.getResources().getDimensionPixelSize(res);
    }
}
