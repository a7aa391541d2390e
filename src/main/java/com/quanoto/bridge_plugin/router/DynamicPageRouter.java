/*
 * Finds and opens dynamically configured pages during routing. findDynamicPage picks a
 * DynamicPageModel from DynamicConfigManager's list by page name or URI path, or builds a reload
 * model for aionPage URIs. routeDynamicPage merges the request parameters into that model and
 * serializes it into a Flutter intent. It then records a monitor event and passes the rebuilt
 * request down the Gaia chain. resolveParams supplies the parameter JSON, preferring the given
 * data over the URI query.
 */
package com.quanoto.bridge_plugin.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.dynamic.config.DynamicConfigManager;
import com.quanoto.dynamic.config.DynamicPageModel;
import com.quanoto.modules.track.TrackHelper;

import app.flutter2.FlutterRouting;
import app.json.TimedJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态化页面路由
 */
public class DynamicPageRouter {

    /**
     * The model is changed in place by setParams before being serialized, and its isNeedLogin
     * value is passed to withFlagged on the rebuilt request.
     */
    public static GaiaResponse routeDynamicPage(Context context, Interceptor2.Chain chain, Uri uri, String data, DynamicPageModel dynamicPageModel) throws GaiaException {
        GaiaRequest request = chain.request();
        data = resolveParams(data, uri);
        if (!TextUtils.isEmpty(data)) {
            try {
                // If data is not a parsable JSON object, the failure is only printed and the model
                // keeps its existing params.
                Map<String, String> paramsMap = TimedJson.parseBean(data, Map.class);
                dynamicPageModel.setParams(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String modelJson = TimedJson.toJsonString(dynamicPageModel);
        Intent intent = FlutterRouting
                .createIntent(context, "aionPage", dynamicPageModel.getUtPageName(), modelJson);
        GaiaRequest newRequest = request.rebuild().withIntent(intent).withFlagged(dynamicPageModel.isNeedLogin()).build();
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("index2", dynamicPageModel.getUtPageName());
        extMap.put("sourceVer", dynamicPageModel.getSourceVer());
        extMap.put("pageName", dynamicPageModel.getPageName());
        extMap.put("bizName", dynamicPageModel.getBizName());
        TrackHelper.sendMonitorWithExt(null, "Flutter_Tec",
                "UI_PV", "intercept", "", "aionPage", extMap, true);
        return chain.proceed2(newRequest);
    }

    /**
     * 优先使用 data，为空时解析 uri 的参数
     */
    public static String resolveParams(String data, Uri uri) {
        // Non-empty data is returned as is, even if it is not valid JSON; a serialization failure
        // gives the empty string.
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
     * Returns null when the config list is null. Models are checked in list order, and the first
     * one matching pageName or, exactly, the URI path wins. If none matches and the first path
     * segment is aionPage, it returns a new model whose page URL is the full URI. Because that
     * fallback is built inside the loop, an empty or all-null list returns null even for aionPage
     * URIs.
     */
    public static DynamicPageModel findDynamicPage(String pageName, Uri uri) {
        List<DynamicPageModel> dynamicPageModelList = DynamicConfigManager.getInstance().getPageModels();
        if (dynamicPageModelList == null) {
            return null;
        }
        String path = "";
        if (uri != null) {
            path = uri.getPath();
        }
        DynamicPageModel reloadModel = null;
        for (DynamicPageModel dynamicPageModel : dynamicPageModelList) {
            if (dynamicPageModel == null) {
                continue;
            }
            if (!TextUtils.isEmpty(pageName) && pageName.equals(dynamicPageModel.getPageName())) {
                return dynamicPageModel;
            }
            if (!TextUtils.isEmpty(path) && path.equals(dynamicPageModel.getPageUrl())) {
                return dynamicPageModel;
            }
            if (!TextUtils.isEmpty(path)) {
                // uri is non-null here, because path is only non-empty when it was read from uri.
                List<String> paths = uri.getPathSegments();
                if (paths != null && !paths.isEmpty()) {
                    if ("aionPage".equals(paths.get(0)) && reloadModel == null) {
                        reloadModel = new DynamicPageModel();
                        reloadModel.setPageUrl(uri.toString());
                    }
                }
            }
        }
        return reloadModel;
    }
}
