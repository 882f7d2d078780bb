/*
 * Response body for a meter-reading plan list: the plans sit in dataList on top of BaseEntity, and
 * dataList stays null until it is set.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

/**
 * 抄表计划列表回复：dataList 为计划
 */
public class MeterReadPlanResponseEntity extends BaseEntity {
    private List<MeterReadingPlanEntity> dataList;

    public List<MeterReadingPlanEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MeterReadingPlanEntity> dataList) {
        this.dataList = dataList;
    }
}
