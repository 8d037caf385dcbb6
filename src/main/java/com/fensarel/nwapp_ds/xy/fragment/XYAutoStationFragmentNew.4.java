package com.fensarel.nwapp_ds.xy.fragment;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Map fragment showing auto-station data. It wires up the listeners of the view
 * controls and reacts to user changes of station type, element, time and area.
 */
public class XYAutoStationFragmentNew extends BaseFragment implements View.OnClickListener {

    private CheckBox cbPanel, cbShowStation, cbStationName, cbStationNum,
            cbColorCardOk, cbOk, cbSuspicious, cbError, showColorCardCheckBox;
    private LinearLayout llQuality,llIcons, llSingleElement, llSingleTime, llStartAndEndTime, llThreshold, llRainOverlay;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvWind, tvVis, tvSnow, tvWaterWarn, tvRainOverlay;
    private RadioGroup rgShowAreaTypeTab, anyTimeElementTab, showTypeTab;
    private NiceSpinner spTimeTab, spHourTab, spTypeTab, spAreaTab, spRainOverlayTab;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd, etThreshold;
    private CustomRadioButton anyTimePreButton, crAnytimesnow, rbAnyTimeEvgBig, rbAnyTimeRainlay, showColorMapBtn;
    private Button btnAnyTimeQuery;
    private ImageView next, prev, cbLocation, iv_location, ivTableRank, ivMyPosition, ivShowWeatherCode,
            ivStationWx, ivStationXj, ivStationQuery, ivStationStatistics, ivStationRadar;
    private AMap aMap;
    String adCode = "";
    private boolean showLocation = true;
    String adCity = "";
    private FrameLayout ivColor;
    /**
     * The spTimeTab handler switches on these exact strings, so a label changed here must also be
     * changed in its case labels.
     */
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] typeArr = {"国家站", "考核站", "区域站"};
    /**
     * Replaced at run time by the station type, time and show-type listeners; the hour spinner
     * handler reads hourArr by position, so it has to stay in step with spHourTab's adapter.
     */
    private String[] hourArr = {"小时", "1分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String areaType = "";
    /**
     * The defaults match the first entries of stationTypeArr and typeArr, and hourType "hour"
     * matches the "小时" label.
     */
    private String stationType = "1";
    /**
     * Parallel to typeArr: the spTypeTab position picks both the label and this code, so
     * reordering one array requires reordering the other. The regional entry is the comma-joined
     * pair "1,2".
     */
    private String[] stationTypeArr = {"1", "3", "1,2"};
    private String elementType = "pre";
    private String hourType = "hour";
    /**
     * Compared against exact labels in the area-type handler, so the text must match those
     * strings.
     */
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private String areaTypeText = "";
    private String stationTypeText = "国家站";
    private boolean isShowRadar = false;
    /**
     * These flags are flipped on each click instead of being read from the boxes. They stay in
     * step only while every change goes through the click listeners, because a programmatic
     * setChecked does not fire an OnClickListener.
     */
    private boolean isOkChecked = true, isErrorChecked = false, isSuspiciousChecked = false;
    /**
     * The default matches rainOverlayArr[0].
     */
    private String areaPlan = "10";
    private MyLocationStyle myLocationStyle = null;
    private int SIZE = 10;
    private int PAGE = 0;
    private String heightStr = "";
    /**
     * Passed unchanged as the region argument of the radar request.
     */
    private String region = "Z9710";
    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    /**
     * radarIndex selects the product sent with requestData.
     */
    private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    private int radarIndex = 0;

    /**
     * Registers every control's listener. Most handlers end with the same dispatch: single-time
     * mode calls searchElementData and any-time mode calls requestAnyTimeData, both with adCode.
     */
    @Override
    protected void setListener() {
        super.setListener();
        // Looked up here, before the listener uses them. The other views are dereferenced without
        // a lookup, so they must already be bound when setListener runs.
        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myLocationStyle must be set before this is clicked. The style is set on the map
                // again after each change so that the map picks it up.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        ivStationXj.setOnClickListener(this);
        ivStationWx.setOnClickListener(this);
        ivStationStatistics.setOnClickListener(this);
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
                    llIcons.setVisibility(View.VISIBLE);
                    cbLocation.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                    cbLocation.setVisibility(View.GONE);
                }
            }
        });
        cbShowStation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the cluster overlay comes back; the lack-station overlay removed on
                    // uncheck is not restored here. The null checks cover the time before any data
                    // has been drawn.
                    if (markerOverlay != null) {
                        markerOverlay.unHide();
                    }
                } else {
                    if (lackMarkerOverlay != null) {
                        lackMarkerOverlay.remove();
                    }
                    if (markerOverlay != null) {
                        markerOverlay.hide();
                    }
                }
            }
        });


        etThreshold.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Redraws from the cached lackList and curSurfData with the new threshold,
                    // without a new request.
                    addMakerData(lackList, curSurfData);
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_colormap: {
                        removeRadarWx();
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        llThreshold.setVisibility(View.GONE);
                        cbShowStation.setVisibility(View.VISIBLE);
                        tvWaterWarn.setVisibility(View.GONE);

                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                            llThreshold.setVisibility(View.GONE);
                        }

                        // These element types are switched back to precipitation before the color
                        // map is drawn, and the tab highlight is moved to match.
                        if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);

                        }

                        // In any-time mode, rbAnyTimeEvgBig is hidden, so a checked state is first
                        // moved to the precipitation button.
                        if (!isSingleType) {
                            if (rbAnyTimeEvgBig.isChecked()) {
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            // The hour list is rebuilt unless 5-minute data is showing. With the
                            // rain overlay tab selected, only the hourly option is offered.
                            if (!(spHourTab.getText().toString().equals("5分钟"))) {
                                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                    hourArr = new String[]{"小时"};
                                } else {
                                    hourArr = new String[]{"小时", "5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                            }

                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if ((AutoStationUtil.isHourType(hourType))) {
                                tvSnow.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }

                        }

                        // The color card is turned on only when no rain overlay is active. The
                        // station branch below turns it off in that case.
                        if (!((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked())) {
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }

                        break;
                    }
                    case R.id.show_station: {
                        cbShowStation.setVisibility(View.GONE);

                        if (stationTypeText.equals("区域站") && (rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30)) {
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                            llThreshold.setVisibility(View.VISIBLE);
                        } else {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                            llThreshold.setVisibility(View.GONE);
                        }

                        if (((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked())) {
                            showColorCardCheckBox.setEnabled(false);
                            showColorCardCheckBox.setChecked(false);
                        }

                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }

                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                            llThreshold.setVisibility(View.VISIBLE);
                        }

                        // In station view, "otherSnow" falls back to precipitation.
                        if ("otherSnow".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }

                        // The ranking table is disabled and greyed while the rain overlay is
                        // shown.
                        if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        } else {
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }

                        if (!isSingleType) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }

                        // The rain overlay tab is offered only for country stations in the isCjly
                        // area, in single-time mode, with hourly data.
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }

                        // Runs after the check above, so in minute mode the rain overlay controls
                        // end up hidden even when the country-station, area and single-time
                        // conditions hold.
                        if (!AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                // The same dispatch runs after either branch. An active rain overlay goes to the
                // overlay requests; otherwise the sub-element spinner is rebuilt before the
                // element data is fetched, so the request sees the new sub-element.
                isShowRadarIcon();
                if (((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked())) {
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
                // Any tab other than rain-lay hides the overlay panel, and the request is always
                // sent.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_station_all: {
                        llThreshold.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.show_station_30: {
                        llThreshold.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                isShowRadarIcon();
                if (isSingleType) {
                    // For stations that are not country stations, accumulated 3, 6, 12 or 24 hour
                    // precipitation is fetched again. Every other case only redraws the cached
                    // lists with the new area filter.
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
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
                String text = timeArr[position];
                switch (text) {
                    case "单时次": {
                        if ((AutoStationUtil.isShowColorMap(showTypeTab))) {
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                llQuality.setVisibility(View.GONE);
                            }
                            if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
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
                        // Only "5分钟" and "小时" are handled here; with any other label, such as
                        // "1分钟", switching to single time sends no request.
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                String curTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(curTime);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    }
                    case "任意时次": {
                        removeRadarWx();
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }

                        // A selected rain overlay is not carried into any-time mode; the selection
                        // falls back to precipitation.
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
                        // Set before the checks and the request below, which read the any-time
                        // state.
                        isSingleType = false;

                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        // Overrides the rbAnyTimeRainlay visibility set just above: rain-lay is
                        // shown only when the area also passes isCjly.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // Unless 5-minute data is showing, the any-time hour list is restored to
                        // 小时/5分钟.
                        if (!(spHourTab.getText().toString().equals("5分钟"))) {
                            hourArr = new String[]{"小时", "5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                        }

                        requestAnyTimeData(adCode);
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // hourArr is indexed by the selected position, so hourArr must always be the same
                // array last handed to spHourTab's adapter. Every place that reassigns hourArr
                // also calls setAdapter with it, and any new place must do both, or the label read
                // here will not match the one shown, or the index will run past the end.
                String hourStr = hourArr[position];
                long curTime = System.currentTimeMillis();
                switch (hourStr) {
                    case "小时": {
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        // With hourly data, single-time mode and country stations, the snow tab
                        // stays hidden in both views.
                        if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if ((AutoStationUtil.isShowColorMap(showTypeTab))) {
                                tvSnow.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                        String curTimeStr = DateUtils.format(curTime, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(curTimeStr);
                        // Start is 23 hours before now, so the inclusive hourly range covers 24
                        // hours. With a current hour of 14, the start is hour 15 of the previous
                        // day.
                        String curT1SubOneDayStr = DateUtils.format(DateUtils.addHours(curTime, -23), "yyyy-MM-dd HH");
                        etTimeValueStart.setText(curT1SubOneDayStr);
                        etTimeValueEnd.setText(curTimeStr);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        // The final rain-lay visibility requires the isCjly area, country
                        // stations, any-time mode and station view, which overrides the line set
                        // above.
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // The final rain overlay visibility requires the same conditions for
                        // single-time mode.
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }


                        // Rebuilt before the request so that it matches the new hourType.
                        initSubelementSpinner();
                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }

                        break;
                    }

                    // "1分钟" shares this branch, so the 1-minute choice uses the same 5-minute
                    // rounding and 5-minute start offset as "5分钟".
                    case "1分钟":
                    case "5分钟": {
                        removeRadarWx();
                        hourType = "minute";
                        tvWaterWarn.setVisibility(View.GONE);
                        // The time fields switch to minute precision. The start is the rounded
                        // time minus 300000 ms, so a rounded 10:35 gives a range of 10:30 to
                        // 10:35.
                        long round = DateUtils.getTimeRound5Min(curTime);
                        String curTimeStr = DateUtils.format(round, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeStr);
                        etTimeValueStart.setText(DateUtils.format(round - 5 * 60 * 1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(curTimeStr);
                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        // Checks move to precipitation because rbAnyTimeEvgBig was just hidden.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements fall back to precipitation in minute mode, and the
                        // lack-station markers are cleared first.
                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        // Hidden and unchecked only when it was the checked button, so a checked
                        // but hidden button does not remain selected.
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

                        // In any-time mode, other elements are reset to precipitation with the
                        // lack-station markers cleared.
                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }

                        // Together with the next block, this hides crAnytimesnow and
                        // rbAnyTimeEvgBig in any-time minute mode whatever the station type.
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

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spTypeTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The hour spinner is reset to 小时/1分钟 on every station type change before the
                // regional case is checked.
                stationTypeText = typeArr[position];
                stationType = stationTypeArr[position];
                hourArr = new String[]{"小时", "1分钟"};
                spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                // Position 2 is "区域站". Only that type, in station view, swaps the hour spinner to
                // 小时/5分钟 and shows the area-type tab.
                if (position == 2) {
                    if (showTypeTab.getCheckedRadioButtonId() == R.id.show_station) {
                        hourArr = new String[]{"小时", "5分钟"};
                        spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
                        rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        if (rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_30) {
                            llThreshold.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        llThreshold.setVisibility(View.GONE);
                    }
                } else {
                    rgShowAreaTypeTab.setVisibility(View.GONE);
                    llThreshold.setVisibility(View.GONE);
                }
                searchElementData(adCode);
            }
        });
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 follows the user's own city. It turns the basin and province layers
                // off and triggers ivMyPosition through this fragment's onClick. areaType keeps
                // its previous value here.
                if (position == 0) {
                    showXiaoganLiuyu(false);
                    showXiaoganRiverLine(false);
                    showCityBoundary(false);
                    showSearchedBoundry(false);
                    areaTypeText = adCity;
                    // Relies on ivMyPosition's click listener, which is registered earlier in this
                    // method.
                    ivMyPosition.performClick();
                } else if (position == 1) {
                    areaTypeText = "汉江流域";
                    areaType = "hb";
                    showXiaoganLiuyu(true);
                    showXiaoganRiverLine(true);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    // Zoom is applied first and the centre second, as two separate camera moves.
                    CameraUpdate updateZoom = CameraUpdateFactory.zoomTo(7.5f);
                    aMap.moveCamera(updateZoom);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    }
                } else {
                    showXiaoganRiverLine(false);
                    showCityBoundary(true);
                    showXiaoganLiuyu(false);
                    showSearchedBoundry(false);
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    CameraUpdate updateZoom = CameraUpdateFactory.zoomTo(6f);
                    aMap.moveCamera(updateZoom);
                    // The province view uses a different centre longitude in portrait (112.50) and
                    // landscape (116.00).
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 116.00)));
                    }
                }
                // With the radar layer on, the own-city area requests the current radar product
                // page by page; the other areas redraw the radar image.
                if (isShowRadar) {
                    if (spAreaTab.getSelectedIndex() == 0) {
                        // radarIndex must stay within 0 to 4, the bounds of radarSigleArray.
                        requestData(radarSigleArray[radarIndex], heightStr, region, PAGE, SIZE);
                    } else {
                        showRadarImg();

                    }
                }
                ivColor.setVisibility(View.VISIBLE);
                searchElementData(adCode);
            }
        });
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan takes the selected entry; its default "10" equals the first entry.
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
        // cbStationName refreshes on click, while cbStationNum refreshes on checked-change. As a
        // result, setChecked called from code reloads data for the number box but not for the name
        // box.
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
                isOkChecked = !isOkChecked;
                if (isSingleType) {
                    searchElementData(adCode);
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Starts disabled with grey text, so its click toggle below runs only once the box is
        // enabled.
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
        // Starts disabled with grey text, so its click toggle below runs only once the box is
        // enabled.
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
