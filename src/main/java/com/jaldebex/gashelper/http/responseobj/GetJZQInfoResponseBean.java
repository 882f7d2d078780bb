/*
 * List reply with JZQInfoEntitiy rows in dataList and an int total. total is zero and dataList is
 * null until a value is set.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;
import java.util.List;

public class GetJZQInfoResponseBean extends BaseEntity {
    private int total;
    private List<JZQInfoEntitiy> dataList;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<JZQInfoEntitiy> getDataList() { return dataList; }
    public void setDataList(List<JZQInfoEntitiy> dataList) { this.dataList = dataList; }
}
