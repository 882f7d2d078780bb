/*
 * Response body for the pressure monitor list. total is kept as a String, unlike the int totals of
 * the other list replies, so parse it before comparing it with the dataList size.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

/**
 * @Description: 压力检测 列表 - 接口返回数据实体类
 */
public class PressureMonitorResponseEntity extends BaseEntity {
    private String total;
    private List<PressureMonitorEntity> dataList;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<PressureMonitorEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<PressureMonitorEntity> dataList) {
        this.dataList = dataList;
    }
}
