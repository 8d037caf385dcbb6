package com.fensarel.nwapp_ds.bean.user;

/**
 * The visit log entry closed by logout.
 */
public class VisitLogEntity {

    private String userName;
    private String uuid;
}
