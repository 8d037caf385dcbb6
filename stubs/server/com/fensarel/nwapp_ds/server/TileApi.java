package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.fensarel.nwapp_ds.server.ReplacementServer.Reply;
import com.fensarel.nwapp_ds.server.ReplacementServer.Req;

/**
 * TileService: radar, satellite and picture frames (placeholder images under /files/), and the grid
 * forecast files and values.
 */
final class TileApi {

    /** Radar frames: every 6 minutes over the two hours before the start. */
    static final int RADAR_FRAMES = 20;

    private final Store store;
    private final Grid grid;

    TileApi(Store store, Grid grid) {
        this.store = store;
        this.grid = grid;
    }

    void register(ReplacementServer server) {
        String b = "/api/tile/";
        server.get(b + "radar", this::radarFrom);
        server.get(b + "radarList", this::radarList);
        server.get(b + "radarImage", this::radarList);
        server.get(b + "weatherMap", this::weatherMap);
        server.get(b + "sate", this::sate);
        server.get(b + "livePicture", r -> pictures(r, null, Json.toInt(r.s("page"), 0), Json.toInt(r.s("size"), 0)));
        server.get(b + "dayImgs", r -> r.s("day").isEmpty() ? Reply.json(Json.obj("content", Json.list()))
                : pictures(r, r.s("day"), Json.toInt(r.s("page"), 0), Json.toInt(r.s("size"), 0)));
        server.get(b + "gallery", r -> pictures(r, null, 0, 0));
        server.get(b + "product", this::product);
        server.get(b + "newestForecastTime", this::newestForecastTime);
        server.get(b + "gridFilePath", this::gridFilePath);
        server.post(b + "forecastDataTailor", this::forecastDataTailor);
        server.get(b + "allOneHourGrid", this::allOneHourGrid);
    }

    // ---------------------------------------------------------------- radar

    /** Frame times, newest first. */
    List<Long> radarTimes() {
        List<Long> out = new ArrayList<>();
        for (int k = 0; k < RADAR_FRAMES; k++) {
            out.add(store.f0 - k * 6 * Times.MIN);
        }
        return out;
    }

    /** The radar station of a region: "" or "hb" for the mosaic (null), unknown gives an empty array. */
    JsonArray radarStation(String region) {
        for (JsonElement e : store.stationsFile.getAsJsonArray("radarStations")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(region)) {
                return e.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    boolean knownRadarElement(String element) {
        for (JsonElement e : store.products.getAsJsonArray("radarElements")) {
            if (e.getAsString().equals(element)) {
                return true;
            }
        }
        return false;
    }

    /** The bounds of a region's images: latMin, lonMin, latMax, lonMax. */
    double[] radarBounds(JsonArray station) {
        if (station == null) {
            return new double[]{28.5, 108.0, 33.8, 116.5};
        }
        double lat = station.get(2).getAsDouble();
        double lon = station.get(3).getAsDouble();
        return new double[]{Json.r2(lat - 2.1), Json.r2(lon - 2.4), Json.r2(lat + 2.1), Json.r2(lon + 2.4)};
    }

    private Map<String, Object> radarFrame(String element, String region, long t, double[] b) {
        return Json.obj("dt", Times.utcMs(t), "dtStr", Times.utc(t),
                "imageUrl", store.baseUrl + "files/radar/" + element + "/" + region + "/" + Times.fmt(t, "yyyyMMddHHmm", Times.UTC) + ".png",
                "latMin", String.valueOf(b[0]), "lonMin", String.valueOf(b[1]),
                "latMax", String.valueOf(b[2]), "lonMax", String.valueOf(b[3]));
    }

    /** Mosaic frames from an hour on ("yyyy-MM-dd HH", UTC), newest first. */
    private Reply radarFrom(Req r) {
        Long from = Times.parseUtc(r.s("from"));
        List<Object> content = Json.list();
        if (from != null) {
            for (long t : radarTimes()) {
                if (t >= from) {
                    content.add(radarFrame("CR", "hb", t, radarBounds(null)));
                }
            }
        }
        return Reply.json(Json.obj("content", content));
    }

    /** Frames of an element and region, whatever height or elevation is asked (CR, MCR, QPE, ET, CR_PUB and VIL_PUB come with none). */
    private Reply radarList(Req r) {
        List<Object> content = Json.list();
        String region = r.s("region");
        JsonArray station = region.isEmpty() || region.equals("hb") ? null : radarStation(region);
        if (knownRadarElement(r.s("element")) && (station == null || station.size() > 0)) {
            String name = station == null ? "hb" : region;
            for (long t : Json.page(radarTimes(), Json.toInt(r.s("page"), 0), Json.toInt(r.s("size"), 0))) {
                content.add(radarFrame(r.s("element"), name, t, radarBounds(station)));
            }
        }
        return Reply.json(Json.obj("content", content));
    }

    private boolean knownWeatherMap(String region, String product) {
        for (JsonElement e : store.products.getAsJsonArray("weatherMapProducts")) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().equals(region) && a.get(1).getAsString().equals(product)) {
                return true;
            }
        }
        return false;
    }

