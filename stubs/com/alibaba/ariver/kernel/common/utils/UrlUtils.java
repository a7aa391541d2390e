// Stand-in for the URL helper of the Ariver mini-app kernel (com.alibaba.ariver.kernel.common.utils).
package com.alibaba.ariver.kernel.common.utils;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The hash part of a URL, the text after its first '#' (a mini-app page's path, as in
     * "https://host/index.html#pages/index/index"); "" when the URL is empty or has none.
     */
    public static String getHash(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('#');
        return index < 0 ? "" : url.substring(index + 1);
    }
}
