package com.fensarel.nwapp_ds.bean.product;

import com.fensarel.nwapp_ds.bean.base.PageResult;

/**
 * A page of products; msg is "ok" on success.
 */
public class ProductResponse {

    private String msg;
    private PageResult<Product> data;

    public String getMsg() {
        return msg;
    }

    public PageResult<Product> getData() {
        return data;
    }
}
