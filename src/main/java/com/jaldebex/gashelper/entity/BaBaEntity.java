/*
 * Carries one permission function code string; BaseEntity makes it Serializable.
 */
package com.jaldebex.gashelper.entity;

/**
 * 权限功能,code 见 BABAUtils
 */
public class BaBaEntity extends BaseEntity {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
