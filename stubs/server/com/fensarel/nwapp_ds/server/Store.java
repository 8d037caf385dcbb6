package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data set, read once at start, and everything laid out from it relative to the start time:
 * areas, stations, products, warnings, lightning strikes, typhoons and image frames.
 */
final class Store {

    static class Area {
        String code;
        String name;
        String parent;
        String shortName;
        double lat;
        double lon;
        double dLat;
        double dLon;

        boolean contains(double la, double lo) {
            return Math.abs(la - lat) <= dLat && Math.abs(lo - lon) <= dLon;
        }

        double minLat() {
            return Math.round((lat - dLat) * 1000) / 1000.0;
        }

        double maxLat() {
            return Math.round((lat + dLat) * 1000) / 1000.0;
        }

        double minLon() {
            return Math.round((lon - dLon) * 1000) / 1000.0;
        }

        double maxLon() {
            return Math.round((lon + dLon) * 1000) / 1000.0;
        }

        /** The outline: an octagon inside the box, closed, as [lon, lat] pairs. */
        List<List<Double>> ring() {
            double[][] u = {{1, 0.45}, {0.45, 1}, {-0.45, 1}, {-1, 0.45}, {-1, -0.45}, {-0.45, -1}, {0.45, -1},
                    {1, -0.45}, {1, 0.45}};
            List<List<Double>> ring = new ArrayList<>();
            for (double[] p : u) {
                List<Double> pt = new ArrayList<>();
                pt.add(Math.round((lon + p[0] * dLon) * 1000) / 1000.0);
                pt.add(Math.round((lat + p[1] * dLat) * 1000) / 1000.0);
                ring.add(pt);
            }
            return ring;
        }

        boolean isProvince() {
            return parent.isEmpty();
        }
    }

    static class Station {
        String sid;
        String name;
        double lat;
        double lon;
        double alt;
        String admincode;
        String type;
        String level;
        String city = "";
        String county = "";
        Set<Long> gapHours = new HashSet<>();
        Set<String> notMeasured = new HashSet<>();
    }

    static class Product {
        String id;
        String catalog;
        String name;
        String format;
        String ext;
        long time;

        String filename() {
            return name + "_" + Times.fmt(time, "yyyyMMddHH", Times.BJ) + "." + ext;
        }
    }

    static class Strike {
        long time;
        double lat;
        double lon;
        double current;
        String city;
        String county;
    }

    final String baseUrl;
    final long startMs;
    /** The start hour (floored), the last 5-minute slot and the last 6-minute radar frame. */
    final long h0;
    final long m0;
    final long f0;
    /** Hourly observations reach this far back from h0. */
    static final int HOURS = 72;
    static final int MINUTE_SLOTS = 24;

    final JsonObject users;
    final JsonObject menus;
    final JsonObject weather;
    final JsonObject products;
    final JsonObject articles;
    final JsonObject stationsFile;

    final List<Area> areas = new ArrayList<>();
    final Map<String, Area> areaByCode = new HashMap<>();
    final List<Station> stations = new ArrayList<>();
    final Map<String, Station> stationBySid = new LinkedHashMap<>();
    final List<Product> productList = new ArrayList<>();
    final Map<String, Product> productById = new HashMap<>();
    final List<Strike> strikes = new ArrayList<>();
    /** Images the server has handed out (colour maps, statistic maps): name to RGB colour. */
    final Map<String, Integer> issuedImages = new ConcurrentHashMap<>();
    /** Password hashes by user name; changePassword replaces them. */
    final Map<String, String> passwords = new ConcurrentHashMap<>();

    final Weather wx;

    Store(String baseUrl, long startMs) {
        this.baseUrl = baseUrl;
        this.startMs = startMs;
        this.h0 = Times.floor(startMs, Times.HOUR);
        this.m0 = Times.floor(startMs, 5 * Times.MIN);
        this.f0 = Times.floor(startMs, 6 * Times.MIN);
        users = load("users.json");
        menus = load("menus.json");
        weather = load("weather.json");
        products = load("products.json");
        articles = load("articles.json");
        stationsFile = load("stations.json");
        readAreas(load("areas.json"));
        readStations();
        for (JsonElement u : users.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            passwords.put(o.get("userName").getAsString(), o.get("passwordMd5").getAsString());
        }
        wx = new Weather(this);
        readProducts();
        makeStrikes();
    }

