/*
 * Holds the time window, type and level in fields that the caller seeds through setTime and
 * setType before show. onCreateView copies them into the two time labels and two spinners. Tapping
 * a time label opens an AutoStationTimeDialog as a child, whose confirm writes the chosen time
 * back and refreshes both labels. Confirm reads the spinners into the fields, passes times and
 * choices to the listener if one is set, and closes; cancel closes without calling it.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Filter of the warning maps: the time window of the query, the warning type and the level. "全部"
 * means no filter on type or level. The window and choices come from setTime and setType, called
 * before show; confirm hands all four to the listener.
 */
public class WarnTypeDialog extends DialogFragment {

    private static final String ALL = "全部";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final List<String> TYPES = Arrays.asList(ALL, "台风", "暴雨", "暴雪", "寒潮", "大风", "沙尘暴",
            "高温", "干旱", "雷电", "冰雹", "霜冻", "大雾", "霾", "道路结冰", "雷雨大风", "森林火险");
    private static final List<String> LEVELS = Arrays.asList(ALL, "红色", "橙色", "黄色", "蓝色");

    /**
     * Both ends default to the moment the dialog object is built, in epoch milliseconds, when
     * setTime is not called.
     */
    private long startTime = System.currentTimeMillis();
    private long endTime = System.currentTimeMillis();
    private String type = ALL;
    private String level = ALL;
    /**
     * Optional; without it confirm only dismisses.
     */
    private OnClickListener onClickListener;

    /**
     * Kept as fields so showTimes can refresh them from the child time pickers' callbacks.
     */
    private TextView tvStart;
    private TextView tvEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warn_type, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvStart = view.findViewById(R.id.tv_start_time);
        tvEnd = view.findViewById(R.id.tv_end_time);
        final Spinner spType = view.findViewById(R.id.sp_warn_type);
        final Spinner spLevel = view.findViewById(R.id.sp_warn_level);
        showTimes();
        spType.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, TYPES));
        // indexOf returns -1 for a type not in TYPES, including null, so the spinner falls back to
        // index 0, "全部"; the same holds for the level below.
        spType.setSelection(Math.max(0, TYPES.indexOf(type)));
        spLevel.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, LEVELS));
        spLevel.setSelection(Math.max(0, LEVELS.indexOf(level)));

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoStationTimeDialog dialog = new AutoStationTimeDialog();
                dialog.setTime(startTime);
                dialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        startTime = dateTime;
                        showTimes();
                    }
                });
                // Shown through the child fragment manager so the picker belongs to this dialog;
                // its confirm updates startTime only, leaving endTime as it was.
                dialog.show(getChildFragmentManager(), "startTimeDialog");
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoStationTimeDialog dialog = new AutoStationTimeDialog();
                dialog.setTime(endTime);
                dialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        endTime = dateTime;
                        showTimes();
                    }
                });
                dialog.show(getChildFragmentManager(), "endTimeDialog");
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections are stored back into the fields as well as passed on, so a later
                // show of the same object starts from them.
                type = (String) spType.getSelectedItem();
                level = (String) spLevel.getSelectedItem();
                if (onClickListener != null) {
                    onClickListener.onClick(startTime, endTime, type, level);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Needs tvStart and tvEnd, so it may only run after onCreateView has found them; each label
     * shows year-month-day hour:minute.
     */
    private void showTimes() {
        tvStart.setText(DateUtils.format(startTime, TIME_PATTERN));
        tvEnd.setText(DateUtils.format(endTime, TIME_PATTERN));
    }

    /**
     * Only takes effect if called before the view is built; afterwards the labels keep the old
     * times until a picker refreshes them.
     */
    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setType(String type, String level) {
        this.type = type;
        this.level = level;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(long start, long end, String type, String level);
    }
}
