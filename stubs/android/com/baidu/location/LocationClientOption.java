// Stand-in for Baidu Location SDK (com.baidu.location), written for this app.
package com.baidu.location;

/** Options of a LocationClient. */
public class LocationClientOption {
    boolean openGps, needAddress;
    int scanSpan;

    /** Also use the GPS provider (the network provider is always used when enabled). */
    public void setOpenGps(boolean open) { openGps = open; }

    /** Look up the address of each fix (android.location.Geocoder) for BDLocation.getAddrStr(). */
    public void setIsNeedAddress(boolean need) { needAddress = need; }

    /** Interval between fixes in ms; below 1000 a single fix is delivered per start(). */
    public void setScanSpan(int millis) { scanSpan = millis; }
}
