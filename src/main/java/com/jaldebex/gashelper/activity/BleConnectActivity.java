/*
 * Scans for Bluetooth LE devices through the shared BleConnectManager and lists each one found
 * once per address, with a button to connect or disconnect it. A connect shows a spinner dialog.
 * When the manager reports discovered services, the activity closes the dialog, reuses its
 * launching intent with the device address added, opens the tool screen or the meter detail screen
 * depending on the "isBleTool" extra, and finishes. The listener is set in initData and removed in
 * onDestroy. Connection toasts and the navigation are posted to the UI thread with runOnUiThread.
 */
package com.jaldebex.gashelper.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.BleDeviceAdapter;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.bluetooth.BleDeviceEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

public class BleConnectActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    BleConnectManager bleConnectManager;
    private List<BleDeviceEntity> deviceList = new ArrayList<BleDeviceEntity>();
    private BleDeviceAdapter<BleDeviceEntity> deviceAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place before anything the base
        // class does during creation.
        setContentView(R.layout.manager_create_task_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_task_title), this);
        titleViewContraller.setCenterTvText("选择设备").setTextColor(R.color.white).setRightClick(this);
        listView = F(R.id.cjq_manager_rc);
        refreshLayout = F(R.id.create_task_swf);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a new scan, and the spinner is stopped after
                // BleConnectManager.SCAN_PERIOD whether or not devices were found.
                bleConnectManager.scanLeDevice(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);

                    }
                }, BleConnectManager.SCAN_PERIOD);
            }
        });
    }

    @Override
    protected void initData() {
        bleConnectManager = BleConnectManager.getInstance(this);
        bleConnectManager.scanLeDevice(true);
        bleConnectManager.setListener(bleConnectManagerListener);
        initAdapter();
        listView.setAdapter(deviceAdapter);
    }

    BleConnectManager.BleConnectManagerListener bleConnectManagerListener = new BleConnectManager.BleConnectManagerListener() {
        // Saved on every connect callback, failed ones included, and later sent as "bleAddr" when
        // services are discovered.
        String deviceAddr;
        @Override
        public void onDeviceDiscover(BleDeviceEntity deviceEntity) {
            // A device whose address is already listed is ignored, so repeat scan results do not
            // add duplicate rows.
            for (BleDeviceEntity d : deviceList) {
                if (d.device.getAddress().equals(deviceEntity.device.getAddress())) {
                    return;
                }
            }

            deviceList.add(deviceEntity);
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeviceConnected(final boolean isSuc, final String deviceAddr) {
            this.deviceAddr = deviceAddr;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BleConnectActivity.this, isSuc ? "已连接蓝牙设备" : "设备连接失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onDeviceDisConnected(String deviceAddr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BleConnectActivity.this, "设备连接已断开", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onServiceDiscovered() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The launching intent is reused, so all its extras are passed on to the next
                    // screen along with the device address.
                    boolean isBleTool = getIntent().getBooleanExtra("isBleTool", false);
                    dismissDialog();
                    Intent intent = getIntent();
                    intent.setClass(BleConnectActivity.this, isBleTool ? BleToolActivity.class : MeterDetailManageActivity.class);
                    intent.putExtra("bleAddr", deviceAddr);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public void onBleDataCallback(String header, String value) {

        }
    };

    private void initAdapter() {
        if (deviceList == null) {
            deviceList = new ArrayList<BleDeviceEntity>();
        }
        deviceAdapter = new BleDeviceAdapter<BleDeviceEntity>(this, R.layout.manager_create_task_rc_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, final BleDeviceEntity deviceEntity) {
                // Devices that report no name are shown by their address.
                if (deviceEntity.device.getName() != null)
                    holder.setText(R.id.cjq_name_tv, deviceEntity.device.getName());
                else {
                    holder.setText(R.id.cjq_name_tv, deviceEntity.device.getAddress());
                }

                holder.setText(R.id.select_btn, deviceEntity.connected ? "断开" : "连接");
                holder.setVisible(R.id.sync_btn, View.GONE);
                holder.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Disconnecting updates the row at once. Connecting only shows the dialog,
                        // which is closed when services are discovered; the row is not marked
                        // connected here.
                        if (deviceEntity.connected) {
                            bleConnectManager.disConnect();
                            deviceEntity.connected = false;
                            notifyDataSetChanged();
                        } else {
                            showDialog("正在连接....");
                            bleConnectManager.connect(deviceEntity.device.getAddress());
                        }
                    }
                });
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the request to turn Bluetooth on: scanning restarts if the user
        // allowed it, otherwise the screen shows a toast and closes.
        if (requestCode == BleConnectManager.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                bleConnectManager.scanLeDevice(true);
            } else {
                Toast.makeText(this, "蓝牙开启失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the dialog on first use and only updates its message if it already exists.
     */
    private void showDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);

        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    /**
     * The dialog is nulled after dismissal, so the next showDialog builds a new one.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleConnectManager.removeListener(bleConnectManagerListener);
    }
}
