/*
 * Pushes one meter-reading plan onto a BLE collector picked by the user. initData loads the plan
 * and its meters by the planId extra, registers the BLE listeners and starts a scan, and scan
 * results fill deviceList. Each row's buttons connect, disconnect or start a sync. The sync is
 * driven by replies: a clock frame is written, and each notification reply, handled on the UI
 * thread, makes syncNext send the next meter; after the last meter the plan is stored and the
 * screen closes. connectedItem, mGattCharacteristic, syncIndex and failedCount are the state these
 * callbacks share.
 */
package com.jaldebex.gashelper.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.CreateTaskAdapter;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.bluetooth.BluetoothLeClass;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.CreateTaskItemEntitiy;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 创建抄表任务：扫描采集器，连接后把计划的表具同步到采集器（先同步时钟，再逐块设置抄表），
 * 完成后计划状态置为 11（待回传）并记下采集器地址
 */
public class ManagerCreateTaskActivity extends BaseActivity {
    /**
     * Scan length in milliseconds; scanLeDevice posts a stop after this delay.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Only a characteristic whose UUID string equals this is used for writes and notifications.
     * UUID.toString gives lowercase hex, so this constant must stay lowercase to match.
     */
    private static final String BLE_UUID = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";

    /**
     * The DAOs are taken from the shared session when the activity object is built, so
     * GreenDaoManager.init in the Application must already have run.
     */
    MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
    ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    private MeterReadingPlanEntity planEntity;
    /**
     * The plan's meters in query order; syncNext sends them in this order and syncIndex indexes
     * into this list.
     */
    private List<ReadingPlanMeterEntity> meterList;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CreateTaskAdapter mAdapter;
    /**
     * Backing list of the adapter. Rows are only ever added, by the scan callback, and are found
     * again by device address through findItem.
     */
    private List<CreateTaskItemEntitiy> deviceList = new ArrayList<>();

