package com.fensarel.nwapp_ds.doc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.AppHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the product, article, user-centre and traffic jobs: tapping what shows a text
 * (a menu item, a list row) as the user does, and asking the replacement server the question a
 * screen asks.
 */
public final class Screens {

    private Screens() {
    }

    /** The shown TextView whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the item showing text: the nearest clickable view holding it, or its row when it sits
     * in an AdapterView (a grid or list of menu items).
     */
    public static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View v = find(root, text);
        // a strip or list shows only part of its items: scroll through them as the user does
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppHost.settle(50);
                v = find(root, text);
            }
        }
        if (v == null) {
            throw new AssertionError("\"" + text + "\" is not on " + activity.getClass().getSimpleName()
                    + ": " + AppHost.texts(activity.getWindow().getDecorView()));
        }
        while (v != null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to tap around \"" + text + "\"");
    }

    private static void collectLists(View v, List<RecyclerView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectLists(g.getChildAt(i), out);
            }
        }
    }

    /** The text of the TextView id of activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** GET pathAndQuery on the replacement server (query values given as pairs, encoded here). */
    public static JsonElement ask(String path, String... params) {
        StringBuilder url = new StringBuilder(AppHost.startServer().getBaseUrl()).append(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(fetch(url.toString()));
    }

    /** POST path on the replacement server, parameters in the query as the app sends them. */
    public static JsonElement post(String path, String... params) {
        StringBuilder url = new StringBuilder(AppHost.startServer().getBaseUrl()).append(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().close();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(url.toString(), e);
        }
    }

    /** The body of a URL the server listed, as bytes. */
    public static byte[] bytes(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** The body of a URL the server listed, as text. */
    public static String fetch(String url) {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }
}
