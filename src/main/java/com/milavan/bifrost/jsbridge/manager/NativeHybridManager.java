/*
 * Keeps a map of native methods that JavaScript can call, keyed by module name and method name
 * joined with an underscore. registerHybridDic fills the map and sends the script a JSON
 * dictionary of each module's methods with their sync flag. The constructor registers
 * invokeNativeSyncMethod and invokeNativeAsyncMethod with the function listener under the
 * script-side names ending in UseJson. Each of these parses the module and method names from a
 * JSON string, looks up the entry and calls it by reflection. Async calls hand the native method a
 * JsCallbackImpl built with this manager and the call ID, and asyncMethodCallBack posts a result
 * to the script on the work queue.
 */
package com.milavan.bifrost.jsbridge.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallbackImpl;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsHybridEntity;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsMethodModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsMethodType;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;
import com.milavan.bifrost.jsbridge.thread.handler.runable.Action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class NativeHybridManager extends BaseManager {
    /**
     * Keys are moduleName + "_" + methodName, for example "user_login". A later registration with
     * the same key replaces the earlier entry.
     */
    private Map<String, JsHybridEntity> nativeHybridMap = new HashMap<>();

    public NativeHybridManager(BaseManagerConfig manaerConfig) {
        super(manaerConfig);
        // Both entry points are registered during construction through mJsFunctionListener from
        // the base class, so these calls must come after super.
        registerInvokeNativeSyncMethod();
        registerInvokeNativeAsyncMethod();
    }

    /**
     * js async callback this method
     *
     * @param moduleName        moduleName
     * @param methodName        methodName
     * @param callbackId        callbackId
     * @param callbackParameter callback params
     */
    public void asyncMethodCallBack(final String moduleName, final String methodName, final String callbackId, final Object callbackParameter) {
        // The script receives the routing fields as one JSON object, such as
        // {"moduleName":"user","methodName":"login","callID":"7"}, and the callback parameter
        // serialized as a second argument.
        final Map params = new HashMap();
        params.put("moduleName", moduleName);
        params.put("methodName", methodName);
        params.put("callID", callbackId);
        // The JS call runs on the bridge work queue instead of the calling thread. An exception
        // there is reported through sendErrorMessage and is not rethrown to the caller.
        mJsBridgeWorkQueue.async(new Action() {
            @Override
            public void call() {
                try {
                    invokeJSFunction(
                            "invokeNativeAsyncMethodCallBackUseJson",
                            JSON.toJSONString(params),
                            JSON.toJSONString(callbackParameter)
                    );
                } catch (Exception e) {
                    sendErrorMessage("asyncMethodCallBack Exception!" + e.getMessage());
                }

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the map after the base cleanup drops every registered entry, so getHybrid
        // returns null until registerHybridDic runs again.
        nativeHybridMap.clear();
    }

    public JsHybridEntity getHybrid(String moduleName, String methodName) {
        JsHybridEntity jsHybridEntity = null;

        // A null or empty name returns null without a lookup, and both invoke methods treat that
        // as no matching method.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(methodName)) {
            return jsHybridEntity;
        } else {
            String hybridKey = moduleName + "_" + methodName;
            jsHybridEntity = nativeHybridMap.get(hybridKey);
        }
        return jsHybridEntity;
    }

    /**
     * js invoke synchronous interface
     * @param parameter parameter parameter
     * @return hybrid result
     */
    public String invokeNativeSyncMethod(String methodName, String parameter) {
        try {
            // methodName holds a JSON object with moduleName and methodName fields, while
            // parameter is passed to the native method as a raw string.
            Map parmMap = JSON.parseObject(methodName,Map.class);
            if (parmMap != null && parmMap.size() > 0){
                Object moduleNameObj = parmMap.get("moduleName");
                String moduleName = moduleNameObj == null ? null : moduleNameObj.toString();

                Object methodNameObj = parmMap.get("methodName");
                String method = methodNameObj == null ? null : methodNameObj.toString();
                // A missing name yields a serialized parameter-exception response. An empty JSON
                // object returns null at the else branch, and a parse failure falls through to the
                // generic error response.
                if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(method)){
                    return JSON.toJSONString(generateResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException));
                } else {
                    JsHybridEntity jsHybridEntity = getHybrid(moduleName,method);
                    if (jsHybridEntity != null){
                        // This default survives when reflection throws, so a failing native method
                        // reports CNJSResponseErrCNJSResponseMethodInexistenceor to the script.
                        Object result = generateResponseData(false, null, JsResponseCodeType.CNJSResponseErrCNJSResponseMethodInexistenceor);
                            try {
                                // The method is called with exactly one String argument, and its
                                // return value is serialized as is. A method with another
                                // signature throws IllegalArgumentException, which the outer catch
                                // turns into the generic error response.
                                result = jsHybridEntity.method.invoke(jsHybridEntity.object,parameter);
                            } catch (IllegalAccessException e) {
                                sendErrorMessage("js invoke hybrid error" + Log.getStackTraceString(e));
                                Log.e("bifrost","js invoke hybrid error" + Log.getStackTraceString(e));
                            } catch (InvocationTargetException e) {
                                sendErrorMessage("js invoke hybrid error" + Log.getStackTraceString(e));
                                Log.e("bifrost","js invoke hybrid error" + Log.getStackTraceString(e));
                            }

                        return JSON.toJSONString(result);
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            sendErrorMessage("parse param error" + Log.getStackTraceString(e));
            Log.w("bifrost","parse param error" + Log.getStackTraceString(e));
        }

        // Reached when no entry matches the key or when parsing or serialization threw.
        return JSON.toJSONString(generateResponseData(false, null, JsResponseCodeType.CNJSResponseError));
    }

    /**
     * js invoke asynchronous interface
     * @param parameter parameter parameter
     */
    public Object invokeNativeAsyncMethod(String methodName, String parameter) {
        try {
            Map parmMap = JSON.parseObject(methodName, Map.class);
            if (parmMap != null && parmMap.size() > 0){
                Object moduleNameObj = parmMap.get("moduleName");
                String moduleName = moduleNameObj == null ? null : moduleNameObj.toString();

                Object methodNameObj = parmMap.get("methodName");
                String method = methodNameObj == null ? null : methodNameObj.toString();

                Object callIDObj = parmMap.get("callID");
                String callID = callIDObj == null ? null : callIDObj.toString();
                // The async path also needs a callID. If any field is missing or no entry matches,
                // the method returns null and calls nothing.
                if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(method) || TextUtils.isEmpty(callID)){
                    return null;
                } else {
                    JsHybridEntity jsHybridEntity = getHybrid(moduleName,method);

                    if (jsHybridEntity == null){
                        return null;
                    } else {
                        // The callback carries the module, method and callID that
                        // asyncMethodCallBack sends back, and the native method is invoked with
                        // (String, callback).
                        JsCallbackImpl callback = new JsCallbackImpl(this,moduleName,method,callID);
                        try {
                            jsHybridEntity.method.invoke(jsHybridEntity.object,parameter,callback);
                        } catch (IllegalAccessException e) {
                            sendErrorMessage("js invoke hybrid error" + Log.getStackTraceString(e));
                            Log.e("bifrost","js invoke hybrid error", e);
                        } catch (InvocationTargetException e) {
                            sendErrorMessage("js invoke hybrid error" + Log.getStackTraceString(e));
                            Log.e("bifrost","js invoke hybrid error", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            sendErrorMessage("parse param error" + Log.getStackTraceString(e));
            Log.w("bifrost","parse param error", e);
        }

        // Every path returns null, so any result has to come back through the callback.
        return  null;
    }

    public void registerHybrid(String module, BaseHybridModule hybridObject,Method method) {
        // A null object, a null method or an empty module name is ignored without any report.
        if (hybridObject != null && method != null && !TextUtils.isEmpty(module)){
            nativeHybridMap.put(module + "_" + method.getName(),new JsHybridEntity(hybridObject,method));
        }
    }

    /**
     * init and get the js interface to the hybridMap
     *
     * @param jsHybridModules interface infomation
     */
    public void registerHybridDic(List<JsHybridModule> jsHybridModules) {
        // A null or empty list returns early, so registerHybridUseJson is not called on the
        // script.
        if (jsHybridModules == null || jsHybridModules.size() == 0){
            return;
        }

        // encode to json format
        Map outDict = new HashMap();
        for (JsHybridModule jsHybridModule:jsHybridModules){
            Map methodDic = new HashMap();
            List<JsMethodModule> methodList = jsHybridModule.methodList;
            if (methodList != null && methodList.size() > 0){
                for (JsMethodModule jsMethodModule:jsHybridModule.methodList){
                    // Entries are keyed by the Java method name, so overloads within one module
                    // share a key and the last one wins, both in the map and in methodDic.
                    registerHybrid(jsHybridModule.moduleName,jsHybridModule.object,jsMethodModule.method);

                    Map tempDic = new HashMap();
                    JsMethodType methodType = jsMethodModule.methodType;
                    // isSync is sent as the string "true" or "false", and any other method type
                    // maps to null.
                    tempDic.put("isSync",methodType == JsMethodType.SYNC_METHOD ? "true" : (methodType == JsMethodType.ASYNC_METHOD ? "false" : null));

                    methodDic.put(jsMethodModule.method.getName(),tempDic);
                }
            }

            // A module without methods still appears with an empty dictionary, for example
            // {"user":{"login":{"isSync":"true"}},"log":{}}.
            outDict.put(jsHybridModule.moduleName,methodDic);
        }
        // All modules are sent in one call, after every method has been put into the native map.
        invokeJSFunction("registerHybridUseJson",JSON.toJSONString(outDict));
    }

    @Override
    public void initJsObject() {

    }

    @Override
    public String managerName() {
        return "JSInvokeNativeHybridManager";
    }

    public void registerInvokeNativeAsyncMethod() {
        mJsFunctionListener.invokeNativeAsyncMethod(this, managerName(), "invokeNativeAsyncMethodUseJson", "invokeNativeAsyncMethod");
    }

    public void registerInvokeNativeSyncMethod() {
        mJsFunctionListener.invokeNativeSyncMethod(this, managerName(), "invokeNativeSyncMethodUseJson", "invokeNativeSyncMethod");
    }

}
