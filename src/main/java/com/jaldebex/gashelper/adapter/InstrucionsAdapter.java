/*
 * Shows each InstrucionsBean as one text view carrying its name, hidden when the name is empty,
 * with a background colour parsed from the bean's colour string.
 */
package com.jaldebex.gashelper.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.InstrucionsBean;

import java.util.List;

public class InstrucionsAdapter extends BaseQuickAdapter<InstrucionsBean, BaseViewHolder> {
    public InstrucionsAdapter(@LayoutRes int layoutResId, @Nullable List<InstrucionsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InstrucionsBean instrucionsBean) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so getColor
        // has to return a colour string such as #FF0000 for every item, even when the name is
        // empty and the view is hidden.
        baseViewHolder.setText(R.id.tv_instructionname, instrucionsBean.getName())
                .setVisible(R.id.tv_instructionname, !TextUtils.isEmpty(instrucionsBean.getName()))
                .setBackgroundColor(R.id.tv_instructionname, Color.parseColor(instrucionsBean.getColor()));
    }
}
