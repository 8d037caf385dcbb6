/*
 * Lets the user pick a station and a time range, then opens StationInfoActivity with the extras
 * "staid", "starttime" and "endtime". A radio group switches between two ways of choosing the
 * station. In station mode, typing filters an in-memory list of "id,name" strings built from
 * MyApplication.getStationInfo() into a suggestion list. In city mode, a city picker gives a
 * district id, which is looked up in MyApplication.getCityCode() to fill a spinner. Both modes end
 * in searchStation, which keeps only the text before the first comma and converts both times from
 * Beijing time to UTC. The stations list must be built in initView before the text watcher first
 * runs.
 */
package com.fensarel.nwapp_ds.live.traffic.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.StationInfo;
import com.fensarel.nwapp_ds.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.view.citypicker.CityPickerView;
import com.fensarel.nwapp_ds.view.citypicker.OnCityItemClickListener;
import com.fensarel.nwapp_ds.view.citypicker.bean.CityBean;
import com.fensarel.nwapp_ds.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp_ds.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp_ds.view.citypicker.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 场站查询
 */

public class StationSearchActivity extends BaseToolBarActivity {
    EditText etCity;
    AppCompatSpinner spinner;
    AutoCompleteTextView atvStationNo;
    EditText etStarttime;
    EditText etEndtime;
    Button btnSearch;
    private String districtId;
    private String codeStr;
    /**
     * Doubles as the spinner's single placeholder item when a district has no stations.
     * searchStation compares the selected item against it to refuse a search.
     */
    private String defaultTip = "该区域没有站点";
    RadioButton rbStation;
    RadioButton rbCityStation;
    RadioGroup rgStationTab;
    LinearLayout llStation;
    LinearLayout llCityStation;
    /**
     * Backing list of mSearchCityAdapter. It is cleared and refilled in place, then
     * notifyDataSetChanged is called, so the adapter keeps the same list instance.
     */
    private List<String> mSearchCityList;
    private ArrayAdapter mSearchCityAdapter;
    private ListView mSearchCityLv;
    private MyTextWatcher myTextWatcher;
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String keyWord = s.toString();
            // Input longer than five characters returns early, leaving the suggestion list and its
            // visibility as they were.
            if (keyWord.length() > 5) return;

            //以Q或q开头的为站号，热键输入大写
            Pattern p = Pattern.compile("^[Qq0-9]+$");
            //正则表达式：验证汉字
            Pattern p2 = Pattern.compile("^[\\u4E00-\\u9FA5]+$");
            Matcher m = p.matcher(keyWord);
            Matcher m2 = p2.matcher(keyWord);
            // Input made only of Q, q or digits is upper-cased before matching, so "q12" searches
            // for "Q12". Other input, including Chinese names, is matched as typed.
            if (m.matches()) {
                keyWord = keyWord.toUpperCase();
            }

            if (!TextUtils.isEmpty(keyWord)) {
                mSearchCityList.clear();
                for (int i = 0; i < stations.size(); i++) {
                    // Matching is a plain substring test on the whole "id,name" entry, so a
                    // keyword can hit either the id or the name.
                    if (stations.get(i).indexOf(keyWord) != -1) {
                        mSearchCityList.add(stations.get(i));
                    }
                }
                // The list is shown and scrolled to the top only when something matched. With no
                // match it is hidden, and the adapter is not notified.
                if (mSearchCityList.size() > 0) {
                    mSearchCityAdapter.notifyDataSetChanged();
                    mSearchCityLv.setSelection(0);
                    mSearchCityLv.setVisibility(View.VISIBLE);
                } else {
                    mSearchCityLv.setVisibility(View.GONE);
                }
            } else {
                // Empty text clears the suggestions and hides the list.
                mSearchCityList.clear();
                mSearchCityAdapter.notifyDataSetChanged();
                mSearchCityLv.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    CityPickerView mCityPickerView = new CityPickerView();
    private List<String> stations;
    public StationSearchActivity() {
        super(R.layout.activity_search, R.string.title_activity_station_search);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSearchCityLv = (ListView) this.findViewById(R.id.lv_search_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityAdapter = new ArrayAdapter(StationSearchActivity.this,
                R.layout.lv_search_city,
                mSearchCityList);
        mSearchCityLv.setAdapter(mSearchCityAdapter);

        //搜索下拉框点击事件
        mSearchCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = mSearchCityList.get(position);
                // setText fires the text watcher again, which may show the list. Hiding the list
                // after searchStation runs leaves it gone whatever the watcher did. setSelection
                // puts the cursor at the end of the chosen text.
                atvStationNo.setText(city);
                atvStationNo.setSelection(city.length());
                searchStation();

                mSearchCityLv.setVisibility(View.GONE);
            }
        });


