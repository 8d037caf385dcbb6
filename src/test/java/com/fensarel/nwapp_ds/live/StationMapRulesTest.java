package com.fensarel.nwapp_ds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_ds.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_ds.bean.element.MeteoSubElement;
import com.fensarel.nwapp_ds.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_ds.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_ds.map.cluster.TextCriteria;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** The rules the station maps rest on: request times, element lookup, marker colours, missing values. */
@RunWith(RobolectricTestRunner.class)
public class StationMapRulesTest {

    @Test
    public void shownBeijingTimesAreAskedInUtcAndPolylinesAreLonLat() {
        EditText time = new EditText(RuntimeEnvironment.getApplication());
        time.setText("2026-03-01 08");
        assertEquals("2026-03-01 00:00:00", AutoStationUtil.getRequestHourTime(time));
        time.setText("2026-03-01 03");
        assertEquals("2026-02-28 19:00:00", AutoStationUtil.getRequestMinuteTime(time));
        time.setText("2026-03-01 08:35");
        assertEquals("2026-03-01 00:35:00", AutoStationUtil.getRequestMinuteTime(time));

        assertEquals("4201", AutoStationUtil.getAdCode("420100"));
        assertEquals("42", AutoStationUtil.getAdCode("420000"));
        assertTrue(AutoStationUtil.isArea("1,2"));
        assertTrue(!AutoStationUtil.isArea("2,1") && !AutoStationUtil.isCountryStation("1,2"));

        List<LatLng> line = AutoStationUtil.getPolylineFromString("114.3,30.6;114.4,30.7;");
        assertEquals(2, line.size());
        assertEquals(30.6, line.get(0).latitude, 1e-9);
        assertEquals(114.4, line.get(1).longitude, 1e-9);
        assertEquals(10, AutoStationUtil.getZindex("#3dba3d"));
        assertEquals(0, AutoStationUtil.getZindex("#3DBA3D"));
    }

    /** Every getter the element tables register reads the value the server sends under its name. */
    @Test
    public void elementLookupReadsTheServersValues() throws Exception {
        AppHost.startServer();
        for (String element : new String[]{"pre", "temp", "prs", "hum", "vis", "other"}) {
            JsonObject reply = StationMaps.ask("monitor/surfDataByCode", "adCode", "4201", "elementType", element,
                    "stationType", "1", "hourType", "hour", "time", StationMaps.utcHour(1)).getAsJsonObject();
            SurfData station = new Gson().fromJson(reply, WeatherData.class).getArriveList().get(0);
            JsonObject json = reply.getAsJsonArray("arriveList").get(0).getAsJsonObject();
            SingleMeteoElement single = MeteoElementUtil.getSingleMeteoElement(element);
            Object section = single.getElementMethod().invoke(station);
            String sectionName = single.getElementMethod().getName().substring(3);
            JsonObject values = json.getAsJsonObject(Character.toLowerCase(sectionName.charAt(0)) + sectionName.substring(1));
            for (MeteoSubElement sub : single.getSubHourElements()) {
                assertEquals(element + " " + sub.getName(), values.get(key(sub.getMethod())).getAsDouble(),
                        Double.parseDouble(String.valueOf(sub.getMethod().invoke(section))), 1e-6);
                assertNotNull(sub.getName(), sub.getqMethod().invoke(section));
            }
        }
        JsonObject wind = StationMaps.ask("monitor/surfDataByCode", "adCode", "4201", "elementType", "wind",
                "stationType", "1", "hourType", "hour", "time", StationMaps.utcHour(1)).getAsJsonObject();
        SurfData windStation = new Gson().fromJson(wind, WeatherData.class).getArriveList().get(0);
        JsonObject windJson = wind.getAsJsonArray("arriveList").get(0).getAsJsonObject().getAsJsonObject("surfWindData");
        for (MeteoWindSubElement sub : MeteoElementUtil.getWindSubElements()) {
            assertEquals(sub.getName(), windJson.get(key(sub.getSpeedMethod())).getAsDouble(),
                    ((Number) sub.getSpeedMethod().invoke(windStation.getSurfWindData())).doubleValue(), 1e-6);
            assertEquals(sub.getName(), windJson.get(key(sub.getDirectionMethod())).getAsDouble(),
                    ((Number) sub.getDirectionMethod().invoke(windStation.getSurfWindData())).doubleValue(), 1e-6);
        }
        // the time-range elements ask the server for their own names ("humMax" asks for maxHum)
        for (String tag : new String[]{"pre", "tempMax", "tempMin", "humMax", "humMin", "otherEvpBig"}) {
            AnyTimeMeteoElement range = MeteoElementUtil.getAnyTimeMeteoElement(tag);
            JsonObject reply = StationMaps.ask("monitor/anyTimeDataByCode", "adCode", "4201", "stationType", "1",
                    "element", range.getRequestName(), "hourType", "hour", "start", StationMaps.utcHour(6),
                    "end", StationMaps.utcHour(1)).getAsJsonObject();
            SurfAnyTimeData station = new Gson().fromJson(reply, WeatherAnyTimeData.class).getArriveList().get(0);
            JsonObject json = reply.getAsJsonArray("arriveList").get(0).getAsJsonObject();
            assertEquals(tag, json.get(key(range.getElementMethod())).getAsDouble(),
                    ((Number) range.getElementMethod().invoke(station)).doubleValue(), 1e-6);
        }
    }

    private static String key(Method getter) {
        String name = getter.getName().substring(3);
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** A marker's fill follows its element's colour card; texts that are no number get none. */
    @Test
    public void markerTextsTakeTheirElementsColourBands() {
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
        assertEquals(Color.parseColor("#0000FE"), temp.getBackgroundColor("-12"));
        assertEquals(Color.parseColor("#3060FF"), temp.getBackgroundColor("-1"));
        assertEquals(Color.parseColor("#61B8FF"), temp.getBackgroundColor("0"));

        TextCriteria vis = MeteoElementUtil.getSingleMeteoElement("vis").getTextCriteria();
        assertEquals(Color.parseColor("#FF0000"), vis.getBackgroundColor("0.3"));
        assertEquals(TextCriteria.NO_COLOR, vis.getBackgroundColor("12"));
        assertEquals(MeteoElementUtil.getSingleMeteoElement("other").getTextCriteria().getClass(),
                MeteoElementUtil.getSingleMeteoElement("otherSnow").getTextCriteria().getClass());
    }

    /** A station dialog writes a trace of rain as 0.0, a missing value as "-", and marks suspicious ones. */
    @Test
    public void stationDialogShowsTraceMissingAndSuspiciousValues() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        SurfData station = new Gson().fromJson("{\"sid\":\"K8001\",\"name\":\"东宝漳河\",\"lat\":31.1,\"lon\":112.1,"
                + "\"datetime\":\"2026-03-01 00:00:00\",\"surfPreData\":{\"pre1H\":999990,\"qpre1H\":0,\"pre3H\":999999,"
                + "\"qpre3H\":8,\"pre6H\":3.2,\"qpre6H\":1,\"pre12H\":4,\"qpre12H\":2,\"pre24H\":0,\"qpre24H\":0}}", SurfData.class);
        AutoStationUtil.showElementHourDialog(host, station, "hour", "pre", "区域站");
        AppHost.settle(200);
        List<String> texts = StationMaps.dialogTexts(host.getSupportFragmentManager(), "elementContentHourDialog");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("东宝漳河", "2026-03-01 08:00", "站点类型：", "区域站",
                "过去1小时降水：", "0.0mm", "过去3小时降水：", "-", "3.2mm（可疑）", "4mm（错误）", "0mm")));
    }
}
