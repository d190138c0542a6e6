/*
 * Holds a public flag that is set once in the constructor: true shows the loading box, and false
 * hides it.
 */
package com.belnevia.app.im.entity.event;

/**
 * 显示或隐藏加载框
 */
public class ShowLoadingEvent {

    public boolean mShowLoading;

    public ShowLoadingEvent(boolean show) {
        mShowLoading = show;
    }
}
