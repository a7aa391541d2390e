/*
 * Holds whether the user accepted the privacy terms, as one shared instance. The flag is loaded
 * from preferences once, at construction, and agree updates both memory and the stored value.
 */
package privacy;

import android.text.TextUtils;
import android.util.Log;

import app.util.PreferenceUtils;
import config.AppConfig;

public class PrivacyState {
    public boolean agreed = false;

    public PrivacyState() {
        initState();
    }

    /**
     * Stored flag or welcome check grants consent; any exception while reading leaves agreed
     * false.
     */
    public final void initState() {
        try {
            agreed = PreferenceUtils.getBoolean("hasAgree", false) || shouldShowWelcome();
        } catch (Throwable e) {
            Log.e("PrivacyState", "Failed to init", e);
            agreed = false;
        }
    }

    /**
     * True in the "autoTest" environment, or when the "show_welcome" preference holds any non-zero
     * int. A missing key reads as 0.
     */
    public final boolean shouldShowWelcome() {
        return TextUtils.equals(AppConfig.env, "autoTest") ||
                PreferenceUtils.getInt("show_welcome", 0) != 0;
    }

    public static PrivacyState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void agree() {
        agreed = true;
        PreferenceUtils.putBoolean("hasAgree", true);
    }

    /**
     * INSTANCE is created once, when getInstance first touches this holder class and the JVM
     * initializes it.
     */
    public static class InstanceHolder {
        public static PrivacyState INSTANCE = new PrivacyState();
    }
}
