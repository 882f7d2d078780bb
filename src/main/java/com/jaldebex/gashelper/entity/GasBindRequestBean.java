/*
 * Pairs a list of gas user numbers with pagination. The list starts empty and mutable, and the
 * getter returns it directly, so callers can add numbers in place without calling the setter.
 */
package com.jaldebex.gashelper.entity;

import java.util.ArrayList;
import java.util.List;

public class GasBindRequestBean {
    private List<String> gasUserNumberList = new ArrayList<>();
    private Pagination pagination = new Pagination(1,10);

    public List<String> getGasUserNumberList() {
        return gasUserNumberList;
    }

    public void setGasUserNumberList(List<String> gasUserNumberList) {
        this.gasUserNumberList = gasUserNumberList;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
