/*
 * Empty marker class, so its type alone serves as the event signal.
 */
package com.belnevia.app.im.entity.event;

public class RefreshHeaderLinEvent {
}
