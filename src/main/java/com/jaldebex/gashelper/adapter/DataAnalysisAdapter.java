/*
 * Feeds a list view from a list of ImageTextEntity rows, inflating device_item_layout2 only when
 * no row view is given and keeping a DataAnalysisViewHolder in that view's tag for reuse. Each
 * getView call takes the holder from the tag, calls initView on the row view and then bindData
 * with the row's entity, the context and the isSpecified flag. setDatalist swaps the list and asks
 * the list to redraw, while setSpecified only changes the flag, so the change shows only on rows
 * bound afterwards.
 */
package com.jaldebex.gashelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.viewholder.DataAnalysisViewHolder;

import java.util.List;

public class DataAnalysisAdapter extends BaseAdapter {
    private List<ImageTextEntity> datalist;
    private Context mContext;
    /**
     * Passed to bindData on every getView call; stays false unless the three-argument constructor
     * or setSpecified sets it.
     */
    private boolean isSpecified = false;//默认不是

    public DataAnalysisAdapter(List<ImageTextEntity> dataAnalysisList, Context context) {
        this.datalist = dataAnalysisList;
        this.mContext = context;
    }

    public DataAnalysisAdapter(List<ImageTextEntity> dataAnalysisList, Context context, boolean isSpecified) {
        this.datalist = dataAnalysisList;
        this.mContext = context;
        this.isSpecified = isSpecified;
    }

    public void setSpecified(boolean specified) {
        isSpecified = specified;
    }

    public void setDatalist(List<ImageTextEntity> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of zero, so no rows are drawn and
        // datalist.get is not reached.
        if (datalist != null && datalist.size() > 0) {
            return datalist.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_item_layout2, null);
            DataAnalysisViewHolder dataAnalysisViewHolder = new DataAnalysisViewHolder();
            convertView.setTag(dataAnalysisViewHolder);
        }
        DataAnalysisViewHolder dataAnalysisViewHolder = (DataAnalysisViewHolder) convertView.getTag();
        // initView is called on every bind, including for recycled views, not only right after
        // inflation.
        dataAnalysisViewHolder.initView(convertView);
        dataAnalysisViewHolder.bindData(datalist.get(position), mContext, isSpecified);
        return convertView;
    }
}
