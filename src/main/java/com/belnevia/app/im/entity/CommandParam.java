package com.belnevia.app.im.entity;

/**
 * The keyword of a chat command request.
 */
public class CommandParam {

    public String keyword;
}
