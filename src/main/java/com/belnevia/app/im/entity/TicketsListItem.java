package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * An experience ticket; status "AVAILABLE" can be used.
 */
public class TicketsListItem implements Serializable {

    public String pkgDetailRecordId;
    public String status;
    public double price;
    public String serviceName;
    public String subTitle;
    public String endTime;
}
