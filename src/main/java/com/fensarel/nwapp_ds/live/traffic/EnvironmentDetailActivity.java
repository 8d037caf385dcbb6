/*
 * The station comes from the "HbtExchange" extra in initParms, and both initView and onClick
 * dereference that field, so the extra must be present. initView fills the subtitle, coordinates
 * and seven readings through reading. setListener routes both model buttons to this activity's
 * onClick, which builds one intent whose "type" depends on the clicked button's id.
 */
package com.fensarel.nwapp_ds.live.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.live.HbtExchange;
import com.fensarel.nwapp_ds.forecast.EnvironmentPatternDetailActivity;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.Utils;

/**
 * An air-quality station from EnvironmentDialog ("HbtExchange"): its number, place and latest
 * readings, and the way to the station's WRF CAMQ and CMAX model forecasts, which open from the
 * run of 08:00 today.
 */
public class EnvironmentDetailActivity extends BaseToolBarActivity {

    private HbtExchange hbtExchange;

    public EnvironmentDetailActivity() {
        super(R.layout.activity_environment_detail, R.string.title_activity_environment_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        hbtExchange = (HbtExchange) parms.getSerializableExtra("HbtExchange");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setSubtitle("站名:" + hbtExchange.getName() + "  站号:" + hbtExchange.getSid());
        ((TextView) findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), hbtExchange.getLat()));
        ((TextView) findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), hbtExchange.getLon()));
        ((TextView) findViewById(R.id.tv_aqi)).setText(reading(hbtExchange.getAqi(), ""));
        ((TextView) findViewById(R.id.tv_pm25)).setText(reading(hbtExchange.getPm2d5(), "μg/m³"));
        ((TextView) findViewById(R.id.tv_pm10)).setText(reading(hbtExchange.getPm10(), "μg/m³"));
        ((TextView) findViewById(R.id.tv_o3)).setText(reading(hbtExchange.getO3(), "μg/m³"));
        ((TextView) findViewById(R.id.tv_so2)).setText(reading(hbtExchange.getSo2(), "μg/m³"));
        ((TextView) findViewById(R.id.tv_co)).setText(reading(hbtExchange.getCo(), "mg/m³"));
        ((TextView) findViewById(R.id.tv_no2)).setText(reading(hbtExchange.getNo2(), "μg/m³"));
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.btn_camq).setOnClickListener(this);
        findViewById(R.id.btn_cmax).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(this, EnvironmentPatternDetailActivity.class);
        intent.putExtra("sid", hbtExchange.getSid());
        intent.putExtra("name", hbtExchange.getName());
        // Any id other than btn_camq is taken as cmax.
        intent.putExtra("type", v.getId() == R.id.btn_camq ? "camq" : "cmax");
        // Today's date as formatNow gives it, with the time fixed at 08:00:00 whatever the current
        // hour.
        intent.putExtra("time", DateUtils.formatNow("yyyy-MM-dd") + " 08:00:00");
        startActivity(intent);
    }

    /**
     * As in EnvironmentDialog: above 9999 or missing shows " -"; CO keeps its decimals, the others
     * are whole numbers.
     */
    private String reading(Double value, String unit) {
        // For example, 10000 gives " -", as does a missing value; 9999 itself still shows.
        if (value == null || value > 9999) {
            return " -";
        }
        if ("mg/m³".equals(unit)) {
            // Only CO is passed the mg/m³ unit, so the unit string doubles as the switch for
            // keeping decimals.
            return Utils.deleteZero(value.doubleValue()) + unit;
        }
        // %1$.0f rounds to a whole number, so 35.6 with μg/m³ gives "36μg/m³", and an AQI of 78.4
        // with an empty unit gives "78".
        return String.format("%1$.0f", value) + unit;
    }
}
