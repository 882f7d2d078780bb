/*
 * Binds each GetBJResponseBean to a row of the caller's layout, showing the meter name from its
 * customer info and choosing the row icon by the item's focus state.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.http.responseobj.GetBJResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的设备列表
 */
public class DeviceAdapter extends BaseQuickAdapter<GetBJResponseBean, BaseViewHolder> {


    public DeviceAdapter(@LayoutRes int layoutResId, @Nullable List<GetBJResponseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBJResponseBean item) {
        helper.setText(R.id.device_name, item.getMeterCostomInfo().meterName);

        // Both branches load a drawable into the same ImageView through Picasso, so a recycled row
        // always gets the icon for its current item rather than keeping the previous one.
        if (item.isFocus()) {//判断当前智能表的关注状态 如果服务器状态为关注状态
            Picasso.with(mContext).load(R.drawable.bj_focus).noFade().into((ImageView) helper.getView(R.id.device_img));
        } else {
            Picasso.with(mContext).load(R.drawable.device).noFade().into((ImageView) helper.getView(R.id.device_img));
        }
    }


}
