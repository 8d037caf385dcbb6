package com.fensarel.nwapp_ds.net;

/**
 * A reply wrapped with a result code. resultCode "0" means success.
 */
public class RestResult<T> {

    private String resultCode;
    private T resultData;

    public String getResultCode() {
        return resultCode;
    }

    public T getResultData() {
        return resultData;
    }
}
