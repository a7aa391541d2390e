package com.quanoto.modules.net;

import java.util.Map;

/**
 * Requests of the older pages, run by {@link QuanotoRequestEngine}: a path on a host with query
 * params and a {@link ResponseHandler} that both parses the response and reports it; or a path on
 * the sp host with a parser and a {@link Callback}.
 */
public class HttpRequest {

    /** Gets the result of {@link #get} and {@link #post}, parsed by the parser passed with it. */
    public interface Callback extends QuanotoRequestEngine.NetCallback<Object> {

        @Override
        void onSuccess(Object data);

        @Override
        void onFailure(int code, String msg, Object data);
    }

    /** Parses a response and hands the result (or the error) on: what {@link #request} takes. */
    public abstract static class ResponseHandler<T> extends QuanotoResponseParser<T>
            implements QuanotoRequestEngine.ResponseCallback<T> {
    }

    /** A GET of host + path with params in the query; tag is the path the request is tracked under. */
    public <T> void request(String host, String path, Map<String, String> params, String tag,
                            ResponseHandler<T> handler) {
        new QuanotoRequestEngine().requestApi(host, path, params, null, tag, handler, handler);
    }

    /** The same request as {@link #request}. */
    public <T> void send(String host, String path, Map<String, String> params, String tag,
                         ResponseHandler<T> handler) {
        request(host, path, params, tag, handler);
    }

    /** A GET of path on the sp host with params in the query. */
    @SuppressWarnings("unchecked")
    public void get(String path, Map<String, String> params, QuanotoResponseParser<?> parser, Callback callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, params, null, path,
                (QuanotoResponseParser<Object>) parser, callback);
    }

    /** A POST of params as the JSON body to path on the sp host. */
    @SuppressWarnings("unchecked")
    public void post(String path, Map<String, String> params, QuanotoResponseParser<?> parser, Callback callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, null, params, path,
                (QuanotoResponseParser<Object>) parser, callback);
    }

    /** {@link #get} for a callback that takes the parsed type itself. */
    public <T> void get(String path, Map<String, String> params, QuanotoResponseParser<T> parser,
                        QuanotoRequestEngine.NetCallback<T> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, params, null, path, parser, callback);
    }

    /** {@link #post} for a callback that takes the parsed type itself. */
    public <T> void post(String path, Map<String, String> params, QuanotoResponseParser<T> parser,
                         QuanotoRequestEngine.NetCallback<T> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, null, params, path, parser, callback);
    }
}
