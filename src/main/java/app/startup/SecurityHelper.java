package app.startup;

import android.content.Context;

import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the device-security SDK (risk-control tokens, request signing, flow control). The build
 * carries no security SDK image: there are no tokens, no signing factors and no flow-control plugin,
 * so requests go out without those headers.
 */
public final class SecurityHelper {

    private SecurityHelper() {
    }

    /** Readies the flow-control plugin; without the SDK there is none to ready. */
    public static void initFcComponent(Context context) {
    }

    /** The flow-control plugin, or null when none is installed (callers then skip flow control). */
    public static IFCComponent getFcComponent() {
        return null;
    }

    /** Readies the device token (umid) component; without the SDK there is none to ready. */
    public static void initUmid(Context context) {
    }

    /** Warms up the SDK's unified component; null when the SDK is absent. */
    public static Object getUnifiedComponent() {
        return null;
    }

    /**
     * Header name -> value of the security factors for a request (url, its signature string, and
     * whether a no-captcha token is wanted). Empty without the SDK; callers skip empty values.
     */
    public static HashMap<String, String> getSecurityFactors(String url, String signature, boolean noCaptcha) {
        return new HashMap<>();
    }

    /** The device token (umid); empty without the SDK. */
    public static String getUmidToken() {
        return "";
    }

    /** The wua token for a url; empty without the SDK. */
    public static String getWuaToken(String url) {
        return "";
    }

    /** The security body data of the guardian token; empty without the SDK. */
    public static String getSecurityBodyData() {
        return "";
    }
}
