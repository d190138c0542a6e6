/*
 * Renders an ad card in the chat from a JSON message, showing a title, body text and image.
 * Tapping anywhere on the card opens the ad's action URL in WebViewActivity.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.entity.CustomPushMessage;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.viewuitil.SimpleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdsView implements ICustomView {

    private Context mContext;
    private String msgContent;

    /**
     * Parsed once in the constructor from msgContent, so every createView call reuses the same
     * object.
     */
    private CustomPushMessage adsMessage;

    public AdsView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        this.adsMessage = JsonUtil.parseJsonObj(msgContent, CustomPushMessage.class);
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the caller decides where the card is placed.
        View layout = View.inflate(mContext, R.layout.item_chatting_ads, null);
        TextView adTitleTv = (TextView) layout.findViewById(R.id.ads_title_tv);
        TextView adContent = (TextView) layout.findViewById(R.id.ads_content_tv);
        SimpleDraweeView adiv = (SimpleDraweeView) layout.findViewById(R.id.ads_iv);
        adTitleTv.setText(adsMessage.getTitle());
        adContent.setText(adsMessage.getContent());
        // The image URL is loaded through SimpleImageView into the Fresco drawee view.
        SimpleImageView.load(adsMessage.getImgUrl(), adiv);

        // The whole card is the tap target. The action URL is passed as given, without the
        // AppSetting.getFullUrl step that BuyVipStep01View applies.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra(WebViewActivity.HTML_URL, adsMessage.getActionUrl());
                mContext.startActivity(intent);
            }
        });


        return layout;
    }
}
