package com.fensarel.nwapp_ds.bean.product;

/**
 * One emergency product; forecastProduct is its URL.
 */
public class EmergencyBean {

    private String filename;
    private String forecastProduct;

    public String getFilename() {
        return filename;
    }

    public String getForecastProduct() {
        return forecastProduct;
    }
}
