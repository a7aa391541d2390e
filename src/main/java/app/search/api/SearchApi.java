/*
 * Wraps the search feature's network calls: keyword suggestions, hot keys, guide keys, category
 * and filter data, goods search and counts, red packets, address saving, DX templates and goods
 * recommendations. Almost every method builds a RequestBuilder with host, path, a response parser
 * and a NetCallback that forwards to the caller's callback, then hands it to a fresh
 * QuanotoRequestEngine. A gateway call goes through sendRequest with a JSON body. Other calls go
 * through request() after setUrl receives the method name, or through requestApi.
 * parseSearchResult and parseSearchResultBody turn a search response into a SearchResult whose
 * typeList is a flat list of card models, and collect DX template descriptors deduplicated by
 * containsTemplate and containsCardTemplate. The methods shown are static and keep no fields, but
 * parsing writes to shared state in SearchDxConfig and SeedingView.
 */
package app.search.api;

import app.startup.SafeRunner;

import account.ServiceRegistry;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.base.service.search.key.HotKey;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.brands.refectoer.BrandDxGoodsCardInfo;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.SearchType;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.model.CategoryRecommendModel;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.IntelligenceItem;
import com.quanoto.modules.search.model.IntelligenceKey;
import com.quanoto.modules.search.model.KeyRecommend;
import com.quanoto.modules.footprint.model.RecGoodsView;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.buy.BuyListData;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.model.live.SearchLiveData;
import com.quanoto.modules.search.model.redpackage.RedPacketInfo;
import com.quanoto.modules.search.reconstruction.model.CardTemplate;
import com.quanoto.modules.search.reconstruction.model.SearchCloudThemeCardInfo;
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import search.pelrito.SearchDxConfig;

import app.util.StringHelper;

import app.util2.ListUtils;
import app.util2.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.log2.ErrorReporter;

import app.json.TimedJson;

import app.config.ConfigService;

import app.seeding2.SeedingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static entry points, and the rest of the class only uses the Callback2 and
 * SafeCallback types nested in CallbackHolder.
 */
public class SearchApi extends CallbackHolder {
    /**
     * Fixes the type to COMMON_SEARCH. The remote switch read in fetchSuggestions still decides
     * which transport is used.
     */
    public static void fetchCommonSuggestions(final String key, final CallbackHolder.Callback2<IntelligenceItem> callback2, LifecycleOwner lifecycleOwner) {
        fetchSuggestions(key, SearchType.COMMON_SEARCH, callback2, lifecycleOwner);
    }

