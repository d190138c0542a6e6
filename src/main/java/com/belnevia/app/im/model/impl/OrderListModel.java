/*
 * Fetches one page of the user's orders, filtered by order state. The page number, a fixed page
 * size of 10 and a state string chosen from type are posted. The callback sends page 1 to
 * onGetOrderList and every other page to onGetOrderListMore, so the caller can replace or extend
 * the list. Server errors come from getError and transport errors become the shared network error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.OrderListEntity;
import com.belnevia.app.im.entity.OrderListItem;
import com.belnevia.app.im.model.IOrderListModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class OrderListModel extends BaseModel implements IOrderListModel {
    private final static String MY_ORDER_LIST_URL = BASE_URL + "/order/app/myOrderList";
    /**
     * Items requested per page, sent as numPerPage.
     */
    private final static int PAGE_SIZE = 10;
    private GetOrderListListener mListener;

    public OrderListModel(GetOrderListListener pListener) {
        mListener = pListener;
    }


    @Override
    public void getOrderList(int pageNum, int type) {
        HashMap<String, String> lParams = new HashMap<>();
        lParams.put("pageNum", String.valueOf(pageNum));
        lParams.put("numPerPage", String.valueOf(PAGE_SIZE));

        // type 0 selects unfinished orders, 1 finished and 2 all, using OrderListItem's constants.
        // Any other value sends "type" as an empty string.
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = OrderListItem.ORDER_STATE_UNFINISHED;
                break;
            case 1:
                typeStr = OrderListItem.ORDER_STATE_FINISHED;
                break;
            case 2:
                typeStr = OrderListItem.ORDER_STATE_ALL;
                break;
        }

        lParams.put("type", typeStr);

        BasePostRequest request = new BasePostRequest(MY_ORDER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (hasError(s)) {
                    mListener.onGetOrderListFail(getError());
                } else {
                    OrderListEntity orderListEntity = JsonUtil.parseJsonObj(s, OrderListEntity.class);
                    // For example, pageNum 1 goes to onGetOrderList, while pageNum 3 goes to
                    // onGetOrderListMore with just that page's entity.
                    if (1 == pageNum) {
                        mListener.onGetOrderList(orderListEntity);
                    } else {
                        mListener.onGetOrderListMore(orderListEntity);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onGetOrderListFail(BelneviaError.getNetworkError());
            }
        }, lParams);

        syncRequest(request);
    }
}
