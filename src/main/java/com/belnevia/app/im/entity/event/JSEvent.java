package com.belnevia.app.im.entity.event;

/**
 * 关闭H5页面
 */
public class JSEvent {
}
