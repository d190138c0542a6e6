/*
 * Lets the user pick a city and then a community in it. The choice is then either saved as the
 * user's address or posted on the event bus, depending on an intent extra. Loading starts with the
 * city list; its callback preselects the city from the cached user's address, or else the first
 * city, and requests that city's communities. The community callback preselects a community the
 * same way. Picking a community builds a UserAddress from the current city and community,
 * dispatches it and closes the screen. A successful save updates the cached user, posts a change
 * event and opens the main screen.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.SelectCommunityCityAdapter;
import com.belnevia.app.im.activity.adpater.SelectCommunityCommunityAdapter;
import com.belnevia.app.im.activity.iview.IMyAddressView;
import com.belnevia.app.im.activity.iview.ISelectCommunityView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.entity.event.ChangeCommunityEvent;
import com.belnevia.app.im.model.ICityModel;
import com.belnevia.app.im.model.ICommunityModel;
import com.belnevia.app.im.presenter.MyAddressPresenter;
import com.belnevia.app.im.presenter.SelectCommunityPresenter;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectCommunityActivity extends BaseActivity
        implements ISelectCommunityView, IMyAddressView {
    /**
     * Read from the "changeActivity" extra in init; any value other than 0 or 1 makes a community
     * pick do nothing but close the screen.
     */
    private int changeType = 0; // 0: 通过接口保存地址  1: 通过 EventBus 发送地址
    SelectCommunityPresenter mSelectCommunityPresenter;

    SelectCommunityCityAdapter mCityAdapter;
    SelectCommunityCommunityAdapter mCommunityAdapter;

    ListView mCityListView;
    ListView mCommunityListView;

    /**
     * Set either by the preselection in onGetCity or by a city tap. Both paths set it before
     * communities are requested, so the community click can always read its province and city
     * fields.
     */
    ICityModel.CityInfo mCurrentCity;
    ICommunityModel.CommunityInfo mCurrentCommunity;

    private BelneviaUser belneviaUser;

    /**
     * Built on each community tap and read again in onAddAddressSuccess to update the cached user;
     * stays null until a community is picked.
     */
    private UserAddress userAddress = null;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_community);
        findViews();
        init();
    }

    private void findViews() {
        mCityListView = (ListView) findViewById(R.id.select_community_cityListView);
        mCommunityListView = (ListView) findViewById(R.id.select_community_communityListView);
    }

    private void initToolbar() {
        setToolBarTitle("选择小区");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        initToolbar();

        // A missing extra falls back to 0, the path that saves through the address presenter.
        changeType = getIntent().getIntExtra("changeActivity", 0);
        // Hidden again when the city list comes back empty or fails, or when the community request
        // returns.
        showLoading();
        // Read once here; the preselection in both list callbacks uses this snapshot of the cached
        // user.
        belneviaUser = AppSetting.getInstance().getBelneviaUser();
        mSelectCommunityPresenter = new SelectCommunityPresenter(this);

        // Only the city request starts here; the community request is chained from onGetCity once
        // a current city is known.
        mSelectCommunityPresenter.getCities();

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old community selection and rows are cleared before the new request, so a
                // community from the previous city cannot stay picked. There are none while no
                // community list has come back yet.
                mCityAdapter.setSelected(position);
                mCurrentCity = mCityAdapter.getItem(position);
                if (mCommunityAdapter != null) {
                    mCommunityAdapter.setSelected(-1);
                    mCommunityAdapter.clear();
                }

                mSelectCommunityPresenter.getCommunitiesByCity(mCurrentCity.cityId);
                mCityAdapter.notifyDataSetChanged();
            }
        });

        mCommunityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCommunityAdapter.setSelected(position);
                mCurrentCommunity = mCommunityAdapter.getItem(position);
                // A fresh address per tap takes province and city from the current city, and
                // community and district from the tapped community.
                userAddress = new UserAddress();
                userAddress.provinceId = mCurrentCity.provinceId;
                userAddress.provinceName = mCurrentCity.provinceName;
                userAddress.cityId = mCurrentCity.cityId;
                userAddress.cityName = mCurrentCity.cityName;
                userAddress.communityId = mCurrentCommunity.communityId;
                userAddress.communityName = mCurrentCommunity.communityName;
                userAddress.districtId = mCurrentCommunity.districtId;

                // For 0, a new presenter saves the address and reports back through this
                // activity's IMyAddressView methods. For 1, the address is posted to subscribers
                // of UserAddress events.
                switch (changeType) {
                    case 0:
                        MyAddressPresenter myAddressPresenter = new MyAddressPresenter(SelectCommunityActivity.this, SelectCommunityActivity.this);
                        myAddressPresenter.addUserAddress(userAddress);
                        break;
                    case 1:
                        EventBus.getDefault().post(userAddress);
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
    }

    @Override
    public void onGetCity(List<ICityModel.CityInfo> cities) {
        // A null or empty list only hides the loading indicator: no city is chosen and no
        // community request is sent.
        if (cities != null && cities.size() > 0) {
            // The adapter is created on the first non-empty result and reused afterwards.
            if (mCityAdapter == null) {
                mCityAdapter = new SelectCommunityCityAdapter(this, cities);
                mCityListView.setAdapter(mCityAdapter);
            } else {
                mCityAdapter.replaceAll(cities);
            }
            // Example: if the cached address has cityId "12" and a row matches, setSelectedCity
            // returns that city and it becomes current. A null result means no match, and the
            // first city is used instead. A blank or absent cached city skips the lookup and also
            // takes the first city.
            if (belneviaUser != null && belneviaUser.address != null && !StringUtils.isBlank(belneviaUser.address.cityId)) {
                ICityModel.CityInfo cityInfo = mCityAdapter.setSelectedCity(belneviaUser.address.cityId);
                if (cityInfo != null) {
                    mCurrentCity = cityInfo;
                } else {
                    mCurrentCity = cities.get(0);
                }

            } else {
                mCurrentCity = cities.get(0);
            }
            // The loading indicator stays up across this request and is hidden in the community
            // callbacks.
            mSelectCommunityPresenter.getCommunitiesByCity(mCurrentCity.cityId);
        } else {
            hiddenLoading();
        }
    }

    @Override
    public void onGetCityError(BelneviaError pError) {
        hiddenLoading();
        ToastOfJH.showToast(SelectCommunityActivity.this, pError.message);

    }

    @Override
    public void onGetCommunity(List<ICommunityModel.CommunityInfo> communities) {
        // Hidden first, so any outcome, including an empty list, clears the indicator shown in
        // init.
        hiddenLoading();
        // An empty result leaves mCurrentCommunity as it was; after a city tap the old rows were
        // already cleared.
        if (communities != null && communities.size() > 0) {
            if (mCommunityAdapter == null) {
                mCommunityAdapter = new SelectCommunityCommunityAdapter(this, communities);
                mCommunityListView.setAdapter(mCommunityAdapter);
            } else {
                mCommunityAdapter.replaceAll(communities);
            }
            // Same preselection rule as for cities, keyed by the cached communityId and falling
            // back to the first community.
            if (belneviaUser != null && belneviaUser.address != null && !StringUtils.isBlank(belneviaUser.address.communityId)) {
                ICommunityModel.CommunityInfo communityInfo = mCommunityAdapter.setSelectedCommunity(belneviaUser.address.communityId);
                if (communityInfo != null) {
                    mCurrentCommunity = communityInfo;
                } else {
                    mCurrentCommunity = communities.get(0);
                }

            } else {
                mCurrentCommunity = communities.get(0);
            }
        }
    }

    @Override
    public void onGetCommunityError(BelneviaError pError) {
        hiddenLoading();
        ToastOfJH.showToast(SelectCommunityActivity.this, pError.message);
    }

    @Override
    public UserAddress getAddress() {
        // Returns null; the only call made on the address presenter here is addUserAddress.
        return null;
    }

    @Override
    public void onAddAddressSuccess() {
        // 更新缓存用户的地址并发出社区变更事件
        if (userAddress != null) {
            // Re-reads the cached user, swaps in the picked address and stores it back, so later
            // reads of the cache see the new community.
            BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
            belneviaUser.address = userAddress;
            AppSetting.getInstance().setCacheUser(belneviaUser);
        }
        // Posted even when userAddress is null, and after the cache update, so a subscriber that
        // reads the cache sees the new address.
        EventBus.getDefault().post(new ChangeCommunityEvent());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAddAddressError(BelneviaError pError) {
        // The screen has already closed, so the failed save is told by a toast.
        ToastOfJH.showToast(SelectCommunityActivity.this, pError.message);
    }

    @Override
    public void onGetAddress(UserAddress pAddress) {

    }

    @Override
    public void onGetAddressError(BelneviaError pError) {

    }
}
