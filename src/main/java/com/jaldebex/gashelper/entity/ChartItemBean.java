/*
 * Pairs a colour string with a text label for one chart item.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class ChartItemBean extends BaseEntity implements Serializable{
    private  String itemColor;
    private String itemcontent;

    public ChartItemBean() {
    }

    /**
     * The second argument is stored in itemcontent; the no-argument constructor leaves both fields
     * null.
     */
    public ChartItemBean(String itemColor, String content) {
        this.itemColor = itemColor;
        itemcontent = content;
    }

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getItemcontent() {
        return itemcontent;
    }

    public void setItemcontent(String itemcontent) {
        this.itemcontent = itemcontent;
    }
}