    /**
     * Requests up to 10 keyword suggestions for key. COMMON_SEARCH posts a JSON body to the
     * gateway, and SEEDING_SEARCH sends a GET with query parameters to the community host.
     */
    public static void fetchSuggestions(final String key, SearchType searchType, final CallbackHolder.Callback2<IntelligenceItem> callback2, LifecycleOwner lifecycleOwner) {
        // Remote switch: when on, suggestions come from the MTOP gateway instead of the HTTP API
        Boolean bool = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("mtop_search_key_suggest", "kl_search_mtop_switch", Boolean.class, null);
        // A missing config value comes back as the null default and counts as off. When the switch
        // is on, this branch runs for every searchType, SEEDING_SEARCH included, and the gateway
        // API replaces both HTTP variants below.
        if (bool != null && bool) {
            ApiRequest.Builder builder = new ApiRequest.Builder("mtop.quanoto.search.searchKeyGatewayFacade.suggestKeys", "1.0");
            builder.setPost(true);
            // The gateway request carries the same two parameters as the HTTP paths: size fixed at
            // "10" and the raw key.
            HashMap hashMap = new HashMap();
            hashMap.put("size", "10");
            hashMap.put("key", key);
            // The request runs in the lifecycle scope of lifecycleOwner, and the result is
            // observed with the same owner, so delivery to onSuggestResult is tied to that owner's
            // lifecycle.
            ApiCalls.observeRequest(builder.build(), com.alibaba.fastjson.JSONObject.class, androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), hashMap)
                    .observe(lifecycleOwner, apiResult -> onSuggestResult(callback2, apiResult));
            // Returns early so that no HTTP request is built when the gateway path has been taken.
            return;
        }
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        // One map serves both variants. It becomes the JSON body for COMMON_SEARCH and is handed
        // to setHeaders for SEEDING_SEARCH, so whatever is put in it ends up in both forms.
        Map<String, String> map = new HashMap<>();
        map.put("size", "10");
        // Only these two types set a host, path and parser. The callback and sending code after
        // the switch runs for every type.
        switch (searchType) {
            case COMMON_SEARCH:
                requestBuilder.setHost(ApiHosts.getGatewayHost());
                requestBuilder.setPath("/gw/search/key/suggest");
                requestBuilder.setTrackPath("/gw/search/key/suggest");
                requestBuilder.setResponseParser(new QuanotoResponseParser<IntelligenceItem>() {
                    @Override
                    public QuanotoResponse<IntelligenceItem> onParse(String string) {
                        // The parser fills QuanotoResponse by hand, so code and msg are copied
                        // from the envelope even when the body is absent.
                        QuanotoResponse<IntelligenceItem> quanotoResponse = new QuanotoResponse<>();
                        try {
                            JSONObject jSONObject = new JSONObject(string);
                            quanotoResponse.mCode = jSONObject.optInt("code");
                            quanotoResponse.mMsg = jSONObject.optString("msg");
                            JSONObject optJSONObject = jSONObject.optJSONObject("body");
                            // With no "body" object the response keeps its code and message but
                            // has no result.
                            if (optJSONObject == null) {
                                return quanotoResponse;
                            }
                            // "keywords" must be a JSON object here, and it is mapped straight
                            // onto IntelligenceItem. If it is missing, getJSONObject throws, and
                            // the catch below turns that into a parse-exception response.
                            quanotoResponse.mResult = TimedJson.parseBean(optJSONObject.getJSONObject("keywords").toString(), IntelligenceItem.class);
                        } catch (Exception e) {
                            // buildParseExceptionResponse replaces the partly filled response, so
                            // the caller gets the failure form and not half-parsed data.
                            quanotoResponse = buildParseExceptionResponse(quanotoResponse, null, e);
                            e.printStackTrace();
                        }
                        return quanotoResponse;
                    }
                });
                break;
            case SEEDING_SEARCH:
                requestBuilder.setHost(ApiHosts.getCommunityHost());
                requestBuilder.setPath("/api/search/suggest");
                requestBuilder.setTrackPath("/api/search/suggest");
                requestBuilder.setResponseParser(new QuanotoResponseParser<IntelligenceItem>() {
                    @Override
                    public QuanotoResponse<IntelligenceItem> onParse(String string) {
                        // Same envelope handling as the COMMON_SEARCH parser, but here "keywords"
                        // is an array of IntelligenceKey that gets wrapped into a new
                        // IntelligenceItem.
                        QuanotoResponse<IntelligenceItem> quanotoResponse = new QuanotoResponse<>();
                        try {
                            JSONObject jSONObject = new JSONObject(string);
                            quanotoResponse.mCode = jSONObject.optInt("code");
                            quanotoResponse.mMsg = jSONObject.optString("msg");
                            JSONObject optJSONObject = jSONObject.optJSONObject("body");
                            if (optJSONObject == null) {
                                return quanotoResponse;
                            }
                            // Raw List from parseList. The cast to List<IntelligenceKey> inside
                            // the runnable depends on the class argument passed here.
                            List list = TimedJson.parseList(optJSONObject.getJSONArray("keywords").toString(), IntelligenceKey.class);
                            if (ListUtils.isNotEmpty(list)) {
                                // Remember the jump url of each first-level keyword
                                SafeRunner.runSafely(() -> {
                                    for (IntelligenceKey intelligenceKey : (List<IntelligenceKey>) list) {
                                        // An entry is recorded only when both its jumpUrl and its
                                        // level-one keyword are non-empty. The level-one keyword
                                        // is the lookup key handed to SeedingView.putExtra.
                                        if (StringHelper.isNotEmpty(intelligenceKey.jumpUrl) && StringHelper.isNotEmpty(intelligenceKey.getLevelOneKeyWords())) {
                                            ServiceRegistry.getService(SeedingView.class).putExtra(intelligenceKey.getLevelOneKeyWords(), intelligenceKey.jumpUrl);
                                        }
                                    }
                                });
                            }
                            // Built even when the list is empty, so the callback still gets an
                            // item for a successful response with no keywords.
                            IntelligenceItem intelligenceItem = new IntelligenceItem();
                            intelligenceItem.setSuggestKeywordInfo(list);
                            quanotoResponse.mResult = intelligenceItem;
                        } catch (Exception e) {
                            quanotoResponse = buildParseExceptionResponse(quanotoResponse, null, e);
                            e.printStackTrace();
                        }
                        return quanotoResponse;
                    }
                });
                break;
            default:
                break;
        }
        // Put after the switch, but the map is only read when the request is sent, so this order
        // has no effect on the output.
        map.put("key", key);
        // The wrapper lets callers pass a null callback. The request still runs and its outcome is
        // dropped.
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<IntelligenceItem>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(IntelligenceItem intelligenceItem) {
                if (callback2 != null) {
                    callback2.onSuccess(intelligenceItem);
                }
            }
        });
        // COMMON_SEARCH posts the map as a JSON object. For key "shoe" the body is
        // {"size":"10","key":"shoe"}.
        if (searchType == SearchType.COMMON_SEARCH) {
            requestBuilder.setBody(toJsonObject(map));
            quanotoRequestEngine.sendRequest(requestBuilder);
            return;
        }
        // The non-COMMON path sends the parameters through setHeaders and no body.
        requestBuilder.setHeaders(map);
        // setUrl receives the HTTP method name here, as in every request() call in this class, and
        // request() is used in place of sendRequest.
        requestBuilder.setUrl("GET");
        quanotoRequestEngine.request(requestBuilder);
    }

    /**
     * Delivers the gateway result. Only SUCCESS and ERROR reach the callback, and any other Status
     * is ignored.
     */
    public static void onSuggestResult(CallbackHolder.Callback2 callback2, ApiResult apiResult) {
        Status status = apiResult.getStatus();
        if (status == Status.SUCCESS) {
            if (callback2 != null) {
                // The data is cast to a fastjson JSONObject, and its "keywords" object is
                // re-serialized and mapped onto IntelligenceItem, the same shape the COMMON_SEARCH
                // HTTP parser produces.
                callback2.onSuccess(TimedJson.parseBean(((com.alibaba.fastjson.JSONObject) apiResult.getData()).getJSONObject("keywords").toString(), IntelligenceItem.class));
            }
        } else if (status == Status.ERROR && callback2 != null) {
            // The gateway gives no numeric code, so failures are reported with -1 and the result's
            // message.
            callback2.onFail(-1, apiResult.getMessage());
        }
    }

    /**
     * Fixes the type to COMMON_SEARCH. list reaches buildHotKeyParam as the discovery keys.
     */
    public static void fetchCommonHotKeys(List<String> list, CallbackHolder.Callback2<SearchHotKey> callback2) {
        fetchHotKeys(SearchType.COMMON_SEARCH, list, callback2);
    }

    /**
     * COMMON_SEARCH posts history and discovery keys to the gateway. SEEDING_SEARCH sends a GET to
     * the community host, and list is not used on that path.
     */
    public static void fetchHotKeys(SearchType searchType, List<String> list, final CallbackHolder.Callback2<SearchHotKey> callback2) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        switch (searchType) {
            case COMMON_SEARCH:
                // Reads the envelope's "result" string as SearchHotKey. Any failure is printed and
                // gives null in place of an exception.
                requestBuilder.setResponseParser(new JsonResponseParser<SearchHotKey>() {
                    @Override
                    public SearchHotKey onSimpleParse(String body) throws Exception {
                        try {
                            return TimedJson.parseBean(new JSONObject(body).optString("result"), SearchHotKey.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
                break;
            case SEEDING_SEARCH:
                // SEEDING_SEARCH sets host and path inside the switch, while COMMON_SEARCH sets
                // them after the callback, at the point where it also builds the body.
                requestBuilder.setHost(ApiHosts.getCommunityHost());
                requestBuilder.setPath("/api/search/hotKey");
                requestBuilder.setTrackPath("/api/search/hotKey");
                requestBuilder.setResponseParser(new JsonResponseParser<SearchHotKey>() {
                    @Override
                    public SearchHotKey onSimpleParse(String body) throws Exception {
                        try {
                            JSONObject jSONObject = new JSONObject(body);
                            // The whole body is mapped to SearchHotKey first. keyOutBoxList is
                            // then parsed on its own as HotKey items and set with setKeyOutBox, so
                            // this list replaces whatever the first mapping gave for it.
                            SearchHotKey searchHotKey = TimedJson.parseBean(body, SearchHotKey.class);
                            // getString throws when keyOutBoxList is missing, and the catch then
                            // returns null for the whole response.
                            List<HotKey> hotKeys = TimedJson.parseList(jSONObject.getString("keyOutBoxList"), HotKey.class);
                            for (HotKey hotKey : hotKeys) {
                                if (hotKey.isBold()) {
                                    hotKey.setIsBold(hotKey.isBold());
                                }
                            }
                            searchHotKey.setKeyOutBox(hotKeys);
                            return searchHotKey;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
                break;
            default:
                break;
        }
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<SearchHotKey>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(SearchHotKey searchHotKey) {
                if (callback2 != null) {
                    callback2.onSuccess(searchHotKey);
                }
            }
        });
        // COMMON_SEARCH is the only type that gets a body, built from local search history and the
        // caller's list.
        if (searchType == SearchType.COMMON_SEARCH) {
            requestBuilder.setPath("/gw/search/key/hotKey");
            requestBuilder.setTrackPath("/gw/search/key/hotKey");
            requestBuilder.setBody(buildHotKeyParam(list));
            requestBuilder.setHost(ApiHosts.getGatewayHost());
            quanotoRequestEngine.sendRequest(requestBuilder);
            return;
        }
        // Every type other than COMMON_SEARCH ends here as a GET through request(). No body is
        // set.
        requestBuilder.setUrl("GET");
        quanotoRequestEngine.request(requestBuilder);
    }

    /**
     * Builds the hot-key body. For history ["a","b"] and list ["c"] the result is
     * {"historyList":["a","b"],"hotKeyQueryParam":{"discoveryOldList":["c"]}}. When both are empty
     * it is {}, and each part is left out on its own when its source is empty.
     */
    public static com.alibaba.fastjson.JSONObject buildHotKeyParam(List<String> list) {
        // History is always read for COMMON_SEARCH, whatever search type the caller is serving.
        List<String> historyKeys = SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH);
        com.alibaba.fastjson.JSONObject jSONObject = new com.alibaba.fastjson.JSONObject();
        if (!ListUtils.isEmptyCollection(historyKeys)) {
            com.alibaba.fastjson.JSONArray jSONArray = new com.alibaba.fastjson.JSONArray();
            jSONArray.addAll(historyKeys);
            jSONObject.put("historyList", jSONArray);
        }
        if (!ListUtils.isEmptyCollection(list)) {
            com.alibaba.fastjson.JSONObject jSONObject2 = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONArray jSONArray2 = new com.alibaba.fastjson.JSONArray();
            jSONArray2.addAll(list);
            jSONObject2.put("discoveryOldList", jSONArray2);
            jSONObject.put("hotKeyQueryParam", jSONObject2);
        }
        return jSONObject;
    }

    /**
     * Fetches guide keys for key. safeCallback is called without a null check, so it must be
     * non-null.
     */
    public static void fetchGuideKeys(String key, final CallbackHolder.SafeCallback<List<String>> safeCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // The builder setters chain, so host, path and track path are set in one statement.
        requestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/search/key/guideKey").setTrackPath("/gw/search/key/guideKey");
        JSONObject jSONObject = new JSONObject();
        try {
            // Android's org.json drops the mapping when the value is null, so a null key gives an
            // empty body.
            jSONObject.put("key", key);
        } catch (JSONException e) {
            ErrorReporter.printIfDebug(e);
        }
        requestBuilder.setBody(jSONObject);
        requestBuilder.setResponseParser(new JsonResponseParser<List<String>>() {
            @Override
            public List<String> onSimpleParse(String body) throws Exception {
                // An empty body gives a null list and does not fail.
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                // The list sits under "guideKeyList" as a JSON array string and is parsed as plain
                // strings.
                return TimedJson.parseList(TimedJson.parseJsonObject(body).getString("guideKeyList"), String.class);
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<List<String>>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                safeCallback.onFail(code, message);
            }

            @Override
            public void onSuccess(List<String> list) {
                safeCallback.onSuccess(list);
            }
        });
        new QuanotoRequestEngine().sendRequest(requestBuilder);
    }

    public static void fetchHotKeyInBox(String str, final CallbackHolder.Callback2<SearchHotKey> callback2) {
        // Also sends the history-only hot-key body and reads SearchHotKey, but from body.result
        // and not from a top-level result. The str argument is not read.
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new QuanotoResponseParser<SearchHotKey>() {
            @Override
            public QuanotoResponse<SearchHotKey> onParse(String body) {
                QuanotoResponse<SearchHotKey> quanotoResponse = new QuanotoResponse<>();
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    quanotoResponse.mCode = jSONObject.optInt("code");
                    // If "body" is missing, optJSONObject returns null, the call on it throws
                    // inside the try, and the catch builds a parse-exception response.
                    quanotoResponse.mResult = TimedJson.parseBean(jSONObject.optJSONObject("body").optString("result"), SearchHotKey.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The trace is printed before the response is replaced, the reverse of the
                    // order used in fetchSuggestions. Either way the caller gets the failure
                    // response.
                    quanotoResponse = buildParseExceptionResponse(quanotoResponse, null, e);
                }
                return quanotoResponse;
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<SearchHotKey>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(SearchHotKey searchHotKey) {
                if (callback2 != null) {
                    callback2.onSuccess(searchHotKey);
                }
            }
        });
        requestBuilder.setPath("/gw/search/key/hotKeyInBox");
        requestBuilder.setTrackPath("/gw/search/key/hotKeyInBox");
        // Passing null leaves out hotKeyQueryParam, so the body carries at most the COMMON_SEARCH
        // history.
        requestBuilder.setBody(buildHotKeyParam(null));
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * No body is set. The whole response body is mapped to CategoryRecommendModel, and parse
     * errors are left for the engine to handle.
     */
    public static void fetchCategoryRecommend(final CallbackHolder.Callback2<CategoryRecommendModel> callback2) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new JsonResponseParser<CategoryRecommendModel>() {
            @Override
            public CategoryRecommendModel onSimpleParse(String body) throws Exception {
                return TimedJson.parseBean(body, CategoryRecommendModel.class);
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<CategoryRecommendModel>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(CategoryRecommendModel categoryRecommendModel) {
                if (callback2 != null) {
                    callback2.onSuccess(categoryRecommendModel);
                }
            }
        });
        requestBuilder.setPath("/gw/search/key/categoryOutBox");
        requestBuilder.setTrackPath("/gw/search/key/categoryOutBox");
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * safeCallback is invoked without a null check, so it must not be null.
     */
    public static void fetchBabyFilterFields(final CallbackHolder.SafeCallback<List<Field>> safeCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // The tag is cleared explicitly, and no host-side tag is attached to this request.
        requestBuilder.setTag(null);
        requestBuilder.setResponseParser(new JsonResponseParser<List<Field>>() {
            @Override
            public List<Field> onSimpleParse(String body) throws Exception {
                // Reads "babyFilterFieldList" as a JSON array string of Field. When it is missing,
                // getString gives null, and the parse outcome is left to TimedJson.
                return TimedJson.parseList(TimedJson.parseJsonObject(body).getString("babyFilterFieldList"), Field.class);
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<List<Field>>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                safeCallback.onFail(code, message);
            }

            @Override
            public void onSuccess(List<Field> list) {
                safeCallback.onSuccess(list);
            }
        });
        requestBuilder.setPath("/gw/search/filter/searchBaby");
        requestBuilder.setTrackPath("/gw/search/filter/searchBaby");
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        // A second engine is built inline here, unlike the methods that keep one in a local
        // variable.
        new QuanotoRequestEngine().sendRequest(requestBuilder);
    }

    /**
     * requestBody is the already serialized request body and is sent as is.
     */
    public static void fetchSearchGoods(String requestBody, final CallbackHolder.Callback2<SearchResult> callback2) {
        // Sends the caller's serialized body unchanged and parses the reply with
        // parseSearchResult, so the caller owns the body format.
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new JsonResponseParser<SearchResult>() {
            @Override
            public SearchResult onSimpleParse(String body) throws Exception {
                // Parses in opt mode or through parseSearchResultBody with cart and brand cards
                // off, as parseSearchResult decides.
                return SearchApi.parseSearchResult(body);
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<SearchResult>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(SearchResult searchResult) {
                if (callback2 != null) {
                    callback2.onSuccess(searchResult);
                }
            }
        });
        requestBuilder.setPath("/gw/search/list/goods");
        requestBuilder.setTrackPath("/gw/search/list/goods");
        requestBuilder.setBody(requestBody);
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * First reads only the "result" object to check isUseOptMode. Non-opt results are parsed again
     * from the raw body by parseSearchResultBody.
     */
    public static SearchResult parseSearchResult(String body) {
        SearchResult searchResult = TimedJson.parseBean(TimedJson.parseJsonObject(body).getString("result"), SearchResult.class);
        // typeList starts empty, so an opt-mode result with no optItemList returns an empty list
        // and never null.
        searchResult.typeList = new ArrayList();
        if (!searchResult.isUseOptMode()) {
            // allowCart and brandCards are both false here, so showCart ends up false and DX goods
            // cards are parsed as SearchDxGoodsCardInfo.
            return parseSearchResultBody(body, false, false);
        }
        // Opt mode always hides the cart, whatever the server sent.
        searchResult.showCart = false;
        if (searchResult.getBrandBannerView() != null) {
            // The brand banner takes its query from the result so the two stay in step.
            searchResult.getBrandBannerView().setQuery(searchResult.getQuery());
        }
        // Recommended goods are decorated only when there is no opt recommendation list, the plain
        // list is non-empty and comment counts are hidden. Since showCart was just cleared, the
        // cart part of the condition cannot hold here.
        if (ListUtils.isEmptyCollection(searchResult.getOptRecGoodsList()) && !ListUtils.isEmptyCollection(searchResult.getRecGoodsList()) && (!searchResult.getShowCommentNum() || searchResult.showCart)) {
            for (SearchListSingleGoods searchListSingleGoods : searchResult.getRecGoodsList()) {
                if (!searchResult.getShowCommentNum()) {
                    searchListSingleGoods.setCommentNumStr(null);
                }
                searchListSingleGoods.showCart = searchResult.showCart;
                searchListSingleGoods.showWaterFallStyle = searchResult.showWaterFallStyle;
                searchListSingleGoods.showSimilarIcon = searchResult.showFindSimilarDot;
                searchListSingleGoods.app4130ListStyleSwitch = searchResult.app4130ListStyleSwitch;
            }
        }
        // Opt items are appended in server order. In opt mode itemList is not walked, and neither
        // the DX template list nor itemList is touched.
        if (searchResult.getOptItemList() != null && searchResult.getOptItemList().size() > 0) {
            if (searchResult.typeList == null) {
                searchResult.typeList = new ArrayList();
            }
            searchResult.typeList.addAll(searchResult.getOptItemList());
        }
        return searchResult;
    }

    /**
     * Parses a full search response into a SearchResult whose typeList holds one card per usable
     * item. allowCart gates showCart, and brandCards parses DX goods cards as BrandDxGoodsCardInfo. Returns null
     * for a null or empty string.
     */
    public static SearchResult parseSearchResultBody(String body, boolean allowCart, boolean brandCards) {
        // A null or empty string skips parsing and returns null.
        if (StringHelper.isNotEmpty(body)) {
            // Declared outside the try so that a result already parsed can still be returned when
            // item parsing fails later.
            SearchResult searchResult = null;
            try {
                com.alibaba.fastjson.JSONObject root = TimedJson.parseJsonObject(body);
                SearchResult searchResult2 = TimedJson.parseBean(root.getString("result"), SearchResult.class);
                searchResult = searchResult2;
                // couponUsageTips is read from the top level, next to "result", and a missing
                // value is stored as "".
                searchResult2.setCouponUsageTips(root.getString("couponUsageTips") == null ? "" : root.getString("couponUsageTips"));
                // The cart shows only when both the server flag and allowCart are true. For
                // example, server true with allowCart false gives false.
                searchResult2.showCart = searchResult2.showCart && allowCart;
                // Every call overwrites a shared flag in SearchDxConfig with this response's
                // waterfall setting, so the last parsed response wins.
                SearchDxConfig.Companion.setEnabled(searchResult2.showWaterFallStyle);
                if (searchResult2.getBrandBannerView() != null) {
                    searchResult2.getBrandBannerView().setQuery(searchResult2.getQuery());
                }
                // Recommended goods get the per-list display flags when comment counts are hidden
                // or the cart is shown. Otherwise they keep what the server sent.
                if (!ListUtils.isEmptyCollection(searchResult2.getRecGoodsList()) && (!searchResult2.getShowCommentNum() || searchResult2.showCart)) {
                    for (SearchListSingleGoods searchListSingleGoods : searchResult2.getRecGoodsList()) {
                        if (!searchResult2.getShowCommentNum()) {
                            searchListSingleGoods.setCommentNumStr(null);
                        }
                        searchListSingleGoods.showCart = searchResult2.showCart;
                        searchListSingleGoods.showWaterFallStyle = searchResult2.showWaterFallStyle;
                        searchListSingleGoods.showSimilarIcon = searchResult2.showFindSimilarDot;
                        searchListSingleGoods.app4130ListStyleSwitch = searchResult2.app4130ListStyleSwitch;
                    }
                }
                // Collects the cards in itemList order, and only items that produce a card are
                // added.
                ArrayList arrayList = new ArrayList();
                // itemList is serialized to a string and read again as a fastjson array. If
                // itemList is null, this throws, and the catch leaves typeList null.
                JSONArray parseArray = JSON.parseArray(searchResult2.getItemList().toString());
                // Created when the server sent no templates, so the dedup checks below always have
                // a list to add to. Templates from the response are kept and new ones are
                // appended.
                if (searchResult2.getDxTemplateItems() == null) {
                    searchResult2.setDxTemplateItems(new ArrayList(8));
                }
                // i is the index in itemList and not in typeList, which matters for the position
                // given to keyword cards.
                for (int i = 0; i < parseArray.size(); i++) {
                    com.alibaba.fastjson.JSONObject jSONObject = parseArray.getJSONObject(i);
                    // getIntValue reads a missing type as 0, so an item without a type is handled
                    // as goods.
                    int type = jSONObject.getIntValue("type");
                    String scmInfo = jSONObject.getString("scmInfo");
                    String utScm = jSONObject.getString("utScm");
                    String utLogMap = jSONObject.getString("utLogMap");
                    // Type 0 is goods, 1 a keyword-recommend card, 2 an activity, and 3 a cloud
                    // theme card. Any other type adds nothing.
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 2) {
                                if (type == 3) {
                                    // The whole item object is mapped to the theme card, so its
                                    // two layout views carry their own template objects.
                                    SearchCloudThemeCardInfo searchCloudThemeCardInfo = TimedJson.parseBean(jSONObject.toString(), SearchCloudThemeCardInfo.class);
                                    if (searchCloudThemeCardInfo != null) {
                                        // A template is registered only when the view and its
                                        // "template" exist and the same name, version and url are
                                        // not already listed.
                                        if (searchCloudThemeCardInfo.getOnePerLineCloudTopicDxDataView() != null && searchCloudThemeCardInfo.getOnePerLineCloudTopicDxDataView().getJSONObject("template") != null && !containsTemplate(searchResult2.getDxTemplateItems(), searchCloudThemeCardInfo.getOnePerLineCloudTopicDxDataView().getJSONObject("template"))) {
                                            DXTemplateItem dXTemplateItem = new DXTemplateItem();
                                            dXTemplateItem.name = searchCloudThemeCardInfo.getOnePerLineCloudTopicDxDataView().getJSONObject("template").getString("name");
                                            dXTemplateItem.version = searchCloudThemeCardInfo.getOnePerLineCloudTopicDxDataView().getJSONObject("template").getLong("version");
                                            dXTemplateItem.templateUrl = searchCloudThemeCardInfo.getOnePerLineCloudTopicDxDataView().getJSONObject("template").getString("url");
                                            searchResult2.getDxTemplateItems().add(dXTemplateItem);
                                        }
                                        if (searchCloudThemeCardInfo.getTwoPerLineCloudTopicDxDataView() != null && searchCloudThemeCardInfo.getTwoPerLineCloudTopicDxDataView().getJSONObject("template") != null && !containsTemplate(searchResult2.getDxTemplateItems(), searchCloudThemeCardInfo.getTwoPerLineCloudTopicDxDataView().getJSONObject("template"))) {
                                            DXTemplateItem dXTemplateItem2 = new DXTemplateItem();
                                            dXTemplateItem2.name = searchCloudThemeCardInfo.getTwoPerLineCloudTopicDxDataView().getJSONObject("template").getString("name");
                                            dXTemplateItem2.version = searchCloudThemeCardInfo.getTwoPerLineCloudTopicDxDataView().getJSONObject("template").getLong("version");
                                            dXTemplateItem2.templateUrl = searchCloudThemeCardInfo.getTwoPerLineCloudTopicDxDataView().getJSONObject("template").getString("url");
                                            searchResult2.getDxTemplateItems().add(dXTemplateItem2);
                                        }
                                        // The card is added even when neither of its templates was
                                        // new.
                                        arrayList.add(searchCloudThemeCardInfo);
                                    }
                                }
                            } else if (jSONObject.getInteger("activityType") != null) {
                                // Type 2 needs an activityType field, and an item without one is
                                // skipped. A value of 0 also goes straight to the single activity
                                // card below.
                                int activityType = jSONObject.getIntValue("activityType");
                                if (activityType != 0) {
                                    // Types 2, 3, 4, 6 and 7 fall through to the single activity card; unknown types are skipped
                                    switch (activityType) {
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 6:
                                        case 7:
                                            break;
                                        case 5: {
                                            // Type 5 groups several activities into one
                                            // BuyListData card. Each entry gets the result's srId,
                                            // the item's utLogMap, and articleSize equal to the
                                            // list size, so a 3-entry list stamps 3 on each.
                                            List viewList = TimedJson.parseList(jSONObject.getString("viewList"), ActivityRecommend.class);
                                            // An empty or missing viewList adds nothing.
                                            if (!ListUtils.isEmptyCollection(viewList)) {
                                                int size = viewList.size();
                                                Iterator it = viewList.iterator();
                                                while (it.hasNext()) {
                                                    ActivityRecommend activityRecommend = (ActivityRecommend) it.next();
                                                    activityRecommend.srId = searchResult2.getSrId();
                                                    activityRecommend.articleSize = size;
                                                    activityRecommend.setUtLogMap(utLogMap);
                                                }
                                                arrayList.add(new BuyListData(viewList));
                                            }
                                            // continue skips the single activity card below, since
                                            // this item has already produced its card.
                                            continue;
                                        }
                                        case 8: {
                                            // Type 8 maps liveRoomView to a live card with this
                                            // item's scm fields and the result's srId and
                                            // waterfall flag.
                                            SearchLiveData searchLiveData = TimedJson.parseBean(jSONObject.getString("liveRoomView"), SearchLiveData.class);
                                            searchLiveData.setShowWaterFallStyle(searchResult2.showWaterFallStyle);
                                            searchLiveData.setScmInfo(scmInfo);
                                            searchLiveData.setUtScm(utScm);
                                            searchLiveData.setSrId(searchResult2.getSrId());
                                            arrayList.add(searchLiveData);
                                            continue;
                                        }
                                        default:
                                            // continue here skips the single activity card for any
                                            // activityType not listed.
                                            continue;
                                    }
                                }
                                // One ActivityRecommend from "view", tagged with this item's scm,
                                // utScm and utLogMap and with the result's srId and waterfall
                                // flag.
                                ActivityRecommend activityRecommend2 = TimedJson.parseBean(jSONObject.getString("view"), ActivityRecommend.class);
                                activityRecommend2.scmInfo = scmInfo;
                                activityRecommend2.setUtScm(utScm);
                                activityRecommend2.showWaterFallStyle = searchResult2.showWaterFallStyle;
                                activityRecommend2.srId = searchResult2.getSrId();
                                activityRecommend2.setUtLogMap(utLogMap);
                                arrayList.add(activityRecommend2);
                            }
                        } else {
                            // Keyword recommendations come from recommendSilkBagWords. A card is
                            // built only when the list has more than one word, so a single word is
                            // dropped.
                            List recommendWords = TimedJson.parseList(jSONObject.getString("recommendSilkBagWords"), KeyRecommend.RecommendKeyWord.class);
                            if (!ListUtils.isEmptyCollection(recommendWords) && recommendWords.size() > 1) {
                                KeyRecommend keyRecommend = new KeyRecommend();
                                keyRecommend.scmInfo = scmInfo;
                                keyRecommend.srId = searchResult2.getSrId();
                                // The position is the item's index in itemList. If item 4 yields
                                // this card after two earlier items were skipped, it still gets 4.
                                keyRecommend.setPosition(i);
                                keyRecommend.setUtScm(utScm);
                                keyRecommend.showWaterFallStyle = searchResult2.showWaterFallStyle;
                                keyRecommend.recommendSilkBagWords = recommendWords;
                                keyRecommend.setStrategy(jSONObject.getString("strategy"));
                                keyRecommend.setUtLogMap(utLogMap);
                                arrayList.add(keyRecommend);
                            }
                        }
                    } else {
                        // Type 0 splits on viewType: 0 is a plain goods row from goodsModuleItem
                        // and 1 a DX goods card from searchGoodsListItem. Any other viewType is
                        // skipped.
                        int viewType = jSONObject.getIntValue("viewType");
                        if (viewType == 0) {
                            // Goods rows get the same display flags as recommended goods, plus
                            // this item's scm fields, the srId and the utLogMap.
                            SearchListSingleGoods searchListSingleGoods2 = TimedJson.parseBean(jSONObject.getString("goodsModuleItem"), SearchListSingleGoods.class);
                            searchListSingleGoods2.scmInfo = scmInfo;
                            searchListSingleGoods2.utScm = utScm;
                            searchListSingleGoods2.srId = searchResult2.getSrId();
                            // When the result hides comment counts, each row's count string is
                            // cleared, so views have nothing to show.
                            if (!searchResult2.getShowCommentNum()) {
                                searchListSingleGoods2.setCommentNumStr(null);
                            }
                            searchListSingleGoods2.showCart = searchResult2.showCart;
                            searchListSingleGoods2.showWaterFallStyle = searchResult2.showWaterFallStyle;
                            searchListSingleGoods2.showSimilarIcon = searchResult2.showFindSimilarDot;
                            searchListSingleGoods2.app4130ListStyleSwitch = searchResult2.app4130ListStyleSwitch;
                            searchListSingleGoods2.setUtLogMap(utLogMap);
                            arrayList.add(searchListSingleGoods2);
                        } else if (viewType == 1) {
                            // With brandCards set, the item is parsed as BrandDxGoodsCardInfo but handled
                            // from here on as SearchDxGoodsCardInfo.
                            SearchDxGoodsCardInfo searchDxGoodsCardInfo = brandCards ? (SearchDxGoodsCardInfo) TimedJson.parseBean(jSONObject.getString("searchGoodsListItem"), BrandDxGoodsCardInfo.class) : TimedJson.parseBean(jSONObject.getString("searchGoodsListItem"), SearchDxGoodsCardInfo.class);
                            // A null parse result adds no card and registers no template.
                            if (searchDxGoodsCardInfo != null) {
                                // The one-per-line and two-per-line layouts are registered on
                                // their own, each only when present and not already listed,
                                // checked by name, version and url.
                                if (searchDxGoodsCardInfo.getTemplate() != null && searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateOneEachLine() != null && !containsCardTemplate(searchResult2.getDxTemplateItems(), searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateOneEachLine())) {
                                    DXTemplateItem dXTemplateItem3 = new DXTemplateItem();
                                    dXTemplateItem3.name = searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateOneEachLine().getName();
                                    dXTemplateItem3.version = searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateOneEachLine().getVersion();
                                    dXTemplateItem3.templateUrl = searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateOneEachLine().getUrl();
                                    searchResult2.getDxTemplateItems().add(dXTemplateItem3);
                                }
                                if (searchDxGoodsCardInfo.getTemplate() != null && searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateTwoEachLine() != null && !containsCardTemplate(searchResult2.getDxTemplateItems(), searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateTwoEachLine())) {
                                    DXTemplateItem dXTemplateItem4 = new DXTemplateItem();
                                    dXTemplateItem4.name = searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateTwoEachLine().getName();
                                    dXTemplateItem4.version = searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateTwoEachLine().getVersion();
                                    dXTemplateItem4.templateUrl = searchDxGoodsCardInfo.getTemplate().getDxGoodsCardTemplateTwoEachLine().getUrl();
                                    searchResult2.getDxTemplateItems().add(dXTemplateItem4);
                                }
                                arrayList.add(searchDxGoodsCardInfo);
                            }
                        }
                    }
                }
                // typeList is replaced only after every item has been handled, so a failure
                // part-way leaves no half-built list here.
                searchResult2.typeList = arrayList;
            } catch (Exception e) {
                e.printStackTrace();
                if (searchResult != null) {
                    // On any failure after the result was parsed, typeList is set to null and the
                    // result is still returned with its other fields.
                    searchResult.typeList = null;
                }
            }
            if (searchResult != null) {
                // itemList is dropped after parsing, on failure too, so callers work from typeList
                // and the raw items are not kept.
                searchResult.setItemList(null);
            }
            return searchResult;
        }
        return null;
    }

    public static void drawRedPacket(RedPacketInfo redPacketInfo, final CallbackHolder.Callback2<Void> callback2) {
        // A null info returns at once without calling the callback.
        if (redPacketInfo == null) {
            return;
        }
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        requestBuilder.setPath("/gw/search/redPacket/drawRedPacket");
        requestBuilder.setTrackPath("/gw/search/redPacket/drawRedPacket");
        HashMap hashMap = new HashMap();
        // schemeId is sent as a string, and the three fields are nested under "redPacketParam".
        hashMap.put("schemeId", String.valueOf(redPacketInfo.getSchemeId()));
        hashMap.put("frontId", redPacketInfo.getFrontId());
        hashMap.put("crowdId", redPacketInfo.getCrowdId());
        HashMap hashMap2 = new HashMap();
        hashMap2.put("redPacketParam", hashMap);
        requestBuilder.setBody(hashMap2);
        // This goes through request() as a POST and not through sendRequest, unlike most calls
        // in this class.
        requestBuilder.setUrl("POST");
        // The reply body is ignored, so success always delivers null.
        requestBuilder.setResponseParser(new JsonResponseParser<Void>() {
            @Override
            public Void onSimpleParse(String body) throws Exception {
                return null;
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<Void>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(Void result) {
                if (callback2 != null) {
                    callback2.onSuccess(result);
                }
            }
        });
        quanotoRequestEngine.request(requestBuilder);
    }

    /**
     * requestBody is the already serialized request body.
     */
    public static void fetchListCount(String requestBody, final CallbackHolder.Callback2<Integer> callback2) {
        // Same request as fetchListCountByParams, except that the body is the caller's serialized
        // string, passed unchanged.
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new JsonResponseParser<Integer>() {
            @Override
            public Integer onSimpleParse(String body) throws Exception {
                try {
                    // The count is the top-level "result". optInt gives 0 when it is missing, and
                    // a body that is not JSON also gives 0.
                    return new JSONObject(body).optInt("result");
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<Integer>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(Integer num) {
                if (callback2 != null) {
                    callback2.onSuccess(num);
                }
            }
        });
        requestBuilder.setPath("/gw/search/list/count");
        requestBuilder.setTrackPath("/gw/search/list/count");
        requestBuilder.setBody(requestBody);
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * map must not be null, because toJsonWithSearchParsed iterates it without a check.
     */
    public static void fetchListCountByParams(Map<String, String> map, final CallbackHolder.Callback2<Integer> callback2) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new JsonResponseParser<Integer>() {
            @Override
            public Integer onSimpleParse(String body) throws Exception {
                try {
                    return new JSONObject(body).optInt("result");
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<Integer>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(Integer num) {
                if (callback2 != null) {
                    callback2.onSuccess(num);
                }
            }
        });
        requestBuilder.setPath("/gw/search/list/count");
        requestBuilder.setTrackPath("/gw/search/list/count");
        // The "search" entry is embedded as a nested object and every other entry is sent as a
        // string.
        requestBuilder.setBody(toJsonWithSearchParsed(map));
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * Goods of a page's own search path (an /api path such as the coupon goods page's sort URL): sent
     * to the sp host with params as the query; the body is read as fetchSearchGoods reads its own.
     */
    public static void requestSearch(String path, Map<String, String> params, final CallbackHolder.Callback2<SearchResult> callback2) {
        // Uses requestApi with the sp host and the caller's path and params. callback2 is invoked
        // without a null check, so it must not be null.
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, params, null, path, new JsonResponseParser<SearchResult>() {
            @Override
            public SearchResult onSimpleParse(String body) throws Exception {
                return SearchApi.parseSearchResult(body);
            }
        }, new QuanotoRequestEngine.NetCallback<SearchResult>() {
            @Override
            public void onFail(int code, String msg, Object extra) {
                // The failure is forwarded as it stands, with no null check on callback2.
                callback2.onFail(code, msg);
            }

            @Override
            public void onSuccess(SearchResult searchResult) {
                callback2.onSuccess(searchResult);
            }
        });
    }

    /**
     * Goods count of a page's own count path, sent as requestSearch sends its search; the body's
     * "result" is the count, as fetchListCount reads it.
     */
    public static void requestCount(String path, Map<String, String> params, final CallbackHolder.Callback2<Integer> callback2) {
        // Unlike fetchListCount, this parser does not catch, so a body that is not JSON throws out
        // of onSimpleParse and its handling is left to the engine.
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, params, null, path, new JsonResponseParser<Integer>() {
            @Override
            public Integer onSimpleParse(String body) throws Exception {
                // A missing "result" still gives 0 through optInt.
                return new JSONObject(body).optInt("result");
            }
        }, new QuanotoRequestEngine.NetCallback<Integer>() {
            @Override
            public void onFail(int code, String msg, Object extra) {
                callback2.onFail(code, msg);
            }

            @Override
            public void onSuccess(Integer count) {
                callback2.onSuccess(count);
            }
        });
    }

    public static void saveAddress(String districtCode, String streetCode, String contactId, String addressDetail, QuanotoRequestEngine.ResponseCallback<Void> responseCallback) {
        // A blank district code returns without sending and without calling responseCallback.
        if (StringHelper.isBlank(districtCode)) {
            return;
        }
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        requestBuilder.setPath("/gw/search/list/saveAddress");
        requestBuilder.setTrackPath("/gw/search/list/saveAddress");
        HashMap hashMap = new HashMap();
        hashMap.put("districtCode", districtCode);
        // streetCode is always put, even when null or empty. contactId and addressDetail are added
        // only when non-empty.
        hashMap.put("streetCode", streetCode);
        if (StringHelper.isNotEmpty(contactId)) {
            hashMap.put("contactId", contactId);
        }
        if (StringHelper.isNotEmpty(addressDetail)) {
            hashMap.put("addressDetail", addressDetail);
        }
        requestBuilder.setBody(hashMap);
        requestBuilder.setUrl("POST");
        // The caller's callback goes to the engine directly, and no parser is set here.
        requestBuilder.setResponseCallback(responseCallback);
        quanotoRequestEngine.request(requestBuilder);
    }

    /**
     * Returns the whole body as a fastjson JSONObject. callback2 is used without a null check, and
     * no track path is set.
     */
    public static void fetchActiveTemplate(final CallbackHolder.Callback2<com.alibaba.fastjson.JSONObject> callback2) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new JsonResponseParser<com.alibaba.fastjson.JSONObject>() {
            @Override
            public com.alibaba.fastjson.JSONObject onSimpleParse(String body) throws Exception {
                return TimedJson.parseJsonObject(body);
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                callback2.onFail(code, message);
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jSONObject) {
                callback2.onSuccess(jSONObject);
            }
        });
        requestBuilder.setPath("/gw/search/active/template");
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    public static void fetchTemplates(final CallbackHolder.Callback2<List<DXTemplateItem>> callback2) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setResponseParser(new JsonResponseParser<List<DXTemplateItem>>() {
            @Override
            public List<DXTemplateItem> onSimpleParse(String body) throws Exception {
                // Reads the top-level "result" as a list of DXTemplateItem. A missing field gives
                // "" from optString, and its parse is left to TimedJson.
                return TimedJson.parseList(new JSONObject(body).optString("result"), DXTemplateItem.class);
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<List<DXTemplateItem>>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                callback2.onFail(code, message);
            }

            @Override
            public void onSuccess(List<DXTemplateItem> list) {
                callback2.onSuccess(list);
            }
        });
        requestBuilder.setPath("/gw/search/template");
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * Raw Callback2, whose onSuccess receives a RecGoodsView or null. The caller's JSONObject is
     * sent as the body.
     */
    public static void fetchRecommendGoods(JSONObject jSONObject, final CallbackHolder.Callback2 callback2) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setPath("/gw/search/rec/goods/recommend");
        requestBuilder.setHost(ApiHosts.getGatewayHost());
        requestBuilder.setBody(jSONObject);
        requestBuilder.setResponseParser(new JsonResponseParser<RecGoodsView>() {
            @Override
            public RecGoodsView onSimpleParse(String body) {
                // An empty body, a missing recGoodsView or any parse failure gives null. None of
                // them fail.
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                try {
                    JSONObject optJSONObject = new JSONObject(body).optJSONObject("recGoodsView");
                    if (optJSONObject != null) {
                        RecGoodsView recGoodsView = new RecGoodsView();
                        recGoodsView.setOriginalGoods(TimedJson.parseBean(optJSONObject.optString("originalGoods"), ListSingleGoods.class));
                        recGoodsView.setRecGoodsListItems(TimedJson.parseList(optJSONObject.optString("recGoodsListItems"), ListSingleGoods.class));
                        // hasMore is read as an int, and 0 is used when it is missing.
                        recGoodsView.hasMore = optJSONObject.optInt("hasMore");
                        return recGoodsView;
                    }
                    return null;
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                    return null;
                }
            }
        });
        requestBuilder.setResponseCallback(new QuanotoRequestEngine.NetCallback<RecGoodsView>() {
            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(RecGoodsView recGoodsView) {
                if (callback2 != null) {
                    callback2.onSuccess(recGoodsView);
                }
            }
        });
        quanotoRequestEngine.sendRequest(requestBuilder);
    }

    /**
     * An empty map gives {}. Otherwise each entry is copied as a string, and an entry whose put
     * throws is skipped while the others are kept.
     */
    public static JSONObject toJsonObject(Map<String, String> map) {
        if (MapUtils.isEmpty(map)) {
            return new JSONObject();
        }
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jSONObject.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                ErrorReporter.printIfDebug(e);
            }
        }
        return jSONObject;
    }

    /**
     * For {"search":"{\"q\":\"a\"}","page":"1"} this gives {"search":{"q":"a"},"page":"1"}. An
     * empty "search" value is left out, and when "search" is not valid JSON only that entry is
     * dropped.
     */
    public static JSONObject toJsonWithSearchParsed(Map<String, String> map) {
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // The "search" entry carries nested JSON and is embedded as an object
                if ("search".equals(entry.getKey())) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        jSONObject.put(entry.getKey(), new JSONObject(entry.getValue()));
                    }
                } else {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }

    /**
     * A template counts as present only when name, version and url all match one entry. An empty
     * list gives false, so the first template found is always added.
     */
    public static boolean containsTemplate(List<DXTemplateItem> list, com.alibaba.fastjson.JSONObject jSONObject) {
        if (list == null || list.size() == 0 || jSONObject == null) {
            return false;
        }
        for (DXTemplateItem p : list) {
            if (p.name.equals(jSONObject.getString("name")) && p.version == jSONObject.getLong("version").longValue() && p.templateUrl.equals(jSONObject.getString("url"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same name, version and url match as containsTemplate, but for typed CardTemplate values
     * from DX goods cards.
     */
    public static boolean containsCardTemplate(List<DXTemplateItem> list, CardTemplate cardTemplate) {
        if (list == null || list.size() == 0 || cardTemplate == null) {
            return false;
        }
        for (DXTemplateItem p : list) {
            if (p.name.equals(cardTemplate.getName()) && p.version == cardTemplate.getVersion().longValue() && p.templateUrl.equals(cardTemplate.getUrl())) {
                return true;
            }
        }
        return false;
    }
}
