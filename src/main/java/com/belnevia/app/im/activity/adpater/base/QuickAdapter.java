/*
 * Fixes the helper type of BaseQuickAdapter to BaseAdapterHelper, so a subclass only chooses the
 * item type T. Each constructor passes its arguments unchanged to the matching superclass
 * constructor.
 */
package com.belnevia.app.im.activity.adpater.base;

import android.content.Context;
import android.support.annotation.LayoutRes;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {
    public QuickAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    public QuickAdapter(Context context, @LayoutRes int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    /**
     * The multi-item-type constructors are protected, so only subclasses can build an adapter from
     * a MultiItemTypeSupport.
     */
    protected QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    protected QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        super(context, multiItemTypeSupport, data);
    }
}
