/*
 * Decides which dynamic view version a named page uses. It takes the current value from
 * ConfigService and falls back to the last value stored in preferences, or to version 1 when
 * nothing is stored. INSTANCE is the shared instance, created in the static initializer.
 */
package com.quanoto.modules.Util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigListener;
import app.config.ConfigService;
import app.util.PreferenceUtils;

public final class DynamicContainerUtil {
    public static final DynamicContainerUtil INSTANCE;

    static {
        ReportUtil.addClassCallTime(1039916602);
        INSTANCE = new DynamicContainerUtil();
    }

    public final boolean isOrderDetailNew() {
        // True only when the resolved version for "orderDetail" equals 2.
        return KLDynamicViewVersion.KLDynamicViewVersionNew.getValue() == getViewVersion("orderDetail");
    }

    // Server config wins; updates are cached locally and used as the fallback.
    public static final int getViewVersion(String viewName) {
        // Preference key per view, e.g. "DynamicViewConfig_orderDetail".
        final String key = "DynamicViewConfig_" + viewName;
        Integer config = ServiceRegistry.get(ConfigService.class).getConfigGroup(viewName, "DynamicViewConfig", Integer.TYPE, new ConfigListener<Integer>() {
            public void saveValue(int value) {
                PreferenceUtils.saveInt(key, value);
            }

            @Override
            public void onServerConfigUpdate(Integer value) {
                saveValue(((Number) value).intValue());
            }
        });
        if (config != null) {
            return config.intValue();
        }
        // Reached when the config lookup returns null.
        return PreferenceUtils.getInt(key, KLDynamicViewVersion.KLDynamicViewVersionOld.getValue());
    }

    public enum KLDynamicViewVersion {
        /**
         * Numeric versions compared against config values: Old is 1 and New is 2.
         */
        KLDynamicViewVersionOld(1), KLDynamicViewVersionNew(2);

        private final int value;

        private KLDynamicViewVersion(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }
}
