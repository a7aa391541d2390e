// Stand-in for the string helpers of the Qiyu (NetEase) customer-service SDK (com.qiyukf.basesdk).
package com.qiyukf.basesdk.utils.string;

import android.webkit.MimeTypeMap;

import java.util.UUID;

public final class StringUtil {

    private StringUtil() {
    }

    /** A random UUID without dashes. */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random UUID with dashes. */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }

    /** The MIME type that the file name's extension stands for, or null. */
    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
    }

    /** A fraction from 0 to 1 as a whole percentage, such as "42%". */
    public static String getPercentString(float fraction) {
        return (int) (fraction * 100) + "%";
    }

    /** The text with every HTML tag removed. */
    public static String replaceHtmlTags(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "");
    }
}
