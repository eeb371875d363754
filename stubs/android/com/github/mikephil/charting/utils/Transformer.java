/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.utils): only the members
 * this project calls. A chart's zoom and scale are not rebuilt: values map to pixels through a matrix that is the
 * identity until a chart sets it.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    protected final Matrix mMatrixValueToPx = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /**
     * Turns the pairs (x, y) of values in pts into pixels, in place.
     */
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
    }
}
