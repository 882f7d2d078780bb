/*
 * Fills item_jzqtz for each JZQInfoEntitiy with its equipment id, type, description, creation time
 * and install state; unlike the item_jzqgl list, it shows the type instead of the factory name.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;

import java.util.List;

public class JZQTZAdapter extends BaseQuickAdapter<JZQInfoEntitiy,BaseViewHolder>{

    public JZQTZAdapter(@Nullable List<JZQInfoEntitiy> data) {
        super(R.layout.item_jzqtz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JZQInfoEntitiy item) {
        helper.setText(R.id.tv_code_jzqtz,item.getEqId());

        helper.setText(R.id.tv_type_jzqtz,item.getType());

        helper.setText(R.id.tv_dec_jzqtz,item.getDescription());

        helper.setText(R.id.tv_time_jzqtz,item.getCreateTime());

        helper.setText(R.id.iv_flag_jzqtz,item.getInstallState());

        // The install-state badge is hidden for a null or empty state and shown otherwise,
        // recomputed on each bind so recycled rows follow their current item.
        helper.setVisible(R.id.iv_flag_jzqtz,!TextUtils.isEmpty(item.getInstallState()));
    }
}
