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
 * Map screen for automatic station data on an AMap map. It combines single-time or any-time
 * queries, hourly or 5-minute data, and a station-marker or colour-map display. setListener wires
 * every control so that each change re-queries with the current field values.
 */
public class AutoStationActivity extends BaseToolBarActivity   {
    //站点自定义图层展示
    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private LinearLayout llIcons;
    private RadioGroup anyTimeElementTab;
    private LinearLayout llSingleElement, llSingleTime, llStartAndEndTime, llQuality;
    private TextView tvRainOverlay, tvPre, tvTemp, tvPress, tvHum, tvWind, tvVis, tvSnow;
    private ImageView ivShowWeatherCode, cbLocation;
    private ImageView ivStationXj;
    private ImageView ivStationRadar;
    private ImageView ivMyPosition, ivStationQuery, ivTableRank, prev, next;
    private CheckBox cbPanel, cbStationName, cbStationNum;

    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private NiceSpinner spAreaTab;
    private NiceSpinner spRainOverlayTab;
    private Button btnAnyTimeQuery;
    private RadioGroup rgShowAreaTypeTab;
    private CheckBox showColorCardCheckBox,cbColorCardOk, cbOk, cbError, cbSuspicious;
    private LinearLayout llRainOverlay;
    private CustomRadioButton crAnytimesnow;
    private CustomRadioButton anyTimePreButton, rbAnyTimeEvgBig, rbAnyTimeRainlay,any_time_win;
    private List<StaInfoEntity> lackList;//站点缺测数据
    private List<SurfData> curSurfData;
    /**
     * Spinner listeners read these arrays by position, so each array has to match the adapter
     * currently on its spinner.
     */
    private String[] timeArr = {"单时次", "任意时次"};
    /**
     * Whenever hourArr is reassigned, the same array must be passed to spHourTab.setAdapter.
     * Otherwise hourArr[position] in the hour listener names the wrong option or runs past the
     * end.
     */
    private String[] hourArr = {"小时", "5分钟"};
    /**
     * Indexed by spRainOverlayTab position; the chosen entry becomes areaPlan.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};

    String adCode="";//城市code
    String adCity="";//城市
    private String areaType="";//区域类型
    private String stationType="1,2";//站点类型
    private String elementType="pre";//要素类型
    /**
     * The listeners below only ever assign "hour" or "minute".
     */
    private String hourType="hour";//分钟或小时类型
    private String subElementType="过去1小时降水";//子要素类型
    private boolean isSingleType=true;//单时次
    private String areaTypeText="湖北省";//区域配置
    /**
     * These flags flip on every click instead of reading the checkbox state. They stay in step
     * with the boxes only if these starting values match the boxes' starting state.
     */
    private boolean isOkChecked=true,isErrorChecked=false,isSuspiciousChecked=false;//优、缺、可疑筛选框
    private String areaPlan="10";//单时次雨量叠加

