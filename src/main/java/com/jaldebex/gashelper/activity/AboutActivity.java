/*
 * Shows six contact details: contact person, email, phone, address, working hours and company
 * name. When AppCons.baseinfoisempty() is true, it posts to /getbasicinfo and fills the views from
 * the parsed BaseInfoEntity. Otherwise it copies the AppCons contact constants straight into the
 * views. The request result is only shown on screen and is not written back to AppCons.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BaseInfoEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 联系我们
 */
public class AboutActivity extends BaseActivity  {

    /**
     * These six views are assigned in initView and written either from the AppCons constants or
     * later from the network callback, so initView must assign them before getBaseInfo's response
     * arrives.
     */
    private TextView mTvContact;
    private TextView mTvEmail;
    private TextView mTvPhone;
    private TextView mTvaddr;
    private TextView mTvWorktime;
    private TextView mTvCompanyname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);



    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("关于").setTextColor(R.color.white);
        mTvContact = F(R.id.tv_contact);
        mTvEmail = F(R.id.tv_contactemail);
        mTvPhone = F(R.id.tv_contactnum);
        mTvaddr = F(R.id.tv_addr);
        mTvWorktime = F(R.id.tv_worktime);
        mTvCompanyname = F(R.id.tv_companyname);
        // Only one source is used per opening: with empty cached info the views keep their layout
        // text until the request succeeds.
        if (AppCons.baseinfoisempty()) {
            getBaseInfo();
        } else {
            mTvContact.setText(AppCons.CONTACT_CONTACT);
            mTvEmail.setText(AppCons.CONTACT_EMAIL);
            mTvPhone.setText(AppCons.CONTACT_PHONE);
            mTvaddr.setText(AppCons.CONTACT_ADDR);
            mTvWorktime.setText(AppCons.CONTACT_WORKTIME);
            mTvCompanyname.setText(AppCons.CONTACT_COMPANYNAME);
            }
    }

    @Override
    protected void initData() {

    }

    //获取基本信息
    private void getBaseInfo(){
        // The request carries no Authorization header; the success callback parses the body into
        // BaseInfoEntity and ignores replies whose body reports no success.
        new NohttpStringRequest(AppCons.BASE_URL + "/getbasicinfo", RequestMethod.POST).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<BaseInfoEntity> parser = new BaseParser2<>(response, BaseInfoEntity.class);
                if (parser.body.isSuccess()) {
                    BaseInfoEntity baseInfoEntity = parser.info;
                    // Each field is checked separately, so an empty or null value from the server
                    // leaves that view's existing text in place instead of blanking it, e.g. an
                    // empty address keeps the layout default while the name still updates.
                    if(!TextUtils.isEmpty(baseInfoEntity.getCompanyAddress())){
                        mTvaddr.setText(baseInfoEntity.getCompanyAddress());
                    }
                    if(!TextUtils.isEmpty(baseInfoEntity.getCompanyName())){
                        mTvCompanyname.setText(baseInfoEntity.getCompanyName());
                    }
                    if(!TextUtils.isEmpty(baseInfoEntity.getLinkman())){
                        mTvContact.setText(baseInfoEntity.getLinkman());
                    }
                    if(!TextUtils.isEmpty(baseInfoEntity.getLinkmanEmail())){
                        mTvEmail.setText(baseInfoEntity.getLinkmanEmail());
                    }
                    if(!TextUtils.isEmpty(baseInfoEntity.getLinkmanPhone())){
                        mTvPhone.setText(baseInfoEntity.getLinkmanPhone());
                    }
                    if(!TextUtils.isEmpty(baseInfoEntity.getServiceTime())){
                        mTvWorktime.setText(baseInfoEntity.getServiceTime());
                    }
                }
            }}, new NohttpStringRequest.FaileCallBack() {
                // A failed request is ignored, leaving the views as they were with no message to
                // the user.
                @Override
                public void callBack(String response) {
                }
            }
        );
    }
}
