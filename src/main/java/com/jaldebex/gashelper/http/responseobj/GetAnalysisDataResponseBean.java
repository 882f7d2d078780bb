/*
 * Extends BaseEntity with an analysis object, a list of date strings and a list of meters. Each of
 * the three starts non-null, so reading before a setter runs gives an empty analysis and empty
 * lists, not null.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.AnalyzeBean;
import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.MeterEntity;

import java.util.ArrayList;
import java.util.List;

public class GetAnalysisDataResponseBean extends BaseEntity {
    private AnalyzeBean analyze = new AnalyzeBean();
    private List<String> dateList = new ArrayList<>();
    private List<MeterEntity> meterList = new ArrayList<>();

    public AnalyzeBean getAnalyze() {
        return analyze;
    }

    public void setAnalyze(AnalyzeBean analyze) {
        this.analyze = analyze;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<MeterEntity> getMeterList() {
        return meterList;
    }

    public void setMeterList(List<MeterEntity> meterList) {
        this.meterList = meterList;
    }
}
