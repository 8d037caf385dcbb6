/*
 * Holds the name, city, county, administrative code and position of the signed-in user's station,
 * read through getters only.
 */
package com.fensarel.nwapp_ds.bean.user;

/**
 * The station of the signed-in user.
 */
public class StaInfoBean {

    private String name;
    private String city;
    private String county;
    private String admincode;
    /**
     * lat and lon are primitive doubles, so an unset position reads 0, 0.
     */
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAdmincode() {
        return admincode;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
