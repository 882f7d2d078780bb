/*
 * Binds each CAOBIAOEntity reading record to a row showing its time, current value, valve state
 * and publish state, with the publish state view hidden when that text is empty.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.CAOBIAOEntity;

import java.util.List;

public class JZQCAOBIAOAdapter extends BaseQuickAdapter<CAOBIAOEntity, BaseViewHolder> {
    public JZQCAOBIAOAdapter(@LayoutRes int layoutResId, @Nullable List<CAOBIAOEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CAOBIAOEntity data) {
        // Visibility is set on every bind, so a recycled row whose item has an empty publish state
        // is hidden again instead of keeping the previous row's flag.
        baseViewHolder.setText(R.id.tv_time_jzqcb, data.getCurrentTime())
                .setText(R.id.tv_type_jzqcb, data.getCurrentValue())
                .setText(R.id.tv_dec_jzqcb, data.getValveState())
                .setText(R.id.tv_flag_jzqcb, data.getPublishState())
                .setVisible(R.id.tv_flag_jzqcb, !TextUtils.isEmpty(data.getPublishState()));
    }
}
