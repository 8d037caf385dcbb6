package com.fensarel.nwapp_ds.ezhou;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfHumData;
import com.fensarel.nwapp_ds.bean.live.SurfPreData;
import com.fensarel.nwapp_ds.bean.live.SurfPrsData;
import com.fensarel.nwapp_ds.bean.live.SurfTempData;
import com.fensarel.nwapp_ds.bean.live.SurfVisData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment that puts automatic-station readings on an AMap as text markers. Stations are sorted by
 * the chosen sub-element, filtered by quality-control checkboxes, and stations with no data can be
 * added as "lack" markers.
 */
public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener{

    /**
     * One of "pre", "vis", "wind", "temp", "hum" or "prs". Both the sorting and the null-splitting
     * switch on this value, so any other key leaves both lists empty.
     */
    private String elementType = "pre";//降水
    private List<SurfData> curSurfData;
    private LinearLayout llQuality;

    private CheckBox cbOk,cbSuspicious,cbError,cbStationNum;
    private ClusterOverlay markerOverlay;
    private AMap aMap;
    private boolean isShowName = true;
    private boolean isErrorChecked = false,isSuspiciousChecked = false;
    private List<MeteoSubElement> subElements;
    private String areaType = "";
    private String hourType = "hour";
    /**
     * Must match one of the Chinese labels tested in addStationMarkersToMap exactly. A label that
     * matches no branch leaves the station in neither list.
     */
    private String subElementType = "1小时降水";
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";

    /**
     * Recomputed on every redraw. It is 20 only for area "hb" when the top-30 view is off, and 0
     * in every other case.
     */
    private int clusterRadius = 0;
    // subElementType：1小时降水、平均风、能见度等子要素；elementType：pre、vis、wind等
    private void addStationMarkersToMap(List<SurfData> stationList, MeteoSubElement subElement,
                                        List<StaInfoEntity> levNoneList) {
        // Local copy of the element key. The label text and the click listener use it.
        String eleType = elementType;
        Method sunEleMethod = subElement.getMethod();
        SingleMeteoElement meteoElement = MeteoElementUtil.getSingleWHMeteoElement(eleType);
        List<SurfData> dataOkList = new ArrayList<>(); //有值，参与排序
        List<SurfData> dataNoneList = new ArrayList<>(); //缺值，排在最后

        // If this returns null or an empty list, dataOkList stays empty. The map then shows only
        // the missing-station markers, if any are allowed.
        List<SurfData> filterList = filterStationData(stationList);

        if(filterList != null && filterList.size()>0){

            for (SurfData data : filterList) {
                switch (elementType){
                    case "pre":
                        SurfPreData surfPreData = data.getSurfPreData();
                        // Only "pre" checks for a null sub-object. Such a station is dropped
                        // completely and goes into neither list.
                        if(surfPreData==null){
                            continue;
                        }
                        if("1小时降水".equals(subElementType)){
                            if(surfPreData.getPre1H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去3小时降水".equals(subElementType)){
                            if(surfPreData.getPre3H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去6小时降水".equals(subElementType)){
                            if(surfPreData.getPre6H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去12小时降水".equals(subElementType)){
                            if(surfPreData.getPre12H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("过去24小时降水".equals(subElementType)){
                            if(surfPreData.getPre24H()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("5分钟降水".equals(subElementType)){
                            if(surfPreData.getPre()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }

                        break;
                    case "vis":
                        SurfVisData surfVisData = data.getSurfVisData();
                        if("1分钟平均能见度".equals(subElementType)){
                            if(surfVisData.getVis1Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最小水平能见度".equals(subElementType)){
                            if(surfVisData.getVisMin()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("10分钟平均水平能见度".equals(subElementType)){
                            if(surfVisData.getVis10Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "wind":
                        SurfWindData surfWindData = data.getSurfWindData();
                        if("平均风".equals(subElementType)){
                            if(surfWindData.getWindS2Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("10分钟平均风向风速".equals(subElementType)){
                            if(surfWindData.getWindS10Mi()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最大风向风速".equals(subElementType)){
                            if(surfWindData.getWindSMax()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("瞬时风向风速".equals(subElementType)){
                            if(surfWindData.getWindSInst()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("极大风".equals(subElementType)){
                            if(surfWindData.getWindSInstMax()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "temp":
                        SurfTempData surfTempData = data.getSurfTempData();
                        if("当前气温".equals(subElementType)){
                            if(surfTempData.getTemperature()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最高气温".equals(subElementType)){
                            if(surfTempData.getTempMax()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("最低气温".equals(subElementType)){
                            if(surfTempData.getTempMin()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "hum":
                        SurfHumData surfHumData = data.getSurfHumData();
                        if("相对湿度".equals(subElementType)){
                            if(surfHumData.getHumidity()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }else if("露点温度".equals(subElementType)){
                            if(surfHumData.getDpt()==null){
                                dataNoneList.add(data);
                            }else{
                                dataOkList.add(data);
                            }
                        }
                        break;
                    case "prs":
                        // "prs" has no sub-element choice, so every station is split on
                        // getPressure() alone.
                        SurfPrsData surfPrsData = data.getSurfPrsData();
                        if(surfPrsData.getPressure()==null){
                            dataNoneList.add(data);
                        }else{
                            dataOkList.add(data);
                        }
                        break;
                }

            }

            // Sorts from largest to smallest. Each compare returns (t2 value × 10) − (t1 value ×
            // 10), truncated to int. For example, 2.5 vs 1.3 gives 25 − 13 = 12, which is
            // positive, so the 2.5 station comes first. Values less than 0.1 apart can truncate to
            // 0 and count as equal: 1.25 vs 1.21 gives (int)0.4 = 0.
            Collections.sort(dataOkList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData t1, SurfData t2) {

                    // When no branch matches, compare returns 0 ("10分钟平均水平能见度" is one such case).
                    // Collections.sort is stable, so those stations keep their filtered order.
                    switch (elementType){

                        case "pre":
                            SurfPreData surfPreData1 = t1.getSurfPreData();
                            SurfPreData surfPreData2 = t2.getSurfPreData();
                            if("1小时降水".equals(subElementType)){
                                if(surfPreData2.getPre1H()==null){
                                    // Places t1 before t2 when t2 has no value. A t1 with no value
                                    // is replaced by 9999990 in the next lines.
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre1H()*10;
                                float data2 = surfPreData1.getPre1H()==null?9999990:surfPreData1.getPre1H()*10;
                                return (int)(data1-data2);
                            }else if("过去3小时降水".equals(subElementType)){
                                if(surfPreData2.getPre3H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre3H()*10;
                                float data2 = surfPreData1.getPre3H()==null?9999990:surfPreData1.getPre3H()*10;
                                return (int)(data1-data2);
                            }else if("过去6小时降水".equals(subElementType)){
                                if(surfPreData2.getPre6H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre6H()*10;
                                float data2 = surfPreData1.getPre6H()==null?9999990:surfPreData1.getPre6H()*10;
                                return (int)(data1-data2);
                            }else if("过去12小时降水".equals(subElementType)){
                                if(surfPreData2.getPre12H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre12H()*10;
                                float data2 = surfPreData1.getPre12H()==null?9999990:surfPreData1.getPre12H()*10;
                                return (int)(data1-data2);
                            }else if("过去24小时降水".equals(subElementType)){
                                if(surfPreData2.getPre24H()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre24H()*10;
                                float data2 = surfPreData1.getPre24H()==null?9999990:surfPreData1.getPre24H()*10;
                                return (int)(data1-data2);
                            }else if("5分钟降水".equals(subElementType)){
                                if(surfPreData2.getPre()==null){
                                    return 999999;
                                }
                                float data1 = surfPreData2.getPre()*10;
                                float data2 = surfPreData1.getPre()==null?9999990:surfPreData1.getPre()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "vis":
                            SurfVisData surfVisData1 = t1.getSurfVisData();
                            SurfVisData surfVisData2 = t2.getSurfVisData();
                            if("1分钟平均能见度".equals(subElementType)){
                                if(surfVisData2.getVis1Mi()==null){
                                    return 999999;
                                }
                                float data1 = surfVisData2.getVis1Mi()*10;
                                float data2 = surfVisData1.getVis1Mi()==null?9999990:surfVisData1.getVis1Mi()*10;
                                return (int)(data1-data2);
                            }else if("最小水平能见度".equals(subElementType)){
                                if(surfVisData2.getVisMin()==null){
                                    return 999999;
                                }
                                float data1 = surfVisData2.getVisMin()*10;
                                float data2 = surfVisData1.getVisMin()==null?9999990:surfVisData1.getVisMin()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "temp":
                            SurfTempData surfTempData1 = t1.getSurfTempData();
                            SurfTempData surfTempData2 = t2.getSurfTempData();
                            if("当前气温".equals(subElementType)){
                                if(surfTempData2.getTemperature()==null){
                                    return 999999;
                                }
                                float data1 = surfTempData2.getTemperature()*10;
                                float data2 = surfTempData1.getTemperature()==null?9999990:surfTempData1.getTemperature()*10;
                                return (int)(data1-data2);
                            }else if("最高气温".equals(subElementType)){
                                if(surfTempData2.getTempMax()==null){
                                    return 999999;
                                }
                                float data1 = surfTempData2.getTempMax()*10;
                                float data2 = surfTempData1.getTempMax()==null?9999990:surfTempData1.getTempMax()*10;
                                return (int)(data1-data2);
                            }else if("最低气温".equals(subElementType)){
                                if(surfTempData2.getTempMin()==null){
                                    return 999999;
                                }
                                float data1 = surfTempData2.getTempMin()*10;
                                float data2 = surfTempData1.getTempMin()==null?9999990:surfTempData1.getTempMin()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "wind":
                            SurfWindData surfWindData1 = t1.getSurfWindData();
                            SurfWindData surfWindData2 = t2.getSurfWindData();
                            if("平均风".equals(subElementType)){
                                if(surfWindData2.getWindS2Mi()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindS2Mi()*10;
                                float data2 = surfWindData1.getWindS2Mi()==null?9999990:surfWindData1.getWindS2Mi()*10;
                                return (int)(data1-data2);
                            }else if("10分钟平均风向风速".equals(subElementType)){
                                if(surfWindData2.getWindS10Mi()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindS10Mi()*10;
                                float data2 = surfWindData1.getWindS10Mi()==null?9999990:surfWindData1.getWindS10Mi()*10;
                                return (int)(data1-data2);
                            }else if("最大风向风速".equals(subElementType)){
                                if(surfWindData2.getWindSMax()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindSMax()*10;
                                float data2 = surfWindData1.getWindSMax()==null?9999990:surfWindData1.getWindSMax()*10;
                                return (int)(data1-data2);
                            }else if("瞬时风向风速".equals(subElementType)){
                                if(surfWindData2.getWindSInst()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindSInst()*10;
                                float data2 = surfWindData1.getWindSInst()==null?9999990:surfWindData1.getWindSInst()*10;
                                return (int)(data1-data2);
                            }else if("极大风".equals(subElementType)){
                                if(surfWindData2.getWindSInstMax()==null){
                                    return 999999;
                                }
                                float data1 = surfWindData2.getWindSInstMax()*10;
                                float data2 = surfWindData1.getWindSInstMax()==null?9999990:surfWindData1.getWindSInstMax()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "hum":
                            SurfHumData surfHumData1 = t1.getSurfHumData();
                            SurfHumData surfHumData2 = t2.getSurfHumData();
                            if("相对湿度".equals(subElementType)){
                                if(surfHumData2.getHumidity()==null){
                                    return 999999;
                                }
                                float data1 = surfHumData2.getHumidity()*10;
                                float data2 = surfHumData1.getHumidity()==null?9999990:surfHumData1.getHumidity()*10;
                                return (int)(data1-data2);
                            }else if("露点温度".equals(subElementType)){
                                if(surfHumData2.getDpt()==null){
                                    return 999999;
                                }
                                float data1 = surfHumData2.getDpt()*10;
                                float data2 = surfHumData1.getDpt()==null?9999990:surfHumData1.getDpt()*10;
                                return (int)(data1-data2);
                            }
                            break;
                        case "prs":
                            SurfPrsData surfPrsData1 = t1.getSurfPrsData();
                            SurfPrsData surfPrsData2 = t2.getSurfPrsData();
                            // If either pressure object is null, -1 is returned whatever the order
                            // of the pair.
                            if(surfPrsData1!=null && surfPrsData2!=null){
                                if(surfPrsData2.getPressure()==null){
                                    return 9999999;
                                }
                                float data1 = surfPrsData2.getPressure()*10;
                                float data2 = surfPrsData1.getPressure()==null?999999:surfPrsData1.getPressure()*10;
                                return (int)(data1-data2);
                            }else{
                                return -1;
                            }

                    }
                    return 0;
                }
            });


            // Stations with a missing value always end up after all the sorted stations.
            dataOkList.addAll(dataNoneList);
        }



        List<TextElementItem> markers = new ArrayList<>();
        // susNum and errNum count every station flagged 1 or 2, whether or not its checkbox is
        // ticked. They decide later whether those checkboxes are enabled. allNum counts only the
        // value markers actually added.
        int susNum=0, errNum=0, allNum=0;
        if(dataOkList.size()>0){
            for (int i = 0; i < dataOkList.size(); i++) {
                try {
                    SurfData sta = dataOkList.get(i);
                    Float markerNum = 0f;
                    int qcData = 0;

                    // Reflection in two steps. The element method pulls the sub-object (for
                    // example the precipitation part) from the station. The sub-element method
                    // then reads its Float value. If the sub-object is null, markerNum stays 0.
                    Object surfElement = meteoElement.getElementMethod().invoke(sta);
                    if (surfElement != null) {
                        markerNum = (Float) sunEleMethod.invoke(surfElement);
                    }
                    // Quality flag read from the same sub-object: 1 means suspicious, 2 means
                    // error, and any other value counts as normal.
                    if (subElement.getqMethod() != null) {
                        qcData = (int) subElement.getqMethod().invoke(surfElement);
                    }
                    if (qcData == 1) {
                        susNum++;
                    } else if (qcData == 2) {
                        errNum++;
                    }

                    // 只显示前30站时，跳过无效值
                    if(isShowT30()){
                        if("vis".equals(elementType)){
                            if(markerNum==null || markerNum>99999){
                                continue;
                            }
                        }else if("pre".equals(elementType)){
                            // Precipitation also rejects negative values, and its upper limit
                            // (999990) is higher than the one for visibility (99999) and for all
                            // other elements (9999).
                            if(markerNum==null || markerNum>999990||markerNum<0){
                                continue;
                            }
                        }else{
                            if(markerNum==null || markerNum>9999){
                                continue;
                            }
                        }
                    }

                    // Outside top-30 mode, a null value is drawn as 0.
                    if (surfElement == null || markerNum==null) { //当前要素值为空
                        markerNum = 0f;
                    }


                    String updateType = sta.getType();
                    String updateLevel = sta.getLevel();
                    String label = changeLabelValue(markerNum,eleType);
                    // Type "1" gets marker style "1". Otherwise level "19" gets style "19", and
                    // all remaining stations use the default style. Each station goes into at most
                    // one quality branch, so it is never added twice.
                    if ("1".equals(updateType)) {
                        if (cbOk.isChecked() && (qcData != 1 && qcData != 2)) {
                            allNum++;
                            TextElementItem markeroptions = new TextElementItem(sta, label
                                    ,"1",isShowName,cbStationNum.isChecked());
                            markers.add(markeroptions);
                        } else if (cbSuspicious.isChecked() && qcData == 1) {
                            allNum++;
                            TextElementItem markeroptions = new TextElementItem(sta, label,"1"
                                    ,isShowName,cbStationNum.isChecked());
                            markers.add(markeroptions);
                        } else if (cbError.isChecked() &&  qcData == 2) {
                            allNum++;
                            TextElementItem markeroptions = new TextElementItem(sta, label,"1"
                                    ,isShowName,cbStationNum.isChecked());
                            markers.add(markeroptions);
                        }
                    } else {
                        if ("19".equals(updateLevel)) {
                            if (cbOk.isChecked() && (qcData != 1 && qcData != 2)) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta,
                                        label,"19",isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbSuspicious.isChecked() && qcData ==1) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,"19",isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbError.isChecked() && qcData ==2) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,"19",isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            }
                        } else {
                            if (cbOk.isChecked() && (qcData != 1 && qcData != 2)) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbSuspicious.isChecked() && qcData ==1) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            } else if (cbError.isChecked() && qcData ==2) {
                                allNum++;
                                TextElementItem markeroptions = new TextElementItem(sta, label
                                        ,isShowName,cbStationNum.isChecked());
                                markers.add(markeroptions);
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }


        //缺测站
        if (cbOk.isChecked() && !isShowT30()) {
            if (levNoneList != null && levNoneList.size() > 0) {
                for (int i = 0; i < levNoneList.size(); i++) {

                    StaInfoEntity sta = levNoneList.get(i);
                    String level = sta.getType();
                    String level2 = sta.getLevel();
                    TextElementItem markeroptions = null;
                    // Same style order as the value markers: type "1" first, then level "19", then
                    // the default.
                    if ("1".equals(level)) {
                        markeroptions = new TextElementItem(sta, "lack", "1");
                    } else if ("19".equals(level2)) {
                        markeroptions = new TextElementItem(sta, "lack", "19");
                    } else {
                        markeroptions = new TextElementItem(sta, "lack");
                    }

                    markers.add(markeroptions);
                }
            }
        }

        // 只显示前30站时，超过30站只取前30站
        int showNum;
        // subList returns a view of the first 30 markers. With 45 markers, 30 are drawn and
        // showNum is 30. With 12, showNum is 12.
        if(isShowT30()){
            if(markers.size()>=30){
                markers = markers.subList(0,30);
                showNum = 30;
            }else{
                showNum = markers.size();
            }
        }else{
            // Outside top-30 mode, the count leaves out missing-station markers even though they
            // are drawn.
            showNum = allNum;
        }

        // The checkbox states are refreshed only while a quality box is ticked or the quality
        // panel is visible.
        if((cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()
                || llQuality.getVisibility() == View.VISIBLE)){

            // With no error stations, the error box is disabled and unticked. When errors appear
            // again, isErrorChecked restores the earlier tick.
            if(errNum==0){
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbError.setEnabled(true);
                if(isErrorChecked){
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }

            // Same rule for suspicious stations, using isSuspiciousChecked.
            if(susNum==0){
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }else{
                cbSuspicious.setEnabled(true);
                if(isSuspiciousChecked){
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }

            // The second count is every station not shown plus the missing stations. For example,
            // 120 stations with 30 shown and 5 missing gives 120 − 30 + 5 = 95. It uses
            // curSurfData, not stationList.
            showStationTimeSubTitle(showNum,curSurfData.size()-showNum+levNoneList.size());

        }else{
            // With no quality filtering active, all loaded stations count as shown.
            showStationTimeSubTitle(curSurfData.size(),levNoneList.size());
        }



        // String.equals on areaType, so areaType must not be null. The field starts as "".
        if(areaType.equals("hb")){
            if(isShowT30()) clusterRadius=0;
            else clusterRadius=20;
        }else{
            clusterRadius=0;
        }

        // A new overlay is built on every call from the current markers and radius.
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, markers,clusterRadius,getContext());
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // A tap acts on the first item of the cluster only. Missing-station items have no
                // SurfData, so they open the lack info instead of a data dialog.
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity dataStaInfo = clusterItems.get(0).getData();
                if (surfData != null) {
                    // Hour-type data opens the hourly dialog, which also takes the station type
                    // text. Any other hourType opens the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showEZElementHourDialog((AppCompatActivity) getActivity(), surfData,
                                hourType, eleType,stationTypeText);
                    } else {
                        AutoStationUtil.showEZElementMinuteDialog((AppCompatActivity) getActivity(), surfData,
                                hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(dataStaInfo);
                }
            }
        });

        // Assigned last, so markerOverlay always refers to the overlay built from the current
        // markers.
        markerOverlay = clusterOverlay;
    }

}
