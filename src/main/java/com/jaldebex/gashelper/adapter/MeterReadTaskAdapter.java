/*
 * Binds each locally stored reading plan to item_meterreading_task_list, counting the plan's
 * meters in the GreenDAO ReadingPlanMeterEntity table instead of using counts stored on the
 * entity. Each bind runs three count queries keyed by the plan's id: all meters, meters with no
 * current value, and meters that have one. Status 11, status 12 and any other status each choose
 * their own button labels, which buttons show and which counts appear, and taps on all three
 * buttons go to the caller's child click listener.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;

import java.util.List;

public class MeterReadTaskAdapter extends BaseQuickAdapter<MeterReadingPlanEntity, BaseViewHolder> {

    /**
     * Obtained from the GreenDaoManager singleton when the adapter is created, so its DAO session
     * has to be available before construction.
     */
    ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();

    public MeterReadTaskAdapter(@Nullable List<MeterReadingPlanEntity> data) {
        super(R.layout.item_meterreading_task_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeterReadingPlanEntity item) {
        // These are the defaults (a recycled row may carry another status's). Each status branch
        // below may overwrite them.
        helper.setText(R.id.btn1, "开始回传");
        helper.setGone(R.id.btn3, true);
        helper.setText(R.id.tv_code, "编号：" + item.getRhId());
        helper.setText(R.id.tv_desc, "计划描述：" + item.getRhzxJhsm());
        helper.setText(R.id.tv_cbqj, "抄表期间：" + item.getRhzxCbqijian());
        // The user and meter count views are hidden in every status; these rows show only the read
        // and unread tallies.
        helper.setGone(R.id.tv_userCount, false);
        helper.setGone(R.id.tv_meterCount, false);

        // All three queries filter on PlanId equal to the entity's getId, not its rhId. A meter
        // counts as read when CurrentValue is non-null, so the total equals failed plus success;
        // for example, 10 meters with 3 null values give totalCount 10, faildCount 3 and
        // successCount 7.
        long totalCount = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(item.getId()))
                .count();
        long faildCount = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(item.getId()))
                .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNull())
                .count();
        long successCount = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(item.getId()))
                .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNotNull())
                .count();
        // Status 11 hides btn2 and shows zero read with every meter in totalCount unread, without
        // using the null-value counts.
        if (item.getStatus() == 11) {
            helper.setGone(R.id.btn2, false)
                    .setText(R.id.btn1, "开始回传");
            helper.setText(R.id.tv_finishCount, "已抄：" + 0);
            helper.setText(R.id.tv_notFinishCount, "未抄：" + totalCount);
        } else if (item.getStatus() == 12) {
            // Status 12 shows btn2 and derives unread as total minus read; for example, 10 meters
            // with 7 values give 已抄：7 and 未抄：3.
            helper.setGone(R.id.btn2, true)
                    .setText(R.id.btn1, "补录抄表数据")
                    .setText(R.id.btn2, "强制完成");
            helper.setText(R.id.tv_finishCount, "已抄：" + successCount);
            helper.setText(R.id.tv_notFinishCount, "未抄：" + (totalCount - successCount));
        } else {
            // Any other status hides btn3 and shows btn2. btn1 is labelled twice and ends as
            // 上传抄表册, and the unread count comes straight from the null-value query.
            helper.setGone(R.id.btn3, false)
                    .setText(R.id.btn1, "开始回传");
            helper.setGone(R.id.btn2, true)
                    .setText(R.id.btn1, "上传抄表册")
                    .setText(R.id.btn2, "删除数据");
            helper.setText(R.id.tv_finishCount, "已抄：" + successCount);
            helper.setText(R.id.tv_notFinishCount, "未抄：" + faildCount);
        }
        // Listeners for all three buttons are registered whatever the status, including for
        // buttons hidden on this row.
        helper.addOnClickListener(R.id.btn1)
                .addOnClickListener(R.id.btn2)
                .addOnClickListener(R.id.btn3);
    }
}
