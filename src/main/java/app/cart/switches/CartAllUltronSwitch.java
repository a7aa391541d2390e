/*
 * Holds a process-wide flag that is read from preferences when the single instance is built, and
 * keeps that preference in step with a remote config group. In that group an allUltronSwitch value
 * of exactly 1 means on. Once built, the instance registers an observer whose updates are written
 * only to the preference and not to the live field.
 */
package app.cart.switches;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.util.PreferenceUtils;

import com.quanoto.modules.cart.utils.cartswitch.CartAllUltronConfig;

public class CartAllUltronSwitch {
    public boolean allUltronEnabled = false;
    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile CartAllUltronSwitch instance = null;

    public CartAllUltronSwitch() {
        allUltronEnabled = PreferenceUtils.getBoolean("CART_All_ULTRON_SWITCH", false);
        registerConfigListener();
    }

    public static CartAllUltronSwitch getInstance() {
        if (instance == null) {
            synchronized (CartAllUltronSwitch.class) {
                if (instance == null) {
                    instance = new CartAllUltronSwitch();
                }
            }
        }
        return instance;
    }

    public final void registerConfigListener() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("cartAllUltronSwitchData", "cartAllUltronSwitch", CartAllUltronConfig.class, value -> applyConfig(value));
    }

    public static void applyConfig(CartAllUltronConfig value) {
        PreferenceUtils.putBoolean("CART_All_ULTRON_SWITCH", value.getAllUltronSwitch() == 1);
    }

    public boolean isEnabled() {
        return true;
    }
}
