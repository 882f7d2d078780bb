/*
 * Opened from the download-complete notification, it passes the apkPath extra to
 * UsefulMethodUtils.install and finishes at once, so it never shows a screen of its own.
 */
package com.obvalin.pangpan.frame.activity

import android.os.Bundle
import android.view.View

import com.obvalin.pangpan.frame.base.BaseFrameActivity
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils

class DownLoadApkFinishActivity : BaseFrameActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apkPath = intent.getStringExtra("apkPath")
        UsefulMethodUtils.install(this, apkPath)
        finish()
    }

    override fun processClick(view: View) {

    }

    override fun initView() {

    }

    override fun initData() {

    }
}
