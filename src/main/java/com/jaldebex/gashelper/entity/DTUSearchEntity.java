/*
 * Holds search filters for a DTU list: number, meter book, address, factory, type, install state,
 * and one time range each for creation and installation. Every field starts as an empty string
 * instead of null, so getters on a new instance never return null.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class DTUSearchEntity implements Serializable
{
    private String dtuNo = "";
    private String meterBookId = "";
    private String address = "";
    private String factoryId = "";
    private String dtuTypeId = "";
    private String installStateId = "";
    /**
     * Each range is two independent strings; nothing checks that the start comes before the end,
     * and the class gives an empty bound no special handling.
     */
    private String createTimeStart = "";
    private String createTimeEnd = "";
    private String installTimeStart = "";
    private String installTimeEnd = "";

    public DTUSearchEntity()
    {
    }

    public String getDtuNo()
    {
        return dtuNo;
    }

    /**
     * Setters store the argument as given, including null, which replaces the empty default.
     */
    public void setDtuNo(String dtuNo)
    {
        this.dtuNo = dtuNo;
    }

    public String getMeterBookId()
    {
        return meterBookId;
    }

    public void setMeterBookId(String meterBookId)
    {
        this.meterBookId = meterBookId;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getFactoryId()
    {
        return factoryId;
    }

    public void setFactoryId(String factoryId)
    {
        this.factoryId = factoryId;
    }

    public String getDtuTypeId()
    {
        return dtuTypeId;
    }

    public void setDtuTypeId(String dtuTypeId)
    {
        this.dtuTypeId = dtuTypeId;
    }

    public String getInstallStateId()
    {
        return installStateId;
    }

    public void setInstallStateId(String installStateId)
    {
        this.installStateId = installStateId;
    }

    public String getCreateTimeStart()
    {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart)
    {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd()
    {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd)
    {
        this.createTimeEnd = createTimeEnd;
    }

    public String getInstallTimeStart()
    {
        return installTimeStart;
    }

    public void setInstallTimeStart(String installTimeStart)
    {
        this.installTimeStart = installTimeStart;
    }

    public String getInstallTimeEnd()
    {
        return installTimeEnd;
    }

    public void setInstallTimeEnd(String installTimeEnd)
    {
        this.installTimeEnd = installTimeEnd;
    }
}
