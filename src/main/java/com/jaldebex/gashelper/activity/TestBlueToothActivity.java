/*
 * Scans for BLE devices whose advertised name starts with a fixed prefix, lists them, and lets the
 * user connect to one and send hex-coded commands over a single GATT characteristic. Scan results
 * arrive in mLeScanCallback and fill deviceList behind deviceAdapter. A connect click hands the
 * address to BluetoothLeClass, whose service-discovery callback marks the entry connected and lets
 * displayGattServices pick the characteristic matching BLE_UUID, enable notifications and swap the
 * list for the command panel. Each command button builds a hex string, packs it with str2Bcd and
 * writes it through mBLE, and replies come back through onCharacteristicChanged as hex shown in an
 * alert. initView must run before initData, and initData before onResume, because each uses fields
 * the previous one sets.
 */
package com.jaldebex.gashelper.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.BleDeviceAdapter;
import com.jaldebex.gashelper.bluetooth.BluetoothLeClass;
import com.obvalin.pangpan.frame.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestBlueToothActivity extends BaseActivity {

    /**
     * Scan length in milliseconds: scanLeDevice posts its delayed stop 10000 ms, or ten seconds,
     * after each start.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Compared with getUuid().toString(), which yields lower-case text, so this constant must stay
     * lower-case for the case-sensitive equals in displayGattServices to match.
     */
    private static final String BLE_UUID = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";
    private ListView listView;
    private List<DeviceEntity> deviceList;
    private boolean mScanning;
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private BleDeviceAdapter<DeviceEntity> deviceAdapter;
    private BluetoothLeClass mBLE;
    /**
     * Target of every command write. It is null until displayGattServices finds the BLE_UUID
     * match, and is later replaced by whichever characteristic last notified in
     * onCharacteristicChanged.
     */
    private BluetoothGattCharacteristic mGattCharacteristic;
    private ProgressDialog progressDialog;
    /**
     * Its text is spliced into commands as hex digits, so every two characters become one byte.
     */
    EditText etMeterNo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }

    @Override
    protected void onResume() {
        // Starts a fresh scan on every resume, using mHandler and mBluetoothAdapter created in
        // initData.
        scanLeDevice(true);
        super.onResume();

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        listView = F(R.id.list);
        etMeterNo = F(R.id.meterNo);

        // Sends only the opcode byte 00 with no meter number. The progress dialog stays up until a
        // notification or service discovery dismisses it.
        F(R.id.hqdy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("正在等待盒子响应....");
                mGattCharacteristic.setValue(str2Bcd("00"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });

        F(R.id.cbsj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置当前时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                Date currentTime = new Date();
                // The time is formatted as twelve digits, two each for year, month, day, hour,
                // minute and second, so "01" plus those digits packs into 7 bytes. Unlike the
                // other commands, this one shows no progress dialog.
                mGattCharacteristic.setValue(str2Bcd("01" + sdf.format(currentTime)));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });

        F(R.id.kscb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty meter number stops the command before anything is written. The same
                // check guards every button that embeds the meter number.
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    // Example: meter number 12345678 gives "0212345678", ten characters packed
                    // into the five bytes 02 12 34 56 78. If the total length is odd, str2Bcd adds
                    // a leading 0, which shifts every digit by half a byte.
                    mGattCharacteristic.setValue(str2Bcd("02" + etMeterNo.getText().toString()));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.dqsj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    mGattCharacteristic.setValue(str2Bcd("03" + etMeterNo.getText().toString()));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    // Uses the same opcode 04 as the next button; only the trailing byte differs,
                    // 55 here and AA there.
                    mGattCharacteristic.setValue(str2Bcd("04" + etMeterNo.getText().toString() + "55"));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.gf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    mGattCharacteristic.setValue(str2Bcd("04" + etMeterNo.getText().toString() + "AA"));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.szdjr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    mGattCharacteristic.setValue(str2Bcd("07" + etMeterNo.getText().toString() + "03"));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.dqdjr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    mGattCharacteristic.setValue(str2Bcd("08" + etMeterNo.getText().toString()));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.szscpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    // Appends the two fixed bytes 01 02 after the meter number.
                    mGattCharacteristic.setValue(str2Bcd("09" + etMeterNo.getText().toString() + "0102"));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.dqscpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    mGattCharacteristic.setValue(str2Bcd("0A" + etMeterNo.getText().toString()));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.szsz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                    // Sends the meter number followed by the current time in the same twelve-digit
                    // form as the cbsj command.
                    mGattCharacteristic.setValue(str2Bcd("0B" + etMeterNo.getText().toString() + sdf.format(new Date())));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });

        F(R.id.dqsz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog("正在等待盒子响应....");
                    mGattCharacteristic.setValue(str2Bcd("0C" + etMeterNo.getText().toString()));
                    mBLE.writeCharacteristic(mGattCharacteristic);
                }
            }
        });


        F(R.id.dqrjbb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showDialog("正在等待盒子响应....");
                    // An opcode-only command like hqdy, so it needs no meter number.
                    mGattCharacteristic.setValue(str2Bcd("0D"));
                    mBLE.writeCharacteristic(mGattCharacteristic);

            }
        });

        F(R.id.dqcbjd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("正在等待盒子响应....");
                mGattCharacteristic.setValue(str2Bcd("0E"));
                mBLE.writeCharacteristic(mGattCharacteristic);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Mirrors finish(): scanning stops first, then mBLE disconnects and closes.
        scanLeDevice(false);
        mBLE.disconnect();
        mBLE.close();
        super.onDestroy();
    }

    @Override
    public void finish() {
        scanLeDevice(false);
        mBLE.disconnect();
        mBLE.close();
        super.finish();
    }

    @Override
    protected void initData() {
        // The no-argument Handler binds to the looper of the thread running initData.
        // onServiceDiscover posts adapter refreshes through it, and scanLeDevice posts its delayed
        // stop through it.
        mHandler = new Handler();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mBLE = new BluetoothLeClass(this);
        // If the BLE helper cannot initialize, finish() tears it down, but the listener and
        // adapter setup below still runs.
        if (!mBLE.initialize()) {
            finish();
        }
        // Listeners are registered before any connect can be clicked, so the first service
        // discovery already reaches mOnServiceDiscover.
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        initAdapter();
        listView.setAdapter(deviceAdapter);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // An existing list is kept, so entries found earlier survive a rebuilt adapter. The
        // adapter reads this same list object, so later adds only need notifyDataSetChanged.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        deviceAdapter = new BleDeviceAdapter<DeviceEntity>(this, R.layout.manager_create_task_rc_item, deviceList) {
            @Override
            public void convert(BleDeviceAdapter.ViewHolder holder, final DeviceEntity deviceEntity) {
                // Devices without an advertised name show their address instead.
                if (deviceEntity.device.getName() != null) {
                    holder.setText(R.id.cjq_name_tv, deviceEntity.device.getName());
                } else {
                    holder.setText(R.id.cjq_name_tv, deviceEntity.device.getAddress());
                }

                // Both buttons reflect the connected flag; the label, drawable and text colour
                // flip together.
                holder.setText(R.id.select_btn, deviceEntity.connected ? "断开" : "连接");
                holder.setBackground(R.id.sync_btn, deviceEntity.connected ? R.drawable.border_corner_bg2 : R.drawable.gray2_corner_bg);
                holder.setTextColor(R.id.sync_btn, deviceEntity.connected ? R.color.gray_888 : R.color.white);

                holder.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disconnect updates the entry at once. Connect is asynchronous: the entry
                        // becomes connected only when onServiceDiscover matches its address, which
                        // also dismisses the dialog shown here.
                        if (deviceEntity.connected) {
                            mBLE.disconnect();
                            deviceEntity.connected = false;
                            notifyDataSetChanged();
                        } else {
                            showDialog("正在连接....");
                            mBLE.connect(deviceEntity.device.getAddress());
                        }

                    }
                });

                holder.getView(R.id.sync_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deviceEntity.connected && mGattCharacteristic != null) {

                        }else{
                            // Gives one message for a connected device whose services lacked the
                            // BLE_UUID characteristic and another for a device that is not
                            // connected.
                            if (deviceEntity.connected && mGattCharacteristic == null) {
                                Toast.makeText(TestBlueToothActivity.this,"当前设备无法测试",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(TestBlueToothActivity.this,"设备未连接",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        };
    }


    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new
            BluetoothLeClass.OnServiceDiscoverListener() {
                @Override
                public void onServiceDiscover(BluetoothGatt gatt) {
                    // Closes the connecting dialog, marks every list entry with the same address
                    // as connected, then looks up the command characteristic. The adapter refresh
                    // is posted through mHandler so it runs on that handler's looper rather than
                    // on the callback thread.
                    dismissDialog();
                    for (DeviceEntity d : deviceList) {
                        if (d.device.getAddress().equals(gatt.getDevice().getAddress())) {
                            d.connected = true;
                        }
                    }
                    displayGattServices(mBLE.getSupportedGattServices());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deviceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };

    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // All handling moves onto the UI thread, since it replaces a shared field and shows
            // dialogs.
            TestBlueToothActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The notifying characteristic replaces the stored one, so later writes go to
                    // it.
                    mGattCharacteristic = characteristic;

                    // Reply bytes are shown as hex, and bcd2Str drops one leading 0: bytes 0E 01
                    // appear as E01.
                    String reply = bcd2Str(characteristic.getValue());
                    dismissDialog();
                    showAlertDialog("接收到盒子返回数据：\n" + reply);
                }
            });
        }
    };


    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only named devices whose name starts with SDYXHT are listed. A
                            // device already in deviceList with the same address is ignored, so
                            // repeated advertisements add no duplicates.
                            if (device.getName() != null && device.getName().startsWith("SDYXHT")) {
                                for (DeviceEntity d : deviceList) {
                                    if (d.device.getAddress().equals(device.getAddress())) {
                                        return;
                                    }
                                }
                                deviceList.add(new DeviceEntity(device));
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };

    /**
     * With enable set, a stop is scheduled after SCAN_PERIOD and scanning then starts with
     * mLeScanCallback. With enable cleared, scanning stops at once. An already posted delayed stop
     * stays queued and still calls stopLeScan and invalidateOptionsMenu when it fires.
     */
    private void scanLeDevice(final boolean enable) {

        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    invalidateOptionsMenu();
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
     * Walks every characteristic of every service and keeps the one whose UUID equals BLE_UUID; if
     * several match, the last wins. Enabling notification on it is what lets box replies reach
     * onCharacteristicChanged. The view swap is posted to the UI thread because this runs from the
     * service-discovery callback. A null list changes nothing, and the device list stays visible.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (gattCharacteristic.getUuid().toString().equals(BLE_UUID)) {
                    mGattCharacteristic = gattCharacteristic;
                    mBLE.setCharacteristicNotification(mGattCharacteristic, true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setVisibility(View.GONE);
                            findViewById(R.id.scroll).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds one scan result: the device plus a connected flag, set by onServiceDiscover and
     * cleared by the disconnect button. List order is discovery order.
     */
    class DeviceEntity {

        public boolean connected = false;
        public BluetoothDevice device;

        public DeviceEntity(BluetoothDevice device) {
            this.device = device;
        }

    }

    /**
     * Builds a new alert for each reply, so several replies stack several dialogs.
     */
    public void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(msg);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Reuses one progress dialog: it is created on first use, and if it is already showing only
     * the message changes. Touching outside does not cancel it.
     */
    private void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dropping the reference makes the next showDialog build a fresh dialog.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 讲字节转成16进制的字符串形式
     *
     * @param bytes 输入的字节数字
     * @return 返回输出的16进制的字符串
     */
    public static String bcd2Str(byte[] bytes) {
        // Each byte contributes its high nibble and then its low nibble, in that order, as
        // upper-case hex digits (0x0C gives "0C").
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append(Integer.toHexString((bytes[i] & 0xf0) >>> 4).toUpperCase());
            temp.append(Integer.toHexString(bytes[i] & 0x0f).toUpperCase());
        }
        // Strips a single leading 0 from the whole string: bytes 01 23 give "123" rather than
        // "0123". A non-zero first digit leaves the string unchanged.
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString().substring(1) : temp.toString();
    }

    /**
     * 将16进制的字符串转成字节数字形式
     *
     * @param asc 输入的16进制的字符串
     * @return 返回输出的字节数字
     */
    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        int mod = len % 2;
        // Odd-length input is padded with one leading 0 so digits pair into whole bytes: "ABC"
        // becomes "0ABC" and yields 0A BC.
        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }

        byte abt[] = new byte[len];
        // len becomes the byte count. For empty input it stays 0, the loop never runs and an empty
        // array is returned.
        if (len >= 2) {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        abt = asc.getBytes();
        int j, k;
        // Each pair of ASCII characters gives one byte, the first as the high nibble and the
        // second as the low. Digits map to 0 to 9, and letters count up from 10 starting at a or
        // A, so "0A" gives j=0, k=10.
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

            // Packs the two nibbles: "7F" gives 7*16+15 = 127, and "0A" gives 0x0A.
            bbt[p] = (byte) ((j << 4) + k);
        }

        return bbt;
    }

}
