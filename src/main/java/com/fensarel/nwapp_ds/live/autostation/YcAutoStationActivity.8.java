package com.fensarel.nwapp_ds.live.autostation;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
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
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_ds.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import com.fensarel.nwapp_ds.view.LoadingView;
import com.fensarel.nwapp_ds.virus.VirusDataBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Map screen for automatic weather stations. The element tabs choose what is drawn. spTimeTab
 * picks single-time or any-time queries and spHourTab picks hourly or 5-minute data. The rank
 * table lists the top stations for the current element.
 */
public class YcAutoStationActivity extends BaseToolBarActivity {
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private EditText etSingleTimeValue;
    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Rank table sources: minuteArriveList serves minute mode, curSurfData serves hourly
     * single-time mode, and arriveList serves any-time mode.
     */
    private List<DsStationBean> minuteArriveList;
    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    /**
     * comprehArriveList serves the comprehensive element, and virusArriveList serves the four
     * multi-hour precipitation totals on non-country stations.
     */
    private List<SurfComprehData> comprehArriveList;
    private List<VirusDataBean> virusArriveList;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private TextView tvTemp, tvPre, tvPress, tvHum, tvVis, tvWind, tvSnow, tvWaterWarn, tvRainOverlay;
    private ImageView ivStationXj, ivStationRadar;
    private boolean isShowXj;
    private ImageView next;
    private ImageView prev;
    String adCode = "";
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    /**
     * Parallel to rainOverTimeStrArr: entry i is the request key for label i.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    private RadioGroup anyTimeElementTab;
    /**
     * Comma-separated station type list. The weather tab replaces it with "1".
     */
    private String stationType = "1,2";
    private String elementType = "pre";
    /**
     * Hourly or minute mode, tested through AutoStationUtil. It decides the date pattern, the age
     * limit and which data list the rank table reads.
     */
    private String hourType = "hour";
    /**
     * Chooses between the any-time and single-time branches of the rank table.
     */
    private boolean isSingleType = true;

    /* ==============================================
        根据element_type集合确定页面展示信息，切换选项卡时设置subElementIndex为0
     ===============================================*/
    private int subElementIndex = 0;

    private String areaTypeText = "";
    private boolean isShowRadar = true;
    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;

