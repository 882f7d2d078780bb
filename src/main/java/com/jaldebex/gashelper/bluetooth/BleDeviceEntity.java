/*
 * Pairs a discovered BluetoothDevice with a connected flag; the scan callback in BleConnectManager
 * always creates it with the flag false.
 */
package com.jaldebex.gashelper.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙物联网设备
 * 设备，连接状态
 */
public class BleDeviceEntity {
    public BluetoothDevice device;
    public boolean connected = false;

    public BleDeviceEntity(BluetoothDevice device, boolean connected) {
        this.device = device;
        this.connected = connected;
    }
}
