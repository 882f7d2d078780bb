/*
 * Holds a page number and a per-page count for list requests; the no-argument constructor leaves
 * both at 0.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

/**
 * @Description: 分页
 */
public class Pagination implements Serializable
{
	private int Page;
	private int count;

	public Pagination(int page, int count)
	{
		super();
		Page = page;
		this.count = count;
	}

	public Pagination()
	{
		super();
	}

	public int getPage()
	{
		return Page;
	}

	public void setPage(int page)
	{
		Page = page;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

}
