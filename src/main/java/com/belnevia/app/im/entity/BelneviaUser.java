package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * The logged-in user as /user/checkNum returns it; token and userNo go with every request.
 */
public class BelneviaUser implements Serializable {

    public String userNo;
    public String token;
    public String userName;
    public String photoUrl;
    public String mobile;
    public String openimID;
    public UserAddress address;

    public UserAddress getAddress() {
        return address;
    }

    public String getOpenimID() {
        return openimID;
    }
}
