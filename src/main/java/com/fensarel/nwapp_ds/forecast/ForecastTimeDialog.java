/*
 * onCreateView inflates the two pickers, seeds them from the argument or the clock and wires the
 * two buttons. Confirm turns the chosen day and hour into a string and passes it to the listener
 * given to setConfirmListener, which must be set before the tap to receive anything. The listener
 * is a plain field, so it is not restored when the fragment is recreated.
 */
package com.fensarel.nwapp_ds.forecast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.Calendar;

/**
 * Picker of a model run's start time: a day and an hour. It opens on the "dateTime" argument
 * ("yyyy-MM-dd HH:00:00"; now when it is absent or does not parse) and hands the choice, in the
 * same form, to the confirm listener.
 */
public class ForecastTimeDialog extends DialogFragment {

    private static final String PATTERN = "yyyy-MM-dd HH:00:00";

    private OnConfirmListener confirmListener;
    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forecast_time_dialog, container);
        // Removes the dialog's title bar; this has to happen before the window shows its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = view.findViewById(R.id.date_picker);
        timePicker = view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        long time = System.currentTimeMillis();
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("dateTime"))) {
            // The argument is read with a day-and-hour pattern, so any minutes or seconds in it
            // play no part; a result of 0 keeps the current time.
            long date = DateUtils.parseLongDate(bundle.getString("dateTime"), "yyyy-MM-dd HH");
            if (date != 0) {
                time = date;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar counts months from 0, as DatePicker does, so the month passes through unchanged
        // both here and on confirm.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        // The minute is set to 0 and never read back, because confirm always writes minute 0.
        timePicker.setCurrentMinute(0);

        view.findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                // The chosen minute is replaced by 0. Seconds and milliseconds keep their values
                // from the moment of the tap, but PATTERN has no minute or second field and writes
                // fixed zeros, so picking hour 14 gives a string ending in 14:00:00.
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), 0);
                if (confirmListener != null) {
                    confirmListener.onConfirm(DateUtils.format(chosen.getTime(), PATTERN));
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
        return view;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String time);
    }
}
