package app.core.modules.seeding.onething.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app's screens for the one-thing page: when the last started screen stops (the app
 * goes to the background) the page's video is told to stop, and when the page's own screen starts
 * again from there it is told to play.
 */
public class OneThingLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface PlayStatusCallback {
        void onPlayStatusChanged(boolean play);
    }

    private final Activity host;
    private final PlayStatusCallback callback;
    private int startedCount;
    private boolean inBackground;

    public OneThingLifecycleCallbacks(Activity host, PlayStatusCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (inBackground && activity == host) {
            inBackground = false;
            if (callback != null) {
                callback.onPlayStatusChanged(true);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && !inBackground) {
            inBackground = true;
            if (callback != null) {
                callback.onPlayStatusChanged(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
