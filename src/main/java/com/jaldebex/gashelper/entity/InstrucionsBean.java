/*
 * Describes one quick-query button: its label, the row it sits in, a query body stored as a JSON
 * string, and a colour string. The no-argument constructor leaves the strings null and row at 0
 * until setters fill them, while the four-argument constructor sets all fields at once.
 */
package com.jaldebex.gashelper.entity;

/**
 * 指令监控快捷查询按钮：名称、所在行、查询条件(body, RequestInstructionBean的JSON)、背景色
 */
public class InstrucionsBean {
    private String name;
    private int row;
    private String body;
    private String color;

    public InstrucionsBean() {
    }

    public InstrucionsBean(String name, int row, String body, String color) {
        this.name = name;
        this.row = row;
        this.body = body;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
