package com.fensarel.nwapp_ds.live.autostation;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Station map screen. Nearly every control change ends by re-requesting data, using
 * searchElementData in single-time mode and requestAnyTimeData in any-time mode, as chosen by
 * isSingleType.
 */
public class JxAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private CheckBox showColorCardCheckBox;
    private CheckBox cbStationName, cbStationNum;// 数据显示：站名、站号
    private CheckBox cbOk, cbSuspicious, cbError, cbColorCardOk;//数据质量：正常、可疑、错误
    private Button btnAnyTimeQuery;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private CheckBox cbPanel;
    private ImageView ivStationXj, ivStationRadar, ivMyPosition, ivShowWeatherCode, ivStationQuery, ivTableRank;
    private ImageView prev, next;//时间游标
    private ImageView cbLocation;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvWind, tvVis, tvSnow, tvRainOverlay, tvWaterWarn;
    private RadioGroup showTypeTab;
    private RadioGroup rgShowAreaTypeTab;//显示类型
    private RadioGroup anyTimeElementTab;
    private NiceSpinner spTimeTab, spHourTab, spRainOverlayTab, spAreaTab;
    private LinearLayout llIcons, llRainOverlay, llSingleElement, llSingleTime, llStartAndEndTime;//显示图标
    private LinearLayout llQuality;//数据质量

    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;

    /**
     * In this file adCode is only changed by the area spinner's surrounding-area branch, which
     * sets it to "42". It is passed to every data request.
     */
    String adCode = "";
    String adCity = "";
    /**
     * These labels are compared literally in the spinner switches, so edits here must match the
     * case strings.
     */
    private String[] timeArr = new String[]{"单时次", "任意时次"};
    /**
     * This array is replaced at runtime, either with {"小时"} alone or with both options, and must
     * mirror spHourTab's current adapter.
     */
    private String[] hourArr = new String[]{"小时", "5分钟"};
    /**
     * areaPlan always holds one of these entries. Its default "10" is the first entry.
     */
    private String[] rainOverlayArr = new String[]{"10", "18", "20", "28", "39", "43", "56"};

    private String areaType = "";//区域类型，"hb"为湖北
    private String stationType = "1,2";//站点类型
    private String elementType = "pre";//要素名
    /**
     * Only "hour" and "minute" are assigned, by the hour spinner.
     */
    private String hourType = "hour";//时间级别：hour小时，minute 5分钟
    private String subElementType = "过去1小时降水";//子要素
    /**
     * Chooses which request every listener sends and which controls are shown.
     */
    private boolean isSingleType = true;//是单时次
    private CustomRadioButton rbAnyTimeRainlay, rbAnyTimeEvgBig, anyTimePreButton, crAnytimesnow, showColorMapBtn;
    private String areaTypeText = "";
    /**
     * This mirrors cbOk by toggling on each click, so its initial value must match the box's
     * initial checked state.
     */
    private boolean isOkChecked = true;//数据质量
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private String areaPlan = "10";//区域方案
    private boolean isLocation = true;
    private MyLocationStyle myLocationStyle = null;

    @Override
    protected void setListener() {
        super.setListener();
        // Only cbLocation is looked up here. Every other view field is dereferenced without a
        // check, so all of them must already be assigned when setListener runs.
        cbLocation = findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background turns red when the location dot is hidden (isLocation becomes
                // false) and turns transparent when it is shown again.
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                // myLocationStyle starts as null, so it must be assigned before this button can be
                // clicked.
                myLocationStyle.showMyLocation(isLocation);//设置是否显示系统定位小蓝点
                aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            }
        });
        // Passing this means the activity itself must implement View.OnClickListener and handle
        // these ids.
        ivStationXj.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);

        tvDownload.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvWaterWarn.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);

        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llIcons.setVisibility(VISIBLE);
                } else {
                    llIcons.setVisibility(GONE);
                }
            }
        });
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.show_colormap) {
                    tvWaterWarn.setVisibility(GONE);
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(GONE);
                    }
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (!isSingleType) {
                        if (rbAnyTimeEvgBig.isChecked()) {
                            rbAnyTimeEvgBig.setChecked(false);
                            anyTimePreButton.setChecked(true);
                        }
                        rbAnyTimeEvgBig.setVisibility(GONE);
                        tvPress.setVisibility(VISIBLE);
                        tvWind.setVisibility(VISIBLE);
                        tvSnow.setVisibility(GONE);
                    } else {
                        // The adapter is only rebuilt when the spinner is not on "5分钟". Resetting
                        // it there would drop the current 5-minute selection.
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == VISIBLE) {
                                // While the rain overlay is shown and selected in single-time
                                // mode, the 5-minute option is removed. hourArr and the adapter
                                // are replaced together so the item listener's hourArr[position]
                                // lookup stays aligned.
                                hourArr = new String[]{"小时"};
                            } else {
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, R.layout.spinner_item, hourArr));
                        }
                        tvPress.setVisibility(GONE);
                        tvWind.setVisibility(GONE);
                        if (AutoStationUtil.isHourType(hourType)) {
                            tvSnow.setVisibility(GONE);
                        } else {
                            tvSnow.setVisibility(GONE);
                        }
                    }
                    // && binds tighter than ||, so this reads (overlay visible and selected) or
                    // any-time rain overlay checked. In that case the color card checkbox is left
                    // as it is. Otherwise it is enabled and checked.
                    if (tvRainOverlay.getVisibility() == VISIBLE && tvRainOverlay.isSelected() || rbAnyTimeRainlay.isChecked()) {

                    } else {
                        showColorCardCheckBox.setEnabled(true);
                        showColorCardCheckBox.setChecked(true);
                    }

                } else if (checkedId == R.id.show_station) {
                    // In station view the rain overlay cannot use the color card, so the checkbox
                    // is turned off and locked.
                    if ((tvRainOverlay.getVisibility() == VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                        showColorCardCheckBox.setEnabled(false);
                        showColorCardCheckBox.setChecked(false);
                    }
                    if (!isSingleType) {
                        tvWaterWarn.setVisibility(GONE);
                    }
                    if (AutoStationUtil.isArea(stationType)) {
                        rgShowAreaTypeTab.setVisibility(VISIBLE);
                    }
                    if ("otherSnow".equals(elementType)) {
                        elementType = "pre";
                        tvSnow.setSelected(false);
                        tvPre.setSelected(true);
                    }
                    if (tvRainOverlay.getVisibility() == VISIBLE && tvRainOverlay.isSelected()) {
                        ivTableRank.setEnabled(false);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    } else {
                        ivTableRank.setEnabled(true);
                        ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    }
                    if (!isSingleType) {
                        rbAnyTimeEvgBig.setVisibility(GONE);
                        rbAnyTimeRainlay.setVisibility(VISIBLE);
                    } else {
                        tvPress.setVisibility(VISIBLE);
                        tvWind.setVisibility(VISIBLE);
                        tvSnow.setVisibility(GONE);
                    }
                    if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(VISIBLE);
                    }
                    if (!AutoStationUtil.isHourType(hourType)) {
                        tvRainOverlay.setVisibility(GONE);
                        rbAnyTimeRainlay.setVisibility(GONE);
                    }

                }
                isShowRadarIcon();
                // After any view change, the request is chosen by mode. An active rain overlay
                // goes to the overlay request for the current time type. Otherwise the sub-element
                // spinner is rebuilt first and element data is reloaded.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Leaving the rain-overlay element hides its area-plan panel. Every element change
                // reloads any-time data.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    // Non-country stations with a 3, 6, 12 or 24 hour accumulation need a fresh
                    // request. Every other case only redraws the already loaded lackList and
                    // curSurfData.
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
                        //请求过去时间降水
                        requestAnyTimePreData(subElementType);
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The switch uses the label at this position, so the spinner's items must be in
                // the same order as timeArr and spelled exactly like the case strings.
                switch (timeArr[position]) {
                    case "单时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            tvPress.setVisibility(GONE);
                            tvWind.setVisibility(GONE);
                            tvSnow.setVisibility(GONE);
                        } else {
                            tvSnow.setVisibility(GONE);
                            tvPress.setVisibility(VISIBLE);
                            tvWind.setVisibility(VISIBLE);
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == VISIBLE) {
                                llQuality.setVisibility(GONE);
                            }
                            if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                                tvRainOverlay.setVisibility(VISIBLE);
                            } else {
                                tvRainOverlay.setVisibility(
                                        GONE);
                            }
                        }

                        llSingleElement.setVisibility(VISIBLE);
                        anyTimeElementTab.setVisibility(GONE);
                        llSingleTime.setVisibility(VISIBLE);
                        llStartAndEndTime.setVisibility(GONE);
                        isSingleType = true;
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                // Returning to hourly country-station data resets the time to the
                                // current hour in "yyyy-MM-dd HH" form.
                                String time = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(time);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(GONE);
                            tvPress.setVisibility(GONE);
                            tvSnow.setVisibility(GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(GONE);
                            }
                        }
                        // Any-time mode does not use the single-time overlay button. A selected
                        // overlay is therefore moved back to precipitation before switching.
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == VISIBLE) {
                            llRainOverlay.setVisibility(GONE);
                        }
                        llSingleElement.setVisibility(GONE);
                        anyTimeElementTab.setVisibility(VISIBLE);
                        llSingleTime.setVisibility(GONE);
                        llStartAndEndTime.setVisibility(VISIBLE);
                        isSingleType = false;
                        // The block below overrides rbAnyTimeRainlay's visibility, so the net rule
                        // is that it shows only for hourly country stations in a Cjly area.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(GONE);
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(GONE);
                            rbAnyTimeRainlay.setVisibility(GONE);
                            crAnytimesnow.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(GONE);
                        }
                        // This restores both hour options for any-time mode, undoing the
                        // single-time rain-overlay restriction that left only "小时".
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            hourArr = new String[]{"小时", "5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<String>(JxAutoStationActivity.this, R.layout.spinner_item, hourArr));
                        }
                        requestAnyTimeData(adCode);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                long time = System.currentTimeMillis();
                // hourArr is indexed by the spinner position, so it must always be the same array
                // that was last passed to spHourTab's adapter. When rain overlay limits it to
                // {"小时"}, only position 0 exists.
                switch (hourArr[position]) {
                    case "小时":
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(GONE);
                        }

                        if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                tvSnow.setVisibility(GONE);
                                tvRainOverlay.setVisibility(GONE);
                            } else {
                                tvSnow.setVisibility(GONE);
                            }
                        }

                        if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            tvRainOverlay.setVisibility(VISIBLE);
                        }
                        if (AutoStationUtil.isCjly(areaType)  && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        }
                        crAnytimesnow.setVisibility(VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(VISIBLE);
                        String timeDate = DateUtils.format(time, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(timeDate);
                        // The range start is 23 hours before now, so start through end inclusive
                        // covers 24 hourly slots. For example, an end hour of 10 gives a start of
                        // 11 on the previous day.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(time, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(timeDate);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(GONE);
                            rbAnyTimeEvgBig.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            rbAnyTimeRainlay.setVisibility(VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            tvRainOverlay.setVisibility(VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(GONE);
                        }
                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "5分钟":
                        hourType = "minute";
                        tvWaterWarn.setVisibility(GONE);
                        // The 5-minute range is one step wide. The end is the time rounded by
                        // getTimeRound5Min and the start is 5 * 60 * 1000 ms earlier, for example
                        // 10:35 and 10:30.
                        time = DateUtils.getTimeRound5Min(time);
                        timeDate = DateUtils.format(time, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(timeDate);
                        etTimeValueStart.setText(DateUtils.format(time - 5 * 60 * 1000,
                                "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(timeDate);
                        tvSnow.setVisibility(GONE);
                        rbAnyTimeEvgBig.setVisibility(GONE);
                        // The average/max option is hidden in 5-minute mode. If it was checked,
                        // the selection falls back to precipitation so a hidden button is not left
                        // selected.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements are not offered at 5 minutes. Lack-station markers are
                        // cleared and the element resets to "pre".
                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(GONE);
                        // Same fallback as above for the any-time rain overlay, which is only
                        // valid for hourly data.
                        if (rbAnyTimeRainlay.isChecked()) {
                            rbAnyTimeRainlay.setVisibility(GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(VISIBLE);
                            elementType = "pre";
                        }
                        if (llRainOverlay.getVisibility() == VISIBLE) {
                            llRainOverlay.setVisibility(GONE);
                        }
                        // Any-time other elements get the same reset as the single-time case
                        // above: clear lack stations and select precipitation.
                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(GONE);
                            rbAnyTimeEvgBig.setVisibility(GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(GONE);
                            rbAnyTimeEvgBig.setVisibility(GONE);
                        }
                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 goes back to the located city. performClick routes through this
                // activity's own click handler to recenter the map.
                if (position == 0) {
                    areaTypeText = "江夏";
                    showJxCsq(false);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    areaTypeText = adCity;
                    ivMyPosition.performClick();

                } else if (position == 1 && adCity.contains("江夏")) {
                    areaTypeText = "周边地区";
                    areaType = "hb";
                    // adCode is set only here. The province branch leaves adCode as it was, and
                    // that value is still used by the request after the branches.
                    adCode = "42";
                    showSearchedBoundry(false);
                    showJxCsq(true);
                    // Zoom and center are applied as two separate camera moves.
                    CameraUpdate update = CameraUpdateFactory.zoomTo(9.0F);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.36, 114.28)));

                } else {
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    showSearchedBoundry(false);
                    CameraUpdate update = CameraUpdateFactory.zoomTo(6.0F);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));

                }
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan always comes from rainOverlayArr, so this spinner's items must follow
                // that array's order.
                areaPlan = rainOverlayArr[position];
                if (isSingleType) {
                    requestRainOverlay();
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });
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
        // Unlike the station-name box, this uses a checked-change listener. It also reloads when
        // setChecked is called from code, not just on a tap.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quality flags are toggled by hand instead of being read from the box. They
                // stay in sync only if the box changes by user clicks, because setChecked does not
                // fire an OnClickListener. isOkChecked starts true, so the box must start checked.
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Suspicious starts disabled and greyed, so its click listener does not fire from taps
        // until something enables it.
        cbSuspicious.setEnabled(false);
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
        // Error starts disabled and greyed in the same way as suspicious.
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
    }


}
