/*
 * Holds one meter reading: flow totals and rates, temperature, pressure, signal, voltage, power
 * source, balance, timestamp, current value, valve state and filing state. Every value, numeric or
 * coded, is kept as a String with no parsing or range check, so callers must convert and validate
 * before doing arithmetic or comparing codes. Fields start null and change only through their
 * setters, and the class adds nothing beyond these getters and setters on top of BaseEntity.
 */
package com.jaldebex.gashelper.entity;

public class CAOBIAOEntity extends BaseEntity{

    /**
     * meterId : RSMB-CFCH-4GEDQ00299，String，表编码（备案号），否
     * standardTotalFlow : 0,String，标准总流量，否
     * workingTotalFlow : 39.5911,String，工况总流量，否
     * interfereStandardTotalFlow : 0,String，补偿标准总流量，否
     * temperature : 52.166,String，温度，否 pressure : 1046.218,String，压力，否
     * standardFlowRate : 0,String，标准流量，否 workingFlowRate : 0.0992,String，工况流量，否
     * signal : 14,String，
     * 信号强度：0外界无信号1(0-0.20727)2(0.20727-0.51117)3(0.51117-0.9761)4(0.9761-~)
     * voltage : 3.5094,String，电压，否 powertype : 0,String，
     * 用电类型：
     * 0电池供电1市电供电 vee : 0,String，剩余金额，否
     * currentTime : 2018-05-29 15:48:00,String，当前时间，否
     * currentValue : 825.6882,String，现在读数，否
     * valveState : 2,String，
     * 阀门状态：
     * 9待定0传输中1待定2开1待开2待关3关
     * publishState : 1 String 备案状态（0：未备案，1：已备案）
     */



   private String meterId;
   /**
    * Standard and working totals are separate fields, and nothing here converts one into the
    * other, so both must be filled from the source.
    */
   private String standardTotalFlow;
   private String workingTotalFlow;
   /**
    * The compensated standard total is stored apart from standardTotalFlow; setting one never
    * updates the other.
    */
   private String interfereStandardTotalFlow;
   private String temperature;
   private String pressure;
   private String standardFlowRate;
   private String workingFlowRate;
   /**
    * Holds the level code as text, not the measured strength; mapping it to the bands in the class
    * comment is left to the caller, and a value outside 0 to 4 is stored unchanged.
    */
   private String signal;
   private String voltage;
   /**
    * Power source code as text; compare it with string equality, for example
    * "0".equals(getPowertype()), since == on strings compares references.
    */
   private String powertype;
   private String vee;
   /**
    * Timestamp kept as formatted text; sorting or range checks need it parsed first, because
    * string order matches time order only when every value uses the same zero-padded pattern.
    */
   private String currentTime;
   private String currentValue;
   /**
    * The setter accepts any valve code, known or not, without checking it.
    */
   private String valveState;
   private String publishState;



    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getStandardTotalFlow() {
        return standardTotalFlow;
    }

    public void setStandardTotalFlow(String standardTotalFlow) {
        this.standardTotalFlow = standardTotalFlow;
    }

    public String getWorkingTotalFlow() {
        return workingTotalFlow;
    }

    public void setWorkingTotalFlow(String workingTotalFlow) {
        this.workingTotalFlow = workingTotalFlow;
    }

    public String getInterfereStandardTotalFlow() {
        return interfereStandardTotalFlow;
    }

    public void setInterfereStandardTotalFlow(String interfereStandardTotalFlow) {
        this.interfereStandardTotalFlow = interfereStandardTotalFlow;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getStandardFlowRate() {
        return standardFlowRate;
    }

    public void setStandardFlowRate(String standardFlowRate) {
        this.standardFlowRate = standardFlowRate;
    }

    public String getWorkingFlowRate() {
        return workingFlowRate;
    }

    public void setWorkingFlowRate(String workingFlowRate) {
        this.workingFlowRate = workingFlowRate;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getPowertype() {
        return powertype;
    }

    public void setPowertype(String powertype) {
        this.powertype = powertype;
    }

    public String getVee() {
        return vee;
    }

    public void setVee(String vee) {
        this.vee = vee;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }
}
