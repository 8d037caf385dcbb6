package com.fensarel.nwapp_ds.live.autostation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen for area rainfall polygons and a looping radar image animation, both driven by the
 * hour typed into etSingleTimeValue.
 */
public class JxAutoStationActivity extends BaseToolBarActivity {


    String adCode = "";

    private EditText etSingleTimeValue;
    private ImageView next;

    ///////////////////面雨量投影//////////////////////
    private TextView tvRainOverlay;
    private GroundOverlay gol;
    private AMap aMap;


    /**
     * Parallel to rainOverTimeStrArr: the same index gives the type code and its label, so both
     * arrays must keep the same order and length.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h", };
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String hourType = "hour";
    private boolean isSingleType = true;

    private String areaPlan = "10";//地区类型
    private String areaPlanType = "pre1h";//监测类型

    private TextView tvWaterWarn;

    private List<Marker> polygonMarkerList;//面雨量标签
    private List<Polygon> polygonList;//面雨量遮盖物
    private Polygon polygon;
    private TextView tvRadarTitle;

    private void requestRainOverlay() {
        clearMap();
        String time = null;
        if (isSingleType) {
            long timestamp = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String title = DateUtils.format(timestamp, "yyyy年MM月dd日HH时");
            // Only the single-time mode sends a time, and it is the entered hour minus 8 hours, so
            // an entered 14 is sent as 06 of the same day. Otherwise time stays null and is passed
            // as null.
            time = DateUtils.addHours(timestamp, -8) + "";
            // 未匹配到监测类型时使用第一项的名称
            int index = 0;
            // If areaPlanType matches none of the codes, index stays 0 and the subtitle shows the
            // 1h label.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)){
                    index = i;
                    break;
                }
            }
            subtitle.setText(title + "BJT\n" + rainOverTimeStrArr[index]);
        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, time);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                if (rainOverlayResponse != null) {
                    RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            double value = featuresGeoBean.getProperties().getValue();
                            String color = "";
                            // Each type has its own six thresholds with inclusive lower bounds.
                            // For pre1h, 1.6 is the second colour and 0.9 falls to the pale
                            // default. NaN fails every comparison and also gets the pale default.
                            // A type outside these five leaves color empty.
                            if (areaPlanType.equals("pre1h")){
                                if(value >= 1.0 && value < 1.6) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 1.6 && value < 7.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 7.0 && value < 15.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 15.0 && value < 40.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 40.0 && value < 50.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 50.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre3h")){
                                if(value >= 1.0 && value < 3.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 3.0 && value < 10.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 10.0 && value < 20.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 20.0 && value < 50.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 50.0 && value < 70.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 70.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre6h")){
                                if(value >= 1.0 && value < 4.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 4.0 && value < 13.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 13.0 && value < 25.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 25.0 && value < 60.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 60.0 && value < 120.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 120.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre12h")){
                                if(value >= 1.0 && value < 5.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 5.0 && value < 15.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 15.0 && value < 30.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 30.0 && value < 70.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 70.0 && value < 140.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 140.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre24h")){
                                if(value >= 1.0 && value < 10.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 10.0 && value < 25.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 25.0 && value < 50.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 50.0 && value < 100.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 100.0 && value < 250.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 250.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }
                            List<List<Double>> coordinates = featuresGeoBean.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (List<Double> coordinate : coordinates) {
                                // Coordinates are [lon, lat] pairs, so index 1 is the latitude and
                                // index 0 the longitude.
                                polygonOptions.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                            }
                            // An empty color has no "(" and falls back to white.
                            String s = "255,255,255";
                            // Takes the text between the parentheses of "rgb(r,g,b)". For example,
                            // "rgb(61,186,61)" gives Color.rgb(61, 186, 61).
                            if (color.contains("(")) {
                                s = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                            }
                            String[] split = s.split(",");
                            polygonOptions
                                    .strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            polygonList.add(polygon);
                        }
                        // Labels are placed at the feature's lat/lon properties, not at the
                        // polygon's vertices.
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            PropertiesBean propertiesBean = featuresGeoBean.getProperties();
                            String name = propertiesBean.getAreaName();
                            double lat = propertiesBean.getLat();
                            double lon = propertiesBean.getLon();
                            double value = propertiesBean.getValue();
                            //四舍五入保留一位小数
                            BigDecimal bigDecimal = new BigDecimal(value);
                            double realValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            MarkerOptions markerOptions = new MarkerOptions();
                            // Inflated without a parent, then rendered to a bitmap by fromView, so
                            // the view is never attached.
                            View inflate = LayoutInflater.from(JxAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            TextView tvName = inflate.findViewById(R.id.tv_name);
                            tvName.setText(name);
                            TextView tvValue = inflate.findViewById(R.id.tv_value);
                            tvValue.setText(Utils.deleteZero(realValue));
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(inflate);
                            markerOptions.icon(bitmapDescriptor);
                            markerOptions.position(new LatLng(lat, lon));
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(marker);
                        }
                    }

                } else {
                    // Only a null response gives this toast. A response without dataGeojson draws
                    // nothing and shows no message.
                    showToast("暂无数据");
                }

            }
        });

    }

    ///////////////////////雷达图//////////////////////
    private List<SimpleTarget<Bitmap>> targets;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;

    private void showRadarImg() {
        // The radar list is requested 9 hours before the entered hour, one hour more than the rain
        // overlay shift. For example, an entered 14 becomes 05.
        String date = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH") - 9*60*60*1000, "yyyy-MM-dd HH");
        // Removes the previous overlay and stops the previous player before the new request, so an
        // old animation cannot keep writing to a replaced overlay.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> call = RetrofitUtil.getService(TileService.class).listRadar(date);
        call.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {


                if (response.isSuccessful()) {
                    PageResult<RadarResponse> data = response.body();
                    List<RadarResponse> content = data.getContent();

                    // 去掉晚于当前时间的数据
                    long l = DateUtils.bjToUtc(new Date().getTime());
                    // Drops frames whose dt is later than the current time converted by bjToUtc.
                    // The i-- re-checks the entry that shifts into slot i after a removal.
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("JxAutoStationActivity", "onResponse: "+content.get(i).getDtStr());
                        if (l < content.get(i).getDt()) {
                            content.remove(i);
                            i--;
                        }
                    }

                    int length = data.getContent().size();

                    // An empty list returns before the dialog, overlay and camera move are
                    // created.
                    if (length == 0) {
                        ToastUtil.showToast("暂无雷达数据");
                        return;

                    }
                    Log.d("JxAutoStationActivity", "onResponse: "+length);

                    ProgressDialog dialog = new ProgressDialog(JxAutoStationActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    // Cancelling the dialog destroys pending Glide targets, cancels the call,
                    // clears bitmaps and closes the whole activity.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    //销毁正在下载的图片
                                    target.onDestroy();
                                }
                            }

                            if (call != null) {
                                call.cancel();
                            }
                            bitmaps = null;
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                    targets = new ArrayList<>();

                    bitmaps = new Bitmap[length];

                    // The extent comes from the first entry only, so every frame is drawn inside
                    // that one box. The order is latMin, lonMin, latMax, lonMax.
                    float[] bounds = new float[]{
                            Float.parseFloat(data.getContent().get(0).getLatMin()),
                            Float.parseFloat(data.getContent().get(0).getLonMin()),
                            Float.parseFloat(data.getContent().get(0).getLatMax()),
                            Float.parseFloat(data.getContent().get(0).getLonMax())};

                    GroundOverlayOptions options = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(bounds[0], bounds[1], bounds[2], bounds[3]))
                            .transparency(0.2f);
                    gol = aMap.addGroundOverlay(options);
                    // Centres on the midpoint of the box. For example, latitudes 20 to 30 and
                    // longitudes 110 to 120 give (25, 115).
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bounds[0] + bounds[2]) / 2f, (bounds[1] + bounds[3]) / 2f)));

                    // Loads in reverse: slot i holds entry length-1-i, so frame 0 is the last list
                    // entry. The title lookup in playFrame uses the same reversal and must stay in
                    // step with it.
                    for (int i = 0; i < length; i++) {
                        final int finalI = i;
                        Log.d("JxAutoStationActivity", "ImageUrl: "+data.getContent().get(length - 1 - finalI).getImageUrl());
                        SimpleTarget<Bitmap> target =
                                Glide.with(JxAutoStationActivity.this).asBitmap().load(data.getContent().get(length - 1 - finalI)
                                        .getImageUrl())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                bitmaps[finalI] = resource;
                                                // Counts filled slots instead of incrementing a
                                                // counter, because images can arrive in any order.
                                                dialog.setProgress(getCachedCount(bitmaps, length));
                                                // Playback is built only after every slot holds a
                                                // bitmap. Earlier arrivals just advance the progress
                                                // bar.
                                                if (loadAll()) {
                                                    dialog.dismiss();
                                                    try {
                                                        // Plays length frames, starts on its own, loops, and
                                                        // waits 500 ms per frame.
                                                        PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                        option.setAutoStart(true);
                                                        option.setLoop(true);
                                                        option.setDelay(500);

                                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                            @Override
                                                            public void playFrame(int index) {
                                                                // An index past the last frame stops the player.
                                                                // Other indexes draw only when the slot exists and
                                                                // is filled.
                                                                if (index >= length) {
                                                                    playerAssistor.stop();
                                                                } else if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));
                                                                    // dt is UTC and is shown converted to Beijing time.
                                                                    tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(data.getContent().get(length - 1 - index).getDt()))) + " BJT");

                                                                }

                                                            }
                                                        };
                                                        playerAssistor.play();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            private int getCachedCount(Bitmap[] bm, int len) {
                                                int i = 0;
                                                for (int j = 0; j < len; j++) {
                                                    if (bm[j] != null) {
                                                        i++;
                                                    }
                                                }
                                                return i;
                                            }

                                            // Returns false once bitmaps has been cleared, and
                                            // while any slot is still empty.
                                            private boolean loadAll() {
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
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });

    }

    /**
     * The arguments are south latitude, west longitude, north latitude, east longitude, in the
     * order of the bounds array.
     */
    private LatLngBounds getRadarBound(float bc2, float lc2, float bc3, float lc3) {
        return new LatLngBounds(
                new LatLng(bc2, lc2), // 西南
                new LatLng(bc3, lc3) // 东北
        );
    }

    /**
     * 图片播放器监听器
     */
    private class MyImageViewPlayerListener implements  PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onFrame(int index) {
        }
        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onSlide(int progress) {
        }
    }


    /**
     * 时间前移
     */
    public void prevTime() {
        String sTime = etSingleTimeValue.getText().toString();
        try {
            String time;
            // Step size depends on hourType: 1 hour for hour data, 1 minute for one-minute data,
            // and 5 minutes for anything else.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(sTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                // The new time is refused if it lies more than 10 days before now.
                // 10*24*60*60*1000 = 864,000,000 ms, which still fits in an int.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime() - 10 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(sTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                // The minute modes allow 5 days, which is 432,000,000 ms.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(sTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // The field changes only after the range check passes, so a refused step leaves the
            // time and the map as they were.
            etSingleTimeValue.setText(time);

            // Only one view is refreshed. The rain overlay wins if it is visible and selected,
            // then the water warning. Otherwise element data is reloaded, and the radar is
            // refetched only while its animation is playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                requestData();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null){
                    if (playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
