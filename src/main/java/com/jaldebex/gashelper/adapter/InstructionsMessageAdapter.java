package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.InstructionsDetailBean;

import java.util.List;

public class InstructionsMessageAdapter extends BaseQuickAdapter<InstructionsDetailBean, BaseViewHolder> {


    /**
     * The list is raw. Every element must be an InstructionsDetailBean, or binding fails when a
     * row is converted.
     */
    public InstructionsMessageAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InstructionsDetailBean o) {

        // All six fields are shown exactly as returned. There is no placeholder for empty values.
        baseViewHolder.setText(R.id.tv_zhiling_i, o.getCmdName())
                .setText(R.id.tv_eqnum_i, o.getEqNo())
                .setText(R.id.tv_gongneng_i, o.getFunctionId())
                .setText(R.id.tv_time_i, o.getCmdTime())
                .setText(R.id.tv_type_i, o.getStatus())
                .setText(R.id.tv_bianhao_i, o.getCmdNo());


    }
}
