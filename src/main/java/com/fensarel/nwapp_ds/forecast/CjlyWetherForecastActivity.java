/*
 * Shows a time-ordered set of forecast images for one issue time and lets the user step through
 * forecast hours, issue dates and product types. requestData asks TileService for one page of
 * picture records and keeps them in contentList. searchData picks the records whose time string
 * matches, loads each image through Glide into the bitmaps array, and once every slot is filled
 * builds a PlayerAssistor whose playFrame swaps the bitmap shown in the PhotoView. The navigation
 * controls share index, fhour, fhourList, timePosition, ecmwfTag and type, and do nothing until
 * playerAssistor exists after the first complete load. The tvType title holds the valid time as
 * text, and showSubTitle later parses it back out, so its format must stay stable.
 */
package com.fensarel.nwapp_ds.forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.live.LivePictureResponse;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CjlyWetherForecastActivity extends AppCompatActivity implements View.OnClickListener,NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private final static String TAG = "CjlyWetherForecast";
    /**
     * Only the last entry is passed as the request type anywhere in the code shown.
     */
    private String[] typeArray = {"high", "surface", "ecmwf","ECMWF_HR","JAPAN_HR", "cjlypng"};
    /**
     * Only the first entry, "ration", is compared against ecmwfTag; that product uses
     * livePictureImage and in-memory time search, while every other tag re-requests by date.
     */
    private String[] ecmwfProduct = {"ration", "18", "39", "56"};
    /**
     * The two issue hours offered in the tv_time1 popup.
     */
    private String[] time1 = {"08", "20"};

    private TextView tvType, tvTimeDivider, tvTime1;
    private PhotoView photoView;
    private RadioGroup ecmwfTab, rgRainOverlay;
    private EditText timeValue;
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;
    private FloatingActionButton btnMenu, ivBack;
    private DrawerLayout drawerMenu;
    private LinearLayout llRainOverlay;

    /**
     * Position of the shown frame in fhourList and bitmaps; searchData resets it to 0 and the
     * forecast arrows keep it within 0..fhourList.size()-1.
     */
    private int index = 0;
    private PlayerAssistor playerAssistor;
    private ProgressDialog dialog;
    /**
     * One slot per matched record, filled asynchronously in arrival order; null before a search,
     * on each new request and after the progress dialog is cancelled.
     */
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    private TileService tileService;
    /**
     * The in-flight request, cancelled before a new one replaces it and again in onDestroy.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Records of the last non-empty response; searchData filters it by exact time string.
     */
    private List<LivePictureResponse> contentList;
    private String[] dateTimes;
    private PopupWindow popupWindow;
    /**
     * Two-digit issue hour that is joined with the date in timeValue to form "yyyy-MM-dd
     * HH:00:00".
     */
    private String timePosition = "08";
    /**
     * Current forecast lead as zero-padded text; Integer.parseInt turns "024" into 24 for the
     * title arithmetic.
     */
    private String fhour = "024";
    private List<String> fhourList;
    private String type;
    /**
     * Tag of the selected product radio button; it decides between searching in memory and
     * requesting again.
     */
    private String ecmwfTag = ecmwfProduct[0];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cjly_weather_forecast);
        initView();//初始化控件
        initListener();
        type=getTypeStr();//初始化当前天气图种类选择，用于展示天气图名称
        // The first load uses the "ration" product, which needs no date from timeValue.
        requestData(typeArray[5], ecmwfProduct[0],0,100);//默认请求第一个产品
    }


    /**
     * Clears the old frames, cancels any pending call, and then picks an endpoint: "ration"
     * fetches without a date, and other products pass the date in timeValue, so callers must set
     * that text first. A non-empty response replaces contentList and shows the first record's
     * time.
     */
    private void requestData(final String type,String ecmwfProduct, final int page, final int pageSize) {
        bitmaps = null;
        final TileService tileService = RetrofitUtil.getService(TileService.class);
        // Cancelling stops a slower, older response from overwriting the current selection.
        if (this.callback != null) {
            this.callback.cancel();
        }
        if("ration".equals(ecmwfProduct)){
            this.callback = tileService.livePictureImage(type,ecmwfProduct,page, pageSize);
        }else{
            this.callback = tileService.getDayImgs(type,ecmwfProduct,timeValue.getText().toString(),page, pageSize);
        }
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    final PageResult<LivePictureResponse> result = response.body();
                    // This is the size of the returned page (at most pageSize, here 100), not a
                    // server-side total.
                    int totalElements = result.getContent().size();
                    if (totalElements > 0) {
                        Log.d(TAG, "onResponse: " + totalElements);

                        //把结果集contentList保存下来,避免每次更换时间值都走网络请求
                        contentList = result.getContent();
                        //获取最新一个时间值
                        String newestTime = contentList.get(0).getDtStr();
                        // The first record is taken as the newest; its dtStr must look like
                        // "yyyy-MM-dd HH:mm:ss", because searchData splits and parses it that way.
                        searchData(newestTime);
                    }else{
                        ToastUtil.showToast("暂无数据");
                    }
                }else{
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Cancelled calls come from a replacing request or from onDestroy, so they are not
                // shown as server errors.
                if (call.isCanceled()) return;
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        //右侧菜单
        drawerMenu=findViewById(R.id.drawer_menu);
        //图片显示
        photoView = findViewById(R.id.pv_photo_view);
        //时间分割线
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        //类型选择
        ecmwfTab = (RadioGroup) findViewById(R.id.ecmwf_tab);
        //默认日期
        timeValue = (EditText) findViewById(R.id.time_value);
        //时间点
        tvTime1 = findViewById(R.id.tv_time1);
        //前一个时刻
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        //后一个时刻
        ivNext = (ImageView) findViewById(R.id.iv_next);
        //前一个预报时效
        ivForecastPrev = (ImageView) findViewById(R.id.iv_forecast_prev);
        //后一个预报时效
        ivForecastNext = (ImageView) findViewById(R.id.iv_forecast_next);
        //回退按钮
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        //菜单
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        //标题说明
        tvType = (TextView) findViewById(R.id.tv_type);
        //面雨量
        llRainOverlay= (LinearLayout) findViewById(R.id.ll_rain_overlay);
        // 面雨量选择
        rgRainOverlay= (RadioGroup) findViewById(R.id.overlay_tab);
        // The issue-hour selector starts hidden; timePosition is still updated by searchData.
        tvTime1.setVisibility(View.GONE);
    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);

        // Closes the screen directly, without waiting for pending loads.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CjlyWetherForecastActivity.this.finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current title text is passed along with the screenshot.
                MyCollectionUtil.takeScreenShot(CjlyWetherForecastActivity.this,tvType.getText().toString());
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        //类型选择监听
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String typeStr=radioButton.getText().toString();
                //设置type的值
                type=typeStr;
                //如果选中面雨量,那么最终type的值为: 类型名称+面雨量:+面雨量选中项文本
                if (checkedId==R.id.rb_rain_overlay){
                    llRainOverlay.setVisibility(View.VISIBLE);
                    // Assumes the overlay group always has a checked button, since its text and
                    // tag are read without a check.
                    RadioButton rb_overlay=findViewById(rgRainOverlay.getCheckedRadioButtonId());//获取当前面雨量选中项
                    String typeStrAfter = rb_overlay.getText().toString();//面雨量选中项文本
                    type=type+" 面雨量:"+typeStrAfter;
                    ecmwfTag = (String) rb_overlay.getTag();
                }else{
                    ecmwfTag = (String) radioButton.getTag();
                    llRainOverlay.setVisibility(View.INVISIBLE);
                }
                //request
                requestData(typeArray[5], ecmwfTag,0,100);
            }
        });
        //面雨量选择
        rgRainOverlay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRb=findViewById(ecmwfTab.getCheckedRadioButtonId());//获得激活项
                //二级选择对应的值: 类型(面雨量)
                String typeStr=checkedRb.getText().toString();
                //设置type的值(初始值+扩展项二级选择对应的值)
                type=typeStr;

                //扩展项二级选择
                RadioButton radioButton = findViewById(checkedId);
                String typeStrAfter = radioButton.getText().toString();
                ecmwfTag = (String) radioButton.getTag();
                type=type+" 面雨量:"+typeStrAfter;
                //request
                requestData(typeArray[5], ecmwfTag,0,100);
            }
        });
        //监听上述右侧菜单开启与关闭
        // DrawerLayout监听
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }
            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }
    @Override
    public void onClick(View view) {

        // Routes the shared listener by view id; photoView is registered but has no case, so
        // tapping the image does nothing here.
        switch (view.getId()) {
            case R.id.tv_time_divider:
                if (null != playerAssistor) {
                    // Builds a popup list of the loaded forecast hours; picking one moves the
                    // player to that frame.
                    View popupContent = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                    ListView listView = popupContent.findViewById(R.id.list_view);
                    listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, fhourList));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                            String prevFhour = fhour;
                            fhour = fhourList.get(index);
                            tvTimeDivider.setText(fhour);
                            // fhour is already updated here, so showSubTitle shifts the title time
                            // by new minus old lead, e.g. "024" to "072" adds 48 hours.
                            showSubTitle(prevFhour);
                            CjlyWetherForecastActivity.this.index = index;
                            //根据定位,播放该帧
                            playerAssistor.slide(CjlyWetherForecastActivity.this.index);
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow = new PopupWindow(popupContent, WRAP_CONTENT, WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Anchored at the bottom of the image, shifted horizontally to the selector's
                    // x position.
                    popupWindow.showAtLocation(photoView, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);
                }
                break;

            case R.id.tv_time1:
                if (null != playerAssistor) {
                    View popupContent = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                    ListView listView = popupContent.findViewById(R.id.list_view);
                    listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, time1));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                            // Changing the issue hour only searches contentList again, for every
                            // product, using the current date text.
                            timePosition = time1[index];
                            tvTime1.setText(timePosition);
                            String timeValue = getTimeValue();
                            searchData(timeValue);
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow = new PopupWindow(popupContent, WRAP_CONTENT, WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.showAtLocation(photoView, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                //获得当前预报日期减去24H
                Date prevDate =DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText()+" "+timePosition,"yyyy-MM-dd HH"),-24);
                String prevDateStr = DateUtil.format("yyyy-MM-dd HH:00:00", prevDate);
                //展示日期
                if (ecmwfTag.equals(ecmwfProduct[0])) {
                    searchData(prevDateStr);
                }else{
                    String dateStr = DateUtils.format(prevDate,"yyyy-MM-dd");
                    //展示日期
                    timeValue.setText(dateStr);
                    requestData(typeArray[5], ecmwfTag,0,100);
                }
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                //获得当前预报日期加上24H
                Date nextDate =DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText()+" "+timePosition,"yyyy-MM-dd HH"),24);
                //防止加24H后的nextDate是未来日期
                if (nextDate.getTime()<System.currentTimeMillis()) {
                    String nextDateStr=DateUtil.format("yyyy-MM-dd HH:00:00", nextDate);
                    if (ecmwfTag.equals(ecmwfProduct[0])) {
                        searchData(nextDateStr);
                    }else{
                        //加完24H截取日期
                        String dateStr = DateUtils.format(nextDate,"yyyy-MM-dd");
                        //展示日期
                        timeValue.setText(dateStr);
                        requestData(typeArray[5], ecmwfTag,0,100);
                    }
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor == null) {
                    return;
                }
                // The lower bound is clamped and reported with the shortest lead instead of
                // moving.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                String prevFhour = fhour;
                // Pre-decrement moves index first, so fhour and the slid frame stay in step.
                fhour = fhourList.get(--index);
                tvTimeDivider.setText(fhour);
                showSubTitle(prevFhour);
                playerAssistor.slide(index);
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor == null) {
                    return;
                }
                // The upper bound is the last loaded lead; index is clamped and the longest lead
                // is reported.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                String prevfhour = fhour;
                fhour = fhourList.get(++index);
                tvTimeDivider.setText(fhour);
                showSubTitle(prevfhour);
                playerAssistor.slide(index);
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                // The picked date comes back through getTimeData.
                showTimeDialog();
                break;


        }
    }

    /**
     * 展示副标题
     * @param prevFhour 上一次预报时效
     */
    private void showSubTitle(String prevFhour) {
        String typeAfter = tvType.getText().toString();
        //标题中最后一个")"之后是日期
        String subTitle = typeAfter.substring(typeAfter.lastIndexOf(")") + 1).trim();
        //在原来的时间上加两个预报时效之间小时差
        long date2=DateUtils.addHours(DateUtils.parseLongDate(subTitle, "yyyy年MM月dd日HH时"),Integer.parseInt(fhour)-Integer.parseInt(prevFhour));

        // In portrait mode the time goes on its own line; the format stays parseable either way
        // because of the trim above.
        if (DisplayUtil.isPort(this)) {
            tvType.setText("长江流域("+type+")" + "\n" + DateUtils.format(date2, "yyyy年MM月dd日HH时"));
        } else {
            tvType.setText("长江流域("+type+")" + DateUtils.format(date2, "yyyy年MM月dd日HH时"));
        }
    }

    /**
     * 查找某时刻的图片并播放
     */
    private void searchData(String time) {

        Log.d(TAG, "dateTime: "+time);
        //清空上次播放的index值,防止时间值一旦超出预报时效,就会结束动画效果
        index=0;

        int totalLength = 0;
        // The first pass counts matches so that the arrays can be sized before any load starts.
        for (int i = 0; i < contentList.size(); i++) {
            if (time.equals(contentList.get(i).getDtStr())) {
                totalLength++;
            }
        }
        if (totalLength != 0) {
            // The dialog is created once and reused; its listener is replaced on each search.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling abandons this load: Glide requests are cleared, the network call is
            // cancelled and the frames are dropped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(CjlyWetherForecastActivity.this).clear(target);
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
            final int finalLength = totalLength;
            bitmaps = new Bitmap[totalLength];
            dateTimes = new String[totalLength];
            fhourList=new ArrayList<>();
            // This local counter numbers the matched records only; it shadows the field so each
            // callback gets its own slot.
            int index = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (time.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: "+contentList.get(i).getImageUrl());
                    String fileName = contentList.get(i).getFileName();
                    // The lead is the text between the first and last dot of the file name, e.g.
                    // "x.024.png" gives "024"; a name without a dot adds an empty string.
                    String temp="";
                    if (fileName.contains(".")){
                        temp = fileName.substring(fileName.indexOf(".") + 1,fileName.lastIndexOf("."));
                    }
                    //保存所有预报的小时
                    fhourList.add(temp);
                    final int finalIndex = index;
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Images can arrive in any order; writing by the captured slot
                                    // keeps frame order aligned with fhourList.
                                    bitmaps[finalIndex] = resource;
                                    // Only the callback that fills the last empty slot builds the
                                    // player.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // One frame per matched image, with no auto-start and
                                            // no looping, so frames move only through the
                                            // controls.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalLength);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // An index past the end stops playback instead of
                                                    // reading outside the array.
                                                    if (index >= finalLength) {
                                                        playerAssistor.stop();
                                                    } else if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                        Matrix matrix = new Matrix();
                                                        // The user's current zoom and pan are copied before
                                                        // the bitmap is swapped and then reapplied, so
                                                        // changing frames keeps the view.
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[index]);
                                                        photoView.setDisplayMatrix(matrix);

                                                    }
                                                }
                                            };
                                            playerAssistor.first();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                private boolean loadAll() {
                                    for (int i = 0; i < finalLength; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    index++;
                }
            }
            // The time "yyyy-MM-dd HH:mm:ss" is split on the space; the date goes into timeValue
            // and the first two characters of the clock part, e.g. "08" from "08:00:00", become
            // timePosition.
            String[] times = time.split(" ");
            timeValue.setText(times[0]);
            Log.d(TAG, "timeValue: "+times[0]);
            timePosition = times[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The first matched record sets the initial lead, matching index 0.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);

            //标题时间为起报时间加上预报时效
            String subTitle = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour)),"yyyy年MM月dd日HH时");

            if (DisplayUtil.isPort(this)) {
                tvType.setText("长江流域("+type+")" + "\n" + subTitle);
            } else {
                tvType.setText("长江流域("+type+")" + subTitle);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * 显示日期选择器
     */
    public void showTimeDialog() {

        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle args = new Bundle();
        //传入默认的日期值，待弹窗初始化显示用
        args.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 日期选择回调
     *
     * @param dateTime 日期
     */
    @Override
    public void getTimeData(String dateTime) {
        Log.d(TAG, "getTimeData: " + dateTime);
        timeValue.setText("" + dateTime);
        String newTime = dateTime + " " + timePosition + ":00:00";
        //根据Tag判断是否为ration产品
        if (ecmwfTag.equals(ecmwfProduct[0])) {
        searchData(newTime);
        }else{
            requestData(typeArray[5], ecmwfTag,0,100);
        }
    }

    /**
     * Builds the full search key in the same format used for record times.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each callback is empty; frame drawing happens in the playFrame override in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {

        }

        @Override
        public void onFrame(int index) {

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
        public void onSlide(int position) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }
    //返回值：当前选中天气图种类名称
    public String getTypeStr(){
         return ((RadioButton) findViewById(ecmwfTab.getCheckedRadioButtonId())).getText().toString();
    }
}
