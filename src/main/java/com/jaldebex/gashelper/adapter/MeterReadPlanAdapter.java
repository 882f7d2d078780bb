/*
 * Binds each MeterReadingPlanEntity to item_meterreading_task_list, filling the plan id,
 * description and reading period, plus the user, meter, completed and pending counts stored on the
 * entity. Which buttons appear depends on the plan status, and taps on btn1 and btn2 go to the
 * caller's child click listener.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;

import java.util.List;

public class MeterReadPlanAdapter extends BaseQuickAdapter<MeterReadingPlanEntity, BaseViewHolder> {


    public MeterReadPlanAdapter(@Nullable List<MeterReadingPlanEntity> data) {
        super(R.layout.item_meterreading_task_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeterReadingPlanEntity item) {
        // setGone with false hides the view entirely, so btn3 never shows in this list.
        helper.setGone(R.id.btn3, false);
        // Status 2 hides btn1. Any other status shows btn1 and relabels btn2 as 单抄. btn2's text is
        // set only in the else branch.
        if (item.getStatus() == 2) {
            helper.setGone(R.id.btn1, false);
        } else {
            helper.setGone(R.id.btn1, true);
            helper.setText(R.id.btn2, "单抄");
        }
        // btn1 is labelled whatever the status, even when status 2 has made it gone.
        helper.setText(R.id.btn1, "集抄");
        helper.setText(R.id.tv_code, "编号：" + item.getRhId());
        helper.setText(R.id.tv_desc, "计划描述：" + item.getRhzxJhsm());
        helper.setText(R.id.tv_cbqj, "抄表期间：" + item.getRhzxCbqijian());
        helper.setText(R.id.tv_userCount, "用户数：" + item.getUserCount());
        helper.setText(R.id.tv_meterCount, "表具数：" + item.getMeterCount());
        helper.setText(R.id.tv_finishCount, "已抄：" + item.getCompletedCount());
        helper.setText(R.id.tv_notFinishCount, "未抄：" + item.getInCompletedCount());
        helper.addOnClickListener(R.id.btn1);
        helper.addOnClickListener(R.id.btn2);
    }
}
