/*
 * Shows a dialog with one text box and a submit button. Pressing submit hands the dialog itself
 * and the typed text to the OnOkClickListener passed in. The click handler never dismisses the
 * dialog, so closing it is left to the listener. Touches outside the dialog do not cancel it.
 */
package com.belnevia.app.im.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belnevia.app.im.R;
import com.belnevia.app.im.util.DensityUtil;

public class CrashDialog extends Dialog {

	public CrashDialog(Context context, OnOkClickListener listener) {
		super(context, R.style.iPone_dialogbg);
		this.context = context;
		this.listener = listener;
		setCanceledOnTouchOutside(false);
		// 初始化自定义样式dialog的整个view
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogFullView = inflater.inflate(R.layout.item_crash_dialog, null);

		editText = (EditText) dialogFullView.findViewById(R.id.crash_et);
		//初始化提交按钮
		positiveButton = (Button) dialogFullView
				.findViewById(R.id.crash_ok_bt);

		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					// Passing CrashDialog.this lets the listener dismiss or query this dialog
					// without holding its own reference to it.
					listener.onCrashOkClick(CrashDialog.this, editText.getText()
							.toString());
				}
			}
		});

		setContentView(dialogFullView);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The context must be an Activity for this cast; the width is 90% of the device width, so
		// 720 px gives 648.
		lp.width = (int) (DensityUtil.getDeviceWidth((Activity) context) * 0.9);
	}


	private      RadioGroup radioGroup ;
	private EditText editText;
	private OnOkClickListener listener;
	public Button positiveButton;
	public Button negativeButton;
	private AlertDialog ad;
	private Context context;
	private int level;




	public interface OnOkClickListener{

		void onCrashOkClick(Dialog dialog, String content);
	}



}
