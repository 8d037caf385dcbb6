package com.fensarel.nwapp_ds.live.autostation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.element.MeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.ColorMapResponse;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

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

}
