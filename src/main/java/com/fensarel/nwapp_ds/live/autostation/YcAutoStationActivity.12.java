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
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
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
 * Activity that shows station observations as clustered text or wind markers on an AMap, filtered
 * by the quality checkboxes and counted in the toolbar subtitle.
 */
public class YcAutoStationActivity extends BaseToolBarActivity {

    private CheckBox cbStationNum;
    private CheckBox cbStationName;


    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;
    /**
     * Every overlay built below is drawn onto this map.
     */
    private AMap aMap;//地图对象

    private EditText etSingleTimeValue;
    /**
     * Wind markers convert this radius from dp to pixels with DisplayUtil; the text overlays
     * receive it unconverted.
     */
    private int clusterRadius = 0;
    /**
     * Passed to AutoStationUtil.isArea to pick the area-station branches in the marker builders.
     */
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    /**
     * Holds only the overlay built most recently. If reflection fails partway through a text
     * build, it is not replaced.
     */
    private ClusterOverlay markerOverlay;
    /**
     * When a refresh finds error entries again, the error checkbox is re-checked if this flag is
     * set.
     */
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    private List<StaInfoEntity> stationLackList;

    /**
     * Builds wind markers from per-minute station beans. The getters are resolved from the
     * sub-element and return strings. A null or empty list does nothing: no overlay, no subtitle
     * and no checkbox change.
     */
    private void addMinuteWindMaker(List<DsStationBean> list, MeteoWindSubElement meteoWindSubElement) {

        if (list != null && list.size() > 0) {

            Method directionMethod = meteoWindSubElement.getDirectionMethod();
            Method speedMethod = meteoWindSubElement.getSpeedMethod();
            Method dQMethod = meteoWindSubElement.getdQMethod();
            Method sQMethod = meteoWindSubElement.getsQMethod();

            List<WindElementItem> items = new ArrayList<>();
            int elementcount = 0;
            int errorcount = 0;
            int suspiciouscount = 0;
            // Quality code 1 is suspicious, 2 is error, and any other value, including the default
            // 0, counts as ok.
            for (int i = 0; i < list.size(); i++) {
                float speed = 0;
                float direction = 0;
                int dq = 0;
                DsStationBean dsStationBean = list.get(i);
                // Any parse or reflection failure is only logged. The station keeps the values
                // parsed before the failure (0 otherwise), so it is still judged below with dq 0,
                // as ok.
                try {
                    speed = Float.parseFloat((String) speedMethod.invoke(dsStationBean));
                    direction = Float.parseFloat((String) directionMethod.invoke(dsStationBean));
                    if (sQMethod != null) {

                        dq = Integer.parseInt((String) sQMethod.invoke(dsStationBean));

                    }
                    // When sQMethod is present, its value sets dq.
                    if (dQMethod != null) {
                        // only checked for validity, the value itself is not used
                        Integer.parseInt((String) dQMethod.invoke(dsStationBean));

                    }
                    if (dq == 1) {
                        suspiciouscount++;
                    } else if (dq == 2) {
                        errorcount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stations with a speed of 9999 or more get no marker, but their quality codes
                // were already counted above.
                if (speed < 9999.0F) {
                    WindElementItem windElementItem;
                    if (AutoStationUtil.isArea(stationType)) {
                        // The else-if chain gives each station at most one marker, so elementcount
                        // never counts a station twice.
                        if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbSuspicious.isChecked() && dq == 1) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbError.isChecked() && dq == 2) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        }
                    } else {
                        if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbSuspicious.isChecked() && dq == 1) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        } else if (cbError.isChecked() && dq == 2) {
                            elementcount++;
                            windElementItem = new WindElementItem(dsStationBean, speed, direction);
                            items.add(windElementItem);
                        }
                    }

                }
            }

            // When no quality box is checked and the quality bar is hidden, the subtitle uses the
            // raw list size. For example, 50 stations show 50 and 82 - 50 = 32.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(list.size(), 82 - list.size());
            } else {
                //当当前无可疑数据时，可疑数据复选框为不可选状态
                if (errorcount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // This restores a check the user made earlier, once error entries exist again.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciouscount == 0) {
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
                // Only stations that passed the filter count here. For example, 30 shown gives 30
                // and 82 - 30 = 52.
                showStationTimeSubTitle(elementcount, 82 - elementcount);
            }
            WindClusterOverlay clusterOverlay = new WindClusterOverlay(aMap, items,
                    DisplayUtil.dip2px(this, clusterRadius),
                    this, cbStationName.isChecked());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // A cluster click always opens the dialog for the first station in the
                    // cluster.
                    DsStationBean curDsStationBean = clusterItems.get(0).getDsStationBean();
                    // subElementIndex must be a valid index into subWindElements, or this throws
                    // when the marker is clicked.
                    String elementName = subWindElements.get(subElementIndex).getName();

                   AutoStationUtil. showElementMinuteDialog(YcAutoStationActivity.this, curDsStationBean, hourType, "wind",
                            etSingleTimeValue.getText().toString(), elementName);
                }
            });
            markerOverlay = clusterOverlay;

        }
    }

    /**
     * Builds text markers from per-minute station beans. dqCount is added only to the second
     * subtitle number when no quality filter applies. stationLackList must be non-null whenever
     * this runs.
     */
    private void addMinuteMaker(List<DsStationBean> list, MeteoSubElement meteoSubElement, int dqCount) {

        Method method = meteoSubElement.getMethod();
        Method qmethod = meteoSubElement.getqMethod();
        // This copy is taken before the listener is created, so a later change to elementType does
        // not change what the click dialog shows.
        String finalElementType = elementType;
        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackSurfList = new ArrayList<>();
            TextElementItem textElementItem;
            int elementcount = 0;
            int errorcount = 0;
            int suspiciouscount = 0;
            // Only the two reflection exceptions are caught. A non-numeric quality or value string
            // throws NumberFormatException out of this method.
            try {
                for (int i = 0; i < list.size(); i++) {
                    Float value = 0f;
                    DsStationBean dsStationBean = list.get(i);
                    Object object = method.invoke(dsStationBean);
                    int dq = 0;
                    // The quality getter is called twice, once for the null check and once to read
                    // the value.
                    if (qmethod.invoke(dsStationBean) != null) {
                        dq = Integer.parseInt((String) qmethod.invoke(dsStationBean));
                    }
                    if (dq == 1) {
                        suspiciouscount++;
                    } else if (dq == 2) {
                        errorcount++;
                    }
                    // value starts at 0f and is never null, so the next check depends only on
                    // whether object is null.
                    if (object != null) {
                        value = Float.parseFloat(object + "");
                    }
                    if (object != null && value != null) {
                        String valueText = changeLabelValue(value, finalElementType);
                        if (AutoStationUtil.isArea(stationType)) {

                            if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbSuspicious.isChecked() && dq == 1) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbError.isChecked() && dq == 2) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            }
                        } else {
                            if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbSuspicious.isChecked() && dq == 1) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbError.isChecked() && dq == 2) {
                                elementcount++;
                                textElementItem = new TextElementItem(dsStationBean, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            }
                        }

                    } else if (cbOk.isChecked()) {

                            textElementItem = new TextElementItem(dsStationBean, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(textElementItem);
                    }

                }
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius,
                        this);
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Like the wind listener, this uses the first station in the clicked
                        // cluster.
                        DsStationBean curSurfData = clusterItems.get(0).getDsStationBean();
                        String elementName = subElements.get(subElementIndex).getName();

                        AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, curSurfData, hourType, finalElementType,
                                etSingleTimeValue.getText().toString(), elementName);
                    }
                });
                markerOverlay = textMarkerClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // For example, with 60 entries in stationLackList and an empty lackSurfList, the
            // subtitle shows 60 and dqCount.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(stationLackList.size() - lackSurfList.size(), dqCount + lackSurfList.size());
            } else {
                //当当前无可疑数据时，可疑数据复选框为不可选状态
                if (errorcount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciouscount == 0) {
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

                // For example, 40 shown out of 60 entries in stationLackList gives 40 and 20.
                showStationTimeSubTitle(elementcount, stationLackList.size() - elementcount);
            }
            if (lackSurfList.size() > 0) {
                addLack2MakerToMap(lackSurfList);
            }

        } else {
            // An empty or null list shows zero stations and all of stationLackList as the second
            // number.
            showStationTimeSubTitle(0, stationLackList.size());
        }

    }

    /**
     * Builds text markers from SurfData. The element getter first picks a sub-object of each
     * record. The sub-element's getters then read the value and quality code from that sub-object.
     * curSurfData and lackList must be non-null.
     */
    private void addStationMarkersToMap(List<SurfData> list, MeteoSubElement meteoSubElement) {
        Method method = meteoSubElement.getMethod();
        String finalElementType = elementType;
        // Weather codes are set up before any label is formatted for the "other" element.
        if (finalElementType.equals("other")) {
            initWeatherCode();
        }
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);

        if (list != null && list.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackSurfList = new ArrayList<>();

            int elementcount = 0;
            int errorcount = 0;
            int suspiciouscount = 0;
            TextElementItem textElementItem;
            try {
                for (int i = 0; i < list.size(); i++) {
                    Float value = 0f;
                    SurfData surfData = list.get(i);
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    Object object = singleMeteoElement.getElementMethod().invoke(surfData);
                    int dq = 0;
                    if (meteoSubElement.getqMethod() != null) {
                        if (object != null) {
                            // The quality getter is called on the sub-object and its result is
                            // unboxed to int. It is skipped when the sub-object is null, which
                            // leaves dq at 0.
                            dq = (int) meteoSubElement.getqMethod().invoke(object);
                        }
                    }
                    if (dq == 1) {
                        suspiciouscount++;
                    } else if (dq == 2) {
                        errorcount++;
                    }

                    if (method.invoke(object) != null) {
                        value = Float.parseFloat((method.invoke(object) + ""));
                    }
                    if (object != null && value != null) {
                        String valueText = changeLabelValue(value, finalElementType);
                        // For area stations, the item carries a tag. Type "1" is tested before
                        // level "19", so a record matching both is tagged "1". Records matching
                        // neither get no tag.
                        if (AutoStationUtil.isArea(stationType)) {
                                if ("1".equals(type)) {
                                if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbSuspicious.isChecked() && dq == 1) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbError.isChecked() && dq == 2) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                }

                            } else if ("19".equals(level)) {
                                if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbSuspicious.isChecked() && dq == 1) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbError.isChecked() && dq == 2) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText,"19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                }
                            } else {
                                if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbSuspicious.isChecked() && dq == 1) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                } else if (cbError.isChecked() && dq == 2) {
                                    elementcount++;
                                    textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                    items.add(textElementItem);
                                }
                            }

                        } else {
                            if (cbOk.isChecked() && !(dq == 1 || dq == 2)) {
                                elementcount++;
                                textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbSuspicious.isChecked() && dq == 1) {
                                elementcount++;
                                textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            } else if (cbError.isChecked() && dq == 2) {
                                elementcount++;
                                textElementItem = new TextElementItem(surfData, valueText, cbStationName.isChecked(), cbStationNum.isChecked());
                                items.add(textElementItem);
                            }
                        }

                    } else if (cbOk.isChecked()) {
                        if (AutoStationUtil.isArea(stationType)) {
                                    if ("1".equals(type)) {
                                        textElementItem = new TextElementItem(surfData, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                        items.add(textElementItem);
                                    } else if ("19".equals(level)) {
                                        textElementItem = new TextElementItem(surfData, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                        items.add(textElementItem);
                                    } else {
                                        textElementItem = new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                        items.add(textElementItem);
                                }

                        } else {
                            textElementItem = new TextElementItem(surfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(textElementItem);
                        }
                    }

                }
                TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius,
                        this);
                // The display criteria come from the element definition, not from the sub-element.
                textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData curSurfData = clusterItems.get(0).getSurfData();

                        // Hour-type queries open the hour dialog, which also takes the station
                        // type label. Other types open the minute dialog.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("YcAutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(YcAutoStationActivity.this, curSurfData, hourType, finalElementType, stationTypeText);
                        } else {
                                AutoStationUtil.showElementMinuteDialog(YcAutoStationActivity.this, curSurfData, hourType, finalElementType);

                        }
                    }
                });

                markerOverlay = textMarkerClusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                // For example, 120 entries in curSurfData, 5 in lackList and none in lackSurfList
                // show 120 and 5.
                showStationTimeSubTitle(curSurfData.size() - lackSurfList.size(), lackList.size() + lackSurfList.size());
            } else {
                //当当前无可疑数据时，可疑数据复选框为不可选状态
                if (errorcount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciouscount == 0) {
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

                // For example, 100 shown out of 120, with 5 in lackList, gives 100 and 20 + 5 =
                // 25.
                showStationTimeSubTitle(elementcount, curSurfData.size() - elementcount + lackList.size());
            }
            if (lackSurfList.size() > 0) {
                addLack2MakerToMap(lackSurfList);
            }


        } else {
            // With no data, only lackList contributes to the second number.
            showStationTimeSubTitle(0, lackList.size());
        }

    }
}
