/*
 * Mirrors a reply holding one DataEntity: the product's name and its time dt, kept as a string and
 * not parsed here.
 */
package com.fensarel.nwapp_ds.bean;

/**
 * The newest product of the names asked for.
 */
public class ProductNewResponse {

    private DataEntity dataEntity;

    public DataEntity getDataEntity() {
        return dataEntity;
    }

    public static class DataEntity {

        private String name;
        private String dt;

        public String getName() {
            return name;
        }

        public String getDt() {
            return dt;
        }
    }
}
