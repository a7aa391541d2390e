package support.core.biz.home.manager;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.base.data.QuanotoDBHelper;

import app.util.PreferenceUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home page's stored settings (the app's key-value store behind PreferenceUtils). Lists that
 * show home-configured content register an {@link OnChangeListener} to redraw when a stored value
 * changes.
 */
public final class HomeSpUtils {

    /** Hears any change of the stored settings. */
    public interface OnChangeListener {
        void onChanged();
    }

    private static final List<OnChangeListener> sListeners = new CopyOnWriteArrayList<>();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Forwards every change of the store to the listeners, on the main thread (they redraw lists);
     * a write from another thread is posted there.
     */
    private static final QuanotoDBHelper.ChangeListener sStoreListener = new QuanotoDBHelper.ChangeListener() {
        @Override
        public void onChange(String key) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatchChanged();
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchChanged();
                    }
                });
            }
        }
    };

    private static void dispatchChanged() {
        for (OnChangeListener listener : sListeners) {
            listener.onChanged();
        }
    }

    private HomeSpUtils() {
    }

    /** Adds the listener once; the first listener starts watching the store. */
    public static void addListener(OnChangeListener listener) {
        if (listener == null || sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        if (sListeners.size() == 1) {
            PreferenceUtils.registerListener(sStoreListener);
        }
    }

    /** Removes the listener; the last one removed stops watching the store. */
    public static void removeListener(OnChangeListener listener) {
        if (listener == null || !sListeners.remove(listener)) {
            return;
        }
        if (sListeners.isEmpty()) {
            PreferenceUtils.unregisterListener(sStoreListener);
        }
    }

    /** When the user last dragged the home list (ms since the epoch). */
    public static void setLastScrollTime(long time) {
        PreferenceUtils.putLong("home_last_scroll_time", time);
    }
}
