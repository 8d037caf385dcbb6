/*
 * Lets the user pick a date and a time to the minute, then hands the choice to an
 * OnConfirmListener as epoch milliseconds. A caller uses setTime to store the start time in the
 * arguments so the pickers open on it. It uses setMinTime for an optional lower bound and
 * setConfirmListener for the result. On confirm, a time later than now or earlier than the bound
 * gets a toast and the dialog stays open.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.ToastUtil;

import java.util.Calendar;

public class AutoStationTimeDialog extends DialogFragment {

    private OnConfirmListener confirmListener;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private ImageView cancelTime, confirmTime;
    /**
     * Boxed so that null means no lower bound was set.
     */
    private Long minTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.live_autostation_datepicker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker =  view.findViewById(R.id.date_picker);
        timePicker =  view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        cancelTime = view.findViewById(R.id.cancel_time);
        confirmTime = view.findViewById(R.id.confirm_time);

        // Defaults to now when there are no arguments; if arguments exist without "dateTime",
        // getLong yields 0 and the pickers start at the epoch.
        long time = System.currentTimeMillis();
        Bundle bundle = getArguments();
        if (bundle != null) {
            time = bundle.getLong("dateTime");
        }
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, as DatePicker.init expects; the null listener means date
        // changes are not reported.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        initView(view);
        return view;
    }

    /**
     * The time goes into the arguments rather than a field so onCreateView can read it, which
     * means it must be called before the dialog is shown.
     */
    public void setTime(long dateTime) {
        Bundle bundle=new Bundle();
        bundle.putLong("dateTime", dateTime);
        this.setArguments(bundle);
    }

    /**
     * Unlike the start time, this bound is held only in a field and not in the arguments.
     */
    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    protected void initView(View view) {
        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // set() leaves the seconds and milliseconds of the current moment in place. For
                // example, picking 10:15 at 10:15:40 gives 10:15:40, which is not later than now
                // and passes the check below.
                c.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                // With no listener set, confirm does nothing and the dialog stays open.
                if (confirmListener != null) {
                    if(c.getTimeInMillis() > System.currentTimeMillis()){
                        ToastUtil.showToast("所选时间不能大于当前时间");
                        return;
                    }
                    // The bound is whatever setMinTime received; the toast text is fixed and does
                    // not depend on it.
                    if(minTime != null && c.getTimeInMillis() < minTime){
                        ToastUtil.showToast("只能选择3天以内的时间！");
                        return;
                    }
                    confirmListener.onConfirm(c.getTimeInMillis());
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(long dateTime);
    }

}
