/*
 * Serializable holder for a home message; MessageDao maps each field to a column of the message
 * table, id to _id.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * A home message or ad; type "1","4","5" text, "2" line ad, "3" express ad. id is the local row id.
 */
public class BelneviaMessage implements Serializable {

    /**
     * Zero until stored. MessageDao.add sets it to the new row id, and delte finds the row by it.
     */
    public long id;
    public String title;
    public String content;
    public String thumbUrl;
    public String imgUrl;
    public String actionUrl;
    public String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
