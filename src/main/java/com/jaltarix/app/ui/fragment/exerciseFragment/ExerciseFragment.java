/*
 * Shows a year picker and a line chart of twelve monthly values. initView finds the spinner and
 * the chart and fills the spinner with three year labels. initData builds one data set from fixed
 * values, styles it, attaches it to the chart, then sets up the X axis so that points 1 to 12 read
 * as month labels. initData uses mLineChart, so initView must have run first.
 */
package com.jaltarix.app.ui.fragment.exerciseFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 修身养性的fragment
 *
 */
public class ExerciseFragment extends BaseFragment {

    private Spinner mSpinner;
    private LineChart mLineChart;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The labels appear in the spinner in array order, so the first one, "2019年", is the item
        // shown before the user picks.
        String [] arr = new String[]{"2019年", "2018年", "2017年"};
        mSpinner = view.findViewById(R.id.spinner);
        mLineChart = view.findViewById(R.id.line_chart);

        // simple_list_item_1 draws each string in a single text row; the spinner uses the same
        // layout for its closed view and its drop-down.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arr);
        mSpinner.setAdapter(arrayAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Each Entry is (x = month number, y = value). The x values must be whole numbers 1 to 12
        // to match the axis formatter below, or their ticks get no label. Here month 1 is 10,
        // month 2 is 20, and months 3 to 12 stay at 30.
        List<Entry> entries_sp_1 = new ArrayList<>();
        entries_sp_1.add(new Entry(1, 10));
        entries_sp_1.add(new Entry(2, 20));
        entries_sp_1.add(new Entry(3, 30));
        entries_sp_1.add(new Entry(4, 30));
        entries_sp_1.add(new Entry(5, 30));
        entries_sp_1.add(new Entry(6, 30));
        entries_sp_1.add(new Entry(7, 30));
        entries_sp_1.add(new Entry(8, 30));
        entries_sp_1.add(new Entry(9, 30));
        entries_sp_1.add(new Entry(10, 30));
        entries_sp_1.add(new Entry(11, 30));
        entries_sp_1.add(new Entry(12, 30));
        // The empty label gives the data set a legend entry with no text.
        LineDataSet dataSet = new LineDataSet(entries_sp_1, "");

        //设置一些数据
        {
            // The local alias and the braces only keep these styling steps together; the alias
            // points at the same data set object.
            LineDataSet dataSet_temp = dataSet;
            int color_temp = 0xFFFF3249;
            //设置分组颜色
            dataSet_temp.setColor(color_temp);
            //设置数据颜色
            dataSet_temp.setValueTextColor(Color.LTGRAY);
            //设置直线或者贝塞尔曲线
            dataSet_temp.setMode(LineDataSet.Mode.LINEAR);
            //不绘制折线上的值
            dataSet_temp.setDrawValues(false);
            //是否绘制折线上的小圆点
            dataSet_temp.setDrawCircles(true);
            //设置折线的粗细
            dataSet_temp.setLineWidth(1);
            //设置折线虚线模式
            dataSet_temp.enableDashedLine(1,0,0);
            //设置小圆点大小
            dataSet_temp.setCircleRadius(3);
            //设置小圆点的颜色
            dataSet_temp.setCircleColor(color_temp);
            //高亮线的虚线样式
            dataSet_temp.enableDashedHighlightLine(10, 5, 0);
            //高亮线宽
            dataSet_temp.setHighlightLineWidth(1);
            //设置是否绘制点击线
            dataSet_temp.setHighlightEnabled(true);
            //设置点击线颜色,线属性可能失效，控制如上
            dataSet_temp.setHighLightColor(Color.TRANSPARENT);
            //在线上面的字体大小
            dataSet_temp.setValueTextSize(9);
            //设置是否绘制折线下方区域
            dataSet_temp.setDrawFilled(false);

            // The chart shows only this one data set, so its color and circle settings above
            // decide how the whole chart looks.
            LineData lineData = new LineData(dataSet_temp);
            mLineChart.setData(lineData);
        }

        //设置X轴
        {
            // The axis object belongs to the chart, so the settings made on it change the chart
            // directly and need no separate set call.
            XAxis xAxis = mLineChart.getXAxis();
            //设置X轴显示方向
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //不设置X竖轴的网格
            xAxis.setDrawGridLines(false);
            // These grid and axis-line colors have no visible effect while grid lines and the axis
            // line are turned off; they apply only if drawing is turned back on.
            xAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
            xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
            //不绘制X轴线
            xAxis.setDrawAxisLine(false);
            xAxis.setTextSize(9);
            //设置X轴字体颜色
            xAxis.setTextColor(Color.parseColor("#ff753A00"));
            //设置显示X轴值的范围开始
            xAxis.setAxisMinimum(1);
            //设置X轴值的格式化,必须实现的IAxisValueFormatter或ValueFormatter接口
            xAxis.setValueFormatter(new ValueFormatter(){
                @Override
                public String getFormattedValue(float value) {
                    // Only the exact values 1 to 12 get a month name. Any other value, such as 1.5
                    // or 0, returns an empty string, so that tick stays blank.
                    if (value == 1) return "1月";
                    if (value == 2) return "2月";
                    if (value == 3) return "3月";
                    if (value == 4) return "4月";
                    if (value == 5) return "5月";
                    if (value == 6) return "6月";
                    if (value == 7) return "7月";
                    if (value == 8) return "8月";
                    if (value == 9) return "9月";
                    if (value == 10) return "10月";
                    if (value == 11) return "11月";
                    if (value == 12) return "12月";
                    return "";
                }
            });
            //设置一个页面显示X坐标轴格子
            xAxis.setLabelCount(12, true);
        }

    }

    @Override
    public int getContentView() {
        // The layout must contain the ids spinner and line_chart, which initView looks up.
        return R.layout.fragment_exercise;
    }
}
