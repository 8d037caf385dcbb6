package com.fensarel.nwapp_ds.map.cluster.single;

import com.fensarel.nwapp_ds.bean.live.StPptnR;

/**
 * A station drawn as its value text. The label is the value as the screen formatted it; "lack"
 * marks a station without data, drawn as a grey point. For a rainfall station (StPptnR) the two
 * flags are "show the rainfall" and "show the station name"; for every other record "show the
 * name" and "show the number".
 */
public class TextElementItem extends ElementItem {

    public static final String LACK = "lack";

    private String label;
    private boolean showValue = true;

    public TextElementItem(Object data, String label) {
        this(data, label, null, false, false);
    }

    public TextElementItem(Object data, String label, String tag) {
        this(data, label, tag, false, false);
    }

    public TextElementItem(Object data, String label, boolean showName) {
        this(data, label, null, showName, false);
    }

    public TextElementItem(Object data, String label, String tag, boolean showName) {
        this(data, label, tag, showName, false);
    }

    public TextElementItem(Object data, String label, boolean showName, boolean showNum) {
        this(data, label, null, showName, showNum);
    }

    public TextElementItem(Object data, String label, String tag, boolean showName, boolean showNum) {
        super(data, tag, showName, showNum);
        this.label = label;
        if (data instanceof StPptnR) {
            // rainfall stations have no number: the flags are value and name
            this.showValue = showName;
            setShowName(showNum);
            setShowNum(false);
        }
    }

    public String getLabel() {
        return label;
    }

    public boolean isLack() {
        return LACK.equals(label);
    }

    public boolean isShowValue() {
        return showValue;
    }
}
