/*
 * Gives adapters typed, cached access to a row's child views so each id is searched in the row
 * only once.
 */
package com.belnevia.app.im.activity.adpater.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView view holder that caches the child views looked up by id.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss runs findViewById and stores the result; a null result reads back as a miss and
        // is searched again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view class fails at the caller.
        return (V) view;
    }
}
