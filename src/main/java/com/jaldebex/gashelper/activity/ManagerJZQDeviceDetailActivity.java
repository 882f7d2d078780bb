/*
 * Shows the details of one concentrator that arrives as a serializable extra and offers up to
 * three follow-up screens. onCreate loads the entity from the intent before the layout is set.
 * initView sets up the title bar and the optional actions according to AppCons flags. initData
 * copies each entity field into its TextView through inflateNull. processClick opens networking
 * management, meter association or editing, passing the entity or its id along.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/** <p>类说明</p>
 * <p>集中器详情</p>
 * getCurrentClassName=ManagerJZQDeviceDetailActivity<br>
 */
public class ManagerJZQDeviceDetailActivity extends BaseActivity{

    /**
     * The default instance is always replaced in onCreate by the intent extra; when the extra is
     * missing, getSerializableExtra returns null and this field becomes null.
     */
    private JZQInfoEntitiy infoEntitiy = new JZQInfoEntitiy() ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity is read before setContentView, so it is already in place when the layout is
        // set and the views are later filled.
        getDataFromIntent();
        setContentView(R.layout.manager_jzq_device_detail_layout);
    }

    private void getDataFromIntent(){
        infoEntitiy = (JZQInfoEntitiy)getIntent().getSerializableExtra("JZQInfoEntitiy");
    }

    @Override
    protected void processClick(View view) {
        // The intent variable declared in the first case stays in scope for the later cases
        // because the switch body is one block; each case assigns it before use.
        switch (view.getId()){
            case R.id.tv_zuwangguanli:
                Intent intent = new Intent(this,ManagerZWGLActivity.class);
                // Only the id and a type string of "0" are passed here, while the other two
                // screens get the whole entity under the keys JZQInfoEntitiy and bean.
                intent.putExtra("id",infoEntitiy.getId());
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.tv_guanlianbj:
                intent = new Intent(this, ManagerBJSearchActivity.class);
                intent.putExtra("JZQInfoEntitiy", infoEntitiy);
                if (infoEntitiy != null)
                startActivity(intent);
                break;
            case R.id.right_container:
                intent = new Intent(this, MangerEditJZQTZActivity.class);
                intent.putExtra("bean", infoEntitiy);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        C(F(R.id.tv_guanlianbj));
        C(F(R.id.tv_zuwangguanli));
        titleViewContraller = new TitleViewContraller(F(R.id.manager_jzq_device_detail_title),this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                            .setCenterTvText("设备详情")
                            .setLeftTvText("").setTextColor(R.color.white);
        // Only when this flag is set is the right title text set and this activity given as its
        // click handler, which is what leads to the right_container case of processClick.
        if(AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ) titleViewContraller.setRightTvText("编辑").setRightClick(this);
        // The networking row is only ever made visible here; when the flag is false it keeps
        // whatever visibility the layout gives it.
        if(AppCons.IS_ALLOW_JZQTZ_ZW) F(R.id.tv_zuwangguanli).setVisibility(View.VISIBLE);
    }

    /**
     * Every field goes through inflateNull, so any value EmptyUtils reports as empty shows the
     * placeholder instead of a blank line.
     */
    @Override
    protected void initData() {
        ((TextView)F(R.id.id)).setText(inflateNull(infoEntitiy.getId()));
        ((TextView)F(R.id.eq_id)).setText(inflateNull(infoEntitiy.getEqId()));
        ((TextView)F(R.id.create_time)).setText(inflateNull(infoEntitiy.getCreateTime()));
        ((TextView)F(R.id.creater)).setText(inflateNull(infoEntitiy.getCreater()));
        ((TextView)F(R.id.factory_name)).setText(inflateNull(infoEntitiy.getFactoryName()));
        ((TextView)F(R.id.type)).setText(inflateNull(infoEntitiy.getType()));
        ((TextView)F(R.id.install_state)).setText(inflateNull(infoEntitiy.getInstallState()));
        ((TextView)F(R.id.description)).setText(inflateNull(infoEntitiy.getDescription()));
        ((TextView)F(R.id.install_address)).setText(inflateNull(infoEntitiy.getInstallAddress()));
        ((TextView)F(R.id.install_location)).setText(inflateNull(infoEntitiy.getInstallLocation()));
        ((TextView)F(R.id.install_date)).setText(inflateNull(infoEntitiy.getInstallDate()));
        ((TextView)F(R.id.mobile_operator)).setText(inflateNull(infoEntitiy.getMobileOperator()));
        ((TextView)F(R.id.local_static_ip)).setText(inflateNull(infoEntitiy.getLocalStaticIP()));
        ((TextView)F(R.id.local_port)).setText(inflateNull(infoEntitiy.getLocalPort()));
        ((TextView)F(R.id.master_station)).setText(inflateNull(infoEntitiy.getMasterStation()));
        ((TextView)F(R.id.protocol_category)).setText(inflateNull(infoEntitiy.getProtocolCategory()));
        ((TextView)F(R.id.power)).setText(inflateNull(infoEntitiy.getPower()));
        ((TextView)F(R.id.rated_power)).setText(inflateNull(infoEntitiy.getRatedPower()));
        ((TextView)F(R.id.size)).setText(inflateNull(infoEntitiy.getSize()));
        ((TextView)F(R.id.work_env)).setText(inflateNull(infoEntitiy.getWorkEnv()));
        ((TextView)F(R.id.communicate_mode)).setText(inflateNull(infoEntitiy.getCommunicateMode()));
        ((TextView)F(R.id.collect_mode)).setText(inflateNull(infoEntitiy.getCollectMode()));
        ((TextView)F(R.id.communicate_rule)).setText(inflateNull(infoEntitiy.getCommunicateRule()));
        ((TextView)F(R.id.networking_mode)).setText(inflateNull(infoEntitiy.getNetworkingMode()));
        ((TextView)F(R.id.upload_mode)).setText(inflateNull(infoEntitiy.getUploadMode()));
        ((TextView)F(R.id.download_mode)).setText(inflateNull(infoEntitiy.getDownloadMode()));
        ((TextView)F(R.id.storage_capacity)).setText(inflateNull(infoEntitiy.getStorageCapacity()));
        ((TextView)F(R.id.load_capacity)).setText(inflateNull(infoEntitiy.getLoadCapacity()));
        ((TextView)F(R.id.remark)).setText(inflateNull(infoEntitiy.getRemark()));
        ((TextView)F(R.id.sim_id)).setText(inflateNull(infoEntitiy.getSimId()));
        ((TextView)F(R.id.meter_plan)).setText(inflateNull(infoEntitiy.getMeterPlan()));


    }

    /**
     * When EmptyUtils.isEmpty(s) is true, the placeholder 暂无 is returned; any other value, such as
     * a remark of "abc", is returned unchanged.
     */
    private String inflateNull(String s){
        return EmptyUtils.isEmpty(s) ? "暂无" : s;
    }
}
