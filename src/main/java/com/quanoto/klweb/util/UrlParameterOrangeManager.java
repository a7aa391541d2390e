/*
 * Holds URL rules for H5 pages, loaded from the OrangeConfig group quanoto_android_windvane, and
 * answers per-URL questions with them. The static initializer reads the group, registers
 * onOrangeConfigChanged as a listener, and runs applyConfigs. applyConfigs routes each key through
 * getConfigValue to an update method, which compiles a regex or parses a JSON list into a public
 * static field. The query methods (appendFullscreenParam, isImmersiveTitle, resolveOpenNewPageUri,
 * matchFlowOutStrategy, shouldInterceptRes) read those fields, mostly against the URL with its
 * query removed. A config change re-runs the same updates, so the fields can be replaced while the
 * class is in use.
 */
package com.quanoto.klweb.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import app.util.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import app.log.KLog;

public class UrlParameterOrangeManager {

    /**
     * Configured flow-out rules. The field is final so readers always hold the same list object,
     * while updateFlowOutConfig clears and refills it in place. When the list is empty,
     * matchFlowOutStrategy uses only defaultFlowOutStrategies.
     */
    public static final List<H5FlowOutStrategy> flowOutStrategies = new ArrayList<>();
    /**
     * Each compiled pattern below is null when its config value is empty. Every consumer guards
     * the null case and treats it as matching nothing.
     */
    public static Pattern h5ImmersiveTitlebarPattern;
    public static Pattern h5FullscreenPattern;
    public static Pattern taobaoDetailUrlsPattern;
    public static Pattern h5OpenNewPageUrlsPattern;
    /**
     * Prefixes of resource URLs to intercept, parsed from a JSON string array. A null list makes
     * shouldInterceptRes return false for every URL.
     */
    public static List<String> interceptResUrls;

    /**
     * Each config key is paired with a default. getConfigValue picks the default when the key is
     * absent or its value is empty.
     */
    public static final String H5_FULLSCREEN_PATTERN = "h5_fullscreen_pattern_4_65";
    private static final String DEFAULT_H5_FULLSCREEN_PATTERN = "(weex(-kl)?\\.quanoto\\.com(\\.hk)?)|kl\\.m\\.tmall\\.com|m-search\\.quanoto\\.com/activity/allowance/goodsList\\.html|m-search\\.quanoto\\.com/activity/goods/|pages\\.tmall\\.com/wow/z/marketing-tools/mkt/price-center";
    private static final String H5_IMMERSIVE_TITLEBAR_BLACKLIST_PATTERN = "h5_immersive_titlebar_blacklist";
    private static final String DEFAULT_H5_IMMERSIVE_TITLEBAR_BLACKLIST_PATTERN = "pages\\.tmall\\.com/wow/z/marketing-tools/mkt/price-center";
    private static final String H5_FLOW_OUT = "h5_flow_out";
    public static final String TAOBAO_DETAIL_URLS_PATTERN = "taobao_detail_urls";
    private static final String DEFAULT_TAOBAO_DETAIL_URLS_PATTERN = "(main\\.(m|wapa)\\.taobao\\.com/(security-h5-detail/home|detail/index.html))|(detail\\.m\\.tmall\\.(hk|com)/item\\.htm)|h5\\.m\\.taobao\\.com/awp/core/detail\\.htm";
    private static final String DEFAULT_H5_OPEN_NEW_PAGE_URLS_PATTERN = "";
    public static final String H5_OPEN_NEW_PAGE_URLS_PATTERN = "h5_open_new_page_urls";

