/*
 * Returns the stack trace captured by a StrictMode violation.
 */
package app.util;

import android.os.strictmode.Violation;

public final class ViolationStackTraces {
    public static StackTraceElement[] getStackTrace(Violation violation) {
        return violation.getStackTrace();
    }
}
