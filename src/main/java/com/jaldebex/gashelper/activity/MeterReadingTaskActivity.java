/*
 * Lists the signed-in user's meter-reading plans from the local greenDAO store and reads each
 * plan's meters over Bluetooth LE, one meter at a time. Tapping an open plan connects to that
 * plan's BLE address. Once mOnServiceDiscover finds the BLE_UUID characteristic and enables
 * notifications, syncHandler writes one BCD request per meter, and mOnDataAvailable parses each
 * notification, stores the reading and asks syncHandler for the next meter. planEntity, meterList,
 * syncIndex, failedList and gattCharacteristic are shared by these steps, and timerThread turns
 * ten seconds without a reply into a timeout message. A finished run sets the plan to status 13,
 * or to 12 if some meters failed; status-13 plans can be posted to the server and are then deleted
 * locally.
 */
package com.jaldebex.gashelper.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.MeterReadTaskAdapter;
import com.jaldebex.gashelper.bluetooth.BluetoothLeClass;
import com.jaldebex.gashelper.bluetooth.Utils;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterRequestEntity;
import com.jaldebex.gashelper.entity.UploadMeterListRequestEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.http.requestobj.GetJZQInfoRequestBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two tabs: "executing" shows plans with status 11 or 12 and "finished" shows status 13.
 * Status 12 is set here when a run ends with failures, and status 13 when a run ends with none or
 * when the user forces completion.
 */
