package app.ui;

import app.util.PreferenceUtils;

/**
 * Whether a numbered guide (a one-time tip or popup) has been shown; kept in the preferences
 * under "guide_shown_" + its number.
 */
public final class GuideVisibility {

    private static final String KEY_PREFIX = "guide_shown_";

    private GuideVisibility() {
    }

    public static boolean isGuideShown(int guideId) {
        return PreferenceUtils.getBoolean(KEY_PREFIX + guideId, false);
    }
}
