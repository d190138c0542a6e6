/*
 * Refresh event carrying an optional message id, which the no-argument constructor leaves at 0.
 */
package com.belnevia.app.im.entity.event;

/**
 * 刷新我的服务包
 */
public class RefreshMyPkgListEvent {

	public long MsgId;

	public long getMsgId() {
		return MsgId;
	}

	public RefreshMyPkgListEvent(long msgId){
        MsgId = msgId;
    }

	public RefreshMyPkgListEvent(){

    }
}
