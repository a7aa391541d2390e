/*
 * Collects every option for one request in public fields through chainable setters, each of which
 * returns this. Several setters share a field: setHost writes method, setPath writes domain and
 * setParams(Object) writes body, while setResponseParser, setResponseCallback and setListener
 * forward to setParser and setCallback. For any such pair, the last call wins.
 */
package com.quanoto.modules.net;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.net.openTracing.KLNetStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求链式调用的建造器
 */
public class RequestBuilder<T> {
    // 基本构造参数
    public int retryCount = 1;
    public boolean showLoading = true;
    public String url;
    public String method;
    public Map<String, String> params;
    public Map<String, String> formParams;
    public Map<String, String> headers;
    public QuanotoResponseParser<T> parser;
    public QuanotoRequestEngine.ResponseCallback<T> callback;
    public boolean cacheable;
    public Object body;
    public Object tag;
    public boolean showError = true;
    public boolean needLogin = true;
    public boolean cacheEnabled = false;
    public int timeout = 0;
    public int maxAge = -1;
    public String contentType;
    public String domain;
    /**
     * Each builder gets its own RequestOptions; allowCache only sets its fallback flag.
     */
    public RequestOptions options = new RequestOptions();
    public String cacheKey;
    public KLNetStatistics statistics;
    /** The API name the request is tracked under; the path when not set. */
    public String trackPath;
    public int sortIndex = -1;

    /**
     * Sets the HTTP verb (GET, POST, PUT, DELETE): the engine keeps it in the url field.
     */
    public RequestBuilder<T> setUrl(String url) {
        // Writes the url field only; the HTTP verb is set by setMethod, which shares its field
        // with setHost.
        this.url = url;
        return this;
    }

    public RequestBuilder<T> putHeadersJson(JSONObject headers) {
        // Merges into the current headers map, creating one sized to the JSON only when none
        // exists; if setHeaders gave a caller's map, that map itself receives the entries. Values
        // become text through String.valueOf, so {"a":1,"b":null} yields "a" to "1" and "b" to the
        // text "null", and an existing key is overwritten.
        if (headers != null && headers.size() > 0) {
            if (this.headers == null) {
                this.headers = new HashMap<>(headers.size());
            }
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                this.headers.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return this;
    }

    public RequestBuilder<T> setParser(QuanotoResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public RequestBuilder<T> setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> setParams(Map<String, String> params) {
        // Keeps the caller's map itself, so later changes to it show in the request.
        this.params = params;
        return this;
    }

    /**
     * Query parameters given as any map (a JSON object, say): each value is sent as its text; null
     * values are left out.
     */
    public RequestBuilder<T> setQueryParams(Map<String, ?> queryParams) {
        // Always builds a fresh map, so a null argument leaves params empty rather than null and
        // drops any map set earlier: {"page":2,"q":null} gives {"page":"2"}.
        Map<String, String> stringParams = new HashMap<>();
        if (queryParams != null) {
            for (Map.Entry<String, ?> entry : queryParams.entrySet()) {
                if (entry.getValue() != null) {
                    stringParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        this.params = stringParams;
        return this;
    }

    public RequestBuilder<T> setFormParams(Map<String, String> formParams) {
        this.formParams = formParams;
        return this;
    }

    public RequestBuilder<T> setHeaders(Map<String, String> headers) {
        // Replaces the whole headers map, discarding entries added earlier by putHeadersJson.
        this.headers = headers;
        return this;
    }

    public RequestBuilder<T> setCallback(QuanotoRequestEngine.ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder<T> setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public RequestBuilder<T> setBody(Object body) {
        this.body = body;
        return this;
    }

    public RequestBuilder<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder<T> setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    public RequestBuilder<T> setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public RequestBuilder<T> setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public RequestBuilder<T> setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        return this;
    }

    public RequestBuilder<T> setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public RequestBuilder<T> setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public RequestBuilder<T> setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public RequestBuilder<T> setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
        return this;
    }

    public RequestBuilder<T> allowCache() {
        // Only flips options.fallback; cacheable and cacheEnabled are separate fields that this
        // does not touch.
        this.options.fallback = true;
        return this;
    }

    /**
     * Same as setParser.
     */
    public RequestBuilder<T> setResponseParser(QuanotoResponseParser<T> parser) {
        return setParser(parser);
    }

    /**
     * Same as setCallback.
     */
    public RequestBuilder<T> setResponseCallback(QuanotoRequestEngine.ResponseCallback<T> callback) {
        return setCallback(callback);
    }

    /**
     * Same as setCallback.
     */
    public RequestBuilder<T> setListener(QuanotoRequestEngine.ResponseCallback<T> listener) {
        return setCallback(listener);
    }

    /**
     * The host (with or without scheme); the engine builds the URL as host followed by path, which
     * it keeps in the method and domain fields.
     */
    public RequestBuilder<T> setHost(String host) {
        // Stores the host in method, so calling setMethod afterwards replaces the host, and
        // calling setHost after setMethod replaces the verb.
        this.method = host;
        return this;
    }

    public RequestBuilder<T> setPath(String path) {
        // Stores the path in domain, which it shares with setDomain; the later of the two calls
        // wins.
        this.domain = path;
        return this;
    }

    /**
     * Request data that is not a string map (a JSON object, a bean): it becomes the request body.
     */
    public RequestBuilder<T> setParams(Object params) {
        // Overloads are chosen at compile time: an argument typed Map<String, String> binds to
        // setParams(Map) and fills params, while any other static type, a JSONObject included,
        // lands here in body, which it shares with setBody.
        this.body = params;
        return this;
    }

    public RequestBuilder<T> setTrackPath(String trackPath) {
        this.trackPath = trackPath;
        return this;
    }
}
