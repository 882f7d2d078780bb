/*
 * Inflates the manager_pick_jzqcj_layout screen and nothing more: the view setup, data loading and
 * click hooks it overrides from BaseActivity are all empty, so no title, listeners or requests are
 * set up.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaldebex.gashelper.R;
import com.obvalin.pangpan.frame.base.BaseActivity;

public class ManagerPickJZQCJActivity extends BaseActivity {




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pick_jzqcj_layout);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
