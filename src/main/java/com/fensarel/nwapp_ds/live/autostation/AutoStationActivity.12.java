package com.fensarel.nwapp_ds.live.autostation;

import android.util.Log;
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

public class AutoStationActivity extends BaseToolBarActivity {
    private List<SurfData> curSurfData;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;
    private String areaType="";
    private String elementType="pre";
    private String hourType="hour";
    private String subElementType="过去1小时降水";
    private int subElementIndex=0;
    private List<MeteoSubElement> subElements;
    private String stationTypeText="区域站";
    private boolean isErrorChecked=false;
    private boolean isSuspiciousChecked=false;
    private CheckBox cbStationName,cbStationNum,cbOk,cbError,cbSuspicious;
    private LinearLayout llQuality;
    private AMap aMap;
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
}
