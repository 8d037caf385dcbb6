package com.fensarel.nwapp_ds.xy.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import android.widget.SeekBar;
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
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.live.traffic.WaterWarnTableActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    String adCode = "";
    String adCodeOrigin = "";
    String adCity = "";
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] thresholdArr = {">=", "<"};

    private String[] typeArr = {"国家站", "考核站", "区域站"};
    private String[] hourArr = {"小时", "1分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};

    private Bitmap[] bitmaps;
    private int length;
    private int size;
    private Button btnPlay;
    private TextView tvProgress;
    List<Bitmap> bitmapsList;
    private Map<String, String> elementTextMap;
    LoadingView promptDialog;
    private ImageView iv_radar, iv_wx, iv_xj;
    private CheckBox cbFlow, cbDrop, cbWaterStationName;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd, etThreshold;
    private RadioGroup anyTimeElementTab;
    private CustomRadioButton anyTimePreButton, rbAnyTimeEvgBig, crAnytimesnow, rbAnyTimeRainlay;
    private NiceSpinner sp_threshold, spTimeTab, spHourTab, spTypeTab,spRainOverlayTab;
    private CheckBox cbStationNum, cbStationName, cbSuspicious,
            cbOk, cbError, cbPanel, cbColorCardOk;
    private CheckBox cbWaterLevel, cbWarnWaterLevel, cbShowStation, showColorCardCheckBox;
    private FrameLayout ivColor;
    private ImageView ivStationQuery, ivStationRadar, ivStationStatistics
            , ivStationXj, ivStationWx, ivShowWeatherCode;
    private Button btnWarn, btnTable, btnAnyTimeQuery;
    private MapView mMapView;
    private AMap aMap;
    private RadioGroup rgShowAreaTypeTab, showTypeTab;
    private LinearLayout llSingleElement, llQuality, llIcons, llStationPanel, llWaterWarn,
            llToggleBar, llRainOverlay,
            llStationSidNameQuality, llSingleTime, llStartAndEndTime,
            llThreshold
            ;
    private ImageView ivTableRank;
    private LinearLayout fullscreen_content_controls;
    private ViewGroup layoutColorCard;
    private String flag;
    private String[] polyLines;
    private NiceSpinner spAreaTab;
    private List<Polyline> searchPolylines, cityPolylines, countyPolylines;
    private String areaTypeText = "";
    private List<DsStationBean> minuteArriveList;
    private List<Marker> markerList;

    private MyLocationStyle myLocationStyle = null;
    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;

    private CustomRadioButton showColorMapBtn;
    private ImageView ivMyPosition;
    private int typeIndex = 0;
    private List<WaterWarn> redWarnList, orangeWarnList;
    private ImageView prev;
    private ImageView next;
    private SeekBar seekBar_radar;
    private TextView tvZoom;
    private VerticalSeekBar seekBar;
    private int progress = 0;
    private TextView tvRadarTitle, thresholdUnit;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private PlayerAssistor playerAssistor;
    private boolean isShowRadar = false;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvSnow, tvRainOverlay;
    private TextView tvWaterWarn;


    @Override
    protected void initView() {
        super.initView();
        // Starts as an empty array rather than null.
        polyLines = new String[]{};
        String sta = SpUtil.getUserStaInfo(getContext());
        if (!TextUtils.isEmpty(sta)) {
            StaInfoBean staInfoBean = new Gson().fromJson(sta, StaInfoBean.class);
            adCode = staInfoBean.getAdmincode();
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCode)) {
                // The code keeps all but the last two characters, so "123456" becomes "1234".
                // adCodeOrigin still holds the full value. The empty check keeps substring away
                // from empty input.
                adCode = adCode.substring(0, adCode.length() - 2);
            }
            adCity = staInfoBean.getName();
            areaTypeText = adCity;
        }

        if (getArguments() != null) {
            // flag stays null when the fragment has no arguments.
            flag = getArguments().getString("pre");
        }

        spAreaTab = $(R.id.sp_area_tab);
        btnPlay = $(R.id.btn_play_radar);
        tvProgress = $(R.id.tv_progress);
        fullscreen_content_controls = $(R.id.fullscreen_content_controls);

        List<String> areaTypeArr = new ArrayList<>();
        // The first area entry is the user's own area name. It stays "" when no station info is
        // stored.
        areaTypeArr.add(adCity);
        areaTypeArr.add("汉江流域");
        spAreaTab.attachDataSource(areaTypeArr);

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        mMapView = $(R.id.mv_autostation);
        // MapView needs onCreate before getMap is used. The fragment arguments bundle is passed in
        // as its saved state.
        mMapView.onCreate(getArguments());
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Taps do nothing until playerAssistor has been created.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if(isShowRadar) {
                            // progress runs ten units per frame, so progress / 10 is the frame
                            // index: with 5 frames, any progress from 40 to 49 is the last frame.
                            // Playing from there rewinds to the first frame before play().
                            // isShowRadar chooses which frame list sets the length, so that list
                            // must be filled whenever playerAssistor exists.
                            if (progress / 10 == bitmapsList.size() - 1) {
                                playerAssistor.first();
                            }
                        }else{
                            if (progress / 10 == bitmaps.length - 1) {
                                playerAssistor.first();
                            }
                        }
                        playerAssistor.play();
                    }
                }

            }
        });


        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);

        // These bounds are what keep the seek bar mapping in onCameraChangeFinish within 0 to 10.
        aMap.setMaxZoomLevel(14f);
        aMap.setMinZoomLevel(4f);
        seekBar = $(R.id.seekBar);
        tvZoom = $(R.id.tv_zoom);
        seekBar_radar = $(R.id.seekBar_radar);
        // Boundary lookup uses the user's area name, which is empty when nothing was stored.
        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false);                // 禁止指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.getUiSettings().setRotateGesturesEnabled(false);  //禁止通过手势旋转地图
        aMap.getUiSettings().setTiltGesturesEnabled(false);     //禁止通过手势倾斜地图
        aMap.getUiSettings().setCompassEnabled(false);          //禁止指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);
        showXiaoganRiverLine(false);
        Utils.applyCustomMapStyle(aMap);
        // Zoom is set first and the centre after; both orientation branches move to the same
        // point.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(7.5f);
        aMap.moveCamera(zoom);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            CameraUpdate PortraitCL = CameraUpdateFactory.changeLatLng(new LatLng(31.3, 112));
            aMap.moveCamera(PortraitCL);
        } else {
            CameraUpdate cl = CameraUpdateFactory.changeLatLng(new LatLng(31.3, 112));
            aMap.moveCamera(cl);
        }
        //显示地图级别的改变
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The zoom range of 4 to 14 maps onto seek bar positions 0 to 10, and the label
                // shows position + 1. The cast applies before the subtraction, so zoom 7.5 gives
                // position 3 and label "4".
                seekBar.setProgress((int) zoom - 4);
                // This local shadows the progress field, so the playback position is not touched
                // here.
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                float ff = zoom;
                // The clamp stops the label from moving at high zoom. The top margin is (8 -
                // ((int)ff - 3)) * 10 dp: zoom 4 gives 70 dp, and any zoom of 9 or more gives 20
                // dp.
                if (ff >= 10) {
                    ff = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int)ff - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        long l = System.currentTimeMillis();
        String now = DateUtils.format(l, "yyyy-MM-dd HH");

        // Maps element keys to the labels shown for them.
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");
        promptDialog = new LoadingView(getContext());
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();

        minuteArriveList = new ArrayList<>();


        ivStationQuery = $(R.id.iv_station_query);
        cbShowStation = $(R.id.cb_show_station);
        ivStationRadar = $(R.id.iv_station_radar);
        iv_radar = $(R.id.iv_radar);
        iv_wx = $(R.id.iv_wx);
        iv_xj = $(R.id.iv_xj);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        llThreshold = $(R.id.xy_auto_station_ll_threshold);
        etThreshold = $(R.id.xy_auto_station_et_threshold);
        thresholdUnit = $(R.id.xy_auto_station_threshold_unit);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);
        prev = $(R.id.prev);
        next = $(R.id.next);
        ivStationXj = $(R.id.iv_station_xj);
        ivStationWx = $(R.id.iv_station_wx);
        ivStationStatistics = $(R.id.iv_station_statistics);
        tvRadarTitle = $(R.id.tv_radar_title);
        rgShowAreaTypeTab = $(R.id.rg_area_show_type_tab);
        llSingleElement = $(R.id.ll_single_element);
        tvPre = $(R.id.tv_pre);
        // Precipitation is the element selected at start.
        tvPre.setSelected(true);
        tvTemp = $(R.id.tv_temp);
        tvPress = $(R.id.tv_press);
        tvHum = $(R.id.tv_hum);
        tvVis = $(R.id.tv_vis);
        tvWind = $(R.id.tv_wind);
        tvSnow = $(R.id.tv_snow);
        tvRainOverlay = $(R.id.tv_rain_overlay);
        rbAnyTimeEvgBig = $(R.id.any_time_evpBig);
        rbAnyTimeRainlay = $(R.id.any_time_rainlay);
        spTimeTab = $(R.id.sp_time_tab);
        sp_threshold = $(R.id.sp_threshold);
        spHourTab = $(R.id.sp_hour_tab);
        spTypeTab = $(R.id.fragment_xy_new_sp_type_tab);
        cbOk = $(R.id.cb_ok);
        cbColorCardOk = $(R.id.cb_colorcard_ok);
        cbSuspicious = $(R.id.cb_suspicious);
        cbError = $(R.id.cb_error);
        llQuality = $(R.id.ll_quality);
        ivColor = $(R.id.iv_color);
        llIcons = $(R.id.ll_icons);
        cbPanel = $(R.id.cb_panel);
        spRainOverlayTab = $(R.id.sp_rain_overlay_tab);
        llRainOverlay = $(R.id.ll_rain_overlay);
        // The parent is passed only for layout params; the view is attached explicitly on the next
        // line.
        View colorCardView = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorCardView);
        spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, timeArr));
        //实况自动站阈值比较方式下拉框
        sp_threshold.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, thresholdArr));
        sp_threshold.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Changing the comparison only redraws markers from the last loaded lackList and
                // curSurfData. No new request is made, so those may still be null before the first
                // load.
                addMakerData(lackList, curSurfData);
            }
        });
        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
        spTypeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, typeArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, rainOverlayArr));
        // The start is 23 hours before now, at hour precision, so the default range covers 24
        // hourly times inclusive: an end of 14 gives a start of 15 on the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(l, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(now);
        etSingleTimeValue.setText(now);

        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        btnAnyTimeQuery = $(R.id.btn_anytime_query);
        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);
        ivShowWeatherCode = $(R.id.iv_show_weather_code);
        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);

        layoutColorCard = $(R.id.layout_colorcard);   // 色卡layout
        showColorCardCheckBox = $(R.id.check_colorcard);    // 色卡按钮


        ivTableRank = $(R.id.iv_table_rank);
        cbStationName = $(R.id.cb_station_name);
        cbStationNum = $(R.id.cb_station_num);
        ivMyPosition = $(R.id.iv_my_position);

        ivTableRank.setVisibility(View.VISIBLE);

        initSubelementSpinner();

        llStationPanel = $(R.id.ll_station_panel);
        llWaterWarn = $(R.id.ll_water_warn);
        tvWaterWarn = $(R.id.tv_water_warn);
        llToggleBar = $(R.id.ll_toggle_bar);
        llStationSidNameQuality = $(R.id.ll_station_sid_name_quality);
        cbWaterLevel = $(R.id.cb_water_level);
        cbFlow = $(R.id.cb_flow);
        cbDrop = $(R.id.cb_drop);
        cbWarnWaterLevel = $(R.id.cb_warn_water_level);
        cbWaterStationName = $(R.id.cb_water_station_name);
        btnWarn = $(R.id.btn_warn);
        btnTable = $(R.id.btn_table);
        markerList = new ArrayList<>();

        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drop (typeIndex 3) excludes water level, flow and warning level (typeIndex 0).
                // Checking any of those unchecks drop and sets the index back to 0 before
                // reloading.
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

        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing drop clears the three level and flow boxes so only one data type is
                // requested.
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

        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on every checked-state change, including programmatic ones, and each
                // change triggers a new request.
                requestData();
            }
        });

        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither list has entries, the button hides itself instead of opening the
                // popup. Both lists must already be assigned by the time of the click.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                } else {
                    List<WaterWarn> waterWarns = new ArrayList<>();
                    for (WaterWarn r : redWarnList) {
                        waterWarns.add(r);
                    }
                    for (WaterWarn b : orangeWarnList) {
                        waterWarns.add(b);
                    }
                    if (waterWarns.size() > 0) {
                        List<String> listWarn = new ArrayList<>();

                        for (WaterWarn w : waterWarns) {
                            // A positive level_warn reports the guaranteed-level line. A negative
                            // level_warn with a positive level_info reports the warning-level line
                            // instead. Flow follows the same rule, so one station can add both a
                            // level entry and a flow entry. Null fields add nothing.
                            if (w.getLevel_warn() != null && w.getLevel_warn() > 0) {
                                listWarn.add(w.getName() + "   超过保证水位" + w.getWater_level() + "m");
                            }
                            if (w.getFlow_warn() != null && w.getFlow_warn() > 0) {
                                listWarn.add(w.getName() + "   超过保证流量" + w.getFlow_warn() + "m³/s");
                            }
                            if (w.getLevel_warn() != null && w.getLevel_info() != null
                                    && w.getLevel_warn() < 0 && w.getLevel_info() > 0) {
                                listWarn.add(w.getName() + "   超过警戒水位" + w.getLevel_info() + "m");
                            }
                            if (w.getFlow_warn() != null && w.getFlow_info() != null
                                    && w.getFlow_warn() < 0 && w.getFlow_info() > 0) {
                                listWarn.add(w.getName() + "   超过警戒流量" + w.getFlow_info() + "m³/s");
                            }
                        }

                        View inflate = View.inflate(getContext(), R.layout.lv_list_view, null);
                        ListView listView = inflate.findViewById(R.id.list_view);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                                listWarn);
                        listView.setAdapter(adapter);

                        // Focusable is true, and a non-null background is set, so touches outside
                        // the window and the back key dismiss it.
                        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });

        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WaterWarnTableActivity.class);
                // The table screen always receives this fixed area name, whatever adCity holds.
                intent.putExtra("extra", "孝感");
                startActivity(intent);
            }
        });
    }

}
