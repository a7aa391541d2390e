/*
 * Runs remote model debugging over an ACCS push channel. startGraphDebugging registers a data
 * listener for one service id and binds it; once bound, the device posts its identity and device
 * details to a binding endpoint picked by the current environment. handleMessage parses pushed
 * messages as UTF-8 JSON. A cmd of 3 carries the config inline, which is converted and added as
 * debug configs at once. Any other message names a config file that is downloaded off the main
 * thread, converted and added, after which its debugId and log URL are recorded under the model's
 * name. mContext is set by startGraphDebugging and read later by the binding upload, so that call
 * must come first.
 */
package com.taobao.android.jarviswe;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.JarvisHttpUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.d;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责图化服务端更新模型调试
 */

public class JarvisGraphDebugger {
    private static final String TAG = "JarvisGraphDebugger";

    /**
     * webide发送的加载模型命令
     */
    private static final int WEBIDE_LOAD_TASK = 3;

    /**
     * ACCS服务id
     */
    private static final String SERVICE_ID = "JarvisGraph";

    /**
     * 预发
     */
    private static final String PRE_BINDING_URL = "http://pre-debug-service.example/api/accsBinding";
    /**
     * Each environment has a pair of URLs: uploadBindingInfo sends device details to the binding
     * URL, and saveDebugInfo stores the debug URL under each model.
     */
    private static final String PRE_DEBUG_URL = "https://pre-debug-service.example/api/uploadDebugInfo";
    /**
     * 日常
     */
    private static final String DAILY_BINDING_URL = "http://203.0.113.10:7001/api/accsBinding";
    private static final String DAILY_DEBUG_URL = "https://203.0.113.10:7001/api/uploadDebugInfo";
    /**
     * 线上
     */
    private static final String ONLINE_BINDING_URL = "http://online-debug-service.example/api/accsBinding";
    private static final String ONLINE_DEBUG_URL = "https://online-debug-service.example/api/uploadDebugInfo";

    /**
     * Application context saved by startGraphDebugging; uploadBindingInfo reads it for the ACCS
     * app key and the app name and version, so it stays null until a session has been started.
     */
    private static Context mContext;

    static {
        ReportUtil.addClassCallTime(1592754497);
    }

    /**
     * Restarts a session: the earlier binding and listener for the service id are removed first,
     * so each call starts unbound and unregistered. The callback may be null; it is answered from
     * both onBind and onUnbind, with success only for code 200.
     */
    public static void startGraphDebugging(final Context context, final String url, final WVCallBackContext callback) {
        // Using the application context keeps the listener and the static field from referring to
        // the calling Activity, which JarvisDebugActivity finishes right after this call.
        final Context appContext = context.getApplicationContext();
        mContext = appContext;

        //unbind & unregister first
        ACCSManager.unbindService(appContext, SERVICE_ID);
        ACCSManager.unRegisterDataListener(appContext, SERVICE_ID);

        // The listener's callbacks arrive from ACCS, and any UI work they do goes through
        // showToast, which posts to the main thread.
        ACCSManager.registerDataListener(appContext, SERVICE_ID, new AccsAbstractDataListener() {
            @Override
            public void onData(String serviceId, String dataId, String message, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                showToast(appContext, "onData:" + serviceId);
                //解析消息体
                handleMessage(bytes);
            }

            @Override
            public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
                // The binding info is uploaded whatever errorCode is; only the callback tells code
                // 200 apart from other codes.
                showToast(appContext, "onBind success:" + serviceId);
                //上传用户信息
                uploadBindingInfo(url, getUtdid());
                if (null != callback) {
                    if (errorCode == 200) {
                        callback.success();
                    } else {
                        // Error text carries the code and service id, e.g. code 500 gives "i=500
                        // error:JarvisGraph".
                        callback.error("i=" + errorCode + " error:" + serviceId);
                    }

                }
            }

            @Override
            public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
            }

            @Override
            public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
                // Unbind results go through the same callback, so a caller may see it invoked
                // again after the bind result.
                if (null != callback) {
                    if (errorCode == 200) {
                        callback.success();
                    } else {
                        callback.error("i=" + errorCode + " error:" + serviceId);
                    }
                }
            }

