/*
 * Static helpers that build, show and return AppCompat alert dialogs, or return null when there is
 * no context or the activity is finishing. The short showDialog overloads chain into the full text
 * variant with a default title and OK label. Other overloads show a custom view centred on a
 * transparent window, or a bottom sheet of one or two wheel pickers whose views are published in
 * static fields for the caller's listeners to read. Every Context parameter is cast to Activity,
 * so callers must pass an Activity.
 */
package com.belnevia.app.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.ArrayWheelAdapter;
import com.belnevia.app.im.util.viewuitil.WheelView;

public class DialogUtil {


    /**
     * Written by each showWheelViewBottomDialog call so that the confirm listener can read the
     * current selections. A later call overwrites them, but wheelview2 and arrayWheelAdapter2 keep
     * the earlier call's values when no second data array is given.
     */
    public static WheelView wheelview1 = null;
    public static WheelView wheelview2 = null;
    public static ArrayWheelAdapter arrayWheelAdapter2 = null;

    public static AlertDialog showDialog(Context pContext, String pMessage) {
        return showDialog(pContext, pMessage, null);
    }

    public static AlertDialog showDialog(Context pContext, String pMessage, DialogInterface.OnClickListener pConfirmListener) {
        return showDialog(pContext, pMessage, pConfirmListener, null);
    }

    public static AlertDialog showDialog(Context pContext, String pMessage, DialogInterface.OnClickListener pConfirmListener,
                                         DialogInterface.OnClickListener pCancelListener) {
        // The cancel label is supplied only when a cancel listener is given. So showDialog(ctx,
        // msg) and showDialog(ctx, msg, ok) show a single OK button, while passing a cancel
        // listener adds the second button.
        return showDialog(pContext, "提示", pMessage, "确定", pCancelListener == null ? null : "取消", pConfirmListener, pCancelListener);
    }

    public static AlertDialog showDialog(Context pContext, String pTitle, String pMessage, String pOKMsg, String pCancelMsg,
                                         DialogInterface.OnClickListener pConfirmListener, DialogInterface.OnClickListener pCancelLlistener) {
        AlertDialog dialog;
        // A non-Activity context fails at this cast. A finishing activity yields null, so callers
        // must check the returned dialog.
        if (pContext == null || ((Activity) pContext).isFinishing()) {
            dialog = null;
        } else {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(pContext, R.style.AppCompatAlertDialogStyle)
                    .setTitle(pTitle)
                    .setMessage(pMessage)
                    .setPositiveButton(pOKMsg, pConfirmListener);
            //若传进来是取消的msg不为空，设置取消按钮
            if (!StringUtils.isBlank(pCancelMsg)) {
                mBuilder.setNegativeButton(pCancelMsg, pCancelLlistener);
            }
            dialog = mBuilder.create();
            // Touches outside the dialog do not dismiss it, so the user must press a button or use
            // Back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return dialog;
    }

    /**
     * Variant whose OK button takes a View listener. The button is first created with a null
     * dialog listener so that it exists, and the real listener is attached after show.
     */
    public static AlertDialog showDialog(Activity pActivity, String pTitle, String pMessage, String pOKMsg, String pCancelMsg,
                                         View.OnClickListener pConfirmListener, DialogInterface.OnClickListener pCancelLlistener) {
        AlertDialog lDialog = null;
        if (pActivity != null && !pActivity.isFinishing()) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(pActivity, R.style.AppCompatAlertDialogStyle)
                    .setTitle(pTitle)
                    .setMessage(pMessage)
                    .setPositiveButton(pOKMsg, null);

            //若传进来是取消的msg不为空，设置取消按钮
            if (!StringUtils.isBlank(pCancelMsg)) {
                mBuilder.setNegativeButton(pCancelMsg, pCancelLlistener);
            }
            lDialog = mBuilder.create();
            lDialog.setCanceledOnTouchOutside(false);
            lDialog.show();

            //直接给确定按钮设置监听，点击后对话框不会自动关闭，由外部回调处理
            Button positiveButton = lDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(pConfirmListener);
        }
        return lDialog;
    }

