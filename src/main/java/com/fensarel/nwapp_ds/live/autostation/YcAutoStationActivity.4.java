package com.fensarel.nwapp_ds.live.autostation;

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

public class YcAutoStationActivity extends BaseToolBarActivity  {
    private RadioGroup showTypeTab;
    private CheckBox cbColorCardOk;
    private ImageView ivStationRadar, ivMyPosition, ivShowWeatherCode, ivStationQuery, ivStationXj;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private ImageView prev, next;
    private CustomRadioButton rbAnyTimeEvgBig, rbAnyTimeRainlay, crAnytimesnow, anyTimePreButton, showColorMapBtn;
    private LinearLayout llRainOverlay, llStartAndEndTime, llSingleTime, llSingleElement, llQuality, llIcons;
    private TextView tvRainOverlay, tvHum, tvVis, tvWind, tvWaterWarn, tvPre, tvPress, tvSnow, tvTemp;
    private CheckBox cbPanel;
    private RadioGroup anyTimeElementTab;
    private RadioGroup rgShowAreaTypeTab;
    private NiceSpinner spHourTab;
    private NiceSpinner spRainOverlayTab;
    private CheckBox cbStationNum, cbStationName, cbOk, cbSuspicious, cbError;
    private ImageView ivTableRank;
    private NiceSpinner spAreaTab;
    private Button btnAnyTimeQuery;
    private NiceSpinner spTimeTab;
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String areaType = "";
    private String stationType = "1,2";
    private boolean isSingleType = true;
    private String areaTypeText = "";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;
    private String areaPlan = "10";
    private AMap aMap;
    String adCode = "", adCity = "";
    private boolean isLocation=true;
    private CheckBox showColorCardCheckBox;
    private ImageView cbLocation;
    private MyLocationStyle myLocationStyle = null;
    @Override
    protected void setListener(){
        super.setListener();
        cbLocation=(ImageView)findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLocation){
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation=false;
                }else{
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation=true;
                }
                // myLocationStyle starts null, so it must be assigned before the first tap. Each
                // tap flips isLocation and the button background, then re-applies the style to the
                // map.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        // These views share one click handler, the activity itself.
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
        // The panel checkbox only shows or hides the icon row. It triggers no reload.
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
                        // The rain overlay and the color card are exclusive. While the overlay is
                        // active, the color card is unchecked and cannot be toggled.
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
                        // otherSnow is not kept in station view, so the selection falls back to
                        // precipitation and the two element tabs are updated to match.
                        if ("otherSnow".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        // Table ranking is disabled and greyed while the overlay is the active
                        // element.
                        if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        } else {
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }
                        //显示任意时次
                        if (!isSingleType) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }
                        // The overlay is offered only for country stations in the Cjly area, in
                        // single-time mode, at hourly resolution.
                        if ((AutoStationUtil.isCountryStation(stationType)) && AutoStationUtil.isCjly(areaType) &&
                                isSingleType && AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        //5分钟不显示
                        if (!AutoStationUtil.isHourType(hourType)) {
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.show_colormap:
                        //颜色图不显示多要素实况墙的站点要素信息
                        tvWaterWarn.setVisibility(View.GONE);
                        if (AutoStationUtil.isArea(stationType)) {
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                        }
                        //颜色图不显示数据质量按钮
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        ivTableRank.setEnabled(false);
                        // The color map has no "other" or "comprehensive" view, so the element
                        // falls back to precipitation.
                        if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if (!isSingleType) {
                            //颜色图不显示任意候降水量、任意时次要素
                            if (rbAnyTimeEvgBig.isChecked()) {
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            // The hour list is rebuilt only while 5-minute mode is not shown,
                            // because the rebuilt list may leave out the "5分钟" entry that is
                            // currently active.
                            if (!spHourTab.getText().toString().equals("5分钟")) {
                                if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                                    // The rain overlay is hidden in 5-minute mode, so while it is
                                    // active only the hourly option is offered.
                                    hourArr = new String[]{"小时"};
                                } else {
                                    // Only the 宜昌 area offers the 5-minute option. Every other
                                    // area is limited to hourly.
                                    if (areaTypeText.equals("宜昌")) {
                                        hourArr = new String[]{"小时", "5分钟"};
                                    } else {
                                        hourArr = new String[]{"小时"};
                                    }
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                            //颜色图不显示气压、风要素
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if (AutoStationUtil.isHourType(hourType)) {
                                tvSnow.setVisibility(View.GONE);
                            } else {
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        // This mirrors the station branch: leaving overlay mode re-enables the
                        // color card and checks it.
                        if (!(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) && !rbAnyTimeRainlay.isChecked()) {
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }
                        break;
                }
                isShowRadarIcon();
                // The overlay reload and the normal data reload each pick the single-time or
                // any-time request from isSingleType.
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                    if (isSingleType) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                    // The sub-element spinner is refreshed before fetching so the request uses
                    // choices that match the new view.
                    initSubelementSpinner();
                    if (isSingleType) {
                        searchElementData(adCode);
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }

        });
        // The color card's visibility follows the checkbox directly, with no data reload.
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setColorCardVisibility(checked);
            }
        });
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any element other than the any-time rain overlay hides the overlay panel before
                // the reload.
                if (checkedId != R.id.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if (isSingleType) {
                    // For non-country stations, the 3, 6, 12 and 24-hour precipitation
                    // sub-elements need a fresh request. Every other case redraws the cached
                    // lackList and curSurfData without requesting.
                    if (!AutoStationUtil.isCountryStation(stationType)) {
                        if (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                                || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")) {
                            requestAnyTimePreData(subElementType);
                        } else {
                            addMakerData(lackList, curSurfData);
                        }
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                } else {
                    // In any-time mode, an area-type change always triggers a new request.
                    requestAnyTimeData(adCode);
                }

            }
        });
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The switch matches on the timeArr labels themselves, so the case strings must
                // stay identical to the entries in timeArr.
                switch (timeArr[position]) {
                    case "单时次":
                        // Single-time color map hides pressure, wind and snow. Station view shows
                        // pressure and wind.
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
                            // The single-time overlay depends on Cjly area, country stations and
                            // hourly resolution. In every other case it is hidden.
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
                        // The flag changes before the requests below run, and the other listeners
                        // branch on it.
                        isSingleType = true;
                        if (spHourTab.getText().toString().equals("5分钟")) {
                            searchElementData(adCode);
                        } else if (spHourTab.getText().toString().equals("小时")) {
                            // For hourly country-station data in station view, the hour list is
                            // rebuilt and the time is reset to the current hour.
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)) {
                                if (areaTypeText.equals("宜昌")) {
                                    hourArr = new String[]{"小时", "5分钟"};
                                } else {
                                    hourArr = new String[]{"小时"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "hour";
                                String text = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(text);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        // 颜色图不显示任意候降水量、任意时次要素
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        } else {
                            // While the any-time overlay is checked, the quality row is hidden.
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // The overlay element exists only in single-time mode, so switching to
                        // any-time reverts to precipitation and restores the color-map button.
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
                        // This overrides the rbAnyTimeRainlay visibility set just above: the
                        // any-time overlay also requires the Cjly area.
                        if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        // The same rule as in the color-map branch: the hour list is rebuilt only
                        // when not in 5-minute mode, with 5 minutes offered for 宜昌 only.
                        if (!spHourTab.getText().toString().equals("5分钟")) {
                            if (areaTypeText.equals("宜昌")) {
                                hourArr = new String[]{"小时", "5分钟"};
                            } else {
                                hourArr = new String[]{"小时"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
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
                // position indexes whatever hourArr holds when the callback fires, so every place
                // that reassigns hourArr also calls setAdapter with the same array. Otherwise the
                // index would point into a list the spinner is not showing.
                String s = hourArr[position];
                long curTime = System.currentTimeMillis();
                switch (s) {
                    case "小时":
                        // In any-time mode the water warning is not shown at hourly resolution.
                        if (!isSingleType) {
                            tvWaterWarn.setVisibility(View.GONE);
                        }
                        if (isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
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
                        // Both any-time buttons are shown first, then hidden again below for
                        // non-country stations in any-time mode.
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                        String text = DateUtils.format(curTime, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(text);
                        // The hourly any-time range starts 23 hours back, so both ends are
                        // included. At hour 14 the start shows hour 15 of the previous day, which
                        // gives 24 hourly slots.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(curTime, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(text);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        // These two checks run last and decide the final overlay visibility,
                        // overriding the earlier settings in this case.
                        if (AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        } else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)) {
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        } else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        // The sub-element spinner is rebuilt for the new resolution before the
                        // data request.
                        initSubelementSpinner();

                        if (isSingleType) {
                            searchElementData(adCode);
                        } else {
                            requestAnyTimeData(adCode);
                        }

                        break;
                    case "5分钟":
                        // hourType switches to minute first, and the visibility checks for the
                        // other controls read it.
                        hourType = "minute";
                        tvWaterWarn.setVisibility(View.GONE);
                        // The 5-minute range spans one step: start is 5 * 60 * 1000 = 300000 ms
                        // before the rounded time. For example, a rounded 14:35 gives start 14:30
                        // and end 14:35.
                        long currentTime = DateUtils.getTimeRound5Min(curTime);
                        text = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(text);
                        etTimeValueStart.setText(DateUtils.format(currentTime - 5 * 60 * 1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(text);
                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        // The average button is hidden in 5-minute mode, so its checked state
                        // moves to precipitation.
                        if (rbAnyTimeEvgBig.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements are not available at 5-minute resolution. Lack-station
                        // markers are cleared and the element reverts to precipitation.
                        if (AutoStationUtil.isOtherElement(elementType)) {
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        // A checked any-time overlay is hidden and precipitation is checked in its
                        // place, so no hidden option stays selected.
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
                        // Any-time "other" elements are likewise unavailable at 5 minutes, so
                        // their markers are cleared and precipitation is checked.
                        if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        // Taken together with the next block, this hides both buttons in any-time
                        // mode whatever the station type.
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
        spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Spinner order: position 0 is 宜昌市/夷陵区, position 1 is 城市圈, and any other position
                // is 湖北省. The 宜昌 entry is the only one that offers 5 minutes.
                if (position == 0) {//宜昌市、夷陵区
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "宜昌";
                    showYcCsq(false);
                    showCityBoundary(false);
                    showSearchedBoundry(true);
                    areaTypeText = adCity;
                    // This recenters the map through the my-position button's own click handler.
                    ivMyPosition.performClick();
                } else if (position == 1) {//城市圈
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "城市圈";
                    areaType = "hb";
                    // The province branch below leaves adCode unchanged, so the search after this
                    // if-chain uses the last code that was set.
                    adCode = "42";
                    showYcCsq(true);
                    // Zoom and center are applied as two separate camera moves, zoom first.
                    CameraUpdate update = CameraUpdateFactory.zoomTo(8);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.69,111.286)));
                  
                } else {//湖北省
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(YcAutoStationActivity.this, R.layout.spinner_item, hourArr));
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    // The province view uses a wider zoom (6) than the 城市圈 view (8).
                    CameraUpdate update = CameraUpdateFactory.zoomTo(6);
                    aMap.moveCamera(update);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,112.5)));
                }
                // Every area choice reloads single-time element data.
                searchElementData(adCode);
            }
        });
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan takes the label text at this position, so rainOverlayArr must list the
                // same items in the same order as the spinner.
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
            public void onClick(View view) {
                requestAnyTimeData(adCode);
            }
        });
        // Changes to station name, station number and the color-card filter all redraw by
        // re-requesting in the current time mode.
        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });

        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOkChecked is toggled on every click rather than read from the checkbox, so it
                // stays in step only if each click toggles it exactly once.
                isOkChecked = !isOkChecked;
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);
            }
        });
        // The suspicious and error filters start disabled and greyed, and their flags start false.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isSuspiciousChecked = !isSuspiciousChecked;
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);

            }
        });
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isErrorChecked = !isErrorChecked;
                if (isSingleType)
                    searchElementData(adCode);
                else
                    requestAnyTimeData(adCode);

            }
        });
    }
}
