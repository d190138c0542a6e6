package com.belnevia.app.im.util;

import android.content.Context;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

public class ToastUtils {

	/**
	 * Shows the error's message, or defaultMsg when there is no error or no message.
	 */
	public static void ToastError(Context context, BelneviaError error, String defaultMsg) {
		ToastOfJH.showToast(context, error == null || StringUtils.isBlank(error.message) ? defaultMsg : error.message);
	}
}
