/*
 * Mirrors a feature-collection reply of basin outlines; each feature keeps only its geometry, and
 * parsing fills the fields since there are only getters.
 */
package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * Basin outlines (MultiPolygon features).
 */
public class HjlyResponse {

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
            private List<List<List<List<Double>>>> coordinates;

            /**
             * Index as [polygon][ring][point][axis]; each polygon's ring 0 is its outer boundary.
             */
            public List<List<List<List<Double>>>> getCoordinates() {
                return coordinates;
            }
        }
    }
}
