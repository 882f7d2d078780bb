/*
 * Shows every field of one instruction record, which arrives in the "detail" extra as sent by the
 * item click in InstructionsMessageActivity. initView reads the bean and binds the thirteen text
 * views. initData then copies one bean property into each view, so it depends on initView having
 * set both the bean and the views.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.InstructionsDetailBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/**
 * 指令详情Activity
 */
public class InstructionsDetailActivity extends BaseActivity {
    private TitleViewContraller titleViewContraller;
    private TextView mTvzlbh, mTvzlmc, mTveqno, mTvxylx, mTvgongneng, mTvzltime, mTvzxtime, mTvbacktime,
    mTvusetime, mTvzxtype, mTvsend, mTvback, mTvbackmessage;
    private InstructionsDetailBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_detail);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        // The cast requires the extra to be an InstructionsDetailBean, and initData calls getters
        // on it, so the extra must be present.
        mBean= (InstructionsDetailBean) getIntent().getSerializableExtra("detail");
        titleViewContraller = new TitleViewContraller(F(R.id.instructionsdetail_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("指令详情")
                .setLeftTvText("")
                .setTextColor(R.color.white);
        mTvzlbh = F(R.id.tv_zlbh_d);
        mTvzlmc = F(R.id.tv_zlmc_d);
        mTveqno = F(R.id.tv_eqno_d);
        mTvxylx = F(R.id.tv_xylx_d);
        mTvgongneng = F(R.id.tv_gongneng_d);
        mTvzltime = F(R.id.tv_zltime_d);
        mTvzxtime = F(R.id.tv_zxtime_d);
        mTvbacktime = F(R.id.tv_backtime_d);
        mTvusetime = F(R.id.tv_usetime_d);
        mTvzxtype = F(R.id.tv_zxtype_d);
        mTvsend = F(R.id.tv_send_d);
        mTvback = F(R.id.tv_back_d);
        mTvbackmessage = F(R.id.tv_backmessage_d);
    }

    @Override
    protected void initData() {
        // Values are set exactly as the getters return them; no formatting is applied here.
        mTvzlbh.setText(mBean.getCmdNo());
        mTvzlmc.setText(mBean.getCmdName());
        mTveqno.setText(mBean.getEqNo());
        mTvxylx.setText(mBean.getProtocolType());
        mTvgongneng.setText(mBean.getFunctionId());
        mTvzltime.setText(mBean.getCmdTime());
        mTvzxtime.setText(mBean.getExecuteTime());
        mTvbacktime.setText(mBean.getReturnTime());
        mTvusetime.setText(mBean.getConsumeTime());
        mTvzxtype.setText(mBean.getStatus());
        mTvsend.setText(mBean.getReqMessage());
        mTvback.setText(mBean.getResMessage());
        mTvbackmessage.setText(mBean.getResInfo());
    }
}
