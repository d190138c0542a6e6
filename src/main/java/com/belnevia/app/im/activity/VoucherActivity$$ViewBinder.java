/*
 * Connects VoucherActivity's two view fields to its layout: bind finds each view by id in source
 * and casts it to the field's type, failing with the quoted field name if the id is absent, and
 * unbind sets both fields back to null.
 */
package com.belnevia.app.im.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belnevia.app.im.R;

public class VoucherActivity$$ViewBinder<T extends VoucherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.voucher_listv, "field 'listView'");
    target.listView = finder.castView(view, R.id.voucher_listv, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
