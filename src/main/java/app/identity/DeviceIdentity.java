/*
 * Static facade over the IdProvider singleton. init asks whether tracking is limited and records
 * that answer and an initialized flag in IdState. getOuid and isTrackingLimited may be called only
 * after that; before it, both throw a RuntimeException.
 */
package app.identity;

import android.content.Context;

import ids.IdProvider;
import ids.IdState;

/**
 * 设备标识
 */
public class DeviceIdentity {

    public static String getOuid(Context context) {
        if (!IdState.initialized) {
            // you should call `DeviceIdentity.init` first.
            throw new RuntimeException("SDK Need Init First!");
        }

        // The id is looked up under the key "OUID" with the application context.
        return IdProvider.Holder.INSTANCE.getId(
                context.getApplicationContext(),
                "OUID");
    }

    public static void init(Context context) {
        IdState.trackingLimited = IdProvider.Holder.INSTANCE.isTrackingLimited(context.getApplicationContext());
        IdState.initialized = true;
    }

    public static boolean isTrackingLimited() {
        if(!IdState.initialized){
            // you should call `DeviceIdentity.init` first.
            throw new RuntimeException("SDK Need Init First!");
        }
        return IdState.trackingLimited;
    }
}
