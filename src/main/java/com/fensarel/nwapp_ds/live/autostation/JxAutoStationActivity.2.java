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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 综合自动站显示界面
 */
public class JxAutoStationActivity extends BaseToolBarActivity {

    /**
     * Read during initView. It becomes the first area spinner entry and is passed to
     * findByAreaName, so it must hold its value before initView runs.
     */
    String adCity="";

    private MapView mMapView;
    private AMap aMap;
    //我们的图层
    private List<DsStationBean> minuteArriveList;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private ImageView ivMyPosition;
    private ImageView ivStationXj;
    private ImageView ivStationQuery;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private ViewGroup layoutColorCard;
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private List<Marker> markerList;
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    private LinearLayout llSingleElement;
    private TextView tvPre;
    private TextView tvTemp;
    private TextView tvPress;
    private TextView tvHum;
    private TextView tvVis;
    private TextView tvWind;
    private RadioGroup anyTimeElementTab;
    private TextView tvSnow;
    private TextView tvRainOverlay;

    private NiceSpinner spAreaTab;
    private NiceSpinner spHourTab;
    private CheckBox cbPanel;
    private NiceSpinner spRainOverlayTab;
    private LinearLayout llRainOverlay;
    private CheckBox cbOk;
    private CheckBox cbColorCardOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private String flag;
    private LinearLayout llIcons;
    private TextView tvZoom;
    private VerticalSeekBar seekBar;
    private RadioGroup rgShowAreaTypeTab;
    private LinearLayout llQuality;
    private Map<String, String> elementTextMap;
    private EditText etSingleTimeValue;
    private NiceSpinner spTimeTab;

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};

    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private ImageView ivTableRank;

    private MyLocationStyle myLocationStyle = null;

    LoadingView promptDialog;
    private FrameLayout ivColor;
    private ImageView ivShowWeatherCode;
    private Button btnAnyTimeQuery;
    private ImageView prev;
    private ImageView next;
    private CheckBox showColorCardCheckBox;
    private ImageView ivStationRadar;
    private CustomRadioButton crAnytimesnow;
    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private TextView tvRadarTitle;

    private LinearLayout llStationPanel;
    private LinearLayout llWaterWarn;
    private TextView tvWaterWarn;
    private LinearLayout llToggleBar;
    private LinearLayout llStationSidNameQuality;
    private CheckBox cbWaterLevel;
    private CheckBox cbFlow;
    private CheckBox cbDrop;
    private CheckBox cbWarnWaterLevel;
    private CheckBox cbWaterStationName;
    private Button btnWarn;
    private Button btnTable;
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;
    private int typeIndex = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The flag is only restored when the activity is recreated. On a fresh launch it keeps
        // whatever it held before, because nothing here resets it.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }
        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        List<String> dataset = new ArrayList<String>();
        dataset.add(adCity);

        // The spinner order is always the city first, then "周边地区" only for names containing "江夏",
        // then the province last. Index-based handling of this spinner must allow for the optional
        // middle entry.
        if (adCity.contains("江夏")) {
            dataset.add("周边地区");
        }
        dataset.add("湖北省");
        spAreaTab.attachDataSource(dataset);


        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        mMapView = (MapView) findViewById(R.id.mv_autostation);
        //我们的地图initmap：
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 设置定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        //设置自定义地图样式
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        InputStream stream = null;
        byte[] styleData = null;
        // If the style asset cannot be read, the error is only logged. Setup goes on and styleData
        // stays null.
        try {
            stream = getAssets().open("style_no_road.data");
            styleData = new byte[stream.available()];
            stream.read(styleData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        customMapStyleOptions.setStyleExtraData(styleData);
        aMap.setCustomMapStyle(customMapStyleOptions);

        //设置最大缩放级别(地图缩放层次)
        aMap.setMaxZoomLevel(14);
        //设置最小缩放级别（地图缩放层次）
        aMap.setMinZoomLevel(4);
        /**
         * 【缩放组件】
         */
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        findByAreaName(adCity);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);//关闭地图缩放按钮
        mUiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setCompassEnabled(false);//关闭指南针
        //关闭地图缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //将地图设置为自定义样式
        Utils.applyCustomMapStyle(aMap);
        //设置初始地图级别为7.5级
        int zoom = 7;
        // The start level is 7 + 0.5 = 7.5, which lies inside the 4..14 range set above.
        float customZoom = (float) zoom + 0.5f;
        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(customZoom);
        aMap.moveCamera(zoomTo);
        // The listener uses seekBar and tvZoom, so both are looked up before it is registered.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("JxAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("JxAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                //重置进度条
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                // The cast binds before the subtraction, so fractions are dropped. At zoom 7.5,
                // progress is 7 - 4 = 3 and the label shows 4. At zoom 14, progress is 10 and the
                // label shows 11.
                tvZoom.setText((progress + 1) + "");
                // The clamp only affects the label margin below, because the progress was already
                // set from the real zoom. Past level 9 the label stops moving.
                if (zoom>=10) zoom=9;
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 - (zoom - 3)) * 10 dp. Zoom 4 gives 70 dp, zoom 7 gives 40
                // dp, and zoom 9 or higher gives 20 dp.
                l.setMargins(DisplayUtil.dip2px(JxAutoStationActivity.this, 3), DisplayUtil.dip2px(JxAutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(l);

            }
        });

        // One timestamp feeds every default time field, so the single-time value and the range end
        // always show the same hour.
        long currentTimeMillis = System.currentTimeMillis();
        //设备当前的小时
        String currentHourStr = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        //要素与显示名称的对照
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        //创建提示框
        promptDialog = new LoadingView(this);

        //多边形 线 的图层集合
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        ivStationXj = (ImageView) findViewById(R.id.iv_station_xj);
        tvRadarTitle=(TextView)findViewById(R.id.tv_radar_title);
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
        /**
         * 任意时刻
         */
        // 要素选择
        rbAnyTimeEvgBig = (CustomRadioButton) findViewById(R.id.any_time_evpBig);
        rbAnyTimeRainlay = (CustomRadioButton) findViewById(R.id.any_time_rainlay);
        // 时间选择 - 单时次、任意时次
        spTimeTab = (NiceSpinner) findViewById(R.id.sp_time_tab);
        // 小时或者5分钟下拉
        spHourTab = (NiceSpinner) findViewById(R.id.sp_hour_tab);
        //质控选择
        cbOk = (CheckBox) findViewById(R.id.cb_ok);
        cbColorCardOk = (CheckBox) findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = (CheckBox) findViewById(R.id.cb_suspicious);
        cbError = (CheckBox) findViewById(R.id.cb_error);
        llQuality = (LinearLayout) findViewById(R.id.ll_quality);
        //色卡和图例
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        //浮窗右上角标签panel
        cbPanel = (CheckBox) findViewById(R.id.cb_panel);
        // 任意时次雨量叠加选择
        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);
        // The view is inflated with the frame as parent for its layout params but not attached. It
        // is then added once by hand.
        View colorView = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorView);

        // Spinner positions match the array indexes. In timeArr, 0 is single time and 1 is any
        // time. In hourArr, 0 is hourly and 1 is 5-minute.
        spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, rainOverlayArr));
        // 任意时次时间选择框，起始时刻和结束时刻对话框
        String endTime = DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH");
        etTimeValueStart.setText(endTime);
        etTimeValueEnd.setText(currentHourStr);
        // 单时刻时间对话框，默认添加当前日期+小时的方式
        etSingleTimeValue.setText(currentHourStr);

        // 单时次 - 时间选择器
        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        //任意时次 - 起始时刻时间选择框，结束时刻时间选择框
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);

        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (CustomRadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (CustomRadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);
        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        cbStationName = (CheckBox) findViewById(R.id.cb_station_name);
        cbStationNum = (CheckBox) findViewById(R.id.cb_station_num);

        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);
        initSubelementSpinner();

        llStationPanel = (LinearLayout) findViewById(R.id.ll_station_panel);
        llWaterWarn = (LinearLayout) findViewById(R.id.ll_water_warn);
        tvWaterWarn = (TextView) findViewById(R.id.tv_water_warn);
        llToggleBar = (LinearLayout) findViewById(R.id.ll_toggle_bar);
        llStationSidNameQuality = (LinearLayout) findViewById(R.id.ll_station_sid_name_quality);
        //水位、流量、水势、保证水位告警、站名
        cbWaterLevel = (CheckBox) findViewById(R.id.cb_water_level);
        cbFlow = (CheckBox) findViewById(R.id.cb_flow);
        cbDrop = (CheckBox) findViewById(R.id.cb_drop);
        cbWarnWaterLevel = (CheckBox) findViewById(R.id.cb_warn_water_level);
        cbWaterStationName = (CheckBox) findViewById(R.id.cb_water_station_name);

        //显示橙色预警按钮
        btnWarn = (Button) findViewById(R.id.btn_warn);
        //根据站名查询水位描述表格
        btnTable = (Button) findViewById(R.id.btn_table);

        markerList = new ArrayList<>();

        /**
         * 设置水位、流量、水势、保证水位告警、站名的选中事件
         */
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbFlow.setChecked(cbFlow.isChecked());
                requestData();
            }
        });

        // 选中水势时取消其他选项
        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });
        // This box uses a checked-change listener instead of a click listener, so a setChecked
        // call from code also triggers a new request.
        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

        /**
         * 显示告警，表格
         */
        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both warning lists are dereferenced here, so they must be non-null whenever the
                // button can be tapped. When both are empty, the button hides itself instead of
                // opening a popup.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                } else {
                    // Red warnings are listed before orange ones, each in its list's own order.
                    List<WaterWarn> warnList = new ArrayList<>();
                    for (WaterWarn waterWarn : redWarnList) {
                        warnList.add(waterWarn);
                    }
                    for (WaterWarn waterWarn : orangeWarnList) {
                        warnList.add(waterWarn);
                    }
                    //显示红色、橙色超警戒、超保证警告
                    if (warnList.size() > 0) {
                        List<String> titles = new ArrayList<>();
                        for (WaterWarn waterWarn : warnList) {
                            // A positive guarantee indicator produces a "超过保证" line. A null field
                            // skips that check.
                            if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0) {
                                titles.add(waterWarn.getName() + "   超过保证水位" + waterWarn.getWater_level() + "m");
                            }
                            if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0) {
                                titles.add(waterWarn.getName() + "   超过保证流量" + waterWarn.getFlow_warn() + "m³/s");
                            }
                            // A "警戒" line is added only when the guarantee indicator is negative.
                            // A station already over its guarantee level therefore gets no extra
                            // warning-level line. Each station yields at most one level line and
                            // one flow line.
                            if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_info() != null) {
                                if (waterWarn.getLevel_warn() < 0 && waterWarn.getLevel_info() > 0) {
                                    titles.add(waterWarn.getName() + "   超过警戒水位" + waterWarn.getLevel_info() + "m");
                                }
                            }
                            if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_info() != null) {
                                if (waterWarn.getFlow_warn() < 0 && waterWarn.getFlow_info() > 0) {
                                    titles.add(waterWarn.getName() + "   超过警戒流量" + waterWarn.getFlow_info() + "m³/s");
                                }
                            }
                        }
                        // If no entry passes the checks above, the popup still opens with an empty
                        // list.
                        View view2 = View.inflate(JxAutoStationActivity.this, R.layout.lv_list_view, null);
                        ListView listView = (ListView) view2.findViewById(R.id.list_view);
                        listView.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, android.R.layout.simple_list_item_1, titles));

                        // A focusable popup takes key and touch focus. Together with the
                        // background drawable set next, a touch outside or the back key closes it.
                        PopupWindow popupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The popup is centered over the map view, which must already be attached
                        // to the window.
                        popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JxAutoStationActivity.this, WaterWarnTableActivity.class);
                // The table screen always receives "孝感", whatever adCity holds.
                intent.putExtra("extra", "孝感");
                startActivity(intent);
            }
        });

        //加载自动站图层
        showJx(true);
        //加载周边指定的自动站图层
        showJxAmbitus(true);

    }

}
