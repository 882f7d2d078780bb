package com.jaldebex.gashelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvalin.pangpan.frame.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Tests run the app against one in-process stand-in server; its state is reset before each test.
 * Screens are laid out on a phone-sized screen.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;

    static {
        try {
            server = new StubServer(0);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("gashelper.base_url", url);
        System.setProperty("gashelper.url", url + "/gas");
        System.setProperty("gashelper.product_host", url + "/gas");
        System.setProperty("gashelper.jss_url", url + "/auth?");
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Lets requests still on their way answer within this test, not in the next one. */
    @After
    public void settle() {
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row at an adapter position, once the list, laid out on the screen, has scrolled to it as a user does. */
    protected static View rowView(RecyclerView rv, int adapterPos) {
        rv.scrollToPosition(adapterPos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(adapterPos) != null);
        return rv.findViewHolderForAdapterPosition(adapterPos).itemView;
    }

    /** Sets the showing picker dialog's wheels to the values (in order) and confirms it; a screen's progress dialog may show after the picker. */
    protected static void pick(int... values) {
        AlertDialog[] shown = {null};
        List<NumberPicker> wheels = new ArrayList<>();
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                wheels.clear();
                wheels(dialogs.get(i).getWindow().getDecorView(), wheels);
                if (dialogs.get(i).isShowing() && !wheels.isEmpty()) {
                    shown[0] = (AlertDialog) dialogs.get(i);
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        shown[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Builds the activity that the app started last (as Android would), checking its class. */
    protected static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Posts JSON to the server directly (setup only, not the path under test). */
    protected static JSONObject post(String path, String token, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppCons.BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return JSON.parseObject(buf.toString("UTF-8"));
    }

    /** Logs in and stores the login as LoginActivity does; returns the token. */
    protected static String loginAs(String phone) throws Exception {
        JSONObject user = post("/login", null, JSON.parseObject("{\"phoneNumber\":\"" + phone + "\",\"password\":\"123456\"}"));
        user.put("phoneNumber", phone);
        user.remove("status");
        user.remove("message");
        SPUtils sp = SPUtils.getInstance("jaldebex");
        sp.put("user", user.toJSONString());
        sp.put("autoLogin", "true");
        sp.put("phoneNumber", phone);
        sp.put("password", "123456");
        AppCons.isManager = "1".equals(user.getString("loginType")) ? "1" : "2";
        return user.getString("token");
    }
}
