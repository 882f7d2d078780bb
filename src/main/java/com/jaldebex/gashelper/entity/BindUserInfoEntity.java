/*
 * Groups a bound gas user's data into three nested holders: basic details (number, name, address),
 * a custom name for the user number, and gas usage. Each holder is created up front, so
 * getGasUserBasicInfo().getGasUserNumber() returns null rather than throwing until a setter stores
 * a null holder. The user number appears in both the basic and the custom holder, and nothing here
 * keeps the two copies equal.
 */
package com.jaldebex.gashelper.entity;

/**
 * @Description: 绑定的燃气用户（基础信息、自定义信息、用气信息）
 */
public class BindUserInfoEntity extends BaseEntity {
    private GasUserBasicInfoBean gasUserBasicInfo = new GasUserBasicInfoBean();
    private GasUserCostomInfoBean gasUserCostomInfo = new GasUserCostomInfoBean();
    private GasUserGasInfoBean gasUserGasInfo = new GasUserGasInfoBean();

    public GasUserBasicInfoBean getGasUserBasicInfo() {
        return gasUserBasicInfo;
    }

    public void setGasUserBasicInfo(GasUserBasicInfoBean gasUserBasicInfo) {
        this.gasUserBasicInfo = gasUserBasicInfo;
    }

    public GasUserCostomInfoBean getGasUserCostomInfo() {
        return gasUserCostomInfo;
    }

    public void setGasUserCostomInfo(GasUserCostomInfoBean gasUserCostomInfo) {
        this.gasUserCostomInfo = gasUserCostomInfo;
    }

    public GasUserGasInfoBean getGasUserGasInfo() {
        return gasUserGasInfo;
    }

    public void setGasUserGasInfo(GasUserGasInfoBean gasUserGasInfo) {
        this.gasUserGasInfo = gasUserGasInfo;
    }

    public static class GasUserBasicInfoBean extends BaseEntity {
        private String gasUserNumber;
        private String gasUserName;
        private String gasUserAddress;

        public String getGasUserNumber() {
            return gasUserNumber;
        }

        public void setGasUserNumber(String gasUserNumber) {
            this.gasUserNumber = gasUserNumber;
        }

        public String getGasUserName() {
            return gasUserName;
        }

        public void setGasUserName(String gasUserName) {
            this.gasUserName = gasUserName;
        }

        public String getGasUserAddress() {
            return gasUserAddress;
        }

        public void setGasUserAddress(String gasUserAddress) {
            this.gasUserAddress = gasUserAddress;
        }
    }

    /**
     * Keeps its own copy of the user number next to gasUserNumberName, so changing the basic
     * holder's number does not update this one.
     */
    public static class GasUserCostomInfoBean {
        private String gasUserNumber;
        private String gasUserNumberName;

        public String getGasUserNumber() {
            return gasUserNumber;
        }

        public void setGasUserNumber(String gasUserNumber) {
            this.gasUserNumber = gasUserNumber;
        }

        public String getGasUserNumberName() {
            return gasUserNumberName;
        }

        public void setGasUserNumberName(String gasUserNumberName) {
            this.gasUserNumberName = gasUserNumberName;
        }
    }

    public static class GasUserGasInfoBean {
        /**
         * The monthly figure is kept as text, so any arithmetic on it needs a parse first.
         */
        private String monthGasData;

        public String getMonthGasData() {
            return monthGasData;
        }

        public void setMonthGasData(String monthGasData) {
            this.monthGasData = monthGasData;
        }
    }
}
