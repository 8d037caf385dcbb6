/*
 * Sets up a map screen with a single-time field and a start/end time range, all prefilled from the
 * current hour. The constructor gives the base class the layout and the title. initView prepares
 * the map first and then fills the time fields. setListener sends clicks from the prev and next
 * buttons and the three time fields to this activity's onClick. The lifecycle overrides forward
 * resume, pause and destroy to the MapView.
 */
package com.fensarel.nwapp_ds.live.traffic.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.util.DateUtils;

/**
 * 部队自动站
 */
public class ArmyStationActivity extends BaseToolBarActivity
        implements AMap.OnMapLoadedListener {
    private static final String TAG = "ArmyStationActivity";
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private LinearLayout llSingleTime;
    private LinearLayout llAnyTime;

    private MapView mapView;
    private AMap aMap;


    public ArmyStationActivity() {
        super(R.layout.live_activity_army_autostation, R.string.title_activity_army_autostation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initMap(savedInstanceState);

        etSingleTimeValue = (EditText) findViewById(R.id.time_value);
        etTimeValueStart = (EditText) findViewById(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) findViewById(R.id.et_time_value_end);
        llSingleTime = (LinearLayout) findViewById(R.id.ll_single_time);
        llAnyTime = (LinearLayout) findViewById(R.id.ll_time_end_start);




        // The end time is the current hour in yyyy-MM-dd HH form and the start is 23 hours
        // earlier, so the range spans 24 hourly slots. For example, at 14:35 the end is that day's
        // 14 and the start is the previous day's 15.
        long currentTimeMillis = System.currentTimeMillis();
        String endTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        String startTime = DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH");

        etTimeValueStart.setText(startTime);
        etTimeValueEnd.setText(endTime);

        etSingleTimeValue.setText(endTime);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map_view);
        // The map object is fetched only when none is held yet. The saved state then goes to
        // mapView.onCreate so the view can restore itself.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //创建地图
        mapView.onCreate(savedInstanceState);

        //禁止地图旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //禁止地图3D倾斜
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        //指南针
        aMap.getUiSettings().setCompassEnabled(false);
        //缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnMapLoadedListener(this);
        //定位显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location layer is configured but kept off, with no location dot, no locate button
        // and location disabled.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.prev) {

            // Reads the single time and parses it with the same yyyy-MM-dd HH pattern that
            // initView used to write it.
            String s = etSingleTimeValue.getText().toString();
            long l = DateUtils.parseLongDate(s, "yyyy-MM-dd HH");
        }
    }




    @Override
    public void onMapLoaded() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView relies on the activity forwarding these lifecycle calls to resume, pause and
        // release its map.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }
}
