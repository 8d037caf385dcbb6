package com.fensarel.nwapp_ds.live.autostation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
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

public class JxAutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;

    private LinearLayout llQuality;//质量信息
    private CheckBox cbOk;//质量信息正常
    private CheckBox cbSuspicious;//质量信息可疑
    private CheckBox cbError;//质量信息错误
    private CheckBox cbStationName;//是否显示站名
    private CheckBox cbStationNum;//是否显示站号

    private ClusterOverlay markerOverlay;
    /**
     * Set on each marker rebuild from areaType and top-30 mode, so the starting value is not used
     * for drawing.
     */
    private int clusterRadius = 0;
    private String areaType = "";

    private String elementType = "pre";//要素类型
    private String hourType = "hour";//小时类型
    private List<SurfData> curSurfData;//当前站点数据
    private List<MeteoSubElement> subElements;//子类型数据
    /**
     * This must equal one of the sub-element names compared with equals in addStationMarkersToMap.
     * Any other text makes stations fall into neither list. The default matches the default
     * element "pre".
     */
    private String subElementType = "过去1小时降水";//子要素类型名称
    private int subElementIndex = 0;//子要素类型下标
    private String stationTypeText = "区域站";//站点类型

    private boolean isErrorChecked = false;//是否点击错误
    private boolean isSuspiciousChecked = false;//是否点击可疑

    /**
     * 根据站点数据添加自动站到地图
     */
    private void addStationMarkersToMap(List<SurfData> infoList, final MeteoSubElement subElement, List<StaInfoEntity> employAtlasInfoList) {

        List<TextElementItem> staList = new ArrayList<>();
        // This local copy of the field is read by the partition switch, the comparator and the
        // display filter, so all three see the same element type during this call.
        String elementType = this.elementType;
        // This method reads the numeric value out of the per-element data object. The matching
        // quality-code reader is subElement.getqMethod().
        Method oMethod = subElement.getMethod();
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);

        // These counters are local to one call, so each rebuild counts from zero.
        int isCanShow = 0;//可疑数量
        int isError = 0;//错误数量
        int hasNum = 0;//显示数量

        List<SurfData> stationEleInfoList = new ArrayList<>();
        List<SurfData> stationEleInfoErrorList = new ArrayList<>();
        // A null or empty list skips partitioning and sorting entirely, so no data stations are
        // drawn. Lack markers can still be added further down.
        if (infoList != null && infoList.size() > 0) {
            switch (elementType) {
                case "wind"://风向风速特殊处理
                    // Each station goes to one of two lists: the sorted list if the selected
                    // sub-element has a value, or the missing list if it is null. A subElementType
                    // that matches no branch puts the station in neither list, so it is not drawn.
                    for (SurfData data : infoList) {
                        SurfWindData surfWindData = data.getSurfWindData();//风向风速要素
                        if ("2分钟平均风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindS2Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindS10Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindSMax() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindSInst() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {//风向风速
                            if (surfWindData.getWindSInstMax() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "pre"://降水特殊处理
                    for (SurfData data : infoList) {
                        SurfPreData surfPreData = data.getSurfPreData();//降水要素
                        // Stations with no precipitation block are dropped here, not treated as
                        // missing. They appear in neither list, so they get no marker, although
                        // they still count in the defect total derived from infoList.
                        if (surfPreData == null) {
                            continue;
                        }
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "hum"://湿度特殊处理
                    for (SurfData data : infoList) {
                        SurfHumData surfHumData = data.getSurfHumData();//湿度要素
                        if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "temp"://气温特殊处理
                    for (SurfData data : infoList) {
                        SurfTempData surfTempData = data.getSurfTempData();//气温要素
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
                case "prs"://气压特殊处理
                    for (SurfData data : infoList) {
                        SurfPrsData surfPrsData = data.getSurfPrsData();//气压要素
                        // Pressure has no sub-types, so every station is split on its single
                        // pressure value, whatever subElementType holds.
                        if (surfPrsData.getPressure() == null) {
                            stationEleInfoErrorList.add(data);
                        } else {
                            stationEleInfoList.add(data);
                        }
                    }
                    break;
                case "vis"://能见度特殊处理
                    for (SurfData data : infoList) {
                        SurfVisData surfVisData = data.getSurfVisData();//能见度要素
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() == null) {
                                stationEleInfoErrorList.add(data);
                            } else {
                                stationEleInfoList.add(data);
                            }
                        }
                    }
                    break;
            }
            //按要素值从大到小排序，缺测值按999999参与比较
            Collections.sort(stationEleInfoList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData s1, SurfData s2) {
                    switch (elementType) {
                        case "wind"://风向风速特殊处理
                            SurfWindData surfWindData1 = s1.getSurfWindData();//风向风速要素
                            SurfWindData surfWindData2 = s2.getSurfWindData();//风向风速要素
                            if ("2分钟平均风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindS2Mi()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindS2Mi()) {
                                    return (int) (surfWindData2.getWindS2Mi() * 10 - 999999.0f * 10);
                                }
                                // Sorts largest first, because a positive result puts s1 after s2.
                                // Both values are scaled by 10 before the int cast so that
                                // differences of a tenth survive truncation. For example, 0.3
                                // against 0.1 gives (int)(3 - 1) = 2 instead of (int)0.2 = 0.
                                // Differences below 0.1 still truncate to 0, and Collections.sort
                                // is stable, so those stations keep their input order. Negative
                                // values also order correctly: s1 = -3.5 against s2 = 2.0 gives
                                // (int)(20 + 35) = 55, so -3.5 goes after 2.0.
                                return (int) (surfWindData2.getWindS2Mi() * 10 - surfWindData1.getWindS2Mi() * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindS10Mi()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindS10Mi()) {
                                    return (int) (surfWindData2.getWindS10Mi() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindS10Mi() * 10 - surfWindData1.getWindS10Mi() * 10);
                            } else if ("最大风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindSMax()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindSMax()) {
                                    return (int) (surfWindData2.getWindSMax() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindSMax() * 10 - surfWindData1.getWindSMax() * 10);
                            } else if ("瞬时风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindSInst()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindSInst()) {
                                    return (int) (surfWindData2.getWindSInst() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindSInst() * 10 - surfWindData1.getWindSInst() * 10);
                            } else if ("极大风向风速".equals(subElementType)) {//风向风速
                                if (null == surfWindData2.getWindSInstMax()) {
                                    return 999999;
                                }
                                if (null == surfWindData1.getWindSInstMax()) {
                                    return (int) (surfWindData2.getWindSInstMax() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfWindData2.getWindSInstMax() * 10 - surfWindData1.getWindSInstMax() * 10);
                            }
                            break;
                        case "pre"://降水特殊处理
                            SurfPreData surfPreData = s1.getSurfPreData();//降水要素
                            SurfPreData surfPreData1 = s2.getSurfPreData();//降水要素
                            if ("过去1小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre1H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre1H()) {
                                    return (int) (surfPreData1.getPre1H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre1H() * 10 - surfPreData.getPre1H() * 10);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre3H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre3H()) {
                                    return (int) (surfPreData1.getPre3H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre3H() * 10 - surfPreData.getPre3H() * 10);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre6H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre6H()) {
                                    return (int) (surfPreData1.getPre6H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre6H() * 10 - surfPreData.getPre6H() * 10);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre12H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre12H()) {
                                    return (int) (surfPreData1.getPre12H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre12H() * 10 - surfPreData.getPre12H() * 10);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre24H()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre24H()) {
                                    return (int) (surfPreData1.getPre24H() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre24H() * 10 - surfPreData.getPre24H() * 10);
                            } else if ("累计降水".equals(subElementType)) {
                                if (null == surfPreData1.getPre()) {
                                    return 999999;
                                }
                                if (null == surfPreData.getPre()) {
                                    return (int) (surfPreData1.getPre() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPreData1.getPre() * 10 - surfPreData.getPre() * 10);
                            }
                            break;
                        case "hum"://湿度特殊处理
                            SurfHumData surfHumData1 = s1.getSurfHumData();//湿度要素
                            SurfHumData surfHumData2 = s2.getSurfHumData();//湿度要素
                            if ("相对湿度".equals(subElementType)) {
                                if (null == surfHumData2.getHumidity()) {
                                    return 999999;
                                }
                                if (null == surfHumData1.getHumidity()) {
                                    return (int) (surfHumData2.getHumidity() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfHumData2.getHumidity() * 10 - surfHumData1.getHumidity() * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                if (null == surfHumData2.getDpt()) {
                                    return 999999;
                                }
                                if (null == surfHumData1.getDpt()) {
                                    return (int) (surfHumData2.getDpt() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfHumData2.getDpt() * 10 - surfHumData1.getDpt() * 10);
                            }
                            break;
                        case "temp"://气温特殊处理
                            SurfTempData surfTempData1 = s1.getSurfTempData();//气温要素
                            SurfTempData surfTempData2 = s2.getSurfTempData();//气温要素
                            if ("当前气温".equals(subElementType)) {
                                if (null == surfTempData2.getTemperature()) {
                                    return 999999;
                                }
                                if (null == surfTempData1.getTemperature()) {
                                    return (int) (surfTempData2.getTemperature() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfTempData2.getTemperature() * 10 - surfTempData1.getTemperature() * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                if (null == surfTempData2.getTempMax()) {
                                    return 999999;
                                }
                                if (null == surfTempData1.getTempMax()) {
                                    return (int) (surfTempData2.getTempMax() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfTempData2.getTempMax() * 10 - surfTempData1.getTempMax() * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                if (null == surfTempData2.getTempMin()) {
                                    return 999999;
                                }
                                if (null == surfTempData1.getTempMin()) {
                                    return (int) (surfTempData2.getTempMin() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfTempData2.getTempMin() * 10 - surfTempData1.getTempMin() * 10);
                            }
                            break;
                        case "vis"://能见度特殊处理
                            SurfVisData surfVisData1 = s1.getSurfVisData();//能见度要素
                            SurfVisData surfVisData2 = s2.getSurfVisData();//能见度要素
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (null == surfVisData2.getVis1Mi()) {
                                    return 999999;
                                }
                                if (null == surfVisData1.getVis1Mi()) {
                                    return (int) (surfVisData2.getVis1Mi() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfVisData2.getVis1Mi() * 10 - surfVisData1.getVis1Mi() * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (null == surfVisData2.getVisMin()) {
                                    return 999999;
                                }
                                if (null == surfVisData1.getVisMin()) {
                                    return (int) (surfVisData2.getVisMin() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfVisData2.getVisMin() * 10 - surfVisData1.getVisMin() * 10);
                            }
                            break;
                        case "prs"://气压特殊处理
                            SurfPrsData surfPrsData1 = s1.getSurfPrsData();//气压要素
                            SurfPrsData surfPrsData2 = s2.getSurfPrsData();//气压要素
                            if (null != surfPrsData1 && null != surfPrsData2) {
                                if (null == surfPrsData2.getPressure()) {
                                    return 9999999;
                                }
                                if (null == surfPrsData1.getPressure()) {
                                    return (int) (surfPrsData2.getPressure() * 10 - 999999.0f * 10);
                                }
                                return (int) (surfPrsData2.getPressure() * 10 - surfPrsData1.getPressure() * 10);
                            }
                            return -1;

                    }
                    // A sub-element with no branch here makes every pair compare equal, and the
                    // stable sort then leaves the input order unchanged.
                    return 0;
                }
            });
            //将缺测数据放在后面
            stationEleInfoList.addAll(stationEleInfoErrorList);
        }

        for (int i = 0; i < stationEleInfoList.size(); i++) {
            SurfData data = stationEleInfoList.get(i);
            try {
                Float value = 0.0f;
                // Two reflective steps: the element method picks the per-element data object out
                // of the station, and oMethod reads the value from that object. If the data object
                // is null, the value stays 0.0f.
                Object surfEleData = singleMeteoElement.getElementMethod().invoke(data);//获取该要素的基本数据 单个要素
                if (null != surfEleData) {
                    value = (Float) oMethod.invoke(surfEleData);//获取要素的数值
                }
                int quality;
                //质量码：1：可疑、2：错误
                if (subElement.getqMethod() != null) {
                    quality = (Integer) subElement.getqMethod().invoke(surfEleData);
                } else {
                    quality = 0;
                }
                // These counts cover every processed station, whatever the checkboxes say. This
                // lets the checkbox enabling below reflect what the data contains, not what is
                // currently shown. Any quality code other than 1 or 2 is treated as normal.
                if (quality == 1) {
                    isCanShow += 1;//可疑标记
                } else if (quality == 2) {
                    isError += 1;//错误标记
                }

                //显示前30时过滤无效值
                if (!isShowT30()
                        || ("vis".equals(elementType) ? value != null && !(value.floatValue() > 99999)
                        : "pre".equals(elementType)
                        ? value != null && !(value.floatValue() > 999990) && !(value.floatValue() < 0)
                        : value != null && !(value.floatValue() > 9999))
                ) {
                    // A missing data object or value is passed on as 0.0f for formatting.
                    String formatValue = changeLabelValue(null != surfEleData && null != value ? value : 0.0f, elementType);
                    String stationType = data.getType();
                    String level = data.getLevel();
                    TextElementItem addItem;
                    // Station type "1" is checked before level, so a type "1" station at level
                    // "19" is tagged "1". The tag passed to TextElementItem is the only difference
                    // between the three groups.
                    if ("1".equals(stationType)) {
                        //正常数据
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //可疑数据
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //错误数据
                        } else if (cbError.isChecked() && quality == 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //可疑数据
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //错误数据
                        } else if (cbError.isChecked() && quality == 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                        }
                    } else {
                        //正常数据
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //可疑数据
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
                            //错误数据
                        } else if (cbError.isChecked() && quality == 2) {
                            hasNum += 1;
                            addItem = new TextElementItem(data, formatValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            staList.add(addItem);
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

        // Lack markers are added only when "ok" is ticked and top-30 mode is off. They are
        // appended after the data stations and do not raise hasNum.
        if (cbOk.isChecked()) {
            if (!isShowT30()) {
                if (null != employAtlasInfoList && employAtlasInfoList.size() > 0) {
                    for (int i = 0; i < employAtlasInfoList.size(); i++) {
                        StaInfoEntity staInfoEntity = employAtlasInfoList.get(i);
                        String stationType = staInfoEntity.getType();
                        String level = staInfoEntity.getLevel();
                        TextElementItem addItem;
                        if ("1".equals(stationType)) {
                            addItem = new TextElementItem(staInfoEntity, "lack", "1");
                            staList.add(addItem);
                        } else if ("19".equals(level)) {
                            addItem = new TextElementItem(staInfoEntity, "lack", "19");
                            staList.add(addItem);
                        } else {
                            addItem = new TextElementItem(staInfoEntity, "lack");
                            staList.add(addItem);
                        }
                    }
                }
            }
        }

        // In top-30 mode the first 30 entries of the sorted, filtered list are kept, and hasNum is
        // reset to the list size. For example, 45 entries become 30 with hasNum 30, and 12 entries
        // stay 12 with hasNum 12. subList returns a view of the original list.
        if (isShowT30()) {
            if (staList.size() >= 30) {
                staList = staList.subList(0, 30);
                hasNum = 30;
            } else if (staList.size() < 30) {
                hasNum = staList.size();
            }
        }

        //站点数量显示
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            //错误
            if (isError == 0) {
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            //可疑
            if (isCanShow == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            // The subtitle shows the number displayed and the number not displayed plus the lack
            // stations. For example, 120 input stations with 100 displayed and 5 lack entries
            // shows 100 and 25.
            int defectNum = infoList.size() - hasNum;
            showStationTimeSubTitle(hasNum, defectNum + employAtlasInfoList.size());
        } else {
            // With no quality filter active, the counts come from curSurfData, not from infoList.
            showStationTimeSubTitle(curSurfData.size(), employAtlasInfoList.size());
        }

        // Clustering uses a radius of 10 only for area "hb" outside top-30 mode, and 0 in every
        // other case. The value is recomputed on every call.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;
        }

        //添加Marker
        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, staList, clusterRadius, JxAutoStationActivity.this);
        // The text criteria come from the element definition chosen for elementType.
        textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());

        //标记点击响应
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a clicked cluster is used. Data stations carry a
                // SurfData, while lack markers carry only a StaInfoEntity and open the lack info
                // view.
                SurfData surfData = clusterItems.get(0).getSurfData();//正常
                StaInfoEntity staInfoEntity = clusterItems.get(0).getData();//离站、缺测
                if (null != surfData) {
                    // hourType decides between the hourly and the minute dialog. Only the hourly
                    // dialog also receives stationTypeText.
                    if (AutoStationUtil.isHourType(hourType)) {
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(JxAutoStationActivity.this, surfData, hourType, elementType, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(JxAutoStationActivity.this, surfData, hourType, elementType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }

}
