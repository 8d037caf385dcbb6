package com.fensarel.nwapp_ds.live.autostation;
import android.content.res.Configuration;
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
 * Map screen for automatic-station observations, switching between station markers and a color map
 * and between single-time and any-time queries. Every selector handler updates view visibility
 * first and then reloads data, so the request always sees the state those views now show.
 */
public class XgAutoStationActivity extends BaseToolBarActivity {
    private AMap aMap;
    private ImageView cbLocation;

    /**
     * True while the my-location dot is shown. The toggle view starts transparent in this state.
     */
    private boolean isLocation = true;
    private ImageView ivStationQuery;
    private LinearLayout llRainOverlay;
    private LinearLayout llQuality;

    private CheckBox cbPanel;
    private ImageView ivShowWeatherCode;
    private ImageView ivStationRadar;
    private ImageView ivMyPosition;
    private ImageView ivStationXj;
    private TextView tvPre;
    private TextView tvTemp;
    private TextView tvPress;
    private TextView tvHum;
    private TextView tvWind;
    private TextView tvVis;
    private TextView tvSnow;

    private LinearLayout llStartAndEndTime;

    private RadioGroup showTypeTab;
    private CheckBox showColorCardCheckBox;
    private RadioGroup rgShowAreaTypeTab;

    private LinearLayout llIcons;

    /**
     * anyTimePreButton is the fallback choice whenever a hidden any-time option (evg big, rain
     * overlay, snow) was checked.
     */
    private CustomRadioButton anyTimePreButton, rbAnyTimeEvgBig, rbAnyTimeRainlay;

    private ImageView ivTableRank;
    private CheckBox cbStationNum, cbStationName;
    private CheckBox cbColorCardOk, cbOk, cbSuspicious, cbError;

    private CustomRadioButton crAnytimesnow;

    String adCode = "";
    String adCity = "";

    private LinearLayout llSingleTime;
    private LinearLayout llSingleElement;

    private TextView tvWaterWarn;
    private TextView tvRainOverlay;
    private NiceSpinner spRainOverlayTab;

    private NiceSpinner spTimeTab;
    /**
     * The time listener switches on these exact strings, so a label change must be made in both
     * places.
     */
    private String[] timeArr = new String[]{"单时次", "任意时次"};
    private NiceSpinner spHourTab;
    /**
     * Replaced whenever the hour spinner gets a new adapter. The hour listener indexes this array
     * by position, so it must always match the adapter's current contents.
     */
    private String[] hourArr=new String[]{"小时","5分钟"};
    private NiceSpinner spAreaTab;
    /**
     * The spinner position maps straight to areaPlan, so the rain-overlay spinner must list these
     * seven values in this order.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private Button btnAnyTimeQuery;
    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    /**
     * True for single-time mode and false for any-time mode. Nearly every handler chooses
     * searchElementData or requestAnyTimeData from this flag.
     */
    private boolean isSingleType = true;
    private CustomRadioButton showColorMapBtn;
    /**
     * These flags mirror cbOk, cbSuspicious and cbError. They are toggled on click rather than
     * read from the boxes, so their start values must match the boxes' initial checked states.
     */
    private boolean isOkChecked = true, isErrorChecked = false, isSuspiciousChecked = false;
    private RadioGroup anyTimeElementTab;

    private EditText etSingleTimeValue;

    private EditText etTimeValueStart;

    private EditText etTimeValueEnd;

    private ImageView next;
    private ImageView prev;
    /**
     * Cached from the last load. The area-type handler redraws markers from these lists without
     * making a new request.
     */
    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;
    private String areaTypeText = "";
    private String areaPlan = "10";

