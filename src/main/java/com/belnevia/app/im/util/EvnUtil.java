package com.belnevia.app.im.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belnevia.app.im.config.AppConfig;
import com.belnevia.app.im.model.impl.BaseModel;

/**
 * Test environment switch on the login screen: in debug mode a long press on the phone field
 * takes the field's text as the server address (BaseModel.BASE_URL). Release builds leave it off.
 */
public class EvnUtil {

	public static void setUpTestEvnView(final Activity activity, final EditText phoneEt) {
		if (!AppConfig.DEBUG_MODE) {
			return;
		}
		phoneEt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String url = phoneEt.getText().toString().trim();
				if (url.startsWith("http://") || url.startsWith("https://")) {
					BaseModel.BASE_URL = url;
					phoneEt.setText("");
				}
				DialogUtil.showDialog(activity, "当前环境：" + BaseModel.BASE_URL);
				return true;
			}
		});
	}
}
