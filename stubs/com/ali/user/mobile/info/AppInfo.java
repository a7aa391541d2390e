// Stand-in for the sign-in SDK's app information holder (com.ali.user.mobile.info).
// A plain stand-in: there is no sign-in SDK, so it reports no SDK version.
package com.ali.user.mobile.info;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** Version of the sign-in SDK; empty, as no SDK is present. */
    public String getSdkVersion() {
        return "";
    }
}
