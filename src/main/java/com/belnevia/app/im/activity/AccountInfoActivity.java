/*
 * Shows the signed-in user's photo, name, phone and address, and opens editors for each. The user
 * is read from AppSetting once, at creation. The three rows send clicks to onClick, which either
 * starts the photo flow through HeadPortraitPresenter or opens the name or address screen. Photo
 * results return through onActivityResult to the presenter and then to the upload callbacks. Name
 * and address edits come back as UpdateUserInfoEvent over EventBus, and onEvent updates both the
 * views and the cached user; the EventBus registration lasts from creation until onDestroy.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IHeadPortraitView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.entity.event.UpdateUserInfoEvent;
import com.belnevia.app.im.presenter.HeadPortraitPresenter;
import com.belnevia.app.im.util.PictureUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 账号信息
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener, IHeadPortraitView {


    View mSetHeadPortraitBtn;
    View mSetUserNameBtn;
    View mSetAddressBtn;

    SimpleDraweeView mHeadPortraitImg;
    TextView mUserNameTxt;
    TextView mUserPhoneTxt;
    TextView mAddressTxt;

    /**
     * Working copy of the stored user; onEvent changes it and writes it back through setCacheUser,
     * so the screen and the cache stay in step.
     */
    BelneviaUser mUser;
    HeadPortraitPresenter mHeadPortraitPresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_info);
        findViews();
        init();
        // Registering after init means mUser and the views already exist when the first event is
        // handled.
        EventBus.getDefault().register(this);
    }


    private void findViews(){
        mSetHeadPortraitBtn = findViewById(R.id.account_info_headPortraitBtn);
        mSetUserNameBtn = findViewById(R.id.account_info_userNameBtn);
        mSetAddressBtn = findViewById(R.id.account_info_userAddressBtn);

        mHeadPortraitImg = (SimpleDraweeView)findViewById(R.id.account_info_headPortraitImg);
        mUserNameTxt = (TextView)findViewById(R.id.account_info_userNameTxt);
        mUserPhoneTxt = (TextView)findViewById(R.id.account_info_userPhoneTxt);
        mAddressTxt = (TextView)findViewById(R.id.account_info_userAddressTxt);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init(){
        // The presenter gets this activity both as its context and as the view that receives the
        // upload results.
        mHeadPortraitPresenter =new HeadPortraitPresenter(this,this);
        initToolbar();
        initAccountInfo();

        mSetHeadPortraitBtn.setOnClickListener(this);
        mSetUserNameBtn.setOnClickListener(this);
        mSetAddressBtn.setOnClickListener(this);
    }

    private void initToolbar(){
        setToolBarTitle("账号信息");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initAccountInfo(){
        mUser =AppSetting.getInstance().getBelneviaUser();
        // A blank URL leaves the layout's default image, and a missing address leaves the address
        // text as laid out.
        if(!StringUtils.isBlank(mUser.photoUrl))
            mHeadPortraitImg.setImageURI(Uri.parse(mUser.photoUrl));
        mUserNameTxt.setText(mUser.userName);
        mUserPhoneTxt.setText(mUser.mobile);
        if(mUser.address!=null)
            mAddressTxt.setText(mUser.address.communityName+mUser.address.address);
    }

    /**
     * 相机  1
     * 裁剪  2
     * 相册  3
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so the photo flow simply stops.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HeadPortraitPresenter.TAKE_PHOTO:
                    //拍照返回剪裁
                    mHeadPortraitPresenter.cropImageUri(HeadPortraitPresenter.TAKE_PHOTO);
                    break;
                case HeadPortraitPresenter.CHOOSE_PHOTO:
                    //剪裁返回上传图片
                    showLoading();
                    mHeadPortraitPresenter.uploadHeadPortrait();
                    break;
                case HeadPortraitPresenter.CHOOSE_PHOTO_AFTER_KIKAT:
                    //相册返回剪裁
                    mHeadPortraitPresenter.cropImageUri(Uri.fromFile(new File(PictureUtil.getPath(getApplicationContext(),
                            intent.getData()))), HeadPortraitPresenter.CHOOSE_PHOTO_AFTER_KIKAT);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_info_headPortraitBtn:
                mHeadPortraitPresenter.takePhoto();
                break;
            case R.id.account_info_userNameBtn:
                Intent intent = new Intent(mActivity,AccountInfoEditNameActivity.class);
                // The name is passed only when it is not blank, so otherwise the edit screen
                // starts with no prefilled text.
                if(!StringUtils.isBlank(mUser.userName))
                    intent.putExtra(AccountInfoEditNameActivity.PARAM_USER_NAME,mUser.userName);
                startActivity(intent);
                break;
            case R.id.account_info_userAddressBtn:
                Intent addressIntent = new Intent(mActivity,MyAddressActivity.class);
                // The address is passed as stored, including null when the user has none.
                addressIntent.putExtra(MyAddressActivity.PARAM_ADDRESS,mUser.address);
                startActivity(addressIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadHeadSuccess(String pUrl) {
        hiddenLoading();
        mHeadPortraitImg.setImageURI(Uri.parse(pUrl));
    }

    @Override
    public void onUploadHeadFail(BelneviaError belneviaError) {
        hiddenLoading();
        // When the error has a blank message, the message of the generic network error is shown
        // instead.
        ToastOfJH.showToast(this,(StringUtils.isBlank(belneviaError.message)?BelneviaError.getNetworkError():belneviaError).message);
    }

    public void onEvent(UpdateUserInfoEvent pEvent){
        switch (pEvent.mUpdateType){
            // Both cases show the new value, change mUser and persist the whole user again.
            case USER_NAME:
                String userName = pEvent.getUserName();
                mUserNameTxt.setText(userName);
                mUser.userName = userName;
                AppSetting.getInstance().setCacheUser(mUser);
                break;
            case ADDRESS:
                UserAddress address = pEvent.getAddress();
                mAddressTxt.setText(address.getShortAddress());
                mUser.address = address;
                AppSetting.getInstance().setCacheUser(mUser);
                break;
        }
    }
}
