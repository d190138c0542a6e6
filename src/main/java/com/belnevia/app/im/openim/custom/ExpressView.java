/*
 * Renders a package-delivery chat message and drives booking a doorstep delivery from it. The
 * constructor parses the message JSON once, and createView builds the bubble. It takes the title,
 * button label and button action from the command id in the same JSON. For a package notification,
 * the button asks GetStoredPkgsPresenter for stored packages, and its success callback opens a
 * dialog listing them with a total price and a time picker. Confirming sends the chosen date and
 * slot to GeneratePkgBookOrderPresenter, whose success callback opens PayActivity. The picker and
 * the confirm button share times, mTimesIndex and serviceTimeTv, so a slot must be picked before
 * confirming.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.MainActivity;
import com.belnevia.app.im.activity.MyPkgListActivity;
import com.belnevia.app.im.activity.PayActivity;
import com.belnevia.app.im.activity.adpater.ServicePackageListAdapter;
import com.belnevia.app.im.activity.iview.IGeneratePkgBookOrderView;
import com.belnevia.app.im.activity.iview.IGetStoredPkgsView;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.CustomType;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.ExpressItem;
import com.belnevia.app.im.entity.PkgBookOrderItem;
import com.belnevia.app.im.entity.StoredPkgsEntity;
import com.belnevia.app.im.presenter.GeneratePkgBookOrderPresenter;
import com.belnevia.app.im.presenter.GetStoredPkgsPresenter;
import com.belnevia.app.im.util.CommonUtils;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

/**
 * 快递
 */
public class ExpressView implements ICustomView, IGetStoredPkgsView, IGeneratePkgBookOrderView {
    /**
     * Parsed once in the constructor; createView and every click handler read its result from
     * here.
     */
    private CommandMessage<ExpressItem> pMessage;
    private Context mContext;
    private String msgContent;
    /**
     * Kept so a successful order can dismiss the package dialog; null until the first dialog is
     * shown.
     */
    private AlertDialog serviceInfoDialog;
    /**
     * Rebound each time the package dialog opens. Only the picker's confirm listener fills its
     * text, so that text also marks that a time slot has been picked.
     */
    private TextView serviceTimeTv;
    private AlertDialog orderTimeLineDialog;
    /**
     * Time slots copied from the last fetched orderTimeLine when the picker opens; null until
     * then.
     */
    private String[] times;

