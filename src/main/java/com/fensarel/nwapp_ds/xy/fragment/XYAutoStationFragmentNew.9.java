package com.fensarel.nwapp_ds.xy.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.AutoStationTableBean;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfHumData;
import com.fensarel.nwapp_ds.bean.live.SurfOtherData;
import com.fensarel.nwapp_ds.bean.live.SurfPreData;
import com.fensarel.nwapp_ds.bean.live.SurfPrsData;
import com.fensarel.nwapp_ds.bean.live.SurfTempData;
import com.fensarel.nwapp_ds.bean.live.SurfVisData;
import com.fensarel.nwapp_ds.bean.live.SurfWindData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.live.autostation.MyAdapter;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_ds.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import com.fensarel.nwapp_ds.xy.adapter.StatisticsAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * A map fragment for live station data. One click handler switches the element, time mode, ranking
 * and statistics popups, and the radar, satellite and boundary layers.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener{

    /**
     * All clicks go through one switch on the view id. Cases that return early skip the rest of
     * the handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择时间单时次
            case R.id.time_value:
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, which still fits in an
                            // int. The interval is positive only when the chosen time is more than
                            // 10 days before now. Future times pass.
                            long interval = new Date().getTime() - timestamp - 10 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                            // While the rain-overlay row is shown and selected, a new time reloads
                            // the overlay instead of the station element data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {
                            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms. A positive result means
                            // the chosen minute time is more than 5 days old, and it is rejected
                            // before the field changes.
                            long interval = new Date().getTime() - timestamp - 5 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                            String text = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                //分钟末位取0或5
                                String lastText = text.substring(text.length() - 1, text.length());
                                double aDouble = Double.parseDouble(lastText);
                                int lastNum;
                                if (aDouble >= 5 && aDouble <= 9) {
                                    lastNum = 5;
                                } else {
                                    lastNum = 0;
                                }
                                text = text.substring(0, text.length() - 1) + lastNum;
                                etSingleTimeValue.setText(text);
                            }
                            // Minute mode always reloads element data, even if the rain overlay is
                            // active.
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            //选择开始时间时次
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // The start time uses the same 10-day limit for hourly data. A
                            // rejected pick leaves the field unchanged.
                            long interval = new Date().getTime() - timestamp - 10 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                        } else {
                            // The start time uses the same 5-day limit for minute data.
                            long interval = new Date().getTime() - timestamp - 5 * 24 * 60 * 60 * 1000;
                            if (interval > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            //选择结束时间时次
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        // The end time has no age limit and no rounding to 0 or 5 minutes. Only
                        // the format follows the hour or minute mode.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;

            //上一时次
            case R.id.prev:
                prevTime();
                break;
            //下一时次
            case R.id.next:
                nextTime();
                break;
            case R.id.iv_show_weather_code:
                // The weather-code dialog opens only when there are codes to show.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    dialog.setArguments(bundle);
                    dialog.show(getActivity().getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.tv_pre:
                thresholdUnit.setText("mm");
                // Each element sets its own default threshold and unit. Humidity keeps the unit
                // and value left by the previous element.
                etThreshold.setText("1");
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                // The element tag is set before searchElementData, which reads it.
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                // The hour spinner is rebuilt with a "5分钟" option only for non-country stations in
                // single-time mode. Otherwise it keeps its current entries, which may still be the
                // single "小时" set by snow or the rain overlay.
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                // This restores both time modes if the array was ever reduced to one entry.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                searchElementData(adCode);
                break;
            case R.id.tv_temp:
                thresholdUnit.setText("℃");
                etThreshold.setText("10");
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis:
                thresholdUnit.setText("km");
                etThreshold.setText("5");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_water_warn: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(true);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);

                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.VISIBLE);
                llStationPanel.setVisibility(View.GONE);
                llIcons.setVisibility(View.GONE);
                llStationSidNameQuality.setVisibility(View.GONE);
                setTitle("长江流域水文站点监测数据");
                // Water-warning mode shows the basin and river layers, hides city and searched
                // boundaries, and then centres the map at zoom 7.5.
                showXiaoganLiuyu(true);
                showXiaoganRiverLine(true);
                showCityBoundary(false);
                showSearchedBoundry(false);
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(7.5f);
                aMap.moveCamera(cameraUpdate);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.980000, 113.250000)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                }
                // Water-warning data is loaded through requestData, not searchElementData.
                requestData();
                break;
            }
            case R.id.tv_wind:
                thresholdUnit.setText("m/s");
                etThreshold.setText("1");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // Wind and pressure hide the colour-map button, while the other station elements
                // show it.
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                this.elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press:
                thresholdUnit.setText("hPa");
                etThreshold.setText("1000");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvPress.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType)) {
                    if (isSingleType) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                hourArr));
                    }
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                            timeArr));
                }
                this.elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_snow:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                this.elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                // Snow data is only hourly. The spinner is cut to one entry, and the station type
                // and hour type are forced to "1" and "hour" before the search.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                        hourArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            //降雨图层选择切换按钮
            case R.id.tv_rain_overlay: {
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvPress.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // The rain overlay offers only the hourly level.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                // The ranking table is greyed out and disabled while the rain overlay is active.
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                //PopupWindow弹出窗口
                View inflate = View.inflate(getContext(), R.layout.lv_list_view_army,
                        null);
                //创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                final ListView listView = (ListView) inflate.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter(getContext(), R.layout.pop_spinner_layout,
                        rainOverTimeStrArr));
                //监听
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // rainOverTimeArr and rainOverTimeStrArr are parallel arrays. The list
                        // shows the second array, and the clicked position picks the code from the
                        // first, so both must keep the same length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The period list drops down under the single-element row. Picking an entry
                // reloads the overlay and closes the list.
                popupWindow.showAsDropDown(llSingleElement);
                break;
            }
            case R.id.iv_table_rank: {
                LoadingView loading = new LoadingView(getContext());
                loading.showLoading();
                View viewTable = View.inflate(getContext(), R.layout.main_live_table_pop, null);
                TextView tvTableTitle = (TextView) viewTable.findViewById(R.id.tv_table_title);
                TextView tvTableTime = (TextView) viewTable.findViewById(R.id.tv_table_time);
                final TextView tvTableElement = (TextView) viewTable.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = (LinearLayout) viewTable.findViewById(R.id.ll_table_element);
                final ImageView ivArrow = (ImageView) viewTable.findViewById(R.id.iv_arrow);
                // A full-screen, focusable window covers the map while the ranking table is open.
                final PopupWindow pop = new PopupWindow(viewTable, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                ImageView ivClose = (ImageView) viewTable.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // With clipping disabled the window may extend past the screen edges.
                pop.setClippingEnabled(false);
                pop.showAtLocation(llSingleElement, Gravity.CENTER, 0, 0);
                final RecyclerView rvTable = (RecyclerView) viewTable.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(getContext()));
                // valList is rebuilt on each open. The toggle listeners read this field when they
                // are clicked.
                valList = new ArrayList<>();
                // Any-time mode ranks arriveList by the checked tab's tag. Single-time mode ranks
                // by elementType and the chosen sub-element.
                if (!isSingleType) {
                    tvTableTitle.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    // With an empty or null arriveList, no adapter is set and the popup stays
                    // empty.
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(eleType)) {
                            tvTableElement.setText("降水量(mm)");
                        } else if ("tempMax".equals(eleType)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(eleType)) {
                            tvTableElement.setText("最低气温(℃)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(eleType)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(eleType)) {
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(eleType)) {
                            tvTableElement.setText("积雪深度(cm)");
                        } else if ("otherEvpBig".equals(eleType)) {
                            tvTableElement.setText("蒸发(mm)");
                        }
                        // Each station is kept only if its value passes that element's range. An
                        // unknown tag keeps the initial 0.
                        for (SurfAnyTimeData bean : arriveList) {
                            Float value = 0f;
                            if ("pre".equals(eleType)) {
                                value = bean.getPre();
                                // The exact value 999990 is tested first because the range check
                                // below would drop it as too large. Such a station is ranked with
                                // a value of 0. Any other value must be above 0 and at most 9999.
                                if (value != null && value == 999990) {
                                    value = 0f;
                                } else if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMax".equals(eleType)) {
                                value = bean.getTempMax();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMin".equals(eleType)) {
                                value = bean.getTempMin();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMax".equals(eleType)) {
                                value = bean.getMaxHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMin".equals(eleType)) {
                                value = bean.getMinHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("other".equals(eleType)) {
                                value = bean.getSnowDepth();
                                if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("otherEvpBig".equals(eleType)) {
                                value = bean.getEvpBig();
                                if (value != null && value <= 99999) {
                                } else {
                                    continue;
                                }
                            }
                            String city = bean.getCity();
                            String station = bean.getName();
                            valList.add(new AutoStationTableBean(station, city, value, bean.getLat(), bean.getLon(), bean.getCounty()));
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                // tempMin and humMin rank from smallest to largest. All other tags
                                // rank from largest to smallest.
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                    //从小到大排序
                                    return o1.getValue() - o2.getValue() == 0 ? 0 : (o1.getValue() - o2.getValue() < 0 ? -1 : 1);
                                } else {
                                    //从大到小排序
                                    if (o2.getValue() - o1.getValue() == 0) {
                                        return 0;
                                    } else if (o2.getValue() - o1.getValue() < 0) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // After this, valList is a subList view over the first 30 rows. Later
                        // sorts by the header toggle reorder only those 30 rows and never bring
                        // back the rows that were cut off.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        // The table adapter receives the tag string, not the header text.
                        rvTable.setAdapter(new MyAdapter(valList, eleType));
                    }
                } else {
                    tvTableTitle.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");
                    // subElements must hold an entry at subElementIndex. Every element button
                    // resets the index to 0. For wind the name is then read again from
                    // subWindElements.
                    String name = subElements.get(subElementIndex).getName();
                    String eleType = elementType;
                    //实况界面所选要素
                    if ("pre".equals(eleType)) {
                        tvTableElement.setText(name + "(mm)");
                    } else if ("temp".equals(eleType)) {
                        tvTableElement.setText(name + "(℃)");
                        // The minimum-type names show an up arrow, matching their ascending first
                        // sort.
                        if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(eleType)) {
                        tvTableElement.setText(name + "(hPa)");
                        if ("最低气压".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(eleType)) {
                        if ("最小相对湿度".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(name)) {
                            tvTableElement.setText(name + "(℃)");
                        } else {
                            tvTableElement.setText(name + "(%)");
                        }
                    } else if ("vis".equals(eleType)) {
                        if ("最小水平能见度".equals(name)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(name + "(m)");
                    } else if ("other".equals(eleType)) {
                        if ("积雪深度".equals(name)) {
                            tvTableElement.setText(name + "(cm)");
                        } else if ("现在天气".equals(name)) {
                            tvTableElement.setText(name);
                        } else if ("云底高度".equals(name)) {
                            tvTableElement.setText(name + "(米)");
                        } else if ("蒸发".equals(name)) {
                            tvTableElement.setText(name + "(mm)");
                        } else {
                            tvTableElement.setText(name + "(成)");
                        }
                    } else if ("wind".equals(eleType)) {
                        name = subWindElements.get(subElementIndex).getName();
                        // The "风向" part is removed from the header because only speed is ranked.
                        // "2分钟平均风向风速" is shown as "2分钟平均风速(m/s)".
                        tvTableElement.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");
                    } else if ("comprehensive".equals(eleType)) {
                        name = subElements.get(subElementIndex).getName();
                        //显示综合天气要素中文名称
                        if (name.contains("总云量")) {
                            tvTableElement.setText(name + "(成)");
                        } else if (name.contains("云底高度")) {
                            tvTableElement.setText(name + "(米)");
                        } else if (name.contains("积雪深度")) {
                            tvTableElement.setText(name + "(cm)");
                        } else if (name.contains("雪压")) {
                            tvTableElement.setText(name + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(name);
                        }
                    }
                    // Non-country stations ranking 3-, 6-, 12- or 24-hour precipitation take their
                    // values from virusArriveList, not curSurfData. This test comes before the
                    // element branches below.
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name)
                            || "过去12小时降水".equals(name) || "过去24小时降水".equals(name))) {
                        //过去3/6/12/24小时降水排名
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean bean : virusArriveList) {
                                Double value = bean.getPre();
                                // The exact value 999990 is tested first and kept as 0. Otherwise
                                // a null, a value above 9999 or a value at or below 0 skips the
                                // station.
                                if (value != null && value == 999990) {
                                    value = 0d;
                                } else if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                // The Double is converted to Float by parsing its string form.
                                valList.add(new AutoStationTableBean(station, city, county, Float.parseFloat(value + "")));
                            }
                        }
                        //综合要素排名
                    } else if ("comprehensive".equals(elementType)) {
                        name = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData bean : comprehArriveList) {
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                if ("总云量".equals(name)) {
                                    float value = bean.getCloCov();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        // Cloud cover is divided by 10 and rounded, so 75 becomes
                                        // 8 and 74 becomes 7. Any value above 9999 or at or below
                                        // 0 is skipped.
                                        valList.add(new AutoStationTableBean(station, city, county, Math.round(value / 10)));
                                    }
                                } else if ("云底高度".equals(name)) {
                                    float value = bean.getCloHeightLom();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雨凇".equals(name)) {
                                    float value = bean.getGlaze();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾凇".equals(name)) {
                                    float value = bean.getSori();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("电线积冰-现象".equals(name)) {
                                    float value = bean.getEice();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("露".equals(name)) {
                                    float value = bean.getDew();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("霜".equals(name)) {
                                    float value = bean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪".equals(name)) {
                                    float value = bean.getGss();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪深度".equals(name)) {
                                    float value = bean.getSnowDepth();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雪压".equals(name)) {
                                    float value = bean.getSnowPrs();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("结冰".equals(name)) {
                                    float value = bean.getIce();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾".equals(name)) {
                                    float value = bean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                }
                            }
                        }
                        //分钟数据排名
                    } else if (AutoStationUtil.isOneMinute(hourType)) {
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            for (DsStationBean bean : minuteArriveList) {
                                float value = 0;
                                if ("累计降水".equals(name)) {
                                    // A null string field is parsed as "999999". That is above the
                                    // 99999 limit checked below, so a station with no reading for
                                    // the chosen element is always skipped rather than ranked.
                                    value = Float.parseFloat(bean.getSUM_PRE() == null ? "999999" : bean.getSUM_PRE());
                                } else if ("逐分钟降水".equals(name)) {
                                    value = Float.parseFloat(bean.getPRE() == null ? "999999" : bean.getPRE());
                                } else if ("当前气温".equals(name)) {
                                    value = Float.parseFloat(bean.getTEM() == null ? "999999" : bean.getTEM());
                                } else if ("本站气压".equals(name)) {
                                    value = Float.parseFloat(bean.getPRS() == null ? "999999" : bean.getPRS());
                                } else if ("相对湿度".equals(name)) {
                                    value = Float.parseFloat(bean.getRHU() == null ? "999999" : bean.getRHU());
                                } else if ("露点温度".equals(name)) {
                                    value = Float.parseFloat(bean.getDPT() == null ? "999999" : bean.getDPT());
                                } else if ("1分钟平均能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_HOR_1MI() == null ? "999999" : bean.getVIS_HOR_1MI());
                                } else if ("最小水平能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_Min() == null ? "999999" : bean.getVIS_Min());
                                } else if ("2分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_2mi() == null ? "999999" : bean.getWIN_S_Avg_2mi());
                                } else if ("10分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_10mi() == null ? "999999" : bean.getWIN_S_Avg_10mi());
                                } else if ("最大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Max() == null ? "999999" : bean.getWIN_S_Max());
                                } else if ("瞬时风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_INST() == null ? "999999" : bean.getWIN_S_INST());
                                } else if ("极大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Inst_Max() == null ? "999999" : bean.getWIN_S_Inst_Max());
                                }
                                // Minute precipitation must be above 0. Every other minute element
                                // must be 0 or more. Negative minute readings are skipped, and
                                // that includes temperature and dew point.
                                if ("累计降水".equals(name) || "逐分钟降水".equals(name)) {
                                    if (value > 99999 || value <= 0) {
                                        continue;
                                    }
                                } else {
                                    if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getStation_Name();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    } else {
                        if (curSurfData != null && curSurfData.size() > 0) {
                            for (SurfData bean : curSurfData) {
                                Float value = 0f;
                                if ("pre".equals(eleType)) {
                                    SurfPreData preData = bean.getSurfPreData();
                                    if ("过去1小时降水".equals(name)) {
                                        value = preData.getPre1H();
                                    } else if ("过去3小时降水".equals(name)) {
                                        value = preData.getPre3H();
                                    } else if ("过去6小时降水".equals(name)) {
                                        value = preData.getPre6H();
                                    } else if ("过去12小时降水".equals(name)) {
                                        value = preData.getPre12H();
                                    } else if ("过去24小时降水".equals(name)) {
                                        value = preData.getPre24H();
                                    } else if ("累计降水".equals(name)) {
                                        value = preData.getPre();
                                    }
                                    // The exact value 999990 has to be tested before the range
                                    // check, because it is above 9999 and would otherwise be
                                    // dropped. A station reporting it is ranked with a value of 0.
                                    if (value != null && value == 999990) {
                                        value = 0f;
                                    } else if (value != null && value <= 9999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("temp".equals(eleType)) {
                                    SurfTempData tempData = bean.getSurfTempData();
                                    if ("当前气温".equals(name)) {
                                        value = tempData.getTemperature();
                                    } else if ("最高气温".equals(name)) {
                                        value = tempData.getTempMax();
                                    } else if ("最低气温".equals(name)) {
                                        value = tempData.getTempMin();
                                    } else if ("24小时变温".equals(name)) {
                                        value = tempData.getTempChange24H();
                                    } else if ("过去24小时最高气温".equals(name)) {
                                        value = tempData.getTempMax24H();
                                    } else if ("过去24小时最低气温".equals(name)) {
                                        value = tempData.getTempMin24H();
                                    }
                                    // Temperatures have no lower bound, so negative readings rank.
                                    // Only a null or a value above 9999 is skipped.
                                    if (value != null && value <= 9999) {
                                    } else {
                                        continue;
                                    }
                                } else if ("prs".equals(eleType)) {
                                    SurfPrsData prsData = bean.getSurfPrsData();
                                    if ("本站气压".equals(name)) {
                                        value = prsData.getPressure();
                                    } else if ("海平面气压".equals(name)) {
                                        value = prsData.getPrsSea();
                                    } else if ("最高气压".equals(name)) {
                                        value = prsData.getPrsMax();
                                    } else if ("最低气压".equals(name)) {
                                        value = prsData.getPrsMin();
                                    } else if ("3小时变压".equals(name)) {
                                        value = prsData.getPrsChange3H();
                                    } else if ("24小时变压".equals(name)) {
                                        value = prsData.getPrsChange24H();
                                    }
                                    // Pressure must be above 0 and at most 99999. This applies to
                                    // the change values as well, so a negative 3- or 24-hour
                                    // change is skipped.
                                    if (value != null && value <= 99999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("hum".equals(eleType)) {
                                    SurfHumData humData = bean.getSurfHumData();
                                    if ("相对湿度".equals(name)) {
                                        value = humData.getHumidity();
                                        // Relative humidity must be above 0. The minimum humidity
                                        // below also accepts 0.
                                        if (value != null && value <= 9999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("最小相对湿度".equals(name)) {
                                        value = humData.getHumMin();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("露点温度".equals(name)) {
                                        value = humData.getDpt();
                                        // Dew point has no lower bound, so negative values rank.
                                        if (value != null && value <= 9999) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("vis".equals(eleType)) {
                                    SurfVisData prsData = bean.getSurfVisData();
                                    if ("1分钟平均能见度".equals(name)) {
                                        value = prsData.getVis1Mi();
                                    } else if ("10分钟平均水平能见度".equals(name)) {
                                        value = prsData.getVis10Mi();
                                    } else if ("最小水平能见度".equals(name)) {
                                        value = prsData.getVisMin();
                                    }
                                    // Visibility accepts 0 and values up to 99999.
                                    if (value != null && value <= 99999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("other".equals(eleType)) {
                                    SurfOtherData otherData = bean.getSurfOtherData();
                                    if ("积雪深度".equals(name)) {
                                        value = otherData.getSnowDepth();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("现在天气".equals(name)) {
                                        String weatherCode = otherData.getWeatherCode();
                                        // Empty weather codes and codes containing "-" are skipped
                                        // before parsing. A parsed code must be above 0 and at
                                        // most 9999 to be ranked.
                                        if (!TextUtils.isEmpty(weatherCode) && !weatherCode.contains("-")) {
                                            value = Float.parseFloat(weatherCode);
                                            if (value != null && value <= 9999 && value > 0) {
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else if ("总云量".equals(name)) {
                                        Float cloudCovTotal = otherData.getCloudCovTotal();
                                        if (cloudCovTotal != null && cloudCovTotal <= 9999 && cloudCovTotal > 0) {
                                            // Cloud amount is divided by 10 without rounding, so
                                            // 75 becomes 7.5. Only values above 0 and at most 9999
                                            // are kept.
                                            value = cloudCovTotal / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("低云量".equals(name)) {
                                        Float cloudCovLow = otherData.getCloudCovLow();
                                        if (cloudCovLow != null && cloudCovLow <= 9999 && cloudCovLow > 0) {
                                            // Low cloud amount is divided by 10 without rounding,
                                            // so 75 becomes 7.5.
                                            value = cloudCovLow / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("云底高度".equals(name)) {
                                        value = otherData.getCloHeightLom();
                                        if (value != null && value <= 99999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("蒸发".equals(name)) {
                                        value = otherData.getEvpBig();
                                        if (value != null && value <= 99999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("wind".equals(eleType)) {
                                    SurfWindData windData = bean.getSurfWindData();
                                    if ("2分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS2Mi();
                                    } else if ("10分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS10Mi();
                                    } else if ("最大风向风速".equals(name)) {
                                        value = windData.getWindSMax();
                                    } else if ("瞬时风向风速".equals(name)) {
                                        value = windData.getWindSInst();
                                    } else if ("极大风向风速".equals(name)) {
                                        value = windData.getWindSInstMax();
                                    }
                                    // Wind speed accepts 0 up to 9999.
                                    if (value != null && value <= 9999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getName();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    }
                    final String finalName = name;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Only these five sub-element names rank from smallest to largest.
                            // Every other name ranks from largest to smallest, so a new "minimum"
                            // sub-element must be added here to sort ascending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) ||
                                    "最小相对湿度".equals(finalName)) {
                                // Both values are scaled by 10 and cast to int. For example, 12.3
                                // and 11.8 give (int)(123 - 118) = 5. Values less than 0.1 apart
                                // give 0 and keep the order they were added in, because
                                // Collections.sort is stable.
                                return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                            } else {
                                return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                            }
                        }
                    });
                    // valList becomes a view of the first 30 sorted rows. The toggle below
                    // re-sorts only that view.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    rvTable.setAdapter(new MyAdapter(valList, eleType));
                }
                // This is a one-element array so the click listener can flip it. It starts false,
                // so the first tap sorts ascending and turns the header red, and the second tap
                // sorts descending again.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // The toggle reads the valList field at click time, not a local copy.
                            // It also passes the elementType field to MyAdapter, where the initial
                            // table was given eleType.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                loading.dismiss();
                break;
            }
            case R.id.iv_station_statistics: {
                // Wind and pressure never open the statistics popup. The tap returns before any
                // loading view or window is created.
                if (elementType.equals("wind")) {
                    return;
                }
                if (elementType.equals("prs")) {
                    //不显示气压排行
                    return;
                }
                LoadingView loadingStatistics = new LoadingView(getContext());
                loadingStatistics.showLoading();
                // This holds the colour-card bins. It is filled only for the elements handled
                // below and stays empty for "otherEvpBig", pressure, "other", wind and
                // comprehensive data.
                List<KeyValue> countListStatistics = new ArrayList<>();
                View viewARRStatistics = View.inflate(getContext(), R.layout.main_live_statistics_pop, null);
                final TextView tvTableTitleARRStatistics = (TextView) viewARRStatistics.findViewById(R.id.tv_table_title);
                final TextView color = (TextView) viewARRStatistics.findViewById(R.id.color);
                final TextView tvTableTimeARRStatistics = (TextView) viewARRStatistics.findViewById(R.id.tv_table_time);
                final TextView tvTableElementARRStatistics = (TextView) viewARRStatistics.findViewById(R.id.tv_table_element);
                LinearLayout llTableElementARRStatistics = (LinearLayout) viewARRStatistics.findViewById(R.id.ll_table_element);
                final ImageView ivArrowARRStatistics = (ImageView) viewARRStatistics.findViewById(R.id.iv_arrow);
                final PopupWindow popARRStatistics = new PopupWindow(viewARRStatistics, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                ImageView ivCloseARRStatistics = (ImageView) viewARRStatistics.findViewById(R.id.iv_close);
                ivCloseARRStatistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popARRStatistics.dismiss();
                    }
                });
                popARRStatistics.setClippingEnabled(false);
                popARRStatistics.showAtLocation(llSingleElement, Gravity.CENTER, 0, 0);
                RecyclerView rvTableARRStatistics = (RecyclerView) viewARRStatistics.findViewById(R.id.rv_table);
                rvTableARRStatistics.setLayoutManager(new LinearLayoutManager(getContext()));
                // This starts true, which matches the "(升序)" label set after the first adapter.
                // The first tap switches to descending bins.
                boolean[] isReverseARRStatistics = {true};
                valList = new ArrayList<>();
                if (!isSingleType) {
                    // In any-time mode, the time line shows the start and end fields as entered.
                    String time = etTimeValueStart.getText().toString() + " 至 " + etTimeValueEnd.getText().toString();
                    tvTableTimeARRStatistics.setText(time);
                    tvTableTitleARRStatistics.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String eleType = getCheckedTag(anyTimeElementTab);
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(eleType)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 10f));
                            countListStatistics.add(new KeyValue(10f, 25f));
                            countListStatistics.add(new KeyValue(25f, 50f));
                            countListStatistics.add(new KeyValue(50f, 100f));
                            countListStatistics.add(new KeyValue(100f, 250f));
                            // The outer bins use 999 as their open upper bound. Lower-bound-only
                            // bins use -9999 for the same reason.
                            countListStatistics.add(new KeyValue(250f, 999f));
                            color.setText("色卡区间(mm)");
                        } else if ("tempMax".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, -20f));
                            countListStatistics.add(new KeyValue(-20f, -16f));
                            countListStatistics.add(new KeyValue(-16f, -12f));
                            countListStatistics.add(new KeyValue(-12f, -8f));
                            countListStatistics.add(new KeyValue(-8f, -4f));
                            countListStatistics.add(new KeyValue(-4f, 0f));
                            countListStatistics.add(new KeyValue(0f, 4f));
                            countListStatistics.add(new KeyValue(4f, 8f));
                            countListStatistics.add(new KeyValue(8f, 12f));
                            countListStatistics.add(new KeyValue(12f, 16f));
                            countListStatistics.add(new KeyValue(16f, 20f));
                            countListStatistics.add(new KeyValue(20f, 24f));
                            countListStatistics.add(new KeyValue(24f, 28f));
                            countListStatistics.add(new KeyValue(28f, 32f));
                            countListStatistics.add(new KeyValue(32f, 36f));
                            countListStatistics.add(new KeyValue(36f, 40f));
                            countListStatistics.add(new KeyValue(40f, 44f));
                            countListStatistics.add(new KeyValue(44f, 48f));
                            countListStatistics.add(new KeyValue(48f, 999f));
                            color.setText("色卡区间(℃)");
                        } else if ("tempMin".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, -20f));
                            countListStatistics.add(new KeyValue(-20f, -16f));
                            countListStatistics.add(new KeyValue(-16f, -12f));
                            countListStatistics.add(new KeyValue(-12f, -8f));
                            countListStatistics.add(new KeyValue(-8f, -4f));
                            countListStatistics.add(new KeyValue(-4f, 0f));
                            countListStatistics.add(new KeyValue(0f, 4f));
                            countListStatistics.add(new KeyValue(4f, 8f));
                            countListStatistics.add(new KeyValue(8f, 12f));
                            countListStatistics.add(new KeyValue(12f, 16f));
                            countListStatistics.add(new KeyValue(16f, 20f));
                            countListStatistics.add(new KeyValue(20f, 24f));
                            countListStatistics.add(new KeyValue(24f, 28f));
                            countListStatistics.add(new KeyValue(28f, 32f));
                            countListStatistics.add(new KeyValue(32f, 36f));
                            countListStatistics.add(new KeyValue(36f, 40f));
                            countListStatistics.add(new KeyValue(40f, 44f));
                            countListStatistics.add(new KeyValue(44f, 48f));
                            countListStatistics.add(new KeyValue(48f, 999f));
                            color.setText("色卡区间(℃)");
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 60f));
                            countListStatistics.add(new KeyValue(60f, 70f));
                            countListStatistics.add(new KeyValue(70f, 80f));
                            countListStatistics.add(new KeyValue(80f, 90f));
                            countListStatistics.add(new KeyValue(90f, 999f));
                            color.setText("色卡区间(%)");

                        } else if ("humMin".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 60f));
                            countListStatistics.add(new KeyValue(60f, 70f));
                            countListStatistics.add(new KeyValue(70f, 80f));
                            countListStatistics.add(new KeyValue(80f, 90f));
                            countListStatistics.add(new KeyValue(90f, 999f));
                            color.setText("色卡区间(%)");
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(eleType)) {
                            countListStatistics.add(new KeyValue(-9999f, 1f));
                            countListStatistics.add(new KeyValue(1f, 5f));
                            countListStatistics.add(new KeyValue(5f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 70f));
                            countListStatistics.add(new KeyValue(70f, 999f));
                            color.setText("色卡区间(cm)");
                        } else if ("otherEvpBig".equals(eleType)) {
                            color.setText("色卡区间(mm)");
                        }
                        for (SurfAnyTimeData bean : arriveList) {
                            Float value = 0f;
                            if ("pre".equals(eleType)) {
                                value = bean.getPre();
                                // The exact value 999990 is tested first because the range check
                                // would drop it as too large. Such a station is kept with a value
                                // of 0.
                                if (value != null && value == 999990) {
                                    value = 0f;
                                } else if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMax".equals(eleType)) {
                                value = bean.getTempMax();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("tempMin".equals(eleType)) {
                                value = bean.getTempMin();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMax".equals(eleType)) {
                                value = bean.getMaxHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("humMin".equals(eleType)) {
                                value = bean.getMinHum();
                                if (value != null && value <= 9999) {
                                } else {
                                    continue;
                                }
                            } else if ("other".equals(eleType)) {
                                value = bean.getSnowDepth();
                                if (value != null && value <= 9999 && value > 0) {
                                } else {
                                    continue;
                                }
                            } else if ("otherEvpBig".equals(eleType)) {
                                value = bean.getEvpBig();
                                if (value != null && value <= 99999) {
                                } else {
                                    continue;
                                }
                            }
                            String city = bean.getCity();
                            String station = bean.getName();
                            valList.add(new AutoStationTableBean(station, city, value, bean.getLat(), bean.getLon(), bean.getCounty()));
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                    //从小到大排序
                                    return o1.getValue() - o2.getValue() == 0 ? 0 : (o1.getValue() - o2.getValue() < 0 ? -1 : 1);
                                } else {
                                    //从大到小排序
                                    if (o2.getValue() - o1.getValue() == 0) {
                                        return 0;
                                    } else if (o2.getValue() - o1.getValue() < 0) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            }
                        });
                        // The list is cut to the first 30 rows after sorting. The bin adapter and
                        // both toggle directions work only on these rows.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        // StatisticsAdapter receives the bins, the ranked rows, the tag and the
                        // current direction. The toggles rebuild it after re-sorting the bins.
                        rvTableARRStatistics.setAdapter(new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]));
                        // This label matches the initial true value of isReverseARRStatistics.
                        tvTableElementARRStatistics.setText("排序方式\n(升序)");
                        llTableElementARRStatistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isReverseARRStatistics[0]) {
                                    isReverseARRStatistics[0] = false;
                                    tvTableElementARRStatistics.setText("排序方式\n(降序)");
                                    ivArrowARRStatistics.setImageResource(R.mipmap.sort_down);
                                    // This sorts the colour-card bins, not the station rows. Bins
                                    // go by lower bound, largest first.
                                    Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                        @Override
                                        public int compare(KeyValue o1, KeyValue o2) {
                                            // Bounds are scaled by 10 before the int cast.
                                            // Precipitation bins 0.0 and 0.1 become 0 and 1, so
                                            // they still order, but lower bounds less than 0.1
                                            // apart compare equal.
                                            return (int) (o2.min * 10 - o1.min * 10);
                                        }
                                    });
                                    final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                    rvTableARRStatistics.setAdapter(adapter);
                                } else {
                                    isReverseARRStatistics[0] = true;
                                    tvTableElementARRStatistics.setText("排序方式\n(升序)");
                                    ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                                    Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                        @Override
                                        public int compare(KeyValue o1, KeyValue o2) {
                                            // This sorts the bins by lower bound, smallest first,
                                            // with the same scaling by 10 and int cast as the
                                            // descending case.
                                            return (int) (o1.min * 10 - o2.min * 10);
                                        }
                                    });
                                    final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                    rvTableARRStatistics.setAdapter(adapter);
                                }
                            }
                        });
                    }
                } else {
                    tvTableTitleARRStatistics.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");
                    String name = subElements.get(subElementIndex).getName();
                    String eleType = elementType;
                    //实况界面所选要素
                    if ("pre".equals(eleType)) {
                        tvTableElementARRStatistics.setText(name + "(mm)");
                        if ("过去1小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 1.6f));
                            countListStatistics.add(new KeyValue(1.6f, 7f));
                            countListStatistics.add(new KeyValue(7f, 15f));
                            countListStatistics.add(new KeyValue(15f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 999f));
                        } else if ("过去3小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 3f));
                            countListStatistics.add(new KeyValue(3f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 50f));
                            countListStatistics.add(new KeyValue(50f, 70f));
                            countListStatistics.add(new KeyValue(70f, 999f));
                        } else if ("过去6小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 4f));
                            countListStatistics.add(new KeyValue(4f, 13f));
                            countListStatistics.add(new KeyValue(13f, 25f));
                            countListStatistics.add(new KeyValue(25f, 60f));
                            countListStatistics.add(new KeyValue(60f, 120f));
                            countListStatistics.add(new KeyValue(120f, 999f));
                        } else if ("过去12小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 5f));
                            countListStatistics.add(new KeyValue(5f, 15f));
                            countListStatistics.add(new KeyValue(15f, 30f));
                            countListStatistics.add(new KeyValue(30f, 70f));
                            countListStatistics.add(new KeyValue(70f, 140f));
                            countListStatistics.add(new KeyValue(140f, 999f));
                        } else if ("过去24小时降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 10f));
                            countListStatistics.add(new KeyValue(10f, 25f));
                            countListStatistics.add(new KeyValue(25f, 50f));
                            countListStatistics.add(new KeyValue(50f, 100f));
                            countListStatistics.add(new KeyValue(100f, 250f));
                            countListStatistics.add(new KeyValue(250f, 999f));
                        } else if ("累计降水".equals(name)) {
                            countListStatistics.add(new KeyValue(0.0f, 0.1f));
                            countListStatistics.add(new KeyValue(0.1f, 10f));
                            countListStatistics.add(new KeyValue(10f, 25f));
                            countListStatistics.add(new KeyValue(25f, 50f));
                            countListStatistics.add(new KeyValue(50f, 100f));
                            countListStatistics.add(new KeyValue(100f, 250f));
                            countListStatistics.add(new KeyValue(250f, 999f));
                        }
                    } else if ("temp".equals(eleType)) {
                        countListStatistics.add(new KeyValue(-9999f, -20f));
                        countListStatistics.add(new KeyValue(-20f, -16f));
                        countListStatistics.add(new KeyValue(-16f, -12f));
                        countListStatistics.add(new KeyValue(-12f, -8f));
                        countListStatistics.add(new KeyValue(-8f, -4f));
                        countListStatistics.add(new KeyValue(-4f, 0f));
                        countListStatistics.add(new KeyValue(0f, 4f));
                        countListStatistics.add(new KeyValue(4f, 8f));
                        countListStatistics.add(new KeyValue(8f, 12f));
                        countListStatistics.add(new KeyValue(12f, 16f));
                        countListStatistics.add(new KeyValue(16f, 20f));
                        countListStatistics.add(new KeyValue(20f, 24f));
                        countListStatistics.add(new KeyValue(24f, 28f));
                        countListStatistics.add(new KeyValue(28f, 32f));
                        countListStatistics.add(new KeyValue(32f, 36f));
                        countListStatistics.add(new KeyValue(36f, 40f));
                        countListStatistics.add(new KeyValue(40f, 44f));
                        countListStatistics.add(new KeyValue(44f, 48f));
                        countListStatistics.add(new KeyValue(48f, 999f));
                        tvTableElementARRStatistics.setText(name + "(℃)");
                        if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(eleType)) {
                        tvTableElementARRStatistics.setText(name + "(hPa)");
                        if ("最低气压".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(eleType)) {
                        if ("最小相对湿度".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(name)) {
                            countListStatistics.add(new KeyValue(-9999f, -20f));
                            countListStatistics.add(new KeyValue(-20f, -16f));
                            countListStatistics.add(new KeyValue(-16f, -12f));
                            countListStatistics.add(new KeyValue(-12f, -8f));
                            countListStatistics.add(new KeyValue(-8f, -4f));
                            countListStatistics.add(new KeyValue(-4f, 0f));
                            countListStatistics.add(new KeyValue(0f, 4f));
                            countListStatistics.add(new KeyValue(4f, 8f));
                            countListStatistics.add(new KeyValue(8f, 12f));
                            countListStatistics.add(new KeyValue(12f, 16f));
                            countListStatistics.add(new KeyValue(16f, 20f));
                            countListStatistics.add(new KeyValue(20f, 24f));
                            countListStatistics.add(new KeyValue(24f, 28f));
                            countListStatistics.add(new KeyValue(28f, 32f));
                            countListStatistics.add(new KeyValue(32f, 36f));
                            countListStatistics.add(new KeyValue(36f, 40f));
                            countListStatistics.add(new KeyValue(40f, 44f));
                            countListStatistics.add(new KeyValue(44f, 48f));
                            countListStatistics.add(new KeyValue(48f, 999f));
                            tvTableElementARRStatistics.setText(name + "(℃)");
                        } else {
                            countListStatistics.add(new KeyValue(-9999f, 10f));
                            countListStatistics.add(new KeyValue(10f, 20f));
                            countListStatistics.add(new KeyValue(20f, 30f));
                            countListStatistics.add(new KeyValue(30f, 40f));
                            countListStatistics.add(new KeyValue(40f, 50f));
                            countListStatistics.add(new KeyValue(50f, 60f));
                            countListStatistics.add(new KeyValue(60f, 70f));
                            countListStatistics.add(new KeyValue(70f, 80f));
                            countListStatistics.add(new KeyValue(80f, 90f));
                            countListStatistics.add(new KeyValue(90f, 999f));
                            tvTableElementARRStatistics.setText(name + "(%)");
                        }
                    } else if ("vis".equals(eleType)) {
                        countListStatistics.add(new KeyValue(-9999f, 0.05f));
                        countListStatistics.add(new KeyValue(0.05f, 0.1f));
                        countListStatistics.add(new KeyValue(0.1f, 0.2f));
                        countListStatistics.add(new KeyValue(0.2f, 0.5f));
                        countListStatistics.add(new KeyValue(0.5f, 0.75f));
                        countListStatistics.add(new KeyValue(0.75f, 1f));
                        countListStatistics.add(new KeyValue(1f, 7.5f));
                        countListStatistics.add(new KeyValue(7.5f, 10f));
                        countListStatistics.add(new KeyValue(10f, 999f));
                        if ("最小水平能见度".equals(name)) {
                            ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElementARRStatistics.setText(name + "(m)");
                    } else if ("other".equals(eleType)) {
                        if ("积雪深度".equals(name)) {
                            tvTableElementARRStatistics.setText(name + "(cm)");
                        } else if ("现在天气".equals(name)) {
                            tvTableElementARRStatistics.setText(name);
                        } else if ("云底高度".equals(name)) {
                            tvTableElementARRStatistics.setText(name + "(米)");
                        } else if ("蒸发".equals(name)) {
                            tvTableElementARRStatistics.setText(name + "(mm)");
                        } else {
                            tvTableElementARRStatistics.setText(name + "(成)");
                        }
                    } else if ("wind".equals(eleType)) {
                        name = subWindElements.get(subElementIndex).getName();
                        tvTableElementARRStatistics.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");
                    } else if ("comprehensive".equals(eleType)) {
                        name = subElements.get(subElementIndex).getName();
                        //显示综合天气要素中文名称
                        if (name.contains("总云量")) {
                            tvTableElementARRStatistics.setText(name + "(成)");
                        } else if (name.contains("云底高度")) {
                            tvTableElementARRStatistics.setText(name + "(米)");
                        } else if (name.contains("积雪深度")) {
                            tvTableElementARRStatistics.setText(name + "(cm)");
                        } else if (name.contains("雪压")) {
                            tvTableElementARRStatistics.setText(name + "(kg/㎡)");
                        } else {
                            tvTableElementARRStatistics.setText(name);
                        }
                    }
                    // Capture the header text now, while it still carries the element name and
                    // unit. Further down the same view is overwritten with the sort-order label,
                    // and this captured text is what the first StatisticsAdapter receives.
                    String elementText = tvTableElementARRStatistics.getText().toString();
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name) ||
                            "过去12小时降水".equals(name) || "过去24小时降水".equals(name))) {
                        //过去3/6/12/24小时降水排名
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean bean : virusArriveList) {
                                Double value = bean.getPre();
                                // The exact value 999990 is tested first and kept as 0. Otherwise
                                // a null, a value above 9999 or a value at or below 0 skips the
                                // station.
                                if (value != null && value == 999990) {
                                    value = 0d;
                                } else if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, Float.parseFloat(value + "")));
                            }
                        }
                        //综合要素排名
                    } else if ("comprehensive".equals(elementType)) {
                        name = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData bean : comprehArriveList) {
                                String station = bean.getName();
                                String city = bean.getCity();
                                String county = bean.getCounty();
                                if ("总云量".equals(name)) {
                                    float value = bean.getCloCov();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        // Cloud cover is divided by 10 and rounded, so 75 becomes
                                        // 8.
                                        valList.add(new AutoStationTableBean(station, city, county, Math.round(value / 10)));
                                    }
                                } else if ("云底高度".equals(name)) {
                                    float value = bean.getCloHeightLom();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雨凇".equals(name)) {
                                    float value = bean.getGlaze();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾凇".equals(name)) {
                                    float value = bean.getSori();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("电线积冰-现象".equals(name)) {
                                    float value = bean.getEice();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("露".equals(name)) {
                                    float value = bean.getDew();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("霜".equals(name)) {
                                    float value = bean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪".equals(name)) {
                                    float value = bean.getGss();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("积雪深度".equals(name)) {
                                    float value = bean.getSnowDepth();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雪压".equals(name)) {
                                    float value = bean.getSnowPrs();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("结冰".equals(name)) {
                                    float value = bean.getIce();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                } else if ("雾".equals(name)) {
                                    float value = bean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    } else {
                                        valList.add(new AutoStationTableBean(station, city, county, value));
                                    }
                                }
                            }
                        }
                        //分钟数据排名
                    } else if (AutoStationUtil.isOneMinute(hourType)) {
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            for (DsStationBean bean : minuteArriveList) {
                                float value = 0;
                                if ("累计降水".equals(name)) {
                                    // A null string field becomes "999999", which is above the
                                    // 99999 limit checked below. A station with no reading is
                                    // therefore skipped.
                                    value = Float.parseFloat(bean.getSUM_PRE() == null ? "999999" : bean.getSUM_PRE());
                                } else if ("逐分钟降水".equals(name)) {
                                    value = Float.parseFloat(bean.getPRE() == null ? "999999" : bean.getPRE());
                                } else if ("当前气温".equals(name)) {
                                    value = Float.parseFloat(bean.getTEM() == null ? "999999" : bean.getTEM());
                                } else if ("本站气压".equals(name)) {
                                    value = Float.parseFloat(bean.getPRS() == null ? "999999" : bean.getPRS());
                                } else if ("相对湿度".equals(name)) {
                                    value = Float.parseFloat(bean.getRHU() == null ? "999999" : bean.getRHU());
                                } else if ("露点温度".equals(name)) {
                                    value = Float.parseFloat(bean.getDPT() == null ? "999999" : bean.getDPT());
                                } else if ("1分钟平均能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_HOR_1MI() == null ? "999999" : bean.getVIS_HOR_1MI());
                                } else if ("最小水平能见度".equals(name)) {
                                    value = Float.parseFloat(bean.getVIS_Min() == null ? "999999" : bean.getVIS_Min());
                                } else if ("2分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_2mi() == null ? "999999" : bean.getWIN_S_Avg_2mi());
                                } else if ("10分钟平均风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Avg_10mi() == null ? "999999" : bean.getWIN_S_Avg_10mi());
                                } else if ("最大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Max() == null ? "999999" : bean.getWIN_S_Max());
                                } else if ("瞬时风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_INST() == null ? "999999" : bean.getWIN_S_INST());
                                } else if ("极大风向风速".equals(name)) {
                                    value = Float.parseFloat(bean.getWIN_S_Inst_Max() == null ? "999999" : bean.getWIN_S_Inst_Max());
                                }
                                // Minute precipitation must be above 0. Every other element must
                                // be 0 or more, so negative minute readings, temperatures
                                // included, are skipped.
                                if ("累计降水".equals(name) || "逐分钟降水".equals(name)) {
                                    if (value > 99999 || value <= 0) {
                                        continue;
                                    }
                                } else {
                                    if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getStation_Name();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    } else {
                        if (curSurfData != null && curSurfData.size() > 0) {
                            for (SurfData bean : curSurfData) {
                                Float value = 0f;
                                if ("pre".equals(eleType)) {
                                    SurfPreData preData = bean.getSurfPreData();
                                    if ("过去1小时降水".equals(name)) {
                                        value = preData.getPre1H();
                                    } else if ("过去3小时降水".equals(name)) {
                                        value = preData.getPre3H();
                                    } else if ("过去6小时降水".equals(name)) {
                                        value = preData.getPre6H();
                                    } else if ("过去12小时降水".equals(name)) {
                                        value = preData.getPre12H();
                                    } else if ("过去24小时降水".equals(name)) {
                                        value = preData.getPre24H();
                                    } else if ("累计降水".equals(name)) {
                                        value = preData.getPre();
                                    }
                                    // The exact value 999990 is tested first because it is above
                                    // 9999 and the range check would drop it. Such a station stays
                                    // in the list with a value of 0.
                                    if (value != null && value == 999990) {
                                        value = 0f;
                                    } else if (value != null && value <= 9999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("temp".equals(eleType)) {
                                    SurfTempData tempData = bean.getSurfTempData();
                                    if ("当前气温".equals(name)) {
                                        value = tempData.getTemperature();
                                    } else if ("最高气温".equals(name)) {
                                        value = tempData.getTempMax();
                                    } else if ("最低气温".equals(name)) {
                                        value = tempData.getTempMin();
                                    } else if ("24小时变温".equals(name)) {
                                        value = tempData.getTempChange24H();
                                    } else if ("过去24小时最高气温".equals(name)) {
                                        value = tempData.getTempMax24H();
                                    } else if ("过去24小时最低气温".equals(name)) {
                                        value = tempData.getTempMin24H();
                                    }
                                    if (value != null && value <= 9999) {
                                    } else {
                                        continue;
                                    }
                                } else if ("prs".equals(eleType)) {
                                    SurfPrsData prsData = bean.getSurfPrsData();
                                    if ("本站气压".equals(name)) {
                                        value = prsData.getPressure();
                                    } else if ("海平面气压".equals(name)) {
                                        value = prsData.getPrsSea();
                                    } else if ("最高气压".equals(name)) {
                                        value = prsData.getPrsMax();
                                    } else if ("最低气压".equals(name)) {
                                        value = prsData.getPrsMin();
                                    } else if ("3小时变压".equals(name)) {
                                        value = prsData.getPrsChange3H();
                                    } else if ("24小时变压".equals(name)) {
                                        value = prsData.getPrsChange24H();
                                    }
                                    if (value != null && value <= 99999 && value > 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("hum".equals(eleType)) {
                                    SurfHumData humData = bean.getSurfHumData();
                                    if ("相对湿度".equals(name)) {
                                        value = humData.getHumidity();
                                        if (value != null && value <= 9999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("最小相对湿度".equals(name)) {
                                        value = humData.getHumMin();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("露点温度".equals(name)) {
                                        value = humData.getDpt();
                                        if (value != null && value <= 9999) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("vis".equals(eleType)) {
                                    SurfVisData prsData = bean.getSurfVisData();
                                    if ("1分钟平均能见度".equals(name)) {
                                        value = prsData.getVis1Mi();
                                    } else if ("10分钟平均水平能见度".equals(name)) {
                                        value = prsData.getVis10Mi();
                                    } else if ("最小水平能见度".equals(name)) {
                                        value = prsData.getVisMin();
                                    }
                                    if (value != null && value <= 99999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                } else if ("other".equals(eleType)) {
                                    SurfOtherData otherData = bean.getSurfOtherData();
                                    if ("积雪深度".equals(name)) {
                                        value = otherData.getSnowDepth();
                                        if (value != null && value <= 9999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("现在天气".equals(name)) {
                                        String weatherCode = otherData.getWeatherCode();
                                        if (!TextUtils.isEmpty(weatherCode) && !weatherCode.contains("-")) {
                                            value = Float.parseFloat(weatherCode);
                                            if (value != null && value <= 9999 && value > 0) {
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else if ("总云量".equals(name)) {
                                        Float cloudCovTotal = otherData.getCloudCovTotal();
                                        if (cloudCovTotal != null && cloudCovTotal <= 9999 && cloudCovTotal > 0) {
                                            value = cloudCovTotal / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("低云量".equals(name)) {
                                        Float cloudCovLow = otherData.getCloudCovLow();
                                        if (cloudCovLow != null && cloudCovLow <= 9999 && cloudCovLow > 0) {
                                            value = cloudCovLow / 10;
                                        } else {
                                            continue;
                                        }
                                    } else if ("云底高度".equals(name)) {
                                        value = otherData.getCloHeightLom();
                                        if (value != null && value <= 99999 && value >= 0) {
                                        } else {
                                            continue;
                                        }
                                    } else if ("蒸发".equals(name)) {
                                        value = otherData.getEvpBig();
                                        if (value != null && value <= 99999 && value > 0) {
                                        } else {
                                            continue;
                                        }
                                    }
                                } else if ("wind".equals(eleType)) {
                                    SurfWindData windData = bean.getSurfWindData();
                                    if ("2分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS2Mi();
                                    } else if ("10分钟平均风向风速".equals(name)) {
                                        value = windData.getWindS10Mi();
                                    } else if ("最大风向风速".equals(name)) {
                                        value = windData.getWindSMax();
                                    } else if ("瞬时风向风速".equals(name)) {
                                        value = windData.getWindSInst();
                                    } else if ("极大风向风速".equals(name)) {
                                        value = windData.getWindSInstMax();
                                    }
                                    if (value != null && value <= 9999 && value >= 0) {
                                    } else {
                                        continue;
                                    }
                                }
                                String city = bean.getCity();
                                String station = bean.getName();
                                String county = bean.getCounty();
                                valList.add(new AutoStationTableBean(station, city, county, value));
                            }
                        }
                    }
                    final String finalName = name;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Only these five names rank ascending. Any other name ranks
                            // descending.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) ||
                                    "最小相对湿度".equals(finalName)) {
                                // The values are scaled by 10 before the int cast. Values less
                                // than 0.1 apart compare equal and keep their insertion order.
                                return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                            } else {
                                return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                            }
                        }
                    });
                    // The list is cut to the first 30 rows after sorting. Both toggle directions
                    // reorder just these rows.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    rvTableARRStatistics.setAdapter(new StatisticsAdapter(countListStatistics, valList, elementText, isReverseARRStatistics[0]));
                    tvTableElementARRStatistics.setText("排序方式\n(升序)");
                    llTableElementARRStatistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isReverseARRStatistics[0]) {
                                isReverseARRStatistics[0] = false;
                                tvTableElementARRStatistics.setText("排序方式\n(降序)");
                                ivArrowARRStatistics.setImageResource(R.mipmap.sort_down);
                                Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                    @Override
                                    public int compare(KeyValue o1, KeyValue o2) {
                                        // This sorts the bins by lower bound, largest first.
                                        // Bounds are scaled by 10 before the int cast, so lower
                                        // bounds less than 0.1 apart compare equal.
                                        return (int) (o2.min * 10 - o1.min * 10);
                                    }
                                });
                                // The toggle passes eleType to the adapter, while the first
                                // adapter got the captured header text.
                                final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                rvTableARRStatistics.setAdapter(adapter);
                            } else {
                                isReverseARRStatistics[0] = true;
                                tvTableElementARRStatistics.setText("排序方式\n(升序)");
                                ivArrowARRStatistics.setImageResource(R.mipmap.sort_up);
                                Collections.sort(countListStatistics, new Comparator<KeyValue>() {
                                    @Override
                                    public int compare(KeyValue o1, KeyValue o2) {
                                        return (int) (o1.min * 10 - o2.min * 10);
                                    }
                                });
                                final StatisticsAdapter adapter = new StatisticsAdapter(countListStatistics, valList, eleType, isReverseARRStatistics[0]);
                                rvTableARRStatistics.setAdapter(adapter);
                            }
                        }
                    });
                }
                loadingStatistics.dismiss();
                break;
            }
            //县界切换按钮
            case R.id.iv_station_xj:
                // Switches the county boundary layer and its indicator icon.
                if (isShowXj) {
                    iv_xj.setVisibility(View.GONE);
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    iv_xj.setVisibility(View.VISIBLE);
                }
                showCountyBoundary(isShowXj);
                break;
            //雷达切换按钮
            case R.id.iv_station_radar: {
                //绘制雷达色卡
                View views = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz, ivColor, false);
                ivColor.removeAllViews();
                ivColor.addView(views);
                // The radar toggles only in station-data display, in single-time mode, at hourly
                // level, and with 1-hour precipitation as the sub-element. Otherwise the tap does
                // nothing more.
                if (!AutoStationUtil.isShowStationData(showTypeTab)) {
                    //站点数据
                    return;
                }
                if (spTimeTab.getSelectedIndex() != 0) {
                    //单时次
                    return;
                }
                if (spHourTab.getSelectedIndex() != 0) {
                    //小时级
                    return;
                }
                if (!subElementType.equals("过去1小时降水")) {
                    //降水
                    return;
                }
                // Radar and satellite exclude each other. Turning radar off also clears the
                // satellite state, stops playback and removes the ground overlay.
                if (isShowRadar) {
                    if (isShowWx) {
                        iv_wx.setVisibility(View.GONE);
                        isShowWx = false;
                    }
                    iv_radar.setVisibility(View.GONE);
                    isShowRadar = false;
                    fullscreen_content_controls.setVisibility(View.GONE);
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                } else {
                    // The camera first zooms to 7.5. Then a stored cameraUpdate, if one has been
                    // set, is animated.
                    CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(7.5f);
                    aMap.moveCamera(cameraUpdate1);
                    if (cameraUpdate != null) {
                        aMap.animateCamera(cameraUpdate);
                    }
                    if (isShowWx) {
                        iv_wx.setVisibility(View.GONE);
                        isShowWx = false;
                    }
                    iv_radar.setVisibility(View.VISIBLE);
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = true;
                    fullscreen_content_controls.setVisibility(View.VISIBLE);
                    // The first area tab fetches the radar product by the name at radarIndex. Any
                    // other area shows the radar image directly.
                    if (spAreaTab.getSelectedIndex() == 0) {
                        requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                    } else {
                        showRadarImg();
                    }
                    ivColor.setVisibility(View.VISIBLE);
                }
                break;
            }
            //卫星切换按钮
            case R.id.iv_station_wx:
                // The satellite uses the same four guards as the radar: station display, single
                // time, hourly level, and 1-hour precipitation.
                if (!AutoStationUtil.isShowStationData(showTypeTab)) {
                    //站点数据
                    return;
                }
                if (spTimeTab.getSelectedIndex() != 0) {
                    //单时次
                    return;
                }
                if (spHourTab.getSelectedIndex() != 0) {
                    //小时级
                    return;
                }
                if (!subElementType.equals("过去1小时降水")) {
                    //降水
                    return;
                }
                if (isShowWx) {
                    iv_wx.setVisibility(View.GONE);
                    isShowWx = false;
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    // Switching the satellite off makes every screen marker visible again.
                    if (mapScreenMarkers != null && mapScreenMarkers.size() > 0) {
                        for (Marker marker : mapScreenMarkers) {
                            marker.setVisible(true);
                        }
                    }

                } else {
                    // Turning the satellite on first turns the radar off, stops any playback and
                    // removes the current ground overlay, so only one image layer is on the map.
                    iv_radar.setVisibility(View.GONE);
                    isShowRadar = false;
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                    isShowWx = true;
                    iv_wx.setVisibility(View.VISIBLE);
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    // Requests IMAGE_COUNT satellite frames starting at index 0.
                    requestSateProduct(0, IMAGE_COUNT, "FY4A_GIS", "红外", "IR");
                    fullscreen_content_controls.setVisibility(View.VISIBLE);
                    showSearchedBoundry(true);
                }
                break;
            case R.id.iv_station_query:
                startActivity(new Intent(getContext(), StationSearchActivity.class));
                break;
            case R.id.iv_my_position: {
                // getMyLocation returns null until the map has a location fix. In that case the
                // tap does nothing.
                Location location = aMap.getMyLocation();
                if (location != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(cameraUpdate);
                }
                break;
            }
        }
    }

    /**
     * One colour-card interval, given by its lower and upper bound. The statistics toggles sort
     * these by min.
     */
    public static class KeyValue {
        public float min;
        public float max;

        public KeyValue(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    private AMap aMap;
    private CameraUpdate cameraUpdate;
    private ProgressDialog dialog;
    private GroundOverlay gol;
    private PlayerAssistor playerAssistor;
    private List<Marker> mapScreenMarkers;

    private RadioGroup showTypeTab;
    private RadioGroup anyTimeElementTab;

    private LinearLayout llSingleElement;
    private LinearLayout llIcons;
    private LinearLayout llStationPanel;
    private CustomRadioButton showColorMapBtn;
    private ImageView ivTableRank;

    private LinearLayout llWaterWarn;
    private LinearLayout llQuality;
    private FrameLayout ivColor;
    private LinearLayout fullscreen_content_controls;

    private ImageView iv_radar;
    private ImageView iv_wx;
    private ImageView iv_xj;
    private ImageView next;
    private ImageView prev;
    private TextView tvRadarTitle;

    private boolean isShowPop;
    private boolean isShowWx;
    private boolean isShowXj;
    private boolean isShowRadar = false;
    private int length;
    private int size;

    private TextView thresholdUnit;
    private EditText etThreshold;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private NiceSpinner spAreaTab;

    private TextView tvPre;
    private TextView tvTemp;
    private TextView tvHum;
    private TextView tvVis;
    private TextView tvWaterWarn;
    private TextView tvPress;
    private TextView tvWind;
    private TextView tvSnow;
    private TextView tvRainOverlay;

    private LinearLayout llStationSidNameQuality;
    private LinearLayout llRainOverlay;

    /**
     * Every element button restores both entries if this array has been shortened.
     */
    private String[] timeArr = new String[]{"单时次", "任意时次"};
    /**
     * This starts with "1分钟". The element buttons later replace it with "5分钟" or with the single
     * "小时".
     */
    private String[] hourArr = new String[]{"小时", "1分钟"};
    /**
     * This array is indexed by the same position as rainOverTimeStrArr.
     */
    private String[] rainOverTimeArr = new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = new String[]{"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    private String stationType = "1";
    private String elementType = "pre";//降水
    private String hourType = "hour";//小时
    /**
     * This list is shared by the ranking and statistics popups and their sort toggles. It is
     * replaced on each open and cut to 30 rows.
     */
    List<AutoStationTableBean> valList = null;
    private List<DsStationBean> minuteArriveList;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<VirusDataBean> virusArriveList;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    /**
     * Radar and satellite toggle only while this equals "过去1小时降水".
     */
    private String subElementType = "过去1小时降水";//过去1小时降水
    private boolean isSingleType = true;
    /**
     * This is an index into subElements, or into subWindElements for wind. Element buttons reset
     * it to 0.
     */
    private int subElementIndex = 0;
    private Map<String, String> elementTextMap;

    private ArrayList<String> weatherDialogStr = new ArrayList<>();

    /**
     * This is the area code passed to every searchElementData call from this class.
     */
    String adCode = "";
    private String areaTypeText = "";
    private String stationTypeText = "国家站";
    private String areaPlanType = "pre1h";

    /**
     * Page size and page index passed with the radar request.
     */
    private int SIZE = 10;
    private int PAGE = 0;
    private String heightStr = "";
    private String region = "Z9710";
    /**
     * radarIndex selects the product name sent with the radar request.
     */
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    private int radarIndex = 0;
    private int IMAGE_COUNT = 10;

}
