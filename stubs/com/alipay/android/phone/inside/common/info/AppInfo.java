// Stand-in for the Alipay inside SDK's app information (the SDK is not served): the id the SDK knows the
// host app by, here the host's package name (no SDK registration runs in this build).
package com.alipay.android.phone.inside.common.info;

import android.content.Context;

public class AppInfo {
    private final String appId;

    private AppInfo(String appId) {
        this.appId = appId;
    }

    public static AppInfo getInstance(Context context) {
        return new AppInfo(context.getPackageName());
    }

    public String getAppId() {
        return appId;
    }
}
