/*
 * Callbacks for a pull-to-refresh ListView, whose implementer also acts as its refresh listener
 * and receives TicketsListEntity results through separate initial and "More" callbacks, or a
 * BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import android.widget.ListView;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.TicketsListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface ITicketsView extends PullToRefreshBase.OnRefreshListener<ListView> {
    public void onGetTickets(TicketsListEntity ticketsListEntity);
    public void onGetTicketsMore(TicketsListEntity ticketsListEntity);
    public void onGetTicketsFail(BelneviaError error);
}
