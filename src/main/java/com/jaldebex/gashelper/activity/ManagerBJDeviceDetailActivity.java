/*
 * Shows a read-only detail page for one meter record passed in through the intent. initView takes
 * the BIAOJUEntity from the "bjInfo" extra and sets up the title bar. initData then writes each of
 * the entity's fields into its own TextView, passing each value through inflateNull so that an
 * empty field shows the placeholder 暂无 instead of a blank. Clicks are not handled here.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public class ManagerBJDeviceDetailActivity extends BaseActivity {

    /**
     * Starts as an empty entity, but initView replaces it with the intent extra, so the values
     * shown always come from the caller.
     */
    private BIAOJUEntity infoEntitiy = new BIAOJUEntity();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_bj_device_detail_layout);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {

        // The caller must put a serializable BIAOJUEntity under the "bjInfo" key. An extra of
        // another type makes this cast throw ClassCastException.
        infoEntitiy =  (BIAOJUEntity) getIntent().getSerializableExtra("bjInfo");
        // The controller wraps the included title view found by id, and the chained setters style
        // it with the theme background, white text and the 表具详情 heading.
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bj_device_detail_title),this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("表具详情")
                .setLeftTvText("")
                .setTextColor(R.color.white);

    }

    /**
     * Reads the entity that initView took from the intent, so initView must have run first. Each
     * line looks up a view by id, casts it to TextView and sets one field. Every getter passed to
     * inflateNull returns a String, since that is the only parameter type inflateNull accepts.
     */
    @Override
    protected void initData() {
        ((TextView)F(R.id.id)).setText(inflateNull(infoEntitiy.getId()));
        ((TextView)F(R.id.eq_id)).setText(inflateNull(infoEntitiy.getEqId()));
        ((TextView)F(R.id.et_gas_user_number)).setText(inflateNull(infoEntitiy.getGasUserNumber()));
        ((TextView)F(R.id.gas_use_address)).setText(inflateNull(infoEntitiy.getGasUserAddress()));
        ((TextView)F(R.id.user_name)).setText(inflateNull(infoEntitiy.getUserName()));
        ((TextView)F(R.id.valve_state)).setText(inflateNull(infoEntitiy.getValveState()));
        ((TextView)F(R.id.valvaTime)).setText(inflateNull(infoEntitiy.getValvaTime()));
        ((TextView)F(R.id.dtuName)).setText(inflateNull(infoEntitiy.getDtuName()));
        ((TextView)F(R.id.concentratorName)).setText(inflateNull(infoEntitiy.getConcentratorName()));
        ((TextView)F(R.id.channelId)).setText(inflateNull(infoEntitiy.getChannelId()));
        ((TextView)F(R.id.meterState)).setText(inflateNull(infoEntitiy.getMeterState()));
        ((TextView)F(R.id.createTime)).setText(inflateNull(infoEntitiy.getCreateTime()));
        ((TextView)F(R.id.installState)).setText(inflateNull(infoEntitiy.getInstallState()));
        ((TextView)F(R.id.meterplan)).setText(inflateNull(infoEntitiy.getMeterplan()));
        ((TextView)F(R.id.description)).setText(inflateNull(infoEntitiy.getDescription()));
        ((TextView)F(R.id.remoteType)).setText(inflateNull(infoEntitiy.getRemoteType()));
        ((TextView)F(R.id.meterType)).setText(inflateNull(infoEntitiy.getMeterType()));
        ((TextView)F(R.id.installAddress)).setText(inflateNull(infoEntitiy.getInstallAddress()));
        ((TextView)F(R.id.installLocation)).setText(inflateNull(infoEntitiy.getInstallLocation()));
        ((TextView)F(R.id.installDate)).setText(inflateNull(infoEntitiy.getInstallDate()));
        ((TextView)F(R.id.simId)).setText(inflateNull(infoEntitiy.getSimId()));
        ((TextView)F(R.id.protocolCategory)).setText(inflateNull(infoEntitiy.getProtocolCategory()));
        ((TextView)F(R.id.power)).setText(inflateNull(infoEntitiy.getPower()));
        ((TextView)F(R.id.remark)).setText(inflateNull(infoEntitiy.getRemark()));
        ((TextView)F(R.id.currentPressure)).setText(inflateNull(infoEntitiy.getCurrentPressure()));
        ((TextView)F(R.id.currentTime)).setText(inflateNull(infoEntitiy.getCurrentTime()));
        ((TextView)F(R.id.currentValue)).setText(inflateNull(infoEntitiy.getCurrentValue()));
        ((TextView)F(R.id.downloadMode)).setText(inflateNull(infoEntitiy.getDownloadMode()));
        ((TextView)F(R.id.uploadMode)).setText(inflateNull(infoEntitiy.getUploadMode()));
        ((TextView)F(R.id.collectMode)).setText(inflateNull(infoEntitiy.getCollectMode()));
        ((TextView)F(R.id.communicateMode)).setText(inflateNull(infoEntitiy.getCommunicateMode()));
        ((TextView)F(R.id.icType)).setText(inflateNull(infoEntitiy.getIcType()));
        ((TextView)F(R.id.workEnv)).setText(inflateNull(infoEntitiy.getWorkEnv()));
        ((TextView)F(R.id.size)).setText(inflateNull(infoEntitiy.getSize()));
        ((TextView)F(R.id.ratedPower)).setText(inflateNull(infoEntitiy.getRatedPower()));
    }

    /**
     * Returns 暂无 when EmptyUtils.isEmpty(str) is true and returns str unchanged otherwise, so
     * every detail row shows either its value or the same placeholder.
     */
    private  String inflateNull(String str){

        return EmptyUtils.isEmpty(str)?"暂无":str;
    }
}
