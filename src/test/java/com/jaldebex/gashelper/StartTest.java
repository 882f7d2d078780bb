package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaldebex.gashelper.activity.LoginActivity;
import com.jaldebex.gashelper.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesLoginWhenNoLoginIsSaved() {
        assertEquals(GasHelperApplication.class, RuntimeEnvironment.getApplication().getClass());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jaldebex.gashelper");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = startNext(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.phone));
        assertNotNull(login.findViewById(R.id.password));
        assertEquals("登录", ((TextView) login.findViewById(R.id.login_title_layout).findViewById(R.id.center_tv)).getText().toString());
    }
}
