/*
 * Binds the search screen's keyword field and result list from a view source into the activity's
 * fields. A view that is absent fails at bind time through findRequiredView.
 */
package com.belnevia.app.im.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belnevia.app.im.R;

public class SearchServiceActivity$$ViewBinder<T extends com.belnevia.app.im.activity.SearchServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_service_searchKeywordsTxt, "field 'mSearchKeywordsTxt'");
    target.mSearchKeywordsTxt = finder.castView(view, R.id.search_service_searchKeywordsTxt, "field 'mSearchKeywordsTxt'");
    view = finder.findRequiredView(source, R.id.search_service_resultListView, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, R.id.search_service_resultListView, "field 'mResultListView'");
  }

  /**
   * Nulls the same two fields that bind set, so the activity no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mSearchKeywordsTxt = null;
    target.mResultListView = null;
  }
}
