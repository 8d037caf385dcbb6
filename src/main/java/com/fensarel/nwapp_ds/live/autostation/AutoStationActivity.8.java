package com.fensarel.nwapp_ds.live.autostation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class AutoStationActivity extends BaseToolBarActivity {
    /**
     * Pattern for the radar frame title, which shows time to the minute.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

    private AMap aMap;
    private GroundOverlay gol;
    private List<SimpleTarget<Bitmap>> targets;
    private PlayerAssistor playerAssistor;

    private TextView tvRadarTitle;

    private EditText etSingleTimeValue;

    private boolean isSingleType = true;
    private Bitmap[] bitmaps;

    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    private TextView tvRainOverlay;


    /**
     * Every callback is empty; the overlay image and title are changed only in playFrame.
     */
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
        public void onStop() {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }


    private void requestRainOverlay() {
        clearMap();
        String timeStr = null;
        if (isSingleType) {
            long parseLong = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");

            String timeTxt = DateUtils.format(parseLong, "yyyy年MM月dd日HH时");
            // The query time is the entered hour moved back 8 hours and sent as text; outside
            // single-time mode timeStr stays null and is sent as null.
            timeStr = DateUtils.addHours(parseLong, -8) + "";

            int indexPos = 0;
            // rainOverTimeArr and rainOverTimeStrArr are parallel and must keep the same order and
            // length. An unknown type keeps index 0, which labels the subtitle as 1h.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    indexPos = i;
                }
            }
            subtitle.setText(timeTxt + "BJT\n" + rainOverTimeStrArr[indexPos]);
        }
        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, timeStr);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                // A null response shows a toast; a response without GeoJSON draws nothing and
                // shows no message.
                if (rainOverlayResponse != null) {
                    RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            double value = featuresGeoBean.getProperties().getValue();
                            String colorStr = "";
                            if (areaPlanType.equals("pre1h")) {//小时
                                // In every band the lower bound is inclusive and the upper bound
                                // exclusive, so in pre1h a value of 1.6 is the second color.
                                // Values below 1 get the pale default color.
                                if (value >= 1 && value < 1.6) {
                                    colorStr = "rgb(166,242,143)";
                                } else if (value >= 1.6 && value < 7) {

                                    colorStr = "rgb(61,186,61)";
                                } else if (value >= 7 && value < 15) {
                                    colorStr = "rgb(97,184,255)";
                                } else if (value >= 15 && value < 40) {
                                    colorStr = "rgb(0,0,225)";
                                } else if (value >= 40 && value < 50) {
                                    colorStr = "rgb(250,0,250)";
                                } else if (value >= 50) {
                                    colorStr = "rgb(128,0,64)";
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")) {//3小时
                                if (value >= 1 && value < 3) {
                                    colorStr = "rgb(166,242,143)";
                                } else if (value >= 3 && value < 10) {
                                    colorStr = "rgb(61,186,61)";
                                } else if (value >= 10 && value < 20) {
                                    colorStr = "rgb(97,184,255)";
                                } else if (value >= 20 && value < 50) {
                                    colorStr = "rgb(0,0,225)";
                                } else if (value >= 50 && value < 70) {
                                    colorStr = "rgb(250,0,250)";
                                } else if (value >= 70) {
                                    colorStr = "rgb(128,0,64)";
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre6h")) {//6小时
                                if (value >= 1 && value < 4) {
                                    colorStr = "rgb(166,242,143)";
                                } else if (value >= 4 && value < 13) {
                                    colorStr = "rgb(61,186,61)";
                                } else if (value >= 13 && value < 25) {
                                    colorStr = "rgb(97,184,255)";
                                } else if (value >= 25 && value < 60) {
                                    colorStr = "rgb(0,0,225)";
                                } else if (value >= 60 && value < 120) {
                                    colorStr = "rgb(250,0,250)";
                                } else if (value >= 120) {
                                    colorStr = "rgb(128,0,64)";
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre12h")) {//12小时
                                if (value >= 1 && value < 5) {
                                    colorStr = "rgb(166,242,143)";
                                } else if (value >= 5 && value < 15) {
                                    colorStr = "rgb(61,186,61)";
                                } else if (value >= 15 && value < 30) {
                                    colorStr = "rgb(97,184,255)";
                                } else if (value >= 30 && value < 70) {
                                    colorStr = "rgb(0,0,225)";
                                } else if (value >= 70 && value < 140) {
                                    colorStr = "rgb(250,0,250)";
                                } else if (value >= 140) {
                                    colorStr = "rgb(128,0,64)";
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre24h")) {//24小时
                                if (value >= 1 && value < 10) {
                                    colorStr = "rgb(166,242,143)";
                                } else if (value >= 10 && value < 25) {
                                    colorStr = "rgb(61,186,61)";
                                } else if (value >= 25 && value < 50) {
                                    colorStr = "rgb(97,184,255)";
                                } else if (value >= 50 && value < 100) {
                                    colorStr = "rgb(0,0,225)";
                                } else if (value >= 100 && value < 250) {
                                    colorStr = "rgb(250,0,250)";
                                } else if (value >= 250) {
                                    colorStr = "rgb(128,0,64)";
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            }
                            // If areaPlanType matches none of the five types, colorStr stays empty
                            // and the fill falls back to white below.
                            List<List<Double>> polygonPoints = featuresGeoBean.getGeometry().getCoordinates();

                            PolygonOptions options = new PolygonOptions();
                            List<LatLng> centers = new ArrayList<>();
                            for (List<Double> points : polygonPoints) {
                                // GeoJSON stores each point as [lon, lat], while LatLng takes
                                // latitude first.
                                LatLng latLng = new LatLng(points.get(1), points.get(0));
                                centers.add(latLng);
                            }
                            options.addAll(centers);
                            String rgb = "255,255,255";
                            if (colorStr.contains("(")) {
                                 // Keeps the text between the parentheses, so "rgb(61,186,61)"
                                 // becomes "61,186,61", and splitting on commas gives the three
                                 // channels.
                                 rgb = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.lastIndexOf(")"));
                            }
                            //获取rgb里的三个数字
                            String[] rgbs = rgb.split(",");
                            options.strokeWidth(2).strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(rgbs[0]), Integer.parseInt(rgbs[1]), Integer.parseInt(rgbs[2])));
                            Polygon polygon = aMap.addPolygon(options);
                            polygonList.add(polygon);
                        }
                        // Labels are added in a second pass, after every fill polygon has been
                        // drawn.
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            PropertiesBean properties = featuresGeoBean.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();

                            BigDecimal bigDecimal = new BigDecimal(value);
                            // Rounds to one decimal half-up for the label, so 7.86 is shown as
                            // 7.9.
                            double amount = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            MarkerOptions markerOption = new MarkerOptions();
                            // Each marker inflates its own view because fromView renders the view
                            // as it stands into that marker's icon.
                            View needView = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null, false);
                            TextView tvName = (TextView) needView.findViewById(R.id.tv_name);
                            TextView tvValue = (TextView) needView.findViewById(R.id.tv_value);

                            tvName.setText(areaName);
                            tvValue.setText(Utils.deleteZero(amount));

                            markerOption.icon(BitmapDescriptorFactory.fromView(needView));
                            markerOption.position(new LatLng(lat, lon));
                            // Centers the label on the area's point instead of hanging it from the
                            // bottom edge.
                            markerOption.anchor(0.5f, 0.5f);

                            Marker marker = aMap.addMarker(markerOption);
                            polygonMarkerList.add(marker);
                        }
                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }

    private void showRadarImg() {
        long oneHourAgo = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        //提前9小时
        long longDate = oneHourAgo - 8 * 60 * 60 * 1000 - 60 * 60 * 1000;
        String startTime = DateUtils.format(longDate, "yyyy-MM-dd HH");
        // Removes the previous overlay and stops the old player before requesting, so an earlier
        // animation stops drawing frames.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(startTime);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radarAllBean = response.body();
                    ArrayList<RadarResponse> content = radarAllBean.getContent();

                    //当前北京时间转换成中国所在的utc
                    long currentTimeWithChina = DateUtils.bjToUtc(new Date().getTime());

                    for (int i = 0; i < content.size(); i++) {
                        Log.d("AutoStationActivity", "onResponse: " + (content.get(i).getDtStr()));
                        // 去掉晚于当前时间的数据
                        if (currentTimeWithChina < content.get(i).getDt()) {
                            // Removing in place shifts the later items down by one, so the index
                            // steps back to recheck the item that moved into slot i.
                            content.remove(i);
                            i--;
                        }
                    }
                    int size = radarAllBean.getContent().size();
                    if (size != 0) {
                        Log.d("AutoStationActivity", "onResponse: " + size);
                        ProgressDialog dialog = new ProgressDialog(AutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(size);
                        // Cancelling clears every pending Glide load, cancels the list request,
                        // drops the bitmaps and closes the screen.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(AutoStationActivity.this).clear(target);
                                    }
                                }
                                if (callback != null) {
                                    callback.cancel(); // 停止请求
                                }
                                bitmaps = null; // 释放内存
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();

                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[size];
                        // The overlay bounds come only from the first item, so every frame is
                        // drawn into the same rectangle.
                        float latMin = Float.parseFloat(content.get(0).getLatMin());
                        float lonMin = Float.parseFloat(content.get(0).getLonMin());
                        float latMax = Float.parseFloat(content.get(0).getLatMax());
                        float lonMax = Float.parseFloat(content.get(0).getLonMax());

                        float[] buff = new float[]{latMin, lonMin, latMax, lonMax};
                        GroundOverlayOptions opts = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(buff[0], buff[1], buff[2], buff[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(opts);
                        // Centers the camera on the midpoint of the bounds, the average of the two
                        // latitudes and of the two longitudes.
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((buff[0] + buff[2]) / 2f, (buff[1] + buff[3]) / 2f)));


                        for (int i = 0; i < size; i++) {
                            ArrayList<RadarResponse> imgUrl = radarAllBean.getContent();
                            Log.d("AutoStationActivity", "ImageUrl: " + imgUrl.get(size - i - 1).getImageUrl());
                            int finalI = i;
                            // Slot i is filled from item size-i-1, so the frames play in reverse
                            // of the list order. With size 3, frame 0 shows item 2 and frame 2
                            // shows item 0.
                            SimpleTarget<Bitmap> target =
                                    Glide.with(AutoStationActivity.this).asBitmap().load(radarAllBean.getContent().get(size - i - 1).getImageUrl())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // Downloads finish in any order, so each callback
                                                    // writes only its own slot and playback waits until
                                                    // every slot is filled.
                                                    bitmaps[finalI] = resource;
                                                    dialog.setProgress(getCached());
                                                    if (isLoadAll()) {
                                                        dialog.dismiss();
                                                        try {
                                                            // Starts on its own, loops, and shows each frame for
                                                            // 500 ms.
                                                            PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                                                            option.setAutoStart(true);
                                                            option.setLoop(true);
                                                            option.setDelay(500L);
                                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                                @Override
                                                                public void playFrame(int frame) {   // 在这里更新图像
                                                                    // A frame index at or past size stops playback; a
                                                                    // negative index or a missing bitmap leaves the
                                                                    // current image in place.
                                                                    if (frame >= size) {
                                                                        playerAssistor.stop();
                                                                    } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                        tvRadarTitle.setText(sdf.format(new Date(
                                                                                DateUtils.utcToBj(radarAllBean.getContent().get(size - frame - 1).getDt()))) + " BJT");
                                                                    }
                                                                }
                                                            };
                                                            playerAssistor.play();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                // The count of filled slots drives the progress bar,
                                                // whose maximum is size.
                                                private int getCached() {
                                                    int count = 0;
                                                    for (int i = 0; i < size; i++) {
                                                        if (bitmaps[i] != null) ++count;
                                                    }
                                                    return count;
                                                }

                                                private boolean isLoadAll() {
                                                    // bitmaps is set to null when the dialog is
                                                    // cancelled, so late downloads never start playback
                                                    // after that.
                                                    if (bitmaps == null) return false;
                                                    for (int i = 0; i < size; i++) {
                                                        if (bitmaps[i] == null) return false;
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
     * The code passes latitude as minX and maxX and longitude as minY and maxY, so the first
     * LatLng is the south-west corner and the second the north-east.
     */
    private LatLngBounds getRadarBound(float minX, float minY, float maxX, float maxY) {
        LatLng leftBottom = new LatLng(minX, minY);
        LatLng rightUp = new LatLng(maxX, maxY);
        LatLngBounds mLatLngBounds = new LatLngBounds(leftBottom, rightUp);
        return mLatLngBounds;
    }

    /**
     * Region code passed to searchElementData when stepping the time.
     */
    String adCode = "";

    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String hourType = "hour";

    public void prevTime() {
        String oneHourAgo = etSingleTimeValue.getText().toString();
        try {
            String newHourTime = null;
            // Hour mode steps back one hour, one-minute mode one minute, and any other type five
            // minutes.
            if (AutoStationUtil.isHourType(hourType)) {//小时
                newHourTime = Formator.getTimeStrByAmount(oneHourAgo, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                long mEnd = new Date().getTime();
                long mStart = DateUtils.parseDate(newHourTime, "yyyy-MM-dd HH").getTime();
                // 10 days is 864,000,000 ms, which still fits in an int. A step landing exactly on
                // the limit is allowed; anything older is refused and the field keeps its value.
                if ((mEnd - mStart - 10 * 24 * 3600 * 1000) > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                newHourTime = Formator.getTimeStrByAmount(oneHourAgo, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                long mEnd = new Date().getTime();
                long mStart = DateUtils.parseDate(newHourTime, "yyyy-MM-dd HH:mm").getTime();
                // 5 days is 432,000,000 ms.
                if ((mEnd - mStart - 5 * 24 * 3600 * 1000) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                newHourTime = Formator.getTimeStrByAmount(oneHourAgo, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                long mEnd = new Date().getTime();
                long mStart = DateUtils.parseDate(newHourTime, "yyyy-MM-dd HH:mm").getTime();
                if ((mEnd - mStart - 5 * 24 * 3600 * 1000) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }

            }

            etSingleTimeValue.setText(newHourTime);
            // When the rain overlay is shown and selected, only the overlay reloads; otherwise
            // element data reloads, and radar reloads only while it is playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() == true) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);

                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    showRadarImg();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
