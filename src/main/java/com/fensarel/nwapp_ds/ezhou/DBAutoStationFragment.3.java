package com.fensarel.nwapp_ds.ezhou;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseFragment;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.view.CustomRadioButton;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DBAutoStationFragment extends BaseFragment implements View.OnClickListener {

    private String areaType = "";
    private String stationType = "1,2";
    private String elementType = "pre";
    private String hourType = "hour";//小时和分钟
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private NiceSpinner sp_type_new,sp_time,spHourTab;
    private String[] typeArrNew;
    private ImageView iv_type;
    private RadioButton tvRainOverlay;
    private boolean isShowPop;
    private boolean isShowColor;
    private LinearLayout llRainOverlay;
    private CustomRadioButton showColorMapBtn;
    String adCode = "";

    private String areaTypeText = "湖北省";
    private List<WarnBean> warnBeanList;
    /**
     * Loads the WarnBean list for a fixed admin code. The result arrives later on the callback,
     * not when this method returns.
     */
    private void requestDz() {
        Call<List<WarnBean>> call = RetrofitUtil.getService(MonitorService.class)
                .findDisterByAdminCode("420802");
        call.enqueue(new Callback<List<WarnBean>>() {
            @Override
            public void onResponse(Call<List<WarnBean>> call, Response<List<WarnBean>> response) {
                // The field is replaced on every response. For an unsuccessful HTTP response
                // Retrofit's body() is null, and that null is stored too.
                warnBeanList=response.body();

            }

            @Override
            public void onFailure(Call<List<WarnBean>> call, Throwable t) {
            }
        });
    }
    private RadioButton tv_province;
    private RadioButton tv_ly;
    private EditText etSingleTimeValue;
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "5分钟"};
    /**
     * Index of the last applied selection in the type spinner, used to roll back a rejected
     * choice.
     */
    int oldTypeSelect = 0;
    /**
     * Skip flag for the type spinner. 0 means handle normally; -1 means ignore the next call.
     */
    int oldTypeSelect1 = 0;

    /**
     * Applies the element chosen in the type spinner. Wind and pressure need a non-provincial
     * adCode; otherwise the previous selection is restored and the next callback is skipped.
     */
    private void extractedType(int i) {
        int typeSelect = i;
        String spinnerStr = typeArrNew[i];
        Log.e("test", "spinner:" + spinnerStr);
        // A value of -1 means this call comes from the spinner being reset after a rejected
        // choice. Such a call only clears the flag and records the index; it applies no element.
        if(oldTypeSelect1==0){
            switch (spinnerStr) {
                case "风":
                    sp_time.setVisibility(View.VISIBLE);
                    // Wind needs a non-empty adCode other than "42", and the colour map must be
                    // off. If either fails, the selection is rolled back.
                    if(!TextUtils.isEmpty(adCode)&&!adCode.equals("42")&&!isShowColor){
                        hourType = "hour";
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        llRainOverlay.setVisibility(View.GONE);
                        showColorMapBtn.setVisibility(View.GONE);
                        elementType = "wind";
                        // The hour spinner is rebuilt only for non-country stations in single-time
                        // mode. Otherwise it keeps whatever adapter it had before.
                        if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                            // With the province area selected, only the hourly option is offered.
                            // Any other area also gets the 5-minute option.
                            if(areaTypeText.equals("湖北省")){
                                hourArr = new String[]{"小时"};
                            }else{
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, hourArr));
                        }
                        // Restores both time modes in case timeArr was cut down to one entry.
                        if (timeArr.length < 2) {
                            timeArr = new String[]{"单时次", "任意时次"};
                        }
                        subElementIndex = 0;
                        isShowPop = true;
                        searchElementData(adCode);
                        // While wind or pressure is shown, both area buttons are disabled. The
                        // other elements enable them again.
                        tv_province.setClickable(false);
                        tv_ly.setClickable(false);
                    }else{
                        // Set the skip flag before resetting the spinner, so the reset selection
                        // is not handled as a new choice.
                        oldTypeSelect1=-1;
                        sp_type_new.setSelectedIndex(oldTypeSelect);
                        // Returning here leaves oldTypeSelect unchanged, so it still points at the
                        // last accepted element.
                        return;
                    }

                    break;
                case "气压":
                    sp_time.setVisibility(View.VISIBLE);
                    // Pressure needs the same adCode as wind but does not depend on isShowColor.
                    if(!TextUtils.isEmpty(adCode)&&!adCode.equals("42")){
                        hourType = "hour";
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        llRainOverlay.setVisibility(View.GONE);
                        showColorMapBtn.setVisibility(View.GONE);
                        elementType = "prs";
                        if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                            if(areaTypeText.equals("湖北省")){
                                hourArr = new String[]{"小时"};
                            }else{
                                hourArr = new String[]{"小时", "5分钟"};
                            }
                            spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                    R.layout.spinner_item, hourArr));
                        }
                        if (timeArr.length < 2) {
                            timeArr = new String[]{"单时次", "任意时次"};
                        }
                        subElementIndex = 0;
                        isShowPop = true;
                        searchElementData(adCode);
                        tv_province.setClickable(false);
                        tv_ly.setClickable(false);
                    }else{
                        oldTypeSelect1=-1;
                        sp_type_new.setSelectedIndex(oldTypeSelect);
                        return;
                    }
                    break;
                case "降水":
                    sp_time.setVisibility(View.VISIBLE);
                    // Defaults the single time to now, rounded by getTimeRound5Min and shown as
                    // "yyyy-MM-dd HH:mm".
                    String curDate = DateUtils.format(DateUtils.getTimeRound5Min(System.currentTimeMillis()),"yyyy-MM-dd HH:mm");
                    etSingleTimeValue.setText(curDate);
                    // Only the "hb" and "cjly" areas use hourly rain. Every other areaType uses
                    // minute data.
                    if(areaType.equals("hb")  || areaType.equals("cjly") ){
                        hourType = "hour";
                    }else{
                        hourType = "minute";
                    }
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                    llRainOverlay.setVisibility(View.GONE);
                    // Precipitation, humidity, temperature and visibility show the colour-map
                    // button. Wind and pressure hide it.
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    elementType = "pre";
                    subElementIndex = 0;
                    isShowPop = true;
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),

                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }

                    searchElementData(adCode);




                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);
                    break;
                case "湿度":
                    // Humidity and visibility hide the time-mode spinner. All other elements show
                    // it.
                    sp_time.setVisibility(View.GONE);
                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_hum));
                    llRainOverlay.setVisibility(View.GONE);
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),
                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    elementType = "hum";

                    subElementIndex = 0;
                    isShowPop = true;

                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);

                    break;
                case "气温":
                    sp_time.setVisibility(View.VISIBLE);

                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                    llRainOverlay.setVisibility(View.GONE);
                    // Clears the rain overlay selection, since its container is hidden here.
                    tvRainOverlay.setSelected(false);
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),

                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    elementType = "temp";

                    subElementIndex = 0;
                    isShowPop = true;
                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);

                    break;
                case "能见度":
                    sp_time.setVisibility(View.GONE);
                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_vis));
                    llRainOverlay.setVisibility(View.GONE);
                    showColorMapBtn.setVisibility(View.VISIBLE);
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if(areaTypeText.equals("湖北省")){
                            hourArr = new String[]{"小时"};
                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter<>(getContext(),

                                R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    elementType = "vis";

                    subElementIndex = 0;
                    isShowPop = true;

                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);
                    break;
                // An unknown label changes nothing, but its index is still recorded below.
                default:
                    break;
            }
        }else{
            // Consumes the skip flag, so only one call is ignored after each rollback.
            oldTypeSelect1=0;
        }
        // Runs for both accepted choices and skipped calls. A rejected choice returns before this
        // line, so it never gets here.
        oldTypeSelect=typeSelect;


    }

}
