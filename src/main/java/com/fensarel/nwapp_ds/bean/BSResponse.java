package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * Area outlines whose geometry is a Polygon or a MultiPolygon; the caller reads the coordinates
 * again with the type named by the geometry.
 */
public class BSResponse {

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
             * "Polygon" or "MultiPolygon".
             */
            private String type;
            /**
             * Positions are [longitude, latitude].
             */
            private List<Object> coordinates;

            public String getType() {
                return type;
            }

            public List<Object> getCoordinates() {
                return coordinates;
            }
        }
    }
}
