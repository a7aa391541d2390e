/*
 * Decides whether a page URL has an enabled preload config and, if so, fires that config's API
 * requests ahead of the page and publishes their outcomes. canHandle matches the URL against
 * PreLoadConfigManager's list, first by host and path, then by the klpn query parameter. It parks
 * the matched item in routeCache under the exact URL string. startPreLoad then takes that item
 * out, so it needs a prior successful canHandle for the same string. For each request it builds
 * parameters from the URL query, Intent extras or a static template, sends the call, and routes
 * results through handleResponse into tracking events and a router extra written by trackPreLoad.
 */
package com.quanoto.preload.processor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import account.AccountService;

import app.preload.PreLoadConfigManager;
import app.util.ActivityStack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestResult;
import com.quanoto.preload.SingleEventLiveData;
import com.quanoto.preload.config.model.PreLoadConfigItem;
import com.quanoto.preload.config.model.PreRequest;
import com.quanoto.preload.config.model.PreRequestMemData;
import com.quanoto.preload.config.model.PreRequestTemplate;

import account.RouterService2;
import account.ServiceRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlinx.coroutines.GlobalScope;

/**
 * Flutter页面预请求数据与tracker
 * */

public class FlutterPreLoadProcessor implements PreLoadProcessor{

    /**
     * Created lazily by canHandle with room for 16 entries and keyed by the full URL string;
     * startPreLoad removes an entry when it uses it, and once more than 16 are pending the least
     * recently used one is evicted.
     */
    public LruCache<String, PreLoadConfigItem> routeCache;

