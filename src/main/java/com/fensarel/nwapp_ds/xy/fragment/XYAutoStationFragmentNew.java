package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.HjlyResponse;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.RiverLineResponse;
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
import com.fensarel.nwapp_ds.bean.tile.SateResponse;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.event.AutoTitleEvent;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.nwapp_hd.live.adapter.MyAdapter;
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
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Formator;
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
import com.fensarel.nwapp_ds.xy.adapter.StatisticsAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that shows the auto-station observations on a map.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";

    private static final String TAG = "XgAutoStationActivity";

    // maps
    private MapView mMapView;
    private AMap aMap;
    private CameraUpdate cameraUpdate;

    private GroundOverlay gol;
    private Bitmap[] bitmaps;
    List<Bitmap> bitmapsList;
    private List<SimpleTarget<Bitmap>> targets;
    private boolean isShowWx = false;
    private boolean isShowXj = false;
    private boolean isShowRadar = false;
    private boolean isLocation = true;

    private LinearLayout llStartAndEndTime;
    private LinearLayout llSingleTime;
    private NiceSpinner spTimeTab;
    private RadioGroup anyTimeElementTab;
    private LinearLayout llSingleElement;
    private NiceSpinner spTypeTab;
    private CheckBox cbWarnWaterLevel;
    private NiceSpinner spHourTab;
    private VerticalSeekBar seekBar;
    private SeekBar seekBar_radar;
    private CheckBox cbShowStation;
    private ImageView cbLocation;
    private NiceSpinner spAreaTab;
    private RadioGroup rgShowAreaTypeTab;

    private CustomRadioButton crAnytimesnow;

    private ImageView ivShowWeatherCode;
    private ImageView iv_radar;
    private ImageView iv_wx;
    private ImageView iv_xj;

    private ImageView ivMyPosition;
    private ImageView iv_location;
    private static SimpleDateFormat sdf = new SimpleDateFormat( FORMAT_YMDHM_CN );

    private ImageView ivTableRank;
    private ImageView ivStationStatistics;
    private ImageView ivStationRadar;
    private ImageView ivStationQuery;
    private ImageView ivStationXj;
    private ImageView ivStationWx;

    private ImageView prev;
    private ImageView next;
    private PhotoView photoView;
    private TextView tvProgress;
    private TextView tvRadarTitle;
    private TextView tvZoom;

    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private TextView tvPre;

    private CheckBox cbSuspicious;

    private CheckBox cbPanel;
    private CheckBox cbFlow;
    private Button btnWarn;
    private Button btnTable;

    private CheckBox cbStationNum;
    private CheckBox cbStationName;
    private LinearLayout llStationSidNameQuality;
    private LinearLayout llStationPanel;
    private Button btnPlay;

    private RadioGroup showTypeTab;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private Button btnAnyTimeQuery;
    private CustomRadioButton anyTimePreButton;

    private NiceSpinner spRainOverlayTab;
    private CheckBox showColorCardCheckBox;
    private CustomRadioButton showColorMapBtn;
    private ViewGroup layoutColorCard;
    private LinearLayout llQuality;
    private LinearLayout fullscreen_content_controls;
    private LinearLayout llIcons;
    private LinearLayout llToggleBar;
    private FrameLayout ivColor;

    private boolean isShowPop = false;
    private String titleStr;
    private String subTitleStr;

    private CheckBox cbOk;
    private CheckBox cbError;
    private CheckBox cbDrop;

    private boolean isShowStatistics = false;// 统计排名

    private ProgressDialog dialog;
    LoadingView promptDialog;


    private Map<String, String> elementTextMap;
    private String flag;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * The defaults match the first entries of rainOverlayArr and rainOverTimeArr.
     */
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private boolean isShowColorCard = false;

    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private List<SurfData> curSurfData;
    private List<DsStationBean> minuteArriveList;
    private List<StaInfoEntity> lackList;
    private List<StaInfoEntity> stationLackList;
    private List<VirusDataBean> virusArriveList;
    List<AutoStationTableBean> valList = null;

    private MyLocationStyle myLocationStyle = null;

    private String[] polyLines;
    private List<Polyline> riverList = new ArrayList<>(); // 河流
    private List<Polyline> liuyuPolyline = new ArrayList<>(); // 流域
    private List<Polyline> countyPolylines; // 县
    private List<Polyline> cityPolylines; // 市
    private List<Polyline> xgCountyPolyline = new ArrayList<>();
    private List<Polyline> searchPolylines;

    private List<WaterWarn> normalList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> redWarnList;
    private Marker normalMarker;
    private Marker orangeMarker;
    private Marker redMarker;
    private String area;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<Marker> mapScreenMarkers; // 地图上显示的markers
    private List<Marker> markerList;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    private LinearLayout llRainOverlay;
    private TextView tvRainOverlay;
    private TextView tvSnow;
    private TextView tvWaterWarn;
    private TextView tvTemp;
    private TextView tvHum;
    private TextView tvWind;
    private TextView thresholdUnit;
    private TextView tvVis;
    private TextView tvPress;

    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private int clusterRadius = 0;

    private NiceSpinner sp_threshold;
    private EditText etThreshold;
    private LinearLayout llThreshold;
    private LinearLayout llWaterWarn;
    private CheckBox cbWaterLevel;
    private CheckBox cbWaterStationName;
    private CheckBox cbColorCardOk;

    private Polyline cjlyPolyline; // 长江流域
    private Polyline countyPolyline;
    /**
     * Matches typeArr[0], the label for the default stationType "1".
     */
    private String stationTypeText = "国家站";

    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private GroundOverlay colorMapOverlay;
    String adCode = "";
    private boolean showLocation = true;

    String adCodeOrigin = "";
    String adCity = "";

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] thresholdArr = {">=", "<"};
    /**
     * Index-aligned with stationTypeArr: "国家站" to "1", "考核站" to "3", "区域站" to "1,2".
     */
    private String[] typeArr = {"国家站", "考核站", "区域站"};
    private String[] hourArr = {"小时", "1分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    /**
     * Index-aligned with rainOverTimeStrArr, so "pre6h" pairs with "6h面雨量".
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量",
            "12h面雨量", "24h面雨量"};
    private String areaType = "";
    private String stationType = "1";
    private String[] stationTypeArr = {"1", "3", "1,2"};
    private String elementType = "pre";
    private String hourType = "hour";
    /**
     * The default sub-element is not one of the multi-hour windows, so the single-time color map
     * request is used.
     */
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "";

    private int typeIndex = 0;
    private String[] types = {"水位", "流量", "水势", "雨量"};
    private int SIZE = 10;
    private int PAGE = 0;
    private String heightStr = "";
    private String region = "Z9710";
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    private int radarIndex = 0;
    private float[] china = {15.0F, 70.0F, 55.0F, 140.0F};
    private long delayTime = 500L;
    private boolean isLoop = false;
    private int progress = 0;
    private int IMAGE_COUNT = 10;
    int failCount;
    private int length;
    private int size;
    private PageResult<SateResponse> sates;
    private PlayerAssistor playerAssistor;

    /**
     * A disabled checkbox counts as off even if it stays checked.
     */
    public boolean isShowColorCard() {
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    /**
     * The 30-station option counts only while its radio group is visible.
     */
    public boolean isShowT30() {
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }

    /**
     * Shows the color card for the current element and sub-element when the flag is true, and
     * hides it otherwise.
     */
    public void setColorCardVisibility(boolean isShowColorCard) {
        if (isShowColorCard) {
            MeteoElement meteoElement;
            String element;
            if (isSingleType) {
                element = elementType;
            } else {
                element = getCheckedTag(anyTimeElementTab);
            }
            if (isSingleType) {
                meteoElement = MeteoElementUtil.getSingleMeteoElement(element);
            } else {
                meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);
            }

            // When no element matches, the container keeps its previous content and visibility.
            if (meteoElement != null) {
                int resid = meteoElement.getColorCardResId();
                // An index left over from a longer sub-element list falls back to 0. subElements
                // must be non-empty, since the current entry is read below.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }


                // These overrides test the elementType field and the current sub-element in both
                // single and any-time modes. They replace the element's own card layout.
                if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                    resid = R.layout.colorcard_temp;
                }


                if (elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
                    resid = R.layout.colorcard_sum_pre;
                }


                // A resource id of 0 means the element has no color card, so the container is
                // hidden.
                if (resid != 0) {
                    // The card is inflated without attaching; the container then holds this card
                    // only, replacing any earlier one.
                    View view = LayoutInflater.from(getContext()).inflate(resid, layoutColorCard, false);
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(view);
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
     * hourType and subElement are passed as null. The request that gets built depends on
     * isSingleType, not on this entry point.
     */
    public void showAnyTimeColorMap(String areaType, String stationType, String element) {
        showColorMap(null, areaType, stationType, element, null);
    }


    /**
     * Requests a color map image for the current time selection and lays it over the map as a
     * ground overlay.
     */
    public void showColorMap(String hourType, final String areaType, String stationType, String element, String subElement) {
        Call<ColorMapResponse> call;
        // The window check reads the subElementType field, not the subElement argument. It applies
        // only to stations that AutoStationUtil does not treat as national, and those go to the
        // any-time endpoint with a computed start and end. Other sub-elements, and national
        // stations, use the single-time endpoint.
        if (isSingleType) {
            // 非国家站的过去3/6/12/24小时降水按时段请求色斑图
            if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水")
                    || subElementType.equals("过去6小时降水")
                    || subElementType.equals("过去12小时降水")
                    || subElementType.equals("过去24小时降水"))) {
                // 时段起点距所选时次的小时数
                int hour = 0;
                // The offset is one less than the window length, so the start lies N-1 hours
                // before the selected hour. For "过去3小时降水" with 08 selected, the start is 06 and
                // the end is 08.
                switch (subElementType) {
                    case "过去3小时降水":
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
                    default:
                        break;
                }
                // The single-time field is parsed with the pattern "yyyy-MM-dd HH", so its text
                // must have that shape. The result is shifted from Beijing time to UTC before both
                // request times are formatted.
                long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
                time = DateUtils.bjToUtc(time);
                String endTimeTemp = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
                // The start is derived from the already converted end, so both request times are
                // in UTC.
                String startTimeTemp = DateUtils.format(DateUtils.addHours(time, -hour), "yyyy-MM-dd HH:mm:ss");
                call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stationType, startTimeTemp, endTimeTemp);
            } else {//单个时次
                String value = null;

                if (AutoStationUtil.isHourType(hourType)) {
                    value = AutoStationUtil.getRequestHourTime(etSingleTimeValue);
                } else {
                    value = AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                }
                call = Services.getMonitorService().getSingleColorMap(areaType, element, stationType, hourType, value, subElement);
            }
        } else {
            String value1 = null;
            String value2 = null;
            if (AutoStationUtil.isHourType(hourType)) {
                value1 = AutoStationUtil.getRequestHourTime(etTimeValueStart);
            } else {
                value1 = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            }

            if (AutoStationUtil.isHourType(hourType)) {
                value2 = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                value2 = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            }
            call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stationType, value1, value2);
        }

        // The loading prompt opened here is closed in the callback's onComplete.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse body) {
                // The overlay bounds come from the response's corner coordinates, adjusted for
                // areaType by AutoStationUtil.
                LatLngBounds bound = AutoStationUtil.getColorMapBound(areaType, body.getMinLat(), body.getMinLon(), body.getMaxLat(), body.getMaxLon());
                // A transparency of 0.3 keeps the base map visible under the color map.
                GroundOverlayOptions goo = new GroundOverlayOptions().positionFromBounds(bound).transparency(0.3f);
                Glide.with(XYAutoStationFragmentNew.this).asBitmap()
                        .load(body.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                // The old overlay is destroyed only once the new image has loaded.
                                // The previous color map stays visible until then, and this field
                                // keeps at most one overlay.
                                if (colorMapOverlay != null) {
                                    colorMapOverlay.destroy();
                                }
                                // The overlay is placed from the bounds first, then given the
                                // loaded image.
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));

                                // The subtitle follows isSingleType as it stands when the image
                                // arrives, not when the request was made.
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
     * Requests contour polygons for an area code and the current time selection, and draws each
     * feature as a filled polygon.
     */
    public void showColorMapByCode(String hourType, String code, String stationType, String element, String subElement) {
        String areaCode = code;
        // Codes containing 429021, 429006, 429005 or 429004 pass through unchanged. Any other code
        // has its last two characters replaced with "00", so "420102" becomes "420100". The code
        // must be at least two characters long.
        if (areaCode.indexOf("429021") == -1 && areaCode.indexOf("429006") == -1
                && areaCode.indexOf("429005") == -1 && areaCode.indexOf("429004") == -1) {
            areaCode = areaCode.substring(0, areaCode.length() - 2) + "00";
        }
        // This area name overrides whatever code was derived above.
        if ("汉江流域".equals(areaTypeText)) {
            areaCode = "hjly";
        }
        Call<ContourHuangshiResponse> call;
        if (isSingleType) {
            String timeValue = null;

            if (AutoStationUtil.isHourType(hourType)) {
                timeValue = AutoStationUtil.getRequestHourTime(etSingleTimeValue);
            } else {
                timeValue = AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            }
            call = Services.getMonitorService().getSingle2ColorMapByCode(areaCode, element, stationType, hourType, timeValue, subElement);
        } else {
            String value1 = null;
            String value2 = null;
            if (AutoStationUtil.isHourType(hourType)) {
                value1 = AutoStationUtil.getRequestHourTime(etTimeValueStart);
            } else {
                value1 = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            }
            if (AutoStationUtil.isHourType(hourType)) {
                value2 = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                value2 = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            }
            call = Services.getMonitorService().getAnyTimeColor2MapByCode(areaCode, element, stationType, value1, value2);
        }

        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
            @Override
            protected void onSuccess(ContourHuangshiResponse body) {
                // A null body draws nothing but still refreshes the subtitle below. A non-null
                // body must carry a non-null feature list.
                if (body != null) {
                    List<ContourHuangshiResponse.FeaturesBean> features = body.getFeatures();
                    for (ContourHuangshiResponse.FeaturesBean feature : features) {
                        PolygonOptions polygonOptions = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = feature.getGeometry();
                        String color = feature.getProperties().getFillColor();
                        // Only the first ring of each feature's coordinates is drawn, and any
                        // further rings are ignored. Each point is in [longitude, latitude] order,
                        // so index 1 is the latitude.
                        List<List<Double>> list = geometry.getCoordinates().get(0);
                        for (int i = 0; i < list.size(); i++) {
                            List<Double> doubleList = list.get(i);
                            Double latitude = doubleList.get(1);
                            Double longitude = doubleList.get(0);
                            polygonOptions.add(new LatLng(latitude, longitude));
                        }
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse. That ends the loop partway, with the earlier polygons already on
                        // the map.
                        polygonOptions.fillColor(Color.parseColor(color));
                        // A stroke width of zero leaves the polygons without outlines.
                        polygonOptions.strokeWidth(0);
                        Polygon polygon = aMap.addPolygon(polygonOptions);
                        // Polygons are only added here. Nothing in this method removes earlier
                        // ones, so polygonList must be non-null and grows with each response.
                        polygonList.add(polygon);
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
    protected void initView() {
        super.initView();
        // Starts as an empty array rather than null.
        polyLines = new String[]{};
        String sta = SpUtil.getUserStaInfo(getContext());
        if (!TextUtils.isEmpty(sta)) {
            StaInfoBean staInfoBean = new Gson().fromJson(sta, StaInfoBean.class);
            adCode = staInfoBean.getAdmincode();
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCode)) {
                // The code keeps all but the last two characters, so "123456" becomes "1234".
                // adCodeOrigin still holds the full value. The empty check keeps substring away
                // from empty input.
                adCode = adCode.substring(0, adCode.length() - 2);
            }
            adCity = staInfoBean.getName();
            areaTypeText = adCity;
        }

        if (getArguments() != null) {
            // flag stays null when the fragment has no arguments.
            flag = getArguments().getString("pre");
        }

        spAreaTab = $(R.id.sp_area_tab);
        btnPlay = $(R.id.btn_play_radar);
        tvProgress = $(R.id.tv_progress);
        fullscreen_content_controls = $(R.id.fullscreen_content_controls);

        List<String> areaTypeArr = new ArrayList<>();
        // The first area entry is the user's own area name. It stays "" when no station info is
        // stored.
        areaTypeArr.add(adCity);
        areaTypeArr.add("汉江流域");
        spAreaTab.attachDataSource(areaTypeArr);

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        mMapView = $(R.id.mv_autostation);
        // MapView needs onCreate before getMap is used. The fragment arguments bundle is passed in
        // as its saved state.
        mMapView.onCreate(getArguments());
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Taps do nothing until playerAssistor has been created.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if(isShowRadar) {
                            // progress runs ten units per frame, so progress / 10 is the frame
                            // index: with 5 frames, any progress from 40 to 49 is the last frame.
                            // Playing from there rewinds to the first frame before play().
                            // isShowRadar chooses which frame list sets the length, so that list
                            // must be filled whenever playerAssistor exists.
                            if (progress / 10 == bitmapsList.size() - 1) {
                                playerAssistor.first();
                            }
                        }else{
                            if (progress / 10 == bitmaps.length - 1) {
                                playerAssistor.first();
                            }
                        }
                        playerAssistor.play();
                    }
                }

            }
        });


        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);

        // These bounds are what keep the seek bar mapping in onCameraChangeFinish within 0 to 10.
        aMap.setMaxZoomLevel(14f);
        aMap.setMinZoomLevel(4f);
        seekBar = $(R.id.seekBar);
        tvZoom = $(R.id.tv_zoom);
        seekBar_radar = $(R.id.seekBar_radar);
        // Boundary lookup uses the user's area name, which is empty when nothing was stored.
        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false);                // 禁止指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.getUiSettings().setRotateGesturesEnabled(false);  //禁止通过手势旋转地图
        aMap.getUiSettings().setTiltGesturesEnabled(false);     //禁止通过手势倾斜地图
        aMap.getUiSettings().setCompassEnabled(false);          //禁止指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);
        showXiaoganRiverLine(false);
        Utils.applyCustomMapStyle(aMap);
        // Zoom is set first and the centre after; both orientation branches move to the same
        // point.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(7.5f);
        aMap.moveCamera(zoom);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            CameraUpdate PortraitCL = CameraUpdateFactory.changeLatLng(new LatLng(31.3, 112));
            aMap.moveCamera(PortraitCL);
        } else {
            CameraUpdate cl = CameraUpdateFactory.changeLatLng(new LatLng(31.3, 112));
            aMap.moveCamera(cl);
        }
        //显示地图级别的改变
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The zoom range of 4 to 14 maps onto seek bar positions 0 to 10, and the label
                // shows position + 1. The cast applies before the subtraction, so zoom 7.5 gives
                // position 3 and label "4".
                seekBar.setProgress((int) zoom - 4);
                // This local shadows the progress field, so the playback position is not touched
                // here.
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                float ff = zoom;
                // The clamp stops the label from moving at high zoom. The top margin is (8 -
                // ((int)ff - 3)) * 10 dp: zoom 4 gives 70 dp, and any zoom of 9 or more gives 20
                // dp.
                if (ff >= 10) {
                    ff = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int)ff - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        long l = System.currentTimeMillis();
        String now = DateUtils.format(l, "yyyy-MM-dd HH");

        // Maps element keys to the labels shown for them.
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
        cbShowStation = $(R.id.cb_show_station);
        ivStationRadar = $(R.id.iv_station_radar);
        iv_radar = $(R.id.iv_radar);
        iv_wx = $(R.id.iv_wx);
        iv_xj = $(R.id.iv_xj);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        llThreshold = $(R.id.xy_auto_station_ll_threshold);
        etThreshold = $(R.id.xy_auto_station_et_threshold);
        thresholdUnit = $(R.id.xy_auto_station_threshold_unit);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);
        prev = $(R.id.prev);
        next = $(R.id.next);
        ivStationXj = $(R.id.iv_station_xj);
        ivStationWx = $(R.id.iv_station_wx);
        ivStationStatistics = $(R.id.iv_station_statistics);
        tvRadarTitle = $(R.id.tv_radar_title);
        rgShowAreaTypeTab = $(R.id.rg_area_show_type_tab);
        llSingleElement = $(R.id.ll_single_element);
        tvPre = $(R.id.tv_pre);
        // Precipitation is the element selected at start.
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
        spTimeTab = $(R.id.sp_time_tab);
        sp_threshold = $(R.id.sp_threshold);
        spHourTab = $(R.id.sp_hour_tab);
        spTypeTab = $(R.id.fragment_xy_new_sp_type_tab);
        cbOk = $(R.id.cb_ok);
        cbColorCardOk = $(R.id.cb_colorcard_ok);
        cbSuspicious = $(R.id.cb_suspicious);
        cbError = $(R.id.cb_error);
        llQuality = $(R.id.ll_quality);
        ivColor = $(R.id.iv_color);
        llIcons = $(R.id.ll_icons);
        cbPanel = $(R.id.cb_panel);
        spRainOverlayTab = $(R.id.sp_rain_overlay_tab);
        llRainOverlay = $(R.id.ll_rain_overlay);
        // The parent is passed only for layout params; the view is attached explicitly on the next
        // line.
        View colorCardView = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorCardView);
        spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, timeArr));
        //实况自动站阈值比较方式下拉框
        sp_threshold.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, thresholdArr));
        sp_threshold.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Changing the comparison only redraws markers from the last loaded lackList and
                // curSurfData. No new request is made, so those may still be null before the first
                // load.
                addMakerData(lackList, curSurfData);
            }
        });
        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
        spTypeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, typeArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, rainOverlayArr));
        // The start is 23 hours before now, at hour precision, so the default range covers 24
        // hourly times inclusive: an end of 14 gives a start of 15 on the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(l, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(now);
        etSingleTimeValue.setText(now);

        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        btnAnyTimeQuery = $(R.id.btn_anytime_query);
        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);
        ivShowWeatherCode = $(R.id.iv_show_weather_code);
        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);

        layoutColorCard = $(R.id.layout_colorcard);   // 色卡layout
        showColorCardCheckBox = $(R.id.check_colorcard);    // 色卡按钮


        ivTableRank = $(R.id.iv_table_rank);
        cbStationName = $(R.id.cb_station_name);
        cbStationNum = $(R.id.cb_station_num);
        ivMyPosition = $(R.id.iv_my_position);

        ivTableRank.setVisibility(View.VISIBLE);

        initSubelementSpinner();

        llStationPanel = $(R.id.ll_station_panel);
        llWaterWarn = $(R.id.ll_water_warn);
        tvWaterWarn = $(R.id.tv_water_warn);
        llToggleBar = $(R.id.ll_toggle_bar);
        llStationSidNameQuality = $(R.id.ll_station_sid_name_quality);
        cbWaterLevel = $(R.id.cb_water_level);
        cbFlow = $(R.id.cb_flow);
        cbDrop = $(R.id.cb_drop);
        cbWarnWaterLevel = $(R.id.cb_warn_water_level);
        cbWaterStationName = $(R.id.cb_water_station_name);
        btnWarn = $(R.id.btn_warn);
        btnTable = $(R.id.btn_table);
        markerList = new ArrayList<>();

        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drop (typeIndex 3) excludes water level, flow and warning level (typeIndex 0).
                // Checking any of those unchecks drop and sets the index back to 0 before
                // reloading.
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
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbFlow.setChecked(cbFlow.isChecked());

                requestData();
            }
        });

        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing drop clears the three level and flow boxes so only one data type is
                // requested.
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
            public void onClick(View v) {
                if (cbDrop.isChecked()) {
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });

        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on every checked-state change, including programmatic ones, and each
                // change triggers a new request.
                requestData();
            }
        });

        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither list has entries, the button hides itself instead of opening the
                // popup. Both lists must already be assigned by the time of the click.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                } else {
                    List<WaterWarn> waterWarns = new ArrayList<>();
                    for (WaterWarn r : redWarnList) {
                        waterWarns.add(r);
                    }
                    for (WaterWarn b : orangeWarnList) {
                        waterWarns.add(b);
                    }
                    if (waterWarns.size() > 0) {
                        List<String> listWarn = new ArrayList<>();

                        for (WaterWarn w : waterWarns) {
                            // A positive level_warn reports the guaranteed-level line. A negative
                            // level_warn with a positive level_info reports the warning-level line
                            // instead. Flow follows the same rule, so one station can add both a
                            // level entry and a flow entry. Null fields add nothing.
                            if (w.getLevel_warn() != null && w.getLevel_warn() > 0) {
                                listWarn.add(w.getName() + "   超过保证水位" + w.getWater_level() + "m");
                            }
                            if (w.getFlow_warn() != null && w.getFlow_warn() > 0) {
                                listWarn.add(w.getName() + "   超过保证流量" + w.getFlow_warn() + "m³/s");
                            }
                            if (w.getLevel_warn() != null && w.getLevel_info() != null
                                    && w.getLevel_warn() < 0 && w.getLevel_info() > 0) {
                                listWarn.add(w.getName() + "   超过警戒水位" + w.getLevel_info() + "m");
                            }
                            if (w.getFlow_warn() != null && w.getFlow_info() != null
                                    && w.getFlow_warn() < 0 && w.getFlow_info() > 0) {
                                listWarn.add(w.getName() + "   超过警戒流量" + w.getFlow_info() + "m³/s");
                            }
                        }

                        View inflate = View.inflate(getContext(), R.layout.lv_list_view, null);
                        ListView listView = inflate.findViewById(R.id.list_view);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                                listWarn);
                        listView.setAdapter(adapter);

                        // Focusable is true, and a non-null background is set, so touches outside
                        // the window and the back key dismiss it.
                        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });

        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WaterWarnTableActivity.class);
                // The table screen always receives this fixed area name, whatever adCity holds.
                intent.putExtra("extra", "孝感");
                startActivity(intent);
            }
        });
    }

    private void findByAreaName(String contryName) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class)
                .findByAreaNameNew(contryName);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea body = response.body();
                if (body == null) {
                    return;
                }
                List<FindArea.Features> features = body.getFeatures();
                // With no features, the method returns before clearing, so the previous boundary
                // stays on the map.
                if (features == null || features.isEmpty()) {
                    return;
                }
                // This runs before the province check, so the previous boundary is cleared even
                // when the new result is rejected.
                clearPolyline();
                FindArea.Features feature = features.get(0);
                String adcode = feature.getProperties().getAdcode() + "";
                // A null adcode concatenates to "null", which fails this prefix test and shows the
                // same toast.
                if (!adcode.startsWith("42")) {//adcode以42开头，说明是湖北省内的站点
                    ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                    return;
                }
                // The geometry nests polygons, then rings, then points, and each point is [lng,
                // lat]. Each polygon becomes its own red polyline, while a single bounds builder
                // collects the points of every polygon.
                List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                if (coordinates != null && coordinates.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < coordinates.size(); i++) {
                        PolylineOptions mupoly = new PolylineOptions();
                        List<List<List<Double>>> partItem = coordinates.get(i);
                        // Only the first ring of each polygon is drawn, so any inner rings (holes)
                        // never appear on the map.
                        List<List<Double>> individualItem = partItem.get(0);
                        for (int j = 0; j < individualItem.size(); j++) {
                            List<Double> points = individualItem.get(j);
                            // Points are stored longitude first, but LatLng takes latitude first.
                            // For example, [114.3, 30.6] becomes LatLng(30.6, 114.3).
                            Double lat = points.get(1);//纬度
                            Double lng = points.get(0);//经度
                            LatLng l = new LatLng(lat, lng);
                            mupoly.add(l);
                            builder.include(l);
                        }
                        mupoly.width(5);
                        mupoly.color(Color.RED);
                        Polyline polyline = aMap.addPolyline(mupoly);
                        searchPolylines.add(polyline);
                    }
                    // The bounds cover every point of every polygon, with 50 px of padding inside
                    // the map view.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                    aMap.animateCamera(cu);//移动到查询出的边界范围
                    // isSingleType is read when the response arrives, not when the request was
                    // sent. The data request runs only if some geometry was drawn.
                    if (isSingleType) {
                        //实况数据
                        searchElementData(adCode);
                    } else {
                        //任意时段数据-在空间查询之后，进行数据汇总
                        requestAnyTimeData(adCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {
            }
        });
    }

    //显示、隐藏河流线的逻辑
    public void showXiaoganRiverLine(boolean needShow) {
        if (needShow) {
            //  根据集合中是否有数据来判断，如果集合中没有数据，就说明还未显示，那么执行绘制多段线操作，否则执行显示操作
            if (riverList == null || riverList.size() == 0) {
                //首次显示，绘制多段线
                RiverLineResponse mapResponse = MyApplication.getContourHuangshiResponse();
                List<RiverLineResponse.FeaturesBean> list = mapResponse.getFeatures();
                for (int i = 0; i < list.size(); i++) {
                    RiverLineResponse.FeaturesBean item = list.get(i);
                    PolylineOptions mupoly = new PolylineOptions();
                    mupoly.width(10).color(Color.parseColor("#ACDDFC"));
                    List<List<Double>> coordinates = item.getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<Double> points = coordinates.get(j);
                        Double lng = points.get(0);//经度
                        Double lat = points.get(1);//纬度
                        LatLng l = new LatLng(lat, lng);
                        mupoly.add(l);
                    }
                    Polyline polyline = aMap.addPolyline(mupoly);
                    riverList.add(polyline);
                }
            } else {
                //已绘制，直接显示
                for (int i = 0; i < riverList.size(); i++) {
                    Polyline item = riverList.get(i);
                    item.setVisible(true);
                }
            }

        } else {
            //隐藏
            for (int i = 0; i < riverList.size(); i++) {
                Polyline item = riverList.get(i);
                item.setVisible(false);
            }
        }
    }

    //显示、隐藏流域的逻辑
    public void showXiaoganLiuyu(boolean needShow) {
        if (needShow) {
            //  根据集合中是否有数据来判断，如果集合中没有数据，就说明还未显示，那么执行绘制多段线操作，否则执行显示操作
            if (liuyuPolyline == null || liuyuPolyline.size() == 0) {
                //首次显示，绘制多段线
                HjlyResponse response = MyApplication.getHjly();
                List<HjlyResponse.Features> list = response.getFeatures();
                for (int i = 0; i < list.size(); i++) {
                    HjlyResponse.Features itemF = list.get(i);
                    List<List<List<List<Double>>>> coordinates = itemF.getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<List<List<Double>>> partItem = coordinates.get(j);
                        //同一个分段中的每一组坐标点单独绘制
                        for (int k = 0; k < partItem.size(); k++) {
                            List<List<Double>> psPoints = partItem.get(k);
                            PolylineOptions mupoly = new PolylineOptions();
                            mupoly.width(5).color(Color.RED);
                            //如果k大于零，那么这个k就是另一组坐标点，需要重新生成polyline
                            for (int h = 0; h < psPoints.size(); h++) {
                                List<Double> points = psPoints.get(h);
                                Double lng = points.get(0);//经度
                                Double lat = points.get(1);//纬度
                                LatLng l = new LatLng(lat, lng);
                                mupoly.add(l);
                            }
                            // zIndex 100 draws basin lines above overlays with a lower zIndex,
                            // such as the river lines, which set none.
                            mupoly.zIndex(100);
                            Polyline polyline = aMap.addPolyline(mupoly);
                            liuyuPolyline.add(polyline);
                        }

                    }
                }
            } else {
                //已绘制，直接显示
                for (int i = 0; i < liuyuPolyline.size(); i++) {
                    Polyline item = liuyuPolyline.get(i);
                    item.setVisible(true);
                }
            }

        } else {
            //隐藏
            for (int i = 0; i < liuyuPolyline.size(); i++) {
                Polyline item = liuyuPolyline.get(i);
                item.setVisible(false);
            }


        }
    }

    //是否显示查询出来的行政边界
    public void showSearchedBoundry(boolean needShow) {
        // This only toggles visibility; the polylines stay on the map until they are cleared.
        for (int j = 0; j < searchPolylines.size(); j++) {
            Polyline polyline = searchPolylines.get(j);
            polyline.setVisible(needShow);
        }
    }

    /**
     * Registers every control's listener. Most handlers end with the same dispatch: single-time
     * mode calls searchElementData and any-time mode calls requestAnyTimeData, both with adCode.
     */
    @Override
    protected void setListener() {
        super.setListener();
        // Looked up here, before the listener uses them. The other views are dereferenced without
        // a lookup, so they must already be bound when setListener runs.
        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myLocationStyle must be set before this is clicked. The style is set on the map
                // again after each change so that the map picks it up.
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
        ivStationXj.setOnClickListener(this);
        ivStationWx.setOnClickListener(this);
        ivStationStatistics.setOnClickListener(this);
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
                    llIcons.setVisibility(View.VISIBLE);
                    cbLocation.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                    cbLocation.setVisibility(View.GONE);
                }
            }
        });
        cbShowStation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the cluster overlay comes back; the lack-station overlay removed on
                    // uncheck is not restored here. The null checks cover the time before any data
                    // has been drawn.
                    if (markerOverlay != null) {
                        markerOverlay.unHide();
                    }
                } else {
                    if (lackMarkerOverlay != null) {
                        lackMarkerOverlay.remove();
                    }
                    if (markerOverlay != null) {
                        markerOverlay.hide();
                    }
                }
            }
        });


        etThreshold.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Redraws from the cached lackList and curSurfData with the new threshold,
                    // without a new request.
                    addMakerData(lackList, curSurfData);
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_colormap: {
                        removeRadarWx();
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        llThreshold.setVisibility(View.GONE);
                        cbShowStation.setVisibility(View.VISIBLE);
                        tvWaterWarn.setVisibility(View.GONE);

                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                            llThreshold.setVisibility(View.GONE);
                        }

                        // These element types are switched back to precipitation before the color
                        // map is drawn, and the tab highlight is moved to match.
                        if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);

                        }

                        // In any-time mode, rbAnyTimeEvgBig is hidden, so a checked state is first
                        // moved to the precipitation button.
                        if (!isSingleType) {
                            if (rbAnyTimeEvgBig.isChecked()) {
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            // The hour list is rebuilt unless 5-minute data is showing. With the
                            // rain overlay tab selected, only the hourly option is offered.
                            if (!(spHourTab.getText().toString().equals("5分钟"))) {
                                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                            }

                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if ((AutoStationUtil.isHourType(hourType))) {
                                tvSnow.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }

                        }

                        // The color card is turned on only when no rain overlay is active. The
                        // station branch below turns it off in that case.
                        if (!((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked())) {
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }

                        break;
                    }
                    case R.id.show_station: {
                        cbShowStation.setVisibility(View.GONE);

                        if (stationTypeText.equals("区域站") && (rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30)) {
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                            llThreshold.setVisibility(View.VISIBLE);
                        } else {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                            llThreshold.setVisibility(View.GONE);
                        }

                        if (((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked())) {
                            showColorCardCheckBox.setEnabled(false);
                            showColorCardCheckBox.setChecked(false);
                        }

                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }

                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                            llThreshold.setVisibility(View.VISIBLE);
                        }

                        // In station view, "otherSnow" falls back to precipitation.
                        if ("otherSnow".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }

                        // The ranking table is disabled and greyed while the rain overlay is
                        // shown.
                        if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        } else {
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }

                        if (!isSingleType) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }

                        // The rain overlay tab is offered only for country stations in the isCjly
                        // area, in single-time mode, with hourly data.
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }

                        // Runs after the check above, so in minute mode the rain overlay controls
                        // end up hidden even when the country-station, area and single-time
                        // conditions hold.
                        if (!AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                // The same dispatch runs after either branch. An active rain overlay goes to the
                // overlay requests; otherwise the sub-element spinner is rebuilt before the
                // element data is fetched, so the request sees the new sub-element.
                isShowRadarIcon();
                if (((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked())) {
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
                // Any tab other than rain-lay hides the overlay panel, and the request is always
                // sent.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_station_all: {
                        llThreshold.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.show_station_30: {
                        llThreshold.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                isShowRadarIcon();
                if (isSingleType) {
                    // For stations that are not country stations, accumulated 3, 6, 12 or 24 hour
                    // precipitation is fetched again. Every other case only redraws the cached
                    // lists with the new area filter.
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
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
                String text = timeArr[position];
                switch (text) {
                    case "单时次": {
                        if ((AutoStationUtil.isShowColorMap(showTypeTab))) {
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                llQuality.setVisibility(View.GONE);
                            }
                            if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            } else {
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        }
                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType = true;
                        // Only "5分钟" and "小时" are handled here; with any other label, such as
                        // "1分钟", switching to single time sends no request.
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                String curTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(curTime);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    }
                    case "任意时次": {
                        removeRadarWx();
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }

                        // A selected rain overlay is not carried into any-time mode; the selection
                        // falls back to precipitation.
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                        }

                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        // Set before the checks and the request below, which read the any-time
                        // state.
                        isSingleType = false;

                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        // Overrides the rbAnyTimeRainlay visibility set just above: rain-lay is
                        // shown only when the area also passes isCjly.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // Unless 5-minute data is showing, the any-time hour list is restored to
                        // 小时/5分钟.
                        if (!(spHourTab.getText().toString().equals("5分钟"))) {
                            hourArr = new String[]{"小时", "5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                        }

                        requestAnyTimeData(adCode);
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // hourArr is indexed by the selected position, so hourArr must always be the same
                // array last handed to spHourTab's adapter. Every place that reassigns hourArr
                // also calls setAdapter with it, and any new place must do both, or the label read
                // here will not match the one shown, or the index will run past the end.
                String hourStr = hourArr[position];
                long curTime = System.currentTimeMillis();
                switch (hourStr) {
                    case "小时": {
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        // With hourly data, single-time mode and country stations, the snow tab
                        // stays hidden in both views.
                        if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if ((AutoStationUtil.isShowColorMap(showTypeTab))) {
                                tvSnow.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                        String curTimeStr = DateUtils.format(curTime, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(curTimeStr);
                        // Start is 23 hours before now, so the inclusive hourly range covers 24
                        // hours. With a current hour of 14, the start is hour 15 of the previous
                        // day.
                        String curT1SubOneDayStr = DateUtils.format(DateUtils.addHours(curTime, -23), "yyyy-MM-dd HH");
                        etTimeValueStart.setText(curT1SubOneDayStr);
                        etTimeValueEnd.setText(curTimeStr);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        // The final rain-lay visibility requires the isCjly area, country
                        // stations, any-time mode and station view, which overrides the line set
                        // above.
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // The final rain overlay visibility requires the same conditions for
                        // single-time mode.
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }


                        // Rebuilt before the request so that it matches the new hourType.
                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }

                        break;
                    }

                    // "1分钟" shares this branch, so the 1-minute choice uses the same 5-minute
                    // rounding and 5-minute start offset as "5分钟".
                    case "1分钟":
                    case "5分钟": {
                        removeRadarWx();
                        hourType = "minute";
                        tvWaterWarn.setVisibility(View.GONE);
                        // The time fields switch to minute precision. The start is the rounded
                        // time minus 300000 ms, so a rounded 10:35 gives a range of 10:30 to
                        // 10:35.
                        long round = DateUtils.getTimeRound5Min(curTime);
                        String curTimeStr = DateUtils.format(round, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeStr);
                        etTimeValueStart.setText(DateUtils.format(round - 5 * 60 * 1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(curTimeStr);
                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        // Checks move to precipitation because rbAnyTimeEvgBig was just hidden.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements fall back to precipitation in minute mode, and the
                        // lack-station markers are cleared first.
                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        // Hidden and unchecked only when it was the checked button, so a checked
                        // but hidden button does not remain selected.
                        if (rbAnyTimeRainlay.isChecked()) {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }

                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }

                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        // In any-time mode, other elements are reset to precipitation with the
                        // lack-station markers cleared.
                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }

                        // Together with the next block, this hides crAnytimesnow and
                        // rbAnyTimeEvgBig in any-time minute mode whatever the station type.
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spTypeTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The hour spinner is reset to 小时/1分钟 on every station type change before the
                // regional case is checked.
                stationTypeText = typeArr[position];
                stationType = stationTypeArr[position];
                hourArr = new String[]{"小时", "1分钟"};
                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                // Position 2 is "区域站". Only that type, in station view, swaps the hour spinner to
                // 小时/5分钟 and shows the area-type tab.
                if (position == 2) {
                    if (showTypeTab.getCheckedRadioButtonId() == R.id.show_station) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        if (rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30) {
                            llThreshold.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        llThreshold.setVisibility(View.GONE);
                    }
                } else {
                    rgShowAreaTypeTab.setVisibility(View.GONE);
                    llThreshold.setVisibility(View.GONE);
                }
                searchElementData(adCode);
            }
        });
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 follows the user's own city. It turns the basin and province layers
                // off and triggers ivMyPosition through this fragment's onClick. areaType keeps
                // its previous value here.
                if (position == 0) {
                    showXiaoganLiuyu(false);
                    showXiaoganRiverLine(false);
                    showCityBoundary(false);
                    showSearchedBoundry(false);
                    areaTypeText = adCity;
                    // Relies on ivMyPosition's click listener, which is registered earlier in this
                    // method.
                    ivMyPosition.performClick();
                } else if (position == 1) {
                    areaTypeText = "汉江流域";
                    areaType = "hb";
                    showXiaoganLiuyu(true);
                    showXiaoganRiverLine(true);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    // Zoom is applied first and the centre second, as two separate camera moves.
                    CameraUpdate updateZoom = CameraUpdateFactory.zoomTo(7.5f);
                    aMap.moveCamera(updateZoom);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    }
                } else {
                    showXiaoganRiverLine(false);
                    showCityBoundary(true);
                    showXiaoganLiuyu(false);
                    showSearchedBoundry(false);
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    CameraUpdate updateZoom = CameraUpdateFactory.zoomTo(6f);
                    aMap.moveCamera(updateZoom);
                    // The province view uses a different centre longitude in portrait (112.50) and
                    // landscape (116.00).
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 116.00)));
                    }
                }
                // With the radar layer on, the own-city area requests the current radar product
                // page by page; the other areas redraw the radar image.
                if (isShowRadar) {
                    if (spAreaTab.getSelectedIndex() == 0) {
                        // radarIndex must stay within 0 to 4, the bounds of radarSigleArray.
                        requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                    } else {
                        showRadarImg();

                    }
                }
                ivColor.setVisibility(View.VISIBLE);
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
                // areaPlan takes the selected entry; its default "10" equals the first entry.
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
        // cbStationName refreshes on click, while cbStationNum refreshes on checked-change. As a
        // result, setChecked called from code reloads data for the number box but not for the name
        // box.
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
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Starts disabled with grey text, so its click toggle below runs only once the box is
        // enabled.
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
        // Starts disabled with grey text, so its click toggle below runs only once the box is
        // enabled.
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

    private void initSubelementPop() {
        View view = View.inflate(getContext(), R.layout.lv_list_view_army, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv = view.findViewById(R.id.list_view);
        List<String> data = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement ele : subWindElements) {
                data.add(ele.getName());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.pop_spinner_layout, data);
            lv.setAdapter(spinnerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//listview每个item的点击的事件

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    removeRadarWx();
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must be loaded before a wind sub-element is picked, since its size
                    // is passed on.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Comprehensive sub-elements are offered only for national stations, the hourly type
            // and single mode. Non-national hourly precipitation gets its own sub-area list.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                // National stations use hourly sub-elements whenever the hour type is selected.
                // Other stations use them only for visibility; everything else falls back to
                // minute sub-elements.
                if (AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType))) {
                    subElements = element.getSubHourElements();
                } else {
                    subElements = element.getSubMinuteElements();
                }
            }

            for (MeteoSubElement ele : subElements) {
                data.add(ele.getName());
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.pop_spinner_layout, data);
            lv.setAdapter(spinnerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//listview每个item的点击的事件

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    removeRadarWx();
                    MeteoSubElement subElement = subElements.get(position);
                    // The index is set before the color map call below, which reads subElements at
                    // subElementIndex.
                    subElementIndex = position;
                    String name = subElement.getName();
                    // Only dew point and relative humidity reset the threshold unit and default
                    // value. Other sub-elements keep the current threshold.
                    if ("露点温度".equals(name)) {
                        thresholdUnit.setText("℃");
                        etThreshold.setText("10");
                    } else if ("相对湿度".equals(name)) {
                        thresholdUnit.setText("%");
                        etThreshold.setText("50");
                    }
                    subElementType = name;
                    if ("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + stationTypeText + "积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(name)) {
                        setTitle(areaTypeText + stationTypeText + "现在天气观测数据");
                        initWeatherCode();
                    }
                    clearMap();
                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                        // With no area code the province-wide color map is shown. Snow depth under
                        // "otherSnow" is requested as element "other" with method "getSnowDepth".
                        if (TextUtils.isEmpty(adCode)) {
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            clearMap();
                            //显示色斑图
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    // Station values are drawn when the tab shows station data or the station
                    // checkbox is ticked.
                    if (AutoStationUtil.isShowStationData(showTypeTab) || cbShowStation.isChecked()) {
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水")
                                || subElement.getName().equals("过去24小时降水"))) {
                            requestAnyTimePreData(subElement.getName());
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                        String title = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + stationTypeText + title + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }

        // The popup is shown only when there is at least one sub-element to pick.
        if (data.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * Unlike the popup, the comprehensive list is used here regardless of station or hour type.
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                subElements = element.getSubHourElements();
            } else {
                subElements = element.getSubMinuteElements();

            }
            // The selected name is refreshed from the index only while the color map is shown and
            // no overlay exists yet.
            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                // The index from the previous element may exceed the new list, so it is reset to
                // the first entry.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            // A list with a single entry always selects that entry.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }

    }

    private void initWeatherCode() {
        // Both collections are emptied first so codes from a previous data set do not carry over.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        // Relies on curSurfData being loaded; a null list throws here.
        for (SurfData data : curSurfData) {
            SurfOtherData surfOtherData = data.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    if (weatherCode.contains(".")) {
                        // Codes with a decimal part keep only the integer part, e.g. "12.0"
                        // becomes "12". A bare "0" becomes "00" to match the two-digit keys.
                        String s = weatherCode.substring(0, weatherCode.indexOf("."));
                        if ("0".equals(s)) {
                            s = "00";
                        }
                        weatherSet.add(s);
                    } else {
                        // "999999" is skipped only when it has no decimal part.
                        if ("999999".equals(weatherCode)) {
                            continue;
                        }
                        // Single-digit codes are padded, e.g. "5" becomes "05", so they match the
                        // keys in the weather code map.
                        if (weatherCode.length() == 1) {
                            weatherCode = "0" + weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }
        List<String> weathers = new ArrayList<>();
        for (String weatherCode : weatherSet) {
            weathers.add(weatherCode);
        }
        // Sort numerically, not as text. Every code must parse as an int, otherwise parseInt
        // throws.
        Collections.sort(weathers, new Comparator<String>() {
            @Override
            public int compare(String t0, String t1) {
                return Integer.parseInt(t0) - Integer.parseInt(t1);
            }
        });
        Map<String, String> codes = MyApplication.getWeatherCodes();
        for (String weatherCode : weathers) {
            String t = codes.get(weatherCode);
            // Codes with no description in the application's code map are left out of the dialog.
            if (TextUtils.isEmpty(t)) {
                continue;
            }
            weatherDialogStr.add(weatherCode + "：" + t);
        }

    }

    public String getCheckedTag(RadioGroup radioGroup) {
        // String.valueOf turns a missing tag into the text "null" instead of returning null.
        return String.valueOf($(radioGroup.getCheckedRadioButtonId()).getTag());
    }


    public String getCheckedText(RadioGroup rg) {
        return ((RadioButton) $(rg.getCheckedRadioButtonId())).getText().toString();
    }

    public void requestComprehData() {
        String datetime = etSingleTimeValue.getText().toString();
        String title = elementTextMap.get(elementType);
        long time;
        // The time field may hold "yyyy-MM-dd HH:mm" or only "yyyy-MM-dd HH". The presence of a
        // colon picks the pattern.
        if (datetime.indexOf(":") != -1) {
            time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm");
        } else {
            time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
        }
        // The entered time is Beijing time (UTC+8) and the service expects UTC, so 8 × 3,600,000 =
        // 28,800,000 ms is subtracted; an entry of 08:00 is sent as 00:00 UTC.
        time -= 8 * 60 * 60 * 1000;
        setTitle(areaTypeText + stationTypeText + title + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, time)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse data) {
                        if (data != null) {
                            SurfComprehResult result = data.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();
                                //初始化下拉列表
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // Needs subElements and subElementIndex to be set, since the
                                    // marker element is read from them.
                                    addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                                }
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }
                });
    }

    //降水 多种时间段
    public void requestAnyTimePreData(String name) {
        // The quality panel is hidden for accumulated precipitation views.
        llQuality.setVisibility(View.GONE);
        int hour = 0;
        promptDialog.showLoading();
        if (!areaTypeText.equals("湖北省")) {
            areaTypeText.equals("汉江流域");
        }
        String title = elementTextMap.get(elementType);
        setTitle(areaTypeText + stationTypeText + title + "观测数据(单位:mm)");
        switch (name) {
            case "过去3小时降水":
                // The start offset is one less than the window length, e.g. past 3 hours gives a
                // start 2 hours before the end. A name not listed here leaves hour at 0, so the
                // start equals the end.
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
        long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        // Convert to UTC before formatting so both ends of the window are in UTC.
        time = DateUtils.bjToUtc(time);
        String endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
        long beginTime = DateUtils.addHours(time, -hour);
        String staTime = DateUtils.format(beginTime, "yyyy-MM-dd HH:mm:ss");
        String handCode = adCode;
        // The Han River basin is requested without a code, which selects the province-wide "hb"
        // request. Its stations are then filtered by city in the response handler.
        if (areaTypeText.equals("汉江流域")) {
            handCode = "";
        }
        Call<VirusStationData> call;
        if (!TextUtils.isEmpty(handCode) && handCode.length() > 0) {
            call = RetrofitUtil
                    .getService(MonitorService.class)
                    .getAutoStationPreLiveDataByCode(handCode, areaType, "pre", hourType, staTime, endTime);
        } else {
            //湖北
            call = RetrofitUtil
                    .getService(MonitorService.class)
                    .getAutoStationPreLiveData("hb", "pre", hourType, staTime, endTime );
        }
        String finalStaTime = staTime;
        String finalName = name;
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData data) {
                if (data != null) {
                    List<VirusDataBean> arriveList = data.getArriveList();
                    List<StaInfoEntity> lackSta = data.getLackSta();
                    List<StaInfoEntity> newLackSta = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    // Keep only stations whose city name contains one of the basin cities. Missing
                    // stations are filtered the same way so both lists cover the same area.
                    if ("汉江流域".equals(areaTypeText)) {
                        for (VirusDataBean arrive : arriveList) {
                            String city = arrive.getCity();
                            if (city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1
                                    || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1
                                    || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) {
                                virusArriveList.add(arrive);
                            }

                        }

                        for (StaInfoEntity arrive : lackSta) {
                            String city = arrive.getCity();
                            if (city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1
                                    || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1
                                    || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) {
                                newLackSta.add(arrive);
                            }
                        }
                    } else {
                        virusArriveList = new ArrayList<>();
                        if (arriveList != null && arriveList.size() > 0) {
                            for (VirusDataBean bean : arriveList) {
                                String type = bean.getType();
                                // Station type matching is substring containment on stationType,
                                // so a bean is kept when its type appears anywhere in that string.
                                if (stationType.contains(type)) {
                                    virusArriveList.add(bean);
                                }
                            }
                        }
                        // Outside the basin, missing stations are passed on unfiltered by station
                        // type.
                        newLackSta = lackSta;
                    }
                    addPreStationMarkersToMap(virusArriveList, finalStaTime, endTime, newLackSta, finalName);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The loading view is dismissed in onComplete, so it closes whether or not the
                // request succeeded.
                promptDialog.dismiss();
            }
        });
    }

    private void addPreStationMarkersToMap(List<VirusDataBean> arriveList, String typeText, String timeText, List<StaInfoEntity> lackList, String typePre) {
        clearStation();
        AnyTimeMeteoElement element = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> items = new ArrayList<>();

        // When both the city and the selected area name contain "保康", only beans whose county
        // contains adCity are kept. The caller's list is cleared and refilled in place, so the
        // caller sees the filtered contents too.
        if(arriveList!=null && arriveList.size()>0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")){
            List<VirusDataBean> virusDataBeans = new ArrayList<>();
            for(VirusDataBean dataBean:arriveList){
                String county = dataBean.getCounty();
                if(county.contains(adCity)){
                    virusDataBeans.add(dataBean);
                }
            }
            arriveList.clear();
            arriveList.addAll(virusDataBeans);
        }

        if (arriveList != null) {
            // In top-30 mode the list is sorted so the loop below can stop after the 30 highest
            // values.
            if(isShowT30()){
                Collections.sort(arriveList, new Comparator<VirusDataBean>() {  //降序
                    @Override
                    public int compare(VirusDataBean u1, VirusDataBean u2) {
                        double bl1,bl2;
                        bl1 = u2.getPre()==null?-999999.0:u2.getPre();
                        bl2 = u1.getPre()==null?-999999.0:u1.getPre();
// 返回正负数保证升降序
                        return (int)(bl1*10 - bl2*10);
                    }
                });
            }

            // The entered threshold is lowered by 0.9 before comparing, so entering 50 keeps
            // stations with pre >= 49.1. BigDecimal avoids binary rounding in the subtraction. The
            // field must hold a plain decimal number, otherwise the BigDecimal constructor throws
            // NumberFormatException.
            String threshold = new BigDecimal(etThreshold.getText().toString()).subtract(new BigDecimal("0.9")).toString();
            double value = Double.parseDouble(threshold);
            for (VirusDataBean virusDataBean : arriveList) {
                if(isShowT30()){
                    if(items.size() >=30){
                        break;
                    }
                }
                String level = virusDataBean.getLevel();
                String type = virusDataBean.getType();

                String serverName = "";
                try {
                    Method method = element.getElementMethod();
                    if (null != method) {
                        Double data = (Double) method.invoke(virusDataBean);
                        // If the getter returns null, data + "" is "null" and parseFloat throws.
                        // The catch below swallows that, and the label stays empty.
                        serverName = changeLabelValue(Float.parseFloat(data + ""), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextElementItem item = null;
                // Type "1" takes precedence over level "19". Stations matching neither get the
                // default item.
                if ("1".equals(type)) {
                    item = new TextElementItem(virusDataBean, serverName, "1", false);
                } else if ("19".equals(level)) {
                    item = new TextElementItem(virusDataBean, serverName, "19", false);
                } else {
                    item = new TextElementItem(virusDataBean, serverName);
                }
                // For regional stations a reading becomes a marker only under all of these
                // conditions: element "pre", sub-element "过去24小时降水", threshold spinner at index 0,
                // and pre at or above the lowered threshold. Every other combination adds nothing
                // from the arrived list.
                if("区域站".equals(stationTypeText)){
                    switch (elementType){
                        case "pre":
                            Double pre = virusDataBean.getPre();
                            if("过去24小时降水".equals(subElementType) && pre != null){
                                int position = sp_threshold.getSelectedIndex();
                                if(position== 0  && pre>= value){
                                    items.add(item);
                                }
                            }
                            break;
                    }
                }else{
                    items.add(item);
                }
            }
        }

        // Missing stations are not drawn in top-30 mode, only in the full view.
        if (!isShowT30() && lackList != null && lackList.size() > 0) {
            TextElementItem item = null;
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                String level = staInfoEntity.getLevel();
                if ("1".equals(staInfoEntity.getType())) {
                    item = new TextElementItem(staInfoEntity, "lack", "1", false);
                }else if("19".equals(level)){
                    item = new TextElementItem(staInfoEntity, "lack", "19", false);
                } else {
                    item = new TextElementItem(staInfoEntity, "lack");
                }
                items.add(item);
            }
        }

        // In top-30 mode the subtitle shows the displayed count against the remaining arrived
        // count. Both branches need arriveList non-null, and the full view also needs lackList
        // non-null.
        if(isShowT30()){
            showStationTimeSubTitle(items.size(),arriveList.size()-items.size());
        }else{
            showStationTimeSubTitle(arriveList.size(),lackList.size());
        }
        TextMarkerClusterOverlay textAnyTimeMarkerOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
        textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // The first item of a clicked cluster decides the dialog. A null VirusDataBean
                // means the item was built from a missing-station entry.
                VirusDataBean surfData = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity lackData = clusterItems.get(0).getData();
                if (surfData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(surfData, hourType, "pre", typeText, timeText, typePre);
                    } else {
                        showVirusMinuteDialog(surfData, hourType, "pre",typeText, timeText);
                    }
                }else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = textAnyTimeMarkerOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean anytimeData, String numHourType, String element, String dialogStartTime, String dialogEndTime, String TypeStr) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", anytimeData);
        // Combined key such as "hour_pre", built from the time type and the element.
        bundle.putString("type", numHourType + "_" + element);
        bundle.putString("hourType", numHourType);
        bundle.putString("startTime", dialogStartTime);
        bundle.putString("endTime", dialogEndTime);
        bundle.putString("typeName", TypeStr);
        VirusPreStationHourDialog dialog =  new VirusPreStationHourDialog();
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean anytimeData, String numHourType, String element, String dialogStartTime, String dialogEndTime) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", anytimeData);
        bundle.putString("type", numHourType + "_" + element);
        bundle.putString("hourType", numHourType);
        bundle.putString("startTime", dialogStartTime);
        bundle.putString("endTime", dialogEndTime);
        VirusStationMinuteDialog dialog =  new VirusStationMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> arriveList, String typeText, String timeText, List<StaInfoEntity> lackList, String typePre) {
        clearMap();
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> items = new ArrayList<>();
        int okCount = 0;
        if (arriveList != null && arriveList.size() > 0) {
            if(isShowT30()){
                Collections.sort(arriveList, new Comparator<SurfAnyTimeData>() {  //降序
                    @Override
                    public int compare(SurfAnyTimeData u1, SurfAnyTimeData u2) {
                        float bl1,bl2;
                        // The comparator reads getPre() without a null check and uses the same
                        // truncated x10 difference as the other sort.
                        bl1 = u2.getPre();
                        bl2 = u1.getPre();
// 返回正负数保证升降序
                        return (int)(bl1*10 - bl2*10);
                    }
                });
            }

            for (int i = 0; i < arriveList.size(); i++) {
                if(isShowT30()){
                    if(items.size() >=30){
                        break;
                    }
                }
                SurfAnyTimeData anyTimeData = arriveList.get(i);
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();
                float data = 0.0f;
                try {
                    Method method = element.getElementMethod();
                    if (null != method) {
                        data = (Float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(isShowT30()){
                    // In top-30 mode, values above 999990 and negative values are skipped, so they
                    // neither count toward the 30 nor get sorted into view. Outside that mode they
                    // are drawn as-is.
                    if(data > 999990){
                        continue;
                    }

                    if(data < 0){
                        continue;
                    }
                }

                TextAnyTimeElementItem item = null;
                // In every branch a station is added and counted in okCount only when cbOk is
                // checked. With cbOk unchecked the station is skipped whatever the suspicious and
                // error boxes say.
                if ("1".equals(type)) {
                    if (cbOk.isChecked()) {
                        if ("1".equals(type)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if ("19".equals(level)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                        }
                    } else {
                        if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                        continue;
                    }
                } else if ("19".equals(level)) {
                    if (cbOk.isChecked()) {
                        if ("1".equals(type)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if ("19".equals(level)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                        }

                    } else {
                        if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                        continue;
                    }

                } else {
                    if (cbOk.isChecked()) {
                        if ("1".equals(type)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if ("19".equals(level)) {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            okCount++;
                            item = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(data, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                        }

                    } else {
                        if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                        continue;
                    }
                }
                if(item!=null){
                    items.add(item);
                }
            }
        }

        int lackSize = 0;
        if (!isShowT30() && lackList != null && lackList.size() > 0) {
            TextAnyTimeElementItem item = null;
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                item = new TextAnyTimeElementItem(staInfoEntity, "lack");
                items.add(item);
            }

            lackSize = lackList.size();
        }

        int i = arriveList == null ? 0 : arriveList.size();
        // While any quality box is checked or the quality panel is visible, the suspicious and
        // error boxes are unchecked and disabled. The subtitle then shows ok stations against
        // everything else. Example: 120 arrived, 100 ok and 5 missing gives 100 and 25.
        if (cbOk.isChecked() || cbSuspicious.isChecked() ||
                cbError.isChecked() ||
                llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(okCount, i - okCount + lackSize);
        } else {
            // This branch dereferences lackList, so it must be non-null here.
            showStationTimeSubTitle(i, lackList.size());
        }
        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
        textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData surfData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity lackData = clusterItems.get(0).getData();
                if (surfData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, "pre", typeText, timeText,typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, "pre",typeText, timeText);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = textAnyTimeMarkerOverlay;
    }
    /*****
     * 获取任意时间段观测数据
     *
     * @param adCode 地区码
     */
    public void requestAnyTimeData(String adCode) {

        // Loading starts before any branch. Every path that returns early must dismiss it.
        promptDialog.showLoading();
        String finalAdCode = "";
        // The whole province and the basin are requested by area type, so they send an empty code.
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("汉江流域")) {
            finalAdCode = "";
        } else {
            finalAdCode = adCode;
        }

        //显示色斑图处理
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if(!isSingleType){
                llQuality.setVisibility(View.GONE);
            }else{
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        clearMap();

        String elementName = ((RadioButton) $(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        String elementUnits = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:" + elementUnits + ")");
        String elementType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(elementType);
        // The color card shows only in color-map mode and only when isShowColorCard() allows it.
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if (areaTypeText.equals("汉江流域")) {
                // In color-map mode the basin is requested by its own code instead of the
                // area-type route.
                finalAdCode = "hjly";
            }
            if (rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(finalAdCode)) {
                    showAnyTimeColorMap(areaType, stationType, elementType);
                } else {
                    clearMap();
                    if(isSingleType){
                        // With a single element type, the request name comes from the getter name
                        // of the selected sub-element. Otherwise it comes from the element's
                        // request name.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, this.elementType,subElements.get(subElementIndex).getMethod().getName());
                    }else{
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, element.getRequestName());
                    }

                }
            }

        }
        // Station data is also requested in color-map mode when the show-station box is checked.
        if (AutoStationUtil.isShowStationData(showTypeTab)||cbShowStation.isChecked()) {//显示站点数据处理
            String startTime = "";
            String endTime = "";
            if (AutoStationUtil.isHourType(hourType)) {     //大时间
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                $(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // Times are compared as strings, which matches chronological order only while both use
            // the same fixed-width format. Equal start and end times are rejected as well. The
            // loading view shown above is dismissed before returning, because no request is made.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                LoadingView promptDialog = this.promptDialog;
                if (promptDialog != null && promptDialog.isShowing()) {
                    this.promptDialog.dismiss();
                }
                return;
            }
            // The rain overlay is used only when its button is both checked and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {

                // TextUtils.isEmpty already covers null and "". An empty code selects the
                // area-type endpoint, any other code the by-code endpoint.
                Call<WeatherAnyTimeData> dataCall = TextUtils.isEmpty(finalAdCode) || "".equals(finalAdCode) ?
                        Services.getMonitorService().getAnyTimeData(areaType, stationType, element.getRequestName(), hourType, startTime, endTime) : Services.getMonitorService().getAnyTimeDataByCode(finalAdCode, stationType, element.getRequestName(), hourType, startTime, endTime);

                // Effectively final copies so the anonymous callback can capture the times.
                String finalStartTime = startTime;
                String finalEndTime = endTime;
                dataCall.enqueue(new DefaultCallBack<WeatherAnyTimeData>(getContext()) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> arriveList = data.getArriveList();
                        List<StaInfoEntity> lackList = data.getLackSta();
                        // The field gets a new list on each response, so a filtered result never
                        // mixes with an earlier one.
                        XYAutoStationFragmentNew.this.arriveList = new ArrayList<>();
                        List<StaInfoEntity> lackList1 = new ArrayList<>();
                        // For the basin, arrived and missing stations are kept only when their
                        // city contains one of the listed city names; the rest of the response is
                        // dropped. A null city here would throw.
                        if("汉江流域".equals(areaTypeText)){
                            for (SurfAnyTimeData surfAnyTimeData : arriveList) {
                                String city = surfAnyTimeData.getCity();
                                if(city.indexOf("十堰")!= -1||city.indexOf("襄阳")!= -1||city.indexOf("天门")!= -1||city.indexOf("荆门")!= -1||city.indexOf("孝感")!=-1||city.indexOf("武汉")!=-1||city.indexOf("仙桃")!=-1||city.indexOf("潜江")!=-1){
                                    XYAutoStationFragmentNew.this.arriveList.add(surfAnyTimeData);
                                }
                            }

                            for (StaInfoEntity staInfoEntity : lackList) {
                                String city = staInfoEntity.getCity();
                                if(city.indexOf("十堰")!= -1||city.indexOf("襄阳")!= -1||city.indexOf("天门")!= -1||city.indexOf("荆门")!= -1||city.indexOf("孝感")!=-1||city.indexOf("武汉")!=-1||city.indexOf("仙桃")!=-1||city.indexOf("潜江")!=-1){
                                    lackList1.add(staInfoEntity);
                                }
                            }

                        }else{
                            // Outside the basin the server lists are used directly, without
                            // copying.
                            XYAutoStationFragmentNew.this.arriveList = arriveList;
                            lackList1 = lackList;
                        }
                        addAnyTimeMakerData(lackList1, XYAutoStationFragmentNew.this.arriveList, finalStartTime, finalEndTime);
                        showStationAnyTimeSubTitle(XYAutoStationFragmentNew.this.arriveList.size(), lackList1.size());
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        //是否显示雷达图标
        isShowRadarIcon();
    }

    // 任意历时的面雨量
    private void requestAnyTimeRain() {
        clearMap();
        long beginTime = 0;
        long endTime = 0;
        // This request is only sent in range mode. In single-time mode the method clears the map
        // and returns without a network call.
        if (!isSingleType){
            String startTime = etTimeValueStart.getText().toString();
            // Both fields must match "yyyy-MM-dd HH", so a two-digit hour with no minutes.
            endTime = DateUtils.parseLongDate(etTimeValueEnd.getText().toString(), "yyyy-MM-dd HH");
            beginTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            DateUtils.format(beginTime, "yyyy年MM月dd日HH时");
            DateUtils.format(endTime, "yyyy年MM月dd日HH时");
            // Both ends of the range are shifted back 8 hours before sending, so an entry of
            // "2020-01-01 08" goes out as the millisecond value of 00 on the same day. Keep this
            // shift identical to the one in requestRainOverlay so both queries read hours the same
            // way.
            endTime = DateUtils.addHours(endTime, -8);
            beginTime = DateUtils.addHours(beginTime, -8);
            // The time series is always requested with "pre1h". Colouring below still follows
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class)
                    .getRainOverlayAnyTime(areaPlan, "pre1h", beginTime + "", endTime + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            RainDataGeoJsonResponse rainDataGeojson;
                            // A null response shows the "no data" toast. A response with null
                            // dataGeojson draws nothing and shows no toast.
                            if (data != null) {
                                rainDataGeojson = data.getDataGeojson();
                                if (rainDataGeojson != null) {
                                    List<FeaturesGeoBean> fList = rainDataGeojson.getFeatures();
                                    for (FeaturesGeoBean fBean : fList) {
                                        PropertiesBean pBean = fBean.getProperties();
                                        double value = pBean.getValue();
                                        String rgb = "";
                                        // The legend is chosen by areaPlanType. Each band includes
                                        // its lower bound and excludes its upper bound, so for
                                        // pre1h 1.6 falls in the second band and 1.59 in the
                                        // first. Values below 1, including 0, negatives and NaN
                                        // (every comparison is false), get the near-white last
                                        // colour. If areaPlanType matches none of the five keys,
                                        // rgb stays "" and the polygon is filled white.
                                        if (areaPlanType.equals("pre1h")) {//1小时
                                            if (value >= 1 && value < 1.6)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 1.6 && value <7)
                                                rgb = "rgb(61,186,61)";
                                            else if (value >= 7 && value < 15)
                                                rgb = "rgb(97,184,255)";
                                            else if (value >= 15 && value < 40)
                                                rgb = "rgb(0,0,225)";
                                            else if (value >= 40 && value < 50)
                                                rgb = "rgb(250,0,250)";
                                            else if (value >= 50)
                                                rgb = "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre3h")) {//3小时
                                            if (value >=1  && value < 3)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 3 && value < 10)
                                                rgb = "rgb(61,186,61)";
                                            else if (value >= 10 && value < 20)
                                                rgb = "rgb(97,184,255)";
                                            else if (value >= 20 && value < 50)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 50 && value < 70)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 70)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre6h")) {//6小时
                                            if (value >=1  && value < 4)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 4  && value < 13)
                                                rgb =  "rgb(61,186,61)";
                                            else if (value >= 13 && value < 25)
                                                rgb =  "rgb(97,184,255)";
                                            else if (value >= 25 && value < 60)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 60 && value < 120)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 120)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre12h")) {//12小时
                                            if (value >=1  && value < 5)
                                                rgb = "rgb(166,242,143)";
                                            else if (value >= 5  && value < 15)
                                                rgb =  "rgb(61,186,61)";
                                            else if (value >= 15 && value < 30)
                                                rgb =  "rgb(97,184,255)";
                                            else if (value >= 30 && value < 70)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 70 && value < 140)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 140)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";

                                        } else if (areaPlanType.equals("pre24h")) {//24小时
                                            if (value >=1  && value < 10)
                                                rgb =  "rgb(166,242,143)";
                                            else if (value >= 10  && value < 25)
                                                rgb =  "rgb(61,186,61)";
                                            else if (value >= 25 && value < 50)
                                                rgb =  "rgb(97,184,255)";
                                            else if (value >= 50 && value < 100)
                                                rgb =  "rgb(0,0,225)";
                                            else if (value >= 100 && value < 250)
                                                rgb =  "rgb(250,0,250)";
                                            else if (value >= 250)
                                                rgb =  "rgb(128,0,64)";
                                            else
                                                rgb = "rgb(245,243,241)";
                                        }

                                        List<List<Double>> coordinates = fBean.getGeometry().getCoordinates();
                                        PolygonOptions options = new PolygonOptions();
                                        for (List<Double> coordinate : coordinates) {
                                            // Coordinate pairs are read as [lon, lat], so index 1
                                            // is latitude and index 0 is longitude. Every pair
                                            // needs at least two entries.
                                            options.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                        }

                                        String rainValue = "255,255,255";
                                        // An empty rgb keeps the white default. Otherwise the text
                                        // between the first "(" and the last ")" is taken, so
                                        // "rgb(61,186,61)" yields "61,186,61".
                                        if (rgb.contains("(")){
                                            int start = rgb.indexOf("(");
                                            int end = rgb.lastIndexOf(")");
                                            rainValue = rgb.substring(start+1,end);
                                        }

                                        // The split is on bare commas and Integer.parseInt allows
                                        // no spaces, so the colour literals above must stay
                                        // written as "r,g,b" with no spaces and exactly three
                                        // parts.
                                        String[] splitColor = rainValue.split(",");
                                        int red = Integer.parseInt(splitColor[0]);
                                        int green = Integer.parseInt(splitColor[1]);
                                        int blue = Integer.parseInt(splitColor[2]);

                                        // The outline is always red and 2 px wide. Only the fill
                                        // varies with rainfall.
                                        options.strokeWidth(2).strokeColor(Color.RED).fillColor(Color.rgb(red, green, blue));
                                        Polygon polygon = aMap.addPolygon(options);
                                        // polygonList keeps every polygon added, so later code can
                                        // reach each overlay drawn for this query.
                                        polygonList.add(polygon);
                                    }

                                    // Markers are added in a second pass, after every polygon has
                                    // been placed. Each feature gets one polygon and one marker,
                                    // and the marker is placed at the feature's own lat/lon, not
                                    // at a point derived from the polygon.
                                    for (FeaturesGeoBean fBean : fList) {
                                        PropertiesBean pBean = fBean.getProperties();
                                        String areaCode = pBean.getAreaName();
                                        double lat = pBean.getLat();
                                        double lon = pBean.getLon();
                                        double fVlue = pBean.getValue();
                                        // new BigDecimal(double) takes the exact binary value
                                        // before rounding to one decimal. An exactly representable
                                        // 2.25 becomes 2.3, while a stored value slightly below
                                        // x.x5 rounds down.
                                        BigDecimal bigDecimal = new BigDecimal(fVlue);
                                        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                                        fVlue = bigDecimal.doubleValue();

                                        MarkerOptions markerOptions = new MarkerOptions();

                                        View rainMarker = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tv_name = rainMarker.findViewById(R.id.tv_name);
                                        tv_name.setText(areaCode);
                                        TextView tv_value = rainMarker.findViewById(R.id.tv_value);
                                        tv_value.setText(Utils.deleteZero(fVlue));

                                        markerOptions.icon(BitmapDescriptorFactory.fromView(rainMarker));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // Anchoring at (0.5, 0.5) centres the inflated label view
                                        // on the area's point rather than hanging it from its
                                        // bottom edge.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker aMapMarker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(aMapMarker);
                                    }

                                }
                            } else {
                                showToast("暂无数据");
                            }
                        }
                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // The loading view is dismissed only if it exists and is still
                            // showing. This callback has no onComplete override, so it does not
                            // dismiss the view here.
                            if (promptDialog != null && promptDialog.isShowing()) {

                                promptDialog.dismiss();
                            }
                        }
                    });

        }
    }

    // 面雨量
    private void requestRainOverlay() {
        clearMap();
        String hour = null;
        if (isSingleType){//单时间
            // The single-time field must match "yyyy-MM-dd HH". In range mode this block is
            // skipped, and hour is passed to getRainOverlay as null.
            long millis = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            DateUtils.format(millis, "yyyy年MM月dd日HH时");
            // The entered hour is moved back 8 hours and sent as a millisecond string. For
            // example, "… 08" becomes the instant for "… 00" of that day.
            millis = DateUtils.addHours(millis, -8);
            hour = millis + "";
            for (int j = 0; j < rainOverTimeArr.length; j++) {//查找areaPlanType在数组中的位置
                if (rainOverTimeArr[j].equals(areaPlanType)){
                    break;
                }
            }



        }
        // The request is sent in both modes. areaPlanType picks both the server series and the
        // colour legend.
        RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, hour)
                .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                    @Override
                    protected void onSuccess(RainOverlayResponse data) {
                        RainDataGeoJsonResponse rainDataGeojson;
                        // A null body gives the "no data" toast. A null dataGeojson silently
                        // leaves the map without new overlays.
                        if (data != null) {
                            rainDataGeojson = data.getDataGeojson();
                            if (rainDataGeojson != null) {
                                List<FeaturesGeoBean> fList = rainDataGeojson.getFeatures();
                                for (FeaturesGeoBean fBean : fList) {
                                    PropertiesBean pBean = fBean.getProperties();
                                    double value = pBean.getValue();
                                    String rgb = "";
                                    // This is the same banded legend as in requestAnyTimeRain, so
                                    // the two tables must be changed together. For pre24h, 100
                                    // gives rgb(250,0,250) and 99.9 gives rgb(0,0,225). Anything
                                    // below 1, or NaN, takes the near-white fallback.
                                    if (areaPlanType.equals("pre1h")) {//1小时
                                        if (value >= 1 && value < 1.6)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 1.6 && value <7)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 7 && value < 15)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 15 && value < 40)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 40 && value < 50)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 50)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre3h")) {//3小时
                                        if (value >=1  && value < 3)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 3 && value < 10)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 10 && value < 20)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 20 && value < 50)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 50 && value < 70)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 70)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre6h")) {//6小时
                                        if (value >=1  && value < 4)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 4  && value < 13)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 13 && value < 25)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 25 && value < 60)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 60 && value < 120)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 120)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre12h")) {//12小时
                                        if (value >=1  && value < 5)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 5  && value < 15)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 15 && value < 30)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 30 && value < 70)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 70 && value < 140)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 140)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";

                                    } else if (areaPlanType.equals("pre24h")) {//24小时
                                        if (value >=1  && value < 10)
                                            rgb = "rgb(166,242,143)";
                                        else if (value >= 10  && value < 25)
                                            rgb = "rgb(61,186,61)";
                                        else if (value >= 25 && value < 50)
                                            rgb = "rgb(97,184,255)";
                                        else if (value >= 50 && value < 100)
                                            rgb = "rgb(0,0,225)";
                                        else if (value >= 100 && value < 250)
                                            rgb = "rgb(250,0,250)";
                                        else if (value >= 250)
                                            rgb = "rgb(128,0,64)";
                                        else
                                            rgb = "rgb(245,243,241)";
                                    }

                                    List<List<Double>> coordinates = fBean.getGeometry().getCoordinates();
                                    PolygonOptions options = new PolygonOptions();
                                    for (List<Double> coordinate : coordinates) {
                                        // Coordinate pairs are [lon, lat], so they are swapped for
                                        // LatLng. A pair with fewer than two entries throws here.
                                        options.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                    }

                                    String rainValue = "255,255,255";
                                    // Same parsing as in requestAnyTimeRain: "rgb(97,184,255)"
                                    // becomes 97, 184 and 255. A literal with spaces or missing
                                    // parts would throw in parseInt or split.
                                    if (rgb.contains("(")){
                                        int start = rgb.indexOf("(");
                                        int end = rgb.lastIndexOf(")");
                                        rainValue = rgb.substring(start+1,end);
                                    }

                                    String[] splitColor = rainValue.split(",");
                                    int red = Integer.parseInt(splitColor[0]);
                                    int green = Integer.parseInt(splitColor[1]);
                                    int blue = Integer.parseInt(splitColor[2]);

                                    options.strokeWidth(2).strokeColor(Color.RED).fillColor(Color.rgb(red, green, blue));
                                    Polygon polygon = aMap.addPolygon(options);
                                    polygonList.add(polygon);
                                }

                                // The second pass adds one label marker per feature, after all
                                // polygons. polygonMarkerList keeps every marker added.
                                for (FeaturesGeoBean fBean : fList) {
                                    PropertiesBean pBean = fBean.getProperties();
                                    String areaCode = pBean.getAreaName();
                                    double lat = pBean.getLat();
                                    double lon = pBean.getLon();
                                    double fVlue = pBean.getValue();
                                    // The value is rounded to one decimal half-up, for example
                                    // 12.25 to 12.3 and 12.24 to 12.2. It is only used for the
                                    // label, and the polygon colour above uses the unrounded
                                    // value.
                                    BigDecimal bigDecimal = new BigDecimal(fVlue);
                                    bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                                    fVlue = bigDecimal.doubleValue();

                                    MarkerOptions markerOptions = new MarkerOptions();

                                    View rainMarker = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                    TextView tv_name = rainMarker.findViewById(R.id.tv_name);
                                    tv_name.setText(areaCode);
                                    TextView tv_value = rainMarker.findViewById(R.id.tv_value);
                                    tv_value.setText(Utils.deleteZero(fVlue));

                                    markerOptions.icon(BitmapDescriptorFactory.fromView(rainMarker));
                                    markerOptions.position(new LatLng(lat, lon));
                                    markerOptions.anchor(0.5f, 0.5f);
                                    Marker aMapMarker = aMap.addMarker(markerOptions);
                                    polygonMarkerList.add(aMapMarker);
                                }

                            }
                        } else {
                            showToast("暂无数据");
                        }
                    }
                });
    }

    /**
     * Only play, pause and stop change the UI, by swapping the play button's image. The other
     * callbacks do nothing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onFirst() {

        }
        @Override
        public void onLast() {

        }
        @Override
        public void onPrev() {

        }
        @Override
        public void onNext() {

        }
        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_stop);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_start);
        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(R.mipmap.ic_radar_start);
        }
        @Override
        public void onSlide(int toFrame) {


        }
        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {


        }


    }




    /**
     * This loads radar frames starting nine hours before the hour typed into etSingleTimeValue. It
     * downloads every image, and once all are in, it plays them in a loop on a single ground
     * overlay.
     */
    private void showRadarImg() {
        // query from nine hours before the entered time
        String s = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH") - (1000 * 60 * 60 * 9), "yyyy-MM-dd HH");


        // The previous overlay is removed and the old player stopped before a new query, so frames
        // from the last run are not drawn onto the new overlay.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> listRadarCall = RetrofitUtil.getService(TileService.class).listRadar(s);

        listRadarCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response1) {
                if (response1.isSuccessful()) {
                    PageResult<RadarResponse> response = response1.body();

                    List<RadarResponse> content = response.getContent();
                    // The current time is moved to the UTC clock so it can be compared directly
                    // with each entry's dt.
                    long l = DateUtils.bjToUtc(new Date().getTime());
                    // drop entries later than the current time
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("XgAutoStationActivity", "onResponse: " + content.get(i).getDtStr());
                        if (l < content.get(i).getDt()) {
                            content.remove(i);
                            // After a removal the next entry shifts into index i. Stepping back
                            // keeps it from being skipped.
                            i--;
                        }
                    }
                    // When the count is zero, no overlay or dialog is created and a toast reports
                    // that there is no radar data.
                    int length = response.getContent().size();
                    if (length != 0) {
                        Log.d("XgAutoStationActivity", "onResponse: " + length);
                        // This local dialog shadows the field. Only this callback chain shows and
                        // dismisses it.
                        ProgressDialog dialog = new ProgressDialog(getContext());
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                // Every pending image request is destroyed and the list request
                                // cancelled, so no further callbacks touch the dialog or bitmaps
                                // after cancelling.
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(XYAutoStationFragmentNew.this).clear(target);
                                    }
                                }
                                if (listRadarCall != null) {
                                    listRadarCall.cancel();
                                }
                                // Nulling the array makes any player callback skip drawing, and
                                // loadAll on a late bitmap never sees a full set.
                                bitmaps = null;
                                dialog1.dismiss();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        // The overlay bounds come from the first entry only, and all frames are
                        // drawn into that one rectangle. Float.parseFloat throws
                        // NumberFormatException on text that is not a number.
                        float[] floats = {Float.parseFloat(response.getContent().get(0).getLatMin()), Float.parseFloat(response.getContent().get(0).getLonMin()), Float.parseFloat(response.getContent().get(0).getLatMax()), Float.parseFloat(response.getContent().get(0).getLonMax())};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(floats[0], floats[1], floats[2], floats[3]))
                                .transparency(0.2f);
                        // The overlay is added without an image. playFrame supplies the bitmap for
                        // each frame.
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        for (int i = 0; i < length; i++) {
                            final int finalI = i;
                            ArrayList<RadarResponse> content1 = response.getContent();
                            // Frames are stored in reverse of the response order: slot i holds
                            // entry length-1-i. With 5 entries, slot 0 holds entry 4 and slot 4
                            // holds entry 0. The title lookup in playFrame relies on this same
                            // mapping.
                            int i1 = length - 1 - finalI;
                            Log.d("XgAutoStationActivity", "ImageUrl: " + content1.get(i1).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(XYAutoStationFragmentNew.this)
                                    .asBitmap()
                                    .load(response.getContent().get(i1).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // finalI is an effectively final copy of i so the
                                            // callback writes to the slot this request was started
                                            // for.
                                            bitmaps[finalI] = resource;
                                            // Progress is the count of filled slots, not finalI,
                                            // because downloads can finish in any order.
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                            // The player is built only once every slot holds a
                                            // bitmap, whichever download finishes last.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // This player starts at once and loops with a fixed
                                                    // 500 delay. The requestData player instead uses the
                                                    // isLoop and delayTime fields and waits for a play
                                                    // action.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // A frame index past the last loaded bitmap stops
                                                            // playback instead of indexing out of range.
                                                            if (frame >= length) {
                                                                playerAssistor.stop();
                                                            } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                                // This is the 0–100 seek position. For 10 frames,
                                                                // frame 3 gives 30 and the last frame gives 90, so
                                                                // the bar never reaches 100.
                                                                progress = (int) Math.round((frame * 100.0) / bitmaps.length);
                                                                seekBar_radar.setProgress(progress);
                                                                // The int addition runs before the string
                                                                // concatenation, so frame 2 of 10 shows "3/10", not
                                                                // "21/10".
                                                                tvProgress.setText(frame + 1 + "/" + bitmaps.length + "");
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                // This uses the same reversed index as the load
                                                                // loop, so each title matches its frame. dt is on
                                                                // the UTC clock, so it is shifted to Beijing time
                                                                // before formatting and tagged " BJT".
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(response.getContent().get(length - 1 - frame).getDt()))) + " BJT");
                                                            }
                                                        }


                                                    };

                                                    playerAssistor.play();


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        // This counts filled slots in the first length entries.
                                        // The array is created with exactly length slots.
                                        private int getCachedCount(Bitmap[] bitmaps, int length) {
                                            int cach = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] != null) {
                                                    cach++;
                                                }
                                            }
                                            return cach;
                                        }

                                        private boolean loadAll() {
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
     * This requests radar frames for the given range, area and page. It downloads them into
     * bitmapsList, then builds a player that waits to be started and uses the current loop and
     * delay settings.
     */
    private void requestData(final String dto, final String endTime, final String areaCode, final int pageNum, final int pageSize) {
        // Clearing the array makes playFrame from a showRadarImg player skip drawing, because it
        // checks bitmaps for null.
        bitmaps = null;
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // The area code is sent only when the first spinner entry is selected. Any other selection
        // sends an empty string.
        Call<PageResult<RadarResponse>> listRadarCall = RetrofitUtil.getService(TileService.class).listRadar(dto, endTime, spAreaTab.getSelectedIndex()!=0?"":areaCode, pageNum, pageSize);
        Log.e("test",listRadarCall.request().url().toString());

        listRadarCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response1) {
                if (response1.isSuccessful()) {
                    PageResult<RadarResponse> response = response1.body();

                    // length is a field here, not a local. A later request overwrites it while
                    // targets from this one may still read it.
                    length = response.getContent().size();

                    if (length != 0) {
                        Log.d("XgAutoStationActivity", "onResponse: " + length);
                        dialog = new ProgressDialog(getContext());
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(XYAutoStationFragmentNew.this).clear(target);
                                    }
                                }
                                if (listRadarCall != null) {
                                    listRadarCall.cancel();
                                }
                                dialog1.dismiss();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        // Every slot is pre-filled with null. List.set throws
                        // IndexOutOfBoundsException on an index at or past the size, so
                        // set(finalI, …) needs the slot to exist already.
                        bitmapsList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            bitmapsList.add(null);
                        }
                        failCount = 0;
                        float[] floats = {Float.parseFloat(response.getContent().get(0).getLatMin()), Float.parseFloat(response.getContent().get(0).getLonMin()), Float.parseFloat(response.getContent().get(0).getLatMax()), Float.parseFloat(response.getContent().get(0).getLonMax())};
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(floats[0], floats[1], floats[2], floats[3]))
                                .transparency(0.3f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        for (int i = 0; i < length; i++) {
                            final int finalI = i;
                            // This loop uses the same reversed index as showRadarImg: slot finalI
                            // holds entry length-1-finalI.
                            Log.d("XgAutoStationActivity", "ImageUrl: " + response.getContent().get(length - 1 - finalI).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(getContext())
                                    .asBitmap()
                                    .load(response.getContent().get(length - 1 - finalI).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            failCount++;
                                            // The failed frame keeps its empty slot, so later
                                            // loads keep their indexes. Empty slots and their
                                            // frame times are dropped when the player is built.
                                            Log.d("XgAutoStationActivity", "失败ImageUrl: " + response.getContent().get(length - 1 - finalI).getImageUrl());

                                            if (loadAll()) {
                                                failCount=0;
                                                dialog.dismiss();
                                                try {
                                                    // All remaining null slots are dropped so the frame
                                                    // count given to the player equals the number of
                                                    // bitmaps it can show.
                                                    removeFailedTimes();
                                                    bitmapsList.removeAll(Collections.singleton(null));
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(bitmapsList.size());
                                                    option.setAutoStart(false);
                                                    option.setLoop(isLoop);
                                                    option.setDelay(delayTime);
                                                    option.setSleep(1000);
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + bitmapsList.size());
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            if (frame >= bitmapsList.size()) {
                                                                playerAssistor.stop();
                                                            } else if (frame >= 0 && bitmapsList != null && bitmapsList.get(frame) != null) {
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmapsList.get(frame)));
                                                                progress = (int) Math.round((frame * 100.0) / bitmapsList.size());
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(response.getContent().get(bitmapsList.size() - 1 - frame).getDt()))) + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            try {
                                                bitmapsList.set(finalI, resource);
                                                // The count passed is the length field, so
                                                // getCachedCount reads indices 0 to length-1 of the
                                                // list.
                                                dialog.setProgress(getCachedCount(bitmapsList, length));
                                            }catch (Exception e){

                                            }

                                            if (loadAll()) {
                                                // The counter is reset so the next request starts
                                                // from zero.
                                                failCount=0;
                                                dialog.dismiss();
                                                try {
                                                    // The player is sized from the list after null slots
                                                    // are removed, not from length.
                                                    removeFailedTimes();
                                                    bitmapsList.removeAll(Collections.singleton(null));
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(bitmapsList.size());
                                                    option.setAutoStart(false);
                                                    option.setLoop(isLoop);
                                                    option.setDelay(delayTime);
                                                    option.setSleep(1000);
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + bitmapsList.size());
                                                    Log.d("XgAutoStationActivity", "onResourceReady: " + length);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            if (frame >= bitmapsList.size()) {
                                                                playerAssistor.stop();
                                                            } else if (frame >= 0 && bitmapsList != null && bitmapsList.get(frame) != null) {
                                                                // Each frame replaces the image on the one overlay
                                                                // rather than adding a new overlay.
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmapsList.get(frame)));
                                                                progress = (int) Math.round((frame * 100.0) / bitmapsList.size());
                                                                progress = (int) Math.round((frame * 100.0) / bitmapsList.size());
                                                                seekBar_radar.setProgress(progress);
                                                                tvProgress.setText(frame + 1 + "/" + bitmapsList.size() + "");
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(response.getContent().get(bitmapsList.size() - 1 - frame).getDt()))) + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        // The list must hold at least length entries, or get
                                        // throws IndexOutOfBoundsException.
                                        private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                            int cach = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps.get(i) != null) {
                                                    cach++;
                                                }
                                            }
                                            return cach;
                                        }

                                        // Removes the frame times of slots still empty. Slot k
                                        // maps to content position size-1-k, so higher positions
                                        // go first and lower ones do not shift.
                                        private void removeFailedTimes() {
                                            int size = bitmapsList.size();
                                            for (int k = 0; k < size; k++) {
                                                if (bitmapsList.get(k) == null) {
                                                    response.getContent().remove(size - 1 - k);
                                                }
                                            }
                                        }

                                        // done once the number of still-empty slots equals the failure count
                                        private boolean loadAll() {
                                            int nullSize=0;
                                            for (int i = 0; i < bitmapsList.size(); i++) {
                                                if (bitmapsList.get(i) == null) {
                                                   nullSize++;
                                                }
                                            }
                                            // With failCount at 0, this is true only when no slot
                                            // is null.
                                            return  failCount==nullSize;
                                        }


                                    });

                            targets.add(target);


                        }

                    } else {
                        ToastUtil.showToast("暂无数据");
                    }

                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * LatLngBounds takes the south-west corner first and the north-east corner second, so the
     * minimum latitude and longitude go first.
     */
    private LatLngBounds getRadarBound(float latmin, float lonmin, float latmax, float lonmax) {
        return new LatLngBounds(new LatLng(latmin, lonmin), new LatLng(latmax, lonmax));
    }

    /**
     * All clicks go through one switch on the view id. Cases that return early skip the rest of
     * the handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择时间单时次
            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, which still fits in an
                            // int. The interval is positive only when the chosen time is more than
                            // 10 days before now. Future times pass.
                            long interval = new Date().getTime() - timestamp - 10 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                            // While the rain-overlay row is shown and selected, a new time reloads
                            // the overlay instead of the station element data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {
                            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms. A positive result means
                            // the chosen minute time is more than 5 days old, and it is rejected
                            // before the field changes.
                            long interval = new Date().getTime() - timestamp - 5 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                            String text = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                //分钟末位取0或5
                                String lastText = text.substring(text.length() - 1, text.length());
                                double aDouble = Double.parseDouble(lastText);
                                int lastNum;
                                if (aDouble >= 5 && aDouble <= 9) {
                                    lastNum = 5;
                                } else {
                                    lastNum = 0;
                                }
                                text = text.substring(0, text.length() - 1) + lastNum;
                                etSingleTimeValue.setText(text);
                            }
                            // Minute mode always reloads element data, even if the rain overlay is
                            // active.
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            //选择开始时间时次
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // The start time uses the same 10-day limit for hourly data. A
                            // rejected pick leaves the field unchanged.
                            long interval = new Date().getTime() - timestamp - 10 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                        } else {
                            // The start time uses the same 5-day limit for minute data.
                            long interval = new Date().getTime() - timestamp - 5 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            //选择结束时间时次
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        // The end time has no age limit and no rounding to 0 or 5 minutes. Only
                        // the format follows the hour or minute mode.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;

            //上一时次
            case R.id.prev:
                prevTime();
                break;
            //下一时次
            case R.id.next:
                nextTime();
                break;
            case R.id.iv_show_weather_code:
                // The weather-code dialog opens only when there are codes to show.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    dialog.setArguments(bundle);
                    dialog.show(getActivity().getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.tv_pre:
                thresholdUnit.setText("mm");
                // Each element sets its own default threshold and unit. Humidity keeps the unit
                // and value left by the previous element.
                etThreshold.setText("1");
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                // The element tag is set before searchElementData, which reads it.
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                // The hour spinner is rebuilt with a "5分钟" option only for non-country stations in
                // single-time mode. Otherwise it keeps its current entries, which may still be the
                // single "小时" set by snow or the rain overlay.
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                // This restores both time modes if the array was ever reduced to one entry.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                searchElementData(adCode);
                break;
            case R.id.tv_temp:
                thresholdUnit.setText("℃");
                etThreshold.setText("10");
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis:
                thresholdUnit.setText("km");
                etThreshold.setText("5");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_water_warn: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(true);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);

                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.VISIBLE);
                llStationPanel.setVisibility(View.GONE);
                llIcons.setVisibility(View.GONE);
                llStationSidNameQuality.setVisibility(View.GONE);
                setTitle("长江流域水文站点监测数据");
                // Water-warning mode shows the basin and river layers, hides city and searched
                // boundaries, and then centres the map at zoom 7.5.
                showXiaoganLiuyu(true);
                showXiaoganRiverLine(true);
                showCityBoundary(false);
                showSearchedBoundry(false);
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(7.5f);
                aMap.moveCamera(cameraUpdate);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.980000, 113.250000)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                }
                // Water-warning data is loaded through requestData, not searchElementData.
                requestData();
                break;
            }
            case R.id.tv_wind:
                thresholdUnit.setText("m/s");
                etThreshold.setText("1");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // Wind and pressure hide the colour-map button, while the other station elements
                // show it.
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                this.elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
                thresholdUnit.setText("hPa");
                etThreshold.setText("1000");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_snow:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                this.elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                // Snow data is only hourly. The spinner is cut to one entry, and the station type
                // and hour type are forced to "1" and "hour" before the search.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                        hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            //降雨图层选择切换按钮
            case R.id.tv_rain_overlay: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // The rain overlay offers only the hourly level.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                // The ranking table is greyed out and disabled while the rain overlay is active.
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                //PopupWindow弹出窗口
                View inflate = View.inflate(getContext(), R.layout.lv_list_view_army,
                        null);
                //创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                final ListView listView = (ListView) inflate.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter(getContext(), R.layout.pop_spinner_layout,
                        rainOverTimeStrArr));
                //监听
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // rainOverTimeArr and rainOverTimeStrArr are parallel arrays. The list
                        // shows the second array, and the clicked position picks the code from the
                        // first, so both must keep the same length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The period list drops down under the single-element row. Picking an entry
                // reloads the overlay and closes the list.
                popupWindow.showAsDropDown(llSingleElement);
                break;
            }
            case R.id.iv_table_rank: {
                LoadingView loading = new LoadingView(getContext());
                loading.showLoading();
                View viewTable = View.inflate(getContext(), R.layout.main_live_table_pop, null);
                TextView tvTableTitle = (TextView) viewTable.findViewById(R.id.tv_table_title);
                TextView tvTableTime = (TextView) viewTable.findViewById(R.id.tv_table_time);
                final TextView tvTableElement = (TextView) viewTable.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = (LinearLayout) viewTable.findViewById(R.id.ll_table_element);
                final ImageView ivArrow = (ImageView) viewTable.findViewById(R.id.iv_arrow);
                // A full-screen, focusable window covers the map while the ranking table is open.
                final PopupWindow pop = new PopupWindow(viewTable, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                ImageView ivClose = (ImageView) viewTable.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // With clipping disabled the window may extend past the screen edges.
                pop.setClippingEnabled(false);
                pop.showAtLocation(llSingleElement, Gravity.CENTER, 0, 0);
                final RecyclerView rvTable = (RecyclerView) viewTable.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(getContext()));
                // valList is rebuilt on each open. The toggle listeners read this field when they
                // are clicked.
                valList = new ArrayList<>();
                // Any-time mode ranks arriveList by the checked tab's tag. Single-time mode ranks
                // by elementType and the chosen sub-element.
                if (!isSingleType) {
                    tvTableTitle.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    // With an empty or null arriveList, no adapter is set and the popup stays
                    // empty.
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
                        // Each station is kept only if its value passes that element's range. An
                        // unknown tag keeps the initial 0.
                        for (SurfAnyTimeData bean : arriveList) {
                            Float value = 0f;
                            if ("pre".equals(eleType)) {
                                value = bean.getPre();
                                // The exact value 999990 is tested first because the range check
                                // below would drop it as too large. Such a station is ranked with
                                // a value of 0. Any other value must be above 0 and at most 9999.
                                if (value != null && value == 999990) {
                                    value = 0f;
                                } else if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMax".equals(eleType)) {
                                value = bean.getTempMax();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMin".equals(eleType)) {
                                value = bean.getTempMin();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMax".equals(eleType)) {
                                value = bean.getMaxHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMin".equals(eleType)) {
                                value = bean.getMinHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("other".equals(eleType)) {
                                value = bean.getSnowDepth();
                                if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("otherEvpBig".equals(eleType)) {
                                value = bean.getEvpBig();
                                if (value != null && value <= 99999) {
                                } else {
                                    continue;
                                }
                            }
                            String city = bean.getCity();
                            String station = bean.getName();
                            valList.add(new AutoStationTableBean(station, city, value, bean.getLat(), bean.getLon(), bean.getCounty()));
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                // tempMin and humMin rank from smallest to largest. All other tags
                                // rank from largest to smallest.
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                    //从小到大排序
                                    return o1.getValue() - o2.getValue() == 0 ? 0 : (o1.getValue() - o2.getValue() < 0 ? -1 : 1);
                                } else {
                                    //从大到小排序
                                    if (o2.getValue() - o1.getValue() == 0) {
                                        return 0;
                                    } else if (o2.getValue() - o1.getValue() < 0) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // After this, valList is a subList view over the first 30 rows. Later
                        // sorts by the header toggle reorder only those 30 rows and never bring
                        // back the rows that were cut off.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        // The table adapter receives the tag string, not the header text.
                        rvTable.setAdapter(new MyAdapter(valList, eleType));
                    }
                } else {
                    tvTableTitle.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");
                    // subElements must hold an entry at subElementIndex. Every element button
                    // resets the index to 0. For wind the name is then read again from
                    // subWindElements.
                    String name = subElements.get(subElementIndex).getName();
                    String eleType = elementType;
                    //实况界面所选要素
                    if ("pre".equals(eleType)) {
                        tvTableElement.setText(name + "(mm)");
                    } else if ("temp".equals(eleType)) {
                        tvTableElement.setText(name + "(℃)");
                        // The minimum-type names show an up arrow, matching their ascending first
                        // sort.
                        if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(eleType)) {
                        tvTableElement.setText(name + "(hPa)");
                        if ("最低气压".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(eleType)) {
                        if ("最小相对湿度".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(name)) {
                            tvTableElement.setText(name + "(℃)");
                        } else {
                            tvTableElement.setText(name + "(%)");
                        }
                    } else if ("vis".equals(eleType)) {
                        if ("最小水平能见度".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(name + "(m)");
                    } else if ("other".equals(eleType)) {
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
                    } else if ("wind".equals(eleType)) {
                        name = subWindElements.get(subElementIndex).getName();
                        // The "风向" part is removed from the header because only speed is ranked.
                        // "2分钟平均风向风速" is shown as "2分钟平均风速(m/s)".
                        tvTableElement.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");
                    } else if ("comprehensive".equals(eleType)) {
                        name = subElements.get(subElementIndex).getName();
                        //显示综合天气要素中文名称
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
                    // Non-country stations ranking 3-, 6-, 12- or 24-hour precipitation take their
                    // values from virusArriveList, not curSurfData. This test comes before the
                    // element branches below.
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name)
                            || "过去12小时降水".equals(name) || "过去24小时降水".equals(name))) {
                        //过去3/6/12/24小时降水排名
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean bean : virusArriveList) {
                                Double value = bean.getPre();
                                // The exact value 999990 is tested first and kept as 0. Otherwise
                                // a null, a value above 9999 or a value at or below 0 skips the
                                // station.
                                if (value != null && value == 999990) {
                                    value = 0d;
                                } else if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                // The Double is converted to Float by parsing its string form.
                                valList.add(new AutoStationTableBean(station, city, county, Float.parseFloat(value + "")));
                            }
                        }
                        //综合要素排名
                    } else if ("comprehensive".equals(elementType)) {
                        name = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData bean : comprehArriveList) {
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                if ("总云量".equals(name)) {
                                    float value = bean.getCloCov();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        // Cloud cover is divided by 10 and rounded, so 75 becomes
                                        // 8 and 74 becomes 7. Any value above 9999 or at or below
                                        // 0 is skipped.
                                        valList.add(new AutoStationTableBean(station, city, county, Math.round(value / 10)));
                                    }
                                } else if ("云底高度".equals(name)) {
                                    float value = bean.getCloHeightLom();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雨凇".equals(name)) {
                                    float value = bean.getGlaze();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾凇".equals(name)) {
                                    float value = bean.getSori();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("电线积冰-现象".equals(name)) {
                                    float value = bean.getEice();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("露".equals(name)) {
                                    float value = bean.getDew();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("霜".equals(name)) {
                                    float value = bean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪".equals(name)) {
                                    float value = bean.getGss();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪深度".equals(name)) {
                                    float value = bean.getSnowDepth();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雪压".equals(name)) {
                                    float value = bean.getSnowPrs();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("结冰".equals(name)) {
                                    float value = bean.getIce();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾".equals(name)) {
                                    float value = bean.getFog();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                }
                            }
                        }
                        //分钟数据排名
                    } else if (AutoStationUtil.isOneMinute(hourType)) {
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            for (DsStationBean bean : minuteArriveList) {
                                float value = 0;
                                if ("累计降水".equals(name)) {
                                    // A null string field is parsed as "999999". That is above the
                                    // 99999 limit checked below, so a station with no reading for
                                    // the chosen element is always skipped rather than ranked.
                                    value = Float.parseFloat(bean.getSUM_PRE() == null ? "999999" : bean.getSUM_PRE());
                                } else if ("逐分钟降水".equals(name)) {
                                    value = Float.parseFloat(bean.getPRE() == null ? "999999" : bean.getPRE());
                                } else if ("当前气温".equals(name)) {
                                    value = Float.parseFloat(bean.getTEM() == null ? "999999" : bean.getTEM());
                                } else if ("本站气压".equals(name)) {
                                    value = Float.parseFloat(bean.getPRS() == null ? "999999" : bean.getPRS());
                                } else if ("相对湿度".equals(name)) {
                                    value = Float.parseFloat(bean.getRHU() == null ? "999999" : bean.getRHU());
                                } else if ("露点温度".equals(name)) {
                                    value = Float.parseFloat(bean.getDPT() == null ? "999999" : bean.getDPT());
                                } else if ("1分钟平均能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_HOR_1MI() == null ? "999999" : bean.getVIS_HOR_1MI());
                                } else if ("最小水平能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_Min() == null ? "999999" : bean.getVIS_Min());
                                } else if ("2分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_2mi() == null ? "999999" : bean.getWIN_S_Avg_2mi());
                                } else if ("10分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_10mi() == null ? "999999" : bean.getWIN_S_Avg_10mi());
                                } else if ("最大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Max() == null ? "999999" : bean.getWIN_S_Max());
                                } else if ("瞬时风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_INST() == null ? "999999" : bean.getWIN_S_INST());
                                } else if ("极大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Inst_Max() == null ? "999999" : bean.getWIN_S_Inst_Max());
                                }
                                // Minute precipitation must be above 0. Every other minute element
                                // must be 0 or more. Negative minute readings are skipped, and
                                // that includes temperature and dew point.
                                if ("累计降水".equals(name) || "逐分钟降水".equals(name)) {
                                    if (value > 99999 || value <= 0) {
                                        continue;
                                    }
                                } else {
                                    if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getStation_Name();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    } else {
                        if (curSurfData != null && curSurfData.size() > 0) {
                            for (SurfData bean : curSurfData) {
                                Float value = 0f;
                                if ("pre".equals(eleType)) {
                                    SurfPreData preData = bean.getSurfPreData();
                                    if ("过去1小时降水".equals(name)) {
                                        value = preData.getPre1H();
                                    } else if ("过去3小时降水".equals(name)) {
                                        value = preData.getPre3H();
                                    } else if ("过去6小时降水".equals(name)) {
                                        value = preData.getPre6H();
                                    } else if ("过去12小时降水".equals(name)) {
                                        value = preData.getPre12H();
                                    } else if ("过去24小时降水".equals(name)) {
                                        value = preData.getPre24H();
                                    } else if ("累计降水".equals(name)) {
                                        value = preData.getPre();
                                    }
                                    // The exact value 999990 has to be tested before the range
                                    // check, because it is above 9999 and would otherwise be
                                    // dropped. A station reporting it is ranked with a value of 0.
                                    if (value != null && value == 999990) {
                                        value = 0f;
                                    } else if (value != null && value <= 9999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("temp".equals(eleType)) {
                                    SurfTempData tempData = bean.getSurfTempData();
                                    if ("当前气温".equals(name)) {
                                        value = tempData.getTemperature();
                                    } else if ("最高气温".equals(name)) {
                                        value = tempData.getTempMax();
                                    } else if ("最低气温".equals(name)) {
                                        value = tempData.getTempMin();
                                    } else if ("24小时变温".equals(name)) {
                                        value = tempData.getTempChange24H();
                                    } else if ("过去24小时最高气温".equals(name)) {
                                        value = tempData.getTempMax24H();
                                    } else if ("过去24小时最低气温".equals(name)) {
                                        value = tempData.getTempMin24H();
                                    }
                                    // Temperatures have no lower bound, so negative readings rank.
                                    // Only a null or a value above 9999 is skipped.
                                    if (value != null && value <= 9999) {
                                    } else {
                                        continue;
                                    }
                                } else if ("prs".equals(eleType)) {
                                    SurfPrsData prsData = bean.getSurfPrsData();
                                    if ("本站气压".equals(name)) {
                                        value = prsData.getPressure();
                                    } else if ("海平面气压".equals(name)) {
                                        value = prsData.getPrsSea();
                                    } else if ("最高气压".equals(name)) {
                                        value = prsData.getPrsMax();
                                    } else if ("最低气压".equals(name)) {
                                        value = prsData.getPrsMin();
                                    } else if ("3小时变压".equals(name)) {
                                        value = prsData.getPrsChange3H();
                                    } else if ("24小时变压".equals(name)) {
                                        value = prsData.getPrsChange24H();
                                    }
                                    // Pressure must be above 0 and at most 99999. This applies to
                                    // the change values as well, so a negative 3- or 24-hour
                                    // change is skipped.
                                    if (value != null && value <= 99999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("hum".equals(eleType)) {
                                    SurfHumData humData = bean.getSurfHumData();
                                    if ("相对湿度".equals(name)) {
                                        value = humData.getHumidity();
                                        // Relative humidity must be above 0. The minimum humidity
                                        // below also accepts 0.
                                        if (value != null && value <= 9999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("最小相对湿度".equals(name)) {
                                        value = humData.getHumMin();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("露点温度".equals(name)) {
                                        value = humData.getDpt();
                                        // Dew point has no lower bound, so negative values rank.
                                        if (value != null && value <= 9999) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("vis".equals(eleType)) {
                                    SurfVisData prsData = bean.getSurfVisData();
                                    if ("1分钟平均能见度".equals(name)) {
                                        value = prsData.getVis1Mi();
                                    } else if ("10分钟平均水平能见度".equals(name)) {
                                        value = prsData.getVis10Mi();
                                    } else if ("最小水平能见度".equals(name)) {
                                        value = prsData.getVisMin();
                                    }
                                    // Visibility accepts 0 and values up to 99999.
                                    if (value != null && value <= 99999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("other".equals(eleType)) {
                                    SurfOtherData otherData = bean.getSurfOtherData();
                                    if ("积雪深度".equals(name)) {
                                        value = otherData.getSnowDepth();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("现在天气".equals(name)) {
                                        String weatherCode = otherData.getWeatherCode();
                                        // Empty weather codes and codes containing "-" are skipped
                                        // before parsing. A parsed code must be above 0 and at
                                        // most 9999 to be ranked.
                                        if (!TextUtils.isEmpty(weatherCode) && !weatherCode.contains("-")) {
                                            value = Float.parseFloat(weatherCode);
                                            if (value != null && value <= 9999 && value > 0) {
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else if ("总云量".equals(name)) {
                                        Float cloudCovTotal = otherData.getCloudCovTotal();
                                        if (cloudCovTotal != null && cloudCovTotal <= 9999 && cloudCovTotal > 0) {
                                            // Cloud amount is divided by 10 without rounding, so
                                            // 75 becomes 7.5. Only values above 0 and at most 9999
                                            // are kept.
                                            value = cloudCovTotal / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("低云量".equals(name)) {
                                        Float cloudCovLow = otherData.getCloudCovLow();
                                        if (cloudCovLow != null && cloudCovLow <= 9999 && cloudCovLow > 0) {
                                            // Low cloud amount is divided by 10 without rounding,
                                            // so 75 becomes 7.5.
                                            value = cloudCovLow / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("云底高度".equals(name)) {
                                        value = otherData.getCloHeightLom();
                                        if (value != null && value <= 99999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("蒸发".equals(name)) {
                                        value = otherData.getEvpBig();
                                        if (value != null && value <= 99999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("wind".equals(eleType)) {
                                    SurfWindData windData = bean.getSurfWindData();
                                    if ("2分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS2Mi();
                                    } else if ("10分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS10Mi();
                                    } else if ("最大风向风速".equals(name)) {
                                        value = windData.getWindSMax();
                                    } else if ("瞬时风向风速".equals(name)) {
                                        value = windData.getWindSInst();
                                    } else if ("极大风向风速".equals(name)) {
                                        value = windData.getWindSInstMax();
                                    }
                                    // Wind speed accepts 0 up to 9999.
                                    if (value != null && value <= 9999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getName();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    }
                    final String finalName = name;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Only these five sub-element names rank from smallest to largest.
                            // Every other name ranks from largest to smallest, so a new "minimum"
                            // sub-element must be added here to sort ascending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) ||
                                    "最小相对湿度".equals(finalName)) {
                                // Equal values keep the order they were added in, because
                                // Collections.sort is stable.
                                return Double.compare(o1.getValue(), o2.getValue());
                            } else {
                                return Double.compare(o2.getValue(), o1.getValue());
                            }
                        }
                    });
                    // valList becomes a view of the first 30 sorted rows. The toggle below
                    // re-sorts only that view.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    rvTable.setAdapter(new MyAdapter(valList, eleType));
                }
                // This is a one-element array so the click listener can flip it. It starts false,
                // so the first tap sorts ascending and turns the header red, and the second tap
                // sorts descending again.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // The toggle reads the valList field at click time, not a local copy.
                            // It also passes the elementType field to MyAdapter, where the initial
                            // table was given eleType.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Double.compare(o2.getValue(), o1.getValue());
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Double.compare(o1.getValue(), o2.getValue());
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                loading.dismiss();
                break;
            }
            case R.id.iv_station_statistics: {
                // Wind and pressure never open the statistics popup. The tap returns before any
                // loading view or window is created.
                if (elementType.equals("wind")) {
                    return;
                }
                if (elementType.equals("prs")) {
                    //不显示气压排行
                    return;
                }
                LoadingView loadingStatistics = new LoadingView(getContext());
                loadingStatistics.showLoading();
                // This holds the colour-card bins. It is filled only for the elements handled
                // below and stays empty for "otherEvpBig", pressure, "other", wind and
                // comprehensive data.
                List<KeyValue> countListStatistics = new ArrayList<>();
                View viewARRStatistics = View.inflate(getContext(), R.layout.main_live_statistics_pop, null);
                final TextView tvTableTitleARRStatistics = (TextView) viewARRStatistics.findViewById(R.id.tv_table_title);
                final TextView color = (TextView) viewARRStatistics.findViewById(R.id.color);
                final TextView tvTableTimeARRStatistics = (TextView) viewARRStatistics.findViewById(R.id.tv_table_time);
                final TextView tvTableElementARRStatistics = (TextView) viewARRStatistics.findViewById(R.id.tv_table_element);
                LinearLayout llTableElementARRStatistics = (LinearLayout) viewARRStatistics.findViewById(R.id.ll_table_element);
                final ImageView ivArrowARRStatistics = (ImageView) viewARRStatistics.findViewById(R.id.iv_arrow);
                final PopupWindow popARRStatistics = new PopupWindow(viewARRStatistics, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                ImageView ivCloseARRStatistics = (ImageView) viewARRStatistics.findViewById(R.id.iv_close);
                ivCloseARRStatistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popARRStatistics.dismiss();
                    }
                });
                popARRStatistics.setClippingEnabled(false);
                popARRStatistics.showAtLocation(llSingleElement, Gravity.CENTER, 0, 0);
                RecyclerView rvTableARRStatistics = (RecyclerView) viewARRStatistics.findViewById(R.id.rv_table);
                rvTableARRStatistics.setLayoutManager(new LinearLayoutManager(getContext()));
                // This starts true, which matches the "(升序)" label set after the first adapter.
                // The first tap switches to descending bins.
                boolean[] isReverseARRStatistics = {true};
                valList = new ArrayList<>();
                if (!isSingleType) {
                    // In any-time mode, the time line shows the start and end fields as entered.
                    String time = etTimeValueStart.getText().toString() + " 至 " + etTimeValueEnd.getText().toString();
                    tvTableTimeARRStatistics.setText(time);
                    tvTableTitleARRStatistics.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(eleType)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 10f));
                            countListStatistics.add(new KeyValue(10f, 25f));
                            countListStatistics.add(new KeyValue(25f, 50f));
                            countListStatistics.add(new KeyValue(50f, 100f));
                            countListStatistics.add(new KeyValue(100f, 250f));
                            // The outer bins use 999 as their open upper bound. Lower-bound-only
                            // bins use -9999 for the same reason.
                            countListStatistics.add(new KeyValue(250f, 999f));
                            color.setText("色卡区间(mm)");
                        } else if ("tempMax".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, -20f));
                            countListStatistics.add(new KeyValue(-20f, -16f));
                            countListStatistics.add(new KeyValue(-16f, -12f));
                            countListStatistics.add(new KeyValue(-12f, -8f));
                            countListStatistics.add(new KeyValue(-8f, -4f));
                            countListStatistics.add(new KeyValue(-4f, 0f));
                            countListStatistics.add(new KeyValue(0f, 4f));
                            countListStatistics.add(new KeyValue(4f, 8f));
                            countListStatistics.add(new KeyValue(8f, 12f));
                            countListStatistics.add(new KeyValue(12f, 16f));
                            countListStatistics.add(new KeyValue(16f, 20f));
                            countListStatistics.add(new KeyValue(20f, 24f));
                            countListStatistics.add(new KeyValue(24f, 28f));
                            countListStatistics.add(new KeyValue(28f, 32f));
                            countListStatistics.add(new KeyValue(32f, 36f));
                            countListStatistics.add(new KeyValue(36f, 40f));
                            countListStatistics.add(new KeyValue(40f, 44f));
                            countListStatistics.add(new KeyValue(44f, 48f));
                            countListStatistics.add(new KeyValue(48f, 999f));
                            color.setText("色卡区间(℃)");
                        } else if ("tempMin".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, -20f));
                            countListStatistics.add(new KeyValue(-20f, -16f));
                            countListStatistics.add(new KeyValue(-16f, -12f));
                            countListStatistics.add(new KeyValue(-12f, -8f));
                            countListStatistics.add(new KeyValue(-8f, -4f));
                            countListStatistics.add(new KeyValue(-4f, 0f));
                            countListStatistics.add(new KeyValue(0f, 4f));
                            countListStatistics.add(new KeyValue(4f, 8f));
                            countListStatistics.add(new KeyValue(8f, 12f));
                            countListStatistics.add(new KeyValue(12f, 16f));
                            countListStatistics.add(new KeyValue(16f, 20f));
                            countListStatistics.add(new KeyValue(20f, 24f));
                            countListStatistics.add(new KeyValue(24f, 28f));
                            countListStatistics.add(new KeyValue(28f, 32f));
                            countListStatistics.add(new KeyValue(32f, 36f));
                            countListStatistics.add(new KeyValue(36f, 40f));
                            countListStatistics.add(new KeyValue(40f, 44f));
                            countListStatistics.add(new KeyValue(44f, 48f));
                            countListStatistics.add(new KeyValue(48f, 999f));
                            color.setText("色卡区间(℃)");
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 60f));
                            countListStatistics.add(new KeyValue(60f, 70f));
                            countListStatistics.add(new KeyValue(70f, 80f));
                            countListStatistics.add(new KeyValue(80f, 90f));
                            countListStatistics.add(new KeyValue(90f, 999f));
                            color.setText("色卡区间(%)");

                        } else if ("humMin".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 60f));
                            countListStatistics.add(new KeyValue(60f, 70f));
                            countListStatistics.add(new KeyValue(70f, 80f));
                            countListStatistics.add(new KeyValue(80f, 90f));
                            countListStatistics.add(new KeyValue(90f, 999f));
                            color.setText("色卡区间(%)");
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, 1f));
                            countListStatistics.add(new KeyValue(1f, 5f));
                            countListStatistics.add(new KeyValue(5f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 70f));
                            countListStatistics.add(new KeyValue(70f, 999f));
                            color.setText("色卡区间(cm)");
                        } else if ("otherEvpBig".equals(eleType)) {
                            color.setText("色卡区间(mm)");
                        }
                        for (SurfAnyTimeData bean : arriveList) {
                            Float value = 0f;
                            if ("pre".equals(eleType)) {
                                value = bean.getPre();
                                // The exact value 999990 is tested first because the range check
                                // would drop it as too large. Such a station is kept with a value
                                // of 0.
                                if (value != null && value == 999990) {
                                    value = 0f;
                                } else if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMax".equals(eleType)) {
                                value = bean.getTempMax();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMin".equals(eleType)) {
                                value = bean.getTempMin();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMax".equals(eleType)) {
                                value = bean.getMaxHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMin".equals(eleType)) {
                                value = bean.getMinHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("other".equals(eleType)) {
                                value = bean.getSnowDepth();
                                if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("otherEvpBig".equals(eleType)) {
                                value = bean.getEvpBig();
                                if (value != null && value <= 99999) {
                                } else {
                                    continue;
                                }
                            }
                            String city = bean.getCity();
                            String station = bean.getName();
                            valList.add(new AutoStationTableBean(station, city, value, bean.getLat(), bean.getLon(), bean.getCounty()));
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                    //从小到大排序
                                    return o1.getValue() - o2.getValue() == 0 ? 0 : (o1.getValue() - o2.getValue() < 0 ? -1 : 1);
                                } else {
                                    //从大到小排序
                                    if (o2.getValue() - o1.getValue() == 0) {
                                        return 0;
                                    } else if (o2.getValue() - o1.getValue() < 0) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // The list is cut to the first 30 rows after sorting. The bin adapter and
                        // both toggle directions work only on these rows.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        // StatisticsAdapter receives the bins, the ranked rows, the tag and the
                        // current direction. The toggles rebuild it after re-sorting the bins.
                        rvTableARRStatistics.setAdapter(new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]));
                        // This label matches the initial true value of isReverseARRStatistics.
                        tvTableElementARRStatistics.setText("排序方式\n(升序)");
                        llTableElementARRStatistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isReverseARRStatistics[0]) {
                                    isReverseARRStatistics[0] = false;
                                    tvTableElementARRStatistics.setText("排序方式\n(降序)");
                                    ivArrowARRStatistics.setImageResource(R.mipmap.sort_down);
                                    // This sorts the colour-card bins, not the station rows. Bins
                                    // go by lower bound, largest first.
                                    Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                        @Override
                                        public int compare(KeyValue o1, KeyValue o2) {
                                            // Bounds are scaled by 10 before the int cast.
                                            // Precipitation bins 0.0 and 0.1 become 0 and 1, so
                                            // they still order, but lower bounds less than 0.1
                                            // apart compare equal.
                                            return (int) (o2.min * 10 - o1.min * 10);
                                        }
                                    });
                                    final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                    rvTableARRStatistics.setAdapter(adapter);
                                } else {
                                    isReverseARRStatistics[0] = true;
                                    tvTableElementARRStatistics.setText("排序方式\n(升序)");
                                    ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                                    Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                        @Override
                                        public int compare(KeyValue o1, KeyValue o2) {
                                            // This sorts the bins by lower bound, smallest first,
                                            // with the same scaling by 10 and int cast as the
                                            // descending case.
                                            return (int) (o1.min * 10 - o2.min * 10);
                                        }
                                    });
                                    final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                    rvTableARRStatistics.setAdapter(adapter);
                                }
                            }
                        });
                    }
                } else {
                    tvTableTitleARRStatistics.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");
                    String name = subElements.get(subElementIndex).getName();
                    String eleType = elementType;
                    //实况界面所选要素
                    if ("pre".equals(eleType)) {
                        tvTableElementARRStatistics.setText(name + "(mm)");
                        if ("过去1小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 1.6f));
                            countListStatistics.add(new KeyValue(1.6f, 7f));
                            countListStatistics.add(new KeyValue(7f, 15f));
                            countListStatistics.add(new KeyValue(15f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 999f));
                        } else if ("过去3小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 3f));
                            countListStatistics.add(new KeyValue(3f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 50f));
                            countListStatistics.add(new KeyValue(50f, 70f));
                            countListStatistics.add(new KeyValue(70f, 999f));
                        } else if ("过去6小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 4f));
                            countListStatistics.add(new KeyValue(4f, 13f));
                            countListStatistics.add(new KeyValue(13f, 25f));
                            countListStatistics.add(new KeyValue(25f, 60f));
                            countListStatistics.add(new KeyValue(60f, 120f));
                            countListStatistics.add(new KeyValue(120f, 999f));
                        } else if ("过去12小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 5f));
                            countListStatistics.add(new KeyValue(5f, 15f));
                            countListStatistics.add(new KeyValue(15f, 30f));
                            countListStatistics.add(new KeyValue(30f, 70f));
                            countListStatistics.add(new KeyValue(70f, 140f));
                            countListStatistics.add(new KeyValue(140f, 999f));
                        } else if ("过去24小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 10f));
                            countListStatistics.add(new KeyValue(10f, 25f));
                            countListStatistics.add(new KeyValue(25f, 50f));
                            countListStatistics.add(new KeyValue(50f, 100f));
                            countListStatistics.add(new KeyValue(100f, 250f));
                            countListStatistics.add(new KeyValue(250f, 999f));
                        } else if ("累计降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 10f));
                            countListStatistics.add(new KeyValue(10f, 25f));
                            countListStatistics.add(new KeyValue(25f, 50f));
                            countListStatistics.add(new KeyValue(50f, 100f));
                            countListStatistics.add(new KeyValue(100f, 250f));
                            countListStatistics.add(new KeyValue(250f, 999f));
                        }
                    } else if ("temp".equals(eleType)) {
                        countListStatistics.add(new KeyValue(-9999f, -20f));
                        countListStatistics.add(new KeyValue(-20f, -16f));
                        countListStatistics.add(new KeyValue(-16f, -12f));
                        countListStatistics.add(new KeyValue(-12f, -8f));
                        countListStatistics.add(new KeyValue(-8f, -4f));
                        countListStatistics.add(new KeyValue(-4f, 0f));
                        countListStatistics.add(new KeyValue(0f, 4f));
                        countListStatistics.add(new KeyValue(4f, 8f));
                        countListStatistics.add(new KeyValue(8f, 12f));
                        countListStatistics.add(new KeyValue(12f, 16f));
                        countListStatistics.add(new KeyValue(16f, 20f));
                        countListStatistics.add(new KeyValue(20f, 24f));
                        countListStatistics.add(new KeyValue(24f, 28f));
                        countListStatistics.add(new KeyValue(28f, 32f));
                        countListStatistics.add(new KeyValue(32f, 36f));
                        countListStatistics.add(new KeyValue(36f, 40f));
                        countListStatistics.add(new KeyValue(40f, 44f));
                        countListStatistics.add(new KeyValue(44f, 48f));
                        countListStatistics.add(new KeyValue(48f, 999f));
                        tvTableElementARRStatistics.setText(name + "(℃)");
                        if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(eleType)) {
                        tvTableElementARRStatistics.setText(name + "(hPa)");
                        if ("最低气压".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(eleType)) {
                        if ("最小相对湿度".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(name)) {
                            countListStatistics.add(new KeyValue(-9999f, -20f));
                            countListStatistics.add(new KeyValue(-20f, -16f));
                            countListStatistics.add(new KeyValue(-16f, -12f));
                            countListStatistics.add(new KeyValue(-12f, -8f));
                            countListStatistics.add(new KeyValue(-8f, -4f));
                            countListStatistics.add(new KeyValue(-4f, 0f));
                            countListStatistics.add(new KeyValue(0f, 4f));
                            countListStatistics.add(new KeyValue(4f, 8f));
                            countListStatistics.add(new KeyValue(8f, 12f));
                            countListStatistics.add(new KeyValue(12f, 16f));
                            countListStatistics.add(new KeyValue(16f, 20f));
                            countListStatistics.add(new KeyValue(20f, 24f));
                            countListStatistics.add(new KeyValue(24f, 28f));
                            countListStatistics.add(new KeyValue(28f, 32f));
                            countListStatistics.add(new KeyValue(32f, 36f));
                            countListStatistics.add(new KeyValue(36f, 40f));
                            countListStatistics.add(new KeyValue(40f, 44f));
                            countListStatistics.add(new KeyValue(44f, 48f));
                            countListStatistics.add(new KeyValue(48f, 999f));
                            tvTableElementARRStatistics.setText(name + "(℃)");
                        } else {
                            countListStatistics.add(new KeyValue(-9999f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 60f));
                            countListStatistics.add(new KeyValue(60f, 70f));
                            countListStatistics.add(new KeyValue(70f, 80f));
                            countListStatistics.add(new KeyValue(80f, 90f));
                            countListStatistics.add(new KeyValue(90f, 999f));
                            tvTableElementARRStatistics.setText(name + "(%)");
                        }
                    } else if ("vis".equals(eleType)) {
                        countListStatistics.add(new KeyValue(-9999f, 0.05f));
                        countListStatistics.add(new KeyValue(0.05f, 0.1f));
                        countListStatistics.add(new KeyValue(0.1f, 0.2f));
                        countListStatistics.add(new KeyValue(0.2f, 0.5f));
                        countListStatistics.add(new KeyValue(0.5f, 0.75f));
                        countListStatistics.add(new KeyValue(0.75f, 1f));
                        countListStatistics.add(new KeyValue(1f, 7.5f));
                        countListStatistics.add(new KeyValue(7.5f, 10f));
                        countListStatistics.add(new KeyValue(10f, 999f));
                        if ("最小水平能见度".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElementARRStatistics.setText(name + "(m)");
                    } else if ("other".equals(eleType)) {
                        if ("积雪深度".equals(name)) {
                            tvTableElementARRStatistics.setText(name + "(cm)");
                        } else if ("现在天气".equals(name)) {
                            tvTableElementARRStatistics.setText(name);
                        } else if ("云底高度".equals(name)) {
                            tvTableElementARRStatistics.setText(name + "(米)");
                        } else if ("蒸发".equals(name)) {
                            tvTableElementARRStatistics.setText(name + "(mm)");
                        } else {
                            tvTableElementARRStatistics.setText(name + "(成)");
                        }
                    } else if ("wind".equals(eleType)) {
                        name = subWindElements.get(subElementIndex).getName();
                        tvTableElementARRStatistics.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");
                    } else if ("comprehensive".equals(eleType)) {
                        name = subElements.get(subElementIndex).getName();
                        //显示综合天气要素中文名称
                        if (name.contains("总云量")) {
                            tvTableElementARRStatistics.setText(name + "(成)");
                        } else if (name.contains("云底高度")) {
                            tvTableElementARRStatistics.setText(name + "(米)");
                        } else if (name.contains("积雪深度")) {
                            tvTableElementARRStatistics.setText(name + "(cm)");
                        } else if (name.contains("雪压")) {
                            tvTableElementARRStatistics.setText(name + "(kg/㎡)");
                        } else {
                            tvTableElementARRStatistics.setText(name);
                        }
                    }
                    // Capture the header text now, while it still carries the element name and
                    // unit. Further down the same view is overwritten with the sort-order label,
                    // and this captured text is what the first StatisticsAdapter receives.
                    String elementText = tvTableElementARRStatistics.getText().toString();
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name) ||
                            "过去12小时降水".equals(name) || "过去24小时降水".equals(name))) {
                        //过去3/6/12/24小时降水排名
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean bean : virusArriveList) {
                                Double value = bean.getPre();
                                // The exact value 999990 is tested first and kept as 0. Otherwise
                                // a null, a value above 9999 or a value at or below 0 skips the
                                // station.
                                if (value != null && value == 999990) {
                                    value = 0d;
                                } else if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, Float.parseFloat(value + "")));
                            }
                        }
                        //综合要素排名
                    } else if ("comprehensive".equals(elementType)) {
                        name = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData bean : comprehArriveList) {
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                if ("总云量".equals(name)) {
                                    float value = bean.getCloCov();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        // Cloud cover is divided by 10 and rounded, so 75 becomes
                                        // 8.
                                        valList.add(new AutoStationTableBean(station, city, county, Math.round(value / 10)));
                                    }
                                } else if ("云底高度".equals(name)) {
                                    float value = bean.getCloHeightLom();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雨凇".equals(name)) {
                                    float value = bean.getGlaze();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾凇".equals(name)) {
                                    float value = bean.getSori();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("电线积冰-现象".equals(name)) {
                                    float value = bean.getEice();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("露".equals(name)) {
                                    float value = bean.getDew();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("霜".equals(name)) {
                                    float value = bean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪".equals(name)) {
                                    float value = bean.getGss();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪深度".equals(name)) {
                                    float value = bean.getSnowDepth();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雪压".equals(name)) {
                                    float value = bean.getSnowPrs();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("结冰".equals(name)) {
                                    float value = bean.getIce();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾".equals(name)) {
                                    float value = bean.getFog();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                }
                            }
                        }
                        //分钟数据排名
                    } else if (AutoStationUtil.isOneMinute(hourType)) {
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            for (DsStationBean bean : minuteArriveList) {
                                float value = 0;
                                if ("累计降水".equals(name)) {
                                    // A null string field becomes "999999", which is above the
                                    // 99999 limit checked below. A station with no reading is
                                    // therefore skipped.
                                    value = Float.parseFloat(bean.getSUM_PRE() == null ? "999999" : bean.getSUM_PRE());
                                } else if ("逐分钟降水".equals(name)) {
                                    value = Float.parseFloat(bean.getPRE() == null ? "999999" : bean.getPRE());
                                } else if ("当前气温".equals(name)) {
                                    value = Float.parseFloat(bean.getTEM() == null ? "999999" : bean.getTEM());
                                } else if ("本站气压".equals(name)) {
                                    value = Float.parseFloat(bean.getPRS() == null ? "999999" : bean.getPRS());
                                } else if ("相对湿度".equals(name)) {
                                    value = Float.parseFloat(bean.getRHU() == null ? "999999" : bean.getRHU());
                                } else if ("露点温度".equals(name)) {
                                    value = Float.parseFloat(bean.getDPT() == null ? "999999" : bean.getDPT());
                                } else if ("1分钟平均能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_HOR_1MI() == null ? "999999" : bean.getVIS_HOR_1MI());
                                } else if ("最小水平能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_Min() == null ? "999999" : bean.getVIS_Min());
                                } else if ("2分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_2mi() == null ? "999999" : bean.getWIN_S_Avg_2mi());
                                } else if ("10分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_10mi() == null ? "999999" : bean.getWIN_S_Avg_10mi());
                                } else if ("最大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Max() == null ? "999999" : bean.getWIN_S_Max());
                                } else if ("瞬时风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_INST() == null ? "999999" : bean.getWIN_S_INST());
                                } else if ("极大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Inst_Max() == null ? "999999" : bean.getWIN_S_Inst_Max());
                                }
                                // Minute precipitation must be above 0. Every other element must
                                // be 0 or more, so negative minute readings, temperatures
                                // included, are skipped.
                                if ("累计降水".equals(name) || "逐分钟降水".equals(name)) {
                                    if (value > 99999 || value <= 0) {
                                        continue;
                                    }
                                } else {
                                    if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getStation_Name();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    } else {
                        if (curSurfData != null && curSurfData.size() > 0) {
                            for (SurfData bean : curSurfData) {
                                Float value = 0f;
                                if ("pre".equals(eleType)) {
                                    SurfPreData preData = bean.getSurfPreData();
                                    if ("过去1小时降水".equals(name)) {
                                        value = preData.getPre1H();
                                    } else if ("过去3小时降水".equals(name)) {
                                        value = preData.getPre3H();
                                    } else if ("过去6小时降水".equals(name)) {
                                        value = preData.getPre6H();
                                    } else if ("过去12小时降水".equals(name)) {
                                        value = preData.getPre12H();
                                    } else if ("过去24小时降水".equals(name)) {
                                        value = preData.getPre24H();
                                    } else if ("累计降水".equals(name)) {
                                        value = preData.getPre();
                                    }
                                    // The exact value 999990 is tested first because it is above
                                    // 9999 and the range check would drop it. Such a station stays
                                    // in the list with a value of 0.
                                    if (value != null && value == 999990) {
                                        value = 0f;
                                    } else if (value != null && value <= 9999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("temp".equals(eleType)) {
                                    SurfTempData tempData = bean.getSurfTempData();
                                    if ("当前气温".equals(name)) {
                                        value = tempData.getTemperature();
                                    } else if ("最高气温".equals(name)) {
                                        value = tempData.getTempMax();
                                    } else if ("最低气温".equals(name)) {
                                        value = tempData.getTempMin();
                                    } else if ("24小时变温".equals(name)) {
                                        value = tempData.getTempChange24H();
                                    } else if ("过去24小时最高气温".equals(name)) {
                                        value = tempData.getTempMax24H();
                                    } else if ("过去24小时最低气温".equals(name)) {
                                        value = tempData.getTempMin24H();
                                    }
                                    if (value != null && value <= 9999) {
                                    } else {
                                        continue;
                                    }
                                } else if ("prs".equals(eleType)) {
                                    SurfPrsData prsData = bean.getSurfPrsData();
                                    if ("本站气压".equals(name)) {
                                        value = prsData.getPressure();
                                    } else if ("海平面气压".equals(name)) {
                                        value = prsData.getPrsSea();
                                    } else if ("最高气压".equals(name)) {
                                        value = prsData.getPrsMax();
                                    } else if ("最低气压".equals(name)) {
                                        value = prsData.getPrsMin();
                                    } else if ("3小时变压".equals(name)) {
                                        value = prsData.getPrsChange3H();
                                    } else if ("24小时变压".equals(name)) {
                                        value = prsData.getPrsChange24H();
                                    }
                                    if (value != null && value <= 99999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("hum".equals(eleType)) {
                                    SurfHumData humData = bean.getSurfHumData();
                                    if ("相对湿度".equals(name)) {
                                        value = humData.getHumidity();
                                        if (value != null && value <= 9999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("最小相对湿度".equals(name)) {
                                        value = humData.getHumMin();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("露点温度".equals(name)) {
                                        value = humData.getDpt();
                                        if (value != null && value <= 9999) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("vis".equals(eleType)) {
                                    SurfVisData prsData = bean.getSurfVisData();
                                    if ("1分钟平均能见度".equals(name)) {
                                        value = prsData.getVis1Mi();
                                    } else if ("10分钟平均水平能见度".equals(name)) {
                                        value = prsData.getVis10Mi();
                                    } else if ("最小水平能见度".equals(name)) {
                                        value = prsData.getVisMin();
                                    }
                                    if (value != null && value <= 99999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("other".equals(eleType)) {
                                    SurfOtherData otherData = bean.getSurfOtherData();
                                    if ("积雪深度".equals(name)) {
                                        value = otherData.getSnowDepth();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("现在天气".equals(name)) {
                                        String weatherCode = otherData.getWeatherCode();
                                        if (!TextUtils.isEmpty(weatherCode) && !weatherCode.contains("-")) {
                                            value = Float.parseFloat(weatherCode);
                                            if (value != null && value <= 9999 && value > 0) {
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else if ("总云量".equals(name)) {
                                        Float cloudCovTotal = otherData.getCloudCovTotal();
                                        if (cloudCovTotal != null && cloudCovTotal <= 9999 && cloudCovTotal > 0) {
                                            value = cloudCovTotal / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("低云量".equals(name)) {
                                        Float cloudCovLow = otherData.getCloudCovLow();
                                        if (cloudCovLow != null && cloudCovLow <= 9999 && cloudCovLow > 0) {
                                            value = cloudCovLow / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("云底高度".equals(name)) {
                                        value = otherData.getCloHeightLom();
                                        if (value != null && value <= 99999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("蒸发".equals(name)) {
                                        value = otherData.getEvpBig();
                                        if (value != null && value <= 99999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("wind".equals(eleType)) {
                                    SurfWindData windData = bean.getSurfWindData();
                                    if ("2分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS2Mi();
                                    } else if ("10分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS10Mi();
                                    } else if ("最大风向风速".equals(name)) {
                                        value = windData.getWindSMax();
                                    } else if ("瞬时风向风速".equals(name)) {
                                        value = windData.getWindSInst();
                                    } else if ("极大风向风速".equals(name)) {
                                        value = windData.getWindSInstMax();
                                    }
                                    if (value != null && value <= 9999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getName();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    }
                    final String finalName = name;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Only these five names rank ascending. Any other name ranks
                            // descending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) ||
                                    "最小相对湿度".equals(finalName)) {
                                // Equal values keep their insertion order.
                                return Double.compare(o1.getValue(), o2.getValue());
                            } else {
                                return Double.compare(o2.getValue(), o1.getValue());
                            }
                        }
                    });
                    // The list is cut to the first 30 rows after sorting. Both toggle directions
                    // reorder just these rows.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    rvTableARRStatistics.setAdapter(new StatisticsAdapter(countListStatistics, valList, elementText, isReverseARRStatistics[0]));
                    tvTableElementARRStatistics.setText("排序方式\n(升序)");
                    llTableElementARRStatistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isReverseARRStatistics[0]) {
                                isReverseARRStatistics[0] = false;
                                tvTableElementARRStatistics.setText("排序方式\n(降序)");
                                ivArrowARRStatistics.setImageResource(R.mipmap.sort_down);
                                Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                    @Override
                                    public int compare(KeyValue o1, KeyValue o2) {
                                        // This sorts the bins by lower bound, largest first.
                                        // Bounds are scaled by 10 before the int cast, so lower
                                        // bounds less than 0.1 apart compare equal.
                                        return (int) (o2.min * 10 - o1.min * 10);
                                    }
                                });
                                // The toggle passes eleType to the adapter, while the first
                                // adapter got the captured header text.
                                final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                rvTableARRStatistics.setAdapter(adapter);
                            } else {
                                isReverseARRStatistics[0] = true;
                                tvTableElementARRStatistics.setText("排序方式\n(升序)");
                                ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                                Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                    @Override
                                    public int compare(KeyValue o1, KeyValue o2) {
                                        return (int) (o1.min * 10 - o2.min * 10);
                                    }
                                });
                                final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                rvTableARRStatistics.setAdapter(adapter);
                            }
                        }
                    });
                }
                loadingStatistics.dismiss();
                break;
            }
            //县界切换按钮
            case R.id.iv_station_xj:
                // Switches the county boundary layer and its indicator icon.
                if (isShowXj) {
                    iv_xj.setVisibility(View.GONE);
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    iv_xj.setVisibility(View.VISIBLE);
                }
                showCountyBoundary(isShowXj);
                break;
            //雷达切换按钮
            case R.id.iv_station_radar: {
                //绘制雷达色卡
                View views = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz, ivColor, false);
                ivColor.removeAllViews();
                ivColor.addView(views);
                // The radar toggles only in station-data display, in single-time mode, at hourly
                // level, and with 1-hour precipitation as the sub-element. Otherwise the tap does
                // nothing more.
                if (!AutoStationUtil.isShowStationData(showTypeTab)) {
                    //站点数据
                    return;
                }
                if (spTimeTab.getSelectedIndex() != 0) {
                    //单时次
                    return;
                }
                if (spHourTab.getSelectedIndex() != 0) {
                    //小时级
                    return;
                }
                if (!subElementType.equals("过去1小时降水")) {
                    //降水
                    return;
                }
                // Radar and satellite exclude each other. Turning radar off also clears the
                // satellite state, stops playback and removes the ground overlay.
                if (isShowRadar) {
                    if (isShowWx) {
                        iv_wx.setVisibility(View.GONE);
                        isShowWx = false;
                    }
                    iv_radar.setVisibility(View.GONE);
                    isShowRadar = false;
                    fullscreen_content_controls.setVisibility(View.GONE);
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                } else {
                    // The camera first zooms to 7.5. Then a stored cameraUpdate, if one has been
                    // set, is animated.
                    CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(7.5f);
                    aMap.moveCamera(cameraUpdate1);
                    if (cameraUpdate != null) {
                        aMap.animateCamera(cameraUpdate);
                    }
                    if (isShowWx) {
                        iv_wx.setVisibility(View.GONE);
                        isShowWx = false;
                    }
                    iv_radar.setVisibility(View.VISIBLE);
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = true;
                    fullscreen_content_controls.setVisibility(View.VISIBLE);
                    // The first area tab fetches the radar product by the name at radarIndex. Any
                    // other area shows the radar image directly.
                    if (spAreaTab.getSelectedIndex() == 0) {
                        requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                    } else {
                        showRadarImg();
                    }
                    ivColor.setVisibility(View.VISIBLE);
                }
                break;
            }
            //卫星切换按钮
            case R.id.iv_station_wx:
                // The satellite uses the same four guards as the radar: station display, single
                // time, hourly level, and 1-hour precipitation.
                if (!AutoStationUtil.isShowStationData(showTypeTab)) {
                    //站点数据
                    return;
                }
                if (spTimeTab.getSelectedIndex() != 0) {
                    //单时次
                    return;
                }
                if (spHourTab.getSelectedIndex() != 0) {
                    //小时级
                    return;
                }
                if (!subElementType.equals("过去1小时降水")) {
                    //降水
                    return;
                }
                if (isShowWx) {
                    iv_wx.setVisibility(View.GONE);
                    isShowWx = false;
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    // Switching the satellite off makes every screen marker visible again.
                    if (mapScreenMarkers != null && mapScreenMarkers.size() > 0) {
                        for (Marker marker : mapScreenMarkers) {
                            marker.setVisible(true);
                        }
                    }

                } else {
                    // Turning the satellite on first turns the radar off, stops any playback and
                    // removes the current ground overlay, so only one image layer is on the map.
                    iv_radar.setVisibility(View.GONE);
                    isShowRadar = false;
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                    isShowWx = true;
                    iv_wx.setVisibility(View.VISIBLE);
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    // Requests IMAGE_COUNT satellite frames starting at index 0.
                    requestSateProduct(0, IMAGE_COUNT, "FY4A_GIS", "红外", "IR");
                    fullscreen_content_controls.setVisibility(View.VISIBLE);
                    showSearchedBoundry(true);
                }
                break;
            case R.id.iv_station_query:
                startActivity(new Intent(getContext(), StationSearchActivity.class));
                break;
            case R.id.iv_my_position: {
                // getMyLocation returns null until the map has a location fix. In that case the
                // tap does nothing.
                Location location = aMap.getMyLocation();
                if (location != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(cameraUpdate);
                }
                break;
            }
        }
    }

    /**
     * One colour-card interval, given by its lower and upper bound. The statistics toggles sort
     * these by min.
     */
    public static class KeyValue {
        public float min;
        public float max;

        public KeyValue(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    /**
     * Hides the radar and cloud image layers and stops playback. The camera goes back to the last
     * polyline bounds, if any were framed.
     */
    private void removeRadarWx() {
        iv_wx.setVisibility(View.GONE);
        iv_radar.setVisibility(View.GONE);
        isShowRadar = false;
        isShowWx = false;
        if (cameraUpdate != null) {
            aMap.animateCamera(cameraUpdate);
        }
        fullscreen_content_controls.setVisibility(View.GONE);
        tvRadarTitle.setVisibility(View.GONE);
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }

        ivColor.setVisibility(View.GONE);
    }

    private void requestSateProduct(int pageNum, int pageSize, String element, String areaId, String productId) {
        // Any running playback is stopped before new frames are requested.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        Log.e("test", element + "   " + productId);
        tileService.listSate(pageNum, pageSize, element, productId).enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // A failed response and an empty content list both show the same no-data toast.
                if (response.isSuccessful()) {
                    sates = response.body();
                    List<SateResponse> content = sates.getContent();
                    if (content != null && content.size() > 0) {
                        loadImg(content);

                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }

    private void loadImg(List<SateResponse> sates) {
        // The field size keeps the item count for playFrame's index mapping after this method
        // returns.
        int len = size = sates.size();

        if (sates != null && len > 0) {
            dialog = new ProgressDialog(getContext());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(len);
            // Cancelling destroys every pending Glide target and drops the collected frames.
            // playFrame checks for a null array, so no frame is drawn afterwards.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(XYAutoStationFragmentNew.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[len];


            GroundOverlayOptions goo = new GroundOverlayOptions();

            goo.positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));

            // The overlay is added with bounds only. Its image is set per frame in playFrame, and
            // removeRadarWx removes it.
            gol = aMap.addGroundOverlay(goo);
            // This centre is replaced at once by one of the two camera positions below, which also
            // set zoom 4.2.
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35.00, 105.00)));

            Location startPos = aMap.getMyLocation();

            if (startPos != null) {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startPos.getLatitude(),
                        startPos.getLongitude()), 4.2f, 0, 0)));
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(35.00, 105.00), 4.2f, 0, 0)));
            }


            int finalLen = len;
            // 倒序加载，bitmaps 中按时间先后排列
            for (int i = sates.size() - 1, j = 0; i >= 0; i--, j++) {

                int finalJ = j;
                Log.d("XgAutoStationActivity", "ImageUrl: " + sates.get(i).getImageUrl());
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(sates.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // Loads can finish in any order. Each one fills only its own slot,
                                // and playback waits until loadAll finds no empty slot.
                                bitmaps[finalJ] = bitmap;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Only the callback that fills the last empty slot sees true, so
                                // the polylines and the player are set up once per load.
                                if (loadAll()) {

                                    // Polylines are drawn only for the first area tab. The bounds
                                    // builder is shared across iterations, so each camera move
                                    // covers every polyline so far, and the last one frames them
                                    // all.
                                    if(spAreaTab.getSelectedIndex() == 0) {
                                        searchPolylines.clear();
                                        LatLngBounds.Builder polyLineBounds = new LatLngBounds.Builder();
                                        for (String polyLine : polyLines) {
                                            List<LatLng> points = AutoStationUtil.getPolylineFromString(polyLine);
                                            PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(points).color(Color.RED);
                                            Polyline searchPolyline = aMap.addPolyline(polylineOptions);
                                            searchPolyline.setVisible(true);
                                            searchPolylines.add(searchPolyline);
                                            for (LatLng latLng : points) {
                                                polyLineBounds.include(latLng);
                                            }
                                            LatLngBounds boundSearch = polyLineBounds.build();
                                            // The 50-pixel padding keeps the lines off the screen
                                            // edge. The update is kept so removeRadarWx can return
                                            // to it.
                                            cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundSearch, 50);
                                            aMap.animateCamera(cameraUpdate);
                                        }
                                    }

                                    dialog.dismiss();
                                    try {
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalLen);
                                        // The player is built paused and is started by the
                                        // explicit play() call below.
                                        option.setAutoStart(false);
                                        option.setDelay(delayTime);
                                        //单次播放
                                        option.setLoop(isLoop);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                // An index at or past the frame count stops
                                                // playback. Negative indexes, cleared frames and
                                                // slots still empty are skipped without touching the
                                                // overlay.
                                                if (index >= finalLen) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (index >= 0 && bitmaps != null) {
                                                        if (bitmaps[index] != null) {
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));
                                                            // The percentage uses IMAGE_COUNT (10), not the
                                                            // frame count. Frame 4 gives round(4 / 10 * 100) =
                                                            // 40.
                                                            progress = (int) Math.round(((double) index / IMAGE_COUNT) * 100);
                                                            Log.d("XgAutoStationActivity", "onFrame: " + progress);
                                                            seekBar_radar.setProgress(progress);

                                                            // Maps the frame back to the response order: with 10
                                                            // items, frame 0 shows the time of content index 9.
                                                            // It reads the page result field, because the list
                                                            // parameter of loadImg shadows the name.
                                                            tvRadarTitle.setText(sdf.format(new Date(XYAutoStationFragmentNew.this.sates.getContent().get(size - 1 - index).getDt())) + " BJT");
                                                            // Shown as 1-based, so frame 0 reads "1/10".
                                                            tvProgress.setText((index + 1) + "/" + IMAGE_COUNT);

                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        playerAssistor.play();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size - 1; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {
                                for (int i = 0; i < finalLen; i++) {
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
            ToastUtil.showToast("没有该时刻数据");
        }

    }


    /**
     * 上一个时刻
     */
    public void prevTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                Long selectedLong = DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime();
                Long nowLong = new Date().getTime();
                // 10 days is 864,000,000 ms. A positive result means the stepped time is older
                // than that, so the step is refused and the field keeps its old value.
                long old = nowLong - selectedLong - (10 * 24 * 60 * 60 * 1000L);
                if (old > 0) {//10天前
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                Long selectedLong = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                Long nowLong = new Date().getTime();
                // 5 days is 432,000,000 ms, and the same refusal applies.
                long old = nowLong - selectedLong - (5 * 24 * 60 * 60 * 1000L);
                if (old > 0) {//5天前
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                // Types other than hourly and one-minute step back by five units instead of one.
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);
                Long selectedLong = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                Long nowLong = new Date().getTime();
                long old = nowLong - selectedLong - (5 * 24 * 60 * 60 * 1000L);
                if (old > 0) {//5天前
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }

            etSingleTimeValue.setText(time);
            // The rain overlay takes priority over the water warning. Element data is reloaded
            // otherwise, and radar frames are requested again only while playback is running.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                requestData();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    if (spAreaTab.getSelectedIndex() == 0) {
                        // The first area tab reloads the selected radar product; other tabs reload
                        // through showRadarImg.
                        requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                    } else {
                        showRadarImg();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下一个时刻
     */
    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            String nowTime;
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("XgAutoStationActivity", "nowTime: " + nowTime);
            Log.d("XgAutoStationActivity", "time: " + time);
            Log.d("XgAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the same zero-padded pattern, so string order equals time order. A
            // time equal to now is accepted; a later one is ignored without a toast.
            if (nowTime.compareTo(time) >= 0) {//不晚于当前时间

                etSingleTimeValue.setText(time);
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                    requestData();
                } else {
                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        if (spAreaTab.getSelectedIndex() == 0) {
                            requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                        } else {
                            showRadarImg();
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示编辑时间弹框
     *
     * @param time
     * @param listener
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        Bundle bundle = new Bundle();
        // Only the hourly type is parsed without minutes; every other type uses the minute
        // pattern. The dialog receives epoch milliseconds under "dateTime".
        long timeLong = AutoStationUtil.isHourType(hourType) ? DateUtils.parseLongDate(time,"yyyy-MM-dd HH") : DateUtils.parseLongDate(time,"yyyy-MM-dd HH:mm");
        bundle.putLong("dateTime", timeLong);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 获取自动站数据
     *
     * @param areaCode    地区code
     * @param stationType 站类型
     * @param elementType 要素类型
     * @param hourType    时间类型 ：小时，分钟
     * @param time        查询时间
     */
    public void getAutoStationData(String areaCode, String stationType, String elementType, final String hourType, String time) {

        // For non-national stations, 3, 6, 12 and 24 hour precipitation come from the any-time
        // request instead. The subtitle and title are then set from curSurfData and lackList as
        // they stand when this line runs.
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());

            showStationTimeSubTitle((curSurfData.size()), lackList.size());

            String s1 = elementTextMap.get(this.elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + stationTypeText + s1 + "观测数据");

        } else if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(this.elementType) && isSingleType) {
            requestComprehData();
        } else {
            Call<WeatherData> autoStationData = Services.getMonitorService().getSurfData(areaCode, hourType, stationType, elementType, time);
            autoStationData.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    List<SurfData> arriveList = data.getArriveList();
                    List<StaInfoEntity> lackSta = data.getLackSta();

                    curSurfData = new ArrayList<>();
                    lackList = new ArrayList<>();
                    if ("汉江流域".equals(areaTypeText)) {//过滤站点
                        for (SurfData surf : arriveList) {
                            String city = surf.getCity();
                            // In the Han River basin, a station is kept only when its city name
                            // contains one of these cities. Its type string must also occur inside
                            // stationType. A null city would throw here.
                            if ((city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1 || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) && stationType.contains(surf.getType())) {
                                curSurfData.add(surf);
                            }
                        }
                        for (StaInfoEntity entity : lackSta) {
                            String city = entity.getCity();
                            if ((city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1 || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) && stationType.contains(entity.getType())) {
                                lackList.add(entity);
                            }
                        }
                    } else {
                        // For other areas the response lists are used directly, without copying.
                        curSurfData = arriveList;
                        lackList = lackSta;
                    }
                    // The first response after isShowPop is set builds the sub-element popup
                    // instead of markers. The flag is then cleared, so the next response draws
                    // markers.
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else {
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

    /**
     * 地面站数据定位
     *
     * @param code        站号
     * @param areaCode    地区code
     * @param stationType 站类型
     * @param elementType 要素类型
     * @param time        查询时间
     */
    public void getAutoStationDataByCode(String code, String areaCode, String stationType, String elementType, String time) {
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // The any-time branch never shows the loading view.
            Log.d("XgAutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> autoStationData = Services.getMonitorService().getSurfDataByCode(code, areaCode, stationType, elementType, time);
            // The loading view is shown only on this path. It is dismissed in onComplete rather
            // than onSuccess.
            promptDialog.showLoading();
            autoStationData.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    curSurfData = data.getArriveList();
                    lackList = data.getLackSta();
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else {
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
     * 添加风向风速MarkerData
     *
     * @param list         地面站数据
     * @param waterSurface 风要素，为空时取第一个
     * @param lackSize     缺测站数量
     */
    private void addWindMarkerData(List<SurfData> list, MeteoWindSubElement waterSurface, int lackSize) {


        clearMap();

        //保康站点筛选
        if (list != null && list.size() > 0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")) {
            List<SurfData> surfDataList = new ArrayList<>();
            for (SurfData surfData : list) {
                if (surfData.getCounty().contains(adCity)) {
                    surfDataList.add(surfData);
                }
            }
            list.clear();
            list.addAll(surfDataList);
        }

        if (list != null && list.size() > 0) {

            // A null element falls back to the first wind sub-element, so subWindElements must not
            // be empty.
            MeteoWindSubElement windElement = waterSurface == null ? subWindElements.get(0) : waterSurface;

            //按风速降序排列
            if (isShowT30()) {
                Collections.sort(list, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData sf1 = o1.getSurfWindData();
                                SurfWindData sf2 = o2.getSurfWindData();
                                if ( "2分钟平均风向风速".equals(subElementType)) {
                                    // The comparison sorts in descending order of speed. Each
                                    // speed is multiplied by 10 and the difference is cut to an
                                    // int, so speeds that differ by less than 0.1 compare as
                                    // equal. For example, 5.34 and 5.31 give 53.4 - 53.1 = 0.3,
                                    // which becomes 0.
                                    return (int) ((sf2.getWindS2Mi() * 10) - (sf1.getWindS2Mi() * 10));
                                } else if ( "10分钟平均风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindS10Mi() * 10) - (sf1.getWindS10Mi() * 10));
                                } else if ( "最大风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindSMax() * 10) - (sf1.getWindSMax() * 10));
                                } else if ( "瞬时风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindSInst() * 10) - (sf1.getWindSInst() * 10));
                                } else if ( "极大风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindSInstMax() * 10) - (sf1.getWindSInstMax() * 10));
                                }
                                break;
                        }
                        // For any element type other than "wind", every pair compares equal.
                        // Collections.sort is stable, so the list then keeps its incoming order.
                        return 0;
                    }
                });
            }

            List<WindElementItem> items = new ArrayList<>();
            float v;
            // The threshold is the entered value minus 0.9, worked out in BigDecimal and then
            // turned into a float. For example, "17.2" gives 16.3, so with the first spinner
            // option a speed of 16.3 or more is kept. Empty or non-numeric text makes the
            // BigDecimal constructor throw NumberFormatException, and nothing here catches it.
            BigDecimal b1 = new BigDecimal(etThreshold.getText().toString().trim());
            BigDecimal b2 = new BigDecimal("0.9");
            v = Float.parseFloat(b1.subtract(b2).toString());

            //风向风速: 参数：包含风速，风向，以及状态站点列表，并不只是单站点的
            WindElementItem item;
            int qualityFlagPass = 0;//显示的站点数
            int qualityFlagSuspecet = 0;//可疑=1
            int qualityFlagError = 0;//错误=2
            for (SurfData surfData : list) {

                float windS = 0;
                float windD = 0;
                int sQ = 0;//风速质量标识
                int dQ = 0;//风向质量标识
                // If any reflective call fails, windS, windD and sQ stay 0. The station is then
                // treated as a normal reading with zero speed.
                try {
                    windS = (float) windElement.getSpeedMethod().invoke(surfData.getSurfWindData());
                    windD = (float) windElement.getDirectionMethod().invoke(surfData.getSurfWindData());

                    Method sQMethod = windElement.getsQMethod();
                    Method dQMethod = windElement.getdQMethod();
                    if (sQMethod != null)
                        sQ = (int) sQMethod.invoke(surfData.getSurfWindData());
                    if (dQMethod != null)
                        dQ = (int) dQMethod.invoke(surfData.getSurfWindData());

                    // Only the speed quality flag drives the counters and the checkbox filters: 1
                    // means suspicious, 2 means error, and any other value passes. dQ is read but
                    // not used for filtering.
                    if (sQ == 1) {
                        qualityFlagSuspecet++;
                    } else if (sQ == 2) {
                        qualityFlagError++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // This check runs before the station is added, so the top-30 mode never shows
                    // more than 30 items. Only the descending sort above makes them the 30
                    // highest. The quality counters above still count the station that triggers
                    // the break.
                    if (items.size() >= 30) {
                        break;
                    }
                    // A speed of exactly 9999.0 is not skipped here. It also fails the "< 9999"
                    // test below, so it becomes a placeholder item.
                    if (windS > 9999.0F) continue;
                }

                if (windS < 9999.0F) {
                    if (AutoStationUtil.isArea(stationType)) {
                        String type = surfData.getType();
                        String level = surfData.getLevel();

                        // Type "1" stations are tagged "1" and level "19" stations are tagged
                        // "19". All others get the untagged item.
                        if ("1".equals(type)) {
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                item = new WindElementItem(surfData, windS, windD, "1");
                                qualityFlagPass++;
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                item = new WindElementItem(surfData, windS, windD, "1");
                                qualityFlagPass++;
                            } else if (cbError.isChecked() && sQ == 2) {
                                item = new WindElementItem(surfData, windS, windD, "1");
                                qualityFlagPass++;
                            } else {
                                continue;//不允许
                            }
                        } else {
                            if ("19".equals(level)) {
                                if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                    item = new WindElementItem(surfData, windS, windD, "19");
                                    qualityFlagPass++;
                                } else if (cbSuspicious.isChecked() && sQ == 1) {
                                    item = new WindElementItem(surfData, windS, windD, "19");
                                    qualityFlagPass++;
                                } else if (cbError.isChecked() && sQ == 2) {
                                    item = new WindElementItem(surfData, windS, windD, "19");
                                    qualityFlagPass++;
                                } else {
                                    continue;//不允许
                                }
                            } else {
                                if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                    item = new WindElementItem(surfData, windS, windD);
                                    qualityFlagPass++;
                                } else if (cbSuspicious.isChecked() && sQ == 1) {
                                    item = new WindElementItem(surfData, windS, windD);
                                    qualityFlagPass++;
                                } else if (cbError.isChecked() && sQ == 2) {
                                    item = new WindElementItem(surfData, windS, windD);
                                    qualityFlagPass++;
                                } else {
                                    continue;//不允许
                                }
                            }

                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            item = new WindElementItem(surfData, windS, windD);
                            qualityFlagPass++;
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            item = new WindElementItem(surfData, windS, windD);
                            qualityFlagPass++;
                        } else if (cbError.isChecked() && sQ == 2) {
                            item = new WindElementItem(surfData, windS, windD);
                            qualityFlagPass++;
                        } else {
                            continue;//不允许
                        }
                    }

                    //阈值操作
                    if ("区域站".equals(stationTypeText) && isShowT30()) {
                        SurfWindData surfWindData = surfData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            // Spinner index 0 keeps stations at or above the threshold. Any other
                            // index keeps stations below it.
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindS2Mi() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindS2Mi() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindS10Mi() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindS10Mi() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindSMax() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindSMax() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindSInst() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindSInst() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindSInstMax() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindSInstMax() < v) {
                                    items.add(item);
                                }
                            }
                        }
                    } else {
                        items.add(item);
                    }
                } else {// 筛选掉的数据
                    // Outside top-30 mode, speeds of 9999 or more are kept as placeholder items
                    // with 999999 values rather than dropped. They are not counted in
                    // qualityFlagPass.
                    item = new WindElementItem(surfData, 999999.0F, 999999.0F);
                    items.add(item);
                }
            }

            // With every checkbox cleared and the quality bar hidden, all stations count as shown.
            // Otherwise the second number is the stations filtered out plus the missing ones. For
            // example, 120 stations with 100 passing and 5 missing gives 100 and 25.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle((list.size()), lackSize);
            } else {
                // A box is disabled when the current data has none of its kind. It is re-checked
                // from the remembered flag when such stations reappear.
                if (qualityFlagError == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Unlike the error box, the suspicious box is also unchecked when it is disabled.
                if (qualityFlagSuspecet == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                showStationTimeSubTitle(qualityFlagPass, (list.size() - qualityFlagPass) + lackSize);
            }

            // clusterRadius is given in dp and converted to pixels. The default of 0 gives no
            // clustering distance.
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), cbStationName.isChecked());
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A click shows details only for the first station in the cluster. The hour
                    // type decides between the hourly and the minute dialog.
                    ElementItem markerItem = clusterItems.get(0);

                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), markerItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), markerItem.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = overlay;
        } else {
            // A null list makes this call throw NullPointerException. An empty list shows zero
            // stations.
            showStationTimeSubTitle(list.size(), lackSize);
        }
    }

    /**
     * 获取新的数据，处理规则，更新图标信息并添加至地图
     *
     * @param lackStaData 缺测站点信息
     * @param surfData    地面数据
     */
    private void addMakerData(List<StaInfoEntity> lackStaData, List<SurfData> surfData) {

        clearMap();

        // Wind data uses its own marker path, and the missing-station count is passed in as a
        // number only.
        if ("wind".equals(elementType)) {
            addWindMarkerData(surfData, subWindElements.get(subElementIndex), lackStaData.size());
        } else {
            // Regional stations hand the missing stations to the marker method itself. Other
            // station types draw the missing markers first and the station markers over them.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(surfData, subElements.get(subElementIndex), lackStaData);
            } else {
                clearMap();
                addLackMakerToMap(lackStaData);
                addStationMarkersToMap(surfData, subElements.get(subElementIndex));
            }
        }
    }

    /**
     * 将任意时段数据及缺测站点添加至地图
     *
     * @param lackStaData 缺测站点信息
     * @param surfData    任意时段地面数据
     * @param startTime   开始时间
     * @param endTime     结束时间
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackStaData, List<SurfAnyTimeData> surfData, String startTime, String endTime) {
        clearMap();
        // The split mirrors addMakerData: regional stations pass the missing list along, and
        // others draw it first.
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(surfData, startTime, endTime, lackStaData);
        } else {
            addLackMakerToMap(lackStaData);
            addAnyTimeStationMarkersToMap(surfData, startTime, endTime);
        }
    }

    /**
     * This does not call clearLackStation first, unlike the other two lack methods. An empty or
     * null list adds nothing and keeps the current listener.
     */
    private void addLackMakerToMap(final List<StaInfoEntity> lackMakerList) {
        if (lackMakerList != null && lackMakerList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            // Anchor (0.5, 1) puts the bottom centre of the pin icon on the station point.
            overlayOptions.anchor(0.5f, 1);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
            for (int i = 0; i < lackMakerList.size(); i++) {
                StaInfoEntity staInfoEntity = lackMakerList.get(i);

                LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Coordinates go through Utils.convertLatLng before being placed, and each item
                // keeps its station for the click handler.
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                multiPointItem.setObject(staInfoEntity);
                multiPointItemList.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(multiPointItemList);
            // AMap holds one multi-point click listener, so this replaces any listener set by the
            // other lack-marker methods. Points whose object is not a StaInfoEntity are still
            // consumed by returning true.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoEntity) {
                        StaInfoEntity staInfoEntity = (StaInfoEntity) object;
                        showLackMakerInfo(staInfoEntity);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Clears the previous lack overlay first, so an empty list simply removes it.
     */
    private void addLack2MakerToMap(final List<SurfData> lackMakerList) {
        clearLackStation();
        if (lackMakerList != null && lackMakerList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
            for (int i = 0; i < lackMakerList.size(); i++) {
                SurfData surfData = lackMakerList.get(i);
                LatLng latLng = new LatLng(surfData.getLat(), surfData.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                multiPointItem.setObject(surfData);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);
            // This replaces the map's single multi-point listener. Points that do not hold
            // SurfData are ignored but still consumed.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfData) {
                        SurfData surfData = (SurfData) object;
                        showLackMakerInfo(surfData);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Clears the previous lack overlay first, so an empty or null list leaves none.
     */
    private void addLackComprehMakerToMap(final List<SurfComprehAbsent> lackMakerList) {
        clearLackStation();
        if (lackMakerList != null && lackMakerList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> multiPointItemList = new ArrayList<MultiPointItem>();
            for (int i = 0; i < lackMakerList.size(); i++) {
                SurfComprehAbsent surfData = lackMakerList.get(i);
                LatLng latLng = new LatLng(surfData.getLat(), surfData.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), latLng));
                multiPointItem.setObject(surfData);
                multiPointItemList.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(multiPointItemList);
            // This replaces the map's single multi-point listener. Only SurfComprehAbsent points
            // open the lack dialog.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        SurfComprehAbsent surfData = (SurfComprehAbsent) object;
                        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * dataList2 holds absent stations, and the method needs non-null lists to show its counts.
     */
    private void addComprehMarkers(List<SurfComprehData> dataList, List<SurfComprehAbsent> dataList2,
                                   MeteoSubElement subElement) {
        // Existing markers are cleared before redrawing. The lack overlay is cleared separately
        // inside addLackComprehMakerToMap.
        clearMap();

        Method method = subElement.getMethod();
        subElement.getName();
        String finalEleType = elementType;
        if (dataList != null && dataList.size() > 0 && adCity.contains("保康")
                && spAreaTab.getText().toString().contains("保康")) {
            List<SurfComprehData> dataList_temp = new ArrayList<>();
            for (SurfComprehData data : dataList) {
                if (data.getCounty().contains(adCity))
                    dataList_temp.add(data);
            }
            // The filter rewrites the caller's list in place, so the caller keeps only the
            // matching stations afterwards. It runs only when both adCity and the selected area
            // text contain 保康. It keeps entries whose county contains adCity.
            dataList.clear();
            dataList.addAll(dataList_temp);
        }
        if (dataList != null && dataList.size() > 0) {
            try {
                List<TextElementItem> elementItemList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    Float value = 0f;
                    SurfComprehData comprehData = dataList.get(i);
                    comprehData.getType();
                    comprehData.getLevel();
                    // The getter is invoked twice. A null result leaves value at 0f, so the
                    // station is still drawn with the label for 0.
                    if (method.invoke(comprehData) != null)
                        value = Float.parseFloat(method.invoke(comprehData) + "");
                    if (value != null) {
                        String valueStr = changeLabelValue(value, finalEleType);
                        TextElementItem item = new TextElementItem(comprehData, valueStr, cbStationName.isChecked(),
                                cbStationNum.isChecked());
                        elementItemList.add(item);
                    }
                }

                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, elementItemList,
                        clusterRadius,
                        getContext());
                markerOverlay.setTextCriteria(null);
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster tap shows only its first station.
                        SurfComprehData data = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog((AppCompatActivity) getActivity(), data);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        addLackComprehMakerToMap(dataList2);
        // Both lists must be non-null here. The first count reflects the 保康 filter.
        showStationTimeSubTitle(dataList.size(), dataList2.size());
    }

    /**
     * Does nothing when dataList is null or empty, so the old markers and subtitle remain. A
     * station is drawn only when its quality class box is checked.
     */
    private void addMinuteWindMaker(List<DsStationBean> dataList, MeteoWindSubElement subWindElement) {
        if (dataList != null && dataList.size() > 0) {
            int sizeFinal = 0;//区域站筛选后剩余站网数量

            Method methodDirection = subWindElement.getDirectionMethod();
            Method methodSpeed = subWindElement.getSpeedMethod();
            Method methodDQ = subWindElement.getdQMethod();
            Method methodsQ = subWindElement.getsQMethod();

            int doubtCount = 0;
            int errorCount = 0;
            List<WindElementItem> elementItemList = new ArrayList<>();
            for (DsStationBean stationBean : dataList) {
                Float speed = 0f;
                Float direction = 0f;
                Integer sq = 0;
                // If any parse fails, the fields already set keep their values and the rest stay
                // 0. A station whose speed parsed but whose sq did not is then treated as OK.
                try {
                    speed = Float.parseFloat((String) methodSpeed.invoke(stationBean));
                    direction = Float.parseFloat((String) methodDirection.invoke(stationBean));
                    if (methodsQ != null)
                        sq = Integer.parseInt((String) methodsQ.invoke(stationBean));
                    if (methodDQ != null)
                        Integer.parseInt((String) methodDQ.invoke(stationBean));
                    // Quality code 1 counts as suspicious and 2 as error; any other value,
                    // including the default 0, counts as OK. The counts include stations later
                    // skipped by the speed check.
                    if (sq == 1)
                        doubtCount++;
                    else if (sq == 2)
                        errorCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stations with speed 9999 or more are not drawn and do not add to sizeFinal.
                if (speed < 9999) {

                    WindElementItem item;

                    if (AutoStationUtil.isArea(stationType)) {
                        // The area and non-area branches apply the same three rules: OK,
                        // suspicious or error, each gated by its checkbox.
                        if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbSuspicious.isChecked() && sq == 1) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbError.isChecked() && sq == 2) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else
                            continue;
                    } else {
                        if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbSuspicious.isChecked() && sq == 1) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else if (cbError.isChecked() && sq == 2) {
                            sizeFinal++;
                            item = new WindElementItem(stationBean, speed, direction);
                        } else
                            continue;
                    }
                    elementItemList.add(item);
                }
            }
            // The quality boxes are refreshed only while one is checked or the quality bar is
            // visible. Otherwise the raw list size is reported.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                    || llQuality.getVisibility() == View.VISIBLE) {

                // A disabled error box keeps its checked state. Only the suspicious box below is
                // also unchecked when it has no stations.
                if (errorCount == 0) {
                    cbError.setEnabled(false);//设置不可用
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (doubtCount == 0) {
                    cbSuspicious.setEnabled(false);//设置不可用
                    cbSuspicious.setChecked(false);//不选中
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second count is 82 minus the drawn stations. For example, 60 drawn gives 22.
                showStationTimeSubTitle(sizeFinal, 82 - sizeFinal);
            } else
                showStationTimeSubTitle(dataList.size(), 82 - dataList.size());

            // Only this overlay converts clusterRadius from dp to px; the text overlays get the
            // raw value.
            WindClusterOverlay markerOverlay = new WindClusterOverlay(aMap, elementItemList,
                    DisplayUtil.dip2px(getContext(), clusterRadius),
                    getContext(), cbStationName.isChecked());
            markerOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    DsStationBean stationBean = ((ElementItem) clusterItems.get(0)).getDsStationBean();
                    // The index and the time text are read when the marker is tapped, not when the
                    // markers were built.
                    String name = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), stationBean, hourType, "wind",
                            etSingleTimeValue.getText().toString(), name);
                }
            });
            this.markerOverlay = markerOverlay;
        }
    }

    /**
     * The lack overlay is added only when lackStationList gathers entries. A null or empty list
     * reports 0 drawn and stationLackList's size as missing.
     */
    private void addMinuteMaker(List<DsStationBean> dataList, MeteoSubElement subElement, int loadSize) {

        Method method = subElement.getMethod();
        Method methodQ = subElement.getqMethod();
        // This captures the element type at build time, so the click dialog uses the type these
        // markers were drawn for even if elementType changes later.
        String finalEleType = elementType;
        if (dataList != null && dataList.size() > 0) {
            List<TextElementItem> elementItemList = new ArrayList<>();
            List<SurfData> lackStationList = new ArrayList<>();
            int sizeFinal = 0;//区域站筛选后剩余站网数量
            int doubtCount = 0;
            int errorCount = 0;
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    Float value = 0f;
                    Integer sq = 0;
                    DsStationBean stationBean = dataList.get(i);

                    Object o = method.invoke(stationBean);

                    // methodQ is invoked without a null check, so subElement must supply a quality
                    // getter. A null result leaves sq at 0, which counts as OK.
                    if (methodQ.invoke(stationBean) != null)
                        sq = Integer.parseInt((String) methodQ.invoke(stationBean));

                    if (sq == 1)
                        doubtCount++;
                    else if (sq == 2)
                        errorCount++;

                    // A non-numeric value throws NumberFormatException, which the catch blocks
                    // below do not handle.
                    if (o != null)
                        value = Float.parseFloat(o + "");

                    // value is never null here, so only a null getter result leads to the lack
                    // branch.
                    if (o != null && value != null) {
                        TextElementItem item;

                        String valueStr = changeLabelValue(value, finalEleType);

                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbError.isChecked() && sq == 2) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else
                                continue;
                        } else {
                            if (cbOk.isChecked() && (sq != 1 && sq != 2)) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked() && sq == 1) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else if (cbError.isChecked() && sq == 2) {
                                sizeFinal++;
                                item = new TextElementItem(stationBean, valueStr, cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            } else
                                continue;
                        }
                        elementItemList.add(item);
                    } else {
                        // Missing values get a "lack" label only while the OK box is checked. They
                        // never add to sizeFinal.
                        if (cbOk.isChecked()) {
                            TextElementItem item;
                            if (AutoStationUtil.isArea(stationType))
                                item = new TextElementItem(stationBean, "lack", cbStationName.isChecked()
                                        , cbStationNum.isChecked());
                            else
                                item = new TextElementItem(stationBean, "lack", cbStationName.isChecked(),
                                        cbStationNum.isChecked());
                            elementItemList.add(item);
                        }
                    }
                }

                // The overlay is stored only if the whole loop finishes. A reflection failure
                // leaves this.markerOverlay untouched.
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, elementItemList, clusterRadius,
                        getContext());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster tap opens only the first station in that cluster.
                        DsStationBean stationBean = clusterItems.get(0).getDsStationBean();
                        String name = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), stationBean, hourType, finalEleType,
                                etSingleTimeValue.getText().toString(), name);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() ||
                    llQuality.getVisibility() == View.VISIBLE) {

                if (errorCount == 0) {
                    cbError.setEnabled(false);//设置不可用
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (doubtCount == 0) {
                    cbSuspicious.setEnabled(false);//设置不可用
                    cbSuspicious.setChecked(false);//不选中
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);//设置可用
                    //是否手动选中了
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // The missing count is the field stationLackList's size minus the drawn stations.
                showStationTimeSubTitle(sizeFinal, stationLackList.size() - sizeFinal);
            } else
                showStationTimeSubTitle(stationLackList.size() - lackStationList.size(), loadSize + lackStationList.size());

            if (lackStationList.size() > 0)
                addLack2MakerToMap(lackStationList);
        } else
            showStationTimeSubTitle(0, stationLackList.size());
    }

    /**
     * Builds a new cluster overlay from surfDataList for the sub-element item. A null or empty
     * list draws nothing and reports zero shown stations, with only lackList as missing.
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement item) {
        Method elementMethod = item.getMethod();
        // Copied so the click listener keeps the element type the overlay was built with.
        // hourType, by contrast, is read from the field at click time.
        final String finalEleType = elementType;
        //增加保康县展示
        if (surfDataList != null && surfDataList.size() > 0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")) {
            // Keeps only stations whose county contains adCity. The caller's list is changed in
            // place, so it stays filtered after this call.
            List<SurfData> surfDataList1 = new ArrayList<>();
            for (SurfData surfData : surfDataList) {
                String countyName = surfData.getCounty();
                if (countyName.contains(adCity)) {
                    surfDataList1.add(surfData);
                }
            }
            surfDataList.clear();
            surfDataList.addAll(surfDataList1);
        }
        //天气现象取实际值
        if (finalEleType.equals("other")) {
            initWeatherCode();
        }
        SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(finalEleType);
        // Same in-place county filter. Running it over a list that is already filtered leaves the
        // list unchanged.
        if (surfDataList != null && surfDataList.size() > 0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")) {
            List<SurfData> surfDataList1 = new ArrayList<>();
            for (SurfData surfData : surfDataList) {
                String countyName = surfData.getCounty();
                if (countyName.contains(adCity)) {
                    surfDataList1.add(surfData);
                }
            }
            surfDataList.clear();
            surfDataList.addAll(surfDataList1);
        }

        if (surfDataList != null && surfDataList.size() > 0) {
            List<TextElementItem> textElementItems = new ArrayList<>();
            int markerCount = 0;
            List<SurfData> lackSurfData = new ArrayList<>();
            //可疑数量
            int suspiciousNum = 0;
            //错误数量
            int errorNum = 0;
            // a reflection failure ends the loop and no overlay is built
            boolean stopped = false;
            for (int i = 0; i < surfDataList.size(); i++) {
                try {
                    Float text = 0.0f;
                    int qValue = 0;
                    SurfData surfData = surfDataList.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    // Reflection chain: the element getter reads the per-element object from the
                    // station, then item's getters read the value and the quality code from that
                    // object.
                    Object invoke = element.getElementMethod().invoke(surfData);
                    if (item.getqMethod() != null && invoke != null) {
                        Method qMethod = item.getqMethod();
                        // Quality code 1 is suspicious and 2 is error. Anything else, including
                        // the default 0 when there is no quality getter, is treated as normal.
                        qValue = (Integer) qMethod.invoke(invoke);
                    }
                    // Counted for every station before checkbox filtering, so these counts decide
                    // whether a quality checkbox can be enabled even while its markers are hidden.
                    if (qValue == 1) {// 可疑
                        suspiciousNum++;
                    } else if (qValue == 2) {
                        errorNum++;
                    }
                    if (elementMethod.invoke(invoke) != null) {
                        text = Float.parseFloat(elementMethod.invoke(invoke) + "");
                    }
                    if (invoke != null && text != null) {
                        String num = changeLabelValue(text, finalEleType);
                        // In area mode, type "1" stations get marker style "1", other stations at
                        // level "19" get style "19", and the rest get the default style.
                        if (AutoStationUtil.isArea(stationType)) {
                            if ("1".equals(type)) {
                                // The three quality cases are exclusive, so at most one branch
                                // adds the station, and markerCount equals the number of valued
                                // markers added.
                                if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                    markerCount++;
                                    textElementItems.add(new TextElementItem(surfData, num, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && qValue == 1) {
                                    markerCount++;
                                    textElementItems.add(new TextElementItem(surfData, num, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && qValue == 2) {
                                    markerCount++;
                                    textElementItems.add(new TextElementItem(surfData, num, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            } else {
                                if ("19".equals(level)) {
                                    if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbSuspicious.isChecked() && qValue == 1) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbError.isChecked() && qValue == 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    }
                                } else {
                                    if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbSuspicious.isChecked() && qValue == 1) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbError.isChecked() && qValue == 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    }
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                markerCount++;
                                textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && qValue == 1) {
                                markerCount++;
                                textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qValue == 2) {
                                markerCount++;
                                textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    } else {
                        //缺测按照正常  添加缺测
                        if (cbOk.isChecked()) {
                            // Missing values are shown only while the normal checkbox is checked,
                            // and they are not counted in markerCount.
                            if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                    textElementItems.add(new TextElementItem(surfData, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else {
                                    if ("19".equals(level)) {
                                        textElementItems.add(new TextElementItem(surfData, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else {
                                        textElementItems.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    }
                                }
                            } else {
                                textElementItems.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }

                } catch (IllegalAccessException e) {
                    // Any reflection failure stops the whole loop. No new overlay is built, the
                    // previous markerOverlay stays in place, and the counts below cover only the
                    // stations read before the failure.
                    e.printStackTrace();
                    stopped = true;
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    stopped = true;
                    break;
                }
            }
            if (!stopped) {
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItems, clusterRadius, getContext());
                textMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Only the first station of a cluster opens the detail dialog.
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("XgAutoStationActivity","name: " + subElements.get(subElementIndex).getName());
                            // The host activity has to be an AppCompatActivity, or this cast
                            // throws.
                            AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, finalEleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, finalEleType);
                        }
                    }
                });
                markerOverlay = textMarkerClusterOverlay;
            }
            // While quality filtering is in use, the shown count is the filtered marker count.
            // Otherwise every current station counts as shown.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorNum == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousNum == 0) {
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
                // Every current station without a counted marker, plus lackList, is reported as
                // missing. Example: 50 current stations, 40 markers and 3 in lackList give 40
                // shown and 13 missing.
                showStationTimeSubTitle(markerCount, curSurfData.size() - markerCount + lackList.size());
            } else {
                showStationTimeSubTitle(curSurfData.size() - lackSurfData.size(), lackList.size() + lackSurfData.size());
            }
            if (lackSurfData.size() > 0) {
                addLack2MakerToMap(lackSurfData);
            }
        } else {
            showStationTimeSubTitle(0, lackList.size());
        }
    }

    /**
     * 按要素和阈值筛选、排序实况数据，生成地图标注，并更新质量控制勾选框和副标题
     */
    private void addStationMarkersToMap(List<SurfData> dataList, MeteoSubElement subElement,List<StaInfoEntity> staInfoEntityList) {
        // Local copy of elementType used for filtering and labels. The comparator reads the field
        // directly, and both are the same during this synchronous call.
        String eleType = elementType;
        Method method = subElement.getMethod();
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);

        List<SurfData> items = new ArrayList<SurfData>();

        //要素值为空的实况数据
        List<SurfData> noQCList=new ArrayList<>();


        // The typed threshold is lowered by 0.9 before any comparison. Typing 50 gives 49.1, so a
        // reading of 49.5 passes the "at least" test, and the "below" test needs 49.0 or less.
        // BigDecimal is built from the float's exact binary value, so the result can differ
        // slightly from the decimal typed. Empty or non-numeric text throws NumberFormatException
        // here, before any list is touched.
        float  threshold= Float.parseFloat(new BigDecimal(Float.parseFloat(etThreshold.getText().toString().trim())).subtract(new BigDecimal("0.9")).toString());
        // Both the configured city and the area spinner text must contain 保康. Only records whose
        // county contains the whole adCity string are kept. The caller's list is emptied and
        // refilled in place, so anything else holding that list sees only the filtered records
        // afterwards.
        if ( dataList!=null && dataList.size()>0&&adCity.contains("保康")&& spAreaTab.getText().toString().contains("保康")) {
            List<SurfData> sub = new ArrayList<>();
            for (SurfData surfData : dataList) {
                if (surfData.getCounty().contains(adCity)) {
                    sub.add(surfData);
                }
            }
            dataList.clear();
            dataList.addAll(sub);
        }

        // A null or empty list leaves items empty. Missing stations, checkbox states and the
        // subtitle are still processed, and an overlay is still built.
        if ( dataList!=null && dataList.size()>0) {

            for (SurfData data : dataList) {
                switch (eleType) {
                    case "pre"://降水
                        // A record without a precipitation block is skipped completely. It goes
                        // into neither items nor noQCList, so it gets no marker and no label.
                        SurfPreData surfPreData = (SurfPreData) data.getSurfPreData();
                        if (surfPreData == null) {
                            continue;
                        }
                        // Only the listed sub-element names are matched. A precipitation record
                        // under any other name lands in neither list and is not drawn.
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() != null) {
                                if (isShowT30()) {
                                    // Spinner index 0 keeps values at or above the threshold.
                                    // Every other index keeps values strictly below it.
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre1H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre1H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    // Outside top-30 mode the threshold is ignored, and every
                                    // record with a non-null value is kept.
                                    items.add(data);
                                }


                            } else {
                                noQCList.add(data);
                            }

                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre3H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre3H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre6H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre6H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre12H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre12H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre24H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre24H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }

                        }

                        break;
                    case "temp"://温度
                        SurfTempData surfTempData = (SurfTempData) data.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfTempData.getTemperature() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfTempData.getTemperature() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfTempData.getTempMax() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfTempData.getTempMax() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfTempData.getTempMin() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfTempData.getTempMin() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        }
                        break;
                    case "wind"://风
                        SurfWindData surfWindData = (SurfWindData) data.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS2Mi() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindS2Mi() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindS2Mi() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS10Mi() != null){
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindS10Mi() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindS10Mi() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSMax() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindSMax() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindSMax() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInst() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindSInst() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindSInst() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }

                        } else if ("极大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInstMax() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindSInstMax() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindSInstMax() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        }
                        break;
                    case "hum"://湿度
                            SurfHumData surfHumData = (SurfHumData) data.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfHumData.getHumidity() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfHumData.getHumidity() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfHumData.getDpt() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfHumData.getDpt() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        }
                        break;
                    case "prs"://气压
                        SurfPrsData surfPrsData = (SurfPrsData) data.getSurfPrsData();
                        // Pressure has no sub-element choice. The single pressure value is always
                        // used.
                        if (surfPrsData.getPressure() != null) {
                            if (isShowT30()) {
                                if (sp_threshold.getSelectedIndex() == 0) {
                                    if (surfPrsData.getPressure() >= threshold) {
                                        items.add(data);
                                    }
                                } else {
                                    if (surfPrsData.getPressure() < threshold) {
                                        items.add(data);
                                    }
                                }
                            } else {
                                items.add(data);
                            }
                        } else {
                            noQCList.add(data);
                        }
                        break;
                    case "vis"://能见度
                        SurfVisData surfVisData = (SurfVisData) data.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        // Visibility is divided by 1000 before it is compared.
                                        // Typing 5 gives a threshold of 4.1, so a stored 4100
                                        // passes the "at least" test (4.1 >= 4.1), and 4000 passes
                                        // only the "below" test.
                                        if ((surfVisData.getVis1Mi() / 1000f) >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if ((surfVisData.getVis1Mi() / 1000f) < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if ((surfVisData.getVisMin() / 1000f) >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if ((surfVisData.getVisMin() / 1000f) < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if ((surfVisData.getVis10Mi() / 1000f) >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if ((surfVisData.getVis10Mi() / 1000f) < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        }
                        break;

                }
            }

            // Sorting is skipped for an empty list. The comparator reads subElementType at sort
            // time, so its names must match the filtering branches above.
            if (items.size() > 0) {
                //按要素值降序排列；o1 的值为空时减去 9999990
                Collections.sort(items, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "pre"://降水
                                SurfPreData preData1 = (SurfPreData) o1.getSurfPreData();
                                SurfPreData preData2 = (SurfPreData) o2.getSurfPreData();
                                if ("过去1小时降水".equals(subElementType)) {
                                    if (preData2.getPre1H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre1H() == null) {
                                        // items only holds records whose selected value is
                                        // non-null, because records with a null value go to
                                        // noQCList. These null branches therefore do not fire
                                        // during this sort.
                                        return (int) ((preData2.getPre1H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre1H() * 10 - (preData1.getPre1H() * 10)));
                                } else if ("过去3小时降水".equals(subElementType)) {
                                    if (preData2.getPre3H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre3H() == null) {
                                        return (int) ((preData2.getPre3H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre3H() * 10 - (preData1.getPre3H() * 10)));
                                } else if ("过去6小时降水".equals(subElementType)) {
                                    if (preData2.getPre6H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre6H() == null) {
                                        return (int) ((preData2.getPre6H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre6H() * 10 - (preData1.getPre6H() * 10)));
                                } else if ("过去12小时降水".equals(subElementType)) {
                                    if (preData2.getPre12H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre12H() == null) {
                                        return (int) ((preData2.getPre12H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre12H() * 10 - (preData1.getPre12H() * 10)));
                                } else if ("过去24小时降水".equals(subElementType)) {
                                    if (preData2.getPre24H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre24H() == null) {
                                        return (int) ((preData2.getPre24H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre24H() * 10 - (preData1.getPre24H() * 10)));
                                } else if ("累计降水".equals(subElementType)) {
                                    if (preData2.getPre() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre() == null) {
                                        return (int) ((preData2.getPre() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre() * 10 - (preData1.getPre() * 10)));
                                }
                                break;
                            case "temp"://温度
                                SurfTempData tempData1 = (SurfTempData) o1.getSurfTempData();
                                SurfTempData tempData2 = (SurfTempData) o2.getSurfTempData();

                                if ("当前气温".equals(subElementType)) {
                                    if (tempData2.getTemperature() == null) {
                                        return 999999;
                                    }
                                    if (tempData1.getTemperature() == null) {
                                        return (int) ((tempData2.getTemperature() * 10 - 9999990f));
                                    }
                                    return (int) ((tempData2.getTemperature() * 10 - (tempData1.getTemperature() * 10)));
                                } else if ("最高气温".equals(subElementType)) {
                                    if (tempData2.getTempMax() == null) {
                                        return 999999;
                                    }
                                    if (tempData1.getTempMax() == null) {
                                        return (int) ((tempData2.getTempMax() * 10 - 9999990f));
                                    }
                                    return (int) ((tempData2.getTempMax() * 10 - (tempData1.getTempMax() * 10)));
                                } else if ("最低气温".equals(subElementType)) {
                                    if (tempData2.getTempMin() == null) {
                                        return 999999;
                                    }
                                    if (tempData1.getTempMin() == null) {
                                        return (int) ((tempData2.getTempMin() * 10 - 9999990f));
                                    }

                                    return (int) ((tempData2.getTempMin() * 10 - (tempData1.getTempMin() * 10)));
                                }
                                break;
                            case "wind"://风
                                SurfWindData windData1 = (SurfWindData) o1.getSurfWindData();
                                SurfWindData windData2 = (SurfWindData) o2.getSurfWindData();
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    if (windData2.getWindS2Mi() == null) {
                                        return 999999;
                                    }
                                    if (windData1.getWindS2Mi() == null) {
                                        return (int) ((windData2.getWindS2Mi() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindS2Mi() * 10 - (windData1.getWindS2Mi() * 10)));
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    if (windData2.getWindS10Mi() == null) {
                                        return 999999;
                                    }

                                    if (windData1.getWindS10Mi() == null) {
                                        return (int) ((windData2.getWindS10Mi() * 10 - 9999990f));
                                    }

                                    return (int) ((windData2.getWindS10Mi() * 10 - (windData1.getWindS10Mi() * 10)));
                                } else if ("最大风向风速".equals(subElementType)) {
                                    if (windData2.getWindSMax() == null) {
                                        return 999999;
                                    }

                                    if (windData1.getWindSMax() == null) {
                                        return (int) ((windData2.getWindSMax() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindSMax() * 10 - (windData1.getWindSMax() * 10)));
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    if (windData2.getWindSInst() == null) {
                                        return 999999;
                                    }

                                    if (windData1.getWindSInst() == null) {
                                        return (int) ((windData2.getWindSInst() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindSInst() * 10 - (windData1.getWindSInst() * 10)));
                                } else if ("极大风向风速".equals(subElementType)) {
                                    if (windData2.getWindSInstMax() == null) {
                                        return 999999;
                                    }
                                    if (windData1.getWindSInstMax() == null) {
                                        return (int) ((windData2.getWindSInstMax() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindSInstMax() * 10 - (windData1.getWindSInstMax() * 10)));
                                }
                                break;
                            case "hum"://湿度
                                SurfHumData humData1 = (SurfHumData) o1.getSurfHumData();
                                SurfHumData humData2 = (SurfHumData) o2.getSurfHumData();
                                if ("相对湿度".equals(subElementType)) {
                                    if (humData2.getHumidity() == null) {
                                        return 999999;
                                    }
                                    if (humData1.getHumidity() == null) {
                                        return (int) ((humData2.getHumidity() * 10 - 9999990f));
                                    }
                                    return (int) ((humData2.getHumidity() * 10 - (humData1.getHumidity() * 10)));
                                } else if ("露点温度".equals(subElementType)) {
                                    if (humData2.getDpt() == null) {
                                        return 999999;
                                    }
                                    if (humData1.getDpt() == null) {
                                        return (int) ((humData2.getDpt() * 10 - 9999990f));
                                    }
                                    return (int) ((humData2.getDpt() * 10 - (humData1.getDpt() * 10)));
                                }
                                break;
                            case "prs"://气压
                                SurfPrsData prsData1 = (SurfPrsData) o1.getSurfPrsData();
                                SurfPrsData prsData2 = (SurfPrsData) o2.getSurfPrsData();
                                if (prsData1 == null || prsData2 == null) {
                                    return -1;
                                }

                                if (prsData2.getPressure() == null) {
                                    return 9999999;
                                }
                                if (prsData1.getPressure() == null) {
                                    return (int) ((prsData2.getPressure() * 10 - 999999f));
                                }
                                return (int) ((prsData2.getPressure() * 10 - (prsData1.getPressure() * 10)));

                            case "vis"://能见度
                                SurfVisData visData1 = (SurfVisData) o1.getSurfVisData();
                                SurfVisData visData2 = (SurfVisData) o2.getSurfVisData();
                                // This compares raw visibility rather than the value divided by
                                // 1000. The order is the same either way. "10分钟平均水平能见度" has no
                                // branch here, so it falls through to 0 and those records keep
                                // their filtering order.
                                if ("1分钟平均能见度".equals(subElementType)) {
                                    if (visData2.getVis1Mi() == null) {
                                        return 999999;
                                    }
                                    if (visData1.getVis1Mi() == null) {
                                        return (int) ((visData2.getVis1Mi() * 10 - 9999990f));
                                    }
                                    return (int) ((visData2.getVis1Mi() * 10 - (visData1.getVis1Mi() * 10)));
                                } else if ("最小水平能见度".equals(subElementType)) {
                                    if (visData2.getVisMin() == null) {
                                        return 999999;
                                    }
                                    if (visData1.getVisMin() == null) {
                                        return (int) ((visData2.getVisMin() * 10 - 9999990f));
                                    }
                                    return (int) ((visData2.getVisMin() * 10 - (visData1.getVisMin() * 10)));
                                }
                                break;
                        }
                        return 0;
                    }
                });
            }


            // Records with no value are appended after the sort and keep their input order. In
            // top-30 mode they are all skipped further down because their value reads as null.
            // Otherwise they are labeled from 0.
            items.addAll(noQCList);//排序之后添加要素值为空的集合

        }


        // Holds live-record labels first, then missing-station labels. This list feeds the overlay
        // directly.
        List<TextElementItem> textElementItemList = new ArrayList<TextElementItem>();
        // shownNum counts only labels actually added. suspiciousNum and errorNum count every
        // record examined, whatever the checkboxes say.
        int suspiciousNum = 0, errorNum = 0, shownNum = 0;
        try {
            for (int i = 0; i < items.size(); i++) {

                SurfData surfData = items.get(i);
                Float valueFloat = 0f;
                //取值：
                Float eleValue = 0f;
                // The first reflective call pulls the element block (precipitation, temperature,
                // and so on) out of the record. The sub-element method then reads one value from
                // that block. If the block is null, eleValue stays 0.
                Object preData = singleMeteoElement.getElementMethod().invoke(surfData);
                if (preData != null) {
                    eleValue = (Float) method.invoke(preData);
                }

                //质量标识值：
                int qcValue = 0;
                if (subElement.getqMethod() != null) {
                    qcValue = (Integer) subElement.getqMethod().invoke(preData);
                }

                // The counts are taken before the 30-item cut and before the checkbox filter. They
                // therefore include records that end up hidden, but not records after the top-30
                // break.
                if (qcValue == 1) {//可疑数据
                    suspiciousNum++;
                } else if (qcValue == 2) {//错误数据
                    errorNum++;
                }

                // The loop stops as soon as 30 labels are kept. Since items is sorted descending,
                // these are the 30 highest readings that pass the value limits below.
                if (isShowT30()) {//前30条
                    if (textElementItemList.size() >= 30) {
                        break;
                    }
                    // The limits apply only in top-30 mode. Visibility above 99999 is dropped.
                    // Precipitation above 999990 or below 0 is dropped. Any other element above
                    // 9999 is dropped. Outside this mode such values are labeled as they are.
                    if ("vis".equals(elementType)) {//能见度
                        if (eleValue == null || eleValue > 99999) {
                            continue;
                        }
                    } else if ("pre".equals(elementType)) {//降水
                        if (eleValue == null || eleValue > 999990 || eleValue < 0) {
                            continue;
                        }
                    } else {
                        if (eleValue == null || eleValue > 9999) {
                            continue;
                        }

                    }
                }

                // valueFloat stays 0 when the block or the value is null, so the label is built
                // from 0 for those records.
                if (preData != null && eleValue != null) {
                    valueFloat = eleValue;
                }

                String tem = changeLabelValue(valueFloat, eleType);
                String surfDataType = surfData.getType();
                String surfDataLevel = surfData.getLevel();

                // Station type is checked before level. A type "1" record whose level is "19" is
                // therefore tagged "1", not "19".
                if ("1".equals(surfDataType)) {
                    // The three checks run in order, and at most one item is added per record. Any
                    // QC value other than 1 or 2 counts as normal.
                    if (cbOk.isChecked() && qcValue != 1 && qcValue != 2) {//无错误、无可疑
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked() && qcValue == 1) {//可疑数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbError.isChecked() && qcValue == 2) {//错误数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                } else if ("19".equals(surfDataLevel)) {
                    if (cbOk.isChecked() && qcValue != 1 && qcValue != 2) {//无错误、无可疑
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked() && qcValue == 1) {//可疑数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbError.isChecked() && qcValue == 2) {//错误数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                } else {
                    if (cbOk.isChecked() && qcValue != 1 && qcValue != 2) {//无错误、无可疑
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked() && qcValue == 1) {//可疑数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbError.isChecked() && qcValue == 2) {//错误数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                }

            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Missing-station markers are added only when the "normal" box is checked and top-30 mode
        // is off. They carry the text "lack" and no SurfData, which the click handler relies on.
        if( cbOk.isChecked()) {//缺报
            if(!isShowT30()){//前30条，不显示缺报

                if(staInfoEntityList != null && staInfoEntityList.size()>0) {
                    for (int i = 0; i < staInfoEntityList.size(); i++) {

                        StaInfoEntity entity = staInfoEntityList.get(i);
                        String surfDataType = entity.getType();
                        String surfDataLevel = entity.getLevel();

                        // The same type-before-level rule as for live records decides whether a
                        // missing station is tagged "1", "19" or left untagged.
                        if ("1".equals(surfDataType)) {
                            textElementItemList.add(new TextElementItem(entity, "lack", "1"));
                        } else if ("19".equals(surfDataLevel)) {
                            textElementItemList.add(new TextElementItem(entity, "lack", "19"));
                        } else {
                            textElementItemList.add(new TextElementItem(entity, "lack"));
                        }


                    }
                }
            }


        }

        // The loop already stops at 30 labels, and no missing-station entries are added in this
        // mode. shownNum is therefore taken from the list size here.
        if(isShowT30()){//前30条，只显示有结果的
            if(textElementItemList.size()>=30){
                // subList returns a view backed by the original list, not a copy.
                textElementItemList=textElementItemList.subList(0,30);
                shownNum=30;
            }else if(textElementItemList.size()<30){
                shownNum=textElementItemList.size();
            }

        }

        // The checkbox states are refreshed only when some QC box is checked or the quality panel
        // is visible. Otherwise the subtitle falls back to the raw totals.
        if(cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()||llQuality.getVisibility() == View.VISIBLE) {
            // With no error records, the box is disabled and cleared. With errors present, it is
            // enabled and re-checked only when isErrorChecked is true. It is never unchecked on
            // this path.
            if (errorNum == 0) {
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

            // This follows the same rule as the error box, using suspiciousNum and
            // isSuspiciousChecked.
            if (suspiciousNum == 0) {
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

            // The second figure is the records not shown plus the missing stations. For example,
            // 120 records with 30 shown and 5 missing stations give 30 and 95. It counts from
            // curSurfData, not from the list passed in.
            showStationTimeSubTitle(shownNum, curSurfData.size() - shownNum + staInfoEntityList.size());

        }else {
            // This shows every record as shown and every missing station as missing, without any
            // QC breakdown.
            showStationTimeSubTitle(curSurfData.size(),staInfoEntityList.size());
        }
        // Clustering radius 10 is used only for area type "hb" outside top-30 mode. Every other
        // case uses 0.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;

        }
        // The overlay takes the list as built here, which is a sublist view when it was trimmed to
        // 30.
        TextMarkerClusterOverlay textMarkerClusterOverlay4 = new TextMarkerClusterOverlay(aMap, textElementItemList, clusterRadius, getContext());
        textMarkerClusterOverlay4.setTextCriteria(singleMeteoElement.getTextCriteria());
        textMarkerClusterOverlay4.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the clicked cluster decides what opens. A null SurfData
                // marks a missing-station marker built from StaInfoEntity.
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity staInfoEntity=clusterItems.get(0).getData();
                if (surfData != null) {
                    // The hour dialog receives stationTypeText. The minute dialog does not.
                    if (AutoStationUtil.isHourType(hourType)) {
                        //显示气象要素小时对话框
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType,stationTypeText);
                    } else {
                        //显示气象要素分钟对话框
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }


            }
        });
        // The field now refers to the overlay just built. The previous overlay is not touched
        // here.
        markerOverlay = textMarkerClusterOverlay4;

    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList,
                                               String stv, String etv) {
        String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        // With a null list no overlay is built and markerOverlay keeps its previous value. The
        // current clusterRadius field is used unchanged.
        if (dataList != null) {
            List<TextAnyTimeElementItem> textAnyTimeElementItemList = new ArrayList<>();
            for (SurfAnyTimeData data : dataList) {
                float value = 0.0f;
                try {
                    // A reflection failure, including a getter whose result cannot be cast to
                    // float, leaves the value at 0.
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        value = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                        changeLabelValue(value, eleType),cbStationName.isChecked(),cbStationNum.isChecked());
                textAnyTimeElementItemList.add(item);
            }
            TextAnyTimeMarkerClusterOverlay markerClusterOverlay =
                    new TextAnyTimeMarkerClusterOverlay(aMap, textAnyTimeElementItemList,
                            clusterRadius, getContext());
            markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
            markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    // Only the first item of the clicked cluster is opened. Hour or minute dialog
                    // follows hourType at click time.
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(),
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, stv,
                                etv);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(),
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, stv,
                                etv);
                    }

                }
            });
            markerOverlay = markerClusterOverlay;
        }
    }

    /**
     * 添加实况自动站 Marker
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList,
                                               String stv, String etv, List<StaInfoEntity>
                                                       staInfoList) {
        String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> textAnyTimeElementItemList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            if (isShowT30()) {
                // Sorts the caller's list in place. The rows run largest first for pre, tempMax,
                // humMax and other (snow depth), and smallest first for tempMin and humMin. Values
                // are scaled by 10 and the difference is cut to int, so rows less than 0.1 apart
                // compare equal: 12.30 against 12.34 gives (int)(123.4 - 123.0) = 0. An unknown
                // eleType returns 0, and since Collections.sort is stable the incoming order is
                // kept.
                Collections.sort(dataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        int num = 0;
                        switch (eleType){
                            case "pre":
                                num = (int) (o2.getPre() * 10 - o1.getPre() * 10);
                                break;
                            case "tempMax":
                                num = (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                                break;
                            case "tempMin":
                                num = (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                                break;
                            case "humMax":
                                num = (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                                break;
                            case "humMin":
                                num = (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                                break;
                            case "other":
                                num = (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                                break;

                        }
                        return num;
                    }
                });
            }
            for (SurfAnyTimeData data : dataList) {
                float value = 0.0f;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        value = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //如果是前30站，则不超过30个站点
                if (isShowT30()) {
                    // In top-30 mode the loop stops once 30 items are collected. Values above 9999
                    // are skipped before they can take a slot, and with the descending sort they
                    // would otherwise fill the first places. Outside top-30 mode such values are
                    // kept and left to changeLabelValue.
                    if (textAnyTimeElementItemList.size() >= 30) {
                        break;
                    } else {
                        if (value > 9999) {
                            continue;
                        }
                    }
                }
                // Type "1" is checked before level "19", so a station matching both gets the "1"
                // marker.
                if ("1".equals(data.getType())) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                            changeLabelValue(value, eleType), "1",cbStationName.isChecked(),cbStationNum.isChecked());
                    textAnyTimeElementItemList.add(item);
                } else if ("19".equals(data.getLevel())) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                            changeLabelValue(value, eleType), "19",cbStationName.isChecked(),cbStationNum.isChecked());
                    textAnyTimeElementItemList.add(item);
                } else {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(data,
                            changeLabelValue(value, eleType),cbStationName.isChecked(),cbStationNum.isChecked());
                    textAnyTimeElementItemList.add(item);
                }
            }
        }

        // Stations without data are added only outside top-30 mode. Their label is "lack".
        if (!isShowT30() && staInfoList != null && staInfoList.size() > 0) {
            for (int i = 0; i < staInfoList.size(); i++) {
                StaInfoEntity entity = staInfoList.get(i);
                String type = entity.getType();
                String level = entity.getLevel();

                if ("1".equals(type)) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(entity, "lack",
                            "1");
                    textAnyTimeElementItemList.add(item);
                } else if ("19".equals(level)) {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(entity, "lack",
                            "19");
                    textAnyTimeElementItemList.add(item);
                } else {
                    TextAnyTimeElementItem item = new TextAnyTimeElementItem(entity, "lack");
                    textAnyTimeElementItemList.add(item);
                }

            }
        }
        //仅湖北省范围聚合，其他区域不聚合
        if (areaType.equals("hb")) {
            //在前30站 非聚合处理
            if (isShowT30()) {
                // Only the "hb" area clusters, with radius 10, and top-30 mode never does. This
                // must be set before the overlay below is built, because the overlay is given
                // clusterRadius.
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }
        TextAnyTimeMarkerClusterOverlay markerClusterOverlay =
                new TextAnyTimeMarkerClusterOverlay(aMap, textAnyTimeElementItemList,
                        clusterRadius, getContext());
        markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {

                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();

                // When the first clustered item carries no SurfAnyTimeData, the station's info is
                // shown instead of the element dialog.
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity)
                                getActivity(), surfAnyTimeData, hourType, eleType, stv, etv);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity)
                                getActivity(), surfAnyTimeData, hourType, eleType, stv, etv);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = markerClusterOverlay;
    }

    private void showLackMakerInfo(StaInfoEntity entity) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), entity);
    }

    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
    }


    public void searchElementData(String adCode) {

        clearMap();

        // A selected and visible water warning overrides the area spinner and shows basin and
        // river layers.
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {
            showXiaoganLiuyu(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
        } else {
            if (spAreaTab.getSelectedIndex() == 0) {
                showXiaoganLiuyu(false);
                showXiaoganRiverLine(false);
                showCityBoundary(false);
                showSearchedBoundry(true);
            } else if (spAreaTab.getSelectedIndex() == 1) {
                //流域
                showXiaoganLiuyu(true);
                showXiaoganRiverLine(true);
                showCityBoundary(false);
                showSearchedBoundry(false);
            } else {
                showXiaoganLiuyu(false);
                showXiaoganRiverLine(false);
                showCityBoundary(true);
                showSearchedBoundry(true);
            }
        }


        //湖北省和汉江流域不按区域码查询
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("汉江流域")) {
            // These two areas are queried by areaType rather than by region code, so the code is
            // dropped.
            adCode = "";
        }

        if ("comprehensive".equals(elementType)) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            // Comprehensive data forces quality control off. Other elements restore the check only
            // if isOkChecked, and never clear it.
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        // 等值面
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            //等值面隐藏品质控制,
            //非单要素时不显示品质控制
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        String stationTypeTxt = elementTextMap.get(elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        // For "其他" the title uses the sub-element name. The weather-code legend is shown only for
        // "现在天气".
        if("其他".equals(stationTypeTxt)){
            stationTypeTxt = subElementType;
            if(stationTypeTxt.equals("现在天气")){
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + stationTypeText + stationTypeTxt + "观测数据");

        String eleType = elementType;
        String eleTypeTxt = stationTypeTxt;

        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("XgAutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);

            // On the first pass only the sub-element popup is set up and the flag is cleared. The
            // colour map is drawn on a later search.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                SingleMeteoElement singleMeteoElement =
                        MeteoElementUtil.getSingleMeteoElement(elementType);
                // Only non-national stations in hour mode for precipitation use the sub-area
                // hourly rain list. National stations use hourly sub-elements in hour mode, and
                // everything else uses minute sub-elements.
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType)
                        && AutoStationUtil.isHourType(hourType)) {
                    //分区-小时降水
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ?
                            singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();

                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    //如果是流域，则传入hjly
                    if (areaTypeText.equals("汉江流域")) {
                        // adCode was emptied above for this area, so this makes it non-empty
                        // again. The station query further down then also receives "hjly", and it
                        // takes the by-code path.
                        adCode = "hjly";
                    }
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                    if (TextUtils.isEmpty(adCode)) {
                        // otherSnow has no sub-element of its own, so it is drawn as element
                        // "other" with getSnowDepth.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            // subElementIndex must be in range of the subElements list picked just
                            // above.
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        // The by-code colour map is given adCodeOrigin, not the adCode passed in.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }
        if (AutoStationUtil.isShowStationData(showTypeTab) || cbShowStation.isChecked()) {
            String minuteStr = etSingleTimeValue.getText().toString();
            // Hour mode completes the timestamp with ":00:00" and minute mode with ":00".
            String queryTime = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(minuteStr, "yyyy-MM-dd HH",
                    "yyyy-MM-dd HH", -8, 11) + ":00:00" :
                    Formator.getTimeStrByAmount(minuteStr, "yyyy-MM-dd HH:mm",
                            "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            if (TextUtils.isEmpty(adCode)) {
                getAutoStationData(areaType, stationType, hourType, elementType, queryTime);
            } else {
                getAutoStationDataByCode(adCode, elementType, stationType, hourType, queryTime);
            }
        }

        isShowRadarIcon();

        // Replaces any earlier camera listener, so repeated searches keep only one.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + position.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                float zoom = position.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar is offset by 4 from the integer zoom and the label adds 1 back.
                // Zoom 7.6 gives progress 3 and label "4".
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                // Caps l at 6, so from zoom 10 upward the top margin stays at (8 - 6) * 10 = 20
                // dp. Zoom 5 gives l = 2 and a 60 dp margin.
                if (zoom >= 10) {
                    zoom = 9;
                }
                int l = (int) zoom - 3;

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3),
                        DisplayUtil.dip2px(getContext(), (8 - l) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });

    }

    private void setTitle(String content) {
        this.titleStr = content;
        // The title is kept in titleStr and also posted on the default EventBus.
        AutoTitleEvent autoTitleEvent = new AutoTitleEvent(1, content);
        EventBus.getDefault().post(autoTitleEvent);
    }

    /**
     * 拼接元素数值字符串
     *
     * @param value       当前元素数值
     * @param elementText 当前元素 key
     */
    public String changeLabelValue(Float value, String elementText) {
        String dangerValue = "";
        String valueStr = null;
        // A null value is treated as 0, so for "pre" it gets the dangerValue label.
        if (value == null) {
            value = 0f;
        }
        if ("pre".equals(elementText)) {
            // Must come before the 0 and above-9999 test below. Otherwise 999990 would get the
            // dangerValue label instead of "0".
            if (value == 999990f) {
                valueStr = "0";
                return valueStr;
            }
            if (value == 0.0 || value > 9999) {
                valueStr = dangerValue;
            } else if (value == -0.1f) {
                valueStr = "*";
            } else {
                // Rounds up to a whole number, so 0.3 shows "1" and 12.1 shows "13".
                double dou = (double) Math.ceil(value);
                valueStr = String.valueOf((int) dou);
            }
        } else if ("temp".equals(elementText) || "tempMax".equals(elementText) || "tempMin".equals(elementText)) {
            if (value > 9999) {
                valueStr = dangerValue;
            } else {
                // Non-negative values round half up and negative values round down, so 2.5 shows
                // "3", -2.3 shows "-3" and -2.5 shows "-3".
                if (value >= 0) {
                    valueStr = "" + Math.round(value);
                } else {
                    valueStr = "" + (int) Math.floor(value);
                }
            }
        } else if ("vis".equals(elementText)) {
            // Rounds up first and then shows thousandths with one decimal: 1530.2 becomes 1531 and
            // shows "1.5". A whole result such as 2000 gives "2.0", which is cut to "2".
            double dou = (double) Math.ceil(value);
            String ceilStr = String.valueOf((int) dou);
            if (value == 999999f || value == 999998f || value == 999990f) {
                valueStr = dangerValue;
            } else {
                valueStr = String.format("%.1f", Float.parseFloat(ceilStr) / 1000.0F);

                if ((valueStr).contains(".0")) {
                    valueStr = valueStr.split("\\.")[0];
                }
            }
        } else if ("other".equals(elementText)) {
            // Needs subElements to be non-null and to hold subElementIndex. It is only filled by
            // the colour-map branch of searchElementData.
            String subTypeTxt = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(subTypeTxt)) {
                // Values 0 to 9 get a leading zero and lose the decimal part, so 5.0 becomes
                // "05.0" and then "05". Other values are rounded, and only 999999 is blanked.
                if (value >= 0 && value <= 9) {
                    valueStr = "0" + value;
                    if ((valueStr).contains(".")) {
                        valueStr = valueStr.substring(0, valueStr.indexOf("."));
                    }
                } else {
                    if (value == 999999) {
                        valueStr = dangerValue;
                    } else {
                        valueStr = "" + Math.round(value);
                    }
                }

            } else if ("低云量".equals(subTypeTxt) || "总云量".equals(subTypeTxt)) {
                if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    // Tenths rounded up, so 75 shows "8" and 70 shows "7".
                    valueStr = "" + (int) (Math.ceil((double) (value / 10)));
                }
            }  else {
                if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    valueStr = Utils.deleteZero(value);
                }
            }
        }else if ("otherEvpBig".equals(elementText)) {

            if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                valueStr = dangerValue;
            } else {
                // One decimal first, then Utils.deleteZero on the formatted string.
                valueStr = String.format("%.1f", value);
                valueStr = Utils.deleteZero(valueStr);
            }

        } else if ("comprehensive".equals(elementText)) {
            String subTypeTxt = subElements.get(subElementIndex).getName();
            if ("总云量".equals(subTypeTxt)) {
                if (value < 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    valueStr = "" + (int) (Math.ceil((double) (value / 10)));
                }
            } else {
                // Unlike the "other" branch, zero is blanked here as well as negatives and the
                // sentinels.
                if (value <= 0 || value == 999999 || value == 999998 || value>99999) {
                    valueStr = dangerValue;
                } else {
                    valueStr = Utils.deleteZero(value);
                }
            }
        } else if ("hum".equals(elementText)) {
            if (value > 9999) {
                valueStr = dangerValue;
            } else {
                if (value >= 0) {
                    valueStr = "" + Math.round(value);
                } else {
                    valueStr = "" + (int) Math.floor(value);
                }

            }
        } else {
            double dou = (double) Math.ceil(value);
            valueStr = String.valueOf((int) dou);

            // The rounded-up text is built first and then replaced by dangerValue for the three
            // sentinel values.
            if (value == 999999 || value == 999998 || value == 999990) {
                valueStr = dangerValue;
            }
        }
        return valueStr;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The AMap MapView must receive the host's pause and resume calls to stop and restart map
        // rendering.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cluster overlay is released before the MapView itself is destroyed.
		if (markerOverlay != null) {
			markerOverlay.onDestroy();
		}
		mMapView.onDestroy();
		if (null != playerAssistor) {
			playerAssistor.stop();
		}
		if (gol != null) {
			gol.remove();
		}
		bitmaps = null;
		if (searchPolylines != null && searchPolylines.size() > 0) {
			// Walking backwards lets remove(i) drop each entry without shifting the indexes still
			// to be visited.
			for (int i = searchPolylines.size() - 1; i >= 0; i--) {
				searchPolylines.get(i).remove();
				searchPolylines.remove(i);
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pre", "pre");
		// The MapView needs its own saved state forwarded to restore the map after recreation.
		mMapView.onSaveInstanceState(outState);
		Log.d("XgAutoStationActivity", "onSaveInstanceState: ");
	}
	/**
	 * Search lines and city and county boundaries are not part of this and stay on the map.
	 */
	public void clearMap() {//如果添加了要清除的新图层类型需要修改
		clearStation();
		clearLackStation();
		clearPolygon();
		clearRainMarker();
	}
	public void clearPolygon() {
		if (polygonList != null && polygonList.size() > 0) {
			// The list is walked from the end, and remove(p) drops the first equal element, which
			// is the one just taken.
			for (int i = polygonList.size() - 1; i >= 0; i--) {
				Polygon p = polygonList.get(i);
				p.remove();
				polygonList.remove(p);
			}
		}
	}
	public void clearRainMarker() {
		if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
			for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
				Marker marker = polygonMarkerList.get(i);
				marker.remove();
				polygonMarkerList.remove(marker);
			}
		}
	}
	public void clearLackStation() {
		if (lackMarkerOverlay != null) {
			lackMarkerOverlay.destroy();
			lackMarkerOverlay = null;
		}
		if (lack2MarkerOverlay != null) {
			lack2MarkerOverlay.destroy();
			lack2MarkerOverlay = null;
		}
	}
	/**
	 * The overlays are destroyed but their fields keep their references. The markers leave the map
	 * but stay in markerList.
	 */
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
	/**
	 * The lines leave the map but stay in searchPolylines. Only onDestroy also empties the list.
	 */
	public void clearPolyline() {
		if (searchPolylines != null && searchPolylines.size() > 0) {
			for (int i = searchPolylines.size() - 1; i >= 0; i--) {
				searchPolylines.get(i).remove();
			}
		}
	}
	private void showColorTimeSubTitle() {
		String unitValue;
		// Visibility always shows "km", whatever unit ElementUnit holds for it. Under "hum", the
		// dew-point entry shows ℃ instead of the element's unit. subElements must be loaded and
		// subElementIndex must be in range.
		ElementUnit elementUnit = ElementUnit.getByElement(elementType);
		if (elementUnit == ElementUnit.VIS) {
			unitValue = "km";
		} else {
			unitValue = elementUnit.getUnit();
			if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
				unitValue = "℃";
			}
		}

		// Hour types read the text field as "yyyy-MM-dd HH", all others as "yyyy-MM-dd HH:mm". The
		// text must match or parsing fails.
		if (AutoStationUtil.isHourType(hourType)) {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
			String strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时") + "BJT";
			setSubtitle(strTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unitValue + ")");
		} else {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
			String strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时mm分") + "BJT";
			setSubtitle(strTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unitValue + ")");
		}
	}
	/**
	 * The subtitle is cached so onHiddenChanged can post it again. Event type 2 is the subtitle
	 * and type 1 the title.
	 */
	private void setSubtitle(String strTime) {
		subTitleStr = strTime;
		EventBus.getDefault().post(new AutoTitleEvent(2, strTime));
	}
	// 隐藏了显示一下
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Titles are posted again only when the fragment becomes visible, and empty ones are
		// skipped.
		if (!hidden) {
			if (!TextUtils.isEmpty(titleStr)) {
				EventBus.getDefault().post(new AutoTitleEvent(1, titleStr));
			}
			if (!TextUtils.isEmpty(subTitleStr)) {
				EventBus.getDefault().post(new AutoTitleEvent(2, subTitleStr));
			}
		}
	}
	//填色图，任意时间  副标题显示
	private void showColorAnyTimeSubTitle() {
		String strTimeS, strTimeE;
		if (AutoStationUtil.isHourType(hourType)) {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时") + "BJT  ";
		} else {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH:mm");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH:mm");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
		}
		// The format receives the start time, then the end time.
		setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), strTimeS, strTimeE));
	}
	// 显示 任意时间的 副标题
	private void showStationAnyTimeSubTitle(int indexStart, int color) {
		String strTimeS, strTimeE;
		if (AutoStationUtil.isHourType(hourType)) {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时") + "BJT  ";
		} else {
			String timeStart = etTimeValueStart.getText().toString();
			String timeEnd = etTimeValueEnd.getText().toString();
			long startMillis = DateUtils.parseLongDate(timeStart, "yyyy-MM-dd HH:mm");
			long endMillis = DateUtils.parseLongDate(timeEnd, "yyyy-MM-dd HH:mm");
			strTimeS = DateUtils.format(startMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
			strTimeE = DateUtils.format(endMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
		}
		// The format receives start, end, indexStart and indexStart + color, so indexStart 3 with
		// color 5 passes 3 and 8.
		setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), strTimeS, strTimeE, indexStart, indexStart + color));
	}
	private void showStationTimeSubTitle(int indexStart, int color) {
		String strTime;
		if (AutoStationUtil.isHourType(hourType)) {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
			strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时") + "BJT  ";
		} else {
			String time = etSingleTimeValue.getText().toString();
			long timeMillis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
			strTime = DateUtils.format(timeMillis, "yyyy年MM月dd日HH时mm分") + "BJT  ";
		}
		String unitSt;
		ElementUnit elementUnit = ElementUnit.getByElement(elementType);
		if (elementUnit == ElementUnit.VIS) {
			unitSt = "km";
		} else {
			unitSt = elementUnit.getUnit();
			if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
				unitSt = "℃";
			}
		}
		// In the "other" and "comprehensive" branches elementType is never "wind", so the ternary
		// always takes the sub-element name. In "other", a name outside the listed ones leaves the
		// previous subtitle and the weather-code icon as they were.
		if (elementType.equals("other")) {
			if (subElements.get(subElementIndex).getName().equals("现在天气")) {
				ivShowWeatherCode.setVisibility(View.VISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), strTime, indexStart, indexStart + color, "现在天气"));
			} else if (subElements.get(subElementIndex).getName().equals("总云量")
					|| subElements.get(subElementIndex).getName().equals("低云量")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
			} else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
			} else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
			} else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
			}
		}
		else  if ("comprehensive".equals(elementType)){
			if (subElements.get(subElementIndex).getName().equals("总云量")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
			} else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
			} else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
			} else if (subElements.get(subElementIndex).getName().equals("雪压")) {
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
						"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
			}else {
				// 预留 综合要素 其它天气现象
				ivShowWeatherCode.setVisibility(View.INVISIBLE);
				// Any other comprehensive name uses the format without a unit.
				setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), strTime, indexStart, indexStart + color, subElements.get(subElementIndex).getName()));
			}
		}else {
			ivShowWeatherCode.setVisibility(View.INVISIBLE);
			// For "wind" the MeteoWindSubElement object itself is formatted. It is looked up with
			// the same subElementIndex as subElements.
			setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), strTime, indexStart, indexStart + color,
					"wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), unitSt));
		}
	}
	/**
	 * The city lines are built only on the first call with isShow true, in a runnable posted to
	 * the map view, so calls run one after another on the main thread. Later calls only change
	 * their visibility, and a call with false before they exist does nothing.
	 */
	private void showCityBoundary(final boolean isShow) {
		mMapView.post(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					if (cityPolylines == null || cityPolylines.size() == 0) {
						cityPolylines = new ArrayList<>();
						List<List<LatLon>> boundList = MyApplication.getAutoStationCity().getBound();
						List<LatLon> bound;
						for (int i = 0; i < boundList.size(); i++) {
							bound = boundList.get(i);
							List<LatLng> tops = new ArrayList<>();
							for (int j = 0; j < bound.size(); j++) {
								tops.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
							}
							PolylineOptions options = new PolylineOptions().width(3).addAll(tops).color(Color.RED);
							Polyline polyline = aMap.addPolyline(options);
							cityPolylines.add(polyline);
						}
					} else {
						if (cityPolylines != null && cityPolylines.size() > 0) {
							for (int i = cityPolylines.size() - 1; i >= 0; i--) {
								cityPolylines.get(i).setVisible(isShow);
							}
						}
					}
				} else {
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
	 * Once the county lines exist, visibility is toggled at once on the calling thread. Otherwise
	 * they are built on a new thread, each line taking isShow, so a first call with false still
	 * builds them, hidden. This differs from showCityBoundary, which builds nothing when asked to
	 * hide.
	 */
	private void showCountyBoundary(final boolean isShow) {
		if (countyPolylines != null && countyPolylines.size() > 0) {
			for (Polyline polyline : countyPolylines) {
				polyline.setVisible(isShow);
			}
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (countyPolylines == null || countyPolylines.size() == 0) {
						countyPolylines = new ArrayList<>();
						List<List<LatLon>> boundList = MyApplication.getAutoStationCounty().getBound();
						List<LatLon> bound;
						for (int i = 0; i < boundList.size(); i++) {
							bound = boundList.get(i);
							List<LatLng> tops = new ArrayList<>();
							for (int j = 0; j < bound.size(); j++) {
								tops.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
							}
							PolylineOptions options = new PolylineOptions().width(5).addAll(tops).color(Color.RED);
							// countyPolyline ends up holding only the last line added. The whole
							// set lives in countyPolylines.
							countyPolyline = aMap.addPolyline(options);
							countyPolyline.setVisible(isShow);
							countyPolylines.add(countyPolyline);
						}
					}
				}
			}).start();
		}
	}

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_autostation_xy_new;
    }





    private void requestData() {
        promptDialog.showLoading();
        clearStation();
        // The input holds the time only down to the hour, so minutes and seconds are appended to
        // fit "yyyy-MM-dd HH:mm:ss". For example, "yyyy-MM-dd 08" becomes "yyyy-MM-dd 08:00:00".
        String date = etSingleTimeValue.getText().toString() + ":00:00";
        final String subTitleStr = DateUtils.reformat(date, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        // Only the last entry of types selects the rainfall endpoint, and every other index uses
        // the water-warning endpoint, so rainfall must stay last in the array.
        if (typeIndex == (types.length - 1)) {
            Services.getMonitorService().getPrecipitationData(date).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData result) {
                    if (result != null) {
                        int length = 0;
                        List<StPptnR> list = result.getStPptnR();
                        List<StPptnR> filterList = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (StPptnR stPptnR : list) {
                                String district = stPptnR.getStlc();
                                // These three names contain 天门 and would otherwise pass the 天门
                                // district test below, so they are rejected first.
                                if (!district.contains("一天门") && !district.contains("天门镇") && !district.contains("天门乡")) {
                                    if (district.contains("十堰")
                                            || district.contains("襄阳")
                                            || district.contains("天门")
                                            || district.contains("荆门")
                                            || district.contains("孝感")
                                            || district.contains("武汉")
                                            || district.contains("仙桃")
                                            || district.contains("潜江")) {
                                        filterList.add(stPptnR);
                                    }
                                }
                            }
                            // The count covers only the stations kept by the filter. With an empty
                            // or null list it stays 0 and the subtitle reads "0/0站".
                            length = filterList.size();
                            addstPptnRMarkerToMap(filterList);
                        }
                        // The subtitle is set even when nothing matched, but not when the result
                        // itself is null.
                        setSubtitle(subTitleStr + " BJT " + length + "/" + length + "站");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Dismissing here rather than in onSuccess means closing the loading view does
                    // not depend on a non-null result.
                    promptDialog.dismiss();
                }
            });
        }else {
            Services.getMonitorService().getWaterWarnData(date).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData result) {
                    if (result != null) {
                        int size = result.getSize();
                        List<WaterWarn> list = result.getWaterWarns();
                        List<WaterWarn> filterList=new ArrayList<>();
                        int length=0;
                        if (list != null && list.size() > 0) {
                            for(WaterWarn waterWarn:list){
                                String district = waterWarn.getDistrict();
                                // Unlike the rainfall branch, only 一天门 is excluded here, so 天门镇
                                // and 天门乡 stations pass the 天门 test.
                                if(district.contains("一天门")){
                                    continue;
                                }
                                if(district.contains("十堰") || district.contains("襄阳") || district.contains("天门") || district.contains("荆门") || district.contains("孝感") || district.contains("武汉") || district.contains("仙桃") ||district.contains("潜江")){
                                    filterList.add(waterWarn);
                                }
                            }
                            // The server's size is replaced by the filtered count only when the
                            // list is non-empty. Otherwise the server value is kept, giving a
                            // subtitle such as "0/size站".
                            size = filterList.size();
                            length = filterList.size();
                            addMarkerToMap(filterList);
                        }
                        setSubtitle(subTitleStr + " BJT " + length + "/" + size + "站");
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

    //设置雨量markerline
    private void addstPptnRMarkerToMap(List<StPptnR> list) {
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement("drp");
        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    StPptnR stPptnR = list.get(i);
                    Double drp = stPptnR.getDrp();
                    if (drp != null) {
                        // Null and exactly-zero rainfall get no marker, so dry stations are absent
                        // from the map.
                        if (drp != 0) {
                            // The Double goes through its string form to become a float. For
                            // example, 12.5 becomes "12.5" and then 12.5f.
                            String label = this.changeLabelValue(Float.parseFloat("" + drp), "drp");
                            // The check box states are read once here, so toggling them later
                            // changes nothing until the items are rebuilt.
                            items.add(new TextElementItem(stPptnR, label, cbDrop.isChecked(), cbWaterStationName.isChecked()));
                        }
                    }
                }
                TextMarkerClusterOverlay markerClusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, getContext());
                markerClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
                markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster of several stations opens the detail for its first item only.
                        StPptnR stPptnR = clusterItems.get(0).getStPptnRdata();
                        showMarkerDetail(stPptnR);
                    }
                });
                markerOverlay = markerClusterOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMarkerDetail(WaterWarn item) {
        Bundle args = new Bundle();
        args.putSerializable("WaterWarn", item);
        WaterWarnDialog dialogFg = new WaterWarnDialog();
        dialogFg.setArguments(args);
        dialogFg.show(getActivity().getSupportFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(StPptnR item){
        Bundle args = new Bundle();
        // The rainfall dialog is given the same "WaterWarn" key as the water-warning dialog.
        args.putSerializable("WaterWarn", item);
        WaterWarnStPptnRDialog dialogFg = new WaterWarnStPptnRDialog();
        dialogFg.setArguments(args);
        dialogFg.show(getActivity().getSupportFragmentManager(), "Dialog");
    }

    /**
     * Each station goes into exactly one list, tested in order. A positive level or flow warning
     * makes it red. Otherwise, a negative warning with a positive info value makes it orange.
     * Everything else, including null fields, is normal.
     */
    private void addMarkerToMap(List<WaterWarn> list) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        for (WaterWarn waterWarn : list) {
                if (waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0) {
                    redWarnList.add(waterWarn);
                }else if(waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0){
                    redWarnList.add(waterWarn);
                }else if(waterWarn.getLevel_warn()!=null && waterWarn.getLevel_info()!=null && waterWarn.getLevel_warn() < 0 && waterWarn.getLevel_info()>0){
                    orangeWarnList.add(waterWarn);
                }else if(waterWarn.getFlow_warn()!=null && waterWarn.getFlow_info()!=null && waterWarn.getFlow_warn() < 0 && waterWarn.getFlow_info()>0){
                    orangeWarnList.add(waterWarn);
                }else {
                    normalList.add(waterWarn);
                }
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout when there are no red
        // or orange stations.
        if(redWarnList.size()>0 || orangeWarnList.size()>0){
            btnWarn.setVisibility(View.VISIBLE);
        }else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        if(redWarnList!=null && redWarnList.size()>0){
            // The frames play 0, 1, 2, 1, so the icon pulses back and forth instead of jumping
            // from the last frame to the first.
            ArrayList<BitmapDescriptor> giflist=new ArrayList<>();
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red0_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red1_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red2_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red1_marker, null)));
            for(WaterWarn waterWarn:redWarnList){
                // Stations without coordinates are skipped silently but are still counted in the
                // subtitle.
                if(waterWarn!=null&&waterWarn.getLat()!=null&&waterWarn.getLon()!=null){
                    LatLng latLng=new LatLng(waterWarn.getLat(),waterWarn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);// 设置多少帧刷新一次图片资源
                    redMarker=aMap.addMarker(markerOption);
                    redMarker.setObject(waterWarn);
                    // Markers are appended to markerList, which is not reset here, so this relies
                    // on the list already existing and on clearStation running first in
                    // requestData.
                    markerList.add(redMarker);
                }
            }
        }
        if(orangeWarnList!=null && orangeWarnList.size()>0){
            ArrayList<BitmapDescriptor> giflist=new ArrayList<>();
            // Orange uses a two-frame cycle that shares the red markers' frame period.
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_orange0_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_orange1_marker, null)));
            for(WaterWarn waterWarn:orangeWarnList){
                if(waterWarn!=null&&waterWarn.getLat()!=null&&waterWarn.getLon()!=null){
                    LatLng latLng=new LatLng(waterWarn.getLat(),waterWarn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);// 设置多少帧刷新一次图片资源
                    orangeMarker=aMap.addMarker(markerOption);
                    orangeMarker.setObject(waterWarn);
                    markerList.add(orangeMarker);
                }
            }
        }
        if (normalList!=null&&normalList.size() > 0) {
            for (WaterWarn waterWarn : normalList) {
                if(waterWarn!=null&&waterWarn.getLat()!=null&&waterWarn.getLon()!=null) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng);
                    // Each normal marker inflates its own view because its labels and
                    // water-potential icon differ per station.
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, waterWarn)));
                    normalMarker = aMap.addMarker(markerOption);
                    normalMarker.setObject(waterWarn);
                    markerList.add(normalMarker);
                }
            }
        }
        // The listener is replaced on every load. Returning true consumes the click, so AMap's
        // default marker click handling does not run, even for markers that carry no WaterWarn.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //点击标记弹出对话框
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    showMarkerDetail((WaterWarn) object);
                }
                return true;
            }
        });
    }

    //加载WaterWarnMarkerview
    protected View getMyView(int layoutId, WaterWarn station) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(layoutId, null);
        Double flow=station.getFlow();
        Double water_potential=station.getWater_potential();
        Double waterLevel=station.getWater_level();
        Double alertLevel = station.getAlert_level();
        TextView warnWaterLevel = view.findViewById(R.id.tv_water_warn_level);
        TextView flowTV = view.findViewById(R.id.tv_flow);
        ImageView potentialImg = view.findViewById(R.id.iv_water_potemtial);
        TextView waterLevelTV = view.findViewById(R.id.tv_water_level);
        TextView nameTV = view.findViewById(R.id.tv_station_name);
        if (cbFlow.isChecked()) {
            // A value is shown only inside the open range 0 to 99999. Zero, negatives and anything
            // from 99999 up are hidden, as are nulls.
            if (flow!=null && flow > 0 && flow < 99999) {
                flowTV.setVisibility(View.VISIBLE);
                flowTV.setText(Utils.deleteZero(flow));
            } else {
                flowTV.setVisibility(View.GONE);
            }
        }else{
            flowTV.setVisibility(View.GONE);
        }
        if (cbWarnWaterLevel.isChecked()) {
            if (alertLevel!=null && alertLevel > 0 && alertLevel < 99999) {
                warnWaterLevel.setVisibility(View.VISIBLE);
                warnWaterLevel.setText(Utils.deleteZero(alertLevel));
            } else {
                warnWaterLevel.setVisibility(View.GONE);
            }
        }else{
            warnWaterLevel.setVisibility(View.GONE);
        }
        if (cbWaterLevel.isChecked()) {
            if (waterLevel!=null && waterLevel > 0 && waterLevel < 99999) {
                waterLevelTV.setVisibility(View.VISIBLE);
                waterLevelTV.setText(Utils.deleteZero(waterLevel));
            } else {
                waterLevelTV.setVisibility(View.GONE);
            }
        }else{
            waterLevelTV.setVisibility(View.GONE);
        }
        // 4.0 selects level_x, 5.0 selects level_s, and any other value or null selects level_h.
        if(water_potential!=null && water_potential==4.0){
            potentialImg.setImageResource(R.mipmap.level_x);
        }else if(water_potential!=null && water_potential==5.0){
            potentialImg.setImageResource(R.mipmap.level_s);
        }else{
            potentialImg.setImageResource(R.mipmap.level_h);
        }
        // When the box is checked, the name is set but visibility is left at the layout's default.
        if(cbWaterStationName.isChecked()){
            nameTV.setText(station.getName());
        }else{
            nameTV.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * This variant is for single-value markers and uses the same visible range as the labels
     * above.
     */
    protected View getMyView(int layoutId, double value) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(layoutId, null);
        TextView rainTV = view.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            rainTV.setText(Utils.deleteZero(value));
        } else {
            rainTV.setVisibility(View.GONE);
        }
        return view;
    }

    private void isShowRadarIcon() {
    }
}
