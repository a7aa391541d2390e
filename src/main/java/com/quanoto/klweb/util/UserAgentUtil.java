/*
 * Builds the user agent suffix: AliApp with the app version, a WindVane token, a version-dependent
 * spring token, then screen width by height.
 */
package com.quanoto.klweb.util;

import app.util.DensityUtils;

import config.AppConfig2;

public class UserAgentUtil {

    /**
     * Public and mutable, so changing it alters every later getUserAgent result.
     */
    public static String userAgentPrefix = "KLA/";

    public static String getSpringSuffix() {
        // Builds below version code 850409900 add a quanotoAppSpring token; newer builds only get
        // the separating space.
        if (AppConfig2.getInstance().versionCode < 850409900) {
            return " quanotoAppSpring/" + AppConfig2.getInstance().versionName + " ";
        }
        return " ";
    }

    /**
     * With versionName 1.2.3 on a newer build and a 1080 by 2340 screen, this returns "
     * AliApp(KLA/1.2.3) WindVane/8.5.0 1080x2340".
     */
    public static final String getUserAgent() {
        return " AliApp("
                + userAgentPrefix + AppConfig2.getInstance().versionName
                + ")"
                + " WindVane/8.5.0" + getSpringSuffix()
                + DensityUtils.getScreenWidth()
                + "x"
                + DensityUtils.getScreenHeight();
    }
}
