/*
 * Plain holder of company contact details: address, name, a contact person with email and phone,
 * and service time. All six values are strings that stay null until set. The accessors add no
 * checks or formatting, so the phone and email must be validated wherever they are used.
 */
package com.jaldebex.gashelper.entity;

/**
 * 公司基本信息
 */
public class BaseInfoEntity extends BaseEntity {
    private String companyAddress;
    private String companyName;
    private String linkman;
    private String linkmanEmail;
    private String linkmanPhone;
    /**
     * Kept as free text, so whatever hours it describes are shown exactly as given.
     */
    private String serviceTime;

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkmanEmail() {
        return linkmanEmail;
    }

    public void setLinkmanEmail(String linkmanEmail) {
        this.linkmanEmail = linkmanEmail;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
