/*
 * Fills item_jzqgl for each JZQInfoEntitiy with its equipment id, description, factory name,
 * creation time and install state.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;

import java.util.List;

public class JZQGLAdapter extends BaseQuickAdapter<JZQInfoEntitiy,BaseViewHolder>{

    public JZQGLAdapter(@Nullable List<JZQInfoEntitiy> data) {
        super(R.layout.item_jzqgl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JZQInfoEntitiy item) {
        helper.setText(R.id.tv_code_jzqgl,item.getEqId());
        helper.setText(R.id.tv_type_jzqgl,item.getDescription());
        helper.setText(R.id.tv_dec_jzqgl,item.getFactoryName());
        helper.setText(R.id.tv_time_jzqgl,item.getCreateTime());
        helper.setText(R.id.iv_flag_jzqgl,item.getInstallState());
        // TextUtils.isEmpty treats null and empty alike, so the install-state badge is hidden for
        // either. It is set on every bind so reused rows do not keep a stale badge.
        helper.setVisible(R.id.iv_flag_jzqgl,!TextUtils.isEmpty(item.getInstallState()));
    }
}
