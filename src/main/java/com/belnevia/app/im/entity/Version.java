/*
 * Holds what the server returns about its newest app version, which IUpdateModel.CheckListener
 * receives in onCheckResponse. Each getter just returns its public field, so the fields can
 * equally be read or set directly.
 */
package com.belnevia.app.im.entity;

/**
 * The newest app version the server offers.
 */
public class Version {

    public int versionCode;
    public String versionName;
    public String fileSize;
    public String description;
    public String downloadUrl;
    public boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
