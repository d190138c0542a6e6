// Stand-in for the WeChat SDK's WXAPIFactory: a WeChat app whose user always cancels.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * sendReq starts {@code <package>.wxapi.WXPayEntryActivity} with int extras EXTRA_TYPE (the request's type, 5 for pay)
 * and EXTRA_ERR_CODE (-2, cancelled); handleIntent reads them back into a BaseResp for onResp.
 */
public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wxapi_resp_type";
    public static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, req.getType()).putExtra(EXTRA_ERR_CODE, -2);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                return true;
            }
        };
    }
}