    // ---------------------------------------------------------------- loading

    static byte[] resource(String name) {
        String dir = System.getProperty("nwapp.serverData");
        try {
            if (dir == null) {
                InputStream in = Store.class.getClassLoader().getResourceAsStream("server-data/" + name);
                if (in != null) {
                    try (InputStream i = in) {
                        return readAll(i);
                    }
                }
                dir = "stubs/server-data";
            }
            Path p = Paths.get(dir, name);
            return java.nio.file.Files.exists(p) ? java.nio.file.Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject load(String name) {
        byte[] bytes = resource(name);
        if (bytes == null) {
            throw new IllegalStateException("server data file missing: server-data/" + name);
        }
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void readAreas(JsonObject file) {
        for (JsonElement e : file.getAsJsonArray("areas")) {
            JsonArray a = e.getAsJsonArray();
            Area area = new Area();
            area.code = a.get(0).getAsString();
            area.name = a.get(1).getAsString();
            area.parent = a.get(2).getAsString();
            area.lat = a.get(3).getAsDouble();
            area.lon = a.get(4).getAsDouble();
            area.dLat = a.get(5).getAsDouble();
            area.dLon = a.get(6).getAsDouble();
            area.shortName = shortName(area.name);
            areas.add(area);
            areaByCode.put(area.code, area);
        }
    }

    static String shortName(String name) {
        for (String suffix : new String[]{"土家族苗族自治州", "林区", "省", "市", "区", "县"}) {
            if (name.endsWith(suffix) && name.length() > suffix.length() + 1) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    private void readStations() {
        JsonObject gaps = stationsFile.getAsJsonObject("gaps");
        JsonObject notMeasured = stationsFile.getAsJsonObject("notMeasured");
        for (JsonElement e : stationsFile.getAsJsonArray("stations")) {
            JsonArray a = e.getAsJsonArray();
            Station s = new Station();
            s.sid = a.get(0).getAsString();
            s.name = a.get(1).getAsString();
            s.lat = a.get(2).getAsDouble();
            s.lon = a.get(3).getAsDouble();
            s.alt = a.get(4).getAsDouble();
            s.admincode = a.get(5).getAsString();
            s.type = a.get(6).getAsString();
            s.level = a.get(7).getAsString();
            Area county = areaByCode.get(s.admincode);
            if (county != null) {
                s.county = county.name;
                Area city = areaByCode.get(county.parent);
                s.city = city == null || city.isProvince() ? county.name : city.name;
            }
            if (gaps.has(s.sid)) {
                for (JsonElement g : gaps.getAsJsonArray(s.sid)) {
                    s.gapHours.add(h0 - g.getAsInt() * Times.HOUR);
                }
            }
            if (notMeasured.has(s.type)) {
                for (JsonElement n : notMeasured.getAsJsonArray(s.type)) {
                    s.notMeasured.add(n.getAsString());
                }
            }
            stations.add(s);
            stationBySid.put(s.sid, s);
        }
    }

    // ---------------------------------------------------------------- areas

    /** The area of a name: full name, short name, or "湖北"/"hb" for the province. */
    Area areaByName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        if (n.isEmpty()) {
            return null;
        }
        if (n.equals("hb") || n.equals("湖北")) {
            return areaByCode.get("420000");
        }
        for (Area a : areas) {
            if (a.name.equals(n)) {
                return a;
            }
        }
        String sn = shortName(n);
        for (Area a : areas) {
            if (a.shortName.equals(sn)) {
                return a;
            }
        }
        return null;
    }

    /** The smallest area holding a point, or null outside Hubei. */
    Area areaAt(double lat, double lon) {
        Area best = null;
        for (Area a : areas) {
            if (a.contains(lat, lon) && (best == null || a.dLat * a.dLon < best.dLat * best.dLon)) {
                best = a;
            }
        }
        return best;
    }

    /** The city-level area holding a point (a county-level city counts as its own city). */
    Area cityAt(double lat, double lon) {
        Area a = areaAt(lat, lon);
        while (a != null && !a.parent.isEmpty() && !"420000".equals(a.parent)) {
            a = areaByCode.get(a.parent);
        }
        return a == null || a.isProvince() ? null : a;
    }

    /**
     * The admin-code prefixes an area code stands for: "420500" stands for every code starting
     * "4205", "420000" for "42". Comma-separated lists give several; blanks are skipped.
     */
    static List<String> codePrefixes(String codes) {
        List<String> out = new ArrayList<>();
        if (codes == null) {
            return out;
        }
        for (String c : codes.split(",")) {
            String code = c.trim();
            if (!code.matches("\\d{2,12}")) {
                continue;
            }
            while (code.length() > 2 && code.endsWith("00")) {
                code = code.substring(0, code.length() - 2);
            }
            out.add(code);
        }
        return out;
    }

    static boolean codeMatches(String admincode, List<String> prefixes) {
        for (String p : prefixes) {
            if (admincode.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stations of an area and station types. area: "hb" or "" for the province, an admin code (or
     * a list, or a prefix such as "4205"), or an area name. Unknown areas give none.
     */
    List<Station> stationsIn(String area, String stationTypes) {
        List<Station> out = new ArrayList<>();
        List<String> prefixes;
        String a = area == null ? "" : area.trim();
        if (a.isEmpty() || a.equals("hb") || a.equals("湖北") || a.equals("湖北省")) {
            prefixes = Collections.singletonList("42");
        } else if (a.matches("[\\d,]+")) {
            prefixes = codePrefixes(a);
        } else {
            Area named = areaByName(a);
            prefixes = named == null ? Collections.emptyList() : codePrefixes(named.code);
        }
        Set<String> types = items(stationTypes);
        for (Station s : stations) {
            if (codeMatches(s.admincode, prefixes) && (types.isEmpty() || types.contains(s.type))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The items of a comma-separated list, trimmed, blanks left out; none for null. */
    static Set<String> items(String list) {
        Set<String> out = new HashSet<>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    out.add(item.trim());
                }
            }
        }
        return out;
    }

    /** The nearest station of the given types within maxDeg degrees, or null. */
    Station nearest(double lat, double lon, double maxDeg, String... types) {
        Station best = null;
        double bestD = maxDeg * maxDeg;
        for (Station s : stations) {
            if (types.length > 0 && !java.util.Arrays.asList(types).contains(s.type)) {
                continue;
            }
            double d = (s.lat - lat) * (s.lat - lat) + (s.lon - lon) * (s.lon - lon);
            if (d <= bestD) {
                best = s;
                bestD = d;
            }
        }
        return best;
    }

    /** Hands out a placeholder map image of one colour and returns its URL. */
    String issueImage(String kind, String key, int rgb) {
        String name = kind + "_" + Integer.toHexString(key.hashCode() & 0x7fffffff);
        issuedImages.put(name, rgb);
        return baseUrl + "files/map/" + name + ".png";
    }

    Map<String, Object> staInfo(Station s) {
        return Json.obj("sid", s.sid, "name", s.name, "lat", s.lat, "lon", s.lon, "alt", s.alt,
                "city", s.city, "county", s.county, "type", s.type, "level", s.level);
    }

    // ---------------------------------------------------------------- products

    private void readProducts() {
        List<String[]> entries = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : products.getAsJsonArray("catalogs")) {
            JsonArray a = e.getAsJsonArray();
            for (JsonElement n : a.get(1).getAsJsonArray()) {
                String key = a.get(0).getAsString() + "|" + n.getAsString();
                if (seen.add(key)) {
                    entries.add(new String[]{a.get(0).getAsString(), n.getAsString(), a.get(2).getAsString(),
                            a.get(3).getAsString(), a.get(4).getAsString(), a.get(5).getAsString()});
                }
            }
        }
        // Every product menu item of a user gets "<station name>_<top menu>" as StartUtil builds it.
        for (JsonElement u : users.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            String staName = o.getAsJsonObject("staInfo").get("name").getAsString();
            JsonArray menu = menus.getAsJsonArray(o.get("menu").getAsString());
            for (JsonElement top : menu) {
                JsonArray t = top.getAsJsonArray();
                for (JsonElement c : t.get(2).getAsJsonArray()) {
                    String path = c.getAsJsonArray().get(1).getAsString();
                    if (!SCREEN_PATHS.contains(path)) {
                        String key = staName + "_" + t.get(0).getAsString() + "|" + c.getAsJsonArray().get(0).getAsString();
                        if (seen.add(key)) {
                            entries.add(new String[]{staName + "_" + t.get(0).getAsString(),
                                    c.getAsJsonArray().get(0).getAsString(), "PDF", "3", "24", "16"});
                        }
                    }
                }
            }
        }
        int id = 1;
        for (String[] en : entries) {
            int count = Integer.parseInt(en[3]);
            int every = Integer.parseInt(en[4]);
            int hour = Integer.parseInt(en[5]);
            long latest = Times.lastIssue(startMs, hour);
            for (int k = 0; k < count; k++) {
                Product p = new Product();
                p.id = "p" + (id++);
                p.catalog = en[0];
                p.name = en[1];
                p.format = en[2];
                p.ext = "PNG".equals(p.format) ? "png" : "TXT".equals(p.format) ? "txt" : "JSON".equals(p.format) ? "json" : "pdf";
                p.time = latest - (long) k * every * Times.HOUR;
                productList.add(p);
                productById.put(p.id, p);
            }
        }
        productList.sort((a, b) -> Long.compare(b.time, a.time));
    }

    /** Menu paths that open a screen of their own; every other path is a product list. */
    static final Set<String> SCREEN_PATHS = new HashSet<>(java.util.Arrays.asList("grbforecast", "gridforecast",
            "broadcast", "wechat_article", "science", "articles", "dec_humlive", "dev_drought", "drought",
            "dec_droughtmonitor", "forecast_png", "feedback", "wpr", "dec_trfclive", "basin", "light", "gridlive",
            "wechat_qj", "wechat_jx", "dec_temlive", "dec_agme", "dec_live", "dec_surf", "dec_rada", "dec_sate",
            "dec_soil", "dec_prelive", "dec_typhoon", "在线互动", "dec_warnsign", "dec_warn", "dec_warn_new",
            "workingdynamic", "dec_workingdynamic_new", "polularscience", "waterlogging", "devicereboot",
            "cjly", "environment", "traffic", "travel"));

    /** Products of a catalog whose name is one of names (comma-separated; empty = all), newest first. */
    List<Product> products(String catalog, String names) {
        Set<String> wanted = items(names);
        List<Product> out = new ArrayList<>();
        for (Product p : productList) {
            if (p.catalog.equals(catalog) && (wanted.isEmpty() || wanted.contains(p.name))) {
                out.add(p);
            }
        }
        return out;
    }

    String productUrl(Product p) {
        return baseUrl + "files/product/" + p.id + "." + p.ext;
    }

    Map<String, Object> productJson(Product p) {
        return Json.obj("name", p.name, "filename", p.filename(), "filetime", Times.bj(p.time),
                "nametime", Times.fmt(p.time, "yyyyMMddHHmmss", Times.BJ), "dt", p.time,
                "url", productUrl(p), "format", p.format);
    }

    // ---------------------------------------------------------------- lightning

    private void makeStrikes() {
        int c = 0;
        for (JsonElement e : weather.getAsJsonArray("lightning")) {
            JsonArray a = e.getAsJsonArray();
            double lat = a.get(0).getAsDouble();
            double lon = a.get(1).getAsDouble();
            double spread = a.get(2).getAsDouble();
            int n = a.get(3).getAsInt();
            double from = a.get(4).getAsDouble();
            double to = a.get(5).getAsDouble();
            for (int i = 0; i < n; i++) {
                String key = "strike" + c + "_" + i;
                Strike s = new Strike();
                double hours = from + (to - from) * Weather.noise(key, 1);
                s.time = h0 + (long) (hours * Times.HOUR);
                if (s.time > startMs) {
                    s.time = startMs - 60_000L * (i + 1);
                }
                s.lat = Math.round((lat + spread * (Weather.noise(key, 2) + Weather.noise(key, 3) - 1)) * 1000) / 1000.0;
                s.lon = Math.round((lon + spread * (Weather.noise(key, 4) + Weather.noise(key, 5) - 1)) * 1000) / 1000.0;
                boolean positive = Weather.noise(key, 6) < 0.15;
                s.current = Json.r1((positive ? 1 : -1) * (5 + 70 * Weather.noise(key, 7)));
                Area city = cityAt(s.lat, s.lon);
                Area county = areaAt(s.lat, s.lon);
                s.city = city == null ? "" : city.name;
                s.county = county == null || county.isProvince() ? "" : county.name;
                strikes.add(s);
            }
            c++;
        }
        strikes.sort((x, y) -> Long.compare(x.time, y.time));
    }
}
