/*
 * Shows gridded weather forecasts on an AMap map as coloured value labels, one per grid cell, and
 * also as filled contour polygons when the colour-map box is checked. Loading starts in
 * requestTime, which finds the newest issue time and fills the date field and issue-hour radio
 * group. A change of the checked radio button fires rgTime's listener, which calls requestData to
 * fetch the grid file path and lead hours and fill the lead-hour spinner. requestGridData then
 * asks for values inside the visible map bounds, and addGridValue draws them. The element,
 * interval, spacing and lead-hour fields are changed by the spinners, radio groups, seek bar and
 * camera listener before each rerun, and drawn overlays are tracked so the next request can clear
 * them.
 */
package com.fensarel.nwapp_ds.wh;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_ds.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.CountyResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.traffic.dialog.GridForecastDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.number_forecast.ForecastFhourBean;
import com.fensarel.nwapp_ds.number_forecast.ForecastNewDataBean;
import com.fensarel.nwapp_ds.number_forecast.GridForecastBean;
import com.fensarel.nwapp_ds.number_forecast.GridForecastDialogResponse;
import com.fensarel.nwapp_ds.number_forecast.GridValueResponse;
import com.fensarel.nwapp_ds.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_ds.number_forecast.TempActivity;
import com.fensarel.nwapp_ds.number_forecast.WindGridValueResponse;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the listener for NumberForecastTimeDialog, which reports the picked date
 * through getTimeData.
 */
