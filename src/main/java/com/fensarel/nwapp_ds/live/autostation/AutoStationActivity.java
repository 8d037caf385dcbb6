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

//自动站
public class AutoStationActivity extends BaseToolBarActivity {
    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    private static final String TAG = "AutoStationActivity";
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    LoadingView promptDialog;
    private MapView mMapView;
    private AMap aMap;

    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private CheckBox cbColorCardOk;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private PlayerAssistor playerAssistor;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private List<DsStationBean> minuteArriveList;


    private LinearLayout llSingleTime;
    private LinearLayout llSingleElement;
    private MultiPointOverlay lackMarkerOverlay;
    private GroundOverlay gol;
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private ImageView cbLocation;
    private CheckBox cbPanel;
    private ViewGroup layoutColorCard;
    private Polyline cjlyPolyline;
    List<AutoStationTableBean> valList = null;
    private List<SurfAnyTimeData> arriveList;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> searchPolylines;
    private String[] polyLines;
    private RadioGroup showTypeTab;
    private RadioGroup rgShowAreaTypeTab;
    String adCode = "";
    String adCodeOrigin = "";
    String adCity = "";
    private String area;
    private String flag;
    private String areaType = "";               //城市编码
    private String stationType = "1,2"; //station_type 1-国家站 2-区域站
    private String areaTypeText = "湖北省";
    private String stationTypeText = "区域站";
    private List<StaInfoEntity> stationLackList;
    private List<StaInfoEntity> lackList;
    private TextView tvRadarTitle;
    private TextView tvHum;
    private TextView tvPre;
    private TextView tvPress;
    private TextView tvSnow;
    private TextView tvTemp;
    private TextView tvVis;
    private TextView tvWind;
    private TextView tvZoom;

