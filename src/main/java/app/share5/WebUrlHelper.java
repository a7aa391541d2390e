/*
 * Helpers for building and inspecting web URLs. A static host list for script injection is loaded
 * once from preferences, falling back to a string-array resource, and isInjectHost matches a URL's
 * host against it through matchesDomain. buildRequestParams gathers version, channel, device,
 * network and screen values into a map that appendParams adds to a URL. stripUnknownParams works
 * the other way, dropping those known keys and a few more from a query and keeping the rest. Other
 * methods check schemes, read a target parameter and compare URL bases.
 */
package app.share5;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import config.AppConfig2;
import app.util.AppContextHolder;
import app.startup.AppInfo2;
import app.ui.DeviceIdProvider;
import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.UrlUtils;

import com.quanoto.R;
import com.quanoto.klweb.wv.KLWVContainerAct;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 连接Web工具类
 */
public class WebUrlHelper {
    /**
     * Volatile so that threads reading it see the latest assignment. It is filled by the static
     * block below and read by isInjectHost.
     */
    public static volatile List<String> injectJsHosts;

    static {
        injectJsHosts = PreferenceUtils.getList("web_view_inject_js_host_switch", null);
        // A null or empty stored list is replaced by the bundled resource array.
        if (injectJsHosts == null || injectJsHosts.isEmpty()) {
            injectJsHosts = Arrays.asList(AppContextHolder.getAppContext().getResources().getStringArray(R.array.d));
        }
    }

