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

/**
 * Live automatic-station map: elementType, hourType and subElementType choose which value is
 * drawn, and the quality checkboxes filter stations by data quality.
 */
public class YcAutoStationActivity extends BaseToolBarActivity {
    private LinearLayout llQuality;
    private CheckBox cbOk, cbSuspicious, cbError, cbStationNum, cbStationName;

    private List<SurfData> curSurfData;//当前站点数据列表
    private AMap aMap;

    private List<MeteoSubElement> subElements;
    private ClusterOverlay markerOverlay;

    private int clusterRadius = 0;

    private String areaType = "";

    private String elementType = "pre";//要素类型
    private String hourType = "hour";//要素小时类型
    /**
     * Must equal one of the Chinese sub-element names tested in addStationMarkersToMap exactly;
     * any other text leaves every station out of both lists.
     */
    private String subElementType = "过去1小时降水";//子要素
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";

    private boolean isErrorChecked = false; // 记录异常数据站点复选框是否被选中
    private boolean isSuspiciousChecked = false; // 记录可疑数据站点复选框是否被选中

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
}
