/*
 * Shows one station's time series for a start–end window as two stacked line charts, and lets the
 * user pull in earlier data by dragging either chart to its left edge. Subclasses fill both charts
 * in renderChart and give the two unit captions; this class requests the data, then builds a
 * tappable legend under each chart that toggles series visibility. On API 23 and up, gesture
 * listeners keep the two charts' pan in step and, after a drag that ends at x 0, offer to extend
 * the window backwards. Each confirmed extension moves startTime back, re-requests the whole
 * window and redraws both charts and legends.
 */
package com.fensarel.nwapp_ds.live.traffic.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.SurfDataBean;
import com.fensarel.nwapp_ds.live.traffic.label.Label;
import com.fensarel.nwapp_ds.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base activity for detail screens that pair two line charts over the same time window. Subclasses
 * supply their content layout id, the chart rendering and the two unit strings.
 */
public abstract class BaseDoubleLineChartActivity extends BaseToolBarActivity {

    private RelativeLayout rlRoot;
    private TagFlowLayout firstLabelFlow;
    private TagFlowLayout secondLabelFlow;
    private LineChart firstLineChart;
    private LineChart secondLineChart;
    /**
     * Holds only the latest data request, so it can be cancelled before a newer one starts and
     * when the activity is destroyed.
     */
    private Call<SurfDataBean> call = null;
    String staNo;
    String staName;
    /**
     * Moved earlier on every confirmed extension, while endTime stays fixed, so each new request
     * covers a longer window than the one before.
     */
    private String startTime;
    private String eleType;
    private String endTime;
    private String hourType;
    private boolean mIsCanLoad;
    /**
     * Counts confirmed extensions across both charts, because both confirm handlers increment this
     * one field.
     */
    private int refreshIndex = 0;
    /**
     * Cap on refreshIndex, chosen from hourType in initParms.
     */
    private int refreshTimes;

    /**
     * Passes the shared double-chart layout to the toolbar base together with the subclass's own
     * layout id.
     */
    public BaseDoubleLineChartActivity(int contentLayoutId) {
        super(R.layout.activity_double_linechart_element, contentLayoutId);
    }