    public static boolean isSafeScheme(String link) {
        try {
            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();
            if (scheme != null && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("ftp") && !scheme.equals("shopapp") && !scheme.equals("quhua") && !scheme.equals("evnelor")) {
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }

    public static Map<String, String> collectAppInfo() {
        Map<String, String> appInformation = new HashMap<>();
        // Whatever signParams puts into the new empty map is returned.
        ServiceRegistry.getService(AccountService.class).signParams(appInformation, false);
        return appInformation;
    }

    public static Map<String, String> buildRequestParams(String refer) {
        Map<String, String> params = new HashMap<>();

        params.put("version", String.valueOf(AppConfig2.getInstance().versionCode));
        // platform and apiVersion are fixed strings. stripUnknownParams removes these same keys
        // when it cleans a URL.
        params.put("platform", "1");
        params.put("apiVersion", "207");
        params.put("appChannel", AppConfig2.getInstance().channel);

        putUtdid(params, "");


        // deviceUdID comes from DeviceIdProvider, while utdid above comes from AppInfo2; both keys
        // are set.
        String deviceUUID = DeviceIdProvider.getUtdid();
        params.put("deviceUdID", deviceUUID);

        params.put("network", NetworkUtils2.getNetworkType());

        params.put("width", String.valueOf(DensityUtils.getScreenWidth()));
        params.put("imgtype", "webp");
        String appVersionName = AppConfig2.getInstance().appVersionName;
        // appVersion is added trimmed and only when non-empty. refer is likewise added only when
        // non-empty, so buildDefaultRequestParams, which passes null, leaves it out.
        if (StringHelper.isNotEmpty(appVersionName)) {
            appVersionName = appVersionName.trim();
            params.put("appVersion", appVersionName);
        }

        if (!TextUtils.isEmpty(refer)) {
            params.put("refer", refer);
        }

        return params;
    }

    @Deprecated
    public static String appendQuery(String url, String params) {
        return UrlUtils.appendQuery(url, params);
    }

    public static String appendParams(String url, Map<String, String> params) {
        return UrlUtils.appendParamsIfMissing(url, params);
    }

    public static String buildUrlWithParams(Context context, String url, Map<String, String> params) {
        // The context argument is not used, so the result equals appendParams(url, params).
        return appendParams(url, params);
    }

    public static Map<String, String> buildDefaultRequestParams() {
        return buildRequestParams(null);
    }

    public static Class<? extends Activity> getContainerActivity() {
        return KLWVContainerAct.class;
    }

    public static String stripUnknownParams(String url) {
        String match = "?";
        // A null or empty URL, or one without '?', is returned unchanged.
        if (StringHelper.isNotEmpty(url) && url.contains(match)) {
            Uri uri = Uri.parse(url);
            // A '#' before the '?' (a hash route) stays in the kept part, so only a fragment after
            // the query is added back.
            String fragment = url.indexOf('#') > url.indexOf(match) ? uri.getEncodedFragment() : null;
            // Everything from the first '?' onward is dropped and rebuilt from the parsed query,
            // so the kept parameters are re-encoded with Uri.encode.
            url = url.substring(0, url.indexOf(match));
            Set<String> params = uri.getQueryParameterNames();

            Map<String, String> appendParams = new HashMap<>();
            if (params != null) {
                for (String param : params) {
                    // Listed keys are dropped. They include deviceId, deviceUdidToken and ursAuth,
                    // which buildRequestParams does not add. Any other key is kept with its first
                    // value, so repeated keys collapse to one.
                    switch (param) {
                        case "version": {
                            break;
                        }
                        case "platform": {
                            break;
                        }
                        case "apiVersion": {
                            break;
                        }
                        case "deviceId": {
                            break;
                        }
                        case "appChannel": {
                            break;
                        }
                        case "width": {
                            break;
                        }
                        case "imgtype": {
                            break;
                        }
                        case "deviceUdID": {
                            break;
                        }
                        case "network": {
                            break;
                        }
                        case "deviceUdidToken": {
                            break;
                        }
                        case "ursAuth": {
                            break;
                        }
                        case "appVersion": {
                            break;
                        }
                        case "utdid": {
                            break;
                        }
                        case "refer": {
                            break;
                        }
                        default: {
                            appendParams.put(param, uri.getQueryParameter(param));
                            break;
                        }
                    }
                }
                if (appendParams.size() > 0) {
                    StringBuilder value = new StringBuilder();
                    Set<Map.Entry<String, String>> entrySet = appendParams.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        value.append("&").append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
                    }
                    url = url + "?" + value.substring(1);
                }
            }
            if (fragment != null) {
                url = url + "#" + fragment;
            }
        }
        return url;
    }

    public static String getTargetUrl(String url) {
        String targetUrl = null;
        try {
            Uri urlParse = Uri.parse(url);
            // getQueryParameter already decodes once, and URLDecoder decodes a second time. The
            // result is null when the parameter is absent. On an exception it stays null if
            // parsing failed, or keeps the once-decoded value if the second decode failed.
            targetUrl = urlParse.getQueryParameter("target");
            if (StringHelper.isNotEmpty(targetUrl)) {

                targetUrl = URLDecoder.decode(targetUrl, "UTF-8");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetUrl;
    }


    public static boolean isQuanotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String urlProfix = StringHelper.getStringRes(R.string.url_profix_text);
        String domainSuffix = StringHelper.getStringRes(R.string.domain_suffix_text);

        // The domain-suffix resource may appear anywhere in the URL, not only in the host.
        return url.startsWith(urlProfix) && url.contains(domainSuffix);
    }

    public static boolean isInjectHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The host comes from the lower-cased, trimmed URL, but list entries are compared as
        // stored, so an entry with upper-case letters never matches.
        String host = UrlUtils.getHost2(url.toLowerCase().trim());

        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (injectJsHosts != null && injectJsHosts.size() > 0) {
            for (String injectJsHost : injectJsHosts) {
                if (matchesDomain(host, injectJsHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // Example: '.b.com' matches 'a.b.com' and 'b.com'. 'b.com' matches 'b.com' and 'x.b.com'
        // but not 'notb.com', thanks to the added '.'.
        if (domain.startsWith(".")) {
            return host.endsWith(domain) || host.equals(domain.substring(1));
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static boolean isSameBaseUrl(String url1, String url2) {
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }
        String base1 = url1.indexOf("?") > 0 ? url1.substring(0, url1.indexOf("?")) : url1;
        String base2 = url2.indexOf("?") > 0 ? url2.substring(0, url2.indexOf("?")) : url2;
        return base1.contains(base2);

    }


    public static void putUtdid(Map<String, String> params, String reason) {
        // The reason argument is ignored, and any existing utdid entry is overwritten.
        params.put("utdid", AppInfo2.getUtdid(AppContextHolder.getAppContext()));
    }
}
