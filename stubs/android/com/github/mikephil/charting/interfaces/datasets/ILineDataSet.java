/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.interfaces.datasets):
 * only the members this project calls, and what LineChart reads to draw a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * A data set a line chart can draw.
 */
public interface ILineDataSet {

    List<Entry> getEntries();

    int getColor();

    /**
     * In dp.
     */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    /**
     * In dp.
     */
    float getCircleRadius();

    int getCircleColor();
}
