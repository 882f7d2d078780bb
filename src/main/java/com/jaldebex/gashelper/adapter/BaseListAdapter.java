/*
 * Base for ListView adapters that keep an in-memory list. Count, item lookup and item ids come
 * from that list, and subclasses supply getView.
 */
package com.jaldebex.gashelper.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器基类：持有context与数据列表
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        // Returns the live list, so callers change the data through it and then call
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }
}
