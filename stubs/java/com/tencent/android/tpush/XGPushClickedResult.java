// Stand-in for Tencent XG push's XGPushClickedResult (a notification clicked or cleared).
package com.tencent.android.tpush;

/**
 * Only actionType and custom content can be read here; the SDK's result also returns msgId, title
 * and content.
 */
public class XGPushClickedResult {
    private final long mMsgId, mActionType;
    private final String mTitle, mContent, mCustomContent;

    XGPushClickedResult(long msgId, long actionType, String title, String content, String customContent) {
        mMsgId = msgId;
        mActionType = actionType;
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public long getActionType() {
        return mActionType;
    }

    public String getCustomContent() {
        return mCustomContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + mMsgId + ", actionType=" + mActionType + ", title=" + mTitle
                + ", content=" + mContent + ", customContent=" + mCustomContent + "]";
    }
}
