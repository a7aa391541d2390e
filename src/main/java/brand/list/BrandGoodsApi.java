/*
 * Sends three POST requests to the gateway host for a brand's listing screens: one page of the
 * brand's new goods, one page of search results filtered to the brand, and the activity scheme
 * types the brand offers. Each request method checks its inputs, then sets up a RequestBuilder
 * with a JSON body, a parser that turns the response text into model objects, and a callback
 * adapter, and finally posts it. The adapters pass onError to callback.onFail and onSuccess2 to
 * callback.onSuccess, and do nothing when the callback is null. The search and scheme requests
 * both build their bodies through buildJsonParams.
 */
package brand.list;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.model.ActivitySchemeTypeVo;
import com.quanoto.modules.search.model.BrandNewGoods;
import com.quanoto.modules.search.model.SearchResult;

import app.json.TimedJson;
import app.log2.ErrorReporter;
import app.search.api.SearchApi;
import app.util2.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandGoodsApi {
    /** Builds the request body; the "search" value is embedded as a nested JSON object. */
    public static JSONObject buildJsonParams(Map<String, String> params) {
        JSONObject jSONObject = new JSONObject();
        // When MapUtils.isEmpty reports the map empty, the returned object has no fields.
        if (!MapUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each entry has its own try block, so one bad entry is printed and skipped while
                // the rest are still added; a "search" value that is not valid JSON makes the
                // JSONObject constructor throw, for example.
                try {
                    if ("search".equals(entry.getKey())) {
                        // An empty search value is left out of the body entirely instead of being
                        // sent as a string.
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            jSONObject.put(entry.getKey(), new JSONObject(entry.getValue()));
                        }
                    } else {
                        // Every other value goes in as a string, so a page size of 20 is sent as
                        // "20", not as a number.
                        jSONObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jSONObject;
    }

    public static void requestBrandNewGoods(String brandId, int pageSize, int pageIndex, final CallbackHolder.Callback2<BrandNewGoods> callback) {
        // An empty brandId or a page size of zero returns without posting, and the caller's
        // callback is never invoked.
        if (TextUtils.isEmpty(brandId) || pageSize == 0) {
            return;
        }
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<BrandNewGoods>() {
            @Override
            public BrandNewGoods onSimpleParse(String response) throws Exception {
                // The parser returns null when the response is null, when it has no "result" key,
                // or when any parse step throws, because exceptions are caught here rather than
                // passed on.
                if (response == null) {
                    return null;
                }
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (!jSONObject.has("result")) {
                        return null;
                    }
                    // getString returns the "result" value as JSON text, which TimedJson then maps
                    // onto BrandNewGoods.
                    return TimedJson.parseBean(jSONObject.getString("result"), BrandNewGoods.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandNewGoods>() {
            @Override
            public void onError(int code, String msg, Object errData) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess2(BrandNewGoods result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("brandId", brandId);
            // The page numbers go in as JSON numbers here, whereas requestBrandSearchGoods sends
            // them as strings through buildJsonParams.
            jSONObject.put("pageNo", pageIndex);
            jSONObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            ErrorReporter.printIfDebug(e);
        }
        builder.setBody(jSONObject);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/actshow/brand/newGoods");
        new QuanotoRequestEngine().post(builder);
    }

    public static void requestBrandSearchGoods(String brandId, boolean isActivity, int activitySchemeType, final int pageSize, final int pageIndex, final CallbackHolder.Callback2<SearchResult> callback) {
        // An empty brandId returns without posting or invoking the callback.
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder<>();
        builder.setDomain("/gw/search/list/goods");
        builder.setContentType("/gw/search/list/goods");
        // Builds the search descriptor: the activity flag and scheme type, fixed source and
        // channel values, and a filter list with one filter of type "0" whose id is an array
        // holding only brandId.
        HashMap hashMap = new HashMap();
        hashMap.put("isActivity", Boolean.valueOf(isActivity));
        hashMap.put("source", "3");
        hashMap.put("activitySchemeType", Integer.valueOf(activitySchemeType));
        hashMap.put("channel", "brandSale");
        HashMap hashMap2 = new HashMap();
        hashMap2.put("type", "0");
        hashMap2.put("id", new String[]{brandId});
        ArrayList arrayList = new ArrayList();
        arrayList.add(hashMap2);
        hashMap.put("filterTypeList", arrayList);
        hashMap.put("supportGoodsCard", Boolean.TRUE);
        Map<String, String> params = new HashMap<>();
        // The descriptor is serialized to a string because params only holds strings;
        // buildJsonParams parses it back so the body carries it as a nested "search" object.
        String strWrapTimedJson = TimedJson.toJsonString(hashMap);
        params.put("pageSize", "" + pageSize);
        params.put("pageNo", "" + pageIndex);
        params.put("search", strWrapTimedJson);
        builder.setBody(buildJsonParams(params));
        builder.setParser(new JsonResponseParser<SearchResult>() {
            @Override
            public SearchResult onSimpleParse(String response) throws Exception {
                return SearchApi.parseSearchResult(response);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SearchResult>() {
            @Override
            public void onError(int code, String msg, Object errData) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess2(SearchResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        builder.setMethod(ApiHosts.getGatewayHost());
        quanotoRequestEngine.post(builder);
    }

    public static void requestActivitySchemeTypes(String brandId, final CallbackHolder.Callback2<List<ActivitySchemeTypeVo>> callback) {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder<>();
        Map<String, String> map = new HashMap<>();
        map.put("brandId", brandId);
        builder.setParser(new JsonResponseParser<List<ActivitySchemeTypeVo>>() {
            @Override
            public List<ActivitySchemeTypeVo> onSimpleParse(String response) throws Exception {
                // This parser has no try block, so malformed JSON or a failure in parseList is
                // thrown out of onSimpleParse; null is returned only for an empty response or a
                // missing "result" key.
                if (TextUtils.isEmpty(response)) {
                    return null;
                }
                JSONObject jSONObject = new JSONObject(response);
                if (!jSONObject.has("result")) {
                    return null;
                }
                return TimedJson.parseList(jSONObject.getString("result"), ActivitySchemeTypeVo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ActivitySchemeTypeVo>>() {
            @Override
            public void onError(int code, String msg, Object errData) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess2(List<ActivitySchemeTypeVo> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        builder.setDomain("/gw/search/brand/activitySchemeTypes");
        builder.setContentType("/gw/search/brand/activitySchemeTypes");
        // The body has a single field, brandId, sent as a string.
        builder.setBody(buildJsonParams(map));
        builder.setMethod(ApiHosts.getGatewayHost());
        quanotoRequestEngine.post(builder);
    }
}
