package com.fensarel.nwapp_ds.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Grid forecasts: issues at 08 and 20 Beijing time, element files named by a path the server hands
 * out (/grid/ELEMENT/yyyyMMddHH/interval/valid), and values cut from the forecast model for any box
 * and spacing inside Hubei.
 */
final class Grid {

    static final Set<String> HOURLY = new HashSet<>(Arrays.asList("ER01", "TMP", "VIS", "ERH", "WIND", "WP", "ECT"));
    static final Set<String> DAILY = new HashSet<>(Arrays.asList("ER24", "TMAX", "TMIN"));
    static final double MIN_LAT = 29.0;
    static final double MAX_LAT = 33.3;
    static final double MIN_LON = 108.3;
    static final double MAX_LON = 116.2;

    /** The part of a grid file a tailoring request asks for: the file, valid time, box and spacing. */
    static class Cut {
        File file;
        long time;
        double[] box;
        /** x, y */
        double[] gaps;
    }

    /** A grid file: element, issue time, interval and valid hours. */
    static class File {
        String element;
        long issue;
        int interval;
        int valid;

        String path() {
            return "/grid/" + element + "/" + Times.fmt(issue, "yyyyMMddHH", Times.BJ) + "/" + interval + "/" + valid;
        }

        /** Lead hours as the app lists them, "000" first. */
        List<String> leads() {
            List<String> out = new ArrayList<>();
            for (int h = 0; h <= valid; h += interval) {
                out.add(String.format("%03d", h));
            }
            return out;
        }
    }

    private final Store store;
    private final Weather wx;

    Grid(Store store) {
        this.store = store;
        this.wx = store.wx;
    }

    /** True for a point inside the grid (Hubei). */
    static boolean inHubei(Double lat, Double lon) {
        return lat != null && lon != null && lat >= MIN_LAT && lat <= MAX_LAT && lon >= MIN_LON && lon <= MAX_LON;
    }

    /** The key of the model's jitter at a grid point. */
    static String key(double lat, double lon) {
        return "grid" + Math.round(lat * 4) + "_" + Math.round(lon * 4);
    }

    static boolean intervalFits(String element, int interval) {
        return HOURLY.contains(element) ? interval == 1 || interval == 3 : DAILY.contains(element) && (interval == 12 || interval == 24);
    }

    long newestIssue() {
        return Times.lastIssue(System.currentTimeMillis(), 8, 20);
    }

    /** True for an 08 or 20 issue in the last week, not after now. */
    boolean issued(long issue) {
        int hour = (int) Times.bjHour(issue);
        return issue <= System.currentTimeMillis() && issue > store.startMs - 7 * Times.DAY
                && (hour == 8 || hour == 20) && issue % Times.HOUR == 0;
    }

    /** The file of a path handed out by getGridFilePath, or null. */
    File parse(String path) {
        if (path == null) {
            return null;
        }
        String[] p = path.split("/");
        if (p.length != 6 || !p[1].equals("grid")) {
            return null;
        }
        File f = new File();
        f.element = p[2];
        Long issue = Times.parseBj(p[3]);
        f.interval = Json.toInt(p[4], -1);
        f.valid = Json.toInt(p[5], -1);
        if (issue == null || !intervalFits(f.element, f.interval) || f.valid <= 0 || f.valid > 240 || !issued(issue)) {
            return null;
        }
        f.issue = issue;
        return f;
    }

    /** Rain in mm/h the forecast expects: the rain cells, then the day's weather. */
    double rain(double lat, double lon, long t) {
        double r = wx.rainRate(lat, lon, t);
        if (t > store.startMs + 6 * Times.HOUR) {
            int code = wx.dayCode(lat, lon, t);
            double n = Weather.noise("rain" + Math.round(lat * 4) + "_" + Math.round(lon * 4), t / Times.HOUR);
            r += code == 7 ? 0.2 + 0.8 * n : code == 8 ? 1.5 + 2 * n : 0;
        }
        return r;
    }

    /** The value of an element at a point and valid time, in the file's units. */
    double value(String element, double lat, double lon, long t) {
        String key = key(lat, lon);
        switch (element) {
            case "TMP":
                return Json.r2(wx.forecastTemp(lat, lon, t) + 273.15);
            case "TMAX":
            case "TMIN": {
                double best = element.equals("TMAX") ? -999 : 999;
                for (int h = 0; h < 24; h += 2) {
                    double v = wx.forecastTemp(lat, lon, t - h * Times.HOUR);
                    best = element.equals("TMAX") ? Math.max(best, v) : Math.min(best, v);
                }
                return Json.r2(best + 273.15);
            }
            case "ER01":
                return Json.r1(rain(lat, lon, t));
            case "ER24": {
                double sum = 0;
                for (int h = 0; h < 24; h++) {
                    sum += rain(lat, lon, t - h * Times.HOUR);
                }
                return Json.r1(sum);
            }
            case "ERH":
                return Math.round(wx.hum(lat, lon, 50, key, t));
            case "VIS":
                return Math.round(Math.max(500, Math.min(30000, 20000 - (wx.hum(lat, lon, 50, key, t) - 50) * 320
                        - rain(lat, lon, t) * 1500)));
            case "WIND":
                return Json.r1(wx.windSpeed(lat, lon, 50, key, t));
            case "WP":
                return wx.forecastCode(lat, lon, t);
            case "ECT":
                return wx.cloud(lat, lon, t);
            default:
                return 0;
        }
    }