    public ExpressView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        pMessage = CommandMessage.fromJson(msgContent, ExpressItem.class);
    }

    @Override
    public View createView() {
        View layout = View.inflate(mContext,
                R.layout.item_chatting_package, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) layout.findViewById(R.id.package_title_tv);
        TextView content = (TextView) layout
                .findViewById(R.id.package_content_tv);
        LinearLayout packageLin = (LinearLayout) layout.findViewById(R.id.package_lin);

        Button btn = (Button) layout.findViewById(R.id.package_bt);


        // The layout is left as inflated when model is blank; otherwise the package row is hidden
        // for PICKUP and shown for any other model.
        if (!StringUtils.isBlank(pMessage.getResult().model)) {
            if (pMessage.getResult().model.equals("PICKUP")) {
                packageLin.setVisibility(View.GONE);
            } else {
                packageLin.setVisibility(View.VISIBLE);
            }
        }


        content.setText(pMessage.getResult().content);
        CustomType customType = JsonUtil.parseJsonObj(msgContent,
                CustomType.class);
        // The command id sits in the same JSON as the payload, so the message is parsed a second
        // time as CustomType; it decides both the labels here and the action in the click handler.
        final Command command = Command.fromString(customType.getCommandId());
        switch (command) {
            case EXPRESS_NOTIFICATION:// 您的包裹
                title.setText("您的包裹");
                btn.setText("全给本王送上来");
                break;
            case EXPRESS_ON_THEWAY:// 快递在送的路上
                title.setText("跑腿中");
                btn.setText("联系派送员");
                break;
            default:
                break;
        }


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops rapid repeat taps so a double tap does not start two requests or two
                // calls.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                switch (command) {
                    case EXPRESS_NOTIFICATION:// 您的包裹
                        ((ChattingActivity) mContext).showLoading();
                        GetStoredPkgsPresenter getStoredPkgsPresenter = new GetStoredPkgsPresenter(ExpressView.this);
                        getStoredPkgsPresenter.getStoredPkgs();
                        break;
                    case EXPRESS_ON_THEWAY:// 快递在送的路上
                        // Any exception from starting the call, such as no dialer or no call
                        // permission, is caught and ignored, so the tap then has no visible
                        // effect.
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + pMessage.getResult().mobile));
                            mContext.startActivity(intent);
                        } catch (Exception e) {

                        }

                        break;
                    default:
                        break;
                }

            }
        });

        // Tapping anywhere else on the bubble opens the package list; this listener has no
        // double-click guard.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MyPkgListActivity.class));
            }
        });
        return layout;
    }

    //预约跑腿弹出框
    private void openServiceInfoDialog(final StoredPkgsEntity storedPkgsEntity) {
        // With nothing to book, this returns without a dialog or message; the caller has already
        // hidden the loading indicator.
        if (storedPkgsEntity.pkgSumInfo == null || storedPkgsEntity.pkgSumInfo.size() <= 0) {
            return;
        }
        final View serviceInfoView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_service_info, null);
        ListView servicePackageLv = (ListView) serviceInfoView.findViewById(R.id.service_package_lv);
        TextView serviceTotalPriceTv = (TextView) serviceInfoView.findViewById(R.id.service_info_total_price_tv);
        LinearLayout serviceInfoSelectTimeLin = (LinearLayout) serviceInfoView.findViewById(R.id.service_info_select_time_lin);
        serviceTimeTv = (TextView) serviceInfoView.findViewById(R.id.service_info_time_tv);
        Button serviceOkBtn = (Button) serviceInfoView.findViewById(R.id.service_info_ok_bt);
        LinearLayout serviceInfoLin = (LinearLayout) serviceInfoView.findViewById(R.id.service_info_lin);
        ServicePackageListAdapter servicePackageListAdapter = new ServicePackageListAdapter(mContext, R.layout.item_service_package_list,
                storedPkgsEntity.pkgSumInfo);
        servicePackageLv.setAdapter(servicePackageListAdapter);
        serviceTotalPriceTv.setText(storedPkgsEntity.totalCharge + "元");
        serviceInfoSelectTimeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                showOrderTimeLineDialog(storedPkgsEntity);
            }
        });
        serviceOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // The time text is only set by the picker's confirm listener, so blank means no
                // slot was chosen yet; this also means times is non-null below.
                if (StringUtils.isBlank(serviceTimeTv.getText().toString())) {
                    ToastOfJH.showToast(mContext, "请选择预约时间");
                } else {
                    ((ChattingActivity) mContext).showLoading();
                    GeneratePkgBookOrderPresenter generatePkgBookOrderPresenter =
                            new GeneratePkgBookOrderPresenter(ExpressView.this);
                    // Sends the fetched bookDate with the slot string at mTimesIndex; the result
                    // arrives in onGeneratePkgBookOrderSuccess or onGeneratePkgBookOrderFail, and
                    // both hide the loading.
                    generatePkgBookOrderPresenter.generatePkgBookOrder(storedPkgsEntity.bookDate,
                            times[mTimesIndex]);
                }
            }
        });
        // The dialog height comes from the list items plus the summary section, capped by
        // getViewTotalHeight.
        serviceInfoDialog = DialogUtil.showDialog(mContext, serviceInfoView,
                ViewGroup.LayoutParams.WRAP_CONTENT, getViewTotalHeight(servicePackageListAdapter,
                        servicePackageLv, serviceInfoLin));
    }


    /**
     * Sums the measured height of every adapter item, the dividers between them and otherView,
     * adds 40 px and caps the total at half of MainActivity.DISPLAY_HEIGHT. Example: three 120 px
     * items, 2 px dividers and a 300 px otherView give 360 + 4 + 300 + 40 = 704; with
     * DISPLAY_HEIGHT 1280 the cap is 640, so 640 is returned.
     */
    private int getViewTotalHeight(BaseAdapter measureAdapter, ListView measureListView, View otherView) {
        int totalHeight = 0;
        for (int i = 0, len = measureAdapter.getCount(); i < len; i++) { // measureAdapter.getCount()返回数据项的数目
            View listItem = measureAdapter.getView(i, null, measureListView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each item reports its natural
            // height without a width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // With an empty adapter this term goes negative; openServiceInfoDialog only calls this
        // with a non-empty package list.
        totalHeight += measureListView.getDividerHeight() * (measureAdapter.getCount() - 1);
        if (otherView != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            otherView.measure(w, h);
            totalHeight += otherView.getMeasuredHeight();
        }
        // The 40 px is added before the cap, so it has no effect once the content already exceeds
        // half the display height.
        totalHeight = totalHeight + 40;
        int screenDisplayHeight = (int) (MainActivity.DISPLAY_HEIGHT * 0.5f);
        if (totalHeight > screenDisplayHeight) {
            totalHeight = screenDisplayHeight;
        }
        return totalHeight;
    }

    /**
     * Index of the last confirmed slot. It persists across picker openings, so the wheel starts on
     * the previous choice, and the OK button uses it to pick the slot sent with the order.
     */
    private int mTimesIndex = 0;

    /**
     * 选择预约时间段
     */
    private void showOrderTimeLineDialog(final StoredPkgsEntity storedPkgsEntity) {
        // Without slots the user is told none are available and the picker never opens, so times
        // and the time text stay as they were.
        if (storedPkgsEntity.orderTimeLine == null || storedPkgsEntity.orderTimeLine.size() <= 0) {
            ToastOfJH.showToast(mContext, "暂无预约时间");
            return;
        }
        // Rebuilt every time the picker opens, since the wheel dialog is given a String[] rather
        // than the list.
        times = new String[storedPkgsEntity.orderTimeLine.size()];
        for (int i = 0; i < storedPkgsEntity.orderTimeLine.size(); i++) {
            times[i] = storedPkgsEntity.orderTimeLine.get(i);
        }
        orderTimeLineDialog = DialogUtil.showWheelViewBottomDialog(
                mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//确定
                        // The selection is read from DialogUtil's static wheelview1 rather than
                        // from the dialog; the shown text is bookDate, two spaces, then the slot.
                        mTimesIndex = DialogUtil.wheelview1.getCurrentItem();
                        // orderTimeLineDialog is assigned from the showWheelViewBottomDialog
                        // return value, which is set before any button here can be tapped.
                        orderTimeLineDialog.dismiss();
                        serviceTimeTv.setText(storedPkgsEntity.bookDate + "  " + times[mTimesIndex]);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//取消
                        orderTimeLineDialog.dismiss();
                    }
                },
                times, mTimesIndex, null, 0,
                storedPkgsEntity.bookDate);
    }

    @Override
    public void onGetStoredPkgsSuccess(StoredPkgsEntity storedPkgsEntity) {
        ((ChattingActivity) mContext).hiddenLoading();
        openServiceInfoDialog(storedPkgsEntity);
    }

    @Override
    public void onGetStoredPkgsFail(BelneviaError belneviaError) {
        ((ChattingActivity) mContext).hiddenLoading();
        ToastUtils.ToastError(mContext, belneviaError, "获取待预约包裹失败");
    }

    /**
     * Closes the package dialog before leaving. PayActivity opens only when the returned order id
     * is non-blank; otherwise nothing further happens.
     */
    @Override
    public void onGeneratePkgBookOrderSuccess(PkgBookOrderItem pkgBookOrderItem) {
        ((ChattingActivity) mContext).hiddenLoading();
        if (null != serviceInfoDialog) {
            serviceInfoDialog.dismiss();
        }
        if (!StringUtils.isBlank(pkgBookOrderItem.orderId)) {
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("orderId", pkgBookOrderItem.orderId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onGeneratePkgBookOrderFail(BelneviaError belneviaError) {
        ((ChattingActivity) mContext).hiddenLoading();
        ToastUtils.ToastError(mContext, belneviaError, "预约快递上门失败");
    }
}
