/*
 * Draws one weather element of a traffic period as a line chart, with a marker that appears when a
 * point is tapped. newInstance packs the unit, the element name and the TrafficPeriodData into the
 * arguments. onCreateView reads them back, reverses the entity list, and then calls initChart,
 * showLineChart and setMarkerView in that order. initChart must come first because it fills the
 * xAxis and leftYAxis fields that showLineChart uses. The unit string decides which entity value
 * is plotted, and maxValue carries the largest plotted value into the y axis setting.
 */
package com.fensarel.nwapp_ds.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_ds.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrafficDetailFragment extends Fragment {
    private static final String TAG = "TrafficDetailFragment";
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";
    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME = "element_name";
    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    private TrafficPeriodData trafficPeriodData;//时段数据
    /**
     * Starts at 0 as a field and is never reset between showLineChart calls, so the axis top it
     * produces is never below 5.
     */
    private double maxValue;//温度或风速的最大值
    private String unit; //要显示的要素单位
    private String name;//要素名称

    /**
     * The first parameter is the unit string. Keeping all three values in the arguments lets
     * onCreateView read them back, and TrafficPeriodData must be Serializable for putSerializable.
     */
    public static TrafficDetailFragment newInstance(String string, String name, TrafficPeriodData mTrafficPeriodData) {
        TrafficDetailFragment trafficDetailFragment = new TrafficDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TRAFFICPERIODDATA, mTrafficPeriodData);
        bundle.putString(UNIT, string);
        bundle.putString(ELEMENT_NAME, name);
        trafficDetailFragment.setArguments(bundle);
        return trafficDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);
        TextView text = view.findViewById(R.id.text);
        //初始化图表
        initChart(lineChart);

        if (getArguments() != null) {
            //相应要素单位
            unit = getArguments().getString(UNIT);
            // The same unit string later decides, in showLineChart, which entity value becomes the
            // y value.
            text.setText(unit);

            //要素名称
            name = getArguments().getString(ELEMENT_NAME);
            //时段数据
            trafficPeriodData = (TrafficPeriodData) getArguments().getSerializable(TRAFFICPERIODDATA);
        }

        List<TrafficPeriodEntity> dataList = trafficPeriodData.getDataList();
        List<TrafficPeriodEntity> list = new ArrayList<>();
        int size = dataList.size();
        // Copies the list back to front, so x index 0 is the last entity received. Both the axis
        // labels and the marker look entities up by index in this reversed list.
        for (int i = size - 1; i >= 0; i--) {
            list.add(dataList.get(i));
        }
        //设置数据
        showLineChart(list, name, Color.parseColor("#C23530"));
        //设置点击效果
        setMarkerView(list);
        return view;
    }


    //设置图表的一般属性
    private void initChart(LineChart lineChart) {
        //不要纵向缩放
        lineChart.setScaleYEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(true);
        //启用拖拽
        lineChart.setDragEnabled(true);
        //设置可点击
        lineChart.setTouchEnabled(true);
        lineChart.animateY(2500);  //设置y轴上的动画 毫秒
        lineChart.animateX(1500);  //设置X轴上的动画  毫秒

        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();

        //不显示x轴网格线
        xAxis.setDrawGridLines(false);
        //不显示y轴右侧网格线
        rightYaxis.setDrawGridLines(false);
        //显示y轴左侧网格线
        leftYAxis.setDrawGridLines(true);

        //设置x轴显示在下边
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X values are list indexes, so the axis starts at index 0, and granularity 1 keeps labels
        // on whole indexes, one per entity.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        //设置y轴虚线显示
        //虚线的线长  空白的线长  偏移量
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        //不显示右侧y轴
        rightYaxis.setEnabled(false);


        //设置Legend属性。
        legend = lineChart.getLegend();
        //设置Legend的图形样式
        legend.setForm(Legend.LegendForm.LINE);
        //设置Legend的字体大小
        legend.setTextSize(12f);
        /**
         * 设置Legend在折线图中的垂直对齐方式
         */
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        /**
         * 设置Legend在折线图中的水平对齐方式
         *
         * LEFT		左边
         * RIGHT	右边
         * CENTER	居中
         */
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        /**
         * 设置对齐方式
         *
         * HORIZONTAL
         * VERTICAL
         */
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        /**
         * 不在图表里面显示
         */
        legend.setDrawInside(false);


    }

    /**
     * 设置折线图的基本样式
     *
     * @param dataSet 折线图基本样式的对象
     * @param color   折线及节点的颜色
     * @param mode    折线图的曲线效果
     */
    private void initLineDataSet(LineDataSet dataSet, int color, LineDataSet.Mode mode) {
        //LineDataSet初始化
        //设置曲线颜色
        dataSet.setColor(color);
        //设置折线节点颜色
        dataSet.setCircleColor(color);
        //设置折线宽度
        dataSet.setLineWidth(1f);
        //设置折线节点的半径
        dataSet.setCircleRadius(3f);
        //节点不绘制空心
        dataSet.setDrawCircleHole(false);
        //设置折线上标签文字大小
        dataSet.setValueTextSize(10f);
        //填充折线下方区域
        dataSet.setDrawFilled(true);
        //设置图例的线宽
        dataSet.setFormLineWidth(1f);
        //设置图例图形的大小
        dataSet.setFormSize(15f);

        // A null mode falls back to cubic Bezier, although showLineChart always passes
        // CUBIC_BEZIER.
        if (mode == null) {
            //设置折线的展示模式。
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            dataSet.setMode(mode);
        }
    }

    /**
     * 设置图表数据
     *
     * @param dataList 用于获取数据中的要素和时间
     * @param name     数据的说明
     * @param color    折线的颜色
     */
    public void showLineChart(final List<TrafficPeriodEntity> dataList, String name, int color) {
        //设置x轴的标签格式化
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast to an index and wrapped by the list size, so a value of
                // 25 on a 24-entry list is labelled from entity 1.
                TrafficPeriodEntity trafficPeriodEntity = dataList.get((int) value % dataList.size());
                String datetime = trafficPeriodEntity.getDatetime();
                // The text is parsed to milliseconds, converted by DateUtils.utcToBj and shown as
                // hour and minute. A time landing exactly on 00:00 is shown as the day number with
                // 日 instead, which marks where the date changes.
                long oldMillions = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                String time = DateUtils.format(DateUtils.utcToBj(oldMillions), "HH:mm");
                if ("00:00".equals(time)) {
                    return DateUtils.format(DateUtils.utcToBj(oldMillions), "dd日");
                }
                return time;
            }
        });

        List<Entry> entryList = new ArrayList<Entry>();
        //循环生成每一个数据
        for (int i = 0; i < dataList.size(); i++) {
            TrafficPeriodEntity trafficPeriodEntity = dataList.get(i);
            Entry entry = null;
            // Only three unit strings are recognised, and each one skips its sentinel values with
            // continue. The x value stays i, so a skipped entity leaves a gap instead of shifting
            // the later points left.
            if ("KM".equals(unit)) {
                //能见度
                if (trafficPeriodEntity.getVisibility() > 99999) {
                    continue;
                }
                // Visibility is divided by 1000 to match the KM label and rounded to two decimals.
                // The Locale.US format keeps a dot as the decimal separator, which
                // Float.parseFloat requires.
                entry = new Entry(i, Float.parseFloat(String.format(Locale.US, "%1$.2f", trafficPeriodEntity.getVisibility() / 1000)));
            } else if ("℃".equals(unit)) {

                Log.d("TrafficDetailFragment", "℃: "+trafficPeriodEntity.getTemperature());

                //温度（排除无效值）
                if (trafficPeriodEntity.getTemperature() > 999) {
                    continue;
                }

                // The temperature passes through its text form to become a float. maxValue is
                // raised to it whenever it is at least the current maximum.
                if (Float.parseFloat("" + trafficPeriodEntity.getTemperature()) >= maxValue) {
                    maxValue = Float.parseFloat("" + trafficPeriodEntity.getTemperature());
                }
                entry = new Entry(i, Float.parseFloat("" + trafficPeriodEntity.getTemperature()));
            } else if ("m/s".equals(unit)) {

                Log.d("TrafficDetailFragment", "m/s: "+trafficPeriodEntity.getWindS());

                //风速（排除无效值）
                Double windS = trafficPeriodEntity.getWindS();
                // Wind speeds of 999 or more are skipped, which is a >= test, while the
                // temperature test above is > 999.
                if (windS >= 999) {
                    continue;
                }
                if (windS >= maxValue) {
                    maxValue = windS;
                }
                entry = new Entry(i, Float.parseFloat("" + windS));
            }
            entryList.add(entry);
        }

        // For example, a highest wind speed of 7.6 gives 12.6, which is cast to 12 as the left
        // axis top. For visibility no maximum is set here.
        if ("m/s".equals(unit) ||
                "℃".equals(unit)) {
            //左侧Y轴的最大值为最大的风速或者温度的值加5后取整
            leftYAxis.setAxisMaximum((int) (maxValue + 5));
        }
        // With no valid entries no data is set, so the chart shows the no-data text instead of an
        // empty line.
        if (entryList.size() > 0) {
            LineDataSet dataSet = new LineDataSet(entryList, name);
            //设置值上的标签格式化
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point labels use one decimal even for two-decimal visibility values, and
                    // they are formatted with the default locale.
                    return String.format("%1$.1f", value);
                }
            });
            //折线图的设置
            initLineDataSet(dataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(dataSet);

            lineChart.setData(lineData);

            //X轴上最少显示5个标签
            lineChart.setVisibleXRangeMinimum(5f);

        } else {
            lineChart.setNoDataText("无数据");
        }
    }

    //设置图表的点击标记
    public void setMarkerView(final List<TrafficPeriodEntity> dataList) {
        // The marker's formatter indexes the same reversed list without wrapping and shows the
        // full date and time after the same utcToBj conversion. The element name and the unit are
        // passed to LineChartMarkView.
        LineChartMarkView markerView = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                TrafficPeriodEntity trafficPeriodEntity = dataList.get((int) value);
                return DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(trafficPeriodEntity.getDatetime(), "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
            }
        }, name, unit);
        // Gives the marker its chart before the marker is installed on that chart.
        markerView.setChartView(lineChart);

        lineChart.setMarker(markerView);

        // Redraws the chart so the data and the marker set above take effect.
        lineChart.invalidate();
    }
}
