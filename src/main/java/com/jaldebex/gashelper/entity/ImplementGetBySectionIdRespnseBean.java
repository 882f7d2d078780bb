/*
 * One page of archive records plus the overall total. total starts at 0 and dataList at null until
 * set, so check the list before iterating it.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

/**
 * 分公司的实施档案：总数和当前页
 */
public class ImplementGetBySectionIdRespnseBean extends BaseEntity {
    private int total;
    private List<ImplementArchivesEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ImplementArchivesEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ImplementArchivesEntity> dataList) {
        this.dataList = dataList;
    }
}
