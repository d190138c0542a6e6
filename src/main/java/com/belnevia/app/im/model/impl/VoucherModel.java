/*
 * Loads the user's vouchers as a list and passes them to a VoucherListener. getMyVoucher can
 * narrow the query to one order. It then posts the request and, on success, turns the body into
 * Voucher objects.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.model.IVoucherModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class VoucherModel extends BaseModel<Voucher> implements IVoucherModel {

	private static final String URL = BASE_URL + "/voucher/listUserVouchers";

	public VoucherModel(VoucherListener listener) {
		this.listener = listener;
	}

	private VoucherListener listener;

	@Override
	public void getMyVoucher(boolean pIsValid, String pOrderId) {
		HashMap<String, String> lParams = new HashMap<String, String>();
		// Both filters are sent only when pIsValid is true. With false, only the base fields go
		// out, so pOrderId is dropped. When it is sent, pIsValid becomes "true", and a null
		// pOrderId becomes the text "null" through String.valueOf.
		if (pIsValid) {
			lParams.put("isValid", String.valueOf(pIsValid));
			lParams.put("orderId", String.valueOf(pOrderId));
		}
		BasePostRequest mBaseRequest = new BasePostRequest(URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (hasError(response)) {
					listener.onVoucherFail(getError());
				} else {

					List<Voucher> vouchers = JsonUtil.parseJson2List(response, Voucher.class);
					listener.onVoucherSuccess(vouchers);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onVoucherFail(BelneviaError.getNetworkError());
			}
		}, lParams);

		syncRequest(mBaseRequest);
	}

}
