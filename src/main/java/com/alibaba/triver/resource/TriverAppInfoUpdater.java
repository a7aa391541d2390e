/*
 * Serves app-info update requests by turning an UpdateAppParam into AppRequestParams, calling
 * AppInfoCenter.updateAppInfo, and passing the result on to the caller's callback. On success,
 * each returned app model has its virtual host adjusted before delivery. On network-type errors
 * for a known app id, it first tries to answer with a cached app model. Both outcomes are logged
 * to RVMonitor and MonitorUtils with the request's start time.
 */
package com.alibaba.triver.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.MonitorUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriverAppInfoUpdater implements IAppUpdater {

    private static final String TAG = "AppInfoCenter";

    /**
     * Only error codes in this list trigger the cache fallback in onError; the static block fills
     * it once.
     */
    private static final List<String> OFFLINE_ERROR_CODE = new ArrayList<>() ;

    static {
        ReportUtil.addClassCallTime(1086196221);
        ReportUtil.addClassCallTime(-320584354);
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NO_NETWORK");//网络连接失败，请检查网络连接
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NETWORK_ERROR");//网络异常，请稍后重试
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");//系统繁忙，请稍后再试

        OFFLINE_ERROR_CODE.add("ERR_CONNECT_FAILED");
        OFFLINE_ERROR_CODE.add("ERR_REQUEST_FAILED");

    }

    @Override
    public void updateApp(final UpdateAppParam updateAppParam, final UpdateAppCallback updateAppCallback) {
        // A null param gets onError(null), with no exception object, no request and no monitoring.
        if (null == updateAppParam) {
            if (null != updateAppCallback) {
                updateAppCallback.onError(null);
            }
            return;
        }


        // Passed to both MonitorUtils reports.
        final long startTime = System.currentTimeMillis();

        AppRequestParams params = new AppRequestParams();

        final String logInfo;
        String appId = null;
        String appVersion = null;

        // App id and version come only from the main package pair; without it both stay null,
        // logInfo reads "appId:null", and the cache fallback is skipped.
        if (null != updateAppParam.getRequestMainPackage()) {
            params.mainRequest = new Pair<String, String>(updateAppParam.getRequestMainPackage().first,
                    updateAppParam.getRequestMainPackage().second);
            appId = params.mainRequest.first;
            appVersion = params.mainRequest.second;
        }
        params.extRequest = updateAppParam.getRequestApps();

        // For app id "66666692", or when there are no extras, oriUrl, params and extras are left
        // unset.
        if (!TextUtils.equals("66666692", appId) && null != updateAppParam.getExtras()) {
            String oriUrl = updateAppParam.getExtras().getString("ori_url");
            params.oriUrl = oriUrl;
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("url", oriUrl);
            if (!TextUtils.isEmpty(oriUrl)) {
                Uri uri = Uri.parse(oriUrl);
                Set<String> paramsSet = uri.getQueryParameterNames();
                for (String key : paramsSet) {
                    String value = uri.getQueryParameter(key);
                    if (value != null) {
                        paramsObj.put(key, value);
                    }
                }
            } else {
                Set<String> keys = updateAppParam.getExtras().keySet();
                for (String key : keys) {
                    // Bundle.getString returns null for values that are not strings, so those
                    // extras are skipped.
                    String value = updateAppParam.getExtras().getString(key);
                    if (value != null) {
                        paramsObj.put(key, value);
                    }
                }
            }
            params.params = paramsObj;
            params.extras = updateAppParam.getExtras();
        }

        // The request type is the scene's enum name. Any scene other than ONLINE sets notOnline,
        // and of those only TRIAL asks for caching. A null scene leaves both flags at their
        // defaults.
        if(updateAppParam.getQueryScene() != null){
            params.mainRequestType = updateAppParam.getQueryScene().name() ;
        }
        if(updateAppParam.getQueryScene() != null && updateAppParam.getQueryScene() != AppInfoScene.ONLINE){
            params.notOnline = true;
            if(updateAppParam.getQueryScene() == AppInfoScene.TRIAL){
                params.needCache = true;
            }else{
                params.needCache = false;
            }
        }

        logInfo = "get appInfo from net. request appId:" + appId + " version:" + appVersion;

        // Final copies so the anonymous callback can capture them.
        final String finalAppId = appId;
        final String finalAppVersion = appVersion;

        AppInfoCenter.updateAppInfo(params, new AppInfoCallBack() {
            @Override
            public void onSuccess(String requestId,List<AppModel> appModels) {

                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", logInfo, "AppInfo", finalAppId, null, null);

                if (null != updateAppCallback) {
                    // Host adjustment runs only when a callback exists; without one the models are
                    // not modified.
                    for(AppModel appModel:appModels){
                        if(null != appModel){
                            CommonUtils.changeAppInfoVHost(appModel.getAppInfoModel());
                        }
                    }
                    updateAppCallback.onSuccess(appModels);
                }
                // Success monitoring runs whether or not a callback was given.
                MonitorUtils.commitAppInfoSuccess(finalAppId, finalAppVersion, requestId, startTime, updateAppParam.getExtras());

            }

            @Override
            public void onError(String requestId,String errorCode, String errorMessage, JSONObject extras) {

                if ( null != updateAppCallback ) {

                    // Fallback needs the offline switch open, a listed error code and a non-empty
                    // app id. A cache hit is reported as success and returns early, which skips
                    // the error logs below.
                    if(!CommonUtils.closeOfflineOpen() && OFFLINE_ERROR_CODE.contains(errorCode) && !TextUtils.isEmpty(finalAppId)){
                        //try to get app info from cache
                        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(finalAppId)) ;
                        if( null != appModel){
                            updateAppCallback.onSuccess(Collections.singletonList(appModel));
                            return ;
                        }
                    }

                    // Extras are flattened to strings, with empty values dropped; if no extras
                    // came back, errorExtras stays null.
                    Map<String, String> errorExtras = null;
                    if (null != extras) {
                        errorExtras = new HashMap<>();
                        Set<String> keys = extras.keySet();
                        for (String key : keys) {
                            String value = extras.getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                errorExtras.put(key, value);
                            }
                        }
                    }

                    // Reassigning the parameter means the monitor logs below also see
                    // ERR_UNKNOWN_ERROR, though only when a callback exists.
                    if(TextUtils.isEmpty(errorCode)){
                        errorCode = "ERR_UNKNOWN_ERROR" ;
                    }

                    UpdateAppException exception = new UpdateAppException(errorCode, errorMessage, errorExtras);
                    updateAppCallback.onError(exception);
                }

                // Error logging runs whether or not a callback was given.
                Map<String, Object> exceptionMap = new HashMap<>();
                exceptionMap.put("errorCode", errorCode);
                exceptionMap.put("errorMsg", errorMessage);
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", logInfo, "AppInfo", finalAppId, null, exceptionMap);
                MonitorUtils.commitAppInfoError(finalAppId, finalAppVersion, requestId, startTime,errorCode, errorMessage, updateAppParam.getExtras());

            }
        });
    }
}
