package com.fensarel.nwapp_ds.view.citypicker.bean;

import java.util.List;

/**
 * A province of the city picker with its cities; its id is the 6-digit administrative code.
 */
public class ProvinceBean {

    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
