/*
 * Shows each ImageTextEntity as a device_item_layout3 row: Picasso fetches imgPath into device_img
 * while name becomes the text of device_name. The row layout is fixed here rather than passed in
 * by the caller.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BaBaAdapter extends BaseQuickAdapter<ImageTextEntity, BaseViewHolder> {
    public BaBaAdapter(@Nullable List<ImageTextEntity> data) {
        super(R.layout.device_item_layout3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTextEntity item) {
        Picasso.with(mContext).load(item.imgPath).into((ImageView) helper.getView(R.id.device_img));
        helper.setText(R.id.device_name, item.name);
    }
}
