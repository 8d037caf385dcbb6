/*
 * Shows a station's forecast air quality from the HbtForecast in the "staInfoEntity" argument:
 * name, primary pollutant, the raw AQI range text and a category label. The range text is split on
 * "~" into a low and a high number. Each number is mapped to a category word; one word is shown
 * when both match, otherwise "low 到 high".
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.forecast.HbtForecast;

public class EnvironmentInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            HbtForecast samInfo= (HbtForecast) args.getSerializable("staInfoEntity");
            // A missing entity yields no view.
            if (samInfo == null) return null;
            View contentView = inflater.inflate(R.layout.autostation_dialog_info, container);
            ((TextView) contentView.findViewById(R.id.stationName)).setText(samInfo.getName());
            ((TextView) contentView.findViewById(R.id.tv_pollutants)).setText(samInfo.getPrimaryPollution());
            TextView tv_aqi_level = contentView.findViewById(R.id.tv_aqi_level);
            // The range must have the form "int~int", for example "45~80", or the parsing below
            // fails.
            String[] aqiLev = samInfo.getAqiLevel().split("~");
            int pre = Integer.parseInt(aqiLev[0]);
            int last = Integer.parseInt(aqiLev[1]);
            String preLevel = "";
            String lastLevel = "";
            // The bands are 0–50, 51–100, 101–150, 151–200 and 201–300, each with an inclusive
            // upper bound, then 301–9998. A value outside them, such as a negative number or 9999
            // and above, leaves the label empty.
            if(pre >= 0 && pre <= 50){
                preLevel = "优";
            }else if(pre > 50 && pre <= 100){
                preLevel = "良";
            }else if(pre > 100 && pre <= 150){
                preLevel = "轻度污染";
            }else if(pre > 150 && pre <= 200){
                preLevel = "中度污染";
            }else if(pre > 200 && pre <= 300){
                preLevel = "重度污染";
            }else if(pre > 300 && pre < 9999){
                preLevel = "严度污染";
            }

            if(last >= 0 && last <= 50){
                lastLevel = "优";
            }else if(last > 50 && last <= 100){
                lastLevel = "良";
            }else if(last > 100 && last <= 150){
                lastLevel = "轻度污染";
            }else if(last > 150 && last <= 200){
                lastLevel = "中度污染";
            }else if(last > 200 && last <= 300){
                lastLevel = "重度污染";
            }else if(last > 300 && last < 9999){
                lastLevel = "严度污染";
            }
            // For example, "45~80" maps to 优 and 良 and shows "优 到 良", while "60~90" maps to 良 at
            // both ends and shows just "良".
            if(preLevel.equals(lastLevel)){
                tv_aqi_level.setText(preLevel);
            }else{
                tv_aqi_level.setText(preLevel + " 到 " + lastLevel);
            }
            ((TextView) contentView.findViewById(R.id.tv_aqi)).setText(samInfo.getAqiLevel());
            return contentView;
        }
        return null;
    }
}
