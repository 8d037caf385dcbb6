package com.fensarel.nwapp_ds.live.autostation;

import android.app.ProgressDialog;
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
import com.fensarel.nwapp_ds.bean.FeaturesGeoBean;
import com.fensarel.nwapp_ds.bean.FindArea;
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
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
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
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isCountryStation;
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isHourType;
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isShowColorMap;
import static com.fensarel.nwapp_ds.live.autostation.AutoStationUtil.isShowStationData;
import static com.fensarel.nwapp_ds.util.DateUtils.addHours;
import static com.fensarel.nwapp_ds.util.DateUtils.bjToUtc;
import static com.fensarel.nwapp_ds.util.DateUtils.format;
import static com.fensarel.nwapp_ds.util.DateUtils.parseLongDate;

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
    private int failCount;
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

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored from the "pre" key only when the activity is recreated. On a first launch
            // flag stays null.
            flag = savedInstanceState.getString("pre");
        }

        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        show_station_30 = (CustomRadioButton) findViewById(R.id.show_station_30);
        List<String> lst = new ArrayList<>();
        lst.add(adCity);
        lst.add("湖北省");
        spAreaTab.attachDataSource(lst);

        polygonList = new ArrayList<>();
        polygonMarkerList = new ArrayList<>();

        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // The map object is fetched only once and reused for all later drawing.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//定位模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // These limits define the 0..10 seek bar range used in onCameraChangeFinish.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        // The response callback draws into searchPolylines, which is created further down. This
        // works because enqueue delivers the result later on the main thread, after initView
        // returns, so keep the lookup asynchronous.
        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // Zoom is limited to 4..14, so progress runs 0..10 and the label shows progress +
                // 1, e.g. zoom 7.6 truncates to 7, giving progress 3 and label "4". The label sums
                // as an int before the string concatenation.
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                // Zoom 10 and above is treated as 9 so the label's top margin stops shrinking at
                // the bottom of the bar.
                float mZoom = zoom;
                if (zoom >= 10) {
                    mZoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin is (8 - (zoom - 3)) * 10 dp: zoom 4 gives 70dp, zoom 9 through 14 all
                // give 20dp. Change this together with the zoom limits and the seek bar layout.
                layoutParams.setMargins(DisplayUtil.dip2px(AutoStationActivity.this, 3f), DisplayUtil.dip2px(AutoStationActivity.this, (8 - ((int) mZoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });
        long nowTime = System.currentTimeMillis();
        // Truncated to the hour, matching the hour-level format of the time input fields.
        String defalutMaxTime = DateUtils.format(nowTime, "yyyy-MM-dd HH");
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");
        promptDialog = new LoadingView(this);
        //行政区边界曲线集合
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        //分钟预报地面数据集合，用于定时刷新
        minuteArriveList = new ArrayList<>();

        ivStationQuery = (ImageView) $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);

        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);

        any_time_win = $(R.id.any_time_win);
        anyTimeElementTab = $(R.id.anytime_element_tab);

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
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        llIcons = (LinearLayout) findViewById(R.id.ll_icons);

        cbPanel = (CheckBox) findViewById(R.id.cb_panel);

        spRainOverlayTab = (NiceSpinner) findViewById(R.id.sp_rain_overlay_tab);

        llRainOverlay = (LinearLayout) findViewById(R.id.ll_rain_overlay);

        // Inflated with the frame as parent so its layout params apply, then added by hand because
        // attachToRoot is false.
        View inflate = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(inflate);
        spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));

        spRainOverlayTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, rainOverlayArr));

        // Start is 23 hours before now and end is now, so the range covers 24 hourly times
        // inclusive.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(nowTime, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(defalutMaxTime);

        etSingleTimeValue.setText(defalutMaxTime);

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

        // INVISIBLE keeps the download view's space in the toolbar layout.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);

        initSubelementSpinner();


    }


    /**
     * @param name     行政区域名称
     */
    private void findByAreaName(String name) {
        final Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(name);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // The body is null for non-2xx responses, in which case nothing changes on the
                // map.
                FindArea findArea = response.body();
                if (findArea == null) {
                    return;
                }
                List<FindArea.Features> features = findArea.getFeatures();

                if (features != null && !features.isEmpty()) {
                    // Old search outlines are removed only when the response has at least one
                    // feature. An empty result keeps the previous outline.
                    clearPolyline();
                    FindArea.Features feature = features.get(0);

                    // Administrative codes starting with 42 are accepted. Any other area shows the
                    // toast and stops after clearPolyline has already run, so the map is left
                    // without a boundary.
                    if (!(feature.getProperties().getAdcode() + "").startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    FindArea.Properties properties = feature.getProperties();

                    LatLngBounds latLngBounds = getRadarBound((float) properties.getMinLat(), (float) properties.getMinLon(), (float) properties.getMaxLat(), (float) properties.getMaxLon());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DisplayUtil.dip2px(AutoStationActivity.this,60)));
                    // Nested as a GeoJSON MultiPolygon: polygons, then rings, then [lon, lat]
                    // positions.
                    List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();

                    if (coordinates != null && coordinates.size() > 0) {
                        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> polygon : coordinates) {
                            PolylineOptions options = new PolylineOptions();
                            // Only the outer ring of each polygon is drawn, so holes are not
                            // outlined.
                            List<List<Double>> area = polygon.get(0);
                            // GeoJSON rings repeat their first position at the end, so the
                            // polyline closes without adding a point.
                            for (int i = 0; i < area.size(); i++) {
                                List<Double> geo = area.get(i);
                                // GeoJSON stores longitude first, so index 1 is latitude and index
                                // 0 is longitude.
                                Double lat = geo.get(1);
                                Double lon = geo.get(0);
                                LatLng point = new LatLng(lat, lon);
                                options.add(point);
                                boundBuilder.include(point);
                            }
                            options.width(5f);
                            options.color(Color.RED);
                            Polyline line = aMap.addPolyline(options);
                            searchPolylines.add(line);
                        }
                        // The camera first jumps to the bounds from the response properties, then
                        // animates to the bounds of the drawn outline with 50px padding.
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 50);
                        aMap.animateCamera(update);

                        // Element data for the area is requested only after a boundary has been
                        // drawn. The current time mode decides which query runs.
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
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

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation=(ImageView)findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state and recolours the button to match.
                if(isLocation){
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation=false;
                }else{
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation=true;
                }
                // myLocationStyle starts as null here, so it must be assigned before the first
                // click. The style is handed back to the map so the change takes effect.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        // These views share the activity's own onClick, which tells them apart by view.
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
        tvRainOverlay.setOnClickListener(this);

        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    llIcons.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }
            }
        });

        // Display switch between station markers and colour map. Each case first adjusts the
        // visible controls; the request choice after the switch reads that updated state. Moving
        // the request above the switch would query with the old state.
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_station:
                        // While a rain-forecast overlay is active, the colour card is unchecked
                        // and disabled. It is re-enabled only when neither overlay is active.
                        if(((tvRainOverlay.getVisibility() == View.VISIBLE) && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()){
                            showColorCardCheckBox.setEnabled(false);
                            showColorCardCheckBox.setChecked(false);
                        }
                        if(AutoStationUtil.isArea(stationType)){
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }
                        // Station view does not keep the "otherSnow" element. It falls back to
                        // precipitation, and the highlight moves to tvPre so selection and
                        // elementType agree.
                        if("otherSnow".equals(elementType)){
                            elementType="pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        // The rank table is usable only when no single-time overlay is selected.
                        // In colour-map mode it is always disabled and tinted grey.
                        if((tvRainOverlay.getVisibility() == View.VISIBLE) && tvRainOverlay.isSelected()){
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        }else{
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }
                        if(!isSingleType){//任意时次
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }else{
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                            if(AutoStationUtil.isCountryStation(stationType)){
                                AutoStationUtil.isHourType(hourType);
                            }
                        }
                        // The forecast overlay is offered only for country stations in a Cjly
                        // area, single time and hourly data. The next check hides both overlay
                        // controls again for 5-minute data.
                        if(AutoStationUtil.isCountryStation(stationType)&& AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)){
                            //叠加预报
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if(!AutoStationUtil.isHourType(hourType)){
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    // Colour-map mode hides the area-type tab for area station types.
                    case R.id.show_colormap:
                        if(AutoStationUtil.isArea(stationType)){
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                        }
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        ivTableRank.setEnabled(false);
                        // Colour-map mode does not keep "other" or "comprehensive". They fall back
                        // to precipitation.
                        if("other".equals(elementType)||"comprehensive".equals(elementType)){
                            elementType="pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if(!isSingleType){//任意时次
                            // rbAnyTimeEvgBig is about to be hidden, so a checked one hands the
                            // selection to the precipitation button first. This keeps a hidden
                            // option from staying checked.
                            if(rbAnyTimeEvgBig.isChecked()){
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            // The option list is only rebuilt while "5分钟" is not shown. "5分钟" is
                            // offered only when no overlay is selected and the area is not the
                            // province-wide "湖北省".
                            if(!spHourTab.getText().toString().equals("5分钟")){
                                if(tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE){
                                    hourArr = new String[]{"小时"};
                                }else if(areaTypeText.equals("湖北省")){
                                    hourArr = new String[]{"小时"};
                                }else{
                                    hourArr = new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if(AutoStationUtil.isHourType(hourType)){
                                tvSnow.setVisibility(View.GONE);
                            }else{
                                //分钟级不能查雨雪
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        // The colour card is turned on automatically only if neither the
                        // single-time nor the any-time overlay is active. setChecked also fires
                        // its listener, which shows or hides the card.
                        if(!((tvRainOverlay.getVisibility() == View.VISIBLE) && tvRainOverlay.isSelected()) && !rbAnyTimeRainlay.isChecked()){
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
                isShowRadarIcon();
                // An active overlay gets its own request. Otherwise the sub-element spinner is
                // rebuilt before the query, so the query sees the list for the new mode.
                if(((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE)) || rbAnyTimeRainlay.isChecked()){
                    if(isSingleType){
                        //叠加单时图降水预报
                        requestRainOverlay();
                    }else{
                        requestAnyTimeRain();
                    }
                }else{
                    initSubelementSpinner();
                    if(isSingleType){
                        //查询单时次
                        searchElementData(adCode);
                    }else{
                        //查询任意时次
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });

        /**
         * 色斑图：颜色列表开启，关闭
         */
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires for user taps and for the setChecked calls in the display switch alike.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        // The overlay options strip is hidden for every item except the rain-overlay one. Any
        // change re-queries.
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i!=R.id.any_time_rainlay){
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });

        //区域类型
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // In single time, area stations with 3, 6, 12 or 24 hour precipitation are fetched
            // again. Every other case only redraws markers from lackList and curSurfData, so those
            // lists must already hold the last result.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if(isSingleType){//单时次
                    if(!AutoStationUtil.isCountryStation(stationType)&&(subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")))
                    {
                        requestAnyTimePreData(subElementType);
                    }else{
                        addMakerData(lackList, curSurfData);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        // Switches on the label text, so the case strings must match timeArr exactly.
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (timeArr[position]){
                    case "单时次":
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if(tvRainOverlay.isSelected()&& tvRainOverlay.getVisibility() == View.VISIBLE){
                                llQuality.setVisibility(View.GONE);
                            }
                            if(AutoStationUtil.isCjly(areaType)&& AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                //叠加预报
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }else{
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        }
                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType=true;
                        // If the hour spinner shows neither label, no query is made.
                        if(spHourTab.getText().toString().equals("5分钟")){
                            searchElementData(adCode);
                        }else if(spHourTab.getText().toString().equals("小时")){
                            // For country stations in station view, the hour options are rebuilt
                            // and the time resets to the current hour.
                            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)){
                                if(areaTypeText.equals("湖北省")){
                                    hourArr = new String[]{"小时"};
                                }else{
                                    hourArr = new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType="hour";
                                // Minutes are dropped, e.g. 14:37 becomes "... 14".
                                String end=DateUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH");
                                etSingleTimeValue.setText(end);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            if(anyTimeElementTab.getCheckedRadioButtonId()==R.id.any_time_rainlay){
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // The forecast overlay belongs to single time only. Leaving single time
                        // moves the selection back to precipitation and shows the colour-map
                        // button again.
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType="pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if(llRainOverlay.getVisibility()==View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        // The extra wind option is shown only for adCode values starting with
                        // "4212".
                        if (adCode.startsWith("4212")){
                            any_time_win.setVisibility(View.VISIBLE);

                        }
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);

                        isSingleType=false;
                        // The check that follows sets rbAnyTimeRainlay again, so it ends up
                        // visible only for hourly, country station and Cjly together.
                        if(AutoStationUtil.isHourType(hourType) &&AutoStationUtil.isCountryStation(stationType)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        if(AutoStationUtil.isHourType(hourType)&&AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)){
                            //叠加预报
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if(!spHourTab.getText().toString().equals("5分钟")){
                            if(areaTypeText.equals("湖北省")){
                                hourArr = new String[]{"小时"};
                            }else{
                                hourArr = new String[]{"小时","5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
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
                String time="";
                long curMillis=System.currentTimeMillis();
                // hourArr must be the array on the current adapter, or position points to the
                // wrong label.
                switch (hourArr[position]){
                    case "小时":
                        if(isSingleType && AutoStationUtil.isCountryStation(stationType)){
                            if(AutoStationUtil.isShowColorMap(showTypeTab)){
                                tvSnow.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            }else{
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        if(AutoStationUtil.isCjly(areaType)&& isSingleType && AutoStationUtil.isCountryStation(stationType)){
                            //叠加预报
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if(AutoStationUtil.isCjly(areaType)&& !isSingleType && AutoStationUtil.isCountryStation(stationType)){
                            //叠加预报
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);

                        time=DateUtils.format(curMillis,"yyyy-MM-dd HH");
                        etSingleTimeValue.setText(time);
                        // Start is 23 hours before the current hour, so start and end cover 24
                        // hourly values inclusive. An end at hour 14 gives a start at hour 15 of
                        // the day before.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(curMillis,-23),"yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(time);
                        hourType="hour";
                        // Area stations in any-time mode do not offer snow or the average/maximum
                        // option.
                        if(!AutoStationUtil.isCountryStation(stationType)&&!isSingleType)//任意时次区域站
                        {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        // These two checks decide overlay visibility last, after the earlier ones.
                        // Only one of the two overlay controls can end up visible, depending on
                        // isSingleType.
                        if(AutoStationUtil.isCjly(areaType)&& AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                            //叠加预报
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if(AutoStationUtil.isCountryStation(stationType)&& AutoStationUtil.isCjly(areaType)&& isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                            //叠加预报
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else{
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        // Rebuilt after hourType changes, so the sub-elements match hourly data.
                        initSubelementSpinner();
                        if(isSingleType){
                            //查询单时次
                            searchElementData(adCode);
                        }else{
                            //查询任意时次
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "5分钟":
                        hourType="minute";
                        // The time is rounded with getTimeRound5Min. Start is exactly one 5-minute
                        // step earlier, e.g. an end of 10:35 gives a start of 10:30.
                        long curTimeMillis=DateUtils.getTimeRound5Min(curMillis);
                        String nowTime=DateUtils.format(curTimeMillis,"yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(nowTime);
                        etTimeValueStart.setText(DateUtils.format(curTimeMillis-5*60*1000,"yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(nowTime);

                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        // The average/maximum option was just hidden, so a checked one hands the
                        // selection to precipitation.
                        if(rbAnyTimeEvgBig.isChecked()){
                            anyTimePreButton.setChecked(true);
                        }
                        // 5-minute data drops the "other" elements. Missing-station markers are
                        // cleared and the element returns to precipitation.
                        if(AutoStationUtil.isOtherElement(elementType)){
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType="pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        // A checked any-time overlay is hidden and its selection moves to
                        // precipitation before the query runs.
                        if(rbAnyTimeRainlay.isChecked()){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType="pre";
                        }
                        if(llRainOverlay.getVisibility()==View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        // The same reset applies to the any-time element tab. Snow is unchecked
                        // and precipitation checked.
                        if(AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)){
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        if(!AutoStationUtil.isCountryStation(stationType)&&!isSingleType)//任意时次区域站
                        {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if(AutoStationUtil.isCountryStation(stationType)&&!isSingleType)//任意时次国家站
                        {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        // Rebuilt after hourType becomes "minute" and elementType may have reset,
                        // so the query uses the new sub-elements.
                        initSubelementSpinner();
                        if(isSingleType){
                            //查询单时次
                            searchElementData(adCode);
                        }else{
                            //查询任意时次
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
                // Position 0 uses the located city and allows 5-minute data. Clicking the position
                // button runs its own handler to move there.
                if(position == 0){//当前区域代码
                    hourArr = new String[]{"小时","5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showCityBoundary(false);
                    areaTypeText = AutoStationActivity.this.adCity;
                    ivMyPosition.performClick();
                }else{
                    // Any other position is the province-wide view, which offers hourly data only
                    // and sets areaType to "hb".
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showCityBoundary(true);
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    // The zoom and the centre are two separate camera moves. Landscape uses a
                    // centre further east than portrait.
                    CameraUpdate  cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                    aMap.moveCamera(cameraUpdate);
                    if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){//竖屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,112.5)));
                    }else{
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,116)));
                    }

                }
                // Runs for both positions, after the area fields above are set, in the time mode shown.
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{//任意时次
                    requestAnyTimeData(adCode);
                }
            }
        });

        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the value at the same position in rainOverlayArr, so the spinner's items
                // must follow that array's order.
                areaPlan=rainOverlayArr[position];
                if(isSingleType){//单时次
                    requestRainOverlay();
                }else{//任意时次
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAnyTimeData(adCode);
            }
        });

        // This one uses a click listener, so setChecked from code does not re-query.
        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // A checked-change listener, so it re-queries on setChecked from code as well as on taps.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        /**
         * 筛选
         */
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // The flag flips before the query so the request reads the new value.
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOkChecked=!isOkChecked;
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Disabled and greyed at setup. The click handler only runs once the box is enabled.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSuspiciousChecked=!isSuspiciousChecked;
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Disabled and greyed at setup, like the suspicious filter.
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isErrorChecked=!isErrorChecked;
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
    }

    /**
     * 检查是否显示地图型雷达数据
     */
    private void isShowRadarIcon() {

        // 全省 站点实况 逐小时 单要素 单要素类型 过去1小时降水 选中显示按钮，且为图标显示
        boolean isShowRadar = "hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) &&
                isSingleType && "过去1小时降水".equals(subElementType) && AutoStationUtil.isShowStationData(showTypeTab);
        // The radar button is enabled only for province-wide, hourly, single-element, past-1-hour
        // rain in station view. In every other state, playback stops, the overlay is removed and
        // the colour bar is hidden.
        if (!isShowRadar) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            // 隐藏雷达标题
            tvRadarTitle.setVisibility(View.GONE);
            // The player and overlay are null until radar has been shown once.
            if (null != playerAssistor) {
                playerAssistor.stop();
            }
            if (null != gol) {
                gol.remove();
            }
            // 隐藏色标
            ivColor.setVisibility(View.GONE);

        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        }
    }

    private void initSubelementPop() {
        View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
        final PopupWindow popupWindow = new  PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView list_view = (ListView) contentView.findViewById(R.id.list_view);

        List<String> subElementTypes = new ArrayList<>();
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement element : subWindElements) {
                subElementTypes.add(element.getName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, subElementTypes);
            list_view.setAdapter(adapter);

            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement element = subWindElements.get(position);
                    subElementType = element.getName();
                    // lackList must already be loaded, since its size is read here.
                    addWindMarkerData(curSurfData, element, lackList.size());

                    isShowRadarIcon();

                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // 设置子要素
            if (isCountryStation(stationType) && "comprehensive".equals(elementType) && isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();
            } else if (!isCountryStation(stationType) && "pre".equals(elementType) && isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                if (isCountryStation(stationType)) {
                    subElements =  isHourType(hourType) ?  singleElement.getSubHourElements() : singleElement.getSubMinuteElements();
                } else {
                    // 微型站只有逐小时下的可见度使用逐小时子要素
                    subElements = "vis".equals(elementType) && isHourType(hourType) ? singleElement.getSubHourElements() : singleElement.getSubMinuteElements();
                }

            }
            for (MeteoSubElement element : subElements) {
                subElementTypes.add(element.getName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, subElementTypes);
            list_view.setAdapter(adapter);

            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeteoSubElement element = subElements.get(position);
                    subElementIndex = position;
                    String text = element.getName();
                    subElementType = text;

                    if ("积雪深度".equals(text) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(text)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }

                    if (isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(isShowColorMap(showTypeTab) && isShowColorCard());
                        if (TextUtils.isEmpty(adCode)) {
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                // The sub-element's method name is passed as the query key. For
                                // "otherSnow" the element and method are fixed to
                                // "other"/"getSnowDepth" instead.
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            // When a region code is set, the colour map is requested by
                            // adCodeOrigin rather than by area type.
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }

                    // 显示表格
                    if (isShowStationData(showTypeTab)) {
                        // Comprehensive data for country stations in single type has its own
                        // request and table, so the shared station table is bypassed.
                        if (isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            // 综合要素单独显示
                            requestComprehData();
                        } else {
                            // 微型站的过去3/6/12/24小时降水需要获取任意时段的数据
                            if (!isCountryStation(stationType) && (element.getName().equals("过去3小时降水") || element.getName().equals("过去6小时降水")
                                    || element.getName().equals("过去12小时降水") || element.getName().equals("过去24小时降水"))) {
                                requestAnyTimePreData(element.getName());
                            } else {
                                // 填充表格
                                addMakerData(lackList,curSurfData);
                            }
                        }
                        // 设置标题 站点
                        String subTitle = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + subTitle + "观测数据");
                    }
                    // 选择要素关闭弹窗
                    popupWindow.dismiss();
                }
            });
        }

        // 没有就不显示
        if (subElementTypes.size() > 0) {
            popupWindow.showAsDropDown(llSingleElement);
        }
    }

    private void initSubelementSpinner() {
        // 设置子要素
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement singleElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!isCountryStation(stationType) && "pre".equals(elementType) && isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                subElements = isCountryStation(stationType) && isHourType(hourType) ? singleElement.getSubHourElements() : singleElement.getSubMinuteElements();
            }

            // The selected name is synced from the index only while the colour map is shown and no
            // overlay exists yet. The bound check also appears here because this block reads the
            // index before the general reset below.
            if (isShowColorMap(showTypeTab) && null == colorMapOverlay) {
                //  防止在逐分钟 切换到逐小时 不越界
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }

            // 防止在逐分钟 切换到逐小时 不越界
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }

            // 只有一个时，加载成默认第一个子元素
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();
            }

        }

    }


    private void initWeatherCode() {
        // The set and list are emptied first so repeated selections rebuild them instead of adding
        // to earlier results. curSurfData must be non-null, since the loop below reads it
        // directly.
        if(weatherSet!=null && weatherSet.size()>0){
            weatherSet.clear();
        }
        if(weatherDialogStr!=null && weatherDialogStr.size()>0){
            weatherDialogStr.clear();
        }
        for (SurfData curSurfDatum : curSurfData) {
            SurfOtherData surfOtherData=curSurfDatum.getSurfOtherData();
            if(surfOtherData!=null){
                String weatherCode = surfOtherData.getWeatherCode();
                if(TextUtils.isEmpty(weatherCode)){
                    continue;
                }
                if(weatherCode!=null && weatherCode.contains(".")){
                    // Only the integer part of a decimal code is kept. Only "0" is padded, so
                    // "0.0" becomes "00", while "5.0" stays "5".
                    weatherCode=weatherCode.substring(0,weatherCode.indexOf("."));
                    if("0".equals(weatherCode)) weatherCode="00";
                    weatherSet.add(weatherCode);
                }else{
                    if(!"999999".equals(weatherCode)){
                        // A single-digit code is padded to two digits, so "5" becomes "05". The
                        // value "999999" is skipped.
                        if(weatherCode.length()==1) weatherCode="0"+weatherCode;
                        weatherSet.add(weatherCode);
                    }

                }
            }
        }
        // 升序排序
        List<String> results=new ArrayList<>();
        Iterator<String> it = weatherSet.iterator();
        while(it.hasNext()){
            results.add(it.next());
        }
        Collections.sort(results, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Codes are compared as numbers, not text. Every entry must parse as an int, or
                // parseInt throws and the list is not built.
                return (Integer.parseInt(o1)-Integer.parseInt(o2));
            }
        });
        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for (String key : results) {
            String weather = weatherCodes.get(key);
            // A code with no entry in the application's weather table is left out of the dialog
            // list.
            if(TextUtils.isEmpty(weather)){
                continue;
            }
            this.weatherDialogStr.add(key+"："+weather);
        }
    }

    /**
     * 获取checked Tag
     */
    public String getCheckedTag(RadioGroup rg) {
        // A radio button must be checked. With none checked the id is -1, no view is found, and
        // reading its tag fails.
        View rb = findViewById(rg
                .getCheckedRadioButtonId());
        return String.valueOf(rb.getTag());
    }

    /**
     * 获取checked Text
     */
    public String getCheckedText(RadioGroup rg) {
        RadioButton rb = (RadioButton) findViewById(rg
                .getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    /**
     * 综合要素 实况表格抽取
     */
    public void requestComprehData() {
        long singleTimeValue;
        String timeValue = etSingleTimeValue.getText().toString();
        String elementTypeText = elementTextMap.get(elementType);
        //小时
        if (timeValue.indexOf(":") != -1) {
            singleTimeValue = parseLongDate(timeValue, "yyyy-MM-dd HH:mm");
        } else {
            singleTimeValue = parseLongDate(timeValue, "yyyy-MM-dd HH");
        }
        // This converts Beijing time to UTC by subtracting 8 h (28,800,000 ms), so 08:00 Beijing
        // becomes 00:00 UTC before the request.
        long bjutcSingleTimeValue = singleTimeValue - 8 * 3600 * 1000L;
        setTitle(areaTypeText + "自动站" + elementTypeText + "观测数据");
        Call<SurfComprehResponse> call = RetrofitUtil.getService(MonitorService.class).getComprehData(adCode, bjutcSingleTimeValue);
        call.enqueue(new DefaultCallBack<SurfComprehResponse>() {
            @Override
            protected void onSuccess(SurfComprehResponse result) {
                if (null != result) {
                    SurfComprehResult surfResult = result.getResult();
                    if (null != surfResult) {
                        comprehArriveList = surfResult.getArriveList();
                        comprehAbsentList = surfResult.getAbsentList();
                        // When isShowPop is set, this response only opens the sub-element popup,
                        // and the flag is then cleared. Otherwise the markers are drawn for the
                        // current sub-element, which needs subElements set and subElementIndex
                        // inside its range.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else {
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
     * 自定义时段降水
     *
     * @param typePre
     */
    public void requestAnyTimePreData(final String typePre) {
        // The quality bar is hidden and loading is shown until this request completes.
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();

        //根据区域类型确定code：湖北省为空，其余使用adCode
        String adcode = "";
        //湖北省
        if (areaTypeText.equals("湖北省")) {
            adcode = "";
        } else {
            adcode = adCode;
        }
        //要素名
        String element = elementTextMap.get(elementType);
        setTitle(areaTypeText + "自动站" + element + "观测数据(单位:mm)");

        //时段选择
        int preHour = 0;
        // A name outside the four cases leaves preHour at 0, so startTime equals endTime.
        switch (typePre) {
            //过去3小时
            case "过去3小时降水":
                // Each offset is one less than the window length. With end at 10:00, "过去3小时降水"
                // gives a start of 08:00, so the range holds three hourly points when both ends
                // count.
                preHour = 2;
                break;
            //过去6小时
            case "过去6小时降水":
                preHour = 5;
                break;
            //过去12小时
            case "过去12小时降水":
                preHour = 11;
                break;
            //过去24小时
            case "过去24小时降水":
                preHour = 23;
                break;
        }

        long singleTime = parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        // The typed time is Beijing time, while both query bounds are sent in UTC. Here the
        // conversion uses bjToUtc, not the fixed 8 h offset used in requestComprehData.
        long timebj = bjToUtc(singleTime);
        final String endTime = format(timebj, "yyyy-MM-dd HH:mm:ss");
        final String startTime = format(addHours(timebj, -preHour), "yyyy-MM-dd HH:mm:ss");

        Call<VirusStationData> call = null;
        // An empty adcode means the whole province, which is queried with the fixed "hb" area. Any
        // other value uses the code query with areaType.
        if (!TextUtils.isEmpty(adcode) && adcode.length() > 0) {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }

        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData result) {
                if (result != null) {
                    virusArriveList = result.getArriveList();
                    List<StaInfoEntity> lackSta = result.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, lackSta, typePre);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                //关闭动画
                promptDialog.dismiss();

            }
        });
    }

    private void addPreStationMarkersToMap(List<VirusDataBean> surfList, String startTime, String endTime,
                                           List<StaInfoEntity> stationInfoEntityList, String typePre) {

        clearStation();// 清除marker
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> singleItemList = new ArrayList<>();

        if (surfList != null) {
            // Sorting happens only in T30 mode, so the first 30 items taken below are the largest
            // values.
            if (isShowT30()) {
                //倒序排列
                Collections.sort(surfList, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean virus1, VirusDataBean virus2) {
                        //为了降序排列，o1、o2 对调即可
                        double v1 = virus1.getPre() == null ? -999999 : virus1.getPre();
                        double v2 = virus2.getPre() == null ? -999999 : virus2.getPre();
                        // Sorts descending by pre, with a null pre treated as -999999 so it sorts
                        // last. The difference is scaled by 10 before the int cast, so values 0.1
                        // apart still order: 3.4 vs 3.2 gives 34 - 32 = 2. Gaps under 0.1 truncate
                        // to 0 and count as equal.
                        return (int) ((v2 * 10) - (v1) * 10);
                    }
                });
            }
            for (VirusDataBean surfItem : surfList) {
                //仅仅显示T30 最多展示30个
                if (isShowT30() && singleItemList.size() >= 30) {
                    break;
                }
                String level = surfItem.getLevel();
                String type = surfItem.getType();
                TextElementItem textElementItem = null;
                String label;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // The reflective getter's result is cast to Double. Any exception from the
                        // invoke or the cast leaves the label empty instead of dropping the
                        // station.
                        label = changeLabelValue(Float.parseFloat("" + ((Double) method.invoke(surfItem)).doubleValue()), "pre");
                    } else {
                        label = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    label = "";
                }
                // The type check comes before the level check, so a station with type "1" and
                // level "19" gets the "1" style.
                if ("1".equals(type)) {
                    textElementItem = new TextElementItem(surfItem, label, "1", false);
                } else if ("19".equals(level)) {
                    textElementItem = new TextElementItem(surfItem, label, "19", false);
                } else {
                    textElementItem = new TextElementItem(surfItem, label);
                }
                singleItemList.add(textElementItem);
            }
        }
        // Stations without data are added with the "lack" label only outside T30 mode. T30 shows
        // ranked values alone.
        if (!isShowT30() && stationInfoEntityList != null && stationInfoEntityList.size() > 0) {
            for (int i = 0; i < stationInfoEntityList.size(); i++) {
                StaInfoEntity entity = stationInfoEntityList.get(i);
                String level = entity.getLevel();
                TextElementItem textElementItem = null;
                if ("1".equals(entity.getType())) {
                    textElementItem = new TextElementItem(entity, "lack", "1", false);
                } else if ("19".equals(level)) {
                    textElementItem = new TextElementItem(entity, "lack", "19", false);
                } else {
                    textElementItem = new TextElementItem(entity, "lack");
                }
                singleItemList.add(textElementItem);
            }
            stationInfoEntityList.size();
        }
        //显示站点数量
        if (isShowT30()) {
            // In T30 mode the second count is the entries beyond those shown: 45 results with 30
            // placed gives 30 and 15.
            showStationTimeSubTitle(singleItemList.size(), (surfList == null ? 0 : surfList.size()) - singleItemList.size());
        } else {
            showStationTimeSubTitle(surfList == null ? 0 : surfList.size(), stationInfoEntityList == null ? 0 : stationInfoEntityList.size());
        }


        //自定义
        TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, singleItemList, clusterRadius, this);
        markerOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {

            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // A click acts on the first item in the cluster only. Lack items carry no
                // VirusDataBean, so they fall through to showLackMakerInfo.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (virusDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);
                }
            }
        });
        // The field is replaced only after the listener is attached. The local variable shadows it
        // until then.
        this.markerOverlay = markerOverlay;

    }

    public void showVirusPreHourDialog(VirusDataBean surfData, String hourType, String elementType,
                                  String startTime, String endTime,String typeName) {
        Bundle data = new Bundle();
        data.putSerializable("surfData", surfData);
        // The type key joins hour type and element, e.g. "hour" and "pre" give "hour_pre".
        data.putString("type", hourType + "_" + elementType);
        data.putString("hourType", hourType);
        data.putString("startTime", startTime);
        data.putString("endTime", endTime);
        data.putString("typeName", typeName);

        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(data);
        // Both dialogs share this fragment tag.
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle data = new Bundle();
        data.putSerializable("surfData", surfData);
        data.putString("type", hourType + "_" + elementType);
        data.putString("hourType", hourType);
        data.putString("startTime", startTime);
        data.putString("endTime", endTime);

        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(data);
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }


    /**
     * 添加自动站marker数据
     * @param addResultDatas
     * @param stationInfoList
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> addResultDatas,
                                                  String startTime, String endTime, List<StaInfoEntity> stationInfoList, String typePre) {
        clearMap();
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> elementItems = new ArrayList<>();
        int neededAdd = 0;
        if (addResultDatas != null && addResultDatas.size() > 0) {
            //仅仅显示T30
            if (isShowT30()) {
                //倒序排列
                Collections.sort(addResultDatas, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        //为了降序排列，o1、o2 对调即可
                        return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                    }
                });
            }

            // 设置marker的样式
            for (int i = 0; i < addResultDatas.size(); i++) {
                //仅仅显示T30 最多展示30个
                if (isShowT30() && elementItems.size() >= 30) {
                    break;
                }
                SurfAnyTimeData anyTimeData = addResultDatas.get(i);
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();
                float tvalue = 0;
                TextAnyTimeElementItem textElementItem = null;
                try {
                    Method method = anyTimeMeteoElement.getElementMethod();
                    if (method != null) {
                        // If the getter throws, tvalue stays 0 and the station is still labelled
                        // with 0.
                        float value = (float) method.invoke(anyTimeData);
                        tvalue = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In T30 mode, values above 999990 or below 0 are skipped before they take a slot.
                // The 30-item limit counts only placed items, so skipped stations never shrink the
                // top 30.
                if (isShowT30() && (tvalue > 999990 || tvalue < 0) ) {
                    continue;
                }
                if ("1".equals(type)) {
                    // With cbOk unchecked, all three branches skip every arrived station, so only
                    // lack stations reach the map.
                    if (!cbOk.isChecked()) {
                        cbSuspicious.isChecked();
                        cbError.isChecked();
                        continue;
                    }
                    // neededAdd counts only arrived stations actually placed. The subtitle below
                    // uses it to split shown from hidden.
                    neededAdd++;
                    textElementItem = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(tvalue, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(level)) {
                    if (!cbOk.isChecked()) {
                        cbSuspicious.isChecked();
                        cbError.isChecked();
                        continue;
                    }
                    neededAdd++;
                    textElementItem = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(tvalue, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    if (!cbOk.isChecked()) {
                        cbSuspicious.isChecked();
                        cbError.isChecked();
                        continue;
                    }
                    neededAdd++;
                    textElementItem = new TextAnyTimeElementItem(anyTimeData, changeLabelValue(tvalue, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                }
                elementItems.add(textElementItem);
            }
        }
        int listSize = 0;
        //显示无数据站点
        if (!isShowT30() && stationInfoList != null && stationInfoList.size() > 0) {
            for (int i = 0; i < stationInfoList.size(); i++) {
                StaInfoEntity entity = stationInfoList.get(i);
                TextAnyTimeElementItem elementItem = new TextAnyTimeElementItem(entity, "lack");

                elementItems.add(elementItem);
            }
            listSize = stationInfoList.size();
        }
        int size = addResultDatas == null ? 0 : addResultDatas.size();
        // If any quality box is checked or the quality bar is visible, suspicious and error are
        // unchecked, disabled and greyed. Example: 50 arrived, 40 placed, 5 lack gives the
        // subtitle 40 and (50 - 40) + 5 = 15.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));

            showStationTimeSubTitle(neededAdd, (size - neededAdd) + listSize);
        } else {
            showStationTimeSubTitle(size, stationInfoList.size());
        }
        //自定义
        TextAnyTimeMarkerClusterOverlay markerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, elementItems, clusterRadius, this);
        markerOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {

            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first cluster item decides the dialog. Lack items have no
                // SurfAnyTimeData and show station info instead.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, surfAnyTimeData, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, surfAnyTimeData, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);
                }
            }
        });
        this.markerOverlay = markerOverlay;
    }

    /**
     * 设置自动站marker数据
     *
     * @param searchParam 行政级别区域
     */
    public void requestAnyTimeData(String searchParam) {
        promptDialog.showLoading();
        //区域行政编码
        String adCode = "";
        // For the whole province adCode stays empty, so requests go by areaType instead of by
        // code.
        if (areaTypeText.equals("湖北省")) {
            adCode = "";
        } else {
            adCode = searchParam;
        }
        //影像显示模式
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
          // A radio button in anyTimeElementTab must be checked, or findViewById finds nothing to
          // read the title text from.
          String AnyTimetext = ((RadioButton)findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
          //要素单位
          String Anyunit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();


        setTitle(areaTypeText + "自动站"+ AnyTimetext +"观测数据(单位:"+Anyunit+")");

        //自动站模式加载数据
        String tag = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(tag);
        //自動站色標卡片開關
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        // The color map and the station data are separate checks, so both can load in the same
        // call.
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if (rbAnyTimeRainlay.isChecked()){
                requestAnyTimeRain();
            }else {
                // With an empty adCode the color map goes by areaType. Otherwise it uses
                // adCodeOrigin, not adCode. Single type picks the selected sub-element's method
                // name.
                if (TextUtils.isEmpty(adCode)) {
                    showAnyTimeColorMap(areaType, stationType, tag);
                } else {
                    if (isSingleType) {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, tag, anyTimeMeteoElement.getRequestName());
                    }
                }
            }

        }
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startDate = "";
            String endDate = "";
            if (AutoStationUtil.isHourType(hourType)) {
                startDate = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endDate = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startDate = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endDate = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // The snow option is hidden in minute mode.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            //校验时间是否合法 开始时间必须小于结束时间
            if (startDate.compareTo(endDate) >= 0) {
                showToast("开始时间不能超过结束时间");
                // No request is sent on this path, so the loading view shown at the start has to
                // be closed here.
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }
            //降水绘制替换icon，不清除站点数据
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility() == View.VISIBLE) {

                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            }else {
                Call<WeatherAnyTimeData> anyTimeData = null;

                // TextUtils.isEmpty already covers both null and the empty string.
                if (TextUtils.isEmpty(adCode) || "".equals(adCode)) {
                    anyTimeData = Services.getMonitorService().getAnyTimeData(areaType, stationType,
                            anyTimeMeteoElement.getRequestName(), hourType, startDate, endDate);
                } else {
                    anyTimeData = Services.getMonitorService().getAnyTimeDataByCode(adCode, stationType,
                            anyTimeMeteoElement.getRequestName(), hourType, startDate, endDate);
                }

                Log.e("test", anyTimeData.request().url().toString());
                // These copies are made so the anonymous callback can capture the times.
                String finalStartTime = startDate;
                String finalEndTime = endDate;
                anyTimeData.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {

                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {

                        // arriveList is kept in a field so other code in the activity can reuse
                        // the latest result.
                        arriveList = data.getArriveList();
                        List<StaInfoEntity> lackList = data.getLackSta();
                        addAnyTimeMakerData(lackList, arriveList, finalStartTime, finalEndTime);
                        // This runs after the markers are added, so its counts replace whatever
                        // subtitle the marker code set.
                        showStationAnyTimeSubTitle(arriveList == null ? 0 : arriveList.size(), lackList.size());

                    }

                    @Override
                    protected void onComplete() {
                        // The loading view is dismissed once the request finishes, in the
                        // super-call's place after onSuccess.
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });

            }

        }

        // Reached on every path except the invalid time range, which returns early.
        isShowRadarIcon();

    }

    /**任意时段*/
    private void requestAnyTimeRain() {
        clearMap();
            // Nothing is requested while isSingleType is true, which is the initial value, though
            // the map is still cleared.
            if (!isSingleType) {
                // The start field is parsed into timeValueEnd and the end field into
                // timeValueStart. Both the subtitle and the request put timeValueEnd first, so the
                // start field's hour always comes first. Swapping only one of these lines would
                // reverse the range.
                String etTimeValueEndStr = etTimeValueStart.getText().toString();
                long timeValueStart = DateUtils.parseLongDate(etTimeValueEnd.getText().toString(), "yyyy-MM-dd HH");
                long timeValueEnd = DateUtils.parseLongDate(etTimeValueEndStr, "yyyy-MM-dd HH");

                String time = DateUtils.format(timeValueEnd, "yyyy年MM月dd日HH时") + " - " + DateUtils.format(timeValueStart, "yyyy年MM月dd日HH时") + " BJT";
                subtitle.setText(time);

                // The subtitle above is in BJT, but the request gets both bounds shifted back 8
                // hours, which is UTC. For example, 14时 BJT is sent as 06时.
                timeValueStart = DateUtils.addHours(timeValueStart,-8);
                timeValueEnd = DateUtils.addHours(timeValueEnd,-8);
                // The type argument is always "pre1h" here. areaPlanType only chooses which colour
                // scale below is applied to the returned values.
                RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", timeValueEnd + "", timeValueStart + "").enqueue(new DefaultCallBack<RainOverlayResponse>() {
                    @Override
                    protected void onSuccess(RainOverlayResponse data) {
                        if (data != null) {
                            RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                            if (dataGeojson != null) {
                                List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                for (FeaturesGeoBean featuresGeoBean : features) {
                                    PropertiesBean properties = featuresGeoBean.getProperties();
                                    double pre1h = properties.getValue();
                                    // Every branch below reassigns rgb, so this starting value is
                                    // never used for a polygon.
                                    String rgb = "rgb(250,0,250)";//赋予初始颜色
                                    // In every band the lower bound is inclusive and the upper
                                    // bound exclusive. Values below 1, including zero, negatives
                                    // and NaN, fall through to the last else and get the light
                                    // grey colour.
                                    if (areaPlanType.equals("pre1h")) {
                                        if (pre1h >= 1 && pre1h < 1.6) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 1.6 && pre1h < 7) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 7 && pre1h < 15) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 15 && pre1h < 40) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 40 && pre1h < 50) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 50) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre3h")) {
                                        if (pre1h >= 1 && pre1h < 3) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 3 && pre1h < 10) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 10 && pre1h < 20) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 20 && pre1h < 50) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 50 && pre1h < 70) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 70) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre6h")) {
                                        if (pre1h >= 1 && pre1h < 4) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 4 && pre1h < 13) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 13 && pre1h < 25) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 25 && pre1h < 60) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 60 && pre1h < 120) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 120) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre12h")) {
                                        if (pre1h >= 1 && pre1h < 5) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 5 && pre1h < 15) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 15 && pre1h < 30) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 30 && pre1h < 70) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 70 && pre1h < 140) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 140) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else if (areaPlanType.equals("pre24h")) {
                                        if (pre1h >= 1 && pre1h < 10) {
                                            rgb = "rgb(166,242,143)";
                                        } else if (pre1h >= 10 && pre1h < 25) {
                                            rgb = "rgb(61,186,61)";
                                        } else if (pre1h >= 25 && pre1h < 50) {
                                            rgb = "rgb(97,184,255)";
                                        } else if (pre1h >= 50 && pre1h < 100) {
                                            rgb = "rgb(0,0,225)";
                                        } else if (pre1h >= 100 && pre1h < 250) {
                                            rgb = "rgb(250,0,250)";
                                        } else if (pre1h >= 250) {
                                            rgb = "rgb(128,0,64)";
                                        } else {
                                            rgb = "rgb(245,243,241)";
                                        }
                                    } else {
                                        // For an areaPlanType with no scale, the empty string
                                        // skips the parsing below, and the polygon keeps the white
                                        // fill.
                                        rgb = "";
                                    }
                                    List<List<Double>> coordinates1 = featuresGeoBean.getGeometry().getCoordinates();
                                    PolygonOptions polygonOptions = new PolygonOptions();
                                    for (List<Double> list : coordinates1) {
                                        // GeoJSON positions are [longitude, latitude], so index 1
                                        // is the latitude and index 0 the longitude. Each position
                                        // needs at least two entries.
                                        polygonOptions.add(new LatLng(list.get(1), list.get(0)));
                                    }
                                    // no colour found: fill white
                                    int i1 = 255;
                                    int i2 = 255;
                                    int i3 = 255;
                                    // Parsing expects exactly "rgb(r,g,b)" with three plain
                                    // integers. For example, "rgb(61,186,61)" gives 61, 186, 61. A
                                    // space or a missing part would make parseInt or the array
                                    // index throw.
                                    if (rgb.contains("(")) {
                                        int a = rgb.indexOf("(");
                                        int b = rgb.lastIndexOf(")");
                                        String substring = rgb.substring(a + 1, b);
                                        String[] split = substring.split(",");
                                        i1 = Integer.parseInt(split[0]);
                                        i2 = Integer.parseInt(split[1]);
                                        i3 = Integer.parseInt(split[2]);
                                    }
                                    // Color.rgb gives an opaque fill, so overlapping or underlying
                                    // map detail is hidden inside each area.
                                    polygonOptions.strokeWidth(2).strokeColor(Color.RED).fillColor(Color.rgb(i1, i2, i3));
                                    // Keeping each polygon in polygonList is what lets later
                                    // clearing find it again.
                                    Polygon polygon = aMap.addPolygon(polygonOptions);
                                    polygonList.add(polygon);
                                }
                                // Markers are added in a second pass over the same features, after
                                // every polygon has been added.
                                for (FeaturesGeoBean featuresGeoBean : features) {
                                    PropertiesBean properties = featuresGeoBean.getProperties();
                                    String areaName = properties.getAreaName();
                                    double lat = properties.getLat();
                                    double lon = properties.getLon();
                                    double pre1h = properties.getValue();
                                    // new BigDecimal(double) keeps the exact binary value, so
                                    // halves that are not exact in binary can round down. For
                                    // example, 2.25 shows as 2.3, but 0.15 is stored as 0.1499…
                                    // and shows as 0.1.
                                    BigDecimal bPre1h = new BigDecimal(pre1h);
                                    double f = bPre1h.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    MarkerOptions markerOption = new MarkerOptions();
                                    View inflate1 = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                    TextView tvName = inflate1.findViewById(R.id.tv_name);
                                    tvName.setText(areaName);
                                    TextView tvValue = inflate1.findViewById(R.id.tv_value);
                                    tvValue.setText(Utils.deleteZero(f));
                                    markerOption.icon(BitmapDescriptorFactory.fromView(inflate1));
                                    markerOption.position(new LatLng(lat, lon));
                                    // Anchoring at the centre puts the label's middle on the
                                    // station's lat/lon rather than its corner.
                                    markerOption.anchor(0.5f, 0.5f);
                                    Marker m = aMap.addMarker(markerOption);
                                    polygonMarkerList.add(m);
                                }
                            }
                        } else {
                            // This toast appears only when the whole response is null. A response
                            // with a null dataGeojson draws nothing and shows no message.
                            showToast("暂无数据");
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The null and isShowing checks let this run whether or not the loading
                        // dialog was ever created or shown.
                        if (promptDialog != null && promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
    }

    /**
     * Single click handler for the whole screen. Element tabs update the selection state and
     * spinners and then query. Date fields open a picker. The table button builds and sorts the
     * ranking pop-up.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_time_value_end://结束时间
                // The end time has no age limit. Only the start and single-time pickers reject old
                // times.
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // Hour data is shown to the hour and 5-minute data to the minute, so the
                        // field format follows hourType.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }

                    }
                });
                break;
            case R.id.et_time_value_start: //开始时间
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // Rejects a start time more than 10 days before now: 10 * 24 * 60 * 60
                            // * 1000 = 864,000,000 ms, which still fits in an int.
                            if (new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            // The minute-data limit is 5 days, 432,000,000 ms.
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.iv_my_position: //我的定位
                // Nothing moves until the map has a location fix, because getMyLocation can be
                // null before then.
                Location mylocation = aMap.getMyLocation();
                if (mylocation != null){
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(mylocation.getLatitude(), mylocation.getLongitude()));
                    aMap.animateCamera(cameraUpdate);
                }
                break;
            case R.id.prev: //前一个时次
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value://选择的时次值
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // Same 10-day limit for hour data as the start-time picker.
                            if (new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // While the rain-overlay tab is shown and selected, a new hour reloads
                            // the overlay rather than the station data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else {
                                searchElementData(adCode); //点击确定按钮调用接口
                            }
                        } else {
                            // Same 5-day limit for minute data.
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            String timeStr = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(timeStr)){
                                //没有精确到5分钟 这里做特殊处理
                                String mm = timeStr.substring(timeStr.length() - 1, timeStr.length());
                                String mmStr = "0";
                                if (Double.parseDouble(mm) >= 5 && Double.parseDouble(mm) <= 9){
                                    mmStr = "5";
                                }
                                etSingleTimeValue.setText(timeStr.substring(0, timeStr.length()-1) + mmStr);
                            }
                            searchElementData(adCode); //点击确定按钮调用接口
                        }
                    }
                });
                break;

            case R.id.iv_station_query: //站况查询 界面
                Intent intent = new Intent(AutoStationActivity.this, StationSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_show_weather_code:
                // The dialog opens only when weather-code text has already been loaded. An empty
                // list does nothing.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    final AutoStationWeatherCodeDialog fragment = new AutoStationWeatherCodeDialog();

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    fragment.setArguments(bundle);

                    fragment.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.tv_wind:
                tvWind.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "wind";
                showColorMapBtn.setVisibility(View.GONE);
                // For non-national stations in single-time mode, the whole province only offers
                // hour data. A smaller area also offers 5-minute data.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                // The time spinner may have been cut to one entry elsewhere. It gets both modes
                // back only when it is shorter than two.
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item,timeArr));
                }
                // Reset before the query so the first sub-element of the new element is used.
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "pre";
                showColorMapBtn.setVisibility(View.VISIBLE);
                subElementIndex = 0;
                isShowPop = true;
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                // Restores both time modes if the spinner was cut to one.
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                searchElementData(adCode);
                break;
            case R.id.tv_snow:
                tvSnow.setSelected(true);
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // Snow forces station type "1" and hour data, and it leaves the time spinner
                // alone.
                elementType = "otherSnow";
                showColorMapBtn.setVisibility(View.VISIBLE);
                subElementIndex = 0;
                isShowPop = true;
                // Snow only has hour data, so the 5-minute option is removed whatever the area.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                // These overrides stay in effect after leaving the snow tab, because the other
                // tabs do not reset stationType or hourType.
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            case R.id.tv_temp:
                tvTemp.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                elementType = "temp";
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
                tvHum.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvTemp.setSelected(false);
                tvWind.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "hum";
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;

            case R.id.tv_vis:
                tvVis.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "vis";
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
                tvPress.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                elementType = "prs";
                showColorMapBtn.setVisibility(View.GONE);
                // Same hour and 5-minute rule as the wind tab.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")){
                        hourArr = new String[]{"小时"};
                    }else{
                        hourArr = new String[]{"小时","5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2){
                    timeArr = new String[]{"单时次","任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,R.layout.spinner_item,timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            // Area rainfall is hour-only and has no station ranking. The quality row is hidden and
            // the table button is greyed out and disabled. This tab does not query by itself; a
            // query happens only when a period is picked from the pop-up.
            case R.id.tv_rain_overlay:
                tvRainOverlay.setSelected(true);
                tvPre.setSelected(false);
                tvSnow.setSelected(false);
                tvTemp.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvHum.setSelected(false);
                tvPress.setSelected(false);
                elementType = "rainOverlay";
                hourArr = new String[]{"小时"};
                // NiceSpinner takes the list here through attachDataSource, while the other tabs
                // call setAdapter.
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // The rank button stays disabled after leaving this tab, because no other tab in
                // this handler enables it again.
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                //展示面雨量pop
                llRainOverlay.setVisibility(View.VISIBLE);
                View rainOverlayView = View.inflate(AutoStationActivity.this, R.layout.lv_list_view_army, null);
                final PopupWindow popupWindow = new PopupWindow(rainOverlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = (ListView) rainOverlayView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the chosen label back to its API key, for example position 2
                        // "6h面雨量" to "pre6h".
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            case R.id.iv_station_radar:
                // Showing the radar also shows the color legend. Hiding it stops the animation and
                // removes the overlay, and it also hides the title and legend.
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
                    // playerAssistor and gol may not exist yet if the radar was never shown, hence
                    // the null checks.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_station_xj:
                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                // Called on both clicks with the new state, so the boundaries are drawn or removed
                // to match the button color.
                showCountyBoundary(isShowXj);
                break;
            case R.id.iv_table_rank: //显示表格
                //显示loading
                LoadingView loadingView = new LoadingView(AutoStationActivity.this);
                loadingView.showLoading();
                View v2 = View.inflate(AutoStationActivity.this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = (TextView) v2.findViewById(R.id.tv_table_title);
                TextView tvTableTime = (TextView) v2.findViewById(R.id.tv_table_time);
                TextView tvTableElement = (TextView) v2.findViewById(R.id.tv_table_element);
                TextView tvAlt = (TextView) v2.findViewById(R.id.tv_alt);
                TextView tvWindD = (TextView) v2.findViewById(R.id.windd);
                LinearLayout llTableElement = (LinearLayout) v2.findViewById(R.id.ll_table_element);
                ImageView ivArrow = (ImageView) v2.findViewById(R.id.iv_arrow);
                final PopupWindow pop2 = new PopupWindow(v2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView iv_close = (ImageView) v2.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop2.dismiss();
                    }
                });
                pop2.setClippingEnabled(false);
                // The pop-up is shown before the rows are built. The adapter is attached further
                // down once valList is sorted and trimmed.
                pop2.showAtLocation(title, Gravity.CENTER, 0, 0);

                RecyclerView rvTable = (RecyclerView) v2.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(AutoStationActivity.this));
                // A fresh list on every open, so rows from a previous element or mode never carry
                // over.
                valList = new ArrayList<>();
                if (!isSingleType) { //如果是任意时次
                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    // In any-time mode the element comes from the checked any-time tab, not from
                    // elementType.
                    final String eleType = getCheckedTag(anyTimeElementTab); // 获取任意时次选中的按钮
                    String timeRange = getSubtitle();
                    Log.d("AutoStationActivity", "onClick: " + timeRange);
                    // getSubtitle() must contain a space. Everything from the last space onward is
                    // dropped from the time line.
                    tvTableTime.setText(timeRange.substring(0, timeRange.lastIndexOf(" ")));
                    if (arriveList != null && arriveList.size() > 0){
                        if ("pre".equals(eleType)) { //降水量
                            tvTableElement.setText("降水量(mm)");
                        }else if ("tempMax".equals(eleType)){ //最高气温
                            tvTableElement.setText("最高气温(℃)");
                        }else if ("tempMin".equals(eleType)){ //最低气温
                            tvTableElement.setText("最低气温(℃)");
                            // Minimum elements rank lowest first, so the arrow starts as
                            // ascending.
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("humMax".equals(eleType)){ //最高湿度
                            tvTableElement.setText("最高湿度(%)");
                        }else if ("humMin".equals(eleType)){ //最低湿度
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }else if ("other".equals(eleType)){ //积雪深度
                            tvTableElement.setText("积雪深度(cm)");
                        }else if ("otherEvpBig".equals(eleType)){ //蒸发
                            tvTableElement.setText("蒸发(mm)");
                        }else if ("wind".equals(eleType)){ //风
                            tvAlt.setVisibility(View.VISIBLE);
                            tvWindD.setVisibility(View.VISIBLE);
                            tvTableElement.setText("风速(m/s)");
                        }
                        // Wind, direction and altitude text are filled only in the wind branch.
                        // For every other element they stay empty.
                        String windLevelText = "";
                        String windDirText = "";
                        String altText = "";
                        for (SurfAnyTimeData data : arriveList) {
                            Float eleVal = 0f;
                            if ("pre".equals(eleType)) { //降水量
                                eleVal = data.getPre();
                                // 999990 is checked first and counted as zero rain, so it is not
                                // dropped by the > 9999 test. In this mode zero and negative rain
                                // are kept as 0; only null or values above 9999 are skipped.
                                if (eleVal != null && eleVal == 999990){ //999990按无降水处理
                                    eleVal = 0f;
                                }else if (eleVal != null && eleVal <= 0){ eleVal = 0f; }else if (eleVal == null || eleVal > 9999){ continue; }
                            }else if ("tempMax".equals(eleType)){ //最高气温
                                eleVal = data.getTempMax();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("wind".equals(eleType)){ //风
                                // A missing gust speed becomes "999999", which parses above 9999
                                // and drops the station on the next line.
                                eleVal = Float.parseFloat(data.getWindMaxInstS() == null? "999999" : data.getWindMaxInstS()+"");
                                if (eleVal == null || eleVal > 9999){ continue;}
                                // Gust direction is unboxed with floatValue, so each kept station
                                // needs a non-null direction.
                                windDirText = Utils.getWindDirection(data.getWindMaxInstD().floatValue());
                                altText = Utils.deleteZero(data.getAlt());
                                windLevelText = eleVal + "(" + Utils.windSpeedToLevelStr(eleVal) + ")";
                            }else if ("tempMin".equals(eleType)){ //最低气温
                                eleVal = data.getTempMin();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("humMax".equals(eleType)){ //最高湿度
                                eleVal = data.getMaxHum();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("humMin".equals(eleType)){ //最低湿度
                                eleVal = data.getMinHum();
                                if (eleVal == null || eleVal > 9999){ continue;}
                            }else if ("other".equals(eleType)){ //积雪深度
                                eleVal = data.getSnowDepth();
                                // Snow depth of zero or less is skipped as well, so only stations
                                // with snow are ranked.
                                if (eleVal == null || eleVal > 9999){ continue;}else if (eleVal <= 0){ continue;}
                            }else if ("otherEvpBig".equals(eleType)){ //蒸发
                                eleVal = data.getEvpBig();
                                // Evaporation allows values up to 99999 before a value counts as
                                // missing.
                                if (eleVal == null || eleVal > 99999){ continue;}
                            }
                            String city = data.getCity();
                            String station_name = data.getName();
                            data.getCounty();
                            AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,eleVal,windLevelText,windDirText,altText);
                            valList.add(autoStationTableBean);
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//升序是（value，t1）
                                // Minimum temperature and minimum humidity rank ascending, and
                                // every other element ranks descending. Exact differences are
                                // compared, so no rounding step applies in this mode.
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType) ) {
                                    if (value.getValue() - t1.getValue() == 0) {
                                        return 0;
                                    } else {
                                        return value.getValue() - t1.getValue() < 0 ? -1 : 1;
                                    }
                                } else {
                                    if (t1.getValue() - value.getValue() == 0) {
                                        return 0;
                                    } else {
                                        return t1.getValue() - value.getValue() < 0 ? -1 : 1;
                                    }
                                }
                            }
                        });

                        // For 咸宁 at province level ("hb"), the first 100 are kept and the title
                        // says so. For 咸宁 in any other area the list is not trimmed. Elsewhere the
                        // top 30 are kept.
                        if ( adCity.equals("咸宁")){//咸宁：取湖北省前100
                            if (areaType.equals("hb")){
                                if (valList != null && valList.size() >= 100){
                                    // subList returns a view of the sorted list, and that view is
                                    // what the adapter and later re-sorts work on.
                                    valList = valList.subList(0, 100);
                                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前100)");
                                }
                            }
                        }else {
                            if (valList != null && valList.size() >= 30 && !adCity.equals("咸宁")){
                                valList = valList.subList(0, 30);
                            }
                        }
                        rvTable.setAdapter(new MyAdapter(valList,eleType));
                    }
                } else {  //不是任意时次
                    // Single-time mode: the sub-element name chosen by subElementIndex decides the
                    // unit, the sort direction and which value is read.
                    tvTableTitle.setText(areaTypeText + "自动站" + elementTextMap.get(elementType) + "实况排名");
                    String timeStr = getSubtitle();
                    tvTableTime.setText(timeStr.substring(0, timeStr.lastIndexOf(" ")));
                    // Read before the branches. The wind branch replaces it from subWindElements,
                    // because wind keeps its own sub-element list.
                    String name = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        tvTableElement.setText(name + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        tvTableElement.setText(name + "(℃)");
                        // For minimum sub-elements the arrow starts as ascending, matching the
                        // sort below.
                        if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        tvTableElement.setText(name + "(hPa)");
                        if ("最低气压".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        if ("最小相对湿度".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        // Dew point is a temperature, so it is labelled in degrees and not in
                        // percent.
                        if ("露点温度".equals(name)){
                            tvTableElement.setText(name + "(℃)");
                        }else{
                            tvTableElement.setText(name + "(%)");
                        }
                    } else if ("vis".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        if ("最小水平能见度".equals(name)){
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(name + "(m)");
                    } else if ("other".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        if ("积雪深度".equals(name)){
                            tvTableElement.setText(name + "(cm)");
                        }else if ("现在天气".equals(name)){
                            tvTableElement.setText(name);
                        }else if ("云底高度".equals(name)){
                            tvTableElement.setText(name + "(米)");
                        }else if ("蒸发".equals(name)){
                            tvTableElement.setText(name + "(mm)");
                        }else {
                            tvTableElement.setText(name + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        tvAlt.setVisibility(View.VISIBLE);
                        tvWindD.setVisibility(View.VISIBLE);
                        name = subWindElements.get(subElementIndex).getName();
                        //显示时把要素名称中的‘风向’去掉
                        tvTableElement.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");

                    }else if ("comprehensive".equals(elementType)) {
                        tvAlt.setVisibility(View.GONE);
                        tvWindD.setVisibility(View.GONE);
                        name = subElements.get(subElementIndex).getName();
                        if (name.contains("总云量")) {
                            tvTableElement.setText(name + "(成)");
                        }else if (name.contains("云底高度")) {//单位
                            tvTableElement.setText(name + "(米)");

                        }else if (name.contains("积雪深度")) {//单位
                            tvTableElement.setText(name + "(cm)");

                        }else if (name.contains("雪压")) {//单位
                            tvTableElement.setText(name + "(kg/㎡)");

                        }else {
                            tvTableElement.setText(name);
                        }
                    }
                    // Effectively-final copy for the comparator below, taken after the wind and
                    // comprehensive branches may have replaced name.
                    final String finalName = name;
                    // For non-national stations, the 3, 6, 12 and 24 hour precipitation totals
                    // come from virusArriveList instead of the hourly station data.
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(finalName) || "过去6小时降水".equals(finalName) ||  "过去12小时降水".equals(finalName) || "过去24小时降水".equals(finalName)) ) {
                        if (virusArriveList != null && virusArriveList.size() > 0){
                            for (VirusDataBean data : virusArriveList) {
                                Log.e("test",data.toString());
                                Double eleVal = data.getPre();
                                if (adCity.equals("咸宁")) {
                                    // 咸宁 keeps every station and counts null or out-of-range
                                    // values as 0. Elsewhere 999990 counts as 0, while null,
                                    // values above 9999 and values of zero or less are dropped.
                                    eleVal = (eleVal == null || eleVal > 9999) ? 0d : eleVal;
                                } else {
                                    if (eleVal != null && eleVal == 999990){
                                        eleVal = 0d;
                                    }else if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                }
                                String station_name = data.getName();
                                String city = data.getCity();
                                String county = data.getCounty();
                                AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county,Float.parseFloat(eleVal + ""));
                                valList.add(autoStationTableBean);
                            }
                        }
                    }else if ("comprehensive".equals(elementType)){
                        // Comprehensive elements keep only values above 0 and up to 9999. Any
                        // other sub-element name adds no rows.
                        String subElementName = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0){
                            for (SurfComprehData data : comprehArriveList) {
                                String station_name = data.getName();
                                String city = data.getCity();
                                String county = data.getCounty();
                                if ("总云量".equals(subElementName)) {
                                    // Cloud cover is divided by 10 and rounded for the "成" unit;
                                    // for example 75 gives Math.round(7.5f) = 8.
                                    float eleVal = data.getCloCov(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, Math.round(eleVal/10));
                                    valList.add(autoStationTableBean);
                                }else if ("云底高度".equals(subElementName)){
                                    float eleVal = data.getCloHeightLom(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雨凇".equals(subElementName)){
                                    float eleVal = data.getGlaze(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雾凇".equals(subElementName)){
                                    float eleVal = data.getSori(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("电线积冰-现象".equals(subElementName)){
                                    float eleVal = data.getEice(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("露".equals(subElementName)){
                                    float eleVal = data.getDew(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("霜".equals(subElementName)){
                                    float eleVal = data.getFrost(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("积雪".equals(subElementName)){
                                    float eleVal = data.getGss(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("积雪深度".equals(subElementName)){
                                    float eleVal = data.getSnowDepth(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雪压".equals(subElementName)){
                                    float eleVal = data.getSnowPrs(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("结冰".equals(subElementName)){
                                    float eleVal = data.getIce(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }else if ("雾".equals(subElementName)){
                                    float eleVal = data.getFog(); if (eleVal > 9999 || eleVal <= 0){continue;}
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }
                            }
                        }
                    }else {
                        // 5-minute mode ranks minuteArriveList. A missing field becomes "999999"
                        // and is dropped by the range test below.
                        if (AutoStationUtil.isOneMinute(hourType)) {
                            if (minuteArriveList != null && minuteArriveList.size() > 0){
                                for (DsStationBean data : minuteArriveList) {
                                    float eleVal;
                                    if ("累计降水".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getSUM_PRE() == null ? "999999" : data.getSUM_PRE());
                                    } else if ("逐分钟降水".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getPRE() == null ? "999999" : data.getPRE());
                                    } else if ("当前气温".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getTEM() == null ? "999999" : data.getTEM());
                                    } else if ("本站气压".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getPRS() == null ? "999999" : data.getPRS());
                                    } else if ("相对湿度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getRHU() == null ? "999999" : data.getRHU());
                                    } else if ("露点温度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getDPT() == null ? "999999" : data.getDPT());
                                    } else if ("1分钟平均能见度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getVIS_HOR_1MI() == null ? "999999" : data.getVIS_HOR_1MI());
                                    } else if ("最小水平能见度".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getVIS_Min() == null ? "999999" : data.getVIS_Min());
                                    } else if ("2分钟平均风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Avg_2mi() == null ? "999999" : data.getWIN_S_Avg_2mi());
                                    } else if ("10分钟平均风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Avg_10mi() == null ? "999999" : data.getWIN_S_Avg_10mi());
                                    } else if ("最大风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Max() == null ? "999999" : data.getWIN_S_Max());
                                    } else if ("瞬时风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_INST() == null ? "999999" : data.getWIN_S_INST());
                                    } else if ("极大风向风速".equals(finalName)) {
                                        eleVal = Float.parseFloat(data.getWIN_S_Inst_Max() == null ? "999999" : data.getWIN_S_Inst_Max());
                                    } else {
                                        // A name not listed above gives 0. That passes the
                                        // non-precipitation range test, so such stations are kept
                                        // with value 0.
                                        eleVal = 0f;
                                    }
                                    // For precipitation, zero means no rain and is dropped. For
                                    // other elements, zero is a real reading and is kept.
                                    if ("累计降水".equals(finalName) || "逐分钟降水".equals(finalName)) {
                                        if (eleVal > 99999 || eleVal <= 0) {
                                            continue;
                                        }
                                    } else {
                                        if (eleVal > 99999 || eleVal < 0) {
                                            continue;
                                        }
                                    }
                                    String city = data.getCity();
                                    String station_name = data.getStation_Name();
                                    String county = data.getCounty();
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name, city,county, eleVal);
                                    valList.add(autoStationTableBean);
                                }
                            }
                        } else { //是普通小时
                            // Hour mode ranks curSurfData and reads the sub-object that matches
                            // elementType.
                            if (curSurfData != null && curSurfData.size() > 0){
                                for (SurfData data : curSurfData) {
                                    String windLevelText = "";
                                    String windDirText = "";
                                    String altText = "";
                                    Float eleVal = 0f;
                                    if ("pre".equals(elementType)) {//Surf_pre_Data
                                        SurfPreData surfPreData = data.getSurfPreData();
                                        //走反射查询质控码
                                        MeteoSubElement elementInfo = (MeteoSubElement) MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements().get(subElementIndex);
                                        try {
                                            // 反射调用可能抛出的异常在这里统一捕获
                                            Method method = elementInfo.getqMethod();
                                            if (method != null) {
                                                int qCode = (int) method.invoke(surfPreData);
                                                // Stations with a non-zero quality code are left
                                                // out. If the reflective call throws, the exception
                                                // is only printed and the station stays in.
                                                if (qCode != 0) continue; //质控码不为0的数据不参与排名
                                                Log.e("test", qCode + "质控码");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if ("过去1小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre1H();
                                        }else if ("过去3小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre3H();
                                        }else if ("过去6小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre6H();
                                        }else if ("过去12小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre12H();
                                        }else if ("过去24小时降水".equals(finalName)){
                                            eleVal = surfPreData.getPre24H();
                                        }else if ("累计降水".equals(finalName)){
                                            eleVal = surfPreData.getPre();
                                        }

                                        // 咸宁 keeps zero and out-of-range rain values, and 999990
                                        // becomes 0. Elsewhere 999990 counts as 0, and null,
                                        // values above 9999 and values of zero or less are
                                        // skipped.
                                        if (adCity.equals("咸宁")){
                                            if (eleVal != null && eleVal == 999990){
                                                eleVal = 0f;
                                            }
                                        }else {
                                            if (eleVal != null && eleVal == 999990){
                                                eleVal = 0f;
                                            }else if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                        }
                                    } else if ("temp".equals(elementType)) {//Surf_tem_Data
                                        SurfTempData surfTempData = data.getSurfTempData();
                                        // Same quality-code filter as precipitation, applied to
                                        // the temperature object.
                                        MeteoSubElement elementInfo = (MeteoSubElement) MeteoElementUtil.getSingleMeteoElement(elementType).getSubHourElements().get(subElementIndex);
                                        try {
                                            // 反射调用可能抛出的异常在这里统一捕获
                                            Method method = elementInfo.getqMethod();
                                            if (method != null) {
                                                int qCode = (int) method.invoke(surfTempData);
                                                if (qCode != 0) continue; //质控码不为0的数据不参与排名
                                                Log.e("test", qCode + "质控码");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if ("当前气温".equals(finalName)){
                                            eleVal = surfTempData.getTemperature();
                                        }else if ("最高气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMax();
                                        }else if ("最低气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMin();
                                        }else if ("24小时变温".equals(finalName)){
                                            eleVal = surfTempData.getTempChange24H();
                                        }else if ("过去24小时最高气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMax24H();
                                        }else if ("过去24小时最低气温".equals(finalName)){
                                            eleVal = surfTempData.getTempMin24H();
                                        }
                                        // Temperatures may be zero or negative, so only null and
                                        // values above 9999 are rejected.
                                        if (eleVal == null || eleVal > 9999){continue;}

                                    }else if ("prs".equals(elementType)) {//Surf_Prs_Data
                                        SurfPrsData surfPrsData = data.getSurfPrsData();
                                        if ("本站气压".equals(finalName)){
                                            eleVal = surfPrsData.getPressure();
                                        }else if ("海平面气压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsSea();
                                        }else if ("最高气压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsMax();
                                        }else if ("最低气压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsMin();
                                        }else if ("3小时变压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsChange3H();
                                        }else if ("24小时变压".equals(finalName)){
                                            eleVal = surfPrsData.getPrsChange24H();
                                        }
                                        // Pressures above 99999 are treated as missing, and values
                                        // of zero or less are skipped too. No quality-code filter
                                        // applies here or to the other elements below.
                                        if (eleVal == null || eleVal > 99999 || eleVal <= 0){continue;}
                                    } else if ("hum".equals(elementType)) {//Surf_Hum_Data
                                        SurfHumData surfHumData = data.getSurfHumData();
                                        if ("相对湿度".equals(finalName)){
                                            eleVal = surfHumData.getHumidity(); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                        }else if ("最小相对湿度".equals(finalName)){
                                            // A minimum humidity of 0 is kept, while the current
                                            // relative humidity above drops 0.
                                            eleVal = surfHumData.getHumMin(); if (eleVal == null || eleVal > 9999 || eleVal < 0){continue;}
                                        }else if ("露点温度".equals(finalName)){
                                            // Dew point may be negative, so only the upper bound
                                            // applies.
                                            eleVal = surfHumData.getDpt(); if (eleVal == null || eleVal > 9999){continue;}
                                        }

                                    } else if ("vis".equals(elementType)) {//Surf_Vis_Data
                                        SurfVisData surfVisData = data.getSurfVisData();
                                        if ("1分钟平均能见度".equals(finalName)) {
                                            eleVal = surfVisData.getVis1Mi();
                                        } else if ("10分钟平均水平能见度".equals(finalName)) {
                                            eleVal = surfVisData.getVis10Mi();
                                        } else if ("最小水平能见度".equals(finalName)) {
                                            eleVal = surfVisData.getVisMin();
                                        }
                                        // Visibility allows up to 99999, and 0 is a valid value.
                                        if (eleVal == null || eleVal > 99999 || eleVal < 0){continue;}
                                    } else if ("other".equals(elementType)) {//Surf_Other_Data
                                        SurfOtherData surfOtherData = data.getSurfOtherData();
                                        if ("积雪深度".equals(finalName)){
                                            eleVal = surfOtherData.getSnowDepth(); if (eleVal == null || eleVal > 9999 || eleVal < 0){continue;}
                                        }else if ("现在天气".equals(finalName)){
                                            String weatherCodeStr = surfOtherData.getWeatherCode();
                                            // Empty weather codes and codes containing "-" are
                                            // skipped before parsing.
                                            if (TextUtils.isEmpty(weatherCodeStr)) continue;
                                            if (weatherCodeStr.contains("-")) continue;
                                            eleVal = Float.parseFloat(weatherCodeStr); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                        }else if ("总云量".equals(finalName)){
                                            eleVal = surfOtherData.getCloudCovTotal(); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                            // Cloud cover is divided by 10 without rounding, so 75
                                            // shows as 7.5 here, unlike the comprehensive branch.
                                            eleVal = eleVal / 10;
                                        }else if ("低云量".equals(finalName)){
                                            eleVal = surfOtherData.getCloudCovLow(); if (eleVal == null || eleVal > 9999 || eleVal <= 0){continue;}
                                            eleVal = eleVal / 10;
                                        }else if ("云底高度".equals(finalName)){
                                            eleVal = surfOtherData.getCloHeightLom(); if (eleVal == null || eleVal > 99999 || eleVal < 0){continue;}
                                        }else if ("蒸发".equals(finalName)){
                                            eleVal = surfOtherData.getEvpBig(); if (eleVal == null || eleVal > 99999 || eleVal <= 0){continue;}
                                        }

                                    } else if ("wind".equals(elementType)) {//Surf_Wind_Data
                                        SurfWindData surfWindData = data.getSurfWindData();
                                        // Altitude and wind text are filled only for wind. Every
                                        // other element gets empty strings in the row.
                                        altText = Utils.deleteZero(data.getAlt());
                                        if ("2分钟平均风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindS2Mi();
                                            windLevelText = (surfWindData.getWindS2Mi()+"") + "(" +Utils.windSpeedToLevelStr(surfWindData.getWindS2Mi()) + ")";
                                            // Wind direction is unboxed with floatValue, so the
                                            // matching direction must be non-null for every
                                            // station reached here.
                                            windDirText = Utils.getWindDirection(surfWindData.getWindD2Mi().floatValue());
                                            surfWindData.getQwinSAvg2Mi();
                                        } else if ("10分钟平均风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindS10Mi();
                                            windLevelText = (surfWindData.getWindS10Mi()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindS10Mi()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindD10Mi().floatValue());
                                            surfWindData.getQwinSAvg10Mi();
                                        } else if ("最大风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindSMax();
                                            windLevelText = (surfWindData.getWindSMax()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSMax()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindDSMax().floatValue());
                                            surfWindData.getQwinSMax();
                                        } else if ("瞬时风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindSInst();
                                            windLevelText = (surfWindData.getWindSInst()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInst()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindDInst().floatValue());
                                            surfWindData.getQwinSInst();
                                        } else if ("极大风向风速".equals(finalName)) {
                                            eleVal = surfWindData.getWindSInstMax();
                                            windLevelText = (surfWindData.getWindSInstMax()+"") + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInstMax()) + ")";
                                            windDirText = Utils.getWindDirection(surfWindData.getWindDInstMax().floatValue());
                                            surfWindData.getQwinSInstMax();
                                        }

                                        if (eleVal == null || eleVal > 9999 || eleVal < 0){continue;}
                                    }
                                    String city = data.getCity();
                                    String station_name = data.getName();
                                    data.getCounty();
                                    AutoStationTableBean autoStationTableBean = new AutoStationTableBean(station_name,city,eleVal,windLevelText,windDirText,altText);
                                    valList.add(autoStationTableBean);
                                }
                            }
                        }
                    }

                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//升序是（value，t1）
                            float v1 = value.getValue();
                            float v2 = t1.getValue();
                            // These minimum sub-elements rank ascending, and all others rank
                            // descending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||"最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                return Double.compare(v1, v2);
                            } else {
                                return Double.compare(v2, v1);
                            }
                        }
                    });
                    // Same trimming as in any-time mode: top 100 for 咸宁 at province level,
                    // untrimmed for 咸宁 elsewhere, and top 30 everywhere else.
                    if ( adCity.equals("咸宁")){//咸宁：取湖北省前100
                        if (areaType.equals("hb")){
                            if (valList != null && valList.size() >= 100){
                                valList = valList.subList(0, 100);
                            }
                        }
                    }else {
                        if (valList != null && valList.size() >= 30 && !adCity.equals("咸宁")){
                            valList = valList.subList(0, 30);
                        }
                    }
                    rvTable.setAdapter(new MyAdapter(valList,elementType));
                }

                // A one-element array lets the anonymous click listener flip the sort state. The
                // first click always sorts ascending, whatever the starting order.
                final boolean[] isReverse = {false};
                final RecyclerView finalRvTable = rvTable;
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // Same comparison as the first sort. The adapter is rebuilt so the
                            // table shows the new order.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//降序
                                    return Double.compare(t1.getValue(), value.getValue());
                                }
                            });
                            finalRvTable.setAdapter(new MyAdapter(valList,elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean value, AutoStationTableBean t1) {//升序是（value，t1）
                                    return Double.compare(value.getValue(), t1.getValue());
                                }
                            });
                            finalRvTable.setAdapter(new MyAdapter(valList,elementType));
                        }
                    }
                });
                loadingView.dismiss();
                break;
            case R.id.tv_download:
                // The screenshot file is named from the toolbar title text.
                if (mMapView != null) {

                        MyCollectionUtil.saveMapScreenShot(AutoStationActivity.this, aMap, title.getText().toString());

                }
                break;
        }
    }

    private void requestRainOverlay() {
        clearMap();
        String timeStr = null;
        if (isSingleType) {
            long parseLong = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");

            String timeTxt = DateUtils.format(parseLong, "yyyy年MM月dd日HH时");
            // The query time is the entered hour moved back 8 hours and sent as text; outside
            // single-time mode timeStr stays null and is sent as null.
            timeStr = DateUtils.addHours(parseLong, -8) + "";

            int indexPos = 0;
            // rainOverTimeArr and rainOverTimeStrArr are parallel and must keep the same order and
            // length. An unknown type keeps index 0, which labels the subtitle as 1h.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    indexPos = i;
                }
            }
            subtitle.setText(timeTxt + "BJT\n" + rainOverTimeStrArr[indexPos]);
        }
        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, timeStr);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                // A null response shows a toast; a response without GeoJSON draws nothing and
                // shows no message.
                if (rainOverlayResponse != null) {
                    RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            double value = featuresGeoBean.getProperties().getValue();
                            String colorStr = "";
                            if (areaPlanType.equals("pre1h")) {//小时
                                // In every band the lower bound is inclusive and the upper bound
                                // exclusive, so in pre1h a value of 1.6 is the second color.
                                // Values below 1 get the pale default color.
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
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")) {//3小时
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
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre6h")) {//6小时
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
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre12h")) {//12小时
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
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre24h")) {//24小时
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
                                } else {
                                    colorStr = "rgb(245,243,241)";
                                }
                            }
                            // If areaPlanType matches none of the five types, colorStr stays empty
                            // and the fill falls back to white below.
                            List<List<Double>> polygonPoints = featuresGeoBean.getGeometry().getCoordinates();

                            PolygonOptions options = new PolygonOptions();
                            List<LatLng> centers = new ArrayList<>();
                            for (List<Double> points : polygonPoints) {
                                // GeoJSON stores each point as [lon, lat], while LatLng takes
                                // latitude first.
                                LatLng latLng = new LatLng(points.get(1), points.get(0));
                                centers.add(latLng);
                            }
                            options.addAll(centers);
                            String rgb = "255,255,255";
                            if (colorStr.contains("(")) {
                                 // Keeps the text between the parentheses, so "rgb(61,186,61)"
                                 // becomes "61,186,61", and splitting on commas gives the three
                                 // channels.
                                 rgb = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.lastIndexOf(")"));
                            }
                            //获取rgb里的三个数字
                            String[] rgbs = rgb.split(",");
                            options.strokeWidth(2).strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(rgbs[0]), Integer.parseInt(rgbs[1]), Integer.parseInt(rgbs[2])));
                            Polygon polygon = aMap.addPolygon(options);
                            polygonList.add(polygon);
                        }
                        // Labels are added in a second pass, after every fill polygon has been
                        // drawn.
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            PropertiesBean properties = featuresGeoBean.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();

                            BigDecimal bigDecimal = new BigDecimal(value);
                            // Rounds to one decimal half-up for the label, so 7.86 is shown as
                            // 7.9.
                            double amount = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            MarkerOptions markerOption = new MarkerOptions();
                            // Each marker inflates its own view because fromView renders the view
                            // as it stands into that marker's icon.
                            View needView = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null, false);
                            TextView tvName = (TextView) needView.findViewById(R.id.tv_name);
                            TextView tvValue = (TextView) needView.findViewById(R.id.tv_value);

                            tvName.setText(areaName);
                            tvValue.setText(Utils.deleteZero(amount));

                            markerOption.icon(BitmapDescriptorFactory.fromView(needView));
                            markerOption.position(new LatLng(lat, lon));
                            // Centers the label on the area's point instead of hanging it from the
                            // bottom edge.
                            markerOption.anchor(0.5f, 0.5f);

                            Marker marker = aMap.addMarker(markerOption);
                            polygonMarkerList.add(marker);
                        }
                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }

    private void showRadarImg() {
        long oneHourAgo = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        //提前9小时
        long longDate = oneHourAgo - 8 * 60 * 60 * 1000 - 60 * 60 * 1000;
        String startTime = DateUtils.format(longDate, "yyyy-MM-dd HH");
        // Removes the previous overlay and stops the old player before requesting, so an earlier
        // animation stops drawing frames.
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(startTime);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radarAllBean = response.body();
                    ArrayList<RadarResponse> content = radarAllBean.getContent();

                    //当前北京时间转换成中国所在的utc
                    long currentTimeWithChina = DateUtils.bjToUtc(new Date().getTime());

                    for (int i = 0; i < content.size(); i++) {
                        Log.d("AutoStationActivity", "onResponse: " + (content.get(i).getDtStr()));
                        // 去掉晚于当前时间的数据
                        if (currentTimeWithChina < content.get(i).getDt()) {
                            // Removing in place shifts the later items down by one, so the index
                            // steps back to recheck the item that moved into slot i.
                            content.remove(i);
                            i--;
                        }
                    }
                    int size = radarAllBean.getContent().size();
                    if (size != 0) {
                        Log.d("AutoStationActivity", "onResponse: " + size);
                        ProgressDialog dialog = new ProgressDialog(AutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(size);
                        // Cancelling clears every pending Glide load, cancels the list request,
                        // drops the bitmaps and closes the screen.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(AutoStationActivity.this).clear(target);
                                    }
                                }
                                if (callback != null) {
                                    callback.cancel(); // 停止请求
                                }
                                bitmaps = null; // 释放内存
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();

                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[size];
                        failCount = 0;
                        // The overlay bounds come only from the first item, so every frame is
                        // drawn into the same rectangle.
                        float latMin = Float.parseFloat(content.get(0).getLatMin());
                        float lonMin = Float.parseFloat(content.get(0).getLonMin());
                        float latMax = Float.parseFloat(content.get(0).getLatMax());
                        float lonMax = Float.parseFloat(content.get(0).getLonMax());

                        float[] buff = new float[]{latMin, lonMin, latMax, lonMax};
                        GroundOverlayOptions opts = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(buff[0], buff[1], buff[2], buff[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(opts);
                        // Centers the camera on the midpoint of the bounds, the average of the two
                        // latitudes and of the two longitudes.
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((buff[0] + buff[2]) / 2f, (buff[1] + buff[3]) / 2f)));


                        for (int i = 0; i < size; i++) {
                            ArrayList<RadarResponse> imgUrl = radarAllBean.getContent();
                            Log.d("AutoStationActivity", "ImageUrl: " + imgUrl.get(size - i - 1).getImageUrl());
                            int finalI = i;
                            // Slot i is filled from item size-i-1, so the frames play in reverse
                            // of the list order. With size 3, frame 0 shows item 2 and frame 2
                            // shows item 0.
                            SimpleTarget<Bitmap> target =
                                    Glide.with(AutoStationActivity.this).asBitmap().load(radarAllBean.getContent().get(size - i - 1).getImageUrl())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // Downloads finish in any order, so each callback
                                                    // writes only its own slot and playback waits until
                                                    // every slot is filled or its download has failed.
                                                    bitmaps[finalI] = resource;
                                                    dialog.setProgress(getCached());
                                                    if (isLoadAll()) {
                                                        dialog.dismiss();
                                                        try {
                                                            // Starts on its own, loops, and shows each frame for
                                                            // 500 ms.
                                                            PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                                                            option.setAutoStart(true);
                                                            option.setLoop(true);
                                                            option.setDelay(500L);
                                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                                @Override
                                                                public void playFrame(int frame) {   // 在这里更新图像
                                                                    // A frame index at or past size stops playback; a
                                                                    // negative index or a missing bitmap leaves the
                                                                    // current image in place.
                                                                    if (frame >= size) {
                                                                        playerAssistor.stop();
                                                                    } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                        tvRadarTitle.setText(sdf.format(new Date(
                                                                                DateUtils.utcToBj(radarAllBean.getContent().get(size - frame - 1).getDt()))) + " BJT");
                                                                    }
                                                                }
                                                            };
                                                            playerAssistor.play();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                // A failed frame keeps its slot empty and counts as
                                                // loaded, so playback starts and playFrame skips it.
                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    failCount++;
                                                    onResourceReady(null, null);
                                                }

                                                // The count of filled slots drives the progress bar,
                                                // whose maximum is size.
                                                private int getCached() {
                                                    int count = 0;
                                                    for (int i = 0; i < size; i++) {
                                                        if (bitmaps[i] != null) ++count;
                                                    }
                                                    return count;
                                                }

                                                private boolean isLoadAll() {
                                                    // bitmaps is set to null when the dialog is
                                                    // cancelled, so late downloads never start playback
                                                    // after that.
                                                    if (bitmaps == null) return false;
                                                    return getCached() + failCount == size;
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
     * The code passes latitude as minX and maxX and longitude as minY and maxY, so the first
     * LatLng is the south-west corner and the second the north-east.
     */
    private LatLngBounds getRadarBound(float minX, float minY, float maxX, float maxY) {
        LatLng leftBottom = new LatLng(minX, minY);
        LatLng rightUp = new LatLng(maxX, maxY);
        LatLngBounds mLatLngBounds = new LatLngBounds(leftBottom, rightUp);
        return mLatLngBounds;
    }

    public void prevTime() {
        String oneHourAgo = etSingleTimeValue.getText().toString();
        try {
            String newHourTime = null;
            // Hour mode steps back one hour, one-minute mode one minute, and any other type five
            // minutes.
            if (AutoStationUtil.isHourType(hourType)) {//小时
                newHourTime = Formator.getTimeStrByAmount(oneHourAgo, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                long mEnd = new Date().getTime();
                long mStart = DateUtils.parseDate(newHourTime, "yyyy-MM-dd HH").getTime();
                // 10 days is 864,000,000 ms, which still fits in an int. A step landing exactly on
                // the limit is allowed; anything older is refused and the field keeps its value.
                if ((mEnd - mStart - 10 * 24 * 3600 * 1000) > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                newHourTime = Formator.getTimeStrByAmount(oneHourAgo, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                long mEnd = new Date().getTime();
                long mStart = DateUtils.parseDate(newHourTime, "yyyy-MM-dd HH:mm").getTime();
                // 5 days is 432,000,000 ms.
                if ((mEnd - mStart - 5 * 24 * 3600 * 1000) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                newHourTime = Formator.getTimeStrByAmount(oneHourAgo, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                long mEnd = new Date().getTime();
                long mStart = DateUtils.parseDate(newHourTime, "yyyy-MM-dd HH:mm").getTime();
                if ((mEnd - mStart - 5 * 24 * 3600 * 1000) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }

            }

            etSingleTimeValue.setText(newHourTime);
            // When the rain overlay is shown and selected, only the overlay reloads; otherwise
            // element data reloads, and radar reloads only while it is playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() == true) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);

                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    showRadarImg();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下一时次
    public void nextTime(){
        String timeText = etSingleTimeValue.getText().toString();
        try {
            String time;
            String nowTime;
            if(AutoStationUtil.isHourType(hourType)){
                // Hour mode steps 1 hour, one-minute mode steps 1 minute, and every other mode
                // steps 5 minutes, all using the same pattern the field already shows.
                time = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            }else if(AutoStationUtil.isOneMinute(hourType)){
                time = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }else{
                time = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d("AutoStationActivity", "nowTime: " + nowTime);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both sides use the same zero-padded pattern, so string order matches time order. The
            // step is taken only if the new time is not later than the current clock time.
            if(nowTime.compareTo(time) >= 0) {
                // This runs inside the try after parsing, so text the formatter can't parse leaves
                // the field and the map unchanged.
                etSingleTimeValue.setText(time);
                // While the rain overlay is visible and selected, only the overlay is reloaded.
                // Element data and the radar image are not refreshed.
                if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                }else{
                    searchElementData(adCode);
                    // The radar frame follows the new time only while playback is running.
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 时间选择弹窗
    public void showTimeDialog(String timeText, final AutoStationTimeDialog.OnConfirmListener onConfirmListener){
        AutoStationTimeDialog autoTimeDialog = new AutoStationTimeDialog();
        long time;
        // Only hour mode has an hour-only pattern. Both minute modes use the minute pattern.
        if(AutoStationUtil.isHourType(hourType)){
            time =  DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");
        }else{
            time =  DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        // The dialog receives the time as epoch milliseconds under "dateTime".
        bundle.putLong("dateTime", time);
        autoTimeDialog.setArguments(bundle);
        autoTimeDialog.setConfirmListener(onConfirmListener);

        autoTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    
    }

    private void initMap(){
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    public void getAutoStationData(final String time, final String stationType, final String hourType, final String elementType, final String areaCode){
        // Accumulated 3/6/12/24-hour precipitation for non-national stations goes through the
        // any-time request. This needs subElements to hold subElementIndex.
        if(!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水")
        )){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // The counts are read from curSurfData and lackList as they stand when this line runs,
            // so both must already be non-null.
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String title = elementTextMap.get(this.elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + "自动站" + title + "观测数据");
        }else if(AutoStationUtil.isCountryStation(stationType) &&
                "comprehensive".equals(this.elementType) && isSingleType
        ){
            requestComprehData();
        }else{
            Call<WeatherData> call = Services.getMonitorService().getSurfData(time, elementType, stationType, hourType, areaCode);
            Log.e("test", call.request().url().toString());
            call.enqueue(new DefaultCallBack<WeatherData>(this){
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    // After the first load the sub-element popup is built instead of the markers,
                    // and the flag is cleared so later loads draw markers.
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else{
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
     * The parameter order differs from getAutoStationData: hourType comes before stationType, and
     * the service call takes the arguments in its own order.
     */
    public void getAutoStationDataByCode(final String time, final String hourType, final String stationType, final String elementType, final String areaCode){
        if(!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水")
        )){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else{
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, hourType, stationType, elementType, areaCode);
            Log.e("test", call.request().url().toString());
            // The loading view is shown only on the network branch. onComplete dismisses it.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this){
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else{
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

    private void addWindMarkerData(List<SurfData> surfDataList, final MeteoWindSubElement subElement, int lackSize){
        // The map is cleared before any checks, so an empty or null list leaves it blank.
        clearMap();
        if(surfDataList != null && surfDataList.size() > 0){
            MeteoWindSubElement subWindElement;
            if(subElement == null){
                // With no sub-element given, the first wind sub-element is used.
                subWindElement = subWindElements.get(0);
            }else{
                subWindElement = subElement;
            }
            // 只显示前30站时按风速从大到小排序
            if (isShowT30()) {
                // The sort is descending and reads the elementType and subElementType fields, not
                // the subElement parameter. Speeds are scaled by 10 and truncated, so gaps under
                // 0.1 count as equal: 5.34 vs 5.30 gives (int)0.4 = 0. Any sub-element type not
                // listed here compares as 0.
                Collections.sort(surfDataList, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType){
                            case "wind":
                                SurfWindData windData1 = o1.getSurfWindData();
                                SurfWindData windData2 = o2.getSurfWindData();
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindS2Mi() * 10  - windData1.getWindS2Mi() * 10);
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindS10Mi() * 10  - windData1.getWindS10Mi() * 10);
                                } else if ("最大风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindSMax() * 10  - windData1.getWindSMax() * 10);
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindSInst() * 10  - windData1.getWindSInst() * 10);
                                } else if ("极大风向风速".equals(subElementType)) {
                                    return (int)(windData2.getWindSInstMax() * 10  - windData1.getWindSInstMax() * 10);
                                }

                            default:    return 0;
                        }
                    }
                });
            }
            List<WindElementItem> items = new ArrayList<>();
            // 按品质判断
            int okSize = 0;
            int suspiciousSize = 0;
            int errorSize = 0;
            for(SurfData surfData : surfDataList){
                float speed = 0f;
                float direction = 0f;
                // A station counts as suspicious when sq is 1 and as erroneous when sq is 2. Any
                // other value, including the default 0 when there is no quality getter, counts as
                // normal.
                int sq = 0;
                try {
                    speed = (float) subWindElement.getSpeedMethod().invoke(surfData.getSurfWindData());
                    direction = (float) subWindElement.getDirectionMethod().invoke(surfData.getSurfWindData());

                    Method sqMethod = subWindElement.getsQMethod();
                    Method dqMethod = subWindElement.getdQMethod();

                    if (sqMethod != null){
                        sq = (int)sqMethod.invoke(surfData.getSurfWindData());
                    }

                    int dq = 0;
                    if (dqMethod != null){
                        dq = (int)dqMethod.invoke(surfData.getSurfWindData());
                    }

                    // The quality counters count every returned station, whatever the checkboxes
                    // say. They decide which checkboxes are enabled below.
                    if(sq == 1){
                        suspiciousSize += 1;
                    }else if(sq == 2){
                        errorSize += 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(isShowT30()){
                    // Values of 9999 and above sort to the front. The continue below skips them
                    // without taking one of the 30 slots.
                    if(items.size() >= 30){
                        break;
                    }
                    if (speed > 9999) {
                        continue;
                    }
                }

                // Outside top-30 mode, stations at or above 9999 are still plotted with 999999
                // sentinels. They are not added to okSize. A speed of exactly 9999 reaches that
                // branch even in top-30 mode.
                if(speed< 9999){
                    // 分区域站
                    if(AutoStationUtil.isArea(stationType)){
                        String type = surfData.getType();
                        String level = surfData.getLevel();
                        // type "1" is checked before level "19", so a station matching both gets
                        // the "1" tag.
                        if("1".equals(type)){
                            // The quality branches are exclusive, so each station is added at most
                            // once. okSize counts every plotted station, not only normal ones.
                            if(cbOk.isChecked() && sq != 1 && sq != 2){
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                                okSize++;
                            }else if(cbSuspicious.isChecked() && sq == 1){
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                                okSize++;
                            }else if(cbError.isChecked() && sq == 2){
                                items.add(new WindElementItem(surfData, speed, direction, "1"));
                                okSize++;
                            }
                        }else if("19".equals(level)){
                            if(cbOk.isChecked() && sq != 1 && sq != 2){
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                                okSize++;
                            }else if(cbSuspicious.isChecked() && sq == 1){
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                                okSize++;
                            }else if(cbError.isChecked() && sq == 2){
                                items.add(new WindElementItem(surfData, speed, direction, "19"));
                                okSize++;
                            }
                        } else{
                            if(cbOk.isChecked() && sq != 1 && sq != 2){
                                items.add(new WindElementItem(surfData, speed, direction));
                                okSize++;
                            }else if(cbSuspicious.isChecked() && sq == 1){
                                items.add(new WindElementItem(surfData, speed, direction));
                                okSize++;
                            }else if(cbError.isChecked() && sq == 2){
                                items.add(new WindElementItem(surfData, speed, direction));
                                okSize++;
                            }
                        }
                    }else{
                        if(cbOk.isChecked() && sq != 1 && sq != 2){
                            items.add(new WindElementItem(surfData, speed, direction));
                            okSize++;
                        }else if(cbSuspicious.isChecked() && sq == 1){
                            items.add(new WindElementItem(surfData, speed, direction));
                            okSize++;
                        }else if(cbError.isChecked() && sq == 2){
                            items.add(new WindElementItem(surfData, speed, direction));
                            okSize++;
                        }
                    }

                }else{
                    items.add(new WindElementItem(surfData, 999999, 999999));
                }
            }

            // The quality checkbox states and the shown/missing split apply only when a quality
            // filter is active or the quality bar is visible.
            if(cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() ||
                    llQuality.getVisibility() == View.VISIBLE){
                if(errorSize == 0){
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if(suspiciousSize == 0){
                    // With no suspicious stations the box is disabled and unchecked. A later load
                    // with suspicious data restores the remembered check.
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                }else{
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked){
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Shown is the plotted count. Missing is the filtered-out stations plus the
                // lacking stations: 50 returned, 30 plotted, 5 lacking gives 30 and 25.
                showStationTimeSubTitle( okSize, (surfDataList.size() - okSize) + lackSize);
            }else{
                showStationTimeSubTitle( surfDataList.size(), lackSize);
            }

            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(this, clusterRadius),
                    this, cbStationName.isChecked());
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A cluster click opens details for its first station only. Hour mode uses the
                    // hourly dialog and every other mode uses the minute dialog.
                    ElementItem item = clusterItems.get(0);
                    if(AutoStationUtil.isHourType(hourType)){
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this, item.getSurfData(), hourType, "wind", "");
                    } else{
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, item.getSurfData(), hourType, "wind");
                    }
                }
            });
            // Kept as the current overlay, replacing the previous one.
            markerOverlay = windOverlay;
        }else{
            // A null list is reported as 0 stations.
            showStationTimeSubTitle(surfDataList == null ? 0 : surfDataList.size(), lackSize);
        }

    }

    /**
     * addSize is the list of lacking stations, not a count. It must be non-null because the wind
     * branch calls size() on it.
     */
    private void addMakerData(List<StaInfoEntity> addSize, List<SurfData> surfDataList){
        clearMap();
        if("wind".equals(elementType)){
            // Wind ignores station type. Lacking stations only enter the subtitle count and get no
            // markers.
            addWindMarkerData(surfDataList, subWindElements.get(subElementIndex), addSize.size());
        } else if("区域站".equals(stationTypeText)){
            addStationMarkersToMap(surfDataList, subElements.get(subElementIndex), addSize);
        }else{
            // Lacking-station markers are added before the station markers.
            clearMap();
            addLackMakerToMap(addSize);
            addStationMarkersToMap(surfDataList, subElements.get(subElementIndex));
        }
    }

    private void addAnyTimeMakerData(List<StaInfoEntity> addSize, List<SurfAnyTimeData> surfDataList, String beginTime, String endTime){
        clearMap();
        // The any-time element comes from the checked tab, not from elementType.
        if("wind".equals(getCheckedTag(anyTimeElementTab))){
            addAnyWindMarkerData(surfDataList, addSize.size(), beginTime, endTime);
        } else if("区域站".equals(stationTypeText)){
            addAnyTimeStationMarkersToMap(surfDataList, beginTime, endTime, addSize);
        }else{
            // For non-region stations with a non-wind element, only the lacking-station markers
            // are drawn.
            addLackMakerToMap(addSize);
        }

    }

    private void addAnyWindMarkerData(List<SurfAnyTimeData> anyTimeDataList, final int allCount,
                                      final String startTime, final String endTime) {
        clearMap();
        if (null != anyTimeDataList && anyTimeDataList.size() > 0) {

            // Only T30 mode sorts, caps and drops high values; other modes keep the server order.
            if (isShowT30()) {
                Collections.sort(anyTimeDataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData lhs, SurfAnyTimeData rhs) {
                        int i;
                        switch (getCheckedTag(anyTimeElementTab)) {
                            case "wind":
                                // Sorts by the maximum instantaneous wind speed, highest first;
                                // the difference is scaled by 10 and truncated, so 12.3 against
                                // 10.1 gives 123 - 101 = 22, while speeds under 0.1 apart compare
                                // as equal.
                                return rhs.getWindMaxInstS() == null ? 999999 : (int) (rhs.getWindMaxInstS() * 10 - (lhs.getWindMaxInstS() == null ? 999999 : lhs.getWindMaxInstS()) * 10);

                            default:
                                i = 0;
                                break;
                        }
                        return i;
                    }
                });
            }
            List<WindElementItem> items = new ArrayList<>();
            int okCount = 0;
            for (SurfAnyTimeData anyTimeData : anyTimeDataList) {


                float value = 0f;
                float direct = 0f;
                try {
                    // Both getters return boxed values, so a null speed throws on unboxing and
                    // leaves value and direct at 0; a null direction after a valid speed keeps the
                    // speed and leaves direct at 0.
                    value = anyTimeData.getWindMaxInstS();
                    direct = anyTimeData.getWindMaxInstD();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // The count check runs before the value check, and the list is sorted highest
                    // first, so T30 mode keeps at most the 100 largest speeds that are at or below
                    // 999.
                    if (items.size() >= 100) {
                        break;
                    }

                    if (value > 999) {
                        continue;
                    }
                }

                // Values below 9999 go through the quality and station-type filter.
                if (value < 9999) {

                    if (AutoStationUtil.isArea(stationType)) {

                        String q1 = anyTimeData.getType();
                        String q = anyTimeData.getLevel();

                        String area = anyTimeData.getName();
                        String areaId = anyTimeData.getSid();
                        if ("1".equals(q1)) {

                            if (cbOk.isChecked()) {
                                okCount++;
                                items.add(new WindElementItem(anyTimeData, value, direct, "1", cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                            } else if (cbSuspicious.isChecked()) {

                            } else if (cbError.isChecked()) {

                            }
                        } else if ("19".equals(q)) {
                            if (cbOk.isChecked()) {
                                okCount++;
                                items.add(new WindElementItem(anyTimeData, value, direct, "19", cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                            } else if (cbSuspicious.isChecked()) {

                            } else if (cbError.isChecked()) {

                            }
                        } else {
                            if (cbOk.isChecked()) {
                                okCount++;
                                items.add(new WindElementItem(anyTimeData, value, direct, cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                            } else if (cbSuspicious.isChecked()) {

                            } else if (cbError.isChecked()) {
                            }
                        }
                    } else {

                        if (cbOk.isChecked()) {
                            okCount++;
                            items.add(new WindElementItem(anyTimeData, value, direct, cbStationName.isChecked(), cbStationNum.isChecked())); //合格

                        } else if (cbSuspicious.isChecked()) {

                        } else if (cbError.isChecked()) {

                        }
                    }

                } else {
                    // Readings of 9999 or more are always added with 999999 for speed and
                    // direction, whatever the quality boxes say, and are never counted in okCount.
                    items.add(new WindElementItem(anyTimeData, 999999f, 999999f, cbStationName.isChecked(), cbStationNum.isChecked()));
                }
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // On this path the error box is always disabled and the suspicious box unchecked,
                // since this method tracks no quality flags.
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));

                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));


                // okCount counts only the items added under cbOk; the rest of the list plus
                // allCount becomes the second figure, e.g. 120 records, 90 added and allCount 5
                // give 90 and 35.
                showStationTimeSubTitle(okCount, anyTimeDataList.size() - okCount + allCount);
            } else {
                showStationTimeSubTitle(anyTimeDataList.size(), allCount);
            }


            // 0 turns clustering off, in T30 mode and for country stations; otherwise markers
            // within 10 dp are clustered.
            if (AutoStationUtil.isCjly(areaType)) {
                clusterRadius = isShowT30() ? 0 : 10;
            } else if (AutoStationUtil.isCountryStation(stationType)) {//国家基本站不聚合
                clusterRadius = 0;
            } else {
                clusterRadius = isShowT30() ? 0 : 10;
            }

            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(this,
                    clusterRadius), this);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {

                    // A cluster click always opens the dialog for the first station in the
                    // cluster.
                    ElementItem elementItem = clusterItems.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {

                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyData(), hourType, getCheckedTag(anyTimeElementTab), startTime, endTime);

                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyData(), hourType, getCheckedTag(anyTimeElementTab), startTime, endTime);
                    }
                }
            });
            // Kept so the next rendering can clear this overlay.
            markerOverlay = windOverlay;

        } else {
            showStationTimeSubTitle(anyTimeDataList == null ? 0 : anyTimeDataList.size(), allCount);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> data) {
        if (null != data && data.size() > 0) {

            List<StaInfoEntity> lackList = filterLackList(data);
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            // Puts the bottom centre of the icon on the station point.
            multiPointOverlayOptions.anchor(0.5f, 1f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions); //地图上添加一个点的管理类

            List<MultiPointItem> multiItems = new ArrayList<>();
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity d = lackList.get(i);
                LatLng latLng = new LatLng(d.getLat(), d.getLon());

                // The position goes through Utils.convertLatLng before it is displayed; the
                // station object rides along for the click handler.
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(d);
                multiItems.add(item);
            }

            lackMarkerOverlay.setItems(multiItems); //加入图层

            // AMap holds a single multi-point click listener, so each lack method replaces the one
            // set before it; the instanceof check makes clicks on points of another type do
            // nothing, and returning true consumes the click.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object o = multiPointItem.getObject();
                    if (o instanceof StaInfoEntity) {
                        StaInfoEntity data = (StaInfoEntity) o;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    private List<StaInfoEntity> filterLackList(List<StaInfoEntity> data) {
        // Only when adCity contains 江夏 are stations kept whose county contains it; otherwise the
        // same list instance is returned.
        if (!adCity.isEmpty() && adCity.contains("江夏")) {
            List<StaInfoEntity> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                StaInfoEntity entity = data.get(i);
                if (entity.getCounty().contains("江夏")) {
                    list.add(entity);
                }
            }
            return list;
        } else {
            return data;
        }
    }

    private void addLack2MakerToMap(List<SurfData> data) {

        // Clears first so the previous lack markers are removed even when the new list is null or
        // empty.
        clearLackStation();

        if (null != data && data.size() > 0) {

            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            multiPointOverlayOptions.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions); //地图上添加一个点的管理类

            List<MultiPointItem> multiItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SurfData d = data.get(i);
                LatLng latLng = new LatLng(d.getLat(), d.getLon());

                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(d);
                multiItems.add(item);
            }

            lack2MarkerOverlay.setItems(multiItems); //加入图层

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object o = multiPointItem.getObject();
                    if (o instanceof SurfData) {
                        SurfData data = (SurfData) o;
                        showLackMakerInfo(data);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> data) {

        clearLackStation();

        if (null != data && data.size() > 0) {

            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null)));
            multiPointOverlayOptions.anchor(0.5f, 1f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions); //地图上添加一个点的管理类

            List<MultiPointItem> multiItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SurfComprehAbsent d = data.get(i);
                LatLng latLng = new LatLng(d.getLat(), d.getLon());

                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(this, latLng));
                item.setObject(d);
                multiItems.add(item);
            }

            lack2MarkerOverlay.setItems(multiItems); //加入图层

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object o = multiPointItem.getObject();
                    if (o instanceof SurfComprehAbsent) {
                        SurfComprehAbsent data = (SurfComprehAbsent) o;
                        AutoStationUtil.showLackStationInfo(AutoStationActivity.this, data);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Reads each station's value through the element's reflective getter and shows it as a text
     * label.
     */
    private void addComprehMarkers(List<SurfComprehData> surfComprehDataArray, List<SurfComprehAbsent> surfComprehAbsentArray, MeteoSubElement element) {
        clearMap();
        Method m = element.getMethod();
        String zhName = element.getName();
        String queryCode = elementType;
        if (surfComprehDataArray != null && surfComprehDataArray.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {


                for (int i = 0; i < surfComprehDataArray.size(); i++) {
                    SurfComprehData d = surfComprehDataArray.get(i);
                    String area = d.getType();
                    String level = d.getLevel();
                    Object value = 0f;

                    TextElementItem elementItem;
                    // A failing invoke jumps to the catch blocks, so no text overlay is built at
                    // all, but the lack markers and subtitle below still run.
                    value = m.invoke(d);

                    Float f = 0f;
                    if (null != value)
                        f = Float.parseFloat(value + "");

                    if (f != null) {
                        String s = changeLabelValue(f, queryCode);
                        elementItem = new TextElementItem(d, s, cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(elementItem);
                    }
                }

                // Uses the clusterRadius field as the last wind rendering left it, 0 until then,
                // and passes it as it is.
                TextMarkerClusterOverlay textOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                textOverlay.setTextCriteria(null);
                textOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> textElementItem) {
                        SurfComprehData dData = textElementItem.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(AutoStationActivity.this, dData);
                    }
                });
                markerOverlay = textOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Runs after clearMap so the lack markers sit on an emptied map; the method itself clears
        // the previous lack overlay.
        addLackComprehMakerToMap(surfComprehAbsentArray);

        showStationTimeSubTitle(surfComprehDataArray == null ? 0 : surfComprehDataArray.size(), surfComprehAbsentArray == null ? 0 : surfComprehAbsentArray.size());
    }

    /**
     * Minute wind data is read through reflective getters that return strings, then filtered by
     * quality flag.
     */
    private void addMinuteWindMaker(List<DsStationBean> data, MeteoWindSubElement element) {

        if (null != data && data.size() > 0) {


            Method directionMethod = element.getDirectionMethod();
            Method speedMethod = element.getSpeedMethod();

            Method dQMethod = element.getdQMethod();
            Method sQMethod = element.getsQMethod();

            List<WindElementItem> items = new ArrayList<>();

            int onemin = 0;
            int twomin = 0;

            int okCount = 0;

            for (int i = 0; i < data.size(); i++) {
                DsStationBean d = data.get(i);


                Float speed = 0f;
                Float direction = 0f;
                // quality flag of the speed: 1 = suspicious, 2 = error
                int qdirectionvalue = 0;
                try {

                    // Any failed invoke or parse leaves the remaining values where they were, so a
                    // station whose speed fails to parse keeps speed 0 and quality flag 0 and is
                    // treated as a passing station.
                    speed = Float.parseFloat(((String) speedMethod.invoke(d)));
                    direction = Float.parseFloat(((String) directionMethod.invoke(d)));
                    // The quality getters are optional; when sQMethod is null the flag stays 0 and
                    // every station falls under cbOk.
                    if (sQMethod != null) {
                        qdirectionvalue = Integer.parseInt((String) sQMethod.invoke(d));
                    }
                    if (dQMethod != null) {
                        Integer.parseInt((String) dQMethod.invoke(d));
                    }
                    if (qdirectionvalue == 1) {
                        onemin++;
                    } else if (qdirectionvalue == 2) {
                        twomin++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Float value = speed;
                Float direct = direction;
                if (value < 9999) {


                    if (AutoStationUtil.isArea(stationType)) {

                        // A station is added under the first checked box whose quality flag it
                        // matches, and okCount counts every added station, not just the passing
                        // ones.
                        if (cbOk.isChecked() && !(qdirectionvalue == 1 || qdirectionvalue == 2)) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbSuspicious.isChecked() && qdirectionvalue == 1) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbError.isChecked() && qdirectionvalue == 2) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        }


                    } else {
                        if (cbOk.isChecked() && !(qdirectionvalue == 1 || qdirectionvalue == 2)) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbSuspicious.isChecked() && qdirectionvalue == 1) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        } else if (cbError.isChecked() && qdirectionvalue == 2) {
                            okCount++;
                            items.add(new WindElementItem(d, value, direct));
                        }
                    }


                }
            }

            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // The error box is enabled only when at least one flag 2 was seen, and the saved
                // isErrorChecked state is restored when it is.
                if (twomin == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }


                // With no flag 1 readings the suspicious box is also unchecked, so a hidden
                // selection cannot filter the next rendering.
                if (onemin == 0) {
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

                // The total is fixed at 82 here, so 60 shown stations give 60 and 22.
                showStationTimeSubTitle(okCount, 82 - okCount);
            } else {
                showStationTimeSubTitle(data.size(), 82 - data.size());
            }

            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(this,
                    clusterRadius), this, cbStationName.isChecked());
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {

                    ElementItem elementItem = clusterItems.get(0);

                    // Read at click time, so subWindElements must be set and subElementIndex in
                    // range when the marker is tapped.
                    String _sName = subWindElements.get(subElementIndex).getName();

                    // The single-time text is read when the marker is tapped, not when the markers
                    // were built.
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, elementItem.getDsStationBean(), hourType, "wind", etSingleTimeValue.getText().toString(), _sName);
                }
            });
            markerOverlay = windOverlay;

        }

    }

        /**
         * Builds the text-marker cluster overlay for minute data. The element value and its
         * quality are read by calling the sub-element's getters on each station bean. Each station
         * is added at most once: the first quality checkbox that matches wins, because the
         * branches are chained with else-if.
         */
        private void addMinuteMaker(List<DsStationBean> result, MeteoSubElement meteoSubElement, int totalLack) {
        Method method = meteoSubElement.getMethod();
        Method qMethod = meteoSubElement.getqMethod();
        String finalEleType = elementType;
        if (result != null && result.size() > 0) {
            //所有站点
            List<TextElementItem> list = new ArrayList<>();
            //缺测站
            List<SurfData> lack2Markers = new ArrayList<>();
            int okCount = 0;
            int suspiciousCount = 0;
            int errorCount = 0;
            int quality = 0;
            try {
                for (int i = 0; i < result.size(); i++) {
                    Float value = 0f;
                    DsStationBean dsStationBean = result.get(i);
                    Object elementValue = method.invoke(dsStationBean);
                    if (qMethod.invoke(dsStationBean) != null) {
                        // The quality getter must return a numeric string or null, with null
                        // treated as 0. Any other string makes parseInt throw
                        // NumberFormatException, which the catch clauses below do not handle.
                        quality = Integer.parseInt((String) qMethod.invoke(dsStationBean));
                    } else {
                        quality = 0;
                    }
                    // Quality 1 counts as suspicious and 2 as error. Every other code, including
                    // 0, falls into the "ok" bucket.
                    if (quality == 1) {
                        suspiciousCount++;
                    } else if (quality == 2) {
                        errorCount++;
                    }
                    if (elementValue != null) {
                        // The value is parsed from its string form, so a Number or a numeric
                        // string both work, for example "1.5" becomes 1.5f.
                        value = Float.parseFloat(elementValue + "");
                    }
                    if (elementValue != null && value != null) {
                        String lable = changeLabelValue(value, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                // okCount counts every station placed with a value, whatever its
                                // quality bucket, and the subtitle reports it as the shown total.
                                okCount++;
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbError.isChecked() && quality == 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            }
                        } else {
                            if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbError.isChecked() && quality == 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            }
                        }
                    } else {
                        // A station without a value is drawn as "lack" only while the ok box is
                        // checked. It is not counted in okCount.
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                list.add(new TextElementItem(dsStationBean, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                list.add(new TextElementItem(dsStationBean, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }
                }
                // The overlay is built only after the whole loop succeeds. If a reflective call
                // throws, this.markerOverlay keeps its previous overlay.
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, list, clusterRadius, this);
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Only the first item of a tapped cluster is used for the dialog.
                        DsStationBean d = clusterItems.get(0).getDsStationBean();
                        String name = subElements.get(subElementIndex).getName();
                        // finalEleType was captured when the markers were built, so the dialog
                        // shows that element even if elementType changes later.
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, d, hourType, finalEleType, etSingleTimeValue.getText().toString(), name);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // A quality box is disabled when no station has that quality. The error box keeps its
            // checked state while disabled. The suspicious box is also unchecked. A remembered
            // choice is reapplied once the box is enabled again.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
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
                // The second figure is the rest of stationLackList. For example, 120 entries with
                // 95 placed show 95 and 25.
                showStationTimeSubTitle(okCount, (stationLackList.size() - okCount));
            } else {
                showStationTimeSubTitle((stationLackList.size() - lack2Markers.size()), (totalLack + lack2Markers.size()));
            }
            if (lack2Markers.size() > 0) {
                addLack2MakerToMap(lack2Markers);
            }
        } else {
            // A null or empty result shows zero, and every entry of stationLackList is counted in
            // the second figure.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }


    /**
     * Builds the cluster overlay for surface data. The element getter returns a sub-object of
     * SurfData, and the sub-element's value and quality getters are invoked on that sub-object.
     */
    private void addStationMarkersToMap(List<SurfData> result, MeteoSubElement meteoSubElement) {
        Method method = meteoSubElement.getMethod();
        String finalEleType = elementType;
        // For "other" this runs before the loop, so it precedes every changeLabelValue call below.
        if (finalEleType.equals("other")) {
            initWeatherCode();
        }
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(finalEleType);
        if (result != null && result.size() > 0) {
            //所有站点
            List<TextElementItem> list = new ArrayList<>();
            //缺测站
            List<SurfData> lack2Markers = new ArrayList<>();
            int okCount = 0;
            int suspiciousCount = 0;
            int errorCount = 0;
            try {
                for (int i = 0; i < result.size(); i++) {
                    Float value = 0f;
                    SurfData surfData = result.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    Object elementValue = singleMeteoElement.getElementMethod().invoke(surfData);
                    int quality;
                    if (meteoSubElement.getqMethod() != null && elementValue != null) {
                        // The quality getter must return a non-null Integer here. A null gives
                        // NullPointerException and another type gives ClassCastException, and
                        // neither is caught. Quality is 0 when there is no quality getter or the
                        // element object is missing.
                        quality = (int) meteoSubElement.getqMethod().invoke(elementValue);
                    } else {
                        quality = 0;
                    }
                    if (quality == 1) {
                        suspiciousCount++;
                    } else if (quality == 2) {
                        errorCount++;
                    }
                    // The value getter is called twice, once for the null check and once for
                    // parsing.
                    if (elementValue != null && method.invoke(elementValue) != null) {
                        value = Float.parseFloat(method.invoke(elementValue) + "");
                    }
                    if (elementValue != null && value != null) {
                        String lable = changeLabelValue(value, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            // In area mode, type "1" is tested before level "19", so a station
                            // matching both is tagged "1".
                            if ("1".equals(type)) {
                                if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                    list.add(new TextElementItem(surfData, lable, "1",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    list.add(new TextElementItem(surfData, lable,"1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbError.isChecked() && quality == 2) {
                                    list.add(new TextElementItem(surfData, lable, "1",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                }
                            } else if ("19".equals(level)) {
                                if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                    list.add(new TextElementItem(surfData, lable,"19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    list.add(new TextElementItem(surfData, lable, "19",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbError.isChecked() && quality == 2) {
                                    list.add(new TextElementItem(surfData, lable, "19",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                }
                            } else {
                                if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                    list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbError.isChecked() && quality == 2) {
                                    list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbError.isChecked() && quality == 2) {
                                list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            }
                        }
                    } else {
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                    list.add(new TextElementItem(surfData, "lack","1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if("19".equals(level)){
                                    list.add(new TextElementItem(surfData, "lack", "19",cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else {
                                    list.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            } else {
                                list.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }
                }
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, list, clusterRadius, this);
                // The overlay takes its text criteria from the same element that produced the
                // labels.
                markerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData s = clusterItems.get(0).getSurfData();

                        // Hour types open the hour dialog, which also receives the station type
                        // label. All other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("AutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(AutoStationActivity.this, s, hourType, finalEleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, s, hourType, finalEleType);
                        }
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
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
                // The second figure adds the stations not placed to the missing-station list. For
                // example, 200 current stations, 180 placed and 15 missing show 180 and 35.
                showStationTimeSubTitle(okCount, (curSurfData.size() - okCount + lackList.size()));
            } else {
                showStationTimeSubTitle((curSurfData.size() - lack2Markers.size()), (lackList.size() + lack2Markers.size()));
            }
            if (lack2Markers.size() > 0) {
                addLack2MakerToMap(lack2Markers);
            }
        } else {
            // A null or empty result shows zero, with only the missing-station list counted.
            showStationTimeSubTitle(0, lackList.size());
        }
    }

    /**
     * Builds the text markers for the current element and sub element. Filtered stations are split
     * by whether the chosen value is present. Those with a value are sorted from high to low, and
     * those without are appended after them. Each station is then kept or dropped by the quality
     * checkboxes. Missing stations are added when allowed, the subtitle counts and checkbox states
     * are updated, and a new cluster overlay is created with its click handler.
     */
    private void addStationMarkersToMap(List<SurfData> surfsData,MeteoSubElement subElement,List<StaInfoEntity> staInfos) {
        // The comparator and the loops below read this local copy rather than the field.
        String elementType=this.elementType;
        Method subEleMethod=subElement.getMethod();
        SingleMeteoElement singleMeteoElement=
                MeteoElementUtil.getSingleMeteoElement(elementType);
        Float curValue=null;
        List<SurfData> NormalSurfsData=new ArrayList<>();
        List<SurfData> NoneSurfsData=new ArrayList<>();
        List<SurfData> filterSurfsData=filterStationData(surfsData);
        if(filterSurfsData!=null && filterSurfsData.size()>0) {
            for (SurfData tempData : filterSurfsData) {
                // A station whose element type or sub element type matches no branch is added to
                // neither list, so it gets no marker.
                switch (elementType) {
                    case "wind":
                        SurfWindData surfWindData = tempData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS2Mi() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS10Mi() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSMax() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInst() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInstMax() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        }
                        break;
                    case "pre":
                        SurfPreData surfPreData = tempData.getSurfPreData();
                        // A station without precipitation data is skipped entirely for "pre". It
                        // does not go to NoneSurfsData, unlike a missing pressure record under
                        // "prs".
                        if (surfPreData == null) continue;
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        }
                        break;
                    case "hum":
                        SurfHumData surfHumData = tempData.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        }
                        break;
                    case "temp":
                        SurfTempData surfTempData = tempData.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        }
                        break;
                    case "vis":
                        SurfVisData surfVisData = tempData.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() == null) {
                                NoneSurfsData.add(tempData);
                            } else {
                                NormalSurfsData.add(tempData);
                            }
                        }
                        break;
                    case "prs":
                        SurfPrsData surfPrsData = tempData.getSurfPrsData();
                        if (surfPrsData == null || surfPrsData.getPressure() == null) {
                            NoneSurfsData.add(tempData);
                        } else {
                            NormalSurfsData.add(tempData);
                        }
                        break;
                }
            }

            if (NormalSurfsData.size() > 0) {
                Log.e("test", "气压"+elementType);
                // Sorts stations with a value in descending order. The comparator returns value2 -
                // value1, so a larger value in sd2 gives a positive result and sd2 is placed
                // first. Both values are scaled by 10 before the cast to int so that tenths still
                // decide the order. For example, 1.5 and 1.25 give 15 - 12.5 = 2.5, which casts to
                // 2. Unscaled, the difference 0.25 would cast to 0 and the two would rank equal.
                // Differences under 0.1 still tie: 1.25 and 1.2 scale to 12.5 and 12, and 0.5
                // casts to 0.
                Collections.sort(NormalSurfsData, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData sd1, SurfData sd2) {
                        int diff = 0;
                        switch (elementType) {
                            case "wind":
                                SurfWindData swData1 = sd1.getSurfWindData();
                                SurfWindData swData2 = sd2.getSurfWindData();
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    // This list only holds stations whose value for the current
                                    // sub element was non-null when the stations were split above,
                                    // so these null branches are not reached from that split. If
                                    // one is reached, the station with the missing value sorts
                                    // ahead of the other.
                                    if (swData2.getWindS2Mi() == null) return 999999;
                                    Float value2 = swData2.getWindS2Mi() * 10;
                                    Float value1 = 9999990f;
                                    if (swData1.getWindS2Mi() != null)
                                        value1 = swData1.getWindS2Mi() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    if (swData2.getWindS10Mi() == null) return 999999;
                                    Float value2 = swData2.getWindS10Mi() * 10;
                                    Float value1 = 9999990f;
                                    if (swData1.getWindS10Mi() != null)
                                        value1 = swData1.getWindS10Mi() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("最大风向风速".equals(subElementType)) {
                                    if (swData2.getWindSMax() == null) return 999999;
                                    Float value2 = swData2.getWindSMax() * 10;
                                    Float value1 = 9999990f;
                                    if (swData1.getWindSMax() != null)
                                        value1 = swData1.getWindSMax() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    if (swData2.getWindSInst() == null) return 999999;
                                    Float value2 = swData2.getWindSInst() * 10;
                                    Float value1 = 9999990f;
                                    if (swData1.getWindSInst() != null)
                                        value1 = swData1.getWindSInst() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("极大风向风速".equals(subElementType)) {
                                    if (swData2.getWindSInstMax() == null) return 999999;
                                    Float value2 = swData2.getWindSInstMax() * 10;
                                    Float value1 = 9999990f;
                                    if (swData1.getWindSInstMax() != null)
                                        value1 = swData1.getWindSInstMax() * 10;
                                    diff = (int) (value2 - value1);
                                }
                                break;
                            case "pre":
                                SurfPreData spData1 = sd1.getSurfPreData();
                                SurfPreData spData2 = sd2.getSurfPreData();

                                if ("过去1小时降水".equals(subElementType)) {
                                    if (spData2.getPre1H() == null) return 999999;
                                    Float value2 = spData2.getPre1H() * 10;
                                    Float value1 = 9999990f;
                                    if (spData1.getPre1H() != null)
                                        value1 = spData1.getPre1H() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("过去3小时降水".equals(subElementType)) {
                                    if (spData2.getPre3H() == null) return 999999;
                                    Float value2 = spData2.getPre3H() * 10;
                                    Float value1 = 9999990f;
                                    if (spData1.getPre3H() != null)
                                        value1 = spData1.getPre3H() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("过去6小时降水".equals(subElementType)) {
                                    if (spData2.getPre6H() == null) return 999999;
                                    Float value2 = spData2.getPre6H() * 10;
                                    Float value1 = 9999990f;
                                    if (spData1.getPre6H() != null)
                                        value1 = spData1.getPre6H() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("过去12小时降水".equals(subElementType)) {
                                    if (spData2.getPre12H() == null) return 999999;
                                    Float value2 = spData2.getPre12H() * 10;
                                    Float value1 = 9999990f;
                                    if (spData1.getPre12H() != null)
                                        value1 = spData1.getPre12H() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("过去24小时降水".equals(subElementType)) {
                                    if (spData2.getPre24H() == null) return 999999;
                                    Float value2 = spData2.getPre24H() * 10;
                                    Float value1 = 9999990f;
                                    if (spData1.getPre24H() != null)
                                        value1 = spData1.getPre24H() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("累计降水".equals(subElementType)) {
                                    if (spData2.getPre() == null) return 999999;
                                    Float value2 = spData2.getPre() * 10;
                                    Float value1 = 9999990f;
                                    if (spData1.getPre() != null)
                                        value1 = spData1.getPre() * 10;
                                    diff = (int) (value2 - value1);
                                }
                                break;
                            case "hum":
                                SurfHumData shData1 = sd1.getSurfHumData();
                                SurfHumData shData2 = sd2.getSurfHumData();
                                if ("相对湿度".equals(subElementType)) {
                                    if (shData2.getHumidity() == null) return 999999;
                                    Float value2 = shData2.getHumidity() * 10;
                                    Float value1 = 9999990f;
                                    if (shData1.getHumidity() != null)
                                        value1 = shData1.getHumidity() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("露点温度".equals(subElementType)) {
                                    if (shData2.getDpt() == null) return 999999;
                                    Float value2 = shData2.getDpt() * 10;
                                    Float value1 = 9999990f;
                                    if (shData1.getDpt() != null) value1 = shData1.getDpt() * 10;
                                    diff = (int) (value2 - value1);
                                }
                                break;
                            case "temp":
                                SurfTempData stData1 = sd1.getSurfTempData();
                                SurfTempData stData2 = sd2.getSurfTempData();
                                if ("当前气温".equals(subElementType)) {
                                    if (stData2.getTemperature() == null) return 999999;
                                    Float value2 = stData2.getTemperature() * 10;
                                    Float value1 = 9999990f;
                                    if (stData1.getTemperature() != null)
                                        value1 = stData1.getTemperature() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("最高气温".equals(subElementType)) {
                                    if (stData2.getTempMax() == null) return 999999;
                                    Float value2 = stData2.getTempMax() * 10;
                                    Float value1 = 9999990f;
                                    if (stData1.getTempMax() != null)
                                        value1 = stData1.getTempMax() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("最低气温".equals(subElementType)) {
                                    if (stData2.getTempMin() == null) return 999999;
                                    Float value2 = stData2.getTempMin() * 10;
                                    Float value1 = 9999990f;
                                    if (stData1.getTempMin() != null)
                                        value1 = stData1.getTempMin() * 10;
                                    diff = (int) (value2 - value1);
                                }
                                break;
                            // Only two visibility sub elements are ranked here. For any other vis
                            // sub element diff stays 0, and since Collections.sort is stable the
                            // stations keep their input order.
                            case "vis":
                                SurfVisData svData1 = sd1.getSurfVisData();
                                SurfVisData svData2 = sd2.getSurfVisData();
                                if ("1分钟平均能见度".equals(subElementType)) {
                                    if (svData2.getVis1Mi() == null) return 999999;
                                    Float value2 = svData2.getVis1Mi() * 10;
                                    Float value1 = 9999990f;
                                    if (svData1.getVis1Mi() != null)
                                        value1 = svData1.getVis1Mi() * 10;
                                    diff = (int) (value2 - value1);
                                } else if ("最小水平能见度".equals(subElementType)) {
                                    if (svData2.getVisMin() == null) return 999999;
                                    Float value2 = svData2.getVisMin() * 10;
                                    Float value1 = 9999990f;
                                    if (svData1.getVisMin() != null)
                                        value1 = svData1.getVisMin() * 10;
                                    diff = (int) (value2 - value1);
                                }
                                break;
                            case "prs":
                                SurfPrsData sprsData1 = sd1.getSurfPrsData();
                                SurfPrsData sprsData2 = sd2.getSurfPrsData();
                                // For pressure, a station without pressure data is put in
                                // NoneSurfsData by the split above, so this -1 is not reached from
                                // that list.
                                if (sprsData1 == null || sprsData2 == null) return -1;
                                if (sprsData2.getPressure() == null) return 999999;
                                Float value2 = sprsData2.getPressure() * 10;
                                Float value1 = 999999f;
                                if (sprsData1.getPressure() != null)
                                    value1 = sprsData1.getPressure() * 10;
                                diff = (int) (value2 - value1);
                                break;
                        }

                        return diff;
                    }
                });
            }
            // Stations missing the chosen value go after all ranked stations, so they come last in
            // the item list.
            NormalSurfsData.addAll(NoneSurfsData);
        }
        List<TextElementItem> items =new ArrayList<>();
        int iWarnings=0, iErrors=0,iValidNum=0;
        try {
            if(NormalSurfsData.size()>0) {
                for (int i = 0; i < NormalSurfsData.size(); i++) {
                    SurfData surfData = NormalSurfsData.get(i);
                    // This is reset for every station. If the element sub-object is null, the
                    // value stays 0 until it is set to null further down.
                    curValue = 0f;
                    Object subSurfData = singleMeteoElement.getElementMethod().invoke(surfData);// 获取指定要素子类
                    if (subSurfData != null) curValue = (Float) subEleMethod.invoke(subSurfData);
                    int quality = 0;
                    // Quality defaults to 0 when the sub element has no quality getter. 1 is
                    // counted as suspicious and 2 as error. Any other value is treated as normal
                    // by the checkbox filter below.
                    if (subElement.getqMethod() != null)
                        quality = (Integer) subElement.getqMethod().invoke(subSurfData);
                    if (quality == 1) {
                        iWarnings++;
                    }else if( quality == 2) {
                        iErrors++;
                    }
                    // In ranked mode, a station whose value is null or beyond the limit for its
                    // element is skipped. It still counts in iWarnings and iErrors, because the
                    // quality tally above runs before this check.
                    if (isShowT30()) {// 是否显示排名
                        if ("vis".equals(elementType)) {// 能见度只显示不大于99999的值
                            if (curValue == null || curValue.floatValue() > 99999) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {// 降水不显示空值、极大值和负值
                            if (curValue == null || curValue.floatValue() > 999990 ||
                                    curValue.floatValue() < 0) {
                                continue;
                            }
                        } else {
                            if (curValue == null || curValue.floatValue() > 9999) {
                                continue;
                            }
                        }
                    }

                    // A station without the element sub-object has its value cleared here. Its
                    // label is then built from 0, as is a station whose getter returned null.
                    if (subSurfData == null || curValue == null) {
                        curValue = null;
                    }
                    String srcLabel = changeLabelValue(curValue != null ? curValue : 0, elementType);
                    TextElementItem textElement;
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    // type "1" takes precedence over level "19" when picking the marker tag.
                    // Within each branch, the first checkbox that matches decides, so a station
                    // becomes at most one item. Only stations added here increase iValidNum.
                    if ("1".equals(type)) {
                        // "Ok" covers every quality other than 1 and 2, including the default 0.
                        if (cbOk.isChecked() && (quality != 1 && quality != 2)) {// 勾选下的站点
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        } else if (cbSuspicious.isChecked() && quality == 1) {// 可疑站
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, "1",cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        } else if (cbError.isChecked() && quality == 2) {// 错误站
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, "1",cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && (quality != 1 && quality != 2)) {// 勾选下的站点
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        } else if (cbSuspicious.isChecked() && quality == 1) {// 可疑站
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, "19",cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        } else if (cbError.isChecked() && quality == 2) {// 错误站
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, "19",cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        }
                    } else {
                        if (cbOk.isChecked() && (quality != 1 && quality != 2)) {// 勾选下的站点
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        } else if (cbSuspicious.isChecked() && quality == 1) {// 可疑站
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel,cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        } else if (cbError.isChecked() && quality == 2) {// 错误站
                            iValidNum++;
                            textElement = new TextElementItem(surfData, srcLabel,cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElement);
                        }
                    }

                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Missing stations get a "lack" item only when normal stations are shown and the view is
        // not ranked. They are appended after all data items and are not counted in iValidNum.
        if (cbOk.isChecked() && !isShowT30()) {// 缺测站,只在显示正常站时显示
            if (staInfos != null && staInfos.size() > 0) {
                for (int i = 0; i < staInfos.size(); i++) {
                    StaInfoEntity sdBean = staInfos.get(i);
                    TextElementItem item;
                    String type=sdBean.getType();
                    String level=sdBean.getLevel();
                    if("1".equals(type))  {
                        item = new TextElementItem(sdBean, "lack","1");
                    }else if("19".equals(level))  {
                        item = new TextElementItem(sdBean, "lack","19");
                    }else {
                        item = new TextElementItem(sdBean, "lack");
                    }
                    items.add(item);
                }
            }
        }
        // In ranked mode the list is cut to its first 30 items. Because data items were added in
        // descending value order, these are the 30 highest values. The cut is a subList view of
        // the old list. Otherwise the shown count is iValidNum, which never includes the missing
        // stations added below.
        int itemCount=0;
        if(isShowT30()){
            if(items.size()>=30){
                items=items.subList(0, 30);
                itemCount=30;
            }else{
                itemCount=items.size();
            }
        }else{
            itemCount=iValidNum;
        }

        // When no station has error quality, or none has suspicious quality, that checkbox is
        // disabled and unchecked. Otherwise it is enabled and re-checked only if the matching flag
        // is set. An enabled box is never forced to unchecked here.
        if(cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() ||
                llQuality.getVisibility()==View.VISIBLE){
            if(iErrors==0){
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbError.setEnabled(true);
                if(isErrorChecked)
                    cbError.setChecked(true);
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if(iWarnings==0){
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbSuspicious.setEnabled(true);
                if(isSuspiciousChecked)
                    cbSuspicious.setChecked(true);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            // The subtitle shows the displayed count and everything else. For example, with 100
            // data stations, 30 shown and 5 missing stations, the second figure is 100 - 30 + 5 =
            // 75.
            showStationTimeSubTitle(itemCount, curSurfData.size()-itemCount+staInfos.size());
        }else{
            // With no quality box checked and the quality bar not visible, the subtitle shows the
            // raw totals of data stations and missing stations.
            showStationTimeSubTitle(curSurfData.size(), staInfos.size());
        }
        // 聚合数字
        if(areaType.equals("hb")){
            if(isShowT30()){
                clusterRadius=0;
            }else {
                clusterRadius = 20;
            }
        }else {
            clusterRadius=0;
        }
        TextMarkerClusterOverlay textMarkerClusterOverlay=new TextMarkerClusterOverlay(aMap, items,clusterRadius,this);
        textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        //设置聚合 marker 的点击监听
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a clicked cluster is used. An item without SurfData goes
                // to the missing-station info, and one with data opens the hour or minute dialog
                // depending on hourType.
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity sDStationStrCur =clusterItems.get(0).getData();
                if (surfData != null) {// 有数据
                    if (AutoStationUtil.isHourType(hourType)) {// 小时
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this,
                                surfData,hourType,elementType,
                                stationTypeText);
                    } else {// 分钟
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this,
                                surfData,hourType,elementType);

                    }
                } else {// 缺测站点
                    showLackMakerInfo(sDStationStrCur);
                }

            }
        });

        // The new overlay replaces the stored reference.
        markerOverlay=textMarkerClusterOverlay;
        return;

    }

    //过滤江夏台站
    private List<SurfData> filterStationData(List<SurfData> datas) {
        // Filters only when adCity names 江夏. Otherwise, including when adCity is empty, the same
        // list object is returned.
        if(!adCity.isEmpty() && adCity.contains("江夏")) {
            List<SurfData> list = new ArrayList<>();
            for(int i = 0 ; i < datas.size() ; i++){
                SurfData data = datas.get(i);
                if(data.getCounty().contains("江夏")){
                    list.add(data);
                }
            }
            return list;
        }
        return datas;
    }

    //显示任意时刻非等值站点信息标注到地图
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> datas, final String startTime, final String endTime ) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (datas != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData data : datas) {
                // fValue stays 0 if the element has no getter or the call throws. For "pre",
                // changeLabelValue turns 0 into an empty label.
                float fValue = 0;
                try {
                    Method invokeMethod = element.getElementMethod();
                    if (invokeMethod != null) {
                        fValue = (float) invokeMethod.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem overlay = new TextAnyTimeElementItem(data, changeLabelValue(fValue, eleType),cbStationName.isChecked(), cbStationNum.isChecked());
                items.add(overlay);
            }

            // A new overlay is built on every call. Only the markerOverlay reference is replaced
            // here.
            TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
            clusterOverlay.setTextCriteria(element.getTextCriteria());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    // hourType is read when the marker is clicked, not when it is built, so a
                    // change to hourType afterwards changes which dialog opens.
                    if (AutoStationUtil.isHourType(hourType)) {
                        // Only the first item of a cluster is used for the dialog.
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });
            markerOverlay = clusterOverlay;
        }
    }

    /**
     * Same as the overload above, but it also handles top-30 mode and adds "lack" markers for
     * stations in allStations.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> datas, final String startTime, final String endTime, List<StaInfoEntity> allStations ) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> items = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            if(isShowT30()) {
                // Sorts the largest first for pre, tempMax, humMax and other (snow depth), and the
                // smallest first for tempMin and humMin. Values are scaled by 10 before the int
                // cast so that a 0.1 gap still orders: 12.3 against 12.1 gives 123 - 121 = 2. Any
                // other eleType returns 0, and because Collections.sort is stable it keeps the
                // incoming order.
                Collections.sort(datas, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        switch (eleType) {
                            case "pre":
                                return (int)(o2.getPre() * 10 - o1.getPre() * 10);
                            case "tempMax":
                                return (int)(o2.getTempMax() * 10 - o1.getTempMax() * 10);
                            case "tempMin":
                                return (int)(o1.getTempMin() * 10 - o2.getTempMin() * 10);
                            case "humMax":
                                return (int)(o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                            case "humMin":
                                return (int)(o1.getMinHum() * 10 - o2.getMinHum() * 10);
                            case "other":
                                return (int)(o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                        }
                        return 0;
                    }
                });
            }
            for (SurfAnyTimeData data : datas) {
                float fValue = 0;
                try {
                    Method invokeMethod = element.getElementMethod();
                    if (invokeMethod != null) {
                        fValue = (float) invokeMethod.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-30 mode the loop stops once 30 items are kept. Values above 9999 are
                // skipped before they are counted, so they never use up a slot.
                if(isShowT30()) {
                    if(items.size() >= 30) {
                        break;
                    }
                    if(fValue > 9999){
                        continue;
                    }
                }
                TextAnyTimeElementItem overlay = null;
                // Type "1" is checked before level "19", so a station that matches both gets the
                // "1" marker.
                if ("1".equals(data.getType())) {
                    overlay = new TextAnyTimeElementItem(data, changeLabelValue(fValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(data.getLevel())) {
                    overlay = new TextAnyTimeElementItem(data, changeLabelValue(fValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    overlay = new TextAnyTimeElementItem(data, changeLabelValue(fValue, eleType),cbStationName.isChecked(), cbStationNum.isChecked());
                }
                items.add(overlay);
            }
        }
        // Stations with no data are added only outside top-30 mode, after all data items. They are
        // added even when datas is null or empty.
        if(!isShowT30() && allStations != null && allStations.size()>0) {
            for (int i = 0; i < allStations.size(); i++) {
                StaInfoEntity entity = allStations.get(i);
                String type = entity.getType();
                String level = entity.getLevel();

                TextAnyTimeElementItem overlay = null;
                if ("1".equals(type)) {
                    overlay = new TextAnyTimeElementItem(entity, "lack" , "1");
                } else if ("19".equals(level)) {
                    overlay = new TextAnyTimeElementItem(entity, "lack" , "19");
                } else {
                    overlay = new TextAnyTimeElementItem(entity, "lack");
                }
                items.add(overlay);
            }
        }

        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        clusterOverlay.setTextCriteria(element.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity data = clusterItems.get(0).getData();
                // A null SurfAnyTimeData means the item is a "lack" marker, so the station info is
                // shown instead of a data dialog.
                if(surfAnyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, surfAnyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, surfAnyTimeData, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }
    
    private void showLackMakerInfo(StaInfoEntity entity){
        AutoStationUtil.showLackStationInfo(this, entity);
    }
    private void showLackMakerInfo(SurfData entity){
        AutoStationUtil.showLackStationInfo(this, entity);
    }

    /**
     * adCode is dropped when the whole province is selected. Every branch below then uses the
     * province-wide request.
     */
    public void searchElementData(String adCode){
        //adCode是市县的代号
        String adCodeFinal = adCode;
        if(areaTypeText.equals("湖北省")) { //选择湖北省的情况下，不判断各地市
            adCodeFinal = "";
        }
        // Comprehensive disables the QC checkbox. isOkChecked restores the check when another
        // element is chosen.
        if("comprehensive".equals(elementType)) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        }else{
            cbOk.setEnabled(true);
            if(isOkChecked)
                cbOk.setChecked(true);
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        //如果选色标图显示，则不显示质控复选框
        if(AutoStationUtil.isShowColorMap(showTypeTab)){
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        }else{
            cbColorCardOk.setVisibility(View.GONE);
            //单要素才显示
            if(!isSingleType) {
                llQuality.setVisibility(View.GONE);
            }else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        //修改标题
        String eleTypeTxt = elementTextMap.get(elementType);
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        // For 其他, the sub-element name is used in the title.
        if("其他".equals(eleTypeTxt)){
            eleTypeTxt = subElementType;
            //为现在天气，则显示代码提示图标
            if(subElementType.equals("现在天气")){
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + "自动站" + eleTypeTxt + "观测数据");
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        //选择选项的弹框
        String eleType = elementType;
        if(AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
            // The first colour-map pass only opens the sub-element popup and clears the flag. The
            // map is drawn on a later call.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                //国家站为小时时，只选小时要素，否则选分钟要素
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    subElements = (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) ?
                        meteoElement.getSubHourElements() : meteoElement.getSubMinuteElements();
                }
                //显示站点数据图（色斑图）
                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                    if (TextUtils.isEmpty(adCodeFinal)) {
                        // otherSnow is requested as element "other" with getSnowDepth. This
                        // mapping exists only in the province-wide branch.
                        if ("otherSnow".equals(elementType)) {
                            //雪深取other要素
                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                        } else {
                            //其他要素显示色斑图
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        // The by-code request passes adCodeOrigin, not adCodeFinal.
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }

        //显示自动站基础信息数据
        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String singleTime = etSingleTimeValue.getText().toString();
            //请求时间回退8小时
            String requestTime = AutoStationUtil.isHourType(hourType)
                    ? Formator.getTimeStrByAmount(singleTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00"
                    : Formator.getTimeStrByAmount(singleTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            if (TextUtils.isEmpty(adCodeFinal)) {
                getAutoStationData(areaType, stationType, hourType, elementType, requestTime);
            } else {
                getAutoStationDataByCode(adCodeFinal, elementType, stationType, hourType, requestTime);
            }
        }

        //判断雷达图标是否显示
        isShowRadarIcon();

        // The listener is replaced on every search, so only one camera listener stays active.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity","onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity","onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // The seek bar position is the zoom minus 4, and the label shows position + 1. For
                // example, zoom 7.6 gives (int) 7, position 3 and label "4".
                seekBar.setProgress((int)zoom-4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" +(progress+1));
                //放大级别不小于10时按9计算
                if(zoom >= 10) {
                    zoom = 9;
                }
                //缩放地图时，微调放大级别text的位置
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                params.setMargins(DisplayUtil.dip2px(AutoStationActivity.this,3),
                        DisplayUtil.dip2px(AutoStationActivity.this,10 * (8 - ((int) zoom - 3))), 0, 0);
                tvZoom.setLayoutParams(params);
            }
        });
    }

    /**
     * Turns a raw value into marker text. A null value is treated as 0, and an empty result means
     * no label.
     */
    public String changeLabelValue(Float fValue, String eleType){
        fValue = fValue == null ? 0 : fValue;
        if("pre".equals(eleType)){
            // This check must come before the > 9999 check, otherwise the trace value would be
            // blanked. Other values are rounded up, so 2.1 becomes "3".
            if (fValue == 999990) {
                //999990 表示微量降水
                return "0";
            }
            if (fValue == 0 || fValue > 9999) {
                return "";
            }

            if(fValue == -0.1f){
                return "*";
            }
            return String.valueOf((int)Math.ceil(fValue));
        }
        // Non-negative values round to nearest (2.5 becomes "3"). Negative values round down (-2.3
        // becomes "-3").
        if("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)){
            if (fValue > 9999) {
                return "";
            }
            if (fValue >= 0){
                return String.valueOf(Math.round(fValue));
            }
            return String.valueOf((int)Math.floor(fValue));
        }
        // Visibility is rounded up, then divided by 1000 to one decimal. For example, 1500 becomes
        // "1.5" and 2000 becomes "2.0", then "2".
        if("vis".equals(eleType)){
            String temp = String.valueOf((int)Math.ceil(fValue));
            if (fValue == 999999 || fValue == 999998 || fValue == 999990) {
                return "";
            }else{
                temp = String.format("%.1f", Float.parseFloat(temp) / 1000);
                if(temp.contains(".0")){
                    temp = temp.split("\\.")[0];
                }
                return temp;
            }
        }
        if("other".equals(eleType)){
            String name = subElements.get(subElementIndex).getName();
            if("现在天气".equals(name)){
                // Codes 0 to 9 get a leading zero. For example, 3 gives "03.0", which is cut to
                // "03".
                if(fValue >= 0 && fValue <= 9){
                    String code = "0" + fValue;
                    if(code.contains(".")){
                        code = code.substring(0, code.indexOf("."));
                    }
                    return code;
                }
                if(fValue == 999999) {
                    return "";
                }else{
                    return "" + Math.round(fValue);
                }

            }else if("低云量".equals(name) || "总云量".equals(name)){
                // Cloud amount is divided by ten and rounded up, so 75 becomes "8".
                if(fValue < 0 || fValue == 999999 || fValue == 999998 || fValue > 99999){
                    return "";
                }
                return "" + (int)Math.ceil(fValue / 10);
            }else{
                if(fValue < 0 || fValue == 999999 || fValue == 999998 || fValue > 99999 ){
                    return "";
                }
                return Utils.deleteZero(fValue);
            }
        }
        if("comprehensive".equals(eleType)){
            String name = subElements.get(subElementIndex).getName();
            if ("总云量".equals(name)) {
                if (fValue < 0 || fValue == 999999 || fValue == 999998 || fValue > 99999) {
                    return "";
                }
                return "" + (int)Math.ceil(fValue / 10);
            }else {
                // Unlike 总云量, zero and negative values are blanked here too.
                if (fValue <= 0 || fValue == 999999 || fValue == 999998 || fValue > 99999) {
                    return "";
                }
                return Utils.deleteZero(fValue);
            }
        }
        if ("otherEvpBig".equals(eleType)){
            if (fValue < 0 || fValue == 999999 || fValue == 999998 || fValue > 99999) {
                return "";
            }
            return Utils.deleteZero( String.format("%.1f",fValue));
        }

        if("hum".equals(eleType)){
            if(fValue > 9999){
                return "";
            }
            if (fValue >= 0){
                return String.valueOf(Math.round(fValue));
            }
            return String.valueOf((int) Math.floor(fValue));
        }
        // Default rule: round up, and blank only the three listed values. Negative values and
        // other large values still produce a label.
        String temp = String.valueOf((int)Math.ceil(fValue));
        if (fValue == 999999 || fValue == 999998 || fValue == 999990) {
            return "";
        }
        return temp;
    }

    /**
     * The map view follows the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super so the map resumes with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Every callback is a no-op, so playback events from the player assistor never change this
     * screen.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFrame(int currentIdx) {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int currentIdx) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        // mMapView is not null-checked, so it must be assigned before the activity can be
        // destroyed.
        mMapView.onDestroy();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Walks backwards so that removing index m never shifts an entry still to be visited.
            // Each line is taken off the map and then out of the list, so the list ends empty.
            for (int m = searchPolylines.size() - 1; m >= 0; m--) {
                searchPolylines.get(m).remove();
                searchPolylines.remove(m);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key and the value are the same constant. The map view's own state goes in the same
        // bundle on the next line.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * Removes stations, missing-station points, polygons and rain markers. Search polylines and
     * the city and county boundaries stay on the map.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }


    public void clearPolygon(){
        if (polygonList != null && polygonList.size() > 0) {
            // Reverse order keeps the remaining indices valid while polygons are removed.
            // remove(Object) drops the first entry equal to the polygon just taken off the map.
            for (int index = polygonList.size() - 1; index >= 0; index--) {
                Polygon polygon = polygonList.get(index);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }

    }

    public void clearRainMarker(){
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int index = polygonMarkerList.size() - 1; index >= 0; index--) {
                Marker polygon = polygonMarkerList.get(index);
                polygon.remove();
                polygonMarkerList.remove(polygon);
            }
        }

    }

    /**
     * The fields are nulled after destroy, so repeated calls are harmless and a later draw can
     * assign new overlays.
     */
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
     * The fields keep their references after destroy. Unlike clearLackStation, later null checks
     * here still pass.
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
     * Takes the lines off the map only. The list keeps them, and only onDestroy empties it.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int m = searchPolylines.size() - 1; m >= 0; m--) {
                searchPolylines.get(m).remove();
            }
        }
    }

    /**
     * Two-line subtitle: the time, then the element name with its unit. Visibility always shows km
     * whatever ElementUnit reports. The dew-point entry under "hum" is shown in ℃.
     */
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit = "";
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }
        String dateTime;
        String time;
        // Hour mode reads "yyyy-MM-dd HH" and prints "yyyy年MM月dd日HH时BJT". Otherwise minutes are
        // expected and printed as well. The text must match the pattern chosen here.
        if (AutoStationUtil.isHourType(hourType)) {
            time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
            dateTime = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT";
            setSubtitle(dateTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        } else {
            time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
            dateTime = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(dateTime + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }
    }

    /**
     * Same hour and minute patterns as the single-time subtitle, applied to both ends of the
     * range. The trailing spaces after BJT separate the two times in the format string.
     */
    private void showColorAnyTimeSubTitle() {
        String beginTimeDateStr, endTimeDateStr;
        long beginTime, endTime;
        if (AutoStationUtil.isHourType(hourType)) {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH:mm");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH:mm");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources()
                .getString(R.string.autostation_subtitle_color), beginTimeDateStr, endTimeDateStr));
    }


    private void showStationAnyTimeSubTitle(int startIndex, int size) {
        String beginTimeDateStr;
        String endTimeDateStr;
        long beginTime;
        long endTime;
        if (AutoStationUtil.isHourType(hourType)) {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String beginTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            beginTime = DateUtils.parseLongDate(beginTimeStr, "yyyy-MM-dd HH:mm");
            endTime = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH:mm");
            beginTimeDateStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeDateStr = DateUtils.format(endTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // The last two arguments are the shown station range, for example startIndex 40 and size
        // 20 give 40 and 60.
        setSubtitle(String.format(getResources()
                .getString(R.string.autostation_subtitle_anytime), beginTimeDateStr, endTimeDateStr, startIndex, startIndex + size));
    }

    private void showStationTimeSubTitle(int startIndex, int size) {
        String timeStr;
        if (AutoStationUtil.isHourType(hourType)) {
            String time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
            timeStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String time = etSingleTimeValue.getText().toString();
            Long beginTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
            timeStr = DateUtils.format(beginTime, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        // This unit only reaches the final branch. The "other" and "comprehensive" branches use
        // fixed unit strings.
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit = "";
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }
        // In these two branches elementType is never "wind", so the ternary always takes the
        // sub-element name. An "other" name not matched below leaves both the subtitle and the
        // weather-code image as they were.
        if (elementType.equals("other")) {
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // Only "现在天气" makes the weather-code image visible. Every other matched branch
                // hides it.
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_other), timeStr, startIndex, startIndex + size, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量") || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                        "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),
                        "kg/㎡"));
            } else {
                // Unlisted comprehensive elements use the "other" template with the name and no
                // unit.
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources()
                        .getString(R.string.autostation_subtitle_other), timeStr, startIndex, startIndex + size,
                        subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For "wind" the MeteoWindSubElement object itself is passed to %s, so its string form
            // is shown rather than a getName() value.
            setSubtitle(String.format(getResources()
                    .getString(R.string.autostation_subtitle_time), timeStr, startIndex, startIndex + size,
                    "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), unit));
        }
    }

    /**
     * 显示市边界
     */
    private void showCityBoundary(final boolean show) {
        // Runs on a new thread each call. The first call with show=true builds the lines, and
        // later calls only toggle visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    // Built once from the city bound: each ring of points becomes one red polyline
                    // 3 px wide.
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> city = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < city.size(); i++) {
                            List<LatLon> latLons = city.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int m = cityPolylines.size() - 1; m >= 0; m--) {
                                cityPolylines.get(m).setVisible(show);
                            }
                        }
                    }
                } else {
                    // Hiding before anything is built does nothing, since the list is still null
                    // or empty.
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int m = cityPolylines.size() - 1; m >= 0; m--) {
                            cityPolylines.get(m).setVisible(show);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 显示县边界
     */
    private void showCountyBoundary(final boolean show) {
        // Once the lines exist, visibility is toggled on the calling thread and no thread is
        // started.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(show);
            }
        } else {
            // If nothing is built yet, the lines are created even when show is false. They start
            // with that visibility, so a hidden first call still pays the build cost.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> county = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < county.size(); i++) {
                            List<LatLon> latLons = county.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(2)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            // countyPolyline is overwritten on each ring, so afterwards it holds
                            // only the last line added.
                            countyPolyline = aMap.addPolyline(polylineOptions);
                            countyPolyline.setVisible(show);
                            countyPolylines.add(countyPolyline);
                        }
                    }
                }
            }).start();
        }


    }
}