    @Override
    public boolean canHandle(String url, Class<?> parserClass) {
        try {
            List<PreLoadConfigItem> configList = PreLoadConfigManager.getInstance().getList();
            if (configList == null || configList.isEmpty()) {
                return false;
            }
            Uri uri = Uri.parse(url);
            // Read before the host check so the page-name fallback below can use it; an empty klpn
            // value is treated as absent.
            String configName = (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("klpn"))) ? uri.getQueryParameter("klpn") : null;
            // Regex match on the whole authority, so a host such as m.quanoto.com passes, but an
            // authority carrying a port or the bare quanoto.com does not.
            if (uri != null && uri.getAuthority() != null && Pattern.matches(".*.quanoto.com", uri.getAuthority())) {
                for (PreLoadConfigItem item : configList) {
                    // The URI path must equal the route URL exactly, and the first enabled item
                    // that matches wins.
                    if (item != null && item.isEnable() && item.getRoute() != null
                            && uri.getPath() != null && uri.getPath().equals(item.getRoute().getUrl())) {
                        if (routeCache == null) {
                            routeCache = new LruCache<>(16);
                        }
                        routeCache.put(url, item);
                        return true;
                    }
                }
            }
            // Reached only when no item matched by path; compares klpn with each enabled route's
            // page name.
            if (!TextUtils.isEmpty(configName)) {
                for (PreLoadConfigItem item : configList) {
                    if (item != null && item.isEnable() && item.getRoute() != null && configName.equals(item.getRoute().getPageName())) {
                        if (routeCache == null) {
                            routeCache = new LruCache<>(16);
                        }
                        routeCache.put(url, item);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while matching means the URL is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startPreLoad(final SingleEventLiveData<PreRequestResult> liveData, String url, final Intent intent, PreRequestCallerInfo callerInfo) {
        try {
            // Removing consumes the match, so a second call for the same URL finds nothing and
            // returns; if canHandle never ran, routeCache is still null and the resulting
            // NullPointerException is caught below, so nothing is sent.
            final PreLoadConfigItem configItem = routeCache.remove(url);

            if (TextUtils.isEmpty(url) || configItem == null || configItem.getRequestList() == null || configItem.getRequestList().isEmpty() || !configItem.isEnable()) {
                return;
            }

            for (final PreRequest preRequest : configItem.getRequestList()) {

                // Requests without a template are skipped, since both the path and the form come
                // from it.
                if (preRequest == null || preRequest.getRequestTemplate() == null) {
                    continue;
                }

                // Login-only requests are left out for a logged-out user, while the remaining
                // requests still run.
                if (preRequest.isNeedLogin() && !ServiceRegistry.getService(AccountService.class).isLogin()) {
                    continue;
                }

                String apiPath = preRequest.getRequestTemplate().getPath();
                boolean isGw = preRequest.isGw();

                final Map<String, Object> param = buildParams(preRequest, url, intent);
                // A blank apiVersion falls back to 1.0.
                String apiVersion = TextUtils.isEmpty(preRequest.getApiVersion()) ? "1.0" : preRequest.getApiVersion();

                ApiRequest.Builder builder = new ApiRequest.Builder(apiPath, apiVersion);
                // Every preload call is sent as POST; needEncode only sets the secure flag.
                builder.setSecure(preRequest.isNeedEncode())
                        .setPost(true);

                LiveData<ApiResult<JSONObject>> apiResultLiveData;
                //  无需检索缓存调用
                if (!preRequest.isNeedCache()) {
                    // The channel name passed is gw when isGw is set, otherwise default.
                    apiResultLiveData = ApiCalls.observeRequest(
                            builder.build(), JSONObject.class, GlobalScope.INSTANCE, param, isGw ? "gw" : "default");
                } else {
                    //  检索缓存调用
                    ApiRequest request = builder.build();
                    // The cache variant wraps the built request with the gw flag, the route's page
                    // name and the login flag; getRoute() is non-null here because canHandle only
                    // caches items whose route is set.
                    apiResultLiveData = ApiCalls.observeCache(
                            PreNetBuildHelper.Companion.buildRequest(request,
                                    isGw,
                                    configItem.getRoute().getPageName(),
                                    preRequest.isNeedLogin()), GlobalScope.INSTANCE, param);
                }

                // This map is shared with the observer lambda, and handleResponse later adds a
                // status key to it before tracking the result.
                final Map<String, String> attr = new HashMap<>();
                // Page name and serialized params are attached only when the route has a page
                // name.
                if (configItem.getRoute() != null && !TextUtils.isEmpty(configItem.getRoute().getPageName())) {
                    attr.put("prePageName", configItem.getRoute().getPageName());
                    attr.put("param", JSON.toJSONString(param));
                }
                //  埋点: 预请求开始
                TrackHelper.trackEvent(null, "flutterPreLoad", "preLoadStart", "0",
                        preRequest.getRequestTemplate().getPath(), attr, true, 1);
                //  预请求状态埋点: 开始
                trackPreLoad(configItem.getRoute().getFlutterPageName(), preRequest.getRequestTemplate().getPath(),
                        param, Status.LOADING.toString(), null);
                // The result observer is registered only when the current activity is a
                // LifecycleOwner, otherwise the request is still issued but its result is never
                // handled; observeForever does not bind to that activity, so the activity only
                // gates registration.
                Activity activity = ActivityStack.getCurrentActivity();
                if (activity instanceof LifecycleOwner) {
                    //  监听结果, handleResponse 处理结果
                    apiResultLiveData.observeForever(apiResult -> handleResponse(configItem, preRequest, param, attr, apiResult));
                }
            }

        } catch (Exception e) {
            // An exception in one request, including one thrown inside buildParams, ends the loop,
            // so later requests of the same item are not sent.
            e.printStackTrace();
        }
    }



    /** 处理预请求结果*/
    private void handleResponse(PreLoadConfigItem configItem, PreRequest preRequest, Map<String, Object> param, Map<String, String> attr, ApiResult<JSONObject> response) {
        if (response == null) {
            return;
        }
        // If the data has a response key, its object replaces the data: for {"response":{"id":1}}
        // the body becomes {"id":1}.
        JSONObject json = response.data;
        //  剥离结果
        if (json != null && json.containsKey("response")) {
            json = json.getJSONObject("response");
        }
        //  处理成功结果 (成功和缓存)
        if (response.status == Status.SUCCESS || response.status == Status.CACHE) {
            // The envelope always carries code 0, the response message and the unwrapped body,
            // which may be null.
            JSONObject respData = new JSONObject();
            respData.put("code", 0);
            respData.put("msg", response.message);
            //  result
            respData.put("body", json);
            //  预请求状态埋点: 成功
            trackPreLoad(configItem.getRoute().getFlutterPageName(), preRequest.getRequestTemplate().getPath(),
                    param, response.status.toString(), respData);
            // attr is the map shared from startPreLoad, so status is added to it after the start
            // event was already sent.
            attr.put("status", response.status.toString());
            //  埋点: 请求成功返回了
            TrackHelper.trackEvent(null, "flutterPreLoad", "preLoadSuccess", "0",
                    preRequest.getRequestTemplate().getPath(), attr, true, 1);
        } else if (response.status == Status.ERROR) {
            //  预请求状态埋点: 失败
            trackPreLoad(configItem.getRoute().getFlutterPageName(), preRequest.getRequestTemplate().getPath(),
                    param, response.status.toString(), null);
            attr.put("status", response.status.toString());
            //  埋点: 预请求异常
            TrackHelper.trackEvent(null, "flutterPreLoad", "preLoadFail", "0",
                    preRequest.getRequestTemplate().getPath(), attr, true, 1);
        }
    }

    /**
     * 构建请求参数, 有以下三种
     *
     * 1 URI参数
     * 2 内存中的参数
     * 3 本地配置静态数据
     * */
    public final Map<String, Object> buildParams(PreRequest preRequest, String url, Intent intent) {
        Map<String, Object> param = new HashMap<>();
        List<PreRequestMemData> data = preRequest.getData();
        //  存在内存参数或者URI参数
        if (data != null && !data.isEmpty()) {
            Map<String, Object> uriParams = buildUriParams(preRequest, url);
            Map<String, Object> memParams = buildFormParams(preRequest, intent);

            if (uriParams != null) {
                param.putAll(uriParams);
            }
            if (memParams != null) {
                param.putAll(memParams);
            }
        } else {
            //  仅存在静态数据
            PreRequestTemplate requestTemplate = preRequest.getRequestTemplate();
            Map<String, Object> staticParams = buildTemplateParams(requestTemplate);
            if (staticParams != null) {
                param.putAll(staticParams);
            }
        }
        return param;
    }


    /** Intent extras 中的内存参数 */
    public final Map<String, Object> buildFormParams(PreRequest preRequest, Intent intent) {
        Map<String, Object> result = new HashMap<>();
        String formData = preRequest.getRequestTemplate().getForm();
        // The form must be non-null here; a value starting with %7B, a percent-encoded opening
        // brace, is URL-decoded to plain JSON first.
        if (formData.startsWith("%7B")) {
            try {
                formData = URLDecoder.decode(formData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        List<PreRequestMemData> memData = preRequest.getData();
        // Without entries, an Intent or extras this returns an empty map rather than null.
        if (memData == null || intent == null || intent.getExtras() == null) {
            return result;
        }
        BaseBundle bundle = intent.getExtras();
        Set<String> keys = bundle.keySet();
        // Null extras are dropped, so a missing key and a null value both fall back to the
        // default.
        Map<String, Object> keyMap = new HashMap<>();
        for (String key : keys) {
            Object obj = bundle.get(key);
            if (obj != null) {
                keyMap.put(key, obj);
            }
        }

        // Values are packed in entry order. An entry that yields no value keeps its slot as null.
        // Unused trailing slots stay null and are ignored by format.
        Object[] values = new Object[memData.size()];
        int index = 0;
        for (PreRequestMemData memDatum : memData) {
            // A null entry is skipped without advancing index, so later values move one slot
            // earlier.
            if (memDatum == null) {
                continue;
            }
            Object itemValue = keyMap.get(memDatum.getKey());
            // The default applies only when no extra is present; an extra that is present always
            // wins.
            if (itemValue == null && !TextUtils.isEmpty(memDatum.getDefaultData())) {
                itemValue = memDatum.getDefaultData();
            }
            // An entry with no type leaves its slot null even when a value was found.
            if (itemValue != null && memDatum.getType() != null) {
                // For type d a non-numeric string throws NumberFormatException, which this method
                // does not catch.
                itemValue = convertValue(itemValue, memDatum);
                values[index] = itemValue;
            }
            index++;
        }

        try {
            // Slots fill the template's format specifiers by position: a form
            // {"id":%s,"name":"%s"} with values [42, "a"] becomes {"id":42,"name":"a"}. A format
            // or JSON error is printed and the empty map is returned.
            result = JSON.parseObject(String.format(formData, values), Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * url参数
     * 利用 uri.getQueryParameter() 获取url中的参数
     * */
    public final Map<String, Object> buildUriParams(PreRequest preRequest, String url) {
        Map<String, Object> result = new HashMap<>();
        String formData = preRequest.getRequestTemplate().getForm();

        // Same decode step as in buildFormParams, so the form must be non-null here too.
        if (formData.startsWith("%7B")) {
            try {
                formData = URLDecoder.decode(formData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        List<PreRequestMemData> memData = preRequest.getData();
        if (memData == null || memData.isEmpty() || TextUtils.isEmpty(url)) {
            return result;
        }

        Uri uri = Uri.parse(url);
        Object[] values = new Object[memData.size()];
        int index = 0;
        for (PreRequestMemData memDatum : memData) {
            // Entries are not null-checked in this loop, so every entry must be non-null.
            String queryData = uri.getQueryParameter(memDatum.getKey());
            if (!TextUtils.isEmpty(queryData)) {
                // The raw value is JSON-escaped and its surrounding quotes stripped so it can sit
                // inside a quoted string in the template; a"b becomes a\"b.
                String quoted = JSON.toJSONString(queryData);
                queryData = quoted.substring(1, quoted.length() - 1);
            }
            // An empty query value also falls back to the default. An entry without a type leaves
            // its slot null.
            if (TextUtils.isEmpty(queryData) && !TextUtils.isEmpty(memDatum.getDefaultData())) {
                queryData = memDatum.getDefaultData();
            }
            // A missing query parameter with no default also leaves the slot null.
            if (queryData != null && memDatum.getType() != null) {
                Object value = convertValue(queryData, memDatum);
                values[index] = value;
            }
            index++;
        }

        try {
            // Filled the same way as in buildFormParams, and any error leaves the empty map.
            result = JSON.parseObject(String.format(formData, values), Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //  静态数据参数 (使用预配好的数据)
    public final Map<String, Object> buildTemplateParams(PreRequestTemplate requestTemplate) {
        // Returns null, not an empty map, for a missing template or blank form; buildParams skips
        // a null result.
        if (requestTemplate == null || TextUtils.isEmpty(requestTemplate.getForm())) {
            return null;
        }
        String templateForm = requestTemplate.getForm();
        if (templateForm.startsWith("%7B")) {
            try {
                templateForm = URLDecoder.decode(templateForm, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The form is parsed as-is, with no placeholder filling; a JSON error is not caught here
        // and ends startPreLoad's loop.
        return JSON.parseObject(templateForm, Map.class);
    }

    @Override
    public String getTag() {
        return "config_tag";
    }

    /**
     * Switching on the type string throws for a null type, so callers check getType() first. Only
     * type d converts: a String such as "42" becomes the Integer 42, while non-strings and every
     * other type are returned unchanged.
     */
    public final Object convertValue(Object value, PreRequestMemData memDatum) {
        String type = memDatum.getType();
        switch (type) {
            case "d":
                if (!(value instanceof String)) {
                    return value;
                }
                String strValue = (String) value;
                return Integer.parseInt(strValue);
            default:
                break;
        }
        return value;
    }

    public final void trackPreLoad(String route, String path, Map param, String status, JSONObject result) {
        // The payload holds page, api, params and the status name, plus the result envelope when
        // one exists, and is written to the router service under one fixed key.
        JSONObject json = new JSONObject();
        json.put("page", route);
        json.put("api", path);
        json.put("params", param);
        json.put("resultType", status);
        if (result != null) json.put("result", result);
        RouterService2 routerService = ServiceRegistry.getService(RouterService2.class);
        try {
            routerService.setExtra("com.quanoto.request.pre", json);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (result != null) {
                JSONObject securityResult = JSON.parseObject(JSON.toJSONString(result),
                        JSONObject.class, JSON.DEFAULT_PARSER_FEATURE &
                                ~Feature.UseBigDecimal.mask, new Feature[0]);
                json.put("result", securityResult);
                try {
                    routerService.setExtra("com.quanoto.request.pre", json);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
