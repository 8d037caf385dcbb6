/*
 * Holds the administrative area of a point together with that point's coordinates. All values are
 * set through the constructor, and only lat and lon can change afterwards.
 */
package com.fensarel.nwapp_ds.bean.response;

/**
 * The area (province, city, district, admin code) of a point.
 */
public class FindAreaByLatLon {

    private String province;
    private String city;
    private String district;
    private String adCode;
    private double lat;
    private double lon;

    /**
     * The parameter order (lat, lon, province, city, district, adCode) differs from the field
     * order. Swapping two String arguments compiles silently, so check call sites carefully.
     */
    public FindAreaByLatLon(double lat, double lon, String province, String city, String district, String adCode) {
        this.lat = lat;
        this.lon = lon;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public double getLat() {
        return lat;
    }

    /**
     * The area fields have no setters. After moving the point with setLat or setLon, the province,
     * city, district and adCode still describe the old point.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
