package com.jaldebex.gashelper.activity

import android.os.Bundle
import android.view.View
import com.jaldebex.gashelper.R
import com.obvalin.pangpan.frame.base.BaseActivity

/**
 * Only inflates the trend layout; the BaseActivity hooks below do nothing for this screen.
 */
class PressureMonitorDetailTrend : BaseActivity(){

    override fun processClick(view: View?) {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_detail_trend_layout)
    }
}
