/*
 * Shows a list of VIP options inside a chat message, parsed from a JSON command list. Each row is
 * drawn by VipAdapter, and tapping a row opens that option's introduction page in WebViewActivity.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.activity.adpater.VipAdapter;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.CommandListMessage;
import com.belnevia.app.im.entity.VipEntity;
import com.belnevia.app.im.util.viewuitil.ViewUtils;

public class BuyVipStep01View implements ICustomView {

    private Context mContext;
    private String msgContent;

    private CommandListMessage<VipEntity> commandMessage;

    public BuyVipStep01View(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        // The result items are decoded as VipEntity objects through CommandListMessage.fromJson.
        this.commandMessage = CommandListMessage.fromJson(msgContent, VipEntity.class);
    }

    @Override
    public View createView() {
        View layout = View.inflate(mContext, R.layout.item_chatting_buy, null);
        ListView listview = (ListView) layout.findViewById(R.id.vip_list);
        VipAdapter buyAdapter = new VipAdapter(mContext, R.layout.item_buy);
        // The adapter receives the items and also the whole message, so its rows can read more
        // than their own item.
        buyAdapter.addAll(commandMessage.getResult());
        buyAdapter.setCommandListMessage(commandMessage);
        listview.setAdapter(buyAdapter);
        // Called after the adapter is attached and filled, so the list's height is set from the
        // rows it actually holds.
        ViewUtils.setListViewHeight(listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = "";
                // position indexes getResult directly because the adapter was filled from that
                // same list in the same order. When the result is null, an empty URL is passed to
                // the web view.
                if (null != commandMessage.getResult()) {
                    // The stored introduce URL is expanded to a full URL by AppSetting.getFullUrl
                    // before the page opens.
                    url = AppSetting.getFullUrl(commandMessage.getResult().get(position).getIntroduceUrl());
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra(WebViewActivity.HTML_URL, url);
                mContext.startActivity(intent);
            }
        });
        return layout;
    }
}
