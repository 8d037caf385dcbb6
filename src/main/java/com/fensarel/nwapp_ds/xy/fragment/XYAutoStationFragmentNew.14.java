package com.fensarel.nwapp_ds.xy.fragment;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Draws surface station readings as text markers on the AMap. The markers are filtered by element,
 * sub-element, threshold and quality-control checkboxes, and the counts are shown in the subtitle.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {
    private AMap aMap;

    private List<SurfData> curSurfData;

    private ClusterOverlay markerOverlay;
    /**
     * Recomputed on every draw from areaType and top-30 mode.
     */
    private int clusterRadius = 0;
    private NiceSpinner spAreaTab;
    private NiceSpinner sp_threshold;
    String adCity = "";
    private LinearLayout llQuality;
    private CheckBox cbOk, cbSuspicious, cbError, cbStationName, cbStationNum;

    private String areaType = "";
    private String elementType = "pre";//要素的类型：pre,temp,wind,hum,prs,vis
    private String hourType = "hour";//时间间隔类型：分钟minute,小时hour
    private List<MeteoSubElement> subElements;
    private String subElementType = "过去1小时降水";//子要素的类型
    /**
     * Index into subElements, read again when a marker is clicked.
     */
    private int subElementIndex = 0;//子要素对象的下标
    private String stationTypeText="国家站";

    private EditText etThreshold;


    private int size=0;

    /**
     * 按要素和阈值筛选、排序实况数据，生成地图标注，并更新质量控制勾选框和副标题
     */
    private void addStationMarkersToMap(List<SurfData> dataList, MeteoSubElement subElement,List<StaInfoEntity> staInfoEntityList) {
        // Local copy of elementType used for filtering and labels. The comparator reads the field
        // directly, and both are the same during this synchronous call.
        String eleType = elementType;
        Method method = subElement.getMethod();
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);

        List<SurfData> items = new ArrayList<SurfData>();

        //要素值为空的实况数据
        List<SurfData> noQCList=new ArrayList<>();


        // The typed threshold is lowered by 0.9 before any comparison. Typing 50 gives 49.1, so a
        // reading of 49.5 passes the "at least" test, and the "below" test needs 49.0 or less.
        // BigDecimal is built from the float's exact binary value, so the result can differ
        // slightly from the decimal typed. Empty or non-numeric text throws NumberFormatException
        // here, before any list is touched.
        float  threshold= Float.parseFloat(new BigDecimal(Float.parseFloat(etThreshold.getText().toString().trim())).subtract(new BigDecimal("0.9")).toString());
        // Both the configured city and the area spinner text must contain 保康. Only records whose
        // county contains the whole adCity string are kept. The caller's list is emptied and
        // refilled in place, so anything else holding that list sees only the filtered records
        // afterwards.
        if ( dataList!=null && dataList.size()>0&&adCity.contains("保康")&& spAreaTab.getText().toString().contains("保康")) {
            List<SurfData> sub = new ArrayList<>();
            for (SurfData surfData : dataList) {
                if (surfData.getCounty().contains(adCity)) {
                    sub.add(surfData);
                }
            }
            dataList.clear();
            dataList.addAll(sub);
        }

        // A null or empty list leaves items empty. Missing stations, checkbox states and the
        // subtitle are still processed, and an overlay is still built.
        if ( dataList!=null && dataList.size()>0) {

            for (SurfData data : dataList) {
                switch (eleType) {
                    case "pre"://降水
                        // A record without a precipitation block is skipped completely. It goes
                        // into neither items nor noQCList, so it gets no marker and no label.
                        SurfPreData surfPreData = (SurfPreData) data.getSurfPreData();
                        if (surfPreData == null) {
                            continue;
                        }
                        // Only the listed sub-element names are matched. A precipitation record
                        // under any other name lands in neither list and is not drawn.
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() != null) {
                                if (isShowT30()) {
                                    // Spinner index 0 keeps values at or above the threshold.
                                    // Every other index keeps values strictly below it.
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre1H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre1H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    // Outside top-30 mode the threshold is ignored, and every
                                    // record with a non-null value is kept.
                                    items.add(data);
                                }


                            } else {
                                noQCList.add(data);
                            }

                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre3H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre3H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre6H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre6H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre12H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre12H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre24H() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre24H() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfPreData.getPre() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfPreData.getPre() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }

                        }

                        break;
                    case "temp"://温度
                        SurfTempData surfTempData = (SurfTempData) data.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfTempData.getTemperature() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfTempData.getTemperature() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfTempData.getTempMax() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfTempData.getTempMax() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfTempData.getTempMin() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfTempData.getTempMin() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        }
                        break;
                    case "wind"://风
                        SurfWindData surfWindData = (SurfWindData) data.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS2Mi() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindS2Mi() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindS2Mi() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS10Mi() != null){
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindS10Mi() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindS10Mi() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSMax() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindSMax() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindSMax() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInst() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindSInst() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindSInst() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }

                        } else if ("极大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInstMax() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfWindData.getWindSInstMax() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfWindData.getWindSInstMax() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        }
                        break;
                    case "hum"://湿度
                            SurfHumData surfHumData = (SurfHumData) data.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfHumData.getHumidity() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfHumData.getHumidity() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if (surfHumData.getDpt() >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if (surfHumData.getDpt() < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);

                            }
                        }
                        break;
                    case "prs"://气压
                        SurfPrsData surfPrsData = (SurfPrsData) data.getSurfPrsData();
                        // Pressure has no sub-element choice. The single pressure value is always
                        // used.
                        if (surfPrsData.getPressure() != null) {
                            if (isShowT30()) {
                                if (sp_threshold.getSelectedIndex() == 0) {
                                    if (surfPrsData.getPressure() >= threshold) {
                                        items.add(data);
                                    }
                                } else {
                                    if (surfPrsData.getPressure() < threshold) {
                                        items.add(data);
                                    }
                                }
                            } else {
                                items.add(data);
                            }
                        } else {
                            noQCList.add(data);
                        }
                        break;
                    case "vis"://能见度
                        SurfVisData surfVisData = (SurfVisData) data.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        // Visibility is divided by 1000 before it is compared.
                                        // Typing 5 gives a threshold of 4.1, so a stored 4100
                                        // passes the "at least" test (4.1 >= 4.1), and 4000 passes
                                        // only the "below" test.
                                        if ((surfVisData.getVis1Mi() / 1000f) >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if ((surfVisData.getVis1Mi() / 1000f) < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if ((surfVisData.getVisMin() / 1000f) >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if ((surfVisData.getVisMin() / 1000f) < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() != null) {
                                if (isShowT30()) {
                                    if (sp_threshold.getSelectedIndex() == 0) {
                                        if ((surfVisData.getVis10Mi() / 1000f) >= threshold) {
                                            items.add(data);
                                        }
                                    } else {
                                        if ((surfVisData.getVis10Mi() / 1000f) < threshold) {
                                            items.add(data);
                                        }
                                    }
                                } else {
                                    items.add(data);
                                }
                            } else {
                                noQCList.add(data);
                            }
                        }
                        break;

                }
            }

            // Sorting is skipped for an empty list. The comparator reads subElementType at sort
            // time, so its names must match the filtering branches above.
            if (items.size() > 0) {
                //按要素值降序排列；o1 的值为空时减去 9999990
                Collections.sort(items, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "pre"://降水
                                SurfPreData preData1 = (SurfPreData) o1.getSurfPreData();
                                SurfPreData preData2 = (SurfPreData) o2.getSurfPreData();
                                if ("过去1小时降水".equals(subElementType)) {
                                    if (preData2.getPre1H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre1H() == null) {
                                        // items only holds records whose selected value is
                                        // non-null, because records with a null value go to
                                        // noQCList. These null branches therefore do not fire
                                        // during this sort.
                                        return (int) ((preData2.getPre1H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre1H() * 10 - (preData1.getPre1H() * 10)));
                                } else if ("过去3小时降水".equals(subElementType)) {
                                    if (preData2.getPre3H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre3H() == null) {
                                        return (int) ((preData2.getPre3H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre3H() * 10 - (preData1.getPre3H() * 10)));
                                } else if ("过去6小时降水".equals(subElementType)) {
                                    if (preData2.getPre6H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre6H() == null) {
                                        return (int) ((preData2.getPre6H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre6H() * 10 - (preData1.getPre6H() * 10)));
                                } else if ("过去12小时降水".equals(subElementType)) {
                                    if (preData2.getPre12H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre12H() == null) {
                                        return (int) ((preData2.getPre12H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre12H() * 10 - (preData1.getPre12H() * 10)));
                                } else if ("过去24小时降水".equals(subElementType)) {
                                    if (preData2.getPre24H() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre24H() == null) {
                                        return (int) ((preData2.getPre24H() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre24H() * 10 - (preData1.getPre24H() * 10)));
                                } else if ("累计降水".equals(subElementType)) {
                                    if (preData2.getPre() == null) {
                                        return 999999;
                                    }
                                    if (preData1.getPre() == null) {
                                        return (int) ((preData2.getPre() * 10 - 9999990f));
                                    }
                                    return (int) ((preData2.getPre() * 10 - (preData1.getPre() * 10)));
                                }
                                break;
                            case "temp"://温度
                                SurfTempData tempData1 = (SurfTempData) o1.getSurfTempData();
                                SurfTempData tempData2 = (SurfTempData) o2.getSurfTempData();

                                if ("当前气温".equals(subElementType)) {
                                    if (tempData2.getTemperature() == null) {
                                        return 999999;
                                    }
                                    if (tempData1.getTemperature() == null) {
                                        return (int) ((tempData2.getTemperature() * 10 - 9999990f));
                                    }
                                    return (int) ((tempData2.getTemperature() * 10 - (tempData1.getTemperature() * 10)));
                                } else if ("最高气温".equals(subElementType)) {
                                    if (tempData2.getTempMax() == null) {
                                        return 999999;
                                    }
                                    if (tempData1.getTempMax() == null) {
                                        return (int) ((tempData2.getTempMax() * 10 - 9999990f));
                                    }
                                    return (int) ((tempData2.getTempMax() * 10 - (tempData1.getTempMax() * 10)));
                                } else if ("最低气温".equals(subElementType)) {
                                    if (tempData2.getTempMin() == null) {
                                        return 999999;
                                    }
                                    if (tempData1.getTempMin() == null) {
                                        return (int) ((tempData2.getTempMin() * 10 - 9999990f));
                                    }

                                    return (int) ((tempData2.getTempMin() * 10 - (tempData1.getTempMin() * 10)));
                                }
                                break;
                            case "wind"://风
                                SurfWindData windData1 = (SurfWindData) o1.getSurfWindData();
                                SurfWindData windData2 = (SurfWindData) o2.getSurfWindData();
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    if (windData2.getWindS2Mi() == null) {
                                        return 999999;
                                    }
                                    if (windData1.getWindS2Mi() == null) {
                                        return (int) ((windData2.getWindS2Mi() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindS2Mi() * 10 - (windData1.getWindS2Mi() * 10)));
                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    if (windData2.getWindS10Mi() == null) {
                                        return 999999;
                                    }

                                    if (windData1.getWindS10Mi() == null) {
                                        return (int) ((windData2.getWindS10Mi() * 10 - 9999990f));
                                    }

                                    return (int) ((windData2.getWindS10Mi() * 10 - (windData1.getWindS10Mi() * 10)));
                                } else if ("最大风向风速".equals(subElementType)) {
                                    if (windData2.getWindSMax() == null) {
                                        return 999999;
                                    }

                                    if (windData1.getWindSMax() == null) {
                                        return (int) ((windData2.getWindSMax() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindSMax() * 10 - (windData1.getWindSMax() * 10)));
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    if (windData2.getWindSInst() == null) {
                                        return 999999;
                                    }

                                    if (windData1.getWindSInst() == null) {
                                        return (int) ((windData2.getWindSInst() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindSInst() * 10 - (windData1.getWindSInst() * 10)));
                                } else if ("极大风向风速".equals(subElementType)) {
                                    if (windData2.getWindSInstMax() == null) {
                                        return 999999;
                                    }
                                    if (windData1.getWindSInstMax() == null) {
                                        return (int) ((windData2.getWindSInstMax() * 10 - 9999990f));
                                    }
                                    return (int) ((windData2.getWindSInstMax() * 10 - (windData1.getWindSInstMax() * 10)));
                                }
                                break;
                            case "hum"://湿度
                                SurfHumData humData1 = (SurfHumData) o1.getSurfHumData();
                                SurfHumData humData2 = (SurfHumData) o2.getSurfHumData();
                                if ("相对湿度".equals(subElementType)) {
                                    if (humData2.getHumidity() == null) {
                                        return 999999;
                                    }
                                    if (humData1.getHumidity() == null) {
                                        return (int) ((humData2.getHumidity() * 10 - 9999990f));
                                    }
                                    return (int) ((humData2.getHumidity() * 10 - (humData1.getHumidity() * 10)));
                                } else if ("露点温度".equals(subElementType)) {
                                    if (humData2.getDpt() == null) {
                                        return 999999;
                                    }
                                    if (humData1.getDpt() == null) {
                                        return (int) ((humData2.getDpt() * 10 - 9999990f));
                                    }
                                    return (int) ((humData2.getDpt() * 10 - (humData1.getDpt() * 10)));
                                }
                                break;
                            case "prs"://气压
                                SurfPrsData prsData1 = (SurfPrsData) o1.getSurfPrsData();
                                SurfPrsData prsData2 = (SurfPrsData) o2.getSurfPrsData();
                                if (prsData1 == null || prsData2 == null) {
                                    return -1;
                                }

                                if (prsData2.getPressure() == null) {
                                    return 9999999;
                                }
                                if (prsData1.getPressure() == null) {
                                    return (int) ((prsData2.getPressure() * 10 - 999999f));
                                }
                                return (int) ((prsData2.getPressure() * 10 - (prsData1.getPressure() * 10)));

                            case "vis"://能见度
                                SurfVisData visData1 = (SurfVisData) o1.getSurfVisData();
                                SurfVisData visData2 = (SurfVisData) o2.getSurfVisData();
                                // This compares raw visibility rather than the value divided by
                                // 1000. The order is the same either way. "10分钟平均水平能见度" has no
                                // branch here, so it falls through to 0 and those records keep
                                // their filtering order.
                                if ("1分钟平均能见度".equals(subElementType)) {
                                    if (visData2.getVis1Mi() == null) {
                                        return 999999;
                                    }
                                    if (visData1.getVis1Mi() == null) {
                                        return (int) ((visData2.getVis1Mi() * 10 - 9999990f));
                                    }
                                    return (int) ((visData2.getVis1Mi() * 10 - (visData1.getVis1Mi() * 10)));
                                } else if ("最小水平能见度".equals(subElementType)) {
                                    if (visData2.getVisMin() == null) {
                                        return 999999;
                                    }
                                    if (visData1.getVisMin() == null) {
                                        return (int) ((visData2.getVisMin() * 10 - 9999990f));
                                    }
                                    return (int) ((visData2.getVisMin() * 10 - (visData1.getVisMin() * 10)));
                                }
                                break;
                        }
                        return 0;
                    }
                });
            }


            // Records with no value are appended after the sort and keep their input order. In
            // top-30 mode they are all skipped further down because their value reads as null.
            // Otherwise they are labeled from 0.
            items.addAll(noQCList);//排序之后添加要素值为空的集合

        }


        // Holds live-record labels first, then missing-station labels. This list feeds the overlay
        // directly.
        List<TextElementItem> textElementItemList = new ArrayList<TextElementItem>();
        // shownNum counts only labels actually added. suspiciousNum and errorNum count every
        // record examined, whatever the checkboxes say.
        int suspiciousNum = 0, errorNum = 0, shownNum = 0;
        try {
            for (int i = 0; i < items.size(); i++) {

                SurfData surfData = items.get(i);
                Float valueFloat = 0f;
                //取值：
                Float eleValue = 0f;
                // The first reflective call pulls the element block (precipitation, temperature,
                // and so on) out of the record. The sub-element method then reads one value from
                // that block. If the block is null, eleValue stays 0.
                Object preData = singleMeteoElement.getElementMethod().invoke(surfData);
                if (preData != null) {
                    eleValue = (Float) method.invoke(preData);
                }

                //质量标识值：
                int qcValue = 0;
                if (subElement.getqMethod() != null) {
                    qcValue = (Integer) subElement.getqMethod().invoke(preData);
                }

                // The counts are taken before the 30-item cut and before the checkbox filter. They
                // therefore include records that end up hidden, but not records after the top-30
                // break.
                if (qcValue == 1) {//可疑数据
                    suspiciousNum++;
                } else if (qcValue == 2) {//错误数据
                    errorNum++;
                }

                // The loop stops as soon as 30 labels are kept. Since items is sorted descending,
                // these are the 30 highest readings that pass the value limits below.
                if (isShowT30()) {//前30条
                    if (textElementItemList.size() >= 30) {
                        break;
                    }
                    // The limits apply only in top-30 mode. Visibility above 99999 is dropped.
                    // Precipitation above 999990 or below 0 is dropped. Any other element above
                    // 9999 is dropped. Outside this mode such values are labeled as they are.
                    if ("vis".equals(elementType)) {//能见度
                        if (eleValue == null || eleValue > 99999) {
                            continue;
                        }
                    } else if ("pre".equals(elementType)) {//降水
                        if (eleValue == null || eleValue > 999990 || eleValue < 0) {
                            continue;
                        }
                    } else {
                        if (eleValue == null || eleValue > 9999) {
                            continue;
                        }

                    }
                }

                // valueFloat stays 0 when the block or the value is null, so the label is built
                // from 0 for those records.
                if (preData != null && eleValue != null) {
                    valueFloat = eleValue;
                }

                String tem = changeLabelValue(valueFloat, eleType);
                String surfDataType = surfData.getType();
                String surfDataLevel = surfData.getLevel();

                // Station type is checked before level. A type "1" record whose level is "19" is
                // therefore tagged "1", not "19".
                if ("1".equals(surfDataType)) {
                    // The three checks run in order, and at most one item is added per record. Any
                    // QC value other than 1 or 2 counts as normal.
                    if (cbOk.isChecked() && qcValue != 1 && qcValue != 2) {//无错误、无可疑
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked() && qcValue == 1) {//可疑数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbError.isChecked() && qcValue == 2) {//错误数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                } else if ("19".equals(surfDataLevel)) {
                    if (cbOk.isChecked() && qcValue != 1 && qcValue != 2) {//无错误、无可疑
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked() && qcValue == 1) {//可疑数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbError.isChecked() && qcValue == 2) {//错误数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                } else {
                    if (cbOk.isChecked() && qcValue != 1 && qcValue != 2) {//无错误、无可疑
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked() && qcValue == 1) {//可疑数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbError.isChecked() && qcValue == 2) {//错误数据
                        shownNum++;
                        textElementItemList.add(new TextElementItem(surfData, tem, cbStationName.isChecked(), cbStationNum.isChecked()));
                    }
                }

            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Missing-station markers are added only when the "normal" box is checked and top-30 mode
        // is off. They carry the text "lack" and no SurfData, which the click handler relies on.
        if( cbOk.isChecked()) {//缺报
            if(!isShowT30()){//前30条，不显示缺报

                if(staInfoEntityList != null && staInfoEntityList.size()>0) {
                    for (int i = 0; i < staInfoEntityList.size(); i++) {

                        StaInfoEntity entity = staInfoEntityList.get(i);
                        String surfDataType = entity.getType();
                        String surfDataLevel = entity.getLevel();

                        // The same type-before-level rule as for live records decides whether a
                        // missing station is tagged "1", "19" or left untagged.
                        if ("1".equals(surfDataType)) {
                            textElementItemList.add(new TextElementItem(entity, "lack", "1"));
                        } else if ("19".equals(surfDataLevel)) {
                            textElementItemList.add(new TextElementItem(entity, "lack", "19"));
                        } else {
                            textElementItemList.add(new TextElementItem(entity, "lack"));
                        }


                    }
                }
            }


        }

        // The loop already stops at 30 labels, and no missing-station entries are added in this
        // mode. shownNum is therefore taken from the list size here.
        if(isShowT30()){//前30条，只显示有结果的
            if(textElementItemList.size()>=30){
                // subList returns a view backed by the original list, not a copy.
                textElementItemList=textElementItemList.subList(0,30);
                shownNum=30;
            }else if(textElementItemList.size()<30){
                shownNum=textElementItemList.size();
            }

        }

        // The checkbox states are refreshed only when some QC box is checked or the quality panel
        // is visible. Otherwise the subtitle falls back to the raw totals.
        if(cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked()||llQuality.getVisibility() == View.VISIBLE) {
            // With no error records, the box is disabled and cleared. With errors present, it is
            // enabled and re-checked only when isErrorChecked is true. It is never unchecked on
            // this path.
            if (errorNum == 0) {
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

            // This follows the same rule as the error box, using suspiciousNum and
            // isSuspiciousChecked.
            if (suspiciousNum == 0) {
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

            // The second figure is the records not shown plus the missing stations. For example,
            // 120 records with 30 shown and 5 missing stations give 30 and 95. It counts from
            // curSurfData, not from the list passed in.
            showStationTimeSubTitle(shownNum, curSurfData.size() - shownNum + staInfoEntityList.size());

        }else {
            // This shows every record as shown and every missing station as missing, without any
            // QC breakdown.
            showStationTimeSubTitle(curSurfData.size(),staInfoEntityList.size());
        }
        // Clustering radius 10 is used only for area type "hb" outside top-30 mode. Every other
        // case uses 0.
        if (areaType.equals("hb")) {
            if (isShowT30()) {
                clusterRadius = 0;
            } else {
                clusterRadius = 10;
            }
        } else {
            clusterRadius = 0;

        }
        // The overlay takes the list as built here, which is a sublist view when it was trimmed to
        // 30.
        TextMarkerClusterOverlay textMarkerClusterOverlay4 = new TextMarkerClusterOverlay(aMap, textElementItemList, clusterRadius, getContext());
        textMarkerClusterOverlay4.setTextCriteria(singleMeteoElement.getTextCriteria());
        textMarkerClusterOverlay4.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of the clicked cluster decides what opens. A null SurfData
                // marks a missing-station marker built from StaInfoEntity.
                SurfData surfData = clusterItems.get(0).getSurfData();
                StaInfoEntity staInfoEntity=clusterItems.get(0).getData();
                if (surfData != null) {
                    // The hour dialog receives stationTypeText. The minute dialog does not.
                    if (AutoStationUtil.isHourType(hourType)) {
                        //显示气象要素小时对话框
                        subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType,stationTypeText);
                    } else {
                        //显示气象要素分钟对话框
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }


            }
        });
        // The field now refers to the overlay just built. The previous overlay is not touched
        // here.
        markerOverlay = textMarkerClusterOverlay4;

    }


    /**
     * Each flag holds whether its checkbox should be re-checked once its count is non-zero again.
     * It is read here, not written.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

}
