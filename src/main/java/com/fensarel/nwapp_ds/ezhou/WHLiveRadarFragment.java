/*
 * Shows Hubei radar imagery on an AMap map as a ground overlay that PlayerAssistor animates frame
 * by frame. initData reads the stored customer and station records, derives a station code from
 * the user's city, wires every control and sets up the map. The tabs and spinners only update
 * fields such as radarIndex, region, heightStr and degreeStr, which btnSearch and the rg_radar
 * tabs then pass to requestData. requestData fetches one page of image records, Glide loads each
 * image into a fixed slot of bitmaps, and once every slot is filled or failed a new player is
 * built over the loaded frames. Boundary layers are polylines that are drawn once and then shown
 * or hidden.
 */
package com.fensarel.nwapp_ds.ezhou;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.fensarel.nwapp_ds.bean.CountyYXResponse;
import com.fensarel.nwapp_ds.bean.DBResponse;
import com.fensarel.nwapp_ds.bean.DbTownResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.JxStreenResponse;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.bean.station.BoundaryData;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.tile.RadarNewResponse;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.citymanager.AppGlobal;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.IndicatorSeekBar;
import com.fensarel.nwapp_ds.view.MultiLineRadioGroup;
import com.fensarel.nwapp_ds.view.StrokeTextView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实况雷达页面
 */
