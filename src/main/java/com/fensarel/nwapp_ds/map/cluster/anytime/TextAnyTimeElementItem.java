package com.fensarel.nwapp_ds.map.cluster.anytime;

import com.fensarel.nwapp_ds.map.cluster.single.TextElementItem;

/**
 * A station of the time-range maps drawn as its value text, built from a SurfAnyTimeData (or,
 * for stations without data, the StaInfoEntity with the label "lack").
 */
public class TextAnyTimeElementItem extends TextElementItem {

    public TextAnyTimeElementItem(Object data, String label) {
        super(data, label);
    }

    public TextAnyTimeElementItem(Object data, String label, String tag) {
        super(data, label, tag);
    }

    public TextAnyTimeElementItem(Object data, String label, boolean showName, boolean showNum) {
        super(data, label, showName, showNum);
    }

    public TextAnyTimeElementItem(Object data, String label, String tag, boolean showName, boolean showNum) {
        super(data, label, tag, showName, showNum);
    }
}
