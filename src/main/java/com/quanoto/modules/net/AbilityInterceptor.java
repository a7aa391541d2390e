package com.quanoto.modules.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor of the cache-enabled ("ability") request path of QuanotoRequestEngine. The
 * request goes out unchanged; the engine itself keeps and reads the cached bodies, so this only
 * passes the call on.
 */
public class AbilityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
