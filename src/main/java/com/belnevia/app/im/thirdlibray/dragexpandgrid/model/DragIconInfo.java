/*
 * Holds a tile's name, icon resource and child list, plus a BelneviaService set after
 * construction. CustomGroup uses the child list to decide a tap: null or empty runs the tile's own
 * service, anything else opens the children.
 */
package com.belnevia.app.im.thirdlibray.dragexpandgrid.model;

import com.belnevia.app.im.entity.BelneviaService;

import java.util.ArrayList;

/**
 * One service tile of CustomGroup, with the child services shown when it expands.
 */
public class DragIconInfo {

    private String name;
    private int resIconId;
    private ArrayList<DargChildInfo> childList;
    private BelneviaService belneviaService;

    public DragIconInfo(int id, String name, int resIconId, int category, ArrayList<DargChildInfo> childList) {
        this.name = name;
        this.resIconId = resIconId;
        this.childList = childList;
    }

    public String getName() {
        return name;
    }

    public int getResIconId() {
        return resIconId;
    }

    /**
     * The list is returned as stored, so changes to it show the next time the tile expands.
     */
    public ArrayList<DargChildInfo> getChildList() {
        return childList;
    }

    public BelneviaService getBelneviaService() {
        return belneviaService;
    }

    public void setBelneviaService(BelneviaService belneviaService) {
        this.belneviaService = belneviaService;
    }
}
