/*
 * List reply holding BIAOJUEntity rows in dataList and an int total. total is 0 and dataList is
 * null until they are set.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import java.util.List;

public class BIAOJUResponse extends BaseEntity {
    private int total;
    private List<BIAOJUEntity> dataList;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<BIAOJUEntity> getDataList() { return dataList; }
    public void setDataList(List<BIAOJUEntity> dataList) { this.dataList = dataList; }
}
