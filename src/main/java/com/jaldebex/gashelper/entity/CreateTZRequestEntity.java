/*
 * Holds the text fields of a create request: DTU and ccr ids and type ids, install state, place
 * and date, gas user number, carrier, SIM, eq id, description and remark. Fields are null on a new
 * instance and become empty strings after clear(), which lets one instance be reused for another
 * request. clear() resets every field except eqId, which keeps its last value.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class CreateTZRequestEntity extends BaseEntity implements Serializable
{
    private String dtuId;
    private String ccrTypeId;
    private String installStateId;
    private String gasUserNumber;
    private String installPlace;
    private String mobileOperator;
    private String simId;
    private String eqId;
    /**
     * The install date is free text, and no format is enforced.
     */
    private String installDate;
    private String description;
    private String remark;
    private String dtuTypeId;
    private String ccrId;

    public String getDtuId()
    {
        return dtuId;
    }

    public void setDtuId(String dtuId)
    {
        this.dtuId = dtuId;
    }

    public String getCcrId()
    {
        return ccrId;
    }

    public void setCcrId(String ccrId)
    {
        this.ccrId = ccrId;
    }

    /**
     * Assigns empty strings rather than null, so getters return "" after clear() but null on a
     * fresh instance; any code that tests for a blank form must accept both. eqId is not touched
     * here.
     */
    public void clear()
    {
        ccrTypeId = "";
        installStateId = "";
        gasUserNumber = "";
        installPlace = "";
        mobileOperator = "";
        simId = "";
        installDate = "";
        description = "";
        remark = "";
        dtuTypeId = "";
        ccrId = "";
        dtuId = "";
    }

    public String getDtuTypeId()
    {
        return dtuTypeId;
    }

    public void setDtuTypeId(String dtuTypeId)
    {
        this.dtuTypeId = dtuTypeId;
    }

    public String getCcrTypeId()
    {
        return ccrTypeId;
    }

    public void setCcrTypeId(String ccrTypeId)
    {
        this.ccrTypeId = ccrTypeId;
    }

    public String getInstallStateId()
    {
        return installStateId;
    }

    public void setInstallStateId(String installStateId)
    {
        this.installStateId = installStateId;
    }

    public String getGasUserNumber()
    {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber)
    {
        this.gasUserNumber = gasUserNumber;
    }

    public String getInstallPlace()
    {
        return installPlace;
    }

    public void setInstallPlace(String installPlace)
    {
        this.installPlace = installPlace;
    }

    public String getMobileOperator()
    {
        return mobileOperator;
    }

    public void setMobileOperator(String mobileOperator)
    {
        this.mobileOperator = mobileOperator;
    }

    public String getSimId()
    {
        return simId;
    }

    public void setSimId(String simId)
    {
        this.simId = simId;
    }

    public String getEqId()
    {
        return eqId;
    }

    public void setEqId(String eqId)
    {
        this.eqId = eqId;
    }

    public String getInstallDate()
    {
        return installDate;
    }

    public void setInstallDate(String installDate)
    {
        this.installDate = installDate;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
