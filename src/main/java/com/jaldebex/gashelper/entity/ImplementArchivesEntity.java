/*
 * Carries one installation archive record as a mutable bean: organisation codes and names, gas
 * user, device and meter details, readings before and after installation, status codes with their
 * descriptions, and three lists of image references. Values are strings set one at a time through
 * setters and read back through getters, with no validation and no cross-field checks. Getters for
 * the description and date fields return the prompt 请选择 when EmptyUtils.isEmpty reports the stored
 * value empty, while the code fields return exactly what was stored. The image-list getters return
 * a new empty list in place of null, so callers can iterate without a null check.
 */
package com.jaldebex.gashelper.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseEntity and implements Serializable, so any field added later must also be
 * serializable, or writing the object out fails at runtime.
 */
public class ImplementArchivesEntity extends BaseEntity implements Serializable {
    /*
    表单id
    */
    private String id;

    /*
    企事业单位编码
    */
    private String managementId;
    /*
    企事业单位名称
    */
    private String managementDeptName;

    /*
    权属所级单位code
    */
    private String sectionId;

    /*
    权属所级单位名称
    */
    private String sectionDeptName;
    /*
    采集卡no
    */

    private String dtuNo;


    /*
    记录编号
    */
    private String recordNo;

    /*
    供气企业户号
    */
    private String gasUserNumber;

    /*
    供气企业名称
    */
    private String gasUserName;

    /*
    地址
    */
    private String address;
    /*
    经纬度
    */
    private String coordinate;

    /*
    设备编号
    */
    private String eqNo;

    /*
    采集表型号
    */
    private String meterType;

    /*
    创建人noid
    */
    private String createUserNo;
    /*
    创建时间
    */
    private String createTime;

    /*
    生产厂家id
    */
    private String prodFactoryId;
    /*
    生产厂家描述
    */
    private String prodFactoryDes;

    /*电压
      * */
    private String voltage;
    /*
    安装前实时读数
    */
    private String beforeReading;


    /*
    安装后实时读数
    */

    private String afterReading;
    /*
    安装厂家id
    */
    private String installFactoryId;

    /*
    安装厂家描述
    */
    private String installFactoryDes;
    /*
    安装设备类型id
    */
    private String insEqTypeId;

    /*
    安装设备类型描述
    */
    private String insEqTypeDes;

    /*
    安装时生产厂家id
    */
    private String insEqFactoryId;

    /*
    安装前sim卡编号
    */
    private String simNo;

    /**
     * Declared without a comment beside the documented fields; it has only a plain accessor pair,
     * and nothing else in this class reads it.
     */
    private String recordId;
    /**
     * A separate field from prodFactoryId, with its own accessors; setting one leaves the other
     * unchanged, so callers must use the one their data fills.
     */
    private String proFactoryId;

    /*
    管理表信息id
    */
    private String managedMeterInfoId;

    /*
    管理表信息描述
    */
    private String managedMeterInfoDes;

    /*
    通讯状态id
    */
    private String commStatusId;

    /*
    通讯状态描述
    */
    private String commStatusDes;

    /*
    修复状态id
    */
    private String fixStatusId;

    /*
    修复状态描述
    */
    private String fixStatusDes;

    /*
    运行状态id
    */
    private String runStatusId;

    /*
    运行状态描述
    */
    private String runStatusDes;


    /*
    检查员
    */
    private String checker;

    /*
    检查日期
    */

    private String checkDate;

    /**
     * Like checker, it is returned as stored with no placeholder, so it reads null until set.
     */
    private String implementer;

    /**
     * Plain text with no fallback in its getter.
     */
    private String implementation;

    /*
    实施日期
    */
    private String ImplementDate;
    /*
    管理表数量
    */

    private String managedMeterCount;
    /*
    移动机构
    */
    private String mobileOperatorDes;
    /**
     * Code half of the mobile operator pair: this id is returned as stored, while the description
     * getter substitutes the prompt, so an unset pair reads as a null id with 请选择 as its text.
     */
    private String mobileOperatorId;


    public String getMobileOperatorDes() {
        // The prompt is substituted only on read and the field keeps its empty value, so calling
        // setMobileOperatorDes("") still makes this getter show 请选择.
        return EmptyUtils.isEmpty(mobileOperatorDes) ? "请选择" : mobileOperatorDes;
    }

    public void setMobileOperatorDes(String mobileOperatorDes) {
        this.mobileOperatorDes = mobileOperatorDes;
    }

    public String getMobileOperatorId() {
        return mobileOperatorId;
    }

    public void setMobileOperatorId(String mobileOperatorId) {
        this.mobileOperatorId = mobileOperatorId;
    }

