/*
 * Callbacks for a routed action: start, then onFailure with a GaiaException or onSuccess with its
 * result.
 */
package app.router;

import com.quanoto.core.center.gaia.GaiaException;

public interface CallListener<Action, Result> {

    void start(Action action);

    void onFailure(Action action, GaiaException exception);

    void onSuccess(Action action, Result result);

}
