/*
 * Carries a total and one list of reading plan meters.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

public class ReadingPlanMeterResponseEntity extends BaseEntity{

    public int total;

    public List<ReadingPlanMeterEntity> dataList;


}
