/*
 * Fetches lightning strike records for a chosen area and time window, plots them on an AMap view
 * as overlays of positive and negative current points, and fills a statistics table under the map.
 * initData builds the map and spinners, picks the area lists from the stored station and customer
 * data, and wires the area and chart-type spinners; setListener wires the other controls. Most
 * controls end in requestData, which clears the previous point overlays and then enqueues one of
 * two network calls chosen by typeIndex. Region boundary lines are cached in polyline lists and
 * afterwards toggled visible or hidden instead of being rebuilt. The fields province, areaIndex,
 * hourIndex and the start and end text fields are the query parameters, so each must be set before
 * requestData runs.
 */
package com.fensarel.nwapp_ds.ezhou;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_ds.adapter.LightningEZAdapter;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.BSResponse;
import com.fensarel.nwapp_ds.bean.DBResponse;
import com.fensarel.nwapp_ds.bean.DbTownResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.live.ThunderAdtd;
import com.fensarel.nwapp_ds.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_ds.bean.live.ThunderStatisBean;
import com.fensarel.nwapp_ds.bean.live.ThunderThree;
import com.fensarel.nwapp_ds.bean.live.ThunderThreeData;
import com.fensarel.nwapp_ds.bean.station.BoundaryData;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.LightningDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.ThunderStaticsInfoDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.EfDeviceWarnBean;
import com.fensarel.nwapp_ds.virus.VirusEfDeviceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHLightningFragment extends BaseFragment {
    private static final String TAG = "LightningActivity";
    private MapView mapView;
    private AMap aMap;
    private ImageView cbLocation;
    private LoadingView loadingView;
    private ImageView iv_location;
    private ImageView ivColor;
    private ImageView ivDeviceColorCard;
    private RadioGroup rgElementTab;
    private RadioGroup rg_warn;
    private Spinner spTime;
    private LinearLayout llStartAndEndTime;
    private ImageView ivEfDevice;//显示电网设备的开关

    private Spinner spArea;
    /**
     * Parallel arrays: areaArr supplies the area spinner labels, and the selected position
     * (areaIndex) indexes areas to pick the camera and boundary branch. With the default two
     * labels, only positions 0 and 1 can be selected, so only "wh" and "hb" are reachable.
     * initData may replace both arrays together based on the stored user data.
     */
    private String[] areaArr = {"鄂州", "湖北省"};
    private String[] areas = {"wh", "hb", "hz", "zbbs"};

    private EditText etStartTime;
    private EditText etEndTime;
    private ImageView ivStatics;
    private TextView tvTime;
    private Button btnQuery;
    private GroundOverlay groundOverlay;


    private String[] types = {"雷电监测"};
    /**
     * Labels for spTime, kept parallel to hourType: hourIndex selects both the label and the
     * value. For example, index 3 shows the fourth label, and the request sends "12".
     */
    private String[] hours = {"过去1小时", "过去3小时", "过去6小时", "过去12小时", "过去24小时", "过去48小时", "过去72小时"};
    /**
     * Chart types. The selected position is stored in typeArrIndex. Position 2 narrows the area
     * spinner to a single province entry and forces the "hb" branch.
     */
    private String[] typeArr = {"闪电分布图", "时空分布图", "密度分布图"};
    private String[] hourType = {"1", "3", "6", "12", "24", "48", "72"};

    /**
     * Toggled by the cbLocation click handler, which reapplies myLocationStyle with the new value.
     */
    private boolean showLocation = true;
    private NiceSpinner spType;
    private NestedScrollView sv;
    /**
     * markerList, circleList and thunderList are emptied by clearMaker and clearCircle before each
     * request. ivEfDevice toggles the visibility of the first two.
     */
    private List<Marker> markerList;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Holds the per-hour overlays built in the hour-coloured branch of addThunderThreeMarkerToMap.
     * clearLackStation destroys and removes them.
     */
    private List<MultiPointOverlay> overlayList;
    private List<Circle> circleList;
    private List<Marker> thunderList;
    /**
     * Replaced by every successful range-query response. The rg_warn listener, the table code in
     * requestData and the statistics dialog all read it. It starts empty, and until a response
     * arrives those readers do nothing.
     */
    private List<ThunderAdtdData.ThunderStatistic> thunderStatisticList = new ArrayList<>();
    private int areaIndex;
    private int typeArrIndex;
    /**
     * The last range-query response. Its start and end times label the statistics table and
     * dialog. It is set before thunderStatisticList becomes non-empty, so code that checks the
     * list first can read it.
     */
    private ThunderAdtdData result1;
    private RecyclerView rv;
    private LinearLayout lightningStatistics;
    private TextView tv_time;
    /**
     * At most one positive overlay and one negative overlay exist at a time. clearLackStation
     * destroys both and resets them to null before new ones are added.
     */
    private MultiPointOverlay plusMarkerOverlay;
    private MultiPointOverlay minusMarkerOverlay;
    /**
     * Passed unchanged, together with province, to ThunderStaticsInfoDialog when ivStatics is
     * tapped.
     */
    private ThunderStatisBean statisBean;

    /**
     * 1 selects the start/end range query with editable time fields. 0 selects the fixed
     * past-hours query. rgElementTab sets it, and initData starts it at 1.
     */
    private int typeIndex;
    /**
     * Built lazily by showCityBoundary(true). The branches that call aMap.clear() empty this list
     * so that the next show rebuilds the lines instead of toggling ones already removed from the
     * map.
     */
    private List<Polyline> cityPolylines = new ArrayList<>();//湖北面
    private FrameLayout fl;
    /**
     * Sent as the province parameter of both queries and passed to the statistics dialog. For the
     * wider areas it is a comma-joined list of several province names.
     */
    private String province = "湖北省";
    private String userCity;
    private StaInfoBean staInfoBean;
    /**
     * Current state of the device toggle. ivEfDevice passes the old value to
     * hideShowMarkerAndCircle and then flips it.
     */
    private boolean isShowDevice;
    private BoundaryData autoStationCity;
    /**
     * Rings of points copied from MyApplication.getAutoStationCity() the first time the
     * no-argument showCityBoundary runs, then reused.
     */
    private List<List<LatLon>> cityBound;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> bsPolylines;
    private int hourIndex;
    private CustomerBean customerBean;
    /**
     * When non-empty, initData replaces the area labels with a single-entry array.
     */
    private String area;
    /**
     * dbTownPolyline caches township lines, which are hidden and shown by toggling. dbPolylines
     * holds county lines, which are removed and rebuilt on each show.
     */
    private List<Polyline> dbTownPolyline =new ArrayList<>();
    private List<Polyline> dbPolylines =new ArrayList<>();

    /**
     * Sets up the map and views, restores hourIndex and typeArrIndex, chooses the area arrays from
     * the stored station and customer data, and installs the area and chart-type spinner
     * listeners. It then draws the user's area outline and sends the first request. The remaining
     * listeners are set in setListener.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadingView = new LoadingView(getContext());
        mapView = $(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is used. Its later
        // lifecycle calls are forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-150);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        spTime = $(R.id.sp_time);

        fl = $(R.id.fl);
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        int screenHeight = getScreenHeight(getContext());
        // The map frame gets the full screen height minus 330 dp converted by DisplayUtil.dip2px.
        // For example, if that conversion gives 990 px on a 2400 px tall screen, the frame is 1410
        // px high.
        layoutParams.height = screenHeight - DisplayUtil.dip2px(getContext(), 330);
        fl.setLayoutParams(layoutParams);

        sv = $(R.id.sv);
        //默认界面的部分控件。
        rg_warn = $(R.id.rg_warn);
        tv_time = $(R.id.tv_time);
        lightningStatistics = $(R.id.lightning_statistics);
        tvTime = $(R.id.time);
        rv = $(R.id.rv);
        spType = $(R.id.sp_type);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        ivDeviceColorCard = $(R.id.iv_device_color_card);
        etEndTime = $(R.id.et_time_value_end);
        etStartTime = $(R.id.et_time_value_start);
        btnQuery = $(R.id.btn_anytime_query);
        ivStatics = $(R.id.iv_statics);
        ivEfDevice = $(R.id.iv_efdevice);

        ivColor = $(R.id.iv_color);

        ArrayAdapter spTypeAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, hours);
        spTime.setAdapter(spTypeAdapter);

        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, typeArr);
        spType.setAdapter(adapter);

        // Starting at 1 makes the first request a start/end range query that reads the two time
        // fields.
        typeIndex = 1;
        // Bundle.getInt returns 0 for a missing key, so a missing key and a saved 0 both leave
        // hourIndex at 0. The same applies to typeArrIndex below.
        if (savedInstanceState != null && savedInstanceState.getInt("hourIndex") != 0)
            hourIndex = savedInstanceState.getInt("hourIndex");
        else
            hourIndex=0;

        if (savedInstanceState != null && savedInstanceState.getInt("typeArrIndex") != 0)
            typeArrIndex = savedInstanceState.getInt("typeArrIndex");
        else
            typeArrIndex=0;

        rgElementTab = $(R.id.rg_element_tag);

        // Applies the restored hour to the spinner. The spTime listener installed in setListener
        // copies the position back into hourIndex and requests data.
        spTime.setSelection(hourIndex);

        spArea = $(R.id.sp_area_tab);//区域

        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        overlayList = new ArrayList<>();
        customerBean = SpUtil.getCustomerBean(getContext());

        // The stored station info is JSON parsed with Gson into StaInfoBean. When it is empty,
        // userCity is "" and the default area arrays stay.
        String userStaInfo = SpUtil.getUserStaInfo(getContext());
        if (TextUtils.isEmpty(userStaInfo)) {
            userCity = "";
        } else {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null)
                userCity = staInfoBean.getName();
            else
                userCity = "";

            // A customer city containing "东宝" takes priority over the station name. Each branch
            // replaces areaArr and areas together, so labels and codes stay aligned by position,
            // with the local area at position 0.
            if (customerBean.getCity().contains("东宝")) {
                areaArr = new String[]{"东宝区","湖北省"};
                areas = new String[]{"db", "hb"};
            } else {
                if (staInfoBean.getName().contains("鄂州")) {
                    areaArr = new String[]{"鄂州","湖北省"};
                    areas = new String[]{"wh", "hb", "hz","zbbs"};
                } else if (staInfoBean.getName().contains("荆门")) {
                    areaArr = new String[]{"荆门","湖北省"};
                    areas = new String[]{"jm", "hb"};
                } else {
                    areaArr = new String[]{"郧西县", "十堰市"};
                    areas = new String[]{"yx", "sy"};
                }
            }
        }

        // This adapter only lasts until the chart-type listener runs, which swaps in a
        // CommonSpinnerAdapter over either a single province entry or areaArr.
        ArrayAdapter spAreaTypeAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, areaArr);
        spArea.setAdapter(spAreaTypeAdapter);

        // Seeds the range fields with now and one hour later. When typeIndex is 1, the spTime
        // listener overwrites them with a window ending now.
        long timeMillis = System.currentTimeMillis();
        long timeMillisAdd1Hour = DateUtils.addHours(timeMillis, 1);
        String date = DateUtils.format(timeMillis, "yyyy-MM-dd HH:mm");
        String dateAdd1Hour = DateUtils.format(timeMillisAdd1Hour, "yyyy-MM-dd HH:mm");

        etStartTime.setText(date);
        etEndTime.setText(dateAdd1Hour);

        // Sets the initial camera before any area is chosen. The area spinner's selection handler
        // moves it again for the chosen region.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(8.9000f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.75, 114.4)));
        // Maps the selected position to an area code through areas. When chart type 2 has narrowed
        // the spinner to one entry, the code is forced to "hb". For example, with areas
        // {"jm","hb"}, position 1 gives "hb". Each branch sets the camera, province and boundary
        // visibility, and every selection then calls requestData.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaIndex = position;
                String s = typeArrIndex == 2 && parent.getCount() == 1 ? "hb" : areas[areaIndex];
                float zoom = 6.0f;
                CameraUpdateFactory.zoomTo(zoom);
                CameraUpdate cameraUpdate;
                switch (s) {
                    // aMap.clear() removes all overlays and lines from the map, so cityPolylines
                    // is emptied as well. Otherwise a later show would only toggle lines that no
                    // longer exist.
                    case "db":
                        aMap.clear();
                        cityPolylines.clear();
                        cameraUpdate = CameraUpdateFactory.zoomTo(10.2f);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.1)));
                        CameraUpdateFactory.zoomTo(zoom);
                        province = "湖北省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        showDbTown(true);
                        showCountyDBBoundary(false);
                        break;
                    // Shows the cached city boundary lines and hides the regional ones. The camera
                    // is moved explicitly to the zoom and centre written here.
                    case "hb":
                        showCountyDBBoundary(false);
                        cameraUpdate = CameraUpdateFactory.zoomTo(6.4f);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(28.8, 112.5)));
                        CameraUpdateFactory.zoomTo(zoom);
                        province = "湖北省";
                        showCityBoundary(true);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        showDbTown(false);
                        break;
                    // No camera move is applied here. province becomes a comma-joined list of
                    // three names, and that list is sent to the server as is.
                    case "hz":
                        showCountyDBBoundary(false);
                        CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(true);
                        showBS(false);
                        break;
                    case "zbbs":
                        showCountyDBBoundary(false);
                        CameraUpdateFactory.zoomTo(4.8f);
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(true);
                        break;
                    // After clearing the map, fetches and draws the user's own area outline
                    // asynchronously through findByAreaName.
                    case "yx":
                        aMap.clear();
                        cityPolylines.clear();
                        showCountyDBBoundary(false);
                        cameraUpdate = CameraUpdateFactory.zoomTo(9f);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.98f, 110.05f)));
                        findByAreaName(userCity);
                        CameraUpdateFactory.zoomTo(zoom);
                        province = "湖北省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "jm":
                        aMap.clear();
                        cityPolylines.clear();
                        showCountyDBBoundary(false);
                        cameraUpdate = CameraUpdateFactory.zoomTo(8.0f);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.00f, 112.7f)));
                        findByAreaName(userCity);
                        province = "湖北省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    // This branch does not clear the map, so boundary lines drawn earlier stay.
                    // The outline for userCity is fetched and drawn again on each selection.
                    case "wh":
                        cameraUpdate = CameraUpdateFactory.zoomTo(9.90f);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.3, 114.8f)));
                        showCountyDBBoundary(false);
                        findByAreaName(userCity);
                        CameraUpdateFactory.zoomTo(zoom);
                        province = "湖北省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    // Uses a fixed area name instead of userCity for the outline lookup.
                    case "sy":
                        aMap.clear();
                        cityPolylines.clear();
                        showCountyDBBoundary(false);
                        cameraUpdate = CameraUpdateFactory.zoomTo(8.1f);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.64f, 110.46f)));
                        findByAreaName("十堰");
                        CameraUpdateFactory.zoomTo(zoom);
                        province = "湖北省";
                        showCityBoundary(false);
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    default:
                        break;
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // While a finger is down, the enclosing NestedScrollView is told not to intercept,
                // so drags pan the map. On ACTION_UP interception is allowed again so the page can
                // scroll.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sv.requestDisallowInterceptTouchEvent(false);
                } else {
                    sv.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        // A tapped strike opens its dialog; each point keeps its strike as the item's object.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                Object object = multiPointItem.getObject();
                if (object instanceof ThunderAdtd) {
                    showMarkerDetail((ThunderAdtd) object);
                } else if (object instanceof ThunderThree) {
                    showThunderThreeMarkerDetail((ThunderThree) object);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });


        // Picks the colour legend image for the chosen chart type. Type 2 replaces the area
        // spinner with a single province entry and shows the city boundaries. Other types restore
        // areaArr and reset the area spinner to position 0. The method always finishes with
        // requestData.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1) {
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                Log.e("test", position+"");
                typeArrIndex = position;
                if (position==2) {
                    spArea.setAdapter(new CommonSpinnerAdapter(getContext(), Arrays.asList(new String[]{"湖北省"})));
                    spArea.setSelection(0);
                    province="湖北省";
                    showCityBoundary(true);
                    showHuaZhongBoundary(false);
                    showBS(false);
                }else{
                    int selectedItemPosition = spArea.getSelectedItemPosition();
                    spArea.setAdapter(new CommonSpinnerAdapter(getContext(), Arrays.asList(areaArr)));
                    spArea.setSelection(0);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            ArrayAdapter spAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, areaArr);
            spArea.setAdapter(spAdapter);
        }

        // The initial boundary depends on the station name: township lines from app data for "东宝",
        // otherwise an outline fetched by name. Because showCityBoundary posts its work to the map
        // view, the hide runs after this method returns.
        if (userCity.contains("东宝")) {
            showDbTown(true);
        } else {
            findByAreaName(userCity);
        }
        showCityBoundary(false);

        requestData();
    }



    /**
     * Asks the monitor service for the area shape by name and draws its outline in red. Lines
     * drawn here are not stored in any list, so only aMap.clear() removes them.
     */
    private void findByAreaName(String areaName) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaName);

        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // A response without a body draws nothing. A null or empty features list draws
                // nothing. Only the first feature is
                // used.
                if (response.body() == null) {
                    return;
                }
                List<FindArea.Features> body = response.body().getFeatures();
                if (body != null && !body.isEmpty()) {
                    FindArea.Features features = body.get(0);
                    String prefixString = features.getProperties().getAdcode() + "";
                    // Any adcode not starting with "42" shows a toast and draws nothing.
                    if (!prefixString.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }
                    // Coordinates nest as polygons, then rings, then points, with each point given
                    // as [lon, lat]. Only ring 0 of each polygon is drawn, and index 1 is read as
                    // latitude. For example, a point [114.4, 30.7] becomes LatLng(30.7, 114.4).
                    List<List<List<List<Double>>>> coordinates = features.getGeometry().getCoordinates();
                    if (coordinates != null && coordinates.size() > 0) {
                        LatLngBounds.Builder build = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> singleCoordinates : coordinates) {
                            PolylineOptions lineOptions = new PolylineOptions();
                            List<List<Double>> latLngList = singleCoordinates.get(0);
                            LatLng latLng;
                            for (int i1 = 0; i1 < latLngList.size(); i1++) {
                                List<Double> lnglats = latLngList.get(i1);
                                Double lat = lnglats.get(1);
                                Double lon = lnglats.get(0);
                                latLng = new LatLng(lat, lon);
                                lineOptions.add(latLng);
                            }
                            lineOptions.width(5).color(Color.RED);
                            aMap.addPolyline(lineOptions);
                        }
                    }
                }
            }

            // On failure the map is left unchanged and the user is not notified.
            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });

    }



    /**
     * The first show builds one red polyline per feature from MyApplication.getDbTown(), appending
     * every ring of that feature in order. It gives them z-index 52 and caches them. Later shows
     * and all hides only change visibility.
     */
    public void showDbTown(boolean isShow) {
        if (isShow) {
            if (dbTownPolyline == null || dbTownPolyline.size() == 0) {

                for (DbTownResponse.FeaturesBean st : MyApplication.getDbTown().getFeatures()) {

                    List<List<List<Double>>> bean = st.getGeometry().getCoordinates();
                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.width(3).color(Color.RED);
                    for (int i1 = 0; i1 < bean.size(); i1++) {
                        List<List<Double>> lngLatLists = bean.get(i1);
                        Double lng;
                        Double lat;
                        for (List<Double> doubles : lngLatLists) {
                            lng = doubles.get(0);
                            lat = doubles.get(1);
                            lineOptions.add(new LatLng(lat, lng));
                        }
                    }
                    lineOptions.zIndex(52);
                    Polyline polyline = aMap.addPolyline(lineOptions);
                    dbTownPolyline.add(polyline);
                }
            } else {
                for (Polyline pl : dbTownPolyline) {
                    pl.setVisible(true);
                }
            }
        } else {
            for (Polyline pl : dbTownPolyline) {
                pl.setVisible(false);
            }
        }
    }
    /**
     * The show path adds new z-index 100 lines to dbPolylines on every call. The hide path removes
     * them from the map and empties the list, so the next show rebuilds them from
     * MyApplication.getDB().
     */
    private void showCountyDBBoundary(boolean isShow) {
        if (isShow) {
            List<DBResponse.Features> features = MyApplication.getDB().getFeatures();
            for (DBResponse.Features st : features) {
                List<List<List<List<Double>>>> coordinates = st.getGeometry().getCoordinates();
                for (List<List<List<Double>>> list:coordinates){
                    for (int i = 0; i < list.size(); i++) {
                        List<List<List<Double>>> lngLatLists = coordinates.get(i);

                        for (List<List<Double>> doubles : lngLatLists) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.width(3).color(Color.RED);
                            for (List<Double> doubles1 : doubles) {
                                Double lng = doubles1.get(0);
                                Double lat = doubles1.get(1);
                                polylineOptions.add(new LatLng(lat, lng));
                            }
                            polylineOptions.zIndex(100);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            dbPolylines.add(polyline);
                        }
                    }
                }
            }
        } else {
            for (Polyline p:dbPolylines) {
                p.remove();
            }
            dbPolylines.clear();
        }
    }
    //获取屏幕高度,单位像素
    public  int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // From API 17, getRealSize reports the full display height including system bars. Older
        // versions fall back to getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }

    /**
     * Walks each list from the end, removing the marker from the map and then from the list.
     * Walking backwards keeps indices valid while removing, and both lists end up empty.
     */
    private void clearMaker() {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
        if (thunderList != null && thunderList.size() > 0) {
            for (int i = thunderList.size() - 1; i >= 0; i--) {
                thunderList.get(i).remove();
                thunderList.remove(i);
            }
        }
    }

    /**
     * Uses the same backward walk as clearMaker, so circleList is empty afterwards.
     */
    private void clearCircle() {
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).remove();
                circleList.remove(i);
            }
        }
    }

    /**
     * Removes the overlay from the map and then frees its resources when one is set.
     */
    private void clearGroundOverlay() {
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay.destroy();
        }
    }

    /**
     * Wires the remaining controls. The ones that change query parameters (hours, data kind, query
     * button) call requestData. The time fields only update text until the query button is
     * pressed.
     */
    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = $(R.id.cb_show_location);
        iv_location = $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips showLocation, shows or hides the location icon, and sets the style on the
                // map again so the new visibility is applied.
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

        rg_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "All" mode adds a total row in front of the per-period rows. For example, rows
                // with (negative 3, positive 1) and (negative 2, positive 0) give a total of 5
                // negative, 1 positive and 6 overall. "Province" mode shows the rows as they are.
                // An empty list leaves the table and label unchanged.
                switch (checkedId) {
                    case R.id.tv_warn_all:
                        if (!thunderStatisticList.isEmpty()) {
                            List<ThunderAdtdData.ThunderStatistic> lightningInfoList = new ArrayList<>();
                            int sum1 = 0;
                            int sum2 = 0;
                            for (ThunderAdtdData.ThunderStatistic st : thunderStatisticList) {
                                sum1 = sum1 + st.getNegative();
                                sum2 = sum2 + st.getPositive();
                            }
                            ThunderAdtdData.ThunderStatistic statisticsTotal = new ThunderAdtdData.ThunderStatistic();
                            statisticsTotal.setAll(sum1 + sum2);
                            statisticsTotal.setNegative(sum1);
                            statisticsTotal.setPositive(sum2);
                            statisticsTotal.setText("00至23时");
                            lightningInfoList.add(statisticsTotal);
                            lightningInfoList.addAll(thunderStatisticList);
                            rv.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv.setAdapter(new LightningEZAdapter(getContext(), lightningInfoList));
                            String startTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            // Reformats the response times to "MM-dd HH:mm" and joins them as
                            // start, the separator, end, then "BJT".
                            String time = startTime + "至" + endTime + "BJT";
                            tv_time.setText(time);
                        }
                        break;
                    case R.id.tv_warn_province:
                        if (!thunderStatisticList.isEmpty()) {
                            rv.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                            String startTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            String time = startTime + "至" + endTime + "BJT";
                            tv_time.setText(time);
                        }
                        break;
                }
            }
        });

        // Reads the time range from result1, so nothing opens until a mode-1 response has
        // arrived.
        lightningStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result1 == null) {
                    return;
                }
                LightningDialog dialog = new LightningDialog();
                dialog.setData(thunderStatisticList);
                String startTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                String time = startTime + "至" + endTime + "BJT";
                dialog.setTitle("闪电信息汇总表格\n" + time);
                dialog.show(getFragmentManager(), "arriveStationDialog");

            }
        });


        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When typeIndex is 1, rewrites the range so it ends now and starts the selected
                // number of hours earlier. For example, position 2 gives "6", so the start is six
                // hours before now. Mode 0 sends the hour string itself.
                hourIndex = position;
                if (typeIndex == 1) {
                    long timeMillis = System.currentTimeMillis();
                    long timeMillisAdd1Hour = DateUtils.addHours(timeMillis, -Integer.parseInt(hourType[hourIndex]));
                    String date = DateUtils.format(timeMillis, "yyyy-MM-dd HH:mm");
                    String dateAdd1Hour = DateUtils.format(timeMillisAdd1Hour, "yyyy-MM-dd HH:mm");
                    etStartTime.setText(dateAdd1Hour);
                    etEndTime.setText(date);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rgElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The three-part option switches to the range query and shows the time fields,
                // statistics icon and chart-type spinner. The two-part option switches to the
                // fixed-hours query and hides them. Any other id leaves typeIndex as it was, but
                // requestData still runs.
                switch (checkedId) {
                    case R.id.cb_three_thunder:
                        typeIndex = 1;
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        ivStatics.setVisibility(View.VISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.VISIBLE);
                        break;
                    case R.id.cb_two_thunder:
                        typeIndex = 0;
                        llStartAndEndTime.setVisibility(View.GONE);
                        ivDeviceColorCard.setVisibility(View.INVISIBLE);
                        ivStatics.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.INVISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }

                requestData();
            }
        });

        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker seeded with the field's current text. On confirm, writes the
                // chosen time back in "yyyy-MM-dd HH:mm" format, which requestData parses later.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timeStamp) {
                        String timeString = DateUtils.format(timeStamp, "yyyy-MM-dd HH:mm");
                        etStartTime.setText(timeString);
                    }
                });
            }
        });
        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timeStamp) {
                        String timeString = DateUtils.format(timeStamp, "yyyy-MM-dd HH:mm");
                        etEndTime.setText(timeString);
                    }
                });
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        ivStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStaticsInfoDetail(statisBean, province);
            }
        });

        // The old flag is applied before it is flipped, so with the initial false the first tap
        // hides markers and circles and sets the flag to true. Each tap also swaps the icon.
        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShowMarkerAndCircle(isShowDevice);
                if (isShowDevice) {
                    isShowDevice = false;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice_red);
                } else {
                    isShowDevice = true;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice);
                }
            }
        });

    }

    /**
     * Sets the visibility of every device marker and circle without removing them from their
     * lists.
     */
    private void hideShowMarkerAndCircle(boolean show) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).setVisible(show);
            }
        }
        if (circleList != null && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).setVisible(show);
            }
        }
    }

    /**
     * Shows the loading view and clears all point overlays, markers, circles and the ground
     * overlay before calling, so earlier results disappear even if the call fails. Mode 0 sends
     * the hour count and province. Mode 1 sends the two parsed times as decimal millisecond
     * strings. Each callback dismisses the loading view in onComplete.
     */
    private void requestData() {
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // Only the fixed-hours call uses this value. The range query takes its window from the
        // text fields.
        String type = hourType[hourIndex];
        if (typeIndex == 0) {
            Services.getMonitorService().getTwoThunderHourData(type, province).enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData data) {
                    if (data != null) {
                        addThunderTwoMarkerToMap(data);
                    }
                }

                @Override
                protected void onComplete() {
                    loadingView.dismiss();
                    super.onComplete();
                }
            });
        } else if (typeIndex == 1) {
            String start = etStartTime.getText().toString();
            String end = etEndTime.getText().toString();
            long startTimes = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm");
            long endTimes = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");

            Call<ThunderAdtdData> anyTimeTwoThunderHourData;
            // Order matters. A null station, or a station name containing "鄂州", takes the first
            // branch before the customer city is checked. Position 0 sends that branch's local
            // name. Position 1 sends null in every branch except the last, which sends a second
            // name.
            if (staInfoBean == null || staInfoBean.getName().contains("鄂州")) {
                anyTimeTwoThunderHourData = RetrofitUtil.getService(MonitorService.class).getAnyTimeTwoThunderHourData(startTimes + "", endTimes + "", province, areaIndex == 0 ? "鄂州市" : null);
            } else if (customerBean.getCity().contains("东宝")) {
                anyTimeTwoThunderHourData = RetrofitUtil.getService(MonitorService.class).getAnyTimeTwoThunderHourData(startTimes + "", endTimes + "", province, areaIndex == 0 ? "东宝" : null);
            } else if (staInfoBean.getName().contains("荆门")) {
                anyTimeTwoThunderHourData = RetrofitUtil.getService(MonitorService.class).getAnyTimeTwoThunderHourData(startTimes + "", endTimes + "", province, areaIndex == 0 ? "荆门" : null);
            } else {
                anyTimeTwoThunderHourData = RetrofitUtil.getService(MonitorService.class).getAnyTimeTwoThunderHourData(startTimes + "", endTimes + "", province, areaIndex == 0 ? "郧西" : "十堰");
            }

            Log.e("test", anyTimeTwoThunderHourData.request().url().toString());

            anyTimeTwoThunderHourData.enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData data) {
                    if (data != null) {
                        // result1 and thunderStatisticList are updated before drawing, so the
                        // rg_warn handlers and the statistics dialog read this response.
                        result1 = data;
                        thunderStatisticList = data.getThunderStatisticList();
                        addThunderTwoMarkerToMap(data);
                        // Mirrors the rg_warn handler for the current mode. An empty list installs
                        // an adapter over a fresh empty list, which clears the table. With no
                        // button checked, checking the first child fires the rg_warn listener, and
                        // that fills the table.
                        int id = rg_warn.getCheckedRadioButtonId();
                        switch (id) {
                            case R.id.tv_warn_all:
                                if (!thunderStatisticList.isEmpty()) {
                                    List<ThunderAdtdData.ThunderStatistic> lightningInfoList = new ArrayList<>();
                                    int sum1 = 0;
                                    int sum2 = 0;
                                    for (ThunderAdtdData.ThunderStatistic st : thunderStatisticList) {
                                        sum1 = sum1 + st.getNegative();
                                        sum2 = sum2 + st.getPositive();
                                    }
                                    ThunderAdtdData.ThunderStatistic statisticsTotal = new ThunderAdtdData.ThunderStatistic();
                                    statisticsTotal.setAll(sum1 + sum2);
                                    statisticsTotal.setNegative(sum1);
                                    statisticsTotal.setPositive(sum2);
                                    statisticsTotal.setText("所有时间");
                                    lightningInfoList.add(statisticsTotal);
                                    lightningInfoList.addAll(thunderStatisticList);
                                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rv.setAdapter(new LightningEZAdapter(getContext(), lightningInfoList));
                                    String startTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    String time = startTime + "至" + endTime + "BJT";
                                    tv_time.setText(time);
                                }
                                else {
                                    thunderStatisticList=new ArrayList<>();
                                    rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                                }
                                break;
                            case R.id.tv_warn_province:
                                if (!thunderStatisticList.isEmpty()) {
                                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                                    String startTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    String time = startTime + "至" + endTime + "BJT";
                                    tv_time.setText(time);
                                }
                                else{
                                    thunderStatisticList=new ArrayList<>();
                                    rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                                }
                                break;
                            default:
                                RadioButton child = (RadioButton) rg_warn.getChildAt(0);
                                child.setChecked(true);
                                break;
                        }
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        }
    }

    /**
     * Skips records with an empty district. Records with intensity above 0 are treated as
     * positive, and all others, zero included, as negative. Type 0 draws one overlay for each
     * sign. Type 1 draws one overlay per hour, tinted by getColor. Type 2 draws nothing here.
     */
    private void addThunderThreeMarkerToMap(ThunderThreeData data) {
        List<ThunderThree> list = data.getDisplayList();
        List<ThunderThree> thunderList = new ArrayList<>();
        List<ThunderThree> lightningList = new ArrayList<>();
        for (ThunderThree st : list) {
            if (TextUtils.isEmpty(st.getDistrict())) {
                continue;
            }
            if (st.getIntens() > 0) {
                thunderList.add(st);
            } else {
                lightningList.add(st);
            }
        }

        if (typeArrIndex == 0) {
            if (thunderList.size() > 0) {
                MultiPointOverlayOptions options = new MultiPointOverlayOptions();
                options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_plus_marker, null)));
                options.anchor(0.5f, 0.5f);

                plusMarkerOverlay = aMap.addMultiPointOverlay(options);
                List items = new ArrayList<>();
                for (ThunderThree stations : thunderList) {
                    LatLng latLng = new LatLng(stations.getLatitude(), stations.getLongitude());
                    MultiPointItem thunderThreeMarkItem = new MultiPointItem(latLng);
                    thunderThreeMarkItem.setObject(stations);
                    items.add(thunderThreeMarkItem);
                }
                plusMarkerOverlay.setItems(items);
            }

            if (lightningList.size() > 0) {
                MultiPointOverlayOptions options = new MultiPointOverlayOptions();
                options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_minus_marker, null)));
                options.anchor(0.5f, 0.5f);
                minusMarkerOverlay = aMap.addMultiPointOverlay(options);
                List list1 = new ArrayList<>();
                for (ThunderThree stations : lightningList) {
                    LatLng latLng = new LatLng(stations.getLatitude(), stations.getLongitude());
                    MultiPointItem thunderThreeMarkItem = new MultiPointItem(latLng);
                    thunderThreeMarkItem.setObject(stations);
                    list1.add(thunderThreeMarkItem);
                }
                minusMarkerOverlay.setItems(list1);
            }

            // Writes the time label as "yyyy-MM-dd HH" text, using the start-time field for both
            // ends of the label.
            String startTime = DateUtils.reformat(data.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
            String endTime = DateUtils.reformat(data.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
            tvTime.setText(startTime + "-" + endTime);
        } else if (typeArrIndex == 1) {
            List<List<ThunderThree>> thunderList1 = new ArrayList<>();
            // Creates 24 buckets indexed by hour. A record whose hour is outside 0 to 23 makes the
            // get below throw IndexOutOfBoundsException.
            for (int i = 0; i < 24; i++) {
                thunderList1.add(new ArrayList<ThunderThree>());
            }
            for (ThunderThree st : list) {
                thunderList1.get(st.getHour()).add(st);
            }
            for (List<ThunderThree> l : thunderList1) {
                if (l.size() == 0) {
                    continue;
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.lightning_marker_view, null, false);
                ImageView ivMarker = view.findViewById(R.id.iv_marker);
                // Every record in a bucket has the same hour, so the first record's hour sets the
                // tint for the whole overlay.
                Integer hour = l.get(0).getHour();
                int color = getColor(hour);
                ivMarker.setColorFilter(color);
                MultiPointOverlayOptions options = new MultiPointOverlayOptions();
                options.icon(BitmapDescriptorFactory.fromView(view));

                MultiPointOverlay overlay = aMap.addMultiPointOverlay(options);
                List items = new ArrayList<>();
                for (ThunderThree three : l) {
                    LatLng latLng = new LatLng(three.getLatitude(), three.getLongitude());
                    MultiPointItem thunderthree = new MultiPointItem(latLng);
                    thunderthree.setObject(three);
                    items.add(thunderthree);
                }
                overlay.setItems(items);
                overlayList.add(overlay);
            }
        }


    }

    /**
     * Returns one colour per whole-hour band from 0 to 22. For example, hour 12 gives "#ff0000". A
     * null hour, hour 23, or any value outside 0 to 22 keeps the default "#00d2ff".
     */
    public int getColor(Integer hour) {
        String rgb = "#00d2ff";
        if (hour != null) {
            if (hour >= 0 && hour < 1) {
                rgb = "#00ffff";
            } else if (hour >= 1 && hour < 2) {
                rgb = "#00ffb4";
            } else if (hour >= 2 && hour < 3) {
                rgb = "#00ff78";
            } else if (hour >= 3 && hour < 4) {
                rgb = "#00ff3c";
            } else if (hour >= 4 && hour < 5) {
                rgb = "#00ff00";
            } else if (hour >= 5 && hour < 6) {
                rgb = "#3cff00";
            } else if (hour >= 6 && hour < 7) {
                rgb = "#78ff00";
            } else if (hour >= 7 && hour < 8) {
                rgb = "#b4ff00";
            } else if (hour >= 8 && hour < 9) {
                rgb = "#ffff00";
            } else if (hour >= 9 && hour < 10) {
                rgb = "#ffb400";
            } else if (hour >= 10 && hour < 11) {
                rgb = "#ff7800";
            } else if (hour >= 11 && hour < 12) {
                rgb = "#ff3c00";
            } else if (hour >= 12 && hour < 13) {
                rgb = "#ff0000";
            } else if (hour >= 13 && hour < 14) {
                rgb = "#ff0078";
            } else if (hour >= 14 && hour < 15) {
                rgb = "#4e00ff";
            } else if (hour >= 15 && hour < 16) {
                rgb = "#4800ff";
            } else if (hour >= 16 && hour < 17) {
                rgb = "#000cff";
            } else if (hour >= 17 && hour < 18) {
                rgb = "#0000ff";
            } else if (hour >= 18 && hour < 19) {
                rgb = "#0018ff";
            } else if (hour >= 19 && hour < 20) {
                rgb = "#002aff";
            } else if (hour >= 20 && hour < 21) {
                rgb = "#003cff";
            } else if (hour >= 21 && hour < 22) {
                rgb = "#0078ff";
            } else if (hour >= 22 && hour < 23) {
                rgb = "#00b4ff";
            }
        }
        int color = Color.parseColor(rgb);
        return color;
    }

    /**
     * Clears the previous point overlays first, so repeated calls never stack overlays. Records
     * with an empty city are skipped. A current above 0 goes to the positive overlay, and zero or
     * below goes to the negative one. Each point carries its ThunderAdtd so the click listener can
     * open its dialog.
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData data) {
        clearLackStation();
        List<ThunderAdtd> displayList = data.getDisplayList();
        List<ThunderAdtd> thunderList = new ArrayList<>();
        List<ThunderAdtd> lightningList = new ArrayList<>();
        for (ThunderAdtd st : displayList) {
            if (TextUtils.isEmpty(st.getLitCity())) {
                continue;
            }
            if (st.getLitCurrent() > 0) {
                thunderList.add(st);
            } else {
                lightningList.add(st);
            }
        }

        if (thunderList.size() > 0) {
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_plus_marker_ez, null)));
            options.anchor(0.5f, 0.5f);
            plusMarkerOverlay = aMap.addMultiPointOverlay(options);
            List items = new ArrayList<>();
            for (ThunderAdtd stations : thunderList) {
                LatLng latLng = new LatLng(stations.getLat(), stations.getLon());
                MultiPointItem thunderThreeMarkItem = new MultiPointItem(latLng);
                thunderThreeMarkItem.setObject(stations);
                items.add(thunderThreeMarkItem);
            }
            plusMarkerOverlay.setItems(items);
        }

        if (lightningList.size() > 0) {
            MultiPointOverlayOptions options = new MultiPointOverlayOptions();
            options.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_minus_marker_ez, null)));
            options.anchor(0.5f, 0.5f);
            minusMarkerOverlay = aMap.addMultiPointOverlay(options);
            List list1 = new ArrayList<>();
            for (ThunderAdtd stations : lightningList) {
                LatLng latLng = new LatLng(stations.getLat(), stations.getLon());
                MultiPointItem thunderThreeMarkItem = new MultiPointItem(latLng);
                thunderThreeMarkItem.setObject(stations);
                list1.add(thunderThreeMarkItem);
            }
            minusMarkerOverlay.setItems(list1);
        }


        // Formats the start and end as day, hour and minute text for the label above the map.
        String startTime = DateUtils.reformat(data.getStartTime(), "yyyy-MM-dd HH:mm:ss", "dd日HH时mm分");
        String endTime = DateUtils.reformat(data.getEndTime(), "yyyy-MM-dd HH:mm:ss", "dd日HH时mm分");
        tvTime.setText(startTime + "-" + endTime);
    }

    /**
     * Passes the statistics bean and the current province string to the dialog as serializable
     * arguments.
     */
    private void showStaticsInfoDetail(ThunderStatisBean bean, String province) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", bean);
        bundle.putSerializable("province", province);
        ThunderStaticsInfoDialog pageView = new ThunderStaticsInfoDialog();
        pageView.setArguments(bundle);
        pageView.show(getFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(ThunderAdtd data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", data);
        ThunderTwoMarkerInfoDialog pageView = new ThunderTwoMarkerInfoDialog();
        pageView.setArguments(bundle);
        pageView.show(getFragmentManager(), "Dialog");
    }

    /**
     * Uses the same dialog class as showMarkerDetail. The bundle key "ThunderThree" instead of
     * "ThunderAdtd" tells the two record types apart.
     */
    private void showThunderThreeMarkerDetail(ThunderThree data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", data);
        ThunderTwoMarkerInfoDialog pageView = new ThunderTwoMarkerInfoDialog();
        pageView.setArguments(bundle);
        pageView.show(getFragmentManager(), "Dialog");
    }

    /**
     * Shows the device warning dialog with the bean under the key "EfDeviceWarnBean".
     */
    private void showEfDeviceDialog(EfDeviceWarnBean data) {
        VirusEfDeviceDialog pageView = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EfDeviceWarnBean", data);
        pageView.setArguments(bundle);
        pageView.show(getFragmentManager(), "showEfDeviceDialog");

    }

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
     * Map objects are removed before mapView.onDestroy, while the map they belong to still exists.
     * The loading view is dismissed if still showing.
     */
    @Override
    public void onDestroy() {
        clearCircle();
        clearLackStation();
        clearMaker();
        clearGroundOverlay();
        mapView.onDestroy();
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Parses "lon,lat;lon,lat" text into points. For example, "114.3,30.6;114.4,30.7" gives
     * LatLng(30.6, 114.3) and LatLng(30.7, 114.4). A segment with a missing part or a non-numeric
     * part throws.
     */
    private List<LatLng> getPolylineFromString(String province) {
        List<LatLng> list = new ArrayList<>();
        String[] spilt = province.split(";");
        for (int i = 0; i < spilt.length; i++) {
            String str = spilt[i];
            String[] spilt1 = str.split(",");
            double lat = Double.parseDouble(spilt1[1]);
            double lon = Double.parseDouble(spilt1[0]);
            LatLng latLng = new LatLng(lat, lon);
            list.add(latLng);
        }
        return list;
    }

    /**
     * Destroys the positive and negative overlays and resets them to null, then destroys and
     * removes each per-hour overlay from the end of the list.
     */
    public void clearLackStation() {
        if (plusMarkerOverlay != null) {
            plusMarkerOverlay.destroy();
            plusMarkerOverlay = null;
        }

        if (minusMarkerOverlay != null) {
            minusMarkerOverlay.destroy();
            minusMarkerOverlay = null;
        }

        if (overlayList != null && overlayList.size() > 0) {
            for (int i = overlayList.size() - 1; i >= 0; i--) {
                overlayList.get(i).destroy();
                overlayList.remove(i);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_lightning_ez;
    }

    /**
     * Saves three indices. initData reads back hourIndex and typeArrIndex, and only when they are
     * non-zero.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }


    /**
     * Runs on a new thread. It loads the boundary data and its rings once into autoStationCity and
     * cityBound, then draws every ring as a red line. These lines are not kept in cityPolylines,
     * so the toggling overload cannot hide them.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> ll = cityBound.get(i);
                    List<LatLng> ltl = new ArrayList<>();
                    for (int j = 0; j < ll.size(); j++) {
                        ltl.add(new LatLng(ll.get(j).getLat(), ll.get(j).getLon()));
                    }
                    PolylineOptions lineOptions = new PolylineOptions().width(3).addAll(ltl).color(Color.RED);
                    Polyline polyline = aMap.addPolyline(lineOptions);
                }
            }
        }).start();

    }

    /**
     * Parses the field text into milliseconds and hands it to the picker under "dateTime". The
     * listener receives the confirmed timestamp.
     */
    public void showTimeDialog(String timeString, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long time = DateUtils.parseLongDate(timeString, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getFragmentManager(), "editTimeDialog");
    }

    /**
     * Widens or shifts a min/max box by fixed offsets per region name, and unknown names get zero
     * offsets. For example, "湖北省" with minLat 29, minLon 108, maxLat 33 and maxLon 116 gives a
     * south-west corner of (28.55, 107.4) and a north-east corner of (32.85, 116.55).
     */
    public LatLngBounds getColorMapBound(String province, float minLat, float minLon, float maxLat, float maxLon) {
        float offsetminlat = 0;
        float offsetminlon = 0;
        float offsetmaxlat = 0;
        float offsetmaxlon = 0;

        switch (province) {
            case "湖北省":
                offsetminlat = (float) -0.45000002;
                offsetminlon = (float) -0.6;
                offsetmaxlat = (float) -0.15;
                offsetmaxlon = (float) 0.55;
                break;
            case "华中区域":
                offsetminlat = (float) -0.6;
                offsetminlon = (float) 0.2;
                offsetmaxlat = (float) 0.35;
                offsetmaxlon = (float) 0.1;
                break;
            case "周边八省":
                offsetminlat = (float) -4.1;//y轴最小
                offsetminlon = (float) -1.5500001; //x轴最小
                offsetmaxlat = (float) 3.55;//y轴最大
                offsetmaxlon = (float) 1.75;//x轴最大
                break;
            default:
                break;
        }

        LatLngBounds latLngBounds = new LatLngBounds(new LatLng(minLat + offsetminlat, minLon + offsetminlon), new LatLng(maxLat + offsetmaxlat, maxLon + offsetmaxlon));
        return latLngBounds;
    }

    private void showCityBoundary(boolean isShow) {
        // Posted to the map view, so the cache check happens when the runnable runs on the UI
        // thread, not when the method is called. The first show builds and caches red lines from
        // MyApplication.getAutoStationCity(). Later calls only set visibility.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) { //如果缓存为空时（或为0时，无需重新加载），重新加载
                        cityPolylines = new ArrayList<>();
                        BoundaryData st = MyApplication.getAutoStationCity();
                        List<List<LatLon>> boundary = st.getBound();
                        for (int i = 0; i < boundary.size(); i++) {
                            List<LatLon> lls = boundary.get(i);
                            List<LatLng> ltls = new ArrayList<>();
                            for (int j = 0; j < lls.size(); j++) {
                                ltls.add(new LatLng(lls.get(j).getLat(), lls.get(j).getLon()));
                            }
                            PolylineOptions lineOptions = new PolylineOptions().width(3).addAll(ltls).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(lineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {//如果缓存不为空时，显示
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {//如果缓存不为空时，隐藏
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    /**
     * On the first show, draws only ring 0 of the region's bound list. Points are stored as [lon,
     * lat], so index 1 is read as latitude. Later calls toggle the single cached line.
     */
    private void showHuaZhongBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        List<LatLng> ltls = new ArrayList<>();
                        List<List<Double>> ll = (List) MyApplication.getHuaZhong().getBound().get(0);
                        for (int j = 0; j < ll.size(); j++) {
                            ltls.add(new LatLng(ll.get(j).get(1), ll.get(j).get(0)));
                        }
                        PolylineOptions lineOptions = new PolylineOptions().width(3).addAll(ltls).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(lineOptions);
                        huazhongPolylines.add(polyline);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * On the first show, builds width-5 red lines for every feature and caches them in
     * bsPolylines. Later calls only set their visibility.
     */
    private void showBS(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (bsPolylines == null || bsPolylines.size() == 0) {
                        bsPolylines = new ArrayList<>();
                        BSResponse st = MyApplication.getBS();
                        Gson gson = new Gson();
                        List<BSResponse.FeaturesBean> features = st.getFeatures();
                        for (BSResponse.FeaturesBean feature : features) {
                            BSResponse.FeaturesBean.GeometryBean geometry = feature.getGeometry();
                            // The coordinates are turned back into text and reparsed with Gson
                            // into typed nested lists. "Polygon" geometries use three levels.
                            // Every other type is read as four levels: polygons, rings, points,
                            // and [lon, lat].
                            String coordinatesString = geometry.getCoordinates().toString();

                            if (geometry.getType().equals("Polygon")) {
                                List<List<List<Double>>> coordinates = gson.fromJson(coordinatesString,
                                        new TypeToken<List<List<List<Double>>>>() {
                                        }.getType());
                                for (List<List<Double>> ll : coordinates)
                                    for (int j = 0; j < 1; j++) {
                                        List<LatLng> ltls = new ArrayList<>();
                                        for (int i = 0; i < ll.size(); i++) {
                                            ltls.add(new LatLng(ll.get(i).get(1), ll.get(i).get(0)));
                                        }
                                        PolylineOptions lineOptions = new PolylineOptions().width(5).addAll(ltls).color(Color.RED);
                                        Polyline polyline = aMap.addPolyline(lineOptions);
                                        bsPolylines.add(polyline);
                                    }

                            } else {
                                List<List<List<List<Double>>>> coordinates = gson.fromJson(coordinatesString,
                                        new TypeToken<List<List<List<List<Double>>>>>() {
                                        }.getType());
                                for (List<List<List<Double>>> coo : coordinates) {
                                    for (List<List<Double>> ll : coo) {
                                        List<LatLng> ltls = new ArrayList<>();
                                        for (int i = 0; i < ll.size(); i++) {
                                            ltls.add(new LatLng(ll.get(i).get(1), ll.get(i).get(0)));
                                        }
                                        PolylineOptions lineOptions = new PolylineOptions().width(5).addAll(ltls).color(Color.RED);
                                        Polyline polyline = aMap.addPolyline(lineOptions);
                                        bsPolylines.add(polyline);
                                    }
                                }
                            }
                        }
                    } else {
                        if (bsPolylines != null && bsPolylines.size() > 0) {
                            for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                                bsPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                } else {
                    if (bsPolylines != null && bsPolylines.size() > 0) {
                        for (int i = bsPolylines.size() - 1; i >= 0; i--) {
                            bsPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }
}
