package com.belnevia.app.im.entity.event;

/**
 * IM账号在别处登录
 */
public class ImKickEvent {
}
