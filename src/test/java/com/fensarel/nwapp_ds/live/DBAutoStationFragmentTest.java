package com.fensarel.nwapp_ds.live;

import static com.fensarel.nwapp_ds.live.StationMaps.Label.RAIN;
import static com.fensarel.nwapp_ds.live.StationMaps.Label.WHOLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.ezhou.DBAutoStationFragment;
import com.fensarel.nwapp_ds.ezhou.WHAutoActivity;
import com.fensarel.nwapp_ds.wh.WHAutoStationActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** DBAutoStationFragment: the station map of the 鄂州-style homes (WHAutoActivity) and of 武汉 (WHAutoStationActivity). */
@RunWith(RobolectricTestRunner.class)
public class DBAutoStationFragmentTest {

    /** 东宝 user: the menu toggle, 实况监测, the 实况 tab: rain of 东宝区's stations and its hazard points (地灾). */
    @Test
    public void dongbaoLiveHubShowsRainAndHazardPoints() {
        Activity home = AppHost.home("dongbao", "db123456");
        home.findViewById(R.id.check_mode).performClick();
        AppHost.settle(300);
        StationMaps.clickItem((RecyclerView) home.findViewById(R.id.fragment_wh_rv_menu), "实况监测");
        WHAutoActivity hub = AppHost.next(home);
        DBAutoStationFragment map = (DBAutoStationFragment) hub.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) hub.findViewById(R.id.time_value)).getText().toString();

        JsonElement rain = StationMaps.ask("monitor/surfDataByCode", "adCode", "420802", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(rain, "surfPreData", "pre1H", RAIN, null));

        hub.findViewById(R.id.ll_station_dz).performClick();
        List<String> hazards = new ArrayList<>();
        for (JsonElement e : StationMaps.ask("monitor/findDisterByAdminCode", "adminCode", "420802").getAsJsonArray()) {
            hazards.add(e.getAsJsonObject().get("name").getAsString());
        }
        assertFalse("the server holds hazard points", hazards.isEmpty());
        List<String> drawn = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) StationMaps.field(map, "dzMarkerList");
        for (Marker m : markers) {
            drawn.add(((WarnBean) m.getObject()).getName());
        }
        assertEquals(hazards, drawn);
    }

    /** 武汉 user: 实况监测 / 地面观测: rain of 武汉's stations, then 气温. */
    @Test
    public void wuhanStationMapShowsRainThenTemperature() {
        Activity home = AppHost.home("wuhan", "wh123456");
        StationMaps.clickItem((RecyclerView) home.findViewById(R.id.fragment_wh_rv_menu), "实况监测");
        Activity menu = AppHost.next(home);
        StationMaps.clickItem((GridView) menu.findViewById(R.id.hd_menu_gv), "地面观测");
        WHAutoStationActivity screen = AppHost.next(menu);
        DBAutoStationFragment map = (DBAutoStationFragment) screen.getSupportFragmentManager().getFragments().get(0);
        String shown = ((TextView) screen.findViewById(R.id.time_value)).getText().toString();

        JsonElement rain = StationMaps.ask("monitor/surfDataByCode", "adCode", "420100", "elementType", "pre",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(rain, "surfPreData", "pre1H", RAIN, null));

        StationMaps.pickInSpinner(screen.findViewById(R.id.sp_type_new), "气温");
        JsonElement temp = StationMaps.ask("monitor/surfDataByCode", "adCode", "420100", "elementType", "temp",
                "stationType", "1,2", "hourType", "hour", "time", StationMaps.utcOf(shown, 0));
        StationMaps.awaitLabels(map, StationMaps.expected(temp, "surfTempData", "temperature", WHOLE, null));
    }
}
