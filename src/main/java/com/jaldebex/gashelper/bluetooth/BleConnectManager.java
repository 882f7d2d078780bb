/*
 * Scans for, connects to and exchanges data with BLE devices whose names start with "SDYXHT",
 * relaying every event to one registered BleConnectManagerListener. getInstance creates a single
 * shared object and re-checks Bluetooth support and enablement on every call. connect hands the
 * address to BluetoothLeClass and posts a 10-second timeout; that class's callbacks then update
 * the static isConnect flag and connectedDevice. Service discovery stores the characteristic with
 * the fixed UUID and enables its notifications. Only after onServiceDiscovered can sendMessage
 * write hex text, packed by str2Bcd; incoming notifications arrive split into a one-byte header
 * and a body.
 */
package com.jaldebex.gashelper.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import java.util.List;

/**
 * 管理物联网蓝牙的各种操作
 * 扫描，连接，读取通讯数据
 */
public class BleConnectManager {
    /**
     * 常量
     */
    public final static long SCAN_PERIOD = 10000;// 设备扫描周期ms
    /**
     * Passed to startActivityForResult in initBlueTooth, so the calling Activity's
     * onActivityResult can recognise the answer to the enable-Bluetooth prompt.
     */
    public static final int REQUEST_ENABLE_BT = 0xAA;// 打开蓝牙回调

    /**
     * 静态变量，单例实例化，连接状态
     */
    public static BleConnectManager instance;// 单例
    /**
     * Static, so it is shared by every instance; set by the connect and disconnect callbacks and
     * checked by sendMessage.
     */
    private static boolean isConnect = false;// 蓝牙连接状态

