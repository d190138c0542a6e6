// Stand-in for the IM SDK's profile callback for users of this app.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {

    Intent onShowProfileActivity(String userId);

    IYWContact onFetchContactInfo(String userId);
}
