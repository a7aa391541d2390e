/*
 * Adds a User-Agent and cookies to outgoing requests. The agent given at construction replaces a
 * missing or default OkHttp agent. A cookie string is built from the local cache for the request's
 * host, passed through the session's encrypt call and added as a Cookie header, unless the
 * request's options tag has enabled set. Any exception, including one from the rest of the chain,
 * reaches the caller as an IOException.
 */
package app.net.interceptor;

import android.text.TextUtils;

import com.quanoto.modules.net.NetSession;
import com.quanoto.modules.net.RequestOptions;

import web.cookie.LocalCookieCache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    public final String userAgent;

    public HeaderInterceptor(String userAgent) {
        if (userAgent == null) {
            throw new NullPointerException("UserAgent can not be null.");
        }
        this.userAgent = userAgent;
    }

    public final void setUserAgent(Request request, Request.Builder builder) {
        String defaultUserAgent = "okhttp/3.4.1";
        String originUserAgent = request.headers().get("User-Agent");

        // Only a missing User-Agent or the exact default OkHttp value is replaced; any other value
        // the caller set is kept.
        if (TextUtils.isEmpty(originUserAgent) || defaultUserAgent.equals(originUserAgent)) {
            try {
                if (!TextUtils.isEmpty(userAgent)) {
                    builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!TextUtils.isEmpty(originUserAgent)) {
                    builder.removeHeader("User-Agent").addHeader("User-Agent", originUserAgent);
                }
            }
        }
    }

    public final void addCookies(Request request, Request.Builder builder) {
        // Cookies are always looked up under an https origin, whatever the request's scheme or
        // port.
        String origin = "https://" + request.url().host();
        String cookie = LocalCookieCache.buildCookieString(origin);
        String decrypt = NetSession.INSTANCE.encrypt(cookie);
        if (!TextUtils.isEmpty(decrypt)) {
            try {
                // addHeader appends, so a Cookie header already on the request stays alongside
                // this one.
                builder.addHeader("Cookie", decrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();

            setUserAgent(request, builder);

            RequestOptions options = request.tag(RequestOptions.class);
            if (options == null || !options.enabled) {
                addCookies(request, builder);
            }

            return chain.proceed(builder.build());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
