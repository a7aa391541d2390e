/*
 * Holds one static flag read by isEnabled; refresh only reads it and ignores the key.
 */
package app.lifecycle3;

public class GlobalFlag {

    public static boolean enabled;

    public static void refresh(String key) {
        isEnabled();
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
