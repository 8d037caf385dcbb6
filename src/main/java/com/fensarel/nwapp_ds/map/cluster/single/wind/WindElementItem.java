package com.fensarel.nwapp_ds.map.cluster.single.wind;

import com.fensarel.nwapp_ds.map.cluster.single.ElementItem;

/**
 * A station drawn as a wind barb: speed (m/s) and the direction the wind blows from (degrees).
 * A speed above 9999 (the screens pass 999999) means no wind value.
 */
public class WindElementItem extends ElementItem {

    private float speed;
    private float direction;

    public WindElementItem(Object data, float speed, float direction) {
        this(data, speed, direction, null, false, false);
    }

    public WindElementItem(Object data, float speed, float direction, String tag) {
        this(data, speed, direction, tag, false, false);
    }

    public WindElementItem(Object data, float speed, float direction, boolean showName, boolean showNum) {
        this(data, speed, direction, null, showName, showNum);
    }

    public WindElementItem(Object data, float speed, float direction, String tag, boolean showName,
                           boolean showNum) {
        super(data, tag, showName, showNum);
        this.speed = speed;
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public boolean isLack() {
        return speed > 9999;
    }
}