    /** Frames before a time (epoch ms), oldest first: the page-th block of size counted back. */
    private Reply weatherMap(Req r) {
        List<Object> content = Json.list();
        Long before = r.s("time").isEmpty() ? Long.valueOf(System.currentTimeMillis() + 1) : Json.toLong(r.s("time"));
        if (before != null && knownWeatherMap(r.s("region"), r.s("product"))) {
            List<Long> earlier = new ArrayList<>();
            for (long t : radarTimes()) {
                if (t < before) {
                    earlier.add(t);
                }
            }
            List<Long> page = Json.page(earlier, Json.toInt(r.s("page"), 0), Json.toInt(r.s("size"), 0));
            for (int i = page.size() - 1; i >= 0; i--) {
                long t = page.get(i);
                String stamp = Times.fmt(t, "yyyyMMddHHmm", Times.BJ);
                String file = r.s("product") + "/" + r.s("region") + "/" + stamp + ".png";
                content.add(Json.obj("datetime", Times.utc(t), "fileurl", store.baseUrl + "files/weathermap/" + file,
                        "filepath", file, "latMin", "29.9", "lonMin", "113.6", "latMax", "31.4", "lonMax", "115.1"));
            }
        }
        return Reply.json(Json.obj("result", Json.obj("content", content)));
    }

    // ---------------------------------------------------------------- satellite

