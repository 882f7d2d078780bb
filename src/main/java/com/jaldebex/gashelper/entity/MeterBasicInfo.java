/*
 * Holds one smart gas meter's readings and the gas user it belongs to as plain strings. A nested
 * bean carries that user's number, name and address. Nothing is parsed or validated: setters store
 * values as given and getters return them unchanged.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 智能燃气表基础信息
 */
public class MeterBasicInfo
{
	/**
	 * The six string fields start as empty strings rather than null. A new instance therefore
	 * returns "" from each getter until a setter stores something else, including null.
	 */
	private String meterId = "";
	private String meterNo = "";
	private String meterType = "";
	private String currentData = "";
	private String currentPressure = "";
	private String currentTime = "";
	/**
	 * Created eagerly so getParentGasUserInfo() returns a usable bean on a new instance;
	 * setParentGasUserInfo can still replace it with null.
	 */
	private ParentGasUserInfoBean parentGasUserInfo = new ParentGasUserInfoBean();

	public String getMeterId()
	{
		return meterId;
	}

	public void setMeterId(String meterId)
	{
		this.meterId = meterId;
	}

	public String getMeterNo()
	{
		return meterNo;
	}

	public void setMeterNo(String meterNo)
	{
		this.meterNo = meterNo;
	}

	public String getMeterType()
	{
		return meterType;
	}

	public void setMeterType(String meterType)
	{
		this.meterType = meterType;
	}

	public String getCurrentData()
	{
		return currentData;
	}

	public void setCurrentData(String currentData)
	{
		this.currentData = currentData;
	}

	public String getCurrentPressure()
	{
		return currentPressure;
	}

	public void setCurrentPressure(String currentPressure)
	{
		this.currentPressure = currentPressure;
	}

	public String getCurrentTime()
	{
		return currentTime;
	}

	public void setCurrentTime(String currentTime)
	{
		this.currentTime = currentTime;
	}

	public ParentGasUserInfoBean getParentGasUserInfo()
	{
		return parentGasUserInfo;
	}

	public void setParentGasUserInfo(ParentGasUserInfoBean parentGasUserInfo)
	{
		this.parentGasUserInfo = parentGasUserInfo;
	}

	/**
	 * A non-static inner class, so code outside this class needs an enclosing MeterBasicInfo to
	 * create one, as in info.new ParentGasUserInfoBean(). Its three fields start as null, unlike
	 * the outer fields.
	 */
	public class ParentGasUserInfoBean
	{
		private String gasUserNumber;
		private String gasUserName;
		private String gasUserAddress;

		public String getGasUserNumber()
		{
			return gasUserNumber;
		}

		public void setGasUserNumber(String gasUserNumber)
		{
			this.gasUserNumber = gasUserNumber;
		}

		public String getGasUserName()
		{
			return gasUserName;
		}

		public void setGasUserName(String gasUserName)
		{
			this.gasUserName = gasUserName;
		}

		public String getGasUserAddress()
		{
			return gasUserAddress;
		}

		public void setGasUserAddress(String gasUserAddress)
		{
			this.gasUserAddress = gasUserAddress;
		}
	}

}
