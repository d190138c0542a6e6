/*
 * Shows a plain text chat message: the constructor pulls the result field out of the message JSON,
 * and createView puts that string into a single TextView.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.util.JsonUtil;

/**
 * 普通文字
 */
public class NormalTextView implements ICustomView {

    private Context mContext;
    private String msgContent;
    private String msgText;

    public NormalTextView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        // Extracted once here, so every createView call shows the same text without parsing again.
        this.msgText = JsonUtil.getJson2String(msgContent, "result");

    }

    @Override
    public View createView() {
        View layout = View.inflate(mContext,
                R.layout.custom_tribe_msg_layout, null);
        TextView  textView  = (TextView) layout
                .findViewById(R.id.custom_tribe_msg_text);
        textView.setText(msgText);
        return layout;
    }


}
