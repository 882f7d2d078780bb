/*
 * Validates the phone and password fields, posts them to /login and, on success, saves the
 * returned user and the credentials in the "jaldebex" preferences, then opens MainActivity and
 * finishes itself. processClick sends the login button to loginRequest and the register button to
 * RegisterActivity. checkParame must pass first, because it copies the field text into the
 * phoneNumber and password fields that the success callback later reuses. The user's loginType
 * decides the value of AppCons.isManager.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    EditText phone, pwd;
    TextView loginBtn, registerBtn;
    /**
     * These hold the values captured at validation time, so edits made while the request is in
     * flight do not change what gets stored.
     */
    private String phoneNumber = "", password = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);


    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                gotoActivity(RegisterActivity.class);
                break;
            case R.id.login_btn:
                loginRequest();
                break;
            default:
                break;
        }
    }

    private void loginRequest() {
        if (checkParame()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("phoneNumber", phoneNumber);
            param.put("password", password);

            // The dialog is dismissed as the first step of the success callback.
            showProgressDialogNew();
            NohttpRequest request = new NohttpRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
            request.post(param, new NohttpRequest.SuccessCallBack() {
                @Override
                public void callBack(JSONObject response) {
                    LoginActivity.this.dismissProgressDialogNew();
                    BaseParser parser = new BaseParser(response, UserEntity.class);

                    if (parser.body.isSuccess()) {
                        UserEntity user = (UserEntity) parser.info;
                        // The phone number is taken from the user's input and set on the parsed
                        // user object.
                        user.setPhoneNumber(phoneNumber);
                        // Only the string "1" gives "1"; any other value, including null, gives
                        // "2". Calling equals on the literal means a null loginType does not
                        // throw.
                        if ("1".equals(user.getLoginType())) {
                            //管理员登陆
                            AppCons.isManager = "1";
                        } else {
                            AppCons.isManager = "2";
                        }
                        // The user is stored as a JSON string, next to an autoLogin flag and the
                        // raw credentials.
                        SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                        SPUtils.getInstance("jaldebex").put("autoLogin", "true");
                        SPUtils.getInstance("jaldebex").put("phoneNumber", phoneNumber);
                        SPUtils.getInstance("jaldebex").put("password", password);
                        gotoActivityFinishSelf(MainActivity.class);
                    } else {
                        // On failure the screen stays open and shows the server message after a
                        // fixed prefix.
                        ToastUtils.showLongSafe("请求错误" + parser.body.getMessage());
                    }
                }
            });
        }
    }

    private boolean checkParame() {

        // Both fields must be non-empty before anything is copied into the fields or sent to the
        // server.
        if (!EmptyUtils.isEmpty(phone.getText().toString()) && !EmptyUtils.isEmpty(pwd.getText().toString())) {
            phoneNumber = phone.getText().toString();
            password = pwd.getText().toString();
            return true;
        } else {
            ToastUtils.showLongSafe("用户名或密码不能为空");
            return false;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.login_title_layout), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("登录")
                .setLeftIconSrc(0)
                .setTextColor(R.color.white);
        pwd = F(R.id.password);
        phone = F(R.id.phone);
        loginBtn = F(R.id.login_btn);
        registerBtn = F(R.id.register_btn);
        C(loginBtn);
        C(registerBtn);
    }


    @Override
    protected void initData() {

    }
}
