/*
 * Turns router requests whose uri has the evnelor scheme into a local PopLayer POP broadcast and
 * hands every other request to the next interceptor. intercept2 rewrites the uri's type through
 * normalizeUri, warns in debug builds, then either broadcasts at once or first asks the account
 * service to verify, with handleLoginResult sending the same intent after a successful login. Each
 * evnelor request comes back marked handled, whether dispatch worked or failed.
 */
package com.quanoto.klpoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.router.RouterTrace;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import account.AccountService;
import account.ServiceRegistry;
import app.util.ToastUtils;
import report.JsBridgeReporter;
import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 拦截poplayer协议，分发到poplayer平台
 */
class EvneLorLaunchInterceptor implements Interceptor2 {
    @Override
    // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(final Interceptor2.Chain chain) throws GaiaException {
        final GaiaRequest request = chain.request();
        Uri uri = request.uri;
        // A null uri or any other scheme passes down the chain untouched.
        if (uri == null || !"evnelor".equals(uri.getScheme())) {
            return chain.proceed2(request);
        }
        try {
            // The normalized uri replaces the original here, so the intent and any failure report
            // after this line use it.
            uri = normalizeUri(uri);
            final Uri popUri = uri;
            final Context context = request.getContext();
            final Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            intent.putExtra("event", popUri.toString());
            intent.putExtra("param", popUri.toString());
            logDirectlyOpenType(popUri);
            // Broadcasts now unless needLogin is exactly "true" and no one is logged in;
            // needLogin=TRUE, or no needLogin at all, skips the login check.
            if (!"true".equals(popUri.getQueryParameter("needLogin")) || ServiceRegistry.getService(AccountService.class).isLogin()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                // The callback keeps the prepared intent so handleLoginResult can broadcast it
                // once verification ends.
                ServiceRegistry.getService(AccountService.class).startVerify(context, (requestCode, resultCode, data) -> handleLoginResult(context, intent, request, popUri, requestCode, resultCode, data));
            }
            // The report name is the uuid query value, or the class name when that is empty; start
            // and end are both reported as success right away, before any login result arrives.
            String uuid = popUri.getQueryParameter("uuid");
            Context startContext = request.getContext();
            String startName = "EvneLorLaunchInterceptor";
            if (!TextUtils.isEmpty(uuid)) {
                startName = uuid;
            }
            JsBridgeReporter.reportStart(startContext, startName, "trigger", true, "", popUri.toString());
            Context endContext = request.getContext();
            String endName = "EvneLorLaunchInterceptor";
            if (!TextUtils.isEmpty(uuid)) {
                endName = uuid;
            }
            JsBridgeReporter.reportEnd(endContext, endName, "trigger", "success", "", popUri.toString());
        } catch (Throwable error) {
            try {
                error.printStackTrace();
                try {
                    JsBridgeReporter.reportStart(request.getContext(), "EvneLorLaunchInterceptor", "parseUri", false, "parseFailed", uri.toString());
                    JsBridgeReporter.reportEnd(request.getContext(), "EvneLorLaunchInterceptor", "parseUri", "failed", "parseFailed", uri.toString());
                } catch (GaiaException e) {
                }
            } catch (Throwable reportError) {
            }
            RouterTrace.logTrace(request, "handle", "evnelor");
            return GaiaResponse.builder().handled(true).build();
        }
        RouterTrace.logTrace(request, "handle", "evnelor");
        return GaiaResponse.builder().handled(true).build();
    }

    /**
     * Picks the type value from the klwv flag of the url field inside the JSON params value.
     * Example: type=native with a url whose query has klwv=true becomes type=wvWebview, and with
     * klwv=false it becomes type=webview; an existing type=webview with klwv not true, a missing
     * type, params, url or klwv, or params that is not valid JSON returns the uri unchanged.
     */
    public final Uri normalizeUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String params = uri.getQueryParameter("params");
        if (TextUtils.isEmpty(params)) {
            return uri;
        }
        try {
            JSONObject obj = JSON.parseObject(params);
            if (obj != null) {
                String raw = obj.getString("url");
                if (!TextUtils.isEmpty(raw)) {
                    String klwv = Uri.parse(raw).getQueryParameter("klwv");
                    if (!TextUtils.isEmpty(klwv) && !TextUtils.isEmpty(uri.getQueryParameter("type"))) {
                        if (klwv.equals("true")) {
                            // replaceAll works on the whole uri string and rewrites every match of
                            // type= up to the next &.
                            return Uri.parse(uri.toString().replaceAll("(type=[^&]*)", "type=wvWebview"));
                        }
                        if (!uri.getQueryParameter("type").equals("webview")) {
                            return Uri.parse(uri.toString().replaceAll("(type=[^&]*)", "type=webview"));
                        }
                    }
                }
            }
            return uri;
        } catch (Exception e) {
            return uri;
        }
    }

    /**
     * Debug builds only: a toast flags openType=directly; errors reading the parameter are
     * ignored.
     */
    public final void logDirectlyOpenType(Uri uri) {
        if (AppConfig.DEBUG) {
            try {
                if ("directly".equals(uri.getQueryParameter("openType"))) {
                    ToastUtils.showTextToastWithDuration("【Debug】evnelor openType=directly不应该再使用，相关业务需迁移到poplayer平台", 1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A resultCode of -1, Activity.RESULT_OK, sends the broadcast built in intercept2; any other
     * code tracks a needLogin failure event and a monitor alarm instead, and nothing is broadcast.
     */
    public static void handleLoginResult(Context context, Intent intent, GaiaRequest request, Uri uri, int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        try {
            TrackHelper.trackAction(request.getContext(), new UTResponseAction().startBuild().buildUTBlock("EvneLorLaunchInterceptor").builderUTPosition("needLogin").buildUTPageName("evneLor").buildUTKey("result", "failed").commit());
            // Capacity 4 at load factor 1.0 fits the four entries below without a resize.
            Map<String, String> args = new HashMap<>(4, 1.0f);
            args.put("index1", "EvneLorLaunchInterceptor");
            args.put("index2", "needLogin");
            args.put("index3", "failed");
            args.put("index4", uri.toString());
            TrackHelper.sendMonitorAlarmWithTotal(request.getContext(), "evneLor", "interceptor", "0", "", args, false, 1);
        } catch (GaiaException e) {
        }
    }

    public EvneLorLaunchInterceptor() {
    }
}
