// Stand-in for Baidu Location SDK (com.baidu.location), written for this app.
package com.baidu.location;

/** A position fix: WGS84 latitude/longitude from Android's LocationManager, address if asked for. */
public class BDLocation {
    private final double latitude, longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /** The address of the fix, or null when none was asked for or none was found. */
    public String getAddrStr() { return addrStr; }
}
