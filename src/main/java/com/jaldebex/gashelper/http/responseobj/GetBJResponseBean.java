package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.MeterBasicInfo;
import com.jaldebex.gashelper.entity.MeterCostomInfo;

/**
 * Extends BaseEntity with custom and basic meter info plus a focus flag. Both info objects start
 * as new instances, so the getters return non-null unless a setter passes null.
 */
public class GetBJResponseBean extends BaseEntity {
    private MeterCostomInfo meterCostomInfo = new MeterCostomInfo();
    private MeterBasicInfo meterBasicInfo = new MeterBasicInfo();
    /**
     * Starts false. Its getter is isFocus and its setter is setFocus, taking the plain name focus.
     */
    private boolean isFocus = false;

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public MeterCostomInfo getMeterCostomInfo() {
        return meterCostomInfo;
    }

    public void setMeterCostomInfo(MeterCostomInfo meterCostomInfo) {
        this.meterCostomInfo = meterCostomInfo;
    }

    public MeterBasicInfo getMeterBasicInfo() {
        return meterBasicInfo;
    }

    public void setMeterBasicInfo(MeterBasicInfo meterBasicInfo) {
        this.meterBasicInfo = meterBasicInfo;
    }
}
