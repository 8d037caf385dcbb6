package com.fensarel.nwapp_ds.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * A menu of the user, with its sub-menus. count is how often the user opened it on this device.
 */
public class ModelBean implements Serializable {

    private String id;
    private String pid;
    private String name;
    private String path;
    private String icon;
    private int sort;
    private int count;
    private List<ChildrenBean> children;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }
}
