// Stand-in for the IM SDK's contact (name and avatar of a user).
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getAvatarPath();

    String getShowName();
}
