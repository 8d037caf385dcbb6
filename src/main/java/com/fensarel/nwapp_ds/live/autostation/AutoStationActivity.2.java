package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自动站 动态地面数据
 */
public class AutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;//高德地图对象
    private MapView mMapView;

    private List<Polyline> cityPolylines; //城市边界线（地市和县级）集合
    private List<Polyline> countyPolylines;
    private List<Polyline> searchPolylines; // 行政区划搜索边界


    /**
     * Grid colour blocks and their station markers are kept so they can be removed together.
     */
    private List<Polygon> polygonList;//格点色块图形集合
    private List<Marker> polygonMarkerList;//格点色块图形所带的站点集合

    private MyLocationStyle myLocationStyle = null;
    private List<DsStationBean> minuteArriveList;//分钟预报的地面数据集合，用于实时更新
    private VerticalSeekBar seekBar;
    private TextView tvZoom;

    private NiceSpinner spAreaTab, spTimeTab, spHourTab, spRainOverlayTab;
    private TextView tvRadarTitle;
    private ImageView ivStationQuery, ivStationRadar, ivStationXj;
    private ImageView ivMyPosition;
    private ImageView next, prev;
    private RadioGroup anyTimeElementTab, showTypeTab;
    private RadioGroup rgShowAreaTypeTab; //折线和区域
    LoadingView promptDialog;//加载进度条
    private CheckBox cbOk, cbColorCardOk, cbSuspicious, cbError;
    private LinearLayout llQuality, llIcons;
    private FrameLayout ivColor;

    private LinearLayout llRainOverlay;
    private CheckBox cbPanel;

    private LinearLayout llSingleElement;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvSnow, tvRainOverlay;
    private ImageView ivShowWeatherCode;

    private CustomRadioButton rbAnyTimeEvgBig, rbAnyTimeRainlay;
    private LinearLayout llSingleTime, llStartAndEndTime;
    private Button btnAnyTimeQuery;

    private CheckBox showColorCardCheckBox, cbStationNum, cbStationName;
    private CustomRadioButton showColorMapBtn;
    private CustomRadioButton crAnytimesnow, anyTimePreButton, show_station_30;
    private CustomRadioButton any_time_win;

    private ViewGroup layoutColorCard;

    private ImageView ivTableRank;

    private EditText etSingleTimeValue;//单时次
    private EditText etTimeValueStart, etTimeValueEnd;//多时次开始、结束时间值

    /**
     * Maps element keys used in requests to their display labels.
     */
    private Map<String, String> elementTextMap;//要素字典

    /**
     * Spinner position 0 is single time and position 1 is any time. isSingleType defaults to the
     * first.
     */
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};

    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};

    /**
     * Chooses between searchElementData and requestAnyTimeData after an area lookup.
     */
    private boolean isSingleType = true;


    String adCode = "";//县区
    String adCity = "";//地市

    private String flag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored from the "pre" key only when the activity is recreated. On a first launch
            // flag stays null.
            flag = savedInstanceState.getString("pre");
        }

        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        show_station_30 = (CustomRadioButton) findViewById(R.id.show_station_30);
        List<String> lst = new ArrayList<>();
        lst.add(adCity);
        lst.add("湖北省");
        spAreaTab.attachDataSource(lst);

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();

        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // The map object is fetched only once and reused for all later drawing.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//定位模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // These limits define the 0..10 seek bar range used in onCameraChangeFinish.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        // The response callback draws into searchPolylines, which is created further down. This
        // works because enqueue delivers the result later on the main thread, after initView
        // returns, so keep the lookup asynchronous.
        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // Zoom is limited to 4..14, so progress runs 0..10 and the label shows progress +
                // 1, e.g. zoom 7.6 truncates to 7, giving progress 3 and label "4". The label sums
                // as an int before the string concatenation.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                // Zoom 10 and above is treated as 9 so the label's top margin stops shrinking at
                // the bottom of the bar.
                float mZoom = zoom;
                if (zoom >= 10) {
                    mZoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin is (8 - (zoom - 3)) * 10 dp: zoom 4 gives 70dp, zoom 9 through 14 all
                // give 20dp. Change this together with the zoom limits and the seek bar layout.
                layoutParams.setMargins(DisplayUtil.dip2px(AutoStationActivity.this, 3f), DisplayUtil.dip2px(AutoStationActivity.this, (8 - ((int) mZoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });
        long nowTime = System.currentTimeMillis();
        // Truncated to the hour, matching the hour-level format of the time input fields.
        String defalutMaxTime = DateUtils.format(nowTime, "yyyy-MM-dd HH");
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");
        promptDialog = new LoadingView(this);
        //行政区边界曲线集合
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        //分钟预报地面数据集合，用于定时刷新
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);

        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);

        any_time_win = $(R.id.any_time_win);
        anyTimeElementTab = $(R.id.anytime_element_tab);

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
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        llIcons = (LinearLayout) findViewById(R.id.ll_icons);

        cbPanel = (CheckBox) findViewById(R.id.cb_panel);

        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);

        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);

        // Inflated with the frame as parent so its layout params apply, then added by hand because
        // attachToRoot is false.
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(inflate);
        spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));

        spRainOverlayTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, rainOverlayArr));

        // Start is 23 hours before now and end is now, so the range covers 24 hourly times
        // inclusive.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(nowTime, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(defalutMaxTime);

        etSingleTimeValue.setText(defalutMaxTime);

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

        // INVISIBLE keeps the download view's space in the toolbar layout.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);

        initSubelementSpinner();


    }


    /**
     * @param name     行政区域名称
     */
    private void findByAreaName(String name) {
        final Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(name);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // The body is null for non-2xx responses, in which case nothing changes on the
                // map.
                FindArea findArea = response.body();
                if (findArea == null) {
                    return;
                }
                List<FindArea.Features> features = findArea.getFeatures();

                if (features != null && !features.isEmpty()) {
                    // Old search outlines are removed only when the response has at least one
                    // feature. An empty result keeps the previous outline.
                    clearPolyline();
                    FindArea.Features feature = features.get(0);

                    // Administrative codes starting with 42 are accepted. Any other area shows the
                    // toast and stops after clearPolyline has already run, so the map is left
                    // without a boundary.
                    if (!(feature.getProperties().getAdcode() + "").startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    FindArea.Properties properties = feature.getProperties();

                    LatLngBounds latLngBounds = getRadarBound((float) properties.getMinLat(), (float) properties.getMinLon(), (float) properties.getMaxLat(), (float) properties.getMaxLon());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DisplayUtil.dip2px(AutoStationActivity.this,60)));
                    // Nested as a GeoJSON MultiPolygon: polygons, then rings, then [lon, lat]
                    // positions.
                    List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();

                    if (coordinates != null && coordinates.size() > 0) {
                        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> polygon : coordinates) {
                            PolylineOptions options = new PolylineOptions();
                            // Only the outer ring of each polygon is drawn, so holes are not
                            // outlined.
                            List<List<Double>> area = polygon.get(0);
                            // GeoJSON rings repeat their first position at the end, so the
                            // polyline closes without adding a point.
                            for (int i = 0; i < area.size(); i++) {
                                List<Double> geo = area.get(i);
                                // GeoJSON stores longitude first, so index 1 is latitude and index
                                // 0 is longitude.
                                Double lat = geo.get(1);
                                Double lon = geo.get(0);
                                LatLng point = new LatLng(lat, lon);
                                options.add(point);
                                boundBuilder.include(point);
                            }
                            options.width(5f);
                            options.color(Color.RED);
                            Polyline line = aMap.addPolyline(options);
                            searchPolylines.add(line);
                        }
                        // The camera first jumps to the bounds from the response properties, then
                        // animates to the bounds of the drawn outline with 50px padding.
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 50);
                        aMap.animateCamera(update);

                        // Element data for the area is requested only after a boundary has been
                        // drawn. The current time mode decides which query runs.
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {
            }
        });
    }


}
