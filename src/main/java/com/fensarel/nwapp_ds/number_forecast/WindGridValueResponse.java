/*
 * Holds a grid response whose fields are read only through getters; nothing here sets them. The
 * response is either a value grid placed by its south-west corner and cell gaps, or a list of
 * polygon features that each carry a fill colour.
 */
package com.fensarel.nwapp_ds.number_forecast;

import java.util.List;

/**
 * A grid cut to an area: either values (data rows south to north from minLat, columns west to east
 * from minLon) or contour features.
 */
public class WindGridValueResponse {

    private double minLat;
    private double minLon;
    /**
     * The spacing between neighbouring cells, which together with minLat and minLon places each
     * value of data.
     */
    private double xGap;
    private double yGap;
    private List<List<Double>> data;
    private List<Features> features;

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public double getxGap() {
        return xGap;
    }

    public double getyGap() {
        return yGap;
    }

    public List<List<Double>> getData() {
        return data;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public static class Features {

        private Properties properties;
        private Geometry geometry;

        public Properties getProperties() {
            return properties;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Properties {

        public String fillColor;
    }

    public static class Geometry {

        /**
         * Three levels of lists, as in a GeoJSON polygon: rings, then points, then the numbers of
         * one point.
         */
        private List<List<List<Double>>> coordinates;

        public List<List<List<Double>>> getCoordinates() {
            return coordinates;
        }
    }
}
