/*
 * Checks, without opening a station map, the helpers the maps rest on: shown Beijing times turned
 * into UTC request times, code trimming, flag parsing, and polyline and z-index lookup. It also
 * covers each element's marker colour bands and the hour dialog's wording of trace, missing and
 * flagged values. Each case is a direct call with a fixed input and the exact output expected.
 */
package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.TextCriteria;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the station maps rest on: request times, element lookup, marker colours, missing values. */
@RunWith(RobolectricTestRunner.class)
public class StationMapRulesTest {

    @Test
    public void shownBeijingTimesAreAskedInUtcAndPolylinesAreLonLat() {
        EditText time = new EditText(RuntimeEnvironment.getApplication());
        // Shown times are Beijing, UTC+8: hour 08 requests 00:00:00 the same day, while hour 03
        // wraps back to 19:00:00 on the day before.
        time.setText("2026-03-01 08");
        assertEquals("2026-03-01 00:00:00", AutoStationUtil.getRequestHourTime(time));
        time.setText("2026-03-01 03");
        assertEquals("2026-02-28 19:00:00", AutoStationUtil.getRequestMinuteTime(time));
        // Minutes given in the text carry over, so 08:35 requests 00:35:00.
        time.setText("2026-03-01 08:35");
        assertEquals("2026-03-01 00:35:00", AutoStationUtil.getRequestMinuteTime(time));

        // As asserted, trailing "00" pairs are dropped: 420100 keeps four digits, 420000 keeps
        // two.
        assertEquals("4201", AutoStationUtil.getAdCode("420100"));
        assertEquals("42", AutoStationUtil.getAdCode("420000"));
        // "1,2" counts as an area but not as a country station, and "2,1" is not an area.
        assertTrue(AutoStationUtil.isArea("1,2"));
        assertTrue(!AutoStationUtil.isArea("2,1") && !AutoStationUtil.isCountryStation("1,2"));

        // Points are lon,lat pairs split by semicolons; the trailing semicolon adds no point, so
        // two points result.
        List<LatLng> line = AutoStationUtil.getPolylineFromString("114.3,30.6;114.4,30.7;");
        assertEquals(2, line.size());
        assertEquals(30.6, line.get(0).latitude, 1e-9);
        assertEquals(114.4, line.get(1).longitude, 1e-9);
        // The z-index lookup matches the colour text case included: lower case gives 10, upper
        // case falls to 0.
        assertEquals(10, AutoStationUtil.getZindex("#3dba3d"));
        assertEquals(0, AutoStationUtil.getZindex("#3DBA3D"));
    }

    /** A marker's fill follows its element's colour card; texts that are no number get none. */
    @Test
    public void markerTextsTakeTheirElementsColourBands() {
        // Empty, "*" and "0" rain get no fill; 9 and 10 fall in neighbouring bands, so a band
        // starts at 10, and 250 in the top band takes white text where 9 takes black.
        TextCriteria rain = MeteoElementUtil.getSingleMeteoElement("pre").getTextCriteria();
        assertEquals(TextCriteria.NO_COLOR, rain.getBackgroundColor(""));
        assertEquals(TextCriteria.NO_COLOR, rain.getBackgroundColor("*"));
        assertEquals(TextCriteria.NO_COLOR, rain.getBackgroundColor("0"));
        assertEquals(Color.parseColor("#A6F28F"), rain.getBackgroundColor("9"));
        assertEquals(Color.parseColor("#3DBA3D"), rain.getBackgroundColor("10"));
        assertEquals(Color.parseColor("#800040"), rain.getBackgroundColor("250"));
        assertEquals(Color.WHITE, rain.getTextColor("250"));
        assertEquals(Color.BLACK, rain.getTextColor("9"));

        TextCriteria temp = MeteoElementUtil.getSingleMeteoElement("temp").getTextCriteria();
        // -12, -1 and 0 each land in a different temperature band, so a band edge lies between -1
        // and 0.
        assertEquals(Color.parseColor("#0000FE"), temp.getBackgroundColor("-12"));
        assertEquals(Color.parseColor("#3060FF"), temp.getBackgroundColor("-1"));
        assertEquals(Color.parseColor("#61B8FF"), temp.getBackgroundColor("0"));

        TextCriteria vis = MeteoElementUtil.getSingleMeteoElement("vis").getTextCriteria();
        // Visibility 0.3 gets a fill, while 12 gets none.
        assertEquals(Color.parseColor("#FF0000"), vis.getBackgroundColor("0.3"));
        assertEquals(TextCriteria.NO_COLOR, vis.getBackgroundColor("12"));
        // other and otherSnow share one criteria class.
        assertEquals(MeteoElementUtil.getSingleMeteoElement("other").getTextCriteria().getClass(),
                MeteoElementUtil.getSingleMeteoElement("otherSnow").getTextCriteria().getClass());
    }

    /** A station dialog writes a trace of rain as 0.0, a missing value as "-", and marks suspicious ones. */
    @Test
    public void stationDialogShowsTraceMissingAndSuspiciousValues() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set on the bare host before the dialog is built from it.
        host.setTheme(R.style.AppTheme);
        // pre1H holds the trace value 999990 and pre3H the missing 999999; quality flag 1 on pre6H
        // and 2 on pre12H bring the marks, while flags 0 and 8 add none.
        SurfData station = new Gson().fromJson("{\"sid\":\"K8001\",\"name\":\"东宝漳河\",\"lat\":31.1,\"lon\":112.1,"
                + "\"datetime\":\"2026-03-01 00:00:00\",\"surfPreData\":{\"pre1H\":999990,\"qpre1H\":0,\"pre3H\":999999,"
                + "\"qpre3H\":8,\"pre6H\":3.2,\"qpre6H\":1,\"pre12H\":4,\"qpre12H\":2,\"pre24H\":0,\"qpre24H\":0}}", SurfData.class);
        AutoStationUtil.showElementHourDialog(host, station, "hour", "pre", "区域站");
        // The settle lets the dialog fragment show before its texts are read under its tag.
        AppHost.settle(200);
        List<String> texts = StationMaps.dialogTexts(host.getSupportFragmentManager(), "elementContentHourDialog");
        // Expected: 00:00:00 UTC shown as 08:00 Beijing, the trace as 0.0mm, the missing value as
        // "-", and a zero as plain 0mm.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("东宝漳河", "2026-03-01 08:00", "站点类型：", "区域站",
                "过去1小时降水：", "0.0mm", "过去3小时降水：", "-", "3.2mm（可疑）", "4mm（错误）", "0mm")));
    }
}
