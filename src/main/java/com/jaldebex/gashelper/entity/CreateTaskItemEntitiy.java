/*
 * Wraps one scanned Bluetooth device with two flags for the task-creation list. Both flags start
 * false and are set independently, so canSynced stays true after selected is cleared unless the
 * caller resets it.
 */
package com.jaldebex.gashelper.entity;

import android.bluetooth.BluetoothDevice;

/**
 * 创建任务时扫描到的采集器：是否已连接（selected），连接后找到通讯特征才能同步（canSynced）
 */
public class CreateTaskItemEntitiy {
    private BluetoothDevice device;
    private boolean selected;
    private boolean canSynced;

    public CreateTaskItemEntitiy(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Falls back to the device address when getName returns null, so an unnamed device still gets
     * a label.
     */
    public String getName() {
        return device.getName() != null ? device.getName() : device.getAddress();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCanSynced() {
        return canSynced;
    }

    public void setCanSynced(boolean canSynced) {
        this.canSynced = canSynced;
    }
}
