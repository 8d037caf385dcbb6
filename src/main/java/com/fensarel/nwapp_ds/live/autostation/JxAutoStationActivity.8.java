package com.fensarel.nwapp_ds.live.autostation;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * 自动站数据查询
 *
 */
public class JxAutoStationActivity extends BaseToolBarActivity {

    private AMap aMap;
    private MapView mMapView;
    List<AutoStationTableBean> valList = null;
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private boolean isShowPop, isShowXj;
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "";
    private boolean isShowRadar = true;
    /*
     *   组件相关
     * */
    private PlayerAssistor playerAssistor;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfAnyTimeData> arriveList;
    private Map<String, String> elementTextMap;//自动站要素名称
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<SurfData> curSurfData;//主界面查询数据
    private ImageView prev, next, ivStationRadar, ivStationXj, ivTableRank;
    private EditText etTimeValueStart, etTimeValueEnd, etSingleTimeValue;
    private TextView tvTemp, tvPre, tvPress, tvHum, tvVis, tvWind, tvSnow, tvRadarTitle, tvRainOverlay, tvWaterWarn;
    private LinearLayout llIcons;
    private LinearLayout llQuality;
    private LinearLayout llSingleElement;
    private LinearLayout llStationPanel;
    private LinearLayout llRainOverlay;
    private LinearLayout llStationSidNameQuality;
    private LinearLayout llWaterWarn;
    private RadioGroup anyTimeElementTab;
    private NiceSpinner spHourTab, spTimeTab;
    private CustomRadioButton showColorMapBtn;
    private FrameLayout ivColor;
    private List<AutoStationTableBean> tempList;
    private List<VirusDataBean> virusArriveList;
    private ArrayList<String> weatherDialogStr = new ArrayList<String>();
    /*
     * 数据
     * */
    String adCode = "";
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};

    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    private String areaPlanType = "pre1h";

    /*
     * 实体对象
     * */
    private List<DsStationBean> minuteArriveList;
    private GroundOverlay gol;

    @Override
    public void onClick(View view) {
        // The base class handles shared clicks first. The branches below only handle this screen's
        // view ids.
        super.onClick(view);
        int i = view.getId();
        // Each time field opens the same picker preloaded with its current text. The pick only
        // lands if it passes the checks inside onConfirm.
        if (i == R.id.et_time_value_end) {
            showTimeDialog(etTimeValueEnd.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // The text format follows the data type: "yyyy-MM-dd HH" for hourly and
                        // "yyyy-MM-dd HH:mm" for minute data. The end field is not limited by the
                        // day window.
                        etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    } else {
                        etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                }
            });
        } else if (i == R.id.et_time_value_start) {
            showTimeDialog(etTimeValueStart.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 小时数据只能选10天以内
                        if (new Date().getTime() - time - 864000000L > 0) {
                            showToast("只能查询10天以内的小时数据！");
                            return;
                        }
                        etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    } else {
                        // 分钟数据只能选5天以内
                        if (new Date().getTime() - time - 432000000L > 0) {
                            showToast("只能查询5天以内的分钟数据！");
                            return;
                        }
                        etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                }
            });
        } else if (i == R.id.iv_my_position) {
            // getMyLocation stays null until the map has a location fix. The click does nothing
            // until then.
            Location myLocation = aMap.getMyLocation();
            if (myLocation != null) {
                CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                aMap.animateCamera(update);
            }

        } else if (i == R.id.iv_show_weather_code) {
            // The weather-code dialog opens only when codes have been collected. An empty list
            // ignores the tap.
            if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("weatherCode", weatherDialogStr);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "weatherCode");

            }

        } else if (i == R.id.iv_station_query) {
            startActivity(new Intent(this, StationSearchActivity.class));
            // Uses a fade transition instead of the default slide for the search screen.
            this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        } else if (i == R.id.iv_station_radar) {
            // isShowRadar true means the radar is currently hidden. This click shows it and flips
            // the flag, and the next click stops playback and removes the overlay.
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
                // gol may still be null if no radar image has been laid on the map yet.
                if (gol != null) {
                    gol.remove();
                }
                ivColor.setVisibility(View.GONE);


            }
        } else if (i == R.id.iv_station_xj) {
            // isShowXj is toggled first so showCountyBoundary receives the new state.
            if (isShowXj) {
                ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                isShowXj = false;
            } else {
                isShowXj = true;
                ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
            }
            showCountyBoundary(isShowXj);
        } else if (i == R.id.iv_table_rank) {

            // The loading view is shown and dismissed around synchronous work on the UI thread.
            // All filtering and sorting happens before dismiss.
            LoadingView dialog = new LoadingView(this);
            dialog.showLoading();
            View view1 = View.inflate(this, R.layout.main_live_table_pop, null);
            TextView tvTableTitle = (TextView) view1.findViewById(R.id.tv_table_title);
            TextView tvTableTime = (TextView) view1.findViewById(R.id.tv_table_time);
            TextView tvTableElement = (TextView) view1.findViewById(R.id.tv_table_element);
            LinearLayout llTableElement = (LinearLayout) view1.findViewById(R.id.ll_table_element);
            ImageView ivArrow = (ImageView) view1.findViewById(R.id.iv_arrow);
            // The popup is focusable and full screen. With clipping disabled it can extend over
            // the status bar area.
            PopupWindow pop = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ImageView ivClose = (ImageView) view1.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            pop.setClippingEnabled(false);
            pop.showAtLocation(title, Gravity.CENTER, 0, 0);

            RecyclerView rvTable = (RecyclerView) view1.findViewById(R.id.rv_table);
            rvTable.setLayoutManager(new LinearLayoutManager(this));
            // A fresh list is built on every open, so rankings never carry rows over from a
            // previous query.
            valList = new ArrayList<>();
            // isSingleType false means the any-time query. The element then comes from the checked
            // tab of anyTimeElementTab instead of elementType.
            if (!isSingleType) {
                tvTableTitle.setText(areaTypeText + "自动站" + getCheckedText(anyTimeElementTab) + "实况排名(前30)");
                String eleType = getCheckedTag(anyTimeElementTab);
                String subtitle = getSubtitle();
                Log.d("JxAutoStationActivity", "onClick: " + subtitle);
                // getSubtitle() must contain a space. The text after the last space is dropped
                // from the table time line.
                tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));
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
                    for (SurfAnyTimeData anyTimeData : arriveList) {
                        // value stays 0 if eleType matches none of the branches below, and the row
                        // is then added with 0.
                        Float value = 0f;
                        if ("pre".equals(eleType)) {
                            value = anyTimeData.getPre();
                            // The same precipitation rule applies here. 999990 becomes 0 and stays
                            // in the list, while null, values above 9999, and values of 0 or less
                            // are dropped.
                            if (value != null && value == 999990f) {
                                value = 0f;
                            } else {
                                if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                            }

                        } else if ("tempMax".equals(eleType)) {
                            value = anyTimeData.getTempMax();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("tempMin".equals(eleType)) {
                            value = anyTimeData.getTempMin();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("humMax".equals(eleType)) {
                            value = anyTimeData.getMaxHum();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("humMin".equals(eleType)) {
                            value = anyTimeData.getMinHum();
                            if (value == null || value > 9999) {
                                continue;
                            }
                        } else if ("other".equals(eleType)) {
                            value = anyTimeData.getSnowDepth();
                            if (value == null || value > 9999 || value <= 0) {
                                continue;
                            }
                        } else if ("otherEvpBig".equals(eleType)) {
                            value = anyTimeData.getEvpBig();
                            // Evaporation allows values up to 99999 and keeps 0 and negatives,
                            // unlike snow depth, which must be positive.
                            if (value == null || value > 99999) {
                                continue;
                            }
                        }
                        String city = anyTimeData.getCity();
                        String name = anyTimeData.getName();
                        // The county is stored so the 江夏 filter below can match on it.
                        valList.add(new AutoStationTableBean(name, city, value, anyTimeData.getLat(), anyTimeData.getLon(), anyTimeData.getCounty()));
                    }
                    // Any-time ranking sorts tempMin and humMin ascending and everything else
                    // descending. The comparator returns -1 when the first bean should come first.
                    // Exact equality gives 0, so it has no 0.1 granularity like the single-time
                    // comparator.
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean bean1, AutoStationTableBean bean2) {
                            if ("tempMin".equals(eleType) || "humMin".equals(eleType)) {
                                //由低到高
                                if (bean1.getValue() - bean2.getValue() == 0) {
                                    return 0;
                                } else if (bean1.getValue() - bean2.getValue() < 0) {
                                    return -1;
                                }
                            } else {
                                if (bean2.getValue() - bean1.getValue() == 0) {
                                    return 0;
                                } else if (bean2.getValue() - bean1.getValue() < 0) {
                                    return -1;
                                }
                            }
                            return 1;
                        }
                    });
                    for (SurfAnyTimeData dsTable : arriveList) {
                        Log.e("test", dsTable.toString());
                    }

                    // tempList holds the area-filtered rows. 江夏 filters on county, while 周边地区
                    // filters on city and keeps the first 30.
                    tempList = new ArrayList<>();
                    if (areaTypeText.equals("江夏")) {
                        for (AutoStationTableBean bean : valList) {
                            if (bean.getCounty().contains("江夏")) {
                                tempList.add(bean);
                            }
                        }
                        MyAdapter adapter = new MyAdapter(tempList, eleType);
                        rvTable.setAdapter(adapter);
                    } else if (areaTypeText.equals("周边地区")) {
                        // A bean is added once for each city entry its city name contains. Both
                        // arrays are scanned for every bean.
                        String[] city = new String[]{"江夏", "汉南", "鄂州", "咸宁", "大冶", "嘉鱼"};
                        String[] city1 = new String[]{"武汉"};
                        for (AutoStationTableBean bean : valList) {
                            Log.e("test", bean.toString());
                            for (int j = 0; j < 6; j++) {
                                String s = city[j];
                                if (bean.getCity().contains(s)) {
                                    tempList.add(bean);
                                }
                            }
                            for (int j = 0; j < 1; j++) {
                                String s = city1[j];
                                if (bean.getCity().contains(s)) {
                                    tempList.add(bean);
                                }
                            }
                        }
                        // subList returns a view of the sorted list, so at most 30 rows reach the
                        // adapter.
                        if (tempList != null && tempList.size() >= 30) {
                            tempList = tempList.subList(0, 30);
                        }
                        MyAdapter adapter = new MyAdapter(tempList, eleType);
                        rvTable.setAdapter(adapter);
                    } else {
                        // Without an area filter, the full sorted list is cut to its first 30
                        // entries.
                        if (valList != null && valList.size() >= 30) {
                            valList = valList.subList(0, 30);
                        }
                        MyAdapter adapter = new MyAdapter(valList, eleType);
                        rvTable.setAdapter(adapter);
                    }

                }
            } else {//单时次查询

                tvTableTitle.setText(areaTypeText + "自动站" + elementTextMap.get(elementType) + "实况排名");
                String subtitle = getSubtitle();
                // This has the same precondition as the any-time branch: the subtitle needs at
                // least one space, and its last space-separated token is not shown.
                tvTableTime.setText(subtitle.substring(0, subtitle.lastIndexOf(" ")));
                // subElementIndex indexes subElements for every element type except wind. Wind
                // reindexes subWindElements below, so the index must be valid for whichever list
                // applies.
                String name = subElements.get(subElementIndex).getName();
                String elementType1 = elementType;
                if ("pre".equals(elementType1)) {
                    tvTableElement.setText(name + "(mm)");
                } else if ("temp".equals(elementType1)) {
                    tvTableElement.setText(name + "(℃)");
                    // The sort_up arrow here must agree with the ascending names in the comparator
                    // further below.
                    if ("最低气温".equals(name) || "过去24小时最低气温".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                } else if ("prs".equals(elementType1)) {
                    tvTableElement.setText(name + "(hPa)");
                    if ("最低气压".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                } else if ("hum".equals(elementType1)) {
                    // Minimum relative humidity sorts ascending, so the arrow points up. Dew point
                    // uses ℃, while the other humidity entries use %.
                    if ("最小相对湿度".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                    if ("露点温度".equals(name)) {
                        tvTableElement.setText(name + "(℃)");
                    } else {
                        tvTableElement.setText(name + "(%)");
                    }
                } else if ("vis".equals(elementType1)) {
                    if ("最小水平能见度".equals(name)) {
                        ivArrow.setImageResource(R.mipmap.sort_up);
                    }
                    tvTableElement.setText(name + "(m)");
                } else if ("other".equals(elementType1)) {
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

                } else if ("wind".equals(elementType1)) {
                    // Wind sub-element names come from subWindElements. Any "风向" part is stripped
                    // from the header because only speed is ranked.
                    name = subWindElements.get(subElementIndex).getName();
                    tvTableElement.setText((name.contains("风向") ? name.replace("风向", "") : name) + "(m/s)");

                } else if ("comprehensive".equals(elementType1)) {
                    // The comprehensive header unit is chosen by substring match on the
                    // sub-element name. Names without a known unit are shown bare.
                    name = subElements.get(subElementIndex).getName();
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
                // For non-country stations, the 3/6/12/24-hour precipitation sub-elements are
                // ranked from virusArriveList rather than curSurfData. The 1-hour and accumulated
                // precipitation still come from curSurfData.
                if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name) || "过去12小时降水".equals(name) || "过去24小时降水".equals(name))) {
                    if (virusArriveList != null && virusArriveList.size() > 0) {
                        for (VirusDataBean auto : virusArriveList) {
                            Double value = auto.getPre();
                            // Precipitation exactly equal to 999990 is kept and ranked as 0. Any
                            // other value above 9999, null, or not positive is skipped.
                            if (value != null && value == 999990) {
                                value = 0d;
                            } else {
                                if (value == null || value > 9999 || value <= 0) {
                                    continue;
                                }
                            }

                            String name1 = auto.getName();
                            String city = auto.getCity();
                            // The double is converted through its string form to fit the float
                            // field of the table bean.
                            valList.add(new AutoStationTableBean(name1, city, Float.parseFloat(value + ""), auto.getLat(), auto.getLon(), auto.getCounty()));
                        }
                    }
                } else {
                    if ("comprehensive".equals(elementType)) {
                        name = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData dsTable : comprehArriveList) {
                                Float value;
                                String name1 = dsTable.getName();
                                String city = dsTable.getCity();
                                // Only the sub-element names listed here produce rows. Any other
                                // name hits the final else and contributes nothing to the table.
                                if ("总云量".equals(name)) {
                                    value = dsTable.getCloCov();
                                    if (value > 9999 || value <= 0) continue;
                                    // Math.round after dividing by 10 gives whole values. For
                                    // example, 75 / 10 = 7.5 rounds to 8, and 74 / 10 = 7.4 rounds
                                    // to 7.
                                    value = (float) Math.round(value / 10);
                                } else if ("云底高度".equals(name)) {
                                    value = dsTable.getCloHeightLom();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雨凇".equals(name)) {
                                    value = dsTable.getGlaze();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雾凇".equals(name)) {
                                    value = dsTable.getSori();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("电线积冰-现象".equals(name)) {
                                    value = dsTable.getEice();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("露".equals(name)) {
                                    value = dsTable.getDew();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("霜".equals(name)) {
                                    value = dsTable.getFrost();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("积雪".equals(name)) {
                                    value = dsTable.getGss();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("积雪深度".equals(name)) {
                                    value = dsTable.getSnowDepth();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雪压".equals(name)) {
                                    value = dsTable.getSnowPrs();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("结冰".equals(name)) {
                                    value = dsTable.getIce();
                                    if (value > 9999 || value <= 0) continue;
                                } else if ("雾".equals(name)) {
                                    value = dsTable.getFrost();
                                    if (value > 9999 || value <= 0) continue;
                                } else {
                                    continue;
                                }
                                valList.add(new AutoStationTableBean(name1, city, value, dsTable.getLat(), dsTable.getLon(), dsTable.getCounty()));
                            }
                        }
                    } else {
                        if (AutoStationUtil.isOneMinute(hourType)) {
                            if (minuteArriveList != null && minuteArriveList.size() > 0) {
                                for (DsStationBean auto : minuteArriveList) {
                                    // value stays 0 if the name matches none of the listed minute
                                    // sub-elements. For precipitation names 0 is then dropped, and
                                    // for others it is kept.
                                    float value = 0f;
                                    if ("累计降水".equals(name)) {
                                        // A missing minute field is parsed as "999999". That is
                                        // above the 99999 cap checked below, so such stations are
                                        // dropped instead of ranked as zero.
                                        value = Float.parseFloat(auto.getSUM_PRE() == null ? "999999" : auto.getSUM_PRE());
                                    } else if ("逐分钟降水".equals(name)) {
                                        value = Float.parseFloat(auto.getPRE() == null ? "999999" : auto.getPRE());
                                    } else if ("当前气温".equals(name)) {
                                        value = Float.parseFloat(auto.getTEM() == null ? "999999" : auto.getTEM());
                                    } else if ("本站气压".equals(name)) {
                                        value = Float.parseFloat(auto.getPRS() == null ? "999999" : auto.getPRS());
                                    } else if ("相对湿度".equals(name)) {
                                        value = Float.parseFloat(auto.getRHU() == null ? "999999" : auto.getRHU());
                                    } else if ("露点温度".equals(name)) {
                                        value = Float.parseFloat(auto.getDPT() == null ? "999999" : auto.getDPT());
                                    } else if ("1分钟平均能见度".equals(name)) {
                                        value = Float.parseFloat(auto.getVIS_HOR_1MI() == null ? "999999" : auto.getVIS_HOR_1MI());
                                    } else if ("最小水平能见度".equals(name)) {
                                        value = Float.parseFloat(auto.getVIS_Min() == null ? "999999" : auto.getVIS_Min());
                                    } else if ("2分钟平均风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Avg_2mi() == null ? "999999" : auto.getWIN_S_Avg_2mi());
                                    } else if ("10分钟平均风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Avg_10mi() == null ? "999999" : auto.getWIN_S_Avg_10mi());
                                    } else if ("最大风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Max() == null ? "999999" : auto.getWIN_S_Max());
                                    } else if ("瞬时风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_INST() == null ? "999999" : auto.getWIN_S_INST());
                                    } else if ("极大风向风速".equals(name)) {
                                        value = Float.parseFloat(auto.getWIN_S_Inst_Max() == null ? "999999" : auto.getWIN_S_Inst_Max());
                                    }
                                    // For minute data, precipitation rows must be strictly
                                    // positive, so stations with no rain are left out. Other
                                    // minute elements keep 0 and drop only negatives.
                                    if ("累计降水".equals(name) || "逐分钟降水".equals(name)) {
                                        if (value > 99999 || value <= 0) {
                                            continue;
                                        }
                                    } else {
                                        if (value > 99999 || value < 0) {
                                            continue;
                                        }
                                    }

                                    String city = auto.getCity();
                                    String name1 = auto.getStation_Name();
                                    // Minute rows get an empty county. The "江夏" filter below
                                    // matches on county, so minute data never appears in the 江夏
                                    // ranking.
                                    valList.add(new AutoStationTableBean(name1, city, value, Double.parseDouble(auto.getLat()), Double.parseDouble(auto.getLon()), ""));
                                }
                            }
                        } else {
                            if (curSurfData != null && curSurfData.size() > 0) {
                                for (SurfData dsTable : curSurfData) {
                                    Float value = 0f;
                                    if ("pre".equals(elementType)) {
                                        SurfPreData surfPreData = dsTable.getSurfPreData();
                                        if ("过去1小时降水".equals(name)) {
                                            value = surfPreData.getPre1H();
                                        } else if ("过去3小时降水".equals(name)) {
                                            value = surfPreData.getPre3H();
                                        } else if ("过去6小时降水".equals(name)) {
                                            value = surfPreData.getPre6H();
                                        } else if ("过去12小时降水".equals(name)) {
                                            value = surfPreData.getPre12H();
                                        } else if ("过去24小时降水".equals(name)) {
                                            value = surfPreData.getPre24H();
                                        } else if ("累计降水".equals(name)) {
                                            value = surfPreData.getPre();
                                        }
                                        // The same 999990-to-0 rule applies to hourly
                                        // precipitation. Any sub-element name not matched above
                                        // leaves value at 0f, which this check then drops.
                                        if (value != null && value == 999990) {
                                            value = 0f;
                                        } else {
                                            if (value == null || value > 9999 || value <= 0) {
                                                continue;
                                            }
                                        }
                                    } else if ("temp".equals(elementType)) {
                                        SurfTempData surfTempData = dsTable.getSurfTempData();
                                        if ("当前气温".equals(name)) {
                                            value = surfTempData.getTemperature();
                                        } else if ("最高气温".equals(name)) {
                                            value = surfTempData.getTempMax();
                                        } else if ("最低气温".equals(name)) {
                                            value = surfTempData.getTempMin();
                                        } else if ("24小时变温".equals(name)) {
                                            value = surfTempData.getTempChange24H();
                                        } else if ("过去24小时最高气温".equals(name)) {
                                            value = surfTempData.getTempMax24H();
                                        } else if ("过去24小时最低气温".equals(name)) {
                                            value = surfTempData.getTempMin24H();
                                        }
                                        // Temperatures may be 0 or negative, so only null and
                                        // values above 9999 are excluded. A sub-element name not
                                        // matched above therefore ranks every station at 0.
                                        if (value == null || value > 9999) {
                                            continue;
                                        }
                                    } else if ("prs".equals(elementType)) {
                                        SurfPrsData surfPrsData = dsTable.getSurfPrsData();
                                        if ("本站气压".equals(name)) {
                                            value = surfPrsData.getPressure();
                                        } else if ("海平面气压".equals(name)) {
                                            value = surfPrsData.getPrsSea();
                                        } else if ("最高气压".equals(name)) {
                                            value = surfPrsData.getPrsMax();
                                        } else if ("最低气压".equals(name)) {
                                            value = surfPrsData.getPrsMin();
                                        } else if ("3小时变压".equals(name)) {
                                            value = surfPrsData.getPrsChange3H();
                                        } else if ("24小时变压".equals(name)) {
                                            value = surfPrsData.getPrsChange24H();
                                        }
                                        // Pressure rows must be positive and at most 99999. This
                                        // also drops zero or negative 3h/24h pressure changes.
                                        if (value == null || value > 99999 || value <= 0) {
                                            continue;
                                        }
                                    } else if ("hum".equals(elementType)) {
                                        SurfHumData surfHumData = dsTable.getSurfHumData();
                                        if ("相对湿度".equals(name)) {
                                            value = surfHumData.getHumidity();
                                            if (value == null || value > 9999 || value <= 0) {
                                                continue;
                                            }
                                        } else if ("最小相对湿度".equals(name)) {
                                            value = surfHumData.getHumMin();
                                            // Minimum humidity keeps 0, unlike current humidity
                                            // above, which requires a positive value. Dew point
                                            // may be negative.
                                            if (value == null || value > 9999 || value < 0) {
                                                continue;
                                            }
                                        } else if ("露点温度".equals(name)) {
                                            value = surfHumData.getDpt();
                                            if (value == null || value > 9999) {
                                                continue;
                                            }
                                        }

                                    } else if ("vis".equals(elementType)) {
                                        SurfVisData surfVisData = dsTable.getSurfVisData();
                                        if ("1分钟平均能见度".equals(name)) {
                                            value = surfVisData.getVis1Mi();
                                        } else if ("10分钟平均水平能见度".equals(name)) {
                                            value = surfVisData.getVis10Mi();
                                        } else if ("最小水平能见度".equals(name)) {
                                            value = surfVisData.getVisMin();
                                        }
                                        // Visibility keeps 0 but drops values above 99999.
                                        if (value == null || value > 99999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("other".equals(elementType)) {
                                        SurfOtherData surfOtherData = dsTable.getSurfOtherData();
                                        if ("积雪深度".equals(name)) {
                                            value = surfOtherData.getSnowDepth();
                                            // Snow depth of 0 is kept in single-time ranking,
                                            // whereas the any-time snow ranking requires a
                                            // positive depth.
                                            if (value == null || value > 9999 || value < 0) {
                                                continue;
                                            }
                                        } else if ("现在天气".equals(name)) {
                                            String weatherCode = surfOtherData.getWeatherCode();
                                            // Weather codes that are empty or contain "-" are
                                            // skipped before parsing. The numeric code itself
                                            // becomes the ranking value.
                                            if (TextUtils.isEmpty(weatherCode) || weatherCode.contains("-")) {
                                                continue;
                                            }
                                            value = Float.parseFloat(weatherCode);
                                            if (value == null || value > 9999 || value <= 0) {
                                                continue;
                                            }
                                        } else if ("总云量".equals(name)) {
                                            Float cloudCovTotal = surfOtherData.getCloudCovTotal();
                                            if (cloudCovTotal == null || cloudCovTotal > 9999 || cloudCovTotal <= 0)
                                                continue;
                                            // Cloud cover is divided by 10 without rounding here,
                                            // so 75 becomes 7.5. In the comprehensive branch it is
                                            // rounded, so 75 becomes 8.
                                            value = cloudCovTotal / 10;
                                        } else if ("低云量".equals(name)) {
                                            Float cloudCovLow = surfOtherData.getCloudCovLow();
                                            if (cloudCovLow == null || cloudCovLow > 9999 || cloudCovLow <= 0)
                                                continue;
                                            value = cloudCovLow / 10;
                                        } else if ("云底高度".equals(name)) {
                                            value = surfOtherData.getCloHeightLom();
                                            // Cloud base height keeps 0 and allows values up to
                                            // 99999.
                                            if (value == null || value > 99999 || value < 0) {
                                                continue;
                                            }
                                        } else if ("蒸发".equals(name)) {
                                            value = surfOtherData.getEvpBig();
                                            // Evaporation must be positive and at most 99999 in
                                            // single-time ranking.
                                            if (value == null || value > 99999 || value <= 0) {
                                                continue;
                                            }
                                        }

                                    } else if ("wind".equals(elementType)) {
                                        SurfWindData surfWindData = dsTable.getSurfWindData();
                                        if ("2分钟平均风向风速".equals(name)) {
                                            value = surfWindData.getWindS2Mi();
                                        } else if ("10分钟平均风向风速".equals(name)) {
                                            value = surfWindData.getWindS10Mi();
                                        } else if ("最大风向风速".equals(name)) {
                                            value = surfWindData.getWindSMax();
                                        } else if ("瞬时风向风速".equals(name)) {
                                            value = surfWindData.getWindSInst();
                                        } else if ("极大风向风速".equals(name)) {
                                            value = surfWindData.getWindSInstMax();
                                        }
                                        // Wind speed keeps calm, 0 readings and excludes only
                                        // null, values above 9999, and negatives.
                                        if (value == null || value > 9999 || value < 0) {
                                            continue;
                                        }
                                    }
                                    String city = dsTable.getCity();
                                    // Rows from hourly data carry county, latitude and longitude
                                    // straight from the source record.
                                    String dsName = dsTable.getName();
                                    valList.add(new AutoStationTableBean(dsName, city, value, dsTable.getLat(), dsTable.getLon(), dsTable.getCounty()));
                                }
                            }
                        }


                    }
                }

                String finalName = name;
                // Single-time ranking sorts ascending only for the sub-elements listed below, the
                // "lowest/minimum" ones. Every other sub-element sorts descending. These names
                // must match those used for the sort_up arrow above, or the arrow and the order
                // disagree.
                Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                    @Override
                    public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                        //由低到高
                        if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) || "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                            // Scaling by 10 before the int cast makes values less than 0.1 apart
                            // sort as ties. For example, 12.34 and 12.30 give (int)(123.4 - 123.0)
                            // = 0, so their relative order after sorting is not defined by value.
                            return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                        }
                        return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                    }
                });
                for (AutoStationTableBean dsTable : valList) {
                    Log.e("test", dsTable.toString());
                }

                tempList = new ArrayList<>();
                if (areaTypeText.equals("江夏")) {
                    for (AutoStationTableBean bean : valList) {
                        if (bean.getCounty().contains("江夏")) {
                            tempList.add(bean);
                        }
                    }
                    // 江夏 filtering applies no 30-row cap.
                    MyAdapter adapter = new MyAdapter(tempList, elementType);
                    rvTable.setAdapter(adapter);
                } else if (areaTypeText.equals("周边地区")) {
                    String[] city = new String[]{"江夏", "汉南", "鄂州", "咸宁", "大冶", "嘉鱼"};
                    String[] city1 = new String[]{"武汉"};
                    for (AutoStationTableBean bean : valList) {
                        for (int j = 0; j < 6; j++) {
                            String s = city[j];
                            if (bean.getCity().contains(s)) {
                                tempList.add(bean);
                            }
                        }
                        for (int j = 0; j < 1; j++) {
                            String s = city1[j];
                            if (bean.getCity().contains(s)) {
                                tempList.add(bean);
                            }
                        }
                    }
                    if (tempList != null && tempList.size() >= 30) {
                        // 周边地区 keeps at most the first 30 matches after sorting.
                        tempList = tempList.subList(0, 30);
                    }
                    MyAdapter adapter = new MyAdapter(tempList, elementType);
                    rvTable.setAdapter(adapter);
                } else {
                    if (valList != null && valList.size() >= 30) {
                        // Without an area filter, at most the 30 best-ranked rows are shown.
                        valList = valList.subList(0, 30);
                    }
                    MyAdapter adapter = new MyAdapter(valList, elementType);
                    rvTable.setAdapter(adapter);
                }

            }

            // A one-element array lets the anonymous click listener flip the sort direction it
            // captured. The first tap sorts ascending and shows the red header.
            final boolean[] isReverse = {false};
            llTableElement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isReverse[0]) {
                        isReverse[0] = false;
                        tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                        ivArrow.setImageResource(R.mipmap.sort_down);
                        // The header toggle re-sorts tempList only, using the same 0.1-granularity
                        // int comparison as the main sort, and then rebuilds the adapter.
                        Collections.sort(tempList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                            }
                        });
                        MyAdapter adapter = new MyAdapter(tempList, elementType);
                        rvTable.setAdapter(adapter);
                    } else {
                        isReverse[0] = true;
                        tvTableElement.setTextColor(getResources().getColor(R.color.red));
                        ivArrow.setImageResource(R.mipmap.sort_up);
                        Collections.sort(tempList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                            }
                        });
                        MyAdapter adapter = new MyAdapter(tempList, elementType);
                        rvTable.setAdapter(adapter);
                    }
                }
            });
            dialog.dismiss();


        } else if (i == R.id.next) {
            nextTime();

        } else if (i == R.id.prev) {
            prevTime();

        } else if (i == R.id.time_value) {
            showTimeDialog(etSingleTimeValue.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // 小时数据只能选10天以内
                        if (new Date().getTime() - time - 864000000L > 0) {
                            showToast("只能查询10天以内的小时数据！");
                            return;
                        }
                        etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        // Hourly picks reload the rain overlay only when that tab is both visible
                        // and selected. Otherwise they reload station data for adCode.
                        if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            requestRainOverlay();
                        } else {
                            searchElementData(adCode);
                        }

                    } else {
                        // 分钟数据只能选5天以内
                        if (new Date().getTime() - time - 432000000L > 0) {
                            showToast("只能查询5天以内的分钟数据！");
                            return;
                        }
                        etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        String timeValue = etSingleTimeValue.getText().toString();
                        if (!TextUtils.isEmpty(timeValue)) {
                            // 分钟末位取整到0或5
                            String stringZero = timeValue.substring(timeValue.length() - 1, timeValue.length());
                            String minText = "0";
                            // Any last digit from 5 through 9 becomes 5, and 0 through 4 becomes
                            // 0, so the time never moves forward.
                            if (Double.parseDouble(stringZero) >= 5d && Double.parseDouble(stringZero) <= 9d) {
                                minText = "5";
                            }
                            etSingleTimeValue.setText(timeValue.substring(0, timeValue.length() - 1) + minText);
                        }

                        searchElementData(adCode);
                    }
                }
            });
        } else if (i == R.id.tv_download) {
            if (mMapView != null) {
                // The screenshot is named after the current title text. It is taken only when the
                // map view exists.
                MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
            }
        } else if (i == R.id.tv_hum) {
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
            // Country stations and any-time queries are offered only the hourly option. Other
            // cases get both hourly and 5-minute options back.
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            // Both time modes are rebuilt only if another tab narrowed timeArr to fewer than two
            // entries.
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "hum";
            subElementIndex = 0;
            isShowPop = true;
            // subElementIndex is reset to 0 before the query because each element has its own
            // sub-element list.
            searchElementData(adCode);

        } else if (i == R.id.tv_pre) {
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
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }

            searchElementData(adCode);

        } else if (i == R.id.tv_press) {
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
            // Pressure hides the colour map toggle, like wind and water warning.
            showColorMapBtn.setVisibility(View.GONE);
            llWaterWarn.setVisibility(View.GONE);
            llStationPanel.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            llStationSidNameQuality.setVisibility(View.VISIBLE);
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "prs";
            subElementIndex = 0;
            isShowPop = true;

            searchElementData(adCode);

        } else if (i == R.id.tv_rain_overlay) {
            tvPre.setSelected(false);
            tvTemp.setSelected(false);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            tvWind.setSelected(false);
            tvSnow.setSelected(false);
            tvRainOverlay.setSelected(true);
            // The rain overlay supports hourly data only. The table ranking is greyed out and
            // disabled while this tab is active.
            elementType = "rainOverlay";
            hourArr = new String[]{"小时"};
            // This tab uses attachDataSource, while the other tabs set an ArrayAdapter, to load
            // the same hourly option into the spinner.
            spHourTab.attachDataSource(Arrays.asList(hourArr));
            llQuality.setVisibility(View.GONE);
            showColorMapBtn.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            // Greying the icon only changes its look. setEnabled(false) is what stops the ranking
            // popup from opening.
            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
            ivTableRank.setEnabled(false);
            llRainOverlay.setVisibility(View.VISIBLE);
            View view2 = View.inflate(this, R.layout.lv_list_view_army, null);
            PopupWindow popupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ListView listView = (ListView) view2.findViewById(R.id.list_view);
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_spinner_layout, rainOverTimeStrArr));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // rainOverTimeArr and rainOverTimeStrArr are parallel arrays. The list
                    // position picks the key for the label shown, so both arrays must keep the
                    // same order and length.
                    areaPlanType = rainOverTimeArr[position];
                    requestRainOverlay();
                    popupWindow.dismiss();
                }
            });
            // The interval list drops below the single-element row. Choosing an entry requests the
            // overlay and closes the list.
            popupWindow.showAsDropDown(llSingleElement);


        } else if (i == R.id.tv_snow) {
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
            ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
            spHourTab.setAdapter(hourAdapter);
            // Snow forces stationType "1" and hourly data. Later tabs do not restore "1,2", so the
            // station type chosen here persists.
            stationType = "1";
            hourType = "hour";
            searchElementData(adCode);

        } else if (i == R.id.tv_temp) {
            tvPre.setSelected(false);
            tvTemp.setSelected(true);
            tvPress.setSelected(false);
            tvHum.setSelected(false);
            tvVis.setSelected(false);
            // Each element tab clears every other selection and resets panel visibility before
            // querying, so tabs can be clicked in any order.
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
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "temp";
            subElementIndex = 0;
            isShowPop = true;
            searchElementData(adCode);

        } else if (i == R.id.tv_vis) {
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
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            elementType = "vis";
            subElementIndex = 0;
            isShowPop = true;
            searchElementData(adCode);

        } else if (i == R.id.tv_water_warn) {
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
            // The colour map button is hidden for pressure, wind, and water warning, and shown for
            // the other elements.
            showColorMapBtn.setVisibility(View.GONE);
            llWaterWarn.setVisibility(View.VISIBLE);
            llStationPanel.setVisibility(View.GONE);
            llIcons.setVisibility(View.GONE);
            llStationSidNameQuality.setVisibility(View.GONE);
            // The water-warning view hides the station panel and icons, switches boundaries, and
            // zooms to 7.5. It centres on the same point in both orientations before requesting
            // data.
            setTitle("长江流域水文站点监测数据");

            // The 江夏 layer and the river line are shown, and the city and searched boundaries
            // hidden, so only the water-warning layers remain.
            showJxCsq(true);
            showXiaoganRiverLine(true);
            showCityBoundary(false);
            showSearchedBoundry(false);
            // The zoom is applied before the centre change. Each moveCamera call is immediate, so
            // the final view has both.
            CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
            aMap.moveCamera(update);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
            } else {
                //横屏
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
            }
            // requestData is used here rather than searchElementData because this tab shows
            // hydrological stations instead of element data.
            requestData();

        } else if (i == R.id.tv_wind) {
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
            // elementType is set before the spinner check. Whether the 5-minute option is offered
            // depends on stationType and isSingleType, not on wind.
            elementType = "wind";
            //国家级站点不提供5分钟时次
            if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                hourArr = new String[]{"小时", "5分钟"};
                ArrayAdapter hourAdapter = new ArrayAdapter(this, R.layout.spinner_item, hourArr);
                spHourTab.setAdapter(hourAdapter);
            }
            if (timeArr.length < 2) {
                timeArr = new String[]{"单时次", "任意时次"};
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, timeArr);
                spTimeTab.setAdapter(adapter);
            }
            subElementIndex = 0;
            isShowPop = true;
            searchElementData(adCode);

        }
    }
}
