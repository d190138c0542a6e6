// Stand-in for the IM SDK's chatting fragment: one conversation's messages drawn with the bound advices, a text input and a send button.
package com.alibaba.mobileim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class YWChattingFragment extends Fragment {

    private static final String TAG = "YWChattingFragment";
    private static final String ARG_CONTACT_ID = "contactId";
    private static final long SEND_TIMEOUT = 120;
    private final Runnable mRefresh = this::refresh;
    private YWIMKit mKit;
    private YWConversation mConversation;
    private IMChattingPageUI mUi;
    private IMChattingPageOperateion mOperation;
    private ScrollView mScroll;
    private LinearLayout mList;

    static YWChattingFragment newInstance(String contactId) {
        YWChattingFragment fragment = new YWChattingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTACT_ID, contactId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        String contactId = getArguments().getString(ARG_CONTACT_ID);
        mKit = YWAPI.getIMKitInstance();
        mConversation = mKit.getIMCore().getConversationService().getConversation(new EServiceContact(contactId, 0));
        mUi = (IMChattingPageUI) AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
        mOperation = (IMChattingPageOperateion) AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mUi.getChattingBackgroundResId() != 0) {
            root.setBackgroundResource(mUi.getChattingBackgroundResId());
        }
        if (!mUi.needHideTitleView(this, mConversation)) {
            View title = mUi.getCustomTitleView(this, context, inflater, mConversation);
            if (title == null) {
                TextView titleText = text(context, contact(contactId, false).getShowName(), 18);
                titleText.setGravity(Gravity.CENTER);
                title = titleText;
            }
            root.addView(title, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
        mScroll = new ScrollView(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mScroll.addView(mList);
        root.addView(mScroll, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
        root.addView(replyBar(context), new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        mConversation.addMessageListener(mRefresh);
        if (savedInstanceState == null) {
            YWMessage first = mOperation.ywMessageToSendWhenOpenChatting(this, mConversation);
            if (first != null) {
                mConversation.getMessageSender().sendMessage(first, SEND_TIMEOUT, null);
            }
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        mConversation.removeMessageListener(mRefresh);
        mList = null;
        mScroll = null;
        super.onDestroyView();
    }

    private View replyBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        for (final ReplyBarItem item : mOperation.getReplybarItems(this, mConversation)) {
            Button button = new Button(context);
            button.setText(item.getItemLabel());
            button.setOnClickListener(v -> mOperation.onReplyBarItemClick(this, item, mConversation));
            bar.addView(button);
        }
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().length() > 0) {
                mConversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), SEND_TIMEOUT, null);
                input.setText("");
            }
        });
        bar.addView(send);
        return bar;
    }

    /** Rebuilds the list from the conversation; an advice that fails or gives no view leaves its message out. */
    private void refresh() {
        if (mList == null) {
            return;
        }
        if (isResumed()) {
            mConversation.markReaded();
        }
        mList.removeAllViews();
        for (YWMessage message : mConversation.getMessageLoader().loadMessage()) {
            View row = null;
            try {
                row = message.getSubType() == YWMessage.SUB_TYPE_CUSTOM ? customRow(message) : textRow(message);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot show message " + message.getContent(), e);
            }
            if (row != null) {
                mList.addView(row, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            }
        }
        final ScrollView scroll = mScroll;
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }

    private View customRow(final YWMessage message) {
        View view = mOperation.getCustomMessageViewWithoutHead(this, message, mConversation);
        if (view == null) {
            view = mOperation.getCustomMessageView(this, message);
        }
        if (view == null) {
            return null;
        }
        FrameLayout row = new FrameLayout(getActivity());
        row.addView(view);
        row.setOnClickListener(v -> mOperation.onCustomMessageClick(this, message));
        return row;
    }

    private View textRow(YWMessage message) {
        Context context = getActivity();
        String author = message.getAuthorUserName();
        boolean self = author.equals(mConversation.getOwnerId());
        IYWContact contact = contact(author, self);
        int side = self ? Gravity.END : Gravity.START;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(side);
        row.setPadding(dp(8), dp(4), dp(8), dp(4));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(side);
        column.addView(text(context, contact.getShowName(), 12));
        TextView body = text(context, message.getContent(), 16);
        int background = self ? mUi.getRightTextMsgBackgroundResId() : mUi.getLeftTextMsgBackgroundResId();
        if (background != 0) {
            body.setBackgroundResource(background);
        }
        column.addView(body);
        row.addView(column);
        String avatarPath = contact.getAvatarPath();
        if (avatarPath != null && avatarPath.matches("\\d+")) {
            ImageView avatar = new ImageView(context);
            avatar.setImageResource(Integer.parseInt(avatarPath));
            row.addView(avatar, self ? -1 : 0, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        return row;
    }

    /** Name and avatar of a user: from the same-app profile callback for the signed-in user, else the cross-app one. */
    private IYWContact contact(String userId, boolean self) {
        return mKit.getIMCore().getContactService().fetchContact(mKit.getAppKey(), userId, self);
    }

    private TextView text(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setPadding(dp(8), dp(4), dp(8), dp(4));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
