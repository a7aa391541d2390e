/*
 * Adds a version=1.0 query parameter to requests for the gateway host that lack a non-empty
 * version parameter.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.util.UrlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VersionParamInterceptor implements Interceptor {

    public final boolean isTargetHost(String host) {
        // contains() also matches any host that has this text inside it, such as a subdomain.
        return host.contains("gw.store.example");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        if (isTargetHost(httpUrl.host())) {
            String version = httpUrl.queryParameter("version");
            if (TextUtils.isEmpty(version)) {
                String url = httpUrl.toString();
                Map<String, String> params = new HashMap<>();
                params.put("version", "1.0");
                // A URL that already has a "?" gets "&" plus the built query; one without gets "?"
                // plus the built query, so ".../list" becomes ".../list?" followed by it.
                if (url.indexOf('?') > 0) {
                    url = url + "&" + UrlUtils.buildQuery(params);
                } else {
                    url = url + "?" + UrlUtils.buildQuery(params);
                }

                Request.Builder builder = request.newBuilder();
                request = builder.url(url).build();
            }
        }
        return chain.proceed(request);
    }
}
