/*
 * Pages experience tickets for an order and a community by page number; the listener has one
 * callback for a new list, one for more items and one for errors.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.TicketsListEntity;

public interface ITicketsModel {

    void getTickets(String orderId, String communityId, int pageNum);

    interface OnGetTicketsListener {

        void onGetTickets(TicketsListEntity ticketsListEntity);

        void onGetTicketsMore(TicketsListEntity ticketsListEntity);

        void onGetTicketsFail(BelneviaError error);

    }
}
