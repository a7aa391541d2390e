/*
 * Builds the request URLs that the login client sends to a single base host. Most builders follow
 * the same path: they collect plain `key=value` pairs and append the device fields from
 * buildCommonParams and often the username from buildUsernameParam. They then encrypt that string
 * with CryptoUtil under a key and add it as `params` after an `id` value. buildInitSdkUrl instead
 * encrypts under a fresh random key that it also sends in RSA-encrypted form, and
 * buildInitMobAppUrl sends its fields unencrypted. Credentials come from NEConfig, and
 * buildUpdateTokenUrl and buildOauthLoginUrl also write values back into it.
 */
package com.netease.loginapi.protocol;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.SdkLog;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.MD5Util;
import com.netease.loginapi.util.RSAUtil;
import com.netease.loginapi.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NEProtocol {
    public static final String BASE_URL = "https://reg.163.com";
    public static final String DEFAULT_BASE_URL = BASE_URL;
    private static final String TAG = "NEProtocol";

    public static final int STATUS_OK = 200;
    public static final int STATUS_CREATED = 201;
    public static final int STATUS_ACCEPTED = 202;

    /**
     * 初始化SDK请求连接
     */
    private static final String INIT_SDK_PATH = "/services/initSdk";

    /**
     * 安全登陆请求连接
     */
    private static final String SAFE_USER_LOGIN_MOB_PATH = "/services/safeUserLoginForMob";

    /**
     * 一点号登陆地址1
     */
    private static final String YD_LOGIN1_PATH = "/interfaces/yd/login1.do";

    /**
     * 一点号登陆地址2
     */
    private static final String YD_LOGIN2_PATH = "/interfaces/yd/login2.do";
    /**
     * 设置手机密码
     */
    private static final String SET_MOB_PASS_PATH = "/interfaces/mob/setMobPass.do";
    /**
     * 检查Token是否有效
     */
    private static final String MOB_CHECK_TOKEN_PATH = "/interfaces/mob/checkToken.do";
    /**
     * 登出
     */
    private static final String SAFE_REMOVE_MOB_TOKEN_PATH = "/services/safeRemoveMobToken";
    /**
     * 注册请求
     */
    private static final String REG_CLIENT_PATH = "/reg/regClient.jsp";
    /**
     * 查询当前是否登陆状态(适用于查询与产品互信的公共账号)
     */
    private static final String QUERY_LOGIN_INFO_PATH = "/interfaces/shareLogin/queryLoginInfo.do";
    /**
     * 交换Token(更新Token等信息)
     */
    private static final String EXCHANGE_TOKEN_PATH = "/interfaces/shareLogin/exchageToken.do";

    /**
     * 尝试登陆(适用于查询与产品互信的公共帐号)
     */
    private static final String CHECK_MOB_TOKEN_PATH = "/services/checkMobToken";
    /**
     * 共享登陆View URL
     */
    private static final String SHARE_LOGIN_VIEW_URL = "https://reg.163.com/sharelg/view.do";
    /**
     * 更新Token(保存用户信息)
     */
    private static final String SHARE_LOGIN_UP_PATH = "/interfaces/shareLogin/up.do";
    /**
     * 初始化手机app
     */
    private static final String INIT_MOB_APP_PATH = "/services/initMobApp";

    /**
     * 一点号登陆地址3
     */
    private static final String YD_PWD_LOGIN_PATH = "/interfaces/yd/pwdlogin.do";

    /**
     * 一点号检查Token地址
     */
    private final static String YD_CHECK_TOKEN_PATH = "/interfaces/yd/checkToken.do";

    /**
     * oauth2.0交换token
     */
    private final static String OAUTH2_MOB_EXCHANGE_PATH = "/outerLogin/oauth2/exchageMobLoginToken.do?";
    /**
     * 支付宝的oauth2.0换token地址
     */
    private static final String OAUTH2_ALIPAY_EXCHANGE_PATH = "/outerLogin/oauth2/exchageAlipayOauthToken.do?";

    /**
     * Character set for every URLEncoder call in this class.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Static state shared by every builder: setLocation writes it and buildCommonParams reads it.
     * While it is null, the longitude and latitude fields are sent with empty values.
     */
    private static Location lastLocation;

    /**
     * Plain concatenation with no query string, parameters or encryption: the base host followed
     * by the registration path.
     */
    public static String getRegisterUrl() {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL).append(REG_CLIENT_PATH);
        return url.toString();
    }

    /**
     * Encrypts the username, the password and the common device fields under NEConfig's key, then
     * URL-encodes the ciphertext into `params` after the configured `id`. Returns null if
     * encryption or encoding throws.
     */
    public static String buildSafeUserLoginUrl(Context context, String username, String password, boolean isMD5) {
        StringBuilder params = new StringBuilder();
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL).append(SAFE_USER_LOGIN_MOB_PATH).append("?");
        Map<String, String> requestParams = new LinkedHashMap<String, String>();
        try {
            params.append("username=").append(username);
            // When isMD5 is false, the raw password is hashed here with MD5Util. When it is true,
            // the caller's value is treated as already hashed and sent unchanged.
            if (!isMD5) {
                params.append("&password=").append(MD5Util.md5(password));
                SdkLog.debug("safeUser", "isMD5: " + isMD5);
            } else {
                params.append("&password=").append(password);
                SdkLog.debug("safeUser", "md5 pwd: " + isMD5);
            }
            // buildCommonParams output begins with `&`, so it can follow the password pair
            // directly.
            params.append(buildCommonParams(context));

            // The map keys carry their own separators: `id` comes first with no `&`, and `&params`
            // supplies its own. LinkedHashMap keeps insertion order, so the loop produces
            // `?id=X&params=Y` and never `?&params=Y...`.
            requestParams.put("id", NEConfig.getId());
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(params.toString(), NEConfig.getKey()));

            // Only the values are URL-encoded, because the ciphertext may contain characters that
            // are reserved in a query string.
            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * Unlike encodeValue, this helper lets the encoding exception propagate, so the builders'
     * catch blocks turn it into a null result.
     */
    private static String urlEncode(String param) throws UnsupportedEncodingException {
        String paramTemp = URLEncoder.encode(param, CHARSET);
        return paramTemp;
    }

    /**
     * Accepts any object through String.valueOf, so a null value becomes the text `null` before
     * encoding. If the charset is rejected, the value is returned unencoded instead of failing the
     * whole URL.
     */
    private static String encodeValue(Object value) {
        String str = String.valueOf(value);
        try {
            return URLEncoder.encode(str, CHARSET);
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return str;
        }
    }

    /**
     * Builds the initialisation request. This request cannot use NEConfig's id and key, so it
     * sends the product in clear, a random session key wrapped with the server's RSA public key as
     * `pinfo`, and the parameters encrypted with that same session key. Any RSA, signing or
     * encoding failure returns null.
     */
    public static String buildInitSdkUrl(Context context) {
        long currentTimeMillis;
        StringBuilder url = new StringBuilder(BASE_URL);
        // 需要发送的参数字段拼凑成的字符串,待加密
        StringBuilder paramTemp = new StringBuilder();
        // 加密后的参数字段
        StringBuilder params2Temp = new StringBuilder();
        // 待签名字符串，包含（产品标识 + URS版本号 + 应用手机标识 + 刻钟）
        StringBuilder ctTemp = new StringBuilder();
        // pinfo参数: (key_rand1 + keyRand2) 经服务端公钥加密后的结果
        StringBuilder pinfoParamsTemp = new StringBuilder();

        String product = NEConfig.getProduct();
        String urs_version = "1.2.4";
        String mobile = DeviceUtil.getUniqueId(context);
        // keyRand2 is the key that encrypts `params` later. It travels inside pinfo behind four
        // random characters, key_rand1.
        String keyRand2 = com.netease.loginapi.util.CryptoUtil.generateKey();
        String key_rand1 = StringUtil.randomString(4);
        String pinfoParams = key_rand1 + keyRand2;
        try {
            // RSA encryption under NEConfig's server public key. A failure aborts the whole URL
            // with null.
            pinfoParamsTemp.append(RSAUtil.encrypt(pinfoParams.getBytes(), NEConfig.getURSServerPublicKey()));
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        // 去除加密结果中的空白字符
        String pinfoTemp = pinfoParamsTemp.toString();
        // Every whitespace character is removed from the RSA output before it is used as a query
        // value.
        String pinfo = stripWhitespace(pinfoTemp);
        currentTimeMillis = System.currentTimeMillis();
        // The signed text joins its parts with no separators. For example, product `p`, version
        // `1.2.4`, unique ID `u1` and time 1000 give `p1.2.4u11000`.
        ctTemp.append(product).append(urs_version).append(mobile).append(currentTimeMillis);
        // 待上传的ct参数
        String ctstr = ctTemp.toString();
        // Signed with the client's RSA private key from NEConfig.
        String ct = RSAUtil.sign(NEConfig.getURSClientPrivateKey(), ctstr);

        try {
            // The signature is URL-encoded here while inside the plaintext. The whole encrypted
            // block is URL-encoded once more when it goes into the URL.
            ct = URLEncoder.encode(stripWhitespace(ct), CHARSET);
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }

        // `ctt` must carry the same currentTimeMillis value that went into the signed text, which
        // is why the timestamp is read once into a variable.
        paramTemp.append("ctt").append("=").append(currentTimeMillis);

        paramTemp.append("&sign").append("=").append(ct);
        paramTemp.append(buildCommonParams(context));

        Map<String, String> requestParams = new LinkedHashMap<String, String>();

        try {
            // Encrypted with keyRand2, not NEConfig's key, so the receiver can only decrypt it
            // with the key carried in pinfo.
            params2Temp.append(com.netease.loginapi.util.CryptoUtil.encrypt(paramTemp.toString(), keyRand2));
            url.append(INIT_SDK_PATH).append("?");

            // The request is identified by `product` here rather than `id`. The `&pinfo` and
            // `&params` keys again carry their own separators.
            requestParams.put("product", NEConfig.getProduct());
            requestParams.put("&pinfo", pinfo);
            requestParams.put("&params", params2Temp.toString());

            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * 构建初始化手机app URL
     *
     * @param context
     * @return 初始化手机app URL
     */
    public static String buildInitMobAppUrl(Context context) {
        // A null context returns null at once, because every device lookup below needs it.
        if (context == null) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL).append(INIT_MOB_APP_PATH);
        //参数产品标识
        url.append("?product").append("=").append(encodeValue(NEConfig.getProduct()));
        //应用程序版本号
        url.append("&pdtVersion").append("=").append(encodeValue(DeviceUtil.getAppVersion(context)));
        //手机Mac地址
        url.append("&mac").append("=").append(encodeValue(DeviceUtil.getMacAddress(context)));
        //设备(手机)
        url.append("&deviceType").append("=").append(encodeValue(DeviceUtil.getDeviceType()));
        // 操作系统
        url.append("&systemName").append("=").append(encodeValue(DeviceUtil.getSystemName()));
        // 操作系统版本号
        url.append("&systemVersion").append("=").append(encodeValue(DeviceUtil.getSystemVersion()));
        // 屏幕分辨率
        url.append("&resolution").append("=").append(encodeValue(DeviceUtil.getResolution(context)));
        // 标识唯一性ID
        url.append("&uniqueID").append("=").append(encodeValue(DeviceUtil.getUniqueId(context)));
        return url.toString();
    }

    /**
     * All three arguments must be non-empty, otherwise it returns null. Once they pass, they are
     * written into NEConfig before the URL is built, so the stored id, key and token change even
     * if encryption fails later.
     */
    public static String buildUpdateTokenUrl(Context ctx, String id, String key, String tokenParam) {
        StringBuilder paramTemp = new StringBuilder();
        String mobile = DeviceUtil.getUniqueId(ctx);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key) || TextUtils.isEmpty(tokenParam)) {
            SdkLog.debug("updateToken", "id or key or token is empty");
            return null;
        }

        NEConfig.setId(id);
        NEConfig.setKey(key);
        NEConfig.setToken(tokenParam);

        SdkLog.debug(TAG, "id: " + id);

        // The device fields are listed here directly rather than through buildCommonParams. This
        // payload therefore has no location, product, androidID, imei, carrier or network fields,
        // and it begins without a leading `&`.
        paramTemp.append("pdtVersion").append("=").append(DeviceUtil.getAppVersion(ctx));
        paramTemp.append("&mac").append("=").append(DeviceUtil.getMacAddress(ctx));
        paramTemp.append("&deviceType").append("=")
                .append(DeviceUtil.getDeviceType());
        paramTemp.append("&systemName").append("=")
                .append(DeviceUtil.getSystemName());
        paramTemp.append("&systemVersion").append("=")
                .append(DeviceUtil.getSystemVersion());
        paramTemp.append("&resolution").append("=")
                .append(DeviceUtil.getResolution(ctx));
        paramTemp.append("&uniqueID").append("=").append(mobile);
        // `uniqueID_cf` is sent with the same value as `uniqueID`.
        paramTemp.append("&uniqueID_cf").append("=").append(mobile);
        paramTemp.append(buildUsernameParam());

        long currentTimeMillis = System.currentTimeMillis();

        // The token and timestamp form a second payload, encrypted separately under the same key
        // and sent as `params2`.
        StringBuilder params2Temp = new StringBuilder();
        String token = tokenParam;
        params2Temp.append("token").append("=").append(token);
        params2Temp.append("&ctt").append("=").append(currentTimeMillis);

        StringBuilder url = new StringBuilder(BASE_URL + SHARE_LOGIN_UP_PATH + "?");

        Map<String, String> requestParams = new LinkedHashMap<String, String>();

        try {
            requestParams.put("id", id);
            // The caller's key is used, which matches what was just stored in NEConfig.
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(paramTemp.toString(), key));
            requestParams.put("&params2",
                    com.netease.loginapi.util.CryptoUtil.encrypt(params2Temp.toString(), key));

            for (String paramKey : requestParams.keySet()) {
                url.append(paramKey).append("=").append(urlEncode(requestParams.get(paramKey)));
            }
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * Starts from a complete view URL constant rather than BASE_URL. The payload holds only the
     * version and the integer share type, encrypted under NEConfig's key.
     */
    public static String buildShareLoginViewUrl(Context ctx, int shareType) {
        StringBuilder paramTemp = new StringBuilder();
        StringBuilder url = new StringBuilder(SHARE_LOGIN_VIEW_URL + "?");

        Map<String, String> requestParams = new LinkedHashMap<String, String>();
        try {
            paramTemp.append("version=1.2.4");
            paramTemp.append("&type=").append(shareType);
            requestParams.put("id", NEConfig.getId());
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(paramTemp.toString(), NEConfig.getKey()));
            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * The signature covers the URL-encoded concatenation of the ticket and the device unique ID.
     * For example, ticket `t1` and ID `u1` give `t1u1`. The ticket itself goes into `params`
     * unencoded.
     */
    public static String buildExchangeTokenUrl(Context ctx, String ticket) {
        StringBuilder exchageTokenParam = new StringBuilder();
        String mobile = DeviceUtil.getUniqueId(ctx);
        exchageTokenParam.append(ticket).append(mobile);
        String exchageTokenParamTemp = null;
        try {
            exchageTokenParamTemp = URLEncoder.encode(exchageTokenParam.toString(), CHARSET);
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }

        StringBuilder paramTemp = new StringBuilder();
        StringBuilder url = new StringBuilder(BASE_URL + EXCHANGE_TOKEN_PATH + "?");

        Map<String, String> requestParams = new LinkedHashMap<String, String>();

        try {
            // Despite the variable name, this value is the RSA signature from RSAUtil.sign with
            // the client private key. Its whitespace is removed and it is URL-encoded before it
            // enters the plaintext.
            String exchageTokenParamMd5 = RSAUtil.sign(NEConfig.getURSClientPrivateKey(),
                    exchageTokenParamTemp);
            exchageTokenParamMd5 = URLEncoder.encode(stripWhitespace(exchageTokenParamMd5), CHARSET);

            paramTemp.append("ticket").append("=").append(ticket);
            paramTemp.append("&sign").append("=").append(exchageTokenParamMd5);
            paramTemp.append(buildCommonParams(ctx));
            paramTemp.append(buildUsernameParam());

            requestParams.put("id", NEConfig.getId());
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(paramTemp.toString(), NEConfig.getKey()));

            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();

    }

    /**
     * Signs a string made of fixed literal pieces, the device unique ID and the current time. That
     * string is URL-encoded before signing, and the same timestamp is sent as `ctt` so the signed
     * text can be rebuilt from the request.
     */
    public static String buildQueryLoginInfoUrl(Context ctx) {
        long currentTimeMillis;
        StringBuilder urtTemp = new StringBuilder();
        // 待上传的参数,原文字符串
        StringBuilder ctTemp = null;

        currentTimeMillis = System.currentTimeMillis();
        String mobile = DeviceUtil.getUniqueId(ctx);
        urtTemp.append("rs").append("@!c").append("Urs").append(mobile)
                .append(currentTimeMillis);

        // 待签名的ct参数
        String ctstr = null;
        try {
            // URL-encoding happens before signing, so the signature covers the encoded form, not
            // the raw text.
            ctstr = URLEncoder.encode(urtTemp.toString(), CHARSET);
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }

        ctTemp = new StringBuilder();
        Map<String, String> requestParams = new LinkedHashMap<String, String>();

        StringBuilder url = new StringBuilder(BASE_URL + QUERY_LOGIN_INFO_PATH
                + "?");
        try {
            ctstr = RSAUtil.sign(NEConfig.getURSClientPrivateKey(), ctstr);
            // The signature has its whitespace removed and is URL-encoded before it is placed into
            // the plaintext to be encrypted.
            ctstr = URLEncoder.encode(stripWhitespace(ctstr), CHARSET);

            ctTemp.append("sign").append("=").append(ctstr);
            ctTemp.append("&ctt").append("=").append(currentTimeMillis);
            ctTemp.append(buildCommonParams(ctx));
            ctTemp.append(buildUsernameParam());

            requestParams.put("id", NEConfig.getId());
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(ctTemp.toString(), NEConfig.getKey()));

            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (UnsupportedEncodingException e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * Needs a non-empty id and key passed in by the caller, otherwise it returns null. Unlike the
     * map-based builders, it writes `id=` directly without encoding it, and only the encrypted
     * block is URL-encoded.
     */
    public static String buildAlipayLoginUrl(Context ctx, String id, String key, String auth_code) {
        try {
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                SdkLog.debug(TAG, "alipay authCode: ***");
                // The auth code is masked as `***` in both log lines, while the username and
                // device fields are logged in full.
                SdkLog.debug(TAG, "alipay params: auth_code=***" + buildUsernameParam() + buildCommonParams(ctx));

                StringBuilder sb = new StringBuilder(BASE_URL + OAUTH2_ALIPAY_EXCHANGE_PATH);
                sb.append("id=").append(id).append("&params=")
                        .append(urlEncode(com.netease.loginapi.util.CryptoUtil.encrypt("auth_code=" + auth_code + buildUsernameParam() + buildCommonParams(ctx), key)));

                return sb.toString();

            }
            return null;
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }

    }

    /**
     * An empty access token returns null before anything changes. A non-empty one is stored in
     * NEConfig first, so it stays there even if encryption fails later.
     */
    public static String buildOauthLoginUrl(int target, String accessToken, String userIdentity, Context ctx) {
        if (TextUtils.isEmpty(accessToken)) {
            SdkLog.debug(TAG, "access token is empty");
            return null;
        }
        NEConfig.setAccessToken(accessToken);
        StringBuilder paramTemp = new StringBuilder();
        StringBuilder url = new StringBuilder(BASE_URL + OAUTH2_MOB_EXCHANGE_PATH);
        paramTemp.append("target=").append(target).append("&access_token=").append(accessToken).append(buildCommonParams(ctx))
                .append(buildUsernameParam());
        // Only when target is 13 is userIdentity appended as `openid`. For any other target,
        // userIdentity is ignored.
        if (target == 13) {
            paramTemp.append("&openid=").append(userIdentity);
        }
        // Every occurrence of the access token is replaced with `***` before the parameters are
        // logged.
        SdkLog.debug(TAG, "params: " + paramTemp.toString().replace(accessToken, "***"));
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
        try {
            requestParams.put("id", NEConfig.getId());
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(paramTemp.toString(), NEConfig.getKey()));

            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (Exception e) {
            // Failures here are logged at debug level, while most other builders log at error
            // level. The result is null either way.
            SdkLog.debug(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * Returns a fragment that starts with `&`, so callers append it after at least one `key=value`
     * pair. With no location set, it begins `&longitude=&latitude=&product=...`. Values are not
     * URL-encoded here because the whole fragment is encrypted afterwards.
     */
    private static String buildCommonParams(Context context) {
        StringBuilder sb = new StringBuilder();
        // Reads the shared lastLocation once per call, so a location set later only affects URLs
        // built after that.
        if (lastLocation != null) {
            SdkLog.debug(TAG, "location00");
            sb.append("&longitude=").append(lastLocation.getLongitude());
            sb.append("&latitude=").append(lastLocation.getLatitude());
        } else {
            SdkLog.debug(TAG, "location11");
            sb.append("&longitude=");
            sb.append("&latitude=");
        }
        sb.append("&product=").append(NEConfig.getProduct());
        sb.append("&pdtVersion=").append(DeviceUtil.getAppVersion(context));
        sb.append("&mac=").append(DeviceUtil.getMacAddress(context));
        sb.append("&deviceType=").append(DeviceUtil.getDeviceType());
        sb.append("&systemName=").append(DeviceUtil.getSystemName());
        sb.append("&systemVersion=").append(DeviceUtil.getSystemVersion());
        sb.append("&resolution=").append(DeviceUtil.getResolution(context));
        sb.append("&uniqueID=").append(DeviceUtil.getUniqueId(context));

        // `uniqueID_cf` repeats the value of `uniqueID`.
        sb.append("&uniqueID_cf=").append(DeviceUtil.getUniqueId(context));
        sb.append("&androidID=").append(DeviceUtil.getAndroidId(context));
        sb.append("&imei=").append(DeviceUtil.getImei(context));
        sb.append("&carrier=").append(DeviceUtil.getCarrier(context));
        sb.append("&network=").append(DeviceUtil.getNetworkType(context));
        // The full device fragment, including imei and androidID, goes to the debug log in plain
        // text.
        SdkLog.debug(TAG, "params: " + sb.toString());
        return sb.toString();
    }

    /**
     * A null or empty stored username still produces the key with an empty value, `&username=`, so
     * the field is always present.
     */
    private static String buildUsernameParam() {
        return TextUtils.isEmpty(NEConfig.getUserName()) ? "&username=" :
                "&username=" + NEConfig.getUserName();
    }

    /**
     * Removes every whitespace character, including those in the middle of the string. For
     * example, `ab c\n` becomes `abc`. It is package-private, so other classes in this package can
     * use it too.
     */
    static String stripWhitespace(String str) {
        String dest = "";
        // The `\s*` alternative also matches empty positions, but replacing those with an empty
        // string changes nothing.
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(str);
        dest = matcher.replaceAll("");
        return dest;
    }

    /**
     * Passing null clears the stored location, and later requests then send empty longitude and
     * latitude.
     */
    public static void setLocation(Location loc) {
        lastLocation = loc;
        SdkLog.debug(TAG, "setLocation: " + lastLocation);
    }

    /**
     * Sends the token stored in NEConfig, together with the device and username fields, encrypted
     * under NEConfig's key. Returns null if encryption or encoding throws.
     */
    public static String buildSafeRemoveMobTokenUrl(Context context) {
        StringBuilder ctTemp = new StringBuilder();
        StringBuilder url = new StringBuilder(BASE_URL + SAFE_REMOVE_MOB_TOKEN_PATH + "?");

        Map<String, String> requestParams = new LinkedHashMap<String, String>();
        try {
            ctTemp.append("token").append("=").append(NEConfig.getToken());
            ctTemp.append(buildCommonParams(context));
            ctTemp.append(buildUsernameParam());

            requestParams.put("id", NEConfig.getId());
            requestParams.put("&params",
                    com.netease.loginapi.util.CryptoUtil.encrypt(ctTemp.toString(), NEConfig.getKey()));

            for (String key : requestParams.keySet()) {
                url.append(key).append("=").append(urlEncode(requestParams.get(key)));
            }
        } catch (Exception e) {
            SdkLog.error(TAG, SdkLog.stackTraceOf(e));
            return null;
        }
        return url.toString();
    }

    /**
     * Builds a URL only when NEConfig already holds a non-empty id and key, which
     * buildUpdateTokenUrl sets. Otherwise it returns null without building anything.
     */
    public static String buildCheckMobTokenUrl(Context context) {
        Map<String, String> requestParams = new LinkedHashMap<String, String>();
        StringBuilder tokenParam = new StringBuilder();
        StringBuilder url = new StringBuilder(BASE_URL);
        String id = NEConfig.getId();
        String key = NEConfig.getKey();
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(key))) {
            try {
                tokenParam.append("token").append("=").append(NEConfig.getToken());
                // Unlike the other token requests, this one also sends the device IP address as
                // `userip`.
                tokenParam.append("&userip").append("=").append(DeviceUtil.getIpAddress(context));
                tokenParam.append(buildCommonParams(context));
                tokenParam.append(buildUsernameParam());
                requestParams.put("id", id);
                requestParams.put("&params",
                        com.netease.loginapi.util.CryptoUtil.encrypt(tokenParam.toString(), key));

                // The path is appended only after encryption succeeds. On failure the method
                // returns null, not a partial URL.
                url.append(CHECK_MOB_TOKEN_PATH).append("?");

                for (String k : requestParams.keySet()) {
                    url.append(k).append("=").append(urlEncode(requestParams.get(k)));
                }
            } catch (Exception e) {
                // Failures are logged at debug level and null is returned. The same null is
                // returned when the id or key is missing.
                SdkLog.debug(TAG, SdkLog.stackTraceOf(e));
                return null;
            }
            return url.toString();
        }
        return null;
    }

}