    public static final String INTERCEPT_RES_URLS = "intercept_res_urls";
    private static final String DEFAULT_INTERCEPT_RES_URLS = "[\"https://ugcdn.taobao.com/app/starlink/core/index.js\", \"https://assets.taobao.com/app/starlink/core/index.js\"]";
    /**
     * Built-in flow-out rules, consulted after the configured list. Order matters because matching
     * returns the first entry whose prefix starts the URL. The full uclink entry, the only one
     * with newTask set, must stay ahead of the bare uclink prefix, or that prefix would always be
     * returned first.
     */
    public static final List<H5FlowOutStrategy> defaultFlowOutStrategies = new ArrayList<H5FlowOutStrategy>() {{
        add(new H5FlowOutStrategy("tel", true, false, false));
        add(new H5FlowOutStrategy("sms", true, false, false));
        add(new H5FlowOutStrategy("market", true, false, false));
        add(new H5FlowOutStrategy("tbopen", true, false, false));
        add(new H5FlowOutStrategy("taobao", true, false, false));
        add(new H5FlowOutStrategy("alipays", true, false, false));
        add(new H5FlowOutStrategy("milavan", true, false, false));
        add(new H5FlowOutStrategy("taobaolite", true, false, false));
        add(new H5FlowOutStrategy("eleme", true, false, false));
        add(new H5FlowOutStrategy("fleamarket", true, false, false));
        add(new H5FlowOutStrategy("taobaoliveshare", true, false, false));
        add(new H5FlowOutStrategy("youku", true, false, false));
        add(new H5FlowOutStrategy("tmall", true, false, false));
        add(new H5FlowOutStrategy("amapuri", true, false, false));
        add(new H5FlowOutStrategy("uclink://www.uc.cn/19b64348381e629f44f43b8506f24e92", true, false, true));
        add(new H5FlowOutStrategy("uclink", true, false, false));
        add(new H5FlowOutStrategy("miaojie", true, false, false));
        add(new H5FlowOutStrategy("taobaotravel", true, false, false));
        add(new H5FlowOutStrategy("tbmovie", true, false, false));
        add(new H5FlowOutStrategy("dingtalk", true, false, false));
        add(new H5FlowOutStrategy("weixin", true, false, false));

        // The entries from here on are the built-in rules with allowed set to false.
        add(new H5FlowOutStrategy("vipshop", false, false, false));
        add(new H5FlowOutStrategy("iqiyi", false, false, false));
        add(new H5FlowOutStrategy("sohuvideo", false, false, false));
        add(new H5FlowOutStrategy("openapp.jdmobile", false, false, false));
        add(new H5FlowOutStrategy("kuaidi100", false, false, false));
    }};

    static {
        final String group = "quanoto_android_windvane";
        Map<String, String> groupConfigs = OrangeConfig.getInstance().getConfigs(group);
        OrangeConfig.getInstance().registerListener(new String[]{group}, (s, map) -> onOrangeConfigChanged(s, map), true);

        // Applies the snapshot read above. A null map yields every default through getConfigValue.
        applyConfigs(groupConfigs);
    }

    /**
     * Runs all six updates in a fixed order. Each update catches its own exceptions, so one
     * malformed value does not stop the later ones. The flow-out key defaults to null, so when
     * that key is unset the configured list is cleared and only the built-in rules apply.
     */
    public static void applyConfigs(Map<String, String> groupConfigs) {
        updateFullscreenPattern(getConfigValue(groupConfigs, H5_FULLSCREEN_PATTERN, DEFAULT_H5_FULLSCREEN_PATTERN));
        updateImmersiveTitlebarPattern(getConfigValue(groupConfigs, H5_IMMERSIVE_TITLEBAR_BLACKLIST_PATTERN, DEFAULT_H5_IMMERSIVE_TITLEBAR_BLACKLIST_PATTERN));
        updateFlowOutConfig(getConfigValue(groupConfigs, H5_FLOW_OUT, null));
        updateTaobaoDetailPattern(getConfigValue(groupConfigs, TAOBAO_DETAIL_URLS_PATTERN, DEFAULT_TAOBAO_DETAIL_URLS_PATTERN));
        updateOpenNewPagePattern(getConfigValue(groupConfigs, H5_OPEN_NEW_PAGE_URLS_PATTERN, DEFAULT_H5_OPEN_NEW_PAGE_URLS_PATTERN));
        updateInterceptResUrls(getConfigValue(groupConfigs, INTERCEPT_RES_URLS, DEFAULT_INTERCEPT_RES_URLS));
    }

