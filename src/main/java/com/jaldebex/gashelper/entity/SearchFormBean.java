/*
 * Holds the fields of a device search form: section, management, identifiers, address, factory,
 * type, install state, and creation and install time ranges. Every field starts as an empty
 * string, so getters return "" rather than null unless a setter stores null. Values are kept
 * exactly as given, and nothing here checks formats or range order.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so Java derives one from the class structure. Adding or
 * renaming a field therefore makes earlier serialized forms unreadable.
 */
public class SearchFormBean implements Serializable
{

	private String sectionId = "";
	private String managementId = "";
	private String ccrNo = "";
	private String meterBookId = "";
	private String simId = "";
	private String address = "";
	private String factoryId = "";
	private String type = "";
	private String installStateId = "";
	/**
	 * Each range is two independent strings, so an end earlier than its start, or a range with
	 * only one end filled, is stored as is.
	 */
	private String createTimeStart = "";
	private String createTimeEnd = "";
	private String installTimeStart = "";
	private String installTimeEnd = "";


	public String getSectionId()
	{
		return sectionId;
	}

	public void setSectionId(String sectionId)
	{
		this.sectionId = sectionId;
	}

	public String getManagementId()
	{
		return managementId;
	}

	public void setManagementId(String managementId)
	{
		this.managementId = managementId;
	}

	public String getCcrNo()
	{
		return ccrNo;
	}

	public void setCcrNo(String ccrNo)
	{
		this.ccrNo = ccrNo;
	}

	public String getMeterBookId()
	{
		return meterBookId;
	}

	public void setMeterBookId(String meterBookId)
	{
		this.meterBookId = meterBookId;
	}

	public String getSimId()
	{
		return simId;
	}

	public void setSimId(String simId)
	{
		this.simId = simId;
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

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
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
