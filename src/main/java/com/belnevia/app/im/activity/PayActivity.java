/*
 * Lets the user enter or confirm a bill amount for an order, applies an in-person discount and at
 * most one selected card, shows the payable total, and starts a payment request. init fetches the
 * bill through GetBillPresenter. onGetBillSuccess then fills the amount field, and that field's
 * TextWatcher recomputes the reductions and displayed totals on every edit. Card choices and
 * payment results arrive as EventBus events, so the activity registers in createActivityView and
 * unregisters in onDestroy. The watcher, the card event handler and the pay button all read and
 * write the shared fields discount, discountReduce, cardsReduce and curTotalAmount.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IGetBillView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.GetBillItem;
import com.belnevia.app.im.entity.PayParam;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.entity.event.RefreshPayEvent;
import com.belnevia.app.im.presenter.GetBillPresenter;
import com.belnevia.app.im.presenter.PayPresenter;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.InputManagerUtils;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class PayActivity extends BaseActivity implements IGetBillView, View.OnClickListener {

    private EditText mPayTotalAmountEt;
    private TextView mPayDiscountTv;
    private TextView mPayDiscountReduceTv;
    private EditText mPayRemarkEt;
    private TextView mPayCardsSelection1;
    private TextView mPayVoucherReduceTv;
    private TextView mPayCardsSelection2;
    private TextView mPayTicketsReduceTv;
    private TextView mPayTotalAmountAfterTv;
    private TextView mPayTypeSelection1;
    private TextView mPayTypeSelection2;
    private TextView mPayOkBtn;

    private LinearLayout mPpayVoucherLin;
    private LinearLayout mPayTicketsLin;
    private LinearLayout mPayType1Lin;
    private LinearLayout mPayType2Lin;
    private LinearLayout mPayDiscountLin;
    private LinearLayout mPayRemarkLin;
    

    /**
     * Set from the bill. When true, the amount field is disabled and the server discount is never
     * read, so discount stays 1.
     */
    private boolean quote;
    /**
     * Multiplier applied to the typed amount: 1 means no discount and 0.9 means 10% off. The
     * reduction is amount × (1 − discount).
     */
    private BigDecimal discount = new BigDecimal(1);
    /**
     * Record id of the chosen card, sent as a voucher record id or a package record id depending
     * on cardsType.
     */
    private String cardsId;
    private int cardsType = -1;   // -1:没有选择卡券
    private int payType = 0;   // 0：微信支付； 1：支付宝支付

    private BigDecimal discountReduce = new BigDecimal(0);  //当面付折扣减少
    private BigDecimal cardsReduce = new BigDecimal(0);   // 卡券减少
    /**
     * Reused: the watcher first stores the typed amount here, then overwrites it with the payable
     * amount after reductions, clamped at 0.
     */
    private BigDecimal totalAmount = new BigDecimal(0);   // 总金额
    
    /**
     * The amount as typed, before any reduction. Card events recompute from it, so a new card
     * replaces the previous card's reduction rather than stacking on it. The pay button sends this
     * value.
     */
    private BigDecimal curTotalAmount = new BigDecimal(0);   // 用户设定的当前总金额

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Registration must come before any card or payment event can arrive. This EventBus finds
        // the onEvent methods below by their name.
        EventBus.getDefault().register(this);
        findViews();
        init();
    }
    
    @Override
    protected void onDestroy() {
    	 // Without unregistering, the bus would keep delivering events to a destroyed activity.
    	 EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }

    void findViews() {
        mPayTotalAmountEt = (EditText) findViewById(R.id.pay_total_amount_et);
        mPayDiscountTv = (TextView) findViewById(R.id.pay_discount_tv);
        mPayDiscountReduceTv = (TextView) findViewById(R.id.pay_discount_reduce_tv);
        mPayRemarkEt = (EditText) findViewById(R.id.pay_remark_et);
        mPayCardsSelection1 = (TextView) findViewById(R.id.pay_cards_selection1);
        mPayVoucherReduceTv = (TextView) findViewById(R.id.pay_voucher_reduce_tv);
        mPayCardsSelection2 = (TextView) findViewById(R.id.pay_cards_selection2);
        mPayTicketsReduceTv = (TextView) findViewById(R.id.pay_tickets_reduce_tv);
        mPayTotalAmountAfterTv = (TextView) findViewById(R.id.pay_total_amount_after_tv);
        mPayTypeSelection1 = (TextView) findViewById(R.id.pay_type_selection1);
        mPayTypeSelection2 = (TextView) findViewById(R.id.pay_type_selection2);
        mPayOkBtn = (TextView) findViewById(R.id.pay_ok_btn);


        mPpayVoucherLin = (LinearLayout) findViewById(R.id.pay_voucher_lin);
        mPayTicketsLin = (LinearLayout) findViewById(R.id.pay_tickets_lin);
        mPayType1Lin = (LinearLayout) findViewById(R.id.pay_type1_lin);
        mPayType2Lin = (LinearLayout) findViewById(R.id.pay_type2_lin);
        mPayDiscountLin = (LinearLayout)findViewById(R.id.pay_discount_lin);
        mPayRemarkLin = (LinearLayout)findViewById(R.id.pay_remark_lin);
    }

    private void initToolbar() {
        setToolBarTitle("大白管家");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Listeners are wired before the bill is requested, so the watcher is in place when
     * onGetBillSuccess sets the amount text and the totals get computed.
     */
    void init() {
    	initToolbar();
        mPpayVoucherLin.setOnClickListener(this);
        mPayTicketsLin.setOnClickListener(this);
        mPayType1Lin.setOnClickListener(this);
        mPayType2Lin.setOnClickListener(this);
        mPayOkBtn.setOnClickListener(this);
        mPayTotalAmountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            	Log.e("beforeTextChanged",""+s.toString());

            }
           
            // 限制为两位小数，补全前导"."，去掉多余的前导0和小数点，并重新计算金额
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            	Log.e("onTextChanged",""+s.toString()+","+start+","+before+","+count);
            	try{
                // Keeps the cursor at the end, since the setText calls below reset it.
                mPayTotalAmountEt.setSelection(s.length());
            	if(s.toString().contains(".")) {
            	// Digits beyond two after the dot are cut: "12.345" has 6 − 1 − 2 = 3 decimals, so
            	// it becomes "12.34". The local s is replaced, so the rest of this call uses the
            	// trimmed text.
            	if(s.length()-1-s.toString().indexOf(".") > 2) {
            	s = s.toString().subSequence(0,
            	s.toString().indexOf(".")+3);
            	mPayTotalAmountEt.setText(s);
            	mPayTotalAmountEt.setSelection(s.length());
            	}
            	}
            	// A lone "." becomes "0.", and the cursor is placed after the dot.
            	if(s.toString().trim().substring(0).equals(".")) {
            	s = "0"+s;
            	mPayTotalAmountEt.setText(s);
            	mPayTotalAmountEt.setSelection(2);
            	}
            	
            	// A leading zero not followed by a dot is reduced to just "0", so typing "05"
            	// leaves "0". The setText re-enters this watcher, and that nested call recomputes
            	// the totals, which is why this branch skips them.
            	if(s.toString().startsWith("0")
            	&&s.toString().trim().length()>1
            	&&!s.toString().substring(1, 2).equals(".")) {
                       	mPayTotalAmountEt.setText(s.subSequence(0, 1));
                       	mPayTotalAmountEt.setSelection(1);
            	}else{
            		 // A second dot drops the last character, so "1.2." becomes "1.2". The nested
            		 // watcher call recomputes from the shortened text. In this call, parsing the
            		 // old text throws, and the catch leaves the totals to the nested call.
            		 int dotCount = 0;
                    	 for (int i = 0; i < s.toString().length(); i++) {
                    	 if(s.toString().charAt(i) == '.') {
                    	 dotCount++;
                    	 if(dotCount > 1) {
                    	 mPayTotalAmountEt.setText(s.subSequence(0, s.length() - 1));
                    	 }
                    	 }
                    	 }
                    	 // An empty field counts as zero, so clearing the amount resets all
                    	 // totals.
                    	 if(!StringUtils.isBlank(s.toString())) {
                    	 totalAmount = new BigDecimal(s.toString());
                    	 }else{
                    	 totalAmount = new BigDecimal(0);
                    	 }
                    	curTotalAmount = totalAmount;
                    	 Log.e("原总额",""+totalAmount);
                    	 // Example: 100 with discount 0.9 gives 100 × 0.1 = 10.00 off, rounded
                    	 // half-up to cents.
                    	 discountReduce = totalAmount.multiply(new BigDecimal(1).subtract(discount)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    	 Log.e("当面付折扣减少",""+discountReduce);
                    	 if(discountReduce.compareTo(new BigDecimal(0)) == 1) {
                    	 mPayDiscountReduceTv.setText("-"+discountReduce+"元");
                    	 }else{
                    	 mPayDiscountReduceTv.setText("0.00元");
                    	 }
                    	 // Payable = typed amount − discount reduction − card reduction, so 100,
                    	 // 10.00 and a 5 card give 85.00. A card worth more than the remainder
                    	 // would make this negative, so it is clamped to 0 below.
                    	 totalAmount = totalAmount.subtract(discountReduce).subtract(cardsReduce).setScale(2, BigDecimal.ROUND_HALF_UP);
                    	 Log.e("实付总额",""+totalAmount);
                    	 if(totalAmount.compareTo(new BigDecimal(0)) == -1) {
                   	     totalAmount = new BigDecimal(0);
                    	}
                    	 mPayTotalAmountAfterTv.setText(totalAmount+"元");
                    	 mPayOkBtn.setText(totalAmount+"元  确认买单");
            	}
            	}catch(Exception ex){

                }

            	
            }

            @Override
            public void afterTextChanged(Editable s) {
               
            }
        });


        // Requests the bill for the orderId passed in the intent. The result comes back through
        // onGetBillSuccess or onGetBillFail.
        GetBillPresenter getBillPresenter = new GetBillPresenter(this);
        getBillPresenter.getBill(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The voucher and ticket pickers receive the orderId and a select flag. The chosen
            // card comes back as a RefreshPayEvent, not as an activity result.
            case R.id.pay_voucher_lin:
                intent = new Intent(this, VoucherActivity.class);
                intent.putExtra("selectVoucher", true);
                intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                startActivity(intent);
                break;
            case R.id.pay_tickets_lin:
                intent = new Intent(this, TicketsListActivity.class);
                intent.putExtra("selectTickets", true);
                intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                startActivity(intent);
                break;
            // Only payType and the indicator backgrounds change here. The request type is read
            // when the pay button is pressed.
            case R.id.pay_type1_lin:
                payType = 0; // 0：微信支付； 1：支付宝支付
                mPayTypeSelection1.setBackgroundResource(R.drawable.ic_pay_selected);
                mPayTypeSelection2.setBackgroundResource(R.drawable.ic_pay_not_select);
                break;
            case R.id.pay_type2_lin:
                payType = 1;
                mPayTypeSelection1.setBackgroundResource(R.drawable.ic_pay_not_select);
                mPayTypeSelection2.setBackgroundResource(R.drawable.ic_pay_selected);
                break;
            case R.id.pay_ok_btn:
            	// Rejects an empty or zero amount before building the request. Because compareTo
            	// ignores scale, any zero form such as "0.00" is also rejected.
            	if(StringUtils.isBlank(mPayTotalAmountEt.getText().toString())){
            		ToastOfJH.showToast(PayActivity.this, "请输入消费总额");
            	    return;
            	}
            	if((new BigDecimal(mPayTotalAmountEt.getText().toString())).compareTo(new BigDecimal(0)) == 0) {
            		ToastOfJH.showToast(PayActivity.this, "消费总额不能为0");
            		return;
            	}
                PayPresenter payPresenter = new PayPresenter(this);
                PayParam payParam = new PayParam();
                payParam.setPayId(getIntent().getStringExtra("orderId"));

                // cardsType −1 matches no case, so no card id is set on the request.
                switch (cardsType) {
                    case 0:
                        payParam.setVoucherRecordId(cardsId);
                        break;
                    case 1:
                        payParam.setPkgDetailRecordId(cardsId);
                        break;
                }
                // Sends the amount before the discount and card reductions, not the displayed
                // payable total, floored at 0.
                if(curTotalAmount.compareTo(new BigDecimal(0)) == -1) {
                curTotalAmount = new BigDecimal(0);
                }
                payParam.setSummoney(String.valueOf(curTotalAmount));
                payParam.setAfterSalesRemark(mPayRemarkEt.getText().toString());

                // payType 0 goes through requestWexinPay and 1 through requestAliPay. The outcome
                // arrives later as a PayCompleteEvent.
                switch (payType) {
                    case 0:
                        payPresenter.requestWexinPay(payParam);
                        break;
                    case 1:
                        payPresenter.requestAliPay(payParam);
                        break;
                }
                break;
        }
    }

    //卡券
    public void onEvent(RefreshPayEvent pEvent) {

        // Type 0 marks the voucher row and resets the ticket row's label, and type 1 does the
        // reverse, so only one card shows as chosen. cardsReduce is parsed from the event amount.
        cardsType = pEvent.getType();
        cardsId = pEvent.getCardsId();
        cardsReduce = new BigDecimal(pEvent.getAmount());
        switch (pEvent.getType()) {
            case 0:
                mPayCardsSelection1.setBackgroundResource(R.drawable.ic_pay_selected);
                mPayCardsSelection2.setBackgroundResource(R.drawable.ic_pay_not_select);
                mPayVoucherReduceTv.setText("-" + cardsReduce + "元");
                mPayTicketsReduceTv.setText("选择体验券");
                break;
            case 1:
                mPayCardsSelection1.setBackgroundResource(R.drawable.ic_pay_not_select);
                mPayCardsSelection2.setBackgroundResource(R.drawable.ic_pay_selected);
                mPayTicketsReduceTv.setText("-" + cardsReduce + "元");
                mPayVoucherReduceTv.setText("选择代金券");
                break;
        }
        // Recomputes from curTotalAmount and the current discountReduce, so 100 − 10.00 − 20 =
        // 70.00. A card larger than the remainder yields 0.
        totalAmount = curTotalAmount.subtract(discountReduce).subtract(cardsReduce).setScale(2, BigDecimal.ROUND_HALF_UP);
        if(totalAmount.compareTo(new BigDecimal(0)) == -1) {
        	 totalAmount = new BigDecimal(0);
        	}
        mPayTotalAmountAfterTv.setText(totalAmount + "元");
        mPayOkBtn.setText(totalAmount + "元  确认买单");
    }

    //支付
    public void onEvent(PayCompleteEvent event) {
        // On success, the screen closes, the result screen opens for the same order, and
        // AppSetting records the order id through setNeedDeleteOrder.
        if (event.getResultCode() == PayCompleteEvent.SUCCESS) {
            finish();

            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
            startActivity(intent);
            AppSetting.getInstance().setNeedDeleteOrder(getIntent().getStringExtra("orderId"));
        } else if (event.getResultCode() == PayCompleteEvent.CANCEL) {
            // Cancel and failure both show the result message in a dialog and leave this screen
            // open.
            DialogUtil.showDialog(mActivity, event.getResultMsg());
        } else {
            DialogUtil.showDialog(mActivity, event.getResultMsg());
        }
    }

    @Override
    public void onGetBillSuccess(GetBillItem getBillItem) {

        // A null bill leaves the screen at its defaults.
        if(getBillItem != null) {

            quote = getBillItem.quote;
            
            if(getBillItem.summoney != null) {
            	 totalAmount = new BigDecimal(getBillItem.summoney);
            	// setText triggers the watcher while discount still holds its previous value (1 on
            	// first load), and the watcher sets curTotalAmount to this amount. The server
            	// discount is applied after that, below.
            	mPayTotalAmountEt.setText(getBillItem.summoney);
            }
            

            // Locking the field keeps the server amount as curTotalAmount, and the bill's discount
            // is not read on this path.
            if (quote) {  //只生成账单, 没有折扣
                mPayTotalAmountEt.setEnabled(false);
            }else {

                mPayDiscountLin.setVisibility(View.VISIBLE);
                BigDecimal discount = new BigDecimal(getBillItem.discount);
                this.discount = discount;

                // A discount of exactly 1 hides the row. Otherwise it is shown in tenths: 0.85 ×
                // 10 displays as "8.50折".
                if(discount.compareTo(new BigDecimal(1)) == 0) {
                mPayDiscountLin.setVisibility(View.GONE);
                }else{
                mPayDiscountTv.setText(discount.multiply(new BigDecimal(10)) + "折");
                // Only a positive server amount gets a reduction here. This step subtracts the
                // discount but not cardsReduce; the next watcher run or card event recomputes the
                // full total.
                if(getBillItem.summoney != null &&
                		 totalAmount.compareTo(new BigDecimal(0)) == 1) {
                discountReduce = totalAmount.multiply(new BigDecimal(1).subtract(discount)).setScale(2, BigDecimal.ROUND_HALF_UP);
                if(discountReduce.compareTo(new BigDecimal(0)) == 1) {
                mPayDiscountReduceTv.setText("-"+discountReduce+"元");
                }else{
                mPayDiscountReduceTv.setText("0.00元");
                }
                totalAmount = totalAmount.subtract(discountReduce);
                mPayTotalAmountAfterTv.setText(totalAmount+"元");
           	    mPayOkBtn.setText(totalAmount+"元  确认买单");
                }

            }
            
            	// Opens the keyboard with the cursor after the loaded amount, so the amount can be
            	// edited directly.
            	InputManagerUtils.showSoftInput(mPayTotalAmountEt);
            	mPayTotalAmountEt.setSelection(
            	mPayTotalAmountEt.getText().length());
             
            // The remark field starts with the user's memo from the bill and is sent as the
            // after-sales remark on payment.
            mPayRemarkLin.setVisibility(View.VISIBLE);
            mPayRemarkEt.setText(getBillItem.userMemo);
        }
       }
    }

    @Override
    public void onGetBillFail(BelneviaError belneviaError) {
        ToastUtils.ToastError(mActivity, belneviaError, "获取当面付折扣失败");
    }
}
