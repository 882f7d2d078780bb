/*
 * Fills the archive list row layout for each ImplementArchivesEntity with a labelled record
 * number, gas user number, device number and user name, plus the implement date.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ImplementArchivesEntity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.util.List;

public class ImplementArchivesAdapter extends BaseQuickAdapter<ImplementArchivesEntity, BaseViewHolder> {


    public ImplementArchivesAdapter(@Nullable List<ImplementArchivesEntity> data) {
        super(R.layout.manager_implement_archives_list_tc_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImplementArchivesEntity item) {
        // Each labelled field falls back to 暂无 when EmptyUtils reports it empty. The date has no
        // label and falls back only when it equals the text 请选择, so an empty date string is shown
        // as it is.
        helper.setText(R.id.implement_archives_list_tc_item_archives_number_tv, "档案编号：" + (EmptyUtils.isEmpty(item.getRecordNo()) ? "暂无" : item.getRecordNo()))
                .setText(R.id.implement_archives_list_tc_item_user_number_tv, "用户编号：" + (EmptyUtils.isEmpty(item.getGasUserNumber()) ? "暂无" : item.getGasUserNumber()))
                .setText(R.id.implement_archives_list_tc_item_device_number_tv, "设备编号：" + (EmptyUtils.isEmpty(item.getEqNo()) ? "暂无" : item.getEqNo()))
                .setText(R.id.implement_archives_list_tc_item_time_tv, "请选择".equals(item.getImplementDate()) ? "暂无" : item.getImplementDate())
                .setText(R.id.implement_archives_list_tc_item_user_name_tv, "用户名称：" + (EmptyUtils.isEmpty(item.getGasUserName()) ? "暂无" : item.getGasUserName()));
    }
}
