/*
 * Holds one inflated view tree in static state. initContentView inflates a layout and empties the
 * cache, and findViewById looks each id up once in that tree and then serves it from the
 * SparseArray. initContentView must run before any lookup.
 */
package com.belnevia.app.im.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates one layout and caches the lookups of its children until the next initContentView.
 */
public final class ViewFinder {

    private static View sContentView;
    private static SparseArray<View> sViews = new SparseArray<View>();

    private ViewFinder() {
    }

    public static void initContentView(Context context, int layoutId) {
        sContentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        sViews.clear();
    }

    public static View findViewById(int viewId) {
        View view = sViews.get(viewId);
        if (view == null) {
            // An id that is not found is stored as null, which get treats as absent, so it is
            // searched again on each call.
            view = sContentView.findViewById(viewId);
            sViews.put(viewId, view);
        }
        return view;
    }

    public static View getContentView() {
        return sContentView;
    }
}
