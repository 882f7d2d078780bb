/*
 * Holds the details of one dispatched instruction as strings: device, command identifiers, timing
 * values, protocol, request and response text, and status. Most getters check the field with
 * TextUtils.isEmpty and return "" for a null or zero-length value, so views can show the values
 * without null checks. The four getters for eqType, eqDes, batchNo and reqInfo return the field as
 * stored and can yield null. Setters store their argument directly, null included.
 */
package com.jaldebex.gashelper.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable and a BaseEntity; because every field is a String, the whole object can be written
 * out.
 */
public class InstructionsDetailBean extends BaseEntity implements Serializable {
    private String eqNo;
    private String cmdNo;
    private String cmdName;
    private String functionId;
    private String eqType;
    private String eqDes;
    private String batchNo;
    private String cmdTime;
    private String executeTime;
    private String returnTime;
    /**
     * Stored as given rather than worked out from cmdTime and returnTime; nothing here keeps the
     * three values consistent.
     */
    private String consumeTime;
    private String protocolType;
    private String reqMessage;
    private String reqInfo;
    private String resMessage;
    private String resInfo;
    private String status;

    public String getEqNo() {
        // A null or zero-length eqNo reads as ""; a set value such as "A1" comes back unchanged.
        // The substitution happens only on read, so the field itself may still hold null.
        return !TextUtils.isEmpty(eqNo) ? eqNo : "";
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
    }

    public String getCmdNo() {
        return !TextUtils.isEmpty(cmdNo) ? cmdNo : "";
    }

    public void setCmdNo(String cmdNo) {
        this.cmdNo = cmdNo;
    }

    public String getCmdName() {
        return !TextUtils.isEmpty(cmdName) ? cmdName : "";
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getFunctionId() {
        return !TextUtils.isEmpty(functionId) ? functionId : "";
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getEqType() {
        // Unlike the neighbouring getters, eqType and eqDes have no "" fallback and return null
        // until set.
        return eqType;
    }

    public void setEqType(String eqType) {
        this.eqType = eqType;
    }

    public String getEqDes() {
        return eqDes;
    }

    public void setEqDes(String eqDes) {
        this.eqDes = eqDes;
    }

    public String getBatchNo() {
        // Returned as stored, so null is possible.
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCmdTime() {
        return !TextUtils.isEmpty(cmdTime) ? cmdTime : "";
    }

    public void setCmdTime(String cmdTime) {
        this.cmdTime = cmdTime;
    }

    public String getExecuteTime() {
        return !TextUtils.isEmpty(executeTime) ? executeTime : "";
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getReturnTime() {
        return !TextUtils.isEmpty(returnTime) ? returnTime : "";
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getConsumeTime() {
        return !TextUtils.isEmpty(consumeTime) ? consumeTime : "";
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getProtocolType() {
        return !TextUtils.isEmpty(protocolType) ? protocolType : "";
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getReqMessage() {
        return !TextUtils.isEmpty(reqMessage) ? reqMessage : "";
    }

    public void setReqMessage(String reqMessage) {
        this.reqMessage = reqMessage;
    }

    public String getReqInfo() {
        // reqInfo is returned raw, while reqMessage, resMessage and resInfo fall back to "", so
        // among those four only this value needs a null check.
        return reqInfo;
    }

    public void setReqInfo(String reqInfo) {
        this.reqInfo = reqInfo;
    }

    public String getResMessage() {
        return !TextUtils.isEmpty(resMessage) ? resMessage : "";
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    public String getResInfo() {
        return !TextUtils.isEmpty(resInfo) ? resInfo : "";
    }

    public void setResInfo(String resInfo) {
        this.resInfo = resInfo;
    }

    public String getStatus() {
        return !TextUtils.isEmpty(status) ? status : "";
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
