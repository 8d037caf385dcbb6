/*
 * initView sets up the map and the list and sets a window covering the last 24 hours; initData
 * then calls requestData, which clears the map and fetches every warning between startTime and
 * nowTime. Each reply is split two ways. Warnings whose end time has not passed go, grouped by
 * station, to the count and to addMarkers, while the type and level filter picks the list rows, so
 * the filter never changes the markers. The filter dialog rewrites the window and filter before
 * reloading, and refresh reloads with a window that rolls forward until a time has once been
 * chosen. Marker taps go through showWarnWindow, which swaps in an InfoWinAdapter for that marker.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.live.traffic.dialog.WarnTypeDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The province's warning map, as WHMapMetroWarnActivity and EZMapMetroWarnActivity show their
 * areas: the warnings of the query window (the last 24 hours unless the filter changes it), those
 * still in force as one marker per station, and all of them that pass the type and level filter
 * in the list below. An optional "metro" warning opens its station's info window.
 */
public class MapMetroWarnActivity extends BaseToolBarActivity {

    /**
     * Value for type or level that means no filtering on that field.
     */
    private static final String QUERY_ALL = "全部";

    private MapView mapView;
    private AMap aMap;
    private TextView tvNowTime;
    private TextView tvValidWarn;
    private RecyclerView rvView;
    /**
     * Marker whose info window was opened last, so a tap on the empty map can close it; reset on
     * each reload, since aMap.clear removes it.
     */
    private Marker oldMarker;
    /**
     * Warning from the "metro" extra, matched by station number on every reload to reopen its
     * station's window.
     */
    private MetroWarnReponse metro;
    /**
     * startTime and nowTime bound the query window in milliseconds; both are formatted as
     * yyyyMMddHHmmss for the request.
     */
    private long startTime;
    private long nowTime;
    private String typeStr = QUERY_ALL;
    private String levelStr = QUERY_ALL;
    /**
     * Set once the dialog returns a window that differs from the current one, and never cleared.
     * From then on, refresh keeps that window instead of moving to the last 24 hours.
     */
    private boolean timeChosen;

    public MapMetroWarnActivity() {
        super(R.layout.activity_map_metro_warn, R.string.title_activity_monitor_warn);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metro = (MetroWarnReponse) parms.getSerializableExtra("metro");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        // The MapView needs onCreate before getMap; the lifecycle methods below pass on the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // A fixed starting zoom and centre; loading markers does not move the camera.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));

        tvNowTime = findViewById(R.id.tv_now_time);
        tvValidWarn = findViewById(R.id.tv_valid_warn);
        rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        nowTime = new Date().getTime();
        // Default window of 24 hours back from now: a nowTime of 10:00 gives a startTime of 10:00
        // the day before.
        startTime = DateUtils.addHours(nowTime, -24);
    }

