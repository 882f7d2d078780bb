/*
 * Local record of one meter within a meter-reading plan. It holds its id, the owning planId, meter
 * and user details, and the latest reading with its time. The full constructor sets every field in
 * declaration order, while the empty one leaves all fields null for the setters to fill. id is a
 * boxed Long, so a record can carry null before it is given an id.
 */
package com.jaldebex.gashelper.entity;

/**
 * 抄表计划下的表具，本地库按 planId（本地计划 id）关联计划，currentValue 由蓝牙采集填入
 */
public class ReadingPlanMeterEntity {
    private Long id;
    private String planId;
    private String meterNo;
    private String userName;
    private String gasUserNumber;
    private String address;
    private String currentValue;
    private String currentTime;

    public ReadingPlanMeterEntity() {
    }

    /**
     * Argument order matches field order, and swapping two String arguments compiles without
     * warning. When adding a field, update every call site in the same order.
     */
    public ReadingPlanMeterEntity(Long id, String planId, String meterNo, String userName,
                                  String gasUserNumber, String address, String currentValue, String currentTime) {
        this.id = id;
        this.planId = planId;
        this.meterNo = meterNo;
        this.userName = userName;
        this.gasUserNumber = gasUserNumber;
        this.address = address;
        this.currentValue = currentValue;
        this.currentTime = currentTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
