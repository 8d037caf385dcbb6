/*
 * Feeds a Spinner from a list of strings, one inflated text row per entry, reusing any row view
 * the Spinner passes back.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;

import java.util.List;

/**
 * A Spinner's list of texts; getItem gives the text at a position.
 */
public class CommonSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public CommonSpinnerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the Spinner shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * BaseAdapter's getDropDownView calls getView, so the open drop-down uses this same row
     * layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is kept as is; only its text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_common_spinner_tv)).setText(getItem(position));
        return convertView;
    }
}
