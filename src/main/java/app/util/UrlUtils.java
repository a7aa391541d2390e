/*
 * String helpers for URLs, built mostly on android.net.Uri. They add and remove schemes and query
 * parameters while keeping any #fragment at the end, and read the host, path and parameters. They
 * also strip a fixed set of common device and tracking parameters, compare URLs by host and path,
 * and read page-display flags from a web container URL. Many helpers catch parse failures and
 * return the input URL, null or false instead of throwing. A static list holds the request
 * patterns that are to carry the device id.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import app.util2.MapUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    /**
     * The web links (method and url pattern) that are to carry the device id, as the other
     * version's app settings give them ("requireDeviceIdH5UrlList").
     */
    public static java.util.List<com.quanoto.spring.common.net.RequestMethod> deviceIdH5UrlList;

    public static String ensureDotPrefix(String suffix) {
        // A null suffix throws. "png" becomes ".png", and ".png" is returned unchanged.
        if (suffix.startsWith(".")) {
            return suffix;
        }
        return "." + suffix;
    }

    public static String appendQuery(String url, String queryParam) {
        // The parameter text is appended as given, without encoding. The fragment from the first
        // '#' is cut off and appended again last, so the query lands before it: "a.html#top" with
        // "x=1" gives "a.html?x=1#top", and "a?b=2" gives "a?b=2&x=1".
        if (StringHelper.isBlank(url) || StringHelper.isBlank(queryParam)) {
            return url;
        }
        StringBuilder builder = new StringBuilder();
        String hash;
        if (url.contains("#")) {
            int i = url.indexOf("#");
            hash = url.substring(i);
            String withoutHash = url.substring(0, i);
            builder.append(withoutHash);
        } else {
            hash = null;
            builder.append(url);
        }
        if (builder.indexOf("?") < 0) {
            builder.append("?");
            builder.append(queryParam);
        } else {
            builder.append("&");
            builder.append(queryParam);
        }
        if (!TextUtils.isEmpty(hash)) {
            builder.append(hash);
        }
        url = builder.toString();
        return url;
    }

    public static String schemeToHttps(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            if (scheme.equals("quanoto") || scheme.equals("kaolashare")) {
                return "https".concat(url.substring(scheme.length()));
            }
        } catch (Exception e) {
        }
        return url;
    }

    public static String addHttps(String url) {
        return addScheme("https", url);
    }

    public static String addScheme(String defaultScheme, String url) {
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(getScheme2(url))) {
            return url;
        }
        if (url.startsWith("//")) {
            url = defaultScheme + ":" + url;
        } else if (url.startsWith("://")) {
            url = defaultScheme + url;
        } else {
            url = defaultScheme + "://" + url;
        }
        return url;
    }

    public static String getHost2(String url) {
        if (url == null) {
            return null;
        }
        // Uri.parse does not validate, so relative or malformed text gives a null host rather than
        // an exception.
        Uri uri = Uri.parse(url);
        if (uri != null) {
            return uri.getHost();
        }
        return null;
    }

    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            return uri.getPath();
        }
        return null;
    }

    public static String stripQuery(String url) {
        if (StringHelper.isEmptyChars(url)) {
            return url;
        }
        // Cuts at the first '?', which also drops any fragment after the query; a URL with a
        // fragment but no query keeps the fragment.
        int i = url.indexOf("?");
        String substring = url;
        if (i != -1) {
            substring = url.substring(0, i);
        }
        return substring;
    }

    public static String appendParams(String url, Map<String, String> params) {
        String url1 = url;
        // Null or empty params return the URL unchanged, even a null one. With params, a URL that
        // StringHelper.isEmptyChars accepts gives null. Values are encoded by buildQuery, and the
        // fragment is moved after the new pairs.
        if (!MapUtils.isEmpty(params)) {
            if (StringHelper.isEmptyChars(url)) {
                return null;
            }
            int h = url.indexOf('#');
            String hash = h >= 0 ? url.substring(h) : "";
            String base = h >= 0 ? url.substring(0, h) : url;
            int i = base.indexOf(63);
            if (i > 0) {
                url1 = base + "&" + buildQuery(params) + hash;
            } else {
                url1 = base + "?" + buildQuery(params) + hash;
            }
        }
        return url1;
    }

    public static String getScheme2(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            return uri.getScheme();
        }
        return null;
    }

    public static String removeCommonParams(String url) {
        // Rebuilds the query from the kept parameters only. Uri decodes the kept values and
        // buildQuery encodes them again, so their escaping can differ from the input, and their
        // order follows the HashMap rather than the URL. If nothing is kept, the '?' goes too:
        // "p?platform=a&id=3#f" gives "p?id=3#f".
        if (StringHelper.isNotEmpty(url) && url.contains("?")) {
            Uri uri = Uri.parse(url);
            int i = url.indexOf("?");
            String substring = url.substring(0, i);
            int h = url.indexOf("#", i);
            String hash = h >= 0 ? url.substring(h) : "";
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            HashMap<String, String> keptParams = new HashMap();
            if (queryParameterNames != null) {
                for (String value : queryParameterNames) {
                    // The listed names are dropped; the match is exact and case-sensitive, and
                    // only the first value of a repeated name is kept.
                    switch (value) {
                        case "apiVersion":
                        case "appVersion":
                        case "appSystemVersion":
                        case "appChannel":
                        case "platform":
                        case "version":
                        case "deviceUdidToken":
                        case "deviceUdID":
                        case "deviceModel":
                        case "ursId":
                        case "ursToken":
                        case "ursAuth":
                        case "kpm":
                        case "p_kpm":
                        case "t_kpm":
                        case "network":
                        case "utdid":
                            break;
                        default:
                            keptParams.put(value, uri.getQueryParameter(value));
                            break;
                    }
                }
                if (keptParams.size() > 0) {
                    return substring + "?" + buildQuery(keptParams) + hash;
                }
            }
            return substring + hash;
        }
        return url;
    }

    @Deprecated
    public static String getQueryParamDecoded(String url, String name) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            try {
                // The whole URL is decoded once before parsing, and Uri then decodes the parameter
                // value again; getQueryParam parses without that first step.
                return Uri.parse(URLDecoder.decode(url, "UTF-8")).getQueryParameter(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getParam(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getQueryParameter(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getQueryParam(String url, String name) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            try {
                // Uri.getQueryParameter gives the decoded value of the first occurrence, or null
                // when the name is absent.
                return Uri.parse(url).getQueryParameter(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String appendParamsIfMissing(String url, Map<String, String> params) {
        // Unlike appendParams, this inserts keys and values raw, without encoding. With no query,
        // all params are added in map order. With a query, only names not already present are
        // added, so existing values win: "a?x=1" with {x=2, y=3} gives "a?x=1&y=3".
        if (!StringHelper.isBlank(url) && params != null && params.size() != 0) {
            StringBuilder builder = new StringBuilder();
            String hash = null;
            if (url.contains("#")) {
                int i = url.indexOf("#");
                hash = url.substring(i);
                builder.append(url.substring(0, i));
            } else {
                builder.append(url);
            }
            if (builder.indexOf("?") < 0) {
                builder.append("?");
                boolean first = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (first) {
                        builder.append(entry.getKey());
                        builder.append("=");
                        builder.append(entry.getValue());
                        first = false;
                    } else {
                        builder.append("&");
                        builder.append(entry.getKey());
                        builder.append("=");
                        builder.append(entry.getValue());
                    }
                }
            } else {
                Set<String> queryParameterNames = Uri.parse(url).getQueryParameterNames();
                if (queryParameterNames != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        if (!queryParameterNames.contains(key)) {
                            // A URL ending in a bare '?' gets no '&' before its first added pair.
                            if (builder.charAt(builder.length() - 1) != '?') {
                                builder.append("&");
                            }
                            builder.append(key);
                            builder.append("=");
                            builder.append(entry.getValue());
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(hash)) {
                builder.append(hash);
            }
            url = builder.toString();
            return url;
        }
        return url;
    }

    public static boolean isAppHost(String url) {
        boolean contains;
        try {
            String host = Uri.parse(url).getHost();
            // Accepts the domain itself and any subdomain of it. A relative URL has a null host,
            // so the call to equals throws inside the try and the result is false.
            contains = host.equals("shop.example") || host.endsWith(".shop.example");
        } catch (Exception e) {
            e.printStackTrace();
            contains = false;
        }
        return contains;
    }

    /** Whether the url is on the app's own host (see isAppHost). */
    public static boolean isInternalHost(String url) {
        return isAppHost(url);
    }

    public static boolean isSameUrl(String currentUrl, String targetUrl) {
        if (StringHelper.isBlank(currentUrl) || StringHelper.isBlank(targetUrl)) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(currentUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri2 = null;
        try {
            uri2 = Uri.parse(targetUrl);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (uri == null || uri2 == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        String host2 = uri2.getHost();
        String path2 = uri2.getPath();
        // Scheme, query and fragment are ignored, so the http and https forms of the same host and
        // path count as the same URL.
        return StringHelper.isSameString(host, host2)
                && StringHelper.isSameString(path, path2);
    }

    public static String buildQuery(Map<String, String> params) {
        // Null or empty input gives null, not "". Keys are appended raw, while values are UTF-8
        // form-encoded with spaces as '+', and a null value leaves "key=". The trailing '&' is cut
        // off, so {a="x y"} gives "a=x+y".
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                String value = entry.getValue();
                builder.append(entry.getKey());
                builder.append("=");
                if (value != null) {
                    try {
                        builder.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        builder.append("");
                    }
                }
                builder.append("&");
            }
        }
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 1);
        }
        return builder.toString();
    }

    public static String normalizeUrl(String url) {
        try {
            if (ObjectUtils.isEmpty2(url)) {
                return url;
            }
            String scheme = getScheme2(url);
            // Replace numeric path segments with a wildcard
            return (scheme + "://" + getHost2(url) + getPath(url)).replaceAll("\\/\\d+", "/*");
        } catch (Throwable th) {
            return url;
        }
    }

    public static String trimTrailingSpaces(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            // Trims whitespace, then removes every trailing encoded space, so "a.html%20%20 "
            // gives "a.html". Spaces encoded as '+' are kept.
            String trim = url.trim();
            while (trim.endsWith("%20")) {
                trim = trim.substring(0, trim.length() - 3);
            }
            return trim;
        } catch (Exception e) {
            return url;
        }
    }

    public static String stripScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String scheme = getScheme2(url);
        return url.replaceFirst(!TextUtils.isEmpty(scheme) ? scheme + "://" : "//", "");
    }

    public static String replaceScheme(String url, String currentScheme, String targetScheme) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(currentScheme) || TextUtils.isEmpty(targetScheme)) {
            return url;
        }
        String scheme2 = getScheme2(url);
        if (TextUtils.isEmpty(scheme2)) {
            return addScheme(targetScheme, url);
        }
        if (scheme2.equals(targetScheme) || !currentScheme.equals(scheme2)) {
            return url;
        }
        try {
            return targetScheme + "://" + url.substring((currentScheme + "://").length(), url.length());
        } catch (Throwable th) {
            th.printStackTrace();
            return url;
        }
    }

    public static String replaceSchemeSimple(String url, String currentScheme, String targetScheme) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(currentScheme) || TextUtils.isEmpty(targetScheme)) {
            return url;
        }
        String scheme2 = getScheme2(url);
        if (TextUtils.isEmpty(scheme2)) {
            return addScheme(targetScheme, url);
        }
        if (!scheme2.equals(targetScheme) && scheme2.equals(currentScheme)) {
            try {
                return url.replaceFirst(currentScheme + "://", targetScheme + "://");
            } catch (Throwable th) {
                th.printStackTrace();
                return url;
            }
        }
        return url;
    }

    public static boolean isValidUrl(String url) {
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /** An http or https address. */
    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = getScheme2(url);
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** A web view's move to another http or https page is dotted as a page jump. */
    public static boolean needPageJumpDot(String url) {
        return isWebUrl(url);
    }

    /** A page's type in the jump dots: its address without the query. */
    public static String getUrlType(String url) {
        return stripQuery(url);
    }

    /** URL-decodes (UTF-8); the text itself when it cannot be decoded. */
    public static String decodeUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Whether the text carries URL escapes: decoding it (UTF-8) changes it. */
    public static boolean isEncodedUrl(String text) {
        // "a%20b" counts as encoded and "a b" does not. URLDecoder also turns '+' into a space, so
        // "a+b" counts as encoded. Text that fails to decode comes back as itself and counts as
        // not encoded.
        return !TextUtils.isEmpty(text) && !text.equals(decodeUrl(text));
    }

    // ---- The web container's page flags, read from its url ----

    private static Uri parseOrNull(String url) {
        // Empty input and parse failures both give null, so the flag checks below can treat them
        // as a URL without flags.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    /** A transparent page: {@code _transPage} or {@code _bottomSheet} is true. */
    public static boolean isTransUrl(String url) {
        // Unlike the other checks, this passes the null from parseOrNull to WebUriFlags without
        // checking it.
        return web.navigation.WebUriFlags.isTransparentPageUri(parseOrNull(url));
    }

    /** The page asks for no title bar: {@code _fullscreen}, {@code _toggleTitle} or {@code _noheader} is true. */
    public static boolean isNoTitleUrl(String url) {
        Uri uri = parseOrNull(url);
        return uri != null && web.navigation.WebUriFlags.isFullscreenUri(uri);
    }

    /** The page's path is one that the web config shows full screen (its fullscreen pattern, Taobao detail pages). */
    public static boolean isHiddenTitleUrl(String url) {
        Uri uri = parseOrNull(url);
        if (uri == null) {
            return false;
        }
        // The query is cleared, but any fragment stays in the string that the patterns see.
        String path = uri.buildUpon().clearQuery().build().toString();
        java.util.regex.Pattern pattern = com.quanoto.klweb.util.UrlParameterOrangeManager.h5FullscreenPattern;
        // The pattern is read from a static field on every call and may be null; find lets it
        // match anywhere in the string.
        return (pattern != null && pattern.matcher(path).find())
                || com.quanoto.klweb.util.UrlParameterOrangeManager.isTaobaoDetailUrl(path);
    }

    /** The page lies under a title bar without title text whose icons sit on white discs: {@code _whiteTitle} is true. */
    public static boolean isWhiteTitleUrl(String url) {
        Uri uri = parseOrNull(url);
        if (uri == null) {
            return false;
        }
        try {
            // getBooleanQueryParameter gives false for "false" or "0" in any case and true for any
            // other present value, even an empty one. The catch covers URIs that are not
            // hierarchical.
            return uri.getBooleanQueryParameter("_whiteTitle", false);
        } catch (Exception e) {
            return false;
        }
    }
}
