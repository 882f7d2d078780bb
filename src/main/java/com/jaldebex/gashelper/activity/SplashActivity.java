/*
 * Decides where the app goes at launch. If the saved auto-login flag is "true", it logs in with
 * the stored phone number and password. On success it stores the role in `AppCons.isManager`,
 * saves the user as JSON and opens the main screen. A rejected login or a failed request goes to
 * the login screen, and with no auto-login the app goes there after a one-second wait.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;

public class SplashActivity extends BaseActivity {

    ImageView img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        autoLoginOrWait();
    }

    private void autoLoginOrWait() {
        // Only the exact string "true" starts auto-login; a missing value counts as off.
        if ("true".equals(SPUtils.getInstance("jaldebex").getString("autoLogin"))) {
            NohttpStringRequest nohttpRequest = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
            nohttpRequest.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
            nohttpRequest.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
            nohttpRequest.post(new NohttpStringRequest.SuccessCallBack() {
                        @Override
                        public void callBack(String response) {
                            BaseParser2 baseParser = new BaseParser2<>(response, UserEntity.class);
                            if (baseParser.body.isSuccess()) {
                                UserEntity user = (UserEntity) baseParser.info;
                                // The stored phone number is copied onto the user before it is
                                // saved.
                                user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                                // Login type "1" and "2" are kept as they are; any other value,
                                // including null, becomes "3".
                                if ("1".equals(user.getLoginType())) {
                                    AppCons.isManager = "1";
                                } else if ("2".equals(user.getLoginType())) {
                                    AppCons.isManager = "2";
                                } else {
                                    AppCons.isManager = "3";
                                }
                                // The user is saved as a JSON string under the key "user".
                                SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                                gotoActivityFinishSelf(MainActivity.class);
                            } else {
                                // The server message is shown only when it is non-empty; the login
                                // screen opens either way.
                                if (EmptyUtils.isNotEmpty(baseParser.body.getMessage())) {
                                    ToastUtils.showLongSafe(baseParser.body.getMessage());
                                }
                                gotoActivityFinishSelf(LoginActivity.class);
                            }
                        }
                    }, new NohttpStringRequest.FaileCallBack() {
                        @Override
                        public void callBack(String response) {
                            ToastUtils.showLongSafe("自动登录失败...");
                            gotoActivityFinishSelf(LoginActivity.class);
                        }
                    }
            );
        } else {
            // The handler is created once and reused.
            if (handler == null) {
                handler = new Handler();
            }
            // The app waits 1000 ms before moving to the login screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoActivityFinishSelf(LoginActivity.class);
                }
            }, 1000);

        }
    }

    Handler handler;

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        // The image is only bound here; nothing else in this class uses it.
        img = F(R.id.splash_img);
    }

    @Override
    protected void initData() {
    }
}
