package com.quanoto.modules.brick;

import app.util.PreferenceUtils;

/**
 * The newbie guides: guide n shows until its page saves "guide_view" + n as false.
 */
public class GuideHelper {

    public static boolean shouldShowGuide(int guideId) {
        return PreferenceUtils.getBoolean("guide_view" + guideId, true);
    }
}
