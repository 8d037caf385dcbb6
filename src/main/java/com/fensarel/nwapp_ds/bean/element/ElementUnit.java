package com.fensarel.nwapp_ds.bean.element;

/**
 * The unit shown with each element, found by the element keys the screens use: the single-time
 * types (pre, temp, prs, hum, vis, wind, other, otherSnow, comprehensive, drp, rainOverlay) and
 * the time-range tags (tempMax, tempMin, humMax, humMin, otherEvpBig). Visibility is sent in
 * metres; the screens show it in km themselves.
 */
public enum ElementUnit {
    PRE("mm", "pre", "drp", "rainOverlay"),
    TEMP("℃", "temp", "tempMax", "tempMin"),
    PRS("hPa", "prs"),
    HUM("%", "hum", "humMax", "humMin"),
    VIS("m", "vis"),
    WIND("m/s", "wind"),
    OTHER("cm", "other", "otherSnow"),
    EVP("mm", "otherEvpBig"),
    COMPREHENSIVE("", "comprehensive");

    private final String unit;
    private final String[] elements;

    ElementUnit(String unit, String... elements) {
        this.unit = unit;
        this.elements = elements;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Returns the entry whose keys hold the element, or null for an unknown one.
     */
    public static ElementUnit getByElement(String element) {
        for (ElementUnit elementUnit : values()) {
            for (String e : elementUnit.elements) {
                if (e.equals(element)) {
                    return elementUnit;
                }
            }
        }
        return null;
    }
}
