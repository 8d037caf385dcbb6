/*
 * Plays a sequence of satellite images as an animation. The user picks a source and a product in a
 * right-side drawer. A search, or the fragment becoming visible, asks TileService for a page of
 * records, Glide downloads every image into a Bitmap array, and once all are present a
 * PlayerAssistor steps through them in a PhotoView. Listeners set up in initView write shared
 * fields (sateIndex, the per-source product strings, delayTime, isLoop, IMAGE_COUNT) that
 * requestSateProduct and loadImg read later. The current frame is kept as a 0–100 percentage and
 * turned back into a frame number with IMAGE_COUNT. Title and subtitle leave the fragment as
 * EventBus AutoTitleEvent posts with kinds 1 and 2.
 */
package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.tile.SateResponse;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.MultiLineRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields because the anonymous listeners, the Retrofit and Glide callbacks and the
 * PlayerAssistor subclass built in loadImg all read and write it. playerAssistor stays null until
 * the first complete image load, so every handler that uses it checks for null first.
 */
public class SatelliteFragment extends BaseFragment {


    private DrawerLayout menuLayout;
    private Button playButton, btnSearch;
    private SeekBar seekBar;
    private TextView tvProgress;
    private PlayerAssistor playerAssistor;
    /**
     * Page size sent with each request and the divisor of every percentage/frame conversion. It
     * starts at 10 and the page tab replaces it. It can differ from size, which is the number of
     * records that actually came back.
     */
    private int IMAGE_COUNT = 10;
    private static final String TAG = "SatelliteActivity";
    private LinearLayout llDivider;
    private Switch playerLoopSwitch;

