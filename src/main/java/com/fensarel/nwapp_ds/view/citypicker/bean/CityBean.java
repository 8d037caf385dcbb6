package com.fensarel.nwapp_ds.view.citypicker.bean;

import java.util.List;

/**
 * A city of the city picker with its districts; its id is the 6-digit administrative code.
 */
public class CityBean {

    private String id;
    private String name;
    private List<DistrictBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
