package app.shared.modules.seeding.history.store;

import com.quanoto.modules.seeding.location.model.KLLocationGPSModel;

/**
 * Gives the location list's GPS model, which the GPS row listens to while it is shown.
 */
public interface LocationModelProvider {
    KLLocationGPSModel getModel();
}
