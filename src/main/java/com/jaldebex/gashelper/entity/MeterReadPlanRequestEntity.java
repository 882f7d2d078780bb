/*
 * Carries the filter fields and paging for a meter reading plan query. The plan fields are null
 * until set, while paging starts at page 1 with 10 per page. The class is Serializable with no
 * serialVersionUID, so the JVM derives one from the class shape, and a field change makes older
 * serialized forms unreadable.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

/**
 * @Description: 读表 请求数据实体类
 */
public class MeterReadPlanRequestEntity extends BaseEntity implements Serializable {

	/**
	 * There is no setter, so callers change paging through the returned object. For example,
	 * getPagination().setPage(2) moves to page 2 and keeps the count at 10.
	 */
	private Pagination pagination = new Pagination(1, 10);
    private String planId;
    private String planDes;
    private String planTypeId;
    private String planCircleId;
    private String costCircleId;
    private String address;

    public Pagination getPagination() {
        return pagination;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanDes() {
        return planDes;
    }

    public void setPlanDes(String planDes) {
        this.planDes = planDes;
    }

    public String getPlanTypeId() {
        return planTypeId;
    }

    public void setPlanTypeId(String planTypeId) {
        this.planTypeId = planTypeId;
    }

    public String getPlanCircleId() {
        return planCircleId;
    }

    public void setPlanCircleId(String planCircleId) {
        this.planCircleId = planCircleId;
    }

    public String getCostCircleId() {
        return costCircleId;
    }

    public void setCostCircleId(String costCircleId) {
        this.costCircleId = costCircleId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