    /** The frame interval in minutes of a satellite product, or 0 if unknown. */
    int sateInterval(String satellite, String product) {
        for (JsonElement e : store.products.getAsJsonArray("satellites")) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().equals(satellite) && Arrays.asList(a.get(1).getAsString().split(",")).contains(product)) {
                return a.get(2).getAsInt();
            }
        }
        return 0;
    }

    List<Long> sateTimes(int interval) {
        List<Long> out = new ArrayList<>();
        long last = Times.floor(store.startMs - 10 * Times.MIN, interval * Times.MIN);
        for (int k = 0; k < 24; k++) {
            out.add(last - k * interval * Times.MIN);
        }
        return out;
    }

    private Reply sate(Req r) {
        List<Object> content = Json.list();
        int interval = sateInterval(r.s("satellite"), r.s("product"));
        if (interval > 0) {
            for (long t : Json.page(sateTimes(interval), Json.toInt(r.s("page"), 0), Json.toInt(r.s("size"), 0))) {
                content.add(Json.obj("dt", t, "imageUrl", store.baseUrl + "files/sate/" + r.s("satellite") + "/"
                        + r.s("product") + "/" + Times.fmt(t, "yyyyMMddHHmm", Times.UTC) + ".png"));
            }
        }
        return Reply.json(Json.obj("content", content));
    }

    // ---------------------------------------------------------------- pictures

    /** The series of a type and product: [index, hours between issues, frames, leads], or null. */
    JsonArray series(String type, String product) {
        for (JsonElement e : store.products.getAsJsonArray("pictureSeries")) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().equals(type) && a.get(1).getAsString().equals(product)) {
                return a;
            }
        }
        return null;
    }

    /** Issue times of a series, newest first. */
    List<Long> issues(JsonArray s) {
        int every = s.get(2).getAsInt();
        int[] hours = every >= 24 ? new int[]{8} : every == 12 ? new int[]{8, 20} : new int[]{2, 8, 14, 20};
        long latest = Times.lastIssue(store.startMs, hours);
        List<Long> out = new ArrayList<>();
        for (int k = 0; k < s.get(3).getAsInt(); k++) {
            out.add(latest - (long) k * every * Times.HOUR);
        }
        return out;
    }

    private Reply pictures(Req r, String day, int page, int size) {
        List<Map<String, Object>> all = new ArrayList<>();
        JsonArray s = series(r.s("type"), r.s("product"));
        if (s != null) {
            String leads = s.get(4).getAsString();
            for (long t : issues(s)) {
                String dtStr = Times.fmt(t, "yyyy-MM-dd HH:00:00", Times.BJ);
                if (day != null && !dtStr.startsWith(day.trim())) {
                    continue;
                }
                String stamp = Times.fmt(t, "yyyyMMddHH", Times.BJ);
                for (String lead : leads.isEmpty() ? new String[]{""} : leads.split(",")) {
                    String fileName = r.s("product") + (lead.isEmpty() ? "" : "." + lead) + ".png";
                    String url = store.baseUrl + "files/picture/" + r.s("type") + "/" + r.s("product") + "/" + stamp
                            + (lead.isEmpty() ? "" : "." + lead) + ".png";
                    all.add(Json.obj("dtStr", dtStr, "imageUrl", url, "fileName", fileName));
                }
            }
        }
        return Reply.json(Json.obj("content", Json.page(all, page, size)));
    }

    private Reply product(Req r) {
        List<Object> content = Json.list();
        List<Store.Product> list = store.products(r.s("catalog"), r.s("name"));
        for (int i = list.size() - 1; i >= 0; i--) {
            Store.Product p = list.get(i);
            if ("png".equals(p.ext)) {
                content.add(Json.obj("url", store.productUrl(p), "filetime", Times.bj(p.time)));
            }
        }
        return Reply.json(Json.obj("data", Json.obj("content", content)));
    }

    // ---------------------------------------------------------------- grid forecast

    private Reply newestForecastTime(Req r) {
        if (!Grid.intervalFits(r.s("element"), Json.toInt(r.s("intervaltime"), -1))) {
            return Reply.json(Json.obj("result", ""));
        }
        return Reply.json(Json.obj("result", Times.bj(grid.newestIssue())));
    }

    private Reply gridFilePath(Req r) {
        Long issue = Times.parseBj(r.s("date").trim() + " " + r.s("hour").trim());
        int interval = Json.toInt(r.s("intervaltime"), -1);
        int valid = Json.toInt(r.s("validtime"), -1);
        if (issue == null || !grid.issued(issue) || !Grid.intervalFits(r.s("element"), interval) || valid <= 0 || valid > 240) {
            return Reply.notFound("no grid file for this issue");
        }
        Grid.File f = new Grid.File();
        f.element = r.s("element");
        f.issue = issue;
        f.interval = interval;
        f.valid = valid;
        String stamp = Times.fmt(issue, "yyyyMMddHH", Times.BJ);
        return Reply.json(Json.obj("company", "湖北省气象台", "datetime", Times.bj(issue), "starttime", Times.bj(issue),
                "elecode", f.element, "filename", f.element + "_" + stamp + "_" + interval + "_" + valid + ".grb2",
                "filepath", f.path(), "validtime", valid, "intervaltime", interval, "sxTimes", f.leads(), "timeIndex", 0));
    }

    private Reply forecastDataTailor(Req r) {
        Grid.Cut c = grid.cut(r);
        if (c == null) {
            return Reply.json(Json.obj());
        }
        List<List<Double>> data = grid.values(c.file, c.time, c.box, c.gaps, 2500);
        return Reply.json(Json.obj("result", Json.obj("minLat", c.box[0], "minLon", c.box[2], "xGap", c.gaps[0],
                "yGap", c.gaps[1], "data", data)));
    }

    private Reply allOneHourGrid(Req r) {
        Long time = Times.parseBj(r.s("time"));
        Double lat = Json.toDouble(r.s("lat"));
        Double lon = Json.toDouble(r.s("lon"));
        List<Object> list = Json.list();
        if (time == null || !Grid.inHubei(lat, lon) || time > System.currentTimeMillis() + 10 * Times.DAY
                || time < store.startMs - 7 * Times.DAY) {
            return Reply.json(Json.obj("msg", "no data", "list", list));
        }
        long first = Times.floor(time, Times.HOUR);
        for (int h = 0; h < 24; h++) {
            long t = first + h * Times.HOUR;
            list.add(Json.obj("datetime", Times.bj(t),
                    "er01", grid.value("ER01", lat, lon, t),
                    "tmp", Json.r1(grid.value("TMP", lat, lon, t) - 273.15),
                    "wp", grid.value("WP", lat, lon, t),
                    "vis", Json.r1(grid.value("VIS", lat, lon, t) / 1000),
                    "erh", grid.value("ERH", lat, lon, t),
                    "ect", grid.value("ECT", lat, lon, t),
                    "windSpeed", grid.value("WIND", lat, lon, t),
                    "windDirection", store.wx.windDir(Grid.key(lat, lon), t)));
        }
        return Reply.json(Json.obj("coord", Json.obj("lat", lat, "lon", lon), "updateTime", Times.bj(first),
                "msg", "ok", "list", list));
    }
}
