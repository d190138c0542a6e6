/*
 * Holds the user's membership name, icon URLs, expiry time, button label, and the buy and
 * introduction page URLs.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class UserMemberInfo implements Serializable {

    public String memberName;
    public String iconUrlM;
    public String iconUrlS;
    public String expireTime;
    public String btnName;
    public String buyUrl;
    public String introduceUrl;
}
