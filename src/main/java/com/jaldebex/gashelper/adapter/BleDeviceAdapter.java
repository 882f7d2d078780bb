/*
 * Generic ListView adapter that inflates one layout per row and recycles rows through a ViewHolder
 * kept in the view tag. It hands each holder and its item to the subclass's convert. ViewHolder
 * caches child views by id and offers chained setters.
 */
package com.jaldebex.gashelper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 蓝牙设备列表的通用适配器，子类在 convert 中填充一行
 */
public abstract class BleDeviceAdapter<T> extends BaseAdapter {
    private Context mContext;
    private int layoutId;
    private List<T> mData;

    public BleDeviceAdapter(Context context, int layoutId, List<T> data) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself, and the holder
            // stored in the tag lets recycled rows skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs for new and recycled rows alike, so it must set every view it touches or
        // values from an earlier item remain.
        convert(holder, getItem(position));
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T item);

    public static class ViewHolder {
        /**
         * Child views keyed by id and filled on first access, so findViewById runs once per id for
         * each row.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        /**
         * Setters return this so calls can be chained, for example setText(...).setVisible(...).
         * The cast throws if the id is not a TextView.
         */
        public ViewHolder setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public ViewHolder setVisible(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        /** drawableRes: 背景资源 id */
        public ViewHolder setBackground(int id, int drawableRes) {
            getView(id).setBackgroundResource(drawableRes);
            return this;
        }

        /** colorRes: 颜色资源 id */
        public ViewHolder setTextColor(int id, int colorRes) {
            ((TextView) getView(id)).setTextColor(convertView.getResources().getColor(colorRes));
            return this;
        }
    }
}
