/*
 * Checks for a newer app version and offers the download. checkAppVesion asks UpdateModel, which
 * answers through onCheckResponse or onCheckFail. A newer version code shows a dialog whose
 * buttons start DownloadService or close it. A forced update blocks cancelling and broadcasts
 * "finish" from either button. The flag set by the caller decides whether "already latest" and
 * failures are toasted.
 */
package com.belnevia.app.im.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Version;
import com.belnevia.app.im.model.IUpdateModel;
import com.belnevia.app.im.model.impl.UpdateModel;
import com.belnevia.app.im.network.DownloadService;
import com.belnevia.app.im.network.UpdateService;
import com.belnevia.app.im.util.ClientInfo;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

public class UpdatePresenter implements IUpdateModel.CheckListener {
    private AlertDialog mAlertDialog;
    private Context context;
    private IUpdateModel iUpdateModel;
    private Version mVersion;

    /**
     * Shared between a check call and its later callback, so a second check made before the first
     * answers overrides the first call's choice.
     */
    private boolean mNeedToast4CurrentLatest = false;

    public UpdatePresenter(Context context) {
        this.context = context;
        iUpdateModel = new UpdateModel(this);
    }

    /**
     * save the url and start the update service
     *
     * @param url
     */
    public void download(String url) {
        // The URL reaches the service through AppSetting under the key "download", not through the
        // intent.
        AppSetting.getInstance().setString("download", url);
        Intent intent = new Intent(context, UpdateService.class);
        context.startService(intent);
    }

    public void checkAppVesion() {
        // Silent variant: nothing is toasted when the app is current or the check fails.
        checkAppVesion(false);
    }

    public void checkAppVesion(boolean pNeedToast4CurrentLatest) {
        mNeedToast4CurrentLatest = pNeedToast4CurrentLatest;
        iUpdateModel.checkAppVesion();
    }

    @Override
    public void onCheckResponse(Version version) {
        // A null version is ignored without any message, even when toasts were requested.
        if (version != null) {
            mVersion = version;
            // Example: a server versionCode of 12 against an installed 11 shows the dialog; a code
            // of 11 or lower goes to the "already latest" branch.
            if (version.getVersionCode() > ClientInfo.getAppVersionCode(context)) {
                // context must be an Activity; a finishing Activity gets no dialog and no toast.
                if (context != null && !((Activity) context).isFinishing()) {
                    mAlertDialog = DialogUtil.showDialog((Activity) context, "发现新版本",
                            "最新版本：" + mVersion.getVersionName()
                                    + "\n新版本大小：" + mVersion.getFileSize()

                                    + "\n\n更新内容：" + "\n" + mVersion.getDescription(), "立即下载", "以后再说", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!StringUtils.isBlank(mVersion.getDownloadUrl())) {
                                        Intent intent = new Intent(context, DownloadService.class);
                                        intent.putExtra(DownloadService.downloadUrl, mVersion.getDownloadUrl());
                                        context.startService(intent);
                                        if (mVersion.isForceUpdate()) {
                                            // For a forced update the dialog is left open and
                                            // "finish" is broadcast instead of dismissing it.
                                            context.sendBroadcast(new Intent("finish"));
                                        } else {
                                            mAlertDialog.dismiss();
                                        }
                                    } else {
                                        // A blank download URL leaves the dialog open with only a
                                        // toast, even for a forced update.
                                        ToastOfJH.showToast(context, "无下载地址");
                                    }


                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mVersion.isForceUpdate()) {
                                        mAlertDialog.dismiss();
                                        context.sendBroadcast(new Intent("finish"));
                                    } else {
                                        mAlertDialog.dismiss();
                                    }


                                }
                            });


                    // A forced update can be left only through a button, since back and outside
                    // taps are disabled.
                    if (mVersion.isForceUpdate()) {
                        mAlertDialog.setCancelable(false);
                        mAlertDialog.setCanceledOnTouchOutside(false);
                    } else {
                        mAlertDialog.setCancelable(true);
                    }
                    mAlertDialog.show();
                }
            } else {
                if (mNeedToast4CurrentLatest) {
                    ToastOfJH.showToast(context, "已经是最新版本");
                }
            }
        }

    }

    @Override
    public void onCheckFail(BelneviaError error) {
        // Errors are shown only for checks that asked for feedback.
        if (mNeedToast4CurrentLatest) {
            ToastUtils.ToastError(context, error, "获取新版本失败");
        }
    }
}
