/*
 * Looks up the command for a keyword by posting it to the command endpoint, and passes the answer
 * to CommandListenter. A reply flagged by hasError becomes onCommandFail with getError, and a
 * transport failure becomes onCommandFail with BelneviaError.getNetworkError(). Any other reply is
 * parsed into a CommandEntity.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.CommandEntity;
import com.belnevia.app.im.entity.CommandParam;
import com.belnevia.app.im.model.ICommandModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class CommandModel extends BaseModel implements ICommandModel {
    private static final String GET_COMMAND_URL = BASE_URL + "/command/getCommand";
    private CommandListenter mListener;

    public CommandModel(CommandListenter pListener) {
        mListener = pListener;
    }

    @Override
    public void getCommand(CommandParam commandParam) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        // Only commandParam.keyword is sent, whatever else CommandParam holds; a null commandParam
        // throws NullPointerException here, before any request is built.
        lParams.put("keyword", commandParam.keyword);
        BasePostRequest request = new BasePostRequest(GET_COMMAND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onCommandFail(getError());
                } else {
                    // The whole reply string is mapped to one CommandEntity.
                    mListener.onCommandSuccess(JsonUtil.parseJsonObj(response, CommandEntity.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onCommandFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }
}
