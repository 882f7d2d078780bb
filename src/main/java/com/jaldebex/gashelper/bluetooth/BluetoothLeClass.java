/*
 * Wraps one BLE GATT connection for a caller that registers up to four listeners. connect opens or
 * reuses the connection, and mGattCallback, called by the system off the main thread, reports
 * connects and disconnects. It starts service discovery right after connecting and forwards
 * discovery results, reads and notifications to the listeners. Callers then take a characteristic
 * from getSupportedGattServices, enable notifications and send with writeCharacteristic.
 * initialize must succeed before connect, and close releases the handle and resets the stored
 * address and connected flag.
 */
package com.jaldebex.gashelper.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * 低功耗蓝牙连接：连接设备、发现服务、打开通知、写特征；设备的回复（特征通知）经 onCharacteristicChanged 交给监听者
 */
public class BluetoothLeClass {
    private final static String TAG = BluetoothLeClass.class.getSimpleName();
    /** 客户端特征配置描述符，打开通知时写入 */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context mContext;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address from the last connect call. It survives disconnect so a reconnect to the same device
     * reuses mBluetoothGatt, and only close clears it.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set only by connection-state callbacks and read by isConnected.
     */
    private boolean mConnected;

    public interface OnConnectListener {
        void onConnect(BluetoothGatt gatt);
    }

    public interface OnDisconnectListener {
        void onDisconnect(BluetoothGatt gatt);
    }

    public interface OnServiceDiscoverListener {
        void onServiceDiscover(BluetoothGatt gatt);
    }

    public interface OnDataAvailableListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    /**
     * Any listener may be null, and each callback checks before calling it.
     */
    private OnConnectListener mOnConnectListener;
    private OnDisconnectListener mOnDisconnectListener;
    private OnServiceDiscoverListener mOnServiceDiscoverListener;
    private OnDataAvailableListener mOnDataAvailableListener;

    public void setOnConnectListener(OnConnectListener l) {
        mOnConnectListener = l;
    }

    public void setOnDisconnectListener(OnDisconnectListener l) {
        mOnDisconnectListener = l;
    }

    public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
        mOnServiceDiscoverListener = l;
    }

    public void setOnDataAvailableListener(OnDataAvailableListener l) {
        mOnDataAvailableListener = l;
    }

    public BluetoothLeClass(Context c) {
        mContext = c;
    }

    /**
     * System callback whose methods run on a Binder thread, so listeners must post UI work
     * themselves.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                if (mOnConnectListener != null) {
                    // The listener is told before discovery is requested, so it sees the
                    // connection before any service is known.
                    mOnConnectListener.onConnect(gatt);
                }
                // discoverServices' boolean only says whether the request started; its results
                // come in onServicesDiscovered.
                Log.i(TAG, "Connected to GATT server, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnected = false;
                if (mOnDisconnectListener != null) {
                    mOnDisconnectListener.onDisconnect(gatt);
                }
                Log.i(TAG, "Disconnected from GATT server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged and the listener is not called, so the caller
            // never gets a service list for that attempt.
            if (status == BluetoothGatt.GATT_SUCCESS && mOnServiceDiscoverListener != null) {
                mOnServiceDiscoverListener.onServiceDiscover(gatt);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 设备通过通知回复，交给监听者按回复处理
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicChanged(gatt, characteristic);
            }
        }
    };

    /**
     * 取得蓝牙适配器
     *
     * @return 设备没有蓝牙时返回 false
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接设备的 GATT 服务，结果经 onConnectionStateChange 回调
     */
    public boolean connect(final String address) {
        // Returns false without trying when initialize has not succeeded or the address is null.
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // 同一设备的连接可直接重连
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // For the same address with an existing handle, this asks the system to reconnect on
            // that handle and returns its result.
            return mBluetoothGatt.connect();
        }
        if (mBluetoothGatt != null) {
            // A handle for another device is closed before the new one is created, and after close
            // the system sends no more callbacks for it.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct connection attempt. The method returns true once the
        // request is made, and the outcome arrives in onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public boolean isConnected(String address) {
        // True only when the state callback reported connected, a handle exists and the address
        // matches the last connect call.
        return mConnected && mBluetoothGatt != null && address != null && address.equals(mBluetoothDeviceAddress);
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // Asynchronous: the disconnect listener fires later from onConnectionStateChange, and the
        // handle is kept for a reconnect to the same address.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // After close the old handle gets no callbacks, so no disconnect listener call comes for
        // it.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
        mConnected = false;
    }

    /**
     * 打开或关闭特征通知，并写入通知描述符
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        // Enabling locally only routes notifications to this client; the descriptor write below
        // asks the device to start sending them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without the descriptor gets only the local flag.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The descriptor write is queued asynchronously, and its result is not reported to any
            // listener here.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            // Sends the value already set on the characteristic. Without a handle the call does
            // nothing, and the write's boolean result is not returned.
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null until connect has created a handle, so callers must check.
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }
}
