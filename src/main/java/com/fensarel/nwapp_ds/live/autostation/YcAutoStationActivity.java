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
  String adCode = "",adCodeOrigin="",adCity="";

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

}
