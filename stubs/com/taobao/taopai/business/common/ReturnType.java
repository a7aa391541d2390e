// Stand-in for the return-page choice of Taobao's Taopai video SDK (com.taobao.taopai.business.common):
// where the recorder goes when a take is done, read from the page uri's return_page.
package com.taobao.taopai.business.common;

import java.util.Locale;

public enum ReturnType {
    EDIT,
    EDIT_NO_MERGE,
    PUBLISH,
    PREVIEW,
    NONE;

    /**
     * The screen a type returns to. The SDK's editor and publish screens are not in this build,
     * so no type names one, and no activity is taken for the return page.
     */
    public final Class<?> activityClass = null;

    /** The type named by the text (any case, '-' for '_'), else the default. */
    public static ReturnType parse(String text, ReturnType defaultValue) {
        if (text == null || text.isEmpty()) {
            return defaultValue;
        }
        try {
            return valueOf(text.trim().toUpperCase(Locale.US).replace('-', '_'));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
