package framework.common.base.util;

import app.util.PreferenceUtils;

/**
 * Values kept under a name in the app's preference store (tracking parameters the screens put
 * aside for a later report).
 */
public class ParamUtil {

    /** The stored value, or an empty string when none was kept. */
    public static String getValue(String key) {
        return PreferenceUtils.getString(key, "");
    }
}
