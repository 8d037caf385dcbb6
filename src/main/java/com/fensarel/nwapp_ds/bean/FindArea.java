/*
 * Mirrors the features of an area lookup; Properties and Geometry are top-level siblings rather
 * than being nested inside Features. The four bounds describe the area's box directly, so a caller
 * need not scan the coordinates for extremes.
 */
package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * Reply of findByAreaNameNew: the matching area as GeoJSON features with its admin code and
 * bounds; the geometry is a MultiPolygon.
 */
public class FindArea {

    private List<Features> features;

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

        private String adcode;
        /**
         * Primitive doubles, so a reply that lacks the bounds leaves 0.0 rather than null; minLat
         * with minLon and maxLat with maxLon give opposite corners of the box.
         */
        private double minLat;
        private double minLon;
        private double maxLat;
        private double maxLon;

        public String getAdcode() {
            return adcode;
        }

        public double getMinLat() {
            return minLat;
        }

        public double getMinLon() {
            return minLon;
        }

        public double getMaxLat() {
            return maxLat;
        }

        public double getMaxLon() {
            return maxLon;
        }
    }

    public static class Geometry {

        /**
         * Polygons, then rings, then positions [longitude, latitude].
         */
        private List<List<List<List<Double>>>> coordinates;

        /**
         * Same [polygon][ring][point][axis] nesting as the other multipolygon replies; ring 0 of
         * each polygon is the outer boundary.
         */
        public List<List<List<List<Double>>>> getCoordinates() {
            return coordinates;
        }
    }
}
