/*
 * Lists the user's packages in a pull-to-refresh list, loaded through PackageListPresenter. It
 * shows an address prompt header while the logged-in user has no address. Tapping a package opens
 * its detail page in a WebView. Loading starts in init, a pull-to-refresh repeats it, and a
 * RefreshHeaderLinEvent re-checks the header.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.PackageListAdapter;
import com.belnevia.app.im.activity.iview.IPackageListView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.PackageListItem;
import com.belnevia.app.im.entity.event.RefreshHeaderLinEvent;
import com.belnevia.app.im.presenter.PackageListPresenter;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PackageListActivity extends BaseActivity implements View.OnClickListener, IPackageListView {
    private LinearLayout mPackageListHeaderLin;
    private PullToRefreshListView mPackageListLv;
    private PackageListAdapter mPackageListAdapter;
    private PackageListPresenter packageListPresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        // Registered before the layout is set up and unregistered in onDestroy, so onEvent can
        // fire only during the activity's lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_package_list);
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findViews() {
        mPackageListHeaderLin = (LinearLayout) findViewById(R.id.package_list_header_lin);
        mPackageListLv = (PullToRefreshListView) findViewById(R.id.package_list_lv);
        mPackageListHeaderLin.setOnClickListener(this);
    }

    private void init(){
        initToolbar();
        // The header state is decided from the stored user before any list data arrives.
        refreshHeaderLin();
        packageListPresenter=new PackageListPresenter(this);
        mPackageListAdapter = new PackageListAdapter(this,R.layout.item_package_list);
        mPackageListLv.setAdapter(mPackageListAdapter);
        // The activity itself is the refresh listener; onRefresh repeats the same presenter call
        // as the first load.
        mPackageListLv.setOnRefreshListener(this);
        mPackageListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(PackageListActivity.this,WebViewActivity.class);
                // The pull-to-refresh list adds a header row, so list positions are one ahead of
                // adapter positions. Tapping the first package gives position 1, which maps to
                // adapter item 0. Its detail path is made absolute by AppSetting.getFullUrl.
                intent.putExtra(WebViewActivity.HTML_URL, AppSetting.getFullUrl(mPackageListAdapter.getItem(position-1).expressDetailUrl));
                startActivity(intent);
            }
        });
        packageListPresenter.onGetPackageList();
    }

    private void initToolbar() {
        setToolBarTitle("处理的包裹");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageListActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header opens the address screen without passing a current address.
            case R.id.package_list_header_lin:
                Intent addressIntent = new Intent(mActivity, MyAddressActivity.class);
                startActivity(addressIntent);
                break;
        }
    }

    /**
     * The header is hidden only when the user, their address object and its address text all
     * exist; any missing part shows it.
     */
    private void refreshHeaderLin() {
        BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
        if (belneviaUser != null && belneviaUser.address != null && !StringUtils.isBlank(belneviaUser.address.address)) {
           mPackageListHeaderLin.setVisibility(View.GONE);
        } else {
            mPackageListHeaderLin.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        packageListPresenter.onGetPackageList();
    }

    @Override
    public void onGetPackageListSuccess(List<PackageListItem> packageList) {
        // Both outcomes first end the pull animation and the adapter's progress indicator, so a
        // refresh never stays spinning.
        mPackageListLv.onRefreshComplete();
        mPackageListAdapter.showIndeterminateProgress(false);
        if(packageList!=null&&packageList.size()>0){
            hiddenNoDataView();
            mPackageListAdapter.replaceAll(packageList);
        }else{
            // On an empty or null result the adapter is left as it was, and only the no-data view
            // is shown.
            showNodataView(R.drawable.bg_no_package, "大白还没有您的包裹哦！");
        }
    }

    @Override
    public void onGetPackageListFail(BelneviaError belneviaError) {
        mPackageListLv.onRefreshComplete();
        mPackageListAdapter.showIndeterminateProgress(false);
        ToastOfJH.showToast(this,belneviaError.getError());
    }
    /**
     * Re-checks the header when the event is posted, for example after the address screen, without
     * reloading the list.
     */
    public void onEvent(RefreshHeaderLinEvent pEvent) {
        refreshHeaderLin();
    }
}