    /**
     * Reads the request parameters from the launching intent. The hourType extra is required,
     * since equals is called on it directly.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        hourType = intent.getStringExtra("hourType");
        // The cap and the step size in the confirm handlers together set how far back the window
        // can reach: "hour" allows 10 steps of 24 h (240 h), "minute" 60 steps of 2 h (120 h), and
        // any other value 100 steps of 1 h (100 h).
        if (hourType.equals("hour")) {
            refreshTimes = 10;
        } else if (hourType.equals("minute")) {
            refreshTimes = 60;
        } else {
            refreshTimes = 100;
        }
    }

    /**
     * Binds the views, installs the gesture listeners and fires the first data request. The two
     * charts must be assigned before the listeners are set, because the listener bodies read these
     * fields.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rlRoot = findViewById(R.id.rl_root);
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        TextView tvStartTime = $(R.id.tv_start_time);
        // The time labels show converted values, while startTime and endTime keep their original
        // form for the requests.
        tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tvEndTime = $(R.id.tv_end_time);
        tvEndTime.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tvFirstUnit = $(R.id.tv_first_unit);
        tvFirstUnit.setText(getFirstUnit());
        TextView tvSecondUnit = $(R.id.tv_second_unit);
        tvSecondUnit.setText(getSecoundUnit());
        firstLineChart = $(R.id.chart_first);
        secondLineChart = $(R.id.chart_second);
        firstLabelFlow = $(R.id.label_fitst_flow);
        secondLabelFlow = $(R.id.label_second_flow);
        // 两个图表的拖动与缩放相互同步
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These listeners are installed only when the SDK check passes; on older devices the
            // charts neither pan together nor offer to load earlier data.
            firstLineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // The visible range is read after the gesture has been applied, so the left
                    // edge reflects where the drag came to rest.
                    float highestVisibleX = firstLineChart.getHighestVisibleX();
                    float lowestVisibleX = firstLineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    int count = firstLineChart.getLineData().getEntryCount();
                    // Only a completed drag can trigger loading; scale, fling and taps end here
                    // without a prompt.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // 向右拖拽时
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            // Inflated without a parent because the view becomes the content of a
                            // PopupWindow, not part of the activity's hierarchy.
                            @SuppressLint("InflateParams") View contentView = LayoutInflater.from(BaseDoubleLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // Full-size and focusable (last argument true), so the popup covers
                            // the screen and takes touches until one of its two buttons dismisses
                            // it.
                            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // The counter rises before the check, so with refreshTimes 10
                                    // the first ten confirms load data, and the eleventh and every
                                    // later one only show the toast.
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }

                                    // startTime is overwritten on each confirm, so each step moves
                                    // back one fixed step from the already-moved start. For
                                    // "hour", each confirm moves it back 24 h more (72 h total
                                    // after the third).
                                    long start = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    // Parses and formats with the same pattern, so the value
                                    // written back can be parsed again on the next confirm.
                                    if (hourType.equals("hour")) {
                                        int hours = -24;
                                        long newTime = DateUtils.addHours(start, hours);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");

                                    } else if (hourType.equals("minute")) {
                                        int hours = -2;
                                        long newTime = DateUtils.addHours(start, hours);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        int hours = -1;
                                        long newTime = DateUtils.addHours(start, hours);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // Refreshes the on-screen start time so it matches the window
                                    // that is about to be requested.
                                    tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));

                                    // Cancelling first means a slower earlier response is not
                                    // delivered after a newer one and cannot overwrite the charts
                                    // with the shorter window.
                                    if (call != null) {
                                        call.cancel();
                                    }
                                    // Requests the full window from the new start to the unchanged
                                    // end, so renderChart receives all of the data, not only the
                                    // new part.
                                    call = Services.getMonitorService()
                                            .getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
                                    call.enqueue(new DefaultCallBack<SurfDataBean>() {
                                        @Override
                                        protected void onSuccess(SurfDataBean surfDataBean) {
                                            // Legends are rebuilt after rendering because
                                            // setLabelFlows reads the data sets that renderChart
                                            // has just placed on the charts.
                                            renderChart(surfDataBean, hourType, firstLineChart, secondLineChart);
                                            //设置标签列表
                                            setLabelFlows(firstLineChart, firstLabelFlow);
                                            setLabelFlows(secondLineChart, secondLabelFlow);
                                        }
                                    });

                                }
                            });
                            // Lets the full-size popup extend past the screen bounds when it is
                            // shown.
                            popupWindow.setClippingEnabled(false);
                            popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                @Override
                public void onChartLongPressed(MotionEvent me) {
                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    Log.i("My", "onChartScale");
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                    // Copies the first chart's pan and zoom matrix to the second. Passing true to
                    // refresh also invalidates the second chart, so both redraw at the same
                    // offset.
                    Matrix srcMatrix = firstLineChart.getViewPortHandler().getMatrixTouch();
                    secondLineChart.getViewPortHandler().refresh(srcMatrix, secondLineChart, true);
                }
            });
            // Same behaviour as the first chart's listener, with the roles swapped, so the user
            // can drag either chart.
            secondLineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // The left edge comes from this chart, but both charts share the same matrix
                    // after each translate, so their visible ranges match.
                    float highestVisibleX = secondLineChart.getHighestVisibleX();
                    float lowestVisibleX = secondLineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    int count = firstLineChart.getLineData().getEntryCount();
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // 向右拖拽时
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            @SuppressLint("InflateParams") View contentView = LayoutInflater.from(BaseDoubleLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }

                                    // Same stepping as the first chart's confirm handler, and on
                                    // the same startTime and refreshIndex fields, so mixing drags
                                    // on the two charts keeps one consistent window.
                                    long start = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    if (hourType.equals("hour")) {
                                        int hours = -24;
                                        long newTime = DateUtils.addHours(start, hours);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");

                                    } else if (hourType.equals("minute")) {
                                        int hours = -2;
                                        long newTime = DateUtils.addHours(start, hours);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        int hours = -1;
                                        long newTime = DateUtils.addHours(start, hours);
                                        startTime = DateUtils.format(newTime, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));

                                    if (call != null) {
                                        call.cancel();
                                    }
                                    call = Services.getMonitorService()
                                            .getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
                                    call.enqueue(new DefaultCallBack<SurfDataBean>() {
                                        @Override
                                        protected void onSuccess(SurfDataBean surfDataBean) {
                                            renderChart(surfDataBean, hourType, firstLineChart, secondLineChart);
                                            //设置标签列表
                                            setLabelFlows(firstLineChart, firstLabelFlow);
                                            setLabelFlows(secondLineChart, secondLabelFlow);
                                        }
                                    });
                                }
                            });
                            popupWindow.setClippingEnabled(false);
                            popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                        }
                    }
                }


                @Override
                public void onChartLongPressed(MotionEvent me) {
                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                    Log.i("My", "onChartScale");
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                    // Mirror of the first chart's translate sync, pushing this chart's matrix onto
                    // the first chart.
                    Matrix srcMatrix = secondLineChart.getViewPortHandler().getMatrixTouch();
                    firstLineChart.getViewPortHandler().refresh(srcMatrix, firstLineChart, true);
                }
            });
        }
        // First load for the window passed in the intent. The charts and legends stay empty until
        // this request succeeds.
        call = Services.getMonitorService()
                .getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean surfDataBean) {
                renderChart(surfDataBean, hourType, firstLineChart, secondLineChart);
                //设置标签列表
                setLabelFlows(firstLineChart, firstLabelFlow);
                setLabelFlows(secondLineChart, secondLabelFlow);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so its callback cannot render into views of a
        // destroyed activity.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds a legend for one chart from its data sets, in data-set order, so a tag's position
     * equals its data set's index. The chart must already hold data: getLineData is dereferenced
     * at once.
     */
    private void setLabelFlows(LineChart lineChart, TagFlowLayout flowLayout) {
        LineData lineData = lineChart.getLineData();
        int dataSetCount = lineData.getDataSetCount();
        List<Label> labels = new ArrayList<>(dataSetCount);
        for (int i = 0; i < dataSetCount; i++) {
            // After each render only the first series is visible and shown in its own colour; all
            // other series are hidden and their legend entries are drawn grey. Because this runs
            // after every reload, any earlier toggling is reset.
            if (i == 0) {
                ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
            } else {
                ILineDataSet dataSet = lineData.getDataSetByIndex(i);
                dataSet.setVisible(false);
                labels.add(new Label(dataSet.getLabel(), Color.GRAY));
            }

        }

        // Replacing the adapter discards the previous legend's tag views, so rebuilding after a
        // reload does not duplicate entries.
        LabelAdapter labelAdapter = new LabelAdapter(BaseDoubleLineChartActivity.this, labels);
        flowLayout.setAdapter(labelAdapter);
        // Tapping a tag flips the matching data set's visibility and recolours only that tag's
        // swatch and text to match.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The chart is looked up at tap time rather than captured, so a tap after a reload
                // acts on the current data sets.
                LineData data = lineChart.getData();
                IDataSet dataSetByIndex = data.getDataSetByIndex(position);

                TextView tvLabelName = view.findViewById(R.id.tv_label_name);
                View labelColor = view.findViewById(R.id.label_color);
                // Hidden entries are grey in both swatch and text; shown entries take the series
                // colour on the swatch and black text.
                if (dataSetByIndex.isVisible()) {
                    dataSetByIndex.setVisible(false);
                    labelColor.setBackgroundColor(Color.GRAY);
                    tvLabelName.setTextColor(Color.GRAY);
                } else {
                    dataSetByIndex.setVisible(true);
                    int color = dataSetByIndex.getColor();
                    labelColor.setBackgroundColor(color);
                    tvLabelName.setTextColor(Color.BLACK);
                }

                // Changing a data set's visibility does not redraw by itself, so the chart is
                // invalidated to show the change.
                lineChart.invalidate();
                return true;
            }
        });
    }

    /**
     * 图表渲染
     *
     * @param surfDataBean
     * @param hourType
     * @param lineChart1
     * @param lineChart2
     */
    public abstract void renderChart(SurfDataBean surfDataBean, String hourType, LineChart lineChart1, LineChart lineChart2);

    /**
     * 传入第一个图表的单位
     */
    public abstract String getFirstUnit();

    /**
     * 传入第二个图表的单位
     */
    public abstract String getSecoundUnit();

    /**
     * Turns a timestamp string into a short axis label. The returned text is the converted hour
     * followed by "时", or, when that hour is "00", the day of month followed by "日". For example,
     * a value whose converted time is 14:00 gives "14时", and one that falls at 00:00 on the 5th
     * gives "05日".
     */
    public String formatHourTime(String hourTime) {
        // The input must match the "yyyy-MM-dd HH:mm:ss" pattern used everywhere in this class.
        long data = DateUtils.parseLongDate(hourTime, "yyyy-MM-dd HH:mm:ss");
        long bjTime = DateUtils.utcToBj(data);
        String hour = DateUtils.format(bjTime, "HH");
        // Compares against the constant so the check works on the formatted string without parsing
        // it back to a number.
        return "00".equals(hour) ? DateUtils.format(bjTime, "dd日") : hour + "时";
    }
}
