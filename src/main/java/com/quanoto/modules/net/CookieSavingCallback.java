/*
 * An OkHttp callback base that stores every Set-Cookie header of a response in LocalCookieCache,
 * then hands the response to the subclass's onSuccess and closes it. Network failures and
 * exceptions thrown by onSuccess both end in onError.
 */
package com.quanoto.modules.net;

import app.util2.ListUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import web.cookie.LocalCookieCache;

/**
 * Cookie缓存回调
 */
public abstract class CookieSavingCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            List<String> cookies = response.headers("Set-Cookie");
            if (!ListUtils.isEmptyCollection(cookies)) {
                for (String cookie : cookies) {
                    LocalCookieCache.cacheCookieString(cookie);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cookie caching error above is only printed and does not stop this step; the response
        // is closed in finally, so onSuccess must read the body before it returns.
        try {
            onSuccess(call, response);
        } catch (Exception e) {
            onError(call, e);
            e.printStackTrace();
        } finally {
            response.close();
        }
    }

    public abstract void onSuccess(Call call, Response response) throws Exception;

    public abstract void onError(Call call, Exception exception);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(call, e);
    }
}
