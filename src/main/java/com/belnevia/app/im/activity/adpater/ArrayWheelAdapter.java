/*
 * Adapts an array to WheelAdapter, giving the wheel its element count and each element's toString
 * text.
 */
package com.belnevia.app.im.activity.adpater;

import com.belnevia.app.im.util.viewuitil.WheelAdapter;

/**
 * WheelView items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] mItems;

    public ArrayWheelAdapter(T[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index or a null element gives null rather than throwing; a null array
        // counts as empty.
        if (index < 0 || index >= getItemsCount() || mItems[index] == null) {
            return null;
        }
        return mItems[index].toString();
    }
}
