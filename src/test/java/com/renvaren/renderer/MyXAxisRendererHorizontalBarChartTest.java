package com.renvaren.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The x axis renderer of a horizontal bar chart: multi-line labels drawn line by line around their
 * entries, and the axis formatter that measures only the widest line. Text is measured for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyXAxisRendererHorizontalBarChartTest {

    /** A canvas that keeps each drawn text with the point it was drawn at. */
    static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<float[]> points = new ArrayList<>();
        private float dx;
        private float dy;

        RecordingCanvas() {
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void translate(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            super.translate(dx, dy);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            points.add(new float[]{dx, dy});
            super.drawText(text, x, y, paint);
        }
    }

    @Test
    public void labelsAreDrawnLineByLineAroundTheirEntriesAndMeasuredByTheWidestLine() {
        ViewPortHandler viewPort = new ViewPortHandler();
        viewPort.setChartDimens(400, 300);
        // one entry every 100 px down the chart
        Transformer trans = new Transformer(viewPort) {
            {
                mMatrixValueToPx.setScale(1, 100);
            }
        };
        XAxis xAxis = new XAxis();
        xAxis.mEntries = new float[]{0, 1, 2, 5};
        xAxis.mEntryCount = 4;
        ValueFormatter departments = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return value == 1 ? "第一党支部\n党员12人" : "支部" + (int) value;
            }
        };
        MyXAxisRendererHorizontalBarChart renderer = new MyXAxisRendererHorizontalBarChart(viewPort, xAxis, trans,
                new BarChart(RuntimeEnvironment.getApplication()));
        xAxis.setValueFormatter(new MyXAxisRendererHorizontalBarChart.MyValueFormatter(departments, renderer));

        // the chart measures its labels through the axis formatter: one line each
        assertEquals("第一党支部", xAxis.getValueFormatter().getAxisLabel(1, xAxis));

        RecordingCanvas canvas = new RecordingCanvas();
        renderer.drawLabels(canvas, 50, new MPPointF(1, 0.5f));
        // entry 5 lies below the chart and is skipped
        assertEquals(List.of("支部0", "第一党支部", "党员12人", "支部2"), canvas.texts);
        for (float[] point : canvas.points) {
            assertEquals(50, point[0], 0);
        }
        assertEquals(0, canvas.points.get(0)[1], 0);
        assertEquals(200, canvas.points.get(3)[1], 0);
        // the two lines of entry 1 sit one line apart, around its row
        float first = canvas.points.get(1)[1];
        float second = canvas.points.get(2)[1];
        assertTrue(first < 100 && second > 100);
        assertEquals(100 - first, second - 100, 1);
    }
}
