package com.fensarel.nwapp_ds.ezhou;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.util.DisplayUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that draws station values on the AMap as clustered text or wind markers, filtered by
 * the ok, suspicious and error quality checkboxes, and updates the shown and missing counts in the
 * subtitle.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    //聚合间隔距离
    private int clusterRadius = 0;
    //区域站类型
    private String stationType = "1,2";  //区域站和部分气象站
    //要素类型
    private String elementType = "pre";   //降水
    //要素小时

    private String hourType = "hour";

    //分钟要素

    private EditText etSingleTimeValue;
    /**
     * Index into subElements or subWindElements; the click listeners read it when tapped, so a
     * dialog uses the element selected at that moment, not the one used to build the markers.
     */
    private int subElementIndex = 0;
    //要素子类列表
    private List<MeteoSubElement> subElements;
    private List<SurfData> curSurfData;
    //风要素子类列表
    private List<MeteoWindSubElement> subWindElements;

    private CheckBox cbStationNum;
    private CheckBox cbOk;
    private CheckBox cbError;
    private CheckBox cbSuspicious;
    private LinearLayout llQuality;

    /**
     * Base count for the minute-data subtitle; the hourly path uses lackList instead.
     */
    private List<StaInfoEntity> stationLackList;   //缺测站列表
    private List<StaInfoEntity> lackList;

    private String stationTypeText = "区域站";

    private boolean isShowName = true;

    /**
     * Remembered choices that can only re-check a box after a rebuild; they never uncheck one.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    //添加地面综观站点标记
    private void addComprehMarkers(List<SurfComprehData> surfComprehData, List<SurfComprehAbsent> surfComprehAbsent, MeteoSubElement meteoSubElement) {
        //1.每次添加前先移除-然后再添加
        clearMap();
        //2. 归属于哪一分类
        Method valMethod = meteoSubElement.getMethod();
        // Every station is labelled here without any quality filtering; the getter's result must
        // print as a number, because a NumberFormatException is not caught by the handlers below.
        String srcString = meteoSubElement.getName();
        String eleType = elementType;
        if (surfComprehData != null && surfComprehData.size() > 0) {
            List<TextElementItem> data = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehData.size(); i++) {
                    Float val = Float.valueOf(0);
                    SurfComprehData sData = surfComprehData.get(i);
                    String st_type = sData.getType();
                    String st_level = sData.getLevel();
                    // The getter is invoked twice per station, so it must return the same value on
                    // both calls.
                    if (valMethod.invoke(sData) != null) {
                        String s = valMethod.invoke(sData) + "";
                        val = Float.parseFloat(s);
                    }
                    if (val != null) {
                        String changedValue = changeLabelValue(val, eleType);
                        data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                    }
                }
                // The raw clusterRadius is passed here, while the wind overlay converts it from dp
                // to pixels first.
                TextMarkerClusterOverlay textMakerOverlay = new TextMarkerClusterOverlay(aMap, data, clusterRadius, getContext());
                // The comprehensive view passes no text criteria, unlike addStationMarkersToMap,
                // which takes them from the element.
                textMakerOverlay.setTextCriteria(null);
                textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A tapped cluster opens the dialog for its first station only.
                        SurfComprehData surfComprehData = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog((AppCompatActivity) getActivity(), surfComprehData);
                    }
                });
                // If reflection throws, this is skipped and markerOverlay keeps its previous
                // reference even though clearMap has already run.
                markerOverlay = textMakerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Absent stations are drawn even when there is no data to label.
        addLackComprehMakerToMap(surfComprehAbsent);
        showStationTimeSubTitle(surfComprehData.size(), surfComprehAbsent.size());
    }

    private void addMinuteWindMaker(List<DsStationBean> dsStationBeans,MeteoWindSubElement meteoWindSubElement) {
        // Null or empty input returns at once, leaving the map, the checkboxes and the subtitle
        // unchanged.
        if (dsStationBeans == null || dsStationBeans.size() <= 0) {
            return;
        }
        //2. 归属于哪一分类
        Method fxMethod = meteoWindSubElement.getDirectionMethod();
        Method fsMethod = meteoWindSubElement.getSpeedMethod();
        Method dqMethod = meteoWindSubElement.getdQMethod();
        Method fxqMethod = meteoWindSubElement.getsQMethod();
        int errorCount = 0;
        int suspiciousCount = 0;
        List<WindElementItem> data = new ArrayList<>();
        for (DsStationBean dsStationBean : dsStationBeans) {
            float fx = 0; //风向
            float fs   = 0; //风速
            int lv    = 0; //风速质量
            int dqElement = 0; //风向质量
            try {
                // If a getter or parse fails, any value not yet parsed keeps its default of 0. The
                // station then still passes the speed check and is treated as good quality.
                fs = Float.parseFloat((String) fsMethod.invoke(dsStationBean));
                fx = Float.parseFloat((String) fxMethod.invoke(dsStationBean));
                // The quality getters are optional; without them lv stays 0, which counts as good.
                if (fxqMethod != null){
                    lv  = Integer.parseInt((String) fxqMethod.invoke(dsStationBean));
                }
                if (dqMethod != null){
                    dqElement  = Integer.parseInt((String) dqMethod.invoke(dsStationBean));
                }
                //风速质量
                if (lv == 1){
                    suspiciousCount += 1;
                }else if (lv == 2){
                    errorCount += 1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //去除缺测值 ws
            if (fs < 9999) {
                if (AutoStationUtil.isArea(stationType)) {  //区域站属性不同
                    // The codes are mutually exclusive, so a station is added at most once, and
                    // only when the checkbox for its class is checked.
                    if (cbOk.isChecked() && (lv != 2 && lv != 1)) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbSuspicious.isChecked() && lv == 1) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbError.isChecked() && lv == 2) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    }
                } else { //全省站
                    if (cbOk.isChecked() && (lv != 2 && lv != 1)) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbSuspicious.isChecked() && lv == 1) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    } else if (cbError.isChecked() && lv == 2) {
                        data.add(new WindElementItem(dsStationBean, fs, fx));
                    }
                }
            }
        }
        // The checkboxes are updated after the data was already filtered with their old states, so
        // re-enabling or re-checking a box here only affects the next rebuild.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (errorCount == 0) { // 无错误值
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true); // 默认选择上次的选择
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (suspiciousCount == 0) { // 无可疑值
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true); // 默认选择上次的选择
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            showStationTimeSubTitle(data.size(), 82 - data.size());
        } else {
            showStationTimeSubTitle(dsStationBeans.size(), 82 - dsStationBeans.size());
        }
        // This overlay takes the radius in pixels, converted from dp.
        WindClusterOverlay textMakerOverlay = new WindClusterOverlay(aMap, data, DisplayUtil.dip2px(getContext(),clusterRadius), getContext(), isShowName);
        textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                ElementItem elementItem = clusterItems.get(0);
                DsStationBean dsStationBean = elementItem.getDsStationBean();
                // The element name and the time text are read when the marker is tapped, not when
                // it is built.
                String name = subWindElements.get(subElementIndex).getName();
                AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), dsStationBean, hourType,"wind" ,etSingleTimeValue.getText().toString(),name);
            }
        });
        markerOverlay = textMakerOverlay;
    }

    private void addMinuteMaker(List<DsStationBean> dsStationBeans, MeteoSubElement meteoSubElement,int lackSize) {
        //1. 归属于哪一分类
        Method valMethod = meteoSubElement.getMethod();
        // qMethod is invoked without a null check, so it must be present for minute data. Its
        // result must be null or a numeric string; null is treated as code 0.
        Method qMethod   = meteoSubElement.getqMethod();
        String eleType = elementType;
        if (dsStationBeans != null && dsStationBeans.size() > 0) {
            List<TextElementItem> data = new ArrayList<>();
            List<SurfData> lackData  = new ArrayList<>();  //缺测值
            int errorCount = 0;
            int suspiciousCount = 0;
            int shownCount = 0;
            try {
                //按质控选项筛选数据
                for (int i = 0; i < dsStationBeans.size(); i++) {
                    Float val = Float.valueOf(0);
                    DsStationBean dsStationBean = dsStationBeans.get(i);
                    Object element = valMethod.invoke(dsStationBean);
                    int  quality ;
                    if (qMethod.invoke(dsStationBean) != null){
                        quality = Integer.parseInt((String)qMethod.invoke(dsStationBean));
                    }else {
                        quality = 0; //无质控码按正常处理
                    }
                    if (quality == 1) { // 可疑
                        suspiciousCount += 1;
                    } else if (quality == 2) { // 错误
                        errorCount += 1;
                    }
                    // A null value marks the station as missing. It is drawn as "lack" only when
                    // the ok box is checked, is never filtered by quality, and does not count
                    // toward shownCount.
                    if (element != null) {
                        String s = element + "";
                        val = Float.parseFloat(s);
                    }
                    if (element != null && val != null) {
                        String changedValue = changeLabelValue(val, eleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && quality == 2) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            }
                        }else {
                            if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && quality == 2) {
                                shownCount++;
                                data.add(new TextElementItem(dsStationBean, changedValue, isShowName, cbStationNum.isChecked()));
                            }
                        }
                    } else {  //缺测
                        if (cbOk.isChecked()) {
                            //缺测数据不判断质量
                            data.add(AutoStationUtil.isArea(stationType) ?  new TextElementItem(dsStationBean, "lack", isShowName, cbStationNum.isChecked())
                                    :new TextElementItem(dsStationBean, "lack", isShowName, cbStationNum.isChecked()));
                        }
                    }
                }
                //创建聚合点
                TextMarkerClusterOverlay textMakerOverlay = new TextMarkerClusterOverlay(aMap, data, clusterRadius, getContext());
                textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        DsStationBean dsStationBean = clusterItems.get(0).getDsStationBean();
                        String name = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), dsStationBean, hourType, eleType, etSingleTimeValue.getText().toString(), name);
                    }
                });
                markerOverlay = textMakerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            //控制质控按钮
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCount == 0) { // 无错误值
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true); // 默认选择上次的选择
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) { // 无可疑值
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true); // 默认选择上次的选择
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //缺测数量动态
                showStationTimeSubTitle(shownCount, (stationLackList.size() - shownCount));
            } else {
                //缺测数量没有变化
                showStationTimeSubTitle(stationLackList.size() - lackData.size(), (lackSize + lackData.size()));
            }
            if (lackData.size() > 0){
                addLack2MakerToMap(lackData);
            }
        }else {
            //缺测数量为所有数量
            showStationTimeSubTitle(0, (stationLackList.size()));
        }
    }

    //展示地图上对应站点的值
    private void addStationMarkersToMap(List<SurfData> surfDatas, MeteoSubElement meteoSubElement) {
        Method method = meteoSubElement.getMethod();
        String eleType = elementType;
        // Weather-phenomenon labels need the weather codes loaded before any value is converted.
        if (eleType.equals("other")){
            initWeatherCode();  //天气现象类要素先初始化天气代码
        }
        //2. 归属于哪一分类
        SingleMeteoElement singleElement = MeteoElementUtil.getSingleWHMeteoElement(eleType);
        if (surfDatas != null && surfDatas.size() > 0) {
            List<TextElementItem> data = new ArrayList<>();
            List<SurfData> lackData   = new ArrayList<>();
            int errorCount = 0;
            int suspiciousCount = 0;
            int shownCount = 0;
            try {
                for (int i = 0; i < surfDatas.size(); i++) {
                    Float val = Float.valueOf(0);
                    SurfData sData = surfDatas.get(i);
                    String st_type = sData.getType();
                    String st_level = sData.getLevel();
                    int  quality ;
                    // The per-station element object comes from the single-element getter; the
                    // value and quality getters are invoked on it, not on sData.
                    Object element = singleElement.getElementMethod().invoke(sData);
                    if (meteoSubElement.getqMethod() != null && element != null){
                        // The quality getter must return an Integer here, unlike the string codes
                        // parsed in the minute path.
                        quality = (int) meteoSubElement.getqMethod().invoke(element);
                    }else {
                        quality = 0; //无质控码按正常处理
                    }
                    if (quality == 1) { // 可疑
                        suspiciousCount += 1;
                    } else if (quality == 2) { // 错误
                        errorCount += 1;
                    }
                    // A null element or a null value counts as missing.
                    if (element != null && method.invoke(element) != null) {
                        String s = method.invoke(element) + "";
                        val = Float.parseFloat(s);
                    }
                    if (element != null && val != null) {
                        String changedValue = changeLabelValue(val, eleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            // For area stations, type "1" takes precedence over level "19" when
                            // choosing the marker tag. All other stations, and every station
                            // outside the area view, get no tag.
                            if ("1".equals(st_type)) {
                                if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "1", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && quality == 2) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "1", isShowName, cbStationNum.isChecked()));
                                }
                            } else if ("19".equals(st_level)) {
                                if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "19", isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && quality == 2) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, "19", isShowName, cbStationNum.isChecked()));
                                }
                            } else {
                                if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && quality == 2) {
                                    shownCount++;
                                    data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && (quality != 2 && quality != 1)) {
                                shownCount++;
                                data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                shownCount++;
                                data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && quality == 2) {
                                shownCount++;
                                data.add(new TextElementItem(sData, changedValue, isShowName, cbStationNum.isChecked()));
                            }
                        }
                    } else {  //缺测
                        if (cbOk.isChecked()) {
                            // Missing stations get the same tag rules as the valued branch above.
                            data.add(AutoStationUtil.isArea(stationType) ? ("1".equals(st_type) ? new TextElementItem(sData, "lack", "1", isShowName, cbStationNum.isChecked()) : ("19".equals(st_level) ? new TextElementItem(sData, "lack", "19", isShowName, cbStationNum.isChecked()) : new TextElementItem(sData, "lack", isShowName, cbStationNum.isChecked())))
                                    : new TextElementItem(sData, "lack", isShowName, cbStationNum.isChecked()));
                        }
                    }
                }
                //创建聚合点
                TextMarkerClusterOverlay textMakerOverlay = new TextMarkerClusterOverlay(aMap, data, clusterRadius, getContext());
                textMakerOverlay.setTextCriteria(singleElement.getTextCriteria());
                textMakerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // Hourly types open the hourly dialog with the station-type text; all
                        // other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) { //每小时
                            Log.d("AutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showEZElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType,stationTypeText);
                        } else { //逐分钟
                            AutoStationUtil.showEZElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType);
                        }
                    }
                });
                markerOverlay = textMakerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            //单要素缺测个数
            if (cbOk.isChecked()|| cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE){
                if (errorCount == 0) { // 无错误值
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true); // 默认选择上次的选择
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) { // 无可疑值
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true); // 默认选择上次的选择
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //缺测数量
                showStationTimeSubTitle(shownCount,(curSurfData.size() - shownCount + lackList.size()));
            }else {
                //缺测数量没有变化
                showStationTimeSubTitle(curSurfData.size() - lackData.size(),(lackList.size() + lackData.size()));
            }
            if (lackData.size() > 0){
                addLack2MakerToMap(lackData);
            }
        }else {
            //无数据时全部计为缺测
            showStationTimeSubTitle(0, (lackList.size()));
        }
    }
}
