/*
 * Binds each InstructionsDetailBean to a row of the caller's layout, copying the command name,
 * equipment number, function id, command time, status and command number into six text views.
 */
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
     * The raw List type accepts any list; each element is cast to InstructionsDetailBean only when
     * convert receives it for binding.
     */
    public InstructionsMessageAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InstructionsDetailBean item) {

        baseViewHolder.setText(R.id.tv_zhiling_i, item.getCmdName())
                .setText(R.id.tv_eqnum_i, item.getEqNo())
                .setText(R.id.tv_gongneng_i, item.getFunctionId())
                .setText(R.id.tv_time_i, item.getCmdTime())
                .setText(R.id.tv_type_i, item.getStatus())
                .setText(R.id.tv_bianhao_i, item.getCmdNo());


    }
}
