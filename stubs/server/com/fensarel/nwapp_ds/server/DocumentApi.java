/*
 * Registers GET handlers under /api/document/ that answer from the shared Store. Product pages go
 * through productPage with the size parameter, and secondCatalogProduct asks for size 0 with
 * category and secondCategory joined by an underscore. productListNew and latestWarn reply with
 * only the first match, or else an empty object or a 404. The emergency and voice replies build
 * URLs on store.baseUrl, and push times are store.h0 plus each entry's third value times
 * Times.HOUR.
 */
package com.fensarel.nwapp_ds.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

import com.fensarel.nwapp_ds.server.ReplacementServer.Reply;
import com.fensarel.nwapp_ds.server.ReplacementServer.Req;

/**
 * DocumentService: product lists, the latest warning type, emergency products, the voice report
 * and push messages.
 */
final class DocumentApi {

    private final Store store;

    DocumentApi(Store store) {
        this.store = store;
    }

    void register(ReplacementServer server) {
        String b = "/api/document/";
        server.get(b + "productList", this::productList);
        server.get(b + "productListNew", this::productListNew);
        server.get(b + "secondCatalogProduct", this::secondCatalog);
        server.get(b + "latestWarn", this::latestWarn);
        server.get(b + "emergency", this::emergency);
        server.get(b + "voiceReport", this::voiceReport);
        server.get(b + "pushMessage", this::pushMessage);
    }

    private Reply productPage(List<Store.Product> products, int size) {
        List<Object> content = Json.list();
        for (Store.Product p : Json.page(products, 0, size)) {
            content.add(store.productJson(p));
        }
        return Reply.json(Json.obj("msg", "ok", "data", Json.obj("content", content)));
    }

    private Reply productList(Req r) {
        return productPage(store.products(r.s("catalog"), r.s("name")), Json.toInt(r.s("size"), 0));
    }

    private Reply secondCatalog(Req r) {
        if (r.s("category").isEmpty() || r.s("secondCategory").isEmpty()) {
            return productPage(new java.util.ArrayList<>(), 0);
        }
        return productPage(store.products(r.s("category") + "_" + r.s("secondCategory"), ""), 0);
    }

    private Reply productListNew(Req r) {
        if (r.s("names").trim().isEmpty()) {
            return Reply.json(Json.obj());
        }
        List<Store.Product> list = store.products(r.s("catalog"), r.s("names"));
        if (list.isEmpty()) {
            return Reply.json(Json.obj());
        }
        Store.Product p = list.get(0);
        return Reply.json(Json.obj("dataEntity", Json.obj("name", p.name, "dt", String.valueOf(p.time))));
    }

    private Reply latestWarn(Req r) {
        List<Store.Product> list = store.products("气象灾害防御产品", "");
        if (list.isEmpty()) {
            return Reply.notFound("no warning product");
        }
        return Reply.json(Json.obj("name", list.get(0).name));
    }

    private Reply emergency(Req r) {
        List<Object> out = Json.list();
        int i = 0;
        for (JsonElement e : store.products.getAsJsonArray("emergency")) {
            JsonArray a = e.getAsJsonArray();
            out.add(Json.obj("filename", a.get(0).getAsString() + ".pdf",
                    "forecastProduct", store.baseUrl + "files/emergency/" + (i++) + ".pdf"));
        }
        return Reply.json(out);
    }

    private Reply voiceReport(Req r) {
        List<Object> out = Json.list();
        out.add(Json.obj("filepath", store.baseUrl + "files/voice/report.pdf"));
        out.add(Json.obj("filepath", store.baseUrl + "files/voice/report.wav"));
        return Reply.json(out);
    }

    private Reply pushMessage(Req r) {
        List<Object> content = Json.list();
        for (JsonElement e : store.products.getAsJsonArray("pushMessages")) {
            JsonArray a = e.getAsJsonArray();
            content.add(Json.obj("pushId", a.get(0).getAsLong(),
                    "time", store.h0 + a.get(2).getAsLong() * Times.HOUR));
        }
        return Reply.json(Json.obj("content", content));
    }
}
