/*
 * Binds each BIAOJUEntity to a row of the caller's layout with user number, name, install address,
 * equipment id, valve state and current reading, and registers taps on two action buttons. Two
 * AppCons flags decide whether each button, and the spacer between them, is made visible.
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

public class JZQAssociativetableAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {

    public JZQAssociativetableAdapter(@LayoutRes int layoutResId, @Nullable List<BIAOJUEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BIAOJUEntity data) {
        // addOnClickListener routes taps on tv_qlfx and tv_caobiao to the adapter's child click
        // listener, which the caller supplies.
        baseViewHolder.setText(R.id.tv_usercode_jzqglbj, data.getGasUserNumber())
                .setText(R.id.tv_username_jzqglbj, data.getUserName())
                .setText(R.id.tv_useraddr_jzqglbj, data.getInstallAddress())
                .setText(R.id.tv_code_jzqglbj, data.getEqId())
                .setText(R.id.tv_famen_jzqglbj, data.getValveState())
                .setText(R.id.tv_dushu_jzqglbj, data.getCurrentValue())
                .addOnClickListener(R.id.tv_qlfx)
                .addOnClickListener(R.id.tv_caobiao);
        //根据条件 动态选择需要显示的按钮
        if (AppCons.IS_ALLOW_SHOW_JZQ_QLFX) {//气量分析
            // These views are only ever made visible here, never hidden, so with a flag off they
            // keep the visibility the layout declares.
            baseViewHolder.setVisible(R.id.tv_qlfx, true);
        }
        if (AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL) {//实时抄表记录
            baseViewHolder.setVisible(R.id.tv_caobiao, true);
        }
        // 既用分析 抄表 都显示出来的时候让其中间的间隔显示出来
        if (AppCons.IS_ALLOW_SHOW_JZQ_QLFX && AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL) {
            // The spacer is shown only when both flags are true; with just one flag true it keeps
            // its layout visibility, so the lone button has no gap beside it.
            baseViewHolder.setVisible(R.id.space, true);
        }
    }
}
