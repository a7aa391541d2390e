package state;

/**
 * Whether the pop windows of the home page are turned off for now (a one-link page that is still
 * open asks for it, and lets it go when it closes). The state is the app's, not a screen's.
 */
public final class DisableStateHelper {

    private static volatile boolean sDisabled;

    private DisableStateHelper() {
    }

    public static void apply(boolean disable) {
        sDisabled = disable;
    }

    public static boolean isDisabled() {
        return sDisabled;
    }
}
