package com.fensarel.nwapp_ds.live.autostation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.JxCsqResponse;
import com.fensarel.nwapp_ds.bean.JxThreeAreaResponse;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.ColorMapResponse;
import com.fensarel.nwapp_ds.bean.live.PrecipitationData;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResult;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfHumData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.bean.live.SurfPreData;
import com.fensarel.nwapp_ds.bean.live.SurfPrsData;
import com.fensarel.nwapp_ds.bean.live.SurfTempData;
import com.fensarel.nwapp_ds.bean.live.SurfVisData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.traffic.WaterWarnTableActivity;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnStPptnRDialog;
import com.fensarel.nwapp_ds.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.nwapp_hd.live.adapter.MyAdapter;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_ds.virus.VirusStationData;
import com.fensarel.nwapp_ds.virus.VirusStationMinuteDialog;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class JxAutoStationActivity extends BaseToolBarActivity {

    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    private static final String TAG = "JxAutoStationActivity";
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    String adCode = "";
    String adCity = "";
    private AMap aMap;
    private MapView mMapView;
    private GroundOverlay colorMapOverlay;
    private CheckBox cbColorCardOk;
    private ViewGroup layoutColorCard;

    //地图叠加图片数组
    private Bitmap[] bitmaps;
    private MyLocationStyle myLocationStyle = null;

    private boolean isShowPop;
    private NiceSpinner spHourTab;
    private NiceSpinner spTimeTab;
    private NiceSpinner spAreaTab;
    private RadioGroup showTypeTab;
    private CheckBox cbStationNum;
    private CheckBox cbStationName;
    private ImageView cbLocation;
    private CheckBox cbPanel;
    private CheckBox cbFlow;
    private CheckBox cbWaterLevel;
    private TextView tvPress;
    private TextView tvPre;
    private TextView tvHum;
    private TextView tvSnow;
    private TextView tvTemp;
    private TextView tvVis;
    private TextView tvWind;
    private TextView tvZoom;

    private Polygon polygonJxAmbitus;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfData> curSurfData;
    private LinearLayout llSingleTime;
    private LinearLayout llWaterWarn;
    private ClusterOverlay markerOverlay;
    private FrameLayout ivColor;
    private CheckBox showColorCardCheckBox;
    private boolean isShowXj;
    private ImageView ivStationXj;

    private List<SimpleTarget<Bitmap>> targets;
    private String area;
    private String flag;
    private List<StaInfoEntity> lackList;
    private CheckBox cbWarnWaterLevel;
    private List<VirusDataBean> virusArriveList;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private MultiPointOverlay lackMarkerOverlay;
    private PlayerAssistor playerAssistor;

    LoadingView promptDialog;

    private Polyline countyPolyline;
    private Polygon polygon;
    private int clusterRadius = 0;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private ImageView ivShowWeatherCode;

    private List<StaInfoEntity> stationLackList;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<Polygon> polygonList;
    private Polyline cjlyPolyline;
    private GroundOverlay gol;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private ImageView ivMyPosition;
    private LinearLayout llToggleBar;
    private CheckBox cbWaterStationName;
    private LinearLayout llStationPanel;
    private TextView tvRadarTitle;
    private ImageView ivStationRadar;
    private ImageView ivStationQuery;
    private TextView tvWaterWarn;
    private LinearLayout llRainOverlay;
    private TextView tvRainOverlay;
    private Button btnTable;
    private CustomRadioButton showColorMapBtn;
    private Button btnWarn;
    private ImageView prev, next;
    private CheckBox cbSuspicious, cbOk, cbError, cbDrop;
    private VerticalSeekBar seekBar;

    private ImageView ivTableRank;

    String adCodeOrigin = "";

    private RadioGroup rgShowAreaTypeTab;

    private LinearLayout llIcons;

    private LinearLayout llStartAndEndTime;

    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    private LinearLayout llSingleElement;
    private RadioGroup anyTimeElementTab;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton crAnytimesnow;

    private List<SurfAnyTimeData> arriveList;

    private LinearLayout llStationSidNameQuality;
    private List<DsStationBean> minuteArriveList;
    private Marker orangeMarker;
    private Marker normalMarker;
    private Marker redMarker;
    private List<WaterWarn> normalList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> redWarnList;
    private EditText etSingleTimeValue;
    private LinearLayout llQuality;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private Button btnAnyTimeQuery;

    private List<AutoStationTableBean> tempList;
    private NiceSpinner spRainOverlayTab;
    private List<Marker> polygonMarkerList;
    private List<Marker> markerList;
    private List<SurfComprehAbsent> comprehAbsentList;

    /**
     * The defaults are the first entries of rainOverlayArr and rainOverTimeArr.
     */
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private boolean isShowColorCard = false;
    private List<Polyline> searchPolylines;
    private boolean isLocation = true;

    private List<Polyline> riverList = new ArrayList<>();
    private List<Polyline> jxcsqPolyline = new ArrayList<>();
    private List<Polyline> xgCountyPolyline = new ArrayList<>();

    private String[] polyLines;

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    /**
     * rainOverTimeArr and rainOverTimeStrArr are matched by index: entry i of one is the label for
     * entry i of the other.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaType = "";
    private String stationType = "1,2";
    /**
     * 某要素类型，如pre、hum
     */
    private String elementType = "pre";
    /**
     * 小时还是分钟
     */
    private String hourType = "hour";
    /**
     * 子要素的类型，如过去1小时降水、过去24小时降水
     */
    private String subElementType = "过去1小时降水";
    /**
     * 是单时次还是时段（任意时间段）
     */
    private boolean isSingleType = true;
    private CustomRadioButton rbAnyTimeRainlay;
    /**
     * 子要素选择的位置
     */
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private String stationTypeText = "区域站";
    private CustomRadioButton anyTimePreButton;
    private boolean isShowRadar = true;
    private Map<String, String> elementTextMap;
    List<AutoStationTableBean> valList = null;
    private int typeIndex = 0;
    private String[] types = {"水位", "流量", "水势", "雨量"};
    private List<Polyline> jxBorder = new ArrayList<>();
    private int winElementIndex = 0;


    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Starts with no border strings, so showColorMapByCode draws no red border until this
        // array is filled.
        polyLines = new String[]{};
        String userInfo = SpUtil.getUserStaInfo(this);
        // With no stored user info, adCode, adCity and areaTypeText all stay empty.
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            StaInfoBean sta = gson.fromJson(userInfo, StaInfoBean.class);
            adCode = sta.getAdmincode();
            // Keeps the full code before it is shortened below.
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCode)) {
                // Drops the last two characters of the admin code, e.g. "420115" becomes "4201". A
                // stored code of one character would make substring throw.
                adCode = adCode.substring(0, adCode.length() - 2);
            }
            areaTypeText = sta.getName();
            adCity = sta.getName();
        }
    }

    public JxAutoStationActivity() {
        super(R.layout.activity_autostation_jx, R.string.title_activity_autostation);
    }


    /**
     * 判断色板的checkBox是否可用且为选中状态。是：返回true，否：返回false
     *
     * @return 是否显示色板
     */
    public boolean isShowColorCard() {
        // The card counts as shown only while the checkbox is both enabled and checked.
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    /**
     * 判断是否勾选 30km分布图片
     *
     * @return 是否显示30km
     */
    public boolean isShowT30() {
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }

    public void setColorCardVisibility(boolean isChecked) {
        if (isChecked) {
            // The card is picked from the field elementType in single-time mode and from the
            // checked tag of anyTimeElementTab otherwise. The two overrides below still test the
            // field.
            String elementType = isSingleType ? this.elementType : getCheckedTag(anyTimeElementTab);
            MeteoElement meteoElement = isSingleType ? MeteoElementUtil.getSingleMeteoElement(elementType)
                    : MeteoElementUtil.getAnyTimeMeteoElement(elementType);
            if (meteoElement != null) {
                int cardResId = meteoElement.getColorCardResId();
                // Resets a selection left over from a longer sub-element list so get() stays in
                // range. This relies on subElements holding at least one entry.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                //湿度的色板图片，根据选中的索引，
                if (this.elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                    cardResId = R.layout.colorcard_temp;
                }
                //降水的色板图片，根据选中的索引
                if (this.elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
                    cardResId = R.layout.colorcard_sum_pre;
                }

                // A resource id of 0 means the element has no card, so the panel is hidden.
                if (cardResId != 0) {
                    View cardView = LayoutInflater.from(this).inflate(cardResId, layoutColorCard, false);
                    // Clears the old card first so only one card is ever in the panel. The inflate
                    // above passes the parent only for layout params.
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(cardView);
                    layoutColorCard.setVisibility(View.VISIBLE);
                } else {
                    layoutColorCard.setVisibility(View.GONE);
                }
            }
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }

    /**
     * 请求任意时刻图标
     */
    public void showAnyTimeColorMap(String level, String stationType, String sendCode) {
        // Element and zone are passed as null. Which request showColorMap builds still depends on
        // isSingleType.
        showColorMap(null, level, stationType, sendCode, null);
    }

    /**
     * 请求色斑图
     */
    public void showColorMap(final String elementType, final String areaRank, final String type, final String sendCode,
                             final String zone) {
        // Removes the earlier layers before the new request, so a failed request leaves the map
        // empty.
        clearMap();
        boolean isEleSingle = isSingleType;
        Call<ColorMapResponse> contourCall;
        if (isEleSingle) {


            // Province stations, and every sub-element other than the 3/6/12/24-hour totals, use
            // the single-time request. Only those four totals, off province stations, are sent as
            // a time window.
            if (AutoStationUtil.isCountryStation(type)  //省站
                    || !(subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                    || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
                String timeString = AutoStationUtil.isHourType(elementType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue)
                        : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                contourCall = Services.getMonitorService().getSingleColorMap(areaRank, sendCode, type, elementType,
                        timeString, zone);
            } else {
                String startTime, endTime;
                String time = etSingleTimeValue.getText().toString();
                // The field holds Beijing time as "yyyy-MM-dd HH". It is moved to UTC because the
                // window request takes UTC.
                long l = DateUtils.bjToUtc(DateUtils.parseLongDate(time, "yyyy-MM-dd HH"));
                endTime = DateUtils.format(l, "yyyy-MM-dd HH:mm:ss");
                // The start offset is one less than the span in the name. For example, an end of
                // 08:00 for 过去3小时降水 gives a start of 06:00. This branch is reached only for the
                // four names below, so the default of 1 is never kept.
                int hour = 1;
                if (subElementType.equals("过去3小时降水")) {
                    hour = 2;
                } else if (subElementType.equals("过去6小时降水")) {
                    hour = 5;
                } else if (subElementType.equals("过去12小时降水")) {
                    hour = 11;
                } else if (subElementType.equals("过去24小时降水")) {
                    hour = 23;
                }
                startTime = DateUtils.format(DateUtils.addHours(l, -hour), "yyyy-MM-dd HH:mm:ss");
                contourCall = Services.getMonitorService().getAnyTimeColorMap(areaRank, sendCode, type, startTime, endTime);
            }
        } else {
            String startTime = AutoStationUtil.isHourType(elementType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String endTime = AutoStationUtil.isHourType(elementType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            contourCall = Services.getMonitorService().getAnyTimeColorMap(areaRank, sendCode, type, startTime, endTime);
        }
        // Dismissed in onComplete, which runs after success or failure.
        promptDialog.showLoading();
        contourCall.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                LatLngBounds latlngBound = AutoStationUtil.getColorMapBound(areaRank, data.getMinLat(), data.getMinLon(),
                        data.getMaxLat(), data.getMaxLon());
                final GroundOverlayOptions goo = new GroundOverlayOptions()
                        .positionFromBounds(latlngBound).transparency(0.3f);
                // The image arrives later through Glide. goo is final so the callback can build
                // the overlay from it.
                Glide.with(JxAutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        // Destroys the previous overlay so repeated loads do not stack images.
                        if (colorMapOverlay != null) colorMapOverlay.destroy();
                        colorMapOverlay = aMap.addGroundOverlay(goo);
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                        // The subtitle follows isSingleType when the image arrives, not when the
                        // request was sent.
                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
                        }

                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }

    /**
     * 请求黄石等线图
     */
    public void showColorMapByCode(final String elementType, final String level, final String type,
                                   final String sendCode, final String zone) {
        clearMap();
        boolean isEleSingle = isSingleType;
        Call<ContourHuangshiResponse> contourHuangshiResponseCall;
        String str = level;
        // Any level without one of these four codes has its last two digits replaced by "00", e.g.
        // "420115" becomes "420100". The four matching codes are sent unchanged.
        if (str.indexOf("429021") == -1
                && str.indexOf("429006") == -1
                && str.indexOf("429005") == -1
                && str.indexOf("429004") == -1) {
            str = str.substring(0, str.length() - 2) + "00";
        }
        // These names override the code built above. Only one can match, since both compare the
        // same field.
        if ("周边地区".equals(areaTypeText)) {
            str = "jxjr";
        }

        if ("江夏".equals(areaTypeText)) {
            str = "420115";
        }

        if (isEleSingle) {
            String timeString = AutoStationUtil.isHourType(elementType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue)
                    : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);

            // The surrounding-area request sends a fixed list of region codes along with "jxjr".
            if ("周边地区".equals(areaTypeText)) {
                contourHuangshiResponseCall = Services.getMonitorService().getSingle2ColorMapByCodeNew(str, "420115,420113,420700,421200," +
                                "420281,421221", sendCode, type, elementType, timeString,
                        zone);
            } else {
                contourHuangshiResponseCall = Services.getMonitorService().getSingle2ColorMapByCode(str, sendCode, type, elementType, timeString,
                        zone);
            }
        } else {
            String startTime = AutoStationUtil.isHourType(elementType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String endTime = AutoStationUtil.isHourType(elementType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd)
                    : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            contourHuangshiResponseCall = Services.getMonitorService().getAnyTimeColor2MapByCode(str, sendCode, type, startTime, endTime);
        }
        Log.e("test", contourHuangshiResponseCall.request().url().toString());
        promptDialog.showLoading();
        contourHuangshiResponseCall.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
            @Override
            protected void onSuccess(final ContourHuangshiResponse data) {
                // With a null body no polygons are added, but the borders and subtitle below are
                // still drawn.
                if (data != null) {
                    List<ContourHuangshiResponse.FeaturesBean> features = data.getFeatures();
                    for (ContourHuangshiResponse.FeaturesBean feature : features) {
                        PolygonOptions polygonOptions = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = feature.getGeometry();
                        String colors = feature.getProperties().getFillColor();
                        // Only the first ring of each geometry is used. GeoJSON puts the outer
                        // boundary first, so any inner rings (holes) are not drawn.
                        List<List<Double>> doubleList = geometry.getCoordinates().get(0);
                        for (int i = 0; i < doubleList.size(); i++) {
                            List<Double> doubles = doubleList.get(i);
                            // GeoJSON positions are [longitude, latitude], so the pair is swapped
                            // to build LatLng(lat, lon).
                            Double first = doubles.get(1);
                            Double second = doubles.get(0);
                            polygonOptions.add(new LatLng(first, second));
                        }
                        // Color.parseColor throws IllegalArgumentException on a value it does not
                        // recognise, such as one without a leading "#".
                        polygonOptions.fillColor(Color.parseColor(colors));
                        // Width 0 draws no outline, so neighbouring bands meet without seams.
                        polygonOptions.strokeWidth(0);
                        Polygon polygon = aMap.addPolygon(polygonOptions);
                        // Polygons are kept in polygonList so later calls can find and remove
                        // them. The list must be created before this runs.
                        polygonList.add(polygon);
                    }
                }
                //等值颜色面之后，添加边界
                if (!areaTypeText.equals("周边地区")) {

                    // Only empties the list. Polylines already on the map are not removed here.
                    searchPolylines.clear();
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    for (String line : polyLines) {
                        List<LatLng> latLngs = AutoStationUtil.getPolylineFromString(line);
                        // Each entry of polyLines is one red border line, 5 pixels wide.
                        PolylineOptions countyOptions = new PolylineOptions().width(5).addAll(latLngs).color(Color.RED);
                        Polyline polyline = aMap.addPolyline(countyOptions);
                        polyline.setVisible(true);
                        searchPolylines.add(polyline);
                        for (LatLng latLng : latLngs) {
                            bounds.include(latLng);
                        }
                    }
                }
                if (isSingleType) {
                    showColorTimeSubTitle();
                } else {
                    showColorAnyTimeSubTitle();
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The flag is only restored when the activity is recreated. On a fresh launch it keeps
        // whatever it held before, because nothing here resets it.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }
        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        List<String> dataset = new ArrayList<String>();
        dataset.add(adCity);

        // The spinner order is always the city first, then "周边地区" only for names containing "江夏",
        // then the province last. Index-based handling of this spinner must allow for the optional
        // middle entry.
        if (adCity.contains("江夏")) {
            dataset.add("周边地区");
        }
        dataset.add("湖北省");
        spAreaTab.attachDataSource(dataset);


        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        mMapView = (MapView) findViewById(R.id.mv_autostation);
        //我们的地图initmap：
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 设置定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        //设置自定义地图样式
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        InputStream stream = null;
        byte[] styleData = null;
        // If the style asset cannot be read, the error is only logged. Setup goes on and styleData
        // stays null.
        try {
            stream = getAssets().open("style_no_road.data");
            styleData = new byte[stream.available()];
            stream.read(styleData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        customMapStyleOptions.setStyleExtraData(styleData);
        aMap.setCustomMapStyle(customMapStyleOptions);

        //设置最大缩放级别(地图缩放层次)
        aMap.setMaxZoomLevel(14);
        //设置最小缩放级别（地图缩放层次）
        aMap.setMinZoomLevel(4);
        /**
         * 【缩放组件】
         */
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        findByAreaName(adCity);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);//关闭地图缩放按钮
        mUiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setCompassEnabled(false);//关闭指南针
        //关闭地图缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //将地图设置为自定义样式
        Utils.applyCustomMapStyle(aMap);
        //设置初始地图级别为7.5级
        int zoom = 7;
        // The start level is 7 + 0.5 = 7.5, which lies inside the 4..14 range set above.
        float customZoom = (float) zoom + 0.5f;
        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(customZoom);
        aMap.moveCamera(zoomTo);
        // The listener uses seekBar and tvZoom, so both are looked up before it is registered.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("JxAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("JxAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                //重置进度条
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                // The cast binds before the subtraction, so fractions are dropped. At zoom 7.5,
                // progress is 7 - 4 = 3 and the label shows 4. At zoom 14, progress is 10 and the
                // label shows 11.
                tvZoom.setText((progress + 1) + "");
                // The clamp only affects the label margin below, because the progress was already
                // set from the real zoom. Past level 9 the label stops moving.
                if (zoom>=10) zoom=9;
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 - (zoom - 3)) * 10 dp. Zoom 4 gives 70 dp, zoom 7 gives 40
                // dp, and zoom 9 or higher gives 20 dp.
                l.setMargins(DisplayUtil.dip2px(JxAutoStationActivity.this, 3), DisplayUtil.dip2px(JxAutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(l);

            }
        });

        // One timestamp feeds every default time field, so the single-time value and the range end
        // always show the same hour.
        long currentTimeMillis = System.currentTimeMillis();
        //设备当前的小时
        String currentHourStr = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        //要素与显示名称的对照
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        //创建提示框
        promptDialog = new LoadingView(this);

        //多边形 线 的图层集合
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);
        etSingleTimeValue = (EditText) $(R.id.time_value);
        etTimeValueStart = (EditText) $(R.id.et_time_value_start);
        etTimeValueEnd = (EditText) $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
        prev = (ImageView) $(R.id.prev);
        next = (ImageView) $(R.id.next);
        ivStationXj = (ImageView) findViewById(R.id.iv_station_xj);
        tvRadarTitle=(TextView)findViewById(R.id.tv_radar_title);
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
        /**
         * 任意时刻
         */
        // 要素选择
        rbAnyTimeEvgBig = (CustomRadioButton) findViewById(R.id.any_time_evpBig);
        rbAnyTimeRainlay = (CustomRadioButton) findViewById(R.id.any_time_rainlay);
        // 时间选择 - 单时次、任意时次
        spTimeTab = (NiceSpinner) findViewById(R.id.sp_time_tab);
        // 小时或者5分钟下拉
        spHourTab = (NiceSpinner) findViewById(R.id.sp_hour_tab);
        //质控选择
        cbOk = (CheckBox) findViewById(R.id.cb_ok);
        cbColorCardOk = (CheckBox) findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = (CheckBox) findViewById(R.id.cb_suspicious);
        cbError = (CheckBox) findViewById(R.id.cb_error);
        llQuality = (LinearLayout) findViewById(R.id.ll_quality);
        //色卡和图例
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        //浮窗右上角标签panel
        cbPanel = (CheckBox) findViewById(R.id.cb_panel);
        // 任意时次雨量叠加选择
        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);
        // The view is inflated with the frame as parent for its layout params but not attached. It
        // is then added once by hand.
        View colorView = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorView);

        // Spinner positions match the array indexes. In timeArr, 0 is single time and 1 is any
        // time. In hourArr, 0 is hourly and 1 is 5-minute.
        spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, rainOverlayArr));
        // 任意时次时间选择框，起始时刻和结束时刻对话框
        String endTime = DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH");
        etTimeValueStart.setText(endTime);
        etTimeValueEnd.setText(currentHourStr);
        // 单时刻时间对话框，默认添加当前日期+小时的方式
        etSingleTimeValue.setText(currentHourStr);

        // 单时次 - 时间选择器
        llSingleTime = (LinearLayout) $(R.id.ll_single_time);
        //任意时次 - 起始时刻时间选择框，结束时刻时间选择框
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);

        btnAnyTimeQuery = (Button) $(R.id.btn_anytime_query);
        anyTimePreButton = (CustomRadioButton) $(R.id.anytime_pre);
        crAnytimesnow = (CustomRadioButton) $(R.id.any_time_snow);
        ivShowWeatherCode = (ImageView) $(R.id.iv_show_weather_code);
        showTypeTab = (RadioGroup) $(R.id.rg_show_type);
        showColorMapBtn = (CustomRadioButton) $(R.id.show_colormap);
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard);
        showColorCardCheckBox = (CheckBox) $(R.id.check_colorcard);
        ivTableRank = (ImageView) $(R.id.iv_table_rank);
        cbStationName = (CheckBox) findViewById(R.id.cb_station_name);
        cbStationNum = (CheckBox) findViewById(R.id.cb_station_num);

        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);
        initSubelementSpinner();

        llStationPanel = (LinearLayout) findViewById(R.id.ll_station_panel);
        llWaterWarn = (LinearLayout) findViewById(R.id.ll_water_warn);
        tvWaterWarn = (TextView) findViewById(R.id.tv_water_warn);
        llToggleBar = (LinearLayout) findViewById(R.id.ll_toggle_bar);
        llStationSidNameQuality = (LinearLayout) findViewById(R.id.ll_station_sid_name_quality);
        //水位、流量、水势、保证水位告警、站名
        cbWaterLevel = (CheckBox) findViewById(R.id.cb_water_level);
        cbFlow = (CheckBox) findViewById(R.id.cb_flow);
        cbDrop = (CheckBox) findViewById(R.id.cb_drop);
        cbWarnWaterLevel = (CheckBox) findViewById(R.id.cb_warn_water_level);
        cbWaterStationName = (CheckBox) findViewById(R.id.cb_water_station_name);

        //显示橙色预警按钮
        btnWarn = (Button) findViewById(R.id.btn_warn);
        //根据站名查询水位描述表格
        btnTable = (Button) findViewById(R.id.btn_table);

        markerList = new ArrayList<>();

        /**
         * 设置水位、流量、水势、保证水位告警、站名的选中事件
         */
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbFlow.setChecked(cbFlow.isChecked());
                requestData();
            }
        });

        // 选中水势时取消其他选项
        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });
        // This box uses a checked-change listener instead of a click listener, so a setChecked
        // call from code also triggers a new request.
        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

        /**
         * 显示告警，表格
         */
        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both warning lists are dereferenced here, so they must be non-null whenever the
                // button can be tapped. When both are empty, the button hides itself instead of
                // opening a popup.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                } else {
                    // Red warnings are listed before orange ones, each in its list's own order.
                    List<WaterWarn> warnList = new ArrayList<>();
                    for (WaterWarn waterWarn : redWarnList) {
                        warnList.add(waterWarn);
                    }
                    for (WaterWarn waterWarn : orangeWarnList) {
                        warnList.add(waterWarn);
                    }
                    //显示红色、橙色超警戒、超保证警告
                    if (warnList.size() > 0) {
                        List<String> titles = new ArrayList<>();
                        for (WaterWarn waterWarn : warnList) {
                            // A positive guarantee indicator produces a "超过保证" line. A null field
                            // skips that check.
                            if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0) {
                                titles.add(waterWarn.getName() + "   超过保证水位" + waterWarn.getWater_level() + "m");
                            }
                            if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0) {
                                titles.add(waterWarn.getName() + "   超过保证流量" + waterWarn.getFlow_warn() + "m³/s");
                            }
                            // A "警戒" line is added only when the guarantee indicator is negative.
                            // A station already over its guarantee level therefore gets no extra
                            // warning-level line. Each station yields at most one level line and
                            // one flow line.
                            if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_info() != null) {
                                if (waterWarn.getLevel_warn() < 0 && waterWarn.getLevel_info() > 0) {
                                    titles.add(waterWarn.getName() + "   超过警戒水位" + waterWarn.getLevel_info() + "m");
                                }
                            }
                            if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_info() != null) {
                                if (waterWarn.getFlow_warn() < 0 && waterWarn.getFlow_info() > 0) {
                                    titles.add(waterWarn.getName() + "   超过警戒流量" + waterWarn.getFlow_info() + "m³/s");
                                }
                            }
                        }
                        // If no entry passes the checks above, the popup still opens with an empty
                        // list.
                        View view2 = View.inflate(JxAutoStationActivity.this, R.layout.lv_list_view, null);
                        ListView listView = (ListView) view2.findViewById(R.id.list_view);
                        listView.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, android.R.layout.simple_list_item_1, titles));

                        // A focusable popup takes key and touch focus. Together with the
                        // background drawable set next, a touch outside or the back key closes it.
                        PopupWindow popupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The popup is centered over the map view, which must already be attached
                        // to the window.
                        popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JxAutoStationActivity.this, WaterWarnTableActivity.class);
                // The table screen always receives "孝感", whatever adCity holds.
                intent.putExtra("extra", "孝感");
                startActivity(intent);
            }
        });

        //加载自动站图层
        showJx(true);
        //加载周边指定的自动站图层
        showJxAmbitus(true);

    }

    /**
     * 搜索地理
     *
     * @param keyword
     */
    private void findByAreaName(String keyword) {
        //retrofit请求
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(keyword);
        Log.e("test",call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // An empty body returns without touching the map, so the previous search outline
                // stays.
                if (response.body() == null) {
                    return;
                }
                List<FindArea.Features> list = response.body().getFeatures();
                if (list != null && !list.isEmpty()) {
                    clearPolyline();
                    // Only the first matched feature is used; any other results are ignored.
                    FindArea.Features feature = list.get(0);
                    FindArea.Geometry jsonGeometry = feature.getGeometry();
                    //行政区划code
                    String code = feature.getProperties().getAdcode() + "";

                    // An adcode not starting with "42" only shows a toast. The previous outline
                    // was already cleared above, so nothing stays drawn.
                    if (!code.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    //设置地图缩放范围
                    List<List<List<List<Double>>>> polygon = jsonGeometry.getCoordinates();
                    if (polygon != null && polygon.size() > 0) {
                        PolylineOptions firstMulti = null;
                        LatLngBounds.Builder carmeraBuider = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> multi : polygon) {
                            firstMulti = new PolylineOptions();
                            // Only ring 0 of each polygon (its outer boundary) is drawn and
                            // fitted; any inner rings are ignored.
                            List<List<Double>> coord = multi.get(0);
                            for (int i = 0; i < coord.size(); i++) {
                                List<Double> latlon = coord.get(i);
                                // Coordinates come in GeoJSON order [longitude, latitude], but
                                // LatLng takes latitude first, so the indexes are swapped here.
                                Double latitude = latlon.get(1);
                                Double longitude = latlon.get(0);
                                LatLng point = new LatLng(latitude, longitude);
                                firstMulti.add(point);
                                carmeraBuider.include(point);
                            }
                            //颜色
                            firstMulti.width(5).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(firstMulti);
                            searchPolylines.add(polyline);
                        }
                        // The bounds cover every point of every drawn polygon, with 50 px of
                        // padding at the map edges.
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(carmeraBuider.build(), 50);
                        aMap.animateCamera(update);
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else { //任意时间段统计
                            requestAnyTimeData(adCode);
                        }
                    }
                }
            }

            // On failure nothing happens, so the map keeps its current state.
            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });

    }

    public void showJxCsq(boolean isShow) {
        if (isShow) {
            // The outlines are built once on the first show; later calls only toggle their
            // visibility.
            if (jxcsqPolyline != null && jxcsqPolyline.size() != 0) {
                for (Polyline polyline : jxcsqPolyline) {
                    polyline.setVisible(true);
                }
            } else {
                List<JxCsqResponse.FeaturesBean> coordinates = MyApplication.getJiangXiazb().getFeatures();
                //没有数据就加载数据
                for (JxCsqResponse.FeaturesBean coordinate :
                        coordinates) {
                    List<List<List<Double>>> polygon = coordinate.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    // All rings of one feature go into a single polyline, so each feature is drawn
                    // as one line.
                    for (int i = 0; i < polygon.size(); i++) {
                        List<List<Double>> coord = polygon.get(i);
                        for (int j = 0; j < coord.size(); j++) {
                            List<Double> latlon = coord.get(j);

                            Double longitude = latlon.get(0);
                            Double latitude = latlon.get(1);
                            LatLng point = new LatLng(latitude, longitude);
                            polylineOptions.add(point);

                        }
                    }
                    // The z-index of 100 keeps this outline above overlays with a lower z-index.
                    polylineOptions.zIndex(100);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    jxcsqPolyline.add(polyline);
                }
            }

        } else {
            for (Polyline polyline : jxcsqPolyline) {
                polyline.setVisible(false);
            }
        }


    }

    public void showSearchedBoundry(boolean isShow){
        // This toggles every outline added by the latest search.
        for (int i = 0; i < searchPolylines.size(); i++) {
            searchPolylines.get(i).setVisible(isShow);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only cbLocation is looked up here. Every other view field is dereferenced without a
        // check, so all of them must already be assigned when setListener runs.
        cbLocation = findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background turns red when the location dot is hidden (isLocation becomes
                // false) and turns transparent when it is shown again.
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                // myLocationStyle starts as null, so it must be assigned before this button can be
                // clicked.
                myLocationStyle.showMyLocation(isLocation);//设置是否显示系统定位小蓝点
                aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            }
        });
        // Passing this means the activity itself must implement View.OnClickListener and handle
        // these ids.
        ivStationXj.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);

        tvDownload.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvWaterWarn.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);

        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llIcons.setVisibility(VISIBLE);
                } else {
                    llIcons.setVisibility(GONE);
                }
            }
        });
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.show_colormap) {
                    tvWaterWarn.setVisibility(GONE);
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(GONE);
                    }
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (!isSingleType) {
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(GONE);
                        tvPress.setVisibility(VISIBLE);
                        tvWind.setVisibility(VISIBLE);
                        tvSnow.setVisibility(GONE);
                    } else {
                        // The adapter is only rebuilt when the spinner is not on "5分钟". Resetting
                        // it there would drop the current 5-minute selection.
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == VISIBLE) {
                                // While the rain overlay is shown and selected in single-time
                                // mode, the 5-minute option is removed. hourArr and the adapter
                                // are replaced together so the item listener's hourArr[position]
                                // lookup stays aligned.
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, R.layout.spinner_item, hourArr));
                        }
                        tvPress.setVisibility(GONE);
                        tvWind.setVisibility(GONE);
                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(GONE);
                        } else {
                            tvSnow.setVisibility(GONE);
                        }
                    }
                    // && binds tighter than ||, so this reads (overlay visible and selected) or
                    // any-time rain overlay checked. In that case the color card checkbox is left
                    // as it is. Otherwise it is enabled and checked.
                    if (tvRainOverlay.getVisibility() == VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {

                    } else {
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }

                } else if (checkedId == R.id.show_station) {
                    // In station view the rain overlay cannot use the color card, so the checkbox
                    // is turned off and locked.
                    if ((tvRainOverlay.getVisibility() == VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if (!isSingleType) {
                        tvWaterWarn.setVisibility(GONE);
                    }
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(VISIBLE);
                    }
                    if ("otherSnow".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (tvRainOverlay.getVisibility() == VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else {
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (!isSingleType) {
                        rbAnyTimeEvgBig.setVisibility(GONE);
                        rbAnyTimeRainlay.setVisibility(VISIBLE);
                    } else {
                        tvPress.setVisibility(VISIBLE);
                        tvWind.setVisibility(VISIBLE);
                        tvSnow.setVisibility(GONE);
                    }
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(VISIBLE);
                    }
                    if (!AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(GONE);
                        rbAnyTimeRainlay.setVisibility(GONE);
                    }

                }
                isShowRadarIcon();
                // After any view change, the request is chosen by mode. An active rain overlay
                // goes to the overlay request for the current time type. Otherwise the sub-element
                // spinner is rebuilt first and element data is reloaded.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Leaving the rain-overlay element hides its area-plan panel. Every element change
                // reloads any-time data.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    // Non-country stations with a 3, 6, 12 or 24 hour accumulation need a fresh
                    // request. Every other case only redraws the already loaded lackList and
                    // curSurfData.
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
                        //请求过去时间降水
                        requestAnyTimePreData(subElementType);
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The switch uses the label at this position, so the spinner's items must be in
                // the same order as timeArr and spelled exactly like the case strings.
                switch (timeArr[position]) {
                    case "单时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            tvPress.setVisibility(GONE);
                            tvWind.setVisibility(GONE);
                            tvSnow.setVisibility(GONE);
                        } else {
                            tvSnow.setVisibility(GONE);
                            tvPress.setVisibility(VISIBLE);
                            tvWind.setVisibility(VISIBLE);
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == VISIBLE) {
                                llQuality.setVisibility(GONE);
                            }
                            if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                                tvRainOverlay.setVisibility(VISIBLE);
                            } else {
                                tvRainOverlay.setVisibility(
                                        GONE);
                            }
                        }

                        llSingleElement.setVisibility(VISIBLE);
                        anyTimeElementTab.setVisibility(GONE);
                        llSingleTime.setVisibility(VISIBLE);
                        llStartAndEndTime.setVisibility(GONE);
                        isSingleType = true;
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                // Returning to hourly country-station data resets the time to the
                                // current hour in "yyyy-MM-dd HH" form.
                                String time = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(time);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(GONE);
                            tvPress.setVisibility(GONE);
                            tvSnow.setVisibility(GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(GONE);
                            }
                        }
                        // Any-time mode does not use the single-time overlay button. A selected
                        // overlay is therefore moved back to precipitation before switching.
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == VISIBLE) {
                            llRainOverlay.setVisibility(GONE);
                        }
                        llSingleElement.setVisibility(GONE);
                        anyTimeElementTab.setVisibility(VISIBLE);
                        llSingleTime.setVisibility(GONE);
                        llStartAndEndTime.setVisibility(VISIBLE);
                        isSingleType = false;
                        // The block below overrides rbAnyTimeRainlay's visibility, so the net rule
                        // is that it shows only for hourly country stations in a Cjly area.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(GONE);
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(GONE);
                            rbAnyTimeRainlay.setVisibility(GONE);
                            crAnytimesnow.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(GONE);
                        }
                        // This restores both hour options for any-time mode, undoing the
                        // single-time rain-overlay restriction that left only "小时".
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            hourArr = new String[]{"小时", "5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, R.layout.spinner_item, hourArr));
                        }
                        requestAnyTimeData(adCode);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                long time = System.currentTimeMillis();
                // hourArr is indexed by the spinner position, so it must always be the same array
                // that was last passed to spHourTab's adapter. When rain overlay limits it to
                // {"小时"}, only position 0 exists.
                switch (hourArr[position]) {
                    case "小时":
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(GONE);
                        }

                        if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                tvSnow.setVisibility(GONE);
                                tvRainOverlay.setVisibility(GONE);
                            } else {
                                tvSnow.setVisibility(GONE);
                            }
                        }

                        if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            tvRainOverlay.setVisibility(VISIBLE);
                        }
                        if (AutoStationUtil.isCjly(areaType)  && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        }
                        crAnytimesnow.setVisibility(VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(VISIBLE);
                        String timeDate = DateUtils.format(time, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(timeDate);
                        // The range start is 23 hours before now, so start through end inclusive
                        // covers 24 hourly slots. For example, an end hour of 10 gives a start of
                        // 11 on the previous day.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(time, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(timeDate);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(GONE);
                            rbAnyTimeEvgBig.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            tvRainOverlay.setVisibility(VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(GONE);
                        }
                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "5分钟":
                        hourType = "minute";
                        tvWaterWarn.setVisibility(GONE);
                        // The 5-minute range is one step wide. The end is the time rounded by
                        // getTimeRound5Min and the start is 5 * 60 * 1000 ms earlier, for example
                        // 10:35 and 10:30.
                        time = DateUtils.getTimeRound5Min(time);
                        timeDate = DateUtils.format(time, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(timeDate);
                        etTimeValueStart.setText(DateUtils.format(time - 5 * 60 * 1000,
                                "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(timeDate);
                        tvSnow.setVisibility(GONE);
                        rbAnyTimeEvgBig.setVisibility(GONE);
                        // The average/max option is hidden in 5-minute mode. If it was checked,
                        // the selection falls back to precipitation so a hidden button is not left
                        // selected.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements are not offered at 5 minutes. Lack-station markers are
                        // cleared and the element resets to "pre".
                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(GONE);
                        // Same fallback as above for the any-time rain overlay, which is only
                        // valid for hourly data.
                        if (rbAnyTimeRainlay.isChecked()) {
                            rbAnyTimeRainlay.setVisibility(GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(VISIBLE);
                            elementType = "pre";
                        }
                        if (llRainOverlay.getVisibility() == VISIBLE) {
                            llRainOverlay.setVisibility(GONE);
                        }
                        // Any-time other elements get the same reset as the single-time case
                        // above: clear lack stations and select precipitation.
                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(GONE);
                            rbAnyTimeEvgBig.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(GONE);
                            rbAnyTimeEvgBig.setVisibility(GONE);
                        }
                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 goes back to the located city, with the city's code and area type
                // as initParms set them. performClick routes through this activity's own click
                // handler to recenter the map.
                if (position == 0) {
                    areaType = "";
                    adCode = TextUtils.isEmpty(adCodeOrigin) ? adCodeOrigin : adCodeOrigin.substring(0, adCodeOrigin.length() - 2);
                    areaTypeText = "江夏";
                    showJxCsq(false);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    areaTypeText = adCity;
                    ivMyPosition.performClick();

                } else if (position == 1 && adCity.contains("江夏")) {
                    areaTypeText = "周边地区";
                    areaType = "hb";
                    // adCode is set here and put back by position 0. The province branch leaves
                    // adCode as it was, and that value is still used by the request after the
                    // branches.
                    adCode = "42";
                    showSearchedBoundry(false);
                    showJxCsq(true);
                    // Zoom and center are applied as two separate camera moves.
                    CameraUpdate update = CameraUpdateFactory.zoomTo(9.0F);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.36, 114.28)));

                } else {
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    showSearchedBoundry(false);
                    CameraUpdate update = CameraUpdateFactory.zoomTo(6.0F);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));

                }
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan always comes from rainOverlayArr, so this spinner's items must follow
                // that array's order.
                areaPlan = rainOverlayArr[position];
                if (isSingleType) {
                    requestRainOverlay();
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });
        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Unlike the station-name box, this uses a checked-change listener. It also reloads when
        // setChecked is called from code, not just on a tap.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quality flags are toggled by hand instead of being read from the box. They
                // stay in sync only if the box changes by user clicks, because setChecked does not
                // fire an OnClickListener. isOkChecked starts true, so the box must start checked.
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Suspicious starts disabled and greyed, so its click listener does not fire from taps
        // until something enables it.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Error starts disabled and greyed in the same way as suspicious.
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
    }

    /**
     * 雷达图的显示判断 ,仅在hb区域降水要素的过去1小时降水显示
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for the hb area, precipitation, hour mode, single type,
        // the past-1-hour sub-element and the station-data tab together.
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType) && AutoStationUtil.isShowStationData(showTypeTab)) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);
            if (playerAssistor != null) playerAssistor.stop();
            if (gol != null) gol.remove();
            ivColor.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化要素
     */
    private void initSubelementPop() {
        View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        List<String> name = new ArrayList<>();

        if ("wind".equals(elementType)) { //风要素的单独处理
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement subElement : subWindElements) {
                name.add(subElement.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.pop_spinner_layout, name));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must be non-null; only its size is passed on.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });

        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // 一般的要素
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) { // 综合要素
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) || !AutoStationUtil.isCountryStation(stationType) && "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }

            for (MeteoSubElement subElement : subElements) {
                name.add(subElement.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.pop_spinner_layout, name));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;
                    String subName = subElement.getName();
                    subElementType = subName;
                    if ("积雪深度".equals(subName) &&  ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站" + "积雪深度" + "观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(subName)) {
                        setTitle(areaTypeText + "自动站" + "现在天气" + "观测数据");
                        initWeatherCode();
                    }

                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                        if (TextUtils.isEmpty(adCode)) {
                            // "otherSnow" has no list of its own for the color map and is
                            // requested as "other" with the fixed method "getSnowDepth".
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            // With a region code selected, the color map is requested by
                            // adCodeOrigin instead of by area type.
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    if (AutoStationUtil.isShowStationData(showTypeTab)) { //对应站点数据的加载
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else {
                            // For non-country stations the 3, 6, 12 and 24 hour rainfall totals
                            // need their own request; other choices redraw from the cached station
                            // data.
                            if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))) {
                                requestAnyTimePreData(subElement.getName());
                            } else {
                                addMakerData(lackList, curSurfData);
                            }
                        }
                        String elementKind = elementTextMap.get(elementType);
                        // Runs after subElementType has changed, because the radar icon depends on
                        // it.
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + elementKind + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // The popup is shown only when at least one sub-element name exists.
        if (name.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * 初始化子要素列表
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }
            // Only when the color map tab is active and no overlay has been drawn yet does the
            // current index set the sub-element name.
            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                // The kept index can be beyond the new list when the element changes; it falls
                // back to the first entry.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            // With a single sub-element there is no choice to make, so it is selected directly.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }

    /**
     * 获取现在天气代码
     */
    private void initWeatherCode() {
        // Both collections are emptied first so codes from earlier data do not carry over into
        // this rebuild.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        // curSurfData must be non-null before this is called.
        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    // Codes with a decimal part keep only the integer part, and a bare "0" becomes
                    // "00", so "0.0" and "00" end up as the same set entry.
                    if (weatherCode.contains(".")) {
                        String substring = weatherCode.substring(0, weatherCode.indexOf("."));
                        if ("0".equals(substring)) substring = "00";
                        weatherSet.add(substring);
                    } else if (!"999999".equals(weatherCode)) {
                        // Single-digit codes are padded to two digits, e.g. "5" becomes "05",
                        // matching the "00" form above.
                        if (weatherCode.length() == 1) weatherCode = "0" + weatherCode;
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }
        List<String> listWeatherCode = new ArrayList<>();
        for (String string : weatherSet) {
            listWeatherCode.add(string);
        }

        // 对列表排序
        Collections.sort(listWeatherCode, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Sorting is numeric, not by string, so every set entry must parse as an integer
                // or parseInt throws NumberFormatException.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for (String weatherCode : listWeatherCode) {
            String name = weatherCodes.get(weatherCode);
            // Codes with no name in the application's code map are left out of the dialog list.
            if (TextUtils.isEmpty(name)) continue;
            weatherDialogStr.add(weatherCode + "：" + name);
        }
    }

    /**
     * 获取单选按钮的TAG
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        // A button in the group must be checked; with none, the id is -1 and no view is found.
        View checkedView = findViewById(radioGroup.getCheckedRadioButtonId());
        return String.valueOf(checkedView.getTag());
    }

    /**
     * 获取单选按钮的label
     */
    public String getCheckedText(RadioGroup radioGroup) {
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    /**
     * 请求综合要素数据
     */
    public void requestComprehData() {
        String time = etSingleTimeValue.getText().toString();
        String elementKind = elementTextMap.get(elementType);

        long longTime = 0;
        // A colon means the field holds minutes ("yyyy-MM-dd HH:mm"); otherwise it is read as
        // hour-only text.
        if (time.indexOf(":") != -1) {
            longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        } else {
            longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        }
        // 28800000 ms is 8 × 3600 × 1000, so the request time is the entered time shifted back
        // eight hours; an entry of 08:00 is sent as 00:00 of the same day.
        longTime = longTime - 28800000L; //东八区 时间减8
        setTitle(areaTypeText + "自动站" + elementKind + "观测数据");
        RetrofitUtil.getService(MonitorService.class).getComprehData(adCode, longTime).enqueue(new DefaultCallBack<SurfComprehResponse>() {
            @Override
            protected void onSuccess(SurfComprehResponse data) {
                if (data != null) {
                    SurfComprehResult result = data.getResult();
                    if (result != null) {
                        comprehArriveList = result.getArriveList();//到
                        comprehAbsentList = result.getAbsentList();//缺
                        // isShowPop is a one-shot flag: the first response after it is set opens
                        // the sub-element popup instead of drawing, then clears it so later
                        // responses draw markers.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * 显示区域边界
     */
    public void showJx(boolean isShow) {
        if (isShow) {
            // Existing border polylines are reused when present; the polygon is built only when
            // the list is empty.
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline line : jxBorder) {
                    line.setVisible(true);
                }
            } else {
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
                PolygonOptions polygonOption = new PolygonOptions();
                Double longitude;
                Double latitude;
                // Every ring of every feature is added in order to one polygon.
                for (JxThreeAreaResponse.Test.MonitorGeo.Features feature : features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                    for (List<List<Double>> list1 : coordinates) {
                        for (List<Double> list2 : list1) {
                            // Coordinates come as [longitude, latitude], while LatLng takes
                            // latitude first.
                            longitude = list2.get(0);
                            latitude = list2.get(1);
                            LatLng latLng = new LatLng(latitude, longitude);//画多边经纬度对象
                            polygonOption.add(latLng);
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOption);

                //自定义填充颜色和边框颜色
                polygon.setFillColor(Color.parseColor("#00000000"));//填充颜色
                polygon.setStrokeColor(Color.parseColor("#00000000"));//边框颜色
            }
        } else {
            for (Polyline line : jxBorder) {
                line.setVisible(false);
            }
        }
    }

    /**
     * 显示城市圈边界
     */
    public void showJxAmbitus(boolean isShow) {
        if (isShow) {
            if (jxBorder != null && jxBorder.size() != 0) {
                for (Polyline line : jxBorder) {
                    line.setVisible(true);
                }
            } else {
                com.alibaba.fastjson.JSONObject jiangXiaChengShiQuan = MyApplication.getJiangXiaChengShiQuan();
                PolygonOptions polygonOption = new PolygonOptions();
                // Only the first feature is read, and its coordinates are taken as a flat list of
                // [longitude, latitude] pairs.
                com.alibaba.fastjson.JSONObject rest = jiangXiaChengShiQuan.getJSONArray("features").getJSONObject(0);
                JSONArray coordinates = rest.getJSONObject("geometry").getJSONArray("coordinates");
                for (int i = 0; i < coordinates.size(); i++) {
                    JSONArray lonlat = coordinates.getJSONArray(i);
                    Double longitude = lonlat.getDouble(0);
                    Double latitude = lonlat.getDouble(1);
                    LatLng latLng = new LatLng(latitude, longitude);//画多边经纬度对象
                    polygonOption.add(latLng);
                }
                polygonJxAmbitus = aMap.addPolygon(polygonOption);

                //自定义填充颜色和边框颜色
                polygonJxAmbitus.setFillColor(Color.parseColor("#00000000"));//填充颜色
                polygonJxAmbitus.setStrokeColor(Color.parseColor("#00000000"));//边框颜色
            }
        } else {
            for (Polyline line : jxBorder) {
                line.setVisible(false);
            }
        }
    }

    /**
     * Requests rainfall for the chosen window, ending at the entered hour. It shows the loading
     * view until onComplete and redraws the station markers on success.
     */
    public void requestAnyTimePreData(String typePre){
        // The quality panel is hidden for this rainfall view.
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();

        if(areaTypeText.equals("湖北省")){

        }else if (areaTypeText.equals("流域")){

        }else{

        }



        String elementName = elementTextMap.get(elementType);//要素标题
        setTitle(areaTypeText+"自动站" + elementName + "观测数据(单位:mm)");

        int hour=0;
        switch (typePre){
            case "过去3小时降水":
                // The start hour is the end hour minus (N-1), so both ends count. For 3 hours with
                // an end of 08, the start is 06, covering 06, 07 and 08. An unmatched typePre
                // leaves hour at 0, so start equals end.
                hour = 2;
                break;
            case "过去6小时降水":
                hour = 5;
                break;
            case "过去12小时降水":
                hour = 11;
                break;
            case "过去24小时降水":
                hour = 23;
                break;
        }
        String singleTime = etSingleTimeValue.getText().toString();
        // The entered hour is Beijing time. It is converted to UTC here, so startTime and endTime
        // are both UTC strings, and those same strings go on to the dialogs.
        long singleTimeDate = DateUtils.bjToUtc(DateUtils.parseLongDate(singleTime, "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(singleTimeDate, "yyyy-MM-dd HH:mm:ss");

        String startTime = DateUtils.format(DateUtils.addHours(singleTimeDate, -hour), "yyyy-MM-dd HH:mm:ss");

        Call<VirusStationData> call;
        String adcode = this.adCode;
        // For the river basin, the adcode is cleared so the province-wide "hb" query runs. The
        // stations are then narrowed by city name in onSuccess.
        if(areaTypeText.equals("流域")){
            adcode = "";
        }
        //然后直接请求
        if (TextUtils.isEmpty(adcode) || adcode.length() <= 0) {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveData("hb","pre",hourType,startTime,endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveDataByCode(adcode, areaType, "pre", hourType,startTime,endTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>(){
            @Override
            protected void onSuccess(VirusStationData data) {
                if (data!=null){
                    List<VirusDataBean> arriveListTmp = data.getArriveList();
                    List<StaInfoEntity> lackStaTmp = data.getLackSta();
                    List<StaInfoEntity> lackSta = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    // Basin mode keeps only stations whose city name contains one of the four city
                    // names, and applies this to both the arrived list and the missing list.
                    if("流域".equals(areaTypeText)){
                        for (VirusDataBean arriveBean :arriveListTmp){
                            String city = arriveBean.getCity();
                            if(city.indexOf("孝感") != -1 || city.indexOf("随州") != -1
                                    || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1){
                                virusArriveList.add(arriveBean);
                            }
                        }
                        for (StaInfoEntity staInfoEntity :lackStaTmp){
                            String city = staInfoEntity.getCity();
                            if(city.indexOf("孝感") != -1 || city.indexOf("随州") != -1
                                    || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1){
                                lackSta.add(staInfoEntity);
                            }
                        }
                    }else{
                        virusArriveList = arriveListTmp;
                        lackSta = lackStaTmp;
                    }

                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, lackSta,typePre);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Replaces the current markers with one clustered overlay of arrived stations, plus missing
     * stations outside top-30 mode. Clicking a marker opens the hour or minute dialog, or the
     * missing-station info.
     */
    private void addPreStationMarkersToMap(List<VirusDataBean> passStationNum,String startTime,String endTime,List<StaInfoEntity> lackStation,String typePre) {
        clearStation();
        AnyTimeMeteoElement element = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> items = new ArrayList();
        List<StaInfoEntity> lackStaInfo = lackStation;
        // 正常点
        List<VirusDataBean> list = passStationNum;
        if (list != null) {
            // Sorting happens before the area filters. Those filters keep the order, so the top-30
            // cut below still takes the largest values.
            if(isShowT30()){
                // 降序
                Collections.sort(list, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        double a = o1.getPre() == null ? -999999 : o1.getPre();
                        double b = o2.getPre() == null ? -999999 : o2.getPre();
                        // Sorts by rainfall, largest first; a null reading counts as -999999 so it
                        // lands last. The difference is scaled by 10 and truncated to int, so
                        // readings less than 0.1 apart compare equal: 12.35 against 12.30 gives
                        // (int)0.5 = 0.
                        return (int)(b*10 - a*10 );
                    }
                });
            }

            // 电子围栏判断
            if ("江夏".equals(areaTypeText) && polygon!=null) {
                List<VirusDataBean> list1 = new ArrayList<>();
                for (VirusDataBean temp : list) {
                    if(temp.getCounty().contains("江夏")){
                        list1.add(temp);
                    }
                }
                // If no station's county matches, the unfiltered list is kept, so the map is never
                // emptied by this filter.
                if (list1.size() > 0) {
                    list = list1;
                }
            }
            if ("黄陂".equals(areaTypeText) && polygon!=null) {
                List<VirusDataBean> list1 = new ArrayList<>();
                for (VirusDataBean temp : list) {
                    if(temp.getCounty().contains("黄陂")){
                        list1.add(temp);
                    }
                }
                if (list1.size() > 0) {
                    list = list1;
                }
            }else if ("周边地区".equals(areaTypeText) && polygonJxAmbitus !=null) {
                if(polygonJxAmbitus !=null){
                    List<VirusDataBean> list1 = new ArrayList<>();
                    for (VirusDataBean temp : list) {
                        LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                        if(polygonJxAmbitus.contains(latLng)){
                            list1.add(temp);
                        }
                    }
                    if (list1.size() > 0) {
                        list = list1;
                    }

                    // Missing stations are matched by position, the same as the arrived ones.
                    List<StaInfoEntity> list2 = new ArrayList<>();
                    for (StaInfoEntity temp : lackStation) {
                        LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                        if(polygonJxAmbitus.contains(latLng)){
                            list2.add(temp);
                        }
                    }
                    if (list2.size() > 0) {
                        lackStaInfo = list2;
                    }
                }
            }

            for (VirusDataBean data1 : list) {
                // In top-30 mode the list is already sorted, largest first, so stopping at 30
                // keeps the 30 largest readings.
                if(isShowT30() && items.size() >= 30){
                    break;
                }

                float value;
                String level = data1.getLevel();
                TextElementItem item = null;
                String type = data1.getType();

                String doubleValueStr = "";
                try {
                    Method elementMethod = element.getElementMethod();
                    if(elementMethod != null) {
                        // The element getter returns a double. It is passed through a string to
                        // make a float for changeLabelValue. If the getter is absent or throws,
                        // the label stays "".
                        double doubleValue = (double)elementMethod.invoke(data1);
                        value = Float.parseFloat(doubleValue + "");
                        doubleValueStr =changeLabelValue(value, "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Type "1" is checked before level "19", so a station that matches both gets the
                // "1" marker.
                if("1".equals(type)){
                    item = new TextElementItem(data1, doubleValueStr,"1",false);
                }else if("19".equals(level)){
                    item = new TextElementItem(data1, doubleValueStr,"19",false);
                }else{
                    item = new TextElementItem(data1, doubleValueStr);
                }
                items.add(item);
            }
        }

        // 缺测点
        StaInfoEntity data1;
        // Missing stations are drawn only outside top-30 mode.
        if(!isShowT30() && lackStaInfo != null && lackStaInfo.size() > 0) {
            for (int i = 0; i < lackStaInfo.size(); i++) {
                data1 = lackStaInfo.get(i);
                String type = data1.getType();
                String level = data1.getLevel();
                TextElementItem item = null;
                if("1".equals(type)){
                    item = new TextElementItem(data1, "lack","1",false);
                }else if("19".equals(level)){
                    item = new TextElementItem(data1, "lack","19",false);
                }else{
                    item = new TextElementItem(data1, "lack");
                }

                items.add(item);
            }
        }
        if(isShowT30()){
            // In top-30 mode the second figure is the stations cut from the ranking, not the
            // missing count.
            showStationTimeSubTitle(items.size(), list == null ? 0 : list.size()-items.size());
        }else {
            showStationTimeSubTitle(list == null ? 0 : list.size(), lackStaInfo == null ? 0 : lackStaInfo.size());
        }

        TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
        markerOverlay.setTextCriteria(element.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker cluster, List<TextElementItem> clusterItems) {
                // click 查询国家站或区域站信息
                VirusDataBean surfAnyTimePreBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimePreBean != null) {
                    // Hour types open the hourly dialog and receive typePre; other types open the
                    // minute dialog without it.
                    if(AutoStationUtil.isHourType(hourType)){
                        showVirusPreHourDialog(surfAnyTimePreBean,hourType,"pre",startTime,endTime,typePre);
                    }else{
                        showVirusMinuteDialog(surfAnyTimePreBean,hourType,"pre",startTime,endTime);
                    }
                } else {//缺测
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // The field now refers to this overlay rather than the local variable's predecessor.
        this.markerOverlay = markerOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean surfAnyTimePreBean, String hourType ,String element, String sttime, String edtime,String typePre) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", surfAnyTimePreBean);
        // The "type" key joins hour type and element, e.g. "hour_pre".
        args.putString("type", hourType+"_"+element);
        args.putString("hourType", hourType);
        args.putString("startTime", sttime);
        args.putString("endTime", edtime);
        args.putString("typeName",typePre);
        VirusPreStationHourDialog newFragment = new VirusPreStationHourDialog();
        newFragment.setArguments(args);
        // Both dialogs share this fragment tag.
        newFragment.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean surfAnyTimePreBean, String hourType, String element, String sttime, String edtime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", surfAnyTimePreBean);
        args.putString("type", hourType+"_"+element);
        args.putString("hourType", hourType);
        args.putString("startTime", sttime);
        args.putString("endTime", edtime);
        VirusStationMinuteDialog newFragment = new VirusStationMinuteDialog();
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }



    /**
     * 添加小时降水量要素点聚合
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> passStationNum,String startTime,String endTime,List<StaInfoEntity> staInfoEntities,String typePre) {
        // Unlike addPreStationMarkersToMap, this clears through clearMap.
        clearMap();
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");

        List<TextAnyTimeElementItem> items = new ArrayList();
        // 正常点
        List<SurfAnyTimeData> list = passStationNum;
        int chooseNum = 0;
        if (list != null && list.size() > 0) {
            if(isShowT30()){
                // 降序
                Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        return (int)(o2.getPre()*10 - o1.getPre()*10);
                    }
                });
            }
            for (int i = 0; i < list.size(); i++) {
                if(isShowT30() && items.size() >= 30){
                    break;
                }

                SurfAnyTimeData data1 = list.get(i);

                float value;
                String level = data1.getLevel();
                TextAnyTimeElementItem item = null;
                String type = data1.getType();
                try {
                    Method elementMethod = element.getElementMethod();
                    // Reset before the call, so a missing getter or a failed call plots 0.
                    value = 0;
                    if(elementMethod != null) {
                        value = (float) elementMethod.invoke(data1);
                    }
                } catch (Exception e) {
                    value = 0;
                    e.printStackTrace();
                }

                // Values above 999990 or below zero are kept out of the top-30 ranking. They are
                // still shown in normal mode.
                if(isShowT30() && (value > 999990 || value<0)){
                    continue;
                }

                if("1".equals(type)){
                    // With the OK box unchecked, every arrived station is dropped from the map. It
                    // then counts toward the second subtitle figure.
                    if(cbOk.isChecked()){
                        chooseNum = chooseNum+1;
                        item = new TextAnyTimeElementItem(data1, changeLabelValue(value, "pre"), "1",cbStationName.isChecked(),cbStationNum.isChecked());
                    }else{
                        continue;
                    }
                }else if("19".equals(level)){
                    if(cbOk.isChecked()){
                        chooseNum = chooseNum+1;
                        item = new TextAnyTimeElementItem(data1, changeLabelValue(value, "pre"), "19",cbStationName.isChecked(),cbStationNum.isChecked());
                    }else{
                        continue;
                    }
                }else{
                    if(cbOk.isChecked()){
                        chooseNum = chooseNum+1;
                        item = new TextAnyTimeElementItem(data1, changeLabelValue(value, "pre"),cbStationName.isChecked(),cbStationNum.isChecked());
                    }else{
                        continue;
                    }
                }
                items.add(item);
            }
        }

        // 缺测点
        StaInfoEntity data1;
        int lackNumber = 0;
        // Missing stations always use the plain marker here. No type or level check is made.
        if(!isShowT30() && staInfoEntities != null && staInfoEntities.size() > 0) {
            for (int i = 0; i < staInfoEntities.size(); i++) {
                data1 = staInfoEntities.get(i) ;
                TextAnyTimeElementItem item = new TextAnyTimeElementItem(data1, "lack");

                items.add(item);
            }
            lackNumber = staInfoEntities.size();
        }

        int zcNumber = list == null ? 0 :list.size();//正常
        // When any quality box is checked or the quality panel is visible, the suspicious and
        // error boxes are cleared and disabled. The subtitle then shows the chosen stations
        // against the rest, which is unchosen plus missing. For example, 50 arrived, 40 chosen and
        // 5 missing gives 40 and 15.
        if (cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()|| llQuality.getVisibility()==View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));

            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(chooseNum, zcNumber-chooseNum+lackNumber);
        } else {
            showStationTimeSubTitle(zcNumber, staInfoEntities.size());
        }

        TextAnyTimeMarkerClusterOverlay markerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        markerOverlay.setTextCriteria(element.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker cluster, List<TextAnyTimeElementItem> clusterItems) {
                // click 查询国家站或区域站信息
                SurfAnyTimeData surfAnyTimePreBean = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimePreBean != null) {
                    if(AutoStationUtil.isHourType(hourType)){
                        AutoStationUtil.showAnytimeElementHourDialog(JxAutoStationActivity.this, surfAnyTimePreBean, hourType , "pre", startTime, endTime,typePre);
                    }else{
                        AutoStationUtil.showAnytimeElementMinuteDialog(JxAutoStationActivity.this, surfAnyTimePreBean, hourType, "pre", startTime, endTime);
                    }
                } else {//缺测
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        this.markerOverlay = markerOverlay;

    }

    /**
     * Picks the map layer and station request from the current tabs. For the province or the
     * basin, areaTypeFixed starts empty, so requests go by areaType unless the colour-map branch
     * below sets a code.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();

        String areaTypeFixed = "";
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            adCode = "";
        } else {
            areaTypeFixed = adCode;
        }
        // 先判断图上要显示什么
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            // A colour map shows the colour-card checkbox and hides the quality panel. Station
            // data alone shows the quality panel only in single-type mode.
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (isSingleType) {
                llQuality.setVisibility(View.VISIBLE);
            } else {
                llQuality.setVisibility(View.GONE);
            }
        }

        //更改标题
        int checkedId = anyTimeElementTab.getCheckedRadioButtonId();

        // A radio button must be checked. With none checked the id is -1 and findViewById returns
        // null.
        RadioButton rbElement = findViewById(checkedId);
        String s = rbElement.getText().toString();
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + "自动站" + s + "观测数据(单位:" + unit + ")");

        //获取要素
        String checkedTag = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(checkedTag);

        // The colour card is shown only when the colour map is on and isShowColorCard() also
        // allows it.
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        //地图上显示的是色斑图
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if (areaTypeText.equals("流域")) {
                // The basin gets this fixed code only when a colour map is shown. The station-data
                // branch further down then sees a non-empty areaTypeFixed and requests by code.
                areaTypeFixed = "xgly";
            }
            if (rbAnyTimeRainlay.isChecked()) {//进入色斑图界面
                requestAnyTimeRain();
            } else {
                // An empty areaTypeFixed means the request goes by area type. Otherwise it goes by
                // adCodeOrigin.
                if (TextUtils.isEmpty(areaTypeFixed)) {
                    //如果是区划的话就默认使用要素加潜标的方式去请求数据
                    showAnyTimeColorMap(areaType, stationType, checkedTag);
                } else {
                    //如果不是区划的话就按照代码走
                    if (isSingleType) {
                        // In single-type mode, subElements must hold an entry at subElementIndex,
                        // or get() throws.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType,
                                subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, checkedTag,
                                element.getRequestName());
                    }
                }
            }

        }
        //数据也显示
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startText;
            String endText;

            if (AutoStationUtil.isHourType(hourType)) {
                startText = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endText = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startText = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endText = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // In minute mode the snow tab is hidden.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            //时间检验
            if (startText.compareTo(endText) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (null != promptDialog) {
                    if (promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }
                }
                // No callback will run on this path, so the loading dialog is closed here. The
                // return also skips isShowRadarIcon().
                return;
            }

            // The rain overlay replaces the station request only when its button is both checked
            // and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> anyTimeData;
                //没有区域代码时按区域类型请求，否则按代码请求
                if (TextUtils.isEmpty(areaTypeFixed) || "".equals(areaTypeFixed)) {
                    anyTimeData = Services.getMonitorService().getAnyTimeData(areaType, stationType, element.getRequestName(), hourType, startText, endText);
                } else {
                    anyTimeData = Services.getMonitorService().getAnyTimeDataByCode(areaTypeFixed, stationType, element.getRequestName(), hourType, startText, endText);
                }

                String finalStartText = startText;
                String finalEndText = endText;
                anyTimeData.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> list = data.getArriveList();
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        // Each success replaces arriveList with a new list, so markers never mix
                        // results from earlier requests.
                        arriveList = new ArrayList<>();
                        // 流域只保留这几个城市的站点
                        if ("流域".equals(areaTypeText)) {
                            // For the basin, both the reporting stations and the missing stations
                            // are filtered by the same four city names, so the two marker sets
                            // cover the same area. Every station here must have a non-null city.
                            for (SurfAnyTimeData arriveData : list) {
                                String equipName = arriveData.getCity();
                                if (equipName.indexOf("孝感") != -1 || equipName.indexOf("随州") != -1 || equipName.indexOf("天门") != -1 || equipName.indexOf("荆门") != -1) {
                                    arriveList.add(arriveData);
                                }
                            }
                            List<StaInfoEntity> filterLackSta = new ArrayList<>();
                            for (StaInfoEntity equipment : lackSta) {
                                String equipName = equipment.getCity();
                                if (equipName.indexOf("孝感") != -1 || equipName.indexOf("随州") != -1 || equipName.indexOf("天门") != -1 || equipName.indexOf("荆门") != -1) {
                                    filterLackSta.add(equipment);
                                }
                            }
                            lackSta = filterLackSta;
                        } else {
                            arriveList = list;
                        }
                        // The start and end text are passed on so the markers can refer to the
                        // requested period.
                        addAnyTimeMakerData(lackSta, arriveList, finalStartText, finalEndText);
                    }

                    @Override
                    protected void onComplete() {
                        // The dialog is dismissed on success and on failure alike.
                        super.onComplete();
                        if (null != promptDialog) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs on every path except the early return on bad times.
        isShowRadarIcon();
    }

    /**
     * Always clears the map first. When isSingleType is true, nothing is requested afterwards, so
     * the map stays empty.
     */
    private void requestAnyTimeRain() {
        clearMap();

        if (!isSingleType) {
            final String startTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            // Both fields must hold text in the "yyyy-MM-dd HH" pattern to be parsed.
            long endTimeStamp = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            long startTimeStamp = DateUtils.parseLongDate(startTimeStr, "yyyy-MM-dd HH");

            // These formatted times appear only in the subtitle. The request uses the UTC
            // timestamps computed below.
            String startTimeYMDH = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时");
            String endTimeYMDH = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时");
            //当进入色斑图时需要标题
            subtitle.setText(startTimeYMDH + " - " + endTimeYMDH + " BJT");

            // Subtracting 8 hours turns the Beijing times typed by the user into UTC for the
            // request. For example, 08 BJT becomes 00 UTC on the same day. The timestamps are sent
            // as their decimal long values.
            long endTimeStampUtc = DateUtils.addHours(endTimeStamp, -8);
            long startTimeStampUtc = DateUtils.addHours(startTimeStamp, -8);

            // The request always asks for "pre1h". The colour bands below are chosen by
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class)
                    .getRainOverlayAnyTime(areaPlan, "pre1h", String.valueOf(startTimeStampUtc), String.valueOf(endTimeStampUtc))
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse response) {
                            if (null != response) {
                                RainDataGeoJsonResponse rainDataGeojson = response.getDataGeojson();
                                if (null != rainDataGeojson) {
                                    //接口返回的图形面数据
                                    List<FeaturesGeoBean> features = rainDataGeojson.getFeatures();

                                    // First pass: one filled polygon per feature. A second pass
                                    // below adds a value label for each feature.
                                    for (FeaturesGeoBean featuresBean : features) {
                                        //获取降雨量值
                                        double value = featuresBean.getProperties().getValue();
                                        //定义面上的填充颜色
                                        String fillColor = "rgb(250,0,250)";
                                        //对降雨量值做匹配
                                        if (areaPlanType.equals("pre1h")) {
                                            // Each band includes its lower bound and excludes its
                                            // upper bound. For example, with pre1h, 1.6 falls in
                                            // the second band, not the first. Values below 1,
                                            // including 0, get the pale grey fill. Every period
                                            // uses the same six colours with its own thresholds.
                                            if (value >= 1 && value < 1.6) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 7 && value < 15) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 15 && value < 40) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 40 && value < 50) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 50) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1 && value < 3) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 3 && value < 10) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 10 && value < 20) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 20 && value < 50) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 50 && value < 70) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 70) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 4 && value < 13) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 13 && value < 25) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 25 && value < 60) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 60 && value < 120) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 120) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 5 && value < 15) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 15 && value < 30) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 30 && value < 70) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 70 && value < 140) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 140) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10) {
                                                fillColor = "rgb(166,242,143)";
                                            } else if (value >= 10 && value < 25) {
                                                fillColor = "rgb(61,186,61)";
                                            } else if (value >= 25 && value < 50) {
                                                fillColor = "rgb(97,184,255)";
                                            } else if (value >= 50 && value < 100) {
                                                fillColor = "rgb(0,0,225)";
                                            } else if (value >= 100 && value < 250) {
                                                fillColor = "rgb(250,0,250)";
                                            } else if (value >= 250) {
                                                fillColor = "rgb(128,0,64)";
                                            } else {
                                                fillColor = "rgb(245,243,241)";
                                            }

                                        } else {
                                            // An unknown areaPlanType leaves no colour. The
                                            // parsing below then falls back to white.
                                            fillColor = "";
                                        }
                                        List<List<Double>> points = featuresBean.getGeometry().getCoordinates();
                                        //添加多边形
                                        PolygonOptions options = new PolygonOptions();
                                        for (List<Double> point : points) {
                                            // Coordinates arrive as [lon, lat], so index 1 is
                                            // latitude. LatLng takes latitude first. Each point
                                            // needs at least two entries.
                                            LatLng latLng = new LatLng(point.get(1), point.get(0));
                                            options.add(latLng);
                                        }
                                        //解析填充颜色的RGB分量，无颜色时用白色
                                        String lineColorStr = "255,255,255";
                                        if (fillColor.contains("(")) {
                                            // Keeps the text between the parentheses, e.g.
                                            // "rgb(61,186,61)" becomes "61,186,61", which splits
                                            // into three integers. The components must have no
                                            // spaces, or Integer.parseInt fails.
                                            lineColorStr = fillColor.substring(fillColor.indexOf("(") + 1, fillColor.lastIndexOf(")"));
                                        }
                                        String[] arr = lineColorStr.split(",");
                                        // Every polygon gets the same red outline, whatever its
                                        // band. Only the fill changes with the value.
                                        options.strokeWidth(2f)
                                                .strokeColor(Color.RED) //边界线颜色
                                                .fillColor(Color.rgb(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2])));//填充颜色
                                        Polygon polygon = aMap.addPolygon(options);
                                        polygonList.add(polygon);
                                    }

                                    for (FeaturesGeoBean featuresBean : features) {
                                        PropertiesBean properties = featuresBean.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // Rounds half-up to one decimal for the label, e.g. 3.46
                                        // becomes 3.5. new BigDecimal(double) uses the exact
                                        // binary value of the double.
                                        double bd = new BigDecimal(value).
                                                setScale(1, BigDecimal.ROUND_HALF_UP).
                                                doubleValue();
                                        MarkerOptions markerOption = new MarkerOptions();
                                        // The inflated layout is rendered into the marker icon.
                                        // Changing the view after this has no effect on the
                                        // marker.
                                        View addView = LayoutInflater.from(JxAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tvName = (TextView) addView.findViewById(R.id.tv_name);
                                        tvName.setText(areaName);
                                        TextView tvValue = (TextView) addView.findViewById(R.id.tv_value);
                                        tvValue.setText(Utils.deleteZero(bd));
                                        markerOption.icon(BitmapDescriptorFactory.fromView(addView));
                                        // The label is placed at the lat/lon given in the feature
                                        // properties, not computed from the polygon. The 0.5
                                        // anchor centres it on that point.
                                        markerOption.position(new LatLng(lat, lon));
                                        markerOption.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOption);
                                        polygonMarkerList.add(marker);
                                    }
                                }

                            } else {
                                // Only a null response gives this toast. A response without
                                // GeoJSON draws nothing and shows no message.
                                JxAutoStationActivity.this.showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Dismissed only if still showing, because the time-check path may
                            // already have closed it.
                            if (null != promptDialog) {
                                if (promptDialog.isShowing()) {
                                    promptDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles shared clicks first. The branches below only handle this screen's
        // view ids.
        super.onClick(view);
        int i = view.getId();
        // Each time field opens the same picker preloaded with its current text. The pick only
        // lands if it passes the checks inside onConfirm.
        if (i == R.id.et_time_value_end) {
            showTimeDialog(etTimeValueEnd.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // The text format follows the data type: "yyyy-MM-dd HH" for hourly and
                        // "yyyy-MM-dd HH:mm" for minute data. The end field is not limited by the
                        // day window.
                        etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    } else {
                        etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                }
            });
        } else if (i == R.id.et_time_value_start) {
            showTimeDialog(etTimeValueStart.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 小时数据只能选10天以内
                        if (new Date().getTime() - time - 864000000L > 0) {
                            showToast("只能查询10天以内的小时数据！");
                            return;
                        }
                        etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    } else {
                        // 分钟数据只能选5天以内
                        if (new Date().getTime() - time - 432000000L > 0) {
                            showToast("只能查询5天以内的分钟数据！");
                            return;
                        }
                        etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                }
            });
        } else if (i == R.id.iv_my_position) {
            // getMyLocation stays null until the map has a location fix. The click does nothing
            // until then.
            Location myLocation = aMap.getMyLocation();
            if (myLocation != null) {
                CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                aMap.animateCamera(update);
            }

        } else if (i == R.id.iv_show_weather_code) {
            // The weather-code dialog opens only when codes have been collected. An empty list
            // ignores the tap.
            if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("weatherCode", weatherDialogStr);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "weatherCode");

            }

        } else if (i == R.id.iv_station_query) {
            startActivity(new Intent(this, StationSearchActivity.class));
            // Uses a fade transition instead of the default slide for the search screen.
            this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        } else if (i == R.id.iv_station_radar) {
            // isShowRadar true means the radar is currently hidden. This click shows it and flips
            // the flag, and the next click stops playback and removes the overlay.
            if (isShowRadar) {
                ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                tvRadarTitle.setVisibility(View.VISIBLE);
                isShowRadar = false;
                showRadarImg();
                ivColor.setVisibility(View.VISIBLE);
            } else {
                ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                isShowRadar = true;
                tvRadarTitle.setVisibility(View.GONE);
                if (playerAssistor != null) {
                    playerAssistor.stop();
                }
                // gol may still be null if no radar image has been laid on the map yet.
                if (gol != null) {
                    gol.remove();
                }
                ivColor.setVisibility(View.GONE);


            }
        } else if (i == R.id.iv_station_xj) {
            // isShowXj is toggled first so showCountyBoundary receives the new state.
            if (isShowXj) {
                ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                isShowXj = false;
            } else {
                isShowXj = true;
                ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
            }
            showCountyBoundary(isShowXj);
        } else if (i == R.id.iv_table_rank) {

            // The loading view is shown and dismissed around synchronous work on the UI thread.
            // All filtering and sorting happens before dismiss.
            LoadingView dialog = new LoadingView(this);
            dialog.showLoading();
            View view1 = View.inflate(this, R.layout.main_live_table_pop, null);
            TextView tvTableTitle = (TextView) view1.findViewById(R.id.tv_table_title);
            TextView tvTableTime = (TextView) view1.findViewById(R.id.tv_table_time);
            TextView tvTableElement = (TextView) view1.findViewById(R.id.tv_table_element);
            LinearLayout llTableElement = (LinearLayout) view1.findViewById(R.id.ll_table_element);
            ImageView ivArrow = (ImageView) view1.findViewById(R.id.iv_arrow);
            // The popup is focusable and full screen. With clipping disabled it can extend over
            // the status bar area.
            PopupWindow pop = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ImageView ivClose = (ImageView) view1.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            pop.setClippingEnabled(false);
            pop.showAtLocation(title, Gravity.CENTER, 0, 0);

            RecyclerView rvTable = (RecyclerView) view1.findViewById(R.id.rv_table);
            rvTable.setLayoutManager(new LinearLayoutManager(this));
            // A fresh list is built on every open, so rankings never carry rows over from a
            // previous query. tempList, which the header re-sorts, is the list the table shows.
            valList = new ArrayList<>();
            tempList = valList;
            // isSingleType false means the any-time query. The element then comes from the checked
            // tab of anyTimeElementTab instead of elementType.
            if (!isSingleType) {
                tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                String eleType = getCheckedTag(anyTimeElementTab);
                String subtitle = getSubtitle();
                Log.d("JxAutoStationActivity", "onClick: " + subtitle);
                // getSubtitle() must contain a space. The text after the last space is dropped
                // from the table time line.
                tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));
                if (arriveList != null && arriveList.size() > 0) {
                    if ("pre".equals(eleType)) {
                        tvTableElement.setText("降水量(mm)");
                    } else if ("tempMax".equals(eleType)) {
                        tvTableElement.setText("最高气温(℃)");
                    } else if ("tempMin".equals(eleType)) {
                        tvTableElement.setText("最低气温(℃)");
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    } else if ("humMax".equals(eleType)) {
                        tvTableElement.setText("最高湿度(%)");
                    } else if ("humMin".equals(eleType)) {
                        tvTableElement.setText("最低湿度(%)");
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    } else if ("other".equals(eleType)) {
                        tvTableElement.setText("积雪深度(cm)");
                    } else if ("otherEvpBig".equals(eleType)) {
                        tvTableElement.setText("蒸发(mm)");

                    }
                    for (SurfAnyTimeData anyTimeData : arriveList) {
                        // value stays 0 if eleType matches none of the branches below, and the row
                        // is then added with 0.
                        Float value = 0f;
                        if ("pre".equals(eleType)) {
                            value = anyTimeData.getPre();
                            // The same precipitation rule applies here. 999990 becomes 0 and stays
                            // in the list, while null, values above 9999, and values of 0 or less
                            // are dropped.
                            if (value != null && value == 999990f) {
                                value = 0f;
                            } else {
                                if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                            }

                        } else if ("tempMax".equals(eleType)) {
                            value = anyTimeData.getTempMax();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("tempMin".equals(eleType)) {
                            value = anyTimeData.getTempMin();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("humMax".equals(eleType)) {
                            value = anyTimeData.getMaxHum();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("humMin".equals(eleType)) {
                            value = anyTimeData.getMinHum();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("other".equals(eleType)) {
                            value = anyTimeData.getSnowDepth();
                            if (value == null || value > 9999 || value <= 0) {
                                continue;
                            }
                        } else if ("otherEvpBig".equals(eleType)) {
                            value = anyTimeData.getEvpBig();
                            // Evaporation allows values up to 99999 and keeps 0 and negatives,
                            // unlike snow depth, which must be positive.
                            if (value == null || value > 99999) {
                                continue;
                            }
                        }
                        String city = anyTimeData.getCity();
                        String name = anyTimeData.getName();
                        // The county is stored so the 江夏 filter below can match on it.
                        valList.add(new AutoStationTableBean(name, city, value, anyTimeData.getLat(), anyTimeData.getLon(), anyTimeData.getCounty()));
                    }
                    // Any-time ranking sorts tempMin and humMin ascending and everything else
                    // descending. The comparator returns -1 when the first bean should come first.
                    // Exact equality gives 0, so it has no 0.1 granularity like the single-time
                    // comparator.
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean bean1, AutoStationTableBean bean2) {
                            if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                //由低到高
                                if (bean1.getValue() - bean2.getValue() == 0) {
                                    return 0;
                                } else if (bean1.getValue() - bean2.getValue() < 0) {
                                    return -1;
                                }
                            } else {
                                if (bean2.getValue() - bean1.getValue() == 0) {
                                    return 0;
                                } else if (bean2.getValue() - bean1.getValue() < 0) {
                                    return -1;
                                }
                            }
                            return 1;
                        }
                    });
                    for (SurfAnyTimeData dsTable : arriveList) {
                        Log.e("test", dsTable.toString());
                    }

                    // tempList holds the area-filtered rows. 江夏 filters on county, while 周边地区
                    // filters on city and keeps the first 30.
                    tempList = new ArrayList<>();
                    if (areaTypeText.equals("江夏")) {
                        for (AutoStationTableBean bean : valList) {
                            if (bean.getCounty().contains("江夏")) {
                                tempList.add(bean);
                            }
                        }
                        MyAdapter adapter = new MyAdapter(tempList, eleType);
                        rvTable.setAdapter(adapter);
                    } else if (areaTypeText.equals("周边地区")) {
                        // A bean is added once for each city entry its city name contains. Both
                        // arrays are scanned for every bean.
                        String[] city = new String[]{"江夏", "汉南", "鄂州", "咸宁", "大冶", "嘉鱼"};
                        String[] city1 = new String[]{"武汉"};
                        for (AutoStationTableBean bean : valList) {
                            Log.e("test", bean.toString());
                            for (int j = 0; j < 6; j++) {
                                String s = city[j];
                                if (bean.getCity().contains(s)) {
                                    tempList.add(bean);
                                }
                            }
                            for (int j = 0; j < 1; j++) {
                                String s = city1[j];
                                if (bean.getCity().contains(s)) {
                                    tempList.add(bean);
                                }
                            }
                        }
                        // subList returns a view of the sorted list, so at most 30 rows reach the
                        // adapter.
                        if (tempList != null && tempList.size() >= 30) {
                            tempList = tempList.subList(0, 30);
                        }
                        MyAdapter adapter = new MyAdapter(tempList, eleType);
                        rvTable.setAdapter(adapter);
                    } else {
                        // Without an area filter, the full sorted list is cut to its first 30
                        // entries.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        tempList = valList;
                        MyAdapter adapter = new MyAdapter(valList, eleType);
                        rvTable.setAdapter(adapter);
                    }

                }
            } else {//单时次查询

                tvTableTitle.setText(areaTypeText + "自动站" + elementTextMap.get(elementType) + "实况排名");
                String subtitle = getSubtitle();
                // This has the same precondition as the any-time branch: the subtitle needs at
                // least one space, and its last space-separated token is not shown.
                tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));
                // subElementIndex indexes subElements for every element type except wind. Wind
                // reindexes subWindElements below, so the index must be valid for whichever list
                // applies.
                String name = subElements.get(subElementIndex).getName();
                String elementType1 = elementType;
                if ("pre".equals(elementType1)) {
                    tvTableElement.setText(name + "(mm)");
                } else if ("temp".equals(elementType1)) {
                    tvTableElement.setText(name + "(℃)");
                    // The sort_up arrow here must agree with the ascending names in the comparator
                    // further below.
                    if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                } else if ("prs".equals(elementType1)) {
                    tvTableElement.setText(name + "(hPa)");
                    if ("最低气压".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                } else if ("hum".equals(elementType1)) {
                    // Minimum relative humidity sorts ascending, so the arrow points up. Dew point
                    // uses ℃, while the other humidity entries use %.
                    if ("最小相对湿度".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                    if ("露点温度".equals(name)) {
                        tvTableElement.setText(name + "(℃)");
                    } else {
                        tvTableElement.setText(name + "(%)");
                    }
                } else if ("vis".equals(elementType1)) {
                    if ("最小水平能见度".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                    tvTableElement.setText(name + "(m)");
                } else if ("other".equals(elementType1)) {
                    if ("积雪深度".equals(name)) {
                        tvTableElement.setText(name + "(cm)");
                    } else if ("现在天气".equals(name)) {
                        tvTableElement.setText(name);
                    } else if ("云底高度".equals(name)) {
                        tvTableElement.setText(name + "(米)");
                    } else if ("蒸发".equals(name)) {
                        tvTableElement.setText(name + "(mm)");
                    } else {
                        tvTableElement.setText(name + "(成)");
                    }

                } else if ("wind".equals(elementType1)) {
                    // Wind sub-element names come from subWindElements. Any "风向" part is stripped
                    // from the header because only speed is ranked.
                    name = subWindElements.get(subElementIndex).getName();
                    tvTableElement.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");

                } else if ("comprehensive".equals(elementType1)) {
                    // The comprehensive header unit is chosen by substring match on the
                    // sub-element name. Names without a known unit are shown bare.
                    name = subElements.get(subElementIndex).getName();
                    if (name.contains("总云量")) {
                        tvTableElement.setText(name + "(成)");
                    } else if (name.contains("云底高度")) {
                        tvTableElement.setText(name + "(米)");
                    } else if (name.contains("积雪深度")) {
                        tvTableElement.setText(name + "(cm)");
                    } else if (name.contains("雪压")) {
                        tvTableElement.setText(name + "(kg/㎡)");
                    } else {
                        tvTableElement.setText(name);
                    }


                }
                // For non-country stations, the 3/6/12/24-hour precipitation sub-elements are
                // ranked from virusArriveList rather than curSurfData. The 1-hour and accumulated
                // precipitation still come from curSurfData.
                if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name) || "过去12小时降水".equals(name) || "过去24小时降水".equals(name))) {
                    if (virusArriveList != null && virusArriveList.size() > 0) {
                        for (VirusDataBean auto : virusArriveList) {
                            Double value = auto.getPre();
                            // Precipitation exactly equal to 999990 is kept and ranked as 0. Any
                            // other value above 9999, null, or not positive is skipped.
                            if (value != null && value == 999990) {
                                value = 0d;
                            } else {
                                if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                            }

                            String name1 = auto.getName();
                            String city = auto.getCity();
                            // The double is converted through its string form to fit the float
                            // field of the table bean.
                            valList.add(new AutoStationTableBean(name1, city, Float.parseFloat(value + ""), auto.getLat(), auto.getLon(), auto.getCounty()));
                        }
                    }
                } else {
                    if ("comprehensive".equals(elementType)) {
                        name = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData dsTable : comprehArriveList) {
                                Float value;
                                String name1 = dsTable.getName();
                                String city = dsTable.getCity();
                                // Only the sub-element names listed here produce rows. Any other
                                // name hits the final else and contributes nothing to the table.
                                if ("总云量".equals(name)) {
                                    value = dsTable.getCloCov();
                                    if (value > 9999 || value <= 0) continue;
                                    // Math.round after dividing by 10 gives whole values. For
                                    // example, 75 / 10 = 7.5 rounds to 8, and 74 / 10 = 7.4 rounds
                                    // to 7.
                                    value = (float) Math.round(value / 10);
                                } else if ("云底高度".equals(name)) {
                                    value = dsTable.getCloHeightLom();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雨凇".equals(name)) {
                                    value = dsTable.getGlaze();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雾凇".equals(name)) {
                                    value = dsTable.getSori();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("电线积冰-现象".equals(name)) {
                                    value = dsTable.getEice();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("露".equals(name)) {
                                    value = dsTable.getDew();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("霜".equals(name)) {
                                    value = dsTable.getFrost();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("积雪".equals(name)) {
                                    value = dsTable.getGss();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("积雪深度".equals(name)) {
                                    value = dsTable.getSnowDepth();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雪压".equals(name)) {
                                    value = dsTable.getSnowPrs();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("结冰".equals(name)) {
                                    value = dsTable.getIce();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雾".equals(name)) {
                                    value = dsTable.getFog();
                                    if (value > 9999 || value <= 0) continue;
                                } else {
                                    continue;
                                }
                                valList.add(new AutoStationTableBean(name1, city, value, dsTable.getLat(), dsTable.getLon(), dsTable.getCounty()));
                            }
                        }
                    } else {
                        if (AutoStationUtil.isOneMinute(hourType)) {
                            if (minuteArriveList != null && minuteArriveList.size() > 0) {
                                for (DsStationBean auto : minuteArriveList) {
                                    // value stays 0 if the name matches none of the listed minute
                                    // sub-elements. For precipitation names 0 is then dropped, and
                                    // for others it is kept.
                                    float value = 0f;
                                    if ("累计降水".equals(name)) {
                                        // A missing minute field is parsed as "999999". That is
                                        // above the 99999 cap checked below, so such stations are
                                        // dropped instead of ranked as zero.
                                        value = Float.parseFloat(auto.getSUM_PRE() == null ? "999999" : auto.getSUM_PRE());
                                    } else if ("逐分钟降水".equals(name)) {
                                        value = Float.parseFloat(auto.getPRE() == null ? "999999" : auto.getPRE());
                                    } else if ("当前气温".equals(name)) {
                                        value = Float.parseFloat(auto.getTEM() == null ? "999999" : auto.getTEM());
                                    } else if ("本站气压".equals(name)) {
                                        value = Float.parseFloat(auto.getPRS() == null ? "999999" : auto.getPRS());
                                    } else if ("相对湿度".equals(name)) {
                                        value = Float.parseFloat(auto.getRHU() == null ? "999999" : auto.getRHU());
                                    } else if ("露点温度".equals(name)) {
                                        value = Float.parseFloat(auto.getDPT() == null ? "999999" : auto.getDPT());
                                    } else if ("1分钟平均能见度".equals(name)) {
                                        value = Float.parseFloat(auto.getVIS_HOR_1MI() == null ? "999999" : auto.getVIS_HOR_1MI());
                                    } else if ("最小水平能见度".equals(name)) {
                                        value = Float.parseFloat(auto.getVIS_Min() == null ? "999999" : auto.getVIS_Min());
                                    } else if ("2分钟平均风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Avg_2mi() == null ? "999999" : auto.getWIN_S_Avg_2mi());
                                    } else if ("10分钟平均风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Avg_10mi() == null ? "999999" : auto.getWIN_S_Avg_10mi());
                                    } else if ("最大风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Max() == null ? "999999" : auto.getWIN_S_Max());
                                    } else if ("瞬时风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_INST() == null ? "999999" : auto.getWIN_S_INST());
                                    } else if ("极大风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Inst_Max() == null ? "999999" : auto.getWIN_S_Inst_Max());
                                    }
                                    // For minute data, precipitation rows must be strictly
                                    // positive, so stations with no rain are left out. Other
                                    // minute elements keep 0 and drop only negatives.
                                    if ("累计降水".equals(name) || "逐分钟降水".equals(name)) {
                                        if (value > 99999 || value <= 0) {
                                            continue;
                                        }
                                    } else {
                                        if (value > 99999 || value < 0) {
                                            continue;
                                        }
                                    }

                                    String city = auto.getCity();
                                    String name1 = auto.getStation_Name();
                                    // Minute rows get an empty county. The "江夏" filter below
                                    // matches on county, so minute data never appears in the 江夏
                                    // ranking.
                                    valList.add(new AutoStationTableBean(name1, city, value, Double.parseDouble(auto.getLat()), Double.parseDouble(auto.getLon()), ""));
                                }
                            }
                        } else {
                            if (curSurfData != null && curSurfData.size() > 0) {
                                for (SurfData dsTable : curSurfData) {
                                    Float value = 0f;
                                    if ("pre".equals(elementType)) {
                                        SurfPreData surfPreData = dsTable.getSurfPreData();
                                        if ("过去1小时降水".equals(name)) {
                                            value = surfPreData.getPre1H();
                                        } else if ("过去3小时降水".equals(name)) {
                                            value = surfPreData.getPre3H();
                                        } else if ("过去6小时降水".equals(name)) {
                                            value = surfPreData.getPre6H();
                                        } else if ("过去12小时降水".equals(name)) {
                                            value = surfPreData.getPre12H();
                                        } else if ("过去24小时降水".equals(name)) {
                                            value = surfPreData.getPre24H();
                                        } else if ("累计降水".equals(name)) {
                                            value = surfPreData.getPre();
                                        }
                                        // The same 999990-to-0 rule applies to hourly
                                        // precipitation. Any sub-element name not matched above
                                        // leaves value at 0f, which this check then drops.
                                        if (value != null && value == 999990) {
                                            value = 0f;
                                        } else {
                                            if (value == null || value > 9999 || value <= 0) {
                                                continue;
                                            }
                                        }
                                    } else if ("temp".equals(elementType)) {
                                        SurfTempData surfTempData = dsTable.getSurfTempData();
                                        if ("当前气温".equals(name)) {
                                            value = surfTempData.getTemperature();
                                        } else if ("最高气温".equals(name)) {
                                            value = surfTempData.getTempMax();
                                        } else if ("最低气温".equals(name)) {
                                            value = surfTempData.getTempMin();
                                        } else if ("24小时变温".equals(name)) {
                                            value = surfTempData.getTempChange24H();
                                        } else if ("过去24小时最高气温".equals(name)) {
                                            value = surfTempData.getTempMax24H();
                                        } else if ("过去24小时最低气温".equals(name)) {
                                            value = surfTempData.getTempMin24H();
                                        }
                                        // Temperatures may be 0 or negative, so only null and
                                        // values above 9999 are excluded. A sub-element name not
                                        // matched above therefore ranks every station at 0.
                                        if (value == null || value > 9999) {
                                            continue;
                                        }
                                    } else if ("prs".equals(elementType)) {
                                        SurfPrsData surfPrsData = dsTable.getSurfPrsData();
                                        if ("本站气压".equals(name)) {
                                            value = surfPrsData.getPressure();
                                        } else if ("海平面气压".equals(name)) {
                                            value = surfPrsData.getPrsSea();
                                        } else if ("最高气压".equals(name)) {
                                            value = surfPrsData.getPrsMax();
                                        } else if ("最低气压".equals(name)) {
                                            value = surfPrsData.getPrsMin();
                                        } else if ("3小时变压".equals(name)) {
                                            value = surfPrsData.getPrsChange3H();
                                        } else if ("24小时变压".equals(name)) {
                                            value = surfPrsData.getPrsChange24H();
                                        }
                                        // Pressure rows must be positive and at most 99999. This
                                        // also drops zero or negative 3h/24h pressure changes.
                                        if (value == null || value > 99999 || value <= 0) {
                                            continue;
                                        }
                                    } else if ("hum".equals(elementType)) {
                                        SurfHumData surfHumData = dsTable.getSurfHumData();
                                        if ("相对湿度".equals(name)) {
                                            value = surfHumData.getHumidity();
                                            if (value == null || value > 9999 || value <= 0) {
                                                continue;
                                            }
                                        } else if ("最小相对湿度".equals(name)) {
                                            value = surfHumData.getHumMin();
                                            // Minimum humidity keeps 0, unlike current humidity
                                            // above, which requires a positive value. Dew point
                                            // may be negative.
                                            if (value == null || value > 9999 || value < 0) {
                                                continue;
                                            }
                                        } else if ("露点温度".equals(name)) {
                                            value = surfHumData.getDpt();
                                            if (value == null || value > 9999) {
                                                continue;
                                            }
                                        }

                                    } else if ("vis".equals(elementType)) {
                                        SurfVisData surfVisData = dsTable.getSurfVisData();
                                        if ("1分钟平均能见度".equals(name)) {
                                            value = surfVisData.getVis1Mi();
                                        } else if ("10分钟平均水平能见度".equals(name)) {
                                            value = surfVisData.getVis10Mi();
                                        } else if ("最小水平能见度".equals(name)) {
                                            value = surfVisData.getVisMin();
                                        }
                                        // Visibility keeps 0 but drops values above 99999.
                                        if (value == null || value > 99999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("other".equals(elementType)) {
                                        SurfOtherData surfOtherData = dsTable.getSurfOtherData();
                                        if ("积雪深度".equals(name)) {
                                            value = surfOtherData.getSnowDepth();
                                            // Snow depth of 0 is kept in single-time ranking,
                                            // whereas the any-time snow ranking requires a
                                            // positive depth.
                                            if (value == null || value > 9999 || value < 0) {
                                                continue;
                                            }
                                        } else if ("现在天气".equals(name)) {
                                            String weatherCode = surfOtherData.getWeatherCode();
                                            // Weather codes that are empty or contain "-" are
                                            // skipped before parsing. The numeric code itself
                                            // becomes the ranking value.
                                            if (TextUtils.isEmpty(weatherCode) || weatherCode.contains("-")) {
                                                continue;
                                            }
                                            value = Float.parseFloat(weatherCode);
                                            if (value == null || value > 9999 || value <= 0) {
                                                continue;
                                            }
                                        } else if ("总云量".equals(name)) {
                                            Float cloudCovTotal = surfOtherData.getCloudCovTotal();
                                            if (cloudCovTotal == null || cloudCovTotal > 9999 || cloudCovTotal <= 0)
                                                continue;
                                            // Cloud cover is divided by 10 without rounding here,
                                            // so 75 becomes 7.5. In the comprehensive branch it is
                                            // rounded, so 75 becomes 8.
                                            value = cloudCovTotal / 10;
                                        } else if ("低云量".equals(name)) {
                                            Float cloudCovLow = surfOtherData.getCloudCovLow();
                                            if (cloudCovLow == null || cloudCovLow > 9999 || cloudCovLow <= 0)
                                                continue;
                                            value = cloudCovLow / 10;
                                        } else if ("云底高度".equals(name)) {
                                            value = surfOtherData.getCloHeightLom();
                                            // Cloud base height keeps 0 and allows values up to
                                            // 99999.
                                            if (value == null || value > 99999 || value < 0) {
                                                continue;
                                            }
                                        } else if ("蒸发".equals(name)) {
                                            value = surfOtherData.getEvpBig();
                                            // Evaporation must be positive and at most 99999 in
                                            // single-time ranking.
                                            if (value == null || value > 99999 || value <= 0) {
                                                continue;
                                            }
                                        }

                                    } else if ("wind".equals(elementType)) {
                                        SurfWindData surfWindData = dsTable.getSurfWindData();
                                        if ("2分钟平均风向风速".equals(name)) {
                                            value = surfWindData.getWindS2Mi();
                                        } else if ("10分钟平均风向风速".equals(name)) {
                                            value = surfWindData.getWindS10Mi();
                                        } else if ("最大风向风速".equals(name)) {
                                            value = surfWindData.getWindSMax();
                                        } else if ("瞬时风向风速".equals(name)) {
                                            value = surfWindData.getWindSInst();
                                        } else if ("极大风向风速".equals(name)) {
                                            value = surfWindData.getWindSInstMax();
                                        }
                                        // Wind speed keeps calm, 0 readings and excludes only
                                        // null, values above 9999, and negatives.
                                        if (value == null || value > 9999 || value < 0) {
                                            continue;
                                        }
                                    }
                                    String city = dsTable.getCity();
                                    // Rows from hourly data carry county, latitude and longitude
                                    // straight from the source record.
                                    String dsName = dsTable.getName();
                                    valList.add(new AutoStationTableBean(dsName, city, value, dsTable.getLat(), dsTable.getLon(), dsTable.getCounty()));
                                }
                            }
                        }


                    }
                }

                String finalName = name;
                // Single-time ranking sorts ascending only for the sub-elements listed below, the
                // "lowest/minimum" ones. Every other sub-element sorts descending. These names
                // must match those used for the sort_up arrow above, or the arrow and the order
                // disagree.
                Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                    @Override
                    public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                        //由低到高
                        if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) || "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                            return Double.compare(o1.getValue(), o2.getValue());
                        }
                        return Double.compare(o2.getValue(), o1.getValue());
                    }
                });
                for (AutoStationTableBean dsTable : valList) {
                    Log.e("test", dsTable.toString());
                }

                tempList = new ArrayList<>();
                if (areaTypeText.equals("江夏")) {
                    for (AutoStationTableBean bean : valList) {
                        if (bean.getCounty().contains("江夏")) {
                            tempList.add(bean);
                        }
                    }
                    // 江夏 filtering applies no 30-row cap.
                    MyAdapter adapter = new MyAdapter(tempList, elementType);
                    rvTable.setAdapter(adapter);
                } else if (areaTypeText.equals("周边地区")) {
                    String[] city = new String[]{"江夏", "汉南", "鄂州", "咸宁", "大冶", "嘉鱼"};
                    String[] city1 = new String[]{"武汉"};
                    for (AutoStationTableBean bean : valList) {
                        for (int j = 0; j < 6; j++) {
                            String s = city[j];
                            if (bean.getCity().contains(s)) {
                                tempList.add(bean);
                            }
                        }
                        for (int j = 0; j < 1; j++) {
                            String s = city1[j];
                            if (bean.getCity().contains(s)) {
                                tempList.add(bean);
                            }
                        }
                    }
                    if (tempList != null && tempList.size() >= 30) {
                        // 周边地区 keeps at most the first 30 matches after sorting.
                        tempList = tempList.subList(0, 30);
                    }
                    MyAdapter adapter = new MyAdapter(tempList, elementType);
                    rvTable.setAdapter(adapter);
                } else {
                    if (valList != null && valList.size() >= 30) {
                        // Without an area filter, at most the 30 best-ranked rows are shown.
                        valList = valList.subList(0, 30);
                    }
                    tempList = valList;
                    MyAdapter adapter = new MyAdapter(valList, elementType);
                    rvTable.setAdapter(adapter);
                }

            }

            // A one-element array lets the anonymous click listener flip the sort direction it
            // captured. The first tap sorts ascending and shows the red header.
            final boolean[] isReverse = {false};
            llTableElement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isReverse[0]) {
                        isReverse[0] = false;
                        tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                        ivArrow.setImageResource(R.mipmap.sort_down);
                        // The header toggle re-sorts tempList, the rows shown, and then rebuilds
                        // the adapter for the ranked element.
                        Collections.sort(tempList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                return Double.compare(o2.getValue(), o1.getValue());
                            }
                        });
                        MyAdapter adapter = new MyAdapter(tempList, isSingleType ? elementType : getCheckedTag(anyTimeElementTab));
                        rvTable.setAdapter(adapter);
                    } else {
                        isReverse[0] = true;
                        tvTableElement.setTextColor(getResources().getColor(R.color.red));
                        ivArrow.setImageResource(R.mipmap.sort_up);
                        Collections.sort(tempList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                return Double.compare(o1.getValue(), o2.getValue());
                            }
                        });
                        MyAdapter adapter = new MyAdapter(tempList, isSingleType ? elementType : getCheckedTag(anyTimeElementTab));
                        rvTable.setAdapter(adapter);
                    }
                }
            });
            dialog.dismiss();


        } else if (i == R.id.next) {
            nextTime();

        } else if (i == R.id.prev) {
            prevTime();

        } else if (i == R.id.time_value) {
            showTimeDialog(etSingleTimeValue.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 小时数据只能选10天以内
                        if (new Date().getTime() - time - 864000000L > 0) {
                            showToast("只能查询10天以内的小时数据！");
                            return;
                        }
                        etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        // Hourly picks reload the rain overlay only when that tab is both visible
                        // and selected. Otherwise they reload station data for adCode.
                        if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            requestRainOverlay();
                        } else {
                            searchElementData(adCode);
                        }

                    } else {
                        // 分钟数据只能选5天以内
                        if (new Date().getTime() - time - 432000000L > 0) {
                            showToast("只能查询5天以内的分钟数据！");
                            return;
                        }
                        etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        String timeValue = etSingleTimeValue.getText().toString();
                        if (!TextUtils.isEmpty(timeValue)) {
                            // 分钟末位取整到0或5
                            String stringZero = timeValue.substring(timeValue.length() - 1, timeValue.length());
                            String minText = "0";
                            // Any last digit from 5 through 9 becomes 5, and 0 through 4 becomes
                            // 0, so the time never moves forward.
                            if (Double.parseDouble(stringZero) >= 5d && Double.parseDouble(stringZero) <= 9d) {
                                minText = "5";
                            }
                            etSingleTimeValue.setText(timeValue.substring(0, timeValue.length() - 1) + minText);
                        }

                        searchElementData(adCode);
                    }
                }
            });
        } else if (i == R.id.tv_download) {
            if (mMapView != null) {
                // The screenshot is named after the current title text. It is taken only when the
                // map view exists.
                MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
            }
        } else if (i == R.id.tv_hum) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(true);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvWaterWarn.setSelected(false);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            // Country stations and any-time queries are offered only the hourly option. Other
            // cases get both hourly and 5-minute options back.
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            // Both time modes are rebuilt only if another tab narrowed timeArr to fewer than two
            // entries.
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "hum";
            subElementIndex = 0;
            isShowPop = true;
            // subElementIndex is reset to 0 before the query because each element has its own
            // sub-element list.
            searchElementData(adCode);

        } else if (i == R.id.tv_pre) {
            tvPre.setSelected(true);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvWaterWarn.setSelected(false);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            elementType = "pre";
            subElementIndex = 0;
            isShowPop = true;
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }

            searchElementData(adCode);

        } else if (i == R.id.tv_press) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(true);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvRainOverlay.setSelected(false);
            tvWaterWarn.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            // Pressure hides the colour map toggle, like wind and water warning.
            showColorMapBtn.setVisibility(View.GONE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "prs";
            subElementIndex = 0;
            isShowPop = true;

            searchElementData(adCode);

        } else if (i == R.id.tv_rain_overlay) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvRainOverlay.setSelected(true);
            // The rain overlay supports hourly data only. The table ranking is greyed out and
            // disabled while this tab is active.
            elementType = "rainOverlay";
            hourArr = new String[]{"小时"};
            // This tab uses attachDataSource, while the other tabs set an ArrayAdapter, to load
            // the same hourly option into the spinner.
            spHourTab.attachDataSource(Arrays.asList(hourArr));
            llQuality.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            // Greying the icon only changes its look. setEnabled(false) is what stops the ranking
            // popup from opening.
            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
            ivTableRank.setEnabled(false);
            llRainOverlay.setVisibility(View.VISIBLE);
            View view2 = View.inflate(this, R.layout.lv_list_view_army, null);
            PopupWindow popupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ListView listView = (ListView) view2.findViewById(R.id.list_view);
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // rainOverTimeArr and rainOverTimeStrArr are parallel arrays. The list
                    // position picks the key for the label shown, so both arrays must keep the
                    // same order and length.
                    areaPlanType = rainOverTimeArr[position];
                    requestRainOverlay();
                    popupWindow.dismiss();
                }
            });
            // The interval list drops below the single-element row. Choosing an entry requests the
            // overlay and closes the list.
            popupWindow.showAsDropDown(llSingleElement);


        } else if (i == R.id.tv_snow) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(true);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            elementType = "otherSnow";
            subElementIndex = 0;
            isShowPop = true;
            hourArr = new String[]{"小时"};
            ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
            spHourTab.setAdapter(hourAdapter);
            // Snow forces stationType "1" and hourly data. Later tabs do not restore "1,2", so the
            // station type chosen here persists.
            stationType = "1";
            hourType = "hour";
            searchElementData(adCode);

        } else if (i == R.id.tv_temp) {
            tvPre.setSelected(false);
            tvTemp.setSelected(true);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            // Each element tab clears every other selection and resets panel visibility before
            // querying, so tabs can be clicked in any order.
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvWaterWarn.setSelected(false);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "temp";
            subElementIndex = 0;
            isShowPop = true;
            searchElementData(adCode);

        } else if (i == R.id.tv_vis) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(true);
            tvWaterWarn.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "vis";
            subElementIndex = 0;
            isShowPop = true;
            searchElementData(adCode);

        } else if (i == R.id.tv_water_warn) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvWaterWarn.setSelected(true);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            // The colour map button is hidden for pressure, wind, and water warning, and shown for
            // the other elements.
            showColorMapBtn.setVisibility(View.GONE);
            llWaterWarn.setVisibility(View.VISIBLE);
            llStationPanel.setVisibility(View.GONE);
            llIcons.setVisibility(View.GONE);
            llStationSidNameQuality.setVisibility(View.GONE);
            // The water-warning view hides the station panel and icons, switches boundaries, and
            // zooms to 7.5. It centres on the same point in both orientations before requesting
            // data.
            setTitle("长江流域水文站点监测数据");

            // The 江夏 layer and the river line are shown, and the city and searched boundaries
            // hidden, so only the water-warning layers remain.
            showJxCsq(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
            // The zoom is applied before the centre change. Each moveCamera call is immediate, so
            // the final view has both.
            CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
            aMap.moveCamera(update);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
            } else {
                //横屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
            }
            // requestData is used here rather than searchElementData because this tab shows
            // hydrological stations instead of element data.
            requestData();

        } else if (i == R.id.tv_wind) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(true);
            tvSnow.setSelected(false);
            tvWaterWarn.setSelected(false);
            tvRainOverlay.setSelected(false);
            llRainOverlay.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.GONE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            // elementType is set before the spinner check. Whether the 5-minute option is offered
            // depends on stationType and isSingleType, not on wind.
            elementType = "wind";
            //国家级站点不提供5分钟时次
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            subElementIndex = 0;
            isShowPop = true;
            searchElementData(adCode);

        }
    }

    private void requestRainOverlay() {
        clearMap();
        String time = null;
        if (isSingleType) {
            long timestamp = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String title = DateUtils.format(timestamp, "yyyy年MM月dd日HH时");
            // Only the single-time mode sends a time, and it is the entered hour minus 8 hours, so
            // an entered 14 is sent as 06 of the same day. Otherwise time stays null and is passed
            // as null.
            time = DateUtils.addHours(timestamp, -8) + "";
            // 未匹配到监测类型时使用第一项的名称
            int index = 0;
            // If areaPlanType matches none of the codes, index stays 0 and the subtitle shows the
            // 1h label.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)){
                    index = i;
                    break;
                }
            }
            subtitle.setText(title + "BJT\n" + rainOverTimeStrArr[index]);
        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, time);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                if (rainOverlayResponse != null) {
                    RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            double value = featuresGeoBean.getProperties().getValue();
                            String color = "";
                            // Each type has its own six thresholds with inclusive lower bounds.
                            // For pre1h, 1.6 is the second colour and 0.9 falls to the pale
                            // default. NaN fails every comparison and also gets the pale default.
                            // A type outside these five leaves color empty.
                            if (areaPlanType.equals("pre1h")){
                                if(value >= 1.0 && value < 1.6) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 1.6 && value < 7.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 7.0 && value < 15.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 15.0 && value < 40.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 40.0 && value < 50.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 50.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre3h")){
                                if(value >= 1.0 && value < 3.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 3.0 && value < 10.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 10.0 && value < 20.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 20.0 && value < 50.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 50.0 && value < 70.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 70.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre6h")){
                                if(value >= 1.0 && value < 4.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 4.0 && value < 13.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 13.0 && value < 25.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 25.0 && value < 60.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 60.0 && value < 120.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 120.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre12h")){
                                if(value >= 1.0 && value < 5.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 5.0 && value < 15.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 15.0 && value < 30.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 30.0 && value < 70.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 70.0 && value < 140.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 140.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre24h")){
                                if(value >= 1.0 && value < 10.0) {
                                    color = "rgb(166,242,143)";
                                }else if(value >= 10.0 && value < 25.0) {
                                    color = "rgb(61,186,61)";
                                }else if(value >= 25.0 && value < 50.0) {
                                    color = "rgb(97,184,255)";
                                }else if(value >= 50.0 && value < 100.0) {
                                    color = "rgb(0,0,225)";
                                }else if(value >= 100.0 && value < 250.0) {
                                    color = "rgb(250,0,250)";
                                }else if(value >= 250.0) {
                                    color = "rgb(128,0,64)";
                                }else {
                                    color = "rgb(245,243,241)";
                                }
                            }
                            List<List<Double>> coordinates = featuresGeoBean.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (List<Double> coordinate : coordinates) {
                                // Coordinates are [lon, lat] pairs, so index 1 is the latitude and
                                // index 0 the longitude.
                                polygonOptions.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                            }
                            // An empty color has no "(" and falls back to white.
                            String s = "255,255,255";
                            // Takes the text between the parentheses of "rgb(r,g,b)". For example,
                            // "rgb(61,186,61)" gives Color.rgb(61, 186, 61).
                            if (color.contains("(")) {
                                s = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                            }
                            String[] split = s.split(",");
                            polygonOptions
                                    .strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            polygonList.add(polygon);
                        }
                        // Labels are placed at the feature's lat/lon properties, not at the
                        // polygon's vertices.
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            PropertiesBean propertiesBean = featuresGeoBean.getProperties();
                            String name = propertiesBean.getAreaName();
                            double lat = propertiesBean.getLat();
                            double lon = propertiesBean.getLon();
                            double value = propertiesBean.getValue();
                            //四舍五入保留一位小数
                            BigDecimal bigDecimal = new BigDecimal(value);
                            double realValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            MarkerOptions markerOptions = new MarkerOptions();
                            // Inflated without a parent, then rendered to a bitmap by fromView, so
                            // the view is never attached.
                            View inflate = LayoutInflater.from(JxAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            TextView tvName = inflate.findViewById(R.id.tv_name);
                            tvName.setText(name);
                            TextView tvValue = inflate.findViewById(R.id.tv_value);
                            tvValue.setText(Utils.deleteZero(realValue));
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(inflate);
                            markerOptions.icon(bitmapDescriptor);
                            markerOptions.position(new LatLng(lat, lon));
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(marker);
                        }
                    }

                } else {
                    // Only a null response gives this toast. A response without dataGeojson draws
                    // nothing and shows no message.
                    showToast("暂无数据");
                }

            }
        });

    }

    private void showRadarImg() {
        // The radar list is requested 9 hours before the entered hour, one hour more than the rain
        // overlay shift. For example, an entered 14 becomes 05.
        String date = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH") - 9*60*60*1000, "yyyy-MM-dd HH");
        // Removes the previous overlay and stops the previous player before the new request, so an
        // old animation cannot keep writing to a replaced overlay.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> call = RetrofitUtil.getService(TileService.class).listRadar(date);
        call.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {


                if (response.isSuccessful()) {
                    PageResult<RadarResponse> data = response.body();
                    List<RadarResponse> content = data.getContent();

                    // 去掉晚于当前时间的数据
                    long l = DateUtils.bjToUtc(new Date().getTime());
                    // Drops frames whose dt is later than the current time converted by bjToUtc.
                    // The i-- re-checks the entry that shifts into slot i after a removal.
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("JxAutoStationActivity", "onResponse: "+content.get(i).getDtStr());
                        if (l < content.get(i).getDt()) {
                            content.remove(i);
                            i--;
                        }
                    }

                    int length = data.getContent().size();

                    // An empty list returns before the dialog, overlay and camera move are
                    // created.
                    if (length == 0) {
                        ToastUtil.showToast("暂无雷达数据");
                        return;

                    }
                    Log.d("JxAutoStationActivity", "onResponse: "+length);

                    ProgressDialog dialog = new ProgressDialog(JxAutoStationActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    // Cancelling the dialog destroys pending Glide targets, cancels the call,
                    // clears bitmaps and closes the whole activity.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    //销毁正在下载的图片
                                    Glide.with(JxAutoStationActivity.this).clear(target);
                                }
                            }

                            if (call != null) {
                                call.cancel();
                            }
                            bitmaps = null;
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                    targets = new ArrayList<>();

                    bitmaps = new Bitmap[length];

                    // The extent comes from the first entry only, so every frame is drawn inside
                    // that one box. The order is latMin, lonMin, latMax, lonMax.
                    float[] bounds = new float[]{
                            Float.parseFloat(data.getContent().get(0).getLatMin()),
                            Float.parseFloat(data.getContent().get(0).getLonMin()),
                            Float.parseFloat(data.getContent().get(0).getLatMax()),
                            Float.parseFloat(data.getContent().get(0).getLonMax())};

                    GroundOverlayOptions options = new GroundOverlayOptions()
                            .positionFromBounds(getRadarBound(bounds[0], bounds[1], bounds[2], bounds[3]))
                            .transparency(0.2f);
                    gol = aMap.addGroundOverlay(options);
                    // Centres on the midpoint of the box. For example, latitudes 20 to 30 and
                    // longitudes 110 to 120 give (25, 115).
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bounds[0] + bounds[2]) / 2f, (bounds[1] + bounds[3]) / 2f)));

                    // Loads in reverse: slot i holds entry length-1-i, so frame 0 is the last list
                    // entry. The title lookup in playFrame uses the same reversal and must stay in
                    // step with it.
                    for (int i = 0; i < length; i++) {
                        final int finalI = i;
                        Log.d("JxAutoStationActivity", "ImageUrl: "+data.getContent().get(length - 1 - finalI).getImageUrl());
                        SimpleTarget<Bitmap> target =
                                Glide.with(JxAutoStationActivity.this).asBitmap().load(data.getContent().get(length - 1 - finalI)
                                        .getImageUrl())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                bitmaps[finalI] = resource;
                                                // Counts filled slots instead of incrementing a
                                                // counter, because images can arrive in any order.
                                                dialog.setProgress(getCachedCount(bitmaps, length));
                                                // Playback is built only after every slot holds a
                                                // bitmap. Earlier arrivals just advance the progress
                                                // bar.
                                                if (loadAll()) {
                                                    dialog.dismiss();
                                                    try {
                                                        // Plays length frames, starts on its own, loops, and
                                                        // waits 500 ms per frame.
                                                        PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                        option.setAutoStart(true);
                                                        option.setLoop(true);
                                                        option.setDelay(500);

                                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                            @Override
                                                            public void playFrame(int index) {
                                                                // An index past the last frame stops the player.
                                                                // Other indexes draw only when the slot exists and
                                                                // is filled.
                                                                if (index >= length) {
                                                                    playerAssistor.stop();
                                                                } else if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));
                                                                    // dt is UTC and is shown converted to Beijing time.
                                                                    tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(data.getContent().get(length - 1 - index).getDt()))) + " BJT");

                                                                }

                                                            }
                                                        };
                                                        playerAssistor.play();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            private int getCachedCount(Bitmap[] bm, int len) {
                                                int i = 0;
                                                for (int j = 0; j < len; j++) {
                                                    if (bm[j] != null) {
                                                        i++;
                                                    }
                                                }
                                                return i;
                                            }

                                            // Returns false once bitmaps has been cleared, and
                                            // while any slot is still empty.
                                            private boolean loadAll() {
                                                if (bitmaps == null) {
                                                    return false;
                                                }
                                                for (int i = 0; i < length; i++) {
                                                    if (bitmaps[i] == null) {
                                                        return false;
                                                    }
                                                }
                                                return true;
                                            }
                                        });
                        targets.add(target);
                    }
                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });

    }

    /**
     * The arguments are south latitude, west longitude, north latitude, east longitude, in the
     * order of the bounds array.
     */
    private LatLngBounds getRadarBound(float bc2, float lc2, float bc3, float lc3) {
        return new LatLngBounds(
                new LatLng(bc2, lc2), // 西南
                new LatLng(bc3, lc3) // 东北
        );
    }

    /**
     * 图片播放器监听器
     */
    private class MyImageViewPlayerListener implements  PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onFrame(int index) {
        }
        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onSlide(int progress) {
        }
    }


    /**
     * 时间前移
     */
    public void prevTime() {
        String sTime = etSingleTimeValue.getText().toString();
        try {
            String time;
            // Step size depends on hourType: 1 hour for hour data, 1 minute for one-minute data,
            // and 5 minutes for anything else.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(sTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                // The new time is refused if it lies more than 10 days before now.
                // 10*24*60*60*1000 = 864,000,000 ms, which still fits in an int.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime() - 10 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(sTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                // The minute modes allow 5 days, which is 432,000,000 ms.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(sTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // The field changes only after the range check passes, so a refused step leaves the
            // time and the map as they were.
            etSingleTimeValue.setText(time);

            // Only one view is refreshed. The rain overlay wins if it is visible and selected,
            // then the water warning. Otherwise element data is reloaded, and the radar is
            // refetched only while its animation is playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                requestData();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null){
                    if (playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps the time in the input box forward by one unit of the current hour type: one hour, one
     * minute, or five minutes for any other type. The new time is accepted only if it does not
     * pass the current time.
     */
    public void nextTime() {
        String currentTime = etSingleTimeValue.getText().toString();
        try {
            String time;
            String nowTime;
            // Both strings use the same zero-padded pattern, so comparing them as text gives
            // chronological order. Mixing patterns here would break the compareTo check below.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("JxAutoStationActivity", "nowTime: " + nowTime);
            Log.d("JxAutoStationActivity", "time: " + time);
            Log.d("JxAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            //不能超过当前时间
            if (nowTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);
                // Only one refresh runs, in this priority: rain overlay, then water warning, then
                // the element data for adCode.
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                    requestData();
                } else {
                    searchElementData(adCode);
                    // The radar image is refreshed only while the player is running, so a paused
                    // player keeps its frame.
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            // If the box text does not parse, the exception is swallowed here, so the time stays
            // unchanged and no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * The dialog receives the start time as epoch millis under the "dateTime" key. Hour types
     * parse without minutes and all other types parse with minutes, so the time text must match
     * the pattern of the current type.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long dateTime = AutoStationUtil.isHourType(hourType) ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH")
                : DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * For non-national stations, 3/6/12/24 hour precipitation is sent to requestAnyTimePreData.
     * Country stations showing comprehensive data in single mode go to requestComprehData.
     * Everything else fetches surf data, and the reply replaces curSurfData and lackList.
     */
    public void getAutoStationData(String time, String stationType, String obsType, String sub_obsType, String areaCode) {
        //非国家站的过去3/6/12/24小时降水单独请求
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去24小时降水")) && elementType.equals("pre")) {
            //获取任意小时的降水
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // curSurfData and lackList must already be non-null here, because their sizes are read
            // without a check.
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String elementSelectedName = elementTextMap.get(elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + "自动站" + elementSelectedName + "观测数据");
        } else {
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) { //如果是国家站，且选择综合显示、【不是】对比显示，直接请求数据,
                requestComprehData();
            } else {
                Call<WeatherData> surfDataCall = Services.getMonitorService().getSurfData(time, sub_obsType, stationType, obsType, areaCode);
                surfDataCall.enqueue(new DefaultCallBack<WeatherData>(this) {
                    @Override
                    protected void onSuccess(WeatherData result) {
                        List<SurfData> surfDataList = result.getArriveList();
                        List<StaInfoEntity> lackStaList = result.getLackSta();
                        curSurfData = new ArrayList<>();
                        lackList = new ArrayList<>();
                        curSurfData = surfDataList;
                        lackList = lackStaList;
                        // isShowPop is a one-shot flag. The first reply after it is set builds the
                        // sub-element popup instead of drawing markers, and later replies draw
                        // markers.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                    }
                });
            }
        }

    }


    /**
     * The parameter order differs from getAutoStationData: obsType comes before stationType.
     */
    public void getAutoStationDataByCode(String time, String obsType, String stationType, String sub_obsType, String areaCode) {
        //非国家站的过去3/6/12/24小时降水单独请求
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去24小时降水")) && obsType.equals("pre")) {
            //获取任意小时的降水
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("JxAutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, obsType, stationType, sub_obsType, areaCode);
            Log.e("test", call.request().url().toString());
            // The loading view is shown before enqueue and dismissed in onComplete, which covers
            // both success and failure.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData result) {
                    curSurfData = result.getArriveList();
                    lackList = result.getLackSta();
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }


    /**
     * Redraws the wind markers. Old markers are cleared first, so an empty or null list leaves the
     * map empty and only updates the subtitle.
     */
    private void addWindMarkerData(List<SurfData> dataList, MeteoWindSubElement subElement, int lackListSize) {
        //从地图上移除旧的
        clearMap();

        if (dataList == null || dataList.size() <= 0) {
            showStationTimeSubTitle(dataList == null ? 0 : dataList.size(), lackListSize);
            return;
        }

        List<SurfData> timeData = dataList;
        //按区县筛选
        if ("江夏".equals(areaTypeText)) {
            List<SurfData> surfData = new ArrayList<>();
            for (SurfData data : timeData) {
                if (data.getCounty().contains("江夏")) {
                    surfData.add(data);
                }

            }
            if (surfData.size() > 0) {
                timeData = surfData;
            } else {
                timeData = timeData;
            }
        }
        if ("黄陂".equals(areaTypeText)) {
            List<SurfData> surfData = new ArrayList<>();
            for (SurfData data : timeData) {
                if (data.getCounty().contains("黄陂")) {
                    surfData.add(data);
                }

            }
            if (surfData.size() > 0) {
                timeData = surfData;
            } else {
                timeData = timeData;
            }
        }
       //通过经纬度筛选点是否在多边形内
        if ("周边地区".equals(areaTypeText) && polygonJxAmbitus != null) {
            List<SurfData> surfData = new ArrayList<>();
            Polygon polygon = polygonJxAmbitus;
            if (polygon != null) {
                for (SurfData data : timeData) {
                    if (polygonJxAmbitus.contains(new LatLng(data.getLat(), data.getLon()))) {
                        surfData.add(data);
                    }
                }
                if (surfData.size() > 0) {
                    timeData = surfData;
                } else {
                    timeData = timeData;
                }

            }


        }

        // subWindElements must be non-empty when no sub-element is passed in.
        if (subElement == null) {
            subElement = subWindElements.get(0);
        }
        // Sorts by the selected speed, largest first. Speeds are scaled by 10 and truncated to
        // int, so gaps under 0.1 count as equal. For example, 5.36 vs 5.30 gives (int)0.6 = 0. For
        // any elementType other than "wind", every pair compares equal.
        if (isShowT30()) { //显示T30时按风速从大到小排序
            Collections.sort(timeData, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    int compareFloat = 0;
                    switch (elementType) {
                        //风向风速
                        case "wind":
                            SurfWindData surfData1 = o1.getSurfWindData();
                            SurfWindData surfData2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindS2Mi() * 10 - surfData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindS10Mi() * 10 - surfData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindSMax() * 10 - surfData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindSInst() * 10 - surfData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {
                                compareFloat = (int) (surfData2.getWindSInstMax() * 10 - surfData1.getWindSInstMax() * 10);
                            }
                            break;
                    }
                    return compareFloat;
                }
            });
        }
        float windSpeedVal;
        float windDirectionVal;
        int sQVal = 0;
        int norFloatCount = 0;
        //判断是否有可疑数据和错误数据，并设置质控文本
        int suspiciousCount = 0;
        int errorCount = 0;
        List<WindElementItem> surfDataList = new ArrayList<>();
        for (SurfData data : timeData) {
            // The values are reset for each station. If reflection fails, the station is treated
            // as speed 0, direction 0 and quality 0, which means OK.
            windSpeedVal = 0;
            windDirectionVal = 0;
            sQVal = 0;
            try {
                windSpeedVal = (float) subElement.getSpeedMethod().invoke(data.getSurfWindData());
                windDirectionVal = (float) subElement.getDirectionMethod().invoke(data.getSurfWindData());
                Method sQMethod = subElement.getsQMethod();
                Method dQMethod = subElement.getdQMethod();    //部分要素没有dQ和sQ
                if (sQMethod != null)
                {
                    sQVal = (int) sQMethod.invoke(data.getSurfWindData());
                }
                if (dQMethod != null) {
                    int dQVal = (int) dQMethod.invoke(data.getSurfWindData());
                }
                // sQ 1 counts as suspicious and sQ 2 as error. Both are counted before the
                // checkbox filter, so the totals include stations that end up hidden.
                if (sQVal == 1) {
                    suspiciousCount++;
                } else if (sQVal == 2) {
                    errorCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //只显示30个有效站点
            if (isShowT30()) {
                // In T30 mode the loop stops once 30 items are collected. Stations after that
                // point are not counted toward the suspicious and error totals.
                if (surfDataList.size() >= 30) {
                    break;
                }
                if (windSpeedVal > 9999) {
                    continue;
                }
            }
            // A speed of 9999 or more is added with a 999999 placeholder speed and direction,
            // whatever the checkboxes say, and it is not counted in norFloatCount. In T30 mode
            // only speeds above 9999 are skipped, so exactly 9999 still gets a placeholder.
            if (windSpeedVal < 9999) {//只有当SpeedData小于9999时才进行显示
                // For area stations the marker is tagged "1" when type is "1", otherwise "19" when
                // level is "19". Type is tested first. Any sQ other than 1 or 2 falls under the OK
                // checkbox.
                if(AutoStationUtil.isArea(stationType)){
                    String type = data.getType();
                    String lev = data.getLevel();
                    if ("1".equals(type)) {
                        if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "1"));
                            norFloatCount++;
                        } else if (cbSuspicious.isChecked() && sQVal == 1) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "1"));
                            norFloatCount++;
                        } else if (cbError.isChecked() && sQVal == 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "1"));
                            norFloatCount++;
                        }
                    } else if ("19".equals(lev)) {
                        if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "19"));
                            norFloatCount++;
                        } else if (cbSuspicious.isChecked() && sQVal == 1) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "19"));
                            norFloatCount++;
                        } else if (cbError.isChecked() && sQVal == 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal, "19"));
                            norFloatCount++;
                        }
                    } else {
                        if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                            norFloatCount++;
                        } else if (cbSuspicious.isChecked() && sQVal == 1) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                            norFloatCount++;
                        } else if (cbError.isChecked() && sQVal == 2) {
                            surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                            norFloatCount++;
                        }
                    }
                } else {
                    if (cbOk.isChecked() && sQVal != 1 && sQVal != 2) {
                        surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                        norFloatCount++;
                    } else if (cbSuspicious.isChecked() && sQVal == 1) {
                        surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                        norFloatCount++;
                    } else if (cbError.isChecked() && sQVal == 2) {
                        surfDataList.add(new WindElementItem(data, windSpeedVal, windDirectionVal));
                        norFloatCount++;
                    }
                }


            } else {
                surfDataList.add(new WindElementItem(data, 999999f, 999999f));
            }
        }
        // With no quality box checked and the quality panel hidden, the subtitle shows all
        // filtered stations. Otherwise it shows the stations drawn, and then the filtered-out
        // stations plus missing ones. For example, 50 stations with 42 drawn and 8 missing gives
        // 42 and 16.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(timeData.size(), lackListSize);
        } else {
            // A quality box with no matching stations is disabled and greyed. When it becomes
            // enabled again, its check is restored from the saved flag. Only the suspicious box is
            // also unchecked when it is disabled.
            if (errorCount == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suspiciousCount == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            showStationTimeSubTitle(norFloatCount, timeData.size() - norFloatCount + lackListSize);
        }
        // The cluster radius is given in dp and converted to px here. The station-name checkbox
        // decides whether labels are drawn.
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, surfDataList, DisplayUtil.dip2px(this, clusterRadius), this, cbStationName.isChecked());
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // A cluster click opens the detail for the first item only. Hour types open the
                // hour dialog and all other types open the minute dialog.
                ElementItem item = clusterItems.get(0);
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog(JxAutoStationActivity.this, item.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this, item.getSurfData(), hourType, "wind");
                }
            }
        });
        // Kept as the current overlay for this activity.
        markerOverlay = windClusterOverlay;
    }


    /**
     * 筛选区县名称包含任一关键字的缺报站点
     */
    private List<StaInfoEntity> filterLackStationData(List<StaInfoEntity> dataList, String[] areaCode) {
        // A station is added once for each keyword its county contains, so overlapping keywords
        // give duplicates. An empty keyword array returns an empty list, and a null county throws.
        List<StaInfoEntity> filterData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            StaInfoEntity entity = dataList.get(i);
            String county = entity.getCounty();
            for (int j = 0; j < areaCode.length; j++) {
                if (county.contains(areaCode[j])) {
                    filterData.add(entity);
                }
            }
        }
        return filterData;
    }

    /**
     * 筛选区县名称包含任一关键字的到报站点
     */
    private List<SurfData> filterArriveStationData(List<SurfData> dataList, String[] areaCode) {
        // Same rule as filterLackStationData: one copy is added per matching keyword.
        List<SurfData> filterData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SurfData entity = dataList.get(i);
            String county = entity.getCounty();
            for (int j = 0; j < areaCode.length; j++) {
                if (county.contains(areaCode[j])) {
                    filterData.add(entity);
                }
            }
        }
        return filterData;
    }

    /**
     * 筛选区县名称包含任一关键字的任意时段数据
     */
    private List<SurfAnyTimeData> filterArriveSurfAnyTimeData(List<SurfAnyTimeData> dataList, String[] areaCode) {
        // Same rule as filterLackStationData: one copy is added per matching keyword.
        List<SurfAnyTimeData> filterData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SurfAnyTimeData entity = dataList.get(i);
            String county = entity.getCounty();
            for (int j = 0; j < areaCode.length; j++) {
                if (county.contains(areaCode[j])) {
                    filterData.add(entity);
                }
            }
        }
        return filterData;
    }

    /**
     * Clears the map, narrows both lists to the selected area, then draws wind or element markers.
     * "湖北省" and any unmatched area text leave the lists unchanged. subElementIndex must be a valid
     * index into the list used.
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> dataList) {
        clearMap();

        String[] areaFilter;
        if ("江夏".equals(areaTypeText)) {
            areaFilter = new String[]{"江夏"};
            dataList = filterArriveStationData(dataList, areaFilter);
            lackList = filterLackStationData(lackList, areaFilter);
            Log.e("test",dataList.size()+"   "+lackList.size());
        } else if ("黄陂".equals(areaTypeText)) {
            areaFilter = new String[]{"黄陂"};
            dataList = filterArriveStationData(dataList, areaFilter);
            lackList = filterLackStationData(lackList, areaFilter);
        } else if ("周边地区".equals(areaTypeText)) {
            List<String> wuhanList = Arrays.asList("武汉", "武汉市");
            List<String> zhoubianList = Arrays.asList("鄂州市", "咸宁市", "大冶市", "嘉鱼", "嘉鱼县");
            List<SurfData> tempDataList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                SurfData data = dataList.get(i);
                String county = data.getCounty();
                String city = data.getCity();
                // The else-if adds a station at most once, even when both its county and its city
                // match.
                if (zhoubianList.contains(county)){
                    tempDataList.add(data);
                } else if (wuhanList.contains(city)){
                    tempDataList.add(data);
                }
            }
            dataList = tempDataList;

            List<StaInfoEntity> mLackList = new ArrayList<>();
            for (int i = 0; i < lackList.size() ; i++) {
                StaInfoEntity data = lackList.get(i);
                String county = data.getCounty();
                String city = data.getCity();
                if (zhoubianList.contains(county)){
                    mLackList.add(data);
                } else if (wuhanList.contains(city)){
                    mLackList.add(data);
                }
            }
            lackList = mLackList;
        } else if ("湖北省".equals(areaTypeText)) {

        }

        if ("wind".equals(elementType)) {
            // The wind path receives only the count of stations without data and draws no red
            // markers for them.
            addWindMarkerData(dataList,subWindElements.get(subElementIndex),lackList.size());
        } else {
            // For 区域站 the lack list goes to the marker call itself. Other station types draw the
            // red markers first, then the readings.
            if ("区域站".equals(stationTypeText)){
                addStationMarkersToMap(dataList, subElements.get(subElementIndex),lackList);
            } else {
                clearMap();
                addLackMakerToMap(lackList);
                addStationMarkersToMap(dataList, subElements.get(subElementIndex));
            }

        }
    }

    /**
     * The area filter applies only to 区域站, and only that type updates the subtitle. Other types
     * draw every station as given.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> dataList, String startDate, String endDate) {
        clearMap();
        if ("区域站".equals(stationTypeText)){
            String[] areaFilter;
            if ("江夏".equals(areaTypeText)) {
                areaFilter = new String[]{"江夏"};
                dataList = filterArriveSurfAnyTimeData(dataList, areaFilter);
                lackList = filterLackStationData(lackList, areaFilter);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate,lackList);
            } else if ("黄陂".equals(areaTypeText)) {
                areaFilter = new String[]{"黄陂"};
                dataList = filterArriveSurfAnyTimeData(dataList, areaFilter);
                lackList = filterLackStationData(lackList, areaFilter);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate,lackList);
            } else if ("周边地区".equals(areaTypeText)) {
                List<String> wuhanList = Arrays.asList("武汉", "武汉市");
                List<String> zhoubianList = Arrays.asList("鄂州市", "咸宁市", "大冶市", "嘉鱼", "嘉鱼县");
                List<SurfAnyTimeData> tempDataList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    SurfAnyTimeData data = dataList.get(i);
                    String county = data.getCounty();
                    String city = data.getCity();
                    if (zhoubianList.contains(county)){
                        tempDataList.add(data);
                    }
                    if (wuhanList.contains(city)){
                        tempDataList.add(data);
                    }
                }

                List<StaInfoEntity> mLackList = new ArrayList<>();
                for (int i = 0; i < lackList.size() ; i++) {
                    StaInfoEntity data = lackList.get(i);
                    String county = data.getCounty();
                    String city = data.getCity();
                    if (zhoubianList.contains(county)){
                        mLackList.add(data);
                    }
                    if (wuhanList.contains(city)){
                        mLackList.add(data);
                    }
                }
                lackList = mLackList;
                dataList = tempDataList;
                addLackMakerToMap(lackList);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate);
            } else {
                addLackMakerToMap(lackList);
                addAnyTimeStationMarkersToMap(dataList, startDate, endDate);
            }


            // The counts are taken after area filtering, so the subtitle matches what is drawn.
            showStationAnyTimeSubTitle(dataList.size(),lackList.size());
        } else {

            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(dataList, startDate, endDate);
        }

    }



    /**
     * Does nothing on a null or empty list. Anchor (0.5, 1.0) puts the bottom center of the pin on
     * the station.
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackDataList){
        if (lackDataList != null && lackDataList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            //图标
            overlayOptions.icon(bitmapDescriptor);
            //图片锚点
            overlayOptions.anchor(0.5F, 1.0F);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (StaInfoEntity staInfoEntity : lackDataList) {
                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Coordinates pass through Utils.convertLatLng before placement, like every marker
                // in this class.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                // The entity rides on the point so the click listener can get it back.
                multiPointItem.setObject(staInfoEntity);
                multiPointItemList.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(multiPointItemList);

            // The map keeps a single multi-point click listener, so this replaces any listener set
            // earlier. The instanceof check ignores points carrying other object types.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof StaInfoEntity) {
                        StaInfoEntity data = (StaInfoEntity) obj;
                        showLackMakerInfo(data);
                    }
                    // Returning true consumes the click.
                    return true;
                }
            });

        }
    }

    /**
     * Same drawing as addLackMakerToMap but for SurfData rows. clearLackStation runs before the
     * empty check, so an empty list still triggers it.
     */
    private void addLack2MakerToMap(List<SurfData> data2List){
        clearLackStation();
        if (data2List != null && data2List.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            //图标
            overlayOptions.icon(bitmapDescriptor);
            //图片锚点
            overlayOptions.anchor(0.5F, 1.0F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (SurfData data : data2List) {
                LatLng latLng = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(data);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfData) {
                        SurfData data = (SurfData) obj;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });

        }
    }

    /**
     * Draws comprehensive-data stations without readings into lack2MarkerOverlay. Taps open
     * AutoStationUtil's lack-station info.
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList){
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
            //图标
            overlayOptions.icon(bitmapDescriptor);
            //图片锚点
            overlayOptions.anchor(0.5F, 1.0F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (SurfComprehAbsent data : lackList) {
                LatLng latLng = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(data);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object obj = multiPointItem.getObject();
                    if (obj instanceof SurfComprehAbsent) {
                        SurfComprehAbsent data = (SurfComprehAbsent) obj;
                        AutoStationUtil.showLackStationInfo(JxAutoStationActivity.this, data);
                    }
                    return true;
                }
            });

        }
    }




    /**
     * 添加要素数据
     */
    private void addComprehMarkers(List<SurfComprehData> dataList, List<SurfComprehAbsent> lackList, MeteoSubElement subElement) {
        // The subElement getter is called by reflection on each row to pick the displayed value.
        clearMap();
        Method method = subElement.getMethod();
        subElement.getName();
        String elementType = this.elementType;
        if (dataList != null && dataList.size() > 0) {
            List<TextElementItem> mElementList = new ArrayList<>();
            // A reflection failure on any row abandons the whole list and builds no cluster
            // overlay. The lack markers and the subtitle below still run.
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    // d starts at 0, so a row whose getter returns null is still labeled, with the
                    // value 0.
                    Float d = 0.0f;
                    SurfComprehData comprehData = dataList.get(i);
                    comprehData.getType();
                    comprehData.getLevel();
                    if (method.invoke(comprehData) != null) {
                        // Parsing the string form accepts whatever boxed numeric type the getter
                        // returns.
                        d = Float.parseFloat("" + method.invoke(comprehData));
                    }

                    if (d != null) {
                        String changeValue = changeLabelValue(d, elementType);
                        TextElementItem jxElementItem = new TextElementItem(comprehData, changeValue,cbStationName.isChecked(),cbStationNum.isChecked());
                        mElementList.add(jxElementItem);
                    }
                }

                TextMarkerClusterOverlay textClusterOverlay = new TextMarkerClusterOverlay(aMap, mElementList, clusterRadius, this);
                textClusterOverlay.setTextCriteria(null);
                // A tap opens the comprehensive dialog for the first station in the cluster.
                textClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> elementItems) {
                        SurfComprehData data = elementItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(JxAutoStationActivity.this, data);
                    }
                });
                markerOverlay = textClusterOverlay;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // This runs even when dataList is null or empty, and null lists are counted as 0 in the
        // subtitle.
        addLackComprehMakerToMap(lackList);
        showStationTimeSubTitle(dataList == null ? 0 : dataList.size(), lackList == null ? 0 : lackList.size());

    }


    /**
     * 实况逐分钟风数据
     */
    private void addMinuteWindMaker(List<DsStationBean> msgList, MeteoWindSubElement subWindElement) {
        // A null or empty list returns at once, leaving the map and subtitle untouched.
        if (msgList != null && msgList.size() > 0) {
            Method windDrectMethod = subWindElement.getDirectionMethod();
            Method windSpeedMethod = subWindElement.getSpeedMethod();
            // The quality getters may be null. The sq value sets the quality type: 1 is
            // suspicious, 2 is error, anything else is normal.
            Method dqMethod = subWindElement.getdQMethod();
            Method sqMethod = subWindElement.getsQMethod();
            List<WindElementItem> items = new ArrayList<>();
            int suspiciousCount = 0;
            int typeCount = 0;
            int showCount = 0;
            for (DsStationBean data : msgList) {
                float direct = 0;
                float speed = 0;
                int type = 0;
                // One try covers every parse, so the first failure skips the rest. Values not yet
                // parsed stay 0, so that row counts as normal quality and can still be drawn with
                // speed 0.
                try {
                    speed = Float.parseFloat((String) windSpeedMethod.invoke(data));
                    direct = Float.parseFloat((String) windDrectMethod.invoke(data));
                    if(sqMethod != null)
                        type = Integer.parseInt((String) sqMethod.invoke(data));

                    if(dqMethod != null)
                        Integer.parseInt((String) dqMethod.invoke(data));

                    if (type == 1) {
                        suspiciousCount++;
                    } else if (type == 2) {
                        typeCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows with speed 9999 or more stay off the map but are still counted in the
                // quality tallies above.
                if (speed < 9999.0F) {
                    WindElementItem item = null;

                    // A station is drawn only when the box for its quality type is checked;
                    // otherwise continue skips it.
                    if (AutoStationUtil.isArea(this.stationType)) {//如果是区域站
                        if (cbOk.isChecked() && type != 1 && type != 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbSuspicious.isChecked() && type == 1) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbError.isChecked() && type == 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && type != 1 && type != 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbSuspicious.isChecked() && type == 1) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else if (cbError.isChecked() && type == 2) {
                            showCount++;
                            item = new WindElementItem(data, speed, direct);
                        } else {
                            continue;
                        }

                    }
                    items.add(item);
                }
            }

            // Each quality box is enabled only when at least one station has that type.
            // Re-enabling restores the remembered checked state from isErrorChecked or
            // isSuspiciousChecked.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (typeCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second count is 82 minus the shown count; for example, 60 shown stations
                // give 22.
                showStationTimeSubTitle(showCount, 82 - showCount);
            } else {
                showStationTimeSubTitle(msgList.size(), 82 - msgList.size());
            }
            // clusterRadius is in dp and is converted to pixels here.
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(JxAutoStationActivity.this, clusterRadius), this,cbStationName.isChecked());
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> items) {
                    // Only the first item of a tapped cluster is shown. The title is read at click
                    // time, so it follows the element selected then.
                    ElementItem elementItem = items.get(0);
                    DsStationBean data = elementItem.getDsStationBean();
                    String eleTitle = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this, data, hourType, "wind", etSingleTimeValue.getText().toString(), eleTitle);
                }
            });
            markerOverlay = overlay;
        }
    }

    /**
     * Builds one clustered text overlay from minute station records, reading each value and
     * quality flag through the two reflected getters of subElement. baseLackListSize is added to
     * the missing count only when no quality box is checked and the quality panel is hidden.
     * stationLackList must be non-null, because every branch reads its size.
     */
    private void addMinuteMaker(List<DsStationBean> stationsList, MeteoSubElement subElement, int baseLackListSize) {
        Method valueMethod=subElement.getMethod();
        Method qMethod=subElement.getqMethod();
        String finalEleType=elementType;
        if(stationsList != null && stationsList.size() > 0){
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> tempLackListTemp=new ArrayList<>();
            int cur=0;
            int suspicious=0;
            int error=0;
            try {
                for (int i = 0; i < stationsList.size(); i++) {
                    DsStationBean data = stationsList.get(i);
                    int qVal=0;
                    Object value=valueMethod.invoke(data);
                    // The flag comes back as a String: 1 counts as suspicious, 2 as error, and
                    // anything else, including null (read as 0), counts as normal. It is counted
                    // before the missing-value check, so a station with no value still adds to the
                    // suspicious and error totals.
                    if(qMethod.invoke(data) !=null){
                        qVal=Integer.parseInt((String) qMethod.invoke(data));
                    }
                    if(qVal==1){
                        suspicious++;
                    }else if(qVal==2){
                        error++;
                    }
                    Float valueFloat = 0f;
                    if(value !=null){
                        // The value's text must parse as a float. Only the two reflection
                        // exceptions are caught below, so a NumberFormatException leaves the
                        // method.
                        valueFloat = Float.parseFloat(value+"");
                    }
                    // A station with no value is drawn as "lack" only while the normal box is
                    // checked, and it never adds to cur.
                    if (value == null || valueFloat == null) {
                        if(cbOk.isChecked()) {
                            if(AutoStationUtil.isArea(stationType)) {
                                items.add(new TextElementItem(data, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }else {
                                items.add(new TextElementItem(data, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                        continue;
                    }
                    // The else-if chain places each record at most once. cur counts only the
                    // markers actually drawn.
                    String tempValue=changeLabelValue(valueFloat,finalEleType);
                    if(AutoStationUtil.isArea(stationType)) {
                        if (cbOk.isChecked() && qVal!=1 && qVal!=2 ) {
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbSuspicious.isChecked() && qVal==1){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbError.isChecked() && qVal==2){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }
                    }else {
                        if(cbOk.isChecked() && qVal!=1 && qVal!=2 ) {
                            cur++;
                            items.add(new TextElementItem(data,tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbSuspicious.isChecked() && qVal==1){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbError.isChecked() && qVal==2){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }
                    }
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // The first item of the tapped cluster decides which station the dialog
                        // shows. finalEleType is the element type when the overlay was built,
                        // while subElementIndex is read at tap time.
                        DsStationBean dsStationBean=clusterItems.get(0).getDsStationBean();
                        String elementName =subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this,dsStationBean,hourType,finalEleType,
                                etSingleTimeValue.getText().toString(),elementName);
                    }
                });
                // This is only assigned when every reflective call succeeds. After a failure the
                // previous overlay is kept, while the counts gathered so far still drive the
                // checkboxes and subtitle.
                markerOverlay=clusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


            // The plain & evaluates all three isChecked calls; the result is the same as with &&.
            if( !cbOk.isChecked()
                    & !cbSuspicious.isChecked()
                    & !cbError.isChecked()
                    && llQuality.getVisibility()!=View.VISIBLE
            ){
                showStationTimeSubTitle(stationLackList.size()-tempLackListTemp.size(), baseLackListSize + tempLackListTemp.size());
            }else {
                // The error and suspicious counts decide whether each box can be used.
                // isErrorChecked and isSuspiciousChecked re-tick a box once its flag appears
                // again.
                if(error==0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspicious==0){
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second number is the rest of stationLackList after the drawn ones. For
                // example, 40 entries with 30 drawn gives 30 and 10.
                showStationTimeSubTitle(cur,stationLackList.size()-cur);
            }
            if(tempLackListTemp.size()>0){
                addLack2MakerToMap(tempLackListTemp);
            }
        }else {
            // A null or empty list draws nothing and reports every entry of stationLackList as
            // missing.
            showStationTimeSubTitle(0,stationLackList.size());
        }
    }

    /**
     * 实况数据
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement subElement) {
        // Values are read in two steps: the element getter takes the element object off SurfData,
        // then subElement's getter reads the number from that object. curSurfData and lackList
        // must be non-null, because the subtitle reads their sizes.
        Method valueMethod=subElement.getMethod();
        String finalEleType=elementType;
        // This runs before any record is labelled.
        if(elementType.equals("other")){
            initWeatherCode();
        }
        SingleMeteoElement singleMeteoElement= MeteoElementUtil.getSingleMeteoElement(elementType);
        if(surfDataList != null && surfDataList.size() > 0){

            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> tempLackListTemp=new ArrayList<>();
            int cur=0;
            int suspicious=0;
            int error=0;
            try {
                for (int i = 0; i < surfDataList.size(); i++) {
                    Object value=null;
                    Float valueFloat = 0f;
                    SurfData data = surfDataList.get(i);
                    String type=data.getType();
                    String level=data.getLevel();
                    // Here the quality getter is called on the element object, not on the station,
                    // and its result is cast to Integer. When the element object is null, qVal
                    // stays 0 and the record is not counted as suspicious or error.
                    value= singleMeteoElement.getElementMethod().invoke(data);
                    int qVal=0;
                    if(subElement.getqMethod() !=null && value !=null){
                        qVal=(Integer) subElement.getqMethod().invoke(value);
                    }
                    if(qVal==1){
                        suspicious++;
                    }else if(qVal==2){
                        error++;
                    }
                    // 缺测站点没有要素对象，不能在其上取值
                    if(value !=null && valueMethod.invoke(value) !=null){
                        valueFloat = Float.parseFloat(valueMethod.invoke(value)+"");
                    }
                    if (value == null || valueFloat == null) {
                        if(cbOk.isChecked()) {
                            if(AutoStationUtil.isArea(stationType)) {
                                // A type of "1" takes priority over a level of "19" when choosing
                                // the marker tag. Any other record gets the untagged marker.
                                if ("1".equals(type)) {
                                    items.add(new TextElementItem(data, "lack", "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                                } else if ("19".equals(level)) {
                                    items.add(new TextElementItem(data, "lack", "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                                }else {
                                    items.add(new TextElementItem(data, "lack", cbStationName.isChecked(),cbStationNum.isChecked()));
                                }
                            }else {
                                items.add(new TextElementItem(data, "lack", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        }
                        continue;
                    }
                    String tempValue=changeLabelValue(valueFloat,finalEleType);
                    if(AutoStationUtil.isArea(stationType)) {
                        if ("1".equals(type)) {
                            if (cbOk.isChecked() && qVal!=1 && qVal!=2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if(cbSuspicious.isChecked() && qVal==1){
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qVal == 2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && qVal!=1 && qVal!=2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if(cbSuspicious.isChecked() && qVal==1){
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qVal == 2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        }else {
                            if (cbOk.isChecked() && qVal!=1 && qVal!=2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if(cbSuspicious.isChecked() && qVal==1){
                                cur++;
                                items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qVal == 2) {
                                cur++;
                                items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                            }

                        }
                    }else {
                        if(cbOk.isChecked() && qVal!=1 && qVal!=2 ) {
                            cur++;
                            items.add(new TextElementItem(data,tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }else if(cbSuspicious.isChecked() && qVal==1){
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        } else if (cbError.isChecked() && qVal == 2) {
                            cur++;
                            items.add(new TextElementItem(data, tempValue, cbStationName.isChecked(),cbStationNum.isChecked()));
                        }
                    }
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                // Text criteria come from the element type, not from the selected sub-element.
                clusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // Hourly types open the hour dialog with the station type text, and other
                        // types open the minute dialog. Both use the element type from when the
                        // overlay was built.
                        if(AutoStationUtil.isHourType(hourType)) {
                            String elementName =subElements.get(subElementIndex).getName();
                            Log.d("JxAutoStationActivity","name: "+elementName);
                            AutoStationUtil.showElementHourDialog(JxAutoStationActivity.this,
                                    surfData, hourType,finalEleType,stationTypeText);
                        }else {
                            AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this,
                                    surfData, hourType,finalEleType);
                        }
                    }
                });
                markerOverlay=clusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            if( !cbOk.isChecked()
                    & !cbSuspicious.isChecked()
                    & !cbError.isChecked()
                    && llQuality.getVisibility()!=View.VISIBLE
            ){
                showStationTimeSubTitle(curSurfData.size()-tempLackListTemp.size(), lackList.size() + tempLackListTemp.size());
            }else {
                if(error==0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspicious==0){
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                }else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // Missing and filtered-out records are reported together. For example, 120 records
                // in curSurfData with 100 drawn and 5 in lackList gives 100 and 25.
                showStationTimeSubTitle(cur,curSurfData.size()-cur +lackList.size());
            }
            if(tempLackListTemp.size()>0){
                addLack2MakerToMap(tempLackListTemp);
            }


        }else {
            // With no live records, only lackList is reported as missing.
            showStationTimeSubTitle(0,lackList.size());
        }

    }

    /**
     * 根据站点数据添加自动站到地图
     */
    private void addStationMarkersToMap(List<SurfData> infoList, final MeteoSubElement subElement, List<StaInfoEntity> employAtlasInfoList) {

        List<TextElementItem> staList = new ArrayList<>();
        // This local copy of the field is read by the partition switch, the comparator and the
        // display filter, so all three see the same element type during this call.
        String elementType = this.elementType;
        // This method reads the numeric value out of the per-element data object. The matching
        // quality-code reader is subElement.getqMethod().
        Method oMethod = subElement.getMethod();
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);

        // These counters are local to one call, so each rebuild counts from zero.
        int isCanShow = 0;//可疑数量
        int isError = 0;//错误数量
        int hasNum = 0;//显示数量

        List<SurfData> stationEleInfoList = new ArrayList<>();
        List<SurfData> stationEleInfoErrorList = new ArrayList<>();
        // A null or empty list skips partitioning and sorting entirely, so no data stations are
        // drawn. Lack markers can still be added further down.
        if (infoList != null && infoList.size() > 0) {
            switch (elementType) {
                case "wind"://风向风速特殊处理
                    // Each station goes to one of two lists: the sorted list if the selected
                    // sub-element has a value, or the missing list if it is null. A subElementType
                    // that matches no branch puts the station in neither list, so it is not drawn.
                    for (SurfData data : infoList) {
                        SurfWindData surfWindData = data.getSurfWindData();//风向风速要素
                        if ("2分钟平均风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindS2Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindS10Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindSMax() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindSInst() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindSInstMax() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "pre"://降水特殊处理
                    for (SurfData data : infoList) {
                        SurfPreData surfPreData = data.getSurfPreData();//降水要素
                        // Stations with no precipitation block are dropped here, not treated as
                        // missing. They appear in neither list, so they get no marker, although
                        // they still count in the defect total derived from infoList.
                        if (surfPreData == null) {
                            continue;
                        }
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "hum"://湿度特殊处理
                    for (SurfData data : infoList) {
                        SurfHumData surfHumData = data.getSurfHumData();//湿度要素
                        if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "temp"://气温特殊处理
                    for (SurfData data : infoList) {
                        SurfTempData surfTempData = data.getSurfTempData();//气温要素
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "prs"://气压特殊处理
                    for (SurfData data : infoList) {
                        SurfPrsData surfPrsData = data.getSurfPrsData();//气压要素
                        // Pressure has no sub-types, so every station is split on its single
                        // pressure value, whatever subElementType holds.
                        if (surfPrsData.getPressure() == null) {
                            stationEleInfoErrorList.add(data);
                        } else {
                            stationEleInfoList.add(data);
                        }
                    }
                    break;
                case "vis"://能见度特殊处理
                    for (SurfData data : infoList) {
                        SurfVisData surfVisData = data.getSurfVisData();//能见度要素
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
            }
            //按要素值从大到小排序，缺测值按999999参与比较
            Collections.sort(stationEleInfoList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData s1, SurfData s2) {
                    switch (elementType) {
                        case "wind"://风向风速特殊处理
                            SurfWindData surfWindData1 = s1.getSurfWindData();//风向风速要素
                            SurfWindData surfWindData2 = s2.getSurfWindData();//风向风速要素
                            if ("2分钟平均风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindS2Mi()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindS2Mi()) {
                                    return (int) (surfWindData2.getWindS2Mi() * 10 - 999999.0f * 10);
                                }
                                // Sorts largest first, because a positive result puts s1 after s2.
                                // Both values are scaled by 10 before the int cast so that
                                // differences of a tenth survive truncation. For example, 0.3
                                // against 0.1 gives (int)(3 - 1) = 2 instead of (int)0.2 = 0.
                                // Differences below 0.1 still truncate to 0, and Collections.sort
                                // is stable, so those stations keep their input order. Negative
                                // values also order correctly: s1 = -3.5 against s2 = 2.0 gives
                                // (int)(20 + 35) = 55, so -3.5 goes after 2.0.
                                return (int) (surfWindData2.getWindS2Mi() * 10 - surfWindData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindS10Mi()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindS10Mi()) {
                                    return (int) (surfWindData2.getWindS10Mi() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindS10Mi() * 10 - surfWindData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindSMax()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindSMax()) {
                                    return (int) (surfWindData2.getWindSMax() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindSMax() * 10 - surfWindData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindSInst()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindSInst()) {
                                    return (int) (surfWindData2.getWindSInst() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindSInst() * 10 - surfWindData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindSInstMax()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindSInstMax()) {
                                    return (int) (surfWindData2.getWindSInstMax() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindSInstMax() * 10 - surfWindData1.getWindSInstMax() * 10);
                            }
                            break;
                        case "pre"://降水特殊处理
                            SurfPreData surfPreData = s1.getSurfPreData();//降水要素
                            SurfPreData surfPreData1 = s2.getSurfPreData();//降水要素
                            if ("过去1小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre1H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre1H()) {
                                    return (int) (surfPreData1.getPre1H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre1H() * 10 - surfPreData.getPre1H() * 10);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre3H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre3H()) {
                                    return (int) (surfPreData1.getPre3H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre3H() * 10 - surfPreData.getPre3H() * 10);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre6H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre6H()) {
                                    return (int) (surfPreData1.getPre6H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre6H() * 10 - surfPreData.getPre6H() * 10);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre12H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre12H()) {
                                    return (int) (surfPreData1.getPre12H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre12H() * 10 - surfPreData.getPre12H() * 10);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre24H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre24H()) {
                                    return (int) (surfPreData1.getPre24H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre24H() * 10 - surfPreData.getPre24H() * 10);
                            } else if ("累计降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre()) {
                                    return (int) (surfPreData1.getPre() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre() * 10 - surfPreData.getPre() * 10);
                            }
                            break;
                        case "hum"://湿度特殊处理
                            SurfHumData surfHumData1 = s1.getSurfHumData();//湿度要素
                            SurfHumData surfHumData2 = s2.getSurfHumData();//湿度要素
                            if ("相对湿度".equals(subElementType)) {
                                if (null == surfHumData2.getHumidity()) {
                                    return 999999;
                                }
                                if (null == surfHumData1.getHumidity()) {
                                    return (int) (surfHumData2.getHumidity() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfHumData2.getHumidity() * 10 - surfHumData1.getHumidity() * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                if (null == surfHumData2.getDpt()) {
                                    return 999999;
                                }
                                if (null == surfHumData1.getDpt()) {
                                    return (int) (surfHumData2.getDpt() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfHumData2.getDpt() * 10 - surfHumData1.getDpt() * 10);
                            }
                            break;
                        case "temp"://气温特殊处理
                            SurfTempData surfTempData1 = s1.getSurfTempData();//气温要素
                            SurfTempData surfTempData2 = s2.getSurfTempData();//气温要素
                            if ("当前气温".equals(subElementType)) {
                                if (null == surfTempData2.getTemperature()) {
                                    return 999999;
                                }
                                if (null == surfTempData1.getTemperature()) {
                                    return (int) (surfTempData2.getTemperature() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfTempData2.getTemperature() * 10 - surfTempData1.getTemperature() * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                if (null == surfTempData2.getTempMax()) {
                                    return 999999;
                                }
                                if (null == surfTempData1.getTempMax()) {
                                    return (int) (surfTempData2.getTempMax() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfTempData2.getTempMax() * 10 - surfTempData1.getTempMax() * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                if (null == surfTempData2.getTempMin()) {
                                    return 999999;
                                }
                                if (null == surfTempData1.getTempMin()) {
                                    return (int) (surfTempData2.getTempMin() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfTempData2.getTempMin() * 10 - surfTempData1.getTempMin() * 10);
                            }
                            break;
                        case "vis"://能见度特殊处理
                            SurfVisData surfVisData1 = s1.getSurfVisData();//能见度要素
                            SurfVisData surfVisData2 = s2.getSurfVisData();//能见度要素
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (null == surfVisData2.getVis1Mi()) {
                                    return 999999;
                                }
                                if (null == surfVisData1.getVis1Mi()) {
                                    return (int) (surfVisData2.getVis1Mi() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfVisData2.getVis1Mi() * 10 - surfVisData1.getVis1Mi() * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (null == surfVisData2.getVisMin()) {
                                    return 999999;
                                }
                                if (null == surfVisData1.getVisMin()) {
                                    return (int) (surfVisData2.getVisMin() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfVisData2.getVisMin() * 10 - surfVisData1.getVisMin() * 10);
                            }
                            break;
                        case "prs"://气压特殊处理
                            SurfPrsData surfPrsData1 = s1.getSurfPrsData();//气压要素
                            SurfPrsData surfPrsData2 = s2.getSurfPrsData();//气压要素
                            if (null != surfPrsData1 && null != surfPrsData2) {
                                if (null == surfPrsData2.getPressure()) {
                                    return 9999999;
                                }
                                if (null == surfPrsData1.getPressure()) {
                                    return (int) (surfPrsData2.getPressure() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPrsData2.getPressure() * 10 - surfPrsData1.getPressure() * 10);
                            }
                            return -1;

                    }
                    // A sub-element with no branch here makes every pair compare equal, and the
                    // stable sort then leaves the input order unchanged.
                    return 0;
                }
            });
            //将缺测数据放在后面
            stationEleInfoList.addAll(stationEleInfoErrorList);
        }

        for (int i = 0; i < stationEleInfoList.size(); i++) {
            SurfData data = stationEleInfoList.get(i);
            try {
                Float value = 0.0f;
                // Two reflective steps: the element method picks the per-element data object out
                // of the station, and oMethod reads the value from that object. If the data object
                // is null, the value stays 0.0f.
                Object surfEleData = singleMeteoElement.getElementMethod().invoke(data);//获取该要素的基本数据 单个要素
                if (null != surfEleData) {
                    value = (Float) oMethod.invoke(surfEleData);//获取要素的数值
                }
                int quality;
                //质量码：1：可疑、2：错误
                if (subElement.getqMethod() != null) {
                    quality = (Integer) subElement.getqMethod().invoke(surfEleData);
                } else {
                    quality = 0;
                }
                // These counts cover every processed station, whatever the checkboxes say. This
                // lets the checkbox enabling below reflect what the data contains, not what is
                // currently shown. Any quality code other than 1 or 2 is treated as normal.
                if (quality == 1) {
                    isCanShow += 1;//可疑标记
                } else if (quality == 2) {
                    isError += 1;//错误标记
                }

                //显示前30时过滤无效值
                if (!isShowT30()
                        || ("vis".equals(elementType) ? value != null && !(value.floatValue() > 99999)
                        : "pre".equals(elementType)
                        ? value != null && !(value.floatValue() > 999990) && !(value.floatValue() < 0)
                        : value != null && !(value.floatValue() > 9999))
                ) {
                    // A missing data object or value is passed on as 0.0f for formatting.
                    String formatValue = changeLabelValue(null != surfEleData && null != value ? value : 0.0f, elementType);
                    String stationType = data.getType();
                    String level = data.getLevel();
                    TextElementItem addItem;
                    // Station type "1" is checked before level, so a type "1" station at level
                    // "19" is tagged "1". The tag passed to TextElementItem is the only difference
                    // between the three groups.
                    if ("1".equals(stationType)) {
                        //正常数据
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //可疑数据
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //错误数据
                        } else if (cbError.isChecked() && quality == 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //可疑数据
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //错误数据
                        } else if (cbError.isChecked() && quality == 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                        }
                    } else {
                        //正常数据
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //可疑数据
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //错误数据
                        } else if (cbError.isChecked() && quality == 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                break;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                break;
            }
        }

        // Lack markers are added only when "ok" is ticked and top-30 mode is off. They are
        // appended after the data stations and do not raise hasNum.
        if (cbOk.isChecked()) {
            if (!isShowT30()) {
                if (null != employAtlasInfoList && employAtlasInfoList.size() > 0) {
                    for (int i = 0; i < employAtlasInfoList.size(); i++) {
                        StaInfoEntity staInfoEntity = employAtlasInfoList.get(i);
                        String stationType = staInfoEntity.getType();
                        String level = staInfoEntity.getLevel();
                        TextElementItem addItem;
                        if ("1".equals(stationType)) {
                            addItem = new TextElementItem(staInfoEntity, "lack", "1");
                            staList.add(addItem);
                        } else if ("19".equals(level)) {
                            addItem = new TextElementItem(staInfoEntity, "lack", "19");
                            staList.add(addItem);
                        } else {
                            addItem = new TextElementItem(staInfoEntity, "lack");
                            staList.add(addItem);
                        }
                    }
                }
            }
        }

        // In top-30 mode the first 30 entries of the sorted, filtered list are kept, and hasNum is
        // reset to the list size. For example, 45 entries become 30 with hasNum 30, and 12 entries
        // stay 12 with hasNum 12. subList returns a view of the original list.
        if (isShowT30()) {
            if (staList.size() >= 30) {
                staList = staList.subList(0, 30);
                hasNum = 30;
            } else if (staList.size() < 30) {
                hasNum = staList.size();
            }
        }

        //站点数量显示
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            //错误
            if (isError == 0) {
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            //可疑
            if (isCanShow == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            // The subtitle shows the number displayed and the number not displayed plus the lack
            // stations. For example, 120 input stations with 100 displayed and 5 lack entries
            // shows 100 and 25.
            int defectNum = infoList.size() - hasNum;
            showStationTimeSubTitle(hasNum, defectNum + employAtlasInfoList.size());
        } else {
            // With no quality filter active, the counts come from curSurfData, not from infoList.
            showStationTimeSubTitle(curSurfData.size(), employAtlasInfoList.size());
        }

        // Clustering uses a radius of 10 only for area "hb" outside top-30 mode, and 0 in every
        // other case. The value is recomputed on every call.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }

        //添加Marker
        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, staList, clusterRadius, JxAutoStationActivity.this);
        // The text criteria come from the element definition chosen for elementType.
        textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());

        //标记点击响应
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a clicked cluster is used. Data stations carry a
                // SurfData, while lack markers carry only a StaInfoEntity and open the lack info
                // view.
                SurfData surfData = clusterItems.get(0).getSurfData();//正常
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();//离站、缺测
                if (null != surfData) {
                    // hourType decides between the hourly and the minute dialog. Only the hourly
                    // dialog also receives stationTypeText.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(JxAutoStationActivity.this, surfData, hourType, elementType, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this, surfData, hourType, elementType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }

    /**
     * Builds one labelled marker per station for the checked element and makes the result the
     * current overlay. Every station is added, with no sorting, no top-30 cut and no
     * missing-station markers. A null list leaves markerOverlay unchanged. clusterRadius is
     * whatever value the four-argument overload last set.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> anyTimeDatas, String beginTime, String endTime) {
        String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (anyTimeDatas != null) {
            List<TextAnyTimeElementItem> list = new ArrayList<>();
            for (SurfAnyTimeData anyTimeData : anyTimeDatas) {
                float fValue = 0;
                try {
                    //获取对象对应的方法
                    Method method = anyTimeMeteoElement.getElementMethod();
                    //通过反射来调用
                    if (null != method) {
                        // The element's getter is called by reflection and its result cast to
                        // float. If there is no getter, or the call or the cast throws, fValue
                        // stays 0 and the station is still added, labelled as 0 would be. For
                        // "pre" that label is empty.
                        fValue = (float) (method.invoke(anyTimeData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
            }

            TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
            textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());

            textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> elementItems) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // A click always opens the dialog for the first item of the cluster. The
                        // hour or minute variant follows hourType as it is at click time, not at
                        // build time.
                        AutoStationUtil.showAnytimeElementHourDialog(JxAutoStationActivity.this, elementItems.get(0).getSurfAnyTimeData(), hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(JxAutoStationActivity.this, elementItems.get(0).getSurfAnyTimeData(), hourType, eleType, beginTime, endTime);
                    }
                }
            });
            markerOverlay = textAnyTimeMarkerClusterOverlay;
        }
    }

    /**
     * Builds the station overlay and also, outside top-30 mode, markers for the stations in lack.
     * In top-30 mode the caller's list is sorted in place before labelling.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> surfAnyTimeData, String beginTime, String endTime, List<StaInfoEntity> lack) {
        String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> list = new ArrayList<>();

        if (surfAnyTimeData != null && surfAnyTimeData.size() > 0) {
            if (isShowT30()) {
                // The sort must run before the loop, because the loop keeps the first 30 items.
                // pre, tempMax, humMax and snow depth sort descending. tempMin and humMin sort
                // ascending. All other elements compare as equal and keep their incoming order.
                Collections.sort(surfAnyTimeData, new Comparator<SurfAnyTimeData>() {

                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        int to;

                        switch (eleType) {
                            case "pre":
                                // The difference of the values times 10 is truncated to int, so
                                // values less than 0.1 apart count as equal. For example, 1.25
                                // against 1.2 gives (int) 0.5 = 0.
                                to = (int) (o2.getPre() * 10f - o1.getPre() * 10f);
                                break;
                            case "tempMax":
                                to = (int) (o2.getTempMax() * 10f - o1.getTempMax() * 10f);
                                break;
                            case "tempMin":
                                to = (int) (o1.getTempMin() * 10f - o2.getTempMin() * 10f);
                                break;
                            case "hum":
                                to = 0;
                                break;
                            case "humMax":
                                to = (int) (o2.getMaxHum() * 10f - o1.getMaxHum() * 10f);
                                break;
                            case "humMin":
                                to = (int) (o1.getMinHum() * 10f - o2.getMinHum() * 10f);
                                break;
                            case "vis":
                                to = 0;
                                break;
                            case "other":
                                to = (int) (o2.getSnowDepth() * 10f - o1.getSnowDepth() * 10f);
                                break;
                            case "otherEvpBig":
                                to = 0;
                                break;
                            default:
                                to = 0;
                                break;
                        }
                        return to;
                    }
                });
            }


            for (SurfAnyTimeData anyTimeData : surfAnyTimeData) {
                float fValue = 0;
                try {
                    //获取对象对应的方法
                    Method method = anyTimeMeteoElement.getElementMethod();
                    //通过反射来调用
                    if (null != method) {
                        fValue = (float) (method.invoke(anyTimeData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // The cap is checked before the filter below, so skipped values do not count
                    // toward the 30.
                    if (list.size() >= 30) {
                        break;
                    }

                    //剔除999999
                    if (fValue > 9999) {
                        continue;
                    }
                }


                // Type "1" items get the "1" style. Other items at level "19" get the "19" style.
                // All remaining items use the default style.
                if ("1".equals(anyTimeData.getType())) {
                    //国家站
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                } else {
                    if ("19".equals(anyTimeData.getLevel())) {
                        list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else {
                        //二级站
                        list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                }
            }
        }

        // Missing stations are only drawn outside top-30 mode. They always come after the data
        // stations in the list.
        if (!isShowT30() && lack != null && lack.size() > 0) {
            for (int i = 0; i < lack.size(); i++) {
                StaInfoEntity staInfoEntity = lack.get(i);

                String lackType = staInfoEntity.getType();
                String lackLevel = staInfoEntity.getLevel();
                if ("1".equals(lackType)) {
                    //缺测国家站
                    list.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "1"));
                } else {
                    if ("19".equals(lackLevel)) {
                        list.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        //缺测二级站
                        list.add(new TextAnyTimeElementItem(staInfoEntity, "lack"));
                    }

                }
            }
        }

        //湖北省自动站聚合
        if (areaType.equals("hb")) {
            // Only the "hb" area outside top-30 mode clusters markers, with radius 10. Every other
            // case uses 0. The field is set here before the overlay is built and stays set for
            // later calls to the three-argument overload.
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }


        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
        textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> elementItems) {
                // Missing-station items carry no SurfAnyTimeData. A null value here therefore
                // sends the click to the missing-station dialog.
                SurfAnyTimeData anyTimeData = elementItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = elementItems.get(0).getData();

                if (anyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(JxAutoStationActivity.this, anyTimeData, hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(JxAutoStationActivity.this, anyTimeData, hourType, eleType, beginTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }

    private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
        AutoStationUtil.showLackStationInfo(this, staInfoEntity);
    }


    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo(this, surfData);
    }

    /**
     * Clears the map, picks the boundary layers, updates the controls and title, and then queries
     * the color map and/or the station data for the current selections.
     */
    public void searchElementData(String adCode) {
        clearMap();


        //判断行政区域显示
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {
            showJxCsq(true);

            showXiaoganRiverLine(true);

            showCityBoundary(false);

            showSearchedBoundry(false);
        } else {
            if (spAreaTab.getSelectedIndex() == 0) {
                //省级

                showJxCsq(false);

                showXiaoganRiverLine(false);

                showCityBoundary(false);

                showSearchedBoundry(true);

            } else if (spAreaTab.getSelectedIndex() == 1) {
                // At spinner index 1, a city whose name contains "江夏" gets the same layers as the
                // water-warning view.
                if (adCity.contains("江夏")) {
                    showJxCsq(true);
                    showXiaoganRiverLine(true);
                    showCityBoundary(false);
                    showSearchedBoundry(false);
                } else {
                    showJxCsq(false);

                    showXiaoganRiverLine(false);

                    showCityBoundary(true);

                    showSearchedBoundry(true);
                }
            } else {
                //其他

                showJxCsq(false);

                showXiaoganRiverLine(false);

                showCityBoundary(true);

                showSearchedBoundry(true);
            }
        }

        String adCodes = adCode;

        // For the province and the basin, the code is cleared so the queries below go by area type
        // instead of by code.
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            adCodes = "";
        }

        //是否可点击ok
        if ("comprehensive".equals(elementType)) {
            //不可点
            cbOk.setChecked(false);
            cbOk.setEnabled(false);

            cbOk.setTextColor(getResources().getColor(R.color.gray0));

        } else {
            cbOk.setEnabled(true);
            // isOkChecked can only re-check the box here; it never unchecks it.
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //显示色斑图 显示加密卡片
            cbColorCardOk.setVisibility(View.VISIBLE);

            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (isSingleType) {
                llQuality.setVisibility(View.VISIBLE);
            } else {
                //合成类查询要素时隐藏掉选项卡
                llQuality.setVisibility(View.GONE);
            }
        }

        String eleTypeTxt = elementTextMap.get(elementType);

        ivShowWeatherCode.setVisibility(View.INVISIBLE);

        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;

            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        setTitle(areaTypeText + "自动站" + eleTypeTxt + "观测数据");

        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //开始搜索色斑图
            Log.d("JxAutoStationActivity", "eleType: " + elementType + ",eleTypeTxt: " + eleTypeTxt);
            // When isShowPop is set, this pass only opens the sub-element popup and clears the
            // flag. No color map is requested until the next search.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);

                //非国家站小时降水使用区域站列表
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                        subElements = meteoElement.getSubHourElements();
                    } else {
                        subElements = meteoElement.getSubMinuteElements();
                    }
                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    if (areaTypeText.equals("流域")) {
                        //流域的代码
                        adCodes = "xgly";
                    }

                    setColorCardVisibility(((!AutoStationUtil.isShowColorMap(showTypeTab) || !isShowColorCard()) ? false : true));

                    if (TextUtils.isEmpty(adCodes)) {
                        if ("otherSnow".equals(elementType)) {
                            // Snow uses the fixed "other" element with getSnowDepth instead of the
                            // selected sub-element.
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }

        }


        if (AutoStationUtil.isShowStationData(showTypeTab)) {

            String singleTimeTxt = etSingleTimeValue.getText().toString();
            String singleTime = "";

            if (AutoStationUtil.isHourType(hourType)) {
                // Hour mode appends ":00:00" and minute mode ":00", so both produce a full
                // "yyyy-MM-dd HH:mm:ss" string.
                singleTime = Formator.getTimeStrByAmount(singleTimeTxt, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00";
            } else {
                singleTime = Formator.getTimeStrByAmount(singleTimeTxt, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            }

            if (TextUtils.isEmpty(adCodes)) {
                getAutoStationData(areaType, stationType, hourType, elementType, singleTime);
            } else {
                getAutoStationDataByCode(adCodes, elementType, stationType, hourType, singleTime);
            }
        }


        isShowRadarIcon();

        // Setting the listener replaces the one set by the previous search, so repeated searches
        // do not stack listeners.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //onCameraChange：为地图移动相机这个动作的过程回调事件。

                Log.d("JxAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //onCameraChangeFinish：为地图移动相机这个动作结束之后的回调事件。

                float zoom = cameraPosition.zoom;

                Log.d("JxAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // The slider position is the truncated zoom minus 4, and the label shows position
                // + 1. For example, zoom 7.6 gives position 3 and label "4".
                seekBar.setProgress(((int) zoom) - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));


                // Zoom is capped at 9 for the margin only. The top margin is (8 - (zoom - 3)) * 10
                // dp, so zoom 5 gives 60 dp, and zoom 9 and above give 20 dp.
                if (zoom >= 10) {
                    zoom = 9;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                //左上右下
                layoutParams.setMargins(DisplayUtil.dip2px(JxAutoStationActivity.this, 3), DisplayUtil.dip2px(JxAutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);

                tvZoom.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Turns a raw value into its marker label; an empty string means no number is shown. A null
     * value counts as 0. The "other" and "comprehensive" branches read subElements at
     * subElementIndex, so that list must be set and the index in range.
     */
    public String changeLabelValue(Float fValue, String eleType) {
        if (fValue == null) {
            fValue = 0f;
        }
        String originValue;
        if ("pre".equals(eleType)) {
            // This exact value is labelled "0" and is checked before the empty-label rule below.
            if (fValue == 999990f) {
                originValue = "0";
                return originValue;
            }


            if (fValue == 0 || fValue > 9999) {
                originValue = "";
            } else if (fValue == -0.1) {
                originValue = "*";
            } else {
                // Rainfall rounds up, so 0.2 is shown as "1".
                originValue = String.valueOf((int) Math.ceil(fValue));
            }
        } else if ("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)) {
            if (fValue > 9999) {
                originValue = "";
            } else if (fValue >= 0) {
                // Non-negative values round half up, so 2.5 gives "3". Negative values use floor,
                // so -2.5 gives "-3".
                originValue = String.valueOf(Math.round(fValue));
            } else {
                //正负都舍了
                originValue = String.valueOf((int) Math.floor(fValue));
            }
        } else if (!"vis".equals(eleType)) {
            if ("other".equals(eleType)) {
                String subElementTxt = subElements.get(subElementIndex).getName();
                if ("现在天气".equals(subElementTxt)) {
                    if (fValue >= 0 && fValue <= 9) {
                        // Codes 0 to 9 get a leading zero and lose the fraction, so 5.0 becomes
                        // "05.0" and then "05".
                        originValue = "0" + fValue;
                        if (originValue.contains(".")) {
                            originValue = originValue.substring(0, originValue.indexOf("."));
                        }
                    } else if (fValue == 999999f) {
                        originValue = "";
                    } else {
                        originValue = "" + (int) Math.round(fValue);
                    }

                } else if ("低云量".equals(subElementTxt) || "总云量".equals(subElementTxt)) {


                    if (fValue < 0 ||
                            fValue == 999999f ||
                            fValue == 999998f ||
                            fValue > 99999) {
                        originValue = "";
                    } else {
                        // Cloud amount is divided by 10 and rounded up, so 85 is shown as "9".
                        originValue = "" + (int) Math.ceil(fValue / 10);
                    }
                } else {
                    if (fValue < 0 ||
                            fValue == 999999f ||
                            fValue == 999998f ||
                            fValue > 99999) {
                        originValue = "";
                    } else {
                        originValue = Utils.deleteZero(fValue);
                    }
                }

            } else {
                if ("comprehensive".equals(eleType)) {
                    String subElementTxt = subElements.get(subElementIndex).getName();
                    if ("总云量".equals(subElementTxt)) {
                        if (fValue < 0 ||
                                fValue == 999999f ||
                                fValue == 999998f ||
                                fValue > 99999) {
                            originValue = "";
                        } else {
                            originValue = "" + (int) Math.ceil(fValue / 10);
                        }
                    } else {
                        // Unlike the other branches, 0 here also gives an empty label.
                        if (fValue <= 0 ||
                                fValue == 999999f ||
                                fValue == 999998f ||
                                fValue > 99999) {
                            originValue = "";
                        } else {
                            originValue = Utils.deleteZero(fValue);
                        }
                    }
                } else {
                    if ("otherEvpBig".equals(eleType)) {
                        if (fValue < 0 ||
                                fValue == 999999f ||
                                fValue == 999998f ||
                                fValue > 99999) {
                            originValue = "";
                        } else {
                            // The value is rounded to one decimal first, then passed to
                            // deleteZero.
                            originValue = Utils.deleteZero(String.format("%.1f", fValue));
                        }
                    } else if ("hum".equals(eleType)) {
                        if (fValue > 9999) {
                            originValue = "";
                        } else if (fValue >= 0) {
                            originValue = String.valueOf(Math.round(fValue));
                        } else {
                            //正负都舍了
                            originValue = String.valueOf((int) Math.floor(fValue));
                        }
                    } else {
                        // Rounded up first, then blanked for these three exact values.
                        originValue = String.valueOf((int) Math.ceil(fValue));

                        if (fValue == 999999 || fValue == 999998 || fValue == 999990) {
                            originValue = "";
                        }
                    }
                }
            }
        } else {
            if (fValue == 999999f || fValue == 999998f || fValue == 999990f) {
                originValue = "";
            } else {
                // Visibility is rounded up in metres, then shown in kilometres to one decimal,
                // with ".0" dropped. For example, 2500 gives "2.5" and 3000 gives "3".
                originValue = String.valueOf((int) Math.ceil(fValue));

                // 米转换为千米
                String test = String.format("%.1f", Float.parseFloat(originValue) / 1000);
                if (test.contains(".0")) {
                    test = test.split("\\.")[0];
                }
                originValue = test;
            }
        }

        return originValue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity lifecycle forwarded to it.
        mMapView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("JxAutoStationActivity", "onDestroy: ");
        super.onDestroy();
        // The overlay, ground overlay and polylines are released here together with the map view.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }

        mMapView.onDestroy();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        if (gol != null) {
            gol.remove();
        }

        if (bitmaps != null) {
            bitmaps = null;
        }

        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Walking backwards keeps remove(i) from shifting the indices still to be visited.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline poly = searchPolylines.get(i);
                poly.remove();
                searchPolylines.remove(i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("pre", "pre");
        // MapView state has to be saved through the same Bundle for the map to restore.
        mMapView.onSaveInstanceState(outState);

        Log.d("JxAutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * Clears stations, missing-station overlays, grid polygons and their pick markers. Boundary
     * lines and search polylines stay on the map.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    /**
     * 清空多边形
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walking from the end lets each polygon be removed from the list without shifting the
            // ones still to be visited.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    /**
     * 清空网格区域拾取Marker
     */
    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Walking from the end lets each marker be removed from the list without shifting the
            // ones still to be visited.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }

    public void clearLackStation() {
        // The overlays are set to null after destroy, so a second call skips them and a non-null
        // field always means a live overlay.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
            }
        }
    }

    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    private void showColorTimeSubTitle() {
        String subTitle;
        String elementText;
        String unit;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        // Visibility is shown in km whatever unit ElementUnit reports. For humidity, the dew point
        // sub-element is a temperature, so its unit becomes ℃.
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unit = "℃";
            }
        }

        // The parse pattern must match the text in etSingleTimeValue. Hour mode holds "yyyy-MM-dd
        // HH", and the other modes also carry minutes.
        if (AutoStationUtil.isHourType(hourType)) {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH");
            subTitle = DateUtils.format(longDate, "yyyy年MM月dd日HH时") + "BJT";
            elementText = subElements.get(subElementIndex).getName();
            subTitle += "\n" + elementText + "(单位:" + unit + ")";
        } else {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH:mm");
            subTitle = DateUtils.format(longDate, "yyyy年MM月dd日HH时mm分") + "BJT";
            elementText = subElements.get(subElementIndex).getName();
            subTitle += "\n" + elementText + "(单位:" + unit + ")";
        }
        setSubtitle(subTitle);
    }

    private void showColorAnyTimeSubTitle() {
        String startTimeText;
        String endTimeText;
        // The same pattern rule applies to both range fields, which must use the same form as each
        // other.
        if (AutoStationUtil.isHourType(hourType)) {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH:mm");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH:mm");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), startTimeText, endTimeText));
    }

    private void showStationAnyTimeSubTitle(int validTime, int statisticsTime) {
        String startTimeText;
        String endTimeText;
        if (AutoStationUtil.isHourType(hourType)) {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String startTimeValue = etTimeValueStart.getText().toString();
            String endTimeValue = etTimeValueEnd.getText().toString();
            long startLongTimer = DateUtils.parseLongDate(startTimeValue, "yyyy-MM-dd HH:mm");
            long endLongTimer = DateUtils.parseLongDate(endTimeValue, "yyyy-MM-dd HH:mm");
            startTimeText = DateUtils.format(startLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeText = DateUtils.format(endLongTimer, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The last two numbers are validTime and validTime + statisticsTime, so validTime 1 with
        // statisticsTime 3 gives 1 and 4.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime)
                , startTimeText, endTimeText, validTime, validTime + statisticsTime));
    }

    private void showStationTimeSubTitle(int validTime, int statisticsTime) {
        String timeText;
        if (AutoStationUtil.isHourType(hourType)) {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH");
            timeText = DateUtils.format(longDate, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String timeValue = etSingleTimeValue.getText().toString();
            long longDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH:mm");
            timeText = DateUtils.format(longDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String unit;
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unit = "℃";
            }
        }
        // For "other", the unit comes from the sub-element name instead of ElementUnit, and "现在天气"
        // also shows the weather code image. A name not listed here leaves both the subtitle and
        // the image unchanged.
        if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other)
                        , timeText, validTime, validTime + statisticsTime, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量")
                    || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // elementType is "other" inside this block, so the name always comes from
                // subElements.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {
            // For "comprehensive", only cloud amount, cloud base height, snow depth and snow
            // pressure get a unit. Every other sub-element falls through to the format without a
            // unit.
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                        , timeText, validTime, validTime + statisticsTime
                        , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                        , "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other)
                        , timeText, validTime, validTime + statisticsTime
                        , subElements.get(subElementIndex).getName()));
            }

        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time)
                    , timeText, validTime, validTime + statisticsTime
                    , "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName()
                    , unit));
        }


    }

    private void showCityBoundary(final boolean isShow) {

        // Runs in a runnable posted to the map view, so calls run one after another on the main
        // thread. The first call with isShow true builds the lines, adds them visible and returns
        // without toggling anything. Later calls only change visibility, and a call with false
        // before the lines exist does nothing.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // build the city boundary lines on first use
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();

                        for (int i = 0; i < bound.size(); i++) {
                            // Each inner list is a separate boundary line, drawn as its own
                            // polyline and not joined to the previous one.
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                LatLon latLon = latLons.get(j);
                                points.add(new LatLng(latLon.getLat(), latLon.getLon()));
                            }

                            // City lines use width 3 and county lines width 5, both red.
                            PolylineOptions polylineOptions = new PolylineOptions().width(3f).addAll(points).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                        return;
                    }
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        });
    }

    private void showCountyBoundary(final boolean isShow) {
        // Once built, county lines are toggled here on the calling thread. Only the first build
        // goes to a background thread.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (countyPolylines == null || countyPolylines.size() == 0) {
                    countyPolylines = new ArrayList<>();
                    List<List<LatLon>> bound = MyApplication.getAutoStationCounty().getBound();

                    for (int i = 0; i < bound.size(); i++) {
                        List<LatLon> latLons = bound.get(i);
                        List<LatLng> points = new ArrayList<>();
                        for (int j = 0; j < latLons.size(); j++) {
                            LatLon latLon = latLons.get(j);
                            points.add(new LatLng(latLon.getLat(), latLon.getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(5f).addAll(points).color(Color.RED);
                        // countyPolyline only ever holds the most recently added line, while the
                        // full set is kept in countyPolylines.
                        countyPolyline = aMap.addPolyline(polylineOptions);
                        // Each line takes the requested visibility at creation, so building while
                        // hidden keeps the boundary hidden until a later call shows it.
                        countyPolyline.setVisible(isShow);
                        countyPolylines.add(countyPolyline);
                    }
                }
            }
        }).start();


    }

    private void requestData() {
        promptDialog.showLoading();
        // Old station markers are removed before the request so the new result is not drawn over
        // them.
        clearStation();
        // The field holds text in "yyyy-MM-dd HH" form. Appending ":00:00" gives the "yyyy-MM-dd
        // HH:mm:ss" form that the reformat below and both requests receive, so an hour of "08"
        // becomes "08:00:00".
        final String timeValue = etSingleTimeValue.getText().toString() + ":00:00";
        final String formatTime = DateUtils.reformat(timeValue, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        // The last entry of types, "雨量", selects the precipitation request, and every other index
        // uses the water warning request. Adding a type after "雨量" changes which index means
        // rainfall.
        if (typeIndex == types.length - 1) {
            Services.getMonitorService().getPrecipitationData(timeValue)
                    .enqueue(new DefaultCallBack<PrecipitationData>() {
                        @Override
                        protected void onSuccess(PrecipitationData data) {
                            if (null != data) {
                                List<StPptnR> stPptnRs = data.getStPptnR();
                                List<StPptnR> newStPptnRs = new ArrayList<>();
                                int size = 0;
                                if (stPptnRs != null && stPptnRs.size() > 0) {
                                    for (StPptnR pptnR : stPptnRs) {
                                        String stlc = pptnR.getStlc();
                                        // Town names containing "天门" are skipped first because the
                                        // region check below matches the bare substring "天门" and
                                        // would otherwise keep them. This exclusion must stay
                                        // before that check.
                                        if (stlc.indexOf("一天门") != -1
                                                || stlc.indexOf("天门镇") != -1
                                                || stlc.indexOf("天门乡") != -1) {
                                            continue;
                                        }
                                        if (stlc.indexOf("孝感") != -1 || stlc.indexOf("随州") != -1
                                                || stlc.indexOf("天门") != -1 || stlc.indexOf("荆门") != -1) {
                                            newStPptnRs.add(pptnR);
                                        }
                                    }
                                    addstPptnRMarkerToMap(newStPptnRs);
                                    size = newStPptnRs.size();
                                }
                                // Both numbers are the filtered station count, so the text is
                                // always "n/n站", and "0/0站" when the list is null or empty.
                                setSubtitle(formatTime + " BJT " + size + "/" + size + "站");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }

                    });
        } else {
            Services.getMonitorService().getWaterWarnData(timeValue)
                    .enqueue(new DefaultCallBack<WaterData>() {
                        @Override
                        protected void onSuccess(WaterData data) {
                            if (null != data) {
                                // size starts as the server's total and is replaced by the
                                // filtered count only when the list is non-empty. With a null or
                                // empty list the subtitle reads "0/N站", where N is that total, so
                                // a total of 40 gives "0/40站".
                                int size = data.getSize();
                                int validSize = 0;
                                List<WaterWarn> waterWarns = data.getWaterWarns();
                                List<WaterWarn> newWaterWarns = new ArrayList<>();
                                if (waterWarns != null && waterWarns.size() > 0) {
                                    for (WaterWarn waterWarn : waterWarns) {
                                        String district = waterWarn.getDistrict();
                                        // Only "一天门" is excluded for water stations, unlike the
                                        // rainfall branch. Districts naming "天门镇" or "天门乡" still
                                        // pass the "天门" check below.
                                        if (district.indexOf("一天门") != -1) {

                                            continue;
                                        }
                                        if (district.indexOf("孝感") != -1 || district.indexOf("随州") != -1
                                                || district.indexOf("天门") != -1 || district.indexOf("荆门") != -1) {
                                            newWaterWarns.add(waterWarn);
                                        }
                                    }

                                    size = newWaterWarns.size();
                                    addMarkerToMap(newWaterWarns);
                                    validSize = size;
                                }
                                setSubtitle(formatTime + " BJT " + validSize + "/" + size + "站");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }

                    });
        }
    }

    private void addstPptnRMarkerToMap(List<StPptnR> stPptnRList) {

        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement("drp");

        if (stPptnRList != null && stPptnRList.size() > 0) {
            List<TextElementItem> textElementItemList = new ArrayList<>();
            try {
                //添加图标
                for (int i = 0; i < stPptnRList.size(); i++) {
                    StPptnR stPptnR = stPptnRList.get(i);
                    Double value = stPptnR.getDrp();
                    // Stations with no rainfall value or a rainfall of 0 are left off the map.
                    if (value != null && value != 0) {
                        // The value goes through a string into a float, so it is rounded to float
                        // precision before labelling.
                        String level = changeLabelValue(Float.parseFloat("" + value), "drp");
                        // Checkbox states are captured per item at build time.
                        TextElementItem point = new TextElementItem(stPptnR, level, cbDrop.isChecked(), cbWaterStationName.isChecked());
                        textElementItemList.add(point);
                    }
                }
                // The overlay is built even when every value was filtered out and the item list is
                // empty.
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItemList, clusterRadius, JxAutoStationActivity.this);
                textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {

                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        //显示弹窗
                        StPptnR stPptnRdata = clusterItems.get(0).getStPptnRdata();
                        showMarkerDetail(stPptnRdata);
                    }
                });
                markerOverlay = textMarkerClusterOverlay;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示详情
     */
    private void showMarkerDetail(WaterWarn waterWarn) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnDialog waterWarnDialog = new WaterWarnDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 显示详情
     */
    private void showMarkerDetail(StPptnR stPptnR) {
        Bundle bundle = new Bundle();
        // The StPptnR is stored under the "WaterWarn" key, the same key used for the WaterWarn
        // dialog.
        bundle.putSerializable("WaterWarn", stPptnR);
        WaterWarnStPptnRDialog waterWarnDialog = new WaterWarnStPptnRDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 添加Marker
     */
    private void addMarkerToMap(List<WaterWarn> waterWarnList) {

        // The three colour lists are rebuilt on each call. markerList is only appended to.
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        for (WaterWarn waterWarn : waterWarnList) {
            // Order decides the colour. Any positive level or flow warning makes the station red,
            // even when the other value would only make it orange. Orange needs a negative warning
            // with a positive info value. A warning of exactly zero, or a null value, falls
            // through to normal.
            if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0) {
                redWarnList.add(waterWarn);
            } else if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0) {
                redWarnList.add(waterWarn);
            } else if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_info() != null && waterWarn.getLevel_warn() < 0 && waterWarn.getLevel_info() > 0) {
                orangeWarnList.add(waterWarn);
            } else if (waterWarn.getFlow_warn() != null && waterWarn.getFlow_info() != null && waterWarn.getFlow_warn() < 0 && waterWarn.getFlow_info() > 0) {
                orangeWarnList.add(waterWarn);
            } else {
                normalList.add(waterWarn);
            }
        }

        // The button reflects the list counts, so it shows even when every red or orange entry
        // lacks coordinates and no marker gets drawn. INVISIBLE keeps its layout space.
        if (redWarnList.size() > 0 || orangeWarnList.size() > 0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        //添加红色预警Marker
        if (redWarnList != null && redWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> floodRedIcons = new ArrayList<>();
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            // The red1 frame is repeated, so the loop plays 0, 1, 2, 1 and swings back and forth
            // rather than jumping from the last frame to the first.
            floodRedIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));

            for (WaterWarn waterWarn : redWarnList) {

                // Entries without a position are skipped here but stay in the warn lists.
                if (waterWarn == null || waterWarn.getLat() == null || waterWarn.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                // Anchor 0.5, 0.5 centres the icon on the station's coordinate.
                markerOptions.anchor(0.5f, 0.5f).position(latLng).icons(floodRedIcons).period(10);
                // redMarker only ever holds the last marker added. markerList collects all of
                // them.
                redMarker = aMap.addMarker(markerOptions);
                redMarker.setObject(waterWarn);
                markerList.add(redMarker);
            }
        }

        //添加橙色预警Marker
        if (orangeWarnList != null && orangeWarnList.size() > 0) {

            ArrayList<BitmapDescriptor> floodOrangeIcons = new ArrayList<>();
            floodOrangeIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
            floodOrangeIcons.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));

            for (WaterWarn waterWarn : orangeWarnList) {

                if (waterWarn == null || waterWarn.getLat() == null || waterWarn.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f).position(latLng).icons(floodOrangeIcons).period(10);
                orangeMarker = aMap.addMarker(markerOptions);
                orangeMarker.setObject(waterWarn);
                markerList.add(orangeMarker);
            }

        }

        //添加普通预警Marker
        if (normalList != null && normalList.size() > 0) {

            for (WaterWarn waterWarn : normalList) {

                if (waterWarn == null || waterWarn.getLat() == null || waterWarn.getLon() == null) {
                    continue;
                }
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f).position(latLng);
                // Normal markers each get their own bitmap because the text differs per station.
                // Red and orange markers share one prepared icon list per colour.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, waterWarn));
                markerOptions.icon(bitmapDescriptor);
                normalMarker = aMap.addMarker(markerOptions);
                normalMarker.setObject(waterWarn);
                markerList.add(normalMarker);
            }
        }

        // Each call replaces the map-wide click listener. Returning true consumes every marker
        // click, including markers whose object is not a WaterWarn, for which nothing happens.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object data = marker.getObject();
                if (data instanceof WaterWarn) {
                    showMarkerDetail((WaterWarn) data);
                }
                return true;
            }

        });
    }

    protected View getMyView(int layoutResId, WaterWarn waterWarn) {
        View view = JxAutoStationActivity.this.getLayoutInflater().inflate(layoutResId, null);
        // Checkbox states and values are baked into the bitmap when it is built. Toggling a
        // checkbox later changes nothing until the markers are rebuilt.
        Double flow = waterWarn.getFlow();
        Double waterWarnLevel = waterWarn.getWater_potential();
        Double waterLevel = waterWarn.getWater_level();
        Double warnLevel = waterWarn.getAlert_level();

        TextView tvWaterWarnLevel = view.findViewById(R.id.tv_water_warn_level);
        TextView tvFlow = view.findViewById(R.id.tv_flow);
        ImageView ivWaterPotemtial = view.findViewById(R.id.iv_water_potemtial);
        TextView tvWaterLevel = view.findViewById(R.id.tv_water_level);
        TextView tvStationName = view.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
            // Only values strictly between 0 and 99999.0 are shown. Zero, negatives and anything
            // at or above 99999.0 hide the label.
            if (flow != null && flow > 0 && flow < 99999.0) {
                tvFlow.setVisibility(View.VISIBLE);
                tvFlow.setText(Utils.deleteZero(flow));
            } else {
                tvFlow.setVisibility(View.GONE);
            }
        } else {
            tvFlow.setVisibility(View.GONE);
        }

        if (cbWarnWaterLevel.isChecked()) {
            if (warnLevel != null && warnLevel > 0 && warnLevel < 99999.0) {
                tvWaterWarnLevel.setVisibility(View.VISIBLE);
                tvWaterWarnLevel.setText(Utils.deleteZero(warnLevel));
            } else {
                tvWaterWarnLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterWarnLevel.setVisibility(View.GONE);
        }

        if (cbWaterLevel.isChecked()) {
            if (waterLevel != null && waterLevel > 0 && waterLevel < 99999.0) {
                tvWaterLevel.setVisibility(View.VISIBLE);
                tvWaterLevel.setText(Utils.deleteZero(waterLevel));
            } else {
                tvWaterLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterLevel.setVisibility(View.GONE);
        }

        if (waterWarnLevel != null && waterWarnLevel == 4) {
            ivWaterPotemtial.setImageResource(R.mipmap.level_x);
        } else if (waterWarnLevel != null && waterWarnLevel == 5) {
            ivWaterPotemtial.setImageResource(R.mipmap.level_s);
        } else {
            ivWaterPotemtial.setImageResource(R.mipmap.level_h);
        }

        if (cbWaterStationName.isChecked()) {
            // Visibility is left at the layout's default when the name is shown and is only set to
            // GONE when hidden.
            tvStationName.setText(waterWarn.getName());
        } else {
            tvStationName.setVisibility(View.GONE);
        }

        return view;
    }

    protected View getMyView(int layoutResId, double value) {
        View view = JxAutoStationActivity.this.getLayoutInflater().inflate(layoutResId, null);
        TextView markerTextView = view.findViewById(R.id.tv_marker_value);
        // Same rule as the station labels: a value outside the open range 0 to 99999.0 hides the
        // text.
        if (value > 0 && value < 99999.0) {
            markerTextView.setText(Utils.deleteZero(value));
        } else {
            markerTextView.setVisibility(View.GONE);
        }
        return view;
    }

    public void showXiaoganRiverLine(boolean isChecked) {
    }
}
