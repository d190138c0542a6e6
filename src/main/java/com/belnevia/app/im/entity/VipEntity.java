/*
 * Describes one VIP package by its id, name, medium icon URL and introduction page URL. It is
 * Serializable, and each getter returns its public field unchanged.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * A VIP package offered in the chat.
 */
public class VipEntity implements Serializable {

    public String packageId;
    public String name;
    public String iconUrlM;
    public String introduceUrl;

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrlM() {
        return iconUrlM;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }
}
