/*
 * Shows gridded weather forecasts on an AMap map for a chosen element, base date, base hour (08 or
 * 20) and lead hour. A refresh runs as a fixed chain. requestTime fetches the newest base time and
 * fills the date field and hour spinner. requestData then fetches the file path and lead hours for
 * that base time. requestGridData sends the clamped visible bounds and grid spacing, and
 * addGridValue draws the answer as text markers or, with the image box checked, also as filled
 * contour polygons. Fields such as element, intervaltime, validtime, filepath, fhourList and zoom
 * carry state between the steps, and most controls restart the chain at requestData.
 */
package com.fensarel.nwapp_ds.number_forecast;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the time dialog's listener, so a date picked in NumberForecastTimeDialog comes back
 * through getTimeData. Grid overlays live in polygonMarkerList and polygonImgs and are replaced on
 * each refresh. Border polylines live in separate lists that a refresh leaves alone.
 */
public class GridForecastActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "GridForecastActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Mirrors whether the location dot is shown; the location button flips it and pushes it into
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private EditText etTime;
    private Marker eZhouMarker;
    /**
     * Fixed position of the 鄂州 label marker, which the camera listener redraws at zoom levels 6 to
     * 9.
     */
    private LatLng eZhou = new LatLng(30.400, 114.880);
    private LinearLayout colorcard;
    private LinearLayout show_type;
    private String element = "";
    /**
     * Every text marker drawn for the grid, plus the 鄂州 label; clearRainMarker removes them from
     * the map and empties the list at the start of each grid refresh.
     */
    private List<Marker> polygonMarkerList;
    private ImageView cbLocation;
    private CheckBox cbImg;
    private Polygon polygonImg;
    /**
     * Filled contour polygons from the contour response, emptied by clearRainMarker together with
     * the markers; polygonImg only holds the most recently added one.
     */
    private List<Polygon> polygonImgs;
    private ImageView ivPrev, ivNext, ivPlus, ivMinus, ivMyPosition;
    private ImageView ivPrevHour, ivNextHour;
    /**
     * typeArr holds the spinner labels and typeElementArr the element codes sent to the server.
     * Both are read by the same spinner index, so they must keep the same order, e.g. index 1 maps
     * 气温 to TMP.
     */
    private String[] typeArr;
    private String[] typeElementArr;
    private NiceSpinner spFhour, spType;
    /**
     * Lead hours of the current file as strings such as "003". requestGridData parses the selected
     * one with Integer.parseInt, so "003" adds 3 hours. The list is empty until requestData's
     * answer arrives.
     */
    private List<String> fhourList;
    /**
     * Server file path returned by requestData and sent back unchanged as filePath in every grid
     * and contour request.
     */
    private String filepath;
    /**
     * Base hours offered on the divider spinner, filled with "08" and "20" in initData; the
     * previous and next buttons treat index 0 and the last index as the day boundaries.
     */
    private List<String> timesList;
    private NiceSpinner spTimeDivider;
    private RadioGroup rgShowType;
    private BubbleSeekBar bubbleSeekBar;

    private ImageView iv_location;

    /**
     * Grid spacing in degrees per seek bar step: a request uses gapArr[progress - 1], so progress
     * 1 is the coarsest and a higher progress is never coarser. requestGridData replaces this
     * array by zoom before reading it, so these initial values are read only while no refresh has
     * run below zoom 8.5.
     */
    private double[] gapArr = {0.5, 0.29, 0.25, 0.125, 0.0};
    //默认值
    private String intervaltime = "1";
    /**
     * Sent with intervaltime on every newest-time and file-path request; the show-type radio group
     * sets 1 and 72 for rb_hour and 24 and 240 for the other choice.
     */
    private String validtime = "72";
    //控制范围
    private double maxLat = 33.4;
    private double maxLon = 116.25;
    private double minLat = 28.9;
    private double minLon = 108.25;

    /**
     * Zoom level from the last finished camera move, used by requestGridData to choose the spacing
     * array; it stays 0 until onCameraChangeFinish first runs.
     */
    private float zoom;
    /**
     * Polylines of the 孝感 basins and county borders; once the list is non-empty, requestGridData
     * treats them as drawn and skips them.
     */
    private List<Polyline> xgCountyPolyline;
    private TextView tvTilte;
    /**
     * Red outlines of the user's area from findByAreaName; they are not among the overlays that
     * clearRainMarker removes.
     */
    private List<Polyline> searchPolylines;
    /**
     * Holds the single 江夏 border polyline once showJx has drawn it; requestGridData draws the
     * border only while this list is empty.
     */
    private List<Polyline> jxBorder = new ArrayList<>();
    /**
     * Station of the signed-in user, parsed from stored JSON in initData; its name picks the
     * element list, the starting camera and which borders are drawn.
     */
    private StaInfoBean staInfoBean;
    private TextView tvNew;

    /**
     * Passes the layout and title resources to the base toolbar activity.
     */
    public GridForecastActivity() {
        super(R.layout.activity_grid_forecast, R.string.main_weather_img_grid_text);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etTime = findViewById(R.id.et_time_value);
        //按时间，距离寻找站 按钮
        spTimeDivider = findViewById(R.id.sp_time_divider);
        mapView = findViewById(R.id.map_view);
        // MapView must receive onCreate before getMap is used. The calls in onResume, onPause,
        // onDestroy and onSaveInstanceState forward the rest of the activity lifecycle to the map.
        mapView.onCreate(savedInstanceState);// 必须要写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        String userStaInfo = SpUtil.getUserStaInfo(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Zoom is limited to 3 through 11, and the spacing choice in requestGridData and the 鄂州
        // label bands both work inside that range.
        aMap.setMaxZoomLevel(11f);
        aMap.setMinZoomLevel(3f);
        polygonMarkerList = new ArrayList<>();
        polygonImgs = new ArrayList<>();
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the location layer with the custom icon; the location button later toggles only
        // whether the dot is shown.
        aMap.setMyLocationEnabled(true);

        // The default center lies farther east in landscape than in portrait; the my-position
        // button reuses the same two centers.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((double) 31.00, (double) 112.50)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((double) 31.00, (double) 116.00)));
        }
        tvNew = findViewById(R.id.tv_new);

        ivNext = findViewById(R.id.iv_next);
        show_type = findViewById(R.id.show_type);
        ivPrev = findViewById(R.id.iv_prev);
        ivMyPosition = findViewById(R.id.iv_my_position);
        // tvDownload comes from the base toolbar activity; this screen hides it.
        tvDownload.setVisibility(View.GONE);
        spFhour = (NiceSpinner) findViewById(R.id.sp_fhour);
        spType = (NiceSpinner) findViewById(R.id.sp_type);
        rgShowType = findViewById(R.id.rg_show_type);
        bubbleSeekBar = findViewById(R.id.bubble_seek_bar);


        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);
        ivPrevHour = findViewById(R.id.iv_forecast_prev);
        ivNextHour = findViewById(R.id.iv_forecast_next);
        tvTilte = findViewById(R.id.tv_title);
        aMap.setMapType(3);
        tvTilte.setTextColor(Color.WHITE);
        // Parses the stored station JSON again and shows the temperature shortcut, which opens
        // TempActivity, only when the station name contains 襄阳.
        if (new Gson().fromJson(userStaInfo, StaInfoBean.class).getName().indexOf("襄阳") != -1) {
            View tempView = findViewById(R.id.title_iv_temp);
            tempView.setVisibility(View.VISIBLE);
            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GridForecastActivity.this, TempActivity.class));
                }
            });
        }
        colorcard = (LinearLayout) this.findViewById(R.id.colorcard);
        // Starts with the legend layout used for ER01, the element that initData selects first.
        View staView = LayoutInflater.from(this).inflate(R.layout.colorcard_grid_, null, false);
        colorcard.addView(staView);
    }

    @Override
    protected void initData() {
        super.initData();
        //根据用户权限显示
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
        }
        // 江夏 gets only precipitation and temperature and a camera centered on the station at zoom
        // 9.8. Every other station gets the full list and has its area outline fetched below.
        if (staInfoBean.getName().equals("江夏")) {
            typeArr = new String[]{"1小时降水", "气温"};
            aMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(staInfoBean.getLat(), staInfoBean.getLon()), (float) 9.8, 0, 0)));
        } else {
            typeArr = new String[]{"1小时降水", "气温", "能见度", "相对湿度", "风速风向", "现在天气", "云量"};
        }
        xgCountyPolyline = new ArrayList<>();
        searchPolylines = new ArrayList<>();
        if (!TextUtils.isEmpty(userStaInfo) && !staInfoBean.getName().equals("江夏")) {
            findByAreaName(staInfoBean.getName());
        }
        timesList = new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // Element codes in the same order as the full label list; for 江夏 only the first two
        // entries can be selected.
        typeElementArr = new String[]{"ER01", "TMP", "VIS", "ERH", "WIND", "WP", "ECT"};
        spType.attachDataSource(Arrays.asList(typeArr));
        spType.setSelectedIndex(0);
        // Starts the grid size at step 4, which reads gapArr[3], 0.125 degrees in every spacing
        // array.
        bubbleSeekBar.setProgress(4);


        // Stays empty until requestData fills it, so requestGridData returns early for refreshes
        // that come first, such as camera moves.
        fhourList = new ArrayList<>();
        //设置 element
        element = typeElementArr[0];
        // requestTime is asynchronous; its answer starts requestData, which in turn starts the
        // first grid request.
        setSubtitle("小时预报");
        //===========请求最新时间============
        requestTime();
    }

    /**
     * Looks up the area by name and outlines it in red, then animates the camera to fit it, but
     * only when the first feature's adcode starts with 42. Only the first feature is used. A
     * missing body, empty features or a failed call draw nothing.
     */
    private void findByAreaName(String areaname) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaname);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                if (response.body() == null) {
                    return;
                }
                List<FindArea.Features> features = response.body().getFeatures();


                if (features != null && !features.isEmpty()) {
                    FindArea.Features features1 = features.get(0);
                    // The adcode is joined with an empty string so its prefix can be checked as
                    // text.
                    String adcode = features1.getProperties().getAdcode() + "";
                    if (!adcode.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }


                    // Coordinates nest as polygons, then rings, then [longitude, latitude] points,
                    // which is why index 1 is read as latitude below.
                    List<List<List<List<Double>>>> coordinatesAll = features1.getGeometry().getCoordinates();

                    if (coordinatesAll != null && coordinatesAll.size() > 0) {
                        //聚焦范围
                        LatLngBounds.Builder b = new LatLngBounds.Builder();

                        for (List<List<List<Double>>> coordinatesChild : coordinatesAll) {

                            PolylineOptions polylineOption = new PolylineOptions();

                            // Only ring 0 of each polygon, its outer boundary, is drawn; inner
                            // rings are skipped. Every drawn point also widens the bounds builder.
                            List<List<Double>> outerMost = coordinatesChild.get(0);

                            for (int i = 0; i < outerMost.size(); i++) {
                                List<Double> doubles = outerMost.get(i);
                                Double lat = doubles.get(1);
                                Double lng = doubles.get(0);
                                LatLng latLng = new LatLng(lat, lng);
                                polylineOption.add(latLng);
                                b.include(latLng);

                            }
                            //画线设置 宽度 颜色

                            polylineOption.width(5);//设置宽度
                            polylineOption.color(Color.RED);//设置纬线颜色
                            //需要绘制到地图上
                            Polyline polyline = aMap.addPolyline(polylineOption);
                            searchPolylines.add(polyline);
                        }
                        // Fits the camera to all drawn outlines with 50 pixels of padding; when
                        // the move finishes, onCameraChangeFinish refreshes the grid.
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b.build(), 50);
                        aMap.animateCamera(update);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {
            }
        });
    }

    /**
     * Asks for the newest base time of the current element and intervaltime. An empty result only
     * shows a toast, and a null bean does nothing.
     */
    private void requestTime() {
        RetrofitUtil.getService(TileService.class).getNewestForecastTime(element, intervaltime)
                .enqueue(new DefaultCallBack<ForecastNewDataBean>() {
                    @Override
                    protected void onSuccess(ForecastNewDataBean forecastNewDataBean) {
                        if (forecastNewDataBean != null) {
                            String result = forecastNewDataBean.getResult();
                            if (TextUtils.isEmpty(result)) {
                                showToast("获取最新时次数据失败");
                            } else {
                                // The server time has the form "yyyy-MM-dd HH:mm:ss"; a time of
                                // 20:00:00 selects "20" on the divider.
                                long longDate = DateUtils.parseLongDate(result, "yyyy-MM-dd HH:mm:ss");
                                String editDate = DateUtils.format(longDate, "yyyy-MM-dd");
                                String dateDivier = DateUtils.format(longDate, "HH");
                                //更新时间选择
                                etTime.setText(editDate);
                                // indexOf selects the divider entry that matches the hour, so only
                                // an hour of 08 or 20 finds an entry.
                                spTimeDivider.setSelectedIndex(timesList.indexOf(dateDivier));
                                //请求数据
                                requestData(editDate, dateDivier);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the file path and lead hours for one base date and hour, then resets the lead-hour
     * spinner to its first entry and refreshes the grid. Changes of element, mode, base time or
     * grid size all pass through here, so each of them returns to the first lead hour.
     */
    private void requestData(String editDate, String dateDivier) {
        RetrofitUtil.getService(TileService.class).getGridFilePath(element, dateDivier, editDate, intervaltime, validtime)
                .enqueue(new DefaultCallBack<ForecastFhourBean>() {
                    @Override
                    protected void onSuccess(ForecastFhourBean forecastFhourBean) {
                        Log.e("test", forecastFhourBean.getFilepath());
                        if (forecastFhourBean != null) {
                            List<String> sxTimes = forecastFhourBean.getSxTimes();
                            // Walks backwards so removing an entry does not shift the indices
                            // still to visit. Every "000" is dropped, so [000, 003, 006] becomes
                            // [003, 006] and lead hour zero is never offered.
                            for (int i = sxTimes.size() - 1; i >= 0; i--) {
                                if (sxTimes.get(i).equals("000")) {
                                    sxTimes.remove(i);
                                }
                            }
                            filepath = forecastFhourBean.getFilepath();
                            // fhourList and the spinner share this list, so the spinner index both
                            // picks the lead hour parsed in requestGridData and is sent as
                            // timeIndex.
                            fhourList = sxTimes;
                            spFhour.attachDataSource(fhourList);
                            spFhour.setSelectedIndex(0);
                            //请求
                            requestGridData();
                        }
                    }
                });
    }

    /**
     * Removes grid markers and contour polygons from the map and from their lists, walking from
     * the end. Border polylines in xgCountyPolyline, jxBorder and searchPolylines are left in
     * place.
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0)
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        if (polygonImgs != null && polygonImgs.size() > 0)
            for (int i = polygonImgs.size() - 1; i >= 0; i--) {
                Polygon polygonImg = polygonImgs.get(i);
                polygonImg.remove();
                polygonImgs.remove(polygonImg);
            }
    }

    //获取网格数据 并且展示
    private void requestGridData() {
        //清除网格
        clearRainMarker();
        // 孝感 and 江夏 borders are drawn on the first refresh only; clearRainMarker does not touch
        // their lists, and they stay on the map.
        if (staInfoBean.getName().equals("孝感") && xgCountyPolyline.isEmpty()) {
            // 显示孝感的流域
            showXiaoganLiuyu();
            //需要将孝感区县边界显示
            showXiaoganCounty();
        } else if (staInfoBean.getName().equals("江夏") && jxBorder.isEmpty()) {
            // 显示江夏的边界
            showJx(true);
        }
        // Until the lead hours have arrived there is nothing to request; requestData's answer
        // calls this again.
        if (fhourList.isEmpty()) {
            return;
        }
        // The title is base time plus lead hour: base 20 with lead "003" gives 23时 of the same
        // day, and lead "012" gives 08时 of the next day.
        String date = etTime.getText().toString();
        String hour = timesList.get(spTimeDivider.getSelectedIndex());
        String s = date + " " + hour;
        long longDate = DateUtils.parseLongDate(s, "yyyy-MM-dd HH");

        long l = DateUtils.addHours(longDate, Integer.parseInt(fhourList.get(spFhour.getSelectedIndex())));
        tvTilte.setText(DateUtils.format(l, "yyyy年MM月dd日HH时"));
        //文件路径，经度北、南、经度东、西、yGap,xGap,timeIndex
        if (zoom <= 7.5) {
            // zoom is 0 until the first finished camera move, so a request before it takes this
            // array. At zoom 8.5 and above neither branch runs and the array from the
            // previous call stays in use.
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.125};
        } else if (zoom > 7.5 && zoom < 8.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.0625};
        }

        // farLeft is the top-left corner and nearRight the bottom-right, so minLat holds the north
        // edge and maxLat the south edge; the two longitudes match their names.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng northeast = visibleRegion.farLeft;
        LatLng southwest = visibleRegion.nearRight;

        double minLon = northeast.longitude;
        double minLat = northeast.latitude;
        double maxLon = southwest.longitude;
        double maxLat = southwest.latitude;

        //约束范围,如果超出该范围，
        if (minLat > this.maxLat) {
            minLat = this.maxLat;
        }
        if (minLon < this.minLon) {
            minLon = this.minLon;
        }
        if (maxLat < this.minLat) {
            maxLat = this.minLat;
        }
        if (maxLon > this.maxLon) {
            maxLon = this.maxLon;
        }

        Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" + minLat + ", longitude" + minLon);
        Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" + maxLat + ", longitude" + maxLon);

        Map<String, String> map = new HashMap<>();
        map.put("minLon", minLon + "");
        map.put("maxLon", maxLon + "");
        // The south edge, held in maxLat, is sent under the key minLat, and the north edge under
        // maxLat, so the server receives the bounds in the right order.
        map.put("minLat", maxLat + "");
        map.put("maxLat", minLat + "");

        // Both directions use the same spacing, gapArr[progress - 1]. With progress 5 this is
        // 0.0625 degrees at zoom 8.0 and 0.125 at zoom 7.0.
        map.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        map.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        map.put("filePath", filepath);
        // timeIndex is the spinner position, which counts from the first lead hour left after the
        // "000" entries were dropped.
        map.put("timeIndex", spFhour.getSelectedIndex() + "");

        Gson gson = new Gson();
        String json = gson.toJson(map);

        // The body is the map as JSON, and every value in it is a string, including the numbers.
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), json);
        Call<GridValueResponse> call = RetrofitUtil.getService(TileService.class).forecastDataTailor(requestBody);
        Log.e("test", call.request().url().toString());
        // The point request goes out on every refresh; addGridValue draws its answer on the main
        // thread.
        call.enqueue(new DefaultCallBack<GridValueResponse>() {
            @Override
            protected void onSuccess(GridValueResponse gridValueResponse) {
                Log.e("test", gridValueResponse.toString());
                if (gridValueResponse != null)
                    addGridValue(gridValueResponse);
            }
        });

        // With the image box checked, the same map gains the element's thresholds and colors and
        // also goes to the contour service. Both answers end in addGridValue, so markers and
        // polygons are drawn together.
        if (cbImg.isChecked()) {

            map.put("values", getColor());
            map.put("colors", getColors());
            String json1 = gson.toJson(map);
            RequestBody requestBody1 = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), json1);
            Log.e("test", json);
            Log.e("test", json1);
            RetrofitUtil.getService(ForecastService.class).gridTailorCoutour(requestBody1)
                    .enqueue(new DefaultCallBack<GridValueResponse>() {
                        @Override
                        protected void onSuccess(GridValueResponse gridValueResponse) {
                            if (gridValueResponse != null)
                                addGridValue(gridValueResponse);
                        }
                    });
        }


    }

    /**
     * Returns comma-separated thresholds for the contour request, one fewer than the colors from
     * getColors for the same element. Elements not listed, such as WIND, WP and ECT, get null.
     */
    public String getColor() {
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
        }
        return null;
    }

    /**
     * Returns the contour fill colors in threshold order; each list has one more color than
     * getColor has thresholds, e.g. ER01 has 6 thresholds and 7 colors. TMP, TMAX and TMIN share
     * one ramp, and so do ER01 and ER24.
     */
    public String getColors() {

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
        }
        return null;
    }

    /**
     * Turns one grid response into map overlays on the main thread, where clearRainMarker also
     * empties the overlay lists, so the two never touch a list at once. A result with data is drawn
     * as one text marker per visible grid point; a result without data is drawn from its features
     * as filled polygons. Both the point request and the contour request end here.
     */
    private void addGridValue(GridValueResponse result) {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    WindGridValueResponse result1 = result.getResult();
                    if (result1 != null) {
                        double minLat = result1.getMinLat();
                        double minLon = result1.getMinLon();
                        double xGap = result1.getxGap();
                        double yGap = result1.getyGap();

                        // The visible region is read when the runnable runs, so points outside the
                        // view at that moment are skipped even though they were requested.
                        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();

                        List<List<Double>> data = result1.getData();

                        if (result1 != null && result1.getData() != null) {
                            for (int y = 0; y < data.size(); y++) {
                                // Row y lies at minLat + y * yGap and column x at minLon + x *
                                // xGap; with minLat 29.0 and yGap 0.125, row 4 lies at latitude
                                // 29.5.
                                double latTemp = minLat + y * yGap;
                                List<Double> rows = data.get(y);
                                for (int x = 0; x < rows.size(); x++) {
                                    Double aDouble = rows.get(x);
                                    // A null cell is shown as 0.
                                    double value = 0;
                                    if (aDouble != null) {
                                        // "TM" matches TMP, TMAX and TMIN, which are rounded to
                                        // whole degrees Celsius, so 293.4 becomes 20. VIS is
                                        // divided by 1000, so 7500 becomes 7.5. All other elements
                                        // are rounded.
                                        if (element.indexOf("TM") != -1) {
                                            //转化为摄氏度
                                            value = Math.round(aDouble - 273.15);
                                        } else if (element.indexOf("VIS") != -1) {
                                            //除以1000
                                            value = aDouble / 1000;
                                        } else {
                                            value = Math.round(aDouble);
                                        }
                                    }

                                    LatLng latLng = new LatLng(latTemp, minLon + x * xGap, false);
                                    //只添加可见范围内的格点，减少添加的marker数量
                                    if (visibleRegion.latLngBounds.contains(latLng)) {
                                        MarkerOptions markerOption = new MarkerOptions();
                                        markerOption.position(latLng);

                                        TextView textView = new TextView(GridForecastActivity.this);
                                        textView.setPadding(25, 25, 25, 25);

                                        //设置颜色
                                        if (element.indexOf("ER01") != -1) {
                                            if (value <= 0.1) {
                                                textView.setTextColor(Color.WHITE);
                                            } else if (value <= 1.6) {
                                                textView.setTextColor(Color.parseColor("#A7E69A"));
                                            } else if (value <= 7) {
                                                textView.setTextColor(Color.parseColor("#47A921"));
                                            } else if (value <= 15) {
                                                textView.setTextColor(Color.parseColor("#6AB5ED"));
                                            } else if (value <= 40) {
                                                textView.setTextColor(Color.parseColor("#1F1FE1"));
                                            } else if (value <= 50) {
                                                textView.setTextColor(Color.parseColor("#F21CEE"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#881C51"));
                                            }
                                        } else if (element.indexOf("TM") != -1) {
                                            // TMP, TMAX and TMIN share 4-degree bands from -20 to
                                            // 48; a value of 20 gets #F59B46 and anything above 48
                                            // gets #AF002B.
                                            if (value <= -20) {
                                                textView.setTextColor(Color.parseColor("#85B9FB"));
                                            } else if (value <= -16) {
                                                textView.setTextColor(Color.parseColor("#6CC7ED"));
                                            } else if (value <= -12) {
                                                textView.setTextColor(Color.parseColor("#72E1E7"));
                                            } else if (value <= -8) {
                                                textView.setTextColor(Color.parseColor("#ABF7EB"));
                                            } else if (value <= -4) {
                                                textView.setTextColor(Color.parseColor("#CBFBEF"));
                                            } else if (value <= 0) {
                                                textView.setTextColor(Color.parseColor("#ECFCC6"));
                                            } else if (value <= 4) {
                                                textView.setTextColor(Color.parseColor("#F7F9D1"));
                                            } else if (value <= 8) {
                                                textView.setTextColor(Color.parseColor("#FAEFA7"));
                                            } else if (value <= 12) {
                                                textView.setTextColor(Color.parseColor("#FADE7A"));
                                            } else if (value <= 16) {
                                                textView.setTextColor(Color.parseColor("#F8C063"));
                                            } else if (value <= 20) {
                                                textView.setTextColor(Color.parseColor("#F59B46"));
                                            } else if (value <= 24) {
                                                textView.setTextColor(Color.parseColor("#F58522"));
                                            } else if (value <= 28) {
                                                textView.setTextColor(Color.parseColor("#FA6B28"));
                                            } else if (value <= 32) {
                                                textView.setTextColor(Color.parseColor("#E9501C"));
                                            } else if (value <= 36) {
                                                textView.setTextColor(Color.parseColor("#F04121"));
                                            } else if (value <= 40) {
                                                textView.setTextColor(Color.parseColor("#F61219"));
                                            } else if (value <= 44) {
                                                textView.setTextColor(Color.parseColor("#DE0015"));
                                            } else if (value <= 48) {
                                                textView.setTextColor(Color.parseColor("#CB0034"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#AF002B"));
                                            }
                                        } else if (element.indexOf("VIS") != -1) {
                                            // VIS bands are compared after the division by 1000,
                                            // so 7.5 falls in the 7.5 band and 12 falls through to
                                            // white.
                                            if (value <= 0.05) {
                                                textView.setTextColor(Color.parseColor("#702400"));
                                            } else if (value <= 0.1) {
                                                textView.setTextColor(Color.parseColor("#9900FF"));
                                            } else if (value <= 0.2) {
                                                textView.setTextColor(Color.parseColor("#FF0000"));
                                            } else if (value <= 0.5) {
                                                textView.setTextColor(Color.parseColor("#FD5402"));
                                            } else if (value <= 0.75) {
                                                textView.setTextColor(Color.parseColor("#FFAC4D"));
                                            } else if (value <= 1.0) {
                                                textView.setTextColor(Color.parseColor("#FFFD00"));
                                            } else if (value <= 7.5) {
                                                textView.setTextColor(Color.parseColor("#7AFB32"));
                                            } else if (value <= 10) {
                                                textView.setTextColor(Color.parseColor("#A2CEE1"));
                                            } else {
                                                textView.setTextColor(Color.WHITE);
                                            }

                                        } else if (element.indexOf("ERH") != -1) {
                                            // Relative humidity bands are 10 wide, so 55 passes 50
                                            // and gets #3F69BF.
                                            if (value <= 10) {
                                                textView.setTextColor(Color.parseColor("#9ADFAD"));
                                            } else if (value <= 20) {
                                                textView.setTextColor(Color.parseColor("#9CCDC6"));
                                            } else if (value <= 30) {
                                                textView.setTextColor(Color.parseColor("#9EB9DF"));
                                            } else if (value <= 40) {
                                                textView.setTextColor(Color.parseColor("#759FD8"));
                                            } else if (value <= 50) {
                                                textView.setTextColor(Color.parseColor("#4C85D3"));
                                            } else if (value <= 60) {
                                                textView.setTextColor(Color.parseColor("#3F69BF"));
                                            } else if (value <= 70) {
                                                textView.setTextColor(Color.parseColor("#334CA9"));
                                            } else if (value <= 80) {
                                                textView.setTextColor(Color.parseColor("#294095"));
                                            } else if (value <= 90) {
                                                textView.setTextColor(Color.parseColor("#20347F"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#1C275F"));
                                            }
                                        } else {
                                            // Elements that match none of the checks above,
                                            // including ER24, WIND, WP and ECT, get blue text.
                                            textView.setTextColor(Color.BLUE);
                                        }
                                        if (element.contains("VIS")) {
                                            Log.e("test", Utils.deleteZeroNew(value));
                                            textView.setText(Utils.deleteZeroNew(value));
                                        } else {
                                            textView.setText(Utils.deleteZero(value));
                                        }


                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                        // The TextView is rendered into the marker's icon, so each
                                        // grid value becomes one bitmap marker at zIndex 10.
                                        markerOption.icon(BitmapDescriptorFactory.fromView(textView));
                                        markerOption.zIndex(10);

                                        Marker marker = aMap.addMarker(markerOption);
                                        // Tracked so that the next clearRainMarker removes it.
                                        polygonMarkerList.add(marker);
                                    }

                                }
                            }

                        } else {
                            // Without point data, the response is read as contour features, each
                            // with a fill color and polygon rings.
                            if (result1.getFeatures() != null && result1.getFeatures().size() > 0) {
                                List<WindGridValueResponse.Features> features = result1.getFeatures();
                                for (WindGridValueResponse.Features gridFeatures : features) {
                                    String color = gridFeatures.getProperties().fillColor;
                                    WindGridValueResponse.Geometry geometry = gridFeatures.getGeometry();
                                    // White areas are skipped for ER01 and ER24, while other
                                    // elements keep white as given. Six-digit colors gain an
                                    // explicit opaque alpha, so #a7f197 becomes #FFa7f197.
                                    if (color.indexOf("#ffffff") != -1) {
                                        boolean equals = element.equals("ER01") || element.equals("ER24");
                                        if (equals) {
                                            continue;
                                        }
                                    } else {
                                        if (color.length() == 7) {
                                            color = "#FF" + color.substring(1, color.length());
                                        }
                                    }
                                    //遍历绘制
                                    List<List<List<Double>>> coordinatesAll = geometry.getCoordinates();

                                    // Each ring becomes its own borderless polygon from
                                    // [longitude, latitude] pairs, stacked by the zIndex that
                                    // AutoStationUtil.getZindex gives for its color.
                                    for (List<List<Double>> coordinatesChild : coordinatesAll) {

                                        PolygonOptions polylineOption = new PolygonOptions();
                                        List<LatLng> points = new ArrayList<>();
                                        for (int i = 0; i < coordinatesChild.size(); i++) {
                                            List<Double> doubles = coordinatesChild.get(i);
                                            Double lat = doubles.get(1);
                                            Double lng = doubles.get(0);
                                            points.add(new LatLng(lat, lng, false));
                                        }
                                        polylineOption.addAll(points);

                                        polylineOption.fillColor(Color.parseColor(color));
                                        polylineOption.strokeWidth(0);//设置宽度
                                        polylineOption.zIndex(AutoStationUtil.getZindex(color));
                                        //需要绘制到地图上
                                        polygonImg = aMap.addPolygon(polylineOption);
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
     * Wires every control. Most handlers end in requestData, while lead-hour changes, the image
     * box and camera moves call requestGridData directly.
     */
    @Override
    protected void setListener() {
        super.setListener();
        // cbImg is looked up here, not in initView, and requestGridData reads cbImg, so it relies
        // on this method having run.
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips showLocation, hides or shows iv_location and reapplies the style
                // so the map picks up the change.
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
        cbImg = (CheckBox) findViewById(R.id.cb_show_img);
        cbImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking removes the legend. Checking shows colorcard_grid_ for ER01 and
                // colorcard_temp for any other element. Either way the grid is redrawn, which adds
                // or drops the contour request.
                if (!isChecked) {
                    //移除
                    colorcard.removeAllViews();
                } else {
                    if (element.equals("ER01")) {
                        View i1 = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(i1);
                    } else {
                        View i1 = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(i1);
                    }

                }
                //展示展示位图
                requestGridData();
            }
        });
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to zoom 6 and the orientation's default center; the finished move then
                // refreshes the grid through the camera listener.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((double) 31.00, (double) 112.50)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((double) 31.00, (double) 116.00)));
                }
            }
        });
        //要素被选中监听
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Positions 0 to 2 use map type 3 and the rest the normal map; the rule goes by
                // position, so it applies to whichever list is attached.
                if (position == 0 || position == 1 || position == 2) {
                    aMap.setMapType(3);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                // The element changes before the legend and data refresh, so both use the new
                // code.
                element = typeElementArr[position];
                //切换要素的时候，需要刷新下方的色斑图例
                if (cbImg.isChecked()) {
                    colorcard.removeAllViews();
                    if (element.equals("ER01")) {
                        View i1 = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(i1);
                    } else {
                        View i1 = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(i1);
                    }
                }
                //请求数据
                String date = etTime.getText().toString();
                String hour = timesList.get(spTimeDivider.getSelectedIndex());
                // A new element needs its own file path and lead hours, so this goes through
                // requestData and not straight to the grid.
                requestData(date, hour);
            }

        });
        //格点预报时间切换刷新
        spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                //请求数据
                String date = etTime.getText().toString();
                String hour = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(date, hour);
            }
        });
        //====预报时效刷新
        spFhour.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Changing only the lead hour keeps the file path and just redraws the grid.
                requestGridData();
            }
        });
        //上一个
        ivPrevHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = spFhour.getSelectedIndex();
                // Stops at the first lead hour; it does not wrap to the previous base time.
                if (i > 0) {
                    i -= 1;
                    spFhour.setSelectedIndex(i);
                    requestGridData();
                }
            }
        });

        ivNextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = spFhour.getSelectedIndex();
                // Stops at the last lead hour in fhourList.
                if (i < fhourList.size() - 1) {
                    i += 1;
                    spFhour.setSelectedIndex(i);
                    requestGridData();
                }
            }

        });


        rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each mode sets its own label and code lists in matching order, plus intervaltime
                // and validtime; the first code of the new list becomes the element.
                if (checkedId == R.id.rb_hour) {
                    setSubtitle("小时预报");
                    typeArr = new String[]{"1小时降水", "气温", "现在天气", "能见度", "相对湿度", "云量"};
                    typeElementArr = new String[]{"ER01", "TMP", "WP", "VIS", "ERH", "ECT"};
                    intervaltime = "1";
                    validtime = "72";
                } else {
                    setSubtitle("趋势预报");
                    typeArr = new String[]{"24小时降水", "最高温", "最低温"};
                    typeElementArr = new String[]{"ER24", "TMAX", "TMIN"};
                    intervaltime = "24";
                    validtime = "240";
                }

                spType.attachDataSource(Arrays.asList(typeArr));
                element = typeElementArr[0];
                //请求数据
                String date = etTime.getText().toString();
                String hour = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(date, hour);
            }
        });
        //======格点大小修改
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                // Never goes below 1, so gapArr[progress - 1] keeps an index of 0 or more.
                if (progress > 1) {
                    progress = progress - 1;
                    bubbleSeekBar.setProgress(progress);
                }
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                // Raises progress by one, up to the seek bar's maximum.
                if (progress < bubbleSeekBar.getMax()) {
                    progress = progress + 1;
                    bubbleSeekBar.setProgress(progress);
                }

            }
        });

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            // When the seek bar settles, data reload through requestData, so a new grid size also
            // returns to the first lead hour.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                //请求数据
                String date = etTime.getText().toString();
                String hour = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(date, hour);
            }
        });

        //======时间选择====
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });

        // Jumps back to the newest base time reported by the server.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTime();
            }
        });
        //=========时间移动
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动spinner
                //时间选择
                String date = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();
                // Steps back 12 hours through the two base hours: from 20 to 08 on the same date,
                // or from 08 to 20 on the previous date. Subtracting 12 hours from midnight lands
                // on the previous day, and only the date part is kept.
                if (selectedIndex == 0) {
                    selectedIndex = timesList.size() - 1;
                    long longDate = DateUtils.parseLongDate(date, "yyyy-MM-dd");
                    long l = DateUtils.addHours(longDate, -12);
                    String format = DateUtils.format(l, "yyyy-MM-dd");
                    etTime.setText(format);
                } else {
                    selectedIndex -= 1;
                }
                spTimeDivider.setSelectedIndex(selectedIndex);
                //请求数据
                String date1 = etTime.getText().toString();
                String hour = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(date1, hour);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动spinner
                //时间选择
                String date = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();
                String s = timesList.get(selectedIndex);

                String now = DateUtils.formatNow("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                int i = calendar.get(Calendar.HOUR_OF_DAY);

                int anInt = Integer.parseInt(s);
                // At 20 on today's date there is no later base time, so only a toast appears. From
                // 20 on an earlier date the date moves forward 24 hours and the hour returns to
                // 08; from 08 it moves to 20 on the same date.
                if (selectedIndex == timesList.size() - 1 && date.equals(now)) {
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                } else {


                    if (selectedIndex == timesList.size() - 1) {
                        selectedIndex = 0;
                        long longDate = DateUtils.parseLongDate(date, "yyyy-MM-dd");
                        long l = DateUtils.addHours(longDate, 24);
                        String format = DateUtils.format(l, "yyyy-MM-dd");

                        etTime.setText(format);
                    } else {
                        selectedIndex += 1;
                    }

                    spTimeDivider.setSelectedIndex(selectedIndex);
                    //请求数据
                    String date1 = etTime.getText().toString();
                    String hour = timesList.get(spTimeDivider.getSelectedIndex());
                    requestData(date1, hour);
                }
            }
        });

        //======地图侦听====
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            //在地图移动过程中回调
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + (cameraPosition.zoom));
            }

            //缩放监听
            @Override
            public void onCameraChangeFinish(CameraPosition positon) {
                // Stores the zoom for the spacing choice in requestGridData. The 鄂州 label is
                // rebuilt darker at zoom 8 to 9, lighter from 6 to below 8, and hidden otherwise.
                // It goes into polygonMarkerList, so clearRainMarker removes it with the grid
                // markers.
                zoom = positon.zoom;
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(GridForecastActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(GridForecastActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(eZhouMarker);
                } else if (eZhouMarker != null) {
                    eZhouMarker.setVisible(false);
                }

                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Every finished camera move redraws the grid for the new view and zoom.
                requestGridData();
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Any marker click, including grid values and the 鄂州 label, first looks up the
                // place name at that point. It then fetches the grid forecast there for the
                // current base date and hour and shows the first entry in GridForecastDialog. A
                // null body shows a toast, and a failed call does nothing.
                final MarkerOptions options = marker.getOptions();
                LatLng position = options.getPosition();
                double latitude = position.latitude;
                double longitude = position.longitude;
                Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(latitude + "", longitude + "");
                Log.e("test", call.request().url().toString());
                call.enqueue(new Callback<FindAreaByLatLon>() {
                    @Override
                    public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                        FindAreaByLatLon body = response.body();
                        if (body != null) {
                            String city = body.getProvince() + body.getCity() + body.getDistrict();
                            String dateCurrent = etTime.getText().toString();
                            // The hour is read from the divider's text, so the request time
                            // becomes the date plus " 20:00:00" when 20 is selected.
                            String hourCurrent = spTimeDivider.getText().toString();
                            //真实时间
                            String dateTime = dateCurrent + " " + hourCurrent + ":00:00";
                            Call<GridForecastDialogResponse> call2 = RetrofitUtil.getService(TileService.class).allOneHourGrid(dateTime, latitude, longitude);
                            Log.e("test", call2.request().url().toString());
                            call2.enqueue(new DefaultCallBack<GridForecastDialogResponse>() {

                                @Override
                                protected void onSuccess(GridForecastDialogResponse response) {
                                    if (response != null) {
                                        List<GridForecastBean> list = response.getList();
                                        if (list != null && list.size() > 0) {
                                            GridForecastBean gridForecastBean = list.get(0);
                                            showGridDialog(gridForecastBean, city, latitude, longitude);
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

                // Returning true consumes the click, so the map skips its own marker handling.
                return true;
            }
        });
    }

    /**
     * The picked date is parsed at midnight, so today passes the check and any later day is
     * refused with a toast. An accepted date keeps the current base hour and reloads through
     * requestData.
     */
    @Override
    public void getTimeData(String date) {
        Log.d(TAG, "getTimeData: " + date);
        long currentTimeMillis = System.currentTimeMillis();
        long longDate = DateUtils.parseLongDate(date, "yyyy-MM-dd");
        if (longDate > currentTimeMillis) {
            showToast("所选时间不能超过当前时间");
        } else {
            etTime.setText(date);
            requestData(date, timesList.get(spTimeDivider.getSelectedIndex()));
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
        // Clears every overlay before the map view is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Passes the current date text to the dialog as dateTime; the user's choice comes back through
     * getTimeData.
     */
    public void showTimeDialog() {

        NumberForecastTimeDialog editNameDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", etTime.getText().toString());
        editNameDialog.setArguments(bundle);
        editNameDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Draws red basin lines from the application's cached data at zIndex 100, above the county
     * lines at 50. Points are [longitude, latitude]. Each feature's rings feed one
     * PolylineOptions, and a polyline is added after each ring and kept in xgCountyPolyline.
     */
    public void showXiaoganLiuyu() {
        ContourHuangshiResponse xiaoganLiuyu = MyApplication.getXiaoganLiuyu();

        List<ContourHuangshiResponse.FeaturesBean> features = xiaoganLiuyu.getFeatures();
        for (ContourHuangshiResponse.FeaturesBean featuresBean : features) {
            PolylineOptions polylineOption = new PolylineOptions();
            polylineOption.width(3);//设置宽度
            polylineOption.color(Color.RED);
            ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();

            List<List<List<Double>>> coordinatesAll = geometry.getCoordinates();

            for (int i = 0; i < coordinatesAll.size(); i++) {
                List<List<Double>> lngAndLat = coordinatesAll.get(i);
                for (List<Double> lngLat : lngAndLat) {
                    Double lng = lngLat.get(0);
                    Double lat = lngLat.get(1);
                    //设置
                    polylineOption.add(new LatLng(lat, lng));
                }
                polylineOption.zIndex(100);
                //绘制到地图中
                Polyline polyline = aMap.addPolyline(polylineOption);
                xgCountyPolyline.add(polyline);


            }
        }
    }

    /**
     * With isShow true, joins every ring of every 江夏 feature into one red polyline and stores it
     * in jxBorder; with false it does nothing. That one entry stops requestGridData from drawing
     * the border again.
     */
    public void showJx(boolean isShow) {
        if (isShow) {
            JxThreeAreaResponse jxThreeArea = MyApplication.getJxThreeArea();

            List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = jxThreeArea.getTest().getDutyGeo().getFeatures();
            PolylineOptions polylineOption = new PolylineOptions();
            polylineOption.width(3);//设置宽度
            polylineOption.color(Color.RED);

            for (JxThreeAreaResponse.Test.MonitorGeo.Features features1 : features) {
                List<List<List<Double>>> coordinatesAll = features1.getGeometry().getCoordinates();

                for (int i = 0; i < coordinatesAll.size(); i++) {
                    List<List<Double>> lngAndLat = coordinatesAll.get(i);
                    for (List<Double> lngLat : lngAndLat) {
                        Double lng = lngLat.get(0);
                        Double lat = lngLat.get(1);
                        //设置
                        polylineOption.add(new LatLng(lat, lng));
                    }
                }


            }
            //绘制到地图中
            Polyline polyline = aMap.addPolyline(polylineOption);
            jxBorder.add(polyline);
        }

    }

    /**
     * Draws county borders from the application's cached data. Coordinates nest as polygons,
     * rings, then [longitude, latitude] points, and every ring becomes its own red polyline at
     * zIndex 50.
     */
    public void showXiaoganCounty() {
        CountyResponse xiaoganCounty = MyApplication.getXiaoganCounty();

        List<CountyResponse.FeaturesBean> features = xiaoganCounty.getFeatures();
        for (CountyResponse.FeaturesBean featuresBean : features) {

            CountyResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();

            //遍历绘制
            List<List<List<List<Double>>>> coordinatesAll = geometry.getCoordinates();

            for (int j = 0; j < coordinatesAll.size(); j++) {
                List<List<List<Double>>> coordinatesAll1 = coordinatesAll.get(j);
                for (List<List<Double>> coordinatesChild : coordinatesAll1) {

                    PolylineOptions polylineOption = new PolylineOptions();
                    polylineOption.width(3);//设置宽度
                    polylineOption.color(Color.RED);


                    for (int i = 0; i < coordinatesChild.size(); i++) {
                        List<Double> doubles = coordinatesChild.get(i);
                        Double lng = doubles.get(0);
                        Double lat = doubles.get(1);
                        polylineOption.add(new LatLng(lat, lng));

                    }
                    polylineOption.zIndex(50);
                    //绘制到地图中
                    Polyline polyline = aMap.addPolyline(polylineOption);
                    xgCountyPolyline.add(polyline);

                }
            }

        }
    }

    //显示站点数据
    private void showGridDialog(GridForecastBean gridForecastBean, String city, double latitude, double longitude) {
        // Packs the forecast entry, place name and coordinates as arguments for
        // GridForecastDialog.
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", gridForecastBean);
        bundle.putString("address", city);
        bundle.putDouble("lat", latitude);
        bundle.putDouble("lon", longitude);
        GridForecastDialog gridForecastDialog = new GridForecastDialog();
        gridForecastDialog.setArguments(bundle);
        gridForecastDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }


    @Override
    protected int getToolbarLayoutId() {
        // Supplies the white toolbar layout to the base activity.
        return R.layout.layout_toolbar_white;
    }
}
