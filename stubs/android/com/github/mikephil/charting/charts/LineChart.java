/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.charts): only the members
 * this project calls. A view that draws each data set as a polyline with its circles, and the x axis labels
 * (written by the axis formatter) under it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Extends a plain View, unlike MPAndroidChart, whose LineChart builds on a bar-line chart base
 * with y axes, a legend and touch handling; none of these are drawn here.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // With no data nothing is drawn, whereas MPAndroidChart shows its no-data text.
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (xAxis.isAxisMinCustom()) {
            xMin = xAxis.getAxisMinimum();
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        labelPaint.setTextSize(dp(xAxis.getTextSize()));
        labelPaint.setColor(xAxis.getTextColor());
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float margin = dp(16);
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float bottom = getHeight() - getPaddingBottom() - margin - (metrics.descent - metrics.ascent);

        // the x axis: its entries from the axis start to the largest x, evenly spaced
        int count = Math.max(2, xAxis.getLabelCount());
        // Labels always fall at even steps from the axis start to the largest x, as if forced,
        // ignoring the force flag; MPAndroidChart picks rounded steps unless forced.
        float step = (xMax - xMin) / (count - 1);
        xAxis.mEntries = new float[count];
        xAxis.mEntryCount = count;
        for (int i = 0; i < count; i++) {
            xAxis.mEntries[i] = xMin + i * step;
        }
        linePaint.setStrokeWidth(1);
        for (int i = 0; i < count; i++) {
            float x = left + (xAxis.mEntries[i] - xMin) / (xMax - xMin) * (right - left);
            if (xAxis.isDrawGridLinesEnabled()) {
                linePaint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, linePaint);
            }
            String label = xAxis.getValueFormatter().getAxisLabel(xAxis.mEntries[i], xAxis);
            canvas.drawText(label, x, bottom + margin / 2 - metrics.ascent, labelPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }

        // the data sets
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            float[] points = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                points[i * 2] = left + (entries.get(i).getX() - xMin) / (xMax - xMin) * (right - left);
                points[i * 2 + 1] = bottom - (entries.get(i).getY() - yMin) / (yMax - yMin) * (bottom - top);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            for (int i = 2; i < points.length; i += 2) {
                canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], linePaint);
            }
            if (set.isDrawCirclesEnabled()) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getCircleColor());
                for (int i = 0; i < points.length; i += 2) {
                    canvas.drawCircle(points[i], points[i + 1], dp(set.getCircleRadius()), linePaint);
                }
            }
        }
        linePaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
