package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.PrecipitationData;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnStPptnRDialog;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.util.ArrayList;
import java.util.List;

public class YcAutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;

    private CheckBox cbWaterStationName, cbFlow, cbWarnWaterLevel, cbWaterLevel,
            cbDrop;

    private EditText etSingleTimeValue;

    private Button btnWarn;

    private List<Marker> markerList;

    private ClusterOverlay markerOverlay;

    private Polyline countyPolyline;

    private List<Polyline> countyPolylines;

    private int clusterRadius = 0;

    private int typeIndex = 0;

    private String[] types = {"水位", "流量", "水势", "雨量"};

    private void showCountyBoundary(final boolean isShow) {
        // Once the boundary lines exist, later calls only toggle their visibility.
        if (countyPolylines != null && countyPolylines.size() > 0) {
                for (final Polyline polyline : countyPolylines) {
                    polyline.setVisible(isShow);
                }
        } else {
            // The lines are built off the main thread from
            // MyApplication.getAutoStationCounty().getBound(). Each inner list is one ring of
            // points and becomes one red polyline 2 px wide.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latlonList = bound.get(i);
                            List<LatLng> list = new ArrayList<>();
                            for (int j = 0; j < latlonList.size(); j++) {
                                list.add(new LatLng(latlonList.get(j).getLat(), latlonList.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.width(2).addAll(list).color(Color.RED);
                            //在地图上画出轮廓
                            countyPolyline = aMap.addPolyline(polylineOptions);
                            // Each line takes the visibility that was requested when the build
                            // started.
                            countyPolyline.setVisible(isShow);
                            countyPolylines.add(countyPolyline);

                        }
                    }
                }
            }).start();

        }
    }

    LoadingView promptDialog;

    private void requestData() {
        promptDialog.showLoading();
        clearStation();
        String realTime = etSingleTimeValue.getText().toString();
        // The edit text holds the time only down to the hour (yyyy-MM-dd HH), so minutes and
        // seconds are appended as zeros to get the yyyy-MM-dd HH:mm:ss form that the service and
        // the reformat both expect.
        final String hefe = realTime + ":00:00";
        final String formatedTime = DateUtils.reformat(hefe, "yyyy-MM-dd HH:mm:ss",
                "yyyy年MM月dd日HH时");
        // The last entry of types ("雨量") selects the rainfall request; every other index shares
        // the water-warning request.
        if (typeIndex == types.length - 1) {//降水量的
            Services.getMonitorService().getPrecipitationData(hefe).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData s) {
                    if (s != null) {
                        List<StPptnR> stPptnR = s.getStPptnR();
                        List<StPptnR> list = new ArrayList<>();
                        int n = 0;
                        if (stPptnR != null && stPptnR.size() > 0) {
                            for (StPptnR stPptn : stPptnR) {
                                String name = stPptn.getStlc();
                                // The exclusions run first, so a station whose location contains
                                // "一天门", "天门镇" or "天门乡" is dropped even though it also contains
                                // "天门". Only what passes that test is kept, and then only if it
                                // names one of the four listed areas.
                                if (name.indexOf("一天门") == -1 &&
                                        name.indexOf("天门镇") == -1 && name.indexOf("天门乡") == -1) {
                                    if (name.indexOf("孝感") != -1 ||
                                            name.indexOf("随州") != -1 || name.indexOf("天门") != -1
                                            || name.indexOf("荆门") != -1) {
                                        list.add(stPptn);
                                    }
                                }
                            }
                            addstPptnRMarkerToMap(list);
                            n = list.size();
                        }
                        // Both sides of the count are the filtered station count. They show 0/0
                        // when the response has no rainfall list or an empty one.
                        setSubtitle(formatedTime + " BJT " + n + "/" + n + "站");
                    }
                }
                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Runs after success and after failure alike, so the loading view is always
                    // dismissed.
                    promptDialog.dismiss();
                }
            });
        } else {
            Services.getMonitorService().getWaterWarnData(hefe).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData s) {
                    if (s != null) {
                        // n starts as the total reported by the server. It is replaced by the
                        // filtered count only when the warning list is non-empty, so an empty list
                        // shows "0/total".
                        int n = s.getSize();
                        List<WaterWarn> waterWarns = s.getWaterWarns();
                        List<WaterWarn> list = new ArrayList<>();
                        int size = 0;
                        if (waterWarns != null && waterWarns.size() > 0) {
                            for (WaterWarn w : waterWarns) {
                                String name = w.getDistrict();
                                // Unlike the rainfall filter, only "一天门" is excluded here. The
                                // exclusion is ANDed with the whole group of four area names.
                                if (name.indexOf("一天门") == -1 &&
                                        (name.indexOf("孝感") != -1 || name.indexOf("随州") != -1
                                        || name.indexOf("天门") != -1 || name.indexOf("荆门") != -1)) {
                                    list.add(w);
                                }
                            }
                            n = list.size();
                            addMarkerToMap(list);
                            size = n;
                        }

                        setSubtitle(formatedTime + " BJT " + size + "/" + n + "站");
                    }
                }
                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }

    }

    private void addstPptnRMarkerToMap(List<StPptnR> list) {
        String f = "drp";
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(f);
        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    StPptnR st = list.get(i);
                    Double value = st.getDrp();
                    // Stations with no rainfall value or exactly zero get no label and are left
                    // off the map.
                    if (value == null || value == 0) {
                        continue;
                    }
                    // The Double goes through its string form to become a float for the label.
                    String label = changeLabelValue(Float.parseFloat(value + ""), f);
                    TextElementItem item = new TextElementItem(st, label, cbDrop.isChecked(), cbWaterStationName.isChecked());
                    items.add(item);
                }

                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                markerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster click always opens the details of the first station in that
                        // cluster.
                        TextElementItem item = clusterItems.get(0);
                        StPptnR stPptnR = item.getStPptnRdata();
                        showMarkerDetail(stPptnR);
                    }
                });
                // The new overlay is kept in the field. If any exception is thrown above, it is
                // caught and printed, and this call stores no overlay.
                this.markerOverlay = markerOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMarkerDetail(WaterWarn waterWarn) {
        Bundle bundle = new Bundle();
        // The same "WaterWarn" key is used for both dialog types. This one carries a WaterWarn,
        // the StPptnR overload below carries a StPptnR.
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnDialog waterWarnDialog = new WaterWarnDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(StPptnR waterWarn) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnStPptnRDialog waterWarnDialog = new WaterWarnStPptnRDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private List<WaterWarn> redWarnList, orangeWarnList, normalList;
    private Marker redMarker, orangeMarker, normalMarker;

    private void addMarkerToMap(List<WaterWarn> list) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        // The checks run in order and the first match wins. Red means a positive level_warn or
        // flow_warn. Orange means a negative warn value paired with a positive info value, checked
        // for level before flow. Anything else, including stations whose fields are null, counts
        // as normal.
        for (WaterWarn w : list) {
            if (w.getLevel_warn() != null && w.getLevel_warn() > 0) {
                redWarnList.add(w);
            } else if (w.getFlow_warn() != null && w.getFlow_warn() > 0) {
                redWarnList.add(w);
            } else if (w.getLevel_warn() != null && w.getLevel_info() != null && w.getLevel_warn() < 0 && w.getLevel_info() > 0) {
                orangeWarnList.add(w);
            } else if (w.getFlow_warn() != null && w.getFlow_info() != null && w.getFlow_warn() < 0 && w.getFlow_info() > 0) {
                orangeWarnList.add(w);
            } else {
                normalList.add(w);
            }
        }
        // The warning button is shown only while at least one red or orange station exists.
        // INVISIBLE keeps its space in the layout.
        if (redWarnList.size() > 0 || orangeWarnList.size() > 0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }
        if (redWarnList != null && redWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
            // The four frames run red0, red1, red2, red1, so the animation steps back through red1
            // before repeating. All red markers share this one icon list.
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            for (final WaterWarn warn : redWarnList) {
                // Stations without both coordinates get no marker but still count toward the
                // red/orange/normal decision above.
                if (warn != null && warn.getLat() != null && warn.getLon() != null) {
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(iconList).period(10);
                    redMarker = aMap.addMarker(markerOption);
                    redMarker.setObject(warn);
                    markerList.add(redMarker);
                }
            }
        }
        if (orangeWarnList != null && orangeWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));
            for (WaterWarn warn : orangeWarnList) {
                if (warn != null && warn.getLat() != null && warn.getLon() != null) {
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(iconList).period(10);
                    orangeMarker = aMap.addMarker(markerOption);
                    orangeMarker.setObject(warn);
                    markerList.add(orangeMarker);
                }
            }
        }
        if (normalList != null && normalList.size() > 0) {
            for (WaterWarn warn : normalList) {
                if (warn != null && warn.getLat() != null && warn.getLon() != null) {
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng);
                    // Normal stations get a static icon built per station from their own values
                    // and the current checkbox states.
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, warn)));
                    normalMarker = aMap.addMarker(markerOption);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }
        }

        // One listener for the whole map, set again on every call. Returning true consumes every
        // marker click, even for markers whose object is not a WaterWarn.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    WaterWarn warn = (WaterWarn) object;
                    showMarkerDetail(warn);
                }
                return true;
            }
        });

    }

    /**
     * Builds the label view for a normal water station. Each of flow, warning level and water
     * level is shown only when its checkbox is on and the value lies strictly between 0 and 99999.
     * For example, 0 and 99999 are both hidden.
     */
    protected View getMyView(int resId, WaterWarn warn) {
        View root = getLayoutInflater().inflate(resId, null);
        Double flow = warn.getFlow();
        Double waterPotential = warn.getWater_potential();
        Double level = warn.getWater_level();
        Double levelWarn = warn.getAlert_level();

        TextView tvWaterWarnLevel = (TextView) root.findViewById(R.id.tv_water_warn_level);
        TextView tvFlow = (TextView) root.findViewById(R.id.tv_flow);
        ImageView ivStatus = (ImageView) root.findViewById(R.id.iv_water_potemtial);
        TextView tvWaterLevel = (TextView) root.findViewById(R.id.tv_water_level);
        TextView tvStationName = (TextView) root.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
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
            if (levelWarn != null && levelWarn > 0 && levelWarn < 99999) {
                tvWaterWarnLevel.setVisibility(View.VISIBLE);
                tvWaterWarnLevel.setText(Utils.deleteZero(levelWarn));
            } else {
                tvWaterWarnLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterWarnLevel.setVisibility(View.GONE);
        }

        if (cbWaterLevel.isChecked()) {
            if (level != null && level > 0 && level < 99999) {
                tvWaterLevel.setVisibility(View.VISIBLE);
                tvWaterLevel.setText(Utils.deleteZero(level));
            } else {
                tvWaterLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterLevel.setVisibility(View.GONE);
        }

        // A water-potential code of 4 or 5 picks its own icon, and any other code falls back to
        // level_h.
        if (waterPotential == 4) {
            ivStatus.setImageResource(R.mipmap.level_x);
        } else if (waterPotential == 5) {
            ivStatus.setImageResource(R.mipmap.level_s);
        } else {
            ivStatus.setImageResource(R.mipmap.level_h);
        }

        // Without its checkbox the name view is removed entirely rather than left empty.
        if (cbWaterStationName.isChecked()) {
            tvStationName.setText(warn.getName());
        } else {
            tvStationName.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * 生成显示数值的标记视图
     *
     * @param resId 布局文件id
     * @param value 显示的内容
     */
    protected View getMyView(int resId, double value) {
        // Same open range as above: values of 0 or below, and of 99999 or above, hide the value
        // text.
        View root = getLayoutInflater().inflate(resId, null);
        TextView tvMarkerValue = (TextView) root.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            tvMarkerValue.setText(Utils.deleteZero(value));
        } else {
            tvMarkerValue.setVisibility(View.GONE);
        }
        return root;
    }

    public void showXiaoganRiverLine(final boolean isShow) {
    }

    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {
        }

        @Override
        public void onFrame(int index) {

        }
        @Override
        public void onLoadSuceess() {
        }
        @Override
        public void onSlide(int index) {
        }
    }

}
