package com.fensarel.nwapp_ds.bean;

/**
 * Reply of getRainOverlay: area precipitation as GeoJSON.
 */
public class RainOverlayResponse {

    private RainDataGeoJsonResponse dataGeojson;

    public RainDataGeoJsonResponse getDataGeojson() {
        return dataGeojson;
    }
}