    private Handler mHandler = new Handler();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeClass mBLE;
    private BluetoothGattCharacteristic mGattCharacteristic;
    /**
     * Row of the device whose GATT connection last reported connected; syncNext stores its address
     * in the plan.
     */
    private CreateTaskItemEntitiy connectedItem;
    /**
     * Index of the next meter to send; set to 0 when the clock reply arrives.
     */
    private int syncIndex;
    /**
     * Count of meter replies whose result byte was not 01; reset each time a sync starts.
     */
    private int failedCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_create_task);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_task_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("创建任务")
                .setLeftTvText("").setTextColor(R.color.white);
        refreshLayout = F(R.id.create_task_swf);
        recyclerView = F(R.id.create_task_rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scanLeDevice(true);
                // The spinner is hidden at once because progress shows as new rows appearing, not
                // through the refresh indicator.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initData() {
        String planId = getIntent().getStringExtra("planId");
        // The extra is parsed as a Long for the plan key, so a missing or non-numeric planId
        // throws here.
        planEntity = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Id.eq(Long.valueOf(planId))).unique();
        // Meters are matched on the same planId kept as a string.
        meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId)).list();
        setTextValue(R.id.tv_plan_name, planEntity.getRhzxJhsm());
        setTextValue(R.id.tv_meter_count, "表具数：" + meterList.size());

        mAdapter = new CreateTaskAdapter(R.layout.manager_create_task_rc_item, deviceList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CreateTaskItemEntitiy item = deviceList.get(position);
                if (view.getId() == R.id.select_btn) {
                    if (item.isSelected()) {
                        // The row is not cleared here; mOnDisconnect resets it once the system
                        // reports the disconnect.
                        mBLE.disconnect();
                    } else {
                        // 同时只连接一个采集器
                        if (connectedItem != null) {
                            // BluetoothLeClass holds one GATT handle at a time, and connecting to
                            // a different address also closes the previous handle.
                            mBLE.disconnect();
                        }
                        // This dialog stays until mOnServiceDiscover finds the characteristic or
                        // mOnDisconnect fires.
                        showProgressDialogNew("正在连接....");
                        mBLE.connect(item.getDevice().getAddress());
                    }
                } else if (view.getId() == R.id.sync_btn) {
                    // A sync needs both the row flag set by service discovery and the
                    // characteristic, and both are cleared on disconnect.
                    if (item.isCanSynced() && mGattCharacteristic != null) {
                        failedCount = 0;
                        showProgressDialogNew("正在同步时钟...");
                        // Clock frame: command 01, then a two-digit year, month, day, hour, minute
                        // and second, 14 digits in all, which write converts to BCD. The device's
                        // 01 reply starts the meter chain.
                        write("01" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
                    } else {
                        Toast.makeText(ManagerCreateTaskActivity.this, "设备未连接", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mBLE = new BluetoothLeClass(this);
        // Without Bluetooth the activity closes before the listeners and the scan are set up.
        if (mBluetoothAdapter == null || !mBLE.initialize()) {
            Toast.makeText(this, "无法获取蓝牙", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mBLE.setOnConnectListener(mOnConnect);
        mBLE.setOnDisconnectListener(mOnDisconnect);
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        scanLeDevice(true);
    }

    @Override
    protected void processClick(View view) {
    }

    /**
     * Turns a digit string into BCD bytes and writes it to the chosen characteristic, so
     * mGattCharacteristic must be set first. The reply comes back asynchronously through
     * mOnDataAvailable.
     */
    private void write(String frame) {
        mGattCharacteristic.setValue(BleConnectManager.str2Bcd(frame));
        mBLE.writeCharacteristic(mGattCharacteristic);
    }

    /**
     * 逐块表发送设置抄表命令，全部发送后保存任务
     */
    private void syncNext() {
        // Worked example with 3 meters: the clock reply sends meter 0 (index becomes 1), and each
        // 02 reply sends meters 1 and 2 (index 2, then 3). The fourth reply finds 3 == size and
        // saves. With no meters, the clock reply goes straight to saving.
        if (syncIndex < meterList.size()) {
            showProgressDialogNew("正在同步表具：\n" + meterList.get(syncIndex).getMeterNo() + "\n失败：" + failedCount);
            write("02" + meterList.get(syncIndex).getMeterNo());
            // The index is raised right after the write, so it already points at the next meter
            // when this meter's reply arrives.
            syncIndex++;
        } else {
            dismissProgressDialogNew();
            planEntity.setStatus(11);
            planEntity.setBleAddress(connectedItem.getDevice().getAddress());
            planEntityDao.update(planEntity);
            Toast.makeText(this, failedCount == 0 ? "同步成功" : "同步完成，失败" + failedCount + "项", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Linear search by MAC address. Callers check for the null it returns when an address was
     * never listed.
     */
    private CreateTaskItemEntitiy findItem(String address) {
        for (CreateTaskItemEntitiy d : deviceList) {
            if (d.getDevice().getAddress().equals(address)) {
                return d;
            }
        }
        return null;
    }

    private BluetoothLeClass.OnConnectListener mOnConnect = new BluetoothLeClass.OnConnectListener() {
        @Override
        public void onConnect(final BluetoothGatt gatt) {
            // GATT callbacks arrive on a Binder thread, so row and adapter changes are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A connection from a device that is not in the list leaves connectedItem
                    // null.
                    connectedItem = findItem(gatt.getDevice().getAddress());
                    if (connectedItem != null) {
                        connectedItem.setSelected(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    private BluetoothLeClass.OnDisconnectListener mOnDisconnect = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(final BluetoothGatt gatt) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any disconnect ends a pending connect or sync dialog.
                    dismissProgressDialogNew();
                    CreateTaskItemEntitiy item = findItem(gatt.getDevice().getAddress());
                    if (item != null) {
                        item.setSelected(false);
                        item.setCanSynced(false);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The characteristic is dropped only when the tracked connection is lost, so
                    // that later writes cannot target a dead link.
                    if (item == connectedItem) {
                        connectedItem = null;
                        mGattCharacteristic = null;
                    }
                }
            });
        }
    };

    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(final BluetoothGatt gatt) {
            // Runs on the Binder thread and searches every characteristic of every discovered
            // service for BLE_UUID.
            List<BluetoothGattService> services = mBLE.getSupportedGattServices();
            if (services == null) return;
            for (BluetoothGattService service : services) {
                for (final BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    if (c.getUuid().toString().equals(BLE_UUID)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialogNew();
                                mGattCharacteristic = c;
                                // Turns on notifications so the device's replies reach
                                // onCharacteristicChanged; the sync chain advances only on those
                                // replies.
                                mBLE.setCharacteristicNotification(c, true);
                                CreateTaskItemEntitiy item = findItem(gatt.getDevice().getAddress());
                                if (item != null) {
                                    item.setCanSynced(true);
                                    mAdapter.notifyDataSetChanged();
                                }
                                Toast.makeText(ManagerCreateTaskActivity.this, "已连接蓝牙设备", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }
    };

    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The reply as hex, two characters per byte; the first byte chooses the branch below
            // and the second carries the result.
            final String res = BleConnectManager.bytesToHexString(characteristic.getValue());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A reply shorter than one byte makes substring throw here.
                    String header = res.substring(0, 2);
                    if (header.equals("01")) {
                        // 时钟已同步，开始逐块设置
                        syncIndex = 0;
                        syncNext();
                    } else if (header.equals("02")) {
                        // For example, reply 0201… counts as a success and 0200… as a failure. In
                        // both cases the next meter is sent, so one bad meter does not stop the
                        // chain.
                        if (!res.startsWith("01", 2)) {
                            failedCount++;
                        }
                        syncNext();
                    }
                }
            });
        }
    };

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results arrive off the UI thread. Posting them keeps the duplicate check and
            // the add on one thread, so they cannot interleave.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 只列出采集器（名称以 SDYXHT 开头），同一地址只列一次
                    if (device.getName() != null && device.getName().startsWith("SDYXHT")
                            && findItem(device.getAddress()) == null) {
                        deviceList.add(new CreateTaskItemEntitiy(device));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Each call with true posts its own delayed stop, so repeated pull-to-refresh queues
            // several stops.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops pending scan stops so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Both are checked because initData may have returned early when no Bluetooth adapter was
        // found.
        if (mBLE != null && mBluetoothAdapter != null) {
            scanLeDevice(false);
            mBLE.disconnect();
            // close releases the handle and forgets the address, so no more GATT callbacks reach
            // this activity.
            mBLE.close();
        }
        super.onDestroy();
    }
}
