/*
 * All Strings are sent as set, with null meaning the condition was not given. Paging lives in a
 * nested Pagination, and setPage updates it in place rather than replacing it.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

/**
 * 指令查询条件：快捷按钮的body或高级查询的输入，分页每页10条
 */
public class RequestInstructionBean implements Serializable {
    private String eqNo;
    private String commandType;
    private String commandStatus;
    private String startTime;
    private String endTime;
    /**
     * A new Pagination is created per bean, so two beans never share paging state unless
     * setPagination hands them the same object.
     */
    private Pagination pagination = new Pagination(1, 10);

    public String getEqNo() {
        return eqNo;
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(String commandStatus) {
        this.commandStatus = commandStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Delegates to the current Pagination. It throws NullPointerException after
     * setPagination(null), and it also changes any other holder of that same Pagination object.
     */
    public void setPage(int page) {
        pagination.setPage(page);
    }
}