        rgStationTab = (RadioGroup) $(R.id.rg_station_tab);
        rbStation = (RadioButton) $(R.id.rb_station);
        rbCityStation = (RadioButton) $(R.id.rb_city_station);

        llCityStation = (LinearLayout) $(R.id.ll_city_station);
        llStation = (LinearLayout) $(R.id.ll_station);
        etCity = (EditText) $(R.id.et_city);
        spinner = (AppCompatSpinner) $(R.id.sp_city);
        atvStationNo = (AutoCompleteTextView) $(R.id.atv_station_no);

        //region 初始化列表
        List<StationInfo> stationInfo = MyApplication.getStationInfo();
        stations = new ArrayList<>();
        for (int i = 0; i < stationInfo.size(); i++) {
            // Each entry is "id,name". searchStation later splits on the first comma to get the id
            // back out of a chosen suggestion.
            stations.add(stationInfo.get(i).getStaId() + "," + stationInfo.get(i).getStaName());
            Log.d(TAG, "initView: " + stationInfo.get(i).getStaId() + " " + stationInfo.get(i).getStaName());
        }

        //endregion

        myTextWatcher = new MyTextWatcher();
        atvStationNo.addTextChangedListener(myTextWatcher);

        etStarttime = (EditText) $(R.id.et_starttime);
        etEndtime = (EditText) $(R.id.et_endtime);
        long currentTimeMillis = System.currentTimeMillis();
        // Defaults to the last 24 hours: 24 * 3600 * 1000 = 86,400,000 ms before now, which still
        // fits in an int.
        etStarttime.setText(DateUtils.format(currentTimeMillis - 24 * 3600 * 1000,
                "yyyy-MM-dd HH:mm"));//自动站默认开始时间为前一天的当前时间
        etEndtime.setText(DateUtils.format(currentTimeMillis,
                "yyyy-MM-dd HH:mm"));////自动站默认结束时间为当前时间
        btnSearch = (Button) $(R.id.btn_search);
        mCityPickerView.init(this);

