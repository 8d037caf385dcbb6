package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.fensarel.nwapp_ds.server.ReplacementServer.Reply;
import com.fensarel.nwapp_ds.server.ReplacementServer.Req;

/**
 * ForecastService: point forecasts, warnings, the latest decision products, air-quality forecasts
 * and grid contours; and the plain-text dailyMsg the home screens fetch with OkHttp.
 */
final class ForecastApi {

    private final Store store;
    private final Weather wx;
    private final Grid grid;

    ForecastApi(Store store, Grid grid) {
        this.store = store;
        this.wx = store.wx;
        this.grid = grid;
    }

    void register(ReplacementServer server) {
        String b = "/api/forecast/";
        server.get(b + "hour", r -> hours(r, 1));
        server.get(b + "hourGridOf3", r -> hours(r, 3));
        server.get(b + "dailyGrid", this::daily);
        server.get(b + "warnData", this::warnData);
        server.get(b + "lastServer", this::lastServer);
        server.get(b + "environmentExchange", r -> exchange());
        server.get(b + "environmentForecast", r -> airForecast());
        server.get(b + "environmentCamp", r -> environment(r, false));
        server.get(b + "environmentCmax", r -> environment(r, true));
        server.post(b + "gridTailorContour", this::gridContour);
        server.get(b + "dailyMsg", this::dailyMsg);
    }

    private String updateTime() {
        return Times.bj(Times.lastIssue(System.currentTimeMillis(), 8, 20));
    }

