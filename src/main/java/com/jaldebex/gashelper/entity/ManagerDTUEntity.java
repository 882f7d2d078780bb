/*
 * Serializable data holder for one DTU record: twenty-five String fields, each with a getter and a
 * setter, and no logic of its own. Nothing is checked or converted, so times, dates, power figures
 * and capacities stay exactly as the text that was set. Any parsing or formatting is the caller's
 * job. ManagerDTUResponse carries a list of these in its dataList. Because the class is
 * Serializable, an instance can be passed whole wherever Java serialization is used.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class ManagerDTUEntity implements Serializable {
    /**
     * Each field starts as null, and a getter returns null until its setter runs, so callers must
     * check before using a value.
     */
    private String id;
    private String eqId;
    /**
     * createTime and installDate are plain strings with no enforced format. Comparing or sorting
     * them only works if every writer uses the same text layout.
     */
    private String createTime;
    private String creater;
    private String factoryName;
    private String type;
    private String installState;
    private String description;
    private String installAddress;
    private String installLocation;
    private String installDate;
    private String masterStation;
    /**
     * power, ratedPower, storageCapacity and loadCapacity are all stored as String. Any arithmetic
     * needs an explicit parse first, and that parse fails on null or non-numeric text.
     */
    private String power;
    private String ratedPower;
    private String size;
    private String workEnv;
    private String uploadMode;
    private String downloadMode;
    private String storageCapacity;
    private String loadCapacity;
    private String remark;
    private String meterplan;
    /**
     * simId and gasUserNumber are strings, so leading zeros are kept and no length check applies.
     */
    private String simId;
    private String gasUserNumber;
    private String mobileOperator;

    /**
     * Accessors map one-to-one to the fields. A setter overwrites without checking, so passing
     * null clears the value.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEqId() { return eqId; }
    public void setEqId(String eqId) { this.eqId = eqId; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCreater() { return creater; }
    public void setCreater(String creater) { this.creater = creater; }
    public String getFactoryName() { return factoryName; }
    public void setFactoryName(String factoryName) { this.factoryName = factoryName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getInstallState() { return installState; }
    public void setInstallState(String installState) { this.installState = installState; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getInstallAddress() { return installAddress; }
    public void setInstallAddress(String installAddress) { this.installAddress = installAddress; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }
    public String getInstallDate() { return installDate; }
    public void setInstallDate(String installDate) { this.installDate = installDate; }
    public String getMasterStation() { return masterStation; }
    public void setMasterStation(String masterStation) { this.masterStation = masterStation; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public String getRatedPower() { return ratedPower; }
    public void setRatedPower(String ratedPower) { this.ratedPower = ratedPower; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getWorkEnv() { return workEnv; }
    public void setWorkEnv(String workEnv) { this.workEnv = workEnv; }
    public String getUploadMode() { return uploadMode; }
    public void setUploadMode(String uploadMode) { this.uploadMode = uploadMode; }
    public String getDownloadMode() { return downloadMode; }
    public void setDownloadMode(String downloadMode) { this.downloadMode = downloadMode; }
    public String getStorageCapacity() { return storageCapacity; }
    public void setStorageCapacity(String storageCapacity) { this.storageCapacity = storageCapacity; }
    public String getLoadCapacity() { return loadCapacity; }
    public void setLoadCapacity(String loadCapacity) { this.loadCapacity = loadCapacity; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getMeterplan() { return meterplan; }
    public void setMeterplan(String meterplan) { this.meterplan = meterplan; }
    public String getSimId() { return simId; }
    public void setSimId(String simId) { this.simId = simId; }
    public String getGasUserNumber() { return gasUserNumber; }
    public void setGasUserNumber(String gasUserNumber) { this.gasUserNumber = gasUserNumber; }
    public String getMobileOperator() { return mobileOperator; }
    public void setMobileOperator(String mobileOperator) { this.mobileOperator = mobileOperator; }
}
