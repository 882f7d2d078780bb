/*
 * Fills one row per reading record with its time, reading, signal, voltage, power type, flow rate,
 * vee, valve state and publish state. A caller-set type decides whether the valve-status row is
 * shown.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.CAOBIAOEntity;

import java.util.List;

public class WLCAOBIAOAdapter extends BaseQuickAdapter<CAOBIAOEntity, BaseViewHolder> {
    /**
     * Read on each bind, so after setType the rows already on screen keep their old layout until
     * they are rebound, for example after notifyDataSetChanged.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WLCAOBIAOAdapter(@LayoutRes int layoutResId, @Nullable List<CAOBIAOEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CAOBIAOEntity data) {
        // A null type takes the else branch, because equals is called on the literal. Both
        // branches set the row because holders are recycled.
        if ("BK表".equals(type)) {
            baseViewHolder.setGone(R.id.famen_status_ll, true);
        } else {
            baseViewHolder.setGone(R.id.famen_status_ll, false);
        }
        baseViewHolder.setText(R.id.tv_time_wlwcb, data.getCurrentTime())
                .setText(R.id.tv_dushu_wlwcb, data.getCurrentValue())
                .setText(R.id.tv_sign_wlwcb, data.getSignal())
                .setText(R.id.tv_dianya_wlwcb, data.getVoltage())
                .setText(R.id.tv_dianyuanlx_wlwcb, data.getPowertype())
                .setText(R.id.tv_gongkuang_wlwcb, data.getWorkingFlowRate())
                .setText(R.id.tv_vee_wlwcb, data.getVee())
                .setText(R.id.tv_fmtype_wlwcb, data.getValveState())
                .setText(R.id.tv_flag_wlwcb, data.getPublishState())
                .setVisible(R.id.tv_flag_wlwcb, !TextUtils.isEmpty(data.getPublishState()));
    }
}
