/*
 * initParms takes the warning from the intent and initView writes its fields into the layout, so
 * initParms must run first and the extra must be present. The times and area are shown exactly as
 * the server sends them, with no reformatting.
 */
package com.fensarel.nwapp_ds.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

/**
 * One warning handed over as "metroData": its signal, issuing office, issue and end times, area
 * and text.
 */
public class MetroWarnDetailActivity extends BaseToolBarActivity {

    /**
     * Set in initParms; every line of initView reads it.
     */
    private MetroWarnReponse metroData;

    public MetroWarnDetailActivity() {
        super(R.layout.activity_metro_warn_detail, R.string.title_activity_metro_warn_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metroData = (MetroWarnReponse) parms.getSerializableExtra("metroData");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Type plus class plus 预警, the same string the map markers build, picks the signal icon
        // and follows the station name in the title.
        String name = metroData.getWarntype() + metroData.getWarnclass() + "预警";
        ((ImageView) findViewById(R.id.iv_warn)).setImageResource(WarningPicUtil.getWarningPic(name));
        ((TextView) findViewById(R.id.tv_warn_title)).setText(metroData.getStationName() + name);
        ((TextView) findViewById(R.id.tv_pdepart)).setText(metroData.getPdepart());
        ((TextView) findViewById(R.id.tv_ptime)).setText(metroData.getPtime());
        ((TextView) findViewById(R.id.tv_ftime)).setText(metroData.getFtime());
        ((TextView) findViewById(R.id.tv_area)).setText(metroData.getEffect_area());
        ((TextView) findViewById(R.id.tv_content)).setText(metroData.getContent());
    }
}
