/*
 * Draws the category labels of a horizontal bar chart, drawing a label that contains line breaks
 * as several stacked lines centred on its bar. The nested formatter wraps a caller's formatter,
 * hands that inner formatter to the renderer for drawing, and itself returns only the widest line
 * of each label. Anything that measures labels through the wrapper therefore sees a single line.
 * drawLabels uses the renderer's own formatter when one is set and falls back to the axis
 * formatter otherwise.
 */
package com.renvaren.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRendererHorizontalBarChart extends XAxisRendererHorizontalBarChart {
    /**
     * Formatter used to draw labels when non-null; MyValueFormatter sets it, or it can be set
     * directly.
     */
    private ValueFormatter valueFormatter;

    public static class MyValueFormatter extends ValueFormatter {
        private ValueFormatter valueFormatter;
        private MyXAxisRendererHorizontalBarChart myXAxisRendererHorizontalBarChart;

        public MyValueFormatter(ValueFormatter valueFormatter, MyXAxisRendererHorizontalBarChart myXAxisRendererHorizontalBarChart) {
            this.valueFormatter = valueFormatter;
            this.myXAxisRendererHorizontalBarChart = myXAxisRendererHorizontalBarChart;
            // Registering the inner formatter with the renderer lets drawLabels keep the full
            // multi-line text while this wrapper returns only one line.
            myXAxisRendererHorizontalBarChart.setValueFormatter(valueFormatter);
        }

        @Override
        public String getFormattedValue(float value) {
            String label = valueFormatter.getFormattedValue(value);
            try {
                // For multi-line labels, return the widest line
                String[] labels = label.split("\n");
                if (labels.length > 1) {
                    // Starting from the empty string, whose width is zero, the first non-empty
                    // line is taken, and a later line replaces it only when strictly wider; for
                    // "Jan\nFebruary" the result is "February".
                    String temp = "";
                    for (String str : labels) {
                        if (Utils.calcTextWidth(myXAxisRendererHorizontalBarChart.getPaintAxisLabels(), str)
                                > Utils.calcTextWidth(myXAxisRendererHorizontalBarChart.getPaintAxisLabels(), temp)) {
                            temp = str;
                        }
                    }
                    return temp;
                }
            } catch (Exception e) {
                // A failure, such as a null label, is only logged, and the label is then returned
                // unchanged.
                e.printStackTrace();
            }
            return label;
        }
    }

    public MyXAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler,
                                             XAxis xAxis, Transformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    @Override
    protected void drawLabels(
            Canvas c,
            float pos,
            MPPointF anchor) {

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Two floats per entry, stored as x,y pairs; the x slots stay zero because only the
        // vertical pixel position is used.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // x-axis entries go into the y slots of a horizontal chart
            if (centeringEnabled) {
                positions[i + 1] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i + 1] = mXAxis.mEntries[i / 2];
            }
        }

        // Converts the chart values in the y slots to screen pixels in place.
        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += 2) {

            float y = positions[i + 1];

            // An entry whose pixel position falls outside the vertical content area is skipped.
            if (mViewPortHandler.isInBoundsY(y)) {
                ValueFormatter formatter = valueFormatter == null ? mXAxis.getValueFormatter() : valueFormatter;

                // The label text always comes from the uncentered entry value, even when centering
                // has moved its position.
                String label = formatter.getAxisLabel(mXAxis.mEntries[i / 2], mXAxis);

                // The height measured for the whole label is used as the spacing between lines.
                int line_h = Utils.calcTextHeight(mAxisLabelPaint, label);

                // Draw each line separately, vertically centered around the entry
                String[] labels = label.split("\n");
                if (labels.length > 1) {
                    // Moves the start up so the block of lines is centred; both divisions are
                    // integer divisions. With line_h 20, three lines and y 100, y becomes 110 and
                    // then 90, so the lines are drawn at 90, 110 and 130; with two lines they land
                    // at 90 and 110.
                    y += line_h / 2;
                    y -= (labels.length / 2) * line_h;
                }
                for (String str : labels) {
                    drawLabel(c, str, pos, y, anchor, labelRotationAngleDegrees);
                    y += line_h;
                }
            }
        }
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

        // Draws one line of text with the axis label paint, anchor and rotation angle.
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
