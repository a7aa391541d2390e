/*
 * Returns the string form of a StrictMode violation.
 */
package app.util;

import android.os.strictmode.Violation;

public final class ViolationMessages {
    public static String describe(Violation violation) {
        return violation.toString();
    }
}
