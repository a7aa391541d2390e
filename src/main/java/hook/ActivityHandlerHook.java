/*
 * Installs ActivityLaunchCallback as the mCallback of the main thread's ActivityThread handler,
 * using reflection and only on API 28. Handler.dispatchMessage calls mCallback first, so every
 * message for that handler passes through the callback, which either drops it or hands it back.
 */
package hook;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityHandlerHook {

    public static void installHandlerHook() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                // Returns quietly when no ActivityThread or no handler is found.
                if (activityThread == null) {
                    return;
                }
                Field mH = activityThreadClass.getDeclaredField("mH");
                mH.setAccessible(true);
                Handler handler = (Handler) mH.get(activityThread);
                if (handler == null) {
                    return;
                }
                Field mCallback = Handler.class.getDeclaredField("mCallback");
                mCallback.setAccessible(true);
                // Any callback already set on the handler is replaced.
                mCallback.set(handler, new ActivityLaunchCallback(handler));
            } catch (Exception e) {
                // Any reflection failure is logged and leaves the handler unchanged.
                Log.e("SizeConfigurations9", "hook exception =" + e);
            }
        }
    }

}
