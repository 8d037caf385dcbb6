package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * A colour map as filled polygons (getSingle2ColorMapByCode and the like): each feature is one
 * band with its fill colour; the first ring of its coordinates is the outline.
 */
public class ContourHuangshiResponse {

    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {

        private PropertiesBean properties;
        private GeometryBean geometry;

        public PropertiesBean getProperties() {
            return properties;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class PropertiesBean {

            /**
             * "#rrggbb".
             */
            private String fillColor;

            public String getFillColor() {
                return fillColor;
            }
        }

        public static class GeometryBean {

            /**
             * Positions are [longitude, latitude].
             */
            private List<List<List<Double>>> coordinates;

            public List<List<List<Double>>> getCoordinates() {
                return coordinates;
            }
        }
    }
}
