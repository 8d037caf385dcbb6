package com.fensarel.nwapp_ds.ezhou;

import com.fensarel.nwapp_ds.adapter.WarnAdapter;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;

import java.util.List;

/**
 * The warnings of a home page shown in a row layout the caller names (one with iv_warn,
 * tv_warn_title and tv_warn_time), bound like WarnAdapter.
 */
public class MetroWarnAdapter extends WarnAdapter {

    public MetroWarnAdapter(int layoutResId, List<MetroWarnReponse> data) {
        super(null, layoutResId, data);
    }
}
