/*
 * Shows a screen that has only a title bar: onCreate inflates manager_pick_wlbcj_layout and
 * initView sets up the themed title controller, while the click and data hooks overridden from
 * BaseActivity are empty, so nothing is loaded and no clicks are handled.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaldebex.gashelper.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public class ManagerPickWLBCJActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pick_wlbcj_layout);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_pick_wlbcj_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("物联表采集").setLeftTvText("").setTextColor(R.color.white);

    }

    @Override
    protected void initData() {

    }
}
