/*
 * Holds a child service's display name and the BelneviaService that CustomGroup runs when the
 * child is tapped. The service is set apart from the constructor and stays null until
 * setBelneviaService is called.
 */
package com.belnevia.app.im.thirdlibray.dragexpandgrid.model;

import com.belnevia.app.im.entity.BelneviaService;

/**
 * A child service shown under an expanded CustomGroup tile.
 */
public class DargChildInfo {

    private String name;
    private BelneviaService belneviaService;

    public DargChildInfo(String id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public BelneviaService getBelneviaService() {
        return belneviaService;
    }

    public void setBelneviaService(BelneviaService belneviaService) {
        this.belneviaService = belneviaService;
    }
}
