// Stand-in for the pop-layer SDK's layer manager (the web layers, such as a live room's lottery, that
// the SDK shows over an activity from its configuration server). The SDK is not part of this build:
// no layer can show, so a request to show one fails through its listener once the main thread is free.
package evnelor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PopupManager {

    public static final int ERROR_NO_LAYER = -1;

    private static final PopupManager INSTANCE = new PopupManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** Asks for the layer at url over activity (level: its priority); it cannot show here. */
    public void showEvneLor(Activity activity, String url, int level, final PopupListener listener) {
        if (listener != null) {
            mMainHandler.post(() -> listener.onFail(ERROR_NO_LAYER, "no pop layer in this build"));
        }
    }

    /** Closes the layers shown over activity; none are shown here. */
    public void dismissPopup(Activity activity) {
    }
}
