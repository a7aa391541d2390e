/*
 * Resolves schedule parameter values that may be @-expressions into runtime data: device ids,
 * login info, cached location, the selected edition, OS facts, shared preferences, url query or
 * intent extras, and values from registered extension parsers. A caller gets an instance through
 * instance(), which goes through the replaceable static builder, then calls parse(key, value) for
 * each parameter. A string value is first matched to a ScheduleParamsExpression, and the switch
 * sends it to a getter. Expressions that take arguments read them from parserParams.subParam under
 * the same key. Uri, location and edition are fetched once and cached back into the
 * ExprParserParams, so parsers built on the same params object share them.
 */
package com.taobao.android.tschedule.expr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.editionswitcher.EditionPositionSwitcher;
import com.taobao.android.editionswitcher.PositionInfo;
import com.taobao.android.tschedule.TScheduleEnv;
import com.taobao.android.tschedule.TScheduleStatus;
import com.taobao.android.tschedule.utils.TScheduleCpuUtils;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.android.tschedule.utils.TScheduleUtils;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.login4android.Login;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 表达式和变量解析器
 */
public class ExprParser {
    private static final String TAG = "TS.ExprParser";
    private ExprParserParams parserParams;

    private static final Map<String, ExtParser> extParsers = new HashMap<>();
    private static final Map<String, ExtKVParser> extKVParsers = new HashMap<>();
    /**
     * Default factory that returns a plain ExprParser. registerParserBuilder can swap it so that
     * instance() yields a subclass overriding the protected parse hooks.
     */
    private static TSParserBuilder builder = new TSParserBuilder() {
        @Override
        public final ExprParser build(ExprParserParams params) {
            return new ExprParser(params);
        }
    };

    public interface ExtParser {
        String parse(Context context);
    }

    public interface ExtKVParser{
        JSONObject parse(Context context, Intent intent);
    }

    /**
     * 注册自定义参数解析器.
     *
     * @param tag    自定义参数标志
     * @param parser 自定义参数解析器
     */
    public static boolean registerExtParser(String tag, ExtParser parser) {
        // An empty tag or a null parser is rejected with false and leaves the registry unchanged.
        if (TextUtils.isEmpty(tag) || parser == null) {
            return false;
        }
        extParsers.put(tag, parser);
        return true;
    }

    public static boolean registerExtKVParser(String tag, ExtKVParser parser) {
        if (TextUtils.isEmpty(tag) || parser == null) {
            return false;
        }
        extKVParsers.put(tag, parser);
        return true;
    }

    /**
     * 注册自定义Builder.
     *
     * @param paramBuilder 自定义参数Builder
     */
    public static boolean registerParserBuilder(TSParserBuilder paramBuilder) {
        // A null builder is ignored, so the static field starts non-null and stays non-null and
        // instance() always has a factory to call.
        if (paramBuilder != null) {
            builder = paramBuilder;
            return true;
        }
        return false;
    }

    /**
     * Create ExprParser By params.
     *
     * @param parserParams params
     */
    public static ExprParser instance(ExprParserParams parserParams) {
        return builder.build(parserParams);
    }

    /**
     * The params object is held by reference, and the lazy getters below write their caches into
     * it.
     */
    protected ExprParser(ExprParserParams parserParams) {
        this.parserParams = parserParams;
    }

    /**
     * Parse value for key.
     * Value is String.
     *
     * @param key   key
     * @param value String value that will be parsed.
     * @return parsed value
     */
    public Object parse(String key, String value) {
        // A plain value such as "abc" gives null here and comes back unchanged. "@url" or
        // "@urlanything" maps to URL by prefix, while fixed names like "@os.model" must match
        // exactly.
        ScheduleParamsExpression expression = ScheduleParamsExpression.getByExpression(value);
        if (expression != null) {
            return parse(key, expression);
        }
        return value;
    }

