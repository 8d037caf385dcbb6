package com.fensarel.nwapp_ds.bean.user;

/**
 * The customer (city office) of the signed-in user.
 */
public class CustomerBean {

    private String city;
    private String citycode;

    public String getCity() {
        return city;
    }

    public String getCitycode() {
        return citycode;
    }
}
