/*
 * Renders a chart legend entry as a color swatch and its text. Color.parseColor accepts strings
 * such as "#FF0000" or "#80FF0000" or a supported color name and throws IllegalArgumentException
 * otherwise, so each item's color must be in that form.
 */
package com.jaldebex.gashelper.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ChartItemBean;

import java.util.List;

public class ChartItemAdapter extends BaseQuickAdapter<ChartItemBean, BaseViewHolder> {
    public ChartItemAdapter(@LayoutRes int layoutResId, @Nullable List<ChartItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChartItemBean chartItemBean) {
        baseViewHolder.setBackgroundColor(R.id.view_color, Color.parseColor(chartItemBean.getItemColor()))
                .setText(R.id.tv_tuli, chartItemBean.getItemcontent());
    }
}
