package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import com.fensarel.nwapp_ds.server.ReplacementServer.Reply;
import com.fensarel.nwapp_ds.server.ReplacementServer.Req;

/**
 * UserService: sign-in, the newest app package, menus, password change, logout and feedback.
 * Passwords are compared as the upper-case MD5 hex of user name + password, as the app sends them.
 */
final class UserApi {

    private final Store store;
    /** Feedback sent to this server instance, per user name, oldest first: [description, epoch ms]. */
    private final Map<String, List<Object[]>> sent = new java.util.HashMap<>();

    UserApi(Store store) {
        this.store = store;
    }

    void register(ReplacementServer server) {
        String b = "/api/user/";
        server.post(b + "login", this::login);
        server.get(b + "newestFile", this::newestFile);
        server.get(b + "extraModel", this::extraModel);
        server.get(b + "model", this::model);
        server.post(b + "changePassword", this::changePassword);
        server.post(b + "logout", this::logout);
        server.get(b + "feedbackHistory", this::feedback);
        server.post(b + "feedback", this::addFeedback);
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : store.users.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> userEntity(JsonObject u) {
        return Json.obj("id", u.get("id").getAsString(), "userName", u.get("userName").getAsString(),
                "nickname", u.get("nickname").getAsString(), "deptype", u.get("deptype").getAsString(),
                "staInfo", u.get("staInfo"), "customer", u.get("customer"));
    }

    private static Reply ok(Object data) {
        return Reply.json(Json.obj("resultCode", "0", "resultData", data));
    }

    private static Reply fail() {
        return Reply.json(Json.obj("resultCode", "1"));
    }

    private boolean passwordOk(String userName, String md5) {
        String stored = userName == null ? null : store.passwords.get(userName);
        return stored != null && md5 != null && stored.equalsIgnoreCase(md5.trim());
    }

    private Reply login(Req r) {
        JsonObject u = user("userName", r.p("userName"));
        if (u == null || !passwordOk(r.p("userName"), r.p("password"))) {
            return fail();
        }
        return ok(userEntity(u));
    }

    private Reply changePassword(Req r) {
        String name = r.p("userName");
        JsonObject u = user("userName", name);
        if (u == null || !passwordOk(name, r.p("oldPassword")) || r.s("newPassword").trim().isEmpty()) {
            return fail();
        }
        store.passwords.put(name, r.s("newPassword").trim().toUpperCase());
        return ok(userEntity(u));
    }

    private Reply logout(Req r) {
        String name = r.p("userName");
        String uuid = r.p("uuid");
        if (name != null && user("userName", name) == null || name == null && (uuid == null || uuid.isEmpty())) {
            return fail();
        }
        return ok(Json.obj("userName", name, "uuid", uuid));
    }

    private Reply newestFile(Req r) {
        JsonObject update = store.products.getAsJsonObject("update");
        if (!update.has(r.s("edition"))) {
            return Reply.notFound("no package of edition " + r.s("edition"));
        }
        JsonArray a = update.getAsJsonArray(r.s("edition"));
        return Reply.json(Json.obj("versionNum", a.get(0).getAsInt(), "updateContent", a.get(1).getAsString(),
                "path", a.get(2).getAsString(), "pathUrl", store.baseUrl + "files/app/" + a.get(2).getAsString()));
    }

    /** A menu tree of menus.json as ModelBean objects. */
    static List<Object> modelBeans(JsonArray menu, int base) {
        List<Object> out = Json.list();
        int i = 0;
        for (JsonElement top : menu) {
            out.add(modelBean(top.getAsJsonArray(), base + i, ++i));
        }
        return out;
    }

    static Map<String, Object> modelBean(JsonArray t, int id, int sort) {
        List<Object> children = Json.list();
        int j = 0;
        for (JsonElement c : t.get(2).getAsJsonArray()) {
            JsonArray ca = c.getAsJsonArray();
            j++;
            children.add(Json.obj("id", String.valueOf(id * 100 + j), "pid", String.valueOf(id),
                    "name", ca.get(0).getAsString(), "path", ca.get(1).getAsString(),
                    "icon", "/icon/" + ca.get(1).getAsString() + ".png", "sort", j));
        }
        return Json.obj("id", String.valueOf(id), "pid", "0", "name", t.get(0).getAsString(),
                "path", t.get(1).getAsString(), "icon", "/icon/" + t.get(1).getAsString() + ".png",
                "sort", sort, "count", 0, "children", children);
    }

    private Reply model(Req r) {
        JsonObject u = user("id", r.p("userId"));
        if (u == null) {
            return fail();
        }
        return ok(modelBeans(store.menus.getAsJsonArray(u.get("menu").getAsString()), 600));
    }

    private Reply extraModel(Req r) {
        List<Object> out = Json.list();
        String department = r.s("department").trim();
        int i = 0;
        for (JsonElement e : store.menus.getAsJsonArray("extra")) {
            JsonObject o = e.getAsJsonObject();
            i++;
            if (!department.isEmpty() && o.get("catalog").getAsString().contains(department)) {
                out.add(Json.obj("catalog", o.get("catalog").getAsString(),
                        "model", modelBean(o.getAsJsonArray("model"), 900 + i, i)));
            }
        }
        return Reply.json(out);
    }

    /** Takes a user's feedback (userName, description); it leads that user's history from then on. */
    private synchronized Reply addFeedback(Req r) {
        String name = r.p("userName");
        String description = r.s("description").trim();
        if (user("userName", name) == null || description.isEmpty()) {
            return fail();
        }
        long time = System.currentTimeMillis();
        sent.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(new Object[]{description, time});
        return ok(Json.obj("description", description, "datetime", time));
    }

    private synchronized Reply feedback(Req r) {
        List<Object> result = Json.list();
        JsonObject all = store.articles.getAsJsonObject("feedback");
        String name = r.s("userName");
        List<Object[]> own = sent.getOrDefault(name, java.util.Collections.emptyList());
        for (int k = own.size() - 1; k >= 0; k--) {
            result.add(Json.obj("feedbackInfoEntity", Json.obj("description", own.get(k)[0], "datetime", own.get(k)[1]),
                    "fileList", Json.list()));
        }
        if (all.has(name)) {
            int i = 0;
            for (JsonElement e : all.getAsJsonArray(name)) {
                JsonArray a = e.getAsJsonArray();
                List<Object> files = Json.list();
                for (int k = 0; k < a.get(2).getAsInt(); k++) {
                    files.add(Json.obj("fileUrl", store.baseUrl + "files/feedback/" + name + "_" + i + "_" + k + ".png"));
                }
                long time = store.h0 - a.get(1).getAsLong() * Times.DAY;
                result.add(Json.obj("feedbackInfoEntity", Json.obj("description", a.get(0).getAsString(), "datetime", time),
                        "fileList", files));
                i++;
            }
        }
        return Reply.json(Json.obj("result", result));
    }
}
