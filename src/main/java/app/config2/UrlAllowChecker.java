/*
 * Accepts every URL: isAllowed returns true for any input, including null.
 */
package app.config2;

public class UrlAllowChecker {
    public static boolean isAllowed(String url) {
        return true;
    }
}
