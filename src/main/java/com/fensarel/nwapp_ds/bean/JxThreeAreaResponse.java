/*
 * Mirrors a reply that wraps three area sets of one district under a single object. All three
 * share the MonitorGeo type, so one routine that reads MonitorGeo serves each of them. Every level
 * may be null when the reply leaves it out.
 */
package com.fensarel.nwapp_ds.bean;

import java.util.List;

/**
 * The duty, monitor and warning areas of a district, each a set of Polygon features.
 */
public class JxThreeAreaResponse {

    /**
     * The areas sit one level down under this wrapper; a reply without it leaves test null and all
     * three areas unreachable.
     */
    private Test test;

    public Test getTest() {
        return test;
    }

    public static class Test {

        /**
         * All three fields use the same type whatever their names, so duty and warning areas are
         * read exactly like the monitor area.
         */
        private MonitorGeo dutyGeo;
        private MonitorGeo monitorGeo;
        private MonitorGeo warnGeo;

        public MonitorGeo getDutyGeo() {
            return dutyGeo;
        }

        public MonitorGeo getMonitorGeo() {
            return monitorGeo;
        }

        public MonitorGeo getWarnGeo() {
            return warnGeo;
        }

        public static class MonitorGeo {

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
                    private List<List<List<Double>>> coordinates;

                    /**
                     * Index as [ring][point][axis] for each feature; ring 0 is the outline.
                     */
                    public List<List<List<Double>>> getCoordinates() {
                        return coordinates;
                    }
                }
            }
        }
    }
}
