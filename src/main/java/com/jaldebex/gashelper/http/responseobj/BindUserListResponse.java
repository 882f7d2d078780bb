/*
 * List reply of bound users: BindUserInfoEntity rows in dataList and an int total. total is set
 * independently of dataList, so the two need not agree in size.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;

import java.util.List;

public class BindUserListResponse extends BaseEntity {
    private int total;
    private List<BindUserInfoEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BindUserInfoEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<BindUserInfoEntity> dataList) {
        this.dataList = dataList;
    }
}
