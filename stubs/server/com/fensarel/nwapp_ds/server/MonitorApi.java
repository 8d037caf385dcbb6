package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fensarel.nwapp_ds.server.ReplacementServer.Reply;
import com.fensarel.nwapp_ds.server.ReplacementServer.Req;

/**
 * MonitorService: observations, areas, contour maps, rain overlays, lightning, typhoons, articles
 * and statistics.
 */
final class MonitorApi {

    private static final Set<String> ELEMENTS = new HashSet<>(Arrays.asList("pre", "temp", "prs", "hum", "vis",
            "wind", "other", "otherSnow", "otherEvpBig", "comprehensive"));
    private static final Set<String> ANY_ELEMENTS = new HashSet<>(Arrays.asList("pre", "tempMax", "tempMin",
            "maxHum", "minHum", "evpBig", "snowDepth", "windMaxInstS"));

    private final Store store;
    private final Weather wx;

    MonitorApi(Store store) {
        this.store = store;
        this.wx = store.wx;
    }

    void register(ReplacementServer server) {
        String b = "/api/monitor/";
        server.get(b + "currentWeatherByLatLon", this::currentWeather);
        server.get(b + "wuHanWeatherGrid", this::stationWeather);
        server.get(b + "keyInformation", this::keyInformation);
        server.get(b + "sunRise", this::sunRise);
        server.get(b + "weatherHistoryToday", this::historyToday);
        server.get(b + "findByLatAndLon", this::findByLatLon);
        server.get(b + "findByAreaNameNew", this::findByAreaName);
        server.get(b + "findDisterByAdminCode", this::hazardPoints);
        server.get(b + "workKnowledge", r -> articles(r.s("category"), null, r.s("keyword")));
        server.get(b + "workKnowledgeByMonth", r -> articles(r.s("dataType"), r.s("month"), r.s("keyword")));
        server.get(b + "surfData", r -> surfData(r.s("areaType"), r));
        server.get(b + "surfDataByCode", r -> surfData(r.s("adCode").isEmpty() ? "-" : r.s("adCode"), r));
        server.get(b + "anyTimeData", r -> anyTimeData(r.s("areaType"), r));
        server.get(b + "anyTimeDataByCode", r -> anyTimeData(r.s("adCode").isEmpty() ? "-" : r.s("adCode"), r));
        server.get(b + "autoStationPreLiveData", r -> preLive(r.s("areaType"), r));
        server.get(b + "autoStationPreLiveDataByCode", r -> preLive(r.s("adCode").isEmpty() ? "-" : r.s("adCode"), r));
        server.get(b + "comprehData", this::comprehData);
        server.get(b + "singleColorMap", this::singleColorMap);
        server.get(b + "anyTimeColorMap", this::anyTimeColorMap);
        server.get(b + "singleContourByCode", r -> singleContour(r.s("adminCode"), r));
        server.get(b + "singleContourByCodeNew", r -> singleContour(r.s("adminCode") + "," + r.s("extraCodes"), r));
        server.get(b + "anyTimeContourByCode", this::anyTimeContour);
        server.get(b + "rainOverlay", this::rainOverlay);
        server.get(b + "rainOverlayAnyTime", this::rainOverlayAnyTime);
        server.get(b + "precipitation", this::precipitation);
        server.get(b + "waterWarn", this::waterWarn);
        server.get(b + "periodTimeData", this::periodTimeData);
        server.get(b + "staidData", this::staidData);
        server.get(b + "trafficPeriodData", this::trafficPeriodData);
        server.get(b + "thunderHour", this::thunderHour);
        server.get(b + "thunderAnyTime", this::thunderAnyTime);
        server.get(b + "latestTyphoon", this::latestTyphoon);
        server.get(b + "statistic", this::statistic);
    }

    // ---------------------------------------------------------------- weather at a point

    /** The latest hour with data at or before now. */
    private long latestHour() {
        return Math.max(store.h0, Times.floor(System.currentTimeMillis(), Times.HOUR));
    }

