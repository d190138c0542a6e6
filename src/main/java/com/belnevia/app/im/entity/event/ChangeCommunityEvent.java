package com.belnevia.app.im.entity.event;

/**
 * 社区已切换
 */
public class ChangeCommunityEvent {
}
