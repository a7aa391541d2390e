/*
 * Logs an invoke failure as one summary line with invoker, result and exception, then the
 * exception itself through logError.
 */
package app.router;

import com.quanoto.core.center.gaia.GaiaResult;

import router.RouterLog;

public final class InvokeErrors {

    public static void logInvokeError(InvokeListener invokeListener, Invoker call, GaiaResult result, Exception error) {
        RouterLog.logInfo("Invoke error, Invoker = " + call + ", result = " + result + ", exception = " + error);
        RouterLog.logError(error, null);
    }

}
