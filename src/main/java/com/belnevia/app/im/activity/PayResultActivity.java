/*
 * Shows the payment record of one order. init asks PayMarkPresenter for the record by the intent's
 * orderId. onPayMarkSuccess then fills in the success or failure mark, the amount saved, the
 * billed and paid amounts, a status label and the contact details. Tapping the site phone opens a
 * confirm dialog that starts a call, and destroying the screen posts a RefreshOrderListEvent on
 * EventBus.
 */
package com.belnevia.app.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IPayMarkView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayMarkItem;
import com.belnevia.app.im.entity.event.RefreshOrderListEvent;
import com.belnevia.app.im.presenter.PayMarkPresenter;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class PayResultActivity extends BaseActivity implements IPayMarkView {

    private TextView payResultPaidMark;
    private TextView payResultPaidMarkTv;
    private TextView payResultPaidSavedTv;
    private TextView payResultSummoneyTv;
    private TextView payResultRealPriceTv;
    private TextView payResultOrderNumberTv;
    private TextView payResultStatusTv;
    private TextView payResultPaidMarkTimeTv;
    private TextView payResultContactPhoneTv;
    private TextView payResultContactAddressTv;
    private TextView payResultSiteContactPhoneTv;
    
    /**
     * Kept so the dialog's own cancel button can dismiss it. It is assigned each time the phone
     * number is tapped.
     */
    private  AlertDialog   mAlertDialog;

    @Override
    public void createActivityView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_pay_result);
        findViews();
        init();
    }

    private void findViews() {
        payResultPaidMark = (TextView) findViewById(R.id.pay_result_paid_mark);
        payResultPaidMarkTv = (TextView) findViewById(R.id.pay_result_paid_mark_tv);
        payResultPaidSavedTv = (TextView) findViewById(R.id.pay_result_paid_saved_tv);
        payResultSummoneyTv = (TextView) findViewById(R.id.pay_result_summoney_tv);
        payResultRealPriceTv = (TextView) findViewById(R.id.pay_result_real_price_tv);
        payResultOrderNumberTv = (TextView) findViewById(R.id.pay_result_order_number_tv);
        payResultStatusTv = (TextView) findViewById(R.id.pay_result_status_tv);
        payResultPaidMarkTimeTv = (TextView) findViewById(R.id.pay_result_paidMark_time_tv);
        payResultContactPhoneTv = (TextView) findViewById(R.id.pay_result_contact_phone_tv);
        payResultContactAddressTv = (TextView) findViewById(R.id.pay_result_contact_address_tv);
        payResultSiteContactPhoneTv = (TextView) findViewById(R.id.pay_result_site_contact_phone_tv);
    }

    private void init() {
    	initToolbar();
        // The result comes back through onPayMarkSuccess or onPayMarkFail.
        PayMarkPresenter payMarkPresenter = new PayMarkPresenter(this);
        payMarkPresenter.payMark(getIntent().getStringExtra("orderId"));
    }
    
    private void initToolbar() {
        setToolBarTitle("买单详情");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPayMarkSuccess(final PayMarkItem payMarkItem) {

        if (payMarkItem != null) {
            if (payMarkItem.isPaidMark) {
                payResultPaidMark.setBackgroundResource(R.drawable.ic_pay_order_success);
                payResultPaidMarkTv.setText("支付成功");
                // Saved amount = summoney − realPrice, rounded half-up to cents: 100 and 85 show
                // 15.00. A zero difference hides the line instead.
                if(
                (new BigDecimal(payMarkItem.summoney))
                .subtract(new BigDecimal(payMarkItem.realPrice)).setScale(2, 
                	BigDecimal.ROUND_HALF_UP)
                .compareTo(new BigDecimal(0)) != 0
                ){
				payResultPaidSavedTv.setText("已为您节省" + 
				(new BigDecimal(payMarkItem.summoney)).subtract(
				    new BigDecimal(payMarkItem.realPrice)).setScale(2, BigDecimal.ROUND_HALF_UP)
				    + "元");
			}else{
				payResultPaidSavedTv.setVisibility(View.GONE);
			}
            } else {
                // A failed payment shows the failure mark, and the saved line is left as laid out.
                payResultPaidMark.setBackgroundResource(R.drawable.ic_delete_btn);
                payResultPaidMarkTv.setText("支付失败");
            }

            // Both amounts are shown with two decimals, so "85" becomes "85.00元".
            payResultSummoneyTv.setText((new BigDecimal(payMarkItem.summoney))
            .setScale(2, BigDecimal.ROUND_HALF_UP)+ "元");
            payResultRealPriceTv.setText((new BigDecimal(payMarkItem.realPrice))
            .setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
            payResultOrderNumberTv.setText(payMarkItem.orderNumber);   
            // Status codes map to labels by the first matching branch. An unknown code leaves the
            // label empty.
            String statusStr = "";
            if (payMarkItem.status.equals("DABAIAPPOINT")) {
                statusStr = "大白预约";
    		}else if (payMarkItem.status.equals("APPOINTANDPAY")) {
    			statusStr = "预约已支付";
    		} else if (payMarkItem.status.equals("APPOINTANDPAY")) {
                statusStr = "预约已支付";
    		} else if (payMarkItem.status.equals("SERVICERAPPOINT")) {
                statusStr = "服务商预约";
    		} else if (payMarkItem.status.equals("SERVICECOMPLETE")) {
                statusStr = "服务完成";
    		}else if (payMarkItem.status.equals("WAITFORPAY")) {
                statusStr = "待支付";
    		} else if (payMarkItem.status.equals("PAID")) {
                statusStr = "已支付";
    		} else if (payMarkItem.status.equals("PAD_FAIL")) {
                statusStr = "支付失败";
    		} else if (payMarkItem.status.equals("CANCEL")) {
                statusStr = "已取消";
    		} else if (payMarkItem.status.equals("COMPLETE")) {
                statusStr = "已完成";
    		} else if (payMarkItem.status.equals("COMPLETE")) {
                statusStr = "订单完成";
    		} else if (payMarkItem.status.equals("REFUND")) {
                statusStr = "已退款";
    		} 
            payResultStatusTv.setText(statusStr);
            payResultPaidMarkTimeTv.setText(payMarkItem.paidMarkTime);
            payResultContactPhoneTv.setText(payMarkItem.contactPhone);
            payResultContactAddressTv.setText(payMarkItem.contactAddress);
            
            // The listener captures the final payMarkItem, so the dialog and the call use the
            // number loaded here.
            payResultSiteContactPhoneTv.setOnClickListener(
            new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 mAlertDialog =
				        DialogUtil.showDialog(PayResultActivity.this,
				        "将要拨打"+payMarkItem.siteContactPhone+"热线电话",
				        new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	try {
				            	// ACTION_CALL dials directly, which Android allows only with the
				            	// call-phone permission. Any exception, such as a denied
				            	// permission, is swallowed and no call is made.
				            	Intent callIntent = new Intent(Intent.ACTION_CALL);  
				            	callIntent.setData(Uri.parse("tel:"+payMarkItem.siteContactPhone));  
				            	startActivity(callIntent); 
							} catch (Exception e) {
							}
				        }
				        	
				        },new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	mAlertDialog.dismiss();
				            }
				        });
				     
					
				}
			});
        }

    }

    @Override
    public void onPayMarkFail(BelneviaError belneviaError) {
        ToastUtils.ToastError(this, belneviaError, "获取买单详情失败");
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen, which leads to onDestroy and the refresh event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			finish();
		}
		return false;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destroy, whether it comes from the back key or
        // from toolbar navigation.
        EventBus.getDefault().post(new RefreshOrderListEvent());
    }

}