    /**
     * Parse value for key.
     * Value is ParamExpression; any other value is returned unchanged.
     *
     * @param key   key
     * @param value value that will be parsed.
     * @return parsed value
     */
    public Object parse(String key, Object value) {
        // Values that are not expressions pass straight through, including a plain String handed
        // over by the other overload.
        if (value instanceof ScheduleParamsExpression) {
            ScheduleParamsExpression expression = (ScheduleParamsExpression) value;
            switch (expression) {
                case APP_DEVICEID:
                    value = TScheduleEnv.getDeviceId();
                    break;
                case APP_UTDID:
                    value = TScheduleEnv.getUtdid();
                    break;
                case APP_TTID:
                    value = TScheduleEnv.getTtid();
                    break;
                case LOGIN_USERID:
                    value = Login.getUserId();
                    break;
                case LOGIN_OLD_USERID:
                    value = Login.getOldUserId();
                    break;
                case LOGIN_USERNAME:
                    value = Login.getUserName();
                    break;
                case LOGIN_NICK:
                    value = Login.getNick();
                    break;
                case LOGIN_OLD_NICK:
                    value = Login.getOldNick();
                    break;
                // Each location case calls getLocation() twice. The first call fills the cache in
                // parserParams, so the second returns the same object; if no location is available
                // the result is null.
                case LOCATION_PROVINCE_CODE:
                    value = getLocation() == null ? null : getLocation().provinceCode;
                    break;
                case LOCATION_PROVINCE_NAME:
                    value = getLocation() == null ? null : getLocation().provinceName;
                    break;
                case LOCATION_CITY_CODE:
                    value = getLocation() == null ? null : getLocation().cityCode;
                    break;
                case LOCATION_CITY_NAME:
                    value = getLocation() == null ? null : getLocation().cityName;
                    break;
                case LOCATION_AREA_CODE:
                    value = getLocation() == null ? null : getLocation().areaCode;
                    break;
                case LOCATION_AREA_NAME:
                    value = getLocation() == null ? null : getLocation().areaName;
                    break;
                case LOCATION_LONGITUDE:
                    value = getLocation() == null ? null : getLocation().longitude;
                    break;
                case LOCATION_LATITUDE:
                    value = getLocation() == null ? null : getLocation().latitude;
                    break;
                case LOCATION_ALTITUDE:
                    value = getLocation() == null ? null : getLocation().altitude;
                    break;
                case LOCATION_ADDRESS:
                    value = getLocation() == null ? null : getLocation().address;
                    break;
                case LOCATION_TIMESTAMP:
                    value = getLocation() == null ? null : getLocation().timeStamp;
                    break;
                case LOCATION_ACCURACY:
                    value = getLocation() == null ? null : getLocation().accuracy;
                    break;
                case LOCATION_COUNTRY_CODE:
                    value = getLocation() == null ? null : getLocation().countryCode;
                    break;
                case LOCATION_COUNTRY_NAME:
                    value = getLocation() == null ? null : getLocation().countryName;
                    break;
                // Edition cases follow the same pattern through getEdition(), which caches the
                // selected position for every later edition case.
                case EDITION_COUNTRY_CODE:
                    value = getEdition() == null ? null : getEdition().countryCode;
                    break;
                case EDITION_COUNTRY_NAME:
                    value = getEdition() == null ? null : getEdition().countryName;
                    break;
                case EDITION_COUNTRY_NUM_CODE:
                    value = getEdition() == null ? null : getEdition().countryNumCode;
                    break;
                case EDITION_LANGUAGE_CODE:
                    value = getEdition() == null ? null : getEdition().languageCode;
                    break;
                case EDITION_ACTUAL_LANGUAGE_CODE:
                    value = getEdition() == null ? null : getEdition().actualLanguageCode;
                    break;
                case EDITION_CURRENCY_CODE:
                    value = getEdition() == null ? null : getEdition().currencyCode;
                    break;
                case EDITION_HNG_COOKIE:
                    value = getEdition() == null ? null : getEdition().hngCookie;
                    break;
                case EDITION_CITY_NAME:
                    value = getEdition() == null ? null : getEdition().cityName;
                    break;
                case EDITION_CITY_ID:
                    value = getEdition() == null ? null : getEdition().cityId;
                    break;
                case EDITION_AREA:
                    value = getEdition() == null ? null : getEdition().area;
                    break;
                case EDITION_EDITION_CODE:
                    value = getEdition() == null ? null : getEdition().editionCode;
                    break;
                case EDITION_IS_VILLAGE_USER:
                    value = getEdition() == null ? null : getEdition().isVillageUser;
                    break;
                case OS_MODEL:
                    value = Build.MODEL;
                    break;
                // SDK_INT is converted to text, so API level 30 gives "30".
                case OS_VERSION:
                    value = String.valueOf(Build.VERSION.SDK_INT);
                    break;
                case OS_CPU_NUMS:
                    value = TScheduleCpuUtils.getNumCores();
                    break;
                case OS_CPU_MAX_HZ:
                    value = TScheduleCpuUtils.getCpuMaxHz();
                    break;
                // Cases that take arguments pass the parameter key so the helper can find its
                // arguments in parserParams.subParam. A missing or too-short entry yields null.
                case FILE:
                    value = parseFile(key);
                    break;
                case URL:
                    value = parseUrlParams(key);
                    break;
                // The foreach cases return a JSONObject of many name/value pairs rather than one
                // string.
                case FOREACH_QUERY:
                    value = foreachQueryParams();
                    break;
                case FOREACH_INTENT:
                    value = foreachQueryIntent();
                    break;
                case UTABTEST:
                    value = parseUTABTest(key);
                    break;
                case PAGE_URL:
                    value = parsePageUrl(key);
                    break;
                case INTENT:
                    value = parseIntentParams(key);
                    break;
                case EXT:
                    value = parseExtParams(key);
                    break;
                case KV_EXT:
                    value = parseKVExt(key);
                    break;
                default:
                    value = value.toString();
                    break;
            }
        }
        return value;
    }

