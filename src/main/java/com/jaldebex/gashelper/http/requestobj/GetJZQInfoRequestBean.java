/*
 * Holds a paged request that pairs pagination with a SearchFormBean. Both start as new objects, so
 * the getters return non-null until a setter passes null.
 */
package com.jaldebex.gashelper.http.requestobj;

import com.jaldebex.gashelper.entity.PaginationBean;
import com.jaldebex.gashelper.entity.SearchFormBean;

import java.io.Serializable;

public class GetJZQInfoRequestBean implements Serializable {
    private PaginationBean pagination = new PaginationBean();
    private SearchFormBean searchForm = new SearchFormBean();

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public SearchFormBean getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(SearchFormBean searchForm) {
        this.searchForm = searchForm;
    }
}
