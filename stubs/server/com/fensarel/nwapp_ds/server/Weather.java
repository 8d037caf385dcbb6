package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The weather the server reports: values at a place and time computed from the position, altitude,
 * season, hour of day and the rain cells of weather.json, plus a fixed pseudo-random jitter per
 * station and time slot, so the same question always gets the same answer. Observations exist from
 * 72 hours before the start hour up to now (hourly) and for the last two hours (every 5 minutes);
 * forecasts run the same model forward.
 */
final class Weather {

    static final double MISSING = 999999.0;
    static final double TRACE = 999990.0;

    private final Store store;
    private final List<double[]> cells = new ArrayList<>();

    Weather(Store store) {
        this.store = store;
        for (JsonElement e : store.weather.getAsJsonArray("rainCells")) {
            JsonArray a = e.getAsJsonArray();
            double[] c = new double[8];
            for (int i = 0; i < 8; i++) {
                c[i] = a.get(i + 1).getAsDouble();
            }
            cells.add(c);
        }
    }

    /** A fixed pseudo-random number in [0, 1) for a key and slot. */
    static double noise(String key, long slot) {
        long h = key.hashCode() * 0x9E3779B97F4A7C15L ^ (slot + 0x632BE59BD9B4E019L) * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 31;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        return (h >>> 11) * 0x1.0p-53;
    }

    // ---------------------------------------------------------------- availability

    /** True when an hourly observation of the station at this hour exists. */
    boolean hasHour(Store.Station s, long t) {
        return t % Times.HOUR == 0 && inHourWindow(t) && !s.gapHours.contains(t);
    }

    boolean inHourWindow(long t) {
        long latest = Times.floor(System.currentTimeMillis(), Times.HOUR);
        return t >= store.h0 - (Store.HOURS - 1) * Times.HOUR && t <= Math.max(latest, store.h0);
    }

    /** True when a 5-minute observation of the station at this time exists. */
    boolean hasSlot(Store.Station s, long t) {
        return inSlotWindow(t) && !s.gapHours.contains(Times.floor(t - 1, Times.HOUR) + Times.HOUR);
    }

    boolean inSlotWindow(long t) {
        long latest = Math.max(store.m0, Times.floor(System.currentTimeMillis(), 5 * Times.MIN));
        return t % (5 * Times.MIN) == 0 && t >= store.m0 - (Store.MINUTE_SLOTS - 1) * 5 * Times.MIN && t <= latest;
    }

    // ---------------------------------------------------------------- the model

    /** Rain rate in mm/h at a place and instant. */
    double rainRate(double lat, double lon, long t) {
        double hours = (t - store.h0) / (double) Times.HOUR;
        double rate = 0;
        for (double[] c : cells) {
            if (hours < c[4] || hours > c[5]) {
                continue;
            }
            double clat = c[0] + c[6] * hours;
            double clon = c[1] + c[7] * hours;
            double dy = (lat - clat) * 111.0;
            double dx = (lon - clon) * 111.0 * Math.cos(Math.toRadians(lat));
            double d = Math.sqrt(dx * dx + dy * dy);
            if (d >= c[2]) {
                continue;
            }
            double ramp = Math.min(1, Math.min((hours - c[4]) / 1.5 + 0.3, (c[5] - hours) / 1.5 + 0.3));
            rate += c[3] * Math.pow(1 - d / c[2], 1.5) * ramp;
        }
        return rate;
    }

