/*
 * Holds a signed-in user's session and profile: token, login details, personal data, gas-usage
 * figures and a TypeEntity type. Most setters return the same instance so calls can be chained.
 * saveToSP serialises the whole object to JSON with fastjson and stores it under the key "user" in
 * the "jaldebex" SPUtils store. IndividualFragment.getTokenReqeust writes a freshly logged-in
 * UserEntity to that same key.
 */
package com.jaldebex.gashelper.entity;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.utils.SPUtils;

public class UserEntity extends BaseEntity {
    /**
     * Sent by IndividualFragment as the Authorization header on its user-level requests.
     */
    private String token;
    private boolean isNewUser;
    private String userId;
    private String area;
    private String phoneNumber;
    private String loginType;
    private String userRealName;  //真实姓名
    private String userEmail;  //邮箱
    private String userAddress;  //常住地址
    private String userCardNumber;  //身份证号

    //天然气用量
    private String currentMonthGasUse;
    /**
     * Gas-usage figures are kept as the strings they arrive in, so callers must parse them before
     * doing any arithmetic.
     */
    private String averageDayGasUse;
    private String yestodayGasUse;
    private String lastMonthGasUse;

    private TypeEntity userType;

    public String getLastMonthGasUse() {
        return lastMonthGasUse;
    }

    /**
     * Returns this, as most setters here do, so one expression can set several fields.
     */
    public UserEntity setLastMonthGasUse(String lastMonthGasUse) {
        this.lastMonthGasUse = lastMonthGasUse;
        return this;
    }

    public TypeEntity getUserType() {
        return userType;
    }

    /**
     * Unlike most setters here, this one returns void and cannot be chained.
     */
    public void setUserType(TypeEntity userType) {
        this.userType = userType;
    }

    public String getCurrentMonthGasUse() {
        return currentMonthGasUse;
    }

    public UserEntity setCurrentMonthGasUse(String currentMonthGasUse) {
        this.currentMonthGasUse = currentMonthGasUse;
        return this;
    }

    public String getAverageDayGasUse() {
        return averageDayGasUse;
    }

    public UserEntity setAverageDayGasUse(String averageDayGasUse) {
        this.averageDayGasUse = averageDayGasUse;
        return this;
    }

    public String getYestodayGasUse() {
        return yestodayGasUse;
    }

    public UserEntity setYestodayGasUse(String yestodayGasUse) {
        this.yestodayGasUse = yestodayGasUse;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getArea() {
        return area;
    }

    public UserEntity setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserEntity setArea(String area) {
        this.area = area;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public UserEntity setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UserEntity setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Getter for isNewUser; the name keeps the doubled "Is" prefix.
     */
    public boolean isIsNewUser() {
        return isNewUser;
    }

    public UserEntity setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
        return this;
    }

    public String getLoginType() {
        return loginType;
    }

    public UserEntity setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public UserEntity setUserRealName(String userRealName) {
        this.userRealName = userRealName;
        return this;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public UserEntity setUserEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public UserEntity setUserAddress(String userAddress) {
        this.userAddress = userAddress;
        return this;
    }

    public String getUserCardNumber() {
        return userCardNumber;
    }

    public UserEntity setUserCardNumber(String userCardNumber) {
        this.userCardNumber = userCardNumber;
        return this;
    }

    /**
     * Replaces any previously stored "user" entry with the current state of every field; nothing
     * is merged.
     */
    public void saveToSP(){
        SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(this));
    }

}
