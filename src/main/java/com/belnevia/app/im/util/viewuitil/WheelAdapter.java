package com.belnevia.app.im.util.viewuitil;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

    int getItemsCount();

    /** The text of item index, or null when there is none. */
    String getItem(int index);
}
