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
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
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
 * Map screen for station observations. Stations are drawn as clustered markers on aMap, filtered
 * by the three quality boxes: cbOk for quality code 0 or any code other than 1 and 2, cbSuspicious
 * for code 1, and cbError for code 2. Each add* method replaces markerOverlay and updates the
 * subtitle with the shown and missing counts.
 */
public class XgAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private List<SurfData> curSurfData;
    private CheckBox cbOk, cbSuspicious, cbError;
    private CheckBox cbStationNum; //站号
    private CheckBox cbStationName; //站名
    /**
     * Cluster radius handed to the overlays. The wind overlay converts it from dp to pixels; the
     * text overlays use it as given.
     */
    private int clusterRadius = 0;
    /**
     * Station type codes checked by AutoStationUtil.isArea to choose area-station handling.
     */
    private String stationType = "1,2"; //站点类型
    private String elementType = "pre";
    private String hourType = "hour";
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<StaInfoEntity> stationLackList; //站点缺测
    private EditText etSingleTimeValue; //一个时间点的值
    /**
     * Index into subElements or subWindElements, read when a marker is tapped.
     */
    private int subElementIndex = 0;
    private String stationTypeText = "区域站";
    private List<StaInfoEntity> lackList;
    private LinearLayout llQuality;
    /**
     * Remembered selection, used to re-check cbError when error records reappear.
     */
    private boolean isErrorChecked;//质检是否选中
    /**
     * Remembered selection, used to re-check cbSuspicious when suspicious records reappear.
     */
    private boolean isSuspiciousChecked; //质检是否选中

    /**
     * The lackList parameter shadows the field of the same name. Everything in this method,
     * including the subtitle count, uses the SurfComprehAbsent list passed in.
     */
    private void addComprehMarkers(List<SurfComprehData> staData, List<SurfComprehAbsent> lackList, MeteoSubElement subElement) {
        // Clears the map first, so composite markers never mix with markers from an earlier
        // drawing.
        clearMap();
        Method subMethod = subElement.getMethod(); //方法
        String name = subElement.getName();
        String eleType = elementType;

        // An IllegalAccessException or InvocationTargetException stops the loop. No overlay is
        // built and markerOverlay keeps its previous value. The lack markers and subtitle below
        // still run.
        if (staData != null && staData.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();

            try {
                for (int i = 0; i < staData.size(); i++) {
                    Float val = 0.0f;
                    SurfComprehData data = staData.get(i);
                    String type = data.getType();
                    String level = data.getLevel();
                    // The getter is invoked twice, once for the null check and once for the value.
                    // Its result is turned into a String and parsed, so a non-numeric value throws
                    // NumberFormatException. That exception is not among the caught exceptions.
                    if (subMethod.invoke(data) != null) {
                        val = Float.parseFloat(subMethod.invoke(data) + "");
                    }
                    if (val != null) {
                        String label = changeLabelValue(val, eleType);
                        TextElementItem item = new TextElementItem(data,label,cbStationName.isChecked(),cbStationNum.isChecked());
                        items.add(item);
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                // Composite markers are drawn with no text criteria.
                overlay.setTextCriteria(null);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A tapped cluster opens the dialog for its first station only. The other
                        // stations in the cluster are not shown.
                        SurfComprehData surfComprehData = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(XgAutoStationActivity.this, surfComprehData);
                    }
                });
                // Kept as the current overlay, so the next drawing can remove it.
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        // Absent stations are added after the overlay, whether or not the overlay was built.
        addLackComprehMakerToMap(lackList);
        // The subtitle shows every composite record as shown and every absent record as missing.
        // For example, 50 records and 4 absent give 50 shown and 4 missing.
        int surfComprehDataSize = staData.size();
        int comprehAbsentSize = lackList.size();
        showStationTimeSubTitle(surfComprehDataSize, comprehAbsentSize);
    }

    /**
     * Draws minute wind markers for the selected wind sub-element. Direction and speed are read by
     * reflection as Strings and parsed to floats. The quality code comes from sqMethod, which may
     * be null, in which case every station is treated as ok.
     */
    private void addMinuteWindMaker(List<DsStationBean> surfComprehData, MeteoWindSubElement subElement) {
        // The counts are kept in one-element arrays and read only after the loop, to enable or
        // disable the quality boxes.
        final int[] error = new int[]{0};
        final int[] suspicious = new int[]{0};
        int showCount = 0;
        // With a null or empty list nothing happens: the map, markerOverlay, the checkboxes and
        // the subtitle all keep their previous state.
        if (surfComprehData != null && surfComprehData.size() > 0) {
            Method minuteWindDirectMethod = subElement.getDirectionMethod(); //风向
            Method minutWindSpeedMethod = subElement.getSpeedMethod(); //风速
            Method dqMethod = subElement.getdQMethod();
            Method sqMethod = subElement.getsQMethod();

            List<WindElementItem> windItems = new ArrayList<>();
            for (DsStationBean windData : surfComprehData) {
                float speed = 0.0f;
                float direction = 0.0f;
                // Quality code: 1 counts as suspicious, 2 as error. The default 0 and any other
                // value pass as ok.
                int sq = 0;
                try {
                    // Any parse or invoke failure is caught per station. The station is still
                    // considered below, but its quality counters are not incremented, because the
                    // counting comes after the parsing.
                    speed = Float.parseFloat((String) minutWindSpeedMethod.invoke(windData));
                    direction = Float.parseFloat((String) minuteWindDirectMethod.invoke(windData));
                    if (sqMethod != null) {
                        sq = Integer.parseInt((String) sqMethod.invoke(windData));
                    }

                    if (dqMethod != null) {
                        Integer dq = Integer.parseInt((String) dqMethod.invoke(windData));
                    }
                    if (sq == 1) {
                        suspicious[0] += 1;
                    } else if (sq == 2) {
                        error[0] += 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Records with a speed of 9999 or more are dropped before filtering. They count
                // neither as shown nor as missing in the filtered subtitle. They still count in
                // the unfiltered subtitle, which uses the full list size.
                if (speed < 9999) {
                    WindElementItem item = null;
                    // Both branches apply the same rule, so stationType does not change which wind
                    // markers are drawn. A station is kept when cbOk is checked and sq is neither
                    // 1 nor 2, or when cbSuspicious is checked and sq is 1, or when cbError is
                    // checked and sq is 2. Every other case reaches a continue.
                    if (AutoStationUtil.isArea(stationType)) { //区域
                        if (cbOk.isChecked()) {
                            if (sq != 1 && sq != 2) {
                                item = new WindElementItem(windData, speed, direction);
                                showCount += 1;
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (sq == 1) {
                                        item = new WindElementItem(windData, speed, direction);
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (sq == 2) {
                                                showCount += 1;
                                                item = new WindElementItem(windData, speed, direction);
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (sq == 2) {
                                        showCount += 1;
                                        item = new WindElementItem(windData, speed, direction);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbSuspicious.isChecked()) {
                                if (sq == 1) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    if (cbError.isChecked()) {
                                        if (sq == 2) {
                                            showCount += 1;
                                            item = new WindElementItem(windData, speed, direction);
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }

                                }
                            } else if (cbError.isChecked()) {
                                if (sq == 2) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }


                    } else {
                        if (cbOk.isChecked()) {
                            if (sq != 1 && sq != 2) {
                                item = new WindElementItem(windData, speed, direction);
                                showCount += 1;
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (sq == 1) {
                                        item = new WindElementItem(windData, speed, direction);
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (sq == 2) {
                                                showCount += 1;
                                                item = new WindElementItem(windData, speed, direction);
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (sq == 2) {
                                        showCount += 1;
                                        item = new WindElementItem(windData, speed, direction);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbSuspicious.isChecked()) {
                                if (sq == 1) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    if (cbError.isChecked()) {
                                        if (sq == 2) {
                                            showCount += 1;
                                            item = new WindElementItem(windData, speed, direction);
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }

                                }
                            } else if (cbError.isChecked()) {
                                if (sq == 2) {
                                    showCount += 1;
                                    item = new WindElementItem(windData, speed, direction);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // The continue statements above skip this add, so item is never null here, and
                    // showCount always equals windItems.size().
                    windItems.add(item);
                }
            }

            // Runs after the loop, so the enabled and checked states set here take effect on the
            // next redraw, not on the filter just applied. With no box checked and the quality
            // panel hidden, the boxes are left alone and the subtitle counts every record
            // received.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // cbError is only disabled and greyed here. Its checked state is kept, whereas
                // cbSuspicious below is also unchecked. isErrorChecked re-checks the box only when
                // at least one error record exists.
                if (error[0] == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // When no record has code 1, the box is unchecked as well as disabled. A
                // remembered isSuspiciousChecked brings the check back once suspicious records
                // reappear.
                if (suspicious[0] == 0) {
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

                // Missing count is 82 minus the stations drawn. For example, 60 drawn gives a
                // subtitle of 60 shown and 22 missing.
                int lackSize = 82 - showCount;
                showStationTimeSubTitle(showCount, lackSize);
            } else {
                // Unfiltered case: every received record counts as shown, including ones dropped
                // by the speed check. For example, 70 records give 70 shown and 12 missing.
                int lackSize = 82 - surfComprehData.size();
                showStationTimeSubTitle(surfComprehData.size(), lackSize);
            }

            // This overlay converts clusterRadius from dp to pixels before passing it on. The text
            // overlays pass clusterRadius unchanged.
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, windItems, DisplayUtil.dip2px(this, clusterRadius), this, cbStationName.isChecked());
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> list) {
                    DsStationBean surfData = ((WindElementItem) list.get(0)).getDsStationBean();
                    // subElementIndex is read when the marker is tapped, not when it was drawn. If
                    // the selection changes in between, the dialog gets the name of the newly
                    // selected sub-element.
                    String subEleName = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, "wind", etSingleTimeValue.getText().toString(), subEleName);
                }
            });
            markerOverlay = overlay;
        }
    }

    /**
     * Draws minute text markers for one sub-element of DsStationBean records. lackStationSize is
     * used only for the missing count in the unfiltered subtitle.
     */
    private void addMinuteMaker(List<DsStationBean> surfComprehData, MeteoSubElement subElement, int lackStationSize) {
        final int[] suspicious = new int[]{0};
        final int[] error = new int[]{0};
        int showCount = 0;

        // Both getters are invoked by reflection on each DsStationBean record. qMethod must return
        // a numeric String or null.
        Method subMethod = subElement.getMethod();
        Method qMethod = subElement.getqMethod();

        String eleType = elementType;
        if (surfComprehData != null && surfComprehData.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackItems = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehData.size(); i++) {
                    Float val = 0.0f;
                    int q = 0;
                    DsStationBean data = surfComprehData.get(i);
                    Object obj = subMethod.invoke(data);
                    // Unlike the wind method, qMethod is invoked without a null check, so the
                    // sub-element must supply one. A non-numeric quality string throws
                    // NumberFormatException, which is not among the caught exceptions.
                    if (qMethod.invoke(data) != null) {
                        q = Integer.parseInt((String) qMethod.invoke(data));
                    }
                    // Counted before the value check, so stations with a missing value still raise
                    // the suspicious and error totals.
                    if (q == 1) {
                        suspicious[0] += 1;
                    } else if (q == 2) {
                        error[0] += 1;
                    }
                    if (obj != null) {
                        val = Float.parseFloat(obj + "");
                    }

                    TextElementItem item = null;
                    if (obj == null || val == null) {
                        // Missing values are drawn as "lack" only while cbOk is checked and are
                        // not added to showCount. Both station type branches build the same item.
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                item = new TextElementItem(data,"lack",cbStationName.isChecked(),cbStationNum.isChecked());
                            }else{ //其他站
                                item = new TextElementItem(data, "lack",cbStationName.isChecked(),cbStationNum.isChecked());
                            }
                            items.add(item);
                        }
                    } else {
                        String dataStr = changeLabelValue(val, eleType);
                        // Quality filter, identical in both branches: keep the station if cbOk is
                        // checked and q is neither 1 nor 2, if cbSuspicious is checked and q is 1,
                        // or if cbError is checked and q is 2. Any other combination hits
                        // continue.
                        if (AutoStationUtil.isArea(stationType)) {
                            if (cbOk.isChecked()) {
                                if (q != 1 && q != 2) {
                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                    showCount += 1;
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                } else {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (q == 1) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (q == 2) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbOk.isChecked()) {
                                if (q != 1 && q != 2) {
                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                    showCount += 1;
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                } else {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }

                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (q == 1) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if (cbError.isChecked()) {
                                    if (q == 2) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                        // Reached only when a branch above created the item, since every rejection
                        // uses continue. showCount counts only these valued stations, not "lack"
                        // markers.
                        items.add(item);
                    }
                }

                // If reflection fails partway, this overlay is never built. The checkbox refresh
                // and subtitle below still run with the counts gathered so far.
                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        DsStationBean surfData = clusterItems.get(0).getDsStationBean();
                        // subElementIndex and etSingleTimeValue are read at tap time. eleType is
                        // the local captured when this overlay was built.
                        String subEleName = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, eleType, etSingleTimeValue.getText().toString(), subEleName);
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Same checkbox refresh as in addMinuteWindMaker. The counts include stations with a
            // missing value, because q is counted before the value is checked.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (error[0] == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspicious[0] == 0) {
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
                // stationLackList.size() serves as the station total here. For example, 100 in the
                // list and 75 shown give 75 shown and 25 missing.
                int reallackSize = stationLackList.size() - showCount;
                showStationTimeSubTitle(showCount, reallackSize);
            } else {
                // Unfiltered case: the missing count starts from lackStationSize passed in by the
                // caller. The shown count is the stationLackList total minus lackItems.
                int reallackSize = lackStationSize + lackItems.size();
                int showSize = stationLackList.size() - lackItems.size();
                showStationTimeSubTitle(showSize, reallackSize);
            }

            if (lackItems.size() > 0) {
                addLack2MakerToMap(lackItems);
            }

        } else {
            // No data at all: 0 shown, and every station in stationLackList counted as missing.
            int showSize = stationLackList.size();
            showStationTimeSubTitle(0, showSize);
        }
    }

    /**
     * Draws hourly or minute text markers for SurfData. The value is two reflection steps deep:
     * station, then element object, then sub-element value.
     */
    private void addStationMarkersToMap(List<SurfData> staData, MeteoSubElement subElement) {
        final int[] error = new int[]{0};
        final int[] suspicious = new int[]{0};
        int showCount = 0;
        Method subMethod = subElement.getMethod();
        // This local shadows the field so that the click listener below keeps the element type
        // used for this drawing, even if the field changes before the tap.
        final String elementType = this.elementType;
        // initWeatherCode runs before any label is built by changeLabelValue in the loop below.
        if (elementType.equals("other")) { //天气现象
            initWeatherCode();
        }
        // Looked up once per drawing. It supplies both the element getter and the text criteria
        // for the overlay.
        SingleMeteoElement singleEle = MeteoElementUtil.getSingleMeteoElement(elementType);
        if (staData != null && staData.size() > 0) {
            List<TextElementItem> items = new ArrayList<>();
            List<SurfData> lackItems = new ArrayList<>();
            try {
                for (int i = 0; i < staData.size(); i++) {
                    Float val = 0.0f;
                    int q = 0;
                    SurfData data = staData.get(i);

                    String type = data.getType();
                    String level = data.getLevel();
                    // The element object is taken from the station first. Quality and value
                    // getters of the sub-element then run on that object, not on the station.
                    Object obj = singleEle.getElementMethod().invoke(data);
                    // q stays 0, which means ok, when the sub-element has no quality getter or the
                    // station has no element object.
                    if (subElement.getqMethod() != null && obj != null) {
                        // For SurfData the quality getter runs on the element object and must
                        // return an Integer. The minute methods parse a String instead. Any other
                        // return type makes this cast throw ClassCastException, which the catch
                        // blocks below do not handle.
                        q = (Integer) subElement.getqMethod().invoke(obj);
                    }
                    if (q == 1) {
                        suspicious[0] += 1;
                    } else if (q == 2) {
                        error[0] += 1;
                    }

                    // As in addComprehMarkers, the getter is invoked twice and its result parsed
                    // from a String.
                    if (subMethod.invoke(obj) != null) {
                        val = Float.parseFloat(subMethod.invoke(obj) + "");
                    }

                    //缺测
                    if (obj == null || val == null) {
                        // A missing value is drawn as a "lack" marker only while cbOk is checked.
                        // It is never added to showCount and never counted as suspicious or error,
                        // because obj is null.
                        if (cbOk.isChecked()) {
                            TextElementItem lackItem;
                            if (AutoStationUtil.isArea(stationType)) {
                                // Same tag precedence as for valued stations: type "1" first, then
                                // level "19", otherwise no tag.
                                if ("1".equals(type)) {
                                    lackItem = new TextElementItem(data, "lack", "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                } else if ("19".equals(level)) {
                                    lackItem = new TextElementItem(data, "lack", "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                } else {
                                    lackItem = new TextElementItem(data, "lack",cbStationName.isChecked(),cbStationNum.isChecked());
                                }
                            } else {
                                lackItem = new TextElementItem(data, "lack",cbStationName.isChecked(),cbStationNum.isChecked());
                            }
                            items.add(lackItem);
                        } else {
                            continue;
                        }


                    } else {
                        String dataStr = "";
                        dataStr = changeLabelValue(val, elementType);
                        TextElementItem item = null;
                        // Filter rule for every branch below: keep the station when cbOk is
                        // checked and q is neither 1 nor 2, or cbSuspicious is checked and q is 1,
                        // or cbError is checked and q is 2. A rejected station either hits
                        // continue or falls through without adding anything. The items.add calls
                        // sit inside the branches, so there is no shared add after them.
                        if (AutoStationUtil.isArea(stationType)) {
                            // Only for area station types: type "1" takes precedence over level
                            // "19" and sets the marker tag. A station matching both gets tag "1".
                            // Non-area types get no tag.
                            if ("1".equals(type)) {
                                if (cbOk.isChecked()) {
                                    if (q != 1 && q != 2) {
                                        item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else {
                                        if (cbSuspicious.isChecked()) {
                                            if (q == 1) {
                                                item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "1",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }


                                }
                            } else if ("19".equals(level)) {
                                if (cbOk.isChecked()) {
                                    if (q != 1 && q != 2) {
                                        item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else {
                                        if (cbSuspicious.isChecked()) {
                                            if (q == 1) {
                                                item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr, "19",cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (cbOk.isChecked()) {
                                    if (q != 1 && q != 2) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else {
                                        if (cbSuspicious.isChecked()) {
                                            if (q == 1) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        } else {
                                            if (cbError.isChecked()) {
                                                if (q == 2) {
                                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                    showCount += 1;
                                                    items.add(item);
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }

                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            if (cbOk.isChecked()) {
                                if (q != 1 && q != 2) {
                                    item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                    showCount += 1;
                                    items.add(item);
                                } else {
                                    if (cbSuspicious.isChecked()) {
                                        if (q == 1) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (cbError.isChecked()) {
                                            if (q == 2) {
                                                item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                                showCount += 1;
                                                items.add(item);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (cbSuspicious.isChecked()) {
                                    if (q == 1) {
                                        item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                        showCount += 1;
                                        items.add(item);
                                    } else if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else {
                                            continue;
                                        }
                                    }

                                } else {
                                    if (cbError.isChecked()) {
                                        if (q == 2) {
                                            item = new TextElementItem(data, dataStr,cbStationName.isChecked(),cbStationNum.isChecked());
                                            showCount += 1;
                                            items.add(item);
                                        } else {
                                            continue;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
                // Unlike composite markers, which set no criteria, the text criteria come from the
                // element definition looked up for elementType.
                overlay.setTextCriteria(singleEle.getTextCriteria());
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // hourType is read at tap time, so the dialog kind follows the current
                        // hour or minute mode. elementType is the value captured when the markers
                        // were drawn.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("XgAutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(XgAutoStationActivity.this, surfData, hourType, elementType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(XgAutoStationActivity.this, surfData, hourType, elementType);
                        }
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Same checkbox refresh as in the minute methods, based on the quality codes of
            // stations whose element object was present.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (error[0] == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspicious[0] == 0) {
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
                // The total comes from the field curSurfData, not from the staData argument, and
                // lackList is added on top. For example, 120 in curSurfData, 90 shown and 10 in
                // lackList give 90 shown and 40 missing.
                int reallackSize = curSurfData.size() - showCount + lackList.size();
                showStationTimeSubTitle(showCount, reallackSize);
            } else {
                // Unfiltered case: missing is lackList plus lackItems, and shown is curSurfData
                // minus lackItems.
                int reallackSize = lackList.size() + lackItems.size();
                int showSize = (curSurfData.size() - lackItems.size());
                showStationTimeSubTitle(showSize, reallackSize);
            }

            if (lackItems.size() > 0) {
                addLack2MakerToMap(lackItems);
            }
        } else {
            // No station data: 0 shown, with lackList alone as the missing count.
            int showSize = lackList.size();
            showStationTimeSubTitle(0, showSize);
        }
    }

}
