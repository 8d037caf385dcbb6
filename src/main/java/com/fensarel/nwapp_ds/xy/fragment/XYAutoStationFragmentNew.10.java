package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.tile.SateResponse;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {
    private ProgressDialog dialog;
    private ImageView next;

    private SeekBar seekBar_radar;

    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;
    private AMap aMap;
    private CameraUpdate cameraUpdate;
    private List<Polyline> searchPolylines;
    private PageResult<SateResponse> sates;

    private LinearLayout fullscreen_content_controls;
    private EditText etSingleTimeValue;

    private String[] polyLines;

    private TextView tvRadarTitle;
    String adCode = "";
    private boolean isShowWx;
    private ImageView iv_wx;
    private ImageView iv_radar;

    private String hourType = "hour";
    private int size;
    private boolean isShowRadar = false;//是否显示雷雨云图

    private List<SimpleTarget<Bitmap>> targets;
    private Bitmap[] bitmaps;
    private int SIZE = 10;
    private int PAGE = 0;
    private String heightStr = "";
    private String region = "Z9710";
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    private int radarIndex = 0;
    private float[] china = {15, 70, 55, 140};
    private FrameLayout ivColor;
    private NiceSpinner spAreaTab;
    private TextView tvWaterWarn;
    private TextView tvRainOverlay;

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private long delayTime = 500;
    private boolean isLoop = false;
    private int progress = 0;
    private int IMAGE_COUNT = 10;

    private TextView tvProgress;

    /**
     * Hides the radar and cloud image layers and stops playback. The camera goes back to the last
     * polyline bounds, if any were framed.
     */
    private void removeRadarWx() {
        iv_wx.setVisibility(View.GONE);
        iv_radar.setVisibility(View.GONE);
        isShowRadar = false;
        isShowWx = false;
        if (cameraUpdate != null) {
            aMap.animateCamera(cameraUpdate);
        }
        fullscreen_content_controls.setVisibility(View.GONE);
        tvRadarTitle.setVisibility(View.GONE);
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }

        ivColor.setVisibility(View.GONE);
    }

    private void requestSateProduct(int pageNum, int pageSize, String element, String areaId, String productId) {
        // Any running playback is stopped before new frames are requested.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        Log.e("test", element + "   " + productId);
        tileService.listSate(pageNum, pageSize, element, productId).enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // A failed response and an empty content list both show the same no-data toast.
                if (response.isSuccessful()) {
                    sates = response.body();
                    List<SateResponse> content = sates.getContent();
                    if (content != null && content.size() > 0) {
                        loadImg(content);

                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }

    private void loadImg(List<SateResponse> sates) {
        // The field size keeps the item count for playFrame's index mapping after this method
        // returns.
        int len = size = sates.size();

        if (sates != null && len > 0) {
            dialog = new ProgressDialog(getContext());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(len);
            // Cancelling destroys every pending Glide target and drops the collected frames.
            // playFrame checks for a null array, so no frame is drawn afterwards.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            target.onDestroy();
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[len];


            GroundOverlayOptions goo = new GroundOverlayOptions();

            goo.positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));

            // The overlay is added with bounds only. Its image is set per frame in playFrame, and
            // removeRadarWx removes it.
            gol = aMap.addGroundOverlay(goo);
            // This centre is replaced at once by one of the two camera positions below, which also
            // set zoom 4.2.
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35.00, 105.00)));

            Location startPos = aMap.getMyLocation();

            if (startPos != null) {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startPos.getLatitude(),
                        startPos.getLongitude()), 4.2f, 0, 0)));
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(35.00, 105.00), 4.2f, 0, 0)));
            }


            int finalLen = len;
            // 倒序加载，bitmaps 中按时间先后排列
            for (int i = sates.size() - 1, j = 0; i >= 0; i--, j++) {

                int finalJ = j;
                Log.d("XgAutoStationActivity", "ImageUrl: " + sates.get(i).getImageUrl());
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(sates.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // Loads can finish in any order. Each one fills only its own slot,
                                // and playback waits until loadAll finds no empty slot.
                                bitmaps[finalJ] = bitmap;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Only the callback that fills the last empty slot sees true, so
                                // the polylines and the player are set up once per load.
                                if (loadAll()) {

                                    // Polylines are drawn only for the first area tab. The bounds
                                    // builder is shared across iterations, so each camera move
                                    // covers every polyline so far, and the last one frames them
                                    // all.
                                    if(spAreaTab.getSelectedIndex() == 0) {
                                        searchPolylines.clear();
                                        LatLngBounds.Builder polyLineBounds = new LatLngBounds.Builder();
                                        for (String polyLine : polyLines) {
                                            List<LatLng> points = AutoStationUtil.getPolylineFromString(polyLine);
                                            PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(points).color(Color.RED);
                                            Polyline searchPolyline = aMap.addPolyline(polylineOptions);
                                            searchPolyline.setVisible(true);
                                            searchPolylines.add(searchPolyline);
                                            for (LatLng latLng : points) {
                                                polyLineBounds.include(latLng);
                                            }
                                            LatLngBounds boundSearch = polyLineBounds.build();
                                            // The 50-pixel padding keeps the lines off the screen
                                            // edge. The update is kept so removeRadarWx can return
                                            // to it.
                                            cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundSearch, 50);
                                            aMap.animateCamera(cameraUpdate);
                                        }
                                    }

                                    dialog.dismiss();
                                    try {
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalLen);
                                        // The player is built paused and is started by the
                                        // explicit play() call below.
                                        option.setAutoStart(false);
                                        option.setDelay(delayTime);
                                        //单次播放
                                        option.setLoop(isLoop);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                // An index at or past the frame count stops
                                                // playback. Negative indexes, cleared frames and
                                                // slots still empty are skipped without touching the
                                                // overlay.
                                                if (index >= finalLen) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (index >= 0 && bitmaps != null) {
                                                        if (bitmaps[index] != null) {
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));
                                                            // The percentage uses IMAGE_COUNT (10), not the
                                                            // frame count. Frame 4 gives round(4 / 10 * 100) =
                                                            // 40.
                                                            progress = (int) Math.round(((double) index / IMAGE_COUNT) * 100);
                                                            Log.d("XgAutoStationActivity", "onFrame: " + progress);
                                                            seekBar_radar.setProgress(progress);

                                                            // Maps the frame back to the response order: with 10
                                                            // items, frame 0 shows the time of content index 9.
                                                            // It reads the page result field, because the list
                                                            // parameter of loadImg shadows the name.
                                                            tvRadarTitle.setText(sdf.format(new Date(XYAutoStationFragmentNew.this.sates.getContent().get(size - 1 - index).getDt())) + " BJT");
                                                            // Shown as 1-based, so frame 0 reads "1/10".
                                                            tvProgress.setText((index + 1) + "/" + IMAGE_COUNT);

                                                        }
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

                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size - 1; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {
                                for (int i = 0; i < finalLen; i++) {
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
            ToastUtil.showToast("没有该时刻数据");
        }

    }


    /**
     * 上一个时刻
     */
    public void prevTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                Long selectedLong = DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime();
                Long nowLong = new Date().getTime();
                // 10 days is 864,000,000 ms. A positive result means the stepped time is older
                // than that, so the step is refused and the field keeps its old value.
                long old = nowLong - selectedLong - (10 * 24 * 60 * 60 * 1000L);
                if (old > 0) {//10天前
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                Long selectedLong = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                Long nowLong = new Date().getTime();
                // 5 days is 432,000,000 ms, and the same refusal applies.
                long old = nowLong - selectedLong - (5 * 24 * 60 * 60 * 1000L);
                if (old > 0) {//5天前
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                // Types other than hourly and one-minute step back by five units instead of one.
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);
                Long selectedLong = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                Long nowLong = new Date().getTime();
                long old = nowLong - selectedLong - (5 * 24 * 60 * 60 * 1000L);
                if (old > 0) {//5天前
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }

            etSingleTimeValue.setText(time);
            // The rain overlay takes priority over the water warning. Element data is reloaded
            // otherwise, and radar frames are requested again only while playback is running.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                requestData();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    if (spAreaTab.getSelectedIndex() == 0) {
                        // The first area tab reloads the selected radar product; other tabs reload
                        // through showRadarImg.
                        requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                    } else {
                        showRadarImg();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下一个时刻
     */
    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            String nowTime;
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("XgAutoStationActivity", "nowTime: " + nowTime);
            Log.d("XgAutoStationActivity", "time: " + time);
            Log.d("XgAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the same zero-padded pattern, so string order equals time order. A
            // time equal to now is accepted; a later one is ignored without a toast.
            if (nowTime.compareTo(time) >= 0) {//不晚于当前时间

                etSingleTimeValue.setText(time);
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                    requestData();
                } else {
                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        if (spAreaTab.getSelectedIndex() == 0) {
                            requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                        } else {
                            showRadarImg();
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示编辑时间弹框
     *
     * @param time
     * @param listener
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        Bundle bundle = new Bundle();
        // Only the hourly type is parsed without minutes; every other type uses the minute
        // pattern. The dialog receives epoch milliseconds under "dateTime".
        long timeLong = AutoStationUtil.isHourType(hourType) ? DateUtils.parseLongDate(time,"yyyy-MM-dd HH") : DateUtils.parseLongDate(time,"yyyy-MM-dd HH:mm");
        bundle.putLong("dateTime", timeLong);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Only play, pause and stop change anything, by switching the play button icon. Frame and
     * navigation events are ignored here, because playFrame does the drawing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {


        @Override
        public void onFirst() {
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_stop);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_start);
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_start);
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onSlide(int index) {
        }

        @Override
        public void onLoadSuceess() {
        }
    }

}
