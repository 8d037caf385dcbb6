package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * One hydrological station with its water level (m) and flow (m³/s). level_warn / flow_warn are
 * the excess over the guaranteed level or flow, level_info / flow_info the excess over the warning
 * level or flow; a negative value means below.
 */
public class WaterWarn implements Serializable {

    private String name;
    private String district;
    private Double lat;
    private Double lon;
    private Double level_warn;
    private Double flow_warn;
    private Double level_info;
    private Double flow_info;
    private Double water_level;
    private Double flow;
    private Double water_potential;
    private Double alert_level;

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Double getLevel_warn() {
        return level_warn;
    }

    public Double getFlow_warn() {
        return flow_warn;
    }

    public Double getLevel_info() {
        return level_info;
    }

    public Double getFlow_info() {
        return flow_info;
    }

    public Double getWater_level() {
        return water_level;
    }

    public Double getFlow() {
        return flow;
    }

    public Double getWater_potential() {
        return water_potential;
    }

    public Double getAlert_level() {
        return alert_level;
    }
}
