package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static com.fensarel.nwapp_ds.live.StationMaps.Label.WHOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;


import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.xy.XyAutoStationActivity;
import com.fensarel.nwapp_ds.xy.fragment.XYAutoStationFragmentNew;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The 襄阳 live hub (襄阳 user: 实况监测) and its station map, XYAutoStationFragmentNew, in the 实况 tab. */
@RunWith(RobolectricTestRunner.class)
public class XyAutoStationActivityTest {

    @Test
    public void xiangyangMapShowsNationalStationsAndTemperatureColourMap() {
        Activity home = AppHost.home("xiangyang", "xy123456");
        XyAutoStationActivity hub = AppHost.open(home, "实况监测");
        XYAutoStationFragmentNew map = (XYAutoStationFragmentNew) hub.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) hub.findViewById(R.id.time_value)).getText().toString();

        JsonElement rain = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4206", "elementType", "pre",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitMarkers(map);
        assertEquals(StationMaps.expected(rain, "surfPreData", "pre1H", RAIN, null), StationMaps.labels(map));

        hub.findViewById(R.id.tv_temp).performClick();
        AppHost.settle(1500);
        StationMaps.pickInPopup("当前气温");
        JsonElement temp = AppHost.ask("api/monitor/surfDataByCode", "adCode", "4206", "elementType", "temp",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(temp, "surfTempData", "temperature", WHOLE, null));

        // 色斑图: the server's contour cells of 襄阳, each drawn in its band's colour
        hub.findViewById(R.id.show_colormap).performClick();
        AppHost.settle(1500);
        JsonElement contour = AppHost.ask("api/monitor/singleContourByCode", "adminCode", "420600", "element", "temp",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcOf(shown, 0), "subMethod", "getTemperature");
        List<Integer> colours = new ArrayList<>();
        for (JsonElement f : contour.getAsJsonObject().getAsJsonArray("features")) {
            colours.add(Color.parseColor(f.getAsJsonObject().getAsJsonObject("properties").get("fillColor").getAsString()));
        }
        assertFalse("the server holds contour cells", colours.isEmpty());
        @SuppressWarnings("unchecked")
        List<Polygon> polygons = (List<Polygon>) AppHost.field(map, "polygonList");
        AppHost.await("colour map cells", () -> polygons.size() >= colours.size(), 10000);
        List<Integer> drawn = new ArrayList<>();
        for (Polygon p : polygons) {
            drawn.add(p.getFillColor());
        }
        assertEquals(colours, drawn);
    }
}