            @Override
            public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {

            }
        });

        //bind service
        ACCSManager.bindService(appContext, SERVICE_ID);
    }

    /**
     * Posting to the main looper lets ACCS callbacks and AsyncTask workers call this from any
     * thread. A null context or empty text is only logged, and no toast is shown.
     */
    private static void showToast(final Context context, final String text) {
        if (null == context) {
            Log.e(TAG, "showToast: context is null!");
            return;
        } else if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "showToast: text is empty!");
            return;
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取utdid
     */
    private static String getUtdid() {
        // Falls back to the empty string when the lookup throws, which makes uploadBindingInfo
        // skip the upload.
        String text = "";
        try {
            text = UTDevice.getUtdid(JarvisEngine.getInstance().getContext());
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * 上报用户绑定信息
     */
    private static void uploadBindingInfo(final String webBindingId, final String utdid) {
        // The request is sent only when both ids are non-empty.
        if (TextUtils.isEmpty(webBindingId) || TextUtils.isEmpty(utdid)) {
            Log.e(TAG, "webBindingId or utdid is empty!!");
            return;
        }
        // The request runs in doInBackground, off the main thread; the response string is ignored
        // in onPostExecute.
        AsyncTask<Void, Void, String> bindingTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                //header map
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Content-Type", "application/json");

                //params map
                Map<String, String> paramsMap = new HashMap<String, String>();
                //param: 绑定id
                paramsMap.put("webBindingId", webBindingId);
                //param: 设备唯一标识
                paramsMap.put("utdid", utdid);
                //param: appKey
                String[] appKeys = ACCSManager.getAppkey(mContext);
                // Only the first app key is sent; a null or empty array sends null for appKey.
                paramsMap.put("appKey", (null != appKeys && appKeys.length > 0) ? appKeys[0] : null);
                //param: deviceInfo[deviceModel,osVersion,APPName,APPVersion]
                JSONObject deviceJson = new JSONObject();
                // A failure part way through keeps the fields already added, so deviceInfo can be
                // partial.
                try {
                    deviceJson.put("deviceModel", Build.MODEL);
                    deviceJson.put("osVersion", Build.VERSION.RELEASE);
                    deviceJson.put("APPName", PackageUtil.getAppName(mContext));
                    deviceJson.put("APPVersion", PackageUtil.getVersionName(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    paramsMap.put("deviceInfo", deviceJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //do binding
                return JarvisHttpUtil.doRequest(getBindingUrl(), "POST", headerMap, paramsMap);
            }

            @Override
            protected void onPostExecute(String result) {
            }
        };
        bindingTask.execute();
    }

    /**
     * 解析消息体
     *
     * @param bytes 消息内容
     */
    private static void handleMessage(byte[] bytes) {
        // Null or zero-length payloads stop here, before any decoding.
        if (null == bytes || bytes.length == 0) {
            Log.e(TAG, "message bytes is empty!");
            return;
        }
        //1. bytes -> string
        String messageString = "";
        try {
            messageString = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "parse message error!");
            return;
        }
        //2. string -> json
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(messageString);
        } catch (JSONException e) {
            //非JSON
            Log.e(TAG, "create message object error!");
            return;
        }
        // An empty object {} is rejected before any field is read.
        if (jsonObject.length() == 0) {
            Log.e(TAG, "message pairs is empty!");
            return;
        }

        try {

            //webide发送过来的消息体
            if (jsonObject.optInt("cmd") == WEBIDE_LOAD_TASK) {
                String cfg = jsonObject.optString("cfg");
                // REMOTELOG 埋点
                JSONObject json = new JSONObject(cfg);
                // sceneName comes from the inline cfg object, while remoteIp comes from the outer
                // message; d.G is called only when both are present.
                String sceneName = json.optString("sceneName", null);
                String remoteUrl = jsonObject.optString("remoteIp", null);
                if (null != sceneName && null != remoteUrl) {
                    d.G("REMOTELOG", sceneName, remoteUrl);
                }

                // convertConfig gets an empty second argument here, where the download path passes
                // the config file URL.
                JSONArray result = JarvisConfigConvertUtil.convertConfig(cfg, "");
                if (result != null) {
                    JarvisPkgLoadManager.getInstance().addDebugConfigs(result.toString());
                }
                showToast(JarvisEngine.getInstance().getContext(), "Webid下更新模型成功");
                return;
            }
            //1. 取模型配置
            final String debugId = jsonObject.optString("debugId");
            final String configFileUrl = jsonObject.optString("configFile");

            // optString yields an empty string for missing keys, so a message lacking either field
            // is dropped.
            if (TextUtils.isEmpty(debugId) || TextUtils.isEmpty(configFileUrl)) {
                Log.e(TAG, "debugId or configFileUrl is Empty!");
                return;
            }

            //2. 下载模型配置
            AsyncTask<Void, Void, String> downloadTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // Runs on the worker thread as a plain GET with no headers or parameters.
                    return JarvisHttpUtil.doRequest(configFileUrl, "GET", null, null);
                }

                // onPostExecute runs on the main thread. saveDebugInfo does not depend on
                // addDebugConfig succeeding; it only needs the downloaded text to be JSON with a
                // non-empty name.
                @Override
                protected void onPostExecute(String result) {
                    //处理下载的模型配置
                    addDebugConfig(configFileUrl, result);
                    //3. 保存debugId和debugUrl
                    saveDebugInfo(result, debugId);
                }
            };
            downloadTask.execute();
        } catch (Throwable t) {
        }
    }

    /**
     * 记录模型的debugId和debugUrl
     *
     * @param result 模型配置
     * @param debugId 调试id
     */
    private static void saveDebugInfo(String result, String debugId) {
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(debugId)) {
            Log.e(TAG, "saveDebugInfo: result or debugId is empty!");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            //非JSON格式
            Log.e(TAG, "create json object error!");
            return;
        }
        // The model name keys the two values set below; e.g. a config named m stores debugId and
        // the current environment's debug log URL under m.
        String modelName = jsonObject.optString("name");
        if (TextUtils.isEmpty(modelName)) {
            Log.e(TAG, "saveDebugInfo: modelName is empty!");
            return;
        }
        d.G(modelName, "debugId", debugId);
        d.G(modelName, "graphServiceDebugLogURL", getDebugUrl());

        new StringBuilder("debugId: ").append(d.getValue(modelName, "debugId"));

        new StringBuilder("debugUrl: ").append(d.getValue(modelName, "graphServiceDebugLogURL"));

    }

    /**
     * Converts downloaded text together with its source URL. A null result means conversion failed
     * and shows a failure toast; otherwise the array is handed to addDebugConfigs as a JSON
     * string.
     */
    private static void addDebugConfig(String configFileUrl, String result) {
        JSONArray resultArray = JarvisConfigConvertUtil.convertConfig(result, configFileUrl);
        if (resultArray == null) {
            Log.e(TAG, "add debug config error!");
            showToast(JarvisEngine.getInstance().getContext(), "图化更新模型失败");
        } else {
            JarvisPkgLoadManager.getInstance().addDebugConfigs(resultArray.toString());
            try {
                new StringBuilder("real config: ").append(resultArray.toString(2));
            } catch (JSONException e) {
                new StringBuilder("real config: ").append(resultArray.toString());
            }
            showToast(JarvisEngine.getInstance().getContext(), "图化更新模型成功");
        }
    }


    /**
     * DAILY and PRE get their own URLs; any other environment value falls through to the online
     * URL.
     */
    private static String getBindingUrl() {
        switch (JarvisContext.getCurrentEnv()) {
            case DAILY:
                return DAILY_BINDING_URL;
            case PRE:
                return PRE_BINDING_URL;
            default:
                return ONLINE_BINDING_URL;
        }
    }

    /**
     * Uses the same environment mapping as getBindingUrl, for the per-model log URL stored in
     * saveDebugInfo.
     */
    private static String getDebugUrl() {
        switch (JarvisContext.getCurrentEnv()) {
            case DAILY:
                return DAILY_DEBUG_URL;
            case PRE:
                return PRE_DEBUG_URL;
            default:
                return ONLINE_DEBUG_URL;
        }
    }
}
