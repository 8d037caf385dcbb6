package com.fensarel.nwapp_ds.doc.fragments;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a table product (format JSON) as a plain table: an array of objects gives a header row of
 * their keys and a row per object, an array of arrays a row per array, an object a row per key.
 */
public class TableFragment extends ProductFileFragment {

    private TableLayout tlTable;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_product_table;
    }

    @Override
    protected void initView() {
        super.initView();
        tlTable = $(R.id.tl_table);
    }

    @Override
    protected void onFileReady(File file) {
        JsonElement root;
        try {
            root = JsonParser.parseString(readText(file));
        } catch (IOException | RuntimeException e) {
            onFileFailed();
            return;
        }
        tlTable.removeAllViews();
        if (root.isJsonArray()) {
            JsonArray array = root.getAsJsonArray();
            List<String> keys = null;
            for (JsonElement element : array) {
                List<String> cells = new ArrayList<>();
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    if (keys == null) {
                        keys = new ArrayList<>(object.keySet());
                        addRow(keys);
                    }
                    for (String key : keys) {
                        cells.add(text(object.get(key)));
                    }
                } else if (element.isJsonArray()) {
                    for (JsonElement cell : element.getAsJsonArray()) {
                        cells.add(text(cell));
                    }
                } else {
                    cells.add(text(element));
                }
                addRow(cells);
            }
        } else if (root.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                List<String> cells = new ArrayList<>();
                cells.add(entry.getKey());
                cells.add(text(entry.getValue()));
                addRow(cells);
            }
        }
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private void addRow(List<String> cells) {
        TableRow row = new TableRow(getContext());
        int padding = (int) (getResources().getDisplayMetrics().density * 6);
        for (String cell : cells) {
            TextView tv = new TextView(getContext());
            tv.setText(cell);
            tv.setPadding(padding, padding, padding, padding);
            row.addView(tv);
        }
        tlTable.addView(row);
    }
}
