/*
 * Serializable user profile: name, photo, mobile, a nested address and member record, and two
 * package purchase flags.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    public String userName;
    public String photoUrl;
    public String mobile;
    public UserAddress address;
    public UserMemberInfo member;

    /// 是否已经购买会员包
    public boolean vip;

    /// 是否已经购买小区会员包
    public boolean hasCommunityVipPkg;
}
