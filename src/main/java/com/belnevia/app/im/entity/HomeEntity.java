package com.belnevia.app.im.entity;

import java.util.List;

/**
 * One row of the home screen; viewType picks which of the fields below the row uses.
 */
public class HomeEntity {
    // the items to be displayed on gridview
    public List<BelneviaService> belneviaServices;
    // the items to be displayed on listview
    public List<BelneviaMessage> belneviaMessages;
    // the top message
    public BelneviaMessage belneviaMessage;
    // the adUrl
    public String adUrl;

    /**
     * the viewType indicate what kind of view the data should be rendered into:
     * currently, we have five different views:
     * 1. a grid to show the {@link BelneviaService}.
     * 2. an ad view.
     * 3. a list to show the {@link BelneviaMessage}.
     * 4. a view to show the top message.
     * 5. an express view.
     */
    public static final int ITEM_GRID = 0;
    public static final int ITEM_ADS = 1;
    public static final int ITEM_LIST = 2;
    public static final int ITEM_MSG = 3;
    public static final int ITEM_EXPRESS = 4;

    /**
     * Holds one of the ITEM_* constants. They run 0 to 4 with no gaps, so they can serve directly
     * as list view-type indexes.
     */
    public int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<BelneviaService> getBelneviaServices() {
        return belneviaServices;
    }

    public void setBelneviaServices(List<BelneviaService> belneviaServices) {
        this.belneviaServices = belneviaServices;
    }

    public List<BelneviaMessage> getBelneviaMessages() {
        return belneviaMessages;
    }

    public void setBelneviaMessages(List<BelneviaMessage> belneviaMessages) {
        this.belneviaMessages = belneviaMessages;
    }

    public BelneviaMessage getBelneviaMessage() {
        return belneviaMessage;
    }

    public void setBelneviaMessage(BelneviaMessage belneviaMessage) {
        this.belneviaMessage = belneviaMessage;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
