package base.common.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread the video players do their player calls on, started on first use.
 */
public enum VideoThumbHelper {
    INSTANCE;

    private Handler handler;

    public synchronized void init(Context context) {
        getHandler();
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("video-player");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
