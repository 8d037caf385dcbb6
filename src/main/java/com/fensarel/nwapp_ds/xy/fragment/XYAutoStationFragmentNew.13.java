package com.fensarel.nwapp_ds.xy.fragment;

import android.util.Log;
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
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_ds.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Map fragment that plots automatic-station observations as clustered text markers on an AMap and
 * filters them by the quality checkboxes.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    private List<StaInfoEntity> lackList;
    private List<MeteoSubElement> subElements;
    private List<SurfData> curSurfData;
    private AMap aMap;
    private NiceSpinner spAreaTab;
    private int size;
    private CheckBox cbOk, cbSuspicious, cbError;
    private LinearLayout llQuality;
    private int subElementIndex = 0;
    private String stationTypeText = "国家站";
    /**
     * Remembers the user's last choice, so a quality checkbox that was disabled for having no
     * matching stations is checked again once matches reappear.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private ClusterOverlay markerOverlay;
    // 聚合参数
    private int clusterRadius = 0;
    String adCity = "";
    //站点类型,要素类型，要素时间
    private String stationType = "1", elementType = "pre", hourType = "hour";

    /**
     * Builds a new cluster overlay from surfDataList for the sub-element item. A null or empty
     * list draws nothing and reports zero shown stations, with only lackList as missing.
     */
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement item) {
        Method elementMethod = item.getMethod();
        // Copied so the click listener keeps the element type the overlay was built with.
        // hourType, by contrast, is read from the field at click time.
        final String finalEleType = elementType;
        //增加保康县展示
        if (surfDataList != null && surfDataList.size() > 0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")) {
            // Keeps only stations whose county contains adCity. The caller's list is changed in
            // place, so it stays filtered after this call.
            List<SurfData> surfDataList1 = new ArrayList<>();
            for (SurfData surfData : surfDataList) {
                String countyName = surfData.getCounty();
                if (countyName.contains(adCity)) {
                    surfDataList1.add(surfData);
                }
            }
            surfDataList.clear();
            surfDataList.addAll(surfDataList1);
        }
        //天气现象取实际值
        if (finalEleType.equals("other")) {
            initWeatherCode();
        }
        SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(finalEleType);
        // Same in-place county filter. Running it over a list that is already filtered leaves the
        // list unchanged.
        if (surfDataList != null && surfDataList.size() > 0 && adCity.contains("保康") && spAreaTab.getText().toString().contains("保康")) {
            List<SurfData> surfDataList1 = new ArrayList<>();
            for (SurfData surfData : surfDataList) {
                String countyName = surfData.getCounty();
                if (countyName.contains(adCity)) {
                    surfDataList1.add(surfData);
                }
            }
            surfDataList.clear();
            surfDataList.addAll(surfDataList1);
        }

        if (surfDataList != null && surfDataList.size() > 0) {
            List<TextElementItem> textElementItems = new ArrayList<>();
            int markerCount = 0;
            List<SurfData> lackSurfData = new ArrayList<>();
            //可疑数量
            int suspiciousNum = 0;
            //错误数量
            int errorNum = 0;
            // a reflection failure ends the loop and no overlay is built
            boolean stopped = false;
            for (int i = 0; i < surfDataList.size(); i++) {
                try {
                    Float text = 0.0f;
                    int qValue = 0;
                    SurfData surfData = surfDataList.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    // Reflection chain: the element getter reads the per-element object from the
                    // station, then item's getters read the value and the quality code from that
                    // object.
                    Object invoke = element.getElementMethod().invoke(surfData);
                    if (item.getqMethod() != null && invoke != null) {
                        Method qMethod = item.getqMethod();
                        // Quality code 1 is suspicious and 2 is error. Anything else, including
                        // the default 0 when there is no quality getter, is treated as normal.
                        qValue = (Integer) qMethod.invoke(invoke);
                    }
                    // Counted for every station before checkbox filtering, so these counts decide
                    // whether a quality checkbox can be enabled even while its markers are hidden.
                    if (qValue == 1) {// 可疑
                        suspiciousNum++;
                    } else if (qValue == 2) {
                        errorNum++;
                    }
                    if (elementMethod.invoke(invoke) != null) {
                        text = Float.parseFloat(elementMethod.invoke(invoke) + "");
                    }
                    if (invoke != null && text != null) {
                        String num = changeLabelValue(text, finalEleType);
                        // In area mode, type "1" stations get marker style "1", other stations at
                        // level "19" get style "19", and the rest get the default style.
                        if (AutoStationUtil.isArea(stationType)) {
                            if ("1".equals(type)) {
                                // The three quality cases are exclusive, so at most one branch
                                // adds the station, and markerCount equals the number of valued
                                // markers added.
                                if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                    markerCount++;
                                    textElementItems.add(new TextElementItem(surfData, num, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && qValue == 1) {
                                    markerCount++;
                                    textElementItems.add(new TextElementItem(surfData, num, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && qValue == 2) {
                                    markerCount++;
                                    textElementItems.add(new TextElementItem(surfData, num, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            } else {
                                if ("19".equals(level)) {
                                    if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbSuspicious.isChecked() && qValue == 1) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbError.isChecked() && qValue == 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    }
                                } else {
                                    if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbSuspicious.isChecked() && qValue == 1) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else if (cbError.isChecked() && qValue == 2) {
                                        markerCount++;
                                        textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                                    }
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && qValue != 1 && qValue != 2) {
                                markerCount++;
                                textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && qValue == 1) {
                                markerCount++;
                                textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && qValue == 2) {
                                markerCount++;
                                textElementItems.add(new TextElementItem(surfData, num, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    } else {
                        //缺测按照正常  添加缺测
                        if (cbOk.isChecked()) {
                            // Missing values are shown only while the normal checkbox is checked,
                            // and they are not counted in markerCount.
                            if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                    textElementItems.add(new TextElementItem(surfData, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else {
                                    if ("19".equals(level)) {
                                        textElementItems.add(new TextElementItem(surfData, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    } else {
                                        textElementItems.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                                    }
                                }
                            } else {
                                textElementItems.add(new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }

                } catch (IllegalAccessException e) {
                    // Any reflection failure stops the whole loop. No new overlay is built, the
                    // previous markerOverlay stays in place, and the counts below cover only the
                    // stations read before the failure.
                    e.printStackTrace();
                    stopped = true;
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    stopped = true;
                    break;
                }
            }
            if (!stopped) {
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItems, clusterRadius, getContext());
                textMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Only the first station of a cluster opens the detail dialog.
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("XgAutoStationActivity","name: " + subElements.get(subElementIndex).getName());
                            // The host activity has to be an AppCompatActivity, or this cast
                            // throws.
                            AutoStationUtil.showElementHourDialog((AppCompatActivity) getActivity(), surfData, hourType, finalEleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog((AppCompatActivity) getActivity(), surfData, hourType, finalEleType);
                        }
                    }
                });
                markerOverlay = textMarkerClusterOverlay;
            }
            // While quality filtering is in use, the shown count is the filtered marker count.
            // Otherwise every current station counts as shown.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorNum == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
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
                // Every current station without a counted marker, plus lackList, is reported as
                // missing. Example: 50 current stations, 40 markers and 3 in lackList give 40
                // shown and 13 missing.
                showStationTimeSubTitle(markerCount, curSurfData.size() - markerCount + lackList.size());
            } else {
                showStationTimeSubTitle(curSurfData.size() - lackSurfData.size(), lackList.size() + lackSurfData.size());
            }
            if (lackSurfData.size() > 0) {
                addLack2MakerToMap(lackSurfData);
            }
        } else {
            showStationTimeSubTitle(0, lackList.size());
        }
    }

}
