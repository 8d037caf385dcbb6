package com.fensarel.nwapp_ds.live.autostation;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_ds.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.Formator;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Map screen for automatic station observations: it sets the title, checkbox and legend state, and
 * shows station values as clustered text markers or as a colour map.
 */
public class AutoStationActivity extends BaseToolBarActivity{

    private MapView mMapView;
    private AMap aMap;
    private boolean isShowPop;
    private LinearLayout llQuality; //QC色标评级
    private TextView tvZoom;
    private List<MeteoSubElement> subElements; //当前要素下的子要素
    private ClusterOverlay markerOverlay;
    private EditText etSingleTimeValue;
    private CheckBox cbStationName,cbStationNum,cbOk,cbColorCardOk;
    private RadioGroup anyTimeElementTab;
    private RadioGroup showTypeTab;
    private ImageView ivShowWeatherCode;
    private Map<String, String> elementTextMap;
    private int clusterRadius = 0;
    private VerticalSeekBar seekBar;

    String adCodeOrigin = "";
    String adCity = "";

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

    //请求自动站监测数据信息
    private String areaType = "";
    private String stationType = "1,2"; //stationType为所有站
    private String elementType = "pre"; //elementType为降水
    private String hourType = "hour"; //hourType为小时或逐分钟
    private String subElementType = "过去1小时降水"; //subElementType为小时降水，逐分钟则为分钟降水量
    private boolean isSingleType = true;
    private int subElementIndex = 0;

    private String areaTypeText = "湖北省"; //默认为湖北省
    private boolean isOkChecked = true;
    private boolean isShowColorCard = false;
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

}
