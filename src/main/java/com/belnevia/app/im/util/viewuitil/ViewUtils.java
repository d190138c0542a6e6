/*
 * View helpers: inflating a layout without a parent, sizing a ListView to the sum of its rows, and
 * wrapping text in an HTML font tag to colour it.
 */
package com.belnevia.app.im.util.viewuitil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {

	public static View getItemView(Context context, int layoutRes) {
		// With a null root the layout's own root layout_* attributes are dropped.
		return LayoutInflater.from(context).inflate(layoutRes, null);
	}

	/**
	 * Makes a ListView inside a scrolling parent as tall as all its rows.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 40 px with a 1 px divider give 120 + 2 = 122
		// px.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static String getColorHtmlMsg(String text, String color) {
		return "<font color='" + color + "'>" + text + "</font>";
	}
}