    /**
     * Parse value for file.
     * Sub param 0 is config name.
     * Sub param 1 is key name.
     *
     * @param key key
     * @return parsed value
     */
    protected String parseFile(String key) {
        try {
            // The subParam entry for this key must hold the preferences file name, then the entry
            // name. For example, {"cfg", "token"} reads "token" from preferences "cfg". Fewer than
            // two items gives null.
            String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
            if (subParams != null && subParams.length >= 2) {
                SharedPreferences preferences = TScheduleEnv.getContext().getSharedPreferences(subParams[0], Context.MODE_PRIVATE);
                if (preferences != null) {
                    // With a null default, a missing entry returns null. A stored non-string value
                    // makes getString throw ClassCastException, which the catch turns into a
                    // logged null.
                    return preferences.getString(subParams[1], null);
                }
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "parseFileValue error", e);
        }
        return null;
    }

    /**
     * Parse value for key.
     * Sub param 0 is UTABTest name.
     * Sub param 1 is UTABTest key.
     * Sub param 2 is UTABTest default value.
     *
     * @param key key
     * @return parsed value
     */
    protected String parseUTABTest(String key) {
        String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
        // Needs name, key and default value in that order. Shorter arrays give null, and extra
        // items are ignored.
        if (subParams != null && subParams.length >= 3) {
            return TScheduleUtils.getUTABTestValue(subParams[0], subParams[1], subParams[2]);
        }
        return null;
    }

    /**
     * Parse value for key.
     * Sub param 0 is pageName.
     *
     * @param key key
     * @return parsed value
     */
    protected String parsePageUrl(String key) {
        String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
        // Only the first item, the page name, is used to look up the recorded page url.
        if (subParams != null && subParams.length > 0) {
            return TScheduleStatus.getPageUrl(subParams[0]);
        }
        return null;
    }

    /**
     * Parse value for url params.
     * Sub param 0 is the key for url params.
     *
     * @param key key
     * @return parsed value
     */
    protected String parseUrlParams(String key) {
        try {
            // The uri is resolved first, so a missing or unparsable target url returns null before
            // any subParam lookup.
            Uri uri = getUri();
            if (uri == null) {
                return null;
            }
            String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
            if (subParams != null && subParams.length > 0) {
                // Returns the first decoded value for that name, or null if it is absent. An
                // opaque uri makes this call throw, and the catch logs it and returns null.
                return uri.getQueryParameter(subParams[0]);
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "parseUrlParams error", e);
        }
        return null;
    }

    /**
     * Parse value for intent.
     * Sub param 0 is key for intent params.
     *
     * @param key key
     * @return parsed value
     */
    protected String parseIntentParams(String key) {
        try {
            // No intent, or an intent without extras, both give null.
            Bundle args = parserParams.intent == null ? null : parserParams.intent.getExtras();
            if (args == null) {
                return null;
            }
            String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
            if (subParams != null && subParams.length > 0) {
                // Bundle.getString yields null when the extra is stored as a non-string type.
                return args.getString(subParams[0]);
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "parseIntentParams error", e);
        }
        return null;
    }

