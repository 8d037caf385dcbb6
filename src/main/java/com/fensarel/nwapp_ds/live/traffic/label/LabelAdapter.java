/*
 * Builds one view per Label for a FlowLayout tag group, showing the label's colour swatch beside
 * its name.
 */
package com.fensarel.nwapp_ds.live.traffic.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class LabelAdapter extends TagAdapter<Label> {
    private Context context;
    public LabelAdapter(Context context, List<Label> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Label label) {
        // A fresh view is inflated on every call with no parent, so no view is reused between
        // positions.
        View view = LayoutInflater.from(context).inflate(R.layout.chart_label,null);
        View label_color = view.findViewById(R.id.label_color);
        TextView tv_label_name = view.findViewById(R.id.tv_label_name);

        label_color.setBackgroundColor(label.getColor());
        tv_label_name.setText(label.getName());

        return view;
    }
}