public class MeterReadingTaskActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only the characteristic with this UUID is used: requests are written to it and the meter
     * replies arrive on it as notifications.
     */
    private static final String BLE_UUID = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";
    private static final int LAST_SUPPORT_VERSION = 10000;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private BaseQuickAdapter mAdapter;
    private int begin = 1;
    private int pagesize = 10;
    private int total = 0;
    private int bleDeviceVersion = 0;

    /**
     * The plans the adapter is showing. Row clicks index into it by adapter position, so every
     * reload hands the new list to mAdapter.setNewData to keep the two in step.
     */
    List<MeterReadingPlanEntity> dataList = new ArrayList<MeterReadingPlanEntity>();
    private UploadMeterListRequestEntity mBean = new UploadMeterListRequestEntity();
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
    /**
     * Both DAOs come from the GreenDaoManager singleton's session when the activity is
     * constructed, before onCreate runs.
     */
    ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
    TextView tvExcuting;
    TextView tvFinished;
    /**
     * The plan whose row button was tapped last. The confirm handlers, the collection run and
     * syncHandler's final status update all act on this field, not on a local copy.
     */
    private MeterReadingPlanEntity planEntity;
    /**
     * The meters of the current run, in request order; syncIndex points into it. The delete
     * handlers also reuse this field for the plan's meter rows.
     */
    private List<ReadingPlanMeterEntity> meterList;

    private BluetoothLeClass mBLE;
    private BluetoothAdapter mBluetoothAdapter;
    private ProgressDialog progressDialog;
    /**
     * Set when discovery finds BLE_UUID and reused for every write. Each notification also
     * replaces it with the characteristic that delivered it.
     */
    private BluetoothGattCharacteristic gattCharacteristic;
    /**
     * Counts requests sent in the current run. While a reply is awaited it equals the pending
     * meter's index plus one, and 0 means no run is active.
     */
    private int syncIndex = 0;//采集索引
    private int reSyncCount = 1;//采集次数
    /**
     * Meters whose reply did not start with "301". An empty list at the end of a run gives status
     * 13, and a non-empty one gives status 12.
     */
    private List<ReadingPlanMeterEntity> failedList = new ArrayList<ReadingPlanMeterEntity>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meterreading_task);
    }

    @Override
    protected void initView() {
        refreshLayout = F(R.id.refresh_layout);
        recyclerView = F(R.id.rv_task_list);
        tvExcuting = F(R.id.tv_excuting);
        tvFinished = F(R.id.tv_finished);
        C(tvFinished);
        C(tvExcuting);
        TitleViewContraller titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("抄表计划")
                .setLeftTvText("")
                .setTextColor(R.color.white);
    }


    @Override
    protected void initData() {
        // Runs first so that mBLE and its listeners exist before any row can be clicked.
        initBlueTooth();
        // Start on the executing tab: plans whose UserId equals the user's phone number and whose
        // status is 11 or 12.
        dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber()))
                .where(MeterReadingPlanEntityDao.Properties.Status.in(11, 12))
                .list();
        setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
        mAdapter = new MeterReadTaskAdapter(dataList);
        mAdapter.bindToRecyclerView(recyclerView);
        // Pull-to-refresh and load-more are turned off here, so onRefresh and onLoadMoreRequested
        // only run if something enables them again.
        refreshLayout.setEnabled(false);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Every button case below works on this field, set from the tapped row before the
                // switch.
                planEntity = dataList.get(position);
                switch (view.getId()) {
                    case R.id.btn1:
                        //采集数据，已完成的任务则提交
                        if (planEntity.getStatus() == 13) {
                            submitData(planEntity);
                        } else {
                            // Each collection starts with an empty failure list. Status 11 collects
                            // every meter of the plan. Status 12 collects only meters whose
                            // CurrentValue is still null.
                            failedList.clear();
                            // If the status is neither 11 nor 12, meterList keeps whatever the
                            // previous action left in it.
                            if (planEntity.getStatus() == 11) {
                                meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).list();
                            } else if (planEntity.getStatus() == 12) {
                                meterList = meterEntityDao.queryBuilder()
                                        .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId()))
                                        .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNull())
                                        .list();
                            }
                            // If the plan's device is still connected, the run starts at once with
                            // message 1. Otherwise the old link is dropped and a new one opened,
                            // and the run starts only when mOnServiceDiscover finds the
                            // characteristic. Waiting for the connection has no timeout, because
                            // the timer starts only when the first request is written.
                            if (mBLE.isConnected(planEntity.getBleAddress())) {
                                syncHandler.sendEmptyMessage(1);
                            } else {
                                mBLE.disconnect();
                                mBLE.connect(planEntity.getBleAddress());
                            }
                            // This is called right after sendEmptyMessage, but the message is
                            // handled later on the main looper, so the "connecting" text appears
                            // first and syncHandler then replaces it.
                            showDialog("正在连接设备...");
                        }
                        break;
                    case R.id.btn2:
                        //部分完成时强制完成，已完成时删除
                        if (planEntity.getStatus() == 12) {
                            // The Handler runs only when the user presses 确认 in showConfirmDialog,
                            // which sends it message 0. Forcing completion keeps whatever readings
                            // already exist. The plan then leaves the executing list, so it is
                            // removed by object rather than by position.
                            showConfirmDialog("是否强制完成该任务？", new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    planEntity.setStatus(13);
                                    planEntityDao.update(planEntity);
                                    super.handleMessage(msg);
                                    dataList.remove(planEntity);
                                    setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        } else if (planEntity.getStatus() == 13) {
                            // Deletes a finished plan: its meter rows are deleted one by one
                            // first, then the plan row, and the row is dropped from dataList at
                            // the position captured when it was clicked.
                            showConfirmDialog("是否确认删除该任务？", new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    //删除该方案关联的所有ReadingPlanMeterEntity
                                    meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).list();
                                    showDialog("正在删除...");
                                    for (ReadingPlanMeterEntity e : meterList) {
                                        meterEntityDao.delete(e);
                                    }
                                    //删除该方案
                                    planEntityDao.delete(planEntity);
                                    // The position was captured when the row was clicked. The list
                                    // cannot change in between, because the dialog blocks the
                                    // screen.
                                    dataList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                    super.handleMessage(msg);
                                    dismissDialog();
                                }
                            });
                        }
                        break;
                    case R.id.btn3:
                        //删除任务
                        showConfirmDialog("是否确认删除该任务？", new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                //删除该方案关联的所有ReadingPlanMeterEntity
                                meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).list();
                                showDialog("正在删除...");
                                for (ReadingPlanMeterEntity e : meterList) {
                                    meterEntityDao.delete(e);
                                }
                                //删除该方案
                                planEntityDao.delete(planEntity);
                                dataList.remove(position);
                                mAdapter.notifyDataSetChanged();
                                super.handleMessage(msg);
                                setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                dismissDialog();
                            }
                        });
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Started once per activity. The thread loops until finish clears timerRun and does
        // nothing while timerCount is -1.
        timerThread.start();
    }

    private void initBlueTooth() {
        //check BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持蓝牙", Toast.LENGTH_SHORT).show();
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "无法获取蓝牙", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Asks the system to turn the adapter on, so a connection can be attempted later
            // without prompting the user.
            mBluetoothAdapter.enable();
            mBLE = new BluetoothLeClass(this);
            if (!mBLE.initialize()) {
                finish();
            }
            // These two listeners are the only way BLE events reach this activity. Discovery
            // starts the run and notifications advance it.
            mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
            mBLE.setOnDataAvailableListener(mOnDataAvailable);
        }
    }

    /**
     * Whole seconds since the last request was written; -1 means stopped. resetTimer starts it at
     * 0 after each write, and stopTimer stops it on each notification and on timeout.
     */
    private int timerCount = -1;
    /**
     * Cleared by finish. The loop then exits after its current one-second sleep.
     */
    private boolean timerRun = true;

    private void stopTimer() {
        timerCount = -1;
    }

    private void resetTimer() {
        timerCount = 0;
    }

    private Thread timerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (timerRun) {//一直循环调用下去
                try {
                    Thread.sleep(1000);
                    // While stopped, the thread still wakes every second but does not count.
                    if (timerCount == -1) continue;
                    timerCount += 1;
                    Log.i("当前耗时", "" + timerCount);
                    // Example: a write resets the count to 0 partway through a sleep, so the tenth
                    // tick, and with it message 3, comes nine to ten seconds later if no
                    // notification stops the timer first. The count goes back to 0 here, and
                    // handling message 3 then sets it to -1.
                    if (timerCount == 10) {
                        timerCount = 0;
                        syncHandler.sendEmptyMessage(3);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Message codes: 1 means start the run or request the next meter after a good reply; 2 means
     * the last request failed; 3 means timeout. Created on the main thread, so every message is
     * handled there in order.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A timeout abandons the run. Readings already saved stay in the database, the plan
            // status is left unchanged, and syncIndex 0 makes any late reply be dropped.
            if (msg.what == 3) {
                //超时
                dismissDialog();
                showAlertDialog("设备连接超时，采集失败", null);
                stopTimer();
                syncIndex = 0;
            }else {
                if (msg.what == 2) {
                    // The failed meter is the one last requested, at syncIndex - 1, because
                    // syncIndex was advanced when its request was written.
                    failedList.add(meterList.get(syncIndex - 1));
                }
                if (syncIndex < meterList.size()) {
                    showDialog("正在回传数据：\n" + meterList.get(syncIndex).getMeterNo() + "\n失败：" + failedList.size());
                    // Request = "03" followed by the meter number, packed as BCD. Example: meter
                    // number 12345678 gives "0312345678", which is sent as the bytes 0x03 0x12
                    // 0x34 0x56 0x78.
                    gattCharacteristic.setValue(str2Bcd("03" + meterList.get(syncIndex).getMeterNo()));
                    mBLE.writeCharacteristic(gattCharacteristic);
                    syncIndex++;
                    // Each request gets its own timeout window, so a slow run only times out if a
                    // single reply takes too long.
                    resetTimer();
                } else {
                    // Reached once every meter has been requested and answered. An empty meterList
                    // arrives here on the first message and marks the plan 13 at once.
                    dismissDialog();
                    String msgStr;

                    if (failedList.size() == 0) {
                        planEntity.setStatus(13);
                        msgStr = "所有数据采集完成";
                    } else {
                        // Failed meters keep a null CurrentValue, so the next run on this
                        // status-12 plan requests only those meters.
                        planEntity.setStatus(12);
                        msgStr = "采集完成，失败" + failedList.size() + "项";
                    }
                    showAlertDialog(msgStr, null);
                    planEntityDao.update(planEntity);
                    syncIndex = 0;
                    reSyncCount = 1;
                    // Reloads the executing-tab query, so a plan that has just become status 13
                    // drops out of the visible list.
                    dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).where(MeterReadingPlanEntityDao.Properties.Status.in(11, 12)).list();
                    mAdapter.setNewData(dataList);
                    setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                }
            }

        }
    };

    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Discovery ends the "connecting" dialog whether or not the wanted characteristic is
            // found. If it is not found, no run starts.
            dismissDialog();
            if (gatt != null) {
                for (BluetoothGattService bluetoothGattService : mBLE.getSupportedGattServices()) {
                    List<BluetoothGattCharacteristic> gattCharacteristicsList = bluetoothGattService.getCharacteristics();
                    for (final BluetoothGattCharacteristic readGattCharacteristic : gattCharacteristicsList) {
                        if (readGattCharacteristic.getUuid().toString().equals(BLE_UUID)) {
                            // The field writes, the dialog and the handler calls all happen on the
                            // main thread, the same thread syncHandler uses.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gattCharacteristic = readGattCharacteristic;
                                    mBLE.setCharacteristicNotification(gattCharacteristic, true);
                                    showDialog("正在获取设备信息...");
                                    // The first request is sent five seconds after notifications
                                    // are enabled. Messages 2 and 3 never come before this,
                                    // because syncIndex and the timer stay idle until then.
                                    syncHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            syncHandler.sendEmptyMessage(1);
                                        }
                                    },5000);

                                }
                            });
                        }
                    }
                }
            }
        }
    };

    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Direct reads are only logged; readings arrive through onCharacteristicChanged
            // instead.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(MeterReadingTaskActivity.this.getClass().getSimpleName(), "onCharRead " + gatt.getDevice().getName()
                        + " read "
                        + characteristic.getUuid().toString()
                        + " -> "
                        + Utils.bytesToHexString(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Called on the callback's own thread, before posting to the UI, so the timer cannot
            // fire while the reply waits in the queue.
            stopTimer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // syncIndex 0 means no request is waiting (the run ended or timed out), so a
                    // late reply belongs to no meter and is dropped.
                    if (syncIndex == 0) return;
                    gattCharacteristic = characteristic;
                    // Example: the bytes 0x30 0x10 0x01 0x23 0x45 0x60 decode to "301001234560".
                    String value = bcd2Str(characteristic.getValue());
                    if (value.startsWith("301")) {
                        // Digits 3 to 10 hold the reading in hundredths, so the reply needs at
                        // least 11 digits. Example: "301001234560" gives "00123456", then 123456 /
                        // 100 = 1234.56, stored as the string "1234.56".
                        String meterValue = value.substring(3, 11);
                        ReadingPlanMeterEntity meterEntity = meterList.get(syncIndex - 1);
                        double meterVal = Double.parseDouble(meterValue) / 100;
                        meterEntity.setCurrentValue(meterVal + "");
                        //更新数据库
                        meterEntityDao.update(meterEntity);
                        //开始下一块表读取
                        syncHandler.sendEmptyMessage(1);
                    } else {
                        //发送读取失败消息
                        syncHandler.sendEmptyMessage(2);
                    }
                }
            });
        }
    };

    @Override
    protected void processClick(View view) {
        // The two tabs swap theme and white colours and reload dataList, with status 11/12 for
        // executing and 13 for finished. The count label below is rewritten after either tab.
        switch (view.getId()) {
            case R.id.tv_excuting:
                tvFinished.setTextColor(getResources().getColor(R.color.app_theme));
                tvFinished.setBackgroundColor(getResources().getColor(R.color.white));
                tvExcuting.setTextColor(getResources().getColor(R.color.white));
                tvExcuting.setBackgroundColor(getResources().getColor(R.color.app_theme));
                dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber()))
                        .where(MeterReadingPlanEntityDao.Properties.Status.in(11, 12))
                        .list();
                mAdapter.setNewData(dataList);
                break;
            case R.id.tv_finished:
                tvExcuting.setTextColor(getResources().getColor(R.color.app_theme));
                tvExcuting.setBackgroundColor(getResources().getColor(R.color.white));
                tvFinished.setTextColor(getResources().getColor(R.color.white));
                tvFinished.setBackgroundColor(getResources().getColor(R.color.app_theme));
                dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber()))
                        .where(MeterReadingPlanEntityDao.Properties.Status.eq(13))
                        .list();
                mAdapter.setNewData(dataList);
                break;
        }
        setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setEnabled(false);
        refreshLayout.setEnabled(true);
    }


    /**
     * Only meters with a reading are sent, so a force-completed plan uploads just the meters that
     * answered.
     */
    private void submitData(MeterReadingPlanEntity plan) {
        List<ReadingPlanMeterEntity> list = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(plan.getId()))
                .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNotNull())
                .list();
        // The request body joins the plan's RhId, RhzxId and CurrentTime with those meters. The
        // user's token goes in the Authorization header.
        ReadingPlanMeterRequestEntity bean = new ReadingPlanMeterRequestEntity(plan.getRhId(), plan.getRhzxId(), plan.getCurrentTime(), list);
        showProgressDialogNew();
        new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/ccr-plan/data/post", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequestNew.SuccessCallBack() {
                            @Override
                            public void callBack(String response) {
                                dismissProgressDialogNew();
                                BaseParser2 parser = new BaseParser2<>(response, null);
                                // On success only the plan row is deleted. The finished tab is
                                // then reloaded, which is the tab this upload is started from.
                                if (parser.body.isSuccess()) {
                                    planEntityDao.delete(plan);
                                    Toast.makeText(MeterReadingTaskActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).where(MeterReadingPlanEntityDao.Properties.Status.eq(13)).list();
                                    mAdapter.setNewData(dataList);
                                    setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                } else {
                                    Toast.makeText(MeterReadingTaskActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        },
                        new NohttpStringRequestNew.FaileCallBack() {
                            @Override
                            public void callBack(String response) {
                                dismissProgressDialogNew();
                                Toast.makeText(MeterReadingTaskActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    /**
     * Confirm sends message 0 to the given handler, so the action runs afterwards on that
     * handler's thread. Cancel only closes the dialog.
     */
    public void showConfirmDialog(String msg, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * Single-button notice. Every caller here passes a null handler, so confirming just closes it.
     */
    public void showAlertDialog(String msg, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });

        builder.setMessage(msg);
        AlertDialog dlg = builder.create();
        dlg.show();
    }


    @Override
    public void finish() {
        // mBLE is still null when initBlueTooth finishes a device without BLE or an adapter.
        if (mBLE != null) {
            mBLE.disconnect();
            mBLE.close();
        }
        timerRun = false;
        super.finish();
    }


    private void showDialog(String message) {
        // One ProgressDialog is kept and its text is updated in place, so the successive sync
        // messages reuse the same dialog. Nothing is shown once the activity is finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            if (!isFinishing())
                progressDialog.show();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            // Nulling the field makes the next showDialog build a fresh dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * BCD码转为10进制串(阿拉伯数据)
     *
     * @param bytes BCD字节数组
     * @return String
     */
    public static String bcd2Str(byte[] bytes) {
        // Each byte yields its high nibble and then its low nibble as decimal numbers, since
        // append with a byte argument prints the number. A nibble above 9 prints two characters,
        // such as "10".
        StringBuffer temp = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        // Only one leading zero is dropped. Example: {0x03, 0x12} gives "0312" and then "312". An
        // empty array throws, because substring(0, 1) needs at least one character.
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString().substring(1) : temp.toString();
    }

    /**
     * 字符串转bcd
     *
     * @param asc 待转换的字符串
     * @return BCD字节数组
     */
    public static byte[] str2Bcd(String asc) {
        // An odd-length string gets a leading "0" first. Example: "123" becomes "0123", which
        // gives {0x01, 0x23}; an empty string gives an empty array.
        int len = asc.length();
        int mod = len % 2;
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
        for (int p = 0; p < asc.length() / 2; p++) {
            // Each pair of characters becomes one byte: the first character is the high nibble and
            // the second the low one. Digits count 0–9 and letters count from 10, in either case.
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
            // Example: '3' and '4' give j = 3 and k = 4, so (3 << 4) + 4 = 0x34.
            bbt[p] = (byte) ((j << 4) + k);
        }
        return bbt;
    }

    @Override
    protected void onDestroy() {
        // Checked for null because mBLE is never created if initBlueTooth stops early.
        if (mBLE != null)
            mBLE.disconnect();
        super.onDestroy();
    }
}
