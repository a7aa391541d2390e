/*
 * Prefixes a scheme onto protocol-relative URLs that begin with two slashes, giving scheme + ":" +
 * url; null stays null and other URLs are returned unchanged.
 */
package com.taobao.taopai.business.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class URLUtil {

    static {
        ReportUtil.addClassCallTime(-468285715);
    }

    public static String fixScheme(String url,String scheme){
        if (url == null) {
            return null;
        } else if (!url.startsWith("//")) {
            return url;
        } else {
            return scheme + ":" + url;
        }
    }
}
