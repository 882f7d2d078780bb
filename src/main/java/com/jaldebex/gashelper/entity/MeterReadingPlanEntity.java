/*
 * Describes one reading plan row as shown in a plan list: identifiers, descriptions, per-plan
 * counts, cycles, address, an int status, a time and bleAddress, all settable after construction.
 * Three constructors fill it differently: with nothing, with the ten core plan fields, or with all
 * seventeen fields. Any field a constructor skips stays null, or 0 for status.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 读表的表列表对象
 */
public class MeterReadingPlanEntity
{

	/**
	 * A boxed Long, so it can be null, which is its value after the no-argument constructor.
	 */
	private Long id;
	private String rhId;
	private String rhzxId;
	private String userId;
	private String rhzxJhsm;
	private String planType;
	private String rhzxCbqijian;
	/**
	 * The four counts are strings, not numbers, so any total or progress figure needs parsing
	 * first. For example, completedCount "3" and meterCount "10" must be converted before 3 of 10
	 * can be computed.
	 */
	private String userCount;
	private String meterCount;
	private String completedCount;
	private String inCompletedCount;
	private String planCircle;
	private String costCircle;
	private String address;
	/**
	 * A primitive int, so it reads 0 whenever no constructor argument sets it.
	 */
	private int status;
	private String currentTime;
	private String bleAddress;

	/**
	 * Maps planId into rhId and planDes into rhzxJhsm. rhzxId, userId, rhzxCbqijian and the four
	 * count fields are left null, so their getters return null until set.
	 */
	public MeterReadingPlanEntity(Long id, String planId, String planDes,
			String planType, String planCircle, String costCircle,
			String address, int status, String currentTime, String bleAddress)
	{
		this.id = id;
		this.rhId = planId;
		this.rhzxJhsm = planDes;
		this.planType = planType;
		this.planCircle = planCircle;
		this.costCircle = costCircle;
		this.address = address;
		this.status = status;
		this.currentTime = currentTime;
		this.bleAddress = bleAddress;
	}

	public MeterReadingPlanEntity()
	{
	}

	/**
	 * Assigns every field from its matching argument in declaration order. Most arguments are
	 * Strings, so swapping two of them, such as userCount and meterCount, still compiles and
	 * stores each value in the other field.
	 */
	public MeterReadingPlanEntity(Long id, String rhId, String rhzxId,
			String userId, String rhzxJhsm, String planType,
			String rhzxCbqijian, String userCount, String meterCount,
			String completedCount, String inCompletedCount, String planCircle,
			String costCircle, String address, int status, String currentTime,
			String bleAddress)
	{
		this.id = id;
		this.rhId = rhId;
		this.rhzxId = rhzxId;
		this.userId = userId;
		this.rhzxJhsm = rhzxJhsm;
		this.planType = planType;
		this.rhzxCbqijian = rhzxCbqijian;
		this.userCount = userCount;
		this.meterCount = meterCount;
		this.completedCount = completedCount;
		this.inCompletedCount = inCompletedCount;
		this.planCircle = planCircle;
		this.costCircle = costCircle;
		this.address = address;
		this.status = status;
		this.currentTime = currentTime;
		this.bleAddress = bleAddress;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getRhId()
	{
		return rhId;
	}

	public void setRhId(String rhId)
	{
		this.rhId = rhId;
	}

	public String getRhzxJhsm()
	{
		return rhzxJhsm;
	}

	public void setRhzxJhsm(String rhzxJhsm)
	{
		this.rhzxJhsm = rhzxJhsm;
	}

	public String getPlanType()
	{
		return planType;
	}

	public void setPlanType(String planType)
	{
		this.planType = planType;
	}

	public String getPlanCircle()
	{
		return planCircle;
	}

	public void setPlanCircle(String planCircle)
	{
		this.planCircle = planCircle;
	}

	public String getCostCircle()
	{
		return costCircle;
	}

	public void setCostCircle(String costCircle)
	{
		this.costCircle = costCircle;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getBleAddress()
	{
		return bleAddress;
	}

	public void setBleAddress(String bleAddress)
	{
		this.bleAddress = bleAddress;
	}

	public String getCurrentTime()
	{
		return currentTime;
	}

	public void setCurrentTime(String currentTime)
	{
		this.currentTime = currentTime;
	}

	public String getRhzxCbqijian()
	{
		return rhzxCbqijian;
	}

	public void setRhzxCbqijian(String rhzxCbqijian)
	{
		this.rhzxCbqijian = rhzxCbqijian;
	}

	public String getUserCount()
	{
		return userCount;
	}

	public void setUserCount(String userCount)
	{
		this.userCount = userCount;
	}

	public String getMeterCount()
	{
		return meterCount;
	}

	public void setMeterCount(String meterCount)
	{
		this.meterCount = meterCount;
	}

	public String getCompletedCount()
	{
		return completedCount;
	}

	public void setCompletedCount(String completedCount)
	{
		this.completedCount = completedCount;
	}

	public String getInCompletedCount()
	{
		return inCompletedCount;
	}

	public void setInCompletedCount(String inCompletedCount)
	{
		this.inCompletedCount = inCompletedCount;
	}

	public String getRhzxId()
	{
		return rhzxId;
	}

	public void setRhzxId(String rhzxId)
	{
		this.rhzxId = rhzxId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

}
