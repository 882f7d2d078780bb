/*
 * Holds a paged request carrying a list of gas user numbers. Both fields start non-null, so a
 * caller can add numbers straight to the getter's list.
 */
package com.jaldebex.gashelper.http.requestobj;

import com.jaldebex.gashelper.entity.PaginationBean;

import java.util.ArrayList;
import java.util.List;

public class GetGasUserRequestBean {
    private PaginationBean pagination = new PaginationBean();
    private List<String> gasUserNumberList = new ArrayList<>();

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }


    public List<String> getGasUserNumberList() {
        return gasUserNumberList;
    }

    public void setGasUserNumberList(List<String> gasUserNumberList) {
        this.gasUserNumberList = gasUserNumberList;
    }
}
