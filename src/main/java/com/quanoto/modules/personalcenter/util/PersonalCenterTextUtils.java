package com.quanoto.modules.personalcenter.util;

/**
 * Text the personal centre shows from server fields: null becomes empty and surrounding blanks
 * (spaces, line breaks) are dropped, so a blank field counts as empty.
 */
public final class PersonalCenterTextUtils {

    private PersonalCenterTextUtils() {
    }

    public static String cleanText(String text) {
        return text == null ? "" : text.trim();
    }
}
