package app.store;

/**
 * The user id that the Ali sign-in SDK gives for the last sign-in, set by
 * {@code BaseAliLoginActivity} once that sign-in succeeds; held in memory for the running process.
 */
public final class ValueHolder {
    private static volatile String sValue;

    private ValueHolder() {
    }

    public static void setValue(String value) {
        sValue = value;
    }
}
