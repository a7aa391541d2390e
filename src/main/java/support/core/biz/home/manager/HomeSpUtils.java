package support.core.biz.home.manager;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextHolder;
import app.util.PreferenceUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home page's stored settings (the app preferences). Lists that show home-configured content
 * register an {@link OnChangeListener} to redraw when a stored value changes.
 */
public final class HomeSpUtils {

    /** Hears any change of the stored settings. */
    public interface OnChangeListener {
        void onChanged();
    }

    private static final List<OnChangeListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Forwards every preference change to the listeners. SharedPreferences keeps its listeners in a
     * weak map, so this one is held by a static field.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener sPrefsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    for (OnChangeListener listener : sListeners) {
                        listener.onChanged();
                    }
                }
            };

    private HomeSpUtils() {
    }

    /** Adds the listener once; the first listener starts watching the preferences. */
    public static void addListener(OnChangeListener listener) {
        if (listener == null || sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        if (sListeners.size() == 1) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.registerOnSharedPreferenceChangeListener(sPrefsListener);
            }
        }
    }

    /** Removes the listener; the last one removed stops watching the preferences. */
    public static void removeListener(OnChangeListener listener) {
        if (listener == null || !sListeners.remove(listener)) {
            return;
        }
        if (sListeners.isEmpty()) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(sPrefsListener);
            }
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getAppContext();
        return context != null ? PreferenceUtils.getPrefs(context) : null;
    }
}
