/*
 * Wraps a DTUSearchEntity filter and a pagination object into one paged query. Both are created
 * eagerly, pagination with arguments 1 and 10, so a new bean has non-null parts until a setter
 * replaces them.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class DTUsearchBean extends BaseEntity implements Serializable
{
    private Pagination pagination = new Pagination(1, 10);
    private DTUSearchEntity searchForm = new DTUSearchEntity();

    public DTUsearchBean()
    {
    }

    public DTUSearchEntity getSearchForm()
    {
        return searchForm;
    }

    public void setSearchForm(DTUSearchEntity searchForm)
    {
        this.searchForm = searchForm;
    }

    public Pagination getPagination()
    {
        return pagination;
    }

    public void setPagination(Pagination pagination)
    {
        this.pagination = pagination;
    }
}
