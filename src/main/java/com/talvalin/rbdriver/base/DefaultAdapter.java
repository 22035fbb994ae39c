/*
 * A ListView adapter over a list that can be replaced. getView takes a row's BaseHolder from the
 * recycled view's tag, or asks getHolder for a new one. It then fills the holder through setData
 * with the whole list and the position, and lets refreshUi adjust the row.
 */
package com.talvalin.rbdriver.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter whose rows are BaseHolders.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public DefaultAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so notifyData(null) clears the rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are expected to carry their BaseHolder as the view tag.
        BaseHolder<T> holder = convertView == null ? getHolder() : (BaseHolder<T>) convertView.getTag();
        holder.setData(list, position);
        refreshUi(holder.getConvertView(), position);
        return holder.getConvertView();
    }

    /** Replaces the rows with list. */
    public void notifyData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public abstract BaseHolder<T> getHolder();

    public abstract void refreshUi(View convertView, int position);
}
