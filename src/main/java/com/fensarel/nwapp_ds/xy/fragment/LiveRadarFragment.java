/*
 * Shows weather radar image loops on a map, either as a province mosaic or as products from a
 * single station. The user picks a mode, product, height or angle, station and page size in a side
 * drawer; the search button calls requestData. requestData lists frames through TileService, loads
 * each image with Glide into an indexed slot, and once every load has finished it builds a
 * PlayerAssistor that swaps frames on one ground overlay and updates the seek bar, counter and
 * subtitle. Area outlines (search result, streets, three-area zones, counties) are polylines kept
 * in lists so they can be hidden and shown. Titles go out through EventBus, and map lifecycle
 * calls are forwarded to the MapView.
 */
package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.CountyResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.JxStreenResponse;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.station.BoundaryData;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.MultiLineRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two modes share one set of fields. Mosaic mode uses radarIndex, heightStr and an empty code, and
 * single-station mode uses singleRadarIndex, degreeStr and a station code. The checked button in
 * radarProduct decides which set requestData and the search button read.
 */
public class LiveRadarFragment extends BaseFragment {
    private static final String TAG = "LiveRadarActivity";
    // 谁创建了实时雷达的fragment ?
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    /**
     * Bundle keys: onSaveInstanceState writes these flags and indexes, and onHiddenChanged reads
     * the same keys back from getArguments() to choose which mode to reload.
     */
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    /**
     * Shared by all instances; formats each frame's time for the subtitle as year, month, day,
     * hour and minute, each followed by its Chinese unit character, before " BJT" is appended.
     */
    private static SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

    private AMap aMap;
    private MapView mapView;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private LinearLayout llHeightDegree;
    private AppCompatSpinner spDegree;
    private TextView tvProgress;
    private Button btnPlay;
    private SeekBar seekBar;
    private AppCompatSpinner spinnerHeightList;
    private MultiLineRadioGroup rgRadarNameTab;
    private LinearLayout ll_state;
    private String[] polyLines;
    private DrawerLayout drawerMenu;
    private RadioGroup speedTab;
    private RadioButton rb_radar;
    private RadioButton rb_single_radar;

    /**
     * The one ground overlay showing radar frames. requestData removes it and adds a new one for
     * each non-empty result, and playFrame replaces its image.
     */
    private GroundOverlay gol;
    private ImageView ivPrev;
    private ImageView ivNext;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    private RadioGroup pageTab;
    private Button btnSearch;
    private FrameLayout ivColor;
    private RadioGroup radarProduct;
    private MultiLineRadioGroup rgSingleRadarTab;
    private LinearLayout llSingleStationRadar;
    private AppCompatSpinner spStation;
    private Switch playerLoopSwitch;
    private LinearLayout llRadarName;

    /**
     * Frame slots in playback order, oldest first. They are sized to the result count with nulls,
     * filled by index as loads finish, and stripped of nulls before the player is built. Setting
     * the field to null or to a new list makes loads still in flight discard their results.
     */
    private List<Bitmap> bitmaps;
    /**
     * Null until the first complete load; every control checks it before use, so buttons do
     * nothing while no frames exist.
     */
    private PlayerAssistor playerAssistor=null;
    /**
     * Percentage position of the shown frame, written by playFrame. The play and next buttons
     * compare it with round((n-1)*100/n) to detect the last frame; for n=10 that threshold is 90.
     */
    private int progress;
    private String radarName;
    /**
     * Display names for spStation, parallel to stations by index, so stationIndex selects both.
     * filterRadarStationListByCityCode may replace this array with one other name while stations
     * keeps its single code.
     */
    private String[] stationNames={"襄阳站"};
    private String[] stations={"Z9710"};
    /**
     * Single-station product codes in the order the rgSingleRadarTab listener assigns
     * singleRadarIndex (0 to 4); requestData also picks the color card from the code.
     */
    private String[] radarSigleArray={"CR_PUB","VIL_PUB","R_PUB","V_PUB","SRM_PUB"};
    /**
     * Mosaic product codes in the order the rgRadarNameTab listener assigns radarIndex; only R3D
     * takes a height value.
     */
    private String[] radarArray={"CR","MCR","R3D","QPE","ET"};
    /**
     * Elevation angles offered by spDegree; degreeStr holds the chosen string and is sent as the
     * height parameter for R_PUB, V_PUB and SRM_PUB.
     */
    private String[] heightDegree={"0.5","1.5","2.4","3.4"};
    /**
     * Heights for the R3D product; index 5 ("3.0") is the default both for the height spinner and
     * for the R3D button handler.
     */
    private String[] heightArray = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    private CheckBox cbThreeArea;
    private CheckBox cb_show_street;
    private ImageView cbLocation;
    private ImageView iv_location;
    /**
     * Tracks whether the location marker is shown, toggled by cbLocation; starts true to match
     * setMyLocationEnabled(true) in initView.
     */
    private boolean showLocation=true;
    private MyLocationStyle myLocationStyle=null;
    /**
     * Polylines kept per layer so a layer can be hidden and shown again without rebuilding. Each
     * show method builds its list only while the list is empty.
     */
    private List<Polyline> xgCountyPolyline = new ArrayList<>();
    private List<Polyline> jxBorder = new ArrayList<>();
    private List<Polyline> jxStreet = new ArrayList<>();
    private List<Polyline> jxThreeArea = new ArrayList<>();
    /**
     * Progress dialog for the current image batch; replaced for each non-empty result and
     * dismissed when all loads finish or the fragment is destroyed.
     */
    private ProgressDialog dialog;
    /**
     * Number of entries in the last radar response; it sizes the slot list, the dialog maximum and
     * the count loop in getCachedCount.
     */
    private int length;
    /**
     * Glide targets of the current batch, kept so a cancelled dialog can clear them and onDestroy
     * can notify them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private LinearLayout llHeightOption;

    /**
     * Page size sent with each radar request; pageTab replaces it from a button tag, and it takes
     * effect on the next request.
     */
    private int SIZE = 10;
    /**
     * Never reassigned in this class, so every request asks for page 0.
     */
    private int PAGE = 0;

