// Stand-in for the AOP wrapper of the Alibaba open device id (OAID) SDK: there is no OAID service,
// so the id is null.
package com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid;

import android.content.Context;

public final class OpenDeviceId {

    private OpenDeviceId() {
    }

    public static String getOAID(Context context) {
        return null;
    }
}
