/*
 * Fills one row per meter with user number, name, install address, meter id, meter type, valve
 * state, reading and time. It also exposes two buttons, tv_qlfx and tv_caobiao, whose taps go to
 * the item-child click listener. The caller-set type toggles the valve row and its divider
 * together, and static AppCons flags decide whether the buttons and the space between them appear.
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

public class WLWAssociativetableAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WLWAssociativetableAdapter(@LayoutRes int layoutResId, @Nullable List<BIAOJUEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BIAOJUEntity data) {
        if ("BK表".equals(type)) {
            baseViewHolder.setGone(R.id.famen_status_ll, true);
            baseViewHolder.setGone(R.id.famen_devider, true);
        } else {
            baseViewHolder.setGone(R.id.famen_status_ll, false);
            baseViewHolder.setGone(R.id.famen_devider, false);
        }
        baseViewHolder.setText(R.id.tv_usercode_wlwgl, data.getGasUserNumber())
                .setText(R.id.tv_username_wlwgl, data.getUserName())
                .setText(R.id.tv_useraddr_wlwgl, data.getInstallAddress())
                .setText(R.id.tv_code_wlwgl, data.getEqId())
                .setText(R.id.tv_type_wlwgl, data.getMeterType())
                .setText(R.id.tv_famen_wlwgl, data.getValveState())
                .setText(R.id.tv_dushu_wlwgl, data.getCurrentValue())
                .setText(R.id.tv_fmtime_wlwgl, data.getCurrentTime())
                .addOnClickListener(R.id.tv_qlfx)
                .addOnClickListener(R.id.tv_caobiao)
        ;
        // Visibility is only ever switched on here; with a false flag the view keeps whatever
        // state the layout or an earlier bind left.
        if (AppCons.IS_ALLOW_SHOW_WLB_QLFX) {
            baseViewHolder.setVisible(R.id.tv_qlfx, true);
        }
        if (AppCons.IS_ALLOW_SHOW_WLB_SSCBJL) {
            baseViewHolder.setVisible(R.id.tv_caobiao, true);
        }
        // The space appears only when both buttons do, that is, when both flags are true.
        if (AppCons.IS_ALLOW_SHOW_WLB_QLFX&&AppCons.IS_ALLOW_SHOW_WLB_SSCBJL){
            baseViewHolder.setVisible(R.id.space,true);
        }
    }
}
