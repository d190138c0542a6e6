package com.belnevia.app.im.entity;

import java.util.List;

/**
 * The user's stored packages, their charge, and the delivery day with its time slots.
 */
public class StoredPkgsEntity {

    public List<PkgSumInfo> pkgSumInfo;
    public String totalCharge;
    public String bookDate;
    public List<String> orderTimeLine;
}
