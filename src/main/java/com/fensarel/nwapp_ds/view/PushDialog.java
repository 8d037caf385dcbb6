/*
 * Pops up a DialogFragment that lists MetroWarnReponse items in a RecyclerView through
 * PushWarnAdapter. Call setData before the view is created, because initView hands mResult to the
 * adapter during onCreateView. onStart then sizes the dialog window to 300dp high and 80% of the
 * screen width, centered.
 */
package com.fensarel.nwapp_ds.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.PushWarnAdapter;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.util.DisplayUtil;

import java.util.List;

public class PushDialog extends DialogFragment {
    private View inflate;
    private OnClickListener onClickListener;
    List<MetroWarnReponse> mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.dialog_push, container, false);
        initView();
        return inflate;
    }

    private void initView() {
        RecyclerView recyclerView = inflate.findViewById(R.id.dialog_push_rv_warn);
        TextView tvWarn = inflate.findViewById(R.id.dialog_push_tv_warn);
        TextView tvDecision = inflate.findViewById(R.id.dialog_push_tv_decision);
        RecyclerView rvDecision = inflate.findViewById(R.id.dialog_push_rv_decision);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the list reference current at this moment. A later setData only
        // reassigns the field, which this class does not read again.
        recyclerView.setAdapter(new PushWarnAdapter(getContext(), mResult));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, after super.onStart, when the dialog and its window already
        // exist.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = DisplayUtil.dip2px(getContext(), 300);
        params.gravity = Gravity.CENTER;
        // The width is 80% of the default display width in pixels; a 1080 px display gives (int)
        // 864.0 = 864.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(List<MetroWarnReponse> result) {
        mResult = result;
    }

    public interface OnClickListener {
        void onClick(String taskId);
    }
}