    private AMap aMap;
    /**
     * True while the my-location dot is shown. The button turns red while it is hidden.
     */
    private boolean isLocation=true;
    private MyLocationStyle myLocationStyle=null;

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation=(ImageView)findViewById(R.id.cb_show_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state and recolours the button to match.
                if(isLocation){
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
                    isLocation=false;
                }else{
                    cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isLocation=true;
                }
                // myLocationStyle starts as null here, so it must be assigned before the first
                // click. The style is handed back to the map so the change takes effect.
                myLocationStyle.showMyLocation(isLocation);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        // These views share the activity's own onClick, which tells them apart by view.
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
        tvRainOverlay.setOnClickListener(this);

        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    llIcons.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }
            }
        });

        // Display switch between station markers and colour map. Each case first adjusts the
        // visible controls; the request choice after the switch reads that updated state. Moving
        // the request above the switch would query with the old state.
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.show_station:
                        // While a rain-forecast overlay is active, the colour card is unchecked
                        // and disabled. It is re-enabled only when neither overlay is active.
                        if(((tvRainOverlay.getVisibility() == View.VISIBLE) && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()){
                            showColorCardCheckBox.setEnabled(false);
                            showColorCardCheckBox.setChecked(false);
                        }
                        if(AutoStationUtil.isArea(stationType)){
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }
                        // Station view does not keep the "otherSnow" element. It falls back to
                        // precipitation, and the highlight moves to tvPre so selection and
                        // elementType agree.
                        if("otherSnow".equals(elementType)){
                            elementType="pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        // The rank table is usable only when no single-time overlay is selected.
                        // In colour-map mode it is always disabled and tinted grey.
                        if((tvRainOverlay.getVisibility() == View.VISIBLE) && tvRainOverlay.isSelected()){
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        }else{
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }
                        if(!isSingleType){//任意时次
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }else{
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                            if(AutoStationUtil.isCountryStation(stationType)){
                                AutoStationUtil.isHourType(hourType);
                            }
                        }
                        // The forecast overlay is offered only for country stations in a Cjly
                        // area, single time and hourly data. The next check hides both overlay
                        // controls again for 5-minute data.
                        if(AutoStationUtil.isCountryStation(stationType)&& AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)){
                            //叠加预报
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if(!AutoStationUtil.isHourType(hourType)){
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                    // Colour-map mode hides the area-type tab for area station types.
                    case R.id.show_colormap:
                        if(AutoStationUtil.isArea(stationType)){
                            rgShowAreaTypeTab.setVisibility(View.GONE);
                        }
                        ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        ivTableRank.setEnabled(false);
                        // Colour-map mode does not keep "other" or "comprehensive". They fall back
                        // to precipitation.
                        if("other".equals(elementType)||"comprehensive".equals(elementType)){
                            elementType="pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if(!isSingleType){//任意时次
                            // rbAnyTimeEvgBig is about to be hidden, so a checked one hands the
                            // selection to the precipitation button first. This keeps a hidden
                            // option from staying checked.
                            if(rbAnyTimeEvgBig.isChecked()){
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            // The option list is only rebuilt while "5分钟" is not shown. "5分钟" is
                            // offered only when no overlay is selected and the area is not the
                            // province-wide "湖北省".
                            if(!spHourTab.getText().toString().equals("5分钟")){
                                if(tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE){
                                    hourArr = new String[]{"小时"};
                                }else if(areaTypeText.equals("湖北省")){
                                    hourArr = new String[]{"小时"};
                                }else{
                                    hourArr = new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if(AutoStationUtil.isHourType(hourType)){
                                tvSnow.setVisibility(View.GONE);
                            }else{
                                //分钟级不能查雨雪
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        // The colour card is turned on automatically only if neither the
                        // single-time nor the any-time overlay is active. setChecked also fires
                        // its listener, which shows or hides the card.
                        if(!((tvRainOverlay.getVisibility() == View.VISIBLE) && tvRainOverlay.isSelected()) && !rbAnyTimeRainlay.isChecked()){
                            showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
                isShowRadarIcon();
                // An active overlay gets its own request. Otherwise the sub-element spinner is
                // rebuilt before the query, so the query sees the list for the new mode.
                if(((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE)) || rbAnyTimeRainlay.isChecked()){
                    if(isSingleType){
                        //叠加单时图降水预报
                        requestRainOverlay();
                    }else{
                        requestAnyTimeRain();
                    }
                }else{
                    initSubelementSpinner();
                    if(isSingleType){
                        //查询单时次
                        searchElementData(adCode);
                    }else{
                        //查询任意时次
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });

        /**
         * 色斑图：颜色列表开启，关闭
         */
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires for user taps and for the setChecked calls in the display switch alike.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        // The overlay options strip is hidden for every item except the rain-overlay one. Any
        // change re-queries.
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i!=R.id.any_time_rainlay){
                    llRainOverlay.setVisibility(View.GONE);
                }
                requestAnyTimeData(adCode);
            }
        });

        //区域类型
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // In single time, area stations with 3, 6, 12 or 24 hour precipitation are fetched
            // again. Every other case only redraws markers from lackList and curSurfData, so those
            // lists must already hold the last result.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowRadarIcon();
                if(isSingleType){//单时次
                    if(!AutoStationUtil.isCountryStation(stationType)&&(subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")))
                    {
                        requestAnyTimePreData(subElementType);
                    }else{
                        addMakerData(lackList, curSurfData);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        // Switches on the label text, so the case strings must match timeArr exactly.
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (timeArr[position]){
                    case "单时次":
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if(tvRainOverlay.isSelected()&& tvRainOverlay.getVisibility() == View.VISIBLE){
                                llQuality.setVisibility(View.GONE);
                            }
                            if(AutoStationUtil.isCjly(areaType)&& AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                //叠加预报
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }else{
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        }
                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType=true;
                        // If the hour spinner shows neither label, no query is made.
                        if(spHourTab.getText().toString().equals("5分钟")){
                            searchElementData(adCode);
                        }else if(spHourTab.getText().toString().equals("小时")){
                            // For country stations in station view, the hour options are rebuilt
                            // and the time resets to the current hour.
                            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isShowStationData(showTypeTab)){
                                if(areaTypeText.equals("湖北省")){
                                    hourArr = new String[]{"小时"};
                                }else{
                                    hourArr = new String[]{"小时","5分钟"};
                                }
                                spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType="hour";
                                // Minutes are dropped, e.g. 14:37 becomes "... 14".
                                String end=DateUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH");
                                etSingleTimeValue.setText(end);
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            if(anyTimeElementTab.getCheckedRadioButtonId()==R.id.any_time_rainlay){
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        // The forecast overlay belongs to single time only. Leaving single time
                        // moves the selection back to precipitation and shows the colour-map
                        // button again.
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType="pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if(llRainOverlay.getVisibility()==View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        // The extra wind option is shown only for adCode values starting with
                        // "4212".
                        if (adCode.startsWith("4212")){
                            any_time_win.setVisibility(View.VISIBLE);

                        }
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);

                        isSingleType=false;
                        // The check that follows sets rbAnyTimeRainlay again, so it ends up
                        // visible only for hourly, country station and Cjly together.
                        if(AutoStationUtil.isHourType(hourType) &&AutoStationUtil.isCountryStation(stationType)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        if(AutoStationUtil.isHourType(hourType)&&AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)){
                            //叠加预报
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if(!spHourTab.getText().toString().equals("5分钟")){
                            if(areaTypeText.equals("湖北省")){
                                hourArr = new String[]{"小时"};
                            }else{
                                hourArr = new String[]{"小时","5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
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
                String time="";
                long curMillis=System.currentTimeMillis();
                // hourArr must be the array on the current adapter, or position points to the
                // wrong label.
                switch (hourArr[position]){
                    case "小时":
                        if(isSingleType && AutoStationUtil.isCountryStation(stationType)){
                            if(AutoStationUtil.isShowColorMap(showTypeTab)){
                                tvSnow.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            }else{
                                tvSnow.setVisibility(View.GONE);
                            }
                        }
                        if(AutoStationUtil.isCjly(areaType)&& isSingleType && AutoStationUtil.isCountryStation(stationType)){
                            //叠加预报
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if(AutoStationUtil.isCjly(areaType)&& !isSingleType && AutoStationUtil.isCountryStation(stationType)){
                            //叠加预报
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);

                        time=DateUtils.format(curMillis,"yyyy-MM-dd HH");
                        etSingleTimeValue.setText(time);
                        // Start is 23 hours before the current hour, so start and end cover 24
                        // hourly values inclusive. An end at hour 14 gives a start at hour 15 of
                        // the day before.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(curMillis,-23),"yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(time);
                        hourType="hour";
                        // Area stations in any-time mode do not offer snow or the average/maximum
                        // option.
                        if(!AutoStationUtil.isCountryStation(stationType)&&!isSingleType)//任意时次区域站
                        {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        // These two checks decide overlay visibility last, after the earlier ones.
                        // Only one of the two overlay controls can end up visible, depending on
                        // isSingleType.
                        if(AutoStationUtil.isCjly(areaType)&& AutoStationUtil.isCountryStation(stationType) && !isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                            //叠加预报
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if(AutoStationUtil.isCountryStation(stationType)&& AutoStationUtil.isCjly(areaType)&& isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                            //叠加预报
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else{
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        // Rebuilt after hourType changes, so the sub-elements match hourly data.
                        initSubelementSpinner();
                        if(isSingleType){
                            //查询单时次
                            searchElementData(adCode);
                        }else{
                            //查询任意时次
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "5分钟":
                        hourType="minute";
                        // The time is rounded with getTimeRound5Min. Start is exactly one 5-minute
                        // step earlier, e.g. an end of 10:35 gives a start of 10:30.
                        long curTimeMillis=DateUtils.getTimeRound5Min(curMillis);
                        String nowTime=DateUtils.format(curTimeMillis,"yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(nowTime);
                        etTimeValueStart.setText(DateUtils.format(curTimeMillis-5*60*1000,"yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(nowTime);

                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        // The average/maximum option was just hidden, so a checked one hands the
                        // selection to precipitation.
                        if(rbAnyTimeEvgBig.isChecked()){
                            anyTimePreButton.setChecked(true);
                        }
                        // 5-minute data drops the "other" elements. Missing-station markers are
                        // cleared and the element returns to precipitation.
                        if(AutoStationUtil.isOtherElement(elementType)){
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType="pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        // A checked any-time overlay is hidden and its selection moves to
                        // precipitation before the query runs.
                        if(rbAnyTimeRainlay.isChecked()){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType="pre";
                        }
                        if(llRainOverlay.getVisibility()==View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        // The same reset applies to the any-time element tab. Snow is unchecked
                        // and precipitation checked.
                        if(AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)){
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        if(!AutoStationUtil.isCountryStation(stationType)&&!isSingleType)//任意时次区域站
                        {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if(AutoStationUtil.isCountryStation(stationType)&&!isSingleType)//任意时次国家站
                        {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        // Rebuilt after hourType becomes "minute" and elementType may have reset,
                        // so the query uses the new sub-elements.
                        initSubelementSpinner();
                        if(isSingleType){
                            //查询单时次
                            searchElementData(adCode);
                        }else{
                            //查询任意时次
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
                // Position 0 uses the located city and allows 5-minute data. Clicking the position
                // button runs its own handler to move there.
                if(position == 0){//当前区域代码
                    hourArr = new String[]{"小时","5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showCityBoundary(false);
                    areaTypeText = AutoStationActivity.this.adCity;
                    ivMyPosition.performClick();
                }else{
                    // Any other position is the province-wide view, which offers hourly data only
                    // and sets areaType to "hb".
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                    showCityBoundary(true);
                    areaTypeText = "湖北省";
                    areaType = "hb";
                    // The zoom and the centre are two separate camera moves. Landscape uses a
                    // centre further east than portrait.
                    CameraUpdate  cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                    aMap.moveCamera(cameraUpdate);
                    if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){//竖屏
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,112.5)));
                    }else{
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31,116)));
                    }

                }
                // Runs for both positions, after the area fields above are set.
                searchElementData(adCode);
            }
        });

        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the value at the same position in rainOverlayArr, so the spinner's items
                // must follow that array's order.
                areaPlan=rainOverlayArr[position];
                if(isSingleType){//单时次
                    requestRainOverlay();
                }else{//任意时次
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

        // This one uses a click listener, so setChecked from code does not re-query.
        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // A checked-change listener, so it re-queries on setChecked from code as well as on taps.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        /**
         * 筛选
         */
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // The flag flips before the query so the request reads the new value.
        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOkChecked=!isOkChecked;
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Disabled and greyed at setup. The click handler only runs once the box is enabled.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSuspiciousChecked=!isSuspiciousChecked;
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        // Disabled and greyed at setup, like the suspicious filter.
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isErrorChecked=!isErrorChecked;
                if(isSingleType){//单时次
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
    }
}
