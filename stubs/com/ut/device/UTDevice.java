// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
// The device id is a random UUID kept in the app's preferences, so it stays the same across runs.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UTDevice {

    private static final String PREFS = "ut_device_stand_in";
    private static volatile String sUtdid;

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        if (sUtdid != null) {
            return sUtdid;
        }
        synchronized (UTDevice.class) {
            if (sUtdid == null) {
                if (context == null) {
                    return null;
                }
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String id = sp.getString("utdid", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("utdid", id).apply();
                }
                sUtdid = id;
            }
            return sUtdid;
        }
    }
}
