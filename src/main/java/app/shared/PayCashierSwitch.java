/*
 * Lazily created singleton that holds the cashier switch read from preferences and keeps that
 * preference in step with remote config. The constructor loads the stored value once and registers
 * saveConfig. saveConfig only rewrites the preference, so a new remote value reaches cashierSwitch
 * only when the object is next constructed.
 */
package app.shared;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.util.PreferenceUtils;

import com.quanoto.modules.pay.helper.PayCashierConfig;

/**
 * 收银台desk使用开关。
 */

public class PayCashierSwitch {

    public static volatile PayCashierSwitch instance = null;

    public int cashierSwitch = 1;

    public static PayCashierSwitch getInstance() {
        // Double-checked locking on the volatile field means the lock is taken only while no
        // instance exists yet.
        if (instance == null) {
            synchronized (PayCashierSwitch.class) {
                if (instance == null) {
                    instance = new PayCashierSwitch();
                }
            }
        }

        return instance;
    }


    public PayCashierSwitch() {
        this.cashierSwitch = PreferenceUtils.getInt("PAY_CASHIER_SWITCH", 1);
        observeConfig();
    }

    public boolean isCashierEnabled() {
        // Any value of 1 or more counts as enabled, and the default is 1 when nothing is stored.
        return cashierSwitch >= 1;
    }

    public final void observeConfig() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "payCashierSwitchData"
                , "payCashierSwitch", PayCashierConfig.class, PayCashierSwitch::saveConfig);
    }

    public static void saveConfig(PayCashierConfig config) {
        PreferenceUtils.putInt("PAY_CASHIER_SWITCH", config.getPayCashierSwitch());
    }

}
