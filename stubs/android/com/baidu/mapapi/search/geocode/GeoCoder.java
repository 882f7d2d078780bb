// Stand-in for Baidu Map SDK search (com.baidu.mapapi), written for this app.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding through android.location.Geocoder on a worker thread; the result reaches the
 * listener on the main thread. newInstance() takes no Context, so the application context is
 * obtained from android.app.ActivityThread.currentApplication().
 */
public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {}

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    /** Starts the search; false when the option has no location or this coder was destroyed. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option.location.latitude, option.location.longitude);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (!destroyed && l != null) l.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static ReverseGeoCodeResult lookUp(double lat, double lon) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (found == null || found.isEmpty()) return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
            Address a = found.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
            return sb.length() > 0 ? new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, sb.toString())
                    : new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } catch (IOException e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
        } catch (Exception e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
    }
}
