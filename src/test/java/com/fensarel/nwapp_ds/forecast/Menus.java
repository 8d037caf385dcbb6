package com.fensarel.nwapp_ds.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensarel.nwapp_ds.AppHost;

import org.angmarch.views.NiceSpinner;
import org.robolectric.RuntimeEnvironment;

/** Test support: presses a menu item by its visible label and follows the screen it starts. */
public final class Menus {

    private Menus() {
    }

    /** Presses the item labelled label anywhere on the screen, then builds the screen it starts. */
    public static <T extends Activity> T open(Activity from, String label) {
        press(from.getWindow().getDecorView(), label);
        AppHost.settle(200);
        return AppHost.next(from);
    }

    /** Presses the item labelled label under root: an adapter item, or the nearest clickable view. */
    public static void press(View root, String label) {
        TextView text = find(root, label);
        if (text == null) {
            throw new AssertionError("nothing shows " + label + "; shown: " + AppHost.texts(root));
        }
        View v = text;
        while (true) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (!(parent instanceof View)) {
                throw new AssertionError(label + " is not pressable");
            }
            v = (View) parent;
        }
    }

    /** Clicks the item of the AdapterView whose view shows label (items laid out or not). */
    public static <T extends Activity> T open(Activity from, int listId, String label) {
        AdapterView<?> list = from.findViewById(listId);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            if (find(item, label) != null) {
                list.performItemClick(item, i, adapter.getItemId(i));
                AppHost.settle(200);
                return AppHost.next(from);
            }
        }
        throw new AssertionError("no menu item " + label + " on " + from.getClass().getSimpleName());
    }

    /** Picks label in a NiceSpinner's popup, as a user does. */
    public static void pick(NiceSpinner spinner, String label) {
        spinner.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppHost.settle(200);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** Chooses label in a Spinner (its listener fires as on a user's choice). */
    public static void choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (find(spinner.getAdapter().getView(i, null, spinner), label) != null
                    || label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                AppHost.settle(200);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static TextView find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), label);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
