// Stand-in for a phone maker's push SDK, a push channel not in this build: the channel is never
// supported here and no registration id exists.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken() {
        return null;
    }
}
