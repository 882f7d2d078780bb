/*
 * List reply with CAOBIAOEntity rows in dataList and an int total. Neither is checked against the
 * other, and dataList is null until set.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.entity.CAOBIAOEntity;
import java.util.List;

public class CAOBIAOResponse extends BaseEntity {
    private int total;
    private List<CAOBIAOEntity> dataList;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<CAOBIAOEntity> getDataList() { return dataList; }
    public void setDataList(List<CAOBIAOEntity> dataList) { this.dataList = dataList; }
}
