package com.quanoto.modules.main.manager;

import android.text.TextUtils;

/**
 * The home page's current style, sent with every home tracking event as "status". sConfig is
 * set when the home configuration arrives; until then the default style 1 is reported.
 */
public class StatusProvider {

    /** The home page style of the latest home configuration, or null before it arrives. */
    public static Config sConfig;
    /** An explicit status set by the page in front, taking precedence over the style. */
    public static String sStatus;

    public static class Config {
        private int styleType = 1;

        public Config() {
        }

        public Config(int styleType) {
            this.styleType = styleType;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }
    }

    public static String getStatus() {
        if (!TextUtils.isEmpty(sStatus)) {
            return sStatus;
        }
        return String.valueOf(sConfig != null ? sConfig.getStyleType() : 1);
    }
}
