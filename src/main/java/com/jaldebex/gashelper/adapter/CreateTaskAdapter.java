/*
 * Lists collectors, each with a connect button and a sync button whose text and look follow the
 * item's selected and canSynced flags. Taps on either button reach the owner as child clicks.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.CreateTaskItemEntitiy;

import java.util.List;

public class CreateTaskAdapter extends BaseQuickAdapter<CreateTaskItemEntitiy, BaseViewHolder> {
    public CreateTaskAdapter(@LayoutRes int layoutResId, @Nullable List<CreateTaskItemEntitiy> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CreateTaskItemEntitiy data) {
        baseViewHolder.setText(R.id.cjq_name_tv, data.getName())
                .setText(R.id.select_btn, data.isSelected() ? "已连接" : "连 接")
                .setText(R.id.sync_btn, "同步")
                .addOnClickListener(R.id.select_btn)
                .addOnClickListener(R.id.sync_btn);
        // Both branches set the background because rows are recycled; a selected item shows 已连接
        // with no background, an unselected one the bordered button.
        if (!data.isSelected()) {
            baseViewHolder.getView(R.id.select_btn).setBackground(mContext.getResources().getDrawable(R.drawable.border_corner_bg2));

        } else {
            baseViewHolder.getView(R.id.select_btn).setBackground(null);

        }


        // A syncable item gets the bordered background with black text, otherwise a gray one with
        // white text; the click listener stays in both states, so the owner must check canSynced
        // itself.
        if (data.isCanSynced()) {
            baseViewHolder.getView(R.id.sync_btn).setBackground(mContext.getResources().getDrawable(R.drawable.border_corner_bg2));
            baseViewHolder.setTextColor(R.id.sync_btn, mContext.getResources().getColor(R.color.black));
        } else {
            baseViewHolder.getView(R.id.sync_btn).setBackground(mContext.getResources().getDrawable(R.drawable.gray2_corner_bg));
            baseViewHolder.setTextColor(R.id.sync_btn, mContext.getResources().getColor(R.color.white));
        }

    }
}
