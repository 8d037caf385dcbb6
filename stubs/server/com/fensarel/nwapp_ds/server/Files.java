/*
 * serve routes a request path by its prefix. Welcome images are served only for names in WELCOME,
 * and menu icons only for paths collected from store.menus. HTML pages are read from resources
 * under pages/, and any name containing ".." is refused. A /files/ path is split on "/", and its
 * first segment picks the kind. file gives null for anything the Store or TileApi does not list,
 * and serve turns that null into notFound. Image frames match the file name against the listed
 * times, formatted as yyyyMMddHHmm in UTC or BJ.
 */
package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.fensarel.nwapp_ds.server.ReplacementServer.Reply;

/**
 * The files the server lists: welcome images, WebView pages, menu icons and the placeholder images,
 * PDFs, audio and packages behind the URLs of its replies. Images are small solid PNGs (colours
 * differ per file), documents one-page PDFs naming the product, audio half a second of WAV.
 */
final class Files {

    private static final Set<String> WELCOME = new HashSet<>(Arrays.asList("iPhone8Plus", "android_wh", "android_ez",
            "android_yx", "android_db", "android_jm", "android_xn", "android_xy"));

    private final Store store;
    private final TileApi tiles;

    Files(Store store, TileApi tiles) {
        this.store = store;
        this.tiles = tiles;
    }

    Reply serve(String path) {
        if (path.startsWith("/mobile/") && path.endsWith(".png")) {
            String name = path.substring(8, path.length() - 4);
            return WELCOME.contains(name) ? png(90, 160, color(path)) : Reply.notFound(path);
        }
        if (path.equals("/qxkp")) {
            return page("qxkp/index.html");
        }
        if (path.startsWith("/productDesc/") || path.startsWith("/web/") || path.startsWith("/qxkp/")) {
            return page(path.substring(1));
        }
        if (path.startsWith("/icon/") && path.endsWith(".png")) {
            return menuPaths().contains(path.substring(6, path.length() - 4)) ? png(48, 48, color(path))
                    : Reply.notFound(path);
        }
        if (path.startsWith("/files/")) {
            Reply r = file(path.substring(7).split("/"), path);
            return r == null ? Reply.notFound(path) : r;
        }
        return Reply.notFound(path);
    }

    private Reply page(String name) {
        if (name.contains("..")) {
            return Reply.notFound(name);
        }
        byte[] bytes = Store.resource("pages/" + name);
        return bytes == null ? Reply.notFound(name) : new Reply(200, "text/html;charset=UTF-8", bytes);
    }

    private Set<String> menuPaths() {
        Set<String> paths = new HashSet<>();
        for (String key : store.menus.keySet()) {
            if (store.menus.get(key).isJsonArray()) {
                collect(store.menus.getAsJsonArray(key), paths);
            }
        }
        for (JsonElement e : store.menus.getAsJsonArray("extra")) {
            JsonArray m = e.getAsJsonObject().getAsJsonArray("model");
            JsonArray one = new JsonArray();
            one.add(m);
            collect(one, paths);
        }
        return paths;
    }

    private static void collect(JsonArray menu, Set<String> paths) {
        for (JsonElement top : menu) {
            if (!top.isJsonArray()) {
                continue;
            }
            paths.add(top.getAsJsonArray().get(1).getAsString());
            for (JsonElement c : top.getAsJsonArray().get(2).getAsJsonArray()) {
                paths.add(c.getAsJsonArray().get(1).getAsString());
            }
        }
    }

    /**
     * A table product: the 24-hour rain up to the issue hour of each station of the area the
     * catalog names ("宜昌_决策服务" -> 宜昌), one object a station.
     */
    private java.util.List<Object> rainTable(Store.Product product) {
        java.util.List<Object> rows = Json.list();
        String area = product.catalog.contains("_") ? product.catalog.substring(0, product.catalog.indexOf('_')) : "";
        long hour = Times.floor(product.time, Times.HOUR);
        for (Store.Station s : store.stationsIn(area, "")) {
            double pre = store.wx.preSum(s, hour, 24);
            rows.add(Json.obj("站名", s.name, "24小时雨量(mm)", pre == Weather.TRACE ? "微量" : String.valueOf(pre)));
        }
        return rows;
    }

