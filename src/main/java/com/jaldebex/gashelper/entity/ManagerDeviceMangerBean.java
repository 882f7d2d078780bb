/*
 * Holds one string value for each device category named by its fields, each set and read on its
 * own. Seven getters return "" when EmptyUtils.isEmpty reports the field empty; the getters for
 * concentrator, dtu, meter and pressuremeter return the field as stored and can give null. The
 * class extends BaseEntity but is not Serializable.
 */
package com.jaldebex.gashelper.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

public class ManagerDeviceMangerBean extends BaseEntity {
    private String bkmepressuremeterter;
    private String bkmeter;
    private String concentrator;
    private String dtu;
    private String flowermeter;
    private String gasalarm;
    private String gprsiotmeter;
    private String lorameter;
    private String meter;
    private String noiotmeter;
    private String pressuremeter;

    public String getBkmepressuremeterter() {
        // An unset or empty value reads as "", so a view can show it directly; the field itself
        // may still be null.
        return EmptyUtils.isEmpty(bkmepressuremeterter) ? "" : bkmepressuremeterter;
    }

    public void setBkmepressuremeterter(String bkmepressuremeterter) {
        this.bkmepressuremeterter = bkmepressuremeterter;
    }

    public String getConcentrator() {
        // No fallback here: concentrator returns null until set, unlike the seven categories that
        // read "".
        return concentrator;
    }

    public void setConcentrator(String concentrator) {
        this.concentrator = concentrator;
    }

    public String getDtu() {
        // Returned raw, like concentrator.
        return dtu;
    }

    public void setDtu(String dtu) {
        this.dtu = dtu;
    }

    public String getMeter() {
        // Returned raw, like concentrator.
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getGasalarm() {
        return EmptyUtils.isEmpty(gasalarm) ? "" : gasalarm;
    }

    public void setGasalarm(String gasalarm) {
        this.gasalarm = gasalarm;
    }

    public String getNoiotmeter() {
        return EmptyUtils.isEmpty(noiotmeter) ? "" : noiotmeter;
    }

    public void setNoiotmeter(String noiotmeter) {
        this.noiotmeter = noiotmeter;
    }

    public String getBkmeter() {
        return EmptyUtils.isEmpty(bkmeter) ? "" : bkmeter;
    }

    public void setBkmeter(String bkmeter) {
        this.bkmeter = bkmeter;
    }

    public String getPressuremeter() {
        // Returned raw, like concentrator, so a caller must handle null.
        return pressuremeter;
    }

    public void setPressuremeter(String pressuremeter) {
        this.pressuremeter = pressuremeter;
    }

    public String getLorameter() {
        return EmptyUtils.isEmpty(lorameter) ? "" : lorameter;
    }

    public void setLorameter(String lorameter) {
        this.lorameter = lorameter;
    }

    public String getFlowermeter() {
        // Flow meter value with the same "" fallback as the other six.
        return EmptyUtils.isEmpty(flowermeter) ? "" : flowermeter;
    }

    public void setFlowermeter(String flowermeter) {
        this.flowermeter = flowermeter;
    }

    public String getGprsiotmeter() {
        return EmptyUtils.isEmpty(gprsiotmeter) ? "" : gprsiotmeter;
    }

    public void setGprsiotmeter(String gprsiotmeter) {
        this.gprsiotmeter = gprsiotmeter;
    }
}
