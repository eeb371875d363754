/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.utils): only the members
 * this project calls. The content area is the whole chart, as set by setChartDimens.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public void setChartDimens(float width, float height) {
        contentRect.set(0, 0, width, height);
    }

    /**
     * Whether the pixel y lies within the content area, edges included.
     */
    public boolean isInBoundsY(float y) {
        return y >= contentRect.top && y <= contentRect.bottom;
    }
}
