/*
 * Drives each account flow end to end under Robolectric. Tests open activities, type into fields,
 * click buttons, and wait on toasts and started activities while the in-process server answers
 * requests. State passes between steps through AppCons statics and the SPUtils store named
 * "jaldebex", which loginAs fills before a screen opens. open, started and toast are also imported
 * statically by AccountRulesTest.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.jaldebex.gashelper.activity.AboutActivity;
import com.jaldebex.gashelper.activity.LoginActivity;
import com.jaldebex.gashelper.activity.MainActivity;
import com.jaldebex.gashelper.activity.ModifyPwdActivity;
import com.jaldebex.gashelper.activity.RegisterActivity;
import com.jaldebex.gashelper.activity.SplashActivity;
import com.jaldebex.gashelper.fragment.IndividualFragment;
import com.jaldebex.gashelper.fragment.ManagerFragment;
import com.jaldebex.gashelper.fragment.MineFragment;
import com.jaldebex.gashelper.fragment.ProductFragment;
import com.jaldebex.gashelper.utils.BABAUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account jobs, each through its screens against the stand-in server. */
public class AccountTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume and makes it visible. So its
     * views exist, and its start-up requests have been issued, when this returns.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Waits for the next activity the app starts (skipping the permission request) and checks which one it is. */
    static Intent started(Class<?> c) {
        Intent[] i = {null};
        // Each call pops one recorded intent, so an intent without a component is consumed and the
        // loop moves on to the next.
        waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && i[0].getComponent() != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /**
     * showedToast matches any toast since the last ShadowToast reset. Callers that must not count
     * an earlier identical toast reset first, as submit does.
     */
    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Fails by timeout unless the login is accepted. MainActivity is then built from the very
     * intent the login screen started.
     */
    static MainActivity login(String phone, String pwd) {
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.phone, phone);
        type(a, R.id.password, pwd);
        a.findViewById(R.id.login_btn).performClick();
        return open(MainActivity.class, started(MainActivity.class));
    }

    static Class<?> shown(MainActivity m) {
        // An always-true wait still idles the main looper once, so pending fragment transactions
        // run before the fragments are inspected.
        waitFor(() -> true);
        // Returns the first visible fragment in the container, or null if none is shown.
        for (Fragment f : m.getFragmentManager().getFragments()) if (f.getId() == R.id.container && !f.isHidden()) return f.getClass();
        return null;
    }

    /**
     * Tabs are the navigater's children in order; the tests click indexes 1 and 2.
     */
    static View tab(MainActivity m, int i) {
        return ((ViewGroup) m.findViewById(R.id.navigater)).getChildAt(i);
    }

    @Test
    public void splashWithSavedLoginLogsInAgain() throws Exception {
        String old = loginAs("13800000002");
        // Setting isManager to "0" first means the "2" asserted below can only come from the
        // splash's own login.
        AppCons.isManager = "0";
        open(SplashActivity.class, null);
        started(MainActivity.class);
        // A token different from the one loginAs stored shows the splash really logged in again.
        assertEquals("2", AppCons.isManager);
        assertNotEquals(old, AppCons.getUser().getToken());
        assertEquals("13800000002", AppCons.getUser().getPhoneNumber());
    }

    @Test
    public void splashWithoutLoginOpensLoginAfterASecond() {
        open(SplashActivity.class, null);
        // Only 900 ms in, nothing has started yet. Another 100 ms, making 1000, is enough for
        // LoginActivity to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        started(LoginActivity.class);
    }

    @Test
    public void loginSavesTheLoginAndOpensMainByRole() {
        login("13800000001", "123456");
        SPUtils sp = SPUtils.getInstance("jaldebex");
        assertEquals("true", sp.getString("autoLogin"));
        assertEquals("13800000001", sp.getString("phoneNumber"));
        assertEquals("123456", sp.getString("password"));
        // loginType "1" maps to isManager "1"; the second account's role maps to "2".
        assertEquals("1", AppCons.getUser().getLoginType());
        assertEquals("1", AppCons.isManager);
        login("13800000002", "123456");
        assertEquals("2", AppCons.isManager);
    }

    @Test
    public void registerWithPickedTypeAndCaptchaThenLogIn() {
        RegisterActivity a = open(RegisterActivity.class, null);
        AlertDialog[] d = {null};
        // The type dialog has wheel entries only once the user types have loaded. Until then it is
        // dismissed and the spinner is clicked again.
        waitFor(() -> {
            a.findViewById(R.id.spin_type_regist).performClick();
            d[0] = (AlertDialog) ShadowDialog.getLatestDialog();
            boolean loaded = ((NumberPicker) shadowOf(d[0]).getView()).getDisplayedValues() != null;
            if (!loaded) d[0].dismiss();
            return loaded;
        });
        // One more idle lets the dialog settle before its wheel is moved to entry 1 and confirmed.
        // The label then shows that entry's name.
        waitFor(() -> true);
        ((NumberPicker) shadowOf(d[0]).getView()).setValue(1);
        d[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("商业用户", text(a, R.id.user_type));

        type(a, R.id.et_phone_regist, "13900000009");
        a.findViewById(R.id.get_code_btn).performClick();
        toast("短信已发送,请注意查收");
        // Sending a code starts a countdown at 59s, and a second click during it is refused with
        // the remaining time.
        assertEquals("59s", text(a, R.id.get_code_btn));
        a.findViewById(R.id.get_code_btn).performClick();
        toast("请等待59s");
        // Idling 60 seconds of looper time runs the countdown out, and the button returns to its
        // retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(a, R.id.get_code_btn));

        // server.lastCaptcha reads the code issued to this phone, so the test does not have to
        // know it.
        type(a, R.id.et_code_regist, server.lastCaptcha("13900000009"));
        type(a, R.id.et_pwd_regist, "abc12345");
        type(a, R.id.et_confirm_regist, "abc12345");
        a.findViewById(R.id.tv_regist_btn).performClick();
        toast("注册成功");
        // A successful registration finishes the screen.
        assertTrue(a.isFinishing());

        login("13900000009", "abc12345");
        // The new account logs in with role "1" and keeps the user type picked in the dialog.
        assertEquals("1", AppCons.isManager);
        assertEquals("商业用户", AppCons.getUser().getUserType().getName());
    }

    @Test
    public void changePasswordFromMine() throws Exception {
        loginAs("13800000001");
        MainActivity m = open(MainActivity.class, null);
        // Tab 2 holds the entries for changing the password, binding, about and exit.
        tab(m, 2).performClick();
        waitFor(() -> true);
        m.findViewById(R.id.ll_modifypwd_minefragment).performClick();
        // The entry starts ModifyPwdActivity, which is built from that intent just as Android
        // would build it.
        ModifyPwdActivity a = open(ModifyPwdActivity.class, started(ModifyPwdActivity.class));
        type(a, R.id.et_phone_regist, "13800000001");
        a.findViewById(R.id.get_code_btn).performClick();
        toast("短信已发送,请注意查收");
        type(a, R.id.et_code_regist, server.lastCaptcha("13800000001"));
        type(a, R.id.et_pwd_regist, "123456");
        type(a, R.id.et_confirm_regist, "new12345");
        type(a, R.id.et_confirm2_regist, "new12345");
        a.findViewById(R.id.tv_regist_btn).performClick();
        toast("修改成功");
        // A successful change sends the user to LoginActivity and finishes both the form and
        // MainActivity.
        started(LoginActivity.class);
        assertTrue(a.isFinishing() && m.isFinishing());
        // The old password is refused afterwards, and the login below fails by timeout unless the
        // new one is accepted.
        assertEquals("密码错误", post("/login", null, java.util.Map.of("phoneNumber", "13800000001", "password", "123456")).getString("message"));
        login("13800000001", "new12345");
    }

    @Test
    public void mainTabsByRole() throws Exception {
        loginAs("13800000001");
        MainActivity m = open(MainActivity.class, null);
        assertEquals(IndividualFragment.class, shown(m));
        tab(m, 1).performClick();
        // Tab 1 for this role only shows a toast and leaves the same fragment in place.
        toast(m.getString(R.string.progressing_tips));
        assertEquals(IndividualFragment.class, shown(m));
        tab(m, 2).performClick();
        assertEquals(MineFragment.class, shown(m));

        loginAs("13800000002");
        // Clearing the flag first means the wait below passes only once this MainActivity sets it
        // again.
        AppCons.IS_ALLOW_JZQTZ_ZW = false;
        m = open(MainActivity.class, null);
        assertEquals(ManagerFragment.class, shown(m));
        // Once the flag is set, BABAUtils holds first-level entries that include "采集管理".
        waitFor(() -> AppCons.IS_ALLOW_JZQTZ_ZW);
        assertTrue(BABAUtils.getInstance().getFirstLevelBaBa().contains("采集管理"));
        tab(m, 1).performClick();
        assertEquals(ProductFragment.class, shown(m));
    }

    @Test
    public void mineShowsPhoneEntriesByRoleAboutAndLogsOut() throws Exception {
        loginAs("13800000002");
        MainActivity m = open(MainActivity.class, null);
        tab(m, 2).performClick();
        waitFor(() -> true);
        assertEquals("13800000002", text(m, R.id.textView));
        // For this role both the bind entry and the change-password entry are hidden.
        assertEquals(View.GONE, m.findViewById(R.id.ll_bind_minefragment).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.ll_modifypwd_minefragment).getVisibility());

        // Clearing the cached contact fields means the wait below passes only if AboutActivity
        // loads them from the server.
        AppCons.CONTACT_ADDR = AppCons.CONTACT_COMPANYNAME = AppCons.CONTACT_CONTACT = "";
        AppCons.CONTACT_EMAIL = AppCons.CONTACT_PHONE = AppCons.CONTACT_WORKTIME = "";
        m.findViewById(R.id.ll_about_minefragment).performClick();
        AboutActivity about = open(AboutActivity.class, started(AboutActivity.class));
        // The company name is polled because it arrives from a request; the other fields are read
        // once it is there.
        waitFor(() -> text(about, R.id.tv_companyname).equals("示例燃气有限公司"));
        assertEquals("400-000-0000", text(about, R.id.tv_contactnum));
        assertEquals("周一至周日 8:00-20:00", text(about, R.id.tv_worktime));

        // Exit starts LoginActivity, finishes MainActivity and clears the stored token.
        m.findViewById(R.id.tv_exit_minefragment).performClick();
        started(LoginActivity.class);
        assertTrue(m.isFinishing());
        assertEquals(null, AppCons.getUser().getToken());

        loginAs("13800000001");
        m = open(MainActivity.class, null);
        tab(m, 2).performClick();
        waitFor(() -> true);
        // The role from 13800000001's login shows both entries that were hidden for the other
        // role.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_bind_minefragment).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_modifypwd_minefragment).getVisibility());
    }
}
