/*
 * Wraps one station record for a station map. The constructor stores the record and the marker
 * options, then readStation tests the record's runtime type to fill in position, name and number.
 * The typed getters later hand the record back through the same kind of type test and return null
 * for any other type, so callers can tell which kind of station an item holds. Subclasses add the
 * value to draw and may reset the name and number flags after construction.
 */
package com.fensarel.nwapp_ds.map.cluster.single;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_ds.bean.live.StPptnR;
import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;
import com.fensarel.nwapp_ds.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_ds.bean.live.SurfComprehData;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.live.autostation.DsStationBean;
import com.fensarel.nwapp_ds.virus.VirusDataBean;

/**
 * One station drawn on a station map: the record it was built from (a SurfData, StaInfoEntity,
 * DsStationBean, SurfComprehData, SurfComprehAbsent, StPptnR, VirusDataBean, SurfAnyTimeData or
 * StaInfoBean), its position, name and number read from that record, and how its marker is drawn:
 * the style tag ("1" national station, "19" level-19 station, null plain) and whether the station
 * name and number are shown under the value.
 */
public class ElementItem {

    /**
     * The record exactly as given; the typed getters test its class each time rather than keeping
     * a separate kind field.
     */
    private Object source;
    /**
     * Always set once readStation returns; a null or unrecognised record gives 0,0.
     */
    private LatLng position;
    private String name;
    /**
     * Stays null for StPptnR and StaInfoBean records and for unrecognised ones, because those
     * branches never assign it.
     */
    private String num;
    private String tag;
    private boolean showName;
    private boolean showNum;

    public ElementItem(Object source, String tag, boolean showName, boolean showNum) {
        this.source = source;
        this.tag = tag;
        this.showName = showName;
        this.showNum = showNum;
        readStation(source);
    }

    /**
     * Runs once, from the constructor, and the first instanceof branch that matches wins; lat and
     * lon start at 0 so any record that no branch matches still gets a position.
     */
    private void readStation(Object source) {
        double lat = 0;
        double lon = 0;
        if (source instanceof SurfData) {
            SurfData d = (SurfData) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
            num = d.getSid();
        } else if (source instanceof StaInfoEntity) {
            StaInfoEntity d = (StaInfoEntity) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
            num = d.getSid();
        } else if (source instanceof DsStationBean) {
            DsStationBean d = (DsStationBean) source;
            // DsStationBean holds its coordinates as strings: an empty or null string becomes 0,
            // while a non-numeric string makes parseDouble throw NumberFormatException out of the
            // constructor.
            lat = TextUtils.isEmpty(d.getLat()) ? 0 : Double.parseDouble(d.getLat());
            lon = TextUtils.isEmpty(d.getLon()) ? 0 : Double.parseDouble(d.getLon());
            name = d.getStation_Name();
            num = d.getStation_Id_C();
        } else if (source instanceof SurfComprehData) {
            SurfComprehData d = (SurfComprehData) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
            num = d.getSid();
        } else if (source instanceof SurfComprehAbsent) {
            SurfComprehAbsent d = (SurfComprehAbsent) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
            num = d.getSid();
        } else if (source instanceof StPptnR) {
            StPptnR d = (StPptnR) source;
            // StPptnR coordinates are boxed and may be null; null maps to 0 instead of failing on
            // unboxing.
            lat = d.getLat() == null ? 0 : d.getLat();
            lon = d.getLon() == null ? 0 : d.getLon();
            // Rainfall stations take their name from getStlc and never get a number.
            name = d.getStlc();
        } else if (source instanceof VirusDataBean) {
            VirusDataBean d = (VirusDataBean) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
            num = d.getSid();
        } else if (source instanceof SurfAnyTimeData) {
            SurfAnyTimeData d = (SurfAnyTimeData) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
            num = d.getSid();
        } else if (source instanceof StaInfoBean) {
            StaInfoBean d = (StaInfoBean) source;
            lat = d.getLat();
            lon = d.getLon();
            name = d.getName();
        }
        // A station with no usable coordinates is placed at 0,0 rather than left out.
        position = new LatLng(lat, lon);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getTag() {
        return tag;
    }

    public boolean isShowName() {
        return showName;
    }

    public boolean isShowNum() {
        return showNum;
    }

    /**
     * Protected so a subclass can reassign the flags after the super constructor has run, as
     * TextElementItem does for rainfall stations.
     */
    protected void setShowName(boolean showName) {
        this.showName = showName;
    }

    protected void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    /**
     * Returns the record only when it is a SurfData, otherwise null; the getters below follow the
     * same pattern for their own types.
     */
    public SurfData getSurfData() {
        return source instanceof SurfData ? (SurfData) source : null;
    }

    /**
     * The station without data (its "lack" marker), or null for a station with data.
     */
    public StaInfoEntity getData() {
        return source instanceof StaInfoEntity ? (StaInfoEntity) source : null;
    }

    public DsStationBean getDsStationBean() {
        return source instanceof DsStationBean ? (DsStationBean) source : null;
    }

    public SurfComprehData getSurfComprehData() {
        return source instanceof SurfComprehData ? (SurfComprehData) source : null;
    }

    public StPptnR getStPptnRdata() {
        return source instanceof StPptnR ? (StPptnR) source : null;
    }

    public VirusDataBean getVirusDataBean() {
        return source instanceof VirusDataBean ? (VirusDataBean) source : null;
    }

    public SurfAnyTimeData getSurfAnyTimeData() {
        return source instanceof SurfAnyTimeData ? (SurfAnyTimeData) source : null;
    }

    /**
     * Returns exactly what getSurfAnyTimeData does.
     */
    public SurfAnyTimeData getSurfAnyData() {
        return getSurfAnyTimeData();
    }
}
