// Stand-in for the IM SDK's profile callback for users of other apps (customer service).
package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

public interface IYWCrossContactProfileCallback {

    IYWContact onFetchContactInfo(String appKey, String userId);

    Intent onShowProfileActivity(String appKey, String userId);

    void updateContactInfo(Contact contact);
}