    /**
     * Shows pCustomView with no title or buttons, centred on a transparent window so that only the
     * view's own background is visible.
     */
    public static AlertDialog showDialog(Context pContext, View pCustomView) {
        AlertDialog dialog;
        if (pContext == null || ((Activity) pContext).isFinishing()) {
            dialog = null;
        } else {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(pContext);
            dialog = mBuilder.create();
            Window lWindow = dialog.getWindow();
            ViewParent lParent = pCustomView.getParent();
            // A view can have only one parent. Clearing the old parent lets setView reuse a view
            // from an earlier dialog, but it also removes every sibling held by that parent.
            if (lParent != null) {
                ((ViewGroup) lParent).removeAllViews();
            }
            dialog.setView(pCustomView);
            dialog.show();
            lWindow.setBackgroundDrawableResource(android.R.color.transparent);
            lWindow.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    /**
     * Same as the plain custom-view variant, but with the second dialog style and an explicit
     * window size: pixels or a LayoutParams constant such as MATCH_PARENT.
     */
    public static AlertDialog showDialog(Context pContext, View pCustomView, int pWidth, int pHeight) {
        AlertDialog dialog;
        if (pContext == null || ((Activity) pContext).isFinishing()) {
            dialog = null;
        } else {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(pContext, R.style.AppCompatAlertDialogStyle2);
            dialog = mBuilder.create();
            Window lWindow = dialog.getWindow();
            ViewParent lParent = pCustomView.getParent();
            if (lParent != null) {
                ((ViewGroup) lParent).removeAllViews();
            }
            dialog.setView(pCustomView);
            dialog.show();
            lWindow.setBackgroundDrawableResource(android.R.color.transparent);
            lWindow.setGravity(Gravity.CENTER);
            lWindow.setLayout(pWidth, pHeight);
        }
        return dialog;
    }

    /**
     * 展示一个底部的wheelview
     *
     * @param pWheelView1Data       str数组
     * @param pWheelViewItemIndex   默认选中wheelview项的index
     * @param pWheelView2Data       如果为空 则不显示第二个wheelview
     * @param pWheelView2ItemIndex  默认选中wheelview2项的index
     * @param pNormalTitleStr       标题，为空则保留默认标题
     */
    public static AlertDialog showWheelViewBottomDialog(Context pContext, View.OnClickListener pConfirmListener,
                                                        View.OnClickListener pCancelListener, String[] pWheelView1Data, int pWheelViewItemIndex,
                                                        String[] pWheelView2Data, int pWheelView2ItemIndex, String pNormalTitleStr) {
        // Inflates the wheel layout, fills the first wheel and optionally the second, wires the
        // layout's own OK and Cancel buttons to the given listeners, and shows the sheet at the
        // bottom. These are plain View listeners, so dismissing the dialog is left to them.
        AlertDialog dialog;
        if (pContext == null || ((Activity) pContext).isFinishing()) {
            dialog = null;
        } else {

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(pContext, R.style.AppCompatAlertDialogStyle2);

            View wheelviewLayout = ((Activity) pContext).getLayoutInflater().inflate(R.layout.select_wheelview_dialog, null);
            wheelview1 = (WheelView) wheelviewLayout.findViewById(R.id.wheel_view_date);
            wheelview1.setAdapter(new ArrayWheelAdapter(pWheelView1Data));
            // The index is passed straight to the wheel; for example, index 2 on {"A","B","C"}
            // preselects "C".
            wheelview1.setCurrentItem(pWheelViewItemIndex);
            wheelview1.setCyclic(false);//不循环滚动

            // A null second array leaves the second wheel at its layout visibility; only non-null
            // data makes it visible and fills it.
            if (pWheelView2Data != null) {
                wheelview2 = (WheelView) wheelviewLayout.findViewById(R.id.wheel_view_times);
                wheelview2.setVisibility(View.VISIBLE);
                arrayWheelAdapter2 = new ArrayWheelAdapter<String>(pWheelView2Data);
                wheelview2.setAdapter(arrayWheelAdapter2);
                wheelview2.setCurrentItem(pWheelView2ItemIndex);
                wheelview2.setCyclic(false);//不循环滚动
            }

            // A blank title keeps the layout's default label text.
            if (!StringUtils.isBlank(pNormalTitleStr)) {
                TextView labelTv = (TextView) wheelviewLayout.findViewById(R.id.wheel_view_title_tv);
                labelTv.setText(pNormalTitleStr);
            }

            Button wheelviewCancelBtn = (Button) wheelviewLayout.findViewById(R.id.wheel_view_cancel_btn);
            wheelviewCancelBtn.setOnClickListener(pCancelListener);
            Button wheelviewOkBtn = (Button) wheelviewLayout.findViewById(R.id.wheel_view_ok_btn);
            wheelviewOkBtn.setOnClickListener(pConfirmListener);


            dialog = mBuilder.create();
            Window lWindow = dialog.getWindow();
            // The inflated layout is attached before show so that it is laid into the dialog when
            // it first appears.
            dialog.setView(wheelviewLayout);//此处将view添加到dialog中
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            lWindow.setBackgroundDrawableResource(android.R.color.transparent);

            //宽度铺满屏幕
            ViewGroup.LayoutParams layoutParams = wheelviewLayout.getLayoutParams();
            if (layoutParams != null) {
                WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
                int screenWidth = wm.getDefaultDisplay().getWidth();
                layoutParams.width = screenWidth;
                wheelviewLayout.setLayoutParams(layoutParams);
            }

            // BOTTOM gravity anchors the window to the bottom edge of the screen.
            lWindow.setGravity(Gravity.BOTTOM);

        }
        return dialog;
    }

}
