/*
 * Lets native code call methods that JS has registered, either synchronously or asynchronously.
 * Unless the engine is JSI, each call is first checked against the registration map that
 * getJsHybridDic loads from the JS property registerDic. That load must therefore happen before
 * any call can succeed. Async calls park the caller's NaitveCallback under a module_method_callID
 * key. Replies reaching invokeJSAsyncMethodCallBack find that callback, remove it and run it with
 * the reply string.
 */
package com.milavan.bifrost.jsbridge.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.jsinterface.callback.NaitveCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponse;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Java调用Js方法的管理
 *
 */
@Keep
public class JsHybridManager extends BaseManager {

    /**
     * Maps module name to method name to an attribute map. A method passes the check only when its
     * isSync attribute equals "true" for sync calls or "false" for async ones.
     */
    private Map<String, Map<String, Map<String, String>>> jsRegisterDicMap;  //Js注册的模块方法映射

    /**
     * Starts at 0 and rises by one for each async call that passes the checks, so pending keys do
     * not repeat within this manager.
     */
    private  long callId = 0; //回调标识

    /**
     * Java异步调用Js时的回调
     */
    private Map<String, NaitveCallback> jsAsyncCallBackMap = new HashMap<>();

    public JsHybridManager(BaseManagerConfig config) {
        super(config);
    }

    @Override
    public void initJsObject() {
        // Runs from the base constructor, so it may use only fields the base set. It hands this
        // manager and the invokeJSAsyncMethodCallBack name to the function listener.
        mJsFunctionListener.invokeJSAsyncMethodCallBack(this, managerName(), "invokeJSAsyncMethodCallBackUseJson", "invokeJSAsyncMethodCallBack");
    }

    @Override
    public void destroy() {
        super.destroy();
        jsAsyncCallBackMap.clear();
        if (jsRegisterDicMap != null) {
            jsRegisterDicMap.clear();
        }
    }

    @Override
    public String managerName() {
        return "NativeInvokeJsHybridManager";
    }

    /**
     * Java同步调用Js
     */
    public JsResponse invokeJSSyncMethod(String moduleName, String methodName, Object param) {
        // Null or empty names fail fast with a parameter-error response, before any registration
        // check.
        if (TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(methodName)) {

            Log.w(TAG, String.format("invokeJSSyncMethod error,param error [moduleName] %1s [methodName] %2s", moduleName, methodName));

            return new JsResponse(false, JsResponseCodeType.CNJSResponseParameterException);
        }

        JsResponse jsResponse = checkJsRegisterDicMapError(true, moduleName, methodName);
        if(jsResponse != null) return jsResponse;

        Map map = new HashMap();
        map.put("moduleName", moduleName);
        map.put("methodName", methodName);

        try {
            // JS gets two JSON strings: the {moduleName, methodName} descriptor and the serialized
            // param.
            String jsonStr = invokeJSFunction("invokeJSSyncMethodUseJson",JSON.toJSONString(map), JSON.toJSONString(param));
            String response = jsonStr;

            if (!TextUtils.isEmpty(response)) {
                // The reply must be JSON shaped like JsResponse. A malformed reply throws into the
                // catch, which reports it and falls through to the default error.
                return JSON.parseObject(response,JsResponse.class);
            }
        } catch (Exception e) {
            sendErrorMessage(String.format("the js hybird response should return in rule, [moduleName] %1s [methodName] %2s", moduleName, methodName)+e.getMessage());
        }

        // Reached for a null or empty reply, or after a parse failure: success false, errorCode
        // -1.
        return JsResponse.createDefaultErrorResponse();
    }

    /**
     * Java异步调用Js
     */
    public JsResponse invokeJSAsyncMethod(String moduleName, String methodName, Object param, NaitveCallback callback) {
        // Unlike the sync call, a missing callback is also a parameter error.
        if (TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(methodName)
                || callback == null) {
            Log.w(TAG, String.format("invokeJSAsyncMethod error,param error [moduleName] %1s [methodName] %2s", moduleName, methodName));
            return new JsResponse(false,JsResponseCodeType.CNJSResponseParameterException);

        }

        JsResponse jsResponse = checkJsRegisterDicMapError(false, moduleName, methodName);
        if(jsResponse != null) {
            return jsResponse;
        }

        Map callMapParams = new HashMap();
        callMapParams.put("moduleName", moduleName);
        callMapParams.put("methodName", methodName);
        // Example: the first async call to module user, method login, sends callID "0" and stores
        // the callback under "user_login_0". callId then becomes 1 for the next call.
        callMapParams.put("callID", String.valueOf(callId));
        String asyncKey = getAsyncMethodKey(moduleName, methodName, String.valueOf(callId));
        // The callback is stored before JS is called, so a reply that arrives during the call can
        // still find it.
        jsAsyncCallBackMap.put(asyncKey, callback);
        callId++;

        try {
            String jsonStr = invokeJSFunction("invokeJSAsyncMethodUseJson",JSON.toJSONString(callMapParams), JSON.toJSONString(param));
            if (!TextUtils.isEmpty(jsonStr)) {
                // A non-empty reply is parsed and returned at once as the immediate response. The
                // callback stays registered for the later result.
                return JSON.parseObject(jsonStr, JsResponse.class);
            }
            // null means no JS function was called, so no reply will come for this callback.
            if (jsonStr == null) {
                jsAsyncCallBackMap.remove(asyncKey);
            }
        } catch (Exception e) {
            jsAsyncCallBackMap.remove(asyncKey);
            sendErrorMessage(String.format("the js hybird response should return in rule, [moduleName] %1s [methodName] %2s", moduleName, methodName)+e.getMessage());
        }
        return JsResponse.createDefaultErrorResponse();
    }

