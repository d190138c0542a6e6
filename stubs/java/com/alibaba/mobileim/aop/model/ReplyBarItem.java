// Stand-in for the IM SDK's extra reply-bar item (a labelled button under the chat input).
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {

    private String mItemLabel;

    public String getItemLabel() {
        return mItemLabel;
    }

    public void setItemLabel(String itemLabel) {
        mItemLabel = itemLabel;
    }
}
