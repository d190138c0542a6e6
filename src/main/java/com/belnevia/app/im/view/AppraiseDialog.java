/*
 * Shows a rating dialog with a text box and a radio group of three grades. Pressing submit turns
 * the checked radio id into a numeric level and passes it, with the typed text, to the
 * OnOkClickListener given at construction. The click handler itself never dismisses the dialog,
 * and touches outside it do not cancel it.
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

public class AppraiseDialog extends Dialog {
	private RadioGroup radioGroup ;
	private EditText editText;
	private OnOkClickListener listener;
	public Button positiveButton;
	public Button negativeButton;
	private AlertDialog ad;
	private Context context;
	private int level;

	public AppraiseDialog(Context context, OnOkClickListener listener) {
		super(context, R.style.iPone_dialogbg);
		this.context = context;
		this.listener = listener;
		setCanceledOnTouchOutside(false);
		// 初始化自定义样式dialog的整个view
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogFullView = inflater.inflate(R.layout.item_appraise, null);
		// 初始化评价内容输入框和评价等级选项
		editText = (EditText) dialogFullView.findViewById(R.id.apprase_et);
		radioGroup = (RadioGroup) dialogFullView.findViewById(R.id.radioGroup);
		//初始化提交按钮
		positiveButton = (Button) dialogFullView
				.findViewById(R.id.apprase_ok_bt);

		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onAppraiseClick(getLevel(radioGroup.getCheckedRadioButtonId()),editText.getText().toString());
				}
			}
		});

		setContentView(dialogFullView);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The context must be an Activity because it is cast here to read the device width; the
		// dialog width is 90% of that, so 1080 px gives 972.
		lp.width = (int) (DensityUtil.getDeviceWidth((Activity) context) * 0.9);
	}



	public interface OnOkClickListener{

		void onAppraiseClick(int level,String content);
	}

	/**
	 * Maps the good, normal and bad buttons to 5, 3 and 0. Any other id, including -1 when nothing
	 * is checked, leaves the level field unchanged, so the method returns the previous result, or
	 * 0 if there is none yet.
	 */
	public int getLevel(int radioBt){
		switch (radioBt){
			case R.id.good_rb:

				level=5;
				break;
			case R.id.normal_rb:

				level=3;
				break;
			case R.id.bad_rb:
				level=0;
				break;
		}
		return level;
	};

}
