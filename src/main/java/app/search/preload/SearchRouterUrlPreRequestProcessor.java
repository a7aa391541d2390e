/*
 * Recognises router URLs that open search or category pages and starts the search request before
 * the page is built, so the page can take the result from the live data. canHandle filters URLs
 * and returns false for any URL carrying pre_request=false. startPreLoad resolves a keyword and
 * brand id from the URL and intent, adds a brand or category filter, writes the filter back into
 * the intent as extras, and posts to the goods search endpoint. Each outcome it handles (empty
 * URL, success, network error or JSON error) sets one PreRequestResult carrying callerInfo into
 * the live data.
 */
package app.search.preload;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.search.api.SearchApi;
import app.search.util.SearchFilterUtil;
import app.log.KLog;
import app.tracing.SearchTracer.SearchSpanHelper;
import app.tracing.SpanTimestamps;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.mvvm.SearchData;
import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestResult;
import com.quanoto.preload.RequestException;
import com.quanoto.preload.SingleEventLiveData;
import com.quanoto.preload.processor.PreLoadProcessor;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRouterUrlPreRequestProcessor implements PreLoadProcessor {
    @Override
    public boolean canHandle(String routerUrl, Class<?> clazz) {
        if (TextUtils.isEmpty(routerUrl)) return false;
        final Uri uri = Uri.parse(routerUrl);

        // The opt-out is checked before any route match, so even a SearchActivity target is
        // refused.
        if (isPreRequestDisabled(uri)) {
            return false;
        }
        // The branches are tried in order and the first match decides; several of them still
        // demand a non-empty query value such as key, keyword or categoryName.
        if (uri != null && uri.getAuthority() != null && Pattern.matches(".*.quanoto.com", uri.getAuthority()) && uri.getPath()
                .equals("/goods/search" +
                        ".html")) {
            return !TextUtils.isEmpty(uri.getQueryParameter("key"));
        } else if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("klpn")) && "searchPage".equals(uri.getQueryParameter("klpn"))) {
            return !TextUtils.isEmpty(uri.getQueryParameter("key"));
        } else if (clazz == SearchActivity.class) {
            return true;
        } else if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("klpn")) && "categoryPage".equals(uri.getQueryParameter("klpn"))) {
            return true;
        } else if (uri != null && Pattern.matches("/category/[0-9]*/[0-9]*\\.html", uri.toString())) {
            return !TextUtils.isEmpty(uri.getQueryParameter("keyword"));
        } else if (uri != null && Pattern.matches("/brandSearch*", uri.toString())) {
            return !TextUtils.isEmpty(uri.getQueryParameter("categoryName"));
        }
        return false;
    }

    @Override
    public void startPreLoad(SingleEventLiveData<PreRequestResult> preRequestResultLiveData, String routerUrl, Intent intent, PreRequestCallerInfo callerInfo) {
        // An empty URL still produces a failed result with code -1, so observers are not left
        // waiting.
        if (TextUtils.isEmpty(routerUrl)) {
            PreRequestResult preRequestResult = new PreRequestResult();
            preRequestResult.callerInfo = callerInfo;
            preRequestResult.error = new RequestException(-1, "routerUrl is null", "");
            preRequestResult.success = false;
            preRequestResultLiveData.setValue(preRequestResult);
            KLog.warn("com.quanoto.search", "SearchRouterUrlPreRequestProcessor", "process url is null");
            return;
        }
        Uri uri = Uri.parse(routerUrl);
        String key = uri.getQueryParameter("key");
        try {
            JSONObject param;
            FalcoBusinessSpan perRequest = SearchSpanHelper.getSpanFromIntent(intent);
            SpanTimestamps.markPreRequestStart(perRequest);
            //pre brandId
            long brandId = intent.getLongExtra("extra_brand_id", -1);
            if (brandId == -1 && !TextUtils.isEmpty(intent.getStringExtra("extra_brand_id"))) {
                try {
                    brandId = Long.parseLong(intent.getStringExtra("extra_brand_id"));
                } catch (Exception e) {
                    KLog.error("com.quanoto.search", "SearchRouterUrlPreRequestProcessor", "Parse BrandId with Exception ---->" + e.getMessage());
                }
            }
            // Key priority is the URL key, then the intent's search key extra; below, a non-empty
            // keyword query value can override both.
            if (TextUtils.isEmpty(key)) {
                key = intent.getStringExtra("extra_search_key");
            }
            // Runs only when neither intent extra gave a non-negative brand id; the URL's brandId
            // query value is tried next.
            if (brandId < 0 && intent.getData() != null) {
                String brandIdString = uri.getQueryParameter("brandId");
                if (!TextUtils.isEmpty(brandIdString)) {
                    try {
                        brandId = Long.parseLong(brandIdString);
                    } catch (NumberFormatException e) {
                        KLog.error("com.quanoto.search", "SearchRouterUrlPreRequestProcessor", "Parse BrandId with Exception ---->" + e.getMessage());
                    }
                }
                String analyticsKey = uri.getQueryParameter("keyword");
                if (!TextUtils.isEmpty(analyticsKey)) {
                    key = analyticsKey;
                }
            }
            //pre search
            param = SearchFilterUtil.buildSearchParams(key, null, 0, null, intent);

            // A positive brand id adds a brand filter, while 0 or -1 falls to the category filter.
            // Either way, the filter JSON is stored as intent extras next to the brand id and key.
            if (brandId > 0) {
                JSONObject filter = SearchFilterUtil.addBrandFilter(param, brandId);
                if (filter != null) {
                    intent.putExtra("brand_filter_info", filter.toString());
                    intent.putExtra("brand_filter_brand_id", brandId);
                    intent.putExtra("key", key);
                }
            } else {
                JSONObject filter = SearchFilterUtil.addCategoryFilter(param, intent, brandId);
                if (filter != null) {
                    intent.putExtra("category_filter_info", filter.toString());
                }
            }
            RequestBuilder<SearchData> builder = new RequestBuilder<>();
            builder.setParser(new JsonResponseParser<SearchData>() {
                @Override
                public SearchData onSimpleParse(String respString) throws Exception {
                    // Parsing runs inside the request engine; preParseTime records when it began.
                    SearchData searchData = new SearchData();
                    searchData.setPreParseTime(System.currentTimeMillis());
                    SearchResult result = SearchApi.parseSearchResult(respString);
                    // A null parse still yields a result object with a fixed code, so the
                    // SearchData built here never carries a null result.
                    if (result == null) {
                        result = new SearchResult();
                        result.code = 20190131;
                    }
                    searchData.setKeepCategory(false);
                    searchData.setResult(result);
                    return searchData;
                }
            });
            builder.setBody(param);
            builder.setDomain("/gw/search/list/goods");
            builder.setContentType("/gw/search/list/goods");
            // The trace span's map goes in as form params, linking the request to the span marked
            // as started above.
            builder.setFormParams(SearchSpanHelper.toTraceMap(perRequest));
            builder.setMethod(ApiHosts.getGatewayHost());
            builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SearchData>() {
                @Override
                public void onSuccess2(SearchData searchData) {
                    // Each callback builds a fresh result object; callerInfo lets the observer
                    // match it to the request that started it.
                    PreRequestResult preRequestResult = new PreRequestResult();
                    preRequestResult.callerInfo = callerInfo;
                    preRequestResult.data = searchData;
                    preRequestResult.success = true;
                    preRequestResultLiveData.setValue(preRequestResult);
                }

                @Override
                public void onError(int code, String msg, Object nativeResponse) {
                    PreRequestResult preRequestResult = new PreRequestResult();
                    preRequestResult.callerInfo = callerInfo;
                    preRequestResult.error = new RequestException(code, msg, nativeResponse);
                    preRequestResult.success = false;
                    preRequestResultLiveData.setValue(preRequestResult);
                }
            });
            QuanotoRequestEngine engine = new QuanotoRequestEngine();
            engine.post(builder);
            // Logged after post returns, so this marks the request as sent, not as answered.
            KLog.warnFormatted("com.quanoto.search", "SearchRouterUrlPreRequestProcessor", "once successful preLoad : url ---->%s ,searchKey ---->%s,brandId ----->%d,categoryInfo----->%s",
                    routerUrl, key, brandId, intent.getStringExtra("category_filter_info"));
        } catch (JSONException e) {
            KLog.errorFormatted("com.quanoto.search", "SearchRouterUrlPreRequestProcessor", "process pre request with exception --->%s", e.getMessage());
            KLog.errorFormatted("com.quanoto.search", "SearchRouterUrlPreRequestProcessor", "process url --->%s", routerUrl);
            PreRequestResult preRequestResult = new PreRequestResult();
            preRequestResult.callerInfo = callerInfo;
            preRequestResult.error = new RequestException(-1, e.getMessage(), "");
            preRequestResult.success = false;
            preRequestResultLiveData.setValue(preRequestResult);
        }
    }

    @Override
    public String getTag() {
        return "main_search";
    }

    public final boolean isPreRequestDisabled(Uri uri) {
        if (uri == null) return false;

        String queryValue = uri.getQueryParameter("pre_request");
        // Only the exact lowercase value "false" disables preloading; a missing value or "0"
        // leaves it on.
        return !TextUtils.isEmpty(queryValue) && queryValue.equals("false");
    }
}
