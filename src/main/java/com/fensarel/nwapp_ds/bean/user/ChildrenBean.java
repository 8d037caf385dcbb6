/*
 * Describes one sub-menu entry with its identifiers, title, path, icon and sort value, read
 * through getters only. ModelBean holds a list of these as its children.
 */
package com.fensarel.nwapp_ds.bean.user;

import java.io.Serializable;

/**
 * A sub-menu.
 */
public class ChildrenBean implements Serializable {

    private String id;
    private String pid;
    private String name;
    private String path;
    private String icon;
    /**
     * A primitive int, so an unset sort reads 0.
     */
    private int sort;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getIcon() {
        return icon;
    }

    public int getSort() {
        return sort;
    }
}
