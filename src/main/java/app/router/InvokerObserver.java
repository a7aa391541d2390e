/*
 * Invoker counterpart of CallObserver: each callback only logs through RouterLog, and EMPTY is the
 * instance with no overrides that Router uses as its invoker listener.
 */
package app.router;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaResult;

import router.RouterLog;

public abstract class InvokerObserver implements CallListener<Invoker, GaiaResult> {

    public static final CallListener<Invoker, GaiaResult> EMPTY = new InvokerObserver() {

    };

    @Override
    public void start(final Invoker invoker) {
        RouterLog.logDebug("Invoker start");
    }

    @Override
    public void onFailure(final Invoker invoker, final GaiaException throwable) {
        // The reason goes to the info log first, then the full exception through logError.
        RouterLog.logInfo("Invoker failed, failed exception: " + throwable.getReason());
        RouterLog.logError(throwable, null);
    }

    @Override
    public void onSuccess(final Invoker invoker, final GaiaResult result) {
        RouterLog.logDebug("Invoker end, result: " + result);
    }

}
