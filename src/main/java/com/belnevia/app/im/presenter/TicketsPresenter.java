/*
 * Pages through tickets for one order and community. getTickets asks TicketsModel for page 1 and
 * getTicketsMore for the given page. The model reports back through the first-page, more-page or
 * fail callbacks, and each is forwarded unchanged to the view.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.ITicketsView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.TicketsListEntity;
import com.belnevia.app.im.model.ITicketsModel;
import com.belnevia.app.im.model.impl.TicketsModel;

public class TicketsPresenter implements ITicketsModel.OnGetTicketsListener {
    ITicketsView mView;
    ITicketsModel mModel;
    public TicketsPresenter(ITicketsView pView){
        mView = pView;
        mModel = new TicketsModel(this);
    }

    public void getTickets(String orderId,String communityId){
        // Page numbering starts at 1, matching the first request in OrderListPresenter.
        mModel.getTickets(orderId,communityId,1);
    }

    public void getTicketsMore(String orderId,String communityId,int pageNum){
        mModel.getTickets(orderId,communityId,pageNum);
    }


    @Override
    public void onGetTickets(TicketsListEntity ticketsListEntity) {
        mView.onGetTickets(ticketsListEntity);
    }

    @Override
    public void onGetTicketsMore(TicketsListEntity ticketsListEntity) {
        mView.onGetTicketsMore(ticketsListEntity);
    }

    @Override
    public void onGetTicketsFail(BelneviaError belneviaError) {
        mView.onGetTicketsFail(belneviaError);
    }
}
