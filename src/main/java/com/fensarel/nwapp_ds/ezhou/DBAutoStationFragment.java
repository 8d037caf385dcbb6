package com.fensarel.nwapp_ds.ezhou;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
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
import com.fensarel.nwapp_ds.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.DbTownResponse;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.JMResponse;
import com.fensarel.nwapp_ds.bean.PropertiesBean;
import com.fensarel.nwapp_ds.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.ColorMapResponse;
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
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.forecast.WarnWinAdapter;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.nwapp_hd.live.adapter.MyAdapter;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoWarnDialog;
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
import com.fensarel.nwapp_ds.view.ruler.RulerView;
import com.fensarel.nwapp_ds.view.ruler.ScrollRulerLayout;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp_ds.virus.VirusStationData;
import com.fensarel.nwapp_ds.virus.VirusStationMinuteDialog;
import com.fensarel.nwapp_ds.wh.StatisticsActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that shows auto-station results on an AMap map. A color map is drawn either as a single
 * ground-overlay image or as filled contour polygons, for a single time or for a start-to-end time
 * range.
 */
@SuppressLint("SimpleDateFormat")
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    private static final String TAG = "AutoStationActivity";
    private static SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHM_CN);
    private AMap aMap;

    private RadioGroup showTypeTab;
    private RadioGroup rgTimeTab, rgArea, rgShowAreaTypeTab;
    private NiceSpinner spHourTab, spRainOverlayTab, sp_type_new, sp_time;
    private RadioGroup llSingleElement, anyTimeElementTab;
    private Button btnAnyTimeQuery;
    private RadioButton tvTemp, tvRainOverlay, tvHum, tvWind, tvPre, tvPress, tvVis, tvSnow, crAnytimesnow, anyTimePreButton, rb_time, rb_single;
    private RadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private CustomRadioButton showColorMapBtn;
    private LinearLayout llStartAndEndTime, llSingleTime, llIcons, llQuality, llRainOverlay, llStationColor, llTableStatistics;
    private RadioButton tv_city, tv_province, tv_ly;
    LoadingView promptDialog;
    private CheckBox cbError, cbSuspicious, cbOk, cbColorCardOk, cbPanel;
    private TextView tvRadarTitle, tvStationXj, tvZoom, tv1, tv2;
    private ImageView iv_type, ivMyPosition, ivShowWeatherCode, ivStationXj, ivStationQuery, ivTableRank, ivStationColor, ivStationRadar, iv_station_dz;

    private ImageView next, next_ruler, prev, prev_ruler;
    private TextView next_new, prev_new, tv_select_time;

    private CheckBox cbStationNum;
    private ImageView cbLocation;
    private CheckBox cbStationName;
    private TextView tvStationColor;
    private LinearLayout ll_station_dz;
    private TextView tv_station_dz;
    private ScrollRulerLayout scrollRulerLayout;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private ClusterOverlay markerOverlay;
    private ClusterOverlay dzmarkerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MapView mMapView;
    private ViewGroup layoutColorCard;
    private PlayerAssistor playerAssistor;
    private CheckBox showColorCardCheckBox;
    //色斑图图层
    private GroundOverlay colorMapOverlay;
    private GroundOverlay gol;
    private List<Marker> dzMarkerList;
    private List<Marker> polygonMarkerList;
    private List<Polygon> polygonList;
    private List<SurfData> curSurfData;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfAnyTimeData> arriveList;
    private List<DsStationBean> minuteArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private Marker oldMarker;
    private String area;
    private String flag;
    String title;
    private Map<String, String> elementTextMap;
    private int clusterRadius = 0;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    String adCode = "", adCodeOrigin = "", adCity = "";
    private String[] timeArr = new String[]{"单时次", "任意时次"};
    private String[] hourArr = new String[]{"小时", "5分钟"};
    private String[] rainOverlayArr = new String[]{"10", "18", "20", "28", "39", "43", "56"};
    private String[] rainOverTimeArr = new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    /**
     * The labels are in the same order as the codes in rainOverTimeArr, so one index selects both.
     */
    private String[] rainOverTimeStrArr = new String[]{"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private boolean isShowRadar = true;
    List<AutoStationTableBean> valList = null;
    private boolean isShowXj = true;
    private boolean isShowName = true;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    /**
     * The defaults are the first entries of rainOverlayArr and rainOverTimeArr.
     */
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private boolean isShowColorCard = false;
    private boolean isLocation = true;
    private VerticalSeekBar seekBar;
    private List<Polyline> cityPolylines;
    private Polyline cjlyPolyline;
    private List<Polyline> cjlyPolylines;
    private List<Polyline> dbPolylines;
    private List<Polyline> jmPolylines;
    private Polyline countyPolyline;
    private List<Polyline> countyPolylines;
    private String[] polyLines;
    private MyLocationStyle myLocationStyle = null;
    int autoSelect = 0;
    int oldTypeSelect = 0;
    int oldTypeSelect1 = 0;
    int oldIndex = 0;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private boolean isShowPop;
    private boolean isShowDz = false;
    private boolean isShowColor = false;
    private List<StaInfoEntity> lackList;
    private List<StaInfoEntity> stationLackList;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<SimpleTarget<Bitmap>> targets;
    private Bitmap[] bitmaps;
    private List<WarnBean> warnBeanList;
    private List<VirusDataBean> virusArriveList;
    private List<Polyline> searchPolylines;
    private String[] typeArrNew;
    private List<String> timeFormat = new ArrayList<>();
    private List<Polyline> dbTownPolyline = new ArrayList<>();


    /**
     * Only stores the value; nothing is refreshed here.
     */
    public void setSelect(int autoSelect) {
        this.autoSelect = autoSelect;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("test","onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Log.e("test","onCreate: ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("test","onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test","onStart: ");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * @return true 已选色标卡复选框
     */
    public boolean isShowColorCard() {
        // True only when the color-card checkbox is both enabled and checked.
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    /**
     * @return true 区域站类型选项可见且选中 show_station_30
     */
    public boolean isShowT30() {
        // True only when the area-type tab is visible and show_station_30 is the checked button.
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }

    /**
     * 显示或隐藏色标卡
     */
    public void setColorCardVisibility(boolean showColorCard) {
        if (showColorCard) {
            // In single-time mode the element comes from elementType. In any-time mode it comes
            // from the tag of the checked button in anyTimeElementTab.
            String element = isSingleType ? elementType : getCheckedTag(anyTimeElementTab);
            MeteoElement meteoElement = isSingleType ? MeteoElementUtil.getSingleWHMeteoElement(element) : MeteoElementUtil.getAnyTimeMeteoElement(element);
            // If no element matches, the container keeps its current visibility.
            if (meteoElement != null) {
                int resId = meteoElement.getColorCardResId();
                // An out-of-range index falls back to 0. subElements must therefore hold at least
                // one entry, or the get calls below throw.
                if (subElementIndex > subElements.size() - 1)
                    subElementIndex = 0;
                // Dew point under the humidity element uses the temperature color card instead of
                // the element's own card. These overrides test elementType even in any-time mode.
                if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName()))
                    resId = R.layout.colorcard_temp;
                // Past-24-hour precipitation uses the cumulative precipitation card instead of the
                // element's own card.
                if (elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName()))
                    resId = R.layout.colorcard_sum_pre;
                // A resource id of 0 means the element has no color card, so the container is
                // hidden.
                if (resId != 0) {
                    // The card is inflated without attaching and the container is cleared first,
                    // so only one card is ever shown.
                    View cardView = LayoutInflater.from(getContext()).inflate(resId, layoutColorCard, false);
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
     * This call is positional: element goes in as areaType, code as stationCode and typeCode as
     * mainType. log and the trailing typeCode are null.
     */
    public void showAnyTimeColorMap(String element, String code, String typeCode) {
        showColorMap(null, element, code, typeCode, null);
    }

    public void showColorMap(String log, final String areaType, String stationCode, String mainType, final String typeCode) {
        // Existing map content is cleared before a new request, so results from the previous query
        // do not mix with the new ones.
        clearMap();
        Call<ColorMapResponse> colorMapResponseCall;
        //单时次
        if (isSingleType) {
            //非国家站且为过去3/6/12/24小时降水时，按起止时间走任意时次请求
            if (!AutoStationUtil.isCountryStation(stationCode)
                    && (subElementType.equals("过去3小时降水")
                    || subElementType.equals("过去6小时降水")
                    || subElementType.equals("过去12小时降水")
                    || subElementType.equals("过去24小时降水"))) {
                // Hours to step back from the end time: one less than the window length. For
                // 过去3小时降水 the start is the end minus 2 hours, so both ends together give three
                // hourly times.
                int i = 0;
                switch (subElementType) {
                    case "过去3小时降水":
                        i = 2;
                        break;
                    case "过去6小时降水":
                        i = 5;
                        break;
                    case "过去12小时降水":
                        i = 11;
                        break;
                    case "过去24小时降水":
                        i = 23;
                        break;
                }

                // The single-time field must parse as "yyyy-MM-dd HH". The value is converted with
                // bjToUtc first, so both st and et below are in that converted time.
                long time = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
                String et = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
                String st = DateUtils.format(DateUtils.addHours(time, -i), "yyyy-MM-dd HH:mm:ss");
                colorMapResponseCall = Services.getMonitorService().getAnyTimeColorMap(areaType, mainType, stationCode, st, et);
            } else {
                String queryData = AutoStationUtil.isHourType(log) ?
                        AutoStationUtil.getRequestHourTime(etSingleTimeValue) :
                        AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                colorMapResponseCall = Services.getMonitorService().getSingleColorMap(areaType, mainType, stationCode, log, queryData, typeCode);
            }
        } else {
            // Any-time queries read both the start and end fields. The hour or minute format is
            // chosen by log, the same way as for single-time queries.
            String startTime = AutoStationUtil.isHourType(log) ?
                    AutoStationUtil.getRequestHourTime(etTimeValueStart) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String endTime = AutoStationUtil.isHourType(log) ?
                    AutoStationUtil.getRequestHourTime(etTimeValueEnd) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            colorMapResponseCall = Services.getMonitorService().getAnyTimeColorMap(areaType, mainType, stationCode, startTime, endTime);
        }
        // The request URL is available before enqueue, so it is logged here, ahead of the network
        // call.
        Log.e("test", colorMapResponseCall.request().url().toString());
        promptDialog.showLoading();
        colorMapResponseCall.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                Log.e("test", data.toString());
                // Bounds and 0.3 transparency are fixed when the response arrives. The image is
                // attached only after Glide has decoded the bitmap from the returned URL.
                GroundOverlayOptions goo = new GroundOverlayOptions()
                        .positionFromBounds(AutoStationUtil.getColorMapBound(areaType, data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon())).transparency(0.3f);
                Glide.with(DBAutoStationFragment.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        // The previous overlay is destroyed before the new one is added, so only
                        // one color map overlay stays on the map.
                        if (colorMapOverlay != null)
                            colorMapOverlay.destroy();
                        colorMapOverlay = aMap.addGroundOverlay(goo);
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));

                        // The subtitle is refreshed only after the image is on the map, using the
                        // single-time or any-time form to match the query.
                        if (isSingleType)
                            showColorTimeSubTitle();
                        else
                            showColorAnyTimeSubTitle();
                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The loading view shown just before enqueue is hidden here.
                promptDialog.dismiss();
            }
        });
    }

    public void showColorMapByCode(String log, String areaCode, String stationCode, String mainType, String typeCode) {
        clearMap();
        Log.e("test", areaCode);
        // When the city tab is not checked, the last two digits of the code become "00", so
        // "420102" becomes "420100". areaCode must have at least two characters, or substring
        // throws.
        if (rgArea.getCheckedRadioButtonId() != R.id.tv_city)
            areaCode = areaCode.substring(0, areaCode.length() - 2) + "00";
        Call<ContourHuangshiResponse> colorMapResponseCall;
        if (isSingleType) {
            String queryData = AutoStationUtil.isHourType(log) ?
                    AutoStationUtil.getRequestHourTime(etSingleTimeValue) :
                    AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            colorMapResponseCall = Services.getMonitorService().getSingle2ColorMapByCode(areaCode, mainType, stationCode, log, queryData, typeCode, 1);
        } else {
            String startTime = AutoStationUtil.isHourType(log) ?
                    AutoStationUtil.getRequestHourTime(etTimeValueStart) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String endTime = AutoStationUtil.isHourType(log) ?
                    AutoStationUtil.getRequestHourTime(etTimeValueEnd) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            colorMapResponseCall = Services.getMonitorService().getAnyTimeColor2MapByCode(areaCode, mainType, stationCode, startTime, endTime, 1);
        }
        Log.e("test", colorMapResponseCall.request().url().toString());
        promptDialog.showLoading();
        colorMapResponseCall.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
            @Override
            protected void onSuccess(ContourHuangshiResponse response) {
                // A null response draws no polygons, but the subtitle is still updated.
                if (response != null) {
                    List<ContourHuangshiResponse.FeaturesBean> features = response.getFeatures();
                    for (ContourHuangshiResponse.FeaturesBean d : features) {
                        PolygonOptions polygonOptions = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = d.getGeometry();
                        String color = d.getProperties().getFillColor();
                        // Fill colors may arrive as "#RRGGBBAA"; Color.parseColor reads
                        // 9-character strings as "#AARRGGBB", so the last two hex digits are moved
                        // to the front. For example, "#FF000080" becomes "#80FF0000". Any other
                        // length is passed through unchanged.
                        if (color.length() == 9) {
                            String alpha = color.substring(7, 9);
                            String rgb = color.substring(1, 7);
                            color = "#" + alpha + rgb;
                        }
                        // Only the first ring of each feature's coordinates is drawn. Each point
                        // is a [lon, lat] pair, which is why index 1 is read as latitude.
                        List<List<Double>> coordinates = (List<List<Double>>) geometry.getCoordinates().get(0);
                        for (int i = 0; i < coordinates.size(); i++) {
                            List<Double> doubles = coordinates.get(i);
                            Double lat = doubles.get(1);
                            Double lon = doubles.get(0);
                            polygonOptions.add(new LatLng(lat, lon));
                        }
                        polygonOptions.fillColor(Color.parseColor(color));
                        // A zero stroke width keeps borders from being drawn between neighbouring
                        // contour bands.
                        polygonOptions.strokeWidth(0f);
                        Polygon polygon = aMap.addPolygon(polygonOptions);
                        // polygonList must already be non-null when this callback runs.
                        polygonList.add(polygon);
                    }
                }
                if (isSingleType)
                    showColorTimeSubTitle();
                else
                    showColorAnyTimeSubTitle();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Builds the whole screen in one pass. The map must be created from savedInstanceState before
     * it is configured. The element spinner's listener reads typeArrNew, so that array must be set
     * before any selection reaches it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starts as an empty array, not null.
        polyLines = new String[0];

        String staInfoBean = SpUtil.getUserStaInfo(getContext());
        // Station info is parsed only when a stored value exists. Otherwise adCode, adCity and
        // areaTypeText keep their defaults.
        if (!TextUtils.isEmpty(staInfoBean)) {
            Gson gson = new Gson();
            StaInfoBean staInfo = gson.fromJson(staInfoBean, StaInfoBean.class);
            adCode = staInfo.getAdmincode();
            adCity = staInfo.getName();
            adCodeOrigin = adCode;

            if (!TextUtils.isEmpty(adCodeOrigin) && !TextUtils.isEmpty(adCity)) {
                adCity.indexOf("潜江");
            }
            areaTypeText = adCity;
        }

        // Restores the "pre" value only on recreation. On a fresh start flag stays null.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("pre");
        }
        List<String> list = new ArrayList<>();
        list.add(adCity);
        list.add("湖北省");
        list.add("长江流域");
        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();
        dzMarkerList = new ArrayList<>();

        mMapView = $(R.id.mv_autostation);
        mMapView.onCreate(savedInstanceState);
        // The AMap instance is fetched only once, even if initData runs again on the same
        // fragment.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);//只定位一次，不移动视角
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position)); //设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);

        // Zoom is limited to 4..14. The seek bar mapping in onCameraChangeFinish depends on this
        // lower bound of 4.
        aMap.setMaxZoomLevel(14f);
        aMap.setMinZoomLevel(4f);

        seekBar = $(R.id.seekBar);
        tvZoom = $(R.id.tv_zoom);

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止手势旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止手势仰视

        aMap.getUiSettings().setCompassEnabled(false);//地图左下角指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);//地图右下角加减缩放图标

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null)
                    oldMarker.hideInfoWindow();
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Progress is the whole zoom minus the minimum of 4, and the label shows progress
                // + 1. For example, zoom 10.2 gives progress 6 and label "7". Zoom 4 shows "1" and
                // zoom 14 shows "11".
                seekBar.setProgress((int) zoom - 4);
                int currentProgress = seekBar.getProgress();
                tvZoom.setText(currentProgress + 1 + "");

                // Zoom is clamped to 9 for the margin only. The top margin is (8 - (zoom - 3)) *
                // 10 dp: zoom 4 gives 70dp and zoom 9 gives 20dp. Without the clamp, zoom 14 would
                // give -30dp.
                if (zoom >= 10) {
                    zoom = 9f;
                }
                // The cast requires tvZoom to sit inside a LinearLayout. Any other parent throws
                // ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
        /**
         * 对marker标注点点击响应事件
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.e("test", "onMarkerClick");
                // Every clickable marker must carry a WarnBean or null as its object, or this cast
                // throws. The info window adapter is swapped on each click, so the window renders
                // this marker's bean.
                WarnBean warnBean = (WarnBean) marker.getObject();
                WarnWinAdapter adapter = new WarnWinAdapter(getContext(), warnBean);
                aMap.setInfoWindowAdapter(adapter);
                marker.showInfoWindow();
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return true;
            }
        });

        dbPolylines = new ArrayList<>();
        jmPolylines = new ArrayList<>();
        showCountyDBBoundary(true);

        // The zoom is set first. The second update only moves the centre and keeps zoom 10.2.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(10.2f);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.150000, 112.100000)));

        // The current time is read once, so the single time and the start/end times all use the
        // same instant.
        long now = System.currentTimeMillis();
        String sdf = DateUtils.format(now, "yyyy-MM-dd HH");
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
        ivStationRadar = $(R.id.iv_station_radar);

        etSingleTimeValue = $(R.id.time_value);
        tv_select_time = $(R.id.tv_select_time);

        prev_new = $(R.id.prev_new);
        next_new = $(R.id.next_new);

        prev_ruler = $(R.id.prev_ruler);
        next_ruler = $(R.id.next_ruler);

        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);

        prev = $(R.id.prev);
        next = $(R.id.next);
        tv1 = $(R.id.tv1);
        tv2 = $(R.id.tv2);

        ivStationXj = $(R.id.iv_station_xj);
        rb_time = $(R.id.rb_time);
        scrollRulerLayout = $(R.id.ruler_view);
        rb_single = $(R.id.rb_single);
        tvStationXj = $(R.id.tv_station_xj);

        ivStationColor = $(R.id.iv_station_color);
        iv_station_dz = $(R.id.iv_station_dz);
        tv_station_dz = $(R.id.tv_station_dz);
        llStationColor = $(R.id.ll_station_color);
        ll_station_dz = $(R.id.ll_station_dz);
        tvStationColor = $(R.id.tv_station_color);
        tvRadarTitle = $(R.id.tv_radar_title);
        rgShowAreaTypeTab = $(R.id.rg_area_show_type_tab);

        //住场条件选择
        llSingleElement = $(R.id.ll_single_element);
        // The first child of llSingleElement must be a RadioButton. It is checked by default.
        RadioButton rbSign = (RadioButton) llSingleElement.getChildAt(0);
        rbSign.setChecked(true);
        tvPre = $(R.id.tv_pre);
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

        rgTimeTab = $(R.id.rg_time_tab);
        scrollRulerLayout = $(R.id.ruler_view);

        tv_city = $(R.id.tv_city);
        rgArea = $(R.id.rg_area);
        tv_province = $(R.id.tv_province);
        tv_ly = $(R.id.tv_sy);

        // setCompoundDrawables uses the drawable's own bounds. Without setBounds the icon would
        // have empty bounds. Each icon is drawn 20dp square above its text.
        Drawable drawable = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_db_select);
        drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_city.setCompoundDrawables(null, drawable, null, null);

        Drawable drawable1 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        drawable1.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_province.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_jm_select);
        drawable2.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_ly.setCompoundDrawables(null, drawable2, null, null);

        spHourTab = $(R.id.sp_hour_tab);
        cbOk = $(R.id.cb_ok);
        cbColorCardOk = $(R.id.cb_colorcard_ok);
        cbSuspicious = $(R.id.cb_suspicious);
        cbError = $(R.id.cb_error);
        llQuality = $(R.id.ll_quality);
        llIcons = $(R.id.ll_icons);
        cbPanel = $(R.id.cb_panel);
        spRainOverlayTab = $(R.id.sp_rain_overlay_tab);
        llRainOverlay = $(R.id.ll_rain_overlay);
        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, rainOverlayArr));
        // 时间默认最近24小时
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(sdf);
        etSingleTimeValue.setText(sdf);

        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        btnAnyTimeQuery = $(R.id.btn_anytime_query);
        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);

        ivShowWeatherCode = $(R.id.iv_show_weather_code);
        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);
        layoutColorCard = $(R.id.layout_colorcard_new);
        showColorCardCheckBox = $(R.id.check_colorcard);

        ivTableRank = $(R.id.iv_table_rank);
        llTableStatistics = $(R.id.ll_table_statistics);
        cbStationName = $(R.id.cb_station_name);
        cbStationNum = $(R.id.cb_station_num);

        ivMyPosition = $(R.id.iv_my_position);

        sp_type_new = $(R.id.sp_type_new);
        sp_time = $(R.id.sp_time);
        iv_type = $(R.id.iv_type);

        showDbTown(true);
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 is "风" in typeArrNew. Wind is refused when the province or
                // river-basin area is checked or a colour map is shown. The spinner is reset to
                // oldIndex, the text is set back by hand, and a toast explains that wind has no
                // colour map.
                if ((rgArea.getCheckedRadioButtonId() == R.id.tv_province
                        || rgArea.getCheckedRadioButtonId() == R.id.tv_ly
                        || isShowColor) && position == 2) {
                    Log.e("test", oldIndex + ":oldIndex");
                    sp_type_new.setSelectedIndex(oldIndex);
                    sp_type_new.setText(typeArrNew[oldIndex]);
                    ToastUtil.showToast("风无色斑图");
                } else {
                    // oldIndex advances only when a selection is accepted. It therefore always
                    // points at an element that was loaded.
                    extractedType(position);
                    Log.e("test", "oldindex");
                    oldIndex = position;
                }

                // The statistics table is shown for 降水, 气温 and 风, and hidden for 湿度.
                if (position == 0 || position == 1 || position == 2) {
                    llTableStatistics.setVisibility(View.VISIBLE);
                } else {
                    llTableStatistics.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The order here must match the position checks in the listener above: index 2 is wind.
        typeArrNew = new String[]{"降水", "气温", "风", "湿度"};
        sp_type_new.setAdapter(new GridForecastElementAdapter(getContext(), Arrays.asList(typeArrNew)));
        sp_type_new.setSelectedIndex(0);

        initSubelementSpinner();
        // The first element (降水) is loaded directly, matching the selected index 0.
        extractedType(0);

        requestDz();
    }

    /**
     * Loads the WarnBean list for a fixed admin code. The result arrives later on the callback,
     * not when this method returns.
     */
    private void requestDz() {
        Call<List<WarnBean>> call = RetrofitUtil.getService(MonitorService.class)
                .findDisterByAdminCode("420802");
        call.enqueue(new Callback<List<WarnBean>>() {
            @Override
            public void onResponse(Call<List<WarnBean>> call, Response<List<WarnBean>> response) {
                // The field is replaced on every response. For an unsuccessful HTTP response
                // Retrofit's body() is null, and that null is stored too.
                warnBeanList=response.body();

            }

            @Override
            public void onFailure(Call<List<WarnBean>> call, Throwable t) {
            }
        });
    }

    /**
     * Applies the element chosen in the type spinner. Wind and pressure need a non-provincial
     * adCode; otherwise the previous selection is restored and the next callback is skipped.
     */
    private void extractedType(int i) {
        int typeSelect = i;
        String spinnerStr = typeArrNew[i];
        Log.e("test", "spinner:" + spinnerStr);
        // A value of -1 means this call comes from the spinner being reset after a rejected
        // choice. Such a call only clears the flag and records the index; it applies no element.
        if(oldTypeSelect1==0){
            switch (spinnerStr) {
                case "风":
                    sp_time.setVisibility(View.VISIBLE);
                    // Wind needs a non-empty adCode other than "42", and the colour map must be
                    // off. If either fails, the selection is rolled back.
                    if(!TextUtils.isEmpty(adCode)&&!adCode.equals("42")&&!isShowColor){
                        hourType = "hour";
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        llRainOverlay.setVisibility(View.GONE);
                        showColorMapBtn.setVisibility(View.GONE);
                        elementType = "wind";
                        // The hour spinner is rebuilt only for non-country stations in single-time
                        // mode. Otherwise it keeps whatever adapter it had before.
                        if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                            // With the province area selected, only the hourly option is offered.
                            // Any other area also gets the 5-minute option.
                            if(areaTypeText.equals("湖北省")){
                                hourArr = new String[]{"小时"};
                            }else{
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                        }
                        // Restores both time modes in case timeArr was cut down to one entry.
                        if (timeArr.length < 2) {
                            timeArr = new String[]{"单时次", "任意时次"};
                        }
                        subElementIndex = 0;
                        isShowPop = true;
                        searchElementData(adCode);
                        // While wind or pressure is shown, both area buttons are disabled. The
                        // other elements enable them again.
                        tv_province.setClickable(false);
                        tv_ly.setClickable(false);
                    }else{
                        // Set the skip flag before resetting the spinner, so the reset selection
                        // is not handled as a new choice.
                        oldTypeSelect1=-1;
                        sp_type_new.setSelectedIndex(oldTypeSelect);
                        // Returning here leaves oldTypeSelect unchanged, so it still points at the
                        // last accepted element.
                        return;
                    }

                    break;
                case "气压":
                    sp_time.setVisibility(View.VISIBLE);
                    // Pressure needs the same adCode as wind but does not depend on isShowColor.
                    if(!TextUtils.isEmpty(adCode)&&!adCode.equals("42")){
                        hourType = "hour";
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        llRainOverlay.setVisibility(View.GONE);
                        showColorMapBtn.setVisibility(View.GONE);
                        elementType = "prs";
                        if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                            if(areaTypeText.equals("湖北省")){
                                hourArr = new String[]{"小时"};
                            }else{
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                    R.layout.spinner_item, hourArr));
                        }
                        if (timeArr.length < 2) {
                            timeArr = new String[]{"单时次", "任意时次"};
                        }
                        subElementIndex = 0;
                        isShowPop = true;
                        searchElementData(adCode);
                        tv_province.setClickable(false);
                        tv_ly.setClickable(false);
                    }else{
                        oldTypeSelect1=-1;
                        sp_type_new.setSelectedIndex(oldTypeSelect);
                        return;
                    }
                    break;
                case "降水":
                    sp_time.setVisibility(View.VISIBLE);
                    // Defaults the single time to now, rounded by getTimeRound5Min and shown as
                    // "yyyy-MM-dd HH:mm".
                    String curDate = DateUtils.format(DateUtils.getTimeRound5Min(System.currentTimeMillis()),"yyyy-MM-dd HH:mm");
                    etSingleTimeValue.setText(curDate);
                    // Only the "hb" and "cjly" areas use hourly rain. Every other areaType uses
                    // minute data.
                    if(areaType.equals("hb")  || areaType.equals("cjly") ){
                        hourType = "hour";
                    }else{
                        hourType = "minute";
                    }
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                    llRainOverlay.setVisibility(View.GONE);
                    // Precipitation, humidity, temperature and visibility show the colour-map
                    // button. Wind and pressure hide it.
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    elementType = "pre";
                    subElementIndex = 0;
                    isShowPop = true;
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),

                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }

                    searchElementData(adCode);




                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);
                    break;
                case "湿度":
                    // Humidity and visibility hide the time-mode spinner. All other elements show
                    // it.
                    sp_time.setVisibility(View.GONE);
                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_hum));
                    llRainOverlay.setVisibility(View.GONE);
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    elementType = "hum";

                    subElementIndex = 0;
                    isShowPop = true;

                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);

                    break;
                case "气温":
                    sp_time.setVisibility(View.VISIBLE);

                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                    llRainOverlay.setVisibility(View.GONE);
                    // Clears the rain overlay selection, since its container is hidden here.
                    tvRainOverlay.setSelected(false);
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),

                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    elementType = "temp";

                    subElementIndex = 0;
                    isShowPop = true;
                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);

                    break;
                case "能见度":
                    sp_time.setVisibility(View.GONE);
                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_vis));
                    llRainOverlay.setVisibility(View.GONE);
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),

                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    elementType = "vis";

                    subElementIndex = 0;
                    isShowPop = true;

                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);
                    break;
                // An unknown label changes nothing, but its index is still recorded below.
                default:
                    break;
            }
        }else{
            // Consumes the skip flag, so only one call is ignored after each rollback.
            oldTypeSelect1=0;
        }
        // Runs for both accepted choices and skipped calls. A rejected choice returns before this
        // line, so it never gets here.
        oldTypeSelect=typeSelect;


    }

    /**
     * Wires every control on the station map. Each handler updates element, time and area state,
     * then reloads data with searchElementData/requestRainOverlay in single-period mode or
     * requestAnyTimeData/requestAnyTimeRain in any-time mode.
     */
    @Override
    protected void setListener() {
        super.setListener();

        // cbLocation is looked up here. All other views dereferenced in this method must already
        // be bound, or the listener calls fail.
        cbLocation = (ImageView) $(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A red background marks the location display as hidden. The flag flips each click
                // and starts as shown.
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                // The changed style is passed back to the map so the new visibility takes effect.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        llStationColor.setOnClickListener(this);
        ll_station_dz.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        next_new.setOnClickListener(this);
        prev_new.setOnClickListener(this);
        next_ruler.setOnClickListener(this);
        prev_ruler.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);
        llTableStatistics.setOnClickListener(this);

        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);

        // 图标面板显示
        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            llIcons.setVisibility(View.VISIBLE);
                        } else {
                            llIcons.setVisibility(View.GONE);
                        }
                    }
                });

        // 有色斑图 站点填图
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            // 有色斑图
                            case R.id.show_colormap:
                                if (AutoStationUtil.isArea(stationType)) {
                                    rgShowAreaTypeTab.setVisibility(View.GONE);
                                }
                                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                                // 图层右上角站表统计不可点击
                                ivTableRank.setEnabled(false);
                                //其他要素-降水要素
                                if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                                    elementType = "pre";
                                    tvSnow.setSelected(false);
                                    tvPre.setSelected(true);
                                }
                                if (isSingleType) {
                                    // The hour list is rebuilt only when the spinner is not on
                                    // 5分钟. Rain overlay and the Hubei province view allow hourly
                                    // data only.
                                    if (!spHourTab.getText().toString().equals("5分钟")) {
                                        if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                            hourArr = new String[]{"小时"};
                                        } else if (areaTypeText.equals("湖北省")) {
                                            hourArr = new String[]{"小时"};
                                        } else {
                                            hourArr = new String[]{"小时", "5分钟"};
                                        }
                                        spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                                    }
                                    tvPress.setVisibility(View.GONE);
                                    tvWind.setVisibility(View.GONE);
                                    if (AutoStationUtil.isHourType(hourType)) {
                                        tvSnow.setVisibility(View.GONE);
                                    } else {
                                        tvSnow.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Daily mean is hidden in the color map, so a checked
                                    // daily-mean option is first moved to precipitation so that no
                                    // hidden choice stays checked.
                                    if (rbAnyTimeEvgBig.isChecked()) {
                                        rbAnyTimeEvgBig.setChecked(false);
                                        anyTimePreButton.setChecked(true);
                                    }
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);// 隐藏任意时段-日均

                                    tvWind.setVisibility(View.VISIBLE);
                                    tvSnow.setVisibility(View.GONE);
                                }
                                // 非时段降水时显示色卡
                                if ((tvRainOverlay.getVisibility() != View.VISIBLE || !tvRainOverlay.isSelected())
                                        && !rbAnyTimeRainlay.isChecked()) {
                                    showColorCardCheckBox.setEnabled(true);
                                    showColorCardCheckBox.setChecked(true);
                                }

                                break;
                            case R.id.show_station:
                                // 时段降水时不显示色卡
                                if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected())
                                        || rbAnyTimeRainlay.isChecked()) {
                                    showColorCardCheckBox.setEnabled(false);
                                    showColorCardCheckBox.setChecked(false);
                                }
                                if (AutoStationUtil.isArea(stationType)) {
                                    rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                                }
                                // 切换到站点填图时雪深要素改回降水要素
                                if ("otherSnow".equals(elementType)) {
                                    elementType = "pre";
                                    tvSnow.setSelected(false);
                                    tvPre.setSelected(true);
                                }
                                // 时段降水时站表统计不可点击
                                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                    ivTableRank.setEnabled(false);
                                    ivTableRank.setColorFilter(getResources()
                                            .getColor(R.color.Agray0));
                                } else {
                                    ivTableRank.setEnabled(true);
                                    ivTableRank.setColorFilter(getResources()
                                            .getColor(R.color.transparent));
                                }

                                if (isSingleType) {  // 单时段
                                    tvWind.setVisibility(View.VISIBLE);
                                    tvSnow.setVisibility(View.GONE);
                                    if (AutoStationUtil.isCountryStation(stationType)) {
                                        AutoStationUtil.isHourType(hourType);
                                    }
                                } else { // 任意时段
                                    // 隐藏任意时段-日均
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                }
                                //气象站且是长江流域且是单时段小时类型
                                if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)
                                        && isSingleType && AutoStationUtil.isHourType(hourType)) {
                                    tvRainOverlay.setVisibility(View.VISIBLE);
                                }

                                // Rain overlay exists only for hourly data, so both overlay
                                // options are hidden for five-minute data.
                                if (!AutoStationUtil.isHourType(hourType)) {
                                    tvRainOverlay.setVisibility(View.GONE);
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                }
                                break;
                        }

                        // After either display form is chosen, data is reloaded. Rain overlay uses
                        // its own requests, and everything else refreshes the sub-element spinner
                        // first and then queries.
                        isShowRadarIcon();
                        // 若为降水要素，且时段降水
                        if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                            if (isSingleType) {
                                requestRainOverlay();
                            } else {
                                requestAnyTimeRain();
                            }
                        } else {
                            initSubelementSpinner();
                            // 若为单时段
                            if (isSingleType) {
                                searchElementData(adCode);
                            } else {
                                requestAnyTimeData(adCode);
                            }
                        }
                    }
                });

        // 色卡显示
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        setColorCardVisibility(isChecked);
                    }
                });

        // 任意时段要素
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // 隐藏时段降水
                        if (checkedId != R.id.any_time_rainlay) {
                            // The rain overlay panel belongs only to any_time_rainlay, so any
                            // other element hides it before requerying.
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        requestAnyTimeData(adCode);
                    }
                });

        // 区域站展示类型切换
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    if (!AutoStationUtil.isCountryStation(stationType)) {
                        // Non-country stations showing a past 3/6/12/24-hour total need a fresh
                        // request. Every other case just redraws the cached lackList and
                        // curSurfData without a new query.
                        if (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")) {
                            requestAnyTimePreData(subElementType);
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);

        // 单时段 任意时段
        rgTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The first time tab was checked before this listener was attached, so the initial
            // single-period state triggers no query. Later checks made from code, such as from the
            // area or 5分钟 handlers, do run this listener.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_single:
                        if (isShowColor) { //   有色斑图
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {  // 站点填图
                            tvSnow.setVisibility(View.GONE);
                            tvWind.setVisibility(View.VISIBLE);
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                llQuality.setVisibility(View.GONE);
                            }
                            // 气象站且是长江流域且是小时类型
                            if (AutoStationUtil.isCjly(areaType)
                                    && AutoStationUtil.isCountryStation(stationType)
                                    && AutoStationUtil.isHourType(hourType)) {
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

                        // Five-minute data just requeries. Hourly data in point mode for country
                        // stations first resets the hour list and sets the time to the current
                        // hour.
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            // 默认小时
                            if (AutoStationUtil.isCountryStation(stationType) && !isShowColor) {
                                if (areaTypeText.equals("湖北省")) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }

                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                String current = DateUtils.format(System.currentTimeMillis(),
                                        "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(current);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case R.id.rb_time:
                        if (isShowColor) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // 取消时段降水的选中，改选降水要素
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

                        isSingleType = false;

                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        // This runs after the block above and sets the final visibility of
                        // rbAnyTimeRainlay. Any-time rain overlay also needs the basin area, not
                        // just an hourly country-station setup.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (areaTypeText.equals("湖北省")) {
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                        }
                        requestAnyTimeData(adCode);
                        break;
                }
            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // The spinner position indexes hourArr directly, so hourArr must hold
                        // exactly the entries of the adapter currently set on spHourTab. Any
                        // branch that reassigns hourArr without setting a new adapter leaves the
                        // two out of step.
                        String str = hourArr[position];
                        long currentTime = System.currentTimeMillis();
                        switch (str) {
                            // 选择小时类型
                            case "小时":
                                rb_time.setVisibility(View.VISIBLE);
                                // 如果选择气象站且为单时段气象要素
                                if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                                    if (isShowColor) {
                                        tvSnow.setVisibility(View.GONE);
                                        tvRainOverlay.setVisibility(View.GONE);
                                    } else {
                                        tvSnow.setVisibility(View.GONE);
                                    }

                                }
                                if (AutoStationUtil.isCjly(areaType)
                                        && isSingleType
                                        && AutoStationUtil.isCountryStation(stationType)) {
                                    tvRainOverlay.setVisibility(View.VISIBLE);
                                }
                                if (AutoStationUtil.isCjly(areaType)
                                        && !isSingleType
                                        && AutoStationUtil.isCountryStation(stationType)) {
                                    rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                                }
                                crAnytimesnow.setVisibility(View.VISIBLE);

                                rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                                String current = DateUtils.format(currentTime,
                                        "yyyy-MM-dd HH");

                                etSingleTimeValue.setText(current);

                                // The start is 23 hours before the current hour and the end is the
                                // current hour. With an end hour of 12, the start is 13 on the
                                // previous day, which gives 24 hourly steps counted inclusively.
                                etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTime,
                                        -23), "yyyy-MM-dd HH"));

                                etTimeValueEnd.setText(current);

                                hourType = "hour";

                                if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                                    crAnytimesnow.setVisibility(View.GONE);
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                                }
                                // These two blocks run last and set the final visibility of the
                                // rain overlay options. The basin, country-station and point-map
                                // conditions decide the result, overriding the settings made
                                // earlier in this case.
                                if (AutoStationUtil.isCjly(areaType)
                                        && AutoStationUtil.isCountryStation(stationType)
                                        && !isSingleType) {
                                    if (!isShowColor) {
                                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                                    } else {
                                        rbAnyTimeRainlay.setVisibility(View.GONE);
                                    }
                                } else {
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                }

                                if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)
                                        && isSingleType) {
                                    if (!isShowColor) {
                                        tvRainOverlay.setVisibility(View.VISIBLE);
                                    } else {
                                        tvRainOverlay.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvRainOverlay.setVisibility(View.GONE);
                                }
                                initSubelementSpinner();
                                if (isSingleType) {
                                    searchElementData(adCode);
                                } else {
                                    requestAnyTimeData(adCode);
                                }
                                break;
                            // 选择5分钟类型
                            case "5分钟":
                                rb_time.setVisibility(View.GONE);
                                // Five-minute data has no any-time mode, so single period is
                                // forced. Checking rb_single runs the rgTimeTab listener if the
                                // selection changes, and that listener queries on its own, before
                                // the query at the end of this case.
                                rb_single.setChecked(true);
                                hourType = "minute";
                                // All three time fields use this aligned value, so single and
                                // start/end stay on the same five-minute grid.
                                long minute5times = DateUtils.getTimeRound5Min(
                                        currentTime);
                                String dateStr = DateUtils.format(
                                        minute5times, "yyyy-MM-dd HH:mm");
                                etSingleTimeValue.setText(dateStr);
                                // 300000 ms is five minutes, so the start is one step before the
                                // aligned end. An end of 10:35 gives a start of 10:30.
                                etTimeValueStart.setText(DateUtils.format(minute5times - 300000L, "yyyy-MM-dd HH:mm"));
                                etTimeValueEnd.setText(dateStr);

                                tvSnow.setVisibility(View.GONE);
                                rbAnyTimeEvgBig.setVisibility(View.GONE);
                                if (rbAnyTimeEvgBig.isChecked()) {
                                    anyTimePreButton.setChecked(true);
                                }
                                // Other elements have no five-minute data, so lack-station markers
                                // are cleared and precipitation is selected.
                                if (AutoStationUtil.isOtherElement(elementType)) {
                                    clearLackStation();
                                    tvPre.setSelected(true);
                                    showColorMapBtn.setVisibility(View.VISIBLE);
                                    tvSnow.setSelected(false);
                                    elementType = "pre";
                                }
                                tvRainOverlay.setVisibility(View.GONE);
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
                                // The same applies to the any-time tab: a selected other element
                                // is replaced by precipitation and snow is unchecked.
                                if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                                    clearLackStation();
                                    anyTimePreButton.setChecked(true);
                                    crAnytimesnow.setChecked(false);
                                }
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

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // 区域切换
        ((RadioButton) rgArea.getChildAt(0)).setChecked(true);
        // The first area button is checked just above, before this listener is registered, so the
        // startup selection runs no area switch and no query.
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.tv_ly: // 流域
                                showColorCardCheckBox.setEnabled(true);
                                showColorCardCheckBox.setChecked(true);
                                llStationColor.setVisibility(View.GONE);
                                llTableStatistics.setVisibility(View.GONE);

                                isShowColor = true;

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_pre));
                                tvStationColor.setTextColor(Color.parseColor("#3687FF"));

                                hourType = "hour";
                                hourArr = new String[]{"小时"};

                                // The basin view uses station type "1" only and allows only hourly
                                // data, with the color map on and the any-time tab hidden.
                                stationType = "1";
                                showCityBoundary(false); // 隐藏市级边界

                                areaTypeText = "长江流域";
                                // An empty adCode means no admin-region filter for the basin
                                // query.
                                adCode = "";

                                areaType = "cjly";
                                // The zoom is applied first and the center second. Portrait and
                                // landscape use different center longitudes so the basin fits the
                                // screen.
                                CameraUpdate mCameraUpdateCjly = CameraUpdateFactory
                                        .zoomTo(6);
                                aMap.moveCamera(mCameraUpdateCjly);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                                }
                                showCjlyBoundary(true);
                                // The area fields above are set before the first time tab is
                                // checked below. If that check changes the selection, it runs the
                                // rgTimeTab listener, which reads stationType, areaType, hourType
                                // and isShowColor and already queries once. The query at the end
                                // of this listener then runs a second time.
                                rb_time.setVisibility(View.GONE);
                                ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);

                                clearPolyline(false);
                                break;

                            case R.id.tv_sy:
                                // This area has no color card, but isShowColor is still true, so
                                // the single/any-time handlers treat it as color-map mode.
                                showColorCardCheckBox.setEnabled(false);
                                showColorCardCheckBox.setChecked(false);
                                llStationColor.setVisibility(View.GONE);
                                llTableStatistics.setVisibility(View.GONE);

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_nor));
                                tvStationColor.setTextColor(Color
                                        .parseColor("#333333"));
                                isShowColor = true;

                                hourArr = new String[]{"小时", "5分钟"};

                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));

                                stationType = "1,2";
                                areaType = "";

                                showCityBoundary(false);
                                // 去掉市边界 区域 乡镇
                                showDbTown(false);
                                showCountyDBBoundary(false);
                                showCountyJMBoundary(true);

                                CameraUpdate mCameraUpdate = CameraUpdateFactory
                                        .zoomTo(8.5f);
                                aMap.moveCamera(mCameraUpdate);
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.70)));
                                areaTypeText = adCity;
                                ivMyPosition.performClick();
                                rb_time.setVisibility(View.VISIBLE);

                                showCjlyBoundary(false);

                                clearPolyline(true);

                                // 取用户站点信息中的行政区划
                                String staInfo = SpUtil.getUserStaInfo(getContext());
                                // If no user station info is stored, adCode and adCity keep
                                // whatever they held before this switch. Gson throws if the stored
                                // text is not valid JSON for StaInfoBean.
                                if (!TextUtils.isEmpty(staInfo)) {
                                    StaInfoBean staInfoBean = new Gson()
                                            .fromJson(staInfo, StaInfoBean.class);
                                    adCode = staInfoBean.getAdmincode();
                                    adCity = staInfoBean.getName();

                                    adCodeOrigin = adCode;
                                    // Except for Qianjiang, the last two characters of the admin
                                    // code are dropped, so a six-character code becomes four. When
                                    // adCity is empty the code is also trimmed. The code must be
                                    // at least two characters long or substring throws.
                                    // adCodeOrigin keeps the untrimmed value.
                                    if (!(TextUtils.isEmpty(adCode))) {
                                        // 除潜江外去掉行政区划代码末两位
                                        if (TextUtils.isEmpty(adCity)) {
                                            adCode = adCode.substring(0, adCode.length() - 2);
                                        } else if (adCity.indexOf("潜江") == -1) {
                                            adCode = adCode.substring(0, adCode.length() - 2);
                                        }
                                    }
                                    areaTypeText = adCity;
                                }
                                break;
                            case R.id.tv_city:
                                showColorCardCheckBox.setEnabled(false);
                                showColorCardCheckBox.setChecked(false);

                                llStationColor.setVisibility(View.VISIBLE);
                                llTableStatistics.setVisibility(View.VISIBLE);

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_nor));
                                tvStationColor.setTextColor(Color
                                        .parseColor("#333333"));
                                // The city view is the only area in point-map mode, which also
                                // enables station color and table statistics.
                                isShowColor = false;

                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));

                                stationType = "1,2";
                                areaType = "";

                                showCityBoundary(false);
                                areaTypeText = adCity;
                                ivMyPosition.performClick();
                                rb_time.setVisibility(View.VISIBLE);
                                showCountyDBBoundary(true);
                                showDbTown(true);
                                showCountyJMBoundary(false);

                                CameraUpdate mCameraUpdateCity = CameraUpdateFactory
                                        .zoomTo(10.2f);
                                aMap.moveCamera(mCameraUpdateCity);
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.10)));

                                showCjlyBoundary(false);

                                clearPolyline(true);
                                // 如果有用户站点信息则取用户站点信息
                                String Staifo = SpUtil.getUserStaInfo(getContext());
                                // Unlike the tv_sy case, adCode keeps the full stored admin code
                                // here. If nothing is stored, adCode, adCity and areaTypeText keep
                                // their previous values.
                                if (!TextUtils.isEmpty(Staifo)) {
                                    StaInfoBean staInfoBean = new Gson()
                                            .fromJson(Staifo, StaInfoBean.class);
                                    adCode = staInfoBean.getAdmincode();
                                    adCity = staInfoBean.getName();
                                    adCodeOrigin = adCode;
                                    if (!(TextUtils.isEmpty(adCode))
                                            && !(TextUtils.isEmpty(adCity))) {
                                        if (adCity.indexOf("潜江") == -1) {
                                        }
                                    }
                                    areaTypeText = adCity;

                                }
                                break;
                            case R.id.tv_province: // 湖北省
                                llStationColor.setVisibility(View.GONE);
                                llTableStatistics.setVisibility(View.GONE);
                                isShowColor = true;

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_pre));
                                tvStationColor.setTextColor(Color
                                        .parseColor("#3687FF"));

                                showColorCardCheckBox.setEnabled(true);
                                showColorCardCheckBox.setChecked(true);
                                hourType = "hour";
                                hourArr = new String[]{"小时"};

                                stationType = "1,2";

                                showCountyDBBoundary(false);// 去掉市边界 区域
                                // 乡镇
                                showDbTown(false);
                                showCountyJMBoundary(false);
                                showCityBoundary(true);
                                areaTypeText = "湖北省";
                                areaType = "hb";
                                CameraUpdate mCameraUpdate1 = CameraUpdateFactory
                                        .zoomTo(6);
                                aMap.moveCamera(mCameraUpdate1);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                                }
                                // As with the basin case, all area state is set before the
                                // single-period button is checked. The rgTimeTab listener that
                                // check may fire reads these fields.
                                rb_time.setVisibility(View.GONE);
                                ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
                                showCjlyBoundary(false);
                                adCode = "42";
                                break;
                        }

                        // 按所选区域查询数据
                        if (isSingleType) {
                            if (elementType.equals("pre")) {
                                isShowPop = true;
                            }
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                    }
                });

        // 时段降水方案选择
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i of spRainOverlayTab picks the plan from rainOverlayArr, so that
                // array's order must follow the spinner's item order.
                areaPlan = rainOverlayArr[i];
                // 单时段
                if (isSingleType) {
                    requestRainOverlay();
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestAnyTimeData(adCode);
            }
        });

        // 站名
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

        // 站号
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                    }
                });

        // 色斑
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // 站点填图正确钩
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These flags flip on each click instead of reading the checkbox. Their start
                // values (ok on, others off) must match the checkboxes' initial states.
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // 站点填图可疑钩
        cbSuspicious.setEnabled(false);
        // Suspicious and error start disabled and grey, so their flags stay false until these
        // boxes are enabled elsewhere.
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

        // 站点填图异常钩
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

        // The county boundary starts according to isShowXj, which is true on creation.
        showCountyBoundary(isShowXj);
    }

    /**
     * The boundary polylines are built only once, on the first show, and cached; later calls only
     * toggle their visibility. The work runs on a new thread, so calls that follow each other
     * quickly may overlap.
     */
    private void showCjlyBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isShow) {
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();

                        List<List<LatLon>> bound = MyApplication.getCjlyCounty().getBound();

                        for (int n = 0; n < bound.size(); n++) {
                            List<LatLon> latLonList = bound.get(n);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLonList.size(); j++) {
                                latLngs.add(new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(polyline);
                        }
                    } else {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(isShow);
                            }
                        }

                    }
                } else {
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * The radar button is enabled only for hourly 1-hour precipitation of the "hb" area with a
     * single station type and no color map. In every other state it is greyed out, its title is
     * hidden, playback is stopped and the radar overlay is removed.
     */
    private void isShowRadarIcon() {
        if ("hb".equals(areaType) && "pre".equals(elementType)
                && AutoStationUtil.isHourType(hourType) && isSingleType
                && "1小时降水".equals(subElementType)&& !isShowColor) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);
            if (playerAssistor != null) {
                playerAssistor.stop();
            }
            if (gol != null) {
                gol.remove();
            }
        }
    }

    /**
     * 初始化子要素列表
     */
    private void initSubelementPop() {

        List<String> tvListZERO = new ArrayList<>();

        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindEZSubElements();
            for (MeteoWindSubElement meteoWindSubElement : subWindElements) {
                tvListZERO.add(meteoWindSubElement.getName());
            }
            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(
                    getContext(), tvListZERO);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // elementType is read again at selection time because the listener outlives
                    // this call and the element may have changed by then.
                    if(elementType.equals("wind")){
                        llStationColor.setClickable(false);
                    }else {
                        llStationColor.setClickable(true);
                    }
                    subElementIndex = i;
                    MeteoWindSubElement meteoWindSubElement = subWindElements.get(i);
                    subElementType = meteoWindSubElement.getName();
                    addWindMarkerData(curSurfData, meteoWindSubElement, lackList.size());
                    isShowRadarIcon();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            if(elementType.equals("wind")){
                llStationColor.setClickable(false);
            }else {
                llStationColor.setClickable(true);
            }
            subElementIndex = 0;
            MeteoWindSubElement meteoWindSubElement = subWindElements.get(0);
            subElementType = meteoWindSubElement.getName();
            addWindMarkerData(curSurfData, meteoWindSubElement, lackList.size());
            isShowRadarIcon();
        } else {
            SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(elementType);
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)
                    && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if ("pre".equals(elementType)) {
                subElements = MeteoElementUtil.getSubAreaRainEZHourElement();
            } else if ((AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil
                    .isHourType(hourType) : "vis".equals(elementType) && AutoStationUtil
                    .isHourType(hourType))) {
                subElements = meteoElement.getSubHourElements();
            } else {
                subElements = meteoElement.getSubMinuteElements();
            }

            // Hourly precipitation for "hb" and "cjly" offers only the first sub-element. subList
            // returns a view backed by the original list, not a copy.
            if ((areaType.equals("hb") || areaType.equals("cjly")) && AutoStationUtil.isHourType(hourType)
                    && "pre".equals(elementType)  && subElements.size() > 1) {
                subElements = subElements.subList(0, 1);
            }

            for (MeteoSubElement meteoSubElement : subElements) {
                tvListZERO.add(meteoSubElement.getName());
            }

            GridForecastElementAdapter gridForecastElementAdapter = new GridForecastElementAdapter(
                    getContext(), tvListZERO);
            sp_time.setAdapter(gridForecastElementAdapter);
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    Log.e("test","onItemSelected");
                    extracted(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            extracted(0);
        }

        int size = tvListZERO.size();

    }




    /**
     * Applies sub-element i. It rebuilds the time ruler, sets hourType to "minute" for 5-minute
     * precipitation and to "hour" otherwise, and then either draws the color map or requests
     * station data.
     */
    private void extracted(int i) {

        if(elementType.equals("wind")){
            llStationColor.setClickable(false);
        }else {
            llStationColor.setClickable(true);
        }
        MeteoSubElement meteoSubElement = subElements.get(i);
        subElementIndex = i;
        String name = meteoSubElement.getName();
        Log.e("test","name:"+name);
        long currentTime = System.currentTimeMillis();
        if (name.equals("5分钟降水")){
            long time5Min = DateUtils.getTimeRound5Min(currentTime);
            String yMdHmTime = DateUtils.format(time5Min, "yyyy-MM-dd HH:mm");
            etSingleTimeValue.setText(yMdHmTime);
            // hourType is passed to every later color-map and data request, so it must be set
            // before those calls below.
            hourType = "minute";
            timeFormat.clear();

            List<String> lMonth = new ArrayList<>();
            List<String> timeList1 = new ArrayList<>();

            // Builds 864 five-minute slots around the rounded time: slot j sits (j - 855) * 5
            // minutes from time5Min, so j=0 is 4275 minutes earlier, j=855 is time5Min itself and
            // j=856..863 fall up to 40 minutes after it.
            for (int j = 0; j < 864; j++) {
                int hour = -(856 - j - 1) * 5;
                timeList1.add(DateUtils.addMinuteFormat(time5Min, hour, "yyyy-MM-dd HH:mm"));
                String hourFormat = DateUtils.addMinuteFormat(time5Min, hour, "HH:mm");
                // On-the-hour slots are labelled "HH时" instead of "HH:mm", so ruler labels are not
                // unique and cannot be parsed back; the full time is kept in timeList1.
                if (hourFormat.endsWith("00")) {
                    lMonth.add(DateUtils.addMinuteFormat(time5Min, hour, "HH时"));

                } else {
                    lMonth.add(hourFormat);
                }
            }

            RulerView mRulerView = scrollRulerLayout.getmRulerView();
            //设置日期范围
            mRulerView.setScope(lMonth,lMonth.size() - 10);
            //设置默认选择的日期
            scrollRulerLayout.setCurrentItem(lMonth.size() - 10);
            mRulerView.setDefalut(lMonth.get(lMonth.size() - 10));
            //监听选确定后的选择时间
            scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                @Override
                public void onItem(int position) {
                    // Position is a ruler index, so it maps one-to-one onto timeList1; both lists
                    // must keep the same length and order.
                    String time = timeList1.get(position);

                    Log.e("test",time);
                    tv_select_time.setText(DateUtils.reformat(time, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
                    etSingleTimeValue.setText(time);
                    // While the rain overlay button is visible and selected, a new time reloads
                    // the overlay instead of the station data.
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        requestRainOverlay();
                    } else {
                        searchElementData(adCode);
                    }

                    // The side buttons show the weekday and day of month exactly 24 hours after
                    // and before the selected time.
                    long nextTime = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm"), 24);
                    next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                    long preTime = DateUtils.addHours( DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm"),-24);
                    prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

                }
            });

            String selectTimeDefult = timeList1.get(timeList1.size() - 10);
            tv_select_time.setText(DateUtils.reformat(selectTimeDefult, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
            etSingleTimeValue.setText(selectTimeDefult);
            long nextTime = DateUtils.addHours(DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH:mm"), 24);
            next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
            long preTime = DateUtils.addHours( DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH:mm"),-24);
            prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

            mRulerView.scrollIndex(lMonth.size() - 10);

        }else {
            String currentTime2 = DateUtils.format(currentTime, "yyyy-MM-dd HH");
            etSingleTimeValue.setText(currentTime2);
            hourType="hour";
            timeFormat.clear();

            long currentTime1=System.currentTimeMillis();
            List<String> lMonth = new ArrayList<>();
            List<String> timeList = new ArrayList<>();
            // Builds 89 hourly slots: slot j sits (j - 80) hours from now, so j=0 is 80 hours
            // back, j=80 is the current hour and j=81..88 run up to 8 hours ahead.
            for (int j = 0; j < 89; j++) {
                int hour = -(81 - j - 1);
                timeList.add(DateUtils.addHoursFormat(currentTime1, hour, "yyyy-MM-dd HH"));
                String hourFormat = DateUtils.addHoursFormat(currentTime1, hour, "HH时");
                // Midnight slots show the day ("dd日") instead of "00时", so the ruler marks day
                // boundaries.
                if (hourFormat.equals("00时")) {
                    lMonth.add(DateUtils.addHoursFormat(currentTime1, hour, "dd日"));

                } else {
                    lMonth.add(hourFormat);
                }
            }

            RulerView mRulerView = scrollRulerLayout.getmRulerView();
            //设置日期范围
            mRulerView.setScope(lMonth,lMonth.size() - 9);
            String selectTime = lMonth.get(lMonth.size() - 9);
            //设置默认选择的日期
            scrollRulerLayout.setCurrentItem(lMonth.size() - 9);
            mRulerView.setDefalut(lMonth.get(lMonth.size() - 9));
            //监听选确定后的选择时间
            scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                @Override
                public void onItem(int position) {
                    String time = timeList.get(position);
                    Log.e("test",time);
                    tv_select_time.setText(DateUtils.reformat(time, "yyyy-MM-dd HH", "MM-dd HH:mm"));
                    etSingleTimeValue.setText(time);

                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        Log.e("test","setOnSelectItem:requestRainOverlay");
                        requestRainOverlay();
                    } else {
                        Log.e("test","setOnSelectItem:searchElementData");
                        searchElementData(adCode);
                    }


                    long nextTime = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy-MM-dd HH"), 24);
                    next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
                    long preTime = DateUtils.addHours( DateUtils.parseLongDate(time, "yyyy-MM-dd HH"),-24);
                    prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

                }
            });


            // Indexing timeList with lMonth's size works only because both lists are filled in the
            // same loop and always have 89 entries.
            String selectTimeDefult = timeList.get(lMonth.size() - 9);
            Log.e("test",selectTimeDefult);
            tv_select_time.setText(DateUtils.reformat(selectTimeDefult, "yyyy-MM-dd HH", "MM-dd HH:mm"));
            etSingleTimeValue.setText(selectTimeDefult);
            long nextTime = DateUtils.addHours(DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH"), 24);
            next_new.setText(DateUtils.getDayOfWeek(nextTime) + "\n" + DateUtils.format(nextTime, "dd"));
            long preTime = DateUtils.addHours( DateUtils.parseLongDate(selectTimeDefult, "yyyy-MM-dd HH"),-24);
            prev_new.setText(DateUtils.getDayOfWeek(preTime) + "\n" + DateUtils.format(preTime, "dd"));

        }


        subElementType = name;


        // These titles last only in color-map mode; without the color map the title is overwritten
        // again at the end of this method.
        if ("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
            title = areaTypeText + "自动站积雪深度观测数据";
            initWeatherCode();
        } else if ("现在天气".equals(name)) {
            title = areaTypeText + "自动站现在天气观测数据";
            initWeatherCode();
        }


        if (isShowColor) {
            setColorCardVisibility(isShowColor && isShowColorCard());

            // A specific region code (non-empty and other than "42") draws the map for that
            // region. Otherwise the map is drawn for the whole area type.
            if (!TextUtils.isEmpty(adCode) && !adCode.equals("42")) {
                showColorMapByCode(hourType, adCodeOrigin, stationType, elementType,
                        subElements.get(subElementIndex).getMethod().getName());
            } else {
                // "otherSnow" has no map of its own; it reuses the "other" element with the
                // snow-depth method.
                if ("otherSnow".equals(elementType)) {
                    showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                } else {
                    showColorMap(hourType, areaType, stationType, elementType,
                            subElements.get(subElementIndex).getMethod().getName());
                }

            }
        }


        // Country comprehensive data, precipitation over the past 3 to 24 hours, and 1-hour or
        // 5-minute precipitation each have their own request. Every other sub-element is drawn
        // from the data already loaded.
        if (!isShowColor) {
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)
                    && isSingleType) {
                requestComprehData();
            } else if (!AutoStationUtil.isCountryStation(stationType) && (
                    meteoSubElement.getName().equals("过去3小时降水") || meteoSubElement.getName().equals("过去6小时降水") ||
                            meteoSubElement.getName().equals("过去12小时降水") || meteoSubElement.getName().equals("过去24小时降水"))) {
                requestAnyTimePreData(meteoSubElement.getName());
            } else if (!AutoStationUtil.isCountryStation(stationType) && (meteoSubElement.getName().equals("1小时降水") ||
                    meteoSubElement.getName().equals("5分钟降水"))) {
                searchElementData(adCode);
            } else {
                addMakerData(lackList, curSurfData);
            }

            String name1 = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText + "自动站" + name1 + "观测数据";
        }
    }

    /**
     * Picks the sub-element list without touching the spinner, and moves subElementIndex back to 0
     * when it falls outside the new list.
     */
    private void initSubelementSpinner() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindEZSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(elementType);

            if (AutoStationUtil.isCountryStation(stationType) || !"pre".equals(elementType) ||
                    !AutoStationUtil.isHourType(hourType)) {
                subElements = AutoStationUtil
                        .isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ?
                        meteoElement.getSubHourElements() : meteoElement.getSubMinuteElements();
            } else {
                subElements = MeteoElementUtil.getSubAreaRainEZHourElement();
            }

            // Keeps subElementType in step with the index while the color map is on but no map
            // overlay has been drawn yet.
            if (isShowColor && colorMapOverlay == null) {
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }

            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }

            // With only one choice, the type is forced to that entry whatever was selected before.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }


    /**
     * Rebuilds the weather-code legend from curSurfData. The result is a distinct set of codes,
     * sorted numerically and paired with their descriptions.
     */
    private void initWeatherCode() {
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }

        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData != null) {
                String weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    // A decimal code keeps its integer part, and "0.x" becomes "00". "999999" is
                    // skipped. A single digit without a dot is zero-padded, so "7" becomes "07".
                    if (weatherCode.contains(".")) {
                        String substring = weatherCode.substring(0, weatherCode.indexOf("."));
                        String s = "0".equals(substring) ? "00" : substring;
                        weatherSet.add(s);
                    } else if ("999999".equals(weatherCode)) {
                    } else {
                        if (weatherCode.length() == 1) {
                            weatherCode = "0" + weatherCode;
                        }
                        weatherSet.add(weatherCode);
                    }
                }
            }
        }

        List<String> listData = new ArrayList<>();  //待排序的ArrayList
        Iterator iterator = weatherSet.iterator();
        while (iterator.hasNext()) {
            String tempItem = (String) iterator.next();
            listData.add(tempItem);
        }


        Collections.sort(listData, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Every code must parse as an int; a non-numeric code throws NumberFormatException
                // here.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();



        for (String weather : listData) {
            String weatherValue = weatherCodes.get(weather);
            // Codes with no known description are left out of the dialog list, which uses the form
            // "code：description".
            if (!TextUtils.isEmpty(weatherValue)) {
                weatherDialogStr.add(weather + "：" + weatherValue);
            }
        }

    }

    /**
     * Returns the checked button's tag as a string; a null tag yields "null".
     */
    public String getCheckedTag(RadioGroup rg) {
        return String.valueOf((Object) $(rg.getCheckedRadioButtonId()).getTag());
    }
    public String getCheckedText(RadioGroup rg) {
        return ((RadioButton) $(rg.getCheckedRadioButtonId())).getText().toString();
    }

    /**
     * Loads comprehensive observations for the single time in etSingleTimeValue. The first
     * response after isShowPop is set builds the sub-element popup; later responses redraw the
     * markers.
     */
    public void requestComprehData(){
        String currDateTimeText = etSingleTimeValue.getText().toString();

        String typeText = elementTextMap.get(elementType);
        long currDateTime = 0;

        if(currDateTimeText.indexOf(":")!=-1){
            // The text is read as Beijing time, and 8 hours (28,800,000 ms) are subtracted to get
            // UTC. For example, 08:00 entered becomes 00:00 UTC. Text with a colon carries
            // minutes; text without one is parsed to the hour only.
            currDateTime = DateUtils.parseLongDate(currDateTimeText,"yyyy-MM-dd HH:mm")-8*3600*1000;
        }else{
            currDateTime = DateUtils.parseLongDate(currDateTimeText,"yyyy-MM-dd HH")-8*3600*1000;
        }


        title = areaTypeText+"自动站"+ typeText +"观测数据";
        RetrofitUtil.getService(MonitorService.class).getComprehData(adCode,currDateTime)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse result) {
                        if(result!=null){
                            SurfComprehResult result1 = result.getResult();
                            if(result1!=null) {
                                comprehArriveList = result1.getArriveList();
                                comprehAbsentList = result1.getAbsentList();

                                // The flag is cleared after the popup is built, so only the first
                                // response takes this branch. Responses after that go straight to
                                // drawing markers.
                                if (isShowPop) {
                                    Log.e("test", "1" + "initSubelementPop");
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // subElementIndex must be a valid index into subElements, or
                                    // get() throws.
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


    /**
     * Fetches precipitation summed over the last 3, 6, 12 or 24 hours, ending at the hour in
     * etSingleTimeValue.
     */
    public void requestAnyTimePreData(String timeType) {
        // 请求自定义时间段数据
        llQuality.setVisibility(View.GONE);


        promptDialog.showLoading();

        String queryAdCode = "";

        // At province level the query code is left empty, which selects the province-wide request
        // with "hb" below.
        if(this.areaTypeText.equals("湖北省")){
            queryAdCode = "";
        }else{
            queryAdCode = adCode;
        }

        String typeText = elementTextMap.get(elementType);

        title = areaTypeText+"自动站"+typeText+"观测数据(单位:mm)";

        int arrNum = 0;
        switch(timeType){
            case "过去3小时降水":
                // N-1 because both end hours are counted. A 3-hour window ending at 10:00 starts
                // at 08:00 and covers 08, 09 and 10. An unmatched label leaves arrNum at 0, so
                // start equals end.
                arrNum =3-1;
                break;
            case "过去6小时降水":
                arrNum =6-1;
                break;
            case "过去12小时降水":
                arrNum =12-1;
                break;
            case "过去24小时降水":
                arrNum =24-1;
                break;
        }


        // 获取当前时间
        String currDateTimeText = etSingleTimeValue.getText().toString();
        long tmpDate = DateUtils.parseLongDate(currDateTimeText,"yyyy-MM-dd HH");
        // Both request times are sent as UTC, so the Beijing hour is converted before formatting.
        tmpDate = DateUtils.bjToUtc(tmpDate);
        String endTime = DateUtils.format(tmpDate,"yyyy-MM-dd HH:mm:ss");
        String startTime = DateUtils.format(DateUtils.addHours(tmpDate,-arrNum),"yyyy-MM-dd HH:mm:ss");


        Call<VirusStationData> call = null;

        if (!TextUtils.isEmpty(queryAdCode) && queryAdCode.length() > 0)
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType,"pre",hourType, startTime, endTime);
        else
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb","pre",hourType, startTime, endTime);



        String finalType = timeType;
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData data) {
                if(data!=null){
                    virusArriveList = data.getArriveList();
                    List<StaInfoEntity> lackSta = data.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime,endTime,lackSta, finalType);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();

                promptDialog.dismiss();
            }
        });
    }

    private void addPreStationMarkersToMap(List<VirusDataBean> arriveStations, String startDateTime, String endDateTime, List<StaInfoEntity> lackSta, String finalType) {// 添加站到地图上

        // Removes the previous stations first, so overlays from earlier requests do not stack.
        clearStation();

        String element = "pre";
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getVirusMeteoElement(element);

        List<TextElementItem> elementItems = new ArrayList<>();
        if (null != arriveStations) {
            // 添加有效站
            if(isShowT30()){
                // In top-30 mode the stations are sorted by precipitation, largest first, so the
                // cap below keeps the wettest 30.
                Collections.sort(arriveStations, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        // A null precipitation is replaced by -999999 so that those stations sort
                        // to the end.
                        Double a1 = o1.getPre()==null?-999999:o1.getPre();
                        Double a2 = o2.getPre()==null?-999999:o2.getPre();

                        // Values are scaled by 10 and truncated. Stations less than 0.1 apart
                        // compare as equal: 12.34 against 12.30 gives (int)(-0.4) = 0.
                        return (int) (a2*10-a1*10);
                    }
                });
            }

            for (VirusDataBean arriveStation : arriveStations) {
                // The cap is checked before each station is added, so at most 30 items are kept.
                if(isShowT30()&&elementItems.size()>=30){
                    break;
                }

                String level = arriveStation.getLevel();
                String type = arriveStation.getType();

                String label = "";
                try {
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    float currentValue = 0;
                    if (null != elementMethod) {
                        // If the getter returns null, unboxing throws. The exception is caught and
                        // the label stays empty, but the station is still added.
                        double curr = (double)elementMethod.invoke(arriveStation);
                        currentValue = Float.parseFloat("" + curr);

                        label = changeLabelValue(currentValue,element);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                TextElementItem item = null;

                // Type "1" is checked before level "19", so a station matching both is drawn as
                // type "1".
                if("1".equals(type)){
                    item = new TextElementItem(arriveStation, label, "1",false,isShowName);
                }else if("19".equals(level)){
                    item = new TextElementItem(arriveStation, label, "19",false,isShowName);
                }else{
                    item = new TextElementItem(arriveStation, label,isShowName);
                }

                elementItems.add(item);
            }
        }

        // 添加失联站
        if(!this.isShowT30()){
            if (null != lackSta && lackSta.size()>0) {
                for (int i = 0; i < lackSta.size(); i++) {
                    StaInfoEntity messageBean = lackSta.get(i);

                    String level = messageBean.getLevel();
                    TextElementItem item = null;

                    if("1".equals(messageBean.getType())){
                        item = new TextElementItem(messageBean, "lack", "1",false);
                    }else if("19".equals(level)){
                        item = new TextElementItem(messageBean, "lack", "19",false);
                    }else{
                        item = new TextElementItem(messageBean, "lack");
                    }

                    elementItems.add(item);
                }
            }
        }

        int arriveNum = arriveStations == null ? 0 : arriveStations.size();
        int lackNum = lackSta == null ? 0 : lackSta.size();
        if(this.isShowT30()){
            // In top-30 mode the second count is the number of arriving stations that were not
            // shown. Lost-contact stations are not included in it.
            showStationTimeSubTitle(elementItems.size(),arriveNum-elementItems.size());
        }else{
            showStationTimeSubTitle(arriveNum,lackNum);
        }


        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, elementItems, clusterRadius, getContext());
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the cluster is inspected. An item without VirusDataBean
                // is treated as a lost-contact station.
                final VirusDataBean data = clusterItems.get(0).getVirusDataBean();
                final StaInfoEntity lackData = clusterItems.get(0).getData();

                if (null != data) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 显示小时自由时间对话框
                        showVirusPreHourDialog(data, hourType, "pre", startDateTime, endDateTime,finalType);
                    } else {
                        // 显示分钟自由时间对话框
                        showVirusMinuteDialog(data, hourType, "pre", startDateTime, endDateTime);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });

        markerOverlay = textMarkerClusterOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean data, String hourType, String type, String startDateTime, String endDateTime, String finalType) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", data);
        // The combined key looks like "hour_pre".
        args.putString("type", hourType + "_" + type);
        args.putString("hourType", hourType);
        args.putString("startTime", startDateTime);
        args.putString("endTime", endDateTime);
        args.putString("typeName",finalType);

        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(args);
        // Both dialogs use the same fragment tag.
        dialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean data, String hourType, String type, String startDateTime, String endDateTime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", data);
        args.putString("type", hourType + "_" + type);
        args.putString("hourType", hourType);
        args.putString("startTime", startDateTime);
        args.putString("endTime", endDateTime);
        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }

    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> arriveStations, String startDateTime, String endDateTime, List<StaInfoEntity> lackSta, String finalType) {// 添加站到地图上
        clearMap();

        String element = "pre";
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);

        int arrive1 = 0;
        int lack2 = 0;

        List<TextAnyTimeElementItem> elementItems = new ArrayList<>();
        if (null != arriveStations && arriveStations.size()>0) {
            // 添加有效站
            if(isShowT30()){
                // This comparator reads primitive floats and has no null substitute. Otherwise it
                // orders the same way as the one above: descending, with ties below 0.1.
                Collections.sort(arriveStations, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        float a1 = o1.getPre();
                        float a2 = o2.getPre();
                        return (int) (a2*10-a1*10);
                    }
                });
            }
            for (int i = 0; i < arriveStations.size(); i++) {
                if(isShowT30()&&elementItems.size()>=30){
                    break;
                }

                SurfAnyTimeData arriveStation = arriveStations.get(i);

                float currentValue = 0.0F;
                String level = arriveStation.getLevel();
                String type = arriveStation.getType();
                try {
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    if (null != elementMethod) {
                        currentValue = (float)elementMethod.invoke(arriveStation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The range check comes after the 30-item cap test, so a skipped station does not
                // use up one of the 30 places.
                if(this.isShowT30()&&(currentValue>999990||currentValue<0)){
                    continue;
                }

                // 只有勾选"正确"时才显示有效站
                if(!cbOk.isChecked()){
                    continue;
                }

                TextAnyTimeElementItem item = null;

                if("1".equals(type)){
                    item = new TextAnyTimeElementItem(arriveStation, changeLabelValue(currentValue,element), "1",isShowName,cbStationNum.isChecked());
                }else if("19".equals(level)){
                    item = new TextAnyTimeElementItem(arriveStation, changeLabelValue(currentValue,element), "19",isShowName,cbStationNum.isChecked());
                }else{
                    item = new TextAnyTimeElementItem(arriveStation, changeLabelValue(currentValue,element),isShowName,cbStationNum.isChecked());
                }

                // arrive1 counts only the stations actually added. The subtitle uses it, not the
                // list size.
                arrive1++;
                elementItems.add(item);
            }
        }

        // 添加失联站
        if(!this.isShowT30()){
            if (null != lackSta && lackSta.size()>0) {
                for (int i = 0; i < lackSta.size(); i++) {
                    StaInfoEntity messageBean = lackSta.get(i);
                    elementItems.add(new TextAnyTimeElementItem(messageBean, "lack"));
                    lack2++;
                }
            }
        }


        int arriveNum = arriveStations == null ? 0 : arriveStations.size();

        // While any quality box is checked or the quality row is visible, "suspicious" and "error"
        // are cleared and disabled. The second subtitle count is then the arriving stations not
        // shown plus the lost-contact ones. For example, 100 arriving, 80 shown and 5 lost gives
        // 80 and 25.
        if(cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE){
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));

            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));


            showStationTimeSubTitle(arrive1,arriveNum-arrive1+lack2);
        }else{
            showStationTimeSubTitle(arriveNum,lackSta == null ? 0 : lackSta.size());
        }


        TextAnyTimeMarkerClusterOverlay textMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, elementItems, clusterRadius, getContext());
        textMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                final SurfAnyTimeData data = clusterItems.get(0).getSurfAnyTimeData();
                final StaInfoEntity lackData = clusterItems.get(0).getData();
                if (null != data) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 显示小时自由时间对话框
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), data, hourType, "pre", startDateTime, endDateTime,finalType);
                    } else {
                        // 显示分钟自由时间对话框
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), data, hourType, "pre", startDateTime, endDateTime);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }


    /**
     * The parameter adCode shadows the field of the same name. Only the parameter feeds
     * queryAdCode.
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();

        String queryAdCode = "";

        if(this.areaTypeText.equals("湖北省")){
            queryAdCode = "";
        }else{
            queryAdCode = adCode;
        }

        // Colour-map mode shows the colour card box and always hides the quality row. Otherwise
        // the quality row is shown only for single-type data.
        if(isShowColor){
            cbColorCardOk.setVisibility(View.VISIBLE);

            llQuality.setVisibility(View.GONE);
        }else{
            cbColorCardOk.setVisibility(View.GONE);

            if(!isSingleType){
                llQuality.setVisibility(View.GONE);
            }else{
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        // The text of the checked tab goes into the title. The tag of the checked tab selects the
        // unit and the element.
        RadioButton rbEle = (RadioButton) $(anyTimeElementTab.getCheckedRadioButtonId());
        String text = rbEle.getText().toString();

        ElementUnit ele = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab));
        String unit = ele.getUnit();

        title = areaTypeText + "自动站"+text+"观测数据(单位:"+unit+")";

        // This local shadows the elementType field. The single-type colour map uses the field and
        // its sub-element method name. The other branches use this local.
        String elementType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(elementType);

        setColorCardVisibility(isShowColor&&isShowColorCard());


        if(isShowColor){
            if(rbAnyTimeRainlay.isChecked()){
                requestAnyTimeRain();
            }else {
                if (TextUtils.isEmpty(queryAdCode)) {
                    showAnyTimeColorMap(this.areaType, stationType, elementType);
                } else {
                    if(isSingleType){
                        showColorMapByCode(hourType, this.adCodeOrigin, stationType, this.elementType, subElements.get(subElementIndex).getMethod().getName());
                    }else{
                        showColorMapByCode(hourType, this.adCodeOrigin, stationType, elementType, anyTimeMeteoElement.getRequestName());
                    }

                }
            }
        }



        // The time-range request runs only when no colour map is shown.
        if(!isShowColor) {
            String startDateTime = "";
            String endDateTime = "";

            if (AutoStationUtil.isHourType(hourType)) {
                // 小时自由选取时间段
                startDateTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endDateTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                // 分钟自由选取时间段
                startDateTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endDateTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                $(R.id.any_time_snow).setVisibility(View.GONE); // 分钟粒度不显示积雪
            }

            // A string comparison follows time order only if both strings share one fixed-width
            // format. Equal times are rejected as well.
            if (startDateTime.compareTo(endDateTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                // The loading view has to be closed here because no request is sent on this path
                // to close it in onComplete.
                if (null != promptDialog && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }

            // The rain overlay is used only when its button is both checked and visible.
            if(rbAnyTimeRainlay.isChecked()&&rbAnyTimeRainlay.getVisibility()==View.VISIBLE){
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            }else {
                String finalStartTime = startDateTime;
                String finalEndTime = endDateTime;

                Call<WeatherAnyTimeData> call = null;
                if (!TextUtils.isEmpty(queryAdCode) && !"".equals(queryAdCode))
                    call = Services.getMonitorService().getAnyTimeDataByCode(queryAdCode, stationType, anyTimeMeteoElement.getRequestName(), hourType, startDateTime, endDateTime);
                else
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType, anyTimeMeteoElement.getRequestName(), hourType, startDateTime, endDateTime);

                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(getContext()) {

                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        List<SurfAnyTimeData> arriveList = data.getArriveList();

                        // 去掉等级不够的
                        lackSta = lackSta.stream().filter(item -> Integer.parseInt(item.getLevel()) < 15).collect(Collectors.toList());
                        arriveList = arriveList.stream().filter(item -> Integer.parseInt(item.getLevel()) < 15).collect(Collectors.toList());

                        // Qualified with the outer class because the local list has the same name
                        // as the field.
                        DBAutoStationFragment.this.arriveList = arriveList;
                        addAnyTimeMakerData(lackSta, arriveList, finalStartTime, finalEndTime);

                        showStationAnyTimeSubTitle(arriveList.size(),lackSta.size());
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (null != promptDialog) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }

        // Runs on every path except the early return for an invalid time range.
        isShowRadarIcon();
    }

    private void requestAnyTimeRain() {
        // Clears the map first so polygons and labels from an earlier request are not stacked
        // under the new ones.
        clearMap();
        // Only the range mode sends a request; in single mode the map is cleared and left empty.
        if (!isSingleType) {
            String startTime = etTimeValueStart.getText().toString();
            String endTime = etTimeValueEnd.getText().toString();
            // 转换格式
            long end = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH");
            long start = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            DateUtils.format(start, "yyyy年MM月dd日HH时");
            DateUtils.format(end, "yyyy年MM月dd日HH时");
            // The request times are 8 hours earlier than the entered hours, e.g. an entered hour
            // of 08 is sent as 00 of the same day.
            long realEnd = DateUtils.addHours(end, -8);
            long realStart = DateUtils.addHours(start, -8);
            // the request always asks for hourly rainfall; areaPlanType only selects the colour scale
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", realStart + "", realEnd + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {

                @Override
                protected void onSuccess(RainOverlayResponse response) {
                    // A null response shows the no-data toast, but a null GeoJSON body or an empty
                    // feature list just leaves the map empty.
                    if (response != null) {
                        RainDataGeoJsonResponse dataGeojson = response.getDataGeojson();
                        if (dataGeojson != null) {
                            List<FeaturesGeoBean> featuresGeoBeanList = dataGeojson.getFeatures();

                            for (FeaturesGeoBean featuresGeo : featuresGeoBeanList) {

                                PropertiesBean properties = featuresGeo.getProperties();
                                double value = properties.getValue();
                                String color = "";
                                // Each band includes its lower bound and excludes its upper one,
                                // e.g. in pre1h a value of exactly 7 is blue, not dark green.
                                // Values below 1, including zero, negatives and NaN, fall through
                                // to the pale grey.
                                if (areaPlanType.equals("pre1h")) {
                                    if (value >= 1 && value < 1.6) {
                                        color = "rgb(166,242,143)";
                                    } else if (value >= 1.6 && value < 7) {
                                        color = "rgb(61,186,61)";
                                    } else if (value >= 7 && value < 15) {
                                        color = "rgb(97,184,255)";
                                    } else if (value >= 15 && value < 40) {
                                        color = "rgb(0,0,225)";
                                    } else if (value >= 40 && value < 50) {
                                        color = "rgb(250,0,250)";
                                    } else if (value >= 50) {
                                        color = "rgb(128,0,64)";
                                    } else {
                                        color = "rgb(245,243,241)";
                                    }
                                } else if (areaPlanType.equals("pre3h")) {
                                    if (value >= 1 && value < 3) {
                                        color = "rgb(166,242,143)";
                                    } else if (value >= 3 && value < 10) {
                                        color = "rgb(61,186,61)";
                                    } else if (value >= 10 && value < 20) {
                                        color = "rgb(97,184,255)";
                                    } else if (value >= 20 && value < 50) {
                                        color = "rgb(0,0,225)";
                                    } else if (value >= 50 && value < 70) {
                                        color = "rgb(250,0,250)";
                                    } else if (value >= 70) {
                                        color = "rgb(128,0,64)";
                                    } else {
                                        color = "rgb(245,243,241)";
                                    }
                                } else if (areaPlanType.equals("pre6h")) {
                                    if (value >= 1 && value < 4) {
                                        color = "rgb(166,242,143)";
                                    } else if (value >= 4 && value < 13) {
                                        color = "rgb(61,186,61)";
                                    } else if (value >= 13 && value < 25) {
                                        color = "rgb(97,184,255)";
                                    } else if (value >= 25 && value < 60) {
                                        color = "rgb(0,0,225)";
                                    } else if (value >= 60 && value < 120) {
                                        color = "rgb(250,0,250)";
                                    } else if (value >= 120) {
                                        color = "rgb(128,0,64)";
                                    } else {
                                        color = "rgb(245,243,241)";
                                    }
                                } else if (areaPlanType.equals("pre12h")) {
                                    if (value >= 1 && value < 5) {
                                        color = "rgb(166,242,143)";
                                    } else if (value >= 5 && value < 15) {
                                        color = "rgb(61,186,61)";
                                    } else if (value >= 15 && value < 30) {
                                        color = "rgb(97,184,255)";
                                    } else if (value >= 30 && value < 70) {
                                        color = "rgb(0,0,225)";
                                    } else if (value >= 70 && value < 140) {
                                        color = "rgb(250,0,250)";
                                    } else if (value >= 140) {
                                        color = "rgb(128,0,64)";
                                    } else {
                                        color = "rgb(245,243,241)";
                                    }
                                } else if (areaPlanType.equals("pre24h")) {
                                    if (value >= 1 && value < 10) {
                                        color = "rgb(166,242,143)";
                                    } else if (value >= 10 && value < 25) {
                                        color = "rgb(61,186,61)";
                                    } else if (value >= 25 && value < 50) {
                                        color = "rgb(97,184,255)";
                                    } else if (value >= 50 && value < 100) {
                                        color = "rgb(0,0,225)";
                                    } else if (value >= 100 && value < 250) {
                                        color = "rgb(250,0,250)";
                                    } else if (value >= 250) {
                                        color = "rgb(128,0,64)";
                                    } else {
                                        color = "rgb(245,243,241)";
                                    }
                                }

                                List<List<Double>> coordinates = featuresGeo.getGeometry().getCoordinates();
                                PolygonOptions options = new PolygonOptions();
                                for (List<Double> coord : coordinates) {
                                    double aDouble = coord.get(0);
                                    double aDouble1 = coord.get(1);
                                    // GeoJSON rings are stored as [lon, lat], while LatLng takes
                                    // latitude first, so the pair is swapped here.
                                    options.add(new LatLng(aDouble1, aDouble));
                                }

                                // The "rgb(r,g,b)" text is cut down to its numbers, e.g.
                                // "rgb(61,186,61)" becomes "61,186,61". The empty string left by
                                // an unknown areaPlanType becomes white.
                                if (color.contains("(")) {
                                    color = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                } else {
                                    color = "255,255,255";
                                }
                                String[] f = color.split(",");
                                // Every area gets the same 2-pixel red outline; only the fill
                                // varies with the value.
                                options.strokeWidth(2).strokeColor(Color.RED)//边框宽度  颜色
                                        .fillColor(Color.rgb(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])));   // 填充颜色

                                Polygon polygon = aMap.addPolygon(options);
                                // Polygons and markers are collected in lists, so the drawn shapes
                                // stay reachable after this callback returns.
                                polygonList.add(polygon);
                            }
                            //属性-name
                            for (FeaturesGeoBean featuresGeo : featuresGeoBeanList) {

                                PropertiesBean properties = featuresGeo.getProperties();
                                String areaName = properties.getAreaName();
                                double lat = properties.getLat();
                                double lon = properties.getLon();
                                double value1 = properties.getValue();
                                // new BigDecimal(double) uses the exact binary value, so ties can
                                // round down. 1.25 is exact and becomes 1.3, but 1.45 is stored
                                // just below 1.45 and becomes 1.4.
                                double value = new BigDecimal(value1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                MarkerOptions markerOption = new MarkerOptions();
                                // The layout is inflated without a parent because it is only
                                // rendered into the marker bitmap, never attached to the screen.
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                                TextView textView = view.findViewById(R.id.tv_name);
                                textView.setText(areaName);
                                textView = view.findViewById(R.id.tv_value);
                                textView.setText(Utils.deleteZero(value));
                                markerOption.icon(BitmapDescriptorFactory.fromView(view));
                                markerOption.position(new LatLng(lat, lon));
                                // Centres the label on its coordinate instead of hanging it above
                                // the point.
                                markerOption.anchor(0.5f, 0.5f);
                                Marker marker = aMap.addMarker(markerOption);
                                polygonMarkerList.add(marker);
                            }
                        }
                    } else {
                        showToast("暂无数据");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    // The loading view is dismissed only if it exists and is still showing.
                    if (promptDialog != null && promptDialog.isShowing())
                        promptDialog.dismiss();
                }
            });
        }
    }

    /**
     * Dispatches every click in the fragment. Most branches update the element tabs or switches
     * and then reload data for adCode.
     */
    @Override
    public void onClick(View v) {
        // Fetched up front because several ruler cases below step it.
        RulerView rulerView = scrollRulerLayout.getmRulerView();
        switch (v.getId()) {
            case R.id.iv_my_position:
                Location location = aMap.getMyLocation();
                // getMyLocation is null until a position fix exists; the camera moves only once
                // one is available.
                if (location != null) {
                    CameraUpdate mUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(mUpdate);
                }
                break;
            case R.id.tv_pre://降水点击
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);

                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                // Country stations and any-time mode keep the current hour spinner. Otherwise 湖北省
                // offers hourly data only, and other areas also offer five-minute data.
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                // Restores both time modes whenever the array was shortened.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                searchElementData(adCode);

                break;
            case R.id.tv_temp:// 点击温度
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;

                searchElementData(adCode);
                break;
            case R.id.tv_press://点击气压
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);

                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum://点击湿度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "相对湿度";
                elementType = "hum";
                subElementIndex = 0;//湿度初始化当前湿度
                SingleMeteoElement humElement = MeteoElementUtil.getSingleWHMeteoElement("hum");
                subElements = AutoStationUtil.isCountryStation(stationType) ? (AutoStationUtil.isHourType(hourType) ? humElement.getSubHourElements() : humElement.getSubMinuteElements()) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) ? humElement.getSubHourElements() : humElement.getSubMinuteElements();
                // Humidity and visibility set their sub-element list here and do not use the
                // sub-element popup.
                isShowPop = false;
                searchElementData(adCode);
                break;
            case R.id.tv_vis://点击能见度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementType = "10分钟平均水平能见度";
                elementType = "vis";
                subElementIndex = 0;
                SingleMeteoElement visElement = MeteoElementUtil.getSingleWHMeteoElement("vis");
                // elementType is assigned "vis" just above, and this check reads it. With an
                // hourly type the hourly visibility sub-elements are chosen even for non-country
                // stations. Moving that assignment below this line would change which list is
                // picked.
                subElements = AutoStationUtil.isCountryStation(stationType) ? (AutoStationUtil.isHourType(hourType) ? visElement.getSubHourElements() : visElement.getSubMinuteElements()) : ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) ? visElement.getSubHourElements() : visElement.getSubMinuteElements();
                isShowPop = false;
                searchElementData(adCode);
                break;
            case R.id.tv_wind://点击风
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);

                elementType = "wind";
                if (AutoStationUtil.isCountryStation(stationType) || !isSingleType) {

                } else {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.next_ruler:
            {
                if (AutoStationUtil.isHourType(hourType)) {
                    // In hourly mode the ruler moves one tick forward but never beyond size - 9.
                    // For example, with size 100 and index 90 the step is 1; at index 91 it
                    // becomes 0 and the ruler stays put.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 9 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }
            }
            break;
            case R.id.next_new:
            {
                if (AutoStationUtil.isHourType(hourType)) {
                    // Jumps a whole day: 24 ticks in hourly mode, or 12 * 24 = 288 five-minute
                    // ticks otherwise. Near the end the step shrinks to size - index - 9. For
                    // example, hourly with size 100 and index 80 moves 11 ticks instead of 24.
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                } else {
                    rulerView.next(rulerView.getSize() - rulerView.getCurrentIndex() - 8 > 12 * 24 ? 12 * 24 : rulerView.getSize() - rulerView.getCurrentIndex() - 9);
                }
            }
            break;
            case R.id.next:
                nextTime();
                break;
            case R.id.prev_ruler:
                if (AutoStationUtil.isHourType(hourType)) {
                    // Moves back one tick but never below index 8. Index 9 steps by 1, and index 8
                    // steps by 0.
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 1 ? 1 : rulerView.getCurrentIndex() - 8);
                }
                break;
            case R.id.prev_new:
            {
                if (AutoStationUtil.isHourType(hourType)) {
                    // Jumps back a day (24 hourly or 288 five-minute ticks) but stops at index 8.
                    // For example, index 20 moves back 12 instead of 24.
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 24 ? 24 : rulerView.getCurrentIndex() - 8);

                } else {
                    rulerView.prev(rulerView.getCurrentIndex() - 8 > 12 * 24 ? 12 * 24 : rulerView.getCurrentIndex() - 8);
                }
                break;
            }
            case R.id.prev:
                prevTime();
                break;
            case R.id.iv_station_radar:
                // The flag is true while radar is hidden, so a tap in that state shows radar.
                // Hiding stops playback and removes the ground overlay so no frame is left on the
                // map.
                if (isShowRadar) {//显示雷达
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;

                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                }

                break;

            case R.id.ll_station_xj:
                if (isShowXj) {
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_nor));
                    tvStationXj.setTextColor(Color.parseColor("#333333"));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_jx_pre));
                    tvStationXj.setTextColor(Color.parseColor("#3687FF"));
                }
                // The boundary layer follows the flag just toggled.
                showCountyBoundary(isShowXj);
                break;
            case R.id.ll_station_dz://显示地灾点
                if (isShowDz) {
                    iv_station_dz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dz_nor));
                    tv_station_dz.setTextColor(Color.parseColor("#333333"));
                    isShowDz = false;
                    for (Marker m : dzMarkerList) {
                        m.remove();
                    }
                    // Cleared after removal so the list always matches the markers actually on the
                    // map.
                    dzMarkerList.clear();
                } else {
                    // Hazard points cannot be shown together with the color map. Returning early
                    // leaves isShowDz false and the icon unchanged.
                    if (isShowColor) {
                        ToastUtil.showToast("色斑图不支持地灾显示");
                        return;
                    }
                    iv_station_dz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dz_pre));
                    tv_station_dz.setTextColor(Color.parseColor("#3686FF"));
                    isShowDz = true;

                    // Until the hazard request answers with a body the list is null and no point
                    // is drawn.
                    for (WarnBean w : warnBeanList == null ? Collections.<WarnBean>emptyList() : warnBeanList) {
                        double lat = w.getLat();
                        double lon = w.getLon();

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.warn, null)));
                        markerOptions.position(new LatLng(lat, lon));
                        markerOptions.infoWindowEnable(true);
                        Marker marker = aMap.addMarker(markerOptions);
                        // Each marker carries its WarnBean so the bean can be read back from the
                        // marker later.
                        marker.setObject(w);
                        dzMarkerList.add(marker);
                    }

                }

                break;
            case R.id.ll_station_name://显示站点名

                // Name toggling is ignored while the color map is shown. Otherwise the current
                // mode is reloaded so labels redraw.
                if (isShowColor) {
                    return;
                } else {
                    if (isShowName) {
                        isShowName = false;
                    } else {
                        isShowName = true;
                    }
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }


                break;
            case R.id.ll_station_color://显示色斑图
                // The color map and hazard markers are mutually exclusive, so any hazard markers
                // are removed before the color state flips.
                if (dzMarkerList.isEmpty() == false) {
                    iv_station_dz.setImageDrawable(getResources().getDrawable(R.mipmap.ic_dz_nor));
                    tv_station_dz.setTextColor(Color.parseColor("#333333"));
                    isShowDz = false;
                    for (Marker m : dzMarkerList) {
                        m.remove();
                    }
                    dzMarkerList.clear();
                }
                // Station names are switched off on every color-map toggle.
                isShowName = false;

                // Turning the color map off restores the controls it hid and re-enables the
                // ranking table. The table stays disabled if area rainfall is selected.
                if (isShowColor) {//取消色斑图
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                    }

                    // Snow is only reachable together with the color map, so leaving it falls back
                    // to precipitation.
                    if ("otherSnow".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else {
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (isSingleType == false) {
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    } else {
                        tvWind.setVisibility(View.VISIBLE);

                        tvSnow.setVisibility(View.GONE);
                        if (AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isHourType(hourType)) {


                            } else {


                            }
                        }
                    }

                    // The area-rainfall tab is offered only for country stations in the area
                    // selected by isCjly, in single-time, hourly mode.
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(View.VISIBLE);

                    }

                    // Minute data has no area rainfall, so both area-rainfall controls are hidden.
                    if (AutoStationUtil.isHourType(hourType) == false) {
                        tvRainOverlay.setVisibility(View.GONE);
                        rbAnyTimeRainlay.setVisibility(View.GONE);
                    }
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_nor));
                    tvStationColor.setTextColor(Color.parseColor("#333333"));
                    isShowColor = false;
                    int mapType = rgArea.getCheckedRadioButtonId();
                    // The town layer comes back only when the city map is the one checked.
                    if (mapType == R.id.tv_city) {
                        showDbTown(true);
                    }
                } else {
                    // Turning the color map on hides the town layer and disables the ranking
                    // table.
                    showDbTown(false);

                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                    }


                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    // The color map has no view for other/comprehensive elements, so it switches
                    // to precipitation.
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (isSingleType == false) {

                        // The any-time evaporation option is unavailable with the color map, so
                        // precipitation is checked in its place.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }

                        rbAnyTimeEvgBig.setVisibility(View.GONE);


                        tvWind.setVisibility(View.VISIBLE);

                        tvSnow.setVisibility(View.GONE);
                    } else {
                        // While "5分钟" is shown the adapter is not rebuilt, which would reset the
                        // spinner's selection.
                        if (spHourTab.getText().toString().equals("5分钟")) {

                        } else {

                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                hourArr = new String[]{"小时"};
                            } else if (areaTypeText.equals("湖北省")) {
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                        }


                        tvPress.setVisibility(View.GONE);
                        tvWind.setVisibility(View.GONE);
                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(View.GONE);

                        } else {
                            tvSnow.setVisibility(View.GONE);
                        }
                    }
                    // The color card is enabled and checked automatically, except when area
                    // rainfall is active.
                    if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                    } else {
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }
                    isShowColor = true;
                    ivStationColor.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_station_color_pre));
                    tvStationColor.setTextColor(Color.parseColor("#3687FF"));
                }
                isShowRadarIcon();
                // After either branch the map is reloaded. Area rainfall uses its own requests;
                // everything else refreshes the sub-element spinner first, because elementType may
                // have changed above.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE || rbAnyTimeRainlay.isChecked())) {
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
                break;
            case R.id.ll_table_statistics:// 统计图表
                // Statistics open only for the city map; the province and basin maps just show a
                // notice.
                if (rgArea.getCheckedRadioButtonId() == R.id.tv_city) {
                    Intent intent_wh = new Intent(getContext(), StatisticsActivity.class);
                    int index = sp_type_new.getSelectedIndex();
                    intent_wh.putExtra("index", index);
                    startActivity(intent_wh);
                } else if (rgArea.getCheckedRadioButtonId() == R.id.tv_province) {
                    ToastUtil.showToast("湖北省暂不支持统计功能!");
                } else {
                    ToastUtil.showToast("流域暂不支持统计功能!");
                }
                break;
            case R.id.iv_table_rank:
                //初始化弹出框
                LoadingView loadingView = new LoadingView(getContext());
                loadingView.showLoading();


                View contentView = View.inflate(getContext(), R.layout.main_live_table_pop, null);
                TextView tvTableTitle = contentView.findViewById(R.id.tv_table_title);
                TextView tvTableTime = contentView.findViewById(R.id.tv_table_time);
                TextView tvTableElement = contentView.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = contentView.findViewById(R.id.ll_table_element);
                ImageView ivArrow = contentView.findViewById(R.id.iv_arrow);


                // A focusable full-screen popup, closed only by the close icon or the back key.
                PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = contentView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setClippingEnabled(false);
                popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);

                RecyclerView recyclerView = contentView.findViewById(R.id.rv_table);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // Captured before the table is built so the header and adapter use the element
                // active at tap time.
                String finalElementType = elementType;
                valList = new ArrayList<>();

                //任意时次
                if (isSingleType == false) {
                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    String tvTableTitileStr = tvTableTitle.getText().toString();
                    Log.d("AutoStationActivity", "onClick: " + tvTableTitileStr);
                    // Requires a space somewhere in the title. lastIndexOf returns -1 otherwise,
                    // and substring(0, -1) throws.
                    tvTableTime.setText(tvTableTitileStr);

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
                            Float val = 0f;
                            if ("pre".equals(eleType)) {
                                Float pre = anyTimeData.getPre();
                                // A stored 999990 is ranked as 0 instead of being dropped. Any
                                // other reading must lie in (0, 9999]; null, zero and negative
                                // values are skipped.
                                if (pre != null && pre.floatValue() == 999990f) {
                                    val = 0f;
                                } else if (pre != null && pre > 0 && pre <= 9999.0f) {
                                    val = pre;
                                } else {
                                    continue;
                                }

                            } else if ("tempMax".equals(eleType)) {
                                Float tempMax = anyTimeData.getTempMax();
                                if (tempMax != null && tempMax <= 9999.0f) {
                                    val = tempMax;
                                } else {
                                    continue;
                                }
                            } else if ("tempMin".equals(eleType)) {
                                Float tempMin = anyTimeData.getTempMin();
                                if (tempMin != null && tempMin <= 9999.0f) {
                                    val = tempMin;
                                } else {
                                    continue;
                                }
                            } else if ("humMax".equals(eleType)) {
                                Float humMax = anyTimeData.getMaxHum();
                                if (humMax != null && humMax <= 9999.0f) {
                                    val = humMax;
                                } else {
                                    continue;
                                }
                            } else if ("humMin".equals(eleType)) {
                                Float humMin = anyTimeData.getMinHum();
                                if (humMin != null && humMin <= 9999.0f) {
                                    val = humMin;
                                } else {
                                    continue;
                                }
                            } else if ("other".equals(eleType)) {
                                Float snowDepth = anyTimeData.getSnowDepth();
                                // Snow depth must be positive. Stations with no snow are left out
                                // of the ranking.
                                if (snowDepth != null && snowDepth <= 9999.0f && snowDepth > 0) {
                                    val = snowDepth;
                                } else {
                                    continue;
                                }
                            } else if ("otherEvpBig".equals(eleType)) {
                                Float otherEvpBig = anyTimeData.getEvpBig();
                                // Evaporation allows a wider upper bound (99999) than the other
                                // elements.
                                if (otherEvpBig != null && otherEvpBig <= 99999.0f) {
                                    val = otherEvpBig;
                                } else {
                                    continue;
                                }
                            }
                            String city = anyTimeData.getCity();
                            String county = anyTimeData.getCounty();
                            String name = anyTimeData.getName();
                            AutoStationTableBean bean = new AutoStationTableBean(name, city, county, val);
                            valList.add(bean);
                        }


                        // tempMin and humMin rank lowest first; every other any-time element ranks
                        // highest first.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                                //按从小到大排序
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                    return event.getValue() - event1.getValue() == 0 ? 0 :
                                            (event.getValue() - event1.getValue() < 0 ? -1 : 1);
                                } else {//按从大到小排序
                                    return event1.getValue() - event.getValue() == 0 ? 0 :
                                            (event1.getValue() - event.getValue() < 0 ? -1 : 1);
                                }
                            }
                        });

                        if (valList != null && valList.size() >= 30) {
                            // subList returns a view backed by the full list, and valList is
                            // reassigned to that view. Later sorts from the header click reorder
                            // only these first 30 rows.
                            List<AutoStationTableBean> subVal = valList.subList(0, 30);
                            valList = subVal;
                        }
                        MyAdapter adapter = new MyAdapter(valList, eleType);
                        recyclerView.setAdapter(adapter);

                    }
                } else {
                    String tvTableTitileStr = areaTypeText + "自动站" + (String) elementTextMap.get(finalElementType) + "实况排名";
                    tvTableTitle.setText(tvTableTitileStr);
                    tvTableTime.setText(tvTableTitileStr);

                    // subElementIndex must be a valid position in subElements. Every element click
                    // resets it to 0.
                    String showElement = subElements.get(subElementIndex).getName();
                    if ("pre".equals(finalElementType)) {
                        tvTableElement.setText(showElement + "(mm)");
                    } else if ("temp".equals(finalElementType)) {
                        tvTableElement.setText(showElement + "(℃)");
                        if ("最低气温".equals(showElement) || "过去24小时最低气温".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(finalElementType)) {
                        tvTableElement.setText(showElement + "(hPa)");
                        if ("最低气压".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(finalElementType)) {
                        if ("最小相对湿度".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(showElement)) {
                            tvTableElement.setText(showElement + "(℃)");
                        } else {
                            tvTableElement.setText(showElement + "(%)");
                        }
                    } else if ("vis".equals(finalElementType)) {
                        if ("最小水平能见度".equals(showElement)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(showElement + "(m)");
                    } else if ("other".equals(finalElementType)) {
                        if ("积雪深度".equals(showElement)) {
                            tvTableElement.setText(showElement + "(cm)");
                        } else if ("现在天气".equals(showElement)) {
                            tvTableElement.setText(showElement);
                        } else if ("云底高度".equals(showElement)) {
                            tvTableElement.setText(showElement + "(米)");
                        } else if ("蒸发".equals(showElement)) {
                            tvTableElement.setText(showElement + "(mm)");
                        } else {
                            tvTableElement.setText(showElement + "(成)");
                        }

                    } else if ("wind".equals(finalElementType)) {
                        // Wind sub-elements live in a separate list from subElements, so the name
                        // is read again with the same index.
                        showElement = subWindElements.get(subElementIndex).getName();
                        String windText = showElement;
                        // The column shows speed only, so the direction word is dropped before
                        // adding m/s.
                        if (windText.contains("风向")) {
                            windText = windText.replace("风向", "");
                        }
                        tvTableElement.setText(windText + "(m/s)");

                    } else if ("comprehensive".equals(finalElementType)) {//综合要素
                        showElement = subElements.get(subElementIndex).getName();
                        if (showElement.contains("总云量")) {
                            tvTableElement.setText(showElement + "(成)");
                        } else if (showElement.contains("云底高度")) {
                            tvTableElement.setText(showElement + "(米)");
                        } else if (showElement.contains("积雪深度")) {
                            tvTableElement.setText(showElement + "(cm)");
                        } else if (showElement.contains("雪压")) {
                            tvTableElement.setText(showElement + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(showElement);
                        }

                    }
                    // Country stations, and every element other than 3/6/12/24-hour precipitation,
                    // are ranked from the element lists. Multi-hour precipitation for other
                    // station types comes from virusArriveList.
                    if (AutoStationUtil.isCountryStation(stationType) || !("过去3小时降水".equals(showElement) || "过去6小时降水".equals(showElement) || "过去12小时降水".equals(showElement) || "过去24小时降水".equals(showElement))) {
                        if ("comprehensive".equals(elementType)) {

                            String comprehensiveStr = subElements.get(subElementIndex).getName();
                            if (comprehArriveList != null && comprehArriveList.size() > 0) {
                                for (SurfComprehData surfComprehData : comprehArriveList) {
                                    String ts_data = surfComprehData.getName();
                                    String city = surfComprehData.getCity();
                                    String county = surfComprehData.getCounty();
                                    if ("总云量".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getCloCov();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            // Total cloud is divided by ten and rounded for the 成
                                            // column. For example, 85 becomes 8.5, which rounds to
                                            // 9.
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, Math.round(value / 10));
                                            valList.add(bean);
                                        }
                                    } else if ("云底高度".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getCloHeightLom();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雨凇".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getGlaze();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雾凇".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getSori();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("电线积冰-现象".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getEice();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("露".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getDew();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("霜".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getFrost();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("积雪".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getGss();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("积雪深度".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getSnowDepth();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雪压".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getSnowPrs();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("结冰".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getIce();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    } else if ("雾".equals(comprehensiveStr)) {
                                        Float value = surfComprehData.getFog();
                                        if (!(value > 9999.0f || value <= 0)) {
                                            AutoStationTableBean bean = new AutoStationTableBean(ts_data, city, county, value);
                                            valList.add(bean);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (AutoStationUtil.isOneMinute(hourType)) {
                                if (minuteArriveList != null && minuteArriveList.size() > 0) {
                                    for (DsStationBean bean : minuteArriveList) {
                                        float value = 0.0f;
                                        if ("5分钟降水".equals(showElement)) {
                                            // A null field is replaced by "999999". That value is
                                            // above the 99999 bound checked below, so the station
                                            // is dropped rather than ranked as zero.
                                            value = Float.parseFloat(bean.getSUM_PRE() == null ? "999999" : bean.getSUM_PRE());
                                        } else if ("5分钟降水".equals(showElement)) {
                                            value = Float.parseFloat(bean.getPRE() == null ? "999999" : bean.getPRE());
                                        } else if ("当前气温".equals(showElement)) {
                                            value = Float.parseFloat(bean.getTEM() == null ? "999999" : bean.getTEM());
                                        } else if ("本站气压".equals(showElement)) {
                                            value = Float.parseFloat(bean.getPRS() == null ? "999999" : bean.getPRS());
                                        } else if ("相对湿度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getRHU() == null ? "999999" : bean.getRHU());
                                        } else if ("露点温度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getDPT() == null ? "999999" : bean.getDPT());
                                        } else if ("1分钟平均能见度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getVIS_HOR_1MI() == null ? "999999" : bean.getVIS_HOR_1MI());
                                        } else if ("最小水平能见度".equals(showElement)) {
                                            value = Float.parseFloat(bean.getVIS_Min() == null ? "999999" : bean.getVIS_Min());
                                        } else if ("平均风".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Avg_2mi() == null ? "999999" : bean.getWIN_S_Avg_2mi());
                                        } else if ("10分钟平均风向风速".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Avg_10mi() == null ? "999999" : bean.getWIN_S_Avg_10mi());
                                        } else if ("最大风向风速".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Max() == null ? "999999" : bean.getWIN_S_Max());
                                        } else if ("瞬时风向风速".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_INST() == null ? "999999" : bean.getWIN_S_INST());
                                        } else if ("极大风".equals(showElement)) {
                                            value = Float.parseFloat(bean.getWIN_S_Inst_Max() == null ? "999999" : bean.getWIN_S_Inst_Max());
                                        }


                                        if ("5分钟降水".equals(showElement) || "5分钟降水".equals(showElement)) {
                                            // Precipitation also drops zero readings. Other minute
                                            // elements keep 0 and drop only negatives and values
                                            // above 99999.
                                            if (value > 99999 || value <= 0) {//排除小于等于0，大于99999
                                                continue;
                                            }
                                        } else if (value > 99999 || value < 0) {//排除小于0，大于99999
                                            continue;
                                        }

                                        String city = bean.getCity();
                                        String county = bean.getCounty();
                                        String name = bean.getStation_Name();
                                        AutoStationTableBean mBean = new AutoStationTableBean(name, city, county, value);
                                        valList.add(mBean);
                                    }
                                }
                            } else {
                                if (curSurfData != null && curSurfData.size() > 0) {
                                    for (SurfData surfData : curSurfData) {
                                        Float value = 0f;
                                        if ("pre".equals(elementType)) {//降水
                                            SurfPreData preData = surfData.getSurfPreData();
                                            if ("1小时降水".equals(showElement)) {
                                                value = preData.getPre1H();
                                            } else if ("过去3小时降水".equals(showElement)) {
                                                value = preData.getPre3H();
                                            } else if ("过去6小时降水".equals(showElement)) {
                                                value = preData.getPre6H();
                                            } else if ("过去12小时降水".equals(showElement)) {
                                                value = preData.getPre12H();
                                            } else if ("过去24小时降水".equals(showElement)) {
                                                value = preData.getPre24H();
                                            } else if ("5分钟降水".equals(showElement)) {
                                                value = preData.getPre();
                                            }
                                            // A 999990 reading is ranked as 0. Anything else must
                                            // be non-null and in (0, 9999], otherwise the station
                                            // is left out.
                                            if (value == null || value.floatValue() != 999990f) {
                                                if (value == null || value > 9999.0f || value <= 0) {
                                                    continue;
                                                }
                                            } else {
                                                value = 0.0f;
                                            }
                                        } else if ("temp".equals(elementType)) {//温度
                                            SurfTempData tempData = surfData.getSurfTempData();
                                            if ("当前气温".equals(showElement)) {
                                                value = tempData.getTemperature();
                                            } else if ("最高气温".equals(showElement)) {
                                                value = tempData.getTempMax();
                                            } else if ("最低气温".equals(showElement)) {
                                                value = tempData.getTempMin();
                                            } else if ("24小时变温".equals(showElement)) {
                                                value = tempData.getTempChange24H();
                                            } else if ("过去24小时最高气温".equals(showElement)) {
                                                value = tempData.getTempMax24H();
                                            } else if ("过去24小时最低气温".equals(showElement)) {
                                                value = tempData.getTempMin24H();
                                            }
                                            // Only an upper bound applies here, because negative
                                            // temperatures are valid readings.
                                            if (value == null || value > 9999.0f) {
                                                continue;
                                            }
                                        } else if ("prs".equals(elementType)) {//气压
                                            SurfPrsData prsData = surfData.getSurfPrsData();
                                            if ("本站气压".equals(showElement)) {
                                                value = prsData.getPressure();

                                            } else if ("海平面气压".equals(showElement)) {
                                                value = prsData.getPrsSea();

                                            } else if ("最高气压".equals(showElement)) {
                                                value = prsData.getPrsMax();

                                            } else if ("最低气压".equals(showElement)) {
                                                value = prsData.getPrsMin();

                                            } else if ("3小时变压".equals(showElement)) {
                                                value = prsData.getPrsChange3H();

                                            } else if ("24小时变压".equals(showElement)) {
                                                value = prsData.getPrsChange24H();
                                            }
                                            // Pressure values must be positive and at most 99999.
                                            // This also drops zero or negative readings of the
                                            // change sub-elements.
                                            if (value == null || value > 99999.0f || value <= 0)
                                                continue;
                                        } else if ("hum".equals(elementType)) {//湿度
                                            SurfHumData humData = surfData.getSurfHumData();
                                            if ("相对湿度".equals(showElement)) {
                                                value = humData.getHumidity();
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;
                                            } else if ("最小相对湿度".equals(showElement)) {
                                                value = humData.getHumMin();
                                                // Minimum humidity keeps 0, while relative humidity
                                                // above does not. Dew point has no lower bound
                                                // because it can be negative.
                                                if (value == null || value > 9999.0f || value < 0)
                                                    continue;
                                            } else if ("露点温度".equals(showElement)) {
                                                value = humData.getDpt();
                                                if (value == null || value > 9999.0f)
                                                    continue;
                                            }

                                        } else if ("vis".equals(elementType)) {//能见度
                                            SurfVisData visData = surfData.getSurfVisData();
                                            if ("1分钟平均能见度".equals(showElement)) {
                                                value = visData.getVis1Mi();

                                            } else if ("10分钟平均水平能见度".equals(showElement)) {
                                                value = visData.getVis10Mi();

                                            } else if ("最小水平能见度".equals(showElement)) {
                                                value = visData.getVisMin();

                                            }
                                            // Visibility keeps 0 and allows values up to 99999.
                                            if (value == null || value > 99999.0f || value < 0)
                                                continue;
                                        } else if ("other".equals(elementType)) {//其他
                                            SurfOtherData surfOtherData = surfData.getSurfOtherData();
                                            if ("积雪深度".equals(showElement)) {
                                                value = surfOtherData.getSnowDepth();

                                                if (value == null || value > 9999.0f || value < 0)
                                                    continue;

                                            } else if ("现在天气".equals(showElement)) {

                                                String weatherCode = surfOtherData.getWeatherCode();
                                                // Weather codes that are empty or contain "-" are
                                                // skipped before parsing. Only positive codes up to
                                                // 9999 are ranked.
                                                if (TextUtils.isEmpty(weatherCode) || weatherCode.contains("-"))
                                                    continue;
                                                value = Float.parseFloat(weatherCode);
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;

                                            } else if ("总云量".equals(showElement)) {

                                                value = surfOtherData.getCloudCovTotal();
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;
                                                // Cloud cover is divided by ten after the range
                                                // check, so 80 is listed as 8.0.
                                                value = value / 10;

                                            } else if ("低云量".equals(showElement)) {

                                                value = surfOtherData.getCloudCovLow();
                                                if (value == null || value > 9999.0f || value <= 0)
                                                    continue;
                                                value = value / 10;

                                            } else if ("云底高度".equals(showElement)) {
                                                value = surfOtherData.getCloHeightLom();

                                                if (value == null || value > 99999.0f || value < 0)
                                                    continue;

                                            } else if ("蒸发".equals(showElement)) {
                                                value = surfOtherData.getEvpBig();

                                                if (value == null || value > 99999.0f || value <= 0)
                                                    continue;

                                            }

                                        } else if ("wind".equals(elementType)) {//风速风向
                                            SurfWindData windData = surfData.getSurfWindData();
                                            if ("平均风".equals(showElement)) {
                                                value = windData.getWindS2Mi();

                                            } else if ("10分钟平均风向风速".equals(showElement)) {
                                                value = windData.getWindS10Mi();

                                            } else if ("最大风向风速".equals(showElement)) {
                                                value = windData.getWindSMax();

                                            } else if ("瞬时风向风速".equals(showElement)) {
                                                value = windData.getWindSInst();

                                            } else if ("极大风".equals(showElement)) {
                                                value = windData.getWindSInstMax();

                                            }
                                            // Wind speed keeps 0 and drops negatives.
                                            if (value == null || value > 9999.0f || value < 0)
                                                continue;
                                        }
                                        String city = surfData.getCity();
                                        String county = surfData.getCounty();
                                        String name = surfData.getName();
                                        AutoStationTableBean bean = new AutoStationTableBean(name, city, county, value);
                                        valList.add(bean);
                                    }
                                }
                            }
                        }
                    } else {
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean virusDataBean : virusArriveList) {
                                Double value = 0d;
                                Double pre = virusDataBean.getPre();

                                // Same rule as the hourly precipitation table: 999990 counts as 0,
                                // and other values must lie in (0, 9999].
                                if (pre != null && pre.doubleValue() == 999990f) {
                                    value = 0d;
                                } else if (pre != null && pre <= 9999.0 && pre > 0) {
                                    value = pre;
                                } else {
                                    continue;
                                }


                                String name = virusDataBean.getName();
                                String city = virusDataBean.getCity();
                                String county = virusDataBean.getCounty();
                                // The double is turned into a float through its decimal string,
                                // because the bean takes a float value.
                                AutoStationTableBean bean = new AutoStationTableBean(name, city, county, Float.parseFloat(value + ""));
                                valList.add(bean);

                            }
                        }
                    }
                    //最低、最小类要素升序，其余降序
                    String finalName = showElement;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                            // Minimum-type elements are listed ascending so the lowest comes
                            // first; all others are descending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) ||
                                    "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                return Double.compare(event.getValue(), event1.getValue());
                            } else {
                                return Double.compare(event1.getValue(), event.getValue());
                            }
                        }
                    });

                    if (valList != null && valList.size() >= 30) {
                        // valList is replaced by the 30-row view. The header click listener below
                        // reads this field, so re-sorting never brings back rows beyond the top
                        // 30.
                        List<AutoStationTableBean> subVal = valList.subList(0, 30);
                        valList = subVal;
                    }
                    MyAdapter adapter = new MyAdapter(valList, finalElementType);
                    recyclerView.setAdapter(adapter);


                }


                //列表排序
                boolean[] arrowFlag = {false};


                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrowFlag[0]) {
                            arrowFlag[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            //降序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                                    return Double.compare(event1.getValue(), event.getValue());
                                }
                            });
                            // Sorts and rebinds whatever valList refers to when tapped, which is
                            // the truncated top-30 list built above.
                            MyAdapter adapter = new MyAdapter(valList, elementType);
                            recyclerView.setAdapter(adapter);
                        } else {
                            arrowFlag[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            //升序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(final AutoStationTableBean event, final AutoStationTableBean event1) {
                                    // Ascending uses the same comparison as the initial sort.
                                    return Double.compare(event.getValue(), event1.getValue());
                                }
                            });
                            MyAdapter adapter = new MyAdapter(valList, elementType);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
                loadingView.dismiss();
                break;
            case R.id.iv_show_weather_code:
                // The dialog opens only after weather codes have been collected.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog autoStationWeatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    autoStationWeatherCodeDialog.setArguments(bundle);
                    autoStationWeatherCodeDialog.show(getFragmentManager(), "weatherCode");
                }
                break;
            case R.id.iv_station_query:
                startActivity(new Intent(getContext(), StationSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.time_value:
                showTimeDialog(etSingleTimeValue.getText()+"", new AutoStationTimeDialog.OnConfirmListener(){

                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 10 * 24 * 3600 * 1000 = 864,000,000 ms still fits in an int. Any
                            // picked time older than ten days is rejected before the field
                            // changes.
                            if (new Date().getTime() - time - 10 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {

                            // Minute data is limited to five days: 5 * 24 * 3600 * 1000 =
                            // 432,000,000 ms.
                            if (new Date().getTime() - time - 5 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));

                            // 分钟末位对齐到0或5
                            String min = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(min)) {
                                // Snaps the minute down to a multiple of five by rewriting only
                                // the last digit of the "yyyy-MM-dd HH:mm" text. For example 14:37
                                // becomes 14:35 and 14:42 becomes 14:40. This works only because
                                // the format always ends in a minute digit.
                                String lastMin = min.substring(min.length() - 1, min.length());
                                String newMin = "";

                                if (Double.parseDouble(lastMin) < 5) {
                                    newMin = "0";
                                } else if (Double.parseDouble(lastMin) >= 5 && Double.parseDouble(lastMin) <= 9) {
                                    newMin = "5";
                                }

                                etSingleTimeValue.setText(min.substring(0, min.length() - 1) + newMin);

                            }
                            searchElementData(adCode);
                        }
                    }
                });


                break;
            case R.id.et_time_value_start:
                showTimeDialog(etTimeValueStart.getText()+"",new AutoStationTimeDialog.OnConfirmListener(){

                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if (new Date().getTime() - time - 10 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if (new Date().getTime() - time - 5 * 24 * 3600 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                showTimeDialog(etTimeValueEnd.getText()+"",new AutoStationTimeDialog.OnConfirmListener(){
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {

                            // The end time is written without the age check that the start time
                            // gets.
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.tv_rain_overlay://面雨量
            {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // Area rainfall exists only as hourly data, so the spinner is cut down to "小时".
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);

                // 面雨量时段选择弹框
                View overlayView = View.inflate(getContext(), R.layout.lv_list_view_army, null);
                PopupWindow overlayPopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView overlayListView = overlayView.findViewById(R.id.list_view);
                overlayListView.setAdapter(new ArrayAdapter(getContext(), R.layout.pop_spinner_layout, rainOverTimeStrArr));
                overlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // rainOverTimeArr and rainOverTimeStrArr are parallel. The tapped label's
                        // position selects the request key, so both arrays must keep the same
                        // length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        overlayPopup.dismiss();
                    }
                });
                // The period list drops below the element tabs. Choosing an item requests area
                // rainfall for that period at once.
                overlayPopup.showAsDropDown(llSingleElement);
                break;
            }
            case R.id.tv_snow://点击积雪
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
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                // Snow forces hourly data and station type "1". Both values stay in effect after
                // another element is chosen.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            default:
                break;
        }
    }

    /**
     * Every callback is empty. Radar frames are drawn by the playFrame override in showRadarImg,
     * not through this listener.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onStop() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onFrame(int index) {

        }

    }

    /**
     * Requests rainfall areas for areaPlan and areaPlanType and draws one filled polygon plus one
     * value marker per feature.
     */
    private void requestRainOverlay() {
        // Runs before the request, so whatever it removes stays removed even when the request
        // fails or returns no data.
        clearMap();

        String time = null;
        if (isSingleType) {
            String startTime = etSingleTimeValue.getText().toString();
            long timeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            DateUtils.format(timeLong, "yyyy年MM月dd日HH时");
            // The time sent is 8 hours before the entered hour, passed as the decimal string of
            // what addHours returns. When isSingleType is false, time stays null and is sent that
            // way.
            int hours = -8;
            time = "" + DateUtils.addHours(timeLong, hours);
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                String sss = rainOverTimeArr[i];
                if (sss.equals(areaPlanType)) {
                    break;
                }
            }

        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, time);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse data) {
                if (data != null) {
                    RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresBean : features) {
                            PropertiesBean propertiesBean = featuresBean.getProperties();
                            double value = propertiesBean.getValue();//降水量

                            // Each window maps rainfall to six colour classes with lower bounds
                            // inclusive and upper bounds exclusive. For pre1h, 1.6 is the second
                            // class and 40 is the fifth. Values below 1, negative values and NaN
                            // fail every comparison and fall through to the light grey.
                            String rgbString = "rgb(245,243,241)";
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 1.6 && value < 7) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 7 && value < 15) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 15 && value < 40) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 40 && value < 50) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 50) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")){
                                if (value >= 1 && value < 3) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 3 && value < 10) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 10 && value < 20) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 20 && value < 50) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 50 && value < 70) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 70) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre6h")){
                                if (value >= 1 && value < 4) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 4 && value < 13) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 13 && value < 25) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 25 && value < 60) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 60 && value < 120) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 120) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre12h")){
                                if (value >= 1 && value < 5) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 5 && value < 15) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 15 && value < 30) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 30 && value < 70) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 70 && value < 140) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 140) {
                                    rgbString = "rgb(128,0,64)";
                                }else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else if (areaPlanType.equals("pre24h")){
                                if (value >= 1 && value < 10) {
                                    rgbString = "rgb(166,242,143)";
                                } else if (value >= 10 && value < 25) {
                                    rgbString = "rgb(61,186,61)";
                                } else if (value >= 25 && value < 50) {
                                    rgbString = "rgb(97,184,255)";
                                } else if (value >= 50 && value < 100) {
                                    rgbString = "rgb(0,0,225)";
                                } else if (value >= 100 && value < 250) {
                                    rgbString = "rgb(250,0,250)";
                                } else if (value >= 250) {
                                    rgbString = "rgb(128,0,64)";
                                }
                                else{
                                    rgbString = "rgb(245,243,241)";
                                }
                            }else{
                                // An empty string has no "(", so the rgb parsing below is skipped
                                // and the fill stays white (255,255,255).
                                rgbString = "";
                            }

                            List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            // Each coordinate pair is read longitude first and latitude second, so
                            // index 1 becomes the LatLng latitude.
                            for (List<Double> list : coordinates) {
                                polygonOptions.add(new LatLng(list.get(1), list.get(0)));
                            }

                            int r = 255;
                            int g = 255;
                            int b = 255;

                            // Strips "rgb(" and ")" and splits on commas. For example,
                            // "rgb(97,184,255)" becomes r=97, g=184, b=255. The strings above must
                            // keep exactly three comma-separated integers.
                            if (rgbString.contains("(")) {
                                rgbString = rgbString.substring(rgbString.indexOf("(") + 1, rgbString.lastIndexOf(")"));
                                String[] split = rgbString.split(",");
                                r = Integer.parseInt(split[0]);
                                g = Integer.parseInt(split[1]);
                                b = Integer.parseInt(split[2]);
                            }
                            int Fillcolor = Color.rgb(r, g, b);

                            polygonOptions.strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Fillcolor);
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            // Polygons are kept in polygonList and markers in polygonMarkerList so
                            // they can be removed as a group later.
                            polygonList.add(polygon);

                        }

                        // This second pass adds the value markers only after every polygon of the
                        // response has been added.
                        for (FeaturesGeoBean featuresBean : features) {
                            PropertiesBean propertiesBean = featuresBean.getProperties();
                            double value = propertiesBean.getValue();//降水量
                            String areaName = propertiesBean.getAreaName();
                            double lat = propertiesBean.getLat();
                            double lon = propertiesBean.getLon();

                            // Rounds half-up to one decimal, so 12.25 becomes 12.3. new
                            // BigDecimal(double) uses the exact binary value, so a value stored
                            // just below a .x5 boundary rounds down. Utils.deleteZero then formats
                            // the result for the label.
                            BigDecimal bg = new BigDecimal(value);
                            double val = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            MarkerOptions markerOptions = new MarkerOptions();
                            View view = LayoutInflater.from(getContext())
                                    .inflate(R.layout.rain_fall_marker_view, null);
                            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                            tvName.setText(areaName);
                            TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                            tvValue.setText(Utils.deleteZero(val));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.position(new LatLng(lat, lon));
                            // Centres the marker icon on the feature's lat/lon instead of hanging
                            // it from its bottom edge.
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(marker);

                        }
                    }
                } else {
                    showToast("暂无数据");
                }
            }

        });
    }


    /**
     * Loads the radar frames listed for 9 hours before the entered time and, once all images are
     * loaded, plays them as a looping animation on one ground overlay.
     */
    private void showRadarImg() {
        String time = etSingleTimeValue.getText().toString();

        long timeLong = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        // 9 小时之前
        String format = DateUtils.format(timeLong - 32400000L, "yyyy-MM-dd HH");

        // The previous overlay and animation are removed before the request, so a failed or empty
        // response leaves no radar on the map.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class)
                .listRadar(format);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call,
                                   Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();
                    ArrayList<RadarResponse> list = radar.getContent();
                    //雷达索引时间过滤当前时间之后的
                    long now = DateUtils.bjToUtc(new Date().getTime());
                    // Drops entries whose dt is later than the current clock converted with
                    // bjToUtc. i-- is needed because remove shifts the next entry into slot i,
                    // which would otherwise be skipped.
                    for (int i = 0; i < list.size(); i++) {

                        Log.d("AutoStationActivity", "onResponse: " + list.get(i).getDtStr());
                        if (now < list.get(i).getDt()) {
                            list.remove(i);
                            i--;
                        }
                    }
                    final int length = radar.getContent().size();
                    if (length != 0) {
                        Log.d("AutoStationActivity", "onResponse: " + length);
                        ProgressDialog mProDialog = new ProgressDialog(getContext());
                        //设置进度条风格，风格为长形
                        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        //设置ProgressDialog 提示信息
                        mProDialog.setMessage("数据加载中...");
                        mProDialog.setMax(length);
                        //取消
                        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget target : targets) {
                                        Glide.with(DBAutoStationFragment.this)
                                                .clear(target);
                                    }
                                }
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                dialog.dismiss();
                            }
                        });
                        //显示ProgressDialog
                        mProDialog.show();

                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        float[] latlons = new float[4];

                        // Bounds come from the first entry only and are applied to every frame.
                        // The camera is centred on their midpoint; for example, latitudes 29 and
                        // 31 centre at 30.
                        latlons[0] = Float.parseFloat(list.get(0).getLatMin());
                        latlons[1] = Float.parseFloat(list.get(0).getLonMin());
                        latlons[2] = Float.parseFloat(list.get(0).getLatMax());
                        latlons[3] = Float.parseFloat(list.get(0).getLonMax());
                        GroundOverlayOptions Option = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(latlons[0], latlons[1], latlons[2],
                                        latlons[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(Option);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                                (latlons[0] + latlons[2]) / 2, (latlons[1] + latlons[3]) / 2)));
                        // Frames are stored in reverse: bitmaps[i] holds content entry length-1-i.
                        // playFrame uses the same mapping to pick the title time, so the two must
                        // change together.
                        for (int i = 0; i < length; i++) {
                            final int finalI = i;
                            Log.d("AutoStationActivity", "ImageUrl: " + radar.getContent()
                                    .get(length - 1 - i).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(DBAutoStationFragment.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(length - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                                    Transition<? super Bitmap> transition) {
                                            // Loads finish in any order, so each one writes to its
                                            // own fixed slot. Progress is the number of filled
                                            // slots, for example 3 of 10 loaded gives 3.
                                            bitmaps[finalI] = resource;
                                            mProDialog.setProgress(getCachedCount(bitmaps, length));
                                            // The player is only built once every slot is filled.
                                            // Only the last load to finish gets past this check.
                                            if (loadAll()) {
                                                mProDialog.dismiss();
                                                try {
                                                    //播放
                                                    PlayerAssistor.Option Option = new PlayerAssistor.Option(
                                                            length);
                                                    // Starts on its own, loops, and shows a frame every
                                                    // 500 ms.
                                                    Option.setAutoStart(true);
                                                    Option.setLoop(true);
                                                    Option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(Option,
                                                            new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frameIndex) {
                                                            // The index must stay below length. The null checks
                                                            // cover a cancel that cleared bitmaps while playback
                                                            // was running.
                                                            if (frameIndex >= length) {
                                                                playerAssistor.stop();
                                                                return;
                                                            }
                                                            if (frameIndex >= 0
                                                                    && bitmaps != null
                                                                    && bitmaps[frameIndex]
                                                                    != null) {
                                                                gol.setImage(
                                                                        BitmapDescriptorFactory.fromBitmap(
                                                                                bitmaps[frameIndex]));
                                                                long time = radar.getContent()
                                                                        .get(length - 1
                                                                                - frameIndex)
                                                                        .getDt();
                                                                // dt is converted back with utcToBj before
                                                                // formatting, so the title shows Beijing time with a
                                                                // " BJT" suffix.
                                                                tvRadarTitle.setText(
                                                                        sdf.format(new Date(
                                                                                DateUtils.utcToBj(
                                                                                        time)))
                                                                                + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        private int getCachedCount(Bitmap[] bitmaps, int len) {
                                            int count = 0;
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] != null) {
                                                    count++;
                                                }
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            // Null after a cancel. In that case loading is never
                                            // treated as complete.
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
     * LatLngBounds takes the south-west corner first, then the north-east corner.
     */
    private LatLngBounds getRadarBound(float latMin, float lonMin, float latMax, float lonMax) {
        return new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
    }


    /**
     * Moves the entered time back by one step and reloads either the rainfall overlay or the
     * element data, depending on which one is showing.
     */
    public void prevTime() {
        String text = etSingleTimeValue.getText().toString();
        try {
            String time;
            // Hour mode steps by -1 and refuses a result more than 10 days (864,000,000 ms) before
            // now. The one-minute mode steps by -1, and the remaining mode steps by -5; both
            // refuse a result more than 5 days (432,000,000 ms) back. When refused, the text is
            // left unchanged and nothing is requested.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH");
                long time2 = date.getTime();
                long now = new Date().getTime();
                if ((now - time2 - 864000000) > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)){
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm");
                long time2 = date.getTime();
                long now = new Date().getTime();
                if (now - time2 - 432000000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }else{
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);

                Date date = DateUtils
                        .parseDate(time, "yyyy-MM-dd HH:mm");
                long time2 = date.getTime();
                long now = new Date().getTime();
                if (now - time2 - 432000000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // Only reached when the new time is inside the allowed range. Any parse failure ends
            // in the catch below and leaves the text as it was.
            etSingleTimeValue.setText(time);
            // The rainfall overlay is requested only while its button is both visible and
            // selected. In every other case the element data for adCode is reloaded.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null) {
                    playerAssistor.isPlaying();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the entered time forward by one step (+1, or +5 in the last mode) and refuses any time
     * later than the current clock.
     */
    public void nextTime() {
        String text = etSingleTimeValue.getText().toString();
        try {
            String time;
            String now;
            if (AutoStationUtil.isHourType(hourType)){
                time = Formator.getTimeStrByAmount(text, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                now = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)){
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);

                now = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }else{
                time = Formator
                        .getTimeStrByAmount(text, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);

                now = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("AutoStationActivity", "nowTime: " + now);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + now
                    .compareTo(time));
            // A plain string comparison is enough here because now and time use the same
            // zero-padded pattern, so lexicographic order matches time order. Equal strings still
            // pass, so the current hour or minute can be reached.
            if (now.compareTo(time) < 0) {
                return;
            }
            etSingleTimeValue.setText(time);
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null) {
                    playerAssistor.isPlaying();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the time picker on the entered time. The text is parsed with the pattern that matches
     * hourType and passed to the dialog as epoch milliseconds under "dateTime".
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog fragment = new AutoStationTimeDialog();
        Bundle bundle = new Bundle();
        long showTime;
        // Only hour mode parses without minutes. Both minute modes share the "yyyy-MM-dd HH:mm"
        // pattern.
        if (AutoStationUtil.isHourType(hourType)){
            showTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        }else{
            showTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        bundle.putLong("dateTime", showTime);
        fragment.setArguments(bundle);
        fragment.setConfirmListener(confirmListener);
        fragment.show(getFragmentManager(), "editTimeDialog");
    }

    /**
     * The map object is fetched once and reused. The location layer and its button are enabled,
     * but the location dot itself is hidden.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        /**
         * 隐藏指南针和缩放按钮
         */
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 获取自动站评估图层数据
     */
    public void getAutoStationData(String adCode, String districtName, String startDate, String endDate, String isViewer) {
        // For non-country districts, past 3/6/12/24-hour precipitation comes from the any-time
        // request instead of getSurfData. The subtitle then uses the lists already held, so
        // curSurfData and lackList must be non-null here.
        if (!AutoStationUtil.isCountryStation(districtName) && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String elementText = elementTextMap.get(elementType);
            isShowRadarIcon();
            title = areaTypeText + "自动站" + elementText + "观测数据";
        } else {
            // Comprehensive single-element data for country stations has its own request and never
            // reaches getSurfData.
            if (AutoStationUtil.isCountryStation(districtName) && "comprehensive".equals(elementType) && isSingleType) {
                requestComprehData();
                return;
            }
            Call<WeatherData> call = Services.getMonitorService().getSurfData(adCode, endDate,
                    districtName, startDate, isViewer);
            Log.e("test", "5分钟" + call.request().url().toString());
            call.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // Only stations with level below 15 are kept. Integer.parseInt throws if a
                    // level is null or not numeric.
                    curSurfData = data.getArriveList().stream().filter(weatherData -> Integer.parseInt(weatherData.getLevel()) < 15).collect(Collectors.toList());
                    lackList = data.getLackSta().stream().filter(staInfoEntity -> Integer.parseInt(staInfoEntity.getLevel()) < 15).collect(Collectors.toList());

                    // On the first load after isShowPop is set, the sub-element popup is built and
                    // no markers are added here. Clearing the flag makes later loads draw markers.
                    if (isShowPop) {
                        Log.e("test", "2initSubelementPop");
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

    /**
     * Unlike getAutoStationData, this variant keeps every level and shows a loading dialog, which
     * onComplete dismisses after success or failure.
     */
    public void getAutoStationDataByCode(String adCode, String stationType, String districtName, String isViewer, String stationName) {
        if (!AutoStationUtil.isCountryStation(districtName) && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(adCode, stationType, districtName,
                    isViewer, stationName);
            Log.e("test", call.request().url().toString());
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    // The lists are stored unfiltered, so stations of every level are drawn.
                    curSurfData = data.getArriveList();
                    lackList = data.getLackSta();

                    if (isShowPop) {
                        Log.e("test", "3initSubelementPop");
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


    private void addWindMarkerData(List<SurfData> surfDataList, MeteoWindSubElement meteoUpdateWindSubElement, int lackCount) {
        clearMap();
        if (surfDataList != null && surfDataList.size() > 0) {
            if (meteoUpdateWindSubElement == null) {
                meteoUpdateWindSubElement = subWindElements.get(0);
            }
            if (isShowT30()) {
                // Sorts descending by the chosen wind speed: the comparator returns (int)(10 * (t1
                // - data)). Speeds 3.25 and 3.21 give (int)0.4 = 0, so stations less than 0.1
                // apart count as equal. An unknown sub-element or a non-wind element always
                // returns 0. The sort reorders the caller's list in place.
                Collections.sort(surfDataList, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData data, SurfData t1) {
                        switch (elementType) {
                            case "wind":
                                float data1 = 0, data2 = 0;
                                SurfWindData windData = data.getSurfWindData();
                                SurfWindData windData2 = t1.getSurfWindData();
                                if ("平均风".equals(subElementType)) {
                                    data1 = windData2.getWindS2Mi() * 10;
                                    data2 = windData.getWindS2Mi();
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    data1 = windData2.getWindS10Mi() * 10;
                                    data2 = windData.getWindS10Mi();
                                } else if ("最大风向风速".equals(subElementType)) {
                                    data1 = windData2.getWindSMax() * 10;
                                    data2 = windData.getWindSMax();
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    data1 = windData2.getWindSInst() * 10;
                                    data2 = windData.getWindSInst();
                                } else if ("极大风".equals(subElementType)) {
                                    data1 = windData2.getWindSInstMax() * 10;
                                    data2 = windData.getWindSInstMax();
                                }
                                return (int) (data1 - data2 * 10);
                        }
                        return 0;
                    }
                });
            }
            List<WindElementItem> items = new ArrayList<>();
            int windOkCount = 0, windSuspiciousCount = 0, windErrorCount = 0;
            for (SurfData data : surfDataList) {
                float value1 = 0, value2 = 0;
                int sQValue = 0, dQValue = 0;
                try {
                    // Speed and direction are read through the sub-element's reflective getters.
                    // If a call throws, the exception is only logged and the station keeps speed
                    // 0, direction 0 and quality 0, so it is treated as good data.
                    value1 = (float) meteoUpdateWindSubElement.getSpeedMethod().invoke(data.getSurfWindData());
                    value2 = (float) meteoUpdateWindSubElement.getDirectionMethod().invoke(data.getSurfWindData());
                    Method sQ = meteoUpdateWindSubElement.getsQMethod();
                    Method dQ = meteoUpdateWindSubElement.getdQMethod();
                    if (sQ != null) {
                        sQValue = (int) sQ.invoke(data.getSurfWindData());
                    }
                    if (dQ != null) {
                        dQValue = (int) dQ.invoke(data.getSurfWindData());
                    }
                    // Quality 1 counts as suspicious and 2 as error. These counts cover every
                    // station before the checkbox filter, so the checkbox enabling below reflects
                    // the whole list, not just what is drawn.
                    if (sQValue == 1) {
                        windSuspiciousCount++;
                    } else if (sQValue == 2) {
                        windErrorCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-30 mode the list is already sorted, so the loop stops once 30 items are
                // collected and skips speeds above 9999 instead of plotting them.
                if (isShowT30()) {
                    if (items.size() >= 30) {
                        break;
                    }
                    if (value1 > 9999) {
                        continue;
                    }
                }
                // Speeds of 9999 and above mark a missing reading. Such stations bypass the
                // quality checkboxes, are drawn with the 999999 placeholder, and are not counted
                // in windOkCount.
                if (value1 < 9999) {
                    WindElementItem elementItem;

                    // For area station types, type "1" and level "19" are tagged on the item so
                    // they render differently. Type is checked first, so a type "1" station at
                    // level "19" gets tag "1".
                    if (AutoStationUtil.isArea(stationType)) {
                        String type = data.getType();
                        String level = data.getLevel();
                        if ("1".equals(type)) {
                            // A station is kept only if the checkbox for its quality class is
                            // ticked. windOkCount counts every kept station, whatever its class,
                            // so it equals the number drawn.
                            if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "1");
                            } else if (cbSuspicious.isChecked() && sQValue == 1) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "1");
                            } else if (cbError.isChecked() && sQValue == 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "1");
                            } else {
                                continue;
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "19");
                            } else if (cbSuspicious.isChecked() && sQValue == 1) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "19");
                            } else if (cbError.isChecked() && sQValue == 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2, "19");
                            } else {
                                continue;
                            }
                        } else {
                            if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2);
                            } else if (cbSuspicious.isChecked() && sQValue == 1) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2);
                            } else if (cbError.isChecked() && sQValue == 2) {
                                windOkCount++;
                                elementItem = new WindElementItem(data, value1, value2);
                            } else {
                                continue;
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && sQValue != 1 && sQValue != 2) {
                            windOkCount++;
                            elementItem = new WindElementItem(data, value1, value2);
                        } else if (cbSuspicious.isChecked() && sQValue == 1) {
                            windOkCount++;
                            elementItem = new WindElementItem(data, value1, value2);
                        } else if (cbError.isChecked() && sQValue == 2) {
                            windOkCount++;
                            elementItem = new WindElementItem(data, value1, value2);
                        } else {
                            continue;
                        }
                    }
                    items.add(elementItem);
                } else {
                    items.add(new WindElementItem(data, 999999, 999999));
                }
            }
            // Checkboxes are enabled only when some station has that quality. Error is disabled
            // without being unchecked, while suspicious is also unchecked. A remembered check is
            // restored when the class reappears.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (windErrorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (windSuspiciousCount == 0) {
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
                // The second figure is every record not drawn plus the lack count. For example, 50
                // records, 40 drawn and 5 lacking give 40 and 15.
                showStationTimeSubTitle(windOkCount, surfDataList.size() - windOkCount + lackCount);
            } else {
                showStationTimeSubTitle(surfDataList.size(), lackCount);
            }

            // clusterRadius is in dp and converted to pixels; at 0 every station should stay its
            // own marker.
            WindClusterOverlay clusterOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), isShowName);
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // Only the first station of a clicked cluster opens a detail dialog. Hour
                    // types get the hourly dialog and all others the minute dialog.
                    ElementItem elementItem = clusterItems.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showEZElementHourDialog((AppCompatActivity) getActivity(), elementItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showEZElementMinuteDialog((AppCompatActivity) getActivity(), elementItem.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = clusterOverlay;
        } else {
            // With a null or empty list nothing is drawn, but the subtitle is still updated, with
            // 0 arrived stations for null.
            showStationTimeSubTitle(surfDataList == null ? 0 : surfDataList.size(), lackCount);
        }
    }

    /**
     * 在地图上添加热点
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> curSurfData) {
        // The map is cleared before drawing. For wind, lack stations are not drawn; only their
        // count reaches the subtitle.
        clearMap();
        if ("wind".equals(elementType)) {
            addWindMarkerData(curSurfData, subWindElements.get(subElementIndex), lackList.size());
        } else {
            // Area stations hand the lack list to the station-marker call. Other types draw lack
            // markers first and then the arrived stations.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(curSurfData, subElements.get(subElementIndex), lackList);
            } else {
                clearMap();
                addLackMakerToMap(lackList);
                addStationMarkersToMap(curSurfData, subElements.get(subElementIndex));
            }
        }
    }

    /**
     * 在地图上添加热点
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> curSurfData, String beginTime, String endTime) {
        clearMap();
        // For non-area types only lack stations are drawn in any-time mode.
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(curSurfData, beginTime, endTime, lackList);
        } else {
            addLackMakerToMap(lackList);
        }
    }

    /**
     * 在地图上添加热点
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        // With a null or empty list no overlay is added and the previous click listener stays in
        // place.
        if (lackList != null && lackList.size() > 0) {
            List<StaInfoEntity> lackListFilter = filterLackList(lackList);
            MultiPointOverlayOptions pointOverlayOptions = new MultiPointOverlayOptions();
            pointOverlayOptions.icon(BitmapDescriptorFactory.fromView(
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_red_marker, null)));
            // Anchoring at bottom centre puts the pin tip on the station position.
            pointOverlayOptions.anchor(0.5f, 1.F);
            lackMarkerOverlay = aMap.addMultiPointOverlay(pointOverlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoEntity data : lackListFilter) {
                LatLng newPoint = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), newPoint));
                multiPointItem.setObject(data);
                items.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(items);
            // The map holds a single multi-point click listener, so each lack overlay replaces it.
            // The instanceof check ignores items of other kinds, and returning true consumes the
            // click.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoEntity) {
                        StaInfoEntity data = (StaInfoEntity) object;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> lackList) {
        // Filtering applies only when adCity contains 江夏. Otherwise the same list object is
        // returned unchanged. Every county must be non-null.
        if (adCity.isEmpty() || !adCity.contains("江夏")) return lackList;
        List<StaInfoEntity> validLackList = new ArrayList<>();
        for (int i = 0; i < lackList.size(); i++) {
            StaInfoEntity data = lackList.get(i);
            if (data.getCounty().contains("江夏")) {
                validLackList.add(data);
            }
        }
        return validLackList;
    }

    /**
     * 在地图上添加热点
     */
    private void addLack2MakerToMap(List<SurfData> lackList) {
        // The previous lack2 overlay is removed first so repeated calls do not stack overlays.
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions pointOverlayOptions = new MultiPointOverlayOptions();
            pointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null)));
            pointOverlayOptions.anchor(0.5f, 1.F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(pointOverlayOptions);
            List<MultiPointItem> items = new ArrayList<>();

            for (SurfData data : lackList) {
                LatLng newPoint = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), newPoint));
                multiPointItem.setObject(data);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfData) {
                        SurfData data = (SurfData) object;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Comprehensive absent stations reuse lack2MarkerOverlay, so they replace any lack2 markers
     * and are cleared the same way.
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList) {
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions pointOverlayOptions = new MultiPointOverlayOptions();
            pointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getContext()).inflate(R.layout.layout_red_marker, null)));
            pointOverlayOptions.anchor(0.5f, 1.F);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(pointOverlayOptions);
            List<MultiPointItem> items = new ArrayList<>();

            for (SurfComprehAbsent data : lackList) {
                LatLng newPoint = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(getContext(), newPoint));
                multiPointItem.setObject(data);
                items.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        SurfComprehAbsent data = (SurfComprehAbsent) object;
                        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), data);
                    }
                    return true;
                }
            });
        }
    }

    //添加地面综观站点标记
    private void addComprehMarkers(List<SurfComprehData> surfComprehData, List<SurfComprehAbsent> surfComprehAbsent, MeteoSubElement meteoSubElement) {
        //1.每次添加前先移除-然后再添加
        clearMap();
        //2. 归属于哪一分类
        Method valMethod = meteoSubElement.getMethod();
        // Every station is labelled here without any quality filtering; the getter's result must
        // print as a number, because a NumberFormatException is not caught by the handlers below.
        String srcString = meteoSubElement.getName();
        String eleType = elementType;
        if (surfComprehData != null && surfComprehData.size() > 0) {
            List<TextElementItem> data = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehData.size(); i++) {
                    Float val = Float.valueOf(0);
                    SurfComprehData sData = surfComprehData.get(i);
                    String st_type = sData.getType();
                    String st_level = sData.getLevel();
                    // The getter is invoked twice per station, so it must return the same value on
                    // both calls.
                    if (valMethod.invoke(sData) != null) {
                        String s = valMethod.invoke(sData) + "";
                        val = Float.parseFloat(s);
                    }
                    if (val != null) {
                        String changedValue = changeLabelValue(val, eleType);
                        data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                    }
                }
                // The raw clusterRadius is passed here, while the wind overlay converts it from dp
                // to pixels first.
                TextMarkerClusterOverlay textMakerOverlay = new TextMarkerClusterOverlay(aMap, data, clusterRadius, getContext());
                // The comprehensive view passes no text criteria, unlike addStationMarkersToMap,
                // which takes them from the element.
                textMakerOverlay.setTextCriteria(null);
                textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A tapped cluster opens the dialog for its first station only.
                        SurfComprehData surfComprehData = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog((AppCompatActivity) getActivity(), surfComprehData);
                    }
                });
                // If reflection throws, this is skipped and markerOverlay keeps its previous
                // reference even though clearMap has already run.
                markerOverlay = textMakerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Absent stations are drawn even when there is no data to label.
        addLackComprehMakerToMap(surfComprehAbsent);
        showStationTimeSubTitle(surfComprehData.size(), surfComprehAbsent.size());
    }

    private void addMinuteWindMaker(List<DsStationBean> dsStationBeans,MeteoWindSubElement meteoWindSubElement) {
        // Null or empty input returns at once, leaving the map, the checkboxes and the subtitle
        // unchanged.
        if (dsStationBeans == null || dsStationBeans.size() <= 0) {
            return;
        }
        //2. 归属于哪一分类
        Method fxMethod = meteoWindSubElement.getDirectionMethod();
        Method fsMethod = meteoWindSubElement.getSpeedMethod();
        Method dqMethod = meteoWindSubElement.getdQMethod();
        Method fxqMethod = meteoWindSubElement.getsQMethod();
        int errorCount = 0;
        int suspiciousCount = 0;
        List<WindElementItem> data = new ArrayList<>();
        for (DsStationBean dsStationBean : dsStationBeans) {
            float fx = 0; //风向
            float fs   = 0; //风速
            int lv    = 0; //风速质量
            int dqElement = 0; //风向质量
            try {
                // If a getter or parse fails, any value not yet parsed keeps its default of 0. The
                // station then still passes the speed check and is treated as good quality.
                fs = Float.parseFloat((String) fsMethod.invoke(dsStationBean));
                fx = Float.parseFloat((String) fxMethod.invoke(dsStationBean));
                // The quality getters are optional; without them lv stays 0, which counts as good.
                if (fxqMethod != null){
                    lv  = Integer.parseInt((String) fxqMethod.invoke(dsStationBean));
                }
                if (dqMethod != null){
                    dqElement  = Integer.parseInt((String) dqMethod.invoke(dsStationBean));
                }
                //风速质量
                if (lv == 1){
                    suspiciousCount += 1;
                }else if (lv == 2){
                    errorCount += 1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //去除缺测值 ws
            if (fs < 9999) {
                if (AutoStationUtil.isArea(stationType)) {  //区域站属性不同
                    // The codes are mutually exclusive, so a station is added at most once, and
                    // only when the checkbox for its class is checked.
                    if (cbOk.isChecked() && (lv != 2 && lv != 1)) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbSuspicious.isChecked() && lv == 1) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbError.isChecked() && lv == 2) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    }
                } else { //全省站
                    if (cbOk.isChecked() && (lv != 2 && lv != 1)) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbSuspicious.isChecked() && lv == 1) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbError.isChecked() && lv == 2) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    }
                }
            }
        }
        // The checkboxes are updated after the data was already filtered with their old states, so
        // re-enabling or re-checking a box here only affects the next rebuild.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (errorCount == 0) { // 无错误值
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true); // 默认选择上次的选择
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suspiciousCount == 0) { // 无可疑值
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true); // 默认选择上次的选择
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            showStationTimeSubTitle(data.size(), 82 - data.size());
        } else {
            showStationTimeSubTitle(dsStationBeans.size(), 82 - dsStationBeans.size());
        }
        // This overlay takes the radius in pixels, converted from dp.
        WindClusterOverlay textMakerOverlay = new WindClusterOverlay(aMap, data, DisplayUtil.dip2px(getContext(),clusterRadius), getContext(), isShowName);
        textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                ElementItem elementItem = clusterItems.get(0);
                DsStationBean dsStationBean = elementItem.getDsStationBean();
                // The element name and the time text are read when the marker is tapped, not when
                // it is built.
                String name = subWindElements.get(subElementIndex).getName();
                AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), dsStationBean, hourType,"wind" ,etSingleTimeValue.getText().toString(),name);
            }
        });
        markerOverlay = textMakerOverlay;
    }

    private void addMinuteMaker(List<DsStationBean> dsStationBeans, MeteoSubElement meteoSubElement,int lackSize) {
        //1. 归属于哪一分类
        Method valMethod = meteoSubElement.getMethod();
        // qMethod is invoked without a null check, so it must be present for minute data. Its
        // result must be null or a numeric string; null is treated as code 0.
        Method qMethod   = meteoSubElement.getqMethod();
        String eleType = elementType;
        if (dsStationBeans != null && dsStationBeans.size() > 0) {
            List<TextElementItem> data = new ArrayList<>();
            List<SurfData> lackData  = new ArrayList<>();  //缺测值
            int errorCount = 0;
            int suspiciousCount = 0;
            int shownCount = 0;
            try {
                //按质控选项筛选数据
                for (int i = 0; i < dsStationBeans.size(); i++) {
                    Float val = Float.valueOf(0);
                    DsStationBean dsStationBean = dsStationBeans.get(i);
                    Object element = valMethod.invoke(dsStationBean);
                    int  quality ;
                    if (qMethod.invoke(dsStationBean) != null){
                        quality = Integer.parseInt((String)qMethod.invoke(dsStationBean));
                    }else {
                        quality = 0; //无质控码按正常处理
                    }
                    if (quality == 1) { // 可疑
                        suspiciousCount += 1;
                    } else if (quality == 2) { // 错误
                        errorCount += 1;
                    }
                    // A null value marks the station as missing. It is drawn as "lack" only when
                    // the ok box is checked, is never filtered by quality, and does not count
                    // toward shownCount.
                    if (element != null) {
                        String s = element + "";
                        val = Float.parseFloat(s);
                    }
                    if (element != null && val != null) {
                        String changedValue = changeLabelValue(val, eleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && quality == 2) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            }
                        }else {
                            if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && quality == 2) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            }
                        }
                    } else {  //缺测
                        if (cbOk.isChecked()) {
                            //缺测数据不判断质量
                            data.add(AutoStationUtil.isArea(stationType) ?  new TextElementItem(dsStationBean, "lack", isShowName, cbStationNum.isChecked())
                                    :new TextElementItem(dsStationBean, "lack", isShowName, cbStationNum.isChecked()));
                        }
                    }
                }
                //创建聚合点
                TextMarkerClusterOverlay textMakerOverlay = new TextMarkerClusterOverlay(aMap, data, clusterRadius, getContext());
                textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        DsStationBean dsStationBean = clusterItems.get(0).getDsStationBean();
                        String name = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), dsStationBean, hourType, eleType, etSingleTimeValue.getText().toString(), name);
                    }
                });
                markerOverlay = textMakerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            //控制质控按钮
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCount == 0) { // 无错误值
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true); // 默认选择上次的选择
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) { // 无可疑值
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true); // 默认选择上次的选择
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //缺测数量动态
                showStationTimeSubTitle(shownCount, (stationLackList.size() - shownCount));
            } else {
                //缺测数量没有变化
                showStationTimeSubTitle(stationLackList.size() - lackData.size(), (lackSize + lackData.size()));
            }
            if (lackData.size() > 0){
                addLack2MakerToMap(lackData);
            }
        }else {
            //缺测数量为所有数量
            showStationTimeSubTitle(0, (stationLackList.size()));
        }
    }

    //展示地图上对应站点的值
    private void addStationMarkersToMap(List<SurfData> surfDatas, MeteoSubElement meteoSubElement) {
        Method method = meteoSubElement.getMethod();
        String eleType = elementType;
        // Weather-phenomenon labels need the weather codes loaded before any value is converted.
        if (eleType.equals("other")){
            initWeatherCode();  //天气现象类要素先初始化天气代码
        }
        //2. 归属于哪一分类
        SingleMeteoElement singleElement = MeteoElementUtil.getSingleWHMeteoElement(eleType);
        if (surfDatas != null && surfDatas.size() > 0) {
            List<TextElementItem> data = new ArrayList<>();
            List<SurfData> lackData   = new ArrayList<>();
            int errorCount = 0;
            int suspiciousCount = 0;
            int shownCount = 0;
            try {
                for (int i = 0; i < surfDatas.size(); i++) {
                    Float val = Float.valueOf(0);
                    SurfData sData = surfDatas.get(i);
                    String st_type = sData.getType();
                    String st_level = sData.getLevel();
                    int  quality ;
                    // The per-station element object comes from the single-element getter; the
                    // value and quality getters are invoked on it, not on sData.
                    Object element = singleElement.getElementMethod().invoke(sData);
                    if (meteoSubElement.getqMethod() != null && element != null){
                        // The quality getter must return an Integer here, unlike the string codes
                        // parsed in the minute path.
                        quality = (int) meteoSubElement.getqMethod().invoke(element);
                    }else {
                        quality = 0; //无质控码按正常处理
                    }
                    if (quality == 1) { // 可疑
                        suspiciousCount += 1;
                    } else if (quality == 2) { // 错误
                        errorCount += 1;
                    }
                    // A null element or a null value counts as missing.
                    if (element != null && method.invoke(element) != null) {
                        String s = method.invoke(element) + "";
                        val = Float.parseFloat(s);
                    }
                    if (element != null && val != null) {
                        String changedValue = changeLabelValue(val, eleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            // For area stations, type "1" takes precedence over level "19" when
                            // choosing the marker tag. All other stations, and every station
                            // outside the area view, get no tag.
                            if ("1".equals(st_type)) {
                                if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && quality == 2) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "1", isShowName, cbStationNum.isChecked()));
                                }
                            } else if ("19".equals(st_level)) {
                                if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && quality == 2) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "19", isShowName, cbStationNum.isChecked()));
                                }
                            } else {
                                if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && quality == 2) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                shownCount++;
                                data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                shownCount++;
                                data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && quality == 2) {
                                shownCount++;
                                data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                            }
                        }
                    } else {  //缺测
                        if (cbOk.isChecked()) {
                            // Missing stations get the same tag rules as the valued branch above.
                            data.add(AutoStationUtil.isArea(stationType) ? ("1".equals(st_type) ? new TextElementItem(sData, "lack", "1", isShowName, cbStationNum.isChecked()) : ("19".equals(st_level) ? new TextElementItem(sData, "lack", "19", isShowName, cbStationNum.isChecked()) : new TextElementItem(sData, "lack", isShowName, cbStationNum.isChecked())))
                                    : new TextElementItem(sData, "lack", isShowName, cbStationNum.isChecked()));
                        }
                    }
                }
                //创建聚合点
                TextMarkerClusterOverlay textMakerOverlay = new TextMarkerClusterOverlay(aMap, data, clusterRadius, getContext());
                textMakerOverlay.setTextCriteria(singleElement.getTextCriteria());
                textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // Hourly types open the hourly dialog with the station-type text; all
                        // other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) { //每小时
                            Log.d("AutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showEZElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType,stationTypeText);
                        } else { //逐分钟
                            AutoStationUtil.showEZElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType);
                        }
                    }
                });
                markerOverlay = textMakerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            //单要素缺测个数
            if (cbOk.isChecked()|| cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE){
                if (errorCount == 0) { // 无错误值
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true); // 默认选择上次的选择
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) { // 无可疑值
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true); // 默认选择上次的选择
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //缺测数量
                showStationTimeSubTitle(shownCount,(curSurfData.size() - shownCount + lackList.size()));
            }else {
                //缺测数量没有变化
                showStationTimeSubTitle(curSurfData.size() - lackData.size(),(lackList.size() + lackData.size()));
            }
            if (lackData.size() > 0){
                addLack2MakerToMap(lackData);
            }
        }else {
            //无数据时全部计为缺测
            showStationTimeSubTitle(0, (lackList.size()));
        }
    }

    // subElementType：1小时降水、平均风、能见度等子要素；elementType：pre、vis、wind等
    private void addStationMarkersToMap(List<SurfData> stationList, MeteoSubElement subElement,
                                        List<StaInfoEntity> levNoneList) {
        // Local copy of the element key. The label text and the click listener use it.
        String eleType = elementType;
        Method sunEleMethod = subElement.getMethod();
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(eleType);
        List<SurfData> dataOkList = new ArrayList<>(); //有值，参与排序
        List<SurfData> dataNoneList = new ArrayList<>(); //缺值，排在最后

        // If this returns null or an empty list, dataOkList stays empty. The map then shows only
        // the missing-station markers, if any are allowed.
        List<SurfData> filterList = filterStationData(stationList);

        if(filterList != null && filterList.size()>0){

            for (SurfData data : filterList) {
                switch (elementType){
                    case "pre":
                        SurfPreData surfPreData = data.getSurfPreData();
                        // Only "pre" checks for a null sub-object. Such a station is dropped
                        // completely and goes into neither list.
                        if(surfPreData==null){
                            continue;
                        }
                        if("1小时降水".equals(subElementType)){
                            if(surfPreData.getPre1H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去3小时降水".equals(subElementType)){
                            if(surfPreData.getPre3H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去6小时降水".equals(subElementType)){
                            if(surfPreData.getPre6H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去12小时降水".equals(subElementType)){
                            if(surfPreData.getPre12H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去24小时降水".equals(subElementType)){
                            if(surfPreData.getPre24H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("5分钟降水".equals(subElementType)){
                            if(surfPreData.getPre()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }

                        break;
                    case "vis":
                        SurfVisData surfVisData = data.getSurfVisData();
                        if("1分钟平均能见度".equals(subElementType)){
                            if(surfVisData.getVis1Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最小水平能见度".equals(subElementType)){
                            if(surfVisData.getVisMin()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("10分钟平均水平能见度".equals(subElementType)){
                            if(surfVisData.getVis10Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "wind":
                        SurfWindData surfWindData = data.getSurfWindData();
                        if("平均风".equals(subElementType)){
                            if(surfWindData.getWindS2Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("10分钟平均风向风速".equals(subElementType)){
                            if(surfWindData.getWindS10Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最大风向风速".equals(subElementType)){
                            if(surfWindData.getWindSMax()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("瞬时风向风速".equals(subElementType)){
                            if(surfWindData.getWindSInst()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("极大风".equals(subElementType)){
                            if(surfWindData.getWindSInstMax()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "temp":
                        SurfTempData surfTempData = data.getSurfTempData();
                        if("当前气温".equals(subElementType)){
                            if(surfTempData.getTemperature()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最高气温".equals(subElementType)){
                            if(surfTempData.getTempMax()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最低气温".equals(subElementType)){
                            if(surfTempData.getTempMin()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "hum":
                        SurfHumData surfHumData = data.getSurfHumData();
                        if("相对湿度".equals(subElementType)){
                            if(surfHumData.getHumidity()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("露点温度".equals(subElementType)){
                            if(surfHumData.getDpt()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "prs":
                        // "prs" has no sub-element choice, so every station is split on
                        // getPressure() alone.
                        SurfPrsData surfPrsData = data.getSurfPrsData();
                        if(surfPrsData.getPressure()==null){
                            dataNoneList.add(data);
                        }else{
                            dataOkList.add(data);
                        }
                        break;
                }

            }

            // Sorts from largest to smallest. Each compare returns (t2 value × 10) − (t1 value ×
            // 10), truncated to int. For example, 2.5 vs 1.3 gives 25 − 13 = 12, which is
            // positive, so the 2.5 station comes first. Values less than 0.1 apart can truncate to
            // 0 and count as equal: 1.25 vs 1.21 gives (int)0.4 = 0.
            Collections.sort(dataOkList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData t1, SurfData t2) {

                    // When no branch matches, compare returns 0 ("10分钟平均水平能见度" is one such case).
                    // Collections.sort is stable, so those stations keep their filtered order.
                    switch (elementType){

                        case "pre":
                            SurfPreData surfPreData1 = t1.getSurfPreData();
                            SurfPreData surfPreData2 = t2.getSurfPreData();
                            if("1小时降水".equals(subElementType)){
                                if(surfPreData2.getPre1H()==null){
                                    // Places t1 before t2 when t2 has no value. A t1 with no value
                                    // is replaced by 9999990 in the next lines.
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre1H()*10;
                                float data2 = surfPreData1.getPre1H()==null?9999990:surfPreData1.getPre1H()*10;
                                return (int)(data1-data2);
                            }else if("过去3小时降水".equals(subElementType)){
                                if(surfPreData2.getPre3H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre3H()*10;
                                float data2 = surfPreData1.getPre3H()==null?9999990:surfPreData1.getPre3H()*10;
                                return (int)(data1-data2);
                            }else if("过去6小时降水".equals(subElementType)){
                                if(surfPreData2.getPre6H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre6H()*10;
                                float data2 = surfPreData1.getPre6H()==null?9999990:surfPreData1.getPre6H()*10;
                                return (int)(data1-data2);
                            }else if("过去12小时降水".equals(subElementType)){
                                if(surfPreData2.getPre12H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre12H()*10;
                                float data2 = surfPreData1.getPre12H()==null?9999990:surfPreData1.getPre12H()*10;
                                return (int)(data1-data2);
                            }else if("过去24小时降水".equals(subElementType)){
                                if(surfPreData2.getPre24H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre24H()*10;
                                float data2 = surfPreData1.getPre24H()==null?9999990:surfPreData1.getPre24H()*10;
                                return (int)(data1-data2);
                            }else if("5分钟降水".equals(subElementType)){
                                if(surfPreData2.getPre()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre()*10;
                                float data2 = surfPreData1.getPre()==null?9999990:surfPreData1.getPre()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "vis":
                            SurfVisData surfVisData1 = t1.getSurfVisData();
                            SurfVisData surfVisData2 = t2.getSurfVisData();
                            if("1分钟平均能见度".equals(subElementType)){
                                if(surfVisData2.getVis1Mi()==null){
                                    return 999999;
                                }
                                float data1 = surfVisData2.getVis1Mi()*10;
                                float data2 = surfVisData1.getVis1Mi()==null?9999990:surfVisData1.getVis1Mi()*10;
                                return (int)(data1-data2);
                            }else if("最小水平能见度".equals(subElementType)){
                                if(surfVisData2.getVisMin()==null){
                                    return 999999;
                                }
                                float data1 = surfVisData2.getVisMin()*10;
                                float data2 = surfVisData1.getVisMin()==null?9999990:surfVisData1.getVisMin()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "temp":
                            SurfTempData surfTempData1 = t1.getSurfTempData();
                            SurfTempData surfTempData2 = t2.getSurfTempData();
                            if("当前气温".equals(subElementType)){
                                if(surfTempData2.getTemperature()==null){
                                    return 999999;
                                }
                                float data1 = surfTempData2.getTemperature()*10;
                                float data2 = surfTempData1.getTemperature()==null?9999990:surfTempData1.getTemperature()*10;
                                return (int)(data1-data2);
                            }else if("最高气温".equals(subElementType)){
                                if(surfTempData2.getTempMax()==null){
                                    return 999999;
                                }
                                float data1 = surfTempData2.getTempMax()*10;
                                float data2 = surfTempData1.getTempMax()==null?9999990:surfTempData1.getTempMax()*10;
                                return (int)(data1-data2);
                            }else if("最低气温".equals(subElementType)){
                                if(surfTempData2.getTempMin()==null){
                                    return 999999;
                                }
                                float data1 = surfTempData2.getTempMin()*10;
                                float data2 = surfTempData1.getTempMin()==null?9999990:surfTempData1.getTempMin()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "wind":
                            SurfWindData surfWindData1 = t1.getSurfWindData();
                            SurfWindData surfWindData2 = t2.getSurfWindData();
                            if("平均风".equals(subElementType)){
                                if(surfWindData2.getWindS2Mi()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindS2Mi()*10;
                                float data2 = surfWindData1.getWindS2Mi()==null?9999990:surfWindData1.getWindS2Mi()*10;
                                return (int)(data1-data2);
                            }else if("10分钟平均风向风速".equals(subElementType)){
                                if(surfWindData2.getWindS10Mi()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindS10Mi()*10;
                                float data2 = surfWindData1.getWindS10Mi()==null?9999990:surfWindData1.getWindS10Mi()*10;
                                return (int)(data1-data2);
                            }else if("最大风向风速".equals(subElementType)){
                                if(surfWindData2.getWindSMax()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindSMax()*10;
                                float data2 = surfWindData1.getWindSMax()==null?9999990:surfWindData1.getWindSMax()*10;
                                return (int)(data1-data2);
                            }else if("瞬时风向风速".equals(subElementType)){
                                if(surfWindData2.getWindSInst()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindSInst()*10;
                                float data2 = surfWindData1.getWindSInst()==null?9999990:surfWindData1.getWindSInst()*10;
                                return (int)(data1-data2);
                            }else if("极大风".equals(subElementType)){
                                if(surfWindData2.getWindSInstMax()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindSInstMax()*10;
                                float data2 = surfWindData1.getWindSInstMax()==null?9999990:surfWindData1.getWindSInstMax()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "hum":
                            SurfHumData surfHumData1 = t1.getSurfHumData();
                            SurfHumData surfHumData2 = t2.getSurfHumData();
                            if("相对湿度".equals(subElementType)){
                                if(surfHumData2.getHumidity()==null){
                                    return 999999;
                                }
                                float data1 = surfHumData2.getHumidity()*10;
                                float data2 = surfHumData1.getHumidity()==null?9999990:surfHumData1.getHumidity()*10;
                                return (int)(data1-data2);
                            }else if("露点温度".equals(subElementType)){
                                if(surfHumData2.getDpt()==null){
                                    return 999999;
                                }
                                float data1 = surfHumData2.getDpt()*10;
                                float data2 = surfHumData1.getDpt()==null?9999990:surfHumData1.getDpt()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "prs":
                            SurfPrsData surfPrsData1 = t1.getSurfPrsData();
                            SurfPrsData surfPrsData2 = t2.getSurfPrsData();
                            // If either pressure object is null, -1 is returned whatever the order
                            // of the pair.
                            if(surfPrsData1!=null && surfPrsData2!=null){
                                if(surfPrsData2.getPressure()==null){
                                    return 9999999;
                                }
                                float data1 = surfPrsData2.getPressure()*10;
                                float data2 = surfPrsData1.getPressure()==null?999999:surfPrsData1.getPressure()*10;
                                return (int)(data1-data2);
                            }else{
                                return -1;
                            }

                    }
                    return 0;
                }
            });


            // Stations with a missing value always end up after all the sorted stations.
            dataOkList.addAll(dataNoneList);
        }



        List<TextElementItem> markers = new ArrayList<>();
        // susNum and errNum count every station flagged 1 or 2, whether or not its checkbox is
        // ticked. They decide later whether those checkboxes are enabled. allNum counts only the
        // value markers actually added.
        int susNum=0, errNum=0, allNum=0;
        if(dataOkList.size()>0){
            for (int i = 0; i < dataOkList.size(); i++) {
                try {
                    SurfData sta = dataOkList.get(i);
                    Float markerNum = 0f;
                    int qcData = 0;

                    // Reflection in two steps. The element method pulls the sub-object (for
                    // example the precipitation part) from the station. The sub-element method
                    // then reads its Float value. If the sub-object is null, markerNum stays 0.
                    Object surfElement = meteoElement.getElementMethod().invoke(sta);
                    if (surfElement != null) {
                        markerNum = (Float) sunEleMethod.invoke(surfElement);
                    }
                    // Quality flag read from the same sub-object: 1 means suspicious, 2 means
                    // error, and any other value counts as normal.
                    if (subElement.getqMethod() != null) {
                        qcData = (int) subElement.getqMethod().invoke(surfElement);
                    }
                    if (qcData == 1) {
                        susNum++;
                    } else if (qcData == 2) {
                        errNum++;
                    }

                    // 只显示前30站时，跳过无效值
                    if(isShowT30()){
                        if("vis".equals(elementType)){
                            if(markerNum==null || markerNum>99999){
                                continue;
                            }
                        }else if("pre".equals(elementType)){
                            // Precipitation also rejects negative values, and its upper limit
                            // (999990) is higher than the one for visibility (99999) and for all
                            // other elements (9999).
                            if(markerNum==null || markerNum>999990||markerNum<0){
                                continue;
                            }
                        }else{
                            if(markerNum==null || markerNum>9999){
                                continue;
                            }
                        }
                    }

                    // Outside top-30 mode, a null value is drawn as 0.
                    if (surfElement == null || markerNum==null) { //当前要素值为空
                        markerNum = 0f;
                    }


                    String updateType = sta.getType();
                    String updateLevel = sta.getLevel();
                    String label = changeLabelValue(markerNum,eleType);
                    // Type "1" gets marker style "1". Otherwise level "19" gets style "19", and
                    // all remaining stations use the default style. Each station goes into at most
                    // one quality branch, so it is never added twice.
                    if ("1".equals(updateType)) {
                        if (cbOk.isChecked() && (qcData != 1 && qcData != 2)) {
                            allNum++;
                            TextElementItem markeroptions = new TextElementItem(sta, label
                                    ,"1",isShowName,cbStationNum.isChecked());
                            markers.add(markeroptions);
                        } else if (cbSuspicious.isChecked() && qcData == 1) {
                            allNum++;
                            TextElementItem markeroptions = new TextElementItem(sta, label,"1"
                                    ,isShowName,cbStationNum.isChecked());
                            markers.add(markeroptions);
                        } else if (cbError.isChecked() &&  qcData == 2) {
                            allNum++;
                            TextElementItem markeroptions = new TextElementItem(sta, label,"1"
                                    ,isShowName,cbStationNum.isChecked());
                            markers.add(markeroptions);
                        }
                    } else {
                        if ("19".equals(updateLevel)) {
                            if (cbOk.isChecked() && (qcData != 1 && qcData != 2)) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta,
                                        label,"19",isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbSuspicious.isChecked() && qcData ==1) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,"19",isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbError.isChecked() && qcData ==2) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,"19",isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            }
                        } else {
                            if (cbOk.isChecked() && (qcData != 1 && qcData != 2)) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbSuspicious.isChecked() && qcData ==1) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbError.isChecked() && qcData ==2) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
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
        }


        //缺测站
        if (cbOk.isChecked() && !isShowT30()) {
            if (levNoneList != null && levNoneList.size() > 0) {
                for (int i = 0; i < levNoneList.size(); i++) {

                    StaInfoEntity sta = levNoneList.get(i);
                    String level = sta.getType();
                    String level2 = sta.getLevel();
                    TextElementItem markeroptions = null;
                    // Same style order as the value markers: type "1" first, then level "19", then
                    // the default.
                    if ("1".equals(level)) {
                        markeroptions = new TextElementItem(sta, "lack", "1");
                    } else if ("19".equals(level2)) {
                        markeroptions = new TextElementItem(sta, "lack", "19");
                    } else {
                        markeroptions = new TextElementItem(sta, "lack");
                    }

                    markers.add(markeroptions);
                }
            }
        }

        // 只显示前30站时，超过30站只取前30站
        int showNum;
        // subList returns a view of the first 30 markers. With 45 markers, 30 are drawn and
        // showNum is 30. With 12, showNum is 12.
        if(isShowT30()){
            if(markers.size()>=30){
                markers = markers.subList(0,30);
                showNum = 30;
            }else{
                showNum = markers.size();
            }
        }else{
            // Outside top-30 mode, the count leaves out missing-station markers even though they
            // are drawn.
            showNum = allNum;
        }

        // The checkbox states are refreshed only while a quality box is ticked or the quality
        // panel is visible.
        if((cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                || llQuality.getVisibility() == View.VISIBLE)){

            // With no error stations, the error box is disabled and unticked. When errors appear
            // again, isErrorChecked restores the earlier tick.
            if(errNum==0){
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbError.setEnabled(true);
                if(isErrorChecked){
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }

            // Same rule for suspicious stations, using isSuspiciousChecked.
            if(susNum==0){
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbSuspicious.setEnabled(true);
                if(isSuspiciousChecked){
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }

            // The second count is every station not shown plus the missing stations. For example,
            // 120 stations with 30 shown and 5 missing gives 120 − 30 + 5 = 95. It uses
            // curSurfData, not stationList.
            showStationTimeSubTitle(showNum,curSurfData.size()-showNum+levNoneList.size());

        }else{
            // With no quality filtering active, all loaded stations count as shown.
            showStationTimeSubTitle(curSurfData.size(),levNoneList.size());
        }



        // String.equals on areaType, so areaType must not be null. The field starts as "".
        if(areaType.equals("hb")){
            if(isShowT30()) clusterRadius=0;
            else clusterRadius=20;
        }else{
            clusterRadius=0;
        }

        // A new overlay is built on every call from the current markers and radius.
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, markers,clusterRadius,getContext());
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // A tap acts on the first item of the cluster only. Missing-station items have no
                // SurfData, so they open the lack info instead of a data dialog.
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity dataStaInfo = clusterItems.get(0).getData();
                if (surfData != null) {
                    // Hour-type data opens the hourly dialog, which also takes the station type
                    // text. Any other hourType opens the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showEZElementHourDialog((AppCompatActivity) getActivity(), surfData,
                                hourType, eleType,stationTypeText);
                    } else {
                        AutoStationUtil.showEZElementMinuteDialog((AppCompatActivity) getActivity(), surfData,
                                hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(dataStaInfo);
                }
            }
        });

        // Assigned last, so markerOverlay always refers to the overlay built from the current
        // markers.
        markerOverlay = clusterOverlay;
    }

    //江夏区域只保留江夏的站点
    private List<SurfData> filterStationData(List<SurfData> surfDataList) {
        // The list is filtered only when the city contains "江夏". Otherwise the same list instance
        // is returned.
        if (!adCity.isEmpty() && adCity.contains("江夏")) {
            List<SurfData> filtered = new ArrayList<>();
            for (int i = 0; i < surfDataList.size(); i++) {
                SurfData data = surfDataList.get(i);
                if (data.getCounty().contains("江夏")) {
                    filtered.add(data);
                }
            }
            return filtered;
        }
        return surfDataList;
    }

    /**
     * markerOverlay is replaced only when stationData is not null. A null list keeps the previous
     * overlay.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> stationData, String beginTime, String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (stationData != null) {
            List<TextAnyTimeElementItem> datas = new ArrayList<>();
            for (SurfAnyTimeData data : stationData) {
                Method method = null;
                float changeValue = 0.0f;
                try {
                    method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The result is unboxed to float. If the lookup or invoke fails,
                        // changeValue stays 0 and the station is still added. For "pre" that gives
                        // a blank label.
                        changeValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), isShowName, cbStationNum.isChecked()));
            }

            TextAnyTimeMarkerClusterOverlay ol = new TextAnyTimeMarkerClusterOverlay(aMap, datas, clusterRadius, getContext());
            ol.setTextCriteria(meteoElement.getTextCriteria());
            ol.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    // The local variable shadows the field, so the field is read through the outer
                    // instance.
                    boolean hourType = AutoStationUtil.isHourType(DBAutoStationFragment.this.hourType);
                    if (hourType) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), clusterItems.get(0).getSurfAnyTimeData(), DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), clusterItems.get(0).getSurfAnyTimeData(), DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    }
                }
            });
            markerOverlay = ol;
        }
    }

    /**
     * In top-30 mode the items are sorted, capped at 30 and shown without missing-data stations.
     * Otherwise every station is shown, plus the stations with missing data.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> stationData, String beginTime, String endTime, List<StaInfoEntity> staInfoEntities) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> datas = new ArrayList<>();
        if (stationData != null && stationData.size() > 0) {
            if (isShowT30()) {
                // This sorts the caller's list in place. Values are scaled by 10 before the int
                // cast so a 0.1 gap still orders: 12.3 against 12.1 gives 2. Gaps under 0.1 come
                // out as 0 and count as equal. pre, tempMax, humMax and snow depth sort high to
                // low; tempMin and humMin sort low to high.
                Collections.sort(stationData, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData data1, SurfAnyTimeData data2) {
                        float interval = 0f;
                        switch (eleType) {
                            case "pre":
                                interval = data2.getPre() * 10 - data1.getPre() * 10;
                                break;
                            case "tempMax":
                                interval = data2.getTempMax() * 10 - data1.getTempMax() * 10;
                                break;
                            case "tempMin":
                                interval = data1.getTempMin() * 10 - data2.getTempMin() * 10;
                                break;
                            case "humMax":
                                interval = data2.getMaxHum() * 10 - data1.getMaxHum() * 10;
                                break;
                            case "humMin":
                                interval = data1.getMinHum() * 10 - data2.getMinHum() * 10;
                                break;
                            case "other":
                                interval = data2.getSnowDepth() * 10 - data1.getSnowDepth() * 10;
                                break;
                            default:
                                break;
                        }
                        return (int) interval;
                    }
                });
            }

            for (SurfAnyTimeData data : stationData) {
                Method method = null;
                float changeValue = 0.0f;
                try {
                    method = meteoElement.getElementMethod();
                    if (method != null) {
                        changeValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowT30()) {
                    // The cap is checked before adding, so at most 30 items are kept. Values above
                    // 9999 are skipped and do not use up a place, because the list is already
                    // sorted.
                    if (datas.size() >= 30) {
                        break;
                    }
                    if (changeValue > 9999f) {
                        continue;
                    }
                }

                // Type "1" is tested first, so a station with type "1" and level "19" is marked as
                // "1".
                if ("1".equals(data.getType())) {
                    datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), "1", isShowName, cbStationNum.isChecked()));
                } else if ("19".equals(data.getLevel())) {
                    datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), "19", isShowName, cbStationNum.isChecked()));
                } else {
                    datas.add(new TextAnyTimeElementItem(data, changeLabelValue(changeValue, eleType), isShowName, cbStationNum.isChecked()));
                }
            }
        }
        // Stations with missing data are left out of the top-30 view and added with a "lack" label
        // otherwise.
        if (!isShowT30()) {
            if (staInfoEntities != null && staInfoEntities.size() > 0) {
                for (int i = 0; i < staInfoEntities.size(); i++) {
                    StaInfoEntity entity = staInfoEntities.get(i);
                    String type = entity.getType();
                    String level = entity.getLevel();
                    if ("1".equals(type)) {
                        datas.add(new TextAnyTimeElementItem(entity, "lack", "1"));
                    } else if ("19".equals(level)) {
                        datas.add(new TextAnyTimeElementItem(entity, "lack", "19"));
                    } else {
                        datas.add(new TextAnyTimeElementItem(entity, "lack"));
                    }
                }

            }
        }
        TextAnyTimeMarkerClusterOverlay ol = new TextAnyTimeMarkerClusterOverlay(aMap, datas, clusterRadius, getContext());
        ol.setTextCriteria(meteoElement.getTextCriteria());
        ol.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Items built from StaInfoEntity carry no SurfAnyTimeData, so a null here marks a
                // station with missing data. Only the first item of the cluster is shown.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    boolean hourType = AutoStationUtil.isHourType(DBAutoStationFragment.this.hourType);
                    if (hourType) {
                        AutoStationUtil.showAnytimeElementHourDialog((AppCompatActivity) getActivity(), surfAnyTimeData, DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog((AppCompatActivity) getActivity(), surfAnyTimeData, DBAutoStationFragment.this.hourType, eleType, beginTime, endTime);
                    }
                } else {
                    //缺测站号
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = ol;
    }


    private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), staInfoEntity);
    }

    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo((AppCompatActivity) getActivity(), surfData);
    }

    public void searchElementData(String adCode) {
        String adCodeNew = adCode;
        //湖北省查询时传""
        String areatext = areaTypeText;
        // A query for the whole province sends an empty code. That routes every later branch to
        // the area-type calls instead of the by-code calls.
        if (areatext.equals("湖北省")) {
            adCodeNew = "";
        }
        // "comprehensive" forces the check box off and disables it. isOkChecked restores the check
        // when another element is chosen.
        if ("comprehensive".equals(elementType)) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));

        }

        if (isShowColor) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);

        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }
        String eleTypeTxt = elementTextMap.get(elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        // For "其他" the title uses the sub-element name. Only "现在天气" shows the weather code icon.
        if ("其他".equals(eleTypeTxt)) {//其他要素裁剪字符串处理
            String temp = subElementType;
            eleTypeTxt = temp;
            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        title = areaTypeText + "自动站" + eleTypeTxt + "观测数据";

        setColorCardVisibility(isShowColor && isShowColorCard());

        String eleType = elementType;
        // When a sub-element choice is pending, this pass only opens the popup and draws nothing.
        // Clearing the flag lets the next call draw the colour map.
        if (isShowColor) {//显示色斑图
            Log.d("AutoStationActivity", "eleType: " + elementType + ",eleTypeTxt: " + eleTypeTxt);
            if (isShowPop) {//子要素选项
                Log.e("test", "initSubelementPop");
                initSubelementPop();
                isShowPop = false;
            } else {
                //根据选中显示色斑图
                setColorCardVisibility(isShowColor && isShowColorCard());

                SingleMeteoElement singleMeteoElementMunicipal = MeteoElementUtil.getSingleWHMeteoElement(elementType);
                // Non-country stations showing hourly "pre" use the EZ hourly sub-element list.
                // Otherwise the choice follows the station type and the time type.
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainEZHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                        subElements = singleMeteoElementMunicipal.getSubHourElements();
                    } else {
                        subElements = singleMeteoElementMunicipal.getSubMinuteElements();
                    }

                }
                if (isShowColor) {
                    setColorCardVisibility(isShowColor && isShowColorCard());
                    if (TextUtils.isEmpty(adCodeNew)) {
                        // "otherSnow" is drawn as element "other" with the snow-depth getter.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            // For "pre" the sub-element list is read one place further on, so
                            // subElementIndex + 1 must still be inside subElements. The by-code
                            // branch below reads subElementIndex as it is.
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get("pre".equals(elementType) ? subElementIndex + 1 : subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }

        if (!isShowColor) {
            String timeStr = etSingleTimeValue.getText().toString();
            if (AutoStationUtil.isHourType(hourType)) {
                // The hourly input keeps only the hour, so ":00:00" completes the timestamp.
                // Minute input gets ":00".
                timeStr = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00";
            } else {
                timeStr = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            }
            if (TextUtils.isEmpty(adCodeNew)) {
                getAutoStationData(areaType, stationType, hourType, eleType, timeStr);
            } else {
                getAutoStationDataByCode(adCodeNew, eleType, stationType, hourType, timeStr);
            }

        }

        isShowRadarIcon();

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + position.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                float value = position.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + value);
                // The seek bar starts at zoom 4 and the label counts from 1. Zoom 10.7 is
                // truncated to 10, which gives progress 6 and label "7".
                seekBar.setProgress((int) value - 4);
                int progressValue = seekBar.getProgress();
                tvZoom.setText((progressValue + 1) + "");

                // The zoom is clamped to 9 only for the label offset. The top margin is 80 - (zoom
                // - 3) * 10 dp, so zoom 5 gives 60 dp and zoom 9 or more gives 20 dp.
                if(value>=10){
                    value=9;
                }

                //缩放级别文字随缩放级别上下移动
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                int left =3;
                int margin = DisplayUtil.dip2px(getContext(), left);
                lp.setMargins(margin, DisplayUtil.dip2px(DBAutoStationFragment.this.getContext(), 8 * 10 - ((int) value - 3) * 10), 0, 0);
                tvZoom.setLayoutParams(lp);

            }
        });

    }

    /**
     * A null value is treated as 0. Sentinel and out-of-range values give an empty label, not a
     * number.
     */
    public String changeLabelValue(Float value, String eleType) {
        if (value == null) {
            value = 0f;
        }
        if ("pre".equals(eleType)) {
            // A value of 999990 is shown as "0". This check must stay before the "> 9999" test, or
            // that value would fall into the blank-label branch.
            if (value == 999990) {
                return "0";
            } else if (value == 0 || value > 9999) {
                return "";
            } else if (value == -0.1f) {
                return "*";
            }
            // Precipitation is rounded up, so 0.2 shows as "1".
            return (int) Math.ceil(value) + "";
        } else if ("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)) {
            if (value > 9999) {
                return "";
            }
            // Positive temperatures round to nearest and negative ones round down. 2.5 gives "3"
            // and -2.3 gives "-3".
            if (value >= 0) {
                return Math.round(value) + "";
            } else {
                return (int) Math.floor(value) + "";
            }
        } else if ("vis".equals(eleType)) {
            String valueTemp = String.valueOf((int) Math.ceil(value));

            if (!(value == 999999f || value == 999998f || value == 999990f)) {
                // Metres become kilometres with one decimal. 3400 gives "3.4", and 5000 gives
                // "5.0", which is trimmed to "5".
                float interval = Float.parseFloat(valueTemp) / 1000f;
                valueTemp = String.format("%.1f", interval);
                if (valueTemp.contains(".0")) {
                    valueTemp = valueTemp.split("\\.")[0];
                }
                return valueTemp;
            }

            return "";
        } else if ("other".equals(eleType)) {
            String valueTemp = "0";
            // subElements is filled only on the colour-map path, so it must be set and
            // subElementIndex must be in range before "other" or "comprehensive" labels are built.
            String subName = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(subName)) {
                // A weather code from 0 to 9 is padded to two digits. "0" + 5.0f gives "05.0",
                // which is cut back to "05".
                if (value >= 0 && value <= 9) {
                    valueTemp = "0" + value;
                    if (valueTemp.contains(".")) {
                        valueTemp = valueTemp.substring(0, valueTemp.indexOf("."));
                    }
                    return valueTemp;
                } else if (value == 999999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = Math.round(value) + "";
                }
            } else if ("低云量".equals(subName) || "总云量".equals(subName)) {
                if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    // Cloud amount is divided by 10 and rounded up, so 75 gives "8".
                    valueTemp = (int) Math.ceil(value / 10) + "";
                }
            } else {
                if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = Utils.deleteZero(value);
                }
            }

            return valueTemp;
        } else if ("comprehensive".equals(eleType)) {
            String valueTemp = "";
            String subName = subElements.get(subElementIndex).getName();
            if ("总云量".equals(subName)) {
                if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = (int) Math.ceil(value / 10) + "";
                }
            } else {
                // Here zero is blanked too, unlike the cloud branch above, where only negative
                // values are blanked.
                if (value <= 0 || value == 999999f || value == 999998f || value > 99999) {
                    valueTemp = "";
                    return valueTemp;
                } else {
                    valueTemp = Utils.deleteZero(value);
                }
            }

            return valueTemp;
        } else if ("otherEvpBig".equals(eleType)) {
            if (value < 0 || value == 999999f || value == 999998f || value > 99999) {
                return "";
            } else {
                String valueTemp = String.format("%.1f", value);
                return Utils.deleteZero(valueTemp);
            }
        } else if ("hum".equals(eleType)) {
            if (value > 9999) {
                return "";
            }
            if (value >= 0) {
                return Math.round(value) + "";
            } else {
                return (int) Math.floor(value) + "";
            }
        }
        // Other elements are rounded up, and the sentinels 999999, 999998 and 999990 are blanked.
        String valueTemp = String.valueOf((int) Math.ceil(value));
        if (value == 999999 || value == 999998 || value == 999990) {
            valueTemp = "";
        }
        return valueTemp;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Subscribe
    public void onEventMainThread(Marker marker) {
        // The marker's object must be a WarnBean for this cast to succeed.
        WarnBean warnBean = (WarnBean) marker.getObject();
        Bundle args = new Bundle();
        args.putString("num", warnBean.getSid());
        args.putString("name", warnBean.getName());
        AutoWarnDialog fragment = new AutoWarnDialog();
        fragment.setArguments(args);
        fragment.show(getActivity().getSupportFragmentManager(), "elementContentHourDialog");
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the fragment while the map is torn down.
        EventBus.getDefault().unregister(this);
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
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
        bitmaps = null;

        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Removing from the end keeps the remaining indexes valid while each line is taken off
            // the map and out of the list.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
                searchPolylines.remove(i);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre","pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * This clears stations, stations with missing data, polygons and rain markers, in that order.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // The loop walks from the end so that removing an element does not shift the positions
            // still to be visited. For example, with 3 polygons it removes index 2, then 1, then
            // 0. Each polygon is removed from the map before it is dropped from the list.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }


    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Same backward walk as clearPolygon: each marker is taken off the map first, then
            // removed from the list.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }


    public void clearLackStation(){
        if(lackMarkerOverlay!=null){
            lackMarkerOverlay.destroy();
            // The field is set to null after destroy so that a repeated call skips the already
            // destroyed overlay.
            lackMarkerOverlay=null;
        }
        if(lack2MarkerOverlay!=null){
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay=null;
        }
    }


    /**
     * 清除站点信息(比如切换要素的时候)
     */
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }


    /**
     * 清除轨迹
     */
    public void clearPolyline() {
        // Each line is removed from the map, but searchPolylines keeps its entries.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
            }
        }

    }


    /**
     * 轨迹显示和隐藏
     */
    public void clearPolyline(boolean bl) {
        // Only changes visibility and removes nothing, so the track can be shown again with true.
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.setVisible(bl);
            }
        }
    }

    /**
     * 根据图例显示相关的subTitle
     */
    private void showColorTimeSubTitle() {

        String unit = "";
        ElementUnit eu = ElementUnit.getByElement(elementType);
        // Visibility always shows "km", whatever unit its enum gives. For humidity, the dew-point
        // sub-element shows ℃ in place of the element unit.
        if (eu == ElementUnit.VIS) { //能见度特殊处理
            unit = "km";
        } else {
            unit = eu.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) { // 露点温度的单位为℃
                unit = "℃";
            }
        }
        // The text field holds an hour in "yyyy-MM-dd HH" form in hour mode, and minutes in
        // "yyyy-MM-dd HH:mm" form otherwise. The parse pattern must match the mode, or the time in
        // the subtitle will be wrong.
        if(AutoStationUtil.isHourType(hourType)){
            String str = etSingleTimeValue.getText().toString();
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
            String time = DateUtils.format(t, "yyyy年MM月dd日HH时") + "BJT";

            // Time goes on the first line and name(unit) on the second, which setSubtitle sends to
            // tv2 and tv1.
            setSubtitle(time+"\n"+subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }else {
            String str = etSingleTimeValue.getText().toString();
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH:mm");
            String time = DateUtils.format(t, "yyyy年MM月dd日HH时mm分") + "BJT";

            setSubtitle(time+"\n"+subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }

    }

    private void showColorAnyTimeSubTitle() {
        String startTimeStr = "", endTimeStr = "";
        // Start and end are read from the range fields with the same hour/minute pattern choice as
        // single mode. Each formatted time ends with "BJT" and two spaces.
        if(AutoStationUtil.isHourType(hourType)){
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时") + "BJT"+"  ";
        }else {
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH:mm");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color),
                startTimeStr, endTimeStr));
    }

    /**
     * 划框模式显示站点subTitle
     *
     * @param size  表示 多少个站
     * @param stationNum  与size相加得到的站数
     */
    private void showStationAnyTimeSubTitle(int size,int stationNum) {
        String startTimeStr = "", endTimeStr = "";
        if(AutoStationUtil.isHourType(hourType)){
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时") + "BJT"+"  ";
        }else {
            //获取开始时间
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long tt1 = DateUtils.parseLongDate(start,"yyyy-MM-dd HH:mm");
            long tt2 = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            startTimeStr = DateUtils.format(tt1, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
            endTimeStr = DateUtils.format(tt2, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
        }

        // Unit and name come from the checked tab of anyTimeElementTab, not from elementType.
        final String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        final String eleName = getCheckedText(anyTimeElementTab);
        // The format receives size, and then size plus stationNum as the total. For example, size
        // 30 and stationNum 5 give 30 and 35.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime),
                startTimeStr, endTimeStr, size, size+stationNum)+"\n"+eleName+"(单位:"+unit+")"+"\n");
    }

    /**
     * 显示站点subTitle
     */
    private void showStationTimeSubTitle(int size, int stationNum) {
        String str = etSingleTimeValue.getText().toString();
        String timeStr = "";
        if(AutoStationUtil.isHourType(hourType)){
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
            timeStr = DateUtils.format(t, "yyyy年MM月dd日HH时") + "BJT"+"  ";
        }else {
            long t = DateUtils.parseLongDate(str, "yyyy-MM-dd HH:mm");
            timeStr = DateUtils.format(t, "yyyy年MM月dd日HH时mm分") + "BJT"+"  ";
        }
        ElementUnit eu = ElementUnit.getByElement(elementType);
        String unit = "";
        if (eu == ElementUnit.VIS) { //能见度特殊处理
            unit = "km";
        } else {
            unit = eu.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) { // 露点温度的单位为℃
                unit = "℃";
            }
        }

        // For "other", only 现在天气 shows the weather-code icon, and its subtitle uses the template
        // without a unit. Cloud amount uses 成, cloud base height 米, snow depth cm and evaporation
        // mm. Any other sub-element name leaves the subtitle and the icon as they were.
        if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other),
                        timeStr, size, size+stationNum,"现在天气"));


            } else if (subElements.get(subElementIndex).getName().equals("总云量") ||
                    subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "mm"));
            }

        } else if ("comprehensive".equals(elementType)) {
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                        timeStr, size, size+stationNum,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                                : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other),
                        timeStr, size, size+stationNum,
                        subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time),
                    timeStr, size, size+stationNum,
                    "wind".equals(elementType) ? subWindElements.get(subElementIndex)
                            : subElements.get(subElementIndex).getName(), unit));
        }

    }

    /**
     * 显示 市界
     */
    private void showCityBoundary(final boolean bl) {

        mMapView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the map view, so calls made in a row by the tabs run in that order on
                // the main thread. City lines are built from the application's boundary data only
                // when the list is null or empty. Later calls only change visibility, so changed
                // boundary data is not re-read.
                if (bl) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        // Each ring in the boundary becomes its own red polyline, 3 px wide.
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> li = bound.get(i);
                            List<LatLng> ls = new ArrayList<LatLng>();
                            for (int j = 0; j < li.size(); j++) {
                                LatLng latLng = new LatLng(li.get(j).getLat(), li.get(j).getLon());
                                ls.add(latLng);
                            }
                            PolylineOptions boundOptions = new PolylineOptions().width(3).addAll(ls).color(Color.RED);
                            Polyline polyline = aMap.addPolyline(boundOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(bl);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(bl);
                        }
                    }
                }
            }
        });

    }

    public void setSubtitle(final String msg) {
        Log.e("test","setSubtitle"+msg);
        // The message splits on newlines, and String.split drops trailing empty pieces, so
        // "time\nname(unit)\n" still gives two parts. With two parts the second line (element name
        // and unit) goes to tv1 and the first line (time) goes to tv2.
        String[] split = msg.split("\\\n");
        if (split.length == 2) {
            tv1.setText(split[1]);
            tv2.setText(split[0]);
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv2.setText(split[0]);
            if (!isSingleType) {
                tv1.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 显示区县 界面
     */
    private void showCountyJMBoundary(final boolean bl) {

        // Posted to the map view, as showCityBoundary is, so a hide right after a show finds the
        // lines built.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                if (bl) {
                    if (jmPolylines == null || jmPolylines.size() == 0) {
                        List<JMResponse.Features> jmFeatures = MyApplication.getJM().getFeatures();
                        for (JMResponse.Features jm : jmFeatures) {
                            List<List<List<List<Double>>>> coordinates = jm.getGeometry().getCoordinates();
                            for (List<List<List<Double>>> coords : coordinates) {
                                for (List<List<Double>> polygon : coords) {
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.width(3).color(Color.RED);
                                    for (List<Double> coordinate : polygon) {
                                        // GeoJSON-style coordinates are [lon, lat], while
                                        // LatLng expects latitude first.
                                        Double lon = coordinate.get(0);
                                        Double lat = coordinate.get(1);
                                        polylineOptions.add(new LatLng(lat, lon));
                                    }
                                    // A zIndex of 100 draws these boundaries above overlays
                                    // with a lower zIndex.
                                    polylineOptions.zIndex(100f);
                                    Polyline polyline = aMap.addPolyline(polylineOptions);
                                    jmPolylines.add(polyline);
                                }
                            }

                        }
                    } else {
                        for (Polyline polyline : jmPolylines) {
                            polyline.setVisible(true);
                        }
                    }
                } else { //不显示
                    for (Polyline polyline : jmPolylines) {
                        polyline.setVisible(false);
                    }
                }

            }
        });
    }

    /**
     *显示电白镇
     */
    public void showDbTown(final boolean bl){
        // Like the city and county boundaries, this runs on the main thread, here directly. Lines
        // are built once, the first time they are shown; later calls only toggle visibility.
        if (bl) {
            if (dbTownPolyline == null || dbTownPolyline.size() == 0) {
                List<DbTownResponse.FeaturesBean> features = MyApplication.getDbTown().getFeatures();
                for (DbTownResponse.FeaturesBean fea:features){
                    List<List<List<Double>>> coordinates = fea.getGeometry().getCoordinates();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.width(3).color(Color.RED);
                    // All rings of one feature are added to a single polyline, so consecutive
                    // rings are joined end to end into one line.
                    for (int i = 0; i <coordinates.size() ; i++) {
                        for (List<Double> ss:coordinates.get(i)){
                            Double lat = ss.get(0);
                            Double loc = ss.get(1);
                            // Each coordinate pair is stored longitude first. LatLng takes
                            // latitude first, so the two values are passed in swapped order.
                            polylineOptions.add(new LatLng(loc,lat));
                        }
                    }

                    polylineOptions.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    dbTownPolyline.add(polyline);
                }
            } else {
                for (Polyline p:dbTownPolyline){
                    p.setVisible(true);
                }
            }
        }else {
            for (Polyline p:dbTownPolyline){
                p.setVisible(false);
            }
        }

    }


    private void showCountyBoundary(final boolean bl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    private void showCountyDBBoundary(final boolean bl) {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.live_fragment_autostation_db;
    }
}
