package com.belnevia.app.im.activity.adpater.base;

/**
 * Several row layouts in one BaseQuickAdapter: the view type of an item and the layout of a type.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int viewType);

    int getItemViewType(int position, T t);
}
