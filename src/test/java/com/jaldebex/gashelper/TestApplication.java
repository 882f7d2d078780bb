package com.jaldebex.gashelper;

/** The app's Application, created by Robolectric after the stand-in server's addresses are set (AppCons reads them once). */
public class TestApplication extends GasHelperApplication {
    static {
        AppTestBase.server.getPort();
    }
}
