package com.fensarel.nwapp_ds.bean.user;

/**
 * A user account with its station and customer, as login and changePassword return it.
 */
public class UserEntity {

    private String id;
    private String userName;
    private String nickname;
    private String deptype;
    private StaInfoBean staInfo;
    private CustomerBean customer;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDeptype() {
        return deptype;
    }

    public StaInfoBean getStaInfo() {
        return staInfo;
    }

    public CustomerBean getCustomer() {
        return customer;
    }
}
