/*
 * Gives Bluetooth code a hex-string conversion for bytes by delegating to BleConnectManager.
 */
package com.jaldebex.gashelper.bluetooth;

/**
 * 蓝牙数据工具
 */
public class Utils {
    /**
     * 字节数组转大写十六进制字符串，每字节两位
     */
    public static String bytesToHexString(byte[] bytes) {
        return BleConnectManager.bytesToHexString(bytes);
    }
}
