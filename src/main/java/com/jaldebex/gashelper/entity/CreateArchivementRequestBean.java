/*
 * Gathers form data for a new record about a gas user's meter and its collection device: user
 * details and location, meter and device makers, SIM and carrier, controlled meters, status ids,
 * voltage, sign-off people and dates, and three lists of image entries. Every scalar field, counts
 * and readings included, is a String, so no numeric or date validation happens here. The image
 * lists start null and are shared, not copied, by their getters and setters, so a caller that
 * changes a returned list changes this bean. Fields are independent, and nothing keeps
 * managedMeterCount in step with the ids in managedMeterInfoId.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

public class CreateArchivementRequestBean extends BaseEntity{
    /**
     * Number and name are stored separately, and nothing ties a given number to a given name.
     */
    private String gasUserNumber;//String 燃气用户表号
    private String gasUserName;//String 燃气用户名称
    private String address;//String 燃气用户地址
    private String coordinate; // 坐标
    private String eqNo;//String 设备编号
    private String sectionId;//String 管网分区ID
    private String managementId;//String 管网分区名称ID
    private String meterType;//String 仪表类型
    private String proFactoryId;//String 仪表生产厂家ID
    private String beforeReading;//String 仪表示数
    private String afterReading;// 安装后采购示数
    private String insEqTypeId;//String 采集设备类型ID
    private String installFactoryId;//String 采集设备生产厂家ID
    private String simNo;//String SIM卡号码
    private String mobileOperatorId;//String 移动运营商ID，目前支持：中国移动|中国联通|中国电信|中国卫通
    /**
     * The count is kept as text and is not derived from managedMeterInfoId; for the two ids in
     * that field's example, the caller must set "2" itself.
     */
    private String managedMeterCount;// 带控仪表数量
    private String managedMeterInfoId;//String 带控仪表编号，多个表编号以逗号分隔拼接成字符串传递，示例：fd1d18f1224f4c2eb29fa990c464a8d9,5a61233e47114eaf992f774c1f855fb7
    private String commStatusId;//String 通信状态ID
    private String fixStatusId;//String 安装状态ID
    private String dtuNo;
    /**
     * Voltage is text like the other readings, with no unit or range enforced.
     */
    private String voltage;
    /**
     * Like commStatusId and fixStatusId, this is an id string that the bean never checks against
     * any list.
     */
    private String runConditionId;
    private String checker;
    private String implementer;
    /**
     * Both dates are free text; nothing checks their format or that checkDate is not before
     * implementDate.
     */
    private String implementDate;
    private String checkDate;
    private String implementation;
    /**
     * Before, after and scene image lists are each null until set, so a caller adding entries must
     * set a list first, for example setBeforeImg(new ArrayList<>()).
     */
    private List<String> beforeImg;
    private List<String> afterImg;
    private List<String> sceneImg;
    /**
     * Record id, null until set; the bean does not require it.
     */
    private String recordId;

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getGasUserName() {
        return gasUserName;
    }

    public void setGasUserName(String gasUserName) {
        this.gasUserName = gasUserName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getEqNo() {
        return eqNo;
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getManagementId() {
        return managementId;
    }

    public void setManagementId(String managementId) {
        this.managementId = managementId;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getProFactoryId() {
        return proFactoryId;
    }

    public void setProFactoryId(String proFactoryId) {
        this.proFactoryId = proFactoryId;
    }

    public String getBeforeReading() {
        return beforeReading;
    }

    public void setBeforeReading(String beforeReading) {
        this.beforeReading = beforeReading;
    }

    public String getAfterReading() {
        return afterReading;
    }

    public void setAfterReading(String afterReading) {
        this.afterReading = afterReading;
    }

    public String getInsEqTypeId() {
        return insEqTypeId;
    }

    public void setInsEqTypeId(String insEqTypeId) {
        this.insEqTypeId = insEqTypeId;
    }

    public String getInstallFactoryId() {
        return installFactoryId;
    }

    public void setInstallFactoryId(String installFactoryId) {
        this.installFactoryId = installFactoryId;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getMobileOperatorId() {
        return mobileOperatorId;
    }

    public void setMobileOperatorId(String mobileOperatorId) {
        this.mobileOperatorId = mobileOperatorId;
    }

    public String getManagedMeterCount() {
        return managedMeterCount;
    }

    public void setManagedMeterCount(String managedMeterCount) {
        this.managedMeterCount = managedMeterCount;
    }

    public String getManagedMeterInfoId() {
        return managedMeterInfoId;
    }

    public void setManagedMeterInfoId(String managedMeterInfoId) {
        this.managedMeterInfoId = managedMeterInfoId;
    }

    public String getCommStatusId() {
        return commStatusId;
    }

    public void setCommStatusId(String commStatusId) {
        this.commStatusId = commStatusId;
    }

    public String getFixStatusId() {
        return fixStatusId;
    }

    public void setFixStatusId(String fixStatusId) {
        this.fixStatusId = fixStatusId;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getRunConditionId() {
        return runConditionId;
    }

    public void setRunConditionId(String runConditionId) {
        this.runConditionId = runConditionId;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getImplementer() {
        return implementer;
    }

    public void setImplementer(String implementer) {
        this.implementer = implementer;
    }

    public String getImplementDate() {
        return implementDate;
    }

    public void setImplementDate(String implementDate) {
        this.implementDate = implementDate;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getImplementation() {
        return implementation;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this bean.
     */
    public List<String> getBeforeImg() {
        return beforeImg;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setBeforeImg(List<String> beforeImg) {
        this.beforeImg = beforeImg;
    }

    public List<String> getAfterImg() {
        return afterImg;
    }

    public void setAfterImg(List<String> afterImg) {
        this.afterImg = afterImg;
    }

    public List<String> getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(List<String> sceneImg) {
        this.sceneImg = sceneImg;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * These accessors sit after recordId's, out of field order, but behave like the rest.
     */
    public String getDtuNo() {
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
    }
}
