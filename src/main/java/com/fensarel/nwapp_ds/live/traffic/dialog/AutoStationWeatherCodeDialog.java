/*
 * Shows the strings from the "weatherCode" argument list in one text view. Each entry is followed
 * by a blank line.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;

import java.util.ArrayList;

public class AutoStationWeatherCodeDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached to the container.
        View contentView = inflater.inflate(R.layout.autostation_dialog_weather_code, null);
        TextView weatherCode = contentView.findViewById(R.id.tv_weather_code);
        Bundle args = getArguments();
        if (args != null) {
            // The list must be present whenever arguments exist, because the loop below iterates
            // it directly.
            ArrayList<String> names = args.getStringArrayList("weatherCode");
            StringBuilder stringBuilder = new StringBuilder();
            // For example, ["a", "b"] becomes "a\n\nb\n\n", with the trailing blank line kept.
            for (String name : names) {
                stringBuilder.append(name + "\n\n");
            }
            weatherCode.setText(stringBuilder.toString());
        }
        return contentView;
    }
}
