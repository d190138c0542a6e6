/*
 * Fetches the whole list of packages the user has received, with no paging and no form fields. A
 * body that passes hasError is parsed as a JSON list of PackageListItem and handed to the
 * listener. Server errors come from getError, and Volley failures become the shared network error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PackageListItem;
import com.belnevia.app.im.model.IPackageListModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.List;

public class PackageListModel extends BaseModel implements IPackageListModel {
    private final static String GET_PACKAGE_LIST = BASE_URL + "/express/client/userPkgRecvList";
    /**
     * Receives both success and failure of getPackageList.
     */
    private GetPackageListListener mListener;

    public PackageListModel(GetPackageListListener pListener) {
        mListener = pListener;
    }

    @Override
    public void getPackageList() {
        BasePostRequest request = new BasePostRequest(GET_PACKAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (hasError(s)) {
                    mListener.onGetPackageListFail(getError());
                } else {
                    // The body is parsed as a list through parseJson2List rather than as a single
                    // object.
                    List<PackageListItem> packageList = JsonUtil.parseJson2List(s, PackageListItem.class);
                    mListener.onGetPackageListSuccess(packageList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onGetPackageListFail(BelneviaError.getNetworkError());
            }
        }, null);

        syncRequest(request);
    }
}
