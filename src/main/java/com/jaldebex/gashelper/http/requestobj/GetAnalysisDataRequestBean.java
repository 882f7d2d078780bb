/*
 * Request body pairing a list of meters with a date string. meterList starts as an empty
 * ArrayList, so callers can add to getMeterList() directly; it is null only after
 * setMeterList(null).
 */
package com.jaldebex.gashelper.http.requestobj;

import com.jaldebex.gashelper.entity.MeterEntity;

import java.util.ArrayList;
import java.util.List;

public class GetAnalysisDataRequestBean {
    private List<MeterEntity> meterList = new ArrayList<>();
    private String date;

    public List<MeterEntity> getMeterList() {
        return meterList;
    }

    public void setMeterList(List<MeterEntity> meterList) {
        this.meterList = meterList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
