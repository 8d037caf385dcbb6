/*
 * Shows one city's water stations as table rows. initParms reads the city, initView finds the
 * table, and initData builds the current hour's time, sets the subtitle and asks the monitor
 * service for that hour's water data. On success, the callback keeps each station whose district
 * matches the city and appends a row through addRow, which builds each cell with getCell. addRow
 * writes into tlWaterWarn, so initView must run before any response arrives.
 */
package com.fensarel.nwapp_ds.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.List;

/**
 * The water stations of one city (the extra "extra", e.g. "孝感") at the present hour: name,
 * place, water level, warning level, flow and trend, one row each, those above their warning
 * level in red.
 */
public class WaterWarnTableActivity extends BaseToolBarActivity {

    /**
     * Null when the intent has no "extra"; then no station is filtered out.
     */
    private String city;
    private TableLayout tlWaterWarn;

    public WaterWarnTableActivity() {
        super(R.layout.activity_water_warn_table, R.string.autostation_water_warn_table);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        city = intent.getStringExtra("extra");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tlWaterWarn = $(R.id.tl_water_warn);
    }

    @Override
    protected void initData() {
        super.initData();
        // the hour the maps ask for: Beijing "yyyy-MM-dd HH:00:00"
        String time = DateUtils.formatNow("yyyy-MM-dd HH") + ":00:00";
        // The hour string is shown again as Chinese date text ending in the hour, for example
        // "…08时".
        setSubtitle(city + " " + DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时"));
        Services.getMonitorService().getWaterWarnData(time).enqueue(new DefaultCallBack<WaterData>() {
            @Override
            protected void onSuccess(WaterData result) {
                // A null result or station list leaves the table with only its layout rows.
                List<WaterWarn> waterWarns = result == null ? null : result.getWaterWarns();
                if (waterWarns == null) {
                    return;
                }
                for (WaterWarn waterWarn : waterWarns) {
                    String district = waterWarn.getDistrict();
                    // A plain substring test, so a district that contains the city name matches; a
                    // null district matches only when city is null.
                    if (city == null || (district != null && district.contains(city))) {
                        addRow(waterWarn);
                    }
                }
            }
        });
    }

    private void addRow(WaterWarn waterWarn) {
        TableRow row = new TableRow(this);
        // A null level_info or one of 0 or below counts as under the warning level, so a station
        // with 1 is drawn red.
        boolean overWarn = waterWarn.getLevel_info() != null && waterWarn.getLevel_info() > 0;
        int color = overWarn ? Color.RED : Color.BLACK;
        row.addView(getCell(waterWarn.getName(), color));
        row.addView(getCell(waterWarn.getDistrict(), color));
        row.addView(getCell(WaterWarnDialog.format(waterWarn.getWater_level(), ""), color));
        row.addView(getCell(WaterWarnDialog.format(waterWarn.getAlert_level(), ""), color));
        row.addView(getCell(WaterWarnDialog.format(waterWarn.getFlow(), ""), color));
        row.addView(getCell(WaterWarnDialog.getTrend(waterWarn.getWater_potential()), color));
        tlWaterWarn.addView(row);
    }

    private TextView getCell(String text, int color) {
        TextView cell = new TextView(this);
        // Missing values show as "-", not as an empty cell.
        cell.setText(text == null ? "-" : text);
        cell.setTextSize(13);
        cell.setTextColor(color);
        // 6 dp in pixels, so a density of 2.0 gives 12 px on every side.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        return cell;
    }
}
