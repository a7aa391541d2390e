/*
 * Handles startPage by routing the page-supplied "url" along one of three native paths, passing
 * data's "data" object along as parameters. A bundleId query parameter routes by bundle. Failing
 * that, a bundleUrl with Weex available opens WeexActivity. Otherwise the url itself is routed,
 * with optional skip-tracking extras, and started for a result when a callback exists. Empty data
 * is logged, toasted only in debug builds, and ignored; data without "url" does nothing.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.weex.WeexActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import config.AppConfig;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import app.log2.ErrorReporter;
import app.log.KLog;
import net.melsatia.ContextJsonCallback;
import shared.app.modules.weex.router.WeexPageRouter;
import lib.app.modules.weex.util.WeexUtils;

import java.util.Map;

/**
 * js接口参数：H5 -> Android
 * <p/>
 * 此方法调用{@link WeexPageRouter}处理页面跳转
 */
public class JsObserverStartPage implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-342658377);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // The check is based on CollectionUtils' empty test. The KLog error is always written,
        // while the toast appears only when AppConfig.isDebug.
        if (CollectionUtils.isEmpty(data)) {
            KLog.error("app", "JsObserverStartPage", "Empty JSONObject, don't invoke this method without anything!!!");
            if (AppConfig.isDebug) {
                ToastUtils.show("Empty JSONObject, don't invoke this method without anything!!!");
            }
            return;
        }

        if (data.containsKey("url")) {
            // On Android, getQueryParameter throws UnsupportedOperationException for a
            // non-hierarchical URI such as "mailto:x". The exception leaves onEvent.
            Uri parse = Uri.parse(data.getString("url"));
            if (!StringUtils.isEmpty(parse.getQueryParameter("bundleId"))) {
                String bundleId = parse.getQueryParameter("bundleId");
                RouterBuilder request = Router.with(context).buildByBundleId(bundleId);
                // WeexPageRouter takes the params, the callback and the start from here, so the
                // method returns right away.
                WeexPageRouter.startPage(context, data.getJSONObject("data"), jsCallback, request);
                return;
            } else if (WeexUtils.isWeexAvailable() && !StringUtils.isEmpty(parse.getQueryParameter("bundleUrl"))) {
                // The bundleUrl value is not read here; only the data object is handed to
                // WeexPageRouter.
                RouterBuilder request = Router.with(context).buildActivity(WeexActivity.class);
                WeexPageRouter.startPage(context, data.getJSONObject("data"), jsCallback, request);
                return;
            } else {
                RouterBuilder request = Router.with(context).buildUrl(data.getString("url"));
                WeexPageRouter.putParams(request, data.getJSONObject("data"));
                // This must run before start/startForResult so that the skip-action extra is
                // already on the request.
                checkIfNeedSkipTrackData(parse, request, data.getJSONObject("data"));
                if (jsCallback != null) {
                    // The request code is 1001. The result returns to the page through
                    // ResultCallback with the original requestFlag.
                    request.startForResult(1001, new WeexPageRouter.ResultCallback(context, requestFlag, jsCallback));
                } else {
                    request.start();
                }
            }
        }
    }

    /**
     * Acts only for flutter-scheme urls whose data carries kl_track_data with a
     * com_quanoto_modules_track_skip_action object. That object is converted to a Map through
     * JsonUtils and attached as a SkipAction extra under the same key. A failure is printed and
     * sent to ErrorReporter, and the method still returns normally, so navigation goes on without
     * the extra.
     */
    private void checkIfNeedSkipTrackData(Uri uri,  RouterBuilder request,JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if ("flutter".equals(uri.getScheme()) && jsonObject.containsKey("kl_track_data")) {
                JSONObject data = jsonObject.getJSONObject("kl_track_data");
                if (data != null && data.containsKey("com_quanoto_modules_track_skip_action")) {
                    // The object is serialised and parsed again to turn the JSONObject into a
                    // plain Map for buildExtKeys.
                    String js = JsonUtils.toJson(data.getJSONObject("com_quanoto_modules_track_skip_action"));
                    Map<String, String> map = JsonUtils.fromJson(js, Map.class);
                    request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildExtKeys(map));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "startPage";
    }

}
