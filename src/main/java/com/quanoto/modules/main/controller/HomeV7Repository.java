/*
 * Builds the home page request in three modes and sends it as a lifecycle-bound call, then turns
 * each result into listener calls: mode 0 is a plain load, mode 1 carries extra parameters and
 * mode 2 asks for specific module tags. A full-page success can be written to a disk cache, and
 * loadCachedHomeModel reads it back, with a bundled asset as fallback. The API version is kept in
 * a static field, seeded from preferences and updated by a config observer that also stores it.
 */
package com.quanoto.modules.main.controller;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.data.DiskCache;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.model.HomeV7DataModel;
import com.quanoto.modules.main.model.HomeV7ResponseModel;

import account.ServiceRegistry;
import app.config.ConfigService;
import config.AppConfig;
import app.util.AppContextHolder;
import app.json.TimedJson;
import com.quanoto.modules.track.TrackUtils;
import app.util.PreferenceUtils;
import app.util2.MapUtils;
import app.util4.AssetReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeV7Repository {

    /**
     * Memoized request version; empty means it has not been resolved yet.
     */
    public static String sRequestApiVersion = "";

    public static String getApiVersion() {
        if (!TextUtils.isEmpty(sRequestApiVersion)) {
            return sRequestApiVersion;
        }
        // Registers an observer that can switch the version later. This call returns the stored
        // preference, or 1.0 by default.
        ConfigService mtOptionConfig2 = ServiceRegistry.getService(ConfigService.class);
        mtOptionConfig2.observeConfigGroup("useNoFaas", "android_homeConfiguration", Boolean.class,
                aBoolean -> setApiVersion(aBoolean));
        sRequestApiVersion = PreferenceUtils.getString("home_request_api_version", "1.0");
        return sRequestApiVersion;
    }

    public static void fetchHome(final boolean withCache, Map<String, String> params, LifecycleOwner lifecycleHost, final CallbackHolder.ResultListener<HomeV7ResponseModel> listener) {
        JSONObject obj = null;

        JSONObject internalObj = null;
        try {
            obj = new JSONObject();
            internalObj = new JSONObject();
            // An empty params map sends mode 0. Otherwise the request sends mode 1 with every
            // entry copied in, so {pageId: p1} becomes {mode: 1, pageId: p1}.
            if (MapUtils.isEmpty(params)) {
                internalObj.put("mode", String.valueOf(0));
            } else {
                internalObj.put("mode", String.valueOf(1));
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    internalObj.put(entry.getKey(), entry.getValue());
                }
            }
            obj.put("homeViewParam", internalObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest.Builder("mtop.quanoto.home.page.get", getApiVersion())
                .setPost(true).build();
        // The result is observed through the given LifecycleOwner, so delivery follows that
        // owner's lifecycle.
        ApiCalls.<JSONObject, HomeV7DataModel>observeRequest(
                request,
                HomeV7DataModel.class,
                LifecycleOwnerKt.getLifecycleScope(lifecycleHost),
                obj
        ).observe(lifecycleHost, result -> {
            // Handle result
            handleHomeResponse(listener, withCache, result);

        });
    }

    public static HomeV7ResponseModel loadCachedHomeModel() {
        // The key matches the one cacheModel writes. The bundled home_cache_v7.json is read when
        // the disk entry is empty.
        String cached = DiskCache.getInstance().getString("mtop.quanoto.home.page.get");
        if (TextUtils.isEmpty(cached)) {
            cached = AssetReader.readAsset(AppContextHolder.context, "home_cache_v7.json");
        }
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        return parseModel(cached);
    }

    public static void fetchModules(ArrayList<String> updateModuleTags, LifecycleOwner lifecycleHost, CallbackHolder.ResultListener<HomeV7ResponseModel> listener) {
        JSONObject obj = null;

        JSONObject internalObj = null;
        try {
            obj = new JSONObject();
            internalObj = new JSONObject();
            // Mode 2 with the tag list asks for just those modules; this response is never cached.
            internalObj.put("mode", String.valueOf(2));
            internalObj.put("updateModuleTags", updateModuleTags);
            obj.put("homeViewParam", internalObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest.Builder("mtop.quanoto.home.page.get", getApiVersion())
                .setPost(true).build();
        ApiCalls.<JSONObject, HomeV7DataModel>observeRequest(
                request,
                HomeV7DataModel.class,
                LifecycleOwnerKt.getLifecycleScope(lifecycleHost),
                obj
        ).observe(lifecycleHost, result -> {
            // Handle result
            handleModulesResponse(listener, result);

        });
    }

    public static void setApiVersion(Boolean useNoFaas) {
        String version = "1.0";
        // Only an explicit true selects 2.0; false or null select 1.0. The choice is stored for
        // the next launch.
        if (useNoFaas != null && useNoFaas) {
            version = "2.0";
        }
        sRequestApiVersion = version;
        PreferenceUtils.putString("home_request_api_version", version);
    }

    /**
     * Success with data and a code of at least 0 goes to onResult, after optional caching and
     * sampled key reporting. A negative code is passed through with its message. Success without
     * data, or an ERROR status, gives -1 with the result message. Any other status calls nothing.
     */
    public static void handleHomeResponse(CallbackHolder.ResultListener<HomeV7ResponseModel> listener, boolean withCache, ApiResult<HomeV7DataModel> result) {
        if (result.getStatus() == Status.SUCCESS && result.getData() != null) {
            HomeV7DataModel model = result.getData();
            if (model.code < 0) {
                if (listener != null) {
                    listener.onResultFail(model.code, model.msg, null, false);
                }
                return;
            }

            // Only responses with homeData are cached, and only when the caller asked for
            // withCache.
            if (model.body != null && model.body.homeData != null && withCache) {
                cacheModel(model.body);
            }
            reportDataKeys(result.getData().body);
            if (listener != null) {
                // body may be null here; HomePresenter turns that into its -111 failure.
                listener.onResult(model.body, false);
            }
            return;
        }
        if (result.getStatus() == Status.SUCCESS && result.getData() == null) {
            if (listener != null) {
                listener.onResultFail(-1, result.getMessage(), null, false);
            }
            return;
        }

        if (result.getStatus() == Status.ERROR) {
            if (listener != null) {
                listener.onResultFail(-1, result.getMessage(), null, false);
            }
        }
    }

    /**
     * Same outcome mapping as handleHomeResponse, but without caching or key reporting.
     */
    public static void handleModulesResponse(CallbackHolder.ResultListener<HomeV7ResponseModel> listener, ApiResult<HomeV7DataModel> result) {
        if (result.getStatus() == Status.SUCCESS && result.getData() != null) {
            HomeV7DataModel model = result.getData();
            if (model.code < 0) {
                if (listener != null) {
                    listener.onResultFail(model.code, model.msg, null, false);
                }
                return;
            }
            if (listener != null) {
                listener.onResult(model.body, false);
            }
            return;
        }
        if (result.getStatus() == Status.SUCCESS && result.getData() == null) {
            if (listener != null) {
                listener.onResultFail(-1, result.getMessage(), null, false);
            }
            return;
        }

        if (result.getStatus() == Status.ERROR) {
            if (listener != null) {
                listener.onResultFail(-1, result.getMessage(), null, false);
            }
        }
    }

    /**
     * Any parse exception yields null, so an unreadable cache behaves like no cache.
     */
    public static HomeV7ResponseModel parseModel(String it) {
        if (TextUtils.isEmpty(it)) {
            return null;
        }
        try {
            return TimedJson.parseBean(it, HomeV7ResponseModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void reportDataKeys(HomeV7ResponseModel body) {
        if (body == null) {
            return;
        }

        if (body.homeData == null) {
            return;
        }

        // Reports every response in debug builds and about 10% in release, when a random value in
        // [0, 100) falls below 10.
        if (AppConfig.debug || Math.random() * 100.0 < 10.0) {
            JSONObject data = body.homeData.getJSONObject("data");
            if (data != null) {
                Map<String, String> keys = new HashMap<>();
                for (String key : data.keySet()) {
                    // Only keys with the kl_home_ prefix are reported, each mapped to true, so the
                    // event records which of them came back.
                    if (key != null && key.startsWith("kl_home_")) {
                        keys.put(key, "true");
                    }
                }
                TrackUtils.trackEvent("homev7_fetchdata", "data", null, keys);
            }
        }
    }

    public static void cacheModel(HomeV7ResponseModel body) {
        // Serialized with fastjson under the key that loadCachedHomeModel reads.
        DiskCache.getInstance().putString(
                "mtop.quanoto.home.page.get",
                JSON.toJSONString(body)
        );
    }

}
