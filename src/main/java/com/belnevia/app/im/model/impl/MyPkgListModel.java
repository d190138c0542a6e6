/*
 * Fetches one page of the user's received packages, filtered by comment status. The page number, a
 * fixed page size of 10 and a flag chosen from type go into the form. The callback sends page 1 to
 * onFindUserPkgReceive and any other page to onFindUserPkgReceiveMore, so the caller can replace
 * or extend its list.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.MyPkgListEntity;
import com.belnevia.app.im.model.IMyPkgListModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class MyPkgListModel extends BaseModel implements IMyPkgListModel {
    private final static String FIND_USER_PKG_RECEIVE = BASE_URL + "/expressBusinessController/findUserPkgReceive";
    /**
     * Items requested per page, sent as numPerPage.
     */
    private final static int PAGE_SIZE = 10;
    private FindUserPkgReceiveListener mListener;

    public MyPkgListModel(FindUserPkgReceiveListener pListener) {
        mListener = pListener;
    }


    /**
     * @param pageNum
     * @param type    0-未评论，1-已评论
     */
    @Override
    public void findUserPkgReceive(int pageNum, int type) {
        HashMap<String, String> lParams = new HashMap<>();
        lParams.put("pageNum", String.valueOf(pageNum));
        lParams.put("numPerPage", String.valueOf(PAGE_SIZE));

        // Any type other than 0 or 1 leaves typeStr empty, so userCommentFlag is sent as an empty
        // string.
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "NUCOMMENT";
                break;
            case 1:
                typeStr = "COMMENT";
                break;
        }

        lParams.put("userCommentFlag", typeStr);

        BasePostRequest request = new BasePostRequest(FIND_USER_PKG_RECEIVE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (hasError(s)) {
                    mListener.onFindUserPkgReceiveFail(getError());
                } else {
                    MyPkgListEntity myPkgListEntity = JsonUtil.parseJsonObj(s, MyPkgListEntity.class);
                    // pageNum is captured by the anonymous listener. For example, pageNum 1 calls
                    // onFindUserPkgReceive, while 2, or even 0, calls onFindUserPkgReceiveMore.
                    if (1 == pageNum) {
                        mListener.onFindUserPkgReceive(myPkgListEntity);
                    } else {
                        mListener.onFindUserPkgReceiveMore(myPkgListEntity);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onFindUserPkgReceiveFail(BelneviaError.getNetworkError());
            }
        }, lParams);

        syncRequest(request);
    }
}
