/*
 * Holds a paged request for a gas user number plus a meter id list. The number starts null, while
 * pagination and the list start non-null.
 */
package com.jaldebex.gashelper.http.requestobj;

import com.jaldebex.gashelper.entity.PaginationBean;

import java.util.ArrayList;
import java.util.List;

public class GetBJRequestBean {
    private String gasUserNumber;
    private PaginationBean pagination = new PaginationBean();
    /**
     * With the wildcard element type, any list can be set, but callers can add only null through
     * the getter's list.
     */
    private List<?> meterIdList = new ArrayList<>();

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }


    public List<?> getMeterIdList() {
        return meterIdList;
    }

    public void setMeterIdList(List<?> meterIdList) {
        this.meterIdList = meterIdList;
    }
}
