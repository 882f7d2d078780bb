/*
 * Gathers the filters and paging for the pressure monitor list query: device number, an address
 * fragment, creation time bounds, and section and management ids. All filters are package-private
 * Strings that stay null until set, and the setters store values without checks.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 压力检测 列表 - 接口请求数据实体类 
 */
public class PressureMonitorRequestBean {

    /**
     * Begins as a new PaginationBean; setPagination can swap it for another instance or for null.
     */
    PaginationBean pagination = new PaginationBean();
    String EQUAL_deviceNo; // 设备编号
    String LIKE_installAddress; // 安装地址
    /**
     * Four separate creation-time bound fields, with and without OREQUAL in the name. They do not
     * clear or check each other, so nothing stops an end bound earlier than a start bound.
     */
    String GREATERTHANOREQUAL_createTime; // 创建时间
    String GREATERTHAN_createTime; // 创建时间
    String LESSTHANOREQUAL_createTime; // 创建时间
    String LESSTHAN_createTime; // 创建时间
    /**
     * The ids are kept as strings, so each is passed on exactly as the caller gives it, leading
     * zeros included.
     */
    String EQUAL_sectionId; // 营业区段
    String EQUAL_managementId; // 抄表段

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public String getEQUAL_deviceNo() {
        return EQUAL_deviceNo;
    }

    public void setEQUAL_deviceNo(String EQUAL_deviceNo) {
        this.EQUAL_deviceNo = EQUAL_deviceNo;
    }

    public String getLIKE_installAddress() {
        return LIKE_installAddress;
    }

    public void setLIKE_installAddress(String LIKE_installAddress) {
        this.LIKE_installAddress = LIKE_installAddress;
    }

    public String getGREATERTHANOREQUAL_createTime() {
        return GREATERTHANOREQUAL_createTime;
    }

    public void setGREATERTHANOREQUAL_createTime(String GREATERTHANOREQUAL_createTime) {
        this.GREATERTHANOREQUAL_createTime = GREATERTHANOREQUAL_createTime;
    }

    public String getGREATERTHAN_createTime() {
        return GREATERTHAN_createTime;
    }

    public void setGREATERTHAN_createTime(String GREATERTHAN_createTime) {
        this.GREATERTHAN_createTime = GREATERTHAN_createTime;
    }

    public String getLESSTHANOREQUAL_createTime() {
        return LESSTHANOREQUAL_createTime;
    }

    public void setLESSTHANOREQUAL_createTime(String LESSTHANOREQUAL_createTime) {
        this.LESSTHANOREQUAL_createTime = LESSTHANOREQUAL_createTime;
    }

    public String getLESSTHAN_createTime() {
        return LESSTHAN_createTime;
    }

    public void setLESSTHAN_createTime(String LESSTHAN_createTime) {
        this.LESSTHAN_createTime = LESSTHAN_createTime;
    }

    public String getEQUAL_sectionId() {
        return EQUAL_sectionId;
    }

    public void setEQUAL_sectionId(String EQUAL_sectionId) {
        this.EQUAL_sectionId = EQUAL_sectionId;
    }

    public String getEQUAL_managementId() {
        return EQUAL_managementId;
    }

    public void setEQUAL_managementId(String EQUAL_managementId) {
        this.EQUAL_managementId = EQUAL_managementId;
    }
}
