/*
 * Lists bound gas accounts in a layout chosen by the caller. Each row reads user number and
 * address from the basic info object and the tag from the custom info object, so both must be
 * non-null, and puts each after a label padded with spaces. Taps on the delete and edit controls
 * reach the owner as child clicks.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;

import java.util.List;

public class BindingManagementAdapter extends BaseQuickAdapter<BindUserInfoEntity,BaseViewHolder> {

    public BindingManagementAdapter(@LayoutRes int layoutResId, @Nullable List<BindUserInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BindUserInfoEntity bindInfoBean) {
        baseViewHolder.setText(R.id.tv_usernum_bindmanage,"用户号  "+bindInfoBean.getGasUserBasicInfo().getGasUserNumber())
                .setText(R.id.tv_addr_bindmanage,"地    址  "+bindInfoBean.getGasUserBasicInfo().getGasUserAddress())
                .setText(R.id.tv_tag_bindmanage,"标    签  "+bindInfoBean.getGasUserCostomInfo().getGasUserNumberName())
        .addOnClickListener(R.id.tv_delete_bindmanage)
        .addOnClickListener(R.id.tv_edit_bindmanager);
    }
}
