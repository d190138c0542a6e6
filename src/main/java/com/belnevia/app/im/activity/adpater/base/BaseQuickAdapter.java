/*
 * Backs a RecyclerView with its own list of items. getItemViewType asks the MultiItemTypeSupport,
 * if one was given, for each row's type; onCreateViewHolder inflates the single layout or that
 * type's layout; onBindViewHolder passes the holder and item to the subclass's convert. add and
 * set change the list and then redraw all rows.
 */
package com.belnevia.app.im.activity.adpater.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed RecyclerView adapter: inflates the row layout (one, or one per view type through
 * MultiItemTypeSupport) and hands each row to convert.
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends RecyclerView.Adapter<BaseAdapterHelper> {

    protected final Context context;
    protected final List<T> data;
    private final int layoutResId;
    private final MultiItemTypeSupport<T> multiItemTypeSupport;

    protected BaseQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    protected BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this(context, layoutResId, null, data);
    }

    protected BaseQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, multiItemTypeSupport, null);
    }

    protected BaseQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        // layoutResId is 0 on this path and is never read, because onCreateViewHolder takes every
        // layout from multiItemTypeSupport.
        this(context, 0, multiItemTypeSupport, data);
    }

    private BaseQuickAdapter(Context context, int layoutResId, MultiItemTypeSupport<T> multiItemTypeSupport, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.multiItemTypeSupport = multiItemTypeSupport;
        // The given list is copied, so later changes to the caller's list don't reach the adapter;
        // null starts an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport != null) {
            return multiItemTypeSupport.getItemViewType(position, getItem(position));
        }
        // Without multi-type support every row has the default type, so all rows share
        // layoutResId.
        return super.getItemViewType(position);
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = multiItemTypeSupport != null ? multiItemTypeSupport.getLayoutId(viewType) : layoutResId;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseAdapterHelper(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseAdapterHelper holder, int position) {
        // onCreateViewHolder always creates a plain BaseAdapterHelper, so that is the exact class
        // of the holder cast here.
        convert((H) holder, getItem(position));
    }

    protected abstract void convert(H helper, T item);

    public void add(T item) {
        data.add(item);
        // notifyDataSetChanged rebinds every visible row, not only the one added.
        notifyDataSetChanged();
    }

    public void set(int index, T item) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException before any redraw.
        data.set(index, item);
        notifyDataSetChanged();
    }
}
