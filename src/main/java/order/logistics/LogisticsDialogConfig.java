/*
 * Registers observers on the config service for six entries of one order config group: three for
 * the logistics dialog and three for the urge dialog. Each non-null value pushed to an observer is
 * written to preferences under that entry's own key, typed as int or string. Each init method is
 * guarded by a static flag, so repeated calls register nothing more. The save methods are public
 * and can also be called directly.
 */
package order.logistics;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.util.PreferenceUtils;

/**
 * Mirrors remote config values into PreferenceUtils under the same keys, so they can be read later
 * without the config service.
 */
public class LogisticsDialogConfig {

    public static void initLogisticsDialogConfig() {
        // The flag is set before any observer is registered, so if a service call throws, later
        // calls still return early and registration is not retried.
        if (logisticsInited) return;
        logisticsInited = true;
        // All six observers share the same group name; only the entry key, value type and save
        // target differ.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "com.kaoka.modules.order_logistics_dialog_not_show_limit",
                "quanoto_android_order", Integer.class,
                value -> saveLogisticsNotShowLimit(value));
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "com.kaoka.modules.order_logistics_dialog_close_limit",
                "quanoto_android_order", Integer.class,
                value -> saveLogisticsCloseLimit(value));
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "com.quanoto.modules.order_logistics_dialog_go_url",
                "quanoto_android_order", String.class,
                value -> saveLogisticsGoUrl(value));
    }

    public static void initUrgeDialogConfig() {
        if (urgeInited) return;
        urgeInited = true;
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "com.kaoka.modules.OrderUrge_dialog_not_show_limit",
                "quanoto_android_order", Integer.class,
                value -> saveUrgeNotShowLimit(value));
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "com.kaoka.modules.OrderUrge_dialog_close_limit",
                "quanoto_android_order", Integer.class,
                value -> saveUrgeCloseLimit(value));
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(
                "com.quanoto.modules.OrderUrge_dialog_go_system_url",
                "quanoto_android_order", String.class,
                value -> saveUrgeSystemUrl(value));
    }

    public static void saveLogisticsNotShowLimit(Integer limit) {
        // Null values are dropped, so a missing or unparsed entry leaves the last stored limit in
        // place instead of clearing it.
        if (limit != null) {
            PreferenceUtils.putInt("com.kaoka.modules.order_logistics_dialog_not_show_limit", limit);
        }
    }

    public static void saveLogisticsCloseLimit(Integer limit) {
        if (limit != null) {
            PreferenceUtils.putInt("com.kaoka.modules.order_logistics_dialog_close_limit", limit);
        }
    }

    public static void saveLogisticsGoUrl(String url) {
        // A null URL is ignored like the limits; an empty string is still stored.
        if (url != null) {
            PreferenceUtils.putString("com.quanoto.modules.order_logistics_dialog_go_url", url);
        }
    }

    public static void saveUrgeNotShowLimit(Integer limit) {
        if (limit != null) {
            PreferenceUtils.putInt("com.kaoka.modules.OrderUrge_dialog_not_show_limit", limit);
        }
    }

    public static void saveUrgeCloseLimit(Integer limit) {
        if (limit != null) {
            PreferenceUtils.putInt("com.kaoka.modules.OrderUrge_dialog_close_limit", limit);
        }
    }

    public static void saveUrgeSystemUrl(String url) {
        if (url != null) {
            PreferenceUtils.putString("com.quanoto.modules.OrderUrge_dialog_go_system_url", url);
        }
    }

    /**
     * The flags are set by the init methods; being public, resetting one to false lets its init
     * method register observers again.
     */
    public static boolean logisticsInited;
    public static boolean urgeInited;
}
