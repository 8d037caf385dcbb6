/*
 * Wraps the GeoJSON feature list of the rain overlay; features stays null until it is set.
 */
package com.fensarel.nwapp_ds.bean;

import java.util.List;

public class RainDataGeoJsonResponse {

    private List<FeaturesGeoBean> features;

    public List<FeaturesGeoBean> getFeatures() {
        return features;
    }
}
