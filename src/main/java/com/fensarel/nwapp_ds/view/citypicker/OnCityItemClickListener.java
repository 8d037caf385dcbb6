package com.fensarel.nwapp_ds.view.citypicker;

import com.fensarel.nwapp_ds.view.citypicker.bean.CityBean;
import com.fensarel.nwapp_ds.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp_ds.view.citypicker.bean.ProvinceBean;

/**
 * Hears what the city picker's user chose: a province, city and district, or nothing.
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