    /**
     * Must be assigned, together with aMap, before the location toggle is first tapped.
     */
    private MyLocationStyle myLocationStyle = null;

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocation) {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation = false;
                } else {
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation = true;
                }
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });

        // The activity itself is the click listener, so all these views must already be bound when
        // setListener runs.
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
                    llIcons.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }
            }
        });

        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_station:
                        // Rain overlay counts as active when tvRainOverlay is visible and selected
                        // in single mode, or when rbAnyTimeRainlay is checked in any-time mode.
                        // The color card is not offered with it.
                        if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {
                            showColorCardCheckBox.setEnabled(false);
                            showColorCardCheckBox.setChecked(false);
                        }
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }
                        // The otherSnow element is not kept in station view, so the selection
                        // falls back to precipitation.
                        if ("otherSnow".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        // The gray filter marks the rank table as unavailable, and the transparent
                        // filter restores it.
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
                        // The 5-minute check below runs last and overrides this, so the rain
                        // overlay never shows for minute data.
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if (!AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.show_colormap:
                        tvWaterWarn.setVisibility(View.GONE);
                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                        }
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        ivTableRank.setEnabled(false);
                        // The color map cannot show these elements, so it falls back to
                        // precipitation.
                        if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if (!isSingleType) {
                            // Evg big is hidden in the color map, so its checked state moves to
                            // precipitation rather than staying on an invisible button.
                            if (rbAnyTimeEvgBig.isChecked()) {
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);

                        } else {
                            // The list is rebuilt only while 小时 is selected, so a one-item list
                            // never replaces an active 5分钟 choice. hourArr is assigned before
                            // setAdapter because the hour listener reads it.
                            if (!spHourTab.getText().toString().equals("5分钟")) {
                                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                    hourArr=new String[]{"小时"};
                                } else if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")) {
                                    hourArr=new String[]{"小时"};
                                } else {
                                    hourArr=new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(
                                        XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            // Both branches hide snow, so snow is never shown in single-time
                            // color-map mode.
                            if (AutoStationUtil.isHourType(hourType)) {
                                tvSnow.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        if ((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()) {

                        } else {
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }

                        break;
                }
                isShowRadarIcon();

                // Reload for the new view. Rain overlay uses its own requests, and everything else
                // rebuilds the element spinner first.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    // 初始化要素下拉框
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
                // Only the rain-overlay option keeps its panel open. Every other element closes
                // it, and any change re-queries.
                switch (checkedId) {
                    case R.id.any_time_rainlay:

                        break;
                    default:
                        llRainOverlay.setVisibility(View.GONE);
                        break;
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                isShowRadarIcon();

                // Longer non-country precipitation periods need a fresh request. Other cases
                // redraw from the cached lists.
                if (isSingleType) {
                    if (!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))) {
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
                switch (timeArr[position]) {
                    case "单时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
                        // Set before the hour spinner adapter is replaced below, because the hour
                        // listener branches on this flag.
                        isSingleType = true;
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            // For country stations in station view, the single time resets to the
                            // current hour.
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")) {
                                    hourArr=new String[]{"小时"};
                                } else {
                                    hourArr=new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(
                                        XgAutoStationActivity.this, R.layout.spinner_item, hourArr));

                                hourType = "hour";
                                String startTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText( startTime);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // Rain overlay is a single-time element, so leaving single mode moves the
                        // selection back to precipitation and brings back the color-map button.
                        if(tvRainOverlay.isSelected()){
                        tvRainOverlay.setSelected(false); tvPre.setSelected(true); elementType = "pre"; showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);

                        // Same ordering as in the single case: the flag changes before setAdapter
                        // below.
                        isSingleType = false;
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        // This check decides rbAnyTimeRainlay's final visibility. It shows only
                        // for hourly data, country stations and an isCjly area.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (areaTypeText.equals("流域")||areaTypeText.equals("湖北省")) {
                                hourArr=new String[]{"小时"};
                            } else {
                                hourArr=new String[]{"小时","5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(
                                    XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                        }

                        requestAnyTimeData(adCode);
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
                String timeValue = "";
                long currentTimeMillis = System.currentTimeMillis();// 当前时间（毫秒）

                // hourArr[position] is valid only because every setAdapter call is preceded by the
                // matching hourArr assignment.
                switch (hourArr[position]) {
                    case "小时":
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        if ((isSingleType) && AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                tvSnow.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }

                        // Rain overlay is shown in single mode only for isCjly areas with country
                        // stations. The later check narrows this further to station view.
                        if (AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        // 任意时次
                        if (AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        // Both are shown here and then hidden again below for non-country stations
                        // in any-time mode. Keep that order.
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);

                        // 当前时间
                        timeValue = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(timeValue);
                        // 开始结束时间参数
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(timeValue);

                        hourType = "hour";// 小时
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            if (AutoStationUtil.isShowStationData(showTypeTab)) {
                                rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                            } else {
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType) {
                            if (AutoStationUtil.isShowStationData(showTypeTab)) {
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            } else {
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }

                        // 初始化要素下拉框
                        initSubelementSpinner();

                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "5分钟":
                        // Minute mode drops snow, evg big, rain overlay and the other elements,
                        // falling back to precipitation where one of them was selected.
                        hourType = "minute";// 5分钟
                        tvWaterWarn.setVisibility(View.GONE);

                        // 将当前时间转换为最近整5分钟
                        long round = DateUtils.getTimeRound5Min(currentTimeMillis);
                        // 当前时间
                        timeValue = DateUtils.format(round, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(timeValue);

                        // 开始结束时间参数
                        etTimeValueStart.setText(DateUtils.format(round - 5 * 60 * 1000l, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(timeValue);

                        // 不显示降雪
                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }

                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }

                        tvRainOverlay.setVisibility(View.GONE);
                        // A checked rain-overlay button is hidden, and precipitation takes over
                        // its selection.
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

                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        // These two checks together hide snow and evg big in any-time mode
                        // whatever the station type.
                        if (AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        // 初始化要素下拉框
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
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 is the local city and allows both hour options. The basin (1) and the
                // province (other positions) allow hourly data only.
                if (position == 0) {
                    hourArr=new String[]{"小时","5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(
                            XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showXiaoganLiuyu(false);
                    showXiaoganRiverLine(false);
                    showCityBoundary(false);
                    showSearchedBoundry(false);
                    showXiaoganCounty(true);
                    areaTypeText = adCity;
                    // Reuses the my-position button's click handling to recenter on the city.
                    ivMyPosition.performClick();
                } else if (position == 1) {
                    hourArr=new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(
                            XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "流域";
                    areaType = "hb";
                    showXiaoganCounty(false);
                    showXiaoganLiuyu(true);
                    showXiaoganRiverLine(true);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    // Zoom and center are separate camera moves, with the zoom applied first.
                    CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
                    aMap.moveCamera(update);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.98, 113.25)));
                    }
                } else {
                    hourArr=new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(
                            XgAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showXiaoganCounty(false);
                    showXiaoganRiverLine(false);
                    showCityBoundary(true);
                    showXiaoganLiuyu(false);
                    showSearchedBoundry(false);
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    CameraUpdate update = CameraUpdateFactory.zoomTo(6.0f);
                    aMap.moveCamera(update);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // In the province view, portrait centers at longitude 112.5 and landscape
                        // at 116. The basin view uses the same center in both orientations.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
                    }
                }
                searchElementData(adCode);
            }

        });
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position must stay within the seven entries of rainOverlayArr.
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

        // Station name reacts to clicks, while station number reacts to checked changes. A
        // checked-change listener also fires on setChecked from code, but a click listener fires
        // only on taps.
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
        // Starts disabled with gray text. A disabled view delivers no clicks, so this flag does
        // not change until the box is enabled.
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