    /**
     * Indexed by sateIndex. The order must match the indices 0–3 set in the source listener and
     * the product choice in onHiddenChanged.
     */
    private String[] sateArray = new String[]{"FY2E", "FY2H", "FY4A", "H8"};
    private String[] sate = new String[]{"可见光", "中红外", "红外", "水汽"};
    private String[] fy2eProduct = new String[]{"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};
    private String[] fy2hProduct = new String[]{"IR1", "IR2", "IR3", "IR4", "VIS"};
    private String[] fy4aProduct = new String[]{"IR1", "IR", "W", "VIS"};
    private String[] h8Product = new String[]{"IR", "W", "VIS"};
    /**
     * Product code currently picked for each source, replaced by the tag of the checked button.
     * They start at fixed array entries; for example, FY4A begins on "IR", the second entry.
     */
    private String fy2Product = fy2eProduct[0];
    private String fy2hProductStr = fy2hProduct[0];
    private String fy4Product = fy4aProduct[1];
    private String h8 = h8Product[0];

    /**
     * Starts at 2, so the first time the fragment is shown it requests FY4A with fy4Product.
     */
    private int sateIndex = 2;
    /**
     * Percentage position of the shown frame, written by playFrame as index / IMAGE_COUNT * 100.
     * For example, frame 3 of a 10-image page gives 30.
     */
    private int progress = 0;

    private TileService tileService;
    private PhotoView photoView;
    /**
     * Glide targets of the current load, kept so that cancelling the progress dialog can call
     * onDestroy on each of them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Last result with a non-empty content list. playFrame reads record dates from it to build the
     * subtitle.
     */
    private PageResult<SateResponse> sates = null;
    /**
     * Most recent request, cancelled when the progress dialog is cancelled or the fragment is
     * destroyed.
     */
    private Call<PageResult<SateResponse>> callback;
    /**
     * Milliseconds per frame. It is kept here so a player built after a later load starts with the
     * tab's value.
     */
    private long delayTime = 500;
    private boolean isLoop = false;
    private ProgressDialog dialog;
    /**
     * One slot per returned record in playback order. Each load makes a new array, and late Glide
     * callbacks compare against it to tell whether they belong to the current load.
     */
    private Bitmap[] bitmaps;
    /**
     * Number of records in the list last passed to loadImg. The play and next buttons compare the
     * current frame with size - 1.
     */
    private int size;
    /**
     * Formats a record's dt, read as epoch milliseconds by new Date(long), into the subtitle,
     * which gets " BJT" appended.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private FloatingActionButton ivBack;
    private String titleStr;
    private String subTitleStr;

    // 边框范围坐标
    private float[] china = {15f, 70f, 55, 140f};
    private RadioGroup sateName, actionTab, pageTab, dividerTab;
    private MultiLineRadioGroup sateFy2, sateFy2h, sateFy4;
    private RadioGroup sateH8;
    private ImageView ivPrev, ivNext, ivColorImg;
    private FloatingActionButton btnMenu;

    private TextView tvDownload;

    /**
     * Looks up the views and wires their listeners. Most listeners only store a choice in a field.
     * A new choice of source or product takes effect on the next search, not at once.
     */
    @Override
    protected void initView() {
        super.initView();
        menuLayout = $(R.id.drawer_menu);
        photoView = $(R.id.pv_photo_view);
        actionTab = $(R.id.action_tab);
        pageTab = $(R.id.page_tab);
        llDivider = $(R.id.ll_divider);
        sateFy2 = $(R.id.rg_sate_fy2);
        sateFy2h = $(R.id.rg_sate_fy2h);
        sateFy4 = $(R.id.rg_sate_fy4);
        sateH8 = $(R.id.rg_sate_h8);
        sateName = $(R.id.rg_sate_name);
        dividerTab = $(R.id.divider_tab);
        ivPrev = $(R.id.iv_previous);
        ivNext = $(R.id.iv_next);
        btnSearch = $(R.id.btn_search);
        playerLoopSwitch = $(R.id.player_loop_switch);
        ivBack = $(R.id.iv_back);
        btnMenu = $(R.id.btn_menu);
        playButton = $(R.id.play_button);
        seekBar = $(R.id.seekBar);
        tvProgress = $(R.id.tv_progress);
        ivColorImg = $(R.id.iv_color_img);
        tvDownload = $(R.id.tv_download);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Turns progress back into the current frame as the seek bar does. With
                        // progress 90 and IMAGE_COUNT 10 that gives 9, which equals size - 1 for a
                        // 10-image result. At the end it rewinds so play starts from the first frame.
                        if ((int) Math.round(progress * IMAGE_COUNT / 100.0) == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        // Only drags by the user (b is fromUser) move the player. Without this check, the
        // setProgress call in playFrame would fire slide again for the frame just drawn.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (playerAssistor != null) {
                    if (b) {
                        // Percentage back to a frame. With IMAGE_COUNT 10, a drag to 47 gives
                        // round(4.7) = 5.
                        int frame = (int) Math.round(i * IMAGE_COUNT / 100.0);
                        Log.d(TAG, "onProgressChanged: " + frame);
                        playerAssistor.slide(frame);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The checked button's tag holds the delay as a decimal string, and parseLong throws if it
        // is not numeric. The value goes to the running player, if any, and stays in delayTime for
        // later players.
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String tag = (String) $(checkedId).getTag();
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });
        // Shows only the product group of the chosen source and sets sateIndex to that source's
        // position in sateArray. The legend image is hidden because only the FY4A group listener
        // turns it back on.
        sateName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ivColorImg.setVisibility(View.INVISIBLE);
                switch (checkedId) {
                    case R.id.rb_sate_fy2:
                        sateFy2.setVisibility(View.VISIBLE);
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 0;
                        break;
                    case R.id.rb_sate_fy2h:
                        sateFy2.setVisibility(View.GONE);
                        sateFy2h.setVisibility(View.VISIBLE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 1;
                        break;
                    case R.id.rb_sate_fy4:
                        sateIndex = 2;
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.VISIBLE);
                        sateFy2.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        break;
                    case R.id.rb_sate_h8:
                        sateIndex = 3;
                        sateFy2h.setVisibility(View.GONE);
                        sateH8.setVisibility(View.VISIBLE);
                        sateFy4.setVisibility(View.GONE);
                        sateFy2.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Stores the tag of the checked button as the product code sent for this source.
        sateFy2.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2Product = (String) $(checkedId).getTag();
            }
        });
        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2hProductStr = (String) $(checkedId).getTag();
            }
        });
        // Along with storing the product tag, shows the matching colour legend for the products
        // listed below. Any other FY4A product hides the legend.
        sateFy4.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy4Product = (String) $(checkedId).getTag();
                switch (checkedId) {
                    case R.id.rb_new_CLM:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clm);
                        break;
                    case R.id.rb_new_CLP:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clp);
                        break;
                    case R.id.rb_new_CLT:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_clt);
                        break;
                    case R.id.rb_new_CTH:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_cth);
                        break;
                    case R.id.rb_new_CTP:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_ctp);
                        break;
                    case R.id.rb_new_CTT:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_ctt);
                        break;
                    case R.id.rb_new_DSD:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_dsd);
                        break;
                    case R.id.rb_new_FOG:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_fog);
                        break;
                    case R.id.rb_new_QPE:
                        ivColorImg.setVisibility(View.VISIBLE);
                        ivColorImg.setImageResource(R.mipmap.new_qpe);
                        break;
                    default:
                        ivColorImg.setVisibility(View.INVISIBLE);
                }

            }
        });
        // The tag is parsed as a number and given to the current player's sleep setting. It is not
        // kept in a field, so it reaches only a player that exists when the tab changes.
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                long tag = Long.parseLong((String) $(checkedId).getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(tag);
                }
            }
        });

        // Stores the H8 product code from the checked button's tag.
        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                h8 = (String) $(checkedId).getTag();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // A progress of 0 means frame 0, so a toast is shown instead of stepping back.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // Same frame test as the play button. At the last frame it shows
                    // a toast instead of stepping past the end.
                    if ((int) Math.round(progress * IMAGE_COUNT / 100.0) == size - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });
        // The new page size applies to the next request. It also changes the percentage/frame
        // conversions for images already loaded.
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String tag = (String) $(checkedId).getTag();
                int cnt = Integer.parseInt(tag);
                IMAGE_COUNT = cnt;
            }
        });
        // Hides the next arrow and the menu button while the drawer is open and restores them when
        // it closes.
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                ivNext.setVisibility(View.GONE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View view) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        // Requests page 0 with the product of the selected source. The chn argument differs per
        // source, but requestSateProduct does not pass it on to listSate.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sateArray[sateIndex].equals("FY2E")) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], "红外", fy2Product);
                } else if (sateArray[sateIndex].equals("FY2H")) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], "中红外", fy2hProductStr);
                } else if (sateArray[sateIndex].equals("FY4A")) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], "中红外", fy4Product);
                } else if (sateArray[sateIndex].equals("H8")) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], "", h8);
                }
            }
        });
        // The menu button toggles the right-hand drawer.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Stores the loop flag for players built later and updates the current player. The
        // llDivider row is shown only while looping is on.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isLoop = b;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(b);
                }
                if (b) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Keeps the title so onHiddenChanged can post it again when the fragment comes back into view.
     */
    private void setTitle(String s) {
        this.titleStr = s;
        EventBus.getDefault().post(new AutoTitleEvent(1, s));
    }

    /**
     * When shown, re-posts any stored title and subtitle, then reloads with the current source and
     * product. Showing the fragment therefore always restarts loading.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {   // 显示
            if (!TextUtils.isEmpty(titleStr)) {
                EventBus.getDefault().post(new AutoTitleEvent(1, titleStr));
            }
            if (!TextUtils.isEmpty(subTitleStr)) {
                EventBus.getDefault().post(new AutoTitleEvent(2, subTitleStr));
            }
        }
        if (!hidden) {
            // Same index order as sateArray: 0, 1 and 2 pick their own product, and any other
            // index falls through to h8.
            String product = sateIndex == 0 ? fy2Product : sateIndex == 1 ? fy2hProductStr : sateIndex == 2 ? fy4Product : h8;
            requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], "红外", product);
        }
    }


    /**
     * Stops the current player, sets the title from productLevel, and queues listSate. On a
     * non-empty reply it stores the result and hands the records to loadImg. Product codes without
     * a case below, such as "3D" or "IR2", leave the previous title in place.
     */
    private void requestSateProduct(int page, int perSize, String app, String chn, String productLevel) {

        // The player is stopped before the new load starts replacing bitmaps and size, which its
        // playFrame reads.
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivNext.setVisibility(View.GONE);
        }

        switch (productLevel) {
            case "IR":
                setTitle("卫星云图(红外)");
                break;
            case "IR1":
                setTitle("卫星云图(中红外)");
                break;
            case "VIS":
                setTitle("卫星云图(可见光)");
                break;
            case "W":
                setTitle("卫星云图(水汽)");
                break;
        }
        // 网络请求
        tileService = RetrofitUtil.getService(TileService.class);
        Log.e("test", app + "   " + productLevel);
        callback = tileService.listSate(page, perSize, app, productLevel);

        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // An unsuccessful response or an empty content list only shows a toast. The
                // previous sates, bitmaps and player stay as they were.
                if (response.isSuccessful()) {
                    PageResult<SateResponse> result = response.body();
                    List<SateResponse> cntSateResponses = result.getContent();
                    if (cntSateResponses != null && cntSateResponses.size() > 0) {
                        sates = result;
                        loadImg(cntSateResponses);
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

    private void setSubtitle(String s) {
        this.subTitleStr = s;
        EventBus.getDefault().post(new AutoTitleEvent(2, s));
    }

    /**
     * Builds a progress dialog, starts one Glide download per record into a fresh Bitmap array,
     * and creates the player only after every slot is filled. Images can arrive in any order
     * because each one writes to its own slot.
     */
    private void loadImg(List<SateResponse> sateResponseList) {
        size = sateResponseList.size();
        if (sateResponseList != null && sateResponseList.size() > 0) {
            // Dismisses a dialog left over from an earlier load, so that only one progress dialog
            // is on screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(getContext());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling stops pending downloads and the request. Setting bitmaps to null makes
            // any callback that still arrives fail the identity check and return.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            target.onDestroy();
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            // finalBitmaps captures this load's array so each callback can tell whether a newer
            // load or a cancel has replaced it.
            final Bitmap[] finalBitmaps = bitmaps;
            // 加载边框
            GroundOverlayOptions go = new GroundOverlayOptions();
            // Bounds come from china as (min lat, min lng, max lat, max lng), which gives the
            // corners 15,70 and 55,140.
            go.positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));

            // Walks the records from last to first while j counts up, so record i lands in slot
            // size-1-i. With 10 records, record 9 goes to slot 0 and record 0 to slot 9.
            for (int i = sateResponseList.size() - 1, j = 0; i >= 0; i--, j++) {
                Log.d(TAG, "ImageUrl: " + sateResponseList.get(i).getImageUrl());
                final int finalSize = size;
                final int finalJ = j;
                // Glide keeps both the source and decoded images on disk (DiskCacheStrategy.ALL),
                // so a repeated search can be served from cache.
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(sateResponseList.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Drops a bitmap whose load was cancelled or superseded.
                                if (bitmaps != finalBitmaps) {
                                    return;
                                }
                                bitmaps[finalJ] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // The player is built only on the callback that fills the last
                                // empty slot.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // The player is given finalSize frames. It does not start
                                        // on its own, and it takes the current delay and loop
                                        // choices.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        option.setDelay(delayTime);
                                        option.setLoop(isLoop);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                // An index past the frame count stops the player
                                                // instead of drawing.
                                                if (index >= finalSize) {
                                                    playerAssistor.stop();
                                                } else {
                                                    // 加载
                                                    if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                        // 获取当前缩放矩阵进行复原
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        // The matrix is read before setImageBitmap and
                                                        // applied after it, so each new frame keeps the zoom
                                                        // and pan of the one before.
                                                        photoView.setImageBitmap(bitmaps[index]);
                                                        photoView.setDisplayMatrix(matrix);

                                                    // The inverse of the seek conversion. Frame 4 with
                                                    // IMAGE_COUNT 10 gives 40, and the seek bar's own
                                                    // listener ignores this update because it is not
                                                    // from the user.
                                                    progress = (int) Math.round((double) index / IMAGE_COUNT * 100.0);
                                                    Log.d(TAG, "onFrame: " + progress);
                                                    seekBar.setProgress(progress);

                                                    // Shows index + 1 over IMAGE_COUNT, for example
                                                    // "5/10", using the requested page size rather than
                                                    // size.
                                                    tvProgress.setText((index + 1) + "/" + IMAGE_COUNT);
                                                    // size - 1 - index undoes the reversal done while
                                                    // loading. For example, frame 0 shows the date of
                                                    // the last record in the response.
                                                    setSubtitle(sdf.format(new Date(sates.getContent().get(size - 1 - index).getDt())) + " BJT");
                                                }
                                            }
                                        }
                                    };
                                    // autoStart is off, so this call is what brings the first
                                    // image on screen once loading ends.
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Counts the filled slots among the first size entries to drive the
                        // dialog. For example, 3 of 10 downloaded gives progress 3.
                        private int getCachedCount (Bitmap[] arr, int size){
                            int cnt = 0;
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    cnt++;
                                }
                            }
                            return cnt;
                        }

                        // Returns true only when none of the first finalSize slots is null, and
                        // stops at the first gap found.
                        private boolean loadAll () {
                            boolean bool = true;
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    bool = false;
                                    break;
                                }
                            }
                            return bool;
                        }
                    });
                    targets.add(target);
                }
            } else {
                ToastUtil.showToast("没有该时刻数据");
            }
        }

        /**
         * The y arguments are latitudes and the x arguments longitudes, because LatLng takes
         * latitude first.
         */
        private LatLngBounds getRadarBound ( float miny, float minx, float maxy, float maxx){
            return new LatLngBounds(new LatLng(miny, minx), new LatLng(maxy, maxx));
        }

        /**
         * Only play, pause and stop change the UI. During playback the icon switches to pause and
         * the prev/next arrows are hidden; pausing or stopping brings them back.
         */
        private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

            @Override
            public void onFirst () {

            }

            @Override
            public void onPrev () {

            }

            @Override
            public void onNext () {

            }

            @Override
            public void onLast () {

            }

            @Override
            public void onSlide (int index){

            }

            @Override
            public void onFrame ( int index){

            }

            @Override
            public void onPlay () {
                playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
                ivNext.setVisibility(View.GONE);
                ivPrev.setVisibility(View.GONE);
            }

            @Override
            public void onPause () {
                playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStop () {
                playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuceess () {

            }
        }


        /**
         * A player that is still running is stopped when the fragment stops. Nothing here starts
         * it again on return.
         */
        @Override
        public void onStop () {
            super.onStop();
            if (playerAssistor != null) {
                if (playerAssistor.isPlaying()) {
                    playerAssistor.stop();
                }
            }
        }

        /**
         * Stops playback, closes the progress dialog and cancels the last request so that none of
         * them outlive the fragment.
         */
        @Override
        public void onDestroy () {
            super.onDestroy();
            if (playerAssistor != null) {
                if (playerAssistor.isPlaying()) {
                    playerAssistor.stop();
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.cancel();
            }
        }

        @Override
        public int getLayoutResourceId () {
            return R.layout.fragment_xy_sate;
        }

        /**
         * A Glide bitmap target that ignores the bitmap it is given.
         */
        class MyBitmapTarget extends SimpleTarget<Bitmap> {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            }
        }

    }
