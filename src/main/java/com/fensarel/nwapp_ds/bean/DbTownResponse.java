/*
 * Mirrors a feature-collection reply of single polygons, one nesting level less than the
 * multipolygon replies; only the geometry is kept.
 */
package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * Town outlines (Polygon features).
 */
public class DbTownResponse {

    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {

        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {

            /**
             * Positions are [longitude, latitude].
             */
            private List<List<List<Double>>> coordinates;

            /**
             * Index as [ring][point][axis]; ring 0 is the outline, and any later rings are holes.
             */
            public List<List<List<Double>>> getCoordinates() {
                return coordinates;
            }
        }
    }
}
