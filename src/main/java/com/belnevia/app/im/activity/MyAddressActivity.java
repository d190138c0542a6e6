/*
 * Lets the user choose a community and type a detail line for their address, then hands saving to
 * MyAddressPresenter, which reports back through the IMyAddressView methods. The intent supplies
 * an optional starting address, a chatting flag and a command message. When no address is given,
 * the screen either loads the stored one or opens SelectCommunityActivity at once. A chosen
 * community arrives as a UserAddress EventBus event, so the register in createActivityView and the
 * unregister in onDestroy must stay paired. On a successful save the address goes into the cached
 * user, then either as a profile update or back into the chat message, and the screen closes.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IMyAddressView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaOrder;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.entity.event.RefreshBookingOrderAdrEvent;
import com.belnevia.app.im.entity.event.RefreshHeaderLinEvent;
import com.belnevia.app.im.entity.event.UpdateUserInfoEvent;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.belnevia.app.im.presenter.MyAddressPresenter;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import de.greenrobot.event.EventBus;

public class MyAddressActivity extends BaseActivity
        implements View.OnClickListener, IMyAddressView {

    public static final String PARAM_ADDRESS = "ADDRESS";
    public static final String PARAM_EDIT_FROM_CHATTING = "EDIT_FROM_CHATTING";
    public static final String PARAM_MESSAGE_CONTENT = "MESSAGE_CONTENT";

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        // The extras are read before findViews and init because init branches on mUserAddress,
        // mEditFromChatting and mMessage.
        mUserAddress = (UserAddress) getIntent().getSerializableExtra(PARAM_ADDRESS);
        mEditFromChatting = getIntent().getBooleanExtra(PARAM_EDIT_FROM_CHATTING, false);
        mMessage = (CommandMessage) getIntent().getSerializableExtra(PARAM_MESSAGE_CONTENT);
        setContentView(R.layout.activity_my_address);
        findViews();
        init();
        // Registration follows init, so onEvent, which writes to the detail field, is only reached
        // after findViews has set that field.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    TextView mMyCityTxt;
    TextView mMyCommunityTitle;
    EditText mMyDetailAddressTxt;
    Button mSaveAddressBtn;
    View mSelectCommunityBtn;
    MyAddressPresenter mMyAddressPresenter;
    UserAddress mUserAddress;
    boolean mEditFromChatting;
    /**
     * Holds the chat message whose result carries an address string; the success path reads it
     * only when mEditFromChatting is true.
     */
    CommandMessage<BelneviaOrder> mMessage;

    private void findViews(){
        mMyCityTxt = (TextView) findViewById(R.id.my_address_cityTxt);
        mMyCommunityTitle = (TextView) findViewById(R.id.my_address_communityTitle);
        mMyDetailAddressTxt = (EditText) findViewById(R.id.my_address_detailAddressTxt);
        mSaveAddressBtn = (Button) findViewById(R.id.my_address_saveAddressBtn);
        mSelectCommunityBtn = findViewById(R.id.my_address_selectCommunityBtn);
    }

    private void initToolbar() {
        setToolBarTitle("我的地址");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * With no address only a prompt is shown in the city field; otherwise a blank detail line
     * becomes an empty string and the cursor moves to its end.
     */
    private void showAddressInfo() {
        if (mUserAddress == null) {
            mMyCityTxt.setText("请先选择小区");
        } else {
            mMyCityTxt.setText(mUserAddress.provinceName + " " + mUserAddress.cityName);
            mMyCommunityTitle.setText(mUserAddress.communityName);
            mMyDetailAddressTxt.setText(StringUtils.isBlank(mUserAddress.address)?"":mUserAddress.address);
            mMyDetailAddressTxt.setSelection(mMyDetailAddressTxt.getText().length());
        }
    }

    private void init() {
        initToolbar();
        showAddressInfo();
        mSelectCommunityBtn.setOnClickListener(this);
        mSaveAddressBtn.setOnClickListener(this);
        mMyAddressPresenter = new MyAddressPresenter(this, this);

        // True only when no address was passed, the screen came from chatting and the message
        // already holds a non-blank address. In that one case the stored address is fetched
        // instead of forcing a new community choice. For example, no address, chatting true and a
        // blank message address give false, so SelectCommunityActivity opens.
        boolean emptyButHasAddress = false;

        if (mUserAddress == null) {
            if (mEditFromChatting) {
                if (mMessage != null) {
                    if (!StringUtils.isBlank(mMessage.getResult().getAddress())) {
                        emptyButHasAddress = true;
                    }
                }
            }
        }

        // A passed-in address skips both branches and is just shown for editing.
        if (mUserAddress == null) {
            if (emptyButHasAddress) {
                showLoading();
                mMyAddressPresenter.getUserAddress();
            }else{
                startSelectCommunityActivity();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_address_selectCommunityBtn:
                startSelectCommunityActivity();
                break;
            case R.id.my_address_saveAddressBtn:
                // The loader is shown only when saveAddress returns true; the error and success
                // callbacks end it by hiding the loader or closing the screen.
                if(mMyAddressPresenter.saveAddress()){
                    showLoading();
                }
                break;
        }
    }

    /**
     * 接收选择的小区
     * @param pUserAddress
     */
    public void onEvent(UserAddress pUserAddress){
        // Community fields are copied into the existing object rather than replacing it, so fields
        // not listed here keep their old values; the detail line is cleared because it belonged to
        // the previous community.
        if (mUserAddress == null) {
            mUserAddress = new UserAddress();
        }
        mUserAddress.provinceId = pUserAddress.provinceId;
        mUserAddress.provinceName = pUserAddress.provinceName;
        mUserAddress.cityId = pUserAddress.cityId;
        mUserAddress.cityName = pUserAddress.cityName;
        mUserAddress.communityId = pUserAddress.communityId;
        mUserAddress.communityName = pUserAddress.communityName;
        mUserAddress.districtId = pUserAddress.districtId;
        mUserAddress.address = null;
        mMyDetailAddressTxt.setText("");
        showAddressInfo();
    }

    private void startSelectCommunityActivity(){
        Intent intent = new Intent(this, SelectCommunityActivity.class);
        intent.putExtra("changeActivity", 1);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //**************************
    //    IMyAddressView
    //**************************
    @Override
    public UserAddress getAddress() {
        hiddenLoading();
        // The detail text is read at the moment the presenter asks, so edits made after opening
        // are included. Without a chosen community there is no address yet.
        if (mUserAddress == null) {
            return null;
        }
        mUserAddress.address = mMyDetailAddressTxt.getText().toString();
        return mUserAddress;
    }

    @Override
    public void onAddAddressSuccess() {
        // The full address is rebuilt from its parts before the object is posted, written into the
        // message or cached.
        mUserAddress.updateFullAddress();
        // Outside chatting the change goes out as an UpdateUserInfoEvent. From chatting, the short
        // address is written into the message result and the whole message is turned into JSON for
        // ReplaceMessageManager to replace the chat message with.
        if (!mEditFromChatting) {
            ToastOfJH.showToast(this, "保存地址成功");
            UpdateUserInfoEvent event = new UpdateUserInfoEvent();
            event.setAddress(mUserAddress);
            EventBus.getDefault().post(event);
        } else {

            mMessage.getResult().setAddress(mUserAddress.getShortAddress());
            ReplaceMessageManager.getInstance().replaceByMessage(JsonUtil.parseObj2Json(mMessage));
        }

        // Both paths then store the same address object on the cached user.
        BelneviaUser user = AppSetting.getInstance().getBelneviaUser();
        user.address = mUserAddress;
        AppSetting.getInstance().setCacheUser(user);

        // Booking-order and header listeners are told to refresh before the screen finishes.
        EventBus.getDefault().post(new RefreshBookingOrderAdrEvent());
        EventBus.getDefault().post(new RefreshHeaderLinEvent());
        finish();
    }

    @Override
    public void onAddAddressError(BelneviaError pError) {
        hiddenLoading();
        ToastOfJH.showToast(this, pError.message);
    }

    @Override
    public void onGetAddress(UserAddress pAddress) {
        hiddenLoading();
        // The loaded address replaces any current one wholesale, including its detail line.
        mUserAddress = pAddress;
        showAddressInfo();
    }

    @Override
    public void onGetAddressError(BelneviaError pError) {
        hiddenLoading();
        ToastOfJH.showToast(this, pError.message);
    }

}
