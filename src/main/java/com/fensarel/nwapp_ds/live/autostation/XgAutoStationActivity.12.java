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

public class XgAutoStationActivity extends BaseToolBarActivity  {
    private AMap aMap;

    private List<MeteoSubElement> subElements;
    private List<SurfData> curSurfData;
    private ClusterOverlay markerOverlay;//图层，存放marker
    /**
     * Recomputed on every marker build, so any value set elsewhere is replaced before use.
     */
    private int clusterRadius = 0;
    private String areaType = "";//区域界别
    private String elementType = "pre";//element value
    private String hourType = "hour";
    /**
     * Must match one of the Chinese sub-element labels tested in the filter and the sort, or no
     * station passes either of them.
     */
    private String subElementType = "过去1小时降水";
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";

    private LinearLayout llQuality;
    private CheckBox cbOk, cbSuspicious, cbError;
    private CheckBox cbStationNum, cbStationName;
    /**
     * Remembered choices used to re-check the error and suspicious boxes when they become enabled
     * again.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * 添加自动站标注至地图中
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement subElement, List<StaInfoEntity> staInfoEntityList) {
        // The element key is captured once here. The click handler below uses this value, while
        // hourType is read at the moment of the click.
        String element = elementType;
        Method getElementMethod = subElement.getMethod();//subelement value
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(element);
        List<SurfData> newSurfDataList = new ArrayList<>();
        List<SurfData> zeroDataList = new ArrayList<>();
        // With a null or empty list, nothing is ranked, and only missing-data stations can be
        // added further down.
        if (surfDataList != null && surfDataList.size() > 0) {
            for (SurfData data : surfDataList) {
                switch (elementType) {
                    // For precipitation, a station with no precipitation block is dropped
                    // entirely, unlike a station whose block holds a null value, which is kept and
                    // placed last.
                    case "pre":
                        SurfPreData preData = data.getSurfPreData();
                        if (preData == null) continue;
                        // A subElementType that matches none of these labels puts the station in
                        // neither list, so it is neither drawn nor counted. The same applies to
                        // the other elements.
                        if ("过去1小时降水".equals(subElementType)) {
                            if (preData.getPre1H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (preData.getPre3H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (preData.getPre6H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (preData.getPre12H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (preData.getPre24H() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (preData.getPre() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    case "temp":
                        SurfTempData tempData = data.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (tempData.getTemperature() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (tempData.getTempMax() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (tempData.getTempMin() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    case "vis":
                        SurfVisData visData = data.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (visData.getVis1Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (visData.getVisMin() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (visData.getVis10Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    // Pressure has a single value, so subElementType is not consulted here.
                    case "prs"://气压
                        SurfPrsData prsData = data.getSurfPrsData();
                        if (prsData.getPressure() == null) {
                            zeroDataList.add(data);
                        } else {
                            newSurfDataList.add(data);
                        }
                        break;
                    case "wind"://风
                        SurfWindData windData = data.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS2Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (windData.getWindS10Mi() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (windData.getWindSMax() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (windData.getWindSInst() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (windData.getWindSInstMax() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    case "hum"://湿度
                        SurfHumData humData = data.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (humData.getHumidity() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (humData.getDpt() == null) {
                                zeroDataList.add(data);
                            } else {
                                newSurfDataList.add(data);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            //按测量值从大到小排序
            Collections.sort(newSurfDataList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    float b = 999999f;
                    float a = 999999f;
                    switch (elementType) {
                        case "pre":
                            SurfPreData preData1 = o1.getSurfPreData();
                            SurfPreData preData2 = o2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                if (preData2.getPre1H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre1H() * 10;
                                if (preData1.getPre1H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre1H() * 10;
                                }
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (preData2.getPre3H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre3H() * 10;
                                if (preData1.getPre3H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre3H() * 10;
                                }
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (preData2.getPre6H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre6H() * 10;
                                if (preData1.getPre6H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre6H() * 10;
                                }
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (preData2.getPre12H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre12H() * 10;
                                if (preData1.getPre12H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre12H() * 10;
                                }
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (preData2.getPre24H() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre24H() * 10;
                                if (preData1.getPre24H() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre24H() * 10;
                                }
                            } else if ("累计降水".equals(subElementType)) {
                                if (preData2.getPre() == null) {
                                    return 999999;
                                }
                                b = preData2.getPre() * 10;
                                if (preData1.getPre() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = preData1.getPre() * 10;
                                }
                            }
                            break;
                        case "temp":
                            SurfTempData tempData1 = o1.getSurfTempData();
                            SurfTempData tempData2 = o2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                if (tempData2.getTemperature() == null) {
                                    return 999999;
                                }
                                b = tempData2.getTemperature() * 10;
                                if (tempData1.getTemperature() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = tempData1.getTemperature() * 10;
                                }
                            } else if ("最高气温".equals(subElementType)) {
                                if (tempData2.getTempMax() == null) {
                                    return 999999;
                                }
                                b = tempData2.getTempMax() * 10;
                                if (tempData1.getTempMax() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = tempData1.getTempMax() * 10;
                                }
                            } else if ("最低气温".equals(subElementType)) {
                                if (tempData2.getTempMin() == null) {
                                    return 999999;
                                }
                                b = tempData2.getTempMin() * 10;
                                if (tempData1.getTempMin() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = tempData1.getTempMin() * 10;
                                }
                            }
                            break;
                        case "vis":
                            SurfVisData visData1 = o1.getSurfVisData();
                            SurfVisData visData2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (visData2.getVis1Mi() == null) {
                                    return 999999;
                                }
                                b = visData2.getVis1Mi() * 10;
                                if (visData1.getVis1Mi() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = visData1.getVis1Mi() * 10;
                                }
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (visData2.getVisMin() == null) {
                                    return 999999;
                                }
                                b = visData2.getVisMin() * 10;
                                if (visData1.getVisMin() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = visData1.getVisMin() * 10;
                                }
                            }
                            break;
                        case "prs"://气压
                            SurfPrsData prsData1 = o1.getSurfPrsData();
                            SurfPrsData prsData2 = o2.getSurfPrsData();
                            // When either pressure block is missing, o1 is ordered first.
                            if (prsData1 == null || prsData2 == null) {
                                return -1;
                            }
                            if (prsData2.getPressure() == null) {
                                return 9999999;
                            }
                            b = prsData2.getPressure() * 10;
                            a = prsData1.getPressure() == null ? 999999f : prsData1.getPressure() * 10;
                            break;
                        case "wind"://风
                            SurfWindData windData1 = o1.getSurfWindData();
                            SurfWindData windData2 = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS2Mi() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindS2Mi() * 10;
                                if (windData1.getWindS2Mi() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindS2Mi() * 10;
                                }
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                if (windData2.getWindS10Mi() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindS10Mi() * 10;
                                if (windData1.getWindS10Mi() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindS10Mi() * 10;
                                }
                            } else if ("最大风向风速".equals(subElementType)) {
                                if (windData2.getWindSMax() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindSMax() * 10;
                                if (windData1.getWindSMax() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindSMax() * 10;
                                }
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                if (windData2.getWindSInst() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindSInst() * 10;
                                if (windData1.getWindSInst() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindSInst() * 10;
                                }
                            } else if ("极大风向风速".equals(subElementType)) {
                                if (windData2.getWindSInstMax() == null) {
                                    return 999999;
                                }
                                b = windData2.getWindSInstMax() * 10;
                                if (windData1.getWindSInstMax() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = windData1.getWindSInstMax() * 10;
                                }
                            }
                            break;
                        case "hum"://湿度
                            SurfHumData humData1 = o1.getSurfHumData();
                            SurfHumData humData2 = o2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                if (humData2.getHumidity() == null) {
                                    return 999999;
                                }
                                b = humData2.getHumidity() * 10;
                                if (humData1.getHumidity() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = humData1.getHumidity() * 10;
                                }
                            } else if ("露点温度".equals(subElementType)) {
                                if (humData2.getDpt() == null) {
                                    return 999999;
                                }
                                b = humData2.getDpt() * 10;
                                if (humData1.getDpt() == null) {
                                    a = 999999f * 10;
                                } else {
                                    a = humData1.getDpt() * 10;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Larger b - a means o2 is larger, which puts o2 before o1. This gives the
                    // descending order.
                    return (int) (b - a);
                }
            });
            // Stations lacking the selected value go after all ranked stations, in their original
            // order, so the top-30 cut below only reaches them when fewer than 30 stations have a
            // value.
            newSurfDataList.addAll(zeroDataList);
        }

        List<TextElementItem> mClusterItems = new ArrayList<>();//聚合数据项

        //循环提取标注内容
        int errorCount = 0;
        int usefulCount = 0;
        int suspeiousCount = 0;
        if (newSurfDataList.size() > 0) {
            for (int i = 0; i < newSurfDataList.size(); i++) {
                try {
                    SurfData surfData = newSurfDataList.get(i);
                    // 通过反射获得测量数据项
                    Float fEle = 0f;
                    // Default marker value for stations whose sub-object is missing.
                    fEle = Float.valueOf(0f);
                    Object objEle = null;
                    // Two-step reflection: the element's method pulls the sub-object
                    // (precipitation, temperature and so on) out of SurfData, then the
                    // sub-element's method reads the Float from it. If the sub-object is null,
                    // fEle stays 0.
                    objEle = singleMeteoElement.getElementMethod().invoke(surfData);
                    if (objEle != null) {
                        fEle = (Float) getElementMethod.invoke(objEle);
                    }
                    //质量判断
                    int quality = 0;
                    // Quality codes are read from the same sub-object: 1 counts as suspicious, 2
                    // as error, and any other value is treated as good. Both counts include every
                    // station, whatever the check boxes are set to, because the checkbox filtering
                    // happens further down.
                    Method getqualityMethod = subElement.getqMethod();
                    if (getqualityMethod != null) {
                        quality = (int) getqualityMethod.invoke(objEle);//quality
                    }
                    if (quality == 1) {
                        suspeiousCount++;
                    } else if (quality == 2) {
                        errorCount++;
                    }

                    //前30排行时跳过缺测与超限值
                    if (isShowT30()) {
                        if ("vis".equals(elementType)) {
                            if (fEle == null || fEle > 99999) continue;
                        } else if ("pre".equals(elementType)) {
                            if (fEle == null || fEle > 999990 || fEle < 0) continue;
                        } else if (fEle == null || fEle > 9999) {
                            continue;
                        }
                    }
                    // Outside the ranking, a null value or a missing sub-object is labelled as 0.
                    float markerValue = 0f;
                    if (fEle != null && objEle != null) {
                        markerValue = fEle;
                    }
                    String market_text = changeLabelValue(markerValue, element);
                    TextElementItem item = null;
                    String stationType = surfData.getType();
                    String isNationStation = surfData.getLevel();
                    // Station type "1" takes precedence over level "19". A station matching
                    // neither gets an item with no type tag. At most one quality branch can match,
                    // so each station adds at most one item and usefulCount rises by at most one
                    // per station.
                    if ("1".equals(stationType)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {//良好数据
                            item = new TextElementItem(surfData, market_text, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            item = new TextElementItem(surfData, market_text, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbError.isChecked() && quality == 2) {
                            item = new TextElementItem(surfData, market_text, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        }
                    } else if ("19".equals(isNationStation)) {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {//良好数据
                            item = new TextElementItem(surfData, market_text, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            item = new TextElementItem(surfData, market_text, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbError.isChecked() && quality == 2) {
                            item = new TextElementItem(surfData, market_text, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        }
                    } else {
                        if (cbOk.isChecked() && quality != 1 && quality != 2) {//良好数据
                            item = new TextElementItem(surfData, market_text, cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbSuspicious.isChecked() && quality == 1) {
                            item = new TextElementItem(surfData, market_text, cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        } else if (cbError.isChecked() && quality == 2) {
                            item = new TextElementItem(surfData, market_text, cbStationName.isChecked(), cbStationNum.isChecked());
                            usefulCount++;
                        }
                    }
                    if (item == null) continue;
                    mClusterItems.add(item);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        //保存没有数据的站点与提取标注
        if (cbOk.isChecked() && !isShowT30()) {
            if (staInfoEntityList != null && staInfoEntityList.size() > 0) {
                for (int i = 0; i < staInfoEntityList.size(); i++) {
                    StaInfoEntity staInfoEntity = staInfoEntityList.get(i);
                    String type = staInfoEntity.getType();
                    String nationStation = staInfoEntity.getLevel();
                    if ("1".equals(type)) {
                        mClusterItems.add(new TextElementItem(staInfoEntity, "lack", "1"));
                    } else if ("19".equals(nationStation)) {
                        mClusterItems.add(new TextElementItem(staInfoEntity, "lack", "19"));
                    } else {
                        mClusterItems.add(new TextElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }

        // newSurfDataList was sorted descending, so the first 30 items are the 30 highest values.
        // No missing-data stations were added in this mode, because the block above is skipped
        // when isShowT30() is true.
        if (isShowT30()) {
            if (mClusterItems.size() >= 30) {
                mClusterItems = mClusterItems.subList(0, 30);
                usefulCount = 30;
            } else if (mClusterItems.size() < 30) {
                usefulCount = mClusterItems.size();
            }
        }
        // With no quality box checked and the quality panel hidden, the subtitle shows raw totals.
        // Otherwise it shows the stations drawn, followed by the stations in curSurfData that were
        // not drawn plus those with no data at all.
        if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(curSurfData.size(), staInfoEntityList.size());
        } else {
            // A quality box with no matching stations is disabled and unchecked. It is checked
            // again only if isErrorChecked or isSuspiciousChecked is set, so enabling a box does
            // not by itself restore a check.
            if (errorCount == 0) {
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
            if (suspeiousCount == 0) {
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
            showStationTimeSubTitle(usefulCount, (curSurfData.size() - usefulCount) + staInfoEntityList.size());
        }
        //添加 Marker 到地图中。
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 30;
            }
        } else {
            clusterRadius = 0;
        }
        TextMarkerClusterOverlay markerClusterOverlay = new TextMarkerClusterOverlay(
                aMap, mClusterItems, clusterRadius, this);//聚合图层
        // The label criteria come from the element resolved at entry, not from the current
        // elementType.
        markerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the tapped cluster is opened. An item built from
                // StaInfoEntity has no SurfData, and that is how missing-data stations are told
                // apart here.
                SurfData surfData = null;
                surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (surfData != null) {//有数据的站点
                    // The hour and minute dialogs are chosen by hourType at the time of the click.
                    // The minute dialog takes no station type text.
                    if (AutoStationUtil.isHourType(hourType)) {
                        String eleType = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(XgAutoStationActivity.this, surfData, hourType, element, stationTypeText);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, element);
                    }
                } else {//无数据的站点
                    showLackMakerInfo(data);
                }
            }
        });
        // Kept so later calls can reach the overlay built from this round of data.
        markerOverlay = markerClusterOverlay;
    }

}
