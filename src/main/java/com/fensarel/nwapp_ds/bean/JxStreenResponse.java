/*
 * Mirrors a reply of street lines, two levels deep like the county lines; only each feature's
 * geometry is kept.
 */
package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * Street lines, each feature one line of positions.
 */
public class JxStreenResponse {

    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }

    public static class Features {

        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }

        public static class Geometry {

            /**
             * Positions are [longitude, latitude].
             */
            private List<List<Double>> coordinates;

            /**
             * Index as [point][axis]; the points in order trace one street.
             */
            public List<List<Double>> getCoordinates() {
                return coordinates;
            }
        }
    }
}
