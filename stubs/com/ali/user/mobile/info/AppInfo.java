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

    /** App key the sign-in SDK is set up with; empty, as no SDK is present. */
    public String getAppKey(android.content.Context context) {
        return "";
    }

    /** Product id the sign-in SDK is set up with; empty, as no SDK is present. */
    public String getProductId() {
        return "";
    }

    /** Id of the sign-in SDK's product; empty, as no SDK is present. */
    public String getSdkId() {
        return "";
    }

    /** Version of the sign-in SDK; empty, as no SDK is present. */
    public String getSdkVersion() {
        return "";
    }
}
