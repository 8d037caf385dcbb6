package com.fensarel.nwapp_ds.xy.fragment;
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
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.view.LoadingView;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * 功    能：自动站
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    LoadingView promptDialog;
    private LinearLayout llQuality;
    private NiceSpinner spAreaTab, sp_threshold;
    private CheckBox cbStationName, cbOk, cbSuspicious, cbError;
    private EditText etThreshold;

    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;//聚合间距
    String adCity = "";//用户行政区划

    private String stationType = "1";//站类型，默认国家站
    private String elementType = "pre";//要素类型，默认降水
    private String hourType = "hour";//时间类型：默认逐小时
    private String subElementType = "过去1小时降水";//子要素类型，默认1小时降水
    private boolean isSingleType = true;//是否只显示单个要素(例如：微量气体中的臭氧)
    private int subElementIndex = 0;//子要素类型对应的下标  整型，默认0
    private String areaTypeText = "";//区域类型，例如十堰市，默认空字符串
    private String stationTypeText = "国家站";//站类型文字说明

    private List<SurfAnyTimeData> arriveList;
    private List<StaInfoEntity> lackList;

    private boolean isErrorChecked = false;//错误复选框是否被上次选中
    private boolean isSuspiciousChecked = false;//可疑复选框是否被上次选中

    private List<SurfData> curSurfData;//缓存地面站数据，用于切换时重新筛选

    private int size;//真实站点总数
    private boolean isShowPop;
    private List<MeteoSubElement> subElements;//存放要素列表
    private List<MeteoWindSubElement> subWindElements;//存放风要素列表
    private Map<String, String> elementTextMap;//要素类型中英文

    /**
     * 获取自动站数据
     *
     * @param areaCode    地区code
     * @param stationType 站类型
     * @param elementType 要素类型
     * @param hourType    时间类型 ：小时，分钟
     * @param time        查询时间
     */
    public void getAutoStationData(String areaCode, String stationType, String elementType, final String hourType, String time) {

        // For non-national stations, 3, 6, 12 and 24 hour precipitation come from the any-time
        // request instead. The subtitle and title are then set from curSurfData and lackList as
        // they stand when this line runs.
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());

            showStationTimeSubTitle((curSurfData.size()), lackList.size());

            String s1 = elementTextMap.get(this.elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + stationTypeText + s1 + "观测数据");

        } else if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(this.elementType) && isSingleType) {
            requestComprehData();
        } else {
            Call<WeatherData> autoStationData = Services.getMonitorService().getSurfData(areaCode, hourType, stationType, elementType, time);
            autoStationData.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    List<SurfData> arriveList = data.getArriveList();
                    List<StaInfoEntity> lackSta = data.getLackSta();

                    curSurfData = new ArrayList<>();
                    lackList = new ArrayList<>();
                    if ("汉江流域".equals(areaTypeText)) {//过滤站点
                        for (SurfData surf : arriveList) {
                            String city = surf.getCity();
                            // In the Han River basin, a station is kept only when its city name
                            // contains one of these cities. Its type string must also occur inside
                            // stationType. A null city would throw here.
                            if ((city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1 || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) && stationType.contains(surf.getType())) {
                                curSurfData.add(surf);
                            }
                        }
                        for (StaInfoEntity entity : lackSta) {
                            String city = entity.getCity();
                            if ((city.indexOf("十堰") != -1 || city.indexOf("襄阳") != -1 || city.indexOf("天门") != -1 || city.indexOf("荆门") != -1 || city.indexOf("孝感") != -1 || city.indexOf("武汉") != -1 || city.indexOf("仙桃") != -1 || city.indexOf("潜江") != -1) && stationType.contains(entity.getType())) {
                                lackList.add(entity);
                            }
                        }
                    } else {
                        // For other areas the response lists are used directly, without copying.
                        curSurfData = arriveList;
                        lackList = lackSta;
                    }
                    // The first response after isShowPop is set builds the sub-element popup
                    // instead of markers. The flag is then cleared, so the next response draws
                    // markers.
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    /**
     * 地面站数据定位
     *
     * @param code        站号
     * @param areaCode    地区code
     * @param stationType 站类型
     * @param elementType 要素类型
     * @param time        查询时间
     */
    public void getAutoStationDataByCode(String code, String areaCode, String stationType, String elementType, String time) {
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // The any-time branch never shows the loading view.
            Log.d("XgAutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> autoStationData = Services.getMonitorService().getSurfDataByCode(code, areaCode, stationType, elementType, time);
            // The loading view is shown only on this path. It is dismissed in onComplete rather
            // than onSuccess.
            promptDialog.showLoading();
            autoStationData.enqueue(new DefaultCallBack<WeatherData>(getContext()) {
                @Override
                protected void onSuccess(WeatherData data) {
                    curSurfData = data.getArriveList();
                    lackList = data.getLackSta();
                    if(isShowPop){
                        initSubelementPop();
                        isShowPop = false;
                    }else {
                        addMakerData(lackList, curSurfData);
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

    /**
     * 添加风向风速MarkerData
     *
     * @param list         地面站数据
     * @param waterSurface 风要素，为空时取第一个
     * @param lackSize     缺测站数量
     */
    private void addWindMarkerData(List<SurfData> list, MeteoWindSubElement waterSurface, int lackSize) {


        clearMap();

        //保康站点筛选
        if (list != null && list.size() > 0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")) {
            List<SurfData> surfDataList = new ArrayList<>();
            for (SurfData surfData : list) {
                if (surfData.getCounty().contains(adCity)) {
                    surfDataList.add(surfData);
                }
            }
            list.clear();
            list.addAll(surfDataList);
        }

        if (list != null && list.size() > 0) {

            // A null element falls back to the first wind sub-element, so subWindElements must not
            // be empty.
            MeteoWindSubElement windElement = waterSurface == null ? subWindElements.get(0) : waterSurface;

            //按风速降序排列
            if (isShowT30()) {
                Collections.sort(list, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData o1, SurfData o2) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData sf1 = o1.getSurfWindData();
                                SurfWindData sf2 = o2.getSurfWindData();
                                if ( "2分钟平均风向风速".equals(subElementType)) {
                                    // The comparison sorts in descending order of speed. Each
                                    // speed is multiplied by 10 and the difference is cut to an
                                    // int, so speeds that differ by less than 0.1 compare as
                                    // equal. For example, 5.34 and 5.31 give 53.4 - 53.1 = 0.3,
                                    // which becomes 0.
                                    return (int) ((sf2.getWindS2Mi() * 10) - (sf1.getWindS2Mi() * 10));
                                } else if ( "10分钟平均风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindS10Mi() * 10) - (sf1.getWindS10Mi() * 10));
                                } else if ( "最大风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindSMax() * 10) - (sf1.getWindSMax() * 10));
                                } else if ( "瞬时风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindSInst() * 10) - (sf1.getWindSInst() * 10));
                                } else if ( "极大风向风速".equals(subElementType)) {
                                    return (int) ((sf2.getWindSInstMax() * 10) - (sf1.getWindSInstMax() * 10));
                                }
                                break;
                        }
                        // For any element type other than "wind", every pair compares equal.
                        // Collections.sort is stable, so the list then keeps its incoming order.
                        return 0;
                    }
                });
            }

            List<WindElementItem> items = new ArrayList<>();
            float v;
            // The threshold is the entered value minus 0.9, worked out in BigDecimal and then
            // turned into a float. For example, "17.2" gives 16.3, so with the first spinner
            // option a speed of 16.3 or more is kept. Empty or non-numeric text makes the
            // BigDecimal constructor throw NumberFormatException, and nothing here catches it.
            BigDecimal b1 = new BigDecimal(etThreshold.getText().toString().trim());
            BigDecimal b2 = new BigDecimal("0.9");
            v = Float.parseFloat(b1.subtract(b2).toString());

            //风向风速: 参数：包含风速，风向，以及状态站点列表，并不只是单站点的
            WindElementItem item;
            int qualityFlagPass = 0;//显示的站点数
            int qualityFlagSuspecet = 0;//可疑=1
            int qualityFlagError = 0;//错误=2
            for (SurfData surfData : list) {

                float windS = 0;
                float windD = 0;
                int sQ = 0;//风速质量标识
                int dQ = 0;//风向质量标识
                // If any reflective call fails, windS, windD and sQ stay 0. The station is then
                // treated as a normal reading with zero speed.
                try {
                    windS = (float) windElement.getSpeedMethod().invoke(surfData.getSurfWindData());
                    windD = (float) windElement.getDirectionMethod().invoke(surfData.getSurfWindData());

                    Method sQMethod = windElement.getsQMethod();
                    Method dQMethod = windElement.getdQMethod();
                    if (sQMethod != null)
                        sQ = (int) sQMethod.invoke(surfData.getSurfWindData());
                    if (dQMethod != null)
                        dQ = (int) dQMethod.invoke(surfData.getSurfWindData());

                    // Only the speed quality flag drives the counters and the checkbox filters: 1
                    // means suspicious, 2 means error, and any other value passes. dQ is read but
                    // not used for filtering.
                    if (sQ == 1) {
                        qualityFlagSuspecet++;
                    } else if (sQ == 2) {
                        qualityFlagError++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isShowT30()) {
                    // This check runs before the station is added, so the top-30 mode never shows
                    // more than 30 items. Only the descending sort above makes them the 30
                    // highest. The quality counters above still count the station that triggers
                    // the break.
                    if (items.size() >= 30) {
                        break;
                    }
                    // A speed of exactly 9999.0 is not skipped here. It also fails the "< 9999"
                    // test below, so it becomes a placeholder item.
                    if (windS > 9999.0F) continue;
                }

                if (windS < 9999.0F) {
                    if (AutoStationUtil.isArea(stationType)) {
                        String type = surfData.getType();
                        String level = surfData.getLevel();

                        // Type "1" stations are tagged "1" and level "19" stations are tagged
                        // "19". All others get the untagged item.
                        if ("1".equals(type)) {
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                item = new WindElementItem(surfData, windS, windD, "1");
                                qualityFlagPass++;
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                item = new WindElementItem(surfData, windS, windD, "1");
                                qualityFlagPass++;
                            } else if (cbError.isChecked() && sQ == 2) {
                                item = new WindElementItem(surfData, windS, windD, "1");
                                qualityFlagPass++;
                            } else {
                                continue;//不允许
                            }
                        } else {
                            if ("19".equals(level)) {
                                if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                    item = new WindElementItem(surfData, windS, windD, "19");
                                    qualityFlagPass++;
                                } else if (cbSuspicious.isChecked() && sQ == 1) {
                                    item = new WindElementItem(surfData, windS, windD, "19");
                                    qualityFlagPass++;
                                } else if (cbError.isChecked() && sQ == 2) {
                                    item = new WindElementItem(surfData, windS, windD, "19");
                                    qualityFlagPass++;
                                } else {
                                    continue;//不允许
                                }
                            } else {
                                if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                    item = new WindElementItem(surfData, windS, windD);
                                    qualityFlagPass++;
                                } else if (cbSuspicious.isChecked() && sQ == 1) {
                                    item = new WindElementItem(surfData, windS, windD);
                                    qualityFlagPass++;
                                } else if (cbError.isChecked() && sQ == 2) {
                                    item = new WindElementItem(surfData, windS, windD);
                                    qualityFlagPass++;
                                } else {
                                    continue;//不允许
                                }
                            }

                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            item = new WindElementItem(surfData, windS, windD);
                            qualityFlagPass++;
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            item = new WindElementItem(surfData, windS, windD);
                            qualityFlagPass++;
                        } else if (cbError.isChecked() && sQ == 2) {
                            item = new WindElementItem(surfData, windS, windD);
                            qualityFlagPass++;
                        } else {
                            continue;//不允许
                        }
                    }

                    //阈值操作
                    if ("区域站".equals(stationTypeText) && isShowT30()) {
                        SurfWindData surfWindData = surfData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            // Spinner index 0 keeps stations at or above the threshold. Any other
                            // index keeps stations below it.
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindS2Mi() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindS2Mi() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindS10Mi() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindS10Mi() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindDSMax() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindDSMax() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindSInst() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindSInst() < v) {
                                    items.add(item);
                                }
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (sp_threshold.getSelectedIndex() == 0) {
                                if (surfWindData.getWindDInstMax() >= v) {
                                    items.add(item);
                                }
                            } else {
                                if (surfWindData.getWindDInstMax() < v) {
                                    items.add(item);
                                }
                            }
                        }
                    } else {
                        items.add(item);
                    }
                } else {// 筛选掉的数据
                    // Outside top-30 mode, speeds of 9999 or more are kept as placeholder items
                    // with 999999 values rather than dropped. They are not counted in
                    // qualityFlagPass.
                    item = new WindElementItem(surfData, 999999.0F, 999999.0F);
                    items.add(item);
                }
            }

            // With every checkbox cleared and the quality bar hidden, all stations count as shown.
            // Otherwise the second number is the stations filtered out plus the missing ones. For
            // example, 120 stations with 100 passing and 5 missing gives 100 and 25.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle((list.size()), lackSize);
            } else {
                // A box is disabled when the current data has none of its kind. It is re-checked
                // from the remembered flag when such stations reappear.
                if (qualityFlagError == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked)
                        cbError.setChecked(true);
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Unlike the error box, the suspicious box is also unchecked when it is disabled.
                if (qualityFlagSuspecet == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                showStationTimeSubTitle(qualityFlagPass, (list.size() - qualityFlagPass) + lackSize);
            }

            // clusterRadius is given in dp and converted to pixels. The default of 0 gives no
            // clustering distance.
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, items, DisplayUtil.dip2px(getContext(), clusterRadius), getContext(), cbStationName.isChecked());
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A click shows details only for the first station in the cluster. The hour
                    // type decides between the hourly and the minute dialog.
                    ElementItem markerItem = clusterItems.get(0);

                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), markerItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), markerItem.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = overlay;
        } else {
            // A null list makes this call throw NullPointerException. An empty list shows zero
            // stations.
            showStationTimeSubTitle(list.size(), lackSize);
        }
    }

    /**
     * 获取新的数据，处理规则，更新图标信息并添加至地图
     *
     * @param lackStaData 缺测站点信息
     * @param surfData    地面数据
     */
    private void addMakerData(List<StaInfoEntity> lackStaData, List<SurfData> surfData) {

        clearMap();

        // Wind data uses its own marker path, and the missing-station count is passed in as a
        // number only.
        if ("wind".equals(elementType)) {
            addWindMarkerData(surfData, subWindElements.get(subElementIndex), lackStaData.size());
        } else {
            // Regional stations hand the missing stations to the marker method itself. Other
            // station types draw the missing markers first and the station markers over them.
            if ("区域站".equals(stationTypeText)) {
                addStationMarkersToMap(surfData, subElements.get(subElementIndex), lackStaData);
            } else {
                clearMap();
                addLackMakerToMap(lackStaData);
                addStationMarkersToMap(surfData, subElements.get(subElementIndex));
            }
        }
    }

    /**
     * 将任意时段数据及缺测站点添加至地图
     *
     * @param lackStaData 缺测站点信息
     * @param surfData    任意时段地面数据
     * @param startTime   开始时间
     * @param endTime     结束时间
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackStaData, List<SurfAnyTimeData> surfData, String startTime, String endTime) {
        clearMap();
        // The split mirrors addMakerData: regional stations pass the missing list along, and
        // others draw it first.
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(surfData, startTime, endTime, lackStaData);
        } else {
            addLackMakerToMap(lackStaData);
            addAnyTimeStationMarkersToMap(surfData, startTime, endTime);
        }
    }
}
