/*
 * Predicate that tests whether a given GaiaResponse matches.
 */
package app.activity2;

import com.quanoto.core.center.gaia.GaiaResponse;

public interface GaiaFilter {
    public boolean matches(GaiaResponse response);
}
