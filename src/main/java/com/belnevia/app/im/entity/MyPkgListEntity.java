/*
 * Wraps the package list; recordList is null if the JSON lacks it.
 */
package com.belnevia.app.im.entity;

import java.util.List;

public class MyPkgListEntity {

    public List<MyPkgListItem> recordList;
}
