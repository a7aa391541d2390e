/*
 * Declares a single method that hands a FloatAdvertiseManager to its callers.
 */
package app.fenmenix;

import com.quanoto.modules.main.manager.FloatAdvertiseManager;

/**
 * Supplies a FloatAdvertiseManager instance.
 */
public interface FloatAdvertiseManagerProvider {

    FloatAdvertiseManager get();
}