    /**
     * 是否正在扫描
     */
    private boolean mScanning;
    /**
     * Kept so that a new scan can cancel the previous scan's pending stop.
     */
    private Handler scanHandler;
    private BluetoothAdapter mBluetoothAdapter;// 蓝牙对象
    private BluetoothLeClass mBLE; // 蓝牙连接类
    /**
     * Null until service discovery finds the UUID, so sendMessage does nothing before then; each
     * incoming notification also reassigns it to the notifying characteristic.
     */
    private BluetoothGattCharacteristic mGattCharacteristic; // 发送给物联网的数据特征
    private static final String BLE_UUID = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";// 指定的实现的uuid
    /**
     * 监听回调接口
     */
    private BleConnectManagerListener listener;
    /**
     * 正在连接的设备，用于判断
     */
    private BluetoothDevice connectedDevice;

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(BleConnectManagerListener listener) {
        this.listener = listener;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public static boolean isConnect() {
        return isConnect;
    }

    /**
     * 蓝牙设备扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        /**
         * 过滤指定的设备
         * @param device
         * @param rssi
         * @param scanRecord
         */
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The name is checked for null first because devices may advertise without one. Each
            // matching result is passed on as a new entity marked not connected, with no
            // de-duplication here.
            if (device.getName() != null && device.getName().startsWith("SDYXHT")) {
                if (listener != null) {
                    BleDeviceEntity deviceEntity = new BleDeviceEntity(device, false);
                    listener.onDeviceDiscover(deviceEntity);
                }
            }
        }
    };

    BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            isConnect = false;
            if (listener != null) {
                listener.onDeviceDisConnected(gatt.getDevice().getAddress());
            }
            // Cleared after the listener runs, so getConnectedDevice still returns the old device
            // inside onDeviceDisConnected.
            connectedDevice = null;
        }
    };

    BluetoothLeClass.OnConnectListener mOnConnectListener = new BluetoothLeClass.OnConnectListener() {
        @Override
        public void onConnect(BluetoothGatt gatt) {
            isConnect = true;
            if (listener != null) {
                listener.onDeviceConnected(true, gatt.getDevice().getAddress());
            }
            // Set after the listener runs, so inside onDeviceConnected(true) getConnectedDevice
            // still holds the previous value; the connect timeout reads this field.
            connectedDevice = gatt.getDevice();
        }
    };

    /**
     * 发现指定的gatt服务，和特征值
     * 返回后调用给发送给物联网数据的特征
     * 然后对监听器进行初始化，成功
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {

        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Every service is searched: each characteristic with the fixed UUID gets
            // notifications and a listener call, and the last match stays stored.
            List<BluetoothGattService> gattServices = mBLE.getSupportedGattServices();
            if (gattServices == null)
                return;
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equals(BLE_UUID)) {
                        mBLE.setCharacteristicNotification(gattCharacteristic, true);
                        mGattCharacteristic = gattCharacteristic;
                        if (listener != null) {
                            listener.onServiceDiscovered();
                        }
                    }
                }
            }
        }
    };

    /**
     * 设备写数据回调
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        /**
         * 读取回调，不做处理
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
        }

        /**
         * 写蓝牙回调
         * 特征改变回调
         * @param gatt
         * @param characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mGattCharacteristic = characteristic;

            // Example: bytes {0x0D, 0x41, 0x42} give "0D4142", header "0D" and body "AB", which is
            // the bytes after the header decoded as text with the default charset. Bytes {0x01,
            // 0x23} give header "01" and body "23", the remaining hex digits. A single byte yields
            // an empty body.
            String res = bytesToHexString(characteristic.getValue());
            String header = res.substring(0, 2);
            String value = "";
            if (header.equals("0D")) {
                value = new String(getSubArray(characteristic.getValue(), 1, characteristic.getValue().length));
            } else {
                if (res.length() > 2) {
                    value = res.substring(2, res.length());
                }
            }
            if (listener != null) {
                listener.onBleDataCallback(header, value);
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public BleConnectManager(Context context) {
        // 蓝牙管理器
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // 蓝牙适配器
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Built on the application context, so this object never keeps the passed Activity alive
        // through BluetoothLeClass. If initialization fails, an Activity context is finished, but
        // the listeners below are still registered.
        mBLE = new BluetoothLeClass(context.getApplicationContext());
        if (!mBLE.initialize()) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        mBLE.setOnDisconnectListener(mOnDisconnectListener);
        mBLE.setOnConnectListener(mOnConnectListener);
    }

    /**
     * 保证单例实例化一次
     *
     * @return
     */
    public static BleConnectManager getInstance(Context context) {
        // The context matters for construction only on the first call; later calls use their
        // context just for initBlueTooth.
        if (instance == null) {
            instance = new BleConnectManager(context);
        }
        // Runs on every call, so each caller re-checks BLE support and may see the enable prompt
        // again.
        instance.initBlueTooth(context);
        return instance;
    }

    /**
     * 判断是否是android平台的蓝牙设备，
     * 获取蓝牙适配器，判断蓝牙是否开启
     * 如果没开启则通过系统方法显示让用户开启
     */
    public void initBlueTooth(final Context context) {
        // Finishing the Activity does not end this method; the adapter lookup below still runs.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, "不支持蓝牙", Toast.LENGTH_SHORT).show();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        // 获取蓝牙适配器，判断蓝牙是否可用
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Replaces the adapter obtained in the constructor with one from this context's manager.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "无法获取蓝牙", Toast.LENGTH_SHORT).show();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            // The enable prompt needs an Activity to start it; for any other context a disabled
            // adapter is left as it is.
            if (!mBluetoothAdapter.isEnabled() && context instanceof Activity) {
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }

    /**
     * 扫描设备
     * 开启时扫描，并在扫描周期后自动停止；关闭时立即停止扫描
     *
     * @param enable
     */
    public void scanLeDevice(final boolean enable) {
        if (enable) {
            // new Handler() binds to the calling thread's Looper, so call this from a Looper
            // thread. The stop fires SCAN_PERIOD (10 s) after the call; an earlier scan's pending
            // stop is removed first, so it cannot end this scan early.
            if (scanHandler != null) scanHandler.removeCallbacksAndMessages(null);
            scanHandler = new Handler();
            scanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 发送消息
     * 转换为BCD后写入物联网设备的特征
     *
     * @param msg
     */
    public void sendMessage(String msg) {
        // Messages are dropped silently when not connected or before the characteristic is found.
        if (isConnect && mGattCharacteristic != null) {
            // Example: "123" is padded to "0123" and written as bytes {0x01, 0x23}.
            mGattCharacteristic.setValue(str2Bcd(msg));
            mBLE.writeCharacteristic(mGattCharacteristic);
        }

    }

    /**
     * 停止扫描，断开并关闭蓝牙连接
     */
    public void destroy() {
        // The static instance is not cleared here, so a later getInstance returns this same
        // object.
        scanLeDevice(false);
        mBLE.disconnect();
        mBLE.close();
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        mBLE.disconnect();
    }

    /**
     * 连接指定的设备
     * 定时检测连接是否超时
     */
    public void connect(final String addr) {
        // The check is never cancelled and only asks whether any device is connected. A connection
        // within 10 seconds suppresses the failure report, but one that drops again before the 10
        // seconds pass leads to onDeviceConnected(false). new Handler() needs a Looper on the
        // calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectedDevice == null) {
                    if (listener != null) {
                        listener.onDeviceConnected(false, addr);
                    }
                }
            }
        }, SCAN_PERIOD);
        mBLE.connect(addr);
    }

    /**
     * 将byte数组转换为大写Hex字符串
     *
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF avoids sign extension, so byte 0xFF becomes "ff", not "ffffffff".
            // Single digits get a leading zero, so {0x0A, 0xFF} gives "0AFF".
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            result += hexString.toUpperCase();
        }
        return result;
    }

    /**
     * 对当前数组进行切片操作，[start,end)
     *
     * @param bytes
     * @param start
     * @param end
     * @return
     */
    public static byte[] getSubArray(byte[] bytes, int start, int end) {
        // An out-of-range request returns the input array itself rather than a copy, for example
        // start 3 on a two-byte array.
        if (start < 0 || start > bytes.length || end < 0 ||
                end > bytes.length || end < start) {
            return bytes;
        }
        byte[] res = new byte[end - start];
        for (int i = start, index = 0; i < end; i++, index++) {
            res[index] = bytes[i];
        }
        return res;
    }

    /**
     * BCD转字符串
     *
     * @param bytes
     * @return
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Each nibble is appended as its decimal value, so {0x01, 0x23} gives "0123", and then
            // one leading "0" is dropped, giving "123". A nibble above 9 would append two digits,
            // such as "10".
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString().substring(1) : temp.toString();
    }

    /**
     * 字符串转换成Bcd
     *
     * @param asc
     * @return
     */
    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        int mod = len % 2;

        // An odd length gets a leading "0" so that the characters pair up; for example, "abc"
        // becomes "0abc".
        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }

        byte abt[] = new byte[len];
        if (len >= 2) {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        abt = asc.getBytes();
        int j, k;

        // Each pair becomes one byte, with the first character as the high nibble and the second
        // as the low nibble. Letters count from 10, so "1a" or "1A" becomes 0x1A.
        for (int p = 0; p < asc.length() / 2; p++) {
            if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
                j = abt[2 * p] - '0';
            } else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
                j = abt[2 * p] - 'a' + 0x0a;
            } else {
                j = abt[2 * p] - 'A' + 0x0a;
            }

            if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
                k = abt[2 * p + 1] - '0';
            } else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
                k = abt[2 * p + 1] - 'a' + 0x0a;
            } else {
                k = abt[2 * p + 1] - 'A' + 0x0a;
            }

            bbt[p] = (byte) ((j << 4) + k);
        }
        return bbt;
    }

    /**
     * Receives every scan result, connection change, service discovery and data event relayed by
     * the callbacks above.
     */
    public interface BleConnectManagerListener {
        void onDeviceDiscover(BleDeviceEntity device);

        void onDeviceConnected(boolean isSuccess, String address);

        void onDeviceDisConnected(String address);

        void onServiceDiscovered();

        /**
         * ble返回数据回调
         *
         * @param header 头数据
         * @param body   body数据
         */
        void onBleDataCallback(String header, String body);


    }

    public void removeListener(BleConnectManagerListener listener) {
        // Clears only when the given listener is the registered one, so a caller removing a stale
        // listener cannot drop another's. A null argument throws NullPointerException, because
        // equals is called on it.
        if (listener.equals(this.listener)) {
            setListener(null);
        }
    }


}
