package com.fensarel.nwapp_ds.live.autostation;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.ElementUnit;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.PrecipitationData;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.bean.station.LatLon;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.util.ArrayList;
import java.util.List;

public class XgAutoStationActivity extends BaseToolBarActivity {

    private String elementType = "pre";// 要素
    private String hourType = "hour";
    /**
     * Index into subElements, or into subWindElements when elementType is wind.
     */
    private int subElementIndex = 0;// 子要素的下标
    /**
     * Index into types. The last index selects rainfall in requestData.
     */
    private int typeIndex = 0;

    private AMap aMap;
    private List<MeteoSubElement> subElements;// 要素下的子要素
    private List<MeteoWindSubElement> subWindElements;// 风场数据的子要素

    private ImageView ivShowWeatherCode;

    /**
     * Order matters: requestData treats the last entry as rainfall.
     */
    private String[] types = new String[]{"水位","流量","水势","雨量"};

    private List<Polyline> cityPolylines;
    private Polyline countyPolyline;
    private List<Polyline> countyPolylines;

    private ClusterOverlay markerOverlay;// 聚合功能
    private MultiPointOverlay lackMarkerOverlay;// 缺测站名
    private MultiPointOverlay lack2MarkerOverlay;

    private List<Marker> markerList;// 站名
    private List<Marker> polygonMarkerList;
    private GroundOverlay colorMapOverlay;// 云图
    private List<Polyline> searchPolylines;
    LoadingView promptDialog;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart, etTimeValueEnd;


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
        // Boundaries are built once on a background thread and cached in cityPolylines. Later
        // calls only toggle visibility. A first call with isShow false builds nothing.
        new Thread(new Runnable() {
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
        }).start();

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





}
