/*
 * Opens the native order-submit screen and keeps its page templates in step with server config.
 * launchPay checks the callback first, then routes to NativeSubmitActivity carrying the launch
 * model and its skip action. registerConfigListeners watches two config keys and writes each
 * pushed JSON value as a string into preferences under a fixed key.
 */
package com.quanoto.modules.pay;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;

import app.util.PreferenceUtils;

import router.RouterInitializer;

import app.config.ConfigService;
import app.config.ConfigListener;

import app.pay.PayLauncher;

import app.activity2.ActivityResultListener;

public class NativeSubmitRouter implements PayLauncher {
    @Override
    public void launchPay(Context context, LaunchPayModel model, int requestCode, ActivityResultListener listener, PayCallback callback) {
        // A non-null callback that answers true to shouldIntercept stops the launch before any
        // navigation. requestCode and listener play no part in this method.
        if (callback != null && callback.shouldIntercept()) {
            return;
        }
        // model must be non-null, since its skipAction is read here for the tracking extra.
        RouterInitializer.createRouter(context).toActivity(NativeSubmitActivity.class).putExtra("launchModel", model).putExtra("com_quanoto_modules_track_skip_action", model.skipAction).start();
    }

    @Override
    public void clear() {

    }

    @Override
    public void registerConfigListeners() {
        //订单页模板动态配置
        ServiceRegistry.getService(ConfigService.class).observeConfig("native_submit_order_dx_config", JSONObject.class, new ConfigListener<JSONObject>() {
            @Override
            public void onServerConfigUpdate(JSONObject configValue) {
                // Each update replaces the whole stored page template string with the newly
                // serialized value.
                PreferenceUtils.putString("native_submit_page_template", configValue.toJSONString());
            }
        });
        // Works the same as the first listener, but stores the popup template under its own
        // preference key.
        ServiceRegistry.getService(ConfigService.class).observeConfig("native_submit_order_pop_dx_config", JSONObject.class, new ConfigListener<JSONObject>() {
            @Override
            public void onServerConfigUpdate(JSONObject configValue) {
                PreferenceUtils.putString("native_submit_pop_template", configValue.toJSONString());
            }
        });
    }
}