    /**
     * Parse value for ext params.
     * Sub param 0 is the key of the ExtParser registered with registerExtParser.
     *
     * @param key key
     * @return parsed value
     */
    protected String parseExtParams(String key) {
        String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
        if (subParams != null && subParams.length > 0) {
            // An unregistered tag gives null rather than an error.
            ExtParser parser = extParsers.get(subParams[0]);
            return parser == null ? null : parser.parse(TScheduleEnv.getContext());
        }
        return null;
    }

    /**
     * Collect all url query params, except blacklisted ones, into a JSON object.
     *
     * @return parsed value
     */
    protected JSONObject foreachQueryParams() {
        try {
            Uri uri = getUri();
            if (uri == null) {
                return null;
            }
            Set<String> nameSet = uri.getQueryParameterNames();
            // A url with no query returns null, not an empty object. If every name is blacklisted,
            // the result is an empty object.
            if (nameSet != null && !nameSet.isEmpty()) {
                JSONObject object = new JSONObject();
                for (String name : nameSet) {
                    if (parserParams.blacklist != null && parserParams.blacklist.contains(name)) {
                        continue;
                    }
                    // getQueryParameter returns only the first value, so a repeated name as in
                    // a=1&a=2 stores "1".
                    object.put(name, uri.getQueryParameter(name));
                }
                return object;
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "parseUrlParams error", e);
        }
        return null;
    }

    /**
     * Collect all intent extras, except blacklisted ones, into a JSON object.
     * Only enabled by the "foreach_intent_enable" switch.
     *
     * @return parsed value
     */
    protected JSONObject foreachQueryIntent() {
        try {
            // Off unless the remote switch enables it. The default is false, so with no config
            // this returns null.
            boolean isIterate2Json = TScheduleSwitchCenter.getBooleanConfig("foreach_intent_enable", false);
            if (!isIterate2Json){
                return null;
            }
            Bundle args = parserParams.intent == null ? null : parserParams.intent.getExtras();
            if (args != null && !args.isEmpty()) {
                JSONObject object = new JSONObject();
                for (String key : args.keySet()) {
                    if (parserParams.blacklist != null && parserParams.blacklist.contains(key)) {
                        continue;
                    }
                    // Non-string extras come back from getString as null and are stored as null
                    // values under their key.
                    object.put(key, args.getString(key));
                }
                return object;
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "foreachQueryIntent error", e);
        }
        return null;
    }

    /**
     * Parse JSON value for ext params.
     * Sub param 0 is the key of the ExtKVParser registered with registerExtKVParser.
     *
     * @param key key
     * @return parsed value
     */
    protected JSONObject parseKVExt(String key) {
        String[] subParams = parserParams.subParam == null ? null : parserParams.subParam.get(key);
        if (subParams != null && subParams.length > 0) {
            ExtKVParser parser = extKVParsers.get(subParams[0]);
            // The intent is passed on as is and may be null. The registered parser decides what
            // goes into the object.
            return parser == null ? null : parser.parse(TScheduleEnv.getContext(), parserParams.intent);
        }
        return null;
    }

    protected Uri getUri() {
        // Parsed once from targetUrl and stored in parserParams.uri. If parsing throws, the field
        // stays null and the next call tries again.
        if (parserParams.uri == null) {
            try {
                parserParams.uri = Uri.parse(parserParams.targetUrl);
            } catch (Throwable e) {
                TLog.loge(TAG, "parse url error, url=" + parserParams.targetUrl, e);
            }
        }
        return parserParams.uri;
    }

    protected TBLocationDTO getLocation() {
        // Taken from the location client's cache rather than a fresh fix. A null or failed result
        // is not cached, so later calls retry.
        if (parserParams.location == null) {
            try {
                parserParams.location = TBLocationClient.getCacheLocation();
            } catch (Throwable e) {
                TLog.loge(TAG, "get cahce location error", e);
            }
        }
        return parserParams.location;
    }

    protected PositionInfo getEdition() {
        // The selected edition position is read with the app context and kept in
        // parserParams.edition for all edition cases; a null or failed result is retried on the
        // next call.
        if (parserParams.edition == null) {
            try {
                parserParams.edition = EditionPositionSwitcher.getSelectedPosition(TScheduleEnv.getContext());
            } catch (Throwable e) {
                TLog.loge(TAG, "get cahce location error", e);
            }
        }
        return parserParams.edition;
    }
}
