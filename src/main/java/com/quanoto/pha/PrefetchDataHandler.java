/*
 * Implements the prefetch hook that decides whether a page URL's data may be prefetched, then
 * fetches that data through an MTOP request. isSupported checks the configured PrefetchDataAdapter
 * and then hasPrefetched, which records the URL key in cacheMap for five seconds. prefetchData
 * builds and sends the request through sendPrefetchRequest and removes that record when the
 * request finishes. The request carries the URL, selected cookies, an optional user agent and,
 * when isLbsRequired says so, the location from the WVLocation plugin. Switches are read from the
 * OrangeConfig group "weex_async".
 */
package com.quanoto.pha;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVLocation;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.mtop.MtopRequest;
import com.taobao.pha.core.prefetch.IPrefetchDataHandler;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;
import com.taobao.weaver.prefetch.PrefetchDataCallback;
import com.taobao.weaver.prefetch.PrefetchDataResponse;
import com.taobao.weaver.prefetch.PrefetchHandler;
import com.taobao.weaver.prefetch.PrefetchType;
import com.taobao.weaver.prefetch.WMLPrefetchDecision;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PrefetchDataHandler implements PrefetchHandler, IPrefetchDataHandler {

    /**
     * Keyed by CommonUtils.getUrlKey. hasPrefetched, the prefetch callbacks and the delayed
     * clearing task all read or change it.
     */
    public HashMap<String, Boolean> cacheMap = new HashMap();

    @Override
    public void getData(String path, IDataCallback<IDataHandler.Response> callback) {

    }

    @Override
    public WMLPrefetchDecision isSupported(String path, Map<String, Object> map) {
        // NOT_SUPPORTED is returned when the adapter or its config is missing, when the config
        // rejects the path, or when the key is already recorded.
        WMLPrefetchDecision result = new WMLPrefetchDecision();
        result.status = PrefetchType.NOT_SUPPORTED;
        // prefetchDataAdapter及其配置不为空，且配置允许该path预拉
        PrefetchDataAdapter adapter = PHAGlobal.instance().prefetchDataAdapter();

        if(adapter != null && adapter.getConfig() != null && adapter.getConfig().enable(path)){
            // hasPrefetched records the key as a side effect. Two calls for the same prefetchable
            // URL within the window give SUPPORTED first and NOT_SUPPORTED second.
            boolean isExsitInCache = hasPrefetched(path);
            LogUtils.loge("check prefetch exist " + isExsitInCache);
            if (!isExsitInCache) {
                // 未预拉过时支持预拉，externalKey为path中的pid
                String pid = CommonUtils.getPagePid(path);
                // An empty pid leaves externalKey unset while support is still granted.
                if (!TextUtils.isEmpty(pid)) {
                    result.externalKey = pid;
                }
                // 支持预拉数据
                LogUtils.logd("support prefetch");

                result.status = PrefetchType.SUPPORTED;
            }
        }
        return result;

    }

    public final boolean hasPrefetched(String url) {
        // A URL that is not prefetchable is never recorded, so isSupported can grant it on every
        // call.
        boolean isPrefetchable = isPrefetchable(url);
        if (isPrefetchable) {
            String urlKey = CommonUtils.getUrlKey(url);
            if (!TextUtils.isEmpty(urlKey)) {
                Boolean record = cacheMap.get(urlKey);
                // A missing entry counts as not prefetched.
                boolean isExist = (record != null && record);
                if (!isExist) {
                    // A fresh Boolean instance is used rather than the shared Boolean.TRUE so that
                    // the identity check in the timer can tell this record apart from one stored
                    // later for the same key.
                    final Boolean marker = new Boolean(true);
                    cacheMap.put(urlKey, marker);
                    // 5秒后清除预拉记录
                    WorkFlow.Work.make().runOnSerialTask(5000).next(new WorkFlow.Action<Void,Void>(){
                          @Override
                          public Void call(Void data) {
                              if (cacheMap.get(urlKey) == marker) {
                                  cacheMap.remove(urlKey);
                              }
                              return null;
                          }}).flow();
                }
                // The result is the state before this call, so the first caller sees false even
                // though the key is now recorded.
                return isExist;
            }
            return false;
        }
        return false;
    }


    // 预拉的定位

    /*
     1. orange开关打开
     并且
     2. url上包含wh_prelbs = true 字段，或者url命中白名单配置
     */
    public final boolean isLbsRequired(String url) {
        // Only the exact string "true" turns the feature on. White-list entries are matched as
        // substrings of the whole URL including its query, so the entry "shop" matches
        // "...?from=shop".
        String enable = getOrangeConfig("weex_async", "lbs_enable", "false");
        boolean allow = "true".equals(enable);
        if (allow) {
            Uri originalUri = Uri.parse(url);
            allow = originalUri.getBooleanQueryParameter("wh_prelbs", false);
            if (!allow) {
                // check white list
                String whiteList = getOrangeConfig("weex_async", "lbs_white_list", "");
                String[] lists = whiteList == null ? null : whiteList.split(",");
                if (!TextUtils.isEmpty(whiteList) && lists != null && lists.length > 0) {
                    for (String match : lists) {
                        if (url.contains(match)) {
                            allow = true;
                            break;
                        }
                    }
                }
            }
        }
        return allow;
    }

    @Override
    public String prefetchData(String path, Map<String, Object> reportData, final PrefetchDataCallback callback) {
        // startTime is taken before the request, so prefetchTime includes any location lookup as
        // well as the network call.
        final long startTime = System.currentTimeMillis();
        final Context context = PHAGlobal.instance().context();
        boolean isManifestSupport = false;
        LogUtils.logd("PHA preload enable: " + isManifestSupport);
        // A null callback returns the path without sending a request.
        if (callback == null) {
            return path;
        }
        // A null context sends no request, and the callback is never invoked.
        if (context != null) {
            final String userAgent = (String) reportData.get("userAgent");
            LogUtils.logd("start prefetch data");
            // The key is computed once here and reused for the monitor data and for clearing
            // cacheMap.
            final String urlKey = CommonUtils.getUrlKey(path);
            sendPrefetchRequest(path, userAgent, new IDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    long prefetchTime = System.currentTimeMillis() - startTime;
                    IPHAMonitorHandler monitor = PHAGlobal.instance().prefetchDataMonitor();
                    if(monitor != null) {
                        monitor.setData(urlKey, "prefetchTime", prefetchTime);
                        monitor.commitData(urlKey);
                    }
                    LogUtils.logd("prefetch time:" + prefetchTime);
                    PrefetchDataResponse response = new PrefetchDataResponse();
                    response.jsonData = result;
                    // The response is handed over with maxAge 5 and usageLimit 1.
                    response.maxAge = 5;
                    response.usageLimit = 1;
                    callback.onComplete(response);

                    // Clearing the key on completion lets the same URL prefetch again without
                    // waiting for the timer. The timer's later remove then leaves any newer record alone.
                    if(isPrefetchable(path)){
                        if (!TextUtils.isEmpty(urlKey)) {
                            cacheMap.remove(urlKey);
                        }
                    }
                }

                @Override
                public void onFail(String code) {
                    LogUtils.logd("prefetch data fail");
                    // The failure code from the request is discarded, and the callback receives
                    // the fixed code "-198".
                    callback.onError("-198", "request data error");

                    if(isPrefetchable(path)){
                        String pathToKey = CommonUtils.getUrlKey(path);
                        if (!TextUtils.isEmpty(pathToKey)) {
                            cacheMap.remove(pathToKey);
                        }
                    }
                }
            });
        }
        // The path passed in is returned unchanged, whether or not a request was sent.
        return path;
    }

    public final void sendPrefetchRequest(String url, String userAgent, final IDataCallback<String> callback) {
        // The command contains api, v and data. data holds url, device and cookie, plus lbs when
        // location is added. userAgent and ext_headers sit at the top level.
        JSONObject cmd = new JSONObject();
        cmd.put("api", "mtop.tmall.kangaroo.core.service.route.PageRecommendService");
        cmd.put("v", "1.0");
        JSONObject param = new JSONObject();
        param.put("url", url);
        param.put("device", "phone");
        if (!TextUtils.isEmpty(userAgent)) {
            cmd.put("userAgent", userAgent);
        }
        // add cookie
        Map<String, String> cookieMap = CommonUtils.getCookie(url);
        // A missing cookie map or cookie gives empty values, so the cookie string is at least
        // "sm4=;hng=".
        String sm4_key = "";
        String hng_value = "";
        if (cookieMap != null) {
            String sm4 = cookieMap.get("sm4");
            String hng = cookieMap.get("hng");
            sm4_key = sm4 != null ? sm4 : "";
            hng_value = hng != null ? hng : "";
        }
        // For example, sm4 "a" and hng "b", with extra key "k" whose value is "c", give
        // "sm4=a;hng=b;k=c". Extra keys with empty values are left out.
        StringBuilder cookieParams = new StringBuilder("sm4" + "=" + sm4_key + ";"
                + "hng" + "=" + hng_value);
        String[] extraKeys = getExtraCookieKeys(url);
        if (null != extraKeys && extraKeys.length > 0 && null != cookieMap) {
            for (String key : extraKeys) {
                String value = cookieMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    cookieParams.append(";").append(key).append("=").append(value);
                }
            }
        }

        param.put("cookie", cookieParams.toString());

        cmd.put("data", param);

        boolean isSetTrafficHeader = true;
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config != null) {
            // With no tab container config the header step stays on. With a config, only the exact
            // value "true" keeps it on.
            isSetTrafficHeader = "true".equals(config.getConfig("__add_aserver_traffic_limit_header__", "true"));
        }
        if (isSetTrafficHeader) {
            JSONObject headers = null;
            HashMap headerMap = new HashMap();
            for (Iterator iterator = headerMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();

                String header0 = (String) entry.getKey();
                String header1 = (String) entry.getValue();

                if (TextUtils.isEmpty(header0) || TextUtils.isEmpty(header1))
                    continue;

                // headers is created lazily, so ext_headers is added only when at least one entry
                // has both a non-empty key and a non-empty value.
                if (null == headers)
                    headers = new JSONObject();
                headers.put(header0, header1);
            }
            if (null != headers) {
                cmd.put("ext_headers", headers);
            }
        }

        // When location is required, the request is sent from the location callback and so waits
        // for the lookup. A failed lookup still sends the request, just without lbs.
        if(isLbsRequired(url)){
            requestLocation(PHAGlobal.instance().context(), new IDataCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    if(result != null){
                        // param is already inside cmd as the data object, so adding lbs here
                        // places it within data.
                        param.put("lbs", result);
                    }

                    final MtopRequest request = new MtopRequest();
                    request.request(cmd, callback);
                }

                @Override
                public void onFail(String code) {
                    final MtopRequest request = new MtopRequest();
                    request.request(cmd, callback);
                }
            });
        } else {
            final MtopRequest request = new MtopRequest();
            request.request(cmd, callback);
        }
    }

    /**
     * A new plugin is created on each call and asked for a high-accuracy position with address.
     * Both outcomes reach the callback as the result's JSON string. A null context fails at once
     * with "context is null".
     */
    public final void requestLocation(Context context, final IDataCallback<String> callback) {
        if(context != null){
            WVLocation locationPlugin = new WVLocation();
            locationPlugin.initialize(context, null);

            JSONObject options = new JSONObject();
            options.put("enableHighAcuracy", true);
            options.put("address", true);

            final WVCallBackContext callBackContext = new WVCallBackContext(null, null, null, null){
                @Override
                public void success(WVResult result) {
                    // Marking the result successful before serializing makes the JSON passed on
                    // carry the success status.
                    result.setSuccess();
                    callback.onSuccess(result.toJsonString());
                }

                @Override
                public void error(WVResult result) {
                    callback.onFail(result.toJsonString());
                }
            };
            locationPlugin.getLocation(callBackContext, options.toJSONString());
        } else {
            callback.onFail("context is null");
        }
    }

    public final boolean isPrefetchable(String path) {
        // A null or empty path is treated as not prefetchable.
        if (!TextUtils.isEmpty(path)) {
            return isPreprefetchUri(Uri.parse(path));
        }
        return false;
    }

    public final boolean isPreprefetchUri(Uri uri) {
        // This applies the same rule as H5PrefetchDataConfig.isPrefetchEnabledForUri: the query
        // flag is read only on hierarchical URIs, and the switch decides otherwise.
        if (uri.isHierarchical() && uri.getBooleanQueryParameter("wh_preprefetch", false)) {
            return true;
        }
        return "true".equals(getOrangeConfig("weex_async", "preprefetch_h5_enable", "false"));
    }

    public final String[] getExtraCookieKeys(String url) {
        String[] result = null;
        // whiteList holds the cookie names to add, and the entries of regexList are matched
        // against the URL as plain substrings, not as regular expressions. Both must be non-empty
        // for any keys to be returned.
        String enable = getOrangeConfig("weex_async", "cookie_extra_enable", "false");
        boolean status = "true".equals(enable);
        if (status) {
            String whiteList = getOrangeConfig("weex_async", "cookie_extra_key", "");
            String regexList = getOrangeConfig("weex_async", "cookie_extra_white_list", "");

            if (TextUtils.isEmpty(whiteList) || TextUtils.isEmpty(regexList)) {
                return null;
            }

            result = whiteList.split(",");
            String[] regexs = regexList.split(",");
            // check white list
            for (String regex : regexs) {
                if (url.contains(regex)) {
                    return result;
                }
            }
        }
        return null;
    }

    public final String getOrangeConfig(String groupName, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }
}
