package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * An express card; model "PICKUP" hides the package row, mobile is the courier's phone.
 */
public class ExpressItem implements Serializable {

    public String model;
    public String content;
    public String mobile;
}
