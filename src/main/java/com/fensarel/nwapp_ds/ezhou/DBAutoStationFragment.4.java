package com.fensarel.nwapp_ds.ezhou;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Map page for automatic station data on AMap. The user picks an area, an element, single or
 * any-time period and point or color-map display, and each change is followed by a fresh query
 * with the current state.
 */
public class DBAutoStationFragment extends BaseFragment implements
        View.OnClickListener {


    /**
     * adCode is the region filter passed to every query. It is "" for the basin, "42" for the
     * province, and the stored user admin code for the city options, trimmed in tv_sy.
     * adCodeOrigin keeps the untrimmed code.
     */
    String adCode = "", adCodeOrigin = "", adCity = "";
    /**
     * Backing list for spHourTab. Its onItemSelected reads hourArr[position], so this array and
     * the spinner's adapter must always be replaced together.
     */
    private String[] hourArr = {"小时", "5分钟"};
    /**
     * Indexed by the spRainOverlayTab position to set areaPlan, so its order must match the items
     * shown in that spinner.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String areaType = ""; // 所选区域类型(cjly：长江流域，hb：湖北省)
    private String stationType = "1,2"; // 站点类型
    private String elementType = "pre",// 要素类型 (pre:雨量类)
            hourType = "hour", subElementType = "1小时降水"; // 要素小时类型
    /**
     * isSingleType chooses between the single-period queries and the any-time queries in every
     * listener.
     */
    private boolean isSingleType = true, isShowXj = true, isLocation = true;
    private String areaTypeText = "湖北省"; // 所选区域的中文名
    private boolean isShowPop = false;

    /**
     * True in color-map mode, which is set for the basin, tv_sy and province areas and false for
     * the city area.
     */
    private boolean isShowColor = false; // 是否展示有色斑图

    /**
     * Kept in step with cbOk, cbSuspicious and cbError by toggling on click, so they must start
     * equal to those boxes' initial checked states.
     */
    private boolean isOkChecked = true, isErrorChecked = false, isSuspiciousChecked = false;
    private String areaPlan = "10"; // 时段降水方案

    private AMap aMap;
    private MyLocationStyle myLocationStyle;

    /**
     * 单要素和任意时段要素
     */
    private RadioGroup llSingleElement, anyTimeElementTab;

    private RadioButton anyTimePreButton, rbAnyTimeEvgBig, crAnytimesnow;
    private CustomRadioButton rbAnyTimeRainlay, showColorMapBtn;
    private LinearLayout ll_station_dz;

    /**
     * 要素信息
     */
    private RadioButton tvPre, tvTemp, tvPress, tvHum, tvWind, tvVis, tvSnow,
            tvRainOverlay;

    /**
     * 小时类型
     */
    private NiceSpinner spHourTab,
    /**
     * 时段降水要素
     */
    spRainOverlayTab;

    /**
     * 单时段和任意时段
     */
    private RadioGroup rgTimeTab,
    /**
     * 要素展示形式（形式1-站点填图，形式2-有色斑图）
     */
    showTypeTab;

    private RadioButton rb_single, rb_time;

    /**
     * 市、流域、省
     */
    private RadioButton tv_city, tv_ly;

    private RadioButton tv_province;

    /**
     * 区域选择及区域站展示类型
     */
    private RadioGroup rgArea, rgShowAreaTypeTab;

    private LinearLayout llSingleTime,
    /**
     * 时段降水
     */
    llRainOverlay,

    llQuality,

    llStartAndEndTime, llIcons, llTableStatistics, llStationColor;

    private ImageView ivShowWeatherCode, ivStationRadar, ivStationQuery,
            ivMyPosition, ivTableRank, cbLocation, ivStationColor,
            next, prev, next_ruler, prev_ruler;
    private TextView tvStationColor, next_new, prev_new;
    private Button btnAnyTimeQuery;

    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;

    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    private CheckBox showColorCardCheckBox, cbPanel, cbStationName,
            cbStationNum, cbColorCardOk, cbOk, cbSuspicious, cbError;

    /**
     * Wires every control on the station map. Each handler updates element, time and area state,
     * then reloads data with searchElementData/requestRainOverlay in single-period mode or
     * requestAnyTimeData/requestAnyTimeRain in any-time mode.
     */
    @Override
    protected void setListener() {
        super.setListener();

        // cbLocation is looked up here. All other views dereferenced in this method must already
        // be bound, or the listener calls fail.
        cbLocation = (ImageView) $(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A red background marks the location display as hidden. The flag flips each click
                // and starts as shown.
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                // The changed style is passed back to the map so the new visibility takes effect.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        llStationColor.setOnClickListener(this);
        ll_station_dz.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        next_new.setOnClickListener(this);
        prev_new.setOnClickListener(this);
        next_ruler.setOnClickListener(this);
        prev_ruler.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);
        llTableStatistics.setOnClickListener(this);

        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);

        // 图标面板显示
        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            llIcons.setVisibility(View.VISIBLE);
                        } else {
                            llIcons.setVisibility(View.GONE);
                        }
                    }
                });

        // 有色斑图 站点填图
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            // 有色斑图
                            case R.id.show_colormap:
                                if (AutoStationUtil.isArea(stationType)) {
                                    rgShowAreaTypeTab.setVisibility(View.GONE);
                                }
                                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                                // 图层右上角站表统计不可点击
                                ivTableRank.setEnabled(false);
                                //其他要素-降水要素
                                if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                                    elementType = "pre";
                                    tvSnow.setSelected(false);
                                    tvPre.setSelected(true);
                                }
                                if (isSingleType) {
                                    // The hour list is rebuilt only when the spinner is not on
                                    // 5分钟. Rain overlay and the Hubei province view allow hourly
                                    // data only.
                                    if (!spHourTab.getText().toString().equals("5分钟")) {
                                        if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                            hourArr = new String[]{"小时"};
                                        } else if (areaTypeText.equals("湖北省")) {
                                            hourArr = new String[]{"小时"};
                                        } else {
                                            hourArr = new String[]{"小时", "5分钟"};
                                        }
                                        spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                                    }
                                    tvPress.setVisibility(View.GONE);
                                    tvWind.setVisibility(View.GONE);
                                    if (AutoStationUtil.isHourType(hourType)) {
                                        tvSnow.setVisibility(View.GONE);
                                    } else {
                                        tvSnow.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Daily mean is hidden in the color map, so a checked
                                    // daily-mean option is first moved to precipitation so that no
                                    // hidden choice stays checked.
                                    if (rbAnyTimeEvgBig.isChecked()) {
                                        rbAnyTimeEvgBig.setChecked(false);
                                        anyTimePreButton.setChecked(true);
                                    }
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);// 隐藏任意时段-日均

                                    tvWind.setVisibility(View.VISIBLE);
                                    tvSnow.setVisibility(View.GONE);
                                }
                                // 非时段降水时显示色卡
                                if ((tvRainOverlay.getVisibility() != View.VISIBLE || !tvRainOverlay.isSelected())
                                        && !rbAnyTimeRainlay.isChecked()) {
                                    showColorCardCheckBox.setEnabled(true);
                                    showColorCardCheckBox.setChecked(true);
                                }

                                break;
                            case R.id.show_station:
                                // 时段降水时不显示色卡
                                if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected())
                                        || rbAnyTimeRainlay.isChecked()) {
                                    showColorCardCheckBox.setEnabled(false);
                                    showColorCardCheckBox.setChecked(false);
                                }
                                if (AutoStationUtil.isArea(stationType)) {
                                    rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                                }
                                // 切换到站点填图时雪深要素改回降水要素
                                if ("otherSnow".equals(elementType)) {
                                    elementType = "pre";
                                    tvSnow.setSelected(false);
                                    tvPre.setSelected(true);
                                }
                                // 时段降水时站表统计不可点击
                                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                                    ivTableRank.setEnabled(false);
                                    ivTableRank.setColorFilter(getResources()
                                            .getColor(R.color.Agray0));
                                } else {
                                    ivTableRank.setEnabled(true);
                                    ivTableRank.setColorFilter(getResources()
                                            .getColor(R.color.transparent));
                                }

                                if (isSingleType) {  // 单时段
                                    tvWind.setVisibility(View.VISIBLE);
                                    tvSnow.setVisibility(View.GONE);
                                    if (AutoStationUtil.isCountryStation(stationType)) {
                                        AutoStationUtil.isHourType(hourType);
                                    }
                                } else { // 任意时段
                                    // 隐藏任意时段-日均
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                }
                                //气象站且是长江流域且是单时段小时类型
                                if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)
                                        && isSingleType && AutoStationUtil.isHourType(hourType)) {
                                    tvRainOverlay.setVisibility(View.VISIBLE);
                                }

                                // Rain overlay exists only for hourly data, so both overlay
                                // options are hidden for five-minute data.
                                if (!AutoStationUtil.isHourType(hourType)) {
                                    tvRainOverlay.setVisibility(View.GONE);
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                }
                                break;
                        }

                        // After either display form is chosen, data is reloaded. Rain overlay uses
                        // its own requests, and everything else refreshes the sub-element spinner
                        // first and then queries.
                        isShowRadarIcon();
                        // 若为降水要素，且时段降水
                        if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                            if (isSingleType) {
                                requestRainOverlay();
                            } else {
                                requestAnyTimeRain();
                            }
                        } else {
                            initSubelementSpinner();
                            // 若为单时段
                            if (isSingleType) {
                                searchElementData(adCode);
                            } else {
                                requestAnyTimeData(adCode);
                            }
                        }
                    }
                });

        // 色卡显示
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        setColorCardVisibility(isChecked);
                    }
                });

        // 任意时段要素
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // 隐藏时段降水
                        if (checkedId != R.id.any_time_rainlay) {
                            // The rain overlay panel belongs only to any_time_rainlay, so any
                            // other element hides it before requerying.
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        requestAnyTimeData(adCode);
                    }
                });

        // 区域站展示类型切换
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    if (!AutoStationUtil.isCountryStation(stationType)) {
                        // Non-country stations showing a past 3/6/12/24-hour total need a fresh
                        // request. Every other case just redraws the cached lackList and
                        // curSurfData without a new query.
                        if (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")) {
                            requestAnyTimePreData(subElementType);
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);

        // 单时段 任意时段
        rgTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The first time tab was checked before this listener was attached, so the initial
            // single-period state triggers no query. Later checks made from code, such as from the
            // area or 5分钟 handlers, do run this listener.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_single:
                        if (isShowColor) { //   有色斑图
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {  // 站点填图
                            tvSnow.setVisibility(View.GONE);
                            tvWind.setVisibility(View.VISIBLE);
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                llQuality.setVisibility(View.GONE);
                            }
                            // 气象站且是长江流域且是小时类型
                            if (AutoStationUtil.isCjly(areaType)
                                    && AutoStationUtil.isCountryStation(stationType)
                                    && AutoStationUtil.isHourType(hourType)) {
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            } else {
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        }

                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType = true;

                        // Five-minute data just requeries. Hourly data in point mode for country
                        // stations first resets the hour list and sets the time to the current
                        // hour.
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            // 默认小时
                            if (AutoStationUtil.isCountryStation(stationType) && !isShowColor) {
                                if (areaTypeText.equals("湖北省")) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }

                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                String current = DateUtils.format(System.currentTimeMillis(),
                                        "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(current);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case R.id.rb_time:
                        if (isShowColor) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // 取消时段降水的选中，改选降水要素
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);

                        isSingleType = false;

                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        // This runs after the block above and sets the final visibility of
                        // rbAnyTimeRainlay. Any-time rain overlay also needs the basin area, not
                        // just an hourly country-station setup.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (areaTypeText.equals("湖北省")) {
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                        }
                        requestAnyTimeData(adCode);
                        break;
                }
            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // The spinner position indexes hourArr directly, so hourArr must hold
                        // exactly the entries of the adapter currently set on spHourTab. Any
                        // branch that reassigns hourArr without setting a new adapter leaves the
                        // two out of step.
                        String str = hourArr[position];
                        long currentTime = System.currentTimeMillis();
                        switch (str) {
                            // 选择小时类型
                            case "小时":
                                rb_time.setVisibility(View.VISIBLE);
                                // 如果选择气象站且为单时段气象要素
                                if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                                    if (isShowColor) {
                                        tvSnow.setVisibility(View.GONE);
                                        tvRainOverlay.setVisibility(View.GONE);
                                    } else {
                                        tvSnow.setVisibility(View.GONE);
                                    }

                                }
                                if (AutoStationUtil.isCjly(areaType)
                                        && isSingleType
                                        && AutoStationUtil.isCountryStation(stationType)) {
                                    tvRainOverlay.setVisibility(View.VISIBLE);
                                }
                                if (AutoStationUtil.isCjly(areaType)
                                        && !isSingleType
                                        && AutoStationUtil.isCountryStation(stationType)) {
                                    rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                                }
                                crAnytimesnow.setVisibility(View.VISIBLE);

                                rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                                String current = DateUtils.format(currentTime,
                                        "yyyy-MM-dd HH");

                                etSingleTimeValue.setText(current);

                                // The start is 23 hours before the current hour and the end is the
                                // current hour. With an end hour of 12, the start is 13 on the
                                // previous day, which gives 24 hourly steps counted inclusively.
                                etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTime,
                                        -23), "yyyy-MM-dd HH"));

                                etTimeValueEnd.setText(current);

                                hourType = "hour";

                                if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                                    crAnytimesnow.setVisibility(View.GONE);
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                                }
                                // These two blocks run last and set the final visibility of the
                                // rain overlay options. The basin, country-station and point-map
                                // conditions decide the result, overriding the settings made
                                // earlier in this case.
                                if (AutoStationUtil.isCjly(areaType)
                                        && AutoStationUtil.isCountryStation(stationType)
                                        && !isSingleType) {
                                    if (!isShowColor) {
                                        rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                                    } else {
                                        rbAnyTimeRainlay.setVisibility(View.GONE);
                                    }
                                } else {
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                }

                                if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)
                                        && isSingleType) {
                                    if (!isShowColor) {
                                        tvRainOverlay.setVisibility(View.VISIBLE);
                                    } else {
                                        tvRainOverlay.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvRainOverlay.setVisibility(View.GONE);
                                }
                                initSubelementSpinner();
                                if (isSingleType) {
                                    searchElementData(adCode);
                                } else {
                                    requestAnyTimeData(adCode);
                                }
                                break;
                            // 选择5分钟类型
                            case "5分钟":
                                rb_time.setVisibility(View.GONE);
                                // Five-minute data has no any-time mode, so single period is
                                // forced. Checking rb_single runs the rgTimeTab listener if the
                                // selection changes, and that listener queries on its own, before
                                // the query at the end of this case.
                                rb_single.setChecked(true);
                                hourType = "minute";
                                // All three time fields use this aligned value, so single and
                                // start/end stay on the same five-minute grid.
                                long minute5times = DateUtils.getTimeRound5Min(
                                        currentTime);
                                String dateStr = DateUtils.format(
                                        minute5times, "yyyy-MM-dd HH:mm");
                                etSingleTimeValue.setText(dateStr);
                                // 300000 ms is five minutes, so the start is one step before the
                                // aligned end. An end of 10:35 gives a start of 10:30.
                                etTimeValueStart.setText(DateUtils.format(minute5times - 300000L, "yyyy-MM-dd HH:mm"));
                                etTimeValueEnd.setText(dateStr);

                                tvSnow.setVisibility(View.GONE);
                                rbAnyTimeEvgBig.setVisibility(View.GONE);
                                if (rbAnyTimeEvgBig.isChecked()) {
                                    anyTimePreButton.setChecked(true);
                                }
                                // Other elements have no five-minute data, so lack-station markers
                                // are cleared and precipitation is selected.
                                if (AutoStationUtil.isOtherElement(elementType)) {
                                    clearLackStation();
                                    tvPre.setSelected(true);
                                    showColorMapBtn.setVisibility(View.VISIBLE);
                                    tvSnow.setSelected(false);
                                    elementType = "pre";
                                }
                                tvRainOverlay.setVisibility(View.GONE);
                                if (rbAnyTimeRainlay.isChecked()) {
                                    rbAnyTimeRainlay.setVisibility(View.GONE);
                                    anyTimePreButton.setChecked(true);
                                }
                                if (tvRainOverlay.isSelected()) {
                                    tvRainOverlay.setSelected(false);
                                    tvPre.setSelected(true);
                                    showColorMapBtn.setVisibility(View.VISIBLE);
                                    elementType = "pre";
                                }
                                if (llRainOverlay.getVisibility() == View.VISIBLE) {
                                    llRainOverlay.setVisibility(View.GONE);
                                }
                                // The same applies to the any-time tab: a selected other element
                                // is replaced by precipitation and snow is unchecked.
                                if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                                    clearLackStation();
                                    anyTimePreButton.setChecked(true);
                                    crAnytimesnow.setChecked(false);
                                }
                                if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                                    crAnytimesnow.setVisibility(View.GONE);
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                                }
                                if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                                    crAnytimesnow.setVisibility(View.GONE);
                                    rbAnyTimeEvgBig.setVisibility(View.GONE);
                                }
                                initSubelementSpinner();
                                if (isSingleType) {
                                    searchElementData(adCode);
                                } else {
                                    requestAnyTimeData(adCode);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // 区域切换
        ((RadioButton) rgArea.getChildAt(0)).setChecked(true);
        // The first area button is checked just above, before this listener is registered, so the
        // startup selection runs no area switch and no query.
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.tv_ly: // 流域
                                showColorCardCheckBox.setEnabled(true);
                                showColorCardCheckBox.setChecked(true);
                                llStationColor.setVisibility(View.GONE);
                                llTableStatistics.setVisibility(View.GONE);

                                isShowColor = true;

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_pre));
                                tvStationColor.setTextColor(Color.parseColor("#3687FF"));

                                hourType = "hour";
                                hourArr = new String[]{"小时"};

                                // The basin view uses station type "1" only and allows only hourly
                                // data, with the color map on and the any-time tab hidden.
                                stationType = "1";
                                showCityBoundary(false); // 隐藏市级边界

                                areaTypeText = "长江流域";
                                // An empty adCode means no admin-region filter for the basin
                                // query.
                                adCode = "";

                                areaType = "cjly";
                                // The zoom is applied first and the center second. Portrait and
                                // landscape use different center longitudes so the basin fits the
                                // screen.
                                CameraUpdate mCameraUpdateCjly = CameraUpdateFactory
                                        .zoomTo(6);
                                aMap.moveCamera(mCameraUpdateCjly);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                                }
                                showCjlyBoundary(true);
                                // The area fields above are set before the first time tab is
                                // checked below. If that check changes the selection, it runs the
                                // rgTimeTab listener, which reads stationType, areaType, hourType
                                // and isShowColor and already queries once. The query at the end
                                // of this listener then runs a second time.
                                rb_time.setVisibility(View.GONE);
                                ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);

                                clearPolyline(false);
                                break;

                            case R.id.tv_sy:
                                // This area has no color card, but isShowColor is still true, so
                                // the single/any-time handlers treat it as color-map mode.
                                showColorCardCheckBox.setEnabled(false);
                                showColorCardCheckBox.setChecked(false);
                                llStationColor.setVisibility(View.GONE);
                                llTableStatistics.setVisibility(View.GONE);

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_nor));
                                tvStationColor.setTextColor(Color
                                        .parseColor("#333333"));
                                isShowColor = true;

                                hourArr = new String[]{"小时", "5分钟"};

                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));

                                stationType = "1,2";
                                areaType = "";

                                showCityBoundary(false);
                                // 去掉市边界 区域 乡镇
                                showDbTown(false);
                                showCountyDBBoundary(false);
                                showCountyJMBoundary(true);

                                CameraUpdate mCameraUpdate = CameraUpdateFactory
                                        .zoomTo(8.5f);
                                aMap.moveCamera(mCameraUpdate);
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.70)));
                                areaTypeText = adCity;
                                ivMyPosition.performClick();
                                rb_time.setVisibility(View.VISIBLE);

                                showCjlyBoundary(false);

                                clearPolyline(true);

                                // 取用户站点信息中的行政区划
                                String staInfo = SpUtil.getUserStaInfo(getContext());
                                // If no user station info is stored, adCode and adCity keep
                                // whatever they held before this switch. Gson throws if the stored
                                // text is not valid JSON for StaInfoBean.
                                if (!TextUtils.isEmpty(staInfo)) {
                                    StaInfoBean staInfoBean = new Gson()
                                            .fromJson(staInfo, StaInfoBean.class);
                                    adCode = staInfoBean.getAdmincode();
                                    adCity = staInfoBean.getName();

                                    adCodeOrigin = adCode;
                                    // Except for Qianjiang, the last two characters of the admin
                                    // code are dropped, so a six-character code becomes four. When
                                    // adCity is empty the code is also trimmed. The code must be
                                    // at least two characters long or substring throws.
                                    // adCodeOrigin keeps the untrimmed value.
                                    if (!(TextUtils.isEmpty(adCode))) {
                                        // 除潜江外去掉行政区划代码末两位
                                        if (TextUtils.isEmpty(adCity)) {
                                            adCode = adCode.substring(0, adCode.length() - 2);
                                        } else if (adCity.indexOf("潜江") == -1) {
                                            adCode = adCode.substring(0, adCode.length() - 2);
                                        }
                                    }
                                    areaTypeText = adCity;
                                }
                                break;
                            case R.id.tv_city:
                                showColorCardCheckBox.setEnabled(false);
                                showColorCardCheckBox.setChecked(false);

                                llStationColor.setVisibility(View.VISIBLE);
                                llTableStatistics.setVisibility(View.VISIBLE);

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_nor));
                                tvStationColor.setTextColor(Color
                                        .parseColor("#333333"));
                                // The city view is the only area in point-map mode, which also
                                // enables station color and table statistics.
                                isShowColor = false;

                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));

                                stationType = "1,2";
                                areaType = "";

                                showCityBoundary(false);
                                areaTypeText = adCity;
                                ivMyPosition.performClick();
                                rb_time.setVisibility(View.VISIBLE);
                                showCountyDBBoundary(true);
                                showDbTown(true);
                                showCountyJMBoundary(false);

                                CameraUpdate mCameraUpdateCity = CameraUpdateFactory
                                        .zoomTo(10.2f);
                                aMap.moveCamera(mCameraUpdateCity);
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.15, 112.10)));

                                showCjlyBoundary(false);

                                clearPolyline(true);
                                // 如果有用户站点信息则取用户站点信息
                                String Staifo = SpUtil.getUserStaInfo(getContext());
                                // Unlike the tv_sy case, adCode keeps the full stored admin code
                                // here. If nothing is stored, adCode, adCity and areaTypeText keep
                                // their previous values.
                                if (!TextUtils.isEmpty(Staifo)) {
                                    StaInfoBean staInfoBean = new Gson()
                                            .fromJson(Staifo, StaInfoBean.class);
                                    adCode = staInfoBean.getAdmincode();
                                    adCity = staInfoBean.getName();
                                    adCodeOrigin = adCode;
                                    if (!(TextUtils.isEmpty(adCode))
                                            && !(TextUtils.isEmpty(adCity))) {
                                        if (adCity.indexOf("潜江") == -1) {
                                        }
                                    }
                                    areaTypeText = adCity;

                                }
                                break;
                            case R.id.tv_province: // 湖北省
                                llStationColor.setVisibility(View.GONE);
                                llTableStatistics.setVisibility(View.GONE);
                                isShowColor = true;

                                ivStationColor.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.ic_wh_station_color_pre));
                                tvStationColor.setTextColor(Color
                                        .parseColor("#3687FF"));

                                showColorCardCheckBox.setEnabled(true);
                                showColorCardCheckBox.setChecked(true);
                                hourType = "hour";
                                hourArr = new String[]{"小时"};

                                stationType = "1,2";

                                showCountyDBBoundary(false);// 去掉市边界 区域
                                // 乡镇
                                showDbTown(false);
                                showCountyJMBoundary(false);
                                showCityBoundary(true);
                                areaTypeText = "湖北省";
                                areaType = "hb";
                                CameraUpdate mCameraUpdate1 = CameraUpdateFactory
                                        .zoomTo(6);
                                aMap.moveCamera(mCameraUpdate1);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                                }
                                // As with the basin case, all area state is set before the
                                // single-period button is checked. The rgTimeTab listener that
                                // check may fire reads these fields.
                                rb_time.setVisibility(View.GONE);
                                ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
                                showCjlyBoundary(false);
                                adCode = "42";
                                break;
                        }

                        // 按所选区域查询数据
                        if (isSingleType) {
                            if (elementType.equals("pre")) {
                                isShowPop = true;
                            }
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                    }
                });

        // 时段降水方案选择
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i of spRainOverlayTab picks the plan from rainOverlayArr, so that
                // array's order must follow the spinner's item order.
                areaPlan = rainOverlayArr[i];
                // 单时段
                if (isSingleType) {
                    requestRainOverlay();
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestAnyTimeData(adCode);
            }
        });

        // 站名
        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // 站号
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                    }
                });

        // 色斑
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // 站点填图正确钩
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These flags flip on each click instead of reading the checkbox. Their start
                // values (ok on, others off) must match the checkboxes' initial states.
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // 站点填图可疑钩
        cbSuspicious.setEnabled(false);
        // Suspicious and error start disabled and grey, so their flags stay false until these
        // boxes are enabled elsewhere.
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // 站点填图异常钩
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // The county boundary starts according to isShowXj, which is true on creation.
        showCountyBoundary(isShowXj);
    }
}
