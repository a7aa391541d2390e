/*
 * Decides whether the cart magic cube feature is on by combining a remote config flag with a local
 * debug override. The single instance loads the last persisted flag, then registers an observer
 * whose updates set both the field and the preference, so a restart begins from the latest value.
 * isEnabled registers the observer again on each call and then defers to isDebugEnabled. There the
 * preference written by CartFaasDebugItem can force the answer.
 */
package app.cart.switches;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.util.PreferenceUtils;

import com.quanoto.modules.cart.utils.cartswitch.CartMagicCubeRequestConfig;

public class CartMagicCubeSwitch {
    public boolean magicCubeEnabled = false;
    public static volatile CartMagicCubeSwitch instance = null;

    public CartMagicCubeSwitch() {
        magicCubeEnabled = PreferenceUtils.getBoolean("CART_MAGIC_CUBE_SWITCH", false);
        registerConfigListener();
    }

    public static CartMagicCubeSwitch getInstance() {
        if (instance == null) {
            synchronized (CartMagicCubeSwitch.class) {
                if (instance == null) {
                    instance = new CartMagicCubeSwitch();
                }
            }
        }
        return instance;
    }

    private void applyConfig(CartMagicCubeRequestConfig value) {
        // Only a value of exactly 1 enables the feature; 0, 2 or any other number disables it.
        magicCubeEnabled = value.getMagicCubeSwitch() == 1;
        PreferenceUtils.putBoolean("CART_MAGIC_CUBE_SWITCH", magicCubeEnabled);
    }

    public final void registerConfigListener() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("cartMagicCubeSwitchData", "cartMagicCubeSwitch", CartMagicCubeRequestConfig.class, value -> applyConfig(value));
    }

    public static boolean isEnabled() {
        getInstance().registerConfigListener();
        return getInstance().isDebugEnabled();
    }

    // Debug override: 0 forces on, 1 forces off, anything else uses the remote config.
    public boolean isDebugEnabled() {
        int switchDebug = PreferenceUtils.getInt("CART_MAGIC_CUBE_DEBUG_SWITCH", 2);
        if (switchDebug == 0) {
            return true;
        }
        if (switchDebug == 1) {
            return false;
        }
        return magicCubeEnabled;
    }
}
