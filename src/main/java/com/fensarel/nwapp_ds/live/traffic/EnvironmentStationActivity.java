/*
 * Loads the live list on start and reloads one of the two lists each time the radio selection
 * changes. Each reply replaces the list's adapter and click listener together through showRows.
 * Row text and the reply list are built in the same order, so a clicked position indexes the
 * station or forecast directly. lacksData decides both a live row's AQI text and which dialog it
 * opens, and every dialog is shown under the same fragment tag.
 */
package com.fensarel.nwapp_ds.live.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.forecast.HbtForecast;
import com.fensarel.nwapp_ds.bean.live.HbtExchange;
import com.fensarel.nwapp_ds.live.traffic.dialog.EnvironmentDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.EnvironmentInfoDialog;
import com.fensarel.nwapp_ds.live.traffic.dialog.EnvironmentLackInfoDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;

import java.util.ArrayList;
import java.util.List;

/**
 * The air-quality stations (menu key "environment"). 实况 lists each station with its latest AQI; a
 * station with readings opens EnvironmentDialog, one without opens EnvironmentLackInfoDialog.
 * 预报 lists the stations' AQI forecasts, each opening EnvironmentInfoDialog.
 */
public class EnvironmentStationActivity extends BaseToolBarActivity {

    private RadioGroup rgType;
    private ListView lvStation;

    public EnvironmentStationActivity() {
        super(R.layout.activity_environment_station, R.string.title_activity_environment_station);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rgType = findViewById(R.id.rg_type);
        lvStation = findViewById(R.id.lv_station);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a change fires this listener, which is why initData makes the first live
                // request itself.
                if (checkedId == R.id.rb_live) {
                    requestLive();
                } else {
                    requestForecast();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        requestLive();
    }

    private void requestLive() {
        Services.getForecastService().environmentExchange()
                .enqueue(new DefaultCallBack<List<HbtExchange>>(this) {
                    @Override
                    protected void onSuccess(final List<HbtExchange> stations) {
                        List<String> rows = new ArrayList<>();
                        for (HbtExchange station : stations) {
                            // For example, a station named A with number B and AQI 78.4 gives
                            // "A(B)  AQI 78"; one lacking data gives "A(B)  AQI -".
                            rows.add(station.getName() + "(" + station.getSid() + ")  AQI "
                                    + (lacksData(station) ? "-" : String.format("%1$.0f", station.getAqi())));
                        }
                        showRows(rows, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                HbtExchange station = stations.get(position);
                                Bundle bundle = new Bundle();
                                DialogFragment dialog;
                                // The same test as the row text, so a row showing "-" opens the
                                // lack-of-data dialog.
                                if (lacksData(station)) {
                                    // The two live dialogs get the station under different keys:
                                    // "staInfoEntity" here and "HbtExchange" below.
                                    bundle.putSerializable("staInfoEntity", station);
                                    dialog = new EnvironmentLackInfoDialog();
                                } else {
                                    bundle.putSerializable("HbtExchange", station);
                                    dialog = new EnvironmentDialog();
                                }
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), "environmentDialog");
                            }
                        });
                    }
                });
    }

    private void requestForecast() {
        Services.getForecastService().environmentForecast()
                .enqueue(new DefaultCallBack<List<HbtForecast>>(this) {
                    @Override
                    protected void onSuccess(final List<HbtForecast> forecasts) {
                        List<String> rows = new ArrayList<>();
                        for (HbtForecast forecast : forecasts) {
                            // Forecast rows show the AQI level and primary pollutant as given,
                            // without the 9999 check used for live readings.
                            rows.add(forecast.getName() + "  AQI " + forecast.getAqiLevel() + "  首要污染物 " + forecast.getPrimaryPollution());
                        }
                        showRows(rows, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                // The forecast goes under "staInfoEntity", the same key used for a
                                // live station without data.
                                bundle.putSerializable("staInfoEntity", forecasts.get(position));
                                EnvironmentInfoDialog dialog = new EnvironmentInfoDialog();
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), "environmentDialog");
                            }
                        });
                    }
                });
    }

    private void showRows(List<String> rows, AdapterView.OnItemClickListener listener) {
        // An empty list still replaces the adapter, clearing the other tab's rows; the toast only
        // reports it.
        if (rows.isEmpty()) {
            showToast("暂无数据");
        }
        lvStation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Replaced together with the adapter, so clicks stay matched to the rows now shown.
        lvStation.setOnItemClickListener(listener);
    }

    /**
     * A station without an AQI, or with one above 9999, has no readings to show.
     */
    private static boolean lacksData(HbtExchange station) {
        // getAqi is a nullable Double. The null check must come first, since unboxing null for the
        // comparison would throw.
        return station.getAqi() == null || station.getAqi() > 9999;
    }
}
