/*
 * Binds each meter linked to a DTU: user number, user name, device id, meter type, owning DTU name
 * and latest reading with its time. The tv_qlfx and tv_caobiao actions are registered for child
 * clicks and shown according to global AppCons flags.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BIAOJUEntity;

import java.util.List;

/**
 * DTU关联表具体项的Adapter
 */

public class DTUAssociativetableAdapter extends BaseQuickAdapter<BIAOJUEntity,BaseViewHolder>{

    public DTUAssociativetableAdapter(@LayoutRes int layoutResId, @Nullable List<BIAOJUEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BIAOJUEntity data) {
        baseViewHolder.setText(R.id.tv_usercode_dtugl,data.getGasUserNumber())
                .setText(R.id.tv_username_dtugl,data.getUserName())
                .setText(R.id.tv_code_dtugl,data.getEqId())
                .setText(R.id.tv_type_dtugl,data.getMeterType())
                .setText(R.id.tv_suoshu_dtugl,data.getDtuName())
                .setText(R.id.tv_dushu_dtugl,data.getCurrentValue())
                .setText(R.id.tv_dushutime_dtugl,data.getCurrentTime())
                .addOnClickListener(R.id.tv_qlfx)
                .addOnClickListener(R.id.tv_caobiao);


        // Visibility is only switched on here, so when a flag is false the view keeps the layout's
        // own visibility; the flags are global, so every row agrees.
        if(AppCons.IS_ALLOW_SHOW_DTU_QLFX){
            baseViewHolder.setVisible(R.id.tv_qlfx, true);
        }
        if(AppCons.IS_ALLOW_SHOW_DTU_SSCBJL){
            baseViewHolder.setVisible(R.id.tv_caobiao, true);
        }
        // The spacer appears only when both actions are shown.
        if(AppCons.IS_ALLOW_SHOW_DTU_QLFX && AppCons.IS_ALLOW_SHOW_DTU_SSCBJL){
            baseViewHolder.setVisible(R.id.space, true);
        }
    }
}
