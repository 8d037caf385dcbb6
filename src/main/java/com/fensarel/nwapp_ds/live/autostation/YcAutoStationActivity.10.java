package com.fensarel.nwapp_ds.live.autostation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YcAutoStationActivity extends BaseToolBarActivity {

    /**
     * This is the display format for the radar frame title.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

    private AMap aMap;

    private TextView tvWaterWarn; //水情预警
    private TextView tvRainOverlay; //降水区域
    private TextView tvRadarTitle;

    private EditText etSingleTimeValue;// 选中时间
    private ImageView next;//下一时间


    private PlayerAssistor playerAssistor; //播放辅助器

    String adCode = "";
    // 存储要素对应文本
    private Map<String, String> elementTextMap;
    private String elementType = "pre";

    private String hourType = "hour";
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    private GroundOverlay gol;


    private List<SurfData> curSurfData; //要素数据
    private List<StaInfoEntity> lackList; //缺测站信息

    private List<SurfAnyTimeData> arriveList; //任意时段降水量



    private List<MeteoSubElement> subElements;

    /**
     * This is checked together with the comprehensive element when choosing requestComprehData.
     */
    private boolean isSingleType = true; //降水默认单次
    private int subElementIndex = 0; //当前要素子项索引

    LoadingView promptDialog;

    private boolean isShowPop; //是否显示要素集pop



    /**
     * This prefix is put in front of the activity title.
     */
    private String areaTypeText="";



    /**
     * All callbacks are empty. Frames are drawn by the playFrame override in showRadarImg.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int to) {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFrame(int frameIndex) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    private void showRadarImg(){

        // The selected hour is moved back nine hours (9 × 3,600,000 = 32,400,000 ms) before the
        // radar list is requested, so hour 18 becomes hour 09 of the same day and hour 05 becomes
        // hour 20 of the day before.
        String time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH")-1000*60*60*9,"yyyy-MM-dd HH");
        // The old overlay is removed and the old player stopped before the new request, so frames
        // from the previous time do not keep drawing while the new list loads.
        if (gol!= null){
            gol.remove();
        }
        if (playerAssistor != null){
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(
                time);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();
                    List<RadarResponse> content = radar.getContent();
                    long l = DateUtils.bjToUtc(new Date().getTime());
                    for (int k = 0; k < content.size(); k++){
                        Log.d("YcAutoStationActivity", "onResponse: "+content.get(k).getDtStr());
                        // Entries whose dt is later than the current time, converted with bjToUtc,
                        // are removed from the list in place.
                        if (l < content.get(k).getDt()){
                            content.remove(k);
                        }
                    }
                    // The dialog maximum, the bitmap slots, the frame count and playFrame's bound
                    // all use this one length.
                    final int length = radar.getContent().size();
                    if (length != 0) {
                        Log.d("YcAutoStationActivity", "onResponse: "+length);
                        ProgressDialog dialog = new ProgressDialog(YcAutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                // Cancelling destroys the pending Glide targets, cancels the list
                                // call, drops the bitmaps and closes the whole activity, not just
                                // the dialog.
                                if (targets != null){
                                    for (SimpleTarget<Bitmap> target1 : targets){
                                        target1.onDestroy();
                                    }
                                }
                                if (callback != null){
                                    callback.cancel();
                                }

                                bitmaps = null;
                                dialog1.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        // Every frame is drawn inside the bounds of the first entry, in the order
                        // latMin, lonMin, latMax, lonMax.
                        float[] bounds = new float[]{Float.parseFloat(content.get(0).getLatMin()), Float.parseFloat(content.get(0).getLonMin()), Float.parseFloat(content.get(0).getLatMax()), Float.parseFloat(content.get(0).getLonMax())};

                        // 添加图片转化的GroundOverlayOptions,并且可以设置透明度
                        GroundOverlayOptions image = new GroundOverlayOptions()
                                // 图片边界使用左下角和右上角的经纬度
                                .positionFromBounds(getRadarBound(bounds[0], bounds[1], bounds[2], bounds[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(image);
                        // The camera centres on the midpoint of the bounds. For example, latitudes
                        // 30 and 34 give 32.
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2)));
                        for (int i = 0; i < length; i++) {
                            ArrayList<RadarResponse> radarList = radar.getContent();
                            // Frames are loaded in reverse. With length 4, slot 0 holds entry 3
                            // and slot 3 holds entry 0. The title in playFrame uses the same
                            // mapping (length - frameIndex - 1).
                            int k = length - 1 ;
                            int finalI = i;
                            Log.d("YcAutoStationActivity", "ImageUrl: "+radarList.get(k-i).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(YcAutoStationActivity.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(k-i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Glide can deliver the images in any order. Each one
                                            // is stored in its own slot, and progress is recounted
                                            // from the filled slots instead of being incremented.
                                            bitmaps[finalI] = resource;
                                            dialog.setProgress(getCachedCount());
                                            // The player is built only once every slot holds a
                                            // bitmap, so it never starts with a gap.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // Playback starts at once, loops, and advances one
                                                    // frame every 500 ms.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frameIndex) {
                                                            if (frameIndex >= length){
                                                                playerAssistor.stop();
                                                            }else {
                                                                // bitmaps is set to null when the loading dialog is
                                                                // cancelled, so each frame checks it and its slot
                                                                // before drawing.
                                                                if (frameIndex >= 0 && bitmaps != null && bitmaps[frameIndex] != null) {
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frameIndex]));
                                                                    // dt is converted with utcToBj before formatting,
                                                                    // which is why the title carries the BJT suffix.
                                                                    tvRadarTitle.setText(sdf.format(new Date( DateUtils.utcToBj(radar.getContent().get(length -frameIndex -1).getDt())))+" BJT");

                                                                }
                                                            }


                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        /**
                                         * 已加载数量
                                         * @return int
                                         */
                                        private int getCachedCount() {
                                            int count = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] != null) {
                                                    count++;
                                                }
                                            }
                                            return count;
                                        }
                                        /**
                                         * 是否全部加载缓存成功
                                         * @return boolean
                                         */
                                        private boolean loadAll() {
                                            // This guard covers the cancel listener, which sets
                                            // bitmaps to null.
                                            if (bitmaps == null)
                                                return false;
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
                }else {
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
     * LatLngBounds takes the south-west corner first and the north-east corner second.
     */
    private LatLngBounds getRadarBound(float latMin, float lonMin, float latMax, float lonMax){
        return new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
    }

    /**
     * 前一时间
     */
    public void prevTime() {
        String value = etSingleTimeValue.getText().toString();
        try {

            String time;
            // Hour mode steps back one hour, one-minute mode steps back one minute, and every
            // other mode steps back five minutes.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime();
                // The limit is 10 days = 864,000,000 ms, which still fits in an int. If the new
                // time is past it, the field keeps its old value and no request is sent.
                if ((between - 1000 * 60 * 60 * 24 * 10) > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }

            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                // Five days = 432,000,000 ms.
                if ((between - 1000 * 60 * 60 * 24 * 5) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                if ((between - 1000 * 60 * 60 * 24 * 5) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(time);
            // The selected, visible rain overlay takes priority, then the water warning. Otherwise
            // the element data reloads, and the radar reloads only if it is already playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE&&tvRainOverlay.isSelected()){
                requestRainOverlay();
            }else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()){
                requestData();
            }else {
                searchElementData(adCode);
                if (playerAssistor != null &&playerAssistor.isPlaying()){
                    showRadarImg();
                }
            }


        } catch (Exception e) {
            // A time that fails to parse leaves the field and the map unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 后一时间
     */
    public void nextTime() {
        String value = etSingleTimeValue.getText().toString();

        try {
            String time;
            String nowtime;
            // The format of nowtime must match the format of time so that they can be compared as
            // strings.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowtime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                nowtime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowtime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("YcAutoStationActivity", "nowTime: "+nowtime);
            Log.d("YcAutoStationActivity", "time: "+time);
            Log.d("YcAutoStationActivity", "nowTime.compareTo(time): "+nowtime.compareTo(time));
             // Both strings are zero-padded with the most significant field first, so string order
             // is time order. A time equal to now is allowed, and a later one is ignored.
             if (nowtime.compareTo(time) >= 0){
                 etSingleTimeValue.setText(time);
                 if (tvRainOverlay.getVisibility() == View.VISIBLE&&tvRainOverlay.isSelected()){
                     requestRainOverlay();
                 }else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()){
                     requestData();
                 }else{
                    searchElementData(adCode);
                     if (playerAssistor != null && playerAssistor.isPlaying()){
                         showRadarImg();
                     }
                 }
             }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener){
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        long aLong;
        // The parse pattern must match what the field holds in the current mode, or parseLongDate
        // gets the wrong layout.
        if (AutoStationUtil.isHourType(hourType)){
            aLong = DateUtils.parseLongDate(time,"yyyy-MM-dd HH");
        }else{
            aLong = DateUtils.parseLongDate(time,"yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        // The dialog reads the start time in epoch milliseconds under the key "dateTime".
        bundle.putLong("dateTime",aLong);

        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(listener);
        editTimeDialog.show(getSupportFragmentManager(),"editTimeDialog");


    }

    /**
     * @param adCode 行政区划代码
     * @param level 区划等级
     * @param time 时间
     * @param element 数据要素
     */
    public void getAutoStationData(String adCode, String level, String time, String element, String dataTypeValue){
        //国家站没有3小时6小时等降水要素

        if (!AutoStationUtil.isCountryStation(level) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水")) && elementType.equals("pre")){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // The subtitle counts come from curSurfData and lackList as they stand, which is the
            // previous load, not the request just started.
            showStationTimeSubTitle(curSurfData.size(),lackList.size());
            String elementName = elementTextMap.get(elementType);
            isShowRadarIcon();
            setTitle(areaTypeText+"自动站"+elementName+"观测数据");
            return;
        }else {
            // For country stations, only single-mode comprehensive data goes to
            // requestComprehData. Every other case falls through to getSurfData.
            if (AutoStationUtil.isCountryStation(level) && "comprehensive".equals(elementType)&&isSingleType) {
                //国家站综合要素
                requestComprehData();
                return;
            }
        }
        Call<WeatherData> loadSurfData = Services.getMonitorService().getSurfData(adCode, element, level, time, dataTypeValue);
        loadSurfData.enqueue(new DefaultCallBack<WeatherData>(this) {

            @Override
            protected void onSuccess(WeatherData weatherData) {
                List<SurfData> arriveSta = weatherData.getArriveList();
                List<StaInfoEntity> lackSta = weatherData.getLackSta();
                curSurfData = new ArrayList<>();
                lackList = new ArrayList<>();
                curSurfData = arriveSta;
                lackList = lackSta;
                // On the load that opens the sub-element pop, the pop is built and the flag
                // cleared, and no markers are drawn. Later loads draw the markers.
                if (isShowPop){
                    initSubelementPop();
                    isShowPop = false;
                }else {
                    addMakerData(lackList,curSurfData);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });
    }

    /**
     * @param area 行政区划
     * @param element 要素
     * @param level 区划等级
     * @param dataTypeValue 要素子项
     * @param time 时间
     */
    public void getAutoStationDataByCode(String area, String element, String level, String dataTypeValue, String time){
        // This tests the element argument, not the elementType field as getAutoStationData does.
        if (!AutoStationUtil.isCountryStation(level) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水")) && element.equals("pre")){
            // This branch returns before showLoading, so no loading view is shown for these
            // requests.
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("YcAutoStationActivity", "requestAnyTimeData: ");
            return;
        }


        Call<WeatherData> loadSurfData = Services.getMonitorService().getSurfDataByCode(area, element, level, dataTypeValue, time);
        // The loading view is shown only after the call is built and is dismissed in onComplete.
        promptDialog.showLoading();
        loadSurfData.enqueue(new DefaultCallBack<WeatherData>(this) {

            @Override
            protected void onSuccess(WeatherData weatherData) {
                List<SurfData> arriveSta = weatherData.getArriveList();
                List<StaInfoEntity> lackSta = weatherData.getLackSta();
                curSurfData = arriveSta;
                lackList = lackSta;
                // As in getAutoStationData, the flagged load builds the pop instead of drawing
                // markers.
                if (isShowPop){
                    initSubelementPop();
                    isShowPop = false;
                }else {
                    addMakerData(lackList,curSurfData);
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
