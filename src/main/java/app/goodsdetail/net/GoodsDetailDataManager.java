/*
 * Loads a product's detail for display by combining a local cache, a static-data request and a
 * dynamic-data request, and delivers a GoodsDetail to the caller possibly several times as parts
 * arrive. loadGoodsDetail first serves any cached copy, then loadGoodsData starts the dynamic
 * request and either the static request or, in dynamic-only mode, an optional pre-cache request.
 * Each network callback updates the shared fields loadState, staticData, dynamicData and dxPreData
 * before its result is passed to assembleGoodsDetail. assembleGoodsDetail reads loadState to
 * decide whether to merge, cache, deliver a preview, report a failure or wait. Each request first
 * tries a matching pre-request result by tag and key, and falls back to a live call over the REST
 * engine or the Mtop gateway.
 */
package app.goodsdetail.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.log.KLog;
import app.tracing.ProductTracer;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.CallbackHolder.Callback2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.preload.MultipleProcessResponse;
import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestManager;
import com.quanoto.preload.PreRequestResult;
import com.quanoto.preload.PreRequestSwitches;
import com.quanoto.preload.SingleEventLiveData;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.util.PreferenceUtils;
import app.util.StringHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailDataManager {
    // Product of step results: static success x4, static failure x5, dynamic success x14;
    // 75 marks a dynamic failure, 100-102 are the dynamic-only states.
    public int loadState;
    /**
     * Requested product id; assembleGoodsDetail compares it with the goodsId in the dynamic
     * response, and loadStatic2 overwrites it with the id it loads.
     */
    public String goodsId;
    /**
     * The goodsStatic object from the last successful static request, or the goodsStatic from the
     * pre-cache response with its dx attached; null after a static failure or a goodsId mismatch.
     */
    public JSONObject staticData;
    /**
     * The goodsDynamic object from the last successful dynamic request, with the response's dx
     * nested inside it; null after a dynamic failure.
     */
    public JSONObject dynamicData;
    public Context context;

    /**
     * Holds only a dx entry taken from a pre-cache response that had no goodsStatic; assembled
     * only in state 101.
     */
    public JSONObject dxPreData;
    /**
     * Stays true until a cached detail has been delivered; the static-only and pre-cache previews
     * (states 4, 101, 102) are delivered only while it is true.
     */
    public boolean noCacheHit;

    /**
     * Starts loadState at 1, so the step factors multiply into the state codes, e.g. 1 * 4 = 4
     * after a static success alone.
     */
    public GoodsDetailDataManager(Context context) {
        loadState = 1;
        staticData = null;
        dynamicData = null;
        dxPreData = null;
        goodsId = null;
        noCacheHit = true;
        this.context = context;
    }

    /**
     * Delivers a cached GoodsDetail at once when the cache key matches, then always starts the
     * network loads; the callback can therefore receive a cached result followed by one or more
     * network results.
     */
    public void loadGoodsDetail(String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict,
                                String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh,
                                Long businessLabel, String preRequestTag, FalcoBusinessSpan renderBaseSpan
            , boolean dynamicPreCacheReuse,
                                final Callback2<GoodsDetail> callback) {
        this.goodsId = goodsId;
        // The key is built from every request parameter except preRequestTag, the span and
        // dynamicPreCacheReuse, so a change in district, sku or refresh flag misses the cache.
        final GoodsDetailNetCacheKey cacheKey = new GoodsDetailNetCacheKey(goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel);
        String cache = GoodsDetailCache.getCachedDetail(cacheKey);
        try {
            if (!TextUtils.isEmpty(cache)) {
                ProductTracer.ProductSpanHelper.markCacheParseStart(renderBaseSpan);
                GoodsDetail cachedDetail = JSON.parseObject(cache, GoodsDetail.class);
                // Marks the delivered object as cached so the caller can tell it from a network
                // result.
                cachedDetail.mDataFromCache = true;
                callback.onSuccess(cachedDetail);
                // Set only after onSuccess returns, so a parse or callback exception leaves
                // previews enabled and is logged as hitException.
                noCacheHit = false;
                KLog.debug("detail", "loadGoodsDetailCache", "load goodsDetail from cache");
                TrackHelper.sendMonitor(null, "detail", "loadGoodsDetailDataFromCache", null, "hitCache", null, true);
            } else {
                TrackHelper.sendMonitor(null, "detail", "loadGoodsDetailDataFromCache", null, "notHitCache", null, true);
            }
        } catch (Throwable t) {
            KLog.errorWithThrowable("detail", "loadGoodsDetailCache", "load goodsDetail from cache found exception", t);
            TrackHelper.sendMonitor(null, "detail", "loadGoodsDetailDataFromCache", null, "hitException", null, false);
        }

        // The trace map from the span travels as the headers argument, which the REST paths send
        // as form params; both network outcomes go through assembleGoodsDetail.
        loadGoodsData(goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, preRequestTag, ProductTracer.ProductSpanHelper.toTraceMap(renderBaseSpan),
                dynamicPreCacheReuse, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Passes this callback as dynamicCallback so assembleGoodsDetail can reuse it when
                // it reloads static data for a different goodsId.
                GoodsDetailDataManager.this.assembleGoodsDetail(skuId, refer, isAutoRefresh, renderBaseSpan, this, callback, cacheKey, 0, "success");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                GoodsDetailDataManager.this.assembleGoodsDetail(skuId, refer, isAutoRefresh, renderBaseSpan, this, callback, cacheKey, errCode, errMsg);
            }
        });
    }

    /**
     * Turns the current loadState into a delivery: 4 delivers static alone, 56 merges static and
     * dynamic, 100 delivers dynamic alone, 101 and 102 deliver pre-cache previews, and 60, 70 and
     * 75 report the failure. For any other state, such as 14 (dynamic done, static pending) or 5,
     * nothing is delivered and the next callback triggers assembly again.
     */
    public final void assembleGoodsDetail(String skuId, String refer, boolean isAutoRefresh, FalcoBusinessSpan renderBaseSpan, Callback2<JSONObject> dynamicCallback, Callback2<GoodsDetail> callback, GoodsDetailNetCacheKey cacheKey, int errCode, String errMsg) {
        GoodsDetail detail = null;
        boolean useCallback;
        // When the dynamic response names a different product, the static half belongs to the
        // wrong id. For example, requesting "123" and receiving goodsId "456" resets the state to
        // 14, drops staticData, and reloads static for "456", giving 14 * 4 = 56 on success.
        if ((loadState == 56 || loadState == 70) && dynamicData != null) {
            String dynamicGoodsId = dynamicData.optString("goodsId");
            if (StringHelper.isValidString(goodsId) && !goodsId.equals(dynamicGoodsId)) {
                loadState = 14;
                staticData = null;
                if (!PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
                    // Static is reloaded only when the static request is in use; in dynamic-only
                    // mode the state stays at 14 and nothing more is assembled from this branch.
                    loadStatic2(dynamicGoodsId, skuId, refer, isAutoRefresh, null, null, dynamicCallback);
                }
                TrackHelper.sendMonitor(null, "detail", "uselessCode", null, "goodsIdChanged", null, false);
                return;
            }
        }

        useCallback = false;
        int state = loadState;
        if (state != 4) {
            if (state != 56) {
                if (state != 60 && state != 70 && state != 75) {
                    switch (state) {
                        case 100: {
                            // Dynamic-only mode: the whole detail comes from dynamicData, which
                            // has the static keys already merged in by mergeStaticIntoDynamic.
                            ProductTracer.ProductSpanHelper.markDynamicParseStart(renderBaseSpan);
                            com.alibaba.fastjson.JSONObject jo = null;
                            if (dynamicData != null) {
                                jo = new com.alibaba.fastjson.JSONObject();
                                jo.putAll(JSON.parseObject(dynamicData.toString()));
                            }
                            if (jo != null) {
                                String json = jo.toString();
                                // Only full network results are written to the cache (here and in
                                // state 56); previews and static-only results are not.
                                GoodsDetailCache.cacheDetail(cacheKey, json);
                                detail = JSON.parseObject(json, GoodsDetail.class);
                                detail.mDynamicDataLoaded = true;
                            }
                            useCallback = true;
                            break;
                        }
                        case 101:
                            // The dx-only preview is shown only if no cached detail was delivered,
                            // and it is flagged as not fully dynamic.
                            if (noCacheHit && dxPreData != null) {
                                ProductTracer.ProductSpanHelper.markPreDynamicHasCache(renderBaseSpan);
                                com.alibaba.fastjson.JSONObject dxPre = new com.alibaba.fastjson.JSONObject();
                                dxPre.putAll(JSON.parseObject(dxPreData.toString()));
                                detail = JSON.parseObject(dxPre.toString(), GoodsDetail.class);
                                detail.mDynamicPreCacheLoaded = true;
                                detail.mDynamicDataLoaded = false;
                                useCallback = true;
                            }
                            break;
                        case 102:
                            // In state 102, staticData holds the pre-cache goodsStatic with dx
                            // attached, not a static-request result.
                            if (noCacheHit && staticData != null) {
                                ProductTracer.ProductSpanHelper.markPreDynamicNoCache(renderBaseSpan);
                                detail = JSON.parseObject(staticData.toString(), GoodsDetail.class);
                                detail.mDynamicPreNoCacheLoaded = true;
                                detail.mDynamicDataLoaded = false;
                                useCallback = true;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Failure states 60, 70 and 75 leave detail null, so the callback below
                    // receives errCode and errMsg instead of data.
                    useCallback = true;
                }
            } else {
                // Both halves have arrived (4 * 14 = 56). Static keys are put first and dynamic
                // keys second, so a key present in both takes the dynamic value.
                ProductTracer.ProductSpanHelper.markDynamicParseStart(renderBaseSpan);
                com.alibaba.fastjson.JSONObject jo = null;
                // If either half is null, jo stays null and the caller gets onFail with the
                // triggering errCode, which is 0 and "success" when reached from onSuccess.
                if (staticData != null && dynamicData != null) {
                    jo = new com.alibaba.fastjson.JSONObject();
                    com.alibaba.fastjson.JSONObject staticJo = JSON.parseObject(staticData.toString());
                    com.alibaba.fastjson.JSONObject dynamicJo = JSON.parseObject(dynamicData.toString());
                    jo.putAll(staticJo);
                    jo.putAll(dynamicJo);
                }
                if (jo != null) {
                    String json = jo.toString();
                    GoodsDetailCache.cacheDetail(cacheKey, json);
                    detail = JSON.parseObject(json, GoodsDetail.class);
                    detail.mStaticDataLoaded = true;
                    detail.mDynamicDataLoaded = true;
                }
                useCallback = true;
            }
        } else if (noCacheHit && staticData != null) {
            ProductTracer.ProductSpanHelper.markStaticParseStart(renderBaseSpan);
            detail = JSON.parseObject(staticData.toString(), GoodsDetail.class);
            detail.mStaticDataLoaded = true;
            detail.mDynamicDataLoaded = false;
            useCallback = true;
        }
        // useCallback is false when a state is waiting or a preview was suppressed, so no callback
        // is made for that step.
        if (useCallback && callback != null) {
            if (detail != null) {
                callback.onSuccess(detail);
            } else {
                callback.onFail(errCode, errMsg);
            }
        }
    }

    /**
     * Returns true without changes when the static request is in use, because static data then
     * arrives separately. In dynamic-only mode it copies every goodsStatic key into goodsDynamic,
     * overwriting dynamic values with the same key.
     */
    public final boolean mergeStaticIntoDynamic(JSONObject data) {
        if (!PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
            return true;
        }
        if (data.has("goodsStatic") && data.optJSONObject("goodsStatic") != null) {
            try {
                JSONObject staticJO = data.optJSONObject("goodsStatic");
                Iterator<String> keys = staticJO.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getJSONObject throws JSONException if goodsDynamic is missing; the catch
                    // turns that into false, which loadDynamic2 treats as a failed load.
                    data.getJSONObject("goodsDynamic").put(key, staticJO.opt(key));
                }
                return true;
            } catch (Exception e) {
                KLog.errorWithThrowable("goodsdetail", "putStaticDataToDynamicData", "", e);
                return false;
            }
        } else {
            // A missing or non-object goodsStatic in dynamic-only mode also yields false, so the
            // dynamic result is rejected as incomplete.
            TrackHelper.sendMonitorWithExt(null, "goodsdetail", "staticDataEmpty", "putStaticDataToDynamicData", null, "", null, false);
            return false;
        }
    }

    /**
     * Dynamic is always requested first. Static follows unless dynamic-only mode is on; in that
     * mode the pre-cache request runs only when dynamicPreCacheReuse is set. Both requests share
     * one callback, so completion order decides the state sequence.
     */
    public final void loadGoodsData(String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict,
                               String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh, Long businessLabel, String dxPreRequestCacheKey, Map<String, String> headers,
                               boolean dynamicPreCacheReuse, Callback2<JSONObject> callback) {
        loadDynamic2(goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, dxPreRequestCacheKey, headers,
                callback);
        if (!PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
            loadStatic2(goodsId, skuId, refer, isAutoRefresh, dxPreRequestCacheKey, headers, callback);
            return;
        }
        if (dynamicPreCacheReuse) {
            loadDynamicPreCache(goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, dxPreRequestCacheKey, headers,
                    callback);
        }
    }

    /**
     * Records the id being loaded, then multiplies loadState by 4 on success or 5 on failure. For
     * example, after dynamic success (14), a static success gives 56 and a static failure gives
     * 70.
     */
    public final void loadStatic2(String goodsId, String skuId, String refer, boolean isAutoRefresh, String dxPreRequestTag, Map<String, String> headers, Callback2<JSONObject> callback) {
        this.goodsId = goodsId;
        loadStaticData(context, goodsId, skuId, refer, isAutoRefresh, dxPreRequestTag, headers, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject staticData = null;
                if (result.has("goodsStatic")) {
                    staticData = result.optJSONObject("goodsStatic");
                }
                if (staticData != null) {
                    loadState *= 4;
                    GoodsDetailDataManager.this.staticData = staticData;
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    return;
                }
                // A response without a goodsStatic object is routed through the same failure path
                // with code -1.
                onFail(-1, StringHelper.getStringRes(R.string.message_4));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loadState *= 5;
                staticData = null;
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                TrackHelper.sendMonitorAlarmBoxed(context, "goodsdetail", "goods_chain", "Gw_GoodsDetailStatic", "GoodsDetailBaseDataManager::loadStatic()", String.valueOf(errCode), "goodsId:" + goodsId + ";msg:" + errMsg, Boolean.FALSE, false);
            }
        });
    }

    /**
     * On a usable response it stores goodsDynamic, with dx nested inside, and sets the state: 100
     * in dynamic-only mode, otherwise a factor of 14 (e.g. 4 * 14 = 56 when static arrived first).
     */
    public final void loadDynamic2(String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict, String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh, Long businessLabel, String dxPreRequestTag, Map<String, String> headers, Callback2<JSONObject> callback) {
        loadGoodsDetailWithPreRequest(context, goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, dxPreRequestTag, headers,
                new Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONObject dynamicData = null;
                        if (result.has("goodsDynamic")) {
                            dynamicData = result.optJSONObject("goodsDynamic");
                        }
                        // dx is attached only when goodsDynamic exists; a JSONException here is
                        // printed and the load continues without dx.
                        if (result.has("dx") && dynamicData != null) {
                            try {
                                dynamicData.put("dx", result.optJSONObject("dx"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The merge runs even when goodsDynamic is absent; success requires both a
                        // goodsDynamic object and a true merge result.
                        boolean mergeResult = mergeStaticIntoDynamic(result);
                        if (dynamicData != null && mergeResult) {
                            if (PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
                                loadState = 100;
                            } else {
                                loadState *= 14;
                            }
                            GoodsDetailDataManager.this.dynamicData = dynamicData;
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                            return;
                        }
                        onFail(-1, StringHelper.getStringRes(R.string.message_4));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A dynamic failure overwrites loadState with 75 rather than multiplying,
                        // so an earlier static success (4) is discarded and assembly reports
                        // onFail.
                        loadState = 75;
                        dynamicData = null;
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                        TrackHelper.sendMonitorAlarmBoxed(context, "goodsdetail", "goods_chain", "Gw_GoodsDetailDynamic", "GoodsDetailBaseDataManager::loadDynamic()", String.valueOf(errCode), "goodsId:" + goodsId + ";msg:" + errMsg, Boolean.FALSE, false);
                    }
                });
    }

    /**
     * Fetches a preview through the preload path in dynamic-only mode. A goodsStatic result
     * becomes staticData (state 102); otherwise a dx-only result becomes dxPreData (state 101).
     * Failures are ignored.
     */
    public final void loadDynamicPreCache(String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict, String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh, Long businessLabel, String dxPreRequestTag, Map<String, String> headers, Callback2<JSONObject> callback) {
        loadGoodsDetailPreCacheReuse(context, goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, headers, dxPreRequestTag,
                new Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result != null) {
                            JSONObject dxData = new JSONObject();
                            try {
                                if (result.has("goodsStatic")) {
                                    JSONObject dynamicData = result.optJSONObject("goodsStatic");
                                    dynamicData.put("dx", result.optJSONObject("dx"));
                                    staticData = dynamicData;
                                    // If the full dynamic data has already set state 100, the
                                    // preview data is stored but the callback is skipped, so the
                                    // full result is not followed by a preview.
                                    if (loadState == 100) {
                                        return;
                                    }
                                    loadState = 102;
                                } else if (result.has("dx")) {
                                    dxData.put("dx", result.optJSONObject("dx"));
                                    dxPreData = dxData;
                                    if (loadState == 100) {
                                        return;
                                    }
                                    loadState = 101;
                                }
                                // When the response has neither goodsStatic nor dx, the callback
                                // still runs with loadState unchanged.
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                KLog.errorWithThrowable("detail", "GoodsDetailBaseDataManager", "\u52a8\u6001\u63a5\u53e3\u7f13\u5b58\u9884\u52a0\u8f7d\u5f02\u5e38", e);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * The config service is looked up on every call; a missing or null value counts as disabled,
     * so requests go through the REST path.
     */
    public static boolean isMtopEnabled() {
        Boolean isUseMtop = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("useMTop", "quanoto_android_goodsdetail_mtop", Boolean.class, null);
        return isUseMtop != null && isUseMtop.booleanValue();
    }

    /**
     * Returns false when no pre-request response exists for the tag or no live data exists for the
     * key; callers then issue a live request. When it returns true, the result arrives later
     * through the observer.
     */
    public static boolean tryUsePreRequest(Context context, Callback2<JSONObject> callback, final String preRequestTag,
                                           String preRequestKey) {
        SingleEventLiveData liveData = null;
        Map preRequestTasks;
        MultipleProcessResponse response = PreRequestManager.getInstance().getMultipleResponse(preRequestTag);
        if (response != null) {
            preRequestTasks = response.getMultipleEventLiveData();
        } else {
            preRequestTasks = null;
        }
        if (preRequestTasks != null) {
            liveData = (SingleEventLiveData) preRequestTasks.get(preRequestKey);
        }
        if (liveData == null) {
            return false;
        }
        // A context that is a LifecycleOwner scopes the observer to that owner; any other context
        // falls back to the process lifecycle.
        liveData.observe(context instanceof LifecycleOwner ? (LifecycleOwner) context : ProcessLifecycleOwner.get(),
                rawResult -> onPreRequestResult(callback, preRequestTag, rawResult));
        return true;
    }

    /**
     * The preload flag only selects the path, /detail/preload or /detail/goodsdetail. The response
     * body is parsed as an org.json object, and the engine's success or error is forwarded to the
     * callback if it is non-null.
     */
    public static void requestGoodsDetailRest(boolean preload, Map<String, String> headers, Map<String, Object> p, Map<String, String> traceHeaders, final Callback2<JSONObject> callback) {
        String domain;
        if (preload) {
            domain = "/detail/preload";
        } else {
            domain = "/detail/goodsdetail";
        }
        RequestBuilder builder = new RequestBuilder<>();
        builder.setMethod(getMtopHost()).setParams(headers).setBody(p).setFormParams(traceHeaders).setDomain(domain).setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String data) throws Exception {
                return new JSONObject(data);
            }
        }).setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int code, String msg, Object data) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Sends the same parameter map as the REST path to the gateway API as one JSON data string;
     * every error, including a success with no data object, goes through dispatchMtopFailure.
     */
    public static void requestGoodsDetailMtop(Map<String, String> headers, Map<String, Object> p, final Callback2<JSONObject> callback) {
        MtopRequest mtop = new MtopRequest();
        // The nested maps are replaced in the caller's map p by their JSON strings, so each
        // travels as a string field inside data.
        p.put("dynamicParam", JSON.toJSONString(p.get("dynamicParam")));
        p.put("magicCommonArgs", JSON.toJSONString(p.get("magicCommonArgs")));
        mtop.setApiName("mtop.quanoto.goodsdetail.page.get");
        mtop.setVersion("1.0");
        mtop.setData(JSON.toJSONString(p));
        MtopBusiness.build(Mtop.getInstance("INNER"), mtop).reqMethod(MethodEnum.POST).headers(headers).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                dispatchMtopFailure(response, callback);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                dispatchMtopFailure(response, callback);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
                JSONObject data;
                // A null callback is also passed to dispatchMtopFailure, which then does nothing.
                if (callback == null || response == null || (data = response.getDataJsonObject()) == null) {
                    dispatchMtopFailure(response, callback);
                } else {
                    callback.onSuccess(data);
                }
            }
        }).startRequest();
    }

    /**
     * Builds dynamicParam and magicCommonArgs and sends them by Mtop or REST depending on config.
     * The headers argument reaches only the REST path as form params; both paths get the
     * isAutoRefresh header.
     */
    public static void requestGoodsDetail(String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict, String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh, Long businessLabel, Map<String, String> headers, boolean preload, Callback2<JSONObject> callback) {
        Map<String, Object> dynamicParam = new HashMap<>();
        try {
            // A non-numeric goodsId throws here, so the catch below leaves dynamicParam empty and
            // the request is still sent. For example, "abc" gives an empty dynamicParam, while
            // magicCommonArgs still carries "abc".
            dynamicParam.put("goodsId", Long.parseLong(goodsId));
            if (StringHelper.isValidString(skuId)) {
                dynamicParam.put("skuId", skuId);
            }
            dynamicParam.put("from", from);
            dynamicParam.put("districtCode", districtCode);
            dynamicParam.put("streetCode", streetCode);
            dynamicParam.put("defaultDistrict", defaultDistrict);
            if (StringHelper.isValidString(contactId)) {
                // A non-numeric contactId likewise skips every field after this point, from
                // addressDetail to businessLabel.
                dynamicParam.put("contactId", Long.parseLong(contactId));
            }
            if (StringHelper.isValidString(chooseAddressInfo)) {
                dynamicParam.put("addressDetail", chooseAddressInfo);
            }
            dynamicParam.put("expectedOpenCardType", expectedOpenCardType);
            if (StringHelper.isValidString(refer)) {
                dynamicParam.put("refer", refer);
            }
            dynamicParam.put("preload", preload);
            dynamicParam.put("businessLabel", businessLabel);
        } catch (Exception e) {
            KLog.errorWithThrowable("Detail", "GoodsDataManager", e.getMessage(), e);
        }
        Map<String, Object> p = new HashMap<>();
        p.put("dynamicParam", dynamicParam);
        Map<String, Object> magicCommonArgs = new HashMap<>();
        magicCommonArgs.put("goodsId", goodsId);
        p.put("magicCommonArgs", magicCommonArgs);
        Map<String, String> header = buildHeaders(isAutoRefresh);
        if (isMtopEnabled()) {
            requestGoodsDetailMtop(header, p, callback);
        } else {
            requestGoodsDetailRest(preload, header, p, headers, callback);
        }
    }

    /**
     * Tries the pre-request slot for dynamic data first; otherwise sends a live non-preload
     * request. Both outcomes are reported to monitoring.
     */
    public static void loadGoodsDetailWithPreRequest(Context context, String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict, String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh, Long businessLabel, String preRequestTag, Map<String, String> headers, Callback2<JSONObject> callback) {
        boolean usePreRequest = tryUsePreRequest(context, callback, preRequestTag, "goodsDetailDynamicData");
        KLog.debug("detail", "checkUsePreRequest", "preRequestTag:" + preRequestTag + " usePreRequest:" + usePreRequest);
        if (usePreRequest) {
            TrackHelper.sendMonitor(null, "detail", "UseDynamicPreRequest", null, "usePreRequest", null, true);
        } else {
            requestGoodsDetail(goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, headers, false, callback);
            TrackHelper.sendMonitor(null, "detail", "UseDynamicPreRequest", null, "noUsePreRequest", null, false);
        }
    }

    /**
     * A null rawResult is ignored and the callback is not made. Otherwise the result is delivered
     * first, then the caller's host, path and params are joined only for logging.
     */
    public static void onPreRequestResult(Callback2 callback, String preRequestTag, Object rawResult) {
        if (rawResult == null) {
            return;
        }
        PreRequestResult result = (PreRequestResult) rawResult;
        if (result.success) {
            callback.onSuccess((JSONObject) result.data);
        } else {
            callback.onFail(result.error.getCode(), result.error.getMsg());
        }
        PreRequestCallerInfo callerInfo = result.callerInfo;
        String fullUrl = "";
        if (callerInfo != null) {
            if (!TextUtils.isEmpty(callerInfo.getHost())) {
                fullUrl = fullUrl + result.callerInfo.getHost();
            }
            if (!TextUtils.isEmpty(result.callerInfo.getUrlPath())) {
                fullUrl = fullUrl + result.callerInfo.getUrlPath();
            }
            if (!TextUtils.isEmpty(result.callerInfo.getUrlParams())) {
                fullUrl = fullUrl + result.callerInfo.getUrlParams();
            }
        }
        KLog.debug("detail", "checkUsePreRequest", "use pre_request response , tag: " + preRequestTag + ", fullPath: " + fullUrl);
    }

    /**
     * Encodes the auto-refresh flag as "1" or "0" under isAutoRefresh.
     */
    public static Map<String, String> buildHeaders(boolean isAutoRefresh) {
        Map<String, String> m = new HashMap<>();
        m.put("isAutoRefresh", isAutoRefresh ? "1" : "0");
        return m;
    }

    /**
     * Reuses a dedicated pre-request slot if present; otherwise sends a live request with preload
     * true, which on the REST path goes to /detail/preload.
     */
    public static void loadGoodsDetailPreCacheReuse(Context context, String goodsId, int from, String skuId, String refer, String districtCode, String streetCode, int defaultDistrict, String contactId, String chooseAddressInfo, int expectedOpenCardType, boolean isAutoRefresh, Long businessLabel, Map<String, String> headers, String preRequestTag, Callback2<JSONObject> callback) {
        if (tryUsePreRequest(context, callback, preRequestTag, "goodsDetailStaticUseDynamicRequest")) {
            KLog.info("detail", "loadPreCacheDynamicRequestReuse", "usePreRequest");
            return;
        }
        requestGoodsDetail(goodsId, from, skuId, refer, districtCode, streetCode, defaultDistrict, contactId, chooseAddressInfo, expectedOpenCardType, isAutoRefresh, businessLabel, headers, true, callback);
    }

    /**
     * Same pre-request-or-live pattern as the dynamic load, using the static data slot and
     * requestStaticData.
     */
    public static void loadStaticData(Context context, String goodsId, String skuId, String refer, boolean isAutoRefresh, String preRequestTag, Map<String, String> headers, Callback2<JSONObject> callback) {
        boolean usePreRequest = tryUsePreRequest(context, callback, preRequestTag, "goodsDetailStaticData");
        KLog.debug("detail", "checkUsePreRequest", "preRequestTag:" + preRequestTag + " usePreRequest:" + usePreRequest);
        if (usePreRequest) {
            TrackHelper.sendMonitor(null, "detail", "UseStaticPreRequest", null, "usePreRequest", null, true);
        } else {
            requestStaticData(goodsId, skuId, refer, isAutoRefresh, headers, callback);
            TrackHelper.sendMonitor(null, "detail", "UseStaticPreRequest", null, "noUsePreRequest", null, false);
        }
    }

    /**
     * Maps the persisted environment switch (default "online") to a gateway host; an unrecognized
     * value falls back to the online host.
     */
    public static String getMtopHost() {
        String mtopEnvSwitch = PreferenceUtils.getString("MtopEnvSwitch", "online");
        if ("online".equals(mtopEnvSwitch)) {
            return "g.shop.example";
        }
        if ("pre".equals(mtopEnvSwitch)) {
            return "g.pre.shop.example";
        }
        if ("test".equals(mtopEnvSwitch)) {
            return "faas.test.shop.example";
        }
        return "g.shop.example";
    }

    /**
     * Sends goodsId both as a header and, when it parses as a number, in staticParam; if parsing
     * fails, staticParam is sent empty because refer is added after it.
     */
    public static void requestStaticData(String goodsId, String skuId, String refer, boolean isAutoRefresh, Map<String, String> headers, final Callback2<JSONObject> callback) {
        Map<String, String> goodsIdMap = new HashMap<>();
        goodsIdMap.put("goodsId", goodsId);
        Map<String, Object> p = new HashMap<>();
        try {
            p.put("goodsId", Long.parseLong(goodsId));
            if (StringHelper.isValidString(refer)) {
                p.put("refer", refer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("staticParam", p);
        RequestBuilder builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost()).setParams(buildHeaders(isAutoRefresh)).setBody(params).setHeaders(goodsIdMap).setFormParams(headers).setDomain("/gw/goods/staticNewV450").setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String data) throws Exception {
                return new JSONObject(data);
            }
        }).setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int code, String msg, Object data) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
        KLog.debug("detail", "GoodsDetailBaseDataManager", "requestStaticData");
    }

    /**
     * Maps a failed gateway response to onFail. A retCode of the form FAIL_BIZ_<number> yields
     * that number: "FAIL_BIZ_4001" gives 4001, since the prefix is 9 characters. A missing
     * response, an empty retCode, another prefix or a non-numeric suffix such as "FAIL_BIZ_X" all
     * give -10001 with a fixed message.
     */
    public static void dispatchMtopFailure(MtopResponse response, Callback2 callback) {
        if (callback != null) {
            if (response == null) {
                callback.onFail(-10001, "服务异常，请稍后再试");
                return;
            }
            String retCode = response.getRetCode();
            if (TextUtils.isEmpty(retCode)) {
                callback.onFail(-10001, "服务异常，请稍后再试");
                return;
            }
            boolean handled = false;
            if (retCode.startsWith("FAIL_BIZ_")) {
                try {
                    callback.onFail(Integer.parseInt(retCode.substring(9, retCode.length())), response.getRetMsg());
                    handled = true;
                } catch (Throwable th) {
                }
            }
            if (!handled) {
                callback.onFail(-10001, "服务异常，请稍后再试");
            }
        }
    }
}
