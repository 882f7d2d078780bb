/*
 * Binds picture slots: an item with no URL shows the add_img drawable, otherwise Glide loads its
 * URL, both with fitCenter. The delete badge follows the item's hasPic flag rather than the URL,
 * so whoever fills the list must keep the two consistent. Taps on the picture and on the delete
 * badge are reported as child clicks, so the owner can tell a picture tap from a delete tap.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ArchivePicEntity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.util.List;

public class ArchivePicAdapter extends BaseQuickAdapter<ArchivePicEntity, BaseViewHolder> {
    public ArchivePicAdapter(@Nullable List<ArchivePicEntity> data) {
        super(R.layout.archive_pic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArchivePicEntity item) {
        if (EmptyUtils.isEmpty(item.getUrl())) {
            Glide.with(mContext).load(R.drawable.add_img).fitCenter().into((ImageView) helper.getView(R.id.pic_1_1));
        } else {
            Glide.with(mContext).load(item.getUrl()).fitCenter().into((ImageView) helper.getView(R.id.pic_1_1));
        }

        if (item.isHasPic()) {
            helper.setVisible(R.id.delete_1_1, true);
        } else {
            helper.setVisible(R.id.delete_1_1, false);
        }
        helper.addOnClickListener(R.id.delete_1_1).addOnClickListener(R.id.pic_1_1);
    }
}
