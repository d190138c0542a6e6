/*
 * Callbacks for a pull-to-refresh ListView: the implementer handles its refresh events and
 * receives a PackageListItem list on success, or a BelneviaError on failure.
 */
package com.belnevia.app.im.activity.iview;

import android.widget.ListView;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PackageListItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public interface IPackageListView extends PullToRefreshBase.OnRefreshListener<ListView> {
    public void onGetPackageListSuccess(List<PackageListItem> packageList);
    public void onGetPackageListFail(BelneviaError error);
}
