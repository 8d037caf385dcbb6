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

public class JxAutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;

    private CheckBox cbDrop;
    private CheckBox cbWaterLevel;
    private CheckBox cbFlow;
    private CheckBox cbWaterStationName;
    private CheckBox cbWarnWaterLevel;
    private Button btnWarn;

    private List<WaterWarn> normalList;
    private Marker normalMarker;

    private List<WaterWarn> orangeWarnList;
    private Marker orangeMarker;

    private Marker redMarker;
    private List<WaterWarn> redWarnList;

    private ClusterOverlay markerOverlay;

    private List<Marker> markerList;

    private int clusterRadius = 0;

    private void addstPptnRMarkerToMap(List<StPptnR> stPptnRList) {

        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement("drp");

        if (stPptnRList != null && stPptnRList.size() > 0) {
            List<TextElementItem> textElementItemList = new ArrayList<>();
            try {
                //添加图标
                for (int i = 0; i < stPptnRList.size(); i++) {
                    StPptnR stPptnR = stPptnRList.get(i);
                    Double value = stPptnR.getDrp();
                    // Stations with no rainfall value or a rainfall of 0 are left off the map.
                    if (value != null && value != 0) {
                        // The value goes through a string into a float, so it is rounded to float
                        // precision before labelling.
                        String level = changeLabelValue(Float.parseFloat("" + value), "drp");
                        // Checkbox states are captured per item at build time.
                        TextElementItem point = new TextElementItem(stPptnR, level, cbDrop.isChecked(), cbWaterStationName.isChecked());
                        textElementItemList.add(point);
                    }
                }
                // The overlay is built even when every value was filtered out and the item list is
                // empty.
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItemList, clusterRadius, JxAutoStationActivity.this);
                textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {

                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        //显示弹窗
                        StPptnR stPptnRdata = clusterItems.get(0).getStPptnRdata();
                        showMarkerDetail(stPptnRdata);
                    }
                });
                markerOverlay = textMarkerClusterOverlay;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示详情
     */
    private void showMarkerDetail(WaterWarn waterWarn) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnDialog waterWarnDialog = new WaterWarnDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 显示详情
     */
    private void showMarkerDetail(StPptnR stPptnR) {
        Bundle bundle = new Bundle();
        // The StPptnR is stored under the "WaterWarn" key, the same key used for the WaterWarn
        // dialog.
        bundle.putSerializable("WaterWarn", stPptnR);
        WaterWarnStPptnRDialog waterWarnDialog = new WaterWarnStPptnRDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 添加Marker
     */
    private void addMarkerToMap(List<WaterWarn> waterWarnList) {

        // The three colour lists are rebuilt on each call. markerList is only appended to.
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        for (WaterWarn waterWarn : waterWarnList) {
            // Order decides the colour. Any positive level or flow warning makes the station red,
            // even when the other value would only make it orange. Orange needs a negative warning
            // with a positive info value. A warning of exactly zero, or a null value, falls
            // through to normal.
            if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0) {
                redWarnList.add(waterWarn);
            } else if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0) {
                redWarnList.add(waterWarn);
            } else if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_info() != null && waterWarn.getLevel_warn() < 0 && waterWarn.getLevel_info() > 0) {
                orangeWarnList.add(waterWarn);
            } else if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_info() != null && waterWarn.getFlow_warn() < 0 && waterWarn.getFlow_info() > 0) {
                orangeWarnList.add(waterWarn);
            } else {
                normalList.add(waterWarn);
            }
        }

        // The button reflects the list counts, so it shows even when every red or orange entry
        // lacks coordinates and no marker gets drawn. INVISIBLE keeps its layout space.
        if (redWarnList.size() > 0 || orangeWarnList.size() > 0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        //添加红色预警Marker
        if (redWarnList != null && redWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> floodRedIcons = new ArrayList<>();
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            // The red1 frame is repeated, so the loop plays 0, 1, 2, 1 and swings back and forth
            // rather than jumping from the last frame to the first.
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));

            for (WaterWarn waterWarn : redWarnList) {

                // Entries without a position are skipped here but stay in the warn lists.
                if (waterWarn == null || waterWarn.getLat() == null || waterWarn.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                // Anchor 0.5, 0.5 centres the icon on the station's coordinate.
                markerOptions.anchor(0.5f, 0.5f).position(latLng).icons(floodRedIcons).period(10);
                // redMarker only ever holds the last marker added. markerList collects all of
                // them.
                redMarker = aMap.addMarker(markerOptions);
                redMarker.setObject(waterWarn);
                markerList.add(redMarker);
            }
        }

        //添加橙色预警Marker
        if (orangeWarnList != null && orangeWarnList.size() > 0) {

            ArrayList<BitmapDescriptor> floodOrangeIcons = new ArrayList<>();
            floodOrangeIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
            floodOrangeIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));

            for (WaterWarn waterWarn : orangeWarnList) {

                if (waterWarn == null || waterWarn.getLat() == null || waterWarn.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f).position(latLng).icons(floodOrangeIcons).period(10);
                orangeMarker = aMap.addMarker(markerOptions);
                orangeMarker.setObject(waterWarn);
                markerList.add(orangeMarker);
            }

        }

        //添加普通预警Marker
        if (normalList != null && normalList.size() > 0) {

            for (WaterWarn waterWarn : normalList) {

                if (waterWarn == null || waterWarn.getLat() == null || waterWarn.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // Normal markers each get their own bitmap because the text differs per station.
                // Red and orange markers share one prepared icon list per colour.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, waterWarn));
                markerOptions.icon(bitmapDescriptor);
                normalMarker = aMap.addMarker(markerOptions);
                normalMarker.setObject(waterWarn);
                markerList.add(normalMarker);
            }
        }

        // Each call replaces the map-wide click listener. Returning true consumes every marker
        // click, including markers whose object is not a WaterWarn, for which nothing happens.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object data = marker.getObject();
                if (data instanceof WaterWarn) {
                    showMarkerDetail((WaterWarn) data);
                }
                return true;
            }

        });
    }

    protected View getMyView(int layoutResId, WaterWarn waterWarn) {
        View view = JxAutoStationActivity.this.getLayoutInflater().inflate(layoutResId, null);
        // Checkbox states and values are baked into the bitmap when it is built. Toggling a
        // checkbox later changes nothing until the markers are rebuilt.
        Double flow = waterWarn.getFlow();
        Double waterWarnLevel = waterWarn.getWater_potential();
        Double waterLevel = waterWarn.getWater_level();
        Double warnLevel = waterWarn.getAlert_level();

        TextView tvWaterWarnLevel = view.findViewById(R.id.tv_water_warn_level);
        TextView tvFlow = view.findViewById(R.id.tv_flow);
        ImageView ivWaterPotemtial = view.findViewById(R.id.iv_water_potemtial);
        TextView tvWaterLevel = view.findViewById(R.id.tv_water_level);
        TextView tvStationName = view.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
            // Only values strictly between 0 and 99999.0 are shown. Zero, negatives and anything
            // at or above 99999.0 hide the label.
            if (flow != null && flow > 0 && flow < 99999.0) {
                tvFlow.setVisibility(View.VISIBLE);
                tvFlow.setText(Utils.deleteZero(flow));
            } else {
                tvFlow.setVisibility(View.GONE);
            }
        } else {
            tvFlow.setVisibility(View.GONE);
        }

        if (cbWarnWaterLevel.isChecked()) {
            if (warnLevel != null && warnLevel > 0 && warnLevel < 99999.0) {
                tvWaterWarnLevel.setVisibility(View.VISIBLE);
                tvWaterWarnLevel.setText(Utils.deleteZero(warnLevel));
            } else {
                tvWaterWarnLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterWarnLevel.setVisibility(View.GONE);
        }

        if (cbWaterLevel.isChecked()) {
            if (waterLevel != null && waterLevel > 0 && waterLevel < 99999.0) {
                tvWaterLevel.setVisibility(View.VISIBLE);
                tvWaterLevel.setText(Utils.deleteZero(waterLevel));
            } else {
                tvWaterLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterLevel.setVisibility(View.GONE);
        }

        if (waterWarnLevel == 4) {
            ivWaterPotemtial.setImageResource(R.mipmap.level_x);
        } else if (waterWarnLevel == 5) {
            ivWaterPotemtial.setImageResource(R.mipmap.level_s);
        } else {
            ivWaterPotemtial.setImageResource(R.mipmap.level_h);
        }

        if (cbWaterStationName.isChecked()) {
            // Visibility is left at the layout's default when the name is shown and is only set to
            // GONE when hidden.
            tvStationName.setText(waterWarn.getName());
        } else {
            tvStationName.setVisibility(View.GONE);
        }

        return view;
    }

    protected View getMyView(int layoutResId, double value) {
        View view = JxAutoStationActivity.this.getLayoutInflater().inflate(layoutResId, null);
        TextView markerTextView = view.findViewById(R.id.tv_marker_value);
        // Same rule as the station labels: a value outside the open range 0 to 99999.0 hides the
        // text.
        if (value > 0 && value < 99999.0) {
            markerTextView.setText(Utils.deleteZero(value));
        } else {
            markerTextView.setVisibility(View.GONE);
        }
        return view;
    }

    public void showXiaoganRiverLine(boolean isChecked) {
    }

    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPrev() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onFrame(int nextCursor) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onSlide(int nextCursor) {
        }

        @Override
        public void onLoadSuceess() {
        }
    }
}
