/*
 * Carries no data, so only its type distinguishes this event.
 */
package com.belnevia.app.im.entity.event;

/**
 * 系统IM token过期
 * 
 */

public class TokenOutOfDateEvent {

	public TokenOutOfDateEvent() {
		super();
	}
}
