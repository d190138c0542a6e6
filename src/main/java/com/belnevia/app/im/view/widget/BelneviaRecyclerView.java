/*
 * A RecyclerView that reports every touch event reaching its own onTouchEvent to an optional
 * listener. It calls the listener first and then returns the default handling result unchanged.
 */
package com.belnevia.app.im.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BelneviaRecyclerView extends RecyclerView {

    private RecyclerViewTouchListener touchListener;

    public BelneviaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchListener != null) {
           // The listener sees only events delivered to this view's onTouchEvent. Events that a
           // child consumes without this view intercepting never pass through here.
           touchListener.onRecyclerViewTouch(e);
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    public RecyclerViewTouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(RecyclerViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface RecyclerViewTouchListener{
        void onRecyclerViewTouch(MotionEvent event);
    }
}
