package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.search.model.IntelligenceItem;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.service.SearchManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The other version's search requests' answer readers.
 */
public class BrandFilterApi {

    /**
     * The count of goods a filter choice leaves: the goods search asked with those parameters
     * answers its total (0 for an empty answer).
     */
    public static void getSearchCount(Map<String, String> params, final ResponseCallbacks.ResultCallback callback) {
        SearchManager.searchGoods(params, new ResponseCallbacks.ResultCallback<SearchResult>() {
            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(SearchResult result) {
                callback.onSuccess(result != null ? result.getTotal() : 0);
            }
        });
    }

    /**
     * Reads the /api/search/v250/suggest answer: the body's "keywords" object holds the
     * suggestions, each a first-level keyword with its second-level keywords, handed on as a list
     * (null when the body has none).
     */
    public static class SuggestResultCallback implements HttpRequests.ErrorCallback {
        private final ResponseCallbacks.ResultCallback callback;

        public SuggestResultCallback(ResponseCallbacks.ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(JSONObject body) {
            JSONObject keywords = body != null ? body.optJSONObject("keywords") : null;
            if (keywords == null) {
                callback.onSuccess(null);
                return;
            }
            IntelligenceItem item = JSON.parseObject(keywords.toString(), IntelligenceItem.class);
            callback.onSuccess(item != null ? item.getSuggestKeywordInfo() : null);
        }

        @Override
        public void onError(int errorCode, String msg) {
            callback.onFailure(errorCode, msg);
        }
    }
}
