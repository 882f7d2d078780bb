/*
 * Holds the criteria of a meter search. These are text fields such as meter number, user name,
 * address and SIM id, and selection ids for concentrator, section, management, meter state, meter
 * book, factory, remote type and install state. There are also two date ranges and a network
 * status. It is Serializable, so a filled-in form can travel as a single object.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class BJSearchFormBean implements Serializable {
    /**
     * Each field starts as "", so a fresh form returns empty strings, never null, from every
     * getter. A setter given null breaks that, since nothing here maps null back to "".
     */
    private String meterNo = "";
    private String userName = "";
    private String meterType = "";
    private String concentratorId = "";
    private String dtuNo = "";
    private String sectionId = "";
    private String managementId = "";
    private String meterStateId = "";
    private String gasUserNumber = "";
    private String meterBookId = "";
    private String simId = "";
    private String address = "";
    private String factoryId = "";
    private String remoteTypeId = "";
    private String installStateId = "";
    /**
     * Each range is a start and end pair kept as text. Nothing here checks that the text is a date
     * or that start precedes end, so a createTimeStart later than createTimeEnd is kept unchanged.
     */
    private String createTimeStart = "";
    private String createTimeEnd = "";
    private String installTimeStart = "";
    private String installTimeEnd = "";
    private String networkStatus = "";

    /**
     * Setters do no trimming or validation, so " 12345 " with its spaces is stored and returned
     * exactly as given.
     */
    public String getMeterNo() { return meterNo; }
    public void setMeterNo(String meterNo) { this.meterNo = meterNo; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getMeterType() { return meterType; }
    public void setMeterType(String meterType) { this.meterType = meterType; }
    public String getConcentratorId() { return concentratorId; }
    public void setConcentratorId(String concentratorId) { this.concentratorId = concentratorId; }
    public String getDtuNo() { return dtuNo; }
    public void setDtuNo(String dtuNo) { this.dtuNo = dtuNo; }
    public String getSectionId() { return sectionId; }
    public void setSectionId(String sectionId) { this.sectionId = sectionId; }
    public String getManagementId() { return managementId; }
    public void setManagementId(String managementId) { this.managementId = managementId; }
    public String getMeterStateId() { return meterStateId; }
    public void setMeterStateId(String meterStateId) { this.meterStateId = meterStateId; }
    public String getGasUserNumber() { return gasUserNumber; }
    public void setGasUserNumber(String gasUserNumber) { this.gasUserNumber = gasUserNumber; }
    public String getMeterBookId() { return meterBookId; }
    public void setMeterBookId(String meterBookId) { this.meterBookId = meterBookId; }
    public String getSimId() { return simId; }
    public void setSimId(String simId) { this.simId = simId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getFactoryId() { return factoryId; }
    public void setFactoryId(String factoryId) { this.factoryId = factoryId; }
    public String getRemoteTypeId() { return remoteTypeId; }
    public void setRemoteTypeId(String remoteTypeId) { this.remoteTypeId = remoteTypeId; }
    public String getInstallStateId() { return installStateId; }
    public void setInstallStateId(String installStateId) { this.installStateId = installStateId; }
    public String getCreateTimeStart() { return createTimeStart; }
    public void setCreateTimeStart(String createTimeStart) { this.createTimeStart = createTimeStart; }
    public String getCreateTimeEnd() { return createTimeEnd; }
    public void setCreateTimeEnd(String createTimeEnd) { this.createTimeEnd = createTimeEnd; }
    public String getInstallTimeStart() { return installTimeStart; }
    public void setInstallTimeStart(String installTimeStart) { this.installTimeStart = installTimeStart; }
    public String getInstallTimeEnd() { return installTimeEnd; }
    public void setInstallTimeEnd(String installTimeEnd) { this.installTimeEnd = installTimeEnd; }
    public String getNetworkStatus() { return networkStatus; }
    public void setNetworkStatus(String networkStatus) { this.networkStatus = networkStatus; }
}
