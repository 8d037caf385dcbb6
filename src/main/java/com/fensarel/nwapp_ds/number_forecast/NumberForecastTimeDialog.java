package com.fensarel.nwapp_ds.number_forecast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.Calendar;

/**
 * Day picker of the forecast and image screens. It opens on the "dateTime" argument
 * ("yyyy-MM-dd"; today when it is absent or does not parse) and hands the chosen day, as
 * "yyyy-MM-dd", to the activity showing it, which implements NumberForecastTimeDialogListener.
 * Each screen checks the day itself.
 */
public class NumberForecastTimeDialog extends DialogFragment {

    /**
     * The screen that shows the dialog; it gets the chosen day.
     */
    public interface NumberForecastTimeDialogListener {
        void getTimeData(String date);
    }

    private DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forecast_time_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = view.findViewById(R.id.date_picker);
        // Only the day is chosen here.
        view.findViewById(R.id.time_picker).setVisibility(View.GONE);

        long time = System.currentTimeMillis();
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("dateTime"))) {
            long date = DateUtils.parseLongDate(bundle.getString("dateTime"), "yyyy-MM-dd");
            if (date != 0) {
                time = date;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);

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
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                String date = DateUtils.format(chosen.getTime(), "yyyy-MM-dd");
                NumberForecastTimeDialogListener listener = (NumberForecastTimeDialogListener) getActivity();
                dismiss();
                listener.getTimeData(date);
            }
        });
        return view;
    }
}
