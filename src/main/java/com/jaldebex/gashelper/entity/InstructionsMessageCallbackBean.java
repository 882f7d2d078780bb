/*
 * One page of instruction results plus the overall total. total starts at 0 and dataList at null,
 * so a response without a list must be checked before iterating it.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

/**
 * 指令查询结果：总数和当前页的指令
 */
public class InstructionsMessageCallbackBean extends BaseEntity {
    private int total;
    private List<InstructionsDetailBean> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InstructionsDetailBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<InstructionsDetailBean> dataList) {
        this.dataList = dataList;
    }
}
