/*
 * Represents one pressure monitoring device in a list, with getters shaped for display. Most
 * descriptive getters replace a value that EmptyUtils.isEmpty reports as empty with the
 * placeholder "暂无". Longitude and latitude fall back to "0.0" instead, and the status text is
 * derived from isvalid rather than read back. id, address, createtime and isvalid are returned as
 * stored.
 */
package com.jaldebex.gashelper.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

/**
 * @Description: 压力检测 列表数据实体类
 */
public class PressureMonitorEntity implements Serializable {
    /**
     * Fields given "" here start as empty strings. The private fields without an initialiser start
     * as null, and each of their getters covers that with a fallback.
     */
    String id = "";
    private String deviceNo;
    String address = "";
    String createtime = "";
    String statue = "";
    String longitude = "";
    String latitude = "";
    String isvalid = "";
    private String sectionName;
    private String managementName;
    private String coordinate;
    private String installTime;
    private String installAddress;
    private String userName;

    public String getUserName() {
        return EmptyUtils.isEmpty(userName) ? "暂无" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * When the field is empty, Double.parseDouble on the result gives 0.0 rather than throwing as
     * it would for "".
     */
    public String getLongitude() {
        return EmptyUtils.isEmpty(longitude) ? "0.0" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return EmptyUtils.isEmpty(latitude) ? "0.0" : latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }

    /**
     * Package-private with only a setter in this class, so it can be read only from within this
     * package.
     */
    UserCompany userCompany_gascompanyId;

    public void setUserCompany_gascompanyId(UserCompany userCompany_gascompanyId) {
        this.userCompany_gascompanyId = userCompany_gascompanyId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Recomputes the text from isvalid on each call and writes it into statue. "1" gives "启用", "0"
     * gives "停用", and "-1", null, "" or any other value gives "全部". Because of that write, a value
     * stored by setStatue is replaced the next time this getter runs.
     */
    public String getStatue() {
        if("-1".equals(isvalid)){
            statue = "全部";
        }else if("1".equals(isvalid)){
            statue = "启用";
        }else if("0".equals(isvalid)){
            statue = "停用";
        }else{
            statue = "全部";
        }
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing PressureMonitorEntity instance.
     */
    public class UserCompany implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getManagementName() {
        return EmptyUtils.isEmpty(managementName) ? "暂无" : managementName;
    }

    public void setManagementName(String managementName) {
        this.managementName = managementName;
    }

    public String getCoordinate() {
        return EmptyUtils.isEmpty(coordinate) ? "暂无" : coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getDeviceNo() {
        return EmptyUtils.isEmpty(deviceNo) ? "暂无" : deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getInstallTime() {
        return EmptyUtils.isEmpty(installTime) ? "暂无" : installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getInstallAddress() {
        return EmptyUtils.isEmpty(installAddress) ? "暂无" : installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getSectionName() {
        return EmptyUtils.isEmpty(sectionName) ? "暂无" : sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
