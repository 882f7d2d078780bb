/*
 * Shows the meter-reading plan hub: a four-cell grid that routes to the plan book, task,
 * single-meter and unregistered-meter screens, plus two plan counts read from the local greenDAO
 * store. initData fills the grid's data list and adapter, and the item listener maps each grid
 * position to its target screen. onResume recomputes both counts from the plan table each time the
 * screen returns to the front.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DataAnalysisAdapter;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：抄表计划
 */
public class MeterReadingPlanManagerActivity extends BaseActivity {
    private GridView mGridView;
    private TitleViewContraller titleViewContraller;
    private List<ImageTextEntity> dataList = new ArrayList<>();
    private TextView mTvWeiChao, mTvYiChao, mTvNotFinishedCount, mTvFinishCount;
    private DataAnalysisAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading_plan_manager);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the counts change after returning from a sub-screen. A plan
        // whose status is 2 counts as finished, and any other status counts as not finished. The
        // count TextViews must already be bound, or setText would fail.
        MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        mTvNotFinishedCount.setText(""+planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.notEq(2)).count());
        mTvFinishCount.setText(""+planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.eq(2)).count());
        super.onResume();
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        mGridView = F(R.id.meter_reading_plan_manager_gridview);
        mGridView.setOnItemClickListener(gridViewItemClick);
        mTvWeiChao = F(R.id.to_copy_the_program);
        mTvYiChao = F(R.id.have_copied_plan);
        mTvNotFinishedCount = F(R.id.to_copy_the_program);
        mTvFinishCount = F(R.id.have_copied_plan);
        titleViewContraller = new TitleViewContraller(F(R.id.meter_reading_plan_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("抄表计划").setLeftTvText("").setTextColor(R.color.white);
    }

    @Override
    protected void initData() {
        // The order of these four entries fixes grid positions 0 to 3, and the click listener's
        // switch depends on that order. Reordering an entry means moving the matching case too.
        dataList = new ArrayList<>();
        dataList.add(new ImageTextEntity(R.drawable.jizhongqi, "抄表册", ""));
        dataList.add(new ImageTextEntity(R.drawable.dtu, "任务管理", ""));
        dataList.add(new ImageTextEntity(R.drawable.dtu, "单表管理", ""));
        dataList.add(new ImageTextEntity(R.drawable.ble_tool, "未编册表具管理", ""));
        adapter = new DataAnalysisAdapter(dataList, this, true);
        mGridView.setAdapter(adapter);
    }

    /**
     * 选择项
     */
    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position is the cell's index in dataList as filled in initData.
            switch (position) {
                case 0: // 表册
                    Intent intent = new Intent(MeterReadingPlanManagerActivity.this, MeterReadingPlanActivity.class);
                    startActivity(intent);
                    break;
                case 1:  // 任务
                    Intent taskIntent = new Intent(MeterReadingPlanManagerActivity.this, MeterReadingTaskActivity.class);
                    startActivity(taskIntent);
                    break;
                case 2:  // 单表
                    Intent singleMeterIntent = new Intent(MeterReadingPlanManagerActivity.this, SingleMeterManageActivity.class);
                    startActivity(singleMeterIntent);
                    break;
                case 3:  // 未编册表具管理
                    Intent bleToolIntent = new Intent();
                    // With a device already connected, the tool screen opens directly and receives
                    // the device address as "bleAddr". Otherwise the connect screen opens with
                    // "isBleTool" set to true.
                    if (BleConnectManager.isConnect()) {
                        bleToolIntent.setClass(MeterReadingPlanManagerActivity.this, BleToolActivity.class);
                        bleToolIntent.putExtra("bleAddr", BleConnectManager.getInstance(MeterReadingPlanManagerActivity.this).getConnectedDevice().getAddress());
                        startActivity(bleToolIntent);
                    } else {
                        bleToolIntent.setClass(MeterReadingPlanManagerActivity.this, BleConnectActivity.class);
                        bleToolIntent.putExtra("isBleTool", true);
                        startActivity(bleToolIntent);
                    }
                    break;
            }
        }
    };
}
