/*
 * Shows an environmental station's number, name and coordinates. It uses the "staInfoEntity"
 * argument, which may be an HbtExchange or an HbtStaInfoEntity. Both cases inflate the same
 * lack-info layout as the automatic-station dialog. Unlike that dialog, it sets no altitude and
 * does not hide the coordinate rows by department type.
 */
package com.fensarel.nwapp_ds.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.HbtExchange;
import com.fensarel.nwapp_ds.bean.live.HbtStaInfoEntity;

public class EnvironmentLackInfoDialog extends DialogFragment {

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
            HbtExchange hbtExchange = null;
            HbtStaInfoEntity info = null;
            // The argument is fetched again for each type test and for the cast.
            if(args.getSerializable("staInfoEntity") instanceof HbtExchange){
                hbtExchange = (HbtExchange) args.getSerializable("staInfoEntity");
            }else if(args.getSerializable("staInfoEntity") instanceof HbtStaInfoEntity){
                info = (HbtStaInfoEntity) args.getSerializable("staInfoEntity");
            }
            // The HbtExchange case returns here, so the code after this block handles only the
            // other type.
            if(hbtExchange != null){
                View contentView = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
                ((TextView) contentView.findViewById(R.id.stationNum)).setText(hbtExchange.getSid());
                ((TextView) contentView.findViewById(R.id.stationName)).setText(hbtExchange.getName());
                TextView tv_lat = contentView.findViewById(R.id.tv_lat);
                TextView tv_lon = contentView.findViewById(R.id.tv_lon);
                tv_lat.setText(String.format(getString(R.string.lat_text), hbtExchange.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), hbtExchange.getLon()));
                return contentView;
            }
            // This is reached only when the argument is not an HbtExchange, and it must then be an
            // HbtStaInfoEntity for the getters below.
            View contentView = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
            ((TextView) contentView.findViewById(R.id.stationNum)).setText(info.getSid());
            ((TextView) contentView.findViewById(R.id.stationName)).setText(info.getName());
            TextView tv_lat = contentView.findViewById(R.id.tv_lat);
            TextView tv_lon = contentView.findViewById(R.id.tv_lon);
            tv_lat.setText(String.format(getString(R.string.lat_text), info.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), info.getLon()));
            return contentView;
        }
        // Without arguments no content view is returned.
        return null;
    }
}
