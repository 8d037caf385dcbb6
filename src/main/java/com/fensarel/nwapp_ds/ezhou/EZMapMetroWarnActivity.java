/*
 * Shows weather warnings for the signed-in user's area on an AMap map, with a count table and a
 * list below it. onCreate first runs initParms, which reads the intent and the stored customer and
 * station info into adCode, userCity, userCounty and mAdmincode. initView then wires the map and
 * widgets, picks a first camera and a boundary title, and calls requestData. requestData clears
 * and redraws the map, fetches every warning, and keeps those whose station ids match adCode. From
 * that list it fills the table, adds one marker per station and fills the list after the type and
 * level filters. The refresh button, the filter dialog and the tier radio group all work from the
 * typeStr, levelStr and tempNew state that requestData leaves behind.
 */
package com.fensarel.nwapp_ds.ezhou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.DbTownResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.citymanager.AppGlobal;
import com.fensarel.nwapp_ds.forecast.InfoWinAdapter;
import com.fensarel.nwapp_ds.forecast.MetroWarnActivity;
import com.fensarel.nwapp_ds.forecast.MetroWarnDetailActivity;
import com.fensarel.nwapp_ds.live.traffic.dialog.WarnTypeDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EZMapMetroWarnActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows how many warnings matched the user's area; requestData writes it on each response,
     * before the type and level filters are applied.
     */
    private TextView tvValidWarn;
    /**
     * Tier filter for the list: its buttons keep warnings with pid "81", "82" or "83", the same
     * codes the table counts under its province, city and county columns.
     */
    private RadioGroup rg_warn;
    private ImageView ivRefresh, ivMore;
    private TextView tv_warn_county, tv_warn_county_title;
    private RadioButton tv_warn_province;
    /**
     * Hidden, together with the province radio button, when the customer's city contains 东宝.
     */
    private LinearLayout table_province;

    //预警统计表单
    private LinearLayout tbWarn;
    /**
     * Page scroller around the map and list; the map's touch listener stops it from taking drags
     * that are meant to pan the map.
     */
    private NestedScrollView scrollView;
    private TextView tvTbWarnTotal;
    private TextView tvTbWarnProvinceTotal, tvTbWarncountyTotal, tvTbWarnCityTotal;
    private TextView tvTbWarnRedTotal, tvTbWarnOrangeTotal, tvTbWarnYellowTotal, tvTbWarnBlueTotal;
    private TextView tvTbWarnRedProvince, tvTbWarnRedCity, tvTbWarnRedCounty;
    private TextView tvTbWarnOrangeProvince, tvTbWarnOrangeCity, tvTbWarnOrangeCounty;
    private TextView tvTbWarnYellowProvince, tvTbWarnYellowCity, tvTbWarnYellowCounty;
    private TextView tvTbWarnBlueProvince, tvTbWarnBlueCity, tvTbWarnBlueCounty;
    private ImageView ivMyPosition;
    /**
     * Total-warnings panel, hidden in initView only when the admincode is "420602".
     */
    private LinearLayout llToTalWarn;
    private LinearLayout ll;
    private TextView tvNowtime, screen;
    private RecyclerView rvView;
    /**
     * Warnings currently listed after the type and level filters. It stays null until the first
     * response arrives, so the radio group does nothing before then.
     */
    private List<MetroWarnReponse> tempNew;
    private AMap aMap;
    private MapView mapView;
    private ImageView iv_location;
    /**
     * Area-matched warnings copied into a new list on each response; it is the source for the type
     * filter.
     */
    private List<MetroWarnReponse> warnList;
    /**
     * Warning passed in the intent under "metro", or null. addTopMap opens the info window of the
     * marker whose station number equals this warning's stationNum.
     */
    private MetroWarnReponse metro;
    /**
     * Last marker whose info window was opened, either by a tap or by addTopMap; a tap on empty
     * map hides that window.
     */
    private Marker oldMarker;
    private Polygon polygon;
    private List<Polygon> polygonList = new ArrayList<>();
    private String QUERY_ALL = "全部";
    /**
     * A list row whose content equals either of these two strings is drawn as a header row instead
     * of as a warning.
     */
    private String VALIDCONTENT = "有效预警";
    private String INVALIDCONTENT = "过期预警";
    /**
     * Prefix that at least one of a warning's station ids must start with for requestData to keep
     * it; initParms shortens it for some counties.
     */
    private String adCode = "";
    private String userCity = "";
    private String userCounty = "";

    /**
     * Time window handed to the filter dialog. initView sets it to the 72 hours before the screen
     * opened, and confirming the dialog replaces both values.
     */
    private long startTime, nowTime;
    /**
     * validWarnList holds the warnings whose station ids match adCode; requestData builds a new
     * one for each non-null response.
     */
    private List<MetroWarnReponse> validWarnList, invalidWarnList, rvvalidWarnList;
    /**
     * Whether the location dot is shown. It starts true to match setMyLocationEnabled(true) in
     * initView, and cbLocation flips it.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private CustomerBean customerBean;
    private StaInfoBean staInfoBean;
    /**
     * Full admincode from the stored station info, or empty when none is stored. It chooses the
     * camera presets, the 江夏 branch, and whether the dashed city boundary is drawn.
     */
    private String mAdmincode = "";
    private List<com.amap.api.maps.model.Polyline> jxBorder = new ArrayList<>();

    private ImageView cbLocation;
    /**
     * Type and level chosen in the filter dialog; for either one, the value "全部" turns that filter
     * off in requestData.
     */
    String typeStr = "全部";
    String levelStr = "全部";
    private float[] hb = {31.65F, 113.63F, 29.6F, 115.19F};
    /**
     * Town lines built by showDbTown and kept here so later calls only toggle their visibility.
     * requestData empties the list after aMap.clear so the lines are built again.
     */
    private List<Polyline> dbTownPolyline = new ArrayList<>();
    // The area whose outline requestData draws: 东宝's town lines, or the looked-up area's outline.
    private String title;

    /**
     * initParms must run before initView, because initView reads customerBean, userCity,
     * userCounty and mAdmincode, which initParms sets. The status bar flags are applied before the
     * layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "EZMapMetroWarnActivity");
        setLightStatusBar();
        setContentView(R.layout.activity_map_metro_warn_ez);
        initParms(getIntent());
        initView(savedInstanceState);
    }

    /**
     * On API 23 and up the layout extends under a transparent status bar that uses dark icons; on
     * 21 and 22 it only extends under the bar. initView pads ll by the bar height so nothing is
     * covered.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Binds views and map listeners, sets a first camera and the boundary title from the user's
     * area, then starts the first fetch. The camera set here lasts only until a warning response
     * is handled, because requestData's success path moves the camera again in every branch.
     */
    protected void initView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("name"));
        mapView = findViewById(R.id.map_view);
        // The MapView needs onCreate forwarded with the saved state before getMap is used; the
        // onResume, onPause and onDestroy overrides below forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        nowTime = System.currentTimeMillis();
        // The default dialog window begins 72 hours, which is 259,200,000 ms, before nowTime.
        startTime = DateUtils.addHours(nowTime, -72);
        Utils.applyCustomMapStyle(aMap);
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setLogoBottomMargin(-150);// 隐藏logo
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // Replaces the default location marker with ic_user_position. The style object is kept in
        // a field so the cbLocation toggle can change it and apply it again.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position);
        myLocationStyle.myLocationIcon(bitmapDescriptor);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        tvValidWarn = findViewById(R.id.tv_valid_warn);
        rg_warn = findViewById(R.id.rg_warn);
        ivRefresh = findViewById(R.id.iv_refresh);
        ivMore = findViewById(R.id.iv_more);
        table_province = findViewById(R.id.table_province);
        tv_warn_province = findViewById(R.id.tv_warn_province);

        tv_warn_county_title = findViewById(R.id.tv_warn_county_title);
        tv_warn_county = findViewById(R.id.tv_warn_county);
        // Layout tweaks keyed on substrings of the customer's city. customerBean must already be
        // loaded by initParms, since it is read here directly.
        if (customerBean.getCity().contains("东宝")) {
            table_province.setVisibility(View.GONE);
            tv_warn_province.setVisibility(View.GONE);
        }

        if (customerBean.getCity().contains("郧西")) {
            tv_warn_county_title.setText("县级");
            tv_warn_county.setText("县级");
        }

        tbWarn = findViewById(R.id.tb_warn);
        scrollView = findViewById(R.id.scrollView);
        tvNowtime = findViewById(R.id.tv_now_time);
        rvView = findViewById(R.id.rv_view);
        screen = findViewById(R.id.screen);
        tvTbWarnTotal = findViewById(R.id.tv_warn_totle);
        tvTbWarnProvinceTotal = findViewById(R.id.tv_warn_province_total);
        tvTbWarnCityTotal = findViewById(R.id.tv_warn_city_total);
        tvTbWarncountyTotal = findViewById(R.id.tv_warn_county_total);
        tvTbWarnRedTotal = findViewById(R.id.tv_warn_red_total);
        tvTbWarnOrangeTotal = findViewById(R.id.tv_warn_orange_total);
        tvTbWarnYellowTotal = findViewById(R.id.tv_warn_yellow_total);
        tvTbWarnBlueTotal = findViewById(R.id.tv_warn_blue_total);

        tvTbWarnRedProvince = findViewById(R.id.tv_warn_red_province);
        tvTbWarnRedCity = findViewById(R.id.tv_warn_red_city);
        ivMyPosition = findViewById(R.id.iv_my_position);
        tvTbWarnRedCounty = findViewById(R.id.tv_warn_red_county);
        tvTbWarnOrangeProvince = findViewById(R.id.tv_warn_orange_province);
        tvTbWarnOrangeCity = findViewById(R.id.tv_warn_orange_city);
        tvTbWarnOrangeCounty = findViewById(R.id.tv_warn_orange_county);
        tvTbWarnYellowProvince = findViewById(R.id.tv_warn_yellow_province);
        tvTbWarnYellowCity = findViewById(R.id.tv_warn_yellow_city);
        tvTbWarnYellowCounty = findViewById(R.id.tv_warn_yellow_county);
        tvTbWarnBlueProvince = findViewById(R.id.tv_warn_blue_province);
        tvTbWarnBlueCity = findViewById(R.id.tv_warn_blue_city);
        tvTbWarnBlueCounty = findViewById(R.id.tv_warn_blue_county);
        llToTalWarn = findViewById(R.id.ll_total_warn);

        ll = findViewById(R.id.ll);
        // setLightStatusBar lets the layout run under the status bar, so this top padding of one
        // bar height keeps ll's contents below the bar.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        ivMore.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips showLocation, and the changed style is passed to
                // setMyLocationStyle again so the map picks it up. iv_location's visibility
                // follows the same flag.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The marker's object is the list of warnings for that station, stored by
                // addTopMap, so this cast holds for every marker made there.
                List<MetroWarnReponse> data = (List<MetroWarnReponse>) marker.getObject();
                // The map has a single info window adapter, so each tap installs a new adapter
                // bound to this marker's list before showing the window. Returning true marks the
                // click as handled, which skips the map's default marker-click handling.
                InfoWinAdapter adapter = new InfoWinAdapter(EZMapMetroWarnActivity.this, data);
                aMap.setInfoWindowAdapter(adapter);
                marker.showInfoWindow();
                oldMarker = marker;
                return true;
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Action 1 is MotionEvent.ACTION_UP. While a finger is on the map, the scroll view
                // is told not to intercept, so drags pan the map instead of scrolling the page.
                // Lifting the finger hands scrolling back.
                if (motionEvent.getAction() == 1) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }

            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes the window opened by a marker tap or by addTopMap.
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
            }
        });

        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens showing the current window and filters. Its confirm stores the
                // new start, end, type and level in the fields and calls requestData, which
                // applies typeStr and levelStr to the list.
                WarnTypeDialog dialog = new WarnTypeDialog();
                dialog.setTime(startTime, nowTime);
                dialog.setType(typeStr, levelStr);
                dialog.setOnClickListener(new WarnTypeDialog.OnClickListener() {
                    @Override
                    public void onClick(long startTime, long endTime, String type, String level) {
                        EZMapMetroWarnActivity.this.startTime = startTime;
                        EZMapMetroWarnActivity.this.nowTime = endTime;
                        EZMapMetroWarnActivity.this.typeStr = type;
                        EZMapMetroWarnActivity.this.levelStr = level;
                        requestData();
                    }
                });
                dialog.show(getSupportFragmentManager(), "arriveStationDialog");
            }
        });

        ((RadioButton) rg_warn.getChildAt(0)).setChecked(true);
        // The first button is checked before this listener is attached, so that check fires no
        // callback. Each tier button narrows tempNew, which is already type- and level-filtered,
        // by pid. For example, if tempNew holds pids "81", "83", "83", the county button shows the
        // two "83" rows.
        rg_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (tempNew != null) {
                    switch (checkedId) {
                        case R.id.tv_warn_all:
                            rvView.setAdapter(new MyWarnAdapter(tempNew));
                            break;
                        case R.id.tv_warn_province:
                            List<MetroWarnReponse> provinceList = new ArrayList<>();
                            for (MetroWarnReponse metroWarnReponse : tempNew) {
                                if (metroWarnReponse.getPid().equals("81")) {
                                    provinceList.add(metroWarnReponse);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(provinceList));
                            break;
                        case R.id.tv_warn_city:
                            List<MetroWarnReponse> cityList = new ArrayList<>();
                            for (MetroWarnReponse metroWarnReponse : tempNew) {
                                if (metroWarnReponse.getPid().equals("82")) {
                                    cityList.add(metroWarnReponse);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(cityList));
                            break;
                        case R.id.tv_warn_county:
                            List<MetroWarnReponse> countyList = new ArrayList<>();
                            for (MetroWarnReponse metroWarnReponse : tempNew) {
                                if (metroWarnReponse.getPid().equals("83")) {
                                    countyList.add(metroWarnReponse);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(countyList));
                            break;
                    }
                }
            }
        });

        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the map center to the location held by AppGlobal and keeps the zoom, since
                // newLatLng changes only the center. AppGlobal must hold a location when this is
                // tapped.
                FindAreaByLatLon findAreaByLatLon = AppGlobal.getInstance().getLocation();
                CameraUpdate updatea = CameraUpdateFactory.newLatLng(new LatLng(findAreaByLatLon.getLat(), findAreaByLatLon.getLon()));
                aMap.animateCamera(updatea);
            }
        });


        // Picks the area whose outline requestData draws: 湖北省 when no city is stored, the city
        // when city and county are equal, otherwise the county. For example, city "A" with county
        // "B" gives "B", and city "A" with county "A" gives "A".
        title = "湖北省";
        if (TextUtils.isEmpty(userCity)) {
            title = "湖北省";
        } else {
            if (userCity.equals(
                    userCounty)) {
                title = userCity;
            } else {
                title = userCounty;
            }
        }
        // Branches are tested in order, so the admincode cases win over the city-name ones. zoomTo
        // runs first and changeLatLng then moves only the center, so the zoom survives. The
        // "420115" branch also sets the title to 江夏 and calls showJx.
        if (!mAdmincode.isEmpty() && "420115".equals(mAdmincode)) {
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
            aMap.moveCamera(zoom);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.216438, 114.38982)));
            title = "江夏";
            showJx(true);
        } else if (mAdmincode.equals("420602")) {
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(7.2f);
            aMap.moveCamera(zoom);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(32.007953, 112.129197)));
            llToTalWarn.setVisibility(View.GONE);
        } else if (!userCity.isEmpty() && (userCity.contains("武汉"))) {
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
            aMap.moveCamera(zoom);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.7, 114.35)));
        } else if (!userCity.isEmpty() && (userCity.contains("荆门"))) {
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
            aMap.moveCamera(zoom);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
        } else if (!userCity.isEmpty() && (userCity.contains("十堰"))) {
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
            aMap.moveCamera(zoom);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.7, 114.35)));
        }
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First fetch. Later fetches come from the refresh button and the filter dialog.
        requestData();
    }


    /**
     * Looks up an area by name and draws the outer ring of each of its polygons as a red line of
     * width 5. The response is laid out like GeoJSON: features, each with properties.adcode and a
     * geometry nesting polygon, ring, point and [lon, lat]. Only the first feature is used. A null
     * body, an empty feature list or empty coordinates draw nothing, and failures are ignored.
     */
    private void findByAreaName(String mAreaName) {
        Call<FindArea> islBoundAndCenter = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(mAreaName);
        Log.e("test", islBoundAndCenter.request().url().toString());
        islBoundAndCenter.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea body = response.body();
                if (body == null) {
                    return;
                }
                List<FindArea.Features> features = body.getFeatures();
                if (features == null || features.isEmpty()) {
                    return;
                }
                FindArea.Features features1 = features.get(0);
                String adcode = features1.getProperties().getAdcode() + "";
                // The adcode is turned into a string first. An area whose adcode does not begin
                // with "42" gets a toast and no outline.
                if (!adcode.startsWith("42")) {
                    ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                    return;
                }
                List<List<List<List<Double>>>> coordinates = features1.getGeometry().getCoordinates();
                if (coordinates == null || coordinates.size() <= 0) {
                    return;
                }
                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (List<List<List<Double>>> list : coordinates) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    // Index 0 is the polygon's first ring; any further rings of the same polygon
                    // are not drawn.
                    List<List<Double>> ringList = list.get(0);
                    for (int i = 0; i < ringList.size(); i++) {
                        List<Double> pointList = ringList.get(i);
                        // Points are stored as [lon, lat], so index 1 is the latitude: [114.3,
                        // 30.6] becomes LatLng(30.6, 114.3).
                        Double pointX = pointList.get(1);
                        Double pointY = pointList.get(0);
                        polylineOptions.add(new LatLng(pointX, pointY));
                    }
                    polylineOptions.width(5f).color(Color.RED);
                    // These lines are not kept in a field; the next aMap.clear in requestData
                    // removes them.
                    aMap.addPolyline(polylineOptions);
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * Draws or toggles the town lines from MyApplication.getDbTown. A true call while
     * dbTownPolyline is empty builds one red polyline of width 3 per feature and keeps it. Later
     * true calls only make the kept lines visible, and a false call hides them without removing
     * them.
     */
    public void showDbTown(boolean isShow) {
        if (isShow) {
            if (dbTownPolyline == null || dbTownPolyline.size() == 0) {
                for (DbTownResponse.FeaturesBean featuresBean : MyApplication.getDbTown().getFeatures()) {

                    List<List<List<Double>>> coordinates = featuresBean.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);

                    // Every line part of a feature is appended, in order, to the same
                    // PolylineOptions, so each feature becomes one polyline. Points are read as
                    // [lon, lat].
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<List<Double>> lostListLostList = coordinates.get(j);
                        for (List<Double> trailList : lostListLostList) {
                            Double lon = trailList.get(0);
                            Double lat = trailList.get(1);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                    }
                    // A zIndex of 99 draws the town lines above overlays that have a lower zIndex.
                    polylineOptions.zIndex(99);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    dbTownPolyline.add(polyline);
                }
            } else {
                for (Polyline polyline : dbTownPolyline) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (Polyline polyline : dbTownPolyline) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Builds bounds with (minX, minY) as the south-west corner and (maxX, maxY) as the north-east
     * corner, so X is latitude and Y is longitude.
     */
    private LatLngBounds getRadarBound(float minX, float minY, float maxX, float maxY) {
        LatLng south = new LatLng(minX, minY);
        LatLng north = new LatLng(maxX, maxY);
        LatLngBounds bounds = new LatLngBounds(south, north);
        return bounds;
    }

    /**
     * Loads the intent's "metro" warning and the stored customer and station info into fields read
     * by initView and requestData. With no stored station info, mAdmincode, userCity and
     * userCounty keep their empty initial values and adCode is set to empty.
     */
    protected void initParms(Intent intent) {
        metro = (MetroWarnReponse) intent.getSerializableExtra("metro");
        customerBean = SpUtil.getCustomerBean(this);
        String staInfoJson = SpUtil.getUserStaInfo(this);
        Log.e("test", staInfoJson);
        if (!TextUtils.isEmpty(staInfoJson)) {
            staInfoBean = new Gson().fromJson(staInfoJson, StaInfoBean.class);
            mAdmincode = staInfoBean.getAdmincode();
            userCity = staInfoBean.getCity();
            userCounty = staInfoBean.getCounty();
            // For counties containing 武汉 or 鄂州, only the first four characters of the admincode
            // are kept, so warnings match on a wider prefix; for example "420115" becomes "4201".
            // Other users match on the full code. The admincode must have at least four characters
            // in these two branches.
            if (staInfoBean.getCounty().contains("武汉")) {
                adCode = mAdmincode.substring(0, 4);
            } else if (staInfoBean.getCounty().contains("鄂州")) {
                adCode = mAdmincode.substring(0, 4);
            } else {
                adCode = mAdmincode;
            }
        } else {
            adCode = "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView has to receive each lifecycle call to resume, pause and release its
        // map.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles the more and refresh buttons registered in initView. The iv_panel case shows or
        // hides the count table.
        switch (v.getId()) {
            case R.id.iv_more:
                Intent intent = new Intent(this, MetroWarnActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
                requestData();
                break;
            case R.id.iv_panel:
                if (tbWarn.getVisibility() == View.VISIBLE) {
                    tbWarn.setVisibility(View.GONE);
                } else {
                    tbWarn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Redraws the map and reloads the warnings. Map height and camera are set only in the success
     * path, once the list has been filled.
     */
    private void requestData() {
        // Clearing removes every marker, line and polygon on the map, so repeated refreshes do not
        // stack markers. The dashed city boundary and the area outline below are drawn again after
        // the clear for that reason; the kept town lines went with it, so they are built anew.
        aMap.clear();
        dbTownPolyline.clear();
        tvNowtime.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        // The dashed city boundary is drawn for every admincode except "420602" and "420802".
        if (!(mAdmincode.equals("420602")) && !(mAdmincode.equals("420802"))) {
            showCityBoundary();
        }
        // All five arguments are empty strings. Selection by area, type and level happens here,
        // after the response arrives.
        Call<List<MetroWarnReponse>> allWarnData = RetrofitUtil.getService(ForecastService.class).getWarnData("", "", "", "", "");
        Log.e("test", allWarnData.request().url().toString());
        allWarnData.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                if (null != data) {
                    validWarnList = new ArrayList<>();
                    rvvalidWarnList = new ArrayList<>();
                    warnList = new ArrayList<>();
                    String curTimeStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    // A warning is kept when any of its comma-separated staids starts with adCode.
                    // The break stops at the first hit, so a warning is added once even when
                    // several of its stations match; for example, adCode "4201" with staids
                    // "420101,420102" adds the warning once.
                    for (int i = 0; i < data.size(); i++) {
                        MetroWarnReponse metroWarnReponse = data.get(i);
                        String validTime = metroWarnReponse.getFtime();//有效时间
                        String staids = metroWarnReponse.getStaids();
                        if (adCode.startsWith("4208")) { //4208开头是荆门
                            String[] split = staids.split(",");
                            for (String s : split) {
                                // Only the first four characters are compared in this branch, so
                                // adCode "420802" keeps warnings with any station id beginning
                                // with "4208".
                                if (s.startsWith(adCode.substring(0, 4))) {
                                    validWarnList.add(metroWarnReponse);
                                    break;
                                }

                            }
                        } else {
                            String[] split = staids.split(",");
                            for (String s : split) {
                                if (s.startsWith(adCode)) {
                                    validWarnList.add(metroWarnReponse);
                                    break;
                                }

                            }
                        }
                    }
                }
                // The counter and the 共 total both show the size of the area-matched list, before
                // the type and level filters.
                tvValidWarn.setText(validWarnList.size() + "");
                tvTbWarnTotal.setText("共" + validWarnList.size());

                int yellowProvince = 0;
                int yellowCity = 0;
                int yellowCounty = 0;

                int redProvince = 0;
                int redCity = 0;
                int redCounty = 0;

                int orangeProvince = 0;
                int orangeCity = 0;
                int orangeCounty = 0;

                int blueProvince = 0;
                int blueCity = 0;
                int blueCounty = 0;

                // Counts by warnclass (the four colour values) and by pid, with "81" for province,
                // "82" for city and "83" for county. A warning with any other class or pid is
                // included in the 共 total but in no cell, so the cells can add up to less than
                // that total.
                for (MetroWarnReponse metroWarnReponse : validWarnList) {
                    String warnclass = metroWarnReponse.getWarnclass();
                    String pid = metroWarnReponse.getPid();
                    if ("黄色".equals(warnclass)) {
                        if ("81".equals(pid)) {
                            yellowProvince++;
                        } else if ("82".equals(pid)) {
                            yellowCity++;
                        } else if ("83".equals(pid)) {
                            yellowCounty++;
                        }

                    } else if ("红色".equals(warnclass)) {
                        if ("81".equals(pid)) {
                            redProvince++;
                        } else if ("82".equals(pid)) {
                            redCity++;
                        } else if ("83".equals(pid)) {
                            redCounty++;
                        }

                    } else if ("橙色".equals(warnclass)) {
                        if ("81".equals(pid)) {
                            orangeProvince++;
                        } else if ("82".equals(pid)) {
                            orangeCity++;
                        } else if ("83".equals(pid)) {
                            orangeCounty++;
                        }
                    } else if ("蓝色".equals(warnclass)) {
                        if ("81".equals(pid)) {
                            blueProvince++;
                        } else if ("82".equals(pid)) {
                            blueCity++;
                        } else if ("83".equals(pid)) {
                            blueCounty++;
                        }
                    }
                }
                // Tier totals sum the four levels, and level totals sum the three tiers. For
                // example, two red and one yellow warning with pid "82" give a city total of 3.
                tvTbWarnProvinceTotal.setText(redProvince + orangeProvince + yellowProvince + blueProvince + "");
                tvTbWarnCityTotal.setText(redCity + orangeCity + yellowCity + blueCity + "");
                tvTbWarncountyTotal.setText(redCounty + yellowCounty + orangeCounty + blueCounty + "");
                tvTbWarnRedTotal.setText(redProvince + redCity + redCounty + "");
                tvTbWarnOrangeTotal.setText(orangeProvince + orangeCity + orangeCounty + "");
                tvTbWarnYellowTotal.setText(yellowProvince + yellowCity + yellowCounty + "");
                tvTbWarnBlueTotal.setText(blueProvince + blueCity + blueCounty + "");

                tvTbWarnRedProvince.setText(redProvince + "");
                tvTbWarnRedCity.setText(redCity + "");
                tvTbWarnRedCounty.setText(redCounty + "");
                tvTbWarnOrangeProvince.setText(orangeProvince + "");
                tvTbWarnOrangeCity.setText(orangeCity + "");
                tvTbWarnOrangeCounty.setText(orangeCounty + "");
                tvTbWarnYellowProvince.setText(yellowProvince + "");
                tvTbWarnYellowCity.setText(yellowCity + "");
                tvTbWarnYellowCounty.setText(yellowCounty + "");
                tvTbWarnBlueProvince.setText(blueProvince + "");
                tvTbWarnBlueCity.setText(blueCity + "");
                tvTbWarnBlueCounty.setText(blueCounty + "");


                // Markers come from the whole area-matched list, so the type and level filters
                // below change only the list, not the map.
                addTopMap(validWarnList);
                warnList.addAll(validWarnList);
                List<MetroWarnReponse> temp = new ArrayList<>();
                // With typeStr "全部", temp becomes the same list as warnList, not a copy. Any other
                // value keeps only the warnings whose warntype equals it.
                if (!typeStr.equals("全部")) {
                    if (!warnList.isEmpty()) {
                        for (MetroWarnReponse metroData : warnList) {
                            if (metroData.getWarntype().equals(typeStr)) {
                                temp.add(metroData);
                            }
                        }
                    }
                } else {
                    temp = warnList;
                }
                tempNew = new ArrayList<>();
                // The level filter runs on the type result in the same way. For example, type "全部"
                // with level "红色" keeps red warnings of every type.
                if (!levelStr.equals("全部")) {
                    if (!temp.isEmpty()) {
                        for (MetroWarnReponse metroData : temp) {
                            if (metroData.getWarnclass().equals(levelStr)) {
                                tempNew.add(metroData);
                            }
                        }
                    }
                } else {
                    tempNew = temp;
                }
                // When there are rows to show, the map height is the screen height minus the
                // status bar minus 270dp kept for the list; with no rows, 240dp is subtracted. For
                // example, a 2000px screen with a 60px bar, where 270dp converts to 810px, gives a
                // 1130px map.
                if (tempNew.size() > 0) {
                    rvView.setLayoutManager(new LinearLayoutManager(EZMapMetroWarnActivity.this));
                    rvView.setAdapter(new MyWarnAdapter(tempNew));
                    int screenHeight = DisplayUtil.getScreenHeight(EZMapMetroWarnActivity.this);
                    int statusBarHeight = Utils.getStatusBarHeight(EZMapMetroWarnActivity.this);
                    ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                    layoutParams.height = screenHeight - statusBarHeight - DisplayUtil.dip2px(EZMapMetroWarnActivity.this, 270);
                    mapView.setLayoutParams(layoutParams);

                    // The camera is chosen by userCounty containing 鄂州, then userCounty containing
                    // 荆门, then the customer city containing 东宝, and otherwise a default view. The
                    // empty-list branch below makes the same choice, but zooms to 10 instead of
                    // 9.8 for 鄂州.
                    if (userCounty.contains("鄂州")) {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(9.8f);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.3, 114.80000305175781)));
                    } else if (userCounty.contains("荆门")) {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
                    } else if (customerBean.getCity().contains("东宝")) {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(10.2f);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.1)));
                    } else {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.98f, 110.05000305175781)));

                    }
                } else {
                    int screenHeight = DisplayUtil.getScreenHeight(EZMapMetroWarnActivity.this);
                    int statusBarHeight = Utils.getStatusBarHeight(EZMapMetroWarnActivity.this);
                    ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                    layoutParams.height = screenHeight - statusBarHeight - DisplayUtil.dip2px(EZMapMetroWarnActivity.this, 240);
                    mapView.setLayoutParams(layoutParams);

                    if (userCounty.contains("鄂州")) {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.3, 114.80000305175781)));
                    } else if (userCounty.contains("荆门")) {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
                    } else if (customerBean.getCity().contains("东宝")) {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(10.2f);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.1)));
                    } else {
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
                        aMap.moveCamera(zoom);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.98f, 110.05000305175781)));
                    }
                }
            }

        });

        // The warnings request starts before the boundary is drawn, and the two responses can
        // arrive in either order. For 东宝 the town lines come from data the app already holds, not
        // from the area lookup request.
        if (!title.contains("东宝")) {
            findByAreaName(title);
        } else {
            showDbTown(true);
        }
    }

    /**
     * Draws each ring of the bound from MyApplication.getAutoStationCity as a dashed red line of
     * width 3, converting every LatLon to a LatLng.
     */
    private void showCityBoundary() {
        // Drawn in a runnable posted to the map view, on the main thread where requestData clears
        // the map, so a refresh never clears it while lines are still being added.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                List<List<LatLon>> list = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < list.size(); i++) {
                    List<LatLon> latLonList = list.get(i);
                    List<LatLng> latlngList = new ArrayList<>();
                    for (int k = 0; k < latLonList.size(); k++) {
                        LatLng latLng = new LatLng(latLonList.get(k).getLat(), latLonList.get(k).getLon());
                        latlngList.add(latLng);
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(latlngList).setDottedLine(true).color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        });
    }

    /**
     * Places one marker per station. Warnings are grouped by stationNum in a HashMap, so the order
     * in which stations are added is not fixed. Each marker sits at the first warning's latitude
     * and longitude, shows that warning's icon, and carries the whole group as its object for the
     * info window. A null or empty list adds nothing.
     */
    private void addTopMap(List<MetroWarnReponse> validWarnList) {
        if (null == validWarnList || validWarnList.size() <= 0) {
            return;
        }
        Map<String, List<MetroWarnReponse>> map = new HashMap<>();
        for (MetroWarnReponse metroWarnReponse : validWarnList) {
            String stationNum = metroWarnReponse.getStationNum();
            if (map.containsKey(stationNum)) {
                List<MetroWarnReponse> temp = map.get(stationNum);
                temp.add(metroWarnReponse);
            } else {
                List<MetroWarnReponse> temp = new ArrayList<>();
                temp.add(metroWarnReponse);
                map.put(stationNum, temp);
            }
        }

        for (String stationNumber : map.keySet()) {
            List<MetroWarnReponse> temp = map.get(stationNumber);
            MetroWarnReponse testWarnTop = temp.get(0);
            String testStationNum = testWarnTop.getStationNum();
            String bar = testWarnTop.getWarntype() + testWarnTop.getWarnclass() + "预警";
            // The icon is looked up with the same type + class + 预警 key that the marker title and
            // the list rows use.
            int warningPic = WarningPicUtil.getWarningPic(bar);
            final MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(testWarnTop.getLatitude(), testWarnTop.getLongitude()))
                    .title(testWarnTop.getWarntype() + testWarnTop.getWarnclass() + "预警")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(getMarkerView(warningPic)));
            markerOptions.infoWindowEnable(true);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(temp);
            // When the screen was opened with a warning, the marker for that warning's station
            // opens its window at once and becomes oldMarker, so a later map tap can close it.
            if (metro != null) {
                String testStationNum1 = metro.getStationNum();
                if (!TextUtils.isEmpty(testStationNum1)) {
                    if (testStationNum1.equals(testStationNum)) {
                        InfoWinAdapter adapter = new InfoWinAdapter(EZMapMetroWarnActivity.this, temp);
                        aMap.setInfoWindowAdapter(adapter);
                        marker.showInfoWindow();
                        oldMarker = marker;
                    }
                }
            }
        }

    }

    /**
     * Inflates layout_warn without a parent and sets its icon. BitmapDescriptorFactory.fromView
     * then renders this view as the marker bitmap.
     */
    private View getMarkerView(int warningPic) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_warn, null);
        ImageView ivWarn = v.findViewById(R.id.iv_warn);
        ivWarn.setImageResource(warningPic);
        return v;
    }

    /**
     * The adapter keeps the list passed in rather than copying it. Each filter result, from
     * requestData or from the radio group, gets a new adapter.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item_wh, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Rows are recycled, so both branches set the background, text colour and time
            // visibility again instead of relying on the holder's last state.
            MetroWarnReponse metroWarnReponse = list.get(position);
            String content = metroWarnReponse.getContent();
            if (VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(content)) {
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));
                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvWarn.setText(content);
            } else {
                String ptime = metroWarnReponse.getPtime();
                String ftime = metroWarnReponse.getFtime();


                String strftime = ftime;
                // ftime is parsed with the pattern yyyy-MM-dd HH:mm:ss. If it is earlier than now,
                // the row gets the 过期 badge, otherwise 有效; for example, an ftime one hour ago
                // gives validTime − now of about −3,600,000 ms.
                long validTime = DateUtils.parseLongDate(strftime, "yyyy-MM-dd HH:mm:ss");

                long now = new Date().getTime();

                if (validTime - now < 0) {
                    holder.tvValid.setText("过期");
                    holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_n));
                } else {
                    holder.tvValid.setText("有效");
                    holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_y));
                }
                String warntype = metroWarnReponse.getWarntype();
                String warnclass = metroWarnReponse.getWarnclass();
                String pdepart = metroWarnReponse.getPdepart();
                String effect_area = metroWarnReponse.getEffect_area();
                // Two departments get fixed short names. Every other title starts with the first
                // two characters of pdepart, so pdepart must have at least two characters here.
                if (metroWarnReponse.getPdepart().equals("武汉经济技术开发区气象台") || metroWarnReponse.getPdepart().equals("东西湖区气象台")) {
                    if (metroWarnReponse.getPdepart().equals("武汉经济技术开发区气象台")) {
                        holder.tvWarn.setText("经开" + warntype + warnclass);
                    } else {
                        holder.tvWarn.setText("东西湖" + warntype + warnclass);

                    }
                } else {
                    holder.tvWarn.setText(metroWarnReponse.getPdepart().substring(0, 2) + warntype + warnclass);
                }

                holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(warntype + warnclass + "预警"));
                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(ptime + "发布");
                // The duration text is filled in, but its view stays hidden.
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvGoTime.setText("持续时间" + metroWarnReponse.getHour_future() + "小时");
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));
                // Tapping a warning row opens the detail screen with this row's warning under
                // "metroData".
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EZMapMetroWarnActivity.this, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return null == list ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * Looks up each row's views once per holder, so binding does not search the row layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView ivWarn;
        private TextView tvWarn;
        private TextView tvWarnTime;
        private RelativeLayout clRoot;
        private TextView tvGoTime;
        private TextView tvValid;

        public MyHolder(View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
            clRoot = itemView.findViewById(R.id.cl_root);
            tvGoTime = itemView.findViewById(R.id.tv_go_time);
            tvValid = itemView.findViewById(R.id.tv_valid);
        }
    }

    // 显示江夏区域
    public void showJx(boolean isShow) {
        // When jxBorder is empty, every point of every feature from MyApplication.getJxThreeArea
        // goes into one PolygonOptions, read as [lon, lat]. The result is stored in polygon with
        // fill and stroke "#00000000", whose zero alpha makes both fully transparent. Otherwise,
        // true shows and false hides the polylines held in jxBorder.
        if (isShow) {
            if (jxBorder == null || jxBorder.size() == 0) {
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
                PolygonOptions polygonOptions = new PolygonOptions();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {
                    List<List<List<Double>>> geoList = feature.getGeometry().getCoordinates();
                    for (List<List<Double>> tempTen : geoList) {
                        for (List<Double> lonlatList : tempTen) {
                            Double lon = lonlatList.get(0);
                            Double lat = lonlatList.get(1);
                            polygonOptions.add(new LatLng(lat, lon));
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOptions);
                polygon.setFillColor(Color.parseColor("#00000000"));
                polygon.setStrokeColor(Color.parseColor("#00000000"));
            } else {
                for (com.amap.api.maps.model.Polyline polyline : jxBorder) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (com.amap.api.maps.model.Polyline polyline : jxBorder) {
                polyline.setVisible(false);
            }
        }
    }


}
