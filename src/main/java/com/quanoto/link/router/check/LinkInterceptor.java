package com.quanoto.link.router.check;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks a link before the router opens it: links that are not web pages (http/https) are
 * held back, so a page that opens a server-given link does not hand an arbitrary scheme to
 * another app.
 */
public class LinkInterceptor {

    private LinkInterceptor() {
    }

    /** True when the link must not be opened: empty, unparsable, or not http(s). */
    public static boolean shouldIntercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri;
        try {
            uri = Uri.parse(url.trim());
        } catch (Exception e) {
            return true;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return true;
        }
        scheme = scheme.toLowerCase();
        return !("http".equals(scheme) || "https".equals(scheme)) || TextUtils.isEmpty(uri.getHost());
    }
}
