/*
 * Fetches one page of detail records for a community, optionally narrowed to one order. The
 * community id, the page number and a fixed page size of 10 are posted, and the order id is added
 * only when it is not blank. The callback sends page 1 to onGetTickets and any other page to
 * onGetTicketsMore, so the caller can replace or extend its list.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.TicketsListEntity;
import com.belnevia.app.im.model.ITicketsModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;

import java.util.HashMap;

public class TicketsModel extends BaseModel implements ITicketsModel {
    /**
     * Items requested per page, sent as numPerPage.
     */
    private final static int PAGE_SIZE = 10;
    private final static String GET_TICKETS_URL = BASE_URL + "/vip/pageListDetailRecord";
    private OnGetTicketsListener mListener;
    public TicketsModel(OnGetTicketsListener pListener) {
        mListener = pListener;
    }

    @Override
    public void getTickets(String orderId, String communityId, int pageNum) {
        HashMap<String, String> lParams = new HashMap<>();
        // A blank orderId leaves the field out entirely, while communityId is always put, even
        // when null.
        if(!StringUtils.isBlank(orderId)) {
            lParams.put("orderId", orderId);
        }
        lParams.put("communityId", communityId);

        lParams.put("pageNum", String.valueOf(pageNum));
        lParams.put("numPerPage", String.valueOf(PAGE_SIZE));


        BasePostRequest request = new BasePostRequest(GET_TICKETS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (hasError(s)) {

                    mListener.onGetTicketsFail(getError());
                } else {
                    TicketsListEntity ticketsListEntity = JsonUtil.parseJsonObj(s, TicketsListEntity.class);
                    // For example, pageNum 1 calls onGetTickets, while pageNum 2 calls
                    // onGetTicketsMore with only that page's entity.
                    if (1 == pageNum) {
                        mListener.onGetTickets(ticketsListEntity);
                    } else {
                        mListener.onGetTicketsMore(ticketsListEntity);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure is reported as the shared network error, through the same
                // fail callback used for server errors.
                mListener.onGetTicketsFail(BelneviaError.getNetworkError());
            }
        }, lParams);

        syncRequest(request);
    }
}
