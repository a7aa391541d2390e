/*
 * Holds the parameters of an incoming applink. fromIntent accepts an intent only when its data URI
 * has the http, https or quanoto scheme, one fixed host and the /applink path, and returns null
 * otherwise. The constructor then passes the URI to parseUri, which copies query parameters into
 * the public fields. toJson writes those fields back out as a JSON string.
 */
package onelink.afc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.onelink.utils.OneLinkUtils;

import org.json.JSONObject;

import java.util.Set;

public class AfcContext {


    public String appKey;
    public String packageName;
    public String appName;
    public String source;
    public String sdkVersion;
    public String action;
    public String h5Url;

    public Uri uri;
    public String launchSource;

    public String backUrl;
    public String bcFlSrc; //跨App跳转标来源参数

    public String url;

    public String module;

    /**
     * The constructor does no scheme, host or path check itself; if the intent has no data, every
     * field except launchSource stays null.
     */
    public AfcContext(Context context, Intent intent, String launchSource) {
        this.launchSource = launchSource;
        Uri uri = intent.getData();
        if (uri != null) {
            parseUri(context, uri);
        }
    }

    public static AfcContext fromIntent(Context context, Intent intent, String launchSource) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }

        final String scheme = data.getScheme();

        // The scheme is compared exactly, so a scheme written in a different case is rejected.
        if (!("https".equals(scheme) || "http".equals(scheme) || "quanoto".equals(scheme))) {
            return null;
        }


        if (!"g.quanoto.com".equals(data.getHost())) {
            return null;
        }

        if (!"/applink".equals(data.getPath())) {
            return null;
        }

        return new AfcContext(context, intent, launchSource);
    }

    public void parseUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }

        // uri and url are set before the try block, so they survive a parsing failure; fields
        // assigned after a call that throws stay null.
        this.uri = uri;
        this.url = uri.toString();
        try
        {
            appKey = uri.getQueryParameter("appkey");
            packageName = uri.getQueryParameter("packageName");
            // An absent or empty packageName falls back to the caller package reported by
            // OneLinkUtils.
            if (TextUtils.isEmpty(packageName)) {
                packageName = OneLinkUtils.getCallerPackage(context);
            }
            appName = uri.getQueryParameter("appName");
            sdkVersion = uri.getQueryParameter("v");
            action = uri.getQueryParameter("action");
            module = uri.getQueryParameter("module");
            h5Url = uri.getQueryParameter("h5Url");

            // the back url parameter name is matched case-insensitively
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // The first matching name in the set's iteration order wins, so if both backUrl and
            // BACKURL are present, only one of them is used.
            for(String queryKey: queryParameterNames){
                if(!TextUtils.isEmpty(queryKey)){
                    if("backurl".equalsIgnoreCase(queryKey)){
                        backUrl = uri.getQueryParameter(queryKey);
                        break;
                    }
                }
            }

            // bc_fl_src takes priority; dastr is used only when bc_fl_src is missing or empty.
            bcFlSrc = uri.getQueryParameter("bc_fl_src");
            if (TextUtils.isEmpty(bcFlSrc)) {
                String dastr = uri.getQueryParameter("dastr");
                if (!TextUtils.isEmpty(dastr)) {
                    bcFlSrc = dastr;
                }

            }

            source = uri.getQueryParameter("source");
        }
        catch (Throwable tr) {
            OneLinkUtils.logLong(Log.ERROR, "OneLink.AfcContext", "parse afc context error", tr);
        }
    }

    /**
     * JSONObject.put with a null value stores no key, so absent parameters are left out; uri and
     * launchSource are never written.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try
        {
            json.put("appKey", appKey);
            json.put("packageName", packageName);
            json.put("appName", appName);
            json.put("sdkVersion", sdkVersion);
            json.put("action", action);
            json.put("module", module);
            json.put("source", source);
            json.put("h5Url", h5Url);
            json.put("backUrl", backUrl);
            json.put("bc_fl_src", bcFlSrc);
            json.put("url", url);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return json.toString();
    }
}
