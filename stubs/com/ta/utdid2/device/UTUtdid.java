// Stand-in for the UT device-id SDK (com.ta.utdid2.device): the same id as the UT stand-in
// (com.ut.device.UTDevice), a random UUID kept in the app's preferences.
package com.ta.utdid2.device;

import android.content.Context;

public final class UTUtdid {

    private final Context context;

    private UTUtdid(Context context) {
        this.context = context;
    }

    public static UTUtdid instance(Context context) {
        return new UTUtdid(context);
    }

    public String getValue() {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
