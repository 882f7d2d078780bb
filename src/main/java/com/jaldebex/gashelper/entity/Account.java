/*
 * Two-string data holder that extends BaseEntity, which makes it Serializable; each upper-case
 * field has a plain getter and setter.
 */
package com.jaldebex.gashelper.entity;

/**
 * 燃气账户: 联系人(YQDZ_LXR)与地址说明(YQDZ_SM)
 */
public class Account extends BaseEntity {
    private String YQDZ_LXR;
    private String YQDZ_SM;

    public String getYQDZ_LXR() {
        return YQDZ_LXR;
    }

    public void setYQDZ_LXR(String YQDZ_LXR) {
        this.YQDZ_LXR = YQDZ_LXR;
    }

    public String getYQDZ_SM() {
        return YQDZ_SM;
    }

    public void setYQDZ_SM(String YQDZ_SM) {
        this.YQDZ_SM = YQDZ_SM;
    }
}
