package com.fensarel.nwapp_ds.ezhou;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that draws rainfall area polygons or an animated radar ground overlay on an AMap map,
 * for the time held in etSingleTimeValue; prevTime and nextTime move that time by one step.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    String adCode = "";
    private RadioButton tvRainOverlay;
    private PlayerAssistor playerAssistor;
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    private TextView tvRadarTitle;
    private GroundOverlay gol;

    /**
     * Accepted values of areaPlanType. Each one has its own colour thresholds in
     * requestRainOverlay; any other value gets white fills.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};

    private EditText etSingleTimeValue;
    private String hourType = "hour";
    private boolean isSingleType = true;

    private AMap aMap;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";



    /**
     * Every callback is empty. Radar frames are drawn by the playFrame override in showRadarImg,
     * not through this listener.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onStop() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onFrame(int index) {

        }

    }

    /**
     * Requests rainfall areas for areaPlan and areaPlanType and draws one filled polygon plus one
     * value marker per feature.
     */
    private void requestRainOverlay() {
        // Runs before the request, so whatever it removes stays removed even when the request
        // fails or returns no data.
        clearMap();

        String time = null;
        if (isSingleType) {
            String startTime = etSingleTimeValue.getText().toString();
            long timeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            DateUtils.format(timeLong, "yyyy年MM月dd日HH时");
            // The time sent is 8 hours before the entered hour, passed as the decimal string of
            // what addHours returns. When isSingleType is false, time stays null and is sent that
            // way.
            int hours = -8;
            time = "" + DateUtils.addHours(timeLong, hours);
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                String sss = rainOverTimeArr[i];
                if (sss.equals(areaPlanType)) {
                    break;
                }
            }

        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, time);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse data) {
                if (data != null) {
                    RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresBean : features) {
                            PropertiesBean propertiesBean = featuresBean.getProperties();
                            double value = propertiesBean.getValue();//降水量

                            // Each window maps rainfall to six colour classes with lower bounds
                            // inclusive and upper bounds exclusive. For pre1h, 1.6 is the second
                            // class and 40 is the fifth. Values below 1, negative values and NaN
                            // fail every comparison and fall through to the light grey.
                            String rgbString = "rgb(245,243,241)";
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 1.6 && value < 7) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 7 && value < 15) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 15 && value < 40) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 40 && value < 50) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 50) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")){
                                if (value >= 1 && value < 3) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 3 && value < 10) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 10 && value < 20) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 20 && value < 50) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 50 && value < 70) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 70) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre6h")){
                                if (value >= 1 && value < 4) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 4 && value < 13) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 13 && value < 25) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 25 && value < 60) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 60 && value < 120) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 120) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre12h")){
                                if (value >= 1 && value < 5) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 5 && value < 15) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 15 && value < 30) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 30 && value < 70) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 70 && value < 140) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 140) {
                                    rgbString = "rgb(128,0,64)";
                                }else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre24h")){
                                if (value >= 1 && value < 10) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 10 && value < 25) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 25 && value < 50) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 50 && value < 100) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 100 && value < 250) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 250) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else{
                                // An empty string has no "(", so the rgb parsing below is skipped
                                // and the fill stays white (255,255,255).
                                rgbString = "";
                            }

                            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            // Each coordinate pair is read longitude first and latitude second, so
                            // index 1 becomes the LatLng latitude.
                            for (List<Double> list : coordinates) {
                                polygonOptions.add(new LatLng(list.get(1), list.get(0)));
                            }

                            int r = 255;
                            int g = 255;
                            int b = 255;

                            // Strips "rgb(" and ")" and splits on commas. For example,
                            // "rgb(97,184,255)" becomes r=97, g=184, b=255. The strings above must
                            // keep exactly three comma-separated integers.
                            if (rgbString.contains("(")) {
                                rgbString = rgbString.substring(rgbString.indexOf("(") + 1, rgbString.lastIndexOf(")"));
                                String[] split = rgbString.split(",");
                                r = Integer.parseInt(split[0]);
                                g = Integer.parseInt(split[1]);
                                b = Integer.parseInt(split[2]);
                            }
                            int Fillcolor = Color.rgb(r, g, b);

                            polygonOptions.strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Fillcolor);
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            // Polygons are kept in polygonList and markers in polygonMarkerList so
                            // they can be removed as a group later.
                            polygonList.add(polygon);

                        }

                        // This second pass adds the value markers only after every polygon of the
                        // response has been added.
                        for (FeaturesGeoBean featuresBean : features) {
                            PropertiesBean propertiesBean = featuresBean.getProperties();
                            double value = propertiesBean.getValue();//降水量
                            String areaName = propertiesBean.getAreaName();
                            double lat = propertiesBean.getLat();
                            double lon = propertiesBean.getLon();

                            // Rounds half-up to one decimal, so 12.25 becomes 12.3. new
                            // BigDecimal(double) uses the exact binary value, so a value stored
                            // just below a .x5 boundary rounds down. Utils.deleteZero then formats
                            // the result for the label.
                            BigDecimal bg = new BigDecimal(value);
                            double val = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            MarkerOptions markerOptions = new MarkerOptions();
                            View view = LayoutInflater.from(getContext())
                                    .inflate(R.layout.rain_fall_marker_view, null);
                            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                            tvName.setText(areaName);
                            TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                            tvValue.setText(Utils.deleteZero(val));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.position(new LatLng(lat, lon));
                            // Centres the marker icon on the feature's lat/lon instead of hanging
                            // it from its bottom edge.
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(marker);

                        }
                    }
                } else {
                    showToast("暂无数据");
                }
            }

        });
    }


    /**
     * Loads the radar frames listed for 9 hours before the entered time and, once all images are
     * loaded, plays them as a looping animation on one ground overlay.
     */
    private void showRadarImg() {
        String time = etSingleTimeValue.getText().toString();

        long timeLong = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        // 9 小时之前
        String format = DateUtils.format(timeLong - 32400000L, "yyyy-MM-dd HH");

        // The previous overlay and animation are removed before the request, so a failed or empty
        // response leaves no radar on the map.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class)
                .listRadar(format);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call,
                                   Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();
                    ArrayList<RadarResponse> list = radar.getContent();
                    //雷达索引时间过滤当前时间之后的
                    long now = DateUtils.bjToUtc(new Date().getTime());
                    // Drops entries whose dt is later than the current clock converted with
                    // bjToUtc. i-- is needed because remove shifts the next entry into slot i,
                    // which would otherwise be skipped.
                    for (int i = 0; i < list.size(); i++) {

                        Log.d("AutoStationActivity", "onResponse: " + list.get(i).getDtStr());
                        if (now < list.get(i).getDt()) {
                            list.remove(i);
                            i--;
                        }
                    }
                    final int length = radar.getContent().size();
                    if (length != 0) {
                        Log.d("AutoStationActivity", "onResponse: " + length);
                        ProgressDialog mProDialog = new ProgressDialog(getContext());
                        //设置进度条风格，风格为长形
                        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        //设置ProgressDialog 提示信息
                        mProDialog.setMessage("数据加载中...");
                        mProDialog.setMax(length);
                        //取消
                        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget target : targets) {
                                        Glide.with(DBAutoStationFragment.this)
                                                .clear(target);
                                    }
                                }
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                dialog.dismiss();
                            }
                        });
                        //显示ProgressDialog
                        mProDialog.show();

                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        float[] latlons = new float[4];

                        // Bounds come from the first entry only and are applied to every frame.
                        // The camera is centred on their midpoint; for example, latitudes 29 and
                        // 31 centre at 30.
                        latlons[0] = Float.parseFloat(list.get(0).getLatMin());
                        latlons[1] = Float.parseFloat(list.get(0).getLonMin());
                        latlons[2] = Float.parseFloat(list.get(0).getLatMax());
                        latlons[3] = Float.parseFloat(list.get(0).getLonMax());
                        GroundOverlayOptions Option = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(latlons[0], latlons[1], latlons[2],
                                        latlons[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(Option);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                                (latlons[0] + latlons[2]) / 2, (latlons[1] + latlons[3]) / 2)));
                        // Frames are stored in reverse: bitmaps[i] holds content entry length-1-i.
                        // playFrame uses the same mapping to pick the title time, so the two must
                        // change together.
                        for (int i = 0; i < length; i++) {
                            final int finalI = i;
                            Log.d("AutoStationActivity", "ImageUrl: " + radar.getContent()
                                    .get(length - 1 - i).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(DBAutoStationFragment.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(length - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                                    Transition<? super Bitmap> transition) {
                                            // Loads finish in any order, so each one writes to its
                                            // own fixed slot. Progress is the number of filled
                                            // slots, for example 3 of 10 loaded gives 3.
                                            bitmaps[finalI] = resource;
                                            mProDialog.setProgress(getCachedCount(bitmaps, length));
                                            // The player is only built once every slot is filled.
                                            // Only the last load to finish gets past this check.
                                            if (loadAll()) {
                                                mProDialog.dismiss();
                                                try {
                                                    //播放
                                                    PlayerAssistor.Option Option = new PlayerAssistor.Option(
                                                            length);
                                                    // Starts on its own, loops, and shows a frame every
                                                    // 500 ms.
                                                    Option.setAutoStart(true);
                                                    Option.setLoop(true);
                                                    Option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(Option,
                                                            new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frameIndex) {
                                                            // The index must stay below length. The null checks
                                                            // cover a cancel that cleared bitmaps while playback
                                                            // was running.
                                                            if (frameIndex >= length) {
                                                                playerAssistor.stop();
                                                                return;
                                                            }
                                                            if (frameIndex >= 0
                                                                    && bitmaps != null
                                                                    && bitmaps[frameIndex]
                                                                    != null) {
                                                                gol.setImage(
                                                                        BitmapDescriptorFactory.fromBitmap(
                                                                                bitmaps[frameIndex]));
                                                                long time = radar.getContent()
                                                                        .get(length - 1
                                                                                - frameIndex)
                                                                        .getDt();
                                                                // dt is converted back with utcToBj before
                                                                // formatting, so the title shows Beijing time with a
                                                                // " BJT" suffix.
                                                                tvRadarTitle.setText(
                                                                        sdf.format(new Date(
                                                                                DateUtils.utcToBj(
                                                                                        time)))
                                                                                + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        private int getCachedCount(Bitmap[] bitmaps, int len) {
                                            int count = 0;
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] != null) {
                                                    count++;
                                                }
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            // Null after a cancel. In that case loading is never
                                            // treated as complete.
                                            if (bitmaps == null) {
                                                return false;
                                            }
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });

    }

    /**
     * LatLngBounds takes the south-west corner first, then the north-east corner.
     */
    private LatLngBounds getRadarBound(float latMin, float lonMin, float latMax, float lonMax) {
        return new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
    }


    /**
     * Moves the entered time back by one step and reloads either the rainfall overlay or the
     * element data, depending on which one is showing.
     */
    public void prevTime() {
        String text = etSingleTimeValue.getText().toString();
        try {
            String time;
            // Hour mode steps by -1 and refuses a result more than 10 days (864,000,000 ms) before
            // now. The one-minute mode steps by -1, and the remaining mode steps by -5; both
            // refuse a result more than 5 days (432,000,000 ms) back. When refused, the text is
            // left unchanged and nothing is requested.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH");
                long time2 = date.getTime();
                long now = new Date().getTime();
                if ((now - time2 - 864000000) > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)){
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm");
                long time2 = date.getTime();
                long now = new Date().getTime();
                if (now - time2 - 432000000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }else{
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);

                Date date = DateUtils
                        .parseDate(time, "yyyy-MM-dd HH:mm");
                long time2 = date.getTime();
                long now = new Date().getTime();
                if (now - time2 - 432000000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // Only reached when the new time is inside the allowed range. Any parse failure ends
            // in the catch below and leaves the text as it was.
            etSingleTimeValue.setText(time);
            // The rainfall overlay is requested only while its button is both visible and
            // selected. In every other case the element data for adCode is reloaded.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null) {
                    playerAssistor.isPlaying();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the entered time forward by one step (+1, or +5 in the last mode) and refuses any time
     * later than the current clock.
     */
    public void nextTime() {
        String text = etSingleTimeValue.getText().toString();
        try {
            String time;
            String now;
            if (AutoStationUtil.isHourType(hourType)){
                time = Formator.getTimeStrByAmount(text, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                now = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)){
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);

                now = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }else{
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);

                now = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("AutoStationActivity", "nowTime: " + now);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + now
                    .compareTo(time));
            // A plain string comparison is enough here because now and time use the same
            // zero-padded pattern, so lexicographic order matches time order. Equal strings still
            // pass, so the current hour or minute can be reached.
            if (now.compareTo(time) < 0) {
                return;
            }
            etSingleTimeValue.setText(time);
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null) {
                    playerAssistor.isPlaying();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the time picker on the entered time. The text is parsed with the pattern that matches
     * hourType and passed to the dialog as epoch milliseconds under "dateTime".
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog fragment = new AutoStationTimeDialog();
        Bundle bundle = new Bundle();
        long showTime;
        // Only hour mode parses without minutes. Both minute modes share the "yyyy-MM-dd HH:mm"
        // pattern.
        if (AutoStationUtil.isHourType(hourType)){
            showTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        }else{
            showTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        bundle.putLong("dateTime", showTime);
        fragment.setArguments(bundle);
        fragment.setConfirmListener(confirmListener);
        fragment.show(getFragmentManager(), "editTimeDialog");
    }


}
