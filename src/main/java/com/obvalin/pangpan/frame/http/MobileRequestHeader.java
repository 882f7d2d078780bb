/*
 * Lazy singleton header holding an AppInfo with an appCode. getInstance returns it typed as
 * BaseHeader, so callers must cast to reach appInfo.
 */
package com.obvalin.pangpan.frame.http;

/**
 * ESB 请求头
 */
public class MobileRequestHeader extends BaseHeader {
    private static MobileRequestHeader instance;
    public AppInfo appInfo = new AppInfo();

    public static BaseHeader getInstance() {
        if (instance == null) {
            instance = new MobileRequestHeader();
        }
        return instance;
    }

    public static class AppInfo {
        public String appCode;
    }
}
