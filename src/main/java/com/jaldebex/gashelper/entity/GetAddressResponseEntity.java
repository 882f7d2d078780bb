/*
 * Response holder with the address and gas user name returned for a lookup, both plain strings;
 * BaseEntity makes it Serializable.
 */
package com.jaldebex.gashelper.entity;

public class GetAddressResponseEntity extends BaseEntity {
    private String address;
    private String gasUserName;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getGasUserName() { return gasUserName; }
    public void setGasUserName(String gasUserName) { this.gasUserName = gasUserName; }
}
