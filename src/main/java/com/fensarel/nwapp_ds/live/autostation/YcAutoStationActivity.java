package com.fensarel.nwapp_ds.live.autostation;

import android.app.ActionBar;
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
import com.alibaba.fastjson.JSONObject;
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

public class YcAutoStationActivity extends BaseToolBarActivity {

  public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
  public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
  public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
  private static final String TAG = "YcAutoStationActivity";
  /**
   * One formatter shared by every instance. SimpleDateFormat is not thread-safe, so use it only on
   * one thread.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHM_CN);
  private MapView mMapView;
  private AMap aMap;
  private LinearLayout llToggleBar, llStationPanel;
  private FrameLayout ivColor;
  private ImageView ivStationXj, ivShowWeatherCode, ivStationRadar, ivTableRank, ivStationQuery;
  private LinearLayout llSingleTime, llStartAndEndTime, llSingleElement, llStationSidNameQuality;
  private Button btnAnyTimeQuery, btnTable, btnWarn;
  private RadioGroup showTypeTab, anyTimeElementTab, rgShowAreaTypeTab;
  private CheckBox cbStationNum,cbWaterStationName, cbStationName, cbWaterLevel, cbFlow, cbDrop, cbWarnWaterLevel;  //站名、站号、水位、流量、落差、预警水位

  private CustomRadioButton crAnytimesnow,anyTimePreButton, rbAnyTimeEvgBig, rbAnyTimeRainlay;  //任意时次查询
  private CustomRadioButton showColorMapBtn;
  private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
  private NiceSpinner spAreaTab, spTimeTab, spHourTab, spRainOverlayTab;
  private List<SurfComprehData> comprehArriveList;
  private List<SurfComprehAbsent> comprehAbsentList;
  private List<DsStationBean> minuteArriveList;
  private List<SurfAnyTimeData> arriveList;
  private List<SurfData> curSurfData;
  private List<Polyline> countyPolylines;
  private List<Polyline> cityPolylines;
  private List<Polyline> searchPolylines;
  private Polyline countyPolyline;
  private Polyline cjlyPolyline;
  private String[] polyLines;
  private Polygon polygon;
  private Polygon polygonYcAmbitus;
  private List<Marker> markerList;
  private List<Marker> polygonMarkerList;
  private GroundOverlay gol;
  private Bitmap[] bitmaps;
  private int failCount;
  private String area;
  private String flag;
  private boolean isShowPop;
  private boolean isShowXj;
  LoadingView promptDialog;

  //台站异常信息
  private List<StaInfoEntity> lackList;
  private List<StaInfoEntity> stationLackList;

  private MultiPointOverlay lackMarkerOverlay,lack2MarkerOverlay;
  private Marker redMarker,normalMarker,orangeMarker;
  private List<SimpleTarget<Bitmap>> targets;
  private List<WaterWarn> redWarnList,normalList,orangeWarnList;
  private TextView tvWaterWarn,tvRainOverlay;
  private CheckBox cbColorCardOk, cbError, cbSuspicious, cbPanel, cbOk;
  private ImageView  ivMyPosition,prev,next;
  private ClusterOverlay markerOverlay;

  private int clusterRadius = 0;
  private CheckBox showColorCardCheckBox;
  private ViewGroup layoutColorCard;
  private LinearLayout llIcons, llWaterWarn, llRainOverlay, llQuality;
  private VerticalSeekBar seekBar;
  private TextView tvZoom, tvRadarTitle;
  private GroundOverlay colorMapOverlay;  //色斑图图层
  private TextView tvTemp, tvHum, tvPre, tvWind, tvVis, tvPress, tvSnow;
  private Map<String,String> elementTextMap;
  private ImageView cbLocation;//小圆点
  private List<MeteoSubElement> subElements;
  private List<MeteoWindSubElement> subWindElements;


  private Set<String> weatherSet = new HashSet<>();
  private ArrayList<String> weatherDialogStr = new ArrayList<>();
  String adCode = "",adCodeOrigin="",adCity="",adCodeCity="";

  private String[] timeArr = {"单时次", "任意时次"};  //单时次or任意时次
  private String[] hourArr = {"小时", "5分钟"};  //小时or分钟
  private String[] rainOverlayArr = {"10","18","20","28","39","43","56"};
  /**
   * Same order as rainOverTimeStrArr; entries at the same index belong together.
   */
  private String[] rainOverTimeArr = {"pre1h","pre3h","pre6h","pre12h","pre24h"};
  private String[] rainOverTimeStrArr = {"1h面雨量","3h面雨量","6h面雨量","12h面雨量","24h面雨量"};
  private String areaType = "";
  private String stationType = "1,2";
  private String elementType = "pre";
  private String hourType = "hour";
  private String subElementType = "过去1小时降水";
  private boolean isSingleType = true;
  private int subElementIndex = 0;
  private String areaTypeText = "";
  private String stationTypeText = "区域站";
  private boolean isShowRadar = true;
  List<AutoStationTableBean> valList = null;
  private boolean isOkChecked = true;
  private boolean isErrorChecked = false;
  private boolean isSuspiciousChecked = false;
  private String areaPlan = "10";
  private String areaPlanType = "pre1h";
  private boolean isShowColorCard = false;
  private boolean isLocation = true;
  private MyLocationStyle myLocationStyle = null;

  private List<Polyline> riverList = new ArrayList<>();
  private List<Polyline> yccsqPolyline = new ArrayList<>();
  private List<Polyline> xgCountyPolyline = new ArrayList<>();
  private int typeIndex = 0;
  private String[] types = {"水位", "流量", "水势", "雨量"};
  private List<Polyline> ycBorder = new ArrayList<>();
  private List<Polyline> ycBorderAmbitus = new ArrayList<>();

  private PlayerAssistor playerAssistor;

  public YcAutoStationActivity() {
    super(R.layout.activity_autostation_jx, R.string.title_activity_autostation);
  }

  @Override
  protected void initParms(Intent intent) {
    super.initParms(intent);
    // An empty array rather than null, so it can be read before any boundary lines are loaded.
    polyLines = new String[]{};

    String stationStr = SpUtil.getUserStaInfo(this);
    if (!TextUtils.isEmpty(stationStr)) {
      Gson gson = new Gson();
      StaInfoBean staInfoBean = gson.fromJson(stationStr, StaInfoBean.class);
      // Chained assignment stores the same admin code in both fields before adCode may be
      // shortened below.
      adCodeOrigin = adCode = staInfoBean.getAdmincode();
      adCity = staInfoBean.getName();
      if (staInfoBean.getCounty().contains("宜昌")){
        adCity = staInfoBean.getCounty();

        if(!TextUtils.isEmpty(adCode)){
          // For counties containing "宜昌", the last two characters are dropped from the working
          // code. A six-character code becomes four. adCodeOrigin keeps the full value.
          adCode = adCode.substring(0,adCode.length()-2);
        }
      }
      areaTypeText = adCity;
      adCodeCity = adCode;

    }
  }

  public boolean isShowColorCard() {
    // A disabled checkbox counts as off even when it is ticked.
    return showColorCardCheckBox.isEnabled() ? showColorCardCheckBox.isChecked() : false;
  }

  public boolean isShowT30() {
    // The 30-station option counts only while its group is visible.
    return rgShowAreaTypeTab.getVisibility() == View.VISIBLE &&
        rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30;
  }

