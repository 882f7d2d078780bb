/*
 * Flat record of one meter: its ids, its gas user's number, address and name, valve and meter
 * state, DTU, concentrator and channel names, installation data, communication modes and latest
 * reading. It implements Serializable directly rather than extending BaseEntity. Every field has a
 * one-line getter and setter and no other logic, and one boolean beside the received data serves
 * as a selection mark.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

/** One meter as the ledger lists send it; selected is list state only. */
public class BIAOJUEntity implements Serializable {
    /**
     * Every field defaults to null, unlike BJSearchFormBean whose fields start as empty strings,
     * so code that displays a meter must handle null for any of them.
     */
    private String id;
    private String eqId;
    private String gasUserNumber;
    private String gasUserAddress;
    private String userName;
    private String valveState;
    /**
     * The field, getter and setter all use the spelling valvaTime. Keep them in step if it is
     * renamed, because the bean property name comes from the accessor names.
     */
    private String valvaTime;
    private String dtuName;
    private String concentratorName;
    private String channelId;
    private String meterState;
    private String createTime;
    private String installState;
    private String meterplan;
    private String description;
    private String remoteType;
    private String meterType;
    private String installAddress;
    private String installLocation;
    /**
     * Dates and times here, such as installDate and createTime, are unparsed text. Ordering them
     * as strings works only if every value shares one fixed-width format.
     */
    private String installDate;
    private String simId;
    private String protocolCategory;
    private String power;
    private String remark;
    /**
     * Readings are strings too: comparing currentValue as text puts "10" before "9", so convert to
     * a number before sorting or summing.
     */
    private String currentPressure;
    private String currentTime;
    private String currentValue;
    private String downloadMode;
    private String uploadMode;
    private String collectMode;
    private String communicateMode;
    private String icType;
    private String workEnv;
    /**
     * size and ratedPower are plain text with no unit attached here, so any unit has to come from
     * the data itself or from the display code.
     */
    private String size;
    private String ratedPower;
    /**
     * Primitive boolean, so it starts false on each new instance. It is not transient, so Java
     * serialization copies it, and a passed object keeps its checked state.
     */
    private boolean selected;

    /**
     * Every accessor is a single assignment or return with no validation or copying, so anyone
     * holding the object can change any field.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEqId() { return eqId; }
    public void setEqId(String eqId) { this.eqId = eqId; }
    public String getGasUserNumber() { return gasUserNumber; }
    public void setGasUserNumber(String gasUserNumber) { this.gasUserNumber = gasUserNumber; }
    public String getGasUserAddress() { return gasUserAddress; }
    public void setGasUserAddress(String gasUserAddress) { this.gasUserAddress = gasUserAddress; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getValveState() { return valveState; }
    public void setValveState(String valveState) { this.valveState = valveState; }
    public String getValvaTime() { return valvaTime; }
    public void setValvaTime(String valvaTime) { this.valvaTime = valvaTime; }
    public String getDtuName() { return dtuName; }
    public void setDtuName(String dtuName) { this.dtuName = dtuName; }
    public String getConcentratorName() { return concentratorName; }
    public void setConcentratorName(String concentratorName) { this.concentratorName = concentratorName; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getMeterState() { return meterState; }
    public void setMeterState(String meterState) { this.meterState = meterState; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getInstallState() { return installState; }
    public void setInstallState(String installState) { this.installState = installState; }
    public String getMeterplan() { return meterplan; }
    public void setMeterplan(String meterplan) { this.meterplan = meterplan; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getRemoteType() { return remoteType; }
    public void setRemoteType(String remoteType) { this.remoteType = remoteType; }
    public String getMeterType() { return meterType; }
    public void setMeterType(String meterType) { this.meterType = meterType; }
    public String getInstallAddress() { return installAddress; }
    public void setInstallAddress(String installAddress) { this.installAddress = installAddress; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }
    public String getInstallDate() { return installDate; }
    public void setInstallDate(String installDate) { this.installDate = installDate; }
    public String getSimId() { return simId; }
    public void setSimId(String simId) { this.simId = simId; }
    public String getProtocolCategory() { return protocolCategory; }
    public void setProtocolCategory(String protocolCategory) { this.protocolCategory = protocolCategory; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getCurrentPressure() { return currentPressure; }
    public void setCurrentPressure(String currentPressure) { this.currentPressure = currentPressure; }
    public String getCurrentTime() { return currentTime; }
    public void setCurrentTime(String currentTime) { this.currentTime = currentTime; }
    public String getCurrentValue() { return currentValue; }
    public void setCurrentValue(String currentValue) { this.currentValue = currentValue; }
    public String getDownloadMode() { return downloadMode; }
    public void setDownloadMode(String downloadMode) { this.downloadMode = downloadMode; }
    public String getUploadMode() { return uploadMode; }
    public void setUploadMode(String uploadMode) { this.uploadMode = uploadMode; }
    public String getCollectMode() { return collectMode; }
    public void setCollectMode(String collectMode) { this.collectMode = collectMode; }
    public String getCommunicateMode() { return communicateMode; }
    public void setCommunicateMode(String communicateMode) { this.communicateMode = communicateMode; }
    public String getIcType() { return icType; }
    public void setIcType(String icType) { this.icType = icType; }
    public String getWorkEnv() { return workEnv; }
    public void setWorkEnv(String workEnv) { this.workEnv = workEnv; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getRatedPower() { return ratedPower; }
    public void setRatedPower(String ratedPower) { this.ratedPower = ratedPower; }
    /**
     * The boolean uses the is/set accessor pair, so bean tools see a property named selected.
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
