/*
 * Shows a page in the framework's X5Webview: initView reads the "url" extra and loads it, leaving
 * the view blank when the extra is missing or empty, and no clicks or data setup are handled.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaldebex.gashelper.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.x5webview.X5Webview;

public class X5WebActivity extends BaseActivity {

    private String mUrl;
    private X5Webview x5Webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_layout);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra("url");

        x5Webview = F(R.id.x5web);

        if (EmptyUtils.isNotEmpty(mUrl)) {
            x5Webview.loadUrl(mUrl);
        }
    }

    @Override
    protected void initData() {

    }
}
