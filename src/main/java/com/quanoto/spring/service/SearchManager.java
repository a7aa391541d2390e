/*
 * Static entry points for search: hot keys, keyword suggestions and goods search. Each one is a
 * GET to the fixed API host, and a matching callback class parses the reply before the caller's
 * ResultCallback is called. The request path is passed twice, once as the path and once as the
 * fifth argument.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.model.search.SearchResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索接口
 */
public class SearchManager extends BaseApi {

    /**
     * 获取热词接口
     */
    public static void getHotKeys(final ResultCallback<SearchHotKey> callback) {
        final HttpRequests httpRequests = new HttpRequests();
        final String apiPath = "/api/search/hotKey";
        // No query parameters are sent, so null is passed in their place.
        httpRequests.getWithHeaders("https://api.shop.example",
        apiPath,
        null,
        RequestHeaders.buildCommonHeaders(),
        apiPath,
        new SearchHotKeyCallback(callback));
    }

    public static void suggestKeywords(final String keyword,
                                       final ResultCallback<List<String>> callback) {
        final HttpRequests httpRequests = new HttpRequests();
        final String apiPath = "/api/search/suggest/";
        final Map<String, String> params = new HashMap<String, String>();
        // The suggestion request sends size 10 with the raw keyword. Unlike the other two calls,
        // it passes null instead of the common headers.
        params.put("size", String.valueOf(10));
        params.put("key", keyword);
        httpRequests.getWithHeaders("https://api.shop.example",
        apiPath,
        params,
        null,
        apiPath,
        new SearchSuggestCallback(callback));
    }

    /**
     * @param params 搜索参数
     */
    public static void searchGoods(final Map<String, String> params,
                                   final ResultCallback<SearchResult> callback) {
        // The caller's params map is sent as the query, and no parameters are added here.
        final HttpRequests httpRequests = new HttpRequests();
        final String apiPath = "/api/search/goods";
        httpRequests.getWithHeaders("https://api.shop.example",
        apiPath,
        params,
        RequestHeaders.buildCommonHeaders(),
        apiPath,
        new SearchResultCallback(callback));
    }
}
