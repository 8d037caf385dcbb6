package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * One area of the rain overlay: its precipitation and its outline.
 */
public class FeaturesGeoBean {

    private PropertiesBean properties;
    private GeometryBean geometry;

    public PropertiesBean getProperties() {
        return properties;
    }

    public GeometryBean getGeometry() {
        return geometry;
    }

    public static class GeometryBean {

        /**
         * The outline, positions [longitude, latitude].
         */
        private List<List<Double>> coordinates;

        public List<List<Double>> getCoordinates() {
            return coordinates;
        }
    }
}
