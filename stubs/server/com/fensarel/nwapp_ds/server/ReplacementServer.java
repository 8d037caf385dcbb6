/*
 * A small replacement for the app's backend (http://203.0.113.10:8082, which can't be had), written
 * for the tests and the README's start command. It is not the real server: it answers every path of
 * the app's Retrofit interfaces (net/api/*Service.java), the OkHttp dailyMsg request, the welcome
 * images, the WebView pages and the placeholder files it lists itself, from the small data set in
 * stubs/server-data (read from the class path under server-data/, or from the directory named by the
 * system property nwapp.serverData). Observation, frame and strike times are laid out relative to the
 * moment it starts, so "latest" queries find data whatever the date. It listens on 127.0.0.1 only.
 */
package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {

    /** One request: its method, path, query and form parameters, and a JSON body if it sent one. */
    static class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        JsonObject json;

        /** The parameter, or null when it was not sent. */
        String p(String name) {
            return params.get(name);
        }

        /** The parameter, or "" when it was not sent. */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A string field of the JSON body (or a parameter of the same name). */
        String body(String name) {
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return p(name);
        }
    }

    /** One reply. */
    static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json;charset=UTF-8",
                    Json.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String text, String type) {
            return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound(String what) {
            return new Reply(404, "application/json;charset=UTF-8",
                    Json.GSON.toJson(Json.obj("msg", "not found: " + what)).getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Reply handle(Req req);
    }

    private static class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    final Store store;
    final Files files;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            store = new Store(baseUrl, System.currentTimeMillis());
        } catch (RuntimeException e) {
            // A missing or broken data file must not leave the port bound.
            http.stop(0);
            throw e;
        }
        Grid grid = new Grid(store);
        TileApi tiles = new TileApi(store, grid);
        files = new Files(store, tiles);
        new MonitorApi(store).register(this);
        new ForecastApi(store, grid).register(this);
        new DocumentApi(store).register(this);
        new UserApi(store).register(this);
        tiles.register(this);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    /** "http://127.0.0.1:<port>/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    void get(String path, Handler handler) {
        routes.put(path, new Route("GET", handler));
    }

    void post(String path, Handler handler) {
        routes.put(path, new Route("POST", handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            Route route = routes.get(req.path);
            if (route != null) {
                boolean head = "HEAD".equals(req.method) && "GET".equals(route.method);
                if (!route.method.equals(req.method) && !head) {
                    reply = new Reply(405, "text/plain;charset=UTF-8",
                            ("use " + route.method).getBytes(StandardCharsets.UTF_8));
                } else {
                    reply = route.handler.handle(req);
                }
            } else if ("GET".equals(req.method) || "HEAD".equals(req.method)) {
                reply = files.serve(req.path);
            } else {
                reply = Reply.notFound(req.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=UTF-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.bytes.length));
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        // Paths are matched with and without the leading slashes a base URL may double.
        while (path.startsWith("//")) {
            path = path.substring(1);
        }
        req.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = Store.readAll(ex.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            // The app's JSON bodies come with an unparsable media type, so the body is read by its
            // content, not by its Content-Type.
            if (text.startsWith("{")) {
                try {
                    req.json = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    req.json = null;
                }
            } else if (text.contains("=")) {
                parseForm(text, req.params);
            }
        }
        return req;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Starts the server for manual runs: port 8082 unless another is given. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        ReplacementServer server = start(port);
        System.out.println("Replacement server listening on " + server.getBaseUrl());
        // The worker threads are daemons, so the main thread keeps the process alive.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
