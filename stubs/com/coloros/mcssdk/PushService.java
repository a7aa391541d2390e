// Stand-in for the OPPO (ColorOS) push SDK's service (com.coloros.mcssdk.PushService): the SDK
// hands a subclass its command results, app messages and pass-through data messages through the
// processMessage callbacks. No OPPO channel connects in this build, so nothing binds the service
// and the callbacks do nothing by themselves.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A command's result (register, ...). */
    public void processMessage(Context context, com.coloros.mcssdk.e.b message) {
    }

    /** An app message. */
    public void processMessage(Context context, com.coloros.mcssdk.e.a message) {
    }

    /** A pass-through data message. */
    public void processMessage(Context context, com.coloros.mcssdk.e.d message) {
    }
}
