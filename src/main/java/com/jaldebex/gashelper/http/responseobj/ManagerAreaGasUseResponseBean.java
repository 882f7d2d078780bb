/*
 * Reply with four gas-use figures: lastMonth, currentMonth, yesterday and dayAvg. Each is held as
 * a String with no unit or number check. Any arithmetic or comparison needs a parse that handles
 * null and non-numeric text.
 */
package com.jaldebex.gashelper.http.responseobj;

import com.jaldebex.gashelper.entity.BaseEntity;

public class ManagerAreaGasUseResponseBean extends BaseEntity {
    private String lastMonth;
    private String currentMonth;
    private String yesterday;
    private String dayAvg;

    public String getLastMonth() { return lastMonth; }
    public void setLastMonth(String lastMonth) { this.lastMonth = lastMonth; }
    public String getCurrentMonth() { return currentMonth; }
    public void setCurrentMonth(String currentMonth) { this.currentMonth = currentMonth; }
    public String getYesterday() { return yesterday; }
    public void setYesterday(String yesterday) { this.yesterday = yesterday; }
    public String getDayAvg() { return dayAvg; }
    public void setDayAvg(String dayAvg) { this.dayAvg = dayAvg; }
}
