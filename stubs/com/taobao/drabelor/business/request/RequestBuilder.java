// Stand-in for the Drabelor SDK's gateway request builder (com.taobao.drabelor.business.request.RequestBuilder);
// the maker's request gateway (mtop) is not part of this build, so every request fails.
package com.taobao.drabelor.business.request;

import java.io.IOException;

import io.reactivex.Single;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * Builds one call of a gateway api (name and version) with the given request params; the answer
 * is parsed as the given Response type. Without the gateway, toSingle fails with an IOException
 * naming the api.
 */
public class RequestBuilder<P, T> {

    private final P params;
    private final Class<? extends Response<T>> responseType;
    private String api;
    private String version;
    private MethodEnum method = MethodEnum.GET;
    private boolean eCode;
    private boolean session;

    public RequestBuilder(P params, Class<? extends Response<T>> responseType) {
        this.params = params;
        this.responseType = responseType;
    }

    public RequestBuilder<P, T> setTarget(String api, String version) {
        this.api = api;
        this.version = version;
        return this;
    }

    public RequestBuilder<P, T> useMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<P, T> withECode() {
        this.eCode = true;
        return this;
    }

    public RequestBuilder<P, T> withoutECode() {
        this.eCode = false;
        return this;
    }

    public RequestBuilder<P, T> withSession() {
        this.session = true;
        return this;
    }

    public RequestBuilder<P, T> withoutSession() {
        this.session = false;
        return this;
    }

    public Single<Response<T>> toSingle() {
        return Single.error(new IOException("request gateway not available: " + api + " " + version));
    }
}
