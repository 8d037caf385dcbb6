package com.fensarel.nwapp_ds.live.autostation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.live.traffic.WaterWarnTableActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Map screen that draws stations on an AMap view and carries the water-related toggles, the water
 * warning popup and the link to the warning table.
 */
public class YcAutoStationActivity extends BaseToolBarActivity{

    String adCity = "";
    private MapView mMapView;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private VerticalSeekBar seekBar;
    LoadingView promptDialog;//加载进度框
    private AMap aMap;
    private List<Polyline> cityPolylines;
    private MyLocationStyle myLocationStyle = null;
    private TextView tvZoom;
    private List<Polyline> countyPolylines;
    private ImageView ivStationQuery;//点击查询短临预报
    private ImageView ivStationRadar;//点击显示雷达
    private ImageView ivStationXj;
    private TextView tvRadarTitle;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private NiceSpinner spAreaTab;
    private List<Marker> markerList;
    private List<Polyline> searchPolylines;//搜索的路线，用于定位的标记
    private ImageView prev, next;//点击前后
    private RadioGroup anyTimeElementTab;
    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton crAnytimesnow;
    private Button btnAnyTimeQuery ;//点击任意时段查询
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private RadioGroup rgShowAreaTypeTab;
    private LinearLayout llSingleElement;
    private TextView tvPre;
    private TextView tvTemp;
    private TextView tvPress;
    private TextView tvHum;
    private TextView tvVis;
    private TextView tvWind;
    private TextView tvSnow;
    private TextView tvRainOverlay;//雨量重叠
    private CustomRadioButton rbAnyTimeEvgBig,rbAnyTimeRainlay;
    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private String [] timeArr = {"单时次","任意时次"};
    private String [] hourArr = {"小时","5分钟"};
    private CheckBox cbOk;//质量检查 OK
    private CheckBox cbColorCardOk;
    private CheckBox cbSuspicious;//质量检查 可疑
    private CheckBox cbError;//质量检查 错误
    private LinearLayout llQuality;
    private FrameLayout ivColor;//图例。
    private LinearLayout llIcons;// 时钟和比列尺。
    private CheckBox cbPanel;//面板开关按钮。

    // 雨量重叠的下拉框。
    private NiceSpinner spRainOverlayTab;
    private LinearLayout llRainOverlay;
    private String [] rainOverlayArr = {"10","18", "20","28", "39", "43", "56"};

    //自动--实况界面。
    private LinearLayout llStationPanel;

    // 水情预警
    private LinearLayout llWaterWarn;
    private TextView tvWaterWarn;
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;

    private CheckBox showColorCardCheckBox;//图例复选框。
    private ImageView ivShowWeatherCode;
    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;

    private String flag;

    private ViewGroup layoutColorCard;

    private Map<String,String> elementTextMap;
    private ImageView ivTableRank;

    private CheckBox cbStationName;//站名
    private CheckBox cbStationNum;//站号
    private List<DsStationBean> minuteArriveList ;//5分钟的站点列表。
    private ImageView ivMyPosition;// 点击页面跳转到定位的位置。


    private Button btnTable;
    private Button btnWarn;
    private CheckBox cbWarnWaterLevel;
    private CheckBox cbWaterStationName;

    /**
     * Set by the water checkboxes just before requestData(): 3 while the drop box is chosen, 0 for
     * water level, flow or warning level.
     */
    private int typeIndex = 0;

