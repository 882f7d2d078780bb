/*
 * Lists a plan's ReadingPlanMeterEntity meters with a per-row selection mark driven by
 * selectedList. select toggles one item and redraws, and selectAll replaces the selection with
 * every item currently loaded. When the selectAll flag is set, setNewData reselects the whole new
 * list. Taps on each row's ll_content go to the caller's child click listener.
 */
package com.jaldebex.gashelper.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;

import java.util.ArrayList;
import java.util.List;

public class PlanMeterAdapter extends BaseQuickAdapter<ReadingPlanMeterEntity, BaseViewHolder> {

    /**
     * Membership is tested with indexOf, so it relies on ReadingPlanMeterEntity.equals; a meter in
     * a freshly loaded list counts as selected only if equals matches the stored instance.
     */
    private List<ReadingPlanMeterEntity> selectedList = new ArrayList<>();
    /**
     * A mode flag read only by setNewData; setting it does not select or clear anything on its
     * own.
     */
    private boolean selectAll = false;

    public PlanMeterAdapter(@Nullable List<ReadingPlanMeterEntity> data) {
        super(R.layout.item_plan_meters, data);
    }

    /**
     * Returns the live list itself, so changes the caller makes to it alter the selection
     * directly.
     */
    public List<ReadingPlanMeterEntity> getSelectedList() {
        return selectedList;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadingPlanMeterEntity item) {
        helper.setText(R.id.tv_name, "用气名称：" + item.getUserName())
                .setText(R.id.tv_meter_code, "表具编号：" + item.getMeterNo())
                .setText(R.id.tv_user_code, "用户号：" + item.getGasUserNumber())
                .setText(R.id.tv_addr, "用气地址：" + item.getAddress());
        // The icon is set on every bind, so a recycled row always reflects the current item's
        // selection state.
        if (selectedList.indexOf(item) >= 0) {
            helper.setImageResource(R.id.iv_select, R.mipmap.selected);
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.unselect);
        }
        helper.addOnClickListener(R.id.ll_content);
    }

    public void select(ReadingPlanMeterEntity item){
        // A second call with the same item removes it again, so the selection never holds
        // duplicates from select.
        if (selectedList.indexOf(item) >= 0) {
            selectedList.remove(item);
        } else {
            selectedList.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears before copying, so repeated calls do not pile up duplicates. It does not redraw, so
     * the icons change only after the caller notifies the adapter.
     */
    public void selectAll(){
        selectedList.clear();
        selectedList.addAll(getData());
    }

    public void clearSelected(){
        // Neither redraws nor resets the selectAll flag, so the next setNewData still selects
        // everything while the flag is true.
        selectedList.clear();
    }

    @Override
    public void setNewData(@Nullable List<ReadingPlanMeterEntity> data) {
        super.setNewData(data);
        // 全选模式下选中新加载的数据
        if (selectAll){
            selectAll();
            notifyDataSetChanged();
        }
    }
}
