/*
 * Reads search settings from the "quanoto_android_search_config" group of ConfigService, passing
 * null as the listener, and turns missing values into fixed defaults. Each call asks the service
 * again, because nothing is cached here.
 */
package search;

import android.text.TextUtils;

import account.ServiceRegistry;

import app.config.ConfigService;

public class SearchConfigHelper {
    /**
     * 查询联合推广类型商品的货色信息配置
     */
    public static String getAppPromotionsInnerLogo() {
        String configValue = ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("appPromotionsInnerLogo", "quanoto_android_search_config", String.class, null);
        // An empty string is mapped to null, so callers need only check for null.
        if (TextUtils.isEmpty(configValue)) {
            return null;
        }
        return configValue;
    }

    /**
     * 查询联合推广类型商品的货色信息配置
     */
    public static String getAppPromotionsOutLogo() {
        String configValue = ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("appPromotionsOutLogo", "quanoto_android_search_config", String.class, null);
        if (TextUtils.isEmpty(configValue)) {
            return null;
        }
        return configValue;
    }

    /**
     * 单页缺货商品配置
     */
    public static boolean isStockOpen() {
        Boolean configValue = ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("stockOpen", "quanoto_android_search_config", Boolean.class, null);
        // A null value from the config service counts as off.
        if (configValue != null) {
            return configValue;
        }
        return false;
    }

    /**
     * 搜索无结果商品反馈
     */
    public static String getSearchNoGoodsFeedBackUrl() {
        String configValue = ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("searchNoGoodsFeedBackUrl", "quanoto_android_search_config", String.class, null);
        // A null or empty value falls back to the built-in feedback page address, so this getter
        // never returns null or an empty string.
        if (TextUtils.isEmpty(configValue)) {
            return "http://feedback.example/userFeedback/index.html?";
        }
        return configValue;
    }
}
