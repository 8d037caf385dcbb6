/*
 * Holds a grid forecast response made of a coordinate, an update time, a message and a list of
 * GridForecastBean entries. It has no logic, and any field never set stays null.
 */
package com.fensarel.nwapp_ds.number_forecast;

import com.fensarel.nwapp_ds.bean.live.Coord;

import java.util.List;

public class GridForecastDialogResponse {

    private Coord coord;
    private String updateTime;
    private String msg;
    private List<GridForecastBean> list;

    public Coord getCoord() {
        return coord;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GridForecastBean> getList() {
        return list;
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setList(List<GridForecastBean> list) {
        this.list = list;
    }
}
