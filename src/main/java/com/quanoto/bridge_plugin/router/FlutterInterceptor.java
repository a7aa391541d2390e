/*
 * Routes Gaia navigation requests to Flutter pages when configuration allows. intercept2
 * normalizes the URI, resolves a page name and applies pageRedirectMap. It then tries a dynamic
 * page, then a Flutter intent or klpn-rewritten URL if shouldIntercept agrees; otherwise it copies
 * JSON parameters into the request extras. Two static maps are shared: switchConfig holds on/off
 * switches, and pageRedirectMap maps page names to Flutter page names. Both are rebuilt from
 * preferences by loadConfigFromPrefs, which the listeners added once by registerConfigListeners
 * call after each server update.
 */
package com.quanoto.bridge_plugin.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.dynamic.config.DynamicPageModel;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;

import account.ServiceRegistry;

import app.config.ConfigListener;
import app.config.ConfigService;
import app.flutter2.ErrorReporter;
import app.flutter2.FlutterRouting;
import app.json.TimedJson;
import com.google.gson.reflect.TypeToken;
import router.IntentUtils;
import app.util.PreferenceUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterInterceptor implements Interceptor2 {

    /**
     * Null until the first loadConfigFromPrefs; shouldIntercept then treats the main switch as on
     * and only registers listeners.
     */
    public static Map<String, Object> switchConfig;
    /**
     * Volatile so intercept2 sees each whole map published by loadConfigFromPrefs.
     */
    public static volatile Map<String, String> pageRedirectMap;
    /**
     * Guards registerConfigListeners so the two config observers are added at most once.
     */
    private static final AtomicBoolean listenersRegistered = new AtomicBoolean(false);
    /**
     * Used both as the key observed in the server config group and as the preference key the value
     * is cached under; redirectKey works the same way.
     */
    public static String flutterV2SwitchKey = "IsUseFlutterPageV2";
    public static String redirectKey = "RedirectKLPN2Flutter";
    /**
     * URIs containing either of these substrings are replaced by their targetUrl query parameter
     * in replaceTargetUrl.
     */
    public static String appDownloadUrlPrefix = "m.shop.example/enable/appdownload.html";
    public static String transitDownloadUrlPrefix = "activity.shop.example/transit/download.html";
    /**
     * If a page attribute's url contains any of these characters, initUrlMayReg marks it for regex
     * matching.
     */
    public static String[] regexSpecialChars = new String[]{"$", "(", "*", "[", "{", "\\", "^", "|", "+"};

    static {
        // Runs at class load, so the built-in redirects are present before any configuration is
        // loaded.
        initPageRedirectMap();
    }

    /**
     * The built-in entries are written after any loaded map, so they override server entries with
     * the same key; loadConfigFromPrefs adds them again after every reload, before publishing.
     */
    public static void initPageRedirectMap() {
        if (pageRedirectMap == null) {
            pageRedirectMap = new HashMap<>();
        }
        // An existing map is changed in place, so repeated calls re-add the built-ins to the
        // currently published map.
        putBuiltInRedirects(pageRedirectMap);
    }

    /**
     * Several keys may share a target; for example, newAddressPage and addressEditV2Page both map
     * to userCenterAddOrEditAddressPage.
     */
    private static void putBuiltInRedirects(Map<String, String> map) {
        // 针对klpn模拟页面重定向
        // productCommentPage 商品评论页
        map.put("productCommentPage", "productCommentFlutterPage");
        // quanotoSettingsPage 个人中心-设置页
        map.put("quanotoSettingsPage", "userCenterSettingPage");
        // myStepPage 我的步数页
        map.put("myStepPage", "myStepFlutterPage");
        // followPage 关注页
        map.put("followPage", "followFlutterPage");
        // 地址管理页
        map.put("myAddressPage", "userCenterMyAddressPage");
        // 新建地址页
        map.put("newAddressPage", "userCenterAddOrEditAddressPage");
        // 地址编辑页
        map.put("addressEditV2Page", "userCenterAddOrEditAddressPage");
        // 订单页地址列表页
        map.put("addressListPage", "orderAddressPage");
    }

    /**
     * Later calls only re-add the built-in redirects, because compareAndSet lets just the first
     * caller subscribe. Each listener stores the value in preferences before reloading, because
     * loadConfigFromPrefs reads only from preferences.
     */
    public static void registerConfigListeners() {
        initPageRedirectMap();
        if (!listenersRegistered.compareAndSet(false, true)) {
            return;
        }

        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup(flutterV2SwitchKey, "quanoto_android_flutter_config", String.class, new ConfigListener<String>() {
                    @Override
                    public void onServerConfigUpdate(String value) {
                        Log.e("FlutterInterceptor", "xyz got server config: " + value);
                        PreferenceUtils.putString(getFlutterV2SwitchKey(), value); // 保存本地。
                        FlutterInterceptor.reloadConfig();
                    }
                });

        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup(redirectKey, "quanoto_android_flutter_config", String.class, new ConfigListener<String>() {
                    @Override
                    public void onServerConfigUpdate(String value) {
                        PreferenceUtils.putString(getRedirectKey(), value); // 保存本地。
                        FlutterInterceptor.reloadConfig();
                    }
                });
    }

    /**
     * The dynamic-page check runs before shouldIntercept, so a configured dynamic page wins over a
     * registered Flutter page of the same name. Every path ends in chain.proceed2.
     */
    @Override
    public GaiaResponse intercept2(Chain chain) throws GaiaException {// 针对klpn统一模拟
        GaiaRequest request = chain.request();
        Context context = request.getContext();
        // A JSON object string of caller parameters, which may be null; in that case the URI query
        // supplies the parameters.
        String data = request.extras.getStringExtra("flutterRouterParamsJsonMap");
        Uri uri = request.uri;
        // All three rewrites run before the page name is read. replaceTargetUrl runs last, so for
        // a download link the name comes from its targetUrl.
        uri = appendCommentKlpn(uri, context);
        uri = appendFocusKlpn(uri, context);//设置关注列表页klpn
        uri = replaceTargetUrl(uri);
        String pageName = FlutterRouting.getPageName(uri);

        boolean hitRedirect = false;
        if (null != pageRedirectMap) {
            hitRedirect = pageRedirectMap.containsKey(pageName);
        } else {
            registerConfigListeners();
            hitRedirect = false;
        }
        if (hitRedirect) {
            // Example: myStepPage becomes myStepFlutterPage, and hitRedirect stays true for the
            // later checks.
            pageName = pageRedirectMap.get(pageName);
        }

        // If the URI yields no page name, the path is matched against the URLs of registered
        // Flutter pages.
        if (TextUtils.isEmpty(pageName)) {
            pageName = matchPageByUrl(uri);
        }

        // 拦截动态化页面
        DynamicPageModel dynamicPageModel = DynamicPageRouter.findDynamicPage(pageName, uri);
        if (dynamicPageModel != null) {
            // A model that needs a backup page but has no fileUrl is not opened here, and routing
            // falls through to the Flutter and native checks.
            if (dynamicPageModel.hasBackup() && TextUtils.isEmpty(dynamicPageModel.getFileUrl())) {
                // 需要兜底页 且 无兜底页面
            } else {
                return DynamicPageRouter.routeDynamicPage(context, chain, uri, data, dynamicPageModel);
            }
        }

        String originalUrl;
        // A null context skips both Flutter routes.
        if (context != null && shouldIntercept(pageName, context, hitRedirect)) {

            String paramsJson = getParamsJson(data, uri);
            KlPageAttribute attribute = FlutterPageRegistry.Companion.getPageAttributes().get(pageName);
            // A redirected name with no registered attribute only rewrites URLs that carry klpn,
            // by text replacement on the whole URL; for example, klpn=followPage becomes
            // klpn=followFlutterPage. Without klpn, routing falls through to the parameter
            // copying.
            if (hitRedirect && null == attribute) {
                originalUrl = uri != null ? uri.toString() : null;
                if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("klpn"))) {
                    String klpn = uri.getQueryParameter("klpn");
                    String flutterPageName = pageRedirectMap.get(klpn);
                    String newUrl = originalUrl.replace("klpn=" + klpn, "klpn=" + flutterPageName);
                    return chain.proceed2(request.rebuild().withUrl(newUrl).build());
                }
            } else {
                // If no attribute is found, needLogin stays false here, unlike KlPageAttribute's
                // own default of true.
                Intent intent = FlutterRouting.createIntent(context, pageName, null, paramsJson);
                boolean needLogin = false;
                if (attribute != null) {
                    needLogin = attribute.needLogin;
                }
                return chain.proceed2(request.rebuild().withIntent(intent).withFlagged(needLogin).build());
            }
        }

        //处理非指定页面跳转时候参数传递问题
        if (!TextUtils.isEmpty(data)) {
            try {
                // The branches below expect nested objects as fastjson JSONObject.
                Map<String, Object> paramsMap = (Map) TimedJson.parseWithTypeReference(data, new TypeReference<Map<String, Object>>() {
                });

                // The raw JSON extra is cleared only after a successful parse; its entries are
                // then copied out as separate extras.
                request.extras.putExtra("flutterRouterParamsJsonMap", "");

                Set<String> keySet = paramsMap.keySet();
                for (String key : keySet) {
                    Object value = paramsMap.get(key);
                    // A kl_track_data object holding a skip-action entry becomes a SkipAction
                    // extra, unless the request already carries one; other kl_track_data objects
                    // are stored as JSON strings.
                    if (TextUtils.equals(key, "kl_track_data") && value instanceof JSONObject
                            && ((JSONObject) value).containsKey("com_quanoto_modules_track_skip_action")) {
                        Map<String, String> map = (Map) TimedJson.parseWithTypeReference(((JSONObject) value).getString("com_quanoto_modules_track_skip_action"), new TypeReference<Map<String, String>>() {
                        });
                        if (request.extras.getSerializableExtra("com_quanoto_modules_track_skip_action") == null) {
                            request.extras.putExtra("com_quanoto_modules_track_skip_action",
                                    new SkipAction().startBuild().buildUTKeys(map).commit());
                        }
                    } else if (value instanceof JSONObject) {
                        // This is tested before Serializable, so nested JSON objects reach the
                        // target as strings.
                        request.extras.putExtra(key, TimedJson.toJsonString(value));
                    } else if (value instanceof Serializable) {
                        // Strings, numbers and booleans from the parsed JSON end up here.
                        request.extras.putExtra(key, (Serializable) value);
                    } else if (value instanceof Parcelable) {
                        request.extras.putExtra(key, (Parcelable) value);
                    } else {
                        // Any remaining value, including null, is written as JSON text.
                        request.extras.putExtra(key, TimedJson.toJsonString(value));
                    }
                }
            } catch (Exception e) {
                // On failure the error is reported under the page name, and the request proceeds
                // with the extras as they stood.
                ErrorReporter.report(pageName, "intercept", e, null);
            }
        }

        return chain.proceed2(request);
    }

    /**
     * Follows the same rule as DynamicPageRouter.resolveParams: non-empty data is returned
     * unchanged; otherwise the URI query is serialized, or the empty string is returned on
     * failure.
     */
    public final String getParamsJson(String data, Uri uri) {
        if (TextUtils.isEmpty(data)) {
            final Map<String, String> paramsMap = FlutterRouting.splitParams(uri);
            try {
                data = TimedJson.toJsonString(paramsMap);
            } catch (Exception e) {
                data = "";
            }
        }
        return data;
    }

    /**
     * Example: a URI containing m.shop.example/enable/appdownload.html?targetUrl=X becomes
     * Uri.parse(X). getQueryParameter throws for non-hierarchical URIs, and the catch then returns
     * the original URI.
     */
    public final Uri replaceTargetUrl(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            String url = uri.toString();
            // app-download 解析
            if (url.contains(appDownloadUrlPrefix) || url.contains(transitDownloadUrlPrefix)) {
                try {
                    String targetUrl = uri.getQueryParameter("targetUrl");
                    if (targetUrl != null) {
                        return Uri.parse(targetUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

    /**
     * Any path starting with /user/comment gets klpn=productCommentDetailFlutterPage, and a
     * MonitorAction records the full URI. appendQueryParameter adds rather than replaces, so an
     * existing klpn stays in place as well.
     */
    public final Uri appendCommentKlpn(Uri uri, Context context) {
        if (uri != null && uri.getPath() != null && uri.getPath().startsWith("/user/comment")) {
            TrackHelper.trackAction(context, new MonitorAction().startBuild().buildID(uri.toString()).buildZone("RouterParser").buildPosition("SingleCommentParserFlutter").commit());
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("klpn", "productCommentDetailFlutterPage");
            uri = builder.build();
        }
        return uri;
    }

    /**
     * Works like appendCommentKlpn for /mine/focusList but without tracking; followPage is also a
     * built-in redirect key.
     */
    public final Uri appendFocusKlpn(Uri uri, Context context) {
        if (uri != null && uri.getPath() != null && uri.getPath().startsWith("/mine/focusList")) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("klpn", "followPage");
            uri = builder.build();
        }
        return uri;
    }

    public static String getFlutterV2SwitchKey() {
        return flutterV2SwitchKey;
    }

    public static void reloadConfig() {
        loadConfigFromPrefs();
    }

    public static String getRedirectKey() {
        return redirectKey;
    }

    /**
     * Synchronized so concurrent listener callbacks rebuild the maps one at a time. An empty
     * preference gives an empty map. The redirect map is completed, built-ins included, before
     * assignment, so readers never see it half filled. Gson throws on malformed JSON; if the
     * redirect value is bad, switchConfig has already been replaced.
     */
    public synchronized static void loadConfigFromPrefs() {
        String configString = PreferenceUtils.getString(flutterV2SwitchKey, "");
        // 空保护
        if (!TextUtils.isEmpty(configString)) {
            // Gson yields Boolean for JSON booleans and Double for numbers, which matters for the
            // Boolean casts in shouldIntercept.
            switchConfig = (Map) new Gson().fromJson(configString, new TypeToken<Map<String, Object>>() {
            }.getType());
        } else {
            switchConfig = new HashMap<>();
        }
        String redirect = PreferenceUtils.getString(redirectKey, "");
        Map<String, String> redirectMap;
        if (!TextUtils.isEmpty(redirect)) {
            redirectMap = (Map) new Gson().fromJson(redirect, new TypeToken<Map<String, String>>() {
            }.getType());
        } else {
            redirectMap = new HashMap<>();
        }

        putBuiltInRedirects(redirectMap);
        pageRedirectMap = redirectMap;
    }

    public static boolean isFlutterPage(String pageName) {
        return FlutterPageRegistry.Companion.getPageAttributes().containsKey(pageName);
    }

    /**
     * Any exception from the lookup is swallowed and read as false.
     */
    public static boolean containsSwitch(String pageName) {
        try {
            if (null != switchConfig) {
                return switchConfig.containsKey(pageName);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isNativeFallback(String pageName) {
        return ErrorReporter.shouldReport(pageName);
    }

    /**
     * Returns navConf && shouldUseNative, and only pages that are redirected or registered reach
     * the checks. Example with {"mainSwitch":true,"homePage":false}: homePage gets navConf false,
     * so the result is false. A registered page absent from the config keeps both flags true, so
     * the result is true. With mainSwitch false, every page gives false. For a page listed in the
     * config, shouldUseNative is ErrorReporter.shouldReport(pageName).
     */
    public static boolean shouldIntercept(String pageName, Context context, boolean hitRedirect) {
        if (!(hitRedirect || isFlutterPage(pageName))) {
            return false;
        }

        boolean navConf = true;
        boolean beNative = false;
        boolean shouldUseNative = false;
        // Pages without their own switch skip the ErrorReporter check.
        if (containsSwitch(pageName)) {
            beNative = isNativeFallback(pageName);
            if (beNative) {
                shouldUseNative = true;
            } else {
                shouldUseNative = false;
            }
        } else {
            beNative = true;
            shouldUseNative = true;
        }

        try {
            /**
             * 服务端可以实时开关flutters页面
             * 拦截规则：
             * 1、服务端key为mainSwitch为总开关，
             * 2、服务端key为pageName的单页面开关为单页面开关
             * 例如：
             * {
             * "mainSwitch":true,
             * "homePage":true,
             * "searchResultPage":true
             * }
             */
            if (null != switchConfig) {
                // 优先使用服务端总开关
                if (switchConfig.containsKey("mainSwitch")) {
                    // A non-Boolean value, such as a JSON number parsed as Double, or a null value
                    // throws here; the catch below then turns the page off.
                    navConf = (Boolean) switchConfig.get("mainSwitch");
                }
                //若有单页面配置，使用服务端的配置
                if (navConf && switchConfig.containsKey(pageName)) {
                    navConf = (Boolean) switchConfig.get(pageName);
                }
            } else {
                // With no config loaded yet, navConf stays true and this call only registers
                // listeners for later updates.
                registerConfigListeners();
            }

        } catch (Exception e) {
            ErrorReporter.report(pageName, "isIntercept", e, null);
            navConf = false;
        }

        boolean showFlutter = navConf && shouldUseNative;
        // The monitor event is sent only when the switches allow the page, and it records beNative
        // and the final decision.
        if (navConf) {
            HashMap<String, String> extMap = new HashMap<String, String>();
            //catchFlutterException 代表用户逻辑 是否因为catch flutter exception降级成native
            extMap.put("catchFlutterException", String.valueOf(beNative));
            TrackHelper.sendMonitorWithExt(null, "Flutter_Tec",
                    "UI_PV", "intercept", "", pageName, extMap, showFlutter);
        }

        return showFlutter;
    }

    /**
     * Walks registered pages in map iteration order and returns the first match, or null. A regex
     * url is matched against the whole URI string after a scheme-and-host pattern. Any other url
     * must be a prefix of the path; for example, /goods/detail matches /goods/detail/123.
     */
    public static String matchPageByUrl(Uri uri) {
        String pageName = null;
        Map<String, KlPageAttribute> attrMap = FlutterPageRegistry.Companion.getPageAttributes();
        if (uri != null && !attrMap.isEmpty() && uri.getPath() != null) {
            for (String key : attrMap.keySet()) {
                KlPageAttribute attribute = attrMap.get(key);
                if (attribute != null && !TextUtils.isEmpty(attribute.url)) {
                    // Caches the regex decision on the attribute, so it is computed once per
                    // attribute.
                    initUrlMayReg(attribute);
                    String path = uri.getPath();
                    if (attribute.urlMayReg != null && attribute.urlMayReg) {
                        // attribute.url is appended unescaped, so its special characters act as
                        // regex syntax.
                        if (IntentUtils.matchesRegex(uri.toString(), "(https|http|shop|native)://(pre\\.)?([\\w-]+\\.)?shop(\\.hk)?\\.example" + attribute.url)) {
                            pageName = key;
                            break;
                        }
                    } else {
                        if (path.startsWith(attribute.url)) {
                            pageName = key;
                            break;
                        }
                    }
                }
            }
        }
        return pageName;
    }

    /**
     * Leaves urlMayReg unchanged once it is set. Example: /item/(\d+) contains "(" and becomes
     * true, while /item/detail becomes false.
     */
    public static void initUrlMayReg(KlPageAttribute attribute) {
        if (attribute != null && !TextUtils.isEmpty(attribute.url)) {
            if (attribute.urlMayReg == null) {
                for (String special : regexSpecialChars) {
                    if (attribute.url.contains(special)) {
                        attribute.urlMayReg = true;
                        return;
                    }
                }
                attribute.urlMayReg = false;
            }
        }
    }
}
