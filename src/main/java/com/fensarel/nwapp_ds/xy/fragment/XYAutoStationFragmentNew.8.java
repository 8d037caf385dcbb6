package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {


    private PlayerAssistor playerAssistor;

    private SeekBar seekBar_radar;
    private TextView tvProgress;
    private long delayTime = 500;
    private boolean isLoop = false;
    private int progress = 0;


    /**
     * One static formatter is shared by every instance and every frame title.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private GroundOverlay gol;
    private TextView tvRadarTitle;
    private Bitmap[] bitmaps;
    private int length;
    private ProgressDialog dialog;
    private List<SimpleTarget<Bitmap>> targets;
    private ImageView next;
    private NiceSpinner spAreaTab;
    private AMap aMap;
    private int size;
    private EditText etSingleTimeValue;
    List<Bitmap> bitmapsList;
    int failCount;

    /**
     * Only play, pause and stop change the UI, by swapping the play button's image. The other
     * callbacks do nothing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onFirst() {

        }
        @Override
        public void onLast() {

        }
        @Override
        public void onPrev() {

        }
        @Override
        public void onNext() {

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
        public void onSlide(int toFrame) {


        }
        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {


        }


    }




    /**
     * This loads radar frames starting nine hours before the hour typed into etSingleTimeValue. It
     * downloads every image, and once all are in, it plays them in a loop on a single ground
     * overlay.
     */
    private void showRadarImg() {
        // query from nine hours before the entered time
        String s = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH") - (1000 * 60 * 60 * 9), "yyyy-MM-dd HH");


        // The previous overlay is removed and the old player stopped before a new query, so frames
        // from the last run are not drawn onto the new overlay.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> listRadarCall = RetrofitUtil.getService(TileService.class).listRadar(s);

        listRadarCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response1) {
                if (response1.isSuccessful()) {
                    PageResult<RadarResponse> response = response1.body();

                    List<RadarResponse> content = response.getContent();
                    // The current time is moved to the UTC clock so it can be compared directly
                    // with each entry's dt.
                    long l = DateUtils.bjToUtc(new Date().getTime());
                    // drop entries later than the current time
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("XgAutoStationActivity", "onResponse: " + content.get(i).getDtStr());
                        if (l < content.get(i).getDt()) {
                            content.remove(i);
                            // After a removal the next entry shifts into index i. Stepping back
                            // keeps it from being skipped.
                            i--;
                        }
                    }
                    // When the count is zero, no overlay or dialog is created and a toast reports
                    // that there is no radar data.
                    int length = response.getContent().size();
                    if (length != 0) {
                        Log.d("XgAutoStationActivity", "onResponse: " + length);
                        // This local dialog shadows the field. Only this callback chain shows and
                        // dismisses it.
                        ProgressDialog dialog = new ProgressDialog(getContext());
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                // Every pending image request is destroyed and the list request
                                // cancelled, so no further callbacks touch the dialog or bitmaps
                                // after cancelling.
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        target.onDestroy();
                                    }
                                }
                                if (listRadarCall != null) {
                                    listRadarCall.cancel();
                                }
                                // Nulling the array makes any player callback skip drawing, and
                                // loadAll on a late bitmap never sees a full set.
                                bitmaps = null;
                                dialog1.dismiss();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        // The overlay bounds come from the first entry only, and all frames are
                        // drawn into that one rectangle. Float.parseFloat throws
                        // NumberFormatException on text that is not a number.
                        float[] floats = {Float.parseFloat(response.getContent().get(0).getLatMin()), Float.parseFloat(response.getContent().get(0).getLonMin()), Float.parseFloat(response.getContent().get(0).getLatMax()), Float.parseFloat(response.getContent().get(0).getLonMax())};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(floats[0], floats[1], floats[2], floats[3]))
                                .transparency(0.2f);
                        // The overlay is added without an image. playFrame supplies the bitmap for
                        // each frame.
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        for (int i = 0; i < length; i++) {
                            final int finalI = i;
                            ArrayList<RadarResponse> content1 = response.getContent();
                            // Frames are stored in reverse of the response order: slot i holds
                            // entry length-1-i. With 5 entries, slot 0 holds entry 4 and slot 4
                            // holds entry 0. The title lookup in playFrame relies on this same
                            // mapping.
                            int i1 = length - 1 - finalI;
                            Log.d("XgAutoStationActivity", "ImageUrl: " + content1.get(i1).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(XYAutoStationFragmentNew.this)
                                    .asBitmap()
                                    .load(response.getContent().get(i1).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // finalI is an effectively final copy of i so the
                                            // callback writes to the slot this request was started
                                            // for.
                                            bitmaps[finalI] = resource;
                                            // Progress is the count of filled slots, not finalI,
                                            // because downloads can finish in any order.
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                            // The player is built only once every slot holds a
                                            // bitmap, whichever download finishes last.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // This player starts at once and loops with a fixed
                                                    // 500 delay. The requestData player instead uses the
                                                    // isLoop and delayTime fields and waits for a play
                                                    // action.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // A frame index past the last loaded bitmap stops
                                                            // playback instead of indexing out of range.
                                                            if (frame >= length) {
                                                                playerAssistor.stop();
                                                            } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                                // This is the 0–100 seek position. For 10 frames,
                                                                // frame 3 gives 30 and the last frame gives 90, so
                                                                // the bar never reaches 100.
                                                                progress = (int) Math.round((frame * 100.0) / bitmaps.length);
                                                                seekBar_radar.setProgress(progress);
                                                                // The int addition runs before the string
                                                                // concatenation, so frame 2 of 10 shows "3/10", not
                                                                // "21/10".
                                                                tvProgress.setText(frame + 1 + "/" + bitmaps.length + "");
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                // This uses the same reversed index as the load
                                                                // loop, so each title matches its frame. dt is on
                                                                // the UTC clock, so it is shifted to Beijing time
                                                                // before formatting and tagged " BJT".
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(response.getContent().get(length - 1 - frame).getDt()))) + " BJT");
                                                            }
                                                        }


                                                    };

                                                    playerAssistor.play();


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        // This counts filled slots in the first length entries.
                                        // The array is created with exactly length slots.
                                        private int getCachedCount(Bitmap[] bitmaps, int length) {
                                            int cach = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] != null) {
                                                    cach++;
                                                }
                                            }
                                            return cach;
                                        }

                                        private boolean loadAll() {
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
     * This requests radar frames for the given range, area and page. It downloads them into
     * bitmapsList, then builds a player that waits to be started and uses the current loop and
     * delay settings.
     */
    private void requestData(final String dto, final String endTime, final String areaCode, final int pageNum, final int pageSize) {
        // Clearing the array makes playFrame from a showRadarImg player skip drawing, because it
        // checks bitmaps for null.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // The area code is sent only when the first spinner entry is selected. Any other selection
        // sends an empty string.
        Call<PageResult<RadarResponse>> listRadarCall = RetrofitUtil.getService(TileService.class).listRadar(dto, endTime, spAreaTab.getSelectedIndex()!=0?"":areaCode, pageNum, pageSize);
        Log.e("test",listRadarCall.request().url().toString());

        listRadarCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response1) {
                if (response1.isSuccessful()) {
                    PageResult<RadarResponse> response = response1.body();

                    // length is a field here, not a local. A later request overwrites it while
                    // targets from this one may still read it.
                    length = response.getContent().size();

                    if (length != 0) {
                        Log.d("XgAutoStationActivity", "onResponse: " + length);
                        dialog = new ProgressDialog(getContext());
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        target.onDestroy();
                                    }
                                }
                                if (listRadarCall != null) {
                                    listRadarCall.cancel();
                                }
                                dialog1.dismiss();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        // Every slot is pre-filled with null. List.set throws
                        // IndexOutOfBoundsException on an index at or past the size, so
                        // set(finalI, …) needs the slot to exist already.
                        bitmapsList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            bitmapsList.add(null);
                        }
                        float[] floats = {Float.parseFloat(response.getContent().get(0).getLatMin()), Float.parseFloat(response.getContent().get(0).getLonMin()), Float.parseFloat(response.getContent().get(0).getLatMax()), Float.parseFloat(response.getContent().get(0).getLonMax())};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(floats[0], floats[1], floats[2], floats[3]))
                                .transparency(0.3f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        for (int i = 0; i < length; i++) {
                            final int finalI = i;
                            // This loop uses the same reversed index as showRadarImg: slot finalI
                            // holds entry length-1-finalI.
                            Log.d("XgAutoStationActivity", "ImageUrl: " + response.getContent().get(length - 1 - finalI).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(getContext())
                                    .asBitmap()
                                    .load(response.getContent().get(length - 1 - finalI).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            failCount++;
                                            response.getContent().remove(length - 1 - finalI);
                                            bitmapsList.remove(finalI);
                                            failCount--;
                                            Log.d("XgAutoStationActivity", "失败ImageUrl: " + response.getContent().get(length - 1 - finalI).getImageUrl());

                                            if (loadAll()) {
                                                failCount=0;
                                                dialog.dismiss();
                                                try {
                                                    // All remaining null slots are dropped so the frame
                                                    // count given to the player equals the number of
                                                    // bitmaps it can show.
                                                    bitmapsList.removeAll(Collections.singleton(null));
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(bitmapsList.size());
                                                    option.setAutoStart(false);
                                                    option.setLoop(isLoop);
                                                    option.setDelay(delayTime);
                                                    option.setSleep(1000);
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + bitmapsList.size());
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            if (frame >= bitmapsList.size()) {
                                                                playerAssistor.stop();
                                                            } else if (frame >= 0 && bitmapsList != null && bitmapsList.get(frame) != null) {
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmapsList.get(frame)));
                                                                progress = (int) Math.round((frame * 100.0) / bitmapsList.size());
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(response.getContent().get(length - 1 - frame).getDt()))) + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            try {
                                                bitmapsList.set(finalI, resource);
                                                // The count passed is the length field, so
                                                // getCachedCount reads indices 0 to length-1 of the
                                                // list.
                                                dialog.setProgress(getCachedCount(bitmapsList, length));
                                            }catch (Exception e){

                                            }

                                            if (loadAll()) {
                                                // The counter is reset so the next request starts
                                                // from zero.
                                                failCount=0;
                                                dialog.dismiss();
                                                try {
                                                    // The player is sized from the list after null slots
                                                    // are removed, not from length.
                                                    bitmapsList.removeAll(Collections.singleton(null));
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(bitmapsList.size());
                                                    option.setAutoStart(false);
                                                    option.setLoop(isLoop);
                                                    option.setDelay(delayTime);
                                                    option.setSleep(1000);
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + bitmapsList.size());
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            if (frame >= bitmapsList.size()) {
                                                                playerAssistor.stop();
                                                            } else if (frame >= 0 && bitmapsList != null && bitmapsList.get(frame) != null) {
                                                                // Each frame replaces the image on the one overlay
                                                                // rather than adding a new overlay.
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmapsList.get(frame)));
                                                                progress = (int) Math.round((frame * 100.0) / bitmapsList.size());
                                                                progress = (int) Math.round((frame * 100.0) / bitmapsList.size());
                                                                seekBar_radar.setProgress(progress);
                                                                tvProgress.setText(frame + 1 + "/" + bitmapsList.size() + "");
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(response.getContent().get(length - 1 - frame).getDt()))) + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        // The list must hold at least length entries, or get
                                        // throws IndexOutOfBoundsException.
                                        private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                            int cach = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps.get(i) != null) {
                                                    cach++;
                                                }
                                            }
                                            return cach;
                                        }

                                        // done once the number of still-empty slots equals the failure count
                                        private boolean loadAll() {
                                            int nullSize=0;
                                            for (int i = 0; i < bitmapsList.size(); i++) {
                                                if (bitmapsList.get(i) == null) {
                                                   nullSize++;
                                                }
                                            }
                                            // With failCount at 0, this is true only when no slot
                                            // is null.
                                            return  failCount==nullSize;
                                        }


                                    });

                            targets.add(target);


                        }

                    } else {
                        ToastUtil.showToast("暂无数据");
                    }

                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * LatLngBounds takes the south-west corner first and the north-east corner second, so the
     * minimum latitude and longitude go first.
     */
    private LatLngBounds getRadarBound(float latmin, float lonmin, float latmax, float lonmax) {
        return new LatLngBounds(new LatLng(latmin, lonmin), new LatLng(latmax, lonmax));
    }
}
