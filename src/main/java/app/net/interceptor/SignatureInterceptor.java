/*
 * Adds security headers to each request unless its options tag asks for fallback. It builds a
 * signature string from the query, the POST body and a fixed list of headers. It then decides from
 * the options, method, host and path whether the request needs a signature, and passes the URL,
 * the string and that flag to the security helper. Each non-empty factor returned becomes a
 * URL-encoded header, with x-umt sent as umidToken. Any failure is swallowed, and the request goes
 * out with whatever headers were set before it.
 */
package app.net.interceptor;

import app.startup.SecurityHelper;

import android.text.TextUtils;

import com.quanoto.modules.net.RequestOptions;

import app.util.StringHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.ByteString;

import app.util2.ListUtils;

public class SignatureInterceptor implements Interceptor {

    /**
     * POST path prefixes on the community host that need a signature. Because matching is by
     * prefix, "/api/comment" already covers the longer comment paths listed after it.
     */
    public static final List<String> COMMUNITY_PATHS = Arrays.asList(
            "/api/discussion/like",
            "/api/comment/like",
            "/api/comment",
            "/api/comment/reply",
            "/api/user/follow"
    );

    public static final List<String> COUPON_PATHS = Arrays.asList(
            "/gw/coupon/dispatchCoupon",
            "/gw/user/coupon/redeemCoupon",
            "/gw/dgmobile/newUser/present",
            "/gw/search/redPacket/drawRedPacket",
            "/gw/live/user/coupon",
            "/gw/app/user/allowance/dispatch",
            "/gw/live/redEnvelop/award"
    );

    public final String buildSignatureString(Request request) throws IOException {
        // Produces the query's md5 hex, then "&" and the body hex, then "&" plus the URL-decoded
        // first value (or nothing) for each of the 13 header keys. A GET with no query and none of
        // these headers yields fourteen ampersands.
        StringBuilder sb = new StringBuilder();

        // Query串 md5
        String query = request.url().query();
        if (!TextUtils.isEmpty(query)) {
            // query() is the decoded form, and getBytes uses the platform default charset, which
            // is UTF-8 on Android.
            sb.append(ByteString.of(query.getBytes()).md5().hex());
        }
        sb.append("&");

        if ("POST".equals(request.method())) {
            Buffer buffer = new Buffer();
            // The whole body is copied into memory and appended as hex, two characters per byte.
            request.body().writeTo(buffer);
            sb.append(buffer.readByteString().hex());
        }
        Map<String, List<String>> headers = request.headers().toMultimap();
        String keys[] = new String[]{"kla_ext", "deviceUdID", "apiVersion", "appVersion", "version", "platform", "ursAuth", "sid",
                "appSystemVersion", "idfa", "utdid", "uploadAuth", "klauserid"};

        for (String key : keys) {
            sb.append("&");

            List<String> values = headers.get(key);
            if (ListUtils.isNotEmpty(values) && !TextUtils.isEmpty(values.get(0))) {
                sb.append(URLDecoder.decode(headers.get(key).get(0), "utf8"));
            }
        }

        return sb.toString();
    }

    /**
     * Returns true when the options tag sets forced. Otherwise, only a POST to the gateway host or
     * the community host whose path starts with one of that host's prefixes returns true.
     */
    public final boolean needsSignature(Request request) {
        boolean forced = false;
        RequestOptions options = request.tag(RequestOptions.class);
        if (options != null) {
            forced = options.forced;
        }

        if (forced) {
            return true;
        }

        String host = request.url().host();
        String path = request.url().encodedPath();

        if ("POST".equals(request.method())) {
            if ("gw.store.example".equals(host)) {
                return matchesPathPrefix(path, COUPON_PATHS);
            } else if ("community.store.example".equals(host)) {
                return matchesPathPrefix(path, COMMUNITY_PATHS);
            }
        }

        return false;
    }

    public final boolean matchesPathPrefix(String path, List<String> prefixes) {
        // A blank path never matches, and blank prefixes are skipped.
        if (StringHelper.isBlank(path)) {
            return false;
        }

        for (String prefix : prefixes) {
            if (!StringHelper.isBlank(prefix) && path.startsWith(prefix)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        RequestOptions options = originRequest.tag(RequestOptions.class);
        boolean fallback = options != null && options.fallback;
        if (fallback) {
            return chain.proceed(originRequest);
        } else {
            Request.Builder builder = originRequest.newBuilder();

            try {
                String url = originRequest.url().url().toString();
                String step2 = buildSignatureString(originRequest);

                // This flag is passed to the security helper as its noCaptcha argument.
                boolean noCaptcha = needsSignature(originRequest);
                Map<String, String> securityFactors = SecurityHelper.getSecurityFactors(url, step2, noCaptcha);

                for (Map.Entry<String, String> e : securityFactors.entrySet()) {
                    if (TextUtils.isEmpty(e.getValue())) {
                        continue;
                    }

                    if ("x-umt".equals(e.getKey())) {
                        // header() replaces any existing header of the same name; values are
                        // URL-encoded as UTF-8.
                        builder.header("umidToken", URLEncoder.encode(e.getValue(), "utf8"));
                    } else {
                        builder.header(e.getKey(), URLEncoder.encode(e.getValue(), "utf8"));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return chain.proceed(builder.build());
        }
    }
}
