/*
 * Callbacks for a pull-to-refresh ListView, whose implementer also acts as its refresh listener
 * and receives MyPkgListEntity results through separate initial and "More" callbacks, or a
 * BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import android.widget.ListView;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.MyPkgListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface IMyPkgListView extends PullToRefreshBase.OnRefreshListener<ListView> {
    public void onFindUserPkgReceive(MyPkgListEntity myPkgListEntity);
    public void onFindUserPkgReceiveMore(MyPkgListEntity myPkgListEntity);
    public void onFindUserPkgReceiveFail(BelneviaError error);
}
