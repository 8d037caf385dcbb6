package com.fensarel.nwapp_ds.util;

import com.fensarel.nwapp_ds.R;

/**
 * The icon of a weather warning signal.
 */
public class WarningPicUtil {

    /**
     * The warning signals of the China Meteorological Administration.
     */
    private static final String[] TYPES = {"台风", "暴雨", "暴雪", "寒潮", "大风", "沙尘暴", "高温", "干旱",
            "雷电", "冰雹", "霜冻", "大雾", "霾", "道路结冰", "雷雨大风", "森林火险"};

    /**
     * The icon for a signal named type, level and "预警", e.g. "暴雨红色预警"; the icon shows the
     * level's colour. 0 when the name is no known signal of a known level.
     */
    public static int getWarningPic(String name) {
        if (name == null || !name.endsWith("预警")) {
            return 0;
        }
        boolean known = false;
        for (String type : TYPES) {
            if (name.startsWith(type)) {
                known = true;
                break;
            }
        }
        if (!known) {
            return 0;
        }
        if (name.contains("红色")) {
            return R.mipmap.ic_warn_red;
        } else if (name.contains("橙色")) {
            return R.mipmap.ic_warn_orange;
        } else if (name.contains("黄色")) {
            return R.mipmap.ic_warn_yellow;
        } else if (name.contains("蓝色")) {
            return R.mipmap.ic_warn_blue;
        }
        return 0;
    }
}
