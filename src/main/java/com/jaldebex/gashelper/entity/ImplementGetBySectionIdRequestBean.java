/*
 * Request body of a section id plus a Pagination built with (1, 10). setPage forwards only the
 * page number and never touches the second constructor argument.
 */
package com.jaldebex.gashelper.entity;

/**
 * 按分公司查询实施档案，分页每页10条
 */
public class ImplementGetBySectionIdRequestBean {
    private String sectionId;
    private Pagination pagination = new Pagination(1, 10);

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPage(int page) {
        pagination.setPage(page);
    }
}