    /** 24 forecast steps from the current hour, step hours apart. */
    private Reply hours(Req r, int step) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        List<Object> list = Json.list();
        if (Grid.inHubei(lat, lon)) {
            long first = Times.floor(System.currentTimeMillis(), Times.HOUR);
            for (int i = 0; i < 24; i++) {
                long t = first + (long) i * step * Times.HOUR;
                list.add(Json.obj("dt", t, "hour", Times.fmt(t, "HH", Times.BJ),
                        "temperature", String.valueOf(Math.round(wx.forecastTemp(lat, lon, t))),
                        "weatherCode", wx.forecastCode(lat, lon, t)));
            }
        }
        return Reply.json(Json.obj("updateTime", updateTime(), "list", list));
    }

    private Reply daily(Req r) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        List<Object> list = Json.list();
        if (Grid.inHubei(lat, lon)) {
            for (Map<String, Object> day : days(lat, lon, 10)) {
                list.add(day);
            }
        }
        return Reply.json(Json.obj("updateTime", updateTime(), "list", list));
    }

    /** Daily forecasts from today (Beijing), with the day's high, low and day/night codes. */
    List<Map<String, Object>> days(double lat, double lon, int n) {
        List<Map<String, Object>> out = new ArrayList<>();
        long today = Times.bjMidnight(System.currentTimeMillis());
        for (int d = 0; d < n; d++) {
            long midnight = today + d * Times.DAY;
            double max = -999;
            double min = 999;
            for (int h = 0; h < 24; h += 2) {
                double v = wx.forecastTemp(lat, lon, midnight + h * Times.HOUR);
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
            int dayCode = wx.forecastCode(lat, lon, midnight + 14 * Times.HOUR);
            int nightCode = wx.forecastCode(lat, lon, midnight + 22 * Times.HOUR);
            out.add(Json.obj("dt", midnight, "main", Json.obj("temp_max", Json.r1(max), "temp_min", Json.r1(min)),
                    "weatherDay", Json.obj("weatherDayCode", dayCode, "weatherNightCode", nightCode)));
        }
        return out;
    }

    // ---------------------------------------------------------------- warnings

    private List<Map<String, Object>> warnings() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : store.weather.getAsJsonArray("warnings")) {
            JsonArray a = e.getAsJsonArray();
            long issued = store.h0 + a.get(8).getAsLong() * Times.HOUR + 10 * Times.MIN;
            long expires = issued + a.get(9).getAsLong() * Times.HOUR;
            String staids = a.get(5).getAsString();
            out.add(Json.obj("ftime", Times.bj(expires), "ptime", Times.bj(issued), "staids", staids,
                    "pid", a.get(0).getAsString(), "warntype", a.get(2).getAsString(), "warnclass", a.get(3).getAsString(),
                    "REGION_CODE", a.get(4).getAsString(), "stationName", a.get(1).getAsString(),
                    // the issuing office: the warning maps put one marker per office
                    "stationNum", a.get(4).getAsString(),
                    "latitude", a.get(6).getAsDouble(), "longitude", a.get(7).getAsDouble(),
                    "pdepart", a.get(1).getAsString(), "effect_area", a.get(10).getAsString(),
                    "hour_future", a.get(9).getAsString(), "content", a.get(11).getAsString()));
        }
        out.sort(Comparator.comparing(m -> String.valueOf(m.get("ptime")), Comparator.reverseOrder()));
        return out;
    }

    private Reply warnData(Req r) {
        String now = Times.bj(System.currentTimeMillis());
        Long start = r.s("start").isEmpty() ? null : Times.parseBj(r.s("start"));
        Long end = r.s("end").isEmpty() ? null : Times.parseBj(r.s("end"));
        List<Object> out = Json.list();
        boolean range = !r.s("start").isEmpty() || !r.s("end").isEmpty();
        if (range && (start == null && !r.s("start").isEmpty() || end == null && !r.s("end").isEmpty())) {
            return Reply.json(out);
        }
        String region = r.s("regionCode");
        for (Map<String, Object> w : warnings()) {
            long issued = Times.parseBj((String) w.get("ptime"));
            if (range) {
                if ((start != null && issued < start) || (end != null && issued > end)) {
                    continue;
                }
            } else if (now.compareTo((String) w.get("ftime")) > 0) {
                continue;
            }
            if (!region.isEmpty() && !String.valueOf(w.get("REGION_CODE")).startsWith(region)
                    && !containsCode(String.valueOf(w.get("staids")), region)) {
                continue;
            }
            if (!r.s("warnType").isEmpty() && !r.s("warnType").equals(w.get("warntype"))) {
                continue;
            }
            if (!r.s("warnClass").isEmpty() && !r.s("warnClass").equals(w.get("warnclass"))) {
                continue;
            }
            out.add(w);
        }
        return Reply.json(out);
    }

    private static boolean containsCode(String staids, String region) {
        for (String c : staids.split(",")) {
            if (!c.isEmpty() && c.startsWith(region)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- products

    private Reply lastServer(Req r) {
        List<Object> data = Json.list();
        for (String name : r.s("names").split(",")) {
            List<Store.Product> list = store.products(r.s("catalog"), name.trim());
            if (!name.trim().isEmpty() && !list.isEmpty()) {
                Store.Product p = list.get(0);
                data.add(Json.obj("name", p.name, "url", store.productUrl(p), "filetime", Times.bj(p.time)));
            }
        }
        return Reply.json(Json.obj("data", data));
    }

    // ---------------------------------------------------------------- air quality

    private Reply environment(Req r, boolean cmax) {
        List<Object> out = Json.list();
        JsonArray station = null;
        for (JsonElement e : store.stationsFile.getAsJsonArray("airStations")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(r.s("sid"))) {
                station = e.getAsJsonArray();
            }
        }
        Long boundary = Times.parseBj(r.s("boundaryTime"));
        if (station == null || boundary == null) {
            return Reply.json(out);
        }
        long run = Times.bjMidnight(boundary) + 20 * Times.HOUR - Times.DAY;
        if (run > System.currentTimeMillis() || run < store.startMs - 10 * Times.DAY) {
            return Reply.json(out);
        }
        for (int h = 1; h <= 72; h++) {
            out.add(air(r.s("sid"), run + h * Times.HOUR, cmax, h == 5));
        }
        return Reply.json(out);
    }

    /** One hour of a station's pollutants (CMAX runs 10 % above CAMQ; so2 9999 where missing). */
    private static Map<String, Object> air(String sid, long t, boolean cmax, boolean so2Missing) {
        double hour = Times.bjHour(t);
        double traffic = 1 + 0.35 * Math.cos(2 * Math.PI * (hour - 8) / 24.0);
        double n = Weather.noise(sid + (cmax ? "x" : "q"), t / Times.HOUR);
        double factor = cmax ? 1.1 : 1.0;
        double o3 = Json.r1((40 + 90 * Math.max(0, Math.sin(Math.PI * (hour - 7) / 13)) + 15 * n) * factor);
        return Json.obj("datetime", Times.bj(t),
                "pm2d5", Json.r1((35 + 20 * n) * traffic * factor),
                "pm10", Json.r1((60 + 30 * n) * traffic * factor),
                "o3", o3,
                "so2", so2Missing ? 9999.0 : Json.r1((8 + 4 * n) * factor),
                "co", Json.r2((0.7 + 0.4 * n) * traffic),
                "no2", Json.r1((28 + 15 * n) * traffic * factor));
    }

    /** Sub-index of a concentration on the breakpoints lo (IAQI 0, 50, 100, 150, 200, 300). */
    private static double iaqi(double c, double... lo) {
        double[] idx = {0, 50, 100, 150, 200, 300};
        for (int i = 1; i < lo.length; i++) {
            if (c <= lo[i]) {
                return idx[i - 1] + (idx[i] - idx[i - 1]) * (c - lo[i - 1]) / (lo[i] - lo[i - 1]);
            }
        }
        return idx[idx.length - 1];
    }

    private static double pm25Index(Map<String, Object> a) {
        return iaqi((Double) a.get("pm2d5"), 0, 35, 75, 115, 150, 250);
    }

    private static double pm10Index(Map<String, Object> a) {
        return iaqi((Double) a.get("pm10"), 0, 50, 150, 250, 350, 420);
    }

    private static double aqi(Map<String, Object> a) {
        return Math.max(pm25Index(a), pm10Index(a));
    }

    /**
     * The air stations' readings of the current hour with their AQI; 1361A (the last station)
     * reports none, as a station whose analysers are down.
     */
    private Reply exchange() {
        List<Object> out = Json.list();
        long t = Times.floor(System.currentTimeMillis(), Times.HOUR);
        for (JsonElement e : store.stationsFile.getAsJsonArray("airStations")) {
            JsonArray st = e.getAsJsonArray();
            String sid = st.get(0).getAsString();
            Map<String, Object> a = "1361A".equals(sid) ? Json.obj() : air(sid, t, false, false);
            if (!a.isEmpty()) {
                a.put("aqi", (double) Math.round(aqi(a)));
                a.remove("datetime");
            }
            a.put("sid", sid);
            a.put("name", st.get(1).getAsString());
            a.put("lat", st.get(2).getAsDouble());
            a.put("lon", st.get(3).getAsDouble());
            out.add(a);
        }
        return Reply.json(out);
    }

    /** Each station's AQI range over the next 24 hours ("low~high") and its main pollutant. */
    private Reply airForecast() {
        List<Object> out = Json.list();
        long first = Times.floor(System.currentTimeMillis(), Times.HOUR) + Times.HOUR;
        for (JsonElement e : store.stationsFile.getAsJsonArray("airStations")) {
            JsonArray st = e.getAsJsonArray();
            double low = Double.MAX_VALUE, high = 0, pm25 = 0, pm10 = 0;
            for (int h = 0; h < 24; h++) {
                Map<String, Object> a = air(st.get(0).getAsString(), first + h * Times.HOUR, false, false);
                low = Math.min(low, aqi(a));
                high = Math.max(high, aqi(a));
                pm25 += pm25Index(a);
                pm10 += pm10Index(a);
            }
            out.add(Json.obj("name", st.get(1).getAsString(), "primaryPollution", pm25 >= pm10 ? "PM2.5" : "PM10",
                    "aqiLevel", Math.round(low) + "~" + Math.round(high)));
        }
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- grid contour

    private Reply gridContour(Req r) {
        Grid.Cut c = grid.cut(r);
        if (c == null) {
            return Reply.json(Json.obj());
        }
        Grid.File f = c.file;
        double[] box = c.box;
        double[] gaps = c.gaps;
        List<List<Double>> rows = grid.values(f, c.time, box, gaps, 1600);
        // The breakpoints come in the display units: degrees Celsius and kilometres.
        for (List<Double> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                double v = row.get(i);
                row.set(i, f.element.startsWith("TM") ? v - 273.15 : f.element.equals("VIS") ? v / 1000 : v);
            }
        }
        double[] levels;
        String[] colors;
        try {
            String[] vs = String.valueOf(r.body("values")).split(",");
            colors = String.valueOf(r.body("colors")).split(",");
            levels = new double[vs.length];
            for (int i = 0; i < vs.length; i++) {
                levels[i] = Double.parseDouble(vs[i].trim());
            }
        } catch (RuntimeException e) {
            levels = new double[]{0};
            colors = new String[]{"#FFFFFF", "#3DBA3D"};
        }
        List<Object> features = Grid.contour(rows, box, gaps, levels, colors);
        return Reply.json(Json.obj("result", Json.obj("minLat", box[0], "minLon", box[2], "xGap", gaps[0],
                "yGap", gaps[1], "features", features)));
    }

    // ---------------------------------------------------------------- daily message

    private Reply dailyMsg(Req r) {
        String city = r.s("city");
        JsonObject texts = store.weather.getAsJsonObject("dailyMsg");
        if (!texts.has(city)) {
            return Reply.text("", "text/plain;charset=UTF-8");
        }
        double lat;
        double lon;
        Store.Area area = store.areaByName(city);
        if (area != null) {
            lat = area.lat;
            lon = area.lon;
        } else {
            return Reply.text("", "text/plain;charset=UTF-8");
        }
        Map<String, Object> today = days(lat, lon, 1).get(0);
        @SuppressWarnings("unchecked")
        Map<String, Object> main = (Map<String, Object>) today.get("main");
        String text = texts.get(city).getAsString()
                .replace("{t1}", String.valueOf(Math.round((Double) main.get("temp_min"))))
                .replace("{t2}", String.valueOf(Math.round((Double) main.get("temp_max"))));
        return Reply.text(text, "text/plain;charset=UTF-8");
    }
}
