/*
 * Checks the rules beneath the account flows. It covers how both parsers read the reply envelope
 * and unparseable or null bodies, and how each request class reports a dropped connection or a
 * refused token. It also covers which toast each login, register and change-password check shows.
 * Form checks run one after another on a single screen through submit.
 */
package com.jaldebex.gashelper;

import static com.jaldebex.gashelper.AccountTest.open;
import static com.jaldebex.gashelper.AccountTest.started;
import static com.jaldebex.gashelper.AccountTest.toast;
import static com.jaldebex.gashelper.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.activity.LoginActivity;
import com.jaldebex.gashelper.activity.ModifyPwdActivity;
import com.jaldebex.gashelper.activity.RegisterActivity;
import com.jaldebex.gashelper.activity.SplashActivity;
import com.jaldebex.gashelper.entity.VersionBean;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The rules the account jobs rest on: checks, refusals, the reply envelope and the token. */
public class AccountRulesTest extends AppTestBase {

    /**
     * ShadowToast.showedToast matches any toast recorded since the last reset. Clearing the record
     * first means an earlier step's toast with the same text cannot satisfy the wait before this
     * click's own toast appears.
     */
    static void submit(Activity a, int button, String message) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        toast(message);
    }

    @Test
    public void envelope() {
        // versionNo arrives as the string "7" and is read back as the int 7. So the typed info
        // bean is filled from the same top-level object that carries status and message.
        BaseParser2<VersionBean> ok = new BaseParser2<>("{\"status\":0,\"message\":\"成功\",\"versionNo\":\"7\"}", VersionBean.class);
        assertTrue(ok.body.isSuccess());
        assertEquals(7, ok.info.getVersionNo());
        // A refusal with status 1 still parses: isSuccess is false and the server's message is
        // kept unchanged.
        BaseParser2<VersionBean> refused = new BaseParser2<>("{\"status\":1,\"message\":\"密码错误\"}", VersionBean.class);
        assertFalse(refused.body.isSuccess());
        assertEquals("密码错误", refused.body.getMessage());
        // An HTML error page and a null body must both map to status -1, rather than throwing.
        // This holds for the app's parser and for the frame's parser of the same name, with and
        // without a target class.
        for (String bad : new String[]{"<html>502</html>", null}) {
            assertEquals(-1, new BaseParser2<>(bad, VersionBean.class).body.getStatus());
            assertEquals(-1, new com.obvalin.pangpan.frame.http.BaseParser2<>(bad, com.obvalin.pangpan.frame.http.BaseEntity.class).body.getStatus());
            assertEquals(-1, new BaseParser2<>(bad).body.getStatus());
            assertEquals(-1, new com.obvalin.pangpan.frame.http.BaseParser2<>(bad).body.getStatus());
        }
        // The three-argument constructors are held to the same -1 rule for an HTML body.
        assertEquals(-1, new BaseParser2<>("<html>502</html>", VersionBean.class, true).body.getStatus());
        assertEquals(-1, new com.obvalin.pangpan.frame.http.BaseParser2<>("<html>502</html>", com.obvalin.pangpan.frame.http.BaseEntity.class, true).body.getStatus());
    }

    @Test
    public void aLostConnectionReachesTheFailureCallback() throws Exception {
        // loginAs leaves a saved login in SPUtils, which the splash part below tries to reuse.
        String token = loginAs("13800000001");
        // With /normal/getuser marked down, all three request classes must take their failure
        // callback. Each one writes to its own slot, so the wait ends only once every class has
        // answered.
        server.down.add("/normal/getuser");
        String[] got = new String[3];
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST).addHeader("Authorization", token)
                .post(r -> got[0] = "ok", r -> got[0] = "failed");
        new NohttpStringRequestNew(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST).addHeader("Authorization", token)
                .post(r -> got[1] = "ok", r -> got[1] = "failed");
        new com.obvalin.pangpan.frame.http.NohttpStringRequestNew(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST)
                .addHeader("Authorization", token).post(r -> got[2] = "ok", r -> got[2] = "failed");
        waitFor(() -> got[0] != null && got[1] != null && got[2] != null);
        assertEquals("[failed, failed, failed]", java.util.Arrays.toString(got));

        // Taking /login down makes the splash's automatic login fail. The app must then fall back
        // to LoginActivity with the toast asserted below, instead of opening MainActivity.
        server.down.add("/login");
        ShadowToast.reset();
        open(SplashActivity.class, null);
        started(LoginActivity.class);
        assertEquals("自动登录失败...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverChecksTheToken() throws Exception {
        String token = loginAs("13800000001");
        String[] got = new String[3];
        // Three cases: no header value, an unknown token, and the token from loginAs.
        String[] sent = {null, "unknown", token};
        for (int i = 0; i < 3; i++) {
            // k copies i because the lambdas can capture only effectively final locals.
            int k = i;
            new NohttpStringRequest(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST).addHeader("Authorization", sent[i])
                    .post(r -> got[k] = r, r -> got[k] = "failed");
        }
        waitFor(() -> got[0] != null && got[1] != null && got[2] != null);
        // The first two come back as status -2 JSON in the success slot, so this request class
        // passes a refusal on as an ordinary reply.
        for (int i = 0; i < 2; i++) {
            assertEquals(-2, JSON.parseObject(got[i]).getIntValue("status"));
            assertEquals("无权限", JSON.parseObject(got[i]).getString("message"));
        }
        // Only the valid token gets the user record back.
        assertEquals("13800000001", JSON.parseObject(got[2]).getString("phoneNumber"));
    }

    @Test
    public void rejectedTokenLogsInAgainAndResends() throws Exception {
        String old = loginAs("13800000001");
        // After the reset the old token no longer works. The request must log in again with the
        // saved phone and password before it can return status 0.
        server.reset();
        String[] got = {null};
        new NohttpStringRequestNew(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST).addHeader("Authorization", old)
                .post(r -> got[0] = r, r -> got[0] = "failed");
        waitFor(() -> got[0] != null);
        assertEquals(0, JSON.parseObject(got[0]).getIntValue("status"));
        // The stored user now holds the token from that fresh login.
        assertNotEquals(old, AppCons.getUser().getToken());

        server.reset();
        // A stale saved password makes that re-login fail in turn.
        SPUtils.getInstance("jaldebex").put("password", "stale");
        got[0] = null;
        // Here the callbacks are swapped: success writes "ok" and failure keeps the body. So the
        // assertion below proves that the login refusal reaches the failure callback.
        new NohttpStringRequestNew(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST).addHeader("Authorization", old)
                .post(r -> got[0] = "ok", r -> got[0] = r);
        waitFor(() -> got[0] != null);
        assertEquals("密码错误", JSON.parseObject(got[0]).getString("message"));
    }

    @Test
    public void frameResendsARefusedRequestOnceThenAnswersTheRefusal() {
        String[] got = {null};
        new com.obvalin.pangpan.frame.http.NohttpStringRequestNew(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST)
                .addHeader("Authorization", "unknown").post(r -> got[0] = r, r -> got[0] = "failed");
        waitFor(() -> got[0] != null);
        // The frame's NohttpStringRequestNew hands the -2 refusal to its success callback, since
        // got holds parseable JSON rather than "failed".
        assertEquals(-2, JSON.parseObject(got[0]).getIntValue("status"));
    }

    @Test
    public void loginRefusals() {
        LoginActivity a = open(LoginActivity.class, null);
        // A phone without a password still gets the same message as two empty fields.
        submit(a, R.id.login_btn, "用户名或密码不能为空");
        type(a, R.id.phone, "13800000001");
        submit(a, R.id.login_btn, "用户名或密码不能为空");
        type(a, R.id.password, "wrong");
        // The server's refusal reaches this screen with "请求错误" prefixed to it.
        submit(a, R.id.login_btn, "请求错误密码错误");
        // A refused login must not turn automatic login on.
        assertEquals("", SPUtils.getInstance("jaldebex").getString("autoLogin"));

        SPUtils sp = SPUtils.getInstance("jaldebex");
        // Saved credentials with a wrong password make the splash's automatic login fail at the
        // server.
        sp.put("autoLogin", "true");
        sp.put("phoneNumber", "13800000001");
        sp.put("password", "stale");
        open(SplashActivity.class, null);
        started(LoginActivity.class);
        // On this path the toast is the server's message alone, without the prefix the login
        // screen adds.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecks() {
        RegisterActivity a = open(RegisterActivity.class, null);
        // The code button and the register button each report an empty phone with their own
        // message.
        submit(a, R.id.get_code_btn, "手机号不能为空");
        submit(a, R.id.tv_regist_btn, "请输入手机号");
        type(a, R.id.et_phone_regist, "13800000001");
        // Once a phone is typed, requesting a code goes to the server, which refuses a number that
        // already has an account.
        submit(a, R.id.get_code_btn, "该手机号已注册");
        submit(a, R.id.tv_regist_btn, "验证码不能为空");
        type(a, R.id.et_code_regist, "000000");
        submit(a, R.id.tv_regist_btn, "密码不能为空");
        type(a, R.id.et_pwd_regist, "abc1234");
        // "abc1234" has letters and digits but only 7 characters, so the 8-to-16 length rule
        // trips. The next value, "abcdefgh", passes length but has no digit.
        submit(a, R.id.tv_regist_btn, "密码长度为8到16位");
        type(a, R.id.et_pwd_regist, "abcdefgh");
        submit(a, R.id.tv_regist_btn, "密码由英文字母、数字两种组成");
        type(a, R.id.et_pwd_regist, "abcd1234");
        // The confirmation field was empty in every earlier step, so the mismatch check runs only
        // after the password rules pass.
        submit(a, R.id.tv_regist_btn, "两次输入的密码不一样");
        type(a, R.id.et_confirm_regist, "abcd1234");
        // With every local check passing, the server refuses the already-registered phone on
        // submit as well.
        submit(a, R.id.tv_regist_btn, "该手机号已注册");
        type(a, R.id.et_phone_regist, "13900000008");
        // A fresh phone gets past that check, and then the made-up code is refused.
        submit(a, R.id.tv_regist_btn, "验证码错误");
        // None of these refusals closes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void changePasswordChecks() throws Exception {
        loginAs("13800000001");
        ModifyPwdActivity a = open(ModifyPwdActivity.class, null);
        // This screen also checks the phone first, with the same empty-phone message the register
        // button uses.
        submit(a, R.id.tv_regist_btn, "请输入手机号");
        type(a, R.id.et_phone_regist, "13800000001");
        submit(a, R.id.tv_regist_btn, "验证码不能为空");
        type(a, R.id.et_code_regist, "000000");
        submit(a, R.id.tv_regist_btn, "旧密码不能为空");
        type(a, R.id.et_pwd_regist, "654321");
        submit(a, R.id.tv_regist_btn, "新密码不能为空");
        type(a, R.id.et_confirm_regist, "abcdefgh");
        // The mismatch is checked before composition: "abcdefgh" with an empty second entry gets
        // the mismatch message.
        submit(a, R.id.tv_regist_btn, "两次输入密码不一致");
        type(a, R.id.et_confirm2_regist, "abcdefgh");
        submit(a, R.id.tv_regist_btn, "密码由英文字母、数字两种组成");
        type(a, R.id.et_confirm_regist, "abc123");
        type(a, R.id.et_confirm2_regist, "abc123");
        // "abc123" mixes letters and digits but has only 6 characters, so the length rule trips.
        submit(a, R.id.tv_regist_btn, "密码长度为8到16位");
        type(a, R.id.et_confirm_regist, "abcd1234");
        type(a, R.id.et_confirm2_regist, "abcd1234");
        // A wrong old password is reported ahead of the made-up code. With the correct old
        // password, the code is refused next.
        submit(a, R.id.tv_regist_btn, "旧密码错误");
        type(a, R.id.et_pwd_regist, "123456");
        submit(a, R.id.tv_regist_btn, "验证码错误");
        // None of the refused attempts changed anything, since the original password still logs
        // in.
        assertEquals(0, post("/login", null, Map.of("phoneNumber", "13800000001", "password", "123456")).getIntValue("status"));
    }
}