    /** A file under /files/, or null when the server never listed it. */
    private Reply file(String[] p, String path) {
        String kind = p[0];
        String last = p[p.length - 1];
        switch (kind) {
            case "product": {
                if (p.length != 2 || !last.contains(".")) {
                    return null;
                }
                Store.Product product = store.productById.get(last.substring(0, last.indexOf('.')));
                if (product == null || !last.endsWith("." + product.ext)) {
                    return null;
                }
                String title = product.id + " " + Times.bj(product.time);
                if (product.ext.equals("png")) {
                    return png(64, 48, color(path));
                } else if (product.ext.equals("txt")) {
                    return Reply.text(product.name + " " + Times.bj(product.time) + "\n湖北省气象台发布。\n", "text/plain;charset=UTF-8");
                } else if (product.ext.equals("json")) {
                    return Reply.json(rainTable(product));
                }
                return pdf("NWAPP product " + title);
            }
            case "radar": {
                if (p.length != 4 || !tiles.knownRadarElement(p[1])) {
                    return null;
                }
                if (!p[2].equals("hb") && tiles.radarStation(p[2]).size() == 0) {
                    return null;
                }
                return frame(path, last, tiles.radarTimes(), Times.UTC);
            }
            case "weathermap": {
                if (p.length != 4) {
                    return null;
                }
                return frame(path, last, tiles.radarTimes(), Times.BJ);
            }
            case "sate": {
                int interval = p.length == 4 ? tiles.sateInterval(p[1], p[2]) : 0;
                return interval == 0 ? null : frame(path, last, tiles.sateTimes(interval), Times.UTC);
            }
            case "picture": {
                JsonArray s = p.length == 4 ? tiles.series(p[1], p[2]) : null;
                if (s == null || !last.endsWith(".png")) {
                    return null;
                }
                String[] parts = last.substring(0, last.length() - 4).split("\\.");
                String leads = s.get(4).getAsString();
                boolean leadOk = parts.length == 1 ? leads.isEmpty()
                        : parts.length == 2 && Arrays.asList(leads.split(",")).contains(parts[1]);
                if (!leadOk) {
                    return null;
                }
                for (long t : tiles.issues(s)) {
                    if (Times.fmt(t, "yyyyMMddHH", Times.BJ).equals(parts[0])) {
                        return png(64, 64, color(path));
                    }
                }
                return null;
            }
            case "map": {
                Integer rgb = p.length == 2 && last.endsWith(".png")
                        ? store.issuedImages.get(last.substring(0, last.length() - 4)) : null;
                return rgb == null ? null : png(64, 64, rgb);
            }
            case "voice":
                if (path.equals("/files/voice/report.pdf")) {
                    return pdf("NWAPP voice report " + Times.bj(store.h0));
                } else if (path.equals("/files/voice/report.wav")) {
                    return new Reply(200, "audio/wav", wav());
                }
                return null;
            case "emergency": {
                int i = p.length == 2 && last.endsWith(".pdf") ? Json.toInt(last.substring(0, last.length() - 4), -1) : -1;
                return i >= 0 && i < store.products.getAsJsonArray("emergency").size() ? pdf("NWAPP emergency " + i) : null;
            }
            case "feedback": {
                if (p.length != 2) {
                    return null;
                }
                String[] f = last.replace(".png", "").split("_");
                if (f.length == 3 && store.articles.getAsJsonObject("feedback").has(f[0])) {
                    JsonArray list = store.articles.getAsJsonObject("feedback").getAsJsonArray(f[0]);
                    int i = Json.toInt(f[1], -1);
                    int k = Json.toInt(f[2], -1);
                    if (i >= 0 && i < list.size() && k >= 0 && k < list.get(i).getAsJsonArray().get(2).getAsInt()) {
                        return png(48, 48, color(path));
                    }
                }
                return null;
            }
            case "app": {
                for (java.util.Map.Entry<String, JsonElement> e : store.products.getAsJsonObject("update").entrySet()) {
                    if (e.getValue().getAsJsonArray().get(2).getAsString().equals(last) && p.length == 2) {
                        // An empty zip archive stands in for the package.
                        byte[] zip = new byte[22];
                        zip[0] = 'P';
                        zip[1] = 'K';
                        zip[2] = 5;
                        zip[3] = 6;
                        return new Reply(200, "application/vnd.android.package-archive", zip);
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    /** An image frame whose name is one of the listed times. */
    private Reply frame(String path, String last, List<Long> times, java.time.ZoneId zone) {
        if (!last.endsWith(".png")) {
            return null;
        }
        String stamp = last.substring(0, last.length() - 4);
        for (long t : times) {
            if (Times.fmt(t, "yyyyMMddHHmm", zone).equals(stamp)) {
                return png(64, 64, color(path));
            }
        }
        return null;
    }

    /**
     * The same key always gives the same colour. Masking with 0xBFBFBF clears bit 6 of each byte
     * and OR with 0x404040 sets it, so each channel stays between 0x40 and 0xFF, and no image
     * comes out near black.
     */
    static int color(String key) {
        int h = key.hashCode() * 0x9E3779B1;
        return 0x404040 | (h & 0xBFBFBF);
    }

    // ---------------------------------------------------------------- placeholder formats

    static Reply png(int w, int h, int rgb) {
        return new Reply(200, "image/png", pngBytes(w, h, rgb));
    }

    /**
     * Each row is a filter byte 0 followed by w RGB triples, then the rows are deflated into IDAT.
     * The IHDR values are 8-bit depth, colour type 2 (RGB) and no interlace. Width and height keep
     * only their low 16 bits.
     */
    static byte[] pngBytes(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    /** A one-page PDF showing one line of (ASCII) text. */
    static Reply pdf(String text) {
        String safe = text.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 16 Tf 60 780 Td (" + safe + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", sb.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** Half a second of a quiet 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int n = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeLe(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 8000, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeLe(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (20 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return out.toByteArray();
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >>> (8 * i) & 0xFF);
        }
    }
}
