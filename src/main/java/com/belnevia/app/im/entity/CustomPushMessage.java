package com.belnevia.app.im.entity;

/**
 * An ad pushed by XG or sent as an ADS chat message; the fields are at the top level.
 */
public class CustomPushMessage {

    public String commandId;
    public String title;
    public String content;
    public String imgUrl;
    public String actionUrl;

    public String getCommandId() {
        return commandId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
