/*
 * Shows a read-only detail page for one DTU device record received as the "dtuInfo" intent extra,
 * and links to two follow-up screens. initView reads the extra into infoEntitiy, and initData then
 * copies each of its string fields into the matching TextView, so the record must be read before
 * initData runs. Clicks go to processClick. The networking entry opens ManagerZWGLActivity with
 * the record's id and equipment id, and the title's edit button opens MangerEditDTUTZActivity with
 * the whole record. Each of these two entry points is shown only when its AppCons permission flag
 * is set.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.ManagerDTUEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public class ManagerDTUDeviceDetailActivity extends BaseActivity {

    /**
     * Starts as an empty entity and is replaced by the intent extra in getDataFromIntent. The
     * click handlers and initData all read whichever instance is current at that moment.
     */
    private ManagerDTUEntity infoEntitiy=new ManagerDTUEntity();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_dtu_device_detail_layout);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zuwangguanli:
                // The networking screen receives the record id, a fixed type of "1" and the
                // record's equipment id under the key dtuNo.
                Intent intent=new Intent(ManagerDTUDeviceDetailActivity.this,ManagerZWGLActivity.class);
                intent.putExtra("id",infoEntitiy.getId());
                intent.putExtra("type","1");
                intent.putExtra("dtuNo",infoEntitiy.getEqId());
                startActivity(intent);
                break;
            case R.id.right_container://编辑
                Intent editIntent=new Intent(ManagerDTUDeviceDetailActivity.this,MangerEditDTUTZActivity.class);
                // Passes the entire record under "bean" so the edit screen gets every field. The
                // entity is Serializable, as the cast from getSerializableExtra shows.
                editIntent.putExtra("bean",infoEntitiy);
                startActivity(editIntent);
                break;
        }
    }

    private void getDataFromIntent(){
        // The key "dtuInfo" matches the extra that ManagerDTUTZRCActivity puts when a result item
        // is clicked.
        infoEntitiy = (ManagerDTUEntity) getIntent().getSerializableExtra("dtuInfo");
    }

    @Override
    protected void initView() {
        getDataFromIntent();
        titleViewContraller = new TitleViewContraller(F(R.id.manager_dtu_device_detail_title),
                this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("设备详情")
                .setLeftTvText("")
                .setTextColor(R.color.white);
        // The title gets the edit label and this activity as its right-side click listener only
        // when editing is allowed, which is how the right_container case in processClick gets its
        // clicks.
        if (AppCons.IS_ALLOW_SHOW_EDIT_DTUTZ) {//判断能否编辑
            titleViewContraller.setRightTvText("编辑").setRightClick(this);
        }
        // The networking row is made visible only with the networking permission. Otherwise it
        // keeps the visibility set in the layout.
        if(AppCons.IS_ALLOW_DTUTZ_ZW){//判断有无组网权限
            F(R.id.tv_zuwangguanli).setVisibility(View.VISIBLE);
        }
        C(F(R.id.tv_zuwangguanli));
    }

    /**
     * Fills every detail row from infoEntitiy through inflateNull, so a missing value never leaves
     * a row blank.
     */
    @Override
    protected void initData() {
        //初始化data
        ((TextView) F(R.id.id)).setText(inflateNull(infoEntitiy.getId()));
        ((TextView) F(R.id.eq_id)).setText(inflateNull(infoEntitiy.getEqId()));
        ((TextView) F(R.id.create_time)).setText(inflateNull(infoEntitiy.getCreateTime()));
        ((TextView) F(R.id.creater)).setText(inflateNull(infoEntitiy.getCreater()));
        ((TextView) F(R.id.factory_name)).setText(inflateNull(infoEntitiy.getFactoryName()));
        ((TextView) F(R.id.type)).setText(inflateNull(infoEntitiy.getType()));
        ((TextView) F(R.id.install_state)).setText(inflateNull(infoEntitiy.getInstallState()));
        ((TextView) F(R.id.description)).setText(inflateNull(infoEntitiy.getDescription()));
        ((TextView) F(R.id.install_address)).setText(inflateNull(infoEntitiy.getInstallAddress()));
        ((TextView) F(R.id.install_location)).setText(inflateNull(infoEntitiy.getInstallLocation()));
        ((TextView) F(R.id.install_date)).setText(inflateNull(infoEntitiy.getInstallDate()));
        ((TextView) F(R.id.master_station)).setText(inflateNull(infoEntitiy.getMasterStation()));
        ((TextView) F(R.id.power)).setText(inflateNull(infoEntitiy.getPower()));
        ((TextView) F(R.id.rated_power)).setText(inflateNull(infoEntitiy.getRatedPower()));
        ((TextView) F(R.id.size)).setText(inflateNull(infoEntitiy.getSize()));
        ((TextView) F(R.id.work_env)).setText(inflateNull(infoEntitiy.getWorkEnv()));
        ((TextView) F(R.id.upload_mode)).setText(inflateNull(infoEntitiy.getUploadMode()));
        ((TextView) F(R.id.download_mode)).setText(inflateNull(infoEntitiy.getDownloadMode()));
        ((TextView) F(R.id.storage_capacity)).setText(inflateNull(infoEntitiy.getStorageCapacity()));
        ((TextView) F(R.id.load_capacity)).setText(inflateNull(infoEntitiy.getLoadCapacity()));
        ((TextView) F(R.id.remark)).setText(inflateNull(infoEntitiy.getRemark()));
        ((TextView) F(R.id.meter_plan)).setText(inflateNull(infoEntitiy.getMeterplan()));
    }

    /**
     * Substitutes "暂无" (none yet) for a null or empty value. For example, a record with no remark
     * shows 暂无 in the remark row instead of an empty line.
     */
    private String inflateNull(String s){
        if(EmptyUtils.isEmpty(s)){
            s = "暂无";
        }
        return s;
    }
}
