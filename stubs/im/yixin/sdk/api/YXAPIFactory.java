// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Makes the share API over the Yixin app on the device. With no Yixin app (as here) nothing is
 * sent. Registering tells an installed Yixin app this app's id ({@link #ACTION_REGISTER_APP}); the
 * Yixin app answers a send by starting this app's entry page with the answer's extras
 * ("yx_resp_type", "yx_err_code", "yx_err_str").
 */
public final class YXAPIFactory {
    /** The package of the Yixin app. */
    static final String YIXIN_PACKAGE = "im.yixin";
    public static final String ACTION_REGISTER_APP = "im.yixin.sdk.api.Intent.ACTION_REGISTER_APP";

    private YXAPIFactory() {
    }

    public static IYXAPI createYXAPI(final Context context, final String appId) {
        return new IYXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = isYXAppInstalled();
                if (registered) {
                    context.sendBroadcast(new Intent(ACTION_REGISTER_APP).setPackage(YIXIN_PACKAGE)
                            .putExtra("yx_app_id", appId));
                }
                return registered;
            }

            @Override
            public boolean isYXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(YIXIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean a(Intent intent, e handler) {
                if (intent == null || handler == null || intent.getIntExtra("yx_resp_type", 0) != g.b.TYPE) {
                    return false;
                }
                g.b resp = new g.b();
                resp.errCode = intent.getIntExtra("yx_err_code", -1);
                resp.errStr = intent.getStringExtra("yx_err_str");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendRequest(SendMessageToYX.Req request) {
                if (request == null || request.message == null || !registered) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(YIXIN_PACKAGE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, request.message.title);
                intent.putExtra(Intent.EXTRA_TEXT, request.message.messageData == null ? request.message.description
                        : request.message.messageData.webPageUrl);
                intent.putExtra("yx_app_id", appId);
                intent.putExtra("yx_transaction", request.transaction);
                intent.putExtra("yx_scene", request.scene);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        };
    }
}
