package com.fensarel.nwapp_ds.ezhou;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.forecast.WarnWinAdapter;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import com.fensarel.nwapp_ds.view.ruler.ScrollRulerLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Automatic station fragment: sets up the map, the station and element
 * controls, and the spinners when the screen is initialised.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {
    private NiceSpinner sp_time;
    private NiceSpinner sp_type_new;
    private String[] typeArrNew;
    /**
     * Last index of sp_type_new that was accepted. A rejected selection jumps back to it.
     */
    int oldIndex = 0;
    //地图操作部分
    private MapView mMapView;
    private AMap aMap;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;

    private RadioGroup llSingleElement;
    private RadioButton tvPre;
    private RadioButton tvTemp, tvPress, tvHum, tvVis, tvWind, tvSnow, tvRainOverlay;
    private RadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private List<Marker> dzMarkerList;
    private Marker oldMarker;
    private List<Polyline> searchPolylines, countyPolylines, dbPolylines, jmPolylines, cityPolylines;
    private String flag;
    private ImageView iv_type;
    //数据加载进度条
    LoadingView promptDialog;
    //信息
    private List<DsStationBean> minuteArriveList;
    /**
     * adCodeOrigin keeps the code loaded from the stored station info. Both stay "" when nothing
     * is stored.
     */
    String adCode = "", adCodeOrigin = "";
    String adCity = "";
    private String[] polyLines;
    private Map<String, String> elementTextMap;
    private RadioGroup rgArea;
    private RadioButton tv_city, tv_province, tv_ly;
    /**
     * Stays "湖北省" unless stored station info supplies a name.
     */
    private String areaTypeText = "湖北省";
    private MyLocationStyle myLocationStyle = null;
    private boolean isShowColor;
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    //控件
    private ImageView ivStationQuery, ivStationRadar;
    private LinearLayout llSingleTime, llStartAndEndTime;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private TextView tvRadarTitle, tv_select_time;
    private ImageView iv_station_dz, ivStationColor;
    private TextView tv_station_dz, tvStationColor;
    private LinearLayout ll_station_dz, llStationColor;
    private RadioButton rb_single;
    private TextView tvStationXj;
    private CustomRadioButton showColorMapBtn;
    private RadioButton crAnytimesnow;
    private TextView prev_new, next_new;
    private ImageView prev_ruler, next_ruler;
    private RadioGroup anyTimeElementTab;
    private ImageView prev, next;
    private TextView tv1, tv2;
    private ImageView ivStationXj;
    private RadioButton rb_time;
    private ScrollRulerLayout scrollRulerLayout;
    private RadioGroup rgShowAreaTypeTab;
    private RadioGroup rgTimeTab;
    private NiceSpinner spHourTab, spRainOverlayTab;
    private CheckBox cbOk, cbColorCardOk, cbSuspicious, cbError, cbPanel;
    private LinearLayout llQuality, llIcons, llRainOverlay;
    private Button btnAnyTimeQuery;
    private RadioButton anyTimePreButton;
    private ImageView ivShowWeatherCode;
    private RadioGroup showTypeTab;
    private ViewGroup layoutColorCard;
    private CheckBox showColorCardCheckBox;
    private ImageView ivTableRank;
    private LinearLayout llTableStatistics;
    private CheckBox cbStationName, cbStationNum;
    private ImageView ivMyPosition;

    /**
     * Builds the whole screen in one pass. The map must be created from savedInstanceState before
     * it is configured. The element spinner's listener reads typeArrNew, so that array must be set
     * before any selection reaches it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starts as an empty array, not null.
        polyLines = new String[0];

        String staInfoBean = SpUtil.getUserStaInfo(getContext());
        // Station info is parsed only when a stored value exists. Otherwise adCode, adCity and
        // areaTypeText keep their defaults.
        if (!TextUtils.isEmpty(staInfoBean)) {
            Gson gson = new Gson();
            StaInfoBean staInfo = gson.fromJson(staInfoBean, StaInfoBean.class);
            adCode = staInfo.getAdmincode();
            adCity = staInfo.getName();
            adCodeOrigin = adCode;

            if (!TextUtils.isEmpty(adCodeOrigin) && !TextUtils.isEmpty(adCity)) {
                adCity.indexOf("潜江");
            }
            areaTypeText = adCity;
        }

        // Restores the "pre" value only on recreation. On a fresh start flag stays null.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }
        List<String> list = new ArrayList<>();
        list.add(adCity);
        list.add("湖北省");
        list.add("长江流域");
        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        dzMarkerList = new ArrayList<>();

        mMapView = $(R.id.mv_autostation);
        mMapView.onCreate(savedInstanceState);
        // The AMap instance is fetched only once, even if initData runs again on the same
        // fragment.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);//只定位一次，不移动视角
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position)); //设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);

        // Zoom is limited to 4..14. The seek bar mapping in onCameraChangeFinish depends on this
        // lower bound of 4.
        aMap.setMaxZoomLevel(14f);
        aMap.setMinZoomLevel(4f);

        seekBar = $(R.id.seekBar);
        tvZoom = $(R.id.tv_zoom);

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止手势旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止手势仰视

        aMap.getUiSettings().setCompassEnabled(false);//地图左下角指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//地图右下角加减缩放图标

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null)
                    oldMarker.hideInfoWindow();
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Progress is the whole zoom minus the minimum of 4, and the label shows progress
                // + 1. For example, zoom 10.2 gives progress 6 and label "7". Zoom 4 shows "1" and
                // zoom 14 shows "11".
                seekBar.setProgress((int) zoom - 4);
                int currentProgress = seekBar.getProgress();
                tvZoom.setText(currentProgress + 1 + "");

                // Zoom is clamped to 9 for the margin only. The top margin is (8 - (zoom - 3)) *
                // 10 dp: zoom 4 gives 70dp and zoom 9 gives 20dp. Without the clamp, zoom 14 would
                // give -30dp.
                if (zoom >= 10) {
                    zoom = 9f;
                }
                // The cast requires tvZoom to sit inside a LinearLayout. Any other parent throws
                // ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
        /**
         * 对marker标注点点击响应事件
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.e("test", "onMarkerClick");
                // Every clickable marker must carry a WarnBean or null as its object, or this cast
                // throws. The info window adapter is swapped on each click, so the window renders
                // this marker's bean.
                WarnBean warnBean = (WarnBean) marker.getObject();
                WarnWinAdapter adapter = new WarnWinAdapter(getContext(), warnBean);
                aMap.setInfoWindowAdapter(adapter);
                marker.showInfoWindow();
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return true;
            }
        });

        dbPolylines = new ArrayList<>();
        jmPolylines = new ArrayList<>();
        showCountyDBBoundary(true);

        // The zoom is set first. The second update only moves the centre and keeps zoom 10.2.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(10.2f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.150000, 112.100000)));

        // The current time is read once, so the single time and the start/end times all use the
        // same instant.
        long now = System.currentTimeMillis();
        String sdf = DateUtils.format(now, "yyyy-MM-dd HH");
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
        ivStationRadar = $(R.id.iv_station_radar);

        etSingleTimeValue = $(R.id.time_value);
        tv_select_time = $(R.id.tv_select_time);

        prev_new = $(R.id.prev_new);
        next_new = $(R.id.next_new);

        prev_ruler = $(R.id.prev_ruler);
        next_ruler = $(R.id.next_ruler);

        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);

        prev = $(R.id.prev);
        next = $(R.id.next);
        tv1 = $(R.id.tv1);
        tv2 = $(R.id.tv2);

        ivStationXj = $(R.id.iv_station_xj);
        rb_time = $(R.id.rb_time);
        scrollRulerLayout = $(R.id.ruler_view);
        rb_single = $(R.id.rb_single);
        tvStationXj = $(R.id.tv_station_xj);

        ivStationColor = $(R.id.iv_station_color);
        iv_station_dz = $(R.id.iv_station_dz);
        tv_station_dz = $(R.id.tv_station_dz);
        llStationColor = $(R.id.ll_station_color);
        ll_station_dz = $(R.id.ll_station_dz);
        tvStationColor = $(R.id.tv_station_color);
        tvRadarTitle = $(R.id.tv_radar_title);
        rgShowAreaTypeTab = $(R.id.rg_area_show_type_tab);

        //住场条件选择
        llSingleElement = $(R.id.ll_single_element);
        // The first child of llSingleElement must be a RadioButton. It is checked by default.
        RadioButton rbSign = (RadioButton) llSingleElement.getChildAt(0);
        rbSign.setChecked(true);
        tvPre = $(R.id.tv_pre);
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

        rgTimeTab = $(R.id.rg_time_tab);
        scrollRulerLayout = $(R.id.ruler_view);

        tv_city = $(R.id.tv_city);
        rgArea = $(R.id.rg_area);
        tv_province = $(R.id.tv_province);
        tv_ly = $(R.id.tv_sy);

        // setCompoundDrawables uses the drawable's own bounds. Without setBounds the icon would
        // have empty bounds. Each icon is drawn 20dp square above its text.
        Drawable drawable = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_db_select);
        drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_city.setCompoundDrawables(null, drawable, null, null);

        Drawable drawable1 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        drawable1.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_province.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_jm_select);
        drawable2.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_ly.setCompoundDrawables(null, drawable2, null, null);

        spHourTab = $(R.id.sp_hour_tab);
        cbOk = $(R.id.cb_ok);
        cbColorCardOk = $(R.id.cb_colorcard_ok);
        cbSuspicious = $(R.id.cb_suspicious);
        cbError = $(R.id.cb_error);
        llQuality = $(R.id.ll_quality);
        llIcons = $(R.id.ll_icons);
        cbPanel = $(R.id.cb_panel);
        spRainOverlayTab = $(R.id.sp_rain_overlay_tab);
        llRainOverlay = $(R.id.ll_rain_overlay);
        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, rainOverlayArr));
        // 时间默认最近24小时
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(sdf);
        etSingleTimeValue.setText(sdf);

        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        btnAnyTimeQuery = $(R.id.btn_anytime_query);
        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);

        ivShowWeatherCode = $(R.id.iv_show_weather_code);
        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);
        layoutColorCard = $(R.id.layout_colorcard_new);
        showColorCardCheckBox = $(R.id.check_colorcard);

        ivTableRank = $(R.id.iv_table_rank);
        llTableStatistics = $(R.id.ll_table_statistics);
        cbStationName = $(R.id.cb_station_name);
        cbStationNum = $(R.id.cb_station_num);

        ivMyPosition = $(R.id.iv_my_position);

        sp_type_new = $(R.id.sp_type_new);
        sp_time = $(R.id.sp_time);
        iv_type = $(R.id.iv_type);

        showDbTown(true);
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 is "风" in typeArrNew. Wind is refused when the province or
                // river-basin area is checked or a colour map is shown. The spinner is reset to
                // oldIndex, the text is set back by hand, and a toast explains that wind has no
                // colour map.
                if ((rgArea.getCheckedRadioButtonId() == R.id.tv_province
                        || rgArea.getCheckedRadioButtonId() == R.id.tv_ly
                        || isShowColor) && position == 2) {
                    Log.e("test", oldIndex + ":oldIndex");
                    sp_type_new.setSelectedIndex(oldIndex);
                    sp_type_new.setText(typeArrNew[oldIndex]);
                    ToastUtil.showToast("风无色斑图");
                } else {
                    // oldIndex advances only when a selection is accepted. It therefore always
                    // points at an element that was loaded.
                    extractedType(position);
                    Log.e("test", "oldindex");
                    oldIndex = position;
                }

                // The statistics table is shown for 降水, 气温 and 风, and hidden for 湿度.
                if (position == 0 || position == 1 || position == 2) {
                    llTableStatistics.setVisibility(View.VISIBLE);
                } else {
                    llTableStatistics.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The order here must match the position checks in the listener above: index 2 is wind.
        typeArrNew = new String[]{"降水", "气温", "风", "湿度"};
        sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));
        sp_type_new.setSelectedIndex(0);

        initSubelementSpinner();
        // The first element (降水) is loaded directly, matching the selected index 0.
        extractedType(0);

        requestDz();
    }
}