public class WHGridForecastActivity extends BaseToolBarActivity implements
        NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "GridForecastActivity";
    private MapView mapView;
    private ImageView cbLocation;
    private ImageView iv_location;
    private CheckBox cbImg;
    private BubbleSeekBar bubbleSeekBar;
    private EditText etTime;
    private ImageView ivMyPosition;
    private AMap aMap;

    /**
     * Whether the my-location layer is shown. The cbLocation click handler flips it and hides or
     * shows iv_location and the location dot together.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private Polygon polygonImg;
    /**
     * Value labels, plus the city label from the camera listener, that clearRainMarker removes
     * before each grid request.
     */
    private List<Marker> polygonMarkerList;
    /**
     * Contour polygons from the colour-map request. clearRainMarker removes them together with the
     * labels.
     */
    private List<Polygon> polygonImgs;
    private Spinner spType;
    private Spinner spFhour;
    private RadioGroup rgShowType;
    private RadioGroup rgTime;
    private LinearLayout show_type;
    /**
     * Fixed position of the city label that onCameraChangeFinish redraws at zooms 6 to 9.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    /**
     * Last zoom reported by onCameraChangeFinish. requestGridData reads it to choose the spacing
     * table.
     */
    private float zoom;
    private Marker eZhouMarker;
    /**
     * Element code sent with every request and tested in getColor, getColors and addGridValue. It
     * must equal the entry of typeElementArr at the element spinner's selected index.
     */
    private String element = "";
    private LinearLayout colorcard;
    /**
     * Grid spacing in degrees, indexed by seek bar progress minus one, so its five entries serve
     * progress 1 to 5. requestGridData replaces it below zoom 8.5.
     */
    private double[] gapArr = {0.5, 0.29, 0.25, 0.125, 0.00};
    /**
     * Interval and valid-time range sent with the time and file-path requests. They are 1 and 72
     * for hourly forecasts, and 24 and 240 for the trend mode set in rgShowType's listener.
     */
    private String intervaltime = "1";
    private String validtime = "72";
    private ImageView ivPlus;
    private ImageView ivMinus;
    private ImageView ivPrevHour;
    private ImageView ivNextHour;

    /**
     * Lead hours of the current grid file as strings, with "000" removed. The lead-hour spinner
     * shows this list, and its selected position indexes it.
     */
    private List<String> fhourList;
    /**
     * Server path of the grid file returned by requestData. It is sent as filePath in every grid
     * and contour request.
     */
    private String filepath;
    private ImageView ivPrev;
    private ImageView ivNext;
    /**
     * Area outline drawn by findByAreaName.
     */
    private List<Polyline> searchPolylines;
    private StaInfoBean staInfoBean;
    /**
     * requestGridData tests this list for emptiness to decide whether the river-basin and county
     * outlines still have to be drawn.
     */
    private List<Polyline> xgCountyPolyline;
    private TextView tvTilte;
    private TextView tvNew;

    /**
     * Box that requestGridData clamps the visible bounds to before sending them.
     */
    private double maxLat = 33.4;
    private double maxLon = 116.25;
    private double minLat = 28.9;
    private double minLon = 108.25;
    /**
     * Outline drawn by showJx. requestGridData checks for emptiness here in the same way as for
     * xgCountyPolyline.
     */
    private List<Polyline> jxBorder = new ArrayList<>();
    /**
     * Passes the layout and the title string resource to the base toolbar activity.
     */
    public WHGridForecastActivity() {
        super(R.layout.activity_grid_forecast_wh, R.string.main_weather_img_grid_text);
    }

    /**
     * Wires up the map and the views. mapView.onCreate must get the saved state before getMap is
     * called, and the lifecycle overrides further down forward every later stage.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        etTime = (EditText) findViewById(R.id.et_time_value);
        rgTime = (RadioGroup) findViewById(R.id.rg_time);

        mapView = (MapView) findViewById(R.id.map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //禁用倾斜、旋转手势和缩放按钮
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        //限定地图缩放级别
        aMap.setMaxZoomLevel(11);
        aMap.setMinZoomLevel(3);

        polygonMarkerList = new ArrayList<>();
        polygonImgs = new ArrayList<>();

        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        // Location style type 6 with a custom icon. Enabling the location layer here lets the
        // cbLocation toggle show or hide it later through the same style object.
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置定位蓝点的Icon图标方式，需要图片资源。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。

        // The starting centre depends on orientation. Latitude is 31 both ways, and longitude is
        // 112.5 in portrait and 116 in landscape; the my-position button reuses the same pair.
        int orientation = this.getResources().getConfiguration().orientation;
//        判断是竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,112.5)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,116)));
        }
        tvNew = (TextView) findViewById(R.id.tv_new);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        show_type = (LinearLayout) findViewById(R.id.show_type);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);
        tvDownload.setVisibility(View.GONE);
        spFhour = (Spinner) findViewById(R.id.sp_fhour);
        spType = (Spinner) findViewById(R.id.sp_type);
        rgShowType = (RadioGroup) findViewById(R.id.rg_show_type);
        bubbleSeekBar = (BubbleSeekBar) findViewById(R.id.bubble_seek_bar);
        ivPlus = (ImageView) findViewById(R.id.iv_plus);
        ivMinus = (ImageView) findViewById(R.id.iv_minus);
        ivPrevHour = (ImageView) findViewById(R.id.iv_forecast_prev);
        ivNextHour = (ImageView) findViewById(R.id.iv_forecast_next);
        tvTilte = (TextView) findViewById(R.id.tv_title);

        // The element spinner sets this same map type for its first three positions. The title
        // starts white, and requestGridData later writes the forecast valid time into it.
        aMap.setMapType(3);
        tvTilte.setTextColor(Color.WHITE);
        // Reads the station saved as JSON. The extra title button that opens TempActivity is shown
        // only when the station name contains 襄阳.
        String sta = SpUtil.getUserStaInfo(this);
        StaInfoBean staInfoBean = new Gson().fromJson(sta, StaInfoBean.class);
        if (staInfoBean.getName().indexOf("襄阳")!=-1){
            View titleIvTemp = findViewById(R.id.title_iv_temp);
            titleIvTemp.setVisibility(View.VISIBLE);
            titleIvTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WHGridForecastActivity.this, TempActivity.class));
                }
            });
        }
        // The legend starts with the hourly-rainfall card, matching the first element. The
        // colour-map and element listeners swap it later.
        colorcard = (LinearLayout) findViewById(R.id.colorcard);
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_grid_, null, false);
        colorcard.addView(inflate);
    }
    /**
     * Display names and element codes, paired by index. The element spinner's position picks from
     * both, so the two arrays must keep the same order and length in every mode.
     */
    private String[] typeArr;
    private String[] typeElementArr;

    @Override
    protected void initData() {
        super.initData();
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
        }
        // For 江夏 only two elements are offered, and the camera is centred on the station at zoom
        // 9.8. Its outline is drawn by showJx on the first grid request, not by findByAreaName.
        if (staInfoBean.getName().equals("江夏")) {
            typeArr = new String[]{
                    "1小时降水",
                    "气温"
            };
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(staInfoBean.getLat(),staInfoBean.getLon()), 9.8f, 0, 0)));
        }else{
            typeArr = new String[]{
                    "1小时降水",
                    "气温",
                    "能见度",
                    "相对湿度",
                    "风速风向",
                    "天气",
                    "云量"
            };
        }
        xgCountyPolyline = new ArrayList<>();
        searchPolylines = new ArrayList<>();
        // Every other station has its area outline looked up by name, and the camera is fitted to
        // it.
        if (!TextUtils.isEmpty(userStaInfo) && !staInfoBean.getName().equals("江夏")){
            findByAreaName(staInfoBean.getName());
        }


        // Codes in the same order as the seven-entry typeArr. With the two-entry list for 江夏, only
        // the first two codes can be reached.
        typeElementArr = new String[]{
                "ER01",    //1小时降水
                "TMP",   //气温
                "VIS",   //能见度
                "ERH",  //相对湿度
                "WIND",    //风速风向
                "WP",    //天气
                "ECT"    //云量
        };
        spType.setAdapter(new GridForecastElementAdapter(this, Arrays.asList(typeArr)));
        spType.setSelection(0);
        // Progress 4 selects gapArr[3]. With the table requestGridData sets at zoom 7.5 or below,
        // that spacing is 0.125 degrees.
        bubbleSeekBar.setProgress(4);
        fhourList = new ArrayList<>();

        // element starts at ER01, matching spinner position 0 and the rainfall legend added in
        // initView.
        element = typeElementArr[0];
        setSubtitle("小时预报");

        // Starts the load chain. Nothing is drawn until the newest issue time arrives and fills
        // the date field and radio group.
        requestTime();

    }

    /**
     * Looks up the area by name, draws the outer ring of each of its polygons as a red polyline
     * and animates the camera to fit them. A null body, an empty feature list or a failed call
     * leaves the map as it is.
     */
    private void findByAreaName(String staInfoBean) {
        Call<FindArea> callInfo = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(staInfoBean);
        Log.e("test", callInfo.request().url().toString());
        callInfo.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea body = response.body();
                if (body == null) {
                    return;
                }
                List<FindArea.Features> features = body.getFeatures();
                if (features != null && !features.isEmpty()) {
                    FindArea.Features features1 = features.get(0);
                    String adcode1 = features1.getProperties().getAdcode() + "";
                    // Only the first feature is used. Its adcode is turned into text so the prefix
                    // can be tested: 420100 passes, while 430100 is refused with a toast and
                    // nothing is drawn.
                    boolean hunan = adcode1.startsWith("42");

                    if (!hunan) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }
                    // Coordinates nest as polygon, ring, point, with each point stored as [lon,
                    // lat]. Only ring 0 of each polygon is drawn, and every one of its points also
                    // goes into the bounds builder.
                    List<List<List<List<Double>>>> coordinates = features1.getGeometry().getCoordinates();
                    if (coordinates != null && coordinates.size() > 0) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> coordinate : coordinates) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            List<List<Double>> latLons = coordinate.get(0);
                            for (int i = 0; i < latLons.size(); i++) {
                                List<Double> latLon = latLons.get(i);
                                Double lat = latLon.get(1);
                                Double lon = latLon.get(0);
                                polylineOptions.add(new LatLng(lat, lon));
                                builder.include(new LatLng(lat, lon));
                            }
                            polylineOptions.width(5).color(Color.RED);
                            Polyline mpolyline = aMap.addPolyline(polylineOptions);
                            searchPolylines.add(mpolyline);
                        }
                        // 50 is the padding in pixels kept around the fitted bounds.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                        aMap.animateCamera(cameraUpdate);

                    }
                }

            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for the newest issue time of the current element and interval. An empty result shows a
     * toast and changes nothing.
     */
    private void requestTime() {
        Call<ForecastNewDataBean> call = RetrofitUtil.getService(TileService.class).getNewestForecastTime(element, intervaltime);
        call.enqueue(new DefaultCallBack<ForecastNewDataBean>() {
            @Override
            protected void onSuccess(ForecastNewDataBean data) {
                if (data != null) {
                    String result = data.getResult();
                    if (TextUtils.isEmpty(result)) {
                        showToast("获取最新时次数据失败");
                        return;
                    }
                    // The hour picks the radio button. Hour 08 checks the first child, and any
                    // other hour, such as 20, checks the second. If that button is already
                    // checked, RadioGroup reports no change, so rgTime's listener does not run.
                    long date = DateUtils.parseLongDate(result, "yyyy-MM-dd HH:mm:ss");
                    String dateStr = DateUtils.format(date, "yyyy-MM-dd");
                    String times = DateUtils.format(date, "HH");

                    etTime.setText(dateStr);
                    if (times.equals("08")) {
                        RadioButton radioButton = (RadioButton) rgTime.getChildAt(0);
                        radioButton.setChecked(true);
                    } else {

                        RadioButton radioButton = (RadioButton) rgTime.getChildAt(1);
                        radioButton.setChecked(true);
                    }
                }
            }
        });

    }

    /**
     * 请求网格文件路径及预报时效
     */
    private void requestData(String date, String times) {
        // The element code doubles as the file name. times is the radio button text, such as "08",
        // and date is the yyyy-MM-dd text of the date field.
        String fileName = element;

        Call<ForecastFhourBean> call = RetrofitUtil.getService(TileService.class).getGridFilePath(fileName, times,
                date, intervaltime, validtime);

        call.enqueue(new DefaultCallBack<ForecastFhourBean>() {
            @Override
            protected void onSuccess(ForecastFhourBean data) {
                Log.e("test", data.getFilepath());

                if (data != null) {
                    List<String> sxTimes = data.getSxTimes();
                    // Walks backwards so that removing an entry does not shift the entries still
                    // to be checked. For example, ["000","003","006"] becomes ["003","006"].
                    for (int i = sxTimes.size() - 1; i >= 0; i--) {
                        String s = sxTimes.get(i);
                        if (s.equals("000")) {
                            sxTimes.remove(i);
                        }
                    }
                    // filepath must be set before requestGridData below, because it goes into that
                    // request body. The spinner is then reset to the first lead hour.
                    filepath = data.getFilepath();
                    //请求某个时间段的数据
                    fhourList = sxTimes;
                    spFhour.setAdapter(new CommonSpinnerAdapter(WHGridForecastActivity.this, fhourList));
                    spFhour.setSelection(0);
                    requestGridData();
                }
            }
        });
    }

    /**
     * 清除标记点
     */
    public void clearRainMarker() {
        // Both loops walk backwards and remove each overlay from the map before dropping it from
        // its list, so both lists end empty. Outlines in searchPolylines, xgCountyPolyline and
        // jxBorder are kept in other lists and are not touched here.
        if (null != polygonMarkerList && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
        if (polygonImgs!=null && polygonImgs.size()>0){
            for (int i = polygonImgs.size()-1; i >=0; i--) {
                Polygon polygon= polygonImgs.get(i);
                polygon.remove();
                polygonImgs.remove(polygon);
            }
        }
    }

    /**
     * 请求栅格数据
     */
    private void requestGridData() {
        // Old labels and polygons are removed before new ones are requested, so each call redraws
        // the visible area from scratch. The outlines are drawn on the first call only and stay.
        clearRainMarker();
        if (staInfoBean.getName().equals("孝感") && xgCountyPolyline.isEmpty()) {
            showXiaoganLiuyu();
            showXiaoganCounty();
        }else if (staInfoBean.getName().equals("江夏") && jxBorder.isEmpty()){
            showJx(true);
        }
        // Until the lead hours have arrived there is nothing to request; requestData's answer
        // calls this again.
        if (fhourList.isEmpty()) {
            return;
        }

        // Issue time plus lead hour gives the valid time shown in the title. For example, the date
        // with radio text "08" parsed as yyyy-MM-dd HH, plus lead "003" parsed to 3 hours, gives
        // 11时 on that day.
        String date = etTime.getText().toString();
        String times = ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString();
        long foreacstTime = DateUtils.parseLongDate(date + " " + times, "yyyy-MM-dd HH");

        long newForecastTime = DateUtils.addHours(foreacstTime, Integer.parseInt(fhourList.get(spFhour.getSelectedItemPosition())));
        tvTilte.setText(DateUtils.format(newForecastTime, "yyyy年MM月dd日HH时"));
        // This picks the spacing table by zoom. zoom stays 0 until the first camera stop, so a
        // request before it uses the coarsest table. At zoom 8.5 or above neither branch runs, and the
        // table set last stays in effect; if none was set, the field initializer's table is used.
        if (zoom <= 7.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.125};
        } else if (zoom > 7.5 && zoom < 8.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.0625};
        }
        // The bounds come from two corners of the visible region. farLeft is the top-left corner
        // and gives the largest latitude and smallest longitude; nearRight is the bottom-right
        // corner and gives the smallest latitude and largest longitude.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();

        LatLng northeast = visibleRegion.farLeft;
        LatLng southwest = visibleRegion.nearRight;
        double latitude = northeast.latitude;
        double longitude = northeast.longitude;
        double latitude1 = southwest.latitude;
        double longitude1 = southwest.longitude;
        // 边界处理
        if (latitude > maxLat) {
            // Each edge is clamped to the box. For example, a left screen edge at longitude 105 is
            // sent as 108.25, and an edge already inside the box is sent unchanged.
            latitude = maxLat;
        }
        if (longitude < minLon) {
            longitude = minLon;
        }
        if (latitude1 < minLat) {
            latitude1 = minLat;
        }
        if (longitude1 > maxLon) {
            longitude1 = maxLon;
        }
        Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" + latitude + ", longitude" + longitude);
        Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" + latitude1 + ", longitude" + longitude1);

        // The body sends longitude as minLon, longitude1 as maxLon, latitude1 as minLat and
        // latitude as maxLat. timeIndex is the spinner position in the filtered lead-hour list, so
        // 0 means the first lead hour left after "000" was dropped.
        Map<String, String> body = new HashMap<String, String>();
        body.put("minLon", longitude + "");
        body.put("maxLon", longitude1 + "");
        body.put("minLat", latitude1 + "");
        body.put("maxLat", latitude + "");
        // The same gapArr entry sets both x and y spacing. Progress must stay between 1 and 5,
        // because 0 would index -1 and 6 would run past the five-entry table.
        body.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        body.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        body.put("filePath", filepath);
        body.put("timeIndex", spFhour.getSelectedItemPosition() + "");
        Gson gson = new Gson();
        String gsonStr = gson.toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), gsonStr);
        Call<GridValueResponse> call = RetrofitUtil.getService(TileService.class)
                .forecastDataTailor(requestBody);
        Log.e("test", call.request().url().toString());

        // This request returns point values. addGridValue draws labels from them when the data
        // list is present.
        call.enqueue(new DefaultCallBack<GridValueResponse>() {
            @Override
            protected void onSuccess(GridValueResponse data) {
                Log.e("test", data.toString());
                if (data != null) {
                    addGridValue(data);
                }
            }
        });

        // With the colour map on, a second request reuses the same body with the class breaks and
        // colours added. Its answer carries polygon features instead of point data and goes
        // through the same addGridValue.
        if (cbImg.isChecked()) {
            body.put("values", getColor());
            body.put("colors", getColors());
            String gsonStr2 = gson.toJson(body);
            RequestBody requestBody2 = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), gsonStr2);
            Log.e("test", gsonStr);
            Log.e("test", gsonStr2);
            RetrofitUtil.getService(ForecastService.class).gridTailorCoutour(requestBody2).enqueue(new DefaultCallBack<GridValueResponse>() {
                @Override
                protected void onSuccess(GridValueResponse data) {
                    if (data != null) {
                        addGridValue(data);
                    }
                }
            });
        }

    }

    /**
     * 色带分级值
     */
    public String getColor() {
        // Class breaks for the contour request, as comma-separated thresholds. Each list has one
        // entry fewer than the matching colour list in getColors, so 18 temperature breaks split
        // the range into 19 bands. WIND, WP and ECT have no entry and get null.
        if (element.equals("TMP")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";


        } else if (element.equals("VIS")) {
            return "0.05,0.1,0.2,0.5,0.75,1,7.5,10";
        } else if (element.equals("ERH")) {
            return "10,20,30,40,50,60,70,80,90";
        } else if (element.equals("ER01")) {
            return "0.1,1.6,7,15,40,50";
        } else if (element.equals("ER24")) {
            return "0.1,10,25,50,100,250";
        } else if (element.equals("TMAX")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("TMIN")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else {
            return null;
        }
    }

    /**
     * 色带颜色
     */
    public String getColors() {
        // Band colours for the contour request, one more than getColor's breaks for the same
        // element. That gives 7 colours for 6 rainfall breaks, 9 for 8 visibility breaks and 10
        // for 9 humidity breaks. TMP, TMAX and TMIN share one scale, and so do ER01 and ER24.
        if (element.equals("TMP")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("VIS")) {
            return "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";
        } else if (element.equals("ERH")) {
            return "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50";
        } else if (element.equals("ER01")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER24")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("TMAX")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("TMIN")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else {
            return null;
        }
    }

    /**
     * 在地图上添加格点值或色斑多边形
     */
    private void addGridValue(final GridValueResponse result) {
        // The overlays are built in a runnable posted to the main thread, where clearRainMarker
        // also empties the overlay lists. element is read when it runs, not when the request was
        // made, so conversion and colouring follow the element selected at that moment. Every
        // marker and polygon added here is recorded in polygonMarkerList or polygonImgs, so
        // clearRainMarker can remove it before the next request.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    WindGridValueResponse result1 = result.getResult();
                    if (result1 != null) {
                        // Grid origin and spacing come from the response rather than the request,
                        // so cell positions follow what the server returned.
                        double minLat = result1.getMinLat();
                        double minLon = result1.getMinLon();
                        double xGap = result1.getxGap();
                        double yGap = result1.getyGap();
                        VisibleRegion visibleRegion2 = aMap.getProjection().getVisibleRegion();
                        List<List<Double>> data = result1.getData();
                        if (result1 != null && result1.getData() != null) {
                            for (int i = 0; i < data.size(); i++) {
                                // Row i lies at minLat + yGap * i and column j at minLon + xGap *
                                // j. For example, with minLat 29 and yGap 0.125, row 4 is at
                                // latitude 29.5.
                                double latitude = minLat + yGap * i;

                                List<Double> lons = data.get(i);
                                for (int j = 0; j < data.get(i).size(); j++) {
                                    double longitude = minLon + xGap * j;

                                    Double data2 = lons.get(j);
                                    double output;
                                    // Element codes containing TM (TMP, TMAX, TMIN) are converted
                                    // to whole degrees, so 293.65 becomes 21 after 20.5 is
                                    // rounded. VIS becomes kilometres, so 2500 is 2.5. All other
                                    // values are rounded, so 3.4 becomes 3. A null cell becomes 0
                                    // and is still labelled.
                                    if (data2 != null) {
                                        if (element.indexOf("TM") != -1) {
                                            // 开尔文转摄氏度
                                            output = Math.round(data2 - 273.15);
                                        } else if (element.indexOf("VIS") != -1) {
                                            // 米转千米
                                            output = data2 / 1000.0;
                                        } else {
                                            output = Math.round(data2);
                                        }
                                    } else {
                                        output = 0;
                                    }

                                    LatLng latLng = new LatLng(latitude, longitude, false);

                                    // Only cells inside the region visible when this runnable runs
                                    // get a label; the rest of the returned grid is skipped.
                                    boolean contains = visibleRegion2.latLngBounds.contains(latLng);
                                    if (contains) {
                                        MarkerOptions flagOptions = new MarkerOptions();
                                        flagOptions.position(latLng);
                                        // Each label is a padded TextView rendered into the marker
                                        // icon, so its colour and text must be set before fromView
                                        // is called below.
                                        TextView textView = new TextView(WHGridForecastActivity.this);

                                        textView.setPadding(25, 25, 25, 25);

//                                    绘制不用的气温、能见度、湿度

//                                    ER01,  //1小时降水
                                        if (element.indexOf("ER01") != -1) {
                                            // Rainfall buckets test the rounded value. So 0.4
                                            // rounds to 0 and gets the first colour, 3.4 rounds to
                                            // 3 and falls in the bucket up to 7, and anything
                                            // above 50 gets the last colour.
                                            if (output <= 0.1) {
                                                textView.setTextColor(Color.parseColor("#FFFFFF"));
                                            } else if (output <= 1.6) {
                                                textView.setTextColor(Color.parseColor("#A7E69A"));
                                            } else if (output <= 7) {
                                                textView.setTextColor(Color.parseColor("#47A921"));
                                            } else if (output <= 15) {
                                                textView.setTextColor(Color.parseColor("#6AB5ED"));
                                            } else if (output <= 40) {
                                                textView.setTextColor(Color.parseColor("#1F1FE1"));
                                            } else if (output <= 50) {
                                                textView.setTextColor(Color.parseColor("#F21CEE"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#881C51"));
                                            }
                                        }

//                                    TMP,   //气温
                                        else if (element.indexOf("TM") != -1) {
                                            // Temperature buckets run in 4-degree steps from -20
                                            // to 48, and each upper bound is inclusive. A value of
                                            // 21 falls in the bucket up to 24, and values above 48
                                            // take the last colour.
                                            if (output <= -20) {
                                                textView.setTextColor(Color.parseColor("#85B9FB"));
                                            } else if (output <= -16) {
                                                textView.setTextColor(Color.parseColor("#6CC7ED"));
                                            } else if (output <= -12) {
                                                textView.setTextColor(Color.parseColor("#72E1E7"));
                                            } else if (output <= -8) {
                                                textView.setTextColor(Color.parseColor("#ABF7EB"));
                                            } else if (output <= -4) {
                                                textView.setTextColor(Color.parseColor("#CBFBEF"));
                                            } else if (output <= 0) {
                                                textView.setTextColor(Color.parseColor("#ECFCC6"));

                                            } else if (output <= 4) {
                                                textView.setTextColor(Color.parseColor("#F7F9D1"));
                                            } else if (output <= 8) {
                                                textView.setTextColor(Color.parseColor("#FAEFA7"));
                                            } else if (output <= 12) {
                                                textView.setTextColor(Color.parseColor("#FADE7A"));
                                            } else if (output <= 16) {
                                                textView.setTextColor(Color.parseColor("#F8C063"));
                                            } else if (output <= 20) {
                                                textView.setTextColor(Color.parseColor("#F59B46"));
                                            } else if (output <= 24) {
                                                textView.setTextColor(Color.parseColor("#F58522"));
                                            } else if (output <= 28) {
                                                textView.setTextColor(Color.parseColor("#FA6B28"));
                                            } else if (output <= 32) {
                                                textView.setTextColor(Color.parseColor("#E9501C"));
                                            } else if (output <= 36) {
                                                textView.setTextColor(Color.parseColor("#F04121"));
                                            } else if (output <= 40) {
                                                textView.setTextColor(Color.parseColor("#F61219"));
                                            } else if (output <= 44) {
                                                textView.setTextColor(Color.parseColor("#DE0015"));
                                            } else if (output <= 48) {
                                                textView.setTextColor(Color.parseColor("#CB0034"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#AF002B"));
                                            }
                                        }

//                                    VIS,   //能见度
                                        else if (element.indexOf("VIS") != -1) {
                                            // Visibility is already in kilometres here. For
                                            // example, 2.5 falls in the bucket up to 7.5, and
                                            // anything above 10 takes the last colour.
                                            if (output <= 0.05) {
                                                textView.setTextColor(Color.parseColor("#702400"));
                                            } else if (output <= 0.1) {
                                                textView.setTextColor(Color.parseColor("#9900FF"));
                                            } else if (output <= 0.2) {
                                                textView.setTextColor(Color.parseColor("#FF0000"));
                                            } else if (output <= 0.5) {
                                                textView.setTextColor(Color.parseColor("#FD5402"));
                                            } else if (output <= 0.75) {
                                                textView.setTextColor(Color.parseColor("#FFAC4D"));
                                            } else if (output <= 1) {
                                                textView.setTextColor(Color.parseColor("#FFFD00"));
                                            } else if (output <= 7.5) {
                                                textView.setTextColor(Color.parseColor("#7AFB32"));
                                            } else if (output <= 10) {
                                                textView.setTextColor(Color.parseColor("#A2CEE1"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#FFFFFF"));
                                            }
                                        }

//                                    ERH,  //相对湿度
                                        else if (element.indexOf("ERH") != -1) {
                                            // Humidity buckets run in steps of 10 up to 90, with
                                            // one more colour for anything above that.
                                            if (output <= 10) {
                                                textView.setTextColor(Color.parseColor("#9ADFAD"));
                                            } else if (output <= 20) {
                                                textView.setTextColor(Color.parseColor("#9CCDC6"));
                                            } else if (output <= 30) {
                                                textView.setTextColor(Color.parseColor("#9EB9DF"));
                                            } else if (output <= 40) {
                                                textView.setTextColor(Color.parseColor("#759FD8"));
                                            } else if (output <= 50) {
                                                textView.setTextColor(Color.parseColor("#4C85D3"));
                                            } else if (output <= 60) {
                                                textView.setTextColor(Color.parseColor("#3F69BF"));
                                            } else if (output <= 70) {
                                                textView.setTextColor(Color.parseColor("#334CA9"));
                                            } else if (output <= 80) {
                                                textView.setTextColor(Color.parseColor("#294095"));
                                            } else if (output <= 90) {
                                                textView.setTextColor(Color.parseColor("#20347F"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#1C275F"));
                                            }
                                        } else {
                                            // Elements with no bucket table, such as WIND, WP and
                                            // ECT, are labelled in blue.
                                            textView.setTextColor(Color.BLUE);
                                        }
                                        //以字符形式展示

                                        if (element.contains("VIS")) {
                                            // Visibility goes through deleteZeroNew and keeps its
                                            // fraction, such as 2.5. All other values go through
                                            // deleteZero.
                                            String aDouble = Utils.deleteZeroNew(output);

                                            Log.e("test", aDouble);
                                            textView.setText(aDouble + "");
                                        } else {
                                            textView.setText(Utils.deleteZero(output) + "");
                                        }

                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                                        // Every label gets zIndex 10 and is recorded, so
                                        // clearRainMarker can remove it before the next request.
                                        flagOptions.icon(BitmapDescriptorFactory.fromView(textView));
                                        flagOptions.zIndex(10.0f);
                                        Marker marker = aMap.addMarker(flagOptions);

                                        polygonMarkerList.add(marker);
                                    }


                                }
                            }

                        } else {
                            // When there is no point data, the response is read as contour
                            // features. Each feature has a fill colour and rings of [lon, lat]
                            // points, and each ring becomes its own polygon with no stroke.
                            if (result1.getFeatures() != null && result1.getFeatures().size() > 0) {
                                //返回多边形
                                List<WindGridValueResponse.Features> features = result1.getFeatures();
                                Iterator<WindGridValueResponse.Features> iterator = features.iterator();
                                while (iterator.hasNext()) {
                                    WindGridValueResponse.Features feats = iterator.next();
                                    String fillColor = feats.getProperties().fillColor;
                                    // For ER01 and ER24, features filled with #ffffff are skipped
                                    // and leave the map uncovered. Other elements draw them.
                                    if (fillColor.indexOf("#ffffff") != -1) {
                                        if (element.equals("ER01") || element.equals("ER24")) {//无色不绘制，只有降水有这个开关
                                            continue;
                                        }
                                    }
                                    // A six-digit colour gets an opaque alpha. replace(1, 1, "FF")
                                    // inserts at index 1, so "#34a906" becomes "#FF34a906", which
                                    // Color.parseColor reads as ARGB.
                                    if (fillColor.length() == 7) {
                                        // 补全不透明度
                                        StringBuilder builder = new StringBuilder(fillColor);
                                        builder.replace(1, 1, "FF");
                                        fillColor = builder.toString();
                                    }
                                    List<List<List<Double>>> coordinates = feats.getGeometry().getCoordinates();
                                    Iterator<List<List<Double>>> iterator1 = coordinates.iterator();
                                    while (iterator1.hasNext()) {
                                        List<List<Double>> lists = iterator1.next();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        List<LatLng> lls = new ArrayList<>();
                                        for (int i = 0; i < lists.size(); i++) {
                                            List<Double> path = lists.get(i);

                                            Double aDouble = path.get(1);
                                            Double aDouble1 = path.get(0);
                                            lls.add(new LatLng(aDouble, aDouble1, false));
                                        }
                                        polygonOptions.addAll(lls);
                                        polygonOptions.fillColor(Color.parseColor(fillColor));
                                        polygonOptions.strokeWidth(0);
                                        // Polygon stacking order comes from
                                        // AutoStationUtil.getZindex, based on the fill colour.
                                        int zindex = AutoStationUtil.getZindex(fillColor);
                                        polygonOptions.zIndex(zindex);

                                        polygonImg = aMap.addPolygon(polygonOptions);

                                        polygonImgs.add(polygonImg);

                                    }
                                }

                            }
                        }

                    }
                }
            }
        });


    }

    /**
     * Registers every control's listener. Most paths end in requestData, which reloads the file
     * path and lead hours, or in requestGridData, which only redraws values for the current file
     * and lead hour.
     */
    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        //切换定位点的显示
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same style object is changed and set on the map again each time, so the
                // location layer follows showLocation.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    // 隐藏定位点
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    // 显示定位点
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        //        色斑图开关
        cbImg = (CheckBox) findViewById(R.id.cb_show_img);
        // When checked, the legend is built from the current element: ER01 gets the rainfall card
        // and all others the temperature card. requestGridData then redraws, adding or leaving out
        // the contour request according to the box.
        cbImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
//                关闭彩色背景颜色
                if (!isChecked) {
                    colorcard.removeAllViews();
                } else {
                    if (element.equals("ER01")) {
                        View inflate = LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(inflate);
                    } else {
                        View inflate = LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(inflate);
                    }
                }
                requestGridData();
            }
        });

        // Resets the view to zoom 6, centred by orientation on the same points as initView.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(6);
                aMap.moveCamera(mCameraUpdate);
                int orientation = WHGridForecastActivity.this.getResources().getConfiguration().orientation;
//        判断是竖屏
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,112.5)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,116)));
                }

            }
        });
        //类型
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 use map type 3, and the rest use the normal map. The mode
                // decides which element a position means: position 2 is VIS in the default list
                // but WP in the hourly list.
                if (position == 0 || position == 1 || position == 2) {
                    aMap.setMapType(3);
                } else {

                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                // element must change before the request below, since requestData sends it as the
                // file name. requestTime is not rerun, so the date and checked issue hour stay as
                // they are.
                element = typeElementArr[position];
                if (cbImg.isChecked()) {
                    colorcard.removeAllViews();
                    if (element.equals("ER01")) {
                        View inflate = LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(inflate);
                    } else {
                        View inflate = LayoutInflater.from(WHGridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(inflate);
                    }


                }
                String date = etTime.getText().toString();
                String times = ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString();
                requestData(date, times);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs whenever the checked issue hour changes, including changes made by requestTime and
        // by the previous and next buttons. It reloads the file path and lead hours for the date
        // currently in the field.
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String date = etTime.getText().toString();
                String times = ((RadioButton) rgTime.findViewById(checkedId)).getText().toString();
                requestData(date, times);
            }
        });
        // Changing the lead hour only redraws values; the file path stays the same.
        spFhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestGridData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Steps the lead hour back by one and stops at the first entry. The next button below
        // likewise stops at the last entry of fhourList.
        ivPrevHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedItemPosition = spFhour.getSelectedItemPosition();
                if (selectedItemPosition > 0) {
                    spFhour.setSelection(selectedItemPosition - 1);
                    requestGridData();
                }
            }
        });
        ivNextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedItemPosition = spFhour.getSelectedItemPosition();
                if (selectedItemPosition < fhourList.size() - 1) {
                    spFhour.setSelection(selectedItemPosition + 1);
                    requestGridData();
                }
            }
        });

        // Switching mode replaces both arrays and the interval and valid-time range, then resets
        // the element spinner and element to the first entry and reloads. Hourly mode lists ER01,
        // TMP, WP, VIS, ERH and ECT; trend mode lists ER24, TMAX and TMIN.
        rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_hour) {
                    setSubtitle("小时预报");
                    typeArr = new String[]{
                            "1小时降水",
                            "气温",
                            "现在天气",
                            "能见度",
                            "相对湿度",
                            "云量"
                    };
                    typeElementArr = new String[]{
                            "ER01",    //1小时降水
                            "TMP",   //气温
                            "WP",    //天气
                            "VIS",   //能见度
                            "ERH",  //相对湿度
                            "ECT"    //云量
                    };
                    intervaltime = "1";
                    validtime = "72";
                } else {
                    setSubtitle("趋势预报");
                    typeArr = new String[]{
                            "24小时降水",
                            "最高温",
                            "最低温"
                    };
                    typeElementArr = new String[]{
                            "ER24",    //24小时降水
                            "TMAX",   //最高温
                            "TMIN"    //最低温
                    };
                    intervaltime = "24";
                    validtime = "240";
                }
                spType.setAdapter(new GridForecastElementAdapter(WHGridForecastActivity.this, Arrays.asList(typeArr)));
                element = typeElementArr[0];
                String date = etTime.getText().toString();
                String times = ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString();
                requestData(date, times);
            }
        });

        // The minus button never lowers progress below 1, which keeps gapArr's index at 0 or
        // above.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                if (progress > 1) {
                    bubbleSeekBar.setProgress(progress - 1);
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                if (progress < bubbleSeekBar.getMax()) {
                    bubbleSeekBar.setProgress(progress + 1);
                }
            }
        });
        // When a progress change completes, requestData reloads the file path and lead hours,
        // resets the lead-hour spinner to its first entry and redraws with the spacing for the new
        // progress.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                Log.d(TAG, "getProgressOnFinally: ");

                String date = etTime.getText().toString();
                String times = ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString();
                requestData(date, times);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
        // Date picking goes through NumberForecastTimeDialog, which reports back through
        // getTimeData. tvNew below reloads the newest issue time.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();

            }
        });

        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTime();
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the first issue hour wraps to the last hour of the previous day.
                // The date is parsed at midnight and moved back 12 hours, which lands on the day
                // before. The date field is set before the radio button changes, so rgTime's
                // listener reads the new date.
                String date = etTime.getText().toString();
                int checkedPosition = rgTime.indexOfChild(findViewById(rgTime.getCheckedRadioButtonId()));
                int nextPositon = checkedPosition;
                if (checkedPosition == 0) {
                    nextPositon = rgTime.getChildCount() - 1;
                    String format = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(date,
                            "yyyy-MM-dd"), -12), "yyyy-MM-dd");
                    etTime.setText(format);
                } else {
                    nextPositon = checkedPosition - 1;
                }
                RadioButton radioButton = (RadioButton) rgTime.getChildAt(nextPositon);
                radioButton.setChecked(true);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going forward from the last issue hour wraps to the first hour of the next day
                // (midnight plus 24 hours). If the date is already today, a toast says this is the
                // newest data instead. From any earlier hour it moves one button on, keeping the
                // same date.
                String date = etTime.getText().toString();
                int checkedPosition = rgTime.indexOfChild(findViewById(rgTime.getCheckedRadioButtonId()));
                int nextPositon = checkedPosition;
                String times = ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString();
                String currentDate = DateUtils.formatNow("yyyy-MM-dd");
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                Integer.parseInt(times);
                if (checkedPosition == rgTime.getChildCount() - 1 && date.equals(currentDate)) {
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                    return;
                } else if (checkedPosition == rgTime.getChildCount() - 1) {
                    nextPositon = 0;
                    String format = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(date,
                            "yyyy-MM-dd"), 24), "yyyy-MM-dd");
                    etTime.setText(format);
                } else {
                    nextPositon = checkedPosition + 1;
                }
                RadioButton radioButton = (RadioButton) rgTime.getChildAt(nextPositon);

                radioButton.setChecked(true);
            }
        });


        //放大缩小监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            // Each camera stop records the zoom, redraws the city label for the new zoom band and
            // calls requestGridData with the new bounds and spacing.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom;
                // At zoom 8 to 9 the label is drawn in rgb(49, 48, 48), and from 6 up to 8 in
                // rgb(66, 66, 66). The old marker is removed first so only one label remains.
                if (zoom >= 8 && zoom <= 9) {//市级的缩放
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView tv_eZhou = new TextView(WHGridForecastActivity.this);
                    tv_eZhou.setText("鄂州");//标牌值
                    tv_eZhou.setTextColor(Color.rgb(49, 48, 48));//设置颜色
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions
                            .icon(BitmapDescriptorFactory.fromView(tv_eZhou))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    // Tracked in polygonMarkerList, so clearRainMarker removes it together with
                    // the value labels.
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {//省级的缩放

                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView tv_eZhou = new TextView(WHGridForecastActivity.this);
                    tv_eZhou.setText("鄂州");//标牌值
                    tv_eZhou.setTextColor(Color.rgb(66, 66, 66));//设置颜色
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions
                            .icon(BitmapDescriptorFactory.fromView(tv_eZhou))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(eZhouMarker);
                } else {
                    // Outside zoom 6 to 9 the marker is only hidden. The next stop inside that
                    // range removes it and adds a new one.
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                requestGridData();
            }
        });

        //点击标记点，查询该位置的地址和格点预报
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A click on any marker, value labels included, looks up its position: first the
                // address, then the grid forecast at that point for the current issue time. The
                // dialog opens only when both calls return data and the forecast list is
                // non-empty.
                MarkerOptions options = marker.getOptions();
                LatLng position = options.getPosition();
                double lat = position.latitude;
                double lon = position.longitude;
                Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(lat + "", lon + "");
                Log.e("test", call.request().url().toString());
                call.enqueue(new Callback<FindAreaByLatLon>() {
                    @Override
                    public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                        FindAreaByLatLon result = response.body();
                        if (result != null) {
                            String address = result.getProvince() + result.getCity() + result.getDistrict();
                            String times = etTime.getText().toString();
                            // The issue time is the date, the radio text and ":00:00", for example
                            // the date followed by " 08:00:00".
                            String currentPublicTime = times + " " + ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString() + ":00:00";
                            Call<GridForecastDialogResponse> call1 = RetrofitUtil.getService(TileService.class).allOneHourGrid(currentPublicTime, lat, lon);
                            Log.e("test", call1.request().url().toString());
                            call1.enqueue(new DefaultCallBack<GridForecastDialogResponse>() {
                                @Override
                                protected void onSuccess(GridForecastDialogResponse result) {
                                    if (result != null) {
                                        List<GridForecastBean> list = result.getList();
                                        if (list != null && list.size() > 0) {
                                            // Only the first forecast entry is passed to the
                                            // dialog, together with the address and the position.
                                            GridForecastBean observeData = list.get(0);
                                            showGridDialog(observeData, address, lat, lon);
                                        }
                                    }
                                }

                                @Override
                                protected void onComplete() {
                                    super.onComplete();

                                }
                            });
                        } else {
                            ToastUtil.showToast("检索位置失败 ");
                        }

                    }

                    @Override
                    public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {

                    }
                });

                // Returning true reports the click as handled by this listener.
                return true;
            }
        });
    }


    /**
     * Receives the date chosen in NumberForecastTimeDialog. It is parsed at midnight, so today
     * passes the check against the current time and any later day is refused with a toast.
     * Otherwise the field is updated and requestData reloads with the checked issue hour.
     */
    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        long timeStamp = System.currentTimeMillis();
        long date = DateUtils.parseLongDate(time, "yyyy-MM-dd");
        if (date > timeStamp) {
            showToast("所选时间不能超过当前时间");
            return;
        }
        etTime.setText(time);
        String btnText = ((RadioButton) findViewById(rgTime.getCheckedRadioButtonId())).getText().toString();
        requestData(time, btnText);

    }

    /**
     * The map view gets each lifecycle call right after the activity's own.
     */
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
        // Overlays are cleared from the map before the map view is destroyed.
        aMap.clear();//清除地图上的覆盖物
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view stores its own state in the same bundle that initView later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar_white;
    }

    /**
     * The current date text is passed to the dialog under "dateTime". The picked date comes back
     * through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog editDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", etTime.getText().toString());
        editDialog.setArguments(bundle);
        editDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 显示孝感的流域
     */
    public void showXiaoganLiuyu() {

        // Basin features come from data held by MyApplication, with each point swapped from [lon,
        // lat] into a LatLng. The lines get zIndex 100 and are stored in xgCountyPolyline.
        List<ContourHuangshiResponse.FeaturesBean> features = MyApplication.getXiaoganLiuyu().getFeatures();
        Iterator<ContourHuangshiResponse.FeaturesBean> iterator = features.iterator();
        while (iterator.hasNext()) {
            ContourHuangshiResponse.FeaturesBean next = iterator.next();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(3).color(Color.RED);

            List<List<List<Double>>> coordinates = next.getGeometry().getCoordinates();
            for (int i = 0; i < coordinates.size(); i++) {
                List<List<Double>> lists = coordinates.get(i);
                for (List<Double> ds : lists) {

                    Double lon = ds.get(0);
                    Double lat = ds.get(1);
                    polylineOptions.add(new LatLng(lat, lon));
                }
                polylineOptions.zIndex(100);
                Polyline mpolyline = aMap.addPolyline(polylineOptions);
                xgCountyPolyline.add(mpolyline);
            }

        }

    }
    /**
     * 显示江夏行政区域线
     */
    public void showJx(boolean isShow) {
        if (isShow) {
            // Joins every ring of every feature into one red polyline, so the whole outline is a
            // single overlay in jxBorder. With isShow false nothing is drawn.
            List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(3).color(Color.RED);
            Iterator<JxThreeAreaResponse.Test.MonitorGeo.Features> iterator = features.iterator();
            while (iterator.hasNext()) {
                JxThreeAreaResponse.Test.MonitorGeo.Features next = iterator.next();
                List<List<List<Double>>> coordinates = next.getGeometry().getCoordinates();
                for (int i = 0; i < coordinates.size(); i++) {
                    List<List<Double>> lists = coordinates.get(i);
                    for (List<Double> ds : lists) {

                        Double lon = ds.get(0);
                        Double lat = ds.get(1);
                        polylineOptions.add(new LatLng(lat, lon));
                    }
                }
            }

            Polyline mpolyline = aMap.addPolyline(polylineOptions);
            jxBorder.add(mpolyline);
        }

    }

    /**
     * 显示孝感的县界
     */
    public void showXiaoganCounty() {


        // County geometry nests one level deeper than the basin data (polygon, ring, point). Each
        // ring becomes a red polyline at zIndex 50, below the basin lines at 100.
        List<CountyResponse.FeaturesBean> features = MyApplication.getXiaoganCounty().getFeatures();
        Iterator<CountyResponse.FeaturesBean> iterator = features.iterator();
        while (iterator.hasNext()) {
            CountyResponse.FeaturesBean next = iterator.next();
            List<List<List<List<Double>>>> coordinates = next.getGeometry().getCoordinates();
            for (int i = 0; i < coordinates.size(); i++) {
                List<List<List<Double>>> lists = coordinates.get(i);
                for (List<List<Double>> ds : lists) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    for (List<Double> ds1 : ds) {
                        Double lon = ds1.get(0);
                        Double lat = ds1.get(1);
                        polylineOptions.add(new LatLng(lat, lon));

                    }
                    polylineOptions.zIndex(50);
                    Polyline mpolyline = aMap.addPolyline(polylineOptions);
                    xgCountyPolyline.add(mpolyline);
                }

            }
        }

    }

    /**
     * 展示网格预报
     */

    private void showGridDialog(GridForecastBean observeData, String address, double lat, double lon) {
        // Packs the forecast entry, address and position into the dialog's arguments and shows it.
        // observeData goes in through putSerializable, so GridForecastBean must implement
        // Serializable.
        Bundle args = new Bundle();
        args.putSerializable("observeData", observeData);
        args.putString("address", address);
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        GridForecastDialog actualObserveDialog = new GridForecastDialog();
        actualObserveDialog.setArguments(args);
        actualObserveDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

}
