/*
 * Groups one row's buttons under its row number. Nothing checks that each item's own row matches
 * this one, and object stays null until set.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;

/**
 * 一行快捷查询按钮
 */
public class InstrucionsListBean {
    private int row;
    private List<InstrucionsBean> object;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public List<InstrucionsBean> getObject() {
        return object;
    }

    public void setObject(List<InstrucionsBean> object) {
        this.object = object;
    }
}
