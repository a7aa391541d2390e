// Stand-in for the UT device-id SDK (com.ta.utdid2.device): the same id as the UT stand-in
// (com.ut.device.UTDevice), a random UUID kept in the app's preferences.
package com.ta.utdid2.device;

import android.content.Context;

public final class UTDevice {

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
