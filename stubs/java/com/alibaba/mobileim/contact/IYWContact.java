// Stand-in for the IM SDK's contact (name and avatar of a user).
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getAvatarPath();

    String getShowName();
}
