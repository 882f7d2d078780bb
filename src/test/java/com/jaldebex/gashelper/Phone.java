package com.jaldebex.gashelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The phone's part for the launcher (Launch), what Android and its user do around the app:
 * permission prompts (printed; `allow` grants them as tapping Allow does), notifications (printed
 * when posted or changed; `notification` taps the latest), intents that leave the app (printed),
 * the phone's position (`locate`, on LocationManager and Geocoder) and a gallery (a few pictures
 * written here and answered to MediaStore's queries, which the album makes).
 */
class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /** Each notification's last printed line, by id. */
    private final Map<Integer, String> shown = new HashMap<>();
    private StatusBarNotification latest;
    /** The permission request that waits for an answer, and the activity that made it. */
    private ShadowActivity.PermissionsRequest asked;
    private Activity asking;
    private final Set<ShadowActivity.PermissionsRequest> seen = new HashSet<>();

    /** What the geocoder answers for any position: the address last given by `locate`. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /** MediaStore's content provider: the gallery's pictures as images, and no videos. */
    public static class Gallery extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (!uri.getPathSegments().contains("images")) {
                return c;
            }
            System.out.println("gallery: " + pictures.size() + " pictures (tap iv_album_content_image <n> picks one)");
            for (File f : pictures) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = f.getParentFile().getName(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                        case MediaStore.MediaColumns.DATE_ADDED: row[i] = f.lastModified() / 1000; break;
                        case MediaStore.MediaColumns.SIZE: row[i] = f.length(); break;
                        default: row[i] = 0; // latitude, longitude
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes the gallery (six small pictures of plain colours in DCIM/Camera), serves it to MediaStore's queries, turns location on. */
    Phone() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        for (int i = 0; i < colours.length; i++) {
            File f = new File(dir, "IMG_" + (i + 1) + ".jpg");
            Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            f.setLastModified(System.currentTimeMillis() - i * 60_000L); // the album lists the newest first
            Gallery.pictures.add(f);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // the network's position is on, as on most phones; where the phone is comes with `locate`
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Prints what the phone shows its user besides the screen: a new permission request, a posted or changed notification. */
    void settle(Activity top) {
        ShadowActivity.PermissionsRequest r = shadowOf(top).getLastRequestedPermission();
        if (r != null && seen.add(r)) {
            asked = r;
            asking = top;
            System.out.println("permission request: " + String.join(", ", r.requestedPermissions).replace("android.permission.", "") + " (allow)");
        }
        notifications();
    }

    private void notifications() {
        for (StatusBarNotification s : nm.getActiveNotifications()) {
            Notification n = s.getNotification();
            String line = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0 ? " | progress " + n.extras.getInt(Notification.EXTRA_PROGRESS)
                    + "/" + n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) : "");
            if (!line.equals(shown.put(s.getId(), line))) {
                System.out.println("notification: " + line);
                latest = s;
            }
        }
    }

    /** Prints an intent that leaves the app (no component of its own), as the phone hands it to another app. */
    void leave(Intent intent) {
        notifications(); // those posted before it first
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission prompt, printed from the activity's request
        }
        System.out.println("intent out: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
    }

    /** Grants the waiting permission request and delivers the answer to the activity that asked, as tapping Allow does. */
    void allow() {
        if (asked == null) {
            System.out.println("! no permission request");
            return;
        }
        String[] p = asked.requestedPermissions;
        shadowOf(app).grantPermissions(p);
        int[] granted = new int[p.length]; // all PERMISSION_GRANTED (0)
        Activity a = asking;
        int code = asked.requestCode;
        asked = null;
        a.onRequestPermissionsResult(code, p, granted);
    }

    /** Taps the latest notification: sends its content intent (an auto-cancel one goes away). */
    void tapNotification() throws Exception {
        Notification n = latest != null ? latest.getNotification() : null;
        if (n == null || n.contentIntent == null) {
            System.out.println("! no notification to tap");
            return;
        }
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            nm.cancel(latest.getId());
            latest = null;
        }
        n.contentIntent.send();
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        System.out.println("(tapped: " + (i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction()) + ")");
    }

    /** Sets the phone's position (network provider) and what the geocoder answers for it: locate <lat> <lon> <address>. */
    void locate(String[] w) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(Double.parseDouble(w[1]));
        here.setLongitude(Double.parseDouble(w[2]));
        here.setTime(System.currentTimeMillis());
        Address a = new Address(Locale.getDefault());
        a.setLatitude(here.getLatitude());
        a.setLongitude(here.getLongitude());
        a.setAddressLine(0, w.length > 3 ? w[3] : "");
        Places.found = w.length > 3 ? Collections.singletonList(a) : Collections.<Address>emptyList();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }
}