    /**
     * 异步Js函数回调
     *
     * @param call 调用标识json
     * @param p 回调数据
     */
    public void invokeJSAsyncMethodCallBack(String call, String p) {
        try {
            // call must carry the same moduleName, methodName and callID that invokeJSAsyncMethod
            // sent, so that the rebuilt key matches the stored one.
            Map map = JSON.parseObject(call,Map.class);

            if(map == null || map.size() <= 0) return;

            String moduleName = map.get("moduleName") == null?"" : map.get("moduleName").toString();
            String methodName = map.get("methodName") == null?"" : map.get("methodName").toString();
            String callID = map.get("callID") == null?"" : map.get("callID").toString();

            NaitveCallback naitveCallback = jsAsyncCallBackMap.get(getAsyncMethodKey(moduleName, methodName, callID));

            if (naitveCallback != null) {
                // The callback is removed before it is invoked, so each one runs at most once,
                // even if JS replies twice with the same callID.
                jsAsyncCallBackMap.remove(getAsyncMethodKey(moduleName, methodName, callID));
                naitveCallback.invoke(p);
            }
        } catch (Exception e) {
            sendErrorMessage("js异步方法的回调异常 Exception！"+e.getMessage());
            Log.w(TAG, "parse param error", e);

        }
    }

    /**
     * 获取异步方法回调的key
     *
     * @param moduleName 模块名
     * @param methodName 方法名
     * @param callID 回调标识
     */
    private String getAsyncMethodKey(String moduleName, String methodName, String callID) {
        return moduleName + "_" + methodName + "_" + callID;
    }

    /**
     * 获取Js的模块方法映射
     */
    public void getJsHybridDic() {
        Map m = (Map) getProperty("registerDic");

        // A null or empty registerDic leaves any map loaded earlier unchanged.
        if (m != null && m.size() > 0) {
            //赋值
            setJsRegisterDicMap(m);
        }
    }

    /**
     * 判断js函数是否正确注册
     * @param isSync 是否同步方法
     * @param moduleName 模块名
     * @param methodName 方法名
     */
    private JsResponse checkJsRegisterDicMapError(boolean isSync, String moduleName, String methodName) {
        // JSI 不做注册校验
        if(jsEngineType == JSBridge.JSEngineType.JSI) return null;

        // Until getJsHybridDic has loaded a non-empty map, every non-JSI call fails with
        // CNJSResponseEventUnRegister, code 2.
        if(getJsRegisterDicMap()==null || getJsRegisterDicMap().size() == 0) {
            return new JsResponse(false, JsResponseCodeType.CNJSResponseEventUnRegister);
        }

        Map<String, Map<String,String>> moduleMethodMap = getJsRegisterDicMap().get(moduleName);

        // An unknown module, or an unknown method below, reports an error message and returns the
        // default error, code -1.
        if (moduleMethodMap == null || moduleMethodMap.size() <= 0) {
            sendErrorMessage(String.format("invokeJSAsyncMethod error,no such moduleName registerd, [moduleName] %1s", moduleName));
            return JsResponse.createDefaultErrorResponse();
        }

       Map<String,String> methodMap = moduleMethodMap.get(methodName);
        if (methodMap == null || methodMap.size() <= 0) {
            sendErrorMessage(String.format("invokeJSAsyncMethod error,no such methodName registerd, [methodName] %1s", methodName));
            return JsResponse.createDefaultErrorResponse();
        }

        // Example: a sync call passes only when isSync is the string "true". A missing attribute,
        // or "false" on a sync call, returns the default error.
        if(String.valueOf(isSync).equals(methodMap.get("isSync"))){
            return null;
        }else{
            sendErrorMessage(String.format("invokeJSAsyncMethod error,it's not a sync method, [moduleName] %1s [methodName] %2s", moduleName, methodName));
            return JsResponse.createDefaultErrorResponse();
        }
    }

    public Map<String, Map<String, Map<String, String>>> getJsRegisterDicMap() {
        return jsRegisterDicMap;
    }


    public void setJsRegisterDicMap(Map<String, Map<String, Map<String, String>>> jsRegisterDicMap) {
        this.jsRegisterDicMap = jsRegisterDicMap;
    }
}
