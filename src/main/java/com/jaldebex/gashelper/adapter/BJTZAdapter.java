/*
 * Fills each item_bjtz row with one meter's device id, creation time, gas user number, user name
 * and install state. The raw List constructor accepts any list, but each element is cast to
 * BIAOJUEntity when its row is bound.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BIAOJUEntity;

import java.util.List;

public class BJTZAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {
    public BJTZAdapter(@Nullable List data) {
        super(R.layout.item_bjtz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {

        helper.setText(R.id.tv_code_bjtz, item.getEqId())
                .setText(R.id.tv_time_bjtz, item.getCreateTime())
                .setText(R.id.tv_type_bjtz, item.getGasUserNumber())
                .setText(R.id.tv_dec_bjtz, item.getUserName())
                .setText(R.id.tv_flag_bjtz, item.getInstallState());
    }
}
