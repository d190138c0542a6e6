/*
 * Inflates a fixed tips layout for the chat; it reads no message data and sets no listeners.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;

import com.belnevia.app.im.R;

public class ChattingTipsView implements ICustomView {

    private Context mContext;

    public ChattingTipsView(Context context) {
        this.mContext = context;
    }

    @Override
    public View createView() {
        View layout = View.inflate(mContext, R.layout.item_chatting_tips, null);
        return layout;
    }
}
