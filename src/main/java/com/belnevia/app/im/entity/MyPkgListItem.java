package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * A received package; status SIGNED, UNTREAD, STORAGE, APPOINTMENT, TAKEN, READLY_TO_UNTREAD or LOST, level its rating.
 */
public class MyPkgListItem implements Serializable {

    public String url;
    public String expressName;
    public String bill;
    public String status;
    public String completeDeliverTime;
    public int level;
}
