package com.fensarel.nwapp_ds.view.citypicker.bean;

/**
 * A district (county) of the city picker; its id is the 6-digit administrative code.
 */
public class DistrictBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
