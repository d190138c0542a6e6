/*
 * Binds messages into rows of title, content and thumbnail, and routes a tap by the message type.
 * Type "4" drops the row and opens the chat with the message as an extra. Type "5" drops the row,
 * deletes the message through MessageDao and opens the package list. Any other type, a null one
 * included, opens the message's action URL in WebViewActivity.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.MyPkgListActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.presenter.SyncImPushPresenter;
import com.belnevia.app.im.util.viewuitil.SimpleImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class MessageAdapter extends QuickAdapter<BelneviaMessage> {

    private Context mContext;
    private SyncImPushPresenter syncImPushPresenter;

    public MessageAdapter(Context context, int layoutResId, List<BelneviaMessage> data) {
        super(context, layoutResId, data);
        mContext = context;

        syncImPushPresenter = new SyncImPushPresenter();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final BelneviaMessage item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.ads_iv);
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.content_tv, item.getContent());
        // A null thumbnail path skips loading, so the drawee keeps whatever it showed before.
        if (item.getThumbUrl() != null) {
            SimpleImageView.load(AppSetting.getFullUrl(item.getThumbUrl()), simpleDraweeView);
        }
        // The listener is set on the whole row view and captures this row's item.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() != null && item.getType().equals("4")) {
                    // remove takes the message out of this adapter's list; only type "5" also
                    // calls MessageDao.
                    remove(item);
                    Intent intent = new Intent(mContext, ChattingActivity.class);
                    intent.putExtra(ChattingActivity.EXPRESS_MSG, item);
                    mContext.startActivity(intent);
                }else if (item.getType() != null && item.getType().equals("5")){
                    remove(item);
                    MessageDao.getInstance().delte(item);
                    Intent intent = new Intent(mContext, MyPkgListActivity.class);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.HTML_URL, AppSetting.getFullUrl(item.getActionUrl()));
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
