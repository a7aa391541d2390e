package app.core.base.util;

/**
 * Pieces of a link.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The link without its query and fragment ("" for none). */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
