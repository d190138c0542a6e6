/*
 * Customizes chat-page operations for the IM kit: it supplies an empty reply bar, keeps the SDK
 * defaults for custom-message clicks and for messages sent when a chat opens, and hands headless
 * custom messages to CustomViewFactory for rendering. getCustomMessageViewWithoutHead is the path
 * that produces a view, while getCustomMessageView only extracts and caches a data string.
 */
package com.belnevia.app.im.openim;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.BelneViaApplication;
import com.belnevia.app.im.presenter.CommandPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * IMKit sdk chatting 聊天界面操作定制点示例<br>
 *
 */
public class ChattingOperationCustomSample extends IMChattingPageOperateion {

    private Context context;
    private Button btn;
    private CommandPresenter commandPresenter = new CommandPresenter(BelneViaApplication.getInstance());

    public ChattingOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
        super.onCustomMessageClick(fragment, message);
    }

    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(final Fragment fragment, YWConversation conversation) {
        return super.ywMessageToSendWhenOpenChatting(fragment, conversation);
    }

    /**
     * Reads the message's cached extra data if present; otherwise parses the body content as JSON,
     * takes its "myData1" string and stores it as extra data so later calls skip the parse. Any
     * parsing error is swallowed, and null is returned in every case.
     */
    @Override
    public View getCustomMessageView(final Fragment fragment, final YWMessage msg) {
        String data = null;
        try {
            if (msg.getMessageBody().getExtraData() != null) {
                data = (String) msg.getMessageBody().getExtraData();
            } else {
                String content = msg.getMessageBody().getContent();
                JSONObject jsonObject = new JSONObject(content);
                data = jsonObject.getString("myData1");
                msg.getMessageBody().setExtraData(data);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        // A fresh empty list on each call, so the reply bar gets no extra items.
        List<ReplyBarItem> replyBarItems = new ArrayList<ReplyBarItem>();
        return replyBarItems;
    }

    @Override
    public void onReplyBarItemClick(final Fragment fragment, final ReplyBarItem item, final YWConversation conversation) {
    }

    @Override
    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage message, YWConversation conversation) {
        // The context field is overwritten with the hosting activity on each call, then used to
        // build the view from the message's content.
        context = fragment.getActivity();
        return CustomViewFactory.createView(context, message);
    }

}
