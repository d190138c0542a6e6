/*
 * Runs the booking form for one service order, in which the user picks a time slot, a service
 * item, a name and an address, then submits them. Each choice is loaded on demand by a presenter
 * that calls back into the matching view interface this activity implements: time slots feed a
 * two-wheel picker, service items feed a bottom popup, and user info fills the contact rows. The
 * picker's confirmed arrays and indices are kept in fields and read back when the OK button builds
 * the BookingItem. An EventBus event refetches user info so the address row stays current.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.ArrayWheelAdapter;
import com.belnevia.app.im.activity.adpater.ServiceItemListAdapter;
import com.belnevia.app.im.activity.iview.IBookingOrderView;
import com.belnevia.app.im.activity.iview.IBookingTimeListView;
import com.belnevia.app.im.activity.iview.IFindServiceItemView;
import com.belnevia.app.im.activity.iview.IUserInfoView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BookingItem;
import com.belnevia.app.im.entity.BookingTimeItem;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.ServiceItem;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.entity.UserInfoEntity;
import com.belnevia.app.im.entity.event.RefreshBookingOrderAdrEvent;
import com.belnevia.app.im.presenter.BookingOrderPresenter;
import com.belnevia.app.im.presenter.BookingTimeListPresenter;
import com.belnevia.app.im.presenter.FindServiceItemPresenter;
import com.belnevia.app.im.presenter.UserInfoPresenter;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.belnevia.app.im.util.viewuitil.WheelView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderBookingActivity extends BaseActivity implements View.OnClickListener ,IBookingTimeListView,IFindServiceItemView,IBookingOrderView,IUserInfoView{
    private LinearLayout mOrderBookingServiceTimeLin;
    private TextView mOrderBookingServiceTimeTv;
    private LinearLayout mOrderBookingServiceTypeLin;
    private TextView mOrderBookingServiceArrowTv;
    private TextView mOrderBookingServiceTypeTv;
    private LinearLayout mOrderBookingUserNameLin;
    private TextView mOrderBookingUserNameTv;
    private TextView mOrderBookingUserAddressTv;
    private LinearLayout mOrderBookingUserAddressLin;
    private LinearLayout mOrderBookingUserPhoneLin;
    private TextView mOrderBookingUserPhoneTv;
    private Button mOrderBookingOkBtn;
    private EditText mOrderBookingServiceRemarkEt;


    /**
     * Created on each service-item lookup; the popup's item click and its dismiss listener both
     * act on this instance.
     */
    private PopupWindow mServiceItemPopupWindow=null;
    /**
     * Set only when the time picker is confirmed, together with times and the two indices, so they
     * always match the text in the time row.
     */
    private String [] date;
    private String [][] times;
    /**
     * Comes from the launching intent, or from the item picked in the popup, and is sent as the
     * booking's serviceId.
     */
    private String mProviderServiceId;
    private AlertDialog alertDialog;
    /**
     * mDateIndex picks a day in date, and mTimesIndex picks a slot in times[mDateIndex]; both
     * start at 0 until a confirm.
     */
    private int mDateIndex=0;
    private int mTimesIndex=0;
    /**
     * Filled from the user-info callback and passed to the address screen; the OK button refuses
     * to submit while it is null or its address is blank.
     */
    private UserAddress userAddress=null;


    private UserInfoPresenter userInfoPresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_booking);
        // Registered here and unregistered in onDestroy, so onEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void findViews(){
        mOrderBookingServiceTimeLin= (LinearLayout) findViewById(R.id.order_booking_service_time_lin);
        mOrderBookingServiceTimeTv= (TextView) findViewById(R.id.order_booking_service_time_tv);
        mOrderBookingServiceTypeLin= (LinearLayout) findViewById(R.id.order_booking_service_type_lin);
        mOrderBookingServiceArrowTv= (TextView) findViewById(R.id.order_booking_service_arrow_tv);
        mOrderBookingServiceTypeTv= (TextView) findViewById(R.id.order_booking_service_type_tv);
        mOrderBookingServiceRemarkEt= (EditText) findViewById(R.id.order_booking_service_remark_et);
        mOrderBookingUserNameLin= (LinearLayout) findViewById(R.id.order_booking_user_name_lin);
        mOrderBookingUserNameTv= (TextView) findViewById(R.id.order_booking_user_name_tv);
        mOrderBookingUserAddressTv= (TextView) findViewById(R.id.order_booking_user_address_tv);
        mOrderBookingUserAddressLin= (LinearLayout) findViewById(R.id.order_booking_user_address_lin);
        mOrderBookingUserPhoneLin= (LinearLayout) findViewById(R.id.order_booking_user_phone_lin);
        mOrderBookingUserPhoneTv= (TextView) findViewById(R.id.order_booking_user_phone_tv);
        mOrderBookingOkBtn= (Button) findViewById(R.id.order_booking_ok_btn);
    }



    private void initToolbar(){
        setToolBarTitle("预约服务");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBookingActivity.this.finish();
            }
        });
    }
    /**
     * Binds the click rows and starts the user-info request, which fills the name, address and
     * phone rows asynchronously.
     */
    void init(){
        initToolbar();
        mOrderBookingServiceTimeLin.setOnClickListener(this);
        mOrderBookingServiceTypeLin.setOnClickListener(this);
        mOrderBookingUserNameLin.setOnClickListener(this);
        mOrderBookingUserAddressLin.setOnClickListener(this);
        mOrderBookingUserPhoneLin.setOnClickListener(this);
        mOrderBookingOkBtn.setOnClickListener(this);
        userInfoPresenter=new UserInfoPresenter(this);
        userInfoPresenter.getUserInfo();

        // When the screen is opened for a single item (nodeType "SERVICE_ITEM"), that item is
        // fixed: its name and id come from the intent, and the row is disabled, so onClick never
        // opens the service popup.
        if(getIntent().getStringExtra("nodeType").equals("SERVICE_ITEM")){
            mOrderBookingServiceTypeTv.setText(getIntent().getStringExtra("serviceName"));
            mProviderServiceId=getIntent().getStringExtra("providerServiceId");
            mOrderBookingServiceTypeLin.setEnabled(false);
            mOrderBookingServiceTypeLin.setBackgroundColor(getResourceColor(R.color.white));
            mOrderBookingServiceArrowTv.setVisibility(View.GONE);
        }

    }
    /**
     * 显示服务项目选择弹窗
     */
    private void openServiceItemPopupWindow(final List<ServiceItem> serviceItemList) {
        View serviceItemView = LayoutInflater.from(this).inflate(R.layout.dialog_service_item, null);
        ListView serviceItemLv = (ListView) serviceItemView.findViewById(R.id.service_item_lv);
        ServiceItemListAdapter serviceItemListAdapter = new ServiceItemListAdapter(this, R.layout.item_service_item_list, serviceItemList);
        serviceItemLv.setAdapter(serviceItemListAdapter);
        mServiceItemPopupWindow = new PopupWindow(serviceItemView, ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.DISPLAY_HEIGHT / 2);
        mServiceItemPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mServiceItemPopupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mServiceItemPopupWindow.setFocusable(true);
        mServiceItemPopupWindow.setOutsideTouchable(true);
        // A background drawable lets the popup receive touches outside it, so focusable plus
        // outside-touchable dismiss it there and fire the dismiss listener that restores the dim.
        mServiceItemPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mServiceItemPopupWindow.setOnDismissListener(new poponDismissListener());
        try {
            mServiceItemPopupWindow.showAtLocation(mOrderBookingOkBtn, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
        }

        serviceItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing runs poponDismissListener, which sets the window alpha back to 1.0
                // before the label is built.
                mProviderServiceId=serviceItemList.get(position).providerServiceId;
                mServiceItemPopupWindow.dismiss();
                StringBuilder serviceTypeSb=new StringBuilder();
                serviceTypeSb.append(serviceItemList.get(position).serviceName+" ");
                // Price and unit are appended only for FIRST_PAY items; for example, a FIRST_PAY
                // item shows its name, a space, then price followed by unit, while any other pay
                // model shows the name alone.
                if (!StringUtils.isBlank(serviceItemList.get(position).payModel)&&serviceItemList.get(position).payModel.equals("FIRST_PAY")) {
                    serviceTypeSb.append(serviceItemList.get(position).price+serviceItemList.get(position).unit);
                }
                mOrderBookingServiceTypeTv.setText(serviceTypeSb.toString());

            }
        });
    }

    /**
     * Changes the whole window's alpha; the FLAG_DIM_BEHIND flag is added on each call and never
     * cleared, so restoring only resets alpha to 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_booking_service_time_lin:
                // Each loading branch shows the progress view first; it is hidden in the matching
                // success or fail callback.
                showLoading();
                BookingTimeListPresenter bookingTimeListPresenter=new BookingTimeListPresenter(this);
                bookingTimeListPresenter.bookingTimeList();
                break;
            case R.id.order_booking_service_type_lin:
                showLoading();
                FindServiceItemPresenter findServiceItemPresenter=new FindServiceItemPresenter(this);
                // The lookup asks one level below the current node; for example, a nodeLevel extra
                // of "2" is parsed and sent as "3", together with the logged-in user's community
                // id.
                findServiceItemPresenter.findServiceItem(AppSetting.getInstance().getBelneviaUser().address.communityId,
                        String.valueOf(Integer.parseInt(getIntent().getStringExtra("nodeLevel"))+1),
                        getIntent().getStringExtra("providerServiceId"));
                break;
            case R.id.order_booking_user_name_lin:
                Intent intent=new Intent(mActivity,AccountInfoEditNameActivity.class);
                if(!StringUtils.isBlank(mOrderBookingUserNameTv.getText().toString().trim())){
                    intent.putExtra(AccountInfoEditNameActivity.PARAM_USER_NAME,mOrderBookingUserNameTv.getText().toString().trim());
                }
                startActivity(intent);
                break;
            case R.id.order_booking_user_address_lin:
                Intent addressIntent=new Intent(mActivity,MyAddressActivity.class);
                addressIntent.putExtra(MyAddressActivity.PARAM_ADDRESS,userAddress);
                startActivity(addressIntent);
                break;
            // Fields are checked in a fixed order: time, service, name, address. The first one
            // that is blank shows a toast and breaks, so the order request is built and sent only
            // when every check passes.
            case R.id.order_booking_ok_btn:
                BookingItem bookingItem=new BookingItem();
                if(StringUtils.isBlank(mOrderBookingServiceTimeTv.getText().toString().trim())){
                    ToastOfJH.showToast(mActivity,"请选择服务时间");
                    break;
                }else{
                    // A non-blank time row means the picker was confirmed, so date and times are
                    // set and both indices lie within them.
                    bookingItem.date=date[mDateIndex];
                    bookingItem.time=times[mDateIndex][mTimesIndex];
                }
                if(StringUtils.isBlank(mOrderBookingServiceTypeTv.getText().toString().trim())){
                    ToastOfJH.showToast(mActivity,"请选择具体服务");
                    break;
                }else{
                    bookingItem.serviceId=mProviderServiceId;
                }
                if(StringUtils.isBlank(mOrderBookingUserNameTv.getText().toString().trim())){
                    ToastOfJH.showToast(mActivity,"请输入用户名");
                    break;
                }else{
                    bookingItem.userName=mOrderBookingUserNameTv.getText().toString().trim();
                }
                // The address must be both shown in the row and backed by a userAddress whose
                // address is not blank.
                if(StringUtils.isBlank(mOrderBookingUserAddressTv.getText().toString().trim())||userAddress==null||StringUtils.isBlank(userAddress.address)){
                    ToastOfJH.showToast(mActivity,"请完善地址信息");
                    break;
                }else{
                    bookingItem.address=mOrderBookingUserAddressTv.getText().toString().trim();
                }
                bookingItem.mobile=mOrderBookingUserPhoneTv.getText().toString().trim();
                bookingItem.sourceType="APP";
                bookingItem.orderType="APP_APPOINTMENT";
                bookingItem.userMemo=mOrderBookingServiceRemarkEt.getText().toString().trim();

                // The progress view shown after the request is hidden by onBookingOrderSuccess or
                // onBookingOrderFail.
                BookingOrderPresenter bookingOrderPresenter=new BookingOrderPresenter(this);
                bookingOrderPresenter.bookingOrder(bookingItem);
                showLoading();
                break;
        }
    }

    /**
     * Fills the contact rows and keeps the address object. The shown address is the community name
     * joined directly to the street address, with no separator.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfoEntity userInfoEntity) {
        if(userInfoEntity!=null){
            mOrderBookingUserNameTv.setText(userInfoEntity.userName);
            mOrderBookingUserAddressTv.setText(userInfoEntity.address.communityName+userInfoEntity.address.address);
            mOrderBookingUserPhoneTv.setText(userInfoEntity.mobile);
            userAddress=userInfoEntity.address;
        }
    }

    @Override
    public void onGetUserInfoFail(BelneviaError belneviaError) {
        ToastUtils.ToastError(mActivity,belneviaError,"获取用户信息失败");
    }

    @Override
    public void onBookingTimeListSuccess(List<BookingTimeItem> bookingTimeList) {
        // An empty or null list opens no picker, but the loading view is still hidden below.
        if(bookingTimeList!=null&&bookingTimeList.size()>0){
            int size=bookingTimeList.size();
            // The new lists replace the fields only on confirm, together with the indices, so a
            // cancelled picker leaves the confirmed slot as it is shown.
            final String [] date=new String [size];
            final String [][] times=new String[size][];
            for(int i=0;i<size;i++){
                date[i]=bookingTimeList.get(i).date;
                int timeCount=bookingTimeList.get(i).times.size();
                times[i]=new String[timeCount] ;
                for(int j=0;j<timeCount;j++){
                    times[i][j]=bookingTimeList.get(i).times.get(j);
                }
            }
            // The picker opens at the last confirmed date and slot, or the last date when the new
            // list has fewer days; the wheels keep each index within their items.
            alertDialog=DialogUtil.showWheelViewBottomDialog(this, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Lists and indices change only on confirm; cancel keeps the previous choice.
                    OrderBookingActivity.this.date=date;
                    OrderBookingActivity.this.times=times;
                    // The second wheel's items are swapped by the changing listener below, so the
                    // slot index is read against times[mDateIndex] of the confirmed day.
                    mDateIndex=DialogUtil.wheelview1.getCurrentItem();
                    mTimesIndex=DialogUtil.wheelview2.getCurrentItem();
                    alertDialog.dismiss();
                    mOrderBookingServiceTimeTv.setText(date[mDateIndex]+"  "+times[mDateIndex][mTimesIndex]);
                }
            }, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            },date,mDateIndex,times[Math.min(mDateIndex,size-1)],mTimesIndex,null);
            //点击第一级时，同时显示第二级内容
            DialogUtil.wheelview1.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    DialogUtil.wheelview2.setAdapter(new ArrayWheelAdapter(times[newValue]));
                    DialogUtil.wheelview2.setCurrentItem(0);
                }
            });
        }
        hiddenLoading();
    }

    @Override
    public void onBookingTimeListFail(BelneviaError belneviaError) {
        hiddenLoading();
        ToastUtils.ToastError(this,belneviaError,"获取预约时间失败");
    }

    @Override
    public void onFindServiceItemSuccess(List<ServiceItem> serviceItemList) {
        hiddenLoading();
        openServiceItemPopupWindow(serviceItemList);
    }

    @Override
    public void onFindServiceItemFail(BelneviaError belneviaError) {
        hiddenLoading();
        ToastUtils.ToastError(this,belneviaError,"获取服务项目失败");
    }

    /**
     * The form is closed and the chat screen opened in its place.
     */
    @Override
    public void onBookingOrderSuccess() {
        hiddenLoading();
        finish();
        startActivity(new Intent(mActivity,ChattingActivity.class));
    }

    @Override
    public void onBookingOrderFail(BelneviaError belneviaError) {
        hiddenLoading();
        ToastUtils.ToastError(this,belneviaError,"预约订单失败");
    }
    /**
     * Undoes the dimming set when the service popup opened.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }
    /**
     * EventBus delivers posted RefreshBookingOrderAdrEvent objects to this method by its name; a
     * new user-info request refreshes the name, address, phone and userAddress.
     */
    public void onEvent(RefreshBookingOrderAdrEvent pEvent) {
        userInfoPresenter.getUserInfo();
    }


}
