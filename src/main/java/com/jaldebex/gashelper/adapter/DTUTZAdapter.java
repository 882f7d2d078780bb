/*
 * Fills each item_dtutz row with a managed DTU's device id, creation time, type, description and
 * install state. The raw List constructor accepts any list, but binding casts each element to
 * ManagerDTUEntity, so the list must hold only those.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ManagerDTUEntity;

import java.util.List;

public class DTUTZAdapter extends BaseQuickAdapter<ManagerDTUEntity, BaseViewHolder> {
    public DTUTZAdapter(@Nullable List data) {
        super(R.layout.item_dtutz, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ManagerDTUEntity data) {
        baseViewHolder.setText(R.id.tv_code_dtutz, data.getEqId())
                .setText(R.id.tv_time_dtutz, data.getCreateTime())
                .setText(R.id.tv_type_dtutz, data.getType())
                .setText(R.id.tv_dec_dtutz, data.getDescription())
                .setText(R.id.tv_flag_dtutz, data.getInstallState());
    }
}