    //水务相关字段。
    private LinearLayout llToggleBar;
    private LinearLayout llStationSidNameQuality ;
    private CheckBox cbWaterLevel;//水位
    private CheckBox cbFlow;    //流量
    private CheckBox cbDrop;//扬程

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The restored value is read under the key "pre"; on a first start flag stays null.
        if (savedInstanceState!=null){
            flag=savedInstanceState.getString("pre");
        }

        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        List<String> dataArea = new ArrayList<String>();
        // The first entry takes adCity as it stands when initView runs, the same value passed to
        // findByAreaName below.
        dataArea.add(adCity);
        dataArea.add("城市圈");
        dataArea.add("湖北省");
        spAreaTab.attachDataSource(dataArea);
        polygonList = new ArrayList<>();//存放区域多边形
        polygonMarkerList = new ArrayList<>();
        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // The saved state is handed to the map so it can restore itself; this must run before
        // getMap() below.
        mMapView.onCreate(savedInstanceState);//此方法必须调用
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);//定位蓝点展现模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置自定义小蓝点。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Zoom is bounded to 4..14, which the seek bar mirrors as progress = zoom - 4, so 0..10.
        aMap.setMaxZoomLevel(14f);//最大缩放级别
        aMap.setMinZoomLevel(4f);//最小缩放级别
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false);//不显示指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止双指施行旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        Utils.applyCustomMapStyle(aMap);

        // With a start zoom of 7.5 the finish callback sets progress (int)7.5 - 4 = 3 and the
        // label shows 4.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(7.5f);
        aMap.moveCamera(cameraUpdate);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            //改变地图视角时实时触发此方法。
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("YcAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            //地图视角改变结束后触发此方法，同步缩放条与缩放级别文字。
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                float zoom = cameraPosition.zoom ;
                Log.d("YcAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                float i = zoom;
                // The cast binds before the subtraction, so this is (int)zoom - 4; zoom 9.8 gives
                // 9 - 4 = 5.
                seekBar.setProgress((int) i-4);
                int progress = seekBar.getProgress();
                // The label is one-based: progress 0 at zoom 4 reads "1".
                int newProgress = progress + 1;
                tvZoom.setText( "" + newProgress);
                // The clamp only affects the margin below; the progress above was already set from
                // the unclamped zoom.
                if (zoom >= 10){
                    i = 10  - 1;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin is (8 - ((int)i - 3)) * 10 dp, so it shrinks as zoom grows: zoom 4
                // gives 70 dp, zoom 7.5 gives 40 dp, and zoom 9 and above are held at 20 dp by the
                // clamp.
                layoutParams.setMargins(DisplayUtil.dip2px(YcAutoStationActivity.this,3), DisplayUtil.dip2px(YcAutoStationActivity.this, (8-((int) i-3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
        long longTime = System.currentTimeMillis();
        String nowDate = DateUtils.format(longTime, "yyyy-MM-dd HH");
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre","降水");
        elementTextMap.put("temp","气温");
        elementTextMap.put("prs","气压");
        elementTextMap.put("hum","湿度");
        elementTextMap.put("vis","能见度");
        elementTextMap.put("wind","风");
        elementTextMap.put("comprehensive","综合判识");
        elementTextMap.put("other","其他");
        promptDialog = new LoadingView(this);
        searchPolylines = new ArrayList<>();//存放用于定位的路线对象。
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();
        ivStationQuery = $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);
        prev = $(R.id.prev);
        next = $(R.id.next);
        ivStationXj = (ImageView) findViewById(R.id.iv_station_xj);
        tvRadarTitle = (TextView) findViewById(R.id.tv_radar_title);
        rgShowAreaTypeTab = (RadioGroup) findViewById(R.id.rg_area_show_type_tab);
        llSingleElement = (LinearLayout) findViewById(R.id.ll_single_element);//面板。
        tvPre = (TextView) findViewById(R.id.tv_pre);
        tvPre.setSelected(true);//初始化降水被选中。
        tvTemp = (TextView) findViewById(R.id.tv_temp);
        tvPress = (TextView) findViewById(R.id.tv_press);
        tvHum = (TextView) findViewById(R.id.tv_hum);
        tvVis = (TextView) findViewById(R.id.tv_vis);
        tvWind = (TextView) findViewById(R.id.tv_wind);
        tvSnow = (TextView) findViewById(R.id.tv_snow);
        tvRainOverlay = (TextView) findViewById(R.id.tv_rain_overlay);
        rbAnyTimeEvgBig = (CustomRadioButton) findViewById(R.id.any_time_evpBig);
        rbAnyTimeRainlay = (CustomRadioButton) findViewById(R.id.any_time_rainlay);
        spTimeTab = (NiceSpinner) findViewById(R.id.sp_time_tab);
        spHourTab = (NiceSpinner) findViewById(R.id.sp_hour_tab);
        cbOk = (CheckBox) findViewById(R.id.cb_ok);
        cbColorCardOk = (CheckBox) findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = (CheckBox) findViewById(R.id.cb_suspicious);
        cbError = (CheckBox) findViewById(R.id.cb_error);
        llQuality = (LinearLayout) findViewById(R.id.ll_quality);
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        cbPanel = (CheckBox) findViewById(R.id.cb_panel);
        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);

        // Inflated with attachToRoot false so the legend gets ivColor's layout params but is added
        // exactly once, by addView below.
        View colorCardView = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorCardView);
        spTimeTab.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_item,timeArr));
        spHourTab.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_item,hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_item,rainOverlayArr));
        // Start is 23 hours before now, so the default start-to-end range covers 24 hourly slots
        // including the current hour; an end of 10:00 gives a start of 11:00 on the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(longTime, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(nowDate);
        etSingleTimeValue.setText(nowDate);//默认是初始化小时的日期。

        llSingleTime = $(R.id.ll_single_time);//单时次布局
        llStartAndEndTime = $(R.id.ll_time_end_start);//开始结束时间布局。
        btnAnyTimeQuery = $(R.id.btn_anytime_query);
        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);
        ivShowWeatherCode = $(R.id.iv_show_weather_code);
        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);
        layoutColorCard = $(R.id.layout_colorcard);
        showColorCardCheckBox = $(R.id.check_colorcard);
        ivTableRank = $(R.id.iv_table_rank);
        cbStationName = (CheckBox) findViewById(R.id.cb_station_name);
        cbStationNum = (CheckBox) findViewById(R.id.cb_station_num);
        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);

        // tvDownload comes from the base toolbar activity; this screen keeps its space but hides
        // it.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);

        // 设置气泡标签下的子标签（选中哪个要素）的数据源。
        initSubelementSpinner();
        // 面板。
        llStationPanel = (LinearLayout) findViewById(R.id.ll_station_panel);



        // 水情预警布局。
        llWaterWarn = (LinearLayout) findViewById(R.id.ll_water_warn);
        tvWaterWarn = (TextView) findViewById(R.id.tv_water_warn);
        // 自动实况，气泡标签布局。
        llToggleBar = (LinearLayout) findViewById(R.id.ll_toggle_bar);
        // 自动实况。水情汇总等布局。
        llStationSidNameQuality = (LinearLayout) findViewById(R.id.ll_station_sid_name_quality);
        cbWaterLevel = (CheckBox) findViewById(R.id.cb_water_level);
        cbFlow = (CheckBox) findViewById(R.id.cb_flow);
        cbDrop = (CheckBox) findViewById(R.id.cb_drop);

        cbWarnWaterLevel = (CheckBox) findViewById(R.id.cb_warn_water_level);
        cbWaterStationName = (CheckBox) findViewById(R.id.cb_water_station_name);

       btnWarn = (Button)findViewById(R.id.btn_warn);
        btnTable = (Button) findViewById(R.id.btn_table);

        markerList = new ArrayList<>();
        // Water level, flow and warning level may be combined with each other, but not with drop,
        // so drop is cleared first.
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()){
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                // The click has already toggled the box; this re-asserts that state before the
                // request.
                cbWaterLevel.setChecked(cbWaterLevel.isChecked());
                requestData();
            }
        });

        cbFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()){
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbFlow.setChecked(cbFlow.isChecked());
                requestData();
            }
        });

        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drop excludes the other three water boxes, so all of them are cleared before its
                // request.
                cbFlow.setChecked(false);
                cbWaterLevel.setChecked(false);
                cbWarnWaterLevel.setChecked(false);
                typeIndex = 3;
                cbDrop.setChecked(cbDrop.isChecked());
                requestData();
            }
        });

        cbWarnWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()){
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });



        // A checked-change listener also fires when the state is set from code, so every change of
        // this box triggers a request.
        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

       btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有红色和橙色预警时隐藏按钮
                if (redWarnList.size() == 0 && orangeWarnList.size() ==0){
                   btnWarn.setVisibility(View.GONE);
                }else {

                    //合并红色与橙色预警
                    List<WaterWarn> mergeWarn = new ArrayList<>();
                    // Red warnings are added before orange ones, so they head the popup list.
                    for (WaterWarn warn : redWarnList){
                        mergeWarn.add(warn);
                    }
                    for (WaterWarn warn : orangeWarnList){
                        mergeWarn.add(warn);
                    }
                    if (mergeWarn.size() >0){

                        //预警文字
                        List<String> mergeContent = new ArrayList<>();
                        for (WaterWarn warn : mergeWarn){

                            // A positive level_warn produces the guaranteed-level line, and the
                            // text shows water_level, not level_warn.
                            if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0){
                                mergeContent.add(warn.getName() + "   超过保证水位" + warn.getWater_level() + "m");
                            }
                            // For flow the guaranteed line prints flow_warn itself.
                            if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0){
                                mergeContent.add(warn.getName() + "   超过保证流量" + warn.getFlow_warn() + "m³/s");
                            }
                            // The warning-level line appears only when level_warn is negative; a
                            // level_warn of exactly zero produces no level line at all. The null
                            // checks come first because the comparisons unbox the values.
                            if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0){
                                mergeContent.add(warn.getName() + "   超过警戒水位" + warn.getLevel_info() + "m");
                            }
                            // Same rule for flow: flow_warn must be negative and flow_info
                            // positive. Each station adds at most one level line and one flow
                            // line.
                            if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0){
                                mergeContent.add(warn.getName() + "   超过警戒流量" + warn.getFlow_info() + "m³/s");
                            }
                        }
                        // mergeContent can still be empty when every value is null or zero, in
                        // which case the popup opens with an empty list.
                        View warnView = View.inflate(YcAutoStationActivity.this, R.layout.lv_list_view, null);
                        ListView warnListView = (ListView) warnView.findViewById(R.id.list_view);
                        ArrayAdapter mergeAdapter= new ArrayAdapter<>(YcAutoStationActivity.this, android.R.layout.simple_list_item_1, mergeContent);
                        warnListView.setAdapter(mergeAdapter);
                        // Created focusable so the popup takes input and the back key closes it.
                        PopupWindow mergepopupWindow = new PopupWindow(warnView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        //设置背景
                        mergepopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Centred over the map view.
                        mergepopupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                    }

                }
            }
        });
            btnTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YcAutoStationActivity.this, WaterWarnTableActivity.class);
                    // The city name is passed under the key "extra".
                    intent.putExtra("extra", "宜昌");
                    startActivity(intent);
                }
            });

        showYc(true);
        showYcAmbitus(true);
    }

}
