package com.jaldebex.gashelper.entity;


public class GetAddressResponseEntity extends BaseEntity {
    private String address;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
