package com.belnevia.app.im.entity;

import java.io.Serializable;

/**
 * The stored packages of one express company and their delivery charge.
 */
public class PkgSumInfo implements Serializable {

    public String expressName;
    public String pkgCharge;
}
