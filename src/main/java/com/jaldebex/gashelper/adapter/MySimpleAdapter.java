/*
 * Shows TypeEntity items in whatever layout the caller passes, filling in the name only when that
 * layout is simple_view_layout.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.TypeEntity;

import java.util.List;

public class MySimpleAdapter extends BaseQuickAdapter<TypeEntity,BaseViewHolder>{
    // 用来判断当前条目的界面
    private int layoutId;
    public MySimpleAdapter(@Nullable List<TypeEntity> data, int layoutId) {
        super(layoutId,data);
        this.layoutId=layoutId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeEntity item) {

        // With any other layout, convert sets nothing, so the rows show only the layout's own
        // content.
        if (layoutId== R.layout.simple_view_layout){
            helper.setText(R.id.simple_layout_tv,item.getName());
        }
    }
}
