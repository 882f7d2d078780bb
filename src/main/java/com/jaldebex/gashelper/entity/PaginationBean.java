/*
 * Pagination preset to page 1 with 10 items per page through the parent constructor.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 分页（请求默认第1页，每页10条）
 */
public class PaginationBean extends Pagination {
    public PaginationBean() {
        super(1, 10);
    }
}
