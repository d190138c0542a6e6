/*
 * Lets the user edit their display name and submit it through ModifyUserNamePresenter. The intent
 * may carry the current name, plus a flag and a serialized chat command message when the edit
 * starts from a chat. On success the trimmed name goes either to AccountInfoActivity as an
 * UpdateUserInfoEvent or into the chat message, which is replaced through ReplaceMessageManager. A
 * booking refresh event is then posted and the screen closes; on failure an error toast shows and
 * the screen stays open.
 */
package com.belnevia.app.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IModifyUserNameView;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaOrder;
import com.belnevia.app.im.entity.event.RefreshBookingOrderAdrEvent;
import com.belnevia.app.im.entity.event.UpdateUserInfoEvent;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.belnevia.app.im.presenter.ModifyUserNamePresenter;
import com.belnevia.app.im.util.InputManagerUtils;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import de.greenrobot.event.EventBus;

public class AccountInfoEditNameActivity extends BaseActivity implements View.OnClickListener, IModifyUserNameView {


    /**
     * Intent extra keys; callers use these constants so the values read in createActivityView
     * match.
     */
    public static final String PARAM_USER_NAME = "userName";
    public static final String PARAM_EDIT_FROM_CHATTING = "EDIT_FROM_CHATTING";
    public static final String PARAM_MESSAGE_CONTENT = "MESSAGE_CONTENT";

    private EditText mAccountInfoEditNameEt;
    private Button mAccountInfoEditNameBtn;

    private ModifyUserNamePresenter modifyUserNamePresenter;

    boolean mEditFromChatting;
    /**
     * Used only when mEditFromChatting is true: its result takes the new name before the message
     * is turned back into JSON.
     */
    CommandMessage<BelneviaOrder> mMessage;


    @Override
    public void createActivityView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_account_info_edit_name);
        mAccountInfoEditNameEt = (EditText) findViewById(R.id.account_info_edit_name_et);
        mAccountInfoEditNameBtn = (Button) findViewById(R.id.account_info_edit_name_btn);
        initToolbar();
        mAccountInfoEditNameBtn.setOnClickListener(this);
        modifyUserNamePresenter = new ModifyUserNamePresenter(this);

        mEditFromChatting = getIntent().getBooleanExtra(PARAM_EDIT_FROM_CHATTING, false);
        // Unchecked cast; the extra stays null when the caller did not send it.
        mMessage = (CommandMessage<BelneviaOrder>) getIntent().getSerializableExtra(PARAM_MESSAGE_CONTENT);


        mAccountInfoEditNameEt.setText(getIntent().getStringExtra(PARAM_USER_NAME));
        // Puts the cursor after any prefilled name, so typing appends to it.
        mAccountInfoEditNameEt.setSelection(mAccountInfoEditNameEt.getText().length());

        InputManagerUtils.showSoftInput(mAccountInfoEditNameEt);

    }

    private void initToolbar() {
        setToolBarTitle("名字");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_info_edit_name_btn:
                // Whitespace-only names are rejected. The request carries the trimmed text, as the
                // success path does.
                if (!TextUtils.isEmpty(mAccountInfoEditNameEt.getText().toString().trim())) {
                    showLoading();
                    modifyUserNamePresenter.modifyUserName(mAccountInfoEditNameEt.getText().toString().trim());
                } else {
                    ToastOfJH.showToast(this, "名字不能为空");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModifyUserNameSuccess() {
        ToastOfJH.showToast(this, "修改成功");

        // The name is trimmed again here, so the value passed on matches the one that was sent.
        if(!mEditFromChatting){
            UpdateUserInfoEvent e = new UpdateUserInfoEvent();
            e.setUserName(mAccountInfoEditNameEt.getText().toString().trim());
            EventBus.getDefault().post(e);
        } else {
            mMessage.getResult().setUserName(mAccountInfoEditNameEt.getText().toString().trim());
            ReplaceMessageManager.getInstance().replaceByMessage(JsonUtil.parseObj2Json(mMessage));
        }




        // Posted on both paths, after the name has been passed on, and just before the screen
        // closes.
        EventBus.getDefault().post(new RefreshBookingOrderAdrEvent());
        finish();
    }

    @Override
    public void onModifyUserNameFail(BelneviaError belneviaError) {
        // The loading overlay is hidden and the screen stays open, so the user can change the name
        // and submit again.
        ToastUtils.ToastError(this, belneviaError, "修改名字失败");
        hiddenLoading();

    }
}
