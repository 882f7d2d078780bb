/*
 * List reply carrying ManagerDTUEntity records in dataList plus an int total. total defaults to 0
 * and dataList to null until they are set.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.ManagerDTUEntity;
import java.util.List;

public class ManagerDTUResponse extends BaseEntity {
    private int total;
    private List<ManagerDTUEntity> dataList;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<ManagerDTUEntity> getDataList() { return dataList; }
    public void setDataList(List<ManagerDTUEntity> dataList) { this.dataList = dataList; }
}
