/*
 * Builds the whole grid in code each time initIconInfo is called: every group of COLUMNS tiles
 * becomes a horizontal row, followed by a hidden panel for that row. A tile tap either runs
 * ServicePresenter.doServiceClick or toggles its row's panel. At most one panel is filled and
 * visible at a time, and mExpandedInfo names the tile whose children it shows. collapse finds the
 * panels purely by position, so the group's children must keep the row, panel, row, panel order.
 */
package com.belnevia.app.im.thirdlibray.dragexpandgrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.presenter.ServicePresenter;
import com.belnevia.app.im.thirdlibray.dragexpandgrid.model.DargChildInfo;
import com.belnevia.app.im.thirdlibray.dragexpandgrid.model.DragIconInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of service tiles, COLUMNS a row. Tapping a tile that has child services opens them in a
 * panel under its row (tapping it again closes it); tapping a child or a tile without children
 * runs the service click.
 */
public class CustomGroup extends LinearLayout {

    private static final int COLUMNS = 4;

    private final ServicePresenter mServicePresenter;
    private final float mDensity;
    /**
     * The tile whose children are showing, or null; compared by reference to spot a second tap on
     * the same tile.
     */
    private DragIconInfo mExpandedInfo;

    public CustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mServicePresenter = new ServicePresenter(context);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void initIconInfo(ArrayList<DragIconInfo> iconInfoList) {
        // Clearing the views and the expanded tile together keeps mExpandedInfo from pointing at a
        // tile that is no longer shown.
        removeAllViews();
        mExpandedInfo = null;
        // Example: 10 tiles give rows for tiles 0-3, 4-7 and 8-9, so six children in all, with
        // panels at indexes 1, 3 and 5.
        for (int start = 0; start < iconInfoList.size(); start += COLUMNS) {
            LinearLayout row = newRow();
            LinearLayout childPanel = new LinearLayout(getContext());
            childPanel.setOrientation(VERTICAL);
            childPanel.setBackgroundColor(0xFFF2F2F2);
            childPanel.setVisibility(GONE);
            for (int i = start; i < start + COLUMNS; i++) {
                // Slots past the end get an empty View with the same weight, so a short last row
                // keeps each tile at a quarter of the width.
                row.addView(i < iconInfoList.size() ? newIconView(iconInfoList.get(i), childPanel) : new View(getContext()), cellParams());
            }
            addView(row);
            addView(childPanel);
        }
    }

    private View newIconView(final DragIconInfo info, final LinearLayout childPanel) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = dp(10);
        cell.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(info.getResIconId());
        cell.addView(icon, new LayoutParams(dp(40), dp(40)));
        cell.addView(newText(info.getName()));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DargChildInfo> children = info.getChildList();
                if (children == null || children.isEmpty()) {
                    mServicePresenter.doServiceClick(info.getBelneviaService());
                } else if (mExpandedInfo == info) {
                    collapse();
                } else {
                    expand(info, childPanel);
                }
            }
        });
        return cell;
    }

    private void expand(DragIconInfo info, LinearLayout childPanel) {
        // Collapsing first empties any open panel, including this one, so the same children are
        // never added twice.
        collapse();
        mExpandedInfo = info;
        List<DargChildInfo> children = info.getChildList();
        for (int start = 0; start < children.size(); start += COLUMNS) {
            LinearLayout row = newRow();
            for (int i = start; i < start + COLUMNS; i++) {
                row.addView(i < children.size() ? newChildView(children.get(i)) : new View(getContext()), cellParams());
            }
            childPanel.addView(row);
        }
        childPanel.setVisibility(VISIBLE);
    }

    private void collapse() {
        mExpandedInfo = null;
        // Odd indexes are the panels that initIconInfo added after each row; any other child view
        // in this group would break the cast.
        for (int i = 1; i < getChildCount(); i += 2) {
            LinearLayout childPanel = (LinearLayout) getChildAt(i);
            childPanel.removeAllViews();
            childPanel.setVisibility(GONE);
        }
    }

    private View newChildView(final DargChildInfo child) {
        TextView text = newText(child.getName());
        int padding = dp(12);
        text.setPadding(0, padding, 0, padding);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mServicePresenter.doServiceClick(child.getBelneviaService());
            }
        });
        return text;
    }

    private TextView newText(String name) {
        TextView text = new TextView(getContext());
        text.setText(name);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF333333);
        text.setSingleLine(true);
        return text;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private LayoutParams cellParams() {
        // Zero width with weight 1 splits the row evenly among its COLUMNS cells.
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: dp(10) at density 2.75 is 27.5 + 0.5 = 28.0, so 28.
        return (int) (value * mDensity + 0.5f);
    }
}