    /** Values over a box: rows south to north, columns west to east. gaps[0] x, gaps[1] y may grow. */
    List<List<Double>> values(File f, long t, double[] box, double[] gaps, int maxCells) {
        while (count(box, gaps) > maxCells) {
            gaps[0] *= 2;
            gaps[1] *= 2;
        }
        List<List<Double>> rows = new ArrayList<>();
        for (double lat = box[0]; lat <= box[1] + 1e-9; lat += gaps[1]) {
            List<Double> row = new ArrayList<>();
            for (double lon = box[2]; lon <= box[3] + 1e-9; lon += gaps[0]) {
                row.add(value(f.element, lat, lon, t));
            }
            rows.add(row);
        }
        return rows;
    }

    private static long count(double[] box, double[] gaps) {
        return (long) ((box[1] - box[0]) / gaps[1] + 1) * (long) ((box[3] - box[2]) / gaps[0] + 1);
    }

    /** The box of a request body clipped to Hubei: minLat, maxLat, minLon, maxLon; null if empty. */
    static double[] box(ReplacementServer.Req r) {
        Double minLat = Json.toDouble(String.valueOf(r.body("minLat")));
        Double maxLat = Json.toDouble(String.valueOf(r.body("maxLat")));
        Double minLon = Json.toDouble(String.valueOf(r.body("minLon")));
        Double maxLon = Json.toDouble(String.valueOf(r.body("maxLon")));
        if (minLat == null || maxLat == null || minLon == null || maxLon == null) {
            return null;
        }
        double[] b = {Math.max(MIN_LAT, Math.min(minLat, maxLat)), Math.min(MAX_LAT, Math.max(minLat, maxLat)),
                Math.max(MIN_LON, Math.min(minLon, maxLon)), Math.min(MAX_LON, Math.max(minLon, maxLon))};
        if (b[0] > b[1] || b[2] > b[3]) {
            return null;
        }
        return b;
    }

    /**
     * The cut a request body names (filePath, timeIndex, the box and xGap, yGap), or null when a
     * part is missing or unusable.
     */
    Cut cut(ReplacementServer.Req r) {
        File f = parse(r.body("filePath"));
        double[] box = box(r);
        Double xGap = Json.toDouble(String.valueOf(r.body("xGap")));
        Double yGap = Json.toDouble(String.valueOf(r.body("yGap")));
        Long t = f == null ? null : validTime(f, r);
        if (f == null || box == null || xGap == null || yGap == null || xGap <= 0 || yGap <= 0 || t == null) {
            return null;
        }
        Cut cut = new Cut();
        cut.file = f;
        cut.time = t;
        cut.box = box;
        cut.gaps = new double[]{xGap, yGap};
        return cut;
    }

    /** The valid time of the body's file and time index, or null. */
    Long validTime(File f, ReplacementServer.Req r) {
        List<String> leads = f.leads();
        leads.remove("000");
        int index = Json.toInt(String.valueOf(r.body("timeIndex")), -1);
        if (index < 0 || index >= leads.size()) {
            return null;
        }
        return f.issue + Integer.parseInt(leads.get(index)) * Times.HOUR;
    }

    /** Contour polygons of a value grid: one rectangle per run of cells in the same band. */
    static List<Object> contour(List<List<Double>> rows, double[] box, double[] gaps, double[] levels, String[] colors) {
        List<Object> features = Json.list();
        for (int y = 0; y < rows.size(); y++) {
            List<Double> row = rows.get(y);
            double lat0 = box[0] + (y - 0.5) * gaps[1];
            int x = 0;
            while (x < row.size()) {
                int band = band(row.get(x), levels);
                int end = x + 1;
                while (end < row.size() && band(row.get(end), levels) == band) {
                    end++;
                }
                double lon0 = box[2] + (x - 0.5) * gaps[0];
                double lon1 = box[2] + (end - 0.5) * gaps[0];
                double[][] corners = {{lon0, lat0}, {lon1, lat0}, {lon1, lat0 + gaps[1]}, {lon0, lat0 + gaps[1]}, {lon0, lat0}};
                List<Object> ring = Json.list();
                for (double[] c : corners) {
                    ring.add(Arrays.asList(Math.round(c[0] * 10000) / 10000.0, Math.round(c[1] * 10000) / 10000.0));
                }
                List<Object> coordinates = Json.list();
                coordinates.add(ring);
                Map<String, Object> feature = Json.obj(
                        "properties", Json.obj("fillColor", colors[Math.min(band, colors.length - 1)]),
                        "geometry", Json.obj("coordinates", coordinates));
                features.add(feature);
                x = end;
            }
        }
        return features;
    }

    static int band(double v, double[] levels) {
        int i = 0;
        while (i < levels.length && v >= levels[i]) {
            i++;
        }
        return i;
    }
}
