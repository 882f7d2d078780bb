/*
 * Shows one gas meter's details and a grid of analysis categories for it, and opens a per-category
 * time analysis when a grid item is tapped. The meter arrives as a serializable "bjBean" extra
 * read in initView; initData then fills the header and starts the category request before the grid
 * adapter is attached, and the asynchronous response later fills that adapter. If the server
 * answers with status -2 and "无权限", the activity logs in again with the phone number and password
 * kept in the "jaldebex" preferences, saves the returned user, and repeats the whole load through
 * mainRequest.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DataAnalysisAdapter;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.responseobj.TuoTuoResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.MyGridView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class PickGasAnalysisActivity extends BaseActivity{
    private DataAnalysisAdapter dataAnalysisAdapter;
    /**
     * Backs both the adapter and the click handler, so a tapped position maps to the same entry
     * the grid shows; it is replaced by the server list on each successful category response.
     */
    private List<ImageTextEntity> dataAnalysisList = new ArrayList<>();
    private BIAOJUEntity biaojuEntity;
    private TextView bjType,bjNumber,bjAddress,bjCurrentData,bjCurrentPressure,bjCurrentTime;
    private MyGridView dataAnalysisGridview;
    /**
     * Forwards the tapped category's name as the title and its id as the query type, plus the user
     * number and the meter itself; nothing starts when no meter was passed in.
     */
    private AdapterView.OnItemClickListener gridviewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PickGasAnalysisActivity.this,PickAnalysisByTimeActivity.class);
            intent.putExtra("title",dataAnalysisList.get(position).name);
            intent.putExtra("gasUserNumber",gasUserNumber);
            intent.putExtra("queryType",dataAnalysisList.get(position).id);
            intent.putExtra("bjBean",biaojuEntity);
            if (biaojuEntity != null){
                startActivity(intent);
            }
        }
    };
    /**
     * Stays empty when the intent carries no meter, and is then sent as an empty string in
     * requests.
     */
    private String gasUserNumber = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_analysis_layout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.gas_analysis_add_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
        }
    }

    @Override
    protected void initView() {
        // Reads the meter passed by the caller; without it the header stays blank and no request
        // is made.
        biaojuEntity = (BIAOJUEntity) getIntent().getSerializableExtra("bjBean");
        if (biaojuEntity != null){
            gasUserNumber = biaojuEntity.getGasUserNumber();
        }

        titleViewContraller = new TitleViewContraller(F(R.id.analysis_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("气量分析")
                .setTextColor(R.color.white);

        dataAnalysisGridview = F(R.id.data_analysis_gridview);
        bjType = F(R.id.bj_type);
        bjNumber = F(R.id.bj_number);
        bjAddress = F(R.id.bj_address);
        bjCurrentData = F(R.id.bj_current_data);
        bjCurrentPressure = F(R.id.bj_current_pressure);
        bjCurrentTime = F(R.id.bj_current_time);
    }

    /**
     * Must run before any category response arrives, since both response callbacks call
     * setDatalist on this adapter.
     */
    private void initRecycleView() {
        dataAnalysisAdapter = new DataAnalysisAdapter(dataAnalysisList,this,false);
        dataAnalysisGridview.setAdapter(dataAnalysisAdapter);
        dataAnalysisGridview.setClickable(true);
        dataAnalysisGridview.setOnItemClickListener(gridviewItemClick);
    }

    /**
     * Copies the meter fields straight into the header views, then asks the server which analysis
     * categories exist for this meter id.
     */
    private void refreshCurrentDeviceInfo(BIAOJUEntity basicInfo) {
        bjType.setText(basicInfo.getMeterType());
        bjNumber.setText(basicInfo.getEqId());
        bjAddress.setText(basicInfo.getGasUserAddress());
        bjCurrentData.setText(basicInfo.getCurrentValue());
        bjCurrentPressure.setText(basicInfo.getCurrentPressure());
        // With no reading time the label reads "暂无时间"; otherwise the time is prefixed with "截止至",
        // as in "截止至" followed by the stored time text.
        if (EmptyUtils.isEmpty(basicInfo.getCurrentTime())){
            bjCurrentTime.setText("暂无时间");
        }else {
            bjCurrentTime.setText("截止至" + basicInfo.getCurrentTime());
        }

        //分析信息请求的方法
        analysisTypeRequest(basicInfo.getId());
    }

    private void analysisTypeRequest(String meterId){
        NohttpStringRequest nohttpStringRequest = new NohttpStringRequest(AppCons.BASE_URL + "/analyze/getcategory", RequestMethod.POST);
        nohttpStringRequest.addHeader("Authorization", AppCons.getUser().getToken());
        nohttpStringRequest.addStringParam("gasUserNumber",gasUserNumber);
        nohttpStringRequest.addStringParam("meterId",meterId);
        nohttpStringRequest.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String success) {
                BaseParser2<TuoTuoResponseBean> baseParser2 = new BaseParser2<>(success,TuoTuoResponseBean.class);
                // The -2 status together with the exact "无权限" message is taken as an expired login
                // and triggers a re-login instead of clearing the grid.
                if (baseParser2.body.getStatus() == -2 && "无权限".equals(baseParser2.body.getMessage())){
                    getTokenReqeust();
                }else if (baseParser2.body.isSuccess()){
                    dataAnalysisList = baseParser2.info.getResult();
                    dataAnalysisAdapter.setDatalist(dataAnalysisList);
                }else {
                    // Any other unsuccessful status clears the grid by passing null to the
                    // adapter.
                    dataAnalysisAdapter.setDatalist(null);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String faile) {
                dataAnalysisAdapter.setDatalist(null);
            }
        });

    }

    /**
     * Does nothing when no meter was passed, which also makes a re-login retry a no-op in that
     * case.
     */
    private void mainRequest(){
        if (biaojuEntity != null){
            refreshCurrentDeviceInfo(biaojuEntity);
        }
    }

    @Override
    protected void initData() {
        // The header fill and request start first; the adapter is created right after, before the
        // asynchronous reply can use it.
        mainRequest();
        initRecycleView();
    }

    /**
     * Logs in with the credentials stored in the "jaldebex" preferences, stores the returned user
     * with its phone number as JSON under "user", and reloads the screen.
     */
    public void getTokenReqeust(){
        NohttpStringRequest nohttpStringRequest = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
        nohttpStringRequest.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        nohttpStringRequest.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        nohttpStringRequest.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String success) {
                BaseParser2<UserEntity> baseParser2 = new BaseParser2<>(success, UserEntity.class);
                if (baseParser2.body.isSuccess()){
                    UserEntity entity = baseParser2.info;
                    entity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(entity));
                    // Retries the header fill and category request once the new user has been
                    // saved.
                    mainRequest();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String faile) {

            }
        });
    }
}
