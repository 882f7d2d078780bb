package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BIAOJUEntity;

import java.util.List;

public class ZWGLAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {
    public ZWGLAdapter(@Nullable List<BIAOJUEntity> data) {
        super(R.layout.zwgl_rc_item_layout, data);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
       // Selection state lives on the item, so a change needs a notify to redraw. Both images are
       // set because rows are recycled.
       if(item.isSelected()){
           helper.setImageResource(R.id.zwgl_rc_select_img,R.mipmap.select);
       }else{
           helper.setImageResource(R.id.zwgl_rc_select_img,R.mipmap.unselect);
       }
        // The last line shows getRemark() under the address-code label.
        helper.setText(R.id.zwgl_item_meter_number_tv,"表具编号:"+item.getEqId())
                .setText(R.id.zwgl_item_user_number_tv,"用户号:"+item.getGasUserNumber())
                .setText(R.id.zwgl_item_user_anme_tv,"用气名称:"+item.getUserName())
                .setText(R.id.zwgl_item_gas_use_address_tv,"用气地址描述:"+item.getGasUserAddress())
                .setText(R.id.zwgl_item_gas_use_address_number_tv,"用气地址编码:"+item.getRemark());
    }
}
