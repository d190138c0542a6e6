/*
 * Lists purchasable membership packages, each with an icon, a name and a buy button. All rows
 * share one BuyVipPresenter created with the adapter. A tap on a row's buy button asks that
 * presenter to buy the row's package by its id.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.belnevia.app.im.R;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.CommandListMessage;
import com.belnevia.app.im.entity.VipEntity;
import com.belnevia.app.im.presenter.BuyVipPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class VipAdapter extends QuickAdapter<VipEntity> {

    private BuyVipPresenter buyVipPresenter = new BuyVipPresenter();
    private CommandListMessage commandListMessage;

    public VipAdapter(Context ctx, int layoutResId) {
        super(ctx, layoutResId);
    }

    public CommandListMessage getCommandListMessage() {
        return commandListMessage;
    }

    public void setCommandListMessage(CommandListMessage commandListMessage) {
        this.commandListMessage = commandListMessage;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final VipEntity item) {
        SimpleDraweeView avatarImg = helper.getView(R.id.buy_ic_iv);
        // The icon path goes through AppSetting.getFullUrl before it is parsed into the Uri that
        // the drawee view loads.
        avatarImg.setImageURI(Uri.parse(AppSetting.getFullUrl(item.getIconUrlM())));

        helper.setText(R.id.buy_content_tv, item.getName());
        // The listener is replaced on every bind and captures this item, so a recycled row buys
        // the package it currently shows.
        helper.getView(R.id.buy_action_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyVipPresenter.buyVip(item.getPackageId());
            }
        });
    }
}