    private LinearLayout llIcons, llWaterWarn, llRainOverlay, llSingleElement;
    private FrameLayout ivColor;
    private TextView tvRadarTitle;
    private ImageView ivTableRank;
    /**
     * Set true by each station element tab before data is reloaded.
     */
    private boolean isShowPop;
    private LinearLayout llQuality;
    private CustomRadioButton showColorMapBtn;
    private LinearLayout llStationPanel;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;
    private LinearLayout llStationSidNameQuality;
    /**
     * Rows of the open rank table. The header tap re-sorts this list in place, so after the 30-row
     * cap it is a view of the larger list.
     */
    List<AutoStationTableBean> valList = null;
    /**
     * Starts at the first entry of rainOverTimeArr and changes only when an item is picked from
     * the area rainfall popup.
     */
    private String areaPlanType = "pre1h";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // The age limit is measured back from now in milliseconds. 10 * 24 *
                            // 60 * 60 * 1000 = 864,000,000, which still fits in an int, so the
                            // product needs no long. A start more than ten days back is refused
                            // and the field keeps its previous text.
                            if ((new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000) > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            // Minute data is limited to five days (432,000,000 ms). The stored
                            // text keeps the minutes here, while hourly mode formats to the hour
                            // only.
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // The end time is formatted like the start, but it is not checked against
                        // the ten-day or five-day limit.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.iv_my_position: {
                Location location = aMap.getMyLocation();
                // With no current location the tap is ignored and the camera stays where it is.
                if (location != null) {
                    CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.animateCamera(cu);
                }
                break;
            }
            case R.id.iv_show_weather_code:
                // The weather code dialog opens only when there are codes to list. Otherwise the
                // tap does nothing.
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog dialogFragment = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "weatherCode");
                }
                // An empty or null code list leaves the dialog closed.
                break;
            case R.id.iv_station_query:
                startActivity(new Intent(YcAutoStationActivity.this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_station_radar:
                // isShowRadar is true while the radar layer is hidden, so it means "show on next
                // tap". Hiding stops the player and removes the ground overlay; both are
                // null-checked first.
                if (isShowRadar) {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_station_xj:
                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                // The city boundary and the searched polygon are always switched in opposite
                // directions: when one shows, the other hides.
                showCityBoundary(isShowXj);
                showSearchPoly(!isShowXj);
                break;
            case R.id.iv_table_rank:
                LoadingView loadView = new LoadingView(this);
                loadView.showLoading();
                View popView = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = popView.findViewById(R.id.tv_table_title);
                TextView tvTableSubTitle = popView.findViewById(R.id.tv_table_time);
                TextView tvTableElement = popView.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = popView.findViewById(R.id.ll_table_element);
                ImageView ivArrow = popView.findViewById(R.id.iv_arrow);

                // A focusable full-screen popup. Turning clipping off lets it extend past the
                // normal window bounds.
                PopupWindow pop = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = popView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                    }
                });

                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);

                RecyclerView rvTable = popView.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));
                // A fresh list is made on every open, so the header sort of this popup works only
                // on this table's rows.
                valList = new ArrayList<>();
                if (!isSingleType) {
                    tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                    String typeTabTag = getCheckedTag(anyTimeElementTab);
                    String timeStr = getSubtitle();
                    Log.d("YcAutoStationActivity", "onClick: " + timeStr);
                    // The subtitle is cut at its last space, so getSubtitle() must contain at
                    // least one space. With none, lastIndexOf returns -1 and substring throws.
                    tvTableSubTitle.setText(timeStr.substring(0, timeStr.lastIndexOf(" ")));
                    // With no any-time data no adapter is set, so the popup opens with an empty
                    // table.
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(typeTabTag)) {
                            tvTableElement.setText("降水量(mm)");
                        } else if ("tempMax".equals(typeTabTag)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(typeTabTag)) {
                            tvTableElement.setText("最低气温(℃)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("humMax".equals(typeTabTag)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(typeTabTag)) {
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(typeTabTag)) {
                            tvTableElement.setText("积雪深度(cm)");
                        } else if ("otherEvpBig".equals(typeTabTag)) {
                            tvTableElement.setText("蒸发(mm)");
                        }
                        // Rows with no usable value are skipped. A tab tag matching none of these
                        // branches leaves value at 0 and still adds the station.
                        for (SurfAnyTimeData surfAnyTimeData : arriveList) {
                            Float value = 0f;
                            if ("pre".equals(typeTabTag)) {
                                value = surfAnyTimeData.getPre();
                                // A precipitation value of exactly 999990 is ranked as 0 instead
                                // of being dropped. Any other null, any value above 9999, and any
                                // value at or below zero leaves the station out of the table.
                                if (value != null && value == 999990f) {
                                    value = 0f;
                                } else if (value == null || value > 9999f || value <= 0f) continue;
                            } else if ("tempMax".equals(typeTabTag)) {
                                value = surfAnyTimeData.getTempMax();
                                if (value == null || value > 9999f) continue;
                            } else if ("tempMin".equals(typeTabTag)) {
                                value = surfAnyTimeData.getTempMin();
                                if (value == null || value > 9999f) continue;
                            } else if ("humMax".equals(typeTabTag)) {
                                value = surfAnyTimeData.getMaxHum();
                                if (value == null || value > 9999f) continue;
                            } else if ("humMin".equals(typeTabTag)) {
                                value = surfAnyTimeData.getMinHum();
                                if (value == null || value > 9999f) continue;
                            } else if ("other".equals(typeTabTag)) {
                                value = surfAnyTimeData.getSnowDepth();
                                // Snow depth must be positive here, so stations reading zero are
                                // left out of the any-time table.
                                if (value == null || value > 9999f || value <= 0f) continue;
                            } else if ("otherEvpBig".equals(typeTabTag)) {
                                value = surfAnyTimeData.getEvpBig();
                                // Evaporation uses the larger 99999 cap and keeps zero and
                                // negative readings.
                                if (value == null || value > 99999f) continue;
                            }
                            String name = surfAnyTimeData.getCity();
                            String stationSid = surfAnyTimeData.getName();
                            String stationName = surfAnyTimeData.getCounty();
                            valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                        }
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                // In the any-time table the two "min" tabs rank lowest first,
                                // matching the sort_up arrow set above. Every other tab ranks
                                // highest first.
                                if ("tempMin".equals(typeTabTag) || "humMin".equals(typeTabTag)) {
                                    if ((autoStationTableBean.getValue() - t1.getValue()) == 0) {
                                        return 0;
                                    } else if ((autoStationTableBean.getValue() - t1.getValue()) < 0) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                                if ((t1.getValue() - autoStationTableBean.getValue()) == 0) {
                                    return 0;
                                } else if ((t1.getValue() - autoStationTableBean.getValue()) < 0) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        // Only the first 30 ranked rows are kept. subList returns a view backed by
                        // the full list, and the header re-sort below reorders only these 30 rows.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        MyAdapter adapter = new MyAdapter(valList, typeTabTag);
                        rvTable.setAdapter(adapter);
                    }
                } else {
                    tvTableTitle.setText(areaTypeText + "自动站" + elementTextMap.get(elementType) + "实况排名");

                    String timeStr = getSubtitle();
                    // Same precondition as the any-time table: the subtitle needs a space for this
                    // cut.
                    tvTableSubTitle.setText(timeStr.substring(0, timeStr.lastIndexOf(" ")));
                    // subElements must hold an entry at subElementIndex, or get throws before the
                    // popup is filled. The wind branch overwrites this name.
                    String elementName = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        tvTableElement.setText(elementName + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        tvTableElement.setText(elementName + "(℃)");
                        if ("最低气温".equals(elementName) || "过去24小时最低气温".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        tvTableElement.setText(elementName + "(hPa)");
                        if ("最低气压".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        if ("最小相对湿度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(℃)");
                        } else {
                            tvTableElement.setText(elementName + "(%)");
                        }
                    } else if ("vis".equals(elementType)) {
                        if ("最小水平能见度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(elementName + "(m)");
                    } else if ("other".equals(elementType)) {
                        if ("积雪深度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if ("现在天气".equals(elementName)) {
                            tvTableElement.setText(elementName);
                        } else if ("云底高度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if ("蒸发".equals(elementName)) {
                            tvTableElement.setText(elementName + "(mm)");
                        } else {
                            tvTableElement.setText(elementName + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        // The wind tab reads its name from subWindElements, so that list must also
                        // hold an entry at subElementIndex.
                        elementName = subWindElements.get(subElementIndex).getName();
                        // Only the speed is ranked, so "风向" is removed from the column header. For
                        // example, "2分钟平均风向风速" becomes "2分钟平均风速(m/s)".
                        tvTableElement.setText((elementName.contains("风向") ? elementName.replace("风向", "") : elementName) + "(m/s)");
                    } else if ("comprehensive".equals(elementType)) {
                        elementName = subElements.get(subElementIndex).getName();
                        if (elementName.contains("总云量")) {
                            tvTableElement.setText(elementName + "(成)");
                        } else if (elementName.contains("云底高度")) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if (elementName.contains("积雪深度")) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if (elementName.contains("雪压")) {
                            tvTableElement.setText(elementName + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(elementName);
                        }
                    }

                    // Country stations, and every element other than the 3, 6, 12 and 24 hour
                    // precipitation totals, rank real station data. Only those four totals on
                    // non-country stations fall through to the virtual station list.
                    if (AutoStationUtil.isCountryStation(stationType) || (!"过去3小时降水".equals(elementName) && !"过去6小时降水".equals(elementName) && !"过去12小时降水".equals(elementName) && !"过去24小时降水".equals(elementName))) {
                        //其他综合要素
                        if ("comprehensive".equals(elementType)) {
                            // Comprehensive data is keyed by the sub-element name, so each branch
                            // below must match a name in subElements exactly. A name with no
                            // branch adds no rows.
                            String typeTabTag = subElements.get(subElementIndex).getName();
                            if (comprehArriveList != null && comprehArriveList.size() > 0) {
                                for (SurfComprehData surfComprehData : comprehArriveList) {
                                    String stationSid = surfComprehData.getName();
                                    String name = surfComprehData.getCity();
                                    String stationName = surfComprehData.getCounty();
                                    if ("总云量".equals(typeTabTag)) {
                                        float value = surfComprehData.getCloCov();
                                        if (value > 9999f || value <= 0f) continue;
                                        // Total cloud cover is divided by 10 and rounded to a
                                        // whole number, so 85 ranks as 9 because Math.round(8.5f)
                                        // rounds half up. Every comprehensive element must lie in
                                        // (0, 9999] to be listed.
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, Math.round(value / 10)));
                                    } else if ("云底高度".equals(typeTabTag)) {
                                        float value = surfComprehData.getCloHeightLom();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雨凇".equals(typeTabTag)) {
                                        float value = surfComprehData.getGlaze();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雾凇".equals(typeTabTag)) {
                                        float value = surfComprehData.getSori();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("电线积冰-现象".equals(typeTabTag)) {
                                        float value = surfComprehData.getEice();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("露".equals(typeTabTag)) {
                                        float value = surfComprehData.getDew();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("霜".equals(typeTabTag)) {
                                        float value = surfComprehData.getFrost();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("积雪".equals(typeTabTag)) {
                                        float value = surfComprehData.getGss();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("积雪深度".equals(typeTabTag)) {
                                        float value = surfComprehData.getSnowDepth();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雪压".equals(typeTabTag)) {
                                        float value = surfComprehData.getSnowPrs();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("结冰".equals(typeTabTag)) {
                                        float value = surfComprehData.getIce();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    } else if ("雾".equals(typeTabTag)) {
                                        float value = surfComprehData.getFrost();
                                        if (value > 9999f || value <= 0f) continue;
                                        valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                    }
                                }
                            }
                        } else if (AutoStationUtil.isOneMinute(hourType)) {
                            if (minuteArriveList != null && minuteArriveList.size() > 0) {
                                for (DsStationBean dsStationBean : minuteArriveList) {
                                    Float value = 0f;
                                    // A missing field is replaced by "999999", which is above the
                                    // 99999 cap below, so that station is dropped. Any other
                                    // string must parse as a float, or parseFloat throws
                                    // NumberFormatException and the table is not built. If
                                    // elementName matches none of these names, the value stays 0.
                                    if ("累计降水".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getSUM_PRE() == null ? "999999" : dsStationBean.getSUM_PRE());
                                    else if ("逐分钟降水".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getPRE() == null ? "999999" : dsStationBean.getPRE());
                                    else if ("当前气温".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getTEM() == null ? "999999" : dsStationBean.getTEM());
                                    else if ("本站气压".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getPRS() == null ? "999999" : dsStationBean.getPRS());
                                    else if ("相对湿度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getRHU() == null ? "999999" : dsStationBean.getRHU());
                                    else if ("露点温度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getDPT() == null ? "999999" : dsStationBean.getDPT());
                                    else if ("1分钟平均能见度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getVIS_HOR_1MI() == null ? "999999" : dsStationBean.getVIS_HOR_1MI());
                                    else if ("最小水平能见度".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getVIS_Min() == null ? "999999" : dsStationBean.getVIS_Min());
                                    else if ("2分钟平均风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Avg_2mi() == null ? "999999" : dsStationBean.getWIN_S_Avg_2mi());
                                    else if ("10分钟平均风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Avg_10mi() == null ? "999999" : dsStationBean.getWIN_S_Avg_10mi());
                                    else if ("最大风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Max() == null ? "999999" : dsStationBean.getWIN_S_Max());
                                    else if ("瞬时风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_INST() == null ? "999999" : dsStationBean.getWIN_S_INST());
                                    else if ("极大风向风速".equals(elementName))
                                        value = Float.parseFloat(dsStationBean.getWIN_S_Inst_Max() == null ? "999999" : dsStationBean.getWIN_S_Inst_Max());
                                    // Minute precipitation rows need a value above zero. The other
                                    // minute elements keep zero readings. Both drop anything above
                                    // 99999.
                                    if ("累计降水".equals(elementName) || "逐分钟降水".equals(elementName)) {
                                        if (value > 99999f || value <= 0f) continue;
                                    } else {
                                        if (value > 99999f || value < 0f) continue;
                                    }

                                    String name = dsStationBean.getCity();
                                    String stationSid = dsStationBean.getStation_Name();
                                    String stationName = dsStationBean.getCounty();
                                    valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                }
                            }
                        } else {
                            if (curSurfData != null && curSurfData.size() > 0) {
                                for (SurfData surfData : curSurfData) {
                                    Float value = 0f;
                                    if ("temp".equals(elementType)) {
                                        SurfTempData tempData = surfData.getSurfTempData();
                                        if ("当前气温".equals(elementName)) value = tempData.getTemperature();
                                        else if ("最高气温".equals(elementName))
                                            value = tempData.getTempMax();
                                        else if ("最低气温".equals(elementName))
                                            value = tempData.getTempMin();
                                        else if ("24小时变温".equals(elementName))
                                            value = tempData.getTempChange24H();
                                        else if ("过去24小时最高气温".equals(elementName))
                                            value = tempData.getTempMax24H();
                                        else if ("过去24小时最低气温".equals(elementName))
                                            value = tempData.getTempMin24H();
                                        // Temperatures have no lower bound, so readings below zero
                                        // stay in the ranking. Only null and values above 9999 are
                                        // dropped.
                                        if (value == null || value > 9999f) continue;
                                    } else if ("pre".equals(elementType)) {
                                        SurfPreData preData = surfData.getSurfPreData();
                                        if ("过去1小时降水".equals(elementName)) value = preData.getPre1H();
                                        else if ("过去3小时降水".equals(elementName))
                                            value = preData.getPre3H();
                                        else if ("过去6小时降水".equals(elementName))
                                            value = preData.getPre6H();
                                        else if ("过去12小时降水".equals(elementName))
                                            value = preData.getPre12H();
                                        else if ("过去24小时降水".equals(elementName))
                                            value = preData.getPre24H();
                                        else if ("累计降水".equals(elementName)) value = preData.getPre();
                                        // Same rule as the any-time table: exactly 999990 is
                                        // ranked as 0, and every other value must lie in (0, 9999]
                                        // to be listed.
                                        if (value != null && value == 999990f) {
                                            value = 0f;
                                        } else if (value == null || value > 9999f || value <= 0f) {
                                            continue;
                                        }
                                    } else if ("prs".equals(elementType)) {
                                        SurfPrsData prsData = surfData.getSurfPrsData();
                                        if ("本站气压".equals(elementName))
                                            value = prsData.getPressure();
                                        else if ("海平面气压".equals(elementName))
                                            value = prsData.getPrsSea();
                                        else if ("最高气压".equals(elementName))
                                            value = prsData.getPrsMax();
                                        else if ("最低气压".equals(elementName))
                                            value = prsData.getPrsMin();
                                        else if ("3小时变压".equals(elementName))
                                            value = prsData.getPrsChange3H();
                                        else if ("24小时变压".equals(elementName))
                                            value = prsData.getPrsChange24H();
                                        // Every pressure entry must lie in (0, 99999] to be
                                        // listed.
                                        if (value == null || value > 99999f || value <= 0f)
                                            continue;
                                    } else if ("hum".equals(elementType)) {
                                        SurfHumData humData = surfData.getSurfHumData();
                                        if ("相对湿度".equals(elementName)) {
                                            value = humData.getHumidity();
                                            // Relative humidity must be above zero. Minimum
                                            // humidity below keeps 0, and dew point has no lower
                                            // bound so negative values stay.
                                            if (value == null || value > 9999f || value <= 0f)
                                                continue;
                                        } else if ("最小相对湿度".equals(elementName)) {
                                            value = humData.getHumMin();
                                            if (value == null || value > 9999f || value < 0f)
                                                continue;
                                        } else if ("露点温度".equals(elementName)) {
                                            value = humData.getDpt();
                                            if (value == null || value > 9999f) continue;
                                        }
                                    } else if ("vis".equals(elementType)) {
                                        SurfVisData surfVisData = surfData.getSurfVisData();
                                        if ("1分钟平均能见度".equals(elementName))
                                            value = surfVisData.getVis1Mi();
                                        else if ("10分钟平均水平能见度".equals(elementName))
                                            value = surfVisData.getVis10Mi();
                                        else if ("最小水平能见度".equals(elementName))
                                            value = surfVisData.getVisMin();
                                        // Visibility keeps zero readings and drops anything above
                                        // 99999.
                                        if (value == null || value > 99999f || value < 0f)
                                            continue;
                                    } else if ("other".equals(elementType)) {
                                        SurfOtherData otherData = surfData.getSurfOtherData();
                                        if ("积雪深度".equals(elementName)) {
                                            value = otherData.getSnowDepth();
                                            if (value == null || value > 9999f || value < 0f)
                                                continue;
                                        } else if ("现在天气".equals(elementName)) {
                                            String weatherCode = otherData.getWeatherCode();
                                            // Weather codes that are empty or contain "-" are
                                            // skipped before parsing. The rest must be numeric, or
                                            // parseFloat throws, and must land in (0, 9999].
                                            if (TextUtils.isEmpty(weatherCode) || weatherCode.contains("-"))
                                                continue;
                                            value = Float.parseFloat(weatherCode);
                                            if (value == null || value > 9999f || value <= 0f)
                                                continue;
                                        } else if ("总云量".equals(elementName)) {
                                            Float cloudCovTotal = otherData.getCloudCovTotal();
                                            if (cloudCovTotal == null || cloudCovTotal > 9999f || cloudCovTotal <= 0f)
                                                continue;
                                            // Here the division is not rounded, so 85 becomes 8.5.
                                            // Low cloud cover below is handled the same way.
                                            value = cloudCovTotal / 10;
                                        } else if ("低云量".equals(elementName)) {
                                            Float cloudCovLow = otherData.getCloudCovLow();
                                            if (cloudCovLow == null || cloudCovLow > 9999f || cloudCovLow <= 0f)
                                                continue;
                                            value = cloudCovLow / 10;
                                        } else if ("云底高度".equals(elementName)) {
                                            value = otherData.getCloHeightLom();
                                            if (value == null || value > 99999f || value < 0f)
                                                continue;
                                        } else if ("蒸发".equals(elementName)) {
                                            value = otherData.getEvpBig();
                                            // Evaporation must be positive and at most 99999.
                                            // Cloud base height above keeps zero.
                                            if (value == null || value > 99999f || value <= 0f)
                                                continue;
                                        }
                                    } else if ("wind".equals(elementType)) {
                                        SurfWindData surfWindData = surfData.getSurfWindData();
                                        if ("2分钟平均风向风速".equals(elementName))
                                            value = surfWindData.getWindS2Mi();
                                        else if ("10分钟平均风向风速".equals(elementName))
                                            value = surfWindData.getWindS10Mi();
                                        else if ("最大风向风速".equals(elementName))
                                            value = surfWindData.getWindSMax();
                                        else if ("瞬时风向风速".equals(elementName))
                                            value = surfWindData.getWindSInst();
                                        else if ("极大风向风速".equals(elementName))
                                            value = surfWindData.getWindSInstMax();
                                        // Wind speeds keep zero readings and drop anything above
                                        // 9999.
                                        if (value == null || value > 9999f || value < 0f)
                                            continue;
                                    }
                                    String name = surfData.getCity();
                                    String stationSid = surfData.getName();
                                    String stationName = surfData.getCounty();
                                    valList.add(new AutoStationTableBean(stationSid, name, stationName, value));
                                }
                            }
                        }
                    } else {
                        //虚拟站
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean virusDataBean : virusArriveList) {
                                Double value = virusDataBean.getPre();
                                // Virtual stations follow the same precipitation rule on Double
                                // values. The kept value is turned into a Float through its string
                                // form.
                                if (value != null && value == 999990) {
                                    value = 0.0;
                                } else if (value == null || value > 9999.0 || value <= 0.0) {
                                    continue;
                                }
                                String stationSid = virusDataBean.getName();
                                String name = virusDataBean.getCity();
                                String stationName = virusDataBean.getCounty();
                                valList.add(new AutoStationTableBean(stationSid, name, stationName, Float.parseFloat(value + "")));
                            }
                        }
                    }
                    String finalElementName = elementName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                            if ("最低气温".equals(finalElementName) || "过去24小时最低气温".equals(finalElementName) || "最低气压".equals(finalElementName) || "最小水平能见度".equals(finalElementName) || "最小相对湿度".equals(finalElementName)) {
                                // Values are scaled by 10 and truncated to int before comparing,
                                // so two rows closer than 0.1 compare as equal and keep their
                                // order. For example, 12.34 against 12.30 gives (int) 0.4 = 0.
                                // This branch sorts lowest first for the "lowest" elements named
                                // here, matching the sort_up arrow set in the header.
                                return (int) (autoStationTableBean.getValue() * 10 - t1.getValue() * 10);
                            }
                            // Every other element ranks highest first, using the same ×10
                            // truncation.
                            return (int) (t1.getValue() * 10 - autoStationTableBean.getValue() * 10);
                        }
                    });
                    // Caps the single-time table at 30 rows. The header re-sort below works on
                    // this capped list, not on every station.
                    if (valList != null && valList.size() >= 30) {
                        valList = valList.subList(0, 30);
                    }
                    MyAdapter adapter = new MyAdapter(valList, elementType);
                    rvTable.setAdapter(adapter);
                }
                // A one-element array lets the anonymous listener flip the flag, because captured
                // locals must be effectively final. It starts false, so the first tap always sorts
                // ascending and turns the header red. The next tap returns to descending, whatever
                // order the table opened in.
                boolean[] isReverse = new boolean[]{false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            //降序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    return (int) (t1.getValue() * 10 - autoStationTableBean.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            //排序
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    return (int) (autoStationTableBean.getValue() * 10 - t1.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                loadView.dismiss();
                break;
            case R.id.next: {//下一时次
                nextTime();
                break;
            }
            case R.id.prev: {//上一时次
                prevTime();
                break;
            }
            case R.id.time_value: {//单时次选择时间
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if (new Date().getTime() - time - 10 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // While the area rainfall tab is shown and selected, a new hour
                            // reloads that overlay instead of station data.
                            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                requestRainOverlay();
                            } else {
                                searchElementData(adCode);
                            }
                        } else {
                            if (new Date().getTime() - time - 5 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            //分钟末位按5分钟取整
                            String timeText = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(timeText)) {
                                String lastDigit = timeText.substring(timeText.length() - 1, timeText.length());
                                // Only the last minute digit is looked at: 0 to 4 becomes 0 and 5
                                // to 9 becomes 5. So 10:37 is sent as 10:35 and 10:43 as 10:40.
                                // This relies on the "HH:mm" pattern ending in a digit.
                                String roundedDigit = Double.parseDouble(lastDigit) >= 5.0 && Double.parseDouble(lastDigit) <= 9.0 ? "5" : "0";
                                etSingleTimeValue.setText(timeText.substring(0, timeText.length() - 1) + roundedDigit);
                            }
                            // Minute mode always reloads station data; the area rainfall tab
                            // offers hourly data only.
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            }
            case R.id.tv_download: {
                if (mMapView != null) {
                    MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
                }
                break;
            }
            case R.id.tv_hum: {//相对湿度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                // Five-minute data is offered only for 宜昌 on non-country stations in single-time
                // mode. Elsewhere in that mode the list is cut to hourly only. In other states the
                // spinner keeps its current entries.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                // Both time modes are put back whenever the list has fewer than two entries.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_pre: {//降水
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                searchElementData(adCode);
                break;
            }
            case R.id.tv_press: {//气压
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                tvWaterWarn.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                // Pressure and wind hide the color map button; the other station element tabs show
                // it.
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_rain_overlay: {//面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                // Area rainfall offers hourly data only. This tab does not reset subElementIndex
                // or isShowPop, unlike the station element tabs.
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                // The rank table button is greyed out and disabled here. No tab shown here turns
                // it back on.
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                View inflate = View.inflate(this, R.layout.lv_list_view_army, null);
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                ListView lv_list_view = inflate.findViewById(R.id.list_view);
                lv_list_view.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
                lv_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Positions map into rainOverTimeArr by index, so it must keep the same
                        // length and order as rainOverTimeStrArr shown in the list.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            }
            case R.id.tv_snow: {//天气
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                // Hourly only for this tab, whatever the area or station type.
                spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                // The weather tab narrows stationType to "1" and forces hourly data. Both stay set
                // after leaving this tab, because the other tabs here do not restore them.
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            }
            case R.id.tv_temp: {//气温
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_vis: {//水平能见度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWaterWarn.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
            case R.id.tv_water_warn: {//水文报警
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.VISIBLE);
                // Hydrological mode hides the station panel, the icon row and the quality labels.
                // Each station element tab makes them visible again.
                llStationPanel.setVisibility(View.GONE);
                llIcons.setVisibility(View.GONE);
                llStationSidNameQuality.setVisibility(View.GONE);
                setTitle("长江流域水文站点监测数据");
                //长江流域水文站点
                showYcCsq(true);
                showXiaoganRiverLine(true);
                //行政边界
                showCityBoundary(false);
                //显示行政区
                showSearchedBoundry(false);
                // Zooms to 7.5 and centers on 30.98, 113.25. The center is the same in portrait
                // and landscape.
                CameraUpdate cu = CameraUpdateFactory.zoomTo(7.5f);
                aMap.moveCamera(cu);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                }
                requestData();
                break;
            }
            case R.id.tv_wind: {//风
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvWaterWarn.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                llWaterWarn.setVisibility(View.GONE);
                llStationPanel.setVisibility(View.VISIBLE);
                llIcons.setVisibility(View.VISIBLE);
                llStationSidNameQuality.setVisibility(View.VISIBLE);
                // The wind tab sets elementType before the spinner update. None of the spinner
                // code here reads elementType, so this order has no effect.
                elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("宜昌")) {
                        hourArr = new String[]{"小时", "5分钟"};
                    } else {
                        hourArr = new String[]{"小时"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            }
        }
    }

}
