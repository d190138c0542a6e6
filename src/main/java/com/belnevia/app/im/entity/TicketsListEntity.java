/*
 * Wraps the recordList of ticket items that a ticket list reply holds.
 */
package com.belnevia.app.im.entity;

import java.util.List;

public class TicketsListEntity {

    public List<TicketsListItem> recordList;
}
