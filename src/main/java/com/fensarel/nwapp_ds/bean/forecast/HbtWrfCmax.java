package com.fensarel.nwapp_ds.bean.forecast;

/**
 * One hour of the CMAX air-quality forecast of a station: the same fields as a CAMQ hour.
 */
public class HbtWrfCmax extends HbtWrfCamq {
}
