package com.fensarel.nwapp_ds.live.autostation;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.amap.api.maps.model.LatLng;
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
 * Auto-station activity: sets up the map, the zoom indicator, the element
 * and time selectors, the quality and water level check boxes, and the
 * warning and table buttons.
 */
public class XgAutoStationActivity extends BaseToolBarActivity {
    LoadingView promptDialog;



    private MapView mMapView; // 地图
    private AMap aMap;
    private MyLocationStyle myLocationStyle = null;
    private Map<String, String> elementTextMap;
    private ImageView ivStationQuery, ivStationRadar, ivStationXj, ivShowWeatherCode;
    private Button btnWarn, btnTable;
    private CheckBox cbOk, cbColorCardOk, cbSuspicious, cbError;
    private CheckBox cbStationName, cbStationNum, cbPanel;
    private ImageView prev, next;
    private TextView tvZoom, tvRadarTitle, tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvSnow, tvRainOverlay;
    private EditText etTimeValueStart, etTimeValueEnd;
    private EditText etSingleTimeValue;
    private LinearLayout llSingleTime, llStartAndEndTime, llSingleElement;
    private Button btnAnyTimeQuery;
    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton crAnytimesnow, rbAnyTimeEvgBig, rbAnyTimeRainlay, showColorMapBtn;
    private RadioGroup showTypeTab;
    private RadioGroup anyTimeElementTab, rgShowAreaTypeTab;
    private NiceSpinner spTimeTab, spHourTab, spAreaTab, spRainOverlayTab;
    private String[] timeArr = new String[]{"单时次", "任意时次"};
    private String[] hourArr = new String[]{"小时", "5分钟"};
    private String[] rainOverlayArr = new String[]{"10", "18", "20", "28", "39", "43", "56"};
    private ImageView ivTableRank, ivMyPosition;
    private VerticalSeekBar seekBar;
    private LinearLayout llIcons, llQuality, llRainOverlay;
    private ViewGroup layoutColorCard;
    private CheckBox showColorCardCheckBox;
    String adCity = "";
    private FrameLayout ivColor;
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Marker> markerList; // 站的点
    private List<Polygon> polygonList; // 流域面
    private List<Marker> polygonMarkerList; // 流域面marker
    private List<DsStationBean> minuteArriveList;
    private String flag;//判断来源标志

    private LinearLayout llStationPanel; // 站面板
    private LinearLayout llWaterWarn;
    private TextView tvWaterWarn;
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;
    private LinearLayout llToggleBar, llStationSidNameQuality;
    private CheckBox cbWaterLevel;
    private CheckBox cbFlow;
    private CheckBox cbDrop;
    private CheckBox cbWarnWaterLevel;
    private CheckBox cbWaterStationName;

    /**
     * Set by the water check boxes: 0 for level, flow and warning level, and 3 for drop.
     * requestData then uses it.
     */
    private int typeIndex = 0;

