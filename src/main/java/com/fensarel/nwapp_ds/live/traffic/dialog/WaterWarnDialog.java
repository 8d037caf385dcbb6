package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_ds.bean.live.WaterWarn;
import com.fensarel.nwapp_ds.util.Utils;

/**
 * A hydrological station's water level and flow with how far they stand above (positive) or
 * below its warning and guaranteed values, and the water trend. Argument: a serializable
 * "WaterWarn".
 */
public class WaterWarnDialog extends BaseElementDialog {

    @Override
    protected void fillView(View view, Bundle bundle) {
        WaterWarn waterWarn = (WaterWarn) bundle.getSerializable("WaterWarn");
        setStation(view, null, waterWarn.getName(), null, waterWarn.getLat(), waterWarn.getLon(), null);
        addRow("所在地", waterWarn.getDistrict() == null ? "-" : waterWarn.getDistrict());
        addRow("水位", format(waterWarn.getWater_level(), "m"));
        addRow("警戒水位", format(waterWarn.getAlert_level(), "m"));
        addRow("超警戒水位", format(waterWarn.getLevel_info(), "m"));
        addRow("超保证水位", format(waterWarn.getLevel_warn(), "m"));
        addRow("流量", format(waterWarn.getFlow(), "m³/s"));
        addRow("超警戒流量", format(waterWarn.getFlow_info(), "m³/s"));
        addRow("超保证流量", format(waterWarn.getFlow_warn(), "m³/s"));
        addRow("水势", getTrend(waterWarn.getWater_potential()));
    }

    /**
     * Values of 99999 and above are missing, as on the station markers.
     */
    public static String format(Double value, String unit) {
        if (value == null || value >= 99999.0) {
            return "-";
        }
        return Utils.deleteZero(value) + unit;
    }

    /**
     * The trend codes the markers draw: 4 falling, 5 rising, anything else steady.
     */
    public static String getTrend(Double potential) {
        if (potential == null) {
            return "-";
        }
        if (potential == 4) {
            return "落";
        }
        if (potential == 5) {
            return "涨";
        }
        return "平";
    }
}
