// Stand-in for the IM SDK's message body.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private String mContent;
    private Object mExtraData;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getSummary() {
        return mContent;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }
}
