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
import com.amap.api.maps.model.PolylineOptions;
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
}
