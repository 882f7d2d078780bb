/*
 * Fills one reading-record row with its time, total flow and interfered total flow, temperature,
 * pressure, standard and working flow rates, signal, voltage, power type, VEE and publish state.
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

/**
 * DTU关联表中的抄表记录Adapter
 */

public class DTUCAOBIAOAdapter extends BaseQuickAdapter<CAOBIAOEntity, BaseViewHolder> {
    public DTUCAOBIAOAdapter(@LayoutRes int layoutResId, @Nullable List<CAOBIAOEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CAOBIAOEntity data) {
        // setGone with false always hides vee_ll, so the VEE text is written but not shown; the
        // publish-state label is visible only when that state is non-empty and otherwise turns
        // invisible but keeps its space.
        baseViewHolder.setText(R.id.tv_time_dtucb,data.getCurrentTime())
                .setText(R.id.tv_dtuljdushu_dtucb,data.getStandardTotalFlow())
                .setText(R.id.tv_grdtuljdushu_dtucb,data.getInterfereStandardTotalFlow())
                .setText(R.id.tv_wendu_dtucb,data.getTemperature())
                .setText(R.id.tv_yali_dtucb,data.getPressure())
                .setText(R.id.tv_bkssdushu_dtucb,data.getStandardFlowRate())
                .setText(R.id.tv_gkssdushu_dtucb,data.getWorkingFlowRate())
                .setText(R.id.tv_sign_dtucb,data.getSignal())
                .setText(R.id.tv_dianya_dtucb,data.getVoltage())
                .setText(R.id.tv_dianyuanlx_dtucb,data.getPowertype())
                .setText(R.id.tv_vee_dtucb,data.getVee())
                .setGone(R.id.vee_ll,false)
                .setText(R.id.tv_flag_dtucb,data.getPublishState())
                .setVisible(R.id.tv_flag_dtucb,!TextUtils.isEmpty(data.getPublishState()));
    }
}
