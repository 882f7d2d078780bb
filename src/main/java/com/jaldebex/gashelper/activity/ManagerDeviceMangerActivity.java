/*
 * Shows the device-management screen: a grid built from the child menu entries BABAUtils returns
 * for SBGL, the user's area, and device counts loaded from the server. initData builds the grid
 * from those entries, then getData posts to the equipment-count endpoint with the stored token and
 * writes each count into its text view. When the server answers status -2 with the no-permission
 * message, getTokenReqeust logs in again with the saved phone number and password, stores the new
 * user JSON and calls getData once more. Tapping a grid cell opens the screen matched by the
 * cell's name.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DataAnalysisAdapter;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.entity.ManagerDeviceMangerBean;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.jaldebex.gashelper.utils.BABAUtils;
import com.obvalin.pangpan.frame.MyRouter;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.MyGridView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerDeviceMangerActivity extends BaseActivity {

    private TextView address,jzqTotal,dtuTotal,bjTotal;
    private MyGridView gridView;
    private DataAnalysisAdapter adapter;
    private List<ImageTextEntity> dataList = new ArrayList<>();

    /**
     * Icons are paired with menu entries by position in initData: entry i gets picArrRes[i]. The
     * SBGL list can therefore have at most five entries, and their order decides which icon each
     * entry shows.
     */
    private int[] picArrRes = new int[] {
            R.drawable.jizhongqi,
            R.drawable.dtu,
            R.drawable.jizhongqi,
            R.drawable.dtu,
            R.drawable.shebei
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_device_manager_layout);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_device_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("设备管理")
                .setLeftTvText("")
                .setTextColor(R.color.white);

        gridView = F(R.id.manager_device_manager_gridview);
        gridView.setClickable(true);
        gridView.setOnItemClickListener(gridViewItemClick);

        address = F(R.id.manager_device_manager_address_tv);
        jzqTotal = F(R.id.manager_device_manager_jzqtotal_tv);
        dtuTotal = F(R.id.manager_device_manager_dtutotal_tv);
        bjTotal = F(R.id.manager_device_manager_bjtotal_tv);

        //设置省市
        String provinceCity = AppCons.getUser().getArea();
        // When the user has no area set, the address view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(provinceCity)){
            address.setText(provinceCity);
        }
    }

    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Routing goes by the cell's display text, which comes from the SBGL menu names. A
            // name that matches no branch makes the tap do nothing.
            String name = dataList.get(position).name;

            if(name.equals("集中器管理")){
                Intent intent = new Intent(ManagerDeviceMangerActivity.this, ManagerJZQTZActivity.class);
                intent.putExtra("innerType", 0);
                startActivity(intent);
            } else if(name.equals("DTU管理")){
                Intent intent = new Intent(ManagerDeviceMangerActivity.this, ManagerDTUTZActivity.class);
                intent.putExtra("innerType", 0);
                startActivity(intent);
            } else if(name.equals("表具管理")){
                Intent intent = new Intent(ManagerDeviceMangerActivity.this, ManagerBJTZActivity.class);
                intent.putExtra("innerType", 0);
                startActivity(intent);
            }else if(name.equals("燃气管网压力监测仪")){
                // The pressure monitor and the remote alarm both open PressureMonitorActivity. The
                // type extra, 0 or 1, tells it which device kind to show.
                new MyRouter(ManagerDeviceMangerActivity.this, PressureMonitorActivity.class).putInt("type",0).go();
            }else if(name.equals("远传报警器")){
                new MyRouter(ManagerDeviceMangerActivity.this, PressureMonitorActivity.class).putInt("type",1).go();
            }
        }
    };

    @Override
    protected void initData() {
        // dataList is replaced rather than cleared, and the adapter below is built on this new
        // list, so the grid and the click listener read the same entries. The method uses
        // gridView, so initView must have run first.
        dataList = new ArrayList<>();

        // getNextLevelBaBa is called once for the size and again for every item. Each entry gets
        // an empty third field.
        int size = BABAUtils.getInstance().getNextLevelBaBa(BABAUtils.SBGL).size();
        for(int i  = 0; i < size; i ++ ){
            dataList.add(new ImageTextEntity(picArrRes[i], BABAUtils.getInstance().getNextLevelBaBa(BABAUtils.SBGL).get(i), ""));
        }

        adapter = new DataAnalysisAdapter(dataList, this, true);
        gridView.setAdapter(adapter);

        getData();
    }

    private void getData() {
        showProgressDialogNew();

        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/manager/area/geteqcount", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());

        request.post(new NohttpStringRequest.SuccessCallBack() {

            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                BaseParser2<ManagerDeviceMangerBean> parser = new BaseParser2<>(response, ManagerDeviceMangerBean.class);
                // Status -2 with the no-permission message is treated as an expired token and
                // triggers a silent login instead of showing counts. Any other response without
                // info leaves the views unchanged.
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                }else if (parser.info != null) {
                    ManagerDeviceMangerBean bean = parser.info;

                    // Each count from the bean goes through setTextValue into the text view with
                    // the matching id.
                    setTextValue(R.id.lora_tv, bean.getLorameter());
                    setTextValue(R.id.llj_tv, bean.getFlowermeter());
                    setTextValue(R.id.bk_wlw_bj_count, bean.getBkmeter());
                    setTextValue(R.id.nb_wlw_bj_count, bean.getNoiotmeter());
                    setTextValue(R.id.gprs_wlw_bj_count, bean.getGprsiotmeter());
                    setTextValue(R.id.pressure_count, bean.getPressuremeter());
                    setTextValue(R.id.alarm_count, bean.getGasalarm());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                // On network failure only the dialog is dismissed, and the counts keep their
                // layout values.
                dismissProgressDialogNew();
            }
        });

    }

    //token过期的话调用自动登录方法
    public void getTokenReqeust() {

        // Logs in with the phone number and password saved in the jaldebex preferences.
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));

        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);

                // On success the phone number is copied onto the returned user before the user is
                // saved as JSON under "user", and getData then repeats the count request. A failed
                // login or a network error does nothing, so the counts stay unloaded.
                if (parser.body.isSuccess()) {
                    UserEntity userInfo = parser.info;
                    userInfo.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userInfo));
                    //重新获取数据
                    getData();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

}
