/*
 * Caches three remote preload settings for the cart: a global on/off, a strategy-upgrade on/off
 * and a clear-switch number. The lazily built single instance restores the last persisted values
 * and then observes the remote group. Each update overwrites the fields and persists them. The
 * static accessors read the fields, and isGlobalEnabledRefreshed registers the observer again
 * before reading.
 */
package app.cart.switches;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.util.PreferenceUtils;

import com.quanoto.modules.cart.utils.cartswitch.CartPreLoadConfig;

public class CartPreLoadSwitch {
    public boolean globalEnabled = false;
    public boolean upgradeEnabled = false;
    /**
     * This field is set only in the constructor, from the persisted preference. Live updates go to
     * clearSwitch, and no update writes this field.
     */
    public int clearSwitchCached = 0;
    public int clearSwitch = 0;
    public static volatile CartPreLoadSwitch instance = null;

    public CartPreLoadSwitch() {
        globalEnabled = PreferenceUtils.getBoolean("CART_PRELOAD_GLOBAL_SWITCH", false);
        upgradeEnabled = PreferenceUtils.getBoolean("CART_PRELOAD_STRATEGY_UPGRADE_SWITCH", false);
        clearSwitchCached = PreferenceUtils.getInt("CART_PRELOAD_CLEAR_SWITCH", 0);
        registerConfigListener();
    }

    public static CartPreLoadSwitch getInstance() {
        if (instance == null) {
            synchronized (CartPreLoadSwitch.class) {
                if (instance == null) {
                    instance = new CartPreLoadSwitch();
                }
            }
        }
        return instance;
    }

    public final void registerConfigListener() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("cartPreLoadSwitchData", "cartPreLoadSwitch", CartPreLoadConfig.class, value -> applyConfig(value));
    }

    private void applyConfig(CartPreLoadConfig value) {
        // Both booleans are on only for a value of exactly 1, while the clear switch is kept as
        // the raw int.
        globalEnabled = value.getGlobalSwitch() == 1;
        upgradeEnabled = value.getUpgradeEnable() == 1;
        clearSwitch = value.getClearSwitch();
        PreferenceUtils.putBoolean("CART_PRELOAD_GLOBAL_SWITCH", globalEnabled);
        PreferenceUtils.putBoolean("CART_PRELOAD_STRATEGY_UPGRADE_SWITCH", upgradeEnabled);
        PreferenceUtils.putInt("CART_PRELOAD_CLEAR_SWITCH", clearSwitch);
    }

    public static boolean isGlobalEnabled() {
        return getInstance().globalEnabled;
    }

    public static boolean isGlobalEnabledRefreshed() {
        getInstance().registerConfigListener();
        return getInstance().globalEnabled;
    }

    public static boolean isUpgradeEnabled() {
        return getInstance().upgradeEnabled;
    }
}
