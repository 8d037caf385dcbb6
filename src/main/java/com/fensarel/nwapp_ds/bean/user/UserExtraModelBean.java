package com.fensarel.nwapp_ds.bean.user;

/**
 * Extra menus of a department; stored as JSON and read back after sign-in.
 */
public class UserExtraModelBean {

    private String catalog;
    private ModelBean model;
}
