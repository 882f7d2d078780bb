// Stand-in for Baidu Location SDK (com.baidu.location), written for this app.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates through Android's LocationManager (network provider, plus GPS with setOpenGps) and,
 * with setIsNeedAddress, finds the address through android.location.Geocoder on a worker thread.
 * Fixes reach the registered listeners on the main thread. Without a location permission or an
 * enabled provider, start() delivers nothing. A recent last-known position is delivered at once.
 */
public class LocationClient {
    private static final long RECENT_MS = 2 * 60 * 1000;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override public void onLocationChanged(Location location) { deliver(location); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
        @Override public void onProviderEnabled(String provider) {}
        @Override public void onProviderDisabled(String provider) {}
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        stop();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Log.w("LocationClient", "no location permission or service");
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) providers.add(LocationManager.GPS_PROVIDER);
        try {
            Location best = null;
            for (String p : providers) {
                Location last = lm.getLastKnownLocation(p);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null && System.currentTimeMillis() - best.getTime() < RECENT_MS) {
                deliver(best);
                if (option.scanSpan < 1000) return;
            }
            for (String p : providers) lm.requestLocationUpdates(p, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w("LocationClient", e);
            stop();
        }
    }

    public void stop() {
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(updates);
    }

    private void deliver(final Location location) {
        if (!started) return;
        if (option.scanSpan < 1000) stop();
        if (!option.needAddress) {
            post(new BDLocation(location.getLatitude(), location.getLongitude(), null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new BDLocation(location.getLatitude(), location.getLongitude(), addressOf(location)));
            }
        }, "LocationClient-address").start();
    }

    private String addressOf(Location location) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) return null;
            Address a = found.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
            return sb.length() > 0 ? sb.toString() : null;
        } catch (Exception e) {
            Log.w("LocationClient", "address lookup failed", e);
            return null;
        }
    }

    private void post(final BDLocation result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(result);
            }
        });
    }
}
