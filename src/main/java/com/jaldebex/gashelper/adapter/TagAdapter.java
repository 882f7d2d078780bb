/*
 * Shows each bound user's number name as a BorderTextView tag and highlights the row at position 0
 * by focusing it.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;
import com.jaldebex.gashelper.viewholder.TagViewHolder;
import com.obvalin.pangpan.frame.view.BorderTextView;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<BindUserInfoEntity, TagViewHolder> {
    public TagAdapter(@LayoutRes int layoutResId, @Nullable List<BindUserInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(TagViewHolder helper, BindUserInfoEntity item) {
        helper.setText(R.id.text, item.getGasUserCostomInfo().getGasUserNumberName());
        // Both branches are needed because holders are recycled: a reused view that was focused at
        // position 0 would otherwise stay focused at another position.
        if (helper.getPosition() == 0) {
            ((BorderTextView) helper.getView(R.id.text)).focus();
        } else {
            ((BorderTextView) helper.getView(R.id.text)).blur();
        }
    }
}
