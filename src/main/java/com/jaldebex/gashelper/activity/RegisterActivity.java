/*
 * Runs the sign-up screen: it loads the user types at start, sends an SMS code, runs a countdown,
 * and posts the new account. `getusertype` fills `typeList` and its name list `optionList` in the
 * same order, so a position chosen in the picker maps straight to a type id in `userType`.
 * `getCode` and `mHandler` share `timeCount`, which decides whether a new code may be requested.
 * `regist` checks the form fields one by one and only then calls `register`, which sends
 * `userType` along with the form.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.responseobj.UserTypeResponseBean;
import com.jaldebex.gashelper.parser.BaseParser;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.VerifyUtil;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    private TextView code;
    private TextView getCode;
    private TextView registBtn;
    private LinearLayout spinner;
    private EditText phone;
    private EditText codeEt;
    private EditText pwd;
    private EditText pwdConfirm;

    /**
     * Filled in step with `typeList`, so position i here is the display name of `typeList` entry
     * i; the picker depends on that match.
     */
    private List<String> optionList = new ArrayList<>();//身份列表
    private List<TypeEntity> typeList = new ArrayList<>();//身份列表
    /**
     * Sent as `userTypeId` when the user never opens the picker or picks nothing.
     */
    private String userType = "1";
    private OptionsPickerView pvOptions;
    /**
     * 60 means idle and 0 means the countdown has run out; `getCode` allows a new request only at
     * those two values, and any value between them means a countdown is running.
     */
    private int timeCount = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:  //获取验证码
                getCode();
                break;
            case R.id.tv_regist_btn:
                regist();
                break;
            case R.id.spin_type_regist:
                // If the user types have not loaded yet, `optionList` is empty and the picker
                // shows nothing.
                getConditionView((TextView) F(R.id.user_type), optionList);
                break;
        }
    }

    /**
     * Builds a new picker on every call. A selection writes the chosen name into `tv` and the
     * matching id into `userType`.
     */
    private void getConditionView(final TextView tv, final List<String> optionList) {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // Guards the empty list; otherwise `options1` indexes both `optionList` and
                // `typeList`, which share the same order.
                if (optionList.size() != 0) {
                    //返回的分别是三个级别的选中位置
                    tv.setText("" + optionList.get(options1));
                    userType = typeList.get(options1).getId();
                }
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Checks run in order: phone, code, and password must be non-empty, then the length must be 8
     * to 16, then the pattern must match, then both passwords must be equal. For example,
     * "abc12345" has 8 characters and passes; "12345678" passes the length check but fails the
     * pattern; "abc1" gets the length message.
     */
    private void regist() {
        String phonenum = phone.getText().toString().trim();
        String codenum = codeEt.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        String confirmPassword = pwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtils.showLongSafe("请输入手机号");
        } else if (TextUtils.isEmpty(codenum)) {
            ToastUtils.showLongSafe("验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongSafe("密码不能为空");
        } else if (password.length() <= 16 && password.length() >= 8) {
            // The two lookaheads require at least one letter and at least one digit anywhere in
            // the password; other characters are still accepted.
            String regexp = "^(?=.*[a-zA-Z])(?=.*[0-9]).*$";
            if (!VerifyUtil.regExpVerify(password, regexp)) {
                ToastUtils.showLong("密码由英文字母、数字两种组成");
            } else if (!password.equals(confirmPassword)) {
                ToastUtils.showLongSafe("两次输入的密码不一样");
            } else {
                // The dialog is closed only in `register`'s success callback.
                showProgressDialogNew();
                register(phonenum, password, confirmPassword, codenum);
            }
        } else {
            ToastUtils.showLong("密码长度为8到16位");
        }

    }

    private void register(String phonenum, String pwd, String confirmPassword, String code) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phoneNumber", phonenum);
        param.put("password", pwd);
        param.put("passwordMatching", confirmPassword);
        param.put("captchaNumber", code);
        param.put("userTypeId", userType);
        NohttpRequest nohttpRequest = new NohttpRequest(AppCons.BASE_URL + "/register", RequestMethod.POST);
        nohttpRequest.post(param, new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject response) {
                dismissProgressDialogNew();
                BaseParser baseParser = new BaseParser<>(response);
                if (baseParser.body.isSuccess()) {
                    // On success the screen closes. The server message is shown as a toast in both
                    // cases.
                    finish();
                }
                ToastUtils.showLongSafe(baseParser.body.getMessage());
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // A new code is requested only when `timeCount` is 0 or 60; while a countdown runs, the
        // user is told the remaining seconds instead.
        if (EmptyUtils.isEmpty(phone.getText().toString())) {
            ToastUtils.showLongSafe("手机号不能为空");
        } else if (timeCount == 0 || timeCount == 60) {
            // Clicks are blocked while the request is in flight. The callback unblocks them, and
            // on success blocks them again until the countdown ends.
            getCode.setClickable(false);
            showProgressDialogNew();
            HashMap<String, String> param = new HashMap<>();
            param.put("phoneNumber", phone.getText().toString());
            param.put("typeId", "1");
            NohttpRequest nohttpRequest = new NohttpRequest(AppCons.BASE_URL + "/sms/captcha", RequestMethod.POST);
            nohttpRequest.post(param, new NohttpRequest.SuccessCallBack() {
                @Override
                public void callBack(JSONObject response) {
                    getCode.setClickable(true);
                    dismissProgressDialogNew();
                    BaseParser baseParser = new BaseParser<>(response);
                    if (baseParser.body.isSuccess()) {
                        ToastUtils.showLongSafe("短信已发送,请注意查收");
                        getCode.setClickable(false);
                        // Message 1 starts the countdown in `mHandler`.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showLongSafe(baseParser.body.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.showLongSafe("请等待" + timeCount + "s");
        }
    }


    /**
     * Message 1 lowers `timeCount` by one, shows it on the button, and a second later sends 1
     * again while `timeCount` is above 0, or 0 once it reaches 0. Starting from 60, the label goes
     * 59s, 58s … 0s; then message 0 resets the label and the counter and unblocks the button.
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
                // Putting `timeCount` back to 60 is what lets `getCode` treat the button as idle
                // again.
                timeCount = 60;
                getCode.setClickable(true);
            }

        }
    };

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.regist_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("注册")
                .setTextColor(R.color.white);
        phone = F(R.id.et_phone_regist);
        spinner = F(R.id.spin_type_regist);
        // `code` and `getCode` are bound to the same view id, so they refer to one button.
        code = F(R.id.get_code_btn);
        codeEt = F(R.id.et_code_regist);
        getCode = F(R.id.get_code_btn);
        C(getCode);
        registBtn = F(R.id.tv_regist_btn);
        C(registBtn);
        C(spinner);
        pwd = F(R.id.et_pwd_regist);
        pwdConfirm = F(R.id.et_confirm_regist);
    }

    @Override
    protected void initData() {
        getusertype();
    }


    //获取用户类型
    private void getusertype() {

        NohttpRequest request = new NohttpRequest(AppCons.BASE_URL + "/datadict/normal/usertype", RequestMethod.POST);
        request.post(new NohttpRequest.SuccessCallBack() {
            @Override
            public void callBack(JSONObject response) {
                BaseParser baseParser = new BaseParser<>(response, UserTypeResponseBean.class);
                if (baseParser.body.isSuccess()) {
                    // The server list replaces `typeList`, and its names are appended to
                    // `optionList` in the same order, so picker positions keep matching.
                    typeList = ((UserTypeResponseBean) baseParser.info).getResult();
                    if (typeList.size() > 0) {
                        for (int i = 0; i < typeList.size(); i++) {
                            optionList.add(typeList.get(i).getName());
                        }
                    }
                } else {
                    ToastUtils.showLongSafe(baseParser.body.getMessage());
                }

            }
        });
    }
}