    /**
     * Builds the whole screen in one pass. Later steps lean on earlier ones: the map must exist
     * before styling and camera moves, and the check-box listeners below call requestData from
     * their first click.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // On a fresh start there is no saved state, so flag stays null.
        if (savedInstanceState!=null){
            flag =savedInstanceState.getString("pre");
        }

        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        List<String> dataset = new ArrayList<>();
        // The first entry takes adCity's value at this point. Assigning adCity later does not
        // change the list.
        dataset.add(adCity);
        dataset.add("流域");
        dataset.add("湖北省");
        spAreaTab.attachDataSource(dataset);

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();

        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // MapView needs its lifecycle forwarded, starting with onCreate and the saved state,
        // before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // getMap is fetched only once and reused afterwards.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }


        // 自定义系统定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);// 只定位一次
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // The zoom label and seek bar math in the camera listener assume zoom stays within 4 to
        // 14.
        aMap.setMaxZoomLevel(14);//设置最大缩放级别 14
        aMap.setMinZoomLevel(4);//设置最小缩放级别 4

        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false); // 禁用指南针
        aMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮
        //取消倾斜和旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false); // 禁用指南针
        aMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮

        //孝感县区边界
        showXiaoganCounty(true);
        //孝感河流
        showXiaoganRiverLine(false);

        //加载自定义主题
        Utils.applyCustomMapStyle(aMap);

        // 默认放大比例尺大小
        CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
        // changeLatLng below keeps this 7.5 zoom and only moves the centre.
        aMap.moveCamera(update);

        //定位当前地市
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
        }

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar is offset from the minimum zoom of 4. Zoom 7.5 truncates to 7,
                // giving progress 3 and label "4", so the label runs from 1 to 11.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                String s = progress + 1 + "";
                tvZoom.setText(s);
                // Capping at 9 stops the label rising once zoom reaches 9. The top margin is (8 -
                // (zoom - 3)) * 10 dp: zoom 4 gives 70 dp, zoom 7 gives 40 dp, and zoom 9 or
                // higher gives 20 dp.
                float tempZoom = zoom;
                if (zoom >= 10) {
                    tempZoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(XgAutoStationActivity.this, 3.0F), DisplayUtil.dip2px(XgAutoStationActivity.this, (8 - ((int) tempZoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        // One timestamp feeds every time field, so single, start and end values come from the same
        // instant.
        long currentTimeMillis = System.currentTimeMillis();
        String nowDate = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        // Maps element keys to the names shown for them.
        elementTextMap = new HashMap<>();
        //初始化要素名
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        promptDialog = new LoadingView(this);

        // These lists are created only here, after the area lookup and county boundary calls above
        // have already run.
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = $(R.id.prev);
        next = $(R.id.next);

        ivStationXj = (ImageView) findViewById(R.id.iv_station_xj);

        tvRadarTitle = (TextView) findViewById(R.id.tv_radar_title);

        rgShowAreaTypeTab = (RadioGroup) findViewById(R.id.rg_area_show_type_tab);

        llSingleElement = (LinearLayout) findViewById(R.id.ll_single_element);
        tvPre = (TextView) findViewById(R.id.tv_pre);
        tvPre.setSelected(true);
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

        // 图例
        ivColor = (FrameLayout) findViewById(R.id.iv_color);

        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        cbPanel = (CheckBox) findViewById(R.id.cb_panel);
        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);


        // Inflating against ivColor without attaching gives the card ivColor's layout params.
        // addView then attaches it once.
        View colorcard = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorcard);
        spTimeTab.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, rainOverlayArr));

        // The start is 23 hours before now, so the start and end hours together cover 24 hourly
        // slots. An end at hour 10 gives a start at hour 11 of the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(nowDate);
        etSingleTimeValue.setText(nowDate);

        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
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

        // INVISIBLE hides the download view but keeps its space in the toolbar.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);

        initSubelementSpinner();

        //实况
        llStationPanel = (LinearLayout) findViewById(R.id.ll_station_panel);
        llWaterWarn = (LinearLayout) findViewById(R.id.ll_water_warn);
        tvWaterWarn = (TextView) findViewById(R.id.tv_water_warn);
        llToggleBar = (LinearLayout) findViewById(R.id.ll_toggle_bar);
        llStationSidNameQuality = (LinearLayout) findViewById(R.id.ll_station_sid_name_quality);
        cbWaterLevel = (CheckBox) findViewById(R.id.cb_water_level);
        cbFlow = (CheckBox) findViewById(R.id.cb_flow);
        cbDrop = (CheckBox) findViewById(R.id.cb_drop);
        cbWarnWaterLevel = (CheckBox) findViewById(R.id.cb_warn_water_level);
        cbWaterStationName = (CheckBox) findViewById(R.id.cb_water_station_name);
        btnWarn = (Button) findViewById(R.id.btn_warn);
        btnTable = (Button) findViewById(R.id.btn_table);

        markerList = new ArrayList<>();


        // Water level, flow and warning water level each clear drop, because drop cannot be shown
        // with them. typeIndex 0 marks this group. The click has already toggled the box; the
        // setChecked call restates that state before requesting data.
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWaterLevel.setChecked(cbWaterLevel.isChecked());
                requestData();
            }
        });


        cbFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbFlow.setChecked(cbFlow.isChecked());
                requestData();
            }
        });

        // Drop clears the other three boxes and sets typeIndex to 3 on every click, including the
        // click that unchecks drop itself.
        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });

        // A checked-change listener also fires when the box is changed in code. Every change, in
        // either direction, triggers a request.
        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redWarnList and orangeWarnList must be assigned before this button can be
                // clicked. When both are empty, the button hides itself and nothing opens.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                    return;
                }
                // Red warnings are listed before orange ones.
                List<WaterWarn> list = new ArrayList<>();
                for (WaterWarn warn : redWarnList) {
                    list.add(warn);
                }
                for (WaterWarn warn : orangeWarnList) {
                    list.add(warn);
                }
                if (list.size() > 0) {
                    List<String> strList = new ArrayList<>();
                    for (WaterWarn warn : list) {
                        // A positive level_warn reports the guaranteed water level. A negative
                        // level_warn with a positive level_info reports the warning level instead,
                        // so one station gives at most one level line. A level_warn of 0 or null
                        // gives none. Flow follows the same pattern, so one station can give up to
                        // two lines.
                        if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) {
                            strList.add(warn.getName() + "   " + "超过保证水位" + warn.getWater_level() + "m");
                        }
                        if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                            strList.add(warn.getName() + "   " + "超过保证流量" + warn.getFlow_warn() + "m³/s");
                        }
                        if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) {
                            strList.add(warn.getName() + "   " + "超过警戒水位" + warn.getLevel_info() + "m");
                        }
                        if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                            strList.add(warn.getName() + "   " + "超过警戒流量" + warn.getFlow_info() + "m³/s");
                        }
                    }
                    View view = View.inflate(XgAutoStationActivity.this, R.layout.lv_list_view, null);
                    ListView listView = (ListView) view.findViewById(R.id.list_view);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(XgAutoStationActivity.this, android.R.layout.simple_list_item_1, strList);
                    listView.setAdapter(arrayAdapter);
                    // Focusable true lets the popup take touches. The transparent background lets
                    // a touch outside close it.
                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Centred over the map view.
                    popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                }
            }
        });

        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XgAutoStationActivity.this, WaterWarnTableActivity.class);
                // Passes the city name to the table screen under the key "extra".
                intent.putExtra("extra", "孝感");
                startActivity(intent);
            }
        });

    }



}