public class WHLiveRadarFragment extends BaseFragment {
    private static final String TAG = "LiveRadarActivity";
    /**
     * Decoded frames in play order; slot i holds the image for url[length-1-i]. It is set to null
     * whenever a new request starts, the progress dialog is cancelled or the fragment is
     * destroyed, and the null slots left by failed loads are removed before the player is built.
     */
    private List<Bitmap> bitmaps;
    /**
     * Glide targets of the current image load, kept so that cancelling the progress dialog or
     * destroying the fragment can stop downloads that are still pending.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private IndicatorSeekBar seekBar;
    /**
     * The single ground overlay that shows the current frame. requestData removes it before each
     * fetch and a new one is added once records arrive, placed by the first record's lat/lon
     * bounds.
     */
    private GroundOverlay gol;
    private Button btnPlay;
    private AMap aMap;
    private UiSettings mUiSettings;
    private Polyline cityPolyLine;
    private CheckBox cbThreeArea;
    private CheckBox cb_show_street;
    private ProgressDialog dialog;
    /**
     * The list request most recently sent by requestData; the requestData progress dialog and
     * onDestroy cancel it through this field.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Frame player over the loaded bitmaps. It is null until the first load completes and is
     * replaced after every later load, so each button handler checks for null before using it.
     */
    private PlayerAssistor playerAssistor = null;
    private FloatingActionButton btnMenu;
    /**
     * Labels shown in spinnerProduct. The selected index picks productStr from productArray, while
     * requestData sends the spinner's visible text from this array to listRadarImage.
     */
    private String[] angleArray = {"0.5", "1.5", "2.4", "3.3", "4.3"};
    /**
     * Display names that match stations by index: spStation lists these names and its selected
     * index picks the code from stations. filterRadarStationListByCityCode may replace this array
     * before the spinner adapter is built.
     */
    private String[] stationNames = {"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
    private String[] stations = {"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * Element codes for the single-station tab, indexed by singleRadarIndex in the order
     * rgSingleRadarTab assigns it, from CR_PUB at 0 to SRM_PUB at 4.
     */
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Element codes for the rb_radar product, indexed by radarIndex in the order rgRadarNameTab
     * assigns it; R3D at index 2 is the only one sent with a height.
     */
    private String[] radarArray = {"CR", "MCR", "R3D", "QPE", "ET"};
    /**
     * Element names for the rb_spz_radar product, indexed by bothRadarIndex 0 to 6 in the order
     * the rg_radar_both handler assigns it; the same index also picks the color card in
     * requestData.
     */
    private String[] bothElementArray = {"reflectivity", "velocity", "spectrum_width", "differential_reflectivity", "cross_correlation_ratio", "differential_phase", "specific_differential_phase"};
    /**
     * Elevation choices for spDegree. Choosing R_PUB, V_PUB or SRM_PUB resets the spinner to index
     * 0 and degreeStr to "0.5".
     */
    private String[] heightDegree = {"0.5", "1.5", "2.4", "3.4"};
    /**
     * Heights for spinnerHeightList. Index 5, "3.0", is both the spinner's initial selection and
     * the value heightStr takes when R3D is chosen.
     */
    private String[] heightArray = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0", "12.0",
            "14.0", "15.5", "17.0", "19.0"};
    /**
     * productStr takes the entry of this array at spinnerProduct's selected index.
     */
    private String[] productArray = new String[]{"19", "20", "21", "26", "158", "160", "162"};
    private String productStr = productArray[0];
    /**
     * Site labels for spinnerSite and, by the same index, the codes stored in siteStr; btnSearch
     * sends siteStr as the region for the rb_spz_radar product.
     */
    private String[] siteArray = new String[]{"宜昌"};
    private String[] stationsArray = new String[]{"Z9717"};
    private String siteStr = stationsArray[0];


    private NiceSpinner spinnerProduct;
    private LinearLayout ll_spz_option;
    private NiceSpinner spinnerSite;
    private Button btnSearch;
    private FloatingActionButton ivBack;
    private MultiLineRadioGroup rg_radar_both;
    private AppCompatSpinner spinnerHeightList;
    private StrokeTextView tv_title;
    private LinearLayout ll_height_option;
    private TextView tvProgress;
    private boolean showLocation = true;

    MapView mapView;
    private Switch playerLoopSwitch;
    private StrokeTextView tvTime;
    private RadioButton rb_spz_radar;
    private AppCompatSpinner spDegree;//雷达仰角

    private RadioButton rb_single_radar;
    private LinearLayout ll_state;
    private MultiLineRadioGroup rgSingleRadarTab;
    private AppCompatSpinner spStation;
    private MultiLineRadioGroup radarProduct;
    private ImageView ivMyPosition;
    /**
     * Page index sent with every list request from btnSearch and the rg_radar tabs.
     */
    private int PAGE = 0;
    /**
     * Requested page size. pageTab sets it from a button tag, requestData raises it by one per
     * retry while fewer than 11 records come back and it is below 15, and it is reset to 11 once a
     * page is accepted.
     */
    private int SIZE = 11;
    /**
     * Selected position in spStation; it also supplies the default station code when the user's
     * city has no fixed station.
     */
    private int stationIndex = 0;
    /**
     * Selected rb_radar element, used as the index into radarArray.
     */
    private int radarIndex = 0;
    /**
     * Selected rb_spz_radar element, used as the index into bothElementArray and to choose the
     * color card.
     */
    private int bothRadarIndex = 0;
    private MultiLineRadioGroup rgRadarNameTab;
    /**
     * Selected single-station element, used as the index into radarSigleArray.
     */
    private int singleRadarIndex = 0;
    /**
     * Height sent with rb_radar requests; it is empty for every element except R3D.
     */
    private String heightStr = "";
    /**
     * Elevation sent with single-station and rb_spz_radar requests; it is empty for CR_PUB and
     * VIL_PUB, which hide the elevation picker.
     */
    private String degreeStr = "";
    /**
     * Station or area code for requests. The handlers set "hb" for rb_radar and rb_group, a
     * station code for the single-station choices and "ZQ001" for the rb_spz_radar tab.
     */
    private String region = "hb";
    /**
     * Label of the selected product button, shown in the no-data toasts.
     */
    private String radarName;
    /**
     * Frame delay given to each new player and to a running one when speed_tab changes; it is read
     * from the checked button's tag.
     */
    private long delayTime = 500;
    /**
     * Loop flag mirrored from playerLoopSwitch and copied into each new player's options.
     */
    private boolean isLoop = false;
    /**
     * Pause value given to the player through setSleep, read from dividerTab's button tags; the
     * row holding that control is visible only while looping is on.
     */
    private long sleepTime = 1000;
    private RadioGroup rg_radar;
    /**
     * City name from the stored station record, or empty when none is stored. It is forced to 宜昌
     * when the record's city contains 宜昌, and it drives the station code, the station list and
     * which boundaries are drawn.
     */
    private String mUserCity = "";
    StaInfoBean staInfoBean = null;
    String userStaInfo = null;
    private CustomerBean customerBean;
    private RadioGroup speed_tab;
    private ImageView iv_previous;
    private ImageView iv_next;
    private VerticalSeekBar seekBarzoom;
    private TextView tvZoom;
    /**
     * Seek value of the frame on screen, set in playFrame. The play, single play and next handlers
     * divide it to recover a frame index.
     */
    private int progress;
    private RelativeLayout ll_wt;
    ArrayList<RadarResponse> mContent;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;

    private TextView tv1_single;
    private TextView tv2_single;
    private TextView tv3_single;
    private TextView tv4_single;
    private TextView tv5_single;
    private TextView tv6_single;

    private FrameLayout iv_color;


    private IndicatorSeekBar seekBarSingle;
    private RelativeLayout ll_single;
    private ImageView play_radar_single;
    private ImageView iv_location;

    Bundle arguments;

    /**
     * Time string built from the first record of the last accepted page plus eight hours, or the
     * current millis when a load yields nothing; requestDataNew sends it as the first argument of
     * weatherMapInitPage.
     */
    private String ldwtTime;
    private ImageView play_radar;
    private VerticalSeekBar seekBarv;
    /**
     * Number of records in the current page; it sizes bitmaps, the progress dialog and the index
     * arithmetic url[length-1-i].
     */
    private int length;

    /**
     * 获取当前所在城市及边界
     **/
    private BoundaryData autoStationCity; //行政区域边界
    /**
     * Boundary rings read from MyApplication's station-city data by showCityBoundary.
     */
    private List<List<LatLon>> cityBound; //所有城市边界
    /**
     * County boundary polylines; the list is created only for customers whose city contains 郧西 or
     * 东宝.
     */
    private List<Polyline> countyPolylines;// 行政区域，县界绘制到地图中

    private ImageView cbLocation;
    /**
     * Cached polylines for showJx, showStreet and showThreeArea; an empty list means the layer has
     * not been drawn yet, and later calls only toggle visibility.
     */
    private List<Polyline> jxBorder = new ArrayList<>();
    private List<Polyline> jxStreet = new ArrayList<>();
    private List<Polyline> jxThreeArea = new ArrayList<>();

    private LinearLayout ll_wt_bg;
    /**
     * Image URLs and their timestamps in the order the server returned them; index k of url pairs
     * with index k of time, and requestData clears both together.
     */
    ArrayList<String> url;
    ArrayList<Long> time;
    private LinearLayout llSingleStationRadar;
    private LinearLayout llRadarName;
    private LinearLayout llHeightDegree;

    private RadioGroup pageTab;
    private RadioGroup dividerTab;
    private LinearLayout llDivider;

    @Override
    public int getLayoutResourceId() {

        return R.layout.fragment_live_radar_wh;
    }

    /**
     * Builds the whole screen once. The city-to-station switch runs before the listeners are
     * attached, and the map is set up before the first rg_radar button is checked at the end,
     * because checking that button fires the listener that sends the first request.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The saved state is only used to restore the MapView when mapView.onCreate is called
        // further down.
        arguments = savedInstanceState;
        Log.e(TAG, "onCreate: 雷达");
        customerBean = SpUtil.getCustomerBean(getContext());
        // The stored station record is JSON. When it is missing or parses to null, mUserCity stays
        // empty, the city switch below is skipped and region keeps "hb".
        userStaInfo = SpUtil.getUserStaInfo(getContext());
        if (!TextUtils.isEmpty(userStaInfo)) {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                mUserCity = staInfoBean.getName();
            } else {
                mUserCity = "";
            }
        } else {
            mUserCity = "";
        }

        playerLoopSwitch = $(R.id.player_loop_switch);
        ll_wt = $(R.id.ll_wt);
        ll_single = $(R.id.ll_single);
        playerLoopSwitch = $(R.id.player_loop_switch);

        spinnerProduct = $(R.id.spinner_product_list);
        ivBack = $(R.id.iv_back);
        ll_spz_option = $(R.id.ll_spz_option);
        btnMenu = $(R.id.btn_menu);

        tvZoom = $(R.id.tv_zoom);
        llHeightDegree = $(R.id.ll_height_degree);
        spDegree = $(R.id.spinner_height_degree_list);
        seekBar = $(R.id.seekBar_radar);

        seekBarSingle = $(R.id.seekBar_radar_single);

        btnPlay = $(R.id.btn_play_radar);
        play_radar = $(R.id.play_radar);
        play_radar_single = $(R.id.play_radar_single);

        tv_title = $(R.id.tv_title);
        tvTime = $(R.id.time);
        rb_spz_radar = $(R.id.rb_spz_radar);
        spinnerSite = $(R.id.spinner_site_list);


        spinnerHeightList = $(R.id.spinner_height_list);
        rgRadarNameTab = $(R.id.rg_radar_name);
        rg_radar_both = $(R.id.rg_radar_both);
        ll_height_option = $(R.id.ll_height_option);
        speed_tab = $(R.id.speed_tab);
        iv_previous = $(R.id.iv_previous);
        seekBarzoom = $(R.id.seekBar);
        tv1 = $(R.id.tv1);
        tv2 = $(R.id.tv2);
        tv3 = $(R.id.tv3);
        tv4 = $(R.id.tv4);
        tv5 = $(R.id.tv5);
        tv6 = $(R.id.tv6);
        ll_wt_bg = $(R.id.ll_wt_bg);
        tv1_single = $(R.id.tv1_single);
        tv2_single = $(R.id.tv2_single);
        tv3_single = $(R.id.tv3_single);
        tv4_single = $(R.id.tv4_single);
        tv5_single = $(R.id.tv5_single);
        tv6_single = $(R.id.tv6_single);
        iv_next = $(R.id.iv_next);
        // This looks up the same R.id.seekBar view as seekBarzoom.
        seekBarv = $(R.id.seekBar);
        rb_single_radar = $(R.id.rb_single_radar);
        llDivider = $(R.id.ll_divider);
        dividerTab = $(R.id.divider_tab);
        pageTab = $(R.id.page_tab);
        btnSearch = $(R.id.btn_search);
        iv_color = $(R.id.iv_color);
        radarProduct = $(R.id.rg_radar_product);
        rgSingleRadarTab = $(R.id.rg_radar_single);
        llSingleStationRadar = $(R.id.ll_single_station_radar);
        llRadarName = $(R.id.ll_radar_name);

        spStation = $(R.id.sp_station);
        tvProgress = $(R.id.tv_progress);
        ll_state = $(R.id.ll_state);
        ivMyPosition = $(R.id.iv_my_position);
        // Shows the reflectivity color card before any request; requestData swaps in the card that
        // matches each element.
        View img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz_new, iv_color, false);
        iv_color.removeAllViews();
        iv_color.addView(img);
        //宜昌开通单站雷达
        if (staInfoBean != null && staInfoBean.getCity().contains("宜昌")) {
            // Only a station record whose city contains 宜昌 shows the rb_spz_radar option; it also
            // sets mUserCity to 宜昌 so the switch below picks that city's station.
            rb_spz_radar.setVisibility(View.VISIBLE);
            mUserCity = "宜昌";
        }
        // Maps the user's city to a fixed station code and hides the station picker ll_state.
        // Cities not listed keep the picker visible and use stations[stationIndex], which is index
        // 0 at this point; 咸宁 hides the single-station option and leaves region unchanged.
        if (!mUserCity.isEmpty()) {
            switch (mUserCity) {
                case "武汉":
                case "黄石":
                case "孝感":
                case "鄂州":
                case "仙桃":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9270";
                    break;
                case "荆州":
                case "荆门":
                case "潜江":
                case "天门":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9716";
                    break;
                case "江夏":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(武汉)");
                    region = "Z9270";
                    break;

                case "宜昌":
                case "夷陵":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9717";
                    break;
                case "恩施":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9718";
                    break;
                case "十堰":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9719";
                    break;
                case "随州":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9722";
                    break;
                case "神农架":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9060";
                    break;
                case "咸宁":
                    rb_single_radar.setVisibility(View.GONE);
                    ll_state.setVisibility(View.GONE);
                    break;
                case "麻城":
                case "黄冈":
                    ll_state.setVisibility(View.GONE);
                    rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                    region = "Z9713";
                    break;
                default:
                    ll_state.setVisibility(View.VISIBLE);
                    region = stations[stationIndex];
                    break;

            }
        }

        cbThreeArea = $(R.id.cb_show_three_area);
        cb_show_street = $(R.id.cb_show_street);
        cbLocation = $(R.id.cb_show_location);
        iv_location = $(R.id.iv_location);
        // Each click flips showLocation, hides or shows iv_location and reapplies myLocationStyle
        // to the map. myLocationStyle is created later in initData, before any click can be
        // handled.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Shows or hides both the defence-area and warning-area outlines, which showThreeArea
        // keeps in one list.
        cbThreeArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showThreeArea(b);
            }
        });
        // Shows or hides the street lines built by showStreet.
        cb_show_street.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showStreet(b);
            }
        });

        // Play/pause toggle. When paused on the last frame it rewinds first, so play restarts from
        // the beginning; the last frame is found as progress/10, the single-station scale where 11
        // frames give ten per frame (position 10, progress 100, 100/10 = 10).
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (progress / 10 == (bitmaps.size() - 1)) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        // Same toggle for the play_radar control, whose scale divides by 5: with 20 frames
        // playFrame sets progress to five per frame, so position 19 gives 95 and 95/5 = 19, the
        // last index.
        play_radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (progress / 5 == (bitmaps.size() - 1)) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        // Same toggle as btnPlay for the single-station play control, using the same ten-per-frame
        // scale to detect the last frame.
        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (progress / 10 == (bitmaps.size() - 1)) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        //雷达产品
        rg_radar_both.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
                // Only records the element index and its label; nothing is fetched until btnSearch
                // is pressed.
                RadioButton rb = $(i);
                radarName = rb.getText().toString();
                switch (i) {
                    case R.id.rb_radar_reflectivity://反射率因子
                        bothRadarIndex = 0;
                        break;
                    case R.id.rb_radar_velocity: //速度
                        bothRadarIndex = 1;
                        break;
                    case R.id.rb_radar_width://谱宽
                        bothRadarIndex = 2;
                        break;
                    case R.id.rb_radar_differential_reflectivity://ZDR,差分反射率因子
                        bothRadarIndex = 3;
                        break;
                    case R.id.rb_radar_correlation_ratio://CC,相关系数
                        bothRadarIndex = 4;
                        break;
                    case R.id.rb_radar_differential_phase://PHIDP,差分传播相位
                        bothRadarIndex = 5;
                        break;
                    case R.id.rb_radar_specific_phase://KDP,比差分相位
                        bothRadarIndex = 6;
                        break;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e("test", "seekBar" + i);
                // Only user drags, where b is true, move the player. The bar value maps to a frame
                // as round(i × length / 20): with 20 frames, i = 7 gives frame 7.
                if (playerAssistor != null && b) {
                    int frame = (int) Math.round(((double) i * playerAssistor.getSettings().getLength()) / 20D);
                    Log.d(TAG, "onProgressChanged: " + frame);
                    playerAssistor.slide(frame);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Single-station bar on a 0–100 scale: with 11 frames, i = 50 gives round(550 /
                // 100) = round(5.5) = 6.
                if (playerAssistor != null && b) {
                    int frame = (int) Math.round(((double) i * playerAssistor.getSettings().getLength()) / 100D);
                    Log.d(TAG, "onProgressChanged: " + frame);
                    playerAssistor.slide(frame);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres the map on the last location stored in AppGlobal, leaving the zoom
                // level unchanged.
                FindAreaByLatLon location = AppGlobal.getInstance().getLocation();
                CameraUpdate update = CameraUpdateFactory.newLatLng(
                        new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(update);

            }
        });
        //雷达产品
        radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
                // Switching the product tab sets region and shows the matching option panel, and
                // the label comes from whichever button is checked in that tab's group. The
                // single-station branch repeats the city-to-station mapping so region returns to
                // the user's station after another tab has changed it.
                if (i == R.id.rb_radar) {
                    region = "hb";
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    RadioButton viewById = $(rgRadarNameTab.getCheckedRadioButtonId());
                    radarName = viewById.getText().toString();
                } else if (i == R.id.rb_single_radar) {
                    if (!mUserCity.isEmpty()) {
                        switch (mUserCity) {
                            case "武汉":
                            case "黄石":
                            case "孝感":
                            case "鄂州":
                            case "仙桃":

                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9270";


                                break;
                            case "荆州":
                            case "荆门":
                            case "潜江":
                            case "天门":

                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9716";

                                break;
                            case "江夏":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(武汉)");
                                region = "Z9270";

                                break;
                            case "宜昌":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9717";

                                break;
                            case "恩施":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9718";

                                break;
                            case "十堰":

                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9719";

                                break;
                            case "随州":

                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9722";

                                break;
                            case "神农架":

                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9060";

                                break;
                            case "黄冈":
                            case "麻城":
                                ll_state.setVisibility(View.GONE);
                                rb_single_radar.setText("湖北单站" + "(" + (mUserCity) + ")");
                                region = "Z9713";

                                break;
                            default:
                                ll_state.setVisibility(View.VISIBLE);
                                region = stations[stationIndex];

                                break;
                            case "咸宁":
                                rb_single_radar.setVisibility(View.GONE);
                                ll_state.setVisibility(View.GONE);
                                break;
                        }
                    }
                    llRadarName.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    RadioButton viewById = $(rgSingleRadarTab.getCheckedRadioButtonId());
                    radarName = viewById.getText().toString();
                } else if (i == R.id.rb_spz_radar) {
                    // For this tab btnSearch sends siteStr instead of region.
                    region = "ZQ001";
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ll_spz_option.setVisibility(View.VISIBLE);
                    spinnerSite.setSelectedIndex(0);

                }
            }
        });
        // The spinner shows the angle labels while its index selects from productArray.
        spinnerProduct.attachDataSource(Arrays.asList(angleArray));
        spinnerProduct.setSelectedIndex(0);

        spinnerProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productStr = productArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerSite.attachDataSource(Arrays.asList(siteArray));
        spinnerSite.setSelectedIndex(0);

        spinnerSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                siteStr = stationsArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
                // CR_PUB and VIL_PUB take no elevation and hide the picker; the other three reset
                // the elevation picker to its first entry and degreeStr to "0.5".
                RadioButton rb = $(i);
                radarName = rb.getText().toString();
                if (i == R.id.rb_radar_CR_PUB) {
                    singleRadarIndex = 0;
                    degreeStr = "";
                    llHeightDegree.setVisibility(View.GONE);
                } else if (i == R.id.rb_radar_VIL_PUB) {
                    singleRadarIndex = 1;
                    degreeStr = "";
                    llHeightDegree.setVisibility(View.GONE);
                } else if (i == R.id.rb_radar_R_PUB) {
                    singleRadarIndex = 2;
                    spDegree.setSelection(0);
                    degreeStr = "0.5";
                    llHeightDegree.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_radar_V_PUB) {
                    singleRadarIndex = 3;
                    spDegree.setSelection(0);
                    degreeStr = "0.5";
                    llHeightDegree.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_radar_SRM_PUB) {
                    singleRadarIndex = 4;
                    spDegree.setSelection(0);
                    degreeStr = "0.5";
                    llHeightDegree.setVisibility(View.VISIBLE);
                }
            }
        });

        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
                // Only R3D uses a height: it shows the height picker and starts at heightArray[5];
                // every other element clears heightStr.
                RadioButton rb = $(i);
                radarName = rb.getText().toString();
                if (i == R.id.rb_radar_CR) {
                    ll_height_option.setVisibility(View.GONE);
                    heightStr = "";
                    radarIndex = 0;
                } else if (i == R.id.rb_radar_MCR) {
                    ll_height_option.setVisibility(View.GONE);
                    heightStr = "";
                    radarIndex = 1;
                } else if (i == R.id.rb_radar_R3D) {
                    ll_height_option.setVisibility(View.VISIBLE);
                    radarIndex = 2;
                    heightStr = heightArray[5];
                } else if (i == R.id.rb_radar_QPE) {
                    ll_height_option.setVisibility(View.GONE);
                    heightStr = "";
                    radarIndex = 3;
                } else if (i == R.id.rb_radar_ET) {
                    ll_height_option.setVisibility(View.GONE);
                    radarIndex = 4;
                    heightStr = "";
                }
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_list_item, heightArray);

        //修改单站雷达站点
        filterRadarStationListByCityCode();

        // Built after filterRadarStationListByCityCode has run, so it lists the possibly shortened
        // stationNames.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_list_item, stationNames);
        ArrayAdapter<String> degreeAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_list_item, heightDegree);
        spDegree.setAdapter(degreeAdapter);
        spDegree.setSelection(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each pick updates degreeStr, which the next single-station or rb_spz_radar
                // request sends.
                degreeStr = heightDegree[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spStation.setAdapter(arrayAdapter);
        spStation.setSelection(0);
        spinnerHeightList.setAdapter(adapter);
        // Index 5 matches the height that R3D sets when it is chosen.
        spinnerHeightList.setSelection(5);

        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                heightStr = heightArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a station sets region directly, so a later btnSearch on the
                // single-station tab sends that station's code.
                region = stations[i];
                stationIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        speed_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each speed button carries its delay as a string tag; the new value is applied to
                // a running player at once and to later players through delayTime.
                String speedStr = (String) $(i).getTag();
                delayTime = Long.parseLong(speedStr);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }


            }
        });


        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // progress is 0 only on the first frame, since playFrame computes it from
                    // position times 110 or 100.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");

                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // Uses the ten-per-frame single-station scale to detect the last frame before
                    // stepping forward.
                    if (progress / 10 >= bitmaps.size() - 1) {
                        ToastUtil.showToast("最后一张");

                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Sleep value from the button tag, applied to a running player at once and to
                // later players through sleepTime.
                String speedStr = (String) $(i).getTag();
                sleepTime = Long.parseLong(speedStr);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only stores the page size; it takes effect on the next request.
                String speedStr = (String) $(i).getTag();
                SIZE = Integer.parseInt(speedStr);


            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the checked product tab. rb_radar sends radarArray[radarIndex]
                // with heightStr and region, rb_single_radar sends
                // radarSigleArray[singleRadarIndex] with degreeStr and region, and rb_spz_radar
                // sends bothElementArray[bothRadarIndex] with degreeStr and siteStr, each with
                // PAGE, the current SIZE and first = false.
                RadioButton viewById = $(radarProduct.getCheckedRadioButtonId());
                String textById = viewById.getText().toString();

                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                    RadioButton viewByName = $(rgRadarNameTab.getCheckedRadioButtonId());
                    radarName = viewByName.getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE, false);
                    if (TextUtils.isEmpty(heightStr)) {
                        textById.contains("单站");
                    }
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                    String site = stationNames[stationIndex];
                    RadioButton viewByName = $(rgSingleRadarTab.getCheckedRadioButtonId());
                    radarName = viewByName.getText().toString();

                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE, false);
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
                    String site = stationNames[stationIndex];
                    RadioButton viewByName = $(rg_radar_both.getCheckedRadioButtonId());
                    radarName = viewByName.getText().toString();
                    requestData(bothElementArray[bothRadarIndex], degreeStr, siteStr, PAGE, SIZE, false);
                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The loop flag goes to a running player at once and to later players through
                // isLoop; the row holding dividerTab is shown only while looping is on.
                isLoop = checked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isLoop);
                }
                if (checked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        mapView = $(R.id.map);
        // The MapView must get onCreate before getMap; its later lifecycle calls are forwarded in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(arguments);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setMaxZoomLevel(13);//县域放大到13级别；
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Mirrors the zoom on the side bar and label. For zoom 6.2, (int) gives 6, the bar
                // gets 2 and the label reads 3, and the top margin is (8 − (6 − 3)) × 10 = 50 dp;
                // zoom 10 or more is capped at 9, giving (8 − 6) × 10 = 20 dp.
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                seekBarzoom.setProgress((int) zoom - 4);
                int progress = seekBarzoom.getProgress();
                tvZoom.setText(progress + 1 + "");
                float v = zoom >= 10 ? 9 : zoom;

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();

                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int) v - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });
        Utils.applyCustomMapStyle(aMap);
        // 获取 AMap 地图的 UiSetting 实例
        mUiSettings = aMap.getUiSettings();
        // Rotation, tilt and the built-in location, zoom and compass controls are all turned off.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        // Location dot style, shared with the cbLocation click handler, which reapplies it after
        // toggling visibility.
        myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的样式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        rg_radar = $(R.id.rg_radar);

        // Only 郧西 draws its county boundary here; 东宝 only gets the list created.
        if (customerBean.getCity().contains("郧西")) {
            //初始化覆盖物区域
            countyPolylines = new ArrayList<>();
            //县界
            showCountyYXBoundary(true);
        } else if (customerBean.getCity().contains("东宝")) {
            countyPolylines = new ArrayList<>();
        }

        //单选按钮监听
        rg_radar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // rb_group places the camera by customer city and requests the rb_radar element
                // for region "hb"; rb_single places the camera, picks a station code and requests
                // the single-station element with first = true. The 荆门/东宝 branch sets Z9717, but
                // rb_group sets region to "hb" right after.
                RadioButton viewById = $(radarProduct.getCheckedRadioButtonId());
                String textById = viewById.getText().toString();
                if (i == R.id.rb_group) {

                    if (customerBean.getCity().contains("郧西")) {
                        CameraUpdate update = CameraUpdateFactory.zoomTo(9);
                        aMap.moveCamera(update);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.98f, 110.05f)));
                    } else if (customerBean != null && (customerBean.getCity().contains("荆门") || customerBean.getCity().contains("东宝"))) {
                        if (customerBean.getCity().contains("东宝")) {
                            CameraUpdate update = CameraUpdateFactory.zoomTo(10);
                            aMap.moveCamera(update);
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 112.1)));
                        } else {

                            CameraUpdate update = CameraUpdateFactory.zoomTo(8);
                            aMap.moveCamera(update);
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 112.6)));
                        }
                        region = "Z9717";
                    } else {
                        CameraUpdate update = CameraUpdateFactory.zoomTo(6.2f);
                        aMap.moveCamera(update);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
                    }
                    // Overrides any station code chosen above, so the rb_group request always goes
                    // out with "hb".
                    region = "hb";
                    RadioButton viewByName = $(rgRadarNameTab.getCheckedRadioButtonId());
                    radarName = viewByName.getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE, false);
                    tv_title.setText("雷达外推(组合反射率)");

                } else if (i == R.id.rb_single) {
                    if (customerBean.getCity().contains("郧西")) {
                        CameraUpdate update = CameraUpdateFactory.zoomTo(9);
                        aMap.moveCamera(update);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.98f, 110.05f)));
                        region = "Z9719";
                    } else if (customerBean != null && (customerBean.getCity().contains("荆门") || customerBean.getCity().contains("东宝"))) {
                        if (customerBean.getCity().contains("东宝")) {
                            CameraUpdate update = CameraUpdateFactory.zoomTo(10);
                            aMap.moveCamera(update);
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 112.1)));
                        } else {
                            CameraUpdate update = CameraUpdateFactory.zoomTo(8);
                            aMap.moveCamera(update);
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 112.6)));
                        }

                        region = "Z9717";
                    } else {
                        // 鄂州 keeps the current camera and uses Z9270; with no station record the
                        // camera zooms out as for other cities.
                        if (staInfoBean != null && staInfoBean.getName().equals("鄂州")) {
                            region = "Z9270";
                        } else {
                            CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
                            aMap.moveCamera(update);
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.66, 110.8)));
                            region = "Z9719";
                        }
                    }
                    // The request below passes first = true; requestData zeroes length first, so
                    // the frame count comes out the same as with false.
                    String site = stationNames[stationIndex];
                    RadioButton viewByName = $(rgSingleRadarTab.getCheckedRadioButtonId());
                    radarName = viewByName.getText().toString();
                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE, true);
                    tv_title.setText("单站雷达(组合反射率)");
                }
            }
        });
        ((RadioButton) rg_radar.getChildAt(0)).setChecked(true);
        // Checking the first rg_radar button just above already fired its listener and sent the
        // first request; the camera is then placed again by customer city.
        if (customerBean.getCity().contains("郧西")) {
            CameraUpdate update = CameraUpdateFactory.zoomTo(9);
            aMap.moveCamera(update);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.98f, 110.05f)));
        } else if (customerBean != null && (customerBean.getCity().contains("荆门") || customerBean.getCity().contains("东宝"))) {
            if (customerBean.getCity().contains("东宝")) {
                CameraUpdate update = CameraUpdateFactory.zoomTo(10);
                aMap.moveCamera(update);
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 112.1)));
            } else {
                CameraUpdate update = CameraUpdateFactory.zoomTo(8);
                aMap.moveCamera(update);
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 112.6)));
            }
            region = "Z9717";
        } else {
            CameraUpdate update = CameraUpdateFactory.zoomTo(6.2f);
            aMap.moveCamera(update);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
        }
        // Every user gets the city outlines; 东宝 customers also get the town lines, and everyone
        // else gets their own area outline fetched by name.
        showCityBoundary();
        if (customerBean != null && customerBean.getCity().contains("东宝")) {
            showDbTown(true);
        } else {
            findByAreaName(mUserCity);
        }

    }

    /**
     * Town polylines for 东宝, built on first show and toggled afterwards.
     */
    private List<Polyline> dbTownPolyline = new ArrayList<>();

    /**
     * Fetches the named area's geometry and draws it as red outlines. Responses without a body or
     * features are ignored, and only the cities listed below draw anything.
     */
    private void findByAreaName(String name) {

        Call<FindArea> listCall
                = RetrofitUtil.getService(MonitorService.class).
                findByAreaNameNew(name);
        Log.e("test", listCall.request().url().toString());

        listCall.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea findArea = response.body();

                if (findArea == null) {
                    return;
                }
                List<FindArea.Features> features = findArea.getFeatures();
                if (features == null || features.isEmpty()) {

                    return;
                }
                if (!mUserCity.isEmpty() && (mUserCity.contains("江夏") || mUserCity.contains("潜江") || mUserCity.contains("武汉") || mUserCity.contains("鄂州") || mUserCity.contains("咸宁") || mUserCity.contains("荆门") || mUserCity.contains("黄陂"))) {
                    FindArea.Features feature = features.get(0);
                    String adcode = feature.getProperties().getAdcode() + "";
                    // Area codes that do not start with "42" show the in-province-only toast and
                    // draw nothing.
                    boolean startsWith = adcode.startsWith("42");
                    if (!startsWith) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                    if (coordinates != null && coordinates.size() > 0) {
                        LatLngBounds.Builder lat = new LatLngBounds.Builder();
                        // One red polyline per polygon of the first feature, using only its first
                        // ring; element 1 of each point goes in as latitude and element 0 as
                        // longitude. These lines are not kept in a list, so each call adds another
                        // set and nothing here removes them.
                        for (List<List<List<Double>>> jlist : coordinates) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            List<List<Double>> trList = jlist.get(0);
                            for (int j = 0; j < trList.size(); j++) {
                                List<Double> doubleList = trList.get(j);
                                Double lon = doubleList.get(1);
                                Double lat1 = doubleList.get(0);
                                polylineOptions.add(new LatLng(lon, lat1));
                            }
                            // 潜江 gets an 8-pixel line, every other listed city 3.
                            polylineOptions.width(mUserCity.contains("潜江") ? 8 : 3)
                                    .color(Color.RED);
                            aMap.addPolyline(polylineOptions);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the 东宝 town lines on the first show and only toggles their visibility after that;
     * each feature becomes one red line at z-index 99, just under the z-index 100 used by the
     * other boundary layers.
     */
    public void showDbTown(boolean isShow) {
        if (isShow) {
            if (dbTownPolyline == null || dbTownPolyline.size() == 0) {
                DbTownResponse dbTown = MyApplication.getDbTown();
                List<DbTownResponse.FeaturesBean> features = dbTown.getFeatures();
                for (DbTownResponse.FeaturesBean feature : features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    // All rings of a feature are appended to one polyline, so the end of one ring
                    // joins the start of the next; points are [lon, lat] and are swapped into
                    // LatLng.
                    for (int i = 0; i < coordinates.size(); i++) {
                        for (List<Double> doubleList : coordinates.get(i)) {
                            Double lon = doubleList.get(0);
                            Double lat = doubleList.get(1);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                    }
                    polylineOptions.zIndex(99f);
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
     * Set from −1 to 0 the first time the fragment is shown.
     */
    int index = -1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs the change and marks the first show; playback is not paused when hidden.
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("test", "隐藏");
        } else {
            Log.e("test", "显示");
            if (index == -1) {
                index = 0;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // This override and the next few only log and defer to BaseFragment.
        super.onAttach(context);
        Log.e("test", "onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("test", "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart: ");
    }

    /**
     * Narrows the station names for 江夏 and 宜昌 to one entry. stations is left as it is; requestData
     * forces the matching station code for these two cities.
     */
    private void filterRadarStationListByCityCode() {
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            stationNames = new String[]{"武汉"};
        } else if (!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            stationNames = new String[]{"宜昌"};
        }
    }

    /**
     * The southwest corner comes from the minimums and the northeast from the maximums, the order
     * LatLngBounds takes.
     */
    private LatLngBounds getRadarBound(float minlat, float minlon, float maxlat, float maxlon) {
        return new LatLngBounds(new LatLng(minlat, minlon),
                new LatLng(maxlat, maxlon));
    }


    /**
     * Builds the 江夏 street lines on the first show, one red line per feature from its [lon, lat]
     * points at z-index 100, and only toggles visibility afterwards.
     */
    public void showStreet(boolean flag) {
        if (flag) {
            if (jxStreet == null || jxStreet.size() == 0) {
                //画江夏路面
                JxStreenResponse temp = MyApplication.getJxStreet();
                List<JxStreenResponse.Features> list = temp.getFeatures();
                for (JxStreenResponse.Features features : list) {
                    List<List<Double>> coordinates = features.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    //添加当前坐标点

                    for (int i = 0; i < coordinates.size(); i++) {
                        List<Double> doubleList = coordinates.get(i);
                        Double lon = doubleList.get(0);
                        Double lat = doubleList.get(1);
                        polylineOptions.add(new LatLng(lat, lon));
                    }
                    polylineOptions.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxStreet.add(polyline);

                }
            } else {
                for (Polyline polyline : jxStreet) {
                    polyline.setVisible(true);
                }
            }

        } else {
            for (Polyline polyline : jxStreet) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Draws the dutyGeo features of the 江夏 area data on the first show, each feature's rings
     * joined into one red line, and only toggles visibility afterwards.
     */
    public void showJx(boolean flag) {
        if (flag) {
            if (jxBorder == null || jxBorder.size() == 0) {
                //画江夏区域
                JxThreeAreaResponse temp = MyApplication.getJxThreeArea();
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> list = temp.getTest().getDutyGeo().getFeatures();
                for (JxThreeAreaResponse.Test.MonitorGeo.Features features : list) {
                    List<List<List<Double>>> coordinates = features.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();

                    //添加当前坐标点
                    polylineOptions.width(3).color(Color.RED);
                    for (List<List<Double>> list1 : coordinates) {
                        for (List<Double> list2 : list1) {
                            Double lon = list2.get(0);
                            Double lat = list2.get(1);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                    }
                    polylineOptions.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxBorder.add(polyline);

                }
            } else {
                for (Polyline polyline : jxBorder) {
                    polyline.setVisible(true);
                }
            }

        } else {
            for (Polyline polyline : jxBorder) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Draws monitorGeo features as blue dotted lines and warnGeo features as orange dotted lines,
     * both stored in jxThreeArea so one toggle covers them. Any exception is swallowed, so data
     * that fails partway leaves the layer partly drawn and the list non-empty.
     */
    public void showThreeArea(boolean flag) {
        try {


            if (flag) {
                if (jxThreeArea == null || jxThreeArea.size() == 0) {
                    //画江夏区域
                    JxThreeAreaResponse temp = MyApplication.getJxThreeArea();
                    JxThreeAreaResponse.Test test = temp.getTest();
                    JxThreeAreaResponse.Test.MonitorGeo monitorGeo = test.getMonitorGeo();
                    JxThreeAreaResponse.Test.MonitorGeo disGeo = test.getWarnGeo();
                    //防御区域
                    List<JxThreeAreaResponse.Test.MonitorGeo.Features> list = monitorGeo.getFeatures();
                    for (JxThreeAreaResponse.Test.MonitorGeo.Features features : list) {
                        List<List<List<Double>>> coordinates = features.getGeometry().getCoordinates();
                        PolylineOptions polylineOptions = new PolylineOptions();

                        //添加当前坐标点
                        polylineOptions.setDottedLine(true).width(3).color(Color.BLUE);
                        for (List<List<Double>> list1 : coordinates) {
                            for (List<Double> list2 : list1) {
                                Double lon = list2.get(0);
                                Double lat = list2.get(1);
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                        }
                        polylineOptions.zIndex(100f);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        jxThreeArea.add(polyline);

                    }


                    //预警区域
                    List<JxThreeAreaResponse.Test.MonitorGeo.Features> list2 = disGeo.getFeatures();
                    for (JxThreeAreaResponse.Test.MonitorGeo.Features features : list2) {
                        List<List<List<Double>>> coordinates = features.getGeometry().getCoordinates();
                        PolylineOptions polylineOptions = new PolylineOptions();

                        //添加当前坐标点
                        polylineOptions.setDottedLine(true).width(3).color(Color.parseColor("#FF9800"));
                        for (List<List<Double>> list1 : coordinates) {
                            for (List<Double> list2Temp : list1) {
                                Double lon = list2Temp.get(0);
                                Double lat = list2Temp.get(1);
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                        }
                        polylineOptions.zIndex(100f);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        jxThreeArea.add(polyline);

                    }

                } else {
                    for (Polyline polyline : jxThreeArea) {
                        polyline.setVisible(true);
                    }
                }

            } else {
                for (Polyline polyline : jxThreeArea) {
                    polyline.setVisible(false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the current animation with a new fetch. It swaps the color card, clears frames and
     * the overlay, stops the player, sends the list request and, when a page is accepted, hands it
     * to extracted to download the images and build a new player.
     */
    private void requestData(String element, String height, String region, int page, int size, boolean first) {
        View img = null;
        // length and the url/time lists are reset before anything else, so the retries below start
        // from empty.
        length = 0;
        if (url != null) {
            url.clear();
            time.clear();
        }
        // rb_spz_radar picks its card by bothRadarIndex; every other tab picks by element code.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            if (bothRadarIndex == 0) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_reflectivity, iv_color, false);
            } else if (bothRadarIndex == 1) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_velocity, iv_color, false);
            } else if (bothRadarIndex == 2) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_spectrum_width, iv_color, false);
            } else if (bothRadarIndex == 3) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_differential_reflectivity, iv_color, false);
            } else if (bothRadarIndex == 4) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_cross_correlation_ratio, iv_color, false);
            } else if (bothRadarIndex == 5) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_differential_phase, iv_color, false);
            } else if (bothRadarIndex == 6) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_specific_differential_phase, iv_color, false);
            }

        } else {

            if ("CR".equals(element) || "MCR".equals(element) || "R3D".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz_new, iv_color, false);
            } else if ("QPE".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_mm, iv_color, false);
            } else if ("ET".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_wave, iv_color, false);
            } else if ("CR_PUB".equals(element)) {
                //单站反射率
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1_new, iv_color, false);
            } else if ("VIL_PUB".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_kg, iv_color, false);
            } else if ("R_PUB".equals(element)) {
                //单站反射率
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1_new, iv_color, false);
            } else if ("V_PUB".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, iv_color, false);
            } else if ("SRM_PUB".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, iv_color, false);
            }
        }
        iv_color.removeAllViews();
        iv_color.addView(img);
        // Drops the previous frames, removes the overlay and stops the player before the new fetch
        // goes out.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
            iv_previous.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
        }

        TileService service = RetrofitUtil.getService(TileService.class);

        // region here is the parameter, not the field, so forcing the 江夏 or 宜昌 station code only
        // affects this call.
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            region = "Z9270";
        } else if (!mUserCity.isEmpty() && mUserCity.contains("宜昌")) {
            region = "Z9717";
        }
        // rb_spz_radar uses listRadarImage with spinnerProduct's text; the other tabs use
        // listRadar and send the region only while rb_single is checked in rg_radar, and an empty
        // region otherwise.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            callback = service.listRadarImage(element, region, page, size, spinnerProduct.getText().toString());
        } else {
            callback = service.listRadar(element, height, rg_radar.getCheckedRadioButtonId() == R.id.rb_single ? region : "", page, size);
        }

        Log.e("test", callback.request().url().toString());
        // Copied so the anonymous callback can pass the possibly overridden region to its retries.
        String finalRegion = region;
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    ArrayList<RadarResponse> content = response.body().getContent();
                    if (first) {
                        // Because length was zeroed at the top of requestData, both branches give
                        // the count of records just returned.
                        length += response.body().getContent().size();
                    } else {
                        length = content.size();
                    }
                    if (!content.isEmpty()) {
                        // Short pages are retried with one more item requested: with SIZE 11 and 8
                        // records, SIZE goes to 12 and the whole of requestData runs again, up to
                        // SIZE 15, after which whatever arrives is accepted. Each retry also swaps
                        // the color card and stops the player again.
                        if (content.size() < 11 && SIZE < 15) {
                            SIZE = SIZE + 1;
                            requestData(element, height, finalRegion, page, SIZE, first);
                        } else {
                            SIZE = 11;
                            // The first record's time string is parsed, shifted by eight hours and
                            // kept for requestDataNew.
                            ldwtTime = DateUtils.addHours(DateUtils.parseLongDate(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss"), 8) + "";
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            // Fresh url and time lists in server order, index k of one paired with
                            // index k of the other.
                            for (RadarResponse radar : content) {
                                url.add(radar.getImageUrl());
                                time.add(radar.getDt());
                            }
                            extracted(url, time, content);
                        }

                    } else {

                        ToastUtil.showToast(radarName + "暂无数据");
                    }


                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            // Shows the single-station bar, labels its axis, then opens a progress dialog,
            // pre-sizes bitmaps, adds the overlay and starts one Glide load per record. The player
            // is built only inside a load callback, once loadAll reports that every slot is
            // settled.
            private void extracted(ArrayList<String> url, ArrayList<Long> time, ArrayList<RadarResponse> content) {
                ll_wt.setVisibility(View.GONE);
                ll_single.setVisibility(View.VISIBLE);
                // The axis labels take every second timestamp counted from the end, stopping at
                // time[0] when there are fewer than 11 entries. With exactly 11, tv1_single shows
                // time[10] and tv6_single shows time[0].
                tv1_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 1)))));
                tv2_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 3))))));
                tv3_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 5))))));
                tv4_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 7))))));
                tv5_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 9))))));
                tv6_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 11))))));

                // Labels are built in server order and then reversed, so label i matches slot i,
                // which holds time[length-1-i].
                List<String> list = new ArrayList<>();
                for (long t : time) {
                    list.add(sdfnew.format(new Date(DateUtils.utcToBj(t))));
                }
                Collections.reverse(list);
                seekBarSingle.setData(list);

                // With no records nothing loads; the else branch stamps ldwtTime with the current
                // time and shows the no-data toast.
                if (length != 0) {
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(getContext());
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    //Basic point: cancel lingering request when dismissed
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            //Abort Glide requests
                            if (targets != null) {
                                // Cancelling clears the pending Glide loads and the list call,
                                // then nulls bitmaps; a callback that still arrives finds bitmaps
                                // null, its set throws inside the try, and loadAll returns false,
                                // so no player is built.
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(WHLiveRadarFragment.this).clear(target);
                                }
                            }
                            if (callback != null) {
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialogInterface.dismiss();
                        }
                    });


                    dialog.show();
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    // Pre-filled with nulls so each callback can set its own slot whatever order
                    // the images arrive in.
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    // Every frame shares the bounds of the first record, with 30 percent
                    // transparency.
                    float[] range = new float[4];
                    range[0] = Float.parseFloat(content.get(0).getLatMin());
                    range[1] = Float.parseFloat(content.get(0).getLonMin());
                    range[2] = Float.parseFloat(content.get(0).getLatMax());
                    range[3] = Float.parseFloat(content.get(0).getLonMax());
                    GroundOverlayOptions options = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(range[0], range[1], range[2], range[3]))
                            .transparency(0.3f);
                    gol = aMap.addGroundOverlay(options);
                    // Slot i loads url[length-1-i]: with 11 records, slot 0 gets url[10] and slot
                    // 10 gets url[0], reversing the server order.
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));

                        int finalI = i;
                        SimpleTarget<Bitmap> myTarget = Glide.with(WHLiveRadarFragment.this)
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                        try {
                                            bitmaps.set(finalI, bitmap);//按照顺序添加bitmap
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                        } catch (Exception e) {

                                        }
                                        // True once every slot is either filled or failed; only
                                        // then is the player built.
                                        boolean b = loadAll();
                                        if (b) {
                                            failCount = 0;
                                            dialog.dismiss();

                                            try {
                                                // Timestamps must be read before the null slots are
                                                // removed, because loadedFrameTimes maps each slot
                                                // to time by its original index.
                                                List<Long> frameTimes = loadedFrameTimes();
                                                bitmaps.removeAll(Collections.singleton(null));
                                                // The player's frame count is taken after failed
                                                // slots are removed: 11 records with 2 failures give
                                                // 9 frames, and frameTimes also has 9 entries.
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                // Positions at or past the frame count stop the
                                                // player; any other valid position swaps the overlay
                                                // image and updates the seek bar, the counter text
                                                // and the time label.
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int position) {
                                                        if (position >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else {
                                                            if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));
                                                                // progress = round(position × 110 / size); with 11
                                                                // frames this is ten per frame (position 3 gives
                                                                // 30), the scale btnPlay and iv_next divide by 10.
                                                                progress = (int) Math.round((position * 110D) / bitmaps.size());
                                                                setPro(progress);
                                                                tvProgress.setText((position + 1) + "/" + bitmaps.size());
                                                                // frameTimes holds the timestamp of each loaded
                                                                // frame in play order, giving the timestamp
                                                                // of the image on screen.
                                                                tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(frameTimes.get(position)))) + " BJT");
                                                            }

                                                        }
                                                    }
                                                };
                                                // Opens on the final slot, which holds url[0],
                                                // without starting playback, since autoStart is
                                                // false.
                                                playerAssistor.last();


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // Counts failures so loadAll can tell when the remaining
                                        // null slots are all failed loads rather than pending
                                        // ones.
                                        failCount++;
                                        boolean b = loadAll();
                                        if (b) {
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                List<Long> frameTimes = loadedFrameTimes();
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int position) {
                                                        if (position >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else {
                                                            if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));

                                                                // Here progress is scaled to 100 instead of 110:
                                                                // with 9 frames, position 4 gives round(400 / 9) =
                                                                // 44.
                                                                progress = (int) Math.round((position * 100D) / bitmaps.size());

                                                                setPro(progress);
                                                                tvProgress.setText((position + 1) + "/" + bitmaps.size());
                                                                tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(frameTimes.get(position)))) + " BJT");
                                                            }

                                                        }
                                                    }
                                                };
                                                playerAssistor.last();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // The timestamps of the filled slots in play order. Slot k
                                    // holds url[length-1-k], taken at time[length-1-k].
                                    private List<Long> loadedFrameTimes() {
                                        // Filled slots only, in slot order, so frameTimes lines up
                                        // with bitmaps once its nulls are removed.
                                        List<Long> frameTimes = new ArrayList<>();
                                        for (int k = 0; k < bitmaps.size(); k++) {
                                            if (bitmaps.get(k) != null) {
                                                frameTimes.add(time.get(length - 1 - k));
                                            }
                                        }
                                        return frameTimes;
                                    }

                                    // Counts filled slots for the dialog's progress value; failed
                                    // loads are not counted.
                                    private int getCachedCount(List<Bitmap> bitmaps, int size) {
                                        int count = 0;
                                        for (int i = 0; i < size; i++) {
                                            if (bitmaps.get(i) != null) {
                                                count++;
                                            }
                                        }
                                        return count;
                                    }

                                    /**
                                     * 是否一次加载成功？
                                     */
                                    private boolean loadAll() {
                                        // Returns false once bitmaps has been nulled by a cancel
                                        // or destroy. Otherwise it compares the number of null
                                        // slots with failCount: 11 slots, 9 loaded and 2 failed
                                        // give 2 and 2, so true; with one still pending it is 3
                                        // against 2, so false.
                                        if (bitmaps == null) {
                                            return false;
                                        }

                                        int size = 0;

                                        for (int i = 0; i < bitmaps.size(); i++) {
                                            if (bitmaps.get(i) == null) {
                                                size += 1;
                                            }
                                        }
                                        // On completion, 江夏 only reveals its two layer checkboxes,
                                        // while every other city redraws the city outlines and
                                        // fetches its own outline, each time a load finishes.
                                        if (failCount == size) {
                                            if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
                                                cbThreeArea.setVisibility(View.VISIBLE);
                                                cb_show_street.setVisibility(View.VISIBLE);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("武汉")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("鄂州")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("黄陂")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("咸宁")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            }

                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                        targets.add(myTarget);
                            }
                    } else {
                        // An accepted page with length 0 still stamps ldwtTime and reports no
                        // data.
                        ldwtTime = "" + System.currentTimeMillis();
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // Cancelled calls, from the dialog or onDestroy, fail without a toast.
                ldwtTime = "" + System.currentTimeMillis();
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

    /**
     * Draws the 郧西 county lines on a new thread on the first show, one red line per feature from
     * [lon, lat] points at z-index 100, and only toggles visibility afterwards.
     */
    private void showCountyYXBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        List<CountyYXResponse.Features> temp = MyApplication.getCountyYX().getFeatures();
                        for (CountyYXResponse.Features features : temp) {
                            List<List<Double>> coordinates = features.getGeometry().getCoordinates();
                            PolylineOptions polylineOptions = new PolylineOptions();
                            for (List<Double> list1 : coordinates) {
                                polylineOptions.width(3).color(Color.RED);
                                Double lon = list1.get(0);
                                Double lat = list1.get(1);
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                            polylineOptions.zIndex(100f);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            countyPolylines.add(polyline);
                        }
                    } else {
                        for (Polyline polyline : countyPolylines) {
                            polyline.setVisible(true);
                        }
                    }

                } else {
                    for (Polyline polyline : countyPolylines) {
                        polyline.setVisible(false);
                    }
                }
            }
        }).start();

    }

    private List<Polyline> dbPolylines = new ArrayList<>();

    /**
     * Draws the boundary from MyApplication.getDB on a new thread on the first show, one red line
     * per ring it visits at z-index 100, and only toggles visibility afterwards.
     */
    private void showCountyDBBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (dbPolylines == null || dbPolylines.size() == 0) {
                        DBResponse dbResponse = MyApplication.getDB();
                        List<DBResponse.Features> features = dbResponse.getFeatures();
                        for (DBResponse.Features feature : features) {
                            List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                            for (List<List<List<Double>>> list : coordinates) {
                                for (int i = 0; i < list.size(); i++) {
                                    for (List<List<Double>> list1 : coordinates.get(i)) {
                                        PolylineOptions polylineOptions = new PolylineOptions();
                                        polylineOptions.width(3).color(Color.RED);
                                        for (List<Double> point : list1) {
                                            Double lon = point.get(0);
                                            Double lat = point.get(1);
                                            polylineOptions.add(new LatLng(lat, lon));
                                        }
                                        polylineOptions.zIndex(100f);
                                        Polyline polyline = aMap.addPolyline(polylineOptions);
                                        dbPolylines.add(polyline);
                                    }
                                }
                            }
                        }
                    } else {
                        for (Polyline polyline : dbPolylines) {
                            polyline.setVisible(true);
                        }
                    }

                } else {
                    for (Polyline polyline : dbPolylines) {
                        polyline.setVisible(false);
                    }
                }
            }
        }).start();

    }

    /**
     * Moves the single-station bar; callers pass the scaled progress value.
     */
    private void setPro(int progress) {

        seekBarSingle.setProgress(progress);
    }

    /**
     * Moves the overlay bar; the callers below pass either the raw position or the scaled
     * progress.
     */
    private void setProWT(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Variant of requestData built on weatherMapInitPage. It parses timestamps from file paths,
     * shows the overlay bar instead of the single-station bar and, for rb_group with first false,
     * chains into requestData with first = true.
     */
    private void requestDataNew(String element, String height, String region, int page, int size, boolean first) {
        View img = null;
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_spz_radar) {
            if (bothRadarIndex == 0) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_reflectivity, iv_color, false);
            } else if (bothRadarIndex == 1) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_velocity, iv_color, false);
            } else if (bothRadarIndex == 2) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_spectrum_width, iv_color, false);
            } else if (bothRadarIndex == 3) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_differential_reflectivity, iv_color, false);
            } else if (bothRadarIndex == 4) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_cross_correlation_ratio, iv_color, false);
            } else if (bothRadarIndex == 5) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_differential_phase, iv_color, false);
            } else if (bothRadarIndex == 6) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_spz_specific_differential_phase, iv_color, false);
            }

        } else {

            if ("CR".equals(element) || "MCR".equals(element) || "R3D".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz_new, iv_color, false);
            } else if ("QPE".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_mm, iv_color, false);
            } else if ("ET".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_wave, iv_color, false);
            } else if ("CR_PUB".equals(element)) {
                //单站反射率
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1_new, iv_color, false);
            } else if ("VIL_PUB".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_kg, iv_color, false);
            } else if ("R_PUB".equals(element)) {
                //单站反射率
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1_new, iv_color, false);
            } else if ("V_PUB".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, iv_color, false);
            } else if ("SRM_PUB".equals(element)) {
                img = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, iv_color, false);
            }
        }
        iv_color.removeAllViews();
        iv_color.addView(img);
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
            iv_previous.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
        }
        TileService service = RetrofitUtil.getService(TileService.class);

        // finalRegion is not sent with this call; it only reaches the requestData call chained
        // after the response.
        String finalRegion = region;
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            finalRegion = "Z9270";
        } else {
            finalRegion = region;
        }
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            finalRegion = "hb";
        }


        // Asks for page 0, ten items of the fixed "rfst" product for "wuhan", starting from
        // ldwtTime. This local callback shadows the field, so the dialog's cancel handler below
        // cancels this call, while onDestroy cancels the field's call.
        Call<RadarNewResponse> callback = service.weatherMapInitPage(ldwtTime, "wuhan", "rfst", 0, 10);
        Log.e("test", callback.request().url().toString());

        String finalRegion1 = finalRegion;
        callback.enqueue(new Callback<RadarNewResponse>() {
            @Override
            public void onResponse(Call<RadarNewResponse> call, Response<RadarNewResponse> response) {
                if (response.isSuccessful()) {
                    RadarNewResponse radarNewResponse = response.body();
                    RadarNewResponse.Result result = radarNewResponse.getResult();
                    if (result != null) {
                        List<RadarNewResponse.Content> content = result.getContent();
                        if (first) {
                            // With first true the count is added to length as it stands, so it
                            // grows with each chained call.
                            length += radarNewResponse.getResult().getContent().size();
                        } else {
                            length = content.size();
                        }

                        // Needs at least one item in content; the first item's time plus eight
                        // hours becomes the next ldwtTime.
                        ldwtTime = DateUtils.addHours(DateUtils.parseLongDate(content.get(0).getDatetime() + "", "yyyy-MM-dd HH:mm:ss"), 8) + "";
                        // rb_group with first false only builds fresh lists here, and the images
                        // load in the requestData call chained below; with first true the items go
                        // in front of the existing lists, and otherwise the lists are rebuilt
                        // before loading.
                        if (!first && rg_radar.getCheckedRadioButtonId() == R.id.rb_group) {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content item : content) {
                                url.add(item.getFileurl());

                                // The timestamp is the 12 characters before the first '.' in the
                                // file path, read as yyyyMMddHHmm and shifted back eight hours: if
                                // the dot is at index 40, characters 28 to 39 are parsed.
                                String str = item.getFilepath().substring(item.getFilepath().indexOf(".") - 12, item.getFilepath().indexOf("."));
                                time.add(DateUtils.addHours(DateUtils.parseLongDate(str, "yyyyMMddHHmm"), -8));

                            }
                        } else {
                            if (first) {
                                for (RadarNewResponse.Content item : content) {
                                    // add(0, …) puts each item ahead of the entries already there,
                                    // so the new items lead both lists in reverse response order.
                                    url.add(0, item.getFileurl());
                                    String str = item.getFilepath().substring(item.getFilepath().indexOf(".") - 12, item.getFilepath().indexOf("."));
                                    time.add(0, DateUtils.addHours(DateUtils.parseLongDate(str, "yyyyMMddHHmm"), -8));
                                }
                                extracted(url, time, content);
                            } else {
                                url = new ArrayList<>();
                                time = new ArrayList<>();
                                for (RadarNewResponse.Content item : content) {
                                    url.add(item.getFileurl());

                                    String str = item.getFilepath().substring(item.getFilepath().indexOf(".") - 12, item.getFilepath().indexOf("."));
                                    time.add(DateUtils.addHours(DateUtils.parseLongDate(str, "yyyyMMddHHmm"), -8));

                                }
                                extracted(url, time, content);
                            }
                        }
                    } else {
                        extracted(url, time, null);
                    }

                } else {
                    ToastUtil.showToast(radarName + "暂无数据");



                }
                // For rb_group with first false, the requestData fetch runs after this one
                // whatever the outcome, with first = true.
                if (!first && rg_radar.getCheckedRadioButtonId() == R.id.rb_group) {
                    requestData(element, height, finalRegion1, page, size, true);
                }
            }

            // Same loading flow as requestData's extracted, but for the overlay bar: labels come
            // from the image URLs, and playFrame also switches the title text by position.
            private void extracted(ArrayList<String> url, ArrayList<Long> time, List<RadarNewResponse.Content> content) {
                ll_single.setVisibility(View.GONE);
                ll_wt.setVisibility(View.VISIBLE);
                // Twenty URLs get a label on every fourth entry counted from the end; any other
                // count labels every second entry and hides ll_wt_bg, with tv6 at size − 10.
                if (url.size() == 20) {
                    // For a URL of length L, characters L − 20 to L − 9 are parsed as yyyyMMddHHmm
                    // and shifted forward eight hours before formatting as HH:mm.
                    tv1.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 1).substring(url.get(url.size() - 1).length() - 16 - 4, url.get(url.size() - 1).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv2.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 5).substring(url.get(url.size() - 5).length() - 16 - 4, url.get(url.size() - 5).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv3.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 9).substring(url.get(url.size() - 9).length() - 16 - 4, url.get(url.size() - 9).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    // tv4 to tv6 read characters L − 16 to L − 5 instead and apply no shift.
                    tv4.setText(DateUtils.format(DateUtils.parseLongDate(url.get(url.size() - 13).substring(url.get(url.size() - 11).length() - 16, url.get(url.size() - 13).length() - 4), "yyyyMMddHHmm"), "HH:mm"));
                    tv5.setText(DateUtils.format(DateUtils.parseLongDate(url.get(url.size() - 17).substring(url.get(url.size() - 17).length() - 16, url.get(url.size() - 17).length() - 4), "yyyyMMddHHmm"), "HH:mm"));
                    tv6.setText(DateUtils.format(DateUtils.parseLongDate(url.get(0).substring(url.get(0).length() - 16, url.get(0).length() - 4), "yyyyMMddHHmm"), "HH:mm"));

                } else {
                    ll_wt_bg.setVisibility(View.GONE);
                    tv1.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 1).substring(url.get(url.size() - 1).length() - 16 - 4, url.get(url.size() - 1).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv2.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 3).substring(url.get(url.size() - 3).length() - 16 - 4, url.get(url.size() - 3).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv3.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 5).substring(url.get(url.size() - 5).length() - 16 - 4, url.get(url.size() - 5).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv4.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 7).substring(url.get(url.size() - 7).length() - 16 - 4, url.get(url.size() - 7).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv5.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 9).substring(url.get(url.size() - 9).length() - 16 - 4, url.get(url.size() - 9).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv6.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 10).substring(url.get(url.size() - 10).length() - 16 - 4, url.get(url.size() - 10).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                }
                // Bar labels are built in list order and reversed, so label i matches slot i.
                List<String> list = new ArrayList<>();
                for (long t : time) {
                    list.add(sdfnew.format(new Date(DateUtils.utcToBj(t))));
                }
                Collections.reverse(list);
                seekBar.setData(list);

                if (length != 0) {
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(getContext());
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    //Basic point: cancel lingering request when dismissed
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            //Abort Glide requests
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    target.onDestroy();
                                }
                            }
                            if (callback != null) {
                                callback.cancel();
                            }
                            bitmaps = null;
                            dialogInterface.dismiss();
                        }
                    });


                    dialog.show();
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    float[] range = new float[4];
                    range[0] = Float.parseFloat(content.get(0).getLatMin());
                    range[1] = Float.parseFloat(content.get(0).getLonMin());
                    range[2] = Float.parseFloat(content.get(0).getLatMax());
                    range[3] = Float.parseFloat(content.get(0).getLonMax());
                    GroundOverlayOptions options = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(range[0], range[1], range[2], range[3]))
                            .transparency(0.3f);
                    gol = aMap.addGroundOverlay(options);
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));

                        int finalI = i;
                        SimpleTarget<Bitmap> myTarget = Glide.with(WHLiveRadarFragment.this)
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                        try {
                                            bitmaps.set(finalI, bitmap);//按照顺序添加bitmap
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                        } catch (Exception e) {

                                        }
                                        boolean b = loadAll();
                                        if (b) {
                                            failCount = 0;
                                            dialog.dismiss();

                                            try {
                                                // Failed slots are dropped before the frame count is
                                                // taken, as in requestData.
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int position) {
                                                        Log.e("test", position + "");
                                                        if (position >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else {
                                                            if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));
                                                                progress = (int) Math.round((position * 100D) / bitmaps.size());
                                                                // The overlay bar gets the raw position here, so its
                                                                // value is the frame index, 0 to 19 for 20 frames,
                                                                // while progress keeps the 100-scale value the
                                                                // play_radar handler divides by 5.
                                                                setProWT(position);
                                                                tvProgress.setText((position + 1) + "/" + bitmaps.size());
                                                                // Slot position holds url[length-1-position], so its
                                                                // time is read at the same index.
                                                                tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(time.get(length - 1 - position)))) + " BJT");
                                                                // Positions above 10 show the "雷达外推" title and lower
                                                                // ones the "雷达拼图" title; with 20 frames, positions
                                                                // 11 to 19 get the first.
                                                                if (position > 10) {
                                                                    tv_title.setText("雷达外推(组合反射率)");
                                                                } else {
                                                                    tv_title.setText("雷达拼图(组合反射率)");
                                                                }
                                                            }

                                                        }
                                                    }
                                                };
                                                playerAssistor.last();


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        failCount++;
                                        boolean b = loadAll();
                                        if (b) {
                                            failCount = 0;
                                            dialog.dismiss();
                                            try {
                                                bitmaps.removeAll(Collections.singleton(null));
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                                option.setAutoStart(false);
                                                option.setLoop(isLoop);
                                                option.setDelay(delayTime);
                                                option.setSleep(sleepTime);
                                                Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                                Log.d(TAG, "onResourceReady: " + length);
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int position) {
                                                        if (position >= bitmaps.size()) {
                                                            playerAssistor.stop();
                                                        } else {
                                                            if (position >= 0 && bitmaps != null && bitmaps.get(position) != null) {
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(position)));

                                                                progress = (int) Math.round((position * 100D) / bitmaps.size());

                                                                // This path passes the scaled progress to setProWT
                                                                // and reads the time at bitmaps.size() − 1 −
                                                                // position.
                                                                setProWT(progress);
                                                                tvProgress.setText((position + 1) + "/" + bitmaps.size());
                                                                tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(time.get(bitmaps.size() - 1 - position)))) + " BJT");
                                                            }

                                                        }
                                                    }
                                                };
                                                playerAssistor.last();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    private int getCachedCount(List<Bitmap> bitmaps, int size) {
                                        int count = 0;
                                        for (int i = 0; i < size; i++) {
                                            if (bitmaps.get(i) != null) {
                                                count++;
                                            }
                                        }
                                        return count;
                                    }

                                    /**
                                     * 是否一次加载成功？
                                     */
                                    private boolean loadAll() {
                                        if (bitmaps == null) {
                                            return false;
                                        }

                                        int size = 0;

                                        for (int i = 0; i < bitmaps.size(); i++) {
                                            if (bitmaps.get(i) == null) {
                                                size += 1;
                                            }
                                        }
                                        if (failCount == size) {
                                            // Unlike requestData's check, 江夏 also fetches its
                                            // outline by name when loading completes.
                                            if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
                                                cbThreeArea.setVisibility(View.VISIBLE);
                                                cb_show_street.setVisibility(View.VISIBLE);
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("武汉")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("鄂州")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("黄陂")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else if (!mUserCity.isEmpty() && mUserCity.contains("咸宁")) {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            } else {
                                                showCityBoundary();
                                                findByAreaName(mUserCity);
                                            }

                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                        targets.add(myTarget);
                            }
                    } else {
                        ldwtTime = "" + System.currentTimeMillis();
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
            }

            @Override
            public void onFailure(Call<RadarNewResponse> call, Throwable t) {
                // A failed call still chains the rb_group requestData fetch.
                ldwtTime = "" + System.currentTimeMillis();
                if (!first && rg_radar.getCheckedRadioButtonId() == R.id.rb_group) {
                    requestData(element, height, finalRegion1, page, size, true);
                }
            }
        });
    }

    /**
     * Failure count for the current image load, shared by both loaders and reset to 0 once loadAll
     * reports completion.
     */
    int failCount = 0;


    private void showCityBoundary() {
        // cityPolylines is replaced by a new empty list on every call, so the size check always
        // passes and each call starts a thread that adds a full set of gray lines, one per
        // boundary ring.
        cityPolylines = new ArrayList<Polyline>();
        //初始化覆盖物区域
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int k = 0; k < cityBound.size(); k++) {
                        List<LatLon> list = cityBound.get(k);
                        List<LatLng> cityTemp = new ArrayList<LatLng>();
                        for (int j = 0; j < list.size(); j++) {
                            LatLng latLng = new LatLng(list.get(j).getLat(), list.get(j).getLon());
                            cityTemp.add(latLng);
                        }
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(3)
                                .addAll(cityTemp)
                                .color(Color.GRAY);
                        cityPolyLine = aMap.addPolyline(polylineOptions);
                        cityPolylines.add(cityPolyLine);
                    }

                }
            }).start();

        }
    }


    /**
     * Gray city outlines from the most recent showCityBoundary call.
     */
    private List<Polyline> cityPolylines;


    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Stops playback when the fragment stops; the frames and player stay in memory, so play
        // can resume afterwards.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }


    @Override
    public void onDestroy() {
        // Pending Glide targets are destroyed and the list call is cancelled before bitmaps is
        // nulled; a late image callback then finds bitmaps null and builds no player.
        mapView.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                target.onDestroy();
            }
        }
        if (callback != null) {
            callback.cancel();
        }
        bitmaps = null;
        super.onDestroy();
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        // Saves the choices of the rb_radar and rb_single_radar tabs under the keys below; nothing
        // is saved for rb_spz_radar.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            outState.putBoolean(IS_RADAR_PRODUCT, true);
            outState.putInt("radarIndex", radarIndex);
            outState.putString("heightStr", heightStr);
            outState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
            outState.putBoolean(IS_SINGLE_RADAR, true);
            outState.putInt(SINGLE_RADAR_INDEX, singleRadarIndex);
            outState.putInt("stationIndex", stationIndex);
        }
    }

    /**
     * Keys for the saved tab state; the index, height, region and station values use inline string
     * keys.
     */
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";

    /**
     * Formatters shared by every instance; callers pass times through DateUtils.utcToBj first,
     * then format in the device's default time zone.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");


    /**
     * Parses "lon,lat;lon,lat" into LatLng points with the pair swapped: "1.5,2.5" becomes
     * LatLng(2.5, 1.5). A pair without a comma throws.
     */
    private List<LatLng> getPolylineFromString(String latLonString) {
        List<LatLng> trajectoryPointLatlons = new ArrayList<>();
        String[] split = latLonString.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split(",");

            double v1 = Double.parseDouble(split1[1]);
            double v = Double.parseDouble(split1[0]);
            trajectoryPointLatlons.add(new LatLng(v1, v));

        }
        return trajectoryPointLatlons;
    }

    /**
     * Created in initData and reapplied by the cbLocation handler.
     */
    private MyLocationStyle myLocationStyle = null;

    /**
     * Player callbacks; only play, pause and stop react, by swapping the icons on the three play
     * controls.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onSlide(int frame) {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {
            // Playing hides the step arrows; every visibility call on them in this file hides
            // them.
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            iv_previous.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onFrame(int position) {

        }

    }
}
