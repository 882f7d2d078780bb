/*
 * Runs a two-step wizard that binds a gas user number to the logged-in account, with the step kept
 * in the tag of a single button. With tag 0, a click checks the entered number and posts to
 * /normal/getgasuser. On success hideLayout sets the tag to 1, swaps the input panel for the
 * confirmation panel and shows the address and name. With tag 1, a click runs doBind, which needs
 * a nickname and posts to /normal/user/addgasuser. If either request returns status -2 with
 * message "无权限", getTokenReqeust logs in again with stored credentials, then repeats whichever
 * step the tag names.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

public class BindNumberActivity extends BaseActivity {

    /**
     * One button serves as both "next" and "确认绑定"; its tag, not its text, decides which step a
     * click runs.
     */
    private Button nextAndBind;
    private LinearLayout bindEditLl;
    private EditText bindEtUserCode;
    private LinearLayout bindStep2Ll;
    private TextView showBindUserId;
    private TextView address;
    private TextView userName;
    private EditText nickName;
    private TextView bindTimes;
    private int type = 0; //1: 绑定成功后直接关闭页面，其他: 绑定成功后进入绑定管理页面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_number_layout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.bind_bind_btn:
                // The tag is parsed as an integer: 0 means the lookup step, and any other value
                // means the confirm step.
                if(Integer.parseInt(v.getTag().toString())==0){
                    String gascode = bindEtUserCode.getText().toString();
                    // An empty number only shows a toast; no request or progress dialog is
                    // started.
                    if(EmptyUtils.isEmpty(gascode)){
                        ToastUtils.showLongSafe("用户燃气编号不能为空");
                    }else{
                        requestDetail(v);
                    }
                }else{
                    doBind();
                }
                break;
        }
    }
    /**
     * Receives the clicked button so that a successful lookup can pass it to hideLayout, which
     * advances the tag; the token comes from AppCons.getUser().
     */
    private void requestDetail(final View v){
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/getgasuser", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber",bindEtUserCode.getText().toString())
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<BindUserInfoEntity.GasUserBasicInfoBean> parser = new BaseParser2<>(response, BindUserInfoEntity.GasUserBasicInfoBean.class);
                        // This status and message pair counts as an expired token: it triggers a
                        // re-login and retry instead of a toast.
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        }else if(parser.body.isSuccess()){
                            hideLayout(v,parser.info);
                        }else{
                            ToastUtils.showLongSafe(parser.body.getMessage());
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        // On failure the parser is built without an entity class, since only the
                        // body message is needed for the toast.
                        BaseParser2<BindUserInfoEntity.GasUserBasicInfoBean> rpWrapper = new BaseParser2<>(response);
                        ToastUtils.showLongSafe(rpWrapper.body.getMessage());
                    }
                });
    }

    /**
     * Setting the tag to 1 makes the next click go to doBind. The number shown here is copied from
     * the now-hidden input, which doBind reads again when binding.
     */
    private void hideLayout(View buttonView,BindUserInfoEntity.GasUserBasicInfoBean bean){
        buttonView.setTag(1);
        nextAndBind.setText("确认绑定");
        bindEditLl.setVisibility(View.GONE);
        bindStep2Ll.setVisibility(View.VISIBLE);
        showBindUserId.setText(bindEtUserCode.getText().toString());
        address.setText("地址: "+bean.getGasUserAddress());
        userName.setText("用户名称: "+bean.getGasUserName());
    }
    /**
     * Needs a non-empty nickname. It sends the number from the hidden input with that nickname,
     * and both are read at call time.
     */
    private void doBind(){
        String userNickName = nickName.getText().toString();
        if(EmptyUtils.isEmpty(userNickName)){
            ToastUtils.showLongSafe("别名不能为空");
        }else {
            showProgressDialogNew();
            new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/addgasuser", RequestMethod.POST)
                    .addStringParam("gasUserNumber", bindEtUserCode.getText().toString())
                    .addStringParam("gasUserNumberName", nickName.getText().toString())
                    .addHeader("Authorization", AppCons.getUser().getToken())
                    .post(new NohttpStringRequest.SuccessCallBack() {
                        @Override
                        public void callBack(String response) {
                            dismissProgressDialogNew();
                            BaseParser2 bParser = new BaseParser2<>(response);
                            if (bParser.body.getStatus() == -2 && "无权限".equals(bParser.body.getMessage())) {
                                getTokenReqeust();
                            } else {
                                if (bParser.body.isSuccess()) {
                                    // type 1 just closes the wizard; any other value opens
                                    // BindingManagementActivity and then closes this screen.
                                    if (type == 1) {
                                        finish();
                                    } else {
                                        gotoActivity(BindingManagementActivity.class);
                                        finish();
                                    }
                                }
                                // The server message is shown whether or not binding succeeded,
                                // even after finish() was called.
                                ToastUtils.showLongSafe(bParser.body.getMessage());
                            }
                        }
                    }, new NohttpStringRequest.FaileCallBack() {
                        @Override
                        public void callBack(String response) {
                            // A transport failure only dismisses the dialog and shows nothing.
                            dismissProgressDialogNew();
                        }
                    });
        }
    }
    @Override
    protected void initView() {
        // A missing "type" extra gives 0, which takes the management-page path after a successful
        // bind.
        type = getIntent().getIntExtra("type",0);
        titleViewContraller = new TitleViewContraller(F(R.id.bind_title),this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("绑定向导").setTextColor(R.color.white);

        nextAndBind = F(R.id.bind_bind_btn);
        C(nextAndBind);
        bindEtUserCode = F(R.id.bind_et_user_code);

        bindEditLl = F(R.id.bind_edit_ll);
        // The visibility is set here so step 1 always starts visible and step 2 hidden, whatever
        // the layout says.
        bindEditLl.setVisibility(View.VISIBLE);

        nickName = F(R.id.nick_name);
        bindStep2Ll = F(R.id.bind_step2_ll);
        bindStep2Ll.setVisibility(View.GONE);

        showBindUserId = F(R.id.bind_tv_user_code);
        address = F(R.id.address);
        userName = F(R.id.user_name);
    }

    @Override
    protected void initData() {

    }
    /**
     * Logs in with the phone number and password held in shared preferences and saves the returned
     * UserEntity as JSON under "user". It then reads the button tag again to retry the interrupted
     * step, whose request takes its header from AppCons.getUser().
     */
    public void getTokenReqeust(){
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserEntity> rpWrapper = new BaseParser2<>(response,UserEntity.class);
                        if (rpWrapper.body.isSuccess()) {
                            UserEntity entity = rpWrapper.info;
                            // The stored phone number is copied into the entity before it is
                            // saved.
                            entity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(entity));
                            if (Integer.parseInt(F(R.id.bind_bind_btn).getTag().toString()) == 0) {
                                requestDetail(F(R.id.bind_bind_btn));
                            } else {
                                doBind();
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    // A failed re-login is ignored, so the interrupted step is not retried and no
                    // message appears.
                    @Override
                    public void callBack(String response) {
                    }
                });
    }
}
