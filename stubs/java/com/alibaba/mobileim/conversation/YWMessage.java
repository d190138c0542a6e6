// Stand-in for the IM SDK's message: body, type and author.
package com.alibaba.mobileim.conversation;

public class YWMessage {

    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_CUSTOM = 66;

    private final int mSubType;
    private final YWMessageBody mBody;
    private volatile String mAuthorUserName = "";

    YWMessage(int subType, YWMessageBody body) {
        mSubType = subType;
        mBody = body;
    }

    public int getSubType() {
        return mSubType;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public String getContent() {
        return mBody.getContent();
    }

    public String getAuthorUserName() {
        return mAuthorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        mAuthorUserName = authorUserName;
    }
}
