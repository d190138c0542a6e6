/*
 * Builds its layout in code: a centred vertical column holding a ProgressBar and a white TextView
 * on a rounded, mostly opaque black box. This becomes the content of a title-less Dialog whose own
 * window background is made transparent. setTips changes the text under the spinner.
 */
package com.belnevia.app.im.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog: a spinner above a tips text. Not cancelable.
 */
public class JhProgressDialog extends Dialog {

    private TextView mTipsTv;

    public JhProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The 0xCC alpha makes the box about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(context));
        mTipsTv = new TextView(context);
        mTipsTv.setTextColor(Color.WHITE);
        mTipsTv.setPadding(0, padding / 2, 0, 0);
        layout.addView(mTipsTv);
        setContentView(layout);
        // The transparent window background lets only the rounded box show, without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither Back nor a touch outside dismisses it, so callers must call dismiss themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        mTipsTv.setText(tips);
    }
}
