package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * The commandId of a custom chat message; it picks the card view.
 */
public class CustomType implements Serializable {

    private String commandId;

    public String getCommandId() {
        return commandId;
    }
}
