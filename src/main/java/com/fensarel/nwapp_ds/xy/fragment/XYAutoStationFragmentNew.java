package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.base.PageResult;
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
import com.fensarel.nwapp_ds.bean.tile.SateResponse;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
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
}