  /**
   * 根据当前要素 给用户显示对应的色卡
   *
   */
  public void setColorCardVisibility(boolean show) {
    if (show) {
      String element;
      if (isSingleType) {
        element = elementType;
      } else {
        element = getCheckedTag(anyTimeElementTab);
      }
      MeteoElement meteoElement;
      if (isSingleType) {
        meteoElement = MeteoElementUtil.getSingleMeteoElement(element);
      } else {
        meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);
      }
      if (meteoElement == null) {
        return;
      }
      int colorCardResId = meteoElement.getColorCardResId();

      // An index left over from a longer list falls back to 0. subElements must still be non-empty
      // whenever elementType is "hum" or "pre", or get(0) throws.
      if (subElementIndex > subElements.size() - 1) {
        subElementIndex = 0;
      }
      // This tests elementType rather than element, so the override also applies in any-time mode.
      if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
        colorCardResId = R.layout.colorcard_temp;
      }
      if (elementType.equals("pre") && "过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
        colorCardResId = R.layout.colorcard_sum_pre;
      }
      // A resource id of 0 means the element has no colour card, so the area is hidden.
      if (colorCardResId != 0) {
        View view = LayoutInflater.from(this).inflate(colorCardResId, layoutColorCard, false);
        // Old card views are removed first so only one card is shown at a time.
        layoutColorCard.removeAllViews();
        layoutColorCard.addView(view);
        layoutColorCard.setVisibility(View.VISIBLE);
      } else {
        layoutColorCard.setVisibility(View.GONE);
      }
    } else {
      layoutColorCard.setVisibility(View.GONE);
    }
  }

  public void showAnyTimeColorMap(String areaType, String stationType, String element) {
    // Hour type and sub type are null here. The single or any-time branch is still chosen by
    // isSingleType, not by this method.
    showColorMap(null, areaType, stationType, element, null);
  }

  public void showColorMap(String hourType, String areaType, String stationType, String element, String subType) {
    // Existing layers are cleared before the request so results from different queries are not
    // stacked.
    clearMap();
    Call<ColorMapResponse> call;
    if (isSingleType) {
      // Regional stations with 3, 6, 12 or 24 hour precipitation are fetched as an any-time range.
      // Country stations and all other sub-elements use the single-time request.
      if (!AutoStationUtil.isCountryStation(stationType) &&
          (subElementType.equals("过去3小时降水") ||
              subElementType.equals("过去6小时降水") ||
              subElementType.equals("过去12小时降水") ||
              subElementType.equals("过去24小时降水"))) {  //如果是区域站查看色斑图，并且是过去N小时降水
        int hours = 0;
        switch (subElementType) {
          case "过去3小时降水":
            // The window counts both end hours, so N hours span N-1 steps back. For "过去3小时降水" at
            // 08, hours is 2 and the range is 06 to 08.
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
        // The entered text is read as "yyyy-MM-dd HH" Beijing time and moved to UTC before both
        // ends are formatted.
        long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        time = DateUtils.bjToUtc(time);
        String startTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
        String lastTime = DateUtils.format(DateUtils.addHours(time, -hours), "yyyy-MM-dd HH:mm:ss");
        // The earlier time is passed first, as at the any-time call below, even though it is held
        // in lastTime here.
        call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stationType, lastTime, startTime);
      } else {
        String timeValue;
        if (AutoStationUtil.isHourType(hourType)) {
          timeValue = AutoStationUtil.getRequestHourTime(etSingleTimeValue);
        } else {
          timeValue = AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
        }
        call = Services.getMonitorService().getSingleColorMap(areaType, element, stationType, hourType, timeValue, subType);
      }
    } else {
      String startTime;
      String lastTime;
      if (AutoStationUtil.isHourType(hourType)) {
        startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
        lastTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
      } else {
        startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
        lastTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
      }
      call = Services.getMonitorService().getAnyTimeColorMap(areaType, element, stationType, startTime, lastTime);
    }
    promptDialog.showLoading();
    call.enqueue(new DefaultCallBack<ColorMapResponse>() {
      @Override
      protected void onSuccess(final ColorMapResponse response) {
        LatLngBounds bound = AutoStationUtil.getColorMapBound(areaType, response.getMinLat(), response.getMinLon(), response.getMaxLat(), response.getMaxLon());
        final GroundOverlayOptions goo = new GroundOverlayOptions()
            .positionFromBounds(bound)
            .transparency(0.3f);//设置透明度
        Glide.with(YcAutoStationActivity.this)
            .asBitmap()
            .load(response.getUrl())
            .into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Log.d(TAG, "色斑图加载成功");
                // The bitmap arrives later, so the previous colour map is destroyed here to keep
                // only one on the map.
                if (colorMapOverlay != null) {
                  colorMapOverlay.destroy();
                }
                // The overlay is created from the bounds and transparency options, and the
                // downloaded bitmap is then set as its image.
                colorMapOverlay = aMap.addGroundOverlay(goo);
                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                // The subtitle follows isSingleType at the moment the image arrives, not when the
                // request was made.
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

  private List<Polygon> polygonList;  //色斑图图层
  private List<VirusDataBean> virusArriveList;

  /**
   * 按区域码查询色斑等值面，并以多边形绘制到地图上
   */
  public void showColorMapByCode(String hourType, String regionId, String stationType, String element, String subType) {
    clearMap();
    String areaCode;

    // Region ids containing any of these four codes are sent unchanged. All others have their last
    // two characters replaced with "00", so regionId needs at least two characters.
    if (regionId.indexOf("429021")!=-1||regionId.indexOf("429006")!=-1||regionId.indexOf("429005")!=-1||regionId.indexOf("429004")!=-1){
      areaCode = regionId;
    }else {
      areaCode = regionId.substring(0,regionId.length()-2)+"00";
    }
    // The city-circle selection overrides whatever code was derived from regionId.
    if ("城市圈".equals(areaTypeText)){
      areaCode="yccsq";
    }


    Call<ContourHuangshiResponse> call;
    if (isSingleType) {
      String startTime;
      if (AutoStationUtil.isHourType(hourType)) {
        startTime = AutoStationUtil.getRequestHourTime(etSingleTimeValue);
      } else {
        startTime = AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
      }
      call = Services.getMonitorService().getSingle2ColorMapByCode(areaCode, element, stationType, hourType, startTime, subType);
    } else {
      String startTime;
      String lastTime;
      if (AutoStationUtil.isHourType(hourType)) {
        startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
        lastTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
      } else {
        startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
        lastTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
      }
      call = Services.getMonitorService().getAnyTimeColor2MapByCode(areaCode, element, stationType, startTime, lastTime);
    }
    promptDialog.showLoading();
    call.enqueue(new DefaultCallBack<ContourHuangshiResponse>() {
      @Override
      protected void onSuccess(final ContourHuangshiResponse response) {
        // A null response draws nothing, but the subtitle is still shown.
        if (response != null) {
          List<ContourHuangshiResponse.FeaturesBean> features = response.getFeatures();
          for (ContourHuangshiResponse.FeaturesBean featuresBean : features) {
            PolygonOptions polygonOptions = new PolygonOptions();
            ContourHuangshiResponse.FeaturesBean.GeometryBean geometryBean = featuresBean.getGeometry();
            String pre_24h_1 = featuresBean.getProperties().getFillColor();
            // Only the first ring of each polygon is drawn, and any further rings are skipped.
            // Each point is [lon, lat], so index 1 is the latitude.
            List<List<Double>> mList = (List) geometryBean.getCoordinates().get(0);
            for (int i = 0; i < mList.size(); i++) {
              List<Double> doubleList1 = mList.get(i);
              Double x = doubleList1.get(1);
              Double d = doubleList1.get(0);
              polygonOptions.add(new LatLng(x, d));
            }
            // fillColor must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise it
            // throws IllegalArgumentException and the remaining features are not drawn.
            polygonOptions.fillColor(Color.parseColor(pre_24h_1));
            // A width of 0 draws the bands without outlines.
            polygonOptions.strokeWidth(0);
            Polygon polygon = aMap.addPolygon(polygonOptions);
            // Polygons are kept so they can be removed later; polygonList must already exist.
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
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The restored value is read under the key "pre"; on a first start flag stays null.
        if (savedInstanceState!=null){
            flag=savedInstanceState.getString("pre");
        }

        spAreaTab = (NiceSpinner) findViewById(R.id.sp_area_tab);
        List<String> dataArea = new ArrayList<String>();
        // The first entry takes adCity as it stands when initView runs, the same value passed to
        // findByAreaName below.
        dataArea.add(adCity);
        dataArea.add("城市圈");
        dataArea.add("湖北省");
        spAreaTab.attachDataSource(dataArea);
        polygonList = new ArrayList<>();//存放区域多边形
        polygonMarkerList = new ArrayList<>();
        mMapView = (MapView) findViewById(R.id.mv_autostation);
        // The saved state is handed to the map so it can restore itself; this must run before
        // getMap() below.
        mMapView.onCreate(savedInstanceState);//此方法必须调用
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);//定位蓝点展现模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置自定义小蓝点。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Zoom is bounded to 4..14, which the seek bar mirrors as progress = zoom - 4, so 0..10.
        aMap.setMaxZoomLevel(14f);//最大缩放级别
        aMap.setMinZoomLevel(4f);//最小缩放级别
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        findByAreaName(adCity);
        aMap.getUiSettings().setCompassEnabled(false);//不显示指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止双指施行旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        Utils.applyCustomMapStyle(aMap);

        // With a start zoom of 7.5 the finish callback sets progress (int)7.5 - 4 = 3 and the
        // label shows 4.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(7.5f);
        aMap.moveCamera(cameraUpdate);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            //改变地图视角时实时触发此方法。
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("YcAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            //地图视角改变结束后触发此方法，同步缩放条与缩放级别文字。
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                float zoom = cameraPosition.zoom ;
                Log.d("YcAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                float i = zoom;
                // The cast binds before the subtraction, so this is (int)zoom - 4; zoom 9.8 gives
                // 9 - 4 = 5.
                seekBar.setProgress((int) i-4);
                int progress = seekBar.getProgress();
                // The label is one-based: progress 0 at zoom 4 reads "1".
                int newProgress = progress + 1;
                tvZoom.setText( "" + newProgress);
                // The clamp only affects the margin below; the progress above was already set from
                // the unclamped zoom.
                if (zoom >= 10){
                    i = 10  - 1;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin is (8 - ((int)i - 3)) * 10 dp, so it shrinks as zoom grows: zoom 4
                // gives 70 dp, zoom 7.5 gives 40 dp, and zoom 9 and above are held at 20 dp by the
                // clamp.
                layoutParams.setMargins(DisplayUtil.dip2px(YcAutoStationActivity.this,3), DisplayUtil.dip2px(YcAutoStationActivity.this, (8-((int) i-3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
        long longTime = System.currentTimeMillis();
        String nowDate = DateUtils.format(longTime, "yyyy-MM-dd HH");
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre","降水");
        elementTextMap.put("temp","气温");
        elementTextMap.put("prs","气压");
        elementTextMap.put("hum","湿度");
        elementTextMap.put("vis","能见度");
        elementTextMap.put("wind","风");
        elementTextMap.put("comprehensive","综合判识");
        elementTextMap.put("other","其他");
        promptDialog = new LoadingView(this);
        searchPolylines = new ArrayList<>();//存放用于定位的路线对象。
        cityPolylines = new ArrayList<>();
        countyPolylines = new ArrayList<>();
        minuteArriveList = new ArrayList<>();
        ivStationQuery = $(R.id.iv_station_query);
        ivStationRadar = (ImageView) findViewById(R.id.iv_station_radar);
        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);
        prev = $(R.id.prev);
        next = $(R.id.next);
        ivStationXj = (ImageView) findViewById(R.id.iv_station_xj);
        tvRadarTitle = (TextView) findViewById(R.id.tv_radar_title);
        rgShowAreaTypeTab = (RadioGroup) findViewById(R.id.rg_area_show_type_tab);
        llSingleElement = (LinearLayout) findViewById(R.id.ll_single_element);//面板。
        tvPre = (TextView) findViewById(R.id.tv_pre);
        tvPre.setSelected(true);//初始化降水被选中。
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

        // Inflated with attachToRoot false so the legend gets ivColor's layout params but is added
        // exactly once, by addView below.
        View colorCardView = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorCardView);
        spTimeTab.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_item,timeArr));
        spHourTab.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_item,hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<String>(this,R.layout.spinner_item,rainOverlayArr));
        // Start is 23 hours before now, so the default start-to-end range covers 24 hourly slots
        // including the current hour; an end of 10:00 gives a start of 11:00 on the previous day.
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(longTime, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(nowDate);
        etSingleTimeValue.setText(nowDate);//默认是初始化小时的日期。

        llSingleTime = $(R.id.ll_single_time);//单时次布局
        llStartAndEndTime = $(R.id.ll_time_end_start);//开始结束时间布局。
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

        // tvDownload comes from the base toolbar activity; this screen keeps its space but hides
        // it.
        tvDownload.setVisibility(View.INVISIBLE);
        ivTableRank.setVisibility(View.VISIBLE);

        // 设置气泡标签下的子标签（选中哪个要素）的数据源。
        initSubelementSpinner();
        // 面板。
        llStationPanel = (LinearLayout) findViewById(R.id.ll_station_panel);



        // 水情预警布局。
        llWaterWarn = (LinearLayout) findViewById(R.id.ll_water_warn);
        tvWaterWarn = (TextView) findViewById(R.id.tv_water_warn);
        // 自动实况，气泡标签布局。
        llToggleBar = (LinearLayout) findViewById(R.id.ll_toggle_bar);
        // 自动实况。水情汇总等布局。
        llStationSidNameQuality = (LinearLayout) findViewById(R.id.ll_station_sid_name_quality);
        cbWaterLevel = (CheckBox) findViewById(R.id.cb_water_level);
        cbFlow = (CheckBox) findViewById(R.id.cb_flow);
        cbDrop = (CheckBox) findViewById(R.id.cb_drop);

        cbWarnWaterLevel = (CheckBox) findViewById(R.id.cb_warn_water_level);
        cbWaterStationName = (CheckBox) findViewById(R.id.cb_water_station_name);

       btnWarn = (Button)findViewById(R.id.btn_warn);
        btnTable = (Button) findViewById(R.id.btn_table);

        markerList = new ArrayList<>();
        // Water level, flow and warning level may be combined with each other, but not with drop,
        // so drop is cleared first.
        cbWaterLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()){
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                // The click has already toggled the box; this re-asserts that state before the
                // request.
                cbWaterLevel.setChecked(cbWaterLevel.isChecked());
                requestData();
            }
        });

        cbFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDrop.isChecked()){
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
                // Drop excludes the other three water boxes, so all of them are cleared before its
                // request.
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
                if (cbDrop.isChecked()){
                    cbDrop.setChecked(false);
                }
                typeIndex = 0;
                cbWarnWaterLevel.setChecked(cbWarnWaterLevel.isChecked());
                requestData();
            }
        });



        // A checked-change listener also fires when the state is set from code, so every change of
        // this box triggers a request.
        cbWaterStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestData();
            }
        });

       btnWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有红色和橙色预警时隐藏按钮
                if (redWarnList.size() == 0 && orangeWarnList.size() ==0){
                   btnWarn.setVisibility(View.GONE);
                }else {

                    //合并红色与橙色预警
                    List<WaterWarn> mergeWarn = new ArrayList<>();
                    // Red warnings are added before orange ones, so they head the popup list.
                    for (WaterWarn warn : redWarnList){
                        mergeWarn.add(warn);
                    }
                    for (WaterWarn warn : orangeWarnList){
                        mergeWarn.add(warn);
                    }
                    if (mergeWarn.size() >0){

                        //预警文字
                        List<String> mergeContent = new ArrayList<>();
                        for (WaterWarn warn : mergeWarn){

                            // A positive level_warn produces the guaranteed-level line, and the
                            // text shows water_level, not level_warn.
                            if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0){
                                mergeContent.add(warn.getName() + "   超过保证水位" + warn.getWater_level() + "m");
                            }
                            // For flow the guaranteed line prints flow_warn itself.
                            if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0){
                                mergeContent.add(warn.getName() + "   超过保证流量" + warn.getFlow_warn() + "m³/s");
                            }
                            // The warning-level line appears only when level_warn is negative; a
                            // level_warn of exactly zero produces no level line at all. The null
                            // checks come first because the comparisons unbox the values.
                            if (warn.getLevel_warn() != null && warn.getLevel_info() != null && warn.getLevel_warn() < 0 && warn.getLevel_info() > 0){
                                mergeContent.add(warn.getName() + "   超过警戒水位" + warn.getLevel_info() + "m");
                            }
                            // Same rule for flow: flow_warn must be negative and flow_info
                            // positive. Each station adds at most one level line and one flow
                            // line.
                            if (warn.getFlow_warn() != null && warn.getFlow_info() != null && warn.getFlow_warn() < 0 && warn.getFlow_info() > 0){
                                mergeContent.add(warn.getName() + "   超过警戒流量" + warn.getFlow_info() + "m³/s");
                            }
                        }
                        // mergeContent can still be empty when every value is null or zero, in
                        // which case the popup opens with an empty list.
                        View warnView = View.inflate(YcAutoStationActivity.this, R.layout.lv_list_view, null);
                        ListView warnListView = (ListView) warnView.findViewById(R.id.list_view);
                        ArrayAdapter mergeAdapter= new ArrayAdapter<>(YcAutoStationActivity.this, android.R.layout.simple_list_item_1, mergeContent);
                        warnListView.setAdapter(mergeAdapter);
                        // Created focusable so the popup takes input and the back key closes it.
                        PopupWindow mergepopupWindow = new PopupWindow(warnView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        //设置背景
                        mergepopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Centred over the map view.
                        mergepopupWindow.showAtLocation(mMapView, Gravity.CENTER, 0, 0);
                    }

                }
            }
        });
            btnTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YcAutoStationActivity.this, WaterWarnTableActivity.class);
                    // The city name is passed under the key "extra".
                    intent.putExtra("extra", "宜昌");
                    startActivity(intent);
                }
            });

        showYc(true);
        showYcAmbitus(true);
    }

    private void findByAreaName(String areaId) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaId);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                if (response.body() == null) {
                    return;
                }
                List<FindArea.Features> features = response.body().getFeatures();
                if (features != null && !features.isEmpty()) {
                    // 每次查询前先将覆盖物清掉
                    clearPolyline();

                    // Concatenating onto "" turns the adcode into a string, so the prefix test
                    // works whatever type getAdcode returns.
                    String areaCode = "";
                    FindArea.Features currentOne = features.get(0);
                    areaCode += currentOne.getProperties().getAdcode();
                    // Only the first feature is checked. The old outline has already been cleared,
                    // so a rejected search leaves no outline on the map.
                    if (!areaCode.startsWith("42")) {
                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                        return;
                    }

                    // GeoJSON MultiPolygon nesting: polygons, then rings, then points, then [lng,
                    // lat].
                    List<List<List<List<Double>>>> polylineLatLngs = currentOne.getGeometry().getCoordinates();

                    if (polylineLatLngs != null && polylineLatLngs.size() > 0) {
                        // 获取边界
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();

                        for (List<List<List<Double>>> polylineLatLng : polylineLatLngs) {
                            PolylineOptions mPolylineOptions = new PolylineOptions();

                            // Only the first (outer) ring of each polygon is drawn. Holes are
                            // skipped.
                            List<List<Double>> itemPoints = polylineLatLng.get(0);
                            for (int i = 0; i < itemPoints.size(); i++) {
                                List<Double> itemLatLng = itemPoints.get(i);
                                // GeoJSON stores longitude first, so the indexes are swapped to
                                // build LatLng(lat, lng).
                                Double lat = itemLatLng.get(1);
                                Double lng = itemLatLng.get(0);
                                LatLng point = new LatLng(lat, lng);
                                mPolylineOptions.add(point);
                                builder.include(point);
                            }
                            mPolylineOptions.width(5).color(Color.RED);

                            Polyline mPolyline = aMap.addPolyline(mPolylineOptions);
                            searchPolylines.add(mPolyline);
                        }

                        //移动到中心
                        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                        aMap.animateCamera(mCameraUpdate);

                        // Station data is requested only after an outline is drawn, and only for
                        // areas that pass the prefix check.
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

    /**
     * The polyline is built once, on the first show, from a single ring of [lng, lat] pairs. Later
     * calls only toggle visibility.
     */
    public void showYcCsq(boolean show) {
        if (show) {
            if (yccsqPolyline == null || yccsqPolyline.size() == 0) {
                JSONObject yichangchengshiquan = MyApplication.getYiChangChengShiQuan();
                JSONArray ycFeature = yichangchengshiquan.getJSONArray("features");
                JSONArray geometryCoordinates = ycFeature.getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates");
                PolylineOptions ycPolylineOptions = new PolylineOptions();
                for (int i = 0; i < geometryCoordinates.size(); i++) {
                    ycPolylineOptions.width(3).color(Color.RED);
                    JSONArray point1 = geometryCoordinates.getJSONArray(i);
                    Double lng = point1.getDouble(0);
                    Double lat = point1.getDouble(1);
                    ycPolylineOptions.add(new LatLng(lat, lng));
                }
                // zIndex 100 draws this layer over the search outlines, which set no zIndex.
                ycPolylineOptions.zIndex(100);

                Polyline addPolyline = aMap.addPolyline(ycPolylineOptions);
                yccsqPolyline.add(addPolyline);
            } else {
                for (Polyline line : yccsqPolyline) {
                    line.setVisible(true);
                }
            }
        } else {
            // Hiding before the first show does nothing, because the list is still empty.
            for (Polyline line : yccsqPolyline) {
                line.setVisible(false);
            }
        }
    }

    /**
     * Unlike the search outline, every ring of every polygon gets its own polyline, holes
     * included.
     */
    public void showXiaoganCounty(boolean show) {
        if (show) {
            if (xgCountyPolyline == null || xgCountyPolyline.size() == 0) {
                List<CountyResponse.FeaturesBean> features = MyApplication.getXiaoganCounty().getFeatures();
                for (CountyResponse.FeaturesBean featuresBean : features) {
                    List<List<List<List<Double>>>> coordinates = featuresBean.getGeometry().getCoordinates();

                    for (int i = 0; i < coordinates.size(); i++) {
                        List<List<List<Double>>> lists = coordinates.get(i);

                        for (List<List<Double>> list : lists) {
                            PolylineOptions mPolylineOptions = new PolylineOptions();
                            mPolylineOptions.width(3).color(Color.RED);
                            for (List<Double> doubles : list) {
                                Double lng = doubles.get(0);
                                Double lat = doubles.get(1);

                                mPolylineOptions.add(new LatLng(lat, lng));
                            }
                            mPolylineOptions.zIndex(100);

                            Polyline addPolyline = aMap.addPolyline(mPolylineOptions);
                            xgCountyPolyline.add(addPolyline);
                        }
                    }
                }
            } else {
                for (Polyline line : xgCountyPolyline) {
                    line.setVisible(true);
                }
            }
        } else {
            for (Polyline line : xgCountyPolyline) {
                line.setVisible(false);
            }
        }
    }

    public void showSearchedBoundry(boolean show) {
        // This toggles visibility only. The lines stay on the map until clearPolyline runs.
        for (int i = 0; i < searchPolylines.size(); i++) {
            Polyline polyline = searchPolylines.get(i);
            polyline.setVisible(show);
        }
    }

    @Override
    protected void setListener(){
        super.setListener();
        cbLocation=(ImageView)findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLocation){
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation=false;
                }else{
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation=true;
                }
                // myLocationStyle starts null, so it must be assigned before the first tap. Each
                // tap flips isLocation and the button background, then re-applies the style to the
                // map.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        // These views share one click handler, the activity itself.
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
        // The panel checkbox only shows or hides the icon row. It triggers no reload.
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
                        // The rain overlay and the color card are exclusive. While the overlay is
                        // active, the color card is unchecked and cannot be toggled.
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
                        // otherSnow is not kept in station view, so the selection falls back to
                        // precipitation and the two element tabs are updated to match.
                        if ("otherSnow".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        // Table ranking is disabled and greyed while the overlay is the active
                        // element.
                        if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        } else {
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }
                        //显示任意时次
                        if (!isSingleType) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }
                        // The overlay is offered only for country stations in the Cjly area, in
                        // single-time mode, at hourly resolution.
                        if ((AutoStationUtil.isCountryStation(stationType)) && AutoStationUtil.isCjly(areaType) &&
                                isSingleType && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        //5分钟不显示
                        if (!AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.show_colormap:
                        //颜色图不显示多要素实况墙的站点要素信息
                        tvWaterWarn.setVisibility(View.GONE);
                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                        }
                        //颜色图不显示数据质量按钮
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        ivTableRank.setEnabled(false);
                        // The color map has no "other" or "comprehensive" view, so the element
                        // falls back to precipitation.
                        if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if (!isSingleType) {
                            //颜色图不显示任意候降水量、任意时次要素
                            if (rbAnyTimeEvgBig.isChecked()) {
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            // The hour list is rebuilt only while 5-minute mode is not shown,
                            // because the rebuilt list may leave out the "5分钟" entry that is
                            // currently active.
                            if (!spHourTab.getText().toString().equals("5分钟")) {
                                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                    // The rain overlay is hidden in 5-minute mode, so while it is
                                    // active only the hourly option is offered.
                                    hourArr = new String[]{"小时"};
                                } else {
                                    // Only the 宜昌 area offers the 5-minute option. Every other
                                    // area is limited to hourly.
                                    if (areaTypeText.equals("宜昌")) {
                                        hourArr = new String[]{"小时", "5分钟"};
                                    } else {
                                        hourArr = new String[]{"小时"};
                                    }
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                            //颜色图不显示气压、风要素
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if (AutoStationUtil.isHourType(hourType)) {
                                tvSnow.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        // This mirrors the station branch: leaving overlay mode re-enables the
                        // color card and checks it.
                        if (!(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) && !rbAnyTimeRainlay.isChecked()) {
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }
                        break;
                }
                isShowRadarIcon();
                // The overlay reload and the normal data reload each pick the single-time or
                // any-time request from isSingleType.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    // The sub-element spinner is refreshed before fetching so the request uses
                    // choices that match the new view.
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }

        });
        // The color card's visibility follows the checkbox directly, with no data reload.
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setColorCardVisibility(checked);
            }
        });
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any element other than the any-time rain overlay hides the overlay panel before
                // the reload.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    // For non-country stations, the 3, 6, 12 and 24-hour precipitation
                    // sub-elements need a fresh request. Every other case redraws the cached
                    // lackList and curSurfData without requesting.
                    if (!AutoStationUtil.isCountryStation(stationType)) {
                        if (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                                || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")) {
                            requestAnyTimePreData(subElementType);
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    // In any-time mode, an area-type change always triggers a new request.
                    requestAnyTimeData(adCode);
                }

            }
        });
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The switch matches on the timeArr labels themselves, so the case strings must
                // stay identical to the entries in timeArr.
                switch (timeArr[position]) {
                    case "单时次":
                        // Single-time color map hides pressure, wind and snow. Station view shows
                        // pressure and wind.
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
                            // The single-time overlay depends on Cjly area, country stations and
                            // hourly resolution. In every other case it is hidden.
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
                        // The flag changes before the requests below run, and the other listeners
                        // branch on it.
                        isSingleType = true;
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            // For hourly country-station data in station view, the hour list is
                            // rebuilt and the time is reset to the current hour.
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                if (areaTypeText.equals("宜昌")) {
                                    hourArr = new String[]{"小时", "5分钟"};
                                } else {
                                    hourArr = new String[]{"小时"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                String text = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(text);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        // 颜色图不显示任意候降水量、任意时次要素
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            // While the any-time overlay is checked, the quality row is hidden.
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // The overlay element exists only in single-time mode, so switching to
                        // any-time reverts to precipitation and restores the color-map button.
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
                        // This overrides the rbAnyTimeRainlay visibility set just above: the
                        // any-time overlay also requires the Cjly area.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        // The same rule as in the color-map branch: the hour list is rebuilt only
                        // when not in 5-minute mode, with 5 minutes offered for 宜昌 only.
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (areaTypeText.equals("宜昌")) {
                                hourArr = new String[]{"小时", "5分钟"};
                            } else {
                                hourArr = new String[]{"小时"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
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
                // position indexes whatever hourArr holds when the callback fires, so every place
                // that reassigns hourArr also calls setAdapter with the same array. Otherwise the
                // index would point into a list the spinner is not showing.
                String s = hourArr[position];
                long curTime = System.currentTimeMillis();
                switch (s) {
                    case "小时":
                        // In any-time mode the water warning is not shown at hourly resolution.
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
                        // Both any-time buttons are shown first, then hidden again below for
                        // non-country stations in any-time mode.
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                        String text = DateUtils.format(curTime, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(text);
                        // The hourly any-time range starts 23 hours back, so both ends are
                        // included. At hour 14 the start shows hour 15 of the previous day, which
                        // gives 24 hourly slots.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(curTime, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(text);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        // These two checks run last and decide the final overlay visibility,
                        // overriding the earlier settings in this case.
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        // The sub-element spinner is rebuilt for the new resolution before the
                        // data request.
                        initSubelementSpinner();

                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }

                        break;
                    case "5分钟":
                        // hourType switches to minute first, and the visibility checks for the
                        // other controls read it.
                        hourType = "minute";
                        tvWaterWarn.setVisibility(View.GONE);
                        // The 5-minute range spans one step: start is 5 * 60 * 1000 = 300000 ms
                        // before the rounded time. For example, a rounded 14:35 gives start 14:30
                        // and end 14:35.
                        long currentTime = DateUtils.getTimeRound5Min(curTime);
                        text = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(text);
                        etTimeValueStart.setText(DateUtils.format(currentTime - 5 * 60 * 1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(text);
                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        // The average button is hidden in 5-minute mode, so its checked state
                        // moves to precipitation.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements are not available at 5-minute resolution. Lack-station
                        // markers are cleared and the element reverts to precipitation.
                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        // A checked any-time overlay is hidden and precipitation is checked in its
                        // place, so no hidden option stays selected.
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
                        // Any-time "other" elements are likewise unavailable at 5 minutes, so
                        // their markers are cleared and precipitation is checked.
                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        // Taken together with the next block, this hides both buttons in any-time
                        // mode whatever the station type.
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
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Spinner order: position 0 is 宜昌市/夷陵区, position 1 is 城市圈, and any other position
                // is 湖北省. The 宜昌 entry is the only one that offers 5 minutes.
                if (position == 0) {//宜昌市、夷陵区
                    // The city's own code and area type again, as initParms set them.
                    adCode = adCodeCity;
                    areaType = "";
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "宜昌";
                    showYcCsq(false);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    areaTypeText = adCity;
                    // This recenters the map through the my-position button's own click handler.
                    ivMyPosition.performClick();
                } else if (position == 1) {//城市圈
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "城市圈";
                    areaType = "hb";
                    // The province branch below leaves adCode unchanged, so the search after this
                    // if-chain uses the last code that was set.
                    adCode = "42";
                    showYcCsq(true);
                    // Zoom and center are applied as two separate camera moves, zoom first.
                    CameraUpdate update = CameraUpdateFactory.zoomTo(8);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.69,111.286)));
                  
                } else {//湖北省
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    // The province view uses a wider zoom (6) than the 城市圈 view (8).
                    CameraUpdate update = CameraUpdateFactory.zoomTo(6);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,112.5)));
                }
                // Every area choice reloads the data of the time mode shown.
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
                // areaPlan takes the label text at this position, so rainOverlayArr must list the
                // same items in the same order as the spinner.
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
            public void onClick(View view) {
                requestAnyTimeData(adCode);
            }
        });
        // Changes to station name, station number and the color-card filter all redraw by
        // re-requesting in the current time mode.
        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });

        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOkChecked is toggled on every click rather than read from the checkbox, so it
                // stays in step only if each click toggles it exactly once.
                isOkChecked = !isOkChecked;
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });
        // The suspicious and error filters start disabled and greyed, and their flags start false.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isSuspiciousChecked = !isSuspiciousChecked;
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);

            }
        });
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isErrorChecked = !isErrorChecked;
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);

            }
        });
    }

    /**
     * The radar button is enabled only for province-wide (hb), hourly, single-type "过去1小时降水" with
     * station data shown. In every other case radar playback stops, its overlay is removed and the
     * color bar is hidden.
     */
    private void isShowRadarIcon() {
        if ("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType
                && "过去1小时降水".equals(subElementType) && AutoStationUtil.isShowStationData(showTypeTab)) {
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
    }




    /**
     * 初始化要素选择列表
     */
    private void initSubelementPop() {
        //列表布局
        View popView = View.inflate(this, R.layout.lv_list_view_army, null);
        //pupupWindow弹窗
        final PopupWindow popupWindow =
                new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //绑定数据
        ListView listView = popView.findViewById(R.id.list_view);
        List<String> data = new ArrayList<>();


        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            for (MeteoWindSubElement subElement : subWindElements) {
                data.add(subElement.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    subElementIndex = position;
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    subElementType = subElement.getName();
                    // lackList must already be loaded here, because its size is read directly.
                    addWindMarkerData(curSurfData, subElement, lackList.size());
                    isShowRadarIcon();
                    popupWindow.dismiss();
                }
            });
        } else {
            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            // Comprehensive elements apply only to country stations, hourly data and single type.
            // For other stations, hourly precipitation uses the area rain-hour list instead.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                subElements = MeteoElementUtil.getComprehElement();


            } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();


            } else {
                // Country stations use hourly elements whenever the time type is hourly. Other
                // stations use them only for hourly "vis". Every remaining case uses minute
                // elements.
                if (AutoStationUtil.isCountryStation(stationType) ? AutoStationUtil.isHourType(hourType) : "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = singleMeteoElement.getSubHourElements();


                } else {
                    subElements = singleMeteoElement.getSubMinuteElements();


                }
            }
            for (MeteoSubElement subElement : subElements) {
                data.add(subElement.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // subElementIndex is updated before the color-map calls below, which read
                    // subElements.get(subElementIndex).
                    MeteoSubElement subElement = subElements.get(position);
                    subElementIndex = position;
                    String name = subElement.getName();
                    subElementType = name;
                    if ("积雪深度".equals(name) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                        setTitle(areaTypeText + "自动站积雪深度观测数据");
                        initWeatherCode();
                    } else if ("现在天气".equals(name)) {
                        setTitle(areaTypeText + "自动站现在天气观测数据");
                        initWeatherCode();
                    }

                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                        if (TextUtils.isEmpty(adCode)) {
                            // For otherSnow the request uses element "other" with the fixed method
                            // "getSnowDepth", not the method of the chosen item.
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        } else {
                            showColorMapByCode(hourType, adCodeOrigin, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                    }
                    if (AutoStationUtil.isShowStationData(showTypeTab)) {
                        // Comprehensive data is fetched again, multi-hour precipitation for
                        // non-country stations is fetched for its window, and every other choice
                        // is redrawn from the cached station data.
                        if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                            requestComprehData();
                        } else  if(!AutoStationUtil.isCountryStation(stationType) && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水") || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))){
                            requestAnyTimePreData(subElement.getName());
                        } else{
                            addMakerData(lackList, curSurfData);
                        }
                        String text = elementTextMap.get(elementType);
                        isShowRadarIcon();
                        setTitle(areaTypeText + "自动站" + text + "观测数据");
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // An empty list leaves the popup unshown.
        if (data.size() > 0) {
            // 显示弹窗
            popupWindow.showAsDropDown(llSingleElement);
        }
    }


    /**
     * 获取subelement
     */
    private void initSubelementSpinner() {
        // Unlike the popup, "comprehensive" here always uses the comprehensive list, whatever the
        // station type.
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else {
            if ("comprehensive".equals(elementType)) {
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
                // While a color map is wanted but no overlay exists yet, the element name is
                // synced to the list so the first map request names an existing element.
                if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                    if (subElementIndex > subElements.size() - 1) {
                        subElementIndex = 0;
                    }
                    subElementType = subElements.get(subElementIndex).getName();
                }
                // The list can shrink after the element or time type changes. Resetting an
                // out-of-range index to 0 keeps later get(subElementIndex) calls valid.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                // A one-entry list leaves no choice, so the element name always follows that
                // entry.
                if (subElements.size() == 1) {
                    subElementType = subElements.get(subElementIndex).getName();
                }
            }
        }
    }

    /**
     * 处理积雪深度和现在天气提取所有code
     */
    private void initWeatherCode() {
        // Both collections are emptied first so each call rebuilds the list from the current
        // curSurfData only.
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        for (SurfData surfData : curSurfData) {
            SurfOtherData surfOtherData = surfData.getSurfOtherData();
            if (surfOtherData == null) {
                continue;
            }
            String weatherCode = surfOtherData.getWeatherCode();
            if (TextUtils.isEmpty(weatherCode)) {
                continue;
            }
            // A code with a fraction keeps only its integer part, and "0" is written as "00". For
            // example "0.0" becomes "00".
            if (weatherCode.contains(".")) {
                weatherCode = weatherCode.substring(0, weatherCode.indexOf("."));
                if ("0".equals(weatherCode)) {
                    weatherCode = "00";
                }
                weatherSet.add(weatherCode);
            } else {
                // "999999" is skipped and never listed in the dialog.
                if ("999999".equals(weatherCode)) {
                    continue;
                }
                // Single-digit codes are padded to two digits, so "5" becomes "05". This matches
                // the two-digit form kept for "00".
                if (weatherCode.length() == 1) {
                    weatherCode = "0" + weatherCode;
                }
                weatherSet.add(weatherCode);
            }
        }
        List<String> codeList = new ArrayList<>();
        for (String key : weatherSet) {
            codeList.add(key);
        }
        // Codes are sorted as numbers, so "05" comes before "10". Every code kept above must parse
        // as an int, or the sort throws.
        Collections.sort(codeList, new Comparator<String>() {
            @Override
            public int compare(String t1, String t2) {
                return Integer.parseInt(t1) - Integer.parseInt(t2);
            }
        });
        Map<String, String> weatherMap = MyApplication.getWeatherCodes();
        for (String key : codeList) {
            String s = weatherMap.get(key);
            // Codes with no entry in the weather code map are left out of the dialog list.
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            weatherDialogStr.add(key + "：" + s);
        }
    }


    /**
     * 获取RadioGroup选中项的tag
     */
    public String getCheckedTag(RadioGroup group) {
        // The group must have a checked button. With none checked the id is -1, no view is found
        // and getTag is called on null.
        View rb = findViewById(group.getCheckedRadioButtonId());
        return String.valueOf(rb.getTag());
    }

    /**
     * 获取RadioGroup选中的值
     */
    public String getCheckedText(RadioGroup group) {
        RadioButton rb = findViewById(group.getCheckedRadioButtonId());
        return rb.getText().toString();
    }


    /**
     * 综合要素数据请求
     */
    public void requestComprehData() {
        String endTimeText = etSingleTimeValue.getText().toString();
        String elementName = elementTextMap.get(elementType);

        long parseDate;

        // A time containing ":" is parsed to the minute, otherwise to the hour.
        if (endTimeText.indexOf(":") != -1) {
            parseDate = DateUtils.parseLongDate(endTimeText, "yyyy-MM-dd HH:mm");

        } else {
            parseDate = DateUtils.parseLongDate(endTimeText, "yyyy-MM-dd HH");
        }
        // The time field holds Beijing time (UTC+8). Taking off 8 × 3,600,000 ms gives the UTC
        // instant the service expects, so an entry of 14:00 is sent as 06:00 of the same day.
        parseDate = parseDate - 8 * 60 * 60 * 1000;
        setTitle(areaTypeText + "自动站" + elementName + "观测数据");
        RetrofitUtil.getService(MonitorService.class)
                .getComprehData(adCode, parseDate)
                .enqueue(new DefaultCallBack<SurfComprehResponse>() {
                    @Override
                    protected void onSuccess(SurfComprehResponse value) {
                        if (value != null) {
                            SurfComprehResult result = value.getResult();
                            if (result != null) {
                                comprehArriveList = result.getArriveList();
                                comprehAbsentList = result.getAbsentList();
                                // isShowPop is a one-shot flag. The first response after it is set
                                // opens the element popup instead of drawing markers, and the flag
                                // is cleared so later responses draw markers.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    // subElementIndex must be within subElements here, because it
                                    // is used without a range check.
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
     *  请求任意时段降水
     */
    public void requestAnyTimePreData(String elementText) {
        llQuality.setVisibility(View.GONE);
        // The loading view is shown before the request and dismissed in the callback's onComplete.
        promptDialog.showLoading();
        if (areaTypeText.equals("湖北省")) {
        } else if (areaTypeText.equals("流域")) {
        }
        String elementName = elementTextMap.get(elementType);
        setTitle(areaTypeText + "自动站" + elementName + "观测数据(单位:mm)");

        int hour = 0;

        switch (elementText) {
            case "过去3小时降水":
                // The window counts both end hours, so the start goes back N-1 hours. For 3 hours
                // ending at 08:00 the start is 06:00, which covers the hours 06, 07 and 08. In the
                // default case the start equals the end.
                hour = 3-1;
                break;
            case "过去6小时降水":
                hour = 6-1;
                break;
            case "过去12小时降水":
                hour = 12-1;
                break;
            case "过去24小时降水":
                hour = 24-1;
                break;
            default:
                hour = 0;
                break;
        }

        long parseDate = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
        //把北京时间转成utc时间
        long time = DateUtils.bjToUtc(parseDate);
        String endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
        time = DateUtils.addHours(time, -hour);
        String startTime = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");

        // For 流域 no area code is sent, so the province-wide ("hb") request is made and the result
        // is filtered by city further down.
        String adcode = areaTypeText.equals("流域") ? "" : adCode;
        Call<VirusStationData> call = null;

        // 有区域编码时按编码查询，否则查询全省
        if (!TextUtils.isEmpty(adcode) && adcode.length() > 0) {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adcode, areaType, "pre", hourType, startTime, endTime);
        } else {
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }
        // The callback uses these copies to label the markers with the queried window.
        String finalStartTime = startTime;
        String finalEndTime = endTime;
        call.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData objectResponse) {
                if (objectResponse != null) {
                    List<VirusDataBean> virusDataBeanList = objectResponse.getArriveList();
                    List<StaInfoEntity> lacks = objectResponse.getLackSta();

                    List<StaInfoEntity> newList = new ArrayList<>();
                    virusArriveList = new ArrayList<>();
                    if ("流域".equals(areaTypeText)) {
                        for (VirusDataBean bean : virusDataBeanList) {
                            String city = bean.getCity();
                            // Only stations whose city contains one of these four names are kept.
                            // The missing-station list below is filtered the same way, so both
                            // lists cover the same area.
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                virusArriveList.add(bean);
                            }
                        }
                        for (StaInfoEntity bean : lacks) {
                            String city = bean.getCity();
                            if (city.indexOf("孝感") != -1 || city.indexOf("随州") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1) {
                                newList.add(bean);
                            }
                        }
                    } else {
                        // Outside 流域 the response lists are used unfiltered.
                        virusArriveList = virusDataBeanList;
                        newList = lacks;
                    }
                    addPreStationMarkersToMap(virusArriveList, finalStartTime, finalEndTime, newList, elementText);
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
     * 在地图上显示气象站点
     *
     */
    private void addPreStationMarkersToMap(final List<VirusDataBean> datas,final String startTime, final String endTime,
                                           final List<StaInfoEntity> staDatas,final String typePre){
        clearStation();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");


        List<TextElementItem> items = new ArrayList<>();

        List<VirusDataBean> lsDatas = null;
        List<StaInfoEntity> lsSta = null;

        if (datas != null) {
            // This sorts the caller's list in place.
            if (isShowT30()) {  //前30降序排列
                Collections.sort(datas, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(final VirusDataBean object1, VirusDataBean object2) {
                        // Sorts descending, with a null pre ranked as -999999 so it goes last.
                        // Values are scaled by 10 before the int cast so a 0.1 gap still orders:
                        // 12.3 vs 12.2 gives 123 - 122 = 1. Gaps under 0.1 compare as equal.
                        int a = (int) (((object2.getPre()==null?-999999:object2.getPre())*10) - ((object1.getPre()==null?-999999:object1.getPre())*10));

                        return a;
                    }
                });
            }

            Polygon lsPolygon = null;
            // Only the "江夏" and "城市圈" areas are clipped to a polygon, and only once that polygon
            // exists. Every other area keeps the full lists.
            if("江夏".equals(areaTypeText)&&polygon!=null){
                lsPolygon = polygon;
            } else if("城市圈".equals(areaTypeText)&&polygonYcAmbitus!=null){
                lsPolygon = polygonYcAmbitus;
            }

            if(lsPolygon!=null){
                lsDatas = new ArrayList<>();
                for(VirusDataBean surfData:datas){
                    LatLng latLng = new LatLng(surfData.getLat(),surfData.getLon());
                    if(lsPolygon.contains(latLng)){
                        lsDatas.add(surfData);
                    }
                }
                // If no station falls inside the polygon, the unclipped list is used, so clipping
                // never leaves the map empty.
                if(lsDatas.size()<=0){
                    lsDatas = datas;
                }


                lsSta = new ArrayList<>();
                for(StaInfoEntity surfData:staDatas){
                    LatLng latLng = new LatLng(surfData.getLat(),surfData.getLon());
                    if(lsPolygon.contains(latLng)){
                        lsSta.add(surfData);
                    }
                }
                // Same fallback for the lack stations, applied separately, so one list may be
                // clipped while the other is not.
                if(lsSta.size()<=0){
                    lsSta = staDatas;
                }
            }else{
                lsSta = staDatas;
                lsDatas = datas;
            }

            for (VirusDataBean anyTimeData : lsDatas) {
                // In top-30 mode the loop stops once 30 markers exist. Because the list is sorted,
                // these are the 30 highest values.
                if(isShowT30()&&items.size()>=30){
                    break;
                }

                String iconText = "";  //图标上展示的字符
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();

                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The getter must return a double. Any other return type, or a reflection
                        // failure, is caught below and leaves the label blank instead of dropping
                        // the station.
                        double result = (double) method.invoke(anyTimeData);
                        iconText = "" + result;
                        iconText = changeLabelValue(Float.parseFloat(iconText), "pre");
                    }
                } catch (Exception e) {
                    iconText = "";
                    e.printStackTrace();
                }
                TextElementItem clusterItem;

                // Type "1" is checked before level "19", so a station matching both is marked as
                // type "1".
                if("1".equals(type)){
                    clusterItem = new TextElementItem(anyTimeData, iconText,type,false);

                } else  if("19".equals(level)){
                    clusterItem = new TextElementItem(anyTimeData, iconText,"19",false);
                } else {
                    clusterItem = new TextElementItem(anyTimeData, iconText);

                }

                items.add(clusterItem);

            }
        }else{
            lsSta = staDatas;
            lsDatas = datas;
        }
        // Lack stations are drawn only outside top-30 mode, so the top 30 are never mixed with
        // stations that have no data.
        if (!isShowT30()){
            //显示异常站
            if (lsSta != null && lsSta.size() > 0) {
                for (int i = 0; i < lsSta.size();i++) {
                    StaInfoEntity surfData = lsSta.get(i);
                    String level = surfData.getLevel();
                    TextElementItem clusterItem;
                    if("1".equals(surfData.getType())){
                        clusterItem = new TextElementItem(surfData, "lack","1",false);
                    } else  if("19".equals(level)){
                        clusterItem = new TextElementItem(surfData, "lack","19",false);
                    } else {
                        clusterItem = new TextElementItem(surfData, "lack");
                    }
                    items.add(clusterItem);
                }
            }
            showStationTimeSubTitle(lsDatas == null ? 0 : lsDatas.size(), lsSta == null ? 0 : lsSta.size());
        }else{
            // In top-30 mode the subtitle shows the markers drawn and, as the second count, the
            // rest of the clipped list.
            showStationTimeSubTitle(items.size() , lsDatas == null ? 0 : lsDatas.size()-items.size());
        }

        TextMarkerClusterOverlay mClusterOverlay = new TextMarkerClusterOverlay(aMap, items,
                clusterRadius,
                this);
        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        //设置聚合点击事件
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a cluster is used. A null data bean means the item was
                // built from a StaInfoEntity, i.e. a lack marker.
                VirusDataBean virusDataBean = clusterItems.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (virusDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {   //整点
                        showVirusPreHourDialog(virusDataBean, hourType, "pre",startTime, endTime, typePre);

                    } else {                    //逐分钟
                        showVirusMinuteDialog(virusDataBean, hourType, "pre",startTime, endTime);

                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        // Kept so the next redraw can remove this overlay before adding another.
        markerOverlay = mClusterOverlay;  //保存当前图层 方便后期图层清理
    }

    /**
     * Opens the hourly precipitation dialog for one station. The type argument is stored as
     * "typeName", while "type" holds hourType and element joined, e.g. "hour_pre".
     */
    public void showVirusPreHourDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("typeName", type);
        VirusPreStationHourDialog dialog = new VirusPreStationHourDialog();
        dialog.setArguments(bundle);
        // Both station dialogs share this tag.
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 逐分钟
     */
    public void showVirusMinuteDialog(VirusDataBean surfData, String hourType, String elementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + elementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);

        VirusStationMinuteDialog dialog = new VirusStationMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * 在地图上显示气象站点
     *
     */
    private void addAnyTimePreStationMarkersToMap(final List<SurfAnyTimeData> arriveData, final String startTime,
                                                  final String endTime, final List<StaInfoEntity> lackData, final String typePre) {
        clearMap();

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> items = new ArrayList<>();

        int successSize = 0, lackDataSize = 0;

        if (arriveData != null && arriveData.size() > 0) {
            if (isShowT30()) {  //前30降序排列

                Collections.sort(arriveData, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(final SurfAnyTimeData object1, SurfAnyTimeData object2) {
                        // Descending, scaled by 10 before the int cast as above, so gaps under 0.1
                        // compare as equal. Unlike the other sort, this one has no null handling.
                        return (int) (object2.getPre() * 10 - object1.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < arriveData.size(); i++) {
                if(isShowT30()&&items.size()>=30){
                    break;
                }
                SurfAnyTimeData anyTimeData = arriveData.get(i);
                String level = anyTimeData.getLevel();
                String type = anyTimeData.getType();


                float result = 0;
                TextAnyTimeElementItem item;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        // The getter must return a float. A failure falls back to 0, which still
                        // passes the top-30 range check below.
                        float data = (float) method.invoke(anyTimeData);
                        result = data;
                    }
                } catch (Exception e) {
                    result = 0;
                    e.printStackTrace();
                }

                // In top-30 mode, values above 999990 or below 0 are skipped without taking one of
                // the 30 slots.
                if (isShowT30()&&(result>999990||result<0)){
                    continue;
                }

                if("1".equals(type)){
                    // In every branch an arrived station is counted and drawn only while cbOk is
                    // checked. Unchecking it hides all arrived stations and leaves successSize at
                    // 0.
                    if (cbOk.isChecked()) {
                        successSize++;

                        String iconText = changeLabelValue(result, "pre");
                        item = new TextAnyTimeElementItem(anyTimeData, iconText, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(item);

                    }
                } else if("19".equals(level)){
                    if (cbOk.isChecked()) {
                        successSize++;

                        String iconText = changeLabelValue(result, "pre");
                        item = new TextAnyTimeElementItem(anyTimeData, iconText, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(item);

                    }
                } else {
                    if (cbOk.isChecked()) {
                        successSize++;

                        String iconText = changeLabelValue(result, "pre");
                        item = new TextAnyTimeElementItem(anyTimeData, iconText, cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(item);

                    }
                }
            }

        }
        if (!isShowT30()){
            //显示异常站
            if (lackData != null && lackData.size() > 0) {
                for (int i = 0; i < lackData.size(); i++) {
                    StaInfoEntity surfData = lackData.get(i);
                    TextAnyTimeElementItem clusterItem = new TextAnyTimeElementItem(surfData, "lack");
                    items.add(clusterItem);
                }
                lackDataSize = lackData.size();
            }
        }

        // i is the number of arrived stations, whether or not they were drawn.
        int i = (arriveData == null ? 0 : arriveData.size());
        // If any quality box is checked or the quality panel is visible, the error and suspicious
        // boxes are cleared and greyed out. The second count then covers arrived stations not
        // drawn plus lack stations: 50 arrived, 40 drawn and 5 lack give 40 and 15.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(successSize, i - successSize + lackDataSize);
        } else {
            showStationTimeSubTitle(i, lackData.size());
        }

        TextAnyTimeMarkerClusterOverlay mClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, items,
                clusterRadius,
                this);

        mClusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        //设置聚合点击事件
        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {   //整点
                        AutoStationUtil.showAnytimeElementHourDialog(YcAutoStationActivity.this, anyTimeData, hourType, "pre"
                                , startTime, endTime, typePre);
                    } else {                    //逐分钟
                        AutoStationUtil.showAnytimeElementMinuteDialog(YcAutoStationActivity.this, anyTimeData, hourType, "pre"
                                , startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });

        markerOverlay = mClusterOverlay;  //保存当前图层 方便后期图层清理
    }

    /**
     * 色卡 站点请求数据
     */
    public void requestAnyTimeData(String radarType) {
        promptDialog.showLoading();
        // This local shadows the field. Calls written as this.areaType use the field, not this
        // value.
        String areaType = radarType;
        // For the province and the basin, the local is blanked so the requests below fall back to
        // the area-wide calls that use the field.
        if(areaTypeText.equals("湖北省") || areaTypeText.equals("流域")) {
            areaType = "";
        }


        /*************************色卡dialog设置*************************/

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            // The colour-card check box replaces the quality panel when a colour map is shown. The
            // quality panel is visible only for a single-element query.
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if(!isSingleType) {
                llQuality.setVisibility(View.GONE);
            } else {
                llQuality.setVisibility(View.VISIBLE);
            }
        }

        /***********************任意时间标题设置*********************************/
        String elementName = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString(); //要素名称
        String unit = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();

        // Example title: area text + "自动站" + element name + "观测数据(单位:" + unit + ")".
        setTitle(areaTypeText + "自动站" + elementName + "观测数据" + "(单位:" + unit + ")");

        /***********************请求数据*********************************/

        String element = getCheckedTag(anyTimeElementTab);    //要素名称
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(element);


        if(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
            setColorCardVisibility(true);
        } else {
            setColorCardVisibility(false);
        }

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            // The basin is set to "xgly" after the blanking above. Because the local is
            // reassigned, the station request below also takes the by-code path when both views
            // are active.
            if (areaTypeText.equals("流域")) {
                areaType = "xgly";
            }
            if(rbAnyTimeRainlay.isChecked()) {
                requestAnyTimeRain();
            } else {
                if (TextUtils.isEmpty(areaType)) {
                    showAnyTimeColorMap(this.areaType, stationType, element);
                } else {
                    // A single-element query uses the elementType field and the current
                    // sub-element's method name. The composite query uses the checked tab's
                    // element and its request name.
                    if (isSingleType) {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, elementType
                                , subElements.get(subElementIndex).getMethod().getName());
                    } else {
                        showColorMapByCode(hourType, adCodeOrigin, stationType, element
                                , meteoElement.getRequestName());
                    }
                }
            }


        }

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            final String startTime;
            final String endTime;

            if (AutoStationUtil.isHourType(hourType)) {          //整点数据
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                // Minute data hides the snow element view.
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }

            // Times are compared as strings, so the order is right only when both formatted times
            // sort lexically. Equal times are rejected as well.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing())
                    promptDialog.dismiss();
                return;
            }

            // The rain overlay is used only when its button is both checked and visible. Otherwise
            // station data is requested.
            if (rbAnyTimeRainlay.isChecked() && rbAnyTimeRainlay.getVisibility()==View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call;
                if (TextUtils.isEmpty(areaType) || "".equals(areaType)) {
                    call = Services.getMonitorService()
                            .getAnyTimeData(this.areaType,
                                    stationType,
                                    meteoElement.getRequestName(),
                                    hourType,
                                    startTime, endTime);
                } else {
                    call = Services.getMonitorService()
                            .getAnyTimeDataByCode(areaType,
                                    stationType,
                                    meteoElement.getRequestName(),
                                    hourType,
                                    startTime, endTime);
                }
                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        List<SurfAnyTimeData> arriveList = data.getArriveList();
                        List<StaInfoEntity> lackSta = data.getLackSta();
                        // The field is replaced on every response, so it always holds the latest
                        // arrived list.
                        YcAutoStationActivity.this.arriveList = new ArrayList<>();
                        // For the basin, both the arrived and lack stations are filtered to cities
                        // whose name contains one of these four names. This is a substring match.
                        if ("流域".equals(areaTypeText)) {
                            List<StaInfoEntity> staInfoEntities = new ArrayList<>();
                            for(SurfAnyTimeData anyTimeData:arriveList) {
                                if(anyTimeData.getCity().indexOf("孝感") != -1
                                        || anyTimeData.getCity().indexOf("随州") != -1
                                        || anyTimeData.getCity().indexOf("天门") != -1
                                        || anyTimeData.getCity().indexOf("荆门") != -1) {
                                    YcAutoStationActivity.this.arriveList.add(anyTimeData);
                                }
                            }
                            for(StaInfoEntity anyTimeData:lackSta) {
                                if(anyTimeData.getCity().indexOf("孝感") != -1
                                        || anyTimeData.getCity().indexOf("随州") != -1
                                        || anyTimeData.getCity().indexOf("天门") != -1
                                        || anyTimeData.getCity().indexOf("荆门") != -1) {
                                    staInfoEntities.add(anyTimeData);
                                }
                            }
                            lackSta = staInfoEntities;
                        } else {
                            YcAutoStationActivity.this.arriveList = arriveList;
                        }

                        //显示设置站点信息

                        addAnyTimeMakerData(lackSta, YcAutoStationActivity.this.arriveList, startTime,endTime);
                        // The subtitle counts the filtered lists, so for the basin they reflect
                        // only the four cities.
                        showStationAnyTimeSubTitle(YcAutoStationActivity.this.arriveList.size(), lackSta.size());
                    }

                    @Override
                    protected void onComplete() {
                        // Closing the loader here rather than in onSuccess ties it to the end of
                        // the call, not to a successful response.
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });

            }
        }

        // Runs on every path except the early return for an invalid time range.
        isShowRadarIcon();    //更新雷达底图
    }

    private void requestAnyTimeRain() {
        // 清空地图
        clearMap();
        // Only the any-period mode sends a request. In single-time mode this method just clears
        // the map.
        if (!isSingleType) {
            String stimeValue = etTimeValueStart.getText().toString();
            String etimeValue = etTimeValueEnd.getText().toString();
            // sTime is read from the end field and eTime from the start field, so the title below
            // reads start time, then end time, and the request receives the start time before the
            // end time.
            long sTime = DateUtils.parseLongDate(etimeValue, "yyyy-MM-dd HH");
            long eTime = DateUtils.parseLongDate(stimeValue, "yyyy-MM-dd HH");

            String title = DateUtils.format(eTime, "yyyy年MM月dd日HH时");
            String subtitle = DateUtils.format(sTime, "yyyy年MM月dd日HH时");
            // The query times are moved back eight hours, while the title keeps the hours as typed
            // and is labelled BJT. For example, 14 o'clock entered becomes 06 o'clock in the
            // request.
            sTime = DateUtils.addHours(sTime, -8);
            eTime = DateUtils.addHours(eTime, -8);

            this.subtitle.setText(title + " - " + subtitle + " " + "BJT");
            // The element sent is fixed to "pre1h". The colour scale below is chosen separately by
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", eTime + "", sTime + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            if (data != null) {
                                RainDataGeoJsonResponse rainDataGeojson = data.getDataGeojson();
                                if (rainDataGeojson != null) {
                                    List<FeaturesGeoBean> features = rainDataGeojson.getFeatures();
                                    // A null feature list from the response throws a
                                    // NullPointerException here.
                                    for (FeaturesGeoBean featuresGeoBean : features) {
                                        double value = featuresGeoBean.getProperties().getValue();
                                        String colorString = "";
                                        // Each plan has six bands whose lower bound is inclusive
                                        // and upper bound exclusive. For pre1h, 7.0 falls in the
                                        // third band and 50 in the last. Anything under 1,
                                        // including 0 and negative values, gets the pale grey
                                        // fill.
                                        if (areaPlanType.equals("pre1h")) {
                                            if (value >= 1 && value < 1.6) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 7 && value < 15) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 15 && value < 40) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 40 && value < 50) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 50) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {

                                            if (value >= 1 && value < 3) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 3 && value < 10) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 10 && value < 20) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 20 && value < 50) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 50 && value < 70) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 70) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 4 && value < 13) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 13 && value < 25) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 25 && value < 60) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 60 && value < 120) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 120) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 5 && value < 15) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 15 && value < 30) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 30 && value < 70) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 70 && value < 140) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 140) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10) {
                                                colorString = "rgb(166,242,143)";
                                            } else if (value >= 10 && value < 25) {
                                                colorString = "rgb(61,186,61)";
                                            } else if (value >= 25 && value < 50) {
                                                colorString = "rgb(97,184,255)";
                                            } else if (value >= 50 && value < 100) {
                                                colorString = "rgb(0,0,225)";
                                            } else if (value >= 100 && value < 250) {
                                                colorString = "rgb(250,0,250)";
                                            } else if (value >= 250) {
                                                colorString = "rgb(128,0,64)";
                                            } else {
                                                colorString = "rgb(245,243,241)";
                                            }
                                        }

                                        List<List<Double>> coordinates = featuresGeoBean.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> coordinateList : coordinates) {
                                            // GeoJSON positions are longitude then latitude, so
                                            // index 1 is taken as latitude. Every position needs
                                            // at least two entries.
                                            LatLng latLng = new LatLng(coordinateList.get(1), coordinateList.get(0));
                                            polygonOptions.add(latLng);
                                        }

                                        // If areaPlanType matches none of the five plans,
                                        // colorString stays empty, has no "(" and falls back to
                                        // white. For "rgb(61,186,61)" the text kept is
                                        // "61,186,61".
                                        String substringColor = colorString.contains("(") ? colorString.substring(colorString.indexOf("(") + 1, colorString.lastIndexOf(")")) : "255,255,255";
                                        substringColor = substringColor.replace(",", "+");

                                        // The "+" must be escaped because split takes a regular
                                        // expression. Each of the three parts must be a plain
                                        // integer, or parseInt throws.
                                        String[] split = substringColor.split("\\+");
                                        int red = Integer.parseInt(split[0]);
                                        int green = Integer.parseInt(split[1]);
                                        int blue = Integer.parseInt(split[2]);

                                        polygonOptions
                                                .strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(red, green, blue));
                                        // Each polygon is kept in polygonList once it is drawn, so
                                        // the overlays stay reachable after this callback ends.
                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        polygonList.add(polygon);
                                    }

                                    // Markers go in a second pass after all polygons. Label
                                    // positions come from each feature's lat/lon properties, not
                                    // from its outline.
                                    for (FeaturesGeoBean featuresGeoBean : features) {
                                        PropertiesBean properties = featuresGeoBean.getProperties();
                                        String name = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double v = properties.getValue();
                                        // new BigDecimal(double) takes the exact binary value
                                        // before rounding half-up to one decimal. So 0.15, stored
                                        // just below 0.15, shows as 0.1 rather than 0.2.
                                        BigDecimal bigDecimal = new BigDecimal(v);
                                        double value = bigDecimal
                                                .setScale(1, BigDecimal.ROUND_HALF_UP)
                                                .doubleValue();
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        // The view is inflated without a parent and only rendered
                                        // into a bitmap icon. The 0.5 anchor centres that label on
                                        // the point.
                                        View inflate = LayoutInflater.from(YcAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView nameTv = (TextView) inflate.findViewById(R.id.tv_name);
                                        nameTv.setText(name);
                                        TextView valueTv = (TextView) inflate.findViewById(R.id.tv_value);
                                        valueTv.setText(Utils.deleteZero(value));
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                                        markerOptions.position(new LatLng(lat, lon));
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);

                                    }
                                }
                            } else {
                                // The toast appears only for a null response. A response without
                                // geojson draws nothing and shows no message.
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // The loading view is dismissed here rather than in onSuccess, and
                            // only when it exists and is still showing.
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
        switch (v.getId()) {
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // The age limit is measured back from now in milliseconds. 10 * 24 *
                            // 60 * 60 * 1000 = 864,000,000, which still fits in an int, so the
                            // product needs no long. A start more than ten days back is refused
                            // and the field keeps its previous text.
                            if ((new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            // Minute data is limited to five days (432,000,000 ms). The stored
                            // text keeps the minutes here, while hourly mode formats to the hour
                            // only.
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // The end time is formatted like the start, but it is not checked against
                        // the ten-day or five-day limit.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.iv_my_position: {
                Location location = aMap.getMyLocation();
                // With no current location the tap is ignored and the camera stays where it is.
                if (location != null) {
                    CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(cu);
                }
                break;
            }
            case R.id.iv_show_weather_code:
                // The weather code dialog opens only when there are codes to list. Otherwise the
                // tap does nothing.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog dialogFragment = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "weatherCode");
                }
                // An empty or null code list leaves the dialog closed.
                break;
            case R.id.iv_station_query:
                startActivity(new Intent(YcAutoStationActivity.this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_station_radar:
                // isShowRadar is true while the radar layer is hidden, so it means "show on next
                // tap". Hiding stops the player and removes the ground overlay; both are
                // null-checked first.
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
                // The city boundary and the searched polygon are always switched in opposite
                // directions: when one shows, the other hides.
                showCityBoundary(isShowXj);
                showSearchPoly(!isShowXj);
                break;
            case R.id.iv_table_rank:
                LoadingView loadView = new LoadingView(this);
                loadView.showLoading();
                View popView = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = popView.findViewById(R.id.tv_table_title);
                TextView tvTableSubTitle = popView.findViewById(R.id.tv_table_time);
                TextView tvTableElement = popView.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = popView.findViewById(R.id.ll_table_element);
                ImageView ivArrow = popView.findViewById(R.id.iv_arrow);

                // A focusable full-screen popup. Turning clipping off lets it extend past the
                // normal window bounds.
                PopupWindow pop = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = popView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                    }
                });

                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);

                RecyclerView rvTable = popView.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));
                // A fresh list is made on every open, so the header sort of this popup works only
                // on this table's rows.
                valList = new ArrayList<>();
                if (!isSingleType) {
                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String typeTabTag = getCheckedTag(anyTimeElementTab);
                    String timeStr = getSubtitle();
                    Log.d("YcAutoStationActivity", "onClick: " + timeStr);
                    // The subtitle is cut at its last space, so getSubtitle() must contain at
                    // least one space. With none, lastIndexOf returns -1 and substring throws.
                    tvTableSubTitle.setText(timeStr.substring(0, timeStr.lastIndexOf(" ")));
                    // With no any-time data no adapter is set, so the popup opens with an empty
                    // table.
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(typeTabTag)) {
                            tvTableElement.setText("降水量(mm)");
                        } else if ("tempMax".equals(typeTabTag)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(typeTabTag)) {
                            tvTableElement.setText("最低气温(℃)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(typeTabTag)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(typeTabTag)) {
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(typeTabTag)) {
                            tvTableElement.setText("积雪深度(cm)");
                        } else if ("otherEvpBig".equals(typeTabTag)) {
                            tvTableElement.setText("蒸发(mm)");
                        }
                        // Rows with no usable value are skipped. A tab tag matching none of these
                        // branches leaves value at 0 and still adds the station.
                        for (SurfAnyTimeData surfAnyTimeData : arriveList) {
                            Float value = 0f;
                            if ("pre".equals(typeTabTag)) {
                                value = surfAnyTimeData.getPre();
                                // A precipitation value of exactly 999990 is ranked as 0 instead
                                // of being dropped. Any other null, any value above 9999, and any
                                // value at or below zero leaves the station out of the table.
                                if (value != null && value == 999990f) {
                                    value = 0f;
                                } else if (value == null || value > 9999f || value <= 0f) continue;
                            } else if ("tempMax".equals(typeTabTag)) {
                                value = surfAnyTimeData.getTempMax();
                                if (value == null || value > 9999f) continue;
                            } else if ("tempMin".equals(typeTabTag)) {
                                value = surfAnyTimeData.getTempMin();
                                if (value == null || value > 9999f) continue;
                            } else if ("humMax".equals(typeTabTag)) {
                                value = surfAnyTimeData.getMaxHum();
                                if (value == null || value > 9999f) continue;
                            } else if ("humMin".equals(typeTabTag)) {
                                value = surfAnyTimeData.getMinHum();
                                if (value == null || value > 9999f) continue;
                            } else if ("other".equals(typeTabTag)) {
                                value = surfAnyTimeData.getSnowDepth();
                                // Snow depth must be positive here, so stations reading zero are
                                // left out of the any-time table.
                                if (value == null || value > 9999f || value <= 0f) continue;
                            } else if ("otherEvpBig".equals(typeTabTag)) {
                                value = surfAnyTimeData.getEvpBig();
                                // Evaporation uses the larger 99999 cap and keeps zero and
                                // negative readings.
                                if (value == null || value > 99999f) continue;
                            }
                            String name = surfAnyTimeData.getCity();
                            String stationSid = surfAnyTimeData.getName();
                            String stationName = surfAnyTimeData.getCounty();
                            valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                // In the any-time table the two "min" tabs rank lowest first,
                                // matching the sort_up arrow set above. Every other tab ranks
                                // highest first.
                                if ("tempMin".equals(typeTabTag) || "humMin".equals(typeTabTag)) {
                                    if ((autoStationTableBean.getValue() - t1.getValue()) == 0) {
                                        return 0;
                                    } else if ((autoStationTableBean.getValue() - t1.getValue()) < 0) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                                if ((t1.getValue() - autoStationTableBean.getValue()) == 0) {
                                    return 0;
                                } else if ((t1.getValue() - autoStationTableBean.getValue()) < 0) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        // Only the first 30 ranked rows are kept. subList returns a view backed by
                        // the full list, and the header re-sort below reorders only these 30 rows.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        MyAdapter adapter = new MyAdapter(valList, typeTabTag);
                        rvTable.setAdapter(adapter);
                    }
                } else {
                    tvTableTitle.setText(areaTypeText + "自动站" + elementTextMap.get(elementType) + "实况排名");

                    String timeStr = getSubtitle();
                    // Same precondition as the any-time table: the subtitle needs a space for this
                    // cut.
                    tvTableSubTitle.setText(timeStr.substring(0, timeStr.lastIndexOf(" ")));
                    // subElements must hold an entry at subElementIndex, or get throws before the
                    // popup is filled. The wind branch overwrites this name.
                    String elementName = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        tvTableElement.setText(elementName + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        tvTableElement.setText(elementName + "(℃)");
                        if ("最低气温".equals(elementName) || "过去24小时最低气温".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        tvTableElement.setText(elementName + "(hPa)");
                        if ("最低气压".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        if ("最小相对湿度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(℃)");
                        } else {
                            tvTableElement.setText(elementName + "(%)");
                        }
                    } else if ("vis".equals(elementType)) {
                        if ("最小水平能见度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(elementName + "(m)");
                    } else if ("other".equals(elementType)) {
                        if ("积雪深度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if ("现在天气".equals(elementName)) {
                            tvTableElement.setText(elementName);
                        } else if ("云底高度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if ("蒸发".equals(elementName)) {
                            tvTableElement.setText(elementName + "(mm)");
                        } else {
                            tvTableElement.setText(elementName + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        // The wind tab reads its name from subWindElements, so that list must also
                        // hold an entry at subElementIndex.
                        elementName = subWindElements.get(subElementIndex).getName();
                        // Only the speed is ranked, so "风向" is removed from the column header. For
                        // example, "2分钟平均风向风速" becomes "2分钟平均风速(m/s)".
                        tvTableElement.setText((elementName.contains("风向") ? elementName.replace("风向", "") : elementName) + "(m/s)");
                    } else if ("comprehensive".equals(elementType)) {
                        elementName = subElements.get(subElementIndex).getName();
                        if (elementName.contains("总云量")) {
                            tvTableElement.setText(elementName + "(成)");
                        } else if (elementName.contains("云底高度")) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if (elementName.contains("积雪深度")) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if (elementName.contains("雪压")) {
                            tvTableElement.setText(elementName + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(elementName);
                        }
                    }

                    // Country stations, and every element other than the 3, 6, 12 and 24 hour
                    // precipitation totals, rank real station data. Only those four totals on
                    // non-country stations fall through to the virtual station list.
                    if (AutoStationUtil.isCountryStation(stationType) || (!"过去3小时降水".equals(elementName) && !"过去6小时降水".equals(elementName) && !"过去12小时降水".equals(elementName) && !"过去24小时降水".equals(elementName))) {
                        //其他综合要素
                        if ("comprehensive".equals(elementType)) {
                            // Comprehensive data is keyed by the sub-element name, so each branch
                            // below must match a name in subElements exactly. A name with no
                            // branch adds no rows.
                            String typeTabTag = subElements.get(subElementIndex).getName();
                            if (comprehArriveList != null && comprehArriveList.size() > 0) {
                                for (SurfComprehData surfComprehData : comprehArriveList) {
                                    String stationSid = surfComprehData.getName();
                                    String name = surfComprehData.getCity();
                                    String stationName = surfComprehData.getCounty();
                                    if ("总云量".equals(typeTabTag)) {
                                        float value = surfComprehData.getCloCov();
                                        if (value > 9999f || value <= 0f) continue;
                                        // Total cloud cover is divided by 10 and rounded to a
                                        // whole number, so 85 ranks as 9 because Math.round(8.5f)
                                        // rounds half up. Every comprehensive element must lie in
                                        // (0, 9999] to be listed.
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, Math.round(value / 10)));
                                    } else if ("云底高度".equals(typeTabTag)) {
                                        float value = surfComprehData.getCloHeightLom();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雨凇".equals(typeTabTag)) {
                                        float value = surfComprehData.getGlaze();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雾凇".equals(typeTabTag)) {
                                        float value = surfComprehData.getSori();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("电线积冰-现象".equals(typeTabTag)) {
                                        float value = surfComprehData.getEice();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("露".equals(typeTabTag)) {
                                        float value = surfComprehData.getDew();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("霜".equals(typeTabTag)) {
                                        float value = surfComprehData.getFrost();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("积雪".equals(typeTabTag)) {
                                        float value = surfComprehData.getGss();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("积雪深度".equals(typeTabTag)) {
                                        float value = surfComprehData.getSnowDepth();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雪压".equals(typeTabTag)) {
                                        float value = surfComprehData.getSnowPrs();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("结冰".equals(typeTabTag)) {
                                        float value = surfComprehData.getIce();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雾".equals(typeTabTag)) {
                                        float value = surfComprehData.getFog();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    }
                                }
                            }
                        } else if (AutoStationUtil.isOneMinute(hourType)) {
                            if (minuteArriveList != null && minuteArriveList.size() > 0) {
                                for (DsStationBean dsStationBean : minuteArriveList) {
                                    Float value = 0f;
                                    // A missing field is replaced by "999999", which is above the
                                    // 99999 cap below, so that station is dropped. Any other
                                    // string must parse as a float, or parseFloat throws
                                    // NumberFormatException and the table is not built. If
                                    // elementName matches none of these names, the value stays 0.
                                    if ("累计降水".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getSUM_PRE() == null ? "999999" : dsStationBean.getSUM_PRE());
                                    else if ("逐分钟降水".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getPRE() == null ? "999999" : dsStationBean.getPRE());
                                    else if ("当前气温".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getTEM() == null ? "999999" : dsStationBean.getTEM());
                                    else if ("本站气压".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getPRS() == null ? "999999" : dsStationBean.getPRS());
                                    else if ("相对湿度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getRHU() == null ? "999999" : dsStationBean.getRHU());
                                    else if ("露点温度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getDPT() == null ? "999999" : dsStationBean.getDPT());
                                    else if ("1分钟平均能见度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getVIS_HOR_1MI() == null ? "999999" : dsStationBean.getVIS_HOR_1MI());
                                    else if ("最小水平能见度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getVIS_Min() == null ? "999999" : dsStationBean.getVIS_Min());
                                    else if ("2分钟平均风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Avg_2mi() == null ? "999999" : dsStationBean.getWIN_S_Avg_2mi());
                                    else if ("10分钟平均风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Avg_10mi() == null ? "999999" : dsStationBean.getWIN_S_Avg_10mi());
                                    else if ("最大风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Max() == null ? "999999" : dsStationBean.getWIN_S_Max());
                                    else if ("瞬时风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_INST() == null ? "999999" : dsStationBean.getWIN_S_INST());
                                    else if ("极大风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Inst_Max() == null ? "999999" : dsStationBean.getWIN_S_Inst_Max());
                                    // Minute precipitation rows need a value above zero. The other
                                    // minute elements keep zero readings. Both drop anything above
                                    // 99999.
                                    if ("累计降水".equals(elementName) || "逐分钟降水".equals(elementName)) {
                                        if (value > 99999f || value <= 0f) continue;
                                    } else {
                                        if (value > 99999f || value < 0f) continue;
                                    }

                                    String name = dsStationBean.getCity();
                                    String stationSid = dsStationBean.getStation_Name();
                                    String stationName = dsStationBean.getCounty();
                                    valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                }
                            }
                        } else {
                            if (curSurfData != null && curSurfData.size() > 0) {
                                for (SurfData surfData : curSurfData) {
                                    Float value = 0f;
                                    if ("temp".equals(elementType)) {
                                        SurfTempData tempData = surfData.getSurfTempData();
                                        if ("当前气温".equals(elementName)) value = tempData.getTemperature();
                                        else if ("最高气温".equals(elementName))
                                            value = tempData.getTempMax();
                                        else if ("最低气温".equals(elementName))
                                            value = tempData.getTempMin();
                                        else if ("24小时变温".equals(elementName))
                                            value = tempData.getTempChange24H();
                                        else if ("过去24小时最高气温".equals(elementName))
                                            value = tempData.getTempMax24H();
                                        else if ("过去24小时最低气温".equals(elementName))
                                            value = tempData.getTempMin24H();
                                        // Temperatures have no lower bound, so readings below zero
                                        // stay in the ranking. Only null and values above 9999 are
                                        // dropped.
                                        if (value == null || value > 9999f) continue;
                                    } else if ("pre".equals(elementType)) {
                                        SurfPreData preData = surfData.getSurfPreData();
                                        if ("过去1小时降水".equals(elementName)) value = preData.getPre1H();
                                        else if ("过去3小时降水".equals(elementName))
                                            value = preData.getPre3H();
                                        else if ("过去6小时降水".equals(elementName))
                                            value = preData.getPre6H();
                                        else if ("过去12小时降水".equals(elementName))
                                            value = preData.getPre12H();
                                        else if ("过去24小时降水".equals(elementName))
                                            value = preData.getPre24H();
                                        else if ("累计降水".equals(elementName)) value = preData.getPre();
                                        // Same rule as the any-time table: exactly 999990 is
                                        // ranked as 0, and every other value must lie in (0, 9999]
                                        // to be listed.
                                        if (value != null && value == 999990f) {
                                            value = 0f;
                                        } else if (value == null || value > 9999f || value <= 0f) {
                                            continue;
                                        }
                                    } else if ("prs".equals(elementType)) {
                                        SurfPrsData prsData = surfData.getSurfPrsData();
                                        if ("本站气压".equals(elementName))
                                            value = prsData.getPressure();
                                        else if ("海平面气压".equals(elementName))
                                            value = prsData.getPrsSea();
                                        else if ("最高气压".equals(elementName))
                                            value = prsData.getPrsMax();
                                        else if ("最低气压".equals(elementName))
                                            value = prsData.getPrsMin();
                                        else if ("3小时变压".equals(elementName))
                                            value = prsData.getPrsChange3H();
                                        else if ("24小时变压".equals(elementName))
                                            value = prsData.getPrsChange24H();
                                        // Every pressure entry must lie in (0, 99999] to be
                                        // listed.
                                        if (value == null || value > 99999f || value <= 0f)
                                            continue;
                                    } else if ("hum".equals(elementType)) {
                                        SurfHumData humData = surfData.getSurfHumData();
                                        if ("相对湿度".equals(elementName)) {
                                            value = humData.getHumidity();
                                            // Relative humidity must be above zero. Minimum
                                            // humidity below keeps 0, and dew point has no lower
                                            // bound so negative values stay.
                                            if (value == null || value > 9999f || value <= 0f)
                                                continue;
                                        } else if ("最小相对湿度".equals(elementName)) {
                                            value = humData.getHumMin();
                                            if (value == null || value > 9999f || value < 0f)
                                                continue;
                                        } else if ("露点温度".equals(elementName)) {
                                            value = humData.getDpt();
                                            if (value == null || value > 9999f) continue;
                                        }
                                    } else if ("vis".equals(elementType)) {
                                        SurfVisData surfVisData = surfData.getSurfVisData();
                                        if ("1分钟平均能见度".equals(elementName))
                                            value = surfVisData.getVis1Mi();
                                        else if ("10分钟平均水平能见度".equals(elementName))
                                            value = surfVisData.getVis10Mi();
                                        else if ("最小水平能见度".equals(elementName))
                                            value = surfVisData.getVisMin();
                                        // Visibility keeps zero readings and drops anything above
                                        // 99999.
                                        if (value == null || value > 99999f || value < 0f)
                                            continue;
                                    } else if ("other".equals(elementType)) {
                                        SurfOtherData otherData = surfData.getSurfOtherData();
                                        if ("积雪深度".equals(elementName)) {
                                            value = otherData.getSnowDepth();
                                            if (value == null || value > 9999f || value < 0f)
                                                continue;
                                        } else if ("现在天气".equals(elementName)) {
                                            String weatherCode = otherData.getWeatherCode();
                                            // Weather codes that are empty or contain "-" are
                                            // skipped before parsing. The rest must be numeric, or
                                            // parseFloat throws, and must land in (0, 9999].
                                            if (TextUtils.isEmpty(weatherCode) || weatherCode.contains("-"))
                                                continue;
                                            value = Float.parseFloat(weatherCode);
                                            if (value == null || value > 9999f || value <= 0f)
                                                continue;
                                        } else if ("总云量".equals(elementName)) {
                                            Float cloudCovTotal = otherData.getCloudCovTotal();
                                            if (cloudCovTotal == null || cloudCovTotal > 9999f || cloudCovTotal <= 0f)
                                                continue;
                                            // Here the division is not rounded, so 85 becomes 8.5.
                                            // Low cloud cover below is handled the same way.
                                            value = cloudCovTotal / 10;
                                        } else if ("低云量".equals(elementName)) {
                                            Float cloudCovLow = otherData.getCloudCovLow();
                                            if (cloudCovLow == null || cloudCovLow > 9999f || cloudCovLow <= 0f)
                                                continue;
                                            value = cloudCovLow / 10;
                                        } else if ("云底高度".equals(elementName)) {
                                            value = otherData.getCloHeightLom();
                                            if (value == null || value > 99999f || value < 0f)
                                                continue;
                                        } else if ("蒸发".equals(elementName)) {
                                            value = otherData.getEvpBig();
                                            // Evaporation must be positive and at most 99999.
                                            // Cloud base height above keeps zero.
                                            if (value == null || value > 99999f || value <= 0f)
                                                continue;
                                        }
                                    } else if ("wind".equals(elementType)) {
                                        SurfWindData surfWindData = surfData.getSurfWindData();
                                        if ("2分钟平均风向风速".equals(elementName))
                                            value = surfWindData.getWindS2Mi();
                                        else if ("10分钟平均风向风速".equals(elementName))
                                            value = surfWindData.getWindS10Mi();
                                        else if ("最大风向风速".equals(elementName))
                                            value = surfWindData.getWindSMax();
                                        else if ("瞬时风向风速".equals(elementName))
                                            value = surfWindData.getWindSInst();
                                        else if ("极大风向风速".equals(elementName))
                                            value = surfWindData.getWindSInstMax();
                                        // Wind speeds keep zero readings and drop anything above
                                        // 9999.
                                        if (value == null || value > 9999f || value < 0f)
                                            continue;
                                    }
                                    String name = surfData.getCity();
                                    String stationSid = surfData.getName();
                                    String stationName = surfData.getCounty();
                                    valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                }
                            }
                        }
                    } else {
                        //虚拟站
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean virusDataBean : virusArriveList) {
                                Double value = virusDataBean.getPre();
                                // Virtual stations follow the same precipitation rule on Double
                                // values. The kept value is turned into a Float through its string
                                // form.
                                if (value != null && value == 999990) {
                                    value = 0.0;
                                } else if (value == null || value > 9999.0 || value <= 0.0) {
                                    continue;
                                }
                                String stationSid = virusDataBean.getName();
                                String name = virusDataBean.getCity();
                                String stationName = virusDataBean.getCounty();
                                valList.add(new AutoStationTableBean(stationSid, name, stationName, Float.parseFloat(value + "")));
                            }
                        }
                    }
                    String finalElementName = elementName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                            if ("最低气温".equals(finalElementName) || "过去24小时最低气温".equals(finalElementName) || "最低气压".equals(finalElementName) || "最小水平能见度".equals(finalElementName) || "最小相对湿度".equals(finalElementName)) {
                                // This branch sorts lowest first for the "lowest" elements named
                                // here, matching the sort_up arrow set in the header.
                                return Double.compare(autoStationTableBean.getValue(), t1.getValue());
                            }
                            // Every other element ranks highest first.
                            return Double.compare(t1.getValue(), autoStationTableBean.getValue());
                        }
                    });
                    // Caps the single-time table at 30 rows. The header re-sort below works on
                    // this capped list, not on every station.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    MyAdapter adapter = new MyAdapter(valList, elementType);
                    rvTable.setAdapter(adapter);
                }
                // A one-element array lets the anonymous listener flip the flag, because captured
                // locals must be effectively final. It starts false, so the first tap always sorts
                // ascending and turns the header red. The next tap returns to descending, whatever
                // order the table opened in.
                boolean[] isReverse = new boolean[]{false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            //降序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    return Double.compare(t1.getValue(), autoStationTableBean.getValue());
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            //排序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    return Double.compare(autoStationTableBean.getValue(), t1.getValue());
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                loadView.dismiss();
                break;
            case R.id.next: {//下一时次
                nextTime();
                break;
            }
            case R.id.prev: {//上一时次
                prevTime();
                break;
            }
            case R.id.time_value: {//单时次选择时间
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if (new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // While the area rainfall tab is shown and selected, a new hour
                            // reloads that overlay instead of station data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            //分钟末位按5分钟取整
                            String timeText = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(timeText)) {
                                String lastDigit = timeText.substring(timeText.length() - 1, timeText.length());
                                // Only the last minute digit is looked at: 0 to 4 becomes 0 and 5
                                // to 9 becomes 5. So 10:37 is sent as 10:35 and 10:43 as 10:40.
                                // This relies on the "HH:mm" pattern ending in a digit.
                                String roundedDigit = Double.parseDouble(lastDigit) >= 5.0 && Double.parseDouble(lastDigit) <= 9.0 ? "5" : "0";
                                etSingleTimeValue.setText(timeText.substring(0, timeText.length() - 1) + roundedDigit);
                            }
                            // Minute mode always reloads station data; the area rainfall tab
                            // offers hourly data only.
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            }
            case R.id.tv_download: {
                if (mMapView != null) {
                    MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
                }
                break;
            }
            case R.id.tv_hum: {//相对湿度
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
                // Five-minute data is offered only for 宜昌 on non-country stations in single-time
                // mode. Elsewhere in that mode the list is cut to hourly only. In other states the
                // spinner keeps its current entries.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                // Both time modes are put back whenever the list has fewer than two entries.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_pre: {//降水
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
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                searchElementData(adCode);
                break;
            }
            case R.id.tv_press: {//气压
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
                // Pressure and wind hide the color map button; the other station element tabs show
                // it.
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_rain_overlay: {//面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // Area rainfall offers hourly data only. This tab does not reset subElementIndex
                // or isShowPop, unlike the station element tabs.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                // The rank table button is greyed out and disabled here. No tab shown here turns
                // it back on.
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                View inflate = View.inflate(this, R.layout.lv_list_view_army, null);
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                ListView lv_list_view = inflate.findViewById(R.id.list_view);
                lv_list_view.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                lv_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Positions map into rainOverTimeArr by index, so it must keep the same
                        // length and order as rainOverTimeStrArr shown in the list.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            }
            case R.id.tv_snow: {//天气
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
                // Hourly only for this tab, whatever the area or station type.
                spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                // The weather tab narrows stationType to "1" and forces hourly data. Both stay set
                // after leaving this tab, because the other tabs here do not restore them.
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            }
            case R.id.tv_temp: {//气温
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
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_vis: {//水平能见度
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
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_water_warn: {//水文报警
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
                // Hydrological mode hides the station panel, the icon row and the quality labels.
                // Each station element tab makes them visible again.
                llStationPanel.setVisibility(View.GONE);
                llIcons.setVisibility(View.GONE);
                llStationSidNameQuality.setVisibility(View.GONE);
                setTitle("长江流域水文站点监测数据");
                //长江流域水文站点
                showYcCsq(true);
                showXiaoganRiverLine(true);
                //行政边界
                showCityBoundary(false);
                //显示行政区
                showSearchedBoundry(false);
                // Zooms to 7.5 and centers on 30.98, 113.25. The center is the same in portrait
                // and landscape.
                CameraUpdate cu = CameraUpdateFactory.zoomTo(7.5f);
                aMap.moveCamera(cu);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                }
                requestData();
                break;
            }
            case R.id.tv_wind: {//风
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
                // The wind tab sets elementType before the spinner update. None of the spinner
                // code here reads elementType, so this order has no effect.
                elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
        }
    }

    /**
     * 是否显示宜昌区域
     */
    public void showYc(boolean isShow) {
        if (isShow) {
            // Only the polylines kept in ycBorder are shown or hidden below. The polygon added in
            // this branch is not touched by either toggle.
            if (ycBorder == null || ycBorder.size() == 0) {
                //获取宜昌区域实体类
                List<JxThreeAreaResponse.Test.MonitorGeo.Features> features = MyApplication.getJxThreeArea().getTest().getDutyGeo().getFeatures();
                PolygonOptions polygonOptions = new PolygonOptions();
                //拿到坐标点进行显示
                for (JxThreeAreaResponse.Test.MonitorGeo.Features features1 : features) {
                    //获取坐标
                    List<List<List<Double>>> coordinates = features1.getGeometry().getCoordinates();
                    //开始绘制区域
                    for (List<List<Double>> coordinate : coordinates) {
                        // Every ring of every feature is appended to one PolygonOptions, so all of
                        // them are drawn as a single polygon.
                        for (List<Double> doubles : coordinate) {
                            Double lon = doubles.get(0);
                            Double lat = doubles.get(1);
                            // The coordinates are stored longitude-first, while LatLng takes
                            // latitude first, so the two are swapped here.
                            polygonOptions.add(new LatLng(lat, lon));
                        }
                    }
                }
                polygon = aMap.addPolygon(polygonOptions);
                // An alpha of 00 makes this fill fully transparent.
                polygon.setFillColor(Color.parseColor("#00000000"));//填充域颜色
                // An alpha of 00 makes this border fully transparent.
                polygon.setStrokeColor(Color.parseColor("#00000000"));//边框的颜色
            } else {
                for (Polyline polyline : ycBorder) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (Polyline polyline : ycBorder) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * 宜昌市区范围线
     */
    public void showYcAmbitus(boolean isShow) {
        if (isShow) {
            if (ycBorderAmbitus == null || ycBorderAmbitus.size() == 0) {
                // Only the first feature is read. Its coordinates are taken as a flat list of
                // [lon, lat] points, not the nested rings used in showYc.
                JSONArray features = MyApplication.getYiChangChengShiQuan().getJSONArray("features");
                JSONObject json = features.getJSONObject(0);
                JSONObject geometry = json.getJSONObject("geometry");
                JSONArray getCoordinates = geometry.getJSONArray("coordinates");
                PolygonOptions polygonOptions = new PolygonOptions();
                for (int i = 0; i < getCoordinates.size(); i++) {
                    JSONArray geometryArray = getCoordinates.getJSONArray(i);
                    Double lon = geometryArray.getDouble(0);
                    Double lat = geometryArray.getDouble(1);
                    polygonOptions.add(new LatLng(lat, lon));
                }
                polygonYcAmbitus = aMap.addPolygon(polygonOptions);
                polygonYcAmbitus.setFillColor(Color.parseColor("#00000000"));//填充域颜色
                polygonYcAmbitus.setStrokeColor(Color.parseColor("#00000000"));//边框的颜色
            } else {
                // Showing and hiding here act only on ycBorderAmbitus. They do not touch
                // polygonYcAmbitus.
                for (Polyline polyline : ycBorderAmbitus) {
                    polyline.setVisible(true);
                }
            }
        } else {
            for (Polyline polyline : ycBorderAmbitus) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * 获取面雨量
     */
    private void requestRainOverlay() {
        clearMap();
        // When isSingleType is false, time stays null and the subtitle is not updated. The request
        // then goes out with a null time.
        String time = null;
        if (isSingleType) {
            long date = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String tvsubTime = DateUtils.format(date, "yyyy年MM月dd日HH时");
            // The hour typed in is read as Beijing time, as the subtitle's "BJT" shows. The
            // request receives the parsed value shifted by -8 hours, so an entry of 08 is sent as
            // 00 of the same day.
            time = DateUtils.addHours(date, -8) + "";//时间要慢8小时
            //未匹配到时默认显示第一项
            int index = 0;
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(tvsubTime + "BJT" + "\n" +
                    rainOverTimeStrArr[index]);
        }
        MonitorService service = RetrofitUtil.getService(MonitorService.class);
        service.getRainOverlay(areaPlan, areaPlanType, time).enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse response) {
                if (response != null) {
                    RainDataGeoJsonResponse dataGeojson = response.getDataGeojson();
                    // With a response that has no dataGeojson, nothing is drawn and no toast is
                    // shown. The toast appears only when the response itself is null.
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        //绘制区域
                        for (FeaturesGeoBean feature : features) {
                            double value = feature.getProperties().getValue();
                            String color = "";
                            // Each type has its own thresholds. The lower bound is inclusive and
                            // the upper exclusive, so for pre1h a value of exactly 7 gets
                            // rgb(97,184,255), not rgb(61,186,61). Anything below 1, including
                            // negatives, falls to the pale rgb(245,243,241).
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
                            //获取坐标
                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            //开始绘制区域
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (List<Double> coordinate : coordinates) {
                                Double lon = coordinate.get(0);
                                Double lat = coordinate.get(1);
                                polygonOptions.add(new LatLng(lat, lon));
                            }
                            String colorRgb = "255,255,255";
                            if (color.contains("(")) {
                                // Strips the "rgb(" prefix and ")" suffix, so "rgb(61,186,61)"
                                // becomes "61,186,61" and fills with Color.rgb(61,186,61). An
                                // empty color, which is left when areaPlanType matches none of the
                                // five types, keeps the white default "255,255,255".
                                colorRgb = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                            }
                            String[] split = colorRgb.split(",");
                            // The stroke is red at width 2 for every band, so only the fill tells
                            // the bands apart.
                            polygonOptions.strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            // Each polygon is kept in this list, and each marker in
                            // polygonMarkerList below, so they can be reached after drawing.
                            polygonList.add(polygon);
                        }
                        //绘制标志点
                        for (FeaturesGeoBean feature : features) {
                            PropertiesBean properties = feature.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            // new BigDecimal(double) keeps the exact binary value before HALF_UP
                            // rounding to one decimal. For example, 2.25, which is exact in
                            // binary, shows as 2.3.
                            BigDecimal b = new BigDecimal(value);
                            value = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            //绘制区域名称和雨量标记
                            MarkerOptions markerOption1 = new MarkerOptions();
                            View view = LayoutInflater.from(YcAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            ((TextView) view.findViewById(R.id.tv_name)).setText(areaName);
                            ((TextView) view.findViewById(R.id.tv_value)).setText(Utils.deleteZero(value));
                            markerOption1.icon(BitmapDescriptorFactory.fromView(view));
                            markerOption1.position(new LatLng(lat, lon));
                            // Centres the inflated view on the point instead of hanging it from
                            // the bottom edge.
                            markerOption1.anchor(0.5f, 0.5f);
                            Marker marker1 = aMap.addMarker(markerOption1);
                            polygonMarkerList.add(marker1);
                        }
                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }

    /**
     * All callbacks are empty. Frames are drawn by the playFrame override in showRadarImg.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int to) {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFrame(int frameIndex) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    private void showRadarImg(){

        // The selected hour is moved back nine hours (9 × 3,600,000 = 32,400,000 ms) before the
        // radar list is requested, so hour 18 becomes hour 09 of the same day and hour 05 becomes
        // hour 20 of the day before.
        String time = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH")-1000*60*60*9,"yyyy-MM-dd HH");
        // The old overlay is removed and the old player stopped before the new request, so frames
        // from the previous time do not keep drawing while the new list loads.
        if (gol!= null){
            gol.remove();
        }
        if (playerAssistor != null){
            playerAssistor.stop();
        }
        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(
                time);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();
                    List<RadarResponse> content = radar.getContent();
                    long l = DateUtils.bjToUtc(new Date().getTime());
                    for (int k = 0; k < content.size(); k++){
                        Log.d("YcAutoStationActivity", "onResponse: "+content.get(k).getDtStr());
                        // Entries whose dt is later than the current time, converted with bjToUtc,
                        // are removed from the list in place.
                        if (l < content.get(k).getDt()){
                            content.remove(k);
                        }
                    }
                    // The dialog maximum, the bitmap slots, the frame count and playFrame's bound
                    // all use this one length.
                    final int length = radar.getContent().size();
                    if (length != 0) {
                        Log.d("YcAutoStationActivity", "onResponse: "+length);
                        ProgressDialog dialog = new ProgressDialog(YcAutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                // Cancelling destroys the pending Glide targets, cancels the list
                                // call, drops the bitmaps and closes the whole activity, not just
                                // the dialog.
                                if (targets != null){
                                    for (SimpleTarget<Bitmap> target1 : targets){
                                        target1.onDestroy();
                                    }
                                }
                                if (callback != null){
                                    callback.cancel();
                                }

                                bitmaps = null;
                                dialog1.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        failCount = 0;
                        // Every frame is drawn inside the bounds of the first entry, in the order
                        // latMin, lonMin, latMax, lonMax.
                        float[] bounds = new float[]{Float.parseFloat(content.get(0).getLatMin()), Float.parseFloat(content.get(0).getLonMin()), Float.parseFloat(content.get(0).getLatMax()), Float.parseFloat(content.get(0).getLonMax())};

                        // 添加图片转化的GroundOverlayOptions,并且可以设置透明度
                        GroundOverlayOptions image = new GroundOverlayOptions()
                                // 图片边界使用左下角和右上角的经纬度
                                .positionFromBounds(getRadarBound(bounds[0], bounds[1], bounds[2], bounds[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(image);
                        // The camera centres on the midpoint of the bounds. For example, latitudes
                        // 30 and 34 give 32.
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2)));
                        for (int i = 0; i < length; i++) {
                            ArrayList<RadarResponse> radarList = radar.getContent();
                            // Frames are loaded in reverse. With length 4, slot 0 holds entry 3
                            // and slot 3 holds entry 0. The title in playFrame uses the same
                            // mapping (length - frameIndex - 1).
                            int k = length - 1 ;
                            int finalI = i;
                            Log.d("YcAutoStationActivity", "ImageUrl: "+radarList.get(k-i).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(YcAutoStationActivity.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(k-i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            // A failed frame is counted and keeps its empty slot,
                                            // which playFrame skips.
                                            failCount++;
                                            onResourceReady(null, null);
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Glide can deliver the images in any order. Each one
                                            // is stored in its own slot, and progress is recounted
                                            // from the filled slots instead of being incremented.
                                            bitmaps[finalI] = resource;
                                            dialog.setProgress(getCachedCount());
                                            // The player is built only once every frame has
                                            // loaded or failed.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // Playback starts at once, loops, and advances one
                                                    // frame every 500 ms.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frameIndex) {
                                                            if (frameIndex >= length){
                                                                playerAssistor.stop();
                                                            }else {
                                                                // bitmaps is set to null when the loading dialog is
                                                                // cancelled, so each frame checks it and its slot
                                                                // before drawing.
                                                                if (frameIndex >= 0 && bitmaps != null && bitmaps[frameIndex] != null) {
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frameIndex]));
                                                                    // dt is converted with utcToBj before formatting,
                                                                    // which is why the title carries the BJT suffix.
                                                                    tvRadarTitle.setText(sdf.format(new Date( DateUtils.utcToBj(radar.getContent().get(length -frameIndex -1).getDt())))+" BJT");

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

                                        /**
                                         * 已加载数量
                                         * @return int
                                         */
                                        private int getCachedCount() {
                                            int count = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] != null) {
                                                    count++;
                                                }
                                            }
                                            return count;
                                        }
                                        /**
                                         * Whether every frame has loaded or failed.
                                         * @return boolean
                                         */
                                        private boolean loadAll() {
                                            // This guard covers the cancel listener, which sets
                                            // bitmaps to null.
                                            if (bitmaps == null)
                                                return false;
                                            return getCachedCount() + failCount == length;
                                        }
                                    });
                            targets.add(target);
                        }
                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                }else {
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
     * LatLngBounds takes the south-west corner first and the north-east corner second.
     */
    private LatLngBounds getRadarBound(float latMin, float lonMin, float latMax, float lonMax){
        return new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
    }

    /**
     * 前一时间
     */
    public void prevTime() {
        String value = etSingleTimeValue.getText().toString();
        try {

            String time;
            // Hour mode steps back one hour, one-minute mode steps back one minute, and every
            // other mode steps back five minutes.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime();
                // The limit is 10 days = 864,000,000 ms, which still fits in an int. If the new
                // time is past it, the field keeps its old value and no request is sent.
                if ((between - 1000 * 60 * 60 * 24 * 10) > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }

            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                // Five days = 432,000,000 ms.
                if ((between - 1000 * 60 * 60 * 24 * 5) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                long between = new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
                if ((between - 1000 * 60 * 60 * 24 * 5) > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(time);
            // The selected, visible rain overlay takes priority, then the water warning. Otherwise
            // the element data reloads, and the radar reloads only if it is already playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE&&tvRainOverlay.isSelected()){
                requestRainOverlay();
            }else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()){
                requestData();
            }else {
                searchElementData(adCode);
                if (playerAssistor != null &&playerAssistor.isPlaying()){
                    showRadarImg();
                }
            }


        } catch (Exception e) {
            // A time that fails to parse leaves the field and the map unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 后一时间
     */
    public void nextTime() {
        String value = etSingleTimeValue.getText().toString();

        try {
            String time;
            String nowtime;
            // The format of nowtime must match the format of time so that they can be compared as
            // strings.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowtime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                nowtime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowtime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("YcAutoStationActivity", "nowTime: "+nowtime);
            Log.d("YcAutoStationActivity", "time: "+time);
            Log.d("YcAutoStationActivity", "nowTime.compareTo(time): "+nowtime.compareTo(time));
             // Both strings are zero-padded with the most significant field first, so string order
             // is time order. A time equal to now is allowed, and a later one is ignored.
             if (nowtime.compareTo(time) >= 0){
                 etSingleTimeValue.setText(time);
                 if (tvRainOverlay.getVisibility() == View.VISIBLE&&tvRainOverlay.isSelected()){
                     requestRainOverlay();
                 }else if (tvWaterWarn.getVisibility() == View.VISIBLE && tvWaterWarn.isSelected()){
                     requestData();
                 }else{
                    searchElementData(adCode);
                     if (playerAssistor != null && playerAssistor.isPlaying()){
                         showRadarImg();
                     }
                 }
             }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener){
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        long aLong;
        // The parse pattern must match what the field holds in the current mode, or parseLongDate
        // gets the wrong layout.
        if (AutoStationUtil.isHourType(hourType)){
            aLong = DateUtils.parseLongDate(time,"yyyy-MM-dd HH");
        }else{
            aLong = DateUtils.parseLongDate(time,"yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        // The dialog reads the start time in epoch milliseconds under the key "dateTime".
        bundle.putLong("dateTime",aLong);

        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(listener);
        editTimeDialog.show(getSupportFragmentManager(),"editTimeDialog");


    }

    /**
     * @param adCode 行政区划代码
     * @param level 区划等级
     * @param time 时间
     * @param element 数据要素
     */
    public void getAutoStationData(String adCode, String level, String time, String element, String dataTypeValue){
        //国家站没有3小时6小时等降水要素

        if (!AutoStationUtil.isCountryStation(level) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水")) && elementType.equals("pre")){
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // The subtitle counts come from curSurfData and lackList as they stand, which is the
            // previous load, not the request just started.
            showStationTimeSubTitle(curSurfData.size(),lackList.size());
            String elementName = elementTextMap.get(elementType);
            isShowRadarIcon();
            setTitle(areaTypeText+"自动站"+elementName+"观测数据");
            return;
        }else {
            // For country stations, only single-mode comprehensive data goes to
            // requestComprehData. Every other case falls through to getSurfData.
            if (AutoStationUtil.isCountryStation(level) && "comprehensive".equals(elementType)&&isSingleType) {
                //国家站综合要素
                requestComprehData();
                return;
            }
        }
        Call<WeatherData> loadSurfData = Services.getMonitorService().getSurfData(adCode, element, level, time, dataTypeValue);
        loadSurfData.enqueue(new DefaultCallBack<WeatherData>(this) {

            @Override
            protected void onSuccess(WeatherData weatherData) {
                List<SurfData> arriveSta = weatherData.getArriveList();
                List<StaInfoEntity> lackSta = weatherData.getLackSta();
                curSurfData = new ArrayList<>();
                lackList = new ArrayList<>();
                curSurfData = arriveSta;
                lackList = lackSta;
                // On the load that opens the sub-element pop, the pop is built and the flag
                // cleared, and no markers are drawn. Later loads draw the markers.
                if (isShowPop){
                    initSubelementPop();
                    isShowPop = false;
                }else {
                    addMakerData(lackList,curSurfData);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });
    }

    /**
     * @param area 行政区划
     * @param element 要素
     * @param level 区划等级
     * @param dataTypeValue 要素子项
     * @param time 时间
     */
    public void getAutoStationDataByCode(String area, String element, String level, String dataTypeValue, String time){
        // This tests the element argument, not the elementType field as getAutoStationData does.
        if (!AutoStationUtil.isCountryStation(level) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") ||
                subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水")) && element.equals("pre")){
            // This branch returns before showLoading, so no loading view is shown for these
            // requests.
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("YcAutoStationActivity", "requestAnyTimeData: ");
            return;
        }


        Call<WeatherData> loadSurfData = Services.getMonitorService().getSurfDataByCode(area, element, level, dataTypeValue, time);
        // The loading view is shown only after the call is built and is dismissed in onComplete.
        promptDialog.showLoading();
        loadSurfData.enqueue(new DefaultCallBack<WeatherData>(this) {

            @Override
            protected void onSuccess(WeatherData weatherData) {
                List<SurfData> arriveSta = weatherData.getArriveList();
                List<StaInfoEntity> lackSta = weatherData.getLackSta();
                curSurfData = arriveSta;
                lackList = lackSta;
                // As in getAutoStationData, the flagged load builds the pop instead of drawing
                // markers.
                if (isShowPop){
                    initSubelementPop();
                    isShowPop = false;
                }else {
                    addMakerData(lackList,curSurfData);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    private void addWindMarkerData(List<SurfData> surfDatas, MeteoWindSubElement subElement,int lackNum){
        //清除站点列表
        clearMap();
        //风站点
        if(surfDatas!=null && surfDatas.size()>0){
            List<SurfData> surfcityDatas;
            Polygon cityLine= null;
            //当前区域
            if("江夏".equals(areaTypeText)&&polygon!=null){
                cityLine=polygon;
            }
            //城市圈
            if("城市圈".equals(areaTypeText)&&polygonYcAmbitus!=null){
                cityLine=polygonYcAmbitus;
            }
            if(cityLine!=null){
                surfcityDatas=new ArrayList<>();
                for(SurfData surfData:surfDatas){
                    if(cityLine.contains(new LatLng(surfData.getLat(),surfData.getLon()))){
                        surfcityDatas.add(surfData);
                    }
                }
                // If no station falls inside the polygon, the whole unfiltered list is used
                // instead of showing an empty map.
                if(surfcityDatas.size()<=0){
                    surfcityDatas=surfDatas;
                }
            }else{
                surfcityDatas=surfDatas;
            }
            if(subElement==null){
                // With no sub-element given, the first wind sub-element is used, so
                // subWindElements must hold at least one entry.
                subElement=subWindElements.get(0);
            }
            //过滤top30排序（风速从大到小）
            if(isShowT30()) {
                Collections.sort(surfcityDatas, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData surfWindData1 = o1.getSurfWindData();
                                SurfWindData surfWindData2 = o2.getSurfWindData();
                                //风速
                                float wins1=0,wins2=0;
                                if("2分钟平均风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindS2Mi()*10;
                                    wins2=surfWindData2.getWindS2Mi()*10;
                                }else if("10分钟平均风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindS10Mi()*10;
                                    wins2=surfWindData2.getWindS10Mi()*10;
                                }else if("最大风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindSMax()*10;
                                    wins2=surfWindData2.getWindSMax()*10;
                                }else if("瞬时风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindSInst()*10;
                                    wins2=surfWindData2.getWindSInst()*10;
                                }else if("极大风向风速".equals(subElementType)){
                                    wins1=surfWindData1.getWindSInstMax()*10;
                                    wins2=surfWindData2.getWindSInstMax()*10;
                                }
                                // Speeds are scaled by 10 before the int cast so that gaps of 0.1
                                // still order stations. Gaps below 0.1 truncate to 0 and count as
                                // equal: 5.3 vs 5.26 gives 53 - 52.6 = 0.4, which becomes 0.
                                return (int)(wins2-wins1);
                        }
                        return 0;
                    }
                });
            }
            List<WindElementItem> markerDatas = new ArrayList<>();
            SurfData tempData = null;
            float value = 0, sValue = 0;
            int sq = 0;
            int dq = 0;
            int okCount = 0;
            int cuoWuCount = 0;
            int yiSquareCount = 0;
            for (int i = 0; i < surfcityDatas.size(); i++) {
                tempData = surfcityDatas.get(i);
                value = 0;
                sValue = 0;
                sq = 0;
                try {
                    // If a reflective call or the float cast fails, the exception is only printed.
                    // The station then keeps value 0 and is drawn as a zero reading.
                    value = (float) subElement.getSpeedMethod().invoke(tempData.getSurfWindData());
                    sValue = (float) subElement.getDirectionMethod().invoke(tempData.getSurfWindData());
                    Method sqMethod = subElement.getsQMethod();
                    Method dqMethod = subElement.getdQMethod();
                    if (sqMethod != null) {
                        sq = (int) sqMethod.invoke(tempData.getSurfWindData());
                    }
                    if (dqMethod != null) {
                        dq = (int) dqMethod.invoke(tempData.getSurfWindData());
                    }
                    if (sq == 1) {
                        yiSquareCount++;
                    }
                    if (sq == 2) {
                        cuoWuCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //top30
                if (isShowT30()) {
                    // Top-30 mode stops once 30 markers are collected. Since the list was sorted
                    // by descending speed, these are the 30 strongest. Missing values (over 9999)
                    // are skipped so they cannot take a slot.
                    if (markerDatas.size() >= 30) {
                        break;
                    }
                    if (value > 9999) {
                        continue;
                    }
                }
                //有数据的
                if (value < 9999) {
                    WindElementItem wind=null;
                    int type=1;
                    if(AutoStationUtil.isArea(stationType)){
                        String reginType=tempData.getType();
                        String level=tempData.getLevel();
                        // Region type "1" and level "19" give the marker a type label. All other
                        // stations get the constructor without one.
                        if("1".equals(reginType)){
                            type=1;
                            // sq 1 is suspicious and sq 2 is error; any other flag is normal. A
                            // station is drawn only if the checkbox for its quality class is
                            // ticked, and okCount counts exactly the drawn ones.
                            if(cbOk.isChecked()&&sq!=1&&sq!=2){
                                okCount++;
                            }else if(cbSuspicious.isChecked()&&sq==1){
                                okCount++;
                            }else if(cbError.isChecked()&&sq==2){
                                okCount++;
                            }else{
                                continue;
                            }
                            wind = new WindElementItem(tempData, value, sValue,type+"");
                        }else if("19".equals(level)){
                            type=19;
                            if(cbOk.isChecked()&&sq!=1&&sq!=2){
                                okCount++;
                            }else if(cbSuspicious.isChecked()&&sq==1){
                                okCount++;
                            }else if(cbError.isChecked()&&sq==2){
                                okCount++;
                            }else{
                                continue;
                            }
                            wind = new WindElementItem(tempData, value, sValue,type+"");
                        }else{
                            if(cbOk.isChecked()&&sq!=1&&sq!=2){
                                okCount++;
                            }else if(cbSuspicious.isChecked()&&sq==1){
                                okCount++;
                            }else if(cbError.isChecked()&&sq==2){
                                okCount++;
                            }else{
                                continue;
                            }
                            wind = new WindElementItem(tempData, value, sValue);
                        }
                    }else{
                        if(cbOk.isChecked()&&sq!=1&&sq!=2){
                            okCount++;
                        }else if(cbSuspicious.isChecked()&&sq==1){
                            okCount++;
                        }else if(cbError.isChecked()&&sq==2){
                            okCount++;
                        }else{
                            continue;
                        }
                        wind = new WindElementItem(tempData, value, sValue);
                    }

                    markerDatas.add(wind);
                } else {
                    WindElementItem wind = new WindElementItem(tempData, 999999, 999999);
                    markerDatas.add(wind);
                }
            }
            // Count of stations not drawn plus, below, the lacking ones. Example: 50 stations, 45
            // shown and 3 lacking gives 50 - 45 + 3 = 8.
            int dateCount = surfcityDatas.size() - okCount;
            // Error and suspicious boxes are disabled and greyed when the current data has no
            // station of that class. The remembered checked states are restored only when such
            // stations exist.
            if(cbOk.isChecked()||cbSuspicious.isChecked()||cbError.isChecked()||llQuality.getVisibility()==View.VISIBLE) {
                //错误
                if (cuoWuCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if(isErrorChecked){
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //可疑
                if (yiSquareCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if(isSuspiciousChecked){
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //数据有误量
                dateCount=dateCount+lackNum;
                showStationTimeSubTitle(okCount,dateCount);
            }else{
                // With no quality filtering active, every station counts as shown and only the
                // lacking stations count as missing.
                showStationTimeSubTitle(surfcityDatas.size(),lackNum);
            }
            WindClusterOverlay stationClusterOverlay = new WindClusterOverlay(aMap, markerDatas, DisplayUtil.dip2px(this, clusterRadius),
                    this, cbStationName.isChecked());
            stationClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> markers) {
                    // A tap on a cluster opens the detail dialog for the first station in it.
                    // Hourly types use the hour dialog; all others use the minute dialog.
                    ElementItem item = markers.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog(YcAutoStationActivity.this, item.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, item.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = stationClusterOverlay;
        }else{
            showStationTimeSubTitle(surfDatas == null ? 0 : surfDatas.size(),lackNum);
        }

    }
    /**
     * 过滤欠站数据
     */
    private List<StaInfoEntity> filterLackStationData(List<StaInfoEntity> lackDatas,String[] citys){
        List<StaInfoEntity> mData=new ArrayList<>();
        for(int i=0;i<lackDatas.size();i++){
            StaInfoEntity staInfoEntity=lackDatas.get(i);
            String city=staInfoEntity.getCity();
            for(int j=0;j<citys.length;j++){
                // Matching is by substring on the city name, so getCity() must not return null. A
                // station whose city contains several of the given names is added once per match.
                if(city.contains(citys[j])){
                    mData.add(staInfoEntity);
                }
            }
        }
        return mData;
    }
    /**
     * 过滤到站数据数据
     */
    private List<SurfData> filterArriveStationData(List<SurfData> stationDatas, String[] citys){
        List<SurfData> mData=new ArrayList<>();
        for(int i=0;i<stationDatas.size();i++){
            SurfData surfData=stationDatas.get(i);
            String city=surfData.getCity();
            for(int j=0;j<citys.length;j++){
                // Same substring rule as the lacking-station filter. A null city throws, and
                // multiple matches add the station more than once.
                if(city.contains(citys[j])){
                    mData.add(surfData);
                }
            }
        }
        return mData;
    }
    /**
     * 显示站点数据及欠站数据
     */
    private void addMakerData(List<StaInfoEntity> lackDatas, List<SurfData> stationDatas) {
        //清除站点列表
        clearMap();
        //过滤当前区域
        if("宜昌".equals(areaTypeText)){
            String[] citys={"宜昌"};
            stationDatas=filterArriveStationData(stationDatas,citys);
            lackDatas=filterLackStationData(lackDatas,citys);
        }else if("城市圈".equals(areaTypeText)){
            String[] citys={"恩施","宜昌","荆州","荆门","神农架"};
            stationDatas=filterArriveStationData(stationDatas,citys);
            lackDatas=filterLackStationData(lackDatas,citys);
        }
        // The wind path receives only the count of lacking stations and draws no red markers for
        // them.
        if("wind".equals(elementType)){
            MeteoWindSubElement windElement = subWindElements.get(subElementIndex);
            addWindMarkerData(stationDatas, windElement,lackDatas.size());
        }else {
            // Regional stations pass the lacking list on to the marker method. Other station types
            // draw the lacking markers separately, on a cleared map.
            if ("区域站".equals(stationTypeText)) {
                MeteoSubElement subElement = subElements.get(subElementIndex);
                addStationMarkersToMap(stationDatas, subElement, lackDatas);
            } else {
                clearMap();
                addLackMakerToMap(lackDatas);
                MeteoSubElement subElement = subElements.get(subElementIndex);
                addStationMarkersToMap(stationDatas, subElement);
            }
        }
    }
    private void addAnyTimeMakerData(List<StaInfoEntity> lackDatas,List<SurfAnyTimeData> stationDatas,String beginTime,String endTime){
        //清除站点列表
        clearMap();
        if("区域站".equals(stationTypeText)){
            addAnyTimeStationMarkersToMap(stationDatas,beginTime,endTime,lackDatas);
        }else{
            addLackMakerToMap(lackDatas);
            addAnyTimeStationMarkersToMap(stationDatas,beginTime,endTime);
        }
    }
    /**
     * 添加欠站数据
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackData){
        if(lackData!=null&&lackData.size()>0){
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view= LayoutInflater.from(this).inflate(R.layout.layout_red_marker,null);
            BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
            //添加图片
            overlayOptions.icon(bitmapDescriptor);
            //设置置点
            overlayOptions.anchor(0.5f,1.0f);
            lackMarkerOverlay=aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> lists = new ArrayList<>();
            for(StaInfoEntity staInfoEntity:lackData){
                LatLng markerLatlng=new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                // Station coordinates go through Utils.convertLatLng before being placed, to match
                // the map's coordinate system.
                LatLng convertLatlng=Utils.convertLatLng(this,markerLatlng);
                MultiPointItem multiPointItem=new MultiPointItem(convertLatlng);
                multiPointItem.setObject(staInfoEntity);
                lists.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(lists);
            // The map holds a single multi-point click listener. Each lacking-marker method
            // replaces the one set before it, so only the last one registered handles taps.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object=multiPointItem.getObject();
                    if(object instanceof StaInfoEntity){
                        showLackMakerInfo((StaInfoEntity)object);
                    }
                    // Returning true consumes the tap so the map does not handle it further.
                    return true;
                }
            });
        }
    }
    /**
     * 添加欠站数据
     */
    private void addLack2MakerToMap(List<SurfData> lackData){
        // Previous lacking markers are cleared first, so repeated calls do not stack overlays.
        clearLackStation();
        if(lackData!=null&&lackData.size()>0){
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view= LayoutInflater.from(this).inflate(R.layout.layout_red_marker,null);
            BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
            //添加图片
            overlayOptions.icon(bitmapDescriptor);
            //设置置点
            overlayOptions.anchor(0.5f,1.0f);
            lack2MarkerOverlay=aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> lists = new ArrayList<>();
            for(SurfData staInfoEntity:lackData){
                LatLng markerLatlng=new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                LatLng convertLatlng=Utils.convertLatLng(this,markerLatlng);
                MultiPointItem multiPointItem=new MultiPointItem(convertLatlng);
                multiPointItem.setObject(staInfoEntity);
                lists.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(lists);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object=multiPointItem.getObject();
                    if(object instanceof SurfData){
                        showLackMakerInfo((SurfData)object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackData){
        // Reuses the lack2MarkerOverlay field, so this overlay and the SurfData lacking overlay
        // replace each other.
        clearLackStation();
        if(lackData!=null&&lackData.size()>0){
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View view= LayoutInflater.from(this).inflate(R.layout.layout_red_marker,null);
            BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
            //添加图片
            overlayOptions.icon(bitmapDescriptor);
            //设置置点
            overlayOptions.anchor(0.5f,1.0f);
            lack2MarkerOverlay=aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> lists = new ArrayList<>();
            for(SurfComprehAbsent staInfoEntity:lackData){
                LatLng markerLatlng=new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
                LatLng convertLatlng=Utils.convertLatLng(this,markerLatlng);
                MultiPointItem multiPointItem=new MultiPointItem(convertLatlng);
                multiPointItem.setObject(staInfoEntity);
                lists.add(multiPointItem);
            }
            lack2MarkerOverlay.setItems(lists);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object=multiPointItem.getObject();
                    if(object instanceof SurfComprehAbsent){
                        AutoStationUtil.showLackStationInfo(YcAutoStationActivity.this,(SurfComprehAbsent) object);
                    }
                    return true;
                }
            });
        }
    }
    private void addComprehMarkers(List<SurfComprehData> comData,List<SurfComprehAbsent> lackData,MeteoSubElement subElement) {
        //清除站点列表
        clearMap();
        Method method=subElement.getMethod();
        String elementName=subElement.getName();
        //站点数据
        List<TextElementItem> markerDatas;
        if (comData != null && comData.size() > 0) {
            markerDatas = new ArrayList<>();
            SurfComprehData tempItem=null;
            // A reflection failure on any station aborts the loop, and no station overlay is
            // created for this call.
            try {
                for (int i = 0; i < comData.size(); i++) {
                    tempItem = comData.get(i);
                    String staType = tempItem.getType();
                    String level=tempItem.getLevel();
                    Float curValue=0f;
                        // A null field leaves the value at 0, which is shown as a reading of 0.
                        // Non-null values are parsed through their string form.
                        if (method.invoke(tempItem) != null) {
                            curValue=Float.parseFloat(method.invoke(tempItem)+"");
                        }
                    if (curValue != null) {
                        //转换显示的值
                        String showValue=changeLabelValue(curValue,elementType);
                        TextElementItem textElementItem = new TextElementItem(tempItem, showValue, cbStationName.isChecked(), cbStationNum.isChecked());

                        markerDatas.add(textElementItem);
                    }
                }
                TextMarkerClusterOverlay stationClusterOverlay = new TextMarkerClusterOverlay(aMap, markerDatas, clusterRadius, this);
                //设置聚合样式文字
                stationClusterOverlay.setTextCriteria(null);
                stationClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> markers) {
                        TextElementItem item = markers.get(0);
                        SurfComprehData surfComprehData = item.getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(YcAutoStationActivity.this, surfComprehData);
                    }
                });
                markerOverlay = stationClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        addLackComprehMakerToMap(lackData);
        // A missing list counts as 0 stations.
        showStationTimeSubTitle(comData == null ? 0 : comData.size(),lackData == null ? 0 : lackData.size());
    }

    /**
     * Builds wind markers from per-minute station beans. The getters are resolved from the
     * sub-element and return strings. A null or empty list does nothing: no overlay, no subtitle
     * and no checkbox change.
     */
    private void addMinuteWindMaker(List<DsStationBean> list, MeteoWindSubElement meteoWindSubElement) {

        if (list != null && list.size() > 0) {

            Method directionMethod = meteoWindSubElement.getDirectionMethod();
            Method speedMethod = meteoWindSubElement.getSpeedMethod();
            Method dQMethod = meteoWindSubElement.getdQMethod();
            Method sQMethod = meteoWindSubElement.getsQMethod();

            List<WindElementItem> items = new ArrayList<>();
            int elementcount = 0;
            int errorcount = 0;
            int suspiciouscount = 0;
            // Quality code 1 is suspicious, 2 is error, and any other value, including the default
            // 0, counts as ok.
            for (int i = 0; i < list.size(); i++) {
                float speed = 0;
                float direction = 0;
                int dq = 0;
                DsStationBean dsStationBean = list.get(i);
                // Any parse or reflection failure is only logged. The station keeps the values
                // parsed before the failure (0 otherwise), so it is still judged below with dq 0,
                // as ok.
                try {
                    speed = Float.parseFloat((String) speedMethod.invoke(dsStationBean));
                    direction = Float.parseFloat((String) directionMethod.invoke(dsStationBean));
                    if (sQMethod != null) {

                        dq = Integer.parseInt((String) sQMethod.invoke(dsStationBean));

                    }
                    // When sQMethod is present, its value sets dq.
                    if (dQMethod != null) {
                        // only checked for validity, the value itself is not used
                        Integer.parseInt((String) dQMethod.invoke(dsStationBean));

                    }
                    if (dq == 1) {
                        suspiciouscount++;
                    } else if (dq == 2) {
                        errorcount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stations with a speed of 9999 or more get no marker, but their quality codes
                // were already counted above.
                if (speed < 9999.0F) {
                    WindElementItem windElementItem;
                    if (AutoStationUtil.isArea(stationType)) {
                        // The else-if chain gives each station at most one marker, so elementcount
                        // never counts a station twice.
                        if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbSuspicious.isChecked() && dq == 1) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbError.isChecked() && dq == 2) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        }
                    } else {
                        if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbSuspicious.isChecked() && dq == 1) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbError.isChecked() && dq == 2) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        }
                    }

                }
            }

            // When no quality box is checked and the quality bar is hidden, the subtitle uses the
            // raw list size. For example, 50 stations show 50 and 82 - 50 = 32.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(list.size(), 82 - list.size());
            } else {
                //当当前无可疑数据时，可疑数据复选框为不可选状态
                if (errorcount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // This restores a check the user made earlier, once error entries exist again.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciouscount == 0) {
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
                // Only stations that passed the filter count here. For example, 30 shown gives 30
                // and 82 - 30 = 52.
                showStationTimeSubTitle(elementcount, 82 - elementcount);
            }
            WindClusterOverlay clusterOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(this, clusterRadius),
                    this, cbStationName.isChecked());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A cluster click always opens the dialog for the first station in the
                    // cluster.
                    DsStationBean curDsStationBean = clusterItems.get(0).getDsStationBean();
                    // subElementIndex must be a valid index into subWindElements, or this throws
                    // when the marker is clicked.
                    String elementName = subWindElements.get(subElementIndex).getName();

                   AutoStationUtil. showElementMinuteDialog(YcAutoStationActivity.this, curDsStationBean, hourType, "wind",
                            etSingleTimeValue.getText().toString(), elementName);
                }
            });
            markerOverlay = clusterOverlay;

        }
    }

    /**
     * Builds text markers from per-minute station beans. dqCount is added only to the second
     * subtitle number when no quality filter applies. stationLackList must be non-null whenever
     * this runs.
     */
    private void addMinuteMaker(List<DsStationBean> list, MeteoSubElement meteoSubElement, int dqCount) {

        Method method = meteoSubElement.getMethod();
        Method qmethod = meteoSubElement.getqMethod();
        // This copy is taken before the listener is created, so a later change to elementType does
        // not change what the click dialog shows.
        String finalElementType = elementType;
        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackSurfList = new ArrayList<>();
            TextElementItem textElementItem;
            int elementcount = 0;
            int errorcount = 0;
            int suspiciouscount = 0;
            // Only the two reflection exceptions are caught. A non-numeric quality or value string
            // throws NumberFormatException out of this method.
            try {
                for (int i = 0; i < list.size(); i++) {
                    Float value = 0f;
                    DsStationBean dsStationBean = list.get(i);
                    Object object = method.invoke(dsStationBean);
                    int dq = 0;
                    // The quality getter is called twice, once for the null check and once to read
                    // the value.
                    if (qmethod.invoke(dsStationBean) != null) {
                        dq = Integer.parseInt((String) qmethod.invoke(dsStationBean));
                    }
                    if (dq == 1) {
                        suspiciouscount++;
                    } else if (dq == 2) {
                        errorcount++;
                    }
                    // value starts at 0f and is never null, so the next check depends only on
                    // whether object is null.
                    if (object != null) {
                        value = Float.parseFloat(object + "");
                    }
                    if (object != null && value != null) {
                        String valueText = changeLabelValue(value, finalElementType);
                        if (AutoStationUtil.isArea(stationType)) {

                            if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbSuspicious.isChecked() && dq == 1) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbError.isChecked() && dq == 2) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            }
                        } else {
                            if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbSuspicious.isChecked() && dq == 1) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbError.isChecked() && dq == 2) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            }
                        }

                    } else if (cbOk.isChecked()) {

                            textElementItem = new TextElementItem(dsStationBean, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(textElementItem);
                    }

                }
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius,
                        this);
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Like the wind listener, this uses the first station in the clicked
                        // cluster.
                        DsStationBean curSurfData = clusterItems.get(0).getDsStationBean();
                        String elementName = subElements.get(subElementIndex).getName();

                        AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, curSurfData, hourType, finalElementType,
                                etSingleTimeValue.getText().toString(), elementName);
                    }
                });
                markerOverlay = textMarkerClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // For example, with 60 entries in stationLackList and an empty lackSurfList, the
            // subtitle shows 60 and dqCount.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(stationLackList.size() - lackSurfList.size(), dqCount + lackSurfList.size());
            } else {
                //当当前无可疑数据时，可疑数据复选框为不可选状态
                if (errorcount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciouscount == 0) {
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

                // For example, 40 shown out of 60 entries in stationLackList gives 40 and 20.
                showStationTimeSubTitle(elementcount, stationLackList.size() - elementcount);
            }
            if (lackSurfList.size() > 0) {
                addLack2MakerToMap(lackSurfList);
            }

        } else {
            // An empty or null list shows zero stations and all of stationLackList as the second
            // number.
            showStationTimeSubTitle(0, stationLackList.size());
        }

    }

    /**
     * Builds text markers from SurfData. The element getter first picks a sub-object of each
     * record. The sub-element's getters then read the value and quality code from that sub-object.
     * curSurfData and lackList must be non-null.
     */
    private void addStationMarkersToMap(List<SurfData> list, MeteoSubElement meteoSubElement) {
        Method method = meteoSubElement.getMethod();
        String finalElementType = elementType;
        // Weather codes are set up before any label is formatted for the "other" element.
        if (finalElementType.equals("other")) {
            initWeatherCode();
        }
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);

        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackSurfList = new ArrayList<>();

            int elementcount = 0;
            int errorcount = 0;
            int suspiciouscount = 0;
            TextElementItem textElementItem;
            try {
                for (int i = 0; i < list.size(); i++) {
                    Float value = 0f;
                    SurfData surfData = list.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    Object object = singleMeteoElement.getElementMethod().invoke(surfData);
                    int dq = 0;
                    if (meteoSubElement.getqMethod() != null) {
                        if (object != null) {
                            // The quality getter is called on the sub-object and its result is
                            // unboxed to int. It is skipped when the sub-object is null, which
                            // leaves dq at 0.
                            dq = (int) meteoSubElement.getqMethod().invoke(object);
                        }
                    }
                    if (dq == 1) {
                        suspiciouscount++;
                    } else if (dq == 2) {
                        errorcount++;
                    }

                    if (method.invoke(object) != null) {
                        value = Float.parseFloat((method.invoke(object) + ""));
                    }
                    if (object != null && value != null) {
                        String valueText = changeLabelValue(value, finalElementType);
                        // For area stations, the item carries a tag. Type "1" is tested before
                        // level "19", so a record matching both is tagged "1". Records matching
                        // neither get no tag.
                        if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbSuspicious.isChecked() && dq == 1) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbError.isChecked() && dq == 2) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                }

                            } else if ("19".equals(level)) {
                                if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbSuspicious.isChecked() && dq == 1) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbError.isChecked() && dq == 2) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                }
                            } else {
                                if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbSuspicious.isChecked() && dq == 1) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbError.isChecked() && dq == 2) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                }
                            }

                        } else {
                            if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                elementcount++;
                                textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbSuspicious.isChecked() && dq == 1) {
                                elementcount++;
                                textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbError.isChecked() && dq == 2) {
                                elementcount++;
                                textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            }
                        }

                    } else if (cbOk.isChecked()) {
                        if (AutoStationUtil.isArea(stationType)) {
                                    if ("1".equals(type)) {
                                        textElementItem = new TextElementItem(surfData, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                        items.add(textElementItem);
                                    } else if ("19".equals(level)) {
                                        textElementItem = new TextElementItem(surfData, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                        items.add(textElementItem);
                                    } else {
                                        textElementItem = new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                        items.add(textElementItem);
                                }

                        } else {
                            textElementItem = new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElementItem);
                        }
                    }

                }
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius,
                        this);
                // The display criteria come from the element definition, not from the sub-element.
                textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData curSurfData = clusterItems.get(0).getSurfData();

                        // Hour-type queries open the hour dialog, which also takes the station
                        // type label. Other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("YcAutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(YcAutoStationActivity.this, curSurfData, hourType, finalElementType, stationTypeText);
                        } else {
                                AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, curSurfData, hourType, finalElementType);

                        }
                    }
                });

                markerOverlay = textMarkerClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                // For example, 120 entries in curSurfData, 5 in lackList and none in lackSurfList
                // show 120 and 5.
                showStationTimeSubTitle(curSurfData.size() - lackSurfList.size(), lackList.size() + lackSurfList.size());
            } else {
                //当当前无可疑数据时，可疑数据复选框为不可选状态
                if (errorcount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciouscount == 0) {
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

                // For example, 100 shown out of 120, with 5 in lackList, gives 100 and 20 + 5 =
                // 25.
                showStationTimeSubTitle(elementcount, curSurfData.size() - elementcount + lackList.size());
            }
            if (lackSurfList.size() > 0) {
                addLack2MakerToMap(lackSurfList);
            }


        } else {
            // With no data, only lackList contributes to the second number.
            showStationTimeSubTitle(0, lackList.size());
        }

    }

    /**
     * Builds text markers for one sub-element, sorted by value and filtered by the quality boxes
     * and top-30 mode, then replaces markerOverlay with the new overlay. data may be null or
     * empty, which leaves only missing-station markers; myStaList holds the stations without data.
     */
    private void addStationMarkersToMap(final List<SurfData> data, final MeteoSubElement subEle, List<StaInfoEntity> myStaList) {
        // eleType is a copy of elementType used for grouping, labels and dialogs, while the
        // comparator and the top-30 filter read the field itself.
        String eleType=elementType;
        Method valueMethod = subEle.getMethod();
        SingleMeteoElement sme = MeteoElementUtil.getSingleMeteoElement(eleType);
        List<SurfData> tempList = new ArrayList<>(); //存放有符合条件的站点
        List<SurfData> tempListHere = new ArrayList<>();   //存放未找到对应要素的站点
        int errorNum=0;//记录异常数据的个数
        int suspiciousNum=0;//记录可疑数据的个数
        int sum=0;
        //按子要素是否有值分组
        if (data != null && data.size() > 0) {
            for (SurfData sd : data) {
                // A station goes to tempList when its value for the chosen sub-element is present
                // and to tempListHere when it is null. If subElementType matches no branch for
                // eleType, the station is in neither list and gets no marker.
                switch (eleType) {
                    case "temp"://气温
                        SurfTempData std = sd.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {//要素的某一项
                            if (std.getTemperature() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (std.getTempMax() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (std.getTempMin() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        }
                        break;
                    case "hum": //湿度
                        SurfHumData shd = sd.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (shd.getHumidity() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (shd.getDpt() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        }
                        break;
                    // Pressure has a single value, so any subElementType groups by getPressure.
                    case "prs"://气压
                        SurfPrsData spd = sd.getSurfPrsData();
                        if (spd.getPressure() == null) {
                            tempListHere.add(sd);
                        } else {
                            tempList.add(sd);
                        }
                        break;
                    case "pre": // 降水
                        SurfPreData spree = sd.getSurfPreData();
                        // A station with no precipitation block is dropped completely: it goes
                        // into neither list and gets no marker. A station with the block but a
                        // null value is still kept in tempListHere.
                        if (spree == null) {
                            break;
                        }
                        if ("过去1小时降水".equals(subElementType)) {
                            if (spree.getPre1H() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (spree.getPre3H() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (spree.getPre6H() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (spree.getPre12H() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (spree.getPre24H() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }

                        } else if ("累计降水".equals(subElementType)) {
                            if (spree.getPre() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        }
                        break;
                    case "vis":
                        SurfVisData svd = sd.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (svd.getVis1Mi() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (svd.getVisMin() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (svd.getVis10Mi() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        }
                        break;
                    case "wind"://风
                        SurfWindData swd = sd.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (swd.getWindS2Mi() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (swd.getWindS10Mi() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (swd.getWindSMax() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (swd.getWindSInst() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (swd.getWindSInstMax() == null) {
                                tempListHere.add(sd);
                            } else {
                                tempList.add(sd);
                            }
                        }
                        break;
                }

            }
            //排序
            Collections.sort(tempList, new Comparator<SurfData>() {
                // Every sub-element sorts from high to low except 最低气温, which swaps o1 and o2 and
                // so puts the lowest minimum temperature first. Collections.sort is stable, so
                // stations the comparator treats as equal keep their order from data.
                public int compare(SurfData o1, SurfData o2) {
                    switch (elementType) { //匹配要素 依据要素排序
                        case "temp":
                            SurfTempData s1 = o1.getSurfTempData();
                            SurfTempData s2 = o2.getSurfTempData();

                            if ("当前气温".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                // tempList only holds stations whose value for the chosen
                                // sub-element is non-null. The 999999 fallback is therefore only
                                // reached if elementType or subElementType differ from the values
                                // used when grouping.
                                if (s2.getTemperature() == null) {  //o2 为空时返回默认值
                                    return (int) valise1;
                                } else {
                                    valise1 = s2.getTemperature() * 10;
                                }
                                if (s1.getTemperature() != null) {
                                    valise2 = s1.getTemperature();
                                }
                                // value_gai comes out as ten times (o2 minus o1), so larger values
                                // sort first, at one-decimal resolution. With o2 = 2.35 and o1 =
                                // 2.31 the difference is 0.4, which the int cast truncates to 0.
                                // The two stations then count as equal and keep their input order.
                                float value_gai = valise1 - valise2 * 10; //从大到小排序
                                return (int) value_gai;

                            } else if ("最高气温".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (s2.getTempMax() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = s2.getTempMax() * 10;
                                }
                                if (s1.getTempMax() != null) {
                                    valise2 = s1.getTempMax();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;

                            } else if ("最低气温".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (s1.getTempMin() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = s1.getTempMin() * 10;
                                }
                                if (s2.getTempMin() != null) {
                                    valise2 = s2.getTempMin();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            }
                            break;

                        case "hum":
                            SurfHumData sh1 = o1.getSurfHumData();
                            SurfHumData sh2 = o2.getSurfHumData();

                            if ("相对湿度".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (sh2.getHumidity() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = sh2.getHumidity() * 10;
                                }
                                if (sh1.getHumidity() != null) {
                                    valise2 = sh1.getHumidity();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;

                            } else if ("露点温度".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (sh2.getDpt() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = sh2.getDpt() * 10;
                                }
                                if (sh1.getDpt() != null) {
                                    valise2 = sh1.getDpt();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            }
                            break;

                        case "prs":
                            SurfPrsData sp1 = o1.getSurfPrsData();
                            SurfPrsData sp2 = o2.getSurfPrsData();
                            if (sp1 != null && sp2 != null) {

                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (sp2.getPressure() == null) {
                                    return 9999999;
                                } else {
                                    valise1 = sp2.getPressure() * 10;
                                }
                                if (sp1.getPressure() != null) {
                                    valise2 = sp1.getPressure();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            }
                            return -1;

                        case "pre": // 降水
                            SurfPreData spre1 = o1.getSurfPreData();
                            SurfPreData spre2 = o2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (spre2.getPre1H() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = spre2.getPre1H() * 10;
                                }
                                if (spre1.getPre1H() != null) {
                                    valise2 = spre1.getPre1H();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("过去3小时降水".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (spre2.getPre3H() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = spre2.getPre3H() * 10;
                                }
                                if (spre1.getPre3H() != null) {
                                    valise2 = spre1.getPre3H();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("过去6小时降水".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (spre2.getPre6H() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = spre2.getPre6H() * 10;
                                }
                                if (spre1.getPre6H() != null) {
                                    valise2 = spre1.getPre6H();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("过去12小时降水".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (spre2.getPre12H() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = spre2.getPre12H() * 10;
                                }
                                if (spre1.getPre12H() != null) {
                                    valise2 = spre1.getPre12H();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("过去24小时降水".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (spre2.getPre24H() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = spre2.getPre24H() * 10;
                                }
                                if (spre1.getPre24H() != null) {
                                    valise2 = spre1.getPre24H();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;

                            } else if ("累计降水".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (spre2.getPre() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = spre2.getPre() * 10;
                                }
                                if (spre1.getPre() != null) {
                                    valise2 = spre1.getPre();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            }
                            // A sub-element not listed here falls through to return 0 and keeps
                            // its input order.
                            break;

                        case "vis":
                            SurfVisData sv1 = o1.getSurfVisData();
                            SurfVisData sv2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (sv2.getVis1Mi() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = sv2.getVis1Mi() * 10;
                                }
                                if (sv1.getVis1Mi() != null) {
                                    valise2 = sv1.getVis1Mi();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("最小水平能见度".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (sv2.getVisMin() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = sv2.getVisMin() * 10;
                                }
                                if (sv1.getVisMin() != null) {
                                    valise2 = sv1.getVisMin();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            }
                            // 10分钟平均水平能见度 has no branch here, so it falls through to return 0 and
                            // those stations stay in the order they came in.
                            break;
                        case "wind":
                            SurfWindData swid1 = o1.getSurfWindData();
                            SurfWindData swid2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (swid2.getWindS2Mi() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = swid2.getWindS2Mi() * 10;
                                }
                                if (swid1.getWindS2Mi() != null) {
                                    valise2 = swid1.getWindS2Mi();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (swid2.getWindS10Mi() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = swid2.getWindS10Mi() * 10;
                                }
                                if (swid1.getWindS10Mi() != null) {
                                    valise2 = swid1.getWindS10Mi();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("最大风向风速".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (swid2.getWindSMax() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = swid2.getWindSMax() * 10;
                                }
                                if (swid1.getWindSMax() != null) {
                                    valise2 = swid1.getWindSMax();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (swid2.getWindSInst() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = swid2.getWindSInst() * 10;
                                }
                                if (swid1.getWindSInst() != null) {
                                    valise2 = swid1.getWindSInst();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            } else if ("极大风向风速".equals(subElementType)) {
                                float valise1 = 999999;
                                float valise2 = 999999;
                                if (swid2.getWindSInstMax() == null) {
                                    return (int) valise1;
                                } else {
                                    valise1 = swid2.getWindSInstMax() * 10;
                                }
                                if (swid1.getWindSInstMax() != null) {
                                    valise2 = swid1.getWindSInstMax();
                                }
                                float value_gai = valise1 - valise2 * 10;
                                return (int) value_gai;
                            }
                            break;
                    }
                    return 0;
                }
            });
            // Stations without a value are appended after the sorted ones. Outside top-30 mode
            // they are labelled as 0; in top-30 mode their null value makes the filter drop them.
            tempList.addAll(tempListHere);
        }
        List<TextElementItem> list = new ArrayList<>();
        if (tempList.size() > 0) {
            try {
                for (int i = 0; i < tempList.size(); i++) {
                    SurfData sta = tempList.get(i);
                    // value stays 0 when the element block is null. The reflective getter can
                    // still return null, which both the top-30 filter and the label step check.
                    Float value = 0f;

                    // sme.getElementMethod() reads the element block for eleType from the station,
                    // and valueMethod reads the sub-element value from that block. The result is
                    // cast to Float.
                    Object baseInfoObj = sme.getElementMethod().invoke(sta);
                    if (baseInfoObj != null) {
                        value = (Float) valueMethod.invoke(baseInfoObj);
                    }

                    // ql 1 marks suspicious data and 2 marks error data. Anything else counts as
                    // normal, including 0 when the sub-element has no quality getter.
                    int ql=0;
                    if (subEle.getqMethod()!=null) {
                        ql = (int) subEle.getqMethod().invoke(baseInfoObj);  //通过每一条数据的质量控制获取
                    }
                    // The counts are taken before the top-30 filter and the checkbox filter. They
                    // decide whether the suspicious and error boxes stay enabled, even when those
                    // stations are not drawn.
                    if (ql==1){
                        suspiciousNum++;
                    }else if(ql==2){
                        errorNum++;
                    }
                    // In top-30 mode, null values, values above these bounds and negative
                    // precipitation are kept off the map. They neither take a top-30 place nor add
                    // to sum.
                    boolean t30Filter=false;
                    if (isShowT30()){
                         if ("vis".equals(elementType)){
                             if (value == null || value > 99999) {
                                 t30Filter = true;
                             }
                         }else if ("pre".equals(elementType)){
                             if (value == null || (value > 999990||value<0)) {
                                 t30Filter = true;
                             }
                         }else{
                             if (value == null || value > 9999) {
                                 t30Filter = true;
                             }
                         }
                    }
                    if (!t30Filter){
                        String val;
                        if (baseInfoObj != null && value!=null) {
                            // A missing element block or a null value is labelled as 0.
                            val = changeLabelValue(value, eleType);
                        } else {
                            val = changeLabelValue(0f, eleType);
                        }
                        String isHB=sta.getType();
                        String level = sta.getLevel();
                        // The ql tests in each chain exclude one another, so a station adds at
                        // most one item and at most one to sum. Type "1" items carry tag "1",
                        // otherwise level "19" carries tag "19", and the rest use the untagged
                        // constructor.
                        if ("1".equals(isHB)) {
                            if (cbOk.isChecked()&&ql!=1&&ql!=2) {
                                sum++;
                                list.add(new TextElementItem(sta, val, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }else if (cbSuspicious.isChecked()&& ql==1){
                                sum++;
                                list.add(new TextElementItem(sta, val, "1", cbStationName.isChecked(),cbStationNum.isChecked()));

                            }else if (cbError.isChecked()&& ql==2){
                                sum++;
                                list.add(new TextElementItem(sta, val, "1", cbStationName.isChecked(),cbStationNum.isChecked()));
                            }
                        } else {

                            if ("19".equals(level)){
                                if (cbOk.isChecked()&&ql!=1&&ql!=2) {
                                    sum++;
                                    list.add(new TextElementItem(sta, val, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                                }else if (cbSuspicious.isChecked()&& ql==1){
                                    sum++;
                                    list.add(new TextElementItem(sta, val, "19", cbStationName.isChecked(),cbStationNum.isChecked()));

                                }else if (cbError.isChecked()&& ql==2){
                                    sum++;
                                    list.add(new TextElementItem(sta, val, "19", cbStationName.isChecked(),cbStationNum.isChecked()));
                                }

                            }else{
                                if (cbOk.isChecked()&&ql!=1&&ql!=2) {
                                    sum++;
                                    list.add(new TextElementItem(sta, val, cbStationName.isChecked(),cbStationNum.isChecked()));
                                }else if (cbSuspicious.isChecked()&& ql==1){
                                    sum++;
                                    list.add(new TextElementItem(sta, val,  cbStationName.isChecked(),cbStationNum.isChecked()));

                                }else if (cbError.isChecked()&& ql==2){
                                    sum++;
                                    list.add(new TextElementItem(sta, val,  cbStationName.isChecked(),cbStationNum.isChecked()));
                                }
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Missing stations are only drawn with the normal-data box ticked and never in top-30
        // mode. They are added after the measured stations and carry "lack" in place of a value.
        if (cbOk.isChecked()&&!isShowT30()) { //缺测站点
            if (myStaList != null && myStaList.size() > 0) {
                for (int i =0; i < myStaList.size(); i++) {
                    StaInfoEntity myData = myStaList.get(i);
                    String isHB = myData.getType();
                    String level = myData.getLevel();
                    if ("1".equals(isHB)) {
                        list.add(new TextElementItem(myData, "lack", "1"));
                    } else {
                        if ("19".equals(level)){
                            list.add(new TextElementItem(myData, "lack", "19"));
                        }else
                        list.add(new TextElementItem(myData, "lack"));
                    }
                }
            }
        }
  // list is in sorted value order here, so keeping the first 30 keeps the 30 highest (the 30
  // lowest for 最低气温). subList returns a view backed by the earlier list. sum becomes the shown
  // count: 45 items become 30 with sum 30, and 12 items give sum 12.
  if (isShowT30()){
      if (list != null && list.size() >= 30) {
         list = list.subList(0,30);
         sum=30;
      }else if (list != null && list.size()<30 ){
            sum =list.size();
      }
  }
        // With no quality box ticked and the quality panel hidden, the subtitle shows the
        // unfiltered totals instead of sum.
        if (!cbOk.isChecked()&&!cbSuspicious.isChecked()&&!cbError.isChecked()&&llQuality.getVisibility()!=View.VISIBLE){
            showStationTimeSubTitle(curSurfData.size(),myStaList.size()); // 没有经过筛选的总数
        }else {

            // A box with no matching stations is disabled and unticked. It is ticked again here
            // only while isErrorChecked is set, because the setChecked(false) call alone would
            // lose that earlier state.
            if (errorNum==0){
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbError.setEnabled(true);
                if (isErrorChecked){
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }

            // Same rule as the error box: no suspicious stations means disabled and unticked, and
            // isSuspiciousChecked decides whether it is ticked again.
            if (suspiciousNum==0){
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked){
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            // The second figure counts every station with data that is not shown, plus the missing
            // stations. With 120 stations in curSurfData, 90 shown and 10 missing, the subtitle
            // gets 90 and 40.
            showStationTimeSubTitle(sum, curSurfData.size() - sum + (myStaList.size())); // 筛选过后的
        }

        // Markers are grouped with radius 30 only for areaType "hb" outside top-30 mode; every
        // other case passes 0.
        if (areaType.equals("hb")){
            if (isShowT30()){
                clusterRadius=0;
            }else
            clusterRadius = 30;
        }else{
            clusterRadius=0;
        }
        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap,list, clusterRadius,this);
        textMarkerClusterOverlay.setTextCriteria(sme.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a clicked cluster is used. Items built from a
                // StaInfoEntity have no SurfData, so a missing station shows its lack info instead
                // of a dialog.
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
                if (surfData != null) {
                    // Hour types open the hourly dialog, which also gets the station type text;
                    // all other types open the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(YcAutoStationActivity.this, surfData, hourType, eleType, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, surfData, hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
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

    /**
     * 添加任意时次测站的标记到地图上
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // A null list leaves markerOverlay as it was. This overload adds no missing stations and
        // reuses the current clusterRadius.
        if (dataList != null) {
            List<TextAnyTimeElementItem> list = new ArrayList<>();

            for (SurfAnyTimeData anyTimeData : dataList) {
                // ele stays 0 when the element has no getter or the call throws. For pre, 0 then
                // shows as an empty label.
                float ele = 0;
                try {
                    Method method = element.getElementMethod();
                    if (method != null) {
                        ele = (float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
            }

            TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerOverlay;
            textAnyTimeMarkerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, YcAutoStationActivity.this);
            textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
            textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(YcAutoStationActivity.this,
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(YcAutoStationActivity.this,
                                clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });
            markerOverlay = textAnyTimeMarkerOverlay;
        }
    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataList,
                                               final String startTime, final String endTime,
                                               List<StaInfoEntity> stationBeanList) {
        final String eleType = getCheckedTag(anyTimeElementTab);

        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> list = new ArrayList<>();

        if (dataList != null && dataList.size() > 0) {
            if (isShowT30()) { //按要素值排序
                Collections.sort(dataList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        switch (eleType) { //自定义排序规则
                            case "pre":
                                // Values are scaled by 10 and cut to int, so stations less than
                                // 0.1 apart compare as equal; for example 2.35 and 2.30 give (int)
                                // 0.5 = 0. pre, humMax, tempMax and snow depth sort high to low,
                                // while humMin and tempMin sort low to high.
                                return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                            case "humMax":
                                return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
                            case "humMin":
                                return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
                            case "tempMin":
                                return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
                            case "tempMax":
                                return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
                            case "other":
                                return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
                            default:
                                return 0;
                        }
                    }
                });
            }

            for (SurfAnyTimeData anyTimeData : dataList) {
                float ele = 0;
                try {
                    Method method = element.getElementMethod();
                    if (method != null) {
                        ele = (float) method.invoke(anyTimeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // In top-30 mode the size check runs before the skip below, so at most 30
                    // stations are added. Values above 9999 are skipped without using up one of
                    // the 30 places.
                    if (list.size() >= 30) {
                        break;
                    }

                    if (ele > 9999) {
                        continue;
                    }
                }

                // A type of "1" is checked before level "19", so a station matching both is tagged
                // "1".
                if ("1".equals(anyTimeData.getType())) {
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                } else if ("19".equals(anyTimeData.getLevel())) {
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                } else {
                    list.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(ele, eleType), cbStationName.isChecked(), cbStationNum.isChecked()));
                }
            }
        }

        // Missing stations are only shown outside top-30 mode. They carry the "lack" label and
        // have no observation data.
        if (!isShowT30()) {
            if (stationBeanList != null && stationBeanList.size() > 0) {//缺测站点
                for (int i = 0; i < stationBeanList.size(); i++) {
                    StaInfoEntity staInfoBean = stationBeanList.get(i);
                    String type = staInfoBean.getType();
                    String level = staInfoBean.getLevel();
                    if ("1".equals(type)) {
                        list.add(new TextAnyTimeElementItem(staInfoBean, "lack", "1"));
                    } else if ("19".equals(level)) {
                        list.add(new TextAnyTimeElementItem(staInfoBean, "lack", "19"));
                    } else {
                        list.add(new TextAnyTimeElementItem(staInfoBean, "lack"));
                    }
                }
            }
        }

        // Clustering (radius 10) is used only for the hb area outside top-30 mode. Every other
        // case places each station as its own marker.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }

        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerOverlay;
        textAnyTimeMarkerOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, YcAutoStationActivity.this);
        textAnyTimeMarkerOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Only the first item of a cluster is used. Missing-station items have no
                // SurfAnyTimeData, so their click shows the station info instead.
                SurfAnyTimeData data = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoBean = clusterItems.get(0).getData();
                if (data != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(
                                YcAutoStationActivity.this,
                                data, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(
                                YcAutoStationActivity.this,
                                data, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoBean);
                }
            }
        });

        markerOverlay = textAnyTimeMarkerOverlay;
    }

    private void showLackMakerInfo(SurfData surfData) {
        AutoStationUtil.showLackStationInfo(YcAutoStationActivity.this, surfData);
    }

    private void showLackMakerInfo(StaInfoEntity surfData) {
        AutoStationUtil.showLackStationInfo(YcAutoStationActivity.this, surfData);
    }

    /**
     * 查询要素数据
     */
    public void searchElementData(String code) {
        clearMap();
        if (tvWaterWarn.isSelected() && tvWaterWarn.getVisibility() == View.VISIBLE) {//是水文
            showYcCsq(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
        } else {
            if (spAreaTab.getSelectedIndex() == 0) {//省界
                showYcCsq(false);
                showXiaoganRiverLine(false);
                showCityBoundary(false);
                showSearchedBoundry(true);
            } else if (spAreaTab.getSelectedIndex() == 1) {//水系
                showYcCsq(true);
                showXiaoganRiverLine(true);
                showCityBoundary(false);
                showSearchedBoundry(false);
            } else {//市界
                showYcCsq(false);
                showXiaoganRiverLine(false);
                showCityBoundary(true);
                showSearchedBoundry(true);
            }
        }

        // The whole province and the river basin are queried with an empty code, so station data
        // uses the area-type branch for them.
        code = areaTypeText.equals("湖北省") || areaTypeText.equals("流域") ? "" : code;

        // The comprehensive element forces the checkbox off and disables it. isOkChecked restores
        // the tick when another element is chosen.
        if ("comprehensive".equals(elementType)) {//综合要素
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

        //图标展示或数据展示
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {//图标展示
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

        //要素
        String eleTxt = elementTextMap.get(elementType);

        // The weather-code legend is only shown for the "现在天气" sub-element under "其他".
        ivShowWeatherCode.setVisibility(View.INVISIBLE);
        if ("其他".equals(eleTxt)) {
            eleTxt = subElementType;
            if (eleTxt.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }

        setTitle(areaTypeText + "自动站" + eleTxt + "观测数据");

        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        String eleType = elementType;

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            Log.d("YcAutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTxt);

            // The first colour-map search only sets up the sub-element popup and draws nothing.
            // Once the flag is cleared, later calls draw the map.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(elementType);

                //特殊处理分区降水
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = element.getSubHourElements();
                } else {
                    subElements = element.getSubMinuteElements();
                }

                if (AutoStationUtil.isShowColorMap(showTypeTab)) {//等值线
                    // The basin code is only set here, for the colour map, after being cleared
                    // above. The by-code call still receives adCodeOrigin; code only picks which
                    // branch runs.
                    code = areaTypeText.equals("流域") ? "xgly" : code;

                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                    if (TextUtils.isEmpty(code)) {
                        // Snow is drawn as the "other" element with the snow-depth getter, not
                        // through subElements.
                        if ("otherSnow".equals(elementType)) {
                            showColorMap(
                                    hourType,
                                    areaType,
                                    stationType,
                                    "other",
                                    "getSnowDepth");
                        } else {
                            showColorMap(
                                    hourType,
                                    areaType,
                                    stationType,
                                    elementType,
                                    subElements.get(subElementIndex).getMethod().getName());
                        }
                    } else {
                        showColorMapByCode(
                                hourType,
                                adCodeOrigin,
                                stationType,
                                elementType,
                                subElements.get(subElementIndex).getMethod().getName()
                        );
                    }
                }
            }
        }

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String selectedTime = etSingleTimeValue.getText().toString();

            String time;

            // Hourly times are formatted to the hour and padded with ":00:00". Minute times are
            // padded with ":00". Both are first passed through Formator with amount -8.
            if (AutoStationUtil.isHourType(hourType)) {
                selectedTime = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11);
                time = selectedTime + ":00:00";
            } else {
                selectedTime = Formator.getTimeStrByAmount(selectedTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11);
                time = selectedTime + ":00";
            }

            if (TextUtils.isEmpty(code)) {
                getAutoStationData(
                        areaType,
                        stationType,
                        hourType,
                        eleType,
                        time);
            } else {
                getAutoStationDataByCode(
                        code,
                        eleType,
                        stationType,
                        hourType,
                        time);
            }
        }

        isShowRadarIcon();

        // Each search replaces the camera listener, so only one is ever active.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d("YcAutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("YcAutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // The seek bar position is zoom minus 4, and the label shows position plus 1,
                // which is zoom minus 3. For example, zoom 7.6 gives position 3 and label "4".
                seekBar.setProgress(((int) zoom) - 4);

                int i = seekBar.getProgress();
                tvZoom.setText("" + (i + 1));

                float newZoom = zoom;
                if (zoom >= 10) {
                    newZoom = 9;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 - (zoom - 3)) * 10 dp, using the integer zoom. Zoom 5 gives
                // 60 dp and zoom 9 gives 20 dp. Zoom 10 and above is held at 9, so the margin
                // never goes below 20 dp.
                params.setMargins(DisplayUtil.dip2px(YcAutoStationActivity.this, 3),
                        DisplayUtil.dip2px(YcAutoStationActivity.this, (8 - ((int) newZoom - 3)) * 10),
                        0, 0);
                tvZoom.setLayoutParams(params);
            }
        });
    }

    /**
     * 转换标签数据
     */
    public String changeLabelValue(Float valueFloat, String eleType) {
        // A null value is treated as 0, so each branch below handles it as zero input.
        if (valueFloat == null) {
            valueFloat = 0f;
        }

        String value;
        if ("pre".equals(eleType)) {
            // This check must come before the > 9999 test, otherwise 999990 would be blank instead
            // of "0". Other amounts round up, so 0.3 shows "1" and 2.1 shows "3".
            if (valueFloat == 999990f) {
                value = "0";
            } else if (valueFloat == 0 || valueFloat > 9999) {
                value = "";
            } else if (valueFloat == -0.1f) {
                value = "*";
            } else {
                int i = (int) Math.ceil(valueFloat);
                value = String.valueOf(i);
            }
        } else if ("temp".equals(eleType) || "tempMax".equals(eleType) || "tempMin".equals(eleType)) {
            if (valueFloat > 9999) {
                value = "";
            } else if (valueFloat >= 0) {
                int i = Math.round(valueFloat);
                value = String.valueOf(i);
            } else {
                int tempInt = (int) Math.floor(valueFloat);
                value = String.valueOf(tempInt);
            }
        } else if ("vis".equals(eleType)) {
            // The value is rounded up to whole metres, then shown in km with one decimal. 1250.4
            // becomes 1251, then "1.3". 3000 becomes "3.0", then "3".
            int visInt = (int) Math.ceil(valueFloat);
            value = String.valueOf(visInt);
            if (valueFloat == 999999 || valueFloat == 999998 || valueFloat == 999990) {
                value = "";
            } else {//单位修改为 公里 ，保留1位小数，去除最后一位小数后的0
                value = String.format("%.1f", Float.parseFloat(value) / 1000);
                if (value.contains(".0")) {
                    value = value.split("\\.")[0];
                }
            }
        } else if ("other".equals(eleType)) {
            // This relies on subElements having been filled by a colour-map search.
            String subElementName = subElements.get(subElementIndex).getName();

            if ("现在天气".equals(subElementName)) {
                // Codes 0 to 9 are shown with two digits. For example, 5.0 becomes "05.0", then
                // "05".
                if (valueFloat >= 0 && valueFloat <= 9) {
                    value = "0" + valueFloat;
                    if (value.contains(".")) {
                        value = value.substring(0, value.indexOf("."));
                    }
                } else if (valueFloat == 999999) {
                    value = "";
                } else {
                    value = Math.round(valueFloat) + "";
                }
            } else if ("低云量".equals(subElementName) || "总云量".equals(subElementName)) {
                if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    // The cloud value is divided by 10 and rounded up, so 75 shows "8".
                    valueFloat = valueFloat / 10;
                    int i = (int) Math.ceil(valueFloat);
                    value = i + "";
                }
            } else {
                if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    value = Utils.deleteZero(valueFloat);
                }
            }
        } else if ("comprehensive".equals(eleType)) {
            String subElementName = subElements.get(subElementIndex).getName();
            if ("总云量".equals(subElementName)) {
                if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    valueFloat = valueFloat / 10;
                    int i = (int) Math.ceil(valueFloat);
                    value = i + "";
                }
            } else {
                // Unlike the "other" branch, a value of 0 is also left blank here.
                if (valueFloat <= 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                    value = "";
                } else {
                    value = Utils.deleteZero(valueFloat);
                }
            }
        } else if ("otherEvpBig".equals(eleType)) {
            if (valueFloat < 0 || valueFloat == 999999 || valueFloat == 999998 || valueFloat > 99999) {
                value = "";
            } else {
                // Evaporation is cut to one decimal before trailing zeros are removed.
                value = Utils.deleteZero(String.format("%.1f", valueFloat));
            }
        } else if ("hum".equals(eleType)) {
            if (valueFloat > 9999) {
                value = "";
            } else if (valueFloat >= 0) {
                value = String.valueOf(Math.round(valueFloat));
            } else {
                value = String.valueOf((int) Math.floor(valueFloat));
            }
        } else {
            // Any other element rounds up. Unlike pre, 999990 gives an empty label here.
            int i = (int) Math.ceil(valueFloat);
            value = String.valueOf(i);
            if (valueFloat == 999999 || valueFloat == 999998) {
                value = "";
            } else if (valueFloat == 999990f) {
                value = "";
            }
        }

        return value;
    }

    @Override
    protected void onDestroy() {
        Log.d("YcAutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (markerOverlay != null)
            markerOverlay.onDestroy();
        // mMapView is used without a null check, so it must have been assigned before the activity
        // is destroyed.
        mMapView.onDestroy();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }

        // Drops the bitmap array reference once the map is torn down.
        bitmaps = null;
        if (searchPolylines != null && searchPolylines.size() > 0) {
            // Reverse order keeps index i valid while elements are removed by index. The list ends
            // empty.
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
                searchPolylines.remove(i);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a fixed marker key "pre" alongside the map state.
        outState.putString("pre", "pre");
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
        Log.d("YcAutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * 清空覆盖物
     */
    public void clearMap() {
        //清除站点和填色图层
        clearStation();

       //清除缺测站图层
        clearLackStation();

        //清除多边形图层
        clearPolygon();

        //清除雨阈值图层
        clearRainMarker();

    }


    /**
     * Walks from the end so that removing the current element never shifts an element that has not
     * been visited yet.
     */
    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }


    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker polygonMarker = polygonMarkerList.get(i);
                polygonMarker.remove();
                polygonMarkerList.remove(polygonMarker);
            }
        }
    }

    /**
     * Fields are set to null after destroy so that a repeated call skips overlays already gone.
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

    //清除站点图层
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }

        // Markers are removed from the map only. markerList keeps its entries.
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
            }
        }
    }

    /**
     * Removes the lines from the map but leaves them in searchPolylines, so the list stays
     * non-empty afterwards.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                Polyline polyline = searchPolylines.get(i);
                polyline.remove();
            }
        }
    }

    //显示颜色图层时间
    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);

        // Visibility (VIS) keeps "km". For any other element the unit comes from ElementUnit,
        // except the dew-point sub-element of "hum", which shows ℃.
        String unit = "km";
        if (elementUnit != ElementUnit.VIS) {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                // subElementIndex must be a valid index into subElements. The name is compared
                // literally against the Chinese label.
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }

        String titleFormat;
        // Hour types parse "yyyy-MM-dd HH" and show down to the hour. Other types parse
        // "yyyy-MM-dd HH:mm" and add minutes. The text in etSingleTimeValue must match the chosen
        // pattern.
        if (AutoStationUtil.isHourType(hourType)) {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时") + "BJT";
            setSubtitle(titleFormat + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        } else {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH:mm");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(titleFormat + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")");
        }
    }

    //显示颜色图层时间
    private void showColorAnyTimeSubTitle() {
        String startTimeFormat;
        String endTimeFormat;

        if (AutoStationUtil.isHourType(hourType)) {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";

        } else {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH:mm");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH:mm");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        String title = String.format(getResources().getString(R.string.autostation_subtitle_color), startTimeFormat, endTimeFormat);
        setSubtitle(title);

    }

    /**
     * Range version of the station subtitle. It reads both start and end fields, so both must hold
     * text in the pattern that matches hourType.
     */
    private void showStationAnyTimeSubTitle(int count, int stationCount) {
        String startTimeFormat;
        String endTimeFormat;

        if (AutoStationUtil.isHourType(hourType)) {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String startDateStr = etTimeValueStart.getText().toString();
            String endDateStr = etTimeValueEnd.getText().toString();

            long startTimeStamp = DateUtils.parseLongDate(startDateStr, "yyyy-MM-dd HH:mm");
            long endTimeStamp = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH:mm");

            startTimeFormat = DateUtils.format(startTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            endTimeFormat = DateUtils.format(endTimeStamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        // The last two arguments are the count and count + stationCount, so the format shows a
        // count against a total. For example, count 120 with stationCount 30 gives 120 and 150.
        String title = String.format(getResources().getString(R.string.autostation_subtitle_anytime), startTimeFormat, endTimeFormat, count, count + stationCount);

        setSubtitle(title);
    }

    /**
     * Single-time station subtitle. The unit suffix comes from a fixed string per sub-element name
     * for "other" and "comprehensive", and from ElementUnit for every other element.
     */
    private void showStationTimeSubTitle(int count, int stationCount) {
        String titleFormat;
        if (AutoStationUtil.isHourType(hourType)) {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String dateStr = etSingleTimeValue.getText().toString();
            long timestamp = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH:mm");
            titleFormat = DateUtils.format(timestamp, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }

        ElementUnit elementUnit = ElementUnit.getByElement(elementType);

        // Visibility (VIS) keeps "km". For any other element, ElementUnit.getByElement must return
        // non-null, or getUnit() throws.
        String unit = "km";
        if (elementUnit != ElementUnit.VIS) {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    unit = "℃";
                }
            }
        }

        if (elementType.equals("other")) {
            // If the "other" sub-element name matches none of these cases, no subtitle is set and
            // the weather-code icon keeps its previous visibility.
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // The weather-code icon is shown only for the "现在天气" sub-element. Every other
                // branch hides it.
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                String weather = "现在天气";
                String title = String.format(getResources().getString(R.string.autostation_subtitle_other), titleFormat, count, count + stationCount, weather);
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("总云量") ||
                    subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                // This branch runs only when elementType is "other", so the "wind" test is always
                // false here and value is always the sub-element name. The same holds for each
                // "comprehensive" case below.
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "成");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "米");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "cm");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "mm");
                setSubtitle(title);
            }
        } else if ("comprehensive".equals(elementType)) {
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "成");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "米");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "cm");
                setSubtitle(title);
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, "kg/㎡");
                setSubtitle(title);
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                String value = subElements.get(subElementIndex).getName();
                String title = String.format(getResources().getString(R.string.autostation_subtitle_other), titleFormat, count, count + stationCount, value);
                setSubtitle(title);
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For "wind", the MeteoWindSubElement object itself is passed to String.format, so its
            // toString() is what appears in the subtitle. subWindElements must have an entry at
            // subElementIndex.
            Object value = "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName();
            String title = String.format(getResources().getString(R.string.autostation_subtitle_time), titleFormat, count, count + stationCount, value, unit);
            setSubtitle(title);
        }
    }

    /**
     * Runs on a new background thread. Polylines are built from the city bound only when
     * cityPolylines is null or empty. Later calls just toggle the visibility of the existing
     * lines. isShow is captured by the Runnable.
     */
    private void showCityBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        //首次显示时创建城市边界线
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latlons = bound.get(i);

                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < latlons.size(); j++) {
                                LatLng latLng = new LatLng(latlons.get(j).getLat(), latlons.get(j).getLon());
                                points.add(latLng);
                            }
                            // Each ring of the bound becomes its own 3-pixel red polyline. An
                            // empty bound list creates nothing, and the next call will try to
                            // build again.
                            PolylineOptions ooPolyline = new PolylineOptions()
                                    .width(3)
                                    .addAll(points)
                                    .color(Color.RED);

                            Polyline polyline = aMap.addPolyline(ooPolyline);
                            cityPolylines.add(polyline);
                        }
                    } else if (cityPolylines != null && cityPolylines.size() > 0) {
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
        }).start();
    }


    /**
     * Draws the same city bound as showCityBoundary, but into searchPolylines. That list is also
     * removed in onDestroy and cleared by clearPolyline.
     */
    private void showSearchPoly(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (searchPolylines == null || searchPolylines.size() == 0) {
                        //首次显示时创建边界线
                        searchPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latlons = bound.get(i);

                            List<LatLng> points = new ArrayList<>();
                            for (int j = 0; j < latlons.size(); j++) {
                                LatLng latLng = new LatLng(latlons.get(j).getLat(), latlons.get(j).getLon());
                                points.add(latLng);
                            }
                            PolylineOptions ooPolyline = new PolylineOptions()
                                    .width(3)
                                    .addAll(points)
                                    .color(Color.RED);

                            Polyline polyline = aMap.addPolyline(ooPolyline);
                            searchPolylines.add(polyline);
                        }
                    } else if (searchPolylines != null && searchPolylines.size() > 0) {
                        for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = searchPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }

                } else {
                    if (searchPolylines != null && searchPolylines.size() > 0) {
                        for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = searchPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    private void showCountyBoundary(final boolean isShow) {
        // Once the boundary lines exist, later calls only toggle their visibility.
        if (countyPolylines != null && countyPolylines.size() > 0) {
                for (final Polyline polyline : countyPolylines) {
                    polyline.setVisible(isShow);
                }
        } else {
            // The lines are built off the main thread from
            // MyApplication.getAutoStationCounty().getBound(). Each inner list is one ring of
            // points and becomes one red polyline 2 px wide.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latlonList = bound.get(i);
                            List<LatLng> list = new ArrayList<>();
                            for (int j = 0; j < latlonList.size(); j++) {
                                list.add(new LatLng(latlonList.get(j).getLat(), latlonList.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.width(2).addAll(list).color(Color.RED);
                            //在地图上画出轮廓
                            countyPolyline = aMap.addPolyline(polylineOptions);
                            // Each line takes the visibility that was requested when the build
                            // started.
                            countyPolyline.setVisible(isShow);
                            countyPolylines.add(countyPolyline);

                        }
                    }
                }
            }).start();

        }
    }

    private void requestData() {
        promptDialog.showLoading();
        clearStation();
        String realTime = etSingleTimeValue.getText().toString();
        // The edit text holds the time only down to the hour (yyyy-MM-dd HH), so minutes and
        // seconds are appended as zeros to get the yyyy-MM-dd HH:mm:ss form that the service and
        // the reformat both expect.
        final String hefe = realTime + ":00:00";
        final String formatedTime = DateUtils.reformat(hefe, "yyyy-MM-dd HH:mm:ss",
                "yyyy年MM月dd日HH时");
        // The last entry of types ("雨量") selects the rainfall request; every other index shares
        // the water-warning request.
        if (typeIndex == types.length - 1) {//降水量的
            Services.getMonitorService().getPrecipitationData(hefe).enqueue(new DefaultCallBack<PrecipitationData>() {
                @Override
                protected void onSuccess(PrecipitationData s) {
                    if (s != null) {
                        List<StPptnR> stPptnR = s.getStPptnR();
                        List<StPptnR> list = new ArrayList<>();
                        int n = 0;
                        if (stPptnR != null && stPptnR.size() > 0) {
                            for (StPptnR stPptn : stPptnR) {
                                String name = stPptn.getStlc();
                                // The exclusions run first, so a station whose location contains
                                // "一天门", "天门镇" or "天门乡" is dropped even though it also contains
                                // "天门". Only what passes that test is kept, and then only if it
                                // names one of the four listed areas.
                                if (name.indexOf("一天门") == -1 &&
                                        name.indexOf("天门镇") == -1 && name.indexOf("天门乡") == -1) {
                                    if (name.indexOf("孝感") != -1 ||
                                            name.indexOf("随州") != -1 || name.indexOf("天门") != -1
                                            || name.indexOf("荆门") != -1) {
                                        list.add(stPptn);
                                    }
                                }
                            }
                            addstPptnRMarkerToMap(list);
                            n = list.size();
                        }
                        // Both sides of the count are the filtered station count. They show 0/0
                        // when the response has no rainfall list or an empty one.
                        setSubtitle(formatedTime + " BJT " + n + "/" + n + "站");
                    }
                }
                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Runs after success and after failure alike, so the loading view is always
                    // dismissed.
                    promptDialog.dismiss();
                }
            });
        } else {
            Services.getMonitorService().getWaterWarnData(hefe).enqueue(new DefaultCallBack<WaterData>() {
                @Override
                protected void onSuccess(WaterData s) {
                    if (s != null) {
                        // n starts as the total reported by the server. It is replaced by the
                        // filtered count only when the warning list is non-empty, so an empty list
                        // shows "0/total".
                        int n = s.getSize();
                        List<WaterWarn> waterWarns = s.getWaterWarns();
                        List<WaterWarn> list = new ArrayList<>();
                        int size = 0;
                        if (waterWarns != null && waterWarns.size() > 0) {
                            for (WaterWarn w : waterWarns) {
                                String name = w.getDistrict();
                                // Unlike the rainfall filter, only "一天门" is excluded here. The
                                // exclusion is ANDed with the whole group of four area names.
                                if (name.indexOf("一天门") == -1 &&
                                        (name.indexOf("孝感") != -1 || name.indexOf("随州") != -1
                                        || name.indexOf("天门") != -1 || name.indexOf("荆门") != -1)) {
                                    list.add(w);
                                }
                            }
                            n = list.size();
                            addMarkerToMap(list);
                            size = n;
                        }

                        setSubtitle(formatedTime + " BJT " + size + "/" + n + "站");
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

    private void addstPptnRMarkerToMap(List<StPptnR> list) {
        String f = "drp";
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(f);
        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    StPptnR st = list.get(i);
                    Double value = st.getDrp();
                    // Stations with no rainfall value or exactly zero get no label and are left
                    // off the map.
                    if (value == null || value == 0) {
                        continue;
                    }
                    // The Double goes through its string form to become a float for the label.
                    String label = changeLabelValue(Float.parseFloat(value + ""), f);
                    TextElementItem item = new TextElementItem(st, label, cbDrop.isChecked(), cbWaterStationName.isChecked());
                    items.add(item);
                }

                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                markerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster click always opens the details of the first station in that
                        // cluster.
                        TextElementItem item = clusterItems.get(0);
                        StPptnR stPptnR = item.getStPptnRdata();
                        showMarkerDetail(stPptnR);
                    }
                });
                // The new overlay is kept in the field. If any exception is thrown above, it is
                // caught and printed, and this call stores no overlay.
                this.markerOverlay = markerOverlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMarkerDetail(WaterWarn waterWarn) {
        Bundle bundle = new Bundle();
        // The same "WaterWarn" key is used for both dialog types. This one carries a WaterWarn,
        // the StPptnR overload below carries a StPptnR.
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnDialog waterWarnDialog = new WaterWarnDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showMarkerDetail(StPptnR waterWarn) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnStPptnRDialog waterWarnDialog = new WaterWarnStPptnRDialog();
        waterWarnDialog.setArguments(bundle);
        waterWarnDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void addMarkerToMap(List<WaterWarn> list) {
        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();
        // The checks run in order and the first match wins. Red means a positive level_warn or
        // flow_warn. Orange means a negative warn value paired with a positive info value, checked
        // for level before flow. Anything else, including stations whose fields are null, counts
        // as normal.
        for (WaterWarn w : list) {
            if (w.getLevel_warn() != null && w.getLevel_warn() > 0) {
                redWarnList.add(w);
            } else if (w.getFlow_warn() != null && w.getFlow_warn() > 0) {
                redWarnList.add(w);
            } else if (w.getLevel_warn() != null && w.getLevel_info() != null && w.getLevel_warn() < 0 && w.getLevel_info() > 0) {
                orangeWarnList.add(w);
            } else if (w.getFlow_warn() != null && w.getFlow_info() != null && w.getFlow_warn() < 0 && w.getFlow_info() > 0) {
                orangeWarnList.add(w);
            } else {
                normalList.add(w);
            }
        }
        // The warning button is shown only while at least one red or orange station exists.
        // INVISIBLE keeps its space in the layout.
        if (redWarnList.size() > 0 || orangeWarnList.size() > 0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }
        if (redWarnList != null && redWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
            // The four frames run red0, red1, red2, red1, so the animation steps back through red1
            // before repeating. All red markers share this one icon list.
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null)));
            for (final WaterWarn warn : redWarnList) {
                // Stations without both coordinates get no marker but still count toward the
                // red/orange/normal decision above.
                if (warn != null && warn.getLat() != null && warn.getLon() != null) {
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(iconList).period(10);
                    redMarker = aMap.addMarker(markerOption);
                    redMarker.setObject(warn);
                    markerList.add(redMarker);
                }
            }
        }
        if (orangeWarnList != null && orangeWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null)));
            iconList.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null)));
            for (WaterWarn warn : orangeWarnList) {
                if (warn != null && warn.getLat() != null && warn.getLon() != null) {
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng).icons(iconList).period(10);
                    orangeMarker = aMap.addMarker(markerOption);
                    orangeMarker.setObject(warn);
                    markerList.add(orangeMarker);
                }
            }
        }
        if (normalList != null && normalList.size() > 0) {
            for (WaterWarn warn : normalList) {
                if (warn != null && warn.getLat() != null && warn.getLon() != null) {
                    LatLng latLng = new LatLng(warn.getLat(), warn.getLon());
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.anchor(0.5f, 0.5f).position(latLng);
                    // Normal stations get a static icon built per station from their own values
                    // and the current checkbox states.
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_mulit_marker, warn)));
                    normalMarker = aMap.addMarker(markerOption);
                    normalMarker.setObject(warn);
                    markerList.add(normalMarker);
                }
            }
        }

        // One listener for the whole map, set again on every call. Returning true consumes every
        // marker click, even for markers whose object is not a WaterWarn.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof WaterWarn) {
                    WaterWarn warn = (WaterWarn) object;
                    showMarkerDetail(warn);
                }
                return true;
            }
        });

    }

    /**
     * Builds the label view for a normal water station. Each of flow, warning level and water
     * level is shown only when its checkbox is on and the value lies strictly between 0 and 99999.
     * For example, 0 and 99999 are both hidden.
     */
    protected View getMyView(int resId, WaterWarn warn) {
        View root = getLayoutInflater().inflate(resId, null);
        Double flow = warn.getFlow();
        Double waterPotential = warn.getWater_potential();
        Double level = warn.getWater_level();
        Double levelWarn = warn.getAlert_level();

        TextView tvWaterWarnLevel = (TextView) root.findViewById(R.id.tv_water_warn_level);
        TextView tvFlow = (TextView) root.findViewById(R.id.tv_flow);
        ImageView ivStatus = (ImageView) root.findViewById(R.id.iv_water_potemtial);
        TextView tvWaterLevel = (TextView) root.findViewById(R.id.tv_water_level);
        TextView tvStationName = (TextView) root.findViewById(R.id.tv_station_name);

        if (cbFlow.isChecked()) {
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
            if (levelWarn != null && levelWarn > 0 && levelWarn < 99999) {
                tvWaterWarnLevel.setVisibility(View.VISIBLE);
                tvWaterWarnLevel.setText(Utils.deleteZero(levelWarn));
            } else {
                tvWaterWarnLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterWarnLevel.setVisibility(View.GONE);
        }

        if (cbWaterLevel.isChecked()) {
            if (level != null && level > 0 && level < 99999) {
                tvWaterLevel.setVisibility(View.VISIBLE);
                tvWaterLevel.setText(Utils.deleteZero(level));
            } else {
                tvWaterLevel.setVisibility(View.GONE);
            }
        } else {
            tvWaterLevel.setVisibility(View.GONE);
        }

        // A water-potential code of 4 or 5 picks its own icon, and any other code, or none, falls
        // back to level_h.
        if (waterPotential != null && waterPotential == 4) {
            ivStatus.setImageResource(R.mipmap.level_x);
        } else if (waterPotential != null && waterPotential == 5) {
            ivStatus.setImageResource(R.mipmap.level_s);
        } else {
            ivStatus.setImageResource(R.mipmap.level_h);
        }

        // Without its checkbox the name view is removed entirely rather than left empty.
        if (cbWaterStationName.isChecked()) {
            tvStationName.setText(warn.getName());
        } else {
            tvStationName.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * 生成显示数值的标记视图
     *
     * @param resId 布局文件id
     * @param value 显示的内容
     */
    protected View getMyView(int resId, double value) {
        // Same open range as above: values of 0 or below, and of 99999 or above, hide the value
        // text.
        View root = getLayoutInflater().inflate(resId, null);
        TextView tvMarkerValue = (TextView) root.findViewById(R.id.tv_marker_value);
        if (value > 0 && value < 99999) {
            tvMarkerValue.setText(Utils.deleteZero(value));
        } else {
            tvMarkerValue.setVisibility(View.GONE);
        }
        return root;
    }

    public void showXiaoganRiverLine(final boolean isShow) {
    }
}
