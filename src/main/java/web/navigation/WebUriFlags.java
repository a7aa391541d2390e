package web.navigation;

import android.net.Uri;
import android.os.Build;

/**
 * Reads page display flags from the query parameters of a web URI.
 *
 * <p>All methods return {@code false} for a null URI and on any failure.</p>
 */
public class WebUriFlags {

    /**
     * Whether any of {@code _fullscreen}, {@code _toggleTitle} or {@code _noheader} is set to true.
     *
     * @return true if any of these params is present and truthy; false on any
     *         exception or when none is set.
     */
    public static boolean isFullscreenUri(final Uri uri) {
        // The null check is not done here. A null uri throws inside the try and ends up as false.
        try {
            // Any value other than "false" or "0" (case-insensitive) counts as true, so
            // "?_noheader=1" and "?_noheader=yes" both set the flag.
            return uri.getBooleanQueryParameter("_fullscreen", false) || uri.getBooleanQueryParameter("_toggleTitle", false) || uri.getBooleanQueryParameter("_noheader", false);
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Whether the {@code openNewPage} query param is present. The param's value is
     * not inspected here.
     *
     * @return false when {@code uri} is null, when the platform is below API 23, or on
     *         any exception.
     */
    public static boolean hasOpenNewPageParam(final Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        try {
            // Presence alone counts, so "?openNewPage" with no value and "?openNewPage=false" both
            // return true.
            return uri.getQueryParameterNames().contains("openNewPage");
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Whether {@code _transPage} or {@code _bottomSheet} is set to true.
     *
     * @return false when {@code uri} is null or on any exception.
     */
    public static boolean isTransparentPageUri(final Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            // Follows the same truthy rule as isFullscreenUri, so "_transPage=0" is false.
            return uri.getBooleanQueryParameter("_transPage", false) || uri.getBooleanQueryParameter("_bottomSheet", false);
        }
        catch (Exception ex) {
            return false;
        }
    }
}
