/*
 * Shows the package list of type 0 in a pull-to-refresh list, using the same presenter and adapter
 * flow as the reviewed-package tab. Loading happens at setup, on a pull and on each
 * RefreshMyPkgListEvent, and a stop at the bottom of the list fetches one more page. Full results
 * replace the rows, extra pages are added to the end, and errors become toasts. Handling the
 * refresh event also switches the host's view pager to its second page, so the host must be
 * MyPkgListActivity.
 */
package com.belnevia.app.im.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.MyPkgListActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.activity.adpater.MyPkgListAdapter;
import com.belnevia.app.im.activity.iview.IMyPkgListView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.MyPkgListEntity;
import com.belnevia.app.im.entity.Pager;
import com.belnevia.app.im.entity.event.RefreshMyPkgListEvent;
import com.belnevia.app.im.presenter.MyPkgListPresenter;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class MyPkgListUnCommentFragment extends BaseFragment implements IMyPkgListView {

    private PullToRefreshListView mMyPkgListLv;
    private MyPkgListAdapter mMyPkgListAdapter;
    private MyPkgListPresenter mMyPkgListPresenter;

    private View rootView;
    /**
     * Selects the package list for this tab; it is sent with every request and given to the
     * adapter.
     */
    private int type = 0;
    private Pager mPager;

    @Override
    public View createFragmentView(final LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Inflated with no parent; setDate reads its empty-state views from rootView later.
        rootView = inflater.inflate(R.layout.fragment_my_pkg_list, null, false);
        // Paired with the unregister in onDestroyView; while registered, onEvent receives refresh
        // events.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void initView() {
        // init depends on the list view that findViews looks up, so the order matters.
        findViews();
        init();
    }

    private void findViews() {

        mMyPkgListLv = (PullToRefreshListView) rootView.findViewById(R.id.my_pkg_list_lv);

    }

    private void init() {
        mMyPkgListPresenter = new MyPkgListPresenter(this);
        mMyPkgListAdapter = new MyPkgListAdapter(getActivity(), R.layout.item_my_pkg_list, type);
        // Supplies the page number for each load-more request, derived from the adapter it wraps.
        mPager = new Pager(mMyPkgListAdapter);
        mMyPkgListLv.setAdapter(mMyPkgListAdapter);
        mMyPkgListLv.setOnRefreshListener(this);
        mMyPkgListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The row id, not the position, picks the adapter item, whose url becomes absolute
                // through AppSetting.getFullUrl.
                intent.putExtra(WebViewActivity.HTML_URL, AppSetting.getFullUrl(mMyPkgListAdapter.getItem((int) id).url));
                Log.e("h5",intent.getStringExtra(WebViewActivity.HTML_URL));
                startActivity(intent);
            }
        });
        mMyPkgListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only when scrolling settles and the final row is on screen; for example, a
                // count of 10 needs a last visible position of 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Cleared again by setDateMore or setDateFail.
                    mMyPkgListAdapter.showIndeterminateProgress(true);
                    mMyPkgListPresenter.onFindUserPkgReceiveMore(mPager.getNextPageWithHeader(), type);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First load when the view is set up; setDate receives it.
        mMyPkgListPresenter.onFindUserPkgReceive(type);
    }

    private void setDate(MyPkgListEntity myPkgListEntity) {
        // Both loading indicators end before the result is examined.
        mMyPkgListLv.onRefreshComplete();
        mMyPkgListAdapter.showIndeterminateProgress(false);
        // No list means the network-error text with the old rows kept; an empty list gives the
        // no-package text and empties the rows.
        if (myPkgListEntity.recordList != null) {
            if (myPkgListEntity.recordList.size() > 0) {
                rootView.findViewById(R.id.nodata_my_pkg_lin).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.nodata_my_pkg_lin).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.nodata_my_pkg_tv)).setText("暂无服务中包裹");
            }
            mMyPkgListAdapter.replaceAll(myPkgListEntity.recordList);
        } else {
            rootView.findViewById(R.id.nodata_my_pkg_lin).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.nodata_my_pkg_tv)).setText("网络错误");
        }

    }

    private void setDateMore(MyPkgListEntity myPkgListEntity) {
        // A null page is skipped without any message; the pull header is not touched here.
        mMyPkgListAdapter.showIndeterminateProgress(false);
        if (myPkgListEntity.recordList != null) {
            mMyPkgListAdapter.addAll(myPkgListEntity.recordList);
        }
    }

    private void setDateFail(BelneviaError belneviaError) {
        // Called for failures of both kinds of request, so it ends both indicators and toasts the
        // error text.
        mMyPkgListLv.onRefreshComplete();
        mMyPkgListAdapter.showIndeterminateProgress(false);
        ToastOfJH.showToast(getActivity(), belneviaError.getError());

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads from the first page; the rows are replaced when the result arrives.
        mMyPkgListPresenter.onFindUserPkgReceive(type);
    }

    @Override
    public void onFindUserPkgReceive(MyPkgListEntity myPkgListEntity) {
        setDate(myPkgListEntity);
    }

    @Override
    public void onFindUserPkgReceiveMore(MyPkgListEntity myPkgListEntity) {
        setDateMore(myPkgListEntity);
    }

    @Override
    public void onFindUserPkgReceiveFail(BelneviaError belneviaError) {
        setDateFail(belneviaError);
    }


    public void onEvent(RefreshMyPkgListEvent event) {

        ((MyPkgListActivity)getActivity()).mPkgListViewPager.setCurrentItem(1);
        // A ClassCastException follows if the host is not MyPkgListActivity. After the tab switch,
        // this tab's first page is fetched again.
        mMyPkgListPresenter.onFindUserPkgReceive(type);
        Log.e("refreshTag","MyPkgListUnCommentFragment");
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery to this fragment once its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
