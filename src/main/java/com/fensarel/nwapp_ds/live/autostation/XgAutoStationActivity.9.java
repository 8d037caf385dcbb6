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
import com.fensarel.nwapp_ds.util.DateUtil;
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
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XgAutoStationActivity extends BaseToolBarActivity {
    String adCode = "";
    private AMap aMap;
    private ImageView next;
    private Bitmap[] bitmaps;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    private EditText etSingleTimeValue;
    private PlayerAssistor playerAssistor;
    private List<SimpleTarget<Bitmap>> targets;
    private GroundOverlay gol;
    private TextView tvRadarTitle;
    /**
     * This is the format for the radar frame title; " BJT" is appended after it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private TextView tvRainOverlay;
    private TextView tvWaterWarn;

    /**
     * This array is parallel to rainOverTimeStrArr. Entries at the same index must describe the
     * same window.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String hourType = "hour";

    private boolean isSingleType = true;

    private String areaPlan = "10";
    /**
     * This must be one of the rainOverTimeArr entries. It picks both the colour thresholds and the
     * subtitle label.
     */
    private String areaPlanType = "pre1h";

    /**
     * Every callback is empty. Frame drawing happens only in the playFrame override.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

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
        public void onSlide(int progress) {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {

        }


    }

    /**
     * The map is cleared before the request. Only single-time mode sends a time; otherwise time
     * stays null.
     */
    private void requestRainOverlay() {
        clearMap();

        String time = null;
        if (isSingleType) {
            long singleTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String toastTime = DateUtils.format(singleTime, "yyyy年MM月dd日HH时");
            // The request time is the entered Beijing time moved back eight hours, the UTC+8
            // offset. The subtitle still shows the entered time, labelled BJT.
            time = DateUtils.addHours(singleTime, -8) + "";
            // If areaPlanType is not found in rainOverTimeArr, index stays 0 and the subtitle
            // reads the 1h label.
            int index = 0;
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(toastTime + "BJT\n" + rainOverTimeStrArr[index]);
        }

        RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, time)
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            if (data != null) {
                                RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    for (FeaturesGeoBean fgb : features) {
                                        PropertiesBean properties = fgb.getProperties();
                                        double value = properties.getValue();
                                        String colorStr = "";
                                        // Each window has its own thresholds. Every band includes
                                        // its lower bound and excludes its upper bound. Values
                                        // below 1, including zero and negatives, get the pale
                                        // fill. For example, in pre1h a value of 7 falls in [7,
                                        // 15) and is drawn rgb(97,184,255).
                                        if (areaPlanType.equals("pre1h")) {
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
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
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
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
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
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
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
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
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
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        }

                                        // The coordinates are in GeoJSON order, longitude first,
                                        // so index 1 is latitude. Each list is read as one flat
                                        // ring of points.
                                        List<List<Double>> coordinates = fgb.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> coordinate : coordinates) {
                                            polygonOptions.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                        }
                                        // If areaPlanType matches no window, colorStr stays empty
                                        // and the polygon is filled white.
                                        String color = "255,255,255";
                                        // This takes the "r,g,b" part of "rgb(r,g,b)". For
                                        // example, "rgb(61,186,61)" gives 61, 186 and 61. parseInt
                                        // accepts no spaces, so the colour strings above must have
                                        // none.
                                        if (colorStr.contains("(")) {
                                            color = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.lastIndexOf(")"));
                                        }
                                        String[] rgbArr = color.split(",");
                                        polygonOptions.strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(Integer.parseInt(rgbArr[0]), Integer.parseInt(rgbArr[1]), Integer.parseInt(rgbArr[2])));
                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        polygonList.add(polygon);
                                    }

                                    // The labels are added in a second pass after all polygons.
                                    // Each one is placed at the lat/lon from the feature's
                                    // properties, not computed from the polygon.
                                    for (FeaturesGeoBean fgb : features) {
                                        PropertiesBean properties = fgb.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // The value is rounded half-up to one decimal. For
                                        // example, 2.46 becomes 2.5. new BigDecimal(double) uses
                                        // the exact binary value, so a value that only looks like
                                        // a halfway case, such as 2.45, may round down.
                                        double valBig = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        View convertView = LayoutInflater.from(XgAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tvName = convertView.findViewById(R.id.tv_name);
                                        TextView tvValue = convertView.findViewById(R.id.tv_value);
                                        tvName.setText(areaName);
                                        tvValue.setText(Utils.deleteZero(valBig));
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(convertView));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // This centres the label view on the point.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);
                                    }
                                }

                            } else {
                                // When the body is null, a no-data toast is shown and nothing is
                                // drawn. The map has already been cleared.
                                XgAutoStationActivity.this.showToast("暂无数据");
                            }
                        }
                    });
    }

    /**
     * The radar request starts nine hours before the entered hour, and minutes are dropped. For
     * example, an entered hour of 10 gives a start hour of 01.
     */
    private void showRadarImg() {
        String singleTime = etSingleTimeValue.getText().toString();
        long time = DateUtils.parseLongDate(singleTime, "yyyy-MM-dd HH");
        String start = DateUtils.format(time - 60 * 60 * 1000 * 9, "yyyy-MM-dd HH");
        // The old overlay is removed and the old player is stopped before the new request. This
        // keeps a previous loop from drawing into an overlay that is no longer current.
        if (gol != null) {
            gol.remove();
        }

        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(start);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
                             @Override
                             public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                                 if (response.isSuccessful()) {
                                     PageResult<RadarResponse> pageResult = response.body();
                                     // Frame times are compared in UTC, so the current Beijing
                                     // time is converted first. Any frame stamped later than now
                                     // is dropped before counting.
                                     long currentTime = DateUtils.bjToUtc(System.currentTimeMillis());
                                     for (int j = 0; j < pageResult.getContent().size(); j++) {
                                         Log.d("XgAutoStationActivity", "onResponse: " + pageResult.getContent().get(j).getDtStr());
                                         if (currentTime < pageResult.getContent().get(j).getDt()) {
                                             pageResult.getContent().remove(j);
                                             // 删除后下一项移到当前下标
                                             j--;
                                         }
                                     }
                                     // This count is taken after future frames are removed. It
                                     // sizes the bitmap array, the progress maximum and the
                                     // player. When it is zero, only a toast is shown.
                                     final int totalCount = pageResult.getContent().size();
                                     if (totalCount != 0) {
                                         Log.d("XgAutoStationActivity", "onResponse: " + totalCount);
                                         final ProgressDialog progressDialog = new ProgressDialog(XgAutoStationActivity.this);
                                         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                         progressDialog.setMessage("数据加载中...");
                                         progressDialog.setMax(totalCount);

                                         // Cancelling destroys every pending Glide target and
                                         // cancels the list call. It then drops the bitmaps and
                                         // closes the whole activity, not just the dialog.
                                         progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                             @Override
                                             public void onCancel(DialogInterface dialog) {
                                                 if (targets != null) {
                                                     Iterator iterator = targets.iterator();
                                                     while (iterator.hasNext()) {
                                                         SimpleTarget<Bitmap> next = (SimpleTarget<Bitmap>) iterator.next();
                                                         next.onDestroy();
                                                     }
                                                 }

                                                 if (callback != null) {
                                                     callback.cancel();
                                                 }
                                                 // Once bitmaps is null, the guard in playFrame skips
                                                 // drawing, so a player that is still running draws
                                                 // nothing.
                                                 bitmaps = null;
                                                 dialog.dismiss();
                                                 finish();

                                             }
                                         });

                                         progressDialog.show();
                                         targets = new ArrayList<>();

                                         bitmaps = new Bitmap[totalCount];

                                         // Every frame is drawn inside the first item's extent.
                                         // The order is latMin, lonMin, latMax, lonMax, which
                                         // makes the south-west and north-east corners.
                                         final float[] bound = {
                                                 Float.parseFloat(pageResult.getContent().get(0).getLatMin()),
                                                 Float.parseFloat(pageResult.getContent().get(0).getLonMin()),
                                                 Float.parseFloat(pageResult.getContent().get(0).getLatMax()),
                                                 Float.parseFloat(pageResult.getContent().get(0).getLonMax())
                                         };

                                         GroundOverlayOptions groundOverlayOptions =
                                                 new GroundOverlayOptions().positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3]))
                                                         .transparency(0.2f);

                                         gol = aMap.addGroundOverlay(groundOverlayOptions);
                                         // The camera is centred on the middle of the extent. For
                                         // example, latitudes 20 to 30 and longitudes 100 to 110
                                         // give a centre of (25, 105).
                                         aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bound[0] + bound[2]) / 2, (bound[1] + bound[3]) / 2)));

                                         // Frames are stored in reverse list order: bitmaps[i]
                                         // holds item totalCount - 1 - i. The title lookup in
                                         // playFrame uses the same reversal, so change both
                                         // together or the time shown will not match the image.
                                         for (int i = 0; i < totalCount; i++) {
                                             final int finalI = i;
                                             Log.d("XgAutoStationActivity", "ImageUrl: " + pageResult.getContent().get(totalCount - 1 - i).getImageUrl());
                                             SimpleTarget<Bitmap> target = Glide.with(XgAutoStationActivity.this)
                                                     .asBitmap()
                                                     .load(pageResult.getContent().get(totalCount - 1 - i).getImageUrl())
                                                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                     .into(new SimpleTarget<Bitmap>() {
                                                         @Override
                                                         public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                                             // Glide callbacks can finish in any order. Each one
                                                             // fills only its own slot, and progress is recounted
                                                             // from the non-null slots instead of being
                                                             // incremented.
                                                             bitmaps[finalI] = resource;
                                                             progressDialog.setProgress(getCachedCount(bitmaps, totalCount));
                                                             // The player is built only when every slot is
                                                             // filled. A load that fails never reaches
                                                             // onResourceReady, so its slot stays null, the loop
                                                             // never starts, and the dialog stays open until the
                                                             // user cancels it.
                                                             if (loadAll()) {
                                                                 progressDialog.dismiss();
                                                                 try {
                                                                     PlayerAssistor.Option option = new PlayerAssistor.Option(totalCount);
                                                                     // 设置为自动循环播放
                                                                     option.setAutoStart(true);
                                                                     option.setLoop(true);
                                                                     // Frames advance every 500 ms, and the loop restarts
                                                                     // after the last frame.
                                                                     option.setDelay(500);

                                                                     playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                                         // 播放指定帧
                                                                         @Override
                                                                         public void playFrame(int frame) {
                                                                             // A frame at or past totalCount stops the player. A
                                                                             // negative frame, or one whose bitmap is missing, is
                                                                             // skipped.
                                                                             if (frame >= totalCount) {
                                                                                 XgAutoStationActivity.this.playerAssistor.stop();
                                                                             } else if (frame >= 0 && XgAutoStationActivity.this.bitmaps != null
                                                                                     && XgAutoStationActivity.this.bitmaps[frame] != null) {
                                                                                 XgAutoStationActivity.this.gol.setImage(BitmapDescriptorFactory.fromBitmap(XgAutoStationActivity.this.bitmaps[frame]));
                                                                                 // dt is UTC and is shifted back to Beijing time for
                                                                                 // the title. The index reversal must mirror the one
                                                                                 // used when loading.
                                                                                 String text = sdf.format(new Date(DateUtils.utcToBj(pageResult.getContent().get(totalCount - 1 - frame).getDt()))) + " BJT";
                                                                                 XgAutoStationActivity.this.tvRadarTitle.setText(text);
                                                                             }
                                                                         }
                                                                     };

                                                                     playerAssistor.play();
                                                                 } catch (Exception e) {
                                                                     e.printStackTrace();
                                                                 }

                                                             }
                                                         }

                                                         // This counts the filled slots among the first
                                                         // totalCount entries.
                                                         private int getCachedCount(Bitmap[] bitmaps, int totalCount) {
                                                             int cacheCount = 0;
                                                             for (int i = 0; i < totalCount; i++) {
                                                                 if (bitmaps[i] != null) {
                                                                     cacheCount++;
                                                                 }
                                                             }
                                                             return cacheCount;
                                                         }

                                                         // This is true only when no slot up to totalCount is
                                                         // null.
                                                         private boolean loadAll() {
                                                             for (int i = 0; i < totalCount; i++) {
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
                             public void onFailure(Call<PageResult<RadarResponse>> call, Throwable throwable) {
                                 ToastUtil.showToast("暂无雷达数据");
                             }
                         }
        );
    }

    /**
     * The arguments are south-west latitude, south-west longitude, north-east latitude and
     * north-east longitude, in that order.
     */
    private LatLngBounds getRadarBound(float l1, float l2, float l3, float l4) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(l1, l2), new LatLng(l3, l4));
        return bounds;
    }

    /**
     * The step size depends on hourType: one hour for hourly data, one minute for one-minute data,
     * and five minutes otherwise. The new time is checked against the look-back limit before the
     * field changes.
     */
    public void prevTime() {

        String currentTime = etSingleTimeValue.getText().toString();
        try {
            String time;
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                // This rejects a time more than 10 days ago. The arithmetic is int: 10 * 86400 *
                // 1000 = 864,000,000, which fits. A window longer than about 24 days would
                // overflow unless a long literal is used.
                if (System.currentTimeMillis() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime() - 10 * 86400 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                // The limit here is 5 days, which is 432,000,000 ms in int arithmetic.
                if (System.currentTimeMillis() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 86400 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                if (System.currentTimeMillis() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 86400 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // The field is updated only after the limit check passes. Then only the active view is
            // refreshed: the rain overlay first, then the water warning, otherwise element data.
            etSingleTimeValue.setText(time);
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                requestData();
            } else {
                searchElementData(adCode);
                // The radar loop is reloaded only if it is already playing, so stepping the time
                // does not start radar on its own.
                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    showRadarImg();
                }
            }

        } catch (Exception e) {
            // If the text cannot be parsed, the field and the map stay unchanged.
            e.printStackTrace();
        }

    }

    /**
     * There is no look-back limit in this direction. Only times later than now are blocked.
     */
    public void nextTime() {
        String currentTime = etSingleTimeValue.getText().toString();
        try {
            String time, nowTime;
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("XgAutoStationActivity", "nowTime: " + nowTime);
            Log.d("XgAutoStationActivity", "time: " + time);
            Log.d("XgAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // This string comparison works because both strings use the same zero-padded
            // fixed-width pattern, so text order matches time order. An equal value passes, so the
            // current hour or minute can be reached but not passed.
            if (nowTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                    requestData();
                } else {
                    // The radar reload follows the same rule as in prevTime: only when a loop is
                    // already playing.
                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