    /**
     * Selection indexes written by the spinner and tab listeners and read by requestData callers;
     * they must stay within the bounds of stations, radarArray and radarSigleArray.
     */
    private int stationIndex=0;
    private int radarIndex=0;
    private int singleRadarIndex =0;
    /**
     * Empty for products without a height; requestData passes it through as the height parameter.
     */
    private String heightStr="";
    private String degreeStr="";
    /**
     * The latest radar list call, cancelled from the progress dialog's cancel handler and from
     * onDestroy.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Station code used in single-station mode; the mode switch sets "hb" for mosaic, but
     * requestData sends an empty code in that mode anyway.
     */
    private String region="Z9710";
    private BoundaryData autoStationCity;
    private UiSettings mUiSettings;
    private Polyline cityPolyLine;
    private List<Polyline> cityPolylines;
    private List<List<LatLon>> cityBound;
    /**
     * Defaults copied into each new player's options; the speed and interval tabs also push
     * changes into a running player.
     */
    private long delayTime = 500;
    /**
     * Mirrors playerLoopSwitch so a player built later starts with the same loop setting.
     */
    private boolean isLoop = false;
    private long sleepTime = 1000;
    /**
     * Outlines from findByAreaName, removed from the map by clearPolyline before a new outline is
     * drawn.
     */
    private List<Polyline> searchPolylines = new ArrayList<>();
    /**
     * Count of failed image loads in the current batch; loadAll compares it with the count of
     * empty slots.
     */
    private int failCount;
    /**
     * Last posted title and subtitle, kept so onHiddenChanged can post them again when the
     * fragment becomes visible.
     */
    private String titleStr;
    private String subTitleStr;
    /**
     * Name from the stored station info, or empty. Camera position, station names and the request
     * code all branch on whether it contains 江夏, 孝感 or 宜昌.
     */
    private String mUserCity = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_live_radar_xy;
    }

    /**
     * Finds the views, installs the default color card, reads the logged-in station's name into
     * mUserCity, sets up the map and moves the camera to that city. The layout starts in
     * single-station mode.
     */
    @Override
    protected void initView() {
        super.initView();
        playerLoopSwitch = $(R.id.player_loop_switch);
        ivBack = $(R.id.iv_back);
        btnMenu = $(R.id.btn_menu);
        llHeightDegree=$(R.id.ll_height_degree);
        spDegree=$(R.id.spinner_height_degree_list);
        seekBar = $(R.id.seekBar_radar);
        btnPlay = $(R.id.btn_play_radar);
        spinnerHeightList = $(R.id.spinner_height_list);
        rgRadarNameTab = $(R.id.rg_radar_name);
        llHeightOption = $(R.id.ll_height_option);
        ll_state = $(R.id.ll_state);

        // Posts the default title before any data has loaded; setTitle also stores it in titleStr.
        setTitle("湖北省雷达拼图(组合反射率)");
        drawerMenu = $(R.id.drawer_menu);
        speedTab = $(R.id.speed_tab);
        rb_radar = $(R.id.rb_radar);
        rb_single_radar = $(R.id.rb_single_radar);
        rb_radar.setText("拼图");
        rb_single_radar.setText("单站");
        ivPrev = $(R.id.iv_previous);
        ivNext = $(R.id.iv_next);
        llDivider = $(R.id.ll_divider);
        dividerTab = $(R.id.divider_tab);
        pageTab = $(R.id.page_tab);
        btnSearch = $(R.id.btn_search);
        ivColor = $(R.id.iv_color);
        radarProduct = $(R.id.rg_radar_product);
        rgSingleRadarTab = $(R.id.rg_radar_single);
        llSingleStationRadar = $(R.id.ll_single_station_radar);
        llRadarName = $(R.id.ll_radar_name);
        spStation=$(R.id.sp_station);
        tvProgress = $(R.id.tv_progress);

        View view;
        // The dBZ card matches the mosaic CR product; requestData replaces it for other products.
        view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);


        //获取当前登录了的账户
        String stationJson = SpUtil.getUserStaInfo(getContext());
        // mUserCity ends up empty when nothing is stored or the JSON parses to null; all later
        // checks test it with isEmpty and contains.
        if (TextUtils.isEmpty(stationJson)) {
            mUserCity = "";
        } else {
            StaInfoBean bean = new Gson().fromJson(stationJson, StaInfoBean.class);
            if (bean != null) {
                mUserCity = bean.getName();
            }else {
                mUserCity = "";
            }
        }


        mapView = $(R.id.map);
        // MapView.onCreate runs before getMap so the map is ready to configure; the fragment
        // arguments bundle is passed as its saved state.
        mapView.onCreate(getArguments());
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        Utils.applyCustomMapStyle(aMap);
        mUiSettings = aMap.getUiSettings();
        // Rotation, tilt, the built-in location button and the compass are turned off, so the map
        // stays north-up and flat under the radar overlay.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setCompassEnabled(false);

        //默认单站
        llRadarName.setVisibility(View.GONE);
        llSingleStationRadar.setVisibility(View.VISIBLE);
        ll_state.setVisibility(View.GONE);

        // The style is kept in a field because cbLocation changes it later and sets it on the map
        // again.
        myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        //默认显示定位蓝点。
        aMap.setMyLocationEnabled(true);
        //聚焦到当前用户所操作修的市级，再加载控件
        final float zoom = 7.55f;
        // Each city branch zooms to 7.55 and then centers on fixed coordinates, and the checks run
        // in order, so the first matching name wins. Only the 江夏 branch draws the area outline and
        // shows the two checkboxes. 孝感 draws county lines, 宜昌 only moves the camera, and any other
        // user keeps the default camera.
        if(!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.09,114.50)));
            findByAreaName("江夏");
            // These checkboxes toggle layers built from 江夏 data, so they are shown only for that
            // city.
            $(R.id.cb_show_three_area).setVisibility(View.VISIBLE);
            $(R.id.cb_show_street).setVisibility(View.VISIBLE);
        } else if(!mUserCity.isEmpty() && mUserCity.contains("孝感")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.94,113.95)));
            showXiaoganCounty(true);
        } else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            aMap.moveCamera(cameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.70,111.28)));
        }
    }

    /**
     * Asks MonitorService for the named area's boundary and outlines it in red. Only the first
     * returned feature is used, and each of its polygons becomes one polyline stored in
     * searchPolylines. A failed call does nothing.
     */
    private void findByAreaName(String name) {
        MonitorService service = RetrofitUtil.getService(MonitorService.class);
        Call<FindArea> call = service.findByAreaNameNew(name);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, retrofit2.Response<FindArea> response) {
                // A null body or an empty feature list returns before clearing, so the previous
                // outline stays on the map.
                if (response.body() == null) return;
                List<FindArea.Features> listBeans = response.body().getFeatures();
                if (listBeans == null || listBeans.isEmpty()) return;
                // Clearing happens before the province check, so an area that is rejected still
                // removes the previous outline.
                clearPolyline();

                FindArea.Features bean = listBeans.get(0);
                // Appending "" turns whatever getAdcode returns into its string form so startsWith
                // can test the prefix.
                String code = bean.getProperties().getAdcode() + "";
                //判断是否湖北的区域
                if (!code.startsWith("42")) {
                    ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                    return;
                }
                // Nesting is polygons, then rings, then points, with each point a [longitude,
                // latitude] pair.
                List<List<List<List<Double>>>> coordinates = bean.getGeometry().getCoordinates();
                if (coordinates != null && coordinates.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    //coordinates 是个四维list
                    for (List<List<List<Double>>> coor : coordinates) {
                        //画个多边形
                        PolylineOptions options = new PolylineOptions();
                        //每一个里层都是经纬度组成的二维list
                        List<List<Double>> cities = coor.get(0);
                        // Only the first ring of each polygon (coor.get(0)) is drawn; any further
                        // rings are skipped.
                        for (int j = 0; j < cities.size(); j++) {
                            //一个点由经纬度组成
                            List<Double> city = cities.get(j);
                            // Index 1 is latitude and index 0 longitude, swapped here because
                            // LatLng takes latitude first.
                            Double lat = city.get(1);
                            Double lng = city.get(0);
                            options.add(new LatLng(lat, lng));
                        }
                        options.width(5);
                        options.color(Color.RED);
                        // Kept so clearPolyline can remove the outline before the next search
                        // draws one.
                        Polyline polyline = aMap.addPolyline(options);
                        searchPolylines.add(polyline);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {
            }
        });
    }


    /**
     * titleStr is assigned inside the constructor call, so the stored title always equals the last
     * one posted. setTitle sends 1 and setSubtitle sends 2 as the event's first argument.
     */
    private void setTitle(String title) {
        EventBus.getDefault().post(new AutoTitleEvent(1,
                titleStr = title));
    }

    /**
     * Reloads radar frames whenever visibility flips, in either direction. When arguments exist,
     * their flags choose the mode and parameters; otherwise the checked radarProduct button
     * decides. Once shown, it reposts the stored titles and outlines 襄阳.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When arguments exist but neither flag is set, no request is made.
        if(getArguments()!=null){
            //判断创建fragmnet是谁创建的[ 判断是radarProduct还是singleRadar]
            boolean isRadarProduct = getArguments().getBoolean(IS_RADAR_PRODUCT, false);
            boolean isSingleRadar = getArguments().getBoolean(IS_SINGLE_RADAR, false);
            if(isRadarProduct){
                //radarProduct需要的参数
                radarIndex = getArguments().getInt("radarIndex", 0);
                heightStr = getArguments().getString("heightStr", "");
                // Falls back to "hb" when no region was stored.
                region = getArguments().getString("region", "hb");
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
            }else if(isSingleRadar){
                //oneRadar需要的参数
                singleRadarIndex = getArguments().getInt(SINGLE_RADAR_INDEX, 0);
                heightStr = getArguments().getString("heightStr", "");
                stationIndex = getArguments().getInt("stationIndex", 0);
                // Passes the code of the stored station; requestData may still replace it based on
                // mUserCity.
                requestData(radarSigleArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
            }
        }else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
        }else {
            requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
        }
        // Titles and the outline search run only when the fragment becomes visible, not when it is
        // hidden.
        if (!hidden) {
            if (!TextUtils.isEmpty(titleStr)) {
                EventBus.getDefault().post(new AutoTitleEvent(1, titleStr));
            }
            if (!TextUtils.isEmpty(subTitleStr)) {
                EventBus.getDefault().post(new AutoTitleEvent(2, subTitleStr));
            }
            // Runs on every show, and the response replaces any earlier search outline.
            findByAreaName("襄阳");
        }
    }


    /**
     * Binds every control in the drawer and on the map. It relies on views found in initView, and
     * filterRadarStationListByCityCode reads mUserCity, so initView must have run first.
     */
    @Override
    protected void setListener() {
        cbThreeArea = $(R.id.cb_show_three_area);
        cb_show_street = $(R.id.cb_show_street);
        cbLocation = $(R.id.cb_show_location);
        iv_location = $(R.id.iv_location);
        // Toggles the location marker. The flag flips, the extra location icon is hidden or shown
        // to match, and the changed style object is set on the map again.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation=false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }else{
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation=true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        // Passes the checked state straight to showThreeArea, which builds the layer on first use.
        cbThreeArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showThreeArea(isChecked);
            }
        });
        // Both branches forward the checked state to showStreet, which builds on first show and
        // toggles visibility after that.
        cb_show_street.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showStreet(isChecked);
                } else {
                    showStreet(isChecked);
                }
            }
        });

        // Does nothing until a player and frames exist. While playing it pauses; otherwise it
        // rewinds first when already at the last frame, then plays.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // 如果当前进度到头， 重新从头开始
                        if (progress >= Math.round((bitmaps.size() - 1) * 100.0 / bitmaps.size())) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        // Only user drags move the player, so progress updates from playFrame do not feed back
        // into slide().
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 滑动条进度发生变化
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // 根据百分比进度换算出真实帧位置, 再跳转
                    int truePosition = (int) Math.round(progress * playerAssistor.getSettings().getLength()
                            / 100.0d);
                    Log.d(TAG, "onProgressChanged: " + truePosition);
                    playerAssistor.slide(truePosition);
                }
            }

            //开始拖动的时候触发
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //停止拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //实时雷达的live切换
        radarProduct.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching mode only swaps the visible panel, region and radarName; nothing is
            // requested until search is pressed. The target group must already have a checked
            // button, because its text is read here.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_radar) {
                    region = "hb";
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    RadioButton rb_radar = $(rgRadarNameTab.getCheckedRadioButtonId());
                    radarName = rb_radar.getText().toString();
                } else if (checkedId == R.id.rb_single_radar) {
                    // Single mode takes the code of the station currently chosen in spStation.
                    region = stations[stationIndex];
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    ll_state.setVisibility(View.GONE);
                    RadioButton rb_radar_single = $(rgSingleRadarTab.getCheckedRadioButtonId());
                    radarName = rb_radar_single.getText().toString();
                }
            }
        });

        //实时雷达的单站
        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            // The index set here follows radarSigleArray's order. CR_PUB and VIL_PUB take no angle
            // and hide the angle row, while the other three reset the angle to its first entry and
            // show the row.
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb_radar_single = $(checkedId);
                radarName = rb_radar_single.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR_PUB:
                        singleRadarIndex=0;
                        degreeStr="";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_VIL_PUB:
                        singleRadarIndex=1;
                        degreeStr="";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_R_PUB:
                        singleRadarIndex=2;
                        // degreeStr is also set directly, so it is correct even when the spinner
                        // is already on position 0 and reports no new selection.
                        spDegree.setSelection(0);
                        degreeStr=heightDegree[0];
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_V_PUB:
                        singleRadarIndex=3;
                        spDegree.setSelection(0);
                        degreeStr=heightDegree[0];
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_SRM_PUB:
                        singleRadarIndex=4;
                        spDegree.setSelection(0);
                        degreeStr=heightDegree[0];
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        //实时雷达的拼图
        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            // The index set here follows radarArray's order. Only R3D shows the height row; every
            // other product clears heightStr so no height is sent.
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb_radar = $(checkedId);
                radarName = rb_radar.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 0;
                        break;
                    case R.id.rb_radar_MCR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 1;
                        break;
                    case R.id.rb_radar_R3D:
                        llHeightOption.setVisibility(View.VISIBLE);
                        radarIndex = 2;
                        // Takes entry 5 ("3.0"), the same position the height spinner starts on.
                        heightStr = heightArray[5];
                        break;
                    case R.id.rb_radar_QPE:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 3;
                        break;
                    case R.id.rb_radar_ET:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 4;
                        heightStr = "";
                        break;
                }
            }
        });

        //高度数据
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.spinner_list_item, heightArray
        );
        // Runs before adapter_station is built so the spinner shows the names filtered for the
        // user's city.
        filterRadarStationListByCityCode();
        //雷达站数据
        ArrayAdapter<String> adapter_station = new ArrayAdapter<String>(
                getContext(), R.layout.spinner_list_item, stationNames
        );
        //仰角数据
        ArrayAdapter<String> adapter_degree = new ArrayAdapter<String>(
                getContext(), R.layout.spinner_list_item, heightDegree
        );
        // Starts on the first angle, the same value the product handler assigns.
        spDegree.setAdapter(adapter_degree);
        spDegree.setSelection(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes heightDegree directly because the adapter was built from that
                // array.
                degreeStr = heightDegree[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The station spinner's listener keeps region and stationIndex in step with its position.
        spStation.setAdapter(adapter_station);
        spStation.setSelection(0);
        spinnerHeightList.setAdapter(adapter);
        // Position 5 matches the "3.0" default that the R3D handler assigns.
        spinnerHeightList.setSelection(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes heightArray because the adapter was built from it.
                heightStr = heightArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // region and stationIndex change together. In mosaic mode this region is not sent,
                // because requestData sends an empty code then.
                region = stations[position];
                stationIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Each speed button's tag must be a numeric string; Long.parseLong throws otherwise. The
        // value is stored for future players and pushed into the current one.
        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = $(checkedId);
                String delayString = (String) radioButton.getTag();
                delayTime = Long.parseLong(delayString);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });

        // A progress of 0 means the first frame is shown, so it only shows a toast instead of
        // stepping back.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });

        // Uses the same last-frame threshold as the play button; for 10 frames a progress of 90 or
        // more shows the "last" toast.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    if (progress >= Math.round((bitmaps.size() - 1) * 100.0 / bitmaps.size())) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        // Same pattern as speedTab, but for the sleep setting; the tag must parse as a long.
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = $(checkedId);
                String sleepString = (String) radioButton.getTag();
                sleepTime = Long.parseLong(sleepString);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });

        // Only changes SIZE; the new page size applies to the next search, not to frames already
        // loaded.
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = $(checkedId);
                String sizeString = (String) radioButton.getTag();
                SIZE = Integer.parseInt(sizeString);
            }
        });

        // While the drawer is open the step arrows and the menu button are hidden so they do not
        // sit over it; closing restores them.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivNext.setVisibility(View.GONE);
                ivPrev.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Reads the checked mode, sets that mode's zoom, requests frames and posts a title built
        // from the product and its height or angle.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked mode button's text becomes part of the title.
                String radarProductStr = ((RadioButton) $(radarProduct.getCheckedRadioButtonId())).getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(5.7f);
                    aMap.moveCamera(cameraUpdate);
                    radarName = ((RadioButton) $(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();
                    requestData(radarArray[radarIndex],heightStr, region, PAGE, SIZE);
                    // A unit is appended only when a height exists, e.g. R3D at 3.0 gives "湖北省" +
                    // mode text + "(" + name + "3.0KM)", while CR gives "(" + name + ")".
                    if (TextUtils.isEmpty(heightStr)) {
                        setTitle("湖北省"+ radarProductStr + "(" + radarName + heightStr + ")");
                    } else {
                        setTitle("湖北省"+ radarProductStr + "(" + radarName + heightStr + "KM)");
                    }
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                    CameraUpdate cameraUpdate;
                    cameraUpdate = CameraUpdateFactory.zoomTo(6.60f);
                    aMap.moveCamera(cameraUpdate);

                    // The title uses stationNames, which filterRadarStationListByCityCode may have
                    // replaced, while the request uses region.
                    String stationStr = stationNames[stationIndex];
                    radarName = ((RadioButton) $(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                    if(TextUtils.isEmpty(degreeStr)){
                        setTitle(stationStr+ radarProductStr + "(" + radarName + degreeStr + ")");
                    } else {
                        setTitle(stationStr+ radarProductStr + "(" + radarName + degreeStr + "度)");
                    }
                }




            }
        });

        // Opens or closes the right-hand drawer depending on whether it is currently visible.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // The interval row (llDivider) is shown only while looping is on; the flag is also pushed
        // into a running player.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Replaces only the display name for 江夏 and 宜昌 users. stations still holds its single code, so
     * index 0 stays valid, and requestData swaps the code itself for these users.
     */
    private void filterRadarStationListByCityCode() {
        if(!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            stationNames = new String[]{"武汉"};
        } else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            stationNames = new String[]{"宜昌"};
        }
    }


    /**
     * Builds bounds from the southwest corner (minimum latitude and longitude) and the northeast
     * corner (maximum latitude and longitude).
     */
    private LatLngBounds getRadarBound(float minLat, float minLng, float maxLat, float maxLng) {
        return new LatLngBounds(
                new LatLng(minLat, minLng),
                new LatLng(maxLat, maxLng));
    }

    /**
     * Shows or hides the street outlines. The first show builds them from
     * MyApplication.getJxStreet(); later calls only toggle visibility. If the data yields no
     * features, the list stays empty and is rebuilt on each show.
     */
    public void showStreet (boolean bool) {
        if (bool) {
            if (jxStreet != null && jxStreet.size() != 0) {
                for (Polyline polyline: jxStreet) {
                    polyline.setVisible(true);
                }
            } else {
                // Each feature's coordinates are a flat list of [longitude, latitude] points,
                // drawn as one red line.
                JxStreenResponse jxStreen = MyApplication.getJxStreet();
                List<JxStreenResponse.Features> list = jxStreen.getFeatures();
                for (JxStreenResponse.Features bean: list) {
                    List<List<Double>> coordinates = bean.getGeometry().getCoordinates();
                    //画个多边形
                    PolylineOptions options = new PolylineOptions();
                    options.width(3).color(Color.RED);
                    //每一个里层都是经纬度组成的二维list
                    for (int j = 0; j < coordinates.size(); j++) {
                        //一个点由经纬度组成
                        List<Double> latLng = coordinates.get(j);
                        Double lng = latLng.get(0);
                        Double lat = latLng.get(1);
                        options.add(new LatLng(lat, lng));
                    }
                    // zIndex 100, shared by the other 江夏 layers, keeps these above the radar
                    // overlay; county lines use 1000.
                    options.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(options);
                    jxStreet.add(polyline);
                }
            }

        } else {
            // Hiding only changes visibility, so the polylines stay in jxStreet for the next show.
            for (Polyline polyline: jxStreet) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Same build-once, toggle-after pattern as showStreet, using the duty geometry. Points of all
     * rings of a feature go into a single polyline.
     */
    public void showJx (boolean bool) {
        if (bool) {
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline polyline: jxBorder) {
                    polyline.setVisible(true);
                }
            } else {
                JxThreeAreaResponse jxThreeArea = MyApplication.getJxThreeArea();
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = jxThreeArea.getTest().getDutyGeo().getFeatures();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature: features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    //画个多边形
                    PolylineOptions options = new PolylineOptions();
                    options.width(8)
                            .color(Color.RED);
                    //coordinates 是个三维list
                    for (List<List<Double>> coor : coordinates) {
                        //每一个里层都是经纬度组成的二维list
                        for (int j = 0; j < coor.size(); j++) {
                            //一个点由经纬度组成
                            List<Double> latLng = coor.get(j);
                            Double lng = latLng.get(0);
                            Double lat = latLng.get(1);
                            options.add(new LatLng(lat, lng));
                        }
                    }
                    options.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(options);
                    jxBorder.add(polyline);
                }
            }

        } else {
            for (Polyline polyline: jxBorder) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Builds monitor and warning zones once and then toggles them. Both sets go into jxThreeArea,
     * so the checkbox shows and hides them together.
     */
    public void showThreeArea (boolean bool) {
        if (bool) {
            if (jxThreeArea != null && jxThreeArea.size() != 0) {
                for (Polyline polyline1: jxThreeArea) {
                    polyline1.setVisible(true);
                }
            } else {
                JxThreeAreaResponse.Test test = MyApplication.getJxThreeArea().getTest();
                // Monitor features are drawn as blue dotted lines and warning features as orange
                // dotted lines.
                JxThreeAreaResponse.Test.MonitorGeo mo = test.getMonitorGeo();
                JxThreeAreaResponse.Test.MonitorGeo wa = test.getWarnGeo();
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = mo.getFeatures();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature: features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    //画个多边形
                    PolylineOptions options = new PolylineOptions();
                    options.setDottedLine(true);
                    options.width(5)
                            .color(Color.BLUE);
                    //coordinates 是个三维list
                    for (List<List<Double>> coor : coordinates) {
                        //每一个里层都是经纬度组成的二维list
                        for (int j = 0; j < coor.size(); j++) {
                            //一个点由经纬度组成
                            List<Double> latLng = coor.get(j);
                            Double lng = latLng.get(0);
                            Double lat = latLng.get(1);
                            options.add(new LatLng(lat, lng));
                        }
                    }
                    options.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(options);
                    // Warning features are appended to this same list below, so visibility toggles
                    // apply to both sets.
                    jxThreeArea.add(polyline);
                }

                List<JxThreeAreaResponse.Test.MonitorGeo.Features> waFea = wa.getFeatures();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features waf: waFea) {
                    List<List<List<Double>>> coordinates = waf.getGeometry().getCoordinates();
                    //画个多边形
                    PolylineOptions options = new PolylineOptions();
                    options.setDottedLine(true);
                    options.width(5)
                            .color(Color.parseColor("#FF9800"));
                    //coordinates 是个三维list
                    for (List<List<Double>> coor : coordinates) {
                        //每一个里层都是经纬度组成的二维list
                        for (int j = 0; j < coor.size(); j++) {
                            //一个点由经纬度组成
                            List<Double> latLng = coor.get(j);
                            Double lng = latLng.get(0);
                            Double lat = latLng.get(1);
                            options.add(new LatLng(lat, lng));
                        }
                    }
                    options.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(options);
                    jxThreeArea.add(polyline);
                }
            }

        } else {
            for (Polyline polyline1: jxThreeArea) {
                polyline1.setVisible(false);
            }
        }
    }

    /**
     * Resets the display for a new product, lists frames from TileService and loads them into
     * slots. The player is built only after every load has succeeded or failed. The parameters
     * PAGE and SIZE shadow the fields of the same names.
     */
    private void requestData(String elecment, String heightMh, String code, int PAGE, int SIZE) {
        View view;
        // Product codes map to color cards: the mosaic reflectivity codes share the dBZ card, QPE
        // and ET have their own, and single-station codes use the cards with the 1 suffix or the
        // kg card.
        if ("CR".equals(elecment) || "MCR".equals(elecment) || "R3D".equals(elecment)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz, ivColor, false);
        } else if ("QPE".equals(elecment)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(elecment)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if ("CR_PUB".equals(elecment) || "R_PUB".equals(elecment)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1, ivColor, false);
        } else if ("VIL_PUB".equals(elecment)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_kg, ivColor, false);
        } else if ("V_PUB".equals(elecment) || "SRM_PUB".equals(elecment)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, ivColor, false);
        } else {
            view = null;
        }
        ivColor.removeAllViews();
        ivColor.addView(view);
        // Dropping the slot list first makes callbacks from an earlier batch fail their identity
        // check and discard their images.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        // The old player stops and the step arrows are hidden until the next player reports a
        // pause or stop.
        if(playerAssistor!=null){
            playerAssistor.stop();
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        TileService service = RetrofitUtil.getService(TileService.class);
        // For 江夏 and 宜昌 users the station code is fixed regardless of the spinner choice.
        if(!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            code = "Z9270"; // 武汉站
        } else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            code = "Z9717"; // 宜昌站
        }
        // Only single-station requests send a code; mosaic requests send an empty string.
        if (radarProduct.getCheckedRadioButtonId() != R.id.rb_single_radar) {
            code = "hb";
        }
        callback = service.listRadar(
                elecment, heightMh,
                (radarProduct.getCheckedRadioButtonId() != R.id.rb_single_radar) ? "" : code,
                PAGE, SIZE);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> listResponse) {
                if (listResponse.isSuccessful()) {
                    PageResult<RadarResponse> response = listResponse.body();
                    // A response with zero entries shows a "no data" toast and leaves the previous
                    // overlay removed.
                    length = response.getContent().size();
                    if (length == 0) {
                        ToastUtil.showToast(radarName + "暂无数据");
                        return;
                    }
                    Log.d(TAG, "onResponse: " + length);
                    //图片加载之前创建dialog
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new ProgressDialog(getContext());
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    // The maximum is the entry count, and progress is the number of filled slots,
                    // so failed loads never count towards it.
                    dialog.setMax(length);
                    // Cancelling clears pending Glide targets, cancels the list call and nulls
                    // bitmaps, so any load that still completes is discarded by the frames check.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targets != null) {
                                //停止全部的异步任务
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(LiveRadarFragment.this).clear(target);
                                }
                            }
                            //停止的时候retrofit也取消请求
                            if(callback!=null){
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // frames captures this batch's list; callbacks compare it with bitmaps to
                    // detect a newer request or a cancel.
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    final List<Bitmap> frames = bitmaps;
                    // Reset per batch, because loadAll compares it with the empty slots of this
                    // list only.
                    failCount = 0;

                    // 绘制图片
                    LatLngBounds latLngBounds = getRadarBound(
                            Float.parseFloat(response.getContent().get(0).getLatMin()),
                            Float.parseFloat(response.getContent().get(0).getLonMin()),
                            Float.parseFloat(response.getContent().get(0).getLatMax()),
                            Float.parseFloat(response.getContent().get(0).getLonMax())
                    );
                    // Every frame uses the bounds of the first listed entry. The overlay has no
                    // image until playFrame sets one, and it is drawn at 0.3 transparency.
                    GroundOverlayOptions goo = new GroundOverlayOptions()
                            .positionFromBounds(latLngBounds).transparency(0.3f);
                    gol = aMap.addGroundOverlay(goo);

                    //返回的json是从最新到最旧
                    for (int i = 0; i < length; i++) {
                        // Slot i loads entry length-1-i, so slots run oldest to newest; with 10
                        // entries slot 0 takes entry 9 and slot 9 takes entry 0.
                        final int index=i;
                        Log.d(TAG, "ImageUrl: " + response.getContent().get(length -1 - index).getImageUrl());
                        // Each load writes into its own slot by index, so completion order does
                        // not matter.
                        SimpleTarget<Bitmap> bitmapSimpleTarget =
                                Glide.with(LiveRadarFragment.this).asBitmap().load(response.getContent().get(length -1 - index).getImageUrl())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>() {
                                      @Override
                                      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                          // After the dialog is cancelled or a newer request has
                                          // started, the loaded image is dropped.
                                          if (bitmaps != frames) {
                                              return;
                                          }
                                          try {
                                              // Any exception from storing or updating progress is
                                              // ignored, and the completion check still runs.
                                              bitmaps.set(index, resource);
                                              // The dialog shows how many slots are filled, not
                                              // how many callbacks have arrived.
                                              dialog.setProgress(getCachedCount(bitmaps, length));
                                          } catch (Exception e) {}

                                          // Whichever callback arrives last, success or failure,
                                          // builds the player; earlier ones see more empty slots
                                          // than failures and stop here.
                                          if (loadAll()) {
                                              failCount = 0;
                                              //初始化播放器
                                              dialog.dismiss();
                                              try {
                                                  // Must run before nulls are removed, since it finds
                                                  // failed slots by their null entries; afterwards
                                                  // bitmaps and the entry list have equal length.
                                                  removeFailedTimes();
                                                  bitmaps.removeAll(Collections.singleton(null));
                                                  // Autostart is off, and loop, delay and sleep are
                                                  // copied from the fields the drawer controls.
                                                  PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                  option.setAutoStart(false);
                                                  option.setLoop(isLoop);
                                                  option.setDelay(delayTime);
                                                  option.setSleep(sleepTime);
                                                  Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                  Log.d(TAG, "onResourceReady: " + length);
                                                  // playFrame maps frame i to slot i and to entry
                                                  // size-1-i, the same reversal used when loading.
                                                  playerAssistor = new PlayerAssistor(
                                                          option,
                                                          new MyImageViewPlayerListener()) {
                                                      @Override
                                                      public void playFrame(int i) {
                                                          // An index past the last frame stops playback
                                                          // instead of reading out of range.
                                                          if (i >= bitmaps.size()) {
                                                              playerAssistor.stop();
                                                              return;
                                                          }
                                                          // 这里展示一下，如何根据播发进度(帧数进度)拿到要展示的Bitmap
                                                          if (i >= 0 && bitmaps != null && bitmaps.get(i) != null) {
                                                              gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(i)));
                                                              // Example: with 10 frames, frame 3 gives round(30.0)
                                                              // = 30 percent and the label "4/10".
                                                              progress = (int) Math.round(i * 100.0 / bitmaps.size());
                                                              seekBar.setProgress(progress);
                                                              tvProgress.setText((i+1) + "/" + bitmaps.size());
                                                              // After failed entries are removed, entry size-1-i
                                                              // holds the time of frame i, converted by
                                                              // DateUtils.utcToBj before formatting.
                                                              Date date = new Date(DateUtils.utcToBj(response.getContent().get(bitmaps.size() - 1 - i).getDt()));
                                                              setSubtitle(sdf.format(date) + " BJT");
                                                          }
                                                      }
                                                  };
                                                  // Called once the player is built so it starts
                                                  // positioned by last() rather than waiting for
                                                  // input.
                                                  playerAssistor.last();
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              }
                                          }
                                      }
                                          // Counts the failure and runs the same completion check
                                          // and player build as onResourceReady, since a failure
                                          // can be the last callback of the batch.
                                          @Override
                              public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                              if (bitmaps != frames) {
                                                  return;
                                              }
                                              failCount++;
                                              // The failed frame keeps its empty slot, so later
                                              // loads keep their indexes. Empty slots and their
                                              // frame times are dropped when the player is built.
                                              Log.d(TAG, "失败ImageUrl: " + response.getContent().get(length - 1 - index).getImageUrl());
                                              // The player setup here is the same as in
                                              // onResourceReady, so a change to one must be copied
                                              // to the other.
                                              if (loadAll()) {
                                                  failCount = 0;
                                                  //初始化播放器
                                                  dialog.dismiss();
                                                  try {
                                                      removeFailedTimes();
                                                      bitmaps.removeAll(Collections.singleton(null));
                                                      PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                      option.setAutoStart(false);
                                                      option.setLoop(isLoop);
                                                      option.setDelay(delayTime);
                                                      option.setSleep(sleepTime);
                                                      Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                      Log.d(TAG, "onResourceReady: " + length);
                                                      playerAssistor = new PlayerAssistor(
                                                              option,
                                                              new MyImageViewPlayerListener()) {
                                                          @Override
                                                          public void playFrame(int i) {
                                                              if (i >= bitmaps.size()) {
                                                                  playerAssistor.stop();
                                                                  return;
                                                              }
                                                              // 这里展示一下，如何根据播发进度(帧数进度)拿到要展示的Bitmap
                                                              if (i >= 0 && bitmaps != null && bitmaps.get(i) != null) {
                                                                  gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(i)));
                                                                  progress = (int) Math.round(i * 100.0 / bitmaps.size());
                                                                  seekBar.setProgress(progress);
                                                                  tvProgress.setText((i+1) + "/" + bitmaps.size());
                                                                  Date date = new Date(DateUtils.utcToBj(response.getContent().get(bitmaps.size() - 1 - i).getDt()));
                                                                  setSubtitle(sdf.format(date) + " BJT");
                                                              }
                                                          }
                                                      };
                                                      playerAssistor.last();
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }

                                          // Counts filled slots among the first length2 entries
                                          // for the dialog's progress.
                                          private int getCachedCount(List<Bitmap> bitmaps2, int length2) {
                                              int count = 0;
                                              for (int i = 0; i < length2; i++) {
                                                  if (bitmaps2.get(i) != null) {
                                                      count++;
                                                  }
                                              }
                                              return count;
                                          }

                                          // Removes the frame times of slots still empty. Slot k
                                          // maps to content position size-1-k, so higher positions
                                          // go first and lower ones do not shift.
                                          private void removeFailedTimes() {
                                              int size = bitmaps.size();
                                              // Example: size 5 with slots 1 and 3 empty removes
                                              // entry 3 at k=1, then entry 1 at k=3, so the first
                                              // removal does not shift the second.
                                              for (int k = 0; k < size; k++) {
                                                  if (bitmaps.get(k) == null) {
                                                      response.getContent().remove(size - 1 - k);
                                                  }
                                              }
                                          }

                                          // Every slot is either filled, failed or still pending,
                                          // and failed and pending slots are both null. When the
                                          // null count equals failCount, nothing is pending.
                                          // Example: 10 frames, 8 loaded and 2 failed gives 2
                                          // nulls and a failCount of 2, so it returns true; with
                                          // one load still pending there are 3 nulls, so it
                                          // returns false.
                                          private boolean loadAll() {
                                              if (bitmaps == null) {
                                                  return false;
                                              }
                                              int nullCount=0;
                                              for (int i = 0; i < bitmaps.size(); i++) {
                                                  Bitmap bt = bitmaps.get(i);
                                                  if(bt==null){
                                                      nullCount++;
                                                  }
                                              }
                                              if (failCount==nullCount) {
                                                  return true;
                                              } else {
                                                  return false;
                                              }
                                          }
                        });
                        // Kept for clearing on cancel and notification on destroy.
                        targets.add(bitmapSimpleTarget);
                    }
                } else {
                    // A non-successful HTTP response shows the same "no data" toast as an empty
                    // result.
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // A cancelled call ends silently; other failures show a load error toast.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

    /**
     * Keeps the play button icon and the step arrows in step with player state: arrows are hidden
     * while playing and shown when paused or stopped.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {


        }

        @Override
        public void onPlay() {
            // While playing, the button shows the pause icon and the arrows are hidden, since
            // stepping is allowed only while paused.
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            // Pausing restores the play icon and shows the arrows so frames can be stepped.
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onStop() {
            // Stop shows the same controls as pause; requestData hides the arrows again right
            // after stopping an old player.
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFrame(int position) {

        }

        @Override
        public void onSlide(int position) {

        }
    }

    /**
     * Stores the subtitle in subTitleStr during the post, so onHiddenChanged can repost it later.
     */
    private void setSubtitle(String subtitle) {
        EventBus.getDefault().post(new AutoTitleEvent(2,
                subTitleStr = subtitle));
    }

    /**
     * Same build-once, toggle-after pattern for county outlines, but each ring of each polygon
     * becomes its own red polyline.
     */
    public void showXiaoganCounty (boolean bool) {
        if (bool) {
            if (xgCountyPolyline != null && xgCountyPolyline.size() != 0) {
                for (Polyline polyline: xgCountyPolyline) {
                    polyline.setVisible(true);
                }
            } else {
                CountyResponse countyResponse = MyApplication.getXiaoganCounty();
                List<CountyResponse.FeaturesBean> featuresBeans = countyResponse.getFeatures();
                for (CountyResponse.FeaturesBean bean: featuresBeans) {
                    List<List<List<List<Double>>>> coordinates = bean.getGeometry().getCoordinates();
                    // Polygons hold rings and rings hold [longitude, latitude] points; each ring
                    // is drawn separately so rings are not joined.
                    for (int i=0; i<coordinates.size(); i++) {
                        List<List<List<Double>>> list = coordinates.get(i);
                        for (int j=0; j<list.size(); j++) {
                            //画个多边形
                            PolylineOptions options = new PolylineOptions();
                            options.width(3).color(Color.RED);
                            //每一个里层都是经纬度组成的二维list
                            List<List<Double>> cities = list.get(j);
                            for (int m = 0; m < cities.size(); m++) {
                                //一个点由经纬度组成
                                List<Double> city = cities.get(m);
                                Double lat = city.get(1);
                                Double lng = city.get(0);
                                options.add(new LatLng(lat, lng));
                            }
                            // zIndex 1000 puts county lines above the 江夏 layers at 100.
                            options.zIndex(1000f);
                            Polyline polyline = aMap.addPolyline(options);
                            xgCountyPolyline.add(polyline);
                        }
                    }
                }
            }
        } else {
            for (Polyline polyline: xgCountyPolyline) {
                polyline.setVisible(false);
            }
        }
    }


    /**
     * Stops playback when the fragment is no longer visible on screen; frames and player are kept
     * for later.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    /**
     * Tears down the map, notifies Glide targets, cancels the list call, drops the frames and
     * dismisses the dialog so nothing updates a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();

        if(targets!=null){
            //停止全部的异步任务
            for (SimpleTarget<Bitmap> target : targets) {
                target.onDestroy();
            }
        }
        //停止的时候retrofit也取消请求
        if(callback!=null){
            callback.cancel();
        }
        // Nulling bitmaps also makes any late image callback fail its frames identity check.
        bitmaps = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Forwarded so the MapView follows the fragment's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Saves map state, then the selected mode's flag and parameters under the same keys that
     * onHiddenChanged reads. Nothing is saved when neither mode button is checked.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        //判断是哪个单选框被选中
        if(radarProduct.getCheckedRadioButtonId() == R.id.rb_radar){
            //保存radar需要的参数
            outState.putBoolean(IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex", radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        }else if(radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar){
            //保存oneRadar需要的参数
            outState.putBoolean(IS_SINGLE_RADAR, true);
            outState.putInt(SINGLE_RADAR_INDEX, singleRadarIndex);
            outState.putInt("stationIndex", stationIndex);
        }
    }

    /**
     * 清除地图上搜索区域的polyLine
     */
    public void clearPolyline() {
        // Removes each search outline from the map, iterating from the end of the list.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * Parses "lng,lat;lng,lat" into points, e.g. "114.5,30.1;114.6,30.2" gives two points with
     * latitudes 30.1 and 30.2. A segment without a comma throws ArrayIndexOutOfBoundsException,
     * and a non-numeric value throws NumberFormatException.
     */
    private List<LatLng> getPolylineFromString(String cityPoly) {
        List<LatLng> latLngs = new ArrayList<>();
        String[] latLngString = cityPoly.split(";");
        for (int i = 0; i < latLngString.length; i++) {
            String[] latlon = latLngString[i].split(",");
            double lat = Double.parseDouble(latlon[1]);
            double lon = Double.parseDouble(latlon[0]);
            latLngs.add(new LatLng(lat, lon));
        }
        return latLngs;
    }
}
