/*
 * Shows a push message as an in-app heads-up popup over the current activity. tryHandle decides
 * whether to take the message. It refuses when the lifecycle tracker says the app has not started,
 * when no activity can be found, when that activity is on the config's black list, or when the
 * body is null or its style is not empty or "0". handle then anchors a HeadsUpPopupWindow on the
 * activity's decor view. handle looks the activity up again, so it can differ from the one
 * tryHandle checked.
 */
package app.push.notification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.quanoto.modules.agoo.AgooConfigManager;
import com.quanoto.modules.agoo.AgooLifecycleTracker;
import com.quanoto.modules.agoo.headsup.HeadsUpPopupWindow;
import com.quanoto.modules.agoo.model.AgooMessage;

import app.log.KLog;
import app.push.agoo.AgooMessageHandler;
import app.util.ActivityStack;

public class HeadsUpNotificationStyle implements AgooMessageHandler {
    private static final String KLMSG = "KLMSG";
    private static final String TAG = "SimpleStyleNotification";

    @Override
    public boolean tryHandle(Context context, AgooMessage agooMessage) {
        // heads-up is only shown while the app is in the foreground
        if (!AgooLifecycleTracker.getInstance().started) {
            KLog.debug(KLMSG, TAG, "HeadsUpNotification should not notify, is background");
            return false;
        }

        Activity activity = null;
        // A context that is an Activity is used as is. Any other context, such as an application
        // context, falls back to the current activity from ActivityStack.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            activity = ActivityStack.getCurrentActivity();
        }

        if (activity == null) {
            KLog.debug(KLMSG, TAG, "HeadsUpNotificationshould not notify, top activity is null");
            return false;
        }

        if (AgooConfigManager.isBlackPage(activity)) {
            KLog.debug(KLMSG, TAG, "HeadsUpNotification should not notify, it's in black list");
            return false;
        }

        // Only an empty or "0" style is accepted. A style such as "1" reaches the log line below
        // and returns false.
        if (agooMessage.getBody() != null
                && (TextUtils.isEmpty(agooMessage.getBody().getStyle())
                || TextUtils.equals(agooMessage.getBody().getStyle(), "0"))
        ) {
            return true;
        }

        KLog.debug(KLMSG, TAG, "HeadsUpNotification should not notify, unknown style");
        return false;
    }

    @Override
    public void handle(Context context, AgooMessage agooMessage) {
        // Any Throwable while building or showing the popup is logged and not rethrown.
        try {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null) {
                activity = ActivityStack.getCurrentActivity();
            }

            if (activity != null) {
                Window window = activity.getWindow();
                // If there is no activity, window or decor view, the message is dropped without a
                // log line.
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        HeadsUpPopupWindow headsUpPopupWindow = new HeadsUpPopupWindow(activity, agooMessage);
                        headsUpPopupWindow.showAt(decorView);
                    }
                }
            }
        } catch (Throwable throwable) {
            KLog.errorWithThrowable(KLMSG, TAG, "show HeadsUpNotification error", throwable);
        }
    }
}
