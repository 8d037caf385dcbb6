package com.fensarel.nwapp_ds.live.autostation;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnStPptnRDialog;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.List;

/**
 * 实况--自动站
 */

public class XgAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private Marker redMarker;
    private Marker orangeMarker;
    private Marker normalMarker;
    private ClusterOverlay markerOverlay;
    private int clusterRadius;
    private CheckBox cbDrop, cbFlow, cbWarnWaterLevel, cbWaterLevel, cbWaterStationName;
    private Button btnWarn;
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> normalList;
    private List<Marker> markerList;

    private void addstPptnRMarkerToMap(List<StPptnR> dataList) {

        SingleMeteoElement stPptnR = MeteoElementUtil.getSingleMeteoElement("drp");
        if (dataList != null && dataList.size() > 0) {
            try {
                List<TextElementItem> items = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    StPptnR meteoDta = dataList.get(i);
                    Double numnerValue = meteoDta.getDrp();
                    // Missing or zero rainfall is skipped, so a station with exactly 0.0 gets no
                    // label and cannot be clicked.
                    if (numnerValue == null || numnerValue == 0.0) {
                        continue;
                    }
                    // The Double is passed through its string form into a float, so the label uses
                    // float precision rather than the full double.
                    String stringNumnerValue = changeLabelValue(Float.parseFloat(numnerValue + ""), "drp");
                    // Checkbox states are read once here; toggling them later has no effect until
                    // the items are rebuilt.
                    TextElementItem elementItem = new TextElementItem(meteoDta, stringNumnerValue, cbDrop.isChecked(), cbWaterStationName.isChecked());
                    items.add(elementItem);
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items,
                        clusterRadius,
                        this);
                clusterOverlay.setTextCriteria(stPptnR.getTextCriteria());
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {

                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItemList) {
                        // Only the first station of a cluster is opened, even when the cluster
                        // holds several.
                        TextElementItem data = clusterItemList.get(0);
                        StPptnR stPptnRdata = data.getStPptnRdata();
                        showMarkerDetail(stPptnRdata);
                    }
                });
                markerOverlay = clusterOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //点击弹出预警气泡
    private void showMarkerDetail(WaterWarn marker) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", marker);
        WaterWarnDialog dialog = new WaterWarnDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    //点击弹出降水气泡
    private void showMarkerDetail(StPptnR marker) {
        Bundle bundle = new Bundle();
        // Stored under the same "WaterWarn" key as warning data, so the receiving dialog must read
        // that key.
        bundle.putSerializable("WaterWarn", marker);
        WaterWarnStPptnRDialog dialog = new WaterWarnStPptnRDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    //添加预警要素
    private void addMarkerToMap(List<WaterWarn> dataList) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();

        // Order decides the class. Any positive level_warn or flow_warn is red. Orange needs a
        // negative warn together with a positive info. Everything else, including a warn of 0 or
        // null fields, is normal. Both dataList and its elements must be non-null, because the
        // getters are called before any null check.
        for (WaterWarn warn : dataList) {
            if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) { //水位预警为报警或者流量预警
                redWarnList.add(warn);
            } else if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                redWarnList.add(warn);
            } else if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) { //水位预警为警示或者流量预警
                orangeWarnList.add(warn);
            } else if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                orangeWarnList.add(warn);
            } else {//正常
                normalList.add(warn);
            }
        }
        //True if has warning or info
        boolean hasWarnWaters = redWarnList.size() > 0 || orangeWarnList.size() > 0;
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        btnWarn.setVisibility(hasWarnWaters ? View.VISIBLE : View.INVISIBLE);

        if (redWarnList != null && redWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            // Frames run red0, red1, red2, red1, so the animation swings back and forth instead of
            // jumping from the last frame to the first.
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));

            //对数据进行图层覆盖
            for (WaterWarn warn : redWarnList) {
                if (warn != null) {
                    if (warn.getLat() != null && warn.getLon() != null) {
                        LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                        MarkerOptions redMarkerOption = new MarkerOptions();
                        redMarkerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);
                        // Only the last added marker stays in this field; markerList holds all of
                        // them.
                        redMarker = aMap.addMarker(redMarkerOption);
                        redMarker.setObject(warn);
                        // markerList is never created in this class, so it must be non-null before
                        // this method runs.
                        markerList.add(redMarker);
                    }
                }
            }
        }
        if (orangeWarnList != null) {
            if (orangeWarnList.size() > 0) {
                ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
                giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
                giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));
                //对数据进行图层覆盖
                for (WaterWarn warn : orangeWarnList) {
                    if (warn == null) {
                        continue;
                    }
                    if (warn.getLat() == null || warn.getLon() == null) {
                        continue;
                    }
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions removeMarkerOption = new MarkerOptions();
                    removeMarkerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);
                    orangeMarker = aMap.addMarker(removeMarkerOption);
                    orangeMarker.setObject(warn);
                    markerList.add(orangeMarker);
                }
            }
        }

        if (normalList != null) {
            if (normalList.size() > 0) {
                for (WaterWarn warn : normalList) {
                    if (warn == null) {
                        continue;
                    }
                    if (warn.getLat() == null || warn.getLon() == null) {
                        continue;
                    }
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions removeMarkerOption = new MarkerOptions();
                    removeMarkerOption.anchor(0.5f, 0.5f).position(latLng);
                    // Each normal marker gets its own view built from the current checkbox states;
                    // changing a checkbox needs the markers rebuilt.
                    removeMarkerOption.icon(
                            BitmapDescriptorFactory
                                    .fromView(getMyView(R.layout.water_warn_mulit_marker, warn)));
                    normalMarker = aMap.addMarker(removeMarkerOption);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }
        }
        // This replaces any earlier marker click listener on the map. Returning true consumes
        // every click, so markers that do not carry a WaterWarn also get no default map behaviour.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    WaterWarn data = (WaterWarn) object;
                    showMarkerDetail(data);
                }
                return true;
            }
        });
    }

    /**
     * 获取marker布局
     */
    protected View getMyView(int layout, WaterWarn warn) {

        View view = getLayoutInflater().inflate(layout, null);
        Double flow = warn.getFlow();
        Double water_potential = warn.getWater_potential();
        Double water_level = warn.getWater_level();
        Double alert_level = warn.getAlert_level();
        TextView tvMarkerValue = (TextView) view.findViewById(R.id.tv_water_warn_level);
        TextView tvFlow = (TextView) view.findViewById(R.id.tv_flow);
        ImageView ivWaterPotential = (ImageView) view.findViewById(R.id.iv_water_potemtial);
        TextView tvWaterLevel = (TextView) view.findViewById(R.id.tv_water_level);
        TextView tvStationName = (TextView) view.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
            // Flow, alert level and water level are shown only when they fall in the open range
            // (0, 99999). A value of 0 or of 99999 hides the label.
            if (flow != null && flow > 0 && flow < 99999) {
                tvFlow.setVisibility(View.VISIBLE);
                tvFlow.setText(Utils.deleteZero(flow));
            } else {
                tvFlow.setVisibility(View.GONE);
            }
        } else {
            tvFlow.setVisibility(View.GONE);
        }
        if (cbWarnWaterLevel.isChecked()) {
            if (alert_level != null && alert_level > 0 && alert_level < 99999) {
                tvMarkerValue.setVisibility(View.VISIBLE);
                tvMarkerValue.setText(Utils.deleteZero(alert_level));
            } else {
                tvMarkerValue.setVisibility(View.GONE);
            }
        } else {
            tvMarkerValue.setVisibility(View.GONE);
        }
        if (cbWaterLevel.isChecked()) {
            if (water_level != null && water_level > 0 && water_level < 99999) {
                tvWaterLevel.setVisibility(View.VISIBLE);
                tvWaterLevel.setText(Utils.deleteZero(water_level));
            } else {
                tvWaterLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterLevel.setVisibility(View.GONE);
        }
        // water_potential is unboxed here, so a null value throws. A value of 4 gives level_x, 5
        // gives level_s, and anything else gives level_h.
        if (water_potential == 4) {
            ivWaterPotential.setImageResource(R.mipmap.level_x);
        } else if (water_potential == 5) {
            ivWaterPotential.setImageResource(R.mipmap.level_s);
        } else {
            ivWaterPotential.setImageResource(R.mipmap.level_h);
        }
        // When the box is checked, visibility is left at whatever the layout sets; only the
        // unchecked case hides the name.
        if (cbWaterStationName.isChecked()) {
            String name = warn.getName();
            tvStationName.setText(name);
        } else {
            tvStationName.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Same range rule as above. A value of 12.5 is shown, while -1 or 99999 hides the label.
     */
    protected View getMyView(int layout, double value) {
        View view = getLayoutInflater().inflate(layout, null);
        TextView tvMarkerValue = (TextView) view.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            tvMarkerValue.setText(Utils.deleteZero(value));
        } else {
            tvMarkerValue.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Every callback is empty, so playback events are received and ignored.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFirst() {
        }

        @Override
        public void onFrame(int arg0) {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onSlide(int arg0) {

        }

        @Override
        public void onStop() {

        }
    }

}