        //region 点击事件
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open suggestion list, and only a second press finishes the
                // activity.
                if (mSearchCityLv.getVisibility() == View.VISIBLE){
                    mSearchCityLv.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();
        etCity.setOnClickListener(this);
        etStarttime.setOnClickListener(this);
        etEndtime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rgStationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_station:
                        //按站点显示
                        llStation.setVisibility(View.VISIBLE);
                        llCityStation.setVisibility(View.GONE);
                        break;
                    case R.id.rb_city_station:
                        // 按城市显示
                        //收起键盘
                        View inputView = getWindow().peekDecorView();
                        if (inputView != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                        }
                        llCityStation.setVisibility(View.VISIBLE);
                        llStation.setVisibility(View.GONE);
                        mSearchCityLv.setVisibility(View.GONE);
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_city:
                wheel();
                break;
            case R.id.et_starttime:
                final AutoStationTimeDialog starttimeDialog = new AutoStationTimeDialog();
                String starttime = etStarttime.getText().toString();
                // The dialog opens at the time already in the field. An empty field leaves the
                // dialog's own default time.
                if (starttime.length() > 0) {
                    starttimeDialog.setTime(DateUtils.parseLongDate(starttime, "yyyy-MM-dd HH:mm"));
                }
                starttimeDialog.show(getSupportFragmentManager(), "starttimeDialog");
                // On confirm, the picked time is written back in the same "yyyy-MM-dd HH:mm"
                // format that searchStation parses.
                starttimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etStarttime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        starttimeDialog.dismiss();
                    }
                });
                break;

            case R.id.et_endtime:
                final AutoStationTimeDialog endtimeDialog = new AutoStationTimeDialog();
                String endtime = etEndtime.getText().toString();
                if (endtime.length() > 0) {
                    endtimeDialog.setTime(DateUtils.parseLongDate(endtime, "yyyy-MM-dd HH:mm"));
                }
                endtimeDialog.show(getSupportFragmentManager(), "endtimeDialog");
                endtimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etEndtime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        endtimeDialog.dismiss();
                    }
                });
                break;


            case R.id.btn_search:
                searchStation();
                break;
        }

    }

    private void searchStation() {
        Intent intent = new Intent(this, StationInfoActivity.class);
        if (rgStationTab.getCheckedRadioButtonId() == R.id.rb_station) {
            String staNo = atvStationNo.getText().toString();
            if (TextUtils.isEmpty(staNo)) {
                ToastUtil.showToast("站号不能为空!");
                return;
            }else{
                //判断输出是否含有","
                if (staNo.contains(",")){
                    // Only the part before the first comma is kept, so "A1,Name" sends "A1". Typed
                    // text without a comma is sent unchanged.
                    String[] split = staNo.split(",");
                    staNo = split[0];
                }
            }
            intent.putExtra("staid", staNo);
        } else {
            // codeStr is re-read from the spinner here, so it overrides the value the spinner's
            // item listener stored.
            codeStr = (String) spinner.getSelectedItem();
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtil.showToast("站号不能为空!");
                return;
            } else if (TextUtils.equals(codeStr, defaultTip)) {
                ToastUtil.showToast(defaultTip);
                return;
            }else{
                //判断输出是否含有","
                if (codeStr.contains(",")){
                    String[] split = codeStr.split(",");
                    codeStr = split[0];
                }
            }
            intent.putExtra("staid", codeStr);
        }

        // The field text is read as Beijing time, shifted to UTC, and formatted with seconds
        // added.
        String starttime = DateUtils.format(
                DateUtils.bjToUtc(
                        DateUtils.parseLongDate(etStarttime.getText().toString(), "yyyy-MM-dd HH:mm")
                ), "yyyy-MM-dd HH:mm:ss");
        String endtime = DateUtils.format(
                DateUtils.bjToUtc(
                        DateUtils.parseLongDate(etEndtime.getText().toString(), "yyyy-MM-dd HH:mm")
                ), "yyyy-MM-dd HH:mm:ss");
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from the back button, ends with a fade transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);//退出的时候显示渐隐退出效果
    }


    private void wheel() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                StringBuilder sb = new StringBuilder();
                if (province != null)
                    sb.append(province.getName() + ",");
                if (city != null)
                    sb.append(city.getName() + ",");
                // districtId changes only when a district is selected. Otherwise the earlier value
                // stays and is used for the lookup below.
                if (district != null) {
                    sb.append(district.getName());
                    districtId = district.getId();
                }

                etCity.setText("" + sb.toString());
                Map<String, ArrayList> cityCode = MyApplication.getCityCode();
                // The district id is looked up in MyApplication.getCityCode(). The spinner is
                // filled only when the id is present and its list is non-empty. Every other case
                // shows the placeholder and a toast.
                if (cityCode.containsKey(districtId)) {
                    final List<String> codeStrs = cityCode.get(districtId);
                    if (codeStrs != null && codeStrs.size() > 0) {
                        spinner.setAdapter(new ArrayAdapter<>(StationSearchActivity.this,
                                android.R.layout.simple_spinner_item, codeStrs));
                        // Records the chosen entry in codeStr as the selection changes.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                codeStr = codeStrs.get(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // A single-item adapter holding defaultTip replaces any earlier station
                        // list, so an old district's stations cannot be searched.
                        spinner.setAdapter(new ArrayAdapter<>(StationSearchActivity.this,
                                android.R.layout.simple_spinner_item, new String[]{defaultTip}));
                        ToastUtil.showToast("没有该城市站点信息!");
                    }
                } else {
                    spinner.setAdapter(new ArrayAdapter<>(StationSearchActivity.this,
                            android.R.layout.simple_spinner_item, new String[]{defaultTip}));
                    ToastUtil.showToast("没有该城市站点信息!");
                }

            }

            @Override
            public void onCancel() {
                ToastUtil.showToast("已取消");
            }
        });

        // The config and listener are set before the picker is shown, on each tap of the city
        // field.
        mCityPickerView.showCityPicker();
    }

}