    /**
     * Empty input clears the pattern. An invalid regex makes Pattern.compile throw; the exception
     * is caught, and the previous pattern stays in place.
     */
    public static void updateFullscreenPattern(String patternString) {
        try {
            if (TextUtils.isEmpty(patternString)) {
                if (h5FullscreenPattern != null) {
                    h5FullscreenPattern = null;
                    KLog.debug("KLWeb", "WebViewUrlManager", "clear h5 fullscreen pattern");
                }
            } else {
                h5FullscreenPattern = Pattern.compile(patternString);
                KLog.debugFormatted("KLWeb", "WebViewUrlManager", "h5 fullscreen pattern = %s", h5FullscreenPattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as updateFullscreenPattern, for the title-bar blacklist that isImmersiveTitle
     * reads.
     */
    public static void updateImmersiveTitlebarPattern(String patternString) {
        try {
            if (TextUtils.isEmpty(patternString)) {
                if (h5ImmersiveTitlebarPattern != null) {
                    h5ImmersiveTitlebarPattern = null;
                    KLog.debug("KLWeb", "WebViewUrlManager", "clear h5 immersive blacklist pattern");
                }
            } else {
                h5ImmersiveTitlebarPattern = Pattern.compile(patternString);
                KLog.debugFormatted("KLWeb", "WebViewUrlManager", "h5 immersive blacklist pattern = %s", h5ImmersiveTitlebarPattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as updateFullscreenPattern. The resulting pattern feeds isTaobaoDetailUrl and
     * so every detail-page branch in this class.
     */
    public static void updateTaobaoDetailPattern(String patternString) {
        try {
            if (TextUtils.isEmpty(patternString)) {
                if (taobaoDetailUrlsPattern != null) {
                    taobaoDetailUrlsPattern = null;
                    KLog.debug("KLWeb", "WebViewUrlManager", "clear taobao detail urls pattern");
                }
            } else {
                taobaoDetailUrlsPattern = Pattern.compile(patternString);
                KLog.debugFormatted("KLWeb", "WebViewUrlManager", "taobao detail urls = %s", taobaoDetailUrlsPattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as updateFullscreenPattern, for the current-page list used by
     * resolveOpenNewPageUri.
     */
    public static void updateOpenNewPagePattern(String patternString) {
        try {
            if (TextUtils.isEmpty(patternString)) {
                if (h5OpenNewPageUrlsPattern != null) {
                    h5OpenNewPageUrlsPattern = null;
                    KLog.debug("KLWeb", "WebViewUrlManager", "clear h5 open new page urls pattern");
                }
            } else {
                h5OpenNewPageUrlsPattern = Pattern.compile(patternString);
                KLog.debugFormatted("KLWeb", "WebViewUrlManager", "h5 open new page urls = %s", h5OpenNewPageUrlsPattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of strings. If parsing throws, the exception is caught and the previous
     * list is kept.
     */
    public static void updateInterceptResUrls(String interceptRes) {
        try {
            if (TextUtils.isEmpty(interceptRes)) {
                if (interceptResUrls != null) {
                    interceptResUrls = null;
                    KLog.debug("KLWeb", "WebViewUrlManager", "clear intercept res urls");
                }
            } else {
                interceptResUrls = JSON.parseArray(interceptRes, String.class);
                KLog.debugFormatted("KLWeb", "WebViewUrlManager", "need intercept res urls = %s", interceptRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is cleared only after parsing succeeds, so malformed JSON keeps the current rules.
     * A parse that yields null or an empty list clears the rules, which returns matching to the
     * built-in defaults.
     */
    public static void updateFlowOutConfig(String stringValue) {
        try {
            if (TextUtils.isEmpty(stringValue)) {
                flowOutStrategies.clear();
                KLog.debug("KLWeb", "WebViewUrlManager", "clear h5 flow out config because string config empty");
            } else {
                List<H5FlowOutStrategy> urlParams = JSON.parseArray(stringValue, H5FlowOutStrategy.class);
                if (urlParams == null || urlParams.size() == 0) {
                    flowOutStrategies.clear();
                    KLog.debug("KLWeb", "WebViewUrlManager", "clear h5 flow out config because list config empty");
                } else {
                    flowOutStrategies.clear();
                    flowOutStrategies.addAll(urlParams);
                    KLog.debugFormatted("KLWeb", "WebViewUrlManager", "h5 flow out = %s", flowOutStrategies);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue for a null map, a missing key or an empty value. As a result, a config
     * entry set to an empty string still yields the default rather than an empty value.
     */
    public static String getConfigValue(Map<String, String> groupConfigs, String key, String defaultValue) {
        if (groupConfigs == null) {
            return defaultValue;
        }

        String patternString = groupConfigs.get(key);
        if (TextUtils.isEmpty(patternString)) {
            return defaultValue;
        }
        return patternString;
    }


    /**
     * 根据url路径判断h5页面是否需要全屏展示，需要时追加_fullscreen=true参数
     */
    public static String appendFullscreenParam(String h5Url) {
        if (TextUtils.isEmpty(h5Url)) {
            return h5Url;
        }

        try {
            // Stripping the query means the patterns see scheme, host, path and fragment only, so
            // a parameter value can never cause a match.
            Uri urlCleanQuery = Uri.parse(h5Url).buildUpon().clearQuery().build();
            String justUrlPath = urlCleanQuery.toString();
            // Fullscreen applies when the fullscreen pattern finds a match or the path is a detail
            // URL. The second test still runs when the fullscreen pattern is null.
            if (h5FullscreenPattern != null
                    && h5FullscreenPattern.matcher(justUrlPath).find() || isTaobaoDetailUrl(justUrlPath)) {
                KLog.debugFormatted("KLWeb", "WebViewUrlManager", "find path, append _fullscreen=true: %s", h5FullscreenPattern);
                HashMap<String, String> paramMap = new HashMap<>(2);
                paramMap.put("_fullscreen", "true");
                // The original h5Url is passed, not the stripped path, so the returned URL keeps
                // its query. An empty result falls back to returning h5Url.
                String newUrl = UrlUtils.appendParamsIfMissing(h5Url, paramMap);
                if (!TextUtils.isEmpty(newUrl)) {
                    return newUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-matching path or any exception returns the input unchanged.
        return h5Url;
    }

    /**
     * h5页面是否使用沉浸式标题栏：url路径不在黑名单中且不是淘宝商详页
     */
    public static boolean isImmersiveTitle(String url) {
        try {
            Uri urlCleanQuery = Uri.parse(url).buildUpon().clearQuery().build();
            String justUrlPath = urlCleanQuery.toString();
            // Example: with no blacklist pattern and a non-detail path, the result is true. A
            // blacklist hit or a detail-path hit makes it false.
            return (h5ImmersiveTitlebarPattern == null || !h5ImmersiveTitlebarPattern.matcher(justUrlPath).find())
                    && !isTaobaoDetailUrl(justUrlPath);
        } catch (Exception e) {
            KLog.errorFormattedWithThrowable("KLWeb", "WebViewUrlManager", "isImmersiveTitle error, url:%s", e, url);
        }
        // If parsing fails, the result falls back to using the immersive title bar.
        return true;
    }

    public static boolean isTaobaoDetailUrl(String urlPath) {
        // A null pattern means no URL counts as a detail URL. That also disables the detail
        // branches in appendFullscreenParam, isImmersiveTitle and resolveOpenNewPageUri.
        if (taobaoDetailUrlsPattern != null && taobaoDetailUrlsPattern.matcher(urlPath).find()) {
            KLog.debugFormatted("KLWeb", "WebViewUrlManager", "find path, url is taobao detail url:%s", urlPath);
            return true;
        }
        return false;
    }

    /**
     * 判断跳转目标是否需要新开页面，需要时在目标url上追加openNewPage=true参数
     */
    public static Uri resolveOpenNewPageUri(String curUrl, String targetUrl) {
        // Parsed outside the try so the catch path can still return it. Every failure returns the
        // target as given.
        Uri targetUrlUri = Uri.parse(targetUrl);

        try {
            Uri curUrlUri = Uri.parse(curUrl);
            String justCurPath = curUrlUri.buildUpon().clearQuery().build().toString();
            String justTargetPath = targetUrlUri.buildUpon().clearQuery().build().toString();

            // 目标是商详页
            if (isTaobaoDetailUrl(justTargetPath)) {
                // Both URLs are detail pages, so the choice depends on the id query parameter of
                // each.
                if (isTaobaoDetailUrl(justCurPath)) {
                    // 当前页也是商详页，比较商品id
                    String curId = curUrlUri.getQueryParameter("id");
                    String targetId = targetUrlUri.getQueryParameter("id");

                    // Example: a current id of 1 and a target id of 2 differ, so openNewPage=true
                    // is appended. Two URLs that both lack id compare as equal (both null) and
                    // take the remove branch.
                    if (TextUtils.equals(curId, targetId)) {
                        // 相同商品，去掉新开页参数
                        return removeOpenNewPageParam(targetUrlUri);
                    } else {
                        // 不同商品，新开页
                        Uri.Builder builder = targetUrlUri.buildUpon();
                        return builder.appendQueryParameter("openNewPage", "true").build();
                    }
                } else {
                    // 当前页不是商详页，新开页
                    Uri.Builder builder = targetUrlUri.buildUpon();
                    return builder.appendQueryParameter("openNewPage", "true").build();
                }
            } else {
                // 非商详页

                if (TextUtils.equals(justCurPath, justTargetPath)) {
                    // 相同页面的跳转，直接用默认逻辑
                    return targetUrlUri;
                }

                // The new-page list is matched against the current page, not the target. A current
                // detail page also forces a new page. Every other non-detail case falls through
                // and returns the target untouched.
                if (h5OpenNewPageUrlsPattern != null
                        && h5OpenNewPageUrlsPattern.matcher(justCurPath).find() || isTaobaoDetailUrl(justCurPath)) {
                    // 当前页在新开页名单中或是商详页，新开页
                    Uri.Builder builder = targetUrlUri.buildUpon();
                    return builder.appendQueryParameter("openNewPage", "true").build();
                }
            }
        } catch (Exception e) {
            KLog.errorFormattedWithThrowable("KLWeb", "WebViewUrlManager", "isNeedOpenNewPage error, curUrl:%s, targetUrl:%s", e, curUrl, targetUrl);
        }

        return targetUrlUri;
    }

    /**
     * 去除新开页参数
     */
    public static Uri removeOpenNewPageParam(Uri uri) {
        final String openNewPageParamName = "openNewPage";
        // Returns the given Uri itself when the parameter is absent, avoiding a rebuild.
        Set<String> names = uri.getQueryParameterNames();
        if (names == null || !names.contains(openNewPageParamName)) {
            return uri;
        }
        // buildUpon keeps scheme, authority, path and fragment; only the query is rebuilt from the
        // loop below.
        Uri.Builder newBuilder = uri.buildUpon().clearQuery();
        Set<String> newQueryParamNames = uri.getQueryParameterNames();
        for (String key : newQueryParamNames) {
            if (key.equals(openNewPageParamName)) {
                continue;
            }
            // getQueryParameter returns the first value for a name, so each kept name is re-added
            // once with that value.
            String value = uri.getQueryParameter(key);
            newBuilder.appendQueryParameter(key, value);
        }
        return newBuilder.build();
    }

    public static void onOrangeConfigChanged(String groupName, Map<String, String> configs) {
        if (TextUtils.equals(groupName, "quanoto_android_windvane")) {
            // The map passed in by the listener is not used; the group is read again from
            // OrangeConfig. applyConfigs runs only when at least one of the six known keys is
            // present. A group that no longer holds any of them leaves the current fields as they
            // were.
            Map<String, String> windVaneConfig = OrangeConfig.getInstance().getConfigs("quanoto_android_windvane");
            if (windVaneConfig != null
                    && (windVaneConfig.containsKey(H5_FULLSCREEN_PATTERN)
                    || windVaneConfig.containsKey(H5_FLOW_OUT)
                    || windVaneConfig.containsKey(H5_IMMERSIVE_TITLEBAR_BLACKLIST_PATTERN)
                    || windVaneConfig.containsKey(TAOBAO_DETAIL_URLS_PATTERN)
                    || windVaneConfig.containsKey(H5_OPEN_NEW_PAGE_URLS_PATTERN)
                    || windVaneConfig.containsKey(INTERCEPT_RES_URLS))) {
                applyConfigs(windVaneConfig);
            }
        }
    }

    /**
     * The query is stripped here as well, whatever the argument already holds. A null Uri yields
     * null.
     */
    public static H5FlowOutStrategy matchFlowOutStrategy(Uri urlCleanQuery) {
        if (urlCleanQuery == null) {
            return null;
        }

        String scheme = urlCleanQuery.buildUpon().clearQuery().build().toString();
        // Configured rules take priority, but a URL they do not match still falls through to the
        // built-in list. Null from both lists means no rule applies.
        if (flowOutStrategies.size() > 0) {
            for (H5FlowOutStrategy h5FlowOutStrategy : flowOutStrategies) {
                // This is a plain string prefix test on the whole stripped URL, not a scheme
                // comparison. The first entry in list order that matches wins.
                if (scheme.startsWith(h5FlowOutStrategy.prefix)) {
                    return h5FlowOutStrategy;
                }
            }
        }

        for (H5FlowOutStrategy h5FlowOutStrategy : defaultFlowOutStrategies) {
            if (scheme.startsWith(h5FlowOutStrategy.prefix)) {
                return h5FlowOutStrategy;
            }
        }

        return null;
    }

    /**
     * Value object for one flow-out rule. It is filled either by the four-argument constructor or
     * by JSON.parseArray when h5_flow_out is parsed.
     */
    public static class H5FlowOutStrategy implements Serializable {
        // url prefix to match
        public String prefix;
        // allow to open
        public boolean allowed = true;
        // forbidden to open
        public boolean forbidden;
        // open with new task
        public boolean newTask;

        /**
         * The schema argument is stored as prefix, the string matchFlowOutStrategy tests with
         * startsWith.
         */
        public H5FlowOutStrategy(String schema, boolean allowed, boolean forbidden, boolean newTask) {
            this.prefix = schema;
            this.allowed = allowed;
            this.forbidden = forbidden;
            this.newTask = newTask;
        }

        /**
         * An object built with this constructor keeps allowed as true unless it is set afterward.
         */
        public H5FlowOutStrategy() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            H5FlowOutStrategy that = (H5FlowOutStrategy) o;
            return allowed == that.allowed &&
                    forbidden == that.forbidden &&
                    newTask == that.newTask &&
                    Objects.equals(prefix, that.prefix);
        }

        @Override
        public int hashCode() {
            return Objects.hash(prefix, allowed, forbidden, newTask);
        }

        @Override
        public String toString() {
            return "H5FlowStrategy{" +
                    "schema='" + prefix + '\'' +
                    ", allowed=" + allowed +
                    ", forbidden=" + forbidden +
                    ", newTask=" + newTask +
                    '}';
        }
    }

    public static boolean shouldInterceptRes(String curUrl) {
        // Each listed URL is tested as a prefix of curUrl. A null list or an empty curUrl gives
        // false. Example: with the default list, a URL that starts with either of the two script
        // addresses, even with a query appended, returns true.
        if (interceptResUrls != null
                && !TextUtils.isEmpty(curUrl)) {
            for (String interceptResUrl : interceptResUrls) {
                if (curUrl.startsWith(interceptResUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
