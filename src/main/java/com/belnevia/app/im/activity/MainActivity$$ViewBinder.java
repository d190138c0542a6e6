/*
 * Wires MainActivity's views to its fields and click handlers. bind looks up each view id in
 * source and stores the community text and animated image views into the target's fields. It gives
 * all four views debouncing click listeners that call the matching target method, and unbind
 * clears the two fields.
 */
package com.belnevia.app.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnevia.app.im.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.community_tv, "field 'mCommunityTv' and method 'onCommunityClick'");
    target.mCommunityTv = finder.castView(view, R.id.community_tv, "field 'mCommunityTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommunityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fab, "field 'mBelneviaIv' and method 'onMagicClick'");
    target.mBelneviaIv = finder.castView(view, R.id.fab, "field 'mBelneviaIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMagicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_iv, "method 'onUserCenterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserCenterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.search_iv, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mCommunityTv = null;
    target.mBelneviaIv = null;
  }
}
