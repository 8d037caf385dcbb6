/*
 * Fetches weather warnings for a time window, then shows the ones that apply to the user's area on
 * an AMap map and in a list under it. initParms derives adCode from the stored station info, and
 * initView sets up the map and listeners and makes the first call to requestData. The callback of
 * each request keeps the still-valid warnings that match adCode and tallies them into the summary
 * table. It then places one marker per station for those warnings and fills the RecyclerView with
 * valid and expired warnings, narrowed by typeStr and levelStr. The refresh button and the filter
 * dialog drive requestData through the shared fields startTime, nowTime, timeChosen, typeStr and
 * levelStr.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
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
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.citymanager.AppGlobal;
import com.fensarel.nwapp_ds.live.traffic.dialog.WarnTypeDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class WHMapMetroWarnActivity extends BaseToolBarActivity {
    private LinearLayout tbWarn;
    private NestedScrollView scrollView;
    /**
     * Rows for the list under the map: the area's valid warnings followed by its expired ones,
     * before the type and level filters are applied.
     */
    private List<MetroWarnReponse> warnList;
    private TextView tvNowtime;
    private RecyclerView rvView;
    private TextView screen;
    /**
     * Warnings whose station ids contain adCode and whose ftime is already past; rebuilt on each
     * successful response.
     */
    private List<MetroWarnReponse> invalidWarnList;
    /**
     * Warnings that are still in force and have at least one station id starting with adCode;
     * these are the only ones counted and drawn as markers.
     */
    private List<MetroWarnReponse> validWarnList;
    /**
     * End of the query window in epoch milliseconds.
     */
    private long nowTime;
    private long startTime;
    /**
     * Set once the dialog returns a different window. Nothing in this class clears it, so from
     * then on refresh reuses the chosen window and no longer slides it to now.
     */
    private boolean timeChosen;
    /**
     * Marker whose info window was opened last, so a tap on empty map can close it.
     */
    private Marker oldMarker;
    private TextView tvTbWarnTotal;
    private TextView tvTbWarnProvinceTotal;
    private TextView tvTbWarnCityTotal;
    private TextView tvTbWarncountyTotal;
    private TextView tvTbWarnRedTotal;
    private TextView tvTbWarnOrangeTotal;
    private TextView tvTbWarnYellowTotal;
    private TextView tvTbWarnBlueTotal;
    private TextView tvTbWarnRedProvince;
    private TextView tvTbWarnRedCity;
    private TextView tvTbWarnRedCounty;
    private TextView tvTbWarnOrangeProvince;
    private TextView tvTbWarnOrangeCity;
    private TextView tvTbWarnOrangeCounty;
    private TextView tvTbWarnYellowProvince;
    private TextView tvTbWarnYellowCity;
    private TextView tvTbWarnYellowCounty;
    private TextView tvTbWarnBlueProvince;
    private TextView tvTbWarnBlueCity;
    private TextView tvTbWarnBlueCounty;
    private LinearLayout llToTalWarn;
    private Polygon polygon;
    private List<Polygon> polygonList = new ArrayList<>();
    private String QUERY_ALL = "全部";
    /**
     * Content values that the list adapter draws as grey header rows instead of warnings.
     */
    private String VALIDCONTENT = "有效预警";
    private String INVALIDCONTENT = "过期预警";
    private TextView tvValidWarn;
    /**
     * Admin-code prefix used to decide whether a warning's station ids belong to the user's area;
     * set in initParms.
     */
    private String adCode = "";
    private String userCity = "";
    private String userCounty = "";
    private ImageView ivMyPosition;
    /**
     * Whether the location dot and the iv_location icon are currently shown; flipped by the
     * cbLocation click.
     */
    private boolean showLocation = true;
    private MapView mapView;
    private AMap aMap;
    private ImageView cbLocation;
    private ImageView iv_location;
    private MyLocationStyle myLocationStyle = null;
    private ImageView ivRefresh;
    private MetroWarnReponse metro;
    private ImageView ivMore;
    /**
     * Full admin code from the stored station info; requestData also checks it against one fixed
     * code to decide whether to draw the city boundary.
     */
    private String mAdmincode = "";
    /**
     * Polylines that showJx shows or hides.
     */
    private List<Polyline> jxBorder = new ArrayList<>();
    /**
     * Warning type and level filters for the list. They start at the same literal as QUERY_ALL,
     * which requestData treats as no filter, and the filter dialog both reads and replaces them.
     */
    String typeStr="全部";
    String levelStr="全部";

    /**
     * Passes the content layout and the title string resource to the base toolbar activity.
     */
    public WHMapMetroWarnActivity() {
        super(R.layout.activity_map_metro_warn_wh, R.string.title_activity_monitor_warn);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        // The MapView must get the saved state through onCreate before getMap is used. The
        // matching onResume, onPause and onDestroy calls are forwarded further down.
        mapView.onCreate(savedInstanceState);
        if(aMap==null){
            aMap = mapView.getMap();
        }
        nowTime = new Date().getTime();
        // The default query window is the last 24 hours, moved to end now on each refresh until the
        // filter dialog replaces both ends.
        startTime = DateUtils.addHours(nowTime, -24);
        Utils.applyCustomMapStyle(aMap);
        // Turns off the built-in location button, rotate and tilt gestures, zoom controls and
        // compass, so the map only pans and pinch-zooms.
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);

        //设置定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        tvValidWarn = findViewById(R.id.tv_valid_warn);
        ivRefresh = findViewById(R.id.iv_refresh);
        ivMore = findViewById(R.id.iv_more);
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
        ivMore.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Keeps the map's location dot and the iv_location icon in step. The style is applied to
        // aMap again after each change so the new visibility takes effect.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The download button is hidden but stays clickable. A click saves a screenshot of the
        // current map.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aMap != null) {
                    MyCollectionUtil.saveMapScreenShot(WHMapMetroWarnActivity.this, aMap, "预警地图");
                }
            }
        });


        // Starts at zoom level 5 over a fixed centre, before any warning data arrives.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5);
        aMap.moveCamera(zoom);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));

        // Each marker carries the list of warnings for its station, set in addTopMap. The single
        // info-window adapter of the map is replaced on every click so the popup shows that
        // marker's list. Returning true marks the click as handled.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                List<MetroWarnReponse> objectList = (List<MetroWarnReponse>) marker.getObject();
                InfoWinAdapter infoWinAdapter = new InfoWinAdapter(WHMapMetroWarnActivity.this, objectList);
                aMap.setInfoWindowAdapter(infoWinAdapter);//显示自定义信息窗口
                marker.showInfoWindow();//默认显示信息窗口

                oldMarker = marker;
                return true;
            }
        });
        // Keeps the enclosing NestedScrollView from taking over touches while the map is dragged.
        // Every action other than ACTION_UP, including a cancel, keeps interception blocked until
        // the next up event.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        // A tap on bare map closes the info window of the last marker that opened one.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
            }
        });
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //筛选
                WarnTypeDialog dialog = new WarnTypeDialog();
                // The dialog opens with the current window and filters already filled in.
                dialog.setTime(startTime, nowTime);
                dialog.setType(typeStr,levelStr);
                dialog.setOnClickListener(new WarnTypeDialog.OnClickListener() {
                    @Override
                    public void onClick(long start, long end, String type, String level) {
                        // timeChosen is set only if either end of the window really changed, so
                        // confirming the same range keeps the sliding 24-hour behaviour of the
                        // refresh button.
                        if (start != startTime || end != nowTime) {
                            timeChosen = true;
                        }
                        startTime = start;
                        nowTime = end;
                        typeStr=type;
                        levelStr=level;
                        //请求数据
                        requestData();
                    }
                });
                dialog.show(getSupportFragmentManager(), "arriveStationDialog");
            }
        });
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-centres the camera on the app-wide last known location without changing the
                // zoom.
                FindAreaByLatLon location = AppGlobal.getInstance().getLocation();
                CameraUpdate CameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(CameraUpdate);
            }
        });
        // First fetch, using the default window.
        requestData();
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metro = (MetroWarnReponse) parms.getSerializableExtra("metro");
        //此页面显示用户所对应的预警信息
        String usStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(usStaInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(usStaInfo, StaInfoBean.class);
            mAdmincode = staInfoBean.getAdmincode();

            userCity = staInfoBean.getCity();
            userCounty = staInfoBean.getCounty();
            // adCode cases: a county name that contains the city literal keeps the first four
            // characters. A code starting with "4201" is kept whole. Any other code longer than
            // four characters is cut to four, so "420602" becomes "4206", as in the inline
            // example. Shorter codes are kept as they are.
            if (staInfoBean.getCounty().contains("武汉")) {
                adCode = mAdmincode.substring(0, 4);//武汉
            } else if (mAdmincode.startsWith("4201")) {
                adCode = mAdmincode;
            } else if (mAdmincode.length() > 4) {
                adCode = mAdmincode.substring(0, 4);//例4206
            } else {
                adCode = mAdmincode;
            }
        }else{
            adCode="";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_panel:
                if (tbWarn.getVisibility() == View.VISIBLE) {
                    tbWarn.setVisibility(View.GONE);
                } else {
                    tbWarn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_refresh:
                // Unless the user picked a window, refresh moves the window to the last 24 hours
                // ending now before fetching.
                if (!timeChosen) {
                    nowTime = new Date().getTime();
                    startTime = DateUtils.addHours(nowTime, -24);
                }
                requestData();
                break;
            case R.id.iv_more:
                startActivity(new Intent(this, MetroWarnActivity.class));
                break;
        }
    }

    /**
     * Clears every marker and overlay first, so a refresh draws on an empty map rather than on top
     * of the previous one. The city boundary is then drawn again unless mAdmincode is "420602".
     * The query uses both window ends in yyyyMMddHHmmss form and three empty filter arguments,
     * then the response is processed on the callback.
     */
    private void requestData() {
        aMap.clear();
        tvNowtime.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));

        if (!mAdmincode.equals("420602")) {
            showCityBoundary();
        }
        String substring = DateUtils.format(startTime, "yyyyMMddHHmmss");
        String substring1 = DateUtils.format(nowTime, "yyyyMMddHHmmss");
        Call<List<MetroWarnReponse>> warnData1 = RetrofitUtil.getService(ForecastService.class).getWarnData(substring, substring1,"","","");
        // Builds the request URL string and discards it; this does not affect the call.
        warnData1.request().url().toString();//可以打印看看url链接是否正确
        warnData1.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                //画当前有效预警
                if (data != null) {
                    validWarnList = new ArrayList<>();
                    warnList= new ArrayList<>();
                    String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < data.size(); i++) {
                        MetroWarnReponse warnReponse = data.get(i);
                        String ftime = warnReponse.getFtime();//有效预警时间
                        // Validity is a string comparison: "now" and ftime are both zero-padded
                        // yyyy-MM-dd HH:mm:ss, so character order matches time order. This only
                        // holds if the server sends ftime in exactly that format. A warning whose
                        // ftime equals now still counts as valid.
                        if (now.compareTo(ftime) <= 0) {//有效预警
                            //每条有多个ID，只要有一个属于用户所在地区就算该地区预警数据
                            String staids = warnReponse.getStaids();
                            // staids is a comma-separated id list. The break adds a warning once
                            // even when several of its ids start with adCode.
                            String[] split = staids.split(",");
                            for (String str : split) {
                                if (str.startsWith(adCode)) {
                                    validWarnList.add(warnReponse);
                                    break;
                                }
                            }
                        }
                    }
                }
                warnList.addAll(validWarnList);
                tvValidWarn.setText(validWarnList.size() + "");
                tvTbWarnTotal.setText( "共" + validWarnList.size());
                // Counts only the four colour-class literals crossed with pid "81", "82" and "83",
                // which feed the province, city and county counters. Any other class or pid is in
                // the total but in no cell. For example, valid warnings red/81, red/83 and
                // yellow/99 show a total of 3, a red total of 2, a yellow total of 0, and province
                // and county totals of 1 each.
                int redProvince = 0, redCity = 0, redCounty = 0, orangeProvince = 0, orangeCity = 0, orangeCounty = 0, yellowProvince = 0, yellowCity = 0, yellowCounty = 0, blueProvince = 0, blueCity = 0, blueCounty = 0;
                for (MetroWarnReponse rep : validWarnList) {
                    String warnclass = rep.getWarnclass();
                    String pid = rep.getPid();
                    if ("红色".equals(warnclass)) {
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
                    } else if ("黄色".equals(warnclass)) {
                        if ("81".equals(pid)) {
                            yellowProvince++;
                        } else if ("82".equals(pid)) {
                            yellowCity++;
                        } else if ("83".equals(pid)) {
                            yellowCounty++;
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

                tvTbWarnProvinceTotal.setText("" + (redProvince + orangeProvince + yellowProvince + blueProvince));
                tvTbWarnCityTotal.setText("" + (redCity + orangeCity + yellowCity + blueCity));
                tvTbWarncountyTotal.setText("" + (redCounty + yellowCounty + orangeCounty + blueCounty));
                tvTbWarnRedTotal.setText("" + (redProvince + redCity + redCounty));
                tvTbWarnOrangeTotal.setText("" + (orangeProvince + orangeCity + orangeCounty));
                tvTbWarnYellowTotal.setText("" + (yellowProvince + yellowCity + yellowCounty));
                tvTbWarnBlueTotal.setText("" + (blueProvince + blueCity + blueCounty));
                tvTbWarnRedProvince.setText("" + redProvince);
                tvTbWarnRedCity.setText("" + redCity);
                tvTbWarnRedCounty.setText("" + redCounty);
                tvTbWarnOrangeProvince.setText("" + orangeProvince);
                tvTbWarnOrangeCity.setText("" + orangeCity);
                tvTbWarnOrangeCounty.setText("" + orangeCounty);
                tvTbWarnYellowProvince.setText("" + yellowProvince);
                tvTbWarnYellowCity.setText("" + yellowCity);
                tvTbWarnYellowCounty.setText("" + yellowCounty);
                tvTbWarnBlueProvince.setText("" + blueProvince);
                tvTbWarnBlueCity.setText("" + blueCity);
                tvTbWarnBlueCounty.setText("" + blueCounty);

                //将站点相同的预警整合显示
                addTopMap(validWarnList);

                //收集用户所在地区的历史无效预警
                if (data != null) {
                    invalidWarnList = new ArrayList<>();
                    // warnList is rebuilt here for the list below: the valid warnings first, then
                    // the area's expired ones.
                    warnList= new ArrayList<>();
                    String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < data.size(); i++) {
                        MetroWarnReponse warnReponse = data.get(i);
                        String ftime = warnReponse.getFtime();//有效预警时间
                        // Expired warnings are matched by adCode appearing anywhere in the raw
                        // staids string, not by a per-id prefix as for valid ones. A strict "now >
                        // ftime" keeps them apart from the valid set.
                        if (warnReponse.getStaids().indexOf(adCode) != -1) {
                            if (now.compareTo(ftime) > 0) {//无效预警
                                invalidWarnList.add(warnReponse);
                            }
                        }
                    }
                }
                warnList.addAll(validWarnList);
                warnList.addAll(invalidWarnList);
                // The type filter needs an exact string match with warntype. When no type filter
                // applies, MetroWarnList refers to warnList itself.
                List<MetroWarnReponse> MetroWarnList=new ArrayList<>();
                if(!typeStr.equals("全部")){
                    //按照类型筛选
                    if(!warnList.isEmpty()){
                        for (MetroWarnReponse metroWarnReponse : warnList) {
                            if(metroWarnReponse.getWarntype().equals(typeStr)){
                                MetroWarnList.add(metroWarnReponse);
                            }
                        }
                    }

                }else{
                    MetroWarnList=warnList;
                }
                // The level filter then narrows the result by exact match of warnclass.
                List<MetroWarnReponse> warnResponseslist=new ArrayList<>();
                if(!levelStr.equals("全部")){
                    //按照级别筛选
                    if(!MetroWarnList.isEmpty()){
                        for (MetroWarnReponse metroWarnReponse : MetroWarnList) {
                            if(metroWarnReponse.getWarnclass().equals(levelStr)){
                                warnResponseslist.add(metroWarnReponse);
                            }
                        }
                    }
                    MetroWarnList=warnResponseslist;
                }

                // A new layout manager and adapter are set on every response, so the list always
                // shows the latest filtered rows.
                rvView.setLayoutManager(new LinearLayoutManager(WHMapMetroWarnActivity.this));
                rvView.setAdapter(new MyWarnAdapter(MetroWarnList));

            }
        });
    }

    private void showCityBoundary() {
        // Boundary polylines are added to aMap in a runnable posted to the map view, on the main
        // thread where requestData clears the map, so a refresh never clears it while lines are
        // still being added. Their number matches the number of rings in the city bound.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                // The city boundary comes from app-wide station data as a list of rings of lat/lon
                // points. Each ring becomes one 3-pixel red dotted polyline drawn in point order.
                List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bound.size(); i++) {//划分区域
                    List<LatLon> latLons = bound.get(i);
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        latLngList.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(latLngList)
                            .setDottedLine(true)//是否虚线
                            .color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        });
    }


    /**
     * 地图添加标记
     */
    private void addTopMap(List<MetroWarnReponse> warnReponseList) {
        // Groups warnings by station number so that all warnings at one station share one marker.
        // A HashMap is used, so markers are added in no fixed order. The marker's icon and title
        // come from the first warning in its group, and the whole group is stored on the marker
        // for the click handler.
        if (warnReponseList != null && warnReponseList.size() > 0) {
            Map<String, List<MetroWarnReponse>> maps = new HashMap<>();
            for (MetroWarnReponse warnInfo : warnReponseList) {
                //根据站点stationnum分开重叠的点
                String stationnum = warnInfo.getStationNum();
                if (maps.containsKey(stationnum)) {
                    List<MetroWarnReponse> metroWarnReponseList = maps.get(stationnum);
                    metroWarnReponseList.add(warnInfo);
                } else {
                    List<MetroWarnReponse> metroWarnReponseList = new ArrayList<>();
                    metroWarnReponseList.add(warnInfo);
                    maps.put(stationnum, metroWarnReponseList);
                }
            }
            Set<String> strings = maps.keySet();
            for (String key : strings) {
                List<MetroWarnReponse> warnmoreList = maps.get(key); //取出第一个站点的预警信息绘制，值相同
                MetroWarnReponse warnInfo = warnmoreList.get(0);
                String stationNum = warnInfo.getStationNum();
                // The icon is looked up by the concatenated type, class and suffix string; the
                // same key builds the marker title.
                int warningPic = WarningPicUtil.getWarningPic(warnInfo.getWarntype()+warnInfo.getWarnclass()+"预警");
                MarkerOptions options = new MarkerOptions().position(new LatLng(warnInfo.getLatitude(), warnInfo.getLongitude()))
                        .title(warnInfo.getWarntype() + warnInfo.getWarnclass()+"预警").anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromView(getMarkerView(warningPic)));

                options.infoWindowEnable(true);//允许显示信息窗口
                Marker marker = aMap.addMarker(options);
                marker.setObject(warnmoreList);

                //如果传入了指定站点的预警，弹出此站点地图弹窗
                if (metro!=null){
                    String mStaionnum = metro.getStationNum();
                    if (!TextUtils.isEmpty(mStaionnum) && mStaionnum.equals(stationNum)) {
                        InfoWinAdapter infoWinAdapter = new InfoWinAdapter(this, warnmoreList);
                        aMap.setInfoWindowAdapter(infoWinAdapter);//显示自定义信息窗口
                        marker.showInfoWindow();
                        oldMarker = marker;
                    }
                }

            }
        }
    }

    /**
     * Inflates the small layout_warn view with the given icon resource;
     * BitmapDescriptorFactory.fromView turns it into the marker bitmap.
     */
    private View getMarkerView(int i) {
        //解析自定义布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_warn, null);
        ImageView iv_status = inflate.findViewById(R.id.iv_warn);
        iv_status.setImageResource(i);
        return inflate;
    }

    /**
     * When showing, visible polylines are reused if jxBorder has any. Otherwise a single polygon
     * is built from every coordinate of every feature in the duty geometry. Coordinates arrive as
     * [lon, lat] and are swapped into LatLng(lat, lon), and all rings of all features go into one
     * point list. Fill and stroke are fully transparent. Hiding affects only the polylines in
     * jxBorder, not that polygon.
     */
    public void showJx(boolean isShow) {
        if (isShow){//显示监测范围
            if (jxBorder!=null && jxBorder.size()!=0){
                for (Polyline polyline : jxBorder) {
                    polyline.setVisible(true);//虚线显示
                }
            }else{
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();

                PolygonOptions polygonOptions = new PolygonOptions();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {

                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    for (List<List<Double>> lists : coordinates) {
                        for (List<Double> doubles : lists) {
                            Double aDouble = doubles.get(0);
                            Double aDouble1 = doubles.get(1);
                            polygonOptions.add(new LatLng(aDouble1, aDouble));

                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOptions);//画多边形
                polygon.setFillColor(Color.parseColor("#00000000"));
                polygon.setStrokeColor(Color.parseColor("#00000000"));
            }
        }else{
            //不显示监测范围
            for (Polyline polyline : jxBorder) {
                polyline.setVisible(false);//虚线隐藏
            }
        }
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar_white;
    }

    /**
     * Binds warning rows for the list under the map. It keeps a reference to the list it is given
     * rather than a copy.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item_wh, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            MetroWarnReponse metroWarnReponse = list.get(position);
            String content = metroWarnReponse.getContent();

            //占位
            if (VALIDCONTENT.equals(content)||INVALIDCONTENT.equals(content)) {
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));
                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvWarn.setText(content);
            } else {
                String ptime = metroWarnReponse.getPtime();
                //预警时间转毫秒
                long ftime = DateUtils.parseLongDate(metroWarnReponse.getFtime(), "yyyy-MM-dd HH:mm:ss");
                long nowtime = new Date().getTime();
                long diff = ftime - nowtime;
                TextView tvValid = holder.tvValid;
                if (diff >= 0) {//有效预警
                    tvValid.setText("有效");
                    tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_y));
                } else {
                    tvValid.setText("过期");
                    tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_n));
                }

                String warntype = metroWarnReponse.getWarntype();
                String warnclass = metroWarnReponse.getWarnclass();
                String pdepart = metroWarnReponse.getPdepart();
                String effect_area = metroWarnReponse.getEffect_area();
                holder.tvWarn.setText(metroWarnReponse.getStationName()+warntype+warnclass);
                holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(warntype+warnclass+"预警"));
                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(ptime + "发布");
                // The duration text is filled in but the view stays hidden.
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvGoTime.setText("持续时间" + metroWarnReponse.getHour_future() + "小时");
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));
                // Opens the detail screen with this warning passed as "metroData".
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WHMapMetroWarnActivity.this, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same view type; header rows differ only in how onBindViewHolder
            // styles them.
            return super.getItemViewType(position);
        }
    }

    /**
     * Caches the views of one metro_warn_rv_item_wh row so binding does not look them up again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView ivWarn;
        private TextView tvWarn;
        private TextView tvWarnTime;
        private RelativeLayout clRoot;
        private TextView tvGoTime;
        private TextView tvValid;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
            clRoot = itemView.findViewById(R.id.cl_root);
            tvGoTime = itemView.findViewById(R.id.tv_go_time);
            tvValid = itemView.findViewById(R.id.tv_valid);
        }
    }


}