    public String getCheckDate() {
        // An empty check date reads as the prompt, so a form shows a hint to pick a date instead
        // of a blank.
        return EmptyUtils.isEmpty(checkDate) ? "请选择" : checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getImplementDate() {
        // Same fallback as getCheckDate, applied to the implementation date.
        return EmptyUtils.isEmpty(ImplementDate) ? "请选择" : ImplementDate;
    }

    public void setImplementDate(String implementDate) {
        // The field is spelled ImplementDate with a capital I, so the lowercase parameter does not
        // shadow it and no this. qualifier is needed.
        ImplementDate = implementDate;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getManagementId() {
        return managementId;
    }

    public void setManagementId(String managementId) {
        this.managementId = managementId;
    }

    public String getManagementDeptName() {
        return managementDeptName;
    }

    public void setManagementDeptName(String managementDeptName) {
        this.managementDeptName = managementDeptName;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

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

    public String getSectionDeptName() {
        return sectionDeptName;
    }

    public void setSectionDeptName(String sectionDeptName) {
        this.sectionDeptName = sectionDeptName;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getProdFactoryId() {
        return prodFactoryId;
    }

    public void setProdFactoryId(String prodFactoryId) {
        this.prodFactoryId = prodFactoryId;
    }

    public String getProdFactoryDes() {
        // Only the description half of each id and description pair gets the placeholder;
        // getProdFactoryId returns null while unset.
        return EmptyUtils.isEmpty(prodFactoryDes) ? "请选择" : prodFactoryDes;
    }

    public void setProdFactoryDes(String prodFactoryDes) {
        this.prodFactoryDes = prodFactoryDes;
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

    public String getInstallFactoryId() {
        return installFactoryId;
    }

    public void setInstallFactoryId(String installFactoryId) {
        this.installFactoryId = installFactoryId;
    }

    public String getInstallFactoryDes() {
        // Same 请选择 fallback for the install factory text; installFactoryId stays as stored.
        return EmptyUtils.isEmpty(installFactoryDes) ? "请选择" : installFactoryDes;
    }

    public void setInstallFactoryDes(String installFactoryDes) {
        this.installFactoryDes = installFactoryDes;
    }

    public String getInsEqTypeId() {
        return insEqTypeId;
    }

    public void setInsEqTypeId(String insEqTypeId) {
        this.insEqTypeId = insEqTypeId;
    }

    public String getInsEqTypeDes() {
        // Equipment type text falls back to the prompt, while insEqTypeId does not.
        return EmptyUtils.isEmpty(insEqTypeDes) ? "请选择" : insEqTypeDes;
    }

    public void setInsEqTypeDes(String insEqTypeDes) {
        this.insEqTypeDes = insEqTypeDes;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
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

    public String getManagedMeterInfoDes() {
        // Managed meter text reads 请选择 when empty; managedMeterCount and managedMeterInfoId have
        // no fallback.
        return EmptyUtils.isEmpty(managedMeterInfoDes) ? "请选择" : managedMeterInfoDes;
    }

    public void setManagedMeterInfoDes(String managedMeterInfoDes) {
        this.managedMeterInfoDes = managedMeterInfoDes;
    }

    public String getCommStatusId() {
        return commStatusId;
    }

    public void setCommStatusId(String commStatusId) {
        this.commStatusId = commStatusId;
    }

    public String getCommStatusDes() {
        // Communication status text gets the prompt fallback; commStatusId is returned raw.
        return EmptyUtils.isEmpty(commStatusDes) ? "请选择" : commStatusDes;
    }

    public void setCommStatusDes(String commStatusDes) {
        this.commStatusDes = commStatusDes;
    }

    public String getFixStatusId() {
        return fixStatusId;
    }

    public void setFixStatusId(String fixStatusId) {
        this.fixStatusId = fixStatusId;
    }

    public String getFixStatusDes() {
        // Fix status text gets the prompt fallback; fixStatusId is returned raw.
        return EmptyUtils.isEmpty(fixStatusDes) ? "请选择" : fixStatusDes;
    }

    public void setFixStatusDes(String fixStatusDes) {
        this.fixStatusDes = fixStatusDes;
    }

    public String getRunStatusId() {
        return runStatusId;
    }

    public void setRunStatusId(String runStatusId) {
        this.runStatusId = runStatusId;
    }

    public String getRunStatusDes() {
        // Run status text gets the prompt fallback; runStatusId is returned raw.
        return EmptyUtils.isEmpty(runStatusDes) ? "请选择" : runStatusDes;
    }

    public void setRunStatusDes(String runStatusDes) {
        this.runStatusDes = runStatusDes;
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

    public String getImplementation() {
        return implementation;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    public String getCreateUserNo() {
        return createUserNo;
    }

    public void setCreateUserNo(String createUserNo) {
        this.createUserNo = createUserNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInsEqFactoryId() {
        return insEqFactoryId;
    }

    public void setInsEqFactoryId(String insEqFactoryId) {
        this.insEqFactoryId = insEqFactoryId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getProFactoryId() {
        return proFactoryId;
    }

    public void setProFactoryId(String proFactoryId) {
        this.proFactoryId = proFactoryId;
    }

    /**
     * Image reference lists for before, after and scene; the setters store the caller's list
     * reference without copying, so later changes to that list show through here.
     */
    private List<String> beforeImg;
    private List<String> afterImg;
    private List<String> sceneImg;

    public List<String> getBeforeImg() {
        // A null field yields a new ArrayList on each call, and that list is not stored, so items
        // added to it are lost; build the list and pass it to setBeforeImg instead. A list that
        // was set, even an empty one, is returned itself.
        return beforeImg == null ? new ArrayList<String>() : beforeImg;
    }

    public void setBeforeImg(List<String> beforeImg) {
        // Passing null here brings back the empty-list behaviour of the getter.
        this.beforeImg = beforeImg;
    }

    public List<String> getAfterImg() {
        // Same null-to-new-list behaviour as getBeforeImg.
        return afterImg == null ? new ArrayList<String>() : afterImg;
    }

    public void setAfterImg(List<String> afterImg) {
        this.afterImg = afterImg;
    }

    public List<String> getSceneImg() {
        // Same null-to-new-list behaviour as getBeforeImg.
        return sceneImg == null ? new ArrayList<String>() : sceneImg;
    }

    public void setSceneImg(List<String> sceneImg) {
        this.sceneImg = sceneImg;
    }

    public String getDtuNo() {
        // Its field is declared near the top, but its accessors come last; there is no fallback,
        // so it reads null until set.
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
    }
}