    /** Rain in mm over the hour ending at t. */
    double rainHour(double lat, double lon, long t) {
        double sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += rainRate(lat, lon, t - (long) ((7.5 + 15 * i) * Times.MIN));
        }
        return sum / 4;
    }

    /** Rain in mm over the 5 minutes ending at t. */
    double rainSlot(double lat, double lon, long t) {
        return (rainRate(lat, lon, t - 4 * Times.MIN) + rainRate(lat, lon, t - Times.MIN)) / 2 / 12;
    }

    double temp(double lat, double lon, double alt, String key, long t) {
        double doy = Times.bjDayOfYear(t);
        double hour = Times.bjHour(t);
        double annual = 17.0 - (lat - 30) * 0.9 - alt * 0.0065;
        double season = -12.5 * Math.cos(2 * Math.PI * (doy - 20) / 365.0);
        double day = 4.5 * Math.cos(2 * Math.PI * (hour - 15) / 24.0);
        double cool = -2.0 * Math.min(rainRate(lat, lon, t), 6) / 6;
        double jitter = (noise(key + "T", Math.floorDiv(t, 10 * Times.MIN)) - 0.5) * 0.6
                + (noise(key + "D", Math.floorDiv(t + 8 * Times.HOUR, Times.DAY)) - 0.5) * 2;
        return annual + season + day + cool + jitter;
    }

    double hum(double lat, double lon, double alt, String key, long t) {
        double hour = Times.bjHour(t);
        double v = 70 - 16 * Math.cos(2 * Math.PI * (hour - 15) / 24.0) + Math.min(rainRate(lat, lon, t) * 6, 25)
                + (noise(key + "H", Math.floorDiv(t, 10 * Times.MIN)) - 0.5) * 8 - alt * 0.004;
        return Math.max(18, Math.min(100, v));
    }

    double prsSea(double lat, double lon, String key, long t) {
        double doy = Times.bjDayOfYear(t);
        double hour = Times.bjHour(t);
        return 1014 + 9 * Math.cos(2 * Math.PI * (doy - 20) / 365.0) + 1.2 * Math.cos(4 * Math.PI * (hour - 10) / 24.0)
                - 2.5 * Math.min(rainRate(lat, lon, t), 10) / 10 - (lat - 31) * 0.8
                + (noise(key + "P", Math.floorDiv(t, Times.HOUR)) - 0.5) * 0.6;
    }

    double windSpeed(double lat, double lon, double alt, String key, long t) {
        double hour = Times.bjHour(t);
        double v = 1.6 + alt / 700 + 1.2 * Math.cos(2 * Math.PI * (hour - 14) / 24.0) + rainRate(lat, lon, t) * 0.25
                + (noise(key + "W", Math.floorDiv(t, 10 * Times.MIN)) - 0.5);
        return Math.max(0.1, v);
    }

    /** The extreme (gust) speed of a mean wind speed and rain rate. */
    static double gust(double speed, double rain) {
        return speed * 1.9 + 0.8 + rain * 0.3;
    }

    double windDir(String key, long t) {
        int doy = Times.bjDayOfYear(t);
        double base = doy < 80 || doy > 300 ? 20 : 170;
        double d = base + (noise(key + "d", Math.floorDiv(t, Times.HOUR)) - 0.5) * 80;
        return Math.round((d + 360) % 360);
    }

    /** Cloud cover in % (daily pattern, full under rain). */
    double cloud(double lat, double lon, long t) {
        if (rainRate(lat, lon, t) > 0.05) {
            return 100;
        }
        long day = Math.floorDiv(t + 8 * Times.HOUR, Times.DAY);
        return Math.round(10 + 80 * noise("cloud" + Math.round(lat) + "_" + Math.round(lon), day));
    }

    static double dewPoint(double t, double rh) {
        double g = 17.27 * t / (237.7 + t) + Math.log(rh / 100);
        return 237.7 * g / (17.27 - g);
    }

    /** Rounded hourly rain, trace (below 0.05 mm, at least 0.02) as TRACE. */
    static double preValue(double raw) {
        if (raw < 0.05) {
            return raw >= 0.02 ? TRACE : 0.0;
        }
        return Json.r1(raw);
    }

    /** Sum of hourly rain over n hours ending at t; a sum of traces only is TRACE. */
    double preSum(Store.Station s, long t, int n) {
        double sum = 0;
        boolean trace = false;
        for (int k = 0; k < n; k++) {
            double v = preValue(rainHour(s.lat, s.lon, t - k * Times.HOUR));
            if (v == TRACE) {
                trace = true;
            } else {
                sum += v;
            }
        }
        sum = Json.r1(sum);
        return sum == 0 && trace ? TRACE : sum;
    }

    double stationTemp(Store.Station s, long t) {
        return temp(s.lat, s.lon, s.alt, s.sid, t);
    }

    /** Weather code of the 0-99 present-weather table. */
    String weatherCode(Store.Station s, long t) {
        double rain = rainRate(s.lat, s.lon, t);
        if (rain >= 8) {
            return "65.0";
        } else if (rain >= 2.5) {
            return "63.0";
        } else if (rain > 0.05) {
            return "61.0";
        } else if (hum(s.lat, s.lon, s.alt, s.sid, t) >= 95) {
            return "10.0";
        }
        return "2.0";
    }

    // ---------------------------------------------------------------- observations

    private static void put(Map<String, Object> m, String name, String q, double value, boolean measured) {
        m.put(name, measured ? value : MISSING);
        m.put(q, measured ? 0 : 8);
    }

    /**
     * One station's observation at t as SurfData. minute: a 5-minute record (pre is the 5-minute
     * rain, pre1H the last hour's), otherwise an hourly one.
     */
    Map<String, Object> surfData(Store.Station s, long t, boolean minute) {
        Map<String, Object> m = store.staInfo(s);
        m.put("datetime", Times.utc(t));
        long hourEnd = minute ? Times.floor(t, Times.HOUR) : t;

        Map<String, Object> pre = Json.obj();
        double pre1h;
        double preNow;
        if (minute) {
            double sum = 0;
            for (int k = 0; k < 12; k++) {
                sum += Json.r1(rainSlot(s.lat, s.lon, t - k * 5 * Times.MIN));
            }
            pre1h = Json.r1(sum);
            preNow = Json.r1(rainSlot(s.lat, s.lon, t));
        } else {
            pre1h = preValue(rainHour(s.lat, s.lon, t));
            preNow = pre1h;
        }
        put(pre, "pre", "qpre", preNow, true);
        put(pre, "pre1H", "qpre1H", pre1h, true);
        put(pre, "pre3H", "qpre3H", preSum(s, hourEnd, 3), true);
        put(pre, "pre6H", "qpre6H", preSum(s, hourEnd, 6), true);
        put(pre, "pre12H", "qpre12H", preSum(s, hourEnd, 12), true);
        put(pre, "pre24H", "qpre24H", preSum(s, hourEnd, 24), true);
        m.put("surfPreData", pre);

        double temp = stationTemp(s, t);
        double tMax = temp;
        double tMin = temp;
        long span = minute ? 5 * Times.MIN : Times.HOUR;
        for (long dt = span / 6; dt < span; dt += span / 6) {
            double v = stationTemp(s, t - dt);
            tMax = Math.max(tMax, v);
            tMin = Math.min(tMin, v);
        }
        double max24 = -999;
        double min24 = 999;
        for (int k = 0; k < 24; k++) {
            double v = stationTemp(s, hourEnd - k * Times.HOUR);
            max24 = Math.max(max24, v);
            min24 = Math.min(min24, v);
        }
        max24 = Math.max(max24, tMax);
        min24 = Math.min(min24, tMin);
        Map<String, Object> tmp = Json.obj();
        put(tmp, "temperature", "qtem", Json.r1(temp), true);
        put(tmp, "tempMax", "qtemMax", Json.r1(tMax + 0.1), true);
        put(tmp, "tempMin", "qtemMin", Json.r1(tMin - 0.1), true);
        put(tmp, "tempChange24H", "qtemChange24H", Json.r1(temp - stationTemp(s, t - Times.DAY)), true);
        put(tmp, "tempMax24H", "qtemMax24H", Json.r1(max24 + 0.1), true);
        put(tmp, "tempMin24H", "qtemMin24H", Json.r1(min24 - 0.1), true);
        m.put("surfTempData", tmp);

        boolean prs = !s.notMeasured.contains("prs");
        double sea = prsSea(s.lat, s.lon, s.sid, t);
        double factor = Math.pow(1 - s.alt / 44330.0, 5.255);
        Map<String, Object> p = Json.obj();
        put(p, "pressure", "qprs", Json.r1(sea * factor), prs);
        put(p, "prsSea", "qprsSea", Json.r1(sea), prs);
        put(p, "prsMax", "qprsMax", Json.r1(sea * factor + 0.3), prs);
        put(p, "prsMin", "qprsMin", Json.r1(sea * factor - 0.3), prs);
        put(p, "prsChange3H", "qprsChange3H", Json.r1(sea - prsSea(s.lat, s.lon, s.sid, t - 3 * Times.HOUR)), prs);
        put(p, "prsChange24H", "qprsChange24H", Json.r1(sea - prsSea(s.lat, s.lon, s.sid, t - Times.DAY)), prs);
        m.put("surfPrsData", p);

        double rh = hum(s.lat, s.lon, s.alt, s.sid, t);
        Map<String, Object> h = Json.obj();
        put(h, "humidity", "qrhu", Math.round(rh), true);
        put(h, "humMin", "qrhuMin", Math.max(15, Math.round(rh) - 4), true);
        put(h, "dpt", "qdpt", Json.r1(dewPoint(temp, rh)), true);
        m.put("surfHumData", h);

        boolean vis = !s.notMeasured.contains("vis");
        double v1 = visibility(s, t, rh);
        double v10 = Math.round(v1 * (0.97 + 0.06 * noise(s.sid + "V", t / Times.HOUR)));
        Map<String, Object> v = Json.obj();
        put(v, "vis1Mi", "qvisHor1Mi", v1, vis);
        put(v, "vis10Mi", "qvisHor10Mi", v10, vis);
        put(v, "visMin", "qvisMin", Math.round(Math.min(v1, v10) * 0.85), vis);
        m.put("surfVisData", v);

        double ws = windSpeed(s.lat, s.lon, s.alt, s.sid, t);
        double wd = windDir(s.sid, t);
        double rain = rainRate(s.lat, s.lon, t);
        Map<String, Object> w = Json.obj();
        put(w, "windS2Mi", "qwinSAvg2Mi", Json.r1(ws), true);
        put(w, "windD2Mi", "qwinDAvg2Mi", wd, true);
        put(w, "windS10Mi", "qwinSAvg10Mi", Json.r1(ws * 0.93), true);
        put(w, "windD10Mi", "qwinDAvg10Mi", (wd + 5) % 360, true);
        put(w, "windSInst", "qwinSInst", Json.r1(ws * 1.5), true);
        put(w, "windDInst", "qwinDInst", (wd + 355) % 360, true);
        put(w, "windSInstMax", "qwinSInstMax", Json.r1(gust(ws, rain)), true);
        put(w, "windDInstMax", "qwinDInstMax", (wd + 10) % 360, true);
        put(w, "windSMax", "qwinSMax", Json.r1(ws * 1.07), true);
        put(w, "windDSMax", "qwinDSMax", wd, true);
        m.put("surfWindData", w);

        boolean other = !s.notMeasured.contains("other");
        double cc = cloud(s.lat, s.lon, t);
        Map<String, Object> o = Json.obj();
        o.put("weatherCode", other ? weatherCode(s, t) : "999999");
        o.put("qwepNow", other ? 0 : 8);
        put(o, "cloudCovTotal", "qcloCov", cc, other);
        put(o, "cloudCovLow", "qcloCovLow", Math.round(cc * 0.6), other);
        put(o, "cloHeightLom", "qcloHeightLom", rain > 0.05 ? 600 : Math.round(1200 + 1500 * noise(s.sid + "C", t / Times.HOUR)), other);
        put(o, "evpBig", "qevpBig", evaporation(s, t), other);
        put(o, "snowDepth", "qsnowDepth", 0.0, other);
        m.put("surfOtherData", o);
        return m;
    }

    double visibility(Store.Station s, long t, double rh) {
        double v = 18000 - (rh - 50) * 300 - rainRate(s.lat, s.lon, t) * 1500
                + (noise(s.sid + "v", Math.floorDiv(t, Times.HOUR)) - 0.5) * 3000;
        return Math.round(Math.max(400, Math.min(30000, v)));
    }

    /** Hourly pan evaporation in mm (daytime only). */
    double evaporation(Store.Station s, long t) {
        double hour = Times.bjHour(t);
        if (hour < 7 || hour > 19) {
            return 0.0;
        }
        double warm = Math.max(0, (stationTemp(s, t) - 3) / 25);
        return Json.r1(0.45 * Math.sin(Math.PI * (hour - 7) / 12) * warm * (rainRate(s.lat, s.lon, t) > 0.05 ? 0.3 : 1));
    }

    /** A value of a SurfData map by its field name (e.g. "pre1H"), searching every section. */
    @SuppressWarnings("unchecked")
    static Double field(Map<String, Object> surf, String name) {
        for (Object section : surf.values()) {
            if (section instanceof Map) {
                Object v = ((Map<String, Object>) section).get(name);
                if (v instanceof Number) {
                    return ((Number) v).doubleValue();
                }
            }
        }
        return null;
    }

    static boolean valid(Double v) {
        return v != null && v < 9999 && v > -999;
    }

    /**
     * Aggregates over the hourly (or 5-minute) records from start to end inclusive: pre (sum),
     * tempMax, tempMin, maxHum, minHum, evpBig (sum), snowDepth (max), windMaxInstS/D (max). Null
     * when the station has no record in the range.
     */
    Map<String, Object> anyTime(Store.Station s, long start, long end, boolean minute) {
        long step = minute ? 5 * Times.MIN : Times.HOUR;
        long first = Times.floor(start + step - 1, step);
        double pre = 0;
        double tMax = -999;
        double tMin = 999;
        double hMax = -1;
        double hMin = 101;
        double evp = 0;
        double wMax = -1;
        double wDir = 0;
        int n = 0;
        boolean trace = false;
        for (long t = first; t <= end; t += step) {
            if (minute ? !hasSlot(s, t) : !hasHour(s, t)) {
                continue;
            }
            n++;
            double p = minute ? Json.r1(rainSlot(s.lat, s.lon, t)) : preValue(rainHour(s.lat, s.lon, t));
            if (p == TRACE) {
                trace = true;
            } else {
                pre += p;
            }
            double temp = stationTemp(s, t);
            double earlier = stationTemp(s, t - step / 2);
            tMax = Math.max(tMax, Math.max(temp, earlier) + 0.1);
            tMin = Math.min(tMin, Math.min(temp, earlier) - 0.1);
            double rh = hum(s.lat, s.lon, s.alt, s.sid, t);
            hMax = Math.max(hMax, Math.round(rh));
            hMin = Math.min(hMin, Math.max(15, Math.round(rh) - 4));
            if (!minute) {
                evp += evaporation(s, t);
            }
            double gust = gust(windSpeed(s.lat, s.lon, s.alt, s.sid, t), rainRate(s.lat, s.lon, t));
            if (gust > wMax) {
                wMax = gust;
                wDir = (windDir(s.sid, t) + 10) % 360;
            }
        }
        if (n == 0) {
            return null;
        }
        boolean other = !s.notMeasured.contains("other");
        Map<String, Object> m = store.staInfo(s);
        double preSum = Json.r1(pre);
        m.put("pre", preSum == 0 && trace ? TRACE : preSum);
        m.put("tempMax", Json.r1(tMax));
        m.put("tempMin", Json.r1(tMin));
        m.put("maxHum", hMax);
        m.put("minHum", hMin);
        m.put("evpBig", other ? Json.r1(evp) : MISSING);
        m.put("snowDepth", other ? 0.0 : MISSING);
        m.put("windMaxInstS", Json.r1(wMax));
        m.put("windMaxInstD", wDir);
        return m;
    }

    // ---------------------------------------------------------------- forecasts

    /** Weather code of the forecast tables (0 晴, 1 多云, 2 阴, 7 小雨, 8 中雨, 9 大雨, 18 雾). */
    int forecastCode(double lat, double lon, long t) {
        double rain = rainRate(lat, lon, t);
        if (rain >= 8) {
            return 9;
        } else if (rain >= 2.5) {
            return 8;
        } else if (rain > 0.05) {
            return 7;
        }
        long hoursAhead = (t - store.startMs) / Times.HOUR;
        if (hoursAhead > 6) {
            return dayCode(lat, lon, t);
        }
        double c = cloud(lat, lon, t);
        return c > 80 ? 2 : c > 40 ? 1 : 0;
    }

    /** The forecast code of a whole Beijing day. */
    int dayCode(double lat, double lon, long t) {
        long day = Math.floorDiv(t + 8 * Times.HOUR, Times.DAY);
        double r = noise("day" + Math.round(lat * 2) + "_" + Math.round(lon * 2), day);
        return r < 0.3 ? 0 : r < 0.55 ? 1 : r < 0.75 ? 2 : r < 0.9 ? 7 : 8;
    }

    static String codeText(int code) {
        switch (code) {
            case 0:
                return "晴";
            case 1:
                return "多云";
            case 2:
                return "阴";
            case 7:
                return "小雨";
            case 8:
                return "中雨";
            case 9:
                return "大雨";
            case 18:
                return "雾";
            default:
                return "多云";
        }
    }

    /** Forecast temperature at a point: the model plus a cooler day under rain. */
    double forecastTemp(double lat, double lon, long t) {
        Store.Station near = store.nearest(lat, lon, 3);
        double alt = near == null ? 50 : near.alt;
        double v = temp(lat, lon, alt, Grid.key(lat, lon), t);
        int code = dayCode(lat, lon, t);
        if ((t - store.startMs) > 6 * Times.HOUR && code >= 7) {
            v -= 2.5;
        }
        return v;
    }
}
