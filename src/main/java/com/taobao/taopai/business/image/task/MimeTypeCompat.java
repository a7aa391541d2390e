/*
 * Classifies MIME type or extension strings by case-insensitive substring match; null or empty
 * input is never GIF or supported.
 */
package com.taobao.taopai.business.image.task;

import android.text.TextUtils;

public class MimeTypeCompat {

    public static  String[] SUPPORT_TYPE = new String[]{"png", "jpeg"};
    public static  String GIF_TYPE = "gif";

    public static boolean isGIFType(String type) {
        if(TextUtils.isEmpty(type)) {
            return false;
        }
        if (type.toLowerCase().contains(GIF_TYPE)) {
            return true;
        }
        return false;
    }

    /**
     * Example: "image/JPEG" matches "jpeg" and returns true, but "image/jpg" matches neither
     * entry.
     */
    public static boolean isSupportType(String type) {
        if(TextUtils.isEmpty(type)) {
            return false;
        }
        for(String support : SUPPORT_TYPE) {
            if (type.toLowerCase().contains(support)) {
                return true;
            }
        }

        return false;
    }
}
