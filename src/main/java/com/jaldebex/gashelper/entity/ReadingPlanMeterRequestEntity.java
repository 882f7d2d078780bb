/*
 * Bundles a plan id, an rhzxId and the plan's meters, and sets one reading time on every meter at
 * construction.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;
import java.util.List;

public class ReadingPlanMeterRequestEntity extends BaseEntity implements Serializable{

    public List<ReadingPlanMeterEntity> dataList;

    public String planId;
    public String rhzxId;

    /**
     * The list is kept by reference and its entries are changed in place, so the caller's own
     * objects get the new time. The time itself is not stored on this object.
     */
    public ReadingPlanMeterRequestEntity(String planId, String rhzxId, String time, List<ReadingPlanMeterEntity> dataList) {
        this.dataList = dataList;
        this.planId = planId;
        this.rhzxId = rhzxId;
        // stamp every meter with the given reading time
        if (dataList != null)
            for (ReadingPlanMeterEntity e : dataList) {
                e.setCurrentTime(time);
            }
    }
}
