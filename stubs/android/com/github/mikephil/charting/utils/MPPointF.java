/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.utils): only the members
 * this project calls.
 */
package com.github.mikephil.charting.utils;

/**
 * A point; as the anchor of a label, the part of the label's width (x) and height (y), 0 to 1, that sits on the
 * drawing position.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
