/*
 * Checks the update offer that MainActivity shows at start. With a newer version on the server,
 * confirming the offer downloads the APK while notification 1 reports progress. The finished file
 * then goes to the installer, both directly and when the notification is tapped. The other two
 * tests expect no offer if the screen is destroyed before the version reply, or if the server's
 * version is changed.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaldebex.gashelper.activity.MainActivity;
import com.obvalin.pangpan.frame.activity.DownLoadApkFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** The update offer at start: version check, download with its notification, install. */
public class AppUpdateTest extends AppTestBase {

    @Before
    public void loggedInWithPermissions() throws Exception {
        // All these permissions are granted before any screen opens, so the start-up checks for
        // them pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A stored login lets MainActivity open directly.
        loginAs("13800000001");
    }

    /** The update offer among the shown dialogs (the screens also show progress dialogs). */
    static Dialog offer() {
        // The first shown dialog with a btn_confirm view is taken as the offer; the result is null
        // if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.btn_confirm) != null) return d;
        return null;
    }

    static Intent installing() {
        Intent[] i = {null};
        // Intents are popped until one carries ACTION_VIEW, the install request; the intents
        // before it are consumed.
        waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(i[0].getAction()));
        return i[0];
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        // Opening MainActivity triggers the version check that produces the offer.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] d = {null};
        waitFor(() -> (d[0] = offer()) != null);
        assertEquals("是否升级?", ((TextView) d[0].findViewById(R.id.tv_title)).getText().toString());
        d[0].findViewById(R.id.btn_confirm).performClick();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] n = {null};
        // Notification 1 is polled until its title reads "下载完成", at which point progress must be
        // 100.
        waitFor(() -> (n[0] = shadowOf(nm).getNotification(1)) != null && "下载完成".equals(n[0].extras.getString(Notification.EXTRA_TITLE)));
        assertEquals(100, n[0].extras.getInt(Notification.EXTRA_PROGRESS));
        // The notification must belong to a channel that exists.
        assertNotNull(nm.getNotificationChannel(n[0].getChannelId()));
        // Bytes fetched straight from the server are the reference the saved file is compared
        // against.
        byte[] served;
        try (InputStream in = new URL(AppCons.BASE_URL + "/files/app.apk").openStream()) {
            served = in.readAllBytes();
        }
        Intent install = installing();
        // The download is saved in the external files directory as com.jaldebex.gashelper_0.apk.
        String apk = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/com.jaldebex.gashelper_0.apk";
        assertArrayEquals(served, Files.readAllBytes(new File(apk).toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The notification's content intent carries apkPath. Starting DownLoadApkFinishActivity
        // with that intent must issue an install for the same URI as the direct one.
        Intent tapped = shadowOf(n[0].contentIntent).getSavedIntent();
        assertEquals(apk, tapped.getStringExtra("apkPath"));
        Robolectric.buildActivity(DownLoadApkFinishActivity.class, tapped).setup();
        // installing() pops the next install intent, which here is the one started by
        // DownLoadApkFinishActivity.
        assertEquals(install.getData(), installing().getData());
    }

    @Test
    public void noOfferOnceTheScreenIsClosed() throws Exception {
        synchronized (server) { // the version answers once the screen is gone
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Waits 1.5 seconds of wall time, so a late version reply has landed before the dialogs
        // are checked.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(offer());
    }

    @Test
    public void noOfferWhenTheServersVersionIsNotNewer() throws Exception {
        // The server keeps its data in a private db JSON object. Reflection reaches it to set the
        // served versionNo to "6" before MainActivity asks.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(server)).getJSONObject("version").put("versionNo", "6");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The same 1.5-second wait gives the version reply time to arrive.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(offer());
    }
}
