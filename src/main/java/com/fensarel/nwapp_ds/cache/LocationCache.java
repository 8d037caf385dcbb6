package com.fensarel.nwapp_ds.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fensarel.nwapp_ds.MyApplication;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.citymanager.CityManageNew;
import com.google.gson.Gson;

/**
 * The last located area and the default city, kept across starts. put with a located area
 * replaces the location, from which getLocationCity names the district; put with a managed city
 * makes it the default city.
 */
public class LocationCache {

    private static final String FILE_NAME = "location_cache";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_DEFAULT_CITY = "default_city";

    private static final Gson gson = new Gson();

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(FindAreaByLatLon location) {
        sp().edit().putString(KEY_LOCATION, gson.toJson(location)).apply();
    }

    public static void put(CityManageNew city) {
        DefaultCity defaultCity = new DefaultCity(city.getCityName(), city.getCityCode(), city.getLat(), city.getLon());
        sp().edit().putString(KEY_DEFAULT_CITY, gson.toJson(defaultCity)).apply();
    }

    /**
     * The last located area, or null before the first location.
     */
    public static FindAreaByLatLon getLocation() {
        String json = sp().getString(KEY_LOCATION, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, FindAreaByLatLon.class);
    }

    /**
     * The located area as a city: named after its district, or its city where no district is
     * known. Null before the first location.
     */
    public static DefaultCity getLocationCity() {
        FindAreaByLatLon location = getLocation();
        if (location == null) {
            return null;
        }
        String name = TextUtils.isEmpty(location.getDistrict()) ? location.getCity() : location.getDistrict();
        return new DefaultCity(name, location.getAdCode(), location.getLat(), location.getLon());
    }

    /**
     * The default city, or null before one was put.
     */
    public static DefaultCity getDefaultCity() {
        String json = sp().getString(KEY_DEFAULT_CITY, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, DefaultCity.class);
    }
}
