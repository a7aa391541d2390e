/*
 * Mirrors seven string keys from the personalcenter_setting_ns config namespace into preferences.
 * Each onEvent call runs getPersonalPageOrangeConfig, which registers one observer per key with
 * the ConfigService obtained from ServiceRegistry. Every observer stores a non-null value with
 * putString under the same key name and removes that preference key when it receives null. No
 * reply goes to H5, and getJsMethod returns null.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.config.ConfigService;
import app.util.PreferenceUtils;

import net.melsatia.ContextJsonCallback;

/**
 * 拉取个人中心配置并写入本地存储
 */
public class JsObserverUserCenterPullConfigs implements JsObserver {
    /**
     * In each block the config key and the preference key are the same literal, so anything
     * reading preferences uses the config name directly, e.g. "privacyPolicyUrl".
     */
    private void getPersonalPageOrangeConfig() {
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("shop_identity_url", "personalcenter_setting_ns", String.class, s -> {
                    // A null value removes the stored key instead of storing an empty string, so
                    // later reads find the key absent.
                    if (s == null) {
                        PreferenceUtils.removeKey("shop_identity_url");
                    } else {
                        PreferenceUtils.putString("shop_identity_url", s);
                    }
                });
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("shop_identity_name", "personalcenter_setting_ns", String.class, s -> {
                    if (s == null) {
                        PreferenceUtils.removeKey("shop_identity_name");
                    } else {
                        PreferenceUtils.putString("shop_identity_name", s);
                    }
                });
        // The config value is stored as the raw string received; nothing here parses it.
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("double_list_config", "personalcenter_setting_ns", String.class, s -> {
                    if (s == null) {
                        PreferenceUtils.removeKey("double_list_config");
                    } else {
                        PreferenceUtils.putString("double_list_config", s);
                    }
                });
        // serviceClauseUrl, privacyPolicyUrl, rulesUrl and certInfoUrl follow the same
        // store-or-remove rule as the keys above.
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("serviceClauseUrl", "personalcenter_setting_ns", String.class, s -> {
                    if (s == null) {
                        PreferenceUtils.removeKey("serviceClauseUrl");
                    } else {
                        PreferenceUtils.putString("serviceClauseUrl", s);
                    }
                });
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("privacyPolicyUrl", "personalcenter_setting_ns", String.class, s -> {
                    if (s == null) {
                        PreferenceUtils.removeKey("privacyPolicyUrl");
                    } else {
                        PreferenceUtils.putString("privacyPolicyUrl", s);
                    }
                });
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("rulesUrl", "personalcenter_setting_ns", String.class, s -> {
                    if (s == null) {
                        PreferenceUtils.removeKey("rulesUrl");
                    } else {
                        PreferenceUtils.putString("rulesUrl", s);
                    }
                });
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("certInfoUrl", "personalcenter_setting_ns", String.class, s -> {
                    if (s == null) {
                        PreferenceUtils.removeKey("certInfoUrl");
                    } else {
                        PreferenceUtils.putString("certInfoUrl", s);
                    }
                });
    }

    @Override
    public String getJsMethod() {
        return null;
    }

    /**
     * The arguments and callback are ignored, and each call registers all seven observers again.
     */
    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        getPersonalPageOrangeConfig();
    }
}
