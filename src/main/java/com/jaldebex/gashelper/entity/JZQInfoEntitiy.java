/*
 * Holds the profile of one device record as strings: identifiers, creator, factory, installation
 * state, place and date, SIM and network settings, power and size ratings, communication and
 * transfer modes, capacities and a remark. Every field starts as "", so a fresh instance reads
 * empty strings rather than null; setters replace values without checks and can put null back.
 * Only two getters change their result: installState reads 请选择 when empty, and mobileOperator
 * reads "" when empty. Unlike the other entities here, it does not extend BaseEntity.
 */
package com.jaldebex.gashelper.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

/**
 * Implements Serializable directly; every field is a String, so the default serialized form covers
 * them all.
 */
public class JZQInfoEntitiy implements Serializable {

    /*
    id
    */
    private String id = "";
    /*
        ccrNo
        */
    private String ccrNo = "";

    /*
    设备id
    */
    private String eqId = "";

    /*
    创建时间
    */
    private String createTime = "";

    /*
    创建人
    */
    private String creater = "";

    /*
    生产厂家
    */
    private String factoryName = "";

    /*
    类型
    */
    private String type = "";

    /*
    表计划
    */
    private String meterPlan = "";

    /*
    安装状态
    */
    private String installState = "";

    /*
    安装状态描述
    */
    private String description = "";

    /*
    安装地址
    */
    private String installAddress = "";

    /*
    安装位置
    */
    private String installLocation = "";

    /*
    安装日期
    */
    private String installDate = "";

    /*
    上线情况
    */
    private String mobileOperator = "";

    /*
    SIM卡编号
    */
    private String simId = "";

    /*
    本地固定IP
    */
    private String localStaticIP = "";

    /*
    本地端口
    */
    private String localPort = "";

    /*
    主站
    */
    private String masterStation = "";


    /*
    规约类别
    */
    private String protocolCategory = "";


    /*
    电源
    */
    private String power = "";

    /*
    额定电流
    */
    private String ratedPower = "";

    /*
    尺寸
    */
    private String size = "";

    /*
    工作环境
    */
    private String workEnv = "";

    /*
    通信方式
    */
    private String communicateMode = "";

    /*
    采集方式
    */
    private String collectMode = "";

    /*
    通信规则
    */
    private String communicateRule = "";

    /*
    组网方式
    */
    private String networkingMode = "";

    /*
    上传方式
    */
    private String uploadMode = "";

    /*
    下载方式
    */
    private String downloadMode = "";

    /*
    存储容量
    */
    private String storageCapacity = "";

    /*
    装载容量
    */
    private String loadCapacity = "";

    /*
    备注
    */
    private String remark = "";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Accepts null, which replaces the "" default; getId then returns null, since it has no
        // fallback.
        this.id = id;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMeterPlan() {
        return meterPlan;
    }

    public void setMeterPlan(String meterPlan) {
        this.meterPlan = meterPlan;
    }

    public String getInstallState() {
        // An empty or unset state reads as 请选择, while description is returned raw, so setting the
        // state to "" still shows the prompt.
        return EmptyUtils.isEmpty(installState) ? "请选择" : installState;
    }

    public void setInstallState(String installState) {
        // Accepts any string, including the prompt text itself; nothing links the state to
        // description.
        this.installState = installState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        // The install date is kept as free text, with no format check or parsing.
        this.installDate = installDate;
    }

    public String getMobileOperator() {
        // Returns "" when EmptyUtils.isEmpty reports the value empty, which matters once
        // setMobileOperator(null) has replaced the "" default.
        return EmptyUtils.isEmpty(mobileOperator) ? "" : mobileOperator;
    }

    public void setMobileOperator(String mobileOperator) {
        this.mobileOperator = mobileOperator;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getLocalStaticIP() {
        // The IP is stored as text with no format check.
        return localStaticIP;
    }

    public void setLocalStaticIP(String localStaticIP) {
        this.localStaticIP = localStaticIP;
    }

    public String getLocalPort() {
        // The port is kept as a string, so parsing it to a number and checking its range are left
        // to the caller.
        return localPort;
    }

    public void setLocalPort(String localPort) {
        this.localPort = localPort;
    }

    public String getMasterStation() {
        return masterStation;
    }

    public void setMasterStation(String masterStation) {
        this.masterStation = masterStation;
    }

    public String getProtocolCategory() {
        return protocolCategory;
    }

    public void setProtocolCategory(String protocolCategory) {
        this.protocolCategory = protocolCategory;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWorkEnv() {
        return workEnv;
    }

    public void setWorkEnv(String workEnv) {
        this.workEnv = workEnv;
    }

    public String getCommunicateMode() {
        return communicateMode;
    }

    public void setCommunicateMode(String communicateMode) {
        this.communicateMode = communicateMode;
    }

    public String getCollectMode() {
        return collectMode;
    }

    public void setCollectMode(String collectMode) {
        this.collectMode = collectMode;
    }

    public String getCommunicateRule() {
        return communicateRule;
    }

    public void setCommunicateRule(String communicateRule) {
        this.communicateRule = communicateRule;
    }

    public String getNetworkingMode() {
        return networkingMode;
    }

    public void setNetworkingMode(String networkingMode) {
        this.networkingMode = networkingMode;
    }

    public String getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(String uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(String downloadMode) {
        this.downloadMode = downloadMode;
    }

    public String getStorageCapacity() {
        // Capacities are plain text with no unit or numeric check.
        return storageCapacity;
    }

    public void setStorageCapacity(String storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    public String getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(String loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCcrNo() {
        // The ccrNo accessors sit last, though the field is declared second; like most fields it
        // starts as "" and has no fallback after a null is set.
        return ccrNo;
    }

    public void setCcrNo(String ccrNo) {
        this.ccrNo = ccrNo;
    }
}
