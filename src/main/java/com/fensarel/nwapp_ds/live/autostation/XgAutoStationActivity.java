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
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.CountyResponse;
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.FindArea;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XgAutoStationActivity extends BaseToolBarActivity {

    private static final String TAG = "XgAutoStationActivity";
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";

    private MapView mMapView;

    private PlayerAssistor playerAssistor;
    private AMap aMap;

    private ImageView ivStationRadar;

    //单时次布局
    private Button btnAnyTimeQuery;//任意时次查询按钮
    private LinearLayout llStartAndEndTime;
    // 单时间
    private NiceSpinner spAreaTab;
    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private ImageView ivStationQuery;
    private Button btnTable;
    private ImageView ivMyPosition;

    //任意时次
    private CustomRadioButton crAnytimesnow, rbAnyTimeRainlay, rbAnyTimeEvgBig;
    private CustomRadioButton anyTimePreButton;
    private NiceSpinner spRainOverlayTab;
    private LinearLayout llRainOverlay, llQuality;

    private RadioGroup showTypeTab,anyTimeElementTab;
    private RadioGroup rgShowAreaTypeTab;

    private ImageView ivShowWeatherCode;
    private CheckBox showColorCardCheckBox;
    private LinearLayout llSingleElement;
    private LinearLayout llSingleTime;
    private EditText etSingleTimeValue;
    private TextView tvRainOverlay,tvRadarTitle;
    private EditText etTimeValueStart, etTimeValueEnd;
    private LinearLayout llStationPanel;
    private LinearLayout llStationSidNameQuality;
    private ImageView ivStationXj;
    private ImageView ivTableRank;
    private ImageView cbLocation;
    private CheckBox cbColorCardOk,cbOk,cbSuspicious,cbError;
    private LinearLayout llWaterWarn;
    private TextView tvWaterWarn;
    private ViewGroup layoutColorCard;
    LoadingView promptDialog;
    private boolean isShowXj;
    private Button btnWarn;
    private VerticalSeekBar seekBar;
    private String[] polyLines;
    private MultiPointOverlay lackMarkerOverlay;

    private Polyline countyPolyline;
    private Polyline cjlyPolyline;
    private CheckBox cbStationNum, cbStationName, cbWaterStationName, cbWarnWaterLevel, cbWaterLevel, cbDrop, cbFlow, cbPanel;
    private LinearLayout llIcons,llToggleBar;
    private Marker normalMarker, orangeMarker, redMarker;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private FrameLayout ivColor;
    private ImageView next, prev;
    private TextView tvTemp, tvZoom, tvPre, tvHum, tvPress, tvWind, tvSnow, tvVis;
    private List<SimpleTarget<Bitmap>> targets;
    String adCode = "";
    String adCodeOrigin = "";
    String adCity = "";
    private String area;
    private String[] timeArr = {"单时次", "任意时次",};
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaType = "";  //区域类型
    private String stationType = "1,2";  //站点类型
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private String flag;
    private int subElementIndex = 0;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;
    private String areaTypeText = "";  //地域
    private String stationTypeText = "区域站";  //站点类型 区域站、乡镇站（自动站）
    private CustomRadioButton showColorMapBtn;
    private boolean isShowRadar = true;
    private boolean isShowPop;
    private boolean isLocation = true;
    private List<StaInfoEntity> lackList;
    private MultiPointOverlay lack2MarkerOverlay;
    List<AutoStationTableBean> valList = null;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private boolean isOkChecked = true, isErrorChecked = false, isSuspiciousChecked = false;
    private List<StaInfoEntity> stationLackList;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private List<DsStationBean> minuteArriveList;
    private List<VirusDataBean> virusArriveList;
    private List<WaterWarn> normalList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> redWarnList;
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private boolean isShowColorCard = false;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> searchPolylines;
    private List<Marker> markerList;
    private Bitmap[] bitmaps;
    private MyLocationStyle myLocationStyle = null;
    private List<Polygon> polygonList;
    private GroundOverlay colorMapOverlay;
    private List<Polyline> riverList = new ArrayList<>();
    private List<Polyline> liuyuPolyline = new ArrayList<>();
    private List<Polyline> xgCountyPolyline = new ArrayList<>();
    private int typeIndex = 0;
    private String[] types = {"水位", "流量", "水势", "雨量"};

    private List<Marker> polygonMarkerList;

    public XgAutoStationActivity() {
        super(R.layout.activity_autostation_xg, R.string.title_activity_autostation);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Starts as an empty array rather than null.
        polyLines = new String[0];
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            StaInfoBean bean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            String admincode = bean.getAdmincode();
            adCode = admincode;
            adCodeOrigin = admincode;
            if (!TextUtils.isEmpty(admincode)) {
                // 去掉行政区划代码末两位
                adCode = adCode.substring(0, adCode.length() - 2);
            }
            adCity = bean.getName();
            areaTypeText = adCity;
        }
    }

    /**
     * The color card counts as shown only while its checkbox is both enabled and checked.
     */
    public boolean isShowColorCard() {
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }

    /**
     * True only while the area-type tab is visible and the 30-station option is selected.
     */
    public boolean isShowT30() {
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }


    /**
     * Shows the color card layout for the current element. In single-time mode the element comes
     * from elementType, otherwise from the checked any-time tab. If no element is found, the
     * card's visibility is left as it was.
     */
    public void setColorCardVisibility(boolean show) {
        if (show) {
            String typeTemp = isSingleType ? elementType : getCheckedTag(anyTimeElementTab);
            MeteoElement typeTab = isSingleType ? MeteoElementUtil.getSingleMeteoElement(typeTemp) : MeteoElementUtil.getAnyTimeMeteoElement(typeTemp);
            int loadLayout = 0;
            if (typeTab != null) {
                loadLayout = typeTab.getColorCardResId();
                // Resets an out-of-range index so the subElements lookups below do not throw.
                // subElements must be non-null whenever an element is found.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                // These overrides check elementType even in any-time mode. Dew point uses the
                // temperature card, and the 24-hour total uses the cumulative precipitation card.
                if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                    loadLayout = R.layout.colorcard_temp;
                }
                if (elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
                    loadLayout = R.layout.colorcard_sum_pre;
                }
                // A layout id of 0 means the element has no card, so the card is hidden.
                if (loadLayout != 0) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // The card is inflated without attaching, and the old content is removed
                    // first, so the container holds exactly one card.
                    View colorCardView = inflater.inflate(loadLayout, layoutColorCard, false);
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(colorCardView);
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
     * The any-time color map has no element or level, so both are passed as null.
     */
    public void showAnyTimeColorMap(String areaType, String stationType, String code) {
        showColorMap(null, areaType, stationType, code, null);
    }

    private GroundOverlay gol;

    /**
     * Requests a color-map image for the current time settings and lays it over the map as a
     * ground overlay. The map is cleared before the request is sent.
     */
    public void showColorMap(String element, final String areaType, String stationType, String code, String level) {
        clearMap();
        Call<ColorMapResponse> mapCall;
        if (isSingleType) {
            // Country stations and every sub-element except the 3, 6, 12 and 24 hour precipitation
            // totals use the single-time color map. Those four totals are sent to the any-time
            // endpoint with a window computed back from the chosen hour.
            if (AutoStationUtil.isCountryStation(stationType) || !(
                    subElementType.equals("过去3小时降水")
                            || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水")
                            || subElementType.equals("过去24小时降水")
            )) {
                // Hour elements and minute elements use different request time formats taken from
                // the same input field.
                String timeStr = AutoStationUtil.isHourType(element) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                mapCall = Services.getMonitorService().getSingleColorMap(areaType, code, stationType, element, timeStr, level);
            } else {
                // The window start is the end hour minus N-1 hours, so both ends count. For a
                // 3-hour total ending at 10:00:00 the request is 08:00:00 to 10:00:00, which
                // covers hours 08, 09 and 10. Any sub-element not listed here leaves hours at 0,
                // so start and end are the same.
                int hours = 0;
                switch (subElementType) {
                    case "过去3小时降水":
                        hours = 2;
                        break;
                    case "过去6小时降水":
                        hours = 5;
                        break;
                    case "过去12小时降水":
                        hours = 11;
                        break;
                    case "过去24小时降水":
                        hours = 23;
                        break;
                }

                String time = etSingleTimeValue.getText().toString();
                // The single-time field must hold text in the "yyyy-MM-dd HH" pattern. The parsed
                // Beijing time is shifted to UTC before formatting, so both request bounds are
                // sent in UTC.
                long pretime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
                pretime = DateUtils.bjToUtc(pretime);
                String endTime = DateUtils.format(pretime, "yyyy-MM-dd " + "" + "HH:mm:ss");
                String beTime = DateUtils.format(DateUtils.addHours(pretime, -hours), "yyyy-MM-dd " + "" + "HH:mm:ss");
                mapCall = Services.getMonitorService().getAnyTimeColorMap(areaType, code, stationType, beTime, endTime);

            }
        } else {
            // Start and end both use the format that matches the element.
            String startTime = AutoStationUtil.isHourType(element) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String endTime = AutoStationUtil.isHourType(element) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            mapCall = Services.getMonitorService().getAnyTimeColorMap(areaType, code, stationType, startTime, endTime);

        }
        // The loading view stays up until onComplete, which dismisses it whether or not the
        // request succeeded.
        promptDialog.showLoading();
        mapCall.enqueue(new DefaultCallBack<ColorMapResponse>() {

            @Override
            protected void onSuccess(final ColorMapResponse response) {
                LatLngBounds bounds = AutoStationUtil.getColorMapBound(areaType, response.getMinLat(), response.getMinLon(), response.getMaxLat(), response.getMaxLon());
                // The image is stretched over the bounds returned by the server at 0.3
                // transparency, so the base map stays visible underneath.
                final GroundOverlayOptions goo = new GroundOverlayOptions().positionFromBounds(bounds).transparency(0.3f);
                Glide.with(XgAutoStationActivity.this).asBitmap().load(response.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                // The previous overlay is destroyed before a new one is added, so
                                // only one color map image is on the map at a time.
                                if (colorMapOverlay != null) {
                                    colorMapOverlay.destroy();
                                }
                                // The overlay is added only after the bitmap has loaded, and the
                                // subtitle is updated after that.
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                                colorMapOverlay.setImage(descriptor);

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
     * Requests contour polygons by area code and draws each one as a filled polygon.
     */
    public void showColorMapByCode(String element, final String areaType, String stationType, String code, String level) {
        clearMap();
        String after = areaType;
        // 这几个区划代码保持原样，其余按市级代码请求
        if (areaType.indexOf("429021") == -1 && areaType.indexOf("429006") == -1 && areaType.indexOf("429005") == -1 && areaType.indexOf("429004") == -1) {
            String before = areaType.substring(0, areaType.length() - 2);
            after = before + "00";
        }
        // The basin selection overrides the code computed above, whatever areaType was.
        if ("流域".equals(areaTypeText)) {
            after = "xgly";
        }
        Call<ContourHuangshiResponse> mapCall;
        if (isSingleType) {
            // Same time handling as showColorMap, but the requests go to the code-based contour
            // endpoints and use the adjusted code.
            String timeStr = AutoStationUtil.isHourType(element) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            mapCall = Services.getMonitorService().getSingle2ColorMapByCode(after, code, stationType, element, timeStr, level);
        } else {
            String startTime = AutoStationUtil.isHourType(element) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String endTime = AutoStationUtil.isHourType(element) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            mapCall = Services.getMonitorService().getAnyTimeColor2MapByCode(after, code, stationType, startTime, endTime);

        }
        promptDialog.showLoading();
        mapCall.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {

            @Override
            protected void onSuccess(final ContourHuangshiResponse response) {
                if (response != null) {
                    for (ContourHuangshiResponse.FeaturesBean featuresBean : response.getFeatures()) {
                        PolygonOptions options = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();
                        String fillColor = featuresBean.getProperties().getFillColor();
                        // Only the first ring of each feature is drawn, so any inner rings are not
                        // shown. Each point is read as [lon, lat], in that order.
                        List<List<Double>> coordinates = geometry.getCoordinates().get(0);
                        for (int i = 0; i < coordinates.size(); i++) {
                            List<Double> doubles = coordinates.get(i);
                            Double lat = doubles.get(1);
                            Double lon = doubles.get(0);
                            options.add(new LatLng(lat, lon));
                        }
                        // Color.parseColor throws on a string it cannot parse, so every feature
                        // needs a valid fill color.
                        options.fillColor(Color.parseColor(fillColor));
                        // A stroke width of zero draws the contour fills without outlines.
                        options.strokeWidth(0);
                        Polygon mPolygon = aMap.addPolygon(options);
                        // The drawn polygons are collected here, and polygonList must already
                        // exist before the first response arrives.
                        polygonList.add(mPolygon);

                    }
                }

                // The subtitle is updated even when the response is null and nothing was drawn.
                if (isSingleType) {
                    showColorTimeSubTitle();
                } else {
                    showColorAnyTimeSubTitle();
                }
            }

            @Override
            protected void onComplete() {
                // The loading view is dismissed after both success and failure.
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Builds the whole screen in one pass. Later steps lean on earlier ones: the map must exist
     * before styling and camera moves, and the check-box listeners below call requestData from
     * their first click.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // On a fresh start there is no saved state, so flag stays null.
        if (savedInstanceState!=null){
            flag =savedInstanceState.getString("pre");
        }

        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        List<String> dataset = new ArrayList<>();
        // The first entry takes adCity's value at this point. Assigning adCity later does not
        // change the list.
        dataset.add(adCity);
        dataset.add("流域");
        dataset.add("湖北省");
        spAreaTab.attachDataSource(dataset);

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();

        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // MapView needs its lifecycle forwarded, starting with onCreate and the saved state,
        // before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // getMap is fetched only once and reused afterwards.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }


        // 自定义系统定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);// 只定位一次
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // The zoom label and seek bar math in the camera listener assume zoom stays within 4 to
        // 14.
        aMap.setMaxZoomLevel(14);//设置最大缩放级别 14
        aMap.setMinZoomLevel(4);//设置最小缩放级别 4

        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false); // 禁用指南针
        aMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮
        //取消倾斜和旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false); // 禁用指南针
        aMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮

        //孝感县区边界
        showXiaoganCounty(true);
        //孝感河流
        showXiaoganRiverLine(false);

        //加载自定义主题
        Utils.applyCustomMapStyle(aMap);

        // 默认放大比例尺大小
        CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
        // changeLatLng below keeps this 7.5 zoom and only moves the centre.
        aMap.moveCamera(update);

        //定位当前地市
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
        }

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar is offset from the minimum zoom of 4. Zoom 7.5 truncates to 7,
                // giving progress 3 and label "4", so the label runs from 1 to 11.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                String s = progress + 1 + "";
                tvZoom.setText(s);
                // Capping at 9 stops the label rising once zoom reaches 9. The top margin is (8 -
                // (zoom - 3)) * 10 dp: zoom 4 gives 70 dp, zoom 7 gives 40 dp, and zoom 9 or
                // higher gives 20 dp.
                float tempZoom = zoom;
                if (zoom >= 10) {
                    tempZoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(XgAutoStationActivity.this, 3.0F), DisplayUtil.dip2px(XgAutoStationActivity.this, (8 - ((int) tempZoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        // One timestamp feeds every time field, so single, start and end values come from the same
        // instant.
        long currentTimeMillis = System.currentTimeMillis();
        String nowDate = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        // Maps element keys to the names shown for them.
        elementTextMap = new HashMap<>();
        //初始化要素名
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        promptDialog = new LoadingView(this);

        // These lists are created only here, after the area lookup and county boundary calls above
        // have already run.
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = (RadioGroup) $(R.id.anytime_element_tab);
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

        // 图例
        ivColor = (FrameLayout) findViewById(R.id.iv_color);

        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        cbPanel = (CheckBox) findViewById(R.id.cb_panel);
        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);


        // Inflating against ivColor without attaching gives the card ivColor's layout params.
        // addView then attaches it once.
        View colorcard = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorcard);
        spTimeTab.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, rainOverlayArr));

        // The start is 23 hours before now, so the start and end hours together cover 24 hourly
        // slots. An end at hour 10 gives a start at hour 11 of the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(nowDate);
        etSingleTimeValue.setText(nowDate);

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

        // INVISIBLE hides the download view but keeps its space in the toolbar.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);

        initSubelementSpinner();

        //实况
        llStationPanel = (LinearLayout) findViewById(R.id.ll_station_panel);
        llWaterWarn = (LinearLayout) findViewById(R.id.ll_water_warn);
        tvWaterWarn = (TextView) findViewById(R.id.tv_water_warn);
        llToggleBar = (LinearLayout) findViewById(R.id.ll_toggle_bar);
        llStationSidNameQuality = (LinearLayout) findViewById(R.id.ll_station_sid_name_quality);
        cbWaterLevel = (CheckBox) findViewById(R.id.cb_water_level);
        cbFlow = (CheckBox) findViewById(R.id.cb_flow);
        cbDrop = (CheckBox) findViewById(R.id.cb_drop);
        cbWarnWaterLevel = (CheckBox) findViewById(R.id.cb_warn_water_level);
        cbWaterStationName = (CheckBox) findViewById(R.id.cb_water_station_name);
        btnWarn = (Button) findViewById(R.id.btn_warn);
        btnTable = (Button) findViewById(R.id.btn_table);

        markerList = new ArrayList<>();


        // Water level, flow and warning water level each clear drop, because drop cannot be shown
        // with them. typeIndex 0 marks this group. The click has already toggled the box; the
        // setChecked call restates that state before requesting data.
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Drop clears the other three boxes and sets typeIndex to 3 on every click, including the
        // click that unchecks drop itself.
        cbDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // A checked-change listener also fires when the box is changed in code. Every change, in
        // either direction, triggers a request.
        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

        btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redWarnList and orangeWarnList must be assigned before this button can be
                // clicked. When both are empty, the button hides itself and nothing opens.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                    return;
                }
                // Red warnings are listed before orange ones.
                List<WaterWarn> list = new ArrayList<>();
                for (WaterWarn warn : redWarnList) {
                    list.add(warn);
                }
                for (WaterWarn warn : orangeWarnList) {
                    list.add(warn);
                }
                if (list.size() > 0) {
                    List<String> strList = new ArrayList<>();
                    for (WaterWarn warn : list) {
                        // A positive level_warn reports the guaranteed water level. A negative
                        // level_warn with a positive level_info reports the warning level instead,
                        // so one station gives at most one level line. A level_warn of 0 or null
                        // gives none. Flow follows the same pattern, so one station can give up to
                        // two lines.
                        if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) {
                            strList.add(warn.getName() + "   " + "超过保证水位" + warn.getWater_level() + "m");
                        }
                        if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                            strList.add(warn.getName() + "   " + "超过保证流量" + warn.getFlow_warn() + "m³/s");
                        }
                        if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) {
                            strList.add(warn.getName() + "   " + "超过警戒水位" + warn.getLevel_info() + "m");
                        }
                        if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                            strList.add(warn.getName() + "   " + "超过警戒流量" + warn.getFlow_info() + "m³/s");
                        }
                    }
                    View view = View.inflate(XgAutoStationActivity.this, R.layout.lv_list_view, null);
                    ListView listView = (ListView) view.findViewById(R.id.list_view);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(XgAutoStationActivity.this, android.R.layout.simple_list_item_1, strList);
                    listView.setAdapter(arrayAdapter);
                    // Focusable true lets the popup take touches. The transparent background lets
                    // a touch outside close it.
                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Centred over the map view.
                    popupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                }
            }
        });

        btnTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XgAutoStationActivity.this, WaterWarnTableActivity.class);
                // Passes the city name to the table screen under the key "extra".
                intent.putExtra("extra", "孝感");
                startActivity(intent);
            }
        });

    }

    /**
     * River lines are built once from the data held by MyApplication and cached in riverList.
     * Later calls only toggle visibility. Hiding before the first show does nothing, and an empty
     * cache causes the lines to be rebuilt on the next show.
     */
    public void showXiaoganRiverLine(boolean isShow) {

        if (!isShow) { //隐藏矢量图层
            for (int j = 0; j < riverList.size(); j++) {
                Polyline polyline = riverList.get(j);
                polyline.setVisible(false);
            }
            return;
        } else { //展示矢量图层
            if (riverList!=null&&riverList.size()!=0){
                for (int j = 0; j < riverList.size(); j++) {
                    Polyline polyline = riverList.get(j);
                    polyline.setVisible(true);
                }
            }else {
                // Each river feature is a single line: a list of [lon, lat] pairs, drawn as one
                // polyline.
                List<RiverLineResponse.FeaturesBean> features = MyApplication.getContourHuangshiResponse().getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    PolylineOptions polylineOptions1 = new PolylineOptions();
                    polylineOptions1.width(10).color(Color.parseColor("#ACDDFC"));
                    List<List<Double>> coordinates = features.get(i).getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<Double> doubles = coordinates.get(j);
                        Double aDouble = doubles.get(0);
                        Double aDouble2 = doubles.get(1);
                        // GeoJSON points are [longitude, latitude] but LatLng takes latitude
                        // first, so index 1 goes first. For example, [113.9, 30.9] becomes
                        // LatLng(30.9, 113.9).
                        LatLng latLng = new LatLng(aDouble2, aDouble);
                        polylineOptions1.add(latLng);
                    }
                    Polyline polyline1 = aMap.addPolyline(polylineOptions1);
                    riverList.add(polyline1);
                }
            }

        }
    }

    /**
     * 根据行政区名称查询行政区信息
     * @param areaName 区域名
     */
    private void findByAreaName(final String areaName){

        Call<FindArea> findAreaCall = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaName);
        Log.e("test",findAreaCall.request().url().toString());
        findAreaCall.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // Outlines from an earlier search are removed before the new result is handled.
                clearPolyline();
                FindArea body = response.body();
                if (body == null) {
                    return;
                }
                List<FindArea.Features> features = body.getFeatures();
                if (features!=null&&!features.isEmpty()){
                    // Only the first matching feature is used; any further matches are ignored.
                    FindArea.Features features1 = features.get(0);
                    String adcode = "" + features1.getProperties().getAdcode();
                    // Only adcodes starting with "42" are accepted. For any other area a toast is
                    // shown and the map stays cleared, since clearPolyline already ran.
                    if (!adcode.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    // The nesting is polygon, then ring, then point, then [lon, lat].
                    List<List<List<List<Double>>>> coordinates = features1.getGeometry().getCoordinates();
                    if (coordinates!=null&&coordinates.size()>0){

                        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        clearPolyline();
                        for (List<List<List<Double>>> listList : coordinates) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            // Only ring 0 of each polygon is drawn. That is the outer boundary;
                            // any inner rings (holes) are skipped.
                            List<List<Double>> listList1 = listList.get(0);
                            for (int i = 0; i < listList1.size(); i++) {
                                List<Double> doubles = listList1.get(i);
                                Double aDouble1 = doubles.get(1);
                                Double aDouble2 = doubles.get(0);
                                LatLng latLng = new LatLng(aDouble1,aDouble2);
                                polylineOptions.add(latLng);
                                // Every drawn point widens the bounds, so the camera frames all
                                // polygons of the area together.
                                builder.include(latLng);
                            }
                            polylineOptions.width(5);
                            polylineOptions.color(Color.RED);
                            aMap.addPolyline(polylineOptions);

                        }
                        // The 50 is the padding in pixels kept between the bounds and the map
                        // edge.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                        aMap.animateCamera(cameraUpdate);

                        // isSingleType decides which data request follows once the area is drawn;
                        // both receive the adCode field.
                        if (isSingleType){
                            searchElementData(adCode);
                        }else {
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

    /**
     * The same visibility flag is applied to every search outline.
     */
    public void showSearchedBoundry(boolean isShow){
        for (int i = 0; i < searchPolylines.size(); i++) {
            Polyline polyline = searchPolylines.get(i);
            polyline.setVisible(isShow);
        }
    }

    /*
    * 展示流域边界
    * */
    public void showXiaoganLiuyu(boolean isShow) {

        if (!isShow) { //隐藏矢量图层
            for (int j = 0; j < liuyuPolyline.size(); j++) {
                Polyline polyline = liuyuPolyline.get(j);
                polyline.setVisible(false);
            }
            return;
        } else { //展示矢量图层
            if (liuyuPolyline!=null&&liuyuPolyline.size()!=0){
                for (int j = 0; j < liuyuPolyline.size(); j++) {
                    Polyline polyline = liuyuPolyline.get(j);
                    polyline.setVisible(true);
                }
            }else {
                List<ContourHuangshiResponse.FeaturesBean> features = MyApplication.getXiaoganLiuyu().getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    PolylineOptions polylineOptions1 = new PolylineOptions();
                    polylineOptions1.width(3).color(Color.RED);
                    // Basin geometry is nested ring, then point, then [lon, lat]; each ring adds
                    // one polyline.
                    List<List<List<Double>>> coordinates = features.get(i).getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        List<List<Double>> list1 = coordinates.get(j);
                        for (List<Double> doubles : list1) {
                            Double aDouble = doubles.get(0);
                            Double aDouble2 = doubles.get(1);
                            LatLng latLng = new LatLng(aDouble2, aDouble);
                            polylineOptions1.add(latLng);
                        }
                        // zIndex 100 draws the boundary above overlays that have a lower zIndex.
                        polylineOptions1.zIndex(100);
                        Polyline polyline1 = aMap.addPolyline(polylineOptions1);
                        liuyuPolyline.add(polyline1);
                    }

                }
            }

        }
    }


    /**
     * 展示孝感所有边界
     */
    public void showXiaoganCounty(boolean isShow) {

        if (!isShow) { //隐藏矢量图层
            for (int j = 0; j < xgCountyPolyline.size(); j++) {
                Polyline polyline = xgCountyPolyline.get(j);
                polyline.setVisible(false);
            }
            return;
        } else { //展示矢量图层
            if (xgCountyPolyline!=null&&xgCountyPolyline.size()!=0){
                for (int j = 0; j < xgCountyPolyline.size(); j++) {
                    Polyline polyline = xgCountyPolyline.get(j);
                    polyline.setVisible(true);
                }
            }else {
                List<CountyResponse.FeaturesBean> features = MyApplication.getXiaoganCounty().getFeatures();
                for (int i = 0; i < features.size(); i++) {
                    // County geometry is a multipolygon: polygon, then ring, then point, then
                    // [lon, lat].
                    List<List<List<List<Double>>>> coordinates = features.get(i).getGeometry().getCoordinates();
                    for (int j = 0; j < coordinates.size(); j++) {
                        for (List<List<Double>> list1 : coordinates.get(j)) {
                            PolylineOptions polylineOptions1 = new PolylineOptions();
                            polylineOptions1.width(3).color(Color.RED);
                            for (List<Double> doubles : list1) {
                                Double aDouble = doubles.get(0);
                                Double aDouble2 = doubles.get(1);
                                LatLng latLng = new LatLng(aDouble2, aDouble);
                                polylineOptions1.add(latLng);
                            }
                            // zIndex 100 keeps county boundaries above overlays that have a lower
                            // zIndex.
                            polylineOptions1.zIndex(100);
                            Polyline polyline1 = aMap.addPolyline(polylineOptions1);
                            xgCountyPolyline.add(polyline1);
                        }
                        //每个环单独添加一条线，不能将整个图形连接起来添加，否则图形不闭合


                    }

                }
            }

        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });

        // The activity itself is the click listener, so all these views must already be bound when
        // setListener runs.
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
                    llIcons.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }
            }
        });

        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_station:
                        // Rain overlay counts as active when tvRainOverlay is visible and selected
                        // in single mode, or when rbAnyTimeRainlay is checked in any-time mode.
                        // The color card is not offered with it.
                        if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                            showColorCardCheckBox.setEnabled(false);
                            showColorCardCheckBox.setChecked(false);
                        }
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }
                        // The otherSnow element is not kept in station view, so the selection
                        // falls back to precipitation.
                        if ("otherSnow".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        // The gray filter marks the rank table as unavailable, and the transparent
                        // filter restores it.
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
                        // The 5-minute check below runs last and overrides this, so the rain
                        // overlay never shows for minute data.
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if (!AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.show_colormap:
                        tvWaterWarn.setVisibility(View.GONE);
                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                        }
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        ivTableRank.setEnabled(false);
                        // The color map cannot show these elements, so it falls back to
                        // precipitation.
                        if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if (!isSingleType) {
                            // Evg big is hidden in the color map, so its checked state moves to
                            // precipitation rather than staying on an invisible button.
                            if (rbAnyTimeEvgBig.isChecked()) {
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);

                        } else {
                            // The list is rebuilt only while 小时 is selected, so a one-item list
                            // never replaces an active 5分钟 choice. hourArr is assigned before
                            // setAdapter because the hour listener reads it.
                            if (!spHourTab.getText().toString().equals("5分钟")) {
                                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                    hourArr=new String[]{"小时"};
                                } else if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")) {
                                    hourArr=new String[]{"小时"};
                                } else {
                                    hourArr=new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(
                                        XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            // Both branches hide snow, so snow is never shown in single-time
                            // color-map mode.
                            if (AutoStationUtil.isHourType(hourType)) {
                                tvSnow.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {

                        } else {
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }

                        break;
                }
                isShowRadarIcon();

                // Reload for the new view. Rain overlay uses its own requests, and everything else
                // rebuilds the element spinner first.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    // 初始化要素下拉框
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
                // Only the rain-overlay option keeps its panel open. Every other element closes
                // it, and any change re-queries.
                switch (checkedId) {
                    case R.id.any_time_rainlay:

                        break;
                    default:
                        llRainOverlay.setVisibility(View.GONE);
                        break;
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                isShowRadarIcon();

                // Longer non-country precipitation periods need a fresh request. Other cases
                // redraw from the cached lists.
                if (isSingleType) {
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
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
                switch (timeArr[position]) {
                    case "单时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
                        // Set before the hour spinner adapter is replaced below, because the hour
                        // listener branches on this flag.
                        isSingleType = true;
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            // For country stations in station view, the single time resets to the
                            // current hour.
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")) {
                                    hourArr=new String[]{"小时"};
                                } else {
                                    hourArr=new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(
                                        XgAutoStationActivity.this, R.layout.spinner_item, hourArr));

                                hourType = "hour";
                                String startTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText( startTime);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // Rain overlay is a single-time element, so leaving single mode moves the
                        // selection back to precipitation and brings back the color-map button.
                        if(tvRainOverlay.isSelected()){
                        tvRainOverlay.setSelected(false); tvPre.setSelected(true); elementType = "pre"; showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);

                        // Same ordering as in the single case: the flag changes before setAdapter
                        // below.
                        isSingleType = false;
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        // This check decides rbAnyTimeRainlay's final visibility. It shows only
                        // for hourly data, country stations and an isCjly area.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")) {
                                hourArr=new String[]{"小时"};
                            } else {
                                hourArr=new String[]{"小时","5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(
                                    XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                        }

                        requestAnyTimeData(adCode);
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
                String timeValue = "";
                long currentTimeMillis = System.currentTimeMillis();// 当前时间（毫秒）

                // hourArr[position] is valid only because every setAdapter call is preceded by the
                // matching hourArr assignment.
                switch (hourArr[position]) {
                    case "小时":
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        if ((isSingleType) && AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                tvSnow.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }

                        // Rain overlay is shown in single mode only for isCjly areas with country
                        // stations. The later check narrows this further to station view.
                        if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        // 任意时次
                        if (AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        // Both are shown here and then hidden again below for non-country stations
                        // in any-time mode. Keep that order.
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);

                        // 当前时间
                        timeValue = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(timeValue);
                        // 开始结束时间参数
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(timeValue);

                        hourType = "hour";// 小时
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            if (AutoStationUtil.isShowStationData(showTypeTab)) {
                                rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                            } else {
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType) {
                            if (AutoStationUtil.isShowStationData(showTypeTab)) {
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            } else {
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }

                        // 初始化要素下拉框
                        initSubelementSpinner();

                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "5分钟":
                        // Minute mode drops snow, evg big, rain overlay and the other elements,
                        // falling back to precipitation where one of them was selected.
                        hourType = "minute";// 5分钟
                        tvWaterWarn.setVisibility(View.GONE);

                        // 将当前时间转换为最近整5分钟
                        long round = DateUtils.getTimeRound5Min(currentTimeMillis);
                        // 当前时间
                        timeValue = DateUtils.format(round, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(timeValue);

                        // 开始结束时间参数
                        etTimeValueStart.setText(DateUtils.format(round - 5 * 60 * 1000l, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(timeValue);

                        // 不显示降雪
                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }

                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }

                        tvRainOverlay.setVisibility(View.GONE);
                        // A checked rain-overlay button is hidden, and precipitation takes over
                        // its selection.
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

                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        // These two checks together hide snow and evg big in any-time mode
                        // whatever the station type.
                        if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        // 初始化要素下拉框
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
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 is the local city and allows both hour options. The basin (1) and the
                // province (other positions) allow hourly data only.
                if (position == 0) {
                    hourArr=new String[]{"小时","5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(
                            XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showXiaoganLiuyu(false);
                    showXiaoganRiverLine(false);
                    showCityBoundary(false);
                    showSearchedBoundry(false);
                    showXiaoganCounty(true);
                    areaTypeText = adCity;
                    // Reuses the my-position button's click handling to recenter on the city.
                    ivMyPosition.performClick();
                } else if (position == 1) {
                    hourArr=new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(
                            XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "流域";
                    areaType = "hb";
                    showXiaoganCounty(false);
                    showXiaoganLiuyu(true);
                    showXiaoganRiverLine(true);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    // Zoom and center are separate camera moves, with the zoom applied first.
                    CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
                    aMap.moveCamera(update);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    }
                } else {
                    hourArr=new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(
                            XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showXiaoganCounty(false);
                    showXiaoganRiverLine(false);
                    showCityBoundary(true);
                    showXiaoganLiuyu(false);
                    showSearchedBoundry(false);
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    CameraUpdate update = CameraUpdateFactory.zoomTo(6.0f);
                    aMap.moveCamera(update);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // In the province view, portrait centers at longitude 112.5 and landscape
                        // at 116. The basin view uses the same center in both orientations.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                    }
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
                // The position must stay within the seven entries of rainOverlayArr.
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

        // Station name reacts to clicks, while station number reacts to checked changes. A
        // checked-change listener also fires on setChecked from code, but a click listener fires
        // only on taps.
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
        // Starts disabled with gray text. A disabled view delivers no clicks, so this flag does
        // not change until the box is enabled.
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
     * 是否显示气象雷达 :湖北省/降水要素/小时类型/单时刻/过去1小时降水/显示站点数据
     */
    private void isShowRadarIcon() {
        // The radar button is enabled only for the province area, precipitation, hourly,
        // single-time, past-1-hour rain and with station data shown. In every other state it is
        // greyed out, and any radar playback, the overlay gol and the color legend are torn down,
        // so both teardown branches must stay in step.
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType)) {
            if (AutoStationUtil.isShowStationData(showTypeTab)) {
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
                ivColor.setVisibility(View.GONE);
            }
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
            ivColor.setVisibility(View.GONE);
        }
    }

    // 要素和子要素的popupWindow
    private void initSubelementPop() {
        // Builds the sub-element list for the current element and shows it under llSingleElement.
        // An empty list shows nothing.
        View view = View.inflate(this, R.layout.lv_list_view_army, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        final List<String> list = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                list.add(element.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(XgAutoStationActivity.this, R.layout.pop_spinner_layout, list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must be non-null here, since its size is passed along with the wind
                    // data.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // The first matching rule picks the list: country comprehensive hourly single-time,
            // then non-country hourly rain, then country hourly or non-country hourly visibility,
            // else the minute list. && binds tighter than ||, so the third test is two
            // alternatives.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) || !AutoStationUtil.isCountryStation(stationType) && "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = singleMeteoElement.getSubHourElements();
            } else {
                subElements = singleMeteoElement.getSubMinuteElements();
            }
            for (MeteoSubElement element : subElements) {
                list.add(element.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(XgAutoStationActivity.this, R.layout.pop_spinner_layout, list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes subElements, so that field must still hold the list the
                    // adapter was built from when the item is clicked.
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;

                    String checkedTag = subElement.getName();
                    subElementType = checkedTag;
                    if ("积雪深度".equals(checkedTag) && ("other".equals(elementType)  || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(checkedTag)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }

                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                        // An empty adCode means the whole area. For "otherSnow" the map is always
                        // drawn from the "other" element with "getSnowDepth". A region code sends
                        // adCodeOrigin rather than adCode.
                        if (TextUtils.isEmpty(adCode)) {
                            if("otherSnow".equals(elementType)){
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }

                    if (AutoStationUtil.isShowStationData(showTypeTab)) {
                        // Country comprehensive single-time data and the 3 to 24 hour rain totals
                        // for non-country stations need a new request. Every other choice is
                        // redrawn from the cached lackList and curSurfData.
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else if (!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") ||
                                subElement.getName().equals("过去6小时降水") ||
                                subElement.getName().equals("过去12小时降水") ||
                                subElement.getName().equals("过去24小时降水"))) {
                            requestAnyTimePreData(subElement.getName());
                        } else {
                            addMakerData(lackList, curSurfData);
                        }

                        String name = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + name + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        if (list.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    /**
     * 初始化子要素列表
     */
    private void initSubelementSpinner() {
        // 要素和子要素
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = singleMeteoElement.getSubHourElements();
                } else {
                    subElements = singleMeteoElement.getSubMinuteElements();
                }
            }

            // 索引超出子要素范围时重置为第一个
            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay==null){
                // subElementType follows the index only when the color map is shown with no
                // overlay drawn yet, or when the list has a single entry. Otherwise it keeps its
                // previous name. Wind and comprehensive selections skip this range check.
                if (subElementIndex>subElements.size()-1){
                    subElementIndex=0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex>subElements.size()-1){
                subElementIndex=0;
            }
            if (subElements.size()==1){
                subElementType = subElements.get(subElementIndex).getName();
            }
        }
    }
    /**
     * Rebuilds the prompt lines from curSurfData. Codes with no entry in
     * MyApplication.getWeatherCodes() are left out of weatherDialogStr.
     */
    private void initWeatherCode() {
        // Both collections are cleared first so codes from an earlier dataset do not linger.
        if(weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }

        if(weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        for(SurfData data:curSurfData) {
            SurfOtherData otherData = data.getSurfOtherData();
            if(otherData == null) {
                continue;
            }
            String weatherCode = otherData.getWeatherCode();
            if(!TextUtils.isEmpty(weatherCode)) {
                // Decimal codes keep only their integer part, and "0" becomes "00": "0.0" gives
                // "00" and "7.0" gives "7". Plain one-digit codes are padded, so "3" gives "03".
                // The code "999999" is skipped.
                if(weatherCode.contains(".")) {
                    String code = weatherCode.substring(0, weatherCode.indexOf("."));
                    if("0".equals(code)) {
                        code = "00";
                    }
                    weatherSet.add(code);
                }else if("999999".equals(weatherCode)) {
                    continue;
                }else{
                    if(weatherCode.length() == 1) {
                        weatherCode = "0"+weatherCode;
                    }
                    weatherSet.add(weatherCode);
                }
            }
        }
        List<String> weatherCodeList = new ArrayList<>();
        for(String code:weatherSet) {
            weatherCodeList.add(code);
        }
        // Codes are ordered by numeric value, so every code in weatherSet must parse as an int or
        // the sort throws.
        Collections.sort(weatherCodeList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int a = Integer.parseInt(o1);
                int b = Integer.parseInt(o2);
                return a- b;
            }
        });

        Map<String,String> weatherMap = MyApplication.getWeatherCodes();
        for(String code:weatherCodeList) {
            String weather = weatherMap.get(code);
            if(TextUtils.isEmpty(weather)) {
                continue;
            }
            weatherDialogStr.add(code+"："+weather);
        }
    }

    /**
     * 获取当前选中的tag
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        // A button must be checked: with none, the id is -1 and the lookup yields no view. A
        // checked button without a tag gives the text "null".
        View rb = findViewById(radioGroup.getCheckedRadioButtonId());
        return String.valueOf(rb.getTag());
    }

    public String getCheckedText(RadioGroup radioGroup) {
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    public void requestComprehData() {

        String singleTimeText = etSingleTimeValue.getText().toString();
        String eleNmae = elementTextMap.get(elementType);

        long millSec= 0L;
        // Text containing a colon is parsed to the minute, otherwise to the hour.
        if (singleTimeText.indexOf(":")!=-1){
            millSec= DateUtils.parseLongDate(singleTimeText, "yyyy-MM-dd HH:mm");
        }else{
            millSec= DateUtils.parseLongDate(singleTimeText, "yyyy-MM-dd HH");
        }

        // 北京时间转UTC,相差为：28800000ms=8h
        long rTime = millSec-28800000L;
        setTitle(areaTypeText + "自动站" + eleNmae + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, rTime)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse response) {
                        if (response != null) {
                            SurfComprehResult result = response.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();

                                // When isShowPop is set, the first successful response opens the
                                // sub-element list instead of drawing markers. The flag is then
                                // cleared so later responses draw. A null response or result
                                // changes nothing.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // 将数据添加到地图中显示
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
    public void requestAnyTimePreData(String type) {

        llQuality.setVisibility(View.GONE);

        // The loading view is shown here and dismissed only in onComplete.
        promptDialog.showLoading();

        if (areaTypeText.equals("湖北省")) {
        } else if (areaTypeText.equals("流域")) {
        }
        String name = elementTextMap.get(elementType);
        setTitle(areaTypeText + "自动站" + name + "观测数据" + "(单位:mm)");

        int hourNum = 0;
        // The start time is hourNum hours before the end time, one less than the hour count in the
        // name. For "过去3小时降水" with an end of 08:00 UTC, sTime is 06:00, so the window covers the
        // 06, 07 and 08 hourly values. Any other type leaves hourNum at 0, and then sTime equals
        // eTime.
        switch (type) {
            case "过去3小时降水":
                hourNum = 2;
                break;
            case "过去6小时降水":
                hourNum = 5;
                break;
            case "过去12小时降水":
                hourNum = 11;
                break;
            case "过去24小时降水":
                hourNum = 23;
                break;
        }

        long bjTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        long utcTime = DateUtils.bjToUtc(bjTime);

        String eTime = DateUtils.format(utcTime, "yyyy-MM-dd HH:mm:ss");
        long rDate = DateUtils.addHours(utcTime, -1 * hourNum);
        String sTime = DateUtils.format(rDate, "yyyy-MM-dd HH:mm:ss");

        String proAdcode = adCode;
        Call<VirusStationData> call;
        // For the basin view the region code is dropped, so the province-wide request with "hb" is
        // made. The result is narrowed to the basin's cities in onSuccess.
        if (areaTypeText.equals("流域")) {
            proAdcode = "";
        }
        if (TextUtils.isEmpty(proAdcode) || proAdcode.length() <= 0) {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveData("hb", "pre", hourType, sTime, eTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class)
                    .getAutoStationPreLiveDataByCode(proAdcode, areaType, "pre", hourType, sTime, eTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData virusStationData) {
                if (virusStationData != null) {
                    List<VirusDataBean> arriveList = virusStationData.getArriveList();
                    List<StaInfoEntity> lackSta = virusStationData.getLackSta();

                    List<StaInfoEntity> lackStaInfoList = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    // Basin filtering keeps only stations whose city name contains one of the four
                    // listed names. Here arriveList, lackSta and every city must be non-null.
                    // Other areas use the server lists as they are.
                    if ("流域".equals(areaTypeText)) {
                        for (VirusDataBean bean : arriveList) {
                            String city = bean.getCity();
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                virusArriveList.add(bean);
                            }
                        }

                        for (StaInfoEntity bean : lackSta) {
                            String city = bean.getCity();
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                lackStaInfoList.add(bean);
                            }
                        }

                    } else {
                        virusArriveList = arriveList;
                        lackStaInfoList = lackSta;
                    }
                    addPreStationMarkersToMap(virusArriveList, sTime, eTime, lackStaInfoList, type);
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
     * Draws the virus precipitation stations as clustered text markers. It replaces the previous
     * station overlay and keeps the new one in markerOverlay.
     */
    private void addPreStationMarkersToMap(List<VirusDataBean> dataList, String
            startTime, String endTime, List<StaInfoEntity> lackData, String typeName) {
        clearStation();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> clusterItems = new ArrayList<>();
        if (dataList != null) {
            if (isShowT30()) {
                // The parameters are named in reverse, so this sorts by precipitation from largest
                // to smallest, and a null value (-999999) goes last. Differences under 0.1 count
                // as equal because the scaled difference is cut to an int: 12.35 against 12.30
                // gives (int) 0.5 = 0.
                Collections.sort(dataList, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean item2, VirusDataBean item1) {
                        double value1 = item1.getPre() == null ? -999999 : item1.getPre();
                        double value = item2.getPre() == null ? -999999 : item2.getPre();
                        return (int) (value1 * 10 - value * 10);
                    }
                });
            }
            for (VirusDataBean item : dataList) {
                if (isShowT30()) {
                    if (clusterItems.size() >= 30) {
                        break;
                    }
                }
                String level = item.getLevel();
                String type = item.getType();

                String content = "";
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The reflected getter is read through double and a string into a float.
                        // Any failure, including a null value, leaves the label empty instead of
                        // dropping the station.
                        content = changeLabelValue(Float.parseFloat("" + (double) (method.invoke(item))), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextElementItem clusterItem;
                // The type check comes before the level check, so a station with type "1" and
                // level "19" is drawn as type "1".
                if ("1".equals(type)) {
                    clusterItem = new TextElementItem(item, content, "1", false);
                } else if ("19".equals(level)) {
                    clusterItem = new TextElementItem(item, content, "19", false);
                } else {
                    clusterItem = new TextElementItem(item, content);
                }

                clusterItems.add(clusterItem);
            }
        }
        // Lack stations are drawn only outside top-30 mode, so the ranking holds only stations
        // with data.
        if (!isShowT30()) {
            if (lackData != null && lackData.size() > 0) {
                for (int i = 0; i < lackData.size(); i++) {
                    StaInfoEntity item = lackData.get(i);
                    String level = item.getLevel();
                    String type = item.getType();
                    TextElementItem clusterItem;
                    if ("1".equals(type)) {
                        clusterItem = new TextElementItem(item, "lack", "1", false);
                    } else if ("19".equals(level)) {
                        clusterItem = new TextElementItem(item, "lack", "19", false);
                    } else {
                        clusterItem = new TextElementItem(item, "lack");
                    }
                    clusterItems.add(clusterItem);
                }
            }
        }
        if (isShowT30()) {
            // In top-30 mode the subtitle shows the stations drawn and the ones cut off. For 45
            // records that is 30 and 15. Otherwise it shows arrivals and lack stations.
            showStationTimeSubTitle(clusterItems.size(), dataList.size() - clusterItems.size());
        } else {
            showStationTimeSubTitle(dataList.size(), lackData.size());
        }
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, clusterItems, clusterRadius,
                this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the clicked cluster is used. Lack items carry no
                // VirusDataBean, so they open the lack info view.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (virusDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typeName);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    public void showVirusPreHourDialog(VirusDataBean surfAnyTimeData, String hourType, String elementStr,
                                       String startTime, String endTime, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfAnyTimeData);
        // The combined key is hourType and element joined by "_", for example "hour_pre".
        bundle.putString("type", hourType + "_" + elementStr);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", typeName);
        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(bundle);
        // Both dialogs share this fragment tag.
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean surfAnyTimeData, String hourType, String elementStr,
                                      String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfAnyTimeData);
        bundle.putString("type", hourType + "_" + elementStr);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Draws precipitation stations for any time span, together with lack stations, applying the
     * quality boxes and top-30 mode.
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> dataList, String
            startTime, String endTime, List<StaInfoEntity> lackData, String typeName) {

        clearMap();

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> clusterItems = new ArrayList<>();
        int haveNum = 0;
        if (dataList != null && dataList.size() > 0) {

            if (isShowT30()) {
                Collections.sort(dataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData item2, SurfAnyTimeData item1) {
                        // Sorts largest first, with the same 0.1 granularity as the virus list.
                        return (int) (item1.getPre() * 10 - item2.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < dataList.size(); i++) {
                if (isShowT30()) {
                    if (clusterItems.size() >= 30) {
                        break;
                    }
                }
                SurfAnyTimeData item = dataList.get(i);

                String level = item.getLevel();
                String type = item.getType();

                float value = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // If the value cannot be read it stays 0 and is labelled as 0.
                        value = (float) method.invoke(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextAnyTimeElementItem clusterItem = null;
                if (isShowT30()) {
                    // In top-30 mode, values above 999990 or below 0 are skipped before they are
                    // added. The 30-item cap therefore counts only kept values.
                    if (value > 999990 || value < 0) {
                        continue;
                    }
                }
                // Every branch admits a station only while cbOk is checked. Skipped stations are
                // not counted in haveNum, and haveNum feeds the subtitle.
                if ("1".equals(type)) {
                    if (cbOk.isChecked()) {
                        haveNum++;
                        clusterItem = new TextAnyTimeElementItem(item, changeLabelValue(value, "pre"), "1",
                                cbStationName.isChecked(), cbStationNum.isChecked());
                    } else {
                        continue;
                    }

                } else if ("19".equals(level)) {

                    if (cbOk.isChecked()) {
                        haveNum++;
                        clusterItem = new TextAnyTimeElementItem(item, changeLabelValue(value, "pre"), "19",
                                cbStationName.isChecked(), cbStationNum.isChecked());
                    } else {
                        continue;
                    }

                } else {
                    if (cbOk.isChecked()) {
                        haveNum++;
                        clusterItem = new TextAnyTimeElementItem(item, changeLabelValue(value, "pre"), cbStationName.isChecked(),
                                cbStationNum.isChecked());
                    } else {
                        continue;
                    }
                }
                clusterItems.add(clusterItem);
            }
        }
        // Stays 0 in top-30 mode, where lack stations are not drawn.
        int lackNum = 0;
        if (!isShowT30()) {
            if (lackData != null && lackData.size() > 0) {
                lackNum = lackData.size();
                for (int i = 0; i < lackData.size(); i++) {
                    StaInfoEntity item = lackData.get(i);
                    TextAnyTimeElementItem clusterItem = new TextAnyTimeElementItem(item,
                            "lack");
                    clusterItems.add(clusterItem);
                }
            }
        }
        int allNum = 0;
        if (dataList == null) {
            allNum = 0;
        } else {
            allNum = dataList.size();
        }
        // The plain "all / lack" subtitle is used only when no quality box is checked and the
        // quality panel is hidden. Otherwise the suspicious and error boxes are unchecked and
        // disabled. The subtitle then shows admitted stations against the rest: 100 arrivals, 80
        // admitted and 10 lack give 80 and 30.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View
                .VISIBLE) {
            showStationTimeSubTitle(allNum, lackData.size());
        } else {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(haveNum, allNum - haveNum + lackNum);
        }
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, clusterItems, clusterRadius,
                this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(XgAutoStationActivity.this, surfAnyTimeData, hourType,
                                "pre", startTime, endTime, typeName);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(XgAutoStationActivity.this, surfAnyTimeData,
                                hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    //请求要素的任意时刻数据
    public void requestAnyTimeData(String areaCode) {
        promptDialog.showLoading();
        //湖北省及流域不传行政区划代码
        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            areaCode = "";
        }
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
        String currentElement = ((RadioButton) findViewById(anyTimeElementTab.
                getCheckedRadioButtonId())).getText().toString();
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + "自动站" + currentElement + "观测数据(单位:" + unit + ")");
        String createTab = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(createTab);
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //流域使用 xgly 代码
            if (areaTypeText.equals("流域")) {
                // This runs only when the colour map is shown. A basin request there goes on to
                // the by-code branch below with "xgly". Otherwise the basin code stays empty and
                // the request goes by areaType.
                areaCode = "xgly";
            }
            if (rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(areaCode)) {
                    showAnyTimeColorMap(areaType, stationType, createTab);
                } else {
                    if (isSingleType) {
                        // Single-element mode sends the selected sub-element's getter name.
                        // Multi-element mode sends the element's request name.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, createTab, meteoElement.getRequestName());
                    }
                }
            }
        }
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startTime = "";
            String endTime = "";
            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // The snow option is hidden for minute-based spans.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // Times are compared as strings, so both must come from the same formatter. An equal
            // start and end is rejected as well.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                // Hides the loading view shown above, since no request follows this return.
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }
            // The rain overlay is requested only when its button is both checked and visible.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call = null;
                if (!TextUtils.isEmpty(areaCode) && !"".equals(areaCode)) {
                    call = Services.getMonitorService().getAnyTimeDataByCode(areaCode, stationType,
                            meteoElement.getRequestName(), hourType, startTime, endTime);
                } else {
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType,
                            meteoElement.getRequestName(), hourType, startTime, endTime);
                }
                // Copies for the anonymous callback, which needs effectively final values.
                String finalStartTime = startTime;
                String finalEndTime = endTime;
                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> arrivelList = data.getArriveList();
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        // The field is replaced on every response and is not merged.
                        arriveList = new ArrayList<>();
                        List<StaInfoEntity> staInfoEntities = new ArrayList<>();
                        // For the basin, only stations whose city contains one of the four names
                        // are kept, from both the arrival list and the lack list. Other areas use
                        // the server lists unchanged.
                        if ("流域".equals(areaTypeText)) {
                            for (SurfAnyTimeData anyTimeData : arrivelList) {
                                // 只保留孝感、随州、天门、荆门的站点
                                String city = anyTimeData.getCity();
                                if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") !=
                                        -1 || city.indexOf("荆门") != -1) {
                                    arriveList.add(anyTimeData);
                                }
                            }

                            for (StaInfoEntity staInfo : lackSta) {
                                String city = staInfo.getCity();
                                if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") !=
                                        -1 || city.indexOf("荆门") != -1) {
                                    staInfoEntities.add(staInfo);
                                }
                            }
                            lackSta = staInfoEntities;
                        } else {
                            arriveList = arrivelList;
                        }
                        addAnyTimeMakerData(lackSta, arriveList, finalStartTime, finalEndTime);
                        showStationAnyTimeSubTitle(arriveList.size(), lackSta.size());
                    }


                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view whether the request succeeded or failed.
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs whether or not a request is still pending, but not after the time check returns
        // early.
        isShowRadarIcon();
    }

    /*
     * 任意时段累计
     */
    private void requestAnyTimeRain() {
        // Runs before the mode check, so it happens even when isSingleType is true and no request
        // is made.
        clearMap();
            if (!isSingleType) {
                String startTime=etTimeValueStart.getText().toString();
                String endTime=etTimeValueEnd.getText().toString();
                // The text in both fields must match "yyyy-MM-dd HH", hour precision only.
                long endTimeTmp = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH");
                long startTimeTmp = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
                String startTimeFormat = DateUtils.format(startTimeTmp, "yyyy年MM月dd日HH时");
                String endTimeFormat = DateUtils.format(endTimeTmp, "yyyy年MM月dd日HH时");
                // Both bounds are moved back 8 hours before being sent, while the subtitle shows
                // the times as entered, labelled BJT. For example, entered hours 10 to 14 are
                // requested as 02 to 06 on the same day. The names are crossed: finishTimeTmp
                // comes from the start time and is passed first.
                long beginTimeTmp = DateUtils.addHours(endTimeTmp, -8);
                long finishTimeTmp = DateUtils.addHours(startTimeTmp, -8);
                subtitle.setText(startTimeFormat + " - " + endTimeFormat + " BJT");
                // Area plan and hour type go first, then the shifted start and end as millisecond
                // strings.
                RetrofitUtil.getService(MonitorService.class)
                        .getRainOverlayAnyTime(areaPlan, "pre1h", finishTimeTmp + "", beginTimeTmp + "")
                        .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                            @Override
                            protected void onSuccess(RainOverlayResponse data) {
                                // Only a null response shows the toast. A response with no GeoJSON
                                // draws nothing and shows no message.
                                if (data != null) {
                                    RainDataGeoJsonResponse dataGeoJson = data.getDataGeojson();
                                    if (dataGeoJson != null) {
                                        List<FeaturesGeoBean> list = dataGeoJson.getFeatures();
                                        for (FeaturesGeoBean featuresGeoBean : list) {
                                            // 雨量值
                                            double value = featuresGeoBean.getProperties().getValue();
                                            // 颜色
                                            String color = "";
                                            // Each band includes its lower bound and excludes its
                                            // upper bound. For example, in pre1h a value of
                                            // exactly 1.6 is the second colour, not the first.
                                            // Values below 1, and NaN (which fails every
                                            // comparison), fall to the pale else colour.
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
                                            List<List<Double>> coordinates = featuresGeoBean.getGeometry().getCoordinates();
                                            PolygonOptions polygonOptions = new PolygonOptions();
                                            // 添加坐标集合
                                            for (List<Double> list1 : coordinates) {
                                                // GeoJSON points are stored as [lon, lat], but
                                                // LatLng takes (lat, lon), so index 1 goes first.
                                                polygonOptions.add(new LatLng(list1.get(1), list1.get(0)));
                                            }
                                            // 构建颜色
                                            String colors = "255,255,255";
                                            // Any colour string without "(" becomes white. This
                                            // includes the empty string left when areaPlanType
                                            // matches none of the five types.
                                            if (color.contains("(")) {
                                                // This takes the "r,g,b" text between the
                                                // parentheses. The parseInt calls below need plain
                                                // digits, so a colour string must not contain spaces
                                                // after the commas.
                                                colors = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                            }
                                            String[] colorArr = colors.split(",");
                                            polygonOptions.strokeWidth(2) // 设置多边形边框的宽度
                                                    .strokeColor(Color.RED) // 设置多边形边框颜色
                                                    .fillColor(Color.rgb(Integer.parseInt(colorArr[0]), Integer.parseInt(colorArr[1]), Integer.parseInt(colorArr[2]))); // 多边形的填充色
                                            // 在地图上添加多边形图层。
                                            //添加polygon
                                            Polygon polygon = aMap.addPolygon(polygonOptions);
                                            // Polygons and their label markers are kept in
                                            // separate lists.
                                            polygonList.add(polygon);
                                        }
                                        // This is a second pass over the same features. It adds
                                        // one label marker per area only after every polygon has
                                        // been added.
                                        list.forEach(featuresGeoBean -> {
                                            // 获取经纬度
                                            PropertiesBean properties = featuresGeoBean.getProperties();
                                            String name = properties.getAreaName();
                                            double lat = properties.getLat();
                                            double lon = properties.getLon();
                                            double value = properties.getValue();
                                            // 保留1位小数
                                            BigDecimal decimal = new BigDecimal(value);
                                            double newValue = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                            MarkerOptions markerOptions = new MarkerOptions();
                                            // The view is inflated without a parent and turned
                                            // into a bitmap, so the text must be set before
                                            // fromView. Later changes to the view do not reach the
                                            // marker.
                                            View view = LayoutInflater.from(XgAutoStationActivity.this)
                                                    .inflate(R.layout.rain_fall_marker_view, null);
                                            TextView title = view.findViewById(R.id.tv_name);
                                            title.setText(name);
                                            TextView valueTV = view.findViewById(R.id.tv_value);
                                            valueTV.setText(Utils.deleteZero(newValue));
                                            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                                            markerOptions.icon(icon);
                                            markerOptions.position(new LatLng(lat, lon));
                                            // Centres the label on the area's lat/lon, not on its
                                            // bottom edge.
                                            markerOptions.anchor(0.5f, 0.5f);
                                            Marker addMarker = aMap.addMarker(markerOptions);
                                            polygonMarkerList.add(addMarker);
                                        });
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            }

                            @Override
                            protected void onComplete() {
                                super.onComplete();
                                // Guarded because the dialog may be null or already dismissed by
                                // this point.
                                if (promptDialog != null && promptDialog.isShowing()) {
                                    promptDialog.dismiss();
                                }
                            }
                        });
            }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so the base toolbar handles its own views before this switch
        // does.
        switch (v.getId()) {
            // 站点查询
            case R.id.iv_station_query:
                startActivity(new Intent(this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);//淡入淡出
                break;
            //定位
            case R.id.iv_my_position:
                // getMyLocation() returns null until a location fix exists. In that case the
                // camera stays where it is.
                Location location = aMap.getMyLocation();
                if (location != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(cameraUpdate);
                }
                break;
            // 显示雷达图
            case R.id.iv_station_radar:
                // isShowRadar being true means the radar is currently hidden, so this click shows
                // it. It starts as true.
                if (isShowRadar){
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                }else{
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Both checks are needed because the radar may be hidden before any playback
                    // or overlay was ever created.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            // 显示县界
            case R.id.iv_station_xj:
                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                }else{
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                // This is called after the flag flips, so it receives the new state.
                showXiaoganCounty(isShowXj);
                break;
                // 显示表格
            case R.id.iv_table_rank:
                // The loading view is shown and later dismissed within this same click, because
                // the table is built synchronously.
                LoadingView loadingViewTable=new LoadingView(this);
                loadingViewTable.showLoading();
                final View view = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle,tvTableTime,tvTableElement;
                tvTableTitle=view.findViewById(R.id.tv_table_title);
                tvTableTime=view.findViewById(R.id.tv_table_time);
                tvTableElement=view.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement=view.findViewById(R.id.ll_table_element);
                ImageView ivArrow=view.findViewById(R.id.iv_arrow);
                // The popup fills the screen and takes focus. Turning clipping off lets it extend
                // past the screen edges.
                PopupWindow pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                ImageView ivClose=view.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER,0,0);
                RecyclerView rvTable=view.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));
                // valList is rebuilt on each open. The header tap listener below sorts this same
                // field.
                valList = new ArrayList<AutoStationTableBean>();
                // The any-time mode ranks arriveList by the checked radio tab. The single-time
                // mode ranks by elementType and the sub-element at subElementIndex.
                if (!isSingleType){
                    tvTableTitle.setText(areaTypeText+"自动站"+getCheckedText(anyTimeElementTab)+"实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    String subtitle = getSubtitle();
                    Log.d("XgAutoStationActivity", "onClick: "+subtitle);
                    // getSubtitle() must contain a space, or lastIndexOf returns -1 and substring
                    // throws. Everything after the last space is dropped. For example, "A B C"
                    // becomes "A B".
                    tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));

                    if ((arriveList!=null)&&(arriveList.size()>0)) {
                        if ("pre".equals(eleType)){
                            tvTableElement.setText("降水量(mm)");
                        }else if ("tempMax".equals(eleType)){
                            tvTableElement.setText("最高气温(℃)");
                        }else if ("tempMin".equals(eleType)){
                            tvTableElement.setText("最低气温(℃)");
                            // The up arrow marks this column as ascending, because the comparator
                            // below ranks tempMin and humMin lowest first.
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("humMax".equals(eleType)){
                            tvTableElement.setText("最高湿度(%)");
                        }else if ("humMin".equals(eleType)){
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("other".equals(eleType)){
                            tvTableElement.setText("积雪深度(cm)");
                        }else if ("otherEvpBig".equals(eleType)){
                            tvTableElement.setText("蒸发(mm)");
                        }
                        for(SurfAnyTimeData s:arriveList){
                            // If eleType matches none of the branches, value stays 0 and every row
                            // is listed with 0.
                            Float value=0.0f;
                            if ("pre".equals(eleType)){
                                value=s.getPre();
                                // A precipitation value of exactly 999990 is kept and shown as 0.
                                // Every other value above 9999, or at or below 0, is skipped. This
                                // is the only way a zero precipitation reaches the table. The
                                // boxed Float is unboxed for this comparison.
                                if ((value!=null)&&(value==999990)) {
                                    value=0f;
                                }else{
                                    // The null check must come before any numeric comparison,
                                    // because comparing a null Float unboxes it and throws
                                    // NullPointerException.
                                    if ((value==null)||(value>9999f)){//为“9999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                        continue;
                                    }
                                }
                            }else if ("tempMax".equals(eleType)){
                                value=s.getTempMax();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("tempMin".equals(eleType)){
                                value=s.getTempMin();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("humMax".equals(eleType)){
                                value=s.getMaxHum();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("humMin".equals(eleType)){
                                value=s.getMinHum();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }
                            }else if ("other".equals(eleType)){
                                value=s.getSnowDepth();
                                if ((value==null)||(value>9999f)){//为“9999”时不显示
                                    continue;
                                }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                    continue;
                                }
                            }else if ("otherEvpBig".equals(eleType)){
                                value=s.getEvpBig();
                                if ((value==null)||(value>99999f)){//为“99999”时不显示
                                    continue;
                                }
                            }
                            String cityName= s.getCity();
                            String stationName= s.getName();
                            String distName= s.getCounty();
                            valList.add(new AutoStationTableBean(stationName,cityName,value,s.getLat(),s.getLon(),distName));
                        }
                        // This compares only the sign of the difference, so fractional gaps are
                        // kept. The minimum temperature and minimum humidity tabs sort ascending,
                        // and all others sort descending. This matches the up arrow set above.
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)){
                                    if (o1.getValue()-o2.getValue()==0){
                                        return 0;
                                    }else if (o1.getValue()-o2.getValue()<0){
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }else{
                                    if (o2.getValue()-o1.getValue()==0){
                                        return 0;
                                    }else if (o2.getValue()-o1.getValue()<0){
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // Only the first 30 rows of the sorted list are shown. The title promises
                        // a top 30.
                        if ((valList!=null)&&(valList.size()>=30)) {
                            valList = valList.subList(0, 30);
                        }
                        rvTable.setAdapter(new MyAdapter(valList,eleType));
                    }
                }else{
                    tvTableTitle.setText(areaTypeText+"自动站"+elementTextMap.get(elementType)+"实况排名");
                    String subtitle = getSubtitle();
                    tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));
                    // This line runs for every element, including wind. So subElements must have
                    // an entry at subElementIndex even when the wind name is taken from
                    // subWindElements below.
                    String eleName=subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)){
                        tvTableElement.setText(eleName+"(mm)");
                    }else if ("temp".equals(elementType)){
                        tvTableElement.setText(eleName+"(℃)");
                        if ("最低气温".equals(eleName)||"过去24小时最低气温".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if ("prs".equals(elementType)){
                        tvTableElement.setText(eleName+"(hPa)");
                        if ("最低气压".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    }else if ("hum".equals(elementType)){
                        if ("最小相对湿度".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(eleName)){
                            tvTableElement.setText(eleName+"(℃)");
                        }else{
                            tvTableElement.setText(eleName+"(%)");
                        }
                    }else if ("vis".equals(elementType)){
                        if ("最小水平能见度".equals(eleName)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(eleName+"(m)");
                    }else if ("other".equals(elementType)){
                        if ("积雪深度".equals(eleName)){
                            tvTableElement.setText(eleName+"(cm)");
                        }else if ("现在天气".equals(eleName)){
                            tvTableElement.setText(eleName);
                        }else if ("云底高度".equals(eleName)){
                            tvTableElement.setText(eleName+"(米)");
                        }else if ("蒸发".equals(eleName)){
                            tvTableElement.setText(eleName+"(mm)");
                        }else{
                            tvTableElement.setText(eleName+"(成)");
                        }
                    }else if ("wind".equals(elementType)){
                        eleName=subWindElements.get(subElementIndex).getName();
                        // 表头去掉“风向”
                        tvTableElement.setText((eleName.contains("风向") ? eleName.replace("风向","") : eleName)+"(m/s)");
                    }else if ("comprehensive".equals(elementType)){
                        eleName=subElements.get(subElementIndex).getName();
                        if (eleName.contains("总云量")){
                            tvTableElement.setText(eleName+"(成)");
                        }else if (eleName.contains("云底高度")){
                            tvTableElement.setText(eleName+"(米)");
                        }else if (eleName.contains("积雪深度")){
                            tvTableElement.setText(eleName+"(cm)");
                        }else if (eleName.contains("雪压")){
                            tvTableElement.setText(eleName+"(kg/㎡)");
                        }else{
                            tvTableElement.setText(eleName);
                        }
                    }
                    // For non-country stations, the 3/6/12/24-hour precipitation rows come from
                    // virusArriveList instead of curSurfData. This check runs before the
                    // comprehensive, minute and hourly branches, so it takes precedence over all
                    // of them.
                    if (!AutoStationUtil.isCountryStation(stationType)&&("过去3小时降水".equals(eleName)||"过去6小时降水".equals(eleName)||"过去12小时降水".equals(eleName)||"过去24小时降水".equals(eleName))){
                        if ((virusArriveList!=null)&&(virusArriveList.size()>0)) {
                            for(VirusDataBean s:virusArriveList){
                                Double value=s.getPre();
                                if ((value!=null)&&(value==999990)) {
                                    value=0.0;
                                }else{
                                    if ((value==null)||(value>9999.0)){//为“9999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<=0.0)){//为“0”时不显示
                                        continue;
                                    }
                                }
                                String stationName= s.getName();
                                String cityName= s.getCity();
                                String distName= s.getCounty();
                                // The Double is turned into a float by formatting it to text and
                                // parsing that back. For example, 12.5 becomes "12.5", which
                                // becomes 12.5f.
                                float value1=Float.parseFloat(""+value);
                                valList.add(new AutoStationTableBean(stationName,cityName,distName,value1));
                            }
                        }
                    }else if ("comprehensive".equals(elementType)){
                        String subElementType = subElements.get(subElementIndex).getName();
                        if ((comprehArriveList!=null)&&(comprehArriveList.size()>0)) {
                            for(SurfComprehData s:comprehArriveList){
                                String stationName= s.getName();
                                String cityName= s.getCity();
                                String distName= s.getCounty();
                                if ("总云量".equals(subElementType)){
                                    float value=s.getCloCov();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    // Cloud cover is divided by 10 and rounded to a whole number,
                                    // to match the "(成)" header. For example, 85 / 10 = 8.5, and
                                    // Math.round(8.5f) gives 9. This Math.round returns an int.
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,Math.round(value/10)));
                                }else if ("云底高度".equals(subElementType)){
                                    float value=s.getCloHeightLom();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雨凇".equals(subElementType)){
                                    float value=s.getGlaze();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雾凇".equals(subElementType)){
                                    float value=s.getSori();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("电线积冰-现象".equals(subElementType)){
                                    float value=s.getEice();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("露".equals(subElementType)){
                                    float value=s.getDew();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("霜".equals(subElementType)){
                                    float value=s.getFrost();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("积雪".equals(subElementType)){
                                    float value=s.getGss();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("积雪深度".equals(subElementType)){
                                    float value=s.getSnowDepth();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雪压".equals(subElementType)){
                                    float value=s.getSnowPrs();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("结冰".equals(subElementType)){
                                    float value=s.getIce();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }else if ("雾".equals(subElementType)){
                                    float value=s.getFog();
                                    if (value>9999f){//为“9999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                    valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                                }
                            }
                        }
                    }else if (AutoStationUtil.isOneMinute(hourType)){
                        if ((minuteArriveList != null)&&(minuteArriveList.size()>0)){
                            for(DsStationBean b:minuteArriveList){
                                float value = 0;
                                if ("累计降水".equals(eleName)){
                                    // A null field is replaced with "999999". That parses to a
                                    // value above 99999, so the row is dropped by the check below.
                                    // A non-numeric string would make Float.parseFloat throw
                                    // NumberFormatException.
                                    String sumPrea = b.getSUM_PRE() != null ? b.getSUM_PRE():"999999";
                                    value = Float.parseFloat(sumPrea);
                                }else if ("逐分钟降水".equals(eleName)){
                                    String pre = b.getPRE() != null ? b.getPRE() : "999999";
                                    value = Float.parseFloat(pre);
                                }else if ("当前气温".equals(eleName)){
                                    String tmp =  b.getTEM() != null ? b.getTEM() : "999999";
                                    value = Float.parseFloat(tmp);
                                }else if ("本站气压".equals(eleName)){
                                    String prs= b.getPRS()!=null ? b.getPRS():"999999";
                                    value = Float.parseFloat(prs);
                                }else if ("相对湿度".equals(eleName)){
                                    String rhu= b.getRHU()!=null ? b.getRHU():"999999";
                                    value = Float.parseFloat(rhu);
                                }else if ("露点温度".equals(eleName)){
                                    String dpt= b.getDPT()!=null ? b.getDPT():"999999";
                                    value = Float.parseFloat(dpt);
                                }else if ("1分钟平均能见度".equals(eleName)){
                                    String vis1m= b.getVIS_HOR_1MI()!=null ? b.getVIS_HOR_1MI():"999999";
                                    value = Float.parseFloat(vis1m);
                                }else if ("最小水平能见度".equals(eleName)){
                                    String vism= b.getVIS_Min()!=null ? b.getVIS_Min():"999999";
                                    value = Float.parseFloat(vism);
                                }else if ("2分钟平均风向风速".equals(eleName)){
                                    String windAvg2 = b.getWIN_S_Avg_2mi()!=null ? b.getWIN_S_Avg_2mi():"999999";
                                    value =  Float.parseFloat(windAvg2);
                                }else if ("10分钟平均风向风速".equals(eleName)){
                                    String windAvg10 = b.getWIN_S_Avg_10mi()!=null ? b.getWIN_S_Avg_10mi():"999999";
                                    value = Float.parseFloat(windAvg10);
                                }else if ("最大风向风速".equals(eleName)){
                                    String windMax = b.getWIN_S_Max()!=null ? b.getWIN_S_Max():"999999";
                                    value =  Float.parseFloat(windMax);
                                }else if ("瞬时风向风速".equals(eleName)){
                                    String windInst = b.getWIN_S_INST()!=null ? b.getWIN_S_INST():"999999";
                                    value =  Float.parseFloat(windInst);
                                }else if ("极大风向风速".equals(eleName)){
                                    String windInstMax = b.getWIN_S_Inst_Max()!=null ? b.getWIN_S_Inst_Max():"999999";
                                    value =  Float.parseFloat(windInstMax);
                                }
                                // Precipitation rows drop zero and anything below it. Every other
                                // minute element keeps zero but drops negative values. If eleName
                                // matched none of the names above, value stays 0. The row is then
                                // dropped for precipitation and kept with 0 for everything else.
                                if ("累计降水".equals(eleName)||"逐分钟降水".equals(eleName)){
                                    if ((value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if (value<=0f){//为“0”时不显示
                                        continue;
                                    }
                                }else{
                                    if ((value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if (value<0f){//为“-'999'”时不显示
                                        continue;
                                    }
                                }
                                String cityName= b.getCity();
                                String stationName= b.getStation_Name();
                                String distName= b.getCounty();
                                valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                            }
                        }
                    }else{
                        if ((curSurfData != null)&&(curSurfData.size()>0)){
                            for(SurfData b:curSurfData){
                                // If eleName matches none of the names below, value stays 0. That
                                // row is then dropped for precipitation and kept as 0 for
                                // temperature.
                                Float value = 0f;
                                if("pre".equals(elementType)){//降水
                                    // getSurfPreData() is used without a null check, so every
                                    // SurfData entry must carry its precipitation part. The same
                                    // holds for the temperature, pressure, humidity, visibility,
                                    // other and wind parts below.
                                    SurfPreData preData=b.getSurfPreData();
                                    if ("过去1小时降水".equals(eleName)){
                                        value = preData.getPre1H();
                                    }else if ("过去3小时降水".equals(eleName)){
                                        value = preData.getPre3H();
                                    }else if ("过去6小时降水".equals(eleName)){
                                        value = preData.getPre6H();
                                    }else if ("过去12小时降水".equals(eleName)){
                                        value = preData.getPre12H();
                                    }else if ("过去24小时降水".equals(eleName)){
                                        value = preData.getPre24H();
                                    }else if ("累计降水".equals(eleName)){
                                        value = preData.getPre();
                                    }
                                    // Same rule as the any-time table: exactly 999990 is kept as
                                    // 0, and other values above 9999 or at or below 0 are skipped.
                                    if ((value!=null)&&(value==999990)) {
                                        value=0f;
                                    }else{
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }
                                }else if("temp".equals(elementType)){//气温
                                    SurfTempData tempData=b.getSurfTempData();
                                    if ("当前气温".equals(eleName)){
                                        value = tempData.getTemperature();
                                    }else if ("最高气温".equals(eleName)){
                                        value = tempData.getTempMax();
                                    }else if ("最低气温".equals(eleName)){
                                        value = tempData.getTempMin();
                                    }else if ("24小时变温".equals(eleName)){
                                        value = tempData.getTempChange24H();
                                    }else if ("过去24小时最高气温".equals(eleName)){
                                        value = tempData.getTempMax24H();
                                    }else if ("过去24小时最低气温".equals(eleName)){
                                        value = tempData.getTempMin24H();
                                    }
                                    // Temperature has only an upper bound, so readings below zero
                                    // stay in the ranking.
                                    if ((value==null)||(value>9999f)){//为“9999”时不显示
                                        continue;
                                    }
                                }else if("prs".equals(elementType)){//气压
                                    SurfPrsData prsData=b.getSurfPrsData();
                                    if ("本站气压".equals(eleName)){
                                        value = prsData.getPressure();
                                    }else if ("海平面气压".equals(eleName)){
                                        value = prsData.getPrsSea();
                                    }else if ("最高气压".equals(eleName)){
                                        value = prsData.getPrsMax();
                                    }else if ("最低气压".equals(eleName)){
                                        value = prsData.getPrsMin();
                                    }else if ("3小时变压".equals(eleName)){
                                        value = prsData.getPrsChange3H();
                                    }else if ("24小时变压".equals(eleName)){
                                        value = prsData.getPrsChange24H();
                                    }
                                    if ((value==null)||(value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                        continue;
                                    }
                                }else if("hum".equals(elementType)){//湿度
                                    SurfHumData humData=b.getSurfHumData();
                                    if ("相对湿度".equals(eleName)){
                                        value = humData.getHumidity();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }else if ("最小相对湿度".equals(eleName)){
                                        value = humData.getHumMin();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                            continue;
                                        }
                                    }else if ("露点温度".equals(eleName)){
                                        value = humData.getDpt();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }
                                    }
                                }else if("vis".equals(elementType)){//能见度
                                    SurfVisData visData=b.getSurfVisData();
                                    if ("1分钟平均能见度".equals(eleName)){
                                        value = visData.getVis1Mi();
                                    }else if ("10分钟平均水平能见度".equals(eleName)){
                                        value = visData.getVis10Mi();
                                    }else if ("最小水平能见度".equals(eleName)){
                                        value = visData.getVisMin();
                                    }
                                    if ((value==null)||(value>99999f)){//为“99999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                        continue;
                                    }
                                }else if("other".equals(elementType)){//其他
                                    SurfOtherData otherData=b.getSurfOtherData();
                                    if ("积雪深度".equals(eleName)){
                                        value = otherData.getSnowDepth();
                                        if ((value==null)||(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                            continue;
                                        }
                                    }else if ("现在天气".equals(eleName)){
                                        String weaCode = otherData.getWeatherCode();
                                        // The check for an empty code or a "-" runs before
                                        // parsing. Float.parseFloat would throw on an empty
                                        // string.
                                        if( TextUtils.isEmpty(weaCode) || weaCode.contains("-")){
                                            continue;
                                        }
                                        value = Float.parseFloat(weaCode);
                                        if ((value!=null)&&(value>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }else if ("总云量".equals(eleName)){
                                        Float fValue = otherData.getCloudCovTotal();
                                        if ((fValue==null)||(fValue>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((fValue!=null)&&(fValue<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                        // In this branch the cloud cover is divided by 10 but not
                                        // rounded. For example, 85 becomes 8.5, while the
                                        // comprehensive branch would show 9.
                                        value = fValue / 10;
                                    }else if ("低云量".equals(eleName)){
                                        Float fValue = otherData.getCloudCovLow();
                                        if ((fValue==null)||(fValue>9999f)){//为“9999”时不显示
                                            continue;
                                        }else if ((fValue!=null)&&(fValue<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                        value = fValue / 10;
                                    }else if ("云底高度".equals(eleName)){
                                        value = otherData.getCloHeightLom();
                                        if ((value==null)||(value>99999f)){//为“99999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                            continue;
                                        }
                                    }else if ("蒸发".equals(eleName)){
                                        value = otherData.getEvpBig();
                                        if ((value==null)||(value>99999f)){//为“99999”时不显示
                                            continue;
                                        }else if ((value!=null)&&(value<=0f)){//为“0”时不显示
                                            continue;
                                        }
                                    }
                                }else if("wind".equals(elementType)){//风
                                    SurfWindData windData=b.getSurfWindData();
                                    if ("2分钟平均风向风速".equals(eleName)){
                                        value = windData.getWindS2Mi();
                                    }else if ("10分钟平均风向风速".equals(eleName)){
                                        value = windData.getWindS10Mi();
                                    }else if ("最大风向风速".equals(eleName)){
                                        value = windData.getWindSMax();
                                    }else if ("瞬时风向风速".equals(eleName)){
                                        value = windData.getWindSInst();
                                    }else if ("极大风向风速".equals(eleName)){
                                        value = windData.getWindSInstMax();
                                    }
                                    if ((value==null)||(value>9999f)){//为“9999”时不显示
                                        continue;
                                    }else if ((value!=null)&&(value<0f)){//为“-'999'”时不显示
                                        continue;
                                    }
                                }
                                String cityName= b.getCity();
                                String stationName= b.getName();
                                String distName= b.getCounty();
                                valList.add(new AutoStationTableBean(stationName,cityName,distName,value));
                            }
                        }
                    }
                    // eleName is reassigned in the wind and comprehensive branches, so it is not
                    // effectively final. The anonymous comparator needs this final copy to read
                    // it.
                    String finalName = eleName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // 最低气温、过去24小时最低气温、最低气压、最小水平能见度、最小相对湿度 正序
                            if("最低气温".equals(finalName)
                                    || "过去24小时最低气温".equals(finalName)
                                    || "最低气压".equals(finalName)
                                    || "最小水平能见度".equals(finalName)
                                    || "最小相对湿度".equals(finalName)){
                                // The listed minimum elements sort ascending and all other
                                // elements sort descending.
                                return Double.compare(o1.getValue(), o2.getValue());
                            }else{
                                return Double.compare(o2.getValue(), o1.getValue());
                            }
                        }
                    });

                    // Only the first 30 rows after sorting are kept.
                    if ((valList!=null)&&(valList.size()>=30)) {
                        valList = valList.subList(0, 30);
                    }
                    rvTable.setAdapter(new MyAdapter(valList,elementType));
                }

                // A one-element array lets the anonymous listener flip the flag. It starts as
                // false, so the first tap always sorts ascending and turns the header red,
                // whatever order the table opened in. The next tap sorts descending again.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReverse[0]){
                            isReverse[0] =false;
                           tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // The tap re-sorts the list already held in valList. When that list
                            // was capped to 30 rows, only those rows are reordered.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Double.compare(o2.getValue(), o1.getValue());
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList,elementType));
                        }else{
                            isReverse[0] =true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return Double.compare(o1.getValue(), o2.getValue());
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList,elementType));
                        }
                    }
                });
                loadingViewTable.dismiss();
                break;

            case R.id.tv_rain_overlay:

                // 面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // The overlay only has hourly data. This spinner is refilled through
                // attachDataSource, while the element tabs use setAdapter.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));

                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                // The ranking table is disabled and greyed out for the rain overlay, since the
                // table has no branch for "rainOverlay".
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);

                // 下拉框
                llRainOverlay.setVisibility(View.VISIBLE);
                View contentView = View.inflate(this, R.layout.lv_list_view_army, null);

                // 创建PopupWindow
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = (ListView) contentView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row position indexes the parallel code array. For example,
                        // position 2, labelled "6h面雨量", sets "pre6h".
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The list drops down under the element row.
                popupWindow.showAsDropDown(llSingleElement);
                break;

            case R.id.tv_wind:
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


                elementType = "wind";
                // The 5-minute option is offered only for non-country stations in single-time
                // mode, and not when the area is "流域" or "湖北省". In any other case the hour spinner
                // keeps its previous options.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                // This restores both time modes if another view reduced timeArr to one entry.
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                // subElementIndex is reset because each element has its own sub-element list. An
                // old index could be out of range for the new list.
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;

            // 降水
            case R.id.tv_pre:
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
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                searchElementData(adCode);
                break;
            // 气温
            case R.id.tv_temp:
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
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
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);


                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                // 获取数据
                searchElementData(adCode);
                break;
            // 气压
            case R.id.tv_press:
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
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            // 湿度
            case R.id.tv_hum:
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

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            // 能见度
            case R.id.tv_vis:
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

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length<2){
                    timeArr=new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //其他
            case R.id.tv_snow:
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
                // Only the hourly option is offered for this tab.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                // The snow tab forces stationType "1" and hourly data. Other tabs do not restore
                // stationType, so it stays "1" after switching away.
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            // 水务防汛
            case R.id.tv_water_warn:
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
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.VISIBLE);
                llStationPanel.setVisibility(View.GONE);
                llIcons.setVisibility(View.GONE);
                llStationSidNameQuality.setVisibility(View.GONE);
                // The water tab hides the station panels and switches the map to basin and river
                // layers. It then zooms to 7.5 and moves to a fixed center.
                setTitle("长江流域水文站点监测数据");

                showXiaoganLiuyu(true); //显示流域
                showXiaoganRiverLine(true); // 显示河流
                showCityBoundary(false); // 隐藏区域
                showSearchedBoundry(false);

                // moveCamera applies the zoom and the position change at once, without animation.
                CameraUpdate cameraUpdateZoom = CameraUpdateFactory.zoomTo((float) 7.5);
                aMap.moveCamera(cameraUpdateZoom);

                int ori = this.getResources().getConfiguration().orientation;
                if (ori == Configuration.ORIENTATION_PORTRAIT) {//1
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                } else {//2
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                }

                requestData();
                break;
            // 单时次时间按钮
            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 240 * 3600 is 864000, which fits in an int. The trailing 1000L
                            // widens the product to long, giving 864,000,000 ms, which is 10 days.
                            // Times older than that are rejected and the field is left unchanged.
                            if ((new Date().getTime() - time - 240 * 3600 * 1000L) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // While the rain overlay tab is shown and selected, a new time reloads
                            // the overlay instead of the station data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else{
                                searchElementData(adCode);
                            }
                        } else {
                            // 120 * 3600 * 1000L = 432,000,000 ms, which is 5 days. This is the
                            // limit for minute data.
                            if ((new Date().getTime() - time - 120 * 3600 * 1000L) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            // 修改分钟 为 0 或者 5
                            String time1 = etSingleTimeValue.getText().toString();
                            // The minute is snapped down to a multiple of 5 by rewriting its last
                            // digit. A last digit from 0 to 4 becomes 0 and one from 5 to 9
                            // becomes 5. For example, "10:37" becomes "10:35" and "10:43" becomes
                            // "10:40".
                            String minute1 = "0";
                            if (!TextUtils.isEmpty(time1)) {
                                // 取分钟的个位数
                                String minuteStr = time1.substring(time1.length() - 1, time1.length());
                                // The last character is always a digit here, because the text was
                                // just formatted with the "HH:mm" pattern.
                                if (Double.parseDouble(minuteStr) >= 5 && Double.parseDouble(minuteStr) <= 9) {
                                    minute1 = "5";
                                }
                                String substr = time1.substring(0, time1.length() - 1);
                                etSingleTimeValue.setText(substr + minute1);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            // 任意单时次，开始时间按钮
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if ((new Date().getTime() - time - 240 * 3600 * 1000L) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            // Picking a start time only validates and fills the field. No request
                            // is made here.
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if ((new Date().getTime() - time - 120 * 3600 * 1000L) > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            // 任意单时次，结束时间按钮
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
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
            case R.id.tv_download:
                // The screenshot is taken from aMap, but only once the map view exists.
                if (mMapView != null) {
                    MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
                }
                break;
            case R.id.iv_show_weather_code:
               // The dialog opens only when weather codes have been collected. They are passed
               // under the "weatherCode" key.
               if (weatherDialogStr != null && weatherDialogStr.size() > 0){
                    AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            default:
                break;
        }
    }

    /**
     * Every callback is empty. Frame drawing happens only in the playFrame override.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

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
        public void onSlide(int progress) {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {

        }


    }

    /**
     * The map is cleared before the request. Only single-time mode sends a time; otherwise time
     * stays null.
     */
    private void requestRainOverlay() {
        clearMap();

        String time = null;
        if (isSingleType) {
            long singleTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String toastTime = DateUtils.format(singleTime, "yyyy年MM月dd日HH时");
            // The request time is the entered Beijing time moved back eight hours, the UTC+8
            // offset. The subtitle still shows the entered time, labelled BJT.
            time = DateUtils.addHours(singleTime, -8) + "";
            // If areaPlanType is not found in rainOverTimeArr, index stays 0 and the subtitle
            // reads the 1h label.
            int index = 0;
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(toastTime + "BJT\n" + rainOverTimeStrArr[index]);
        }

        RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, time)
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            if (data != null) {
                                RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    for (FeaturesGeoBean fgb : features) {
                                        PropertiesBean properties = fgb.getProperties();
                                        double value = properties.getValue();
                                        String colorStr = "";
                                        // Each window has its own thresholds. Every band includes
                                        // its lower bound and excludes its upper bound. Values
                                        // below 1, including zero and negatives, get the pale
                                        // fill. For example, in pre1h a value of 7 falls in [7,
                                        // 15) and is drawn rgb(97,184,255).
                                        if (areaPlanType.equals("pre1h")) {
                                            if (value >= 1 && value < 1.6) {
                                                colorStr = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7) {
                                                colorStr = "rgb(61,186,61)";
                                            } else if (value >= 7 && value < 15) {
                                                colorStr = "rgb(97,184,255)";
                                            } else if (value >= 15 && value < 40) {
                                                colorStr = "rgb(0,0,225)";
                                            } else if (value >= 40 && value < 50) {
                                                colorStr = "rgb(250,0,250)";
                                            } else if (value >= 50) {
                                                colorStr = "rgb(128,0,64)";
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1 && value < 3) {
                                                colorStr = "rgb(166,242,143)";
                                            } else if (value >= 3 && value < 10) {
                                                colorStr = "rgb(61,186,61)";
                                            } else if (value >= 10 && value < 20) {
                                                colorStr = "rgb(97,184,255)";
                                            } else if (value >= 20 && value < 50) {
                                                colorStr = "rgb(0,0,225)";
                                            } else if (value >= 50 && value < 70) {
                                                colorStr = "rgb(250,0,250)";
                                            } else if (value >= 70) {
                                                colorStr = "rgb(128,0,64)";
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4) {
                                                colorStr = "rgb(166,242,143)";
                                            } else if (value >= 4 && value < 13) {
                                                colorStr = "rgb(61,186,61)";
                                            } else if (value >= 13 && value < 25) {
                                                colorStr = "rgb(97,184,255)";
                                            } else if (value >= 25 && value < 60) {
                                                colorStr = "rgb(0,0,225)";
                                            } else if (value >= 60 && value < 120) {
                                                colorStr = "rgb(250,0,250)";
                                            } else if (value >= 120) {
                                                colorStr = "rgb(128,0,64)";
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5) {
                                                colorStr = "rgb(166,242,143)";
                                            } else if (value >= 5 && value < 15) {
                                                colorStr = "rgb(61,186,61)";
                                            } else if (value >= 15 && value < 30) {
                                                colorStr = "rgb(97,184,255)";
                                            } else if (value >= 30 && value < 70) {
                                                colorStr = "rgb(0,0,225)";
                                            } else if (value >= 70 && value < 140) {
                                                colorStr = "rgb(250,0,250)";
                                            } else if (value >= 140) {
                                                colorStr = "rgb(128,0,64)";
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10) {
                                                colorStr = "rgb(166,242,143)";
                                            } else if (value >= 10 && value < 25) {
                                                colorStr = "rgb(61,186,61)";
                                            } else if (value >= 25 && value < 50) {
                                                colorStr = "rgb(97,184,255)";
                                            } else if (value >= 50 && value < 100) {
                                                colorStr = "rgb(0,0,225)";
                                            } else if (value >= 100 && value < 250) {
                                                colorStr = "rgb(250,0,250)";
                                            } else if (value >= 250) {
                                                colorStr = "rgb(128,0,64)";
                                            }else{
                                                colorStr = "rgb(245,243,241)";
                                            }
                                        }

                                        // The coordinates are in GeoJSON order, longitude first,
                                        // so index 1 is latitude. Each list is read as one flat
                                        // ring of points.
                                        List<List<Double>> coordinates = fgb.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> coordinate : coordinates) {
                                            polygonOptions.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                        }
                                        // If areaPlanType matches no window, colorStr stays empty
                                        // and the polygon is filled white.
                                        String color = "255,255,255";
                                        // This takes the "r,g,b" part of "rgb(r,g,b)". For
                                        // example, "rgb(61,186,61)" gives 61, 186 and 61. parseInt
                                        // accepts no spaces, so the colour strings above must have
                                        // none.
                                        if (colorStr.contains("(")) {
                                            color = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.lastIndexOf(")"));
                                        }
                                        String[] rgbArr = color.split(",");
                                        polygonOptions.strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(Integer.parseInt(rgbArr[0]), Integer.parseInt(rgbArr[1]), Integer.parseInt(rgbArr[2])));
                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        polygonList.add(polygon);
                                    }

                                    // The labels are added in a second pass after all polygons.
                                    // Each one is placed at the lat/lon from the feature's
                                    // properties, not computed from the polygon.
                                    for (FeaturesGeoBean fgb : features) {
                                        PropertiesBean properties = fgb.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // The value is rounded half-up to one decimal. For
                                        // example, 2.46 becomes 2.5. new BigDecimal(double) uses
                                        // the exact binary value, so a value that only looks like
                                        // a halfway case, such as 2.45, may round down.
                                        double valBig = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        View convertView = LayoutInflater.from(XgAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tvName = convertView.findViewById(R.id.tv_name);
                                        TextView tvValue = convertView.findViewById(R.id.tv_value);
                                        tvName.setText(areaName);
                                        tvValue.setText(Utils.deleteZero(valBig));
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(convertView));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // This centres the label view on the point.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);
                                    }
                                }

                            } else {
                                // When the body is null, a no-data toast is shown and nothing is
                                // drawn. The map has already been cleared.
                                XgAutoStationActivity.this.showToast("暂无数据");
                            }
                        }
                    });
    }

    /**
     * The radar request starts nine hours before the entered hour, and minutes are dropped. For
     * example, an entered hour of 10 gives a start hour of 01.
     */
    private void showRadarImg() {
        String singleTime = etSingleTimeValue.getText().toString();
        long time = DateUtils.parseLongDate(singleTime, "yyyy-MM-dd HH");
        String start = DateUtils.format(time - 60 * 60 * 1000 * 9, "yyyy-MM-dd HH");
        // The old overlay is removed and the old player is stopped before the new request. This
        // keeps a previous loop from drawing into an overlay that is no longer current.
        if (gol != null) {
            gol.remove();
        }

        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(start);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
                             @Override
                             public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                                 if (response.isSuccessful()) {
                                     PageResult<RadarResponse> pageResult = response.body();
                                     // Frame times are compared in UTC, so the current Beijing
                                     // time is converted first. Any frame stamped later than now
                                     // is dropped before counting.
                                     long currentTime = DateUtils.bjToUtc(System.currentTimeMillis());
                                     for (int j = 0; j < pageResult.getContent().size(); j++) {
                                         Log.d("XgAutoStationActivity", "onResponse: " + pageResult.getContent().get(j).getDtStr());
                                         if (currentTime < pageResult.getContent().get(j).getDt()) {
                                             pageResult.getContent().remove(j);
                                             // 删除后下一项移到当前下标
                                             j--;
                                         }
                                     }
                                     // This count is taken after future frames are removed. It
                                     // sizes the bitmap array, the progress maximum and the
                                     // player. When it is zero, only a toast is shown.
                                     final int totalCount = pageResult.getContent().size();
                                     if (totalCount != 0) {
                                         Log.d("XgAutoStationActivity", "onResponse: " + totalCount);
                                         final ProgressDialog progressDialog = new ProgressDialog(XgAutoStationActivity.this);
                                         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                         progressDialog.setMessage("数据加载中...");
                                         progressDialog.setMax(totalCount);

                                         // Cancelling destroys every pending Glide target and
                                         // cancels the list call. It then drops the bitmaps and
                                         // closes the whole activity, not just the dialog.
                                         progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                             @Override
                                             public void onCancel(DialogInterface dialog) {
                                                 if (targets != null) {
                                                     Iterator iterator = targets.iterator();
                                                     while (iterator.hasNext()) {
                                                         SimpleTarget<Bitmap> next = (SimpleTarget<Bitmap>) iterator.next();
                                                         next.onDestroy();
                                                     }
                                                 }

                                                 if (callback != null) {
                                                     callback.cancel();
                                                 }
                                                 // Once bitmaps is null, the guard in playFrame skips
                                                 // drawing, so a player that is still running draws
                                                 // nothing.
                                                 bitmaps = null;
                                                 dialog.dismiss();
                                                 finish();

                                             }
                                         });

                                         progressDialog.show();
                                         targets = new ArrayList<>();

                                         bitmaps = new Bitmap[totalCount];

                                         // Every frame is drawn inside the first item's extent.
                                         // The order is latMin, lonMin, latMax, lonMax, which
                                         // makes the south-west and north-east corners.
                                         final float[] bound = {
                                                 Float.parseFloat(pageResult.getContent().get(0).getLatMin()),
                                                 Float.parseFloat(pageResult.getContent().get(0).getLonMin()),
                                                 Float.parseFloat(pageResult.getContent().get(0).getLatMax()),
                                                 Float.parseFloat(pageResult.getContent().get(0).getLonMax())
                                         };

                                         GroundOverlayOptions groundOverlayOptions =
                                                 new GroundOverlayOptions().positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3]))
                                                         .transparency(0.2f);

                                         gol = aMap.addGroundOverlay(groundOverlayOptions);
                                         // The camera is centred on the middle of the extent. For
                                         // example, latitudes 20 to 30 and longitudes 100 to 110
                                         // give a centre of (25, 105).
                                         aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bound[0] + bound[2]) / 2, (bound[1] + bound[3]) / 2)));

                                         // Frames are stored in reverse list order: bitmaps[i]
                                         // holds item totalCount - 1 - i. The title lookup in
                                         // playFrame uses the same reversal, so change both
                                         // together or the time shown will not match the image.
                                         for (int i = 0; i < totalCount; i++) {
                                             final int finalI = i;
                                             Log.d("XgAutoStationActivity", "ImageUrl: " + pageResult.getContent().get(totalCount - 1 - i).getImageUrl());
                                             SimpleTarget<Bitmap> target = Glide.with(XgAutoStationActivity.this)
                                                     .asBitmap()
                                                     .load(pageResult.getContent().get(totalCount - 1 - i).getImageUrl())
                                                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                     .into(new SimpleTarget<Bitmap>() {
                                                         @Override
                                                         public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                                             // Glide callbacks can finish in any order. Each one
                                                             // fills only its own slot, and progress is recounted
                                                             // from the non-null slots instead of being
                                                             // incremented.
                                                             bitmaps[finalI] = resource;
                                                             progressDialog.setProgress(getCachedCount(bitmaps, totalCount));
                                                             // The player is built only when every slot is
                                                             // filled. A load that fails never reaches
                                                             // onResourceReady, so its slot stays null, the loop
                                                             // never starts, and the dialog stays open until the
                                                             // user cancels it.
                                                             if (loadAll()) {
                                                                 progressDialog.dismiss();
                                                                 try {
                                                                     PlayerAssistor.Option option = new PlayerAssistor.Option(totalCount);
                                                                     // 设置为自动循环播放
                                                                     option.setAutoStart(true);
                                                                     option.setLoop(true);
                                                                     // Frames advance every 500 ms, and the loop restarts
                                                                     // after the last frame.
                                                                     option.setDelay(500);

                                                                     playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                                         // 播放指定帧
                                                                         @Override
                                                                         public void playFrame(int frame) {
                                                                             // A frame at or past totalCount stops the player. A
                                                                             // negative frame, or one whose bitmap is missing, is
                                                                             // skipped.
                                                                             if (frame >= totalCount) {
                                                                                 XgAutoStationActivity.this.playerAssistor.stop();
                                                                             } else if (frame >= 0 && XgAutoStationActivity.this.bitmaps != null
                                                                                     && XgAutoStationActivity.this.bitmaps[frame] != null) {
                                                                                 XgAutoStationActivity.this.gol.setImage(BitmapDescriptorFactory.fromBitmap(XgAutoStationActivity.this.bitmaps[frame]));
                                                                                 // dt is UTC and is shifted back to Beijing time for
                                                                                 // the title. The index reversal must mirror the one
                                                                                 // used when loading.
                                                                                 String text = sdf.format(new Date(DateUtils.utcToBj(pageResult.getContent().get(totalCount - 1 - frame).getDt()))) + " BJT";
                                                                                 XgAutoStationActivity.this.tvRadarTitle.setText(text);
                                                                             }
                                                                         }
                                                                     };

                                                                     playerAssistor.play();
                                                                 } catch (Exception e) {
                                                                     e.printStackTrace();
                                                                 }

                                                             }
                                                         }

                                                         // This counts the filled slots among the first
                                                         // totalCount entries.
                                                         private int getCachedCount(Bitmap[] bitmaps, int totalCount) {
                                                             int cacheCount = 0;
                                                             for (int i = 0; i < totalCount; i++) {
                                                                 if (bitmaps[i] != null) {
                                                                     cacheCount++;
                                                                 }
                                                             }
                                                             return cacheCount;
                                                         }

                                                         // This is true only when no slot up to totalCount is
                                                         // null.
                                                         private boolean loadAll() {
                                                             for (int i = 0; i < totalCount; i++) {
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
                             public void onFailure(Call<PageResult<RadarResponse>> call, Throwable throwable) {
                                 ToastUtil.showToast("暂无雷达数据");
                             }
                         }
        );
    }

    /**
     * The arguments are south-west latitude, south-west longitude, north-east latitude and
     * north-east longitude, in that order.
     */
    private LatLngBounds getRadarBound(float l1, float l2, float l3, float l4) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(l1, l2), new LatLng(l3, l4));
        return bounds;
    }

    /**
     * The step size depends on hourType: one hour for hourly data, one minute for one-minute data,
     * and five minutes otherwise. The new time is checked against the look-back limit before the
     * field changes.
     */
    public void prevTime() {

        String currentTime = etSingleTimeValue.getText().toString();
        try {
            String time;
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                // This rejects a time more than 10 days ago. The arithmetic is int: 10 * 86400 *
                // 1000 = 864,000,000, which fits. A window longer than about 24 days would
                // overflow unless a long literal is used.
                if (System.currentTimeMillis() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime() - 10 * 86400 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                // The limit here is 5 days, which is 432,000,000 ms in int arithmetic.
                if (System.currentTimeMillis() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 86400 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(currentTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                if (System.currentTimeMillis() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 86400 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // The field is updated only after the limit check passes. Then only the active view is
            // refreshed: the rain overlay first, then the water warning, otherwise element data.
            etSingleTimeValue.setText(time);
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                requestData();
            } else {
                searchElementData(adCode);
                // The radar loop is reloaded only if it is already playing, so stepping the time
                // does not start radar on its own.
                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    showRadarImg();
                }
            }

        } catch (Exception e) {
            // If the text cannot be parsed, the field and the map stay unchanged.
            e.printStackTrace();
        }

    }

    /**
     * There is no look-back limit in this direction. Only times later than now are blocked.
     */
    public void nextTime() {
        String currentTime = etSingleTimeValue.getText().toString();
        try {
            String time, nowTime;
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
            Log.d("XgAutoStationActivity", "nowTime: " + nowTime);
            Log.d("XgAutoStationActivity", "time: " + time);
            Log.d("XgAutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // This string comparison works because both strings use the same zero-padded
            // fixed-width pattern, so text order matches time order. An equal value passes, so the
            // current hour or minute can be reached but not passed.
            if (nowTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()) {
                    requestData();
                } else {
                    // The radar reload follows the same rule as in prevTime: only when a loop is
                    // already playing.
                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择时间段
     *
     * @param startTime 开始时间
     */
    public void showTimeDialog(String startTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dateTimeDialog = new AutoStationTimeDialog();
        long startDate;
        // The parse pattern must match the start string: hour types carry "yyyy-MM-dd HH" and the
        // rest include minutes. The dialog receives the result as epoch milliseconds under
        // "dateTime".
        if (AutoStationUtil.isHourType(hourType)) {
            startDate = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
        } else {
            startDate = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", startDate);
        dateTimeDialog.setArguments(bundle);
        dateTimeDialog.setConfirmListener(listener);
        dateTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 获取自动站数据
     *
     * @param dateTime    时间
     * @param stationType 站点类型
     * @param subElement  要素子类型
     * @param hourType    时间类型
     * @param elementType 要素类型
     */
    public void getAutoStationData(String dateTime, String stationType, String subElement, String hourType, String elementType) {

        if (!AutoStationUtil.isCountryStation(stationType)) { //不是国家站
            // Non-country stations asking for 3, 6, 12 or 24 hour precipitation go through
            // requestAnyTimePreData instead of getSurfData.
            if ((subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
                requestAnyTimePreData(subElements.get(subElementIndex).getName());
                // The subtitle uses the curSurfData and lackList already held, not the result of
                // the request just started. Both must be non-null here.
                showStationTimeSubTitle(curSurfData.size(), lackList.size());
                String elementText = elementTextMap.get(this.elementType);
                isShowRadarIcon();
                setTitle(areaTypeText + "自动站" + elementText + "观测数据");
                return;
            }
        }

        if (AutoStationUtil.isCountryStation(stationType)) {
            // A country station with the comprehensive element in single-type mode is served by
            // requestComprehData, and the generic request is skipped.
            if ("comprehensive".equals(this.elementType)) {
                if (isSingleType) {
                    requestComprehData();
                    return;
                }
            }
        }

        Services.getMonitorService().getSurfData(dateTime, hourType, stationType, subElement, elementType).enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData sevenFourData) {
                List<SurfData> arriveList = sevenFourData.getArriveList();
                List<StaInfoEntity> lackSta = sevenFourData.getLackSta();
                curSurfData = new ArrayList<>();
                lackList = new ArrayList<>();

                // The basin view keeps only stations whose city contains one of the four names, in
                // both the arrived and the lacking lists. Every city must be non-null in that
                // case. Other area types use the server lists as they are.
                if ("流域".equals(areaTypeText)) {
                    for (int i = 0; i < arriveList.size(); i++) {
                        SurfData surfData = arriveList.get(i);
                        String city = surfData.getCity();
                        if ((city.indexOf("孝感") != -1) || (city.indexOf("随州") != -1) || (city.indexOf("天门") != -1) || (city.indexOf("荆门") != -1)) {
                            curSurfData.add(surfData);
                        }
                    }

                    for (int i = 0; i < lackSta.size(); i++) {
                        StaInfoEntity staInfoEntity = lackSta.get(i);
                        String city = staInfoEntity.getCity();
                        if ((city.indexOf("孝感") != -1) || (city.indexOf("随州") != -1) || (city.indexOf("天门") != -1) || (city.indexOf("荆门") != -1)) {
                            lackList.add(staInfoEntity);
                        }
                    }
                } else {
                    curSurfData = arriveList;
                    lackList = lackSta;
                }

                // The first response after isShowPop is set builds the sub-element popup instead
                // of drawing markers. Clearing the flag makes later responses draw.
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

    /**
     * 获取自动站数据通过台站选择的台站
     */
    public void getAutoStationDataByCode(String stationCodes, String dateTime, String stationType, String subElement, String elementType) {

        if (!AutoStationUtil.isCountryStation(stationType)) { //不是国家站
            if ((subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去12小时降水") ||
                    subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
                // This branch returns without updating the subtitle or the title.
                requestAnyTimePreData(subElements.get(subElementIndex).getName());
                Log.d("XgAutoStationActivity", "requestAnyTimeData: ");
                return;
            }
        }
        Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(stationCodes, dateTime, stationType, subElement, elementType);
        // The loading view shown here is dismissed in onComplete.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData sevenFourData) {
                curSurfData = sevenFourData.getArriveList();
                lackList = sevenFourData.getLackSta();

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


    /**
     * 加载站点marker数据（风）
     */
    private void addWindMarkerData(List<SurfData> surfList,MeteoWindSubElement meteoSubElement,int lackSize) {
        clearMap();
        // An empty or null list still clears the map and resets the subtitle to 0 shown, and no
        // overlay is built.
        if (surfList == null || surfList.size() <= 0) {
            showStationTimeSubTitle(surfList == null ? 0 : surfList.size(), lackSize);
            return;
        }

        // With no wind sub-element given, the first one in subWindElements is used, so that list
        // must not be empty.
        if (meteoSubElement ==null){
            meteoSubElement = subWindElements.get(0);
        }
        MeteoWindSubElement finalMeteoSubElement = meteoSubElement;

        if (isShowT30()) {
            Collections.sort(surfList, new Comparator<SurfData>() {

                @Override
                public int compare(SurfData o1, SurfData o2) {
                    switch (elementType) {
                        case "wind": //风
                            SurfWindData windData1 = o1.getSurfWindData();
                            SurfWindData windData2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                // Sorts by the chosen speed, largest first. Speeds are scaled by
                                // 10 before the int cast so a 0.1 difference still counts, e.g.
                                // 5.3 and 5.0 give 53 - 50 = 3. Speeds closer than 0.1 compare as
                                // equal. Any other element type returns 0 and keeps the incoming
                                // order.
                                return (int) (windData2.getWindS2Mi() * 10 - windData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindS10Mi() * 10 - windData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindSMax() * 10 - windData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindSInst() * 10 - windData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {
                                return (int) (windData2.getWindSInstMax() * 10 - windData1.getWindSInstMax() * 10);
                            }
                    }
                    return 0;
                }
            });

        }
        List<WindElementItem> items = new ArrayList<WindElementItem>();
        //更新质控
        int errorCount = 0;  //错误数量
        int doubtCount = 0; //疑误数量
        int correctCount = 0; //显示的站点数量
        for (int i = 0; i < surfList.size(); i++) {
            SurfData sevenFourData = surfList.get(i);
            float speed = 0;
            float windDirection = 0;
            int quality = 0; //质控码
            //1、获取数值
            try {
                speed = (Float) finalMeteoSubElement.getSpeedMethod().invoke(sevenFourData.getSurfWindData());
                windDirection = (Float) finalMeteoSubElement.getDirectionMethod().invoke(sevenFourData.getSurfWindData());
                Method sQMethod = finalMeteoSubElement.getsQMethod();
                Method dQMethod = finalMeteoSubElement.getdQMethod();
                if (sQMethod != null) {
                    quality = (Integer) sQMethod.invoke(sevenFourData.getSurfWindData());
                }
                if (dQMethod != null) {
                    ((Integer) dQMethod.invoke(sevenFourData.getSurfWindData())).intValue();
                }
                //风向 先不做疑误、错误处理
                if (quality == 1) { //疑误
                    doubtCount++;
                } else if (quality == 2) { //错误
                    errorCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isShowT30()) {
                // The limit of 30 counts drawn items, not rows read. The loop stops early here, so
                // the quality counts below only cover the rows read before the break.
                if (items.size() >= 30) {
                    break;
                }

                if (speed > 9999) { //风速大于9999不显示
                    continue;
                }
            }

            // A speed of exactly 9999 or more still gets an item, with 999999F for both speed and
            // direction, and it skips the checkbox filter. Outside top-30 mode this is the only
            // path for such rows.
            if (speed < 9999 ) {
                WindElementItem electItem;
                if (AutoStationUtil.isArea(stationType)) {
                    String type = sevenFourData.getType();
                    String level = sevenFourData.getLevel();
                    // Stations with type "1" or level "19" get that tag on their item. Type is
                    // checked before level, so a row matching both gets "1".
                    if ("1".equals(type)) {
                        // A station is drawn only when the checkbox for its quality class is
                        // checked. Otherwise it is skipped and not counted in correctCount.
                        if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "1");
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "1");
                        } else if (cbError.isChecked() && quality == 2) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "1");
                        } else {
                            continue;
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "19");
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "19");
                        } else if (cbError.isChecked() && quality == 2) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection, "19");
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection);
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection);
                        } else if (cbError.isChecked() && quality == 2) {
                            correctCount++;
                            electItem = new WindElementItem(sevenFourData, speed, windDirection);
                        } else {
                            continue;
                        }
                    }
                } else {
                    if (cbOk.isChecked() && quality != 1 && quality != 2) { //勾选正常的
                        correctCount++;
                        electItem = new WindElementItem(sevenFourData, speed, windDirection);
                    } else if (cbSuspicious.isChecked() && quality == 1) {
                        correctCount++;
                        electItem = new WindElementItem(sevenFourData, speed, windDirection);
                    } else if (cbError.isChecked() && quality == 2) {
                        correctCount++;
                        electItem = new WindElementItem(sevenFourData, speed, windDirection);
                    } else {
                        continue;
                    }
                }
                items.add(electItem);
            } else {
                WindElementItem electItem = new WindElementItem(sevenFourData, 999999F, 999999F);
                items.add(electItem);
            }
        }

        // Quality counts and checkbox states are only updated when a quality box is checked or the
        // quality panel is visible. Otherwise the subtitle shows all rows against the lacking
        // stations.
        if(cbOk.isChecked() || cbSuspicious.isChecked()|| cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE) {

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

            // With no suspicious stations the box is also unchecked, so a hidden class cannot stay
            // selected. isSuspiciousChecked restores the check once such stations return.
            if (doubtCount == 0) {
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
            // Everything not drawn counts as missing, together with the lacking stations. For
            // example, 120 rows with 80 drawn and 5 lacking gives (120 - 80) + 5 = 45.
            int missCount = (surfList.size() - correctCount) + lackSize;
            showStationTimeSubTitle(correctCount, missCount);
        }else{
            showStationTimeSubTitle(surfList.size(), lackSize);
        }
        // The cluster radius is given in dp and converted to pixels for the overlay.
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(this, clusterRadius), this,cbStationName.isChecked());
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // Clicking a cluster opens the detail dialog for its first station only. Hour
                // types get the hour dialog and all others the minute dialog.
                ElementItem elementItem = clusterItems.get(0);
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog(XgAutoStationActivity.this, elementItem.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, elementItem.getSurfData(), hourType, "wind");
                }
            }
        });
        markerOverlay = windClusterOverlay;
    }


    /**
     * 加载站点marker数据
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> surfList) {
        clearMap();
        // Wind uses subWindElements and all other elements use subElements, both at
        // subElementIndex, so the index must be valid for the list in use.
        if ("wind".equals(elementType)) { //风
            addWindMarkerData(surfList,subWindElements.get(subElementIndex),lackList.size());
        } else {
            // For regional stations the lacking list goes to addStationMarkersToMap. For other
            // station types the lack markers are drawn separately, before the observed stations.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(surfList, subElements.get(subElementIndex), lackList);
            } else {
                //清除缺测站点
                clearMap();
                addLackMakerToMap(lackList);
                addStationMarkersToMap(surfList, subElements.get(subElementIndex));
            }
        }
    }

    /**
     * Same split as addMakerData, for the any-time precipitation data and its time range.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> surfList, String startTime, String endTime) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(surfList, startTime, endTime, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(surfList, startTime, endTime);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //创建红色lack view
            View newMarkerConvertView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bt = BitmapDescriptorFactory.fromView(newMarkerConvertView);
            overlayOptions.icon(bt);
            // Anchor (0.5, 1.0) puts the bottom centre of the marker image on the station
            // position.
            overlayOptions.anchor(0.5f, 1.0f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (StaInfoEntity temp : lackList) {
                LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                MultiPointItem pointItem1 = new MultiPointItem(Utils.convertLatLng(this, latLng));
                pointItem1.setObject(temp);
                items.add(pointItem1);
            }
            lackMarkerOverlay.setItems(items);
            // The map keeps one multi-point click listener, so each lack-marker method replaces
            // the one set before it. Returning true consumes the click.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    // The instanceof check skips points whose object is not a StaInfoEntity.
                    if (object instanceof StaInfoEntity) {
                        showLackMakerInfo((StaInfoEntity) object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLack2MakerToMap(List<SurfData> lackList) {
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //创建红色lack view
            View newMarkerConvertView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bt = BitmapDescriptorFactory.fromView(newMarkerConvertView);
            overlayOptions.icon(bt);
            overlayOptions.anchor(0.5f, 1.0f);
            // This method and addLackComprehMakerToMap both store their overlay in
            // lack2MarkerOverlay. Only the overlay created last stays referenced.
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfData temp : lackList) {
                LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                MultiPointItem pointItem1 = new MultiPointItem(Utils.convertLatLng(this, latLng));
                pointItem1.setObject(temp);
                items.add(pointItem1);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    if (object instanceof SurfData) {
                        showLackMakerInfo((SurfData) object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList) {
        // clearLackStation runs before the new overlay is built, the same as in
        // addLack2MakerToMap.
        clearLackStation();
        if (lackList != null && lackList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //创建红色lack view
            View newMarkerConvertView = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bt = BitmapDescriptorFactory.fromView(newMarkerConvertView);
            overlayOptions.icon(bt);
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (SurfComprehAbsent temp : lackList) {
                LatLng latLng = new LatLng(temp.getLat(), temp.getLon());
                MultiPointItem pointItem1 = new MultiPointItem(Utils.convertLatLng(this, latLng));
                pointItem1.setObject(temp);
                items.add(pointItem1);
            }
            lack2MarkerOverlay.setItems(items);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        AutoStationUtil.showLackStationInfo(XgAutoStationActivity.this, (SurfComprehAbsent) object);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The lackList parameter shadows the field of the same name. Everything in this method,
     * including the subtitle count, uses the SurfComprehAbsent list passed in.
     */
    private void addComprehMarkers(List<SurfComprehData> staData, List<SurfComprehAbsent> lackList, MeteoSubElement subElement) {
        // Clears the map first, so composite markers never mix with markers from an earlier
        // drawing.
        clearMap();
        Method subMethod = subElement.getMethod(); //方法
        String name = subElement.getName();
        String eleType = elementType;

        // An IllegalAccessException or InvocationTargetException stops the loop. No overlay is
        // built and markerOverlay keeps its previous value. The lack markers and subtitle below
        // still run.
        if (staData != null && staData.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();

            try {
                for (int i = 0; i < staData.size(); i++) {
                    Float val = 0.0f;
                    SurfComprehData data = staData.get(i);
                    String type = data.getType();
                    String level = data.getLevel();
                    // The getter is invoked twice, once for the null check and once for the value.
                    // Its result is turned into a String and parsed, so a non-numeric value throws
                    // NumberFormatException. That exception is not among the caught exceptions.
                    if (subMethod.invoke(data) != null) {
                        val = Float.parseFloat(subMethod.invoke(data) + "");
                    }
                    if (val != null) {
                        String label = changeLabelValue(val, eleType);
                        TextElementItem item = new TextElementItem(data,label,cbStationName.isChecked(),cbStationNum.isChecked());
                        items.add(item);
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                // Composite markers are drawn with no text criteria.
                overlay.setTextCriteria(null);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A tapped cluster opens the dialog for its first station only. The other
                        // stations in the cluster are not shown.
                        SurfComprehData surfComprehData = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(XgAutoStationActivity.this, surfComprehData);
                    }
                });
                // Kept as the current overlay, so the next drawing can remove it.
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        // Absent stations are added after the overlay, whether or not the overlay was built.
        addLackComprehMakerToMap(lackList);
        // The subtitle shows every composite record as shown and every absent record as missing.
        // For example, 50 records and 4 absent give 50 shown and 4 missing; a null list counts as 0.
        int surfComprehDataSize = staData == null ? 0 : staData.size();
        int comprehAbsentSize = lackList == null ? 0 : lackList.size();
        showStationTimeSubTitle(surfComprehDataSize, comprehAbsentSize);
    }

    /**
     * Draws minute wind markers for the selected wind sub-element. Direction and speed are read by
     * reflection as Strings and parsed to floats. The quality code comes from sqMethod, which may
     * be null, in which case every station is treated as ok.
     */
    private void addMinuteWindMaker(List<DsStationBean> surfComprehData, MeteoWindSubElement subElement) {
        // The counts are kept in one-element arrays and read only after the loop, to enable or
        // disable the quality boxes.
        final int[] error = new int[]{0};
        final int[] suspicious = new int[]{0};
        int showCount = 0;
        // With a null or empty list nothing happens: the map, markerOverlay, the checkboxes and
        // the subtitle all keep their previous state.
        if (surfComprehData != null && surfComprehData.size() > 0) {
            Method minuteWindDirectMethod = subElement.getDirectionMethod(); //风向
            Method minutWindSpeedMethod = subElement.getSpeedMethod(); //风速
            Method dqMethod = subElement.getdQMethod();
            Method sqMethod = subElement.getsQMethod();

            List<WindElementItem> windItems = new ArrayList<>();
            for (DsStationBean windData : surfComprehData) {
                float speed = 0.0f;
                float direction = 0.0f;
                // Quality code: 1 counts as suspicious, 2 as error. The default 0 and any other
                // value pass as ok.
                int sq = 0;
                try {
                    // Any parse or invoke failure is caught per station. The station is still
                    // considered below, but its quality counters are not incremented, because the
                    // counting comes after the parsing.
                    speed = Float.parseFloat((String) minutWindSpeedMethod.invoke(windData));
                    direction = Float.parseFloat((String) minuteWindDirectMethod.invoke(windData));
                    if (sqMethod != null) {
                        sq = Integer.parseInt((String) sqMethod.invoke(windData));
                    }

                    if (dqMethod != null) {
                        Integer dq = Integer.parseInt((String) dqMethod.invoke(windData));
                    }
                    if (sq == 1) {
                        suspicious[0] += 1;
                    } else if (sq == 2) {
                        error[0] += 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Records with a speed of 9999 or more are dropped before filtering. They count
                // neither as shown nor as missing in the filtered subtitle. They still count in
                // the unfiltered subtitle, which uses the full list size.
                if (speed < 9999) {
                    WindElementItem item = null;
                    // Both branches apply the same rule, so stationType does not change which wind
                    // markers are drawn. A station is kept when cbOk is checked and sq is neither
                    // 1 nor 2, or when cbSuspicious is checked and sq is 1, or when cbError is
                    // checked and sq is 2. Every other case reaches a continue.
                    if (AutoStationUtil.isArea(stationType)) { //区域
                        if (cbOk.isChecked()) {
                            if (sq != 1 && sq != 2) {
                                item = new WindElementItem(windData, speed, direction);
                                showCount += 1;
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (sq == 1) {
                                        item = new WindElementItem(windData, speed, direction);
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (sq == 2) {
                                                showCount += 1;
                                                item = new WindElementItem(windData, speed, direction);
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (sq == 2) {
                                        showCount += 1;
                                        item = new WindElementItem(windData, speed, direction);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbSuspicious.isChecked()) {
                                if (sq == 1) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    if (cbError.isChecked()) {
                                        if (sq == 2) {
                                            showCount += 1;
                                            item = new WindElementItem(windData, speed, direction);
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }

                                }
                            } else if (cbError.isChecked()) {
                                if (sq == 2) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }


                    } else {
                        if (cbOk.isChecked()) {
                            if (sq != 1 && sq != 2) {
                                item = new WindElementItem(windData, speed, direction);
                                showCount += 1;
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (sq == 1) {
                                        item = new WindElementItem(windData, speed, direction);
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (sq == 2) {
                                                showCount += 1;
                                                item = new WindElementItem(windData, speed, direction);
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (sq == 2) {
                                        showCount += 1;
                                        item = new WindElementItem(windData, speed, direction);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbSuspicious.isChecked()) {
                                if (sq == 1) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    if (cbError.isChecked()) {
                                        if (sq == 2) {
                                            showCount += 1;
                                            item = new WindElementItem(windData, speed, direction);
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }

                                }
                            } else if (cbError.isChecked()) {
                                if (sq == 2) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // The continue statements above skip this add, so item is never null here, and
                    // showCount always equals windItems.size().
                    windItems.add(item);
                }
            }

            // Runs after the loop, so the enabled and checked states set here take effect on the
            // next redraw, not on the filter just applied. With no box checked and the quality
            // panel hidden, the boxes are left alone and the subtitle counts every record
            // received.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // cbError is only disabled and greyed here. Its checked state is kept, whereas
                // cbSuspicious below is also unchecked. isErrorChecked re-checks the box only when
                // at least one error record exists.
                if (error[0] == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // When no record has code 1, the box is unchecked as well as disabled. A
                // remembered isSuspiciousChecked brings the check back once suspicious records
                // reappear.
                if (suspicious[0] == 0) {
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

                // Missing count is 82 minus the stations drawn. For example, 60 drawn gives a
                // subtitle of 60 shown and 22 missing.
                int lackSize = 82 - showCount;
                showStationTimeSubTitle(showCount, lackSize);
            } else {
                // Unfiltered case: every received record counts as shown, including ones dropped
                // by the speed check. For example, 70 records give 70 shown and 12 missing.
                int lackSize = 82 - surfComprehData.size();
                showStationTimeSubTitle(surfComprehData.size(), lackSize);
            }

            // This overlay converts clusterRadius from dp to pixels before passing it on. The text
            // overlays pass clusterRadius unchanged.
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, windItems, DisplayUtil.dip2px(this, clusterRadius), this, cbStationName.isChecked());
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> list) {
                    DsStationBean surfData = ((WindElementItem) list.get(0)).getDsStationBean();
                    // subElementIndex is read when the marker is tapped, not when it was drawn. If
                    // the selection changes in between, the dialog gets the name of the newly
                    // selected sub-element.
                    String subEleName = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, "wind", etSingleTimeValue.getText().toString(), subEleName);
                }
            });
            markerOverlay = overlay;
        }
    }

    /**
     * Draws minute text markers for one sub-element of DsStationBean records. lackStationSize is
     * used only for the missing count in the unfiltered subtitle.
     */
    private void addMinuteMaker(List<DsStationBean> surfComprehData, MeteoSubElement subElement, int lackStationSize) {
        final int[] suspicious = new int[]{0};
        final int[] error = new int[]{0};
        int showCount = 0;

        // Both getters are invoked by reflection on each DsStationBean record. qMethod must return
        // a numeric String or null.
        Method subMethod = subElement.getMethod();
        Method qMethod = subElement.getqMethod();

        String eleType = elementType;
        if (surfComprehData != null && surfComprehData.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackItems = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehData.size(); i++) {
                    Float val = 0.0f;
                    int q = 0;
                    DsStationBean data = surfComprehData.get(i);
                    Object obj = subMethod.invoke(data);
                    // Unlike the wind method, qMethod is invoked without a null check, so the
                    // sub-element must supply one. A non-numeric quality string throws
                    // NumberFormatException, which is not among the caught exceptions.
                    if (qMethod.invoke(data) != null) {
                        q = Integer.parseInt((String) qMethod.invoke(data));
                    }
                    // Counted before the value check, so stations with a missing value still raise
                    // the suspicious and error totals.
                    if (q == 1) {
                        suspicious[0] += 1;
                    } else if (q == 2) {
                        error[0] += 1;
                    }
                    if (obj != null) {
                        val = Float.parseFloat(obj + "");
                    }

                    TextElementItem item = null;
                    if (obj == null || val == null) {
                        // Missing values are drawn as "lack" only while cbOk is checked and are
                        // not added to showCount. Both station type branches build the same item.
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                item = new TextElementItem(data,"lack",cbStationName.isChecked(),cbStationNum.isChecked());
                            }else{ //其他站
                                item = new TextElementItem(data, "lack",cbStationName.isChecked(),cbStationNum.isChecked());
                            }
                            items.add(item);
                        }
                    } else {
                        String dataStr = changeLabelValue(val, eleType);
                        // Quality filter, identical in both branches: keep the station if cbOk is
                        // checked and q is neither 1 nor 2, if cbSuspicious is checked and q is 1,
                        // or if cbError is checked and q is 2. Any other combination hits
                        // continue.
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked()) {
                                if (q != 1 && q != 2) {
                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                    showCount += 1;
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                } else {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (q == 1) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (q == 2) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbOk.isChecked()) {
                                if (q != 1 && q != 2) {
                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                    showCount += 1;
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                } else {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }

                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (q == 1) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (q == 2) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                        // Reached only when a branch above created the item, since every rejection
                        // uses continue. showCount counts only these valued stations, not "lack"
                        // markers.
                        items.add(item);
                    }
                }

                // If reflection fails partway, this overlay is never built. The checkbox refresh
                // and subtitle below still run with the counts gathered so far.
                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        DsStationBean surfData = clusterItems.get(0).getDsStationBean();
                        // subElementIndex and etSingleTimeValue are read at tap time. eleType is
                        // the local captured when this overlay was built.
                        String subEleName = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, eleType, etSingleTimeValue.getText().toString(), subEleName);
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Same checkbox refresh as in addMinuteWindMaker. The counts include stations with a
            // missing value, because q is counted before the value is checked.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (error[0] == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspicious[0] == 0) {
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
                // stationLackList.size() serves as the station total here. For example, 100 in the
                // list and 75 shown give 75 shown and 25 missing.
                int reallackSize = stationLackList.size() - showCount;
                showStationTimeSubTitle(showCount, reallackSize);
            } else {
                // Unfiltered case: the missing count starts from lackStationSize passed in by the
                // caller. The shown count is the stationLackList total minus lackItems.
                int reallackSize = lackStationSize + lackItems.size();
                int showSize = stationLackList.size() - lackItems.size();
                showStationTimeSubTitle(showSize, reallackSize);
            }

            if (lackItems.size() > 0) {
                addLack2MakerToMap(lackItems);
            }

        } else {
            // No data at all: 0 shown, and every station in stationLackList counted as missing.
            int showSize = stationLackList.size();
            showStationTimeSubTitle(0, showSize);
        }
    }

    /**
     * Draws hourly or minute text markers for SurfData. The value is two reflection steps deep:
     * station, then element object, then sub-element value.
     */
    private void addStationMarkersToMap(List<SurfData> staData, MeteoSubElement subElement) {
        final int[] error = new int[]{0};
        final int[] suspicious = new int[]{0};
        int showCount = 0;
        Method subMethod = subElement.getMethod();
        // This local shadows the field so that the click listener below keeps the element type
        // used for this drawing, even if the field changes before the tap.
        final String elementType = this.elementType;
        // initWeatherCode runs before any label is built by changeLabelValue in the loop below.
        if (elementType.equals("other")) { //天气现象
            initWeatherCode();
        }
        // Looked up once per drawing. It supplies both the element getter and the text criteria
        // for the overlay.
        SingleMeteoElement singleEle = MeteoElementUtil.getSingleMeteoElement(elementType);
        if (staData != null && staData.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackItems = new ArrayList<>();
            try {
                for (int i = 0; i < staData.size(); i++) {
                    Float val = 0.0f;
                    int q = 0;
                    SurfData data = staData.get(i);

                    String type = data.getType();
                    String level = data.getLevel();
                    // The element object is taken from the station first. Quality and value
                    // getters of the sub-element then run on that object, not on the station.
                    Object obj = singleEle.getElementMethod().invoke(data);
                    // q stays 0, which means ok, when the sub-element has no quality getter or the
                    // station has no element object.
                    if (subElement.getqMethod() != null && obj != null) {
                        // For SurfData the quality getter runs on the element object and must
                        // return an Integer. The minute methods parse a String instead. Any other
                        // return type makes this cast throw ClassCastException, which the catch
                        // blocks below do not handle.
                        q = (Integer) subElement.getqMethod().invoke(obj);
                    }
                    if (q == 1) {
                        suspicious[0] += 1;
                    } else if (q == 2) {
                        error[0] += 1;
                    }

                    // As in addComprehMarkers, the getter is invoked twice and its result parsed
                    // from a String.
                    if (subMethod.invoke(obj) != null) {
                        val = Float.parseFloat(subMethod.invoke(obj) + "");
                    }

                    //缺测
                    if (obj == null || val == null) {
                        // A missing value is drawn as a "lack" marker only while cbOk is checked.
                        // It is never added to showCount and never counted as suspicious or error,
                        // because obj is null.
                        if (cbOk.isChecked()) {
                            TextElementItem lackItem;
                            if (AutoStationUtil.isArea(stationType)) {
                                // Same tag precedence as for valued stations: type "1" first, then
                                // level "19", otherwise no tag.
                                if ("1".equals(type)) {
                                    lackItem = new TextElementItem(data, "lack", "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                } else if ("19".equals(level)) {
                                    lackItem = new TextElementItem(data, "lack", "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                } else {
                                    lackItem = new TextElementItem(data, "lack",cbStationName.isChecked(),cbStationNum.isChecked());
                                }
                            } else {
                                lackItem = new TextElementItem(data, "lack",cbStationName.isChecked(),cbStationNum.isChecked());
                            }
                            items.add(lackItem);
                        } else {
                            continue;
                        }


                    } else {
                        String dataStr = "";
                        dataStr = changeLabelValue(val, elementType);
                        TextElementItem item = null;
                        // Filter rule for every branch below: keep the station when cbOk is
                        // checked and q is neither 1 nor 2, or cbSuspicious is checked and q is 1,
                        // or cbError is checked and q is 2. A rejected station either hits
                        // continue or falls through without adding anything. The items.add calls
                        // sit inside the branches, so there is no shared add after them.
                        if (AutoStationUtil.isArea(stationType)) {
                            // Only for area station types: type "1" takes precedence over level
                            // "19" and sets the marker tag. A station matching both gets tag "1".
                            // Non-area types get no tag.
                            if ("1".equals(type)) {
                                if (cbOk.isChecked()) {
                                    if (q != 1 && q != 2) {
                                        item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else {
                                        if (cbSuspicious.isChecked()) {
                                            if (q == 1) {
                                                item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }


                                }
                            } else if ("19".equals(level)) {
                                if (cbOk.isChecked()) {
                                    if (q != 1 && q != 2) {
                                        item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else {
                                        if (cbSuspicious.isChecked()) {
                                            if (q == 1) {
                                                item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (cbOk.isChecked()) {
                                    if (q != 1 && q != 2) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else {
                                        if (cbSuspicious.isChecked()) {
                                            if (q == 1) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }

                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            if (cbOk.isChecked()) {
                                if (q != 1 && q != 2) {
                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                    showCount += 1;
                                    items.add(item);
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (q == 1) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else {
                                            continue;
                                        }
                                    }

                                } else {
                                    if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else {
                                            continue;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                // Unlike composite markers, which set no criteria, the text criteria come from the
                // element definition looked up for elementType.
                overlay.setTextCriteria(singleEle.getTextCriteria());
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // hourType is read at tap time, so the dialog kind follows the current
                        // hour or minute mode. elementType is the value captured when the markers
                        // were drawn.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("XgAutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(XgAutoStationActivity.this, surfData, hourType, elementType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, elementType);
                        }
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Same checkbox refresh as in the minute methods, based on the quality codes of
            // stations whose element object was present.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (error[0] == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspicious[0] == 0) {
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
                // The total comes from the field curSurfData, not from the staData argument, and
                // lackList is added on top. For example, 120 in curSurfData, 90 shown and 10 in
                // lackList give 90 shown and 40 missing.
                int reallackSize = curSurfData.size() - showCount + lackList.size();
                showStationTimeSubTitle(showCount, reallackSize);
            } else {
                // Unfiltered case: missing is lackList plus lackItems, and shown is curSurfData
                // minus lackItems.
                int reallackSize = lackList.size() + lackItems.size();
                int showSize = (curSurfData.size() - lackItems.size());
                showStationTimeSubTitle(showSize, reallackSize);
            }

            if (lackItems.size() > 0) {
                addLack2MakerToMap(lackItems);
            }
        } else {
            // No station data: 0 shown, with lackList alone as the missing count.
            int showSize = lackList.size();
            showStationTimeSubTitle(0, showSize);
        }
    }

    /**
     * 添加自动站标注至地图中
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement subElement, List<StaInfoEntity> staInfoEntityList) {
        // The element key is captured once here. The click handler below uses this value, while
        // hourType is read at the moment of the click.
        String element = elementType;
        Method getElementMethod = subElement.getMethod();//subelement value
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(element);
        List<SurfData> newSurfDataList = new ArrayList<>();
        List<SurfData> zeroDataList = new ArrayList<>();
        // With a null or empty list, nothing is ranked, and only missing-data stations can be
        // added further down.
        if (surfDataList != null && surfDataList.size() > 0) {
            for (SurfData data : surfDataList) {
                switch (elementType) {
                    // For precipitation, a station with no precipitation block is dropped
                    // entirely, unlike a station whose block holds a null value, which is kept and
                    // placed last.
                    case "pre":
                        SurfPreData preData = data.getSurfPreData();
                        if (preData == null) continue;
                        // A subElementType that matches none of these labels puts the station in
                        // neither list, so it is neither drawn nor counted. The same applies to
                        // the other elements.
                        if ("过去1小时降水".equals(subElementType)) {
                            if (preData.getPre1H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (preData.getPre3H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (preData.getPre6H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (preData.getPre12H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (preData.getPre24H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (preData.getPre() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    case "temp":
                        SurfTempData tempData = data.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (tempData.getTemperature() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (tempData.getTempMax() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (tempData.getTempMin() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    case "vis":
                        SurfVisData visData = data.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (visData.getVis1Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (visData.getVisMin() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (visData.getVis10Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    // Pressure has a single value, so subElementType is not consulted here.
                    case "prs"://气压
                        SurfPrsData prsData = data.getSurfPrsData();
                        if (prsData.getPressure() == null) {
                            zeroDataList.add(data);
                        } else {
                            newSurfDataList.add(data);
                        }
                        break;
                    case "wind"://风
                        SurfWindData windData = data.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS2Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS10Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (windData.getWindSMax() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (windData.getWindSInst() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (windData.getWindSInstMax() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    case "hum"://湿度
                        SurfHumData humData = data.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (humData.getHumidity() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (humData.getDpt() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            //按测量值从大到小排序
            Collections.sort(newSurfDataList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    float b = 999999f;
                    float a = 999999f;
                    switch (elementType) {
                        case "pre":
                            SurfPreData preData1 = o1.getSurfPreData();
                            SurfPreData preData2 = o2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                if (preData2.getPre1H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre1H() * 10;
                                if (preData1.getPre1H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre1H() * 10;
                                }
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (preData2.getPre3H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre3H() * 10;
                                if (preData1.getPre3H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre3H() * 10;
                                }
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (preData2.getPre6H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre6H() * 10;
                                if (preData1.getPre6H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre6H() * 10;
                                }
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (preData2.getPre12H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre12H() * 10;
                                if (preData1.getPre12H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre12H() * 10;
                                }
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (preData2.getPre24H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre24H() * 10;
                                if (preData1.getPre24H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre24H() * 10;
                                }
                            } else if ("累计降水".equals(subElementType)) {
                                if (preData2.getPre() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre() * 10;
                                if (preData1.getPre() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre() * 10;
                                }
                            }
                            break;
                        case "temp":
                            SurfTempData tempData1 = o1.getSurfTempData();
                            SurfTempData tempData2 = o2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                if (tempData2.getTemperature() == null) {
                                    return 999999;
                                }
                                b = tempData2.getTemperature() * 10;
                                if (tempData1.getTemperature() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = tempData1.getTemperature() * 10;
                                }
                            } else if ("最高气温".equals(subElementType)) {
                                if (tempData2.getTempMax() == null) {
                                    return 999999;
                                }
                                b = tempData2.getTempMax() * 10;
                                if (tempData1.getTempMax() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = tempData1.getTempMax() * 10;
                                }
                            } else if ("最低气温".equals(subElementType)) {
                                if (tempData2.getTempMin() == null) {
                                    return 999999;
                                }
                                b = tempData2.getTempMin() * 10;
                                if (tempData1.getTempMin() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = tempData1.getTempMin() * 10;
                                }
                            }
                            break;
                        case "vis":
                            SurfVisData visData1 = o1.getSurfVisData();
                            SurfVisData visData2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (visData2.getVis1Mi() == null) {
                                    return 999999;
                                }
                                b = visData2.getVis1Mi() * 10;
                                if (visData1.getVis1Mi() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = visData1.getVis1Mi() * 10;
                                }
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (visData2.getVisMin() == null) {
                                    return 999999;
                                }
                                b = visData2.getVisMin() * 10;
                                if (visData1.getVisMin() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = visData1.getVisMin() * 10;
                                }
                            }
                            break;
                        case "prs"://气压
                            SurfPrsData prsData1 = o1.getSurfPrsData();
                            SurfPrsData prsData2 = o2.getSurfPrsData();
                            // When either pressure block is missing, o1 is ordered first.
                            if (prsData1 == null || prsData2 == null) {
                                return -1;
                            }
                            if (prsData2.getPressure() == null) {
                                return 9999999;
                            }
                            b = prsData2.getPressure() * 10;
                            a = prsData1.getPressure() == null ? 999999f : prsData1.getPressure() * 10;
                            break;
                        case "wind"://风
                            SurfWindData windData1 = o1.getSurfWindData();
                            SurfWindData windData2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS2Mi() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindS2Mi() * 10;
                                if (windData1.getWindS2Mi() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindS2Mi() * 10;
                                }
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS10Mi() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindS10Mi() * 10;
                                if (windData1.getWindS10Mi() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindS10Mi() * 10;
                                }
                            } else if ("最大风向风速".equals(subElementType)) {
                                if (windData2.getWindSMax() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindSMax() * 10;
                                if (windData1.getWindSMax() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindSMax() * 10;
                                }
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                if (windData2.getWindSInst() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindSInst() * 10;
                                if (windData1.getWindSInst() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindSInst() * 10;
                                }
                            } else if ("极大风向风速".equals(subElementType)) {
                                if (windData2.getWindSInstMax() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindSInstMax() * 10;
                                if (windData1.getWindSInstMax() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindSInstMax() * 10;
                                }
                            }
                            break;
                        case "hum"://湿度
                            SurfHumData humData1 = o1.getSurfHumData();
                            SurfHumData humData2 = o2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                if (humData2.getHumidity() == null) {
                                    return 999999;
                                }
                                b = humData2.getHumidity() * 10;
                                if (humData1.getHumidity() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = humData1.getHumidity() * 10;
                                }
                            } else if ("露点温度".equals(subElementType)) {
                                if (humData2.getDpt() == null) {
                                    return 999999;
                                }
                                b = humData2.getDpt() * 10;
                                if (humData1.getDpt() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = humData1.getDpt() * 10;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Larger b - a means o2 is larger, which puts o2 before o1. This gives the
                    // descending order.
                    return (int) (b - a);
                }
            });
            // Stations lacking the selected value go after all ranked stations, in their original
            // order, so the top-30 cut below only reaches them when fewer than 30 stations have a
            // value.
            newSurfDataList.addAll(zeroDataList);
        }

        List<TextElementItem> mClusterItems = new ArrayList<>();//聚合数据项

        //循环提取标注内容
        int errorCount = 0;
        int usefulCount = 0;
        int suspeiousCount = 0;
        if (newSurfDataList.size() > 0) {
            for (int i = 0; i < newSurfDataList.size(); i++) {
                try {
                    SurfData surfData = newSurfDataList.get(i);
                    // 通过反射获得测量数据项
                    Float fEle = 0f;
                    // Default marker value for stations whose sub-object is missing.
                    fEle = Float.valueOf(0f);
                    Object objEle = null;
                    // Two-step reflection: the element's method pulls the sub-object
                    // (precipitation, temperature and so on) out of SurfData, then the
                    // sub-element's method reads the Float from it. If the sub-object is null,
                    // fEle stays 0.
                    objEle = singleMeteoElement.getElementMethod().invoke(surfData);
                    if (objEle != null) {
                        fEle = (Float) getElementMethod.invoke(objEle);
                    }
                    //质量判断
                    int quality = 0;
                    // Quality codes are read from the same sub-object: 1 counts as suspicious, 2
                    // as error, and any other value is treated as good. Both counts include every
                    // station, whatever the check boxes are set to, because the checkbox filtering
                    // happens further down.
                    Method getqualityMethod = subElement.getqMethod();
                    if (getqualityMethod != null) {
                        quality = (int) getqualityMethod.invoke(objEle);//quality
                    }
                    if (quality == 1) {
                        suspeiousCount++;
                    } else if (quality == 2) {
                        errorCount++;
                    }

                    //前30排行时跳过缺测与超限值
                    if (isShowT30()) {
                        if ("vis".equals(elementType)) {
                            if (fEle == null || fEle > 99999) continue;
                        } else if ("pre".equals(elementType)) {
                            if (fEle == null || fEle > 999990 || fEle < 0) continue;
                        } else if (fEle == null || fEle > 9999) {
                            continue;
                        }
                    }
                    // Outside the ranking, a null value or a missing sub-object is labelled as 0.
                    float markerValue = 0f;
                    if (fEle != null && objEle != null) {
                        markerValue = fEle;
                    }
                    String market_text = changeLabelValue(markerValue, element);
                    TextElementItem item = null;
                    String stationType = surfData.getType();
                    String isNationStation = surfData.getLevel();
                    // Station type "1" takes precedence over level "19". A station matching
                    // neither gets an item with no type tag. At most one quality branch can match,
                    // so each station adds at most one item and usefulCount rises by at most one
                    // per station.
                    if ("1".equals(stationType)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {//良好数据
                            item = new TextElementItem(surfData, market_text, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            item = new TextElementItem(surfData, market_text, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbError.isChecked() && quality == 2) {
                            item = new TextElementItem(surfData, market_text, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        }
                    } else if ("19".equals(isNationStation)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {//良好数据
                            item = new TextElementItem(surfData, market_text, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            item = new TextElementItem(surfData, market_text, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbError.isChecked() && quality == 2) {
                            item = new TextElementItem(surfData, market_text, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        }
                    } else {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {//良好数据
                            item = new TextElementItem(surfData, market_text, cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            item = new TextElementItem(surfData, market_text, cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbError.isChecked() && quality == 2) {
                            item = new TextElementItem(surfData, market_text, cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        }
                    }
                    if (item == null) continue;
                    mClusterItems.add(item);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        //保存没有数据的站点与提取标注
        if (cbOk.isChecked() && !isShowT30()) {
            if (staInfoEntityList != null && staInfoEntityList.size() > 0) {
                for (int i = 0; i < staInfoEntityList.size(); i++) {
                    StaInfoEntity staInfoEntity = staInfoEntityList.get(i);
                    String type = staInfoEntity.getType();
                    String nationStation = staInfoEntity.getLevel();
                    if ("1".equals(type)) {
                        mClusterItems.add(new TextElementItem(staInfoEntity, "lack", "1"));
                    } else if ("19".equals(nationStation)) {
                        mClusterItems.add(new TextElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        mClusterItems.add(new TextElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }

        // newSurfDataList was sorted descending, so the first 30 items are the 30 highest values.
        // No missing-data stations were added in this mode, because the block above is skipped
        // when isShowT30() is true.
        if (isShowT30()) {
            if (mClusterItems.size() >= 30) {
                mClusterItems = mClusterItems.subList(0, 30);
                usefulCount = 30;
            } else if (mClusterItems.size() < 30) {
                usefulCount = mClusterItems.size();
            }
        }
        // With no quality box checked and the quality panel hidden, the subtitle shows raw totals.
        // Otherwise it shows the stations drawn, followed by the stations in curSurfData that were
        // not drawn plus those with no data at all.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(curSurfData.size(), staInfoEntityList.size());
        } else {
            // A quality box with no matching stations is disabled and unchecked. It is checked
            // again only if isErrorChecked or isSuspiciousChecked is set, so enabling a box does
            // not by itself restore a check.
            if (errorCount == 0) {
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
            if (suspeiousCount == 0) {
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
            showStationTimeSubTitle(usefulCount, (curSurfData.size() - usefulCount) + staInfoEntityList.size());
        }
        //添加 Marker 到地图中。
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 30;
            }
        } else {
            clusterRadius = 0;
        }
        TextMarkerClusterOverlay markerClusterOverlay = new TextMarkerClusterOverlay(
                aMap, mClusterItems, clusterRadius, this);//聚合图层
        // The label criteria come from the element resolved at entry, not from the current
        // elementType.
        markerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the tapped cluster is opened. An item built from
                // StaInfoEntity has no SurfData, and that is how missing-data stations are told
                // apart here.
                SurfData surfData = null;
                surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (surfData != null) {//有数据的站点
                    // The hour and minute dialogs are chosen by hourType at the time of the click.
                    // The minute dialog takes no station type text.
                    if (AutoStationUtil.isHourType(hourType)) {
                        String eleType = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(XgAutoStationActivity.this, surfData, hourType, element, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, element);
                    }
                } else {//无数据的站点
                    showLackMakerInfo(data);
                }
            }
        });
        // Kept so later calls can reach the overlay built from this round of data.
        markerOverlay = markerClusterOverlay;
    }

    /**
     * This overload does no sorting, top-30 filtering or missing-report handling. Clicks always
     * open a data dialog for the first item.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> list, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // With a null list no overlay is built, and markerOverlay keeps its previous value.
        if (list != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData data : list) {
                float eleValue = 0;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // Any exception in the reflective call, such as a failed cast or a null
                        // return, is caught, and the value stays 0.
                        eleValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem clusterItem = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                items.add(clusterItem);
            }

            TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);

            textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
            textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    //分钟站
                    if (!AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementMinuteDialog(XgAutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementHourDialog(XgAutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);

                    }

                }
            });

            markerOverlay = textAnyTimeMarkerClusterOverlay;
        }
    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> anyTimeDataList, final String startTime, final String endTime, List<StaInfoEntity> lackStations) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> items = new ArrayList<>();

        if (anyTimeDataList != null && anyTimeDataList.size() > 0) {
            //根据最大值重排序
            if (isShowT30()) {
                // Max-type elements sort descending and min-type elements (tempMin, humMin) sort
                // ascending, so the most extreme station comes first. Values are scaled by 10 and
                // truncated to int, so gaps under 0.1 compare as equal: 12.34 vs 12.30 gives (int)
                // 0.4 = 0.
                Collections.sort(anyTimeDataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        switch (eleType) {
                            case "pre":
                                return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                            case "tempMax":
                                return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                            case "tempMin":
                                return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                            case "humMax":
                                return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                            case "humMin":
                                return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                            case "other":
                                return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                            default:
                                return 0;
                        }

                    }
                });
            }

            for (SurfAnyTimeData data : anyTimeDataList) {
                float eleValue = 0f;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        eleValue = (float) method.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextAnyTimeElementItem item = null;
                //只显示前30个站点时，跳过无效值并只取前30个
                if (isShowT30()) {
                    // Only the first 30 usable stations are kept. Values above 9999 are skipped
                    // without counting toward the 30. After a descending sort they sit at the head
                    // of the list, which is why they must be skipped rather than allowed to fill
                    // slots.
                    if (items.size() < 30)

                    {
                        if (eleValue > 9999) {
                            continue;
                        }
                    } else {
                        // Once 30 items exist, the rest of the sorted list is never read.
                        break;
                    }
                }

                // A type of "1" wins over a level of "19" when a station has both, so the item is
                // built with the "1" tag.
                if ("1".equals(data.getType())) {
                    item = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(data.getLevel())) {
                    item = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    item = new TextAnyTimeElementItem(data, changeLabelValue(eleValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                }
                items.add(item);
            }

        }

        //缺报站点
        //只显示前30个站点时不显示缺报站点
        if (!isShowT30()) {
            if (lackStations != null && lackStations.size() > 0) {
                for (int i = 0; i < lackStations.size(); i++) {
                    StaInfoEntity el = lackStations.get(i);
                    String type = el.getType();
                    String level = el.getLevel();
                    if ("1".equals(type)) {
                        items.add(new TextAnyTimeElementItem(el, "lack", "1"));

                    } else if ("19".equals(level)) {
                        items.add(new TextAnyTimeElementItem(el, "lack", "19"));
                    } else {
                        items.add(new TextAnyTimeElementItem(el, "lack"));
                    }
                }
            }
        }
        // Clustering radius is 30 only for the "hb" area outside top-30 mode; every other case
        // gets 0. The field must be set here, before the overlay is built, because the overlay
        // constructor reads it. The three-argument overload also reads this field, so it reuses
        // whatever value was set last.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 30;
            }
        } else {
            clusterRadius = 0;
        }

        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first item of the tapped cluster is used. Items built from observation
                // data carry SurfAnyTimeData. Missing-report items carry only StaInfoEntity, so a
                // null observation means a missing-report station.
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity lackdata = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (!AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementMinuteDialog(XgAutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementHourDialog(XgAutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);

                    }
                } else {
                    showLackMakerInfo(lackdata);
                }

            }
        });

        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }

    /**
     * 弹出缺报站点信息
     *
     */
    private void showLackMakerInfo(final StaInfoEntity data) {
       AutoStationUtil.showLackStationInfo(this,data);
    }

    /**
     * 弹出自动站缺报站点信息
     *
     * @param data
     */
    private void showLackMakerInfo(final SurfData data) {
        AutoStationUtil.showLackStationInfo(this, data);
    }


    public void searchElementData(String adCodeOrigin) {
        clearMap();
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {
            showXiaoganLiuyu(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
        } else if (spAreaTab.getSelectedIndex() == 0) {
            showXiaoganLiuyu(false);
            showXiaoganRiverLine(false);
            showCityBoundary(false);
            showSearchedBoundry(true);
        } else if (spAreaTab.getSelectedIndex() == 1) {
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

        if (areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            // This assignment changes only the parameter, which shadows the field of the same
            // name. The field this.adCodeOrigin is left untouched.
            adCodeOrigin = "";
        }

        // The comprehensive element forces the OK box off and disables it. Other elements
        // re-enable it and re-check it only when isOkChecked is set; it is never unchecked here.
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

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
        // For the "其他" element the title shows the sub-element name instead. The weather-code
        // legend appears only for "现在天气".
        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }

        }
        setTitle(areaTypeText + "自动站" + eleTypeTxt + "观测数据");
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        String eleType = this.elementType;
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("XgAutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
            // While isShowPop is set, this pass only builds the sub-element popup and clears the
            // flag, so no color map is requested.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                //子要素
                SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(this.elementType);
                // Non-country stations with hourly precipitation use the area-rain sub-element
                // list. All other cases pick hourly or minute sub-elements by station and period
                // type.
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(this.elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? element.getSubHourElements() : element.getSubMinuteElements();
                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    if (areaTypeText.equals("流域")) {
                        // The basin case also writes only the parameter. The later by-code request
                        // reads this.adCodeOrigin, not this local value.
                        adCodeOrigin = "xgly";
                    }
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                    if (TextUtils.isEmpty(adCodeOrigin)) {
                        // The otherSnow element is requested as "other" with getSnowDepth, not
                        // through the sub-element list. Other elements require subElementIndex to
                        // be within subElements.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            showColorMap(hourType, areaType, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(hourType, this.adCodeOrigin, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
                    }

                }
            }
        }

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String showEndTime = "";
            String endTime0 = etSingleTimeValue.getText().toString();
            //根据时段换取显示时间
            if (AutoStationUtil.isHourType(hourType)) {
                showEndTime = Formator.getTimeStrByAmount(endTime0, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11);
                showEndTime = showEndTime + ":00:00";
            } else {
                showEndTime = Formator.getTimeStrByAmount(endTime0, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11);
                showEndTime = showEndTime + ":00";
            }
            if (TextUtils.isEmpty(adCodeOrigin)) {
                getAutoStationData(areaType, stationType, hourType, elementType, showEndTime);

            } else {
                getAutoStationDataByCode(adCodeOrigin, elementType, stationType, hourType, showEndTime);
            }
        }
        isShowRadarIcon();
        // The listener is replaced on every search, so only one is active at a time.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("XgAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float mapZoom = cameraPosition.zoom;
                Log.d("XgAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + mapZoom);
                // Seek bar progress is the integer zoom minus 4, and the label shows progress + 1.
                // For example, zoom 7.6 gives progress 3 and the label "4".
                seekBar.setProgress((int) mapZoom - 4);
                int rate = seekBar.getProgress();
                tvZoom.setText((rate + 1) + "");
                // The zoom is capped at 9 from level 10 up, so the label's top margin never goes
                // below 20 dp. Zoom 5 gives (8 - (5 - 3)) * 10 = 60 dp, and zoom 9 or more gives
                // (8 - 6) * 10 = 20 dp.
                float limitedZoom = mapZoom >= 10 ? 9 : mapZoom;
                int height = (8 - ((int) limitedZoom - 3)) * 10;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                params.setMargins(DisplayUtil.dip2px(XgAutoStationActivity.this, 3), DisplayUtil.dip2px(XgAutoStationActivity.this, height), 0, 0);
                tvZoom.setLayoutParams(params);

            }
        });
    }

    /**
     * This turns a raw value into a marker label. Sentinel or out-of-range values become an empty
     * string, and a null value is treated as 0.
     */
    public String changeLabelValue(Float changeValue, String eleTyp) {
        if (changeValue == null) {
            changeValue = 0f;
        }
        String back = "0";

        if ("pre".equals(eleTyp)) {
            // The 999990 check must come before the > 9999 test, or it would give a blank label
            // instead of "0". Other precipitation is rounded up: 0.2 gives "1".
            if (changeValue == 999990.0F) {
                back = "0";
            } else if (changeValue == 0 || changeValue > 9999) {
                back = "";
            } else if (changeValue == -0.1) {
                back = "*";
            } else {
                back = String.valueOf((int) Math.ceil(changeValue));
            }
        } else if ("temp".equals(eleTyp)) {
            if (changeValue > 9999) {
                back = "";
            } else {
                // Non-negative values are rounded and negative values are floored. For example,
                // 2.5 gives "3" and -2.3 gives "-3".
                if (changeValue >= 0) {
                    back = String.valueOf(Math.round(changeValue));
                } else {
                    back = String.valueOf((int) Math.floor(changeValue));
                }
            }
        } else if ("tempMax".equals(eleTyp) || "tempMin".equals(eleTyp)
        ) { //最高气温 最低气温
            if (changeValue > 9999) {
                back = "";
            } else {
                if (changeValue >= 0) {
                    back = String.valueOf(Math.round(changeValue));
                } else {
                    back = String.valueOf((int) Math.floor(changeValue));
                }
            }
        } else if ("vis".equals(eleTyp)) { //能见度
            // Visibility is rounded up and shown with one decimal after dividing by 1000. For
            // example, 1500 gives "1.5", while 2000 gives "2.0", which is then cut to "2".
            back = String.valueOf((int) Math.ceil(changeValue));
            if (changeValue == 999999.0F || changeValue == 999998.0F || changeValue == 999990.0F) {
                back = "";
            } else {
                back = String.format("%.1f", Float.parseFloat(back) / 1000);
                if (back.contains(".0")) {
                    back = back.split("\\.")[0];
                }
            }
        } else if ("other".equals(eleTyp)) {
            String elTyp = subElements.get(subElementIndex).getName();
            if ("现在天气".equals(elTyp)) { //2位展示
                // Codes 0 to 9 get a leading zero and lose the decimal part, so 5.0 becomes "05".
                // This branch and the comprehensive branch read subElements, so that list must be
                // set for "other" and "comprehensive".
                if (changeValue >= 0 && changeValue <= 9) {
                    back = "0" + changeValue;
                    if (back.contains(".")) {
                        back = back.substring(0, back.indexOf("."));

                    }
                } else {
                    if (changeValue == 999999) {
                        back = "";
                    } else {
                        back = Math.round(changeValue) + "";
                    }
                }
            } else if ("低云量".equals(elTyp) || "总云量".equals(elTyp)) { //十成云
                if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    // The value is divided by 10 and rounded up, so 75 gives "8".
                    back = (int) Math.ceil(changeValue / 10) + "";
                }
            } else {
                if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    back = Utils.deleteZero(changeValue);
                }
            }
        } else if ("comprehensive".equals(eleTyp)) {
            if ("总云量".equals(subElements.get(subElementIndex).getName())) { //十成云
                if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    back = (int) Math.ceil(changeValue / 10) + "";
                }
            } else {
                // Unlike the "other" branch, zero is also shown blank here.
                if (changeValue <= 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                    back = "";
                } else {
                    back = Utils.deleteZero(changeValue);
                }
            }
        } else if ("otherEvpBig".equals(eleTyp)
        ) { //1位小数
            if (changeValue < 0 || changeValue == 999999 || changeValue == 999998 || changeValue > 99999) {
                back = "";
            } else {
                // The value is formatted to one decimal before Utils.deleteZero is applied.
                back = String.format("%.1f", changeValue);
                back = Utils.deleteZero(back);

            }
        } else if ("hum".equals(eleTyp)) {
            if (changeValue > 9999) {
                back = "";
            } else {
                if (changeValue >= 0) {
                    back = String.valueOf(Math.round(changeValue));
                } else {
                    back = String.valueOf((int) Math.floor(changeValue));
                }
            }
        } else {
            back = String.valueOf((int) Math.ceil(changeValue));
            if (changeValue == 999999 || changeValue == 999998 || changeValue == 999990) {
                back = "";
            }
        }

        return back;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onDestroy() {
        Log.d("XgAutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (markerOverlay != null)
            markerOverlay.onDestroy();
        mMapView.onDestroy();
        if (playerAssistor != null)
            playerAssistor.stop();
        if (gol != null) gol.remove();
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Removing from the end keeps the remaining indices valid while the list shrinks.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline temp = searchPolylines.get(i);
                temp.remove();
                searchPolylines.remove(i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre", "pre");
        // The map view receives the save call so it can store its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);
        Log.d("XgAutoStationActivity", "onSaveInstanceState: ");
    }

    /**
     * 地图清除方法
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walking backward keeps removal consistent while the list shrinks. Each polygon is
            // removed from the map before it leaves the list.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    public void clearRainMarker(){
        if(polygonMarkerList != null && polygonMarkerList.size() > 0){
            // Walks backwards so removing from polygonMarkerList does not shift the entries still
            // to be visited. The list ends empty.
            for(int i = polygonMarkerList.size() - 1; i >= 0; i--){
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }

    }

    // 清除缺测站名
    public void clearLackStation() {
        // Each overlay is destroyed and its field nulled, so calling this twice, or before any
        // overlay exists, does nothing.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    // 清除站点
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }

        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }

        // 清除站名
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
            }
        }
    }

    // 清除线段
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = this.searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
            }
        }
    }
    // 显示云图副标题(时间和类型)
    private void showColorTimeSubTitle() {
        // Visibility is labelled in km instead of the ElementUnit unit. The 露点温度 entry under hum
        // is labelled ℃ instead of the element's own unit. subElementIndex must be a valid index
        // into subElements.
        String unit;
        ElementUnit unitE = ElementUnit.getByElement(elementType);
        if (unitE == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = unitE.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unit = "℃";
            }
        }
        // Hour mode reads the field as yyyy-MM-dd HH and prints it as yyyy年MM月dd日HH时BJT. Minute
        // mode reads and prints the minutes as well.
        if (AutoStationUtil.isHourType(hourType)) {
            String time = etSingleTimeValue.getText().toString();
            long date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
            String data = DateUtils.format(date, "yyyy年MM月dd日HH时") + "BJT";

            // 设置副标题
            String subtitle = data + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")";
            setSubtitle(subtitle);
        } else {

            String min = etSingleTimeValue.getText().toString();
            long date = DateUtils.parseLongDate(min, "yyyy-MM-dd HH:mm");
            String data = DateUtils.format(date, "yyyy年MM月dd日HH时mm分") + "BJT";

            // 设置副标题
            String subtitle = data + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")";
            setSubtitle(subtitle);
        }
    }
    // 显示云图副标题(任意时间模式)
    private void showColorAnyTimeSubTitle() {
        String startTime;
        String endTime;
        // Both ends are parsed with the pattern of the current hourType, so the start and end
        // fields must share that format.
        if (AutoStationUtil.isHourType(hourType)) {
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long startTd = DateUtils.parseLongDate(start, "yyyy-MM-dd HH");
            long endTd = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            startTime = DateUtils.format(startTd, "yyyy年MM月dd日HH时") + "BJT  ";
            endTime = DateUtils.format(endTd, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long startTd = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm");
            long endTd = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.format(startTd, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTime = DateUtils.format(endTd, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), startTime, endTime));
    }

    private void showStationAnyTimeSubTitle(int minElement, int maxElement) {
        String startTime;
        String endTime;
        if (AutoStationUtil.isHourType(hourType)) {
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long startTd = DateUtils.parseLongDate(start, "yyyy-MM-dd HH");
            long endTd = DateUtils.parseLongDate(end, "yyyy-MM-dd HH");
            startTime = DateUtils.format(startTd, "yyyy年MM月dd日HH时") + "BJT  ";
            endTime = DateUtils.format(endTd, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String start = etTimeValueStart.getText().toString();
            String end = etTimeValueEnd.getText().toString();
            long startTd = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm");
            long endTd = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.format(startTd, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTime = DateUtils.format(endTd, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The string receives minElement and the sum minElement + maxElement, e.g. 30 and 5 give
        // 30 and 35.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), startTime, endTime, minElement, minElement + maxElement));
    }

   // 显示副标题(时间和类型)
    private void showStationTimeSubTitle(int minElement, int maxElement) {
        // Same time and unit rules as showColorTimeSubTitle. The weather code image is shown only
        // for 现在天气 under other, and hidden in every other case that sets a subtitle.
        String date;
        if (AutoStationUtil.isHourType(hourType)) {
            String time = etSingleTimeValue.getText().toString();
            long date_s = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
            date = DateUtils.format(date_s, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String time = etSingleTimeValue.getText().toString();
            long date_s = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
            date = DateUtils.format(date_s, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String unit;
        ElementUnit unitE = ElementUnit.getByElement(elementType);
        if (unitE == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = unitE.getUnit();
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unit = "℃";
            }
        }

        // Under other, a sub-element name not matched below leaves both the subtitle and the
        // weather code image unchanged.
        if (elementType.equals("other")) {

            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // Only 现在天气 shows the weather code image, with the subtitle template that takes no
                // unit.
                ivShowWeatherCode.setVisibility(View.VISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), date,
                        minElement, minElement + maxElement, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量")
                    || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {

            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);

                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                        minElement, minElement + maxElement, ("wind".equals(elementType)) ? subWindElements.get(subElementIndex) :
                                subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                // Any other comprehensive sub-element uses the template without a unit, passing
                // only its name.
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), date,
                        minElement, minElement + maxElement, subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);

            // For wind, the MeteoWindSubElement entry itself is passed into the format, with
            // subElementIndex indexing subWindElements.
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), date,
                    minElement, minElement + maxElement, ("wind".equals(elementType) ? subWindElements.get(subElementIndex) :
                            subElements.get(subElementIndex).getName()), unit));
        }
    }

    //获取城镇边界
    private void showCityBoundary(final boolean isShow) {
        // Boundaries are built once in a runnable posted to the map view, so calls run one after
        // another on the main thread, and cached in cityPolylines. Later calls only toggle
        // visibility. A first call with isShow false builds nothing.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<Polyline>();

                        List<List<LatLon>> boundList = MyApplication.getAutoStationCity().getBound();

                        // Each inner list of the bound becomes its own polyline.
                        for (int l = 0; l < boundList.size(); l++) {
                            List<LatLon> boundTemp = boundList.get(l);
                            List<LatLng> latLngs = new ArrayList<LatLng>();

                            for (int i = 0; i < boundTemp.size(); i++) {
                                LatLng latLng = new LatLng(boundTemp.get(i).getLat(), boundTemp.get(i).getLon());
                                latLngs.add(latLng);
                            }
                            // City lines are width 3, one step wider than the county lines at
                            // width 2.
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);

                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }

                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cityPolylines.get(i);
                                polyline.setVisible(isShow);
                            }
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

    //获取县界边界
    private void showCountyBoundary(final boolean isShow) {
        // Once the county lines exist, visibility is toggled directly. Only the first call builds
        // them, on a background thread.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (countyPolylines == null || countyPolylines.size() == 0) {

                        countyPolylines = new ArrayList<Polyline>();
                        List<List<LatLon>> boundList = MyApplication.getAutoStationCounty().getBound();

                        for (int l = 0; l < boundList.size(); l++) {
                            List<LatLon> boundTemp = boundList.get(l);
                            List<LatLng> latLngs = new ArrayList<LatLng>();

                            for (int i = 0; i < boundTemp.size(); i++) {
                                LatLng latLng = new LatLng(boundTemp.get(i).getLat(), boundTemp.get(i).getLon());
                                latLngs.add(latLng);
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(2).addAll(latLngs).color(Color.RED);
                            // countyPolyline only holds the last line added. The full set is in
                            // countyPolylines.
                            countyPolyline = aMap.addPolyline(polylineOptions);
                            // New lines take the requested visibility, so a first call with isShow
                            // false still builds them, but hidden.
                            countyPolyline.setVisible(isShow);
                            countyPolylines.add(countyPolyline);
                        }
                    }
                }
            }).start();
        }
    }

    private void requestData() {
        // The loading view stays up until onComplete dismisses it.
        promptDialog.showLoading();
        // Existing station markers are cleared before the request so they are not shown alongside
        // the new result.
        clearStation();
        // The hour field is expected as yyyy-MM-dd HH, so appending ":00:00" gives the yyyy-MM-dd
        // HH:mm:ss query time. The subtitle keeps only up to the hour.
        String time = etSingleTimeValue.getText().toString() + ":00:00";
        String subtitle = DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        // The last entry of types (雨量) selects the precipitation service. Every other index (水位,
        // 流量, 水势) goes to the water warning service.
        if(typeIndex == types.length - 1){
            Services.getMonitorService().getPrecipitationData(time).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData data) {
                    if(data != null){
                        List<StPptnR> phInfoList = data.getStPptnR();

                        List<StPptnR> rainList = new ArrayList<>();
                        int rainSize = 0;
                        if (phInfoList != null && phInfoList.size() > 0) {
                            for(StPptnR stPptnR : phInfoList){
                                String stlc = stPptnR.getStlc();
                                 // Names containing 一天门, 天门镇 or 天门乡 are dropped first because they
                                 // also contain 天门 and would otherwise pass the keep test below.
                                 // Every other location is kept only if it mentions 孝感, 随州, 天门 or
                                 // 荆门.
                                 if(stlc.indexOf("一天门") != -1 || stlc.indexOf("天门镇") != -1 || stlc.indexOf("天门乡") != -1){
                                }else {
                                     if(stlc.indexOf("孝感") != -1 || stlc.indexOf("随州") != -1 || stlc.indexOf("天门") != -1 ||stlc.indexOf("荆门") != -1){
                                         rainList.add(stPptnR);
                                     }
                                 }
                            }
                            rainSize = rainList.size();
                            addstPptnRMarkerToMap(rainList);
                        }

                        // Both sides of the count are the filtered station number, e.g. 12 kept
                        // stations show "12/12站". With no list it shows "0/0站".
                        setSubtitle(subtitle + " BJT " + rainSize + "/" + rainSize + "站");
                    }
                }

                @Override
                protected void onComplete() {
                    // Dismissing here rather than in onSuccess closes the loading view even when
                    // data is null and nothing is drawn.
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }else{
            Services.getMonitorService().getWaterWarnData(time).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData data) {
                    if(data != null){
                        int size = data.getSize();
                        List<WaterWarn> phInfoList = data.getWaterWarns();

                        List<WaterWarn> rainList = new ArrayList<>();
                        int rainSize = 0;
                        if (phInfoList != null && phInfoList.size() > 0) {
                            for(WaterWarn stPptnR : phInfoList){
                                String stlc = stPptnR.getDistrict();
                                // Only 一天门 is excluded here, ahead of the keep test, since it
                                // contains 天门. Districts with 天门镇 or 天门乡 still pass in this
                                // branch.
                                if(stlc.indexOf("一天门") != -1){
                                } else if(stlc.indexOf("孝感") != -1 || stlc.indexOf("随州") != -1 || stlc.indexOf("天门") != -1 ||stlc.indexOf("荆门") != -1){
                                    rainList.add(stPptnR);
                                }
                            }

                           // size starts as the server's getSize() and is replaced by the filtered
                           // count only when the list has entries. With an empty or null list the
                           // subtitle reads 0 over the server total.
                           size = rainList.size();
                            addMarkerToMap(rainList);
                            rainSize = size;
                        }

                        setSubtitle(subtitle + " BJT " + rainSize + "/" + size + "站");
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

    private void addstPptnRMarkerToMap(List<StPptnR> dataList) {

        SingleMeteoElement stPptnR = MeteoElementUtil.getSingleMeteoElement("drp");
        if (dataList != null && dataList.size() > 0) {
            try {
                List<TextElementItem> items = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    StPptnR meteoDta = dataList.get(i);
                    Double numnerValue = meteoDta.getDrp();
                    // Missing or zero rainfall is skipped, so a station with exactly 0.0 gets no
                    // label and cannot be clicked.
                    if (numnerValue == null || numnerValue == 0.0) {
                        continue;
                    }
                    // The Double is passed through its string form into a float, so the label uses
                    // float precision rather than the full double.
                    String stringNumnerValue = changeLabelValue(Float.parseFloat(numnerValue + ""), "drp");
                    // Checkbox states are read once here; toggling them later has no effect until
                    // the items are rebuilt.
                    TextElementItem elementItem = new TextElementItem(meteoDta, stringNumnerValue, cbDrop.isChecked(), cbWaterStationName.isChecked());
                    items.add(elementItem);
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, items,
                        clusterRadius,
                        this);
                clusterOverlay.setTextCriteria(stPptnR.getTextCriteria());
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {

                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItemList) {
                        // Only the first station of a cluster is opened, even when the cluster
                        // holds several.
                        TextElementItem data = clusterItemList.get(0);
                        StPptnR stPptnRdata = data.getStPptnRdata();
                        showMarkerDetail(stPptnRdata);
                    }
                });
                markerOverlay = clusterOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //点击弹出预警气泡
    private void showMarkerDetail(WaterWarn marker) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", marker);
        WaterWarnDialog dialog = new WaterWarnDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    //点击弹出降水气泡
    private void showMarkerDetail(StPptnR marker) {
        Bundle bundle = new Bundle();
        // Stored under the same "WaterWarn" key as warning data, so the receiving dialog must read
        // that key.
        bundle.putSerializable("WaterWarn", marker);
        WaterWarnStPptnRDialog dialog = new WaterWarnStPptnRDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    //添加预警要素
    private void addMarkerToMap(List<WaterWarn> dataList) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();

        // Order decides the class. Any positive level_warn or flow_warn is red. Orange needs a
        // negative warn together with a positive info. Everything else, including a warn of 0 or
        // null fields, is normal. Both dataList and its elements must be non-null, because the
        // getters are called before any null check.
        for (WaterWarn warn : dataList) {
            if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0) { //水位预警为报警或者流量预警
                redWarnList.add(warn);
            } else if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0) {
                redWarnList.add(warn);
            } else if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0) { //水位预警为警示或者流量预警
                orangeWarnList.add(warn);
            } else if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0) {
                orangeWarnList.add(warn);
            } else {//正常
                normalList.add(warn);
            }
        }
        //True if has warning or info
        boolean hasWarnWaters = redWarnList.size() > 0 || orangeWarnList.size() > 0;
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        btnWarn.setVisibility(hasWarnWaters ? View.VISIBLE : View.INVISIBLE);

        if (redWarnList != null && redWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            // Frames run red0, red1, red2, red1, so the animation swings back and forth instead of
            // jumping from the last frame to the first.
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));

            //对数据进行图层覆盖
            for (WaterWarn warn : redWarnList) {
                if (warn != null) {
                    if (warn.getLat() != null && warn.getLon() != null) {
                        LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                        MarkerOptions redMarkerOption = new MarkerOptions();
                        redMarkerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);
                        // Only the last added marker stays in this field; markerList holds all of
                        // them.
                        redMarker = aMap.addMarker(redMarkerOption);
                        redMarker.setObject(warn);
                        // markerList is never created in this class, so it must be non-null before
                        // this method runs.
                        markerList.add(redMarker);
                    }
                }
            }
        }
        if (orangeWarnList != null) {
            if (orangeWarnList.size() > 0) {
                ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
                giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
                giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));
                //对数据进行图层覆盖
                for (WaterWarn warn : orangeWarnList) {
                    if (warn == null) {
                        continue;
                    }
                    if (warn.getLat() == null || warn.getLon() == null) {
                        continue;
                    }
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions removeMarkerOption = new MarkerOptions();
                    removeMarkerOption.anchor(0.5f, 0.5f).position(latLng).icons(giflist).period(10);
                    orangeMarker = aMap.addMarker(removeMarkerOption);
                    orangeMarker.setObject(warn);
                    markerList.add(orangeMarker);
                }
            }
        }

        if (normalList != null) {
            if (normalList.size() > 0) {
                for (WaterWarn warn : normalList) {
                    if (warn == null) {
                        continue;
                    }
                    if (warn.getLat() == null || warn.getLon() == null) {
                        continue;
                    }
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions removeMarkerOption = new MarkerOptions();
                    removeMarkerOption.anchor(0.5f, 0.5f).position(latLng);
                    // Each normal marker gets its own view built from the current checkbox states;
                    // changing a checkbox needs the markers rebuilt.
                    removeMarkerOption.icon(
                            BitmapDescriptorFactory
                                    .fromView(getMyView(R.layout.water_warn_mulit_marker, warn)));
                    normalMarker = aMap.addMarker(removeMarkerOption);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }
        }
        // This replaces any earlier marker click listener on the map. Returning true consumes
        // every click, so markers that do not carry a WaterWarn also get no default map behaviour.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    WaterWarn data = (WaterWarn) object;
                    showMarkerDetail(data);
                }
                return true;
            }
        });
    }

    /**
     * 获取marker布局
     */
    protected View getMyView(int layout, WaterWarn warn) {

        View view = getLayoutInflater().inflate(layout, null);
        Double flow = warn.getFlow();
        Double water_potential = warn.getWater_potential();
        Double water_level = warn.getWater_level();
        Double alert_level = warn.getAlert_level();
        TextView tvMarkerValue = (TextView) view.findViewById(R.id.tv_water_warn_level);
        TextView tvFlow = (TextView) view.findViewById(R.id.tv_flow);
        ImageView ivWaterPotential = (ImageView) view.findViewById(R.id.iv_water_potemtial);
        TextView tvWaterLevel = (TextView) view.findViewById(R.id.tv_water_level);
        TextView tvStationName = (TextView) view.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
            // Flow, alert level and water level are shown only when they fall in the open range
            // (0, 99999). A value of 0 or of 99999 hides the label.
            if (flow != null && flow > 0 && flow < 99999) {
                tvFlow.setVisibility(View.VISIBLE);
                tvFlow.setText(Utils.deleteZero(flow));
            } else {
                tvFlow.setVisibility(View.GONE);
            }
        } else {
            tvFlow.setVisibility(View.GONE);
        }
        if (cbWarnWaterLevel.isChecked()) {
            if (alert_level != null && alert_level > 0 && alert_level < 99999) {
                tvMarkerValue.setVisibility(View.VISIBLE);
                tvMarkerValue.setText(Utils.deleteZero(alert_level));
            } else {
                tvMarkerValue.setVisibility(View.GONE);
            }
        } else {
            tvMarkerValue.setVisibility(View.GONE);
        }
        if (cbWaterLevel.isChecked()) {
            if (water_level != null && water_level > 0 && water_level < 99999) {
                tvWaterLevel.setVisibility(View.VISIBLE);
                tvWaterLevel.setText(Utils.deleteZero(water_level));
            } else {
                tvWaterLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterLevel.setVisibility(View.GONE);
        }
        // A water_potential of 4 gives level_x, 5 gives level_s, and anything else, null too,
        // gives level_h.
        if (water_potential != null && water_potential == 4) {
            ivWaterPotential.setImageResource(R.mipmap.level_x);
        } else if (water_potential != null && water_potential == 5) {
            ivWaterPotential.setImageResource(R.mipmap.level_s);
        } else {
            ivWaterPotential.setImageResource(R.mipmap.level_h);
        }
        // When the box is checked, visibility is left at whatever the layout sets; only the
        // unchecked case hides the name.
        if (cbWaterStationName.isChecked()) {
            String name = warn.getName();
            tvStationName.setText(name);
        } else {
            tvStationName.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Same range rule as above. A value of 12.5 is shown, while -1 or 99999 hides the label.
     */
    protected View getMyView(int layout, double value) {
        View view = getLayoutInflater().inflate(layout, null);
        TextView tvMarkerValue = (TextView) view.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            tvMarkerValue.setText(Utils.deleteZero(value));
        } else {
            tvMarkerValue.setVisibility(View.GONE);
        }
        return view;
    }
}
