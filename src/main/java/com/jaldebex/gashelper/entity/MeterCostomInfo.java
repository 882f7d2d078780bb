/*
 * Pairs a meter name with a MeterEntity for a reading plan, alongside whatever BaseEntity carries.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 抄表计划燃气表实体
 */
public class MeterCostomInfo extends BaseEntity
{
	public String meterName;
	/**
	 * Built eagerly, so getMeter() is non-null until setMeter(null) is called.
	 */
	private MeterEntity meter = new MeterEntity();

	public String getMeterName()
    {
        return meterName;
    }

    public void setMeterName(String meterName)
    {
        this.meterName = meterName;
    }

    public MeterEntity getMeter()
	{
		return meter;
	}

	public void setMeter(MeterEntity meter)
	{
		this.meter = meter;
	}

}
