/*
 * Ties a gas user number and a meter id to a list of float data values; all three fields start
 * non-null.
 */
package com.jaldebex.gashelper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 燃气表实体类
 */
public class MeterEntity
{

	private String gasUserNumber = "";
	private String meterId = "";
	/**
	 * getDataList returns this live list, so adding through it changes the entity, and setDataList
	 * stores the caller's list itself.
	 */
	private List<Float> dataList = new ArrayList<Float>();

	public String getGasUserNumber()
	{
		return gasUserNumber;
	}

	public void setGasUserNumber(String gasUserNumber)
	{
		this.gasUserNumber = gasUserNumber;
	}

	public String getMeterId()
	{
		return meterId;
	}

	public List<Float> getDataList()
	{
		return dataList;
	}

	public void setDataList(List<Float> dataList)
	{
		this.dataList = dataList;
	}

	public void setMeterId(String meterId)
	{
		this.meterId = meterId;
	}
}
