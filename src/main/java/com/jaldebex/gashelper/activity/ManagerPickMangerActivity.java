/*
 * Shows a grid menu and opens a screen for each tapped entry. initView sets the title and fills
 * the header text views with the current user's area and gas-use figures. initData builds one grid
 * item per name returned by getNextLevelBaBa(BABAUtils.CJGL), pairing each with the icon at the
 * same index in picArrRes. The click listener then routes taps by comparing the item's name with
 * fixed strings.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DataAnalysisAdapter;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.utils.BABAUtils;
import com.obvalin.pangpan.frame.MyRouter;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.MyGridView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

public class ManagerPickMangerActivity extends BaseActivity {
    private MyGridView gridView;
    private List<ImageTextEntity> dataList = new ArrayList<>();
    private DataAnalysisAdapter adapter;
    /**
     * Icons are matched to menu names by index; eight are defined.
     */
    private int[] picArrRes = new int[]{R.drawable.jizhongqi, R.drawable.dtu, R.drawable.shebei, R.drawable.jizhongqi,
            R.drawable.dtu, R.drawable.shebei, R.drawable.shebei, R.drawable.shebei};
    private TextView address, lastMonthGasUse, currentMonthGasUse, dayAverageGasUse, yestodayGasUse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_pick_manager_layout);
    }

    @Override
    protected void processClick(View v) {

    }
    /**
     * Reads dataList at tap time, so it indexes the list that initData builds and hands to the
     * adapter; a name that matches no branch does nothing.
     */
    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View v, final int position, long id) {
            // This entry opens ManagerJZQTZActivity with innerType 1, while the next two branches
            // open ManagerBJTZActivity with innerType 2 or 3.
            if (dataList.get(position).name.equals("LORA无线远传表")) {
                Intent i = new Intent(ManagerPickMangerActivity.this, ManagerJZQTZActivity.class);
                i.putExtra("innerType", 1);
                startActivity(i);
            } else if (dataList.get(position).name.equals("流量计")) {
                Intent i = new Intent(ManagerPickMangerActivity.this, ManagerBJTZActivity.class);
                i.putExtra("innerType", 2);
                startActivity(i);
            } else if (dataList.get(position).name.equals("GPRS物联表网表") ||
                    dataList.get(position).name.equals("NB物联网表") ||
                    dataList.get(position).name.equals("BK表")) {
                // Three names share innerType 3, and the tapped name is also passed as wlwType.
                Intent i = new Intent(ManagerPickMangerActivity.this, ManagerBJTZActivity.class);
                i.putExtra("innerType", 3);
                i.putExtra("wlwType",dataList.get(position).name);
                startActivity(i);

            } else if (dataList.get(position).name.equals("抄表计划")) {
                Intent i = new Intent(ManagerPickMangerActivity.this, MeterReadingPlanManagerActivity.class);
                startActivity(i);
            }else if (dataList.get(position).name.equals("燃气管网压力监测仪")) {
                // The last two entries open the same PressureMonitorActivity through MyRouter,
                // differing only in type 0 or 1.
                new MyRouter(ManagerPickMangerActivity.this , PressureMonitorActivity.class)
                .putInt("type" , 0).go();
            }else if (dataList.get(position).name.equals("远传报警器")) {
                new MyRouter(ManagerPickMangerActivity.this , PressureMonitorActivity.class)
                        .putInt("type" , 1).go();
            }
        }
    };

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_pick_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("采集管理").setLeftTvText("").setTextColor(R.color.white);
        gridView = F(R.id.manager_pick_manager_gridview);
        gridView.setClickable(true);
        gridView.setOnItemClickListener(gridViewItemClick);
        address = F(R.id.manager_pick_manager_address_tv);
        lastMonthGasUse = F(R.id.manager_pick_manager_gas_total_tv);
        currentMonthGasUse = F(R.id.manager_pick_manager_month_gas_total_tv);
        dayAverageGasUse = F(R.id.manager_pick_manager_day_average_gas_total_tv);
        yestodayGasUse = F(R.id.manager_pick_manager_yestoday_gas_total_tv);
        // Header values come from AppCons.getUser() and are shown as returned, without formatting.
        address.setText(AppCons.getUser().getArea());
        lastMonthGasUse.setText(AppCons.getUser().getLastMonthGasUse());
        currentMonthGasUse.setText(AppCons.getUser().getCurrentMonthGasUse());
        dayAverageGasUse.setText(AppCons.getUser().getAverageDayGasUse());
        yestodayGasUse.setText(AppCons.getUser().getYestodayGasUse());
    }

    @Override
    protected void initData() {
        // Rebuilt from scratch, replacing the list created at field initialisation;
        // getNextLevelBaBa is called again for the size and for each name.
        dataList = new ArrayList<>();
        for (int i = 0; i < BABAUtils.getInstance().getNextLevelBaBa(BABAUtils.CJGL).size(); i++) {
                    dataList.add(new ImageTextEntity(picArrRes[i],BABAUtils.getInstance().getNextLevelBaBa(BABAUtils.CJGL).get(i),""));
        }
        adapter= new DataAnalysisAdapter(dataList,this,true);
        gridView.setAdapter(adapter);
    }
}
