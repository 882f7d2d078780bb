/*
 * Shares one Baidu LocationClient, configured for GPS and address lookup, across all callers
 * through a static field.
 */
package com.jaldebex.gashelper.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位：一个定位客户端（要求返回地址），结果交给调用者的监听；调用者收到后自行stop
 */
public class LocationUtils {
    public static LocationClient mLocationClient;
    private static final LocationUtils INSTANCE = new LocationUtils();

    /**
     * Only the first call builds the client, so later calls ignore their context. Every call
     * registers its listener again, and nothing here unregisters it.
     */
    public static LocationUtils getDefault(Context context, BDAbstractLocationListener listener) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            mLocationClient.setLocOption(option);
        }
        mLocationClient.registerLocationListener(listener);
        return INSTANCE;
    }

    /**
     * Requires getDefault to have run first, because mLocationClient is null before that.
     */
    public void start() {
        mLocationClient.start();
    }
}
