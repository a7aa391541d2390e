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

    private com.alipay.user.mobile.dataprovider.AppDataProvider dataProvider;

    /** The SDK reads its app values here; with no SDK there is nothing to read. */
    public void init(android.content.Context context) {
    }

    /** Keeps the host's data provider (AliUserInit hands it on); nothing in the tree reads it back. */
    public void setDataProvider(com.alipay.user.mobile.dataprovider.AppDataProvider dataProvider) {
        this.dataProvider = dataProvider;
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