    private NiceSpinner spTimeTab;              //任意时次，单时刻切换
    private NiceSpinner spHourTab;              //其他、小时切换
    private NiceSpinner spAreaTab;              //区域切换

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};

    private LinearLayout llIcons;
    private FrameLayout ivColor;
    private ImageView ivMyPosition;
    private ImageView ivShowWeatherCode;
    private ImageView ivTableRank;
    private ImageView ivStationRadar;
    private ImageView ivStationQuery;
    private ImageView ivStationXj;
    private ImageView next;
    private ImageView prev;
    private Map<String, String> elementTextMap;

    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private List<SurfData> curSurfData;
    private List<VirusDataBean> virusArriveList;
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;

    private boolean isShowXj;
    private boolean isShowPop;
    private boolean isShowRadar = true;
    private boolean isShowColorCard = false;
    private boolean isLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private int clusterRadius = 0;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();

    private RadioGroup anyTimeElementTab;
    private Button btnAnyTimeQuery;
    private Polyline countyPolyline;
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    //任意时次，单时刻 类型 false-任意时次  true-单时刻
    private boolean isSingleType = true;
    private EditText etSingleTimeValue;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    private LinearLayout llStartAndEndTime;
    private CustomRadioButton any_time_win;
    private CustomRadioButton crAnytimesnow;
    private CustomRadioButton show_station_30;
    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;
    private CustomRadioButton showColorMapBtn;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;


    public AutoStationActivity() {
        super(R.layout.live_activity_autostation, R.string.title_activity_autostation);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Starts as an empty array rather than null, so code that reads it before any boundary
        // lines are loaded has no null to handle.
        polyLines = new String[0];

        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(userStaInfo, StaInfoBean.class);
            // The full code is kept in adCodeOrigin, and adCode may be shortened below, so the two
            // fields can differ.
            adCode = staInfoBean.getAdmincode();
            adCity = staInfoBean.getName();
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCodeOrigin)) {
                if (TextUtils.isEmpty(adCity)) {
                    // Drops the last two characters unless the user's name contains 潜江, so
                    // "123456" becomes "1234". A code shorter than two characters would make
                    // substring throw.
                    adCode = adCode.substring(0, adCode.length() - 2);
                } else {
                    if (adCity.indexOf("潜江") == -1) {
                        adCode = adCode.substring(0, adCode.length() - 2);
                    }
                }
            }
            // The area label takes the stored name even when it is empty.
            areaTypeText = adCity;
        }

    }

    /**
     * 是否显示色斑色阶卡
     */
    public boolean isShowColorCard() {
        // The color card counts as shown only when its checkbox is both enabled and checked. A
        // checked but disabled box returns false.
        boolean isShowColorCard = showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
        return isShowColorCard;
    }

    /**
     * 是否显示T30
     */
    public boolean isShowT30() {
        // The T30 option counts only while its tab group is visible. A checked button in a hidden
        // group returns false.
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE
                && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
    }

    private int subElementIndex = 0;

    private CheckBox showColorCardCheckBox;

    public void setColorCardVisibility(boolean isEnableUsedByChartView) {
        if (isEnableUsedByChartView) {
            // Single-time mode uses the element held in the field. Any-time mode reads it from the
            // tag of the checked tab instead.
            String elementType = isSingleType ? this.elementType : getCheckedTag(anyTimeElementTab);
            MeteoElement meteoElement = isSingleType ? MeteoElementUtil.getSingleMeteoElement(elementType) :
                    MeteoElementUtil.getAnyTimeMeteoElement(elementType);
            if (meteoElement != null) {
                int colorCard = meteoElement.getColorCardResId();
                // A stale index is reset to 0 so the lookups below stay in range. This assumes
                // subElements is not empty.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                // Dew point under humidity uses the temperature card instead of the element's
                // default one.
                if (this.elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                    colorCard = R.layout.colorcard_temp;
                }
                // The 24-hour total under precipitation uses the accumulated precipitation card.
                if (this.elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
                    colorCard = R.layout.colorcard_sum_pre;
                }
                // A card id of 0 means the element has no color card, so the area is hidden.
                if (colorCard != 0) {
                    View child = LayoutInflater.from(this).inflate(colorCard, layoutColorCard, false);
                    // Old children are removed first so that only one card is ever shown.
                    layoutColorCard.removeAllViews();
                    layoutColorCard.addView(child);
                    layoutColorCard.setVisibility(View.VISIBLE);
                } else {
                    layoutColorCard.setVisibility(View.GONE);
                }
            }
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }

    private GroundOverlay colorMapOverlay;

    public void showAnyTimeColorMap(String areaType, String stationType, String element) {
        // Passes null for hourType and provinceWholeMap. Those values are only read on the
        // single-time path.
        showColorMap(null, areaType, stationType, element, null);
    }

    public void showColorMap(String hourType, String areaType, String stationType, String element,
                             String provinceWholeMap) {
        // The map is cleared before the request, so old layers are gone even if the request fails.
        clearMap();
        Call<ColorMapResponse> call;
        if (isSingleType) {
            // 累计降水按起止时间查询
            if (!AutoStationUtil.isCountryStation(stationType)
                    && (this.subElementType.equals("过去3小时降水")
                    || this.subElementType.equals("过去6小时降水")
                    || this.subElementType.equals("过去12小时降水")
                    || this.subElementType.equals("过去24小时降水"))) {
                String subElementType = this.subElementType;
                int ind;
                switch (subElementType) {
                    case "过去3小时降水":
                        // The offset is one less than the period because the end hour itself is
                        // counted. A 3-hour total ending at 10:00 starts at 08:00, which covers
                        // hours 08, 09 and 10.
                        ind = 2;
                        break;
                    case "过去6小时降水":
                        ind = 5;
                        break;
                    case "过去12小时降水":
                        ind = 11;
                        break;
                    case "过去24小时降水":
                        ind = 23;
                        break;
                    default:
                        ind = 0;
                        break;
                }
                // The field holds "yyyy-MM-dd HH". It is passed through DateUtils.bjToUtc before
                // formatting, and the start is derived from that converted time.
                long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
                long fiber = DateUtils.bjToUtc(time);
                String end_time = DateUtils.format(fiber, "yyyy-MM-dd HH:mm:ss");
                long start = DateUtils.addHours(fiber, -ind);
                String start_time = DateUtils.format(start, "yyyy-MM-dd HH:mm:ss");
                call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stationType, start_time, end_time);
            } else {
                // Hour and minute requests read the time field differently, so hourType decides
                // which helper builds the request time.
                String utcTime = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) :
                        AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                call = Services.getMonitorService().getSingleColorMap(areaType, element, stationType, hourType, utcTime, provinceWholeMap);
            }
        } else {
            String start_time = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end_time = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stationType, start_time, end_time);
        }
        // The loading view is shown only once the call is built. onComplete dismisses it on
        // success and on failure.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                LatLngBounds bounds = AutoStationUtil.getColorMapBound(areaType, data.getMinLat(),
                        data.getMinLon(), data.getMaxLat(), data.getMaxLon());
                // The bounds come from this response, so the overlay always matches the image
                // returned with it.
                GroundOverlayOptions option = new GroundOverlayOptions().positionFromBounds(bounds).transparency(0.3f);
                Glide.with(AutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        // The previous color map is destroyed before the new one is added, so only
                        // one ground overlay stays on the map.
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        colorMapOverlay = aMap.addGroundOverlay(option);
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                        // isSingleType is read when the image arrives, not when the request was
                        // made. The subtitle follows whichever mode is current at that point.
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


    public void showColorMapByCode(String hourType, String adminCode, String stationType, String element,
                                   String provinceWholeMap) {
        clearMap();
        String admincode = adminCode;
        // These four codes are passed unchanged. Any other code has its last two characters
        // replaced with "00", so "123456" becomes "123400". The code needs at least two
        // characters.
        if (admincode.indexOf("429021") == -1 && admincode.indexOf("429006") == -1
                && admincode.indexOf("429005") == -1 && admincode.indexOf("429004") == -1) {
            admincode = admincode.substring(0, admincode.length() - 2) + "00";
        }

        Call<ContourHuangshiResponse> call;
        if (isSingleType) {
            String utcTime = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) :
                    AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            call = Services.getMonitorService().getSingle2ColorMapByCode(admincode, element, stationType, hourType, utcTime, provinceWholeMap);
        } else {
            String start_time = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end_time = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) :
                    AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            call = Services.getMonitorService().getAnyTimeColor2MapByCode(admincode, element, stationType, start_time, end_time);
        }
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
            @Override
            protected void onSuccess(ContourHuangshiResponse data) {
                // A null body adds no polygons, but the subtitle below is still updated.
                if (data != null) {
                    List<ContourHuangshiResponse.FeaturesBean> features = data.getFeatures();
                    for (ContourHuangshiResponse.FeaturesBean featuresBean : features) {
                        PolygonOptions option = new PolygonOptions();
                        ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();
                        String fillColor = featuresBean.getProperties().getFillColor();
                        // Only the first ring of each geometry is drawn. Any further rings, such
                        // as holes, are ignored.
                        List<List<Double>> lists = (List) geometry.getCoordinates().get(0);
                        for (int i = 0; i < lists.size(); i++) {
                            List<Double> doubles = lists.get(i);
                            // Each coordinate pair is ordered longitude first, so the two values
                            // are swapped to build the LatLng.
                            Double lat = doubles.get(1);
                            Double lon = doubles.get(0);
                            option.add(new LatLng(lat, lon));
                        }
                        // Color.parseColor throws IllegalArgumentException if the fill color
                        // string is not in a format it accepts.
                        option.fillColor(Color.parseColor(fillColor));
                        // A stroke width of 0 shows only the fill, so neighbouring bands have no
                        // outlines between them.
                        option.strokeWidth(0);
                        Polygon polygon = aMap.addPolygon(option);
                        // polygonList must already exist when a response arrives, otherwise this
                        // call fails.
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

    private VerticalSeekBar seekBar;
    private LinearLayout llQuality;
    private LinearLayout llRainOverlay;
    private NiceSpinner spRainOverlayTab;
    private TextView tvRainOverlay;
    /**
     * Selectable values for areaPlan. The default "10" is the first entry.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    /**
     * This array is parallel to rainOverTimeStrArr. The same index gives the request key and its
     * label, so the two must stay the same length and order.
     */
    private String[] rainOverTimeArr = new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = new String[]{"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaPlan = "10";
    /**
     * The default matches the first entry of rainOverTimeArr.
     */
    private String areaPlanType = "pre1h";

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

}
