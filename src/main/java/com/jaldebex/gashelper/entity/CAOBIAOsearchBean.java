/*
 * Carries the query for a paged search: a time range as two strings, a number and an id, plus a
 * pagination object created with arguments 1 and 10. A new bean therefore has a non-null
 * pagination until setPagination replaces it, possibly with null.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class CAOBIAOsearchBean extends BaseEntity implements Serializable{
    private Pagination pagination = new Pagination(1,10);
    /**
     * Start and end are independent strings, and nothing checks that the start comes before the
     * end.
     */
    private String cdTimeStart;
    private String cdTimeEnd;
    private String no;
    private String id;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public String getCdTimeStart() {
        return cdTimeStart;
    }

    public void setCdTimeStart(String cdTimeStart) {
        this.cdTimeStart = cdTimeStart;
    }

    public String getCdTimeEnd() {
        return cdTimeEnd;
    }

    public void setCdTimeEnd(String cdTimeEnd) {
        this.cdTimeEnd = cdTimeEnd;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
