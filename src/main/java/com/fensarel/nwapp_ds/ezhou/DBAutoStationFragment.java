package com.fensarel.nwapp_ds.ezhou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.WarnBean;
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
import com.fensarel.nwapp_ds.view.ruler.ScrollRulerLayout;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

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

}