    /** The national station nearest to the request's lat and lon (within 1.5 degrees), or null. */
    private Store.Station nearestNational(Req r) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        return lat == null || lon == null ? null : store.nearest(lat, lon, 1.5, "1");
    }

    private Reply currentWeather(Req r) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        return Reply.json(message(nearestNational(r), lat == null ? 0 : lat, lon == null ? 0 : lon));
    }

    private Reply stationWeather(Req r) {
        Store.Station s = store.stationBySid.get(r.s("stationId"));
        return Reply.json(message(s, s == null ? 0 : s.lat, s == null ? 0 : s.lon));
    }

    /** Message: the station's latest hourly observation as the current weather at a point. */
    private Map<String, Object> message(Store.Station s, double lat, double lon) {
        if (s == null) {
            return Json.obj("msg", "no data");
        }
        long t = latestHour();
        while (!wx.hasHour(s, t) && t > store.h0 - 6 * Times.HOUR) {
            t -= Times.HOUR;
        }
        Map<String, Object> surf = wx.surfData(s, t, false);
        double temp = Weather.field(surf, "temperature");
        int code = wx.forecastCode(s.lat, s.lon, t);
        Store.Area area = store.areaAt(lat, lon);
        Map<String, Object> extreme = Json.obj("stationName", s.name,
                "tmax", String.valueOf(Json.r1(temp + 16 + 4 * Weather.noise(s.sid + "x", 1))),
                "tmaxYear", String.valueOf(1960 + (int) (60 * Weather.noise(s.sid + "x", 2))),
                "tmin", String.valueOf(Json.r1(temp - 15 - 4 * Weather.noise(s.sid + "x", 3))),
                "tminYear", String.valueOf(1955 + (int) (60 * Weather.noise(s.sid + "x", 4))),
                "r2020", String.valueOf(Json.r1(120 + 150 * Weather.noise(s.sid + "x", 5))),
                "r2020Year", String.valueOf(1980 + (int) (40 * Weather.noise(s.sid + "x", 6))));
        Map<String, Object> result = Json.obj(
                "dt", Times.utcMs(t),
                "dtstr", Times.utc(t),
                "main", Json.obj("temperature", temp, "humidity", Weather.field(surf, "humidity"),
                        "pressure", Weather.field(surf, "pressure"), "visibility", Weather.field(surf, "vis1Mi")),
                "weather", Json.obj("weatherMsg", Weather.codeText(code), "weatherCode", String.valueOf(code)),
                "local", Json.obj("province", area == null ? "" : "湖北省"),
                "coord", Json.obj("lat", s.lat, "lon", s.lon),
                "wind", Json.obj("direction", Weather.field(surf, "windD2Mi"), "speed", Weather.field(surf, "windS2Mi")),
                "rain", Json.obj("pre1h", Weather.field(surf, "pre1H") == Weather.TRACE ? 0.0 : Weather.field(surf, "pre1H")),
                "staHistoryTodayExtreEntity", extreme);
        return Json.obj("msg", "ok", "dataSource", "station", "result", result);
    }

    private Reply keyInformation(Req r) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        Store.Station s = null;
        for (Store.Station st : store.stations) {
            if (st.type.equals("1") && !r.s("name").isEmpty() && r.s("name").startsWith(st.name)) {
                s = st;
            }
        }
        if (s == null && lat != null && lon != null) {
            s = store.nearest(lat, lon, 1.5, "1");
        }
        if (s == null) {
            return Reply.json(Json.obj());
        }
        long end = latestHour();
        Map<String, Object> agg = wx.anyTime(s, end - 23 * Times.HOUR, end, false);
        if (agg == null) {
            return Reply.json(Json.obj());
        }
        double pre = (Double) agg.get("pre");
        return Reply.json(Json.obj("staData", Json.obj("tempMax", agg.get("tempMax"), "tempMin", agg.get("tempMin"),
                "pre24H", pre == Weather.TRACE ? 0.0 : pre, "windSInstMax", agg.get("windMaxInstS"))));
    }

    private Reply sunRise(Req r) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        Long day = Times.parseBj(r.s("date"));
        if (lat == null || lon == null || day == null) {
            return Reply.json(Json.obj());
        }
        LocalDate date = java.time.Instant.ofEpochMilli(day).atZone(Times.BJ).toLocalDate();
        return Reply.json(Json.obj("result", Json.obj("sunrise", sunTime(lat, lon, date, true),
                "sunset", sunTime(lat, lon, date, false))));
    }

    /** Sunrise or sunset in Beijing time, "HH:mm". */
    static String sunTime(double lat, double lon, LocalDate date, boolean rise) {
        int n = date.getDayOfYear();
        double lngHour = lon / 15;
        double t = n + ((rise ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = (m + 1.916 * Math.sin(Math.toRadians(m)) + 0.020 * Math.sin(Math.toRadians(2 * m)) + 282.634 + 720) % 360;
        double ra = (Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))) + 720) % 360;
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * Math.sin(Math.toRadians(l));
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * Math.sin(Math.toRadians(lat)))
                / (cosDec * Math.cos(Math.toRadians(lat)));
        double h = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH))));
        h = (rise ? 360 - h : h) / 15;
        double ut = ((h + ra - 0.06571 * t - 6.622 - lngHour) % 24 + 24) % 24;
        double local = (ut + 8) % 24;
        int minutes = (int) Math.round(local * 60) % (24 * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private Reply historyToday(Req r) {
        Long day = Times.parseBj(r.s("date"));
        Store.Station s = nearestNational(r);
        if (s == null || day == null) {
            return Reply.json(Json.obj());
        }
        long noon = day + 12 * Times.HOUR;
        int doy = Times.bjDayOfYear(noon);
        double annual = 17.0 - (s.lat - 30) * 0.9 - s.alt * 0.0065;
        double tempDay = annual - 12.5 * Math.cos(2 * Math.PI * (doy - 20) / 365.0);
        double tempMonth = annual - 12.5 * Math.cos(2 * Math.PI * (doy - doy % 30 + 15 - 20) / 365.0);
        double preDay = 3.3 + 2.7 * Math.sin(2 * Math.PI * (doy - 100) / 365.0);
        String key = s.sid + "h" + doy;
        Map<String, Object> h = Json.obj(
                "datetime", Times.fmt(day, "yyyy-MM-dd", Times.BJ),
                "temMaxOday", String.format("%02d", 1 + (int) (28 * Weather.noise(key, 1))),
                "temMaxOyear", String.valueOf(1961 + (int) (60 * Weather.noise(key, 2))),
                "temMinOday", String.format("%02d", 1 + (int) (28 * Weather.noise(key, 3))),
                "temMinOyear", String.valueOf(1961 + (int) (60 * Weather.noise(key, 4))),
                "preDay", Json.r1(preDay),
                "preMonth", s.alt > 500 ? Weather.MISSING : Json.r1(preDay * 30),
                "tempDay", Json.r1(tempDay),
                "tempMonth", Json.r1(tempMonth),
                "maxtempDay", Json.r1(tempDay + 9 + 3 * Weather.noise(key, 5)),
                "maxtempMonth", Json.r1(tempMonth + 12 + 3 * Weather.noise(key, 6)),
                "mintempDay", Json.r1(tempDay - 9 - 3 * Weather.noise(key, 7)),
                "mintempMonth", Json.r1(tempMonth - 12 - 3 * Weather.noise(key, 8)));
        return Reply.json(Json.obj("staHistoryTodayEntity", h, "staInfoEntity", Json.obj("sid", s.sid, "name", s.name + "站")));
    }

    // ---------------------------------------------------------------- areas

    private Reply findByLatLon(Req r) {
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        Store.Area a = lat == null || lon == null ? null : store.areaAt(lat, lon);
        if (a == null || a.isProvince()) {
            return Reply.notFound("no area of Hubei at this point");
        }
        Store.Area city = store.cityAt(lat, lon);
        return Reply.json(Json.obj("province", "湖北省", "city", city == null ? a.name : city.name,
                "district", a.name, "adCode", a.code, "lat", lat, "lon", lon));
    }

    private Reply findByAreaName(Req r) {
        Store.Area a = store.areaByName(r.s("areaName"));
        List<Object> features = Json.list();
        if (a != null) {
            List<Object> polygon = Json.list();
            polygon.add(a.ring());
            List<Object> multi = Json.list();
            multi.add(polygon);
            features.add(Json.obj(
                    "properties", Json.obj("adcode", a.code, "minLat", a.minLat(), "minLon", a.minLon(),
                            "maxLat", a.maxLat(), "maxLon", a.maxLon()),
                    "geometry", Json.obj("coordinates", multi)));
        }
        return Reply.json(Json.obj("features", features));
    }

    private Reply hazardPoints(Req r) {
        List<String> prefixes = Store.codePrefixes(r.s("adminCode"));
        List<Object> out = Json.list();
        for (JsonElement e : store.stationsFile.getAsJsonArray("hazardPoints")) {
            JsonArray a = e.getAsJsonArray();
            if (Store.codeMatches(a.get(4).getAsString(), prefixes)) {
                out.add(Json.obj("sid", a.get(0).getAsString(), "name", a.get(1).getAsString(),
                        "lat", a.get(2).getAsDouble(), "lon", a.get(3).getAsDouble()));
            }
        }
        return Reply.json(out);
    }

    private Reply articles(String category, String month, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : store.articles.getAsJsonArray("articles")) {
            JsonArray a = e.getAsJsonArray();
            String name = a.get(1).getAsString();
            long time = Times.bjMidnight(store.startMs) - a.get(2).getAsLong() * Times.DAY + 9 * Times.HOUR;
            if (!a.get(0).getAsString().equals(category) || (keyword != null && !name.contains(keyword))) {
                continue;
            }
            if (month != null && !month.isEmpty()) {
                String m = month.trim();
                if (!m.equals(Times.fmt(time, "yyyy-MM", Times.BJ)) && !m.equals(Times.fmt(time, "yyyyMM", Times.BJ))
                        && Json.toInt(m, -1) != Json.toInt(Times.fmt(time, "MM", Times.BJ), -2)) {
                    continue;
                }
            }
            out.add(Json.obj("name", name, "main", a.get(3).getAsString(), "datetime", time));
        }
        out.sort(Comparator.comparingLong(m -> -((Long) m.get("datetime"))));
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- station observations

    private static boolean minute(String hourType) {
        return "minute".equals(hourType);
    }

    private static boolean knownHourType(String hourType) {
        return hourType.isEmpty() || "hour".equals(hourType) || "minute".equals(hourType);
    }

    /** Whether the station observes what the element needs. */
    private static boolean measures(Store.Station s, String element) {
        if (element.equals("prs") || element.equals("vis")) {
            return !s.notMeasured.contains(element);
        }
        if (element.startsWith("other")) {
            return !s.notMeasured.contains("other");
        }
        return true;
    }

    private Reply surfData(String area, Req r) {
        String element = r.s("elementType");
        String hourType = r.s("hourType");
        boolean minute = minute(hourType);
        Long time = Times.parseUtc(r.s("time"));
        List<Object> arrive = Json.list();
        List<Object> lack = Json.list();
        if (ELEMENTS.contains(element) && knownHourType(hourType) && time != null) {
            long t = Times.floor(time, minute ? 5 * Times.MIN : Times.HOUR);
            for (Store.Station s : store.stationsIn(area, r.s("stationType"))) {
                if (!measures(s, element)) {
                    continue;
                }
                if (minute ? wx.hasSlot(s, t) : wx.hasHour(s, t)) {
                    arrive.add(wx.surfData(s, t, minute));
                } else if (minute ? wx.inSlotWindow(t) : wx.inHourWindow(t)) {
                    lack.add(store.staInfo(s));
                }
            }
        }
        return Reply.json(Json.obj("arriveList", arrive, "lackSta", lack));
    }

    private static final Map<String, String> ANY_ALIASES = new LinkedHashMap<>();

    static {
        ANY_ALIASES.put("temp", "tempMax");
        ANY_ALIASES.put("hum", "maxHum");
        ANY_ALIASES.put("humMax", "maxHum");
        ANY_ALIASES.put("humMin", "minHum");
        ANY_ALIASES.put("wind", "windMaxInstS");
        ANY_ALIASES.put("windMax", "windMaxInstS");
        ANY_ALIASES.put("other", "snowDepth");
    }

    static String anyElement(String element) {
        String e = ANY_ALIASES.getOrDefault(element, element);
        return ANY_ELEMENTS.contains(e) ? e : null;
    }

    /**
     * Any-time aggregates of the stations of an area; stations without a record in the range go to
     * lack. An unknown element or an unusable range gives none.
     */
    private List<Map<String, Object>> anyTime(String area, String stationType, String element, String hourType,
                                              String start, String end, List<Object> lack) {
        Long from = Times.parseUtc(start);
        Long to = Times.parseUtc(end);
        List<Map<String, Object>> arrive = new ArrayList<>();
        String e = anyElement(element);
        if (e == null || !knownHourType(hourType) || from == null || to == null || from > to) {
            return arrive;
        }
        boolean minute = minute(hourType);
        boolean inWindow = false;
        for (long t = Times.floor(from, Times.HOUR); t <= to; t += Times.HOUR) {
            inWindow |= wx.inHourWindow(t);
        }
        for (Store.Station s : store.stationsIn(area, stationType)) {
            if (e.equals("evpBig") || e.equals("snowDepth")) {
                if (!measures(s, "other")) {
                    continue;
                }
            }
            Map<String, Object> agg = wx.anyTime(s, from, to, minute);
            if (agg != null) {
                arrive.add(agg);
            } else if (inWindow) {
                lack.add(store.staInfo(s));
            }
        }
        return arrive;
    }

    private Reply anyTimeData(String area, Req r) {
        List<Object> lack = Json.list();
        List<Map<String, Object>> arrive = anyTime(area, r.s("stationType"), r.s("element"), r.s("hourType"),
                r.s("start"), r.s("end"), lack);
        return Reply.json(Json.obj("arriveList", arrive, "lackSta", lack));
    }

    private Reply preLive(String area, Req r) {
        List<Object> lack = Json.list();
        List<Object> arrive = Json.list();
        if ("pre".equals(r.s("element"))) {
            // The by-code form narrows to the admin code; areaType then only names the province.
            for (Map<String, Object> m : anyTime(area, "", "pre", r.s("hourType"), r.s("start"), r.s("end"), lack)) {
                Map<String, Object> v = new LinkedHashMap<>();
                for (String k : new String[]{"sid", "name", "lat", "lon", "alt", "city", "county", "type", "level", "pre"}) {
                    v.put(k, m.get(k));
                }
                arrive.add(v);
            }
        }
        return Reply.json(Json.obj("arriveList", arrive, "lackSta", lack));
    }

    private Reply comprehData(Req r) {
        Long utc = Json.toLong(r.s("time"));
        List<Object> arrive = Json.list();
        List<Object> absent = Json.list();
        if (utc != null) {
            long t = Times.floor(Times.fromUtcMs(utc), Times.HOUR);
            if (wx.inHourWindow(t)) {
                for (Store.Station s : store.stationsIn(r.s("adCode"), "1")) {
                    if (!wx.hasHour(s, t)) {
                        absent.add(Json.obj("sid", s.sid, "name", s.name, "lat", s.lat, "lon", s.lon));
                        continue;
                    }
                    double temp = wx.stationTemp(s, t);
                    double rh = wx.hum(s.lat, s.lon, s.alt, s.sid, t);
                    double hour = Times.bjHour(t);
                    boolean night = hour < 7 || hour > 19;
                    Map<String, Object> m = store.staInfo(s);
                    m.put("cloCov", wx.cloud(s.lat, s.lon, t));
                    m.put("cloHeightLom", wx.rainRate(s.lat, s.lon, t) > 0.05 ? 600.0 : 1500.0);
                    m.put("dew", rh > 95 && night && temp > 0 ? 1.0 : 0.0);
                    m.put("eice", 0.0);
                    m.put("fog", wx.visibility(s, t, rh) < 1000 ? 1.0 : 0.0);
                    m.put("frost", temp < 2 && night ? 1.0 : 0.0);
                    m.put("glaze", 0.0);
                    m.put("gss", wx.rainRate(s.lat, s.lon, t) > 0.05 ? 2.0 : 1.0);
                    m.put("ice", temp < 0 ? 1.0 : 0.0);
                    m.put("snowDepth", 0.0);
                    m.put("snowPrs", Weather.MISSING);
                    m.put("sori", Weather.MISSING);
                    arrive.add(m);
                }
            }
        }
        return Reply.json(Json.obj("result", Json.obj("arriveList", arrive, "absentList", absent)));
    }

    // ---------------------------------------------------------------- colour maps and contours

    private static final double[] PRE_LEVELS = {0.1, 10, 25, 50, 100, 250};
    private static final String[] PRE_COLORS = {"#FFFFFF", "#A6F28F", "#3DBA3D", "#61B8FF", "#0000E1", "#FA00FA", "#800040"};
    private static final double[] TEMP_LEVELS = {-10, -5, 0, 5, 10, 15, 20, 25, 30, 35};
    private static final String[] TEMP_COLORS = {"#1E3CFF", "#3C78FF", "#6CC7ED", "#ABF7EB", "#ECFCC6", "#FAEFA7",
            "#FADE7A", "#F8C063", "#F59B46", "#FA6B28", "#E9501C"};
    private static final double[] HUM_LEVELS = {30, 50, 70, 80, 90};
    private static final String[] HUM_COLORS = {"#F5E6C8", "#D8F0C0", "#97E9AD", "#6A9DE1", "#2A5CC3", "#102C91"};
    private static final double[] PRS_LEVELS = {900, 980, 1000, 1010, 1020, 1030};
    private static final String[] PRS_COLORS = {"#8C6BB1", "#88A0DC", "#9BD1E8", "#D6F0B2", "#FBE38C", "#F6A35C", "#E5543B"};
    private static final double[] VIS_LEVELS = {200, 500, 1000, 2000, 5000, 10000};
    private static final String[] VIS_COLORS = {"#702400", "#9900FF", "#FF0000", "#FD5402", "#FFAC4D", "#FFFD00", "#A2CEE1"};
    private static final double[] WIND_LEVELS = {3.4, 5.5, 8, 10.8, 13.9, 17.2};
    private static final String[] WIND_COLORS = {"#FFFFFF", "#C8F0FF", "#7DD3F0", "#3BA0E0", "#FFD24D", "#FF8C1A", "#E6261A"};

    /** Levels and colours for a value field. */
    static Object[] bands(String field) {
        String f = field.toLowerCase();
        if (f.contains("pre") || f.contains("evp") || f.contains("snow")) {
            return new Object[]{PRE_LEVELS, PRE_COLORS};
        } else if (f.contains("tem")) {
            return new Object[]{TEMP_LEVELS, TEMP_COLORS};
        } else if (f.contains("hum") || f.contains("dpt")) {
            return new Object[]{HUM_LEVELS, HUM_COLORS};
        } else if (f.contains("prs") || f.contains("pressure")) {
            return new Object[]{PRS_LEVELS, PRS_COLORS};
        } else if (f.contains("vis")) {
            return new Object[]{VIS_LEVELS, VIS_COLORS};
        }
        return new Object[]{WIND_LEVELS, WIND_COLORS};
    }

    static String bandColor(Object[] bands, double v) {
        return ((String[]) bands[1])[Grid.band(v, (double[]) bands[0])];
    }

    private static String defaultField(String element) {
        switch (element) {
            case "pre":
                return "pre1H";
            case "temp":
                return "temperature";
            case "hum":
                return "humidity";
            case "prs":
                return "pressure";
            case "vis":
                return "vis1Mi";
            case "wind":
                return "windS2Mi";
            default:
                return "snowDepth";
        }
    }

    /** The field a getter name reads: "getPre1H" gives "pre1H". */
    private static String fieldOf(String subMethod, String element) {
        if (subMethod == null || !subMethod.startsWith("get") || subMethod.length() < 4) {
            return defaultField(element);
        }
        String f = subMethod.substring(3);
        return Character.toLowerCase(f.charAt(0)) + f.substring(1);
    }

    /** Station values [lat, lon, value] of one field at one time. */
    private List<double[]> singleValues(String area, Req r, String field) {
        List<double[]> values = new ArrayList<>();
        String element = r.s("element");
        boolean minute = minute(r.s("hourType"));
        Long time = Times.parseUtc(r.s("time"));
        if (!ELEMENTS.contains(element) || !knownHourType(r.s("hourType")) || time == null) {
            return values;
        }
        long t = Times.floor(time, minute ? 5 * Times.MIN : Times.HOUR);
        for (Store.Station s : store.stationsIn(area, r.s("stationType"))) {
            if (measures(s, element) && (minute ? wx.hasSlot(s, t) : wx.hasHour(s, t))) {
                Double v = Weather.field(wx.surfData(s, t, minute), field);
                if (v != null && v == Weather.TRACE) {
                    v = 0.0;
                }
                if (Weather.valid(v)) {
                    values.add(new double[]{s.lat, s.lon, v});
                }
            }
        }
        return values;
    }

    private List<double[]> anyValues(String area, String element, String stationType, String start, String end) {
        List<double[]> values = new ArrayList<>();
        String e = anyElement(element);
        if (e == null) {
            return values;
        }
        for (Map<String, Object> m : anyTime(area, stationType, element, "hour", start, end, Json.list())) {
            double v = ((Number) m.get(e)).doubleValue();
            if (v == Weather.TRACE) {
                v = 0;
            }
            if (Weather.valid(v)) {
                values.add(new double[]{(Double) m.get("lat"), (Double) m.get("lon"), v});
            }
        }
        return values;
    }

    private Store.Area areaOf(String areaOrCodes) {
        String a = areaOrCodes == null ? "" : areaOrCodes.trim();
        if (a.isEmpty() || a.equals("hb")) {
            return store.areaByCode.get("420000");
        }
        for (String c : a.split(",")) {
            String code = c.trim();
            if (store.areaByCode.containsKey(code)) {
                return store.areaByCode.get(code);
            }
            for (Store.Area area : store.areas) {
                if (!code.isEmpty() && code.matches("\\d+") && area.code.startsWith(code)
                        && area.code.substring(code.length()).matches("0*")) {
                    return area;
                }
            }
        }
        return store.areaByName(a);
    }

    private Map<String, Object> colorMap(String area, List<double[]> values, String field, String key) {
        Store.Area a = areaOf(area);
        if (values.isEmpty() || a == null) {
            return Json.obj();
        }
        double sum = 0;
        for (double[] v : values) {
            sum += v[2];
        }
        String color = bandColor(bands(field), sum / values.size());
        String url = store.issueImage("colormap", key, Integer.parseInt(color.substring(1), 16));
        return Json.obj("url", url, "minLat", a.minLat(), "minLon", a.minLon(), "maxLat", a.maxLat(), "maxLon", a.maxLon());
    }

    private Reply singleColorMap(Req r) {
        String field = fieldOf(r.s("subMethod"), r.s("element"));
        List<double[]> values = singleValues(r.s("areaType"), r, field);
        return Reply.json(colorMap(r.s("areaType"), values, field, r.params.toString()));
    }

    private Reply anyTimeColorMap(Req r) {
        List<double[]> values = anyValues(r.s("areaType"), r.s("element"), r.s("stationType"), r.s("start"), r.s("end"));
        String field = anyElement(r.s("element")) == null ? "pre" : anyElement(r.s("element"));
        return Reply.json(colorMap(r.s("areaType"), values, field, r.params.toString()));
    }

    /** Contour features over the area's box: cells coloured by the inverse-distance value. */
    private Map<String, Object> contour(String codes, List<double[]> values, String field) {
        List<Object> features = Json.list();
        Store.Area a = areaOf(codes);
        if (a != null && !values.isEmpty()) {
            Object[] bands = bands(field);
            int n = 10;
            double dy = 2 * a.dLat / n;
            double dx = 2 * a.dLon / n;
            for (int row = 0; row < n; row++) {
                double lat0 = a.minLat() + row * dy;
                int col = 0;
                while (col < n) {
                    String color = bandColor(bands, idw(values, lat0 + dy / 2, a.minLon() + (col + 0.5) * dx));
                    int endCol = col + 1;
                    while (endCol < n && bandColor(bands, idw(values, lat0 + dy / 2, a.minLon() + (endCol + 0.5) * dx)).equals(color)) {
                        endCol++;
                    }
                    double lon0 = a.minLon() + col * dx;
                    double lon1 = a.minLon() + endCol * dx;
                    List<Object> coordinates = Json.list();
                    coordinates.add(rect(lon0, lat0, lon1, lat0 + dy));
                    features.add(Json.obj("properties", Json.obj("fillColor", color),
                            "geometry", Json.obj("coordinates", coordinates)));
                    col = endCol;
                }
            }
        }
        return Json.obj("features", features);
    }

    /** A closed rectangle as [lon, lat] pairs to three decimals, counter-clockwise from the south-west. */
    private static List<Object> rect(double lon0, double lat0, double lon1, double lat1) {
        List<Object> ring = Json.list();
        double[][] corners = {{lon0, lat0}, {lon1, lat0}, {lon1, lat1}, {lon0, lat1}, {lon0, lat0}};
        for (double[] c : corners) {
            ring.add(Arrays.asList(Math.round(c[0] * 1000) / 1000.0, Math.round(c[1] * 1000) / 1000.0));
        }
        return ring;
    }

    static double idw(List<double[]> values, double lat, double lon) {
        double num = 0;
        double den = 0;
        for (double[] v : values) {
            double d2 = (v[0] - lat) * (v[0] - lat) + (v[1] - lon) * (v[1] - lon);
            if (d2 < 1e-8) {
                return v[2];
            }
            num += v[2] / d2;
            den += 1 / d2;
        }
        return num / den;
    }

    private Reply singleContour(String codes, Req r) {
        String field = fieldOf(r.s("subMethod"), r.s("element"));
        String area = codes.replaceAll("^,+|,+$", "");
        List<double[]> values = new ArrayList<>();
        for (String code : area.split(",")) {
            if (!code.isEmpty() && areaOf(code) != null) {
                values.addAll(singleValues(code, r, field));
            }
        }
        return Reply.json(contour(area, values, field));
    }

    private Reply anyTimeContour(Req r) {
        String code = r.s("adminCode");
        List<double[]> values = areaOf(code) == null ? new ArrayList<>()
                : anyValues(code, r.s("element"), r.s("stationType"), r.s("start"), r.s("end"));
        String field = anyElement(r.s("element")) == null ? "pre" : anyElement(r.s("element"));
        return Reply.json(contour(code, values, field));
    }

    // ---------------------------------------------------------------- rain overlays

    private static final Set<String> PLANS = new HashSet<>(Arrays.asList("10", "18", "20", "28", "39", "43", "56"));

    /** Areal rain of each sub-area of a plan over hours ending at t: features with value and outline. */
    private Map<String, Object> overlay(String plan, int hours, long end) {
        List<Object> features = Json.list();
        if (PLANS.contains(plan) && hours > 0 && wx.inHourWindow(end)) {
            int n = Integer.parseInt(plan);
            int cols = (int) Math.ceil(Math.sqrt(n * 2.0));
            int rows = (int) Math.ceil(n / (double) cols);
            double minLat = 29.05;
            double minLon = 108.35;
            double dy = (33.2 - minLat) / rows;
            double dx = (116.15 - minLon) / cols;
            for (int k = 0; k < n; k++) {
                double lat0 = minLat + (k / cols) * dy;
                double lon0 = minLon + (k % cols) * dx;
                double sum = 0;
                double[][] pts = {{0.5, 0.5}, {0.25, 0.25}, {0.25, 0.75}, {0.75, 0.25}, {0.75, 0.75}};
                for (double[] p : pts) {
                    for (int h = 0; h < hours; h++) {
                        sum += wx.rainHour(lat0 + p[0] * dy, lon0 + p[1] * dx, end - h * Times.HOUR);
                    }
                }
                double cLat = lat0 + dy / 2;
                double cLon = lon0 + dx / 2;
                Store.Area city = store.cityAt(cLat, cLon);
                List<Object> ring = rect(lon0, lat0, lon0 + dx, lat0 + dy);
                features.add(Json.obj(
                        "properties", Json.obj("value", Json.r1(sum / pts.length),
                                "areaName", (city == null ? "湖北" : city.shortName) + "分区" + (k + 1),
                                "lat", Json.r2(cLat), "lon", Json.r2(cLon)),
                        "geometry", Json.obj("coordinates", ring)));
            }
        }
        return Json.obj("dataGeojson", Json.obj("features", features));
    }

    private static int overlayHours(String type) {
        switch (type) {
            case "pre1h":
                return 1;
            case "pre3h":
                return 3;
            case "pre6h":
                return 6;
            case "pre12h":
                return 12;
            case "pre24h":
                return 24;
            default:
                return 0;
        }
    }

    private Reply rainOverlay(Req r) {
        Long utc = r.p("time") == null || r.s("time").isEmpty() ? Long.valueOf(Times.utcMs(latestHour())) : Json.toLong(r.s("time"));
        if (utc == null) {
            return Reply.json(overlay("", 0, 0));
        }
        return Reply.json(overlay(r.s("areaPlan"), overlayHours(r.s("areaPlanType")), Times.floor(Times.fromUtcMs(utc), Times.HOUR)));
    }

    private Reply rainOverlayAnyTime(Req r) {
        Long a = Json.toLong(r.s("start"));
        Long b = Json.toLong(r.s("end"));
        if (a == null || b == null || overlayHours(r.s("areaPlanType")) == 0) {
            return Reply.json(overlay("", 0, 0));
        }
        // Callers send the two bounds in either order; the range is the hours between them.
        long from = Times.fromUtcMs(Math.min(a, b));
        long to = Times.floor(Times.fromUtcMs(Math.max(a, b)), Times.HOUR);
        int hours = (int) ((to - Times.floor(from, Times.HOUR)) / Times.HOUR) + 1;
        return Reply.json(overlay(r.s("areaPlan"), Math.min(hours, Store.HOURS), to));
    }

    private Reply precipitation(Req r) {
        Long t = Times.parseBj(r.s("time"));
        List<Object> list = Json.list();
        if (t != null && wx.inHourWindow(Times.floor(t, Times.HOUR))) {
            long hour = Times.floor(t, Times.HOUR);
            for (JsonElement e : store.stationsFile.getAsJsonArray("rainGauges")) {
                JsonArray g = e.getAsJsonArray();
                double lat = g.get(1).getAsDouble();
                double lon = g.get(2).getAsDouble();
                list.add(Json.obj("stlc", g.get(0).getAsString(), "drp", Json.r1(wx.rainHour(lat, lon, hour)),
                        "lat", lat, "lon", lon));
            }
        }
        return Reply.json(Json.obj("stPptnR", list));
    }

    private Reply waterWarn(Req r) {
        Long t = Times.parseBj(r.s("time"));
        List<Object> list = Json.list();
        if (t != null && wx.inHourWindow(Times.floor(t, Times.HOUR))) {
            long hour = Times.floor(t, Times.HOUR);
            for (JsonElement e : store.stationsFile.getAsJsonArray("waterStations")) {
                JsonArray w = e.getAsJsonArray();
                double lat = w.get(2).getAsDouble();
                double lon = w.get(3).getAsDouble();
                double rain24 = 0;
                double rain24Before = 0;
                for (int h = 0; h < 24; h++) {
                    rain24 += wx.rainHour(lat, lon, hour - h * Times.HOUR);
                    rain24Before += wx.rainHour(lat, lon, hour - (h + 3) * Times.HOUR);
                }
                double level = Json.r2(w.get(4).getAsDouble() + 0.03 * rain24);
                double before = w.get(4).getAsDouble() + 0.03 * rain24Before;
                double flow = Math.round(w.get(7).getAsDouble() * (1 + 0.004 * rain24));
                list.add(Json.obj("name", w.get(0).getAsString(), "district", w.get(1).getAsString(), "lat", lat, "lon", lon,
                        "level_warn", Json.r2(level - w.get(6).getAsDouble()), "flow_warn", flow - w.get(9).getAsDouble(),
                        "level_info", Json.r2(level - w.get(5).getAsDouble()), "flow_info", flow - w.get(8).getAsDouble(),
                        "water_level", level, "flow", flow,
                        "water_potential", level > before + 0.005 ? 5.0 : level < before - 0.005 ? 4.0 : 6.0, // 5 rising, 4 falling, 6 steady
                        "alert_level", w.get(5).getAsDouble()));
            }
        }
        return Reply.json(Json.obj("size", list.size(), "waterWarns", list));
    }

    // ---------------------------------------------------------------- one station over time

    private Reply periodTimeData(Req r) {
        Store.Station s = store.stationBySid.get(r.s("staNo"));
        Long from = Times.parseUtc(r.s("start"));
        Long to = Times.parseUtc(r.s("end"));
        List<Object> list = Json.list();
        boolean minute = minute(r.s("hourType"));
        if (s != null && from != null && to != null && knownHourType(r.s("hourType"))) {
            long step = minute ? 5 * Times.MIN : Times.HOUR;
            for (long t = Times.floor(from + step - 1, step); t <= to; t += step) {
                if (minute ? wx.hasSlot(s, t) : wx.hasHour(s, t)) {
                    list.add(wx.surfData(s, t, minute));
                }
            }
        }
        return Reply.json(Json.obj("dataList", list));
    }

    private Map<String, Object> stationRecord(Store.Station s, long t, boolean minute) {
        Map<String, Object> surf = wx.surfData(s, t, minute);
        Map<String, Object> m = Json.obj("datetime", Times.utcMs(t));
        if (minute) {
            m.put("pre", Weather.field(surf, "pre"));
            m.put("temperature", Weather.field(surf, "temperature"));
            m.put("pressure", Weather.field(surf, "pressure"));
            m.put("visMin", Weather.field(surf, "visMin"));
        } else {
            m.put("pre1H", Weather.field(surf, "pre1H"));
            m.put("temperature", Weather.field(surf, "temperature"));
            m.put("prsSea", Weather.field(surf, "prsSea"));
            m.put("vis1Mi", Weather.field(surf, "vis1Mi"));
        }
        m.put("dpt", Weather.field(surf, "dpt"));
        m.put("windDInstMax", Weather.field(surf, "windDInstMax"));
        m.put("windSInstMax", Weather.field(surf, "windSInstMax"));
        m.put("humidity", Weather.field(surf, "humidity"));
        // Ground temperatures: national stations only; deeper layers follow the daily mean.
        boolean ground = s.type.equals("1");
        double temp = Weather.field(surf, "temperature");
        double sun = Math.max(0, Math.sin(Math.PI * (Times.bjHour(t) - 6) / 12));
        double mean = temp - 4.5 * Math.cos(2 * Math.PI * (Times.bjHour(t) - 15) / 24.0);
        m.put("lgst", ground ? Json.r1(temp - 1.2 + 2 * sun) : Weather.MISSING);
        m.put("gst", ground ? Json.r1(temp + 6 * sun) : Weather.MISSING);
        int[] depths = {5, 10, 15, 20, 40, 80, 160, 320};
        for (int d : depths) {
            double damp = Math.exp(-d / 12.0);
            m.put("gst" + d + "Cm", ground ? Json.r1(mean + 1 + (temp + 6 * sun - mean) * damp + d / 160.0) : Weather.MISSING);
        }
        return m;
    }

    /**
     * TrafficPeriodData: the hourly visibility (m), temperature and 2-minute wind speed of the
     * national station nearest to lat/lon (within 1.5 degrees) over start..end (UTC), newest first.
     */
    private Reply trafficPeriodData(Req r) {
        Store.Station s = nearestNational(r);
        Long from = Times.parseUtc(r.s("start"));
        Long to = Times.parseUtc(r.s("end"));
        List<Object> list = Json.list();
        if (s != null && from != null && to != null) {
            for (long t = Times.floor(to, Times.HOUR); t >= from; t -= Times.HOUR) {
                if (wx.hasHour(s, t)) {
                    Map<String, Object> surf = wx.surfData(s, t, false);
                    list.add(Json.obj("datetime", Times.utc(t), "visibility", Weather.field(surf, "vis10Mi"),
                            "temperature", Weather.field(surf, "temperature"), "windS", Weather.field(surf, "windS2Mi")));
                }
            }
        }
        return Reply.json(Json.obj("dataList", list));
    }

    private Reply staidData(Req r) {
        Store.Station s = store.stationBySid.get(r.s("staId"));
        Long from = Times.parseUtc(r.s("start"));
        Long to = Times.parseUtc(r.s("end"));
        List<Object> hours = Json.list();
        List<Object> minutes = Json.list();
        if (s == null) {
            return Reply.json(Json.obj("staData", hours, "staMinuteData", minutes));
        }
        if (from != null && to != null) {
            for (long t = Times.floor(from + Times.HOUR - 1, Times.HOUR); t <= to; t += Times.HOUR) {
                if (wx.hasHour(s, t)) {
                    hours.add(stationRecord(s, t, false));
                }
            }
            for (long t = Times.floor(from + 5 * Times.MIN - 1, 5 * Times.MIN); t <= to; t += 5 * Times.MIN) {
                if (wx.hasSlot(s, t)) {
                    minutes.add(stationRecord(s, t, true));
                }
            }
        }
        return Reply.json(Json.obj("staInfoEntity", store.staInfo(s), "staData", hours, "staMinuteData", minutes));
    }

    // ---------------------------------------------------------------- lightning, typhoons

    private Map<String, Object> thunder(long from, long to, String province, String area) {
        List<Object> display = Json.list();
        Map<String, int[]> byHour = new LinkedHashMap<>();
        boolean hubei = province == null || province.isEmpty() || province.startsWith("湖北");
        String a = area == null ? "" : Store.shortName(area.trim());
        if (hubei && from <= to) {
            for (Store.Strike s : store.strikes) {
                if (s.time < from || s.time > to) {
                    continue;
                }
                if (!a.isEmpty() && !s.city.contains(a) && !s.county.contains(a)) {
                    continue;
                }
                display.add(Json.obj("lat", s.lat, "lon", s.lon, "litCity", s.city, "litCurrent", s.current));
                int[] c = byHour.computeIfAbsent(Times.fmt(s.time, "HH", Times.BJ) + "时", k -> new int[2]);
                c[s.current > 0 ? 1 : 0]++;
            }
        }
        List<Object> stats = Json.list();
        for (Map.Entry<String, int[]> e : byHour.entrySet()) {
            int[] c = e.getValue();
            stats.add(Json.obj("text", e.getKey(), "all", c[0] + c[1], "negative", c[0], "positive", c[1]));
        }
        return Json.obj("startTime", Times.bj(from), "endTime", Times.bj(to), "displayList", display,
                "thunderStatisticList", stats);
    }

    private Reply thunderHour(Req r) {
        int hours = Json.toInt(r.s("hours"), 0);
        if (hours <= 0) {
            return Reply.json(thunder(1, 0, r.s("province"), null));
        }
        long now = System.currentTimeMillis();
        return Reply.json(thunder(now - hours * Times.HOUR, now, r.s("province"), null));
    }

    private Reply thunderAnyTime(Req r) {
        Long from = Json.toLong(r.s("start"));
        Long to = Json.toLong(r.s("end"));
        if (from == null || to == null) {
            return Reply.json(thunder(1, 0, r.s("province"), null));
        }
        return Reply.json(thunder(from, to, r.s("province"), r.p("area")));
    }

    private Reply latestTyphoon(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : store.weather.getAsJsonArray("typhoons")) {
            JsonArray a = e.getAsJsonArray();
            long first = store.h0 + a.get(2).getAsLong() * Times.HOUR;
            long last = store.h0 + a.get(3).getAsLong() * Times.HOUR;
            String id = Times.fmt(first, "yyyy", Times.BJ) + a.get(0).getAsString();
            out.add(Json.obj("id", id, "name", a.get(1).getAsString(),
                    "maxTime", Times.utc(last) + ".0", "minTime", Times.utc(first) + ".0"));
        }
        out.sort(Comparator.comparing(m -> String.valueOf(m.get("maxTime")), Comparator.reverseOrder()));
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- statistics

    private Reply statistic(Req r) {
        Long end = Times.parseBj(r.s("end"));
        Long start = r.s("start").isEmpty() ? null : Times.parseBj(r.s("start"));
        String element = r.s("element");
        String method = r.s("method").toUpperCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> minTemp = null;
        if (end != null && Arrays.asList("pre1H", "temperature", "tempMax", "tempMin", "windSInstMax").contains(element)
                && Arrays.asList("", "SUM", "MAX", "MIN").contains(method)) {
            long to = Times.floor(end, Times.HOUR);
            long from;
            if (start != null) {
                from = Times.floor(start + Times.HOUR - 1, Times.HOUR);
            } else {
                int hours = Math.max(1, Json.toInt(r.s("hour"), 1));
                from = method.isEmpty() ? to : to - (hours - 1) * Times.HOUR;
            }
            String area = r.s("adminCode").isEmpty() ? r.s("areaCode") : r.s("adminCode");
            if (area.equals("cjly")) {
                area = "420000,430000";
            }
            for (Store.Station s : store.stationsIn(area, r.s("stationType"))) {
                double best = Double.NaN;
                long bestTime = to;
                for (long t = from; t <= to; t += Times.HOUR) {
                    if (!wx.hasHour(s, t)) {
                        continue;
                    }
                    Double v = Weather.field(wx.surfData(s, t, false), element);
                    if (v == null || v == Weather.TRACE) {
                        v = v == null ? null : 0.0;
                    }
                    if (!Weather.valid(v)) {
                        continue;
                    }
                    if (Double.isNaN(best)) {
                        best = v;
                        bestTime = t;
                    } else if (method.equals("SUM")) {
                        best += v;
                    } else if (method.equals("MIN") ? v < best : v > best) {
                        best = v;
                        bestTime = t;
                    }
                }
                if (!Double.isNaN(best)) {
                    rows.add(Json.obj("name", s.name, "county", s.county, "value", Json.r1(best), "timestamp", bestTime));
                }
            }
            Comparator<Map<String, Object>> byValue = Comparator.comparingDouble(m -> (Double) m.get("value"));
            rows.sort("ASC".equalsIgnoreCase(r.s("order")) ? byValue : byValue.reversed());
            for (Map<String, Object> m : rows) {
                if (minTemp == null || (Double) m.get("value") < (Double) minTemp.get("value")) {
                    minTemp = Json.obj("name", m.get("name"), "county", m.get("county"), "value", m.get("value"));
                }
            }
        }
        int size = Json.toInt(r.s("size"), 0);
        int page = Math.max(0, Json.toInt(r.s("page"), 1) - 1);
        List<Map<String, Object>> shown = Json.page(rows, page, size);
        Map<String, Object> out = Json.obj("stationDataList", shown);
        if (minTemp != null) {
            out.put("minTemp", minTemp);
            double sum = 0;
            for (Map<String, Object> m : rows) {
                sum += (Double) m.get("value");
            }
            String color = bandColor(bands(element), sum / rows.size());
            out.put("colorMapDetail", Json.obj("url", store.issueImage("statistic", r.params.toString(),
                    Integer.parseInt(color.substring(1), 16))));
        }
        return Reply.json(out);
    }
}
