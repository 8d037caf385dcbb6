package com.fensarel.nwapp_ds.bean.forecast;

/**
 * The latest warning product.
 */
public class PspProductTypeEntity {

    private String name;

    public String getName() {
        return name;
    }
}
