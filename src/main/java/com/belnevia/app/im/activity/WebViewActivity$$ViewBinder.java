/*
 * Connects WebViewActivity's web view, menu icon and button fields to the layout views with ids
 * webview, right_menu_iv and webview_btn; bind throws with the quoted field name when any of them
 * is missing, and unbind nulls all three so the activity stops holding the views.
 */
package com.belnevia.app.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnevia.app.im.R;
import com.belnevia.app.im.view.JunHuaWebView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'junHuaWebView'");
    target.junHuaWebView = finder.castView(view, R.id.webview, "field 'junHuaWebView'");
    view = finder.findRequiredView(source, R.id.right_menu_iv, "field 'mOptionMenuIv'");
    target.mOptionMenuIv = finder.castView(view, R.id.right_menu_iv, "field 'mOptionMenuIv'");
    view = finder.findRequiredView(source, R.id.webview_btn, "field 'mWebviewBtn'");
    target.mWebviewBtn = finder.castView(view, R.id.webview_btn, "field 'mWebviewBtn'");
  }

  @Override public void unbind(T target) {
    target.junHuaWebView = null;
    target.mOptionMenuIv = null;
    target.mWebviewBtn = null;
  }
}