    @Override
    protected void setListener() {
        super.setListener();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showWarnWindow(marker);
                // Returning true marks the click handled, so the map's own marker handling does
                // not run after the custom window is shown.
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null) {
                    // Closes only the window opened last; oldMarker is null after a reload.
                    oldMarker.hideInfoWindow();
                }
            }
        });
        findViewById(R.id.screen).setOnClickListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        requestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.screen:
                WarnTypeDialog dialog = new WarnTypeDialog();
                // The dialog opens on the current window and filter.
                dialog.setTime(startTime, nowTime);
                dialog.setType(typeStr, levelStr);
                dialog.setOnClickListener(new WarnTypeDialog.OnClickListener() {
                    @Override
                    public void onClick(long start, long end, String type, String level) {
                        // Compared before the fields are overwritten; choosing the same window
                        // again leaves timeChosen as it was.
                        if (start != startTime || end != nowTime) {
                            timeChosen = true;
                        }
                        startTime = start;
                        nowTime = end;
                        typeStr = type;
                        levelStr = level;
                        requestData();
                    }
                });
                dialog.show(getSupportFragmentManager(), "warnTypeDialog");
                break;
            case R.id.tv_refresh:
                // Without a chosen time the window is moved to end now; with one, refresh reloads
                // the same window.
                if (!timeChosen) {
                    nowTime = new Date().getTime();
                    startTime = DateUtils.addHours(nowTime, -24);
                }
                requestData();
                break;
            case R.id.tv_more:
                startActivity(new Intent(this, MetroWarnActivity.class));
                break;
        }
    }

    private void requestData() {
        // Removes the previous load's markers before the reply arrives, so a request that fails
        // leaves the map empty.
        aMap.clear();
        oldMarker = null;
        // Shows the moment of the request, not nowTime, which may lie in a chosen past window.
        tvNowTime.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        String start = DateUtils.format(startTime, "yyyyMMddHHmmss");
        String end = DateUtils.format(nowTime, "yyyyMMddHHmmss");
        RetrofitUtil.getService(ForecastService.class).getWarnData(start, end, "", "", "")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>(this) {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> data) {
                        // As on the other warning maps, a warning is in force while its end time
                        // is not before now.
                        String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                        List<MetroWarnReponse> validList = new ArrayList<>();
                        List<MetroWarnReponse> shownList = new ArrayList<>();
                        for (MetroWarnReponse warn : data) {
                            // Both strings use the same yyyy-MM-dd HH:mm:ss layout, so text order
                            // matches time order: a now of 10:00:00 against an ftime of 09:30:00
                            // on the same day gives a positive result and leaves the warning out.
                            if (now.compareTo(warn.getFtime()) <= 0) {
                                validList.add(warn);
                            }
                            // Applied to every returned warning, expired ones too: type 暴雨 with
                            // level 全部 lists all 暴雨 warnings of any level.
                            if ((QUERY_ALL.equals(typeStr) || typeStr.equals(warn.getWarntype()))
                                    && (QUERY_ALL.equals(levelStr) || levelStr.equals(warn.getWarnclass()))) {
                                shownList.add(warn);
                            }
                        }
                        // The count is of warnings in force, not of list rows.
                        tvValidWarn.setText(String.valueOf(validList.size()));
                        addMarkers(validList);
                        rvView.setAdapter(new MetroWarnListAdapter(shownList, now));
                    }
                });
    }

    /**
     * One marker per station, at its first warning, carrying all the station's warnings.
     */
    private void addMarkers(List<MetroWarnReponse> validList) {
        // Keyed by station number. LinkedHashMap keeps stations in the order of their first
        // warning, and each list keeps the reply's order.
        Map<String, List<MetroWarnReponse>> stations = new LinkedHashMap<>();
        for (MetroWarnReponse warn : validList) {
            List<MetroWarnReponse> list = stations.get(warn.getStationNum());
            if (list == null) {
                list = new ArrayList<>();
                stations.put(warn.getStationNum(), list);
            }
            list.add(warn);
        }
        for (Map.Entry<String, List<MetroWarnReponse>> station : stations.entrySet()) {
            // A station's first warning sets the marker's position, icon and title; the other
            // warnings appear only in its info window.
            MetroWarnReponse first = station.getValue().get(0);
            String name = first.getWarntype() + first.getWarnclass() + "预警";
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_warn, null);
            ((ImageView) markerView.findViewById(R.id.iv_warn)).setImageResource(WarningPicUtil.getWarningPic(name));
            MarkerOptions options = new MarkerOptions().position(new LatLng(first.getLatitude(), first.getLongitude()))
                    .title(name).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(markerView));
            options.infoWindowEnable(true);
            Marker marker = aMap.addMarker(options);
            // The station's list is stored on the marker for showWarnWindow to read back.
            marker.setObject(station.getValue());
            // Station numbers are the map keys, so at most one marker matches the metro warning
            // per load.
            if (metro != null && !TextUtils.isEmpty(metro.getStationNum()) && metro.getStationNum().equals(station.getKey())) {
                showWarnWindow(marker);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void showWarnWindow(Marker marker) {
        // AMap holds a single adapter, and InfoWinAdapter ignores the marker it is given, so the
        // adapter is replaced with this marker's list before the window opens.
        aMap.setInfoWindowAdapter(new InfoWinAdapter(this, (List<MetroWarnReponse>) marker.getObject()));
        marker.showInfoWindow();
        oldMarker = marker;
    }

    /**
     * The MapView is forwarded each lifecycle step so it can resume, pause, save and release its
     * map.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
