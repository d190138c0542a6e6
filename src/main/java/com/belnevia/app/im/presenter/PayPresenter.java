/*
 * Starts WeChat or Alipay payments and turns their outcome into a PayCompleteEvent on the default
 * EventBus. Each request shows a progress dialog and asks PayModel for payment parameters. The
 * model answers through the IPayListener callbacks, which dismiss the dialog and then either send
 * a WeChat PayReq or run the Alipay PayTask on a worker thread. The Alipay result comes back
 * through PayHandler, which maps the result status to the event. Errors are toasted, and an error
 * carrying the zero-pay code is reported as a success.
 */
package com.belnevia.app.im.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayParam;
import com.belnevia.app.im.entity.PayResult;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.model.IPayModel;
import com.belnevia.app.im.model.impl.PayModel;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.belnevia.app.im.view.JhProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class PayPresenter implements IPayModel.IPayListener {

    /**
     * Message.what value that routes an Alipay result string to PayHandler; the handler acts only
     * on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private Context mContext;
    private IPayModel iPayModel;
    private IWXAPI iwxapi;

    /**
     * Replaced on every request, so only the most recent dialog can be dismissed.
     */
    private JhProgressDialog progressDialog;

    private String successJs;
    private String failJs;

    private PayHandler mHandler;
    private PayReq req;


    public PayPresenter(Context context) {
        this.mContext = context;
        iPayModel = new PayModel(this);
        // The handler is built with no Looper argument, so it binds to the creating thread's
        // Looper. The presenter must be created on a thread that has one for Alipay results to be
        // delivered.
        mHandler = new PayHandler(context);
        regToWx(context);
    }

    public void requestWexinPay(PayParam payParam) {
        showProgressDialog();
        iPayModel.requestWeixinPay(payParam);
    }

    public void requestAliPay(PayParam payParam) {
        showProgressDialog();
        iPayModel.requestAlipay(payParam);
    }

    /**
     * 注册到微信
     *
     * @param context
     */
    public void regToWx(Context context) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        //将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * If WeChat is not installed, the request is dropped after a toast and no PayCompleteEvent is
     * posted.
     */
    public void sendPayReq(PayReq req) {
        if (iwxapi.isWXAppInstalled()) {
            AppLog.e("isWXAppInstalled");
            iwxapi.sendReq(req);
        } else {
            ToastOfJH.showToast(mContext, "请先安装微信");
        }
    }


    @Override
    public void onAliPaySuccess(final String response) {
        AppLog.e("onAliPaySuccess= %s", response);
        dismissProgressDialog();
        // PayTask.pay waits for the Alipay flow, so it runs on a separate thread. Its result
        // string goes back to the handler's thread as a SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity here, otherwise this cast throws inside the worker
                // thread.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(response);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onAliPayFail(BelneviaError pError) {
        dismissProgressDialog();
        ToastOfJH.showToast(mContext, pError.message);
        // Runs after the toast, so a zero-amount order shows the error text and then still reports
        // success.
        validZeroPay(pError);
    }

    @Override
    public void onWexinPaySuccess(PayReq req) {
        AppLog.e("PayReq=%s", req + "");
        dismissProgressDialog();
        sendPayReq(req);
    }

    @Override
    public void onWexinPayFail(BelneviaError pError) {
        dismissProgressDialog();
        ToastOfJH.showToast(mContext, pError.message);
        validZeroPay(pError);
    }

    /**
     * 如果金额为0，则使用100000001错误码作为支付成功
     *
     * @param pError
     */
    private void validZeroPay(BelneviaError pError) {
        // The model signals a zero-amount order through the failure path with
        // ERROR_CODE_ZERO_PAY_SUCCESS. Only that code removes the pending message and posts a
        // SUCCESS event carrying the error's message; any other code ends at the toast.
        if (PayModel.ERROR_CODE_ZERO_PAY_SUCCESS.equals(pError.code)) {
            ReplaceMessageManager.getInstance().removeMessage();
            PayCompleteEvent payCompleteEvent = new PayCompleteEvent();
            payCompleteEvent.setResultCode(PayCompleteEvent.SUCCESS);
            payCompleteEvent.setResultMsg(pError.message);
            EventBus.getDefault().post(payCompleteEvent);
        }
    }

    private void showProgressDialog() {
        progressDialog = new JhProgressDialog(mContext);
        progressDialog.setTips("请稍后...");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Guards the case where no request has created a dialog yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Static, with a weak reference to the context, so a pending message does not keep the
     * Activity alive. If the context has been collected, the message is dropped and no event is
     * posted.
     */
    static class PayHandler extends Handler {
        private WeakReference<Context> mOuter;

        public PayHandler(Context context) {
            mOuter = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mOuter.get();
            if (context != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        AppLog.e("pay result=%s", payResult.getResultStatus());
                        AppLog.e("pay resultmemo=%s", payResult.getMemo());
                        AppLog.e("pay resultStatus=%s", resultInfo);
                        String resultStatus = payResult.getResultStatus();
                        // The event is posted in every branch below. Only the 9000 branch sets
                        // SUCCESS, and the 8000 branch sets no message and shows a toast instead.
                        PayCompleteEvent payCompleteEvent = new PayCompleteEvent();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            payCompleteEvent.setResultCode(PayCompleteEvent.SUCCESS);
                            payCompleteEvent.setResultMsg("支付成功");
                            ReplaceMessageManager.getInstance().removeMessage();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                //已经取消了
                                payCompleteEvent.setResultMsg("支付取消");
                            } else {
                                payCompleteEvent.setResultMsg("支付失败");
                            }

                        }
                        EventBus.getDefault().post(payCompleteEvent);
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }
}
