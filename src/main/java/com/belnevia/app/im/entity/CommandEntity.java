package com.belnevia.app.im.entity;

/**
 * The answer to a command request; the bot replies in the chat, so it carries nothing.
 */
public class CommandEntity {
}
