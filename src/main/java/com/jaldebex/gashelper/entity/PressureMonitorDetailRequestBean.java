/*
 * Collects the filters and paging for a pressure monitor detail query: a device id and number,
 * plus lower and upper bounds on collect time and alarm time. Every filter is a package-private
 * String with no initial value, so unset filters are null; only pagination starts with an object.
 * Nothing checks that a start bound precedes an end bound or that the strings hold valid times.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 压力检测 详情列表 - 接口请求数据实体类 
 */
public class PressureMonitorDetailRequestBean {

    /**
     * Starts as a new PaginationBean, but setPagination accepts any value, including null.
     */
    PaginationBean pagination = new PaginationBean();
    String EQUAL_deivceId; // 设备Id
    String EQUAL_deviceNo; // 设备编号
    /**
     * Each bound exists twice, with and without OREQUAL in its name. The two are independent
     * fields, and setting one leaves the other as it was, so a caller may fill both.
     */
    String GREATERTHANOREQUAL_collectTime; // 数据上报开始时间
    String GREATERTHAN_collectTime; // 数据上报开始时间
    String LESSTHANOREQUAL_collectTime; // 数据上报结束时间
    String LESSTHAN_collectTime; // 数据上报结束时间
    /**
     * The alarm-time bounds follow the same four-field pattern as the collect-time bounds above
     * and are likewise null until set.
     */
    String GREATERTHANOREQUAL_alarmTime;
    String GREATERTHAN_alarmTime;
    String LESSTHANOREQUAL_alarmTime;
    String LESSTHAN_alarmTime;

    /**
     * Getters and setters only copy the field; no trimming or formatting happens in them.
     */
    public String getGREATERTHANOREQUAL_alarmTime() {
        return GREATERTHANOREQUAL_alarmTime;
    }

    public void setGREATERTHANOREQUAL_alarmTime(String GREATERTHANOREQUAL_alarmTime) {
        this.GREATERTHANOREQUAL_alarmTime = GREATERTHANOREQUAL_alarmTime;
    }

    public String getGREATERTHAN_alarmTime() {
        return GREATERTHAN_alarmTime;
    }

    public void setGREATERTHAN_alarmTime(String GREATERTHAN_alarmTime) {
        this.GREATERTHAN_alarmTime = GREATERTHAN_alarmTime;
    }

    public String getLESSTHANOREQUAL_alarmTime() {
        return LESSTHANOREQUAL_alarmTime;
    }

    public void setLESSTHANOREQUAL_alarmTime(String LESSTHANOREQUAL_alarmTime) {
        this.LESSTHANOREQUAL_alarmTime = LESSTHANOREQUAL_alarmTime;
    }

    public String getLESSTHAN_alarmTime() {
        return LESSTHAN_alarmTime;
    }

    public void setLESSTHAN_alarmTime(String LESSTHAN_alarmTime) {
        this.LESSTHAN_alarmTime = LESSTHAN_alarmTime;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public String getEQUAL_deivceId() {
        return EQUAL_deivceId;
    }

    public void setEQUAL_deivceId(String EQUAL_deivceId) {
        this.EQUAL_deivceId = EQUAL_deivceId;
    }

    public String getEQUAL_deviceNo() {
        return EQUAL_deviceNo;
    }

    public void setEQUAL_deviceNo(String EQUAL_deviceNo) {
        this.EQUAL_deviceNo = EQUAL_deviceNo;
    }

    public String getGREATERTHANOREQUAL_collectTime() {
        return GREATERTHANOREQUAL_collectTime;
    }

    public void setGREATERTHANOREQUAL_collectTime(String GREATERTHANOREQUAL_collectTime) {
        this.GREATERTHANOREQUAL_collectTime = GREATERTHANOREQUAL_collectTime;
    }

    public String getGREATERTHAN_collectTime() {
        return GREATERTHAN_collectTime;
    }

    public void setGREATERTHAN_collectTime(String GREATERTHAN_collectTime) {
        this.GREATERTHAN_collectTime = GREATERTHAN_collectTime;
    }

    public String getLESSTHANOREQUAL_collectTime() {
        return LESSTHANOREQUAL_collectTime;
    }

    public void setLESSTHANOREQUAL_collectTime(String LESSTHANOREQUAL_collectTime) {
        this.LESSTHANOREQUAL_collectTime = LESSTHANOREQUAL_collectTime;
    }

    public String getLESSTHAN_collectTime() {
        return LESSTHAN_collectTime;
    }

    public void setLESSTHAN_collectTime(String LESSTHAN_collectTime) {
        this.LESSTHAN_collectTime = LESSTHAN_collectTime;
    }
}
