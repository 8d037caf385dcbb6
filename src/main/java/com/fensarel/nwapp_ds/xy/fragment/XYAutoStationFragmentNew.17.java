package com.fensarel.nwapp_ds.xy.fragment;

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
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.PrecipitationData;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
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

/**
 * Map fragment that loads one hour of hydrological or rainfall station data, keeps only stations
 * in a fixed set of districts, and draws them as markers with labels the user picks through the
 * check boxes.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener  {
    LoadingView promptDialog;
    private AMap aMap;
    private String[] types = {"水位", "流量", "水势", "雨量"};
    //所选类型
    private int typeIndex = 0;
    private EditText etSingleTimeValue;
    private CheckBox cbWaterStationName;
    private CheckBox cbFlow;
    private CheckBox cbWaterLevel;
    private CheckBox cbWarnWaterLevel;
    private CheckBox cbDrop;

    private Marker redMarker;
    private Marker orangeMarker;
    private Marker normalMarker;
    private ClusterOverlay markerOverlay;
    private List<Marker> markerList;

    private Button btnPlay;
    private Button btnWarn;


    private int clusterRadius = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_autostation_xy_new;
    }





    private void requestData() {
        promptDialog.showLoading();
        clearStation();
        // The input holds the time only down to the hour, so minutes and seconds are appended to
        // fit "yyyy-MM-dd HH:mm:ss". For example, "yyyy-MM-dd 08" becomes "yyyy-MM-dd 08:00:00".
        String date = etSingleTimeValue.getText().toString() + ":00:00";
        final String subTitleStr = DateUtils.reformat(date, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        // Only the last entry of types selects the rainfall endpoint, and every other index uses
        // the water-warning endpoint, so rainfall must stay last in the array.
        if (typeIndex == (types.length - 1)) {
            Services.getMonitorService().getPrecipitationData(date).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData result) {
                    if (result != null) {
                        int length = 0;
                        List<StPptnR> list = result.getStPptnR();
                        List<StPptnR> filterList = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (StPptnR stPptnR : list) {
                                String district = stPptnR.getStlc();
                                // These three names contain 天门 and would otherwise pass the 天门
                                // district test below, so they are rejected first.
                                if (!district.contains("一天门") && !district.contains("天门镇") && !district.contains("天门乡")) {
                                    if (district.contains("十堰")
                                            || district.contains("襄阳")
                                            || district.contains("天门")
                                            || district.contains("荆门")
                                            || district.contains("孝感")
                                            || district.contains("武汉")
                                            || district.contains("仙桃")
                                            || district.contains("潜江")) {
                                        filterList.add(stPptnR);
                                    }
                                }
                            }
                            // The count covers only the stations kept by the filter. With an empty
                            // or null list it stays 0 and the subtitle reads "0/0站".
                            length = filterList.size();
                            addstPptnRMarkerToMap(filterList);
                        }
                        // The subtitle is set even when nothing matched, but not when the result
                        // itself is null.
                        setSubtitle(subTitleStr + " BJT " + length + "/" + length + "站");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Dismissing here rather than in onSuccess means closing the loading view does
                    // not depend on a non-null result.
                    promptDialog.dismiss();
                }
            });
        }else {
            Services.getMonitorService().getWaterWarnData(date).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData result) {
                    if (result != null) {
                        int size = result.getSize();
                        List<WaterWarn> list = result.getWaterWarns();
                        List<WaterWarn> filterList=new ArrayList<>();
                        int length=0;
                        if (list != null && list.size() > 0) {
                            for(WaterWarn waterWarn:list){
                                String district = waterWarn.getDistrict();
                                // Unlike the rainfall branch, only 一天门 is excluded here, so 天门镇
                                // and 天门乡 stations pass the 天门 test.
                                if(district.contains("一天门")){
                                    continue;
                                }
                                if(district.contains("十堰") || district.contains("襄阳") || district.contains("天门") || district.contains("荆门") || district.contains("孝感") || district.contains("武汉") || district.contains("仙桃") ||district.contains("潜江")){
                                    filterList.add(waterWarn);
                                }
                            }
                            // The server's size is replaced by the filtered count only when the
                            // list is non-empty. Otherwise the server value is kept, giving a
                            // subtitle such as "0/size站".
                            size = filterList.size();
                            length = filterList.size();
                            addMarkerToMap(filterList);
                        }
                        setSubtitle(subTitleStr + " BJT " + length + "/" + size + "站");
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

    //设置雨量markerline
    private void addstPptnRMarkerToMap(List<StPptnR> list) {
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement("drp");
        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    StPptnR stPptnR = list.get(i);
                    Double drp = stPptnR.getDrp();
                    if (drp != null) {
                        // Null and exactly-zero rainfall get no marker, so dry stations are absent
                        // from the map.
                        if (drp != 0) {
                            // The Double goes through its string form to become a float. For
                            // example, 12.5 becomes "12.5" and then 12.5f.
                            String label = this.changeLabelValue(Float.parseFloat("" + drp), "drp");
                            // The check box states are read once here, so toggling them later
                            // changes nothing until the items are rebuilt.
                            items.add(new TextElementItem(stPptnR, label, cbDrop.isChecked(), cbWaterStationName.isChecked()));
                        }
                    }
                }
                TextMarkerClusterOverlay markerClusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
                markerClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
                markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster of several stations opens the detail for its first item only.
                        StPptnR stPptnR = clusterItems.get(0).getStPptnRdata();
                        showMarkerDetail(stPptnR);
                    }
                });
                markerOverlay = markerClusterOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMarkerDetail(WaterWarn item) {
        Bundle args = new Bundle();
        args.putSerializable("WaterWarn", item);
        WaterWarnDialog dialogFg = new WaterWarnDialog();
        dialogFg.setArguments(args);
        dialogFg.show(getActivity().getSupportFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(StPptnR item){
        Bundle args = new Bundle();
        // The rainfall dialog is given the same "WaterWarn" key as the water-warning dialog.
        args.putSerializable("WaterWarn", item);
        WaterWarnStPptnRDialog dialogFg = new WaterWarnStPptnRDialog();
        dialogFg.setArguments(args);
        dialogFg.show(getActivity().getSupportFragmentManager(), "Dialog");
    }
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> normalList;
    private int length;
    private int size;
    private List<WaterWarn> orangeWarnList;

    /**
     * Each station goes into exactly one list, tested in order. A positive level or flow warning
     * makes it red. Otherwise, a negative warning with a positive info value makes it orange.
     * Everything else, including null fields, is normal.
     */
    private void addMarkerToMap(List<WaterWarn> list) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        for (WaterWarn waterWarn : list) {
                if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0) {
                    redWarnList.add(waterWarn);
                }else if(waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0){
                    redWarnList.add(waterWarn);
                }else if(waterWarn.getLevel_warn()!=null && waterWarn.getLevel_info()!=null && waterWarn.getLevel_warn() < 0 && waterWarn.getLevel_info()>0){
                    orangeWarnList.add(waterWarn);
                }else if(waterWarn.getFlow_warn()!=null && waterWarn.getFlow_info()!=null && waterWarn.getFlow_warn() < 0 && waterWarn.getFlow_info()>0){
                    orangeWarnList.add(waterWarn);
                }else {
                    normalList.add(waterWarn);
                }
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout when there are no red
        // or orange stations.
        if(redWarnList.size()>0 || orangeWarnList.size()>0){
            btnWarn.setVisibility(View.VISIBLE);
        }else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        if(redWarnList!=null && redWarnList.size()>0){
            // The frames play 0, 1, 2, 1, so the icon pulses back and forth instead of jumping
            // from the last frame to the first.
            ArrayList<BitmapDescriptor> giflist=new ArrayList<>();
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red0_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red1_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red2_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red1_marker, null)));
            for(WaterWarn waterWarn:redWarnList){
                // Stations without coordinates are skipped silently but are still counted in the
                // subtitle.
                if(waterWarn!=null&&waterWarn.getLat()!=null&&waterWarn.getLon()!=null){
                    LatLng latLng=new LatLng(waterWarn.getLat(),waterWarn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);// 设置多少帧刷新一次图片资源
                    redMarker=aMap.addMarker(markerOption);
                    redMarker.setObject(waterWarn);
                    // Markers are appended to markerList, which is not reset here, so this relies
                    // on the list already existing and on clearStation running first in
                    // requestData.
                    markerList.add(redMarker);
                }
            }
        }
        if(orangeWarnList!=null && orangeWarnList.size()>0){
            ArrayList<BitmapDescriptor> giflist=new ArrayList<>();
            // Orange uses a two-frame cycle that shares the red markers' frame period.
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_orange0_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_orange1_marker, null)));
            for(WaterWarn waterWarn:orangeWarnList){
                if(waterWarn!=null&&waterWarn.getLat()!=null&&waterWarn.getLon()!=null){
                    LatLng latLng=new LatLng(waterWarn.getLat(),waterWarn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);// 设置多少帧刷新一次图片资源
                    orangeMarker=aMap.addMarker(markerOption);
                    orangeMarker.setObject(waterWarn);
                    markerList.add(orangeMarker);
                }
            }
        }
        if (normalList!=null&&normalList.size() > 0) {
            for (WaterWarn waterWarn : normalList) {
                if(waterWarn!=null&&waterWarn.getLat()!=null&&waterWarn.getLon()!=null) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng);
                    // Each normal marker inflates its own view because its labels and
                    // water-potential icon differ per station.
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, waterWarn)));
                    normalMarker = aMap.addMarker(markerOption);
                    normalMarker.setObject(waterWarn);
                    markerList.add(normalMarker);
                }
            }
        }
        // The listener is replaced on every load. Returning true consumes the click, so AMap's
        // default marker click handling does not run, even for markers that carry no WaterWarn.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //点击标记弹出对话框
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    showMarkerDetail((WaterWarn) object);
                }
                return true;
            }
        });
    }

    //加载WaterWarnMarkerview
    protected View getMyView(int layoutId, WaterWarn station) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(layoutId, null);
        Double flow=station.getFlow();
        Double water_potential=station.getWater_potential();
        Double waterLevel=station.getWater_level();
        Double alertLevel = station.getAlert_level();
        TextView warnWaterLevel = view.findViewById(R.id.tv_water_warn_level);
        TextView flowTV = view.findViewById(R.id.tv_flow);
        ImageView potentialImg = view.findViewById(R.id.iv_water_potemtial);
        TextView waterLevelTV = view.findViewById(R.id.tv_water_level);
        TextView nameTV = view.findViewById(R.id.tv_station_name);
        if (cbFlow.isChecked()) {
            // A value is shown only inside the open range 0 to 99999. Zero, negatives and anything
            // from 99999 up are hidden, as are nulls.
            if (flow!=null && flow > 0 && flow < 99999) {
                flowTV.setVisibility(View.VISIBLE);
                flowTV.setText(Utils.deleteZero(flow));
            } else {
                flowTV.setVisibility(View.GONE);
            }
        }else{
            flowTV.setVisibility(View.GONE);
        }
        if (cbWarnWaterLevel.isChecked()) {
            if (alertLevel!=null && alertLevel > 0 && alertLevel < 99999) {
                warnWaterLevel.setVisibility(View.VISIBLE);
                warnWaterLevel.setText(Utils.deleteZero(alertLevel));
            } else {
                warnWaterLevel.setVisibility(View.GONE);
            }
        }else{
            warnWaterLevel.setVisibility(View.GONE);
        }
        if (cbWaterLevel.isChecked()) {
            if (waterLevel!=null && waterLevel > 0 && waterLevel < 99999) {
                waterLevelTV.setVisibility(View.VISIBLE);
                waterLevelTV.setText(Utils.deleteZero(waterLevel));
            } else {
                waterLevelTV.setVisibility(View.GONE);
            }
        }else{
            waterLevelTV.setVisibility(View.GONE);
        }
        // 4.0 selects level_x, 5.0 selects level_s, and any other value selects level_h.
        if(water_potential==4.0){
            potentialImg.setImageResource(R.mipmap.level_x);
        }else if(water_potential==5.0){
            potentialImg.setImageResource(R.mipmap.level_s);
        }else{
            potentialImg.setImageResource(R.mipmap.level_h);
        }
        // When the box is checked, the name is set but visibility is left at the layout's default.
        if(cbWaterStationName.isChecked()){
            nameTV.setText(station.getName());
        }else{
            nameTV.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * This variant is for single-value markers and uses the same visible range as the labels
     * above.
     */
    protected View getMyView(int layoutId, double value) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(layoutId, null);
        TextView rainTV = view.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            rainTV.setText(Utils.deleteZero(value));
        } else {
            rainTV.setVisibility(View.GONE);
        }
        return view;
    }



    public static class KeyValue {
        public float min;
        public float max;

        public KeyValue(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    private void isShowRadarIcon() {
    }

    /**
     * Of all the player callbacks, only these switch the play button's icon: the stop icon while
     * playing, and the start icon after a stop or pause.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_stop);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFrame(int path) {
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_start);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_start);
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }
    }
}
