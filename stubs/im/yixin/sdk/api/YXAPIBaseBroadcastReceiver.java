// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registers this app with the Yixin app when Yixin announces itself (the broadcast
 * {@link #ACTION_REFRESH_YXAPP}), under the app id the subclass gives.
 */
public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_REFRESH_YXAPP = "im.yixin.sdk.api.Intent.ACTION_REFRESH_YXAPP";

    protected abstract String getAppId();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REFRESH_YXAPP.equals(intent.getAction())) {
            YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
        }
    }
}
