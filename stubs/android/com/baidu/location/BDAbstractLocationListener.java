// Stand-in for Baidu Location SDK (com.baidu.location), written for this app.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** Called on the main thread for each fix. */
    public abstract void onReceiveLocation(BDLocation location);
}
