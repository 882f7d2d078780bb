/*
 * Lets a logged-in user change the password with an SMS code. A captcha request sends the code and
 * starts a 60-second countdown on the code button, and the submit button validates the five inputs
 * before posting them to the set-password endpoint. The countdown state lives in timeCount, which
 * both the Handler and getCode read, so a new code can be requested only while timeCount is 60 or
 * 0. When the server answers with status -2 and the no-permission message, getTokenReqeust logs in
 * again with the phone number and password kept in SPUtils, stores the new user JSON and resubmits
 * the form.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.ActivityManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.VerifyUtil;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码页面
 */

public class ModifyPwdActivity extends BaseActivity {
    EditText phone;
    EditText codeEt;
    EditText oldPwd;
    EditText newPwd;

    TextView getCode;
    TextView code;
    TextView registBtn;
    EditText newPwd2;
    /**
     * Seconds left on the SMS countdown: 60 means idle, and getCode refuses a new request while
     * the value is anywhere from 1 to 59.
     */
    private int timeCount = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_layout);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:
                getCode();
                break;
            case R.id.tv_regist_btn:
                doModify();
                break;
        }
    }

    private void doModify() {
        String phonenum = phone.getText().toString().trim();
        String codenum = codeEt.getText().toString().trim();
        String oldPassword = oldPwd.getText().toString().trim();
        String newPassword = newPwd.getText().toString().trim();
        String confirmPassword = newPwd2.getText().toString().trim();

        // validator the param
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtils.showLongSafe("请输入手机号");
        } else if (TextUtils.isEmpty(codenum)) {
            ToastUtils.showLongSafe("验证码不能为空");
        } else if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showLongSafe("旧密码不能为空");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showLongSafe("新密码不能为空");
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showLongSafe("两次输入密码不一致");
        } else if (newPassword.length() > 16 || newPassword.length() < 8) {
            ToastUtils.showLong("密码长度为8到16位");
        } else if (!VerifyUtil.regExpVerify(newPassword, "^(?=.*[a-zA-Z])(?=.*[0-9]).*$")) {
            ToastUtils.showLong("密码由英文字母、数字两种组成");
        } else {
            // submit the change
            showProgressDialogNew();
            modifyPwd(oldPassword, newPassword, confirmPassword, codenum);
        }
    }

    private void modifyPwd(String oldPassword, String newPassword, String confirmPassword, String code) {
        // The stored token goes in the Authorization header, and the confirmation is sent as
        // passwordMatching alongside the new password.
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/setpassword", RequestMethod.POST).
                addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("oldPassword", oldPassword)
                .addStringParam("password", newPassword)
                .addStringParam("passwordMatching", confirmPassword)
                .addStringParam("captchaNumber", code)
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 parser = new BaseParser2(response);
                        // Status -2 with the no-permission message is handled as an expired login.
                        // No toast is shown, and getTokenReqeust logs in again and repeats this
                        // request.
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else {
                            if (parser.body.isSuccess()) {
                                // On success the open activities are closed through
                                // ActivityManager and then LoginActivity is started, so the user
                                // signs in again. The server's message is shown whether or not the
                                // change succeeded.
                                ActivityManager.getInstance().finishAllActivity();
                                gotoActivity(LoginActivity.class);
                            }
                            ToastUtils.showLongSafe(parser.body.getMessage());
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        // A failure parses the response the same way and only shows its message.
                        BaseParser2 parser = new BaseParser2(response);
                        ToastUtils.showLongSafe(parser.body.getMessage());
                    }
                });
    }

    /**
     * Drives the countdown. Message 1 decrements timeCount, shows the value on the button and
     * schedules a check one second later, which sends 1 again while time remains and 0 once the
     * count reaches zero. Message 0 restores the label, resets timeCount to 60 and re-enables the
     * button. Starting from 60, the button shows 59s down to 0s, then resets about a second later.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                timeCount--;
                getCode.setText(timeCount + "s");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCount > 0) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }, 1000);
            } else {
                getCode.setText("重新获取");
                timeCount = 60;
                getCode.setClickable(true);
            }
        }
    };

    private void getCode() {
        // validator the param
        if (EmptyUtils.isEmpty(phone.getText().toString())) {
            ToastUtils.showLongSafe("手机号不能为空");
        } else {
            // 0 is also accepted because the handler sets timeCount to 0 about a second before
            // message 0 resets it to 60.
            if (timeCount != 0 && timeCount != 60) {
                ToastUtils.showLongSafe("请等待" + timeCount + "s");
            } else {
                // The button is disabled while the request is in flight and re-enabled in the
                // success callback. Repeat taps during the countdown are blocked by the timeCount
                // check, not by clickability.
                getCode.setClickable(false);
                showProgressDialogNew();
                HashMap<String, String> param = new HashMap<>();
                param.put("phoneNumber", phone.getText().toString());
                param.put("typeId", "2");
                new NohttpRequest(AppCons.BASE_URL + "/sms/captcha", RequestMethod.POST)
                        .post(param, new NohttpRequest.SuccessCallBack() {
                            @Override
                            public void callBack(JSONObject response) {
                                getCode.setClickable(true);
                                dismissProgressDialogNew();
                                BaseParser baseParser = new BaseParser(response);
                                if (baseParser.body.isSuccess()) {
                                    ToastUtils.showLongSafe("短信已发送,请注意查收");
                                    // The countdown starts only after the server reports the SMS
                                    // as sent. A failed send leaves timeCount unchanged, so the
                                    // user can retry at once.
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    ToastUtils.showLongSafe(baseParser.body.getMessage());
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.regist_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("修改密码").setTextColor(R.color.white);
        phone = F(R.id.et_phone_regist);
        code = F(R.id.get_code_btn);
        codeEt = F(R.id.et_code_regist);
        getCode = F(R.id.get_code_btn);
        C(getCode);

        registBtn = F(R.id.tv_regist_btn);
        C(registBtn);

        oldPwd = F(R.id.et_pwd_regist);
        newPwd = F(R.id.et_confirm_regist);
        // The confirmation row is made visible here, and newPwd2 reads the field inside it.
        F(R.id.ll_queren).setVisibility(View.VISIBLE);
        newPwd2 = F(R.id.et_confirm2_regist);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages and posted Runnables so the Handler does not touch
        // the button after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void getTokenReqeust() {
        // Logs in again with the phone number and password stored in the "jaldebex" SPUtils file.
        // On success, the returned user with the stored phone number added is saved as JSON under
        // "user", and modifyPwd runs again.
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST).
                addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2 parser = new BaseParser2(response, UserEntity.class);
                        if (parser.body.isSuccess()) {
                            UserEntity user = (UserEntity) parser.info;
                            user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                            // The form fields are read again at this point rather than reused from
                            // the first call, so any edits made while the login was pending are
                            // what gets submitted.
                            modifyPwd(oldPwd.getText().toString().trim(), newPwd.getText().toString().trim(), newPwd2.getText().toString().trim(), codeEt.getText().toString().trim());
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {

                    }
                });
    }
}
