/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.charts): only the members
 * this project calls (the type, which the x axis renderer of a horizontal bar chart is made with).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

public class BarChart extends View {

    public BarChart(Context context) {
        super(context);
    }
}
