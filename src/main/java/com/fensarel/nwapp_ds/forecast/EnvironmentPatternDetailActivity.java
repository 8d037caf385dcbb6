/*
 * Shows one station's WRF air-quality model series for six pollutants, taken from either the camq
 * or the cmax endpoint depending on the intent's type. initParms reads the intent extras, and
 * initData fills the header and calls requestData. requestData loads the list for the time in the
 * edit field; on success it rebuilds six chart fragments and a seven-column table from that one
 * list. selectIndex ties together the highlighted tab, the fragment shown in fl_container and the
 * saved instance state, so a recreated screen keeps the chosen pollutant. Clicks on the time
 * field, the search button, the table toggle and the tabs all go through onClick.
 */
package com.fensarel.nwapp_ds.forecast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp_ds.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_ds.live.traffic.fragment.EnvironmentPatternDetailFragment;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.view.LoadingView;

import java.util.List;

/**
 * Describe: 环境指标模式
 */
public class EnvironmentPatternDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "EnvironmentDetailActivity";
    /**
     * Station id, station name and start time, read from the launching intent in initParms; sid
     * and the time are sent with every request.
     */
    private String sid;
    private String name;
    private String startTime;
    /**
     * Chooses the branch in requestData: exactly "camq" calls getEnvironmentCamp, and any other
     * value calls getEnvironmentCmax. It is also upper-cased into the title and passed to every
     * fragment.
     */
    private String type = "";
    private TextView tvSid;
    private EditText etStartTime;
    private Button btnSearch;
    private Button btnShowData;

    /**
     * Assigned in initData and again in the cmax callback; the tab cases in onClick use it to swap
     * fragments.
     */
    private FragmentManager fm;
    /**
     * One chart fragment per pollutant, all built from the latest non-empty response. They stay
     * null until a request returns data, which is why onClick checks each one before swapping.
     */
    private EnvironmentPatternDetailFragment fragmentPm25;
    private EnvironmentPatternDetailFragment fragmentPm10;
    private EnvironmentPatternDetailFragment fragmentO3;
    private EnvironmentPatternDetailFragment fragmentSo2;
    private EnvironmentPatternDetailFragment fragmentCo;
    private EnvironmentPatternDetailFragment fragmentNo2;

    /**
     * Selected pollutant slot: 1 is PM2.5, 2 PM10, 3 O3, 4 SO2, 5 CO and 6 NO2. The value 0 means
     * nothing was restored yet, and every reader treats it like 1.
     */
    private int selectIndex;

    /**
     * Tab labels; their selected state is what onSaveInstanceState reads to rebuild the index.
     */
    private TextView tvPm25;
    private TextView tvPm10;
    private TextView tvO3;
    private TextView tvSo2;
    private TextView tvCo;
    private TextView tvNo2;

    /**
     * Tables for the camq and cmax rows; each is styled by configTable and filled by the matching
     * branch of requestData.
     */
    private SmartTable<HbtWrfCamq> stTable;
    private SmartTable<HbtWrfCmax> stTable2;
    /**
     * Whether btnShowData has made stTable visible; it starts false and flips on each click.
     */
    private boolean isShowDetail;
    private LoadingView loadingView;

    /**
     * Hands the base class the layout and a default title; initData later replaces the title with
     * one built from type.
     */
    public EnvironmentPatternDetailActivity() {
        super(R.layout.activity_environment_pattern_detail, R.string.title_activity_pattern_environment_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // The keys "sid", "time", "type" and "name" come from the caller; a missing key gives
        // null, and that null then reaches the views and the request.
        sid = parms.getStringExtra("sid");
        startTime = parms.getStringExtra("time");
        type = parms.getStringExtra("type");
        name = parms.getStringExtra("name");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Derives the slot from the currently selected tab, testing PM2.5 first and NO2 last. For
        // example, with only tvO3 selected the chain yields 3, and with no tab selected it yields
        // 0.
        int selectIndex = tvPm25.isSelected()?1:tvPm10.isSelected()?2:tvO3.isSelected()?3:tvSo2.isSelected()?4:tvCo.isSelected()?5:tvNo2.isSelected()?6:0;
        // Stored under "selectIndex", the same key initView reads back.
        outState.putInt("selectIndex",selectIndex);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnShowData = (Button) findViewById(R.id.btn_show_data);

        tvPm25 = (TextView) findViewById(R.id.tv_pm25);
        tvPm10 = (TextView) findViewById(R.id.tv_pm10);
        tvO3 = (TextView) findViewById(R.id.tv_o3);
        tvSo2 = (TextView) findViewById(R.id.tv_so2);
        tvCo = (TextView) findViewById(R.id.tv_co);
        tvNo2 = (TextView) findViewById(R.id.tv_no2);

        stTable = findViewById(R.id.st_table);
        stTable2 = findViewById(R.id.st_table);

        // Both tables get the same styling before any data arrives.
        configTable(stTable);
        configTable(stTable2);
        // Only a recreated activity receives a bundle; on first launch selectIndex keeps its
        // default 0, so PM2.5 is shown.
        if (savedInstanceState != null) {
            selectIndex = savedInstanceState.getInt("selectIndex");
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Must exist before requestData, which calls showLoading on it; both callbacks dismiss it
        // in onComplete.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        // The subtitle combines the station name and id passed in the intent.
        setSubtitle("站名:" + name +"  站号:"+ sid);
        fm = getSupportFragmentManager();
        // Upper-cases type for the title, so "camq" shows as "CAMQ".
        setTitle("湖北省WRF_" + type.toUpperCase()+"模式观测时序图");
        // The first load uses the start time that was just written into etStartTime.
        requestData();
    }

    private void requestData() {
        // Shown on every request, including repeat searches, and hidden only in onComplete.
        loadingView.showLoading();
        // The query time comes from the edit field rather than startTime, so a time picked in the
        // dialog is used here.
        String boundaryTime = etStartTime.getText().toString();
        // Only the exact lowercase "camq" takes this branch; "CAMQ", an empty string or any other
        // value goes to the cmax branch.
        if ("camq".equals(type)) {
            Services.getForecastService().getEnvironmentCamp(boundaryTime, sid).enqueue(new DefaultCallBack<List<HbtWrfCamq>>() {
                @SuppressLint("ResourceType")
                @Override
                protected void onSuccess(List<HbtWrfCamq> data) {
                    // A null or empty list leaves the previous fragments and table untouched and
                    // only shows a toast.
                    if (data != null && data.size() > 0) {
                        // One transaction removes every fragment from the previous load and
                        // installs the newly selected one, so fl_container never holds a chart
                        // built from older data.
                        FragmentTransaction ft = fm.beginTransaction();
                        if (fragmentPm25 != null) {
                            ft.remove(fragmentPm25);
                        }
                        if (fragmentPm10 != null) {
                            ft.remove(fragmentPm10);
                        }
                        if (fragmentO3 != null) {
                            ft.remove(fragmentO3);
                        }
                        if (fragmentSo2 != null) {
                            ft.remove(fragmentSo2);
                        }
                        if (fragmentCo != null) {
                            ft.remove(fragmentCo);
                        }
                        if (fragmentNo2 != null) {
                            ft.remove(fragmentNo2);
                        }
                        // Each fragment receives its unit label, its pollutant name, the whole
                        // list and the type; only CO uses mg/m³.
                        fragmentPm25 = new EnvironmentPatternDetailFragment().newInstance("μg/m³", "PM2.5", data,type);
                        fragmentPm10 = new EnvironmentPatternDetailFragment().newInstance("μg/m³", "PM10", data,type);
                        fragmentO3 = new EnvironmentPatternDetailFragment().newInstance("μg/m³", "O3", data,type);
                        fragmentSo2 = new EnvironmentPatternDetailFragment().newInstance("μg/m³", "SO2", data,type);
                        fragmentCo = new EnvironmentPatternDetailFragment().newInstance("mg/m³", "CO", data,type);
                        fragmentNo2 = new EnvironmentPatternDetailFragment().newInstance("μg/m³", "NO2", data,type);
                        // Shows the fragment for selectIndex, with 0 grouped with 1 so a first
                        // load shows PM2.5. commitAllowingStateLoss lets the commit run even if
                        // the response arrives after the activity saved its state, where commit()
                        // would throw; a change made that way can be lost on restore.
                        if (selectIndex == 0 || selectIndex == 1) {
                            ft.replace(R.id.fl_container, fragmentPm25).commitAllowingStateLoss();
                        } else if (selectIndex == 2) {
                            ft.replace(R.id.fl_container, fragmentPm10).commitAllowingStateLoss();
                        } else if (selectIndex == 3) {
                            ft.replace(R.id.fl_container, fragmentO3).commitAllowingStateLoss();
                        } else if (selectIndex == 4) {
                            ft.replace(R.id.fl_container, fragmentSo2).commitAllowingStateLoss();
                        } else if (selectIndex == 5) {
                            ft.replace(R.id.fl_container, fragmentCo).commitAllowingStateLoss();
                        } else if (selectIndex == 6) {
                            ft.replace(R.id.fl_container, fragmentNo2).commitAllowingStateLoss();
                        }

                        // The first argument is the header text, and the second names the
                        // HbtWrfCamq field the column reads.
                        Column<String> column1 = new Column<>("观测时间", "datetime");
                        column1.setFormat(new IFormat<String>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(String s) {
                                // Passes DateUtils the source pattern and a target pattern that
                                // stops at the hour, so minutes and seconds are left out of the
                                // shown time.
                                return DateUtils.reformat(s, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
                            }
                        });
                        // Fixed, so the time column stays in view while the other columns scroll
                        // sideways.
                        column1.setFixed(true);
                        Column<Double> column2 = new Column<>("PM2.5", "pm2d5");
                        column2.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                // A null value, or any value of 9999.0 or more, prints as "-";
                                // other values get one decimal, so 35.26 shows as "35.3". The same
                                // rule is repeated in the five columns below. String.format uses
                                // the default locale, so the decimal mark can differ between
                                // devices.
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column3 = new Column<>("PM10", "pm10");
                        column3.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column4 = new Column<>("O3", "o3");
                        column4.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column5 = new Column<>("SO2", "so2");
                        column5.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column6 = new Column<>("CO", "co");
                        column6.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column7 = new Column<>("NO2", "no2");
                        column7.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });

                        // The title is empty because configTable hides the table title; setting
                        // the data replaces any rows from an earlier search.
                        TableData<HbtWrfCamq> tableData = new TableData<>("", data, column1, column2, column3, column4, column5, column6, column7);
                        stTable.setTableData(tableData);
                    } else {
                        // The spinner is still hidden in this branch, by onComplete.
                        showToast("无数据!");
                    }
                }

                @Override
                protected void onComplete() {
                    // The spinner is dismissed here rather than in onSuccess, so the empty-list
                    // branch does not need to hide it itself.
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        } else {
            // Same flow as the camq branch, but with HbtWrfCmax rows and the newInstances
            // factories, and the result goes into stTable2.
            Services.getForecastService().getEnvironmentCmax(boundaryTime, sid).enqueue(new DefaultCallBack<List<HbtWrfCmax>>() {
                @Override
                protected void onSuccess(List<HbtWrfCmax> data) {
                    if (data != null && data.size() > 0) {
                        // Fetches the support FragmentManager again before building the
                        // transaction; it is the same manager stored in initData.
                        fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        if (fragmentPm25 != null) {
                            ft.remove(fragmentPm25);
                        }
                        if (fragmentPm10 != null) {
                            ft.remove(fragmentPm10);
                        }
                        if (fragmentO3 != null) {
                            ft.remove(fragmentO3);
                        }
                        if (fragmentSo2 != null) {
                            ft.remove(fragmentSo2);
                        }
                        if (fragmentCo != null) {
                            ft.remove(fragmentCo);
                        }
                        if (fragmentNo2 != null) {
                            ft.remove(fragmentNo2);
                        }
                        // newInstances takes the HbtWrfCmax list here, where the camq branch used
                        // newInstance with HbtWrfCamq.
                        fragmentPm25 = new EnvironmentPatternDetailFragment().newInstances("μg/m³", "PM2.5", data,type);
                        fragmentPm10 = new EnvironmentPatternDetailFragment().newInstances("μg/m³", "PM10", data,type);
                        fragmentO3 = new EnvironmentPatternDetailFragment().newInstances("μg/m³", "O3", data,type);
                        fragmentSo2 = new EnvironmentPatternDetailFragment().newInstances("μg/m³", "SO2", data,type);
                        fragmentCo = new EnvironmentPatternDetailFragment().newInstances("mg/m³", "CO", data,type);
                        fragmentNo2 = new EnvironmentPatternDetailFragment().newInstances("μg/m³", "NO2", data,type);
                        if (selectIndex == 0 || selectIndex == 1) {
                            ft.replace(R.id.fl_container, fragmentPm25).commitAllowingStateLoss();
                        } else if (selectIndex == 2) {
                            ft.replace(R.id.fl_container, fragmentPm10).commitAllowingStateLoss();
                        } else if (selectIndex == 3) {
                            ft.replace(R.id.fl_container, fragmentO3).commitAllowingStateLoss();
                        } else if (selectIndex == 4) {
                            ft.replace(R.id.fl_container, fragmentSo2).commitAllowingStateLoss();
                        } else if (selectIndex == 5) {
                            ft.replace(R.id.fl_container, fragmentCo).commitAllowingStateLoss();
                        } else if (selectIndex == 6) {
                            ft.replace(R.id.fl_container, fragmentNo2).commitAllowingStateLoss();
                        }

                        // Column field names match the camq branch, so HbtWrfCmax is read through
                        // the same datetime, pm2d5, pm10, o3, so2, co and no2 fields.
                        Column<String> column1 = new Column<>("观测时间", "datetime");
                        column1.setFormat(new IFormat<String>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(String s) {
                                return DateUtils.reformat(s, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
                            }
                        });
                        column1.setFixed(true);
                        Column<Double> column2 = new Column<>("PM2.5", "pm2d5");
                        column2.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column3 = new Column<>("PM10", "pm10");
                        column3.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column4 = new Column<>("O3", "o3");
                        column4.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column5 = new Column<>("SO2", "so2");
                        column5.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column6 = new Column<>("CO", "co");
                        column6.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });
                        Column<Double> column7 = new Column<>("NO2", "no2");
                        column7.setFormat(new IFormat<Double>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public String format(Double aDouble) {
                                return aDouble == null || aDouble >= 9999.0 ? "-" : String.format("%1$.1f", aDouble);
                            }
                        });

                        TableData<HbtWrfCmax> tableData = new TableData<>("", data, column1, column2, column3, column4, column5, column6, column7);
                        // Cmax rows go to stTable2; camq rows go to stTable.
                        stTable2.setTableData(tableData);
                    } else {
                        showToast("无数据!");
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        // Every listener below is this activity, so all clicks arrive in onClick and are told
        // apart by view id.
        etStartTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvPm25.setOnClickListener(this);
        tvPm10.setOnClickListener(this);
        tvO3.setOnClickListener(this);
        tvSo2.setOnClickListener(this);
        tvCo.setOnClickListener(this);
        tvNo2.setOnClickListener(this);
        // Restores the highlighted tab from selectIndex, so after recreation the tab matches the
        // fragment requestData will show.
        if (selectIndex == 0 || selectIndex == 1) {
            tvPm25.setSelected(true);
        } else if (selectIndex == 2) {
            tvPm10.setSelected(true);
        } else if (selectIndex == 3) {
            tvO3.setSelected(true);
        } else if (selectIndex == 4) {
            tvSo2.setSelected(true);
        } else if (selectIndex == 5) {
            tvCo.setSelected(true);
        } else if (selectIndex == 6) {
            tvNo2.setSelected(true);
        }
        // cbCheck comes from the base toolbar; it is made visible here and controls the ll_panel
        // view.
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the panel; unchecked uses GONE, so the panel also gives up its
                // layout space.
                if (b) {
                    EnvironmentPatternDetailActivity.this.findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    EnvironmentPatternDetailActivity.this.findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first, then the ids below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
                // Fills the dialog with the field's current text. A confirmed time only updates
                // the field; no request runs until btn_search is pressed.
                showTimeDialog(String.valueOf(etStartTime.getText().toString()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        etStartTime.setText(time);
                    }
                });
                break;
            case R.id.btn_search:
                // Reloads with the current field text, rebuilding all six fragments and the table
                // rows.
                requestData();
                break;
            case R.id.btn_show_data:
                // Toggles only stTable's visibility: the first click shows it, the next hides it,
                // and so on.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            // Each tab case clears the other five tabs, sets selectIndex to its own slot and swaps
            // in its own fragment. Before a successful load the fragment is null, so only the
            // highlight and the index change.
            case R.id.tv_pm25: {
                tvPm25.setSelected(true);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                selectIndex = 1;
                if (fragmentPm25 != null) {
                    // Puts the PM2.5 chart in fl_container in place of the current one; no
                    // fragment is rebuilt, so it still shows data from the last load.
                    fm.beginTransaction().replace(R.id.fl_container, fragmentPm25).commitAllowingStateLoss();
                }
                break;
            }

            // Slot 2; the next requestData or recreation shows PM10 first.
            case R.id.tv_pm10: {
                tvPm25.setSelected(false);
                tvPm10.setSelected(true);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                selectIndex = 2;
                if (fragmentPm10 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentPm10).commitAllowingStateLoss();
                }
                break;
            }

            // Slot 3, matching the O3 check in onSaveInstanceState and setListener.
            case R.id.tv_o3: {
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(true);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                selectIndex = 3;
                if (fragmentO3 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentO3).commitAllowingStateLoss();
                }
                break;
            }

            // Slot 4, matching the SO2 check in onSaveInstanceState and setListener.
            case R.id.tv_so2: {
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(true);
                tvNo2.setSelected(false);
                selectIndex = 4;
                if (fragmentSo2 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentSo2).commitAllowingStateLoss();
                }
                break;
            }

            // Slot 5; the CO fragment is the one built with the mg/m³ unit.
            case R.id.tv_co: {
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(true);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                selectIndex = 5;
                if (fragmentCo != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentCo).commitAllowingStateLoss();
                }
                break;
            }

            // Slot 6, the last value the saved-state chain can produce.
            case R.id.tv_no2: {
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(true);
                selectIndex = 6;
                if (fragmentNo2 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentNo2).commitAllowingStateLoss();
                }
                break;
            }

        }

    }

    /**
     * Opens the time picker with the given text under the argument key "dateTime" and the tag
     * "editTimeDialog"; the dialog calls the listener with the chosen time.
     */
    public void showTimeDialog(String dateTime, ForecastTimeDialog.OnConfirmListener confirmListener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Applies shared SmartTable styling: zoom on with both limits at 1.0, no row or column
     * sequence numbers and no table title. Headers use size 12 white text on a blue background
     * with 16dp vertical padding, and cells use size 10 black text. It takes a raw SmartTable so
     * both the camq and cmax tables can use it.
     */
    @SuppressLint({"RtlHardcoded", "ResourceAsColor"})
    private void configTable(SmartTable table) {
        table.setZoom(true, 1.0f, 1.0f);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        //设置系列单元格的高度
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        //设置系列单元格的颜色格式
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

}
