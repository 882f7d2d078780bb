/*
 * Shows one meter record per row in item_plan_meters, with each field prefixed by its Chinese
 * label and a right arrow at the end.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BIAOJUEntity;

import java.util.List;

public class SingleMeterListAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {


    public SingleMeterListAdapter(@Nullable List<BIAOJUEntity> data) {
        super(R.layout.item_plan_meters, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        helper.setText(R.id.tv_name, "用气名称：" + item.getUserName())
                .setText(R.id.tv_meter_code, "表具编号：" + item.getEqId())
                .setText(R.id.tv_user_code, "用户号：" + item.getGasUserNumber())
                .setText(R.id.tv_addr, "用气地址：" + item.getGasUserAddress());
        helper.setImageResource(R.id.iv_select, R.mipmap.arrow_right);
        // Taps on ll_content go to the adapter's item-child click listener, which receives the
        // position, instead of the item click listener.
        helper.addOnClickListener(R.id.ll_content);
    }
}
