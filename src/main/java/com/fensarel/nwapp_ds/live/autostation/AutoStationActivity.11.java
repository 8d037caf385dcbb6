package com.fensarel.nwapp_ds.live.autostation;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AutoStationActivity extends BaseToolBarActivity {
    //聚合覆盖物
    private ClusterOverlay markerOverlay;
    //默认聚合距离
    private int clusterRadius = 0;

    private String stationType = "1,2";
    //要素类型
    private String elementType = "pre";
    private String hourType = "hour";

    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;
    private EditText etSingleTimeValue;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private List<MeteoSubElement> subElements;
    /**
     * Index into subElements read by the click handlers. It must stay valid while markers are
     * shown.
     */
    private int subElementIndex = 0;


    private AMap aMap;

    /**
     * Label passed to the hour dialog.
     */
    private String stationTypeText = "区域站" ;
    private List<StaInfoEntity> stationLackList;
    /**
     * Remembered checked state, reapplied when the error box is re-enabled.
     */
    private boolean isErrorChecked = false;
    /**
     * Remembered checked state, reapplied when the suspicious box is re-enabled.
     */
    private boolean isSuspiciousChecked = false;

    //缺测站
    private List<StaInfoEntity> lackList;
    //当前自动站信息
    private List<SurfData> curSurfData;

        /**
         * Builds the text-marker cluster overlay for minute data. The element value and its
         * quality are read by calling the sub-element's getters on each station bean. Each station
         * is added at most once: the first quality checkbox that matches wins, because the
         * branches are chained with else-if.
         */
        private void addMinuteMaker(List<DsStationBean> result, MeteoSubElement meteoSubElement, int totalLack) {
        Method method = meteoSubElement.getMethod();
        Method qMethod = meteoSubElement.getqMethod();
        String finalEleType = elementType;
        if (result != null && result.size() > 0) {
            //所有站点
            List<TextElementItem> list = new ArrayList<>();
            //缺测站
            List<SurfData> lack2Markers = new ArrayList<>();
            int okCount = 0;
            int suspiciousCount = 0;
            int errorCount = 0;
            int quality = 0;
            try {
                for (int i = 0; i < result.size(); i++) {
                    Float value = 0f;
                    DsStationBean dsStationBean = result.get(i);
                    Object elementValue = method.invoke(dsStationBean);
                    if (qMethod.invoke(dsStationBean) != null) {
                        // The quality getter must return a numeric string or null, with null
                        // treated as 0. Any other string makes parseInt throw
                        // NumberFormatException, which the catch clauses below do not handle.
                        quality = Integer.parseInt((String) qMethod.invoke(dsStationBean));
                    } else {
                        quality = 0;
                    }
                    // Quality 1 counts as suspicious and 2 as error. Every other code, including
                    // 0, falls into the "ok" bucket.
                    if (quality == 1) {
                        suspiciousCount++;
                    } else if (quality == 2) {
                        errorCount++;
                    }
                    if (elementValue != null) {
                        // The value is parsed from its string form, so a Number or a numeric
                        // string both work, for example "1.5" becomes 1.5f.
                        value = Float.parseFloat(elementValue + "");
                    }
                    if (elementValue != null && value != null) {
                        String lable = changeLabelValue(value, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                // okCount counts every station placed with a value, whatever its
                                // quality bucket, and the subtitle reports it as the shown total.
                                okCount++;
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbError.isChecked() && quality == 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            }
                        } else {
                            if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbError.isChecked() && quality == 2) {
                                list.add(new TextElementItem(dsStationBean, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            }
                        }
                    } else {
                        // A station without a value is drawn as "lack" only while the ok box is
                        // checked. It is not counted in okCount.
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                list.add(new TextElementItem(dsStationBean, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                list.add(new TextElementItem(dsStationBean, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }
                }
                // The overlay is built only after the whole loop succeeds. If a reflective call
                // throws, this.markerOverlay keeps its previous overlay.
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, list, clusterRadius, this);
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Only the first item of a tapped cluster is used for the dialog.
                        DsStationBean d = clusterItems.get(0).getDsStationBean();
                        String name = subElements.get(subElementIndex).getName();
                        // finalEleType was captured when the markers were built, so the dialog
                        // shows that element even if elementType changes later.
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, d, hourType, finalEleType, etSingleTimeValue.getText().toString(), name);
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // A quality box is disabled when no station has that quality. The error box keeps its
            // checked state while disabled. The suspicious box is also unchecked. A remembered
            // choice is reapplied once the box is enabled again.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) {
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
                // The second figure is the rest of stationLackList. For example, 120 entries with
                // 95 placed show 95 and 25.
                showStationTimeSubTitle(okCount, (stationLackList.size() - okCount));
            } else {
                showStationTimeSubTitle((stationLackList.size() - lack2Markers.size()), (totalLack + lack2Markers.size()));
            }
            if (lack2Markers.size() > 0) {
                addLack2MakerToMap(lack2Markers);
            }
        } else {
            // A null or empty result shows zero, and every entry of stationLackList is counted in
            // the second figure.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }


    /**
     * Builds the cluster overlay for surface data. The element getter returns a sub-object of
     * SurfData, and the sub-element's value and quality getters are invoked on that sub-object.
     */
    private void addStationMarkersToMap(List<SurfData> result, MeteoSubElement meteoSubElement) {
        Method method = meteoSubElement.getMethod();
        String finalEleType = elementType;
        // For "other" this runs before the loop, so it precedes every changeLabelValue call below.
        if (finalEleType.equals("other")) {
            initWeatherCode();
        }
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(finalEleType);
        if (result != null && result.size() > 0) {
            //所有站点
            List<TextElementItem> list = new ArrayList<>();
            //缺测站
            List<SurfData> lack2Markers = new ArrayList<>();
            int okCount = 0;
            int suspiciousCount = 0;
            int errorCount = 0;
            try {
                for (int i = 0; i < result.size(); i++) {
                    Float value = 0f;
                    SurfData surfData = result.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    Object elementValue = singleMeteoElement.getElementMethod().invoke(surfData);
                    int quality;
                    if (meteoSubElement.getqMethod() != null && elementValue != null) {
                        // The quality getter must return a non-null Integer here. A null gives
                        // NullPointerException and another type gives ClassCastException, and
                        // neither is caught. Quality is 0 when there is no quality getter or the
                        // element object is missing.
                        quality = (int) meteoSubElement.getqMethod().invoke(elementValue);
                    } else {
                        quality = 0;
                    }
                    if (quality == 1) {
                        suspiciousCount++;
                    } else if (quality == 2) {
                        errorCount++;
                    }
                    // The value getter is called twice, once for the null check and once for
                    // parsing.
                    if (elementValue != null && method.invoke(elementValue) != null) {
                        value = Float.parseFloat(method.invoke(elementValue) + "");
                    }
                    if (elementValue != null && value != null) {
                        String lable = changeLabelValue(value, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {
                            // In area mode, type "1" is tested before level "19", so a station
                            // matching both is tagged "1".
                            if ("1".equals(type)) {
                                if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                    list.add(new TextElementItem(surfData, lable, "1",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    list.add(new TextElementItem(surfData, lable,"1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbError.isChecked() && quality == 2) {
                                    list.add(new TextElementItem(surfData, lable, "1",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                }
                            } else if ("19".equals(level)) {
                                if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                    list.add(new TextElementItem(surfData, lable,"19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    list.add(new TextElementItem(surfData, lable, "19",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbError.isChecked() && quality == 2) {
                                    list.add(new TextElementItem(surfData, lable, "19",cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                }
                            } else {
                                if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                    list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbSuspicious.isChecked() && quality == 1) {
                                    list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                } else if (cbError.isChecked() && quality == 2) {
                                    list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    okCount++;
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && quality != 1 && quality != 2) {
                                list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbSuspicious.isChecked() && quality == 1) {
                                list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            } else if (cbError.isChecked() && quality == 2) {
                                list.add(new TextElementItem(surfData, lable, cbStationName.isChecked(), cbStationNum.isChecked()));
                                okCount++;
                            }
                        }
                    } else {
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                    list.add(new TextElementItem(surfData, "lack","1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if("19".equals(level)){
                                    list.add(new TextElementItem(surfData, "lack", "19",cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else {
                                    list.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            } else {
                                list.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }
                }
                TextMarkerClusterOverlay markerOverlay = new TextMarkerClusterOverlay(aMap, list, clusterRadius, this);
                // The overlay takes its text criteria from the same element that produced the
                // labels.
                markerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                markerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData s = clusterItems.get(0).getSurfData();

                        // Hour types open the hour dialog, which also receives the station type
                        // label. All other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("AutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(AutoStationActivity.this, s, hourType, finalEleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, s, hourType, finalEleType);
                        }
                    }
                });
                this.markerOverlay = markerOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) {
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
                // The second figure adds the stations not placed to the missing-station list. For
                // example, 200 current stations, 180 placed and 15 missing show 180 and 35.
                showStationTimeSubTitle(okCount, (curSurfData.size() - okCount + lackList.size()));
            } else {
                showStationTimeSubTitle((curSurfData.size() - lack2Markers.size()), (lackList.size() + lack2Markers.size()));
            }
            if (lack2Markers.size() > 0) {
                addLack2MakerToMap(lack2Markers);
            }
        } else {
            // A null or empty result shows zero, with only the missing-station list counted.
            showStationTimeSubTitle(0, lackList.size());
        }
    }
}
