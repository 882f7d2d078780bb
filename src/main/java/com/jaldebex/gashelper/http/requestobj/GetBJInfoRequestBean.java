/*
 * Holds a paged request that pairs pagination with a search form. Both fields start as new
 * objects, so the getters return non-null until a setter passes null.
 */
package com.jaldebex.gashelper.http.requestobj;

import com.jaldebex.gashelper.entity.BJSearchFormBean;
import com.jaldebex.gashelper.entity.PaginationBean;

import java.io.Serializable;

public class GetBJInfoRequestBean implements Serializable {
    private PaginationBean pagination = new PaginationBean();
    private BJSearchFormBean searchForm = new BJSearchFormBean();

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public BJSearchFormBean getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(BJSearchFormBean searchForm) {
        this.searchForm = searchForm;
    }
}
