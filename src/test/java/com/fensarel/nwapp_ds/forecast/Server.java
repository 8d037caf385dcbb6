package com.fensarel.nwapp_ds.forecast;

import com.fensarel.nwapp_ds.AppHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test support: asks the replacement server the question a screen asks, to compute what it must show. */
public final class Server {

    private Server() {
    }

    /** GET path with the query given as name, value pairs. */
    public static JsonElement get(String path, String... query) {
        StringBuilder url = new StringBuilder(AppHost.startServer().getBaseUrl()).append(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(query[i]).append('=').append(enc(query[i + 1]));
        }
        return call(url.toString(), null);
    }

    /** POST a JSON body to path. */
    public static JsonElement post(String path, String json) {
        return call(AppHost.startServer().getBaseUrl() + path, json);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement call(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(url, e);
        }
    }
}
