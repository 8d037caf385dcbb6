package com.fensarel.nwapp_ds.number_forecast;

/**
 * Reply of the grid tailoring calls.
 */
public class GridValueResponse {

    private WindGridValueResponse result;

    public WindGridValueResponse getResult() {
        return result;
    }
}
