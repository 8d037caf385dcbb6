package com.fensarel.nwapp_ds.bean.base;

import java.util.ArrayList;

/**
 * One page of a list reply, as {"content":[...]}.
 */
public class PageResult<T> {

    private ArrayList<T> content;

    public ArrayList<T> getContent() {
        return content;
    }
}
